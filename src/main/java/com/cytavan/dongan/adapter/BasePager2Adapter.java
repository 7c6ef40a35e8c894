/*
 * Supplies a fixed list of fragments and optional titles to a ViewPager through
 * FragmentStatePagerAdapter. Pages that scroll out of range are destroyed and only their saved
 * state is kept.
 */
package com.cytavan.dongan.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，离开的页面会被销毁并保存状态
 */
public class BasePager2Adapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;
    private List<String> mTitles;

    public BasePager2Adapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages, so getItem is never called on it.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional: with 3 fragments and 2 titles, page 2 gets "" instead of an index
        // error.
        return mTitles == null || position >= mTitles.size() ? "" : mTitles.get(position);
    }
}
