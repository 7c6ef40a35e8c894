package com.cytavan.dongan.view.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.cytavan.dongan.view.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of the months 1 to the month end (12 until setMonthEnd). Lowering the end moves a later
 * selection onto the new last month.
 */
public class WheelMonthPicker extends WheelPicker {

    private int mMonthEnd = 12;

    public WheelMonthPicker(Context context) {
        this(context, null);
    }

    public WheelMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateMonths();
    }

    private void updateMonths() {
        List<Integer> months = new ArrayList<>();
        for (int month = 1; month <= mMonthEnd; month++) {
            months.add(month);
        }
        setData(months);
    }

    public void setMonthEnd(int monthEnd) {
        mMonthEnd = monthEnd;
        updateMonths();
    }

    public void setSelectedMonth(int month) {
        setSelectedItemPosition(month - 1);
    }

    public int getCurrentMonth() {
        return (Integer) getData().get(getCurrentItemPosition());
    }
}
