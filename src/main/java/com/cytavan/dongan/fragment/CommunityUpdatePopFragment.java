/*
 * Shows a centered level-up dialog built from a TrialAds object passed as the serializable
 * TRIAL_ADV argument. onCreate restores the object. onViewCreated copies its level name, integral
 * text and large level icon into the views. The only button dismisses the dialog.
 */
package com.cytavan.dongan.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.TrialAds;
import com.cytavan.dongan.dialog.BaseDialogFragment;
import com.cytavan.dongan.utils.ImageUtils;

/**
 * 社区等级升级弹窗：TRIAL_ADV 为等级信息。
 */
public class CommunityUpdatePopFragment extends BaseDialogFragment {

    /**
     * Null when there are no arguments or when TRIAL_ADV was not put into them.
     */
    private TrialAds trialAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        // The cast requires the caller to store a TrialAds under TRIAL_ADV, which ties that key to
        // this type.
        trialAds = (TrialAds) getArguments().getSerializable("TRIAL_ADV");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community_update_pop, container, false);
    }

    /**
     * The window is sized only after the dialog exists: width from DensityUtils.getScreenW, height
     * wrapped to content, gravity centered.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView msgTv = view.findViewById(R.id.msg_tv);
        ImageView levelIv = view.findViewById(R.id.level_iv);
        // With no TrialAds, the title, message and icon keep whatever the layout defines.
        if (trialAds != null) {
            titleTv.setText(trialAds.getLevel_name());
            msgTv.setText(trialAds.getIntegral_txt());
            // ImageUtils.loadImage receives the getLevel_ico_huge value for the icon, with
            // R.drawable.ic_loading_img passed as the drawable argument.
            ImageUtils.loadImage(levelIv, trialAds.getLevel_ico_huge(), R.drawable.ic_loading_img);
        }
        view.findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
