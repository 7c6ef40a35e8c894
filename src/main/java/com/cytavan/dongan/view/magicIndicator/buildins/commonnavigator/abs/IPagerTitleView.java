package com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.abs;

/**
 * One tab title. leavePercent/enterPercent run from 0 to 1 while a page scroll moves the
 * selection away from or onto it. Content bounds are in the parent's coordinates.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    int getContentLeft();

    int getContentRight();
}
