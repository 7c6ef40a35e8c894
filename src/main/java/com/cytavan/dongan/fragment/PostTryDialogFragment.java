/*
 * Tells the user their level is too low to sign up as a trial user. Level text from the arguments
 * is appended to a fixed message, and the only button dismisses the dialog.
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
 * 试客报名等级不足提示：LEVEL_NEED 所需等级，LEVEL_NEED_TXT 等级文字。
 */
public class PostTryDialogFragment extends BaseDialogFragment {

    private String levelNeed;
    /**
     * Read from "LEVEL_NEED_TXT"; this is the argument that is appended to the message.
     */
    private String levelNeedTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        // Both values must be stored as Strings, otherwise these casts throw ClassCastException.
        levelNeed = (String) getArguments().getSerializable("LEVEL_NEED");
        levelNeedTxt = (String) getArguments().getSerializable("LEVEL_NEED_TXT");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_try_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Full screen width with a wrap-content height, centred by the gravity set just above.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("等级不足");
        TextView msgTv = view.findViewById(R.id.msg_tv);
        // The text is appended with no separator. For example, "V3" gives the fixed prefix
        // followed immediately by V3.
        msgTv.setText("试客报名需要达到" + levelNeedTxt);
        view.findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
