/*
 * Describes one bank card offered for order payment. It holds display values (bank name, color,
 * icon, masked number) and selection and permission flags, each with a plain getter and setter.
 * Some flags are ints (is_click, is_select) while others are strings (need_password, is_default,
 * can_unlink), so each must be compared in its own type. The sample note shows color as a hex
 * string like "#e63435".
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class OrderPayBankCard implements Serializable {

    /**
     * color : #e63435
     * bank_name : 中国工商银行
     */
    //是否点击
    private int is_click;
    /**
     * Stored as given, with no formatting applied here.
     */
    private String phone;
    //是否需要密码
    private String need_password;
    /**
     * Opaque string kept for the caller, never interpreted here.
     */
    private String agrtno;
    private String bind_type;
    private String card_desc;
    private String is_default;
    /**
     * int and 0 when never set, while is_default is a String. Selection and default are tracked
     * separately.
     */
    private int is_select;
    private String ico;

    /**
     * A color string such as "#e63435", passed on unchanged. Any parsing into a color value
     * happens in the reading code.
     */
    private String color;
    private String card_type_name;
    private String can_unlink;
    /**
     * acctno_thumb and acctno are separate strings. Nothing here derives one from the other.
     */
    private String acctno_thumb;
    private String acctno;
    private String bank_name;

    public String getNeed_password() {
        return need_password;
    }

    public void setNeed_password(String need_password) {
        this.need_password = need_password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIs_click() {
        return is_click;
    }

    public void setIs_click(int is_click) {
        this.is_click = is_click;
    }

    public String getAgrtno() {
        return agrtno;
    }

    public void setAgrtno(String agrtno) {
        this.agrtno = agrtno;
    }

    public String getBind_type() {
        return bind_type;
    }

    public void setBind_type(String bind_type) {
        this.bind_type = bind_type;
    }

    public String getCard_desc() {
        return card_desc;
    }

    public void setCard_desc(String card_desc) {
        this.card_desc = card_desc;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public int getIs_select() {
        return is_select;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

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
