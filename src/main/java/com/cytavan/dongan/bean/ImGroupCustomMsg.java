/*
 * Holds one custom group message: a msg_type string that selects what the message means, counters
 * kept as text, a gift name, and a goods id with a top-introduce type. The two constructors differ
 * only in whether msg_type is set, and the counters start at "0" either way.
 */
package com.cytavan.dongan.bean;

public class ImGroupCustomMsg {
    /**
     * 自定义消息主要用于直播间的群应用功能
     * bootstrap: 预热；
     * playing: 直播;派发直播送给主持人过渡环节添加内容
     * gift: 送礼
     * gift_tip：礼品，群应用手动设置礼品名称，礼品内容放在套餐内
     * goods：商品
     * live_like:直播点赞
     * add_shoppcart:商品加入购物车
     * im_top：置顶类型 商品
     * im_announce
     */
    private String msg_type;
    /**
     * Both counters start as "0" rather than null, so a message built without setting them still
     * reports zero.
     */
    private String count="0";
    private String visitor_count="0";
    private String gift_msg_name;

    //直播播放自定义消息类型
    private String goods_basicid;//商品id
    private String top_introduce_type;// top_introduce；im_annouce

    public String getGoods_basicid() {
        return goods_basicid;
    }

    public void setGoods_basicid(String goods_basicid) {
        this.goods_basicid = goods_basicid;
    }

    public String getTop_introduce_type() {
        return top_introduce_type;
    }

    public void setTop_introduce_type(String top_introduce_type) {
        this.top_introduce_type = top_introduce_type;
    }

    public String getGift_msg_name() {
        return gift_msg_name;
    }

    public void setGift_msg_name(String gift_msg_name) {
        this.gift_msg_name = gift_msg_name;
    }

    public String getVisitor_count() {
        return visitor_count;
    }

    public void setVisitor_count(String visitor_count) {
        this.visitor_count = visitor_count;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Declaring the one-argument constructor removes Java's implicit no-argument one, so this
     * explicit empty constructor keeps new ImGroupCustomMsg() available.
     */
    public ImGroupCustomMsg() {
    }

    public ImGroupCustomMsg(String msg_type) {
        this.msg_type = msg_type;
    }
}
