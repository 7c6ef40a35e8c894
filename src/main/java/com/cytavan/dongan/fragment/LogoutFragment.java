/*
 * Asks the user to confirm account deletion in a centred, full-width dialog. The "CAN_CANCEL"
 * argument is read in onCreate and only applied in onStart, once the Dialog exists. Both buttons
 * forward to the optional ICloseListener and never dismiss by themselves.
 */
package com.cytavan.dongan.fragment;

import android.os.Bundle;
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
import com.cytavan.dongan.dialog.BaseDialogFragment;

/**
 * 注销账号确认：CAN_CANCEL 为 1 时可点外部或返回键关闭；按钮回调由调用方关闭弹窗。
 */
public class LogoutFragment extends BaseDialogFragment {

    /**
     * Defaults to 0 when the arguments or the key are missing, which makes the dialog
     * non-cancelable.
     */
    private int canCancel;
    /**
     * Set through setICloseListener. While it is null, both buttons do nothing at all, not even
     * close the dialog.
     */
    private ICloseListener mICloseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        // getInt returns 0 when the key is absent.
        canCancel = getArguments().getInt("CAN_CANCEL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
            // CAN_CANCEL 为 1 时才能点外部或返回键关闭
            getDialog().setCancelable(canCancel == 1);
            // Any value other than 1, such as 0 or 2, locks both the back key and outside touches.
            getDialog().setCanceledOnTouchOutside(canCancel == 1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("确认注销账号？");
        TextView msgTv = view.findViewById(R.id.msg_tv);
        msgTv.setText("注销后账号信息将无法找回");
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICloseListener != null) {
                    // There is no dismiss here, so the dialog stays open unless the listener
                    // closes it.
                    mICloseListener.cancel();
                }
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICloseListener != null) {
                    // The account action and closing the dialog are both left to the listener.
                    mICloseListener.confirm();
                }
            }
        });
    }

    /**
     * The listener is held only in a field, so a fragment instance recreated by the system starts
     * with it null until this is called again.
     */
    public void setICloseListener(ICloseListener listener) {
        this.mICloseListener = listener;
    }

    /**
     * Callbacks for the two buttons; neither passes any data.
     */
    public interface ICloseListener {
        void confirm();
        void cancel();
    }
}
