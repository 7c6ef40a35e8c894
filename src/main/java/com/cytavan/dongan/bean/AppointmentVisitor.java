/*
 * Holds one visitor entry: member and shop ids, shop name, serial code, shop level, WeChat code
 * and name, plus a can_select flag and its tip text. All fields are Strings; it is Serializable
 * with no declared serialVersionUID, so changing its members changes the one Java derives.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class AppointmentVisitor implements Serializable {
    private String member_id;
    private String shop_id;
    private String shop_name;
    private String serial_code;
    private String shop_levelid;
    private String wx_code;
    /**
     * The only field with an initial value: getWx_name returns "" rather than null until set,
     * though setWx_name(null) still stores null.
     */
    private String wx_name = "";
    /**
     * can_select and unselect_tip are set independently, so nothing here guarantees unselect_tip
     * is non-null whatever can_select holds.
     */
    private String can_select;
    private String unselect_tip;

    public String getCan_select() {
        return can_select;
    }

    public void setCan_select(String can_select) {
        this.can_select = can_select;
    }

    public String getUnselect_tip() {
        return unselect_tip;
    }

    public void setUnselect_tip(String unselect_tip) {
        this.unselect_tip = unselect_tip;
    }

    public String getWx_name() {
        return wx_name;
    }

    public void setWx_name(String wx_name) {
        this.wx_name = wx_name;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getSerial_code() {
        return serial_code;
    }

    public void setSerial_code(String serial_code) {
        this.serial_code = serial_code;
    }

    public String getShop_levelid() {
        return shop_levelid;
    }

    public void setShop_levelid(String shop_levelid) {
        this.shop_levelid = shop_levelid;
    }

    public String getWx_code() {
        return wx_code;
    }

    public void setWx_code(String wx_code) {
        this.wx_code = wx_code;
    }
}
