/*
 * Combines one OrderInfo with a list of TrialDetail entries and two follow strings. The nested
 * object and the list are returned by reference, so edits made through a getter change this
 * object's state, and both are null until set.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class TrialDetailData {

    private OrderInfo order;
    private List<TrialDetail> list;
    private String follow_btn;
    private String follow_text;

    public String getFollow_text() {
        return follow_text;
    }

    public void setFollow_text(String follow_text) {
        this.follow_text = follow_text;
    }

    public List<TrialDetail> getList() {
        return list;
    }

    public void setList(List<TrialDetail> list) {
        this.list = list;
    }

    public String getFollow_btn() {
        return follow_btn;
    }

    public void setFollow_btn(String follow_btn) {
        this.follow_btn = follow_btn;
    }

    public OrderInfo getOrder() {
        return order;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }
}
