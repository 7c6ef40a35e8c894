/*
 * Explains why location access is needed and lets the user either go on to enable it or decline.
 * onCreate reads TEXT1 into msg and TEXT2 into text2, and onViewCreated shows them under a fixed
 * title. onStart makes the dialog closable only through its buttons. Each of the two buttons
 * reports to the optional ICloseInterface, through onCancel or onRequest, before dismissing.
 */
package com.cytavan.dongan.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.cytavan.dongan.dialog.BaseDialogFragment;

/**
 * 定位权限说明：TEXT1 说明，TEXT2 提示；去开启回调 onRequest，取消回调 onCancel。
 */
public class GpsDialogFragment extends BaseDialogFragment {

    /**
     * Holds the tip text from TEXT2; the main message comes from TEXT1 and is stored in msg.
     */
    private String text2;
    private String msg;
    /**
     * Optional. When it is null, both buttons still dismiss, but no caller learns which one was
     * tapped.
     */
    private ICloseInterface mICloseInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        text2 = getArguments().getString("TEXT2");
        msg = getArguments().getString("TEXT1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gps_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
            // 只能点按钮关闭
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // Returning true for KEYCODE_BACK consumes every back event, both down and up, so the
            // back key cannot close the dialog. Other keys return false and are handled normally.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("开启定位");
        TextView msgTv = view.findViewById(R.id.msg_tv);
        // A missing or empty TEXT1 gives an empty message, while TEXT2 is applied as is to the tip
        // view.
        msgTv.setText(TextUtils.isEmpty(msg) ? "" : msg);
        TextView tipTv = view.findViewById(R.id.tip_tv);
        tipTv.setText(text2);
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCancel is called before dismiss, so the listener runs while the fragment is
                // still added.
                if (mICloseInterface != null) {
                    mICloseInterface.onCancel();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onRequest also runs before dismiss, in the same order as the cancel path.
                if (mICloseInterface != null) {
                    mICloseInterface.onRequest();
                }
                dismiss();
            }
        });
    }

    public void setICloseInterface(ICloseInterface listener) {
        this.mICloseInterface = listener;
    }

    /**
     * Two outcomes, one per button. Neither is fired by back or by an outside tap, since onStart
     * disables both.
     */
    public interface ICloseInterface {
        void onRequest();
        void onCancel();
    }
}
