/*
 * Hosts at most one navigator view, which fills the layout, and forwards the three page callbacks
 * to it. While no navigator is set, the callbacks do nothing.
 */
package com.cytavan.dongan.view.magicIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.CommonNavigator;

/**
 * Holder of a tab navigator. Page events from ViewPagerHelper or FragmentContainerHelper are
 * handed to the navigator.
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    public CommonNavigator getNavigator() {
        return mNavigator;
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again returns early, so it is not removed and re-added.
        if (mNavigator == navigator) return;
        // Drops the old navigator's view; passing null leaves the layout empty and page events
        // ignored.
        removeAllViews();
        mNavigator = navigator;
        if (navigator != null) {
            // The navigator fills this layout, so its scroll pivot measures against this width.
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
