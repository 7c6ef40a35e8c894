/*
 * Shows one goods category as a staggered grid, with a header holding an ad banner and a list of
 * top goods, paged from the server 20 at a time. On startup, startLoadData installs the refresh
 * and load-more handlers. It then checks that the shelf-selection data held by AppDataUtils exists
 * and is within its ttl, fetching it if not, before initTodayNew starts the visible refresh. A
 * refresh reloads the banner and page 1, load-more asks for the next page, and postFind merges
 * each result into mList and hotGoodsList, the lists the two adapters share. Selection flags on
 * goods come from the cached data as they arrive and are updated later through
 * PositionRefreshEvent, while the scroll offset is kept in offsetYSave and broadcast as
 * BottomTopEvent.
 */
package com.cytavan.dongan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.GoodsDetailActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.ShopBigImageAdapter;
import com.cytavan.dongan.adapter.ShopGridLayoutAdapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.Ads;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.GoodIsSelectLocal;
import com.cytavan.dongan.bean.ShopGridList;
import com.cytavan.dongan.event.BottomTopEvent;
import com.cytavan.dongan.event.PositionRefreshEvent;
import com.cytavan.dongan.event.ScrollTopEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.SchemaUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.SpaceItemDecoration;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.BannerView;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.LinearListView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.gridrecyclerview.PullLoadHeadFootGridRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host must be a YzActivity: onAttach casts the activity, and every adapter, navigation and
 * analytics call here uses that reference.
 */
public class ShopGridLayoutFramgment extends BasePagerFragment implements View.OnClickListener {
    private YzActivity yzActivity;
    private View view;
    private View mHeaderView;
    private PullLoadHeadFootGridRecyclerView mFindLaunchRv;
    private EmptyView mEmptyview;
    private LinearLayout signIv;
    private TextView newShopTv;
    private ImageView mBackTopIv;
    /**
     * Request parameter names for the page number and page size, sent by postFind together with
     * mPage and mPageSize.
     */
    private String mPageParams = "PageIndex", mPageSizeParams = "PageSize";
    /**
     * One-based page index of the last page requested; refresh, the sort toggle and the error
     * retry reset it to 1, load-more raises it, and a failed later page lowers it again.
     */
    private int mPage = 1;
    private int mPageSize = 20;
    /**
     * Goods shown in the grid; the adapter holds this same list object, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<Good> mList = new ArrayList<>();
    /**
     * Top goods for the header list, shared with shopBigImageAdapter in the same way as mList.
     */
    private List<Good> hotGoodsList = new ArrayList<>();
    private ShopGridLayoutAdapter adapter;
    private String mClassId;
    private int type = 2;//1:热销，2:新品
    private BannerView mBanner;
    /**
     * Ads from the last successful banner request; banner click positions are indexes into this
     * list.
     */
    private List<Ads> adv_list;
    private LinearListView bigImageLv;
    private ShopBigImageAdapter shopBigImageAdapter;
    private DisplayTool displayTool;
    /**
     * Vertical scroll distance reported by the grid, saved in instance state and rebroadcast
     * whenever this page becomes visible.
     */
    private int offsetYSave;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity type.
        yzActivity = (YzActivity) getActivity();
        displayTool = new DisplayTool();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("分类商品页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("分类商品页");
    }

    public static ShopGridLayoutFramgment newInstance(String params) {
        Bundle args = new Bundle();
        args.putString("CLASSID", params);
        ShopGridLayoutFramgment fragment = new ShopGridLayoutFramgment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the arguments check, so the early return below cannot skip it.
        if (savedInstanceState != null) {
            offsetYSave = savedInstanceState.getInt("offsetYSave");
        }
        if (getArguments() == null) {
            return;
        }
        mClassId = getArguments().getString("CLASSID");
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens when the view is inflated, unless already registered.
        // Unregistration happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view = inflater.inflate(R.layout.fragment_shop_grid_layout, container, false);
        findView(view);
        initalizationEvent();
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts loading; startLoadData uses mFindLaunchRv and the adapters, so findView must have
        // run before this.
        startLoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollTop(ScrollTopEvent event) {
        if (mFindLaunchRv != null) {
            RecyclerView recyclerView = mFindLaunchRv.getmRecyclerView();
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                offsetYSave = 0;
                mFindLaunchRv.resetDy(offsetYSave);
                EventBus.getDefault().post(new BottomTopEvent(offsetYSave));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Rebroadcasts this page's stored offset each time it becomes visible, so listeners
        // reflect this page's scroll state.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            EventBus.getDefault().post(new BottomTopEvent(offsetYSave));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionFresh(PositionRefreshEvent event) {
        if (adapter != null) {
            int position = event.getPosition();
            int state = event.getState();
            if (position < 0) return;
            if (mList != null && mList.size() > position) {
                mList.get(position).setIs_select(state);
                adapter.notifyItemChanged(position);
            }
        }
    }

    private void findView(View view) {
        mFindLaunchRv = view.findViewById(R.id.finds_launch_rv);
        mEmptyview = view.findViewById(R.id.emptyview);
        signIv = view.findViewById(R.id.sign_iv);
        newShopTv = view.findViewById(R.id.new_shop_tv);
        mBackTopIv = view.findViewById(R.id.back_top_iv);
        newShopTv.setText("新品");
        type = 2;
        // Inflated with no parent, so the width of its item layout is set explicitly below.
        mHeaderView = LayoutInflater.from(yzActivity).inflate(R.layout.fragment_shop_grid_layout_head, null);
        LinearLayout itemBigImage = mHeaderView.findViewById(R.id.item_ll);
        mBanner = mHeaderView.findViewById(R.id.banner);
        bigImageLv = mHeaderView.findViewById(R.id.big_image_lv);
        //头部宽度撑满屏幕，高度自适应
        int width = displayTool.getwScreen();
        ViewGroup.LayoutParams layoutParams = itemBigImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemBigImage.setLayoutParams(layoutParams);
        shopBigImageAdapter = new ShopBigImageAdapter(yzActivity, hotGoodsList);
        bigImageLv.setAdapter(shopBigImageAdapter);
        // Two columns by default, three when Utils.isAppShop() returns true.
        int Span = 2;
        if (Utils.isAppShop()) {
            Span = 3;
        }
        adapter = new ShopGridLayoutAdapter(yzActivity, mList);
        mFindLaunchRv.setStaggeredGridLayout(Span);
        mFindLaunchRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(yzActivity, 12), DensityUtils.dip2px(yzActivity, 10), DensityUtils.dip2px(yzActivity, 5)
                , 1, 2));
        mFindLaunchRv.setAdapter(adapter);
        mFindLaunchRv.addHeadView(mHeaderView);
        // Reapplies the restored distance, so the grid's distance reports continue from the saved
        // value instead of from zero.
        mFindLaunchRv.resetDy(offsetYSave);
    }

    private void initalizationEvent() {
        // The first-visible-position callback is left empty; only the vertical distance is
        // tracked.
        mFindLaunchRv.setDistanceListener(new PullLoadHeadFootGridRecyclerView.DistanceListener() {
            @Override
            public void firstVisiblePosition(int position) {

            }

            @Override
            public void distanceY(int y) {
                // Each scroll update is stored and broadcast at once.
                offsetYSave = y;
                EventBus.getDefault().post(new BottomTopEvent(y));
            }
        });
        adapter.setiOnclickListener(new ShopGridLayoutAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position, int flag) {
                // Rapid repeated taps are dropped before any navigation or analytics.
                if (ClickUtils.isFastDoubleClick()) return;
                if (flag == 1) {
                    // Passes the mList index along, so a later PositionRefreshEvent can name the
                    // same good.
                    GoodsDetailActivity.navigateGoodsDetailPosition(yzActivity, mList.get(position).getGoods_id(), position);
                }
                // Logged for every tap that passes the debounce, whatever the flag.
                MobclickAgent.onEvent(yzActivity, "goods_class_goods_click");
            }
        });
        shopBigImageAdapter.setiOnclickListener(new ShopBigImageAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position, int flag) {
                if (ClickUtils.isFastDoubleClick()) return;
                // Flag 1 opens the good's details and flag 2 opens the material variant with true;
                // other flags do nothing.
                if (flag == 1) {
                    GoodsDetailActivity.navigateGoodsDetail(yzActivity, hotGoodsList.get(position).getGoods_id(), 0);
                } else if (flag == 2) {
                    GoodsDetailActivity.navigateGoodsDetailTOMetrial(yzActivity, hotGoodsList.get(position).getGoods_id(), 0, true);
                }
            }
        });
        mBanner.setiOnclickListener(new BannerView.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                // Ignores taps before any ads have arrived or after an empty response.
                if (adv_list == null || adv_list.size() <= 0) return;
                // Positions line up with adv_list because data2View builds the banner images in
                // the same order.
                Ads ads = adv_list.get(position);
                SchemaUtils schemaUtils = new SchemaUtils(getActivity());
                schemaUtils.setAdv(ads);
                //友盟统计参数
                HashMap<String, String> map = new HashMap<>();
                map.put("url_param", "url_param:" + ads.getUrl_param());
                MobclickAgent.onEvent(yzActivity, "shop_class_banner", map);
            }
        });
        newShopTv.setOnClickListener(this);
        mBackTopIv.setOnClickListener(this);
    }

    private void startLoadData() {
        // Installed before the cache check, so any refresh, including the one started by
        // initTodayNew, goes through this listener.
        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootGridRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and reloads the banner as well as the goods.
                mPage = 1;
                bannerLoad();
                postFind();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request; postFind lowers it again if that page fails.
                mPage++;
                postFind();
            }
        });
        //先获取是否选中的组装数据
        GoodIsSelectLocal goodIsSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if (goodIsSelectLocal == null) {
            getIsSelectList();
        } else {
            long lastTime = goodIsSelectLocal.getLastTime();
            // Compares the age in whole seconds with the ttl; for example, data fetched 600 s ago
            // with a ttl of 300 is fetched again, while 200 s old data is reused.
            if (((System.currentTimeMillis() - lastTime) / 1000) > goodIsSelectLocal.getTtl()) {
                getIsSelectList();
            } else {
                initTodayNew();
            }
        }
    }

    private void getIsSelectList() {
        // Whether it succeeds or fails, both callbacks continue to initTodayNew, so the goods
        // still load without selection data.
        OkGo.<FzResponse<GoodIsSelectLocal>>post(BaseUrlUtils.baseUrl("Shop.GoodsShelves"))
                .tag(this)
                .execute(new JsonCallback<FzResponse<GoodIsSelectLocal>>() {
                    @Override
                    public void onSuccess(FzResponse<GoodIsSelectLocal> goodIsSelectFlagFzResponse, Call call, Response response) {
                        if (goodIsSelectFlagFzResponse.flag == FzConfig.SUCCESS) {
                            GoodIsSelectLocal goodIsSelectLocal = goodIsSelectFlagFzResponse.data;
                            if (goodIsSelectLocal != null) {
                                // Stamped with the fetch time, so startLoadData can apply the ttl
                                // on the next start.
                                goodIsSelectLocal.setLastTime(System.currentTimeMillis());
                                AppDataUtils.getInstance().setGoodIsSelectLocal(goodIsSelectLocal);
                                Gson gson = new Gson();
                                String arrGson = gson.toJson(goodIsSelectLocal);
                                // Also stored as JSON under a key that includes the current member
                                // id, so each member has a separate copy.
                                SharedPreferencesUtil.putStringIsSelect(getActivity(), "GOOD_SEL_" + AppDataUtils.getInstance().getCurrentMemberId(), arrGson);
                            }
                        } else {
                            MyToast.showLongToast(goodIsSelectFlagFzResponse.msg);
                        }
                        initTodayNew();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        initTodayNew();
                    }
                });
    }

    /**
     * Reached on every startup path once selection data is known or given up on; it shows the
     * loading state and puts the grid into its refreshing state.
     */
    private void initTodayNew() {
        mEmptyview.showLoading();
        mFindLaunchRv.setRefreshing(true);
    }

    private void bannerLoad() {
        // Sends the category id as the ad code; only a success flag updates the banner, and any
        // other outcome leaves the previous ads and banner as they were.
        OkGo.<FzResponse<List<Ads>>>post(Config.BASE_URL_NEW + "v1/adv/get-adv")
                .tag(this)
                .params("Code", mClassId)
                .execute(new JsonCallback<FzResponse<List<Ads>>>() {
                    @Override
                    public void onSuccess(FzResponse<List<Ads>> listFzResponse, Call call, Response response) {
                        if (listFzResponse.flag == FzConfig.SUCCESS) {
                            adv_list = listFzResponse.data;
                            data2View();
                        }
                    }
                });
    }

    /**
     * @description : 商品
     */
    private void postFind() {
        // Records which page this request is for, so its callbacks can tell whether mPage has
        // moved on.
        final int page = mPage;
        OkGo.<FzResponse<ShopGridList>>post(BaseUrlUtils.baseUrl("Selection.ClassGoods"))
                .tag(this)
                .params("service", "Selection.ClassGoods")
                .params("ClassID", mClassId)
                .params("OrderBy", type)
                .params(mPageParams, String.valueOf(mPage))
                .params(mPageSizeParams, String.valueOf(mPageSize))
                .execute(new JsonCallback<FzResponse<ShopGridList>>() {
                    @Override
                    public void onSuccess(FzResponse<ShopGridList> stringFzResponse, Call call, Response response) {
                        // A later page answered after a refresh is stale and dropped.
                        if (page != mPage) return;
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            ShopGridList shopGridList = stringFzResponse.data;
                            // A success with no data only ends the loading state and keeps the
                            // goods already shown.
                            if (shopGridList == null) {
                                if (!mEmptyview.isContent()) mEmptyview.showContent();
                                mFindLaunchRv.setPullLoadMoreCompleted();
                                return;
                            }
                            // Header top goods are taken only from page 1; an empty or missing
                            // list hides the header list.
                            if (mPage == 1) {
                                List<Good> top_goods = shopGridList.getTop_goods_list();
                                hotGoodsList.clear();
                                if (top_goods != null && top_goods.size() > 0) {
                                    bigImageLv.setVisibility(View.VISIBLE);
                                    hotGoodsList.addAll(top_goods);
                                } else {
                                    bigImageLv.setVisibility(View.GONE);
                                }
                                shopBigImageAdapter.notifyDataSetChanged();
                            }
                            List<Good> goods = shopGridList.getGoods_list();

                            if (mPage == 1) {
                                if (!mEmptyview.isContent()) mEmptyview.showContent();
                                // Clears any earlier end-of-data state before refilling, so a
                                // refreshed list can page again.
                                mFindLaunchRv.setNoMore(false);
                                mList.clear();
                                if (goods == null || goods.size() == 0) {
                                    // An empty first page leaves the grid empty and shows the
                                    // end-of-data message.
                                    mFindLaunchRv.setNoMore("还没有商品");
                                } else {
                                    //配置是否选中
                                    addIsSelect(goods);
                                    // Selection flags are set before the goods enter the shared
                                    // list, so the adapter never draws them unset.
                                    mList.addAll(goods);
                                    mFindLaunchRv.setPullLoadMoreCompleted();
                                }
                            } else {
                                if (!mEmptyview.isContent()) mEmptyview.showContent();
                                if (goods == null || goods.size() == 0) {
                                    mFindLaunchRv.setNoMore("没有更多商品");
                                } else {
                                    //配置是否选中
                                    addIsSelect(goods);
                                    mList.addAll(goods);
                                    mFindLaunchRv.setPullLoadMoreCompleted();
                                }
                            }
                        } else {
                            MyToast.showLongToast(stringFzResponse.msg);
                            if (!mEmptyview.isContent()) mEmptyview.showContent();
                            mFindLaunchRv.setPullLoadMoreCompleted();
                            // A failed later page gives its number back, so the next load-more
                            // asks for it again; for example, mPage 3 drops to 2 and load-more
                            // sends 3 once more.
                            if (mPage > 1) {
                                mPage--;
                            }
                        }
                        // Runs for every outcome of this callback except the early return for null
                        // data.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (page != mPage) return;
                        mFindLaunchRv.setPullLoadMoreCompleted();
                        if (mPage > 1) {
                            mPage--;
                            return;
                        }
                        // Only a failed first page replaces the content with the error view; its
                        // retry reloads goods from page 1 but not the banner.
                        mEmptyview.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPage = 1;
                                postFind();
                            }
                        });
                    }
                });
    }

    /**
     * Sets is_select on each good from the cached selection data, matching on goods_basicid. When
     * is_auto_up is 1, goods default to 1 and those in off_sale_ids get 0; otherwise goods default
     * to 0 and those in on_sale_ids get 1. A null or empty id set leaves every good at the
     * default. With no cached data, the goods keep the flags they arrived with.
     */
    private void addIsSelect(List<Good> goods) {
        GoodIsSelectLocal goodIsSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if (goodIsSelectLocal != null) {
            if (goodIsSelectLocal.getIs_auto_up() == 1) {
                HashSet<String> set = goodIsSelectLocal.getOff_sale_ids();
                for (Good good : goods) {
                    if (set != null && set.size() > 0) {
                        if (set.contains(good.getGoods_basicid())) {
                            good.setIs_select(0);
                        } else {
                            good.setIs_select(1);
                        }
                    } else {
                        good.setIs_select(1);
                    }
                }
            } else {
                HashSet<String> set = goodIsSelectLocal.getOn_sale_ids();
                for (Good good : goods) {
                    if (set != null && set.size() > 0) {
                        if (set.contains(good.getGoods_basicid())) {
                            good.setIs_select(1);
                        } else {
                            good.setIs_select(0);
                        }
                    } else {
                        good.setIs_select(0);
                    }
                }
            }
        }
    }

    private void data2View() {
        // The banner is shown only when there are ads; its images are each ad's content, in list
        // order.
        if (adv_list != null && adv_list.size() > 0) {
            mBanner.setVisibility(View.VISIBLE);
            List<String> imageUrls = new ArrayList<>();
            for (Ads adv : adv_list) {
                imageUrls.add(adv.getAdv_content());
            }
            mBanner.setItems(imageUrls, 1);
        } else {
            mBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_shop_tv:
                // Switches between sort 2 and sort 1 and relabels the button, then reloads goods
                // from page 1 with the new OrderBy; the header top goods refresh with that page 1
                // response, but the banner does not.
                if (type == 2) {
                    newShopTv.setText("热卖");
                    type = 1;
                    MobclickAgent.onEvent(yzActivity, "shop_class_hot_sell");
                } else {
                    newShopTv.setText("新品");
                    type = 2;
                    MobclickAgent.onEvent(yzActivity, "shop_class_new_good");
                }
                mPage = 1;
                postFind();
                break;
            case R.id.back_top_iv:
                if (mFindLaunchRv != null) {
                    RecyclerView recyclerView = mFindLaunchRv.getmRecyclerView();
                    if (recyclerView != null) {
                        // A smooth scroll, unlike the instant jump in onScrollTop, and offsetYSave
                        // is not zeroed here.
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only requests tagged with this fragment are cancelled: the GoodsShelves, banner and
        // goods requests.
        OkGo.getInstance().cancelTag(this);
        // Unregisters without a check; the guarded register in inflaterView keeps this instance
        // registered at most once.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before the super call; onCreate reads it back from the restored bundle.
        outState.putInt("offsetYSave", offsetYSave);
        super.onSaveInstanceState(outState);
    }
}
