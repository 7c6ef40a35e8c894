/*
 * Loads a paged list into a pull-to-refresh view and its adapter, acting as the view's refresh and
 * load-more listener and as the OkGo callback for its own requests. firstLoading resets to page 1,
 * cancels requests tagged with this object and sends the first page, while onLoadMoreRequested
 * sends the next page. onSuccess replaces the rows for page 1 or appends them for later pages, and
 * advances mPage only when rows came back. mPage, hasMore and mParams are shared by every request.
 * UI mode changes go through loadResult, an empty hook that subclasses override.
 */
package com.cytavan.dongan.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.LogUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.view.MyToast;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RefreshViewCallBack<T> extends JsonCallback<T> implements SwipeRefreshLayout.OnRefreshListener, BaseRefreshQuickAdapter.RequestLoadMoreListener {
    public final static int MODE_START = 0;// 开始请求
    public final static int MODE_NODATA = 1;// 空白页面
    public final static int MODE_ERROR = 2;// 错误页面
    public final static int MODE_SUCCESS = 3;// 成功页面
    public final static int MODE_REFRESH = 4;// 刷新
    /**
     * Page number sent by the next request; it grows by one only after a successful page that
     * carried rows.
     */
    private int mPage = 1;
    /**
     * The four-argument constructor passes 10, so this default of 5 only holds when a caller never
     * sets a size.
     */
    private int mPageSize = 5;
    private String url;
    private boolean showDialog = true;
    private BaseRefreshQuickAdapter mAdapter;
    private PulltoRefreshView mRefreshView;
    private HttpParams mParams;
    private Context mContext;
    /**
     * Keys under which page and page size are sent; change them with the setters before loading if
     * the server expects other names.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * Chooses POST or GET in startLoading; both send the same params and tag.
     */
    private boolean isPost = true;
    /**
     * Becomes false once a successful response has no rows; startLoading then sends nothing until
     * firstLoading sets it back to true.
     */
    private boolean hasMore = true;

    /**
     * Registers this object as both listeners on refreshView, so refreshView must not be null
     * here; mParams starts empty.
     */
    public RefreshViewCallBack(Context context, int page, int pageSize, String url, BaseRefreshQuickAdapter adapter, PulltoRefreshView refreshView, boolean showdialog) {
        super();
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

    /**
     * Starts at page 1 with 10 rows per page and showDialog set to true.
     */
    public RefreshViewCallBack(Context context, String url, BaseRefreshQuickAdapter adapter, PulltoRefreshView refreshView) {
        this(context, 1, 10, url, adapter, refreshView, true);
    }


    /**
     * Subclasses get MODE_REFRESH before the page-1 request goes out.
     */
    @Override
    public void onRefresh() {
        loadResult(MODE_REFRESH, null);
        firstLoading();
    }

    @Override
    public void onLoadMoreRequested() {//加载更多
        // With no more pages, the footer is ended and the spinner is stopped 500 ms later; new
        // Handler() posts to the looper of the calling thread, which the log line reports on.
        if (!hasMore) {
            mAdapter.loadMoreEnd(true);
            LogUtils.e("currentThread", (Thread.currentThread() == Looper.getMainLooper().getThread()) + "");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshComplete();
                }
            }, 500);
        } else
            startLoading();
    }

    public void firstLoading() {
        setPage(1);
        hasMore = true;
        // A later page still in flight would land on the fresh first page.
        OkGo.getInstance().cancelTag(this);
        startLoading();
        // A swipe already shows the spinner, so it is only switched on for calls made in code.
        if (!mRefreshView.isRefreshing())
            mRefreshView.setRefreshing(true);
    }

    public void startLoading() {
        // Guards against requesting a page past the last one with rows.
        if (!hasMore) return;

        // put replaces the previous page values in the same map, so every call sends the current
        // page, while other params added through getParams stay for later pages.
        mParams.put(getPageParams(), String.valueOf(getPage()));
        mParams.put(getPageSizeParams(), String.valueOf(getPageSize()));


        if (isPost) {
            OkGo.<T>post(getUrl())
                    .params(getParams())
                    .tag(this)
                    .execute(this);
        } else {
            OkGo.<T>get(getUrl())
                    .params(getParams())
                    .tag(this)
                    .execute(this);
        }
    }

    @Override
    public void onSuccess(T t, Call call, Response response) {
        // Only a FzResponse result is handled; a result of any other type changes nothing here.
        List data;
        if (t instanceof FzResponse) {
            FzResponse<T> fzResponse = (FzResponse<T>) t;
            if (fzResponse.flag == FzConfig.SUCCESS) {
                // hasMore starts false and is set true only for a page with rows, so one empty
                // page ends paging.
                data = (List) fzResponse.data;
                hasMore = false;
                // Example: page 1 with 10 rows calls replaceAll, sets hasMore and moves mPage to
                // 2; if page 2 is then empty, MODE_SUCCESS is kept, hasMore stays false and
                // loadMoreEnd(false) runs.
                if (getPage() == 1) {
                    if (data == null || data.size() == 0) {
                        loadResult(MODE_NODATA, null);
                    } else {
                        mAdapter.replaceAll(data);
                        loadResult(MODE_SUCCESS, null);
                        hasMore = true;
                    }
                } else {//加载更多
                    if (data == null || data.size() == 0) {
                        loadResult(MODE_SUCCESS, null);
                    } else {
                        mAdapter.addData(data);
                        loadResult(MODE_SUCCESS, null);
                        hasMore = true;
                    }
                }
                if (hasMore) {
                    mAdapter.loadMoreComplete();
                    mPage++;
                } else {
                    if (getPage() != 1) {
                        mAdapter.loadMoreEnd(false);
                    } else {
                        mAdapter.loadMoreEnd(true);
                    }
                }
                refreshComplete();
            } else {
                if (getPage() != 1) {
                    mAdapter.loadMoreEnd(false);
                    MyToast.showLongToast(fzResponse.msg);
                    refreshComplete();
                } else {
                    mAdapter.loadMoreEnd(true);
                    MyToast.showLongToast(fzResponse.msg);
                    refreshComplete();
                    loadResult(MODE_ERROR, null);
                }
            }
        }

    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        // The parent handler runs before the footer and the spinner are updated.
        super.onError(call, response, e);
        // A later page shows loadMoreFail under the rows it keeps; MODE_ERROR is for page 1.
        if (getPage() != 1) {//加载更多的时候出错
            // mPage is not advanced, so the next load-more asks for the same page again.
            mAdapter.loadMoreFail();
            refreshComplete();
            return;
        }
        refreshComplete();
        loadResult(MODE_ERROR, e);
    }

    private void refreshComplete() {
        if (null != mRefreshView) {
            mRefreshView.setRefreshing(false);
        }
    }

    public boolean isPost() {
        return isPost;
    }

    public void setPost(boolean post) {
        isPost = post;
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

    /**
     * Replaces the whole map; the page keys are added to whichever map is current at the next
     * startLoading.
     */
    public void setParams(HttpParams params) {
        mParams = params;
    }

    public int getPage() {
        return mPage;
    }

    /**
     * Does not reset hasMore; firstLoading does both.
     */
    public void setPage(int page) {
        mPage = page;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public String getPageParams() {
        return mPageParams;
    }

    public void setPageParams(String pageParams) {
        mPageParams = pageParams;
    }

    public String getPageSizeParams() {
        return mPageSizeParams;
    }

    public void setPageSizeParams(String pageSizeParams) {
        mPageSizeParams = pageSizeParams;
    }

    /**
     * Cancels every request tagged with this callback, the same tag that startLoading and
     * firstLoading use.
     */
    public void cancel() {
        OkGo.getInstance().cancelTag(this);
    }
    /**
     * Empty hook for subclasses to switch the page state by mode; only onError passes an
     * exception, every other call passes null.
     */
    public void loadResult(int loadMode, Exception e) {
    }
}
