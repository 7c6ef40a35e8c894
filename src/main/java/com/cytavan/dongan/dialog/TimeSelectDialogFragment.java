/*
 * A bottom-anchored sheet for picking a single date, seeded from the selectYear, selectMonth and
 * selectDay arguments, with a 1-based month. onCreate reads the arguments, and onViewCreated
 * replaces them with today's date when the year is not positive, then loads the picker. Confirm
 * reports the year, the 1-based month and the day to the listener, and then dismisses. Cancel only
 * dismisses.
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

import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;

import java.util.Calendar;

/**
 * 选择日期：selectYear/selectMonth/selectDay 为初始日期（月份从 1 开始，未传时为今天），确定回调 confirm(年, 月, 日)。
 */
public class TimeSelectDialogFragment extends BaseDialogFragment {

    private int selectYear;
    /**
     * Kept 1-based to match the arguments and the callback. It is converted to zero-based only for
     * the picker.
     */
    private int selectMonth;
    private int selectDay;
    private ICloseListener mICloseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        // getInt returns 0 for a missing key, which triggers the fallback to today.
        selectYear = getArguments().getInt("selectYear");
        selectMonth = getArguments().getInt("selectMonth");
        selectDay = getArguments().getInt("selectDay");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time_select_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.select_express_dialog;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("选择日期");
        datePicker = view.findViewById(R.id.date_picker);
        Calendar calendar = Calendar.getInstance();
        // Only the year is tested. When the year is 0 or negative, month and day are replaced as
        // well, even if they were passed.
        if (selectYear <= 0) {
            selectYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added to store the month in the same 1-based
            // form as the arguments.
            selectMonth = calendar.get(Calendar.MONTH) + 1;
            selectDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // The 1-based month is converted back for the picker. For example, selectMonth 3 becomes
        // picker month 2.
        datePicker.updateDate(selectYear, selectMonth - 1, selectDay);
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
                    // The picker month is zero-based, so 1 is added. Picker month 2 is reported as
                    // 3.
                    mICloseListener.confirm(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                }
                dismiss();
            }
        });
    }

    /**
     * Assigned in onViewCreated and read later by the confirm handler.
     */
    private DatePicker datePicker;

    public void setICloseListener(ICloseListener listener) {
        this.mICloseListener = listener;
    }

    public interface ICloseListener {
        void confirm(int year, int month, int day);
    }
}
