/*
 * Explains why a permission is needed and offers to go on, with the wording chosen from the "TYPE"
 * argument. onCreate reads the type, onViewCreated sets the title and message from it and wires
 * the two buttons, and onStart sizes the window. Confirm calls close on the listener, if one is
 * set, and then dismisses. Cancel dismisses without a callback, and what close does is left to the
 * caller.
 */
package com.cytavan.dongan.dialog;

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

/**
 * 权限被拒绝后的说明：TYPE 0/1 存储（保存图片），2 相机（扫码），3 相机（刷脸），4 存储（下载）；去设置回调 close。
 */
public class WriteSDTipFragment extends BaseDialogFragment {

    /**
     * 0 when there are no arguments or no "TYPE" key, which selects the image-saving storage
     * wording.
     */
    private int type;
    private ICloseListener mICloseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        type = getArguments().getInt("TYPE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_write_s_d_tip, container, false);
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
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView msgTv = view.findViewById(R.id.msg_tv);
        // Types 2 and 3 select the camera wording. Every other value, including 0, 1, 4 and
        // unknown numbers, falls through to the storage wording.
        if (type == 2 || type == 3) {
            titleTv.setText("需要相机权限");
            msgTv.setText(type == 2 ? "扫描二维码需要使用相机，请在设置中开启相机权限" : "人脸识别需要使用相机，请在设置中开启相机权限");
        } else {
            titleTv.setText("需要存储权限");
            // Within storage, only 4 selects the download text. Any other value gets the
            // save-image text.
            msgTv.setText(type == 4 ? "下载文件需要存储权限，请在设置中开启存储权限" : "保存图片需要存储权限，请在设置中开启存储权限");
        }
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICloseListener != null) {
                    // close is called only from confirm. Cancel, back and outside touch never
                    // reach it.
                    mICloseListener.close();
                }
                dismiss();
            }
        });
    }

    public void setICloseListener(ICloseListener listener) {
        this.mICloseListener = listener;
    }

    public interface ICloseListener {
        void close();
    }
}
