/*
 * Describes one payment option: an int type, name, logo, path and user name, balance text and
 * flags, and an optional list of OrderPayBankCard entries. Most values are read-only.
 * otherPayView, is_select and is_hide have setters, so callers can change the selection and
 * visibility state on the object after it is filled.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class PaymentList implements Serializable {
    /**
     * The int fields default to 0 when left out, so an absent flag reads the same as an explicit
     * 0.
     */
    private int type;
    private int otherPayView;
    private int is_select;
    /**
     * Null when the option carries no cards; check it before iterating.
     */
    private List<OrderPayBankCard> bank_card_list;
    private int is_hide;
    private String userName;
    private String path;
    private String logo;
    private String name;
    private int is_recommend;
    private String balance_text;
    private int enough_balance;
    /**
     * can_bind and can_bind_type are Strings, unlike the int flags above, so compare their text.
     */
    private String can_bind;
    private String can_bind_type;

    public int getType() {
        return type;
    }

    public int getOtherPayView() {
        return otherPayView;
    }

    public void setOtherPayView(int otherPayView) {
        this.otherPayView = otherPayView;
    }

    public int getIs_select() {
        return is_select;
    }

    /**
     * Changes only this object and does not clear is_select on other PaymentList entries. A
     * single-choice list must reset the others itself.
     */
    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

    public List<OrderPayBankCard> getBank_card_list() {
        return bank_card_list;
    }

    public int getIs_hide() {
        return is_hide;
    }

    public void setIs_hide(int is_hide) {
        this.is_hide = is_hide;
    }

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public String getBalance_text() {
        return balance_text;
    }

    public int getEnough_balance() {
        return enough_balance;
    }

    public String getCan_bind() {
        return can_bind;
    }

    public String getCan_bind_type() {
        return can_bind_type;
    }
}
