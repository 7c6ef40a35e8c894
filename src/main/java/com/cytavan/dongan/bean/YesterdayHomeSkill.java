/*
 * Groups three TomorrowSkill values, one per day field, with a custom skins object and a separate
 * availability value. The same TomorrowSkill type serves yesterday, today and tomorrow, and each
 * is held and returned by reference.
 */
package com.cytavan.dongan.bean;

public class YesterdayHomeSkill {

    private TomorrowSkill tomorrow;

    /**
     * A String, not a boolean, and set separately from skins_custom, so it can report availability
     * while skins_custom is still null; check both.
     */
    private String skins_custom_avail;
    private SkillSkinsCustom skins_custom;
    /**
     * Spelled yestoday, and its getter and setter use the same spelling.
     */
    private TomorrowSkill yestoday;
    private TomorrowSkill today;

    public TomorrowSkill getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(TomorrowSkill tomorrow) {
        this.tomorrow = tomorrow;
    }

    public String getSkins_custom_avail() {
        return skins_custom_avail;
    }

    public void setSkins_custom_avail(String skins_custom_avail) {
        this.skins_custom_avail = skins_custom_avail;
    }

    public SkillSkinsCustom getSkins_custom() {
        return skins_custom;
    }

    public void setSkins_custom(SkillSkinsCustom skins_custom) {
        this.skins_custom = skins_custom;
    }

    public TomorrowSkill getYestoday() {
        return yestoday;
    }

    public void setYestoday(TomorrowSkill yestoday) {
        this.yestoday = yestoday;
    }

    public TomorrowSkill getToday() {
        return today;
    }

    public void setToday(TomorrowSkill today) {
        this.today = today;
    }
}
