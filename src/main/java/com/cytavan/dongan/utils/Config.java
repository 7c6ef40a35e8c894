package com.cytavan.dongan.utils;

/**
 * 接口地址与常量配置
 * The backend stand-in listens on this machine; its port and signing secret are settings
 * (system properties backend.port and backend.secret) that the stand-in shares.
 */
public class Config {

    private static final String PORT = System.getProperty("backend.port", "18080");

    // 服务器根地址
    public static String BASE = "http://127.0.0.1:" + PORT;

    // 老接口 (?service=Domain.Action)
    public static String BASE_URL = BASE + "/";

    // 新接口 (v1/...)
    public static String BASE_URL_NEW = BASE + "/new/";

    // H5页面
    public static String H5_BASE = BASE + "/h5/";

    public static String H5_BASE_NEW = BASE + "/nh5/";

    // 微信分享页面
    public static String BASE_SHARE = BASE + "/share/";

    // 版本更新
    public static String APPUPDATEURL = BASE + "/app/update";

    // 微信支付下单 (instance fields, read as new Config().X)
    public String WEIXIN_PAY_UTL = BASE_URL + "pay/wxpay";

    // 支付宝下单
    public String AIPAY_UTL = BASE_URL + "pay/alipay";

    // 签名密钥
    public static String encryptString = System.getProperty("backend.secret", "dongan-stand-in-secret");

    /**
     * The key pair of the backend stand-in, made for it: the app encrypts passwords with the
     * public half and decrypts the upload tokens it is sent with the private half.
     */
    public static final String RSA_PUBLIC = System.getProperty("backend.rsa.public",
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCBvH6LZNiwxHnQ/ao0Ej9blMvGku+sZIRhy3kAEl+osiA/WvoJep6QignQbqEBEzJ/1VlsV7V74366DiHBIRFCYxyTEk67UfNsB+l0YPQJmx0r2qkzabRAlDzIUwnBLz0S2cuD2nI+kHTlAkBfcafgK533WwthwUzcOZFoVSA2DwIDAQAB");
    public static final String RSA_PRIVATE = System.getProperty("backend.rsa.private",
            "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBAIG8fotk2LDEedD9qjQSP1uUy8aS76xkhGHLeQASX6iyID9a+gl6npCKCdBuoQETMn/VWWxXtXvjfroOIcEhEUJjHJMSTrtR82wH6XRg9AmbHSvaqTNptECUPMhTCcEvPRLZy4Pacj6QdOUCQF9xp+ArnfdbC2HBTNw5kWhVIDYPAgMBAAECgYARohiDArBvCi1Saf/Vtvs0i9tMgJEh2cGidyDZkSW+TIOUiN1+J1Pg6loeIcMxXbYZ6NoQHzW0An4pdJ1C3ic1rznoky3BdSBMUqQGKbezs1r779igXMYViH8k9Ap8DvuJN1U9Zfvmp7S5tlE6ON1vuq6VQDeiVtYYvddFXP5xTQJBAI8LpkpPDteMtG6zFj/nzRYCwbb6Lsn3ZSfpOFMdS52m1t56lU1JJo8UpZcRJayYLF3OFmdEou224Iieu0kuF7UCQQDoLmrupPAtnY3iZxoJmZh4qvtd2euuQLxAowPjQeoNWimQMJBsCyvu8VuCuWB6ywadRp6GoDQksQZtZQae/6kzAkBHFB3ULMaOOt9pZlm29YLF3ibNujFHsEO2ej+/pP3u33lDYZwQpDmhvTuu/hk/UvowvngJZmSjREz79gvQCDRFAkAcrbcZmRftmntvDqshqm4x4XTBB+zbjjVyinAtfvPJCGz/2W/NWKfpkLhr8jffkvpTLOjh2iH2skMH+iWSOCQPAkAX1PDNnV+5O7jVeE0kshSGZMy5ri+QVhXz8LB7dB5marU342Fyh6LopCgK0bwrZfw2/YVEgN27a2oq3DXYUz+A");

    public static final String WX_APPID = "wx_stand_in_appid";

    // 小程序原始id
    public static final String MINIPROGRAMOBJ_USERNAME = "gh_stand_in";

    // 正式版:0，测试版:1，体验版:2
    public static int MINIPROGRAMTYPE_PAY = 0;
    public static int MINIPROGRAMTYPE_SHARE = 0;

    // 图片保存目录
    public static final String IMAGE_NAME = "dongan";

    public static final String SHARE_GOODS = "goods?goods_id=%s&shop_id=%s";
    public static final String SHARE_GOODS_APPLET = "pages/goods/detail?goods_id=%s&shop_id=%s";
    public static final String SHARE_GOODS2 = "goods?goods_id=%s&activity_type=%s&activity_id=%s&shop_id=%s";
    public static final String SHARE_GOODS2_APPLET = "pages/goods/detail?goods_id=%s&activity_type=%s&activity_id=%s&shop_id=%s";
    public static final String SHARE_HOME = "shop?shop_id=%s";
    public static final String SHARE_HOME_APPLET = "pages/shop/index?shop_id=%s";

    // 七鱼客服分组 (全局配置返回后更新)
    public static long NORMAL_GROUP_ID = 0;
    public static long VISITOR_GROUP_ID = 0;

    // 支付成功提示 (全局配置返回)
    public static String PAY_SUCCESS_TIPS = "";

    // 强制更新统计次数上限
    public static int downloadMaxCount = 3;

    // 网络检测地址 (检测工具从服务器取得)
    public static String api88_url = "127.0.0.1";
    public static String aapi_url = "127.0.0.1";
    public static String h5_url = "127.0.0.1";
    public static String nh5_url = "127.0.0.1";
    public static String wx_share_url = "127.0.0.1";
    public static String down_url = "127.0.0.1";
    public static String image_check_url1 = BASE + "/check/image1.png";
    public static String image_check_url2 = BASE + "/check/image2.png";
    public static String cdnimg81_url = BASE;
    public static String cdnimg82_url = BASE;
}
