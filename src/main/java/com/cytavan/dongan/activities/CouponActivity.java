/*
 * Coupon screen with three tabs, each backed by a CouponFragment created with type 1, 2 or 3. The
 * titles are added in the same order, so index i in both lists pairs a page with its label.
 * initView builds the adapter, binds the tab strip to the pager and styles it. It then clears the
 * stored unread-coupon count and posts CouponCountEvent on the default EventBus. The title-bar
 * "more" text opens the coupon rule page in AdDetailActivity.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.feeljoy.annotation.view.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.BasePagerAdapter;
import com.cytavan.dongan.event.CouponCountEvent;
import com.cytavan.dongan.fragment.CouponFragment;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 优惠券
 */
public class CouponActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.title_txt_more, click = "onClick")
    private TextView mTitleTxtMore;
    @ViewInject(id = R.id.coupon_tab)
    private PagerSlidingTabStrip mCouponTab;
    @ViewInject(id = R.id.coupon_pager)
    private ViewPager mCouponPager;
    /**
     * Allocated in fzOnCreate and filled in initView. This list and mTitles must stay the same
     * length and in the same order.
     */
    private List<Fragment> mFragmentList;
    private List<String> mTitles;
    private BasePagerAdapter mAdapter;


    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coupon);
        mFragmentList = new ArrayList<>();
        mTitles = new ArrayList<>();
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("优惠券");
        mTitleTxtMore.setText("规则");
        mFragmentList.add(CouponFragment.newInstance(1));
        mFragmentList.add(CouponFragment.newInstance(2));
        mFragmentList.add(CouponFragment.newInstance(3));
        mTitles.add("未使用");
        mTitles.add("已使用");
        mTitles.add("已过期");
        // The adapter receives the same list objects, so it reads the pages and titles added
        // above.
        mAdapter = new BasePagerAdapter(getSupportFragmentManager(), mFragmentList, mTitles);
        mCouponPager.setAdapter(mAdapter);
        // The pager is given its adapter before the tab strip is attached, since the strip builds
        // its tabs from the pager.
        mCouponTab.setViewPager(mCouponPager);
        initTab();

        /**
         * 清空未读优惠券数量
         */
        AppDataUtils.getInstance().setUnreadCoupoonMsg(0);
        EventBus.getDefault().post(new CouponCountEvent());
    }

    private void initTab() {
        mCouponTab.setDividerColor(Color.TRANSPARENT);
        mCouponTab.setIndicatorColorResource(R.color.main_red);
        // The sp value is converted to pixels before being handed to the strip.
        mCouponTab.setTextSize(Utils.sp2px(this, 14));
        mCouponTab.setTextColorResource(R.color.color_9f);
        mCouponTab.setSelectedTextColorResource(R.color.main_red);
        // With a height of 0 no indicator bar is drawn, so the selected tab is marked only by its
        // red text colour.
        mCouponTab.setIndicatorHeight(0);
        mCouponTab.setIndicatorPadding(Utils.dip2px(50));
        mCouponTab.setUnderlineHeight(Utils.dip2px(0.0f));
        // Expanding makes the three tabs share the strip's width equally.
        mCouponTab.setShouldExpand(true);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own click targets first, and this switch then handles only
        // the rule link.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_txt_more://规则
                Intent intent = new Intent(CouponActivity.this, AdDetailActivity.class);
                // AdDetailActivity receives the page address under the "URL" extra, built by
                // UrlUtils.getH5Url from AppConfig's coupon-rule path.
                intent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_coupon_rule()));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // No extra cleanup is done here; it only delegates to the base class.
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
