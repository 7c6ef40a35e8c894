/*
 * Holds one snapshot of a shop's account and home-page settings as a mutable, serializable bean: a
 * flat set of private fields, each with a public getter and setter pair, and no logic beyond
 * storing and returning values. The setters store values and the getters read them back. Nothing
 * validates, converts or cross-checks the values, so related fields such as seckill_global_switch
 * and seckill_entry_switch stay independent and callers decide how they combine. Nested data lives
 * in ExemptionApply, ShopPageTitle, LlIdcardStatus and two lists of ShopPageMenu, all held by
 * reference. Only upgrade_btn_show and location_switch start with a non-default value.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, Java serialization of an instance also walks every
 * non-transient field. So ExemptionApply, ShopPageTitle, ShopPageMenu, LlIdcardStatus and whatever
 * List implementation is stored here must be serializable too, or the write fails with
 * NotSerializableException. The default serialized form records each field by name and type, so
 * renaming or retyping a field changes that form.
 */
public class ShopInfo implements Serializable {
    //店铺封禁状态
    private int shop_ban_status;
    private String shop_id;
    private String shop_logo;
    private String shop_name;
    /**
     * is_auth and auth_type, further down, are separate int fields with no link kept between them;
     * updating one leaves the other as it was.
     */
    private int is_auth;
    private String shop_desc;
    private String member_name;
    private String shop_levelname;
    /**
     * Figures such as this one and total_profit_wait are kept as text, so any arithmetic or
     * comparison needs a parse first. A null value, meaning never set, has to be checked before
     * parsing.
     */
    private String self_achievement_today;
    private String total_profit_wait;
    /**
     * The accessors for this field are getShop_now_levelico and setShop_now_levelico, without the
     * _new suffix. Tools that match by field name see shop_now_levelico_new, while tools that
     * match JavaBean property names see shop_now_levelico, so weigh both names before renaming
     * either side.
     */
    private String shop_now_levelico_new;
    /**
     * auto_up is an int, while the related texts autoup_open_str, autoup_open_tip and
     * autoup_close_str are Strings; the class stores them independently and picks no text from the
     * flag's value.
     */
    private int auto_up;
    private String login_phone;
    /**
     * The two seckill switches are Strings, so code reading them has to compare with equals rather
     * than ==. It also has to check for null first, because a switch that was never set is null,
     * not empty.
     */
    private String seckill_global_switch;  //秒杀全局开关
    private String seckill_entry_switch; //秒杀入口开关
    private int show_special_goods; //是否展示推广优势商品按钮
    private String wx_code; //微信号
    /**
     * The counters on this and the next few lines are ints starting at 0, and their setters accept
     * any int, including negatives, with no bounds check.
     */
    private int unused_refund_num; //待处理退款数量
    private int unused_coupon_num; //待发放优惠券数量
    private int has_qrcode; //是否设置过微信二维码
    private int unhandle_refund_num; //售后退款数量
    private int auth_type;//认证状态
    /**
     * The four area fields are independent Strings; setting area_id does not update area_info,
     * city_id or province_id, so a caller changing the region has to set each one itself.
     */
    private String area_info;
    private String area_id;
    private String city_id;
    private String province_id;
    private int auth_adv;//是否提醒认证
    private int area_adv;//是否提醒设置区域
    private String modify_area_tip;
    private String modify_area_content;
    private String allow_modify_area;
    private String visit_entrance;
    private int poster_new_num;
    /**
     * is_ka is a String, while similar flag-like fields such as is_auth and has_name are ints, so
     * each needs its own kind of check: equals on a String that may be null, or == on an int that
     * defaults to 0.
     */
    private String is_ka;
    /**
     * The percentage and the KA progress values further down (ka_current_progress,
     * ka_max_progress) are all text, and nothing here derives one from the others. For example, a
     * current of "30" and a max of "120" give 25 only if a caller computes it; this field keeps
     * whatever string was set, even if it disagrees.
     */
    private String ka_progress_percent;
    private int has_name; //是否实名
    /**
     * The only long field; it starts at 0 and stores whatever the setter receives, with no unit
     * conversion and no range check.
     */
    private long next_request_time;  //请求时间周期
    private String serial_code;
    private String ka_display;
    private String autoup_close_str;
    private String honor_switch;//荣誉等级弹窗开关
    private String autoup_open_str;
    private String autoup_open_tip;
    private int wholesale_notice;//审核结果提示开关
    private String wholesale_entrance_img;
    private String wholesale_reject_result;
    private int wholesale_entrance;//批发入口开关
    private String wholesale_guide;//申请成为批发商的文案
    private String change_mobile_state; //更换绑定手机号入口状态
    private String poster_entrance;
    private String card_entrance;
    private String show_invoice;
    private String relay_entrance;
    private String honor_url;
    private String solid_badge; //实体店铺徽章
    private String upgrade_modal; //升级弹窗
    private String solid_success_modal;
    /**
     * A nested object stored by reference and null until setExemption is called; getExemption
     * hands back that same instance, so changes made through it show up here.
     */
    private ExemptionApply exemption;
    /**
     * Held the same way as exemption: one shared reference, null by default.
     */
    private ShopPageTitle shop_page_titles; //店铺首页名称配置
    private String exemption_apply_entrance; //申请入口
    private String exemption_apply_text; //申请说明文案
    private String customer_data; //资料分享入口
    private String solid_shop_entrance;
    private String my_wechat_shop_url;
    private String member_integral;
    private String auth_adv_tips;
    private String ka_progress_color; //进度条颜色
    private String ka_progress_bg_color;//进度条背景色
    private String ka_achi_color; //ka 达成颜色
    private String ka_max_achi_color; //ka 当达成最高标准后的颜色
    private String ka_progress_text_color; //ka 文字进度颜色
    private String ka_background_color; //ka 背景色
    /**
     * Both menu lists hold ShopPageMenu items and start as null, not empty, so a caller iterating
     * either one has to check for null before looping.
     */
    private List<ShopPageMenu> shop_page_menu; //店铺首页菜单配置
    private List<ShopPageMenu> account_page_menu; //账户页金刚位
    private String close_reason; //关闭原因
    private String click_pop_qrcode_close; //用户点击是否弹窗补传微信二维码
    private String wx_qrcode_close_tip; //去上传弹窗的说明
    private String has_solid_shop; //是否存在线下门店
    private String hotel_entrance;//酒店入口
    private String hotel_text;
    private String ka_medal_img; //ka 勋章图
    private String ka_progress_point_img; //进度条当前点图片
    private String ka_progress_arrows_img;
    private String ka_arrows_img; //箭头
    private String ka_title; //ka 标题
    private String ka_title_color;
    private String ka_alert_display; //ka 弹窗是否展示
    private String ka_alert_img;
    private String ka_alert_url;
    private String ka_point_position; //点在什么位置
    private String ka_url; //ka 指定 url
    private String ka_current_progress; // KA 当前积分
    private String ka_max_progress; // KA 最高积分
    private String ka_progress_text; // ka 进度说明文字
    /**
     * LlIdcardStatus is a nested object, while lian_bank_card_list below is a plain String, so
     * these two fields need different handling when read.
     */
    private LlIdcardStatus lian_idcard_status;
    private String force_upload_qrcode_switch;
    private String wx_qrcode_pic;
    private String wx_qrcode_tip1;
    private String wx_qrcode_tip2;
    private String qrcode_status;
    private String live_switch;
    /**
     * Initialized to "1" at construction, so a freshly built instance reports "1" until
     * setUpgrade_btn_show replaces it. Passing null to the setter leaves null, not "1". On Java
     * deserialization the value in the stream replaces this default as well.
     */
    private String upgrade_btn_show="1"; //升级按钮是否展示
    /**
     * Follows the same rule as upgrade_btn_show: it holds "1" from construction until a setter
     * call overwrites it, and null is accepted as-is.
     */
    private String location_switch="1";//定位开关
    /**
     * Held as a single String rather than a list, so any structure inside it is left to callers to
     * parse.
     */
    private String lian_bank_card_list;
    private String trial_switch;//试用开关


    public String getHotel_entrance() {
        return hotel_entrance;
    }

    public void setHotel_entrance(String hotel_entrance) {
        this.hotel_entrance = hotel_entrance;
    }

    public String getHotel_text() {
        return hotel_text;
    }

    public void setHotel_text(String hotel_text) {
        this.hotel_text = hotel_text;
    }

    /**
     * Declared among the accessors instead of with the other fields, but it is an ordinary private
     * instance field, and where it sits in the source has no effect on its behavior.
     */
    private String wholesale_entrance_img_new;
    public String getWholesale_entrance_img_new() {
        return wholesale_entrance_img_new;
    }

    public void setWholesale_entrance_img_new(String wholesale_entrance_img_new) {
        this.wholesale_entrance_img_new = wholesale_entrance_img_new;
    }

    /**
     * Another field declared mid-class; like its neighbor, it starts as null and has no default.
     */
    private String wholesale_entrance_schema_url;

    public String getWholesale_entrance_schema_url() {
        return wholesale_entrance_schema_url;
    }

    public void setWholesale_entrance_schema_url(String wholesale_entrance_schema_url) {
        this.wholesale_entrance_schema_url = wholesale_entrance_schema_url;
    }

    public String getMy_wechat_shop_url() {
        return my_wechat_shop_url;
    }

    public void setMy_wechat_shop_url(String my_wechat_shop_url) {
        this.my_wechat_shop_url = my_wechat_shop_url;
    }

    public ShopPageTitle getShop_page_titles() {
        return shop_page_titles;
    }

    public void setShop_page_titles(ShopPageTitle shop_page_titles) {
        this.shop_page_titles = shop_page_titles;
    }

    public String getHas_solid_shop() {
        return has_solid_shop;
    }

    public void setHas_solid_shop(String has_solid_shop) {
        this.has_solid_shop = has_solid_shop;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the returned list
     * changes this object's menu as well.
     */
    public List<ShopPageMenu> getShop_page_menu() {
        return shop_page_menu;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are
     * visible through getShop_page_menu; passing null sets the menu back to null.
     */
    public void setShop_page_menu(List<ShopPageMenu> shop_page_menu) {
        this.shop_page_menu = shop_page_menu;
    }

    /**
     * Follows the same sharing rule as getShop_page_menu: the live list is returned, and it may be
     * null.
     */
    public List<ShopPageMenu> getAccount_page_menu() {
        return account_page_menu;
    }

    public void setAccount_page_menu(List<ShopPageMenu> account_page_menu) {
        this.account_page_menu = account_page_menu;
    }

    public String getClick_pop_qrcode_close() {
        return click_pop_qrcode_close;
    }

    public void setClick_pop_qrcode_close(String click_pop_qrcode_close) {
        this.click_pop_qrcode_close = click_pop_qrcode_close;
    }

    public String getClose_reason() {
        return close_reason;
    }

    public void setClose_reason(String close_reason) {
        this.close_reason = close_reason;
    }

    public String getWx_qrcode_close_tip() {
        return wx_qrcode_close_tip;
    }

    public void setWx_qrcode_close_tip(String wx_qrcode_close_tip) {
        this.wx_qrcode_close_tip = wx_qrcode_close_tip;
    }

    public String getTrial_switch() {
        return trial_switch;
    }

    public void setTrial_switch(String trial_switch) {
        this.trial_switch = trial_switch;
    }

    public String getWx_qrcode_pic() {
        return wx_qrcode_pic;
    }

    public void setWx_qrcode_pic(String wx_qrcode_pic) {
        this.wx_qrcode_pic = wx_qrcode_pic;
    }

    public String getQrcode_status() {
        return qrcode_status;
    }

    public void setQrcode_status(String qrcode_status) {
        this.qrcode_status = qrcode_status;
    }

    public String getLive_switch() {
        return live_switch;
    }

    public void setLive_switch(String live_switch) {
        this.live_switch = live_switch;
    }

    /**
     * Returns "1" until the setter is called, because of the field initializer.
     */
    public String getUpgrade_btn_show() {
        return upgrade_btn_show;
    }

    public void setUpgrade_btn_show(String upgrade_btn_show) {
        this.upgrade_btn_show = upgrade_btn_show;
    }

    public LlIdcardStatus getLian_idcard_status() {
        return lian_idcard_status;
    }

    public void setLian_idcard_status(LlIdcardStatus lian_idcard_status) {
        this.lian_idcard_status = lian_idcard_status;
    }

    public String getForce_upload_qrcode_switch() {
        return force_upload_qrcode_switch;
    }

    public void setForce_upload_qrcode_switch(String force_upload_qrcode_switch) {
        this.force_upload_qrcode_switch = force_upload_qrcode_switch;
    }

    public String getWx_qrcode_tip1() {
        return wx_qrcode_tip1;
    }

    public void setWx_qrcode_tip1(String wx_qrcode_tip1) {
        this.wx_qrcode_tip1 = wx_qrcode_tip1;
    }

    public String getWx_qrcode_tip2() {
        return wx_qrcode_tip2;
    }

    public void setWx_qrcode_tip2(String wx_qrcode_tip2) {
        this.wx_qrcode_tip2 = wx_qrcode_tip2;
    }

    public String getLocation_switch() {
        return location_switch;
    }

    /**
     * No check is made on the argument; null or any text replaces the "1" default.
     */
    public void setLocation_switch(String  location_switch) {
        this. location_switch =  location_switch;
    }

    public String getChange_mobile_state() {
        return change_mobile_state;
    }

    public void setChange_mobile_state(String change_mobile_state) {
        this.change_mobile_state = change_mobile_state;
    }

    public String getLian_bank_card_list() {
        return lian_bank_card_list;
    }

    public void setLian_bank_card_list(String lian_bank_card_list) {
        this.lian_bank_card_list = lian_bank_card_list;
    }

    public String getPoster_entrance() {
        return poster_entrance;
    }

    public void setPoster_entrance(String poster_entrance) {
        this.poster_entrance = poster_entrance;
    }

    public String getCard_entrance() {
        return card_entrance;
    }

    public void setCard_entrance(String card_entrance) {
        this.card_entrance = card_entrance;
    }

    public String getShow_invoice() {
        return show_invoice;
    }

    public void setShow_invoice(String show_invoice) {
        this.show_invoice = show_invoice;
    }

    public String getRelay_entrance() {
        return relay_entrance;
    }

    public void setRelay_entrance(String relay_entrance) {
        this.relay_entrance = relay_entrance;
    }

    public String getHonor_url() {
        return honor_url;
    }

    public void setHonor_url(String honor_url) {
        this.honor_url = honor_url;
    }

    public String getSolid_badge() {
        return solid_badge;
    }

    public void setSolid_badge(String solid_badge) {
        this.solid_badge = solid_badge;
    }

    public String getUpgrade_modal() {
        return upgrade_modal;
    }

    public void setUpgrade_modal(String upgrade_modal) {
        this.upgrade_modal = upgrade_modal;
    }

    public String getSolid_success_modal() {
        return solid_success_modal;
    }

    public void setSolid_success_modal(String solid_success_modal) {
        this.solid_success_modal = solid_success_modal;
    }

    /**
     * Returns null when no ExemptionApply has been set, so callers must check before reading its
     * members.
     */
    public ExemptionApply getExemption() {
        return exemption;
    }

    public void setExemption(ExemptionApply exemption) {
        this.exemption = exemption;
    }

    public String getExemption_apply_entrance() {
        return exemption_apply_entrance;
    }

    public void setExemption_apply_entrance(String exemption_apply_entrance) {
        this.exemption_apply_entrance = exemption_apply_entrance;
    }

    public String getExemption_apply_text() {
        return exemption_apply_text;
    }

    public void setExemption_apply_text(String exemption_apply_text) {
        this.exemption_apply_text = exemption_apply_text;
    }

    public String getCustomer_data() {
        return customer_data;
    }

    public void setCustomer_data(String customer_data) {
        this.customer_data = customer_data;
    }

    public String getSolid_shop_entrance() {
        return solid_shop_entrance;
    }

    public void setSolid_shop_entrance(String solid_shop_entrance) {
        this.solid_shop_entrance = solid_shop_entrance;
    }

    public String getMember_integral() {
        return member_integral;
    }

    public void setMember_integral(String member_integral) {
        this.member_integral = member_integral;
    }

    public String getAuth_adv_tips() {
        return auth_adv_tips;
    }

    public void setAuth_adv_tips(String auth_adv_tips) {
        this.auth_adv_tips = auth_adv_tips;
    }

    public String getKa_progress_color() {
        return ka_progress_color;
    }

    public void setKa_progress_color(String ka_progress_color) {
        this.ka_progress_color = ka_progress_color;
    }

    public String getKa_progress_bg_color() {
        return ka_progress_bg_color;
    }

    public void setKa_progress_bg_color(String ka_progress_bg_color) {
        this.ka_progress_bg_color = ka_progress_bg_color;
    }

    public String getKa_achi_color() {
        return ka_achi_color;
    }

    public void setKa_achi_color(String ka_achi_color) {
        this.ka_achi_color = ka_achi_color;
    }

    public String getKa_max_achi_color() {
        return ka_max_achi_color;
    }

    public void setKa_max_achi_color(String ka_max_achi_color) {
        this.ka_max_achi_color = ka_max_achi_color;
    }

    public String getKa_progress_text_color() {
        return ka_progress_text_color;
    }

    public void setKa_progress_text_color(String ka_progress_text_color) {
        this.ka_progress_text_color = ka_progress_text_color;
    }

    public String getKa_background_color() {
        return ka_background_color;
    }

    public void setKa_background_color(String ka_background_color) {
        this.ka_background_color = ka_background_color;
    }

    public String getKa_progress_point_img() {
        return ka_progress_point_img;
    }

    public void setKa_progress_point_img(String ka_progress_point_img) {
        this.ka_progress_point_img = ka_progress_point_img;
    }

    public String getKa_progress_arrows_img() {
        return ka_progress_arrows_img;
    }

    public void setKa_progress_arrows_img(String ka_progress_arrows_img) {
        this.ka_progress_arrows_img = ka_progress_arrows_img;
    }

    public String getKa_arrows_img() {
        return ka_arrows_img;
    }

    public void setKa_arrows_img(String ka_arrows_img) {
        this.ka_arrows_img = ka_arrows_img;
    }

    public String getKa_title() {
        return ka_title;
    }

    public void setKa_title(String ka_title) {
        this.ka_title = ka_title;
    }

    public String getKa_title_color() {
        return ka_title_color;
    }

    public void setKa_title_color(String ka_title_color) {
        this.ka_title_color = ka_title_color;
    }

    public String getKa_alert_display() {
        return ka_alert_display;
    }

    public void setKa_alert_display(String ka_alert_display) {
        this.ka_alert_display = ka_alert_display;
    }

    public String getKa_alert_img() {
        return ka_alert_img;
    }

    public void setKa_alert_img(String ka_alert_img) {
        this.ka_alert_img = ka_alert_img;
    }

    public String getKa_alert_url() {
        return ka_alert_url;
    }

    public void setKa_alert_url(String ka_alert_url) {
        this.ka_alert_url = ka_alert_url;
    }

    public String getKa_point_position() {
        return ka_point_position;
    }

    public void setKa_point_position(String ka_point_position) {
        this.ka_point_position = ka_point_position;
    }

    public String getKa_progress_percent() {
        return ka_progress_percent;
    }

    public void setKa_progress_percent(String ka_progress_percent) {
        this.ka_progress_percent = ka_progress_percent;
    }

    public String getKa_url() {
        return ka_url;
    }

    public void setKa_url(String ka_url) {
        this.ka_url = ka_url;
    }

    public String getKa_current_progress() {
        return ka_current_progress;
    }

    public void setKa_current_progress(String ka_current_progress) {
        this.ka_current_progress = ka_current_progress;
    }

    public String getKa_max_progress() {
        return ka_max_progress;
    }

    public void setKa_max_progress(String ka_max_progress) {
        this.ka_max_progress = ka_max_progress;
    }

    public String getKa_progress_text() {
        return ka_progress_text;
    }

    public void setKa_progress_text(String ka_progress_text) {
        this.ka_progress_text = ka_progress_text;
    }

    public String getKa_medal_img() {
        return ka_medal_img;
    }

    public void setKa_medal_img(String ka_medal_img) {
        this.ka_medal_img = ka_medal_img;
    }

    public String getIs_ka() {
        return is_ka;
    }

    public void setIs_ka(String is_ka) {
        this.is_ka = is_ka;
    }

    public String getKa_display() {
        return ka_display;
    }

    public void setKa_display(String ka_display) {
        this.ka_display = ka_display;
    }

    /**
     * allow_modify_area is a String that none of the area setters consult; setArea_id and the
     * others store new values whatever this field holds.
     */
    public String getAllow_modify_area() {
        return allow_modify_area;
    }

    public void setAllow_modify_area(String allow_modify_area) {
        this.allow_modify_area = allow_modify_area;
    }

    public String getModify_area_content() {
        return modify_area_content;
    }

    public void setModify_area_content(String modify_area_content) {
        this.modify_area_content = modify_area_content;
    }

    public String getModify_area_tip() {
        return modify_area_tip;
    }

    public void setModify_area_tip(String modify_area_tip) {
        this.modify_area_tip = modify_area_tip;
    }

    public String getVisit_entrance() {
        return visit_entrance;
    }

    public void setVisit_entrance(String visit_entrance) {
        this.visit_entrance = visit_entrance;
    }

    public long getNext_request_time() {
        return next_request_time;
    }

    public void setNext_request_time(long next_request_time) {
        this.next_request_time = next_request_time;
    }

    public int getShop_ban_status() {
        return shop_ban_status;
    }

    public void setShop_ban_status(int shop_ban_status) {
        this.shop_ban_status = shop_ban_status;
    }

    public String getHonor_switch() {
        return honor_switch;
    }

    public void setHonor_switch(String honor_switch) {
        this.honor_switch = honor_switch;
    }

    public String getAutoup_open_str() {
        return autoup_open_str;
    }

    public void setAutoup_open_str(String autoup_open_str) {
        this.autoup_open_str = autoup_open_str;
    }

    public String getAutoup_open_tip() {
        return autoup_open_tip;
    }

    public void setAutoup_open_tip(String autoup_open_tip) {
        this.autoup_open_tip = autoup_open_tip;
    }

    public int getWholesale_notice() {
        return wholesale_notice;
    }

    public void setWholesale_notice(int wholesale_notice) {
        this.wholesale_notice = wholesale_notice;
    }

    public String getWholesale_entrance_img() {
        return wholesale_entrance_img;
    }

    public void setWholesale_entrance_img(String wholesale_entrance_img) {
        this.wholesale_entrance_img = wholesale_entrance_img;
    }

    public String getWholesale_reject_result() {
        return wholesale_reject_result;
    }

    public void setWholesale_reject_result(String wholesale_reject_result) {
        this.wholesale_reject_result = wholesale_reject_result;
    }

    /**
     * The wholesale entry flag is an int, separate from the String image fields
     * wholesale_entrance_img and wholesale_entrance_img_new; the class keeps both images and
     * chooses neither.
     */
    public int getWholesale_entrance() {
        return wholesale_entrance;
    }

    public void setWholesale_entrance(int wholesale_entrance) {
        this.wholesale_entrance = wholesale_entrance;
    }

    public String getWholesale_guide() {
        return wholesale_guide;
    }

    public void setWholesale_guide(String wholesale_guide) {
        this.wholesale_guide = wholesale_guide;
    }

    public String getAutoup_close_str() {
        return autoup_close_str;
    }

    public void setAutoup_close_str(String autoup_close_str) {
        this.autoup_close_str = autoup_close_str;
    }

    public String getSerial_code() {
        return serial_code;
    }

    public void setSerial_code(String serial_code) {
        this.serial_code = serial_code;
    }

    public int getHas_name() {
        return has_name;
    }

    public void setHas_name(int has_name) {
        this.has_name = has_name;
    }

    public int getPoster_new_num() {
        return poster_new_num;
    }

    public void setPoster_new_num(int poster_new_num) {
        this.poster_new_num = poster_new_num;
    }

    /**
     * auth_adv and area_adv are int prompts that default to 0. The related text in auth_adv_tips
     * is a separate String that can be null even when auth_adv is non-zero.
     */
    public int getAuth_adv() {
        return auth_adv;
    }

    public void setAuth_adv(int auth_adv) {
        this.auth_adv = auth_adv;
    }

    public int getArea_adv() {
        return area_adv;
    }

    public void setArea_adv(int area_adv) {
        this.area_adv = area_adv;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_info() {
        return area_info;
    }

    public void setArea_info(String area_info) {
        this.area_info = area_info;
    }

    public int getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(int auth_type) {
        this.auth_type = auth_type;
    }

    public int getUnhandle_refund_num() {
        return unhandle_refund_num;
    }

    public void setUnhandle_refund_num(int unhandle_refund_num) {
        this.unhandle_refund_num = unhandle_refund_num;
    }

    /**
     * has_qrcode is an int, while qrcode_status and wx_qrcode_pic are Strings. The class ties none
     * of them together, so setting a picture does not change either status field.
     */
    public int getHas_qrcode() {
        return has_qrcode;
    }

    public void setHas_qrcode(int has_qrcode) {
        this.has_qrcode = has_qrcode;
    }

    public int getUnused_coupon_num() {
        return unused_coupon_num;
    }

    public void setUnused_coupon_num(int unused_coupon_num) {
        this.unused_coupon_num = unused_coupon_num;
    }

    public int getUnused_refund_num() {
        return unused_refund_num;
    }

    public void setUnused_refund_num(int unused_refund_num) {
        this.unused_refund_num = unused_refund_num;
    }

    public String getWx_code() {
        return wx_code;
    }

    public void setWx_code(String wx_code) {
        this.wx_code = wx_code;
    }

    public int getShow_special_goods() {
        return show_special_goods;
    }

    public void setShow_special_goods(int show_special_goods) {
        this.show_special_goods = show_special_goods;
    }

    public String getSeckill_entry_switch() {
        return seckill_entry_switch;
    }

    public void setSeckill_entry_switch(String seckill_entry_switch) {
        this.seckill_entry_switch = seckill_entry_switch;
    }

    public String getSeckill_global_switch() {
        return seckill_global_switch;
    }

    public void setSeckill_global_switch(String seckill_global_switch) {
        this.seckill_global_switch = seckill_global_switch;
    }

    public int getAuto_up() {
        return auto_up;
    }

    public void setAuto_up(int auto_up) {
        this.auto_up = auto_up;
    }

    public String getLogin_phone() {
        return login_phone;
    }

    public void setLogin_phone(String login_phone) {
        this.login_phone = login_phone;
    }

    public String getTotal_profit_wait() {
        return total_profit_wait;
    }

    public void setTotal_profit_wait(String total_profit_wait) {
        this.total_profit_wait = total_profit_wait;
    }

    public String getSelf_achievement_today() {
        return self_achievement_today;
    }

    public void setSelf_achievement_today(String self_achievement_today) {
        this.self_achievement_today = self_achievement_today;
    }

    /**
     * Reads shop_now_levelico_new even though the getter name drops the suffix, so a search for
     * getShop_now_levelico_new finds nothing.
     */
    public String getShop_now_levelico() {
        return shop_now_levelico_new;
    }

    /**
     * Writes to shop_now_levelico_new, and it is the only setter here whose name differs from the
     * field it sets.
     */
    public void setShop_now_levelico(String shop_now_levelico) {
        this.shop_now_levelico_new = shop_now_levelico;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public String getShop_desc() {
        return shop_desc;
    }

    public void setShop_desc(String shop_desc) {
        this.shop_desc = shop_desc;
    }

    /**
     * shop_id is a String, so ids compare with equals. The class defines no equals or hashCode of
     * its own, so two ShopInfo objects with the same shop_id are still distinct to collections and
     * to equals.
     */
    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_levelname() {
        return shop_levelname;
    }

    public void setShop_levelname(String shop_levelname) {
        this.shop_levelname = shop_levelname;
    }

    /**
     * Like the other String getters, returns null when the value was never set.
     */
    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

}
