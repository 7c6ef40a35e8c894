/*
 * Dialog that shows a posting-permission notice taken from a serialized PostPermissionModal passed
 * under the "POST_PERMISSION" argument. onCreate reads the model, onStart stretches the window to
 * screen width, and initView fills the texts once the view exists. The reason and cancel-time rows
 * are hidden when their values are empty. The know button dismisses the dialog.
 */
package com.cytavan.dongan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.PostPermissionModal;

public class PostPermissionDialogFragment extends DialogFragment {
    private PostPermissionModal postPermission;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set before the argument check, so it applies even when no arguments are
        // given.
        setStyle(STYLE_NORMAL, R.style.default_dialog);  //设置style
        if (getArguments() == null) {
            return;
        }
        // Stays null without arguments; initView then leaves the layout's default texts in place.
        postPermission = (PostPermissionModal) getArguments().getSerializable("POST_PERMISSION");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is centered and sized to the screen width from DensityUtils, with
        // wrap-content height.
        if (getDialog() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = DensityUtils.getScreenW(getActivity());
            wlp.gravity = Gravity.CENTER;
            window.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_perpermission_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only know_tv is wired to this listener, and it closes the dialog.
            if (v.getId() == R.id.know_tv) {
                dismiss();
            }
        }
    };

    private void initView() {
        TextView tipsTv = getView().findViewById(R.id.tips_tv);
        TextView labelReasonTv = getView().findViewById(R.id.label_reason_tv);
        TextView reasonTv = getView().findViewById(R.id.reason_tv);
        TextView labelTimeTv = getView().findViewById(R.id.label_time_tv);
        TextView cancelTimeTv = getView().findViewById(R.id.cancel_time_tv);
        TextView knowTv = getView().findViewById(R.id.know_tv);

        LinearLayout reasonLl = getView().findViewById(R.id.reason_ll);
        LinearLayout cancelTimeLl = getView().findViewById(R.id.cancel_time_ll);

        // The close button is wired before the null check, so the dialog can still be dismissed
        // when no model was passed.
        knowTv.setOnClickListener(mClickListener);
        if (postPermission == null) {
            return;
        }
        tipsTv.setText(postPermission.getTips());
        labelReasonTv.setText(postPermission.getLabel_reason());
        reasonTv.setText(postPermission.getReason());
        labelTimeTv.setText(postPermission.getLabel_time());
        cancelTimeTv.setText(postPermission.getCancel_time());
        // Each row is hidden when its value is null or empty, so a missing reason or cancel time
        // leaves no blank label behind.
        if (TextUtils.isEmpty(postPermission.getReason())) {
            reasonLl.setVisibility(View.GONE);
        } else {
            reasonLl.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(postPermission.getCancel_time())) {
            cancelTimeLl.setVisibility(View.GONE);
        } else {
            cancelTimeLl.setVisibility(View.VISIBLE);
        }
    }
}
