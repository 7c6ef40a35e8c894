/*
 * Edits the courier and tracking number of an after-sale return, which is identified by the
 * "RETURNID" and "ReturnIdCrypto" extras. The fields start out filled from the "NUM",
 * "COMPANYNAME" and "ID" extras. The courier can be picked in a dialog, or matched on the server
 * from the tracking number whenever the keyboard hides or a scan returns. submit posts the shown
 * courier name and number to AfterSale.AfterSaleExpress and, on success, finishes with RESULT_OK.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.SaleExpress;
import com.cytavan.dongan.dialog.SaleSelectExpressDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.FloatBtnUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

public class ChangeLogisticsActivity extends YzActivity {
    @ViewInject(id = R.id.logistics_name)
    private TextView mLogisticsName;


    @ViewInject(click = "onClick", id = R.id.logistics_commit)
    private Button mLogisticsCommit;
    @ViewInject(click = "onClick", id = R.id.logistics_scan)
    private ImageView mLogisticsScan;
    @ViewInject(id = R.id.logistics_num)
    private EditText mLogisticsNum;
    @ViewInject(click = "onClick", id = R.id.express_name_ll)
    private LinearLayout express_name_ll;
    @Override
    protected void fzOnCreate(Bundle saveInstanceState) {

        setContentView(R.layout.activity_changelogistics);
        // Both ids are passed unchanged to the submit request.
        returnId = getIntent().getStringExtra("RETURNID");
        return_id_crypto = getIntent().getStringExtra("ReturnIdCrypto");
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this,findViewById(R.id.title_fl));
    }

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    private String returnId;
    private String return_id_crypto;
    private FloatBtnUtil floatBtnUtil;
    @ViewInject(id = R.id.item_ll)
    private LinearLayout item_ll;
    @Override
    protected void initView() {
        mTitleName.setText("修改物流");
        floatBtnUtil = new FloatBtnUtil(this);
        // The keyboard listener runs auto-match on hide only after a show has set isShow. isShow
        // is never reset, so every later hide matches again.
        floatBtnUtil.setFloatView(item_ll, new FloatBtnUtil.KeyBoardListener() {
            @Override
            public void show() {
                isShow = true;
            }

            @Override
            public void hide() {
                if (isShow) {
                    auto_match_express();
                }
            }
        });
        // Prefills from the caller and puts the cursor after the number.
        mLogisticsNum.setText(getIntent().getStringExtra("NUM"));
        mLogisticsNum.setSelection(mLogisticsNum.length());
        mLogisticsName.setText(getIntent().getStringExtra("COMPANYNAME"));
        expressID = getIntent().getStringExtra("ID");
    }
    /**
     * Set by the first keyboard show and never cleared.
     */
    private boolean isShow = false;
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.logistics_commit:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                submit();
                break;

            case R.id.logistics_scan:
                // Request code 103 is the one onActivityResult checks for a scanned code.
                startActivityForResult(new Intent(this,ScanActivity.class),103);
                break;

            case R.id.express_name_ll:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                //物流
                expressList();
                break;
                default:
                    break;
        }

    }

    private String ExpressID ;
    /**
     * Passes the current courier id to the picker under "ExpressID". A non-null choice replaces
     * both the id and the shown name; a null choice changes nothing.
     */
    private void expressList() {
        SaleSelectExpressDialogFragment saleSelectExpressDialogFragment = new SaleSelectExpressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ExpressID", expressID);
        saleSelectExpressDialogFragment.setArguments(bundle);
        saleSelectExpressDialogFragment.setiDeleteListener(new SaleSelectExpressDialogFragment.IDeleteListener() {
            @Override
            public void selected(SaleExpress mLogisticsNo) {
                if (mLogisticsNo != null){
                    expressID = mLogisticsNo.getExpress_id();
                    mLogisticsName.setText(mLogisticsNo.getExpress_name());
                }
            }
        });
        saleSelectExpressDialogFragment.show(getSupportFragmentManager(), "express");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan is handled: its "CODE" replaces the number and auto-match runs at
        // once.
        if (resultCode == RESULT_OK) {
            if (requestCode == 103) {
                String code = data.getStringExtra("CODE");
                mLogisticsNum.setText(code);
                mLogisticsNum.setSelection(mLogisticsNum.length());
                auto_match_express();
            }
        }
    }
    /**
     * Holds the courier passed in as "ID" or chosen from the picker or from auto-match. It is
     * sent only to the match request and the picker, never to the submit call.
     */
    private String expressID; //我们的id
    // 获取匹配的快递类型
    private void auto_match_express() {
        // An empty number makes no request, so the courier stays unchanged.
        String number = this.mLogisticsNum.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        HttpParams params = new HttpParams();
        // The current courier id is sent along with the number.
        params.put("express_id",expressID);
        params.put("express_no",number);


        OkGoUtils.requestApi(this, "Express.AutoMatchExpress", params, new RequestCallback<FzResponse<SaleExpress>>() {
            @Override
            public void onSuc(FzResponse<SaleExpress> saleExpressFzResponse, Call call, Response response) {
                super.onSuc(saleExpressFzResponse, call, response);
                // The server message is shown whatever the flag.
                MyToast.showToast(saleExpressFzResponse.msg);
                if (saleExpressFzResponse.flag == FzConfig.SUCCESS) {
                    SaleExpress info =saleExpressFzResponse.data;
                    if (info != null){
                        // The id and name change only when the reply reports a match; otherwise
                        // the previous courier stays.
                        if (info.isIs_match()){
                            expressID = info.getExpress_id();
                            mLogisticsName.setText(info.getExpress_name());
                        }
                    }


                }
            }
        });

    }
    /**
     * Needs a non-empty courier name and number; each missing value shows its own toast and stops.
     */
    private void submit() {
        String name = this.mLogisticsName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MyToast.showLongToast("输入快递公司名称");
            return;
        }
        String number = this.mLogisticsNum.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            MyToast.showLongToast("输入快递单号");
            return;
        }


        // The loading indicator is cleared in both onSuccess and onError.
        showLoading(true, R.string.tips_committing);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("AfterSale.AfterSaleExpress"))
                .tag(this)
                .params("ReturnID", returnId)
                .params("ReturnIdCrypto",return_id_crypto)
                .params("ExpressName", name)
                .params("ShippingCode", number)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                        showLoading(false);
                        MyToast.showLongToast(stringFzResponse.msg);
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            // The field is cleared before the screen finishes with RESULT_OK.
                            mLogisticsNum.setText("");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());

    }

    /**
     * Cancels the OkGo requests tagged here and also calls OkGoUtils.cancelRequest, the helper
     * that auto_match_express sends through. floatBtnUtil is cleared only if initView created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        OkGoUtils.cancelRequest(this);
        if(floatBtnUtil != null)
            floatBtnUtil.clearFloatView();
    }
}
