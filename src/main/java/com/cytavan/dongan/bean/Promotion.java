/*
 * Holds three string values, seckill, presell and groups, each with a plain getter and setter;
 * nothing is parsed or validated, and each stays null until set.
 */
package com.cytavan.dongan.bean;

public class Promotion {

    private String seckill;
    private String presell;
    private String groups;

    public String getSeckill() {
        return seckill;
    }

    public void setSeckill(String seckill) {
        this.seckill = seckill;
    }

    public String getPresell() {
        return presell;
    }

    public void setPresell(String presell) {
        this.presell = presell;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }
}
