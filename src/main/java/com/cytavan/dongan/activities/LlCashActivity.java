/*
 * Runs a screen that withdraws an account balance to a bank card. initData starts two requests:
 * getInfo, which fills the limits, the fee rule and the default card, and a document request whose
 * HTML goes into the web view. getInfo stores mAvailable, min, brokerage, fee_min, fee_type and
 * acctno, and both the text watcher and submit read them. The card picker can replace acctno
 * later. Submitting runs in order: validation, the password dialog, cash, then, if the server asks
 * for it, the SMS dialog and cashSecond, which uses the trade_no saved by cash. A successful
 * withdrawal ends in cashSuc.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.MathUtils;
import com.feeljoy.widgets.FixWebView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Document;
import com.cytavan.dongan.bean.LianLianCashinfo;
import com.cytavan.dongan.bean.LianlianPayWithdrawal;
import com.cytavan.dongan.bean.LlBankCardList;
import com.cytavan.dongan.dialog.LlInputPswDialogFragment;
import com.cytavan.dongan.dialog.LlSecondVerifyDialogFragment;
import com.cytavan.dongan.event.GetBalanceInfoFresh;
import com.cytavan.dongan.event.SecondVerify;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LlCashActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.cash_balance)
    private TextView mCashBalance;
    @ViewInject(id = R.id.exceed_tip_tv)
    private TextView exceed_tip_tv;
    @ViewInject(id = R.id.brokerage_tv)
    private TextView brokerage_tv;
    @ViewInject(click = "onClick", id = R.id.cash_all)
    private TextView mCashAll;
    @ViewInject(id = R.id.cash_money)
    private EditText mCashMoney;
    @ViewInject(id = R.id.actual_tv)
    private TextView actual_tv;
    @ViewInject(click = "onClick", id = R.id.cash_submit)
    private TextView mCashSubmit;
    @ViewInject(click = "onClick", id = R.id.bank_ll)
    private LinearLayout mBankLl;
    @ViewInject(id = R.id.bank_code)
    private TextView bank_code;
    @ViewInject(id = R.id.webview)
    private FixWebView mWebview;
    @ViewInject(click = "onClick", id = R.id.title_txt_more)
    private TextView title_txt_more;
    @ViewInject(id = R.id.top_ll)
    private LinearLayout top_ll;

    /**
     * These keep their default of 0 until getInfo succeeds, so before that submit rejects every
     * amount as exceeding the available balance.
     */
    private double mTotalMoney;
    private double mAvailable;
    private double min;
    private double brokerage;
    private double fee_min;
    /**
     * 1 deducts brokerage from every withdrawal. 2 deducts it only when the amount is below
     * fee_min. Any other value deducts nothing. The watcher and submit both branch the same way on
     * it.
     */
    private int fee_type;
    /**
     * Starts as the server's default card and is replaced by a card picked in the list screen.
     * submit refuses to continue while it is empty.
     */
    private String acctno;

    /**
     * Request code that onActivityResult checks to recognise the card-picker result.
     */
    private static final int REQUEST_SELECT = 280;

    /**
     * Overwritten by every successful cash response, so cashSecond always sends the trade number
     * from the latest request or resend.
     */
    private String trade_no;

    /**
     * Server-supplied texts that the watcher swaps into exceed_tip_tv, depending on whether the
     * amount reaches fee_min.
     */
    private String fee_min_exceed_tip;
    private String fee_min_beneath_tip;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ll_cash);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        title_txt_more.setText("我的银行卡");
        mTitleName.setText("连连余额提现");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mCashMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Keeps at most two decimals. For example, "12.345" has 3 digits after the
                    // point at index 2, so it becomes subSequence(0, 5) = "12.34". Calling setText
                    // re-enters this watcher with the cut text, and s is reassigned so the checks
                    // below also see it.
                    if (s.toString().contains(".")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            mCashMoney.setText(s);
                            mCashMoney.setSelection(s.length());
                        }
                    }
                    // A lone "." becomes "0.", and the cursor goes after the point at index 2.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        mCashMoney.setText(s);
                        mCashMoney.setSelection(2);
                    }
                    // A leading zero not followed by a point, such as "05", is reduced to "0". The
                    // return is safe because setText re-runs this watcher, and that pass
                    // recomputes the preview for "0".
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1 &&
                            !s.toString().substring(1, 2).equals(".")) {
                        mCashMoney.setText(s.subSequence(0, 1));
                        mCashMoney.setSelection(1);
                        return;
                    }
                    double m = Utils.string2Double(s.toString());
                    // Recomputes the amount actually received. For example, with brokerage 2,
                    // fee_min 100, min 10 and mAvailable 500: input 50 shows "48元", input 150
                    // shows "150元", and input 600 shows "0元" because it exceeds the balance.
                    if (LlCashActivity.this.fee_type == 2) {
                        if (m >= LlCashActivity.this.fee_min) {
                            // At or above fee_min the fee is waived, so the fee label is struck
                            // through and the full amount is previewed.
                            brokerage_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            brokerage_tv.invalidate();
                            exceed_tip_tv.setText(fee_min_exceed_tip);
                            m = m - 0;
                            if (m <= 0) {
                                actual_tv.setText("0元");
                            } else {
                                if (m < min || m > mAvailable) {
                                    actual_tv.setText("0元");
                                } else {
                                    actual_tv.setText(MathUtils.twolittercountString(m) + "元");
                                }
                            }
                        } else {
                            // Below fee_min the fee applies, so the strike-through is cleared and
                            // brokerage is subtracted. A net of 0 or less previews as 0.
                            exceed_tip_tv.setText(fee_min_beneath_tip);
                            brokerage_tv.getPaint().setFlags(0);
                            brokerage_tv.invalidate();
                            double d = m - brokerage;
                            if (d <= 0) {
                                actual_tv.setText("0元");
                            } else {
                                if (m < min || m > mAvailable) {
                                    actual_tv.setText("0元");
                                } else {
                                    actual_tv.setText(MathUtils.twolittercountString(d) + "元");
                                }
                            }
                        }
                    } else {
                        // A flat fee always applies here. exceed_tip_tv is not updated because
                        // getInfo hides it for this fee type.
                        if (LlCashActivity.this.fee_type == 1) {
                            brokerage_tv.getPaint().setFlags(0);
                            brokerage_tv.invalidate();
                            double d = m - brokerage;
                            if (d <= 0) {
                                actual_tv.setText("0元");
                            } else {
                                if (m < min || m > mAvailable) {
                                    actual_tv.setText("0元");
                                } else {
                                    actual_tv.setText(MathUtils.twolittercountString(d) + "元");
                                }
                            }
                        } else {
                            // Any other fee type is treated as fee-free, matching the last branch
                            // of submit.
                            exceed_tip_tv.setText(fee_min_exceed_tip);
                            brokerage_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            brokerage_tv.invalidate();
                            m = m - 0;
                            if (m <= 0) {
                                actual_tv.setText("0元");
                            } else {
                                if (m < min || m > mAvailable) {
                                    actual_tv.setText("0元");
                                } else {
                                    actual_tv.setText(MathUtils.twolittercountString(m) + "元");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception during parsing or editing falls back to a zero preview instead
                    // of leaving a stale value.
                    actual_tv.setText("0元");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // getInfo and the document request run at the same time, and neither depends on the
        // other's response.
        getInfo();

        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Master.GetDocment"))
                .tag(this)
                .params("DocType", 18);
        request.execute(new JsonCallback<FzResponse<Document>>() {
            @Override
            public void onSuccess(FzResponse<Document> docFzResponse, Call call, Response response) {
                if (docFzResponse.flag == FzConfig.SUCCESS) {
                    // The document body is wrapped in the app's web template and loaded with
                    // Config.BASE_URL as its base, so relative links resolve against it. On a
                    // non-success flag the view stays empty.
                    String html = Utils.getWebTemplate(LlCashActivity.this, docFzResponse.data.getDoc_content());
                    mWebview.loadDataWithBaseURL(Config.BASE_URL, html, "text/html", "utf-8", null);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    private void getInfo() {
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Lianlian.WithdrawalInfo"))
                .tag(this);
        request.execute(new JsonCallback<FzResponse<LianLianCashinfo>>() {
            @Override
            public void onSuccess(FzResponse<LianLianCashinfo> fzResponse, Call call, Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    LianLianCashinfo data = fzResponse.data;
                    // With no data, every limit keeps its current value, which is 0 on first load.
                    if (data == null) return;
                    // When the server reports automatic withdrawal, the submit button and the
                    // amount section are hidden and no limits are loaded.
                    if (Utils.string2int(data.getAuto_withdrawal()) == 1) {//自动提现
                        mCashSubmit.setVisibility(View.GONE);
                        top_ll.setVisibility(View.GONE);
                    } else {
                        mCashSubmit.setVisibility(View.VISIBLE);
                        top_ll.setVisibility(View.VISIBLE);
                        mTotalMoney = Utils.string2Double(data.getBalance_total());
                        min = Utils.string2Double(data.getMin());
                        mAvailable = Utils.string2Double(data.getBalance_available());
                        brokerage = Utils.string2Double(data.getBrokerage());
                        fee_min = Utils.string2Double(data.getFee_min());
                        fee_type = Utils.string2int(data.getFee_type());
                        acctno = data.getDefault_acctno();

                        fee_min_exceed_tip = data.getFee_min_exceed_tip();
                        fee_min_beneath_tip = data.getFee_min_beneath_tip();

                        if (min <= 0) {
                            mCashMoney.setHint("请输入提现金额");
                        } else {
                            mCashMoney.setHint("提现金额不得少于" + min + "元");
                        }
                        // A negative available balance is clamped to 0, so "cash all" never fills
                        // in a negative amount.
                        if (mAvailable < 0) {
                            mAvailable = 0;
                        }

                        String total = MathUtils.twolittercountString(mTotalMoney);
                        String available = MathUtils.twolittercountString(mAvailable);
                        String balance_psettle = MathUtils.twolittercountString(Utils.string2Double(data.getBalance_psettle()));
                        SpannableString ss = new SpannableString("账户余额" + total + "元 (含可提现: " + available + "元，待结算金额:" + balance_psettle + "元" + ")");
                        //设置字体前景色
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_red)), 4, 4 + total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The span offsets follow the fixed text: 4 characters for "账户余额", 9 for
                        // "元 (含可提现: " and 8 for "元，待结算金额:". For example, a 6-character total is
                        // coloured over 4–10, and the available amount starts at 19.
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_red)), 4 + total.length() + 9, 4 + total.length() + 9 + available.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_red)), 4 + total.length() + 9 + available.length() + 8, 4 + total.length() + 9 + available.length() + 8 + balance_psettle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mCashBalance.setText(ss);

                        // Sets the initial fee display before any input, matching the watcher's
                        // branches. For type 2 the exceed tip is shown first, and type 1 hides the
                        // tip row entirely.
                        if (fee_type == 2) {
                            exceed_tip_tv.setVisibility(View.VISIBLE);
                            exceed_tip_tv.setText(fee_min_exceed_tip);
                        } else if (fee_type == 1) {
                            exceed_tip_tv.setVisibility(View.GONE);
                        } else {
                            exceed_tip_tv.setVisibility(View.VISIBLE);
                            //设置删除线
                            brokerage_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            brokerage_tv.invalidate();
                            exceed_tip_tv.setText(fee_min_exceed_tip);
                        }

                        // Shows the raw server fee string as a per-transaction charge.
                        brokerage_tv.setText(data.getBrokerage() + "元/笔");

                        // Shows the default card's bank name plus the suffix Utils.bank_final_four
                        // builds from the account number. acctno was set from the same value
                        // above.
                        bank_code.setText(data.getDefault_bank_name() + " (" + Utils.bank_final_four(data.getDefault_acctno()) + ")");
                    }
                } else {
                    // A non-success flag only shows the server message, and the fields stay
                    // unchanged.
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
        switch (v.getId()) {
            case R.id.title_txt_more:
                // Opens the card list just to browse. Nothing comes back from it.
                startActivity(new Intent(this, LlBankCardListActivity.class));
                break;
            case R.id.bank_ll:
                // IS_SELECT opens the list in pick mode, and the chosen card returns through
                // onActivityResult.
                Intent intent = new Intent(this, LlBankCardListActivity.class);
                intent.putExtra("IS_SELECT", true);
                startActivityForResult(intent, REQUEST_SELECT);
                break;
            case R.id.cash_all:
                // Fills in the clamped available amount. setText fires the watcher, so the net
                // preview updates right away.
                mCashMoney.setText("" + MathUtils.twolittercountString(mAvailable));
                mCashMoney.setSelection(mCashMoney.getText().toString().length());
                break;
            case R.id.cash_submit:
                // Drops rapid repeat taps so one submit cannot open several password dialogs.
                if (ClickUtils.isFastDoubleClick()) return;
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT && data != null) {
            // Reads the chosen card from a Serializable extra. If it is missing, acctno and the
            // label stay as they were.
            LlBankCardList llBankCardList = (LlBankCardList) data.getSerializableExtra("LlBankCardList");
            if (llBankCardList != null) {
                acctno = llBankCardList.getAcctno();
                bank_code.setText(llBankCardList.getBank_name() + " (" + Utils.bank_final_four(llBankCardList.getAcctno()) + ")");
            }
        }
    }


    /**
     * Reads a stored flag and returns true only when the stored value equals 1.
     */
    public boolean getBlackList() {
        int blacklist_status = SharedPreferencesUtil.getIntPreference(this, "BLACKLIST_STATUS");
        if (blacklist_status == 1) {
            return true;
        } else {
            return false;
        }
    }

    private void submit() {
        // The card is checked before the amount, so an empty card shows its toast even when the
        // amount is also invalid.
        if (TextUtils.isEmpty(acctno)) {
            MyToast.showToast("请选择银行卡");
            return;
        }

        String money = mCashMoney.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            MyToast.showToast("金额不能为空");
            return;
        }

        double m;
        try {
            // Double.valueOf throws NumberFormatException on text that is not a number, and that
            // is reported as a wrong amount.
            m = Double.valueOf(money);
        } catch (Exception e) {
            MyToast.showToast("输入有误，请输入正确金额");
            return;
        }

        if (m == 0) {
            MyToast.showToast("金额不能是0");
            return;
        }
        // min is 0 until getInfo succeeds, so this check passes any positive amount until then.
        if (m < min) {
            MyToast.showToast("提现金额不得少于" + min + "元");
            return;
        }

        // Mirrors the watcher's fee branches. The amount must not exceed mAvailable, mAvailable
        // must be positive, and the net after any fee must be positive. For example, with fee_type
        // 1 and brokerage 2, an amount of 2 leaves 0 and is rejected.
        if (fee_type == 2) {
            if (m >= fee_min) {
                if (m > mAvailable || mAvailable <= 0 || m - 0 <= 0) {
                    MyToast.showToast("可提现金额不足");
                    return;
                }
            } else {
                double d = m - brokerage;
                if (m > mAvailable || mAvailable <= 0 || d <= 0) {
                    MyToast.showToast("可提现金额不足");
                    return;
                }
            }
        } else {
            if (fee_type == 1) {
                double d = m - brokerage;
                if (m > mAvailable || mAvailable <= 0 || d <= 0) {
                    MyToast.showToast("可提现金额不足");
                    return;
                }
            } else {
                if (m > mAvailable || mAvailable <= 0 || m - 0 <= 0) {
                    MyToast.showToast("可提现金额不足");
                    return;
                }
            }
        }

        // The trimmed money string is captured here, so any edits made while the dialog is open do
        // not change the amount sent.
        LlInputPswDialogFragment fragment = new LlInputPswDialogFragment();
        fragment.setICloseListener(new LlInputPswDialogFragment.ICloseListener() {
            @Override
            public void confirm(String pwdCrypt, String random_key) {
                // type 0 marks the first request, which may open the SMS dialog.
                cash(pwdCrypt, random_key, money, 0);
            }
        });
        fragment.show(getSupportFragmentManager(), "LlInputPswDialogFragment");
    }

    /**
     * type 1 is a resend started by the SMS dialog's getCode. It repeats the same card, encrypted
     * password, random key and amount to get a new code.
     */
    private void cash(String pwdCrypt, String random_key, String money, int type) {
        showLoading(true);
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("LianlianPay.Withdrawal"))
                .tag(this)
                .params("Acctno", acctno)
                .params("Password", pwdCrypt)
                .params("RandomKey", random_key)
                .params("Amount", money);
        request.execute(new JsonCallback<FzResponse<LianlianPayWithdrawal>>() {

            @Override
            public void onSuccess(FzResponse<LianlianPayWithdrawal> fzResponse, Call call, Response response) {
                showLoading(false);
                // The server message is shown whatever the flag is, so failures also reach the
                // user.
                MyToast.showLongToast(fzResponse.msg);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    LianlianPayWithdrawal data = fzResponse.data;
                    if (data == null) return;
                    int need_sms = Utils.string2int(data.getNeed_sms());
                    trade_no = data.getTrade_no();
                    // Only the first request opens the SMS dialog. A resend reaches the else
                    // branch, so no second dialog is stacked.
                    if (type == 0) {
                        if (need_sms == 1) {
                            LlSecondVerifyDialogFragment fragment = new LlSecondVerifyDialogFragment();
                            fragment.setICloseListener(new LlSecondVerifyDialogFragment.ICloseListener() {
                                @Override
                                public void confirm(String verifyCode) {
                                    cashSecond(verifyCode);
                                }

                                @Override
                                public void getCode() {
                                    cash(pwdCrypt, random_key, money, 1);
                                }
                            });
                            fragment.show(getSupportFragmentManager(), "LlSecondVerifyDialogFragment");
                        } else {
                            // When no SMS step is needed, the first response alone completes the
                            // withdrawal.
                            cashSuc();
                        }
                    } else {
                        // After a successful resend, only a SecondVerify event is posted on the
                        // EventBus. trade_no has already been updated for the next cashSecond.
                        EventBus.getDefault().post(new SecondVerify());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The loading indicator is hidden on network errors too, so the screen does not
                // stay blocked.
                showLoading(false);
            }
        });
    }

    /**
     * Must follow a successful cash response, because it sends the trade_no that response stored.
     */
    private void cashSecond(String verifyCode) {
        showLoading(true);
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("LianlianPay.WithdrawalSms"))
                .tag(this)
                .params("TradeNo", trade_no)
                .params("VerifyCode", verifyCode);
        request.execute(new JsonCallback<FzResponse<Object>>() {

            @Override
            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                showLoading(false);
                MyToast.showLongToast(fzResponse.msg);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    // Only a success flag finishes the screen. On failure the message is shown and
                    // the SMS dialog flow can be retried.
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

    private void cashSuc() {
        // Posts GetBalanceInfoFresh so EventBus subscribers can reload the balance, then returns
        // RESULT_OK to the caller before closing.
        EventBus.getDefault().post(new GetBalanceInfoFresh());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the web view alongside the activity. onPause pauses it the same way.
        mWebview.onResume();
        //友盟统计
        MobclickAgent.onPageStart(this.getClass().getSimpleName());

    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebview.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebview.onDestroy();
        // Every request in this class is tagged with this activity, so this cancels all of them
        // that are still pending.
        OkGo.getInstance().cancelTag(this);
    }

}
