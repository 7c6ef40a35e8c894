// Stands in for the com.feeljoy pull-to-refresh list: a SwipeRefreshLayout around a RecyclerView
// that shows a BaseRefreshQuickAdapter and hands its load-more and tap listeners to the adapter.
// Its list is vertical unless the screen sets a layout manager.
package com.feeljoy.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.feeljoy.widgets.pulltorefresh.listener.OnItemChildClickListener;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.feeljoy.widgets.pulltorefresh.listener.SimpleClickListener;

import java.util.ArrayList;
import java.util.List;

public class PulltoRefreshView extends SwipeRefreshLayout {
    private final RecyclerView mRecyclerView;
    private BaseRefreshQuickAdapter.RequestLoadMoreListener mLoadMoreListener;
    private final List<SimpleClickListener> mClickListeners = new ArrayList<>();

    public PulltoRefreshView(Context context) {
        this(context, null);
    }

    public PulltoRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        applyListeners();
    }

    /**
     * Reaching the end of the list asks listener for the next page.
     */
    public void setOnLoadMoreListener(BaseRefreshQuickAdapter.RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
        applyListeners();
    }

    public void addFooterView(View footer) {
        ((BaseRefreshQuickAdapter) mRecyclerView.getAdapter()).addFooterView(footer);
    }

    /**
     * Row taps, and taps on the children a row registered with addOnClickListener, reach listener
     * through the adapter's click listeners.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListeners.add(listener);
        applyListeners();
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mClickListeners.add(listener);
        applyListeners();
    }

    private void applyListeners() {
        if (!(mRecyclerView.getAdapter() instanceof BaseRefreshQuickAdapter)) {
            return;
        }
        BaseRefreshQuickAdapter adapter = (BaseRefreshQuickAdapter) mRecyclerView.getAdapter();
        if (mLoadMoreListener != null) {
            adapter.setOnLoadMoreListener(mLoadMoreListener);
        }
        if (!mClickListeners.isEmpty()) {
            SimpleClickListener all = new SimpleClickListener() {
                @Override
                public void onItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                    for (SimpleClickListener listener : mClickListeners) {
                        listener.onItemClick(adapter, view, position);
                    }
                }

                @Override
                public void onItemChildClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                    for (SimpleClickListener listener : mClickListeners) {
                        listener.onItemChildClick(adapter, view, position);
                    }
                }
            };
            adapter.setOnItemClickListener(all);
            adapter.setOnItemChildClickListener(all);
        }
    }
}
