/*
 * Serializable record with in_exemption, a period text, and start and end dates, all held as
 * strings. in_exemption is a String rather than a boolean, so any flag test on it compares text.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class ExemptionApply implements Serializable {
    private String in_exemption;
    private String period_text;
    private String start_date;
    private String end_date;

    public String getIn_exemption() {
        return in_exemption;
    }

    public String getPeriod_text() {
        return period_text;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}
