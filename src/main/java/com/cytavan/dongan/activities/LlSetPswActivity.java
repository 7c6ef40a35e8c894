/*
 * Sets a six-character payment password when opening an account, with an SMS code as a check. On
 * creation it reads the account number, expiry time and bank ID from the intent. initData then
 * fetches a random key, a random value, a license and an RSA public key, and sets up both password
 * fields with them. The get-code button resends the account-opening request with the intent
 * values. next() checks the field lengths, the matching digests and the code, then sends the
 * confirmation field's ciphertext together with the saved random key. On success it sets
 * StrUtils.isOpenSuc, posts LlOpenAccountSuc and closes.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.passguard.PassGuardEdit;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LianlianRandom;
import com.cytavan.dongan.event.LlOpenAccountSuc;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.StrUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LlSetPswActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.desc_tv)
    private TextView desc_tv;
    @ViewInject(id = R.id.pay_psw_et)
    private PassGuardEdit pay_psw_et;
    @ViewInject(id = R.id.pay_psw_confirm_et)
    private PassGuardEdit pay_psw_confirm_et;
    @ViewInject(id = R.id.verify_code_et)
    private EditText verify_code_et;
    @ViewInject(id = R.id.get_code_bt, click = "onClick")
    private Button get_code_bt;
    @ViewInject(id = R.id.next_tv, click = "onClick")
    private TextView next_tv;

    @ViewInject(id = R.id.layout_content)
    private View mLayoutContent;//所有布局的父布局(键盘滚动所需高度距离)

    /**
     * Intent extras read in fzOnCreate and sent unchanged by getCode as Acctno, ExpTime and
     * BankID.
     */
    private String acctno;
    private String selectTime;
    private String bankId;
    /**
     * Set only by a successful load in initData and sent as RandomKey from next(); it stays null
     * until that load succeeds. It pairs with the random value passed to setCipherKey on each
     * field.
     */
    private String random_key;

    static {
        // Loads the native PassGuard library once, at class initialization, before any
        // PassGuardEdit field is created; if the library is missing, initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("PassGuard");
    }


    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ll_set_psw);
        // The three extras are read only here; if the intent is missing they remain null, and
        // getCode sends whatever they hold.
        if (getIntent() != null){
            acctno = getIntent().getStringExtra("Acctno");
            selectTime = getIntent().getStringExtra("ExpTime");
            bankId = getIntent().getStringExtra("BankID");
        }


        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("设置支付密码");
        String phone = SharedPreferencesUtil.getStringPreference(this, "LOGIN_PHONE");
        String descStr = "输入手机号 "+phone+" 收到的验证码，以验证身份";
        SpannableString spannable = new SpannableString(descStr);
        // Colours the phone number inside the prompt; when Utils.indexStr returns -1 the text is
        // shown without styling. For an 11-digit number found at index i, the span covers i to
        // i+11.
        int phoneIndex = Utils.indexStr(descStr, phone);
        if (phoneIndex != -1){
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.color_2B7FD0)), phoneIndex,phoneIndex+phone.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        desc_tv.setText(spannable);
        // Starts the resend countdown and focuses the code field as soon as the screen opens, not
        // only after getCode succeeds.
        setCodeView();

        //不弹出系统键盘，使用安全键盘输入
        pay_psw_et.setInputType(InputType.TYPE_NULL);
        pay_psw_confirm_et.setInputType(InputType.TYPE_NULL);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();
        String flag = "Lianlian.Random";
        HttpParams params = new HttpParams();
        // The password fields are not set up until this call returns. On success both get the same
        // license, random value and public key, and the random key is kept for next(). A
        // non-success flag or a network failure shows a message and closes the screen, while a
        // success with null data sets nothing up and leaves the screen open.
        OkGoUtils.requestApi(this,flag, params, new RequestCallback<FzResponse<LianlianRandom>>() {
            @Override
            public void onSuc(FzResponse<LianlianRandom> response, Call call, Response response1) {
                super.onSuc(response, call, response1);
                if (response.flag== FzConfig.SUCCESS){
                    LianlianRandom data = response.data;
                    if (data != null){
                        random_key = data.getRandom_key();

                        initPassGuard(pay_psw_et,data.getLicense(),data.getRandom_value(),data.getRsa_public_content(), mLayoutContent);
                        initPassGuard(pay_psw_confirm_et,data.getLicense(),data.getRandom_value(),data.getRsa_public_content(), mLayoutContent);
                    }
                } else {
                    MyToast.showToast(response.msg);
                    finish();
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception exception) {
                super.onFail(call, response, exception);
                MyToast.showToast("加载数据失败，请重进");
                finish();
            }
        });
    }

    /**
     * Sets up one password field and is called once per field with identical arguments; setLicense
     * is a static call, so it is not tied to pgEdit. The maximum length of 6 matches the
     * exact-length check in next(), so a field passes that check only when it is full.
     */
    private void initPassGuard(PassGuardEdit pgEdit, String license,String randomKey,String rsaContent,View view) {
        PassGuardEdit.setLicense(license);
        pgEdit.setCipherKey(randomKey);
        pgEdit.setPublicKey(rsaContent);
        pgEdit.setMaxLength(6);
        pgEdit.setClip(false);
        pgEdit.setButtonPress(false);
        pgEdit.setButtonPressAnim(false);
        pgEdit.setWatchOutside(false);
        // 使用数字虚拟键盘
        pgEdit.useNumberPad(true);
        pgEdit.setInputRegex("[a-zA-Z0-9@_\\.]");

        if (view != null) {
            // 输入框位于滚动布局中时设置，需在initPassGuardKeyBoard前调用
            pgEdit.needScrollView(true);
            pgEdit.setScrollView(view);
        }
        pgEdit.initPassGuardKeyBoard();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.get_code_bt:
                // Returns early when ClickUtils reports a fast double click, so a quick second tap
                // does not send a second request.
                if (ClickUtils.isFastDoubleClick()) return;
                getCode();
                break;
            case R.id.next_tv:
                if (ClickUtils.isFastDoubleClick()) return;
                next();
                break;
        }
    }

    /**
     * Resends the account-opening request with the intent values and shows the server message
     * either way; only a success flag restarts the countdown. Loading is hidden on both success
     * and failure.
     */
    private void getCode() {
        showLoading(true);
        String flag = "Lianlian.OpenAccount";
        HttpParams params = new HttpParams();
        params.put("Acctno", acctno);
        params.put("ExpTime", selectTime);
        params.put("BankID", bankId);
        OkGoUtils.requestApi(this,flag, params, new RequestCallback<FzResponse<Object>>() {
            @Override
            public void onSuc(FzResponse<Object> response, Call call, Response response1) {
                super.onSuc(response, call, response1);
                showLoading(false);
                MyToast.showToast(response.msg);
                if (response.flag== FzConfig.SUCCESS){
                    setCodeView();
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception exception) {
                super.onFail(call, response, exception);
                showLoading(false);
            }
        });
    }

    private void setCodeView() {
        // The button is passed through a WeakReference, so the timer helper does not keep the
        // button, and through it the activity, strongly reachable.
        Utils.startButtonTimerChangeColor(new WeakReference<>(get_code_bt), getString(R.string.verfycode_retry), 60, 1);
        verify_code_et.setFocusable(true);
        verify_code_et.setFocusableInTouchMode(true);
        verify_code_et.requestFocus();
        // Opens the system keyboard for the code field; only the two password fields have it
        // turned off.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(verify_code_et, 0);
    }

    /**
     * Runs its checks in order: both lengths exactly 6, equal digests, then a code of at least 4
     * characters after trimming. The first check that fails shows a toast and returns without
     * sending a request. For example, 123456 and 123465 pass the length check but fail the digest
     * comparison.
     */
    private void next() {
        int payPswLength = pay_psw_et.getLength();
        int payPswConfirmLength = pay_psw_confirm_et.getLength();
        if (payPswLength != 6 || payPswConfirmLength != 6){
            MyToast.showToast("请输入6位数字密码");
            return;
        }
        String payPsw = pay_psw_et.getMD5();
        pay_psw_et.getRSAAESCiphertext();
        String confirmPayPsw = pay_psw_confirm_et.getMD5();
        // Only the confirmation field's ciphertext is sent; the digest comparison below is what
        // ties it to the value in the first field.
        String confirmPayPswRsaStr = pay_psw_confirm_et.getRSAAESCiphertext();

        if (!TextUtils.equals(payPsw,confirmPayPsw)){
            MyToast.showToast("两次输入的密码不一致，请重新输入");
            return;
        }
        String code = verify_code_et.getText().toString().trim();
        // A code typed as " 12 " trims to "12", which has length 2 and is rejected here.
        if (TextUtils.isEmpty(code) || code.length()<4){
            MyToast.showToast("请输入验证码");
            return;
        }

        showLoading(true);
        String flag = "Lianlian.OpenAccountVerify";
        HttpParams params = new HttpParams();
        params.put("VerifyCode", code);
        params.put("Password", confirmPayPswRsaStr);
        params.put("RandomKey", random_key);
        OkGoUtils.requestApi(this,flag, params, new RequestCallback<FzResponse<Object>>() {
            @Override
            public void onSuc(FzResponse<Object> response, Call call, Response response1) {
                super.onSuc(response, call, response1);
                showLoading(false);
                MyToast.showToast(response.msg);
                if (response.flag== FzConfig.SUCCESS){
                    // On success the static flag and the LlOpenAccountSuc event let other screens
                    // react, ActivityCache.finishActivity() is called, and this screen finishes
                    // last.
                    StrUtils.isOpenSuc = true;
                    EventBus.getDefault().post(new LlOpenAccountSuc());
                    ActivityCache.finishActivity();
                    finish();
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception exception) {
                super.onFail(call, response, exception);
                showLoading(false);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, using the class's simple name as the page
        // name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by this activity, the same object passed to each requestApi call in this class.
        OkGoUtils.cancelRequest(this);
    }
}
