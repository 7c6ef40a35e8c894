/*
 * Serializable record of one invoice entry: id, create time, fee, name and a status string;
 * InvoiceHistoryData holds a list of these. fee is text and needs parsing for sums.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class InvoiceHistory implements Serializable {
    private String invoice_id;
    private String create_time;
    private String fee;
    private String name;
    private String status_str;

    public String getInvoice_id() {
        return invoice_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFee() {
        return fee;
    }

    public String getName() {
        return name;
    }

    public String getStatus_str() {
        return status_str;
    }
}
