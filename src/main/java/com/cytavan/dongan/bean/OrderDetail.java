/*
 * Carries one order's detail: its state code, amounts, shipping and receiver data, the OrdeGood
 * lines in order_goods, gifts, suggested goods and display switches. Apart from getShipping_code,
 * each accessor only reads or writes its field. That getter turns a missing, empty or literal
 * "null" tracking number into "" and stores it back. The encrypted order id is reached through
 * getOrder_id_type and setOrder_id_type. Serializing an instance requires every nested object to
 * be serializable as well. OrdeGood is, and the other element types must be too.
 */
package com.cytavan.dongan.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class OrderDetail implements Serializable {


    /**
     * getOrder_goods returns this same list object, not a copy. Changes to it change this order,
     * and it is null until set.
     */
    private List<OrdeGood> order_goods;
    /**
     * order_state :
     * 订单状态：
     * 10:默认(可修改，可关闭)
     * 11:等待买家付款(倒计时后可修改)
     * 12:等待直播转发(转发到直播间,直播界面有该订单订单23小时59分59秒后倒计时，订单自动取消)
     * 13:等待好友帮填(点击按钮，跳转到拼团详情界面)
     * 14:等待系统验证(没有验证通过的话,有倒计时,点击查看结果(跳转到验证界面))
     * 20:确认下单(分享中)
     * 21:一键转发
     * 22:邀请帮填
     * 23:确认下单
     * 24:取消订单
     * 25:确认支付
     * 30:已付款，待发货
     * 40:已发货，待收货
     * 50:已收货，可以售后
     * 100:取消订单
     * 200:已完成
     */

    private String order_id;
    /**
     * Order number as a string, separate from order_id.
     */
    private String order_code;
    /**
     * Times such as add_time, meng_add_time and pay_time are strings and are never parsed here.
     */
    private String add_time;
    /**
     * Holds one of the state codes listed in the note above order_id, for example "30" for paid
     * and awaiting shipment. It is a String, so compare with "30".equals(...).
     */
    private String order_state;
    /**
     * freight, packing and order_total are decimal strings such as "0.00". They are not summed or
     * checked against each other here.
     */
    private String freight;
    private String packing;
    private String order_total;
    private String order_remark;

    /**
     * express_id, express_name and express_code are set independently. None of them is normalized
     * the way shipping_code is.
     */
    private String express_id;
    private String express_name;
    private String express_code;
    //快递单号，空值或"null"时取空串
    private String shipping_code;
    //收货人
    private String full_name;
    //用户手机号
    private String user_phone;
    //所在地区
    private String user_area;
    //详情地址
    private String user_address;
    /**
     * Int shop id that defaults to 0 when absent.
     */
    private int shop_id;

    private String meng_add_time;
    private String pay_time;
    /**
     * gift_list holds many OfferInfo entries and gift_info holds one. They are separate, and both
     * may be null.
     */
    private List<OfferInfo> gift_list;
    private OfferInfo gift_info;

    private String pay_code;
    /**
     * A long counter that stays 0 when not supplied. Its unit comes from the sender.
     */
    private long count_down;
    /**
     * goods_total : 2.99
     * freight : 0.00
     * order_total : 13.34
     * coupon_money : 1.64
     */
    private String activity_id;
    /**
     * activity_type, goods_total and coupon_money are strings, following the sample values in the
     * note above.
     */
    private String activity_type;
    private String goods_total;
    private String coupon_money;

    /**
     * Suggested goods as a list of Good. It is null until set.
     */
    private List<Good> suggest_goods;
    /**
     * Int switch for the express section, 0 by default.
     */
    private int show_express;
    /**
     * A String here, while OrdeGood.allow_cancel is an int. Code that reads both must compare them
     * differently.
     */
    private String allow_cancel;
    private String customer_service;

    /**
     * Nested object that stays null when absent, so callers must check it before use.
     */
    private TimeExtend time_extend;
    /**
     * 展示加入购物车 1是 0不显示
     */
    private String show_add_cart;
    /**
     * 是否展示发票  1是 0不是
     */
    private String show_invoice;
    /**
     * Both invoice fields are strings. show_invoice uses "1" and "0" as noted above.
     */
    private String invoice_id;
    /**
     * Only reachable through getOrder_id_type and setOrder_id_type. No accessor carries this
     * field's own name.
     */
    private String order_id_crypto;

    /**
     * back_type, change_address and allow_confirm are ints that read 0 when never set.
     */
    private int back_type;

    private int change_address;

    private int allow_confirm;

    /**
     * Nested object that stays null when absent.
     */
    private ProfitInfo profit_info;

    public ProfitInfo getProfit_info() {
        return profit_info;
    }

    public void setProfit_info(ProfitInfo profit_info) {
        this.profit_info = profit_info;
    }

    public TimeExtend getTime_extend() {
        return time_extend;
    }

    public void setTime_extend(TimeExtend time_extend) {
        this.time_extend = time_extend;
    }

    public String getCustomer_service() {
        return customer_service;
    }

    public void setCustomer_service(String customer_service) {
        this.customer_service = customer_service;
    }

    public String getShow_add_cart() {
        return show_add_cart;
    }

    public void setShow_add_cart(String show_add_cart) {
        this.show_add_cart = show_add_cart;
    }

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

    /**
     * Returns order_id_crypto, despite the accessor name.
     */
    public String getOrder_id_type() {
        return order_id_crypto;
    }

    /**
     * Writes order_id_crypto. Serializers that go through accessor names would see a property
     * called order_id_type.
     */
    public void setOrder_id_type(String order_id_type) {
        this.order_id_crypto = order_id_type;
    }

    public String getMeng_add_time() {
        return meng_add_time;
    }

    public void setMeng_add_time(String meng_add_time) {
        this.meng_add_time = meng_add_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public int getBack_type() {
        return back_type;
    }

    public void setBack_type(int back_type) {
        this.back_type = back_type;
    }

    public int getChange_address() {
        return change_address;
    }

    public void setChange_address(int change_address) {
        this.change_address = change_address;
    }

    public int getAllow_confirm() {
        return allow_confirm;
    }

    public void setAllow_confirm(int allow_confirm) {
        this.allow_confirm = allow_confirm;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public List<OfferInfo> getGift_list() {
        return gift_list;
    }

    public void setGift_list(List<OfferInfo> gift_list) {
        this.gift_list = gift_list;
    }

    public int getShow_express() {
        return show_express;
    }

    public void setShow_express(int show_express) {
        this.show_express = show_express;
    }

    public List<Good> getSuggest_goods() {
        return suggest_goods;
    }

    public void setSuggest_goods(List<Good> suggest_goods) {
        this.suggest_goods = suggest_goods;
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

    public String getAllow_cancel() {
        return allow_cancel;
    }

    public void setAllow_cancel(String allow_cancel) {
        this.allow_cancel = allow_cancel;
    }

    public String getGoods_total() {
        return goods_total;
    }

    public void setGoods_total(String goods_total) {
        this.goods_total = goods_total;
    }

    /**
     * Returns the stored counter unchanged. Nothing here decrements it over time.
     */
    public long getCount_down() {
        return count_down;
    }

    public void setCount_down(long count_down) {
        this.count_down = count_down;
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

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    /**
     * Returns the raw code string, or null when absent.
     */
    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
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

    public String getOrder_remark() {
        return order_remark;
    }

    public void setOrder_remark(String order_remark) {
        this.order_remark = order_remark;
    }

    public String getExpress_id() {
        return express_id;
    }

    public void setExpress_id(String express_id) {
        this.express_id = express_id;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public String getExpress_code() {
        return express_code;
    }

    public void setExpress_code(String express_code) {
        this.express_code = express_code;
    }

    /**
     * Normalizes lazily. A value of null, "" or the four-character text "null" becomes "". Later
     * calls return that same "", and the field stays changed.
     */
    public String getShipping_code() {
        // TextUtils.isEmpty covers both null and "", and the equals call covers a literal "null"
        // text.
        if (TextUtils.isEmpty(shipping_code) || "null".equals(shipping_code)) {
            // Writing back means the field keeps "" after the first read, even if it is serialized
            // afterwards.
            shipping_code = "";
        }
        return shipping_code;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_area() {
        return user_area;
    }

    public void setUser_area(String user_area) {
        this.user_area = user_area;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    /**
     * Returns the stored list itself, or null.
     */
    public List<OrdeGood> getOrder_goods() {
        return order_goods;
    }

    public void setOrder_goods(List<OrdeGood> order_goods) {
        this.order_goods = order_goods;
    }
}
