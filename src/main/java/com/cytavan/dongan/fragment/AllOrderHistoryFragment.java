/*
 * Shows one tab of the order-history list: it loads orders from one of three list endpoints chosen
 * by the order type, pages through them with the last order's add time as a cursor, and runs
 * per-order actions (remind, change address, cancel, confirm, track, delete, pay, invoice, add to
 * cart) picked by the tag of the tapped child view. initData builds a fresh AllOrderCallBack each
 * time, and its loadResult switch moves the EmptyView between loading, error, empty and content
 * states and keeps the shared LastAddTime parameter in step. Action requests post EventBus events
 * or call initData to reload the list, and the fragment's own Fresh and OrderMoneyHide
 * subscriptions reload or redraw it. Requests are tagged with the fragment so onDestroy can cancel
 * them along with the EventBus registration.
 */
package com.cytavan.dongan.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemChildClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.CartNewActivity;
import com.cytavan.dongan.activities.ExpressDetailActivity;
import com.cytavan.dongan.activities.GoodsDetailActivity;
import com.cytavan.dongan.activities.GoodsDetailGoldActivity;
import com.cytavan.dongan.activities.GoodsDetailGoldRemovedActivity;
import com.cytavan.dongan.activities.InvoiceApplyActivity;
import com.cytavan.dongan.activities.InvoiceDetailActivity;
import com.cytavan.dongan.activities.OrderDetailHistoryActivity;
import com.cytavan.dongan.activities.OrderManagerHistoryActivity;
import com.cytavan.dongan.activities.OrderPayActivity;
import com.cytavan.dongan.activities.SelectAddressActivity;
import com.cytavan.dongan.adapter.MyOrderListHistoryAdapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.OrdeGood;
import com.cytavan.dongan.bean.ShopOrderItem;
import com.cytavan.dongan.event.Fresh;
import com.cytavan.dongan.event.GetBalanceInfoFresh;
import com.cytavan.dongan.event.OrderMoneyHide;
import com.cytavan.dongan.event.OrderRefreshEvent;
import com.cytavan.dongan.http.AllOrderCallBack;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.InvoiceApplyPopupWindow;
import com.cytavan.dongan.view.MyToast;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:O_订单_全部
 */

public class AllOrderHistoryFragment extends BasePagerFragment {

    /**
     * Order state filter from the "STATE" argument; initData sends it unchanged as the OrderState
     * request parameter.
     */
    private int mState;

    /**
     * The list's loading, error, empty and content states are switched on this view; initView
     * starts it in the loading state.
     */
    @ViewInject(id = R.id.orde_empty)
    private EmptyView mOrdeEmpty;
    @ViewInject(id = R.id.order_list)
    private PulltoRefreshView mOrderList;
    /**
     * Holds the loaded ShopOrderItem rows; the item click, child click and countdown callbacks all
     * read orders back from it by position.
     */
    private MyOrderListHistoryAdapter mAdapter;
    /**
     * Replaced on every initData call, so the error retry, the paging cursor and the
     * confirm-receipt refresh always act on the latest load.
     */
    private AllOrderCallBack mCallBack;
    /**
     * Paging cursor: 0 asks for the first page, otherwise it holds the add time of the last order
     * shown, and each change is copied into the callback's LastAddTime parameter.
     */
    private long lastAddTime;//最后一条订单的添加时间
    /**
     * Footer added when the server reports no more orders; kept in a field so a later refresh can
     * remove the same view instead of stacking a second one.
     */
    private View footView;
    /**
     * Created when the fragment is constructed, so it posts to the main thread; used only to add
     * the no-more footer after a delay.
     */
    private Handler handler = new Handler();
    /**
     * Cached root view, reused by inflaterView when the fragment's view is created again.
     */
    private View view;
    /**
     * Set by setGoodsDetail and read by the invoice popup: it picks the popup's vertical offset
     * and allows onGoods to open a goods page only when it is 0.
     */
    private int goodsDetail = 1;//0：有活动类型不为99的商品
    private int order_type;//订单类型
    /**
     * The goods item the invoice popup's goods entry opens; setGoodsDetail replaces it with the
     * first order item whose activity type is not "99".
     */
    private OrdeGood orderGoodDetail = new OrdeGood();

    /**
     * Factory that stores both values in the arguments bundle under "STATE" and "ORDER_TYPE";
     * onCreate reads them back under the same keys, so the keys must stay in step.
     */
    public static AllOrderHistoryFragment instantiation(int state, int order_type) {
        Bundle bundle = new Bundle();
        bundle.putInt("STATE", state);
        bundle.putInt("ORDER_TYPE", order_type);
        AllOrderHistoryFragment fragment = new AllOrderHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is not null-checked, so the fragment must be created through
        // instantiation, or a bundle with these keys must be set before onCreate runs.
        mState = getArguments().getInt("STATE");
        order_type = getArguments().getInt("ORDER_TYPE");
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflaterView can run several times in one fragment instance, and EventBus throws if the
        // same subscriber is registered twice, hence the isRegistered guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reuses the cached root. An Android view can have only one parent, so it is first
        // detached from the container it was last added to, or adding it again would throw.
        if (this.view != null) {
            ViewGroup parent = (ViewGroup) this.view.getParent();
            if (parent != null) {
                parent.removeView(this.view);
            }
            return this.view;
        }
        this.view = inflater.inflate(R.layout.fragment_order_history, container, false);
        return this.view;
    }

    @Override
    protected void initView(View view) {
        // The adapter is built here, before initData runs, because the callback created in
        // initData receives this same adapter instance.
        mAdapter = new MyOrderListHistoryAdapter(false, getActivity());
        mOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mOrderList.setAdapter(mAdapter);
        // When the adapter's countdown reports a change, the whole list reloads from the first
        // page through initData.
        mAdapter.setmListener(new MyOrderListHistoryAdapter.OnTimeListener() {
            @Override
            public void onFresh() {
                initData();
            }
        });
        mOrdeEmpty.showLoading();
    }

    @Override
    protected void initEvent() {
        // One listener handles every tappable child in an order row; the String tag set on the
        // tapped view decides the action.
        mOrderList.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, final int position) {
                // Drops the second of two quick taps, so one tap cannot open two dialogs, two
                // activities or send two requests.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // shopOrderItem is final because the dialog and popup callbacks below read it
                // after this method has returned.
                final ShopOrderItem shopOrderItem = (ShopOrderItem) mAdapter.getItem(position);
                String tag = (String) view.getTag();
                switch (tag) {
                    case "remind":
                        if (shopOrderItem == null) {
                            break;
                        }
                        // Both the plain order id and the OrderIdCrypto value from
                        // getOrder_id_type() are passed on; each request helper sends the second
                        // one only when it is non-empty.
                        remindOrder(shopOrderItem.getOrder_id(), shopOrderItem.getOrder_id_type());
                        MobclickAgent.onEvent(getActivity(), "order_remind");
                        break;
                    case "address":
                        if (shopOrderItem == null) {
                            break;
                        }
                        Intent intent = new Intent(getActivity(), SelectAddressActivity.class);
                        // IS_CHANGE 1, OrderID and OrderIdCrypto are the extras passed to the
                        // address picker for this order.
                        intent.putExtra("IS_CHANGE", 1);
                        intent.putExtra("OrderID", shopOrderItem.getOrder_id());
                        intent.putExtra("OrderIdCrypto", shopOrderItem.getOrder_id_type());
                        startActivity(intent);
                        break;
                    case "cancel":
                        // The order is cancelled only from the dialog's confirm button; the
                        // negative button has a null listener and only closes the dialog.
                        new AlertDialog.Builder(getActivity())
                                .setMessage("确定取消该订单？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (shopOrderItem == null) {
                                            return;
                                        }
                                        cancelOrder(shopOrderItem.getOrder_id(), shopOrderItem.getOrder_id_type());
                                    }
                                }).show();
                        // This analytics event is counted as soon as the dialog is shown, whether
                        // or not the user confirms.
                        MobclickAgent.onEvent(getActivity(), "order_cancel");
                        break;
                    case "confirm":
                        // Confirming receipt also waits for the user's confirmation, and no
                        // analytics event is sent for it.
                        new AlertDialog.Builder(getActivity())
                                .setMessage("是否确认收货？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (shopOrderItem == null) {
                                            return;
                                        }
                                        confirmOrder(shopOrderItem.getOrder_id(), shopOrderItem.getOrder_id_type());
                                    }
                                }).show();
                        break;
                    case "express":
                        if (shopOrderItem == null) {
                            break;
                        }
                        Intent expressIntent = new Intent(getActivity(), ExpressDetailActivity.class);
                        expressIntent.putExtra("OrderID", shopOrderItem.getOrder_id());
                        expressIntent.putExtra("OrderIdCrypto", shopOrderItem.getOrder_id_type());
                        startActivity(expressIntent);
                        break;
                    case "delete":
                        // Deletion asks first; after a successful delete, deleteOrder reloads the
                        // list itself.
                        new AlertDialog.Builder(getActivity())
                                .setMessage("订单删除后将不能恢复,是否确认删除？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (shopOrderItem == null) {
                                            return;
                                        }
                                        deleteOrder(shopOrderItem.getOrder_id(), shopOrderItem.getOrder_id_type());
                                    }
                                }).show();
                        // Counted when the dialog is shown, just like the cancel event.
                        MobclickAgent.onEvent(getActivity(), "order_delete");
                        break;

                    case "payment":
                        if (shopOrderItem == null) {
                            break;
                        }
                        // Hands this fragment, request code 200, the pay code, the order total,
                        // true and the order's activity type to the cashier screen; these are the
                        // same values the order row holds.
                        OrderPayActivity.navigateCashier(
                                AllOrderHistoryFragment.this,
                                200,
                                shopOrderItem.getPay_code(),
                                shopOrderItem.getOrder_total(),
                                true,
                                shopOrderItem.getActivity_type()
                        );
                        MobclickAgent.onEvent(getActivity(), "order_payment");//事件计数
                        break;
                    case "apply_invoice":
                        if (shopOrderItem == null) {
                            break;
                        }
                        // Must run before the popup is built, because both the goodsDetail
                        // argument and the onGoods target come from it.
                        setGoodsDetail(shopOrderItem.getOrder_goods());
                        String title = "订单开票";
                        // Show_invoice 1 gives the apply title; any other value, including text
                        // that string2int does not read as 1, gives the detail title.
                        if (Utils.string2int(shopOrderItem.getShow_invoice()) != 1) {
                            title = "开票详情";
                        }
                        final InvoiceApplyPopupWindow mPop = new InvoiceApplyPopupWindow(getActivity(), title, 2, goodsDetail);
                        mPop.setICloseInterface(new InvoiceApplyPopupWindow.ICloseInterface() {
                            @Override
                            public void onClose() {
                                // Checks the same show_invoice value as the title, so an order
                                // that shows the apply title opens the apply screen with its order
                                // code, and any other opens the detail screen with its invoice id.
                                if (Utils.string2int(shopOrderItem.getShow_invoice()) == 1) {
                                    Intent intent = new Intent(getActivity(), InvoiceApplyActivity.class);
                                    intent.putExtra("OrderCode", shopOrderItem.getOrder_code());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), InvoiceDetailActivity.class);
                                    intent.putExtra("InvoiceId", shopOrderItem.getInvoice_id());
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onEvaluate() {

                            }

                            @Override
                            public void onGoods() {
                                // Runs only when setGoodsDetail found an item whose activity type
                                // is not "99" (goodsDetail 0), and the target screen depends on
                                // that item's removed and can-buy values.
                                if (orderGoodDetail != null && goodsDetail == 0) {
                                    //商品下架
                                    if (Utils.string2int(orderGoodDetail.getGoods_removed()) == 1) {
                                        Intent intent = new Intent(getActivity(), GoodsDetailGoldRemovedActivity.class);
                                        //跳转到已下架详情
                                        intent.putExtra("GOODSID", orderGoodDetail.getGoods_id());
                                        intent.putExtra("OgIdCrypto", orderGoodDetail.getOg_id_crypto());
                                        startActivity(intent);
                                    } else if (orderGoodDetail.getCan_buy() == 1) {
                                        //活动类型四、六、七跳转到金币商品详情
                                        if (TextUtils.equals("4", orderGoodDetail.getActivity_type()) || TextUtils.equals("6", orderGoodDetail.getActivity_type())
                                                || TextUtils.equals("7", orderGoodDetail.getActivity_type())) {
                                            Intent intent = new Intent(getActivity(), GoodsDetailGoldActivity.class);
                                            intent.putExtra("GOODSID", orderGoodDetail.getGoods_id());
                                            intent.putExtra("activityID", orderGoodDetail.getActivity_id());
                                            intent.putExtra("activity_type", orderGoodDetail.getActivity_type());
                                            startActivity(intent);
                                        } else if (!TextUtils.equals("99", orderGoodDetail.getActivity_type())) {
                                            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                                            intent.putExtra("GOODSID", orderGoodDetail.getGoods_id());
                                            intent.putExtra("Seckill", 0);
                                            intent.putExtra("activityID", orderGoodDetail.getActivity_id());
                                            intent.putExtra("activity_type", orderGoodDetail.getActivity_type());
                                            startActivity(intent);
                                        }
                                    } else {
                                        //不能购买时跳转到金币商品详情
                                        Intent intent = new Intent(getActivity(), GoodsDetailGoldActivity.class);
                                        intent.putExtra("GOODSID", orderGoodDetail.getGoods_id());
                                        intent.putExtra("activityID", orderGoodDetail.getActivity_id());
                                        intent.putExtra("activity_type", orderGoodDetail.getActivity_type());
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                        // A popup built just above is dismissed if it is already showing,
                        // otherwise it is shown; it is placed below the tapped view, 5 dp to the
                        // right, and shifted up by 72 dp when goodsDetail is 1 or 104 dp when it
                        // is 0.
                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        } else {
                            if (goodsDetail == 1) {
                                mPop.showAsDropDown(view, new DisplayTool().dip2px(5), -new DisplayTool().dip2px(72));
                            } else {
                                mPop.showAsDropDown(view, new DisplayTool().dip2px(5), -new DisplayTool().dip2px(104));
                            }
                        }
                        break;
                    case "add_cart":
                        if (shopOrderItem == null) {
                            break;
                        }
                        // Adds this order's goods to the cart on the server; the result dialog
                        // offers a way to the cart screen.
                        addCart(shopOrderItem.getOrder_id(), shopOrderItem.getOrder_id_type());
                        break;
                }
            }
        });
        // A tap on the row itself, not on a tagged child, opens the history order detail screen
        // with the same two order ids.
        mAdapter.setiOnclickListener(new MyOrderListHistoryAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                ShopOrderItem item = (ShopOrderItem) mAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), OrderDetailHistoryActivity.class);
                intent.putExtra("ID", item.getOrder_id());
                intent.putExtra("OrderIdCrypto", item.getOrder_id_type());
                // Uses the base class's two-argument startActivity overload, passing false; the
                // plain single-argument platform call is used elsewhere.
                startActivity(intent, false);
                MobclickAgent.onEvent(getActivity(), "order_detail");//事件计数
            }
        });
    }

    //取第一个活动类型不为99的商品，全部为99时goodsDetail为1
    private void setGoodsDetail(List<OrdeGood> orderGoods) {
        // Example: goods types "99", "4", "6" give goodsDetail 1 on the first item, then 0 with
        // orderGoodDetail set to the "4" item, and the loop stops; if every item is "99",
        // goodsDetail ends as 1.
        if (orderGoods != null && orderGoods.size() > 0) {
            for (OrdeGood item : orderGoods) {
                if (!TextUtils.equals("99", item.getActivity_type())) {
                    goodsDetail = 0;
                    orderGoodDetail = item;
                    break;
                } else {
                    goodsDetail = 1;
                }
            }
        }
    }


    /**
     * 事件：订单状态刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataState(Fresh event) {
        // Countdowns are stopped before the reload so the old rows' timers do not keep running
        // after the adapter receives new data.
        if (mAdapter != null) mAdapter.clearCountDown();
        // cancelOrder posts Fresh, and this fragment is registered, so a successful cancel from
        // this screen also reloads this list here.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderMoneyHide(OrderMoneyHide event) {
        // Only redraws the rows already loaded, with no request, so the adapter can show or hide
        // amounts based on its own state.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    private void confirmOrder(String orderID, String OrderId_crypto) {
        // Skips the request if the fragment is detached, because getString and the loading dialog
        // need an attached fragment.
        if (!isAdded()) {
            return;
        }
        showLoading(true, getString(R.string.tips_committing));
        HttpParams params = new HttpParams();
        params.put("OrderID", orderID);
        if (!TextUtils.isEmpty(OrderId_crypto)) {
            params.put("OrderIdCrypto", OrderId_crypto);
        }
        // Tagged with the fragment so onDestroy's cancelTag(this) stops it if the screen closes
        // mid-request.
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Order.ConfirmOrder"))
                .tag(this)
                .params(params)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> response, Call call, Response response1) {
                        showLoading(false, getString(R.string.tips_committing));
                        ToastUtils.showShortToast(response.msg);
                        // The server message is shown on success and on failure, but the list is
                        // refreshed only when the flag equals SUCCESS.
                        if (response.flag == FzConfig.SUCCESS) {
                            // Refreshes through the callback created by the last initData, so
                            // initData must have run before a confirmation succeeds.
                            mCallBack.onRefresh();//确认收货刷新数据
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base callback's error handling runs first; the loading dialog is
                        // then hidden, so no error path leaves it open.
                        super.onError(call, response, e);
                        showLoading(false, getString(R.string.tips_committing));
                    }
                });
    }

    private void addCart(String orderID, String OrderId_crypto) {
        if (!isAdded()) {
            return;
        }
        showLoading(true, getString(R.string.tips_committing));
        HttpParams params = new HttpParams();
        params.put("OrderID", orderID);
        if (!TextUtils.isEmpty(OrderId_crypto)) {
            params.put("OrderIdCrypto", OrderId_crypto);
        }
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("MultiCart.AddCartByOrder"))
                .tag(this)
                .params(params)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> response, Call call, Response response1) {
                        showLoading(false, getString(R.string.tips_committing));
                        // On success the server message becomes the dialog text; on failure the
                        // message is shown as a long toast and no dialog opens.
                        if (response.flag == FzConfig.SUCCESS) {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(response.msg)
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("查看购物车", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Opens the cart through the base class's
                                            // startActivity overload with the flag false.
                                            startActivity(CartNewActivity.class, false);
                                        }
                                    }).show();
                        } else {
                            MyToast.showLongToast(response.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false, getString(R.string.tips_committing));
                    }
                });
    }

    private void remindOrder(String orderID, String OrderId_crypto) {
        if (!isAdded()) {
            return;
        }
        showLoading(true, getString(R.string.tips_committing));
        HttpParams params = new HttpParams();
        params.put("OrderID", orderID);
        if (!TextUtils.isEmpty(OrderId_crypto)) {
            params.put("OrderIdCrypto", OrderId_crypto);
        }
        // Remind-delivery only reports the server message; the list is not reloaded because
        // nothing in the order changes on screen.
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Order.RemindDelivery"))
                .tag(this)
                .params(params)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> response, Call call, Response response1) {
                        showLoading(false, getString(R.string.tips_committing));
                        ToastUtils.showShortToast(response.msg);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false, getString(R.string.tips_committing));
                    }
                });
    }

    private void cancelOrder(String orderID, String OrderId_crypto) {
        if (!isAdded()) {
            return;
        }
        showLoading(true, getString(R.string.tips_committing));
        HttpParams params = new HttpParams();
        params.put("OrderID", orderID);
        if (!TextUtils.isEmpty(OrderId_crypto)) {
            params.put("OrderIdCrypto", OrderId_crypto);
        }
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Order.CancelOrder"))
                .tag(this)
                .params(params)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> response, Call call, Response response1) {
                        showLoading(false, getString(R.string.tips_committing));
                        ToastUtils.showShortToast(response.msg);
                        // On success three events go out: OrderRefreshEvent, Fresh (which reloads
                        // this fragment through upDataState) and GetBalanceInfoFresh for any
                        // balance subscribers.
                        if (response.flag == FzConfig.SUCCESS) {
                            EventBus.getDefault().post(new OrderRefreshEvent());
                            EventBus.getDefault().post(new Fresh());
                            EventBus.getDefault().post(new GetBalanceInfoFresh());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false, getString(R.string.tips_committing));
                    }
                });
    }

    private void deleteOrder(String orderID, String OrderId_crypto) {
        if (!isAdded()) {
            return;
        }
        // Unlike the other helpers, the parameters are built before the loading dialog is shown;
        // the effect is the same.
        HttpParams params = new HttpParams();
        params.put("OrderID", orderID);
        if (!TextUtils.isEmpty(OrderId_crypto)) {
            params.put("OrderIdCrypto", OrderId_crypto);
        }
        showLoading(true, getString(R.string.tips_committing));
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Order.DeleteOrder"))
                .tag(this)
                .params(params)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> response, Call call, Response response1) {
                        showLoading(false, getString(R.string.tips_committing));
                        ToastUtils.showShortToast(response.msg);
                        if (response.flag == FzConfig.SUCCESS) {
                            // Other screens learn of the deletion through OrderRefreshEvent, and
                            // this list reloads directly with initData instead of waiting for
                            // Fresh.
                            EventBus.getDefault().post(new OrderRefreshEvent());
                            initData();//删除刷新数据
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
    protected void initData() {
        super.initData();
        HttpParams params = new HttpParams();
        String url = "";
        // order_type 0 loads the current order list, 1 the member history list, and any other
        // value the shop history list.
        if (order_type == 0) {
            url = BaseUrlUtils.baseUrl("Order.OrderList");
        } else if (order_type == 1) {
            url = BaseUrlUtils.baseUrl("Order.MemberHistoryOrderList");
        } else {
            url = BaseUrlUtils.baseUrl("Order.ShopHistoryOrderList");
        }
        // A new callback is made on every load. It is given the adapter and the list view, and
        // loadResult receives its result mode after the base class has handled it.
        mCallBack = new AllOrderCallBack(getActivity(), url, mAdapter, mOrderList) {
            @Override
            public void loadResult(int resultMode, Exception e) {
                super.loadResult(resultMode, e);
                switch (resultMode) {
                    case MODE_ERROR:
                        // The retry button starts again from the top: it resets the cursor to 0,
                        // writes it into the current callback's params and calls firstLoading on
                        // the same callback.
                        mOrdeEmpty.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lastAddTime = 0;
                                HttpParams params = mCallBack.getParams();
                                if (params != null) {
                                    params.put("LastAddTime", lastAddTime);
                                }
                                mCallBack.firstLoading();
                            }
                        });
                        break;
                    case MODE_NODATA:
                        mOrdeEmpty.showEmpty();
                        break;
                    case MODE_SUCCESS:
                        // The content state is switched on only once; later pages arrive while it
                        // is already showing.
                        if (!mOrdeEmpty.isContent()) {
                            mOrdeEmpty.showContent();
                        }
                        // Example: if the last loaded order has add time 1700, LastAddTime becomes
                        // 1700, and the next page request asks for orders after that cursor.
                        List<ShopOrderItem> data = mAdapter.getData();
                        if (data != null && data.size() > 0) {
                            ShopOrderItem mLast = data.get(data.size() - 1);
                            lastAddTime = mLast.getAdd_time();
                            HttpParams params = mCallBack.getParams();
                            if (params != null) {
                                params.put("LastAddTime", lastAddTime);
                            }
                        }
                        break;
                    case MODE_REFRESH:
                        // Removes the footer left by an earlier NO_MORE, so the refreshed list
                        // does not keep the old footer as well as a new one.
                        if (footView != null) {
                            mAdapter.removeFooterView(footView);
                        }
                        // A pull-to-refresh starts from the first page, so the cursor goes back to
                        // 0 in both the field and the shared params.
                        lastAddTime = 0;
                        HttpParams params = mCallBack.getParams();
                        if (params != null) {
                            params.put("LastAddTime", lastAddTime);
                        }
                        break;
                    case NO_MORE:
                        // The last page can also be the first, so the content state may still need
                        // to be shown here.
                        if (!mOrdeEmpty.isContent()) {
                            mOrdeEmpty.showContent();
                        }
                        // Each NO_MORE inflates a new footer and replaces the field, and
                        // MODE_REFRESH removes whichever footer is stored there.
                        footView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_all_order_bottom, mOrderList, false);
                        FrameLayout rlBottom = footView.findViewById(R.id.bottom_fl);
                        rlBottom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), OrderManagerHistoryActivity.class);
                                // Opens the history order manager with TYPE 99; INDEX is 0 when
                                // order_type is 1 and 1 for every other order type.
                                intent.putExtra("TYPE", 99);
                                intent.putExtra("INDEX", order_type == 1 ? 0 : 1);
                                startActivity(intent);
                            }
                        });
                        // The footer is added 150 ms later through the handler, not at once;
                        // whatever footer the field holds when the runnable runs is the one added.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mOrderList.addFooterView(footView);
                            }
                        }, 150);
                        break;
                }
            }
        };
        // The order state comes from the STATE argument, and the page index and page size
        // parameter names are passed to the callback as plain names for it to use.
        params.put("OrderState", mState);
        // lastAddTime is a field, not a local. A full load starts from the top, so the cursor is
        // reset to 0 before this first request sends it.
        lastAddTime = 0;
        params.put("LastAddTime", lastAddTime);
        mCallBack.setPageParams("PageIndex");
        mCallBack.setPageSizeParams("PageSize");
        mCallBack.setParams(params);
        // Sends the first request with the params set just above; the next pages reuse the same
        // params object, which loadResult updates in place.
        mCallBack.firstLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every request tagged with this fragment, so no success callback calls getString or
        // shows a dialog on a destroyed fragment.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        // The callback may be null if initData never ran, which is why it is null-checked.
        if (mCallBack != null) mCallBack.cancel();
    }
}
