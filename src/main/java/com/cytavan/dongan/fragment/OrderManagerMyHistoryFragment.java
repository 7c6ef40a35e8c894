/*
 * Shows the user's order history as a tab strip over a ViewPager with three
 * AllOrderHistoryFragment pages, built with status codes 99, 40 and 0 and a second argument of 1.
 * Arguments supply "TYPE", which picks the page opened first, and "DATA", whose first three
 * strings become counts in the tab titles. The inflated view is kept in a field and handed back on
 * later inflations, so arguments are read only on the first one. The fragment registers with
 * EventBus when inflating and unregisters in onDestroy.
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

public class OrderManagerMyHistoryFragment extends BaseFragment {

    @ViewInject(id = R.id.order_manage_tab)
    private PagerSlidingTabStrip mOrderManageTab;
    @ViewInject(id = R.id.order_manage_pager)
    private ViewPager mOrderManagePager;
    /**
     * Cached root view; once set, inflaterView returns it instead of inflating again.
     */
    private View view;
    private List<Fragment> mFragments;
    private List<String> mTitles;
    private BasePager2Adapter adapter;
    /**
     * Set in onAttach by casting the host, so the host must be a YzActivity; initView uses it as
     * the Context for dp and sp conversions.
     */
    private YzActivity activity;
    /**
     * Page to open first; it stays 0 when no arguments were given, which opens the first page.
     */
    private int type;
    /**
     * Tab counts in page order: all, completed, closed.
     */
    private List<String> data;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (YzActivity) getActivity();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check guards against a second register when this runs again for the cached view;
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Reuse path: a view still attached to a previous parent must be detached before it can be
        // returned and added to a new container.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        if (getArguments() != null) {
            type = getArguments().getInt("TYPE");
            data = (List<String>) getArguments().getSerializable("DATA");
        }
        view = inflater.inflate(R.layout.order_manager_my2_history_frg, container, false);
        return view;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView(View view) {
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        // With fewer than three counts, or none, titles fall back to plain labels; e.g. DATA
        // ["5","3","2"] gives "全部(5)", "已完成(3)", "已关闭(2)".
        if (data != null && data.size() >= 3) {
            mTitles.add("全部(" + data.get(0) + ")");
            mTitles.add("已完成(" + data.get(1) + ")");
            mTitles.add("已关闭(" + data.get(2) + ")");
        } else {
            mTitles.add("全部");
            mTitles.add("已完成");
            mTitles.add("已关闭");
        }
        // Pages are added in the same order as the titles above, index for index; each status code
        // is passed to its page along with 1.
        mFragments.add(AllOrderHistoryFragment.instantiation(99, 1));
        mFragments.add(AllOrderHistoryFragment.instantiation(40, 1));
        mFragments.add(AllOrderHistoryFragment.instantiation(0, 1));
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
        mOrderManageTab.setUnderlineHeight(Utils.dip2px(0));
        mOrderManageTab.setUnderlineColorResource(R.color.main_bg);
        mOrderManageTab.setTabPaddingLeftRight(24);
        mOrderManageTab.setShouldExpand(true);
        // TYPE 99 maps to page 0, the "all" page built with status 99; any other value is used
        // directly as a page index, e.g. TYPE 1 opens the completed tab and TYPE 2 the closed tab.
        if (type == 99) {
            mOrderManagePager.setCurrentItem(0);
        } else {
            mOrderManagePager.setCurrentItem(type);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in inflaterView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataState(OrderRefreshEvent event) {

    }
}
