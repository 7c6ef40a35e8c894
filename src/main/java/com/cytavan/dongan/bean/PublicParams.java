/*
 * Holds a flat set of app-wide settings, texts and identifiers as private fields, each with a
 * public getter and setter that only read or write that one field. No method checks, converts or
 * links one value to another, so a getter always returns exactly what was last set. Nearly every
 * value is a String, including the switches whose sample values in the existing comments are 1 or
 * 0, so callers must compare or parse the text themselves. visitor_staff_id is the one int and
 * skins the one nested object. Until set, every field is null or 0, except slide_captcha_switch.
 */
package com.cytavan.dongan.bean;

/**
 * No constructor is declared, so Java supplies a public no-argument one, and a new instance starts
 * with every field at its default value.
 */
public class PublicParams {

    /**
     * mourning_skin_switch : 1
     */

    private String mourning_skin_switch;
    private String goldmall ;//商品中转页的中转地址
    private String lianlian_protocol;//连连委托扣款协议 h5

    /**
     * invoice_rule and logoff_rule are plain text; the getter and setter for invoice_rule are
     * split apart by the captcha accessors, which has no effect on behaviour.
     */
    private String invoice_rule;
    private String logoff_rule;
    /**
     * captcha : 1
     */

    private String captcha;

    private String achievement;
    private String sign_url;

    /**
     * solid_shop_help and solid_shop_rule are stored independently; nothing here requires one to
     * be set together with the other.
     */
    private String solid_shop_help;
    private String solid_shop_rule;

    /**
     * app_protocol and app_private_protocol are kept apart from normal_reg and abroad_reg; no
     * method here picks between them, so choosing the right text is left to the caller.
     */
    private String app_protocol;
    private String app_private_protocol;
    /**
     * coupon_entrance : 1
     * coupon_rule : 优惠券活动规则~
     */

    private String coupon_entrance;
    /**
     * coupon_entrance and coupon_rule are independent fields; nothing here clears or hides the
     * rule when the entrance switch is off.
     */
    private String coupon_rule;
    private String wechat_domain;
    /**
     * An int, unlike every other id-like field in this class, which are all Strings, so it reads 0
     * rather than null when never set, and a real id of 0 cannot be told apart from an unset one.
     */
    private int visitor_staff_id;
    private String share_title;
    private String share_desc;
    private String questionaire;

    public String getWechat_domain() {
        return wechat_domain;
    }

    public void setWechat_domain(String wechat_domain) {
        this.wechat_domain = wechat_domain;
    }

    public int getVisitor_staff_id() {
        return visitor_staff_id;
    }

    public void setVisitor_staff_id(int visitor_staff_id) {
        this.visitor_staff_id = visitor_staff_id;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getQuestionaire() {
        return questionaire;
    }

    public void setQuestionaire(String questionaire) {
        this.questionaire = questionaire;
    }

    /**
     * Java lets a field be declared after the methods that use it, so the scattered placement of
     * fields among accessors here and below changes nothing at run time.
     */
    private String refresh_goods_class;


    /**
     * Both addresses are stored exactly as passed in; no format check is made on set.
     */
    private String complaint_email;
    private String big_customer_email;

    public String getBig_customer_email() {
        return big_customer_email;
    }

    public void setBig_customer_email(String big_customer_email) {
        this.big_customer_email = big_customer_email;
    }

    public String getComplaint_email() {
        return complaint_email;
    }

    public void setComplaint_email(String complaint_email) {
        this.complaint_email = complaint_email;
    }

    public String getRefresh_goods_class() {
        return refresh_goods_class;
    }

    public void setRefresh_goods_class(String refresh_goods_class) {
        this.refresh_goods_class = refresh_goods_class;
    }


    /**
     * These GPS settings, like gps_record_interval below, are Strings, so any code that needs the
     * interval or a switch as a number has to parse the text and handle null or non-numeric values
     * itself.
     */
    private String gps_alert;//远途提醒
    private String gps_warning_alert;//轨迹验证
    private String gps_switch;//自动打卡开关
    /**
     * origin_id is text and has no default, so getOrigin_id returns null until setOrigin_id runs.
     */
    private String origin_id;

    public String getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    public String getGps_alert() {
        return gps_alert;
    }

    public void setGps_alert(String gps_alert) {
        this.gps_alert = gps_alert;
    }

    public String getGps_warning_alert() {
        return gps_warning_alert;
    }

    public void setGps_warning_alert(String gps_warning_alert) {
        this.gps_warning_alert = gps_warning_alert;
    }

    public String getGps_switch() {
        return gps_switch;
    }

    public void setGps_switch(String gps_switch) {
        this.gps_switch = gps_switch;
    }

    /**
     * This getter comes before its field's declaration at the next line, which Java allows for
     * instance fields used inside methods.
     */
    public String getGps_record_interval() {
        return gps_record_interval;
    }
    private String gps_record_interval;//gps的记录间隔

    public void setGps_record_interval(String gps_record_interval) {
        this.gps_record_interval = gps_record_interval;
    }

    /**
     * Its counterpart abroad_reg is declared further down, after its own accessors; the two are
     * never compared or chosen between here.
     */
    private String normal_reg;//国内用户的注册协议

    public String getClear_info() {
        return clear_info;
    }

    public void setClear_info(String clear_info) {
        this.clear_info = clear_info;
    }

    /**
     * Declared after getClear_info and setClear_info above; the order has no effect.
     */
    private String clear_info;//清除数据
    private String user_trial;//试用文本说明


    public String getAchievement() {
        return achievement;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    public String getCoupon_entrance() {
        return coupon_entrance;
    }

    public void setCoupon_entrance(String coupon_entrance) {
        this.coupon_entrance = coupon_entrance;
    }

    public String getCoupon_rule() {
        return coupon_rule;
    }

    public void setCoupon_rule(String coupon_rule) {
        this.coupon_rule = coupon_rule;
    }

    public String getAbroad_reg() {
        return abroad_reg;
    }

    public void setAbroad_reg(String abroad_reg) {
        this.abroad_reg = abroad_reg;
    }

    private String abroad_reg;//国外用户的注册协议

    public String getNormal_reg() {
        return normal_reg;
    }

    public void setNormal_reg(String normal_reg) {
        this.normal_reg = normal_reg;
    }

    public String getTrial_growth() {
        return trial_growth;
    }

    public void setTrial_growth(String trial_growth) {
        this.trial_growth = trial_growth;
    }

    public String getTrial_ranks() {
        return trial_ranks;
    }

    public void setTrial_ranks(String trial_ranks) {
        this.trial_ranks = trial_ranks;
    }

    public String getUser_trial() {
        return user_trial;
    }

    public void setUser_trial(String user_trial) {
        this.user_trial = user_trial;
    }

    public String getToday_visitor() {
        return today_visitor;
    }

    public void setToday_visitor(String today_visitor) {
        this.today_visitor = today_visitor;
    }

    /**
     * Like today_visitor and customer_data below, these are kept as text with no default, so each
     * getter returns null until its setter runs.
     */
    private String trial_growth;
    private String trial_ranks;
    /**
     * customer_data : 0
     */
    private String today_visitor;//移动商城今日浏览开关
    /**
     * A switch held as text: a check written as "1".equals(getCustomer_data()) treats null as off
     * without throwing, whereas calling equals on the returned value throws a NullPointerException
     * when the field was never set.
     */
    private String customer_data;

    public String getCustomer_data() {
        return customer_data;
    }

    public void setCustomer_data(String customer_data) {
        this.customer_data = customer_data;
    }

    public String getSlide_captcha_switch() {
        return slide_captcha_switch;
    }

    public void setSlide_captcha_switch(String slide_captcha_switch) {
        this.slide_captcha_switch = slide_captcha_switch;
    }

    /**
     * The only field with an initializer, so a fresh instance reports "1" here instead of null;
     * calling setSlide_captcha_switch(null) does replace it, so the default holds only until a
     * setter call.
     */
    private String slide_captcha_switch = "1";
    /**
     * Kept as a String, so any arithmetic or comparison on it as a time needs parsing first.
     */
    private String time_stamp;
    /**
     * Its getter and setter sit at the end of the class, far from this declaration.
     */
    private String pay_success_tips;

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getSd_permission_desc() {
        return sd_permission_desc;
    }

    public void setSd_permission_desc(String sd_permission_desc) {
        this.sd_permission_desc = sd_permission_desc;
    }

    public String getLocation_permission_desc() {
        return location_permission_desc;
    }

    public void setLocation_permission_desc(String location_permission_desc) {
        this.location_permission_desc = location_permission_desc;
    }

    /**
     * Both permission texts are independent Strings, null until set.
     */
    private String sd_permission_desc;
    private String location_permission_desc;


    /**
     * getSkins returns the stored reference itself and setSkins keeps the passed object without
     * copying, so changes made through either show up in this instance.
     */
    private Skins skins;
    /**
     * Both team ids are Strings, kept separate from the int visitor_staff_id.
     */
    private String app_service_team_id;
    private String purchase_service_team_id;


    public String getMourning_skin_switch() {
        return mourning_skin_switch;
    }

    public void setMourning_skin_switch(String mourning_skin_switch) {
        this.mourning_skin_switch = mourning_skin_switch;
    }

    public String getInvoice_rule() {
        return invoice_rule;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setInvoice_rule(String invoice_rule) {
        this.invoice_rule = invoice_rule;
    }

    public String getSign_url() {
        return sign_url;
    }

    public void setSign_url(String sign_url) {
        this.sign_url = sign_url;
    }

    public String getSolid_shop_help() {
        return solid_shop_help;
    }

    public void setSolid_shop_help(String solid_shop_help) {
        this.solid_shop_help = solid_shop_help;
    }

    public String getSolid_shop_rule() {
        return solid_shop_rule;
    }

    public void setSolid_shop_rule(String solid_shop_rule) {
        this.solid_shop_rule = solid_shop_rule;
    }

    public String getApp_protocol() {
        return app_protocol;
    }

    public void setApp_protocol(String app_protocol) {
        this.app_protocol = app_protocol;
    }

    public String getApp_private_protocol() {
        return app_private_protocol;
    }

    public void setApp_private_protocol(String app_private_protocol) {
        this.app_private_protocol = app_private_protocol;
    }

    public String getLogoff_rule() {
        return logoff_rule;
    }

    public void setLogoff_rule(String logoff_rule) {
        this.logoff_rule = logoff_rule;
    }

    public String getH5_domain() {
        return h5_domain;
    }

    public void setH5_domain(String h5_domain) {
        this.h5_domain = h5_domain;
    }

    public String getNh5_domain() {
        return nh5_domain;
    }

    public void setNh5_domain(String nh5_domain) {
        this.nh5_domain = nh5_domain;
    }

    public String getOpen_platform_id() {
        return open_platform_id;
    }

    public void setOpen_platform_id(String open_platform_id) {
        this.open_platform_id = open_platform_id;
    }

    /**
     * h5_domain, nh5_domain and wechat_domain are three separate values; nothing here falls back
     * from one to another when one is null.
     */
    private String h5_domain;
    private String nh5_domain;

    public String getLive_licence_url() {
        return live_licence_url;
    }

    public void setLive_licence_url(String live_licence_url) {
        this.live_licence_url = live_licence_url;
    }

    /**
     * live_licence_url and live_licence_key are set by separate setters, so nothing keeps the pair
     * in step if only one is updated.
     */
    private String live_licence_url;//直播license_url和key备用

    public String getLive_licence_key() {
        return live_licence_key;
    }

    public void setLive_licence_key(String live_licence_key) {
        this.live_licence_key = live_licence_key;
    }

    private String live_licence_key;

    public String getVideo_cache_size() {
        return video_cache_size;
    }

    public void setVideo_cache_size(String video_cache_size) {
        this.video_cache_size = video_cache_size;
    }

    /**
     * A size held as text; code that needs a byte or count value must parse it and handle null.
     */
    private String video_cache_size;

    /**
     * Declared after getOpen_platform_id and setOpen_platform_id further up; the order has no
     * effect.
     */
    private String open_platform_id;

    public String getGoldmall() {
        return goldmall;
    }

    public void setGoldmall(String goldmall) {
        this.goldmall = goldmall;
    }

    public String getLianlian_protocol() {
        return lianlian_protocol;
    }

    public void setLianlian_protocol(String lianlian_protocol) {
        this.lianlian_protocol = lianlian_protocol;
    }

    public String getIm_sdk_id() {
        return im_sdk_id;
    }

    public void setIm_sdk_id(String im_sdk_id) {
        this.im_sdk_id = im_sdk_id;
    }

    private String im_sdk_id;


    public Skins getSkins() {
        return skins;
    }

    public void setSkins(Skins skins) {
        this.skins = skins;
    }

    public String getPay_success_tips() {
        return pay_success_tips;
    }

    public void setPay_success_tips(String pay_success_tips) {
        this.pay_success_tips = pay_success_tips;
    }

    public String getApp_service_team_id() {
        return app_service_team_id;
    }

    public void setApp_service_team_id(String app_service_team_id) {
        this.app_service_team_id = app_service_team_id;
    }

    public String getPurchase_service_team_id() {
        return purchase_service_team_id;
    }

    public void setPurchase_service_team_id(String purchase_service_team_id) {
        this.purchase_service_team_id = purchase_service_team_id;
    }
}
