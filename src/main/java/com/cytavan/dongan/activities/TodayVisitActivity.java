/*
 * Shows a paged list of visitors fetched from the server in a pull-to-refresh list. Refresh resets
 * mPage to 1 and load-more increments it; both then call postFind. postFind posts the page number
 * and size, and writes the result into mList, which the adapter renders. Page 1 clears the list
 * and switches between the empty view and the content view; later pages append or mark the end. On
 * failure mPage is stepped back, so the next load-more asks for the same page again.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.TodayVisitAdapter;
import com.cytavan.dongan.bean.Visit;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.recyclerview.PullLoadHeadFootRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:今日访客
 */
public class TodayVisitActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView titleName;
    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootRecyclerView mFindLaunchRv;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;

    /**
     * Names of the request parameters that carry the page index and the page size.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * 1-based page number; it is set to 1 on refresh and on retry, and moved up or down by
     * load-more and by failures.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Passed to the adapter and only changed in place (clear/addAll), never reassigned, so
     * notifyDataSetChanged reflects its contents.
     */
    private List<Visit> mList = new ArrayList<>();

    private TodayVisitAdapter todayVisitAdapter;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_today_visit);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        super.initView();
        titleName.setText("今日访客");

        todayVisitAdapter = new TodayVisitAdapter(this, mList);
        mFindLaunchRv.setAdapter(todayVisitAdapter);
    }

    @Override
    protected void initData() {
        super.initData();

        // Refresh and load-more differ only in how they change mPage before calling the same
        // request.
        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootRecyclerView.PullLoadMoreListener() {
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
        // Puts the list into its refreshing state when the screen opens.
        mFindLaunchRv.setRefreshing(true);
    }

    private void postFind() {
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Shop.VisitList"))
                .params("service", "Shop.VisitList")
                .params(mPageParams, String.valueOf(mPage))
                .params(mPageSizeParams, String.valueOf(mPageSize));

        postRequest.execute(new JsonCallback<FzResponse<List<Visit>>>() {

            @Override
            public void onSuccess(FzResponse<List<Visit>> listFzResponse, Call call, Response response) {
                showLoading(false);

                if (listFzResponse.flag == FzConfig.SUCCESS) {
                    List<Visit> tempList = listFzResponse.data;
                    // A first page resets the end-of-data mark and replaces the list; an empty
                    // first page shows the empty view instead of the list.
                    if (mPage == 1) {
                        mFindLaunchRv.setNoMore(false);
                        mList.clear();
                        if (tempList == null || tempList.size() == 0) {
                            mEmptyview.showEmpty();
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        } else {
                            if (!mEmptyview.isContent()) {
                                mEmptyview.showContent();
                            }
                            mList.addAll(tempList);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    } else {
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        // An empty later page marks the end of the data and leaves the list
                        // unchanged.
                        if (tempList == null || tempList.size() == 0) {
                            mFindLaunchRv.setNoMore("没有更多数据");
                        } else {
                            mList.addAll(tempList);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    }
                } else {
                    // A failure flag on page 1 shows the empty view. On later pages mPage is
                    // stepped back; for example, a load-more from 2 to 3 that fails returns mPage
                    // to 2, so the next load-more asks for 3 again.
                    if (mPage == 1) {
                        mEmptyview.showEmpty();
                    } else {
                        mPage--;
                    }

                    MyToast.showLongToast(listFzResponse.msg);
                    mFindLaunchRv.setPullLoadMoreCompleted();
                }
                // Runs after every server reply, success or failure flag, so the list always
                // matches mList.
                todayVisitAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
                mFindLaunchRv.setPullLoadMoreCompleted();
                // A network error steps mPage back only above page 1, then offers a retry that
                // restarts from page 1.
                if (mPage > 1) {
                    mPage--;
                }
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPage = 1;
                        postFind();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
