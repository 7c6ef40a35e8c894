/*
 * Holds one group-buy order record as plain fields with no logic: goods details, group pricing and
 * state, timing, and the linked order's codes and amounts. Every getter returns its field and
 * every setter overwrites it, with no validation, conversion or default. Unset object fields
 * therefore read as null, and the int and long fields as 0. Several values come in pairs that
 * nothing here keeps in step, such as end_time and end_time_format, or group_state and
 * group_state_txt, so whoever fills the object must set both.
 */
package com.cytavan.dongan.bean;

public class GroupOrder {
    private String group_order_id;
    private String goods_id;
    private String goods_name;
    private String goods_image;
    /**
     * Prices and amounts (goods_lowest_price, group_price, freight, order_total) are Strings, so
     * no arithmetic or rounding happens here. A caller that sums or compares them must parse them
     * first and handle text that is not a number.
     */
    private String goods_lowest_price;
    private String group_price;
    private String group_state;
    private String apply_num;
    /**
     * Only end_time is numeric; end_time_format is a separate String that setEnd_time never
     * refreshes, so the two can disagree if only one is set.
     */
    private long end_time;
    private String activity_id;
    private String activity_type;
    /**
     * Kept as an int, unlike most fields here; nothing in this class reads or interprets its
     * value.
     */
    private int clear_group;
    /**
     * An int of seconds reaches at most 2147483647, about 68 years. It does not tick down by
     * itself, and nothing here ties it to end_time.
     */
    private int count_down;//倒计时  秒
    private String order_id;
    private String order_code;
    private String pay_code;
    private String freight;
    private String order_total;
    private String add_time;
    private String group_nums;
    private String end_time_format;
    private String group_token;
    /**
     * Text form of group_state, set independently; setGroup_state does not update it.
     */
    private String group_state_txt;

    public String getEnd_time_format() {
        return end_time_format;
    }

    public void setEnd_time_format(String end_time_format) {
        this.end_time_format = end_time_format;
    }

    public String getGroup_order_id() {
        return group_order_id;
    }

    public void setGroup_order_id(String group_order_id) {
        this.group_order_id = group_order_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_lowest_price() {
        return goods_lowest_price;
    }

    public void setGoods_lowest_price(String goods_lowest_price) {
        this.goods_lowest_price = goods_lowest_price;
    }

    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public String getGroup_state() {
        return group_state;
    }

    public void setGroup_state(String group_state) {
        this.group_state = group_state;
    }

    public String getApply_num() {
        return apply_num;
    }

    public void setApply_num(String apply_num) {
        this.apply_num = apply_num;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public int getClear_group() {
        return clear_group;
    }

    public void setClear_group(int clear_group) {
        this.clear_group = clear_group;
    }

    public int getCount_down() {
        return count_down;
    }

    /**
     * Stores the value as given, so a negative count is kept; no clamp to zero is applied.
     */
    public void setCount_down(int count_down) {
        this.count_down = count_down;
    }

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

    public String getPay_code() {
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getOrder_total() {
        return order_total;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getGroup_nums() {
        return group_nums;
    }

    public void setGroup_nums(String group_nums) {
        this.group_nums = group_nums;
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
}
