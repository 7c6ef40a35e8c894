/*
 * Reminds the user to set a WeChat QR code in a dialog that only its two buttons can close.
 * onCreate reads the TYPE argument, onStart centers, sizes and locks the window, and onViewCreated
 * binds the buttons. Confirm opens WxQrcodeActivity unless TYPE is 1, then calls confirm on the
 * listener. Cancel calls cancel on the listener, and both buttons then dismiss. The listener from
 * setICloseListener is optional and lives only in a field.
 */
package com.cytavan.dongan.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.cytavan.dongan.activities.WxQrcodeActivity;
import com.cytavan.dongan.dialog.BaseDialogFragment;

/**
 * 未上传微信二维码提醒：去设置时 TYPE 不为 1 则打开微信二维码页，并回调 confirm；暂不设置回调 cancel。
 */
public class WxCodeSettingFragment extends BaseDialogFragment {

    /**
     * Primitive int, so a missing TYPE key and missing arguments both leave 0.
     */
    private int type;
    private ICloseListener mICloseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        // getInt returns 0 when TYPE is absent.
        type = getArguments().getInt("TYPE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wx_code_setting, container, false);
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
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes back-key events so that back cannot close the dialog, in line with
                    // setCancelable(false) above.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("设置微信二维码");
        TextView msgTv = view.findViewById(R.id.msg_tv);
        msgTv.setText("设置微信二维码后，顾客可以通过分享的商品联系到您");
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICloseListener != null) {
                    // cancel is reported before dismiss; each tap reports exactly one of cancel or
                    // confirm.
                    mICloseListener.cancel();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any TYPE other than 1 opens the QR page; for example, TYPE 0 or a missing TYPE
                // opens it, while TYPE 1 skips it so only the listener runs.
                if (type != 1) {
                    // startActivity runs before dismiss, while the fragment is still attached to
                    // its activity, which Fragment.startActivity requires.
                    startActivity(new Intent(getActivity(), WxQrcodeActivity.class));
                }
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
