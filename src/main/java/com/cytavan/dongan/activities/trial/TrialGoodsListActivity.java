/*
 * Shows a paged two-column grid of trial goods loaded by POST from the "Selection.TrialGoods"
 * endpoint. The first load, pull-to-refresh, load-more and an EventBus TrialListRefresh event all
 * set or advance the shared page counter mPage and then call postFind. Its callback replaces mList
 * on page 1 and appends on later pages, then notifies the adapter. On failure it steps mPage back,
 * so the next load-more asks for the same page again. Tapping an item opens the goods detail, or
 * first shows a reminder dialog when the last response asks for one.
 */
package com.cytavan.dongan.activities.trial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.GoodsDetailActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.ShopGridLayoutAdapter;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.TrialGoods;
import com.cytavan.dongan.dialog.TrialGoodsRemindDialogFragment;
import com.cytavan.dongan.event.TrialListRefresh;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.SpaceItemDecoration;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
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

public class TrialGoodsListActivity extends YzActivity implements View.OnClickListener {

    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;//标题
    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootGridRecyclerView mFindLaunchRv;
    @ViewInject(click = "onClick", id = R.id.title_more)
    private LinearLayout titleMoreLl;//我的试用
    @ViewInject(id = R.id.title_txt_more)
    private TextView title_txt_more;
    private ShopGridLayoutAdapter adapter;
    private Activity yzActivity;

    /**
     * Names of the POST parameters that carry the page index and page size.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * One-based index of the page the next postFind call requests; shared by every load path.
     */
    private int mPage = 1;
    private int mPageSize = 20;
    /**
     * Handed to the adapter in initView; postFind changes it in place with clear and addAll and
     * never reassigns it.
     */
    private List<Good> mList = new ArrayList<>();
    /**
     * Last non-null response body; item clicks read its modal settings, so it reflects whichever
     * page loaded most recently.
     */
    private TrialGoods trialGoods;

    @Override
    protected void fzOnCreate(Bundle fzSavedInstanceState) {
        setContentView(R.layout.trial_goods_list_activity);
        // Paired with the unregister call in onDestroy so the bus drops this activity when it is
        // destroyed.
        EventBus.getDefault().register(this);
        yzActivity = this;
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    /**
     * Delivered on the main thread, so postFind and its later view updates start from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(TrialListRefresh event) {
        mPage = 1;
        postFind();
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleName.setText("试用商品");
        title_txt_more.setText("我的试用");
        adapter = new ShopGridLayoutAdapter(yzActivity, mList);
        mFindLaunchRv.setStaggeredGridLayout(2);
        mFindLaunchRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(yzActivity, 12f), DensityUtils.dip2px(this, 10f), DensityUtils.dip2px(this, 5f), 0, 2));
        mFindLaunchRv.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Relies on the adapter created in initView, so initView must have run before this.
        adapter.setiOnclickListener(new ShopGridLayoutAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position, int tag) {
                // Ignores a tap that follows the previous one too quickly, so one tap doesn't open
                // two screens.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Only tag 1 is handled; any other tag does nothing.
                if (tag == 1) {
                    // Stays null until a successful response with data arrives, so taps before the
                    // first load are ignored.
                    if (trialGoods == null) {
                        return;
                    }
                    // show_modal is parsed as an int: "0" opens the detail screen directly, while
                    // "1" shows the reminder dialog with modal_tips as its message.
                    if (Utils.string2int(trialGoods.getShow_modal()) == 0) {
                        GoodsDetailActivity.navigateGoodsDetailPosition(yzActivity, mList.get(position).getGoods_id(), position);
                    } else {
                        TrialGoodsRemindDialogFragment remindFragment = new TrialGoodsRemindDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("MSG", trialGoods.getModal_tips());
                        remindFragment.setArguments(bundle);
                        remindFragment.setICloseListener(new TrialGoodsRemindDialogFragment.ICloseListener() {
                            @Override
                            public void confirm() {
                                // An empty or "0" modal_param routes to the user's trial list; any
                                // other value, such as "57", is passed to SubmitTrialActivity as
                                // ReportID "57".
                                if (TextUtils.isEmpty(trialGoods.getModal_param()) || TextUtils.equals(trialGoods.getModal_param(), "0")) {
                                    //我的试用申请
                                    Intent intent = new Intent(TrialGoodsListActivity.this, MyTrialGoodsListActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(TrialGoodsListActivity.this, SubmitTrialActivity.class);
                                    intent.putExtra("ReportID", trialGoods.getModal_param());
                                    startActivity(intent);
                                }
                            }
                        });
                        remindFragment.show(getSupportFragmentManager(), "TrialGoodsRemindDialogFragment");
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootGridRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                mPage = 1;
                postFind();
            }

            @Override
            public void onLoadMore() {
                // The counter is advanced before the request; the failure paths in postFind step
                // it back.
                mPage++;
                postFind();
            }
        });
        // Starts the first page behind the empty view's loading state.
        initTodayNew();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_more:
                Intent intent = new Intent(TrialGoodsListActivity.this, MyTrialGoodsListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 加载试用商品第一页
     */
    private void initTodayNew() {
        mEmptyview.showLoading();
        mPage = 1;
        postFind();
    }

    private void postFind() {
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Selection.TrialGoods"))
                .params(mPageParams, String.valueOf(mPage))
                .params(mPageSizeParams, String.valueOf(mPageSize));
        postRequest.execute(new JsonCallback<FzResponse<TrialGoods>>() {
            @Override
            public void onSuccess(FzResponse<TrialGoods> response, Call call, Response response1) {
                // flag and msg come from the server body; a transport failure goes to onError
                // instead.
                if (response.flag == FzConfig.SUCCESS) {
                    trialGoods = response.data;
                    if (trialGoods == null) {
                        return;
                    }
                    List<Good> list = trialGoods.getList();
                    // Page 1 clears the no-more state and the old items, so a refresh replaces the
                    // list rather than appending to it.
                    if (mPage == 1) {
                        mFindLaunchRv.setNoMore(false);
                        mList.clear();
                        // An empty first page shows the empty message, which still allows
                        // pull-to-refresh.
                        if (list == null || list.size() == 0) {
                            mEmptyview.showEmptyAndPullRefresh("暂无试用商品");
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        } else {
                            if (!mEmptyview.isContent()) {
                                mEmptyview.showContent();
                            }
                            mList.addAll(list);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    } else {
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        // An empty later page ends paging with the no-more message and leaves the
                        // items already shown.
                        if (list == null || list.size() == 0) {
                            mFindLaunchRv.setNoMore("没有更多试用商品");
                        } else {
                            mList.addAll(list);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    }
                } else {
                    MyToast.showLongToast(response.msg);
                    mFindLaunchRv.setPullLoadMoreCompleted();
                    // Steps the counter back so a retry asks for the same page: if page 3 is
                    // rejected, mPage goes back to 2 and the next load-more asks for 3 again.
                    if (mPage > 1) {
                        mPage--;
                    }
                }
                // Runs after both the success and the rejected branches, so the grid always
                // matches mList.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mFindLaunchRv.setPullLoadMoreCompleted();
                // A failed later page only rolls back the counter and keeps the items already
                // shown; only a failed first page swaps the content for the error view with retry.
                if (mPage > 1) {
                    mPage--;
                    return;
                }
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry always restarts from the first page.
                        mPage = 1;
                        postFind();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same simple class name, so each visible
        // period is recorded as one page view.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
