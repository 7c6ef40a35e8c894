/*
 * Shows the balance and block reason passed in the intent, along with any prefilled 支付宝 account.
 * It then asks Shop.LogoffCashSetting which payout channel is allowed. The reply either fixes the
 * form to 支付宝 or bank card, or enables a chooser dialog. The shared type field drives which form
 * setViewUi shows and which fields submit validates and posts to Member.BankAndCash. The bank for
 * the card form comes back from BankSelectActivity through onActivityResult. A successful submit
 * shows a finish dialog. Closing that dialog clears the current key and finishes the cached
 * activities and this one.
 */
package com.cytavan.dongan.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AddBank_modify;
import com.cytavan.dongan.bean.BankSelect;
import com.cytavan.dongan.bean.LogoffCashSetting;
import com.cytavan.dongan.dialog.ZfbBankSelectDialogFragment;
import com.cytavan.dongan.fragment.LoginCashFinishFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.KefuUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.ToastUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

public class LoginCashActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.balance_tv)
    private TextView balance_tv;
    @ViewInject(id = R.id.desc_tv)
    private TextView desc_tv;
    @ViewInject(id = R.id.crad_no)
    private EditText mCradNo;
    @ViewInject(id = R.id.name)
    private EditText mName;
    @ViewInject(click = "onClick", id = R.id.item_select)
    private TextView mItemSelect;
    @ViewInject(id = R.id.opening_bank)
    private EditText opening_banks;
    @ViewInject(click = "onClick", id = R.id.confirm_tv)
    private TextView confirm_tv;
    @ViewInject(id = R.id.bank_ll)
    private LinearLayout bank_ll;
    @ViewInject(id = R.id.block_reason_tv)
    private TextView block_reason_tv;
    @ViewInject(click = "onClick", id = R.id.cash_mode_tv)
    private TextView cash_mode_tv;
    @ViewInject(id = R.id.select_iv)
    private ImageView select_iv;

    @ViewInject(id = R.id.zfb_ll)
    private LinearLayout zfb_ll;
    @ViewInject(id = R.id.zfb_name_et)
    private EditText zfb_name_et;
    @ViewInject(id = R.id.zfb_et)
    private EditText zfb_et;

    /**
     * Stays null until a bank is returned from BankSelectActivity. The bank-card branch of submit
     * refuses to send anything while it is null.
     */
    private BankSelect mBankData;
    private String mBalance;
    /**
     * Local codes: 0 shows the 支付宝 form and 1 the bank form. submit maps them to the server's
     * PayType, so 0 becomes "1" and 1 becomes "2".
     */
    private int type = 0;// 0 支付宝 1 银行卡

    private String block_reason;//阻断原因
    private AddBank_modify addbank_modify;

    /**
     * Optional prefill values for the 支付宝 name and account. They are applied in initView only when
     * non-empty.
     */
    private String member_zfb_name;
    private String member_zfb;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_cash);
        // getStringExtra returns null for any extra that was not supplied, and those nulls are
        // kept as they are.
        if (getIntent() != null) {
            mBalance = getIntent().getStringExtra("BALANCE");
            block_reason = getIntent().getStringExtra("BLOCK_REASON");
            member_zfb_name = getIntent().getStringExtra("MEMBER_ZFB_NAME");
            member_zfb = getIntent().getStringExtra("MEMBER_ZFB");

        }
        Unicorn.initSdk();
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("账户余额");
        block_reason_tv.setText(block_reason);

        // String concatenation turns a null balance into "¥null", so the caller is expected to
        // pass BALANCE.
        String money = "¥" + mBalance;
        Utils.moneyBigOrSmall(balance_tv, money, 20, 30);

        if(!TextUtils.isEmpty(member_zfb_name)){
            zfb_name_et.setText(member_zfb_name);
        }
        if(!TextUtils.isEmpty(member_zfb)){
            zfb_et.setText(member_zfb);
        }

        // Starts on the 支付宝 form with the mode switch disabled. This default stays if the channel
        // request fails or returns no data.
        cash_mode_tv.setEnabled(false);
        cash_mode_tv.setClickable(false);
        type = 0;
        setViewUi(type);
    }

    @Override
    protected void initData() {
        super.initData();

        OkGo.<FzResponse<LogoffCashSetting>>post(BaseUrlUtils.baseUrl("Shop.LogoffCashSetting"))
                .tag(this)
                .execute(new JsonCallback<FzResponse<LogoffCashSetting>>() {
                    @Override
                    public void onSuccess(FzResponse<LogoffCashSetting> fzResponse, Call call, Response response) {
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            LogoffCashSetting item = fzResponse.data;
                            // With no setting object, the defaults from initView are kept and
                            // desc_tv is left untouched.
                            if (item == null) {
                                return;
                            }
                            // Channel 1 forces 支付宝 and channel 2 forces bank card, each with the
                            // mode switch locked and the help text shown. Any other value,
                            // including a non-numeric one, hides the help text and lets the user
                            // choose, starting on 支付宝.
                            int logoff_cash_channel = Utils.string2int(item.getLogoff_cash_channel());
                            String desc = "没有支付宝账号？请点击 " + "联系客服" + " 处理";
                            if (logoff_cash_channel == 1) {
                                desc = "没有支付宝账号？请点击 " + "联系客服" + " 处理";
                                desc_tv.setVisibility(View.VISIBLE);
                                select_iv.setVisibility(View.GONE);
                                cash_mode_tv.setEnabled(false);
                                cash_mode_tv.setClickable(false);
                                type = 0;
                                setViewUi(type);
                            } else if (logoff_cash_channel == 2) {
                                desc = "没有银行卡账号？请点击 " + "联系客服" + " 处理";
                                desc_tv.setVisibility(View.VISIBLE);
                                select_iv.setVisibility(View.GONE);
                                cash_mode_tv.setEnabled(false);
                                cash_mode_tv.setClickable(false);
                                type = 1;
                                setViewUi(type);
                            } else {//可自由选择提现方式
                                desc_tv.setVisibility(View.GONE);
                                select_iv.setVisibility(View.VISIBLE);
                                cash_mode_tv.setEnabled(true);
                                cash_mode_tv.setClickable(true);
                                type = 0;
                                setViewUi(type);
                            }
                            SpannableString spannableString = new SpannableString(desc);

                            // When "联系客服" is found, the span covers exactly those four characters,
                            // from index to index + 4, and colours them green.
                            int index = Utils.indexStr(desc, "联系客服");
                            if (index != -1) {
                                spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setColor(Color.parseColor("#36A28D"));
                                    }

                                    @Override
                                    public void onClick(View widget) {
                                        // Ignores rapid repeat taps so the customer-service helper
                                        // is not started twice.
                                        if (ClickUtils.isFastDoubleClick())
                                            return;
                                        KefuUtils kefuUtils = new KefuUtils(LoginCashActivity.this);
                                        kefuUtils.init();
                                    }
                                }, index, index + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }

                            // A LinkMovementMethod is needed for the ClickableSpan to receive taps
                            // at all. The highlight colour is what shows while a tap is pressed.
                            desc_tv.setMovementMethod(LinkMovementMethod.getInstance());
                            desc_tv.setHighlightColor(Color.parseColor("#3F51B5"));

                            desc_tv.setText(spannableString);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only the base callback runs here. The form stays in the state initView
                        // set up.
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Any value other than 0 shows the bank-card form. This includes whatever the chooser dialog
     * reports.
     */
    private void setViewUi(int type) {
        if (type == 0) {// 0支付宝
            cash_mode_tv.setText("支付宝提现");
            zfb_ll.setVisibility(View.VISIBLE);
            bank_ll.setVisibility(View.GONE);
        } else {
            cash_mode_tv.setText("银行卡提现");
            zfb_ll.setVisibility(View.GONE);
            bank_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirm_tv:
                if (ClickUtils.isFastDoubleClick())
                    return;
                submit();
                break;
            case R.id.item_select:
                Intent intentBankSelect = new Intent(this, BankSelectActivity.class);
                // Request code 0 is the only activity-for-result this screen starts, so
                // onActivityResult does not check the code.
                startActivityForResult(intentBankSelect, 0);
                break;
            case R.id.cash_mode_tv:
                if (ClickUtils.isFastDoubleClick())
                    return;
                ZfbBankSelectDialogFragment cashModeDialog = new ZfbBankSelectDialogFragment();
                cashModeDialog.setICloseListener(new ZfbBankSelectDialogFragment.ICloseListener() {
                    @Override
                    public void close(int app_type) {
                        // The dialog's reported value replaces type directly. It uses the same 0/1
                        // codes that setViewUi and submit expect.
                        type = app_type;
                        setViewUi(type);
                    }
                });
                cashModeDialog.show(getSupportFragmentManager(), "ZfbBankSelectDialogFragment");
                break;
        }
    }

    /**
     * Validates only the fields of the current form, in screen order. The first empty field shows
     * a toast and stops without any request.
     */
    private void submit() {
        HttpParams httpParams = new HttpParams();

        if(type == 0){// 0支付宝
            String zfb_name = zfb_name_et.getText().toString().trim();
            if (TextUtils.isEmpty(zfb_name)) {
                ToastUtil.showShort("请输入支付宝账户姓名");
                return;
            }

            String zfb = zfb_et.getText().toString().trim();

            if (TextUtils.isEmpty(zfb)) {
                ToastUtil.showShort("请输入支付宝账号");
                return;
            }

            // Example: type 0 with a name and an account sends PayType "1", MemberZfb and
            // MemberZfbName. The bank fields are not sent.
            httpParams.put("PayType", "1");//1支付宝  2银行卡
            httpParams.put("MemberZfb", zfb);
            httpParams.put("MemberZfbName", zfb_name);

        }else{
            if (mBankData == null) {
                ToastUtil.showShort("请选择银行");
                return;
            }
            String crad = mCradNo.getText().toString().trim();
            if (TextUtils.isEmpty(crad)) {
                ToastUtil.showShort("请输入银行卡号");
                return;
            }

            String name = mName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showShort("请输入开户人");
                return;
            }

            String opening_bank = opening_banks.getText().toString().trim();
            if (TextUtils.isEmpty(opening_bank)) {
                ToastUtil.showShort("请输入开户行");
                return;
            }

            httpParams.put("PayType", "2");//1支付宝  2银行卡
            // BankID comes from the bank picked in BankSelectActivity, not from any text field.
            httpParams.put("BankID", mBankData.getBank_id());
            httpParams.put("FullName", name);
            httpParams.put("CardNo", crad);
            httpParams.put("OpeningBank", opening_bank);
        }

        // The loading state is shown only after every check has passed. It is cleared in both
        // onSuccess and onError.
        showLoading(true);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Member.BankAndCash"))
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            LoginCashFinishFragment fragment = new LoginCashFinishFragment();
                            fragment.setICloseListener(new LoginCashFinishFragment.ICloseListener() {
                                @Override
                                public void close() {
                                    // These steps run only when the finish dialog is closed. The
                                    // current key is cleared first, then the cached activities are
                                    // finished, then this one.
                                    AppDataUtils.getInstance().setCurrentKey("");
                                    ActivityCache.finishActivityLoginCash();
                                    finish();
                                }
                            });
                            fragment.show(getSupportFragmentManager(), "balance");
                        } else {
                            // A server-side rejection shows the server's own message and leaves
                            // the form as entered, so the user can retry.
                            MyToast.showLongToast(fzResponse.msg);
                        }
                        showLoading(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The result extras are expected to carry a Bundle under "DATA" holding a Serializable
            // BankSelect, also under "DATA".
            Bundle bundle = data.getBundleExtra("DATA");
            BankSelect item = (BankSelect) bundle.getSerializable("DATA");
            mBankData = item;
            mItemSelect.setText(item.getBank_name());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both requests here are tagged with this activity, so cancelling by tag stops their
        // callbacks from touching views after destruction.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( this.getClass().getSimpleName() );
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
