/*
 * Resolves the addresses of the app's web (H5) pages. Each h5_ key names a shared-preferences
 * entry: putH5Url copies server-supplied addresses from a PublicParams object into those entries,
 * and each get_ method reads its entry back through the application context. A getter returns the
 * stored string when it is non-empty and otherwise a built-in address made by appending a path to
 * Config.H5_BASE or Config.H5_BASE_NEW. The built-in addresses are instance fields, so every
 * fallback constructs a new AppConfig just to read one of them. Until putH5Url has stored
 * something, callers get the built-in addresses.
 */
package com.cytavan.dongan.utils;

import android.text.TextUtils;

import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.bean.PublicParams;

/**
 * 获取H5Url的配置信息类
 */
public class AppConfig {


    /***************************************
     * 我的页面数据存储目录
     * *************************************/

    // 金币商城
    public static final String h5_goldmall = "h5_goldmall";

    /**
     * Pattern shared by every getter below: read one string by its key and, if TextUtils.isEmpty
     * reports it null or empty, fall back to the matching default field; any non-empty stored text
     * is returned as it is.
     */
    public static String get_goldmall() {
        // The key must stay identical to the one putH5Url writes, or this read finds nothing and
        // always yields the default.
        String h5_goldmall_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_goldmall);
        // Example: with nothing stored under h5_goldmall the result is Config.H5_BASE followed
        // directly by goldmall/list-new; no separator is inserted, so the base has to end in one
        // for the path to form.
        return TextUtils.isEmpty(h5_goldmall_str) ? new AppConfig().GOLD_MALL : h5_goldmall_str;
    }


    /***************************************
     * 用户注册页面数据存储目录
     * *************************************/

    // 连连协议
    public static final String h5_lianlian_protocol = "h5_lianlian_protocol";

    /**
     * Reads the address putH5Url stored from PublicParams.getLianlian_protocol.
     */
    public static String get_lianlian_protocol() {
        String h5_lianlian_protocol_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_lianlian_protocol);
        // LIAN_LIAN_PROTOCOL is computed when the new AppConfig is constructed, so the fallback
        // uses the value of Config.H5_BASE at the time of this call.
        return TextUtils.isEmpty(h5_lianlian_protocol_str) ? new AppConfig().LIAN_LIAN_PROTOCOL : h5_lianlian_protocol_str;
    }

    // App用户协议
    public static final String h5_app_protocol = "h5_app_protocol";

    /**
     * User agreement address; the default REGISTER_PROTOCOL is the enrollment/protocol path.
     */
    public static String get_app_protocol() {
        String h5_app_protocol_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_app_protocol);
        return TextUtils.isEmpty(h5_app_protocol_str) ? new AppConfig().REGISTER_PROTOCOL : h5_app_protocol_str;
    }

    // App隐私政策
    public static final String h5_app_private_protocol = "h5_app_private_protocol";

    /**
     * Privacy policy lookup; its default, PRIVATE_PROTOCOL, sits beside the user agreement under
     * the enrollment path.
     */
    public static String get_app_private_protocol() {
        String h5_app_private_protocol_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_app_private_protocol);
        return TextUtils.isEmpty(h5_app_private_protocol_str) ? new AppConfig().PRIVATE_PROTOCOL : h5_app_private_protocol_str;
    }

    // 图形验证码
    public static final String h5_captcha = "h5_captcha";

    /**
     * Captcha page; the default is the site/show-captcha path under Config.H5_BASE.
     */
    public static String get_captcha() {
        String h5_captcha_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_captcha);
        return TextUtils.isEmpty(h5_captcha_str) ? new AppConfig().VERIFY_CODE_H5 : h5_captcha_str;
    }

    // 答题
    public static final String h5_questionaire = "h5_questionaire";

    /**
     * Questionnaire page; key and default path both use the spelling questionaire.
     */
    public static String get_questionaire() {
        String h5_questionaire_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_questionaire);
        return TextUtils.isEmpty(h5_questionaire_str) ? new AppConfig().DA_TI : h5_questionaire_str;
    }


    /***************************************
     * 我的--认证页面数据存储目录
     * *************************************/

    // 店铺认证相关帮助页面
    public static final String h5_solid_shop_help = "h5_solid_shop_help";

    /**
     * Shop certification help page; default manage/shop-certification-help.
     */
    public static String get_solid_shop_help() {
        String h5_solid_shop_help_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_solid_shop_help);
        return TextUtils.isEmpty(h5_solid_shop_help_str) ? new AppConfig().SHOP_CERTIFICATION_HELP : h5_solid_shop_help_str;
    }

    // 实店认证要求页面
    public static final String h5_solid_shop_rule = "h5_solid_shop_rule";

    public static String get_solid_shop_rule() {
        String h5_solid_shop_rule_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_solid_shop_rule);
        // The default opens the shared common-setting page chosen by the name parameter
        // solid_shop_rule_page, so several rule pages share one server route.
        return TextUtils.isEmpty(h5_solid_shop_rule_str) ? new AppConfig().SOLID_SHOP_RULE : h5_solid_shop_rule_str;
    }

    // 开票规则页面
    public static final String h5_invoice_rule = "h5_invoice_rule";

    public static String get_invoice_rule() {
        String h5_invoice_rule_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_invoice_rule);
        // Same common-setting route, with name=invoice_rule_page plus a title parameter carrying
        // the page heading.
        return TextUtils.isEmpty(h5_invoice_rule_str) ? new AppConfig().INVOICE_RULE : h5_invoice_rule_str;
    }


    /***************************************
     * 我的--账号设置页面数据存储目录
     * *************************************/

    // 注销规则
    public static final String h5_logoff_rule = "h5_logoff_rule";

    public static String get_logoff_rule() {
        String h5_logoff_rule_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_logoff_rule);
        // Again the common-setting route, here with name=log_off_explain_page and its own title
        // parameter.
        return TextUtils.isEmpty(h5_logoff_rule_str) ? new AppConfig().LOG_OFF_EXPLAIN_PAGE : h5_logoff_rule_str;
    }



    /***************************************
     * 我的--签到页面数据存储目录
     * *************************************/

    // 签到
    public static final String h5_sign_url = "h5_sign_url";

    /**
     * Sign-in page; falls back to NEW_USER_SIGN, the sign/index path.
     */
    public static String get_sign_url() {
        String h5_sign_url_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_sign_url);
        return TextUtils.isEmpty(h5_sign_url_str) ? new AppConfig().NEW_USER_SIGN : h5_sign_url_str;
    }


    /***************************************
     * 我的--设置--清除缓存--清楚银行卡
     * *************************************/

    // 清除账户金额
    public static final String h5_clear_info = "h5_clear_info";

    public static String get_clear_info() {
        String h5_clear_info_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_clear_info);
        // Default is manage/clear-info under Config.H5_BASE.
        return TextUtils.isEmpty(h5_clear_info_str) ? new AppConfig().CLEAR_INFO : h5_clear_info_str;
    }




    /***************************************
     * 申请提额--申请提额说明
     * *************************************/

    // 申请提额说明
    public static final String h5_achievement = "h5_achievement";

    /**
     * Credit-raise explanation page; default help/achievement.
     */
    public static String get_achievement() {
        String h5_achievement_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_achievement);
        return TextUtils.isEmpty(h5_achievement_str) ? new AppConfig().ACHIEVEMENT : h5_achievement_str;
    }



    /***************************************
     * 优惠券--优惠活动入口
     * *************************************/

    // 优惠券活动入口
    public static final String h5_coupon_entrance = "h5_coupon_entrance";

    public static String get_coupon_entrance() {
        String h5_coupon_entrance_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_coupon_entrance);
        // Coupon activity entrance; falls back to COUPON_INFO_WHOLESALE, the
        // manage/coupon-info-app path.
        return TextUtils.isEmpty(h5_coupon_entrance_str) ? new AppConfig().COUPON_INFO_WHOLESALE : h5_coupon_entrance_str;
    }




    /***************************************
     * 优惠券活动规则--规则介绍
     * *************************************/

    // 优惠券活动规则
    public static final String h5_coupon_rule = "h5_coupon_rule";

    public static String get_coupon_rule() {
        String h5_coupon_rule_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_coupon_rule);
        // Default is the home/get-doc route with a fixed doc_type query value.
        return TextUtils.isEmpty(h5_coupon_rule_str) ? new AppConfig().COUPON_HELP : h5_coupon_rule_str;
    }


    /***************************************
     * 登录页面数据存储目录
     * *************************************/

    // 境外游客注册入口
    public static final String h5_abroad_reg = "h5_abroad_reg";

    public static String get_abroad_reg() {
        String h5_abroad_reg_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_abroad_reg);
        // The abroad key pairs with VISITOR_INDEX2, which adds a bare showform flag to the
        // chose-reg-type-new2 path.
        return TextUtils.isEmpty(h5_abroad_reg_str) ? new AppConfig().VISITOR_INDEX2 : h5_abroad_reg_str;
    }

    // 境内游客注册入口
    public static final String h5_normal_reg = "h5_normal_reg";

    public static String get_normal_reg() {
        String h5_normal_reg_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_normal_reg);
        // The domestic key pairs with VISITOR_INDEX, the chose-reg-type-new path without that
        // flag.
        return TextUtils.isEmpty(h5_normal_reg_str) ? new AppConfig().VISITOR_INDEX : h5_normal_reg_str;
    }


    /***************************************
     * 试用页面数据存储目录
     * *************************************/

    // 试用是否成长Fe2.0
    public static final String h5_trial_growth = "h5_trial_growth";

    public static String get_trial_growth() {
        String h5_trial_growth_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_trial_growth);
        // h5_trial_growth pairs with RANKS_STATEMENT (fe/ranks_statement), while h5_trial_ranks
        // pairs with RANKS (fe/ranks); like the other trial and visitor defaults these come from
        // Config.H5_BASE_NEW, not Config.H5_BASE.
        return TextUtils.isEmpty(h5_trial_growth_str) ? new AppConfig().RANKS_STATEMENT : h5_trial_growth_str;
    }

    // 试用是否成长Fe1.0
    public static final String h5_trial_ranks = "h5_trial_ranks";

    public static String get_trial_ranks() {
        String h5_trial_ranks_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_trial_ranks);
        return TextUtils.isEmpty(h5_trial_ranks_str) ? new AppConfig().RANKS : h5_trial_ranks_str;
    }

    // 试用页面
    public static final String h5_user_trial = "h5_user_trial";

    public static String get_user_trial() {
        String h5_user_trial_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_user_trial);
        // Trial page; default TRIAL_INFO, the fe/user-trial path.
        return TextUtils.isEmpty(h5_user_trial_str) ? new AppConfig().TRIAL_INFO : h5_user_trial_str;
    }


    /***************************************
     * 访客订单列表页面数据存储目录
     * *************************************/

    // 访客订单列表页面
    public static final String h5_customer_data = "h5_customer_data";

    public static String get_customer_data() {
        String h5_customer_data_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_customer_data);
        // Visitor order list; default fe/customer-data.
        return TextUtils.isEmpty(h5_customer_data_str) ? new AppConfig().VISITOR_DATA : h5_customer_data_str;
    }

    // 今日访客列表页面
    public static final String h5_today_visitor = "h5_today_visitor";

    public static String get_today_visitor() {
        String h5_today_visitor_str = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), h5_today_visitor);
        // Default is the same fe/customer-data page as the visitor list with Visitor=1 added, so
        // the two pages share one route and differ only by that query flag.
        return TextUtils.isEmpty(h5_today_visitor_str) ? new AppConfig().TODAY_VISITOR : h5_today_visitor_str;
    }


    /***************************************
     * 地址Url后台存储目录
     * *************************************/

    public static void putH5Url(PublicParams data) {

        // Writes all twenty-two keys, one call each, in the same grouping as the getters above;
        // every key is overwritten on each call whatever the field holds. data must be non-null,
        // and because the calls run in sequence, an exception part way leaves the earlier keys
        // already written.
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_goldmall, data.getGoldmall());

        // Registration group: these five keys feed get_lianlian_protocol through get_questionaire.
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_lianlian_protocol, data.getLianlian_protocol());
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_app_protocol, data.getApp_protocol());
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_app_private_protocol, data.getApp_private_protocol());
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_captcha, data.getCaptcha());
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_questionaire, data.getQuestionaire());

        // Certification group: shop help, shop rule and invoice rule.
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_solid_shop_help, data.getSolid_shop_help());
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_solid_shop_rule, data.getSolid_shop_rule());
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_invoice_rule, data.getInvoice_rule());

        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_logoff_rule, data.getLogoff_rule());

        // Sign-in and clear-info pages, both from the my-page settings area.
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_sign_url, data.getSign_url());
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_clear_info, data.getClear_info());

        // Credit-raise explanation, coupon entrance and coupon rule.
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_achievement, data.getAchievement());
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_coupon_entrance, data.getCoupon_entrance());
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_coupon_rule, data.getCoupon_rule());

        // Login page registration entries: abroad first, then domestic.
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_abroad_reg, data.getAbroad_reg());
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_normal_reg, data.getNormal_reg());

        // Trial group; each PublicParams getter writes the key whose getter above returns the
        // matching page.
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_trial_growth, data.getTrial_growth());
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_trial_ranks, data.getTrial_ranks());
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_user_trial, data.getUser_trial());

        // Visitor pages, both defaulting to fe/customer-data.
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_customer_data, data.getCustomer_data());
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), h5_today_visitor, data.getToday_visitor());

    }

    /**************************
     * 服务器地址目录
     * ***********************/

    // 金币商城
    public String GOLD_MALL = Config.H5_BASE + "goldmall/list-new";

    // 连连协议
    public String LIAN_LIAN_PROTOCOL = Config.H5_BASE + "lianlian/protocol";

    // App用户协议
    public String REGISTER_PROTOCOL = Config.H5_BASE + "enrollment/protocol";

    // App隐私政策
    public String PRIVATE_PROTOCOL = Config.H5_BASE + "enrollment/private-protocol";
    // 图形验证码
    public String VERIFY_CODE_H5 = Config.H5_BASE + "site/show-captcha";
    // 答题
    public String DA_TI = Config.H5_BASE + "questionaire";


    // 店铺认证相关帮助页面
    public String SHOP_CERTIFICATION_HELP = Config.H5_BASE + "manage/shop-certification-help";

    // 实店认证要求页面
    public String SOLID_SHOP_RULE = Config.H5_BASE + "manage/common-setting-page?name=solid_shop_rule_page";

    // 开票规则界面
    public String INVOICE_RULE = Config.H5_BASE + "manage/common-setting-page?name=invoice_rule_page&title=开票规则";


    // 注销规则
    public String LOG_OFF_EXPLAIN_PAGE = Config.H5_BASE + "manage/common-setting-page?name=log_off_explain_page&title=注销账户";


    // 签到
    public String NEW_USER_SIGN = Config.H5_BASE + "sign/index";


    // 清除账户金额
    public String CLEAR_INFO = Config.H5_BASE + "manage/clear-info";

    // 申请提额说明H5地址
    public String ACHIEVEMENT = Config.H5_BASE + "help/achievement";




    // 优惠活动入口
    public String COUPON_INFO_WHOLESALE = Config.H5_BASE + "manage/coupon-info-app";

    // 优惠活动规则
    public String COUPON_HELP = Config.H5_BASE + "home/get-doc?doc_type=17";




    // 注册页面
    public String VISITOR_INDEX = Config.H5_BASE + "enrollment/chose-reg-type-new";
    // 境外游客注册页面
    public String VISITOR_INDEX2 = Config.H5_BASE + "enrollment/chose-reg-type-new2?showform";






    // 试用是否成长Fe1.0
    public String RANKS = Config.H5_BASE_NEW + "fe/ranks";
    // 试用是否成长Fe2.0
    public String RANKS_STATEMENT = Config.H5_BASE_NEW + "fe/ranks_statement";
    // 试用H5页面
    public String TRIAL_INFO = Config.H5_BASE_NEW + "fe/user-trial";





    // 访客订单列表页面
    public String VISITOR_DATA = Config.H5_BASE_NEW + "fe/customer-data";

    // 今日访客列表页面
    public String TODAY_VISITOR = Config.H5_BASE_NEW + "fe/customer-data?Visitor=1";




}
