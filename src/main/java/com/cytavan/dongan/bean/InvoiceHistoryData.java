/*
 * Serializable wrapper over a list of InvoiceHistory; the getter returns the stored list, which
 * may be null.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class InvoiceHistoryData implements Serializable {
    private List<InvoiceHistory> list;

    public List<InvoiceHistory> getList() {
        return list;
    }
}
