/*
 * Asks the user to confirm putting an item on sale in their shop, choosing between two fixed
 * messages from the "type" argument. onCreate reads type, onViewCreated sets the title, picks the
 * message and wires cancel and confirm, and onStart sizes the window. Confirm calls confirm on the
 * listener, if one is registered through setICloseListener, and then dismisses. Cancel only
 * dismisses.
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
 * 直播间上架商品确认：type 为 1 时为购买前上架提示；确定回调 confirm。
 */
public class UploadGoodsLivePlayDialogFragment extends BaseDialogFragment {

    /**
     * Holds 0 when there are no arguments, and getInt also gives 0 for a missing key.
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
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upload_goods_live_play_dialog, container, false);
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
        titleTv.setText("上架商品");
        TextView msgTv = view.findViewById(R.id.msg_tv);
        // Only the value 1 selects the purchase-first text. Any other value, including the default
        // 0, shows the confirmation question.
        msgTv.setText(type == 1 ? "购买前需先将商品上架到您的店铺" : "确定将该商品上架到您的店铺？");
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
                    // Without a listener, confirm just closes the dialog.
                    mICloseListener.confirm();
                }
                dismiss();
            }
        });
    }

    public void setICloseListener(ICloseListener listener) {
        this.mICloseListener = listener;
    }

    public interface ICloseListener {
        void confirm();
    }
}
