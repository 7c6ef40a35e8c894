/*
 * Holds the data for one goods detail view as a mutable, Serializable bean: plain fields with one
 * getter and one setter each, and no logic beyond storing and returning values. Prices, counts
 * such as evaluation_count, and many flags are Strings. Some flags and the stock are ints, and the
 * two member-price bounds are doubles, so callers must parse or compare each value in its own
 * type. Per-spec variants are kept in goods_spec_list as GoodsSpecLocal items, which repeat the
 * id, image, promotion and replenish fields at the spec level. Every getter returns the stored
 * reference, so callers share lists and maps with this object.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM computes one from the
 * class's members. Adding, removing or renaming a field or non-private method changes that value,
 * and bytes written before the change will no longer deserialize. Writing also fails at runtime
 * with NotSerializableException if any referenced object is not serializable, such as a
 * PromotionSkill, a GoodsImg in image_list, or the List and Map instances themselves.
 */
public class GoodsMainDetail implements Serializable {
    private String goods_id;
    private String goods_image;
    private String goods_image_big;
    /**
     * Like the other int flags here, this reads 0 when it was never set, which is the same as the
     * explicit "no" value, so an absent value cannot be told apart from 0.
     */
    private int auto_send_goods; //	是否返图 1是 0否
    private String goods_basicid;   //基础产品
    /**
     * The one field with a non-zero initializer: an instance built through a constructor and never
     * given can_buy reports 1, so a missing value means purchasable, while enable_replenish and
     * auto_send_goods fall back to 0. Java deserialization does not run this initializer; it
     * restores the value from the stream instead.
     */
    private int can_buy = 1;                        //1可购买 0不可购买
    private String goods_name;
    private String goods_advert;
    /**
     * The prices here are kept as Strings exactly as supplied. Any arithmetic or comparison needs
     * parsing, and the caller must handle null or non-numeric text.
     */
    private String goods_wholesale_price;
    private String goods_lowest_price;
    private String goods_freight;
    /**
     * Held as a String separate from evaluate_list, so it need not equal that list's size; the
     * class never reconciles the two.
     */
    private String evaluation_count;
    private String goods_notes;
    private int enable_replenish;                   //1自动补货 0非补货

    private String not_deliver_area;        //不送货区域
    private String share_goods_image;        //分享商品图片
    private String share_goods_name;        //分享商品名称
    private String share_ban_tip;        //影藏分享按钮提示

    /**
     * An int with no range check; it reads 0 until set, and any other value is stored as given.
     */
    private int select_ban_status;         //选择地址模块布局

    private String popularity;
    /**
     * Each of the three promotion objects is null until set. The class keeps all three side by
     * side and does not check that only the one matching activity_type is present.
     */
    private PromotionSkill seckill_info;            //秒杀信息
    private PromotionPreSell presell_info;            //预售信息
    private PromotionGroup group_info;            //拼团信息
    private String goods_body;
    /**
     * Stock as an int, 0 when unset. Nothing here compares it with quota_num or with can_buy.
     */
    private int goods_storage;
    private List<GoodsImg> image_list;
    /**
     * Declared as a plain Map, so its key order depends on the implementation the setter receives,
     * unlike the three TreeMap fields below.
     */
    private Map<String, String> goods_spec;
    /**
     * TreeMap keeps keys in natural String order, which compares character by character: keys "1",
     * "2", "10" iterate as "1", "10", "2". Code that needs numeric order must sort the keys
     * itself.
     */
    private TreeMap<String, String> spec_list;
    private TreeMap<String, String> spec_name;
    /**
     * Outer keys are sorted as in spec_list. Each inner Map keeps whatever order its own
     * implementation gives, since only the outer type is fixed as TreeMap.
     */
    private TreeMap<String, Map<String, String>> spec_value;
    private List<GoodsEva> evaluate_list;
    /**
     * Defaults to 0 when unset, which the comment beside it reads as restocking rather than "no
     * status". replenish_txt is stored separately and is never derived from this code.
     */
    private int replenish_status;                   //补货状态文字 0补货中1已下架
    private String replenish_txt;                   //补货状态文字

    public String getEvaluation_count() {
        return evaluation_count;
    }

    public void setEvaluation_count(String evaluation_count) {
        this.evaluation_count = evaluation_count;
    }

    public PromotionGroup getGroup_info() {
        return group_info;
    }

    public void setGroup_info(PromotionGroup group_info) {
        this.group_info = group_info;
    }

    /**
     * The title, tag list and tag icon are independent fields; a title can be present while
     * goods_tags_list is null or empty.
     */
    private String goods_tags_list_title;   //角标标题
    private List<GoodTag> goods_tags_list;   //标签
    private String goods_tag_ico;           //整个标签布局图片
    private String service_name;           //售后服务
    private String not_deliver_area_detail;         //不送货区域详情
    private String bright_points;   //亮点信息
    private String tag_ico;
    private String webview_gray;
    /**
     * 优惠换购
     */
    private String exchange;
    /**
     * The exchange fields are independent Strings; nothing here requires exchange_activity_id to
     * be set when exchange is.
     */
    private String exchange_activity_id;
    private String exchange_ico;   // 换购图标
    private String exchange_highlight_tip;   // 换购标题
    private String exchange_tip;   // 换购提示
    /**
     * A String flag, unlike the int can_buy, so it is compared as text and is null rather than a
     * default value when unset.
     */
    private String special_goods_cart_enable;   //  特卖会商品是否可加购物车
    /**
     * A plain int with no range check; values other than 1 are stored as given, and the field
     * reads 0 until set.
     */
    private int is_select;                  //是否勾选 ：1是
    //优惠
    private String goods_price;         //商品活动价
    /**
     * The only floating-point prices here. They default to 0.0 when unset, which cannot be told
     * apart from a real zero, and as binary doubles they can carry rounding error that the String
     * prices avoid until parsed.
     */
    private double max_sell_price_min; //年卡会员价
    private double max_sell_price_max; //年卡会员价

    private String goods_sales_amount;  //销量
    private String goods_amount;        //商品售价
    private String pre_sale;           //商品预售

    public String getGoods_sales_amount() {
        return goods_sales_amount;
    }

    public void setGoods_sales_amount(String goods_sales_amount) {
        this.goods_sales_amount = goods_sales_amount;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public String getButton_str() {
        return button_str;
    }

    public void setButton_str(String button_str) {
        this.button_str = button_str;
    }

    public String getClose_reason() {
        return close_reason;
    }

    public void setClose_reason(String close_reason) {
        this.close_reason = close_reason;
    }

    public String getGoods_image_big() {
        return goods_image_big;
    }

    public void setGoods_image_big(String goods_image_big) {
        this.goods_image_big = goods_image_big;
    }

    public String getWebview_gray() {
        return webview_gray;
    }

    public void setWebview_gray(String webview_gray) {
        this.webview_gray = webview_gray;
    }

    private String pre_sale_tip;    //预售文字

    public String getNot_deliver_area_detail() {
        return not_deliver_area_detail;
    }

    public void setNot_deliver_area_detail(String not_deliver_area_detail) {
        this.not_deliver_area_detail = not_deliver_area_detail;
    }

    public String getExchange_activity_id() {
        return exchange_activity_id;
    }

    public void setExchange_activity_id(String exchange_activity_id) {
        this.exchange_activity_id = exchange_activity_id;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getExchange_ico() {
        return exchange_ico;
    }

    public void setExchange_ico(String exchange_ico) {
        this.exchange_ico = exchange_ico;
    }

    public String getExchange_highlight_tip() {
        return exchange_highlight_tip;
    }

    public void setExchange_highlight_tip(String exchange_highlight_tip) {
        this.exchange_highlight_tip = exchange_highlight_tip;
    }

    public String getExchange_tip() {
        return exchange_tip;
    }

    public void setExchange_tip(String exchange_tip) {
        this.exchange_tip = exchange_tip;
    }

    public String getSpecial_goods_cart_enable() {
        return special_goods_cart_enable;
    }

    public void setSpecial_goods_cart_enable(String special_goods_cart_enable) {
        this.special_goods_cart_enable = special_goods_cart_enable;
    }

    private String button_str;           //按钮文字
    /**
     * Each GoodsSpecLocal entry carries its own goods_id, images, goods_spec and promotion
     * objects, so per-spec values can differ from the top-level fields of the same name. The class
     * does not keep them in step.
     */
    private List<GoodsSpecLocal> goods_spec_list;           //商品规格
    /**
     * Stored apart from goods_spec_list and price_list; nothing here matches its entries to specs
     * or checks that the lists have equal sizes.
     */
    private List<GoodPriceSpec> spec_price_list;   //拼团SKU详情
    private String close_reason;        //	关闭原因
    /**
     * An int that reads 0 until set, the same as the "does not match" value in its comment.
     */
    private int material_add_num;   //	符合条件图 1符合，0不符合

    public List<GoodsSpecLocal> getGoods_spec_list() {
        return goods_spec_list;
    }

    public void setGoods_spec_list(List<GoodsSpecLocal> goods_spec_list) {
        this.goods_spec_list = goods_spec_list;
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

    public double getMax_sell_price_max() {
        return max_sell_price_max;
    }

    public void setMax_sell_price_max(double max_sell_price_max) {
        this.max_sell_price_max = max_sell_price_max;
    }

    public double getMax_sell_price_min() {
        return max_sell_price_min;
    }

    public void setMax_sell_price_min(double max_sell_price_min) {
        this.max_sell_price_min = max_sell_price_min;
    }

    public int getAuto_send_goods() {
        return auto_send_goods;
    }

    public void setAuto_send_goods(int auto_send_goods) {
        this.auto_send_goods = auto_send_goods;
    }

    public int getSelect_ban_status() {
        return select_ban_status;
    }

    public void setSelect_ban_status(int select_ban_status) {
        this.select_ban_status = select_ban_status;
    }

    public String getShare_ban_tip() {
        return share_ban_tip;
    }

    public void setShare_ban_tip(String share_ban_tip) {
        this.share_ban_tip = share_ban_tip;
    }

    public int getEnable_replenish() {
        return enable_replenish;
    }

    public void setEnable_replenish(int enable_replenish) {
        this.enable_replenish = enable_replenish;
    }

    public String getNot_deliver_area() {
        return not_deliver_area;
    }

    public void setNot_deliver_area(String not_deliver_area) {
        this.not_deliver_area = not_deliver_area;
    }

    public String getShare_goods_image() {
        return share_goods_image;
    }

    public void setShare_goods_image(String share_goods_image) {
        this.share_goods_image = share_goods_image;
    }

    public String getShare_goods_name() {
        return share_goods_name;
    }

    public void setShare_goods_name(String share_goods_name) {
        this.share_goods_name = share_goods_name;
    }

    public int getReplenish_status() {
        return replenish_status;
    }

    public void setReplenish_status(int replenish_status) {
        this.replenish_status = replenish_status;
    }

    public String getReplenish_txt() {
        return replenish_txt;
    }

    public void setReplenish_txt(String replenish_txt) {
        this.replenish_txt = replenish_txt;
    }

    /**
     * Returns the stored list itself, or null if setSuggest_goods was never called.
     */
    public List<Good> getSuggest_goods() {
        return suggest_goods;
    }

    public void setSuggest_goods(List<Good> suggest_goods) {
        this.suggest_goods = suggest_goods;
    }

    private List<Good> suggest_goods;      //商品推荐

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public List<GoodPriceSpec> getSpec_price_list() {
        return spec_price_list;
    }

    public void setSpec_price_list(List<GoodPriceSpec> spec_price_list) {
        this.spec_price_list = spec_price_list;
    }

    public int getMaterial_add_num() {
        return material_add_num;
    }

    public void setMaterial_add_num(int material_add_num) {
        this.material_add_num = material_add_num;
    }

    public List<PriceLevel> getPrice_list() {
        return price_list;
    }

    public void setPrice_list(List<PriceLevel> price_list) {
        this.price_list = price_list;
    }

    /**
     * A list of PriceLevel entries kept apart from the String price fields; no price here is
     * derived from it.
     */
    private List<PriceLevel> price_list;      //	价格等级

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public int getCan_buy() {
        return can_buy;
    }

    public void setCan_buy(int can_buy) {
        this.can_buy = can_buy;
    }

    private String video_url;               //商品视频

    private String video_cover;                 //视频封面

    public String getGoods_tags_list_title() {
        return goods_tags_list_title;
    }

    public void setGoods_tags_list_title(String goods_tags_list_title) {
        this.goods_tags_list_title = goods_tags_list_title;
    }

    public List<GoodTag> getGoods_tags_list() {
        return goods_tags_list;
    }

    public void setGoods_tags_list(List<GoodTag> goods_tags_list) {
        this.goods_tags_list = goods_tags_list;
    }

    public String getGoods_tag_ico() {
        return goods_tag_ico;
    }

    public void setGoods_tag_ico(String goods_tag_ico) {
        this.goods_tag_ico = goods_tag_ico;
    }

    public int getQuota_num() {
        return quota_num;
    }

    public void setQuota_num(int quota_num) {
        this.quota_num = quota_num;
    }

    /**
     * Defaults to 0 when unset. Nothing in this class checks it against goods_storage or a
     * requested quantity.
     */
    private int quota_num;                         //    限制购买数量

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

    private String gold_price;

    public String getBright_points() {
        return bright_points;
    }

    public void setBright_points(String bright_points) {
        this.bright_points = bright_points;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    /**
     * Stored as a String even though the codes are numbers, so matching must use string values
     * such as "1", not ints. It is null when never set.
     */
    private String activity_type;          //   活动类型   1 秒杀，2 拼团，4	预售

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    /**
     * Stored independently of the promotion objects; nothing here checks that it matches the id
     * inside seckill_info, presell_info or group_info.
     */
    private String activity_id;                 //活动id

    public String getGoods_service() {
        return goods_service;
    }

    public void setGoods_service(String goods_service) {
        this.goods_service = goods_service;
    }

    private String goods_service;           //优享服务

    public PromotionSkill getSeckill_info() {
        return seckill_info;
    }

    public void setSeckill_info(PromotionSkill seckill_info) {
        this.seckill_info = seckill_info;
    }

    public PromotionPreSell getPresell_info() {
        return presell_info;
    }

    public void setPresell_info(PromotionPreSell presell_info) {
        this.presell_info = presell_info;
    }

    public int getIs_select() {
        return is_select;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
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

    public String getGoods_advert() {
        return goods_advert;
    }

    public void setGoods_advert(String goods_advert) {
        this.goods_advert = goods_advert;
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

    public String getGoods_freight() {
        return goods_freight;
    }

    public void setGoods_freight(String goods_freight) {
        this.goods_freight = goods_freight;
    }

    public String getGoods_notes() {
        return goods_notes;
    }

    public void setGoods_notes(String goods_notes) {
        this.goods_notes = goods_notes;
    }

    public String getGoods_body() {
        return goods_body;
    }

    public void setGoods_body(String goods_body) {
        this.goods_body = goods_body;
    }

    public int getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    /**
     * Returns the live list: adding or removing items through it changes this object. It is null
     * if setImage_list was never called.
     */
    public List<GoodsImg> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<GoodsImg> image_list) {
        this.image_list = image_list;
    }

    public Map<String, String> getGoods_spec() {
        return goods_spec;
    }

    /**
     * Keeps the given map by reference, so later changes the caller makes to that map show up
     * through getGoods_spec.
     */
    public void setGoods_spec(Map<String, String> goods_spec) {
        this.goods_spec = goods_spec;
    }

    public TreeMap<String, String> getSpec_name() {
        return spec_name;
    }

    /**
     * Accepts only a TreeMap, so a caller holding another Map type must copy it, for example into
     * new TreeMap<>(map), which re-sorts the keys in String order.
     */
    public void setSpec_name(TreeMap<String, String> spec_name) {
        this.spec_name = spec_name;
    }

    public TreeMap<String, Map<String, String>> getSpec_value() {
        return spec_value;
    }

    /**
     * Requires a TreeMap for the outer level only; the inner maps may be any Map implementation.
     */
    public void setSpec_value(TreeMap<String, Map<String, String>> spec_value) {
        this.spec_value = spec_value;
    }

    public List<GoodsEva> getEvaluate_list() {
        return evaluate_list;
    }

    public void setEvaluate_list(List<GoodsEva> evaluate_list) {
        this.evaluate_list = evaluate_list;
    }

    public TreeMap<String, String> getSpec_list() {
        return spec_list;
    }

    /**
     * Keeps the given TreeMap by reference, so the caller and this object share one map
     * afterwards.
     */
    public void setSpec_list(TreeMap<String, String> spec_list) {
        this.spec_list = spec_list;
    }

}
