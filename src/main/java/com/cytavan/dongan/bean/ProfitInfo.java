/*
 * Holds a profit amount, an original amount, a tip string and a show_origin value, all Strings
 * behind plain getters and setters in a Serializable class.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class ProfitInfo implements Serializable {
    /**
     * show_origin is text, not a boolean, and nothing here links it to origin_profit_money; the
     * two are set independently and read as null until set.
     */
    private String show_origin;
    private String profit_money;
    private String origin_profit_money;
    private String profit_tip;

    public String getProfit_tip() {
        return profit_tip;
    }

    public void setProfit_tip(String profit_tip) {
        this.profit_tip = profit_tip;
    }

    public String getProfit_money() {
        return profit_money;
    }

    public void setProfit_money(String profit_money) {
        this.profit_money = profit_money;
    }

    public String getOrigin_profit_money() {
        return origin_profit_money;
    }

    public void setOrigin_profit_money(String origin_profit_money) {
        this.origin_profit_money = origin_profit_money;
    }

    public String getShow_origin() {
        return show_origin;
    }

    public void setShow_origin(String show_origin) {
        this.show_origin = show_origin;
    }
}
