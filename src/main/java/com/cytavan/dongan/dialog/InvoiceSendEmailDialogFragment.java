/*
 * Confirms an unlink request for a bank account and closes once the server accepts it. onAttach
 * keeps the host as a YzActivity for its loading indicator, and onCreate reads Acctno from the
 * arguments. A confirm tap calls submit, which posts Acctno and random_key as RandomKey to the
 * Lianlian.UnlinkBankCard API. Every successful reply is toasted, but only a SUCCESS flag
 * broadcasts an LlUnbound event on EventBus and dismisses. A failed call just hides the loading
 * state and leaves the dialog open.
 */
package com.cytavan.dongan.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.LlResetPswActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.event.LlUnbound;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class InvoiceSendEmailDialogFragment extends DialogFragment {

    public ICloseListener mICloseListener;

    public void setICloseListener(ICloseListener mICloseListener) {
        this.mICloseListener = mICloseListener;
    }

    private String Acctno;
    private String random_key;
    private YzActivity activity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            // The cast requires the host activity to be a YzActivity. If no activity is available,
            // the field stays null and submit skips the loading indicator.
            this.activity = (YzActivity) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // Without arguments, Acctno stays null and submit sends that null value.
        if (getArguments() == null) {
            return;
        }
        Acctno = getArguments().getString("Acctno");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invoice_send_email_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = DensityUtils.getScreenW(getActivity());
            // The window spans the screen width from DensityUtils, wraps its height and is
            // centered, reapplied on every start.
            layoutParams.gravity = Gravity.CENTER;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void initView() {
        TextView confirmTv = getView().findViewById(R.id.confirm_tv);
        ImageView cancelTv = getView().findViewById(R.id.cancel_tv);
        EditText edCode = getView().findViewById(R.id.email_et);


        // Confirm sends the unlink request. Cancel dismisses without any request.
        confirmTv.setOnClickListener(mClickListener);
        cancelTv.setOnClickListener(mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_tv:
                    dismiss();
                    break;
                case R.id.confirm_tv:
                    // A confirm tap that ClickUtils judges too soon after the previous one is
                    // ignored, so a rapid double tap does not send the unlink request twice.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    submit();
                    break;
                case R.id.reset_tv:
                    startActivity(new Intent(getActivity(), LlResetPswActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    private void submit() {

        // Loading is shown before the request and hidden in both onSuc and onFail. Each path must
        // keep its showLoading(false) call, or the indicator stays up.
        if (activity != null) {
            activity.showLoading(true);
        }
        final HttpParams params = new HttpParams();
        params.put("Acctno", Acctno);
        params.put("RandomKey", random_key);
        OkGoUtils.requestApi(this, "Lianlian.UnlinkBankCard", params, new RequestCallback<FzResponse<Object>>() {
            @Override
            public void onSuc(FzResponse<Object> bean, Call call, okhttp3.Response response) {
                super.onSuc(bean, call, response);
                if (activity != null) {
                    activity.showLoading(false);
                }

                // The toast shows for any successful reply, including one whose flag is not
                // SUCCESS, so the server's text is the only feedback on a rejected unlink.
                MyToast.showToast(bean.msg);
                if (bean.flag == FzConfig.SUCCESS) {
                    // Subscribers to LlUnbound on the default EventBus learn of the unlink first,
                    // and then the dialog closes.
                    EventBus.getDefault().post(new LlUnbound());
                    dismiss();
                }

            }

            @Override
            public void onFail(Call call, okhttp3.Response response, Exception e) {
                super.onFail(call, response, e);
                if (activity != null) {
                    activity.showLoading(false);
                }
            }
        });
    }

    public interface ICloseListener {
        void confirm();
    }
}
