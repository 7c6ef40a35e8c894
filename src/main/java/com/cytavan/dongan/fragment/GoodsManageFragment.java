/*
 * Shows a paged list of the shop's goods for one state, chosen by the TYPE argument, and lets the
 * user act on them either one at a time through a popup menu or in bulk through a selection mode.
 * Loading runs through a GoodsManageCallBack whose HttpParams are built in initData and later
 * changed by the filter tabs and by RefreshEvent, with a reload after each change. Tapping an
 * item's operation button stores its basic id, basic state and position in itemID, itemBaseState
 * and index, and the popup actions then read those fields. Shelving and sharing first go through
 * lianlianAuth and, when no QR code is set, a WxCodeSettingFragment before the server call. Each
 * successful change ends in a list refresh, and EventBus events from outside close the popup,
 * reload with a class id, or handle the back key.
 */
package com.cytavan.dongan.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.base.BaseFragment;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemChildClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.GoodsDetailActivity;
import com.cytavan.dongan.activities.GoodsEditActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.GoodsListAdapter;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.GoodsList;
import com.cytavan.dongan.bean.MemberLianlian;
import com.cytavan.dongan.bean.SharePrice;
import com.cytavan.dongan.callback.ICloseListener;
import com.cytavan.dongan.event.BackHomeEvent;
import com.cytavan.dongan.event.DismissEvent;
import com.cytavan.dongan.event.KeyEvent;
import com.cytavan.dongan.event.RefreshEvent;
import com.cytavan.dongan.event.TitleEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.GoodsManageCallBack;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.LlAuthUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.ManagePopupWindow;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodsManageFragment extends BaseFragment {

    /**
     * loadResult switches this view between its empty, error-with-retry and content states.
     */
    @ViewInject(id = R.id.goods_manage_empty)
    private EmptyView mGoodsManageEmpty;
    @ViewInject(id = R.id.goods_list)
    private PulltoRefreshView mGoodsList;

    /**
     * Built with the fragment's type in inflaterView, and its content view supplies the action
     * TextViews that initView looks up.
     */
    private ManagePopupWindow mPopupWindow;
    private TextView manageSoldout;
    private TextView manageDelet;
    private TextView manageCompile;
    private TextView manageUp;
    private TextView manageDown;
    private TextView manageShare;
    private TextView managePutaway;
    @ViewInject(click = "onClick", id = R.id.goods_add)
    private LinearLayout mGoodsAdd;
    private GoodsListAdapter mAdapter;
    /**
     * Read from the TYPE argument. The value 0 requests GoodsState 1 and any other value requests
     * GoodsState 0. It also picks which batch button appears and which KeyEvent code this fragment
     * answers.
     */
    private int type;
    // 判断当前Item所属类型
    private int itemBaseState = 1;
    /**
     * Adapter position of the item whose popup was opened last. Sharing reads the item at this
     * position when the share flow runs, not when the popup opened.
     */
    private int index;
    private GoodsManageCallBack<FzResponse<GoodsList>> mCallBack;
    /**
     * goods_basicid of the item whose popup was opened last. It is the GoodsID sent by every
     * single-item action, and the next operation tap compares against it to decide whether to
     * close or move the popup.
     */
    private String itemID;
    /**
     * The list request's parameters. They are handed to mCallBack in initData and then changed in
     * place by setTopUi (GoodsFilterType) and refresh (ClassID) just before a reload.
     */
    private HttpParams httpParams;
    @ViewInject(click = "onClick", id = R.id.goods_batch)
    private LinearLayout mGoodsBatch;
    /**
     * The two-operation bar shows in normal mode. The batch button swaps it for the four-operation
     * bar, and colseBatch swaps it back.
     */
    @ViewInject(id = R.id.goods_tow_operation)
    private LinearLayout mGoodsTowOperation;
    @ViewInject(id = R.id.goods_four_operation)
    private LinearLayout mGoodsFourOperation;
    @ViewInject(click = "onClick", id = R.id.goods_batch_out)
    private LinearLayout mGoodsBatchOut;
    @ViewInject(click = "onClick", id = R.id.goods_batch_del)
    private LinearLayout mGoodsBatchDel;
    @ViewInject(id = R.id.goods_batch_view)
    private TextView mGoodsBatchView;
    /**
     * When clicked, it hands the adapter 1 if checked and 0 if not, through setSelectAll.
     */
    @ViewInject(click = "onClick", id = R.id.goods_all_select)
    private CheckBox mGoodsAllSelect;
    @ViewInject(click = "onClick", id = R.id.goods_batch_putaway)
    private LinearLayout mGoodsBatchPutaway;

    //分享视图
    private ShareDialogFragment mShareDialog;

    /**
     * The three filter tabs map to filter values 0, 1 and 2 in setTopUi.
     */
    @ViewInject(click = "onClick", id = R.id.top_1_tv)
    private TextView top_1_tv;
    @ViewInject(click = "onClick", id = R.id.top_2_tv)
    private TextView top_2_tv;
    @ViewInject(click = "onClick", id = R.id.top_3_tv)
    private TextView top_3_tv;

    /**
     * Visible only when the has_solid_shop preference equals 1, as set in initView.
     */
    @ViewInject(id = R.id.top_select_ll)
    private LinearLayout top_select_ll;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws when the same subscriber registers twice, and this method can run again
        // when the view is recreated, so registration is guarded. onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getArguments() is null unless the fragment came from instantiation, so building it any
        // other way fails here.
        type = getArguments().getInt("TYPE");
        // The popup and adapter must exist before initView, which looks up views inside the popup
        // and attaches the adapter to the list.
        mPopupWindow = new ManagePopupWindow(getActivity(), type);
        mAdapter = new GoodsListAdapter(getActivity());
        return inflater.inflate(R.layout.fragment_goods_manage, container, false);
    }

    //高版本需申请的权限
    private static final int WRITE_PERMISSION_REQ_CODE = 300;
    /**
     * Set to true only when every entry in a result for request code 300 is granted.
     */
    private boolean hasPermission = false;

    /**
     * On API 23 and above with write storage missing, it starts the system request and returns
     * false at once, because the user's answer arrives later through a callback. Below API 23, or
     * when already granted, it returns true.
     */
    private boolean checkPublishPermission() {
        boolean isGranted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> ps = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this.getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                ps.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // The list holds an entry only when the write permission check failed above.
            if (ps.size() != 0) {
                ActivityCompat.requestPermissions(getActivity(), ps.toArray(new String[0]),
                        WRITE_PERMISSION_REQ_CODE);
                return false;
            }
        }
        return isGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_PERMISSION_REQ_CODE) {
            // PERMISSION_GRANTED is 0, so one denied entry returns early and leaves hasPermission
            // unchanged.
            for (int ret : grantResults) {
                if (ret != 0) {
                    return;
                }
            }
            hasPermission = true;
        }
    }

    @Override
    protected void initView(View inflaterView) {
        super.initView(inflaterView);
        mGoodsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGoodsList.setAdapter(mAdapter);
        // These lookups depend on mPopupWindow having been built in inflaterView. The found views
        // get this fragment as their click listener in initEvent.
        manageSoldout = mPopupWindow.getContentView().findViewById(R.id.manage_soldout);
        manageDelet = mPopupWindow.getContentView().findViewById(R.id.manage_delet);
        manageCompile = mPopupWindow.getContentView().findViewById(R.id.manage_compile);
        manageUp = mPopupWindow.getContentView().findViewById(R.id.manage_up);
        manageDown = mPopupWindow.getContentView().findViewById(R.id.manage_down);
        manageShare = mPopupWindow.getContentView().findViewById(R.id.manage_share);
        managePutaway = mPopupWindow.getContentView().findViewById(R.id.manage_putaway);
        // A value of 1 shows the filter tabs, and any other value, including an unset preference,
        // hides them.
        int solid = SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "has_solid_shop");
        if (solid == 1) {
            //如果有线下店,展示线下商品相关
            top_select_ll.setVisibility(View.VISIBLE);
        } else {
            top_select_ll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

        // Bound to the adapter and the pull-to-refresh list so it can fill and page them. The
        // overridden loadResult only adds the empty-view and title handling.
        mCallBack = new GoodsManageCallBack<FzResponse<GoodsList>>(getActivity(), BaseUrlUtils.baseUrl("Goods.GoodsList"),
                mAdapter, mGoodsList) {
            @Override
            public void loadResult(int mode, Exception e) {
                // The base handling runs first, and only then does the empty view switch for the
                // outcome.
                super.loadResult(mode, e);
                switch (mode) {
                    // No items came back, so the empty placeholder replaces the list.
                    case MODE_NODATA:
                        mGoodsManageEmpty.showEmpty();
                        break;

                    case MODE_ERROR:
                        // The error view's retry restarts loading from the first page with the
                        // current parameters.
                        mGoodsManageEmpty.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCallBack.firstLoading();
                            }
                        });
                        break;

                    case MODE_SUCCESS:
                        // Posts the up and down counts from the response, with 0 as the third
                        // value, so a subscriber elsewhere can update its titles after each
                        // successful load.
                        EventBus.getDefault().post(new TitleEvent(mCallBack.getmData().getUp_count(), mCallBack.getmData().getDown_count(), 0));
                        // This skips switching when the content is already showing, which is the
                        // usual case on paging and refresh.
                        if (!mGoodsManageEmpty.isContent()) {
                            mGoodsManageEmpty.showContent();
                        }
                        break;
                }

            }
        };

        httpParams = new HttpParams();
        httpParams.put("service", "Goods.GoodsList");
        // The fragment type is mapped, not copied: instantiation(0) sends GoodsState 1, and
        // instantiation(1) sends GoodsState 0.
        httpParams.put("GoodsState", type == 0 ? 1 : 0);
        // These names tell the callback which request keys carry the page index and the page size
        // as it pages.
        mCallBack.setPageParams("PageIndex");
        mCallBack.setPageSizeParams("PageSize");
        mCallBack.setParams(httpParams);

        // Selecting tab 0 also triggers the first load, so it must come after the callback and its
        // parameters are set up above.
        setTopUi(0);
    }

    /**
     * The tab currently selected, from 0 to 2. onClick compares against it so tapping the active
     * tab does not reload.
     */
    private int goodsFilterType = 0;

    //切换商品筛选条件并重新加载
    private void setTopUi(int type) {
        // The parameter type here shadows the fragment's type field and means the filter tab only.
        goodsFilterType = type;
        // The chosen tab is drawn bold in color_44ba and the other two plain in color_666666. A
        // value outside 0 to 2 leaves the colors as they were but is still sent and loaded below.
        if (type == 0) {
            top_1_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_44ba));
            top_1_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            top_2_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
            top_2_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            top_3_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
            top_3_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else if (type == 1) {
            top_1_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
            top_1_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            top_2_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_44ba));
            top_2_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            top_3_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
            top_3_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else if (type == 2) {
            top_1_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
            top_1_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            top_2_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
            top_2_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            top_3_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_44ba));
            top_3_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // Sent as a string, for example "1" for the second tab, replacing any earlier filter
        // value.
        httpParams.put("GoodsFilterType", "" + type);
        // firstLoading restarts from the first page, so switching tabs never keeps pages loaded
        // under the old filter.
        mCallBack.firstLoading();
    }

    /**
     * type
     * 0 已上架
     * 1 仓库中
     */
    public static GoodsManageFragment instantiation(int type) {
        // Keeping the type in the arguments lets getArguments() in inflaterView read it, including
        // when the system recreates the fragment.
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        GoodsManageFragment manageFragment = new GoodsManageFragment();
        manageFragment.setArguments(args);
        return manageFragment;
    }

    /**
     * Also called directly with null after popup actions; the event is never read. A click id of
     * "-1" makes the adapter stop marking the row whose popup was open.
     */
    @Subscribe
    public void dismissPopupWindow(DismissEvent events) {
        mPopupWindow.dismiss();
        mAdapter.setClickId("-1");
    }

    @Override
    protected void initEvent() {
        // Only the goods_operation child is handled. Clicks on any other child fall through to
        // default.
        mGoodsList.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.goods_operation:
                        String mMyID = ((Good) mAdapter.getItem(position)).getGoods_basicid();
                        // Tapping the same item while its popup shows closes it. Tapping another
                        // item moves the popup to that item's anchor. With no popup showing, it
                        // opens. Example: tap A opens, tap B moves, tap B again closes.
                        if (mPopupWindow.isShowing()) {
                            if (!mMyID.equals(itemID)) {
                                mPopupWindow.dismiss();
                                mPopupWindow.showLeft(view);
                                mAdapter.setClickId(((Good) mAdapter.getItem(position)).getGoods_basicid());
                            } else {
                                mPopupWindow.dismiss();
                                mAdapter.setClickId("-1");
                            }

                        } else {
                            mPopupWindow.showLeft(view);
                            mAdapter.setClickId(((Good) mAdapter.getItem(position)).getGoods_basicid());
                        }

                        // These are updated even when the popup was just closed. A later tap on
                        // the same item finds the popup not showing and opens it again.
                        itemID = mMyID;
                        // The state and position are cached now because the popup's buttons have
                        // no reference back to the row.
                        itemBaseState = ((Good) mAdapter.getItem(position)).getBasic_state();
                        index = position;
                        // A full redraw so the adapter repaints the row it marks from the click
                        // id.
                        mAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemClick(BaseRefreshQuickAdapter adapter, View view, int pos) {
                //当且仅当多选框出现的时候 执行多选逻辑  否则跳转详情
                super.onItemClick(adapter, view, pos);
                // The selection list is non-null only in batch mode: goods_batch sets it to an
                // empty list and colseBatch sets it to null. So this null check picks between
                // selecting and opening details.
                if (mAdapter.getSelectID() != null) {
                    // Passed as -1 on every item tap, while the all-select box passes only 1 or 0.
                    mAdapter.setSelectAll(-1);
                    //说明多选框出现
                    String basicId = ((Good) mAdapter.getItem(pos)).getGoods_basicid();
                    // Tapping toggles membership, so an id never appears twice in the selection.
                    if (mAdapter.getSelectID().contains(basicId)) {
                        mAdapter.getSelectID().remove(basicId);
                    } else {
                        mAdapter.getSelectID().add(basicId);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Outside batch mode, the detail screen gets both the goods id and the basic
                    // id of the tapped row.
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent.putExtra("GOODSID", ((Good) mAdapter.getItem(pos)).getGoods_id());
                    intent.putExtra("GOODSBASISID", ((Good) mAdapter.getItem(pos)).getGoods_basicid());
                    startActivity(intent, false);
                }
            }
        });
        // The popup's buttons share this fragment's onClick with the injected views.
        manageSoldout.setOnClickListener(this);
        manageDelet.setOnClickListener(this);
        manageCompile.setOnClickListener(this);
        manageUp.setOnClickListener(this);
        manageDown.setOnClickListener(this);
        manageShare.setOnClickListener(this);
        managePutaway.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_add:
                // Adding goods closes this screen after posting BackHomeEvent, so navigation
                // happens in whatever subscribes to that event.
                EventBus.getDefault().post(new BackHomeEvent());
                getActivity().finish();
                break;
            case R.id.goods_batch://批量
                mGoodsTowOperation.setVisibility(View.GONE);
                mGoodsFourOperation.setVisibility(View.VISIBLE);
                // Type 1 offers batch shelving and every other type offers batch removal,
                // mirroring the GoodsState mapping in initData.
                if (type == 1) {
                    mGoodsBatchOut.setVisibility(View.GONE);
                    mGoodsBatchPutaway.setVisibility(View.VISIBLE);
                } else {
                    mGoodsBatchOut.setVisibility(View.VISIBLE);
                    mGoodsBatchPutaway.setVisibility(View.GONE);
                }
                // An empty, non-null list is what switches onItemClick into selection mode.
                mAdapter.setSelectID(new ArrayList<String>());
                // An open single-item popup is closed so its actions cannot mix with batch ones.
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mAdapter.setClickId("-1");
                }
                break;
            case R.id.goods_batch_out://批量下架
                // ClickUtils.isFastDoubleClick drops rapid repeat taps here, and its guard is
                // repeated on each network action below.
                if (ClickUtils.isFastDoubleClick())
                    return;
                // These batch buttons are only visible in batch mode, where the selection list is
                // non-null, so size() is safe here.
                if (mAdapter.getSelectID().size() == 0) {
                    ToastUtils.showShortToast("请先选择商品");
                    return;
                }
                showLoading(true);
                // State 0 with batch flag 1. The ids go out as one comma-joined string from
                // getSelectIds.
                changeState(0, getSelectIds(), 1);
                break;
            case R.id.goods_batch_del://批量删除
                if (ClickUtils.isFastDoubleClick())
                    return;
                if (mAdapter.getSelectID().size() == 0) {
                    ToastUtils.showShortToast("请先选择商品");
                    return;
                }
                // Batch flag 1 makes deleteGoods record every selected id once it succeeds.
                deleteGoods(getSelectIds(), 1);
                break;
            case R.id.goods_all_select://全选
                // The adapter gets 1 when the box is now checked and 0 when it is not.
                mAdapter.setSelectAll(((CheckBox) v).isChecked() ? 1 : 0);
                break;
            case R.id.goods_batch_putaway://批量上架
                if (ClickUtils.isFastDoubleClick())
                    return;
                if (mAdapter.getSelectID().size() == 0) {
                    ToastUtils.showShortToast("请先选择商品");
                    return;
                }
                // Batch shelving goes through the lianlianAuth check with action 2 before
                // changeState runs.
                lianlianAuth(2);
                break;
            case R.id.manage_soldout://单独下架
                if (ClickUtils.isFastDoubleClick())
                    return;
                showLoading(true);
                // Removal needs no lianlianAuth check and no QR check; changeState sends state 0
                // straight to the server.
                changeState(0, itemID, 0);
                break;
            case R.id.manage_delet://删除
                if (ClickUtils.isFastDoubleClick())
                    return;
                deleteGoods(itemID, 0);
                break;
            case R.id.manage_compile://编辑
                // Only items whose cached basic state is 1 open the editor. Any other state shows
                // a toast and closes the popup.
                if (itemBaseState != 1) {
                    ToastUtils.showShortToast("平台已下架该商品！");
                    dismissPopupWindow(null);
                } else {
                    Intent intent = new Intent(getActivity(), GoodsEditActivity.class);
                    intent.putExtra("ID", itemID);
                    startActivity(intent, false);
                    dismissPopupWindow(null);
                }
                break;
            case R.id.manage_up:
                if (ClickUtils.isFastDoubleClick())
                    return;
                // An argument of 1 calls Goods.GoodsMove, and anything else calls Goods.GoodsDown,
                // for the item in itemID.
                goodsMove(1);
                break;
            case R.id.manage_down:
                if (ClickUtils.isFastDoubleClick())
                    return;
                goodsMove(0);
                break;
            case R.id.manage_putaway:
                if (ClickUtils.isFastDoubleClick())
                    return;
                // Single shelving goes through lianlianAuth with action 1 and is carried out
                // inside its callback.
                lianlianAuth(1);
                break;
            case R.id.manage_share://分享
                if (ClickUtils.isFastDoubleClick())
                    return;
                // Checked before the network call so a blocked item never starts the lianlianAuth
                // request.
                if (itemBaseState != 1) {
                    ToastUtils.showShortToast("平台已下架该商品！");
                    dismissPopupWindow(null);
                    return;
                }
                lianlianAuth(0);
                break;
            case R.id.top_1_tv:
                if (ClickUtils.isFastDoubleClick())
                    return;
                // Each tab reloads only when it is not already the selected filter.
                if (goodsFilterType != 0) {
                    setTopUi(0);
                }
                break;
            case R.id.top_2_tv:
                if (ClickUtils.isFastDoubleClick())
                    return;
                if (goodsFilterType != 1) {
                    setTopUi(1);
                }
                break;
            case R.id.top_3_tv:
                if (ClickUtils.isFastDoubleClick())
                    return;
                if (goodsFilterType != 2) {
                    setTopUi(2);
                }
                break;
        }
    }


    /**
     * Asks Lianlian.NeedOpenAccount whether an auth prompt is needed, then runs action 0 (share),
     * 1 (shelve itemID) or 2 (shelve the selection). The action runs directly when no prompt is
     * needed, after the prompt's cancel, or when the request fails with HTTP 404. The parameter
     * type shadows the fragment's field.
     */
    private void lianlianAuth(int type) {
        //0.分享 1.上架 2.批量上架
        showLoading(true);
        HttpParams httpParams = new HttpParams();
        httpParams.put("Type", 2);
        // Passes this fragment as the first argument, the same object onDestroy hands to
        // OkGoUtils.cancelRequest.
        OkGoUtils.requestApi(this, "Lianlian.NeedOpenAccount", httpParams, new RequestCallback<FzResponse<MemberLianlian>>() {

            @Override
            public void onSuc(FzResponse<MemberLianlian> entity, Call call, okhttp3.Response response) {
                super.onSuc(entity, call, response);
                showLoading(false);
                // Only a success flag continues. Any other flag shows the server message and runs
                // no action.
                if (entity.flag == FzConfig.SUCCESS) {
                    MemberLianlian lianlian = entity.data;
                    // A missing payload or a to_operation that converts to 0 skips the prompt. Any
                    // other value is handed to toAuth as the operation.
                    if (lianlian == null || Utils.string2int(lianlian.getTo_operation()) == 0) {
                        //不用显示认证框
                        if (type == 0) {
                            // Shares the item at the cached position and closes the popup.
                            // Shelving closes it later, in goodsChangeState.
                            canShare(mAdapter.getItem(index).getGoods_id());
                            dismissPopupWindow(null);
                        } else if (type == 1) {
                            changeState(1, itemID, 0);
                        } else if (type == 2) {
                            changeState(1, getSelectIds(), 1);
                        }
                    } else {
                        // getChildFragmentManager throws once the fragment is detached, and this
                        // callback can arrive after that.
                        if (!isAdded()) return;
                        int to_operation = Utils.string2int(lianlian.getTo_operation());
                        String desc = lianlian.getTo_tip();
                        LlAuthUtils.getInstance(GoodsManageFragment.this.getActivity()).toAuth(to_operation, desc, false, getChildFragmentManager(), new ICloseListener() {
                            @Override
                            public void cancel() {
                                // Cancel runs the same action as the no-prompt path. confirm is
                                // empty, so confirming runs no action here.
                                if (type == 0) {
                                    canShare(mAdapter.getItem(index).getGoods_id());
                                    dismissPopupWindow(null);
                                } else if (type == 1) {
                                    changeState(1, itemID, 0);
                                } else if (type == 2) {
                                    changeState(1, getSelectIds(), 1);
                                }
                            }

                            @Override
                            public void confirm() {

                            }
                        });
                    }
                } else {
                    MyToast.showToast(entity.msg);
                }
            }

            @Override
            public void onFail(Call call, okhttp3.Response response, Exception e) {
                super.onFail(call, response, e);
                showLoading(false);
                //404 服务器接口挂了 不拦截
                if (response != null && response.code() == 404) {
                    if (type == 0) {
                        canShare(mAdapter.getItem(index).getGoods_id());
                        dismissPopupWindow(null);
                    } else if (type == 1) {
                        changeState(1, itemID, 0);
                    } else if (type == 2) {
                        changeState(1, getSelectIds(), 1);
                    }
                }
            }
        });
    }

    /**
     * 分享
     */
    private void canShare(String goodsID) {
        // With has_qrcode at 0, the loading indicator is hidden and the QR code setting dialog is
        // shown first. Its cancel goes on to sharePrice unless the FORCE_UPLOAD_QRCODE_SWITCH
        // string converts to 1, in which case nothing happens. Any other has_qrcode value goes
        // straight to sharePrice.
        if (!isAdded()) return;
        if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "has_qrcode") == 0) {
            //分享是否强制设置二维码
            showLoading(false);
            WxCodeSettingFragment fragment = new WxCodeSettingFragment();
            fragment.setICloseListener(new WxCodeSettingFragment.ICloseListener() {
                @Override
                public void cancel() {
                    if (Utils.string2int(SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "FORCE_UPLOAD_QRCODE_SWITCH")) == 1) {

                    } else {
                        showLoading(true);
                        sharePrice(goodsID);
                    }
                }

                @Override
                public void confirm() {

                }
            });
            fragment.show(getChildFragmentManager(), "wx_qr_code_setting");
        } else {
            sharePrice(goodsID);
        }
    }


    private void sharePrice(String goodsID) {
        // Requests the share price for this goods id with ActivityID 0. On success it opens the
        // share dialog; a failure flag shows the server message as a long toast.
        OkGo.<FzResponse<SharePrice>>post(BaseUrlUtils.baseUrl("Selection.SharePrice"))
                .params("service", "Selection.SharePrice")
                .params("GoodsID", goodsID)
                .params("ActivityID", 0)
                .execute(new JsonCallback<FzResponse<SharePrice>>() {
                    @Override
                    public void onSuccess(FzResponse<SharePrice> hashMapFzResponse, Call call, Response response) {
                        showLoading(false);
                        if (hashMapFzResponse.flag == FzConfig.SUCCESS) {
                            showShare(hashMapFzResponse.data);
                        } else {
                            MyToast.showLongToast(hashMapFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A transport error only hides the loading indicator, and no dialog opens.
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }


    /**
     * 分享
     */
    private void showShare(SharePrice sharePrice) {
        // Each share gets a new dialog. The item comes from index, the position cached when the
        // popup opened.
        mShareDialog = new ShareDialogFragment();
        getShareMessage(mAdapter.getItem(index), sharePrice);
    }

    /**
     * Builds and shows the share dialog for the item. A null price returns before anything shows,
     * as does a fragment no longer added.
     */
    private void getShareMessage(final Good item, SharePrice sharePrice) {
        if (!isAdded()) return;
        if (sharePrice == null) {
            return;
        }
        mShareDialog.setGoods_id(item.getGoods_id());
        Bundle bundle = new Bundle();
        // The price object travels to the dialog as a Serializable argument under SHARE_PRICE.
        bundle.putSerializable("SHARE_PRICE", sharePrice);

        // Both link templates from Config are filled with the goods id and the current shop id.
        // The goods image serves as both the main and the extra image.
        ShareDialogFragment.ShareMessage shareMessage = new ShareDialogFragment.ShareMessage(item.getGoods_name(),
                String.format(Config.SHARE_GOODS, item.getGoods_id(), AppDataUtils.getInstance().getCurrentShopId()),
                String.format(Config.SHARE_GOODS_APPLET, item.getGoods_id(), AppDataUtils.getInstance().getCurrentShopId()),
                item.getGoods_image(),
                item.getGoods_id(),
                "",
                "有人@你，你有一个惊喜还未打开~");
        shareMessage.setExtraImage(item.getGoods_image());
        mShareDialog.setMessage(shareMessage);
        mShareDialog.setArguments(bundle);
        mShareDialog.show(getChildFragmentManager(), "SHARE");
    }

    /**
     * Takes 1 for Goods.GoodsMove and anything else for Goods.GoodsDown, always for itemID. No
     * loading indicator is shown. Success closes the popup and refreshes the list; a failure flag
     * shows the server message.
     */
    private void goodsMove(final int type) {
        HttpParams httpParams = new HttpParams();
        // The same choice picks both the service parameter and the URL, so the two always name the
        // same service.
        httpParams.put("service", type == 1 ? "Goods.GoodsMove" : "Goods.GoodsDown");
        httpParams.put("GoodsID", itemID);
        OkGo
                .<FzResponse<String>>post(BaseUrlUtils.baseUrl(type == 1 ? "Goods.GoodsMove" : "Goods.GoodsDown")).
                params(httpParams).
                execute(new JsonCallback<FzResponse<String>>() {
                    @Override
                    public void onSuccess(FzResponse<String> stringFzResponse, Call call, okhttp3.Response response) {
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            if (mPopupWindow.isShowing()) {
                                dismissPopupWindow(null);
                            }
                            if (mCallBack != null) {
                                mCallBack.onRefresh();
                            }
                        } else {
                            ToastUtils.showShortToast(stringFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        // Network errors are left entirely to the base JsonCallback.
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * State 1 is shelving, which first passes the same QR code check as sharing. Any other state
     * goes straight to the server. goodsID is a single basic id when type is 0, or a comma-joined
     * list when type is 1.
     */
    private void changeState(final int state, String goodsID, final int type) {
        if (!isAdded()) return;
        if (state == 1) {
            //上架要判断是否强制推送二维码
            if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "has_qrcode") == 0) {
                //分享是否强制设置二维码
                showLoading(false);
                WxCodeSettingFragment fragment = new WxCodeSettingFragment();
                fragment.setICloseListener(new WxCodeSettingFragment.ICloseListener() {
                    @Override
                    public void cancel() {
                        // A FORCE_UPLOAD_QRCODE_SWITCH that converts to 1 makes cancel do nothing,
                        // so the item stays in its current state.
                        if (Utils.string2int(SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "FORCE_UPLOAD_QRCODE_SWITCH")) == 1) {

                        } else {
                            showLoading(true);
                            goodsChangeState(state, goodsID, type);
                        }
                    }

                    @Override
                    public void confirm() {

                    }
                });
                fragment.show(getChildFragmentManager(), "wx_qr_code_setting");
            } else {
                goodsChangeState(state, goodsID, type);
            }
        } else {
            goodsChangeState(state, goodsID, type);
        }
    }

    /**
     * Sends the state change, and on success records the changed ids through addBasicIdToSelect
     * with the new state. It then closes the popup, leaves batch mode and refreshes the list.
     */
    private void goodsChangeState(final int state, String goodsID, final int type) {
        OkGo
                .<FzResponse<String>>post(BaseUrlUtils.baseUrl("Goods.ChangeState")).
                params("service", "Goods.ChangeState").
                params("GoodsID", goodsID).
                params("State", state).
                execute(new JsonCallback<FzResponse<String>>() {
                    @Override
                    public void onSuccess(FzResponse<String> stringFzResponse, Call call, okhttp3.Response response) {
                        showLoading(false);
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            ToastUtils.showShortToast("操作成功！");
                            // The batch branch reads the adapter's selection when the response
                            // arrives, before colseBatch clears it below. The single branch uses
                            // itemID as it stands then.
                            if (type == 1) {
                                List<String> selectID = mAdapter.getSelectID();
                                if (selectID != null && selectID.size() > 0) {
                                    for (String id : selectID) {
                                        AppDataUtils.getInstance().addBasicIdToSelect(state, id);
                                    }
                                }
                            } else {
                                AppDataUtils.getInstance().addBasicIdToSelect(state, itemID);
                            }
                            if (mPopupWindow.isShowing()) {
                                dismissPopupWindow(null);
                            }
                            // Runs for single-item changes too. Resetting the bars when batch mode
                            // is already off has no further effect.
                            colseBatch();
                            if (mCallBack != null) {
                                mCallBack.onRefresh();
                            }
                        } else {
                            ToastUtils.showShortToast(stringFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    /**
     * Joins the selection into one parameter. Example: ids a and b give "[a, b]", the brackets are
     * cut to "a, b", and the spaces are removed to give "a,b". An empty selection yields "". It
     * needs batch mode, since the list is null outside it.
     */
    private String getSelectIds() {
        String selectID = Arrays.toString(mAdapter.getSelectID().toArray());
        return selectID.substring(1, selectID.length() - 1).replace(" ", "");
    }

    /**
     * 删除
     * type
     * 1 批量删除
     * 0 单个删除
     */
    private void deleteGoods(String goodsID, final int type) {
        // Shows the loading indicator itself, unlike changeState, whose callers show it first.
        showLoading(true);
        OkGo
                .<FzResponse<String>>post(BaseUrlUtils.baseUrl("Goods.DeleteGoods")).
                params("service", "Goods.DeleteGoods").
                params("GoodsID", goodsID).
                execute(new JsonCallback<FzResponse<String>>() {
                    @Override
                    public void onSuccess(FzResponse<String> stringFzResponse, Call call, okhttp3.Response response) {
                        showLoading(false);
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            ToastUtils.showShortToast("删除成功！");
                            if (type == 1) {
                                List<String> selectID = mAdapter.getSelectID();
                                if (selectID != null && selectID.size() > 0) {
                                    for (String id : selectID) {
                                        // GoodsManageFragment.this.type reaches the fragment field
                                        // past the type parameter. Deleted ids are recorded under
                                        // the fragment's own list type, not a new state.
                                        AppDataUtils.getInstance().addBasicIdToSelect(GoodsManageFragment.this.type, id);
                                    }
                                }
                            } else {
                                AppDataUtils.getInstance().addBasicIdToSelect(GoodsManageFragment.this.type, itemID);
                            }
                            if (mPopupWindow.isShowing()) {
                                dismissPopupWindow(null);
                            }
                            colseBatch();
                            if (mCallBack != null) {
                                mCallBack.onRefresh();
                            }
                        } else {
                            ToastUtils.showShortToast(stringFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    /**
     * Public entry for outside callers. Before initData runs, mCallBack is null and the call does
     * nothing.
     */
    public void onRefresh() {
        if (mCallBack != null) {
            mCallBack.onRefresh();
        }
    }

    /**
     * Returns quietly once detached. The host activity must be a YzActivity, or the cast fails.
     */
    private void showLoading(boolean isShow) {
        if (getActivity() == null) return;
        ((YzActivity) getActivity()).showLoading(isShow);
    }

    /**
     * Leaves batch mode: the normal bar returns, all-select is unchecked, and the selection is set
     * to null so item taps open details again.
     */
    private void colseBatch() {
        mGoodsFourOperation.setVisibility(View.GONE);
        mGoodsTowOperation.setVisibility(View.VISIBLE);
        mGoodsAllSelect.setChecked(false);
        mAdapter.setSelectID(null);
    }

    /**
     * Only the event whose code equals this fragment's type is handled, so sibling fragments of
     * the other type ignore it. In batch mode the key just leaves batch mode; otherwise the
     * activity finishes.
     */
    @Subscribe
    public void onKeyDown(KeyEvent events) {
        if (events.code == type) {
            if (mGoodsFourOperation.getVisibility() == View.VISIBLE) {
                colseBatch();
            } else {
                getActivity().finish();
            }
        }
    }

    @Subscribe
    public void refresh(RefreshEvent events) {
        // The event's params become the ClassID filter and stay on every later load.
        httpParams.put("ClassID", events.params);
        mPopupWindow.dismiss();
        if (mCallBack != null) {
            mCallBack.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in inflaterView and cancels this fragment's
        // outstanding requests through OkGoUtils.
        EventBus.getDefault().unregister(this);
        OkGoUtils.cancelRequest(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Whenever the fragment resumes, any auth dialog LlAuthUtils still shows is closed.
        LlAuthUtils.getInstance(GoodsManageFragment.this.getActivity()).dismissDialog();
    }
}
