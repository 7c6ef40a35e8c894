/*
 * A dialog that asks for the visitor's WeChat name before an appointment visitor is deleted.
 * onCreate reads the visitor from the serializable AppointmentVisitor argument. initView shows its
 * shop name with serial code and its WeChat code, and pre-fills the editable name. Confirming with
 * a listener set rejects an empty name with a toast and keeps the dialog open; otherwise it passes
 * the name to onClose and dismisses. The close view only dismisses.
 */
package com.cytavan.dongan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.feeljoy.utils.ToastUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AppointmentVisitor;

/**
 * 删除预约访客时填写微信名
 */
public class DeleteAppointmentVisitorEditDialogFragment extends DialogFragment {
    /**
     * Stays null when no arguments are given, yet initView dereferences it, so callers must supply
     * the AppointmentVisitor argument.
     */
    private AppointmentVisitor visitor;
    private EditText wx_name_et;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        visitor= (AppointmentVisitor) getArguments().getSerializable("AppointmentVisitor");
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
        View view = inflater.inflate(R.layout.fragment_delete_appointment_visitor_edit_dialog, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        TextView know_tv = getView().findViewById(R.id.know_tv);
        ImageView close_tv = getView().findViewById(R.id.close_tv);
        TextView shop_name_tv = getView().findViewById(R.id.shop_name_tv);
        TextView wx_code_tv = getView().findViewById(R.id.wx_code_tv);
        wx_name_et = getView().findViewById(R.id.wx_name_et);
        // For example, a shop "A" with serial code "12" shows as "A(12)".
        shop_name_tv.setText(visitor.getShop_name() + "(" + visitor.getSerial_code() + ")");
        wx_code_tv.setText("微信号：" + visitor.getWx_code());
        wx_name_et.setText(visitor.getWx_name());
        // Places the cursor after the pre-filled name so typing appends to it.
        wx_name_et.setSelection(wx_name_et.length());
        know_tv.setOnClickListener(mClickListener);
        close_tv.setOnClickListener(mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_tv:
                    dismiss();
                    break;
                case R.id.know_tv:
                    // Without a listener, the name is not checked and the dialog simply dismisses.
                    if (mICloseInterface != null) {
                        String wx_name = wx_name_et.getText().toString();
                        if (TextUtils.isEmpty(wx_name)) {
                            ToastUtils.showShortToast("请填写微信名");
                            // Returning here skips dismiss, so the user can correct the empty
                            // name.
                            return;
                        }
                        mICloseInterface.onClose(wx_name
                        );
                    }
                    // Runs after onClose, so the listener gets the name while the dialog is still
                    // being closed.
                    dismiss();
                    break;
            }
        }
    };

    public ICloseInterface mICloseInterface;

    public void setICloseInterface(ICloseInterface ICloseInterface) {
        mICloseInterface = ICloseInterface;
    }

    public interface ICloseInterface {
        void onClose(String wx_name);
    }
}
