/*
 * Groups the advertising data for one view: a list of Ads, four Ads in the fixed slots adv_20 to
 * adv_23, two code strings, a count and app_point, each reached only through its own getter and
 * setter.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class Recommend {

    private int news_num;//未读的消息的族法律人数
    /**
     * getAdv_list returns the stored list itself, null until set, so changes made to it show up in
     * this object.
     */
    private List<Ads> adv_list;//资源列表
    private String adv_code_bottom;
    private String adv_code_top;
    /**
     * The four slots are independent of adv_list; nothing here copies an Ads object from one into
     * the other.
     */
    private Ads adv_20;
    private Ads adv_21;
    private Ads adv_22;
    private Ads adv_23;
    private String app_point;

    public String getAdv_code_bottom() {
        return adv_code_bottom;
    }

    public void setAdv_code_bottom(String adv_code_bottom) {
        this.adv_code_bottom = adv_code_bottom;
    }

    public String getAdv_code_top() {
        return adv_code_top;
    }

    public void setAdv_code_top(String adv_code_top) {
        this.adv_code_top = adv_code_top;
    }

    public List<Ads> getAdv_list() {
        return adv_list;
    }

    public void setAdv_list(List<Ads> adv_list) {
        this.adv_list = adv_list;
    }

    public int getNews_num() {
        return news_num;
    }

    public void setNews_num(int news_num) {
        this.news_num = news_num;
    }

    public Ads getAdv_20() {
        return adv_20;
    }

    public void setAdv_20(Ads adv_20) {
        this.adv_20 = adv_20;
    }

    public Ads getAdv_21() {
        return adv_21;
    }

    public void setAdv_21(Ads adv_21) {
        this.adv_21 = adv_21;
    }

    public Ads getAdv_22() {
        return adv_22;
    }

    public void setAdv_22(Ads adv_22) {
        this.adv_22 = adv_22;
    }

    public Ads getAdv_23() {
        return adv_23;
    }

    public void setAdv_23(Ads adv_23) {
        this.adv_23 = adv_23;
    }

    public String getApp_point() {
        return app_point;
    }

    public void setApp_point(String app_point) {
        this.app_point = app_point;
    }


}
