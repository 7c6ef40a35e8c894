/*
 * Shows a dialog that asks for an SMS verification code, describes which phone received it, and
 * hands the code back through ICloseListener. The arguments read in onCreate shape the dialog.
 * TYPE 1 hides the resend button, and PAY_TYPE 10 uses the PHONE argument directly, while other
 * values look the phone up through the Lianlian.GetShowPhone API. initView wires the views and
 * starts the resend timer, and a SecondVerify event on the EventBus restarts it. The host sets the
 * listener with setICloseListener, and onDestroy cancels pending requests and undoes the EventBus
 * registration made in onCreateView.
 */
package com.cytavan.dongan.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.bean.LianlianGetShowPhone;
import com.cytavan.dongan.event.SecondVerify;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 连连二次验证
 */
public class LlSecondVerifyDialogFragment extends DialogFragment {
    /**
     * Cast from the host in onAttach, so attaching to an activity that is not a YzActivity throws
     * ClassCastException.
     */
    private YzActivity activity;
    //type为1时隐藏获取验证码按钮
    private int type, pay_type;
    /**
     * Receives the code on confirm and the resend request; while it is null, confirm and resend
     * taps do nothing beyond validation.
     */
    public ICloseListener mICloseListener;
    private Button get_code_bt;
    private EditText verify_code_et;
    private String phone;
    private TextView desc_tv;

    public interface ICloseListener {

        void confirm(String code);

        void getCode();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (YzActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // Without arguments, type, pay_type and phone keep their defaults, and phone stays null.
        if (getArguments() == null) return;
        type = getArguments().getInt("TYPE");
        pay_type = getArguments().getInt("PAY_TYPE");
        phone = getArguments().getString("PHONE");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = DensityUtils.getScreenW(getActivity());
            params.gravity = Gravity.CENTER;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), ActionBar.LayoutParams.WRAP_CONTENT);
            // The dialog is not cancelable and the key listener below blocks back, so it closes
            // only through the close icon or a confirm that reached a listener.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes both the down and the up event of the back key, so
                    // the dialog stays open; every other key falls through.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Pairs with unregister in onDestroy; secondVerify receives events only between these two
        // calls.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_ll_second_verifydialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        //确定
        TextView confirm_tv = getView().findViewById(R.id.confirm_tv);
        //关闭
        ImageView close_iv = getView().findViewById(R.id.close_iv);
        desc_tv = getView().findViewById(R.id.desc_tv);
        verify_code_et = getView().findViewById(R.id.verify_code_et);
        get_code_bt = getView().findViewById(R.id.get_code_bt);
        if (type == 1) {
            get_code_bt.setVisibility(View.GONE);
        } else {
            get_code_bt.setVisibility(View.VISIBLE);
        }
        confirm_tv.setOnClickListener(mClickListener);
        close_iv.setOnClickListener(mClickListener);
        get_code_bt.setOnClickListener(mClickListener);
        // For pay type 10 the phone comes from the arguments; any other value triggers a network
        // lookup, and desc_tv keeps its layout text until that lookup answers.
        if (pay_type == 10) {
            String login_phone = phone;
            String desc = "输入手机号 " + login_phone + " 收到的验证码，以验证身份";
            setDesc_tv(desc, login_phone);
        } else {
            getShowPhone();
        }
        // Starts the resend timer and raises the keyboard as soon as the views exist, before any
        // resend tap.
        setCodeView();
    }

    /**
     * 设置说明文字，并高亮其中的手机号
     */
    private void setDesc_tv(String desc, String login_phone) {
        SpannableString spanStr = new SpannableString(desc);
        // When indexStr returns -1 the text stays uncoloured; otherwise the span covers exactly
        // the phone's length. The prefix here is six characters, so a phone found right after it
        // with eleven characters is coloured from 6 to 17.
        int index = Utils.indexStr(desc, login_phone);
        if (index != -1) {
            spanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_2B7FD0)), index, index + login_phone.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        desc_tv.setText(spanStr);
    }

    private void getShowPhone() {
        HttpParams params = new HttpParams();
        OkGoUtils.requestApi(this, "Lianlian.GetShowPhone", params, new RequestCallback<FzResponse<LianlianGetShowPhone>>() {
            @Override
            public void onSuc(FzResponse<LianlianGetShowPhone> response, Call request, Response raw) {
                super.onSuc(response, request, raw);
                // A non-success flag, a null data object and onFail all fall back to the generic
                // sentence that names no number.
                if (response.flag == FzConfig.SUCCESS) {
                    LianlianGetShowPhone lianlianGetShowPhone = response.data;
                    if (lianlianGetShowPhone != null) {
                        String login_phone = lianlianGetShowPhone.getPhone();
                        String desc = "输入手机号 " + login_phone + " 收到的验证码，以验证身份";
                        setDesc_tv(desc, login_phone);
                    } else {
                        desc_tv.setText("输入连连开户手机号收到的验证码，以验证身份");
                    }

                } else {
                    desc_tv.setText("输入连连开户手机号收到的验证码，以验证身份");
                }
            }

            @Override
            public void onFail(Call request, Response raw, Exception e) {
                super.onFail(request, raw, e);
                desc_tv.setText("输入连连开户手机号收到的验证码，以验证身份");
            }
        });
    }

    //收到二次验证事件后重新开始倒计时
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void secondVerify(SecondVerify object) {
        setCodeView();
    }

    private void setCodeView() {
        if (getActivity() == null) return;
        // Returns early if the event arrives before initView has run or after the activity is
        // gone.
        if (get_code_bt == null || verify_code_et == null) return;
        // The WeakReference lets the timer reach the button without holding it strongly once the
        // dialog's views are released.
        Utils.startButtonTimerChangeColor(new WeakReference<>(get_code_bt),
                getString(R.string.verfycode_retry), 60, 1);
        // Focus is enabled for both touch and non-touch modes before requestFocus, and then the
        // keyboard is asked to show for this field.
        verify_code_et.setFocusable(true);
        verify_code_et.setFocusableInTouchMode(true);
        verify_code_et.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(verify_code_et, 0);
    }

    /**
     * 监听
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.close_iv) {
                // 取消
                dismiss();
            } else if (i == R.id.confirm_tv) {
                // 确定
                if (ClickUtils.isFastDoubleClick()) return;
                submit();
            } else if (i == R.id.get_code_bt) {
                // A resend tap only forwards to the host; the timer restarts when a SecondVerify
                // event arrives, not on the tap itself.
                if (ClickUtils.isFastDoubleClick()) return;
                if (mICloseListener != null) {
                    mICloseListener.getCode();
                }
            }
        }
    };


    /**
     * 确定
     */
    private void submit() {
        String code = verify_code_et.getText().toString().trim();
        // After trimming, codes shorter than four characters are rejected with a toast and the
        // dialog stays open; for example, " 123 " fails while "1234" passes.
        if (TextUtils.isEmpty(code) || code.length() < 4) {
            MyToast.showToast("请输入验证码");
            return;
        }
        // The dialog closes only when a listener took the code; with no listener, a valid code
        // leaves it open.
        if (mICloseListener != null) {
            mICloseListener.confirm(code);
            dismiss();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tied to this fragment, which is the object getShowPhone passed to
        // requestApi, before unregistering from the EventBus.
        OkGoUtils.cancelRequest(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * The listener lives only in this field, so it is null again if the fragment is recreated
     * unless the host sets it anew.
     */
    public void setICloseListener(ICloseListener ICloseListener) {
        mICloseListener = ICloseListener;
    }


}
