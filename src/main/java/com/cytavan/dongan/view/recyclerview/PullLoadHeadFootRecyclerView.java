package com.cytavan.dongan.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.cytavan.dongan.view.gridrecyclerview.PullLoadHeadFootGridRecyclerView;

/**
 * The linear form of the pull-to-refresh list with header and footer (the base starts linear).
 */
public class PullLoadHeadFootRecyclerView extends PullLoadHeadFootGridRecyclerView {

    public PullLoadHeadFootRecyclerView(Context context) {
        super(context);
    }

    public PullLoadHeadFootRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
