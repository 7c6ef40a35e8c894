package com.cytavan.dongan.view.adapterview.cache;

import android.view.ViewGroup;

/**
 * Hooks for handing one child, or all children of parent, back for reuse.
 */
public interface ICacheViewAdapter {
    /**
     * 回收view
     * @param parent
     * @param viewHolder
     */
    void recycleView(ViewGroup parent,ViewHolder viewHolder);

    /**
     * 回收全部view
     * @param parent
     */
    void recycleViews(ViewGroup parent);

}
