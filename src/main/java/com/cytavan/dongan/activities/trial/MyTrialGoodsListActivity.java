/*
 * Shows the user's trial goods as a paged list with a header banner and an empty-state view.
 * initData wires pull-to-refresh and load-more to mPage, and postFind sends PageIndex and
 * PageSize. On page 1 it replaces the list, header text and empty view; on later pages it appends
 * rows or marks the end. If a request fails, mPage steps back so a retry asks for the same page.
 * Adapter callbacks use the tapped position in mList to open order detail, report submission or
 * report detail. Adapter-requested reloads and TrialListRefresh events restart from page 1, and
 * onDestroy cancels requests, unregisters and clears the adapter's countdowns.
 */
package com.cytavan.dongan.activities.trial;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.xue.smart_rv.listener.PullLoadMoreCallback;
import com.xue.smart_rv.view.SmartRecyclerView;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.OrderDetailActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.MyTrialGoodsListAdapter;
import com.cytavan.dongan.bean.MyTrialData;
import com.cytavan.dongan.bean.MyTrialGoods;
import com.cytavan.dongan.event.TrialListRefresh;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的试用商品列表
 */

public class MyTrialGoodsListActivity extends YzActivity {

    /**
     * Tapping it simply closes this screen.
     */
    @ViewInject(click = "onClick", id = R.id.confirm_tv)
    private TextView confirm_tv;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.smart_rv)
    private SmartRecyclerView smart_rv;
    /**
     * Shown instead of smart_rv when the first page comes back empty.
     */
    @ViewInject(id = R.id.empty_ll)
    private LinearLayout empty_ll;

    /**
     * Header banner; it is hidden whenever the first page's top text is empty.
     */
    private LinearLayout item_ll;
    private TextView head_tv;

    private MyTrialGoodsListAdapter mAdapter;
    private View mHeaderView;

    /**
     * Page to request next. Load-more raises it before the request and a failure lowers it back,
     * e.g. page 2 → load-more asks 3 → error → back to 2.
     */
    private int mPage = 1;      //默认为第一页
    private int mPageSize = 10; //默认每页10条
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";

    /**
     * Reused by every request; both page keys are overwritten each time rather than added again.
     */
    private HttpParams httpParams = new HttpParams();
    /**
     * Shared with the adapter, which renders it, and with the click callbacks, which index into it
     * by position.
     */
    private List<MyTrialGoods> mList = new ArrayList<>();


    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_trial_goods_list);
        EventBus.getDefault().register(this);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }


    @Override
    protected void initView() {
        mTitleName.setText("我的试用商品");
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.head_my_trial_list, null);
        item_ll = mHeaderView.findViewById(R.id.item_ll);
        head_tv = mHeaderView.findViewById(R.id.head_tv);

        //头部宽度撑满屏幕
        int mScreenWidth = new DisplayTool().getwScreen();

        ViewGroup.LayoutParams layoutParams = item_ll.getLayoutParams();
        layoutParams.width = mScreenWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        item_ll.setLayoutParams(layoutParams);

        mAdapter = new MyTrialGoodsListAdapter(this, mList);
        smart_rv.setLinearLayout();
        smart_rv.setAdapter(mAdapter);
        smart_rv.addHeadView(mHeaderView);
    }

    @Override
    protected void initEvent() {
        // Every callback indexes mList by the adapter position, so that position must be inside
        // mList. onCommit and onEdit both open SubmitTrialActivity with only the report id.
        mAdapter.setiOnclickListener(new MyTrialGoodsListAdapter.IOnclickListener() {
            @Override
            public void onOrder(int position) {
                MyTrialGoods bean = mList.get(position);
                if (bean != null) {
                    Intent intent = new Intent(MyTrialGoodsListActivity.this, OrderDetailActivity.class);
                    intent.putExtra("OrderIdCrypto", bean.getOrder_id_crypto());
                    startActivity(intent);
                }
            }

            @Override
            public void onCommit(int position) {
                MyTrialGoods bean = mList.get(position);
                if (bean != null) {
                    Intent intent = new Intent(MyTrialGoodsListActivity.this, SubmitTrialActivity.class);
                    intent.putExtra("ReportID", bean.getReport_id());
                    startActivity(intent);
                }
            }

            @Override
            public void onLook(int position) {
                MyTrialGoods bean = mList.get(position);
                if (bean != null) {
                    Intent intent = new Intent(MyTrialGoodsListActivity.this, MyTrialDetailActivity.class);
                    intent.putExtra("ReportID", bean.getReport_id());
                    startActivity(intent);
                }
            }

            @Override
            public void onEdit(int position) {
                MyTrialGoods bean = mList.get(position);
                if (bean != null) {
                    Intent intent = new Intent(MyTrialGoodsListActivity.this, SubmitTrialActivity.class);
                    intent.putExtra("ReportID", bean.getReport_id());
                    startActivity(intent);
                }
            }

            // A reload requested by the adapter restarts at page 1, which replaces the whole list
            // and the header.
            @Override
            public void onFresh() {
                mPage = 1;
                postFind();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        smart_rv.setOnPullLoadMoreListener(new PullLoadMoreCallback() {
            public void onRefresh() {
                super.onRefresh();
                mPage = 1;
                postFind();
            }

            public void onLoadMore() {
                super.onLoadMore();
                // Incremented before the request; postFind rolls it back if the request fails.
                mPage++;
                postFind();
            }
        });
        // Starts from page 1 even if mPage was changed earlier.
        mPage = 1;
        postFind();
    }


    /**
     * 获取我的试用商品
     */
    private void postFind() {
        // Both values are sent as strings, e.g. PageIndex "3", PageSize "10".
        httpParams.put(mPageParams, String.valueOf(mPage));  //当前页
        httpParams.put(mPageSizeParams, String.valueOf(mPageSize)); //每页多少条
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Selection.MyTrial"))
                .tag(this)
                .params(httpParams))
                .execute(new JsonCallback<FzResponse<MyTrialData>>() {
                    @Override
                    public void onSuccess(FzResponse<MyTrialData> fzResponse, Call call, Response response) {
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            MyTrialData data = fzResponse.data;
                            // A success with no data returns early, leaving the list and the
                            // header unchanged.
                            if (data == null) return;
                            List<MyTrialGoods> listData = data.getList();
                            // Page 1 rebuilds the screen; any later page only appends.
                            if (mPage == 1) {

                                if (TextUtils.isEmpty(data.getTop_text())) {
                                    item_ll.setVisibility(View.GONE);
                                } else {
                                    item_ll.setVisibility(View.VISIBLE);
                                    head_tv.setText(data.getTop_text());
                                }

                                // Cleared before refilling, so a refresh replaces rows instead of
                                // duplicating them.
                                mList.clear();
                                smart_rv.setFreshCompleted();

                                // An empty first page swaps the list out for empty_ll.
                                if (listData == null || listData.size() == 0) {
                                    empty_ll.setVisibility(View.VISIBLE);
                                    smart_rv.setVisibility(View.GONE);
                                } else {
                                    empty_ll.setVisibility(View.GONE);
                                    smart_rv.setVisibility(View.VISIBLE);
                                    mList.addAll(listData);
                                    smart_rv.setPullLoadMoreCompleted();
                                }

                            } else {
                                // An empty later page marks the end of the list; mPage is not
                                // rolled back here.
                                if (listData == null || listData.size() == 0) {
                                    smart_rv.setNoMore();
                                } else {
                                    mList.addAll(listData);
                                    smart_rv.setPullLoadMoreCompleted();
                                }
                            }

                        } else {
                            MyToast.showLongToast(fzResponse.msg);
                            smart_rv.setFreshCompleted();
                            smart_rv.setPullLoadMoreCompleted();
                            // Rolls back a load-more page number. Page 1 stays at 1 so it is never
                            // decremented below 1.
                            if (mPage > 1) {
                                mPage--;
                            }
                        }
                        // Runs after both success and failure replies, so the adapter always
                        // reflects the current mList.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        smart_rv.setPullLoadMoreCompleted();
                        // Same rollback for network or parse errors, keeping the next load-more on
                        // the page that failed.
                        if (mPage > 1) {
                            mPage--;
                        }
                    }
                });
    }

    /**
     * Any posted TrialListRefresh reloads the list from page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(TrialListRefresh event) {
        mPage = 1;
        postFind();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.confirm_tv: {
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end are paired by the same simple class name in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        // Lets the adapter release its countdowns once the screen is being destroyed.
        mAdapter.clearCountDown();
    }
}
