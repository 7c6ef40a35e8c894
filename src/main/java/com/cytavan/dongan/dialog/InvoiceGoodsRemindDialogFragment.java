/*
 * Shows a blocking list of invoice goods under a highlighted tip and closes in one of two button
 * modes. The arguments supply is_look and a serializable CheckNeedNormal. initView picks the
 * visible buttons by mode, fills the title and adapter from that bean, and wires every button to
 * one click listener. In onStart the window is sized to the screen width, and back-press, outside
 * taps and cancel are disabled, so only the buttons close it. Only bt2 notifies the registered
 * ICloseInterface before dismissing.
 */
package com.cytavan.dongan.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.InvoiceGoodsAdapter;
import com.cytavan.dongan.bean.CheckNeedNormal;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.NoScrollRecyclerView;

/**
 * 【发票商品提示弹窗】
 */
public class InvoiceGoodsRemindDialogFragment extends DialogFragment {

    private int is_look; // 是否是查看流程
    private CheckNeedNormal checkNeedNormal;
    private InvoiceGoodsAdapter adapter;

    public interface ICloseInterface {
        void onClose();
    }

    /**
     * Optional: bt2 checks for null before calling it, so leaving it unset only skips the
     * callback.
     */
    public ICloseInterface mICloseInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        is_look = getArguments().getInt("is_look");
        // The cast requires the stored value to be a CheckNeedNormal. A missing key leaves the
        // field null, and initView then skips the title and the list.
        checkNeedNormal = (CheckNeedNormal) getArguments().getSerializable("CheckNeedNormal");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invoice_goods_remind_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = getDialog().getWindow();
            // The window takes the full screen width from DensityUtils, wraps its height and is
            // centered, reapplied on every start.
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = DensityUtils.getScreenW(getActivity());
            layoutParams.gravity = Gravity.CENTER;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()),
                    WindowManager.LayoutParams.WRAP_CONTENT);

            // With cancel and outside touches both off, the dialog can only be closed through its
            // buttons, given the back-key handling below.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            //屏蔽返回键
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for the back key consumes it, so the dialog stays open. Every
                    // other key returns false and gets default handling.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }

    }

    private void initView() {

        TextView titleTv = getView().findViewById(R.id.title_tv);
        NoScrollRecyclerView rv = getView().findViewById(R.id.rv);
        Button bt2 = getView().findViewById(R.id.bt2);
        Button bt1 = getView().findViewById(R.id.bt1);
        Button bt3 = getView().findViewById(R.id.bt3);

        // A value of 1 selects view mode with only bt3. Any other value, including the default 0
        // when arguments are missing, shows bt1 and bt2.
        if (is_look == 1) {
            bt1.setVisibility(View.GONE);
            bt2.setVisibility(View.GONE);
            bt3.setVisibility(View.VISIBLE);
        } else {
            bt1.setVisibility(View.VISIBLE);
            bt2.setVisibility(View.VISIBLE);
            bt3.setVisibility(View.GONE);
        }

        bt2.setOnClickListener(mClickListener);
        bt1.setOnClickListener(mClickListener);
        bt3.setOnClickListener(mClickListener);


        adapter = new InvoiceGoodsAdapter(getActivity());

        // The anonymous layout manager turns off vertical scrolling, so the list never scrolls
        // inside the dialog.
        rv.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv.setAdapter(adapter);

        if (checkNeedNormal != null) {
            String text = checkNeedNormal.getTips();
            SpannableString spannableString = new SpannableString(text);
            // The result of Utils.indexStr is used as a start offset, with -1 meaning the
            // highlight was not found. When it is found, the highlight is coloured main_red from
            // index to index plus its length. For example, index 4 and a 3-character highlight
            // colour characters 4 to 6 (end offset 7).
            int index = Utils.indexStr(checkNeedNormal.getTips(), checkNeedNormal.getTip_highlight());
            if (index != -1) {
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.main_red)), index, index + checkNeedNormal.getTip_highlight().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            titleTv.setText(spannableString);
            // replaceAll fills the adapter with the bean's goods list in place of any earlier
            // items.
            adapter.replaceAll(checkNeedNormal.getList());

        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt1: {
                    dismiss();
                    break;
                }
                // bt2 is the only button that reports to mICloseInterface, and that callback runs
                // before dismiss() is called. bt1 and bt3 only dismiss.
                case R.id.bt2: {
                    if (mICloseInterface != null) {
                        mICloseInterface.onClose();
                    }
                    dismiss();
                    break;
                }
                case R.id.bt3: {
                    dismiss();
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void setICloseInterface(ICloseInterface iCloseInterface) {
        this.mICloseInterface = iCloseInterface;
    }
}
