/*
 * Hosts six order-status tabs in a ViewPager. Each page is an `AllOrderFragment` built from a
 * status code (99, 10, 20, 30, 40, 0, in tab order) and a second argument of 0. The TYPE argument
 * picks the starting tab by index. `initData` asks the server for counts with Type "3` and, if at
 * least six values come back, rewrites the tab titles with those counts in the same order. The
 * fragment registers with EventBus when its view is created and unregisters in `onDestroy`.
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
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.BasePager2Adapter;
import com.cytavan.dongan.event.OrderRefreshEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderManagerAllFragment extends BaseFragment {


    @ViewInject(id = R.id.order_manage_tab)
    private PagerSlidingTabStrip mOrderManageTab;
    @ViewInject(id = R.id.order_manage_pager)
    private ViewPager mOrderManagePager;
    private List<String> mTitles;
    private List<Fragment> mFragments;
    /**
     * Set in `onAttach` by casting the host; a host that is not a `YzActivity` throws
     * `ClassCastException` there.
     */
    private YzActivity activity;
    private BasePager2Adapter adapter;

    private View view;
    private int type;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (YzActivity) getActivity();
    }


    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Checked first because `inflaterView` runs again on every view rebuild, and EventBus
        // throws if the same subscriber registers twice.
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
        // Read only on the first inflation; later rebuilds return the cached view and keep the
        // earlier value.
        if (getArguments() != null) {
            type = getArguments().getInt("TYPE");
        }
        view = layoutInflater.inflate(R.layout.order_manager_my2_frg, viewGroup, false);
        return view;
    }

    @Override
    protected void initView(View view) {

        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();

        mTitles.add("全部");
        mTitles.add("待付款");
        mTitles.add("待发货");
        mTitles.add("待收货");
        mTitles.add("已完成");
        mTitles.add("已关闭");

        // Page order must match `mTitles`; each status code goes with the title at the same index.
        mFragments.add(AllOrderFragment.instantiation(99, 0));
        mFragments.add(AllOrderFragment.instantiation(10, 0));
        mFragments.add(AllOrderFragment.instantiation(20, 0));
        mFragments.add(AllOrderFragment.instantiation(30, 0));
        mFragments.add(AllOrderFragment.instantiation(40, 0));
        mFragments.add(AllOrderFragment.instantiation(0, 0));


        // The adapter holds `mTitles` itself, so `initData` can relabel tabs by editing that list.
        adapter = new BasePager2Adapter(getChildFragmentManager(), mFragments, mTitles);
        mOrderManagePager.setAdapter(adapter);
        mOrderManagePager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mOrderManageTab.setViewPager(mOrderManagePager);
        mOrderManageTab.setIndicatorColor(getResources().getColor(R.color.bg_green));
        mOrderManageTab.setDividerColor(0);
        // Indicator height of 3dp and text size of 14sp are converted to pixels for the current
        // display.
        mOrderManageTab.setIndicatorHeight(DensityUtils.dip2px(activity, 3));
        mOrderManageTab.setTextSize(Utils.sp2px(activity, 14));
        mOrderManageTab.setTextColorResource(R.color.txt_black);
        mOrderManageTab.setSelectedTextColorResource(R.color.bg_green);
        mOrderManageTab.setIndicatorPadding(Utils.dip2px(8));
        mOrderManageTab.setUnderlineHeight(Utils.dip2px(0));
        mOrderManageTab.setUnderlineColorResource(R.color.main_bg);

        mOrderManageTab.setTabPaddingLeftRight(49);
        mOrderManageTab.setShouldExpand(true);

        // TYPE is used directly as a page index, so only 0 to 5 name a tab.
        mOrderManagePager.setCurrentItem(type);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Order.OrderCounts"))
                .params("service", "Order.OrderCounts")
                .params("Type", "3");
        request.execute(new JsonCallback<FzResponse<List<String>>>() {
            @Override
            public void onSuccess(FzResponse<List<String>> response, Call call, Response response1) {
                if (response.flag == FzConfig.SUCCESS) {
                    List<String> datas = response.data;
                    // Fewer than six entries keeps the plain titles, since indices 0 to 5 are all
                    // read below.
                    if (datas == null || datas.size() < 6) {
                        return;
                    }
                    // The list the adapter holds is rewritten in place; the tab strip is bound
                    // again after the notify so its tabs are rebuilt from the new titles.
                    mTitles.clear();
                    mTitles.add("全部(" + datas.get(0) + ")");
                    mTitles.add("待付款(" + datas.get(1) + ")");
                    mTitles.add("待发货(" + datas.get(2) + ")");
                    mTitles.add("待收货(" + datas.get(3) + ")");
                    mTitles.add("已完成(" + datas.get(4) + ")");
                    mTitles.add("已关闭(" + datas.get(5) + ")");
                    adapter.notifyDataSetChanged();
                    mOrderManageTab.setViewPager(mOrderManagePager);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });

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
