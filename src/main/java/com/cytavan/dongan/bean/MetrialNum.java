/*
 * Holds two counts, all and passed, as Strings rather than numbers, so callers must parse them
 * before doing any arithmetic.
 */
package com.cytavan.dongan.bean;

public class MetrialNum {
    private String all_num;//全部
    private String pass_num;//已通过

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    public String getPass_num() {
        return pass_num;
    }

    public void setPass_num(String pass_num) {
        this.pass_num = pass_num;
    }
}
