/*
 * Holds the state of one group offer: an id, several price strings, start, end and countdown
 * values as longs, counts and flags as ints, and a list of DetaillsRoll entries. All members are
 * plain accessors with no checks, so the numeric fields read 0 and the object fields null until
 * set.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes it and stops older serialized copies from being read back.
 */
public class PromotionGroup implements Serializable {

    private String group_id;
    private String group_price;
    /**
     * start_time, end_time and count_down are stored separately; the class does not derive
     * count_down from the two times, and nothing here keeps them in step.
     */
    private long start_time;
    private long end_time;
    private long count_down;
    private String discount_price;
    private int end_hours;
    private int group_num;
    private String goods_wholesale_price;
    /**
     * Java serialization also writes this list, so the list and each DetaillsRoll in it must be
     * serializable or ObjectOutputStream throws NotSerializableException; a null list is written
     * as null.
     */
    private List<DetaillsRoll> group_list;
    private int if_kqsq;
    private String starttimestr;
    // 起批价
    private String group_wholesale_price;
    // 混批价
    private String group_lowest_price;

    public String getGroup_wholesale_price() {
        return group_wholesale_price;
    }

    public void setGroup_wholesale_price(String group_wholesale_price) {
        this.group_wholesale_price = group_wholesale_price;
    }

    public String getGroup_lowest_price() {
        return group_lowest_price;
    }

    public void setGroup_lowest_price(String group_lowest_price) {
        this.group_lowest_price = group_lowest_price;
    }

    public int getIf_kqsq() {
        return if_kqsq;
    }

    public void setIf_kqsq(int if_kqsq) {
        this.if_kqsq = if_kqsq;
    }

    public String getStarttimestr() {
        return starttimestr;
    }

    public void setStarttimestr(String starttimestr) {
        this.starttimestr = starttimestr;
    }

    public List<DetaillsRoll> getGroup_list() {
        return group_list;
    }

    public void setGroup_list(List<DetaillsRoll> group_list) {
        this.group_list = group_list;
    }

    public String getGoods_wholesale_price() {
        return goods_wholesale_price;
    }

    public void setGoods_wholesale_price(String goods_wholesale_price) {
        this.goods_wholesale_price = goods_wholesale_price;
    }

    public int getGroup_num() {
        return group_num;
    }

    public void setGroup_num(int group_num) {
        this.group_num = group_num;
    }

    public int getEnd_hours() {
        return end_hours;
    }

    public void setEnd_hours(int end_hours) {
        this.end_hours = end_hours;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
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
