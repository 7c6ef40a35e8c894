/*
 * Shows a dialog of four achievement texts passed in the arguments bundle and closes it when the
 * know button is tapped. onCreate copies the arguments into fields, onStart stretches the window
 * to the screen width and centres it, and onViewCreated calls initView to write those fields into
 * the inflated text views. initView only works after onCreate has filled the fields and the layout
 * has been inflated.
 */
package com.cytavan.dongan.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;

/**
 * @function 成就
 */
public class AchievementFragment extends DialogFragment {

    /**
     * These four fields hold the argument strings. They stay null when there are no arguments or a
     * key is absent.
     */
    private String updata_distance;
    private String finish_achievement;
    private String achievement_explain;
    private String shop_exp_payed;

    /**
     * This one listener is attached only to know_tv, so the only action it performs is to close
     * the dialog.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.know_tv:
                    dismiss();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it is called in onCreate
        // rather than in a later callback.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // With no arguments, the method returns here and all four fields stay null.
        if (getArguments() == null)
            return;
        updata_distance = getArguments().getString("UPDATA_DISTANCE");
        finish_achievement = getArguments().getString("FINISH_ACHIEVEMENT");
        achievement_explain = getArguments().getString("ACHIEVEMENT_EXPLAIN");
        shop_exp_payed = getArguments().getString("SHOP_EXP_PAYED");

    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not shown as a dialog, so the window sizing
        // is skipped in that case.
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtils.getScreenW(getActivity());
            params.gravity = Gravity.CENTER;
            // setLayout is the call that sizes the window: full screen width, and height wrapped
            // to the content.
            window.setLayout(DensityUtils.getScreenW(getActivity()), RadioGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_achievement_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {

        // getView is valid here only because initView runs from onViewCreated, after onCreateView
        // has returned the layout.
        TextView time_tv = getView().findViewById(R.id.achievement_now_tv);
        TextView name_tv = getView().findViewById(R.id.shop_exp_pay_tv);
        TextView distance_tv = getView().findViewById(R.id.distance_tv);
        TextView confirm_tv = getView().findViewById(R.id.know_tv);
        TextView achievement_explain_tv = getView().findViewById(R.id.achievement_explain);

        //完成成就
        time_tv.setText(finish_achievement);
        //距离升级还有
        distance_tv.setText(updata_distance);

        achievement_explain_tv.setText(achievement_explain);

        name_tv.setText(shop_exp_payed);

        confirm_tv.setOnClickListener(mClickListener);
    }
}
