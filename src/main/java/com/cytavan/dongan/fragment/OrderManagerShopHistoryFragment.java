/*
 * Shows shop order history as three tabs over a ViewPager, each an AllOrderHistoryFragment built
 * with status 99, 40 or 0 and a second argument of 2. The "DATA" argument, when it has at least
 * three strings, adds counts to the tab titles. The root view is cached and returned on later
 * inflations, and the fragment registers with EventBus while inflating and unregisters in
 * onDestroy.
 */
package com.cytavan.dongan.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.base.BaseFragment;
import com.feeljoy.utils.DensityUtils;
import com.lzy.okgo.OkGo;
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

public class OrderManagerShopHistoryFragment extends BaseFragment {

    @ViewInject(id = R.id.order_manage_tab)
    private PagerSlidingTabStrip mOrderManageTab;
    @ViewInject(id = R.id.order_manage_pager)
    private ViewPager mOrderManagePager;
    /**
     * Cached root view; a non-null value makes inflaterView skip inflation and argument reading.
     */
    private View view;
    private List<Fragment> mFragments;
    private List<String> mTitles;
    private BasePager2Adapter adapter;
    /**
     * Host cast in onAttach; the host must be a YzActivity, and it serves as Context for size
     * conversion.
     */
    private YzActivity activity;
    /**
     * Counts for the all, completed and closed tabs, in that order.
     */
    private List<String> data;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (YzActivity) getActivity();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard keeps a second inflation from registering twice, which EventBus does not
        // allow.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Detach the cached view from any earlier parent before returning it for reuse.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        if (getArguments() != null) {
            data = (List<String>) getArguments().getSerializable("DATA");
        }
        view = inflater.inflate(R.layout.order_manager_shop_history_frg, container, false);
        return view;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView(View view) {
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        // Needs at least three counts; otherwise the plain labels are used, e.g. DATA
        // ["4","3","1"] gives "全部(4)", "已完成(3)", "已关闭(1)".
        if (data != null && data.size() >= 3) {
            mTitles.add("全部(" + data.get(0) + ")");
            mTitles.add("已完成(" + data.get(1) + ")");
            mTitles.add("已关闭(" + data.get(2) + ")");
        } else {
            mTitles.add("全部");
            mTitles.add("已完成");
            mTitles.add("已关闭");
        }
        // Pages follow title order; no page is preselected here, so the pager opens on the first
        // one.
        mFragments.add(AllOrderHistoryFragment.instantiation(99, 2));
        mFragments.add(AllOrderHistoryFragment.instantiation(40, 2));
        mFragments.add(AllOrderHistoryFragment.instantiation(0, 2));
        adapter = new BasePager2Adapter(getChildFragmentManager(), mFragments, mTitles);
        mOrderManagePager.setAdapter(adapter);
        mOrderManagePager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mOrderManageTab.setViewPager(mOrderManagePager);
        mOrderManageTab.setIndicatorColor(getResources().getColor(R.color.color_A5B9A3));
        mOrderManageTab.setDividerColor(Color.TRANSPARENT);
        mOrderManageTab.setIndicatorHeight(DensityUtils.dip2px(activity ,3));
        mOrderManageTab.setTextSize(Utils.sp2px(activity, 14));
        mOrderManageTab.setTextColorResource(R.color.txt_black);
        mOrderManageTab.setSelectedTextColorResource(R.color.color_A5B9A3);
        mOrderManageTab.setIndicatorPadding(Utils.dip2px(25));
        mOrderManageTab.setUnderlineHeight(Utils.dip2px(1));
        mOrderManageTab.setUnderlineColorResource(R.color.main_bg);
        mOrderManageTab.setTabPaddingLeftRight(24);
        mOrderManageTab.setShouldExpand(true);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels any OkGo request tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataState(OrderRefreshEvent event) {

    }
}
