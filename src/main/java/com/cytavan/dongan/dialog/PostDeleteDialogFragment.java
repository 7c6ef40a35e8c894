/*
 * Asks the user to confirm deleting a post, with a fixed title and message. Cancel just dismisses.
 * Confirm calls confirm() on the listener set through setICloseListener and then dismisses, so the
 * caller carries out the deletion in that callback. onStart centers the dialog at full screen
 * width.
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
 * 删除帖子确认，确定回调 confirm。
 */
public class PostDeleteDialogFragment extends BaseDialogFragment {

    private ICloseListener mICloseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_delete_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The width is the full screen width from DensityUtils and the height wraps the
            // content. The gravity set above is applied along with this call.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("确定删除该帖子？");
        TextView msgTv = view.findViewById(R.id.msg_tv);
        msgTv.setText("删除后不可恢复");
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is held only in this field, so after recreation it is null and
                // confirming closes the dialog without any callback.
                if (mICloseListener != null) {
                    mICloseListener.confirm();
                }
                // Dismiss comes after the callback, so the caller runs while the fragment is still
                // attached.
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
