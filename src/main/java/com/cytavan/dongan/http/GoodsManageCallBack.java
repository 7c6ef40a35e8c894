/*
 * Paging controller for a goods list that is also its own JSON callback. Pull-to-refresh and
 * load-more call startLoading, which sends a POST or GET with page index and size fields. That
 * request executes with this instance, so the reply reaches onSuccess and onError here. A
 * successful page marks goods already in selectList as checked, replaces the adapter's items on
 * page 1 or appends them later, and advances the page. loadResult is an empty hook that reports
 * the outcome. Stale replies are avoided by cancelling tagged requests in firstLoading.
 */
package com.cytavan.dongan.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.LogUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.GoodsList;
import com.cytavan.dongan.view.MyToast;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GoodsManageCallBack<T> extends JsonCallback<T> implements SwipeRefreshLayout.OnRefreshListener, BaseRefreshQuickAdapter.RequestLoadMoreListener {

    public static final int MODE_START = 0;
    public static final int MODE_NODATA = 1;
    public static final int MODE_ERROR = 2;
    public static final int MODE_SUCCESS = 3;

    private Context mContext;
    private HttpParams mParams;
    private String url;
    private int mPage = 1;
    private int mPageSize = 5;
    private boolean showDialog = true;
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";

    private BaseRefreshQuickAdapter mAdapter;
    private PulltoRefreshView mRefreshView;
    /**
     * Chooses POST (the default) or GET in startLoading. Both carry the same params.
     */
    private boolean isPost = true;

    /**
     * Becomes false when a successful page brings no goods. It blocks startLoading until
     * firstLoading resets it.
     */
    private boolean hasMore=true;

    /**
     * Holds only the GoodsList from the latest successful reply, not the accumulated list.
     */
    private GoodsList mData;

    public void setSelectList(List<Good> selectList) {
        this.selectList = selectList;
    }

    /**
     * Goods the caller has already picked. Set this before loading so incoming pages are marked
     * against it.
     */
    private List<Good> selectList;

    public GoodsManageCallBack(Context context, int page, int pageSize, String url, BaseRefreshQuickAdapter adapter, PulltoRefreshView refreshView, boolean showdialog) {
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

    public GoodsManageCallBack(Context context, String url, BaseRefreshQuickAdapter adapter, PulltoRefreshView refreshView) {
        // Starts at page 1 with 20 goods per page.
        this(context, 1, 20, url, adapter, refreshView, true);
    }

    @Override
    public void onRefresh() {
        firstLoading();
    }

    /**
     * Empty hook for subclasses. It receives the MODE_* codes and, for MODE_ERROR, the exception.
     */
    public void loadResult(int resultMode, Exception e) {
    }

    @Override
    public void onLoadMoreRequested() {
        if (!hasMore) {
            mAdapter.loadMoreEnd(true);
            // Logs whether this runs on the main thread. The Handler below is bound to the calling
            // thread's looper and stops the spinner 500 ms later.
            LogUtils.e("currentThread",(Thread.currentThread() == Looper.getMainLooper().getThread())+"");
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

    public void firstLoading() {
        setPage(1);
        hasMore = true;
        // A later page still in flight would land on the fresh first page.
        OkGo.getInstance().cancelTag(this);
        startLoading();
        if (!mRefreshView.isRefreshing()) {
            mRefreshView.setRefreshing(true);
        }
    }

    public void startLoading() {
        if (!hasMore) {
            return;
        }
        // mParams is reused. The page fields are overwritten on each call, while other fields put
        // in through getParams persist.
        mParams.put(getPageParams(), String.valueOf(getPage()));
        mParams.put(getPageSizeParams(), String.valueOf(getPageSize()));
        if (isPost) {
            PostRequest request = OkGo.post(getUrl())
                    .params(mParams)
                    .tag(this);
            // Executing with this routes the reply to this class's onSuccess and onError.
            request.execute(this);
        } else {
            GetRequest request = OkGo.get(getUrl())
                    .params(mParams)
                    .tag(this);
            request.execute(this);
        }

    }

    @Override
    public void onSuccess(T t, Call call, Response response) {
        // Replies of any other type are ignored. data is cast to GoodsList, so T must be
        // FzResponse<GoodsList>.
        if(t instanceof FzResponse){
            FzResponse fzResponse = (FzResponse) t;
            if (fzResponse.flag == FzConfig.SUCCESS) {
                mData = (GoodsList) fzResponse.data;
                List<Good> list = mData.getGoods_list();
                // Marking happens before the list is handed to the adapter.
                setSelectData(list);
                // Assume this is the last page and reopen paging only if goods arrived. An empty
                // page 1 reports MODE_NODATA without changing the adapter's items. An empty later
                // page ends paging with loadMoreEnd(false).
                hasMore = false;
                if (mPage == 1) {
                    if (list == null || list.size() == 0) {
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
                    mPage++;
                } else {
                    mAdapter.loadMoreEnd(false);
                }
                refreshComplete();
            } else {
                // A failed flag shows the server message. MODE_NODATA is reported only on page 1.
                if (getPage() != 1) {
                    mAdapter.loadMoreEnd(false);
                    MyToast.showLongToast(fzResponse.msg);
                    refreshComplete();
                } else {
                    mAdapter.loadMoreEnd(true);
                    MyToast.showLongToast(fzResponse.msg);
                    refreshComplete();
                    loadResult(MODE_NODATA, null);
                }
            }
        }

    }
    /**
     * Sets is_check to 1 on each incoming good whose goods_basicid matches any selected good.
     * TextUtils.equals is used, so two null ids count as a match. The method never clears the
     * flag. Cost is the incoming size times the selection size.
     */
    private void setSelectData(List<Good> data) {

        if(data!=null && selectList!=null){
            for (Good good : data) {
                for (Good selectGood : selectList) {
                    if(TextUtils.equals(good.getGoods_basicid(),selectGood.getGoods_basicid())){
                        good.setIs_check(1);
                        break;
                    }
                }
            }
        }
    }
    public GoodsList getmData() {
        return mData;
    }

    public void setmData(GoodsList mData) {
        this.mData = mData;
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        // The page is not advanced on error, so the next load-more retries it. An error on page 1
        // reports MODE_ERROR with the exception.
        if (getPage() != 1) {
            mAdapter.loadMoreFail();
            refreshComplete();
            return;
        }
        refreshComplete();
        loadResult(MODE_ERROR, e);
    }

    private void refreshComplete() {
        if (mRefreshView != null) {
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
     * Cancels all requests tagged with this instance, the same cancellation that firstLoading
     * performs.
     */
    public void cancel(){
        OkGo.getInstance().cancelTag(this);
    }

}
