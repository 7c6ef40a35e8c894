/*
 * Holds the three string values of a captcha check result; they can only be read here, since
 * nothing in the class sets them.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class VerifyCode implements Serializable {
    private String ticket;
    private String randstr;
    private String captcha_appid;

    public String getTicket() {
        return ticket;
    }

    public String getRandstr() {
        return randstr;
    }

    public String getCaptcha_appid() {
        return captcha_appid;
    }
}
