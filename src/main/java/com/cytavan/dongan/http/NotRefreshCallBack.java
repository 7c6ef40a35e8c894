/*
 * Drives a paged list: it sends page and page-size parameters, fills a BaseRefreshQuickAdapter
 * with each page from an FzResponse, and tells the adapter whether more can load. firstLoading
 * resets to page 1, and onLoadMoreRequested asks for the next page. onSuccess advances mPage only
 * when a full page arrived. The instance is both the request tag and the OkGo callback, so
 * cancel() stops its own requests, and JsonCallback signs each one before sending.
 */
package com.cytavan.dongan.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.LogUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.cytavan.dongan.view.MyToast;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 通用列表加载类
 */
public class NotRefreshCallBack<T> extends JsonCallback<T> implements SwipeRefreshLayout.OnRefreshListener, BaseRefreshQuickAdapter.RequestLoadMoreListener {
    // 添加数据有4种状态 1.启动请求 2.数据为空 3.加载失败 4.成功
    public static final int MODE_START = 0;
    public static final int MODE_NODATA = 1;
    public static final int MODE_ERROR = 2;
    public static final int MODE_SUCCESS = 3;
    private String url;
    private Context mContext;
    private BaseRefreshQuickAdapter mAdapter;
    private HttpParams mParams;
    private RecyclerView mRefreshView;
    /**
     * Next page to request; it rises by one only after a full page arrives.
     */
    private int mPage = 1;
    /**
     * Both constructors overwrite these defaults; the short constructor uses page 1 and page size
     * 10.
     */
    private int mPageSize = 5;
    private boolean showDialog = true;
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    private boolean isPost = true;
    /**
     * False once a page comes back shorter than mPageSize; startLoading sends nothing while it is
     * false.
     */
    private boolean hasMore =true;

    public NotRefreshCallBack(Context ctx, String url, BaseRefreshQuickAdapter adapter, RecyclerView recyclerView) {
        this(ctx, 1, 10, url, adapter, recyclerView, true);
    }

    public NotRefreshCallBack(Context ctx, int page, int pageSize, String url, BaseRefreshQuickAdapter adapter, RecyclerView recyclerView, boolean showdialog) {
        this.mPage = page;
        this.url = url;
        this.mPageSize = pageSize;
        this.mContext = ctx;
        this.mAdapter = adapter;
        this.mRefreshView = recyclerView;
        this.showDialog = showdialog;
        mParams = new HttpParams();

        // Registers itself with the adapter so that reaching the list end calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        firstLoading();
    }


    @Override
    public void onLoadMoreRequested() {
        if (!hasMore) {
            // No more pages: tell the adapter loading has ended, then call refreshComplete 500 ms
            // later on the looper of the calling thread.
            mAdapter.loadMoreEnd(true);
            LogUtils.e("currentThread",(Thread.currentThread()==Looper.getMainLooper().getThread())+"");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshComplete();
                }
            }, 500);
        }else {
            startLoading();
        }
    }

    public void firstLoading() {
        // Paging is reset before loading because hasMore may still be false from the last page.
        setPage(1);
        hasMore = true;
        startLoading();
    }

    public void startLoading() {
        if (hasMore) {
            // The page and size values are written into mParams on each call, so params set
            // through setParams must be in place before loading.
            mParams.put(getPageParams(), String.valueOf(getPage()));
            mParams.put(getPageSizeParams(), String.valueOf(getPageSize()));
            if (isPost) {
                // Tagging with this instance lets cancel() drop the request, and passing this as
                // the callback routes the reply to onSuccess or onError.
                OkGo.post(getUrl()).params(getParams()).tag(this).execute(this);
            } else {
                OkGo.get(getUrl()).params(getParams()).tag(this).execute(this);
            }
        }
    }

    @Override
    public void onSuccess(T t, Call call, Response response) {
        //开始请求：0，数据为空:1，请求失败:2，请求成功:3
        if (t instanceof FzResponse) {
            FzResponse fzResponse = (FzResponse) t;
            if (fzResponse.flag == FzConfig.SUCCESS) {
                List<T> data = (List<T>) fzResponse.data;
                // Assume the end until a full page proves otherwise. With pageSize 10, 10 items
                // keep hasMore true and move mPage to 2, while 7 items end loading.
                hasMore=false;
                if (mPage == 1) {
                    if (data == null || data.size() == 0) {
                        loadResult(MODE_NODATA, null);
                    } else {
                        // Page 1 replaces the adapter's list; later pages append to it.
                        mAdapter.replaceAll(data);
                        loadResult(MODE_SUCCESS, null);
                        if (data.size() >= getPageSize()) {
                            hasMore = true;
                        }
                    }

                } else {
                    // An empty later page still counts as success, and hasMore stays false so
                    // loading ends.
                    if (data == null || data.size() == 0) {
                        loadResult(MODE_SUCCESS, null);
                    } else {
                        mAdapter.addData(data);
                        loadResult(MODE_SUCCESS, null);
                        if (data.size() >= getPageSize()) {
                            hasMore = true;
                        }
                    }
                }

                if (hasMore) {
                    mAdapter.loadMoreComplete();
                    mPage++;
                } else {
                    mAdapter.loadMoreEnd(false);
                }
                refreshComplete();

            } else {
                // A server-side failure on a later page ends loading quietly, while on page 1 it
                // shows the no-data state; in both cases the server message appears as a toast.
                if (getPage() != 1) {
                    mAdapter.loadMoreEnd(false);
                    refreshComplete();
                } else {
                    mAdapter.loadMoreEnd(true);
                    loadResult(MODE_NODATA, null);
                }
                MyToast.showLongToast(fzResponse.msg);
            }
        }
    }

    private void refreshComplete() {

    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        // Only later pages mark load-more as failed. mPage is unchanged, so the next request asks
        // for the same page.
        if (getPage() != 1) {
            mAdapter.loadMoreFail();
        }
        refreshComplete();

        loadResult(MODE_ERROR, e);
    }

    /**
     * Public hook with an empty body, called with MODE_NODATA, MODE_SUCCESS or MODE_ERROR;
     * overriding it is the way to react to the list state.
     */
    public void loadResult(int resultMode, Exception e) {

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

    public void setParams(HttpParams mParams) {
        this.mParams = mParams;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        this.mPage = page;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    public String getPageParams() {
        return mPageParams;
    }

    public void setPageParams(String pageParams) {
        this.mPageParams = pageParams;
    }

    public String getPageSizeParams() {
        return mPageSizeParams;
    }

    public void setPageSizeParams(String pageSizeParams) {
        this.mPageSizeParams = pageSizeParams;
    }

    /*** 取消OkGo请求 */
    public void cancel() {
        OkGo.getInstance().cancelTag(this);
    }
}
