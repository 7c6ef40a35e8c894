/*
 * Lays out a toggle button and an arc of item views, and animates the items out and back. Child 0
 * is the toggle, pinned to the right edge and centred vertically. Every later child is an item
 * spaced evenly on a half circle of the styled radius to its left. Clicking the toggle flips
 * isCloseState and runs open or close, which fly each item, spinning, between the toggle's corner
 * and its arc spot, one every 100 ms. Clicking an item runs close and passes its child index to
 * the registered ChildClickListener.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.cytavan.dongan.R;

public class ArcMenu extends ViewGroup {

    /**
     * True while the items are folded; both click listeners keep it in step with the last
     * animation started.
     */
    private boolean isCloseState = true;

    private int radius;

    /**
     * Own size, copied in onSizeChanged, which Android calls during layout before onLayout, so
     * onLayout and the animations see the current values.
     */
    private int mWidth;

    private int mHeight;

    public ChildClickListener mChildClickListener;

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ArcMenu);
        // first attribute of the ArcMenu styleable: the arc radius
        radius = array.getInt(0, 0);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured first, so the sizes below are known on the first pass.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Needs at least two children; child 1's size stands in for every item.
        View childOne = getChildAt(1);
        View childZero = getChildAt(0);
        // Example: radius 200, a 48 by 48 item and a 64 high toggle give 248 wide and (200 + 48) *
        // 2 - 64 = 432 high; the incoming specs are not applied to this size.
        int viewWidth = radius + childOne.getMeasuredWidth();
        int viewHeight = (radius + childOne.getMeasuredHeight()) * 2 - childZero.getMeasuredHeight();
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Final copy of i for the listener; the index passed on is the child index, so the
            // first item reports 1.
            final int j = i;
            View child = getChildAt(i);
            if (i != 0) {
                child.setVisibility(INVISIBLE);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An item click always folds the menu before the listener runs.
                        isCloseState = true;
                        close();
                        if (mChildClickListener != null) {
                            mChildClickListener.childClick(j);
                        }
                    }
                });
            } else {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCloseState) {
                            isCloseState = false;
                            open();
                        } else {
                            isCloseState = true;
                            close();
                        }
                    }
                });
            }
        }
    }

    protected void close() {
        int childCount = getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            if (i == 1 && i == 5) {
                continue;
            }
            View topView = getChildAt(0);
            View view = getChildAt(i + 1);

            AnimationSet animationSet = new AnimationSet(false);

            // Ten full turns about the view's own centre, since type 1 means relative to self.
            RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 3600.0F, 1, 0.5F, 1, 0.5F);

            // Moves from the arc spot to where the item's right edge meets the parent's and its
            // bottom meets the toggle's bottom; without fill-after the item is drawn back at its
            // laid-out spot when the animation ends.
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, mWidth - view.getRight(), 0.0F, (mHeight / 2 + topView.getMeasuredHeight() / 2 - view.getBottom()));

            animationSet.addAnimation(rotateAnimation);
            animationSet.addAnimation(translateAnimation);

            animationSet.setDuration(200);
            // Staggers the items: item i starts i * 100 ms late, so with four items the last
            // starts at 300 ms.
            animationSet.setStartOffset(i * 100);

            view.startAnimation(animationSet);
        }
    }

    protected void open() {
        int childCount = getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            if (i == 1 && i == 5) {
                continue;
            }
            View topView = getChildAt(0);
            View view = getChildAt(i + 1);

            AnimationSet animationSet = new AnimationSet(false);

            RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 3600.0F, 1, 0.5F, 1, 0.5F);

            // Reverse path of close, from the toggle's corner to the arc spot; fill-after keeps
            // the final frame.
            TranslateAnimation translateAnimation = new TranslateAnimation(mWidth - view.getRight(), 0.0F, (mHeight / 2 + topView.getMeasuredHeight() / 2 - view.getBottom()), 0.0F);

            animationSet.addAnimation(rotateAnimation);
            animationSet.addAnimation(translateAnimation);

            animationSet.setDuration(200);
            animationSet.setFillAfter(true);
            animationSet.setStartOffset(i * 100);

            view.startAnimation(animationSet);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View topView = getChildAt(0);

        int mTopChildW = topView.getMeasuredWidth();
        int mTopChildH = topView.getMeasuredHeight();

        topView.layout(mWidth - mTopChildW, mHeight / 2 - mTopChildH / 2, mWidth, mHeight / 2 + mTopChildH / 2);

        int childCount = getChildCount() - 1;

        // Items span half a turn; with five items the step is PI / 4, so they sit at 0, 45, 90,
        // 135 and 180 degrees.
        double angleStep = Math.PI / (childCount - 1);

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i + 1);

            int mChildW = view.getMeasuredWidth();

            int mChildH = view.getMeasuredHeight();

            // The sine pulls items left of the right edge, by the full radius at 90 degrees.
            int left = (mWidth - (int) (radius * Math.sin(angleStep * i)) - mChildW);

            // Measured from the toggle's bottom edge: at 0 degrees the item's bottom is radius
            // above it, at 180 degrees radius below it.
            int top = (mHeight / 2 + mTopChildH / 2) - ((int) (radius * Math.cos(angleStep * i)) + mChildH);

            view.layout(left, top, left + mChildW, top + mChildH);
        }

    }

    public interface ChildClickListener {
        /**
         * pos is the child index of the clicked item, counting from 1.
         */
        void childClick(int pos);
    }

    public void setChildClickListener(ChildClickListener childClickListener) {
        mChildClickListener = childClickListener;
    }
}
