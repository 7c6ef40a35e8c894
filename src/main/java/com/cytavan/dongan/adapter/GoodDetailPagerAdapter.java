/*
 * Provides the two fragments of the goods detail screen to a ViewPager, kept attached by
 * FragmentPagerAdapter. getPageTitle is not overridden, so no page titles come from here.
 */
package com.cytavan.dongan.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 商品详情页的两页：商品详情与素材，标题由页面顶部的 GoodTitle 显示。
 */
public class GoodDetailPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public GoodDetailPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages.
        return mFragments == null ? 0 : mFragments.size();
    }
}
