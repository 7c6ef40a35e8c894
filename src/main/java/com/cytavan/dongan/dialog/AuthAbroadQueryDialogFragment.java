/*
 * Shows a full-width, centred dialog with a title, a description with one substring coloured red,
 * and two controls. onCreate reads its text from the TITLE, DESC and DESC_IMPORTANT arguments, and
 * initView fills the views once they are inflated. The know control calls the optional
 * ICloseInterface callback and then dismisses, while the close control only dismisses.
 */
package com.cytavan.dongan.dialog;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.Utils;

public class AuthAbroadQueryDialogFragment extends DialogFragment {

    private String title, desc, desc_important;
    public ICloseInterface mICloseInterface;

    /**
     * Both ids share this listener, but only know_tv reports to the caller, so closing through
     * close_tv sends no callback.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_tv:
                    dismiss();
                    break;
                case R.id.know_tv:
                    if (mICloseInterface != null) {
                        mICloseInterface.onClose();
                    }
                    dismiss();
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // Without arguments all three strings stay null, so initView keeps the layout's title text
        // and skips the description.
        if (getArguments() == null) return;
        title = getArguments().getString("TITLE");
        desc = getArguments().getString("DESC");
        desc_important = getArguments().getString("DESC_IMPORTANT");
        // The empty default keeps the later length() call and the highlight search from receiving
        // null.
        if (desc_important == null) desc_important = "";
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.width = DensityUtils.getScreenW(getActivity()); // 宽度
            lp.gravity = Gravity.CENTER;
            // The window width is forced to the full screen width and the height wraps its
            // content, overriding the theme's dialog width.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth_abroad_query_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        TextView knowTv = getView().findViewById(R.id.know_tv);
        TextView titleTv = getView().findViewById(R.id.title_tv);
        TextView descTv = getView().findViewById(R.id.desc_tv);
        ImageView closeTv = getView().findViewById(R.id.close_tv);

        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        // isAdded guards the getActivity call used for the colour lookup below.
        if (isAdded() && desc != null) {
            SpannableString msgStyle = new SpannableString(desc);
            int index = Utils.indexStr(desc, desc_important);
            // A result of -1 means the important text was not found, and the description is shown
            // without colour. Otherwise the span starts at index and covers the text's length,
            // e.g. index 6 with a 4-character phrase colours characters 6 to 9.
            if (index != -1) {
                msgStyle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.main_red)), index, index + desc_important.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            descTv.setText(msgStyle);
        }
        knowTv.setOnClickListener(mClickListener);
        closeTv.setOnClickListener(mClickListener);
    }

    /**
     * Set this before the user taps know_tv, or that tap only dismisses the dialog.
     */
    public void setICloseInterface(ICloseInterface ICloseInterface) {
        mICloseInterface = ICloseInterface;
    }

    public interface ICloseInterface {
        void onClose();
    }
}
