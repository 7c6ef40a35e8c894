package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.HasLianlianAccount;
import com.cytavan.dongan.bean.IsAbroad;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

public class PwdSettingsActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.item_pwd, click = "onClick")
    private TextView mItemPwd;
    @ViewInject(id = R.id.item_Payment_password, click = "onClick")
    private
    TextView mItem_Payment_password;
    @ViewInject(id = R.id.lianlian_psw_tv, click = "onClick")
    private TextView lianlian_psw_tv;

    private int areaType = 0; // 1: 海外手机号  0: 其他

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pwd_setting);
        mTitleName.setText("密码设置");
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initData() {
        super.initData();
        lianlian();
        OkGoUtils.requestApi(this, "Member.IsAbroadMobile", new HttpParams(), new RequestCallback<FzResponse<IsAbroad>>() {
            @Override
            public void onSuc(FzResponse<IsAbroad> fzResponse, Call call, Response response) {
                super.onSuc(fzResponse, call, response);
                if (fzResponse.flag == FzConfig.SUCCESS){
                    if (fzResponse.data != null){
                        areaType = fzResponse.data.isIs_abroad() ? 1 : 0;
                    }
                }else {
                    MyToast.showToast(fzResponse.msg);
                }
            }
        });
    }

    private void lianlian() {
        OkGoUtils.requestApi(this, "Lianlian.HasLianAccount", new HttpParams(), new RequestCallback<FzResponse<HasLianlianAccount>>() {
            @Override
            public void onSuc(FzResponse<HasLianlianAccount> fzResponse, Call call, Response response) {
                super.onSuc(fzResponse, call, response);
                if (fzResponse.flag == FzConfig.SUCCESS){
                    if (fzResponse.data != null){
                        if (Utils.string2int(fzResponse.data.getHas_lian_account()) == 1){
                            lianlian_psw_tv.setVisibility(View.VISIBLE);
                        } else {
                            lianlian_psw_tv.setVisibility(View.GONE);
                        }
                    }
                }else {
                    MyToast.showToast(fzResponse.msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.item_pwd:
                intent = new Intent(PwdSettingsActivity.this, ResetPswActivity.class);
                intent.putExtra("AreaType", areaType);
                startActivity(intent);
                break;
            case R.id.item_Payment_password:
                if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "IS_SUB") == 1) {
                    if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "PURVIEW_SETTING_PAY_PWD") == 1) {
                        intent = new Intent(PwdSettingsActivity.this, PaymentPassword.class);
                        intent.putExtra("AreaType", areaType);
                        startActivity(intent);
                    } else {
                        Utils.dialogSub(PwdSettingsActivity.this);
                    }
                } else {
                    intent = new Intent(PwdSettingsActivity.this, PaymentPassword.class);
                    intent.putExtra("AreaType", areaType);
                    startActivity(intent);
                }
                break;
            case R.id.lianlian_psw_tv:
                startActivity(new Intent(PwdSettingsActivity.this, LlUpdatePswActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGoUtils.cancelRequest(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PwdSettingsActivity.this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PwdSettingsActivity.this.getClass().getSimpleName());
    }
}
