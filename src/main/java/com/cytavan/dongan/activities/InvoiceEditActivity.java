/*
 * Adds or edits an invoice header. The launching intent's is_add extra picks the mode, and in edit
 * mode an InvoiceTai passed as "DATA" fills in the form and supplies the header id. Tapping the
 * default row toggles is_default, and that field, not the checkbox, is the value submitted.
 * Submitting checks the two required fields and posts Invoice.AddTitle or Invoice.EditTitle
 * through OkGoUtils. When the server flag equals FzConfig.SUCCESS the screen returns RESULT_OK to
 * its caller and closes; page views are reported to Umeng, and requests for this activity are
 * cancelled on destroy.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.InvoiceTai;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

/**
 * File:InvoiceEditActivity
 * Description: 添加编辑发票抬头
 */

public class InvoiceEditActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.tai_tou_et)
    private EditText tai_tou_et;
    @ViewInject(id = R.id.shui_hao_et)
    private EditText shui_hao_et;
    @ViewInject(id = R.id.address_et)
    private EditText address_et;
    @ViewInject(id = R.id.phone_et)
    private EditText phone_et;
    @ViewInject(id = R.id.bank_name_et)
    private EditText bank_name_et;
    @ViewInject(id = R.id.bank_num_et)
    private EditText bank_num_et;
    /**
     * The annotation also names onClick as the click handler, so taps on this row and on commit_tv
     * both arrive in onClick.
     */
    @ViewInject(click = "onClick", id = R.id.default_ll)
    private LinearLayout default_ll;
    @ViewInject(id = R.id.chk_default)
    private CheckBox chk_default;
    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv;

    private int is_add;                 // 1=添加抬头；0=编辑
    private InvoiceTai invoiceTai;      // 编辑时的抬头数据
    private String tid;                 // 抬头id
    /**
     * Starts at 0 in add mode, is only changed by initView and the default row, and is what commit
     * sends as IsDefault.
     */
    private int is_default;             // 1=默认

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invoice_edit);

        if (getIntent() != null) {
            // A missing extra yields 0, so an intent without is_add opens in edit mode, as does
            // any value other than 1.
            is_add = getIntent().getIntExtra("is_add", 0);
            if (is_add != 1) {
                invoiceTai = (InvoiceTai) getIntent().getSerializableExtra("DATA");
            }
        }

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        if (is_add == 1) {
            mTitleName.setText("添加发票抬头");
        }else {
            mTitleName.setText("编辑发票抬头");

            if (invoiceTai != null){
                tai_tou_et.setText(invoiceTai.getName());
                // Moves the cursor to the end of the filled-in text; each field below follows the
                // same pattern.
                tai_tou_et.setSelection(tai_tou_et.getText().length());
                shui_hao_et.setText(invoiceTai.getNum());
                shui_hao_et.setSelection(shui_hao_et.getText().length());

                String address = invoiceTai.getAddress();
                // Optional fields are written only when non-empty, so a missing value leaves the
                // field as the layout defines it.
                if (!TextUtils.isEmpty(address)) {
                    address_et.setText(address);
                    address_et.setSelection(address_et.getText().length());
                }

                String phone = invoiceTai.getPhone();
                if (!TextUtils.isEmpty(phone)) {
                    phone_et.setText(phone);
                    phone_et.setSelection(phone_et.getText().length());
                }

                String bank_name = invoiceTai.getBank_name();
                if (!TextUtils.isEmpty(bank_name)) {
                    bank_name_et.setText(bank_name);
                    bank_name_et.setSelection(bank_name_et.getText().length());
                }

                String bank_num = invoiceTai.getBank_num();
                if (!TextUtils.isEmpty(bank_num)) {
                    bank_num_et.setText(bank_num);
                    bank_num_et.setSelection(bank_num_et.getText().length());
                }

                // Only a converted value of 1 checks the box; anything else leaves it unchecked.
                // tid is kept here because only EditTitle sends it.
                is_default = Utils.string2int(invoiceTai.getIs_default());
                tid = invoiceTai.getTid();
                if (is_default == 1){
                    chk_default.setChecked(true);
                }else {
                    chk_default.setChecked(false);
                }
            }
        }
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
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.default_ll) {
            // Flag and checkbox are flipped together so they stay in step; from any value other
            // than 1 the next tap sets 1.
            if (is_default == 1) {
                is_default = 0;
                chk_default.setChecked(false);
            }else {
                is_default = 1;
                chk_default.setChecked(true);
            }
        } else if (id == R.id.commit_tv) {
            // Rapid repeat taps are dropped so one press sends one request.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            commit();
        }
    }

    private void commit() {
        // Header name and tax number are required and checked in that order. The other four fields
        // are trimmed and sent even when empty.
        String name = tai_tou_et.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            MyToast.showLongToast("请填写发票抬头");
            return;
        }

        String num = shui_hao_et.getText().toString().trim();
        if (TextUtils.isEmpty(num)){
            MyToast.showLongToast("请填写企业税号");
            return;
        }


        // Shown before the request; both callbacks hide it again.
        showLoading(true);

        HttpParams params = new HttpParams();

        String api = "";
        if (is_add == 1) {
            api = "Invoice.AddTitle";
        }else {
            api = "Invoice.EditTitle";
            // Only edit mode sends Tid, taken from the InvoiceTai in initView; add mode sends no
            // id.
            params.put("Tid", tid);
        }

        params.put("Name", name);
        params.put("Num", num);
        // Sent as text, for example is_default 1 becomes "1".
        params.put("IsDefault", "" + is_default);
        params.put("Address", address_et.getText().toString().trim());
        params.put("Phone", phone_et.getText().toString().trim());
        params.put("BankName", bank_name_et.getText().toString().trim());
        params.put("BankNum", bank_num_et.getText().toString().trim());


        OkGoUtils.requestApi(this, api, params, new RequestCallback<FzResponse<Object>>() {
            @Override
            public void onSuc(FzResponse<Object> response, Call call, Response response1) {
                super.onSuc(response, call, response1);
                showLoading(false);
                // The server message is shown whatever the flag. Only a success flag sets
                // RESULT_OK and finishes; otherwise the form stays open with its input.
                MyToast.showToast(response.msg);
                if (response.flag == FzConfig.SUCCESS){
                    setResult(RESULT_OK);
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
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests started through OkGoUtils with this activity, as commit does, so no
        // callback runs for a destroyed screen.
        OkGoUtils.cancelRequest(this);
    }
}
