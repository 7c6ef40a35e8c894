/*
 * Serializable bank card record with the card id, holder name, card number, bank name and opening
 * branch, readable through getters only.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class AddBank_modify implements Serializable {
    /**
     * bank_id is an int, so an absent value reads as 0.
     */
    private int bank_id;
    private String full_name;
    private String card_no;
    private String bank_name;
    private String opening_bank;

    public int getBank_id() {
        return bank_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getOpening_bank() {
        return opening_bank;
    }
}
