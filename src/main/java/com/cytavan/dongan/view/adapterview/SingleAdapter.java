/*
 * Adapter that builds every child of a ViewGroup from one layout and binds the item at each
 * position through onBindViewHolder. Holders are cached under view type 0: recycleViews hands back
 * each child whose tag is a ViewHolder, and getView takes one from the cache before inflating a
 * new view. The data list is used as given, with null replaced by an empty list.
 */
package com.cytavan.dongan.view.adapterview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytavan.dongan.view.adapterview.cache.IViewCache;
import com.cytavan.dongan.view.adapterview.cache.ViewCacheImpl;
import com.cytavan.dongan.view.adapterview.cache.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a ViewGroup whose children all come from one layout. Views handed back through
 * recycleView/recycleViews are reused by the next getView.
 */
public abstract class SingleAdapter<T> implements IViewGroupAdapter {

    private Context mContext;
    private List<T> mDatas;
    private int mLayoutId;
    private IViewCache mViewCache = new ViewCacheImpl();

    public SingleAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        // Null becomes an empty list so getCount and getView need no null checks.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mLayoutId = layoutId;
    }

    public abstract void onBindViewHolder(ViewGroup parent, ViewHolder holder, T data, int pos);

    public List<T> getDatas() {
        return mDatas;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    @Override
    public View getView(ViewGroup parent, int position) {
        // All items share type 0, so any cached holder fits; on a miss the layout is inflated with
        // attachToRoot false, leaving the caller to add the view.
        ViewHolder holder = mViewCache.get(0);
        if (holder == null) {
            holder = new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false), 0);
        }
        onBindViewHolder(parent, holder, mDatas.get(position), position);
        return holder.itemView;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public void recycleView(ViewGroup parent, ViewHolder viewHolder) {
        mViewCache.put(viewHolder);
    }

    @Override
    public void recycleViews(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            // The ViewHolder constructor stores itself as its view's tag, which is how views made
            // here are found again.
            Object tag = parent.getChildAt(i).getTag();
            if (tag instanceof ViewHolder) {
                recycleView(parent, (ViewHolder) tag);
            }
        }
    }
}
