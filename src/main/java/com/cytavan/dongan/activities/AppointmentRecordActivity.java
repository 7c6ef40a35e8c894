/*
 * Shows appointment records in three swipeable tabs inside a ViewPager: succeeded, under review
 * and rejected. Each tab is an AppointementRecordFragment built with 1, 2 and 3 in tab order. A
 * CommonNavigator supplies the MagicIndicator's title views and line indicator.
 * ViewPagerHelper.bind keeps the indicator following the pager, and each title's click handler
 * moves the pager. The CURRENT_ITEM intent extra picks which tab opens first.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.feeljoy.annotation.view.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.BasePager2Adapter;
import com.cytavan.dongan.fragment.AppointementRecordFragment;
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

/**
 * 预约记录
 */

public class AppointmentRecordActivity extends YzActivity {

    @ViewInject(id = R.id.order_manage_tab)
    private MagicIndicator magicIndicator;
    @ViewInject(id = R.id.order_manage_pager)
    private ViewPager mOrderManagePager;

    /**
     * Kept parallel to mFragments, so title i labels fragment i. getCount counts fragments while
     * getTitleView indexes titles, so both lists must keep the same length.
     */
    private List<String> mTitles;
    private List<Fragment> mFragments;
    /**
     * Tab index from the CURRENT_ITEM extra, 0 when absent.
     */
    private int current_item;//当前项

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appointment_record);
        if (getIntent() != null) {
            current_item = getIntent().getIntExtra("CURRENT_ITEM", 0);
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        super.initView();
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        mTitles.add("预约成功");
        mTitles.add("审核中");
        mTitles.add("已拒绝");

        // Fragments are created with 1, 2 and 3 to match the titles above in order. Adding a tab
        // needs both a title and a fragment.
        mFragments.add(AppointementRecordFragment.instantiation(1));
        mFragments.add(AppointementRecordFragment.instantiation(2));
        mFragments.add(AppointementRecordFragment.instantiation(3));
        mOrderManagePager.setAdapter(new BasePager2Adapter(getSupportFragmentManager(), mFragments, mTitles));
        mOrderManagePager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 if the fragments list was never built.
                return mFragments == null ? 0 : mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The scaling title view is wrapped in a badge container, and the navigator
                // receives the wrapper.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(AppointmentRecordActivity.this, R.color.color_666666));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(AppointmentRecordActivity.this, R.color.color_44ba));
                // Tapping a title moves the pager; ViewPagerHelper.bind below carries pager moves
                // back to the indicator.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOrderManagePager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The 35dp line width is converted to pixels for the current screen density.
                indicator.setLineWidth(UIUtil.dip2px(context, 35));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#44BAAE"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        //在标题之间添加分隔线
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // 0x02 is LinearLayout.SHOW_DIVIDER_MIDDLE, so dividers appear only between titles, not
        // before the first or after the last.
        titleContainer.setShowDividers(0x02);
        // No colour is set, so the divider draws transparent. Its intrinsic width of 5dp only
        // spaces the titles apart.
        ColorDrawable colorDrawable = new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(AppointmentRecordActivity.this, 5);
            }
        };
        titleContainer.setDividerDrawable(colorDrawable);

        FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        mFragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        mFragmentContainerHelper.setDuration(300);
        // Links the indicator to the pager's page changes, so the highlighted title follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, mOrderManagePager);

        //选中传入的页
        if(current_item != 0 && current_item < 3){
            // Index 0 is already the pager's starting page, and values of 3 or more have no tab.
            // For example, CURRENT_ITEM 2 opens the rejected tab.
            mOrderManagePager.setCurrentItem(current_item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class name, for the analytics SDK's page
        // timing.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
