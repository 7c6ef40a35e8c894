/*
 * Shows shipping details for one order, with one tab and page for each ExpressDetail entry the
 * server returns. fzOnCreate reads the order id and an optional encrypted id from the intent.
 * initData posts both to the Guest.Express endpoint. When the response is successful and
 * non-empty, addViewPager builds parallel title and fragment lists, sets the pager adapter and
 * binds a tab navigator to the pager. Analytics page start and end are recorded in onResume and
 * onPause.
 */
package com.cytavan.dongan.guest.activities;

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
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.BasePager2Adapter;
import com.cytavan.dongan.bean.ExpressDetail;
import com.cytavan.dongan.fragment.ExpressDetailFragment;
import com.cytavan.dongan.guest.http.JsonCallbackGuest;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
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

public class ExpressDetailGuestActivity extends YzActivity {
    /**
     * Read from the "OrderID" extra. It stays null if there is no intent or no such extra, and it
     * is sent as is.
     */
    private String orderID;
    /**
     * Read from the "OrderIdCrypto" extra. It is added to the request only when it is non-empty.
     */
    private String order_id_crypto;
    @ViewInject(id = R.id.order_manage_tab)
    private MagicIndicator magicIndicator;
    @ViewInject(id = R.id.order_manage_pager)
    private ViewPager mOrderManagePager;
    /**
     * The server's list. mTitles and mFragments are built from it in the same order, so index i of
     * each belongs to the same entry.
     */
    private List<ExpressDetail> data;
    private List<String> mTitles;
    private List<Fragment> mFragments;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_express_detail_guest);
        if (getIntent() != null){
            orderID=getIntent().getStringExtra("OrderID");
            order_id_crypto=getIntent().getStringExtra("OrderIdCrypto");
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }



    @Override
    protected void initView() {
        mTitleName.setText("物流信息");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();
         HttpParams params=new HttpParams();
         params.put("OrderID",orderID);
         // TextUtils.isEmpty treats both null and "" as empty, so neither value adds the
         // parameter.
         if (!TextUtils.isEmpty(order_id_crypto)){
             params.put("OrderIdCrypto",order_id_crypto);
         }
         ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Guest.Express"))
                .params(params))
                .execute(new JsonCallbackGuest<FzResponse<List<ExpressDetail>>>() {
                    @Override
                    public void onSuccess(FzResponse<List<ExpressDetail>> stringFzResponse, Call call, Response response) {
                             // Any flag other than FzConfig.SUCCESS shows the server's msg as a
                             // short toast and leaves the pager untouched.
                             if (stringFzResponse.flag== FzConfig.SUCCESS){
                                 data = stringFzResponse.data;
                                 // A null or empty list builds nothing, so the screen shows no
                                 // tabs and no message.
                                 if (data != null && data.size() > 0) {
                                     addViewPager();
                                 }
                             }else {
                                 ToastUtils.showShortToast(stringFzResponse.msg);
                             }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });

    }

    /**
     * Each call creates the title and fragment lists again, with one ExpressDetailFragment per
     * entry in data. For example, three entries give three tabs and three pages.
     */
    private void addViewPager() {
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        for (ExpressDetail bean : data) {
            mTitles.add(bean.getTitle());
            mFragments.add(ExpressDetailFragment.instantiation(bean));
        }

        // The adapter receives the same two lists, so pager pages and tab titles match by index.
        mOrderManagePager.setAdapter(new BasePager2Adapter(getSupportFragmentManager(), mFragments, mTitles));
        mOrderManagePager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count is 0 if the navigator asks before mFragments exists.
                return mFragments == null ? 0 : mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(ExpressDetailGuestActivity.this, R.color.txt_black));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(ExpressDetailGuestActivity.this, R.color.bg_green));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOrderManagePager.setCurrentItem(index);
                    }
                });
                // The scaling title view is wrapped in a BadgePagerTitleView, and the wrapper is
                // what the navigator shows.
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In MODE_EXACTLY the indicator line has the fixed width set below, 30dp converted
                // through dip2px, whatever the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setColors(Color.parseColor("#36A28D"));

                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // SHOW_DIVIDER_MIDDLE places dividers only between titles, not before the first or after
        // the last.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The color is never set, so this drawable only adds space. Its overridden intrinsic width
        // makes each gap 10dp.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(ExpressDetailGuestActivity.this, 10);
            }
        });

        FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        mFragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        mFragmentContainerHelper.setDuration(300);
        // bind links the indicator to the pager, so swiping pages updates the selected tab.
        ViewPagerHelper.bind(magicIndicator, mOrderManagePager);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started, using the same simple class name as the
        // key.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }
}
