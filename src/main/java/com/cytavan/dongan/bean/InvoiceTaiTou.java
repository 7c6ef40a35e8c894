/*
 * Wraps one list of InvoiceTai entries. Because the class is Serializable, an instance can be
 * written out only if those entries are serializable too.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class InvoiceTaiTou implements Serializable {
    private List<InvoiceTai> list;

    public List<InvoiceTai> getList() {
        return list;
    }

    public void setList(List<InvoiceTai> list) {
        this.list = list;
    }
}
