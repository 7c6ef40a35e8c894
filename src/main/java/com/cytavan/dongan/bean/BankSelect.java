/*
 * Serializable bank choice with an id, a name, an icon string and tips; is_show is an int flag
 * that reads as 0 when absent.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class BankSelect implements Serializable {
    private int bank_id;
    private String bank_name;
    private int is_show;
    private String bank_ico;
    private String tips;

    public int getBank_id() {
        return bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public int getIs_show() {
        return is_show;
    }

    public String getBank_ico() {
        return bank_ico;
    }

    public String getTips() {
        return tips;
    }
}
