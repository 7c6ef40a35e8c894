package com.cytavan.dongan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.bean.MyInfo;
import com.cytavan.dongan.bean.PublicParams;
import com.cytavan.dongan.bean.ShopInfo;
import com.cytavan.dongan.event.AppSkinsEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.service.DownloadService;
import com.cytavan.dongan.view.MyToast;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.qiniu.android.http.ResponseInfo;
import com.tencent.bugly.crashreport.CrashReport;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 通用工具类
 */
public class Utils {

    // 应用商店审核版本
    private static final boolean SHEN_HE = false;
    // 小店版本 (三列商品)
    private static final boolean APP_SHOP = false;
    // 小店版本 (无积分商城)
    private static final boolean APP_SHOP_YI = false;

    public static int string2int(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            try {
                return (int) Double.parseDouble(str.trim());
            } catch (Exception e1) {
                return 0;
            }
        }
    }

    public static long string2Long(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            try {
                return (long) Double.parseDouble(str.trim());
            } catch (Exception e1) {
                return 0;
            }
        }
    }

    public static double string2Double(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 32位小写MD5
     */
    public static String stringToMD5(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 去掉首尾的字符, e.g. (',', ",1,2,") gives "1,2"
     */
    public static String removeStartAndEnd(char c, String str) {
        if (str == null) {
            return "";
        }
        int start = 0;
        int end = str.length();
        while (start < end && str.charAt(start) == c) {
            start++;
        }
        while (end > start && str.charAt(end - 1) == c) {
            end--;
        }
        return str.substring(start, end);
    }

    public static int indexStr(String str, String sub) {
        if (str == null || sub == null) {
            return -1;
        }
        return str.indexOf(sub);
    }

    public static String bank_final_four(String bankNo) {
        if (bankNo == null) {
            return "";
        }
        return bankNo.length() > 4 ? bankNo.substring(bankNo.length() - 4) : bankNo;
    }

    public static int dip2px(float dp) {
        float density = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 价格: the sign and the decimals in smallSize sp, the whole part as the view sets it.
     * "¥12.50" shows "¥" and ".50" small.
     */
    public static void priceSection(TextView textView, String price, float smallSize) {
        if (textView == null || price == null) {
            return;
        }
        SpannableString ss = new SpannableString(price);
        int size = sp2px(textView.getContext(), smallSize);
        if (price.length() > 0 && !Character.isDigit(price.charAt(0))) {
            ss.setSpan(new AbsoluteSizeSpan(size), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int dot = price.indexOf(".");
        if (dot >= 0) {
            ss.setSpan(new AbsoluteSizeSpan(size), dot, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ss);
    }

    /**
     * 价格: the sign and the decimals in smallSize sp, the whole part in bigSize sp.
     */
    public static void moneyBigOrSmall(TextView textView, String money, float smallSize, float bigSize) {
        if (textView == null || money == null) {
            return;
        }
        SpannableString ss = new SpannableString(money);
        int small = sp2px(textView.getContext(), smallSize);
        int big = sp2px(textView.getContext(), bigSize);
        int start = 0;
        if (money.length() > 0 && !Character.isDigit(money.charAt(0)) && money.charAt(0) != '-') {
            ss.setSpan(new AbsoluteSizeSpan(small), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = 1;
        }
        int dot = money.indexOf(".");
        int end = dot >= 0 ? dot : money.length();
        if (end > start) {
            ss.setSpan(new AbsoluteSizeSpan(big), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (dot >= 0) {
            ss.setSpan(new AbsoluteSizeSpan(small), dot, money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ss);
    }

    public static void priceBigOrSmall(TextView textView, String price) {
        moneyBigOrSmall(textView, price, 12, 16);
    }

    /**
     * 验证码倒计时: the button is disabled and shows the seconds left, then shows retryText again.
     */
    public static void startButtonTimer(final WeakReference<Button> buttonRef, final String retryText, int seconds, int stepSeconds) {
        startTimer(buttonRef, retryText, seconds, stepSeconds, false);
    }

    /**
     * Same as startButtonTimer, the text turning grey while counting.
     */
    public static void startButtonTimerChangeColor(final WeakReference<Button> buttonRef, final String retryText, int seconds, int stepSeconds) {
        startTimer(buttonRef, retryText, seconds, stepSeconds, true);
    }

    private static void startTimer(final WeakReference<Button> buttonRef, final String retryText, int seconds, int stepSeconds, final boolean changeColor) {
        Button button = buttonRef.get();
        if (button == null) {
            return;
        }
        button.setEnabled(false);
        final int oldColor = button.getCurrentTextColor();
        if (changeColor) {
            button.setTextColor(Color.parseColor("#999999"));
        }
        new CountDownTimer(seconds * 1000L, stepSeconds * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                Button b = buttonRef.get();
                if (b == null) {
                    cancel();
                    return;
                }
                b.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                Button b = buttonRef.get();
                if (b == null) {
                    return;
                }
                b.setEnabled(true);
                b.setText(retryText);
                if (changeColor) {
                    b.setTextColor(oldColor);
                }
            }
        }.start();
    }

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 子账号无权限提示
     */
    public static void dialogSub(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("您的子账号暂无该权限，请联系主账号开通")
                .setPositiveButton("我知道了", null)
                .show();
    }

    public static void openWx(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            MyToast.showLongToast("请先安装微信");
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAvailable(Context context) {
        return isNetAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return info.getTypeName();
    }

    public static boolean isShenHe() {
        return SHEN_HE;
    }

    public static boolean isAppShop() {
        return APP_SHOP;
    }

    public static boolean isAppShopYi() {
        return APP_SHOP_YI;
    }

    /**
     * 滑块验证码开关, from the global settings; on until they say otherwise.
     */
    public static boolean isOpenSlideCaptcha() {
        String s = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "slide_captcha_switch");
        return TextUtils.isEmpty(s) || string2int(s) == 1;
    }

    /**
     * 全局配置
     */
    public static void globalSetting() {
        OkGo.<FzResponse<PublicParams>>post(BaseUrlUtils.baseUrl("Public.GlobalSetting"))
                .execute(new JsonCallback<FzResponse<PublicParams>>() {
                    @Override
                    public void onSuccess(FzResponse<PublicParams> response, Call call, Response response1) {
                        if (response.flag != FzConfig.SUCCESS || response.data == null) {
                            return;
                        }
                        PublicParams data = response.data;
                        Context ctx = MyApplication.getInstance();
                        AppConfig.putH5Url(data);
                        SharedPreferencesUtil.putStringPreference(ctx, "gps_switch", data.getGps_switch());
                        SharedPreferencesUtil.putStringPreference(ctx, "gps_alert", data.getGps_alert());
                        SharedPreferencesUtil.putStringPreference(ctx, "gps_warning_alert", data.getGps_warning_alert());
                        SharedPreferencesUtil.putStringPreference(ctx, "mourning_skin_switch", data.getMourning_skin_switch());
                        SharedPreferencesUtil.putStringPreference(ctx, "sd_permission_desc", data.getSd_permission_desc());
                        SharedPreferencesUtil.putStringPreference(ctx, "location_permission_desc", data.getLocation_permission_desc());
                        SharedPreferencesUtil.putStringPreference(ctx, "big_customer_email", data.getBig_customer_email());
                        SharedPreferencesUtil.putStringPreference(ctx, "video_cache_size", data.getVideo_cache_size());
                        SharedPreferencesUtil.putStringPreference(ctx, "slide_captcha_switch", data.getSlide_captcha_switch());
                        SharedPreferencesUtil.putStringPreference(ctx, "im_sdk_id", data.getIm_sdk_id());
                        Config.PAY_SUCCESS_TIPS = data.getPay_success_tips();
                        Config.NORMAL_GROUP_ID = string2Long(data.getApp_service_team_id());
                        Config.VISITOR_GROUP_ID = string2Long(data.getPurchase_service_team_id());
                        if (!TextUtils.isEmpty(data.getTime_stamp())) {
                            HttpUtils.setTimeDiff(data.getTime_stamp());
                        }
                        AppDataUtils.getInstance().setSkins(data.getSkins());
                        if (response.refresh_global_setting != null) {
                            AppDataUtils.getInstance().setRefresh_global_setting(response.refresh_global_setting);
                        }
                        StrUtils.isGlobalSettingSuc = true;
                        EventBus.getDefault().post(new AppSkinsEvent());
                    }
                });
    }

    /**
     * 保存店铺信息
     */
    public static void setShopInfo(ShopInfo info) {
        if (info == null) {
            return;
        }
        Context ctx = MyApplication.getInstance();
        AppDataUtils.getInstance().setCurrentShopName(info.getShop_name());
        AppDataUtils.getInstance().setCurrentSerialCode(info.getSerial_code());
        AppDataUtils.getInstance().setUnreadCoupoonMsg(info.getUnused_coupon_num());
        AppDataUtils.getInstance().setUnreadRefundMsg(info.getUnused_refund_num());
        SharedPreferencesUtil.putStringPreference(ctx, "SHOP_NAME", info.getShop_name());
        SharedPreferencesUtil.putStringPreference(ctx, "LOGIN_PHONE", info.getLogin_phone());
        SharedPreferencesUtil.putStringPreference(ctx, "window_wx_code", info.getWx_code());
        SharedPreferencesUtil.putIntPreference(ctx, "has_qrcode", info.getHas_qrcode());
        SharedPreferencesUtil.putIntPreference(ctx, "shop_ban_status", info.getShop_ban_status());
        SharedPreferencesUtil.putStringPreference(ctx, "close_reason", info.getClose_reason());
        SharedPreferencesUtil.putIntPreference(ctx, "has_solid_shop", string2int(info.getHas_solid_shop()));
        SharedPreferencesUtil.putStringPreference(ctx, "FORCE_UPLOAD_QRCODE_SWITCH", info.getForce_upload_qrcode_switch());
        StrUtils.click_pop_qrcode_close = info.getClick_pop_qrcode_close();
    }

    /**
     * 七鱼客服用户资料 (JSON array of key/value/label)
     */
    public static String getQIYUStr(MyInfo myInfo) {
        JSONArray array = new JSONArray();
        try {
            array.put(qiyuItem("real_name", AppDataUtils.getInstance().getCurrentShopName(), null));
            array.put(qiyuItem("mobile_phone", AppDataUtils.getInstance().getMember_mobile(), null));
            array.put(qiyuItem("member_id", myInfo == null ? "" : myInfo.getMember_id(), "会员ID"));
            array.put(qiyuItem("shop_id", AppDataUtils.getInstance().getCurrentShopId(), "店铺ID"));
        } catch (Exception e) {
        }
        return array.toString();
    }

    private static JSONObject qiyuItem(String key, String value, String label) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("key", key);
        obj.put("value", value == null ? "" : value);
        if (label != null) {
            obj.put("label", label);
        }
        return obj;
    }

    /**
     * 富文本模板: images fit the screen width.
     */
    public static String getWebTemplate(Context context, String body) {
        return "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">"
                + "<style>body{margin:0;padding:0;word-wrap:break-word;}img{max-width:100%;height:auto;display:block;}</style>"
                + "</head><body>" + (body == null ? "" : body) + "</body></html>";
    }

    public static String formatTimeYMD(long seconds) {
        return formatTime(seconds, "yyyy-MM-dd");
    }

    public static String formatTimeYMDWithSlash(long seconds) {
        return formatTime(seconds, "yyyy/MM/dd");
    }

    public static String formatTimeYMDHM(long seconds) {
        return formatTime(seconds, "yyyy-MM-dd HH:mm");
    }

    public static String formatTimeYMDWithDot(long seconds) {
        return formatTime(seconds, "yyyy.MM.dd");
    }

    public static String formatTimeYMDWithChinese(long seconds) {
        return formatTime(seconds, "yyyy年MM月dd日");
    }

    private static String formatTime(long seconds, String pattern) {
        if (seconds <= 0) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * 首字母, upper case; "#" when it is not a letter.
     */
    public static String getFirstSpell(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char c = name.charAt(0);
        String letter;
        String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
        if (py != null && py.length > 0 && py[0].length() > 0) {
            letter = String.valueOf(py[0].charAt(0));
        } else {
            letter = String.valueOf(c);
        }
        letter = letter.toUpperCase(Locale.ROOT);
        return letter.matches("[A-Z]") ? letter : "#";
    }

    public static String getFirstSpellUP(String name) {
        return getFirstSpell(name);
    }

    /**
     * 版本比较: a higher version code, or a higher dotted version name.
     */
    public static boolean isUpdate(String currentName, String newName, int currentCode, int newCode) {
        if (newCode > currentCode) {
            return true;
        }
        String[] a = (currentName == null ? "" : currentName.replaceAll("[^0-9.]", "")).split("\\.");
        String[] b = (newName == null ? "" : newName.replaceAll("[^0-9.]", "")).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? string2int(a[i]) : 0;
            int y = i < b.length ? string2int(b[i]) : 0;
            if (y != x) {
                return y > x;
            }
        }
        return false;
    }

    /**
     * 当天计数: counts one more for today and returns true while today's count was under max.
     * Stored as "yyyy-MM-dd,count".
     */
    public static boolean isDateSurplus(Context context, String key, int max) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        int count = todayCount(context, key, today);
        if (count >= max) {
            return false;
        }
        SharedPreferencesUtil.putStringPreference(context, key, today + "," + (count + 1));
        return true;
    }

    /**
     * Whether today's count has reached max.
     */
    public static boolean isDateSurplusCompare(Context context, String key, int max) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        return todayCount(context, key, today) >= max;
    }

    private static int todayCount(Context context, String key, String today) {
        String stored = SharedPreferencesUtil.getStringPreference(context, key);
        if (TextUtils.isEmpty(stored) || !stored.startsWith(today + ",")) {
            return 0;
        }
        return string2int(stored.substring(today.length() + 1));
    }

    /**
     * 图片缩放比例: the scale that fits the image to the screen width.
     */
    public static float getImageScale(Context context, String path) {
        return getImageScale(context, path, 0);
    }

    public static float getImageScale(Context context, String path, int marginPx) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels - marginPx;
        if (options.outWidth <= 0) {
            return 1.0f;
        }
        return screenWidth * 1.0f / options.outWidth;
    }

    /**
     * 保存图片到相册目录, returns the path or "" on failure.
     */
    public static String saveImage(Context context, Bitmap bitmap, boolean isPng) {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES, Config.IMAGE_NAME);
        File file = new File(dir, System.currentTimeMillis() + (isPng ? ".png" : ".jpg"));
        if (!writeBitmap(bitmap, file, isPng)) {
            return "";
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, android.net.Uri.fromFile(file)));
        return file.getAbsolutePath();
    }

    /**
     * 保存到缓存目录 (e.g. a video cover for upload), returns the file or null on failure.
     */
    public static File saveImage(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
        return writeBitmap(bitmap, file, false) ? file : null;
    }

    private static boolean writeBitmap(Bitmap bitmap, File file, boolean isPng) {
        if (bitmap == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 复制文件到缓存目录 (as .jpg), returns the new path or "" on failure.
     */
    public static String copy(Context context, File source) {
        if (source == null || !source.exists()) {
            return "";
        }
        File target = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + source.getName() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            return "";
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 后台下载视频
     */
    public static void downLoadVideo(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            MyToast.showLongToast("没有可以保存的视频");
            return;
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("url", url);
        context.startService(intent);
        MyToast.showLongToast("后台正在下载视频中...");
    }

    /**
     * 是否上报: cancelled requests are not reported.
     */
    public static boolean isReport(String message) {
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        String m = message.toLowerCase(Locale.ROOT);
        return !m.contains("canceled") && !m.contains("socket closed");
    }

    public static void crashReportBugly(Context context, Response response, Exception e) {
        crashReportBugly(context, response == null ? "" : String.valueOf(response.request().url()), response, e);
    }

    public static void crashReportBugly(Context context, String api, Response response, Exception e) {
        CrashReport.putUserData(context, "api", api == null ? "" : api);
        CrashReport.putUserData(context, "code", response == null ? "" : String.valueOf(response.code()));
        CrashReport.postCatchedException(e == null ? new Throwable("接口异常:" + api) : e);
    }

    private static void report(String title, String detail) {
        CrashReport.postCatchedException(new Throwable(title + ":" + detail));
    }

    public static void uploadImgMsg(Context context, String token, ResponseInfo info, String key, String msg) {
        MyToast.showLongToast(msg);
        report(msg, "key:" + key + " info:" + info);
    }

    public static void imError(String title, String detail) {
        report(title, detail);
    }

    public static void uriResolver(String detail) {
        report("图片路径解析失败", detail);
    }

    public static void webViewFail(int errorCode, String description, String failingUrl) {
        report("网页加载失败", errorCode + " " + description + " " + failingUrl);
    }

    public static void faceFail(String desc, String code, String reason) {
        report("人脸识别失败", code + " " + desc + " " + reason);
    }

    public static void faceFailLogin(String desc, String code, String reason) {
        report("人脸登录失败", code + " " + desc + " " + reason);
    }

    public static void wxPayReport(String info) {
        report("微信支付失败", info);
    }

    public static void zfbPayReport(String status, String text, String result) {
        report("支付宝支付失败", "status:" + status + " text:" + text + " result:" + result);
    }

    public static void llPayReport(String params, String result) {
        report("连连支付失败", params + " " + result);
    }

    public static void balancePayReport(String activityType, String payCode, String pwd, String result) {
        report("余额支付失败", "activity_type:" + activityType + " paycode:" + payCode + " pwd:" + pwd + " " + result);
    }
}
