/*
 * Reports a successful application and shows the period text from an ExemptionApply passed under
 * "DATA". onCreate reads the argument, onViewCreated sets the title and message and wires the
 * single button, and onStart sizes the window and blocks back and outside-touch closing. The
 * button calls onClose on the listener, if one was registered through setICloseInterface, and then
 * dismisses.
 */
package com.cytavan.dongan.dialog;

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
import com.cytavan.dongan.bean.ExemptionApply;

/**
 * 暂停营业申请成功：DATA 为申请结果，知道了回调 onClose。
 */
public class StopWorkSucDialogFragment extends BaseDialogFragment {

    private ExemptionApply data;
    private ICloseInterface mICloseInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        // A missing key gives null. Any other Serializable type under "DATA" throws
        // ClassCastException at this cast.
        data = (ExemptionApply) getArguments().getSerializable("DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stop_work_suc_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The dialog is centered, spans the screen width, and wraps its content in height.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
            // 只能点按钮关闭
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming the back key, both down and up, stops it from closing the dialog.
                    // All other keys pass through.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("申请成功");
        TextView msgTv = view.findViewById(R.id.msg_tv);
        // When data is null, the message keeps whatever text the layout has.
        if (data != null) {
            msgTv.setText(data.getPeriod_text());
        }
        view.findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICloseInterface != null) {
                    // The listener is optional. With none set, the button just dismisses.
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
