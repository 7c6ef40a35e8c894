/*
 * Lets a member set a payment password by typing it twice and confirming with a verification code.
 * The area type, taken from the "AreaType" extra or, when that is 0, from the
 * Member.IsAbroadMobile lookup, picks the domestic or abroad endpoint and parameter names in both
 * getCode and submit. getCode can first show a slide captcha dialog and adds its ticket fields to
 * the request. submit checks the inputs, RSA-encrypts both entries and posts them; on success the
 * activity returns RESULT_OK, posts OrderPayFresh and finishes. Requests tagged with the activity
 * are cancelled in onDestroy.
 */
package com.cytavan.dongan.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.IsAbroad;
import com.cytavan.dongan.bean.VerifyCode;
import com.cytavan.dongan.event.OrderPayFresh;
import com.cytavan.dongan.fragment.VerifyCodeH5DialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.Rsa;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PaymentPassword extends YzActivity implements View.OnClickListener {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    /**
     * Despite the view id, this field holds the first entry of the payment password. submit
     * requires it to be non-empty and sends it as PayPwd or FirstPayPassword.
     */
    @ViewInject(id = R.id.login_username)
    private EditText mLoginUsername;
    @ViewInject(id = R.id.login_code)
    private EditText mLoginCode;
    @ViewInject(click = "onClick", id = R.id.login_getcode)
    private Button mLoginGetcode;
    /**
     * Second entry of the payment password, which must be exactly six characters long. It is sent
     * as PayQrPwd or SecondPayPassword.
     */
    @ViewInject(id = R.id.login_psw)
    private EditText mLoginPsw;
    @ViewInject(click = "onClick", id = R.id.login_commit)
    private Button mLoginCommit;
    @ViewInject(click = "onClick", id = R.id.login_psw_visiable)
    private ImageView mLoginPswVisiable;
    @ViewInject(click = "onClick", id = R.id.login_psw_visiable_pay)
    private ImageView mLoginPswVisiablePay;
    /**
     * 0 selects the domestic endpoints and any other value selects the abroad ones. getCode and
     * submit read it at call time.
     */
    private int areaType;

    @Override
    protected void fzOnCreate(Bundle SavedInstanceState) {
        setContentView(R.layout.payment_password);
        if (getIntent() != null) {
            // A missing extra leaves 0, which makes initData ask the server whether the member's
            // mobile is abroad.
            areaType = getIntent().getIntExtra("AreaType", 0);
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        this.mTitleName.setText("支付密码");
    }

    @Override
    protected void initData() {
        super.initData();
        if (areaType == 0) {
            HttpParams map = new HttpParams();
            OkGoUtils.requestApi(this, "Member.IsAbroadMobile", map, new RequestCallback<FzResponse<IsAbroad>>() {
                @Override
                public void onSuc(FzResponse<IsAbroad> response, Call call, Response response1) {
                    super.onSuc(response, call, response1);
                    if (response.flag == FzConfig.SUCCESS) {
                        IsAbroad data = response.data;
                        if (data != null) {
                            // Only a non-null data object changes areaType. The request is
                            // asynchronous, so a getCode or submit made before the response
                            // arrives still uses 0.
                            areaType = data.isIs_abroad() ? 1 : 0;
                        }
                    } else {
                        MyToast.showToast(response.msg);
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_psw_visiable_pay:
                // Only an input type exactly equal to text plus visible-password counts as shown.
                // Any other value takes the else branch, which reveals the text and swaps the eye
                // icon.
                if (mLoginUsername.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    mLoginUsername.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mLoginPswVisiablePay.setImageResource(R.drawable.login_eye);
                } else {
                    mLoginUsername.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mLoginPswVisiablePay.setImageResource(R.drawable.login_eye_invisible);
                }
                // Puts the cursor back at the end of the text after the input type change.
                mLoginUsername.setSelection(mLoginUsername.getText().length());
                break;
            case R.id.login_psw_visiable:
                if (mLoginPsw.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    mLoginPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mLoginPswVisiable.setImageResource(R.drawable.login_eye);
                } else {
                    mLoginPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mLoginPswVisiable.setImageResource(R.drawable.login_eye_invisible);
                }
                mLoginPsw.setSelection(mLoginPsw.getText().length());
                break;
            case R.id.login_commit:
                // When ClickUtils.isFastDoubleClick reports true, the tap is dropped, so a quick
                // second tap does not post the form again.
                if (ClickUtils.isFastDoubleClick())
                    return;
                submit();
                break;
            case R.id.login_getcode:
                if (ClickUtils.isFastDoubleClick())
                    return;
                // With the slide captcha on, the code request waits until the dialog reports a
                // pass and hands over its JSON result. With it off, getCode runs at once with an
                // empty string.
                if (Utils.isOpenSlideCaptcha()) {
                    final VerifyCodeH5DialogFragment dialogFragment = new VerifyCodeH5DialogFragment();
                    dialogFragment.setCodePassListener(new VerifyCodeH5DialogFragment.ICodePassListener() {
                        @Override
                        public void codePass(final String json) {
                            // getCode shows a loading view and later updates the button, so it is
                            // run through runOnUiThread, which runs it right away if already on
                            // that thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getCode(json);
                                }
                            });
                        }
                    });
                    dialogFragment.show(getSupportFragmentManager(), "VerifyCodeH5DialogFragment");
                } else {
                    getCode("");
                }
                break;
        }
    }

    /**
     * Asks the server to send a verification code to the stored member mobile. json is the captcha
     * dialog's result and is parsed only when the slide captcha is on.
     */
    private void getCode(String json) {
        String url = "";
        HttpParams map = new HttpParams();
        if (areaType == 0) {
            url = "Login.GetVerifycode";
            map.put("MemberPhone", AppDataUtils.getInstance().getMember_mobile());
            map.put("CodeType", 2 + "");
        } else {
            url = "Sms.SendVerifyCode";
            map.put("Phone", AppDataUtils.getInstance().getMember_mobile());
            map.put("Type", 4 + "");
        }
        if (Utils.isOpenSlideCaptcha()) {
            // If parsing yields null, a toast is shown and no request is sent.
            VerifyCode verifyCode = new Gson().fromJson(json, VerifyCode.class);
            if (verifyCode == null) {
                MyToast.showToast("验证失败");
                return;
            }
            map.put("Ticket", verifyCode.getTicket());
            map.put("RandStr", verifyCode.getRandstr());
            map.put("captcha_appid", verifyCode.getCaptcha_appid());
        } else {
            // Empty captcha fields are still sent, so both branches post the same keys.
            map.put("Ticket", "");
            map.put("RandStr", "");
            map.put("captcha_appid", "");
        }
        // Every path below closes this loading view again in either onSuccess or onError.
        showLoading(true, getString(R.string.tips_verifycoding));
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl(url))
                .tag(this)
                .params(map)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> response, Call call, Response response1) {
                        showLoading(false);
                        MyToast.showLongToast(response.msg);
                        if (response.flag == FzConfig.SUCCESS) {
                            // Only a successful send starts the countdown on the get-code button.
                            // The button is passed through a WeakReference, so the timer alone
                            // does not keep it reachable.
                            Utils.startButtonTimer(new WeakReference<>(mLoginGetcode), getString(R.string.verfycode_retry), 60, 1);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Closes the loading view on failure as well; without this it would stay
                        // over the form.
                        showLoading(false);
                    }
                });
    }

    /**
     * 提交
     */
    private void submit() {
        // Checks run in order: first entry non-empty, then code non-empty, then second entry
        // length. The first failure shows a toast and returns before the loading view or any
        // request.
        final String username = mLoginUsername.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            MyToast.showLongToast("请输入支付密码");
            return;
        }
        String code = mLoginCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            MyToast.showLongToast("请输入验证码");
            return;
        }
        String psw = mLoginPsw.getText().toString().trim();
        // The two conditions together accept a length of exactly 6. For example, "12345" (5) and
        // "1234567" (7) are rejected and focus moves to the field, while "123456" passes.
        if (psw.length() < 6 || psw.length() > 6) {
            MyToast.showLongToast("请输入6位数字支付密码");
            mLoginPsw.requestFocus();
            return;
        }
        showLoading(true, R.string.tips_loading);

        String url;
        HttpParams map = new HttpParams();
        if (areaType == 0) {
            url = "Member.SetPayPwd";
            map.put("VerifyCode", code);
            // Each entry is encrypted on its own with Rsa.encryptByPublic, while the verification
            // code is sent as typed. The two branches differ only in endpoint and key names.
            map.put("PayPwd", Rsa.encryptByPublic(username));
            map.put("PayQrPwd", Rsa.encryptByPublic(psw));
        } else {
            url = "Member.AbroadSetPayPwd";
            map.put("VerifyCode", code);
            map.put("FirstPayPassword", Rsa.encryptByPublic(username));
            map.put("SecondPayPassword", Rsa.encryptByPublic(psw));
        }
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl(url))
                .tag(this)
                .params(map)
                .execute(new JsonCallback<FzResponse<Object>>() {

                    @Override
                    public void onSuccess(FzResponse<Object> response, Call call, Response response1) {
                        // The server's message is shown whether or not the flag reports success. A
                        // failed flag leaves the activity open so the user can retry.
                        showLoading(false);
                        MyToast.showLongToast(response.msg);
                        if (response.flag == FzConfig.SUCCESS) {
                            Intent intent = new Intent();
                            // On success the member's mobile number goes back under "PHONENUMBER".
                            // OrderPayFresh is posted before finish so subscribers can refresh.
                            intent.putExtra("PHONENUMBER", AppDataUtils.getInstance().getMember_mobile());
                            setResult(Activity.RESULT_OK, intent);
                            EventBus.getDefault().post(new OrderPayFresh());
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Closes the loading view on network failure and leaves the form as it
                        // was.
                        showLoading(false);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The getCode and submit posts are tagged with this activity, so cancelling the tag stops
        // any that are still pending once the activity is gone.
        OkGo.getInstance().cancelTag(this);
        OkGoUtils.cancelRequest(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing in MobclickAgent is keyed by the simple class name and pairs with onPageEnd
        // in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
