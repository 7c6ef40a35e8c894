/*
 * Five read-only strings: status, auth_code, address, real_name and validity_period, each null
 * until filled.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class SolidShopSearch implements Serializable {
    private String status;
    private String auth_code;
    private String address;
    private String real_name;
    /**
     * Kept as text, so parse it before comparing it with a date.
     */
    private String validity_period;

    public String getStatus() {
        return status;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public String getAddress() {
        return address;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getValidity_period() {
        return validity_period;
    }
}
