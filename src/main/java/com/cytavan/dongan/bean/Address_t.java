/*
 * Serializable record of a company name, address, postal code and phone, readable through getters
 * only.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class Address_t implements Serializable {
    private String companyname;
    private String address;
    private String zipcode;
    private String phone;

    public String getCompanyname() {
        return companyname;
    }

    public String getAddress() {
        return address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getPhone() {
        return phone;
    }
}
