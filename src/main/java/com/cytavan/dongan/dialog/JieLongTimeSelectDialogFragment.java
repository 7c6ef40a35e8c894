/*
 * Shows a bottom-anchored year-and-month picker and reports the chosen month's first instant to a
 * listener. Optional "selectYear" and "selectMonth" arguments, read in onCreate, preselect the
 * wheels; 0 or a missing key means the current year or month. The month wheel is capped at the
 * current month whenever the current year is shown, both during setup and again from
 * onItemSelected when the year wheel changes, so later months of this year can't be picked. On
 * confirm the two wheel values become a date string parsed by TimeUtil and passed to
 * ICloseListener.confirm together with the raw year and month.
 */
package com.cytavan.dongan.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.TimeUtil;
import com.cytavan.dongan.view.wheelpicker.WheelPicker;
import com.cytavan.dongan.view.wheelpicker.widgets.WheelMonthPicker;
import com.cytavan.dongan.view.wheelpicker.widgets.WheelYearPicker;

import java.util.Calendar;

public class JieLongTimeSelectDialogFragment extends DialogFragment implements WheelPicker.OnItemSelectedListener {

    private WheelYearPicker wheel_year;
    private WheelMonthPicker wheel_month;

    public JieLongTimeSelectDialogFragment() {
    }

    public ICloseListener mICloseListener;

    /**
     * Preselected year and 1-based month taken from the arguments, with 0 meaning none was given.
     */
    private int selectYear;
    private int selectMonth;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置dialogstyle
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // Without arguments both stay 0, so initView falls back to the current year and month.
        if (getArguments() == null) return;
        selectYear = getArguments().getInt("selectYear");
        selectMonth = getArguments().getInt("selectMonth");
    }

    /**
     * Bottom gravity plus the select_express_dialog animation style present it as a bottom sheet;
     * width comes from DensityUtils.getScreenW and height wraps the content.
     */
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

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jie_long_time_select_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        TextView confirm_tv = getView().findViewById(R.id.confirm_tv);
        TextView cancel_tv = getView().findViewById(R.id.cancel_tv);
        wheel_year = getView().findViewById(R.id.wheel_year);
        wheel_month = getView().findViewById(R.id.wheel_month);
        // Only the year wheel reports selections, so onItemSelected only has to react to year
        // changes.
        wheel_year.setOnItemSelectedListener(this);
        wheel_year.setYearEnd(Calendar.getInstance().get(Calendar.YEAR));

        // Calendar.MONTH is zero-based, so adding 1 gives the 1-based month the wheel uses; in the
        // fifth month of the year the wheel ends at 5 for the current year and at 12 for any other
        // year.
        if (selectYear == 0 || selectYear == Calendar.getInstance().get(Calendar.YEAR)){
            wheel_month.setMonthEnd(Calendar.getInstance().get(Calendar.MONTH) + 1);
        }else {
            wheel_month.setMonthEnd(12);
        }
        if(selectYear == 0){
            wheel_year.setSelectedYear(Calendar.getInstance().get(Calendar.YEAR));
        }else{
            wheel_year.setSelectedYear(selectYear);
        }
        if (selectMonth == 0){
            wheel_month.setSelectedMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
        }else {
            wheel_month.setSelectedMonth(selectMonth);
            wheel_month.setSelectedMonth(selectMonth);
        }
        confirm_tv.setOnClickListener(mClickListener);
        cancel_tv.setOnClickListener(mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cancel_tv) {
                dismiss();
            } else if (id == R.id.confirm_tv) {
                if (ClickUtils.isFastDoubleClick()) return;
                int currentYear = wheel_year.getCurrentYear();
                int currentMonth = wheel_month.getCurrentMonth();
                // The month is not zero-padded, so month 3 yields "...-3-01 00:00:00"; the long
                // that TimeUtil.stringToLong returns for it is passed to the listener alongside
                // the year and month.
                String aDate = currentYear + "-" + currentMonth + "-01 00:00:00";
                long aDateTime = TimeUtil.stringToLong(aDate, "yyyy-MM-dd HH:mm:ss");
                if (mICloseListener != null) {
                    mICloseListener.confirm(aDateTime, currentYear, currentMonth);
                }
                dismiss();
            }
        }
    };

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        int id = picker.getId();
        if (id == R.id.wheel_year) {
            // The cast unboxes the wheel item, which for the year wheel has to be an Integer.
            int year = (int) data;
            if (wheel_month != null) {
                // Recomputes the cap on every year change, so switching back to the current year
                // trims months beyond the current one and switching away restores all 12.
                if (year == (Calendar.getInstance().get(Calendar.YEAR))) {
                    wheel_month.setMonthEnd(Calendar.getInstance().get(Calendar.MONTH) + 1);
                }else{
                    wheel_month.setMonthEnd(12);
                }
            }
        }
    }

    public interface ICloseListener {
        void confirm(long time, int year, int month);
    }

    public void setICloseListener(ICloseListener mICloseListener) {
        this.mICloseListener = mICloseListener;
    }

}
