/*
 * Describes one trial order entry: ids for the order and the goods, name, image, spec, timing
 * strings, review status and remark, plus four button fields. Every field is a String with a plain
 * getter and setter, so times, status codes and button flags arrive as text, and any comparing or
 * parsing is left to callers. The class is Serializable and performs no validation.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class MyTrialGoods implements Serializable {
    private String order_code; //试用号
    private String goods_basicid;  //商品id
    private String goods_name;//商品名字
    /**
     * A String, unlike the long time fields in Message and MyRecharge, so its format is whatever
     * was set.
     */
    private String expire_time;
    private String goods_image; //图片
    private String order_time; //下单时间
    private String goods_spec; //规格
    private String spec_name;//规格子
    /**
     * Kept separate from order_code; this class does not derive either identifier from the other.
     */
    private String order_id_crypto;//试用订单编号
    /**
     * Held apart from status_str; nothing here keeps the code and its text in step, so setting one
     * does not update the other.
     */
    private String status;//试用状态
    private String status_str;//试用状态信息
    private String report_time;//审核时间
    private String remark;//审核未通过原因
    /**
     * The four *_btn fields are independent Strings; any number of them may be set at once, and
     * this class does not tie them to status.
     */
    private String order_btn;
    private String submit_btn;
    private String view_btn;
    private String edit_btn; //是否显示编辑按钮
    /**
     * Stored as given alongside the order fields; no link to report_time is enforced.
     */
    private String report_id; //病例id

    public String getEdit_btn() {
        return edit_btn;
    }

    public void setEdit_btn(String edit_btn) {
        this.edit_btn = edit_btn;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getGoods_basicid() {
        return goods_basicid;
    }

    public void setGoods_basicid(String goods_basicid) {
        this.goods_basicid = goods_basicid;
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

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(String goods_spec) {
        this.goods_spec = goods_spec;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public String getOrder_id_crypto() {
        return order_id_crypto;
    }

    public void setOrder_id_crypto(String order_id_crypto) {
        this.order_id_crypto = order_id_crypto;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public String getReport_time() {
        return report_time;
    }

    public void setReport_time(String report_time) {
        this.report_time = report_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrder_btn() {
        return order_btn;
    }

    public void setOrder_btn(String order_btn) {
        this.order_btn = order_btn;
    }

    public String getSubmit_btn() {
        return submit_btn;
    }

    public void setSubmit_btn(String submit_btn) {
        this.submit_btn = submit_btn;
    }

    public String getView_btn() {
        return view_btn;
    }

    public void setView_btn(String view_btn) {
        this.view_btn = view_btn;
    }

    public String getReport_id() {
        return report_id;
    }

    public void setReport_id(String report_id) {
        this.report_id = report_id;
    }
}
