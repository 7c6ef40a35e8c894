/*
 * Runs a phone-number-and-password login screen that, depending on the AreaType extra, posts
 * either a domestic login or an abroad login that also sends a country id. Text watchers and the
 * agreement checkbox keep the login button's selected state in step with the inputs. Pressing
 * login validates the fields and, when the slide captcha is on, opens a dialog whose result is
 * handed to login(). The server's flag then sends the user to the main screen after a delay, or to
 * one of several follow-up screens or dialogs. The handler, the pending runnable and the request
 * tag are shared with onDestroy, which cancels them.
 */
package com.cytavan.dongan.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.utils.ViewUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.FaceVerify;
import com.cytavan.dongan.bean.MemberInfo;
import com.cytavan.dongan.bean.SelectCountry;
import com.cytavan.dongan.bean.VerifyCode;
import com.cytavan.dongan.fragment.LoginFaceAgreeDialogFragment;
import com.cytavan.dongan.fragment.LoginFaceMaxCountDialogFragment;
import com.cytavan.dongan.fragment.VerifyCodeH5DialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.Rsa;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 账号密码登录
 */
public class PhoneLoginActivity extends YzActivity {
    /**
     * Phone number input, read and trimmed by both submit() and login().
     */
    @ViewInject(id = R.id.login_username)
    private EditText         mLoginUsername;
    @ViewInject(id = R.id.login_psw)
    private EditText         mLoginPsw;
    @ViewInject(click = "onClick", id = R.id.login_forgetpsw)
    private TextView         mLoginForgetpsw;
    @ViewInject(click = "onClick", id = R.id.login_commit)
    private Button           mLoginCommit;
    @ViewInject(click = "onClick", id = R.id.login_verification_code)
    private TextView         mLoginVerification;
    @ViewInject(click = "onClick", id = R.id.login_psw_visiable)
    private ImageView        mLoginPswVisiable;
    /**
     * Server message from a successful login; it is stored before onSuc so that loginRunnable can
     * show it as a toast after the delay.
     */
    private String           msg  = "";
    /**
     * Bound to the main looper in fzOnCreate, so the delayed loginRunnable always runs on the UI
     * thread.
     */
    private Handler          handler;
    /**
     * Optional "Phone" extra, used to prefill the username field in initEvent.
     */
    private String           phone;
    /**
     * Posted with a delay by onSuc and removed in onDestroy, so navigation never fires after this
     * screen is destroyed.
     */
    private Runnable         loginRunnable;
    // 显示选择的国家区号view
    @ViewInject(click = "onClick", id = R.id.area_num_tv)
    private TextView         area_num_tv;
    // 选择区号后返回的区号实体类
    private SelectCountry    selectCountry;
    // 判断是国内模式还是国外模式的标识 0 国内，1 国外
    private int              areaType;
    @ViewInject(click = "onClick", id = R.id.fl_check)
    private FrameLayout      fl_check;
    @ViewInject(id = R.id.iv_check)
    private ImageView        iv_check;
    @ViewInject(id = R.id.private_tv)
    private TextView         private_tv;
    @ViewInject(id = R.id.private_ll)
    private LinearLayout     private_ll;
    /**
     * Sent as CountryId only on the abroad endpoint; initView sets it from a default or saved
     * value, and onActivityResult overwrites it.
     */
    private String           country_id;
    /**
     * Agreement checkbox state, 1 ticked and 0 not; fl_check flips it, and submit() and login()
     * both stop while it is 0.
     */
    private int              agreementValue = 0;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_login);
        handler = new Handler(Looper.getMainLooper());
        phone = getIntent().getStringExtra("Phone");
        areaType = getIntent().getIntExtra("AreaType", 0);
        // Runs once the server-given wait has passed: it hides the loading dialog, finishes the
        // activities held in ActivityCache, opens MainActivity and then shows the stored server
        // message.
        loginRunnable = new Runnable() {
            @Override
            public void run() {
                showLoading(false);
                ActivityCache.finishActivity();
                startActivity(MainActivity.class, true);
                ToastUtils.showLongToast(msg);
            }
        };
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // The country code selector is shown only in abroad mode.
        if (areaType == 0) {
            area_num_tv.setVisibility(View.GONE);
        } else {
            area_num_tv.setVisibility(View.VISIBLE);
        }
        // Defaults are set first, so they stay in place when no selection was saved or the saved
        // JSON parses to null.
        country_id = "7";
        area_num_tv.setText("+1");
        // This preference is written by onSuc after a successful login with a newly chosen
        // country, so the last used country comes back here.
        String select_country_str = SharedPreferencesUtil.getStringPreference(this, "SELECT_COUNTRY_STR");
        if (!TextUtils.isEmpty(select_country_str)) {
            SelectCountry select_country = new Gson().fromJson(select_country_str, SelectCountry.class);
            if (select_country != null) {
                area_num_tv.setText("" + select_country.getCountry_region_num());
                country_id = select_country.getCountry_id();
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // These titles are built again the same way in submit() and login() for the shake toast.
        // Each privacy title is the app name plus 6 characters (《, four characters, 》), and each
        // agreement title is the app name plus 8 characters.
        final String privacyStr = "《" + getString(R.string.app_name) + "隐私协议》";
        final String agreementStr = "《" + getString(R.string.app_name) + "平台服务协议》";
        // 点击协议
        String contentStr = "我已阅读并同意" + privacyStr + "和" + agreementStr;
        SpannableString clickSp = new SpannableString(contentStr);
        // A span is attached only when the title is found. It covers privacyStr.length()
        // characters from the returned index, so the whole bracketed title is clickable.
        int privacyIndex = Utils.indexStr(contentStr, privacyStr);
        if (privacyIndex != -1) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(PhoneLoginActivity.this, AdDetailActivity.class);
                    intent.putExtra("URL", AppConfig.get_app_private_protocol());
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Only the link color is set; the default underline drawing of ClickableSpan
                    // is not applied because super is not called.
                    ds.setColor(Color.parseColor("#2B7FD0"));
                }
            };
            clickSp.setSpan(clickableSpan, privacyIndex, privacyIndex + privacyStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        int agreementIndex = Utils.indexStr(contentStr, agreementStr);
        if (agreementIndex != -1) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(PhoneLoginActivity.this, AdDetailActivity.class);
                    intent.putExtra("URL", AppConfig.get_app_protocol());
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#2B7FD0"));
                }
            };
            clickSp.setSpan(clickableSpan, agreementIndex, agreementIndex + agreementStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // Without LinkMovementMethod the ClickableSpans would draw but would not react to taps.
        private_tv.setMovementMethod(LinkMovementMethod.getInstance());
        private_tv.setHighlightColor(Color.parseColor("#3F51B5"));
        private_tv.setText(clickSp);
        // The selected state is only a visual cue; a tap on the button still reaches submit(),
        // which does its own checks.
        mLoginCommit.setSelected(false);
        // Both watchers re-evaluate the button state on every edit of either field.
        mLoginUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setLoginCommit();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mLoginPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setLoginCommit();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The cursor is placed after the prefilled number so typing continues at the end.
        if (!TextUtils.isEmpty(phone)) {
            mLoginUsername.setText(phone);
            mLoginUsername.setSelection(phone.length());
        }
    }

    private void setLoginCommit() {
        // A password length above 5 (that is, 6 or more) plus a non-empty username selects the
        // button. For example, 5 password characters leave it unselected even with a number
        // entered.
        if (mLoginPsw.getText().length() > 5 && mLoginUsername.getText().length() > 0) {
            mLoginCommit.setSelected(true);
        } else {
            mLoginCommit.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login_psw_visiable:
            // The two branches switch between masked and visible input and swap the eye icon to
            // match.
            if (mLoginPsw.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                mLoginPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mLoginPswVisiable.setImageResource(R.drawable.login_eye);
            } else {
                mLoginPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mLoginPswVisiable.setImageResource(R.drawable.login_eye_invisible);
            }
            // Moves the cursor back to the end of the text after the input type change.
            mLoginPsw.setSelection(mLoginPsw.getText().length());
            break;
        case R.id.login_forgetpsw: //忘记密码
            // Registers this screen in the same cache whose finishActivity is called by
            // loginRunnable.
            ActivityCache.addActivity(this);
            Intent intent = new Intent(this, ResetPswActivity.class);
            intent.putExtra("AreaType", areaType);
            startActivity(intent);
            break;
        case R.id.login_commit:
            // Repeated taps in quick succession are ignored, so only one login request goes out.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // The keyboard is hidden only when some view has focus, because getCurrentFocus() may
            // return null.
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            submit();
            MobclickAgent.onEvent(PhoneLoginActivity.this, "phone_login");
            break;
        case R.id.login_verification_code: //验证码登录
            startActivity(LoginActivity.class, false);
            break;
        case R.id.area_num_tv: {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            Intent area_intent = new Intent(this, SelectCountryActivity.class);
            // Request code 103 must match the check in onActivityResult.
            startActivityForResult(area_intent, 103);
            break;
        }
        case R.id.fl_check: {
            // Flips the checkbox and agreementValue together, then recomputes the button state.
            if (agreementValue == 1) {
                // 已选中
                iv_check.setSelected(false);
                agreementValue = 0;
            } else {
                // 未选中
                iv_check.setSelected(true);
                agreementValue = 1;
            }
            setLoginCommit();
            break;
        }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 103 with a non-null SelectCountry updates the code and the
        // id. The entity is kept in selectCountry so that onSuc can save it.
        if (resultCode == Activity.RESULT_OK && requestCode == 103) {
            if (data != null) {
                selectCountry = (SelectCountry) data.getSerializableExtra("SELECT_COUNTRY");
                if (selectCountry != null) {
                    area_num_tv.setText("" + selectCountry.getCountry_region_num());
                    country_id = selectCountry.getCountry_id();
                }
            }
        }
    }

    // 提交登录
    private void submit() {
        // validate
        String username = mLoginUsername.getText().toString().trim();
        // The same username, password and agreement checks run again in login().
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showLongToast("请输入手机号码");
            return;
        }

        String psw = mLoginPsw.getText().toString().trim();
        // At least 6 characters are required, matching the threshold used by setLoginCommit.
        if (mLoginPsw.getText().length() < 6) {
            ToastUtils.showLongToast("请输入正确的密码");
            return;
        }
        final String privacyStr = "《" + getString(R.string.app_name) + "隐私协议》";
        final String agreementStr = "《" + getString(R.string.app_name) + "平台服务协议》";
        String contentStr = "请阅读并同意" + privacyStr + "和" + agreementStr;
        // An unticked agreement shakes the agreement row and shows the "please read and agree"
        // text instead of continuing.
        if (agreementValue == 0) {
            ViewUtils.shakeViewAndToast(this, private_ll, contentStr);
            return;
        }
        // With the slide captcha on, login runs only from the dialog's pass callback. That
        // callback moves to the UI thread before calling login, because login reads views and
        // shows a dialog.
        if (Utils.isOpenSlideCaptcha()) {
            VerifyCodeH5DialogFragment verifyCodeH5DialogFragment = new VerifyCodeH5DialogFragment();
            verifyCodeH5DialogFragment.setCodePassListener(new VerifyCodeH5DialogFragment.ICodePassListener() {
                @Override
                public void codePass(final String json) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            login(json);
                        }
                    });
                }
            });
            verifyCodeH5DialogFragment.show(getSupportFragmentManager(), "VerifyCodeH5DialogFragment");
        } else {
            // An empty JSON string is passed here; login() parses json only when the captcha is
            // on.
            login("");
        }
    }

    /**
     * Validates again because the fields and the checkbox may have changed while the captcha
     * dialog was open.
     */
    private void login(String json) {
        // validate
        String username = mLoginUsername.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showLongToast("请输入手机号码");
            return;
        }

        String psw = mLoginPsw.getText().toString().trim();
        if (mLoginPsw.getText().length() < 6) {
            ToastUtils.showLongToast("请输入正确的密码");
            return;
        }
        final String privacyStr = "《" + getString(R.string.app_name) + "隐私协议》";
        final String agreementStr = "《" + getString(R.string.app_name) + "平台服务协议》";
        String contentStr = "请阅读并同意" + privacyStr + "和" + agreementStr;
        if (agreementValue == 0) {
            ViewUtils.shakeViewAndToast(this, private_ll, contentStr);
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("MemberPhone", username);
        // The trimmed password is passed through Rsa.encryptByPublic; the plain text is not put
        // into the parameters.
        httpParams.put("MemberPwd", Rsa.encryptByPublic(psw));
        String login_url;
        // areaType 0 posts to "Login.Login"; any other value posts to "AbroadLogin.SecretLogin"
        // and adds CountryId.
        if (areaType == 0) {
            // 直接调用登录
            login_url = "Login.Login";
        } else {
            // 调用国外登录，需要传入国家id
            login_url = "AbroadLogin.SecretLogin";
            httpParams.put("CountryId", country_id);
        }
        // The three captcha keys are always sent, either filled from the parsed captcha result or
        // as empty strings.
        if (Utils.isOpenSlideCaptcha()) {
            VerifyCode data = new Gson().fromJson(json, VerifyCode.class);
            // A JSON string that parses to null stops the login before the loading dialog is
            // shown.
            if (data == null) {
                MyToast.showToast("验证失败");
                return;
            }
            httpParams.put("Ticket", data.getTicket());
            httpParams.put("RandStr", data.getRandstr());
            httpParams.put("captcha_appid", data.getCaptcha_appid());
        } else {
            httpParams.put("Ticket", "");
            httpParams.put("RandStr", "");
            httpParams.put("captcha_appid", "");
        }
        // The loading dialog cannot be dismissed, so the user waits for the response or for
        // loginRunnable.
        getProgressDialg().setCancelable(false);
        showLoading(true, R.string.tips_loging);
        ActivityCache.addActivity(this);
        // Tagging the request with this activity lets onDestroy cancel it through cancelTag.
        OkGo.<FzResponse<MemberInfo>> post(BaseUrlUtils.baseUrl(login_url)).tag(this).params(httpParams).execute(new JsonCallback<FzResponse<MemberInfo>>() {
            @Override
            public void onSuccess(FzResponse<MemberInfo> responseBody, Call call, Response response) {
                // Only FzConfig.SUCCESS counts as success; every other flag goes to onFail
                // together with the server's data and message.
                if (responseBody.flag == FzConfig.SUCCESS) {
                    msg = responseBody.msg;
                    onSuc(responseBody.data);
                } else {
                    onFail(responseBody.data, responseBody.flag, responseBody.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On a transport error only the loading dialog is hidden here; anything else is
                // left to the JsonCallback superclass.
                showLoading(false);

            }
        });
    }

    // 登录失败
    private void onFail(Object data, int flag, String msg) {
        // Flag 421 gets no toast because it opens one of the face verification dialogs instead.
        if (flag != 421) {
            MyToast.showLongToast(msg);
        }
        showLoading(false);
        // For flag 400 the returned key is stored as the current key before
        // LlLogoutCashSelectActivity opens with the balance, block reason and two member fields.
        if (flag == 400) {
            if (data == null) {
                return;
            }
            MemberInfo memberResult = (MemberInfo) data;
            if (memberResult == null) {
                return;
            }
            AppDataUtils.getInstance().setCurrentKey(memberResult.getKey());
            Intent intent = new Intent(this, LlLogoutCashSelectActivity.class);
            intent.putExtra("BALANCE", memberResult.getMember_available_balance());
            intent.putExtra("BLOCK_REASON", memberResult.getBlock_reason());
            intent.putExtra("MEMBER_ZFB_NAME", memberResult.getMember_zfbname());
            intent.putExtra("MEMBER_ZFB", memberResult.getMember_zfb());
            startActivity(intent);
        } else if (flag == 470) {
            if (data == null) {
                return;
            }
            MemberInfo memberResult = (MemberInfo) data;
            if (memberResult == null) {
                return;
            }
            // For flag 470 the whole MemberInfo is passed on as an extra.
            Intent intent = new Intent(this, LoginCashFinishActivity.class);
            intent.putExtra("MEMBER_INFO", memberResult);
            startActivity(intent);
        } else if (flag == 600) {
            // Flag 600 opens the reset-password screen with the same area mode.
            Intent intent = new Intent(this, ResetPswActivity.class);
            intent.putExtra("AreaType", areaType);
            startActivity(intent);
        } else if (flag == 421) {
            if (data == null) {
                return;
            }
            MemberInfo memberResult = (MemberInfo) data;
            if (memberResult == null) {
                return;
            }
            // Flag 421 needs nested face verification data; any null level ends the handling
            // silently.
            FaceVerify faceVerify = memberResult.getFace_verify();
            if (faceVerify == null) {
                return;
            }
            // available 0-今日不可用|1-今日可用
            int available = Utils.string2int(faceVerify.getAvailable());
            // Only a parsed value of 1 opens the agreement dialog with the FaceVerify object. Any
            // other value, including 0, shows the max-count dialog with its content and maximum
            // times.
            if (available == 1) {
                LoginFaceAgreeDialogFragment loginFaceAgreeDialogFragment = new LoginFaceAgreeDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DATA", faceVerify);
                loginFaceAgreeDialogFragment.setArguments(bundle);
                loginFaceAgreeDialogFragment.show(getSupportFragmentManager(), "LoginFaceAgreeDialogFragment");
                // Only this branch registers the activity in ActivityCache.
                ActivityCache.addActivity(this);
            } else {
                LoginFaceMaxCountDialogFragment loginFaceMaxCountDialogFragment = new LoginFaceMaxCountDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("CONTENT", faceVerify.getContent());
                bundle.putString("MAX_TIMES", faceVerify.getMax_times());
                loginFaceMaxCountDialogFragment.setArguments(bundle);
                loginFaceMaxCountDialogFragment.show(getSupportFragmentManager(), "LoginFaceMaxCountDialogFragment");
            }

        }
    }

    // 登录成功
    private void onSuc(Object data) {
        //密码登录成功
        MobclickAgent.onEvent(PhoneLoginActivity.this, "password_login_success");
        // A null member hides the loading dialog and stops there, so loginRunnable is never
        // posted.
        MemberInfo memberResult = (MemberInfo) data;

        if (memberResult == null) {
            showLoading(false);
            return;
        }

        // Session values are stored before the delayed navigation so that MainActivity can read
        // them.
        AppDataUtils.getInstance().setCurrentShopId(memberResult.getShop_id());
        AppDataUtils.getInstance().setCurrentKey(memberResult.getKey());
        AppDataUtils.getInstance().bindUser(memberResult);
        AppDataUtils.getInstance().setMember_mobile(memberResult.getMember_mobile());
        // The country is saved only when it was picked on this screen; otherwise the previously
        // saved preference stays as it is.
        if (selectCountry != null) {
            SharedPreferencesUtil.putStringPreference(this, "SELECT_COUNTRY_STR", new Gson().toJson(selectCountry));
        }
        // The delay is wait_seconds converted with Utils.string2Long and multiplied by 1000. For
        // example, "3" waits 3000 ms, and the loading dialog stays up until loginRunnable hides
        // it.
        handler.postDelayed(loginRunnable, Utils.string2Long(memberResult.getWait_seconds()) * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the page analytics record that onPause closes with the same page name.
        MobclickAgent.onPageStart("密码登录页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("密码登录页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight login and removes a pending loginRunnable, so neither touches this
        // activity after it is destroyed.
        OkGo.getInstance().cancelTag(this);
        handler.removeCallbacks(loginRunnable);
    }
}
