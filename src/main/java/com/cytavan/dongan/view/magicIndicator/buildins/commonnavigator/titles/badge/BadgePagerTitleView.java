/*
 * Frame holding an inner title beneath an optional badge view. Selection and scroll events pass to
 * the inner title. After each layout, the badge is shifted by the anchor rules, measured from the
 * inner title's content bounds or text size. Content bounds are the inner title's, moved into this
 * frame's parent coordinates by adding this frame's left.
 */
package com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Wraps a title and places a badge view by its text, as the x and y rules say. With auto-cancel
 * the badge is removed once its tab is selected.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {

    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    private boolean mAutoCancelBadge;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Without a badge, or without an inner title that is a View, there is nothing to place.
        if (mBadgeView == null || !(mInnerPagerTitleView instanceof View)) return;
        View inner = (View) mInnerPagerTitleView;
        int x = mBadgeView.getLeft();
        int y = mBadgeView.getTop();
        // Only CONTENT_RIGHT on x and CONTENT_TOP on y take effect; otherwise that axis keeps
        // where FrameLayout put the badge.
        if (mXBadgeRule != null && mXBadgeRule.getAnchor() == BadgeAnchor.CONTENT_RIGHT) {
            // The inner title's content right is relative to this frame, which is also the badge's
            // parent: content right 90 with offset 4 puts the badge's left at 94.
            x = mInnerPagerTitleView.getContentRight() + mXBadgeRule.getOffset();
        }
        if (mYBadgeRule != null && mYBadgeRule.getAnchor() == BadgeAnchor.CONTENT_TOP && inner instanceof TextView) {
            int textHeight = (int) ((TextView) inner).getTextSize();
            // Estimates the text top as vertically centred by text size: top 0, height 40 and size
            // 20 give 10 plus the offset.
            y = inner.getTop() + (inner.getHeight() - textHeight) / 2 + mYBadgeRule.getOffset();
        }
        // Offsets move the badge without another layout pass; each layout positions it from its
        // layout params and then shifts it again.
        mBadgeView.offsetLeftAndRight(x - mBadgeView.getLeft());
        mBadgeView.offsetTopAndBottom(y - mBadgeView.getTop());
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onSelected(index, totalCount);
        // Runs after the inner title's update. If auto-cancel is already on, the badge goes even
        // on the selection that CommonNavigator.setAdapter applies.
        if (mAutoCancelBadge) setBadgeView(null);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    @Override
    public int getContentLeft() {
        return mInnerPagerTitleView == null ? getLeft() : getLeft() + mInnerPagerTitleView.getContentLeft();
    }

    @Override
    public int getContentRight() {
        // Without an inner title, the frame's own bounds count as content.
        return mInnerPagerTitleView == null ? getRight() : getLeft() + mInnerPagerTitleView.getContentRight();
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (mInnerPagerTitleView == innerPagerTitleView) return;
        if (mInnerPagerTitleView instanceof View) removeView((View) mInnerPagerTitleView);
        mInnerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            // Inserted at index 0, so the badge, added later at the end, draws above it.
            addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setBadgeView(View badgeView) {
        if (mBadgeView == badgeView) return;
        if (mBadgeView != null) removeView(mBadgeView);
        mBadgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        mAutoCancelBadge = autoCancelBadge;
    }

    public void setXBadgeRule(BadgeRule badgeRule) {
        mXBadgeRule = badgeRule;
    }

    public void setYBadgeRule(BadgeRule badgeRule) {
        mYBadgeRule = badgeRule;
    }
}
