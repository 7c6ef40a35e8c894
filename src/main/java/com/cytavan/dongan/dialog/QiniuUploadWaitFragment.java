/*
 * Shows a full-width, non-cancelable wait dialog. The arguments choose between a loading and a
 * submitting message and decide whether a progress row is shown. Callers push progress through
 * `setProgressbar`, which does nothing until the view exists. `showAllowingStateLoss` adds the
 * dialog through a transaction committed with `commitAllowingStateLoss`, after setting two private
 * `DialogFragment` flags by reflection.
 */
package com.cytavan.dongan.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;

import java.lang.reflect.Field;

public class QiniuUploadWaitFragment extends DialogFragment {

    private ProgressBar progressbar;
    private TextView percentage_tv;
    /**
     * When this is 1, the progress row is made visible. Otherwise the row keeps its layout
     * visibility.
     */
    private int has_progress;
    /**
     * When this is 1, the loading text is shown. Any other value shows the submitting text.
     */
    private int is_loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);

        if (getArguments() == null) {
            return;
        }
        // `getInt` returns 0 for a missing key, so both flags default to the non-1 branch.
        this.has_progress = getArguments().getInt("HAS_PROGRESS");
        this.is_loading = getArguments().getInt("IS_LOADING");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtils.getScreenW(getActivity());
            params.gravity = Gravity.CENTER;
            window.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qiniu_upload_wait_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        progressbar = getView().findViewById(R.id.progressbar);
        percentage_tv = getView().findViewById(R.id.percentage_tv);
        LinearLayout progress_ll = getView().findViewById(R.id.progress_ll);
        TextView desc_tv = getView().findViewById(R.id.desc_tv);

        // This only ever makes the row visible. It never hides it.
        if (has_progress == 1) {
            progress_ll.setVisibility(View.VISIBLE);
        }
        // Progress restarts at 0 and "0%" whenever the view is created.
        progressbar.setProgress(0);
        percentage_tv.setText("0%");
        if (is_loading == 1) {
            desc_tv.setText("正在加载中...");
        } else {
            desc_tv.setText("正在提交，请稍后...");
        }

    }

    /**
     * Does nothing before the view is created. The value is shown as given, so 45 sets the bar to
     * 45 and the label to "45%", with no clamping here.
     */
    public void setProgressbar(int percentage) {
        if (progressbar == null || percentage_tv == null) {
            return;
        }
        progressbar.setProgress(percentage);
        percentage_tv.setText(percentage + "%");
    }

    // Sets DialogFragment's private show state by reflection so the dialog can be added with commitAllowingStateLoss
    public void showAllowingStateLoss(FragmentManager manager, String tag) {

        // Each reflective write sits in its own try, so if one field cannot be found or set, the
        // exception is ignored and the other write and the transaction still run.
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (Exception e) {
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (Exception e) {
        }
        // `commitAllowingStateLoss` lets the add go through even after the host's state has been
        // saved, but the addition can be lost if that state is later restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
