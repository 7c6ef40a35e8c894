/*
 * Shows a web page from the captcha address inside a full-height dialog and hands the code that
 * page reports back to an ICodePassListener. initView sizes the web view to a square and registers
 * the verification callbacks. Either callback dismisses the dialog, and onDismiss then destroys
 * the web view.
 */
package com.cytavan.dongan.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.view.CustomWebView;

public class VerifyCodeH5DialogFragment extends DialogFragment {

    private ICodePassListener iCodePassListener;
    /**
     * Kept as a field so onDismiss can release it. It stays null if the dialog is dismissed before
     * the view is created.
     */
    private CustomWebView contentWb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL,R.style.default_dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp=window.getAttributes();
            lp.width= DensityUtils.getScreenW(getActivity());
            lp.gravity= Gravity.CENTER;
            window.setLayout(DensityUtils.getScreenW(getActivity()
            ),LinearLayout.LayoutParams.MATCH_PARENT);

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verify_code_h5_dialog,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        contentWb = getView().findViewById(R.id.content_wb);
        DisplayTool displayTool = new DisplayTool();
        int screenWidth = displayTool.getwScreen();
        ViewGroup.LayoutParams layoutParams = contentWb.getLayoutParams();
        // The height copies the width, giving a square. If getwScreen returns 1080 and dip2px(94)
        // returns 282, the view is 798 by 798.
        layoutParams.width = screenWidth - displayTool.dip2px(94);
        layoutParams.height = layoutParams.width;
        contentWb.setLayoutParams(layoutParams);
        contentWb.loadUrl(UrlUtils.getH5Url(AppConfig.get_captcha()));
        contentWb.setiVerifyListener(new CustomWebView.IVerifyListener() {
            @Override
            public void finishActivity() {
               dismiss();
            }

            @Override
            public void codePass(String code) {
                // The code reaches the listener before dismiss, so the host receives it while the
                // dialog is still attached. With no listener the code is dropped and the dialog
                // still closes.
                if (iCodePassListener!=null){
                    iCodePassListener.codePass(code);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if ( contentWb!=null){
             contentWb.onDestroy();
        }
    }

    public interface ICodePassListener {
        void codePass(String json);
    }

    public void setCodePassListener(ICodePassListener iCodePassListener) {
        this.iCodePassListener = iCodePassListener;
    }
}
