/*
 * Carries one coupon's data as a serializable record read through getters only. Amounts such as
 * coupon_money and min_money are held as text, so any arithmetic needs parsing first. The int
 * fields is_select, type, link_type and left_days read as 0 when never set. With no setters or
 * constructor, the fields keep their defaults unless filled by something that writes fields
 * directly, such as Java deserialization.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class Coupon implements Serializable {
    /**
     * Text, not a number; parse it before any arithmetic.
     */
    private String coupon_money;
    private String coupon_name;
    private String expiry_date;
    private int is_select;
    private String min_money;
    private String coupon_desc;
    private int type;
    private int link_type;
    private String class_id;
    private String basic_id;
    private int left_days;
    private String coupon_id;

    public String getCoupon_money() {
        return coupon_money;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public int getIs_select() {
        return is_select;
    }

    public String getMin_money() {
        return min_money;
    }

    public String getCoupon_desc() {
        return coupon_desc;
    }

    public int getType() {
        return type;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getBasic_id() {
        return basic_id;
    }

    public int getLeft_days() {
        return left_days;
    }

    public String getCoupon_id() {
        return coupon_id;
    }
}
