/*
 * Serializable record of payment parameters: user name and id, path, gateway URL, need_sms, money,
 * token and pay_code, all strings. need_sms is a text flag and money is text, so both must be
 * compared or parsed as strings. There are no setters, so values stay null until populated.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LianLianPay implements Serializable {
    private String user_name;
    private String path;
    private String gateway_url;
    private String need_sms;
    private String money;
    private String token;
    private String pay_code;
    private String user_id;

    public String getUser_name() {
        return user_name;
    }

    public String getPath() {
        return path;
    }

    public String getGateway_url() {
        return gateway_url;
    }

    public String getNeed_sms() {
        return need_sms;
    }

    public String getMoney() {
        return money;
    }

    public String getToken() {
        return token;
    }

    public String getPay_code() {
        return pay_code;
    }

    public String getUser_id() {
        return user_id;
    }
}
