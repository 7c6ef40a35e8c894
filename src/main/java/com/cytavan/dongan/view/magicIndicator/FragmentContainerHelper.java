/*
 * Drives an indicator to a chosen page by animating a float from the last selected index to the
 * new one. Its whole and fractional parts go to onPageScrolled, as a pager scroll would send them.
 * The indicator hears of the selection first, and the animation then moves it.
 */
package com.cytavan.dongan.view.magicIndicator;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * Moves an indicator to a selected page with an animation, for pages switched without a
 * ViewPager's scroll events.
 */
public class FragmentContainerHelper {

    private MagicIndicator mMagicIndicator;
    private int mLastSelectedIndex;
    private int mDuration = 150;
    private Interpolator mInterpolator;
    private ValueAnimator mAnimator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        mMagicIndicator = magicIndicator;
    }

    public void handlePageSelected(final int selectedIndex) {
        // mLastSelectedIndex starts at 0, so a first call with 0 notifies nothing.
        if (selectedIndex == mLastSelectedIndex) return;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mMagicIndicator.onPageSelected(selectedIndex);
        // A cancelled run does not carry over: each animation starts from the previous target
        // index.
        mAnimator = ValueAnimator.ofFloat(mLastSelectedIndex, selectedIndex);
        mAnimator.setDuration(mDuration);
        if (mInterpolator != null) {
            mAnimator.setInterpolator(mInterpolator);
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // From 1 to 3, a value of 2.4 gives position 2 and offset 0.4.
                int position = (int) Math.floor(value);
                mMagicIndicator.onPageScrolled(position, value - position, 0);
            }
        });
        mAnimator.start();
        mLastSelectedIndex = selectedIndex;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }
}
