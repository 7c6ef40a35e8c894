package com.cytavan.dongan.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表间距. With one value: a gap of that many pixels below each item. With five: a grid of
 * spanCount columns after headerCount header rows, edge pixels at the outer sides, half pixels on
 * each side of an inner gap and vertical pixels below each row.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int edge;
    private int vertical;
    private int half;
    private int headerCount;
    private int spanCount;

    public SpaceItemDecoration(int space) {
        this(0, space, 0, 0, 1);
    }

    public SpaceItemDecoration(int edge, int vertical, int half, int headerCount, int spanCount) {
        this.edge = edge;
        this.vertical = vertical;
        this.half = half;
        this.headerCount = headerCount;
        this.spanCount = spanCount < 1 ? 1 : spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < headerCount) {
            return;
        }
        outRect.bottom = vertical;
        if (spanCount == 1) {
            return;
        }
        int column = (position - headerCount) % spanCount;
        outRect.left = column == 0 ? edge : half;
        outRect.right = column == spanCount - 1 ? edge : half;
    }
}
