/*
 * Groups a list of OrdeGood entries with four String values: cancel_num, select, warning and tip.
 * Each is read and written through its own accessor, with no validation.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class CancelSubOrderDetail {
    private List<OrdeGood> order_goods_list;
    /**
     * cancel_num is a String, so the caller must parse any count in it; null means it was never
     * set.
     */
    private String cancel_num;
    private String select;
    private String warning;
    private String tip;

    public String getCancel_num() {
        return cancel_num;
    }

    public void setCancel_num(String cancel_num) {
        this.cancel_num = cancel_num;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public List<OrdeGood> getOrder_goods_list() {
        return order_goods_list;
    }

    public void setOrder_goods_list(List<OrdeGood> order_goods_list) {
        this.order_goods_list = order_goods_list;
    }
}
