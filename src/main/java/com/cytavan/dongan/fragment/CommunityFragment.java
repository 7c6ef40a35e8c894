/*
 * Shows post categories as swipeable tabs, each backed by a child fragment, under a title bar
 * whose colours and icons come from the app skin. initData requests the category list (and an ad
 * popup in parallel); data2View turns mClass into parallel lists mFragments, mTitles, mNewNums and
 * mCids that share tab positions, then initViewPager builds the badge tab strip and reselects the
 * remembered category. EventBus handlers re-skin the strip, merge category additions and removals
 * into mClass, or jump to a category by cid. The publish button checks a stored auth flag and then
 * a server permission before opening the editor. EventBus is registered in inflaterView and
 * unregistered in onDestroy, which also cancels every OkGo request tagged with this fragment.
 */
package com.cytavan.dongan.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.base.BaseFragment;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.FixViewPager;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AuthInfoActivity;
import com.cytavan.dongan.activities.FindsPublishPostImageVideoActivity;
import com.cytavan.dongan.activities.MyPostActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.BasePagerAdapter;
import com.cytavan.dongan.bean.Ads;
import com.cytavan.dongan.bean.AdsPost;
import com.cytavan.dongan.bean.CategoryData;
import com.cytavan.dongan.bean.CategoryListData;
import com.cytavan.dongan.bean.CommunitySkin;
import com.cytavan.dongan.bean.HomeSkin;
import com.cytavan.dongan.bean.PostCategory;
import com.cytavan.dongan.bean.PostPermission;
import com.cytavan.dongan.bean.RedHotPost;
import com.cytavan.dongan.bean.Skins;
import com.cytavan.dongan.bean.TrialAds;
import com.cytavan.dongan.event.AppSkinsEvent;
import com.cytavan.dongan.event.MessageEvent;
import com.cytavan.dongan.event.PostSelected2Event;
import com.cytavan.dongan.event.RedHotPostEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ActivityUtils;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ColorUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.SchemaUtils;
import com.cytavan.dongan.utils.ShapeSettingUtil;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.StrUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.magicIndicator.MagicIndicator;
import com.cytavan.dongan.view.magicIndicator.ViewPagerHelper;
import com.cytavan.dongan.view.magicIndicator.buildins.UIUtil;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.indicators.BezierPagerIndicator;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.badge.BadgeRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityFragment extends BaseFragment {

    @ViewInject(id = R.id.title_fl)
    private FrameLayout title_fl;

    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;

    @ViewInject(id = R.id.magic_indicator)
    private MagicIndicator magicIndicator;

    @ViewInject(id = R.id.selection_pager)
    private FixViewPager mSelectionPager;

    @ViewInject(click = "onClick", id = R.id.title_tv)
    private TextView title_tv;

    @ViewInject(click = "onClick", id = R.id.mine_tv)
    private ImageView mineTv;
    @ViewInject(click = "onClick", id = R.id.publish_tv)
    private ImageView publishTv;

    /**
     * Root of the inflated layout, kept after inflaterView returns it.
     */
    private View mView;

    /**
     * One child fragment per category, in mClass order; the navigator's getCount reads this size,
     * so tabs and pages match.
     */
    private List<Fragment> mFragments;
    /**
     * Tab labels and badge texts, indexed by the same tab position as mFragments.
     */
    private List<String> mTitles, mNewNums;

    /**
     * Category id per tab position; used to request new-post counts and to find lastSelectClassId
     * again after a rebuild.
     */
    private List<Integer> mCids;

    /**
     * Categories from the server and the source for data2View. Null until categoryList succeeds,
     * which makes the event handlers return early.
     */
    List<PostCategory> mClass;

    private BasePagerAdapter mAdapter;

    /**
     * Set in onAttach by a cast, so the host activity must be a YzActivity or attaching throws
     * ClassCastException.
     */
    private YzActivity yzActivity;
    /**
     * Last position reported by onPageSelected; data2View fetches the first tab's count itself
     * only while this is 0.
     */
    private int currentPosition = 0;

    /**
     * Cid of the tab that was selected when onCommunityClassFresh last ran. initViewPager selects
     * the tab with this cid, or position 0 if none matches, which includes the default 0.
     */
    private int lastSelectClassId;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics can time visits to this page.
        MobclickAgent.onPageStart("社区");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("社区");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        yzActivity = (YzActivity) getActivity();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The register call is guarded because inflaterView runs again whenever the view is
        // recreated, while unregistering happens only once, in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mView = inflater.inflate(R.layout.fragment_community, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Runs before the lists are created because it only needs the injected title views, which
        // are ready here.
        skinChange();

        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();
        mNewNums = new ArrayList<>();
        mCids = new ArrayList<>();

        // The loading state stays until categoryList's callback calls showContent or showError.
        mEmptyview.showLoading();

        // Icon darkness is derived from the title bar background, so this must follow skinChange,
        // which sets that colour.
        StatusBarUtil.darkMode(getActivity(), ColorUtils.isDark(title_fl));
        StatusBarUtil.setPaddingSmart(getActivity(),title_fl);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mSelectionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Recorded before the bounds checks so it always follows the pager, even when the
                // lists are shorter.
                currentPosition = position;

                // Both lists are checked because onCommunityClassFresh changes mClass in place,
                // while mCids is rebuilt only in data2View.
                if (mCids.size() <= position) {
                    return;
                }
                if (mClass.size() <= position) {
                    return;
                }
                // Asks the server for the new-post count of the selected category; the answer is
                // broadcast as a RedHotPostEvent.
                getRedHotPost(mCids.get(position));
                PostCategory data = mClass.get(position);
                if (data == null) {
                    return;
                }

                // The event name carries the category style, e.g. style "4" gives "post_class_4".
                MobclickAgent.onEvent(yzActivity, "post_class_" + data.getStyle());
                //统计
                HashMap<String, String> map = new HashMap<>();
                map.put("title", "社区" + data.getName() + "分类");
                MobclickAgent.onEvent(getActivity(), "community_type", map);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Applies the community skin to the title bar. Each of the four elements falls back to its own
     * default when its field is empty, and skinDefault covers a missing skin or community section.
     * Returns early if the views are not injected yet.
     */
    private void skinChange() {
        if (title_fl == null) {
            return;
        }
        Skins skins = AppDataUtils.getInstance().getSkins();
        if (skins == null) {
            skinDefault();
            return;
        }
        CommunitySkin community = skins.getCommunity();
        if (community == null) {
            skinDefault();
            return;
        }
        if (!TextUtils.isEmpty(community.getTop_color())){
            // For example, a non-empty top colour string is parsed into the bar colour; an empty
            // one keeps the white default.
            title_fl.setBackgroundColor(ColorUtils.parseBackgroundColor(community.getTop_color()));
        } else {
            title_fl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
        if (!TextUtils.isEmpty(community.getTop_text_color())){
            title_tv.setTextColor(ColorUtils.parseTextColor(community.getTop_text_color()));
        } else {
            title_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_black));
        }
        if (!TextUtils.isEmpty(community.getMine_button_icon())){
            // Loads the skin icon URL with the built-in drawable as placeholder.
            ImageUtils.loadImage(mineTv, community.getMine_button_icon(), R.drawable.post_my_icon);
        } else {
            mineTv.setImageResource(R.drawable.post_my_icon);
        }
        if (!TextUtils.isEmpty(community.getPost_button_icon())){
            ImageUtils.loadImage(publishTv, community.getPost_button_icon(), R.drawable.fatie_icon);
        } else {
            publishTv.setImageResource(R.drawable.fatie_icon);
        }

    }

    /**
     * Resets the same four elements skinChange sets, so a skin removed later does not leave old
     * colours behind.
     */
    private void skinDefault() {
        title_fl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        title_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_black));
        mineTv.setImageResource(R.drawable.post_my_icon);
        publishTv.setImageResource(R.drawable.fatie_icon);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appSkinChange(AppSkinsEvent appSkinsEvent){
        skinChange();
        if (mClass != null && mClass.size() > 0) {
            initViewPager();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar mode is set on the whole window, so it is derived again from this title
        // bar each time the fragment is shown.
        if (!hidden) {
            if (title_fl == null) {
                return;
            }
            StatusBarUtil.darkMode(getActivity(), ColorUtils.isDark(title_fl));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHomeToPost(PostSelected2Event state) {
        int currP = 0;
        // Cids are compared as strings because the event carries its cid as a String. If no
        // category matches, currP stays 0 and the first tab is shown. Example: cids 3, 7, 9 and
        // event cid "7" give currP 1.
        String cid = state.getCid();
        List<Object> objects = new ArrayList<>();
        if (mClass == null) return;
        if (mClass.size() <= 0) return;
        for (PostCategory postCategory : mClass) {
            // stored as strings so they can be matched against the event's cid
            objects.add(String.valueOf(postCategory.getCid()));
        }
        if (objects.contains(cid)) {
            currP = objects.indexOf(cid);
        }
        // Guards against an event arriving before data2View has built the fragments.
        if (mFragments.size() > currP){
            mSelectionPager.setCurrentItem(currP);
            // After switching, the adapter is notified and the indicator is bound again so the
            // strip follows the pager.
            mAdapter.notifyDataSetChanged();
            ViewPagerHelper.bind(magicIndicator, mSelectionPager);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommunityClassFresh(CategoryData categoryData) {
        if (mSelectionPager == null) {
            return;
        }

        // The current tab's cid is captured before any early return, so a later rebuild from any
        // path can reselect it.
        if (mCids.size() > currentPosition) {
            lastSelectClassId = mCids.get(currentPosition);
        }

        if (categoryData == null) {
            return;
        }

        if (mClass == null) {
            return;
        }

        // Rebuilding needs getChildFragmentManager, which needs the fragment to be attached.
        if (!isAdded()) {
            return;
        }

        boolean needRefresh = false;

        CategoryListData addData = categoryData.getAdd();
        if (addData != null) {
            List<PostCategory> list = addData.getList();
            if (list != null) {
                // New cids are appended at the end. A cid repeated in the add list is added once,
                // because its second check already sees the first copy in mClass.
                for (PostCategory b : list) {
                    boolean has = false;
                    for (PostCategory a : mClass) {
                        if (b.getCid() == a.getCid()) {
                            has = true;
                            break;
                        }
                    }
                    if (!has) {
                        mClass.add(b);
                        needRefresh = true;
                    }
                }
            }
        }

        CategoryListData removeData = categoryData.getRemove();
        if (removeData != null) {
            List<PostCategory> list = removeData.getList();
            if (list != null) {
                // The matching mClass entries are collected first and removed afterwards, so
                // mClass is not changed while it is being iterated. Cids that are not present are
                // ignored.
                List<PostCategory> needRemoveList = new ArrayList<>();
                for (PostCategory b : list) {
                    for (PostCategory a : mClass) {
                        if (b.getCid() == a.getCid()) {
                            needRemoveList.add(a);
                            break;
                        }
                    }
                }
                if (needRemoveList.size() > 0) {
                    mClass.removeAll(needRemoveList);
                    needRefresh = true;
                }
            }
        }

        // Unchanged data keeps the current adapter and pages.
        if (needRefresh) {
            data2View();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mine_tv:
                Intent intentMine = new Intent(getActivity(), MyPostActivity.class);
                startActivity(intentMine);
                break;
            case R.id.publish_tv:
                // Any stored IS_AUTH value other than 2 opens the dialog. A value of 2 goes
                // straight to the server permission check.
                if (SharedPreferencesUtil.getIntPreference(getActivity(), "IS_AUTH") != 2) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("完成实名认证即可发帖")
                            .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The flag is read again at click time. A value of 1 opens
                                    // AuthInfoActivity, and any other value goes through
                                    // ActivityUtils.startAuthAct.
                                    if (SharedPreferencesUtil.getIntPreference(getActivity(), "IS_AUTH") == 1) {
                                        Intent intent = new Intent(getActivity(), AuthInfoActivity.class);
                                        startActivity(intent);
                                    } else {
                                        ActivityUtils.startAuthAct(getActivity());
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .create();
                    // Built as non-cancelable, so the dialog closes only through one of its two
                    // buttons.
                    alertDialog.show();
                } else {
                    permission();
                }
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // Makes sure the global settings have been loaded before this page's requests.
        if (!StrUtils.isGlobalSettingSuc) {
            Utils.globalSetting();
        }

        // The category request and the ad request below run independently. Either can finish
        // first.
        categoryList();

        OkGo.<FzResponse<AdsPost>>post(Config.BASE_URL_NEW + "v1/adv/get-adv")
                .tag(this)
                .params("Code", "post_popup_adv")
                .execute(new JsonCallback<FzResponse<AdsPost>>() {
                    @Override
                    public void onSuccess(FzResponse<AdsPost> infoResponse, Call call, Response response) {
                        // The isAdded check matters because the popups use
                        // getChildFragmentManager, which requires an attached fragment.
                        if (!(infoResponse.flag == FzConfig.SUCCESS)) {
                            return;
                        }
                        if (!isAdded()) {
                            return;
                        }
                        AdsPost adsPost = infoResponse.data;
                        if (adsPost != null) {
                            Ads ads = adsPost.getIndex_adv();
                            TrialAds trialAds = adsPost.getTrial_adv();
                            if (ads != null) {
                                // Showing is posted to the view's message queue instead of running
                                // inside the callback. When the response holds both ads, both
                                // popups are queued.
                                magicIndicator.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommunityPopFragment mDialog = new CommunityPopFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("ADV_CONTENT", ads.getAdv_content());
                                        mDialog.setArguments(bundle);
                                        mDialog.show(getChildFragmentManager(), "CommunityPop");
                                        mDialog.setICloseListener(new CommunityPopFragment.ICloseListener() {
                                            @Override
                                            public void close() {
                                                //先执行跳转再关闭
                                                new SchemaUtils(getActivity()).setAdv(ads);
                                                if (ads.getUrl_type() != 14) {
                                                    mDialog.dismiss();
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                            if (trialAds != null) {
                                magicIndicator.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommunityUpdatePopFragment mDialog = new CommunityUpdatePopFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("TRIAL_ADV", trialAds);
                                        mDialog.setArguments(bundle);
                                        mDialog.show(getChildFragmentManager(), "CommunityUpdatePop");
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private void categoryList() {
        OkGo.<FzResponse<List<PostCategory>>>post(BaseUrlUtils.baseUrl("Post.CategoryList"))
                .tag(this)
                .params("service", "Post.CategoryList")
                .execute(new JsonCallback<FzResponse<List<PostCategory>>>() {
                    @Override
                    public void onSuccess(FzResponse<List<PostCategory>> classDataResponse, Call call, Response response) {
                        // Content is shown for any parsed response, even one with a failure flag,
                        // so the error view appears only when onError fires.
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        if (classDataResponse.flag == FzConfig.SUCCESS) {
                            // Replaces mClass wholesale. If data is null, the handlers that check
                            // mClass stay inactive.
                            mClass = classDataResponse.data;
                            if (mClass == null) {
                                return;
                            }
                            if (!isAdded()) {
                                return;
                            }
                            data2View();
                        } else {
                            MyToast.showLongToast(classDataResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Retry calls initData, so it sends both the category and the ad requests
                        // again.
                        mEmptyview.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initData();
                            }
                        });
                    }
                });
    }

    /**
     * Rebuilds the four parallel lists and a new adapter from mClass. Styles "6", "10" and "11"
     * get dedicated fragments, and every other style gets FindsLaunchFragment. Null entries are
     * dropped from mClass first, so every list stays aligned with it.
     */
    private void data2View() {
        // New list objects are created so the new adapter never shares lists with the one it
        // replaces.
        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();
        mNewNums = new ArrayList<>();
        mCids = new ArrayList<>();
        mClass.removeAll(Collections.singleton(null));
        for (int i = 0; i < mClass.size(); i++) {
            PostCategory data = mClass.get(i);
            if (data == null) {
                return;
            }
            if (TextUtils.equals("6", data.getStyle())) {
                mFragments.add(PostLiveVideoFragment.newInstance());
            } else if (TextUtils.equals("10", data.getStyle())) {
                mFragments.add(FindsSolidShopLaunchFragment.newInstance(data.getCid()));
            } else if (TextUtils.equals("11", data.getStyle())) {
                mFragments.add(LivePlayFragment.newInstance());
            } else {
                mFragments.add(FindsLaunchFragment.newInstance(data.getCid(), data.getStyle()));
            }
            mTitles.add(data.getName());
            mNewNums.add(data.getNew_num());

            mCids.add(data.getCid());
        }

        //viewpage的adapter
        mAdapter = new BasePagerAdapter(getChildFragmentManager(), mFragments, mTitles);
        mSelectionPager.setAdapter(mAdapter);

        // Must run after the adapter is set, because it binds the indicator to the pager and calls
        // setCurrentItem.
        initViewPager();


        // onPageSelected fetches counts on page changes. Here the first tab's count is requested
        // directly while the recorded position is still 0.
        if (currentPosition == 0 && mCids.size() > 0) {
            getRedHotPost(mCids.get(0));
        }

        if (mClass.size() > 0) {
            //统计
            HashMap<String, String> map = new HashMap<>();
            map.put("title", "社区" + mClass.get(0).getName() + "分类");
            MobclickAgent.onEvent(getActivity(), "community_type", map);
        }

    }

    /**
     * Also applies the skin colour as a side effect. It returns true only when nothing was
     * applied, so the caller then paints the strip white.
     */
    private boolean topColorIsEmpty() {
        Skins skins = AppDataUtils.getInstance().getSkins();
        if (skins != null) {
            CommunitySkin community = skins.getCommunity();
            if (community != null) {
                if (!TextUtils.isEmpty(community.getTop_color())) {
                    magicIndicator.setBackgroundColor(ColorUtils.parseBackgroundColor(community.getTop_color()));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same pattern as topColorIsEmpty: applies the skin's unselected tab colour if present and
     * returns true only when the caller must set a default.
     */
    private boolean moduleTextColorIsEmpty(SimplePagerTitleView simplePagerTitleView) {
        Skins skins = AppDataUtils.getInstance().getSkins();
        if (skins != null) {
            CommunitySkin community = skins.getCommunity();
            if (community != null) {
                if (!TextUtils.isEmpty(community.getModule_text_color())) {
                    simplePagerTitleView.setNormalColor(ColorUtils.parseTextColor(community.getModule_text_color()));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Applies the selected tab colour from the skin. It returns true when the field is missing or
     * empty.
     */
    private boolean moduleTextColorSelectIsEmpty(SimplePagerTitleView simplePagerTitleView) {
        Skins skins = AppDataUtils.getInstance().getSkins();
        if (skins != null) {
            CommunitySkin community = skins.getCommunity();
            if (community != null) {
                if (!TextUtils.isEmpty(community.getModule_text_color_selected())) {
                    simplePagerTitleView.setSelectedColor(ColorUtils.parseTextColor(community.getModule_text_color_selected()));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Overload for the indicator: the bezier indicator uses the selected-text colour, so the
     * selected tab and the indicator match.
     */
    private boolean moduleTextColorSelectIsEmpty(BezierPagerIndicator indicator) {
        Skins skins = AppDataUtils.getInstance().getSkins();
        if (skins != null) {
            CommunitySkin community = skins.getCommunity();
            if (community != null) {
                if (!TextUtils.isEmpty(community.getModule_text_color_selected())) {
                    indicator.setColors(ColorUtils.parseTextColor(community.getModule_text_color_selected()));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads the home skin section, not the community one. Background and text colour are applied
     * separately, and an empty field keeps the badge layout's own style.
     */
    private void redDotColor(TextView redDot) {
        Skins skins = AppDataUtils.getInstance().getSkins();
        if (skins != null) {
            HomeSkin home = skins.getHome();
            if (home != null) {
                if (!TextUtils.isEmpty(home.getRed_dot_color())) {
                    redDot.setBackground(ShapeSettingUtil.getDrawable(12, home.getRed_dot_color(), 1));
                }
                if (!TextUtils.isEmpty(home.getRed_dot_text_color())) {
                    redDot.setTextColor(ColorUtils.parseTextColor(home.getRed_dot_text_color()));
                }
            }
        }
    }

    /**
     * Builds a new CommonNavigator each time, so re-skinning or a category change replaces every
     * title view instead of updating them.
     */
    private void initViewPager() {
        if (magicIndicator == null) {
            return;
        }
        if (topColorIsEmpty()) {
            magicIndicator.setBackgroundColor(Color.WHITE);
        }
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 before data2View has filled the list, which gives an empty strip.
                return mFragments == null ? 0 : mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setTextSize(15);
                if (moduleTextColorIsEmpty(simplePagerTitleView)) {
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.txt_black));
                }
                if (moduleTextColorSelectIsEmpty(simplePagerTitleView)) {
                    simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.bg_green));
                }
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches pages and removes that tab's badge right away.
                        mSelectionPager.setCurrentItem(index);
                        badgePagerTitleView.setBadgeView(null);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                // The badge is hidden when the count text is "0" or empty. Otherwise it shows the
                // text as is, e.g. "5".
                if (TextUtils.equals("0", mNewNums.get(index)) || TextUtils.isEmpty(mNewNums.get(index))) {
                    badgePagerTitleView.setBadgeView(null);
                } else {
                    TextView badgeTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_count_badge_layout, null);
                    redDotColor(badgeTextView);
                    badgeTextView.setText(mNewNums.get(index));
                    badgePagerTitleView.setBadgeView(badgeTextView);
                }
                // Places the badge at the right edge of the title text, moved 6dp left, with its
                // top aligned to the text's top.
                badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 6)));
                badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                // Lets the badge view clear its badge when the tab is selected, in addition to the
                // click handler above.
                badgePagerTitleView.setAutoCancelBadge(true);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BezierPagerIndicator indicator = new BezierPagerIndicator(context);
                if (moduleTextColorSelectIsEmpty(indicator)) {
                    // Default indicator colour used when the skin gives no selected colour.
                    indicator.setColors(ColorUtils.parseTextColor("#F7B500"));
                }
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mSelectionPager);


        // Finds the remembered category's new position. Example: mCids 3, 7, 9 and
        // lastSelectClassId 9 give pos 2. If 9 was removed, pos stays 0.
        int pos = 0;
        for (int i = 0; i < mCids.size(); i++) {
            if (mCids.get(i) == lastSelectClassId) {
                pos = i;
                break;
            }
        }

        mSelectionPager.setCurrentItem(pos);

    }

    /**
     * Fire-and-forget: a failure flag or null data produces no event, and no onError handling is
     * added here.
     */
    private void getRedHotPost(final int cid) {

        OkGo.<FzResponse<RedHotPost>>post(BaseUrlUtils.baseUrl("Post.NewNum"))
                .tag(this)
                .params("service", "Post.NewNum")
                .params("FirstCid", cid)
                .execute(new JsonCallback<FzResponse<RedHotPost>>() {
                    @Override
                    public void onSuccess(FzResponse<RedHotPost> infoResponse, Call call, Response response) {
                        if (infoResponse.flag == FzConfig.SUCCESS) {
                            RedHotPost redHotPost = infoResponse.data;

                            if (redHotPost != null) {
                                EventBus.getDefault().post(new RedHotPostEvent(redHotPost.getTotal()));
                            }
                        }
                    }
                });
    }


    /**
     * 发布权限
     */
    private void permission() {
        // Any non-null permission reply either blocks or opens the editor. A server failure flag
        // shows the server message as a toast.
        OkGo.<FzResponse<PostPermission>>post(BaseUrlUtils.baseUrl("Post.Permission"))
                .tag(this)
                .params("service", "Post.Permission")
                .execute(new JsonCallback<FzResponse<PostPermission>>() {
                    @Override
                    public void onSuccess(FzResponse<PostPermission> stringFzResponse, Call call, Response response) {
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            PostPermission info = stringFzResponse.data;
                            if (info == null) {
                                return;
                            }


                            // is_in_black is converted to an int. Only the value 1 shows the
                            // blocking dialog, which receives the modal info as an argument.
                            if (Utils.string2int(info.getIs_in_black()) == 1) {
                                //不能发帖 弹窗
                                PostPermissionDialogFragment mDialog = new PostPermissionDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("POST_PERMISSION", info.getModal_info());
                                mDialog.setArguments(bundle);
                                mDialog.show(getChildFragmentManager(), "PostPermissionDialogFragment");
                            } else {

                                // Every other value opens the post editor.
                                startActivity(FindsPublishPostImageVideoActivity.class, false);

                            }

                        } else {
                            ToastUtils.showShortToast(stringFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataState(MessageEvent state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment, including callbacks still pending, then
        // ends the EventBus registration made in inflaterView.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

}
