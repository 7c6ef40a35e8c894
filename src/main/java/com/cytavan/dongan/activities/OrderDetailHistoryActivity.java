/*
 * Shows one historical order and lets the user act on it: pay, cancel, delete, confirm receipt,
 * remind delivery, change the address, track shipping, add the order to the cart, handle invoices,
 * evaluate items and start after-sale steps for single items. fzOnCreate reads the order id and
 * flags from the Intent. initView builds both lists and starts loading, and getData fetches
 * Order.HistoryOrderDetail into mData, which data2View then draws. Most actions post a request
 * and, on success, call getData again so the page redraws from fresh server data; onRestart also
 * reloads after the user returns from another screen. A cached goods-shelf list decides which
 * suggested goods are marked selectable, and onDestroy cancels the requests tagged with this
 * activity.
 */
package com.cytavan.dongan.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.cytavan.dongan.adapter.OrderDetailHistoryAdapter;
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

public class OrderDetailHistoryActivity extends YzActivity{

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.order_state_iv)
    private ImageView orderStateIv;
    @ViewInject(id = R.id.orde_list)
    private NoScrollRecyclerView mOrdeList;
    @ViewInject(id = R.id.order_empty)
    private EmptyView mOrderEmpty;
    @ViewInject(id = R.id.order_consignee)
    private TextView mOrderConsignee;
    @ViewInject(id = R.id.order_consignee_phone)
    private TextView mOrderConsigneePhone;
    @ViewInject(id = R.id.orde_express_fee)
    private TextView mOrdeExpressFee;
    @ViewInject(id = R.id.order_total)
    private TextView mOrderTotal;
    @ViewInject(id = R.id.order_address)
    private TextView mOrderAddress;
    @ViewInject(id = R.id.orde_remark)
    private TextView mOrdeRemark;
    @ViewInject(id = R.id.order_code)
    private TextView mOrderCode;
    @ViewInject(id = R.id.order_time)
    private TextView mOrderTime;
    /**
     * Whole-order cancel button. Its tap goes through a confirmation dialog to
     * cancelOrder(String). Per-item cancel buttons in the goods list go through initEvent instead.
     */
    @ViewInject(click = "onClick", id = R.id.order_cancel)
    private TextView mOrderCancel;
    @ViewInject(click = "onClick", id = R.id.order_pay)
    private TextView mOrderPay;
    @ViewInject(id = R.id.coupon_ll)
    private LinearLayout couponLl;
    @ViewInject(id = R.id.coupon_price_tv)
    private TextView mCouponPriceTv;
    /**
     * Set the first time the pay-success reminder is shown. Later calls to getData in this same
     * activity, such as from onRestart, then skip the dialog.
     */
    private boolean isRemind;
    @ViewInject(click = "onClick", id = R.id.order_delete)
    private TextView order_delete;
    @ViewInject(click = "onClick", id = R.id.order_remind)
    private TextView order_remind;
    @ViewInject(click = "onClick", id = R.id.title_more)
    private LinearLayout titleMoreLl;
    @ViewInject(id = R.id.title_txt_more)
    private TextView txtMore;
    @ViewInject(id = R.id.hot_rv)
    private NoScrollRecyclerView hotRv;
    /**
     * Adapter and backing list for the suggested-goods grid. data2View clears and refills hotList
     * in place, and the grid click listener reads hotList by position. The list object must
     * therefore stay the one the adapter was built with.
     */
    private ShopGridLayoutAdapter hotAdapter;
    private List<Good> hotList = new ArrayList<>();
    /**
     * True when the screen was opened with the IS_ORDER_PAY extra. It enables the pay-success
     * reminder in data2View and the back_type routing in onBackPressed.
     */
    private boolean is_order_pay;
    @ViewInject(click = "onClick", id = R.id.change_address_tv)
    private TextView change_address_tv;
    @ViewInject(click = "onClick", id = R.id.confirm_tv)
    private TextView confirm_tv;
    @ViewInject(click = "onClick", id = R.id.customer_service_tv)
    private TextView customer_service_tv;
    @ViewInject(click = "onClick", id = R.id.query_express_tv)
    private TextView query_express_tv;
    @ViewInject(click = "onClick", id = R.id.apply_invoice_tv)
    private TextView apply_invoice_tv;
    @ViewInject(click = "onClick", id = R.id.add_cart_tv)
    private TextView add_cart_tv;
    @ViewInject(id = R.id.profit_ll)
    private LinearLayout profit_ll;
    @ViewInject(id = R.id.profit_tv)
    private TextView profitTv;
    @ViewInject(id = R.id.origin_profit_tv)
    private TextView origin_profit_tv;
    @ViewInject(id = R.id.origin_profit_text)
    private TextView origin_profit_text;
    /**
     * The item that setEvaluate picked for the invoice popup's evaluate action. It starts as an
     * empty OrdeGood, so the null check in onEvaluate does not fail before any data has loaded.
     */
    private OrdeGood orderGoodEvaluate = new OrdeGood();
    /**
     * Written only by setEvaluate, which data2View calls only for self-run orders. For shop orders
     * it keeps its earlier value, which starts at 2. The value also chooses the popup's vertical
     * offset in onClick.
     */
    private int evaluate = 2; //0 有未评价;1 已评价;不能评价隐藏
    private OrdeGood orderGoodDetail = new OrdeGood();
    /**
     * Written only by setGoodsDetail: 0 when some item has an activity type other than "99",
     * otherwise 1. Like evaluate, it keeps its earlier value for shop orders and also drives the
     * popup offset.
     */
    private int goodsDetail = 1; //0 有可购买商品
    @ViewInject(id = R.id.hot_sell_tv)
    private TextView hot_sell_tv;
    @ViewInject(id = R.id.offer_ll)
    private LinearLayout offerLl;
    @ViewInject(id = R.id.order_gift_lv)
    private LinearListView giftLv;
    @ViewInject(id = R.id.total_price)
    private TextView totalPrice;
    @ViewInject(id = R.id.pay_time_tv)
    private TextView pay_time_tv;
    @ViewInject(click = "onClick", id = R.id.copy)
    private TextView copy;
    @ViewInject(id = R.id.cancel_time_tv)
    private TextView cancel_time_tv;
    /**
     * From the IS_PAY_SUC extra. When true, the pay button first runs checkBeforePayment against
     * the server. When false, it goes straight to toPay.
     */
    private boolean is_pay_suc;
    /**
     * Starts as the OrderIdCrypto extra and is replaced in data2View by the order_id_type the
     * server returns. The order-level requests add it as OrderIdCrypto only when it is non-empty.
     */
    private String order_id_crypto;

    private MyInfo myInfo;
    /**
     * The ID extra, sent as OrderID each time getData loads the detail. Actions after loading use
     * mData.getOrder_id() instead.
     */
    private String order_id;


    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        // The layout is set first so that the status-bar padding call below can find title_fl.
        setContentView(R.layout.activity_order_details_history);

        // Missing extras fall back to false for both flags and to null for both ids. A null ID is
        // still put as OrderID in getData.
        if (getIntent() != null) {
            is_order_pay = getIntent().getBooleanExtra("IS_ORDER_PAY", false);
            is_pay_suc = getIntent().getBooleanExtra("IS_PAY_SUC", false);
            order_id_crypto = getIntent().getStringExtra("OrderIdCrypto");
            order_id = getIntent().getStringExtra("ID");
        }

        Unicorn.initSdk();

        //将布局上移到状态栏以下(防覆盖)
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }



    @Override
    protected void initView() {
        // The title text and the "more" label are set in code, not in the layout; the label reads
        // "contact customer service".
        mTitleName.setText("订单详情");
        txtMore.setText("联系客服");

        // When Utils.isShenHe() returns true, the suggested-goods heading gets different text.
        // Otherwise the layout's own heading stays.
        if(Utils.isShenHe()){
            hot_sell_tv.setText("热卖爆款");
        }

        // The adapter is created before any data exists. data2View later sets its shop/self-run
        // type and replaces its rows on each load.
        mAdapter = new OrderDetailHistoryAdapter(this);
        // Returning false stops this list from scrolling its rows itself, so vertical drags are
        // left to the enclosing layout. The grid below uses the same override.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        mOrdeList.setLayoutManager(linearLayoutManager);
        mOrdeList.setAdapter(mAdapter);

        hotAdapter = new ShopGridLayoutAdapter(this,hotList);
        // Suggested goods are shown in a two-column vertical staggered grid.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL){
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        hotRv.setLayoutManager(layoutManager);
        // The spacing values 12, 10 and 5 are converted from dp to pixels for the current screen.
        // The trailing 2 equals the grid's span count.
        hotRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(this,12),DensityUtils.dip2px(this,10),DensityUtils.dip2px(this,5),0,2));
        hotRv.setAdapter(hotAdapter);

        DisplayTool tool = new DisplayTool();
        // Three action buttons share the screen width minus 106 dp. For example, on a
        // 1080-pixel-wide screen where dip2px(106) returns 318, each button gets (1080 - 318) / 3
        // = 254 pixels. Integer division drops any remainder.
        int width = (tool.getwScreen() - tool.dip2px(106))/3;
        setViewWidth(width,customer_service_tv);
        setViewWidth(width,add_cart_tv);
        setViewWidth(width,change_address_tv);
        setViewWidth(width,mOrderCancel);
        setViewWidth(width,confirm_tv);
        setViewWidth(width,query_express_tv);
        setViewWidth(width,order_remind);
        setViewWidth(width,order_delete);

        // startGetSelect runs before getData, but both are asynchronous. addIsSelect therefore
        // uses whatever shelf cache exists when the order detail arrives, which may be the older
        // cache if the refresh has not finished.
        startGetSelect();

        getData();
    }

    /**
     * Changes only the width of the view's existing LayoutParams and reapplies them. The params
     * must already exist, as they do for views inflated from the layout.
     */
    private void setViewWidth(int width,TextView tv){
        ViewGroup.LayoutParams lp = tv.getLayoutParams();
        lp.width = width;
        tv.setLayoutParams(lp);
    }

    /**
     * Decides whether the goods-shelf cache must be fetched again. With no cache at all it fetches
     * at once. Otherwise it compares the cache age in seconds with the cache's own ttl.
     */
    private void startGetSelect(){
        GoodIsSelectLocal isSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if(isSelectLocal == null){
            getIsSelectList();
        }else{
            long lastTime = isSelectLocal.getLastTime();
            long ttl = isSelectLocal.getTtl();
            // Age is taken in whole seconds by integer division. With ttl 60, an age of 60,999 ms
            // counts as 60 s and keeps the cache, while 61,000 ms counts as 61 s and triggers a
            // new fetch. A ttl of 0 refetches once at least one full second has passed.
            if((System.currentTimeMillis() - lastTime)/1000 > ttl){
                getIsSelectList();
            }
        }
    }

    /**
     * Fetches Shop.GoodsShelves and stores the result both in AppDataUtils memory and in
     * SharedPreferences. The request is tagged with this activity, so onDestroy cancels it.
     */
    private void getIsSelectList(){
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Shop.GoodsShelves"))
                .tag(this);
        postRequest.execute(new JsonCallback<FzResponse<GoodIsSelectLocal>>() {
            @Override
            public void onSuccess(FzResponse<GoodIsSelectLocal> shelvesResponse, Call call, Response response) {
                if (shelvesResponse.flag == FzConfig.SUCCESS) {
                    GoodIsSelectLocal good = shelvesResponse.data;
                    if(good != null){
                        // lastTime is stamped on arrival, so the ttl check in startGetSelect
                        // counts from the moment this response was received.
                        good.setLastTime(System.currentTimeMillis());
                        AppDataUtils.getInstance().setGoodIsSelectLocal(good);
                        String json = new Gson().toJson(good);
                        // The stored JSON is keyed by the current member id. Each member therefore
                        // keeps a separate cached shelf list.
                        SharedPreferencesUtil.putStringIsSelect(OrderDetailHistoryActivity.this,"GOOD_SEL_" + AppDataUtils.getInstance().getCurrentMemberId(),json);
                    }
                }else{
                    // A non-success flag shows the server message and leaves the old cache as it
                    // was. Network errors only get the base JsonCallback handling.
                    MyToast.showLongToast(shelvesResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    // 获取订单详情信息
    private OrderDetail mData;
    private OrderDetailHistoryAdapter mAdapter;

    /**
     * Loads the order detail and swaps the empty view between loading, content and error states.
     * It runs from initView, from onRestart and after each successful action, so every call
     * redraws the whole page from the server's current data.
     */
    protected void getData() {
        mOrderEmpty.showLoading();
        HttpParams params = new HttpParams();
        params.put("OrderID", order_id);
        if(!TextUtils.isEmpty(order_id_crypto)){
            // On the first load this value comes from the Intent. After any load it is the
            // server's order_id_type, set in data2View.
            params.put("OrderIdCrypto", order_id_crypto);
        }

        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Order.HistoryOrderDetail"))
                .tag(this)
                .params(params);
        postRequest.execute(new JsonCallback<FzResponse<OrderDetail>>() {
            @Override
            public void onSuccess(FzResponse<OrderDetail> orderDetailFzResponse, Call call, Response response) {
                if (orderDetailFzResponse.flag == FzConfig.SUCCESS) {
                    // showContent runs even when data is null. In that case data2View returns at
                    // once and the views keep their earlier contents.
                    mData = orderDetailFzResponse.data;
                    data2View();

                    mOrderEmpty.showContent();
                } else {
                    ToastUtils.showShortToast(orderDetailFzResponse.msg);
                    // Both a failed flag and a network error show a retry state whose tap calls
                    // getData again. A failed flag also shows the server message in a toast.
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

    @Override
    protected void initEvent() {

        // Handles button taps inside each order-goods row. Each branch is a separate if on the
        // tapped view's id, so at most one matches. Every branch reads the row at the given
        // position from mAdapter.
        mOrdeList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, int position) {
                final OrdeGood orderGood = mAdapter.getItem(position);
                // A goods button with a tag opens after-sale by apply state. Apply states other
                // than 1 and 2 open ReturnReplySelectActivity with the sub-order ids and the row
                // itself. States 1 and 2 open SaleDetailActivity for the existing return. Untagged
                // buttons are ignored.
                if (view.getId() == R.id.goods_btn && view.getTag() != null) {
                    if (1 != mAdapter.getItem(position).getApply_state()
                            && 2 != mAdapter.getItem(position).getApply_state()) {
                        final Intent intent = new Intent(OrderDetailHistoryActivity.this, ReturnReplySelectActivity.class);
                        intent.putExtra("OGID", mAdapter.getItem(position).getOg_id());
                        intent.putExtra("OgIdCrypto", mAdapter.getItem(position).getOg_id_crypto());
                        intent.putExtra("DATA", orderGood);
                        startActivity(intent);
                        MobclickAgent.onEvent(OrderDetailHistoryActivity.this,"order_detail_apply_sale");
                    } else {
                        final Intent intent = new Intent(OrderDetailHistoryActivity.this, SaleDetailActivity.class);
                        intent.putExtra("RETURN_ID", mAdapter.getItem(position).getReturn_id());
                        intent.putExtra("ReturnIdCrypto", mAdapter.getItem(position).getReturn_id_crypto());
                        startActivity(intent);
                    }
                }

                // Viewing the refund result and the fill-in-for-me action both open the same
                // SaleDetailActivity for the row's return id.
                if (view.getId() == R.id.refund_success_tv) {
                    //查看退款原因
                    final Intent intent = new Intent(OrderDetailHistoryActivity.this, SaleDetailActivity.class);
                    intent.putExtra("RETURN_ID", mAdapter.getItem(position).getReturn_id());
                    intent.putExtra("ReturnIdCrypto", mAdapter.getItem(position).getReturn_id_crypto());
                    startActivity(intent);
                }

                if (view.getId() == R.id.help_fill_in_tv) {
                    //帮填单
                    final Intent intent = new Intent(OrderDetailHistoryActivity.this, SaleDetailActivity.class);
                    intent.putExtra("RETURN_ID", mAdapter.getItem(position).getReturn_id());
                    intent.putExtra("ReturnIdCrypto", mAdapter.getItem(position).getReturn_id_crypto());
                    startActivity(intent);
                }

                // Per-item confirm receipt. Once the user agrees, confirmOrder(OrdeGood) posts
                // Order.ConfirmSubOrder for this sub-order only. The analytics event is sent when
                // the dialog opens, whatever the user then chooses.
                if (view.getId() == R.id.confirm_goods) {
                    //确认收货
                    new AlertDialog.Builder(OrderDetailHistoryActivity.this)
                            .setMessage("是否确认收货？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmOrder(orderGood);
                                }
                            }).show();
                    MobclickAgent.onEvent(OrderDetailHistoryActivity.this,"order_detail_confirm_goods");
                }

                // The tag must be an Integer here, because the cast would throw for any other
                // type. Tag 1 turns the button into after-sale progress. Any other value makes it
                // a cancel action.
                if (view.getId() == R.id.cancel_order && view.getTag() != null) {
                    if ((Integer) view.getTag() == 1) {
                        //查看售后进度
                        final Intent intent = new Intent(OrderDetailHistoryActivity.this, SaleDetailActivity.class);
                        intent.putExtra("RETURN_ID", mAdapter.getItem(position).getReturn_id());
                        intent.putExtra("ReturnIdCrypto", mAdapter.getItem(position).getReturn_id_crypto());
                        startActivity(intent);
                    } else {
                        // Items with order_goods_type 1 go straight to cancelOrderMain with
                        // Confirm 0 and no local dialog, and the server's reply flag then picks
                        // which dialog appears. Other items get a local yes/no dialog and then
                        // cancelOrder(OrdeGood).
                        if(Utils.string2int(orderGood.getOrder_goods_type()) == 1){
                            cancelOrderMain(orderGood,0);
                        }else{
                            new AlertDialog.Builder(OrderDetailHistoryActivity.this)
                                    .setMessage("确定取消该订单？")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            cancelOrder(orderGood);
                                        }
                                    }).show();
                        }
                        MobclickAgent.onEvent(OrderDetailHistoryActivity.this,"order_detail_cancel_order");
                    }
                }

                // The tag is a String that picks the action. "evaluate" opens the add-evaluation
                // screen, "look_evaluate" opens the existing evaluation, and any other value does
                // nothing except send the analytics event.
                if (view.getId() == R.id.evaluate_tv) {
                    if(ClickUtils.isFastDoubleClick()){
                        return;
                    }
                    String evaluateType = (String) view.getTag();
                    if(TextUtils.equals(evaluateType,"evaluate")){
                        // If the row already says the user is blacklisted, checkBlackList asks the
                        // server again. The server may have cleared the flag, in which case the
                        // evaluate screen still opens.
                        if(Utils.string2int(orderGood.getIs_in_black()) == 1){
                            checkBlackList(orderGood);
                        }else{
                            Intent intent = new Intent(OrderDetailHistoryActivity.this, EvaluateAddActivity.class);
                            intent.putExtra("OGID", orderGood.getOg_id());
                            intent.putExtra("OgIdCrypto", orderGood.getOg_id_crypto());
                            intent.putExtra("GOODSTILTE",orderGood.getGoods_name());
                            intent.putExtra("IMGURL",orderGood.getGoods_image());
                            startActivity(intent);
                        }
                    }else if(TextUtils.equals(evaluateType,"look_evaluate")){
                        Intent intent = new Intent(OrderDetailHistoryActivity.this, EvaluateDetailActivity.class);
                        intent.putExtra("EVALUATEID",orderGood.getEvaluate_id());
                        startActivity(intent);
                    }
                    MobclickAgent.onEvent(OrderDetailHistoryActivity.this,"order_detail_evaluate");
                }
            }

            // A row tap routes by goods state. Removed goods open GoodsDetailGoldRemovedActivity.
            // Buyable goods with activity type "4", "6" or "7" open GoodsDetailGoldActivity, type
            // "99" does nothing, and other types open GoodsDetailActivity with Seckill 0. Goods
            // that cannot be bought open GoodsDetailGoldActivity. onGoods in onClick repeats this
            // routing, so keep the two in step when changing it.
            @Override
            public void onItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                OrdeGood orderGood = mAdapter.getItem(position);
                if(orderGood != null){
                    if(Utils.string2int(orderGood.getGoods_removed()) == 1){
                        Intent intent = new Intent(OrderDetailHistoryActivity.this, GoodsDetailGoldRemovedActivity.class);
                        intent.putExtra("GOODSID",orderGood.getGoods_id());
                        intent.putExtra("OgIdCrypto",orderGood.getOg_id_crypto());
                        startActivity(intent);
                    }else{
                        if(orderGood.getCan_buy() == 1){
                            if(TextUtils.equals("4",mAdapter.getItem(position).getActivity_type()) || TextUtils.equals("6",mAdapter.getItem(position).getActivity_type()) || TextUtils.equals("7",mAdapter.getItem(position).getActivity_type())){
                                Intent intent = new Intent(OrderDetailHistoryActivity.this, GoodsDetailGoldActivity.class);
                                intent.putExtra("GOODSID",mAdapter.getItem(position).getGoods_id());
                                intent.putExtra("activityID",mAdapter.getItem(position).getActivity_id());
                                intent.putExtra("activity_type",mAdapter.getItem(position).getActivity_type());
                                startActivity(intent);
                            }else if(TextUtils.equals("99", mAdapter.getItem(position).getActivity_type()) ){
                                return;
                            }else{
                                Intent intent = new Intent(OrderDetailHistoryActivity.this, GoodsDetailActivity.class);
                                intent.putExtra("GOODSID",mAdapter.getItem(position).getGoods_id());
                                intent.putExtra("Seckill",0);
                                intent.putExtra("activityID",mAdapter.getItem(position).getActivity_id());
                                intent.putExtra("activity_type",mAdapter.getItem(position).getActivity_type());
                                startActivity(intent);
                            }
                        }else{
                            Intent intent = new Intent(OrderDetailHistoryActivity.this, GoodsDetailGoldActivity.class);
                            intent.putExtra("GOODSID",mAdapter.getItem(position).getGoods_id());
                            intent.putExtra("activityID",mAdapter.getItem(position).getActivity_id());
                            intent.putExtra("activity_type",mAdapter.getItem(position).getActivity_type());
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // Only Type 1 taps are handled; they open goods detail by the id at that position in
        // hotList. The double-click guard drops rapid repeat taps.
        hotAdapter.setiOnclickListener(new ShopGridLayoutAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position, int Type) {
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                if(Type == 1){
                    //好物推荐
                    GoodsDetailActivity.navigateGoodsDetailPosition(OrderDetailHistoryActivity.this,hotList.get(position).getGoods_id(),position);
                }

            }
        });

    }

    /**
     * Asks Shop.CheckBlacklist with Type "show" whether evaluating is allowed. If the reply still
     * marks the user as blacklisted, it shows PostPermissionDialogFragment with the server's modal
     * info. Otherwise it opens EvaluateAddActivity for this item. Loading is hidden first in every
     * outcome, including null data and network failure.
     */
    private void checkBlackList(final OrdeGood orderGood){
        showLoading(true);

        HttpParams params = new HttpParams();
        params.put("Type","show");

        OkGoUtils.requestApi(this, "Shop.CheckBlacklist", params, new RequestCallback<FzResponse<PostPermission>>() {
            @Override
            public void onSuc(FzResponse<PostPermission> permissionResponse, Call call, Response response) {
                super.onSuc(permissionResponse, call, response);
                showLoading(false);
                if (permissionResponse.flag == FzConfig.SUCCESS) {
                    PostPermission permission = permissionResponse.data;
                    if(permission == null){
                        return;
                    }
                    if(Utils.string2int(permission.getIs_in_black()) == 1){
                        PostPermissionDialogFragment permissionDialogFragment = new PostPermissionDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("POST_PERMISSION",permission.getModal_info());
                        permissionDialogFragment.setArguments(bundle);
                        permissionDialogFragment.show(getSupportFragmentManager(),"PostPermissionDialogFragment");

                    }else{
                        Intent intent = new Intent(OrderDetailHistoryActivity.this, EvaluateAddActivity.class);
                        intent.putExtra("OGID", orderGood.getOg_id());
                        intent.putExtra("OgIdCrypto", orderGood.getOg_id_crypto());
                        intent.putExtra("GOODSTILTE",orderGood.getGoods_name());
                        intent.putExtra("IMGURL",orderGood.getGoods_image());
                        startActivity(intent);
                    }
                }else{
                    MyToast.showToast(permissionResponse.msg);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception exception) {
                super.onFail(call, response, exception);
                showLoading(false);
            }
        });
    }

    /**
     * Marks each suggested good as selectable (1) or not (0) from the cached shelf data. With no
     * cache the goods are left as they arrived. Example: in auto mode with off_sale_ids {"B"},
     * goods A and B get 1 and 0. In partial mode with on_sale_ids {"B"}, they get 0 and 1.
     */
    private void addIsSelect(List<Good> lists){
        GoodIsSelectLocal isSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if(isSelectLocal != null){
            if(isSelectLocal.getIs_auto_up() == 1){//全量自动上下架
                HashSet<String> off_sale_ids = isSelectLocal.getOff_sale_ids();
                for (Good good: lists) {
                    // In auto mode an empty or missing off-sale set means every good is
                    // selectable. In the partial branch below, an empty or missing on-sale set
                    // means none is.
                    if(off_sale_ids == null || off_sale_ids.size() <= 0){
                       good.setIs_select(1);
                    }else{
                        if(off_sale_ids.contains(good.getGoods_basicid())){
                            good.setIs_select(0);
                        }else{
                            good.setIs_select(1);
                        }
                    }
                }
            }else{//部分上架
                HashSet<String> on_sale_ids = isSelectLocal.getOn_sale_ids();
                for (Good good: lists) {
                    if(on_sale_ids == null || on_sale_ids.size() <= 0){
                        good.setIs_select(0);
                    }else{
                        if(on_sale_ids.contains(good.getGoods_basicid())){
                            good.setIs_select(1);
                        }else{
                            good.setIs_select(0);
                        }
                    }
                }
            }
        }
    }


    /**
     * Draws the whole page from mData and works out the invoice-popup state. It returns at once
     * when mData is null, leaving every view as it was.
     */
    private void data2View() {
        if(mData == null){
            return;
        }

        // From here on, every order-level request sends the server's value instead of the one from
        // the Intent.
        order_id_crypto = mData.getOrder_id_type();

        List<Good> hotLists = mData.getSuggest_goods();
        // The list is cleared even when the new order has no suggestions, so goods from an earlier
        // load do not stay visible.
        hotList.clear();
        if (hotLists != null && hotLists.size() > 0) {
            addIsSelect(hotLists);
            hotList.addAll(hotLists);
        }
        hotAdapter.notifyDataSetChanged();

        int type = 0;
        // Any positive shop_id makes type 0 (shop order). Zero or negative makes type 1
        // (self-run). The type is set on the adapter before the rows are replaced.
        if(mData.getShop_id() > 0){//实体店
            type = 0;
        }else{//自营
            type = 1;
        }
        mAdapter.setType(type);
        mAdapter.replaceAll(mData.getOrder_goods());

        if(type == 1){//自营
            // Only self-run orders recompute the evaluate and goods-detail state that the invoice
            // popup uses, and they always hide the profit row.
            setEvaluate(mData.getOrder_goods());
            setGoodsDetail(mData.getOrder_goods());
            profit_ll.setVisibility(View.GONE);
        }else{
            ProfitInfo profitInfo = mData.getProfit_info();
            if(profitInfo != null){
                profit_ll.setVisibility(View.VISIBLE);

                // When show_origin parses to 1, the profit line adds the server's tip and a
                // struck-through original profit with its label. Otherwise only the current profit
                // is shown and both original-profit views are hidden.
                if(Utils.string2int(profitInfo.getShow_origin()) == 1){//有加价
                    profitTv.setText("利润：¥" + profitInfo.getProfit_money()+ "(" + profitInfo.getProfit_tip());
                    origin_profit_tv.setVisibility(View.VISIBLE);
                    origin_profit_tv.setText("¥" + profitInfo.getOrigin_profit_money());
                    origin_profit_tv.setPaintFlags(origin_profit_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    origin_profit_text.setVisibility(View.VISIBLE);
                }else{//无加价
                    profitTv.setText("利润：¥" + profitInfo.getProfit_money());
                    origin_profit_tv.setVisibility(View.GONE);
                    origin_profit_text.setVisibility(View.GONE);
                }

            }else{
                profit_ll.setVisibility(View.GONE);
            }
        }

        // The gift section is shown only when the list has at least one entry. Each load builds a
        // new adapter for it.
        if(mData.getGift_list() != null && mData.getGift_list().size() > 0){
            offerLl.setVisibility(View.VISIBLE);
            giftLv.setAdapter(new MyOrderGiftListItemAdapter(this,mData.getGift_list()));
        }else{
            offerLl.setVisibility(View.GONE);
        }

        // Order states "10", "20", "30", "40" and "0" each map to a status image. Any other state
        // leaves the image from the layout or from the last load.
        if("10".equals(mData.getOrder_state())) {
            orderStateIv.setImageResource(R.drawable.order_detail_daizhifu);
        } else if("20".equals(mData.getOrder_state())) {
            orderStateIv.setImageResource(R.drawable.order_detail_daifahuo);
        } else if("30".equals(mData.getOrder_state())) {
            orderStateIv.setImageResource(R.drawable.order_detail_daishouhuo);
        } else if("40".equals(mData.getOrder_state())) {
            orderStateIv.setImageResource(R.drawable.order_detail_success);
        } else if("0".equals(mData.getOrder_state())) {
            orderStateIv.setImageResource(R.drawable.order_detail_close);
        }

        mOrderConsignee.setText("收货人：" + mData.getFull_name());
        mOrderConsigneePhone.setText(mData.getUser_phone());
        mOrderAddress.setText("收货地址：" + mData.getUser_area() + mData.getUser_address());

        // An empty remark still shows the label, so the row never appears blank.
        if(TextUtils.isEmpty(mData.getOrder_remark())){
            mOrdeRemark.setText("留言：");
        }else{
            mOrdeRemark.setText("留言：" + mData.getOrder_remark());
        }

        mOrdeExpressFee.setText("¥" + mData.getFreight());
        // Activity type "4" shows both the goods total and the amount paid in points ("积分"). Every
        // other type uses a yuan sign.
        if(TextUtils.equals("4",mData.getActivity_type())){
            totalPrice.setText(mData.getGoods_total() + "积分");
        }else{
            totalPrice.setText("¥" + mData.getGoods_total());
        }

        if(TextUtils.equals("4",mData.getActivity_type())){
            mOrderTotal.setText("实付：" + mData.getOrder_total() + "积分");
        }else{
            mOrderTotal.setText("实付：¥" + mData.getOrder_total());
        }

        // The coupon row is hidden when the amount is empty, "0" or "0.00", matched as exact
        // strings. Any other string shows it with a minus sign.
        if (TextUtils.isEmpty(mData.getCoupon_money()) || TextUtils.equals("0", mData.getCoupon_money())|| TextUtils.equals("0.00", mData.getCoupon_money())) {
            couponLl.setVisibility(View.GONE);
        } else {
            couponLl.setVisibility(View.VISIBLE);
            mCouponPriceTv.setText("-¥" + mData.getCoupon_money());
        }
        mOrderCode.setText("订单编号：" + mData.getOrder_code());
        mOrderTime.setText("下单时间：" + mData.getMeng_add_time());

        // Pay time and cancel time each appear only when their show flag parses to 1. Without
        // time_extend, both are hidden.
        TimeExtend timeExtend = mData.getTime_extend();
        if(timeExtend != null){
            if(Utils.string2int(timeExtend.getPay_time_show()) == 1){
                pay_time_tv.setVisibility(View.VISIBLE);
                pay_time_tv.setText("支付时间：" + timeExtend.getPay_time());
            }else{
                pay_time_tv.setVisibility(View.GONE);
            }
            if(Utils.string2int(timeExtend.getCancel_time_show()) == 1){
                cancel_time_tv.setVisibility(View.VISIBLE);
                cancel_time_tv.setText("取消时间：" + timeExtend.getCancel_time());
            }else{
                cancel_time_tv.setVisibility(View.GONE);
            }
        }else{
            pay_time_tv.setVisibility(View.GONE);
            cancel_time_tv.setVisibility(View.GONE);
        }


        // Posting to the title view runs the reminder check after the current main-thread work, so
        // the dialog opens once the page content has been set.
        mTitleName.post(new Runnable() {
            @Override
            public void run() {
                if(is_order_pay){
                    boolean showRemind = false;

                    // The reminder shows only when Config.PAY_SUCCESS_TIPS is non-empty, the
                    // order's pay_time parses to a number above 0, and it has not been shown yet
                    // in this activity.
                    if (!TextUtils.isEmpty(Config.PAY_SUCCESS_TIPS) && Utils.string2Long(mData.getPay_time()) > 0 && !isRemind) {
                        showRemind = true;
                    }

                    if (showRemind) {
                        isRemind = true;

                        new PayRemindDialogFragment().show(getSupportFragmentManager(), "PayRemindDialogFragment");
                    }
                }
            }
        });
    }

    /**
     * Picks the item for the popup's evaluate action in two passes. Pass one takes the first item
     * with upload state 1 whose user is not blacklisted and sets evaluate to 0. Pass two takes the
     * first item with state 2 and sets 1. Otherwise evaluate is 2. Example: states [2,
     * 1-blacklisted, 1] give 0 with the third item, and [2, 1-blacklisted] give 1 with the first.
     * An empty or null list returns early and changes nothing.
     */
    private void setEvaluate(List<OrdeGood> ordeGoods){
        if(ordeGoods == null || ordeGoods.size() <= 0){
            return;
        }
        for (int i = 0; i < ordeGoods.size(); i++) {
            OrdeGood ordeGood = ordeGoods.get(i);
            if(Utils.string2int(ordeGood.getEvaluate_upload_state()) == 1){
                if(Utils.string2int(ordeGood.getIs_in_black()) == 1){
                    continue;
                }
                evaluate = 0;
                orderGoodEvaluate = ordeGood;
                return;
            }else if(Utils.string2int(ordeGood.getEvaluate_upload_state()) == 2){

            }
        }

        for (int i = 0; i < ordeGoods.size(); i++) {
            OrdeGood ordeGood = ordeGoods.get(i);
            if(Utils.string2int(ordeGood.getEvaluate_upload_state()) == 1){
                continue;
            }else if(Utils.string2int(ordeGood.getEvaluate_upload_state()) == 2){
                evaluate = 1;
                orderGoodEvaluate = ordeGood;
                return;
            }
        }

        evaluate = 2;

    }

    /**
     * Takes the first item whose activity type is not "99" as the popup's goods target and sets
     * goodsDetail to 0. If every item is "99", it sets 1. An empty or null list returns early and
     * keeps the earlier values.
     */
    private void setGoodsDetail(List<OrdeGood> ordeGoods){
        if(ordeGoods == null || ordeGoods.size() <= 0){
            return;
        }
        for (int i = 0; i < ordeGoods.size(); i++) {
            OrdeGood ordeGood = ordeGoods.get(i);
            if(!TextUtils.equals("99", ordeGood.getActivity_type())){
                goodsDetail = 0;
                orderGoodDetail = ordeGood;
                return;
            }
        }

        goodsDetail = 1;
    }

    @Override
    public void onBackPressed() {
        // Back routing applies only when opened from payment and after the detail has loaded.
        // back_type 1 posts BackHomeEvent and back_type 2 posts BackHomeShopEvent; both then open
        // MainActivity and finish. Any other value, or no data, just finishes.
        if(is_order_pay){
            if(mData != null){
                if (mData.getBack_type() == 1) {
                    EventBus.getDefault().post(new BackHomeEvent());
                    startActivity(new Intent(OrderDetailHistoryActivity.this, MainActivity.class));
                    finish();
                } else if (mData.getBack_type() == 2) {
                    EventBus.getDefault().post(new BackHomeShopEvent());
                    startActivity(new Intent(OrderDetailHistoryActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Handlers that need the loaded order return early while mData is null, so taps before the
        // first successful load do nothing.
        switch (v.getId()){
            case R.id.order_pay:
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }

                if(mData == null){
                    return;
                }else{
                    // With is_pay_suc set, the server checks the pay code first.
                    // checkBeforePayment then calls toPay on success or on a network error.
                    if(is_pay_suc){
                        checkBeforePayment();
                    }else{
                        toPay();
                    }
                }

                break;
            case R.id.order_delete:
                if(mData == null){
                    return;
                }
                // Deletion cannot be undone. After confirmation, deleteOrder closes this screen on
                // success.
                new AlertDialog.Builder(this)
                        .setMessage("订单删除后将不能恢复,是否确认删除？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteOrder(mData.getOrder_id());
                            }
                        }).show();
                break;
            case R.id.order_remind:
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                if(mData == null){
                    return;
                }
                // Asks the server to remind the seller about delivery. Only the reply message is
                // shown and the page is not reloaded.
                remindOrder(mData.getOrder_id());
                break;
            case R.id.order_cancel:
                if(mData == null){
                    return;
                }
                new AlertDialog.Builder(this)
                        .setMessage("确定取消该订单？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the whole-order endpoint Order.CancelOrder, unlike the
                                // per-item cancel in initEvent.
                                cancelOrder(mData.getOrder_id());
                            }
                        }).show();
                break;
            case R.id.title_more:
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                // The title "more" button and customer_service_tv both create a new KefuUtils and
                // call init, so they behave the same.
                new KefuUtils(this).init();
                break;
            case R.id.change_address_tv:
                if(mData == null){
                    return;
                }
                // IS_CHANGE 1 and the order ids are passed to the address screen. The new address
                // appears when onRestart reloads the order on return.
                final Intent intent = new Intent(this, SelectAddressActivity.class);
                intent.putExtra("IS_CHANGE", 1);
                intent.putExtra("OrderID",mData.getOrder_id());
                intent.putExtra("OrderIdCrypto",mData.getOrder_id_type());
                startActivity(intent);
                break;
            case R.id.confirm_tv:
                if(mData == null){
                    return;
                }
                new AlertDialog.Builder(this)
                        .setMessage("是否确认收货？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmOrder(mData.getOrder_id());
                            }
                        }).show();
                break;
            case R.id.customer_service_tv:
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                KefuUtils kefuUtils = new KefuUtils(this);
                kefuUtils.init();
                break;
            case R.id.query_express_tv:
                if(mData == null){
                    return;
                }
                // Express tracking gets both the plain order id and the server-provided crypto id.
                final Intent expressIntent = new Intent(this, ExpressDetailActivity.class);
                expressIntent.putExtra("OrderID",mData.getOrder_id());
                expressIntent.putExtra("OrderIdCrypto",mData.getOrder_id_type());
                startActivity(expressIntent);
                MobclickAgent.onEvent(this,"order_detail_express_query");
                break;
            case R.id.apply_invoice_tv:
                if(mData == null){
                    return;
                }
                String title = "";
                // show_invoice 1 means the popup's invoice entry leads to applying for an invoice
                // by order code. Otherwise it leads to the existing invoice by invoice id. onClose
                // below makes the same check again when tapped.
                if(Utils.string2int(mData.getShow_invoice()) == 1){
                    title = "订单开票";
                }else{
                    title = "开票详情";
                }

                // A new popup is built on each tap with the current evaluate and goodsDetail
                // values. Both must already be worked out by data2View for the popup rows to match
                // the order.
                InvoiceApplyPopupWindow loginPop = new InvoiceApplyPopupWindow(this, title,evaluate,goodsDetail);

                loginPop.setICloseInterface(new InvoiceApplyPopupWindow.ICloseInterface() {
                    @Override
                    public void onClose() {
                        if(Utils.string2int(mData.getShow_invoice()) == 1){
                            //订单开票
                            final Intent intent = new Intent(OrderDetailHistoryActivity.this, InvoiceApplyActivity.class);
                            intent.putExtra("OrderCode",mData.getOrder_code());
                            startActivity(intent);
                        }else{
                            //开票详情
                            final Intent intent = new Intent(OrderDetailHistoryActivity.this, InvoiceDetailActivity.class);
                            intent.putExtra("InvoiceId",mData.getInvoice_id());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onEvaluate() {
                        // evaluate 0 opens the add-evaluation screen and 1 opens the existing
                        // evaluation. Value 2 does nothing.
                        if(orderGoodEvaluate != null){
                            if(evaluate == 0){
                                Intent intent = new Intent(OrderDetailHistoryActivity.this, EvaluateAddActivity.class);
                                intent.putExtra("OGID", orderGoodEvaluate.getOg_id());
                                intent.putExtra("OgIdCrypto", orderGoodEvaluate.getOg_id_crypto());
                                intent.putExtra("GOODSTILTE",orderGoodEvaluate.getGoods_name());
                                intent.putExtra("IMGURL",orderGoodEvaluate.getGoods_image());
                                startActivity(intent);
                            }else if(evaluate == 1){
                                Intent intent = new Intent(OrderDetailHistoryActivity.this, EvaluateDetailActivity.class);
                                intent.putExtra("EVALUATEID",orderGoodEvaluate.getEvaluate_id());
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onGoods() {
                        // Uses the same routing as the row tap in initEvent, applied to the item
                        // that setGoodsDetail picked. It runs only when goodsDetail is 0.
                        if(orderGoodDetail != null){
                            if(goodsDetail == 0){
                                if(Utils.string2int(orderGoodDetail.getGoods_removed()) == 1){
                                    Intent intent = new Intent(OrderDetailHistoryActivity.this, GoodsDetailGoldRemovedActivity.class);
                                    intent.putExtra("GOODSID",orderGoodDetail.getGoods_id());
                                    intent.putExtra("OgIdCrypto",orderGoodDetail.getOg_id_crypto());
                                    startActivity(intent);
                                }else{
                                    if(orderGoodDetail.getCan_buy() == 1){
                                        if(TextUtils.equals("4",orderGoodDetail.getActivity_type()) || TextUtils.equals("6",orderGoodDetail.getActivity_type()) || TextUtils.equals("7",orderGoodDetail.getActivity_type())){
                                            Intent intent = new Intent(OrderDetailHistoryActivity.this, GoodsDetailGoldActivity.class);
                                            intent.putExtra("GOODSID",orderGoodDetail.getGoods_id());
                                            intent.putExtra("activityID",orderGoodDetail.getActivity_id());
                                            intent.putExtra("activity_type",orderGoodDetail.getActivity_type());
                                            startActivity(intent);
                                        }else if(TextUtils.equals("99", orderGoodDetail.getActivity_type()) ){
                                            return;
                                        }else{
                                            Intent intent = new Intent(OrderDetailHistoryActivity.this, GoodsDetailActivity.class);
                                            intent.putExtra("GOODSID",orderGoodDetail.getGoods_id());
                                            intent.putExtra("Seckill",0);
                                            intent.putExtra("activityID",orderGoodDetail.getActivity_id());
                                            intent.putExtra("activity_type",orderGoodDetail.getActivity_type());
                                            startActivity(intent);
                                        }
                                    }else{
                                        Intent intent = new Intent(OrderDetailHistoryActivity.this, GoodsDetailGoldActivity.class);
                                        intent.putExtra("GOODSID",orderGoodDetail.getGoods_id());
                                        intent.putExtra("activityID",orderGoodDetail.getActivity_id());
                                        intent.putExtra("activity_type",orderGoodDetail.getActivity_type());
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                });

                // The upward offset grows 32 dp for each optional row. No evaluate row and no
                // goods row gives -(104 - 32) = -72 dp. One of them gives -(72 + 32) = -104 dp.
                // Both give -136 dp. The horizontal offset is always 5 dp.
                if (loginPop.isShowing()) {
                    loginPop.dismiss();
                } else {
                    if (evaluate == 2 && goodsDetail == 1) {//不用评价,没有可买的商品
                        loginPop.showAsDropDown(apply_invoice_tv, new DisplayTool().dip2px(5), -new DisplayTool().dip2px(104 - 32));
                    } else if (evaluate != 2 && goodsDetail != 1) {//评价和商品都要显示
                        loginPop.showAsDropDown(apply_invoice_tv, new DisplayTool().dip2px(5), -new DisplayTool().dip2px(136));
                    } else {//只有评价或者只有商品
                        loginPop.showAsDropDown(apply_invoice_tv, new DisplayTool().dip2px(5), -new DisplayTool().dip2px(72 + 32));
                    }
                }
                break;
            case R.id.add_cart_tv:
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                if(mData == null){
                    return;
                }

                // Adds the order's goods back into the cart on the server side. addCart then
                // offers a shortcut to the cart screen.
                addCart(mData.getOrder_id());
                break;
            case R.id.copy:
                if(mData == null){
                    return;
                }

                // The clipboard is taken from the application context and holds the plain order
                // code under the label "text".
                ClipboardManager systemService = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                systemService.setPrimaryClip(ClipData.newPlainText("text", mData.getOrder_code()));
                ToastUtils.showShortToast("订单号已复制到粘贴板");
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the whole order. On success it posts Fresh and GetBalanceInfoFresh for their
     * subscribers and reloads this page. The server message is shown whether or not the cancel
     * succeeded.
     */
    private void cancelOrder(String orderId) {
        showLoading(true, getString(R.string.tips_committing));
        HttpParams params = new HttpParams();
        params.put("OrderID", orderId);
        if(!TextUtils.isEmpty(order_id_crypto)){
            params.put("OrderIdCrypto", order_id_crypto);
        }
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Order.CancelOrder"))
                .tag(this)
                .params(params);
        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                // Loading is hidden before anything else in both callbacks, so the indicator never
                // stays up after a reply or an error.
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
     * Deletes the order. On success it posts OrderRefreshEvent and Fresh and then finishes,
     * because there is no order left to show. On failure the screen stays with only the server
     * message.
     */
    private void deleteOrder(String orderId) {
        showLoading(true, getString(R.string.tips_committing));
        HttpParams params = new HttpParams();
        params.put("OrderID", orderId);
        if(!TextUtils.isEmpty(order_id_crypto)){
            params.put("OrderIdCrypto", order_id_crypto);
        }
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Order.DeleteOrder"))
                .tag(this)
                .params(params);
        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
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
     * Confirms receipt of one sub-order by OgID, adding OgIdCrypto only when non-empty. Success
     * only reloads the page and posts no events.
     */
    private void confirmOrder(OrdeGood ordeGood) {
        showLoading(true, getString(R.string.tips_committing));
        HttpParams params = new HttpParams();
        params.put("OgID", ordeGood.getOg_id());
        if(!TextUtils.isEmpty(ordeGood.getOg_id_crypto())){
            params.put("OgIdCrypto", ordeGood.getOg_id_crypto());
        }
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Order.ConfirmSubOrder"))
                .tag(this)
                .params(params);
        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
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
     * Sends the order to MultiCart.AddCartByOrder. Success shows the server message in a dialog
     * whose positive button opens CartNewActivity. Failure shows the message as a long toast.
     */
    private void addCart(String orderId) {
        showLoading(true, getString(R.string.tips_committing));
        HttpParams params = new HttpParams();
        params.put("OrderID", orderId);
        if(!TextUtils.isEmpty(order_id_crypto)){
            params.put("OrderIdCrypto", order_id_crypto);
        }
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("MultiCart.AddCartByOrder"))
                .tag(this)
                .params(params);
        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                showLoading(false, getString(R.string.tips_committing));
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    new AlertDialog.Builder(OrderDetailHistoryActivity.this)
                            .setMessage(stringFzResponse.msg)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("查看购物车", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(CartNewActivity.class,false);
                                }
                            }).show();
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
     * Checks the order's pay code before payment. A success flag goes to toPay, and any other flag
     * shows the server message and stops there. A network error hides loading and still goes to
     * toPay.
     */
    private void checkBeforePayment() {
        showLoading(true);
        HttpParams params = new HttpParams();
        params.put("PayCode",mData.getPay_code());
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Order.CheckBeforePayment"))
                .tag(this)
                .params(params);
        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> orderFzResponse, Call call, Response response) {
                showLoading(false);
                if (orderFzResponse.flag == FzConfig.SUCCESS) {
                    toPay();
                } else {
                    MyToast.showLongToast(orderFzResponse.msg);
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
     * Pay type PAYTYPE_ORDER goes to the cashier screen. onActivityResult here only calls super, so
     * the result is not read. The page updates after payment through the getData call in
     * onRestart instead.
     */
    private void toPay(){
        // Needs mData to be non-null. Both paths reach here only after the pay click has checked
        // that.
        OrderPayActivity.navigateCashierOrderDetail(this, OrderPayActivity.PAYTYPE_ORDER,mData.getPay_code(), mData.getOrder_total(), false, true,mData.getActivity_type());
    }

    /**
     * Sends Order.RemindDelivery for the whole order. Only the server message is shown, so the
     * page state does not change.
     */
    private void remindOrder(String orderId) {
        showLoading(true, getString(R.string.tips_committing));
        HttpParams params = new HttpParams();
        params.put("OrderID", orderId);
        if(!TextUtils.isEmpty(order_id_crypto)){
            params.put("OrderIdCrypto", order_id_crypto);
        }
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Order.RemindDelivery"))
                .tag(this)
                .params(params);
        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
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
     * Confirms receipt of the whole order by OrderID. On success it posts Fresh and reloads,
     * unlike the sub-order version, which posts nothing.
     */
    private void confirmOrder(String orderId) {
        showLoading(true, getString(R.string.tips_committing));
        HttpParams params = new HttpParams();
        params.put("OrderID", orderId);
        if(!TextUtils.isEmpty(order_id_crypto)){
            params.put("OrderIdCrypto", order_id_crypto);
        }
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Order.ConfirmOrder"))
                .tag(this)
                .params(params);
        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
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
     * Cancels one sub-order through AfterSale.CancelSubOrder without a Confirm value. Besides
     * success, it handles only flag 463, with a dialog chosen by the reply data. Every other flag
     * shows the server message.
     */
    private void cancelOrder(OrdeGood ordeGood) {
        showLoading(true, getString(R.string.tips_committing));
        HttpParams params = new HttpParams();
        params.put("OgID", ordeGood.getOg_id());
        if(!TextUtils.isEmpty(ordeGood.getOg_id_crypto())){
            params.put("OgIdCrypto", ordeGood.getOg_id_crypto());
        }
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("AfterSale.CancelSubOrder"))
                .tag(this)
                .params(params);
        postRequest.execute(new JsonCallback<FzResponse<CancelSubOrderTip>>() {
            @Override
            public void onSuccess(FzResponse<CancelSubOrderTip> cancelResponse, Call call, Response response) {
                showLoading(false, getString(R.string.tips_committing));
                if (cancelResponse.flag == FzConfig.SUCCESS) {
                    MyToast.showLongToast(cancelResponse.msg);
                    EventBus.getDefault().post(new GetBalanceInfoFresh());
                    getData();
                }else if (cancelResponse.flag == 463) {
                    final CancelSubOrderTip data = cancelResponse.data;
                    if(data == null){
                        return;
                    }

                    // Status 2 shows the all-goods dialog, whose close callback batch-cancels
                    // using only the crypto ids it returns. Any other status shows the server tip
                    // in SolidShopRemindDialogFragment. Null data returns with no feedback.
                    if(Utils.string2int(data.getStatus()) == 2){//全组合商品

                        final OrderCancelAllGoodsDialogFragment orderCancelAllGoodsDialogFragment = new OrderCancelAllGoodsDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data",data);
                        orderCancelAllGoodsDialogFragment.setArguments(bundle);
                        orderCancelAllGoodsDialogFragment.setICloseListener(new OrderCancelAllGoodsDialogFragment.ICloseListener() {
                            @Override
                            public void close(String ogIDCryptos) {
                                batchCancelSubOrder(null,ogIDCryptos);
                            }
                        });

                        orderCancelAllGoodsDialogFragment.show(getSupportFragmentManager(), "OrderCancelAllGoodsDialogFragment");
                    }else{
                        SolidShopRemindDialogFragment solidShopRemindDialogFragment = new SolidShopRemindDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("MSG",data.getTip());
                        solidShopRemindDialogFragment.setArguments(bundle);
                        solidShopRemindDialogFragment.show(getSupportFragmentManager(),"SolidShopRemindDialogFragment");
                    }
                }else {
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
     * Cancels one sub-order and lets the server answer with a follow-up step. The first call sends
     * Confirm 0. Flag 461 offers a batch cancel, flag 462 asks the user to confirm, and flag 463
     * behaves as in cancelOrder(OrdeGood). Success posts GetBalanceInfoFresh and reloads.
     */
    private void cancelOrderMain(final OrdeGood ordeGood,int confirm) {
        showLoading(true, getString(R.string.tips_committing));
        HttpParams params = new HttpParams();
        params.put("OgID", ordeGood.getOg_id());
        params.put("Confirm",confirm);
        if(!TextUtils.isEmpty(ordeGood.getOg_id_crypto())){
            params.put("OgIdCrypto", ordeGood.getOg_id_crypto());
        }
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("AfterSale.CancelSubOrder"))
                .tag(this)
                .params(params);
        postRequest.execute(new JsonCallback<FzResponse<CancelSubOrderTip>>() {
            @Override
            public void onSuccess(FzResponse<CancelSubOrderTip> cancelResponse, Call call, Response response) {
                showLoading(false, getString(R.string.tips_committing));
                if (cancelResponse.flag == FzConfig.SUCCESS) {
                    MyToast.showLongToast(cancelResponse.msg);
                    EventBus.getDefault().post(new GetBalanceInfoFresh());
                    getData();
                }else if (cancelResponse.flag == 461) {//推荐
                    final OrderCancelDialogFragment orderCancelDialogFragment = new OrderCancelDialogFragment();
                    Bundle bundle = new Bundle();
                    // The dialog gets this item's ids. Only a close with type 1 batch-cancels,
                    // using the plain and crypto id strings the dialog hands back.
                    bundle.putString("OG_ID",ordeGood.getOg_id());
                    bundle.putString("OgIdCrypto",ordeGood.getOg_id_crypto());
                    orderCancelDialogFragment.setArguments(bundle);
                    orderCancelDialogFragment.setICloseListener(new OrderCancelDialogFragment.ICloseListener() {
                        @Override
                        public void close(int type,String ogIDs,String ogIDCryptos) {
                            if(type == 1){//一起退
                                batchCancelSubOrder(ogIDs,ogIDCryptos);
                            }
                        }
                    });
                    orderCancelDialogFragment.show(getSupportFragmentManager(), "OrderCancelDialogFragment");


                } else if (cancelResponse.flag == 462) {//提醒

                    // The server message appears in CartRemindDialogFragment. A close with type 1
                    // calls this method again with Confirm 1 for the same item. The server's reply
                    // to that second call takes the same branches, so flow 0 -> 462 -> confirm ->
                    // 1 -> success ends in a reload.
                    CartRemindDialogFragment cartRemindDialogFragment = new CartRemindDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("MSG",cancelResponse.msg);
                    cartRemindDialogFragment.setArguments(bundle);
                    cartRemindDialogFragment.setICloseListener(new CartRemindDialogFragment.ICloseListener() {
                        @Override
                        public void close(int type) {
                            if(type == 1){//确认取消
                                cancelOrderMain(ordeGood,1);
                            }
                        }
                    });

                    cartRemindDialogFragment.show(getSupportFragmentManager(), "CartRemindDialogFragment");
                }else if (cancelResponse.flag == 463) {
                    final CancelSubOrderTip data = cancelResponse.data;
                    if(data == null){
                        return;
                    }

                    if(Utils.string2int(data.getStatus()) == 2){//全组合商品

                        final OrderCancelAllGoodsDialogFragment orderCancelAllGoodsDialogFragment = new OrderCancelAllGoodsDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data",data);
                        orderCancelAllGoodsDialogFragment.setArguments(bundle);
                        orderCancelAllGoodsDialogFragment.setICloseListener(new OrderCancelAllGoodsDialogFragment.ICloseListener() {
                            @Override
                            public void close(String ogIDCryptos) {
                                batchCancelSubOrder(null,ogIDCryptos);
                            }
                        });

                        orderCancelAllGoodsDialogFragment.show(getSupportFragmentManager(), "OrderCancelAllGoodsDialogFragment");
                    }else{
                        SolidShopRemindDialogFragment solidShopRemindDialogFragment = new SolidShopRemindDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("MSG",data.getTip());
                        solidShopRemindDialogFragment.setArguments(bundle);
                        solidShopRemindDialogFragment.show(getSupportFragmentManager(),"SolidShopRemindDialogFragment");
                    }
                }else {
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
     * Cancels several sub-orders in one request. ogIDs is null when called from the all-goods
     * dialog, which supplies only crypto ids. Success posts GetBalanceInfoFresh and reloads.
     */
    private void batchCancelSubOrder(String ogIDs,String ogIDCryptos) {
        showLoading(true, getString(R.string.tips_committing));
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("AfterSale.BatchCancelSubOrder"))
                .tag(this)
                .params("OgIDs", ogIDs)
                .params("OgIdCryptos",ogIDCryptos);

        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every OkGo request tagged with this activity, so their callbacks do not update
        // the views of a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Reloads whenever the activity comes back from being stopped, for example after paying,
        // changing the address or an after-sale step. It does not run on the first start, so
        // initView's load is not repeated.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing for analytics starts here and ends in onPause, using the class simple name
        // as the page name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
