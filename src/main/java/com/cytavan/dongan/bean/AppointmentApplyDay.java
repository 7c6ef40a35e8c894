package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable month of the appointment calendar: a year_month string and the
 * AppointmentSelectDate entries for its days.
 */
public class AppointmentApplyDay implements Serializable {
    private String year_month;
    private List<AppointmentSelectDate> days;

    public String getYear_month() {
        return year_month;
    }

    public List<AppointmentSelectDate> getDays() {
        return days;
    }
}
