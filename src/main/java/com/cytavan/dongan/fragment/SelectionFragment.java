package com.cytavan.dongan.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.base.BaseFragment;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.FixViewPager;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.CartNewActivity;
import com.cytavan.dongan.activities.SearchActivity;
import com.cytavan.dongan.adapter.BasePagerAdapter;
import com.cytavan.dongan.bean.HomeSkin;
import com.cytavan.dongan.bean.Skins;
import com.cytavan.dongan.event.AppSkinsEvent;
import com.cytavan.dongan.event.HomeClassFresh;
import com.cytavan.dongan.event.SelectedEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ColorUtils;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.ShapeSettingUtil;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.magicIndicator.MagicIndicator;
import com.cytavan.dongan.view.magicIndicator.ViewPagerHelper;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 精选：首页第一个标签。顶部搜索栏，下面是商品分类导航，第一页是推荐（DayRecFramgment），
 * 其余每个分类一页（ShopGridLayoutFramgment），分类来自 Selection.GoodsFirstClass。
 */
public class SelectionFragment extends BaseFragment {

    @ViewInject(id = R.id.title_fl)
    private FrameLayout title_fl;

    @ViewInject(click = "onClick", id = R.id.search_ll)
    private LinearLayout search_ll;

    @ViewInject(id = R.id.search_iv)
    private ImageView search_iv;

    @ViewInject(id = R.id.search_tv)
    private TextView search_tv;

    @ViewInject(click = "onClick", id = R.id.cart_iv)
    private ImageView cart_iv;

    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;

    @ViewInject(id = R.id.magic_indicator)
    private MagicIndicator magicIndicator;

    @ViewInject(id = R.id.selection_pager)
    private FixViewPager mSelectionPager;

    private View mView;

    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private List<String> mClassIds = new ArrayList<>();

    private BasePagerAdapter mAdapter;

    // 分类加载前收到的跳转分类，加载后再选中
    private String pendingClassId;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("精选");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("精选");
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mView = inflater.inflate(R.layout.fragment_selection, container, false);
        return mView;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        skinChange();
        mEmptyview.showLoading();
        StatusBarUtil.darkMode(getActivity(), ColorUtils.isDark(title_fl));
        StatusBarUtil.setPaddingSmart(getActivity(), title_fl);
    }

    @Override
    protected void initData() {
        super.initData();
        goodsClass();
    }

    private void goodsClass() {
        OkGo.<FzResponse<List<com.cytavan.dongan.bean.Class>>>post(BaseUrlUtils.baseUrl("Selection.GoodsFirstClass"))
                .tag(this)
                .params("service", "Selection.GoodsFirstClass")
                .execute(new JsonCallback<FzResponse<List<com.cytavan.dongan.bean.Class>>>() {
                    @Override
                    public void onSuccess(FzResponse<List<com.cytavan.dongan.bean.Class>> listFzResponse, Call call, Response response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        if (listFzResponse.flag == FzConfig.SUCCESS) {
                            data2View(listFzResponse.data);
                        } else {
                            MyToast.showLongToast(listFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (!isAdded()) {
                            return;
                        }
                        mEmptyview.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mEmptyview.showLoading();
                                goodsClass();
                            }
                        });
                    }
                });
    }

    /**
     * 第 0 页固定为推荐，之后按分类顺序各一页，三个列表下标一一对应。
     */
    private void data2View(List<com.cytavan.dongan.bean.Class> classes) {
        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();
        mClassIds = new ArrayList<>();
        mFragments.add(new DayRecFramgment());
        mTitles.add("推荐");
        mClassIds.add("");
        if (classes != null) {
            for (com.cytavan.dongan.bean.Class classBean : classes) {
                if (classBean == null) {
                    continue;
                }
                mFragments.add(ShopGridLayoutFramgment.newInstance(classBean.getClass_id()));
                mTitles.add(classBean.getClass_name());
                mClassIds.add(classBean.getClass_id());
            }
        }
        mAdapter = new BasePagerAdapter(getChildFragmentManager(), mFragments, mTitles);
        mSelectionPager.setAdapter(mAdapter);
        mSelectionPager.setOffscreenPageLimit(1);
        initViewPager();
        if (pendingClassId != null) {
            selectClass(pendingClassId);
            pendingClassId = null;
        }
    }

    private void initViewPager() {
        if (magicIndicator == null) {
            return;
        }
        final HomeSkin home = getHomeSkin();
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mFragments == null ? 0 : mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setTextSize(15);
                if (home != null && !TextUtils.isEmpty(home.getGoods_class_text_color())) {
                    simplePagerTitleView.setNormalColor(ColorUtils.parseTextColor(home.getGoods_class_text_color()));
                } else {
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.txt_black));
                }
                if (home != null && !TextUtils.isEmpty(home.getGoods_class_text_color_selected())) {
                    simplePagerTitleView.setSelectedColor(ColorUtils.parseTextColor(home.getGoods_class_text_color_selected()));
                } else {
                    simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.bg_green));
                }
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectionPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                if (home != null && !TextUtils.isEmpty(home.getGoods_class_text_color_selected())) {
                    indicator.setColors(ColorUtils.parseTextColor(home.getGoods_class_text_color_selected()));
                } else {
                    indicator.setColors(ContextCompat.getColor(getActivity(), R.color.bg_green));
                }
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mSelectionPager);
    }

    private void selectClass(String classId) {
        int pos = mClassIds.indexOf(classId);
        if (pos >= 0) {
            mSelectionPager.setCurrentItem(pos);
        }
    }

    private HomeSkin getHomeSkin() {
        Skins skins = AppDataUtils.getInstance().getSkins();
        return skins == null ? null : skins.getHome();
    }

    /**
     * 首页皮肤：顶部背景色、搜索框颜色和图标，缺省时用默认样式。
     */
    private void skinChange() {
        if (title_fl == null) {
            return;
        }
        HomeSkin home = getHomeSkin();
        title_fl.setBackgroundColor(Color.WHITE);
        search_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_black_66));
        search_iv.setImageResource(R.drawable.navbar_icon_search);
        if (home == null) {
            return;
        }
        if (!TextUtils.isEmpty(home.getCarousel_bg_color())) {
            title_fl.setBackgroundColor(ColorUtils.parseBackgroundColor(home.getCarousel_bg_color()));
        }
        if (!TextUtils.isEmpty(home.getSearch_input_filled_color())) {
            search_ll.setBackground(ShapeSettingUtil.getDrawable(16, home.getSearch_input_filled_color(), 1));
        }
        if (!TextUtils.isEmpty(home.getSearch_text_color())) {
            search_tv.setTextColor(ColorUtils.parseTextColor(home.getSearch_text_color()));
        }
        if (!TextUtils.isEmpty(home.getSearch_icon())) {
            ImageUtils.loadImage(search_iv, home.getSearch_icon(), R.drawable.navbar_icon_search);
        }
        if (!TextUtils.isEmpty(home.getRight_top_icon())) {
            ImageUtils.loadImage(cart_iv, home.getRight_top_icon(), R.drawable.ic_none_shoppingcar);
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.search_ll) {
            startActivity(SearchActivity.class, false);
        } else if (v.getId() == R.id.cart_iv) {
            startActivity(CartNewActivity.class, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appSkinChange(AppSkinsEvent appSkinsEvent) {
        skinChange();
        if (mFragments != null && mFragments.size() > 0) {
            initViewPager();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeClassFresh(HomeClassFresh event) {
        goodsClass();
    }

    /**
     * 链接跳转到某个分类：分类未加载时先记下，加载后再选中。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelected(SelectedEvent event) {
        if (mClassIds.contains(event.getClassId())) {
            selectClass(event.getClassId());
        } else {
            pendingClassId = event.getClassId();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && title_fl != null) {
            StatusBarUtil.darkMode(getActivity(), ColorUtils.isDark(title_fl));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

}
