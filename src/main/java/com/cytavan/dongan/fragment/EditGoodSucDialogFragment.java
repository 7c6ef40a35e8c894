/*
 * Shows a centered success dialog with a fixed title and a message passed in the MSG argument.
 * onCreate reads MSG with getSerializable and casts it to String. onViewCreated sets it on the
 * message view unchanged, and the single button dismisses.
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
 * 商品编辑成功提示，MSG 为后台返回的文案。
 */
public class EditGoodSucDialogFragment extends BaseDialogFragment {

    private String msg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // With no arguments, msg stays null.
        if (getArguments() == null) {
            return;
        }
        // The cast requires the MSG value to be a String; an absent key yields null.
        msg = (String) getArguments().getSerializable("MSG");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_good_suc_dialog, container, false);
    }

    /**
     * Runs once the dialog exists. It centers the dialog, uses the DensityUtils.getScreenW width
     * and wraps the height.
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
        titleTv.setText("提交成功");
        TextView msgTv = view.findViewById(R.id.msg_tv);
        // msg is set as is, with no substitution for a null or empty value.
        msgTv.setText(msg);
        view.findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
