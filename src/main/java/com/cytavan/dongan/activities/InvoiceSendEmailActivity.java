/*
 * Resends one invoice to an email address. The invoice id comes from the "InvoiceId" intent extra,
 * the user types the address, and commit posts Invoice.ReSendInvoice through OkGoUtils. The server
 * message is always shown, and the screen closes only when the response flag equals
 * FzConfig.SUCCESS. Page views go to Umeng, and requests for this activity are cancelled on
 * destroy.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

/**
 * File:InvoiceSendEmailActivity
 * Description: 发票发送到邮箱
 */

public class InvoiceSendEmailActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.email_et)
    private EditText email_et;
    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv;

    private String invoice_id;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invoice_send_email);
        if (getIntent() != null) {
            // Stays null if the intent lacks the extra; it is sent as it is with the request.
            invoice_id = getIntent().getStringExtra("InvoiceId");
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("发送到邮箱");

    }

    @Override
    protected void initEvent() {
        super.initEvent();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.commit_tv) {
            // Ignores rapid repeat taps so one press sends one request.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            commit();
        }
    }

    private void commit() {
        String email = email_et.getText().toString().trim();
        // Only emptiness is checked; the trimmed text is sent without any format check.
        if (TextUtils.isEmpty(email)) {
            MyToast.showLongToast("请填写您的邮箱");
            return;
        }

        // Hidden again in both onSuc and onFail.
        showLoading(true);

        HttpParams params = new HttpParams();
        params.put("InvoiceId", invoice_id);
        params.put("Email", email);

        OkGoUtils.requestApi(this, "Invoice.ReSendInvoice", params, new RequestCallback<FzResponse<Object>>() {
            @Override
            public void onSuc(FzResponse<Object> response, Call call, Response response1) {
                super.onSuc(response, call, response1);
                showLoading(false);
                // When the flag is not success, the screen stays open with the typed address.
                MyToast.showToast(response.msg);
                if (response.flag == FzConfig.SUCCESS) {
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
        // Cancels requests made through OkGoUtils with this activity, as commit does.
        OkGoUtils.cancelRequest(this);
    }
}
