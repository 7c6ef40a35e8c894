// Stands in for smart_rv's view.SmartRecyclerView (library not served): a RecyclerView with pull to
// refresh (SwipeRefreshLayout), load more at the end of the list, header views and a no-more text.
package com.xue.smart_rv.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xue.smart_rv.listener.PullLoadMoreCallback;
import com.xue.smart_rv.listener.VisiblePositionListener;

import java.util.ArrayList;
import java.util.List;

public class SmartRecyclerView extends LinearLayout {

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final TextView footer;
    private final List<HeaderAdapter> headers = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private PullLoadMoreCallback callback;
    private VisiblePositionListener visiblePositionListener;
    private boolean loadingMore;
    private boolean noMore;
    private boolean firstFullLoad;

    public SmartRecyclerView(Context context) {
        this(context, null);
    }

    public SmartRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (visiblePositionListener != null) {
                    visiblePositionListener.firstVisiblePosition(firstVisiblePosition());
                    visiblePositionListener.distanceY(dy);
                }
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setStaggeredGridLayout(int spanCount) {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        applyAdapter();
    }

    /** Headers stay above the adapter's items, in the order they were added. */
    public void addHeadView(View view) {
        headers.add(new HeaderAdapter(view));
        applyAdapter();
    }

    private void applyAdapter() {
        if (headers.isEmpty()) {
            recyclerView.setAdapter(adapter);
            return;
        }
        ConcatAdapter concatAdapter = new ConcatAdapter();
        for (HeaderAdapter header : headers) {
            concatAdapter.addAdapter(header);
        }
        if (adapter != null) concatAdapter.addAdapter(adapter);
        recyclerView.setAdapter(concatAdapter);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreCallback callback) {
        this.callback = callback;
    }

    public void setVisiblePositionListener(VisiblePositionListener listener) {
        this.visiblePositionListener = listener;
    }

    /** When set, a page that does not fill the list is followed by the next one at once. */
    public void setFirstFullLoad(boolean firstFullLoad) {
        this.firstFullLoad = firstFullLoad;
    }

    /** Shows the refresh spinner and asks the listener for a refresh. */
    public void autoRefresh() {
        refreshLayout.setRefreshing(true);
        startRefresh();
    }

    public void setFreshCompleted() {
        refreshLayout.setRefreshing(false);
    }

    public void setPullLoadMoreCompleted() {
        refreshLayout.setRefreshing(false);
        loadingMore = false;
        if (firstFullLoad && !noMore) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (!noMore && !loadingMore && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public void setNoMore() {
        setNoMore(null);
    }

    /** Stops load more until the next refresh; a non-empty text shows under the list. */
    public void setNoMore(String text) {
        noMore = true;
        loadingMore = false;
        refreshLayout.setRefreshing(false);
        footer.setText(text);
        footer.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private void startRefresh() {
        noMore = false;
        loadingMore = false;
        footer.setVisibility(GONE);
        if (callback != null) callback.onRefresh();
    }

    private void startLoadMore() {
        if (loadingMore || noMore || refreshLayout.isRefreshing() || callback == null) return;
        loadingMore = true;
        callback.onLoadMore();
    }

    private int firstVisiblePosition() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] first = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null);
            return first.length > 0 ? first[0] : 0;
        }
        return 0;
    }

    private static class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final View view;

        HeaderAdapter(View view) {
            this.view = view;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            setFullSpan(holder);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            setFullSpan(holder);
        }

        private void setFullSpan(RecyclerView.ViewHolder holder) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }
}
