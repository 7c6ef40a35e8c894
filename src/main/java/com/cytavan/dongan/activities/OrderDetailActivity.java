/*
 * Shows one order's details and runs the actions a buyer can take on it. fzOnCreate reads the
 * order ids and payment flags from the launching Intent. initView sets up the goods list and the
 * two-column suggested-goods grid, then starts the shelf-selection cache check and getData.
 * getData posts Order.OrderDetails and passes the result to data2View, which fills the views,
 * picks the visible bottom buttons from server flags, starts the pay countdown and stores the
 * server's encrypted order id for later order-level requests. Each cancel, confirm, remind, re-buy
 * or after-sale action posts one request and usually calls getData again on success, and onRestart
 * refreshes the same way.
 */
package com.cytavan.dongan.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.MyOrderGiftListItemAdapter;
import com.cytavan.dongan.adapter.OrderDetailAdapter;
import com.cytavan.dongan.adapter.ShopGridLayoutAdapter;
import com.cytavan.dongan.bean.CancelSubOrderTip;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.GoodIsSelectLocal;
import com.cytavan.dongan.bean.MyInfo;
import com.cytavan.dongan.bean.OrdeGood;
import com.cytavan.dongan.bean.OrderDetail;
import com.cytavan.dongan.bean.PostPermission;
import com.cytavan.dongan.bean.ProfitInfo;
import com.cytavan.dongan.bean.TimeExtend;
import com.cytavan.dongan.dialog.CartRemindDialogFragment;
import com.cytavan.dongan.dialog.OrderCancelAllGoodsDialogFragment;
import com.cytavan.dongan.dialog.OrderCancelDialogFragment;
import com.cytavan.dongan.dialog.PayRemindDialogFragment;
import com.cytavan.dongan.dialog.SolidShopRemindDialogFragment;
import com.cytavan.dongan.event.BackHomeEvent;
import com.cytavan.dongan.event.BackHomeShopEvent;
import com.cytavan.dongan.event.Fresh;
import com.cytavan.dongan.event.GetBalanceInfoFresh;
import com.cytavan.dongan.event.OrderRefreshEvent;
import com.cytavan.dongan.fragment.PostPermissionDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.KefuUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.SpaceItemDecoration;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.InvoiceApplyPopupWindow;
import com.cytavan.dongan.view.LinearListView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情
 */
public class OrderDetailActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.order_state_iv)
    private ImageView orderStateIv;
    @ViewInject(id = R.id.order_consignee)
    private TextView mOrderConsignee;
    @ViewInject(id = R.id.order_consignee_phone)
    private TextView mOrderConsigneePhone;
    @ViewInject(id = R.id.order_address)
    private TextView mOrderAddress;
    @ViewInject(id = R.id.orde_remark)
    private TextView mOrdeRemark;
    /**
     * Goods rows of the order. initView gives this list a layout manager whose canScrollVertically
     * returns false, so the list itself never scrolls vertically.
     */
    @ViewInject(id = R.id.orde_list)
    private NoScrollRecyclerView mOrdeList;
    @ViewInject(id = R.id.orde_express_fee)
    private TextView mOrdeExpressFee;
    @ViewInject(id = R.id.total_price)
    private TextView totalPrice;
    @ViewInject(id = R.id.order_total)
    private TextView mOrderTotal;
    @ViewInject(id = R.id.order_time)
    private TextView mOrderTime;
    @ViewInject(id = R.id.order_code)
    private TextView mOrderCode;
    /**
     * pay_time_tv and cancel_time_tv are shown only when the matching flag in the order's
     * time_extend parses to 1. Both are hidden when time_extend is absent.
     */
    @ViewInject(id = R.id.pay_time_tv)
    private TextView pay_time_tv;
    @ViewInject(id = R.id.cancel_time_tv)
    private TextView cancel_time_tv;

    /**
     * Switches the page between loading, content and error states. getData shows loading before
     * each request, and its error state carries a retry listener.
     */
    @ViewInject(id = R.id.order_empty)
    private EmptyView mOrderEmpty;

    /**
     * Whole-order cancel button. It is visible only when allow_cancel is exactly the string "1",
     * and a tap asks for confirmation before cancelOrder(String) runs.
     */
    @ViewInject(click = "onClick", id = R.id.order_cancel)
    private TextView orderCacel;
    /**
     * Pay button. It is visible only for orders with shop_id <= 0 in state "10" with a positive
     * count_down, and the countdown timer rewrites its text every second.
     */
    @ViewInject(click = "onClick", id = R.id.order_pay)
    private TextView mOrderPay;
    @ViewInject(click = "onClick", id = R.id.copy)
    private TextView copy;

    /**
     * The profit row views are used only for orders with a positive shop_id. For other orders
     * profit_ll is hidden.
     */
    @ViewInject(id = R.id.profit_tv)
    private TextView profitTv;
    @ViewInject(id = R.id.coupon_ll)
    private LinearLayout couponLl;
    @ViewInject(id = R.id.coupon_price_tv)
    private TextView mCouponPriceTv;

    @ViewInject(id = R.id.origin_profit_text)
    private TextView origin_profit_text;
    @ViewInject(id = R.id.origin_profit_tv)
    private TextView origin_profit_tv;
    @ViewInject(id = R.id.profit_ll)
    private LinearLayout profit_ll;

    /**
     * Title-bar action that initView labels for customer service. A tap opens KefuUtils, the same
     * as customer_service_tv.
     */
    @ViewInject(click = "onClick", id = R.id.title_more)
    private LinearLayout titleMoreLl;
    @ViewInject(id = R.id.title_txt_more)
    private TextView txtMore;

    /**
     * Opens InvoiceApplyPopupWindow. The popup offers the invoice entry plus evaluate and
     * goods-detail entries whose state comes from the evaluate and goodsDetail fields.
     */
    @ViewInject(click = "onClick", id = R.id.apply_invoice_tv)
    private TextView apply_invoice_tv;
    @ViewInject(click = "onClick", id = R.id.query_express_tv)
    private TextView query_express_tv;
    @ViewInject(click = "onClick", id = R.id.confirm_tv)
    private TextView confirm_tv;

    @ViewInject(click = "onClick", id = R.id.order_remind)
    private TextView order_remind;
    @ViewInject(click = "onClick", id = R.id.order_delete)
    private TextView order_delete;

    /**
     * Gift rows for the order. offerLl wraps them and is hidden when the order has no gifts.
     */
    @ViewInject(id = R.id.order_gift_lv)
    private LinearListView giftLv;
    @ViewInject(id = R.id.offer_ll)
    private LinearLayout offerLl;

    @ViewInject(click = "onClick", id = R.id.customer_service_tv)
    private TextView customer_service_tv;
    @ViewInject(click = "onClick", id = R.id.add_cart_tv)
    private TextView add_cart_tv;

    @ViewInject(click = "onClick", id = R.id.change_address_tv)
    private TextView change_address_tv;

    /**
     * Heading of the suggested-goods section. initView changes its text when Utils.isShenHe()
     * returns true.
     */
    @ViewInject(id = R.id.hot_sell_tv)
    private TextView hot_sell_tv;
    @ViewInject(id = R.id.hot_rv)
    private NoScrollRecyclerView hotRv;
    /**
     * One list instance shared by hotAdapter and the grid click listener. data2View only clears
     * and refills it and never reassigns it, so position lookups in itemOnclick match what the
     * adapter was given.
     */
    private List<Good> hotList = new ArrayList<>();
    private ShopGridLayoutAdapter hotAdapter;

    /**
     * Adapter for the order's goods rows. data2View sets its type to is_pinpai and replaces its
     * items with the order goods.
     */
    private OrderDetailAdapter mAdapter;
    /**
     * Order id from the Intent extra "ID". getData sends it as OrderID. The other order-level
     * requests send mData.getOrder_id() instead.
     */
    private String order_id;
    /**
     * Starts as the Intent extra "OrderIdCrypto", and each data2View overwrites it with
     * mData.getOrder_id_type(). getData, cancelOrder, deleteOrder, addCart, remindOrder and
     * confirmOrder(String) add it as OrderIdCrypto only when it is non-empty.
     */
    private String order_id_crypto;//加密订单号
    /**
     * Null until the first successful detail response. Most click handlers return early while it
     * is null.
     */
    private OrderDetail mData;

    /**
     * From "IS_ORDER_PAY", false when absent. It decides whether back navigation can go to
     * MainActivity, and whether the pay-success dialog may appear.
     */
    private boolean is_order_pay;//是否是支付后进来的
    /**
     * From "IS_PAY_SUC". When it is true, the pay button first runs checkBeforePayment instead of
     * going straight to the cashier.
     */
    private boolean is_pay_suc;
    /**
     * Set once PayRemindDialogFragment has been shown. Later refreshes of the same screen
     * therefore do not show the dialog again.
     */
    private boolean isRemind;//是否已弹出该提示

    /**
     * Holds at most one running countdown. data2View cancels the previous timer before it may
     * start a new one, and onDestroy cancels it so no tick touches the button after the screen is
     * gone.
     */
    private CountDownTimer payCountDownTimer;

    private MyInfo myInfo;

    /**
     * Copies the launch extras into fields. getData sends order_id and order_id_crypto, so these
     * must be read before it runs, and a missing Intent leaves the flags false and the ids null.
     */
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_details);

        if (getIntent() != null) {
            is_order_pay = getIntent().getBooleanExtra("IS_ORDER_PAY", false);
            is_pay_suc = getIntent().getBooleanExtra("IS_PAY_SUC", false);
            order_id_crypto = getIntent().getStringExtra("OrderIdCrypto");
            order_id = getIntent().getStringExtra("ID");
        }
        Unicorn.initSdk();

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    /**
     * Builds both lists and sizes the bottom buttons. It ends by starting the shelf cache check
     * and the first detail request, and both requests run asynchronously.
     */
    @Override
    protected void initView() {
        mTitleName.setText("订单详情");
        txtMore.setText("联系客服");
        if (Utils.isShenHe()) {
            hot_sell_tv.setText("热卖爆款");
        }
        mAdapter = new OrderDetailAdapter(this);
        // Anonymous layout manager with vertical scrolling disabled, so the goods list does not
        // scroll on its own. The grid below uses the same override.
        LinearLayoutManager layout = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mOrdeList.setLayoutManager(layout);
        mOrdeList.setAdapter(mAdapter);

        hotAdapter = new ShopGridLayoutAdapter(this, hotList);
        // Suggested goods are laid out in two vertical staggered columns.
        StaggeredGridLayoutManager staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        hotRv.setLayoutManager(staggeredLayoutManager);
        // The 12, 10 and 5 dp spacing values are converted to pixels before they are passed. The
        // final 2 equals the grid's span count.
        hotRv.addItemDecoration(new SpaceItemDecoration(
                DensityUtils.dip2px(this, 12f),
                DensityUtils.dip2px(this, 10f),
                DensityUtils.dip2px(this, 5f),
                0, 2));
        hotRv.setAdapter(hotAdapter);

        // Gives each bottom button one third of the screen width left after subtracting 106 dp.
        // For example, on a 1080 px screen where 106 dp converts to 318 px, each button gets (1080
        // - 318) / 3 = 254 px.
        DisplayTool displayTool = new DisplayTool();
        int width = (displayTool.getwScreen() - displayTool.dip2px(106)) / 3;
        setViewWidth(width, customer_service_tv);
        setViewWidth(width, add_cart_tv);
        setViewWidth(width, change_address_tv);
        setViewWidth(width, orderCacel);
        setViewWidth(width, confirm_tv);
        setViewWidth(width, query_express_tv);
        setViewWidth(width, order_remind);
        setViewWidth(width, order_delete);

        // Refreshes the shelf-selection cache that addIsSelect reads inside data2View. The two
        // requests run in parallel, so if the detail answer arrives first, the suggested goods are
        // marked using the older cache, or left unmarked when there is none.
        startGetSelect();
        getData();
    }

    /**
     * Overwrites only the width of the view's existing LayoutParams and reapplies them. The view
     * must already have LayoutParams from inflation, or getLayoutParams returns null and the
     * assignment throws.
     */
    private void setViewWidth(int width, TextView view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * Refetches the shelf list when there is no cached copy or the cached copy is older than its
     * ttl in seconds. For example, lastTime at 10:00:00 and now 10:05:00 gives 300 s; with ttl 600
     * nothing is fetched, and an age exactly equal to ttl also counts as fresh.
     */
    private void startGetSelect() {
        GoodIsSelectLocal goodIsSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if (goodIsSelectLocal == null) {
            getIsSelectList();
        } else {
            long time = goodIsSelectLocal.getLastTime();
            long newTime = System.currentTimeMillis();
            long ageSeconds = (newTime - time) / 1000;
            long ttl = goodIsSelectLocal.getTtl();
            if (ageSeconds > ttl) {
                getIsSelectList();
            }
        }
    }

    /**
     * Posts Shop.GoodsShelves with no parameters. On success with non-null data, it stamps the
     * data with the local receipt time and stores it both in AppDataUtils and in SharedPreferences
     * as JSON. A failure flag shows the server message, and a network error only runs the default
     * handling.
     */
    private void getIsSelectList() {
        PostRequest request = OkGo.post(
                BaseUrlUtils.baseUrl("Shop.GoodsShelves"))
                .tag(this);

        request.execute(new JsonCallback<FzResponse<GoodIsSelectLocal>>() {
            @Override
            public void onSuccess(FzResponse<GoodIsSelectLocal> shelvesResponse, Call call, Response response) {
                if (shelvesResponse.flag == FzConfig.SUCCESS) {
                    GoodIsSelectLocal data = shelvesResponse.data;
                    if (data != null) {
                        // The local receipt time becomes lastTime, so the age check in
                        // startGetSelect measures from when this device received the list.
                        data.setLastTime(System.currentTimeMillis());
                        AppDataUtils.getInstance().setGoodIsSelectLocal(data);
                        Gson gson = new Gson();
                        String dataStr = gson.toJson(data);
                        // The preference key ends with the current member id, so a cache saved
                        // under one member is stored separately from another member's.
                        SharedPreferencesUtil.putStringIsSelect(OrderDetailActivity.this,
                                "GOOD_SEL_" + AppDataUtils.getInstance().getCurrentMemberId(), dataStr);
                    }
                } else {
                    MyToast.showLongToast(shelvesResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Loads the order shown on this screen. It is called from initView, onRestart, the error retry
     * and after most successful actions. Each call shows the loading state, and on success the
     * whole view is rebuilt through data2View.
     */
    protected void getData() {
        mOrderEmpty.showLoading();
        HttpParams httpParams = new HttpParams();
        httpParams.put("OrderID", order_id);
        if (!TextUtils.isEmpty(order_id_crypto)) {
            httpParams.put("OrderIdCrypto", order_id_crypto);
        }
        PostRequest request = OkGo.post(
                BaseUrlUtils.baseUrl("Order.OrderDetails"))
                .tag(this).params(httpParams);

        request.execute(new JsonCallback<FzResponse<OrderDetail>>() {
            @Override
            public void onSuccess(FzResponse<OrderDetail> orderDetailFzResponse, Call call, Response response) {
                if (orderDetailFzResponse.flag == FzConfig.SUCCESS) {
                    mData = orderDetailFzResponse.data;
                    // data2View runs before showContent, so the content layer becomes visible
                    // already filled.
                    data2View();
                    mOrderEmpty.showContent();
                } else {
                    ToastUtils.showShortToast(orderDetailFzResponse.msg);
                    // A failure flag shows the server message and an error state whose tap calls
                    // getData again. Each tap sends one new request.
                    mOrderEmpty.showError(new View.OnClickListener() {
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
                mOrderEmpty.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
            }
        });
    }

    /**
     * Wires taps on goods-row children and on whole goods rows, plus taps on the suggested-goods
     * grid. Each handler reads its row from the adapter by position.
     */
    @Override
    protected void initEvent() {
        mOrdeList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, final int position) {
                // Fetched once and final, because the confirm and cancel dialog listeners use it
                // after this method has returned.
                final OrdeGood ordeGood = mAdapter.getItem(position);
                //申请售后
                if (view.getId() == R.id.goods_btn) {
                    // The after-sale button acts only when the adapter gave it a tag. An
                    // apply_state of 1 or 2 opens the existing after-sale record; any other value
                    // starts a new request in ReturnReplySelectActivity with the row passed as
                    // DATA.
                    if (view.getTag() != null) {
                        if (1 == mAdapter.getItem(position).getApply_state() || 2 == mAdapter.getItem(position).getApply_state()) {
                            //有售后流程
                            Intent intent = new Intent(OrderDetailActivity.this, SaleDetailActivity.class);
                            intent.putExtra("RETURN_ID", mAdapter.getItem(position).getReturn_id());
                            intent.putExtra("ReturnIdCrypto", mAdapter.getItem(position).getReturn_id_crypto());
                            startActivity(intent);
                        } else {
                            //无售后流程
                            Intent intent = new Intent(OrderDetailActivity.this, ReturnReplySelectActivity.class);
                            intent.putExtra("OGID", mAdapter.getItem(position).getOg_id());
                            intent.putExtra("OgIdCrypto", mAdapter.getItem(position).getOg_id_crypto());
                            intent.putExtra("DATA", ordeGood);
                            startActivity(intent);
                            MobclickAgent.onEvent(OrderDetailActivity.this, "order_detail_apply_sale");
                        }
                    }
                }
                // The refund-success and help-fill-in children both open the same after-sale
                // record as an existing after-sale process, keyed by the row's return ids.
                if (view.getId() == R.id.refund_success_tv) {
                    Intent intent = new Intent(OrderDetailActivity.this, SaleDetailActivity.class);
                    intent.putExtra("RETURN_ID", mAdapter.getItem(position).getReturn_id());
                    intent.putExtra("ReturnIdCrypto", mAdapter.getItem(position).getReturn_id_crypto());
                    startActivity(intent);
                }
                if (view.getId() == R.id.help_fill_in_tv) {
                    Intent intent = new Intent(OrderDetailActivity.this, SaleDetailActivity.class);
                    intent.putExtra("RETURN_ID", mAdapter.getItem(position).getReturn_id());
                    intent.putExtra("ReturnIdCrypto", mAdapter.getItem(position).getReturn_id_crypto());
                    startActivity(intent);
                }

                // Confirms receipt of this single row through confirmOrder(OrdeGood), which posts
                // Order.ConfirmSubOrder with the row's ids. The analytics event is sent when the
                // dialog opens, whether or not the user confirms.
                if (view.getId() == R.id.confirm_goods) {
                    new AlertDialog.Builder(OrderDetailActivity.this)
                            .setMessage("是否确认收货？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定",

                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            confirmOrder(ordeGood);

                                        }
                                    }

                            )
                            .show();

                    MobclickAgent.onEvent(OrderDetailActivity.this, "order_detail_confirm_goods");
                }

                // The tag is cast to int, so the adapter must set an Integer here, or the cast
                // throws ClassCastException. A tag of 1 opens the after-sale record, and a missing
                // tag does nothing.
                if (view.getId() == R.id.cancel_order) {
                    if (view.getTag() != null) {
                        if (((int) view.getTag()) == 1) {//有售后
                            Intent intent = new Intent(OrderDetailActivity.this, SaleDetailActivity.class);
                            intent.putExtra("RETURN_ID", mAdapter.getItem(position).getReturn_id());
                            intent.putExtra("ReturnIdCrypto", mAdapter.getItem(position).getReturn_id_crypto());
                            startActivity(intent);
                        } else {
                            // Rows whose order_goods_type parses to 1 go straight to
                            // cancelOrderMain with Confirm 0, without a local prompt, and the
                            // server's reply decides any follow-up dialog. Other rows are
                            // confirmed locally and then cancelled through cancelOrder(OrdeGood).
                            if (Utils.string2int(ordeGood.getOrder_goods_type()) == 1) {
                                cancelOrderMain(ordeGood, 0);
                            } else {
                                new AlertDialog.Builder(OrderDetailActivity.this)
                                        .setMessage("确定取消该订单？")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确定",

                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        cancelOrder(ordeGood);
                                                    }
                                                }

                                        )
                                        .show();
                            }

                            MobclickAgent.onEvent(OrderDetailActivity.this, "order_detail_cancel_order");
                        }
                    }
                }
                // The fast-double-click guard stops a double tap from opening two evaluate
                // screens.
                if (view.getId() == R.id.evaluate_tv) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    // The tag is cast to String, so a non-String tag would throw. "evaluate" opens
                    // the add screen, "look_evaluate" opens the existing review, and any other
                    // value navigates nowhere, yet the analytics event below is still sent.
                    String evaluate_type = (String) view.getTag();
                    if (TextUtils.equals(evaluate_type, "evaluate")) {
                        // A row flagged as blacklisted is rechecked with the server in
                        // checkBlackList before the evaluate screen may open. Other rows open it
                        // directly with the row's ids, name and image.
                        if (Utils.string2int(ordeGood.getIs_in_black()) == 1) {
                            checkBlackList(ordeGood);
                        } else {
                            Intent intent = new Intent(OrderDetailActivity.this, EvaluateAddActivity.class);
                            intent.putExtra("OGID", ordeGood.getOg_id());
                            intent.putExtra("OgIdCrypto", ordeGood.getOg_id_crypto());
                            intent.putExtra("GOODSTILTE", ordeGood.getGoods_name());
                            intent.putExtra("IMGURL", ordeGood.getGoods_image());
                            startActivity(intent);
                        }

                    } else if (TextUtils.equals(evaluate_type, "look_evaluate")) {
                        Intent intent = new Intent(OrderDetailActivity.this, EvaluateDetailActivity.class);
                        intent.putExtra("EVALUATEID", ordeGood.getEvaluate_id());
                        startActivity(intent);
                    }
                    MobclickAgent.onEvent(OrderDetailActivity.this, "order_detail_evaluate");
                }
            }

            @Override
            public void onItemClick(BaseRefreshQuickAdapter adapter, View view, final int position) {
                super.onItemClick(adapter, view, position);
                OrdeGood ordeGood = mAdapter.getItem(position);
                if (ordeGood != null) {
                    // Goods that have been taken down open the removed-goods page, keyed by goods
                    // id and encrypted row id, before any can_buy or type check.
                    if (Utils.string2int(ordeGood.getGoods_removed()) == 1) {
                        Intent intent = new Intent(OrderDetailActivity.this, GoodsDetailGoldRemovedActivity.class);
                        intent.putExtra("GOODSID", ordeGood.getGoods_id());
                        intent.putExtra("OgIdCrypto", ordeGood.getOg_id_crypto());
                        startActivity(intent);
                    } else {
                        if (ordeGood.getCan_buy() == 1) {
                            // Activity types "4", "6" and "7" share the gold detail page, which
                            // receives the activity id and type.
                            if (TextUtils.equals("4", mAdapter.getItem(position).getActivity_type())//活动类型 4：积分商品
                                    || TextUtils.equals("6", mAdapter.getItem(position).getActivity_type())
                                    || TextUtils.equals("7", mAdapter.getItem(position).getActivity_type())) {
                                Intent intent = new Intent(OrderDetailActivity.this, GoodsDetailGoldActivity.class);
                                intent.putExtra("GOODSID", mAdapter.getItem(position).getGoods_id());
                                intent.putExtra("activityID", mAdapter.getItem(position).getActivity_id());
                                intent.putExtra("activity_type", mAdapter.getItem(position).getActivity_type());
                                startActivity(intent);
                            } else {
                                //赠品不跳转详情
                                if (!TextUtils.equals("99", mAdapter.getItem(position).getActivity_type())) {
                                    // Regular goods open the standard detail page with Seckill 0
                                    // and the row's activity id and type.
                                    Intent intent = new Intent(OrderDetailActivity.this, GoodsDetailActivity.class);
                                    intent.putExtra("GOODSID", mAdapter.getItem(position).getGoods_id());
                                    intent.putExtra("Seckill", 0);
                                    intent.putExtra("activityID", mAdapter.getItem(position).getActivity_id());
                                    intent.putExtra("activity_type", mAdapter.getItem(position).getActivity_type());
                                    startActivity(intent);
                                }
                            }

                        } else {
                            Intent intent = new Intent(OrderDetailActivity.this, GoodsDetailGoldActivity.class);
                            intent.putExtra("GOODSID", mAdapter.getItem(position).getGoods_id());
                            intent.putExtra("activityID", mAdapter.getItem(position).getActivity_id());
                            intent.putExtra("activity_type", mAdapter.getItem(position).getActivity_type());
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // Only type 1 taps on the suggested grid are handled. They open the goods detail and pass
        // the tapped position along with the goods id.
        hotAdapter.setiOnclickListener(new ShopGridLayoutAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position, int type) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (type == 1) {
                    GoodsDetailActivity.navigateGoodsDetailPosition(OrderDetailActivity.this, hotList.get(position).getGoods_id(), position);
                }
            }
        });
    }

    /**
     * Asks Shop.CheckBlacklist with Type "show" whether the user may still evaluate. If the user
     * is still blacklisted, the server's modal_info is shown in PostPermissionDialogFragment;
     * otherwise the evaluate screen opens for this row. Null data only hides the loading
     * indicator.
     */
    private void checkBlackList(final OrdeGood ordeGood) {
        showLoading(true);
        HttpParams params = new HttpParams();
        params.put("Type", "show");
        OkGoUtils.requestApi(this, "Shop.CheckBlacklist", params, new RequestCallback<FzResponse<PostPermission>>() {
            @Override
            public void onSuc(FzResponse<PostPermission> postPermissionFzResponse, Call call, Response response) {
                super.onSuc(postPermissionFzResponse, call, response);
                showLoading(false);
                if (postPermissionFzResponse.flag == FzConfig.SUCCESS) {
                    PostPermission data = postPermissionFzResponse.data;
                    if (data == null) {
                        return;
                    }
                    if (Utils.string2int(data.getIs_in_black()) == 1) {
                        PostPermissionDialogFragment dialogFragment = new PostPermissionDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("POST_PERMISSION", data.getModal_info());
                        dialogFragment.setArguments(bundle);
                        dialogFragment.show(getSupportFragmentManager(), "PostPermissionDialogFragment");
                    } else {
                        Intent intent = new Intent(OrderDetailActivity.this, EvaluateAddActivity.class);
                        intent.putExtra("OGID", ordeGood.getOg_id());
                        intent.putExtra("OgIdCrypto", ordeGood.getOg_id_crypto());
                        intent.putExtra("GOODSTILTE", ordeGood.getGoods_name());
                        intent.putExtra("IMGURL", ordeGood.getGoods_image());
                        startActivity(intent);
                    }
                } else {
                    MyToast.showToast(postPermissionFzResponse.msg);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                showLoading(false);
            }
        });
    }

    /**
     * Written by setEvaluate only for orders with shop_id <= 0, and read by the invoice popup and
     * its onEvaluate action. It keeps its previous value when the goods list is null or empty, or
     * when the order has a positive shop_id.
     */
    private int evaluate = 2;//底部按钮评价状态,0:可评价 1:已评价 2:不显示
    /**
     * Starts as an empty OrdeGood, so the null check in onEvaluate passes. Its fields are used
     * only when evaluate is 0 or 1.
     */
    private OrdeGood orderGoodEvaluate = new OrdeGood();//可评价订单商品
    /**
     * Written by setGoodsDetail, following the same rules as evaluate, and read by the popup and
     * onGoods. Navigation happens only when the value is 0.
     */
    private int goodsDetail = 1;//底部按钮商品详情,0:可去往商品详情 1:不显示
    private OrdeGood orderGoodDetail = new OrdeGood();//可去往商品详情订单商品

    /**
     * Marks each suggested good as selected (1) or not (0) from the cached shelf lists, changing
     * the Good objects in place before they enter hotList. With is_auto_up 1 and off_sale_ids
     * {"A"}, good A gets 0 and good B gets 1. Otherwise, with on_sale_ids {"A"}, A gets 1 and B
     * gets 0. An empty or null set gives all 1 in the first mode and all 0 in the second. Without
     * a cache the goods are left untouched.
     */
    private void addIsSelect(List<Good> goods) {
        GoodIsSelectLocal goodIsSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if (goodIsSelectLocal == null) return;
        if (goodIsSelectLocal.getIs_auto_up() == 1) {//自动上架：下架列表中的商品未选中，其余选中
            HashSet<String> off_sale_ids = goodIsSelectLocal.getOff_sale_ids();
            for (Good good : goods) {
                if (off_sale_ids == null || off_sale_ids.size() <= 0) {
                    good.setIs_select(1);
                } else {
                    if (off_sale_ids.contains(good.getGoods_basicid())) {
                        good.setIs_select(0);
                    } else {
                        good.setIs_select(1);
                    }
                }
            }

        } else {//非自动上架：上架列表中的商品选中，其余未选中
            HashSet<String> on_sale_ids = goodIsSelectLocal.getOn_sale_ids();
            for (Good good : goods) {
                if (on_sale_ids == null || on_sale_ids.size() <= 0) {
                    good.setIs_select(0);
                } else {
                    if (on_sale_ids.contains(good.getGoods_basicid())) {
                        good.setIs_select(1);
                    } else {
                        good.setIs_select(0);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the whole screen from mData and runs after every successful getData. Since it can
     * run many times on one screen, every visibility is set explicitly in both branches, and the
     * countdown and hot list are reset first.
     */
    private void data2View() {
        if (mData == null) {
            return;
        }

        // Cancels the timer from the previous refresh. Without this, two timers would write to the
        // pay button at once.
        if (payCountDownTimer != null) {
            payCountDownTimer.cancel();
            payCountDownTimer = null;
        }

        // From here on, order-level requests send the encrypted id from the server's response, not
        // the one from the Intent.
        order_id_crypto = mData.getOrder_id_type();

        List<Good> goodList = mData.getSuggest_goods();
        // hotList is cleared even when the new list is empty, so suggestions from an earlier
        // response do not remain.
        hotList.clear();
        if (goodList != null && goodList.size() > 0) {
            addIsSelect(goodList);
            hotList.addAll(goodList);
        }
        hotAdapter.notifyDataSetChanged();

        // An order with a positive shop_id gets type 0 and the profit row. Any other order gets
        // type 1 and the popup flags, remind, pay and state-dependent buttons.
        int is_pinpai = 1;
        if (mData.getShop_id() > 0) {
            is_pinpai = 0;
        } else {
            is_pinpai = 1;
        }

        mAdapter.setType(is_pinpai);
        mAdapter.replaceAll(mData.getOrder_goods());

        // Only type 1 orders recompute evaluate and goodsDetail. For type 0 orders the popup uses
        // whatever values the fields already held.
        if (is_pinpai == 1) {
            setEvaluate(mData.getOrder_goods());
            setGoodsDetail(mData.getOrder_goods());

            profit_ll.setVisibility(View.GONE);
        } else {
            ProfitInfo profitInfo = mData.getProfit_info();
            if (profitInfo != null) {
                profit_ll.setVisibility(View.VISIBLE);
                // When show_origin parses to 1, the original profit is shown next to the current
                // one with its label. Otherwise both original-profit views are hidden.
                if (Utils.string2int(profitInfo.getShow_origin()) == 1) {
                    profitTv.setText("利润：¥" + profitInfo.getProfit_money() + "(" + profitInfo.getProfit_tip());
                    origin_profit_tv.setVisibility(View.VISIBLE);
                    origin_profit_tv.setText("¥" + profitInfo.getOrigin_profit_money());
                    // The strike-through flag is OR-ed into the existing paint flags, so other
                    // flags stay set, and repeating it on later refreshes changes nothing.
                    origin_profit_tv.setPaintFlags(origin_profit_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                    origin_profit_text.setVisibility(View.VISIBLE);
                } else {
                    profitTv.setText("利润：¥" + profitInfo.getProfit_money());
                    origin_profit_tv.setVisibility(View.GONE);
                    origin_profit_text.setVisibility(View.GONE);
                }
            } else {
                profit_ll.setVisibility(View.GONE);
            }
        }

        if (mData.getGift_list() != null && mData.getGift_list().size() > 0) {
            offerLl.setVisibility(View.VISIBLE);
            giftLv.setAdapter(new MyOrderGiftListItemAdapter(this, mData.getGift_list()));
        } else {
            offerLl.setVisibility(View.GONE);
        }

        // Each bottom button follows its own server flag. Customer service and re-buy show when
        // the string parses to 1, change address when the int is 1, and cancel only when
        // allow_cancel equals "1".
        if (Utils.string2int(mData.getCustomer_service()) == 1) {
            customer_service_tv.setVisibility(View.VISIBLE);
        } else {
            customer_service_tv.setVisibility(View.GONE);
        }

        if (Utils.string2int(mData.getShow_add_cart()) == 1) {
            add_cart_tv.setVisibility(View.VISIBLE);
        } else {
            add_cart_tv.setVisibility(View.GONE);
        }

        // The invoice button is hidden only when show_invoice parses to 0, so any other value,
        // including 2, shows it. onClick then chooses its label from whether the value is 1.
        if (Utils.string2int(mData.getShow_invoice()) == 0) {
            apply_invoice_tv.setVisibility(View.GONE);
        } else {
            apply_invoice_tv.setVisibility(View.VISIBLE);
        }

        if (mData.getChange_address() == 1) {
            change_address_tv.setVisibility(View.VISIBLE);
        } else {
            change_address_tv.setVisibility(View.GONE);
        }

        if (TextUtils.equals("1", mData.getAllow_cancel())) {
            orderCacel.setVisibility(View.VISIBLE);
        } else {
            orderCacel.setVisibility(View.GONE);
        }

        // Confirm-receipt and express-query buttons each appear only when their int flag is
        // exactly 1.
        if (mData.getAllow_confirm() == 1) {
            confirm_tv.setVisibility(View.VISIBLE);
        } else {
            confirm_tv.setVisibility(View.GONE);
        }

        if (mData.getShow_express() == 1) {
            query_express_tv.setVisibility(View.VISIBLE);
        } else {
            query_express_tv.setVisibility(View.GONE);
        }

        // For type 1 orders, the remind-delivery button appears only in order state "20".
        if (is_pinpai == 1) {
            if ("20".equals(mData.getOrder_state())) {//待发货提醒发货
                order_remind.setVisibility(View.VISIBLE);
            } else {
                order_remind.setVisibility(View.GONE);
            }

            if ("0".equals(mData.getOrder_state())) {//交易关闭
                order_delete.setVisibility(View.GONE);
            } else {
                order_delete.setVisibility(View.GONE);
            }

            // Starts the pay countdown only in state "10" with count_down above zero. count_down
            // is taken as seconds, turned into milliseconds, and ticks every 1000 ms.
            if ("10".equals(mData.getOrder_state()) && mData.getCount_down() > 0) {//未付款时，展示去支付
                mOrderPay.setVisibility(View.VISIBLE);

                //待付款
                payCountDownTimer = new CountDownTimer(mData.getCount_down() * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Splits the remaining time into hours, minutes and seconds, then shows
                        // one second less. For 3,661,000 ms: hour 1, minute 1, second 1 - 1 = 0,
                        // shown as "01:01:00".
                        long hour = (millisUntilFinished) / (60 * 60 * 1000);
                        long minute = (millisUntilFinished - hour * 60 * 60 * 1000) / (60 * 1000);
                        long second = (millisUntilFinished - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000 - 1;
                        // Borrows when the reduced second goes negative. For 3,600,500 ms: hour 1,
                        // minute 0, second -1, so minute becomes -1, which borrows an hour and
                        // gives "00:59:59". Borrowing below zero hours clamps to "00:00:00".
                        if (second < 0) {
                            minute -= 1;
                            if (minute < 0) {
                                hour -= 1;
                                minute = 59;
                                second = 59;
                                if (hour < 0) {
                                    hour = 0;
                                    minute = 0;
                                    second = 0;
                                }
                            } else {
                                second = 59;
                            }
                        }
                        // Each part is zero-padded to two digits, so 5 minutes is shown as "05".
                        String str_hour = String.format("%02d", hour);
                        String str_minute = String.format("%02d", minute);
                        String str_second = String.format("%02d", second);

                        mOrderPay.setText("去支付 " + str_hour + ":" + str_minute + ":" + str_second);
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends, the pay button is only hidden. The order is not
                        // reloaded until the next getData.
                        mOrderPay.setVisibility(View.GONE);
                    }
                }.start();
            } else {
                mOrderPay.setVisibility(View.GONE);
            }

        } else {
            // Orders with a positive shop_id never show pay, remind or delete here, whatever their
            // state.
            mOrderPay.setVisibility(View.GONE);
            order_remind.setVisibility(View.GONE);
            order_delete.setVisibility(View.GONE);
        }

        // The state icon is chosen for states "10", "20", "30", "40" and "0". Any other state
        // keeps whatever image the view already had.
        if ("10".equals(mData.getOrder_state())) {
            orderStateIv.setImageResource(R.drawable.order_detail_daizhifu);
        } else if ("20".equals(mData.getOrder_state())) {
            orderStateIv.setImageResource(R.drawable.order_detail_daifahuo);
        } else if ("30".equals(mData.getOrder_state())) {
            orderStateIv.setImageResource(R.drawable.order_detail_daishouhuo);
        } else if ("40".equals(mData.getOrder_state())) {
            orderStateIv.setImageResource(R.drawable.order_detail_success);
        } else if ("0".equals(mData.getOrder_state())) {
            orderStateIv.setImageResource(R.drawable.order_detail_close);
        }

        mOrderConsignee.setText("收货人：" + mData.getFull_name());
        mOrderConsigneePhone.setText(mData.getUser_phone());
        mOrderAddress.setText("收货地址：" + mData.getUser_area() + mData.getUser_address());
        mOrdeRemark.setText("留言：" + mData.getOrder_remark());
        mOrdeExpressFee.setText("¥" + mData.getFreight());

        // Activity type "4" shows both goods total and paid total as points instead of yuan.
        if (TextUtils.equals("4", mData.getActivity_type())) {//活动类型 4：积分商品
            totalPrice.setText(mData.getGoods_total() + "积分");
        } else {
            totalPrice.setText("¥" + mData.getGoods_total());
        }

        if (TextUtils.equals("4", mData.getActivity_type())) {//活动类型 4：积分商品
            mOrderTotal.setText("实付：" + mData.getOrder_total() + "积分");
        } else {
            mOrderTotal.setText("实付：¥" + mData.getOrder_total());
        }

        // The coupon row is hidden when coupon_money is empty, "0" or "0.00". Any other string is
        // shown with a leading minus sign.
        if (TextUtils.isEmpty(mData.getCoupon_money()) || TextUtils.equals("0", mData.getCoupon_money()) || TextUtils.equals("0.00", mData.getCoupon_money())) {
            couponLl.setVisibility(View.GONE);
        } else {
            couponLl.setVisibility(View.VISIBLE);
            mCouponPriceTv.setText("-¥" + mData.getCoupon_money());
        }

        mOrderCode.setText("订单编号：" + mData.getOrder_code());
        mOrderTime.setText("下单时间：" + mData.getMeng_add_time());
        // The pay and cancel times follow their own show flags inside time_extend, and both are
        // hidden when time_extend is null.
        TimeExtend timeExtend = mData.getTime_extend();
        if (timeExtend != null) {
            if (Utils.string2int(timeExtend.getPay_time_show()) == 1) {
                pay_time_tv.setVisibility(View.VISIBLE);
                pay_time_tv.setText("支付时间：" + timeExtend.getPay_time());
            } else {
                pay_time_tv.setVisibility(View.GONE);
            }
            if (Utils.string2int(timeExtend.getCancel_time_show()) == 1) {
                cancel_time_tv.setVisibility(View.VISIBLE);
                cancel_time_tv.setText("取消时间：" + timeExtend.getCancel_time());
            } else {
                cancel_time_tv.setVisibility(View.GONE);
            }
        } else {
            pay_time_tv.setVisibility(View.GONE);
            cancel_time_tv.setVisibility(View.GONE);
        }

        // Posted to the view's queue, so the check runs after the current UI pass. The dialog
        // appears only when the screen was opened after payment, Config.PAY_SUCCESS_TIPS is
        // non-empty, pay_time parses to a positive number and the dialog has not been shown yet.
        // mData is read when the Runnable runs, not when it is posted.
        mTitleName.post(new Runnable() {
            @Override
            public void run() {
                if (is_order_pay
                        && !TextUtils.isEmpty(Config.PAY_SUCCESS_TIPS)
                        && Utils.string2Long(mData.getPay_time()) > 0
                        && !isRemind) {

                    isRemind = true;

                    PayRemindDialogFragment remindDialogFragment = new PayRemindDialogFragment();
                    remindDialogFragment.show(getSupportFragmentManager(), "PayRemindDialogFragment");
                }
            }
        });

    }

    /**
     * Picks the good the popup's evaluate entry points at, in two passes. The first good with
     * upload state 1 that is not blacklisted gives evaluate 0; otherwise the first good with state
     * 2 gives evaluate 1; otherwise evaluate becomes 2. For example, with goods [state 1
     * blacklisted, state 2], the first is skipped and the second gives 1.
     */
    private void setEvaluate(List<OrdeGood> ordeGoods) {
        if (ordeGoods != null) {
            if (ordeGoods.size() > 0) {
                for (OrdeGood ordeGood : ordeGoods) {
                    if (Utils.string2int(ordeGood.getEvaluate_upload_state()) == 1) {
                        if (Utils.string2int(ordeGood.getIs_in_black()) == 1) {
                            continue;
                        }
                        evaluate = 0;
                        orderGoodEvaluate = ordeGood;
                        return;
                    }
                }

                for (OrdeGood ordeGood : ordeGoods) {
                    if (Utils.string2int(ordeGood.getEvaluate_upload_state()) == 2) {
                        evaluate = 1;
                        orderGoodEvaluate = ordeGood;
                        return;
                    }
                }

                evaluate = 2;
            }
        }
    }

    /**
     * Points the popup's goods entry at the first good whose activity_type is not "99", setting
     * goodsDetail 0. If every good is "99", it becomes 1. A null or empty list changes nothing.
     */
    private void setGoodsDetail(List<OrdeGood> ordeGoods) {
        if (ordeGoods != null) {
            if (ordeGoods.size() > 0) {
                for (OrdeGood ordeGood : ordeGoods) {
                    if (!TextUtils.equals("99", ordeGood.getActivity_type())) {//99表示赠品
                        goodsDetail = 0;
                        orderGoodDetail = ordeGood;
                        return;
                    }
                }

                goodsDetail = 1;
            }
        }
    }

    /**
     * After a payment, back_type 1 or 2 posts BackHomeEvent or BackHomeShopEvent, starts
     * MainActivity and closes this screen. Any other back_type, missing data or a normal entry
     * just finishes.
     */
    @Override
    public void onBackPressed() {
        if (is_order_pay) {//如果是支付后进来的，按返回键需要返回首页
            if (mData != null) {
                if (mData.getBack_type() == 1) {//1 首页
                    EventBus.getDefault().post(new BackHomeEvent());
                    Intent intent = new Intent(OrderDetailActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if (mData.getBack_type() == 2) {//2 店铺
                    EventBus.getDefault().post(new BackHomeShopEvent());
                    Intent intent = new Intent(OrderDetailActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the taps declared with click = "onClick". Branches that need the order return while
     * mData is null, and several use the fast-double-click guard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_more:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                new KefuUtils(this).init();
                break;
            case R.id.apply_invoice_tv:
                if (mData == null) {
                    return;
                }

                // The label is "订单开票" when show_invoice is 1 and "开票详情" otherwise. The close
                // callback makes the same check to open either the apply screen with the order
                // code or the invoice detail with the invoice id.
                String tips = "";
                if (Utils.string2int(mData.getShow_invoice()) == 1) {
                    tips = "订单开票";
                } else {
                    tips = "开票详情";
                }

                InvoiceApplyPopupWindow invoiceApplyPopupWindow = new InvoiceApplyPopupWindow(OrderDetailActivity.this, tips, evaluate, goodsDetail);
                invoiceApplyPopupWindow.setICloseInterface(new InvoiceApplyPopupWindow.ICloseInterface() {
                    @Override
                    public void onClose() {
                        if (Utils.string2int(mData.getShow_invoice()) == 1) {

                            Intent intent = new Intent(OrderDetailActivity.this, InvoiceApplyActivity.class);
                            intent.putExtra("OrderCode", mData.getOrder_code());
                            startActivity(intent);

                        } else {

                            Intent intent = new Intent(OrderDetailActivity.this, InvoiceDetailActivity.class);
                            intent.putExtra("InvoiceId", mData.getInvoice_id());
                            startActivity(intent);

                        }
                    }

                    @Override
                    public void onEvaluate() {
                        // The evaluate entry opens the add screen when evaluate is 0 and the
                        // existing review when it is 1. At 2 it does nothing.
                        if (orderGoodEvaluate != null) {
                            if (evaluate == 0) {
                                Intent intent = new Intent(OrderDetailActivity.this, EvaluateAddActivity.class);
                                intent.putExtra("OGID", orderGoodEvaluate.getOg_id());
                                intent.putExtra("OgIdCrypto", orderGoodEvaluate.getOg_id_crypto());
                                intent.putExtra("GOODSTILTE", orderGoodEvaluate.getGoods_name());
                                intent.putExtra("IMGURL", orderGoodEvaluate.getGoods_image());
                                startActivity(intent);

                            } else if (evaluate == 1) {
                                Intent intent = new Intent(OrderDetailActivity.this, EvaluateDetailActivity.class);
                                intent.putExtra("EVALUATEID", orderGoodEvaluate.getEvaluate_id());
                                startActivity(intent);
                            }

                        }
                    }

                    @Override
                    public void onGoods() {
                        // The goods entry repeats the routing of a goods-row tap for
                        // orderGoodDetail, and acts only when goodsDetail is 0.
                        if (orderGoodDetail != null) {
                            if (goodsDetail == 0) {
                                if (Utils.string2int(orderGoodDetail.getGoods_removed()) == 1) {
                                    Intent intent = new Intent(OrderDetailActivity.this, GoodsDetailGoldRemovedActivity.class);
                                    intent.putExtra("GOODSID", orderGoodDetail.getGoods_id());
                                    intent.putExtra("OgIdCrypto", orderGoodDetail.getOg_id_crypto());
                                    startActivity(intent);
                                } else {
                                    if (orderGoodDetail.getCan_buy() == 1) {
                                        if (TextUtils.equals("4", orderGoodDetail.getActivity_type())//活动类型 4：积分商品
                                                || TextUtils.equals("6", orderGoodDetail.getActivity_type())
                                                || TextUtils.equals("7", orderGoodDetail.getActivity_type())) {
                                            Intent intent = new Intent(OrderDetailActivity.this, GoodsDetailGoldActivity.class);
                                            intent.putExtra("GOODSID", orderGoodDetail.getGoods_id());
                                            intent.putExtra("activityID", orderGoodDetail.getActivity_id());
                                            intent.putExtra("activity_type", orderGoodDetail.getActivity_type());
                                            startActivity(intent);
                                        } else {
                                            //赠品不跳转详情
                                            if (!TextUtils.equals("99", orderGoodDetail.getActivity_type())) {
                                                Intent intent = new Intent(OrderDetailActivity.this, GoodsDetailActivity.class);
                                                intent.putExtra("GOODSID", orderGoodDetail.getGoods_id());
                                                intent.putExtra("Seckill", 0);
                                                intent.putExtra("activityID", orderGoodDetail.getActivity_id());
                                                intent.putExtra("activity_type", orderGoodDetail.getActivity_type());
                                                startActivity(intent);
                                            }
                                        }
                                    } else {
                                        Intent intent = new Intent(OrderDetailActivity.this, GoodsDetailGoldActivity.class);
                                        intent.putExtra("GOODSID", orderGoodDetail.getGoods_id());
                                        intent.putExtra("activityID", orderGoodDetail.getActivity_id());
                                        intent.putExtra("activity_type", orderGoodDetail.getActivity_type());
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                });
                // The popup is placed 5 dp right and above the button. Each of the two entries
                // that is active (evaluate not 2, goodsDetail not 1) raises it 32 dp more: 72, 104
                // or 136 dp.
                if (invoiceApplyPopupWindow.isShowing()) {
                    invoiceApplyPopupWindow.dismiss();
                } else {
                    if (evaluate == 2 && goodsDetail == 1) {
                        invoiceApplyPopupWindow.showAsDropDown(apply_invoice_tv,
                                new DisplayTool().dip2px(5), -new DisplayTool().dip2px(72));
                    } else if (evaluate != 2 && goodsDetail != 1) {
                        invoiceApplyPopupWindow.showAsDropDown(apply_invoice_tv,
                                new DisplayTool().dip2px(5), -new DisplayTool().dip2px(136));
                    } else {
                        invoiceApplyPopupWindow.showAsDropDown(apply_invoice_tv,
                                new DisplayTool().dip2px(5), -new DisplayTool().dip2px(104));
                    }
                }
                break;
            case R.id.query_express_tv:
                if (mData == null) {
                    return;
                }

                //跳转物流详情
                Intent intent = new Intent(this, ExpressDetailActivity.class);
                intent.putExtra("OrderID", mData.getOrder_id());
                intent.putExtra("OrderIdCrypto", mData.getOrder_id_type());
                startActivity(intent);

                MobclickAgent.onEvent(this, "order_detail_express_query");
                break;
            case R.id.confirm_tv://确定收货
                if (mData == null) {
                    return;
                }

                new AlertDialog.Builder(this)
                        .setMessage("是否确认收货？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Whole-order confirm uses confirmOrder(String), which
                                        // posts Order.ConfirmOrder. The row button instead uses
                                        // the OrdeGood overload.
                                        confirmOrder(mData.getOrder_id());
                                    }
                                }
                        )
                        .show();
                break;
            case R.id.order_remind://待发货提醒发货
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                if (mData == null) {
                    return;
                }
                remindOrder(mData.getOrder_id());
                break;
            case R.id.order_pay:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (null == mData) {
                    return;
                }
                // After a reported successful payment, the server is asked first through
                // checkBeforePayment. Otherwise the cashier opens directly.
                if (is_pay_suc) {
                    checkBeforePayment();
                    return;
                }
                toPay();
                break;
            case R.id.copy:
                if (mData == null) {
                    return;
                }

                // The order code is copied through the application-wide clipboard service as plain
                // text labelled "text".
                ClipboardManager cm = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", mData.getOrder_code());
                cm.setPrimaryClip(mClipData);
                ToastUtils.showShortToast("订单号已复制到粘贴板");
                break;
            case R.id.customer_service_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                new KefuUtils(this).init();
                break;
            case R.id.add_cart_tv: {//再次购买
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (mData == null) {
                    return;
                }
                // Re-buy adds the goods of the whole order to the cart through addCart.
                addCart(mData.getOrder_id());
            }
            break;
            case R.id.order_cancel://取消订单
                if (mData == null) {
                    return;
                }

                new AlertDialog.Builder(this)
                        .setMessage("确定取消该订单？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The whole-order cancel uses cancelOrder(String), unlike
                                        // the row button, which uses the OrdeGood overload.
                                        cancelOrder(mData.getOrder_id());
                                    }
                                }
                        )
                        .show();
                break;
            case R.id.order_delete://删除订单
                if (mData == null) {
                    return;
                }

                new AlertDialog.Builder(this)
                        .setMessage("订单删除后将不能恢复,是否确认删除？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteOrder(mData.getOrder_id());
                                    }
                                }
                        )
                        .show();

                break;
            case R.id.change_address_tv:
                if (mData == null) {
                    return;
                }

                //跳转更换地址
                Intent changeAddressIntent = new Intent(this, SelectAddressActivity.class);
                changeAddressIntent.putExtra("IS_CHANGE", 1);
                changeAddressIntent.putExtra("OrderID", mData.getOrder_id());
                changeAddressIntent.putExtra("OrderIdCrypto", mData.getOrder_id_type());
                startActivity(changeAddressIntent);

                break;
        }
    }

    /**
     * Posts Order.CancelOrder and always shows the server message. On success it posts Fresh and
     * GetBalanceInfoFresh so other screens can reload, and then reloads this one.
     */
    private void cancelOrder(String order_id) {
        showLoading(true, getString(R.string.tips_committing));
        HttpParams httpParams = new HttpParams();
        httpParams.put("OrderID", order_id);
        if (!TextUtils.isEmpty(order_id_crypto)) {
            httpParams.put("OrderIdCrypto", order_id_crypto);
        }
        PostRequest request = OkGo.post(
                BaseUrlUtils.baseUrl("Order.CancelOrder"))
                .tag(this).params(httpParams);

        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                showLoading(false, getString(R.string.tips_committing));
                ToastUtils.showShortToast(stringFzResponse.msg);
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    EventBus.getDefault().post(new Fresh());
                    EventBus.getDefault().post(new GetBalanceInfoFresh());
                    getData();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false, getString(R.string.tips_committing));
            }
        });
    }

    /**
     * Posts Order.DeleteOrder. On success it posts OrderRefreshEvent and Fresh and closes the
     * screen, without reloading, since the order no longer exists to show.
     */
    private void deleteOrder(String order_id) {
        showLoading(true, getString(R.string.tips_committing));
        HttpParams httpParams = new HttpParams();
        httpParams.put("OrderID", order_id);
        if (!TextUtils.isEmpty(order_id_crypto)) {
            httpParams.put("OrderIdCrypto", order_id_crypto);
        }
        PostRequest request = OkGo.post(
                BaseUrlUtils.baseUrl("Order.DeleteOrder"))
                .tag(this).params(httpParams);

        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                showLoading(false, getString(R.string.tips_committing));
                ToastUtils.showShortToast(stringFzResponse.msg);
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    EventBus.getDefault().post(new OrderRefreshEvent());
                    EventBus.getDefault().post(new Fresh());
                    finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false, getString(R.string.tips_committing));
            }
        });
    }

    /**
     * Confirms one row by its OgID and sends OgIdCrypto only when non-empty. On success it reloads
     * the order but posts no EventBus events, unlike the whole-order confirm.
     */
    private void confirmOrder(OrdeGood ordeGood) {
        showLoading(true, getString(R.string.tips_committing));
        HttpParams httpParams = new HttpParams();
        httpParams.put("OgID", ordeGood.getOg_id());
        if (!TextUtils.isEmpty(ordeGood.getOg_id_crypto())) {
            httpParams.put("OgIdCrypto", ordeGood.getOg_id_crypto());
        }
        PostRequest request = OkGo.post(
                BaseUrlUtils.baseUrl("Order.ConfirmSubOrder"))
                .tag(this).params(httpParams);

        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                showLoading(false, getString(R.string.tips_committing));
                ToastUtils.showShortToast(stringFzResponse.msg);
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    getData();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false, getString(R.string.tips_committing));
            }
        });
    }

    /**
     * Posts MultiCart.AddCartByOrder. On success, a dialog shows the server message with a button
     * to open CartNewActivity; a failure flag shows the message as a long toast.
     */
    private void addCart(String orde_id) {
        showLoading(true, getString(R.string.tips_committing));
        HttpParams params = new HttpParams();
        params.put("OrderID", orde_id);
        if (!TextUtils.isEmpty(order_id_crypto)) {
            params.put("OrderIdCrypto", order_id_crypto);
        }
        PostRequest request = OkGo.post(
                BaseUrlUtils.baseUrl("MultiCart.AddCartByOrder"))
                .tag(this).params(params);

        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                showLoading(false, getString(R.string.tips_committing));

                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    new AlertDialog.Builder(OrderDetailActivity.this)
                            .setMessage(stringFzResponse.msg)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("查看购物车",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(CartNewActivity.class, false);
                                        }
                                    }
                            )
                            .show();
                } else {
                    MyToast.showLongToast(stringFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false, getString(R.string.tips_committing));
            }
        });
    }

    /**
     * Posts Order.CheckBeforePayment with the order's pay code. A success flag goes to the
     * cashier, and a failure flag only shows the message. A network error still opens the cashier.
     */
    private void checkBeforePayment() {
        showLoading(true);
        HttpParams params = new HttpParams();
        params.put("PayCode", mData.getPay_code());
        PostRequest request = OkGo.post(
                BaseUrlUtils.baseUrl("Order.CheckBeforePayment"))
                .tag(this)
                .params(params);
        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                showLoading(false);
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    toPay();
                } else {
                    MyToast.showLongToast(stringFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
                toPay();
            }
        });
    }

    /**
     * Opens the cashier with pay type PAYTYPE_ORDER. onActivityResult here only passes results to
     * the superclass.
     */
    private void toPay() {
        OrderPayActivity.navigateCashierOrderDetail(OrderDetailActivity.this, OrderPayActivity.PAYTYPE_ORDER,
                mData.getPay_code(), mData.getOrder_total(), false, true, mData.getActivity_type());
    }

    /**
     * Posts Order.RemindDelivery and shows the server message whatever the flag. The order is not
     * reloaded.
     */
    private void remindOrder(String orderId) {
        showLoading(true, getString(R.string.tips_committing));
        HttpParams httpParams = new HttpParams();
        httpParams.put("OrderID", orderId);
        if (!TextUtils.isEmpty(order_id_crypto)) {
            httpParams.put("OrderIdCrypto", order_id_crypto);
        }
        PostRequest request = OkGo.post(
                BaseUrlUtils.baseUrl("Order.RemindDelivery"))
                .tag(this).params(httpParams);

        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                showLoading(false, getString(R.string.tips_committing));
                ToastUtils.showShortToast(stringFzResponse.msg);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false, getString(R.string.tips_committing));
            }
        });
    }

    /**
     * Posts Order.ConfirmOrder for the whole order. On success it posts Fresh and reloads.
     */
    private void confirmOrder(String order_id) {
        showLoading(true, getString(R.string.tips_committing));
        HttpParams httpParams = new HttpParams();
        httpParams.put("OrderID", order_id);
        if (!TextUtils.isEmpty(order_id_crypto)) {
            httpParams.put("OrderIdCrypto", order_id_crypto);
        }
        PostRequest request = OkGo.post(
                BaseUrlUtils.baseUrl("Order.ConfirmOrder"))
                .tag(this).params(httpParams);

        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                showLoading(false, getString(R.string.tips_committing));
                ToastUtils.showShortToast(stringFzResponse.msg);
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    EventBus.getDefault().post(new Fresh());

                    getData();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false, getString(R.string.tips_committing));
            }
        });
    }

    /**
     * Cancels one row through AfterSale.CancelSubOrder without a Confirm parameter. It handles
     * success and flag 463 itself; any other flag only shows the server message.
     */
    private void cancelOrder(OrdeGood ordeGood) {
        showLoading(true, getString(R.string.tips_committing));
        HttpParams httpParams = new HttpParams();
        httpParams.put("OgID", ordeGood.getOg_id());
        if (!TextUtils.isEmpty(ordeGood.getOg_id_crypto())) {
            httpParams.put("OgIdCrypto", ordeGood.getOg_id_crypto());
        }
        PostRequest request = OkGo.post(
                BaseUrlUtils.baseUrl("AfterSale.CancelSubOrder"))
                .tag(this).params(httpParams);

        request.execute(new JsonCallback<FzResponse<CancelSubOrderTip>>() {
            @Override
            public void onSuccess(FzResponse<CancelSubOrderTip> cancelResponse, Call call, Response response) {
                showLoading(false, getString(R.string.tips_committing));

                if (cancelResponse.flag == FzConfig.SUCCESS) {//成功
                    MyToast.showLongToast(cancelResponse.msg);
                    EventBus.getDefault().post(new GetBalanceInfoFresh());
                    getData();
                } else if (cancelResponse.flag == 463) {
                    CancelSubOrderTip cancelSubOrderTip = cancelResponse.data;
                    if (cancelSubOrderTip == null) return;
                    if (Utils.string2int(cancelSubOrderTip.getStatus()) == 2) {
                        OrderCancelAllGoodsDialogFragment dialogFragment = new OrderCancelAllGoodsDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", cancelSubOrderTip);
                        dialogFragment.setArguments(bundle);
                        dialogFragment.setICloseListener(new OrderCancelAllGoodsDialogFragment.ICloseListener() {
                            @Override
                            public void close(String ogIdCryptos) {
                                batchCancelSubOrder(null, ogIdCryptos);
                            }
                        });
                        dialogFragment.show(getSupportFragmentManager(), "OrderCancelAllGoodsDialogFragment");
                    } else {
                        SolidShopRemindDialogFragment solidShopRemindDialogFragment = new SolidShopRemindDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("MSG", cancelSubOrderTip.getTip());
                        solidShopRemindDialogFragment.setArguments(bundle);
                        solidShopRemindDialogFragment.show(getSupportFragmentManager(), "SolidShopRemindDialogFragment");
                    }
                } else {
                    MyToast.showLongToast(cancelResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false, getString(R.string.tips_committing));
            }
        });
    }

    /**
     * Cancels one row and supports server-driven follow-ups. For example, a first call with
     * Confirm 0 may return 462; if the user agrees in CartRemindDialogFragment, this method runs
     * again with Confirm 1. Flag 461 offers a batch cancel of the returned ids, and 463 is handled
     * as in cancelOrder(OrdeGood).
     */
    private void cancelOrderMain(final OrdeGood ordeGood, int confirm) {
        showLoading(true, getString(R.string.tips_committing));
        HttpParams httpParams = new HttpParams();
        httpParams.put("OgID", ordeGood.getOg_id());
        httpParams.put("Confirm", confirm);
        if (!TextUtils.isEmpty(ordeGood.getOg_id_crypto())) {
            httpParams.put("OgIdCrypto", ordeGood.getOg_id_crypto());
        }
        PostRequest request = OkGo.post(
                BaseUrlUtils.baseUrl("AfterSale.CancelSubOrder"))
                .tag(this).params(httpParams);

        request.execute(new JsonCallback<FzResponse<CancelSubOrderTip>>() {
            @Override
            public void onSuccess(FzResponse<CancelSubOrderTip> cancelResponse, Call call, Response response) {
                showLoading(false, getString(R.string.tips_committing));

                if (cancelResponse.flag == FzConfig.SUCCESS) {//成功
                    MyToast.showLongToast(cancelResponse.msg);
                    EventBus.getDefault().post(new GetBalanceInfoFresh());
                    getData();
                } else if (cancelResponse.flag == 461) {
                    OrderCancelDialogFragment orderCancelDialogFragment = new OrderCancelDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("OG_ID", ordeGood.getOg_id());
                    bundle.putString("OgIdCrypto", ordeGood.getOg_id_crypto());
                    orderCancelDialogFragment.setArguments(bundle);
                    orderCancelDialogFragment.setICloseListener(new OrderCancelDialogFragment.ICloseListener() {
                        @Override
                        public void close(int confirm, String ogIds, String ogIdCryptos) {
                            // Only a close with confirm 1 goes on to the batch cancel. Any other
                            // value leaves the order as it is.
                            if (confirm == 1) {
                                batchCancelSubOrder(ogIds, ogIdCryptos);
                            }
                        }
                    });
                    orderCancelDialogFragment.show(getSupportFragmentManager(), "OrderCancelDialogFragment");
                } else if (cancelResponse.flag == 462) {
                    CartRemindDialogFragment cartRemindDialogFragment = new CartRemindDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("MSG", cancelResponse.msg);
                    cartRemindDialogFragment.setArguments(bundle);
                    cartRemindDialogFragment.setICloseListener(new CartRemindDialogFragment.ICloseListener() {
                        @Override
                        public void close(int confirm) {
                            if (confirm == 1) {
                                cancelOrderMain(ordeGood, 1);
                            }
                        }
                    });
                    cartRemindDialogFragment.show(getSupportFragmentManager(), "CartRemindDialogFragment");
                } else if (cancelResponse.flag == 463) {
                    CancelSubOrderTip cancelSubOrderTip = cancelResponse.data;
                    if (cancelSubOrderTip == null) return;
                    if (Utils.string2int(cancelSubOrderTip.getStatus()) == 2) {
                        OrderCancelAllGoodsDialogFragment dialogFragment = new OrderCancelAllGoodsDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", cancelSubOrderTip);
                        dialogFragment.setArguments(bundle);
                        dialogFragment.setICloseListener(new OrderCancelAllGoodsDialogFragment.ICloseListener() {
                            @Override
                            public void close(String ogIdCryptos) {
                                batchCancelSubOrder(null, ogIdCryptos);
                            }
                        });
                        dialogFragment.show(getSupportFragmentManager(), "OrderCancelAllGoodsDialogFragment");
                    } else {
                        SolidShopRemindDialogFragment solidShopRemindDialogFragment = new SolidShopRemindDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("MSG", cancelSubOrderTip.getTip());
                        solidShopRemindDialogFragment.setArguments(bundle);
                        solidShopRemindDialogFragment.show(getSupportFragmentManager(), "SolidShopRemindDialogFragment");
                    }
                } else {
                    MyToast.showLongToast(cancelResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false, getString(R.string.tips_committing));
            }
        });
    }

    /**
     * Posts AfterSale.BatchCancelSubOrder with comma-joined or null id lists as built by the
     * dialogs. On success it posts GetBalanceInfoFresh and reloads, and it always shows the server
     * message.
     */
    private void batchCancelSubOrder(String ogIds, String ogIdCryptos) {
        showLoading(true, getString(R.string.tips_committing));
        PostRequest request = OkGo.post(
                BaseUrlUtils.baseUrl("AfterSale.BatchCancelSubOrder"))
                .tag(this)
                .params("OgIDs", ogIds)
                .params("OgIdCryptos", ogIdCryptos);

        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                showLoading(false, getString(R.string.tips_committing));
                ToastUtils.showShortToast(stringFzResponse.msg);
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    EventBus.getDefault().post(new GetBalanceInfoFresh());
                    getData();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false, getString(R.string.tips_committing));
            }
        });
    }

    /**
     * Stops the countdown and cancels every pending request that was tagged with this activity.
     * Their callbacks then no longer touch views of a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payCountDownTimer != null) {
            payCountDownTimer.cancel();
            payCountDownTimer = null;
        }
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Reloads on return from another screen, such as the cashier, after-sale or address change, so
     * states and buttons reflect changes made there.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause pair page-start and page-end analytics calls under the class's
        // simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
