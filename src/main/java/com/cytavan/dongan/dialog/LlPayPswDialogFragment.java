/*
 * Shows a full-width dialog that the user cannot cancel, which asks for a six-character payment
 * password to unlink the bank account passed in the "Acctno" argument. After the view is created
 * it fetches a random factor, license and RSA public key from Lianlian.Random, stores the random
 * key and sets up the PassGuard secure keyboard. Confirming sends the account number, the RSA/AES
 * ciphertext and that random key to Lianlian.UnlinkBankCard. It shows the host activity's loading
 * indicator while this request runs. A successful unlink posts an LlUnbound event on the default
 * EventBus and closes the dialog; a failed one leaves it open.
 */
package com.cytavan.dongan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.passguard.PassGuardEdit;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.LlResetPswActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.bean.LianlianRandom;
import com.cytavan.dongan.event.LlUnbound;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class LlPayPswDialogFragment extends DialogFragment {
    private PassGuardEdit pay_psw_et;
    private View mLayoutContent;
    private String random_key;
    /**
     * Host activity used to show and hide the loading indicator during the unlink request; null if
     * no activity was attached.
     */
    private YzActivity activity;
    /**
     * Account number read from the arguments in onCreate and sent as the Acctno parameter; null
     * when no arguments were supplied.
     */
    private String Acctno;

    static {
        System.loadLibrary("PassGuard");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getActivity() != null){
            // The cast requires the host to be a YzActivity; any other host throws
            // ClassCastException here.
            activity = (YzActivity) getActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // Without arguments the style is still applied, but Acctno stays null and is sent as such
        // on submit.
        if (getArguments() == null){
            return;
        }
        Acctno = getArguments().getString("Acctno");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtils.getScreenW(getActivity());
            params.gravity = Gravity.CENTER;
            // Width is set to the full screen width from DensityUtils and height wraps the
            // content, so the centred dialog spans edge to edge.
            window.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes the back key so the dialog can close only through the cancel button
                    // or a successful unlink.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ll_pay_psw_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        TextView confirm_tv = getView().findViewById(R.id.confirm_tv);
        TextView cancel_tv = getView().findViewById(R.id.cancel_tv);
        TextView reset_tv = getView().findViewById(R.id.reset_tv);
        mLayoutContent = getView().findViewById(R.id.layout_content);
        pay_psw_et = getView().findViewById(R.id.pay_psw_et);
        // Suppresses the system soft keyboard so that input comes only from the PassGuard
        // keyboard.
        pay_psw_et.setInputType(InputType.TYPE_NULL);
        confirm_tv.setOnClickListener(mClickListener);
        cancel_tv.setOnClickListener(mClickListener);
        reset_tv.setOnClickListener(mClickListener);
    }

    private void initData() {
        HttpParams params = new HttpParams();
        // The keyboard needs this response's license, random factor and public key, so it is
        // initialised only inside the callback; if data is null it is left uninitialised and the
        // dialog stays open.
        OkGoUtils.requestApi(this, "Lianlian.Random", params, new RequestCallback<FzResponse<LianlianRandom>>() {
            @Override
            public void onSuc(FzResponse<LianlianRandom> response, Call call, okhttp3.Response origin) {
                super.onSuc(response, call, origin);
                if (response.flag == FzConfig.SUCCESS) {
                    LianlianRandom random = response.data;
                    if (random == null) {
                        return;
                    }
                    random_key = random.getRandom_key();
                    initPassGuard(pay_psw_et, random.getLicense(), random.getRandom_value(), random.getRsa_public_content(), mLayoutContent);
                } else {
                    MyToast.showToast(response.msg);
                    // A non-success flag shows the server message and closes the dialog;
                    // dismissAllowingStateLoss avoids an exception if the host has already saved
                    // its state.
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFail(Call call, okhttp3.Response response, Exception e) {
                super.onFail(call, response, e);
                MyToast.showToast("加载数据失败，请重进");
                dismissAllowingStateLoss();
            }
        });
    }

    private void initPassGuard(PassGuardEdit keyboardEdit, String license, String randomValue, String publicKey, View layoutContentView) {
        //设置license
        PassGuardEdit.setLicense(license);
        //随机因子
        keyboardEdit.setCipherKey(randomValue);
        //公钥
        keyboardEdit.setPublicKey(publicKey);
        //最大长度
        keyboardEdit.setMaxLength(6);
        //是否禁止长按功能
        keyboardEdit.setClip(false);
        //是否弹窗显示输入
        keyboardEdit.setButtonPress(false);
        //是否使用按钮点击动画
        keyboardEdit.setButtonPressAnim(false);
        keyboardEdit.setWatchOutside(false);
        //是否使用数字键盘
        keyboardEdit.useNumberPad(true);
        //键盘输入规则
        keyboardEdit.setInputRegex("[a-zA-Z0-9@_\\.]");
        //如果使用ScrollView，作用是为了键盘弹出时，ScrollView自动上移已显示出更多内容，必须在初始化之前设置
        if (layoutContentView != null) {
            keyboardEdit.needScrollView(true);
            keyboardEdit.setScrollView(layoutContentView);
        }
        //初始化键盘
        keyboardEdit.initPassGuardKeyBoard();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_tv:
                    dismiss();
                    break;
                case R.id.reset_tv:
                    // Opens the reset screen without closing this dialog.
                    startActivity(new Intent(getActivity(), LlResetPswActivity.class));
                    break;
                case R.id.confirm_tv:
                    // Repeated taps in quick succession are ignored, so one burst of taps sends
                    // one unlink request.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    submit();
                    break;
                default:
                    break;
            }
        }
    };

    private void submit() {
        int length = pay_psw_et.getLength();
        // Exactly six characters are required; otherwise a toast is shown and no request is made.
        if (length != 6) {
            MyToast.showToast("请输入6位数字密码");
            return;
        }
        String ciphertext = pay_psw_et.getRSAAESCiphertext();
        // The loading indicator is shown before the request and hidden in both callbacks, so every
        // outcome turns it off again.
        if (activity != null){
            activity.showLoading(true);
        }
        HttpParams params = new HttpParams();
        params.put("Acctno",Acctno);
        params.put("Password",ciphertext);
        // The random key tells the server which random factor the ciphertext was encrypted with,
        // so it must come from the same Lianlian.Random response that set up the keyboard.
        params.put("RandomKey",random_key);
        OkGoUtils.requestApi(this, "Lianlian.UnlinkBankCard", params, new RequestCallback<FzResponse<Object>>() {
            @Override
            public void onSuc(FzResponse<Object> response, Call call, okhttp3.Response origin) {
                super.onSuc(response, call, origin);
                if (activity != null){
                    activity.showLoading(false);
                }
                // The server message is shown whether or not the unlink succeeded.
                MyToast.showToast(response.msg);
                if (response.flag == FzConfig.SUCCESS){
                    // Other screens listening for LlUnbound can refresh once the card is unlinked;
                    // on a non-success flag the dialog stays open so the user can retry.
                    EventBus.getDefault().post(new LlUnbound());
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFail(Call call, okhttp3.Response response, Exception e) {
                super.onFail(call, response, e);
                // On a network failure only the loading indicator is cleared; no toast is shown
                // and the dialog remains open.
                if (activity != null){
                    activity.showLoading(false);
                }
            }
        });
    }

    public interface ICloseListener {
        void confirm();
    }
    public ICloseListener mICloseListener;

    public void setICloseListener(ICloseListener ICloseListener) {
        this.mICloseListener = ICloseListener;
    }

}
