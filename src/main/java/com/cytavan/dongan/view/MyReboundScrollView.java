/*
 * onScrollChanged drives the scroll and bottom callbacks, and onTouchEvent drives the move and up
 * callbacks. lastY keeps the previous finger y, so each move yields a delta. While the content
 * cannot scroll further that way, or is still displaced, the delta goes into the child's
 * translation and the event is consumed, so the ScrollView itself does not scroll. Up or cancel
 * animates the translation back to zero over 300 ms.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll, reaching the bottom, and the finger moving and lifting.
 * Pulled past either end, its content follows the finger by half the distance and springs back
 * on release.
 */
public class MyReboundScrollView extends ScrollView {

    private OnScrollListener onScrollListener;
    private float lastY;

    public MyReboundScrollView(Context context) {
        super(context);
    }

    public MyReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener == null) return;
        onScrollListener.onScrollChange();
        View child = getChildAt(0);
        // t != oldt skips calls with no vertical change. The bottom counts as reached when offset
        // plus visible height covers the content, for example 1500 + 500 >= 2000.
        if (child != null && t != oldt && t + getHeight() >= child.getMeasuredHeight()) {
            onScrollListener.onScrollBottomListener();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (onScrollListener != null) onScrollListener.onMove();
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                // Checking the existing translation lets a drag back toward the middle undo the
                // stretch first. For example, pulled down 40 px and then moved up 10 px gives 40 +
                // (-10 / 2) = 35.
                if (child != null && ((atTop && (dy > 0 || child.getTranslationY() > 0))
                        || (atBottom && (dy < 0 || child.getTranslationY() < 0)))) {
                    child.setTranslationY(child.getTranslationY() + dy / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onScrollListener != null) onScrollListener.onUp();
                if (child != null && child.getTranslationY() != 0) {
                    child.animate().translationY(0).setDuration(300).start();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollListener {
        void onScrollBottomListener();

        void onScrollChange();

        void onMove();

        void onUp();
    }
}
