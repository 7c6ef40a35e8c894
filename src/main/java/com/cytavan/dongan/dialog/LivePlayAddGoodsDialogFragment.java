/*
 * Drives the bottom-sheet goods panel of a live room: it lists the goods tied to a live, and for
 * the anchor it also offers a second panel to search the catalogue and attach goods. Two lists run
 * side by side: mList with mAdapter and smart_rv, paged by postFind through mPage and httpParams,
 * and the search list fed by mCallBack with the shared selectList. Anchor actions (introduce, top,
 * delete, take off shelf) post to the server, then patch or reload mList and broadcast through IM
 * group messages and EventBus. Viewer actions (buy, cart, orders, item detail) may first go
 * through exit, which can open a floating window of the live before the next screen starts. Buying
 * loads goods detail into mData, shows a SpecDialog and refreshes stock per spec through
 * switchSpecPlus.
 */
package com.cytavan.dongan.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.xue.smart_rv.listener.PullLoadMoreCallback;
import com.xue.smart_rv.view.SmartRecyclerView;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.CartNewActivity;
import com.cytavan.dongan.activities.GoodsDetailActivity;
import com.cytavan.dongan.activities.OrderManagerActivity;
import com.cytavan.dongan.activities.OrderSubmitActivity;
import com.cytavan.dongan.activities.VideoDetailActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.activities.liveplay.floatwindow.FloatActivity;
import com.cytavan.dongan.activities.liveplay.floatwindow.FloatWindow;
import com.cytavan.dongan.activities.liveplay.floatwindow.NextStepListener;
import com.cytavan.dongan.activities.liveplay.floatwindow.PermissionListener;
import com.cytavan.dongan.activities.liveplay.floatwindow.RoomInfo;
import com.cytavan.dongan.adapter.LivePlayGoodsAdapter;
import com.cytavan.dongan.adapter.LivePlaySearchGoodsListAdapter;
import com.cytavan.dongan.bean.Add2Cart;
import com.cytavan.dongan.bean.GetGoodsStockPlus;
import com.cytavan.dongan.bean.GetGoodsStockStorage;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.GoodsList;
import com.cytavan.dongan.bean.GoodsMainDetail;
import com.cytavan.dongan.bean.GoodsSpecLocal;
import com.cytavan.dongan.bean.ImGroupCustomMsg;
import com.cytavan.dongan.bean.LiveAnchorLiveGoods;
import com.cytavan.dongan.bean.LivePlayGoods;
import com.cytavan.dongan.db.CartsManager;
import com.cytavan.dongan.event.AddDeleteGoods;
import com.cytavan.dongan.event.LiveGoodsRefresh;
import com.cytavan.dongan.fragment.SpecDialog;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.Convert;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.GoodsManageCallBack;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 接口调用：
 * Goods.GoodsList （全部商品）
 * LiveAnchor.AddGoods （确定添加）
 * LiveAnchor.LiveGoods （直播-商品-分页列表（主播））
 * LiveAnchor.StartIntroduceGoods （开始介绍商品）
 * LiveAnchor.EndIntroduceGoods （结束介绍商品）
 * LiveAnchor.TopGoods （置顶商品）
 * LiveAnchor.DelGoods （关联商品删除）
 * Selection.SelectGoods （商品选款/取消选款）（下架）
 * Master.GetGoodsStock
 */
public class LivePlayAddGoodsDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Host activity, set in onAttach; used for the loading overlay and as the context for intents
     * and the toast. Every use is null-checked.
     */
    private YzActivity activity;
    /**
     * Goods detail from loadSpecData. switchSpecPlus rewrites its fields in place for the chosen
     * spec, and the same object is handed to SpecDialog and pushed again by setUI.
     */
    private GoodsMainDetail mData;
    /**
     * Query for the catalogue search list. initData fills its fixed keys once, and addGoodsSubmit
     * later overwrites only Keyword, so the other keys stay for every search.
     */
    private HttpParams addGoodsHttpParams = new HttpParams();
    /**
     * Goods the anchor has ticked in the search list. The click handler in initView adds and
     * removes entries, toAddGoods clears it, addGoods joins its ids, and the same instance is
     * handed to mCallBack.
     */
    private List<Good> selectList = new ArrayList<>();
    private SpecDialog mDialog;
    /**
     * Quantity chosen in SpecDialog. It is reset to 1 on each detail load and read by addCart and
     * the buy intent.
     */
    private int currentNum = 1;
    /**
     * Goods id currently chosen in SpecDialog. It starts as the detail's id and is replaced on
     * each spec change, with any "|…" suffix removed.
     */
    private String mGoodsId;
    /**
     * Comma-joined ids of the non-deleted specs of the loaded goods. It is sent as GoodsIdList
     * when stock is asked for.
     */
    private String goodsSpecListStr;
    /**
     * Passed to SpecDialog on show and in setUI. Nothing in this class assigns any other value.
     */
    private String miaosha = "0";
    private EditText add_goods_search_key;
    private TextView add_goods_search_tv;
    private PulltoRefreshView mSearchList;
    private EmptyView mSearchEmpty;
    private LivePlaySearchGoodsListAdapter addGoodsAdapter;
    /**
     * Paging callback for the catalogue search list. It is built in initData, so toAddGoods and
     * addGoodsSubmit rely on initData having run first.
     */
    private GoodsManageCallBack<FzResponse<GoodsList>> mCallBack;
    private EditText mSearchKey;
    private EmptyView mEmptyview;
    private SmartRecyclerView smart_rv;
    private ImageView back_iv;
    private TextView search_tv;
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * Page of the live goods list being loaded. Load more raises it before the request, and failed
     * later pages roll it back so the next pull asks for the same page again.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Query for postFind, reused across calls. Keyword set by submit stays in it, so later pages
     * and refreshes keep the last search until submit changes it.
     */
    private HttpParams httpParams = new HttpParams();
    private LivePlayGoodsAdapter mAdapter;
    private List<LivePlayGoods> mList = new ArrayList<>();
    private String live_id;
    private String play_url;
    /**
     * Any value other than 0 or 1 lays out and queries like a viewer, but opens screens without
     * going through exit.
     */
    private int type; //0主播 1用户
    private TextView num_tv;
    private TextView confirm_tv;
    private LinearLayout add_goods_ll;
    private LinearLayout goods_ll;
    private IDeleteListener iDeleteListener;
    /**
     * When the argument is 1, the fragment opens straight on the add-goods panel instead of the
     * live goods list.
     */
    private int toAddGoods;
    /**
     * IM group id that custom messages are sent to; also stored in the RoomInfo of the floating
     * window.
     */
    private String room_id;

    /**
     * The host must be a YzActivity; any other host makes this cast throw ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (YzActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.default_dialog);
        // Without arguments every field keeps its default, so type is 0 and the anchor layout is
        // shown with a null live id.
        if (getArguments() == null) {
            return;
        }
        live_id = getArguments().getString("live_id");
        play_url = getArguments().getString("play_url");
        type = getArguments().getInt("type");
        toAddGoods = getArguments().getInt("toAddGoods");
        room_id = getArguments().getString("room_id");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The dialog is stretched to the full screen width and anchored at the bottom, so it opens
        // as a bottom sheet with the select_express_dialog animation.
        p.width = DensityUtils.getScreenW(getActivity());
        p.gravity = Gravity.BOTTOM;
        p.windowAnimations = R.style.select_express_dialog;
        dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_play_add_goods_dialog, container, false);
    }

    /**
     * The order matters: initEvent needs the views and mAdapter from initView, and toAddGoods
     * calls mCallBack.firstLoading, which exists only after initData.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        initEvent();
        initData();
        if (toAddGoods == 1) {
            toAddGoods();
        }
    }

    /**
     * Finds the views of both panels, picks the anchor or viewer footer, wires clicks and sets up
     * both adapters. The live goods list starts in its loading state until postFind answers.
     */
    private void initView() {
        LinearLayout add_ll = getView().findViewById(R.id.add_ll);
        LinearLayout cart_order_ll = getView().findViewById(R.id.cart_order_ll);
        LinearLayout cart_ll = getView().findViewById(R.id.cart_ll);
        LinearLayout order_ll = getView().findViewById(R.id.order_ll);
        goods_ll = getView().findViewById(R.id.goods_ll);
        add_goods_ll = getView().findViewById(R.id.add_goods_ll);

        mSearchKey = getView().findViewById(R.id.search_key);
        search_tv = getView().findViewById(R.id.search_tv);
        mEmptyview = getView().findViewById(R.id.emptyview);
        smart_rv = getView().findViewById(R.id.smart_rv);
        back_iv = getView().findViewById(R.id.back_iv);
        add_goods_search_key = getView().findViewById(R.id.add_goods_search_key);
        add_goods_search_tv = getView().findViewById(R.id.add_goods_search_tv);
        mSearchEmpty = getView().findViewById(R.id.search_empty);
        mSearchList = getView().findViewById(R.id.search_list);
        num_tv = getView().findViewById(R.id.num_tv);
        confirm_tv = getView().findViewById(R.id.confirm_tv);

        // Type 0 shows only the add button; every other type shows only the cart and order
        // entries.
        if (type == 0) {
            add_ll.setVisibility(View.VISIBLE);
            cart_order_ll.setVisibility(View.GONE);
        } else if (type == 1) {
            add_ll.setVisibility(View.GONE);
            cart_order_ll.setVisibility(View.VISIBLE);
        } else {
            add_ll.setVisibility(View.GONE);
            cart_order_ll.setVisibility(View.VISIBLE);
        }

        add_ll.setOnClickListener(this);
        cart_ll.setOnClickListener(this);
        order_ll.setOnClickListener(this);
        mSearchKey.setOnClickListener(this);
        search_tv.setOnClickListener(this);
        add_goods_search_tv.setOnClickListener(this);
        back_iv.setOnClickListener(this);
        confirm_tv.setOnClickListener(this);

        // The adapter is given mList itself, so postFind, delete and top change the list in place
        // and then only call notifyDataSetChanged.
        mAdapter = new LivePlayGoodsAdapter(activity, mList);
        smart_rv.setLinearLayout();
        smart_rv.setAdapter(mAdapter);
        mEmptyview.showLoading();

        // The counter shows how many goods are selected; it is set again on each toggle and on
        // toAddGoods.
        num_tv.setText(selectList.size() + "");

        addGoodsAdapter = new LivePlaySearchGoodsListAdapter(getActivity());
        mSearchList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSearchList.setAdapter(addGoodsAdapter);

        // Toggles one search result in or out of selectList, keeping the item's is_check flag and
        // the list in step. Is_check decides the branch, so a checked item is never added twice.
        addGoodsAdapter.setiOnclickListener(new LivePlaySearchGoodsListAdapter.IOnclickListener() {
            @Override
            public void onclick(int position) {
                List<Good> goods = addGoodsAdapter.getData();
                if (goods == null) {
                    return;
                }
                Good good = goods.get(position);
                if (good == null) {
                    return;
                }
                if (good.getIs_check() == 1) {
                    good.setIs_check(0);
                    //从集合中找出来 并移除
                    for (int i = 0; i < selectList.size(); i++) {
                        // The item is matched by goods_basicid, not by reference, so a checked
                        // item from a reloaded page still removes its earlier entry. Only the
                        // first match is removed.
                        if (TextUtils.equals(selectList.get(i).getGoods_basicid(), good.getGoods_basicid())) {
                            selectList.remove(i);
                            break;
                        }
                    }
                } else {
                    good.setIs_check(1);
                    selectList.add(good);
                }

                num_tv.setText(selectList.size() + "");
                addGoodsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Hooks the search key on both keyboards and the per-item actions of the live goods list. Each
     * action reads the item from mList by its adapter position.
     */
    private void initEvent() {
        mSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submit();
                    return true;
                }

                return false;
            }
        });
        add_goods_search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    addGoodsSubmit();
                    return true;
                }

                return false;
            }
        });
        mAdapter.setiOnclickListener(new LivePlayGoodsAdapter.IOnclickListener() {
            @Override
            public void onStart(int position) {
                LivePlayGoods livePlayGoods = mList.get(position);
                if (livePlayGoods == null) {
                    return;
                }
                start(position);
            }

            @Override
            public void onTop(int position) {
                LivePlayGoods livePlayGoods = mList.get(position);
                if (livePlayGoods == null) {
                    return;
                }
                top(position);
            }

            // Taking the goods off the shelf first asks for confirmation; the item is looked up by
            // position only when the user confirms.
            @Override
            public void onUpload(int position) {
                UploadGoodsLivePlayDialogFragment dialogFragment = new UploadGoodsLivePlayDialogFragment();
                dialogFragment.setICloseListener(new UploadGoodsLivePlayDialogFragment.ICloseListener() {
                    @Override
                    public void confirm() {
                        LivePlayGoods livePlayGoods = mList.get(position);
                        if (livePlayGoods == null) {
                            return;
                        }
                        upload(position);
                    }
                });
                dialogFragment.showAllowingStateLoss(getChildFragmentManager(), "UploadGoodsLivePlayDialogFragment");
            }

            @Override
            public void onBuy(int position) {
                LivePlayGoods livePlayGoods = mList.get(position);
                if (livePlayGoods == null) {
                    return;
                }
                loadSpecData(livePlayGoods.getGoods_id());
            }

            // The same confirmation dialog is reused with type 1 in its arguments; on confirm the
            // item at the position is deleted.
            @Override
            public void onDelete(int position) {
                UploadGoodsLivePlayDialogFragment dialogFragment = new UploadGoodsLivePlayDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                dialogFragment.setArguments(bundle);
                dialogFragment.setICloseListener(new UploadGoodsLivePlayDialogFragment.ICloseListener() {
                    @Override
                    public void confirm() {
                        LivePlayGoods livePlayGoods = mList.get(position);
                        if (livePlayGoods == null) {
                            return;
                        }
                        delete(position);
                    }
                });
                dialogFragment.showAllowingStateLoss(getChildFragmentManager(), "UploadGoodsLivePlayDialogFragment");
            }

            // Opens the goods' video and tells the listener, which lets the host react to leaving
            // the live view.
            @Override
            public void onPlay(int position) {
                LivePlayGoods livePlayGoods = mList.get(position);
                if (livePlayGoods == null) {
                    return;
                }

                Intent intent = new Intent(activity, VideoDetailActivity.class);
                intent.putExtra("URL", livePlayGoods.getPlay_url());
                intent.putExtra("title", "");
                intent.putExtra("down_video_btn", Utils.string2int(livePlayGoods.getDown_video_btn()));
                startActivity(intent);

                if (iDeleteListener != null) {
                    iDeleteListener.onPlay();
                }
            }

            @Override
            public void onDown(int position) {
                LivePlayGoods livePlayGoods = mList.get(position);
                if (livePlayGoods == null) {
                    return;
                }

                Utils.downLoadVideo(getActivity(), livePlayGoods.getPlay_url());
            }

            // The anchor gets no detail screen. Viewers (type 1) go through exit first so the live
            // can keep playing in a floating window; other types open the detail directly.
            @Override
            public void onItem(int position) {
                if (type == 0) {
                    return;
                }
                LivePlayGoods livePlayGoods = mList.get(position);
                if (livePlayGoods == null) {
                    return;
                }
                if (type == 1) {
                    exit(new NextStepListener() {
                        @Override
                        public void nextStep() {
                            GoodsDetailActivity.navigateGoodsDetail(getActivity(),
                                    livePlayGoods.getGoods_id(), position);
                        }
                    });
                } else {
                    GoodsDetailActivity.navigateGoodsDetail(getActivity(),
                            livePlayGoods.getGoods_id(), position);
                }
            }
        });
    }

    /**
     * Runs nextStep once the floating window question is settled. If a floating window is already
     * showing, it runs at once. Otherwise the window is shown when overlay permission is present,
     * and every branch, including a refused permission or a cancelled prompt, still runs nextStep.
     */
    private void exit(NextStepListener nextStepListener) {
        if (FloatWindow.mIsShowing) {
            if (nextStepListener != null) {
                nextStepListener.nextStep();
            }
            return;
        }

        // The SDK check comes first, so Settings.canDrawOverlays is called only on Android 6.0 and
        // later; earlier versions go straight to showing the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) {
            FloatWindowRemindDialogFragment floatWindowRemindDialogFragment = new FloatWindowRemindDialogFragment();
            floatWindowRemindDialogFragment.setICloseListener(new FloatWindowRemindDialogFragment.ICloseListener() {
                @Override
                public void confirm() {
                    // Permission is requested only after the user accepts the prompt. On success
                    // the window is shown before moving on; on failure the next step runs without
                    // a window.
                    FloatActivity.request(getActivity(), new PermissionListener() {
                        @Override
                        public void onSuccess() {
                            showFloatWindow();

                            if (nextStepListener != null) {
                                nextStepListener.nextStep();
                            }
                        }

                        @Override
                        public void onFail() {
                            if (nextStepListener != null) {
                                nextStepListener.nextStep();
                            }
                        }
                    });
                }

                @Override
                public void cancel() {
                    if (nextStepListener != null) {
                        nextStepListener.nextStep();
                    }
                }
            });
            floatWindowRemindDialogFragment.show(getChildFragmentManager(), "FloatWindowRemindDialogFragment");
        } else {
            showFloatWindow();

            if (nextStepListener != null) {
                nextStepListener.nextStep();
            }
        }
    }

    /**
     * Builds the room data from the fragment arguments, creates the floating window from it and
     * notifies the listener as if playback had moved out of the live view.
     */
    private void showFloatWindow() {
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setRoom_id(room_id);
        roomInfo.setLive_id(live_id);
        roomInfo.setPlayUrl(play_url);
        FloatWindow.getInstance().init(getActivity(), roomInfo, "0");
        FloatWindow.getInstance().createView();

        if (iDeleteListener != null) {
            iDeleteListener.onPlay();
        }
    }

    /**
     * Loads the goods detail for the buy flow, opens SpecDialog with it and prepares the spec id
     * list used by later stock queries. A failed flag only shows the server message.
     */
    private void loadSpecData(String goods_id) {
        if (activity != null) {
            activity.showLoading(true);
        }
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("LiveClient.GoodsDetail"))
                .tag(this)
                .params("GoodsID", goods_id)
        ).execute(new JsonCallback<FzResponse<GoodsMainDetail>>() {
            @Override
            public void onSuccess(FzResponse<GoodsMainDetail> goodsDetailsFzResponse, Call call, Response response) {
                if (activity != null) {
                    activity.showLoading(false);
                }

                if (goodsDetailsFzResponse.flag == FzConfig.SUCCESS) {
                    mData = goodsDetailsFzResponse.data;
                    if (mData == null) {
                        return;
                    }
                    mGoodsId = mData.getGoods_id();
                    // The chosen spec is cleared and the count reset to 1, so the dialog opens
                    // with no spec picked, even if this goods was opened before.
                    mData.setGoods_spec(null);
                    currentNum = 1;
                    showSpecDialog();

                    List<GoodsSpecLocal> goodsSpecLocals = mData.getGoods_spec_list();
                    if (goodsSpecLocals == null) {
                        return;
                    }

                    // Only specs with is_del 0 are joined. For spec ids 11 (kept), 12 (deleted)
                    // and 13 (kept) the builder holds "11,13,", which is then passed through
                    // Utils.removeStartAndEnd with ','.
                    StringBuilder sb = new StringBuilder();
                    for (GoodsSpecLocal goodsSpecLocal : goodsSpecLocals) {
                        if (Utils.string2int(goodsSpecLocal.getIs_del()) == 0) {
                            sb.append(goodsSpecLocal.getGoods_id());
                            sb.append(",");
                        }
                    }

                    // An empty or null result becomes "", so GoodsIdList is never sent as null.
                    // The value is filled in this same callback, after show has been called.
                    String specGoodsIds = Utils.removeStartAndEnd(',', sb.toString());
                    if (TextUtils.isEmpty(specGoodsIds)) {
                        specGoodsIds = "";
                    }
                    goodsSpecListStr = specGoodsIds;
                } else {
                    MyToast.showLongToast(goodsDetailsFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (activity != null) {
                    activity.showLoading(false);
                }
            }
        });
    }

    /**
     * Does nothing once the fragment is detached, since getChildFragmentManager needs an attached
     * fragment. A fresh SpecDialog is built on every call.
     */
    private void showSpecDialog() {
        if (!isAdded()) {
            return;
        }
        if (mDialog != null) {
            mDialog = null;
        }
        mDialog = new SpecDialog();
        mDialog.setOnGoodsChangeListener(new SpecDialog.OnGoodsChangeListener() {
            @Override
            public void onGoodsChange(String goodsId) {
                // Spec values built in switchSpecPlus have the form "id|storage", so only the id
                // part is kept; for "42|7" mGoodsId becomes "42". A plain id is used as is.
                mGoodsId = goodsId;
                if (mGoodsId.contains("|")) {
                    mGoodsId = mGoodsId.split("\\|")[0];
                }
                switchSpecPlus();
            }

            @Override
            public void onSelectChange(List<String> select) {

            }

            @Override
            public void onGoodsCountChange(int goodsCount) {
                currentNum = goodsCount;
            }

            @Override
            public void onAddGood(int num) {

            }

            @Override
            public void onAdd2Cart() {
                addCart();
            }

            @Override
            public void onBuy() {
                // Viewers pass through exit first; the order screen then gets TYPE 0, the chosen
                // count and spec id, and the spec dialog is closed if it is still attached.
                if (type == 1) {
                    exit(new NextStepListener() {
                        @Override
                        public void nextStep() {
                            Intent intent = new Intent(getActivity(), OrderSubmitActivity.class);
                            intent.putExtra("TYPE", 0);
                            intent.putExtra("COUNT", currentNum);
                            intent.putExtra("ID", mGoodsId);
                            startActivity(intent);
                            if (mDialog.isAdded()) mDialog.dismissAllowingStateLoss();
                        }
                    });
                    return;
                }

                Intent intent = new Intent(getActivity(), OrderSubmitActivity.class);
                intent.putExtra("TYPE", 0);
                intent.putExtra("COUNT", currentNum);
                intent.putExtra("ID", mGoodsId);
                startActivity(intent);
                if (mDialog.isAdded()) mDialog.dismissAllowingStateLoss();
            }
        });
        // The dialog receives the detail object, the count and the miaosha value as arguments;
        // later stock updates reach it through setUI.
        Bundle args = new Bundle();
        args.putSerializable("GOODS", mData);
        args.putSerializable("CURRENTNUM", currentNum);
        args.putSerializable("miaosha", miaosha);
        mDialog.setArguments(args);
        mDialog.show(getChildFragmentManager(), "SPEC");
    }

    /**
     * Adds the chosen spec and quantity to the cart. The spec dialog is closed whatever the flag
     * says; only a success shows the image toast and raises the local cart count by currentNum.
     */
    public void addCart() {
        if (activity != null) {
            activity.showLoading(true, R.string.tips_loading);
        }
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("MultiCart.AddCart"))
                .tag(this)
                .params("GoodsID", mGoodsId)
                .params("GoodsNum", currentNum)
        ).execute(new JsonCallback<FzResponse<Add2Cart>>() {
                    @Override
                    public void onSuccess(FzResponse<Add2Cart> stringFzResponse, Call call, Response response) {
                        if (activity != null) {
                            activity.showLoading(false);
                        }
                        if (null != mDialog && mDialog.isAdded())
                            mDialog.dismissAllowingStateLoss();
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            showAddCartSuccess();
                            CartsManager.getInstance().addCartCount(currentNum);
                        } else {
                            MyToast.showLongToast(stringFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (activity != null) {
                            activity.showLoading(false);
                        }
                    }
                });
    }

    /**
     * Shows a centred toast whose view is an image in a 147×96 dp box, loaded through Glide. Any
     * exception while building it is swallowed, so a failure here never breaks the cart flow.
     */
    private void showAddCartSuccess() {
        try {
            DisplayTool tool = new DisplayTool();
            Toast toast = new Toast(activity);
            //自定义一个布局
            ImageView imageView = new ImageView(activity);
            Glide.with(activity).load(R.drawable.add_cart_dialog).into(imageView);
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            RelativeLayout.LayoutParams layoutParams
                    = new RelativeLayout.LayoutParams(tool.dip2px(147), tool.dip2px(96));
            relativeLayout.addView(imageView, layoutParams);
            toast.setView(relativeLayout);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Refreshes the spec dialog with the current detail, count and miaosha value, but only while
     * it is attached.
     */
    private void setUI() {
        if (null != mDialog && mDialog.isAdded()) {
            mDialog.setData(mData, currentNum, miaosha);
        }
    }

    /**
     * 请求规格interface
     */
    private void switchSpecPlus() {
        // Asks for stock of the chosen spec and of all ids in goodsSpecListStr, copies the chosen
        // spec's fields into mData and rebuilds the spec-sign to "id|storage" map that SpecDialog
        // reads. A failed flag only shows the server message.
        HttpParams params = new HttpParams();
        params.put("GoodsID", mGoodsId);
        params.put("GoodsIdList", goodsSpecListStr);
        OkGoUtils.requestApi(this, "Master.GetGoodsStock", params, new RequestCallback<FzResponse<GetGoodsStockPlus>>() {
            @Override
            public void onSuc(FzResponse<GetGoodsStockPlus> fzResponse, Call call, Response response) {
                super.onSuc(fzResponse, call, response);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    GetGoodsStockPlus getGoodsStockPlus = fzResponse.data;
                    if (getGoodsStockPlus == null || mData == null) {
                        return;
                    }
                    // The detail's own id and storage are switched to the chosen spec, so addCart
                    // and the buy intent follow what is shown.
                    mData.setGoods_id(mGoodsId);
                    mData.setGoods_storage(getGoodsStockPlus.getGoods_storage());
                    List<GetGoodsStockStorage> goods_storage_list
                            = getGoodsStockPlus.getGoods_storage_list();
                    List<GoodsSpecLocal> goods_spec_list = mData.getGoods_spec_list();
                    if (goods_spec_list != null) {
                        // A TreeMap keeps entries sorted by spec sign. Each spec in
                        // goods_spec_list gets one entry; if two specs shared a sign, the later
                        // one would replace the earlier.
                        TreeMap<String, String> spec_list = new TreeMap<>();
                        for (GoodsSpecLocal goodsSpecLocal : goods_spec_list) {
                            if (TextUtils.equals(goodsSpecLocal.getGoods_id(), mGoodsId)) {
                                mData.setGoods_spec(goodsSpecLocal.getGoods_spec());
                                mData.setReplenish_status(goodsSpecLocal.getReplenish_status());
                                mData.setReplenish_txt(goodsSpecLocal.getReplenish_txt());
                                mData.setGoods_image(goodsSpecLocal.getGoods_image());
                                mData.setGoods_image_big(goodsSpecLocal.getGoods_image_big());

                                mData.setActivity_id(goodsSpecLocal.getActivity_id());
                                mData.setActivity_type(goodsSpecLocal.getActivity_type());
                                mData.setGoods_wholesale_price(goodsSpecLocal.getGoods_wholesale_price());
                                mData.setGold_price(goodsSpecLocal.getGold_price());
                                mData.setBright_points(goodsSpecLocal.getBright_points());
                                mData.setSeckill_info(goodsSpecLocal.getSeckill_info());
                                mData.setGroup_info(goodsSpecLocal.getGroup_info());

                                mData.setPre_sale(goodsSpecLocal.getPre_sale());
                                mData.setPre_sale_tip(goodsSpecLocal.getPre_sale_tip());
                            }

                            // flag stays true when the spec's id is missing from the stock list,
                            // or the list is null. Example: spec 11 with storage 5 in the list
                            // gives "11|5"; spec 12 missing gives "12|0".
                            boolean flag = true;
                            if (goods_storage_list != null) {
                                for (GetGoodsStockStorage getGoodsStockStorage : goods_storage_list) {
                                    if (TextUtils.equals(goodsSpecLocal.getGoods_id(), getGoodsStockStorage.getGoods_id())) {
                                        flag = false;
                                        String specValue = getGoodsStockStorage.getGoods_id() + "|" + getGoodsStockStorage.getGoods_storage();
                                        spec_list.put(goodsSpecLocal.getGoods_spec_sign(), specValue);
                                        break;
                                    }
                                }
                            }

                            if (flag) {
                                String specValue = goodsSpecLocal.getGoods_id() + "|" + 0;
                                spec_list.put(goodsSpecLocal.getGoods_spec_sign(), specValue);
                            }
                        }
                        mData.setSpec_list(spec_list);
                    }
                    // Runs after the map is built, so the dialog redraws with the new spec fields
                    // and stock in one pass.
                    setUI();
                } else {
                    MyToast.showToast(fzResponse.msg);
                }
            }
        });
    }

    /**
     * Wires paging for the live goods list and loads its first page, then builds the catalogue
     * search callback. The search list itself is not loaded until toAddGoods.
     */
    private void initData() {
        smart_rv.setOnPullLoadMoreListener(new PullLoadMoreCallback() {
            @Override
            public void onRefresh() {
                super.onRefresh();

                mPage = 1;
                postFind();
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();

                mPage++;
                postFind();
            }
        });
        mPage = 1;
        postFind();

        mSearchEmpty.showLoading();
        // loadResult maps the callback's states onto the empty view: 1 shows empty, 2 shows an
        // error whose retry refreshes again, 3 switches to the list if it is not already shown.
        mCallBack = new GoodsManageCallBack<FzResponse<GoodsList>>(
                getActivity(), BaseUrlUtils.baseUrl("Goods.GoodsList"),
                addGoodsAdapter,
                mSearchList) {
            @Override
            public void loadResult(int loadState, Exception e) {
                super.loadResult(loadState, e);
                switch (loadState) {
                    case 1:
                        mSearchEmpty.showEmpty();
                        break;
                    case 2:
                        mSearchEmpty.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCallBack.onRefresh();
                            }
                        });
                        break;
                    case 3:
                        if (!mSearchEmpty.isContent()) {
                            mSearchEmpty.showContent();
                        }
                        break;
                }
            }
        };
        // The callback gets the same list the click handler edits, not a separate one.
        mCallBack.setSelectList(selectList);
        // These keys are put once and never changed here; addGoodsSubmit only adds Keyword.
        addGoodsHttpParams.put("service", "Goods.GoodsList");
        addGoodsHttpParams.put("GoodsState", 1);
        addGoodsHttpParams.put("GoodsFilterType", "1");
        mCallBack.setParams(addGoodsHttpParams);
    }

    /**
     * Public entry point that reloads the first page of the live goods list with the current
     * keyword.
     */
    public void refreshData() {
        mPage = 1;
        postFind();
    }

    /**
     * Loads one page of the live goods list. Page 1 replaces mList, later pages append, and an
     * empty later page marks the end. Each success posts the new count on EventBus.
     */
    private void postFind() {
        final int page = mPage;
        // Values go into the shared params, so LiveID, paging and any earlier Keyword travel with
        // every request.
        httpParams.put("LiveID", live_id);
        httpParams.put(mPageParams, String.valueOf(mPage));
        httpParams.put(mPageSizeParams, String.valueOf(mPageSize));
        String url;
        // Only type 0 uses the anchor endpoint; every other type asks the viewer one.
        if (type == 0) {
            url = BaseUrlUtils.baseUrl("LiveAnchor.LiveGoods");
        } else {
            url = BaseUrlUtils.baseUrl("LiveClient.LiveGoods");
        }
        ((PostRequest) OkGo.post(url).tag(this).params(httpParams)).execute(new JsonCallback<FzResponse<LiveAnchorLiveGoods>>() {
            @Override
            public void onSuccess(FzResponse<LiveAnchorLiveGoods> stringFzResponse, Call call, Response response) {
                // A later page answered after a refresh or a search is stale and dropped.
                if (page != mPage) {
                    return;
                }
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    LiveAnchorLiveGoods data = stringFzResponse.data;
                    if (data == null) {
                        return;
                    }
                    List<LivePlayGoods> goods_list = data.getGoods_list();
                    // On page 1 the list is cleared before the empty check, so a reload that
                    // returns nothing leaves no old items behind and shows the empty text.
                    if (mPage == 1) {
                        mList.clear();
                        smart_rv.setFreshCompleted();
                        if (goods_list == null || goods_list.size() == 0) {
                            mEmptyview.showEmpty("暂无商品");
                        } else {
                            if (!mEmptyview.isContent()) {
                                mEmptyview.showContent();
                            }
                            mList.addAll(goods_list);
                            smart_rv.setPullLoadMoreCompleted();
                        }
                    } else {
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        // An empty later page leaves mList as it is and tells the view there is
                        // nothing more to load.
                        if (goods_list == null || goods_list.size() == 0) {
                            smart_rv.setNoMore();
                        } else {
                            mList.addAll(goods_list);
                            smart_rv.setPullLoadMoreCompleted();
                        }
                    }

                    // Carries the total number of loaded items, not the size of this page.
                    EventBus.getDefault().post(new LiveGoodsRefresh(mList == null ? 0 : mList.size()));
                } else {
                    MyToast.showLongToast(stringFzResponse.msg);
                    // A failed later page is rolled back, so with mPage 3 failing, mPage returns
                    // to 2 and the next load more asks for 3 again.
                    if (mPage > 1) {
                        mPage--;
                    }
                    smart_rv.setFreshCompleted();
                    smart_rv.setPullLoadMoreCompleted();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (page != mPage) {
                    return;
                }
                smart_rv.setPullLoadMoreCompleted();
                // An error on a later page only rolls the page back; only page 1 replaces the list
                // with the error view, whose retry runs a pull refresh.
                if (mPage > 1) {
                    mPage--;
                    return;
                }
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        smart_rv.autoRefresh();
                    }
                });
            }
        });
    }

    /**
     * Cancels every request tagged with this fragment so their callbacks do not touch views after
     * destruction, and stops the search callback as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        mCallBack.cancel();
    }

    /**
     * Switches to the add-goods panel with an empty selection and starts the first load of the
     * catalogue search.
     */
    private void toAddGoods() {
        add_goods_ll.setVisibility(View.VISIBLE);
        goods_ll.setVisibility(View.GONE);
        selectList.clear();
        num_tv.setText(selectList.size() + "");
        mCallBack.firstLoading();
    }

    /**
     * Fast double clicks are dropped for search, add, catalogue search and confirm, so one tap
     * sends one request.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                submit();
                break;
            case R.id.add_ll:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                toAddGoods();
                break;
            case R.id.cart_ll:
                // Viewers reach the cart and the order screen through exit; other types open them
                // directly.
                if (type == 1) {
                    exit(new NextStepListener() {
                        @Override
                        public void nextStep() {
                            Intent intent = new Intent(activity, CartNewActivity.class);
                            startActivity(intent);
                        }
                    });
                    return;
                }

                Intent intent = new Intent(activity, CartNewActivity.class);
                startActivity(intent);
                break;
            case R.id.order_ll:
                if (type == 1) {
                    exit(new NextStepListener() {
                        @Override
                        public void nextStep() {
                            Intent intent = new Intent(getActivity(), OrderManagerActivity.class);
                            intent.putExtra("TYPE", 99);
                            startActivity(intent);
                        }
                    });
                    return;
                }

                Intent orderIntent = new Intent(getActivity(), OrderManagerActivity.class);
                orderIntent.putExtra("TYPE", 99);
                startActivity(orderIntent);
                break;
            // Returns to the live goods list without clearing the selection; toAddGoods clears it
            // when the panel is opened again.
            case R.id.back_iv:
                goods_ll.setVisibility(View.VISIBLE);
                add_goods_ll.setVisibility(View.GONE);
                break;
            case R.id.add_goods_search_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                addGoodsSubmit();
                break;
            case R.id.confirm_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // An empty selection only shows a hint, so addGoods never sends an empty id list.
                if (selectList.size() == 0) {
                    MyToast.showLongToast("请选择商品");
                    return;
                }
                addGoods();
                break;
            default:
                break;
        }
    }

    /**
     * Toggles introduction of one goods: status 1 ends it, any other status starts it. On success
     * the group is told and the list is reloaded by a pull refresh.
     */
    private void start(int position) {
        if (activity != null) {
            activity.showLoading(true);
        }
        LivePlayGoods livePlayGoods = mList.get(position);
        String url;
        // The same object's status is read again in the callback; nothing changes it locally
        // before the refresh, so the message matches the request that was sent.
        if (Utils.string2int(livePlayGoods.getStatus()) == 1) {
            url = BaseUrlUtils.baseUrl("LiveAnchor.EndIntroduceGoods");
        } else {
            url = BaseUrlUtils.baseUrl("LiveAnchor.StartIntroduceGoods");
        }
        ((PostRequest) OkGo.post(url).tag(this)
                .params("LiveID", live_id)
                .params("GoodsBasicID", livePlayGoods.getGoods_basicid())
        ).execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response
                    response) {
                if (activity != null) {
                    activity.showLoading(false);
                }
                MyToast.showLongToast(stringFzResponse.msg);
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    // An end sends type "2" with no goods id; a start sends type "1" with the
                    // goods' basic id.
                    ImGroupCustomMsg imGroupCustomMsg = new ImGroupCustomMsg("top_introduce_goods");
                    String top_introduce_type;
                    if (Utils.string2int(livePlayGoods.getStatus()) == 1) {
                        top_introduce_type = "2";
                    } else {
                        top_introduce_type = "1";
                        imGroupCustomMsg.setGoods_basicid(livePlayGoods.getGoods_basicid());
                    }
                    imGroupCustomMsg.setTop_introduce_type(top_introduce_type);
                    sendCustomMsg(Convert.toJson(imGroupCustomMsg));

                    smart_rv.autoRefresh();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (activity != null) {
                    activity.showLoading(false);
                }
            }
        });
    }

    /**
     * Sends the JSON as bytes to the room's IM group with priority 1. String.getBytes uses the
     * platform charset, UTF-8 on Android. Success and failure are both ignored, so a lost message
     * is not retried or reported.
     */
    private void sendCustomMsg(String customMsg) {
        V2TIMManager.getInstance().sendGroupCustomMessage(customMsg.getBytes(), room_id,
                1,
                new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {

                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
    }

    /**
     * Removes the goods from the live. On success the group and EventBus are told before the local
     * list is patched; a failed flag only shows the server message.
     */
    private void delete(int position) {
        if (activity != null) {
            activity.showLoading(true);
        }
        LivePlayGoods livePlayGoods = mList.get(position);
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("LiveAnchor.DelGoods")).tag(this)
                .params("LiveID", live_id)
                .params("GoodsBasicID", livePlayGoods.getGoods_basicid())
        ).execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                if (activity != null) {
                    activity.showLoading(false);
                }
                MyToast.showLongToast(stringFzResponse.msg);
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    ImGroupCustomMsg imGroupCustomMsg = new ImGroupCustomMsg("add_delete_goods");
                    sendCustomMsg(Convert.toJson(imGroupCustomMsg));

                    EventBus.getDefault().post(new AddDeleteGoods());
                    // The item read when the confirmation was accepted is removed, if still shown.
                    // Other listeners learn of the change from the event and the group message.
                    mList.remove(livePlayGoods);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (activity != null) {
                    activity.showLoading(false);
                }
            }
        });
    }

    /**
     * Sends State 1 for the goods' basic id. On success only the item's grounding button value is
     * set to "0" locally; no reload follows.
     */
    private void upload(int position) {
        if (activity != null) {
            activity.showLoading(true);
        }
        LivePlayGoods livePlayGoods = mList.get(position);
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Selection.SelectGoods")).tag(this)
                .params("GoodsBasicID", livePlayGoods.getGoods_basicid())
                .params("State", 1)
        ).execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                if (activity != null) {
                    activity.showLoading(false);
                }
                MyToast.showLongToast(stringFzResponse.msg);
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    livePlayGoods.setGrounding_goods_btn("0");
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (activity != null) {
                    activity.showLoading(false);
                }
            }
        });
    }

    /**
     * Moves one goods to the top of the live list on the server. The first item is left as it is,
     * with no request sent.
     */
    private void top(int position) {
        if (position == 0) {
            return;
        }
        if (activity != null) {
            activity.showLoading(true);
        }
        LivePlayGoods livePlayGoods = mList.get(position);
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("LiveAnchor.TopGoods")).tag(this)
                .params("LiveID", live_id)
                .params("GoodsBasicID", livePlayGoods.getGoods_basicid())
        ).execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response
                    response) {
                if (activity != null) {
                    activity.showLoading(false);
                }
                MyToast.showLongToast(stringFzResponse.msg);
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    ImGroupCustomMsg imGroupCustomMsg = new ImGroupCustomMsg("top_introduce_goods");
                    sendCustomMsg(Convert.toJson(imGroupCustomMsg));

                    // The item is moved locally instead of reloading. It is removed first, so
                    // hasIntroduce sees only the other items. If one of them has status 1, the
                    // moved item goes to index 1; otherwise it goes to index 0. add(1, ...) runs
                    // only when another item remains, so it stays in range. For example, with two
                    // items, removing index 1 leaves one item and add(1) appends.
                    if (!mList.remove(livePlayGoods)) return;
                    if (hasIntroduce()) {
                        mList.add(1, livePlayGoods);
                    } else {
                        mList.add(0, livePlayGoods);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (activity != null) {
                    activity.showLoading(false);
                }
            }
        });
    }

    /**
     * True when any item in mList has status 1; top calls it after removing the moved item, so
     * that item is not counted.
     */
    private boolean hasIntroduce() {
        for (LivePlayGoods goods : mList) {
            if (Utils.string2int(goods.getStatus()) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the basic ids of all selected goods with commas and attaches them to the live in one
     * request. On success the group and EventBus are told, page 1 is reloaded and the live goods
     * panel comes back.
     */
    private void addGoods() {
        if (activity != null) {
            activity.showLoading(true);
        }
        StringBuilder sb = new StringBuilder();
        for (Good good : selectList) {
            sb.append(good.getGoods_basicid());
            sb.append(",");
        }
        String goodsIds = sb.toString();
        goodsIds = Utils.removeStartAndEnd(',', goodsIds);
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("LiveAnchor.AddGoods")).tag(this)
                .params("LiveID", live_id)
                .params("GoodsBasicID", goodsIds)
        ).execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                if (activity != null) {
                    activity.showLoading(false);
                }
                MyToast.showLongToast(stringFzResponse.msg);
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    ImGroupCustomMsg imGroupCustomMsg = new ImGroupCustomMsg("add_delete_goods");
                    sendCustomMsg(Convert.toJson(imGroupCustomMsg));

                    EventBus.getDefault().post(new AddDeleteGoods());
                    mPage = 1;
                    postFind();

                    goods_ll.setVisibility(View.VISIBLE);
                    add_goods_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (activity != null) {
                    activity.showLoading(false);
                }
            }
        });
    }

    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    public void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The text is sent as it is typed, with no trimming, and stays in httpParams for later pages.
     */
    private void submit() {
        closeKeyboard(mSearchKey);
        String trim = mSearchKey.getText().toString();
        httpParams.put("Keyword", trim);
        mPage = 1;
        postFind();
    }

    /**
     * Stores the keyword in the search query and reloads the catalogue list from its first page
     * through mCallBack.
     */
    private void addGoodsSubmit() {
        closeKeyboard(add_goods_search_key);
        String trim = add_goods_search_key.getText().toString();
        addGoodsHttpParams.put("Keyword", trim);
        mCallBack.onRefresh();
    }

    /**
     * Set by the host; may stay null, and every call site checks for that.
     */
    public void setiDeleteListener(IDeleteListener iDeleteListener) {
        this.iDeleteListener = iDeleteListener;
    }

    /**
     * Called when a goods video is opened and when the floating window is created.
     */
    public interface IDeleteListener {
        void onPlay();
    }
}
