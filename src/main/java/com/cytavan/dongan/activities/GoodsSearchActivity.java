/*
 * Searches the shop's goods by keyword and lets the merchant manage each result from a popup menu:
 * delist, delete, edit, move up or down, share, or list. A search key press calls submit, which
 * writes the keyword into the shared httpParams and has the GoodsManageCallBack load
 * Goods.GoodsList results into the adapter, while loadResult switches the empty view between its
 * empty, content and error states. Tapping an item's operation button records itemID, index and
 * state, which the later menu actions read. Share and list first ask the server whether account
 * opening is needed and may then prompt for a QR code before posting. Successful state changes and
 * deletions re-run the current search through submit(true).
 */
package com.cytavan.dongan.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemChildClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.GoodsListAdapter;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.GoodsList;
import com.cytavan.dongan.bean.MemberLianlian;
import com.cytavan.dongan.bean.SharePrice;
import com.cytavan.dongan.callback.ICloseListener;
import com.cytavan.dongan.event.DismissEvent;
import com.cytavan.dongan.fragment.ShareDialogFragment;
import com.cytavan.dongan.fragment.WxCodeSettingFragment;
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
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.ManagePopupWindow;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;

public class GoodsSearchActivity extends YzActivity {
    @ViewInject(click = "onClick", id = R.id.search_back)
    private ImageView mSearchBack;
    @ViewInject(id = R.id.search_key)
    private EditText mSearchKey;
    @ViewInject(id = R.id.search_list)
    private PulltoRefreshView mSearchList;
    @ViewInject(id = R.id.search_empty)
    private EmptyView mSearchEmpty;

    /**
     * Created in fzOnCreate and shared by the list view, the paging callback and every menu action
     * that reads an item by index.
     */
    private GoodsListAdapter mAdapter;
    /**
     * Built in initData and reused by submit, goodsMove, onRestart and the error-retry handler, so
     * initData must run before any of those.
     */
    private GoodsManageCallBack<FzResponse<GoodsList>> mCallBack;

    /**
     * Handed to mCallBack by reference in initData; submit(false) later adds Keyword to this same
     * object, so every later refresh keeps the last searched keyword.
     */
    private HttpParams httpParams = new HttpParams();

    private String key;
    private ShareDialogFragment mShareDialog;
    private ManagePopupWindow mPopupWindow;
    private TextView manageSoldout;
    private TextView manageDelet;
    private TextView manageCompile;
    private TextView manageUp;
    private TextView manageDown;
    private TextView manageShare;
    private TextView managePutaway;
    /**
     * Selection from the last operation tap: itemID is the goods_basicid, index is the adapter
     * position and state is 0 when goods_state is 1, otherwise 1.
     */
    private String itemID;
    private int state;
    private int index;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_goods);
        mAdapter = new GoodsListAdapter(this);
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        mSearchList.setLayoutManager(new LinearLayoutManager(this));
        mSearchList.setAdapter(mAdapter);
        // The seven menu TextViews are looked up once from the popup's content view so initEvent
        // can attach this activity as their click listener.
        mPopupWindow = new ManagePopupWindow(this);
        manageSoldout = mPopupWindow.getContentView().findViewById(R.id.manage_soldout);
        manageDelet = mPopupWindow.getContentView().findViewById(R.id.manage_delet);
        manageCompile = mPopupWindow.getContentView().findViewById(R.id.manage_compile);
        manageUp = mPopupWindow.getContentView().findViewById(R.id.manage_up);
        manageDown = mPopupWindow.getContentView().findViewById(R.id.manage_down);
        manageShare = mPopupWindow.getContentView().findViewById(R.id.manage_share);
        managePutaway = mPopupWindow.getContentView().findViewById(R.id.manage_putaway);
    }

    @Override
    protected void initEvent() {
        mSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action runs a new search; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submit(false);
                    return true;
                }
                return false;
            }
        });
        mSearchList.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                // Only the item's operation button opens the menu; taps on the item body are
                // handled by onItemClick.
                if (view.getId() == R.id.goods_operation) {
                    mPopupWindow.setType(mAdapter.getItem(position).getGoods_state() == 1 ? 0 : 1);
                    String itemId = mAdapter.getItem(position).getGoods_basicid();
                    // Toggle: if the popup is open for another item it is reopened at the new
                    // anchor; if it is open for the same item it closes and the highlight is
                    // cleared with "-1". For example, tapping item A twice opens and then closes;
                    // tapping A then B moves the menu to B.
                    if (mPopupWindow.isShowing()) {
                        if (!itemId.equals(GoodsSearchActivity.this.itemID)) {
                            mPopupWindow.dismiss();
                            mPopupWindow.showLeft(view);
                            mAdapter.setClickId(mAdapter.getItem(position).getGoods_basicid());
                        } else {
                            mPopupWindow.dismiss();
                            mAdapter.setClickId("-1");
                        }
                    } else {
                        mPopupWindow.showLeft(view);
                        mAdapter.setClickId(mAdapter.getItem(position).getGoods_basicid());
                    }
                    // Recorded after either branch, so even a closing tap leaves itemID, index and
                    // state pointing at the tapped item.
                    state = mAdapter.getItem(position).getGoods_state() == 1 ? 0 : 1;
                    GoodsSearchActivity.this.itemID = itemId;
                    GoodsSearchActivity.this.index = position;
                    // Full redraw so the row highlight follows the click id just set or cleared.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                // The detail screen is opened with goods_id, not the goods_basicid used by the
                // menu actions.
                GoodsDetailActivity.navigateGoodsDetail(GoodsSearchActivity.this, mAdapter.getItem(position).getGoods_id(), 0);
            }
        });
        // All menu entries are routed into onClick, which branches on the view id.
        manageSoldout.setOnClickListener(this);
        manageDelet.setOnClickListener(this);
        manageCompile.setOnClickListener(this);
        manageUp.setOnClickListener(this);
        manageDown.setOnClickListener(this);
        manageShare.setOnClickListener(this);
        managePutaway.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mCallBack = new GoodsManageCallBack<FzResponse<GoodsList>>(this, BaseUrlUtils.baseUrl("Goods.GoodsList"), mAdapter, mSearchList) {
            @Override
            public void loadResult(int load, Exception e) {
                super.loadResult(load, e);
                // 1: empty data, 2: error, 3: finished
                switch (load) {
                    // MODE_SUCCESS only switches to content when the view is not already showing
                    // it, avoiding a redundant switch on every page.
                    case MODE_NODATA:
                        mSearchEmpty.showEmpty();
                        break;
                    case MODE_SUCCESS:
                        if (!mSearchEmpty.isContent())
                            mSearchEmpty.showContent();
                        break;
                    case MODE_ERROR:
                        mSearchEmpty.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retry reruns the request with the current httpParams, so the
                                // last keyword is kept.
                                mCallBack.onRefresh();
                            }
                        });
                        break;
                }
            }
        };
        // Only the service is set here; Keyword is added when the first search is submitted.
        httpParams.put("service", "Goods.GoodsList");
        mCallBack.setParams(httpParams);
    }

    @Override
    public void onClick(View view) {
        // The fast-click guard drops any second click in quick succession, back included.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.manage_soldout:
                // Delisting asks for confirmation, then shows loading and calls changeState(0),
                // which skips the QR check and posts directly.
                new AlertDialog.Builder(this)
                        .setMessage("确定下架该商品？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                showLoading(true);
                                changeState(0, itemID);
                            }
                        })
                        .create().show();
                break;
            case R.id.manage_delet:
                // deleteGoods shows its own loading indicator, so none is shown here.
                new AlertDialog.Builder(this)
                        .setMessage("确定删除该商品？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                deleteGoods(itemID);
                            }
                        })
                        .create().show();
                break;
            case R.id.manage_compile:
                // The edit screen receives the goods_basicid under "ID", and the popup is closed
                // straight away.
                Intent intent = new Intent(GoodsSearchActivity.this, GoodsEditActivity.class);
                intent.putExtra("ID", itemID);
                startActivity(intent, false);
                GoodsSearchActivity.this.dismissPopupWindow(null);
                break;
            case R.id.manage_up:
                // goodsMove takes 1 for up and 0 for down.
                goodsMove(1);//上移
                break;
            case R.id.manage_down:
                goodsMove(0);//下移
                break;
            case R.id.manage_share:
                // Share (0) and list (1) both pass through the account-opening check first.
                lianlianAuth(0);
                break;
            case R.id.manage_putaway:
                lianlianAuth(1);
                break;
            default:
                break;
        }
    }

    /**
     * 判断商家是否完成连连开户
     * 未完成，弹窗提示
     * 0 商家分享 1 商家上架
     */
    private void lianlianAuth(final int type) {
        // Loading stays visible until a response arrives; each callback path hides it.
        showLoading(true);
        HttpParams params = new HttpParams();
        params.put("Type", 2);
        OkGoUtils.requestApi(this, "Lianlian.NeedOpenAccount", params, new RequestCallback<FzResponse<MemberLianlian>>() {
            @Override
            public void onSuc(FzResponse<MemberLianlian> response, Call call, okhttp3.Response resp) {
                super.onSuc(response, call, resp);
                showLoading(false);
                if (response.flag == FzConfig.SUCCESS) {
                    MemberLianlian lianlian = response.data;
                    // No data, or a to_operation that converts to 0, means no account step is
                    // needed, so the action runs at once: type 0 shares the item at index, type 1
                    // lists itemID.
                    if (lianlian == null || Utils.string2int(lianlian.getTo_operation()) == 0) {
                        if (type == 0) {
                            canShare(mAdapter.getItem(index).getGoods_id());
                            GoodsSearchActivity.this.dismissPopupWindow(null);
                        } else if (type == 1) {
                            changeState(1, itemID);
                        }
                        return;
                    }
                    // Skips the auth dialog if the activity is already finishing.
                    if (isFinishing())
                        return;
                    int toOperation = Utils.string2int(lianlian.getTo_operation());
                    String tip = lianlian.getTo_tip();
                    // confirm does nothing; cancel runs the same action as the no-step case, so
                    // the merchant can dismiss the prompt and still share or list.
                    LlAuthUtils.getInstance(GoodsSearchActivity.this).toAuth(toOperation, tip, false, getSupportFragmentManager(), new ICloseListener() {
                        @Override
                        public void confirm() {

                        }

                        @Override
                        public void cancel() {
                            if (type == 0) {
                                canShare(mAdapter.getItem(index).getGoods_id());
                                dismissPopupWindow(null);
                            } else if (type == 1) {
                                changeState(1, itemID);
                            }
                        }
                    });
                } else {
                    MyToast.showToast(response.msg);
                }
            }

            @Override
            public void onFail(Call call, okhttp3.Response response, Exception e) {
                super.onFail(call, response, e);
                showLoading(false);
                // A 404 response lets the action proceed as if no check were needed; any other
                // failure only hides loading.
                if (response != null && response.code() == 404) {
                    if (type == 0) {
                        canShare(mAdapter.getItem(index).getGoods_id());
                        dismissPopupWindow(null);
                    } else if (type == 1) {
                        changeState(1, itemID);
                    }
                }
            }
        });
    }


    /**
     * 分享
     */
    private void canShare(String goods_id) {
        if (isFinishing())
            return;
        // Without an uploaded QR code the setting dialog is shown first; loading is hidden so it
        // does not cover the dialog.
        if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "has_qrcode") == 0 //没有上传过二维码
        ) {
            showLoading(false);
            WxCodeSettingFragment fragment = new WxCodeSettingFragment();
            fragment.setICloseListener(new WxCodeSettingFragment.ICloseListener() {
                @Override
                public void confirm() {
                }

                @Override
                public void cancel() {
                    // Cancelling still shares unless FORCE_UPLOAD_QRCODE_SWITCH converts to 1, in
                    // which case nothing further happens.
                    if (Utils.string2int(SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "FORCE_UPLOAD_QRCODE_SWITCH")) != 1) {
                        showLoading(true);
                        sharePrice(goods_id);
                    }
                }
            });
            fragment.show(getSupportFragmentManager(), "wx_qr_code_setting");
        } else {
            //已经有二维码
            sharePrice(goods_id);
        }
    }

    /**
     * 分享
     */
    private void sharePrice(String goods_id) {
        // Asks the server for share pricing for the goods with ActivityID 0; a successful reply
        // opens the share dialog, otherwise the server message is shown.
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Selection.SharePrice"))
                .params("service", "Selection.SharePrice")
                .params("GoodsID", goods_id)
                .params("ActivityID", 0);
        postRequest.execute(new JsonCallback<FzResponse<SharePrice>>() {
            @Override
            public void onSuccess(FzResponse<SharePrice> response, Call call, okhttp3.Response resp) {
                showLoading(false);
                if (response.flag == FzConfig.SUCCESS) {
                    showShare(response.data);
                } else {
                    MyToast.showLongToast(response.msg);
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }

    private void showShare(SharePrice sharePrice) {
        // A new dialog is created each time, and the item is taken from the recorded index.
        mShareDialog = new ShareDialogFragment();
        getShareMessage(mAdapter.getItem(index), sharePrice);
    }

    private void getShareMessage(Good goods, SharePrice sharePrice) {
        if (isFinishing())
            return;
        // With no pricing data nothing is shown, and the dialog created in showShare is left
        // unused.
        if (sharePrice == null) return;
        mShareDialog.setGoods_id(goods.getGoods_id());
        Bundle bundle = new Bundle();
        bundle.putSerializable("SHARE_PRICE", sharePrice);
        // The two links are built from Config templates filled with the goods id and the current
        // shop id; the description slot is empty and a fixed tagline is used.
        ShareDialogFragment.ShareMessage message = new ShareDialogFragment.ShareMessage(
                goods.getGoods_name(),
                String.format(Config.SHARE_GOODS, goods.getGoods_id(), AppDataUtils.getInstance().getCurrentShopId()),
                String.format(Config.SHARE_GOODS_APPLET, goods.getGoods_id(), AppDataUtils.getInstance().getCurrentShopId()),
                goods.getGoods_image(),
                goods.getGoods_id(),
                "",
                "有人@你，你有一个惊喜还未打开~"
        );
        message.setExtraImage(goods.getGoods_image());
        mShareDialog.setMessage(message);
        // The pricing data travels to the dialog through its arguments under "SHARE_PRICE".
        mShareDialog.setArguments(bundle);
        mShareDialog.show(getSupportFragmentManager(), "SHARE");
    }

    /**
     * Also receives DismissEvent through EventBus; internal callers pass null because the argument
     * is never read. Clearing the click id with "-1" removes the row highlight.
     */
    @Subscribe
    public void dismissPopupWindow(DismissEvent events) {
        mPopupWindow.dismiss();
        mAdapter.setClickId("-1");
    }

    /**
     * @param move 0   下移  1  上移
     */
    private void goodsMove(int move) {
        HttpParams params = new HttpParams();
        // The same choice picks both the service parameter and the endpoint: 1 gives
        // Goods.GoodsMove, anything else Goods.GoodsDown.
        params.put("service", move == 1 ? "Goods.GoodsMove" : "Goods.GoodsDown");
        params.put("GoodsID", itemID);
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl(move == 1 ? "Goods.GoodsMove" : "Goods.GoodsDown"))
                .params(params);
        postRequest.execute(new JsonCallback<FzResponse<String>>() {
            @Override
            public void onSuccess(FzResponse<String> response, Call call, okhttp3.Response resp) {
                if (response.flag == FzConfig.SUCCESS) {
                    if (mPopupWindow.isShowing())
                        dismissPopupWindow(null);
                    // Success refreshes with the current params so the new order shows; no loading
                    // indicator is used for moves.
                    mCallBack.onRefresh();
                } else {
                    ToastUtils.showShortToast(response.msg);
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Listing (state 1) requires a QR code the same way sharing does; delisting (state 0) posts
     * straight away.
     */
    private void changeState(int state, String itemID) {
        if (isFinishing())
            return;
        if (state == 1) {
            if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "has_qrcode") == 0 //没有上传过二维码
            ) {
                showLoading(false);
                WxCodeSettingFragment fragment = new WxCodeSettingFragment();
                fragment.setICloseListener(new WxCodeSettingFragment.ICloseListener() {
                    @Override
                    public void confirm() {
                    }

                    @Override
                    public void cancel() {
                        // Cancelling the QR dialog still lists the item unless
                        // FORCE_UPLOAD_QRCODE_SWITCH converts to 1; loading is shown again before
                        // the request.
                        if (Utils.string2int(SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "FORCE_UPLOAD_QRCODE_SWITCH")) != 1) {
                            showLoading(true);
                            goodsChangeState(state, itemID);
                        }
                    }
                });
                fragment.show(getSupportFragmentManager(), "wx_qr_code_setting");
            } else {
                //已经有二维码
                goodsChangeState(state, itemID);
            }
        } else {
            goodsChangeState(state, itemID);
        }
    }

    private void goodsChangeState(int state, String itemID) {
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Goods.ChangeState"))
                .params("service", "Goods.ChangeState")
                .params("GoodsID", itemID)
                .params("State", state);
        postRequest.execute(new JsonCallback<FzResponse<String>>() {
            @Override
            public void onSuccess(FzResponse<String> response, Call call, okhttp3.Response resp) {
                showLoading(false);
                // The server message is shown whether or not the change succeeded.
                ToastUtils.showShortToast(response.msg);
                if (response.flag == FzConfig.SUCCESS) {
                    // Records the new state with the itemID field rather than the parameter; the
                    // two match when the call came from the menu.
                    AppDataUtils.getInstance().addBasicIdToSelect(state, GoodsSearchActivity.this.itemID);
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    // submit(true) refreshes without rereading the search box, so the edited text
                    // is not searched until the key is pressed.
                    submit(true);
                }

            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }

    private void deleteGoods(String itemID) {
        showLoading(true);
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Goods.DeleteGoods"))
                .params("service", "Goods.DeleteGoods")
                .params("GoodsID", itemID);
        postRequest.execute(new JsonCallback<FzResponse<String>>() {
            @Override
            public void onSuccess(FzResponse<String> response, Call call, okhttp3.Response resp) {
                showLoading(false);
                if (response.flag == FzConfig.SUCCESS) {
                    ToastUtils.showShortToast("删除成功！");
                    // Uses the state field set at the operation tap, since deletion takes no state
                    // of its own.
                    AppDataUtils.getInstance().addBasicIdToSelect(GoodsSearchActivity.this.state, GoodsSearchActivity.this.itemID);
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    submit(true);
                } else {
                    ToastUtils.showShortToast(response.msg);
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
     * first is false for a new search: the box text is read into Keyword and paging restarts with
     * firstLoading. It is true for a refresh with the existing params. For example, searching
     * "tea" sets Keyword to "tea"; a later delete calls submit(true) and reloads the "tea"
     * results.
     */
    private void submit(boolean first) {
        // The empty view shows loading until loadResult replaces it with content, empty or error.
        mSearchEmpty.showLoading();
        if (!first) {
            key = mSearchKey.getText().toString();
            httpParams.put("Keyword", key);
            mCallBack.firstLoading();
        } else {
            mCallBack.onRefresh();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return from another screen, such as the editor, so changes made there appear.
        mCallBack.onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // Closes any account-opening dialog left open when the merchant comes back to this screen.
        LlAuthUtils.getInstance(this).dismissDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests OkGoUtils started for this activity so their callbacks do not touch a
        // destroyed screen.
        OkGoUtils.cancelRequest(this);
    }
}
