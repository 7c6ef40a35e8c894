/*
 * Shows a bottom-sheet dialog for picking a check-in and check-out date from a CalendarList. The
 * arguments may carry a previous selection (start and end positions) and a maximum number of
 * nights. The selection callback fills the two date labels, the nights count and the confirm
 * button text, and keeps matching copies in fields. On confirm the handler checks those labels and
 * the limit, passes the fields to ICloseListener, and then dismisses the dialog.
 */
package com.cytavan.dongan.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.TimeUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.calendarlist.CalendarList;
import com.cytavan.dongan.view.calendarlist.DateBean;

import java.text.SimpleDateFormat;

public class CalendarDialogFragment extends BaseDialogFragment {

    private TextView start_time_tv;
    private TextView end_time_tv;
    private TextView confirm_tv;


    public ICloseListener mICloseListener;

    /**
     * Two formatters: the month-day output is passed to TimeUtil.getMdStr for the labels, and the
     * year-month-day output is what TimeUtil.calculateNights receives. Both use the default locale
     * and time zone.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Nights between the two selected dates, or 0 while either end is missing. The confirm handler
     * compares it with checkin_days_limit and passes it to the listener.
     */
    private int night;
    /**
     * The str1 fields hold the month-day text and the str2 fields hold "今天", "明天" or the weekday.
     * Both are set to empty strings when that end is cleared.
     */
    private String start_time_str1, start_time_str2;
    private String end_time_str1, end_time_str2;
    /**
     * Epoch seconds, from Date.getTime() divided by 1000; for example, 1,700,000,000,000 ms
     * becomes 1,700,000,000. They keep the last date chosen, because clearing a date does not
     * reset them.
     */
    private long start_time, end_time;

    /**
     * -1 means nothing to restore, which triggers setDefaultSelect. A missing key in the
     * arguments reads as -1, so arguments without "start_position" lead to the default range.
     */
    private int start_position = -1, end_position = -1;
    /**
     * Read from a string argument through Utils.string2int. The confirm handler applies the limit
     * only when the value is above 0.
     */
    private int checkin_days_limit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.default_dialog);
        // Without arguments, both positions stay -1 and the limit stays 0, so the calendar falls
        // back to its default range and no nights limit is applied.
        if (getArguments() == null) {
            return;
        }
        start_position = getArguments().getInt("start_position", -1);
        end_position = getArguments().getInt("end_position", -1);
        checkin_days_limit = Utils.string2int(getArguments().getString("checkin_days_limit"));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Stretches the window to the full screen width, anchors it to the bottom with the
        // select_express_dialog animation, and lets its height wrap the content. The null check
        // skips this when the fragment has no dialog.
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = DensityUtils.getScreenW(getActivity());
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.select_express_dialog;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * The selection listener is attached before setDefaultSelect or restoreSelect runs. If
     * CalendarList reports that initial selection through the callback, the labels and fields are
     * filled before the user touches anything.
     */
    private void initView() {
        CalendarList calendar_list = getView().findViewById(R.id.calendar_list);
        start_time_tv = getView().findViewById(R.id.start_time_tv);
        end_time_tv = getView().findViewById(R.id.end_time_tv);
        confirm_tv = getView().findViewById(R.id.confirm_tv);
        TextView cancel_tv = getView().findViewById(R.id.cancel_tv);

        calendar_list.setOnDateSelected(new CalendarList.OnDateSelected() {
            @Override
            public void selected(DateBean startDate, DateBean endDate, int start_position, int end_position) {
                CalendarDialogFragment.this.start_position = start_position;
                CalendarDialogFragment.this.end_position = end_position;
                if (startDate != null) {
                    // Today is tested before tomorrow, and either word replaces the weekday from
                    // TimeUtil.getWeek. The same three-way choice is repeated for the end date
                    // below.
                    String md = TimeUtil.getMdStr(simpleDateFormat.format(startDate.getDate()));
                    start_time_str1 = md;
                    start_time = startDate.getDate().getTime() / 1000;
                    String week = TimeUtil.getWeek(startDate.getDate());
                    if (startDate.isToday()) {
                        start_time_tv.setText(md + " " + "今天");
                        start_time_str2 = "今天";
                    } else if (startDate.isTomorrow()) {
                        start_time_tv.setText(md + " " + "明天");
                        start_time_str2 = "明天";
                    } else {
                        start_time_tv.setText(md + " " + week);
                        start_time_str2 = week;
                    }
                } else {
                    // Clearing the label matters: the confirm handler decides whether a check-in
                    // date was chosen by looking at this text, not at the fields.
                    start_time_tv.setText("");
                    start_time_str1 = "";
                    start_time_str2 = "";
                }
                if (endDate != null) {
                    String md = TimeUtil.getMdStr(simpleDateFormat.format(endDate.getDate()));
                    end_time_str1 = md;
                    end_time = endDate.getDate().getTime() / 1000;
                    String week = TimeUtil.getWeek(endDate.getDate());
                    if (endDate.isToday()) {
                        end_time_tv.setText(md + " " + "今天");
                        end_time_str2 = "今天";
                    } else if (endDate.isTomorrow()) {
                        end_time_tv.setText(md + " " + "明天");
                        end_time_str2 = "明天";
                    } else {
                        end_time_tv.setText(md + " " + week);
                        end_time_str2 = week;
                    }
                } else {
                    end_time_tv.setText("");
                    end_time_str1 = "";
                    end_time_str2 = "";
                }
                // Nights are computed only when both ends exist. Otherwise night is reset to 0, so
                // a stale count from an earlier range cannot trip the limit check.
                if (startDate != null && endDate != null) {
                    int nights = TimeUtil.calculateNights(ymdFormat.format(startDate.getDate()), ymdFormat.format(endDate.getDate()));
                    night = nights;
                    confirm_tv.setText("确认 " + nights + " 晚");
                } else {
                    confirm_tv.setText("确认 0 晚");
                    night = 0;
                }
            }
        });

        // 恢复选择的日期
        if (start_position == -1) {
            calendar_list.setDefaultSelect();
        } else {
            // Passes back the positions received in the arguments. end_position stays -1 if that
            // key was missing.
            calendar_list.restoreSelect(start_position, end_position);
        }

        confirm_tv.setOnClickListener(mClickListener);
        cancel_tv.setOnClickListener(mClickListener);

    }


    /**
     * Shared by the confirm and cancel buttons. Cancel closes the dialog without calling the
     * listener.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_tv:
                    dismissAllowingStateLoss();
                    break;
                case R.id.confirm_tv:
                    // Ignores a second fast tap, so the listener cannot be called twice for one
                    // confirmation.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    // Checks run in order: check-in label, check-out label, then the limit. For
                    // example, with a limit of 3 and night = 4, a toast appears and the dialog
                    // stays open.
                    if (TextUtils.isEmpty(start_time_tv.getText().toString().trim())) {
                        MyToast.showLongToast("请选择入住时间");
                        return;
                    }
                    if (TextUtils.isEmpty(end_time_tv.getText().toString().trim())) {
                        MyToast.showLongToast("请选择离店时间");
                        return;
                    }
                    if (checkin_days_limit > 0 && night > checkin_days_limit) {
                        MyToast.showLongToast("每次最多可以预约入住" + checkin_days_limit + "天哦");
                        return;
                    }
                    // With no listener set, confirm still dismisses the dialog, and the selection
                    // is lost.
                    if (mICloseListener != null) {
                        mICloseListener.confirm(start_time_str1, start_time_str2, end_time_str1, end_time_str2, night, start_position, end_position, start_time, end_time);
                    }
                    dismissAllowingStateLoss();
                    break;
            }
        }
    };

    /**
     * The listener lives only in this field and not in the arguments, so it has to be set again on
     * any new instance of the fragment.
     */
    public void setICloseListener(ICloseListener mICloseListener) {
        this.mICloseListener = mICloseListener;
    }


    public interface ICloseListener {
        /**
         * The times are epoch seconds and the positions are CalendarList indexes, ready to be fed
         * back as "start_position" and "end_position".
         */
        void confirm(String start_time_str1, String start_time_str2, String end_time_str1, String end_time_str2, int night, int start_position, int end_position, long start_time, long end_time);
    }

}
