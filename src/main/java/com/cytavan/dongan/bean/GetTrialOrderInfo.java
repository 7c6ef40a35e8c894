/*
 * Pairs an OrderInfo with a TrialDetail under the names order and report_info; both start null and
 * are held by reference.
 */
package com.cytavan.dongan.bean;

public class GetTrialOrderInfo {

    private OrderInfo order;
    private TrialDetail report_info;

    public TrialDetail getReport_info() {
        return report_info;
    }

    public void setReport_info(TrialDetail report_info) {
        this.report_info = report_info;
    }

    public OrderInfo getOrder() {
        return order;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }
}
