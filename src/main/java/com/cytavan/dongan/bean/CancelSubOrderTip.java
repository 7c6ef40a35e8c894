package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable prompt for cancelling a sub-order: a tip, a status string and the OrdeGood entries
 * it concerns.
 */
public class CancelSubOrderTip implements Serializable {
    private String tip;
    private List<OrdeGood> list;
    private String status;

    public String getTip() {
        return tip;
    }

    public List<OrdeGood> getList() {
        return list;
    }

    public String getStatus() {
        return status;
    }
}
