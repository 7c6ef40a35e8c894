/*
 * Serializable holder for one selectable country: id, name and region number as strings, plus
 * three letter-grouping display fields. Each is set only by its own setter and none is derived
 * from another, so callers must keep initialLetter, letterShow and letterFlag consistent
 * themselves.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing a field changes the computed one and
 * older serialized instances stop reading back.
 */
public class SelectCountry implements Serializable {
    private String country_id;
    private String country_name;
    private String country_region_num;
    // 字段判定
    private boolean letterFlag;
    // 字段判定的显示内容
    private String letterShow;
    // 首字母记录
    private String initialLetter;

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCountry_region_num() {
        return country_region_num;
    }

    public void setCountry_region_num(String country_region_num) {
        this.country_region_num = country_region_num;
    }

    public boolean isLetterFlag() {
        return letterFlag;
    }

    public void setLetterFlag(boolean letterFlag) {
        this.letterFlag = letterFlag;
    }

    public String getLetterShow() {
        return letterShow;
    }

    public void setLetterShow(String letterShow) {
        this.letterShow = letterShow;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }
}
