/*
 * Serializable pair of an id and a bank name; despite the class name, each instance holds one
 * entry.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LianlianBankList implements Serializable {
    private String id;
    private String bank_name;

    public String getId() {
        return id;
    }

    public String getBank_name() {
        return bank_name;
    }
}
