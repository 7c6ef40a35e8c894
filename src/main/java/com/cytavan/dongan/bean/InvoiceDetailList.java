/*
 * Serializable pair of a title and an invoice id, both strings read through getters.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class InvoiceDetailList implements Serializable {
    private String title;
    private String invoice_id;

    public String getTitle() {
        return title;
    }

    public String getInvoice_id() {
        return invoice_id;
    }
}
