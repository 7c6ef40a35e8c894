/*
 * Shows a paged two-column grid of goods from one of three list endpoints, chosen by the STATUS
 * intent extra, and the title and analytics names follow the same choice. Before the first load,
 * initData checks for a cached shelf-selection record and fetches and persists a new one when it
 * is absent or past its TTL; initTodayNew runs on every path to put the list into its refreshing
 * state. Refresh and load-more both go through postFind, which replaces or extends mList, the list
 * the adapter shows, and sets each good's selected flag through addIsSelect. PositionRefreshEvent
 * messages from EventBus update a single row in place.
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
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.ShopGridLayoutAdapter;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.GoodIsSelectLocal;
import com.cytavan.dongan.event.MessageDissEvent;
import com.cytavan.dongan.event.PositionRefreshEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.SpaceItemDecoration;
import com.cytavan.dongan.utils.StatusBarUtil;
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

public class HotSellGoodClassActivity extends YzActivity implements View.OnClickListener {
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootGridRecyclerView mFindLaunchRv;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    /**
     * Read from the STATUS extra with a default of 0; 1 and 2 pick their own lists and every other
     * value falls through to the hot list.
     */
    private int mStatus;

    /**
     * Form parameter names sent with each list request alongside the values of mPage and
     * mPageSize.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * One-based page index: reset to 1 on refresh, raised before a load-more request and lowered
     * again if that request fails, so the same page is asked for next time.
     */
    private int mPage = 1;
    private int mPageSize = 20;
    /**
     * Passed by reference to the adapter in initView, so every change made here to this list is
     * followed by a notify call on the adapter.
     */
    private List<Good> mList = new ArrayList<Good>();
    private ShopGridLayoutAdapter adapter;
    private Activity yzActivity;
    private DisplayTool displayTool;

    /**
     * EventBus registration here is paired with the unregister in onDestroy.
     */
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_good_class_activity);
        EventBus.getDefault().register(this);
        yzActivity = this;
        displayTool = new DisplayTool();
        mStatus = getIntent().getIntExtra("STATUS", 0);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    /**
     * Runs on the main thread. Events are ignored until the adapter exists or when the position is
     * out of range: with three goods loaded, position 3 is dropped because the size must exceed
     * the position.
     */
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
        // Status 2 also posts MessageDissEvent, which the other lists do not.
        if (mStatus == 1) {
            mTitleName.setText("专属商品");
        } else if (mStatus == 2) {
            mTitleName.setText("每日上新");
            EventBus.getDefault().post(new MessageDissEvent());
        } else {
            mTitleName.setText("热卖爆款");
        }
        adapter = new ShopGridLayoutAdapter(yzActivity, mList);
        // Two spans, matching the last argument of SpaceItemDecoration; the spacing values are
        // given in dp and converted to pixels for this screen.
        mFindLaunchRv.setStaggeredGridLayout(2);
        mFindLaunchRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(yzActivity, 12), DensityUtils.dip2px(HotSellGoodClassActivity.this, 10), DensityUtils.dip2px(this, 5), 0, 2));
        mFindLaunchRv.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Fast double clicks are dropped before anything else. Only tag 1 opens the goods detail
        // screen, with the goods id and the row position. The analytics event is logged for every
        // other accepted click, whatever the tag.
        adapter.setiOnclickListener(new ShopGridLayoutAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position, int tag) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (tag == 1) {
                    GoodsDetailActivity.navigateGoodsDetailPosition(yzActivity, mList.get(position).getGoods_id(), position);
                }
                if (mStatus == 1) {
                    MobclickAgent.onEvent(yzActivity, "exclusive_list_goods_click");
                } else if (mStatus == 2) {
                    MobclickAgent.onEvent(yzActivity, "today_new_list_goods_click");
                } else {
                    MobclickAgent.onEvent(yzActivity, "hot_list_goods_click");
                }

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootGridRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh always starts over from the first page; postFind then clears mList
                // before adding results.
                mPage = 1;
                postFind();
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request; postFind lowers it again if the
                // request fails.
                mPage++;
                postFind();
            }
        });

        // Reload the shelf selection state when there is no cached copy or its TTL (seconds) has expired
        GoodIsSelectLocal goodIsSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if (goodIsSelectLocal == null) {
            getIsSelectList();
        } else {
            long lastTime = goodIsSelectLocal.getLastTime();
            long nowTime = System.currentTimeMillis();
            // The age is cut to whole seconds and must be strictly greater than the TTL: an age of
            // 330,500 ms gives 330 s, which refetches with a TTL of 300 but not with a TTL of 330.
            if (((nowTime - lastTime) / 1000) > goodIsSelectLocal.getTtl()) {
                getIsSelectList();
            } else {
                initTodayNew();
            }
        }
    }

    /**
     * Whatever the outcome (success, a failure flag or a network error), initTodayNew runs
     * afterwards, so the list still loads; on failure the older cached record, if any, stays in
     * place.
     */
    private void getIsSelectList() {
        OkGo.<FzResponse<GoodIsSelectLocal>>post(BaseUrlUtils.baseUrl("Shop.GoodsShelves"))
                .tag(this)
                .execute(new JsonCallback<FzResponse<GoodIsSelectLocal>>() {
                    @Override
                    public void onSuccess(FzResponse<GoodIsSelectLocal> fzResponse, Call call, Response response) {
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            GoodIsSelectLocal data = fzResponse.data;
                            if (data != null) {
                                // Stamped with local receipt time, so the TTL check in initData
                                // measures from when this copy arrived.
                                data.setLastTime(System.currentTimeMillis());
                                AppDataUtils.getInstance().setGoodIsSelectLocal(data);
                                String save = new Gson().toJson(data);
                                // Stored as JSON under a key that includes the current member id,
                                // so each member keeps a separate copy.
                                SharedPreferencesUtil.putStringIsSelect(HotSellGoodClassActivity.this, "GOOD_SEL_" + AppDataUtils.getInstance().getCurrentMemberId(), save);

                            }
                        } else {
                            MyToast.showLongToast(fzResponse.msg);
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
     * Shows the loading state and sets the list refreshing; this is the shared last step of both
     * branches in initData.
     */
    private void initTodayNew() {
        mEmptyview.showLoading();
        mFindLaunchRv.setRefreshing(true);
    }

    /**
     * The endpoint choice matches the title chosen in initView; the page sent is the value of
     * mPage when the request is built.
     */
    private void postFind() {
        String url;
        if (mStatus == 1) {
            url = "Selection.SpecialGoods";
        } else if (mStatus == 2) {
            url = "Selection.TodayRecommend";
        } else {
            url = "Selection.HotRecommend";
        }
        OkGo
                .<FzResponse<List<Good>>>post(BaseUrlUtils.baseUrl(url))
                .params(mPageParams, String.valueOf(mPage))
                .params(mPageSizeParams, String.valueOf(mPageSize))
                .tag(this)
                .execute(new JsonCallback<FzResponse<List<Good>>>() {
                    @Override
                    public void onSuccess(FzResponse<List<Good>> fzResponse, Call call, Response response) {
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            List<Good> data = fzResponse.data;
                            // The first page replaces the list, and setNoMore(false) clears any
                            // end-of-list state left by an earlier load-more.
                            if (mPage == 1) {
                                if (!mEmptyview.isContent()) {
                                    mEmptyview.showContent();
                                }
                                mFindLaunchRv.setNoMore(false);
                                mList.clear();
                                // A null or empty first page leaves the list empty and shows the
                                // no-goods message instead of content.
                                if (data == null || data.size() == 0) {
                                    mFindLaunchRv.setNoMore("还没有商品");
                                } else {
                                    addIsSelect(data);
                                    mList.addAll(data);
                                    mFindLaunchRv.setPullLoadMoreCompleted();
                                }
                            } else {
                                if (!mEmptyview.isContent()) {
                                    mEmptyview.showContent();
                                }
                                // A null or empty later page marks the end of the list without
                                // removing the goods already shown.
                                if (data == null || data.size() == 0) {
                                    mFindLaunchRv.setNoMore("没有更多商品");
                                } else {
                                    addIsSelect(data);
                                    mList.addAll(data);
                                    mFindLaunchRv.setPullLoadMoreCompleted();
                                }
                            }
                        } else {
                            MyToast.showLongToast(fzResponse.msg);
                            // A failure flag keeps the current goods, shows the server message and
                            // steps back a page so the same page is requested again.
                            if (mPage > 1) {
                                mPage--;
                            }
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                        // Runs after every successful callback, including one with a failure flag,
                        // so the grid always matches mList.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mFindLaunchRv.setPullLoadMoreCompleted();
                        // A network error on a later page only rolls back the page number; a
                        // first-page error replaces the content with an error view whose retry
                        // starts again from page 1.
                        if (mPage > 1) {
                            mPage--;
                            return;
                        }
                        mEmptyview.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPage = 1;
                                postFind();
                            }
                        });
                    }
                });

    }

    /**
     * Sets is_select on each new good from the cached shelf record; with no cached record the
     * flags are left as the server sent them. With is_auto_up 1, goods listed in off_sale_ids get
     * 0 and all others get 1; otherwise goods listed in on_sale_ids get 1 and all others get 0.
     * For example, with ids {A} and goods A and B, auto-up gives A 0 and B 1, and the other mode
     * gives A 1 and B 0. An empty or null id set marks every good 1 in auto-up mode and 0
     * otherwise.
     */
    private void addIsSelect(List<Good> data) {
        GoodIsSelectLocal goodIsSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if (goodIsSelectLocal != null) {
            if (goodIsSelectLocal.getIs_auto_up() == 1) {
                HashSet<String> off_sale_ids = goodIsSelectLocal.getOff_sale_ids();
                for (Good good : data) {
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
                HashSet<String> on_sale_ids = goodIsSelectLocal.getOn_sale_ids();
                for (Good good : data) {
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
        // Cancels requests tagged with this activity, which are the shelf fetch in getIsSelectList
        // and the list request in postFind.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Page tracking starts under the same title name that onPause later ends, so the start and end
     * calls match for each list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mStatus == 1) {
            MobclickAgent.onPageStart("专属商品");
        } else if (mStatus == 2) {
            MobclickAgent.onPageStart("每日上新");
        } else {
            MobclickAgent.onPageStart("热卖爆款");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mStatus == 1) {
            MobclickAgent.onPageEnd("专属商品");
        } else if (mStatus == 2) {
            MobclickAgent.onPageEnd("每日上新");
        } else {
            MobclickAgent.onPageEnd("热卖爆款");
        }
    }
}
