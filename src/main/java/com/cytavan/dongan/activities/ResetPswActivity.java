/*
 * Runs the reset-password screen: the user enters a phone number, asks for a verification code,
 * types a new password and submits all three to the server. areaType, read from the launching
 * intent in fzOnCreate, picks between the domestic and abroad endpoints in both getCode and
 * submit, and the abroad calls also send country_id, which initView and onActivityResult keep in
 * step with the shown area number. Three text watchers gate the send-code and commit buttons, and
 * onClick routes taps to getCode, submit, the country picker or the password-visibility toggle. A
 * successful reset stores the returned member data and, after a server-given delay, opens
 * MainActivity through loginRunnable, which onDestroy removes along with any pending tagged
 * requests.
 */
package com.cytavan.dongan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.NetworkUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.FaceVerify;
import com.cytavan.dongan.bean.LoginFaceVerifyPrepare;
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
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.Rsa;

import java.lang.ref.WeakReference;

import okhttp3.Call;

public class ResetPswActivity extends YzActivity implements View.OnClickListener {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    @ViewInject(click = "onClick", id = R.id.area_num_tv)
    private TextView area_num_tv;
    @ViewInject(id = R.id.login_username)
    private EditText mLoginUsername;
    @ViewInject(id = R.id.login_code)
    private EditText mLoginCode;
    @ViewInject(click = "onClick", id = R.id.login_getcode)
    private Button mLoginGetcode;
    @ViewInject(id = R.id.login_psw)
    private EditText mLoginPsw;
    @ViewInject(click = "onClick", id = R.id.login_psw_visiable)
    private ImageView mLoginPswVisiable;
    @ViewInject(click = "onClick", id = R.id.login_commit)
    private Button mLoginCommit;

    /**
     * Set once in fzOnCreate from the AreaType extra, so initView, getCode and submit all see the
     * same value; 0 takes the domestic endpoints and hides the area number, any other value takes
     * the abroad endpoints.
     */
    private int areaType; //0国内；其他国外
    /**
     * Only sent by the abroad calls; initView gives it a default and then overwrites it from the
     * saved country, and onActivityResult overwrites it again after a new pick.
     */
    private String country_id;
    /**
     * Holds the server message from a successful reset so loginRunnable can show it when it runs
     * later; it is set just before the runnable is posted.
     */
    private String msg = "";
    /**
     * Bound to the main looper, so loginRunnable runs on the UI thread however long the delay.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by submit after a successful reset; hides the loading view that submit left showing,
     * calls ActivityCache.finishActivity, opens MainActivity and shows the stored message.
     */
    private final Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            showLoading(false);
            ActivityCache.finishActivity();
            startActivity(MainActivity.class, true);
            MyToast.showLongToast(msg);
        }
    };

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resetpsw);
        // areaType stays 0, the domestic path, when there is no intent or no AreaType extra.
        if (getIntent() != null) {
            //0国内；其他国外
            areaType = getIntent().getIntExtra("AreaType", 0);
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        // Must run after fzOnCreate, because the visibility choice below reads the areaType set
        // there.
        mTitleName.setText(getTitle());

        //0国内；其他国外
        if (areaType == 0) {
            area_num_tv.setVisibility(View.GONE);
        } else {
            area_num_tv.setVisibility(View.VISIBLE);
        }
        // Default used when nothing is saved: area number "+1" with country id "7". A saved
        // SELECT_COUNTRY_STR JSON replaces both, and if it parses to null the defaults stay.
        country_id = "7";
        area_num_tv.setText("+1");
        String selectCountryJson = SharedPreferencesUtil.getStringPreference(ResetPswActivity.this, "SELECT_COUNTRY_STR");
        if (!TextUtils.isEmpty(selectCountryJson)) {
            Gson gson = new Gson();
            SelectCountry selectCountry = gson.fromJson(selectCountryJson, SelectCountry.class);
            if (selectCountry != null) {
                area_num_tv.setText(selectCountry.getCountry_region_num() + "");
                country_id = selectCountry.getCountry_id();
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Only clickability is set here; the enabled state is first updated when any of the three
        // watched fields changes.
        mLoginCommit.setClickable(false);
        mLoginGetcode.setClickable(false);

        mLoginUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The commit button needs all three fields non-empty. Each watcher checks its own
                // new text plus the other two fields, so the state is right whichever field
                // changed last.
                if (s.length() > 0 && mLoginPsw.getText().length() > 0 && mLoginCode.getText().length() > 0) {
                    mLoginCommit.setClickable(true);
                    mLoginCommit.setEnabled(true);
                } else {
                    mLoginCommit.setClickable(false);
                    mLoginCommit.setEnabled(false);
                }
                // The send-code button depends only on the phone field; it does not need the code
                // or the password.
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

        mLoginCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && mLoginUsername.getText().length() > 0 && mLoginPsw.getText().length() > 0) {
                    mLoginCommit.setClickable(true);
                    mLoginCommit.setEnabled(true);
                } else {
                    mLoginCommit.setClickable(false);
                    mLoginCommit.setEnabled(false);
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
                if (s.length() > 0 && mLoginUsername.getText().length() > 0 && mLoginCode.getText().length() > 0) {
                    mLoginCommit.setClickable(true);
                    mLoginCommit.setEnabled(true);
                } else {
                    mLoginCommit.setClickable(false);
                    mLoginCommit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The fast-double-click guard covers the country picker, send-code and commit, so a quick
        // second tap cannot open two pickers or send two requests; the visibility toggle has no
        // guard.
        switch (v.getId()) {
            case R.id.area_num_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(this, SelectCountryActivity.class);
                // 103 is the request code that onActivityResult matches to read the chosen
                // country.
                startActivityForResult(intent, 103);
                break;
            case R.id.login_getcode:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // With the slide captcha on, the code request waits until the H5 dialog reports a
                // pass, and the pass data is handed to getCode. Otherwise getCode runs at once
                // with an empty string.
                if (Utils.isOpenSlideCaptcha()) {
                    VerifyCodeH5DialogFragment verifyDialogFragment = new VerifyCodeH5DialogFragment();
                    verifyDialogFragment.setCodePassListener(new VerifyCodeH5DialogFragment.ICodePassListener() {
                        @Override
                        public void codePass(final String codeData) {
                            // getCode touches views and shows the loading view, so it is posted to
                            // the UI thread; runOnUiThread runs it right away if the callback is
                            // already on that thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getCode(codeData);
                                }
                            });
                        }
                    });
                    verifyDialogFragment.show(getSupportFragmentManager(), "VerifyCodeH5DialogFragment");
                } else {
                    getCode("");
                }
                break;
            case R.id.login_psw_visiable:
                // With an empty password the toggle does nothing, so the eye icon and input type
                // do not change.
                if (TextUtils.isEmpty(mLoginPsw.getText().toString())) {
                    return;
                }
                // Compares the whole input-type value. If it equals the visible variation, the
                // field goes back to a text password and shows the login_eye icon; any other value
                // switches to the visible variation.
                if (mLoginPsw.getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mLoginPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mLoginPswVisiable.setImageResource(R.drawable.login_eye);
                } else {
                    mLoginPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mLoginPswVisiable.setImageResource(R.drawable.login_eye_invisible);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                mLoginPsw.setSelection(mLoginPsw.getText().length());
                break;
            case R.id.login_commit:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the area number and country_id as
        // they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 103 && data != null) {
                SelectCountry selectCountry = (SelectCountry) data.getSerializableExtra("SELECT_COUNTRY");
                if (selectCountry != null) {
                    // The region number is turned into a string with + "" so setText gets text and
                    // is not treated as a resource id.
                    area_num_tv.setText(selectCountry.getCountry_region_num() + "");
                    country_id = selectCountry.getCountry_id();
                }
            }
        }
    }

    /**
     * codeData is the captcha pass JSON from VerifyCodeH5DialogFragment, or "" when the slide
     * captcha is off.
     */
    private void getCode(String codeData) {
        String mobile = mLoginUsername.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            MyToast.showToast("请输入手机号");
            return;
        }
        if (NetworkUtils.isAvailable(this)) {
            // Domestic requests send MemberPhone with CodeType "2" to Login.GetVerifycode. Abroad
            // requests send Phone, Type "3" and CountryId to Sms.SendVerifyCode. The endpoint name
            // goes through BaseUrlUtils.baseUrl.
            String url = "";
            HttpParams params = new HttpParams();
            //0国内；其他国外
            if (areaType == 0) {
                url = "Login.GetVerifycode";
                params.put("MemberPhone", mobile);
                params.put("CodeType", "2");
            } else {
                url = "Sms.SendVerifyCode";
                params.put("Phone", mobile);
                params.put("Type", "3");
                params.put("CountryId", country_id);
            }
            if (Utils.isOpenSlideCaptcha()) {
                Gson gson = new Gson();
                // Gson returns null for empty input, so a blank codeData ends here with a toast,
                // before the loading view is shown and before any request is made.
                VerifyCode resp = gson.fromJson(codeData, VerifyCode.class);
                if (resp == null) {
                    MyToast.showToast("验证失败");
                    return;
                }
                params.put("Ticket", resp.getTicket());
                params.put("RandStr", resp.getRandstr());
                params.put("captcha_appid", resp.getCaptcha_appid());
            } else {
                // The captcha fields are still sent, as empty strings, when the slide captcha is
                // off.
                params.put("Ticket", "");
                params.put("RandStr", "");
                params.put("captcha_appid", "");
            }
            showLoading(true, getString(R.string.tips_verifycoding));
            // Tagged with this activity so onDestroy's cancelTag can drop the request, and its
            // callback then cannot touch a destroyed screen.
            OkGo.post(BaseUrlUtils.baseUrl(url))
                    .tag(this)
                    .params(params)
                    .execute(new JsonCallback<FzResponse<LoginFaceVerifyPrepare>>() {
                        @Override
                        public void onSuccess(FzResponse<LoginFaceVerifyPrepare> result, Call call, okhttp3.Response response) {
                            showLoading(false);
                            if (result.flag == FzConfig.SUCCESS) {
                                MyToast.showLongToast(result.msg);
                                // Starts a countdown on the send-code button with a 60 and 1 step.
                                // The WeakReference means the timer does not keep the button
                                // strongly reachable.
                                Utils.startButtonTimer(new WeakReference<>(mLoginGetcode), getString(R.string.verfycode_retry), 60, 1);
                                mLoginPsw.setFocusable(true);
                                mLoginPsw.setFocusableInTouchMode(true);
                                mLoginPsw.requestFocus();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(mLoginPsw, 0);
                            } else if (result.flag == 421) {
                                LoginFaceVerifyPrepare data = result.data;
                                if (data == null) {
                                    return;
                                }
                                FaceVerify face_verify = data.getFace_verify();
                                if (face_verify == null) {
                                    return;
                                }
                                LoginFaceMaxCountDialogFragment fragment = new LoginFaceMaxCountDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("CONTENT", face_verify.getContent());
                                bundle.putString("MAX_TIMES", face_verify.getMax_times());
                                fragment.setArguments(bundle);
                                fragment.show(getSupportFragmentManager(), "LoginFaceMaxCountDialogFragment");
                            } else {
                                MyToast.showLongToast(result.msg);
                            }
                        }

                        @Override
                        public void onError(Call call, okhttp3.Response response, Exception e) {
                            super.onError(call, response, e);
                            showLoading(false);
                        }
                    });
        } else {
            MyToast.showLongToast(getString(R.string.error_net));
        }
    }

    /**
     * Checks the fields in order (phone, code, password, then length) and stops at the first
     * failure with a toast, so only one message is shown per tap.
     */
    private void submit() {
        String mobile = mLoginUsername.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            MyToast.showLongToast("请输入手机号");
            return;
        }
        String code = mLoginCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            MyToast.showLongToast("请输入验证码");
            return;
        }
        String psw = mLoginPsw.getText().toString().trim();
        if (TextUtils.isEmpty(psw)) {
            MyToast.showLongToast("请输入密码");
            return;
        }
        // The length check uses the trimmed password. For example, " abc12 " trims to "abc12",
        // which has 5 characters, so it is rejected and focus moves back to the password field.
        if (psw.length() < 6) {
            MyToast.showLongToast("请设置登录密码(6-20位,至少包含数字、字母组合)");
            mLoginPsw.requestFocus();
            return;
        }

        if (NetworkUtils.isAvailable(this)) {
            // The loading view shown here is hidden in every failure branch. On success it stays
            // until loginRunnable hides it.
            showLoading(true, R.string.tips_loading);
            HttpParams params = new HttpParams();
            String url = "";
            params.put("VerifyCode", code);
            params.put("MemberPhone", mobile);
            // The trimmed password is sent through Rsa.encryptByPublic, never as entered.
            params.put("MemberPwd", Rsa.encryptByPublic(psw));
            //0国内；其他国外
            if (areaType == 0) {
                url = "Login.ResetPwd";
            } else {
                params.put("CountryId", country_id);
                url = "Login.AbroadResetPassword";
            }
            OkGo.post(BaseUrlUtils.baseUrl(url))
                    .tag(this)
                    .params(params)
                    .execute(new JsonCallback<FzResponse<MemberInfo>>() {
                        @Override
                        public void onSuccess(FzResponse<MemberInfo> result, Call call, okhttp3.Response response) {
                            if (result.flag == FzConfig.SUCCESS) {
                                MemberInfo data = result.data;
                                // A success without data only hides the loading view; no session
                                // data is stored and nothing navigates.
                                if (data == null) {
                                    showLoading(false);
                                    return;
                                }
                                // Shop id, key, user binding and mobile are all stored before the
                                // delayed jump, so MainActivity opens with the new session already
                                // in AppDataUtils.
                                AppDataUtils.getInstance().setCurrentShopId(data.getShop_id());
                                AppDataUtils.getInstance().setCurrentKey(data.getKey());
                                // 绑定用户资料
                                AppDataUtils.getInstance().bindUser(data);
                                AppDataUtils.getInstance().setMember_mobile(data.getMember_mobile());
                                // 延迟跳转
                                msg = result.msg;
                                // The delay is the server's wait_seconds turned into milliseconds.
                                // For example, "3" gives 3 × 1000 = 3000 ms before loginRunnable
                                // runs.
                                handler.postDelayed(loginRunnable, Utils.string2Long(data.getWait_seconds()) * 1000);
                            } else if (result.flag == 400) {
                                MyToast.showLongToast(result.msg);
                                showLoading(false);
                                MemberInfo data = result.data;
                                if (data == null) {
                                    return;
                                }
                                AppDataUtils.getInstance().setCurrentKey(data.getKey());
                                Intent intent = new Intent(ResetPswActivity.this, LlLogoutCashSelectActivity.class);
                                intent.putExtra("BALANCE", data.getMember_available_balance());
                                intent.putExtra("BLOCK_REASON", data.getBlock_reason());
                                intent.putExtra("MEMBER_ZFB_NAME", data.getMember_zfbname());
                                intent.putExtra("MEMBER_ZFB", data.getMember_zfb());
                                startActivity(intent);
                            } else if (result.flag == 470) {
                                MyToast.showLongToast(result.msg);
                                showLoading(false);
                                MemberInfo data = result.data;
                                if (data == null) {
                                    return;
                                }
                                Intent intent = new Intent(ResetPswActivity.this, LoginCashFinishActivity.class);
                                intent.putExtra("MEMBER_INFO", data);
                                startActivity(intent);
                            } else if (result.flag == 421) {
                                showLoading(false);
                                MemberInfo data = result.data;
                                if (data == null) {
                                    return;
                                }
                                FaceVerify face_verify = data.getFace_verify();
                                if (face_verify == null) {
                                    return;
                                }
                                // An available value of 1 opens the agree dialog with the full
                                // FaceVerify and IS_PSW set to 1. Any other value opens the
                                // max-count dialog with its content and max times, the same dialog
                                // getCode uses.
                                if (Utils.string2int(face_verify.getAvailable()) == 1) {
                                    LoginFaceAgreeDialogFragment fragment = new LoginFaceAgreeDialogFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("DATA", face_verify);
                                    bundle.putInt("IS_PSW", 1);
                                    fragment.setArguments(bundle);
                                    fragment.show(getSupportFragmentManager(), "LoginFaceAgreeDialogFragment");
                                    // Registers this activity with ActivityCache, the same cache
                                    // on which loginRunnable calls finishActivity.
                                    ActivityCache.addActivity(ResetPswActivity.this);
                                } else {
                                    LoginFaceMaxCountDialogFragment fragment = new LoginFaceMaxCountDialogFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("CONTENT", face_verify.getContent());
                                    bundle.putString("MAX_TIMES", face_verify.getMax_times());
                                    fragment.setArguments(bundle);
                                    fragment.show(getSupportFragmentManager(), "LoginFaceMaxCountDialogFragment");
                                }
                            } else {
                                MyToast.showLongToast(result.msg);
                                showLoading(false);
                            }
                        }

                        @Override
                        public void onError(Call call, okhttp3.Response response, Exception e) {
                            // Errors only hide the loading view after the base handling. The
                            // fields and buttons keep their state, so the user can tap again.
                            super.onError(call, response, e);
                            showLoading(false);
                        }
                    });
        } else {
            MyToast.showLongToast(getString(R.string.error_net));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity and removes a pending loginRunnable, so
        // neither can act on the screen after it is destroyed.
        OkGo.getInstance().cancelTag(ResetPswActivity.this);
        handler.removeCallbacks(loginRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same simple class name, so each visible
        // stretch of this screen is reported as one page to MobclickAgent.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
