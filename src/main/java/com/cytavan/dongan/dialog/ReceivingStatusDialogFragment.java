/*
 * Shows a bottom sheet with two receiving-status options and a cancel button. The caller puts an
 * int under "STATE" in the arguments, and onCreate reads it. initView, run from onViewCreated,
 * colours the matching option color_44ba and the other one black. Tapping an option passes 1 or 2
 * to the registered ICloseListener and then dismisses the dialog, while cancel only dismisses.
 * onStart stretches the window to screen width at the bottom and gives it the
 * select_express_dialog animation.
 */
package com.cytavan.dongan.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;

/**
 * 收货状态
 */
public class ReceivingStatusDialogFragment extends DialogFragment {
    /**
     * Selected option read from the "STATE" argument; it stays 0 when no arguments were given,
     * which leaves both options black.
     */
    private int state;

    public ICloseListener mICloseListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) return;
        state = getArguments().getInt("STATE");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) return;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = getDialog().getWindow();
        // Gravity and animation are written into the window's attribute object; setLayout then
        // sets the width to the screen width reported by DensityUtils and lets the height wrap the
        // content.
        WindowManager.LayoutParams attrs = dialogWindow.getAttributes();
        attrs.width = DensityUtils.getScreenW(getActivity());
        attrs.gravity = Gravity.BOTTOM;
        attrs.windowAnimations = R.style.select_express_dialog;
        dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receiving_status_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        TextView cancelTv = getView().findViewById(R.id.cancel_tv);
        TextView tv1 = getView().findViewById(R.id.tv1);
        TextView tv2 = getView().findViewById(R.id.tv2);

        // State 1 highlights tv1 and state 2 highlights tv2; any other value, including the
        // default 0, shows both options in black.
        if (state == 1) {
            tv1.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_44ba));
            tv2.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        } else if (state == 2) {
            tv1.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            tv2.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_44ba));
        } else {
            tv1.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            tv2.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        }
        cancelTv.setOnClickListener(mClickListener);
        tv1.setOnClickListener(mClickListener);
        tv2.setOnClickListener(mClickListener);
    }

    /**
     * One listener serves all three views and branches on the view id; an option's code is sent
     * before dismiss() is called, and with no listener set the tap still dismisses.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_tv:
                    dismiss();
                    break;
                case R.id.tv1:
                    if (mICloseListener != null) {
                        mICloseListener.close(1);
                    }
                    dismiss();
                    break;
                case R.id.tv2:
                    if (mICloseListener != null) {
                        mICloseListener.close(2);
                    }
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must be set before the user taps an option to receive the code; it is a plain field and is
     * not kept in the fragment's arguments.
     */
    public void setICloseListener(ICloseListener ICloseListener) {
        this.mICloseListener = ICloseListener;
    }

    public interface ICloseListener {

        /**
         * code is 1 for tv1 and 2 for tv2, the same values that highlight those options when
         * passed as STATE.
         */
        void close(int code);
    }
}
