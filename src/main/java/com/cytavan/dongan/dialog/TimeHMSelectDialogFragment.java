/*
 * A bottom-anchored sheet that lets the user pick a date and a 24-hour time and returns them as
 * one string. The pickers are looked up in onViewCreated and read only when confirm is tapped.
 * getDateStr formats their current values, and confirm passes that string to the listener before
 * dismissing. The dialog takes no arguments, so the pickers start at their own default values, and
 * cancel dismisses without any callback.
 */
package com.cytavan.dongan.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;

import java.util.Locale;

/**
 * 选择日期和时间，确定回调 confirm，格式 yyyy-MM-dd HH:mm。
 */
public class TimeHMSelectDialogFragment extends BaseDialogFragment {

    private ICloseListener mICloseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time_h_m_select_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // Sets the enter and exit animation from a style resource for this window.
            lp.windowAnimations = R.style.select_express_dialog;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("选择开始时间");
        datePicker = view.findViewById(R.id.date_picker);
        timePicker = view.findViewById(R.id.time_picker);
        // 24-hour mode keeps the displayed hour consistent with the HH field in the output string.
        timePicker.setIs24HourView(true);
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICloseListener != null) {
                    mICloseListener.confirm(getDateStr());
                }
                dismiss();
            }
        });
    }

    /**
     * Assigned in onViewCreated. They are read only from the confirm handler, which can run only
     * after that assignment.
     */
    private DatePicker datePicker;
    private TimePicker timePicker;

    private String getDateStr() {
        // DatePicker months are zero-based, so 1 is added. For example, picker month 0, day 5,
        // hour 9 and minute 7 give "-01-05 09:07" after the four-digit year. Locale.CHINA fixes
        // the digit format.
        return String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", datePicker.getYear(), datePicker.getMonth() + 1,
                datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
    }

    public void setICloseListener(ICloseListener listener) {
        this.mICloseListener = listener;
    }

    public interface ICloseListener {
        void confirm(String dateStr);
    }
}
