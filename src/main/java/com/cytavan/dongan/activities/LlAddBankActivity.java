/*
 * Collects a bank card number, a bank choice, a reserved phone number and a six-digit payment
 * password, and submits them as a card-binding application. Values arriving in Intent extras
 * prefill the form, so the phone-verify screen can send the user back with their entries. initData
 * starts two requests. One fills the read-only name and ID-card fields. The other fetches a
 * license, cipher factor, public key and random key, which configure the secure password field.
 * submit validates the form, sends the encrypted password with random_key, and on success hands
 * the apply token and the entered values to LlAddBankPhoneVerifyActivity, then finishes.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ViewUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LianlianBankList;
import com.cytavan.dongan.bean.LianlianPhoneVerify;
import com.cytavan.dongan.bean.LianlianRandom;
import com.cytavan.dongan.bean.LlAddBankApply;
import com.cytavan.dongan.dialog.LlBankListDialogFragment;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 添加绑定连连银行卡
 */
public class LlAddBankActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.layout_content)
    private View mLayoutContent;

    @ViewInject(click = "onClick", id = R.id.agreement_tv)
    private TextView agreement_tv;
    @ViewInject(click = "onClick", id = R.id.check_fl)
    private FrameLayout check_fl;
    @ViewInject(id = R.id.agreement_check)
    private ImageView agreement_check;
    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv;
    /**
     * Secure password field; initView blocks the system keyboard for it, and initPassGuard later
     * turns on the library's own keypad.
     */
    @ViewInject(id = R.id.pay_psw_et)
    private PassGuardEdit pay_psw_et;
    @ViewInject(id = R.id.check_ll)
    private LinearLayout check_ll;
    @ViewInject(click = "onClick", id = R.id.bank_name_ll)
    private LinearLayout bank_name_ll;


    @ViewInject(id = R.id.name_tv)
    private TextView name_tv;
    @ViewInject(id = R.id.card_no_tv)
    private TextView card_no_tv;
    @ViewInject(id = R.id.phone_tv)
    private EditText phone_tv;
    @ViewInject(id = R.id.bank_name_tv)
    private TextView bank_name_tv;
    @ViewInject(id = R.id.bank_card_et)
    private EditText bank_card_et;


    /**
     * Only ever 0 or 1, because setStateView normalises it; submit refuses to proceed unless it is
     * 1.
     */
    private int agreementValue = 0;//协议选择状态
    private String bankId;//所选银行ID
    /**
     * Set only by a successful getRandom response and sent as RandomKey with the ciphertext; it
     * stays null if that response never arrives or carries no data.
     */
    private String random_key;

    /**
     * These three hold extras used only to prefill the form; submit reads the live views into its
     * own locals instead.
     */
    private String bank_name;
    private String phone;
    private String bank_card;//银行卡号

    static {
        // Loads the native PassGuard library once, when the class is first initialised, so it is
        // present before any PassGuardEdit in this screen is used.
        System.loadLibrary("PassGuard");
    }

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ll_add_bank);
        // Extras are filled when the verify screen sends the user back; on a first visit they are
        // absent, leaving nulls and 0, which initView treats as nothing to prefill.
        if (getIntent() != null) {
            agreementValue = getIntent().getIntExtra("AGREEMENT_VALUE", 0);
            bankId = getIntent().getStringExtra("BANK_ID");
            bank_name = getIntent().getStringExtra("BANK_NAME");
            phone = getIntent().getStringExtra("Phone");
            bank_card = getIntent().getStringExtra("BANK_CARD");
        }

        StatusBarUtil.darkMode(this);//状态栏显示黑色字体
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());

        // TYPE_NULL keeps the system soft keyboard from editing this field, so input only comes
        // through the keypad set up in initPassGuard.
        pay_psw_et.setInputType(InputType.TYPE_NULL);

        //初始化icon显示状态
        setStateView(agreementValue);

        if (!TextUtils.isEmpty(bank_card)) {
            bank_card_et.setText(bank_card);
            // Puts the cursor after the prefilled text rather than at its start.
            bank_card_et.setSelection(bank_card_et.getText().length());
        }
        if (!TextUtils.isEmpty(phone)) {
            phone_tv.setText(phone);
            phone_tv.setSelection(phone_tv.getText().length());
        }

        // The bank label is filled only when both the ID and the name came in, so a shown bank
        // always has an ID that submit can send.
        if (!TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(bank_name)) {
            bank_name_tv.setText(bank_name);
        }

    }


    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();

        // Both requests run at once and neither depends on the other's result; only a failure of
        // getRandom closes the screen.
        getAuthInfo();

        getRandom();
    }


    //获取连连支付随机数，公钥
    private void getRandom() {
        HttpParams httpParams = new HttpParams();

        OkGoUtils.requestApi(this, "Lianlian.Random", httpParams, new RequestCallback<FzResponse<LianlianRandom>>() {
            @Override
            public void onSuc(FzResponse<LianlianRandom> json, Call call, Response response) {
                super.onSuc(json, call, response);

                // With a success flag but null data, random_key stays null and the password field
                // stays unconfigured, while the screen stays open.
                if (json.flag == FzConfig.SUCCESS) {
                    LianlianRandom itemInfo = json.data;
                    if (itemInfo != null) {

                        // Kept for submit, which sends it together with the ciphertext produced
                        // under this same response's cipher factor and public key.
                        random_key = itemInfo.getRandom_key();

                        initPassGuard(pay_psw_et,
                                itemInfo.getLicense(),
                                itemInfo.getRandom_value(),
                                itemInfo.getRsa_public_content(),
                                mLayoutContent);
                    }
                } else {
                    // Any non-success reply closes the screen, since the password cannot be
                    // encrypted without this key material.
                    MyToast.showToast(json.msg);
                    finish();
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                MyToast.showToast("加载数据失败，请重进");
                finish();
            }
        });
    }

    //连连实名认证信息
    private void getAuthInfo() {
        HttpParams httpParams = new HttpParams();

        OkGoUtils.requestApi(this, "Lianlian.GetAuthInfo", httpParams, new RequestCallback<FzResponse<LianlianPhoneVerify>>() {
            @Override
            public void onSuc(FzResponse<LianlianPhoneVerify> json, Call call, Response response) {
                super.onSuc(json, call, response);

                if (json.flag == FzConfig.SUCCESS) {
                    LianlianPhoneVerify itemInfo = json.data;
                    if (itemInfo != null) {
                        // Display only; these names are never sent back by submit.
                        name_tv.setText(itemInfo.getFull_name());
                        card_no_tv.setText(itemInfo.getIdentity_card());
                    }
                } else {
                    MyToast.showToast(json.msg);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
            }
        });
    }

    /**
     * The license is set statically before the per-field settings, and initPassGuardKeyBoard runs
     * last so the keypad is built with every option already applied. The maximum length of 6
     * matches the length check in submit.
     */
    private void initPassGuard(PassGuardEdit passGuardEdit, String license, String randomValue, String publicKeyJson, View contentView) {
        PassGuardEdit.setLicense(license);//设置license
        passGuardEdit.setCipherKey(randomValue);//设置随机加密因子
        String publicKey = publicKeyJson;
        passGuardEdit.setPublicKey(publicKey);//设置公钥
        passGuardEdit.setMaxLength(6);//最大长度
        passGuardEdit.setClip(false);//不允许复制粘贴剪切
        passGuardEdit.setButtonPress(false);
        passGuardEdit.setButtonPressAnim(false);
        passGuardEdit.setWatchOutside(false);
        passGuardEdit.useNumberPad(true);//数字键盘模式
        passGuardEdit.setInputRegex("[a-zA-Z0-9@_\\.]");//用正则表达式限制输入的字符
        // When a content view is given, it is registered as the view the keypad may scroll; with
        // null, scrolling is left unset.
        if (contentView != null) {
            passGuardEdit.needScrollView(true);
            passGuardEdit.setScrollView(contentView);
        }
        passGuardEdit.initPassGuardKeyBoard();
    }

    /**
     * 请求提交
     */
    private void submit() {

        // getLength counts the characters entered, so for example 5 digits are rejected here
        // before any ciphertext is produced.
        if (pay_psw_et.getLength() != 6) {
            MyToast.showToast("请输入6位数字密码");
            return;
        }
        // Only the encrypted form is read from the field; the plain digits are never taken out in
        // this code.
        String binaryCipher = pay_psw_et.getRSAAESCiphertext();

        // Checks run in a fixed order: password, card number, bank, phone, then agreement. The
        // first failure shows its own message and returns, so only one message appears per tap.
        String bank_card = bank_card_et.getText().toString().trim();
        if (TextUtils.isEmpty(bank_card)) {
            MyToast.showLongToast("请输入银行卡号");
            return;
        }

        if (TextUtils.isEmpty(bankId)) {
            MyToast.showLongToast("请选择银行");
            return;
        }

        String phone = phone_tv.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            MyToast.showLongToast("请输入预留手机号");
            return;
        }

        if (agreementValue == 1) {

        } else {
            // An unchecked agreement shakes the checkbox row and shows the message instead of
            // submitting.
            ViewUtils.shakeViewAndToast(this, check_ll, "请阅读并同意《连连银通支付结算服务协议》");
            return;
        }

        // Every response path below calls showLoading(false), so the spinner cannot be left
        // showing after a reply or failure.
        showLoading(true);
        HttpParams params = new HttpParams();
        params.put("Acctno", bank_card);
        params.put("Password", binaryCipher);
        params.put("RandomKey", random_key);
        params.put("BankID", bankId);
        params.put("Phone", phone);

        OkGoUtils.requestApi(this, "Lianlian.BindBankCardApply", params, new RequestCallback<FzResponse<LlAddBankApply>>() {
            @Override
            public void onSuc(FzResponse<LlAddBankApply> json, Call call, Response response) {
                super.onSuc(json, call, response);
                showLoading(false);
                // The server message is shown whether or not the request succeeded.
                MyToast.showToast(json.msg);
                if (json.flag == FzConfig.SUCCESS) {
                    Intent intent = new Intent(LlAddBankActivity.this, LlAddBankPhoneVerifyActivity.class);
                    // phone and bank_card here are the validated locals from this method, captured
                    // by the callback, not the fields read from the extras.
                    intent.putExtra("Phone", phone);
                    intent.putExtra("AGREEMENT_VALUE", agreementValue);

                    intent.putExtra("BANK_ID", bankId);
                    // The bank name is read from the label so it matches whatever the bank dialog
                    // last set.
                    intent.putExtra("BANK_NAME", bank_name_tv.getText().toString().trim());

                    intent.putExtra("BANK_CARD", bank_card);

                    LlAddBankApply itemInfo = json.data;
                    // Without data, the verify screen receives null for the token and the trade
                    // number.
                    if (itemInfo != null) {
                        intent.putExtra("ApplyToken", itemInfo.getApply_token());
                        intent.putExtra("ApplyTradeNo", itemInfo.getApply_trade_no());
                    }

                    startActivity(intent);
                    // Finishing here lets the verify screen's back navigation start a fresh copy
                    // of this screen with the extras, instead of returning to a stale one.
                    finish();
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                showLoading(false);
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit_tv:
                // The fast double-click guard stops two binding applications from being sent by a
                // quick double tap.
                if (ClickUtils.isFastDoubleClick())
                    return;
                submit();
                break;
            // Flips the agreement state: 1 becomes 0 and 0 becomes 1.
            case R.id.check_fl:
                //协议状态反转
                if (agreementValue == 1) {
                    setStateView(0);
                } else {
                    setStateView(1);
                }
                break;
            case R.id.agreement_tv:
                if (ClickUtils.isFastDoubleClick())
                    return;
                Intent agreementIntent = new Intent(LlAddBankActivity.this, AdDetailActivity.class);
                // Opens the agreement page, built from the configured protocol path, in the web
                // detail screen.
                agreementIntent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_lianlian_protocol()));
                startActivity(agreementIntent);
                break;

            case R.id.bank_name_ll:
                bankList();
                break;
            default:
                break;
        }
    }

    //设置选择状态图标
    private void setStateView(int value) {
        // Any value other than 0 counts as checked, which keeps agreementValue strictly 0 or 1 and
        // the icon's selected state in step with it.
        if (value == 0) {
            agreement_check.setSelected(false);
            this.agreementValue = 0;
        } else {
            agreement_check.setSelected(true);
            this.agreementValue = 1;
        }
    }

    /**
     * Passes the current bankId to the dialog as its BankID argument; a null pick from the dialog
     * is ignored, so the previous choice is kept.
     */
    private void bankList() {
        LlBankListDialogFragment fragment = new LlBankListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BankID", bankId);
        fragment.setArguments(bundle);
        fragment.setiDeleteListener(new LlBankListDialogFragment.IDeleteListener() {
            @Override
            public void selected(LianlianBankList bankList) {
                if (bankList != null) {
                    bankId = bankList.getId();
                    bank_name_tv.setText(bankList.getBank_name());
                }
            }
        });
        fragment.show(getSupportFragmentManager(), "LlBankListDialogFragment");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests tagged with this activity, so their callbacks do not run
        // after the screen is destroyed.
        OkGo.getInstance().cancelTag(this);
        OkGoUtils.cancelRequest(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause, so the analytics tool times each visible
        // period of this screen.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
