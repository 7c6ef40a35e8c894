/*
 * Shows a confirm/cancel dialog for switching a flash-sale module on or off, with the current
 * state read from the "AUTO_UP" argument in onCreate. initView, run from onViewCreated, picks the
 * prompt and button text from that state, and onClick passes a state to the listener set with
 * setOnConfirmListener. onStart sizes the window to the screen width, and neither the back key nor
 * an outside touch closes it.
 */
package com.cytavan.dongan.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

public class SkillSwitchDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Current switch state. The value 1 counts as on and any other value as off.
     */
    private int auto_up;

    /**
     * onConfirm receives the requested new state, and onCancel receives the unchanged current one.
     */
    static public interface OnConfirmListener {
        void onConfirm(int auto_up);

        void onCancel(int auto_up);
    }

    private OnConfirmListener onConfirmListener;
    private TextView mConfirm, mCancel;
    private TextView mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.default_dialog);

        // Without arguments, auto_up keeps its default 0, so the dialog offers to turn the module
        // on.
        if (getArguments() == null) {
            return;
        }
        auto_up = getArguments().getInt("AUTO_UP");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = DensityUtils.getScreenW(getActivity());
            lp.gravity = Gravity.CENTER;
            // The window is as wide as the screen, as given by DensityUtils, and its height
            // follows the content.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming the back key keeps it from cancelling the dialog, while every
                    // other key passes on to normal handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_dialog_skill_switch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mConfirm = getView().findViewById(R.id.confirm);
        mCancel = getView().findViewById(R.id.cancel);
        mTitle = getView().findViewById(R.id.title);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // The text is chosen once, here: 1 shows the turn-off prompt and button, and anything else
        // shows the turn-on ones.
        if (auto_up == 1) {
            mTitle.setText("关闭后,秒杀模块不会展示在店铺中");
            mConfirm.setText("确认关闭");
        } else {
            mTitle.setText("开启后，秒杀模块会展示在店铺中");
            mConfirm.setText("确认打开");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (onConfirmListener != null) {
                    onConfirmListener.onCancel(auto_up);
                }
                dismiss();
                break;
            case R.id.confirm:
                // Confirm reports the flipped state, so 1 gives 0 and 0 gives 1. Unlike cancel, it
                // does not dismiss, so the dialog stays shown.
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(auto_up == 1 ? 0 : 1);
                }
                break;
        }
    }


    /**
     * onClick reads the listener at click time. With none set, cancel still closes the dialog.
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
}
