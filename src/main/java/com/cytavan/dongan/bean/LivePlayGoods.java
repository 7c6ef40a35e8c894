/*
 * Describes one goods entry in a live session: identifiers, a name and image, three prices, start
 * and end times, a status and a set of button strings. Every value, prices and flags included, is
 * a String, so any arithmetic or comparison needs the caller to parse it and to handle null for
 * unset fields. Being Serializable with only String fields, the whole entry can be written out as
 * is. LiveAnchorLiveGoods holds a list of these.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LivePlayGoods implements Serializable {

    /**
     * Each *_btn field is an independent string, and none is derived from status or is_top.
     * Keeping them consistent is up to whoever sets them.
     */
    private String introduce_btn;
    private String play_btn;
    private String grounding_goods_btn;
    private String buy_btn;
    private String play_url;
    /**
     * Text, not a count. A caller that needs to add to it must parse it and handle null first.
     */
    private String num;
    /**
     * goods_id, lg_id and goods_basicid are three separate fields. Nothing ties them together
     * here, so setting one leaves the others unchanged.
     */
    private String goods_id;
    private String lg_id;
    private String goods_basicid;
    /**
     * time_start and time_end are unparsed strings. This class does not check that the end follows
     * the start.
     */
    private String time_start;
    private String time_end;
    private String status;
    /**
     * A String. Setting it does not change top_btn or cancel_top_btn, so those must be updated
     * separately.
     */
    private String is_top;
    private String goods_name;
    private String goods_image;
    /**
     * The three prices are kept as separate strings and none is computed from another. Compared as
     * text, "9.90" sorts after "10.00" because '9' follows '1', so parse them before comparing.
     */
    private String goods_wholesale_price;
    private String goods_lowest_price;
    private String goods_price;
    private String del_btn;
    private String top_btn;
    private String cancel_top_btn;
    /**
     * Independent of introduce_btn. Setting one does not change the other.
     */
    private String introducing;
    private String down_video_btn;
    private String share_btn;

    public String getShare_btn() {
        return share_btn;
    }

    public void setShare_btn(String share_btn) {
        this.share_btn = share_btn;
    }

    public String getDown_video_btn() {
        return down_video_btn;
    }

    public void setDown_video_btn(String down_video_btn) {
        this.down_video_btn = down_video_btn;
    }

    public String getIntroducing() {
        return introducing;
    }

    public void setIntroducing(String introducing) {
        this.introducing = introducing;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getBuy_btn() {
        return buy_btn;
    }

    public void setBuy_btn(String buy_btn) {
        this.buy_btn = buy_btn;
    }

    public String getGrounding_goods_btn() {
        return grounding_goods_btn;
    }

    public void setGrounding_goods_btn(String grounding_goods_btn) {
        this.grounding_goods_btn = grounding_goods_btn;
    }

    public String getPlay_btn() {
        return play_btn;
    }

    public void setPlay_btn(String play_btn) {
        this.play_btn = play_btn;
    }

    public String getIntroduce_btn() {
        return introduce_btn;
    }

    public void setIntroduce_btn(String introduce_btn) {
        this.introduce_btn = introduce_btn;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getLg_id() {
        return lg_id;
    }

    public void setLg_id(String lg_id) {
        this.lg_id = lg_id;
    }

    public String getGoods_basicid() {
        return goods_basicid;
    }

    public void setGoods_basicid(String goods_basicid) {
        this.goods_basicid = goods_basicid;
    }

    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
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

    public String getGoods_wholesale_price() {
        return goods_wholesale_price;
    }

    public void setGoods_wholesale_price(String goods_wholesale_price) {
        this.goods_wholesale_price = goods_wholesale_price;
    }

    public String getGoods_lowest_price() {
        return goods_lowest_price;
    }

    public void setGoods_lowest_price(String goods_lowest_price) {
        this.goods_lowest_price = goods_lowest_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getDel_btn() {
        return del_btn;
    }

    public void setDel_btn(String del_btn) {
        this.del_btn = del_btn;
    }

    public String getTop_btn() {
        return top_btn;
    }

    public void setTop_btn(String top_btn) {
        this.top_btn = top_btn;
    }

    public String getCancel_top_btn() {
        return cancel_top_btn;
    }

    public void setCancel_top_btn(String cancel_top_btn) {
        this.cancel_top_btn = cancel_top_btn;
    }
}
