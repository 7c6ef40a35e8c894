/*
 * Shows a centered, full-width notice that back and outside touches cannot close, with one button
 * whose label and callback the caller chooses. onCreate reads MSG, KNOW_TEXT, IS_TITLE_COLOR and
 * COLOR_DATA. onViewCreated shows MSG, unless IS_TITLE_COLOR is 1 and COLOR_DATA has text. In that
 * case it shows COLOR_DATA's text instead, with the first occurrence of each keyword colored with
 * R.color.main_red. The button calls onClose() and then dismisses.
 */
package com.cytavan.dongan.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.ApplyRule;

/**
 * 提示弹窗：MSG 为提示，KNOW_TEXT 为按钮文字；IS_TITLE_COLOR 为 1 时改用 COLOR_DATA（ApplyRule.TipBean）显示并高亮其中的关键字。按钮回调 onClose。
 */
public class SolidShopRemindDialogFragment extends BaseDialogFragment {

    private String msg;
    private String knowText;
    /**
     * Only compared with 1; a missing argument reads as 0 and keeps the plain MSG text.
     */
    private int isTitleColor;
    private ApplyRule.TipBean colorData;
    private ICloseInterface mICloseInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        msg = getArguments().getString("MSG");
        knowText = getArguments().getString("KNOW_TEXT");
        isTitleColor = getArguments().getInt("IS_TITLE_COLOR");
        colorData = (ApplyRule.TipBean) getArguments().getSerializable("COLOR_DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_solid_shop_remind_dialog, container, false);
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
        TextView msgTv = view.findViewById(R.id.msg_tv);
        msgTv.setText(TextUtils.isEmpty(msg) ? "" : msg);
        // When this condition holds, the spannable text below overwrites MSG. MSG is therefore
        // visible only when highlighting is off or COLOR_DATA has no text.
        if (isTitleColor == 1 && colorData != null && colorData.getText() != null) {
            SpannableString spannableString = new SpannableString(colorData.getText());
            if (colorData.getHigh_light() != null) {
                for (String light : colorData.getHigh_light()) {
                    // Empty keywords must be skipped because indexOf("") returns 0, which would
                    // add a zero-length span at the start.
                    if (TextUtils.isEmpty(light)) {
                        continue;
                    }
                    // indexOf finds only the first match. For the text "Pay within 3 days" and the
                    // keyword "3 days", index is 11 and the span covers 11 to 17. A second "3
                    // days" later in the text stays uncolored, and a keyword that is not present
                    // gives -1 and is skipped.
                    int index = colorData.getText().indexOf(light);
                    if (index != -1) {
                        // The span end is exclusive, so index + length stops right after the
                        // keyword. INCLUSIVE_INCLUSIVE matters only if text were later inserted at
                        // the span's edges.
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.main_red)), index, index + light.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
            msgTv.setText(spannableString);
        }
        TextView knowTv = view.findViewById(R.id.know_tv);
        // With no KNOW_TEXT, the label defined in the layout stays.
        if (!TextUtils.isEmpty(knowText)) {
            knowTv.setText(knowText);
        }
        // The callback runs before dismiss. The interface is held only in a field, so after
        // recreation it is null and the button just closes the dialog.
        view.findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICloseInterface != null) {
                    mICloseInterface.onClose();
                }
                dismiss();
            }
        });
    }

    public void setICloseInterface(ICloseInterface listener) {
        this.mICloseInterface = listener;
    }

    public interface ICloseInterface {
        void onClose();
    }
}
