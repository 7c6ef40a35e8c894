/*
 * Shows a bottom sheet for choosing how to navigate to the address passed under the key
 * "ADDRESS_DETAIL". initView asks RouteUtils which map apps are installed. It shows the Gaode
 * (tv1) and Baidu (tv2) entries accordingly, and turns down_tv into either a title or a download
 * link. Each click hands the action to RouteUtils and then dismisses the dialog.
 */
package com.cytavan.dongan.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.RouteUtils;

/**
 * 功能：弹窗
 */
public class AppointmentNavSelectDialogFragment extends DialogFragment {

    /**
     * Null when no arguments were given; it is passed unchanged to both navigation calls.
     */
    private String address_detail;

    /**
     * 点击事件
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_tv:
                    dismiss();
                    break;
                case R.id.down_tv:
                    // Every action dismisses right after handing off to RouteUtils, so each choice
                    // is one-shot.
                    RouteUtils.getInStanceBlock(getActivity()).installMap();
                    dismiss();
                    break;
                case R.id.down_baidu_tv:
                    RouteUtils.getInStanceBlock(getActivity()).installBaiduMap();
                    dismiss();
                    break;
                case R.id.tv1:
                    RouteUtils.getInStanceBlock(getActivity()).goNaviByGaoDeMap(address_detail);
                    dismiss();
                    break;
                case R.id.tv2:
                    RouteUtils.getInStanceBlock(getActivity()).goNaviByBaiDuMap(address_detail);
                    dismiss();
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) return;
        address_detail = getArguments().getString("ADDRESS_DETAIL");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics((displayMetrics));
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) DensityUtils.getScreenW(getActivity());
            // The dialog is anchored to the bottom at full screen width and uses the
            // select_express_dialog animation style.
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.select_express_dialog;
            window.setLayout((int) DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointment_nav_select_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        TextView cancelTv = getView().findViewById(R.id.cancel_tv);
        TextView tv1 = getView().findViewById(R.id.tv1);
        TextView tv2 = getView().findViewById(R.id.tv2);
        TextView downTv = getView().findViewById(R.id.down_tv);
        TextView downBaiduTv = getView().findViewById(R.id.down_baidu_tv);

        // Each navigation entry is visible only when its app is reported as installed; a hidden
        // entry cannot be clicked.
        if (RouteUtils.getInStanceBlock(getActivity()).isInstallGaode()) {
            tv1.setVisibility(View.VISIBLE);
        } else {
            tv1.setVisibility(View.GONE);
        }

        if (RouteUtils.getInStanceBlock(getActivity()).isInstallBaidu()) {
            tv2.setVisibility(View.VISIBLE);
        } else {
            tv2.setVisibility(View.GONE);
        }

        // When isInstallMap is true, down_tv only shows a prompt and gets no listener, so tapping
        // it does nothing. Otherwise it and the Baidu download entry become clickable download
        // links.
        if (RouteUtils.getInStanceBlock(getActivity()).isInstallMap()) {
            downTv.setText("请选择导航方式");
            downBaiduTv.setVisibility(View.GONE);
        } else {
            downBaiduTv.setVisibility(View.VISIBLE);
            downTv.setText("去下载高德地图");
            downTv.setOnClickListener(mClickListener);
            downBaiduTv.setOnClickListener(mClickListener);
        }

        // Listeners are attached to tv1 and tv2 even when they are GONE, which is harmless because
        // gone views receive no clicks.
        cancelTv.setOnClickListener(mClickListener);
        tv1.setOnClickListener(mClickListener);
        tv2.setOnClickListener(mClickListener);


    }
}
