/*
 * Serializable rules for an application form. It carries date ranges as strings, title and rule
 * text, period and choice labels, a pre-submit message, and a structured TipBean with text and
 * highlighted parts. Nothing here parses the dates or checks that a start comes before its end.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class ApplyRule implements Serializable {

    /**
     * Both dates are unparsed Strings; their format is whatever the setter was given.
     */
    private String start_date;
    private String end_date;
    /**
     * Held as text with no interpretation in this class.
     */
    private String over_year;
    private String title;
    private String rule_title;
    private String rules;
    private String period_text;
    private String choose_text;
    /**
     * A plain string message, unlike tip, which is structured with highlights.
     */
    private String tip_before_submit;
    /**
     * TipBean is nested and Serializable, so serializing an ApplyRule carries the tip with it.
     */
    private TipBean tip;
    /**
     * A second start and end pair kept apart from start_date and end_date; nothing here relates
     * the two ranges.
     */
    private String date_avail_start;
    private String date_avail_end;


    public String getDate_avail_start() {
        return date_avail_start;
    }

    public void setDate_avail_start(String date_avail_start) {
        this.date_avail_start = date_avail_start;
    }

    public String getDate_avail_end() {
        return date_avail_end;
    }

    public void setDate_avail_end(String date_avail_end) {
        this.date_avail_end = date_avail_end;
    }

    public TipBean getTip() {
        return tip;
    }

    public void setTip(TipBean tip) {
        this.tip = tip;
    }

    public String getChoose_text() {
        return choose_text;
    }

    public void setChoose_text(String choose_text) {
        this.choose_text = choose_text;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getOver_year() {
        return over_year;
    }

    public void setOver_year(String over_year) {
        this.over_year = over_year;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRule_title() {
        return rule_title;
    }

    public void setRule_title(String rule_title) {
        this.rule_title = rule_title;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public String getTip_before_submit() {
        return tip_before_submit;
    }

    public void setTip_before_submit(String tip_before_submit) {
        this.tip_before_submit = tip_before_submit;
    }

    public String getPeriod_text() {
        return period_text;
    }

    public void setPeriod_text(String period_text) {
        this.period_text = period_text;
    }

    /**
     * Must implement Serializable because ApplyRule holds it in a non-transient field; otherwise
     * Java serialization of a non-null tip throws NotSerializableException.
     */
    public static class TipBean  implements Serializable {

        private String text;
        /**
         * The highlighted parts are held only as strings; no positions into text are stored, so
         * locating them is left to callers.
         */
        private List<String> high_light;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<String> getHigh_light() {
            return high_light;
        }

        public void setHigh_light(List<String> high_light) {
            this.high_light = high_light;
        }
    }
}
