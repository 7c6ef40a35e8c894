/*
 * Shows shop orders as six tabs over a ViewPager, each an AllOrderFragment built with a status
 * code (99, 10, 20, 30, 40, 0) and a second argument of 2. Counts in the "DATA" argument are added
 * to the tab titles when at least six are given. After the view is set up, initData requests
 * "Order.ListPrompt" and uses the reply to show or hide a tip bar and, when asked, to open a
 * notice dialog. Requests are tagged with the fragment and cancelled in onDestroy, which also
 * unregisters from EventBus.
 */
package com.cytavan.dongan.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.cytavan.dongan.bean.ListPrompt;
import com.cytavan.dongan.event.OrderRefreshEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderManagerShopFragment extends BaseFragment {
    @ViewInject(id = R.id.order_manage_tab)
    private PagerSlidingTabStrip mOrderManageTab;
    @ViewInject(id = R.id.order_manage_pager)
    private ViewPager mOrderManagePager;
    /**
     * Tip bar, shown only when the ListPrompt reply carries a non-empty shop order tip.
     */
    @ViewInject(id = R.id.tip_ll)
    private LinearLayout tip_ll;
    @ViewInject(id = R.id.tip_tv)
    private TextView tip_tv;
    /**
     * Cached root view reused by inflaterView after the first inflation.
     */
    private View view;
    private List<Fragment> mFragments;
    private List<String> mTitles;
    private BasePager2Adapter adapter;
    /**
     * Set in onAttach from the host cast, so the host must be a YzActivity; used as Context for
     * size conversion.
     */
    private YzActivity activity;
    /**
     * Per-tab counts in title order: all, awaiting payment, awaiting shipment, awaiting receipt,
     * completed, closed.
     */
    private List<String> data;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (YzActivity) getActivity();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guarded so a repeated inflation does not register twice, which EventBus would reject
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // On reuse the cached view is detached from its old parent and returned; arguments are not
        // read again.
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
        view = inflater.inflate(R.layout.order_manager_shop_frg, container, false);
        return view;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView(View view) {
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        // Six counts are needed; with fewer, or none, every title is a bare label. For example
        // DATA ["9","1","2","3","2","1"] yields "全部(9)" through "已关闭(1)".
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
        // Pages are added in the same order as the titles above, index for index, each with its
        // status code and 2.
        mFragments.add(AllOrderFragment.instantiation(99, 2));
        mFragments.add(AllOrderFragment.instantiation(10, 2));
        mFragments.add(AllOrderFragment.instantiation(20, 2));
        mFragments.add(AllOrderFragment.instantiation(30, 2));
        mFragments.add(AllOrderFragment.instantiation(40, 2));
        mFragments.add(AllOrderFragment.instantiation(0, 2));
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
        mOrderManageTab.setIndicatorPadding(Utils.dip2px(8));
        mOrderManageTab.setUnderlineHeight(Utils.dip2px(1));
        mOrderManageTab.setUnderlineColorResource(R.color.main_bg);
        mOrderManageTab.setTabPaddingLeftRight(49);
        mOrderManageTab.setShouldExpand(true);
    }

    /**
     * Posts to Order.ListPrompt with this fragment as tag; the callback writes to the injected tip
     * views and the tab strip. A reply whose flag is not FzConfig.SUCCESS only shows its message
     * in a long toast, and onError just defers to JsonCallback.
     */
    @Override
    protected void initData() {
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Order.ListPrompt"))
                .tag(this))
                .execute(new JsonCallback<FzResponse<ListPrompt>>() {
                    @Override
                    public void onSuccess(FzResponse<ListPrompt> recommendFzResponse, Call call, Response response) {
                        if(recommendFzResponse.flag == FzConfig.SUCCESS){
                            ListPrompt listPrompt = recommendFzResponse.data;
                            // A successful reply without data changes nothing: the tip bar keeps
                            // its layout visibility and no dialog opens.
                            if(listPrompt == null){
                                return;
                            }
                            // TextUtils.isEmpty treats null and "" alike, so both hide the bar.
                            if(TextUtils.isEmpty(listPrompt.getShop_order_tip())){
                                tip_ll.setVisibility(View.GONE);
                            } else {
                                tip_ll.setVisibility(View.VISIBLE);
                                tip_tv.setText(listPrompt.getShop_order_tip());
                            }
                            // Only an is_show of exactly 1 opens the notice; any other value
                            // leaves it closed.
                            if(listPrompt.getIs_show() == 1){
                                // Posting onto the tab strip defers showing the dialog to a later
                                // pass of the main thread's message queue instead of opening it
                                // inside the callback.
                                mOrderManageTab.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        BalanceDetailDialogFragment dialogFragment = new BalanceDetailDialogFragment();
                                        Bundle b = new Bundle();
                                        // The dialog gets the order list prompt text under
                                        // "NOTICE_CONTENT"; listPrompt is read by the Runnable as
                                        // an effectively final local.
                                        b.putString("NOTICE_CONTENT", listPrompt.getOrder_list_prompt());
                                        dialogFragment.setArguments(b);
                                        // Shown through the child fragment manager, so the dialog
                                        // belongs to this fragment.
                                        dialogFragment.show(getChildFragmentManager(), "BalanceDetailDialogFragment");
                                    }
                                });
                            }
                        }else {
                            // Non-success replies surface the server's message.
                            MyToast.showLongToast(recommendFzResponse.msg);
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
        EventBus.getDefault().unregister(this);
        // Cancels any request still pending under this fragment's tag, such as the ListPrompt
        // call.
        OkGo.getInstance().cancelTag(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataState(OrderRefreshEvent event) {

    }
}
