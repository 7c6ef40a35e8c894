/*
 * Explains a permission request before it is made and reports the user's choice. The title and
 * text come from the "title" and "desc" arguments read in onCreate. The confirm button calls
 * close() and the cancel button calls cancel() on the listener set through setICloseListener, and
 * both then dismiss. Back and outside touches are blocked, so from the user's side the dialog
 * closes only through one of the two buttons.
 */
package com.cytavan.dongan.dialog;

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

/**
 * 权限申请说明：title 标题，desc 说明；同意回调 close，拒绝回调 cancel。
 */
public class PermissionTipFragment extends BaseDialogFragment {

    /**
     * Null when the "title" argument is missing, in which case onViewCreated shows the default
     * title instead.
     */
    private String title;
    private String msg;
    private ICloseListener mICloseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // Without arguments both texts stay null, and the view falls back to its defaults.
        if (getArguments() == null) {
            return;
        }
        title = getArguments().getString("title");
        msg = getArguments().getString("desc");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_permission_tip, container, false);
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
            // Back is consumed here on top of setCancelable(false), so a back press neither
            // cancels the dialog nor reaches its own key handling.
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
        titleTv.setText(TextUtils.isEmpty(title) ? "申请权限" : title);
        TextView msgTv = view.findViewById(R.id.msg_tv);
        msgTv.setText(TextUtils.isEmpty(msg) ? "" : msg);
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener lives only in this field and not in the arguments. After the
                // fragment is recreated it is null until it is set again, and the click then only
                // dismisses.
                if (mICloseListener != null) {
                    mICloseListener.cancel();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the fragment is still attached.
                if (mICloseListener != null) {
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
        void cancel();
    }
}
