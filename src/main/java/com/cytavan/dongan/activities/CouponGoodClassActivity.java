/*
 * Shows a two-column, paged grid of coupon goods for the class and basic ids passed in the intent,
 * loaded from the Selection.CouponGoodsList service. Before the first load it checks a cached
 * on-sale/off-sale configuration and refetches it from Shop.GoodsShelves when it is missing or
 * older than its ttl. Only after that does initTodayNew show the loading view and put the grid
 * into its refreshing state. The pull listener's refresh and load-more callbacks run postFind,
 * which marks each good's is_select flag from the cached configuration and appends the goods to
 * mList. Single-row flag changes arrive as EventBus events.
 */
package com.cytavan.dongan.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.ShopGridLayoutAdapter;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.GoodIsSelectLocal;
import com.cytavan.dongan.bean.ShopGridList;
import com.cytavan.dongan.event.PositionRefreshEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.SpaceItemDecoration;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.gridrecyclerview.PullLoadHeadFootGridRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 优惠券分类列表商品
 */
public class CouponGoodClassActivity extends YzActivity implements View.OnClickListener {

    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootGridRecyclerView mFindLaunchRv;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    /**
     * Request parameter names for the page index and page size sent with every page request.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * One-based page counter: refresh resets it to 1, load-more increments it before the request,
     * and a failed request rolls it back.
     */
    private int mPage = 1;
    private int mPageSize = 20;
    private ShopGridLayoutAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is only ever changed in place and
     * then followed by a notify call.
     */
    private List<Good> mList = new ArrayList<>();
    private Activity yzActivity;

    private String basic_id;
    private String class_id;
    private DisplayTool displayTool;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_good_class_activity);
        // Registration here must be matched by the unregister in onDestroy, or the destroyed
        // activity stays subscribed.
        EventBus.getDefault().register(this);
        yzActivity = this;
        displayTool = new DisplayTool();
        // Either extra may be null when the caller omits it; the value is still sent unchanged as
        // ClassID or BasicID.
        class_id = getIntent().getStringExtra("classId");
        basic_id = getIntent().getStringExtra("basicId");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionFresh(PositionRefreshEvent event) {
        if (adapter != null) {
            int position = event.getPosition();
            int state = event.getState();
            if (position >= 0 && mList != null && mList.size() > position) {
                mList.get(position).setIs_select(state);
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Left blank until a successful page response supplies the title.
        mTitleName.setText("");
        adapter = new ShopGridLayoutAdapter(yzActivity, mList);
        mFindLaunchRv.setStaggeredGridLayout(2);
        // The last argument, 2, matches the two-column span set above.
        mFindLaunchRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(yzActivity, 12f),
                DensityUtils.dip2px(this, 10f),
                DensityUtils.dip2px(this, 5f), 0, 2));
        mFindLaunchRv.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        adapter.setiOnclickListener(new ShopGridLayoutAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position, int type) {
                // Rapid repeat taps are dropped, and only click type 1 opens the detail screen;
                // other types do nothing.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (type == 1) {
                    GoodsDetailActivity.navigateGoodsDetailPosition(yzActivity, mList.get(position).getGoods_id(), position);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        startLoadData();
    }

    private void startLoadData() {
        // The listener is installed before the cache check, so the refresh started later by
        // initTodayNew has somewhere to go.
        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootGridRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                postFind();
            }

            @Override
            public void onLoadMore() {
                mPage++;
                postFind();
            }
        });

            GoodIsSelectLocal goodIsSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
            if (goodIsSelectLocal == null) {
                //没有本地数据,请求网络数据
                getIsSelectList();
            } else {
                long lastTime = goodIsSelectLocal.getLastTime();
                long currentTime = System.currentTimeMillis();
                // Cache age in whole seconds. For example, a cache stored 600 seconds ago with a
                // ttl of 300 gives 600 > 300, so it is refetched; with a ttl of 900 it is reused.
                long result = (currentTime - lastTime) / 1000;
                if (result > goodIsSelectLocal.getTtl()) {
                    //超过设置的时间，需要更新
                    getIsSelectList();
                } else {

                    initTodayNew();
                }
            }
    }

    private void getIsSelectList() {
        // Tagged with this activity so that onDestroy can cancel the request.
        PostRequest shop_goodsShelves = OkGo.<FzResponse<GoodIsSelectLocal>>post(BaseUrlUtils.baseUrl("Shop.GoodsShelves")).tag(this);
        shop_goodsShelves.execute(new JsonCallback<FzResponse<GoodIsSelectLocal>>() {
            @Override
            public void onSuccess(FzResponse<GoodIsSelectLocal> recommendFzResponse, Call call, Response response) {
                if (recommendFzResponse.flag == FzConfig.SUCCESS) {
                    GoodIsSelectLocal bean = recommendFzResponse.data;
                    if (bean != null) {
                        // Stamps the receipt time so the age check in startLoadData measures from
                        // now. The bean is kept in memory and also saved as JSON under a key per
                        // member.
                        bean.setLastTime(System.currentTimeMillis());
                        AppDataUtils.getInstance().setGoodIsSelectLocal(bean);
                        Gson gson = new Gson();
                        String json = gson.toJson(bean);
                        SharedPreferencesUtil.putStringIsSelect(CouponGoodClassActivity.this,
                                "GOOD_SEL_" + AppDataUtils.getInstance().getCurrentMemberId(), json);
                    }
                } else {
                    MyToast.showLongToast(recommendFzResponse.msg);
                }
                // Runs after a failed flag as well, and also from onError, so the goods list still
                // loads when the configuration cannot be refreshed.
                initTodayNew();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                initTodayNew();
            }
        });
    }

    private void initTodayNew() {
        // Shows the loading state and puts the grid into refreshing.
        mEmptyview.showLoading();
        mFindLaunchRv.setRefreshing(true);
    }

    private void postFind() {
        PostRequest postRequest = OkGo.<FzResponse<ShopGridList>>post(BaseUrlUtils.baseUrl("Selection.CouponGoodsList"))
                .params("service", "Selection.CouponGoodsList")
                .params("ClassID", class_id)
                .params("BasicID", basic_id)
                .params(mPageParams, String.valueOf(mPage))
                .params(mPageSizeParams, String.valueOf(mPageSize))
                .tag(this);
        postRequest.execute(new JsonCallback<FzResponse<ShopGridList>>() {
            @Override
            public void onSuccess(FzResponse<ShopGridList> stringFzResponse, Call call, Response response) {

                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    ShopGridList data = stringFzResponse.data;
                    // A null payload only stops the spinner and reveals the content. It returns
                    // before notifyDataSetChanged, leaving the list as it was.
                    if (data == null) {
                        mFindLaunchRv.setPullLoadMoreCompleted();
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        return;
                    }

                    mTitleName.setText(data.getTitle());

                    List<Good> theList = data.getGoods_list();
                    // The first page replaces the list and clears any earlier no-more state. An
                    // empty first page shows the no-goods message instead of completing the load.
                    if (mPage == 1) {
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        mFindLaunchRv.setNoMore(false);
                        mList.clear();
                        if (theList == null || theList.size() == 0) {
                            mFindLaunchRv.setNoMore("还没有商品");
                        } else {
                            addIsSelect(theList);
                            mList.addAll(theList);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    } else {
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        // An empty later page marks the end of the list, so the grid stops
                        // offering load-more.
                        if (theList == null || theList.size() == 0) {
                            mFindLaunchRv.setNoMore("没有更多商品");
                        } else {
                            addIsSelect(theList);
                            mList.addAll(theList);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    }
                } else {
                    MyToast.showLongToast(stringFzResponse.msg);
                    mFindLaunchRv.setPullLoadMoreCompleted();
                    // Rolls the page back so the next load-more asks for the same page again. For
                    // example, if page 3 fails, mPage drops to 2 and the next pull asks for 3
                    // again.
                    if (mPage > 1) {
                        mPage--;
                    }
                }
                // Reached on every success path except the null-data return, and after a
                // server-reported failure.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mFindLaunchRv.setPullLoadMoreCompleted();
                // A failed later page only rolls back the counter. A failed first page swaps in
                // the error view, whose retry restarts from page 1.
                if (mPage > 1) {
                    mPage--;
                    return;
                }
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
     * Sets is_select from the cached configuration, matching on goods_basicid. If no configuration
     * is cached, the flags keep the values the server sent.
     */
    private void addIsSelect(List<Good> theList) {
        GoodIsSelectLocal goodIsSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if (goodIsSelectLocal != null) {
            int is_auto_up = goodIsSelectLocal.getIs_auto_up();
            // Auto-up mode: every good is selected unless its basic id is in off_sale_ids. For
            // example, with off_sale_ids {"a"}, good "a" gets 0 and good "b" gets 1.
            if (is_auto_up == 1) {
                HashSet<String> off_sale_ids = goodIsSelectLocal.getOff_sale_ids();
                for (Good good : theList) {
                    if (off_sale_ids != null && off_sale_ids.size() > 0) {
                        if (off_sale_ids.contains(good.getGoods_basicid())) {
                            good.setIs_select(0);
                        } else {
                            good.setIs_select(1);
                        }
                    } else {
                        good.setIs_select(1);
                    }
                }
            } else {
                // Otherwise the rule is reversed: a good is selected only when its basic id is in
                // on_sale_ids, and a null or empty set leaves every good at 0.
                HashSet<String> on_sale_ids = goodIsSelectLocal.getOn_sale_ids();
                for (Good good : theList) {
                    if (on_sale_ids != null && on_sale_ids.size() > 0) {
                        if (on_sale_ids.contains(good.getGoods_basicid())) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no callback runs against destroyed
        // views.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing is paired with the matching onPageEnd in onPause, under the class's simple
        // name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

}
