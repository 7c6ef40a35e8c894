/*
 * Shows the logistics information for one order. It posts OrderID, plus OrderIdCrypto when
 * present, to the Order.Express service and receives a list of express entries. Each entry becomes
 * one ViewPager page holding an ExpressDetailFragment, with a tab titled from that entry. The tabs
 * live in a MagicIndicator bound to the pager, so swiping and tapping a tab keep each other in
 * step. addViewPager fills mTitles and mFragments together, and the navigator adapter reads them
 * by the same index, so the two lists must stay the same length and order.
 */
package com.cytavan.dongan.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.BasePager2Adapter;
import com.cytavan.dongan.bean.ExpressDetail;
import com.cytavan.dongan.fragment.ExpressDetailFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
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

import okhttp3.Call;
import okhttp3.Response;

public class ExpressDetailActivity extends YzActivity {

    @ViewInject(id = R.id.order_manage_tab)
    private MagicIndicator magicIndicator;
    @ViewInject(id = R.id.order_manage_pager)
    private ViewPager mOrderManagePager;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    private List<Fragment> mFragments;
    private List<String> mTitles;
    private List<ExpressDetail> data;
    private String orderID;
    /**
     * Optional. It is sent to the server only when it is non-empty.
     */
    private String order_id_crypto;

    @Override
    protected void fzOnCreate(Bundle saveInstanceState) {
        setContentView(R.layout.activity_express_detail);
        // Both extras stay null when there is no intent, and the request then carries a null
        // OrderID.
        if (getIntent() != null) {
            orderID = getIntent().getStringExtra("OrderID");
            order_id_crypto = getIntent().getStringExtra("OrderIdCrypto");
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        // Fixed title text meaning "logistics information".
        mTitleName.setText("物流信息");
    }

    @Override
    protected void initEvent() {
        super.initEvent();

    }

    @Override
    protected void initData() {
        super.initData();
        HttpParams params = new HttpParams();
        params.put("OrderID", orderID);
        // For example, a null or "" value sends only OrderID, while "abc" adds OrderIdCrypto=abc.
        if (!TextUtils.isEmpty(order_id_crypto)) {
            params.put("OrderIdCrypto", order_id_crypto);
        }
        OkGo.<FzResponse<List<ExpressDetail>>>post(BaseUrlUtils.baseUrl("Order.Express")).params(params).execute(new JsonCallback<FzResponse<List<ExpressDetail>>>() {
            @Override
            public void onSuccess(FzResponse<List<ExpressDetail>> expressFzResponse, Call call, Response response) {
                if (expressFzResponse.flag == FzConfig.SUCCESS) {
                    data = expressFzResponse.data;
                    // A null or empty list leaves the pager without an adapter, so no tabs or
                    // pages appear and no message is shown.
                    if (data != null && data.size() > 0) {
                        addViewPager();
                    }
                } else {
                    // A non-success flag shows the server's message as a short toast.
                    ToastUtils.showShortToast(expressFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    private void addViewPager() {
        // Rebuilt on each call. Index i in mTitles always matches index i in mFragments because
        // both are filled in the same loop.
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        for (ExpressDetail express : data) {
            mTitles.add(express.getTitle());
            mFragments.add(ExpressDetailFragment.instantiation(express));
        }
        // The pager adapter gets both lists, so page i shows the fragment for entry i under title
        // i.
        mOrderManagePager.setAdapter(new BasePager2Adapter(getSupportFragmentManager(), mFragments, mTitles));
        mOrderManagePager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        CommonNavigatorAdapter picTabAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns zero when mFragments is null, so the navigator builds no tabs.
                return mFragments == null ? 0 : mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                // The badge view wraps the scaling title view, which does the actual drawing and
                // color changes.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitles.get(i));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(ExpressDetailActivity.this, R.color.txt_black));
                // The title text is txt_black when not selected and bg_green when selected.
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(ExpressDetailActivity.this, R.color.bg_green));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a tab moves the pager, while ViewPagerHelper.bind handles the
                        // other direction, from pager to indicator.
                        mOrderManagePager.setCurrentItem(i);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 30dp width set below, not at the
                // tab's full width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setColors(Color.parseColor("#36A28D"));
                return indicator;
            }
        };
        commonNavigator.setAdapter(picTabAdapter);
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // SHOW_DIVIDER_MIDDLE places dividers only between titles, not before the first or after
        // the last.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set draws as transparent. Giving it a 10dp intrinsic width
        // turns each divider into a 10dp blank gap between tabs.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(ExpressDetailActivity.this, 10);
            }
        });
        FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        // Binding sends the pager's scroll and selection events to the indicator, so the underline
        // and title colors follow swipes.
        ViewPagerHelper.bind(magicIndicator, mOrderManagePager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics time only the span when this page is
        // visible.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }
}
