/*
 * Pay code and pay money, both kept as Strings; parse the amount before any arithmetic.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class OrderResult implements Serializable {
    private String pay_code;
    private String pay_money;

    public String getPay_code() {
        return pay_code;
    }

    public String getPay_money() {
        return pay_money;
    }
}
