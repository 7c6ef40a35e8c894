/*
 * Shows a bottom-anchored, screen-wide sheet offering camera or gallery and routes the choice to
 * an ISaveListener. Choosing sets dismissByChoice, calls camera or gallery, then dismisses.
 * onDismiss reports dismiss only when no choice was made, such as after the cancel button or any
 * other way the dialog closes. On a fresh instance with a listener set, a close therefore produces
 * exactly one of camera, gallery or dismiss.
 */
package com.cytavan.dongan.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;

/**
 * 选择拍照或相册：拍照回调 camera，相册回调 gallery，取消或关闭时回调 dismiss。
 */
public class CameraGallerySelectDialogFragment extends BaseDialogFragment {

    private ISaveListener mISaveListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog is built so the theme applies.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera_gallery_select_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // The slide animation style and bottom gravity go into the window's own attribute
            // object and are applied when setLayout re-applies the attributes.
            lp.windowAnimations = R.style.select_express_dialog;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.camera_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the callback and dismiss because dismiss leads to
                // onDismiss, which reads this flag.
                dismissByChoice = true;
                if (mISaveListener != null) {
                    mISaveListener.camera();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.gallery_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissByChoice = true;
                if (mISaveListener != null) {
                    mISaveListener.gallery();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves dismissByChoice false, so onDismiss reports dismiss to the
                // listener.
                dismiss();
            }
        });
    }

    // 选了拍照或相册时不再回调 dismiss
    private boolean dismissByChoice;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs on every dismissal path, including the buttons, back and outside touch where
        // the dialog allows them.
        super.onDismiss(dialog);
        if (!dismissByChoice && mISaveListener != null) {
            mISaveListener.dismiss();
        }
    }

    /**
     * Sets the ISaveListener used by all three callbacks; with null, every button just closes the
     * dialog.
     */
    public void setiDeleteListener(ISaveListener listener) {
        this.mISaveListener = listener;
    }

    public interface ISaveListener {
        void camera();
        void gallery();
        void dismiss();
    }
}
