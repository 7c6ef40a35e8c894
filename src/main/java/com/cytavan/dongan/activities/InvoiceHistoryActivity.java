/*
 * Shows the user's invoice history as a paged list that pulls one page at a time from the
 * "Invoice.History" endpoint and opens the detail screen when a row is tapped. The layout is set
 * first, then the view, click and data hooks run. initData starts the first page-1 request, and
 * later pulls call the same request routine with an updated page number. Responses arrive on a
 * callback that appends to or replaces the shared list, switches the empty view between loading,
 * empty, error and content, and rolls back the page number when a later page fails. Pending
 * requests are tagged with the activity so they can be cancelled when it is destroyed.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.xue.smart_rv.listener.PullLoadMoreCallback;
import com.xue.smart_rv.view.SmartRecyclerView;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.InvoiceHistoryAdapter;
import com.cytavan.dongan.bean.InvoiceHistory;
import com.cytavan.dongan.bean.InvoiceHistoryData;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * File:InvoiceHistoryActivity
 * Description: 开票历史
 */
public class InvoiceHistoryActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.smart_rv)
    private SmartRecyclerView smart_rv;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;

    /**
     * Holds mList itself, so the list is changed in place and then notifyDataSetChanged is called
     * rather than the adapter being replaced.
     */
    private InvoiceHistoryAdapter mAdapter;
    /**
     * Form field names under which the page index and page size are posted.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * Page numbering starts at 1, and page 1 is treated as a full reload that clears mList.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    private List<InvoiceHistory> mList = new ArrayList<>();

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invoice_history);
        StatusBarUtil.darkMode(this);
        // Pads the title bar area so it sits below the status bar.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("开票历史");
        mAdapter = new InvoiceHistoryAdapter(this, mList);
        smart_rv.setLinearLayout();
        smart_rv.setAdapter(mAdapter);
        // The loading indicator stays until the first response switches it to empty, error or
        // content.
        mEmptyview.showLoading();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mAdapter.setiOnclickListener(new InvoiceHistoryAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                // position indexes mList, the same list the adapter renders.
                InvoiceHistory data = mList.get(position);
                if (data == null) {
                    return;
                }
                Intent intent = new Intent(InvoiceHistoryActivity.this, InvoiceDetailActivity.class);
                // The detail screen reads the invoice id from the "InvoiceId" extra.
                intent.putExtra("InvoiceId", data.getInvoice_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        smart_rv.setOnPullLoadMoreListener(new PullLoadMoreCallback() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // A refresh always restarts from page 1, so the success handler clears the list
                // before adding rows.
                mPage = 1;
                postFind();
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // The page advances before the request and is moved back if the request fails.
                mPage++;
                postFind();
            }
        });

        // Loads the first page once the listener is registered.
        mPage = 1;
        postFind();

    }

    /**
     * @Des 获取开票历史信息
     */
    private void postFind() {
        // A snapshot of the page this request is for, compared with mPage when the answer comes
        // back.
        final int page = mPage;
        OkGo.post(BaseUrlUtils.baseUrl("Invoice.History"))
                .tag(this)
                .params(mPageParams, mPage + "")
                .params(mPageSizeParams, mPageSize + "")
                .execute(new JsonCallback<FzResponse<InvoiceHistoryData>>() {
                    @Override
                    public void onSuccess(FzResponse<InvoiceHistoryData> response, Call call, Response response1) {
                        // A later page answered after a refresh is stale and dropped.
                        if (page != mPage) {
                            return;
                        }
                        if (response.flag == FzConfig.SUCCESS) {
                            InvoiceHistoryData data = response.data;
                            // With null data the indicators are completed and the method returns
                            // before notifyDataSetChanged.
                            if (data == null) {
                                if (mPage == 1) {
                                    mEmptyview.showEmpty();
                                }
                                smart_rv.setFreshCompleted();
                                smart_rv.setPullLoadMoreCompleted();
                                return;
                            }

                            // 取数据
                            List<InvoiceHistory> invoices = data.getList();
                            // Page 1 replaces the list. For example, a refresh that returns 4
                            // invoices leaves mList holding exactly those 4.
                            if (mPage == 1) {
                                mList.clear();
                                smart_rv.setFreshCompleted();

                                // An empty first page shows the empty view and leaves the
                                // load-more state untouched.
                                if (invoices == null || invoices.size() == 0) {
                                    mEmptyview.showEmpty();
                                } else {
                                    // 列表数据
                                    if (!mEmptyview.isContent()) {
                                        mEmptyview.showContent();
                                    }
                                    mList.addAll(invoices);

                                    smart_rv.setPullLoadMoreCompleted();
                                }

                            } else {
                                if (!mEmptyview.isContent()) {
                                    mEmptyview.showContent();
                                }
                                // 加载更多
                                if (invoices == null || invoices.size() == 0) {
                                    // An empty later page marks the end of the list and keeps
                                    // mPage at the page that came back empty.
                                    smart_rv.setNoMore();
                                } else {
                                    // 列表数据
                                    mList.addAll(invoices);
                                    smart_rv.setPullLoadMoreCompleted();
                                }
                            }


                        } else {
                            // On a failure flag, page 1 shows the empty view, and a later page
                            // steps mPage back. For example, if mPage goes from 2 to 3 and then
                            // fails, it returns to 2, so the next load-more asks for page 3 again.
                            if (mPage == 1) {
                                mEmptyview.showEmpty();
                            } else {
                                mPage--;
                            }
                            MyToast.showLongToast(response.msg);
                            smart_rv.setFreshCompleted();
                            smart_rv.setPullLoadMoreCompleted();

                        }
                        // Runs after both the success and failure-flag branches, so the list shows
                        // any rows that were added or cleared.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Same stale-response check as onSuccess.
                        if (page != mPage) {
                            return;
                        }
                        smart_rv.setPullLoadMoreCompleted();
                        // A network error on a later page keeps the rows already shown and only
                        // steps the page back.
                        if (mPage > 1) {
                            mPage--;
                            return;
                        }
                        // A first-page error shows the error view, and tapping it asks the list to
                        // refresh automatically.
                        mEmptyview.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                smart_rv.autoRefresh();
                            }
                        });
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page visit that onResume began, keyed by the class's simple name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still in flight that carry this activity's tag, so their callbacks do
        // not touch destroyed views.
        OkGo.getInstance().cancelTag(this);
    }
}
