/*
 * Runs the withdrawal screen: it takes the balance from the "AVAILABLE" extra and an optional
 * CashState from "CASH_STATE", shows the balance, and loads the member's zfb account and a text
 * document into the web view. initView depends on mTotalMoney and cash_state already being set by
 * fzOnCreate. An entered amount passes a chain of checks in submit and is then posted to
 * Member.AddCash. On success the screen broadcasts GetBalanceInfoFresh and hands the remaining
 * balance back to the caller as "MONEY". getBlackList() decides both whether the 100 minimum
 * applies and whether the confirmation dialog is skipped.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.MathUtils;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.FixWebView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.CashState;
import com.cytavan.dongan.bean.Document;
import com.cytavan.dongan.bean.MemberInfo;
import com.cytavan.dongan.event.GetBalanceInfoFresh;
import com.cytavan.dongan.fragment.CashConfirmDialogFragment;
import com.cytavan.dongan.fragment.ZFBAddFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CashActivity extends YzActivity implements View.OnClickListener {
    @ViewInject(click = "onClick", id = R.id.cash_all)
    private TextView mCashAll;
    @ViewInject(id = R.id.cash_money)
    private EditText mCashMoney;

    @ViewInject(id = R.id.cash_balance)
    private TextView mCashBalance;
    @ViewInject(click = "onClick", id = R.id.cash_submit)
    private TextView mCashSubmit;

    @ViewInject(id = R.id.bank_head)
    private ImageView mBankHead;
    @ViewInject(id = R.id.bank_name)
    private TextView mBankName;
    @ViewInject(id = R.id.bank_code)
    private TextView mBankCode;
    @ViewInject(click = "onClick", id = R.id.bank_ll)
    private LinearLayout mBankLl;


    @ViewInject(click = "onClick", id = R.id.zfb_layout)
    private LinearLayout zfb_layout;
    @ViewInject(id = R.id.zfb_text)
    private TextView zfb_text;
    @ViewInject(id = R.id.zfb_name_tv)
    private TextView zfb_name_tv;

    /**
     * Full balance taken from the "AVAILABLE" extra; it is 0 when the extra is missing or cannot
     * be parsed.
     */
    private double mTotalMoney;
    /**
     * Amount that may be withdrawn, used by the "all" button and by the balance check in submit.
     * When getBlackList() is false, a balance under 100 gives 0: 80 becomes 0, while 250 stays
     * 250.
     */
    private double mAvailable;
    /**
     * May be null, in which case getBlackList() is false and submit runs without the confirmation
     * dialog.
     */
    private CashState cash_state;
    /**
     * Stays null until Member.MemberInfo succeeds; until then, taps on zfb_layout do nothing.
     */
    private MemberInfo mInfo;
    @ViewInject(id = R.id.fix_tv)
    private TextView fix_tv;
    @Override
    protected void fzOnCreate(Bundle saveInstanceState) {
        setContentView(R.layout.activity_cash);

        // Double.valueOf throws on a null or non-numeric string, so a missing or bad extra falls
        // into the catch and becomes 0.
        try {
            mTotalMoney = Double.valueOf(getIntent().getStringExtra("AVAILABLE"));
        } catch (Exception e) {
            mTotalMoney = 0;
        }
        if (getIntent() != null) {
            cash_state = (CashState) getIntent().getSerializableExtra("CASH_STATE");
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.webview)
    private FixWebView mWebview;

    @Override
    protected void initView() {
        mTitleName.setText("提现");

        // When getBlackList() is true, the whole balance is withdrawable with no minimum;
        // otherwise the 100 minimum applies.
        if (getBlackList()){
            mAvailable = mTotalMoney;
            mCashMoney.setHint("请输入提现金额");
        }else {
            mAvailable = mTotalMoney < 100 ? 0 : mTotalMoney;
            mCashMoney.setHint("提现金额不得少于100元");
        }

        // Only the first branch can leave a negative value here, for example a balance of -5,
        // which is clamped to 0.
        if (mAvailable < 0) {
            mAvailable = 0;
        }
        SpannableString balanceText = new SpannableString("账户余额" + MathUtils.twolittercountString(mTotalMoney) + "元");
        // The prefix "账户余额" is four characters, so the span covers only the amount, from 4 to 4
        // plus the amount's length.
        balanceText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_red)), 4, MathUtils.twolittercountString(mTotalMoney).length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCashBalance.setText(balanceText);
        init();
    }

    /**
     * Posts Member.MemberInfo and fills the zfb name and account from the reply. It is called
     * again from both ZFBAddFragment confirm paths and from onActivityResult, so the labels
     * refresh after each edit.
     */
    public void init() {
        OkGo.<FzResponse<MemberInfo>>post(BaseUrlUtils.baseUrl("Member.MemberInfo"))
                .params("service", "Member.MemberInfo")
                .execute(new JsonCallback<FzResponse<MemberInfo>>() {
                    @Override
                    public void onSuccess(FzResponse<MemberInfo> memberInfoFzResponse, Call call, Response response) {
                        if (memberInfoFzResponse.flag == FzConfig.SUCCESS) {
                            mInfo = memberInfoFzResponse.data;
                            // A success reply with no data leaves all views as they were.
                            if (mInfo==null){
                                return;
                            }
                            if (!TextUtils.isEmpty(mInfo.getMember_zfbname())) {
                                zfb_name_tv.setText(mInfo.getMember_zfbname());
                            }
                            if (!TextUtils.isEmpty(mInfo.getMember_zfb())) {
                                zfb_text.setText(mInfo.getMember_zfb());
                            }
                            if (TextUtils
                                    .isEmpty(mInfo.getMember_zfb())){
                                fix_tv.setText("设置");
                                // With no account set, the add dialog opens on its own, posted to
                                // the layout's queue. Since confirming calls init again, it keeps
                                // reopening for as long as the account stays empty.
                                zfb_layout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ZFBAddFragment zfbAddFragment = new ZFBAddFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("NAME",mInfo.getMember_zfbname());
                                        zfbAddFragment.setArguments(bundle);
                                        zfbAddFragment.setOnConfirmListener(new ZFBAddFragment.OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                init();
                                            }
                                        });
                                        zfbAddFragment.show(getSupportFragmentManager(), "ZFBAddFragment");
                                    }
                                });



                            }else{
                                fix_tv.setText("修改");

                            }
                        } else {
                            // A failure flag shows the server's message and leaves the fields
                            // unchanged.
                            MyToast.showLongToast(memberInfoFzResponse.msg);
                        }
                    }
                });
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Keeps the amount to at most two decimals and stops leading zeros. Each setText below
        // fires onTextChanged again with the new text.
        mCashMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {


                    if (s.toString().contains(".")) {
                        // "12.345" has length 6 and the dot at index 2, so 6-1-2 = 3 > 2 and it is
                        // cut to indexOf+3 = 5 characters, giving "12.34".
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            mCashMoney.setText(s);
                            mCashMoney.setSelection(s.length());
                        }
                    }
                    // substring(0) is the whole trimmed text, so this matches only a lone ".",
                    // which becomes "0." with the cursor after it.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        mCashMoney.setText(s);
                        mCashMoney.setSelection(2);
                    }

                    // "05" is cut back to "0", while "0.5" is kept because its second character is
                    // the dot.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            mCashMoney.setText(s.subSequence(0, 1));
                            mCashMoney.setSelection(1);
                            return;
                        }
                    }
                }catch (Exception e){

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
        // Fetches document type 3 and renders it through Utils.getWebTemplate. Config.BASE_URL is
        // the base so that relative links in the content resolve; the request is tagged so
        // onDestroy can cancel it.
        OkGo.<FzResponse<Document>>post(BaseUrlUtils.baseUrl("Master.GetDocment"))
                .tag(this)
                .params("service", "Master.GetDocment")
                .params("DocType", 3).execute(new JsonCallback<FzResponse<Document>>() {
            @Override
            public void onSuccess(FzResponse<Document> docFzResponse, Call call, Response response) {
                if (docFzResponse.flag == FzConfig.SUCCESS) {
                    mWebview.loadDataWithBaseURL(Config.BASE_URL,

                            Utils.getWebTemplate(CashActivity.this,docFzResponse.data.getDoc_content()), "text/html", "utf-8", null);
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
            case R.id.bank_ll:
                // Request code 0; onActivityResult ignores the code and reacts only to
                // RESULT_CANCELED.
                startActivityForResult(new Intent(this, BankListActivity.class), 0);
                break;
            case R.id.cash_all:

                // Fills in the withdrawable amount, not the full balance, and moves the cursor to
                // the end.
                this.mCashMoney.setText("" + MathUtils.twolittercountString(mAvailable));
                mCashMoney.setSelection(mCashMoney.getText().toString().length());
                break;
            case R.id.cash_submit:
                if (ClickUtils.isFastDoubleClick()) {
                    return;

                }
                // The submit paths are: with no cash_state, submit straight away; when
                // getBlackList() is true, submit without asking; when has_cash is 1, refuse;
                // otherwise ask in a dialog whose close callback submits.
                if (cash_state != null) {
                    if (getBlackList()) {
                        submit();
                        return;
                    }

                    if (cash_state.getHas_cash() == 1) {
                        ToastUtils.showShortToast("本账期内您已申请过一次提现， 请在下个账期再申请提现");
                        return;
                    }
                    CashConfirmDialogFragment fragment = new CashConfirmDialogFragment();
                    fragment.setICloseListener(new CashConfirmDialogFragment.ICloseListener() {
                        @Override
                        public void close() {
                            submit();
                        }
                    });
                    fragment.show(getSupportFragmentManager(), "CashConfirmDialogFragment");

                } else {
                    submit();
                }
                break;

            case R.id.zfb_layout:
                // Ignored until member info has loaded, because the dialog needs the stored zfb
                // name.
                if (mInfo == null) {
                    return;
                }
                ZFBAddFragment zfbAddFragment = new ZFBAddFragment();
                Bundle bundle = new Bundle();
                bundle.putString("NAME",mInfo.getMember_zfbname());
                zfbAddFragment.setArguments(bundle);
                zfbAddFragment.setOnConfirmListener(new ZFBAddFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        init();
                    }
                });
                zfbAddFragment.show(getSupportFragmentManager(), "ZFBAddFragment");

                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancel result reloads member info; other results are ignored.
        if (resultCode == RESULT_CANCELED) {
            init();
        }
    }

    /**
     * True only when cash_state exists and either blacklist_status or migration_state converts to
     * 1 through Utils.string2int.
     */
    public boolean getBlackList(){
        if (cash_state != null &&
                ( Utils.string2int(cash_state.getBlacklist_status()) == 1
                || Utils.string2int(cash_state.getMigration_state()) == 1)){
            return true;
        }else {
            return false;
        }
    }
    /**
     * Checks run in this order: balance minimum, empty, parse, zero, amount minimum, and enough
     * available. The first failure shows a toast and stops. The request sends the trimmed text as
     * typed, not the parsed double.
     */
    private void submit() {

        if (!getBlackList()&&mTotalMoney < 100) {
            ToastUtils.showShortToast("余额小于100不能提现");
            return;
        }

        String money = this.mCashMoney.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            ToastUtils.showShortToast("金额不能为空");
            return;
        } else {
            try {
                // The value is parsed only to validate it: "abc" fails here, while "1e3" would
                // parse.
                Double.valueOf(money);
            } catch (Exception e) {
                ToastUtils.showShortToast("输入有误，请输入正确金额");
                return;
            }
        }

        final double mMoney = Double.valueOf(money);
        // Catches any zero form, such as "0" or "0.00".
        if (mMoney == 0) {
            ToastUtils.showShortToast("金额不能是0");
            return;
        }
        if (!getBlackList()&&mMoney < 100) {
            ToastUtils.showShortToast("提现金额不得少于100元");
            return;
        }
        // With 150 available and 200 entered, the request is refused and the field is reset to the
        // withdrawable amount.
        if (mAvailable < mMoney
            ) {
            ToastUtils.showShortToast("余额不足");
            this.mCashMoney.setText("" + MathUtils.twolittercountString(mAvailable));
            mCashMoney.setSelection(mCashMoney.getText().toString().length());
            return;
        }


        // The loading indicator is cleared in both onSuccess and onError.
        showLoading(true);
        OkGo.<FzResponse<String>>post(BaseUrlUtils.baseUrl("Member.AddCash"))
                .tag(this)
                .params("service", "Member.AddCash")
                .params("BcashMoney", money)
                .execute(new JsonCallback<FzResponse<String>>() {
                    @Override
                    public void onSuccess(FzResponse<String> eFzResponse, Call call, Response response) {
                        showLoading(false);
                        // The server message is shown whatever the flag.
                        ToastUtils.showShortToast(eFzResponse.msg);
                        if (eFzResponse.flag == FzConfig.SUCCESS) {
                            EventBus.getDefault().post(new GetBalanceInfoFresh());
                            Intent intent = getIntent();
                            // Returns the remaining balance on the caller's own intent: a balance
                            // of 250 minus 120 withdrawn gives 130.
                            intent.putExtra("MONEY", mTotalMoney - mMoney);
                            setResult(RESULT_OK, intent);
                            finish();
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
    protected void onResume() {
        super.onResume();
        // The web view is paused and resumed along with the activity; the analytics page start
        // here pairs with the page end in onPause.
        mWebview.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebview.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebview.onDestroy();
        // Cancels the requests tagged with this activity, which are those from initData and
        // submit.
        OkGo.getInstance().cancelTag(this);
    }
}
