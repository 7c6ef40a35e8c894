/*
 * Bottom sheet that asks the user to confirm an invoice request before it is submitted. It echoes
 * the tai_tou_name, shui_hao and email values passed in the arguments, with a title chosen by
 * invoice type. onCreate reads the arguments, onViewCreated fills the views, and onStart docks the
 * window at the bottom with the select_express_dialog animation. Cancel dismisses the sheet.
 * Commit only forwards to the IDeleteListener given through setiDeleteListener, so the caller
 * decides what follows.
 */
package com.cytavan.dongan.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.utils.ClickUtils;

/**
 * 发票申请确认
 */
public class InvoiceApplyConfirmDialogFragment extends DialogFragment implements View.OnClickListener {

    private IDeleteListener iDeleteListener;
    private String id;
    private YzActivity activity;
    private int invoiceType; //发票类型 0-普通，其他-专票
    private int type; // 1-企业单位，其他-个人/非企业单位
    private String invoice_normal_name; //普通发票名称
    private String invoice_special_name; //专用发票名称
    private String tai_tou_name;
    private String shui_hao;
    private String email;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a YzActivity; any other host throws ClassCastException
        // here.
        activity = (YzActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // With no Bundle at all every field keeps its Java default, so type is 0 and the
        // personal/non-enterprise layout is shown. The getInt defaults below apply only when a
        // Bundle exists but lacks the key.
        if (getArguments() == null) {
            return;
        }
        invoiceType = getArguments().getInt("INVOICE_TYPE", 0);
        // The default of 1 means a Bundle without "TYPE" is treated as an enterprise unit.
        type = getArguments().getInt("TYPE", 1);
        invoice_normal_name = getArguments().getString("INVOICE_NORMAL_NAME");
        invoice_special_name = getArguments().getString("INVOICE_SPECIAL_NAME");
        tai_tou_name = getArguments().getString("TAI_TOU_NAME");
        shui_hao = getArguments().getString("SHUI_HAO");
        email = getArguments().getString("EMAIL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invoice_apply_confirm_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvent();
        initData();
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
            // Width and gravity are written into the window's attribute object, and setLayout then
            // applies the width again with a wrapped height.
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.select_express_dialog;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void initEvent() {

    }

    private void initView() {

        TextView titleTv = getView().findViewById(R.id.title_tv);
        ImageView cancelTv = getView().findViewById(R.id.cancel_tv);
        TextView commitTv = getView().findViewById(R.id.commit_tv);
        TextView taiTouTypeTv = getView().findViewById(R.id.tai_tou_type_tv);
        TextView taiTouNameTv = getView().findViewById(R.id.tai_tou_name_tv);
        LinearLayout shuiHaoLl = getView().findViewById(R.id.shui_hao_ll);
        LinearLayout emailLl = getView().findViewById(R.id.email_ll);

        TextView shuiHaoTv = getView().findViewById(R.id.shui_hao_tv);
        View shuiHaoLine = getView().findViewById(R.id.shui_hao_line);
        TextView emailTv = getView().findViewById(R.id.email_tv);
        View emailLine = getView().findViewById(R.id.email_line);
        TextView descTv = getView().findViewById(R.id.desc_tv);

        cancelTv.setOnClickListener(this);
        commitTv.setOnClickListener(this);

        // tai_tou_name and email are shown whatever the type or invoice type.
        taiTouNameTv.setText(tai_tou_name);
        emailTv.setText(email);

        // Only type 1 shows the shui_hao row and its divider. For other types the number is still
        // set, but the row is GONE and takes no space.
        if(type == 1){
            taiTouTypeTv.setText("企业单位");
            shuiHaoTv.setText(shui_hao);
            shuiHaoLl.setVisibility(View.VISIBLE);
            shuiHaoLine.setVisibility(View.VISIBLE);
        }else{
            taiTouTypeTv.setText("个人/非企业单位");
            shuiHaoTv.setText(shui_hao);
            shuiHaoLl.setVisibility(View.GONE);
            shuiHaoLine.setVisibility(View.GONE);
        }

        // Both branches use the same description and keep the email row visible; they differ only
        // in the title. Each falls back to a fixed name when its name argument is null or empty,
        // so invoiceType 3 with an empty INVOICE_SPECIAL_NAME gets the special-invoice fallback
        // title.
        if (invoiceType == 0) {//普通发票
            if (TextUtils.isEmpty(invoice_normal_name)) {
                titleTv.setText("开具增值税电子普通发票");
            } else {
                titleTv.setText("开具" + invoice_normal_name);
            }
            descTv.setText("请确认邮箱无误，电子发票将在系统开具后发送至您的邮箱，请注意查收");
            emailLl.setVisibility(View.VISIBLE);
            emailLine.setVisibility(View.VISIBLE);
        } else { //专票
            if (TextUtils.isEmpty(invoice_special_name)) {
                titleTv.setText("开具增值税电子专用发票");
            } else {
                titleTv.setText("开具" + invoice_special_name);
            }
            descTv.setText("请确认邮箱无误，电子发票将在系统开具后发送至您的邮箱，请注意查收");
            emailLl.setVisibility(View.VISIBLE);
            emailLine.setVisibility(View.VISIBLE);
        }

    }

    private void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
            case R.id.commit_tv:
                // isFastDoubleClick drops rapid repeat taps, so commit is not delivered twice for
                // one gesture.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Without a listener a commit tap does nothing, and with one the sheet stays open;
                // only cancel_tv dismisses it here.
                if (iDeleteListener != null) {
                    iDeleteListener.commit();
                }
                break;
        }
    }

    public void setiDeleteListener(IDeleteListener iDeleteListener) {
        this.iDeleteListener = iDeleteListener;
    }


    /**
     * Implemented by the caller; commit() runs on each accepted tap of commit_tv.
     */
    public interface IDeleteListener {
        void commit();
    }

}
