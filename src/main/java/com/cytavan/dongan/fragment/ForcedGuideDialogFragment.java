/*
 * Shows a full-width dialog with a zoomable guide image downloaded from the GUIDE_URL argument, a
 * close button, and a button that calls MarketUtil.goToMarket with the app's package name, shown
 * only when the isMarket argument is true. onCreate reads the arguments, onStart sizes the window,
 * and onViewCreated looks up the views, starts the image download and attaches one shared click
 * listener. Closing dismisses the dialog and then calls the listener set through
 * setICloseInterface.
 */
package com.cytavan.dongan.fragment;

import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.MarketUtil;
import com.cytavan.dongan.utils.Utils;

import java.io.File;

/**
 *强制引导页的弹窗
 */
public class ForcedGuideDialogFragment extends DialogFragment {
    public interface ICloseInterface{
        void onClose();
    }
    public ICloseInterface mICloseInterface;
    private SubsamplingScaleImageView scaleImageView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // Without arguments the URL stays null and the market button stays hidden, because
        // isMarket keeps its default of false.
        if (getArguments() == null) {
            return;
        }
        guide_url = getArguments().getString("GUIDE_URL");
        isMarket = getArguments().getBoolean("isMarket");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The window takes the full screen width from DensityUtils, fills the parent's height
            // and is centred.
            lp.width = DensityUtils.getScreenW(getActivity());
            lp.gravity = Gravity.CENTER;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forced_guide_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private String guide_url;
    private boolean isMarket;
    private void initView() {
        ImageView mCancelIv = getView().findViewById(R.id.main_cancel);
        TextView mMarketTv = getView().findViewById(R.id.market_tv);
        scaleImageView = getView().findViewById(R.id.img_iv);
        // Caps zoom at a scale factor of 5.
        scaleImageView.setMaxScale(5);

        // Glide downloads the image to a file because the subsampling view loads it from a file
        // path. The initial scale comes from Utils.getImageScale with 40dp converted to pixels,
        // and the view state starts with centre point (0,0) and orientation 0.
        Glide.with(getActivity()).load(guide_url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                float scale = Utils.getImageScale(getActivity(), resource.getAbsolutePath(), new DisplayTool().dip2px(40));
                scaleImageView.setImage(ImageSource.uri(resource.getAbsolutePath()), new ImageViewState(scale, new PointF(0, 0), 0));
            }
        });
        if(isMarket){
            mMarketTv.setVisibility(View.VISIBLE);
        } else {
            mMarketTv.setVisibility(View.GONE);
        }
        mCancelIv.setOnClickListener(mClickListener);
        mMarketTv.setOnClickListener(mClickListener);
    }

    /**
     * Must be set before the cancel button is pressed for the close callback to fire; with no
     * listener, cancelling only dismisses.
     */
    public void setICloseInterface(ICloseInterface mICloseInterface){
        this.mICloseInterface = mICloseInterface;
    }

    // 关闭弹窗与跳转应用市场的点击事件
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel dismisses the dialog and notifies the registered close listener.
                case R.id.main_cancel:
                    dismiss();
                    if (mICloseInterface != null) {
                        mICloseInterface.onClose();
                    }
                    break;
                case R.id.market_tv:
                    // Uses the hosting activity's package name, so the market page opened is the
                    // one for this app.
                    MarketUtil.goToMarket(getActivity(), getActivity().getPackageName());
                    break;
            }
        }
    };
}
