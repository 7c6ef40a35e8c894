/*
 * Mirrors one goods line of an order, with field names that follow the snake_case keys in the
 * sample notes of this package: ids, name, image, quantity, prices, shipping, after-sale, refund,
 * review and display flags. There is no logic here. Every member is a private field with a plain
 * getter and setter, so values go in through the setters or through anything that writes fields
 * directly, and come out unchanged through the getters. OrderDetail holds a list of these in
 * order_goods. Being Serializable, an item can travel together with that OrderDetail through Java
 * serialization.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

/**
 * Flags are kept in the type they arrive in, int or String, and are only interpreted by the code
 * that reads them. A String flag such as goods_removed must be compared by content
 * ("1".equals(...)), not by reference.
 */
public class OrdeGood implements Serializable {

    /**
     * Identifier of this order line. og_id_crypto is a separate field that nothing here derives
     * from this one, so both must be set.
     */
    private String og_id;
    private String goods_id;
    private String goods_name;
    private String goods_image;
    /**
     * Quantity as an int. It stays 0 until set, so a missing value reads the same as zero pieces.
     */
    private int goods_num;
    /**
     * Int flag that defaults to 0 when never set, so an absent value means the same as an explicit
     * 0.
     */
    private int allow_cancel;       //取消订单
    private int allow_aftersale;    //售后

    //表示此订单项支持的物流公司列表(格式：物流公司id1:物流公司名称1,物流公司id2:物流公司名称2,……)
    private String express_name;
    //当承运方式是物流运输时，才会用到的物流公司id
    private String express_id;
    //当承运方式是物流运输时，才会有物流单号
    private String shipping_code;
    //表示商品的自提提货码支持的物流公司列表(格式同请选择物流公司，提货码码的这几个key：
    // shipping_status、shipping_code只有点提货后才有)
    private String shipping_status;

    /**
     * Prices in this class (goods_price, discount_price, goods_wholesale_price, gold_price) are
     * strings, kept exactly as sent, such as "2.99". Any arithmetic needs an explicit parse by the
     * caller.
     */
    private String goods_price;

    /**
     * 申请退款的状态：0是没申请，1是退款中，2是退货中 3为退款完成，4为退货完成
     */
    private int apply_state;
    /**
     * An int type code, unlike order_goods_type and activity_type, which are strings. Each must be
     * compared in its own type.
     */
    private int goods_type;
    private String discount_price;
    //商品规格
    private String goods_spec;
    /**
     * Display text for shipping, held apart from the numeric shipping_state and the string
     * shipping_status. Nothing here keeps the three in sync.
     */
    private String shipping_text;

    /**
     * Defaults to 0 when absent.
     */
    private int shipping_state;
    private String activity_id;   // 活动id
    private String activity_type;     //订单类型

    /**
     * Stored as given. No accessor combines it with goods_id.
     */
    private String goods_basicid;
    /**
     * A third refund-related value, beside apply_state and is_refund. The three are set
     * independently, and no code here derives one from another.
     */
    private int refund_state;

    //申请状态-1退款 1退款审核中 2退货待回寄 3退货待收货 4退货审核中 5退货完成 6退款完成 7退款失败 8退货失败 9取消退款/退货申请
    private String is_refund;

    //评价id
    private String evaluate_id;
    //-1=展示‘追加评价’按钮，3=展示‘申请追评’按钮，0=展示‘待评价’按钮，1=展示‘查看评价’按钮
    private String evaluate_state;

    /**
     * Wholesale price string, kept alongside goods_price without any relation enforced here.
     */
    private String goods_wholesale_price;
    //极速储 黄金升值百分比 0 不显示
    private String show_second_price;
    /**
     * Gold price as a string. Its display is gated by the show_second_price and tag_ico values
     * that callers read.
     */
    private String gold_price;
    /**
     * Starts at 1 rather than 0. An item built without a can_buy value therefore reads as 1 from
     * getCan_buy, while an explicit 0 from setCan_buy overrides it.
     */
    private int can_buy = 1;
    // 表示是否显示 极速储  1 动安金  1 豆
    private String tag_ico;

    private int can_confirm;    //是否显示确认收货按钮

    /**
     * Free text shown for after-sale. It may be null when not supplied.
     */
    private String after_sale_hint;
    private String customized_remark;
    /**
     * String state for uploads attached to a review. It is separate from evaluate_state, which
     * drives the review buttons.
     */
    private String evaluate_upload_state;
    private String is_in_black;
    private String full_name;
    private String member_name;
    private String shop_order;

    /**
     * Each *_crypto field is an independent string next to its plain counterpart (og_id,
     * return_id). Callers pick which one to send.
     */
    private String og_id_crypto;
    private String return_id_crypto;

    /**
     * pre_sale and pre_sale_tip are both strings and are set independently. The tip is not cleared
     * when pre_sale changes.
     */
    private String pre_sale_tip;
    private String pre_sale;
    //帮填接口
    private int help_fill_in;
    /**
     * 显示退款成功图标 0不显示  1显示
     */
    private int show_refund_success;
    /**
     * Line type as a string, distinct from the int goods_type.
     */
    private String order_goods_type;
    /**
     * The only camelCase field here. Anything that maps keys to field names must use
     * cancelExchange for it, not a snake_case key.
     */
    private int cancelExchange;

    /**
     * Icon string for the exchange display.
     */
    private String exchange_ico;
    /**
     * 商品是否下架 1下架 0上架
     */
    private String goods_removed;

    /**
     * Returns the raw "1" or "0" described above, or null when never set. Callers must treat null
     * explicitly.
     */
    public String getGoods_removed() {
        return goods_removed;
    }

    public void setGoods_removed(String goods_removed) {
        this.goods_removed = goods_removed;
    }

    public String getEvaluate_upload_state() {
        return evaluate_upload_state;
    }

    public void setEvaluate_upload_state(String evaluate_upload_state) {
        this.evaluate_upload_state = evaluate_upload_state;
    }

    public String getCustomized_remark() {
        return customized_remark;
    }

    public void setCustomized_remark(String customized_remark) {
        this.customized_remark = customized_remark;
    }

    public String getAfter_sale_hint() {
        return after_sale_hint;
    }

    public void setAfter_sale_hint(String after_sale_hint) {
        this.after_sale_hint = after_sale_hint;
    }

    public String getReturn_id_crypto() {
        return return_id_crypto;
    }

    public void setReturn_id_crypto(String return_id_crypto) {
        this.return_id_crypto = return_id_crypto;
    }

    public String getOg_id_crypto() {
        return og_id_crypto;
    }

    public void setOg_id_crypto(String og_id_crypto) {
        this.og_id_crypto = og_id_crypto;
    }

    public String getShop_order() {
        return shop_order;
    }

    public void setShop_order(String shop_order) {
        this.shop_order = shop_order;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getIs_in_black() {
        return is_in_black;
    }

    public void setIs_in_black(String is_in_black) {
        this.is_in_black = is_in_black;
    }

    public int getCancelExchange() {
        return cancelExchange;
    }

    public void setCancelExchange(int cancelExchange) {
        this.cancelExchange = cancelExchange;
    }

    public String getOrder_goods_type() {
        return order_goods_type;
    }

    public void setOrder_goods_type(String order_goods_type) {
        this.order_goods_type = order_goods_type;
    }

    public String getExchange_ico() {
        return exchange_ico;
    }

    public void setExchange_ico(String exchange_ico) {
        this.exchange_ico = exchange_ico;
    }

    public String getPre_sale_tip() {
        return pre_sale_tip;
    }

    public void setPre_sale_tip(String pre_sale_tip) {
        this.pre_sale_tip = pre_sale_tip;
    }

    public String getPre_sale() {
        return pre_sale;
    }

    public void setPre_sale(String pre_sale) {
        this.pre_sale = pre_sale;
    }

    public int getHelp_fill_in() {
        return help_fill_in;
    }

    public void setHelp_fill_in(int help_fill_in) {
        this.help_fill_in = help_fill_in;
    }

    public int getShow_refund_success() {
        return show_refund_success;
    }

    public void setShow_refund_success(int show_refund_success) {
        this.show_refund_success = show_refund_success;
    }

    public int getCan_confirm() {
        return can_confirm;
    }

    public void setCan_confirm(int can_confirm) {
        this.can_confirm = can_confirm;
    }

    public String getShipping_text() {
        return shipping_text;
    }

    public void setShipping_text(String shipping_text) {
        this.shipping_text = shipping_text;
    }

    public int getShipping_state() {
        return shipping_state;
    }

    public void setShipping_state(int shipping_state) {
        this.shipping_state = shipping_state;
    }

    /**
     * Returns 1 for an item whose can_buy was never set, because of the field's initializer.
     */
    public int getCan_buy() {
        return can_buy;
    }

    public void setCan_buy(int can_buy) {
        this.can_buy = can_buy;
    }

    public String getShow_second_price() {
        return show_second_price;
    }

    public void setShow_second_price(String show_second_price) {
        this.show_second_price = show_second_price;
    }

    public String getGoods_wholesale_price() {
        return goods_wholesale_price;
    }

    public void setGoods_wholesale_price(String goods_wholesale_price) {
        this.goods_wholesale_price = goods_wholesale_price;
    }

    public String getTag_ico() {
        return tag_ico;
    }

    public void setTag_ico(String tag_ico) {
        this.tag_ico = tag_ico;
    }

    public String getGold_price() {
        return gold_price;
    }

    public void setGold_price(String gold_price) {
        this.gold_price = gold_price;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getGoods_basicid() {
        return goods_basicid;
    }

    public void setGoods_basicid(String goods_basicid) {
        this.goods_basicid = goods_basicid;
    }

    public String getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(String is_refund) {
        this.is_refund = is_refund;
    }

    public String getEvaluate_id() {
        return evaluate_id;
    }

    public void setEvaluate_id(String evaluate_id) {
        this.evaluate_id = evaluate_id;
    }

    /**
     * The button codes are strings such as "-1" or "3", so compare them as text. Parsing to int
     * would fail on null.
     */
    public String getEvaluate_state() {
        return evaluate_state;
    }

    public void setEvaluate_state(String evaluate_state) {
        this.evaluate_state = evaluate_state;
    }

    public int getAllow_cancel() {
        return allow_cancel;
    }

    public void setAllow_cancel(int allow_cancel) {
        this.allow_cancel = allow_cancel;
    }

    public int getAllow_aftersale() {
        return allow_aftersale;
    }

    public void setAllow_aftersale(int allow_aftersale) {
        this.allow_aftersale = allow_aftersale;
    }

    public String getExpress_id() {
        return express_id;
    }

    public void setExpress_id(String express_id) {
        this.express_id = express_id;
    }

    /**
     * Returns the packed carrier list unparsed. With "3:X,7:Y", splitting on ',' and then ':'
     * gives two carriers, ids 3 and 7.
     */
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

    public String getShipping_status() {
        return shipping_status;
    }

    public void setShipping_status(String shipping_status) {
        this.shipping_status = shipping_status;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    /**
     * return_id : 如果有值，那么是前往详情页面；没值，是前往申请售后页面
     */
    private String return_id;

    /**
     * Read to choose between the detail page and the application page. Null and an empty string
     * both count as no value under the rule noted on the field.
     */
    public String getReturn_id() {
        return return_id;
    }

    public void setReturn_id(String return_id) {
        this.return_id = return_id;
    }

    /**
     * Returns 0 when never set, which is the "not applied" value in the field's note.
     */
    public int getApply_state() {
        return apply_state;
    }

    public void setApply_state(int apply_state) {
        this.apply_state = apply_state;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public void setGoods_spec(String goods_spec) {
        this.goods_spec = goods_spec;
    }

    public String getGoods_spec() {
        return goods_spec;
    }


    /**
     * Returns 0 when never set. It is not synchronized with getApply_state or getIs_refund.
     */
    public int getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(int refund_state) {
        this.refund_state = refund_state;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getOg_id() {
        return og_id;
    }

    public void setOg_id(String og_id) {
        this.og_id = og_id;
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

    /**
     * Returns the quantity as set, or 0 if absent.
     */
    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }
}
