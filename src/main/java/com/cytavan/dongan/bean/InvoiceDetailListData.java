/*
 * Wraps one list of InvoiceDetailList entries, which reads null until setList runs.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class InvoiceDetailListData {
    private List<InvoiceDetailList> list;

    public List<InvoiceDetailList> getList() {
        return list;
    }

    public void setList(List<InvoiceDetailList> list) {
        this.list = list;
    }
}
