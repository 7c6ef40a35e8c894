/*
 * Holds one group order's details: ids and codes, times, money amounts as Strings, the group
 * state, the ordered goods, and the list of Crew members. Every member is a plain getter or setter
 * except setCount_down, which keeps the countdown from going below zero. Unlike GoodsMainDetail,
 * this class does not implement Serializable.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class GroupDetails {
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getPacking() {
        return packing;
    }

    public void setPacking(String packing) {
        this.packing = packing;
    }

    public String getOrder_total() {
        return order_total;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public int getGroup_nums() {
        return group_nums;
    }

    public void setGroup_nums(int group_nums) {
        this.group_nums = group_nums;
    }

    public String getGroup_state() {
        return group_state;
    }

    public void setGroup_state(String group_state) {
        this.group_state = group_state;
    }

    public String getGroup_token() {
        return group_token;
    }

    public void setGroup_token(String group_token) {
        this.group_token = group_token;
    }

    public String getGroup_state_txt() {
        return group_state_txt;
    }

    public void setGroup_state_txt(String group_state_txt) {
        this.group_state_txt = group_state_txt;
    }

    public long getCount_down() {
        return count_down;
    }

    /**
     * Clamps negative input to 0 and stores other values unchanged: -5 becomes 0, 0 stays 0, 30
     * stays 30. The clamp runs only through this setter; anything that writes the field directly,
     * for example by reflection, skips it, and getCount_down can then return a negative value.
     */
    public void setCount_down(long count_down) {
        if (count_down < 0) {
            this.count_down = 0;
        } else {
            this.count_down = count_down;
        }
    }

    public OrdeGood getOrder_goods() {
        return order_goods;
    }

    public void setOrder_goods(OrdeGood order_goods) {
        this.order_goods = order_goods;
    }

    public List<Crew> getOrder_group() {
        return order_group;
    }

    public void setOrder_group(List<Crew> order_group) {
        this.order_group = order_group;
    }

    public String getPay_code() {
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    private String pay_code ;
    private String order_id;
    private String order_code;
    private String add_time;
    private String finish_time;
    /**
     * order_state is an int while group_state is a String, so the two state codes are compared in
     * different types. Each reads its default, 0 or null, when unset.
     */
    private int order_state;
    private String freight;
    private String packing;
    private String order_total;
    /**
     * An int that reads 0 until set; nothing here compares it with the size of order_group.
     */
    private int group_nums;
    private String group_state;
    private String group_token;
    private String group_state_txt;
    /**
     * Starts at 0, which is also what the setter stores for any negative input, so 0 can mean
     * unset, expired or clamped.
     */
    private long count_down;
    private OrdeGood order_goods;
    private List<Crew> order_group;
    private int timing_group;

    public int getTiming_group() {
        return timing_group;
    }

    public void setTiming_group(int timing_group) {
        this.timing_group = timing_group;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    /**
     * A long, while add_time and finish_time are Strings, so the times use different forms;
     * nothing here derives count_down from end_time.
     */
    private long end_time;
}
