/*
 * Announces a successful payment in a centred, full-width dialog that a back press or an outside
 * touch cannot close. onStart applies the size and these locks, because the Dialog exists by then.
 * The cancel button dismisses the dialog directly. Confirm only calls IClose.close and leaves
 * closing to the caller.
 */
package com.cytavan.dongan.fragment;

import android.content.DialogInterface;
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
import com.cytavan.dongan.dialog.BaseDialogFragment;

/**
 * 支付成功提示，完成回调 close（由调用方关闭）。
 */
public class PaySuccessDialogFragment extends BaseDialogFragment {

    /**
     * Null until setiClose is called. In that state confirm does nothing and the dialog stays
     * open, so cancel is the only way out.
     */
    private IClose mIClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_success_dialog, container, false);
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
                    // Returning true consumes the back key on both its down and up events, so it
                    // never reaches the dialog's own handling. Every other key returns false and
                    // is processed normally.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("支付成功");
        TextView msgTv = view.findViewById(R.id.msg_tv);
        msgTv.setText("订单已支付成功");
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without telling the listener.
                dismiss();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIClose != null) {
                    // No dismiss follows, so the dialog stays open unless the listener closes it.
                    mIClose.close();
                }
            }
        });
    }

    /**
     * Must be set before the confirm button is tapped for confirm to have any effect.
     */
    public void setiClose(IClose listener) {
        this.mIClose = listener;
    }

    public interface IClose {
        void close();
    }
}
