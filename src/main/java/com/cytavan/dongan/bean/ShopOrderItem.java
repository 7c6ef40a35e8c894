/*
 * Holds one order as received: identifiers, money amounts, state codes, per-button flags, the
 * goods list and nested profit, gift and countdown objects. Every field is reached through a plain
 * getter and setter. The one setter with logic is setCount_down, which never stores a negative
 * value. Money amounts and most flags are kept as Strings, so any arithmetic or comparison needs
 * parsing by the caller. By contrast, order_state, allow_confirm, delete_state, show_express and
 * change_address are ints that read 0 when never set.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class ShopOrderItem {

    private int shop_id;
    /**
     * Kept as text rather than a number, like coupon_money, profit_money and order_total, so a
     * caller must parse it before summing; it stays null until its setter runs.
     */
    private String freight;//运费
    private String order_code;//订单号
    private String order_id;//订单id
    /**
     * Read and written only through getOrder_id_type and setOrder_id_type; no accessor carries
     * this field's own name.
     */
    private String order_id_crypto;
    private String pay_code;
    private String member_name; //团长姓名
    private String coupon_money;

    private String meng_add_time;
    private String activity_id; //活动id
    private String activity_type;//活动类型

    /**
     * add_time is a long while meng_add_time is a String; the two are set independently and
     * nothing here converts one to the other.
     */
    private long add_time;
    private String profit_money;
    private long count_down;//订单取消倒计时
    /**
     * Being a primitive, it reads 0 when never set, a value outside the codes 1 to 6 listed here,
     * so any check against those codes must allow for it.
     */
    private int order_state;//1:待付款；2：已付款等待确认收货；3：已作废（不计入统计）；4：已评价；5：已关闭；6：已完成
    private String order_total; //订单总金额（包含运费）
    private ProfitInfo profit_info;
    private String full_name;//拼团达标件数
    private String goods_total_num;
    private String evaluate_state;//是否评价 1=未评价, 2=已评价
    /**
     * allow_cancel is a String yet allow_confirm and delete_state are ints, so the same kind of
     * yes/no flag is tested with equals for one and with == for the others.
     */
    private String allow_cancel;//是否可取消
    private int allow_confirm;//是否可确认收货

    private int delete_state;//是否可删除

    /**
     * The getter hands back this stored list itself, so edits made through it change this order's
     * goods; it is null until setOrder_goods is called.
     */
    private List<OrdeGood> order_goods;//商品列表

    private TimeExtend time_extend;//团购订单倒计时


    //当type为消费券类型时，可领券（前提是必须购买优惠券），以及显示的优惠券信息
    private List<OfferInfo> gift_list;
    private OfferInfo gift_info;

    //团长信息
    private String anchor_order;//团长名称
    private ProfitInfo anchor_profit_info;//团长收益


    private String evaluate_upload_state;//是否允许上传图片或者视频 0:不允许、1:允许

    private int show_express;//是否显示查看物流按钮,1为显示，0为不显示
    private int change_address;//是否是门店自提 1:非门店自提 2:门店自提

    public String getIs_history_order() {
        return is_history_order;
    }

    public void setIs_history_order(String is_history_order) {
        this.is_history_order = is_history_order;
    }

    /**
     * Like the other String flags, it carries its code as text, so it is compared against "1" and
     * "0" as strings rather than as ints.
     */
    private String is_history_order;//是否可以显示“历史订单”字眼，1:显示 0:隐藏

    public String getAnchor_order() {
        return anchor_order;
    }

    public void setAnchor_order(String anchor_order) {
        this.anchor_order = anchor_order;
    }

    public ProfitInfo getAnchor_profit_info() {
        return anchor_profit_info;
    }

    public void setAnchor_profit_info(ProfitInfo anchor_profit_info) {
        this.anchor_profit_info = anchor_profit_info;
    }

    public String getEvaluate_upload_state() {
        return evaluate_upload_state;
    }

    public void setEvaluate_upload_state(String evaluate_upload_state) {
        this.evaluate_upload_state = evaluate_upload_state;
    }

    public TimeExtend getTime_extend() {
        return time_extend;
    }

    public void setTime_extend(TimeExtend time_extend) {
        this.time_extend = time_extend;
    }

    public ProfitInfo getProfit_info() {
        return profit_info;
    }

    public void setProfit_info(ProfitInfo profit_info) {
        this.profit_info = profit_info;
    }

    /**
     * Both an identifier and a flag at once; telling the two cases in its note apart means
     * comparing the text with "1".
     */
    private String invoice_id; //发票id  1:未购买发票 非1:已购买发票
    private String show_invoice; //是否申请或查看发票
    private String show_add_cart;//是否可添加购物车

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getShow_invoice() {
        return show_invoice;
    }

    public void setShow_invoice(String show_invoice) {
        this.show_invoice = show_invoice;
    }

    public String getShow_add_cart() {
        return show_add_cart;
    }

    public void setShow_add_cart(String show_add_cart) {
        this.show_add_cart = show_add_cart;
    }

    /**
     * This pair reads and writes order_id_crypto, so code that needs that field must go through
     * these accessors.
     */
    public String getOrder_id_type() {
        return order_id_crypto;
    }

    public void setOrder_id_type(String order_id_crypto) {
        this.order_id_crypto = order_id_crypto;
    }

    public int getChange_address() {
        return change_address;
    }

    public void setChange_address(int change_address) {
        this.change_address = change_address;
    }

    private String state_text;//描述

    public String getState_text() {
        return state_text;
    }

    public void setState_text(String state_text) {
        this.state_text = state_text;
    }

    public int getShow_express() {
        return show_express;
    }

    public void setShow_express(int show_express) {
        this.show_express = show_express;
    }

    public int getDelete_state() {
        return delete_state;
    }

    public void setDelete_state(int delete_state) {
        this.delete_state = delete_state;
    }

    public List<OfferInfo> getGift_list() {
        return gift_list;
    }

    public void setGift_list(List<OfferInfo> gift_list) {
        this.gift_list = gift_list;
    }

    public int getAllow_confirm() {
        return allow_confirm;
    }

    public void setAllow_confirm(int allow_confirm) {
        this.allow_confirm = allow_confirm;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public OfferInfo getGift_info() {
        return gift_info;
    }

    public void setGift_info(OfferInfo gift_info) {
        this.gift_info = gift_info;
    }


    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }


    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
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

    public String getMeng_add_time() {
        return meng_add_time;
    }

    public void setMeng_add_time(String meng_add_time) {
        this.meng_add_time = meng_add_time;
    }

    public String getAllow_cancel() {
        return allow_cancel;
    }

    public void setAllow_cancel(String allow_cancel) {
        this.allow_cancel = allow_cancel;
    }

    public String getEvaluate_state() {
        return evaluate_state;
    }

    public void setEvaluate_state(String evaluate_state) {
        this.evaluate_state = evaluate_state;
    }

    public String getGoods_total_num() {
        return goods_total_num;
    }

    public void setGoods_total_num(String goods_total_num) {
        this.goods_total_num = goods_total_num;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public long getCount_down() {
        return count_down;
    }

    /**
     * Clamps the countdown at zero. The argument is stored first, then overwritten with 0 when
     * negative, so -5 is kept as 0 and 30 as 30. Since only this method writes the private field,
     * getCount_down never returns a negative value.
     */
    public void setCount_down(long count_down) {
        this.count_down = count_down;
        if (count_down < 0) {
            this.count_down = 0;
        }
    }

    public String getProfit_money() {
        return profit_money;
    }

    public void setProfit_money(String profit_money) {
        this.profit_money = profit_money;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getPay_code() {
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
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

    public int getOrder_state() {
        return order_state;
    }

    /**
     * No range check, so any int, including values outside 1 to 6, is stored as given.
     */
    public void setOrder_state(int order_state) {
        this.order_state = order_state;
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


    public List<OrdeGood> getOrder_goods() {
        return order_goods;
    }

    public void setOrder_goods(List<OrdeGood> order_goods) {
        this.order_goods = order_goods;
    }
}
