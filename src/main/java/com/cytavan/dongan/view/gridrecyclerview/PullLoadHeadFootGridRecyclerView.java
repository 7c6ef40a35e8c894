package com.cytavan.dongan.view.gridrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh list with header views and a footer. Pulling down (or setRefreshing(true))
 * calls onRefresh; scrolling to the last row calls onLoadMore until setNoMore(text) marks the end,
 * whose text the footer then shows. setPullLoadMoreCompleted ends either load. The list is linear
 * until setStaggeredGridLayout is called; headers and footer span the whole row.
 */
public class PullLoadHeadFootGridRecyclerView extends FrameLayout {

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    private final HeadAdapter mHeadAdapter = new HeadAdapter();
    private final FootAdapter mFootAdapter = new FootAdapter();
    private final ConcatAdapter mConcatAdapter = new ConcatAdapter(mHeadAdapter, mFootAdapter);
    private RecyclerView.Adapter mAdapter;
    private PullLoadMoreListener mPullLoadMoreListener;
    private DistanceListener mDistanceListener;
    private ShowOrHideTabListener mShowOrHideTabListener;
    private boolean isRefresh;
    private boolean isLoadMore;
    private boolean hasMore = true;
    private String noMoreText = "";
    private int mDy;

    public PullLoadHeadFootGridRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadHeadFootGridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mConcatAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                mDy += dy;
                int first = firstVisiblePosition();
                if (mDistanceListener != null) {
                    mDistanceListener.distanceY(mDy);
                    mDistanceListener.firstVisiblePosition(first);
                }
                if (mShowOrHideTabListener != null) {
                    // 1 once the last header (a copy of the page's tab bar) reaches the top edge
                    int lastHead = mHeadAdapter.headers.size() - 1;
                    View head = lastHead >= 0 ? mHeadAdapter.headers.get(lastHead) : null;
                    boolean passed = first > lastHead || (head != null && head.getParent() == recyclerView && head.getTop() <= 0);
                    mShowOrHideTabListener.showOrHideTab(passed ? 1 : 0);
                }
                if (dy > 0 && lastVisiblePosition() >= mConcatAdapter.getItemCount() - 2) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    });
                }
            }
        });
    }

    private void refresh() {
        if (mPullLoadMoreListener == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        isRefresh = true;
        mPullLoadMoreListener.onRefresh();
    }

    private void loadMore() {
        if (isRefresh || isLoadMore || !hasMore || mPullLoadMoreListener == null) return;
        isLoadMore = true;
        mFootAdapter.update();
        mPullLoadMoreListener.onLoadMore();
    }

    private int firstVisiblePosition() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int[] into = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
            int min = Integer.MAX_VALUE;
            for (int p : into) if (p >= 0) min = Math.min(min, p);
            return min == Integer.MAX_VALUE ? 0 : min;
        }
        return 0;
    }

    private int lastVisiblePosition() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int max = -1;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) max = Math.max(max, p);
            return max;
        }
        return -1;
    }

    public void setLinearLayout() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setStaggeredGridLayout(int spanCount) {
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mAdapter != null) {
            mConcatAdapter.removeAdapter(mAdapter);
        }
        mAdapter = adapter;
        if (adapter != null) {
            mConcatAdapter.addAdapter(1, adapter);
        }
    }

    public void addHeadView(View view) {
        mHeadAdapter.headers.add(view);
        mHeadAdapter.notifyItemInserted(mHeadAdapter.headers.size() - 1);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    /**
     * true shows the spinner and calls onRefresh, as a pull would.
     */
    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
        if (refreshing) {
            refresh();
        }
    }

    public void setPullLoadMoreCompleted() {
        isRefresh = false;
        isLoadMore = false;
        mSwipeRefreshLayout.setRefreshing(false);
        mFootAdapter.update();
    }

    /**
     * false: more pages may follow.
     */
    public void setNoMore(boolean noMore) {
        hasMore = !noMore;
        mFootAdapter.update();
    }

    /**
     * The end of the list: loading stops and the footer shows text (nothing when empty).
     */
    public void setNoMore(String text) {
        hasMore = false;
        noMoreText = text == null ? "" : text;
        setPullLoadMoreCompleted();
    }

    public void resetDy(int dy) {
        mDy = dy;
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mPullLoadMoreListener = listener;
    }

    public void setDistanceListener(DistanceListener listener) {
        mDistanceListener = listener;
    }

    public void setShowOrHideTabListener(ShowOrHideTabListener listener) {
        mShowOrHideTabListener = listener;
    }

    /**
     * Layout params that make a header or footer span every column of a staggered grid. Set on
     * each bind, as the layout manager may have changed since the view was made.
     */
    private RecyclerView.LayoutParams fullSpanParams(View view) {
        ViewGroup.LayoutParams old = view.getLayoutParams();
        int height = old != null ? old.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            lp.setFullSpan(true);
            return lp;
        }
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    private class HeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<View> headers = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = headers.get(viewType);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            holder.itemView.setLayoutParams(fullSpanParams(holder.itemView));
        }

        @Override
        public int getItemCount() {
            return headers.size();
        }
    }

    private class FootAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private String text = "";

        void update() {
            String newText = isLoadMore ? "加载中..." : (hasMore ? "" : noMoreText);
            if (newText.equals(text)) return;
            boolean had = !text.isEmpty();
            text = newText;
            if (had && text.isEmpty()) {
                notifyItemRemoved(0);
            } else if (!had) {
                notifyItemInserted(0);
            } else {
                notifyItemChanged(0);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            int padding = (int) (14 * parent.getResources().getDisplayMetrics().density);
            tv.setPadding(0, padding, 0, padding);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#999999"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            holder.itemView.setLayoutParams(fullSpanParams(holder.itemView));
            ((TextView) holder.itemView).setText(text);
        }

        @Override
        public int getItemCount() {
            return text.isEmpty() ? 0 : 1;
        }
    }

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface DistanceListener {
        void firstVisiblePosition(int position);

        void distanceY(int y);
    }

    public interface ShowOrHideTabListener {
        void showOrHideTab(int show);
    }
}
