/*
 * Shows a centred, screen-wide address notice, with text from the MSG argument, that closes only
 * through its two buttons. The cancel button calls the nested ICloseInterface's onCancel and the
 * confirm button calls onClose, each before dismissing; the mapping goes by button id, with
 * confirm_tv leading to onClose. Outside touches and the back key are blocked once the dialog
 * starts.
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
 * 收货地址提醒：MSG 为后台提示，修改地址回调 onClose，仍要提交回调 onCancel。
 */
public class CunTongRemindDialogFragment extends BaseDialogFragment {

    private String msg;
    private ICloseInterface mICloseInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog is built so the theme applies.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        // Without arguments msg stays null and the message shows as blank.
        msg = getArguments().getString("MSG");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cun_tong_remind_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Gravity written to the window's own attribute object takes effect when setLayout
            // applies the screen width and a wrapped height.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
            // 只能点按钮关闭
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes back for both down and up events, so back never cancels; other keys
                    // return false and pass through.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("地址提醒");
        TextView msgTv = view.findViewById(R.id.msg_tv);
        msgTv.setText(TextUtils.isEmpty(msg) ? "" : msg);
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICloseInterface != null) {
                    // cancel_tv maps to onCancel; with no listener set, the button only closes the
                    // dialog.
                    mICloseInterface.onCancel();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICloseInterface != null) {
                    // confirm_tv maps to onClose, and the callback runs before dismiss.
                    mICloseInterface.onClose();
                }
                dismiss();
            }
        });
    }

    public void setICloseInterface(ICloseInterface listener) {
        this.mICloseInterface = listener;
    }

    public interface ICloseInterface {
        void onClose();
        void onCancel();
    }
}
