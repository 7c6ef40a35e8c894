package com.cytavan.dongan.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.BasePagerAdapter;
import com.cytavan.dongan.event.PosterCountEvent;
import com.cytavan.dongan.fragment.PosterFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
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
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.badge.BadgeRule;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PosterActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.order_manage_tab)
    private MagicIndicator magicIndicator;
    @ViewInject(id = R.id.material_pager)
    private ViewPager mMaterialPager;
    private BasePagerAdapter mPagerAdapter;
    private List<Fragment> mFragments;
    private List<String> mTitles;
    List<com.cytavan.dongan.bean.Class> mClass;
    private List<String> mNewNums; // 每个poster内的新消息数

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_poster);
        //存放fragment
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        mNewNums = new ArrayList<>();

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("官方海报库");
    }

    private void iniTab() {
        mPagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mMaterialPager.setAdapter(mPagerAdapter);
        mMaterialPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mFragments == null ? 0 : mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);

                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(PosterActivity.this, R.color.txt_black));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(PosterActivity.this, R.color.bg_green));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialPager.setCurrentItem(index);
                        badgePagerTitleView.setBadgeView(null);
                    }
                });

                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                if (TextUtils.equals("0", mNewNums.get(index)) || TextUtils.isEmpty(mNewNums.get(index))) {
                    badgePagerTitleView.setBadgeView(null);
                } else {
                    TextView badgeTextView = (TextView) LayoutInflater.from(context)
                            .inflate(R.layout.simple_count_badge_layout, null);
                    badgeTextView.setText(mNewNums.get(index));
                    badgePagerTitleView.setBadgeView(badgeTextView);
                }

                badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT,
                        -UIUtil.dip2px(context, 6)));
                badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                badgePagerTitleView.setAutoCancelBadge(true);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setColors(Color.parseColor("#36A28D"));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(PosterActivity.this, 10);
            }
        });
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        ViewPagerHelper.bind(magicIndicator, mMaterialPager);
        mMaterialPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
                int unreadPosterMsg = AppDataUtils.getInstance().getUnreadPosterMsg();
                if (mNewNums.size() > position) {
                    int result = unreadPosterMsg - Utils.string2int(mNewNums.get(position));
                    AppDataUtils.getInstance().setUnreadPosterMsg(result);
                    // 通知未读数更新
                    EventBus.getDefault().post(new PosterCountEvent());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (mNewNums != null && mNewNums.size() > 0) {
            int resultNum = 0;
            for (int i = 0; i < mNewNums.size(); i++) {
                if (i != 0) {
                    resultNum += Utils.string2int(mNewNums.get(i));
                }
            }
            AppDataUtils.getInstance().setUnreadPosterMsg(resultNum);
            EventBus.getDefault().post(new PosterCountEvent());
        }
    }

    @Override
    protected void initData() {
        super.initData();
        OkGo.post(BaseUrlUtils.baseUrl("Master.PosterClass"))
                .tag(this)
                .params("service", "Master.PosterClass")
                .execute(new JsonCallback<FzResponse<List<com.cytavan.dongan.bean.Class>>>() {
                    @Override
                    public void onSuccess(FzResponse<List<com.cytavan.dongan.bean.Class>> listFzResponse, Call call, Response response) {
                        if (listFzResponse.flag == FzConfig.SUCCESS) {
                            mClass = listFzResponse.data;
                            data2View();
                        } else {
                            MyToast.showLongToast(listFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private void data2View() {
        if (mClass != null && mClass.size() > 0) {
            for (int i = 0; i < mClass.size(); i++) {
                com.cytavan.dongan.bean.Class classBean = mClass.get(i);
                mFragments.add(PosterFragment.instantiation(classBean.getClass_id()));
                mTitles.add(classBean.getClass_name());
                mNewNums.add(classBean.getUnread_num());
            }
            iniTab();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PosterActivity.this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PosterActivity.this.getClass().getSimpleName());
    }
}
