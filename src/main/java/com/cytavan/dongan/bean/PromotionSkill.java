/*
 * Holds one seckill offer: an id and several price strings, start, end and countdown values as
 * longs, an int flag and two further strings, starttimestr and start_time_str. Every member is a
 * plain getter or setter with no checks, so longs and ints read 0 and strings null until set, and
 * the class computes nothing from them. It implements Serializable without a serialVersionUID, so
 * changing the field list changes the derived id and breaks reading older serialized copies.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class PromotionSkill implements Serializable {

    private String seckill_id;
    private String seckill_price;
    /**
     * count_down is held apart from start_time and end_time; nothing here derives it from them, so
     * the three can disagree.
     */
    private long start_time;
    private long end_time;
    private long count_down;
    private String discount_price;
    // 起批价
    private String goods_wholesale_price;
    // 混批价
    private String seckill_lowest_price;
    /**
     * msgoods_wholesale_price and seckill_wholesale_price are separate from goods_wholesale_price
     * above; setting one never changes another.
     */
    private String msgoods_wholesale_price;
    private String seckill_wholesale_price;
    /**
     * starttimestr and start_time_str are two distinct fields with near-identical names; each has
     * its own getter and setter and neither mirrors start_time.
     */
    private String starttimestr;
    private int if_kqsq;
    private String start_time_str;

    public String getStart_time_str() {
        return start_time_str;
    }

    public void setStart_time_str(String start_time_str) {
        this.start_time_str = start_time_str;
    }

    public String getSeckill_wholesale_price() {
        return seckill_wholesale_price;
    }

    public void setSeckill_wholesale_price(String seckill_wholesale_price) {
        this.seckill_wholesale_price = seckill_wholesale_price;
    }

    public String getSeckill_lowest_price() {
        return seckill_lowest_price;
    }

    public void setSeckill_lowest_price(String seckill_lowest_price) {
        this.seckill_lowest_price = seckill_lowest_price;
    }

    public String getMsgoods_wholesale_price() {
        return msgoods_wholesale_price;
    }

    public void setMsgoods_wholesale_price(String msgoods_wholesale_price) {
        this.msgoods_wholesale_price = msgoods_wholesale_price;
    }

    public String getStarttimestr() {
        return starttimestr;
    }

    public void setStarttimestr(String starttimestr) {
        this.starttimestr = starttimestr;
    }

    public int getIf_kqsq() {
        return if_kqsq;
    }

    public void setIf_kqsq(int if_kqsq) {
        this.if_kqsq = if_kqsq;
    }

    public String getGoods_wholesale_price() {
        return goods_wholesale_price;
    }

    public void setGoods_wholesale_price(String goods_wholesale_price) {
        this.goods_wholesale_price = goods_wholesale_price;
    }

    public String getSeckill_id() {
        return seckill_id;
    }

    public void setSeckill_id(String seckill_id) {
        this.seckill_id = seckill_id;
    }

    public String getSeckill_price() {
        return seckill_price;
    }

    public void setSeckill_price(String seckill_price) {
        this.seckill_price = seckill_price;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getCount_down() {
        return count_down;
    }

    public void setCount_down(long count_down) {
        this.count_down = count_down;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }
}
