/*
 * Marks the app as already launched in the "basic" preferences, then asks the server for
 * guide-page ads and decides from the reply what to show. A failed request, an unsuccessful flag,
 * a missing array or a parse error sends the user straight on to the main or login screen. An
 * empty ad list does the same, chosen by login state. A non-empty list becomes a pager of ad
 * images with a row of dot indicators. The page-change listener and the adapter share imageViews,
 * indicatorImageViews and lastPosition. The next button appears only on the last page and leads to
 * the same main-or-login choice.
 */
package com.cytavan.dongan.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.FixViewPager;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Ads;
import com.cytavan.dongan.http.Convert;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.http.listener.ReqSucCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ImageUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 引导页面
 */
public class LoadingActivity extends YzActivity {

    @ViewInject(id = R.id.loading_pager)
    private FixViewPager mLoadingPager;

    @ViewInject(id = R.id.loading_indicator_img)
    private LinearLayout mLoadingIndicatorimg;

    @ViewInject(id = R.id.loading_next)
    private View mLoadingNext;//下一页

    /**
     * Index of the dot currently drawn as selected. It starts at 0 to match the first dot, which
     * showGuidePages creates in the selected style.
     */
    private int lastPosition = 0;
    private List<ImageView> indicatorImageViews;//引导的指示器
    private int mIndicatorUnselectedResId = R.drawable.shape_indicator_n;
    private int mIndicatorSelectedResId = R.drawable.shape_indicator_p;
    /**
     * One pager page per image URL. The list has the same length and order as indicatorImageViews,
     * so a page index also indexes its dot.
     */
    private List<View> imageViews;
    private List<Ads> mAds;


    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_loading);

        //保存不是第一次启动
        SharedPreferences sp = getSharedPreferences("basic", MODE_PRIVATE);
        // The flag is written before the ad request starts, so it is already false even if the
        // guide pages are never shown.
        sp.edit().putBoolean("isFirst", false).apply();//布尔值

        getAd();//获取所有活动数据
    }


    //已登录进入主页，否则进入登录页
    private synchronized void startNextActivity() {
        // Picks the next screen from AppDataUtils' login state. The login_activity analytics event
        // is sent only on the login path. The method is synchronized, so callers from the click
        // listener and the request callbacks run one after another.
        if (AppDataUtils.getInstance().isLogin()) {//登录过
            startActivity(MainActivity.class, true);
        } else {//未登录过
            startActivity(LoginActivity.class, true);
            MobclickAgent.onEvent(this, "login_activity");
        }
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        //下一步
        mLoadingNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果用户登录过了直接去主页activty否则去登录页
                startNextActivity();
            }
        });
    }

    /**
     * Posts Code=guide_page to v1/adv/get-adv. Every outcome of the callback either shows the
     * guide pages or leaves for the main or login screen.
     */
    private void getAd() {
        final HttpParams httpParams = new HttpParams();
        httpParams.put("Code","guide_page");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.postNewApi(this, "v1/adv/get-adv", httpParams, new ReqSucCallback() {
            @Override
            public void onSuc(int flag, String msg, String data, Call call, Response response) {
                super.onSuc(flag, msg, data, call, response);
                try {
                    if(flag == FzConfig.SUCCESS){//收到对应内容
                        JSONObject jsonObject = new JSONObject(data);
                        // optJSONArray returns null when "data" is missing or is not an array;
                        // that case skips the guide entirely.
                        JSONArray array =  jsonObject.optJSONArray("data");//获取所有广告
                        if(array == null){
                            startNextActivity();
                            return;
                        }
                        // The anonymous TypeToken subclass keeps the generic type List<Ads>, so
                        // Convert can build typed Ads objects instead of raw maps.
                        Type listType = new TypeToken<List<Ads>>() {
                        }.getType();
                        mAds = Convert.fromJson(array.toString(),listType);
                        // This makes the same main-or-login choice as startNextActivity, written
                        // inline. The analytics event is again sent only when the user is not
                        // logged in.
                        if (mAds == null || mAds.size() == 0) {
                            if (AppDataUtils.getInstance().isLogin()) {
                                startActivity(MainActivity.class, true);
                            } else {
                                startActivity(LoginActivity.class, true);
                                MobclickAgent.onEvent(LoadingActivity.this, "login_activity");
                            }
                        } else {
                            showGuidePages();
                        }
                    } else {
                        startNextActivity();
                    }
                } catch (Exception e){
                    // Any exception thrown while parsing or building the pages falls back to the
                    // next screen instead of leaving a blank guide.
                    startNextActivity();
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                startNextActivity();
            }
        });
    }

    /**
     * Holds the ad content strings that showGuidePages turns into pages. It is filled in the same
     * order as mAds.
     */
    List<String> imageUrls = new ArrayList<>();

    /**
     * 滚动数据
     */
    public void showGuidePages() {
        // Appends to imageUrls without clearing it, so each call adds to whatever is already
        // there.
        for (int i = 0; i < mAds.size(); i++) {
            imageUrls.add(mAds.get(i).getAdv_content());
        }
        //设置数据
        imageViews = new ArrayList<>();
        indicatorImageViews = new ArrayList<>();
        // Example: three URLs give three CENTER_CROP pages and three dots. Dot 0 is selected and
        // dots 1 and 2 are unselected.
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView iv = new ImageView(this);//代码创建 imageview 保存到list
            ImageUtils.loadImage(iv, imageUrls.get(i));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(iv);
            //设置指示点
            ImageView iv_indicator = new ImageView(this);
            if (i == 0) {//遍历list第一个创建样式
                iv_indicator.setImageResource(mIndicatorSelectedResId);
            } else {//未选中样式
                iv_indicator.setImageResource(mIndicatorUnselectedResId);
            }
            indicatorImageViews.add(iv_indicator);

            iv_indicator.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each dot is 6 dp square with a 5 dp left margin, converted to pixels for the current
            // screen density.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 6), DensityUtils.dip2px(this, 6));
            lp.leftMargin = DensityUtils.dip2px(this, 5);
            //代码创建imageview 小圆点
            mLoadingIndicatorimg.addView(iv_indicator, lp);
        }
        // The adapter reads imageViews for its count and pages, so it is attached only after the
        // loop has filled the list.
        mLoadingPager.setAdapter(new BannerPagerAdapter());
        // On each scroll callback the previously selected dot is reset and the dot at position is
        // selected. Example: moving from page 0 to page 1 unselects dot 0, selects dot 1 and sets
        // lastPosition to 1.
        mLoadingPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //position界面角标
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //改变指示点的状态
                indicatorImageViews.get(lastPosition).setImageResource(mIndicatorUnselectedResId);
                //改变position页面对应的指示点的状态
                indicatorImageViews.get(position).setImageResource(mIndicatorSelectedResId);
                //更新position
                lastPosition = position;
                // With three pages the button shows only when position is 2. It hides again when
                // the user scrolls back.
                if (position == imageViews.size() - 1) {//最后一页显示按钮
                    mLoadingNext.setVisibility(View.VISIBLE);
                } else {
                    mLoadingNext.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( this.getClass().getSimpleName() );
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * Serves the prebuilt views from imageViews instead of creating new ones, so each page object
     * is the view itself.
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the very view it added to
            // the container.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The same cached view is added each time its page is instantiated. This depends on
            // destroyItem having removed it from the container first.
            container.addView(imageViews.get(position));
            View view = imageViews.get(position);
            //判断当前为最后一页
            if (position == getCount() - 1 && view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page view but keeps it in imageViews, so it can be added again later.
            container.removeView((View) object);
        }
    }

    @Override
    protected void initView() {

    }
}
