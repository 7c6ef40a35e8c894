/*
 * Holds one payment order: an order id, a second id string, two int flags, a long count_down value
 * and a list of PaymentList entries. Each value sits in a private field behind a getter and setter
 * pair that stores or returns it as given, with no checks.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class PayData implements Serializable {
    private String order_id;
    private String order_id_crypto;
    private int has_count_down;
    private int member_paypwd;
    private long count_down;
    private List<PaymentList> list;

    /**
     * These accessors are named for order_id_type but read and write the order_id_crypto field, so
     * the class has no field called order_id_type.
     */
    public String getOrder_id_type() {
        return order_id_crypto;
    }

    public void setOrder_id_type(String order_id_type) {
        this.order_id_crypto = order_id_type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getHas_count_down() {
        return has_count_down;
    }

    public void setHas_count_down(int has_count_down) {
        this.has_count_down = has_count_down;
    }

    public int getMember_paypwd() {
        return member_paypwd;
    }

    public void setMember_paypwd(int member_paypwd) {
        this.member_paypwd = member_paypwd;
    }

    public long getCount_down() {
        return count_down;
    }

    public void setCount_down(long count_down) {
        this.count_down = count_down;
    }

    public List<PaymentList> getList() {
        return list;
    }

    public void setList(List<PaymentList> list) {
        this.list = list;
    }
}
