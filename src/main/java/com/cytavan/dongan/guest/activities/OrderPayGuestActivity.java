/*
 * Runs a guest checkout screen for one order, identified by a pay code and price passed in the
 * launching intent. On start it posts the pay code to the Guest.PaymentList service and gets back
 * payment options and an optional countdown. It lists the visible options and can expand to
 * include the hidden ones. Submit reads the selected option and hands off to an Alipay, WeChat or
 * UP WeChat business object. Payment callbacks and the back key finish the screen, and may first
 * open the guest order detail screen.
 */
package com.cytavan.dongan.guest.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.PaySelectAdapter;
import com.cytavan.dongan.bean.PayData;
import com.cytavan.dongan.bean.PaymentList;
import com.cytavan.dongan.business.AliPayBusiness;
import com.cytavan.dongan.business.OnPayCallback;
import com.cytavan.dongan.business.OnPayUpWxCallback;
import com.cytavan.dongan.business.UPWxPayBusiness;
import com.cytavan.dongan.business.WxPayBusiness;
import com.cytavan.dongan.event.OrderPayFresh;
import com.cytavan.dongan.fragment.PaySuccessDialogFragment;
import com.cytavan.dongan.guest.event.GuestFresh;
import com.cytavan.dongan.guest.http.JsonCallbackGuest;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPayGuestActivity extends YzActivity implements OnPayCallback, OnPayUpWxCallback {


    /**
     * Intent extra keys. navigateCashier writes them and fzOnCreate reads them back, so both sides
     * must use the same constants.
     */
    public static final String PAYPRICE = "payparice";
    public static final String PAYCODE = "paycode";
    public static final String PAYSHOULDRETURN = "payreturn";

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.order_submit)
    private TextView mOrderSubmit;

    @ViewInject(id = R.id.order_totalprice)
    private TextView mOrderTotalprice;
    @ViewInject(id = R.id.pay_select_list)
    private RecyclerView mPaySelectList;

    private PaySelectAdapter adapter;
    private String price;
    /**
     * Payment type of the selected option, or -1 when none is selected. pay() resets it on every
     * submit.
     */
    private int type = -1;
    private String paycode;
    /**
     * When true, the success, failure and back paths open OrderDetailGuestActivity before
     * finishing.
     */
    private boolean mShouldReturn;

    private CountDownTimer countDownTimer;
    @ViewInject(id = R.id.daojishi_tv)
    private TextView daojishi_tv;

    private AliPayBusiness mAliPay;
    private String userName;
    private String path;
    private PayData payData;


    @ViewInject(id = R.id.other_pay_ll, click = "onClick")
    private LinearLayout other_pay_ll;
    @ViewInject(id = R.id.open_iv)
    private ImageView open_iv;

    private List<PaymentList> paymentList;
    /**
     * 1 while the list is collapsed to the visible options, 0 while it is expanded. It is set to 1
     * only when the response has at least one hidden option.
     */
    private int is_hide;

    /**
     * Single entry point for callers. It packs the order's pay code, display price and return flag
     * as extras.
     */
    public static void navigateCashier(Activity activity, String paycode, String price, boolean shouldReturn) {
        Intent mIntent = new Intent(activity, OrderPayGuestActivity.class);
        mIntent.putExtra(OrderPayGuestActivity.PAYCODE, paycode);
        mIntent.putExtra(OrderPayGuestActivity.PAYPRICE, price);
        mIntent.putExtra(OrderPayGuestActivity.PAYSHOULDRETURN, shouldReturn);
        activity.startActivity(mIntent);
    }

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_order_pay_guest);
        // The matching unregister is in onDestroy. Without it, the bus would keep a reference to
        // the finished activity.
        EventBus.getDefault().register(this);

        price = getIntent().getStringExtra(PAYPRICE);
        paycode = getIntent().getStringExtra(PAYCODE);
        mShouldReturn = getIntent().getBooleanExtra(PAYSHOULDRETURN, false);

        mAliPay = new AliPayBusiness(this, this);
        // Both WeChat businesses are shared instances. Each creation re-inits them with this
        // activity as context and callback, so their results reach the newest screen.
        WxPayBusiness.getInstance().init(this, this);
        UPWxPayBusiness.getInstance().init(this, this);


        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getString(R.string.pay_title, getString(R.string.app_name)));
        Utils.moneyBigOrSmall(mOrderTotalprice, "¥" + price, 22, 30);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mPaySelectList.setLayoutManager(linearLayoutManager);
        adapter = new PaySelectAdapter(this);
        mPaySelectList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Every outcome of the request clears the loading state: onSuccess does it first, and
        // onError does it after the base handling. A non-success flag leaves the list unchanged.
        showLoading(true);
        // The request is tagged with this activity so that onDestroy can cancel it through
        // cancelTag.
        OkGo.post(BaseUrlUtils.baseUrl("Guest.PaymentList"))
                .tag(this)
                .params("service", "Guest.PaymentList")
                .params("PayCode", paycode)
                .execute(new JsonCallbackGuest<FzResponse<PayData>>() {
                    @Override
                    public void onSuccess(FzResponse<PayData> responses, Call call, Response response) {
                        showLoading(false);
                        if (responses.flag == FzConfig.SUCCESS) {
                            payData = responses.data;
                            if (payData == null) return;
                            // A countdown is shown only when the server flags it. If seconds
                            // remain, a one-second timer replaces any earlier one. Otherwise the
                            // screen switches straight to the expired state.
                            if (payData.getHas_count_down() == 1) {
                                daojishi_tv.setVisibility(View.VISIBLE);
                                if (payData.getCount_down() > 0) {
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    countDownTimer = new CountDownTimer(payData.getCount_down() * 1000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // The remaining milliseconds split into hours, minutes
                                            // and seconds. For example, 65000 ms gives 0, 1 and 5.
                                            long hour = millisUntilFinished / (1000 * 60 * 60);
                                            long min = millisUntilFinished % (1000 * 60 * 60) / (1000 * 60);
                                            long s = millisUntilFinished % (1000 * 60) / 1000;
                                            // shown one second behind the remaining time
                                            s = s - 1;
                                            // Subtracting one second can go negative, so it
                                            // borrows from the minutes, and then from the hours.
                                            // For 3600500 ms: 1:00:00 becomes 1:00:-1, the minutes
                                            // become -1, the hours are still 1, so the text shows
                                            // 00 : 59 : 59. Under one hour it clamps to 00 : 00 :
                                            // 00.
                                            if(s<0){
                                                min=  min- 1;
                                                if(min<0 && hour<1){
                                                    min=0;
                                                    s=0;
                                                }else if(min<0){
                                                    hour = hour-1;
                                                    s =59;
                                                    min=59;
                                                }else{
                                                    s =59;
                                                }
                                            }
                                            daojishi_tv.setText("剩余支付时间 : " + String.format("%02d", hour) + " : " + String.format("%02d", min) + " : "
                                                    + String.format("%02d", s));
                                        }

                                        @Override
                                        public void onFinish() {
                                            // At zero the order is fetched again. If the server no
                                            // longer reports a positive countdown, that response
                                            // leads to countDownOver.
                                            initData();
                                        }
                                    }.start();
                                } else {
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    countDownOver();
                                }
                            } else {
                                daojishi_tv.setVisibility(View.GONE);
                            }

                            paymentList = payData.getList();
                            // Only entries with is_hide 0 go into the first list. The full
                            // paymentList stays stored for expanding later.
                            List<PaymentList> models = new ArrayList<>();
                            for (PaymentList pl : paymentList) {
                                if (pl.getIs_hide() == 0) {
                                    models.add(pl);
                                }
                            }

                            // The "other payments" toggle appears only if at least one entry is
                            // hidden. In that case is_hide starts at 1, meaning collapsed.
                            other_pay_ll.setVisibility(View.GONE);
                            for (PaymentList pl : paymentList) {
                                if (pl.getIs_hide() == 1) {
                                    is_hide = 1;
                                    other_pay_ll.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                            adapter.replaceAll(models);
                            adapter.notifyDataSetChanged();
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
     * Marks the order as expired. It recolours the price and timer and relabels the submit button.
     * It also makes the button unclickable, so pay() can no longer be reached from it, and puts
     * the adapter into state 1.
     */
    private void countDownOver() {
        daojishi_tv.setText("剩余支付时间 : 00 : 00 : 00");
        mOrderTotalprice.setTextColor(ContextCompat.getColor(this, R.color.color_0E8475));
        daojishi_tv.setTextColor(ContextCompat.getColor(this, R.color.color_149181));
        mOrderSubmit.setBackgroundResource(R.drawable.order_pay_bg_c6);
        mOrderSubmit.setText("超时未支付，请重新下单");
        mOrderSubmit.setClickable(false);
        adapter.setState(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.other_pay_ll:
                // Expanding: if a visible option is already selected, any selection on hidden
                // options is cleared. This leaves one selected entry in the full list, so pay()
                // picks up that one.
                if (is_hide != 0) {
                    boolean flag = false;
                    for (PaymentList pl : paymentList) {
                        if (pl.getIs_hide() == 0 && pl.getIs_select() == 1) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        for (PaymentList p : paymentList) {
                            if (p.getIs_hide() == 1) {
                                p.setIs_select(0);
                            }
                        }
                    }
                    is_hide = 0;
                    adapter.replaceAll(paymentList);
                    open_iv.setImageResource(R.drawable.jiantou_close);
                } else {
                    // Collapsing shows the visible options again. Selection flags on hidden
                    // entries stay in paymentList.
                    is_hide = 1;
                    List<PaymentList> models = new ArrayList<>();
                    for (PaymentList pl : paymentList) {
                        if (pl.getIs_hide() == 0) {
                            models.add(pl);
                        }
                    }
                    adapter.replaceAll(models);
                    open_iv.setImageResource(R.drawable.jiantou_open);
                }
                break;
            case R.id.order_submit:
                // Rapid repeat taps are dropped so that a single order does not start two
                // payments.
                if (ClickUtils.isFastDoubleClick()) return;
                pay();
                break;
        }
    }

    private void pay() {
        // The first selected entry in the adapter's current data decides the method. Type 4 is
        // Alipay, 3 is WeChat and 5 is UP WeChat. Any other value, including -1 when nothing is
        // selected, does nothing.
        type = -1;
        for (PaymentList pl : adapter.getData()) {
            if (pl.getIs_select() == 1) {
                type = pl.getType();
                userName = pl.getUserName();
                path = pl.getPath();
                break;
            }
        }
        if (type == 4) {
            mAliPay.pay(paycode, price, "1");
        } else if (type == 3) {
            WxPayBusiness.getInstance().pay(paycode, price, "1");
        } else if (type == 5) {
            // For type 5 the dialog appears right after the pay call starts, without waiting for a
            // result. Closing it runs the same success path as a completed payment.
            UPWxPayBusiness.getInstance().pay(paycode, userName, path);
            PaySuccessDialogFragment mDialog = new PaySuccessDialogFragment();
            mDialog.setiClose(new PaySuccessDialogFragment.IClose() {
                @Override
                public void close() {
                    success();
                    mDialog.dismiss();
                }
            });
            mDialog.show(getSupportFragmentManager(), "PaySuccessDialogFragment");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreshData(OrderPayFresh msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Notifies guest screens listening for GuestFresh that they can refresh after this screen
        // closes.
        EventBus.getDefault().post(new GuestFresh());
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        // Cancelling the timer stops onFinish from calling initData after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mAliPay != null) {
            mAliPay.destroyWb();
        }
    }

    @Override
    public void onSuccess() {
        success();
    }

    private void success() {
        if (mShouldReturn) {
            startActivity(new Intent(this, OrderDetailGuestActivity.class));
        }
        finish();
    }

    @Override
    public void onFailure(int resultcode, String result) {
        MyToast.showLongToast(result);
        if (mShouldReturn) {
            startActivity(new Intent(this, OrderDetailGuestActivity.class));
        }
        finish();
    }

    @Override
    public void onCancle() {
    }

    @Override
    public void onBackPressed() {
        if (mShouldReturn) {
            startActivity(new Intent(this, OrderDetailGuestActivity.class));
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onUpWxSuccessOrFail() {
        Intent intent = new Intent(this, OrderDetailGuestActivity.class);
        startActivity(intent);
        finish();
    }
}
