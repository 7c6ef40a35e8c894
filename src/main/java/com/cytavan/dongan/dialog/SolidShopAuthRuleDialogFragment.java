/*
 * Shows the store verification rules as a web page in a centered, full-width dialog with one
 * dismiss button. The page URL is built in onViewCreated by passing
 * AppConfig.get_solid_shop_rule() through UrlUtils.getH5Url. Loading starts as soon as the view
 * exists.
 */
package com.cytavan.dongan.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.UrlUtils;

/**
 * 实体店认证规则，内容为规则 H5 页。
 */
public class SolidShopAuthRuleDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_solid_shop_auth_rule_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The width is the full screen width from DensityUtils and the height wraps the
            // content. This call also applies the centered gravity set above.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("认证规则");
        WebView webView = view.findViewById(R.id.web_view);
        // No WebView settings or client are configured in this code before the page loads.
        webView.loadUrl(UrlUtils.getH5Url(AppConfig.get_solid_shop_rule()));
        // The button only dismisses; this dialog offers no listener.
        view.findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
