/*
 * Shows a full-width popup holding one advert image whose address comes from the ADV_CONTENT
 * argument. onCreate reads the argument, onStart sizes the window, and initView scales the image
 * view to a fixed 557:732 shape before loading the image. The cancel view dismisses the dialog.
 * Tapping the image only calls the optional ICloseListener and leaves the dialog open.
 */
package com.cytavan.dongan.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

/**
 * 社区弹窗
 */
public class CommunityPopFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            // With no arguments, adv_content stays null and that null is what initView hands to
            // the image loader.
            return;
        }
        adv_content = getArguments().getString("ADV_CONTENT");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DensityUtils.getScreenW(getActivity());
            lp.gravity = Gravity.CENTER;
            window.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_pop_dialog, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Written in onCreate and read in initView. The fragment lifecycle runs onCreate first.
     */
    private String adv_content;

    private void initView() {
        ImageView main_cancel = getView().findViewById(R.id.main_cancel);
        ImageView main_adv_content = getView().findViewById(R.id.main_adv_content);
        //设置广告图片宽高，按557:732比例
        DisplayTool displayTool = new DisplayTool();
        int w = displayTool.getwScreen();
        ViewGroup.LayoutParams layoutParams = main_adv_content.getLayoutParams();
        // The width is the screen width minus 80 dp. Multiplying before dividing keeps the ratio
        // exact in integer math: on a 1080 px screen at density 3, the width is 1080-240=840 and
        // the height is 840*732/557=1103.
        layoutParams.width = w - displayTool.dip2px(80);
        layoutParams.height = layoutParams.width * 732 / 557;
        main_adv_content.setLayoutParams(layoutParams);
        ImageUtils.loadImage(main_adv_content, adv_content);
        main_cancel.setOnClickListener(mClickListener);
        main_adv_content.setOnClickListener(mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_cancel:
                    dismiss();
                    break;
                // Tapping the image does not dismiss the dialog. Closing is left to the listener.
                case R.id.main_adv_content:
                    if (mICloseListener != null) {
                        mICloseListener.close();
                    }
                    break;
            }
        }
    };

    public ICloseListener mICloseListener;

    public void setICloseListener(ICloseListener ICloseListener) {
        mICloseListener = ICloseListener;
    }

    public interface ICloseListener {
        void close();
    }

}
