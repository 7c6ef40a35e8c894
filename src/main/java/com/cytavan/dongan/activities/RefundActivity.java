package com.cytavan.dongan.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.feeljoy.annotation.view.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.BasePagerAdapter;
import com.cytavan.dongan.event.CouponCountEvent;
import com.cytavan.dongan.fragment.RefundFragment;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RefundActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.coupon_pager)
    private ViewPager mCouponPager;
    @ViewInject(id = R.id.coupon_tab)
    private PagerSlidingTabStrip mCouponTab;
    private List<Fragment> mFragmentList;
    private List<String> mTitles;
    private BasePagerAdapter mAdapter;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coupon);

        mFragmentList = new ArrayList<Fragment>();
        mTitles = new ArrayList<String>();

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("我的包退券");
        mFragmentList.add(RefundFragment.newInstance(1));
        mFragmentList.add(RefundFragment.newInstance(2));
        mFragmentList.add(RefundFragment.newInstance(3));
        mTitles.add("未使用");
        mTitles.add("已使用");
        mTitles.add("已过期");
        mAdapter = new BasePagerAdapter(getSupportFragmentManager(), mFragmentList, mTitles);
        mCouponPager.setAdapter(mAdapter);
        mCouponTab.setViewPager(mCouponPager);
        initTab();
        AppDataUtils.getInstance().setUnreadRefundMsg(0);
        EventBus.getDefault().post(new CouponCountEvent());
    }

    private void initTab() {
        mCouponTab.setDividerColor(Color.TRANSPARENT);
        mCouponTab.setIndicatorColorResource(R.color.bg_green);
        mCouponTab.setTextSize(Utils.sp2px(this, 14.0F));
        mCouponTab.setTextColorResource(R.color.color_9f);
        mCouponTab.setSelectedTextColorResource(R.color.bg_green);
        mCouponTab.setIndicatorHeight(Utils.dip2px(3));
        mCouponTab.setIndicatorPadding(Utils.dip2px(35));
        mCouponTab.setUnderlineHeight(Utils.dip2px(0));
        mCouponTab.setShouldExpand(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(RefundActivity.this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(RefundActivity.this.getClass().getSimpleName());
    }

}
