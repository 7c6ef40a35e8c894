/*
 * Keeps reusable ViewHolder objects in one list per item view type, and each list is capped by a
 * size set for its type. put adds a holder only while its type's list is below the cap and drops
 * it otherwise. get takes out the most recently added holder, so reuse is last-in first-out.
 * setCacheSize changes a cap and trims an existing list down to it.
 */
package com.cytavan.dongan.view.adapterview.cache;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;

public class ViewCacheImpl implements IViewCache {

    /**
     * 该类下的不同itemType的默认缓存大小
     */
    private static final int DEFAULT_MAX_SIZE = 5;
    /**
     * A type's list is created on its first put and is only emptied afterwards, never removed.
     */
    private SparseArray<ArrayList<ViewHolder>> mCachedViews = new SparseArray<>();
    private SparseIntArray mCachedSize = new SparseIntArray();


    @Override
    public void put(ViewHolder viewHolder) {
        ArrayList<ViewHolder> viewHolders = mCachedViews.get(viewHolder.itemViewType);

        if (null == viewHolders) {
            viewHolders = new ArrayList<>();
            mCachedViews.put(viewHolder.itemViewType, viewHolders);
        }
        // A full list drops the holder silently, and a cap of 0 stores nothing.
        if (viewHolders.size() < getCacheSize(viewHolder.itemViewType)) {
            viewHolders.add(viewHolder);
        }
    }

    @Override
    public ViewHolder get(int itemType) {
        ViewHolder viewHolder = null;
        ArrayList<ViewHolder> viewHolders = mCachedViews.get(itemType);
        //获取不为空且不是空集合，如果为空则会出现空数组异常
        if (viewHolders != null && !viewHolders.isEmpty()) {
            //获取数据后删除该数据
            viewHolder = viewHolders.remove(viewHolders.size() - 1);
        }
        return viewHolder;
    }

    @Override
    public void setCacheSize(int itemType, int size) {
        ArrayList<ViewHolder> viewHolders = mCachedViews.get(itemType);
        if (viewHolders != null) {
            // Trimming removes the newest holders first, which are the ones get would hand out
            // next.
            while (viewHolders.size() > size) {
                viewHolders.remove(viewHolders.size() - 1);
            }
        }
        mCachedSize.put(itemType, size);
    }

    @Override
    public int getCacheSize(int itemType) {
        int val = mCachedSize.get(itemType);
        // A type with no stored size reads back as the default 5; a stored size of 0 disables
        // caching.
        if (mCachedSize.indexOfKey(itemType) < 0) {
            val = DEFAULT_MAX_SIZE;
        }
        return val;
    }
}
