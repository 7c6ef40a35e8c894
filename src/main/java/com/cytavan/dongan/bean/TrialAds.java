/*
 * Holds three Strings with getters and setters and no other logic. Because it is Serializable and
 * every field is a String, it serializes without extra handling.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class TrialAds implements Serializable {

    private String level_name;
    private String level_ico_huge;
    /**
     * Kept as text; nothing here parses or validates it.
     */
    private String integral_txt;

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getLevel_ico_huge() {
        return level_ico_huge;
    }

    public void setLevel_ico_huge(String level_ico_huge) {
        this.level_ico_huge = level_ico_huge;
    }

    public String getIntegral_txt() {
        return integral_txt;
    }

    public void setIntegral_txt(String integral_txt) {
        this.integral_txt = integral_txt;
    }
}
