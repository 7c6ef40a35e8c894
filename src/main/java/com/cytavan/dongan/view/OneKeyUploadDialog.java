/*
 * A dialog fragment that asks the user to confirm switching an automatic-upload setting on or off.
 * onCreate reads the current state and three display strings from the arguments. initView then
 * picks the title, the secondary tip and the confirm label from that state. onStart widens the
 * window to the screen width and stops the back key from closing it. Confirm reports the opposite
 * state to the listener and dismisses. Arguments must be set before the fragment is created, and
 * the listener before the user taps confirm.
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
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;

public class OneKeyUploadDialog extends DialogFragment implements View.OnClickListener {

    public interface OnConfirmListener {
        /**
         * Receives the requested new state, which is the inverse of auto_up: 0 when it was 1,
         * otherwise 1.
         */
        void onConfirm(int auto_up);
        void onCancel(int auto_up);
    }

    private OnConfirmListener onConfirmListener;
    private TextView mConfirm;
    private TextView mCancel;
    private TextView mTitle;
    private TextView mSecTitle;
    /**
     * Current state from "AUTO_UP". The value 1 is treated as on and any other value as off; a
     * missing key reads as 0 through Bundle.getInt.
     */
    private int auto_up;
    private String autoup_close_str;
    private String autoup_open_str;
    private String autoup_open_tip;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL,R.style.default_dialog);
        // With no arguments, auto_up stays 0 and the strings stay null. initView then takes the
        // "open" branch with null texts.
        if(getArguments() == null){
            return;
        }
        Bundle bundle = getArguments();
         auto_up= bundle.getInt("AUTO_UP");
         autoup_close_str= bundle.getString("AUTOUP_CLOSE_STR");
         autoup_open_str=bundle.getString("AUTOUP_OPEN_STR");
         autoup_open_tip=bundle.getString("AUTOUP_OPEN_TIP");

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The window width is set to the screen width from DensityUtils, and the height wraps
            // the content.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = DensityUtils.getScreenW(getActivity());
            params.gravity = Gravity.CENTER;
            getDialog().getWindow().setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Returning true consumes the back key, so the dialog can only be closed through
            // confirm or cancel. All other keys return false and are handled as usual.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                        return true;
                    else
                        return false;
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_dialog_one_key_upload, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView reads views through getView(), which is only available once onCreateView has
        // returned, so it runs here rather than in onCreate.
        initView();
    }

    private void initView() {
        mConfirm = getView().findViewById(R.id.confirm);
        mCancel = getView().findViewById(R.id.cancel);
        mTitle = getView().findViewById(R.id.title);
        mSecTitle=getView().findViewById(R.id.sec_title);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // For example, with auto_up 1 the title shows the close string, the tip is hidden and the
        // confirm label is the close one. With 0 the open string and the tip are shown.
        if(auto_up==1){
            mTitle.setText(autoup_close_str);
            mSecTitle.setVisibility(View.GONE);
            mConfirm.setText("确认关闭");
        }else{
            mTitle.setText(autoup_open_str);
            mSecTitle.setVisibility(View.VISIBLE);
            mSecTitle.setText(autoup_open_tip);
            mConfirm.setText("确认打开");
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if (onConfirmListener != null) {
                    // The inversion maps 1 to 0 and every other value to 1. If no listener is set,
                    // the dialog is still dismissed.
                    onConfirmListener.onConfirm(auto_up==1?0:1);
                }
                dismiss();
                break;
            // Cancel only dismisses; the listener is not notified.
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
}
