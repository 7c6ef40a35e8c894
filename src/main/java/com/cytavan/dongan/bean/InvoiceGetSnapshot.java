/*
 * Holds two values side by side, a show_download_btn string and a list of InvoicePicTip entries,
 * with no checks on either.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class InvoiceGetSnapshot {
    private String show_download_btn;
    private List<InvoicePicTip> invoice_pics;

    public String getShow_download_btn() {
        return show_download_btn;
    }

    public void setShow_download_btn(String show_download_btn) {
        this.show_download_btn = show_download_btn;
    }

    /**
     * Returns the stored list itself, so a caller's edits are seen by later readers; it is null
     * until setInvoice_pics runs.
     */
    public List<InvoicePicTip> getInvoice_pics() {
        return invoice_pics;
    }

    public void setInvoice_pics(List<InvoicePicTip> invoice_pics) {
        this.invoice_pics = invoice_pics;
    }
}
