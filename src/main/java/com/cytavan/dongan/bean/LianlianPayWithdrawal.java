/*
 * Serializable pair of a need_sms text flag and a trade number, read through getters only.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LianlianPayWithdrawal implements Serializable {
    private String need_sms;
    private String trade_no;

    public String getNeed_sms() {
        return need_sms;
    }

    public String getTrade_no() {
        return trade_no;
    }
}
