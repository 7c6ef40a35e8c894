/*
 * Shows a store application reminder from the "MSG" argument, with two buttons. The confirm button
 * is shown only when the "STATUS" argument equals 1, and it calls confirm() on the listener. The
 * cancel button is always visible and calls cancel(). Each button dismisses the dialog afterwards.
 * Arguments are read in onCreate and applied in onViewCreated, and the window is centered at full
 * screen width in onStart.
 */
package com.cytavan.dongan.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
 * 实体店申请提醒：MSG 为提示，STATUS 为 1 时显示重新申请；重新申请回调 confirm，完善资料回调 cancel。
 */
public class SolidApplyRemindDialogFragment extends BaseDialogFragment {

    private String msg;
    private int status;
    /**
     * Kept only in this field, so after recreation it is null and both buttons just dismiss.
     */
    private ICloseListener mICloseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        msg = getArguments().getString("MSG");
        // A missing "STATUS" reads as 0, which hides the confirm button.
        status = getArguments().getInt("STATUS");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_solid_apply_remind_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("温馨提示");
        TextView msgTv = view.findViewById(R.id.msg_tv);
        msgTv.setText(TextUtils.isEmpty(msg) ? "" : msg);
        // Only the exact value 1 shows the button: status 1 gives VISIBLE, while 0, 2 or -1 give
        // GONE, which removes the button from the layout.
        view.findViewById(R.id.confirm_tv).setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the plain cancel buttons in the other dialogs, cancel here reports
                // through the listener before closing.
                if (mICloseListener != null) {
                    mICloseListener.cancel();
                }
                dismiss();
            }
        });
        // The handler is attached even when the button is GONE; it simply cannot be clicked then.
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICloseListener != null) {
                    mICloseListener.confirm();
                }
                dismiss();
            }
        });
    }

    public void setICloseListener(ICloseListener listener) {
        this.mICloseListener = listener;
    }

    public interface ICloseListener {
        void confirm();
        void cancel();
    }
}
