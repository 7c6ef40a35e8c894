/*
 * Holds one promotion entry shared by presell, seckill and group listings: Gson SerializedName
 * annotations map each kind's own id, title, image and price keys onto the same four fields, so
 * one class can read any of the three responses. The remaining fields are plain goods and display
 * values with direct accessors and no checks. Int fields read 0 and String fields null when the
 * key is absent or before a setter runs.
 */
package com.cytavan.dongan.bean;

import com.google.gson.annotations.SerializedName;

public class PromotionItem {

    /**
     * Gson reads this field from presell_id, seckill_id or group_id, whichever appears; if a
     * response holds more than one of them, the last one parsed wins. On serialization Gson writes
     * only the value name, so a seckill item read from seckill_id is written back out as
     * presell_id.
     */
    @SerializedName(alternate = {"seckill_id", "group_id"}, value = "presell_id")
    private String id;
    /**
     * Same mapping as id: the title is read from any of the three keys but written as
     * presell_title.
     */
    @SerializedName(alternate = {"seckill_title", "group_title"}, value = "presell_title")
    private String title;
    @SerializedName(alternate = {"seckill_image", "group_image"}, value = "presell_image")
    private String image;
    private String goods_id;
    private String goods_name;
    /**
     * price follows the same rule; it is kept as text, so a JSON number becomes its string form
     * and nothing here parses it.
     */
    @SerializedName(alternate = {"seckill_price", "group_price"}, value = "presell_price")
    private String price;
    /**
     * startTime has no annotation and is camelCase, unlike the other fields, so with Gson's
     * default naming it is filled only from a key spelled exactly startTime.
     */
    private String startTime;
    private String goods_wholesale_price;
    /**
     * flag and is_select are ints, so a missing key leaves them at 0, indistinguishable from an
     * explicit 0.
     */
    private int flag;
    private String state_text;
    private String time_text;
    private String goods_lowest_price;
    private int is_select;
    private String goods_basicid;
    private String bright_points;
    private String is_last;
    private String goods_tag_ico;
    /**
     * The min and max fields are separate values beside goods_wholesale_price and
     * goods_lowest_price; nothing here checks that min is at most max or relates them to the
     * single prices.
     */
    private String goods_wholesale_price_min;
    private String goods_wholesale_price_max;
    private String goods_lowest_price_min;
    private String goods_lowest_price_max;
    private int local_first_time_flag;
    private String local_class_time;

    public int getLocal_first_time_flag() {
        return local_first_time_flag;
    }

    public void setLocal_first_time_flag(int local_first_time_flag) {
        this.local_first_time_flag = local_first_time_flag;
    }

    public String getLocal_class_time() {
        return local_class_time;
    }

    public void setLocal_class_time(String local_class_time) {
        this.local_class_time = local_class_time;
    }

    public String getGoods_lowest_price_max() {
        return goods_lowest_price_max;
    }

    public void setGoods_lowest_price_max(String goods_lowest_price_max) {
        this.goods_lowest_price_max = goods_lowest_price_max;
    }

    public String getGoods_lowest_price_min() {
        return goods_lowest_price_min;
    }

    public void setGoods_lowest_price_min(String goods_lowest_price_min) {
        this.goods_lowest_price_min = goods_lowest_price_min;
    }

    public String getGoods_wholesale_price_max() {
        return goods_wholesale_price_max;
    }

    public void setGoods_wholesale_price_max(String goods_wholesale_price_max) {
        this.goods_wholesale_price_max = goods_wholesale_price_max;
    }

    public String getGoods_wholesale_price_min() {
        return goods_wholesale_price_min;
    }

    public void setGoods_wholesale_price_min(String goods_wholesale_price_min) {
        this.goods_wholesale_price_min = goods_wholesale_price_min;
    }

    public String getGoods_tag_ico() {
        return goods_tag_ico;
    }

    public void setGoods_tag_ico(String goods_tag_ico) {
        this.goods_tag_ico = goods_tag_ico;
    }

    public String getIs_last() {
        return is_last;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public String getBright_points() {
        return bright_points;
    }

    public void setBright_points(String bright_points) {
        this.bright_points = bright_points;
    }

    public void setGoods_wholesale_price(String goods_wholesale_price) {
        this.goods_wholesale_price = goods_wholesale_price;
    }

    /**
     * activity_id and activity_type are declared among the methods rather than with the other
     * fields; they behave like any other field and are mapped by their plain names.
     */
    private String activity_id;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    private String activity_type;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getState_text() {
        return state_text;
    }

    public void setState_text(String state_text) {
        this.state_text = state_text;
    }

    public String getTime_text() {
        return time_text;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

    public String getGoods_lowest_price() {
        return goods_lowest_price;
    }

    public void setGoods_lowest_price(String goods_lowest_price) {
        this.goods_lowest_price = goods_lowest_price;
    }

    public int getIs_select() {
        return is_select;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

    public String getGoods_basicid() {
        return goods_basicid;
    }

    public void setGoods_basicid(String goods_basicid) {
        this.goods_basicid = goods_basicid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoods_wholesale_price() {
        return goods_wholesale_price;
    }

    public void setGiscount_price(String goods_wholesale_price) {
        this.goods_wholesale_price = goods_wholesale_price;
    }
}
