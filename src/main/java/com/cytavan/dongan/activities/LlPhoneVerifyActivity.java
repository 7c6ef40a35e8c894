/*
 * Runs a screen where the user confirms the phone number saved at login with an SMS code before
 * going on to bank binding. fzOnCreate reads the optional "MSG" extra into msg, and initView later
 * shows it under a description that highlights the stored phone. The get-code button calls the
 * PhoneApply API, and on success starts a retry countdown on the button and focuses the code
 * field. The next button sends the code to the PhoneVerify API; on success it hands the returned
 * data to LlBindBankActivity as the "DATA" extra and closes this screen. Every request is tagged
 * with this activity, so onDestroy can cancel whatever is still pending.
 */
package com.cytavan.dongan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LianlianPhoneVerify;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

public class LlPhoneVerifyActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.desc_tv)
    private TextView desc_tv;
    @ViewInject(id = R.id.verify_code_et)
    private EditText verify_code_et;
    /**
     * The click attribute routes taps on this button, and on next_tv, to onClick, where the view
     * id picks the action.
     */
    @ViewInject(id = R.id.get_code_bt, click = "onClick")
    private Button get_code_bt;
    @ViewInject(id = R.id.next_tv, click = "onClick")
    private TextView next_tv;
    /**
     * Text from the "MSG" intent extra, shown in msg_tv by initView; it stays null when there is
     * no intent or no such extra.
     */
    private String msg;
    @ViewInject(id = R.id.msg_tv)
    private TextView msg_tv;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ll_phone_verify);
        if (getIntent() != null) {
            msg = getIntent().getStringExtra("MSG");
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("验证手机号");
        String phone = SharedPreferencesUtil.getStringPreference(this, "LOGIN_PHONE");
        String desc = "输入手机号 " + phone + "收到的验证码，以验证身份";
        SpannableString spannableString = new SpannableString(desc);
        // Only the phone part of the text is recolored. For an 11-character phone found at index
        // 6, the span covers 6 to 17. When indexStr returns -1 the text is shown with no
        // highlight.
        int index = Utils.indexStr(desc, phone);
        if (index != -1) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_2B7FD0)), index, index + phone.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        desc_tv.setText(spannableString);
        msg_tv.setText(msg);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.get_code_bt:
                // A fast repeat tap is dropped here so one press cannot fire two requests; the
                // next_tv branch uses the same guard.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                getCode();
                break;
            case R.id.next_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                next();
                break;
        }
    }

    private void getCode() {
        // The loading indicator is hidden again in both onSuc and onFail, so it cannot stay on
        // screen after the request ends.
        showLoading(true);
        OkGoUtils.requestApi(this, "Lianlian.PhoneApply", new HttpParams(), new RequestCallback<FzResponse<Object>>() {
            @Override
            public void onSuc(FzResponse<Object> fzResponse, Call call, Response response) {
                super.onSuc(fzResponse, call, response);
                showLoading(false);
                // The server message is toasted whether or not the flag is SUCCESS, so failures
                // also reach the user.
                MyToast.showToast(fzResponse.msg);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    // The button is passed through a WeakReference, so the countdown does not hold
                    // a strong reference to the view after the screen is gone.
                    Utils.startButtonTimerChangeColor(new WeakReference<>(get_code_bt), getString(R.string.verfycode_retry), 60, 1);
                    // The field is made focusable and given focus first, because showSoftInput
                    // only opens the keyboard for the view that has focus.
                    verify_code_et.setFocusable(true);
                    verify_code_et.setFocusableInTouchMode(true);
                    verify_code_et.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(verify_code_et, 0);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                showLoading(false);
            }
        });
    }

    private void next() {
        String vCode = verify_code_et.getText().toString().trim();
        // Codes shorter than four characters are rejected before any request is made. " 123 "
        // trims to "123" and fails; "1234" passes.
        if (TextUtils.isEmpty(vCode) || vCode.length() < 4) {
            MyToast.showToast("请输入验证码");
            return;
        }
        showLoading(true);
        HttpParams params = new HttpParams();
        params.put("VerifyCode", vCode);
        OkGoUtils.requestApi(this, "Lianlian.PhoneVerify", params, new RequestCallback<FzResponse<LianlianPhoneVerify>>() {
            @Override
            public void onSuc(FzResponse<LianlianPhoneVerify> fzResponse, Call call, Response response) {
                super.onSuc(fzResponse, call, response);
                showLoading(false);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    LianlianPhoneVerify data = fzResponse.data;
                    // The verified data goes on to the bank-binding screen, and finish() removes
                    // this screen so pressing back does not return to code entry.
                    Intent intent = new Intent(LlPhoneVerifyActivity.this, LlBindBankActivity.class);
                    intent.putExtra("DATA", data);
                    startActivity(intent);
                    LlPhoneVerifyActivity.this.finish();
                } else {
                    MyToast.showToast(fzResponse.msg);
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
    protected void onPause() {
        super.onPause();
        // Analytics page timing ends here and restarts in onResume, keyed by the class's simple
        // name.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending for this activity, so their callbacks do not touch views
        // after destroy.
        OkGoUtils.cancelRequest(this);
    }
}
