/*
 * Guest-mode home screen that shows a two-column staggered grid of goods, fetched page by page by
 * POSTing to the "Guest.GoodsList" service through OkGo. The YzActivity hooks set up the layout,
 * adapter and listeners. Pull-to-refresh and load-more gestures then call postFind, whose callback
 * fills the shared mList that the adapter displays. mPage tracks the page being requested and is
 * rolled back when a later page fails. EventBus subscriptions keep the settings entry in step with
 * login state and react to a login conflict with a dialog or by bringing this screen forward.
 */
package com.cytavan.dongan.guest.activities;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.guest.adapter.ShopGridGuestLayoutAdapter;
import com.cytavan.dongan.guest.dialog.AgreementGuestFragment;
import com.cytavan.dongan.guest.event.LoginEvent;
import com.cytavan.dongan.guest.http.JsonCallbackGuest;
import com.cytavan.dongan.guest.utils.ActivityCacheGuest;
import com.cytavan.dongan.guest.utils.GuestUtils;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.SpaceItemDecoration;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.gridrecyclerview.PullLoadHeadFootGridRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainGuestActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.title_txt_more)
    private TextView mTitleTxtMore;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootGridRecyclerView mFindLaunchRv;
    @ViewInject(click = "onClick", id = R.id.cart_ll)
    private LinearLayout cart_ll;
    @ViewInject(click = "onClick", id = R.id.order_ll)
    private LinearLayout order_ll;

    /**
     * Request parameter names sent alongside the page number and page size in each postFind call.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * One-based page cursor. A refresh sets it to 1 and load-more increments it before requesting.
     * A failed later page decrements it again, so if page 3 fails, mPage returns to 2 and the next
     * load-more asks for page 3 again.
     */
    private int mPage = 1;
    private int mPageSize = 20;
    private ShopGridGuestLayoutAdapter adapter;
    /**
     * The adapter is built over this list, and item clicks index into it by position. It is
     * cleared and refilled in place, so its order must match the adapter's positions.
     */
    private List<Good> mList = new ArrayList<>();

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_guest);
        // Registration is paired with the unregister in onDestroy; both subscriber methods below
        // depend on it.
        EventBus.getDefault().register(this);
        StatusBarUtil.darkMode(MainGuestActivity.this);
        StatusBarUtil.setPaddingSmart(MainGuestActivity.this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleName.setText("精选商品");
        setExitTv();
        adapter = new ShopGridGuestLayoutAdapter(MainGuestActivity.this, mList);
        // Two spans; the last SpaceItemDecoration argument is also 2, so spacing is computed for
        // the same column count.
        mFindLaunchRv.setStaggeredGridLayout(2);
        mFindLaunchRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(MainGuestActivity.this, 12),
                DensityUtils.dip2px(MainGuestActivity.this, 10), DensityUtils.dip2px(MainGuestActivity.this, 5), 0, 2));
        mFindLaunchRv.setAdapter(adapter);
        // The loading state stays until the first response switches to content or, on a page-1
        // error, to the error view.
        mEmptyview.showLoading();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Posting to the title view defers the login check until after layout, so the agreement
        // dialog appears only for a guest who is not logged in.
        mTitleName.post(new Runnable() {
            @Override
            public void run() {
                //在这里是控件已经被绘制出来了，所以宽高都有值
                if (!GuestUtils.isLogin()) {
                    isAgreement();
                }
            }
        });
        // This uses the adapter built in initView, so initView must have run before initEvent.
        adapter.setiOnclickListener(new ShopGridGuestLayoutAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position, int tag) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Only tag 1 is handled here; it opens the detail screen with the tapped good's
                // id, and any other tag is ignored.
                if (tag == 1) {
                    Intent intent = new Intent(MainGuestActivity.this, GoodsDetailGuestActivity.class);
                    intent.putExtra("GOODSID",mList.get(position).getGoods_id());
                    startActivity(intent);
                    ActivityCacheGuest.addActivity(MainGuestActivity.this);
                }

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Maps the two pull gestures onto the page cursor: refresh restarts at page 1, while
        // load-more advances one page; both then call postFind.
        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootGridRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                postFind();
            }

            @Override
            public void onLoadMore() {
                mPage++;
                postFind();
            }
        });
        mFindLaunchRv.setRefreshing(true);
    }

    private void postFind() {
        PostRequest request = (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Guest.GoodsList"))
                .params("service", "Guest.GoodsList")
                .params(mPageParams, String.valueOf(mPage))
                .params(mPageSizeParams, String.valueOf(mPageSize));
        // Captures the page this request was sent for. Suppose load-more moves mPage to 2 and then
        // a refresh sets it back to 1. The page-2 reply then carries page 2, not 1, so it is
        // ignored instead of being appended to the fresh list.
        final int page = mPage;
        request.execute(new JsonCallbackGuest<FzResponse<List<Good>>>() {
            @Override
            public void onSuccess(FzResponse<List<Good>> stringFzResponse, Call call, Response response) {
                // A response for a page other than the current one is stale and dropped.
                if (page != mPage) {
                    return;
                }
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    List<Good> data = stringFzResponse.data;
                    // Page 1 replaces the list. The no-more flag is reset first so that an earlier
                    // end-of-list state does not stick after a refresh.
                    if (mPage == 1) {
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        mFindLaunchRv.setNoMore(false);
                        mList.clear();
                        // An empty or null first page shows the "no goods yet" text through the
                        // footer rather than through the empty view.
                        if (data == null || data.size() == 0) {
                            mFindLaunchRv.setNoMore("还没有商品");
                        } else {
                            mList.addAll(data);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    } else {
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        // An empty later page marks the end of the list; unlike a failure, it
                        // leaves mPage at the value already advanced.
                        if (data == null || data.size() == 0) {
                            mFindLaunchRv.setNoMore("没有更多商品");
                        } else {
                            mList.addAll(data);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    }
                } else {
                    // A non-success flag shows the server message, stops the spinner and undoes
                    // the load-more increment, leaving the list contents unchanged.
                    MyToast.showLongToast(stringFzResponse.msg);
                    mFindLaunchRv.setPullLoadMoreCompleted();
                    if (mPage > 1) {
                        mPage--;
                    }
                }
                // This runs for every reply that is not stale, including ones with a failure flag.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Stale errors are dropped for the same reason as stale successes.
                if (page != mPage) {
                    return;
                }
                mFindLaunchRv.setPullLoadMoreCompleted();
                // An error on a later page only rolls the cursor back and keeps the loaded items.
                // Only a page-1 error replaces the grid with the retryable error view.
                if (mPage > 1) {
                    mPage--;
                    return;
                }
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying from the error view always restarts from page 1.
                        mPage = 1;
                        postFind();
                    }
                });
            }
        });
    }

    /**
     * The settings entry is visible only while logged in. The null check guards against the
     * injected view being absent.
     */
    private void setExitTv() {
        if (mTitleTxtMore != null) {
            if (GuestUtils.isLogin()) {
                mTitleTxtMore.setVisibility(View.VISIBLE);
                mTitleTxtMore.setText("设置");
            } else {
                mTitleTxtMore.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Delivered on the main thread because it touches views; any non-null LoginEvent refreshes the
     * settings entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void agreementSuc(LoginEvent message) {
        if (message != null) {
            setExitTv();
        }
    }
    /**
     * Receives every FzResponse posted on the bus; only flag 420 is acted on, and all other flags
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginConflict(FzResponse e) {
        if (e.flag == 420) {
            setExitTv();

            //判断当前activity是否在前台，如果是就弹出冲突提示框
            if (isForeground(MainGuestActivity.this, MainGuestActivity.class.getName())) {
                showConfitDialog(e.msg);
            } else {
                //如果不是在前台，跳转至当前activity
                startActivity(new Intent(MainGuestActivity.this, MainGuestActivity.class));
            }
        }
    }
    /**
     * Compares the top activity of the most recent task with className. It returns false for a
     * null context, an empty name, or an empty task list. getRunningTasks is deprecated, and on
     * newer Android it reports only the caller's own tasks.
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent one.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }
    /**
     * Kept so that repeated conflict events reuse one dialog instead of stacking new ones.
     */
    AlertDialog conflitDialog;
    private void showConfitDialog(String e) {
        // The dialog is built once, and its message is updated for each new event.
        if (conflitDialog == null) {
            // Because the dialog is not cancelable, only the confirm button closes it, and that
            // button opens the guest login dialog first.
            conflitDialog = new AlertDialog.Builder(this).setMessage(e).setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GuestUtils.loginDialog(MainGuestActivity.this);
                            dialog.dismiss();
                        }
                    }).setCancelable(false).create();
        }
        conflitDialog.setMessage(e);
        // The isShowing check prevents show from being called again on a dialog that is already
        // visible, which only gets its new message.
        if (!conflitDialog.isShowing()) {
            conflitDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Orders and cart prompt for login when the user is not logged in. Settings opens
        // directly, since its entry is shown only after login.
        switch (v.getId()) {
            case R.id.order_ll:
                if (!GuestUtils.isLogin()) {
                    GuestUtils.loginDialog(MainGuestActivity.this);
                } else {
                    startActivity(OrderDetailGuestActivity.class, false);
                }
                break;
            case R.id.cart_ll:
                if (!GuestUtils.isLogin()) {
                    GuestUtils.loginDialog(MainGuestActivity.this);
                } else {
                    startActivity(CartGuestActivity.class, false);
                }
                break;
            case R.id.title_txt_more:
                startActivity(SettingGuestActivity.class, false);
                ActivityCacheGuest.addActivity(MainGuestActivity.this);
                break;
        }
    }
    /**
     * Shows the agreement dialog under a fixed fragment tag and records this activity in
     * ActivityCacheGuest.
     */
    private void isAgreement() {
        AgreementGuestFragment mAgreementGuestFragment = new AgreementGuestFragment();
        mAgreementGuestFragment.show(getSupportFragmentManager(), "AgreementGuestFragment");
        ActivityCacheGuest.addActivity(MainGuestActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here ends event delivery to this instance once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
