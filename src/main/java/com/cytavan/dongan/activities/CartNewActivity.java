/*
 * Shopping cart screen. It loads the cart from the server in getData and flattens it into mList,
 * where each ungrouped good becomes its own row and each group keeps one row. It also fills a
 * two-column recommendation grid from the same response. Checking goods, changing quantities and
 * deleting all go through server requests whose success path calls getData again, so the server
 * state is always what gets redrawn. Some requests answer with flag 461; the screen then opens a
 * remind dialog and can retry with Confirm set to 1. Edit mode only toggles local delete marks
 * until the delete request is sent. updataSelectPrice rebuilds currentSelectRecIds, which checkout
 * reads.
 */
package com.cytavan.dongan.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.CartNewAdapter;
import com.cytavan.dongan.adapter.ShopGridLayoutAdapter;
import com.cytavan.dongan.bean.CartGoods;
import com.cytavan.dongan.bean.CartNew;
import com.cytavan.dongan.bean.Cartitem;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.GoodIsSelectLocal;
import com.cytavan.dongan.db.CartsManager;
import com.cytavan.dongan.dialog.CartRemindDialogFragment;
import com.cytavan.dongan.event.BackHomeEvent;
import com.cytavan.dongan.event.ExchangeActivityID;
import com.cytavan.dongan.event.MessageEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.SpaceItemDecoration;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车主界面
 */
public class CartNewActivity extends YzActivity {
    /**
     * Title-bar text that switches modes; onClick reads its current text ("编辑" or "完成") to decide
     * which mode to enter next.
     */
    @ViewInject(click = "onClick", id = R.id.title_txt_more)
    private TextView mTitleMore;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    /**
     * Cart rows; its layout manager reports no vertical scrolling, so the list does not scroll by
     * itself.
     */
    @ViewInject(id = R.id.cart_display)
    private NoScrollRecyclerView mCartDisplay;
    @ViewInject(click = "onClick", id = R.id.see_tv)
    private TextView see_tv;
    /**
     * Unread badge; upDataState hides it when the summed count is zero.
     */
    @ViewInject(id = R.id.home_msg)
    private TextView mHomeMsg;
    @ViewInject(click = "onClick", id = R.id.home_msgfl)
    private FrameLayout mHomeMsgfl;
    @ViewInject(id = R.id.cart_refresh)
    private SwipeRefreshLayout mCartRefresh;
    /**
     * State view: loading at start, content after a successful cart response, error with a retry
     * that calls getData on failure.
     */
    @ViewInject(id = R.id.order_empty)
    private EmptyView mOrderEmpty;
    @ViewInject(id = R.id.hot_rv)
    private NoScrollRecyclerView hotRv;

    /**
     * Select-all checkbox for checkout; its checked state after the tap is sent to the server as
     * IsSelect.
     */
    @ViewInject(click = "onClick", id = R.id.cart_chk)
    private CheckBox mCartChk;
    @ViewInject(id = R.id.cart_total)
    private TextView mCartTotal;
    @ViewInject(click = "onClick", id = R.id.cart_commit)
    private TextView mCartCommit;
    /**
     * Select-all checkbox for edit mode; it only changes local deleteSelect marks and sends no
     * request.
     */
    @ViewInject(click = "onClick", id = R.id.delete_cb)
    private CheckBox mDeleteCb;
    @ViewInject(click = "onClick", id = R.id.delete_tv)
    private TextView deleteTv;
    /**
     * payLl and deleteLl swap visibility with edit mode, so exactly one of the two bars shows.
     */
    @ViewInject(id = R.id.pay_ll)
    private LinearLayout payLl;
    @ViewInject(id = R.id.delete_ll)
    private RelativeLayout deleteLl;
    /**
     * Shown when the flattened cart list ends up empty after a successful load.
     */
    @ViewInject(id = R.id.no_good_ll)
    private LinearLayout no_good_ll;
    @ViewInject(id = R.id.hot_sell_tv)
    private TextView hot_sell_tv;

    private ShopGridLayoutAdapter hotAdapter;

    /**
     * Backs the recommendation grid; it is cleared and refilled from every successful cart
     * response.
     */
    private List<Good> hotList = new ArrayList<>();

    /**
     * Comma-joined cart ids of goods the server marks selected, plus all exchange goods; rebuilt
     * only by updataSelectPrice.
     */
    private String currentSelectRecIds = "";//提交的购物车id

    private CartNewAdapter mAdapter;
    /**
     * Flattened rows shared with mAdapter. A row with a nonzero group id is kept as the server
     * sent it; a row with group id "0" carries a single good in cartGoods. Any change to this list
     * must be followed by a notify call.
     */
    private List<Cartitem> mList = new ArrayList<>();
    /**
     * Last successful cart payload; dataNewView and updataSelectPrice read suggestions, total
     * price and count from it.
     */
    private CartNew mData;


    /**
     * Registration here is paired with the unregister in onDestroy. The status-bar padding lookup
     * needs title_root, so it must run after setContentView.
     */
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cart_new);
        EventBus.getDefault().register(this);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_root));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());
        if (Utils.isShenHe()) {
            hot_sell_tv.setText("热卖爆款");
        }
        // The adapter keeps the same mList instance, so getData can clear and refill that list and
        // then just notify.
        mAdapter = new CartNewAdapter(this, mList);
        mCartDisplay.setAdapter(mAdapter);
        // Vertical scrolling is turned off for both lists; the grid below does the same.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mCartDisplay.setLayoutManager(manager);

        hotAdapter = new ShopGridLayoutAdapter(this, hotList);
        StaggeredGridLayoutManager mLayoutManagerGrid = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        hotRv.setLayoutManager(mLayoutManagerGrid);//使用网格布局
        hotRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(this, 12), DensityUtils.dip2px(this, 10),
                DensityUtils.dip2px(this, 5), 0, 2));
        hotRv.setAdapter(hotAdapter);
        // Fills the badge once at start-up; the event argument is not read, so passing null is
        // fine.
        upDataState(null);
        // Refresh spinner and loading state stay up until the first cart response; that request
        // comes from onResume.
        mCartRefresh.setRefreshing(true);

        mOrderEmpty.showLoading();
    }

    /**
     * 更新未读消息数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataState(MessageEvent event) {
        // Adds the five unread counters from AppDataUtils, e.g. 2 + 0 + 1 + 0 + 0 = 3 shows "3".
        // ThreadMode.MAIN delivers posted events on the main thread, so the view can be touched
        // directly.
        int msg = AppDataUtils.getInstance().getUnreadSysMsg() + AppDataUtils.getInstance().getUnreadOrderMsg()
                + AppDataUtils.getInstance().getUnreadRemindMsg() + AppDataUtils.getInstance().getUnreadCashMsg()
                + AppDataUtils.getInstance().getUnreadSupportMsg();
        if (msg > 0) {
            mHomeMsg.setVisibility(View.VISIBLE);
            mHomeMsg.setText(msg + "");
        } else
            mHomeMsg.setVisibility(View.GONE);
    }

    /**
     * Time of the last accepted request; it starts at 0, so the first call always passes.
     */
    private long lastRequestTime;

    /**
     * Rejects calls within 2000 ms of the last accepted one. Rejected calls do not move the
     * timestamp: accepted at 0, rejected at 1500, accepted again at 2100.
     */
    private boolean isFastRequest() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRequestTime < 2000) {
            return true;
        }
        lastRequestTime = currentTime;
        return false;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Callbacks pass indexes into mList. Callbacks for grouped rows add a second index into
        // that row's goods_list or exchange_list. mList.get throws if an index is out of range, so
        // the null checks only cover null entries.
        mAdapter.setiOnclickListener(new CartNewAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                Cartitem item = mList.get(position);
                if (item == null) {
                    return;
                }
                CartGoods cartGoods = item.getCartGoods();
                itemOnclickView(cartGoods);
            }

            @Override
            public void onGoodsCountChange(String cartId, int count) {
                // Ungrouped goods use valueChange, which always sends Confirm 0 and has no 461
                // dialog path.
                valueChange(cartId, count);
                MobclickAgent.onEvent(CartNewActivity.this, "num_add_reduce");
            }

            @Override
            public void delete(int position) {
                Cartitem item = mList.get(position);
                if (item == null) {
                    return;
                }
                CartGoods cartGoods = item.getCartGoods();
                if (cartGoods == null) {
                    return;
                }
                showDeleteDialog(cartGoods);
            }

            @Override
            public void onCheck(View view, int position, int deleteFlag) {
                Cartitem item = mList.get(position);
                if (item == null) {
                    return;
                }
                CartGoods cartGoods = item.getCartGoods();
                if (cartGoods == null) {
                    return;
                }
                // deleteFlag 1 is edit mode: only the local delete mark flips and the
                // select-all-delete box is recomputed. Otherwise the inverted is_select (1 becomes
                // 0, 0 becomes 1) goes to the server.
                if (deleteFlag == 1) {
                    cartGoods.setDeleteSelect(!cartGoods.isDeleteSelect());
                    mAdapter.notifyDataSetChanged();
                    setDeleteAll();
                } else changeSelect(cartGoods.getCart_id(), cartGoods.getIs_select() == 1 ? 0 : 1);
            }

            @Override
            public void onFresh() {
                // Throttled by isFastRequest, then the cart is reloaded and the loading indicator
                // is hidden.
                if (isFastRequest()) {
                    return;
                }
                getData();
                showLoading(false);
            }

            @Override
            public void itemOnclickActivity(int position) {
                Cartitem item = mList.get(position);
                if (item == null) {
                    return;
                }
                // The group id is posted on EventBus and also passed as an extra before the
                // exchange list screen starts.
                EventBus.getDefault().post(new ExchangeActivityID(item.getGroup_id()));
                Intent intent = new Intent(CartNewActivity.this, ExchangeGoodListActivity.class);
                intent.putExtra("EXCHANGE_ACTIVITY_ID", item.getGroup_id());
                startActivity(intent);
            }

            @Override
            public void itemOnclickMain(int parentPosition, int position) {
                Cartitem item = mList.get(parentPosition);
                if (item == null) {
                    return;
                }
                List<CartGoods> list = item.getGoods_list();
                if (list != null) {
                    CartGoods cartGoods = list.get(position);
                    itemOnclickView(cartGoods);
                }
            }

            @Override
            public void onGoodsCountChangeMain(int parentPosition, String cartId, int count) {
                // parentPosition is not used; the first attempt always goes out with Confirm 0.
                valueChangeMain(cartId, count, 0);
            }

            @Override
            public void deleteMain(int parentPosition, int position) {
                Cartitem item = mList.get(parentPosition);
                if (item == null) {
                    return;
                }
                List<CartGoods> list = item.getGoods_list();
                if (list != null) {
                    CartGoods cartGoods = list.get(position);
                    if (cartGoods == null) {
                        return;
                    }
                    // Grouped goods are deleted at once with Confirm 0, without showDeleteDialog.
                    // Ungrouped and exchange goods go through showDeleteDialog, which sends
                    // Confirm 1.
                    deleteMainGood(cartGoods.getCart_id(), 0);
                }
            }

            @Override
            public void onCheckMain(View v, int parentPosition, int position, int deleteFlag) {
                Cartitem item = mList.get(parentPosition);
                if (item == null) {
                    return;
                }
                List<CartGoods> list = item.getGoods_list();
                if (list != null) {
                    CartGoods cartGoods = list.get(position);
                    if (cartGoods == null) {
                        return;
                    }
                    // Same edit-mode split as onCheck, but a server change goes through
                    // changeSelectMain, so a 461 answer can open the remind dialog.
                    if (deleteFlag == 1) {
                        cartGoods.setDeleteSelect(!cartGoods.isDeleteSelect());
                        mAdapter.notifyDataSetChanged();
                        setDeleteAll();
                    } else
                        changeSelectMain(cartGoods.getCart_id(), cartGoods.getIs_select() == 1 ? 0 : 1, 0);
                }
            }

            @Override
            public void itemOnclickExchange(int parentPosition, int position) {
                Cartitem item = mList.get(parentPosition);
                if (item == null) {
                    return;
                }
                List<CartGoods> list = item.getExchange_list();
                if (list != null) {
                    CartGoods cartGoods = list.get(position);
                    if (cartGoods == null) {
                        return;
                    }
                    // Exchange goods open a separate detail screen and pass only the goods id.
                    Intent intent = new Intent(CartNewActivity.this, GoodsDetailGoldActivity.class);
                    intent.putExtra("GOODSID", cartGoods.getGoods_id());
                    startActivity(intent);
                }
            }

            @Override
            public void deleteExchange(int parentPosition, int position) {
                Cartitem item = mList.get(parentPosition);
                if (item == null) {
                    return;
                }
                List<CartGoods> list = item.getExchange_list();
                if (list != null) {
                    CartGoods cartGoods = list.get(position);
                    if (cartGoods == null) {
                        return;
                    }
                    showDeleteDialog(cartGoods);
                }
            }
        });
        // Pull-to-refresh reloads without the isFastRequest throttle.
        mCartRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        hotAdapter.setiOnclickListener(new ShopGridLayoutAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position, int type) {
                // Fast repeat taps are dropped. Only type 1 opens goods detail; other types still
                // log the analytics event.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (type == 1) {
                    GoodsDetailActivity.navigateGoodsDetailPosition(CartNewActivity.this,
                            hotList.get(position).getGoods_id(), position);
                }
                MobclickAgent.onEvent(CartNewActivity.this, "cart_hot_goods_click");
            }
        });
    }

    /**
     * Normal mode (delete flag 0) opens goods detail and passes activity id, activity type and
     * out-live id. In edit mode a tap on the row toggles its delete mark, the same as tapping its
     * checkbox.
     */
    private void itemOnclickView(CartGoods cartGoods) {
        if (cartGoods == null) {
            return;
        }
        if (mAdapter.getDeteleFlag() == 0) {
            Intent intent = new Intent(CartNewActivity.this, GoodsDetailActivity.class);
            intent.putExtra("GOODSID", cartGoods.getGoods_id());
            intent.putExtra("Seckill", 0);
            intent.putExtra("activityID", cartGoods.getActivity_id());
            intent.putExtra("activity_type", cartGoods.getActivity_type());
            //外播id
            intent.putExtra("outliveid", cartGoods.getOut_live_id());

            startActivity(intent);
            MobclickAgent.onEvent(CartNewActivity.this, "cart_goods_click");
        } else {
            cartGoods.setDeleteSelect(!cartGoods.isDeleteSelect());
            mAdapter.notifyDataSetChanged();
            setDeleteAll();
        }
    }

    /**
     * True only if every good is marked for deletion. Ungrouped rows check their single cartGoods,
     * grouped rows check each goods_list entry, and exchange_list is ignored. Both loops stop at
     * the first unmarked good. An empty list would leave the flag true, so the size check forces
     * the box off.
     */
    private void setDeleteAll() {
        boolean isDeleteSelect = true;
        for (Cartitem cartitem : mList) {
            if (Utils.string2int(cartitem.getGroup_id()) == 0) {
                if (!cartitem.getCartGoods().isDeleteSelect()) {
                    isDeleteSelect = false;
                    break;
                }
            } else {
                for (CartGoods cartGoods : cartitem.getGoods_list()) {
                    if (!cartGoods.isDeleteSelect()) {
                        isDeleteSelect = false;
                        break;
                    }
                }
                if (!isDeleteSelect) {
                    break;
                }
            }
        }
        if (mList != null && mList.size() > 0) {
            mDeleteCb.setChecked(isDeleteSelect);
        } else {
            mDeleteCb.setChecked(false);
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // Refreshes the on-sale configuration that addIsSelect later applies to recommendations.
        startGetSelect();
    }

    /**
     * Fetches the configuration when nothing is cached or the cache has aged past its TTL. TTL is
     * in seconds: cached 600 s ago with ttl 300 refetches, with ttl 900 keeps the cache.
     */
    private void startGetSelect() {
        GoodIsSelectLocal goodIsSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if (goodIsSelectLocal == null) {
            getIsSelectList();
        } else {
            long lastTime = goodIsSelectLocal.getLastTime();
            long userTime = (System.currentTimeMillis() - lastTime) / 1000;
            if (userTime > goodIsSelectLocal.getTtl()) {
                getIsSelectList();
            }
        }
    }

    /**
     * On success the response is stamped with the local receipt time, so the TTL counts from the
     * device clock. It is stored in memory and in preferences under "GOOD_SEL_" plus the current
     * member id. Failure flags only show a toast.
     */
    private void getIsSelectList() {
        OkGo.<FzResponse<GoodIsSelectLocal>>post(BaseUrlUtils.baseUrl("Shop.GoodsShelves")).tag(this)
                .execute(new JsonCallback<FzResponse<GoodIsSelectLocal>>() {
                    @Override
                    public void onSuccess(FzResponse<GoodIsSelectLocal> recommendFzResponse,
                                          Call call, Response response) {
                        if (recommendFzResponse.flag == FzConfig.SUCCESS) {
                            GoodIsSelectLocal goodIsSelectLocal = recommendFzResponse.data;
                            if (goodIsSelectLocal != null) {
                                goodIsSelectLocal.setLastTime(System.currentTimeMillis());
                                AppDataUtils.getInstance().setGoodIsSelectLocal(goodIsSelectLocal);
                                Gson gson = new Gson();
                                String json = gson.toJson(goodIsSelectLocal);
                                SharedPreferencesUtil.putStringIsSelect(CartNewActivity.this,
                                        "GOOD_SEL_"
                                                + AppDataUtils.getInstance().getCurrentMemberId(), json);
                            }
                        } else {
                            MyToast.showLongToast(recommendFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so cart changes made on other screens show up;
        // this is also the first load.
        getData();
        MobclickAgent.onPageStart("购物车");
    }

    /**
     * 请求数据
     */
    protected void getData() {
        OkGo.<FzResponse<CartNew>>post(BaseUrlUtils.baseUrl("MultiCart.Cartlist")).tag(this)
                .execute(new JsonCallback<FzResponse<CartNew>>() {
                    @Override
                    public void onSuccess(FzResponse<CartNew> CartWrapperFzResponse, Call call, Response response) {
                        // The list is emptied before the flag is checked, so a failed response
                        // leaves no rows on screen.
                        mCartRefresh.setRefreshing(false);
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        if (CartWrapperFzResponse.flag == FzConfig.SUCCESS) {
                            if (!mOrderEmpty.isContent()) mOrderEmpty.showContent();
                            mData = CartWrapperFzResponse.data;
                            // A null payload stops here: the content view is already shown, but
                            // the empty-state bar and totals stay as they were.
                            if (mData == null) {
                                return;
                            }
                            List<Cartitem> list = mData.getCart_list();
                            //无分组的商品拆成单个条目
                            if (list != null && list.size() > 0) {
                                for (Cartitem cartitem : list) {
                                    if (Utils.string2int(cartitem.getGroup_id()) != 0) {
                                        mList.add(cartitem);
                                    } else {
                                        List<CartGoods> goodsList = cartitem.getGoods_list();
                                        if (goodsList != null) {
                                            for (CartGoods cartGoods : goodsList) {
                                                Cartitem grouplessItem = new Cartitem();
                                                grouplessItem.setGroup_id("0");
                                                grouplessItem.setCartGoods(cartGoods);
                                                mList.add(grouplessItem);
                                            }
                                        }
                                    }
                                }
                            }
                            if (mList != null && mList.size() > 0) {
                                no_good_ll.setVisibility(View.GONE);
                            } else {
                                // Empty cart sets the global count to 0 here; dataNewView then
                                // sets it again through updataSelectPrice with a sum of 0.
                                no_good_ll.setVisibility(View.VISIBLE);
                                //更新购物车数量
                                CartsManager.getInstance().setCartCount(0);
                            }
                            // Runs for both empty and non-empty carts, so recommendations and
                            // totals always refresh after a successful load.
                            dataNewView();
                        } else {
                            MyToast.showLongToast(CartWrapperFzResponse.msg);
                            mOrderEmpty.showError(CartWrapperFzResponse.msg, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mCartRefresh.setRefreshing(false);
                        // Network failure shows an error view whose retry calls getData again.
                        mOrderEmpty.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.see_tv:
                // BackHomeEvent goes out on EventBus before MainActivity starts and this screen
                // finishes.
                EventBus.getDefault().post(new BackHomeEvent());
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.home_msgfl:
                // With IS_SUB set to 1, the message box opens only when PURVIEW_MESSAGE is 1;
                // otherwise Utils.dialogSub is shown. Without IS_SUB it always opens.
                if (SharedPreferencesUtil.getIntPreference(this, "IS_SUB") == 1) {
                    if (SharedPreferencesUtil.getIntPreference(this, "PURVIEW_MESSAGE") == 1) {
                        startActivity(MessageBoxActivity.class, false);
                    } else Utils.dialogSub(this);
                } else {
                    startActivity(MessageBoxActivity.class, false);
                }
                break;
            case R.id.title_txt_more://编辑
                if (mAdapter == null) {
                    return;
                }
                // Entering edit mode hides the pay bar and sets adapter delete flag 1; leaving it
                // restores both. Delete marks are not cleared on exit.
                if (TextUtils.equals(mTitleMore.getText().toString().trim(), "编辑")) {
                    mTitleMore.setText("完成");
                    payLl.setVisibility(View.GONE);
                    deleteLl.setVisibility(View.VISIBLE);
                    mAdapter.setDeteleFlag(1);
                } else {
                    mTitleMore.setText("编辑");
                    payLl.setVisibility(View.VISIBLE);
                    deleteLl.setVisibility(View.GONE);
                    mAdapter.setDeteleFlag(0);
                }
                break;
            case R.id.cart_chk://全选
                // Collects the cart id of every ungrouped and grouped good (exchange goods left
                // out) into one comma-joined string. It sends a single SelCart request. The
                // checkbox has already toggled when onClick runs, so isChecked is the state the
                // user wants.
                StringBuilder sb = new StringBuilder();
                for (Cartitem cartitem : mList) {
                    if (Utils.string2int(cartitem.getGroup_id()) == 0) {
                        sb.append(cartitem.getCartGoods().getCart_id()).append(",");
                    } else {
                        for (CartGoods cartGoods : cartitem.getGoods_list()) {
                            sb.append(cartGoods.getCart_id()).append(",");
                        }
                    }
                }
                changeSelectMain(Utils.removeStartAndEnd(',', sb.toString()), mCartChk.isChecked() ? 1 : 0, 0);
                MobclickAgent.onEvent(CartNewActivity.this, "cart_all_chk");
                break;
            case R.id.delete_cb://全选删除
                if (mAdapter == null) {
                    return;
                }
                // Sets every good's delete mark to the checkbox state; nothing is sent to the
                // server.
                for (Cartitem cartitem : mList) {
                    if (Utils.string2int(cartitem.getGroup_id()) == 0) {
                        CartGoods cartGoods = cartitem.getCartGoods();
                        if (!mDeleteCb.isChecked()) {
                            cartGoods.setDeleteSelect(false);
                        } else cartGoods.setDeleteSelect(true);
                    } else {
                        for (CartGoods cartGoods : cartitem.getGoods_list()) {
                            if (!mDeleteCb.isChecked()) {
                                cartGoods.setDeleteSelect(false);
                            } else cartGoods.setDeleteSelect(true);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.delete_tv://删除选中商品
                // First pass only checks whether any good is marked, stopping at the first hit;
                // with none marked, a toast is shown and nothing is sent.
                boolean isDeleteSelect = false;
                for (Cartitem cartitem : mList) {
                    if (Utils.string2int(cartitem.getGroup_id()) == 0) {
                        if (cartitem.getCartGoods().isDeleteSelect()) {
                            isDeleteSelect = true;
                            break;
                        }
                    } else {
                        for (CartGoods cartGoods : cartitem.getGoods_list()) {
                            if (cartGoods.isDeleteSelect()) {
                                isDeleteSelect = true;
                                break;
                            }
                        }
                        if (isDeleteSelect) {
                            break;
                        }
                    }
                }
                if (!isDeleteSelect) {
                    ToastUtils.showShortToast("请选中删除的商品");
                    return;
                }
                // Second pass joins the marked cart ids and deletes them in one request with
                // Confirm 0, so the server may still answer 461.
                StringBuilder builder = new StringBuilder();
                for (Cartitem cartitem : mList) {
                    if (Utils.string2int(cartitem.getGroup_id()) == 0) {
                        CartGoods cartGoods = cartitem.getCartGoods();
                        if (cartGoods.isDeleteSelect()) {
                            builder.append(cartGoods.getCart_id()).append(",");
                        }
                    } else {
                        for (CartGoods cartGoods : cartitem.getGoods_list()) {
                            if (cartGoods.isDeleteSelect()) {
                                builder.append(cartGoods.getCart_id()).append(",");
                            }
                        }
                    }
                }
                deleteMainGood(Utils.removeStartAndEnd(',', builder.toString()), 0);
                MobclickAgent.onEvent(CartNewActivity.this, "cart_delete");
                break;
            case R.id.cart_commit://下单
                // Checkout needs currentSelectRecIds, which comes from server is_select flags, not
                // from delete marks. An empty string means nothing is selected.
                if (TextUtils.isEmpty(currentSelectRecIds)) {
                    MyToast.showLongToast("您还没有选择商品哦");
                    return;
                }
                Intent intent_pay = new Intent(CartNewActivity.this, OrderSubmitActivity.class);
                intent_pay.putExtra("ID", currentSelectRecIds);
                startActivity(intent_pay);
                MobclickAgent.onEvent(CartNewActivity.this, "cart_commit");
                break;
        }
    }

    /**
     * 根据上下架配置设置推荐商品的选中状态
     */
    private void addIsSelect(List<Good> list) {
        // With no cached configuration, the flags stay as received. If is_auto_up is 1, every good
        // is selected except those in off_sale_ids, and a null or empty set selects all. Otherwise
        // only goods in on_sale_ids are selected, and a null or empty set selects none. Example:
        // on_sale_ids {a}, goods a and b give a=1, b=0.
        GoodIsSelectLocal goodIsSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if (goodIsSelectLocal != null) {
            if (goodIsSelectLocal.getIs_auto_up() == 1) {
                //使用off_sale_ids
                HashSet<String> set = goodIsSelectLocal.getOff_sale_ids();
                for (Good good : list) {
                    if (set != null && set.size() > 0) {
                        if (set.contains(good.getGoods_basicid())) {
                            good.setIs_select(0);
                        } else good.setIs_select(1);
                    } else good.setIs_select(1);
                }
            } else {
                //使用on_sale_ids
                HashSet<String> set = goodIsSelectLocal.getOn_sale_ids();
                for (Good good : list) {
                    if (set != null && set.size() > 0) {
                        if (set.contains(good.getGoods_basicid())) {
                            good.setIs_select(1);
                        } else good.setIs_select(0);
                    } else good.setIs_select(0);
                }
            }
        }
    }

    /**
     * 显示
     */
    private void dataNewView() {
        //赋值推荐商品
        List<Good> list_hot = mData.getSuggest_goods();
        // Recommendations are rebuilt from mData on each load; addIsSelect runs before the list is
        // handed to the grid.
        hotList.clear();
        if (list_hot != null && list_hot.size() > 0) {
            addIsSelect(list_hot);
            hotList.addAll(list_hot);
        }
        hotAdapter.notifyDataSetChanged();
        // Recomputes the select-all-delete box against the freshly built rows.
        setDeleteAll();
        // Only the first ungrouped good whose allow_select is "0" gets allowSelectFlag; the loop
        // stops there.
        for (Cartitem cartitem : mList) {
            if (Utils.string2int(cartitem.getGroup_id()) == 0) {
                CartGoods cartGoods = cartitem.getCartGoods();
                if (TextUtils.equals(cartGoods.getAllow_select(), "0")) {
                    cartGoods.setAllowSelectFlag(true);
                    break;
                }
            }
        }
        // Totals, the select-all box and checkout ids are refreshed last, once mList is final.
        updataSelectPrice();
    }

    /**
     * Walks mList once. goods_num is summed for ungrouped and grouped goods, ids of goods with
     * is_select not 0 are gathered, and every exchange good's id is always added. The select-all
     * box turns off only when an unselected good has allow_select "1".
     */
    private void updataSelectPrice() {
        //是否全选
        boolean isAllSelect = true;
        StringBuilder builder_select = new StringBuilder();
        //统计购物车总购买数量
        int cartCountSum = 0;
        for (Cartitem cartitem : mList) {
            if (Utils.string2int(cartitem.getGroup_id()) == 0) {
                CartGoods cartGoods = cartitem.getCartGoods();
                // Example: two ungrouped goods with 2 and 3 pieces give a cartCountSum of 5;
                // exchange goods are not counted.
                cartCountSum += cartGoods.getGoods_num();
                if (cartGoods.getIs_select() == 0) {
                    if (TextUtils.equals("1", cartGoods.getAllow_select())) {
                        isAllSelect = false;
                    }
                } else {
                    builder_select.append(cartGoods.getCart_id()).append(",");
                }
            } else {
                for (CartGoods cartGoods : cartitem.getGoods_list()) {
                    cartCountSum += cartGoods.getGoods_num();
                    if (cartGoods.getIs_select() == 0) {
                        if (TextUtils.equals("1", cartGoods.getAllow_select())) {
                            isAllSelect = false;
                        }
                    } else {
                        builder_select.append(cartGoods.getCart_id()).append(",");
                    }
                }
                for (CartGoods cartGoods : cartitem.getExchange_list()) {
                    //换购商品
                    builder_select.append(cartGoods.getCart_id()).append(",");
                }
            }
        }
        // Each id is followed by a comma, and the joined string is passed through
        // Utils.removeStartAndEnd with ',' before being stored.
        currentSelectRecIds = builder_select.toString();
        currentSelectRecIds = Utils.removeStartAndEnd(',', currentSelectRecIds);
        // An empty list forces the box off, because isAllSelect would otherwise stay true.
        if (mList != null && mList.size() > 0) {
            mCartChk.setChecked(isAllSelect);
        } else {
            mCartChk.setChecked(false);
        }

        // The adapter's countdowns are cleared before the redraw.
        mAdapter.clearCountDown();
        mAdapter.notifyDataSetChanged();
        // Total and checkout count come from the server payload, not from the local sum.
        mCartTotal.setText("¥" + mData.getTotal_price());
        mCartCommit.setText("结算(" + mData.getCart_count() + ")");
        //更新购物车数量
        CartsManager.getInstance().setCartCount(cartCountSum);
    }

    /**
     * 删除商品弹框
     */
    private void showDeleteDialog(final CartGoods cart) {
        // Confirming sends the delete with Confirm 1 directly, so this path does not expect a 461
        // prompt.
        new AlertDialog.Builder(this)
                .setMessage("是否删除该商品？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMainGood(cart.getCart_id(), 1);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Success reloads the cart. Flag 461 opens CartRemindDialogFragment with the server message;
     * closing with flag 1 resends the same ids with Confirm 1, and any other close does nothing.
     * Other flags only show a toast.
     */
    private void deleteMainGood(final String cartID, int Confirm) {
        showLoading(true);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("MultiCart.DelCart")).tag(this)
                .params("CartID", cartID)
                .params("Confirm", Confirm)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                        showLoading(false);
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            getData();
                        } else if (fzResponse.flag == 461) {
                            final CartRemindDialogFragment cartRemindDialogFragment = new CartRemindDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("MSG", fzResponse.msg);
                            cartRemindDialogFragment.setArguments(bundle);
                            cartRemindDialogFragment.setICloseListener(new CartRemindDialogFragment.ICloseListener() {
                                @Override
                                public void close(int flag) {
                                    if (flag == 1) {
                                        deleteMainGood(cartID, 1);
                                    }
                                }
                            });
                            cartRemindDialogFragment.show(getSupportFragmentManager(), "CartRemindDialogFragment");
                        } else {
                            MyToast.showLongToast(fzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    /**
     * 选中取消请求
     */
    private void changeSelect(String cartID, int IsSelect) {
        // Reloads the cart whatever the flag is, so the check state always snaps back to the
        // server's; failures also show a toast. There is no 461 path.
        showLoading(true);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("MultiCart.SelCart")).tag(this)
                .params("CartID", cartID)
                .params("IsSelect", IsSelect)
                .params("Confirm", 0)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                        showLoading(false);
                        getData();
                        if (stringFzResponse.flag != FzConfig.SUCCESS) {
                            MyToast.showLongToast(stringFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    /**
     * Same request as changeSelect, but a 461 answer prompts and retries with Confirm 1.
     * Cancelling the prompt or any other failure calls updataSelectPrice, which resets the
     * select-all box and list from the unchanged mList without a reload.
     */
    private void changeSelectMain(final String cartID, final int IsSelect, int Confirm) {
        showLoading(true);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("MultiCart.SelCart")).tag(this)
                .params("CartID", cartID)
                .params("IsSelect", IsSelect)
                .params("Confirm", Confirm)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                        showLoading(false);
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            getData();
                        } else if (fzResponse.flag == 461) {
                            final CartRemindDialogFragment cartRemindDialogFragment = new CartRemindDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("MSG", fzResponse.msg);
                            cartRemindDialogFragment.setArguments(bundle);
                            cartRemindDialogFragment.setICloseListener(new CartRemindDialogFragment.ICloseListener() {
                                @Override
                                public void close(int flag) {
                                    if (flag == 1) {
                                        changeSelectMain(cartID, IsSelect, 1);
                                    } else {
                                        updataSelectPrice();
                                    }
                                }
                            });
                            cartRemindDialogFragment.show(getSupportFragmentManager(), "CartRemindDialogFragment");
                        } else {
                            updataSelectPrice();
                            MyToast.showLongToast(fzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    /**
     * 改变数量请求
     */
    private void valueChange(String cartID, int GoodsNum) {
        // Reloads after any response, so the shown count returns to the server's value if the
        // change was refused.
        showLoading(true);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("MultiCart.EditCartquantity")).tag(this)
                .params("CartID", cartID)
                .params("GoodsNum", GoodsNum)
                .params("Confirm", 0)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                        showLoading(false);
                        getData();
                        if (stringFzResponse.flag != FzConfig.SUCCESS) {
                            MyToast.showLongToast(stringFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    /**
     * 461 handling matches changeSelectMain. Retries keep the same cart id and count and only
     * change Confirm to 1. Cancel or other failures redraw from the unchanged mList.
     */
    private void valueChangeMain(final String cartID, final int GoodsNum, int Confirm) {
        showLoading(true);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("MultiCart.EditCartquantity")).tag(this)
                .params("CartID", cartID)
                .params("GoodsNum", GoodsNum)
                .params("Confirm", Confirm)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                        showLoading(false);
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            getData();
                        } else if (fzResponse.flag == 461) {
                            final CartRemindDialogFragment cartRemindDialogFragment = new CartRemindDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("MSG", fzResponse.msg);
                            cartRemindDialogFragment.setArguments(bundle);
                            cartRemindDialogFragment.setICloseListener(new CartRemindDialogFragment.ICloseListener() {
                                @Override
                                public void close(int flag) {
                                    if (flag == 1) {
                                        valueChangeMain(cartID, GoodsNum, 1);
                                    } else {
                                        updataSelectPrice();
                                    }
                                }
                            });
                            cartRemindDialogFragment.show(getSupportFragmentManager(), "CartRemindDialogFragment");
                        } else {
                            updataSelectPrice();
                            MyToast.showLongToast(fzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity so their callbacks do not reach destroyed
        // views, then drops the EventBus registration made in fzOnCreate.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the page-start call in onResume.
        MobclickAgent.onPageEnd("购物车");
    }
}
