/*
 * Shows a centred progress dialog, which touches outside and back cannot close, with a bar and a
 * percent label driven by setProgressbar. The latest value is kept in progress, so a value set
 * before the view exists is shown when onViewCreated binds the views. The confirm button reports
 * through ICloseListener.confirm but does not dismiss, so closing is left to the caller.
 */
package com.cytavan.dongan.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;

/**
 * 安装包下载进度，进度由 setProgressbar 更新；重新下载回调 confirm。
 */
public class DownloadProgressFragment extends BaseDialogFragment {

    private ICloseListener mICloseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_progress, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Gravity written to the window's own attribute object takes effect when setLayout
            // applies the screen width and a wrapped height.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
            // 只能点按钮关闭
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes back presses; other keys fall through.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("正在下载新版本");
        progressBar = view.findViewById(R.id.progress_bar);
        progressTv = view.findViewById(R.id.progress_tv);
        progressBar.setProgress(progress);
        // Shows any value stored before the view existed; for example, a stored 42 sets the bar to
        // 42 and the label to 42%.
        progressTv.setText(progress + "%");
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICloseListener != null) {
                    // There is no dismiss here, so the dialog stays up until the caller closes it.
                    mICloseListener.confirm();
                }
            }
        });
    }

    private ProgressBar progressBar;
    private TextView progressTv;
    /**
     * Last value passed to setProgressbar, or 0 if it has not been called.
     */
    private int progress;

    public void setProgressbar(int progress) {
        this.progress = progress;
        // progressBar is null until onViewCreated runs, and progressTv is bound in the same step,
        // so checking one covers both. Views must be touched on the main thread, so call this
        // method from there.
        if (progressBar != null) {
            progressBar.setProgress(progress);
            progressTv.setText(progress + "%");
        }
    }

    public void setICloseListener(ICloseListener listener) {
        this.mICloseListener = listener;
    }

    public interface ICloseListener {
        void confirm();
    }
}
