/*
 * Runs a modal dialog in which the user must tick two agreement boxes before the accept button
 * becomes enabled. Accepting posts Member.Agreement with State 1 and dismisses the dialog only if
 * the server reports success. Declining notifies the optional ICloseListener and dismisses. Two
 * links open AdDetailActivity with the service or privacy protocol URL. The back key and outside
 * taps are blocked, so only these buttons close the dialog. agreementValue1 and agreementValue2
 * mirror the selected state of the two check images and together decide whether bt1 is enabled.
 */
package com.cytavan.dongan.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.ClickUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @function 协议弹窗
 */
public class AgreementFragment extends DialogFragment {

    /**
     * Each flag is 0 for unchecked and 1 for checked. initView resets both to 0 every time the
     * view is built.
     */
    private int agreementValue1 = 0;
    private int agreementValue2 = 0;
    private ImageView mCheck_iv1;
    private ImageView mCheck_iv2;
    private Button mBt1;
    private Button mBt2;
    private String agreement_content;  //协议内容

    /**
     * The listener is called only on decline, never after a successful accept, and it may be left
     * null.
     */
    public ICloseListener mICloseListener;
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fl_check1:
                    // Each tap flips this box. For example, starting from 0 and 0, tapping box 1
                    // gives 1 and 0, so bt1 stays disabled; tapping box 2 then gives 1 and 1,
                    // which enables bt1.
                    if (agreementValue1 == 1) {
                        agreementValue1 = 0;
                        mCheck_iv1.setSelected(false);
                    } else {
                        agreementValue1 = 1;
                        mCheck_iv1.setSelected(true);
                    }

                    // The enabled state is recomputed after every toggle, so unticking either box
                    // disables bt1 again.
                    if (agreementValue1 == 1 && agreementValue2 == 1) {
                        mBt1.setClickable(true);
                        mBt1.setEnabled(true);
                    } else {
                        mBt1.setClickable(false);
                        mBt1.setEnabled(false);
                    }
                    break;
                case R.id.fl_check2:
                    if (agreementValue2 == 1) {
                        agreementValue2 = 0;
                        mCheck_iv2.setSelected(false);
                    } else {
                        agreementValue2 = 1;
                        mCheck_iv2.setSelected(true);
                    }

                    if (agreementValue1 == 1 && agreementValue2 == 1) {
                        mBt1.setClickable(true);
                        mBt1.setEnabled(true);
                    } else {
                        mBt1.setClickable(false);
                        mBt1.setEnabled(false);
                    }

                    break;
                case R.id.bt1:
                    // The check is repeated here even though bt1 is disabled while a box is
                    // unticked. If either flag is 0, the user only gets a toast.
                    if (agreementValue1 == 0 || agreementValue2 == 0) {
                        ToastUtils.showShortToast("请同意并勾选协议");
                    } else {
                        // A tap that ClickUtils.isFastDoubleClick flags is dropped before
                        // agreement() runs, which keeps a quick double tap from sending the
                        // request twice.
                        if (ClickUtils.isFastDoubleClick())
                            return;
                        agreement();
                    }

                    break;
                case R.id.bt2:
                    // The listener is notified before dismiss. The null check is needed because
                    // setting a listener is optional.
                    if (mICloseListener != null)
                        mICloseListener.close();
                    dismiss();
                    break;
                case R.id.tv1:
                    // Both links open the same activity and differ only in the URL extra taken
                    // from AppConfig.
                    Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                    intent.putExtra("URL", AppConfig.get_app_protocol());
                    startActivity(intent);
                    break;
                case R.id.tv2:
                    Intent privacyIntent = new Intent(getActivity(), AdDetailActivity.class);
                    privacyIntent.putExtra("URL", AppConfig.get_app_private_protocol());
                    startActivity(privacyIntent);

                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null)
            return;
        // The content stays null when the key is absent, and initView shows it as it is.
        agreement_content = getArguments().getString("AGREEMENT_CONTENT");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtils.getScreenW(getActivity());
            params.gravity = Gravity.CENTER;
            window.setLayout(DensityUtils.getScreenW(getActivity()), RadioGroup.LayoutParams.WRAP_CONTENT);
            // Together with the key listener below, this makes the buttons the only way to close
            // the dialog.
            dialog.setCancelable(false);//返回键不响应
            dialog.setCanceledOnTouchOutside(false);//点击空白区域不消失
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key is consumed by returning true, while every other key returns
                    // false and is handled normally.
                    if (keyCode == KeyEvent.KEYCODE_BACK) { //监听返回键
                        //返回 true 会消耗掉按键事件，不再传递
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agreement_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * The check images and buttons are stored in fields because the click listener reads them.
     * Listeners are attached only after those fields are set.
     */
    private void initView() {
        FrameLayout mFlcheck1 = getView().findViewById(R.id.fl_check1);
        FrameLayout mFlcheck2 = getView().findViewById(R.id.fl_check2);
        TextView tv1 = getView().findViewById(R.id.tv1);  //服务协议
        TextView tv2 = getView().findViewById(R.id.tv2);  //隐私协议
        TextView desc_tv = getView().findViewById(R.id.desc_tv);  //隐私协议描述
        TextView agreement_tv = getView().findViewById(R.id.agreement_tv);  //协议内容

        mCheck_iv1 = getView().findViewById(R.id.check_iv1);
        mCheck_iv2 = getView().findViewById(R.id.check_iv2);
        mBt1 = getView().findViewById(R.id.bt1);
        mBt2 = getView().findViewById(R.id.bt2);

        //协议描述
        tv1.setText(getString(R.string.service_agreement,getString(R.string.app_name)));
        // The app name is substituted into each formatted string resource.
        tv2.setText(getString(R.string.private_agreement,getString(R.string.app_name)));
        desc_tv.setText(getString(R.string.private_agreement_desc,getString(R.string.app_name)));

        tv1.setOnClickListener(mClickListener);
        tv2.setOnClickListener(mClickListener);
        mFlcheck1.setOnClickListener(mClickListener);
        mFlcheck2.setOnClickListener(mClickListener);
        mBt1.setOnClickListener(mClickListener);  //同意
        mBt2.setOnClickListener(mClickListener);  //不同意



        // This forces the unchecked, disabled starting state each time the view is created, which
        // keeps the flags and the check images in step.
        mCheck_iv1.setSelected(false);
        mCheck_iv2.setSelected(false);
        agreementValue1 = 0;
        agreementValue2 = 0;
        mBt1.setClickable(false);
        mBt1.setEnabled(false);
        //协议内容
        agreement_tv.setText(agreement_content);

    }

    /**
     * Sends the acceptance as State 1. On a success flag the dialog is dismissed; otherwise the
     * server message is shown as a toast and the dialog stays open so the user can tap accept
     * again.
     */
    private void agreement() {
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Member.Agreement"))
                .params("service", "Member.Agreement")
                .params("State", 1);


        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> recommendFzResponse, Call call, Response response) {
                if (recommendFzResponse.flag == FzConfig.SUCCESS) {

                    dismiss();
                } else {
                    ToastUtils.showShortToast(recommendFzResponse.msg);
                }


            }

            // This only delegates to JsonCallback, so after a network error the dialog simply
            // remains open.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Setting the listener is optional; it must be set before the user taps decline to take
     * effect.
     */
    public void setICloseListener(ICloseListener ICloseListener) {
        mICloseListener = ICloseListener;
    }

    /**
     * Tells the host that the user declined; the callback is invoked just before the dialog
     * dismisses itself.
     */
    public interface ICloseListener {

        public void close();

    }
}
