/*
 * Shows a bottom-anchored login dialog that signs a guest in with a phone number and an SMS
 * verification code. initView routes every button to mClickListener. The get-code button can first
 * show a slide captcha, whose JSON result goes to getCode; getCode posts Guest.GetVerifycode and
 * starts a retry timer on success. Confirm calls submit, which needs a phone, a code and a ticked
 * agreement box before it posts Guest.CheckIn. On a successful check-in it stores the token, posts
 * a LoginEvent, notifies the optional OnConfirmListener and dismisses. The host activity supplies
 * the loading indicator and the network check.
 */
package com.cytavan.dongan.guest.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.NetworkUtils;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.utils.ViewUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.bean.VerifyCode;
import com.cytavan.dongan.fragment.VerifyCodeH5DialogFragment;
import com.cytavan.dongan.guest.bean.LoginToken;
import com.cytavan.dongan.guest.event.LoginEvent;
import com.cytavan.dongan.guest.http.JsonCallbackGuest;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LoginGuestDialogFragment extends DialogFragment {

    private LinearLayout private_ll;
    private TextView private_tv;
    private ImageView iv_check;
    private FrameLayout fl_check;
    private EditText mLoginUsername;
    private EditText mLoginPsw;
    private Button mLoginGetcode;
    /**
     * Host activity captured in onCreate; each network method and callback returns early when it
     * is null, and it is the context for loading, network checks and preferences.
     */
    private YzActivity yzActivity;
    /**
     * Agreement state: 0 means unticked and 1 means ticked. Only the fl_check click toggles it,
     * mirrored in iv_check's selected state, and submit refuses to log in while it is 0.
     */
    private int agreementValue = 0;
    /**
     * Optional callback run after a successful check-in, just before dismiss; stays null unless
     * setOnConfirmListener is called.
     */
    private OnConfirmListener onConfirmListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // The cast ties this dialog to a YzActivity host; any other activity throws
        // ClassCastException here.
        yzActivity = (YzActivity) getActivity();
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Window sizing is done in onStart because the dialog's window exists by then; the
            // attributes object is changed in place, so width, bottom gravity and the animation
            // style apply without a separate setAttributes call.
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = DensityUtils.getScreenW(getActivity());
            p.gravity = Gravity.BOTTOM;
            p.windowAnimations = R.style.select_express_dialog;
            // Full screen width with height wrapping the content, so the sheet hugs the bottom
            // edge.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Neither back nor an outside touch closes the dialog; the cancel button's dismiss is
            // the way out besides a successful login.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes both down and up events for the back key; other keys
                    // return false and keep their normal handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_guest_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Runs from onViewCreated, so getView() is non-null for every lookup here.
     */
    private void initView() {
        TextView mCancelBtn = getView().findViewById(R.id.cancel);
        TextView mConfirmBtn = getView().findViewById(R.id.confirm);
        mLoginUsername = getView().findViewById(R.id.login_username);
        mLoginPsw = getView().findViewById(R.id.login_psw);
        mLoginGetcode = getView().findViewById(R.id.login_getcode);
        private_tv = getView().findViewById(R.id.private_tv);
        iv_check = getView().findViewById(R.id.iv_check);
        fl_check = getView().findViewById(R.id.fl_check);
        private_ll = getView().findViewById(R.id.private_ll);


        // These two titles and the sentence around them are rebuilt the same way in submit for the
        // warning prompt; edit both places together.
        String privacy = "《" + getString(R.string.app_name) + "隐私协议》";
        String appProtocol = "《" + getString(R.string.app_name) + "平台服务协议》";
        String agreementText = "我已阅读并同意" + privacy + "和" + appProtocol;
        SpannableString spannableString = new SpannableString(agreementText);
//        隐私 协议
        int privacy_int = Utils.indexStr(agreementText, privacy);
        if (privacy_int != -1) {
            // The span covers the title including its book-title brackets. A tap opens
            // AdDetailActivity with the privacy URL from AppConfig in the "URL" extra.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                    intent.putExtra("URL", AppConfig.get_app_private_protocol());
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Overriding without calling super drops the default link colour and
                    // underline, so the title is drawn in this blue only.
                    ds.setColor(Color.parseColor("#2B7FD0"));
                }
            }, privacy_int, privacy_int + privacy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
//        平台 协议
        int appProtocol_int = Utils.indexStr(agreementText, appProtocol);
        if (appProtocol_int != -1) {
            // Same pattern as the privacy link, but the URL extra comes from
            // AppConfig.get_app_protocol().
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                    intent.putExtra("URL", AppConfig.get_app_protocol());
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#2B7FD0"));
                }
            }, appProtocol_int, appProtocol_int + appProtocol.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod; the
        // highlight colour tints a title while it is pressed.
        private_tv.setMovementMethod(LinkMovementMethod.getInstance());
        private_tv.setHighlightColor(Color.parseColor("#3F51B5"));
        private_tv.setText(spannableString);


        // All four clickable views share one listener, which dispatches on the view id.
        mCancelBtn.setOnClickListener(mClickListener);
        mConfirmBtn.setOnClickListener(mClickListener);
        mLoginGetcode.setOnClickListener(mClickListener);
        fl_check.setOnClickListener(mClickListener);

    }

    /**
     * json is the slide captcha result, or "" when the captcha is off. Phone and network checks
     * run before any parsing or request, and each failure shows a toast and returns.
     */
    private void getCode(String json) {
        if (yzActivity == null) {
            return;
        }
        String phone = mLoginUsername.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(R.string.tips_nophone);
            mLoginUsername.requestFocus();
            return;
        }

        if (!NetworkUtils.isAvailable(yzActivity)) {
            ToastUtils.showShortToast(R.string.error_net);
            return;
        }
        // Blank defaults mean the request still carries Ticket, RandStr and captcha_appid, just
        // empty, when the slide captcha is off.
        String ticket = "";
        String randstr = "";
        String captcha_appid = "";

        if (Utils.isOpenSlideCaptcha()) {
            // The captcha JSON supplies ticket, randstr and appid; a null parse shows a failure
            // toast and stops before the request is sent.
            VerifyCode verifyCode = new Gson().fromJson(json, VerifyCode.class);
            if (verifyCode == null) {
                MyToast.showToast("验证失败");
                return;
            }
            ticket = verifyCode.getTicket();
            randstr = verifyCode.getRandstr();
            captcha_appid = verifyCode.getCaptcha_appid();
        }

        yzActivity.showLoading(true, getString(R.string.tips_verifycoding));
        // Tagging with this lets onDestroyView cancel this request if the dialog's view goes away
        // first.
        OkGo.<FzResponse<String>>post(BaseUrlUtils.baseUrl("Guest.GetVerifycode"))
                .tag(this)
                .params("service", "Guest.GetVerifycode")
                .params("MemberPhone", phone)
                .params("Ticket", ticket)
                .params("RandStr", randstr)
                .params("captcha_appid", captcha_appid)
                .execute(new JsonCallbackGuest<FzResponse<String>>() {
                    @Override
                    public void onSuccess(FzResponse<String> stringFzResponse, Call call, Response response) {
                        if (yzActivity == null) {
                            return;
                        }
                        // On success the get-code button is handed to the retry timer through a
                        // WeakReference, so the timer holds no strong reference to the view. Focus
                        // then moves to the code field and the soft keyboard opens so the user can
                        // type the SMS code.
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            yzActivity.showLoading(false);
                            ToastUtils.showShortToast(R.string.tips_verfycode_success);
                            Utils.startButtonTimer(new WeakReference<Button>(mLoginGetcode), getString(R.string.verfycode_retry), 60, 1);
                            mLoginPsw.setFocusable(true);
                            mLoginPsw.setFocusableInTouchMode(true);
                            mLoginPsw.requestFocus();
                            InputMethodManager manager = (InputMethodManager) yzActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            manager.showSoftInput(mLoginPsw, 0);
                        } else {
                            // A non-success flag shows the server's message and leaves the button
                            // usable for another try.
                            ToastUtils.showShortToast(stringFzResponse.msg);
                        }
                        yzActivity.showLoading(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                        if (yzActivity == null) {
                            return;
                        }
                        // Any transport or parse error still clears the loading indicator after
                        // the base callback's handling.
                        yzActivity.showLoading(false);
                    }
                });
    }

    /**
     * Checks run in a fixed order: phone, then code, then agreement. The first failure stops with
     * feedback, and no request is sent until all three pass.
     */
    private void submit() {
        if (yzActivity == null) {
            return;
        }
        String phone = mLoginUsername.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            MyToast.showLongToast("请输入手机号");
            return;
        }
        String codeStr = mLoginPsw.getText().toString().trim();
        if (TextUtils.isEmpty(codeStr)) {
            MyToast.showLongToast("请输入验证码");
            return;
        }
        String privacy = "《" + getString(R.string.app_name) + "隐私协议》";
        String appProtocol = "《" + getString(R.string.app_name) + "平台服务协议》";
        String agreementPrompt = "请阅读并同意" + privacy + "和" + appProtocol;

        // An unticked box shakes the agreement row and shows the prompt built above, instead of a
        // plain toast.
        if (agreementValue == 0) {
            ViewUtils.shakeViewAndToast(getActivity(), private_ll, agreementPrompt);
            return;
        }


        yzActivity.showLoading(true, R.string.tips_loging);
        OkGo.<FzResponse<LoginToken>>post(BaseUrlUtils.baseUrl("Guest.CheckIn"))
                .params("service", "Guest.CheckIn")
                .params("MemberPhone", phone)
                .params("VerifyCode", codeStr)
                .execute(new JsonCallbackGuest<FzResponse<LoginToken>>() {
                    @Override
                    public void onSuccess(FzResponse<LoginToken> timeFzResponse, Call call, Response response) {
                        if (yzActivity == null) {
                            return;
                        }
                        yzActivity.showLoading(false);
                        // The server message is shown whether the check-in succeeded or failed.
                        MyToast.showLongToast(timeFzResponse.msg);
                        if (timeFzResponse.flag == FzConfig.SUCCESS) {
                            LoginToken data = timeFzResponse.data;
                            // A success without token data stores nothing and leaves the dialog
                            // open.
                            if (data == null) {
                                return;
                            }
                            // The token is saved under GUEST_TOKEN before the event and callback
                            // fire, so listeners reacting to the login can already read it.
                            SharedPreferencesUtil.putStringPreference(yzActivity, "GUEST_TOKEN", data.getToken());
                            EventBus.getDefault().post(new LoginEvent());
                            if (onConfirmListener != null) {
                                onConfirmListener.onConfirm();
                            }
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                        if (yzActivity == null) {
                            return;
                        }
                        yzActivity.showLoading(false);
                    }
                });

    }

    @Override
    public void onDestroyView() {
        // Cancelling before super.onDestroyView keeps a pending verification-code response from
        // reaching the timer and fields after the views are destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    //----------------------------------button点击事件---------------------------------------
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    dismiss();
                    break;
                case R.id.confirm:
                    // Rapid repeat taps are ignored so a single press sends one check-in.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    submit();
                    break;
                case R.id.fl_check:
                    // Toggles agreementValue between 0 and 1 and keeps the checkbox image's
                    // selected state in step with it.
                    if (agreementValue == 1) {
                        iv_check.setSelected(false);
                        agreementValue = 0;
                    } else {
                        iv_check.setSelected(true);
                        agreementValue = 1;
                    }
                    break;
                case R.id.login_getcode:
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }

                    // The phone is checked here as well, so the captcha dialog never opens for an
                    // empty number.
                    String phone = mLoginUsername.getText().toString().trim();

                    if (TextUtils.isEmpty(phone)) {
                        MyToast.showToast("请先填写您的手机号");
                        return;
                    }

                    // With the slide captcha on, the code request waits for the captcha dialog's
                    // pass callback. Because getCode touches views, the result is run on the UI
                    // thread, and it is dropped if the fragment has no activity by then.
                    if (Utils.isOpenSlideCaptcha()) {
                        VerifyCodeH5DialogFragment verifyCodeH5DialogFragment = new VerifyCodeH5DialogFragment();
                        verifyCodeH5DialogFragment.setCodePassListener(new VerifyCodeH5DialogFragment.ICodePassListener() {
                            @Override
                            public void codePass(final String json) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getCode(json);
                                        }
                                    });
                                }
                            }
                        });
                        verifyCodeH5DialogFragment.show(getChildFragmentManager(), "VerifyCodeH5DialogFragment");
                    } else {
                        // Without the captcha, the request goes out at once with empty captcha
                        // fields.
                        getCode("");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set this before the login can succeed; the listener is read only in the check-in success
     * path.
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Called once per successful check-in, after the token is stored and the LoginEvent is posted,
     * and before the dialog dismisses itself.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
