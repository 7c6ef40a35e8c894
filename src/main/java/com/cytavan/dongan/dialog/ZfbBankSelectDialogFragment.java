/*
 * A bottom-anchored sheet that offers two payout choices and a cancel button. Each choice calls
 * close on the listener with a fixed code, 0 from the zfb_tv view and 1 from the bank_tv view, and
 * then dismisses. Cancel dismisses without any callback. The dialog reads no arguments, and its
 * only state is the listener set through setICloseListener.
 */
package com.cytavan.dongan.dialog;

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

/**
 * 选择提现方式：支付宝回调 close(0)，银行卡回调 close(1)。
 */
public class ZfbBankSelectDialogFragment extends BaseDialogFragment {

    private ICloseListener mICloseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zfb_bank_select_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // Sets the enter and exit animation from a style resource for this sheet.
            lp.windowAnimations = R.style.select_express_dialog;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("选择提现方式");
        view.findViewById(R.id.zfb_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICloseListener != null) {
                    // Code 0 stands for the zfb_tv choice. The code is hard-wired here, not read
                    // from the view.
                    mICloseListener.close(0);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.bank_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICloseListener != null) {
                    // Code 1 stands for the bank_tv choice.
                    mICloseListener.close(1);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setICloseListener(ICloseListener listener) {
        this.mICloseListener = listener;
    }

    public interface ICloseListener {
        /**
         * Receives exactly 0 or 1, the only values passed by the two handlers.
         */
        void close(int app_type);
    }
}
