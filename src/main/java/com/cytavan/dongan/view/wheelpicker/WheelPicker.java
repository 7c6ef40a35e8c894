/*
 * Draws a list of items as a vertical wheel, with mScrollY as its pixel offset: item i sits on the
 * centre line when mScrollY equals i times mItemHeight. A drag moves mScrollY directly. On
 * release, a fling computes where the wheel would stop, that stop is rounded to an item boundary,
 * and a timed Scroller scroll carries the wheel there. computeScroll advances that scroll each
 * frame and, once it ends with mSettling set, fixes mCurrentPosition and reports it.
 * setSelectedItemPosition and setData jump straight to an item without reporting.
 */
package com.cytavan.dongan.view.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of items. The item on the centre line is the current one; a drag or fling
 * scrolls the wheel, which then settles on the nearest item and reports it to the listener.
 */
public class WheelPicker extends View {

    /**
     * Rows shown at once; measuring and the fade both use it.
     */
    private static final int VISIBLE_COUNT = 5;

    private List<?> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private VelocityTracker mTracker;
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Twice the text size, so each row has half a text height of space above and below its text.
     */
    private int mItemHeight;
    /**
     * Pixel offset of the wheel, kept between 0 and (size − 1) × mItemHeight.
     */
    private int mScrollY;
    private float mLastY;
    private int mCurrentPosition;
    /**
     * Set when a release starts the settling scroll, and cleared once that scroll ends, so only a
     * gesture's end reports an item.
     */
    private boolean mSettling;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
        mItemHeight = (int) (mPaint.getTextSize() * 2);
    }

    public void setData(List<?> data) {
        mData = data == null ? new ArrayList<>() : data;
        // Keeps the current position if the new list still has it, else moves to the last item:
        // position 11 with a six-item list becomes 5.
        setSelectedItemPosition(Math.min(mCurrentPosition, Math.max(0, mData.size() - 1)));
        requestLayout();
    }

    public List<?> getData() {
        return mData;
    }

    public void setSelectedItemPosition(int position) {
        // Stops any running scroll and clears mSettling so a jump never reports to the listener.
        mScroller.forceFinished(true);
        mSettling = false;
        // Clamped into the list; an empty list gives 0.
        mCurrentPosition = Math.max(0, Math.min(position, mData.size() - 1));
        mScrollY = mCurrentPosition * mItemHeight;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mCurrentPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (Object item : mData) {
            width = Math.max(width, (int) mPaint.measureText(String.valueOf(item)));
        }
        // One item height is added to the widest text as side room.
        width += getPaddingLeft() + getPaddingRight() + mItemHeight;
        int height = mItemHeight * VISIBLE_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) return;
        float centerY = getHeight() / 2f;
        float textOffset = -(mPaint.descent() + mPaint.ascent()) / 2;
        // Index of the item nearest the centre line; mScrollY 130 with rows 50 high rounds 2.6 to
        // 3.
        int center = Math.round(mScrollY / (float) mItemHeight);
        // Draws one row beyond each side of the five visible ones (centre ± 3), so partly visible
        // rows at the edges appear while scrolling.
        for (int i = center - VISIBLE_COUNT / 2 - 1; i <= center + VISIBLE_COUNT / 2 + 1; i++) {
            if (i < 0 || i >= mData.size()) continue;
            float y = centerY + i * mItemHeight - mScrollY;
            // Distance from the centre as a share of three rows, capped at 1; an item one row away
            // gives 1/3.
            float distance = Math.min(1f, Math.abs(y - centerY) / (mItemHeight * (VISIBLE_COUNT / 2 + 1)));
            mPaint.setColor(i == center ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // Alpha falls from 255 at the centre to about 76 at three rows; one row away gives 255
            // × (1 − 0.7/3) ≈ 195. Set after setColor, so it overrides that colour's alpha.
            mPaint.setAlpha((int) (255 * (1 - distance * 0.7f)));
            canvas.drawText(String.valueOf(mData.get(i)), getWidth() / 2f, y + textOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTracker == null) mTracker = VelocityTracker.obtain();
        mTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger down lowers mScrollY, bringing earlier items to the centre.
                mScrollY = clamp(mScrollY - (int) (event.getY() - mLastY));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracker.computeCurrentVelocity(1000);
                int velocity = (int) mTracker.getYVelocity();
                mTracker.recycle();
                mTracker = null;
                // The fling is used only to learn where a throw of this speed would stop within
                // the list range; the velocity is negated because an upward finger motion raises
                // mScrollY.
                mScroller.fling(0, mScrollY, 0, -velocity, 0, 0, 0, (mData.size() - 1) * mItemHeight);
                // Rounds that stop to the nearest item boundary.
                int target = clamp(Math.round(mScroller.getFinalY() / (float) mItemHeight) * mItemHeight);
                mScroller.forceFinished(true);
                // Duration grows with speed and is capped: 2000 px/s gives 700 ms, a still release
                // 200 ms, anything from 2400 px/s up 800 ms.
                mScroller.startScroll(0, mScrollY, 0, target - mScrollY, Math.min(800, Math.abs(velocity) / 4 + 200));
                mSettling = true;
                invalidate();
                break;
        }
        return true;
    }

    private int clamp(int scrollY) {
        // The inner max keeps the range at 0 for an empty list, where (size − 1) × height would be
        // negative.
        return Math.max(0, Math.min(scrollY, Math.max(0, (mData.size() - 1) * mItemHeight)));
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame copies its position and asks for another frame.
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            invalidate();
        } else if (mSettling) {
            mSettling = false;
            // Once the scroll has ended, the current position is the item nearest the final
            // offset.
            mCurrentPosition = Math.round(mScrollY / (float) mItemHeight);
            // The size check skips the report when the list is empty.
            if (mOnItemSelectedListener != null && mCurrentPosition < mData.size()) {
                mOnItemSelectedListener.onItemSelected(this, mData.get(mCurrentPosition), mCurrentPosition);
            }
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
