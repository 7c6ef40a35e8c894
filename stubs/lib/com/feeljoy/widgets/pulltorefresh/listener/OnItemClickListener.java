// Stands in for the com.feeljoy row tap listener added to a RecyclerView.
package com.feeljoy.widgets.pulltorefresh.listener;

import android.view.View;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;

public abstract class OnItemClickListener extends SimpleClickListener {

    public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    @Override
    public void onItemChildClick(BaseRefreshQuickAdapter adapter, View view, int position) {
    }
}
