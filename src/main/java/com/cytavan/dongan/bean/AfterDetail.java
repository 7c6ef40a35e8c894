/*
 * Holds the detail of one after-sale request as private fields with matching getters and setters
 * and no logic. It covers type and state codes, an admin remark, several timestamps, goods and
 * order identifiers, return-shipping details, a contact address, a countdown, log entries and
 * optional video and image evidence. Every field keeps Java's default (0, 0.0 or null) until its
 * setter is called.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class AfterDetail {

    /**
     * These four are bare int codes with no constants defined in this class; an unset code reads
     * 0.
     */
    private int apply_type;
    private int jump_type;
    private int delay_state;
    private int apply_state;
    private String admin_remark;
    /**
     * The time fields are longs with no unit or conversion applied here; an unset one reads 0.
     */
    private long admin_time;
    private long send_time;
    private long receive_time;
    private long apply_time;
    private String goods_image;
    private String goods_name;
    /**
     * The plain and crypto order-goods ids are separate Strings; nothing here derives one from the
     * other.
     */
    private String og_id;
    private String og_id_crypto;
    /**
     * The courier name, courier code, courier id and shipping code are independent Strings with no
     * check that they belong together.
     */
    private String express_name;
    private String express_code;
    private String express_id;
    private String shipping_code;
    private int goods_num;
    /**
     * The price is a double, so rounding for display is left to callers.
     */
    private double goods_price;
    private String order_id;
    /**
     * Area, street address, phone and name are stored apart and never joined here.
     */
    private String user_area;
    private String user_address;
    private String user_phone;
    private String full_name;
    private String coupon_text;

    /**
     * A long with no unit defined in this class; unset reads 0.
     */
    private long count_down;
    /**
     * Log entries, each an AfterDetailRecord; the list is null, not empty, until set.
     */
    private List<AfterDetailRecord> refund_log;

    /**
     * An int flag with no meaning defined here; unset reads 0.
     */
    private int fill_in;

    /**
     * Nothing keeps this flag in step with video_url; each is set on its own.
     */
    private int has_video;  //是否有视频资料
    private String video_url;  //视频地址

    private int has_image;   //是否有图片
    /**
     * The image count is stored separately and is not derived from images_list's size.
     */
    private int images_num;
    private List<String> images_list; //图片资料

    /**
     * Reads cancel_reason, which is declared just below; field order in a class does not matter to
     * Java.
     */
    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    private String cancel_reason;//取消原因

    public String getOg_id_crypto() {
        return og_id_crypto;
    }

    public void setOg_id_crypto(String og_id_crypto) {
        this.og_id_crypto = og_id_crypto;
    }

    public int getFill_in() {
        return fill_in;
    }

    public void setFill_in(int fill_in) {
        this.fill_in = fill_in;
    }

    public int getHas_video() {
        return has_video;
    }

    public void setHas_video(int has_video) {
        this.has_video = has_video;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getHas_image() {
        return has_image;
    }

    public void setHas_image(int has_image) {
        this.has_image = has_image;
    }

    public int getImages_num() {
        return images_num;
    }

    public void setImages_num(int images_num) {
        this.images_num = images_num;
    }

    public List<String> getImages_list() {
        return images_list;
    }

    public void setImages_list(List<String> images_list) {
        this.images_list = images_list;
    }

    public String getCoupon_text() {
        return coupon_text;
    }

    public void setCoupon_text(String coupon_text) {
        this.coupon_text = coupon_text;
    }

    public int getJump_type() {
        return jump_type;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getUser_area() {
        return user_area;
    }

    public void setUser_area(String user_area) {
        this.user_area = user_area;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public long getAdmin_time() {
        return admin_time;
    }

    public void setAdmin_time(long admin_time) {
        this.admin_time = admin_time;
    }

    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public long getApply_time() {
        return apply_time;
    }

    public void setApply_time(long apply_time) {
        this.apply_time = apply_time;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getOg_id() {
        return og_id;
    }

    public void setOg_id(String og_id) {
        this.og_id = og_id;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Returns refund_time, whose field is declared further down the class.
     */
    public long getRefund_time() {
        return refund_time;
    }

    public void setRefund_time(long refund_time) {
        this.refund_time = refund_time;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public String getExpress_code() {
        return express_code;
    }

    public void setExpress_code(String express_code) {
        this.express_code = express_code;
    }

    public String getExpress_id() {
        return express_id;
    }

    public void setExpress_id(String express_id) {
        this.express_id = express_id;
    }

    /**
     * Declared after its accessors; placement has no effect on behaviour.
     */
    private long refund_time;

    public long getCount_down() {
        return count_down;
    }

    public void setCount_down(long count_down) {
        this.count_down = count_down;
    }

    public List<AfterDetailRecord> getRefund_log() {
        return refund_log;
    }

    public void setRefund_log(List<AfterDetailRecord> refund_log) {
        this.refund_log = refund_log;
    }

    public int getApply_type() {
        return apply_type;
    }

    public void setApply_type(int apply_type) {
        this.apply_type = apply_type;
    }

    public int getDelay_state() {
        return delay_state;
    }

    public void setDelay_state(int delay_state) {
        this.delay_state = delay_state;
    }

    public int getApply_state() {
        return apply_state;
    }

    public void setApply_state(int apply_state) {
        this.apply_state = apply_state;
    }

    public String getAdmin_remark() {
        return admin_remark;
    }

    public void setAdmin_remark(String admin_remark) {
        this.admin_remark = admin_remark;
    }

    public long getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(long receive_time) {
        this.receive_time = receive_time;
    }
}
