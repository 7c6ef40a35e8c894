package com.cytavan.dongan.view.adapterview;

import android.view.View;
import android.view.ViewGroup;

import com.cytavan.dongan.view.adapterview.cache.ICacheViewAdapter;

/**
 * The contract a view group uses to fill itself: a count, a view for each position, and the
 * recycle methods inherited from ICacheViewAdapter.
 */
public interface IViewGroupAdapter extends ICacheViewAdapter {

    /**
     * 返回view
     *
     * @return 返回当前position中要显示的View
     */
    View getView(ViewGroup parent, int position);
    /**
     * @return 返回View的数量
     */
    int getCount();

}
