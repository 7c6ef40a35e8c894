/*
 * A RecyclerView for use inside a vertically scrolling parent, which decides on each touch move
 * whether the parent may take over the drag. On down it stops the parent from intercepting. On
 * each move it either hands the gesture to the parent or keeps blocking it, based on the drag
 * direction, the offset passed in through setOffsetY, and whether the list sits at an edge as
 * found by isIntercept. Up and cancel give the gesture back to the parent. mLastY carries the
 * previous Y between events, and isIntercept reads it before it is updated.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.utils.DisplayTool;

public class NestRecyclerView extends RecyclerView {

    /**
     * Y of the last down or move this view kept. It is compared with the new Y, so it must change
     * only after that comparison.
     */
    private float mLastY = 0;
    /**
     * Set by isIntercept only when the first item is visible, the list cannot scroll up further,
     * and the finger moves down.
     */
    private boolean isTopToBottom = false;// 自顶向下滑动
    /**
     * Set by isIntercept only when the last item is visible, the list cannot scroll down further,
     * and the finger moves up.
     */
    private boolean isBottomToTop = false;// 自底向顶滑动
    /**
     * Filled by isIntercept. It keeps the previous move's value if the layout manager is not a
     * LinearLayoutManager (GridLayoutManager is one).
     */
    private int firstVisibleItemPosition;// 显示的第一条数据
    private int lastVisibleItemPosition;//显示的最后一条数据
    /**
     * In pixels, since it is compared with dip2px(8). It is set from outside through setOffsetY.
     */
    private int offsetY = 0; // 父布局偏移量
    private DisplayTool displayTool = new DisplayTool();

    public void setOffsetY(int offsetY){
        this.offsetY = offsetY;
    }

    public NestRecyclerView(Context context) {
        this(context, null);
    }

    public NestRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Block the parent at the start of every gesture so this list sees the first
                // moves. ACTION_MOVE then decides whether to release it.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float newY = event.getY();
                // A downward move while the offset is above the 8dp threshold goes to the parent
                // at once. This returns before isIntercept and leaves mLastY at its old value.
                if (newY > mLastY && offsetY > displayTool.dip2px(8)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                // Must run before mLastY is updated, because the edge test compares newY with the
                // previous Y.
                isIntercept(newY);
                // Dragging past the top or bottom edge releases the gesture to the parent and
                // returns false. mLastY is again left unchanged.
                if (isBottomToTop || isTopToBottom) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Reached only when the list keeps the gesture, so the next move is measured from
                // here.
                mLastY = newY;
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Letting RecyclerView decide keeps its own scroll interception for drags it owns.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Clears both flags, then sets at most one. Example with 20 items: last visible position 19,
     * canScrollVertically(1) false, newY 300 below mLastY 320 gives isBottomToTop. The top test is
     * in the else branch, so it is skipped whenever the last item is visible, for example in a
     * list shorter than the view.
     */
    private void isIntercept(float newY) {
        /**
         * 判断RecyclerView是否在顶部或者底部
         */
        isTopToBottom = false;
        isBottomToTop = false;

        LayoutManager lm = getLayoutManager();
        //获取第一个和最后一个显示的itemPosition
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
            firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        } else if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
            lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        }
        // Zero attached children means nothing is laid out, so both flags stay false.
        int visibleItemCount = lm.getChildCount();
        int totalItemCount = lm.getItemCount();

        if (visibleItemCount > 0) {
            if (lastVisibleItemPosition == totalItemCount - 1) {
                if (canScrollVertically(1) == false && newY < mLastY) {
                    isBottomToTop = true;
                }
            } else if (firstVisibleItemPosition == 0) {
                if (canScrollVertically(-1) == false && newY > mLastY) {
                    isTopToBottom = true;
                }
            }
        }
    }
}
