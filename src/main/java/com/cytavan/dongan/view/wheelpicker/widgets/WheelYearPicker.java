/*
 * Fills the wheel with consecutive years from YEAR_START up to mYearEnd, so a year's position is
 * the year minus YEAR_START: 2000 sits at 100. Rebuilding the list keeps the selected year where
 * it still fits, and a year past the end is capped to the end.
 */
package com.cytavan.dongan.view.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.cytavan.dongan.view.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Wheel of the years from 1900 to the year end (the current year until setYearEnd).
 */
public class WheelYearPicker extends WheelPicker {

    private static final int YEAR_START = 1900;
    private int mYearEnd = Calendar.getInstance().get(Calendar.YEAR);

    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateYears();
        setSelectedYear(mYearEnd);
    }

    private void updateYears() {
        // On the first build the list is empty, so the end year is selected; later builds keep the
        // current choice.
        int selected = getData().isEmpty() ? mYearEnd : getCurrentYear();
        List<Integer> years = new ArrayList<>();
        for (int year = YEAR_START; year <= mYearEnd; year++) {
            years.add(year);
        }
        setData(years);
        setSelectedYear(selected);
    }

    public void setYearEnd(int yearEnd) {
        mYearEnd = yearEnd;
        updateYears();
    }

    public void setSelectedYear(int year) {
        // A year before YEAR_START gives a negative position, which setSelectedItemPosition clamps
        // to the first year.
        setSelectedItemPosition(Math.min(year, mYearEnd) - YEAR_START);
    }

    public int getCurrentYear() {
        return (Integer) getData().get(getCurrentItemPosition());
    }
}
