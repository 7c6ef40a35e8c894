/*
 * Holds an apply_token and an apply_trade_no string, set independently and with no checks. Being
 * Serializable with only String fields, an instance can be written out whole.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LlAddBankApply implements Serializable{
    private String apply_token;//申请凭证
    private String apply_trade_no;//申请流水号

    public String getApply_token() {
        return apply_token;
    }
    public void setApply_token(String apply_token) {
        this.apply_token = apply_token;
    }
    public String getApply_trade_no() {
        return apply_trade_no;
    }
    public void setApply_trade_no(String apply_trade_no) {
        this.apply_trade_no = apply_trade_no;
    }
}
