/*
 * Second step of card binding: sends the typed SMS code, together with the apply token and trade
 * number from the previous screen, to confirm the binding. All of the previous screen's entries
 * arrive as extras. They are kept only so the title back button and the system back key can
 * restart LlAddBankActivity with the form refilled. After a confirmed binding it posts two
 * EventBus events so other screens can react, then finishes.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LianlianPhoneVerify;
import com.cytavan.dongan.event.BCPayBindBankSuc;
import com.cytavan.dongan.event.LlUnbound;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证手机号
 */
public class LlAddBankPhoneVerifyActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    @ViewInject(click = "onClick", id = R.id.get_code_bt)
    private Button get_code_bt;
    @ViewInject(id = R.id.verify_code_et)
    private EditText verify_code_et;
    @ViewInject(click = "onClick", id = R.id.title_back)
    private ImageView title_back;
    @ViewInject(click = "onClick", id = R.id.next_tv)
    private TextView next_tv;
    @ViewInject(id = R.id.desc_tv)
    private TextView desc_tv;

    private String phone;
    /**
     * The token and the trade number identify the application made on the first screen; both are
     * null if that response carried no data.
     */
    private String apply_token;
    private String apply_trade_no;

    /**
     * These four are carried only to refill the first screen on back navigation.
     */
    private int agreementValue = 0;//协议选择状态
    private String bankId;//所选银行ID
    private String bank_name;
    private String bank_card;//银行卡号

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ll_add_bank_phone_verify);
        if (getIntent() != null) {
            phone = getIntent().getStringExtra("Phone");
            apply_token = getIntent().getStringExtra("ApplyToken");
            apply_trade_no = getIntent().getStringExtra("ApplyTradeNo");
            agreementValue = getIntent().getIntExtra("AGREEMENT_VALUE", 0);
            bankId = getIntent().getStringExtra("BANK_ID");
            bank_name = getIntent().getStringExtra("BANK_NAME");
            bank_card = getIntent().getStringExtra("BANK_CARD");
        }


        StatusBarUtil.darkMode(this);//状态栏显示黑色字体
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));

    }

    @Override
    protected void initView() {
        mTitleName.setText("验证手机号");

        // Builds the hint around the phone number and colours the number's characters.
        String desc = "输入手机号 " + phone + "收到的验证码，以验证身份";
        SpannableString spantxt = new SpannableString(desc);
        int index = Utils.indexStr(desc, phone);
        // An index of -1 is treated as not found, and the span is then skipped; otherwise the span
        // covers exactly phone.length() characters from the match.
        if (index != -1) {
            spantxt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_2B7FD0)), index, index + phone.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        desc_tv.setText(spantxt);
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
            case R.id.next_tv://下一步
                if (ClickUtils.isFastDoubleClick())
                    return;
                next();
                break;
            case R.id.title_back:
                // Restarts the form screen with the saved entries. The password is not among them,
                // so the user must type it again there.
                Intent intent = new Intent(this, LlAddBankActivity.class);
                intent.putExtra("Phone", phone);
                intent.putExtra("AGREEMENT_VALUE", agreementValue);
                intent.putExtra("BANK_ID", bankId);
                intent.putExtra("BANK_NAME", bank_name);
                intent.putExtra("BANK_CARD", bank_card);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void sendVerify() {
    }

    private void getCode() {
        showLoading(true);
        sendVerify();
    }

    private void setCodeView() {
        // The button is passed as a WeakReference, so a running 60-step countdown does not keep
        // the view strongly reachable after the screen closes.
        Utils.startButtonTimerChangeColor(new WeakReference<>(get_code_bt), getString(R.string.verfycode_retry), 60, 1);
        // The field is made focusable before requestFocus, because focus requests on a
        // non-focusable view are ignored.
        verify_code_et.setFocusable(true);
        verify_code_et.setFocusableInTouchMode(true);
        verify_code_et.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(verify_code_et, 0);
    }

    //申请验证是否正确
    private void next() {
        String code = verify_code_et.getText().toString().trim();
        // The code must be non-empty and at least 4 characters long, so for example "123" is
        // rejected before any request is sent.
        if (TextUtils.isEmpty(code) || code.length() < 4) {
            MyToast.showToast("请输入验证码");
            return;
        }

        showLoading(true);
        HttpParams httpParams = new HttpParams();
        // The token and the trade number tie the typed code to the pending application.
        httpParams.put("ApplyToken", apply_token);
        httpParams.put("ApplyTradeNo", apply_trade_no);
        httpParams.put("VerifyCode", code);

        OkGoUtils.requestApi(this, "Lianlian.BindBankCardVerify", httpParams, new RequestCallback<FzResponse<LianlianPhoneVerify>>() {
            @Override
            public void onSuc(FzResponse<LianlianPhoneVerify> json, Call call, Response response) {
                super.onSuc(json, call, response);
                showLoading(false);
                MyToast.showToast(json.msg);
                if (json.flag == FzConfig.SUCCESS) {
                    // Both events are posted before finish, so their subscribers are told of the
                    // new binding as this screen closes.
                    EventBus.getDefault().post(new BCPayBindBankSuc());
                    EventBus.getDefault().post(new LlUnbound());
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
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // The form screen is started first, then super.onBackPressed finishes this activity, so
        // the user lands on a refilled form rather than the screen below.
        Intent intent = new Intent(this, LlAddBankActivity.class);
        intent.putExtra("Phone", phone);
        intent.putExtra("AGREEMENT_VALUE", agreementValue);
        intent.putExtra("BANK_ID", bankId);
        intent.putExtra("BANK_NAME", bank_name);
        intent.putExtra("BANK_CARD", bank_card);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this activity's pending requests, so the verify callback does not run after the
        // screen is destroyed.
        OkGoUtils.cancelRequest(this);
        OkGoUtils.cancelRequest(this);
    }
}
