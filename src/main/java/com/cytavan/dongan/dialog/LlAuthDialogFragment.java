/*
 * Shows a centred phone-verification prompt that can be left only through its buttons, driven by
 * an operation code, a message and a home flag passed as arguments. The code and flag only affect
 * the cancel button's label. Confirm reports to the listener but leaves the dialog open for the
 * caller to close; cancel dismisses and then reports. The arguments are read in onCreate, shown in
 * onViewCreated, and the window is sized and locked in onStart whenever the fragment starts.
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
 * 连连账户手机验证提醒：TO_OPERATION 为操作类型，MSG 为提示，IS_HOME 是否首页弹出。确定回调 confirm（弹窗由调用方关闭），取消关闭弹窗并回调 cancel。
 */
public class LlAuthDialogFragment extends BaseDialogFragment {

    /**
     * Defaults to 0 when missing; compared only with 3, 4 and 5.
     */
    private int toOperation;
    private String msg;
    /**
     * Defaults to false, which keeps the layout's cancel label.
     */
    private boolean isHome;
    private ICloseListener mICloseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // With no arguments the dialog shows an empty message and the unchanged cancel label.
        if (getArguments() == null) {
            return;
        }
        toOperation = getArguments().getInt("TO_OPERATION");
        msg = getArguments().getString("MSG");
        isHome = getArguments().getBoolean("IS_HOME");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ll_auth_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped entirely when the fragment is not hosted in a dialog.
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Full width from DensityUtils.getScreenW, wrapped height, centre gravity applied
            // through setLayout.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
            // 只能点按钮关闭
            getDialog().setCancelable(false);
            // Outside touches are turned off apart from setCancelable.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // True for BACK, so both its down and up events are swallowed; false lets any
                    // other key through.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("手机号验证");
        TextView msgTv = view.findViewById(R.id.msg_tv);
        // Missing or empty msg shows as a blank line.
        msgTv.setText(TextUtils.isEmpty(msg) ? "" : msg);
        // Example: isHome true with toOperation 3 relabels the button; toOperation 6, or isHome
        // false, leaves it as laid out.
        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        // 首页弹出时不处理就退出登录
        if (isHome && (toOperation == 3 || toOperation == 4 || toOperation == 5)) {
            cancelTv.setText("退出登录");
        }
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is requested first, then the listener's cancel runs.
                dismiss();
                if (mICloseListener != null) {
                    mICloseListener.cancel();
                }
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; the caller must do it, and without a listener
                // the tap has no effect at all.
                if (mICloseListener != null) {
                    mICloseListener.confirm();
                }
            }
        });
    }

    /**
     * Replaces any listener set before.
     */
    public void setICloseListener(ICloseListener listener) {
        this.mICloseListener = listener;
    }

    /**
     * confirm runs with the dialog still open and must close it; cancel runs after dismissal has
     * been requested.
     */
    public interface ICloseListener {
        void confirm();
        void cancel();
    }
}
