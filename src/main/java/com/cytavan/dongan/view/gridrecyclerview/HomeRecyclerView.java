package com.cytavan.dongan.view.gridrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The home page's goods grid. The page has its own pull-to-refresh around it, so this list only
 * loads more at the end; it also reports when scrolling stops (state 0) and starts again.
 */
public class HomeRecyclerView extends PullLoadHeadFootGridRecyclerView {

    private ScrollListener mScrollListener;
    private int mLastState = RecyclerView.SCROLL_STATE_IDLE;

    public HomeRecyclerView(Context context) {
        this(context, null);
    }

    public HomeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                boolean idle = newState == RecyclerView.SCROLL_STATE_IDLE;
                if (idle != (mLastState == RecyclerView.SCROLL_STATE_IDLE) && mScrollListener != null) {
                    mScrollListener.scrollListener(newState);
                }
                mLastState = newState;
            }
        });
    }

    public void setHomeAdapter(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    public interface ScrollListener {
        void scrollListener(int state);
    }
}
