/*
 * Shows one paged list of orders for a given order state, loaded from one of three list services
 * chosen by order_type, and lets each row confirm receipt, cancel, delete, pay, remind delivery,
 * rebuy, change address, track the parcel or open invoice details. initData builds a new
 * AllOrderCallBack that fetches pages and reports back through loadResult, which switches the
 * EmptyView state and moves the LastAddTime cursor to the add time of the last loaded row. Row
 * actions post to the server with OkGo, tagged with the fragment so onDestroy can cancel them.
 * Afterwards the list is refreshed directly or through EventBus events that this fragment also
 * receives while registered.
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
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.CartNewActivity;
import com.cytavan.dongan.activities.ExpressDetailActivity;
import com.cytavan.dongan.activities.GoodsDetailActivity;
import com.cytavan.dongan.activities.GoodsDetailGoldActivity;
import com.cytavan.dongan.activities.GoodsDetailGoldRemovedActivity;
import com.cytavan.dongan.activities.InvoiceApplyActivity;
import com.cytavan.dongan.activities.InvoiceDetailActivity;
import com.cytavan.dongan.activities.OrderDetailActivity;
import com.cytavan.dongan.activities.OrderDetailHistoryActivity;
import com.cytavan.dongan.activities.OrderManagerHistoryActivity;
import com.cytavan.dongan.activities.OrderPayActivity;
import com.cytavan.dongan.activities.SelectAddressActivity;
import com.cytavan.dongan.adapter.MyOrderListAdapter;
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
 * 所有订单
 *
 */
public class AllOrderFragment extends BasePagerFragment {
    /**
     * Order state read from the arguments in onCreate and sent unchanged as OrderState on every
     * list request.
     */
    private int mState;
    @ViewInject(id = R.id.order_list)
    private PulltoRefreshView mOrderList;
    private MyOrderListAdapter mAdapter;
    /**
     * Rebuilt on every initData call, so confirmOrder's refresh and the error retry always use the
     * newest callback; it stays null until initData first runs, which is why onDestroy checks it.
     */
    private AllOrderCallBack mCallBack;
    /**
     * Paging cursor sent as LastAddTime: the add time of the last row shown, or 0 to start from
     * the first page after a refresh, a retry or a full reload.
     */
    private long lastAddTime;
    /**
     * Kept across view re-creation so inflaterView hands back the same inflated layout instead of
     * inflating a new one.
     */
    private View view;
    @ViewInject(id = R.id.orde_empty)
    private EmptyView mOrdeEmpty;
    /**
     * Footer linking to order history; at most one is kept, and the old one is removed before a
     * new one is inflated or a refresh happens.
     */
    private View footView;
    /**
     * Used only to add the footer 150 ms after the last page is reported.
     */
    private Handler handler = new Handler();
    /**
     * Chooses the list service in initData: 0 uses Order.OrderList, 1 uses Order.MemberOrderList
     * and any other value uses Order.ShopOrderList; it also sets INDEX for the history screen.
     */
    private int order_type;


    /**
     * Stores both values in the arguments bundle, which the framework keeps when it re-creates the
     * fragment, so onCreate can read them back; for example instantiation(2, 1) lists orders with
     * OrderState 2 from Order.MemberOrderList.
     */
    public static AllOrderFragment instantiation(int state, int order_type) {
        Bundle b = new Bundle();
        b.putInt("STATE", state);
        b.putInt("ORDER_TYPE", order_type);
        AllOrderFragment f = new AllOrderFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Relies on the fragment having been built through instantiation, because the arguments
        // bundle is read without a null check.
        mState = arguments.getInt("STATE");
        order_type = getArguments().getInt("ORDER_TYPE");

    }

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // inflaterView runs each time the view is created, and EventBus refuses a second
        // registration of the same subscriber; the registration lasts until onDestroy, across view
        // re-creations.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned for reuse.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        } else {
            view = layoutInflater.inflate(R.layout.fragment_order, viewGroup, false);
            return view;
        }
    }

    @Override
    protected void initView(View view) {
        // When the adapter calls onFresh, the whole list is reloaded from the first page through
        // initData.
        mAdapter = new MyOrderListAdapter(false, getActivity());
        mOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mOrderList.setAdapter(mAdapter);
        mAdapter.setmListener(new MyOrderListAdapter.OnTimeListener() {
            @Override
            public void onFresh() {
                initData();
            }
        });
        // The loading state stays until the first loadResult switches the EmptyView to content,
        // empty or error.
        mOrdeEmpty.showLoading();
    }


    @Override
    protected void initEvent() {
        //item中的按钮点击事件
        mOrderList.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseRefreshQuickAdapter adapter, final View view, int position) {
                // A second tap that comes too soon after the first is dropped, so the same request
                // or screen is not started twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // The item can be null, and each branch checks it before use; the dialog branches
                // check only when the user confirms.
                final ShopOrderItem item = mAdapter.getItem(position);
                // The adapter sets a String tag on each child button; a tag that matches none of
                // the cases does nothing.
                String tag = (String) view.getTag();

                switch (tag) {
                    // Opens address selection in change mode (IS_CHANGE 1) with the plain order id
                    // and its crypto form.
                    case "address":
                        if (item == null) {
                            return;
                        }
                        Intent changeAddressInent = new Intent(getActivity(), SelectAddressActivity.class);
                        changeAddressInent.putExtra("IS_CHANGE", 1);
                        changeAddressInent.putExtra("OrderID", item.getOrder_id());
                        changeAddressInent.putExtra("OrderIdCrypto", item.getOrder_id_type());
                        startActivity(changeAddressInent);
                        break;

                    case "express":
                        if (item == null) {
                            return;
                        }
                        Intent expressInent = new Intent(getActivity(), ExpressDetailActivity.class);
                        expressInent.putExtra("OrderID", item.getOrder_id());
                        expressInent.putExtra("OrderIdCrypto", item.getOrder_id_type());
                        startActivity(expressInent);
                        break;

                    case "remind":
                        if (item == null) {
                            return;
                        }
                        remindOrder(item.getOrder_id(), item.getOrder_id_type());
                        MobclickAgent.onEvent(getActivity(), "order_remind");
                        break;

                    // The analytics event is recorded when the dialog opens, not when deletion is
                    // confirmed; the request is sent only from the positive button.
                    case "delete":
                        new AlertDialog.Builder(getActivity())
                                .setMessage("订单删除后将不能恢复,是否确认删除？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialoginterface, int which) {
                                        if (item == null) {
                                            return;
                                        }
                                        deleteOrder(item.getOrder_id(), item.getOrder_id_type());
                                    }
                                }).show();
                        MobclickAgent.onEvent(getActivity(), "order_delete");
                        break;
                    case "cancel":
                        new AlertDialog.Builder(getActivity())
                                .setMessage("确定取消该订单？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialoginterface, int which) {
                                        if (item == null) {
                                            return;
                                        }
                                        cancelOrder(item.getOrder_id(), item.getOrder_id_type());
                                    }
                                }).show();
                        MobclickAgent.onEvent(getActivity(), "order_cancel");
                        break;
                    // Opens the cashier with request code 200 from this fragment, passing pay
                    // code, order total, true and the activity type.
                    case "payment":
                        if (item == null) {
                            return;
                        }
                        OrderPayActivity.navigateCashier(AllOrderFragment.this,
                                200,
                                item.getPay_code(),
                                item.getOrder_total(),
                                true,
                                item.getActivity_type()
                        );
                        MobclickAgent.onEvent(getActivity(), "order_payment");
                        break;
                    // After the user confirms, confirmOrder refreshes the list through mCallBack
                    // if the server reports success.
                    case "confirm":
                        new AlertDialog.Builder(getActivity())
                                .setMessage("是否确认收货？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialoginterface, int which) {
                                        if (item == null) {
                                            return;
                                        }
                                        confirmOrder(item.getOrder_id(), item.getOrder_id_type());
                                    }
                                }).show();
                        break;
                    case "apply_invoice":
                        if (item == null) {
                            return;
                        }
                        // Must run before the popup is built, because goodsDetail and
                        // orderGoodDetail are passed to it and read later in onGoods.
                        setGoodsDetail(item.getOrder_goods());
                        String title = "";
                        // A show_invoice value of 1 means the order can still be invoiced, which
                        // gives the title for applying; any other value gives the title for
                        // invoice details.
                        if (Utils.string2int(item.getShow_invoice()) == 1) {
                            title = "订单开票";
                        } else {
                            title = "开票详情";
                        }
                        InvoiceApplyPopupWindow invoiceApplyPopupWindow = new InvoiceApplyPopupWindow(getActivity(),
                                title,
                                2,
                                goodsDetail);
                        invoiceApplyPopupWindow.setICloseInterface(new InvoiceApplyPopupWindow.ICloseInterface() {
                            @Override
                            public void onClose() {
                                // Uses the same test as the title: with 1 it opens the invoice
                                // application with the order code, otherwise the invoice detail
                                // with the invoice id.
                                if (Utils.string2int(item.getShow_invoice()) == 1) {
                                    Intent applyInvoiceInent = new Intent(getActivity(), InvoiceApplyActivity.class);
                                    applyInvoiceInent.putExtra("OrderCode", item.getOrder_code());
                                    startActivity(applyInvoiceInent);
                                } else {
                                    Intent applyInvoiceInent = new Intent(getActivity(), InvoiceDetailActivity.class);
                                    applyInvoiceInent.putExtra("InvoiceId", item.getInvoice_id());
                                    startActivity(applyInvoiceInent);
                                }
                            }

                            @Override
                            public void onEvaluate() {
                            }

                            @Override
                            public void onGoods() {
                                // orderGoodDetail starts as an empty OrdeGood and is replaced only
                                // by setGoodsDetail; nothing opens unless goodsDetail is 0,
                                // meaning the order has an item whose activity type is not 99.
                                if (orderGoodDetail == null) {
                                    return;
                                }
                                if (goodsDetail == 0) {
                                    // Routing: goods_removed 1 opens the removed-goods screen;
                                    // otherwise can_buy 1 with activity type 4, 6 or 7 opens the
                                    // gold detail, type 99 opens nothing, and any other type opens
                                    // the regular detail with Seckill 0; can_buy other than 1
                                    // opens the gold detail. For example, type "6" with can_buy 1
                                    // goes to GoodsDetailGoldActivity.
                                    if (Utils.string2int(orderGoodDetail.getGoods_removed()) == 1) {
                                        Intent intent = new Intent(getActivity(), GoodsDetailGoldRemovedActivity.class);
                                        intent.putExtra("GOODSID", orderGoodDetail.getGoods_id());
                                        intent.putExtra("OgIdCrypto", orderGoodDetail.getOg_id_crypto());
                                        startActivity(intent);
                                    } else if (orderGoodDetail.getCan_buy() == 1) {
                                        if (TextUtils.equals("4", orderGoodDetail.getActivity_type())
                                                || TextUtils.equals("6", orderGoodDetail.getActivity_type())
                                                || TextUtils.equals("7", orderGoodDetail.getActivity_type())
                                        ) {
                                            Intent intent = new Intent(getActivity(), GoodsDetailGoldActivity.class);
                                            intent.putExtra("GOODSID", orderGoodDetail.getGoods_id());
                                            intent.putExtra("activityID", orderGoodDetail.getActivity_id());
                                            intent.putExtra("activity_type", orderGoodDetail.getActivity_type());
                                            startActivity(intent);
                                        } else if (TextUtils.equals("99", orderGoodDetail.getActivity_type())) {

                                        } else {
                                            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                                            intent.putExtra("GOODSID", orderGoodDetail.getGoods_id());
                                            intent.putExtra("Seckill", 0);
                                            intent.putExtra("activityID", orderGoodDetail.getActivity_id());
                                            intent.putExtra("activity_type", orderGoodDetail.getActivity_type());
                                            startActivity(intent);
                                        }
                                    } else {
                                        Intent intent = new Intent(getActivity(), GoodsDetailGoldActivity.class);
                                        intent.putExtra("GOODSID", orderGoodDetail.getGoods_id());
                                        intent.putExtra("activityID", orderGoodDetail.getActivity_id());
                                        intent.putExtra("activity_type", orderGoodDetail.getActivity_type());
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                        // The popup is anchored 5 dp to the right of the tapped button and raised
                        // 72 dp when goodsDetail is 1, or 104 dp when it is 0.
                        if (invoiceApplyPopupWindow.isShowing()) {
                            invoiceApplyPopupWindow.dismiss();
                        } else {
                            if (goodsDetail == 1) {
                                invoiceApplyPopupWindow.showAsDropDown(view, new DisplayTool().dip2px(5), -new DisplayTool().dip2px(72));
                            } else {
                                invoiceApplyPopupWindow.showAsDropDown(view, new DisplayTool().dip2px(5), -new DisplayTool().dip2px(104));
                            }
                        }
                        break;
                    case "add_cart":
                        if (item == null) {
                            return;
                        }
                        // Sends the whole order back to the cart so it can be bought again.
                        addCart(item.getOrder_id(), item.getOrder_id_type());
                        break;
                }
            }
        });

        mAdapter.setiOnclickListener(new MyOrderListAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                // Tapping a row opens the history detail when is_history_order is 1 and the normal
                // detail otherwise; both get the plain and crypto order ids.
                ShopOrderItem shopitem = mAdapter.getItem(position);
                if (shopitem == null) {
                    return;
                }
                if (Utils.string2int(shopitem.getIs_history_order()) == 1) {
                    Intent intent = new Intent(getActivity(), OrderDetailHistoryActivity.class);
                    intent.putExtra("ID", shopitem.getOrder_id());
                    intent.putExtra("OrderIdCrypto", shopitem.getOrder_id_type());
                    startActivity(intent, false);
                } else {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("ID", shopitem.getOrder_id());
                    intent.putExtra("OrderIdCrypto", shopitem.getOrder_id_type());
                    startActivity(intent, false);
                }
                MobclickAgent.onEvent(getActivity(), "order_detail");
            }
        });
    }

    /**
     * Shared between setGoodsDetail and the popup's onGoods callback; both keep their values from
     * the last call, since an empty goods list leaves them untouched.
     */
    private OrdeGood orderGoodDetail = new OrdeGood();
    private int goodsDetail = 1;

    /**
     * Picks the first item whose activity type is not "99": goodsDetail becomes 0 and
     * orderGoodDetail that item. If every item is "99", goodsDetail becomes 1 and orderGoodDetail
     * keeps its old value. For example, types ["99", "4"] select the second item.
     */
    private void setGoodsDetail(List<OrdeGood> order_goods) {
        if (order_goods == null || order_goods.size() <= 0) {
            return;
        }
        for (OrdeGood item : order_goods) {
            if (TextUtils.equals("99", item.getActivity_type())) {
            } else {
                goodsDetail = 0;
                orderGoodDetail = item;
                return;
            }
        }
        goodsDetail = 1;
    }

    /**
     * Countdowns in the adapter are cleared before the reload from the first page; cancelOrder
     * posts Fresh, so a cancel reloads this list and every other registered list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataState(Fresh mFresh) {
        if (mAdapter != null) {
            mAdapter.clearCountDown();
        }
        initData();
    }

    /**
     * Only rebinds the rows already loaded so they redraw with the current money display; no
     * request is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderMoneyHide(OrderMoneyHide orderMoneyHide) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void confirmOrder(String order_id, String order_id_crypto) {
        // getString needs an attached fragment, so the call is skipped once the fragment has left
        // its activity.
        if (!isAdded()) {
            return;
        }
        showLoading(true, getString(R.string.tips_committing));
        HttpParams params = new HttpParams();
        params.put("OrderID", order_id);
        if (!TextUtils.isEmpty(order_id_crypto)) {
            // The crypto form of the id is sent only when present; the plain OrderID is always
            // sent.
            params.put("OrderIdCrypto", order_id_crypto);
        }
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Order.ConfirmOrder"))
                .tag(this).params(params))
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> result, Call call, Response response) {
                        showLoading(false, getString(R.string.tips_committing));
                        // The server message is shown whether or not the call succeeded; only
                        // success reloads the list.
                        ToastUtils.showShortToast(result.msg);
                        if (result.flag == FzConfig.SUCCESS) {
                            mCallBack.onRefresh();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Each request hides the loading indicator in both callbacks, so a failed
                        // call does not leave it shown.
                        super.onError(call, response, e);
                        showLoading(false, getString(R.string.tips_committing));
                    }
                });
    }

    /**
     * 再次购买
     *
     * @param order_id
     */
    private void addCart(String order_id, String order_id_crypto) {
        // On success a dialog shows the server message and offers to open the cart; on failure the
        // message is shown as a long toast.
        if (!isAdded()) {
            return;
        }
        showLoading(true, getString(R.string.tips_committing));
        HttpParams params = new HttpParams();
        params.put("OrderID", order_id);
        if (!TextUtils.isEmpty(order_id_crypto)) {
            params.put("OrderIdCrypto", order_id_crypto);
        }
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("MultiCart.AddCartByOrder"))
                .tag(this).params(params))
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> result, Call call, Response response) {
                        showLoading(false, getString(R.string.tips_committing));
                        if (result.flag == FzConfig.SUCCESS) {
                            new AlertDialog.Builder(getActivity()).setMessage(result.msg)
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("查看购物车", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialoginterface, int i) {
                                            startActivity(CartNewActivity.class, false);
                                        }
                                    }).show();
                        } else {
                            MyToast.showLongToast(result.msg);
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
     * 提醒发货
     *
     * @param order_id
     */
    private void remindOrder(String order_id, String order_id_crypto) {
        // Only shows the server's reply; the list is not reloaded after a reminder.
        if (!isAdded()) {
            return;
        }
        showLoading(true, getString(R.string.tips_committing));
        HttpParams params = new HttpParams();
        params.put("OrderID", order_id);
        if (!TextUtils.isEmpty(order_id_crypto)) {
            params.put("OrderIdCrypto", order_id_crypto);
        }
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Order.RemindDelivery"))
                .tag(this).params(params))
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> result, Call call, Response response) {
                        showLoading(false, getString(R.string.tips_committing));
                        ToastUtils.showShortToast(result.msg);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false, getString(R.string.tips_committing));
                    }
                });
    }

    /**
     * 取消订单
     *
     * @param order_id
     */
    private void cancelOrder(String order_id, String order_id_crypto) {
        // A successful cancel posts three events, and the Fresh event makes this fragment reload
        // itself through upDataState.
        if (!isAdded()) {
            return;
        }
        showLoading(true, getString(R.string.tips_committing));
        HttpParams params = new HttpParams();
        params.put("OrderID", order_id);
        if (!TextUtils.isEmpty(order_id_crypto)) {
            params.put("OrderIdCrypto", order_id_crypto);
        }
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Order.CancelOrder"))
                .tag(this).params(params))
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> result, Call call, Response response) {
                        showLoading(false, getString(R.string.tips_committing));
                        ToastUtils.showShortToast(result.msg);
                        if (result.flag == FzConfig.SUCCESS) {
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

    /**
     * 删除订单
     *
     * @param order_id
     */
    private void deleteOrder(String order_id, String order_id_crypto) {
        // Unlike cancelOrder, a successful delete posts only OrderRefreshEvent and reloads this
        // list directly with initData.
        if (!isAdded()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("OrderID", order_id);
        if (!TextUtils.isEmpty(order_id_crypto)) {
            params.put("OrderIdCrypto", order_id_crypto);
        }
        showLoading(true, getString(R.string.tips_committing));
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Order.DeleteOrder"))
                .tag(this).params(params))
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> result, Call call, Response response) {
                        showLoading(false, getString(R.string.tips_committing));
                        ToastUtils.showShortToast(result.msg);
                        if (result.flag == FzConfig.SUCCESS) {
                            EventBus.getDefault().post(new OrderRefreshEvent());
                            initData();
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

        String url;
        // The same service name is used for the URL and the service parameter.
        if (order_type == 0) {
            url = BaseUrlUtils.baseUrl("Order.OrderList");
            params.put("service", "Order.OrderList");
        } else if (order_type == 1) {
            url = BaseUrlUtils.baseUrl("Order.MemberOrderList");
            params.put("service", "Order.MemberOrderList");
        } else {
            url = BaseUrlUtils.baseUrl("Order.ShopOrderList");
            params.put("service", "Order.ShopOrderList");
        }
        mCallBack = new AllOrderCallBack(getActivity(), url, mAdapter, mOrderList) {
            @Override
            public void loadResult(int resultMode, Exception e) {
                // The base handling runs first; the switch then updates the EmptyView, the cursor
                // and the footer.
                super.loadResult(resultMode, e);
                switch (resultMode) {
                    case MODE_NODATA:
                        mOrdeEmpty.showEmpty();
                        break;
                    case MODE_ERROR:
                        // Retry resets the cursor to 0 in the callback's existing params and
                        // reloads from the first page.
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
                    case MODE_SUCCESS:
                        if (!mOrdeEmpty.isContent()) {
                            mOrdeEmpty.showContent();
                        }
                        // The cursor moves to the last row's add time, so if the last row has
                        // add_time 1500, the next page request sends LastAddTime 1500 along with
                        // the page index.
                        List<ShopOrderItem> data = mAdapter.getData();
                        if (data != null && data.size() > 0) {
                            ShopOrderItem shopOrderItem = data.get(data.size() - 1);
                            lastAddTime = shopOrderItem.getAdd_time();
                            HttpParams params = mCallBack.getParams();
                            if (params != null) {
                                params.put("LastAddTime", lastAddTime);
                            }
                        }
                        break;
                    case MODE_REFRESH:
                        // A pull-to-refresh drops the history footer and resets the cursor so the
                        // first page is fetched again.
                        if (footView != null) {
                            mAdapter.removeFooterView(footView);
                        }
                        lastAddTime = 0;
                        HttpParams params = mCallBack.getParams();
                        if (params != null) {
                            params.put("LastAddTime", lastAddTime);
                        }
                        break;
                    // The previous footer is removed and a new one linking to the history screen
                    // is inflated. The footer is added 150 ms later through the handler, not in
                    // this call.
                    case NO_MORE:
                        if (!mOrdeEmpty.isContent()) {
                            mOrdeEmpty.showContent();
                        }
                        if (footView != null) {
                            mAdapter.removeFooterView(footView);
                        }
                        footView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_all_order_bottom, mOrderList, false);
                        FrameLayout bottom_fl = footView.findViewById(R.id.bottom_fl);
                        bottom_fl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), OrderManagerHistoryActivity.class);
                                intent.putExtra("TYPE", 99);
                                // The history screen gets TYPE 99 and INDEX 0 for order_type 1, or
                                // 1 for any other order_type.
                                intent.putExtra("INDEX", order_type == 1 ? 0 : 1);
                                startActivity(intent);
                            }
                        });
                        // The runnable reads footView when it runs, so it adds whatever footer the
                        // field holds 150 ms later.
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


        // mState filters orders by state. LastAddTime starts at 0, so a reload begins from the
        // first page.
        params.put("OrderState", mState);
        lastAddTime = 0;
        params.put("LastAddTime", lastAddTime);
        // Names the page index and page size parameters that the callback fills itself;
        // firstLoading then sends the first request.
        mCallBack.setPageParams("PageIndex");
        mCallBack.setPageSizeParams("PageSize");
        mCallBack.setParams(params);
        mCallBack.firstLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Aborts every request tagged with this fragment, then ends the EventBus registration from
        // inflaterView and stops the list callback if one was created.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        if (mCallBack != null) {
            mCallBack.cancel();
        }
    }

}
