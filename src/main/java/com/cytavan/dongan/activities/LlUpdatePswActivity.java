/*
 * Changes the payment password by sending the old password and the new one, each as ciphertext
 * taken from a PassGuard field. initData fetches a random key, a random value, a license and an
 * RSA public key, and sets up all three password fields with them. next() checks that each field
 * holds six characters and that the new and confirmation digests match, then sends both
 * ciphertexts with the saved random key. A reset link opens LlResetPswActivity, and a successful
 * change just closes this screen.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LianlianRandom;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

public class LlUpdatePswActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.old_pay_psw_et)
    private PassGuardEdit old_pay_psw_et;
    @ViewInject(id = R.id.pay_psw_et)
    private PassGuardEdit pay_psw_et;
    @ViewInject(id = R.id.pay_psw_confirm_et)
    private PassGuardEdit pay_psw_confirm_et;
    @ViewInject(id = R.id.reset_tv, click = "onClick")
    private TextView reset_tv;
    @ViewInject(id = R.id.next_tv, click = "onClick")
    private TextView next_tv;

    @ViewInject(id = R.id.layout_content)
    private View mLayoutContent;//所有布局的父布局(键盘滚动所需高度距离)

    /**
     * Set only by a successful load in initData and sent as RandomKey from next(); it is null
     * until then.
     */
    private String random_key;

    static {
        // Loads the native PassGuard library at class initialization, before any of the three
        // fields is created.
        System.loadLibrary("PassGuard");
    }

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ll_update_psw);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }


    @Override
    protected void initView() {
        mTitleName.setText("连连支付密码");


        //不弹出系统键盘，使用安全键盘输入
        old_pay_psw_et.setInputType(InputType.TYPE_NULL);
        pay_psw_et.setInputType(InputType.TYPE_NULL);
        pay_psw_confirm_et.setInputType(InputType.TYPE_NULL);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();
        String flag = "Lianlian.Random";
        HttpParams params = new HttpParams();
        // Gives all three fields one license, random value and public key. A failed request or a
        // non-success flag shows a toast and finishes the screen, while success with null data
        // leaves the fields not set up.
        OkGoUtils.requestApi(this,flag, params, new RequestCallback<FzResponse<LianlianRandom>>() {
            @Override
            public void onSuc(FzResponse<LianlianRandom> response, Call call, Response response1) {
                super.onSuc(response, call, response1);
                if (response.flag== FzConfig.SUCCESS){
                    LianlianRandom data = response.data;
                    if (data != null){
                        random_key = data.getRandom_key();

                        initPassGuard(old_pay_psw_et,data.getLicense(),data.getRandom_value(),data.getRsa_public_content(), mLayoutContent);
                        initPassGuard(pay_psw_et,data.getLicense(),data.getRandom_value(),data.getRsa_public_content(), mLayoutContent);
                        initPassGuard(pay_psw_confirm_et,data.getLicense(),data.getRandom_value(),data.getRsa_public_content(), mLayoutContent);
                    }
                } else {
                    MyToast.showToast(response.msg);
                    finish();
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception exception) {
                super.onFail(call, response, exception);
                MyToast.showToast("加载数据失败，请重进");
                finish();
            }
        });
    }

    /**
     * The six-character limit here is what lets a full field pass the length checks in next();
     * setLicense is a static call and is repeated for each field.
     */
    private void initPassGuard(PassGuardEdit pgEdit, String license,String randomKey,String rsaContent,View view) {
        PassGuardEdit.setLicense(license);
        pgEdit.setCipherKey(randomKey);
        pgEdit.setPublicKey(rsaContent);
        pgEdit.setMaxLength(6);
        pgEdit.setClip(false);
        pgEdit.setButtonPress(false);
        pgEdit.setButtonPressAnim(false);
        pgEdit.setWatchOutside(false);
        // 使用数字虚拟键盘
        pgEdit.useNumberPad(true);
        pgEdit.setInputRegex("[a-zA-Z0-9@_\\.]");

        if (view != null) {
            // 输入框位于滚动布局中时设置，需在initPassGuardKeyBoard前调用
            pgEdit.needScrollView(true);
            pgEdit.setScrollView(view);
        }
        pgEdit.initPassGuardKeyBoard();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.next_tv:
                if (ClickUtils.isFastDoubleClick()) return;
                next();
                break;
            // Unlike next_tv, this opens the reset screen without the double-click check and does
            // not finish this screen.
            case R.id.reset_tv:
                startActivity(new Intent(this,LlResetPswActivity.class));
                break;
        }
    }

    /**
     * All three fields must hold exactly 6 characters. Only the new and confirmation values are
     * compared, by digest; the old password is not checked here, and its ciphertext goes straight
     * into the request.
     */
    private void next() {
        int payPswLength = pay_psw_et.getLength();
        int payPswConfirmLength = pay_psw_confirm_et.getLength();
        int oldPayPswLength = old_pay_psw_et.getLength();
        if (payPswLength != 6 || payPswConfirmLength != 6 || oldPayPswLength != 6){
            MyToast.showToast("请输入6位数字密码");
            return;
        }
        String payPsw = pay_psw_et.getMD5();
        pay_psw_et.getRSAAESCiphertext();
        String confirmPayPsw = pay_psw_confirm_et.getMD5();
        String confirmPayPswRsaStr = pay_psw_confirm_et.getRSAAESCiphertext();
        String oldPayPswRsaStr = old_pay_psw_et.getRSAAESCiphertext();

        if (!TextUtils.equals(payPsw,confirmPayPsw)){
            MyToast.showToast("两次输入的密码不一致，请重新输入");
            return;
        }

        showLoading(true);
        String flag = "Lianlian.ChangePassword";
        HttpParams params = new HttpParams();
        // PasswordNew carries the confirmation field's ciphertext and Password carries the old
        // one; both were made with the random value that pairs with random_key.
        params.put("PasswordNew", confirmPayPswRsaStr);
        params.put("Password", oldPayPswRsaStr);
        params.put("RandomKey", random_key);
        OkGoUtils.requestApi(this,flag, params, new RequestCallback<FzResponse<Object>>() {
            @Override
            public void onSuc(FzResponse<Object> response, Call call, Response response1) {
                super.onSuc(response, call, response1);
                showLoading(false);
                MyToast.showToast(response.msg);
                // Only a success flag closes the screen; on any other flag the message is shown
                // and the entered passwords stay for another try.
                if (response.flag== FzConfig.SUCCESS){
                    finish();
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception exception) {
                super.onFail(call, response, exception);
                showLoading(false);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, named by the class's simple name.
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
        // Cancels by this activity, the same object passed to each requestApi call in this class.
        OkGoUtils.cancelRequest(this);
    }
}
