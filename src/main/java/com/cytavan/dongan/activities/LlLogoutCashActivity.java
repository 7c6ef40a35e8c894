/*
 * Runs the Lianlian balance withdrawal step of account closing. initData fetches the withdrawal
 * info once. The balance, fee, fee threshold, fee type and default account go into fields, and the
 * screen previews the amount that will arrive. The submit button checks the typed amount against
 * those fields, then a password dialog calls cash. That call may ask for an SMS step through a
 * second dialog, which calls cashSecond with the trade number cash stored. Both paths end in
 * cashSuc, whose dialog closes the login-cash activities and this one, while picking another card
 * only replaces acctno and its label.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.MathUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LianLianCashinfo;
import com.cytavan.dongan.bean.LianlianPayWithdrawal;
import com.cytavan.dongan.bean.LlBankCardList;
import com.cytavan.dongan.dialog.LlInputPswDialogFragment;
import com.cytavan.dongan.dialog.LlSecondVerifyDialogFragment;
import com.cytavan.dongan.event.SecondVerify;
import com.cytavan.dongan.fragment.LoginCashFinishFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 连连注销提现界面
 */
public class LlLogoutCashActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.bank_ll)
    private LinearLayout mBankLl;
    /**
     * 银行卡号
     */
    @ViewInject(id = R.id.bank_code)
    private TextView bank_code;
    /**
     * 可提现金额
     */
    private double mTotalMoney;
    /**
     * 手续费
     */
    @ViewInject(id = R.id.brokerage_tv)
    private TextView brokerage_tv;
    /**
     * 提现金额
     */
    @ViewInject(id = R.id.cash_money)
    private EditText mCashMoney;
    /**
     * 手续费超过多少才免费
     */
    @ViewInject(id = R.id.exceed_tip_tv)
    private TextView exceed_tip_tv;
    /**
     * 实际到账
     */
    @ViewInject(id = R.id.actual_tv)
    private TextView actual_tv;
    /**
     * 提现
     */
    @ViewInject(click = "onClick", id = R.id.cash_submit)
    private TextView mCashSubmit;
    /**
     * 单次交易金额超出最低免手续费金额提示文言
     */
    private String fee_min_exceed_tip;
    /**
     * 单次交易金额底于最低免手续费金额提示文言
     */
    private String fee_min_beneath_tip;
    /**
     * 用户可提现账户余额
     */
    private double mAvailable;
    /**
     * 交易手续费,类型有：0-不收取手续费  1-固定手续费 2-免手续费收费
     */
    private int fee_type;
    /**
     * Threshold for fee type 2: at or above it no fee is charged. getInfo compares it with the
     * balance and submit compares it with the typed amount.
     */
    private double fee_min;
    /**
     * Fixed per-withdrawal fee, subtracted in both the preview and the submit check whenever a fee
     * applies.
     */
    private double brokerage;
    /**
     * Account number sent as Acctno. It is set from the default account in getInfo and replaced by
     * the card picked in onActivityResult; submit stops while it is empty.
     */
    private String acctno;
    /**
     * Request code that onActivityResult matches to recognise the card-list result.
     */
    private static final int REQUEST_SELECT = 280;
    /**
     * Trade number from the latest Withdrawal response. cashSecond sends it with the SMS code, and
     * a resend (type 1) overwrites it with the newer one.
     */
    private String trade_no;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ll_logout_cash);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("连连余额提现");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();
        // Until this request succeeds, the fields submit uses keep their defaults: acctno is null,
        // so submit stops at the card check.
        getInfo();
    }

    private void getInfo() {
        // Tagged with the activity so that onDestroy's cancelTag stops it if the screen closes
        // first.
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Lianlian.WithdrawalInfo")).tag(this);
        request.execute(new JsonCallback<FzResponse<LianLianCashinfo>>() {
            @Override
            public void onSuccess(FzResponse<LianLianCashinfo> fzResponse, Call call, Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    LianLianCashinfo bean = fzResponse.data;
                    if (bean == null) {
                        return;
                    }
                    // The balance string is parsed here and also put unchanged into the amount
                    // field, so the field starts with the full balance.
                    mTotalMoney = Utils.string2Double(bean.getBalance());
                    brokerage = Utils.string2Double(bean.getBrokerage());
                    acctno = bean.getDefault_acctno();
                    fee_min = Utils.string2Double(bean.getFee_min());
                    fee_type = Utils.string2int(bean.getFee_type());
                    fee_min_exceed_tip = bean.getFee_min_exceed_tip();
                    fee_min_beneath_tip = bean.getFee_min_beneath_tip();
                    // mAvailable is the balance floored at 0. For example, a balance of -3 gives
                    // 0, which makes every submit stop with the insufficient-balance toast.
                    mAvailable = mTotalMoney;
                    if (mAvailable < 0) {
                        mAvailable = 0;
                    }
                    mCashMoney.setText(bean.getBalance());
                    brokerage_tv.setText(bean.getBrokerage() + "元/笔");
                    bank_code.setText(bean.getDefault_bank_name() + " (" + Utils.bank_final_four(bean.getDefault_acctno()) + ")");
                    // Previews the amount received, with one branch per fee type. Example with
                    // fee_min 100 and brokerage 2: type 2 with balance 150 shows 150元 and strikes
                    // through the fee; type 2 with balance 50 shows 48元; type 1 with balance 50
                    // shows 48元; any other type shows 50元. Any result at or below 0 shows 0元.
                    if (fee_type == 2) {
                        exceed_tip_tv.setVisibility(View.VISIBLE);
                        // 免手续费收费
                        double curTotal = mTotalMoney;
                        if (curTotal >= fee_min) {
                            exceed_tip_tv.setText(fee_min_exceed_tip);
                            // The strike-through marks the fee as waived; invalidate redraws the
                            // view with the new paint flags.
                            brokerage_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            brokerage_tv.invalidate();
                            double actual = curTotal - 0;
                            if (actual <= 0) {
                                actual_tv.setText("0元");
                            } else {
                                actual_tv.setText(MathUtils.twolittercountString(actual) + "元");
                            }
                        } else {
                            exceed_tip_tv.setText(fee_min_beneath_tip);
                            double actual = curTotal - brokerage;
                            if (actual <= 0) {
                                actual_tv.setText("0元");
                            } else {
                                actual_tv.setText(MathUtils.twolittercountString(actual) + "元");
                            }
                        }
                    } else if (fee_type == 1) {
                        exceed_tip_tv.setVisibility(View.GONE);
                        double curTotal = mTotalMoney - brokerage;
                        if (curTotal <= 0) {
                            actual_tv.setText("0元");
                        } else {
                            actual_tv.setText(MathUtils.twolittercountString(curTotal) + "元");
                        }
                    } else {
                        // Types other than 1 and 2 get the fee-free display: the fee is struck
                        // through and the exceed tip is shown.
                        exceed_tip_tv.setVisibility(View.VISIBLE);
                        brokerage_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        brokerage_tv.invalidate();
                        exceed_tip_tv.setText(fee_min_exceed_tip);
                        double actual = mTotalMoney - 0;
                        if (actual <= 0) {
                            actual_tv.setText("0元");
                        } else {
                            actual_tv.setText(MathUtils.twolittercountString(actual) + "元");
                        }
                    }
                } else {
                    MyToast.showLongToast(fzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bank_ll) {
            // 选择银行卡
            Intent intent = new Intent(LlLogoutCashActivity.this, LlBankCardListActivity.class);
            // IS_SELECT true is passed to the card list; a picked card comes back through
            // onActivityResult with REQUEST_SELECT.
            intent.putExtra("IS_SELECT", true);
            startActivityForResult(intent, REQUEST_SELECT);

        } else if (id == R.id.cash_submit) {
            // 提现
            if (ClickUtils.isFastDoubleClick()) {
                // Taps rejected by ClickUtils.isFastDoubleClick are ignored, so quick repeats do
                // not open several password dialogs.
                return;
            }
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT) {
            if (data != null) {
                // The card returns as a Serializable LlBankCardList under this key. A cancelled
                // pick or a missing extra leaves acctno and its label unchanged.
                LlBankCardList selectBank = (LlBankCardList) data.getSerializableExtra("LlBankCardList");
                if (selectBank != null) {
                    acctno = selectBank.getAcctno();
                    bank_code.setText(selectBank.getBank_name() + " (" + Utils.bank_final_four(selectBank.getAcctno()) + ")");
                }
            }
        }
    }

    private void submit() {
        // The checks run in order, and each failure shows a toast and returns: the account, empty
        // text, an unparseable number, zero, then the fee-dependent amount check.
        if (TextUtils.isEmpty(acctno)) {
            MyToast.showToast("请选择银行卡");
            return;
        }
        final String money = mCashMoney.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            MyToast.showToast("金额不能为空");
            return;
        }
        double inputMone = 0;
        try {
            // The parsed value is used only for these checks; cash sends the trimmed text itself
            // as Amount.
            inputMone = Double.valueOf(money).doubleValue();
        } catch (Exception e) {
            MyToast.showToast("输入有误，请输入正确金额");
            return;
        }
        if (inputMone == 0) {
            MyToast.showToast("金额不能是0");
            return;
        }
        // Mirrors the preview in getInfo: when a fee applies, the amount must exceed it. With
        // brokerage 2, an input of 2 fails (2 - 2 = 0) and an input of 2.5 passes. Every branch
        // also fails when mAvailable is 0.
        if (fee_type == 2) {
            // 免手续费收费
            if (inputMone >= fee_min) {
                // 大于最低
                double curTotal = inputMone - 0;
                if (mAvailable <= 0 || curTotal <= 0) {
                    // 可提现金额为0
                    MyToast.showToast("可提现金额不足");
                    return;
                }
            } else {
                // 小于最低 收取手续费
                double curTotal = inputMone - brokerage;
                if (mAvailable <= 0 || curTotal <= 0) {
                    // 可提现金额为0
                    MyToast.showToast("可提现金额不足");
                    return;
                }
            }
        } else if (fee_type == 1) {
            double curTotal = inputMone - brokerage;
            if (mAvailable <= 0 || curTotal <= 0) {
                // 可提现金额为0
                MyToast.showToast("可提现金额不足");
                return;
            }
        } else {
            double curTotal = inputMone - 0;
            if (mAvailable <= 0 || curTotal <= 0) {
                // 可提现金额为0
                MyToast.showToast("可提现金额不足");
                return;
            }
        }
        // 弹出输入密码弹窗
        LlInputPswDialogFragment dialog = new LlInputPswDialogFragment();
        // The dialog returns the encrypted password and its random key; type 0 marks this as the
        // first Withdrawal call.
        dialog.setICloseListener(new LlInputPswDialogFragment.ICloseListener() {
            @Override
            public void confirm(String pwdCrypt, String random_key) {
                cash(pwdCrypt, random_key, money, 0);
            }
        });
        dialog.show(getSupportFragmentManager(), "LlInputPswDialogFragment");
    }

    /**
     * type 0 is the first request, from the password dialog; type 1 repeats it when the SMS dialog
     * asks for a new code. Both post the same account, password, key and amount, and the
     * response's need_sms decides whether the SMS step follows.
     */
    private void cash(final String pwdCrypt, final String random_key, final String money, final int type) {
        showLoading(true);
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("LianlianPay.Withdrawal")).tag(this)
                .params("Acctno", acctno)
                .params("Password", pwdCrypt)
                .params("RandomKey", random_key)
                .params("Amount", money);

        request.execute(new JsonCallback<FzResponse<LianlianPayWithdrawal>>() {
            @Override
            public void onSuccess(FzResponse<LianlianPayWithdrawal> fzResponse, Call call, Response response) {
                showLoading(false);
                // The server message is toasted whether or not the flag is SUCCESS.
                MyToast.showLongToast(fzResponse.msg);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    LianlianPayWithdrawal result = fzResponse.data;
                    if (result != null) {
                        int needSms = Utils.string2int(result.getNeed_sms());
                        trade_no = result.getTrade_no();
                        // Only the first call opens the SMS dialog or finishes. A resend instead
                        // posts SecondVerify on EventBus and opens no new dialog.
                        if (type == 0) {
                            if (needSms == 1) {
                                LlSecondVerifyDialogFragment dialog = new LlSecondVerifyDialogFragment();
                                dialog.setICloseListener(new LlSecondVerifyDialogFragment.ICloseListener() {
                                    @Override
                                    public void confirm(String code) {
                                        // Sends the entered code together with the trade_no stored
                                        // by the latest cash response.
                                        cashSecond(code);
                                    }

                                    @Override
                                    public void getCode() {
                                        // Requesting a new code repeats the whole Withdrawal call
                                        // with type 1.
                                        cash(pwdCrypt, random_key, money, 1);
                                    }
                                });
                                dialog.show(getSupportFragmentManager(), "LlSecondVerifyDialogFragment");
                            } else {
                                // 操作完成
                                cashSuc();
                            }
                        } else {
                            EventBus.getDefault().post(new SecondVerify());
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Hides the loading state shown before the request, so a failed call does not
                // leave it on screen.
                showLoading(false);
            }
        });
    }

    /**
     * 短信验证
     *
     * @param smsCode
     */
    private void cashSecond(String smsCode) {
        // Needs trade_no from a successful cash call, so cash must always run before this.
        showLoading(true);
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("LianlianPay.WithdrawalSms")).tag(this)
                .params("TradeNo", trade_no)
                .params("VerifyCode", smsCode);

        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                showLoading(false);
                MyToast.showLongToast(fzResponse.msg);
                // Only success reaches cashSuc; on failure only the server message is shown.
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    // 操作完成
                    cashSuc();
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
     * 提现成功
     */
    private void cashSuc() {
        // The finish dialog's close callback sets the current key in AppDataUtils to an empty
        // string. It then finishes the activities ActivityCache holds for the login-cash flow, and
        // finally this activity.
        LoginCashFinishFragment finishFragment = new LoginCashFinishFragment();
        finishFragment.setICloseListener(new LoginCashFinishFragment.ICloseListener() {
            @Override
            public void close() {
                AppDataUtils.getInstance().setCurrentKey("");
                ActivityCache.finishActivityLoginCash();
                finish();
            }
        });
        finishFragment.show(getSupportFragmentManager(), "LoginCashFinishFragment");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing is paired: it starts here and ends in onPause, keyed by the simple
        // class name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any of the three requests still running, since each one was tagged with this
        // activity.
        OkGo.getInstance().cancelTag(this);
    }
}
