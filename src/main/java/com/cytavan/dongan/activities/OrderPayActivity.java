/*
 * Runs the order checkout screen. It fetches the payment methods for a pay code, shows them in a
 * list with an optional payment countdown, and sends the chosen method to Alipay, WeChat,
 * UnionPay-WeChat, a deep link, the balance password dialog or the LianLian card and balance
 * flows. The `type` field holds the chosen method code. onResume, llPayFail and the LianLian calls
 * all read it, so it must be set in pay() before any external app opens. Every finished, failed or
 * cancelled path ends in startOrderDetail, which opens the order detail for `payData` and closes
 * this screen. EventBus events trigger list refreshes and resets.
 */
package com.cytavan.dongan.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.OrderPayAdapter;
import com.cytavan.dongan.bean.LianLianPay;
import com.cytavan.dongan.bean.OrderPayBankCard;
import com.cytavan.dongan.bean.PayData;
import com.cytavan.dongan.bean.PaymentList;
import com.cytavan.dongan.business.AliPayBusiness;
import com.cytavan.dongan.business.OnPayCallback;
import com.cytavan.dongan.business.OnPayUpWxCallback;
import com.cytavan.dongan.business.UPWxPayBusiness;
import com.cytavan.dongan.business.WxPayBusiness;
import com.cytavan.dongan.dialog.LlInputPswDialogFragment;
import com.cytavan.dongan.dialog.LlSecondVerifyDialogFragment;
import com.cytavan.dongan.dialog.PayWaitFragment;
import com.cytavan.dongan.event.BCPayBindBankSuc;
import com.cytavan.dongan.event.GetBalanceInfoFresh;
import com.cytavan.dongan.event.LlPayFail;
import com.cytavan.dongan.event.OrderPayFresh;
import com.cytavan.dongan.event.SecondVerify;
import com.cytavan.dongan.fragment.OrderPayPwFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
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

/**
 * Implements both payment callback interfaces, because it is passed as the callback to
 * AliPayBusiness, WxPayBusiness and UPWxPayBusiness in fzOnCreate.
 */
public class OrderPayActivity extends YzActivity implements OnPayCallback, OnPayUpWxCallback {

    @ViewInject(id = R.id.order_totalprice)
    private TextView mOrderTotalprice;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.daojishi_tv)
    private TextView daojishi_tv;
    @ViewInject(id = R.id.pay_select_list)
    private RecyclerView mPaySelectList;
    @ViewInject(click = "onClick", id = R.id.order_submit)
    private TextView mOrderSubmit;
    @ViewInject(id = R.id.load_progress)
    private ProgressBar load_progress;

    /**
     * Holds the displayed payment rows. pay() and bankPay() read the user's current selection back
     * from its data.
     */
    private OrderPayAdapter adapter;
    /**
     * Read from the ISGROUPBUY extra and only forwarded to OrderPayPwFragment. The Fragment
     * overload of navigateCashier does not set it, so it stays false there.
     */
    private boolean isGroupBuy = false;
    /**
     * Amount passed as a string to every payment SDK call and shown in the header, with a points
     * suffix when activity_type is "4".
     */
    private String price;
    private boolean mShouldReturn;
    private String activity_type;
    /**
     * Order pay code. It is sent as PayCode to Buy.PaymentList and as OutTradeNo to
     * LianlianPay.Pay.
     */
    private String paycode;
    /**
     * Only one timer exists at a time. initData cancels the old one before creating a new one, and
     * onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    private AliPayBusiness mAliPay;

    /**
     * 支付请求码
     */
    public final static int REQUEST_PAY_CODE = 1001;
    /**
     * 支付方式选择值
     */
    private int type = -1;

    /**
     * Intent extra keys shared by the navigate methods, fzOnCreate and the bundle given to
     * OrderPayPwFragment.
     */
    public static final String PAYSHOULDRETURN = "payreturn";
    public static final String ISGROUPBUY = "isgroupbuy";
    public static final String PAYPRICE = "payparice";
    public static final String PAYCODE = "paycode";
    public static final String ACTIVITY_TYPE = "activity_type";
    public static final String PAYTYPE = "paytype";
    public static final int PAYTYPE_ORDER = 200;
    public static final int PAYTYPE_JOIN = 201;

    /**
     * 跳支付中心
     *
     * @param context
     * @param payType          支付方式
     * @param paycode          支付码
     * @param payPrice         支付价格
     * @param shouldReturn     完成时是否返回
     */
    public static void navigateCashierOrderDetail(Activity context,int payType, String paycode, String payPrice, boolean isGroupBuy, boolean shouldReturn, String activity_type) {
        // Both Activity overloads build the same intent and start this screen for a result with
        // REQUEST_PAY_CODE.
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra(PAYTYPE, payType);
        intent.putExtra(PAYCODE, paycode);
        intent.putExtra(PAYPRICE, payPrice);
        intent.putExtra(ISGROUPBUY, isGroupBuy);
        intent.putExtra(PAYSHOULDRETURN, shouldReturn);
        intent.putExtra(ACTIVITY_TYPE, activity_type);
        context.startActivityForResult(intent, REQUEST_PAY_CODE);
    }

    /**
     * 跳支付中心
     *
     * @param context
     * @param payType          支付方式
     * @param paycode          支付码
     * @param payPrice         支付价格
     * @param shouldReturn     完成时是否返回
     */
    public static void navigateCashier(Activity context,int payType, String paycode, String payPrice, boolean isGroupBuy, boolean shouldReturn, String activity_type) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra(PAYTYPE, payType);
        intent.putExtra(PAYCODE, paycode);
        intent.putExtra(PAYPRICE, payPrice);
        intent.putExtra(ISGROUPBUY, isGroupBuy);
        intent.putExtra(PAYSHOULDRETURN, shouldReturn);
        intent.putExtra(ACTIVITY_TYPE, activity_type);
        context.startActivityForResult(intent, REQUEST_PAY_CODE);
    }

    /**
     * 跳支付中心
     *
     * @param context
     * @param payType          支付方式
     * @param paycode          支付码
     * @param payPrice         支付价格
     * @param shouldReturn     完成时是否返回
     */
    public static void navigateCashier(Fragment context,int payType, String paycode, String payPrice, boolean shouldReturn, String activity_type) {
        // Starts the screen from the fragment, so the result returns to that fragment. ISGROUPBUY
        // is not put, so it reads as false.
        Intent intent = new Intent(context.getActivity(), OrderPayActivity.class);
        intent.putExtra(PAYTYPE, payType);
        intent.putExtra(PAYCODE, paycode);
        intent.putExtra(PAYPRICE, payPrice);
        intent.putExtra(PAYSHOULDRETURN, shouldReturn);
        intent.putExtra(ACTIVITY_TYPE, activity_type);
        context.startActivityForResult(intent, REQUEST_PAY_CODE);
    }

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        // The fragment_order_pay layout must be set here, before initView, so the @ViewInject
        // fields can bind.
        setContentView(R.layout.fragment_order_pay);

        // Registers for the OrderPayFresh, LlPayFail and BCPayBindBankSuc subscribers. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // Restores the chosen method and the last fetched PayData after recreation. Without this,
        // onResume could not tell that an external payment was pending, and startOrderDetail would
        // have no order id.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("TYPE");
            payData = (PayData) savedInstanceState.getSerializable("PAY_DATA");
        }
        isGroupBuy = getIntent().getBooleanExtra(ISGROUPBUY, false);
        price = getIntent().getStringExtra(PAYPRICE);
        paycode = getIntent().getStringExtra(PAYCODE);
        activity_type = getIntent().getStringExtra(ACTIVITY_TYPE);
        mShouldReturn = getIntent().getBooleanExtra(PAYSHOULDRETURN, false);

        // Each business object is given this activity twice, as the host and as the result
        // callback, so onSuccess, onFailure and onUpWxSuccessOrFail arrive here.
        mAliPay = new AliPayBusiness(this, this);
        WxPayBusiness.getInstance().init(this, this);
        UPWxPayBusiness.getInstance().init(this, this);

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getString(R.string.pay_title, getString(R.string.app_name)));
        // activity_type "4" shows the price as points with no currency sign. Every other value
        // goes through Utils.moneyBigOrSmall with a yuan prefix.
        if (TextUtils.equals("4", activity_type)) {
            mOrderTotalprice.setText(price + "积分");
        } else {
            Utils.moneyBigOrSmall(mOrderTotalprice, "¥" + price, 22, 30);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mPaySelectList.setLayoutManager(layoutManager);
        adapter = new OrderPayAdapter(this);
        mPaySelectList.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreshData(OrderPayFresh orderPayFresh) {
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Buy.PaymentList"))
                .params("PayCode", paycode);
        request.execute(new JsonCallback<FzResponse<PayData>>() {
            @Override
            public void onSuccess(FzResponse<PayData> fzResponse, Call call, Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    payData = fzResponse.data;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void llPayFail(LlPayFail llPayFail) {
        // Only the methods that leave the app or wait on another party (5, 6, 7, 9) are reset.
        // Setting type to -1 stops onResume from treating the return as a finished payment and
        // jumping to the order detail.
        if (type == 5 || type == 6 || type == 7 || type == 9) {
            type = -1;
            if (payWaitFragment != null) {
                try {
                    // Any exception from dismissing the wait dialog is swallowed, and in that case
                    // the toast is skipped too.
                    payWaitFragment.dismiss();
                    // The "加载失败" toast is shown only when the event carries type 1. An LlPayFail
                    // posted with the no-argument constructor, as in llZfb, only resets the state.
                    if (llPayFail!=null&&llPayFail.getType()==1){
                        MyToast.showLongToast("加载失败");
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BCPayBindBankSuc(BCPayBindBankSuc bcPayBindBankSuc) {
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        // The spinner stays visible until either callback hides it. On a non-success flag or a
        // network error the screen finishes, so there is no empty checkout left on screen.
        load_progress.setVisibility(View.VISIBLE);
        // Tagged with this activity so that OkGo.cancelTag in onDestroy drops the request if the
        // screen closes first.
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Buy.PaymentList"))
                .tag(this)
                .params("PayCode", paycode);
        request.execute(new JsonCallback<FzResponse<PayData>>() {
            @Override
            public void onSuccess(FzResponse<PayData> fzResponse, Call call, Response response) {
                load_progress.setVisibility(View.GONE);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    payData = fzResponse.data;
                    // With a success flag but no data, the method returns early. The spinner is
                    // already hidden, but the list is left empty.
                    if (payData == null) {
                        return;
                    }
                    // The countdown is shown only when has_count_down is 1. It then starts a timer
                    // for count_down seconds, or, if that is 0 or less, marks the order as expired
                    // at once.
                    if (payData.getHas_count_down() == 1) {
                        daojishi_tv.setVisibility(View.VISIBLE);
                        if (payData.getCount_down() > 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            // Ticks once per second over count_down * 1000 ms. onFinish calls
                            // initData again, so a fresh response decides whether to restart or to
                            // expire.
                            countDownTimer = new CountDownTimer(payData.getCount_down() * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Worked example for 3,725,000 ms: day = 3,725,000 / 3,600,000
                                    // = 1; hour = 125,000 / 60,000 = 2; m = 5,000 / 1,000 - 1 = 4.
                                    // The label shows "01 : 02 : 04".
                                    long day = millisUntilFinished / (60 * 60 * 1000);
                                    long hour = (millisUntilFinished % (60 * 60 * 1000) / (60 * 1000));
                                    long m = (millisUntilFinished % (60 * 1000) / 1000) - 1;
                                    // Borrows when m drops below zero. For 120,500 ms, m = 0 - 1 =
                                    // -1, so hour goes from 2 to 1 and m becomes 59, giving "00 :
                                    // 01 : 59". If hour also goes negative, day is decremented and
                                    // the rest are set to 59. All fields are clamped to 0 once day
                                    // goes negative.
                                    if (m < 0) {
                                        hour -= 1;
                                        if (hour < 0) {
                                            day -= 1;
                                            hour = 59;
                                            m = 59;
                                            if (day < 0) {
                                                day = 0;
                                                hour = 0;
                                                m = 0;
                                            }
                                        } else {
                                            m = 59;
                                        }
                                    }
                                    daojishi_tv.setText("剩余支付时间 : " + String.format("%02d", day) + " : "
                                            + String.format("%02d", hour) + " : " + String.format("%02d", m));
                                }

                                @Override
                                public void onFinish() {
                                    // Reloads instead of calling countDownOver directly. If the
                                    // new count_down is 0 or less, the else branch below disables
                                    // payment.
                                    initData();
                                }
                            };
                            countDownTimer.start();
                        } else {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            countDownOver();
                        }
                    } else {
                        daojishi_tv.setVisibility(View.GONE);
                    }

                    // Splits the server list into visible and hidden rows. Visible rows keep their
                    // server order. A single "more" placeholder is added after them when any row
                    // is hidden.
                    List<PaymentList> list = payData.getList();
                    List<PaymentList> listTemp = new ArrayList<>();
                    List<PaymentList> listHideTemp = new ArrayList<>();
                    for (PaymentList item : list) {
                        // Type 10 rows (bank card) use view variant 2. When the row is
                        // preselected, the first card whose is_default is 1 is marked selected, so
                        // bankPay finds a card without user input.
                        if (item.getType()==10) {
                            item.setOtherPayView(2);
                            if (item.getIs_select() == 1) {
                                List<OrderPayBankCard> card_list = item.getBank_card_list();
                                if (card_list != null) {
                                    for (OrderPayBankCard card : card_list) {
                                        if (Utils.string2int(card.getIs_default()) == 1) {
                                            card.setIs_select(1);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        if (item.getIs_hide() != 1) {
                            listTemp.add(item);
                        }
                    }
                    for (PaymentList item : list) {
                        if (item.getIs_hide() == 1) {
                            listHideTemp.add(item);
                        }
                    }//显示更多支付方式，都添加在这一个里面

                    // Adds at most one placeholder. It loops only to find a hidden row, then
                    // breaks after adding.
                    for (PaymentList item : list) {
                        if (item.getIs_hide() == 1) {
                            PaymentList more = new PaymentList();
                            more.setOtherPayView(1);
                            more.setIs_hide(0);
                            listTemp.add(more);
                            break;
                        }
                    }

                    // The hidden rows are stored on the adapter even when collapsed, so the
                    // adapter can expand them later. If it is already open, for example on a
                    // reload, they are appended right away so the list keeps its expanded state.
                    adapter.setHideList(listHideTemp);
                    if (adapter.getIsOpen() == 1) {
                        listTemp.addAll(listHideTemp);
                    }

                    adapter.replaceAll(listTemp);
                } else {
                    MyToast.showLongToast(fzResponse.msg);
                    finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                load_progress.setVisibility(View.GONE);
                finish();
            }
        });
    }

    /**
     * 未支付时间已到，需停止倒计时，并修改为未支付时间已到等。
     */
    private void countDownOver() {
        // Shows zeros, recolours the price and countdown text, and makes the submit button
        // unclickable with an expiry message. adapter.setState(1) is passed to the list.
        daojishi_tv.setText("剩余支付时间 : 00 : 00 : 00");
        mOrderTotalprice.setTextColor(ContextCompat.getColor(this,R.color.color_0E8475));
        daojishi_tv.setTextColor(ContextCompat.getColor(this,R.color.color_149181));
        mOrderSubmit.setBackgroundResource(R.drawable.order_pay_bg_c6);
        mOrderSubmit.setText("超时未支付，请重新下单");
        mOrderSubmit.setClickable(false);
        adapter.setState(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_submit:
                // The fast-double-click guard stops a second tap from starting a second payment or
                // dialog. The analytics event is logged only when pay() actually runs.
                if (!ClickUtils.isFastDoubleClick()) {
                    pay();
                    // Utils.string2int turns activity_type into a number. Only 1 logs
                    // "skill_order_pay"; everything else logs "order_pay".
                    if (Utils.string2int(activity_type) == 1) {
                        MobclickAgent.onEvent(this, "skill_order_pay");
                    } else {
                        MobclickAgent.onEvent(this, "order_pay");
                    }
                }
                break;
        }
    }

    /**
     * Captured from the selected row in pay(). type 5 passes both to UPWxPayBusiness, and type 9
     * opens path as a URI.
     */
    private String userName;
    private String path;

    /**
     * 支付
     */
    private void pay() {
        // Resets type first, then takes the first selected row in adapter order. If nothing is
        // selected, type stays -1 and the user is prompted.
        type = -1;
        for (PaymentList item : adapter.getData()) {
            if (item.getIs_select() == 1) {
                type = item.getType();
                userName = item.getUserName();
                path = item.getPath();
                break;
            }
        }
        if (type == -1) {
            MyToast.showToast("请选择支付方式");
            return;
        }
        if (type == 4) {//支付宝
            mAliPay.pay(paycode, price, "1");
        } else if (type == 3) {//微信
            WxPayBusiness.getInstance().pay(paycode, price, "1");
        } else if (type == 7) {//连连支付支付宝
            // Types 7, 6 and 5 open a PayWaitFragment over the screen. onResume or llPayFail
            // dismisses it when the user comes back.
            mAliPay.llPay(paycode, price);
            payWaitFragment = new PayWaitFragment();
            payWaitFragment.show(getSupportFragmentManager(), "PayWaitFragment");
        } else if (type == 9) {// 直接跳支付宝
            // An empty path resets type to -1 so that onResume does not move to the order detail
            // for a jump that never happened.
            if (TextUtils.isEmpty(path)) {
                type = -1;
                MyToast.showToast("支付宝路径不能为空");
                return;
            }
            llZfb(path);
        } else if (type == 6) {//微信
            WxPayBusiness.getInstance().llPay(paycode, price);
            payWaitFragment = new PayWaitFragment();
            payWaitFragment.show(getSupportFragmentManager(), "PayWaitFragment");
        } else if (type == 5) {
            UPWxPayBusiness.getInstance().pay(paycode, userName, path);
            payWaitFragment = new PayWaitFragment();
            payWaitFragment.show(getSupportFragmentManager(), "PayWaitFragment");
        } else if (type == 1 || type == 2) {
            // Accounts whose IS_SUB preference is 1 may use balance pay only when
            // PURVIEW_BALANCE_PAY is also 1; otherwise Utils.dialogSub is shown. Other accounts go
            // straight to balancePay.
            if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "IS_SUB") == 1) {
                if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "PURVIEW_BALANCE_PAY") == 1) {
                    balancePay();
                } else {
                    Utils.dialogSub(this);
                }
            } else {
                balancePay();
            }
        } else if (type == 8) {//余额支付
            llPswPay();
        } else if (type == 10) {//银行卡支付
            bankPay();
        } else {
            MyToast.showToast("请选择其他支付方式");
        }
    }

    /**
     * 直接跳支付宝支付
     */
    private void llZfb(String path) {
        // If no app can handle the URI, startActivity throws. The catch shows a message and posts
        // LlPayFail, whose MAIN subscriber resets type so that onResume stays on this screen.
        try {
            Uri uri = Uri.parse(path);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            MyToast.showToast("没有安装支付宝");
            EventBus.getDefault().post(new LlPayFail());
        }
    }

    /**
     * 余额支付,连连支付
     */
    private void llPswPay() {
        // Both type 8 (balance) and type 10 cards that need a password end here. llPay later picks
        // the channel from `type`, and againType 0 marks this as the first attempt.
        LlInputPswDialogFragment dialogFragment = new LlInputPswDialogFragment();
        dialogFragment.setICloseListener(new LlInputPswDialogFragment.ICloseListener() {

            @Override
            public void confirm(String password, String random_key) {
                llPay(password, random_key, 0);
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "LlInputPswDialogFragment");
    }

    /**
     * Finds the first selected method that has a selected card and copies that card's agreement
     * number, phone and bind type into fields that llPay and llPayNoPsw read. A selected row with
     * no cards at all stops with the prompt immediately.
     */
    private void bankPay() {
        boolean found = false;
        int is_password = 0;//银行卡是否需要输入支付密码  1.是 0.否
        for (PaymentList paymentList : adapter.getData()) {
            if (paymentList.getIs_select() == 1) {
                List<OrderPayBankCard> cardList = paymentList.getBank_card_list();
                if (cardList == null || cardList.size() <= 0) {
                    MyToast.showToast("请选择支付方式");
                    return;
                }
                for (OrderPayBankCard item : cardList) {
                    if (item.getIs_select() == 1) {
                        found = true;
                        agrtno = item.getAgrtno();
                        is_password = Utils.string2int(item.getNeed_password());
                        phone = item.getPhone();
                        bind_type = item.getBind_type();
                        break;
                    }
                }
                // 所选支付方式下没有选中的银行卡时，继续查找其他选中的支付方式
                if (found) {
                    break;
                }
            }
        }
        if (!found) {
            MyToast.showToast("请选择支付方式");
            return;
        }
        // A need_password of "1" routes through the password dialog; any other value, including
        // one that does not parse, pays without a password.
        if (is_password == 1) {
            llPswPay();
        } else {
            llPayNoPsw(0);
        }
    }

    /**
     * 余额支付
     */
    private void balancePay() {
        // A member_paypwd of 0 means no payment password is set, so only a message is shown.
        // Otherwise the pay details go to OrderPayPwFragment, whose success callback opens the
        // order detail as paid.
        if (payData.getMember_paypwd() == 0) {
            MyToast.showLongToast("请设置支付密码");
        } else {
            OrderPayPwFragment orderPayPwFragment = new OrderPayPwFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(PAYCODE, paycode);
            bundle.putSerializable(PAYPRICE, price);
            bundle.putSerializable(ISGROUPBUY, isGroupBuy);
            bundle.putSerializable(PAYSHOULDRETURN, mShouldReturn);
            bundle.putSerializable(ACTIVITY_TYPE, activity_type);
            orderPayPwFragment.setISuccessListener(new OrderPayPwFragment.ISuccessListener() {
                @Override
                public void success() {
                    startOrderDetail(true);
                }
            });
            orderPayPwFragment.setArguments(bundle);
            orderPayPwFragment.show(getSupportFragmentManager(), "order_pay_pw");
        }
    }

    /**
     * 银行卡,连连支付
     */
    private void llPay(final String pwdCrypt, final String random_key, final int againType) {
        // Sends a first-step LianLian payment. type 10 uses channel 8 with the card agreement
        // fields; any other type, in practice 8, uses channel 3.
        showLoading(true);
        HttpParams httpParams = new HttpParams();
        if (type == 10) {
            httpParams.put("PayChannel", "8");//固定参数，银行卡支付
            httpParams.put("Agrtno", agrtno);//协议号
            httpParams.put("BindType", bind_type);//绑定类型
        } else {
            httpParams.put("PayChannel", "3");//固定参数
        }
        httpParams.put("OutTradeNo", paycode);//订单编码
        httpParams.put("Password", pwdCrypt);//用户支付密码密文
        httpParams.put("RandomKey", random_key);//生成密文密钥
        OkGo.<FzResponse<LianLianPay>>post(BaseUrlUtils.baseUrl("LianlianPay.Pay")).tag(this)
                .params(httpParams)
                .execute(new JsonCallback<FzResponse<LianLianPay>>() {
                    @Override
                    public void onSuccess(FzResponse<LianLianPay> fzResponse, Call call, Response response) {
                        showLoading(false);
                        MyToast.showLongToast(fzResponse.msg);
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            final LianLianPay lianLianPay = fzResponse.data;
                            if (lianLianPay != null) {
                                final int is_sms = Utils.string2int(lianLianPay.getNeed_sms());
                                // The token, money, pay code and user id from this response are
                                // kept in fields, because paySecond sends them with the SMS code.
                                // A resend (againType 1) overwrites them with the newest values.
                                payMoney = lianLianPay.getMoney();//支付金额
                                payToken = lianLianPay.getToken();//token
                                ll_pay_code = lianLianPay.getPay_code();//支付码
                                user_id = lianLianPay.getUser_id();//用户编码
                                // On the first attempt, a need_sms of 1 opens the SMS dialog, and
                                // any other value completes at once. On a resend (againType 1) no
                                // new dialog opens; only SecondVerify is posted.
                                if (againType == 0) {
                                    if (is_sms == 1) {
                                        LlSecondVerifyDialogFragment llSecondVerifyDialogFragment = new LlSecondVerifyDialogFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("TYPE", 1);
                                        bundle.putInt("PAY_TYPE", type);
                                        bundle.putString("PHONE", phone);
                                        llSecondVerifyDialogFragment.setArguments(bundle);
                                        llSecondVerifyDialogFragment.setICloseListener(new LlSecondVerifyDialogFragment.ICloseListener() {
                                            @Override
                                            public void confirm(String random_sms) {
                                                paySecond(random_sms);
                                            }

                                            @Override
                                            public void getCode() {
                                                // The dialog's resend button repeats the same
                                                // request with the same password and key, with
                                                // againType 1.
                                                llPay(pwdCrypt, random_key, 1);
                                            }
                                        });
                                        llSecondVerifyDialogFragment.show(getSupportFragmentManager(), "LlSecondVerifyDialogFragment");
                                    } else {
                                        paySuc();
                                    }
                                } else {
                                    EventBus.getDefault().post(new SecondVerify());
                                }
                            }
                        } else {
                            // Failures are reported with the request parameters, without the
                            // password values, and the server's flag and message.
                            httpParams.remove("Password");
                            // A non-success response ends here. The toast above has already shown
                            // the server message, and no dialog is opened.
                            httpParams.remove("RandomKey");
                            Utils.llPayReport(httpParams.toString(), "flag:" + fzResponse.flag + " msg:" + fzResponse.msg);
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
     * 银行卡，连连支付
     */
    private void llPayNoPsw(final int againType) {
        // The card flow without a password, always channel 8. It mirrors llPay, including the SMS
        // step and resend with againType 1, but there is no password and no RandomKey to send.
        showLoading(true);
        HttpParams httpParams = new HttpParams();
        httpParams.put("OutTradeNo", paycode);////订单编号
        httpParams.put("PayChannel", "8");//固定参数
        httpParams.put("Agrtno", agrtno);////协议号
        httpParams.put("BindType", bind_type);////绑定类型
        OkGo.<FzResponse<LianLianPay>>post(BaseUrlUtils.baseUrl("LianlianPay.Pay")).tag(this)
                .params(httpParams)
                .execute(new JsonCallback<FzResponse<LianLianPay>>() {
                    @Override
                    public void onSuccess(FzResponse<LianLianPay> fzResponse, Call call, Response response) {
                        showLoading(false);
                        MyToast.showLongToast(fzResponse.msg);
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            final LianLianPay lianLianPay = fzResponse.data;
                            if (lianLianPay != null) {
                                final int is_sms = Utils.string2int(lianLianPay.getNeed_sms());
                                payMoney = lianLianPay.getMoney();//支付金额
                                payToken = lianLianPay.getToken();//token
                                ll_pay_code = lianLianPay.getPay_code();//支付码
                                user_id = lianLianPay.getUser_id();//用户编码
                                if (againType == 0) {
                                    if (is_sms == 1) {
                                        LlSecondVerifyDialogFragment llSecondVerifyDialogFragment = new LlSecondVerifyDialogFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("TYPE", 1);
                                        bundle.putInt("PAY_TYPE", type);
                                        bundle.putString("PHONE", phone);
                                        llSecondVerifyDialogFragment.setArguments(bundle);
                                        llSecondVerifyDialogFragment.setICloseListener(new LlSecondVerifyDialogFragment.ICloseListener() {
                                            @Override
                                            public void confirm(String random_sms) {
                                                paySecond(random_sms);
                                            }

                                            @Override
                                            public void getCode() {
                                                llPayNoPsw(1);
                                            }
                                        });
                                        llSecondVerifyDialogFragment.show(getSupportFragmentManager(), "LlSecondVerifyDialogFragment");
                                    } else {
                                        paySuc();
                                    }
                                } else {
                                    EventBus.getDefault().post(new SecondVerify());
                                }
                            }
                        } else {
                            // The report carries the same card parameters that were sent, since
                            // this request has no password fields.
                            Utils.llPayReport(httpParams.toString(), "flag:" + fzResponse.flag + " msg:" + fzResponse.msg);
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
     * 余额第二步支付
     */
    private void paySecond(String sms_code) {
        showLoading(true);
        // Second step after the SMS code. type 10 goes to the card endpoint and any other type to
        // the balance endpoint, using the fields stored by the last llPay or llPayNoPsw response.
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl(type == 10 ? "LianlianPay.CardPaySms" : "LianlianPay.BalancePaySms"))
                .params("Money", payMoney)
                .params("Token", payToken)
                .params("PayCode", ll_pay_code)
                .params("VerifyCode", sms_code)
                .params("UserID", user_id);
        request.tag(this).execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                showLoading(false);
                MyToast.showLongToast(fzResponse.msg);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    paySuc();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }

    private void paySuc() {
        // Only balance pay (type 8) posts GetBalanceInfoFresh. Both paths then open the order
        // detail as paid.
        if (type == 8) {//点击余额支付，支付成功后刷新余额首页及详情页
            EventBus.getDefault().post(new GetBalanceInfoFresh());
        }
        startOrderDetail(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from an external payment app or link (types 5, 6, 7, 9) is taken as done: the
        // wait dialog is dismissed and the order detail opens as paid. llPayFail and the
        // empty-path check clear type to stop this.
        if (type == 5 || type == 6 || type == 7 || type == 9) {
            if (payWaitFragment != null) {
                try {
                    payWaitFragment.dismiss();
                } catch (Exception e) {
                }
            }
            startOrderDetail(true);
        }
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this activity (payment list, llPay, llPayNoPsw,
        // paySecond). It also cancels the timer, whose onFinish would otherwise call initData
        // after the screen is gone.
        OkGo.getInstance().cancelTag(this);
        // Unregistering here pairs with the register in fzOnCreate, so no event reaches a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // mAliPay.destroyWb() is called only if fzOnCreate created the Alipay helper.
        if (mAliPay != null) {
            mAliPay.destroyWb();
        }
    }

    @Override
    public void onSuccess() {
        startOrderDetail(true);
        MobclickAgent.onEvent(this, "order_pay_success");
    }

    @Override
    public void onCancle() {

    }

    @Override
    public void onFailure(int code, String msg) {
        MyToast.showLongToast(msg);
        startOrderDetail(false);
    }

    @Override
    public void onBackPressed() {
        startOrderDetail(false);
    }

    @Override
    public void onUpWxSuccessOrFail() {
        startOrderDetail(true);
        MobclickAgent.onEvent(this, "order_pay_success");
    }


    /**
     * 订单详情
     */
    private void startOrderDetail(boolean suc) {
        // Without loaded PayData there is no order id to open, so the screen just finishes. Every
        // call ends with finish, so this screen does not stay in the back stack.
        if (payData != null) {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("ID", payData.getOrder_id());
            intent.putExtra("IS_ORDER_PAY", true);
            intent.putExtra("IS_PAY_SUC", suc);
            // OrderIdCrypto carries the order_id_type value next to the ID, and IS_PAY_SUC passes
            // the suc argument on.
            intent.putExtra("OrderIdCrypto", payData.getOrder_id_type());
            startActivity(intent);
        }
        finish();
    }

    /**
     * Set only by successful Buy.PaymentList responses or restored state. balancePay and
     * startOrderDetail read it.
     */
    private PayData payData;

    private PayWaitFragment payWaitFragment;

    private String payToken;//连连支付token
    private String ll_pay_code;//连连支付code
    private String user_id;//会员id
    private String payMoney;//连连支付金额
    /**
     * Written by bankPay and read by llPay (type 10) and llPayNoPsw. The defaults apply when no
     * card has been chosen yet.
     */
    private String agrtno = "";//银行卡协议号
    private String phone = "";//银行卡绑定手机号码
    private String bind_type = "1";//绑定银行卡类型

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves type and payData so that a recreated screen can still handle onResume after an
        // external payment and still find its order.
        outState.putInt("TYPE", type);
        outState.putSerializable("PAY_DATA", payData);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the same keys that fzOnCreate already reads. Both read the same bundle, so the
        // values match.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("TYPE");
            payData = (PayData) savedInstanceState.getSerializable("PAY_DATA");
        }
    }

}
