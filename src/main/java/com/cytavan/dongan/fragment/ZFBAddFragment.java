/*
 * Collects an Alipay account and real name and posts them to the Member.SetZfb service. onCreate
 * reads an optional NAME argument to pre-fill the name field. onViewCreated binds the fields and
 * buttons, and confirm runs submit, which checks the input and sends a request tagged with this
 * fragment. The dialog closes only when the server reports success, after calling the listener
 * from setOnConfirmListener; otherwise it stays open and shows the server message. onDestroy
 * cancels requests still tagged with this fragment.
 */
package com.cytavan.dongan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import okhttp3.Call;
import okhttp3.Response;
import com.cytavan.dongan.R;
import com.cytavan.dongan.dialog.BaseDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.view.MyToast;

/**
 * 设置支付宝提现账户：NAME 为已有的支付宝实名，提交到 Member.SetZfb，成功后回调 onConfirm。
 */
public class ZFBAddFragment extends BaseDialogFragment {

    /**
     * Pre-fill value from NAME; it is null when the arguments or the key are missing.
     */
    private String name;
    private OnConfirmListener mOnConfirmListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        name = getArguments().getString("NAME");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_z_f_b_add, container, false);
    }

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
        titleTv.setText("设置支付宝账户");
        zfbEt = view.findViewById(R.id.zfb_et);
        nameEt = view.findViewById(R.id.name_et);
        // Only a non-empty NAME overwrites the field; otherwise the layout's own text is kept.
        if (!TextUtils.isEmpty(name)) {
            nameEt.setText(name);
        }
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking and the network call happen in submit; this handler never dismisses on
                // its own.
                submit();
            }
        });
    }

    /**
     * Assigned in onViewCreated and read by submit, so submit must not run before the view exists.
     */
    private EditText zfbEt;
    private EditText nameEt;

    private void submit() {
        // Both inputs are trimmed first, so "  abc  " is sent as "abc" and whitespace-only input
        // counts as empty.
        String zfb = zfbEt.getText().toString().trim();
        String zfbName = nameEt.getText().toString().trim();
        // The account is checked before the name; the first empty one shows its toast and returns,
        // so no request is sent.
        if (TextUtils.isEmpty(zfb)) {
            MyToast.showLongToast("请输入支付宝账号");
            return;
        }
        if (TextUtils.isEmpty(zfbName)) {
            MyToast.showLongToast("请输入支付宝实名");
            return;
        }
        // The service name goes both to the URL helper and into the service parameter. tag(this)
        // links the request to this fragment for cancelTag in onDestroy.
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Member.SetZfb"))
                .tag(this)
                .params("service", "Member.SetZfb")
                .params("MemberZfb", zfb)
                .params("MemberZfbName", zfbName)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> response, Call call, Response response1) {
                        // Success is judged by the response flag against FzConfig.SUCCESS. Any
                        // other flag shows the server's msg and leaves the dialog open for another
                        // try.
                        if (response.flag == FzConfig.SUCCESS) {
                            if (mOnConfirmListener != null) {
                                mOnConfirmListener.onConfirm();
                            }
                            dismiss();
                        } else {
                            MyToast.showLongToast(response.msg);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this fragment, so a late response does not run dismiss or
        // the listener after the fragment is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.mOnConfirmListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
