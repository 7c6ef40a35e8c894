/*
 * Serializable after-sale record: ids, order code, goods image, name, spec, price, quantity and
 * total, member and person names, the apply type and state, remarks, profit, freight and a
 * countdown. Money and quantity values are kept as strings, while wait_shop, apply_type and
 * apply_state are ints. count_down is the only field with a setter, so it can be updated after the
 * object is built; every other field is read-only.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class AfterSale implements Serializable {
    private String return_id;
    /**
     * It is kept alongside return_id as a separate string field; this class never derives one from
     * the other.
     */
    private String return_id_crypto;
    private int wait_shop;
    private String order_code;
    private int apply_type;
    private String goods_image;
    private String goods_name;
    private String goods_spec;
    private String goods_price;
    private String goods_num;
    private String goods_total;
    private String member_name;
    private String full_name;
    /**
     * The state is an int, so an absent value reads as 0.
     */
    private int apply_state;
    private String admin_remark;
    private String reason_content;
    private String profit;
    private String freight;
    /**
     * This is a long, so it reads as 0 when absent.
     */
    private long count_down;

    public String getReturn_id() {
        return return_id;
    }

    public String getReturn_id_crypto() {
        return return_id_crypto;
    }

    public int getWait_shop() {
        return wait_shop;
    }

    public String getOrder_code() {
        return order_code;
    }

    public int getApply_type() {
        return apply_type;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_total() {
        return goods_total;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getFull_name() {
        return full_name;
    }

    public int getApply_state() {
        return apply_state;
    }

    public String getAdmin_remark() {
        return admin_remark;
    }

    public String getReason_content() {
        return reason_content;
    }

    public String getProfit() {
        return profit;
    }

    public String getFreight() {
        return freight;
    }

    public long getCount_down() {
        return count_down;
    }

    public void setCount_down(long count_down) {
        this.count_down = count_down;
    }
}
