package com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.badge;

/**
 * A badge's anchor edge and its pixel offset from it.
 */
public class BadgeRule {

    private BadgeAnchor mAnchor;
    private int mOffset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        mAnchor = anchor;
        mOffset = offset;
    }

    public BadgeAnchor getAnchor() {
        return mAnchor;
    }

    public int getOffset() {
        return mOffset;
    }
}
