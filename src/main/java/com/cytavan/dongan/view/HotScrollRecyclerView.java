/*
 * A RecyclerView for use inside another scrolling parent. It measures tall enough to lay out every
 * item, and it takes over a touch gesture once the finger has moved past the system touch slop in
 * either direction.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class HotScrollRecyclerView extends RecyclerView {

    private float mInitialX;
    private float mInitialY;
    /**
     * System touch slop in pixels for this display, read once in each constructor.
     */
    private int TOUCH_SLOP;

    public HotScrollRecyclerView(Context context) {
        super(context);
        TOUCH_SLOP = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public HotScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TOUCH_SLOP = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public HotScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TOUCH_SLOP = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * The size is shifted right by two because MeasureSpec packs the mode into the top two bits.
     * With AT_MOST, the list's height wraps all of its items instead of being limited by the
     * parent.
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // 高度取最大值，使列表完整展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()){
            case MotionEvent.ACTION_DOWN: {
                // Raw screen coordinates keep the measured distance independent of where this list
                // sits on screen.
                mInitialX = ev.getRawX();
                mInitialY = ev.getRawY();
                // Down is never intercepted, so child items still receive taps.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                float gapX = Math.abs(ev.getRawX() - mInitialX);
                float gapY = Math.abs(ev.getRawY() - mInitialY);
                // Example: with a slop of 24px, a move of 10px across and 30px down is
                // intercepted. The rest of the gesture then goes to this list's onTouchEvent
                // instead of to the children.
                if (gapX > TOUCH_SLOP || gapY > TOUCH_SLOP) {
                    return true;
                }
                break;
            }
        }
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
