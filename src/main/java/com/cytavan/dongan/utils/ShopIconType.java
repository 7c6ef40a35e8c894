/*
 * Defines integer codes for entries in a shop/profile menu, each labelled by its comment. The
 * values run from 0 to 18 with no gaps or duplicates, so each code picks out exactly one entry.
 */
package com.cytavan.dongan.utils;

/**
 * All members are static final compile-time constants, which Java inlines into calling code.
 * Renumbering an entry therefore takes effect only after every class that uses it is recompiled.
 */
public class ShopIconType {
    /**
     * 我的卡包
     */
    public final static int MY_CARD_PKG = 0;
    /**
     * 地址管理
     */
    public final static int ADDRESS_MANAGER = 1;
    /**
     * 海报库
     */
    public final static int HAI_BAO_KU = 2;
    /**
     * 联系我们
     */
    public final static int CONTACT_WE = 3;
    /**
     * 我的预约
     */
    public final static int YU_YUE_LIFE_HALL = 4;
    /**
     * 实体商店
     */
    public final static int SOLID_SHOP = 5;
    /**
     * 停工留言
     */
    public final static int STOP_WORK = 6;
    /**
     * 我的荣誉
     */
    public final static int MY_HONOR = 7;
    /**
     * 我的微店
     */
    public final static int MY_WEI_SHOP = 8;
    /**
     * 商品管理
     */
    public final static int GOOD_MANAGER = 9;
    /**
     * 订单管理
     */
    public final static int SHOP_ORDER = 10;
    /**
     * 访客统计数据
     */
    public final static int VISITOR_DATA = 11;
    /**
     * 专属商品
     */
    public final static int EXCLUSIVE_GOOD = 12;
    /**
     * 接龙
     */
    public final static int JIE_LONG = 13;
    /**
     * 积分商城
     */
    public final static int INTEGRAL_MALL = 14;
    /**
     * 直播
     */
    public final static int LIVE_PLAY = 15;
    /**
     * 试用商品
     */
    public final static int TRIAL_GOODS = 16;
    /**
     * 方案
     */
    public final static int SCHEME_TYPE = 17;
    /**
     * 酒店
     */
    public final static int HOTEL_TYPE = 18;
}
