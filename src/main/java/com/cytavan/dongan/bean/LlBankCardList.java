/*
 * Holds one bank card entry as plain String fields, each with a getter and setter, and implements
 * Serializable so the object can go through Java serialization. No method checks or transforms a
 * value, so a field that was never set reads as null.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LlBankCardList implements Serializable {
    private String ico;
    private String color;
    private String card_type_name;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text themselves; nothing
     * is parsed here.
     */
    private String can_unlink;
    private String acctno_thumb; //卡号后四位
    /**
     * Stored exactly as set: this class does not mask or shorten the value, and it is not derived
     * from acctno_thumb.
     */
    private String acctno;//脱敏银行卡号
    private String bank_name;//银行名称


    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCard_type_name() {
        return card_type_name;
    }

    public void setCard_type_name(String card_type_name) {
        this.card_type_name = card_type_name;
    }

    public String getCan_unlink() {
        return can_unlink;
    }

    public void setCan_unlink(String can_unlink) {
        this.can_unlink = can_unlink;
    }

    public String getAcctno_thumb() {
        return acctno_thumb;
    }

    public void setAcctno_thumb(String acctno_thumb) {
        this.acctno_thumb = acctno_thumb;
    }

    public String getAcctno() {
        return acctno;
    }

    public void setAcctno(String acctno) {
        this.acctno = acctno;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }
}
