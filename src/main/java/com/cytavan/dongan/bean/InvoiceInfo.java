/*
 * Serializable record with invoice names, a switch value, tid, a FeeExplain object, company and
 * bank fields, fee and order code. Every field except fee_explain is a String, so
 * special_invoice_switch is compared as text and fee is parsed before arithmetic. The fields have
 * no setters and read null until populated.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class InvoiceInfo implements Serializable {
    private String special_invoice_switch;
    private String invoice_normal_name;
    private String invoice_special_name;
    private String tid;
    /**
     * fee_explain is the only non-String field; its getter returns the stored reference, which may
     * be null.
     */
    private FeeExplain fee_explain;
    private String name;
    private String num;
    private String address;
    private String phone;
    private String bank_name;
    private String bank_num;
    private String fee;
    private String order_code;

    public String getSpecial_invoice_switch() {
        return special_invoice_switch;
    }

    public String getInvoice_normal_name() {
        return invoice_normal_name;
    }

    public String getInvoice_special_name() {
        return invoice_special_name;
    }

    public String getTid() {
        return tid;
    }

    public FeeExplain getFee_explain() {
        return fee_explain;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_num() {
        return bank_num;
    }

    public String getFee() {
        return fee;
    }

    public String getOrder_code() {
        return order_code;
    }
}
