/*
 * Shows a full-screen explanation of why a permission is requested. TYPE 1 describes location
 * access, and any other value describes access to photos, media and files. A stored preference
 * string can replace each description, and the built-in wording is used when that string is empty
 * or absent.
 */
package com.cytavan.dongan.dialog;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.cytavan.dongan.utils.SharedPreferencesUtil;

public class LocationDescDialogFragment extends DialogFragment {
    /**
     * Read from the TYPE argument; it stays 0 without arguments, which selects the photos and
     * files text.
     */
    private int type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) return;
        type = getArguments().getInt("TYPE");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = DensityUtils.getScreenW(getActivity());
            params.gravity = Gravity.CENTER;
            // The window uses the screen width from DensityUtils and fills the parent's height;
            // unlike the other two dialogs here, it leaves back and outside touches able to cancel
            // it.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), ActionBar.LayoutParams.MATCH_PARENT);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location_desc_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        TextView title_tv = getView().findViewById(R.id.title_tv);
        TextView desc_tv = getView().findViewById(R.id.desc_tv);
        if (type == 1) {
            // The title puts the app name resource in front of a fixed request sentence.
            title_tv.setText(getString(R.string.app_name) + "需要获取您的位置权限");
            // A non-empty value stored under location_permission_desc overrides the default
            // sentence; TextUtils.isEmpty treats null and "" alike.
            String location_permission_desc = SharedPreferencesUtil.getStringPreference(getActivity(), "location_permission_desc");
            if (TextUtils.isEmpty(location_permission_desc)) {
                desc_tv.setText("该权限将用于校准您的地理位置，匹配常驻区域，便于为您优化快递方案。");
            } else {
                desc_tv.setText(location_permission_desc);
            }
        } else {
            title_tv.setText(getString(R.string.app_name) + "需要访问您设备上的照片、媒体内容和文件");
            // The storage text follows the same override rule, keyed by sd_permission_desc.
            String sd_permission_desc = SharedPreferencesUtil.getStringPreference(getActivity(), "sd_permission_desc");
            if (TextUtils.isEmpty(sd_permission_desc)) {
                desc_tv.setText("该权限用于您在申请售后时提供售后商品的图片或视频，以及您在app上保存商品素材");
            } else {
                desc_tv.setText(sd_permission_desc);
            }
        }
    }


}
