/*
 * Builds the same six-tab order pager as the all-orders screen, but passes 1 as the second
 * argument to each `AllOrderFragment`. Tab counts come from a DATA list in the arguments rather
 * than from a request. TYPE picks the starting tab, and the value 99 maps to the first tab.
 * EventBus registration follows the same pattern as the all-orders screen: register on view
 * creation, unregister on destroy.
 */
package com.cytavan.dongan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.base.BaseFragment;
import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.BasePager2Adapter;
import com.cytavan.dongan.event.OrderRefreshEvent;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderManagerMyFragment extends BaseFragment {


    @ViewInject(id = R.id.order_manage_tab)
    private PagerSlidingTabStrip mOrderManageTab;
    @ViewInject(id = R.id.order_manage_pager)
    private ViewPager mOrderManagePager;
    private List<String> mTitles;
    private List<Fragment> mFragments;
    private YzActivity activity;
    private BasePager2Adapter adapter;

    private View view;
    private int type;
    /**
     * Count strings from the DATA argument; entry i labels tab i. They are read once, on the first
     * inflation.
     */
    private List<String> data;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (YzActivity) getActivity();
    }


    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Guarded because `inflaterView` repeats on view rebuilds, and EventBus throws on a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (view != null) {
            final ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        if (getArguments() != null) {
            type = getArguments().getInt("TYPE");
            // If DATA holds something other than a List, this cast throws `ClassCastException`.
            data = (List<String>) getArguments().getSerializable("DATA");
        }
        view = layoutInflater.inflate(R.layout.order_manager_my2_frg, viewGroup, false);
        return view;
    }

    @Override
    protected void initView(View view) {

        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        // At least six entries are needed because indices 0 to 5 are read; a null or shorter list
        // falls back to titles without counts.
        if (data != null && data.size() >= 6) {
            mTitles.add("全部(" + data.get(0) + ")");
            mTitles.add("待付款(" + data.get(1) + ")");
            mTitles.add("待发货(" + data.get(2) + ")");
            mTitles.add("待收货(" + data.get(3) + ")");
            mTitles.add("已完成(" + data.get(4) + ")");
            mTitles.add("已关闭(" + data.get(5) + ")");
        } else {
            mTitles.add("全部");
            mTitles.add("待付款");
            mTitles.add("待发货");
            mTitles.add("待收货");
            mTitles.add("已完成");
            mTitles.add("已关闭");
        }

        // Same status codes and order as the titles, with 1 as the second argument for every page.
        mFragments.add(AllOrderFragment.instantiation(99, 1));
        mFragments.add(AllOrderFragment.instantiation(10, 1));
        mFragments.add(AllOrderFragment.instantiation(20, 1));
        mFragments.add(AllOrderFragment.instantiation(30, 1));
        mFragments.add(AllOrderFragment.instantiation(40, 1));
        mFragments.add(AllOrderFragment.instantiation(0, 1));


        adapter = new BasePager2Adapter(getChildFragmentManager(), mFragments, mTitles);
        mOrderManagePager.setAdapter(adapter);
        mOrderManagePager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mOrderManageTab.setViewPager(mOrderManagePager);
        mOrderManageTab.setIndicatorColor(getResources().getColor(R.color.color_A5B9A3));
        mOrderManageTab.setDividerColor(0);
        mOrderManageTab.setIndicatorHeight(DensityUtils.dip2px(activity, 3));
        mOrderManageTab.setTextSize(Utils.sp2px(activity, 14));
        mOrderManageTab.setTextColorResource(R.color.txt_black);
        mOrderManageTab.setSelectedTextColorResource(R.color.color_A5B9A3);
        mOrderManageTab.setIndicatorPadding(Utils.dip2px(8));
        mOrderManageTab.setUnderlineHeight(Utils.dip2px(0));
        mOrderManageTab.setUnderlineColorResource(R.color.main_bg);

        mOrderManageTab.setTabPaddingLeftRight(49);
        mOrderManageTab.setShouldExpand(true);
        // 99 is the status code of the first page, so TYPE 99 opens index 0; any other value is
        // used as the index directly, so TYPE 2 opens the third tab.
        if (type == 99) {
            mOrderManagePager.setCurrentItem(0);
        } else {
            mOrderManagePager.setCurrentItem(type);
        }

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in `inflaterView`.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataState(OrderRefreshEvent event) {

    }
}
