/*
 * Represents one cart line: goods data, price strings, quantity, selection and delivery flags,
 * pre-sale and flash-sale timing, and activity markers. Identity rests on cart_id alone. equals
 * and hashCode compare only that field, so collections treat two objects with the same cart_id as
 * one entry whatever their other fields hold. The one-argument constructor builds such an object
 * from just a cart_id, which is enough to find or remove an equal entry in a collection.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class CartGoods implements Serializable {
    /**
     * A String id, so the 0 check must compare text, such as "0".equals(activity_id); null matches
     * neither case.
     */
    private String activity_id;//活动id，如果为0,则不是活动
    /**
     * deleteSelect and allowSelectFlag are booleans that start false. Nothing in this class
     * derives them from allow_select or any other field, so each must be set on its own.
     */
    private boolean deleteSelect;
    //是否被更改（上架，下架，库存不足）
    private boolean allowSelectFlag;
    private int deliver;//商品是否可以配送 1可以 0不可以
    private String deliver_tip;//不可配送提示
    private String goods_lowest_price;//商品保供价
    private String gold_price;
    /**
     * An int that reads 0 until set. The class does not cap goods_num against it.
     */
    private int quota_num;//商品限购数量
    private String pre_sale_tip;//预售提示
    private String pre_sale;//是否是预售商品1是，0不是
    private String goods_wholesale_price;
    private int goods_state;
    //商品数据：
    private String goods_storage;
    private String goods_name;
    private String goods_basicid;
    private String goods_image;
    private String goods_spec;
    //数据：
    private String goods_price;
    private int is_select;
    /**
     * The setter enforces no bound, so 0 or negative counts are stored as given.
     */
    private int goods_num;
    //额外的区分字段：
    private String activity_type;//活动类型,0没有活动或秒杀结束,1签到活动,2直播间预告,3直播间活动
    private String cart_id;
    private String goods_id;
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance is never equal to a
        // CartGoods, even with the same cart_id.
        if (o == null || getClass() != o.getClass()) return false;
        CartGoods goods = (CartGoods) o;
        String thisCId = cart_id;
        String otherCId = goods.cart_id;
        // Two null cart_ids count as equal, so objects built with the no-argument constructor all
        // match each other. For example, two objects with cart_id "7" are equal even if their
        // goods_num values are 1 and 5.
        return thisCId != null ? thisCId.equals(otherCId) : otherCId == null;
    }
    @Override
    public int hashCode() {
        // Matches equals: a null cart_id hashes to 0. If setCart_id changes the id while the
        // object sits in a hash-based set or map, the entry stays under the old hash, so remove it
        // before changing the id.
        return cart_id != null ? cart_id.hashCode() : 0;
    }
    private String unselect_reason;//不可选择理由 unacceptable_tips

    public String getOut_live_id() {
        return out_live_id;
    }

    public void setOut_live_id(String out_live_id) {
        this.out_live_id = out_live_id;
    }

    private String out_live_id;
    /**
     * A String 1/0 flag, separate from the boolean allowSelectFlag; setting one does not update
     * the other.
     */
    private String allow_select;//是否允许被选择，1允许，0不允许
    /**
     * Both seckill values are longs that read 0 until set. The class holds no clock and never
     * decrements the countdown itself.
     */
    private long seckill_count_down;//倒计时
    private long seckill_end_time;

    public String getExchange_ico() {
        return exchange_ico;
    }

    public void setExchange_ico(String exchange_ico) {
        this.exchange_ico = exchange_ico;
    }

    //换货标识
    private String exchange_ico;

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

    public int getDeliver() {
        return deliver;
    }

    public void setDeliver(int deliver) {
        this.deliver = deliver;
    }

    public String getDeliver_tip() {
        return deliver_tip;
    }

    public void setDeliver_tip(String deliver_tip) {
        this.deliver_tip = deliver_tip;
    }

    public String getGoods_lowest_price() {
        return goods_lowest_price;
    }

    public void setGoods_lowest_price(String goods_lowest_price) {
        this.goods_lowest_price = goods_lowest_price;
    }

    public int getQuota_num() {
        return quota_num;
    }

    public void setQuota_num(int quota_num) {
        this.quota_num = quota_num;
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

    public boolean isDeleteSelect() {
        return deleteSelect;
    }

    public void setDeleteSelect(boolean deleteSelect) {
        this.deleteSelect = deleteSelect;
    }

    public boolean isAllowSelectFlag() {
        return allowSelectFlag;
    }

    public void setAllowSelectFlag(boolean allowSelectFlag) {
        this.allowSelectFlag = allowSelectFlag;
    }

    public String getAllow_select() {
        return allow_select;
    }

    public void setAllow_select(String allow_select) {
        this.allow_select = allow_select;
    }

    public String getUnselect_reason() {
        return unselect_reason;
    }

    public void setUnselect_reason(String unselect_reason) {
        this.unselect_reason = unselect_reason;
    }

    public long getSeckill_count_down() {
        return seckill_count_down;
    }

    public void setSeckill_count_down(long seckill_count_down) {
        this.seckill_count_down = seckill_count_down;
    }

    public long getSeckill_end_time() {
        return seckill_end_time;
    }

    public void setSeckill_end_time(long seckill_end_time) {
        this.seckill_end_time = seckill_end_time;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(String goods_storage) {
        this.goods_storage = goods_storage;
    }

    public int getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(int goods_state) {
        this.goods_state = goods_state;
    }

    public String getGoods_wholesale_price() {
        return goods_wholesale_price;
    }

    public void setGoods_wholesale_price(String goods_wholesale_price) {
        this.goods_wholesale_price = goods_wholesale_price;
    }

    public CartGoods(){

    }

    /**
     * Sets only cart_id and leaves everything else at its default. For example, list.indexOf(new
     * CartGoods("12")) finds the entry whose cart_id is "12", because equals compares nothing
     * else.
     */
    public CartGoods(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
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

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(String goods_spec) {
        this.goods_spec = goods_spec;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public int getIs_select() {
        return is_select;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

}
