/*
 * Paging controller for an order list, wired to a PulltoRefreshView for pull-to-refresh and
 * load-more. Each load posts the page index and size with the other stored params and parses the
 * reply as FzResponse<OrderListData>. It replaces the adapter's items on page 1, appends them on
 * later pages, then advances the page. Outcomes go to loadResult, an empty hook that subclasses
 * override. A request sequence number, advanced by firstLoading, drops replies from loads started
 * before the latest refresh.
 */
package com.cytavan.dongan.http;

import android.content.Context;
import android.os.Handler;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.bean.OrderListData;
import com.cytavan.dongan.bean.ShopOrderItem;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public  class AllOrderCallBack implements SwipeRefreshLayout.OnRefreshListener, BaseRefreshQuickAdapter.RequestLoadMoreListener {

    /**
     * Result codes passed to loadResult. NO_MORE is sent only outside query mode, when the history
     * flag is 1 and no page follows.
     */
    public static final int MODE_START = 0;
    public static final int MODE_NODATA = 1;
    public static final int MODE_ERROR = 2;
    public static final int MODE_SUCCESS = 3;
    public static final int MODE_REFRESH = 4;
    public static final int NO_MORE = 5;

    private Context mContext;
    private HttpParams mParams;
    private String url;
    private int mPage = 1;
    private int mPageSize = 5;
    private boolean showDialog = true;
    /**
     * Names of the POST fields that carry the page index and page size. Use the setters to change
     * them before loading.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    private BaseRefreshQuickAdapter mAdapter;
    private PulltoRefreshView mRefreshView;

    /**
     * Becomes false when a successful page brings no items and stays false until firstLoading.
     * While it is false, startLoading sends nothing.
     */
    private boolean hasMore=true;
    /**
     * Each request captures this value, and any reply whose captured value no longer matches is
     * ignored. A late page from before a refresh therefore cannot land on the new list.
     */
    private int mRequestSeq;

    public AllOrderCallBack(Context context, int page, int pageSize, String url, BaseRefreshQuickAdapter adapter, PulltoRefreshView refreshView, boolean showdialog) {
        mPage = page;
        this.url = url;
        mPageSize = pageSize;
        mContext = context;
        mAdapter = adapter;
        mRefreshView = refreshView;
        showDialog = showdialog;
        mParams = new HttpParams();
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setOnLoadMoreListener(this);
    }

    public AllOrderCallBack(Context context, String url, BaseRefreshQuickAdapter adapter, PulltoRefreshView refreshView) {
        // Starts at page 1 with 10 items per page.
        this(context, 1, 10, url, adapter, refreshView, true);
    }

    @Override
    public void onRefresh() {
        loadResult(MODE_REFRESH, null);
        firstLoading();
    }


    /**
     * Empty hook for subclasses. It receives the MODE_* codes and, for MODE_ERROR, the exception.
     */
    public void loadResult(int resultMode, Exception e) {
    }

    @Override
    public void onLoadMoreRequested() {
        // With no more pages, it closes the load-more footer and stops the refresh spinner 500 ms
        // later. The Handler is bound to the calling thread's looper.
        if (!hasMore) {
            mAdapter.loadMoreEnd(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshComplete();
                }
            }, 500);
        } else {
            startLoading();
        }

    }

    /**
     * Page and hasMore are reset and the sequence advanced before startLoading. The new request
     * therefore reads page 1 and captures the new sequence.
     */
    public void firstLoading() {
        setPage(1);
        hasMore = true;
        mRequestSeq++;
        startLoading();
        if (!mRefreshView.isRefreshing()) {
            mRefreshView.setRefreshing(true);
        }
    }

    public void startLoading() {
        if (!hasMore) {
            return;
        }
        // mParams is reused between calls. The page fields are overwritten each time, while
        // anything else callers put in through getParams stays.
        mParams.put(getPageParams(), String.valueOf(getPage()));
        mParams.put(getPageSizeParams(), String.valueOf(getPageSize()));
        PostRequest request =  OkGo.post(getUrl())
                .params(mParams)
                .tag(this);
        final int seq = mRequestSeq;
        request.execute(new JsonCallback<FzResponse<OrderListData>>() {
            @Override
            public void onSuccess(FzResponse<OrderListData> listFzResponse, Call call, Response response) {
                if (seq != mRequestSeq) {
                    return;
                }
                if (listFzResponse.flag == FzConfig.SUCCESS) {
                    OrderListData itemList = listFzResponse.data;
                    if(itemList==null){
                        loadResult(MODE_NODATA, null);
                        refreshComplete();
                        return;
                    }
                    // query_history_order is converted with Utils.string2int. Only a value of 1
                    // changes the end-of-list handling below.
                    int queryHistoryFlag = Utils.string2int(itemList.getQuery_history_order());
                    List<ShopOrderItem> list =itemList.getList();
                    // Assume this is the last page, then reopen paging only if items arrived. A
                    // short but non-empty page keeps paging open, and the next, empty page ends
                    // it. Example with size 10: page 1 returns 10 items, so replaceAll runs and
                    // the page becomes 2. Page 2 then returns 0 items, so hasMore goes false and
                    // loadMoreEnd(false) is called.
                    hasMore = false;
                    if (mPage == 1) {
                        if (list == null || list.size() == 0) {
                            mAdapter.replaceAll(new ArrayList<>());
                            loadResult(MODE_NODATA, null);
                        } else {
                            mAdapter.replaceAll(list);
                            loadResult(MODE_SUCCESS, null);
                            hasMore = true;
                        }
                    } else {
                        if (list == null || list.size() == 0) {
                            loadResult(MODE_SUCCESS, null);
                        } else {
                            mAdapter.addData(list);
                            loadResult(MODE_SUCCESS, null);
                            hasMore = true;
                        }
                    }
                    if (hasMore) {
                        mAdapter.loadMoreComplete();
                        // The page advances only after a successful non-empty page, so a failed
                        // load-more retries the same page.
                        mPage++;
                    } else {
                        // At the end of the list, loadMoreEnd gets true on page 1 and false on
                        // later pages. Outside query mode, a history flag of 1 always passes true
                        // and also reports NO_MORE.
                        if(isQuery){
                            if (getPage() != 1) {
                                mAdapter.loadMoreEnd(false);
                            } else {
                                mAdapter.loadMoreEnd(true);
                            }
                        }else{
                            if(queryHistoryFlag==1){
                                mAdapter.loadMoreEnd(true);
                                loadResult(NO_MORE, null);
                            }else{
                                if (getPage() != 1) {
                                    mAdapter.loadMoreEnd(false);
                                } else {
                                    mAdapter.loadMoreEnd(true);
                                }
                            }
                        }

                    }
                    refreshComplete();
                } else {
                    // On a failed flag for page 1, the spinner is stopped and
                    // loadResult(MODE_NODATA) is called.
                    if (getPage() != 1) {
                        mAdapter.loadMoreEnd(false);
                        MyToast.showLongToast(listFzResponse.msg);
                        refreshComplete();
                    } else {
                        mAdapter.loadMoreEnd(true);
                        MyToast.showLongToast(listFzResponse.msg);
                        refreshComplete();
                        loadResult(MODE_NODATA, null);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The parent's onError runs before the sequence check, so it also runs for stale
                // replies.
                super.onError(call, response, e);
                if (seq != mRequestSeq) {
                    return;
                }
                if (getPage() != 1) {
                    mAdapter.loadMoreFail();
                    refreshComplete();
                    return;
                }
                refreshComplete();
                loadResult(MODE_ERROR, e);
            }
        });
    }

    private boolean isQuery;
    public void setQuery(boolean query) {
        isQuery = query;
    }

    private void refreshComplete() {
        if (mRefreshView != null) {
            mRefreshView.setRefreshing(false);
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HttpParams getParams() {
        return mParams;
    }

    public void setParams(HttpParams mParams) {
        this.mParams = mParams;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int mPage) {
        this.mPage = mPage;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    public String getPageParams() {
        return mPageParams;
    }

    public void setPageParams(String mPageParams) {
        this.mPageParams = mPageParams;
    }

    public String getPageSizeParams() {
        return mPageSizeParams;
    }

    public void setPageSizeParams(String mPageSizeParams) {
        this.mPageSizeParams = mPageSizeParams;
    }


    /**
     * Cancels every request sent by startLoading, since each one is tagged with this instance.
     */
    public void cancel(){
        OkGo.getInstance().cancelTag(this);
    }

}
