// Stands in for the com.feeljoy row-child tap listener added to a RecyclerView: taps on the
// children a row registered with addOnClickListener.
package com.feeljoy.widgets.pulltorefresh.listener;

import android.view.View;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;

public abstract class OnItemChildClickListener extends SimpleClickListener {

    public void onSimpleItemChildClick(BaseRefreshQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseRefreshQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }
}
