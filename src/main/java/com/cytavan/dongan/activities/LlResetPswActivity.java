/*
 * Screen for resetting a six-digit payment password. On load it requests a random key, license,
 * random value and RSA public key, and uses them to set up two PassGuard secure keyboards. The
 * user enters a bank card number and requests a verification code, whose response holds an apply
 * token. The next step checks the inputs and submits the token, code, encrypted password and
 * random key. The random_key and apply_token fields carry state between these three requests, so
 * the final submission depends on both earlier responses.
 */
package com.cytavan.dongan.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LianlianFindPassword;
import com.cytavan.dongan.bean.LianlianRandom;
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

public class LlResetPswActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.bank_card_et)
    private EditText bank_card_et;
    @ViewInject(id = R.id.get_code_bt, click = "onClick")
    private Button get_code_bt;
    @ViewInject(id = R.id.pay_psw_et)
    private PassGuardEdit pay_psw_et;
    @ViewInject(id = R.id.pay_psw_confirm_et)
    private PassGuardEdit pay_psw_confirm_et;
    @ViewInject(id = R.id.verify_code_et)
    private EditText verify_code_et;
    @ViewInject(id = R.id.next_tv, click = "onClick")
    private TextView next_tv;

    /**
     * Set from the random-key response in initData and sent back unchanged as RandomKey on
     * submission. It stays null if that response had no data.
     */
    private String random_key;
    /**
     * Set only by a successful code request in getCode. next() sends it as ApplyToken even if it
     * is still null.
     */
    private String apply_token;
    @ViewInject(id = R.id.layout_content)
    private View mLayoutContent;

    static {
        // Loaded in a static initializer so the native library is present before any PassGuardEdit
        // is set up.
        System.loadLibrary("PassGuard");//引入键盘安全
    }

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ll_reset_psw);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("找回连连支付密码");
        // TYPE_NULL keeps the system keyboard from opening. The guard keyboard built in
        // initPassGuard is used instead.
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
        // The screen cannot work without this key material, so a non-success flag or a failed
        // request closes it. A success with null data leaves both password fields unconfigured.
        OkGoUtils.requestApi(this, "Lianlian.Random", new HttpParams(), new RequestCallback<FzResponse<LianlianRandom>>() {
            @Override
            public void onSuc(FzResponse<LianlianRandom> fzResponse, Call call, Response response) {
                super.onSuc(fzResponse, call, response);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    LianlianRandom data = fzResponse.data;
                    if (data != null) {
                        random_key = data.getRandom_key();
                        // Both fields get the same license, random value and public key, so their
                        // MD5 digests can be compared in next(). The random value goes to
                        // setCipherKey, while random_key is kept to send to the server.
                        initPassGuard(pay_psw_et, data.getLicense(), data.getRandom_value(), data.getRsa_public_content(), mLayoutContent);
                        initPassGuard(pay_psw_confirm_et, data.getLicense(), data.getRandom_value(), data.getRsa_public_content(), mLayoutContent);
                    }
                } else {
                    MyToast.showToast(fzResponse.msg);
                    finish();
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                MyToast.showToast("加载数据失败，请重进");
                finish();
            }
        });
    }

    /**
     * setLicense is static, so the second call sets the same shared license again. The keyboard is
     * built last, after every option is set. Without a content view, the scroll setup is skipped.
     */
    private void initPassGuard(final PassGuardEdit passGuardEditText, String license, String randomKey, String publicKey, View mLayoutContent) {
        PassGuardEdit.setLicense(license);
        passGuardEditText.setCipherKey(randomKey);//随机数
        passGuardEditText.setPublicKey(publicKey);//公钥
        passGuardEditText.setMaxLength(6);//最大长度限制
        passGuardEditText.setClip(false);
        passGuardEditText.setButtonPress(false);
        passGuardEditText.setButtonPressAnim(false);
        passGuardEditText.setWatchOutside(false);
        passGuardEditText.useNumberPad(true); //设置使用数字键盘
        passGuardEditText.setInputRegex("[a-zA-Z0-9@_\\.]");             //设置允许输入的字符
        if (mLayoutContent != null) {
            passGuardEditText.needScrollView(true);          //设置外层是否需要scrollview
            passGuardEditText.setScrollView(mLayoutContent);      //设置scrollview
        }
        passGuardEditText.initPassGuardKeyBoard();//生成软键盘
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.get_code_bt:
                // isFastDoubleClick drops a tap that comes too soon after the previous one, so a
                // double tap does not send two requests.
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
        // Only emptiness is checked. The trimmed number is sent as Acctno with no format check.
        String bankCard = bank_card_et.getText().toString().trim();
        if (TextUtils.isEmpty(bankCard)) {
            MyToast.showLongToast("请输入连连账户绑定的银行卡号");
            return;
        }
        showLoading(true);
        HttpParams params = new HttpParams();
        params.put("Acctno", bankCard);
        OkGoUtils.requestApi(this, "Lianlian.FindPassword", params, new RequestCallback<FzResponse<LianlianFindPassword>>() {
            @Override
            public void onSuc(FzResponse<LianlianFindPassword> fzResponse, Call call, Response response) {
                super.onSuc(fzResponse, call, response);
                showLoading(false);
                // The server message is shown whether or not the flag signals success.
                MyToast.showToast(fzResponse.msg);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    LianlianFindPassword data = fzResponse.data;
                    if (data != null) {
                        apply_token = data.getApply_token();
                    }
                    // The retry countdown starts only on success, with 60 and 1 passed to the
                    // timer helper. The WeakReference means the helper does not keep the button
                    // strongly reachable.
                    Utils.startButtonTimerChangeColor(new WeakReference<>(get_code_bt), getString(R.string.verfycode_retry), 60, 1);
                    // The code field is made focusable and focused, and the system keyboard is
                    // opened on it so the user can type the received code.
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
        String bankCard = bank_card_et.getText().toString().trim();
        if (TextUtils.isEmpty(bankCard)) {
            MyToast.showLongToast("请输入连连账户绑定的银行卡号");
            return;
        }
        // Checks run in this order: card, lengths, match, code. The first one that fails shows a
        // toast and returns. Both guard fields must hold exactly 6 characters, so lengths of 6 and
        // 5 are rejected.
        int payLen = pay_psw_et.getLength();
        int payConfirmLen = pay_psw_confirm_et.getLength();
        if (payLen != 6 || payConfirmLen != 6) {
            MyToast.showToast("请输入6位数字密码");
            return;
        }
        String md5Pay = pay_psw_et.getMD5();
        pay_psw_et.getRSAAESCiphertext();
        String md5PayConfirm = pay_psw_confirm_et.getMD5();
        String ciphertextPayConfirm = pay_psw_confirm_et.getRSAAESCiphertext();
        // The passwords are compared by MD5 digest. Only the confirm field's ciphertext is sent,
        // which stands for both once the digests are equal.
        if (!TextUtils.equals(md5Pay, md5PayConfirm)) {
            MyToast.showToast("两次输入的密码不一致，请重新输入");
            return;
        }
        String vCode = verify_code_et.getText().toString().trim();
        // A code shorter than 4 characters, such as 123, is rejected. Anything of 4 or more
        // characters passes.
        if (TextUtils.isEmpty(vCode) || vCode.length() < 4) {
            MyToast.showToast("请输入验证码");
            return;
        }
        showLoading(true);
        HttpParams params = new HttpParams();
        // apply_token comes from getCode and random_key from initData. Password carries the
        // RSA/AES ciphertext, not the digest.
        params.put("ApplyToken", apply_token);
        params.put("VerifyCode", vCode);
        params.put("Password", ciphertextPayConfirm);
        params.put("RandomKey", random_key);
        OkGoUtils.requestApi(this, "Lianlian.FindPasswordVerify", params, new RequestCallback<FzResponse<Object>>() {
            @Override
            public void onSuc(FzResponse<Object> fzResponse, Call call, Response response) {
                super.onSuc(fzResponse, call, response);
                showLoading(false);
                MyToast.showToast(fzResponse.msg);
                // Only success closes the screen. On failure the inputs stay so the user can
                // retry.
                if (fzResponse.flag == FzConfig.SUCCESS) {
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
        // Paired with onPageStart in onResume, so the analytics page timing covers the visible
        // period, keyed by the class's simple name.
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
        // Cancels the requests that were started with this activity passed to requestApi.
        OkGoUtils.cancelRequest(this);
    }
}
