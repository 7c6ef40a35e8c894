/*
 * Shows one guest order: initView calls getData, which posts Guest.OrderDetails and, on success,
 * stores the order in mData and hands it to data2View to fill the views, the goods list and the
 * pay countdown. onClick sends each button to its action, and the cancel and confirm-receipt
 * requests read mData again when they run. A successful cancel, or any GuestFresh event, calls
 * getData again, so the whole screen is redrawn from fresh data. fzOnCreate registers with
 * EventBus, and onDestroy unregisters, stops the timer and cancels requests tagged with this
 * activity.
 */
package com.cytavan.dongan.guest.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.activities.LoginActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.bean.KefuGetToken;
import com.cytavan.dongan.bean.OrderDetail;
import com.cytavan.dongan.guest.adapter.OrderDetailGuestAdapter;
import com.cytavan.dongan.guest.event.GuestFresh;
import com.cytavan.dongan.guest.http.JsonCallbackGuest;
import com.cytavan.dongan.guest.utils.GuestUtils;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailGuestActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.title_more)
    private LinearLayout titleMoreLl;
    @ViewInject(id = R.id.title_txt_more)
    private TextView txtMore;
    @ViewInject(id = R.id.orde_list)
    private NoScrollRecyclerView mOrdeList;
    private OrderDetailGuestAdapter mAdapter;
    @ViewInject(click = "onClick", id = R.id.order_cancel)
    private TextView orderCacel;
    @ViewInject(click = "onClick", id = R.id.change_address_tv)
    private TextView change_address_tv;
    @ViewInject(click = "onClick", id = R.id.order_pay)
    private TextView mOrderPay;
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
    @ViewInject(id = R.id.total_price)
    private TextView totalPrice;
    @ViewInject(id = R.id.orde_express_fee)
    private TextView mOrdeExpressFee;
    @ViewInject(id = R.id.order_total)
    private TextView mOrderTotal;
    @ViewInject(id = R.id.order_code)
    private TextView mOrderCode;
    @ViewInject(click = "onClick", id = R.id.copy)
    private TextView copy;
    @ViewInject(id = R.id.order_time)
    private TextView mOrderTime;
    @ViewInject(id = R.id.order_empty)
    private EmptyView mOrderEmpty;
    /**
     * The order from the latest successful details response, or null before that or when the
     * server sent no data; click handlers that need the order return early while it is null.
     */
    private OrderDetail mData;
    @ViewInject(click = "onClick", id = R.id.confirm_tv)
    private TextView confirm_tv;
    @ViewInject(click = "onClick", id = R.id.query_express_tv)
    private TextView query_express_tv;
    @ViewInject(id = R.id.myViewStub)
    private ViewStub myViewStub;
    /**
     * The pay-button countdown; data2View cancels the old one before it builds a new one, so a
     * refresh never leaves two timers writing the same button text.
     */
    private CountDownTimer cdt;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {//申明主布局
        setContentView(R.layout.activity_order_details_guest);
        // This pairs with the unregister in onDestroy; while registered, upDataState receives
        // GuestFresh events on the main thread.
        EventBus.getDefault().register(this);

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("订单详情");
        txtMore.setText("客服");
        mAdapter = new OrderDetailGuestAdapter(this);
        // Vertical scrolling is turned off in the layout manager, so the goods rows do not scroll
        // on their own inside the page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mOrdeList.setLayoutManager(layoutManager);
        mOrdeList.setAdapter(mAdapter);
        // The first load starts only after the adapter is attached, because data2View fills
        // mAdapter with the order's goods.
        getData();
    }

    @Override
    protected void initEvent() {

    }

    /**
     * 获取数据
     */
    protected void getData() {
        // The loading state is replaced by one of three outcomes: content, the empty icon with a
        // message, or an error view whose click retries.
        mOrderEmpty.showLoading();
        // The tag lets onDestroy cancel this request through cancelTag(this); the service name
        // goes both to the URL builder and into the "service" parameter.
        PostRequest request = (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Guest.OrderDetails")).tag(this)
                .params("service", "Guest.OrderDetails");
        request.execute(new JsonCallbackGuest<FzResponse<OrderDetail>>() {
            @Override
            public void onSuccess(FzResponse<OrderDetail> result, Call call, okhttp3.Response response) {
                if (result.flag == FzConfig.SUCCESS) {
                    mData = result.data;
                    if (null != mData) {
                        mOrderEmpty.showContent();
                        data2View();
                    } else {
                        mOrderEmpty.showEmpty(R.drawable.order_detail_empty_icon, "暂无订单，如有疑问可点击右上角联系客服");
                    }
                } else {
                    ToastUtils.showShortToast(result.msg);
                    mOrderEmpty.showEmpty(R.drawable.order_detail_empty_icon, result.msg);
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                mOrderEmpty.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry goes back through getData, so it shows loading again and follows
                        // the same success and error paths.
                        getData();
                    }
                });
            }
        });
    }

    /**
     * Maps mData onto every view; getData and the GuestFresh refresh both reach it, so the method
     * must fully reset button visibility and the timer on each call.
     */
    private void data2View() {
        if (null == mData) {
            return;
        }
        if (cdt != null) {
            cdt.cancel();
        }
        mAdapter.replaceAll(mData.getOrder_goods());
        // allow_cancel is compared as the string "1", while allow_confirm and show_express are
        // compared as the int 1; any other value hides the button.
        if (TextUtils.equals("1", mData.getAllow_cancel())) {
            orderCacel.setVisibility(View.VISIBLE);
        } else {
            orderCacel.setVisibility(View.GONE);
        }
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

        //10待付款 20待发货 30待收货 40已完成 0订单关闭
        if ("10".equals(mData.getOrder_state()) && mData.getCount_down() > 0) {//待付款
            //待付款显示去支付
            mOrderPay.setVisibility(View.VISIBLE);

            // count_down is in seconds and is multiplied by 1000L, so the product is a long.
            // Example: a count_down of 3,000,000 would overflow int milliseconds. The timer ticks
            // once a second.
            cdt = new CountDownTimer(mData.getCount_down() * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //倒计时 millisUntilFinished
                    long HH = millisUntilFinished / (1000 * 60 * 60);
                    long mm = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60);
                    // The seconds shown are one less than the whole seconds left, with a borrow
                    // when that goes negative. Example: 3,725,400 ms gives HH 1, mm 2, s 5−1=4,
                    // shown as 01:02:04.
                    long s = (millisUntilFinished % (1000 * 60)) / 1000 - 1;
                    // The borrow takes a minute and, if needed, an hour. Example: 3,600,500 ms
                    // gives HH 1, mm 0, s −1, then mm −1, so the result is HH 0, mm 59, s 59,
                    // shown as 00:59:59.
                    if (s < 0) {//秒 先判断分
                        mm = mm - 1;
                        if (mm < 0) {//分 先判断时
                            HH = HH - 1;
                            mm = 59;
                            s = 59;
                            // Under one second left shows 00:00:00, not a negative hour.
                            if (HH < 0) {
                                HH = 0;
                                mm = 0;
                                s = 0;
                            }
                        } else {
                            s = 59;
                        }
                    }
                    // Each part is zero-padded to two digits, so the text keeps its HH:mm:ss
                    // width.
                    String HHStr = String.format("%02d", HH);
                    String mmStr = String.format("%02d", mm);
                    String sStr = String.format("%02d", s);
                    mOrderPay.setText("去支付 " + HHStr + ":" + mmStr + ":" + sStr);
                }

                @Override
                public void onFinish() {
                    // When time runs out, only the button is hidden; the order state stays as
                    // loaded until getData runs again.
                    mOrderPay.setVisibility(View.GONE);
                }
            }.start();
        } else {
            mOrderPay.setVisibility(View.GONE);
        }
        // Picks the status image by order state; a state outside these five leaves the image as it
        // was.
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

        // 运费
        mOrdeExpressFee.setText("¥" + mData.getFreight());
        // 商品总额
        totalPrice.setText("¥" + mData.getGoods_total());
        // 实付款
        mOrderTotal.setText("实付：¥" + mData.getOrder_total());

        mOrderCode.setText("订单编号：" + mData.getOrder_code());

        mOrderTime.setText("提交时间：" + Utils.formatTimeYMDHM(
                Utils.string2Long(mData.getAdd_time())));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // The injected click="onClick" attributes route all wired views here. Customer service and
        // change address both lead to kefuGetToken behind the fast-double-click guard; the other
        // actions need a loaded order.
        switch (v.getId()) {
            case R.id.title_more:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                kefuGetToken();
                break;

            case R.id.copy:
                if (null == mData) {
                    return;
                }
                // The order code goes to the system clipboard as plain text, using the application
                // context from AppDataUtils.
                ClipboardManager cm = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", mData.getOrder_code());
                cm.setPrimaryClip(mClipData);
                ToastUtils.showShortToast("订单号已复制到粘贴板");
                break;
            case R.id.query_express_tv://查看物流详情
                if (null == mData) {
                    return;
                }
                Intent intent = new Intent(this, ExpressDetailGuestActivity.class);
                // These extra keys, "OrderID" and "OrderIdCrypto", match the parameter names that
                // cancelOrder and confirmOrder send.
                intent.putExtra("OrderID", mData.getOrder_id());
                intent.putExtra("OrderIdCrypto", mData.getOrder_id_type());
                startActivity(intent);
                break;
            case R.id.confirm_tv://确认收货
                if (null == mData) {
                    return;
                }

                // Confirming goes through this fragment, and confirmOrder runs only when its close
                // callback fires. mData is read at that moment, so a refresh in between sends the
                // newer order's id.
                ComfirmOrderGuestFragment confirmOrderFragment = new ComfirmOrderGuestFragment();
                confirmOrderFragment.setICloseListener(new ComfirmOrderGuestFragment.ICloseListener() {
                    @Override
                    public void close() {
                        confirmOrder(mData.getOrder_id());
                    }
                });
                confirmOrderFragment.show(getSupportFragmentManager(), "ComfirmOrderGuestFragment");
                break;
            case R.id.order_cancel://取消订单
                if (null == mData) {
                    return;
                }
                // The negative button has no listener and only dismisses the dialog; the positive
                // one reads the order id when it is tapped.
                new AlertDialog.Builder(this)
                        .setMessage("确定取消该订单？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                cancelOrder(mData.getOrder_id());
                            }
                        })
                        .show();
                break;
            case R.id.order_pay:
                if (null == mData) {
                    return;
                }
                // The cashier gets the order's pay_code and order_total, not its id.
                OrderPayGuestActivity.navigateCashier(this, mData.getPay_code(), mData.getOrder_total(), false);
                break;
            case R.id.change_address_tv://修改地址
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                kefuGetToken();
                break;
        }
    }

    /**
     * 客服
     */
    public void kefuGetToken() {
        // This tagged post has no parameters. On success with data, a gray_result of 1 opens the
        // returned kefu_url in the H5 page; any other value opens the native customer service.
        // Null data returns silently, and errors get only the base handling.
        OkGo.post(BaseUrlUtils.baseUrl("Kefu.GetGuestToken")).tag(this)
                .execute(new JsonCallbackGuest<FzResponse<KefuGetToken>>() {
                    @Override
                    public void onSuccess(FzResponse<KefuGetToken> result, Call call, Response response) {
                        if (result.flag == FzConfig.SUCCESS) {
                            KefuGetToken data = result.data;
                            if (null == data) {
                                return;
                            }

                            if (Utils.string2int(data.getGray_result()) == 1) {//灰度测试生效，走新接口(h5)
                                Intent intent = new Intent(OrderDetailGuestActivity.this, AdDetailActivity.class);
                                intent.putExtra("URL", UrlUtils.getH5Url(data.getKefu_url()));
                                startActivity(intent);
                            } else {//原生页面
                                // 打开客服
                                GuestUtils.customerService(OrderDetailGuestActivity.this);
                            }
                        } else {
                            MyToast.showLongToast(result.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 取消订单
     */
    private void cancelOrder(String order_id) {
        // The loading dialog opens before the request, and both the success and error callbacks
        // close it. OrderIdCrypto is sent only when order_id_type is non-empty.
        showLoading(true, getString(R.string.tips_committing));
        String order_id_type = mData.getOrder_id_type();
        HttpParams params = new HttpParams();
        params.put("OrderID", order_id);
        if (!TextUtils.isEmpty(order_id_type)) {
            params.put("OrderIdCrypto", order_id_type);
        }
        PostRequest request = (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Guest.CancelOrder")).tag(this)
                .params(params);
        request.execute(new JsonCallbackGuest<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> result, Call call, okhttp3.Response response) {
                showLoading(false, getString(R.string.tips_committing));
                ToastUtils.showShortToast(result.msg);
                if (result.flag == FzConfig.SUCCESS) {
                    // After a successful cancel, getData reloads the order, so data2View hides the
                    // now-invalid buttons and stops the pay timer.
                    getData(); //  取消成功 刷新界面
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false, getString(R.string.tips_committing));
            }
        });
    }

    /**
     * 确认收货
     */
    private void confirmOrder(String order_id) {
        showLoading(true, getString(R.string.tips_committing));
        String order_id_type = mData.getOrder_id_type();

        HttpParams params = new HttpParams();
        params.put("OrderID", order_id);
        if (!TextUtils.isEmpty(order_id_type)) {
            params.put("OrderIdCrypto", order_id_type);
        }
        // Left untagged: a confirm that lands after the screen closed still clears GUEST_TOKEN.
        PostRequest request = (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Guest.ConfirmOrder"))
                .params(params);
        request.execute(new JsonCallbackGuest<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> result, Call call, okhttp3.Response response) {
                showLoading(false, getString(R.string.tips_committing));
                ToastUtils.showShortToast(result.msg);
                if (result.flag == FzConfig.SUCCESS) {
                    // A successful confirmation shows the registration-complete panel and sets the
                    // stored GUEST_TOKEN to an empty string.
                    initViewStub();
                    SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), "GUEST_TOKEN", "");
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false, getString(R.string.tips_committing));
            }
        });
    }

    /**
     * 完成注册
     */
    private void initViewStub() {
        // If the stub was not injected, nothing is shown. main_tv and suc_register_desc_tv exist
        // only in the inflated layout, so they are looked up after inflate().
        if (myViewStub == null) {
            return;
        }
        myViewStub.inflate();
        TextView main_tv = findViewById(R.id.main_tv);
        TextView suc_register_desc_tv = findViewById(R.id.suc_register_desc_tv);
        // The description string is formatted with the app name as its argument.
        suc_register_desc_tv.setText(getString(R.string.suc_register_desc, getString(R.string.app_name)));
        main_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LoginActivity.class, true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataState(GuestFresh task) {
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so that onTick stops writing to this screen's button. cancelTag
        // stops the tagged details, cancel and customer-service requests, but not the untagged
        // confirmation.
        if (cdt != null) {
            cdt.cancel();
        }
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause report the page to MobclickAgent by its simple
        // class name, so each visible period is counted as one page view.
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
