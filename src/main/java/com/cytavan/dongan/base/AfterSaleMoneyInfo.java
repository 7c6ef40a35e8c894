/*
 * Serializable holder for after-sale amounts, a maximum and a requested count and money value. All
 * four are kept as text, with no parsing or checks here.
 */
package com.cytavan.dongan.base;

import java.io.Serializable;

public class AfterSaleMoneyInfo implements Serializable {
    /**
     * The counts and amounts are Strings, so callers must parse them before doing any arithmetic.
     */
    private String max_num;
    private String max_money;
    private String refund_num;
    private String refund_money;

    public String getMax_num() {
        return max_num;
    }

    public void setMax_num(String max_num) {
        this.max_num = max_num;
    }

    public String getMax_money() {
        return max_money;
    }

    public void setMax_money(String max_money) {
        this.max_money = max_money;
    }

    public String getRefund_num() {
        return refund_num;
    }

    public void setRefund_num(String refund_num) {
        this.refund_num = refund_num;
    }

    public String getRefund_money() {
        return refund_money;
    }

    public void setRefund_money(String refund_money) {
        this.refund_money = refund_money;
    }
}
