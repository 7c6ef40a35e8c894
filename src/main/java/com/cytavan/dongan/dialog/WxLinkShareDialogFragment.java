/*
 * Shows a bottom-anchored, screen-wide sheet with the "text" argument and with cancel and confirm
 * actions. Cancel just dismisses. Confirm calls Utils.openWx and then dismisses, either at once
 * when the is_live_pre argument is 1 or else only after exit has run its overlay-permission step.
 * On every path exit takes, it ends by calling its NextStepListener. It does so directly when no
 * runtime overlay permission is needed or it is already granted. Otherwise it waits until the user
 * answers the FloatWindowRemindDialogFragment prompt and, if they chose to go ahead, until
 * FloatActivity.request reports back.
 */
package com.cytavan.dongan.dialog;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.liveplay.floatwindow.FloatActivity;
import com.cytavan.dongan.activities.liveplay.floatwindow.NextStepListener;
import com.cytavan.dongan.activities.liveplay.floatwindow.PermissionListener;
import com.cytavan.dongan.utils.Utils;

public class WxLinkShareDialogFragment extends DialogFragment implements View.OnClickListener {
    private int is_live_pre;
    private String text;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // Missing arguments leave text null and is_live_pre 0, so confirm then goes through the
        // permission path.
        if (getArguments() == null) {
            return;
        }
        text = getArguments().getString("text");
        is_live_pre = getArguments().getInt("is_live_pre");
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
            // Bottom gravity anchors the sheet to the screen's lower edge, and the window
            // animation style is set on the same attributes before setLayout applies the full
            // width.
            p.gravity = Gravity.BOTTOM;
            p.windowAnimations = R.style.select_express_dialog;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_wx_link_share_dialog, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        TextView cancel = getView().findViewById(R.id.cancel);
        TextView confirm = getView().findViewById(R.id.confirm);
        TextView text_tv = getView().findViewById(R.id.text_tv);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        text_tv.setText(text);
    }

    private void initEvent() {

    }

    private void initData() {

    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss
                // can throw once the host has saved its state; every close path uses it.
                dismissAllowingStateLoss();
                break;
            case R.id.confirm:
                // With is_live_pre set to 1, the permission step is skipped. Any other value,
                // including the default 0, routes through exit, and this dialog stays open until
                // nextStep runs.
                if (is_live_pre ==1){
                    Utils.openWx(getActivity());
                    dismissAllowingStateLoss();
                }else{
                    exit(new NextStepListener() {
                        @Override
                        public void nextStep() {
                            Utils.openWx(getActivity());
                            dismissAllowingStateLoss();
                        }
                    });
                }

                break;
            default:
                break;
        }
    }
    private void exit(NextStepListener nextStepListener) {
        //版本大于6.0需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Example: on API 30 without overlay permission the reminder appears, and even tapping
            // its cancel calls nextStep, so openWx still runs and this dialog dismisses.
            boolean canDrawOverlays = Settings.canDrawOverlays(getActivity());
            if (!canDrawOverlays) {
                FloatWindowRemindDialogFragment floatWindowRemindDialogFragment = new FloatWindowRemindDialogFragment();
                floatWindowRemindDialogFragment.setICloseListener(new FloatWindowRemindDialogFragment.ICloseListener() {
                    @Override
                    public void confirm() {
                        //前往申请
                        FloatActivity.request(getActivity(), new PermissionListener() {
                            @Override
                            public void onSuccess() {
                                if (nextStepListener != null) {
                                    nextStepListener.nextStep();
                                }
                            }

                            @Override
                            public void onFail() {
                                if (nextStepListener != null) {
                                    nextStepListener.nextStep();
                                }
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                        if (nextStepListener != null) {
                            nextStepListener.nextStep();
                        }
                    }
                });
                // The reminder is shown through the host activity's support fragment manager,
                // under the tag FloatWindowRemindDialogFragment.
                floatWindowRemindDialogFragment.show(getActivity().getSupportFragmentManager(), "FloatWindowRemindDialogFragment");
            } else {
                if (nextStepListener != null) {
                    nextStepListener.nextStep();
                }
            }
        } else {
            // Below API 23 the overlay permission is granted at install time, so the next step
            // runs at once.
            if (nextStepListener != null) {
                nextStepListener.nextStep();
            }
        }
    }
    public void setiDeleteListener(IDeleteListener iDeleteListener) {
        this.iDeleteListener = iDeleteListener;
    }

    public interface IDeleteListener {
        void selected(int position);
    }
    private IDeleteListener iDeleteListener;
}
