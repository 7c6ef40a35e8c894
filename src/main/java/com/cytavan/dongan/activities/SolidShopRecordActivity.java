/*
 * Shows the shop-opening records in three swipeable pages: pending review, approved and rejected.
 * fzOnCreate sets the layout and reads the CURRENT_ITEM extra. initView builds parallel title and
 * fragment lists and hands them to the ViewPager adapter. It then builds a tab strip whose titles
 * and underline follow the pager through ViewPagerHelper.bind. The starting page is applied last,
 * after that binding. onResume and onPause bracket each visible span with analytics page events.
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
import com.cytavan.dongan.fragment.SolidShopRecordFragment;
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
 * 开店记录
 */
public class SolidShopRecordActivity extends YzActivity {
    /*伸缩tab*/
    @ViewInject(id = R.id.order_manage_tab)
    private MagicIndicator magicIndicator;
    @ViewInject(id = R.id.order_manage_pager)
    private ViewPager mOrderManagePager;

    /**
     * mFragments and mTitles are parallel lists: the title at each index labels the fragment at
     * the same index, and the tab adapter reads both by that index.
     */
    private List<Fragment> mFragments;
    private List<String> mTitles;
    /**
     * Page to open first, taken from the CURRENT_ITEM extra; initView needs it already set to pick
     * the starting tab.
     */
    private int current_item;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_solid_shop_record);
        if (getIntent() != null) {
            // Defaults to 0, the pending-review page, when the caller passes no CURRENT_ITEM.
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

        mTitles.add("待审核");
        mTitles.add("已通过");
        mTitles.add("已拒绝");

        // Each fragment gets its own page index 0 to 2, in the same order as the titles above.
        mFragments.add(SolidShopRecordFragment.instantiation(0));
        mFragments.add(SolidShopRecordFragment.instantiation(1));
        mFragments.add(SolidShopRecordFragment.instantiation(2));

        BasePager2Adapter adapter = new BasePager2Adapter(getSupportFragmentManager(), mFragments, mTitles);
        mOrderManagePager.setAdapter(adapter);
        mOrderManagePager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count follows the fragment list, giving three tabs; a null list yields no
                // tabs.
                return mFragments == null ? 0 : mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab is a badge wrapper around a scaling title text; index is final so the
                // click handler below can switch the pager to this tab.
                BadgePagerTitleView titleView = new BadgePagerTitleView(context);
                SimplePagerTitleView titleText = new ScaleTransitionPagerTitleView(context);
                titleText.setText(mTitles.get(index));
                titleText.setTextSize(14);
                titleText.setNormalColor(ContextCompat.getColor(SolidShopRecordActivity.this, R.color.color_666666));
                titleText.setSelectedColor(ContextCompat.getColor(SolidShopRecordActivity.this, R.color.color_44ba));
                titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOrderManagePager.setCurrentItem(index);
                    }
                });
                titleView.setInnerPagerTitleView(titleText);
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the fixed 35dp width set next instead of
                // sizing it to the title. The accelerate and decelerate pair moves its two edges
                // at different speeds during a swipe.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 35));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#44BAAE"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers go only between tabs, not at the ends. Their width comes from
        // getIntrinsicWidth: 5dp converted to pixels. A plain new ColorDrawable has colour 0, so
        // it acts as transparent spacing.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(SolidShopRecordActivity.this, 5);
            }
        });

        FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        // Binding makes the tab strip follow the pager's scrolling and selection, and tab clicks
        // already move the pager.
        ViewPagerHelper.bind(magicIndicator, mOrderManagePager);
        // Only 1 and 2 change the page: 0 is already the pager's first page, and 3 or more would
        // exceed the three fragments. For example, CURRENT_ITEM=2 opens on the rejected list.
        if (current_item != 0 && current_item < 3) {
            mOrderManagePager.setCurrentItem(current_item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume under the same simple class name, so each
        // start has a matching end.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
