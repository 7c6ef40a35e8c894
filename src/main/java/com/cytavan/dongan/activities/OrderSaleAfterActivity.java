/*
 * Shows after-sale orders in two swipeable tabs, a personal list and a shop list, each one a
 * fragment in a ViewPager. initView builds the titles, fragments and badge counts as parallel
 * lists indexed by tab position. A CommonNavigator draws the tab strip from those lists, and
 * ViewPagerHelper binds the strip to the pager. The shop tab carries an unread badge from
 * AppDataUtils; opening that tab zeroes the stored count and posts SaleCountEvent on EventBus. A
 * CURRENT_ITEM extra can open the activity on the second tab.
 */
package com.cytavan.dongan.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.cytavan.dongan.event.SaleCountEvent;
import com.cytavan.dongan.fragment.MySaleAfterFragment;
import com.cytavan.dongan.fragment.MyShopSaleAfterFragment;
import com.cytavan.dongan.utils.AppDataUtils;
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
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.badge.BadgeRule;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderSaleAfterActivity extends YzActivity {

    @ViewInject(id = R.id.order_manage_tab)
    private MagicIndicator magicIndicator;
    @ViewInject(id = R.id.order_manage_pager)
    private ViewPager mOrderManagePager;
    /**
     * 用来盛放UI
     */
    private List<Fragment> mFragments;
    /**
     * Parallel to mFragments: entry i is tab i's title, and the matching mNewNums entry is its
     * badge text; getTitleView reads all of them by the same index.
     */
    private List<String> mTitles;
    private List<String> mNewNums;
    @ViewInject(id = R.id.title_name)
    private TextView titleName;

    /**
     * Tab to open first, read from the CURRENT_ITEM extra, 0 by default.
     */
    private int current_item;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sale_after);
        if (getIntent() != null) {
            current_item = getIntent().getIntExtra("CURRENT_ITEM", 0);
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        super.initView();
        titleName.setText("售后订单");
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        mNewNums = new ArrayList<>();
        // Tab 0 is fixed at "0" and so never gets a badge; tab 1 shows the stored unread count as
        // text, for example 3 becomes "3".
        mNewNums.add("0");
        mNewNums.add(AppDataUtils.getInstance().getUnreadSaleMsg() + "");
        mTitles.add("我的售后");
        mTitles.add("店铺售后");
        mFragments.add(MySaleAfterFragment.instantiation());
        mFragments.add(MyShopSaleAfterFragment.instantiation());
        mOrderManagePager.setAdapter(new BasePager2Adapter(getSupportFragmentManager(), mFragments, mTitles));
        mOrderManagePager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the fragment list, so titles and badges must have at least
                // as many entries.
                return mFragments == null ? 0 : mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(OrderSaleAfterActivity.this, R.color.txt_black));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(OrderSaleAfterActivity.this, R.color.bg_green));
                // Tapping a title switches to its page and removes that title's badge.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOrderManagePager.setCurrentItem(index);
                        badgePagerTitleView.setBadgeView(null);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

                // A count of "0" or empty text means no badge; any other text is shown in a view
                // inflated from the small badge layout.
                if (TextUtils.equals("0", mNewNums.get(index)) || TextUtils.isEmpty(mNewNums.get(index))) {
                    badgePagerTitleView.setBadgeView(null);
                } else {
                    TextView badgeTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_count_badge_layout, null);
                    badgeTextView.setText(mNewNums.get(index));
                    badgePagerTitleView.setBadgeView(badgeTextView);
                }

                // Places the badge at the top right of the title text, pulled 6dp back toward the
                // text.
                badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -(int) UIUtil.dip2px(context, 6)));
                badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                badgePagerTitleView.setAutoCancelBadge(true);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Gives the underline a set 30dp width in the given colour.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setColors(Color.parseColor("#36A28D"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The divider reports a 35dp intrinsic width, and with SHOW_DIVIDER_MIDDLE it spaces the
        // two titles 35dp apart without drawing anything visible.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(OrderSaleAfterActivity.this, 35);
            }
        });

        // Animates the indicator with an overshoot over 300 ms; it learns of page changes only
        // through handlePageSelected in the listener below.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));      //设置弹性插值器
        fragmentContainerHelper.setDuration(300);     //设置动画的时间

        ViewPagerHelper.bind(magicIndicator, mOrderManagePager);
        mOrderManagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selected page is passed to the helper. Landing on tab 1, the shop tab,
                // resets the unread count to 0 and posts SaleCountEvent so subscribers can refresh
                // their counters.
                fragmentContainerHelper.handlePageSelected(position);
                if (position == 1) {
                    AppDataUtils.getInstance().setUnreadSaleMsg(0);
                    EventBus.getDefault().post(new SaleCountEvent());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Of the tab indexes, only 1 passes this test, so CURRENT_ITEM 1 opens the shop tab, while
        // 0 or values of 2 and up leave the pager on the first tab.
        if (current_item != 0 && current_item < 2) {
            mOrderManagePager.setCurrentItem(current_item);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start and end are paired in onResume and onPause under the simple class
        // name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
