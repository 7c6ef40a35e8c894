/*
 * Serializable record of one invoice header: name, num, address, phone, bank name and number, tid,
 * and an is_default value. is_default is a String, so testing it compares text. tid is also a
 * field of InvoiceInfo.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class InvoiceTai implements Serializable {
    private String is_default;
    private String name;
    private String num;
    private String address;
    private String phone;
    private String bank_name;
    private String bank_num;
    private String tid;

    public String getIs_default() {
        return is_default;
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

    public String getTid() {
        return tid;
    }
}
