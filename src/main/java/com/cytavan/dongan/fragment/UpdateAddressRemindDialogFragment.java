/*
 * Asks the user to confirm changing their resident region, with a message and a tip taken from the
 * TEXT1 and TEXT2 arguments in onCreate. onStart centers the window and sets its width, and
 * onViewCreated fills the texts and wires two buttons. Cancel only dismisses. Confirm calls
 * onRequest on the listener set through setICloseInterface, when one is set, and then dismisses.
 */
package com.cytavan.dongan.fragment;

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
import com.cytavan.dongan.dialog.BaseDialogFragment;

/**
 * 修改常驻地区提醒：TEXT1 为说明，TEXT2 为提示，去修改回调 onRequest。
 */
public class UpdateAddressRemindDialogFragment extends BaseDialogFragment {

    /**
     * Tip text from TEXT2; it stays null when there are no arguments.
     */
    private String text2;
    private String msg;
    private ICloseInterface mICloseInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // Without arguments both texts stay null, and onViewCreated shows an empty message for
        // msg.
        if (getArguments() == null) {
            return;
        }
        text2 = getArguments().getString("TEXT2");
        msg = getArguments().getString("TEXT1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_address_remind_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // getAttributes returns the window's live parameters, so this gravity is applied when
            // setLayout pushes the attributes on the next line.
            lp.gravity = Gravity.CENTER;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("修改常驻地区");
        TextView msgTv = view.findViewById(R.id.msg_tv);
        // isEmpty covers both null and "", and either one shows an empty message.
        msgTv.setText(TextUtils.isEmpty(msg) ? "" : msg);
        TextView tipTv = view.findViewById(R.id.tip_tv);
        // text2 is passed as read, without the emptiness check used for msg.
        tipTv.setText(text2);
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICloseInterface != null) {
                    // onRequest fires before dismiss, so the caller acts while this dialog is
                    // still attached; with no listener, confirm behaves like cancel.
                    mICloseInterface.onRequest();
                }
                dismiss();
            }
        });
    }

    public void setICloseInterface(ICloseInterface listener) {
        this.mICloseInterface = listener;
    }

    public interface ICloseInterface {
        void onRequest();
    }
}
