/*
 * Lays children out in a horizontal row and, after every layout pass and scroll step, shrinks and
 * fades each attached child by its distance from the middle of the list. When scrolling comes to
 * rest it finds the child nearest the middle and reports that child's adapter position to
 * OnSelected, but only if the position differs from the last one reported, which is kept in
 * selected.
 */
package com.cytavan.dongan.coverflow;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 画廊效果: a horizontal row whose items shrink and fade with their distance from the centre.
 */
public class CoverFlowLayoutManger extends LinearLayoutManager {

    private static final float MIN_SCALE = 0.8f;
    private OnSelected onSelected;
    /**
     * Last reported position; it starts as NO_POSITION, so the first idle state with any child
     * present always reports.
     */
    private int selected = RecyclerView.NO_POSITION;

    public CoverFlowLayoutManger(Context context) {
        super(context, HORIZONTAL, false);
    }

    public void setOnSelectedListener(OnSelected onSelected) {
        this.onSelected = onSelected;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        // Re-applied after each scroll step so scale and alpha follow the moving positions,
        // including views that were just laid in.
        transformChildren();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            notifySelected();
        }
    }

    private void transformChildren() {
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // max(1, center) avoids dividing by zero while the width is still 0. For example, with
            // width 1000 and a child centred at 750, fraction is 0.5, scale 0.9 and alpha 0.8; at
            // the edge or beyond, scale is 0.8 and alpha 0.6.
            float fraction = Math.min(1f, Math.abs(childCenter - center) / Math.max(1f, center));
            float scale = 1f - (1f - MIN_SCALE) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(1f - 0.4f * fraction);
        }
    }

    private void notifySelected() {
        float center = getWidth() / 2f;
        View closest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float d = Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - center);
            // The strict < keeps the first child in child order when two are exactly tied.
            if (d < best) {
                best = d;
                closest = child;
            }
        }
        if (closest == null) {
            return;
        }
        int position = getPosition(closest);
        if (position != selected) {
            selected = position;
            if (onSelected != null) {
                onSelected.onItemSelected(position);
            }
        }
    }

    public interface OnSelected {
        void onItemSelected(int position);
    }
}
