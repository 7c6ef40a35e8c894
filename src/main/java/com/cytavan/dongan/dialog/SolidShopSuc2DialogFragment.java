/*
 * Shows a centered, screen-wide notice with a different layout, filled from a SolidModalData
 * argument and closable only through its button. onCreate stores the "SolidModalData" argument,
 * onViewCreated copies its tips and code into text views and wires the button, and onStart sets
 * the window size and disables back and outside-touch closing. The button calls onClose on the
 * listener, if one was set through setICloseInterface, and then dismisses.
 */
package com.cytavan.dongan.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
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
import com.cytavan.dongan.bean.SolidModalData;

/**
 * 实体店认证通过通知：SolidModalData 为弹窗内容，查看回调 onClose。
 */
public class SolidShopSuc2DialogFragment extends BaseDialogFragment {

    /**
     * Kept as Serializable rather than the bean type, so a mismatched argument type never throws
     * here; onViewCreated checks the type before it reads anything.
     */
    private java.io.Serializable modalData;
    private ICloseInterface mICloseInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // With no arguments, modalData stays null and nothing is copied into the views.
        if (getArguments() == null) {
            return;
        }
        modalData = (java.io.Serializable) getArguments().getSerializable("SolidModalData");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_solid_shop_suc2_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The window spans the screen width, and its height follows the content.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
            // 只能点按钮关闭
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming the back key on both down and up prevents the dialog from being
                    // dismissed by back. Any other key is not consumed.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("恭喜您");
        TextView topTv = view.findViewById(R.id.top_tv);
        TextView codeTv = view.findViewById(R.id.code_tv);
        TextView middleTv = view.findViewById(R.id.middle_tv);
        TextView bottomTv = view.findViewById(R.id.bottom_tv);
        // 首页传来的可能是 JSON 文本，只有 SolidModalData 才显示内容
        if (modalData instanceof SolidModalData) {
            SolidModalData data = (SolidModalData) modalData;
            topTv.setText(data.getTop_tips());
            codeTv.setText(data.getAuth_code());
            middleTv.setText(data.getMiddle_tips());
            bottomTv.setText(data.getBottom_tips());
        }
        view.findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, tapping the button only dismisses.
                if (mICloseInterface != null) {
                    mICloseInterface.onClose();
                }
                dismiss();
            }
        });
    }

    public void setICloseInterface(ICloseInterface listener) {
        this.mICloseInterface = listener;
    }

    public interface ICloseInterface {
        void onClose();
    }
}
