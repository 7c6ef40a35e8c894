/*
 * Shows a centered notice with two lines of text, each with one phrase coloured main_red, plus a
 * confirm button and a close icon. Confirm calls ICloseInterface.onClose, when a listener is set,
 * before dismissing; the close icon dismisses without calling it, so callers can tell the two
 * apart. Unlike the date picker and auth prompt, it reads no arguments.
 */
package com.cytavan.dongan.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.Utils;

public class AuthFaceQueryDialogFragment extends DialogFragment {

    public ICloseInterface mICloseInterface;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.default_dialog);
    }

    //重写onStart()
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
            // Sets full screen width with wrap-content height; the gravity set on lp above is
            // carried to the window along with it.
            window.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_auth_face_query_dialog, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        TextView knowTv = getView().findViewById(R.id.know_tv);
        ImageView closeTv = getView().findViewById(R.id.close_tv);
        TextView tv1 = getView().findViewById(R.id.tv1);
        TextView tv2 = getView().findViewById(R.id.tv2);

        SpannableString spStr = new SpannableString("实名认证必须是您本人的真实信息，");
        int index = Utils.indexStr(spStr.toString(), "您本人");
        // The span starts at the found index and covers 3 characters, the length of the searched
        // phrase, so exactly that phrase is coloured.
        spStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_red)), index, index + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.setText(spStr);

        SpannableString spStr2 = new SpannableString("一经认证不可更改");
        int index2 = Utils.indexStr(spStr2.toString(), "不可更改");
        // Same pattern: a length of 4 matches the four-character phrase searched for.
        spStr2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_red)), index2, index2 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv2.setText(spStr2);

        knowTv.setOnClickListener(mClickListener);
        closeTv.setOnClickListener(mClickListener);
    }

    /**
     * Fired only on the confirm path; closing with the icon never reaches it.
     */
    public interface ICloseInterface {
        void onClose();
    }

    public void setICloseInterface(ICloseInterface ICloseInterface) {
        this.mICloseInterface = ICloseInterface;
    }

    private OnClickListener mClickListener = new OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_tv:
                    dismiss();
                    break;
                case R.id.know_tv:
                    // The callback runs before dismiss(), while the fragment is still attached.
                    if (mICloseInterface != null) {
                        mICloseInterface.onClose();
                    }
                    dismiss();
                    break;
            }
        }
    };

}
