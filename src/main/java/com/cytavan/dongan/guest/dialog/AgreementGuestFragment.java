/*
 * Shows the guest-mode user agreement in a centred, screen-wide dialog that only its buttons can
 * close. onViewCreated posts the Guest.Agreement request tagged with this fragment and renders the
 * returned HTML into the content view; onDestroy cancels requests carrying that tag, so a late
 * reply is dropped once the fragment is gone. Confirm only dismisses the dialog, while cancel
 * dismisses it and also finishes the hosting activity.
 */
package com.cytavan.dongan.guest.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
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
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import okhttp3.Call;
import okhttp3.Response;
import com.cytavan.dongan.R;
import com.cytavan.dongan.dialog.BaseDialogFragment;
import com.cytavan.dongan.guest.bean.Agreement;
import com.cytavan.dongan.guest.http.JsonCallbackGuest;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;

/**
 * 游客模式协议：内容来自 Guest.Agreement，同意后关闭，不同意退出游客首页。
 */
public class AgreementGuestFragment extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agreement_guest, container, false);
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
            // Returns true for back key events so they are consumed here; every other key returns
            // false and is handled as usual.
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
        titleTv.setText("用户协议");
        final TextView contentTv = view.findViewById(R.id.content_tv);
        // Tagged with this fragment so onDestroy can cancel it; the service name goes both into
        // the URL and into the "service" parameter.
        OkGo.<FzResponse<Agreement>>post(BaseUrlUtils.baseUrl("Guest.Agreement"))
                .tag(this)
                .params("service", "Guest.Agreement")
                .execute(new JsonCallbackGuest<FzResponse<Agreement>>() {
                    @Override
                    public void onSuccess(FzResponse<Agreement> response, Call call, Response response1) {
                        // Text is set only when the flag equals FzConfig.SUCCESS and both data and
                        // its agreement content are non-null; in any other case the view is left
                        // unchanged.
                        if (response.flag == FzConfig.SUCCESS && response.data != null && response.data.getAgreement_content() != null) {
                            // Html.fromHtml parses the content as HTML, so tags in the agreement
                            // become styling instead of literal text.
                            contentTv.setText(Html.fromHtml(response.data.getAgreement_content()));
                        }
                    }
                });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Declining leaves guest mode altogether by finishing the host activity, not just
                // the dialog.
                getActivity().finish();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops the agreement request if it is still running, so its callback
        // does not reach contentTv after the fragment is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

}
