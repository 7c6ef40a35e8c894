/*
 * Asks the user for an SMS verification code in a full-width dialog that back presses, outside
 * touches and cancel cannot close. The description shows the phone number stored under LOGIN_PHONE
 * in blue. When the view is created, a resend countdown starts on the get-code button and the
 * keyboard opens, and each SecondVerify event on the EventBus repeats both. The host passes in an
 * ICloseListener: getCode asks for a new code, and confirm receives a trimmed code of at least
 * four characters before the dialog dismisses.
 */
package com.cytavan.dongan.dialog;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.event.SecondVerify;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BCPayVerifyDialogFragment extends DialogFragment {

    private int type;
    private EditText verify_code_et;
    private Button get_code_bt;
    private YzActivity activity;
    public ICloseListener mICloseListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a YzActivity; any other activity makes this cast throw
        // ClassCastException.
        activity = (YzActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) return;
        type = getArguments().getInt("TYPE");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.width = DensityUtils.getScreenW(getActivity()); // 宽度
            lp.gravity = Gravity.CENTER;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);

            // Together with the key listener below, this leaves the close icon and a confirmed
            // code as the only ways for the user to leave the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for the back key consumes the press so it does nothing; other
                    // keys go on to default handling.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This registration pairs with the unregister in onDestroy, so secondVerify receives
        // events while the fragment is alive.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_bcpay_verifydialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        TextView confirmTv = getView().findViewById(R.id.confirm_tv);
        ImageView closeIv = getView().findViewById(R.id.close_iv);
        TextView descTv = getView().findViewById(R.id.desc_tv);
        verify_code_et = getView().findViewById(R.id.verify_code_et);
        get_code_bt = getView().findViewById(R.id.get_code_bt);
        // Type 1 hides the get-code button; any other value, including the 0 that getInt returns
        // when TYPE is missing, shows it.
        if (type == 1) {
            get_code_bt.setVisibility(View.GONE);
        } else {
            get_code_bt.setVisibility(View.VISIBLE);
        }


        confirmTv.setOnClickListener(mClickListener);
        closeIv.setOnClickListener(mClickListener);
        get_code_bt.setOnClickListener(mClickListener);

        String phone = SharedPreferencesUtil.getStringPreference(getActivity(), "LOGIN_PHONE");
        String desc = "输入手机号 " + phone + "收到的验证码，以验证身份";
        SpannableString msgStyle = new SpannableString(desc);
        // The phone number is placed in the message and then found again so that only its
        // characters turn blue, e.g. an 11-digit number found at index 6 colours characters 6 to
        // 16.
        int index = Utils.indexStr(desc, phone);
        if (index != -1) {
            msgStyle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_2B7FD0)), index, index + phone.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        descTv.setText(msgStyle);


        // The first countdown starts as soon as the views are bound.
        setCodeView();
    }

    /**
     * EventBus delivers this on the main thread, so it can touch the button and keyboard; it
     * restarts the countdown and refocuses the input each time a SecondVerify event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void secondVerify(SecondVerify event) {
        setCodeView();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_tv:
                    // Quick repeat taps are dropped here and in the get-code branch.
                    if (ClickUtils.isFastDoubleClick()) return;
                    submit();
                    break;
                case R.id.close_iv:
                    dismiss();
                    break;
                case R.id.get_code_bt:
                    if (ClickUtils.isFastDoubleClick()) return;
                    if (mICloseListener != null) {
                        // The host requests the code; the dialog itself sends nothing.
                        mICloseListener.getCode();
                    }
                    break;
            }
        }
    };

    private void setCodeView() {
        // Returns quietly if called before initView has bound the views, or after the fragment has
        // lost its activity, because an event can arrive at either time.
        if (getActivity() == null || get_code_bt == null || verify_code_et == null) return;
        // The button is passed in a WeakReference, so the running timer does not keep the button
        // alive after its view is gone.
        Utils.startButtonTimerChangeColor(new WeakReference<>(get_code_bt), getString(R.string.verfycode_retry), 60, 1);
        verify_code_et.setFocusable(true);
        verify_code_et.setFocusableInTouchMode(true);
        verify_code_et.requestFocus();
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(verify_code_et, 0);
    }

    private void submit() {
        String code = verify_code_et.getText().toString().trim();
        // Codes shorter than four characters after trimming are rejected, e.g. " 123 " trims to
        // "123" and shows the prompt toast.
        if (TextUtils.isEmpty(code) || code.length() < 4) {
            MyToast.showToast("请输入验证码");
            return;
        }
        // Without a listener a valid code is not delivered and the dialog is not dismissed, so it
        // stays open.
        if (mICloseListener != null) {
            mICloseListener.confirm(code);
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering SecondVerify events to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    public void setICloseListener(ICloseListener ICloseListener) {
        mICloseListener = ICloseListener;
    }

    public interface ICloseListener {
        void confirm(String code);

        void getCode();
    }
}
