/*
 * Shows a full-width, centered notice dialog built from an UploadVideoNotice passed in the
 * arguments. onCreate reads that notice, onStart sizes the window, and onViewCreated fills the
 * title, description and two buttons, hiding each button whose label is empty. The ok button (bt2)
 * may start a countdown through GuestUtils, and clicking it runs the optional close callback
 * before dismissing; the cancel button (bt1) only dismisses.
 */
package com.cytavan.dongan.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.UploadVideoNotice;
import com.cytavan.dongan.guest.utils.GuestUtils;
import com.cytavan.dongan.utils.Utils;

import java.lang.ref.WeakReference;

public class VideoTipDialogFragment extends DialogFragment {
    private UploadVideoNotice uploadVideoNotice;
    public void setICloseInterface(ICloseInterface ICloseInterface) {
        mICloseInterface = ICloseInterface;
    }
    /**
     * Optional callback; only the bt2 click calls it, and a null value just skips the call.
     */
    public ICloseInterface mICloseInterface;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        // The key must match the one the caller used; with no arguments the notice stays null, so
        // initView leaves the layout's default texts.
        uploadVideoNotice = (UploadVideoNotice) getArguments().getSerializable("UploadVideoNotice");

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            //代码控制宽高
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = DensityUtils.getScreenW(getActivity());
            p.gravity = Gravity.CENTER;
            // Done in onStart because the dialog window exists by then; width is the full screen
            // width, height wraps the content.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_video_tip_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        TextView title_tv = getView().findViewById(R.id.title_tv);
        TextView desc_tv = getView().findViewById(R.id.desc_tv);
        // The names are swapped against the ids: bt_left is bt2 and takes the ok label, bt_right
        // is bt1 and takes the cancel label.
        Button bt_left = getView().findViewById(R.id.bt2);
        Button bt_right = getView().findViewById(R.id.bt1);
        if(uploadVideoNotice!=null){
            title_tv.setText(uploadVideoNotice.getTitle());
            desc_tv.setText(uploadVideoNotice.getInfo());

            if (TextUtils.isEmpty(uploadVideoNotice.getBtn_cancel())){
                bt_right.setVisibility(View.GONE);
            }else{
                bt_right.setVisibility(View.VISIBLE);
                bt_right.setText(uploadVideoNotice.getBtn_cancel());
            }

            if (TextUtils.isEmpty(uploadVideoNotice.getBtn_ok())){
                bt_left.setVisibility(View.GONE);
            }else{
                bt_left.setVisibility(View.VISIBLE);
                // A countdown of 0 shows the ok label at once; any other value, e.g. 5, goes to
                // the timer with the label, 5 and a step of 1.
                long btn_ok_countdown = Utils.string2Long(uploadVideoNotice.getBtn_ok_countdown());
                if (btn_ok_countdown==0){
                    bt_left.setText(uploadVideoNotice.getBtn_ok());
                }else{
                    // The weak reference lets the button be collected if the dialog is gone before
                    // the timer ends.
                    GuestUtils.startVideoTipTimer(new WeakReference<>(bt_left),uploadVideoNotice.getBtn_ok(),btn_ok_countdown,1);
                }
            }

        }
        // Listeners are attached even when the notice is null, so both buttons can still close the
        // dialog.
        bt_left.setOnClickListener(mClickListener);
        bt_right.setOnClickListener(mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt2:
                    if (mICloseInterface != null) {
                        mICloseInterface.onClose();
                    }
                    dismiss();
                    break;
                case R.id.bt1:
                    dismiss();
                    break;

            }

        }
    };


    /**
     * Implemented by the caller to react when the ok button closes the dialog.
     */
    public interface ICloseInterface {
        void onClose();
    }
}
