/*
 * Builds a two-tab screen, with the tabs titled ongoing and ended, and each page is a
 * RelayListFragment. initView fills the parallel mTitles and mFragments lists and hands them to
 * the ViewPager adapter. It then builds a title bar whose adapter reads the same lists.
 * ViewPagerHelper ties the pager and the indicator together, so a swipe moves the tab highlight
 * and a tap on a title moves the pager. The lifecycle hooks only report page start and end to
 * analytics.
 */
package com.cytavan.dongan.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.feeljoy.annotation.view.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.BasePager2Adapter;
import com.cytavan.dongan.fragment.RelayListFragment;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.magicIndicator.FragmentContainerHelper;
import com.cytavan.dongan.view.magicIndicator.MagicIndicator;
import com.cytavan.dongan.view.magicIndicator.ViewPagerHelper;
import com.cytavan.dongan.view.magicIndicator.buildins.UIUtil;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class JieLongActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;


    @ViewInject(id = R.id.order_manage_tab)
    private MagicIndicator magicIndicator;

    @ViewInject(id = R.id.order_manage_pager)
    private ViewPager mOrderManagePager;

    /**
     * Parallel lists in which the title at index i labels fragment i, so both must keep the same
     * length and order; getCount reads mFragments while getTitleView indexes mTitles.
     */
    private List<String> mTitles;
    private List<Fragment> mFragments;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_relay_list);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        super.initView();

        mTitleName.setText("社群接龙");


        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();

        mTitles.add("进行中");
        mTitles.add("已结束");

        // Each fragment gets a distinct numeric argument: 1 for the first tab and 2 for the
        // second.
        mFragments.add(RelayListFragment.instantiation(1));
        mFragments.add(RelayListFragment.instantiation(2));


        // The pager adapter receives the same two lists, so pages and their titles keep the order
        // of the tab bar.
        mOrderManagePager.setAdapter(new BasePager2Adapter(getSupportFragmentManager(), mFragments, mTitles));
        mOrderManagePager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mFragments == null ? 0 : mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is wrapped in a badge container; the inner view holds the text and
                // switches between the normal and selected colour resources.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(JieLongActivity.this, R.color.color_666666));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(JieLongActivity.this, R.color.txt_black));

                // A tap on a title only changes the pager page; the indicator follows through the
                // binding made at the end of initView.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOrderManagePager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 35));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#44BAAE"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable built with no arguments is transparent, so the divider is an invisible
        // 20dp gap and only its overridden intrinsic width matters. SHOW_DIVIDER_MIDDLE places it
        // between titles only, which gives one gap for two tabs.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                // dip2px turns 20dp into pixels for the screen density, so the gap looks the same
                // on every display.
                return UIUtil.dip2px(JieLongActivity.this, 20);
            }
        });

        FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);

        // Bound last, once the navigator is set, so that pager scrolls and page changes drive the
        // indicator.
        ViewPagerHelper.bind(magicIndicator, mOrderManagePager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing is keyed by the simple class name and must pair with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
