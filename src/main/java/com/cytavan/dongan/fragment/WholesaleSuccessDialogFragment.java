/*
 * Announces that a wholesaler application was approved, with a fixed title and message and one
 * button. onCreate sets the style, onStart centers the window and sets its width, and
 * onViewCreated binds the button. The button calls onClose on the listener set through
 * setICloseInterface, when one is present, and then always dismisses.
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
 * 批发商申请成功通知，点查看回调 onClose。
 */
public class WholesaleSuccessDialogFragment extends BaseDialogFragment {

    /**
     * Held only in memory, so a fragment the system recreates has no listener until it is set
     * again.
     */
    private ICloseInterface mICloseInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wholesale_success_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The gravity written to the live attributes above is applied when setLayout pushes
            // them.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("恭喜您成为批发商");
        TextView msgTv = view.findViewById(R.id.msg_tv);
        msgTv.setText("您的批发商申请已通过");
        // onClose is tied to this button only and does not fire when the dialog closes another
        // way.
        view.findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICloseInterface != null) {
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
    }
}
