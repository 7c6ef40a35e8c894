/*
 * Shows the invoices issued under one invoice record as swipeable pages, one fragment per entry,
 * under a tab bar with a scaling title and an underline indicator. The record id arrives as the
 * "InvoiceId" extra and is sent to "Invoice.InvoiceDetailList" in initData. A successful,
 * non-empty list calls addViewPager, which builds the titles and fragments and binds the indicator
 * to the pager. The request is tagged with the activity and cancelled in onDestroy; the title-bar
 * action opens the invoice history.
 */
package com.cytavan.dongan.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.BasePager2Adapter;
import com.cytavan.dongan.bean.InvoiceDetailList;
import com.cytavan.dongan.bean.InvoiceDetailListData;
import com.cytavan.dongan.fragment.InvoiceDetailFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ColorUtils;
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

/**
 * 开票记录详情
 */
public class InvoiceDetailActivity extends YzActivity {





    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    @ViewInject(click = "onClick", id = R.id.title_txt_more)
    private TextView mTitleTxtMore;

    @ViewInject(id = R.id.order_manage_tab)
    private MagicIndicator magicIndicator;

    @ViewInject(id = R.id.order_manage_pager)
    private ViewPager mOrderManagePager;

    @ViewInject(id = R.id.tab_ll)
    private LinearLayout tab_ll;

    /**
     * May stay null if the extra is missing; it is still sent as the request parameter.
     */
    private String invoice_id;

    private List<String> mTitles;
    private List<Fragment> mFragments;

    /**
     * Entries from the response, in server order; each one becomes one tab and one page.
     */
    private List<InvoiceDetailList> data;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invoice_detail);
        // Reads the record id before initData sends it in the request.
        if(getIntent()!=null){
            invoice_id = getIntent().getStringExtra("InvoiceId");
        }
        //顶部适配
        StatusBarUtil.darkMode(this, ColorUtils.isDark(findViewById(R.id.title_fl)));
        // Pads the title bar for the status bar; the status bar icon colour is picked from how
        // dark the title bar is.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        // The title texts are fixed; only the pages below depend on the response.
        mTitleName.setText("开票详情");
        mTitleTxtMore.setText("开票历史");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_txt_more:
                //开票历史
                startActivity(new Intent(InvoiceDetailActivity.this, InvoiceHistoryActivity.class));
                break;
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();


    }

    @Override
    protected void initData() {
        super.initData();

        HttpParams params = new HttpParams();
        // The request's single parameter is this record id.
        params.put("InvoiceId", invoice_id);
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Invoice.InvoiceDetailList"))
                .tag(this)
                .params(params))
                .execute(new JsonCallback<FzResponse<InvoiceDetailListData>>() {
                    @Override
                    public void onSuccess(FzResponse<InvoiceDetailListData> fzResponse, Call call, Response response) {

                        // A non-success flag shows the server message; a success with no data or
                        // an empty list leaves the page without tabs or pages.
                        if (fzResponse.flag == FzConfig.SUCCESS) {

                            if (fzResponse.data == null) {
                                return;
                            }

                            // Stored in a field because addViewPager iterates it and reads its
                            // size.
                            data = fzResponse.data.getList();

                            if (data != null && data.size() > 0) {
                                addViewPager();
                            }

                        } else {
                            ToastUtils.showShortToast(fzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Builds titles and fragments in matching order, so tab index i and page i always refer to the
     * same entry.
     */
    private void addViewPager() {
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();


        for (InvoiceDetailList detail :
                data) {
            mTitles.add(detail.getTitle());
            // Each page gets its own entry's invoice id, not the record id this page was opened
            // with.
            mFragments.add(InvoiceDetailFragment.instantiation(detail.getInvoice_id()));

        }


        // With a single entry the tab bar is hidden and only that page shows.
        if (data.size() > 1) {
            tab_ll.setVisibility(View.VISIBLE);
        } else {
            tab_ll.setVisibility(View.GONE);
        }


        // The adapter takes the fragment and title lists built above, in the same order.
        mOrderManagePager.setAdapter(new BasePager2Adapter(getSupportFragmentManager(), mFragments, mTitles));
        mOrderManagePager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        final CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count is null-safe, and it equals the title count because both lists grow
                // together in the loop.
                return mFragments == null ? 0 : mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Wraps the scaling title in a badge container; a tap on a title jumps the pager
                // to that index.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(InvoiceDetailActivity.this, R.color.color_bfffffff));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(InvoiceDetailActivity.this, R.color.white));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOrderManagePager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The underline has a fixed 23 dp width, in MODE_EXACTLY, instead of matching the
                // title's width.
                indicator.setLineWidth(UIUtil.dip2px(context, 23));
                indicator.setColors(Color.parseColor("#FFFFFF"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        LinearLayout titleContainer = navigator.getTitleContainer(); // must after setNavigator, return LinearLayout
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The divider has no colour and only sets width, adding 22 dp of spacing between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(InvoiceDetailActivity.this, 22);
            }
        });
        FragmentContainerHelper mHelper = new FragmentContainerHelper(magicIndicator);
        mHelper.setInterpolator(new OvershootInterpolator(2.0f));
        mHelper.setDuration(300);
        // Keeps the indicator's selection and scrolling in step with the pager's swipes.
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
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the tagged request so its callback cannot build pages after the activity is
        // gone.
        OkGo.getInstance().cancelTag(this);
    }
}
