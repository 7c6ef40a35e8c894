/*
 * Reports the result of a phone number change and asks for confirmation. The message comes from
 * the "MSG" argument, and "STATUS" is read into status. The cancel button only dismisses. The
 * confirm button only calls confirm() on the listener and leaves closing to the caller. Back and
 * outside touches are blocked, so the dialog stays until a button or the host closes it.
 */
package com.cytavan.dongan.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;

/**
 * 手机号变更结果提示：MSG 为提示，STATUS 为 1 时确定后重新登录；确定回调 confirm（由调用方关闭）。
 */
public class PhoneChangeDialogFragment extends BaseDialogFragment {

    private int status;
    private String msg;
    private ICloseListener mICloseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        // getInt yields 0 when "STATUS" is absent.
        status = getArguments().getInt("STATUS");
        msg = getArguments().getString("MSG");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone_change_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
            // 只能点按钮关闭
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // Returning true for the back key consumes it, so back cannot close the dialog; other
            // keys return false.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("手机号变更");
        TextView msgTv = view.findViewById(R.id.msg_tv);
        // TextUtils.isEmpty also covers a null msg, so a missing argument shows an empty message.
        msgTv.setText(TextUtils.isEmpty(msg) ? "" : msg);
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without notifying any listener.
                dismiss();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss follows this call, so with no listener set the confirm button does
                // nothing. The listener is held only in this field, so it is also lost when the
                // fragment is recreated.
                if (mICloseListener != null) {
                    mICloseListener.confirm();
                }
            }
        });
    }

    public void setICloseListener(ICloseListener listener) {
        this.mICloseListener = listener;
    }

    public interface ICloseListener {
        void confirm();
    }
}
