/*
 * Displays a centered single-button notice whose title, message and button text come from the
 * fragment arguments. onCreate copies TITLE_TEXT, MSG and KNOW_TEXT into fields, and onViewCreated
 * applies them with fallbacks. The button calls the optional ICloseInterface before dismissing.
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
 * 预约结果提示：TITLE_TEXT 标题，MSG 内容，KNOW_TEXT 按钮文字。
 */
public class AppointmentApplyFailDialogFragment extends BaseDialogFragment {

    private String title;
    private String msg;
    private String knowText;
    private ICloseInterface mICloseInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // Without arguments all three fields stay null. The dialog then shows the default title,
        // an empty message and the button text defined in the layout.
        if (getArguments() == null) {
            return;
        }
        title = getArguments().getString("TITLE_TEXT");
        msg = getArguments().getString("MSG");
        knowText = getArguments().getString("KNOW_TEXT");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointment_apply_fail_dialog, container, false);
    }

    /**
     * Runs after super.onStart, when the dialog exists. It centers the window, makes it as wide as
     * DensityUtils.getScreenW reports and lets the height wrap the content.
     */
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
        // A null or "" TITLE_TEXT gives the fixed default title; any other string is shown exactly
        // as given.
        titleTv.setText(TextUtils.isEmpty(title) ? "预约提示" : title);
        TextView msgTv = view.findViewById(R.id.msg_tv);
        msgTv.setText(TextUtils.isEmpty(msg) ? "" : msg);
        TextView knowTv = view.findViewById(R.id.know_tv);
        // Only a non-empty KNOW_TEXT replaces the label; otherwise the text from the layout stays.
        if (!TextUtils.isEmpty(knowText)) {
            knowTv.setText(knowText);
        }
        view.findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClose fires before dismiss. A missing listener just closes the dialog.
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
