package com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.abs;

import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark under the selected title. It gets the title positions after each layout.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
