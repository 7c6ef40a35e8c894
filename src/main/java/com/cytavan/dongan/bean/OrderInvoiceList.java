/*
 * Describes one invoice entry: its type code, type name, title and fee, all stored as strings with
 * plain accessors. The sample shows invoice_fee as an empty string, so an entry can carry no fee
 * text.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class OrderInvoiceList implements Serializable {
    /**
     * invoice_type : 2
     * invoice_type_name : 普通发票
     * sell_title : 个人
     * invoice_fee :
     */

    private String invoice_type;
    /**
     * Display name that goes with invoice_type, set independently of it.
     */
    private String invoice_type_name;
    private String sell_title;
    /**
     * May be "" as in the sample. Parsing it as a number needs an empty check first.
     */
    private String invoice_fee;

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getInvoice_type_name() {
        return invoice_type_name;
    }

    public void setInvoice_type_name(String invoice_type_name) {
        this.invoice_type_name = invoice_type_name;
    }

    public String getSell_title() {
        return sell_title;
    }

    public void setSell_title(String sell_title) {
        this.sell_title = sell_title;
    }

    public String getInvoice_fee() {
        return invoice_fee;
    }

    public void setInvoice_fee(String invoice_fee) {
        this.invoice_fee = invoice_fee;
    }
}
