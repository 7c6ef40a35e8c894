/*
 * Describes one bank card entry with ids, card number, holder name, icon, bank name and a
 * selection flag, and renders all of them in toString.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class BankList implements Serializable {
    /**
     * The three ids are ints, so an absent id cannot be told apart from id 0.
     */
    private int bankcard_id;
    private int member_id;
    private int bank_id;
    private String card_no;
    private String full_name;
    private String bank_ico;
    private String bank_name;
    /**
     * An int, so it reads 0 until setIs_select is called.
     */
    private int is_select;

    @Override
    public String toString() {
        // Prints every field, including card_no and full_name in full. A null String prints inside
        // quotes and unset ints print as 0. For example, bankcard_id 3 with nothing else set gives
        // "BankList{bankcard_id=3, member_id=0, bank_id=0, card_no='null', ...".
        return "BankList{" +
                "bankcard_id=" + bankcard_id +
                ", member_id=" + member_id +
                ", bank_id=" + bank_id +
                ", card_no='" + card_no + '\'' +
                ", full_name='" + full_name + '\'' +
                ", bank_ico='" + bank_ico + '\'' +
                ", bank_name='" + bank_name + '\'' +
                ", is_select=" + is_select +
                '}';
    }

    public int getBankcard_id() {
        return bankcard_id;
    }

    public void setBankcard_id(int bankcard_id) {
        this.bankcard_id = bankcard_id;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public int getBank_id() {
        return bank_id;
    }

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getBank_ico() {
        return bank_ico;
    }

    public void setBank_ico(String bank_ico) {
        this.bank_ico = bank_ico;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public int getIs_select() {
        return is_select;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }
}
