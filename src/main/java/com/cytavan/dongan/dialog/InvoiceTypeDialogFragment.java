/*
 * Shows a full-width bottom dialog with up to two invoice type rows and reports the row the user
 * taps. onCreate reads the four arguments. initView uses them to colour the current choice, pick
 * the row labels and decide whether the second row is shown at all. Tapping the first row reports
 * 0 and tapping the second reports 2; either tap dismisses the dialog, as does the close icon.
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;

public class InvoiceTypeDialogFragment extends DialogFragment implements View.OnClickListener {
    private IDeleteListener iDeleteListener;

    /**
     * 0 highlights the first row and any other value highlights the second, so passing back the 2
     * reported for the second row highlights that row again.
     */
    private int invoice_type;
    /**
     * Custom row labels; a null or empty value makes initView use the built-in default text for
     * that row.
     */
    private String invoice_normal_name;
    private String invoice_special_name;
    /**
     * 0 hides the second row entirely; any other value shows it.
     */
    private int special_invoice_switch;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置dialogstyle
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // Without arguments every field keeps its default: type 0, switch 0 and null names. That
        // gives a highlighted first row with the default label and no second row.
        if (getArguments() == null) return;
        // getInt yields 0 for a missing key, so each argument can be omitted on its own.
        invoice_type = getArguments().getInt("INVOICE_TYPE");
        special_invoice_switch = getArguments().getInt("SPECIAL_INVOICE_SWITCH");
        invoice_normal_name = getArguments().getString("INVOICE_NORMAL_NAME");
        invoice_special_name = getArguments().getString("INVOICE_SPECIAL_NAME");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            //获取屏幕宽、高用
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            //设置宽度为屏幕宽度
            wl.width = DensityUtils.getScreenW(getActivity());
            //设置底部显示
            wl.gravity = Gravity.BOTTOM;
            wl.windowAnimations = R.style.select_express_dialog;
            //设置高度根据内容自适应
            window.setLayout(DensityUtils.getScreenW(getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    public InvoiceTypeDialogFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invoice_type_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {
        ImageView cancelIv = getView().findViewById(R.id.cancel_tv);
        TextView tv1 = getView().findViewById(R.id.tv1);
        TextView tv2 = getView().findViewById(R.id.tv2);
        LinearLayout tv1_ll = getView().findViewById(R.id.tv1_ll);
        LinearLayout tv2_ll = getView().findViewById(R.id.tv2_ll);
        if (invoice_type == 0) {
            tv1.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_44ba));
            tv2.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_black));
        } else {
            tv2.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_44ba));
            tv1.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_black));
        }
        if (TextUtils.isEmpty(invoice_normal_name)) {
            tv1.setText("增值税电子普通发票");
        } else {
            tv1.setText(invoice_normal_name);
        }
        // The second row's label is set only when that row is visible.
        if (special_invoice_switch == 0) {
            tv2_ll.setVisibility(View.GONE);
        } else {
            tv2_ll.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(invoice_special_name)) {
                tv2.setText("增值税电子专用发票");
            } else {
                tv2.setText(invoice_special_name);
            }
        }
        // Listeners are attached to both rows even when the second row is GONE; a GONE view
        // receives no taps.
        tv1_ll.setOnClickListener(this);
        tv2_ll.setOnClickListener(this);
        cancelIv.setOnClickListener(this);
    }

    private void initEvent() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_tv) {
            dismiss();
        } else if (id == R.id.tv1_ll) {
            if (iDeleteListener != null) {
                iDeleteListener.selected(0);
            }
            // The dialog closes whether or not a listener is set.
            dismiss();
        } else if (id == R.id.tv2_ll) {
            if (iDeleteListener != null) {
                // The second row reports 2, so the only values a listener can receive are 0 and 2.
                iDeleteListener.selected(2);
            }
            dismiss();
        }
    }

    public void setiDeleteListener(IDeleteListener iDeleteListener) {
        this.iDeleteListener = iDeleteListener;
    }

    /**
     * Receives the chosen type code, 0 or 2, just before the dialog closes.
     */
    public interface IDeleteListener {
        void selected(int type);


    }
}
