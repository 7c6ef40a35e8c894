/*
 * Shows a full-width dialog that the user cannot cancel, which collects a six-character payment
 * password through the PassGuard secure keyboard and hands the encrypted result to a caller. Once
 * the view exists it requests a random factor, license and RSA public key from the Lianlian.Random
 * API. It keeps the returned random key and only then sets up the keyboard with these values. On
 * confirm it checks that exactly six characters were entered, takes the RSA/AES ciphertext and
 * passes it with the stored random key to the registered ICloseListener. A rejected or failed
 * fetch shows a toast and closes the dialog.
 */
package com.cytavan.dongan.dialog;

import android.app.Dialog;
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
import android.widget.ImageView;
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
import com.cytavan.dongan.bean.LianlianRandom;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;

public class LlInputPswDialogFragment extends DialogFragment {
    private View mLayoutContent;
    private PassGuardEdit pay_psw_et;
    /**
     * Set only after a successful Lianlian.Random response and handed back with the ciphertext, so
     * it stays null if that request never succeeds.
     */
    private String random_key;

    static {
        // Runs once when the class is first initialised, so the native PassGuard code is loaded
        // before any PassGuardEdit in the layout is touched.
        System.loadLibrary("PassGuard");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate because DialogFragment applies the style only when it builds the
        // dialog, which happens later.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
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
            // Together with the key listener below, this leaves the close button or a completed
            // submit as the only ways out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key so the dialog stays open, and any other
                    // key returns false and is handled normally.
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
        return inflater.inflate(R.layout.fragment_ll_input_psw_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        TextView confirm_tv = getView().findViewById(R.id.confirm_tv);
        ImageView close_iv = getView().findViewById(R.id.close_iv);
        TextView reset_tv = getView().findViewById(R.id.reset_tv);
        mLayoutContent = getView().findViewById(R.id.layout_content);
        pay_psw_et = getView().findViewById(R.id.pay_psw_et);
        // Suppresses the system soft keyboard so that input comes only from the PassGuard keyboard
        // set up in initPassGuard.
        pay_psw_et.setInputType(InputType.TYPE_NULL);
        confirm_tv.setOnClickListener(mClickListener);
        close_iv.setOnClickListener(mClickListener);
        reset_tv.setOnClickListener(mClickListener);
    }

    private void initData() {
        HttpParams params = new HttpParams();
        // The keyboard cannot encrypt until this response supplies its license, random factor and
        // public key, so it is initialised inside the callback rather than in initView.
        OkGoUtils.requestApi(this, "Lianlian.Random", params, new RequestCallback<FzResponse<LianlianRandom>>() {
            @Override
            public void onSuc(FzResponse<LianlianRandom> response, Call call, okhttp3.Response origin) {
                super.onSuc(response, call, origin);
                if (response.flag == FzConfig.SUCCESS) {
                    LianlianRandom random = response.data;
                    // With no data the method returns without setting up the keyboard and without
                    // dismissing, so the dialog stays open.
                    if (random == null) {
                        return;
                    }
                    random_key = random.getRandom_key();
                    initPassGuard(pay_psw_et, random.getLicense(), random.getRandom_value(), random.getRsa_public_content(), mLayoutContent);
                } else {
                    MyToast.showToast(response.msg);
                    // dismissAllowingStateLoss does not throw if the callback arrives after the
                    // host has saved its state.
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
                case R.id.close_iv:
                    dismiss();
                    break;
                case R.id.reset_tv:
                    // Opens the reset screen while leaving this dialog in place.
                    startActivity(new Intent(getActivity(), LlResetPswActivity.class));
                    break;
                case R.id.confirm_tv:
                    // Repeated taps in quick succession are ignored, so a burst of taps submits
                    // only once.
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
        // getLength counts entered characters; anything other than six, including zero, shows a
        // toast and keeps the dialog open.
        if (length != 6) {
            MyToast.showToast("请输入6位数字密码");
            return;
        }
        String ciphertext = pay_psw_et.getRSAAESCiphertext();
        // Without a registered listener nothing is sent and the dialog is not dismissed.
        if (mICloseListener != null) {
            mICloseListener.confirm(ciphertext, random_key);
            dismiss();
        }
    }

    /**
     * Receives the encrypted password and the random key it was made with; the caller must set it
     * through setICloseListener before the user confirms.
     */
    public interface ICloseListener {
        void confirm(String ciphertext, String randomKey);
    }
    public ICloseListener mICloseListener;

    public void setICloseListener(ICloseListener ICloseListener) {
        this.mICloseListener = ICloseListener;
    }

}
