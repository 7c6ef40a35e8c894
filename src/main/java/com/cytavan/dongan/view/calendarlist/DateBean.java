package com.cytavan.dongan.view.calendarlist;

import java.util.Date;

/**
 * One cell of the calendar list: a month title, an empty cell before the first day of a month, or
 * a day (before today it cannot be picked).
 */
public class DateBean {

    public static final int TYPE_MONTH = 0;
    public static final int TYPE_DAY = 1;
    public static final int TYPE_EMPTY = 2;

    int itemType;
    Date date;
    String text;
    boolean enabled;
    boolean today;
    boolean tomorrow;

    public Date getDate() {
        return date;
    }

    public boolean isToday() {
        return today;
    }

    public boolean isTomorrow() {
        return tomorrow;
    }
}
