/*
 * Runs a home feed page with a collapsing app bar (banner, two HTML ad views, a daily-new image
 * strip, a flash-sale section with time tabs) above a staggered goods grid whose header holds a
 * hot-goods grid. initView builds views and adapters, initEvent wires listeners, and initData
 * starts loading: getAdvAndSkill fills the ads (data2View) and the flash-sale section
 * (setSkillList), while getIsSelectList stores shelf settings and then requestRecAndToday loads
 * hot goods and paged recommendations, each tagged through addIsSelect. The field offsetYSave, fed
 * by the feed's distance listener, drives back-to-top behaviour and BottomTopEvent posts and
 * survives recreation. EventBus events trigger reloads, reskinning, badge hiding and selection
 * updates.
 */
package com.cytavan.dongan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.activities.GoodsDetailActivity;
import com.cytavan.dongan.activities.HotSellGoodClassActivity;
import com.cytavan.dongan.activities.InsideGoodActivity;
import com.cytavan.dongan.activities.SkillActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.HomeMiaoShaSpringTimeAdapter;
import com.cytavan.dongan.adapter.HomeMiaoShaTimeAdapter;
import com.cytavan.dongan.adapter.HomeSkillItemNewAdapter;
import com.cytavan.dongan.adapter.ShopGridLayoutAdapter;
import com.cytavan.dongan.adapter.TodayImageAdapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.Ads;
import com.cytavan.dongan.bean.AdvImgs;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.GoodIsSelectLocal;
import com.cytavan.dongan.bean.HomeRecommend;
import com.cytavan.dongan.bean.HomeSkill;
import com.cytavan.dongan.bean.HomeSkin;
import com.cytavan.dongan.bean.PromotionItem;
import com.cytavan.dongan.bean.Recommend;
import com.cytavan.dongan.bean.SkillSection;
import com.cytavan.dongan.bean.SkillSkinsCustom;
import com.cytavan.dongan.bean.Skins;
import com.cytavan.dongan.bean.TomorrowSkill;
import com.cytavan.dongan.bean.YesterdayHomeSkill;
import com.cytavan.dongan.event.AgainLoadFresh;
import com.cytavan.dongan.event.AppSkinsEvent;
import com.cytavan.dongan.event.BottomTopEvent;
import com.cytavan.dongan.event.MessageDissEvent;
import com.cytavan.dongan.event.PositionRefreshEvent;
import com.cytavan.dongan.event.ScrollTopEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.Convert;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.listener.ReqSucCallback;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.ColorUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.SchemaUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.SpaceItemDecoration;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.BannerView;
import com.cytavan.dongan.view.CustomWebView;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.HomeSkillTitle;
import com.cytavan.dongan.view.HotScrollRecyclerView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NestRecyclerView;
import com.cytavan.dongan.view.gridrecyclerview.HomeRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers on EventBus when its view is inflated and unregisters only in onDestroy. It is the
 * click listener for the header shortcuts and the back-to-top button, and the refresh listener for
 * refreshLayout.
 */
public class DayRecFramgment extends BasePagerFragment implements View.OnClickListener, OnRefreshListener {
    /**
     * Set in onAttach by casting the host; used as the Context for adapters, layout managers,
     * scrollers, intents and analytics events throughout.
     */
    private YzActivity yzActivity;
    private Recommend mData;
    private EmptyView mEmptyview;
    private RefreshLayout refreshLayout;
    private HomeRecyclerView mFindLaunchRv;
    private View view, mHeaderView;
    private FrameLayout mRecImg2, mRecImg3;
    private LinearLayout mSignTopLl;
    private TextView rec_tv2, rec_tv3, hotMoreTv;
    private BannerView mBanner;
    private ImageView signIv, mBackTopIv, appPointIv, today_bg_img_iv, today_img_iv;
    private AppBarLayout appbar;
    private LinearLayout float_ll;
    private FrameLayout skillLl;
    private LinearLayout skill_bg_ll;
    private HomeSkillTitle skill_title_tab;
    private LinearLayout skill_empty_ll;
    private LinearLayout hot_item_ll;
    private View hot_space_view;
    private LinearLayout today_all_ll;
    private CustomWebView webViewAd1, webViewAd2;//广告banner
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * 1-based page number for the recommendation feed. Refreshes reset it to 1, load-more
     * increments it before the request, and failed later pages decrement it again so the same page
     * is asked for next time.
     */
    private int mPage = 1;
    private int mPageSize = 20;
    private TodayImageAdapter todayImageAdapter;
    private HomeMiaoShaTimeAdapter homeMiaoShaTimeAdapter;
    private HomeMiaoShaSpringTimeAdapter springTimeAdapter;
    private RecyclerView today_rv, miaoShaRv ,spring_skill_rv;
    private FrameLayout spring_item_fl;
    private HotScrollRecyclerView hotRv;
    private NestRecyclerView skillItemRv;
    private HomeSkillItemNewAdapter homeMiaoShaItemAdapter;
    private ShopGridLayoutAdapter adapter,hotAdapter;
    private List<Good> mList = new ArrayList<>();
    private List<Good> hotList = new ArrayList<>();
    /**
     * Holds whichever of mList or hotList the user last opened a goods detail from.
     * onPositionFresh compares it by identity (==), so a position reported back is applied only to
     * the grid it came from.
     */
    private List<Good> detailList;
    private List<HomeSkill> homeSkillList = new ArrayList<>();
    private List<PromotionItem> todayList = new ArrayList<>();
    private List<PromotionItem> yesList = new ArrayList<>();
    private List<PromotionItem> nextList = new ArrayList<>();
    private List<SkillSection> homeSpringSkillList = new ArrayList<>();
    /**
     * Main-thread handler used only for the delayed second measure of the ad web views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView recUpperNewMessageTv;
    /**
     * Latch so that the BottomTopEvent for a scroll past the threshold is posted once per
     * crossing; below the threshold every scroll callback posts and the latch is cleared.
     */
    private boolean is_send = false;
    private int maxScrollDistance = 50;
    private ImageView spring_skill_bg_iv;
    /**
     * Feed scroll distance in px beyond which float_ll switches to plain scrolling. It is 0 at
     * start and becomes WRAP_CONTENT (-2) when setSkillItemData gets a short list; any value under
     * 200dp makes distanceY measure it again.
     */
    private int skillHeight=0;
    /**
     * Last vertical scroll distance of the goods feed in px, as reported by HomeRecyclerView's
     * distance listener. Restored in onCreate and saved in onSaveInstanceState. Whenever code
     * scrolls the feed back to the top it zeroes this and passes the zero to resetDy so the view's
     * own count matches.
     */
    private int offsetYSave;
    /**
     * Set once the app bar has fully collapsed; when the bar later opens to offset 0 while the
     * feed is still scrolled, the feed is scrolled back to its top and this flag is cleared.
     */
    private boolean isFloat;

    private DisplayTool displayTool;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment must be hosted by a YzActivity; any other host makes this cast throw
        // ClassCastException.
        yzActivity = (YzActivity) getActivity();
        displayTool = new DisplayTool();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without saved state offsetYSave stays 0; with it, the back-to-top threshold and the
        // BottomTopEvent value keep working after the fragment is recreated.
        if (savedInstanceState != null){
            offsetYSave = savedInstanceState.getInt("offsetYSave");
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflaterView runs each time the view is recreated, but registration lasts until
        // onDestroy; EventBus throws if the same subscriber is registered twice, so the check must
        // stay.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view = inflater.inflate(R.layout.fragment_rec, container, false);
        return view;
    }

    /**
     * 隐藏当日上新未读数
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartCountChange(MessageDissEvent event) {
        // The event can arrive before initView has bound the badge view, hence the null check.
        if (recUpperNewMessageTv != null) {
            recUpperNewMessageTv.setVisibility(View.GONE);
        }
    }

    /**
     * 返回顶部操作
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollTop(ScrollTopEvent event) {
        // The sum exceeds 1600 only when offsetYSave is over 400 px: a feed scrolled 500 px gives
        // 1700 and scrolls to top, one scrolled 300 px gives 1500 and the event is ignored.
        // distanceY uses the same expression.
        if (offsetYSave + 1200 > 1600) {
            scrollTop();
        }
    }

    /**
     * 回到顶部
     */
    private void scrollTop() {
        // Resets the saved offset first, then snaps the app bar fully open through its behavior
        // and smooth-scrolls the goods feed. When the bar is already at offset 0 only the counters
        // are reset and the feed is not scrolled.
        if (appbar != null) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                offsetYSave = 0;
                mFindLaunchRv.resetDy(offsetYSave);
                // The behavior's offset is 0 when the bar is fully open and negative as it
                // collapses.
                int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                if (topAndBottomOffset != 0) {
                    appBarLayoutBehavior.setTopAndBottomOffset(0);
                    smoothScroll();
                }
            }
        }
    }

    private void smoothScroll() {
        smoothScrollGoodsToTop();
    }

    /**
     * Works only while the inner RecyclerView uses a StaggeredGridLayoutManager, which
     * setStaggeredGridLayout sets up in initView; with any other manager nothing scrolls.
     */
    private void smoothScrollGoodsToTop(){
        if (mFindLaunchRv != null) {
            RecyclerView recyclerView = mFindLaunchRv.getmRecyclerView();
            if (recyclerView != null && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                CustomSmoothScroller smoothScroller = new CustomSmoothScroller(yzActivity);
                smoothScroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(smoothScroller);
            }
        }
    }

    /**
     * Same fast scroll to item 0, applied to the flash-sale item list inside the feed header.
     */
    private void smoothScrollSkillItemsToTop(){
        if (skillItemRv != null && skillItemRv.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) skillItemRv.getLayoutManager();
            CustomSmoothScroller smoothScroller = new CustomSmoothScroller(yzActivity);
            smoothScroller.setTargetPosition(0);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // On becoming visible the page posts its current scroll value again, so subscribers
            // see this page's state rather than that of the page shown before.
            EventBus.getDefault().post(new BottomTopEvent(offsetYSave + 1200));
        }
    }

    /**
     * Smooth scroller tuned to be nearly instant. The speed is 1 ms per inch divided by densityDpi
     * ms per pixel: at 480 dpi that is about 0.0021 ms per px, so a 10,000 px scroll takes about
     * 21 ms.
     */
    public class CustomSmoothScroller extends LinearSmoothScroller {
        private static final float MILLISECONDS_PER_INCH = 1.0f;
        public CustomSmoothScroller(Context context) {
            super(context);
        }
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
        }
        @Override
        public int calculateTimeForScrolling(int dx) {
            // A zero distance returns 0 at once instead of going through the base calculation.
            if (dx == 0) {
                return 0;
            }
            return super.calculateTimeForScrolling(dx);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionFresh(PositionRefreshEvent event) {
        // The event carries the list index and the new selection state for the goods item that was
        // opened.
        if (adapter != null && detailList == mList) {
            int pos = event.getPosition();
            int state = event.getState();
            // Only the list the detail page was opened from is updated, when it has that index.
            if (pos >= 0 && mList != null && mList.size() > pos) {
                Good good = mList.get(pos);
                good.setIs_select(state);
                adapter.notifyItemChanged(pos);
            }
        }
        // A separate if rather than else-if; since mList and hotList are distinct objects,
        // detailList can match at most one of them.
        if (hotAdapter != null && detailList == hotList) {
            int pos = event.getPosition();
            int state = event.getState();
            if (pos >= 0 && hotList != null && hotList.size() > pos) {
                Good good = hotList.get(pos);
                good.setIs_select(state);
                hotAdapter.notifyItemChanged(pos);
            }
        }
    }

    /////////////////////////////下拉刷新等操作///////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgainLoadFresh(AgainLoadFresh event) {
        // A null feed view means initView has not run yet, so there is nothing to reload and the
        // event is dropped.
        if (mFindLaunchRv != null) {
            againLoad();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appSkinChange(AppSkinsEvent event) {
        // The skin is reapplied first; the flash-sale section is rebuilt only if its data has
        // already arrived, since setSkillList reads skin-related fields from it.
        skinChange();
        if (yesterdayHomeSkill != null) {
            setSkillList();
        }
    }

    /**
     * signIv serves as the sign that views are bound. Each home-skin field falls back to the
     * bundled drawable or colour when it is empty; a missing skin set or home section resets every
     * element at once through skinDefault.
     */
    private void skinChange() {
        if (signIv != null) {
            Skins skins = AppDataUtils.getInstance().getSkins();
            if (skins != null) {
                HomeSkin homeSkin = skins.getHome();
                if (homeSkin != null) {
                    if (!TextUtils.isEmpty(homeSkin.getCarousel_bg_color())) {
                        appbar.setBackgroundColor(ColorUtils.parseBackgroundColor(homeSkin.getCarousel_bg_color()));
                    } else {
                        appbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.home_bg));
                    }
                    if (!TextUtils.isEmpty(homeSkin.getDaily_new_bg_img())) {
                        ImageUtils.loadImage(today_bg_img_iv, homeSkin.getDaily_new_bg_img(), R.drawable.meirishangxin_bg_icon);
                    } else {
                        today_bg_img_iv.setImageResource(R.drawable.meirishangxin_bg_icon);
                    }
                    if (!TextUtils.isEmpty(homeSkin.getDaily_new_img())) {
                        // The daily-new image is loaded with a fixed height of 45dp converted to
                        // px.
                        ImageUtils.loadImageViewHasHeight(today_img_iv, homeSkin.getDaily_new_img(), R.drawable.meirishangxin_icon, displayTool.dip2px(45));
                    } else {
                        today_img_iv.setImageResource(R.drawable.meirishangxin_icon);
                    }
                    if (!TextUtils.isEmpty(homeSkin.getSign_in_icon())) {
                        ImageUtils.loadImage(signIv, homeSkin.getSign_in_icon(), R.drawable.home_sign_icon);
                    } else {
                        signIv.setImageResource(R.drawable.home_sign_icon);
                    }
                    if (!TextUtils.isEmpty(homeSkin.getDaily_new_num_color())) {
                        recUpperNewMessageTv.setTextColor(ColorUtils.parseTextColor(homeSkin.getDaily_new_num_color()));
                    } else {
                        recUpperNewMessageTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ec4e0f));
                    }
                    skill_title_tab.skinChange();
                } else {
                    skinDefault();
                }
            } else {
                skinDefault();
            }
        }
    }

    /**
     * Same defaults as the per-field fallbacks in skinChange; the title tab is still told to
     * reskin so it applies its own defaults.
     */
    private void skinDefault() {
        appbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.home_bg));
        today_bg_img_iv.setImageResource(R.drawable.meirishangxin_bg_icon);
        today_img_iv.setImageResource(R.drawable.meirishangxin_icon);
        signIv.setImageResource(R.drawable.home_sign_icon);
        recUpperNewMessageTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ec4e0f));
        skill_title_tab.skinChange();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Load-more is disabled on refreshLayout because paging is handled by HomeRecyclerView's
        // own pull listener, set in initData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        mEmptyview = view.findViewById(R.id.emptyview);//空布局
        mFindLaunchRv = view.findViewById(R.id.finds_launch_rv);//recyclerview
        signIv = view.findViewById(R.id.sign_iv);//签到图标
        mSignTopLl = view.findViewById(R.id.sign_top_ll);
        mBackTopIv = view.findViewById(R.id.back_top_iv);//回顶部
        appbar = view.findViewById(R.id.appbar);
        LinearLayout itemFl1 = view.findViewById(R.id.item_fl2);
        mBanner = view.findViewById(R.id.banner);//banner
        webViewAd1 = view.findViewById(R.id.webview_ad_1);//上方广告
        webViewAd2 = view.findViewById(R.id.webview_ad_2);//下方广告
        today_all_ll = view.findViewById(R.id.today_all_ll);
        mRecImg2 = view.findViewById(R.id.rec_img2);//热销商品图标
        mRecImg3 = view.findViewById(R.id.rec_img3);//黄金头条
        rec_tv2 = view.findViewById(R.id.rec_tv2);
        rec_tv3 = view.findViewById(R.id.rec_tv3);
        appPointIv = view.findViewById(R.id.app_point_iv);//活动标签
        today_bg_img_iv = view.findViewById(R.id.today_bg_img_iv);//当日上新粉色背景
        today_img_iv = view.findViewById(R.id.today_img_iv);//当日上新图片
        recUpperNewMessageTv = view.findViewById(R.id.rec_upper_new_message_tv);//当日上新未读消息数字
        today_rv = view.findViewById(R.id.today_rv);//当日上新图片列表
        float_ll = view.findViewById(R.id.float_ll);
        skillLl = view.findViewById(R.id.skill_ll);
        spring_item_fl = view.findViewById(R.id.spring_item_fl);
        spring_skill_bg_iv = view.findViewById(R.id.spring_skill_bg_iv);
        spring_skill_rv = view.findViewById(R.id.spring_skill_rv);
        skill_bg_ll = view.findViewById(R.id.skill_bg_ll);
        miaoShaRv = view.findViewById(R.id.miao_sha_rv);
        skill_title_tab = view.findViewById(R.id.skill_title_tab);
        // The header is inflated with no parent, so its root layout_ attributes are not applied;
        // it becomes the first row of the feed through addHeadView at the end of this method.
        mHeaderView = LayoutInflater.from(yzActivity).inflate(R.layout.fragment_rec_head, null);
        LinearLayout item_ll = mHeaderView.findViewById(R.id.item_ll);
        skill_empty_ll = mHeaderView.findViewById(R.id.skill_empty_ll);
        skillItemRv = mHeaderView.findViewById(R.id.miao_sha_item_rv);
        hot_item_ll = mHeaderView.findViewById(R.id.hot_item_ll);
        hot_space_view = mHeaderView.findViewById(R.id.hot_space_view);
        hotRv = mHeaderView.findViewById(R.id.hot_rv);
        hotMoreTv = mHeaderView.findViewById(R.id.hot_more_tv);
        miaoShaRv.setFocusableInTouchMode(false);
        miaoShaRv.requestFocus();
        spring_skill_rv.setFocusableInTouchMode(false);
        spring_skill_rv.requestFocus();
        webViewAd1.setFocusableInTouchMode(false);
        webViewAd1.requestFocus();
        webViewAd2.setFocusableInTouchMode(false);
        webViewAd2.requestFocus();
        hotRv.setFocusableInTouchMode(false);
        hotRv.requestFocus();
        skillItemRv.setFocusableInTouchMode(false);
        skillItemRv.requestFocus();
        // In the variant where Utils.isAppShopYi is true the sign-in entry is hidden.
        if (Utils.isAppShopYi()) {
            signIv.setVisibility(View.GONE);
        }
        int screenW = displayTool.getwScreen();

        // Both rows are forced to the full screen width in px, with wrap-content height.
        ViewGroup.LayoutParams params0 = item_ll.getLayoutParams();
        params0.width = screenW;
        params0.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        item_ll.setLayoutParams(params0);

        ViewGroup.LayoutParams params3 = itemFl1.getLayoutParams();
        params3.width = screenW;
        params3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemFl1.setLayoutParams(params3);

        // Height keeps a 375:28 ratio to the width: a 1080 px screen gives 1080 * 28 / 375 = 80 px
        // after integer division.
        ViewGroup.LayoutParams layoutParams = appPointIv.getLayoutParams();
        layoutParams.width = screenW;
        layoutParams.height = screenW * 28 / 375;
        appPointIv.setLayoutParams(layoutParams);

        //宽高比351:80
        int bgW = screenW - displayTool.dip2px(24);
        ViewGroup.LayoutParams layoutParams1 = today_bg_img_iv.getLayoutParams();
        layoutParams1.width = bgW;
        layoutParams1.height = bgW * 80 / 351;
        today_bg_img_iv.setLayoutParams(layoutParams1);

        todayImageAdapter = new TodayImageAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(yzActivity, RecyclerView.HORIZONTAL, false);
        today_rv.setLayoutManager(layoutManager);
        today_rv.setAdapter(todayImageAdapter);

        // Opens goods detail only when the tapped image exists and its click_enable parses to 1;
        // the analytics event is logged on every tap, including out-of-range positions.
        todayImageAdapter.setiOnclickListener(new TodayImageAdapter.IOnclickListener() {
            @Override
            public void onClick(int position) {
                List<AdvImgs> mList = todayImageAdapter.getData();
                if (mList != null && mList.size() > position) {
                    AdvImgs advImgs = mList.get(position);
                    if (advImgs != null) {
                        if (Utils.string2int(advImgs.getClick_enable()) == 1) {
                            GoodsDetailActivity.navigateGoodsDetail(yzActivity, advImgs.getGoods_id(), 0);
                        }
                    }
                }
                MobclickAgent.onEvent(yzActivity, "home_today_new_goods_click");
            }
        });

        homeMiaoShaTimeAdapter = new HomeMiaoShaTimeAdapter();
        LinearLayoutManager miaoShaLayoutManager = new LinearLayoutManager(yzActivity, RecyclerView.HORIZONTAL, false);
        miaoShaRv.setLayoutManager(miaoShaLayoutManager);
        miaoShaRv.setAdapter(homeMiaoShaTimeAdapter);

        springTimeAdapter = new HomeMiaoShaSpringTimeAdapter();
        LinearLayoutManager springLayoutManager = new LinearLayoutManager(yzActivity, RecyclerView.HORIZONTAL, false);
        spring_skill_rv.setLayoutManager(springLayoutManager);
        spring_skill_rv.setAdapter(springTimeAdapter);

        homeMiaoShaItemAdapter = new HomeSkillItemNewAdapter(yzActivity);
        LinearLayoutManager skillItemLayoutManager = new LinearLayoutManager(yzActivity);
        skillItemRv.setLayoutManager(skillItemLayoutManager);
        skillItemRv.setAdapter(homeMiaoShaItemAdapter);

        // Two columns by default and three when Utils.isAppShop is true; both the hot grid and the
        // main feed use this count.
        int spanCount = 2;
        if(Utils.isAppShop()) {
            spanCount = 3;
        }

        hotAdapter = new ShopGridLayoutAdapter(yzActivity, hotList);
        //1.设置布局管理器
        StaggeredGridLayoutManager hotLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL){
            @Override
            public boolean canScrollVertically() {
                return false; // 禁用垂直方向滚动
            }
        };
        hotRv.setLayoutManager(hotLayoutManager);
        hotRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(yzActivity, 12), DensityUtils.dip2px(yzActivity, 10), DensityUtils.dip2px(yzActivity, 5), 0, 2));
        //设置适配器
        hotRv.setAdapter(hotAdapter);

        adapter = new ShopGridLayoutAdapter(yzActivity, mList);

        mFindLaunchRv.setStaggeredGridLayout(spanCount);
        mFindLaunchRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(yzActivity, 12), DensityUtils.dip2px(yzActivity, 10), DensityUtils.dip2px(yzActivity, 5), 1, 2));
        mFindLaunchRv.setHomeAdapter(adapter);
        // The header is added after the adapter is set, so it heads the goods grid.
        mFindLaunchRv.addHeadView(mHeaderView);

        // The skin is applied once all views are bound, and the loading state stays until the
        // first response calls showContent.
        skinChange();
        mEmptyview.showLoading();
    }

    /**
     * Used when switching to the yesterday or tomorrow tab: the item list returns to its first
     * row, and if the feed has moved more than 10dp it is reset and scrolled back to the top too.
     */
    private void setSkillScrollTop(){
        smoothScrollSkillItemsToTop();
        if (offsetYSave > displayTool.dip2px(10)) {
            offsetYSave = 0;
            mFindLaunchRv.resetDy(offsetYSave);
            smoothScrollGoodsToTop();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The today tab shows the time-slot row, loads todayList, and selects and scrolls to the
        // first slot marked is_default 1; the other two tabs hide the row, load their own
        // flattened lists and scroll back to the top.
        skill_title_tab.setOnTitleClickListener(new HomeSkillTitle.OnTitleClickListener() {
            @Override
            public void onClick1(View view) {
                miaoShaRv.setVisibility(View.VISIBLE);
                setSkillItemData(todayList);
                for(int i=0;i<homeSkillList.size();i++){
                    HomeSkill homeSkill=homeSkillList.get(i);
                    if(homeSkill.getIs_default() == 1){
                        homeMiaoShaTimeAdapter.setCurrentSelection(i);
                        miaoShaRv.scrollToPosition(i);
                        scrollToSkillItem(homeSkill);
                        break;
                    }
                }
                MobclickAgent.onEvent(yzActivity, "skill_title_today");
            }

            @Override
            public void onClick2(View view) {
                miaoShaRv.setVisibility(View.GONE);
                setSkillItemData(yesList);
                setSkillScrollTop();
                MobclickAgent.onEvent(yzActivity, "skill_title_yesterday");
            }

            @Override
            public void onClick3(View view) {
                miaoShaRv.setVisibility(View.GONE);
                setSkillItemData(nextList);
                setSkillScrollTop();
                MobclickAgent.onEvent(yzActivity, "skill_title_next");
            }
        });

        homeMiaoShaItemAdapter.setiOnclickListener(new HomeSkillItemNewAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position,int tag) {
                if (tag==1){
                    /**
                     * 跳转商品详情
                     */
                    Intent intent = new Intent(yzActivity, GoodsDetailActivity.class);
                    intent.putExtra("GOODSID", homeMiaoShaItemAdapter.getList().get(position).getGoods_id());
                    intent.putExtra("Seckill", 1);
                    intent.putExtra("activityID", homeMiaoShaItemAdapter.getList().get(position).getActivity_id());
                    intent.putExtra("activity_type", homeMiaoShaItemAdapter.getList().get(position).getActivity_type());
                    startActivity(intent);
                    MobclickAgent.onEvent(yzActivity, "skill_list_to_goods_detail");
                }else if (tag==2){
                    /**
                     * 跳转素材
                     */
                    Intent intent = new Intent(yzActivity, GoodsDetailActivity.class);
                    intent.putExtra("GOODSID", homeMiaoShaItemAdapter.getList().get(position).getGoods_id());
                    intent.putExtra("Seckill", 1);
                    intent.putExtra("activityID", homeMiaoShaItemAdapter.getList().get(position).getActivity_id());
                    intent.putExtra("activity_type", homeMiaoShaItemAdapter.getList().get(position).getActivity_type());
                    intent.putExtra("TO_METRIAL", true);
                    startActivity(intent);
                    MobclickAgent.onEvent(yzActivity, "skill_list_to_material");
                }
            }
        });

        // Posted so it runs once the app bar is laid out inside the CoordinatorLayout. Returning
        // true from canDrag lets the user drag the app bar itself in every state.
        appbar.post(new Runnable() {
            @Override
            public void run() {
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appbar.getLayoutParams()).getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });

        // Moves the is_default mark to the tapped slot and clears it on the others, so a later tap
        // on the today tab (onClick1) reselects this slot rather than the server's default.
        miaoShaRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                for(int i=0;i<homeSkillList.size();i++){
                    HomeSkill homeSkill = homeSkillList.get(i);
                    if(i == position) {
                        homeSkill.setIs_default(1);
                    } else {
                        homeSkill.setIs_default(0);
                    }
                }

                homeMiaoShaTimeAdapter.setCurrentSelection(position);
                scrollToSkillItem(homeSkillList.get(position));
                MobclickAgent.onEvent(yzActivity, "home_skill_time_count");
            }
        });

        // Spring layout tabs: the tapped section is highlighted and its own item list replaces the
        // one shown.
        spring_skill_rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                springTimeAdapter.setCurrentSelection(position);
                setSkillItemData(homeSpringSkillList.get(position).getLists());
            }
        });

        // isFloat is a latch: a full collapse (|offset| >= total scroll range) sets it; a return
        // to offset 0 with offsetYSave above 0 scrolls the feed to the top, clears the latch and
        // zeroes the offset. With offsetYSave at 0 the latch stays set.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                boolean isTop = (verticalOffset == 0);
                if (isTop) {
                    if (isFloat) {
                        if(offsetYSave > 0){
                            smoothScroll();
                            isFloat = false;
                            offsetYSave = 0;
                            mFindLaunchRv.resetDy(offsetYSave);
                        }
                    }
                }
                if (!isFloat) {
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        isFloat = true;
                    }
                }
            }
        });

        // Fast double taps are ignored. Tag 1 records mList as the source list and passes the
        // position to the detail page, so a later PositionRefreshEvent can update the right item;
        // the analytics event fires for any tag.
        adapter.setiOnclickListener(new ShopGridLayoutAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position, int tag) {
                if (ClickUtils.isFastDoubleClick()){
                    return;
                }

                if (tag==1){
                    detailList = mList;
                    GoodsDetailActivity.navigateGoodsDetailPosition(yzActivity, mList.get(position).getGoods_id(), position);
                }
                MobclickAgent.onEvent(yzActivity, "home_today_new_all_goods_click");
            }
        });

        // Same as the main grid, but marks hotList as the source list.
        hotAdapter.setiOnclickListener(new ShopGridLayoutAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position, int tag) {
                if (ClickUtils.isFastDoubleClick()){
                    return;
                }

                if (tag==1){
                    detailList = hotList;
                    GoodsDetailActivity.navigateGoodsDetailPosition(yzActivity, hotList.get(position).getGoods_id(), position);
                }
                MobclickAgent.onEvent(yzActivity, "home_hot_goods_click");
            }
        });

        mBanner.setiOnclickListener(new BannerView.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                // The banner position indexes getAdv_list directly, matching the order in which
                // data2View filled the banner; SchemaUtils handles the tapped entry and its
                // url_param is logged.
                if (mData.getAdv_list() != null) {
                    Ads ads = mData.getAdv_list().get(position);
                    SchemaUtils schemaUtils = new SchemaUtils(getActivity());
                    schemaUtils.setAdv(ads);
                    HashMap eventParams = new HashMap();
                    eventParams.put("url_param", "url_param:" + ads.getUrl_param());
                    MobclickAgent.onEvent(yzActivity, "home_banner", eventParams);
                }
            }
        });

        // Called with the feed's scroll distance. It forwards the value to the item list, measures
        // skillHeight when needed, switches float_ll's scroll flags around that height, saves the
        // distance and posts BottomTopEvent.
        mFindLaunchRv.setDistanceListener(new HomeRecyclerView.DistanceListener() {
            @Override
            public void distanceY(int dy) {
                if (skillItemRv != null) {
                    skillItemRv.setOffsetY(dy);
                }
                // Example: skillHeight at WRAP_CONTENT (-2) is under 200dp, so it is measured; a
                // measured value under 100 px (such as 0 before layout) becomes 138dp, about 414
                // px at 3x.
                if(skillHeight < displayTool.dip2px(200)){
                    skillHeight = skillItemRv.getMeasuredHeight();
                    if(skillHeight <100){
                        skillHeight=displayTool.dip2px(138);
                    }
                }
                if (float_ll != null) {
                    // Past the section height float_ll just scrolls away with the content;
                    // otherwise it exits until collapsed and enters again on any downward scroll.
                    if (dy > skillHeight) {
                        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) float_ll.getLayoutParams();
                        layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                        float_ll.setLayoutParams(layoutParams);
                    } else {
                        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) float_ll.getLayoutParams();
                        layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
                        float_ll.setLayoutParams(layoutParams);
                    }
                }
                offsetYSave = dy;
                // Past 400 px only the first callback posts; back under it every callback posts
                // and re-arms the latch. For instance 390, 410, 450 posts at 390 and 410 only.
                if (offsetYSave + 1200 > 1600) {
                    if (!is_send) {
                        is_send = true;
                        EventBus.getDefault().post(new BottomTopEvent(offsetYSave + 1200));
                    }
                } else {
                    is_send = false;
                    EventBus.getDefault().post(new BottomTopEvent(offsetYSave + 1200));
                }
            }

            @Override
            public void firstVisiblePosition(int firstVisiblePosition) {
            }
        });

        // Vertical scrolls of the flash-sale items move the highlighted time slot to match;
        // zero-dy callbacks are skipped.
        skillItemRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy == 0) {
                    return;
                }
                skillItemScrollSelect();

            }
        });

        mFindLaunchRv.setScrollListener(new HomeRecyclerView.ScrollListener() {
            @Override
            public void scrollListener(int state) {
                // On state 0 the sign and back-to-top container slides from 67dp to the right back
                // to its place over 400 ms; on any other state it slides out over 300 ms.
                if (state == 0) {
                    Animation animation = new TranslateAnimation(displayTool.dip2px(67), 0, 0, 0);
                    animation.setDuration(400);
                    animation.setFillAfter(true);//true:图片停在动画结束位置
                    mSignTopLl.startAnimation(animation);
                } else {
                    Animation animation = new TranslateAnimation(0, displayTool.dip2px(67), 0, 0);
                    animation.setDuration(300);
                    animation.setFillAfter(true);//true:图片停在动画结束位置
                    mSignTopLl.startAnimation(animation);
                }
            }
        });

        // After the ad HTML loads, the view is measured unconstrained (measure(0, 0)) and its
        // height set to the result. If that is 0 or under 10dp, one more measure runs 800 ms later
        // and its result is used as is.
        webViewAd2.setILoadFinishListener(new CustomWebView.ILoadFinishListener() {
            @Override
            public void onFinish() {
                webViewAd2.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewAd2.measure(0, 0);
                        final int measuredHeight = webViewAd2.getMeasuredHeight();
                        ViewGroup.LayoutParams layoutParams = webViewAd2.getLayoutParams();
                        layoutParams.height = measuredHeight;
                        webViewAd2.setLayoutParams(layoutParams);
                        if (measuredHeight > 0 && displayTool.px2dip(measuredHeight) >= 10) {
                        } else {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    webViewAd2.measure(0, 0);
                                    final int measuredHeight = webViewAd2.getMeasuredHeight();
                                    ViewGroup.LayoutParams layoutParams = webViewAd2.getLayoutParams();
                                    layoutParams.height = measuredHeight;
                                    webViewAd2.setLayoutParams(layoutParams);
                                }
                            }, 800);
                        }
                    }
                });
            }
        });
        // Same height handling as the lower ad view, applied to the upper one.
        webViewAd1.setILoadFinishListener(new CustomWebView.ILoadFinishListener() {
            @Override
            public void onFinish() {
                webViewAd1.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewAd1.measure(0, 0);
                        final int measuredHeight = webViewAd1.getMeasuredHeight();
                        ViewGroup.LayoutParams layoutParams = webViewAd1.getLayoutParams();
                        layoutParams.height = measuredHeight;
                        webViewAd1.setLayoutParams(layoutParams);
                        if (measuredHeight > 0 && displayTool.px2dip(measuredHeight) >= 10) {
                        } else {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    webViewAd1.measure(0, 0);
                                    final int measuredHeight = webViewAd1.getMeasuredHeight();
                                    ViewGroup.LayoutParams layoutParams = webViewAd1.getLayoutParams();
                                    layoutParams.height = measuredHeight;
                                    webViewAd1.setLayoutParams(layoutParams);
                                }
                            }, 800);
                        }
                    }
                });
            }
        });

        // All six views share onClick, which dispatches on the view id.
        today_all_ll.setOnClickListener(this);
        mRecImg2.setOnClickListener(this);
        mRecImg3.setOnClickListener(this);
        signIv.setOnClickListener(this);
        mBackTopIv.setOnClickListener(this);
        hotMoreTv.setOnClickListener(this);
    }

    /**
     * At the bottom when the visible extent plus the offset reaches the total range: extent 800,
     * offset 1200, range 2000 gives true. A null view returns false.
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * Maps the first visible item to its time slot: the item's local_class_time, set in
     * defaultSkill, is compared with each slot's sub_title. Reaching the bottom overrides this and
     * selects the last slot, since the last slot's items may never become first visible.
     */
    private void skillItemScrollSelect(){
        RecyclerView.LayoutManager layoutManager = skillItemRv.getLayoutManager();
        if(layoutManager instanceof LinearLayoutManager){
            LinearLayoutManager linearLayoutManager= (LinearLayoutManager) layoutManager;
            int visibleItemCount=linearLayoutManager.findFirstVisibleItemPosition();
            if(visibleItemCount >= 0){
                if(todayList.size() > visibleItemCount) {
                    PromotionItem promotionItem = todayList.get(visibleItemCount);
                    for (int i = 0; i < homeSkillList.size(); i++) {
                        HomeSkill homeSkill = homeSkillList.get(i);
                        if (TextUtils.equals(homeSkill.getSub_title(), promotionItem.getLocal_class_time())) {
                            homeMiaoShaTimeAdapter.setCurrentSelection(i);
                            miaoShaRv.scrollToPosition(i);
                            break;
                        }
                    }
                }
            }
            if(isSlideToBottom(skillItemRv)){
                if (homeSkillList.size() > 0) {
                    homeMiaoShaTimeAdapter.setCurrentSelection(homeSkillList.size() - 1);
                    miaoShaRv.scrollToPosition(homeSkillList.size() - 1);
                }
            }
        }
    }

    /**
     * Finds the first todayList item whose local_class_time equals the slot's sub_title and
     * scrolls it to the top with no offset; position 0 is used when nothing matches or the slot is
     * null.
     */
    private void scrollToSkillItem(HomeSkill homeSkill) {
        RecyclerView.LayoutManager layoutManager = skillItemRv.getLayoutManager();
        if(layoutManager instanceof LinearLayoutManager){
            LinearLayoutManager linearLayoutManager= (LinearLayoutManager) layoutManager;
            int position = 0;
            if(homeSkill != null) {
                for(int i = 0; i < todayList.size(); i++){
                    PromotionItem promotionItem = todayList.get(i);
                    if(promotionItem != null) {
                        if (TextUtils.equals(homeSkill.getSub_title(), promotionItem.getLocal_class_time())) {
                            position = i;
                            break;
                        }
                    }
                }
            }
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
        // Unless the feed is within 10dp of its top, it is reset and scrolled up as well.
        if(offsetYSave > displayTool.dip2px(10)) {//用于下方滚动时没有顶上去的情况
            offsetYSave = 0;
            mFindLaunchRv.resetDy(offsetYSave);
            smoothScrollGoodsToTop();
        }
    }

    /**
     * Sends the ad request with the module code and screen width, then starts skillList at once
     * without waiting, so both requests are in flight together. Each response switches the empty
     * view to its content state.
     */
    private void getAdvAndSkill() {
        HttpParams params = new HttpParams();
        params.put("ModuleCode", "IndexAdv");//ModuleCode 模块代码  IndexAdv 首页广告
        params.put("Width", new DisplayTool().getwScreen());
        new HttpUtils().postNewApi(this, "v1/adv/get-adv", params, new ReqSucCallback() {
            @Override
            public void onSuc(int status, String msg, String data, Call call, Response response) {
                super.onSuc(status, msg, data, call, response);
                try {
                    if (!mEmptyview.isContent()) mEmptyview.showContent();
                    if (status == FzConfig.SUCCESS) {
                        // The body is expected to hold a "data" object; without it nothing on
                        // screen changes.
                        JSONObject jsonObj = new JSONObject(data).optJSONObject("data");
                        if (jsonObj == null) return;
                        mData = Convert.fromJson(jsonObj.toString(), Recommend.class);
                        data2View();
                    }
                } catch (Exception e) {
                    HttpUtils.jsonExceptionToast("v1/adv/get-adv/IndexAdv", response, e);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                if (!mEmptyview.isContent()) mEmptyview.showContent();
            }
        });

        skillList();
    }

    /**
     * Loads the flash-sale data into yesterdayHomeSkill and rebuilds the section from it.
     */
    private void skillList() {
        HttpParams params = new HttpParams();
        new HttpUtils().postApi88(this, "Activity.NewSeckillList", params, new ReqSucCallback() {
            @Override
            public void onSuc(int status, String msg, String data, Call call, Response response) {
                super.onSuc(status, msg, data, call, response);
                try {
                    if (!mEmptyview.isContent()) mEmptyview.showContent();
                    if (status == FzConfig.SUCCESS) {
                        JSONObject jsonObj = new JSONObject(data).optJSONObject("data");
                        if (jsonObj == null) return;
                        yesterdayHomeSkill = Convert.fromJson(jsonObj.toString(), YesterdayHomeSkill.class);
                        setSkillList();
                    }
                } catch (Exception e) {
                    HttpUtils.jsonExceptionToast("Activity.NewSeckillList", response, e);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                if (!mEmptyview.isContent()) mEmptyview.showContent();
            }
        });
    }

    /**
     * skins_custom_avail equal to 1 selects the spring layout with its own section tabs; any other
     * value selects the three-tab layout. Without data the whole section is hidden.
     */
    private void setSkillList() {
        if (yesterdayHomeSkill != null) {
            float_ll.setVisibility(View.VISIBLE);
            skillItemRv.setVisibility(View.VISIBLE);
            skillItemRv.setBackgroundColor(ContextCompat.getColor(yzActivity, R.color.main_bg));
            if(Utils.string2int(yesterdayHomeSkill.getSkins_custom_avail()) == 1) {
                spring_item_fl.setVisibility(View.VISIBLE);
                skill_bg_ll.setVisibility(View.GONE);
                hot_space_view.setVisibility(View.VISIBLE);
                springSkill();
            } else {
                spring_item_fl.setVisibility(View.GONE);
                skill_bg_ll.setVisibility(View.VISIBLE);
                hot_space_view.setVisibility(View.GONE);
                defaultSkill();
            }
        } else {
            float_ll.setVisibility(View.GONE);
            skillItemRv.setVisibility(View.GONE);
        }

    }

    /**
     * The background keeps a 750:256 ratio: a 1080 px screen gives 1080 * 256 / 750 = 368 px.
     * Sections replace the tab list and the first one marked is_default 1 is selected and loaded;
     * with none marked, the item list keeps what it showed before.
     */
    private void springSkill(){
        int screenW = displayTool.getwScreen();

        //宽高比750:256
        ViewGroup.LayoutParams layoutParams0 = spring_skill_bg_iv.getLayoutParams();
        layoutParams0.width = screenW;
        layoutParams0.height = screenW * 256/750;
        spring_skill_bg_iv.setLayoutParams(layoutParams0);

        SkillSkinsCustom skinsCustom = yesterdayHomeSkill.getSkins_custom();
        if(skinsCustom != null){

            ImageUtils.loadImage(spring_skill_bg_iv, skinsCustom.getArea_bg_image());
            if (!TextUtils.isEmpty(skinsCustom.getGoods_bg_color())) {
                skillItemRv.setBackgroundColor(ColorUtils.parseBackgroundColor(skinsCustom.getGoods_bg_color()));
            }

            List<SkillSection> sectionList = skinsCustom.getSections();
            if(sectionList != null && sectionList.size() > 0) {
                homeSpringSkillList.clear();
                homeSpringSkillList.addAll(sectionList);
                springTimeAdapter.replaceAll(homeSpringSkillList);
                for(int i =0; i < homeSpringSkillList.size();i++){
                    SkillSection section = homeSpringSkillList.get(i);
                    int isDefault = Utils.string2int(section.getIs_default());
                    if(isDefault == 1){
                        springTimeAdapter.setCurrentSelection(i);
                        setSkillItemData(section.getLists());
                        spring_skill_rv.scrollToPosition(i);
                        break;
                    }
                }
            }
        } else {
            float_ll.setVisibility(View.GONE);
            skillItemRv.setVisibility(View.GONE);
        }
    }

    /**
     * Last parsed tab groups from the flash-sale response; each is overwritten on every
     * defaultSkill call and checked together at its end.
     */
    private TomorrowSkill tomorrow;
    private TomorrowSkill yestoday;
    private TomorrowSkill today;
    private YesterdayHomeSkill yesterdayHomeSkill;

    /**
     * Processes tomorrow, then yesterday, then today. Each tab's slots are flattened into one
     * list: for slots A (two items) and B (one item) the list is A1, A2, B1 with first-time flags
     * 1, 0, 1 and class times A, A, B. As today runs last, if several tabs are marked default the
     * later one decides the shown tab and list.
     */
    private void defaultSkill() {
        tomorrow = yesterdayHomeSkill.getTomorrow();
        if (tomorrow != null) {
            skill_title_tab.setTv3(tomorrow.getTitle());
            List<HomeSkill> tomorrowSkillList = tomorrow.getList();
            nextList.clear();
            if (tomorrowSkillList != null) {
                for (int j = 0; j < tomorrowSkillList.size(); j++) {
                    HomeSkill homeSkill = tomorrowSkillList.get(j);
                    if (homeSkill != null) {
                        List<PromotionItem> promotionItemList = homeSkill.getLists();
                        if (promotionItemList != null) {
                            for (int i = 0; i < promotionItemList.size(); i++) {
                                PromotionItem promotionItem = promotionItemList.get(i);
                                if (i == 0) {
                                    promotionItem.setLocal_first_time_flag(1);
                                } else {
                                    promotionItem.setLocal_first_time_flag(0);
                                }
                                promotionItem.setLocal_class_time(homeSkill.getSub_title());
                                nextList.add(promotionItem);
                            }
                        }
                    }
                }
            }
            // The tab-level is_default is parsed with string2int; only 1 makes this tab the one
            // shown.
            int tomorrowIs_default = Utils.string2int(tomorrow.getIs_default());
            if (tomorrowIs_default == 1) {
                miaoShaRv.setVisibility(View.GONE);
                skill_title_tab.setType(2);
                skill_title_tab.setView();
                setSkillItemData(nextList);
            }
        }

        yestoday = yesterdayHomeSkill.getYestoday();
        if (yestoday != null) {
            skill_title_tab.setTv2(yestoday.getTitle());
            List<HomeSkill> yestodayTomorrowSkillList = yestoday.getList();
            yesList.clear();
            if (yestodayTomorrowSkillList != null) {
                for (int j = 0; j < yestodayTomorrowSkillList.size(); j++) {
                    HomeSkill homeSkill = yestodayTomorrowSkillList.get(j);
                    if (homeSkill != null) {
                        List<PromotionItem> promotionItemList = homeSkill.getLists();
                        if (promotionItemList != null) {
                            for (int i = 0; i < promotionItemList.size(); i++) {
                                PromotionItem promotionItem = promotionItemList.get(i);
                                if (i == 0) {
                                    promotionItem.setLocal_first_time_flag(1);
                                } else {
                                    promotionItem.setLocal_first_time_flag(0);
                                }
                                promotionItem.setLocal_class_time(homeSkill.getSub_title());
                                yesList.add(promotionItem);
                            }
                        }
                    }
                }
            }

            //是否默认显示 1：是  0：否
            int yestodayIs_default = Utils.string2int(yestoday.getIs_default());
            if (yestodayIs_default == 1) {
                miaoShaRv.setVisibility(View.GONE);
                skill_title_tab.setType(1);
                skill_title_tab.setView();
                setSkillItemData(yesList);
            }
        }

        today = yesterdayHomeSkill.getToday();
        if (today != null) {
            skill_title_tab.setTv1(today.getTitle());
            List<HomeSkill> todaySkillList = today.getList();
            // Today's slots replace homeSkillList only when the list is non-empty; a null or empty
            // list leaves the previous slots and todayList in place.
            if (todaySkillList != null && todaySkillList.size() > 0) {
                homeSkillList.clear();
                homeSkillList.addAll(todaySkillList);
                homeMiaoShaTimeAdapter.replaceAll(homeSkillList);
                todayList.clear();
                for(int i =0; i < homeSkillList.size();i++){
                    HomeSkill homeSkill = homeSkillList.get(i);
                    if (homeSkill != null) {
                        List<PromotionItem> promotionItemList = homeSkill.getLists();
                        if (promotionItemList != null) {
                            for (int j = 0; j < promotionItemList.size(); j++) {
                                PromotionItem promotionItem = promotionItemList.get(j);
                                if (j == 0) {
                                    promotionItem.setLocal_first_time_flag(1);
                                } else {
                                    promotionItem.setLocal_first_time_flag(0);
                                }
                                promotionItem.setLocal_class_time(homeSkill.getSub_title());
                                todayList.add(promotionItem);
                            }
                        }
                        // Slot-level is_default is read as an int. The loop does not break, so if
                        // several slots are marked, the last marked one ends up highlighted.
                        int isDefault = homeSkill.getIs_default();
                        if(isDefault == 1){
                            miaoShaRv.setVisibility(View.VISIBLE);
                            homeMiaoShaTimeAdapter.setCurrentSelection(i);
                            miaoShaRv.scrollToPosition(i);
                        }
                    }
                }

                //是否默认显示 1：是  0：否
                int todayIs_default = Utils.string2int(today.getIs_default());
                if (todayIs_default == 1) {
                    miaoShaRv.setVisibility(View.VISIBLE);
                    skill_title_tab.setType(0);
                    skill_title_tab.setView();
                    setSkillItemData(todayList);
                    for(int i =0; i < homeSkillList.size();i++){
                        HomeSkill homeSkill = homeSkillList.get(i);
                        if (homeSkill != null) {
                            int isDefaultFlag = homeSkill.getIs_default();
                            if(isDefaultFlag == 1){
                                // The item list is scrolled to the first slot marked default.
                                scrollToSkillItem(homeSkill);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // All three fields were just reassigned from this response, so the section is hidden only
        // when it carried none of the tabs.
        if (tomorrow == null && yestoday == null && today == null) {
            float_ll.setVisibility(View.GONE);
            skillItemRv.setVisibility(View.GONE);
        }
    }

    /**
     * Two or more items fix the list height at half the screen plus 60dp: a 2340 px screen at 3x
     * gives 1170 + 180 = 1350 px. Fewer items use wrap-content, which leaves skillHeight at -2 so
     * distanceY measures it again. The empty view shows whenever there are no items.
     */
    public void setSkillItemData(List<PromotionItem> promotionItems){
        homeMiaoShaItemAdapter.replaceAll(promotionItems);
        if(promotionItems != null && promotionItems.size() >= 2) {
            ViewGroup.LayoutParams layoutParams1 = skillItemRv.getLayoutParams();
            layoutParams1.height = displayTool.gethScreen() / 2 + displayTool.dip2px(60);
            skillItemRv.setLayoutParams(layoutParams1);
            skillHeight = layoutParams1.height;
        } else {
            ViewGroup.LayoutParams layoutParams1 = skillItemRv.getLayoutParams();
            layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            skillItemRv.setLayoutParams(layoutParams1);
            skillHeight = layoutParams1.height;
        }

        if (promotionItems != null && promotionItems.size() > 0) {
            skill_empty_ll.setVisibility(View.GONE);
        } else {
            skill_empty_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches shelf settings, stamps them with the current time, and keeps them both in
     * AppDataUtils and as JSON in preferences under a key that ends in the current member id.
     * addIsSelect reads the in-memory copy, so the goods requests start only after it has been
     * stored.
     */
    private void getIsSelectList() {
        HttpParams params = new HttpParams();
        new HttpUtils().postApi88(this, "Shop.GoodsShelves", params, new ReqSucCallback() {
            @Override
            public void onSuc(int status, String msg, String data, Call call, Response response) {
                super.onSuc(status, msg, data, call, response);
                try {
                    if (status == FzConfig.SUCCESS) {
                        JSONObject jsonObj = new JSONObject(data).optJSONObject("data");
                        if (jsonObj == null) {
                            // The recommendation requests run on the missing-data, unparsable,
                            // non-success, exception and failure paths alike.
                            requestRecAndToday();
                            return;
                        }
                        GoodIsSelectLocal goodIsSelectLocal = Convert.fromJson(jsonObj.toString(), GoodIsSelectLocal.class);
                        if (goodIsSelectLocal == null) {
                            requestRecAndToday();
                            return;
                        }
                        goodIsSelectLocal.setLastTime(System.currentTimeMillis());
                        AppDataUtils.getInstance().setGoodIsSelectLocal(goodIsSelectLocal);

                        String goodIsSelectLocalStr = new Gson().toJson(goodIsSelectLocal);
                        SharedPreferencesUtil.putStringIsSelect(DayRecFramgment.this.getActivity(), "GOOD_SEL_" + AppDataUtils.getInstance().getCurrentMemberId(), goodIsSelectLocalStr);
                        requestRecAndToday();
                    } else {
                        requestRecAndToday();
                    }
                } catch (Exception e) {
                    HttpUtils.jsonExceptionToast("Shop.GoodsShelves", response, e);
                    requestRecAndToday();
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                requestRecAndToday();
            }
        });
    }

    /**
     * Starts the hot-goods and the paged-goods requests together; neither waits for the other.
     */
    private void requestRecAndToday() {
        hotRecommend();
        postFind();
    }

    /**
     * Replaces hotList wholesale: a response with no hot goods clears the hot grid, and a response
     * without a data object leaves it as it was.
     */
    private void hotRecommend() {
        HttpParams params = new HttpParams();
        new HttpUtils().postApi88(this, "Selection.IndexRecommend", params, new ReqSucCallback() {
            @Override
            public void onSuc(int status, String msg, String data, Call call, Response response) {
                super.onSuc(status, msg, data, call, response);
                try {
                    if (!mEmptyview.isContent()) mEmptyview.showContent();
                    if (status == FzConfig.SUCCESS) {
                        JSONObject jsonObj = new JSONObject(data).optJSONObject("data");
                        if (jsonObj == null) return;
                        HomeRecommend homeRecommend = Convert.fromJson(jsonObj.toString(), HomeRecommend.class);
                        if(homeRecommend == null) return;
                        List<Good> good = homeRecommend.getHot_goods();
                        hotList.clear();
                        if (good != null && good.size() > 0) {
                            addIsSelect(good);
                            hotList.addAll(good);
                        }
                        hotAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    HttpUtils.jsonExceptionToast("Selection.IndexRecommend", response, e);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                if (!mEmptyview.isContent()) mEmptyview.showContent();
            }
        });

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mPage = 1;
        getAdvAndSkill();
        requestRecAndToday();
        MobclickAgent.onEvent(yzActivity, "home_onRefresh");
    }

    /**
     * First load: ads and flash sale, plus shelf settings, which in turn start the goods requests.
     * The feed's own pull listener repeats onRefresh for its refresh and pages for load-more.
     */
    @Override
    protected void initData() {
        super.initData();
        getAdvAndSkill();
        getIsSelectList();
        mFindLaunchRv.setOnPullLoadMoreListener(new HomeRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                getAdvAndSkill();
                requestRecAndToday();
                MobclickAgent.onEvent(yzActivity, "home_onRefresh");
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; postFind steps it back if that page
                // fails.
                mPage++;
                postFind();
            }
        });
    }

    private void postFind() {
        // The page is captured per request: if a refresh sets mPage to 1 while page 3 is loading,
        // the page-3 reply sees 3 != 1 and returns.
        final int page = mPage;
        HttpParams params = new HttpParams();
        params.put(mPageParams, String.valueOf(mPage));
        params.put(mPageSizeParams, String.valueOf(mPageSize));
        new HttpUtils().postApi88(this, "Selection.TodayRecommend", params, new ReqSucCallback() {
            @Override
            public void onSuc(int status, String msg, String data, Call call, Response response) {
                super.onSuc(status, msg, data, call, response);
                // A later page answered after a refresh is stale and dropped.
                if (page != mPage) return;
                if (refreshLayout != null) refreshLayout.finishRefresh();
                try {
                    if (!mEmptyview.isContent()) mEmptyview.showContent();
                    if (status == FzConfig.SUCCESS) {
                        List<Good> good = new ArrayList<>();
                        List<Good> finalGood = new ArrayList<>();
                        JSONObject jsonObj = new JSONObject(data);
                        JSONArray optJSONArray = jsonObj.optJSONArray("data");
                        // A missing data array leaves finalGood empty, which counts as a page with
                        // no goods below.
                        if (optJSONArray != null) {
                            Type type = new TypeToken<List<Good>>() {
                            }.getType();
                            good = Convert.fromJson(optJSONArray.toString(), type);
                            finalGood = good;
                        }
                        // Page 1 clears the list and the no-more state first; an empty first page
                        // shows the first-page message. A later empty page shows the end-of-list
                        // message and keeps the items already loaded.
                        if (mPage == 1) {
                            mFindLaunchRv.setNoMore(false);
                            mList.clear();
                            if (finalGood == null || finalGood.size() == 0) mFindLaunchRv.setNoMore("还没有商品");
                            else {
                                addIsSelect(finalGood);
                                mList.addAll(finalGood);
                                mFindLaunchRv.setPullLoadMoreCompleted();
                            }
                        } else {
                            if (finalGood == null || finalGood.size() == 0) mFindLaunchRv.setNoMore("没有更多商品");
                            else {
                                addIsSelect(finalGood);
                                mList.addAll(finalGood);
                                mFindLaunchRv.setPullLoadMoreCompleted();
                            }
                        }
                    } else {
                        // For a non-success status the message is shown and the page is stepped
                        // back: a failed page 3 leaves mPage at 2, so the next load-more asks for
                        // page 3 again. Page 1 is never stepped below 1.
                        MyToast.showToast(msg);
                        if (mPage > 1) mPage--;
                        mFindLaunchRv.setPullLoadMoreCompleted();
                    }
                    // The grid is redrawn on both success and non-success replies.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    HttpUtils.jsonExceptionToast("Selection.TodayRecommend", response, e);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                // Stale failures are ignored like stale successes; otherwise the refresh ends and
                // the page is stepped back as for a non-success reply.
                if (page != mPage) return;
                if (!mEmptyview.isContent()) mEmptyview.showContent();
                if (refreshLayout != null) refreshLayout.finishRefresh();
                if (mPage > 1) mPage--;
                mFindLaunchRv.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Same as a refresh but without the analytics event.
     */
    private void againLoad() {
        mPage = 1;
        getAdvAndSkill();
        requestRecAndToday();
    }

    /**
     * Sets is_select on each good by its goods_basicid. With is_auto_up 1 a good is selected
     * unless it is in off_sale_ids; otherwise it is selected only if in on_sale_ids. Example with
     * auto-up and off ids {b}: goods a and b get 1 and 0. Without stored settings the goods are
     * left as they are.
     */
    private void addIsSelect(List<Good> good) {
        GoodIsSelectLocal goodIsSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if (goodIsSelectLocal != null) {
            if (goodIsSelectLocal.getIs_auto_up() == 1) {
                HashSet<String> off_sale_ids = goodIsSelectLocal.getOff_sale_ids();
                for (Good good1 : good) {
                    if (off_sale_ids != null && off_sale_ids.size() > 0) {
                        if (off_sale_ids.contains(good1.getGoods_basicid())) {
                            good1.setIs_select(0);
                        } else {
                            good1.setIs_select(1);
                        }
                    } else {
                        good1.setIs_select(1);
                    }
                }
            } else {
                HashSet<String> on_sale_ids = goodIsSelectLocal.getOn_sale_ids();
                for (Good good1 : good) {
                    if (on_sale_ids != null && on_sale_ids.size() > 0) {
                        if (on_sale_ids.contains(good1.getGoods_basicid())) {
                            good1.setIs_select(1);
                        } else {
                            good1.setIs_select(0);
                        }
                    } else {
                        good1.setIs_select(0);
                    }
                }
            }
        }
    }

    /**
     * Each section is shown or hidden by whether its data is present; a null mData changes
     * nothing.
     */
    private void data2View() {
        if (mData == null) return;
        if (!TextUtils.isEmpty(mData.getApp_point())) {
            appPointIv.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(appPointIv, mData.getApp_point());
        } else {
            appPointIv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mData.getAdv_code_top())) webViewAd1.setVisibility(View.GONE);
        else {
            webViewAd1.setVisibility(View.VISIBLE);
            // Loaded on a post after the view is made visible; Config.BASE_URL is the base URL
            // against which relative links in the ad HTML are resolved.
            webViewAd1.post(new Runnable() {
                @Override
                public void run() {
                    webViewAd1.setMediaPlayback();
                    webViewAd1.loadDataWithBaseURL(Config.BASE_URL, mData.getAdv_code_top(), "text/html", "utf-8", null);
                }
            });

        }
        if (TextUtils.isEmpty(mData.getAdv_code_bottom())) webViewAd2.setVisibility(View.GONE);
        else {
            webViewAd2.setVisibility(View.VISIBLE);
            webViewAd2.post(new Runnable() {
                @Override
                public void run() {
                    webViewAd2.setMediaPlayback();
                    webViewAd2.loadDataWithBaseURL(Config.BASE_URL, mData.getAdv_code_bottom(), "text/html", "utf-8", null);
                }
            });
        }
        // The adv_20 entry feeds the daily-new strip; when it is absent the strip keeps its
        // earlier images.
        Ads adv_20 = mData.getAdv_20();
        if (adv_20 != null) {
            List<AdvImgs> adv_imgs = adv_20.getAdv_imgs();
            todayImageAdapter.replaceAll(adv_imgs);
            if (adv_imgs != null && adv_imgs.size() > 0) {
                today_rv.setVisibility(View.VISIBLE);
            } else {
                today_rv.setVisibility(View.GONE);
            }
        }
        // getAdv_22 titles the second shortcut and getAdv_23 the third; onClick uses the same two
        // entries for the rec_img2 and rec_img3 taps.
        Ads adv_23 = mData.getAdv_22();
        if (adv_23 != null) {
            rec_tv2.setText(adv_23.getAdv_title());
        }
        Ads adv_24 = mData.getAdv_23();
        if (adv_24 != null) {
            rec_tv3.setText(adv_24.getAdv_title());
        }
        // A count of 0 hides the badge; otherwise it shows with a plus sign, so 5 shows "+5".
        if (mData.getNews_num() == 0) {
            recUpperNewMessageTv.setVisibility(View.GONE);
        } else {
            recUpperNewMessageTv.setVisibility(View.VISIBLE);
            recUpperNewMessageTv.setText("+" + mData.getNews_num());
        }
        // Each banner slide shows an entry's adv_content, in list order, so the banner click
        // handler can index getAdv_list with its position. An empty list leaves the banner as it
        // was.
        List<Ads> advList = mData.getAdv_list();
        if (advList != null && advList.size() > 0) {
            List<String> ads = new ArrayList<>();
            for (Ads ad : advList) {
                ads.add(ad.getAdv_content());
            }
            mBanner.setItems(ads, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_top_iv://回顶部
                // Unlike scrollTop, this scrolls only the goods list and does not touch the app
                // bar or offsetYSave.
                if (mFindLaunchRv != null) {
                    RecyclerView recyclerView = mFindLaunchRv.getmRecyclerView();
                    if (recyclerView != null)
                        recyclerView.smoothScrollToPosition(0);
                }
                break;
            case R.id.hot_more_tv:
                startActivity(new Intent(yzActivity, HotSellGoodClassActivity.class));
                MobclickAgent.onEvent(yzActivity, "home_hot_look_all");
                break;
            case R.id.rec_img2://热销商品

                // With an ad entry present, SchemaUtils handles it and the hot-sell page opens
                // only when setAdv returns true; without one the page opens directly.
                if (mData != null && mData.getAdv_22() != null) {
                    Ads adv_23 = mData.getAdv_22();
                    SchemaUtils schemaUtils = new SchemaUtils(getActivity());
                    boolean success = schemaUtils.setAdv(adv_23);
                    if (success) {
                        Intent intent = new Intent(yzActivity, HotSellGoodClassActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(yzActivity, HotSellGoodClassActivity.class);
                    startActivity(intent);
                }
                MobclickAgent.onEvent(yzActivity, "home_hot");
                break;
            case R.id.rec_img3://黄金灵感
                // Same pattern as the second shortcut, using the getAdv_23 entry and
                // InsideGoodActivity.
                if (mData != null && mData.getAdv_23() != null) {
                    Ads adv_24 = mData.getAdv_23();
                    SchemaUtils schemaUtils = new SchemaUtils(getActivity());
                    boolean success = schemaUtils.setAdv(adv_24);
                    if (success) {
                        Intent intent = new Intent(yzActivity, InsideGoodActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(yzActivity, InsideGoodActivity.class);
                    startActivity(intent);
                }
                MobclickAgent.onEvent(yzActivity, "home_gold");
                break;
            /**
             * 签到
             */
            case R.id.sign_iv:
                // A user with IS_SUB 1 opens the sign-in page only with PURVIEW_QIANDAO 1 and
                // otherwise gets Utils.dialogSub; every other user opens it directly.
                if (SharedPreferencesUtil.getIntPreference(getActivity(), "IS_SUB") == 1) {
                    if (SharedPreferencesUtil.getIntPreference(getActivity(), "PURVIEW_QIANDAO") == 1) {
                        Intent intent = new Intent(yzActivity, AdDetailActivity.class);
                        intent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_sign_url()));
                        startActivity(intent);
                    } else {
                        Utils.dialogSub(getActivity());
                    }
                } else {
                    Intent intent = new Intent(yzActivity, AdDetailActivity.class);
                    intent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_sign_url()));
                    startActivity(intent);
                }
                MobclickAgent.onEvent(yzActivity, "home_sign");
                break;

            case R.id.today_all_ll://当日上新
                // Opens the hot-sell page with STATUS 2 under the same ad-entry rule as the
                // shortcuts, then reports the read and hides the badge at once without waiting for
                // the reply.
                if (mData != null && mData.getAdv_20() != null) {
                    Ads adv_22 = mData.getAdv_20();
                    SchemaUtils schemaUtils = new SchemaUtils(getActivity());
                    boolean success = schemaUtils.setAdv(adv_22);
                    if (success) {
                        setTodayNew();
                    }
                } else {
                    setTodayNew();
                }
                readNum();
                recUpperNewMessageTv.setVisibility(View.GONE);
                MobclickAgent.onEvent(yzActivity, "home_today");
                break;

            default:
                break;
        }
    }

    private void setTodayNew() {
        Intent intent = new Intent(yzActivity, HotSellGoodClassActivity.class);
        intent.putExtra("STATUS", 2);
        startActivity(intent);
    }

    private void setSkill(String title) {
        Intent intent = new Intent(yzActivity, SkillActivity.class);
        intent.putExtra("TITLE", title);
        startActivity(intent);
    }

    /**
     * Reports the daily-new items as read; both callbacks ignore the result.
     */
    private void readNum() {
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Selection.TodayRecommReadNum"))
                .params("service", "Selection.TodayRecommReadNum")
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this fragment, stops event delivery and tears down
        // both ad web views.
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        if (webViewAd1 != null) webViewAd1.onDestroy();
        if (webViewAd2 != null) webViewAd2.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The current feed offset is stored so onCreate can restore it after recreation.
        outState.putInt("offsetYSave", offsetYSave);
        super.onSaveInstanceState(outState);
    }


}
