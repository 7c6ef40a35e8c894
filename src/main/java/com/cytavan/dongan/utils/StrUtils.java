package com.cytavan.dongan.utils;

/**
 * 进程内共享的状态与常量
 */
public class StrUtils {

    // 直播分享地址 (live_id, shop_id)
    public static final String SHARE_LIVE = "live?live_id=%s&shop_id=%s";

    // 全局配置已取得
    public static boolean isGlobalSettingSuc = false;

    // 直播与IM已初始化
    public static boolean isLiveAndImSuc = false;

    // 微信二维码状态已取得
    public static boolean isQrCodeSuc = false;

    // 连连支付密码已设置
    public static boolean isOpenSuc = false;

    // 是否提醒认证
    public static int auth_adv_switch = 0;

    // 关闭补传微信二维码弹窗
    public static String click_pop_qrcode_close = "0";

    // 未登录时打开的scheme, handled after login
    public static String schemaUri = "";
    public static String schemaStart = "";
}
