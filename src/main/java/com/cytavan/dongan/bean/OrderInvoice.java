/*
 * Summarizes the invoices of one order: a total fee, an invoice count and a list of
 * OrderInvoiceList entries, all with plain accessors. Both total and count are strings. In the
 * sample, invoice_count "1" matches the single list entry, but nothing here enforces that.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class OrderInvoice implements Serializable {

    /**
     * null until set. The getter returns this list object itself.
     */
    private List<OrderInvoiceList> invoice_list;
    /**
     * total_fee : 2.98
     * invoice_count : 1
     * invoice_list : [{"invoice_type":2,"invoice_type_name":"普通发票","sell_title":"个人","invoice_fee":""}]
     */
    private String total_fee;
    /**
     * A String count, so callers must parse it before doing any arithmetic.
     */
    private String invoice_count;

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getInvoice_count() {
        return invoice_count;
    }

    public void setInvoice_count(String invoice_count) {
        this.invoice_count = invoice_count;
    }

    public List<OrderInvoiceList> getInvoice_list() {
        return invoice_list;
    }

    public void setInvoice_list(List<OrderInvoiceList> invoice_list) {
        this.invoice_list = invoice_list;
    }
}
