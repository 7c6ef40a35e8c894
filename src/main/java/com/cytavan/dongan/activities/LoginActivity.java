/*
 * Runs a phone-number login screen with two modes kept in areaType: a mainland mode and an
 * overseas mode that adds a country picker and sends country_id. Tapping the get-code button may
 * first show a slide-captcha dialog, then getCode requests an SMS code. submit posts the phone and
 * that code, and on success stores the member data and opens MainActivity after a server-given
 * delay, while other response flags route to reset, account-status or face-verification screens
 * and dialogs. It also fetches scrolling background images and checks for app updates, with
 * download progress arriving over EventBus. The country chosen is saved to preferences only after
 * a successful login, and initView reads it back.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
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

import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.NetworkUtils;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.utils.ViewUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.LoginBgAdapter;
import com.cytavan.dongan.bean.FaceVerify;
import com.cytavan.dongan.bean.LoginBg;
import com.cytavan.dongan.bean.LoginFaceVerifyPrepare;
import com.cytavan.dongan.bean.MemberInfo;
import com.cytavan.dongan.bean.SelectCountry;
import com.cytavan.dongan.bean.VerifyCode;
import com.cytavan.dongan.event.DownloadProgress;
import com.cytavan.dongan.fragment.LoginFaceAgreeDialogFragment;
import com.cytavan.dongan.fragment.LoginFaceMaxCountDialogFragment;
import com.cytavan.dongan.fragment.VerifyCodeH5DialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.Convert;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.listener.ReqSucCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.AppUpdateUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.scroll.ScollLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The hooks fzOnCreate, initView, initData and initEvent are overrides of YzActivity, which
 * decides when each one runs.
 */
public class LoginActivity extends YzActivity {

    /**
     * Compared in onActivityResult, so only results from the country picker started in onClick are
     * handled.
     */
    private static final int REQUEST_SELECT_COUNTRY = 103;

    @ViewInject(id = R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(id = R.id.login_login_iv)
    private ImageView mLoginLoginIv;
    @ViewInject(id = R.id.area_name_tv)
    private TextView area_name_tv;
    /**
     * The click attribute names the onClick method below, which dispatches on view id, so each
     * view tagged this way needs a case there or its taps do nothing.
     */
    @ViewInject(click = "onClick", id = R.id.area_ll)
    private LinearLayout area_ll;
    @ViewInject(id = R.id.login_username)
    private EditText mLoginUsername;
    /**
     * Despite its name, submit reads this field as the SMS verification code and sends it as
     * VerifyCode.
     */
    @ViewInject(id = R.id.login_psw)
    private EditText mLoginPsw;
    @ViewInject(click = "onClick", id = R.id.login_commit)
    private View mLoginCommit;
    @ViewInject(click = "onClick", id = R.id.login_verification_code)
    private TextView mLoginVerification;
    @ViewInject(click = "onClick", id = R.id.sea_login_tv)
    private TextView sea_login_tv;
    @ViewInject(click = "onClick", id = R.id.login_look)
    private View loginLook;
    @ViewInject(click = "onClick", id = R.id.invite_code_register_tv)
    private TextView mInviteCodeRegisterTv;
    /**
     * Starts unclickable in initEvent and becomes clickable only while the phone field has text.
     */
    @ViewInject(click = "onClick", id = R.id.login_getcode)
    private Button mLoginGetcode;

    @ViewInject(click = "onClick", id = R.id.fl_check)
    private FrameLayout fl_check;
    @ViewInject(click = "onClick", id = R.id.yijiaren_iv)
    private ImageView yijiaren_iv;
    /**
     * Its selected state is kept in step with agreementValue by the fl_check case in onClick.
     */
    @ViewInject(id = R.id.iv_check)
    private ImageView iv_check;
    @ViewInject(id = R.id.private_ll)
    private LinearLayout private_ll;
    @ViewInject(id = R.id.private_tv)
    private TextView private_tv;
    /**
     * Shown in mainland mode and hidden in overseas mode, where sea_login_tv takes its place.
     */
    @ViewInject(id = R.id.china_login_fl)
    private FrameLayout china_login_fl;

    private AppUpdateUtils appUpdateUtils;

    private LoginBgAdapter loginBgAdapter;

    /**
     * 1 once the user has ticked the agreement box, 0 otherwise; submit refuses to log in while it
     * is 0.
     */
    private int agreementValue = 0;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        EventBus.getDefault().register(this);
        StatusBarUtil.darkMode(this, false);
    }

    @Override
    protected void initView() {
        super.initView();

        areaType = 0;
        china_login_fl.setVisibility(View.VISIBLE);
        sea_login_tv.setVisibility(View.GONE);
        area_ll.setVisibility(View.INVISIBLE);
        mInviteCodeRegisterTv.setText("中国港澳台/海外用户登录");

        // Fallback country for overseas requests, paired with a label written to match it, used
        // until a saved or newly picked country replaces both.
        country_id = "7";
        area_name_tv.setText("美国(+1)");
        // This preference is written only in submit's success path, so a country picked on a login
        // attempt that failed is not restored here.
        String select_country_str = SharedPreferencesUtil.getStringPreference(this, "SELECT_COUNTRY_STR");
        if (!TextUtils.isEmpty(select_country_str)) {
            Gson gson = new Gson();
            SelectCountry selectCountry = gson.fromJson(select_country_str, SelectCountry.class);
            if (selectCountry != null) {
                area_name_tv.setText(selectCountry.getCountry_name() + "(" + selectCountry.getCountry_region_num() + ")");
                country_id = selectCountry.getCountry_id();
            }
        }

        // Builds the agreement sentence from the app name; submit rebuilds the same two titles for
        // its shake prompt, so a change to the wording belongs in both places.
        String privacyStr = "《" + getString(R.string.app_name) + "隐私协议》";
        String AgreementStr = "《" + getString(R.string.app_name) + "平台服务协议》";
        String contentStr = "我已阅读并同意" + privacyStr + "和" + AgreementStr;

        SpannableString spannableString = new SpannableString(contentStr);
        //Privacy
        int privacyIndex = Utils.indexStr(contentStr, privacyStr);
        // A -1 index means the title was not found, and the span is skipped rather than set at an
        // invalid range.
        if (privacyIndex != -1) {
            ClickableSpan clickPrivacy = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Intent intentAdShow = new Intent(LoginActivity.this, AdDetailActivity.class);
                    intentAdShow.putExtra("URL", AppConfig.get_app_private_protocol());
                    startActivity(intentAdShow);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#ffffff"));
                }
            };
            // The span covers exactly the privacy title, which follows the seven-character lead-in
            // of contentStr, from its index to index plus its length.
            spannableString.setSpan(clickPrivacy, privacyIndex, privacyIndex + privacyStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        //Agreement
        int agreementIndex = Utils.indexStr(contentStr, AgreementStr);
        // The agreement title follows the privacy title and the joining character, so its index is
        // found the same way and checked for -1.
        if (agreementIndex != -1) {
            ClickableSpan clickAgreement = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intentAdShow = new Intent(LoginActivity.this, AdDetailActivity.class);
                    intentAdShow.putExtra("URL", AppConfig.get_app_protocol());
                    startActivity(intentAdShow);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#ffffff"));
                }
            };
            spannableString.setSpan(clickAgreement, agreementIndex, agreementIndex + AgreementStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
        // the links would not open.
        private_tv.setMovementMethod(LinkMovementMethod.getInstance());
        private_tv.setHighlightColor(Color.parseColor("#3F51B5"));
        private_tv.setText(spannableString);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadProgress(DownloadProgress downloadProgress) {
        if (downloadProgress != null) {
            if (appUpdateUtils != null) {
                appUpdateUtils.setProgressbar(downloadProgress.getProgress());
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();

        appUpdateUtils = new AppUpdateUtils(this);
        appUpdateUtils.checkUpdate();
        HttpUtils httpUtils = new HttpUtils();
        HttpParams httpParams = new HttpParams();
        httpParams.put("Code", "login_bg");
        httpUtils.postNewApi(this, "v1/adv/get-adv", httpParams, new ReqSucCallback() {
            @Override
            public void onSuc(int code, String msg, String result, Call call, Response response) {
                super.onSuc(code, msg, result, call, response);
                try {
                    // Only a success code is parsed; any other code shows the server message in a
                    // long toast.
                    if (code == FzConfig.SUCCESS) {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject data = jsonObject.optJSONObject("data");
                        // A response missing data, a failed conversion, or an empty list leaves
                        // the background list without an adapter.
                        if (null == data) return;
                        LoginBg loginBg = Convert.fromJson(data.toString(), LoginBg.class);
                        if (null == loginBg) return;
                        List<String> lists = loginBg.getLists();
                        if (null != lists && lists.size() > 0) {
                            loginBgAdapter = new LoginBgAdapter(LoginActivity.this, lists);
                            mRecyclerView.setAdapter(loginBgAdapter);
                            mRecyclerView.setLayoutManager(new ScollLinearLayoutManager(LoginActivity.this));
                            // Scrolls toward position 1073741823 (Integer.MAX_VALUE / 2) through
                            // the custom layout manager, so the background keeps moving for a long
                            // time.
                            mRecyclerView.smoothScrollToPosition(Integer.MAX_VALUE / 2);
                        }
                    } else {
                        MyToast.showLongToast(msg);
                    }
                } catch (Exception e) {
                    // Any exception from JSON parsing or view setup above is reported through this
                    // helper with the endpoint label rather than escaping the callback.
                    HttpUtils.jsonExceptionToast("v1/adv/get-adv/IndexAdv", response, e);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        mLoginGetcode.setClickable(false);
        mLoginLoginIv.setImageResource(R.drawable.login_login_1);
        mLoginUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setLoginCommit();
                // Tracks only whether the phone field is empty; the length of the number is not
                // checked here.
                if (s.length() > 0) {
                    mLoginGetcode.setClickable(true);
                } else {
                    mLoginGetcode.setClickable(false);
                }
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
    }

    /**
     * Shows the second login image only when both the phone and code fields have text; the
     * agreement tick does not enter into this choice.
     */
    private void setLoginCommit() {
        if (mLoginUsername.length() > 0 && mLoginPsw.getText().length() > 0) {
            mLoginLoginIv.setImageResource(R.drawable.login_login_2);
        } else {
            mLoginLoginIv.setImageResource(R.drawable.login_login_1);
        }
    }

    /**
     * 0 for mainland mode, 1 for overseas mode; it picks the endpoints and parameters in getCode
     * and submit and the page opened by login_look.
     */
    private int areaType = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_commit:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Hides the soft keyboard before submitting, so the loading dialog and any toast
                // are not covered by it.
                if (null != getCurrentFocus()) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                submit();
                MobclickAgent.onEvent(this, "password_login");
                break;
            case R.id.login_getcode:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // 开启滑动验证码时先做滑动验证
                if (Utils.isOpenSlideCaptcha()) {
                    VerifyCodeH5DialogFragment verifyCodeH5DialogFragment = new VerifyCodeH5DialogFragment();
                    verifyCodeH5DialogFragment.setCodePassListener(new VerifyCodeH5DialogFragment.ICodePassListener() {
                        @Override
                        public void codePass(String param) {
                            // Posts getCode to the UI thread, so its view reads and dialogs run
                            // there whichever thread calls codePass.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getCode(param);
                                }
                            });
                        }
                    });
                    verifyCodeH5DialogFragment.show(getSupportFragmentManager(), "VerifyCodeH5DialogFragment");

                } else {
                    // The empty string is never parsed in this path, because getCode only reads
                    // param when slide captcha is on.
                    getCode("");
                }

                break;
            case R.id.login_look:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                ActivityCache.addActivity(this);
                String host;
                // Opens the mainland or overseas page, chosen by the current mode, in
                // AdDetailNoBarActivity.
                if (areaType == 0) {
                    host = UrlUtils.getH5UrlNoKey(AppConfig.get_normal_reg());
                } else {
                    host = UrlUtils.getH5UrlNoKey(AppConfig.get_abroad_reg());
                }
                Intent intentRegister = new Intent(this, AdDetailNoBarActivity.class);
                intentRegister.putExtra("URL", host);
                startActivity(intentRegister);

                MobclickAgent.onEvent(this, "login_look");
                break;
            case R.id.login_verification_code:
                ActivityCache.addActivity(this);
                Intent intentVerificationCode = new Intent(this, PhoneLoginActivity.class);
                // Hands the typed phone number and current mode to the code-login screen so it can
                // start from the same state.
                intentVerificationCode.putExtra("Phone", mLoginUsername.getText().toString().trim());
                intentVerificationCode.putExtra("AreaType", areaType);
                startActivity(intentVerificationCode, false);
                break;
            case R.id.invite_code_register_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Toggles between the two modes, swapping the link text and which submit control
                // and country row are shown.
                if (areaType == 0) {
                    areaType = 1;
                    area_ll.setVisibility(View.VISIBLE);
                    mInviteCodeRegisterTv.setText("中国大陆用户登录");

                    china_login_fl.setVisibility(View.GONE);
                    sea_login_tv.setVisibility(View.VISIBLE);
                } else {
                    areaType = 0;
                    // INVISIBLE rather than GONE keeps the country row's space, so the layout does
                    // not shift when the mode changes.
                    area_ll.setVisibility(View.INVISIBLE);
                    mInviteCodeRegisterTv.setText("中国港澳台/海外用户登录");

                    china_login_fl.setVisibility(View.VISIBLE);
                    sea_login_tv.setVisibility(View.GONE);
                }

                break;
            // Submits the same way as login_commit, but without sending the analytics event.
            case R.id.sea_login_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (null != getCurrentFocus()) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                submit();
                break;
            case R.id.area_ll:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intentCountry = new Intent(LoginActivity.this, SelectCountryActivity.class);
                startActivityForResult(intentCountry, LoginActivity.REQUEST_SELECT_COUNTRY);
                break;
            case R.id.fl_check:
                if (agreementValue == 1) {
                    iv_check.setSelected(false);
                    agreementValue = 0;
                } else {
                    iv_check.setSelected(true);
                    agreementValue = 1;
                }
                // Refreshes the login image after the tick changes, using the same rule as the
                // text watchers.
                setLoginCommit();
                break;
        }
    }

    /**
     * Checks the phone and the network, builds mode-specific parameters, attaches captcha fields,
     * then posts and restarts the button countdown on success.
     */
    private void getCode(String param) {
        String phone = mLoginUsername.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            MyToast.showToast("请输入手机号");
            return;
        }
        if (NetworkUtils.isAvailable(this)) {
            HttpParams httpParams = new HttpParams();
            String url;
            // The mainland endpoint takes MemberPhone and CodeType; the overseas endpoint takes
            // Phone, Type and the current country_id.
            if (areaType == 0) {
                url = BaseUrlUtils.baseUrl("Login.GetVerifycode");
                httpParams.put("MemberPhone", phone);
                httpParams.put("CodeType", "2");
            } else {
                url = BaseUrlUtils.baseUrl("Sms.SendVerifyCode");
                httpParams.put("Phone", phone);
                httpParams.put("Type", "2");
                httpParams.put("CountryId", country_id);
            }

            if (Utils.isOpenSlideCaptcha()) {
                Gson gson = new Gson();
                // Gson returns null for an empty or blank string, so a missing captcha result
                // stops here with a failure toast and no request is sent.
                VerifyCode verifyCode = gson.fromJson(param, VerifyCode.class);
                if (verifyCode == null) {
                    MyToast.showToast("验证失败");
                    return;
                }
                String ticket = verifyCode.getTicket();
                String randstr = verifyCode.getRandstr();
                String captcha_appid = verifyCode.getCaptcha_appid();
                httpParams.put("Ticket", ticket);
                httpParams.put("RandStr", randstr);
                httpParams.put("captcha_appid", captcha_appid);
            } else {
                // The captcha keys are sent empty when slide captcha is off, so both modes post
                // the same set of keys.
                httpParams.put("Ticket", "");
                httpParams.put("RandStr", "");
                httpParams.put("captcha_appid", "");
            }


            // The loading dialog is shown only after every early return above, so no failure path
            // leaves it open.
            showLoading(true, getString(R.string.tips_verifycoding));
            OkGo.<FzResponse<LoginFaceVerifyPrepare>>post(url)
                    .tag(this)
                    .params(httpParams)
                    .execute(new JsonCallback<FzResponse<LoginFaceVerifyPrepare>>() {
                        @Override
                        public void onSuccess(FzResponse<LoginFaceVerifyPrepare> loginFaceVerifyPrepareFzResponse, Call call, Response response) {
                            showLoading(false);
                            // Each branch below runs after showLoading(false) has already closed
                            // the dialog.
                            if (loginFaceVerifyPrepareFzResponse.flag == FzConfig.SUCCESS) {
                                MyToast.showLongToast(loginFaceVerifyPrepareFzResponse.msg);
                                // Passes the button through a WeakReference with 60 and 1, so the
                                // countdown does not hold a strong reference to the button.
                                Utils.startButtonTimer(new WeakReference<>(mLoginGetcode), getString(R.string.verfycode_retry), 60, 1);

                                // Moves focus to the code field and opens the keyboard there,
                                // ready for the SMS code.
                                mLoginPsw.setFocusable(true);
                                mLoginPsw.setFocusableInTouchMode(true);
                                mLoginPsw.requestFocus();
                                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(mLoginPsw, 0);
                            } else if (loginFaceVerifyPrepareFzResponse.flag == 421) {
                                LoginFaceVerifyPrepare data = loginFaceVerifyPrepareFzResponse.data;
                                if (data == null) return;
                                FaceVerify face_verify = data.getFace_verify();
                                if (face_verify == null) return;

                                LoginFaceMaxCountDialogFragment loginFaceMaxCountDialogFragment = new LoginFaceMaxCountDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("CONTENT", face_verify.getContent());
                                bundle.putString("MAX_TIMES", face_verify.getMax_times());
                                loginFaceMaxCountDialogFragment.setArguments(bundle);
                                loginFaceMaxCountDialogFragment.show(getSupportFragmentManager(), "LoginFaceMaxCountDialogFragment");
                            } else {
                                MyToast.showLongToast(loginFaceVerifyPrepareFzResponse.msg);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            showLoading(false);
                        }
                    });
        } else {
            ToastUtils.showShortToast(R.string.error_net);
        }
    }

    /**
     * Set by initView and onActivityResult; only the overseas branches of getCode and submit send
     * it.
     */
    private String country_id;

    /**
     * Checks the phone, then the code, then the agreement tick, in that order, so the first
     * missing item is the one reported.
     */
    private void submit() {
        String phone = mLoginUsername.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            MyToast.showToast("请输入手机号");
            return;
        }

        String code = mLoginPsw.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            MyToast.showToast("请输入验证码");
            return;
        }

        String privacyStr = "《" + getString(R.string.app_name) + "隐私协议》";
        String AgreementStr = "《" + getString(R.string.app_name) + "平台服务协议》";
        String contentStr = "请阅读并同意" + privacyStr + "和" + AgreementStr;

        // An unticked agreement shakes the agreement row with the prompt and stops before any
        // request or loading dialog.
        if (agreementValue == 0) {
            ViewUtils.shakeViewAndToast(LoginActivity.this, private_ll, contentStr);
            return;
        }
        showLoading(true, R.string.tips_loging);
        String url = "";
        HttpParams httpParams = new HttpParams();
        httpParams.put("MemberPhone", phone);
        httpParams.put("VerifyCode", code);
        // Both modes send MemberPhone and VerifyCode; only the overseas endpoint also gets
        // CountryId.
        if (areaType == 0) {
            url = BaseUrlUtils.baseUrl("Login.Login");
        } else {
            url = BaseUrlUtils.baseUrl("AbroadLogin.VerifyCodeLogin");
            httpParams.put("CountryId", country_id);
        }
        OkGo.<FzResponse<MemberInfo>>post(url)
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<FzResponse<MemberInfo>>() {
                    @Override
                    public void onSuccess(FzResponse<MemberInfo> loginFzResponse, Call call, Response response) {
                        // On success the loading dialog stays open: loginRunnable closes it after
                        // the wait, unless data is null, which closes it here.
                        if (loginFzResponse.flag == FzConfig.SUCCESS) {
                            MemberInfo data = loginFzResponse.data;
                            if (data == null) {
                                showLoading(false);
                                return;
                            }
                            // Stores the shop id, key, user and mobile number in AppDataUtils
                            // before MainActivity can be opened by loginRunnable.
                            AppDataUtils.getInstance().setCurrentShopId(data.getShop_id());
                            AppDataUtils.getInstance().setCurrentKey(data.getKey());
                            AppDataUtils.getInstance().bindUser(data);
                            AppDataUtils.getInstance().setMember_mobile(data.getMember_mobile());
                            // selectCountry is only set by the picker, so a restored or default
                            // country is not saved again here.
                            if (null != selectCountry) {
                                Gson gson = new Gson();
                                String select_country_str = gson.toJson(selectCountry);
                                SharedPreferencesUtil.putStringPreference(LoginActivity.this, "SELECT_COUNTRY_STR", select_country_str);
                            }
                            msg = loginFzResponse.msg;
                            // Waits the server's wait_seconds before leaving; for example "3"
                            // gives 3 * 1000 = 3000 ms before loginRunnable runs.
                            handler.postDelayed(loginRunnable, Utils.string2Long(data.getWait_seconds()) * 1000);

                            //统计账号
                            MobclickAgent.onEvent(LoginActivity.this, "phone_login_success");
                        } else if (loginFzResponse.flag == 600) {
                            // On flag 600 it shows the message, calls
                            // ActivityCache.finishActivity, then adds this activity again before
                            // opening the reset screen with the current mode.
                            ToastUtils.showLongToast(loginFzResponse.msg);
                            showLoading(false);
                            ActivityCache.finishActivity();
                            ActivityCache.addActivity(LoginActivity.this);

                            Intent intentResetPsw = new Intent(LoginActivity.this, ResetPswActivity.class);
                            intentResetPsw.putExtra("AreaType", areaType);
                            startActivity(intentResetPsw);
                        } else if (loginFzResponse.flag == 400) {
                            // On flag 400 it stores only the returned key, not the full user, and
                            // passes balance, block reason and the two zfb fields to
                            // LlLogoutCashSelectActivity.
                            ToastUtils.showLongToast(loginFzResponse.msg);
                            showLoading(false);
                            MemberInfo data = loginFzResponse.data;
                            if (data == null) return;
                            AppDataUtils.getInstance().setCurrentKey(data.getKey());
                            Intent intentLogoutMsg = new Intent(LoginActivity.this, LlLogoutCashSelectActivity.class);
                            intentLogoutMsg.putExtra("BALANCE", data.getMember_available_balance());
                            intentLogoutMsg.putExtra("BLOCK_REASON", data.getBlock_reason());
                            intentLogoutMsg.putExtra("MEMBER_ZFB_NAME", data.getMember_zfbname());
                            intentLogoutMsg.putExtra("MEMBER_ZFB", data.getMember_zfb());
                            startActivity(intentLogoutMsg);
                        } else if (loginFzResponse.flag == 470) {
                            // On flag 470 the whole MemberInfo is passed as an extra to
                            // LoginCashFinishActivity.
                            ToastUtils.showLongToast(loginFzResponse.msg);
                            showLoading(false);
                            MemberInfo memberInfo = loginFzResponse.data;
                            if (memberInfo == null) return;
                            Intent intent = new Intent(LoginActivity.this, LoginCashFinishActivity.class);
                            intent.putExtra("MEMBER_INFO", memberInfo);
                            startActivity(intent);
                        } else if (loginFzResponse.flag == 421) {
                            // On flag 421, available equal to 1 opens the face-agree dialog with
                            // the full face_verify object; any other value, including a
                            // non-numeric one, shows the max-count dialog.
                            showLoading(false);
                            MemberInfo data = loginFzResponse.data;
                            if (data == null) return;
                            FaceVerify face_verify = data.getFace_verify();
                            if (face_verify == null) return;
                            int available = Utils.string2int(face_verify.getAvailable());
                            if (available == 1) {
                                LoginFaceAgreeDialogFragment loginFaceAgreeDialogFragment = new LoginFaceAgreeDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("DATA", face_verify);
                                loginFaceAgreeDialogFragment.setArguments(bundle);
                                loginFaceAgreeDialogFragment.show(getSupportFragmentManager(), "LoginFaceAgreeDialogFragment");
                                ActivityCache.addActivity(LoginActivity.this);
                            } else {
                                LoginFaceMaxCountDialogFragment loginFaceMaxCountDialogFragment = new LoginFaceMaxCountDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("CONTENT", face_verify.getContent());
                                bundle.putString("MAX_TIMES", face_verify.getMax_times());
                                loginFaceMaxCountDialogFragment.setArguments(bundle);
                                loginFaceMaxCountDialogFragment.show(getSupportFragmentManager(), "LoginFaceMaxCountDialogFragment");
                            }
                        } else {
                            // Any other flag shows the server message and closes the loading
                            // dialog.
                            MyToast.showLongToast(loginFzResponse.msg);
                            showLoading(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network or parsing error closes the loading dialog, and the base
                        // callback handles the reporting.
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    /**
     * Holds the success message from submit until loginRunnable shows it after the delay.
     */
    private String msg = "";
    /**
     * Bound to the main looper, so loginRunnable runs on the UI thread and can close dialogs and
     * start activities.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Closes loading, calls ActivityCache.finishActivity, opens MainActivity and shows the saved
     * message, in that order.
     */
    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            showLoading(false);
            ActivityCache.finishActivity();
            startActivity(MainActivity.class, true);
            ToastUtils.showLongToast(msg);
        }
    };

    /**
     * Set only by the country picker result; submit persists it after a successful login, and
     * initView restores it next time.
     */
    private SelectCountry selectCountry;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_COUNTRY && null != data) {
            selectCountry = (SelectCountry) data.getSerializableExtra("SELECT_COUNTRY");
            if (null == selectCountry)
                return;
            area_name_tv.setText(selectCountry.getCountry_name() + "(" + selectCountry.getCountry_region_num() + ")");
            country_id = selectCountry.getCountry_id();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("验证码登录页"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("验证码登录页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(loginRunnable);
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
