/*
 * Shows a centered prompt with a description from the "DESC" argument and two buttons; back key,
 * outside tap and cancel cannot close it. The primary button's label and destination both depend
 * on the stored "IS_AUTH" int preference: 1 opens the auth info screen, and any other value starts
 * the auth flow. That button leaves the dialog open. The cancel button notifies ICloseListener, if
 * one is set, and dismisses.
 */
package com.cytavan.dongan.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AuthInfoActivity;
import com.cytavan.dongan.utils.ActivityUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;

public class AuthDialogFragment extends DialogFragment {

    private TextView knowTv;
    private String desc;
    private TextView desc_tv;
    public ICloseListener mICloseListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) return;
        desc = getArguments().getString("DESC");
    }

    //重写onStart()
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DensityUtils.getScreenW(getActivity());
            lp.gravity = Gravity.CENTER;
            window.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);

            // Together with the key listener below, which consumes back presses, these leave the
            // cancel button as the user's way to close the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key; other keys return false and keep their
                    // default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_auth_dialog, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        knowTv = getView().findViewById(R.id.know_tv);
        TextView cancel_tv = getView().findViewById(R.id.cancel_tv);
        desc_tv = getView().findViewById(R.id.desc_tv);
        // Applies the argument text now that desc_tv exists.
        setText(desc);
        knowTv.setOnClickListener(mClickListener);
        cancel_tv.setOnClickListener(mClickListener);
    }

    /**
     * Does nothing before the view is created, because desc_tv is still null then. Afterwards it
     * also refreshes the button label from the current IS_AUTH value: the view-details label when
     * the value is 1, the authenticate-now label otherwise.
     */
    public void setText(String desc){
        if(desc_tv != null){
            desc_tv.setText(desc);
            if(SharedPreferencesUtil.getIntPreference(getActivity(),"IS_AUTH") == 1){
                knowTv.setText("查看详情");
            }else {
                knowTv.setText("立即认证");
            }
        }
    }

    public interface ICloseListener {
        void cancel();
    }

    public void setICloseListener(ICloseListener ICloseListener) {
        this.mICloseListener = ICloseListener;
    }

    private OnClickListener mClickListener = new OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.know_tv:
                    // Re-reads the preference on each tap, so the destination follows the current
                    // value even if it changed after the label was set.
                    if(SharedPreferencesUtil.getIntPreference(getActivity(),"IS_AUTH") == 1){
                        Intent intent = new Intent(getActivity(), AuthInfoActivity.class);
                        startActivity(intent);
                    }else {
                        // Neither branch dismisses, so the dialog is still showing when the user
                        // comes back from the started screen.
                        ActivityUtils.startAuthAct(getActivity());
                    }
                    break;
                case R.id.cancel_tv:
                    if (mICloseListener != null) {
                        mICloseListener.cancel();
                    }
                    dismiss();
                    break;
            }
        }
    };

}
