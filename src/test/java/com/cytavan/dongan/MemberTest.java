package com.cytavan.dongan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.Manifest;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.cytavan.dongan.activities.AuthActivity;
import com.cytavan.dongan.activities.AuthCHActivity;
import com.cytavan.dongan.activities.AuthFaceActivity;
import com.cytavan.dongan.activities.AuthInfoActivity;
import com.cytavan.dongan.activities.AuthSelectActivity;
import com.cytavan.dongan.activities.ContactWeActivity;
import com.cytavan.dongan.activities.EditInfoActivity;
import com.cytavan.dongan.activities.IdcardUpdateActivity;
import com.cytavan.dongan.activities.LogoutResultActivity;
import com.cytavan.dongan.activities.SuggestActivity;
import com.cytavan.dongan.activities.MainActivity;
import com.cytavan.dongan.activities.PhoneChangeActivity;
import com.cytavan.dongan.activities.PwdSettingsActivity;
import com.cytavan.dongan.activities.ResetPswActivity;
import com.cytavan.dongan.activities.SettingsActivity;
import com.cytavan.dongan.activities.SolidShopAuthActivity;
import com.cytavan.dongan.activities.SolidShopAuthApplyActivity;
import com.cytavan.dongan.activities.SolidShopWaitStatusActivity;
import com.cytavan.dongan.activities.SolidShopLogoutActivity;
import com.cytavan.dongan.activities.SolidShopRuleActivity;
import com.cytavan.dongan.activities.SolidShopSearchActivity;
import com.cytavan.dongan.activities.UserSettingActivity;
import com.cytavan.dongan.activities.liveplay.LivePlayApplyActivity;
import com.cytavan.dongan.activities.liveplay.LivePlayListActivity;
import com.cytavan.dongan.activities.liveplay.LivePlaySearchGoodsActivity;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.activities.liveplay.LivePlayPreActivity;
import com.cytavan.dongan.activities.liveplay.LivePlayPullActivity;
import com.cytavan.dongan.activities.liveplay.LivePlayPushCameraActivity;
import com.cytavan.dongan.activities.liveplay.LivePlayRuleActivity;
import com.cytavan.dongan.activities.liveplay.LivePlayStartSettingActivity;
import com.cytavan.dongan.activities.liveplay.LivePlayVideoDetailActivity;
import com.cytavan.dongan.activities.liveplay.floatwindow.FloatWindow;
import com.cytavan.dongan.activities.LoginActivity;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.xue.smart_rv.view.SmartRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class MemberTest extends AppTest {

    /** The "my shop" tab of the home screen. */
    private MainActivity shopTab() {
        return shopTab("1");
    }

    /** The given member's start, on the shop tab. */
    private MainActivity shopTab(String memberId) {
        MainActivity main = home(memberId);
        main.findViewById(R.id.shop_ll).performClick();
        settle();
        return main;
    }

    /** The first view under root showing exactly this text. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the view with this text, or its nearest clickable parent. */
    private static void tap(Activity a, String text) {
        View v = withText(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonObject member() {
        return backend.list("members").get(0).getAsJsonObject();
    }

    private static JsonObject data() {
        return backend.db.getAsJsonObject("member_data");
    }

    private static JsonObject solidShop(String id) {
        for (JsonElement e : data().getAsJsonArray("solid_shops")) {
            if (e.getAsJsonObject().get("solid_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject live(String id) {
        for (JsonElement e : data().getAsJsonArray("lives")) {
            if (e.getAsJsonObject().get("live_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Taps a view of a dialog fragment shown under this tag. */
    private static void tapInDialog(FragmentActivity a, String tag, int id) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, f);
        f.getDialog().findViewById(id).performClick();
    }

    /** Taps the view of a dialog fragment shown under this tag that shows the text, or its nearest clickable parent. */
    private static void tapInDialog(FragmentActivity a, String tag, String text) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, f);
        View v = withText(f.getDialog().getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static void grant(String... permissions) {
        shadowOf(MyApplication.getInstance()).grantPermissions(permissions);
    }

    private UserSettingActivity userSettings() {
        return userSettings("1");
    }

    /** 用户设置 of the given member, from their shop tab's settings. */
    private UserSettingActivity userSettings(String memberId) {
        MainActivity main = shopTab(memberId);
        main.findViewById(R.id.home_serverfl).performClick();
        SettingsActivity settings = follow(main, SettingsActivity.class);
        settings.findViewById(R.id.user_setting).performClick();
        return follow(settings, UserSettingActivity.class);
    }

    /** Home, then "my live" past its rules, to the member's own live list. */
    private LivePlayListActivity liveList() {
        MainActivity main = shopTab();
        tap(main, "我的直播");
        LivePlayRuleActivity rule = follow(main, LivePlayRuleActivity.class);
        assertTrue(rule.findViewById(R.id.commit_bt).isEnabled());
        rule.findViewById(R.id.commit_bt).performClick();
        return follow(rule, LivePlayListActivity.class);
    }

    private static View firstRow(LivePlayListActivity list) {
        RecyclerView rv = ((SmartRecyclerView) list.findViewById(R.id.smart_rv)).getRecyclerView();
        assertEquals(2, rv.getAdapter().getItemCount());
        return rv.getLayoutManager().findViewByPosition(0);
    }

    // the member agrees to the live rules, sees their lives from the backend, starts the
    // announced one and pushes from the camera (the backend holds it as living), then ends it.
    @Test
    public void startAnnouncedLive() {
        LivePlayListActivity list = liveList();
        View first = firstRow(list);
        assertEquals("春季新品直播", ((TextView) first.findViewById(R.id.title_tv)).getText().toString());
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        first.findViewById(R.id.start_tv).performClick();
        LivePlayStartSettingActivity start = follow(list, LivePlayStartSettingActivity.class);
        assertEquals("1", text(start, R.id.goods_msg_tv));
        start.findViewById(R.id.confirm_tv).performClick();
        settle();
        LivePlayPushCameraActivity push = follow(start, LivePlayPushCameraActivity.class);
        assertEquals("rtmp://127.0.0.1/live/801", push.getIntent().getStringExtra("push_url"));
        assertEquals(3, live("801").get("status").getAsInt());
        push.findViewById(R.id.close_iv).performClick();
        settle();
        tapInDialog(push, "ExitLivePlayPushDialogFragment", R.id.confirm_tv);
        settle();
        assertTrue(push.isFinishing());
        assertEquals(4, live("801").get("status").getAsInt());
        live("801").addProperty("status", 1);
    }

    // before starting, the anchor adds a goods on sale in their shop to the live with the
    // goods picker; the backend holds it and the start screen counts it.
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void addGoodsToLive() {
        LivePlayListActivity list = liveList();
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        firstRow(list).findViewById(R.id.start_tv).performClick();
        LivePlayStartSettingActivity start = follow(list, LivePlayStartSettingActivity.class);
        start.findViewById(R.id.live_play_goods_fl).performClick();
        settle();
        DialogFragment picker = (DialogFragment) start.getSupportFragmentManager().findFragmentByTag("LivePlayAddGoodsDialogFragment");
        picker.getDialog().findViewById(R.id.add_ll).performClick();
        settle();
        // picks the first goods on sale that the live doesn't hold yet
        JsonArray goods = live("801").getAsJsonArray("goods");
        int before = goods.size();
        RecyclerView onSale = ((PulltoRefreshView) picker.getDialog().findViewById(R.id.search_list)).getRecyclerView();
        JsonPrimitive added = null;
        for (int i = 0; added == null && i < onSale.getAdapter().getItemCount(); i++) {
            onSale.scrollToPosition(i);
            settle();
            View row = onSale.getLayoutManager().findViewByPosition(i);
            for (JsonElement e : backend.list("goods")) {
                JsonObject g = e.getAsJsonObject();
                JsonPrimitive id = g.getAsJsonPrimitive("goods_basicid");
                if (row != null && !goods.contains(id) && withText(row, g.get("goods_name").getAsString()) != null) {
                    row.findViewById(R.id.item_ll).performClick();
                    added = id;
                    break;
                }
            }
        }
        assertNotNull(added);
        picker.getDialog().findViewById(R.id.confirm_tv).performClick();
        settle();
        assertTrue(goods.contains(added));
        assertEquals(String.valueOf(before + 1), text(start, R.id.goods_msg_tv));
        goods.remove(added);
    }

    // the announced live's preview shows it and its goods, read from the backend.
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void previewAnnouncedLive() {
        LivePlayListActivity list = liveList();
        firstRow(list).findViewById(R.id.item_ll).performClick();
        LivePlayPreActivity pre = follow(list, LivePlayPreActivity.class);
        assertNotNull(withText(pre.getWindow().getDecorView(), "春季新品直播"));
        assertNotNull(withText(pre.getWindow().getDecorView(), "纯棉T恤"));
    }

    // a viewer waits in the preview of a live about to start; when its countdown ends and
    // the anchor has started, the player opens, and the viewer's likes reach the backend; the
    // viewer sends a gift, opens a goods of the live to buy it, and shares the live by link.
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void watchLiveAndLike() {
        JsonObject l = live("801");
        JsonElement start = l.get("start_time");
        l.addProperty("start_time", String.valueOf(System.currentTimeMillis() / 1000 + 30));
        LivePlayListActivity list = liveList();
        firstRow(list).findViewById(R.id.item_ll).performClick();
        LivePlayPreActivity pre = follow(list, LivePlayPreActivity.class);
        l.addProperty("status", 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        settle();
        LivePlayPullActivity pull = follow(pre, LivePlayPullActivity.class);
        assertEquals(member().get("member_name").getAsString(), text(pull, R.id.member_name_tv));
        for (int i = 0; i < 3; i++) pull.findViewById(R.id.like_iv).performClick();
        settle();
        assertEquals(3, l.get("like_num").getAsInt());

        // a gift from the live's gift list, kept with the live as the viewer's
        assertEquals(View.VISIBLE, pull.findViewById(R.id.gift_iv).getVisibility());
        pull.findViewById(R.id.gift_iv).performClick();
        settle();
        tapInDialog(pull, "LivePlayGiftDialogFragment", "火箭");
        settle();
        JsonObject gift = l.getAsJsonArray("gifts").get(l.getAsJsonArray("gifts").size() - 1).getAsJsonObject();
        assertEquals("rocket " + member().get("member_name").getAsString(), gift.get("gift_msg_name").getAsString() + " " + gift.get("member_name").getAsString());

        // buying a goods of the live: its specs come from the backend
        pull.findViewById(R.id.live_play_goods_fl).performClick();
        settle();
        DialogFragment goods = (DialogFragment) pull.getSupportFragmentManager().findFragmentByTag("LivePlayAddGoodsDialogFragment");
        goods.getDialog().findViewById(R.id.buy_tv).performClick();
        settle();
        DialogFragment spec = (DialogFragment) goods.getChildFragmentManager().findFragmentByTag("SPEC");
        // the T-shirt's wholesale price
        assertNotNull(withText(spec.getDialog().getWindow().getDecorView(), "¥59.00"));
        spec.dismiss();
        goods.dismiss();
        settle();

        // the live shared by link: the live's page in the viewer's shop, copied
        pull.findViewById(R.id.share_iv).performClick();
        settle();
        tapInDialog(pull, "SHARE", R.id.share_link);
        settle();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) MyApplication.getInstance().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(com.cytavan.dongan.utils.Config.BASE_SHARE + "live?live_id=801&shop_id=1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(pull.getSupportFragmentManager().findFragmentByTag("WxLinkShareDialogFragment"));
        l.add("start_time", start);
        l.addProperty("status", 1);
        l.remove("like_num");
    }

    // applying for a live: name, intro, a cover photo, a start time and goods picked from the
    // shop's goods on sale; the backend keeps the announced live and the list shows it.
    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void applyForLive() throws Exception {
        LivePlayListActivity list = liveList();
        list.findViewById(R.id.confirm_tv).performClick();
        LivePlayApplyActivity apply = follow(list, LivePlayApplyActivity.class);
        ((TextView) apply.findViewById(R.id.info_name)).setText("冬季上新");
        ((TextView) apply.findViewById(R.id.info_desc)).setText("新款冬装");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        apply.findViewById(R.id.cover_iv).performClick();
        Intent picker = shadowOf(apply).getNextStartedActivityForResult().intent;
        shadowOf(apply).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, picked(apply, "cover.png"));
        apply.findViewById(R.id.start_time_ll).performClick();
        settle();
        DialogFragment time = (DialogFragment) apply.getSupportFragmentManager().findFragmentByTag("TimeSelectDialogFragment");
        ((DatePicker) time.getDialog().findViewById(R.id.date_picker)).updateDate(2026, 11, 24);
        ((TimePicker) time.getDialog().findViewById(R.id.time_picker)).setHour(20);
        ((TimePicker) time.getDialog().findViewById(R.id.time_picker)).setMinute(30);
        tapInDialog(apply, "TimeSelectDialogFragment", R.id.confirm_tv);

        // two goods picked, then removed one at a time: the rows and the label follow each removal
        apply.findViewById(R.id.add_goods_ll).performClick();
        Intent first = shadowOf(apply).peekNextStartedActivityForResult().intent;
        LivePlaySearchGoodsActivity two = follow(apply, LivePlaySearchGoodsActivity.class);
        RecyclerView offered = ((PulltoRefreshView) two.findViewById(R.id.search_list)).getRecyclerView();
        offered.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_ll).performClick();
        settle();
        offered.getLayoutManager().findViewByPosition(1).findViewById(R.id.item_ll).performClick();
        two.findViewById(R.id.confirm_tv).performClick();
        shadowOf(apply).receiveResult(first, Activity.RESULT_OK, shadowOf(two).getResultIntent());
        RecyclerView rows = apply.findViewById(R.id.goods_list);
        for (String left : new String[]{"已添加1款商品", "请选择添加商品"}) {
            settle();
            rows.getChildAt(0).findViewById(R.id.delete_iv).performClick();
            settle();
            assertEquals(left, text(apply, R.id.add_goods_tv));
            assertEquals(left.startsWith("已") ? 1 : 0, rows.getChildCount());
        }

        apply.findViewById(R.id.add_goods_ll).performClick();
        Intent asked = shadowOf(apply).peekNextStartedActivityForResult().intent;
        LivePlaySearchGoodsActivity search = follow(apply, LivePlaySearchGoodsActivity.class);
        RecyclerView goods = ((PulltoRefreshView) search.findViewById(R.id.search_list)).getRecyclerView();
        goods.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_ll).performClick();
        search.findViewById(R.id.confirm_tv).performClick();
        Intent chosen = shadowOf(search).getResultIntent();
        shadowOf(apply).receiveResult(asked, Activity.RESULT_OK, chosen);
        apply.findViewById(R.id.commit_tv).performClick();
        settle();
        assertTrue(apply.isFinishing());

        JsonArray lives = data().getAsJsonArray("lives");
        JsonObject made = lives.get(lives.size() - 1).getAsJsonObject();
        assertEquals("冬季上新", made.get("title").getAsString());
        assertEquals(String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-24 20:30").getTime() / 1000),
                made.get("start_time").getAsString());
        assertEquals(((List<Good>) chosen.getSerializableExtra("LIST")).get(0).getGoods_basicid(),
                made.getAsJsonArray("goods").get(0).getAsString());
        assertTrue(made.get("cover_image").getAsString().matches("p6/.+\\.png"));
        RecyclerView rv = ((SmartRecyclerView) list.findViewById(R.id.smart_rv)).getRecyclerView();
        assertEquals(3, rv.getAdapter().getItemCount());
        made.addProperty("status", 6);
    }

    // real-name auth by ID card scan and face check; the auth info screen reads the result.
    @Test
    public void realNameAuthByFace() {
        data().getAsJsonObject("profiles").getAsJsonObject("1").addProperty("is_auth", 0);
        UserSettingActivity user = userSettings();
        user.findViewById(R.id.item_auth).performClick();
        AuthSelectActivity select = follow(user, AuthSelectActivity.class);
        assertEquals("大陆居民认证", text(select, R.id.title1));
        select.findViewById(R.id.card_view_1).performClick();
        AuthFaceActivity face = follow(select, AuthFaceActivity.class);
        grant(Manifest.permission.CAMERA);
        face.findViewById(R.id.commit_tv).performClick();
        settle();
        tapInDialog(face, "AuthFaceQueryDialogFragment", R.id.know_tv);
        settle();
        AlertDialog scan = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup fields = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("张三");
        ((EditText) fields.getChildAt(1)).setText("110101199001011234");
        scan.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        AuthInfoActivity info = follow(face, AuthInfoActivity.class);
        assertEquals("张三", text(info, R.id.info_name));
        assertEquals("110***********1234", text(info, R.id.info_num));
        assertEquals("认证通过", text(info, R.id.tv));
    }

    /** Home, as a verified member, past the solid-shop rules to their solid shops. */
    private SolidShopAuthActivity solidShops() {
        data().getAsJsonObject("profiles").getAsJsonObject("1").addProperty("is_auth", 2);
        MainActivity main = shopTab();
        main.findViewById(R.id.home_serverfl).performClick();
        SettingsActivity settings = follow(main, SettingsActivity.class);
        settings.findViewById(R.id.user_setting).performClick();
        follow(settings, UserSettingActivity.class);
        tap(main, "实体店认证");
        SolidShopRuleActivity rule = follow(main, SolidShopRuleActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        rule.findViewById(R.id.commit_bt).performClick();
        return follow(rule, SolidShopAuthActivity.class);
    }

    // a verified member agrees to the solid-shop rules, sees the shop under review and looks
    // a shop up by its code.
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void solidShopLookup() {
        SolidShopAuthActivity auth = solidShops();
        assertNotNull(withText(auth.getWindow().getDecorView(), "济南市市中区经七路8号"));
        auth.findViewById(R.id.search_solid_tv).performClick();
        SolidShopSearchActivity search = follow(auth, SolidShopSearchActivity.class);
        ((TextView) search.findViewById(R.id.search_key)).setText("sd20260301");
        search.findViewById(R.id.search_start).performClick();
        settle();
        assertEquals("济南市历下区泉城路1号", text(search, R.id.text_tv2));
        assertEquals(View.GONE, search.findViewById(R.id.status_iv).getVisibility());
    }

    // tapping an ended live with replay on opens its recording in the player.
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void watchReplay() {
        LivePlayListActivity list = liveList();
        RecyclerView rv = ((SmartRecyclerView) list.findViewById(R.id.smart_rv)).getRecyclerView();
        rv.getLayoutManager().findViewByPosition(1).findViewById(R.id.item_ll).performClick();
        LivePlayVideoDetailActivity replay = follow(list, LivePlayVideoDetailActivity.class);
        assertEquals("http://127.0.0.1/replay/802.mp4", replay.getIntent().getStringExtra("URL"));
    }

    // a member with no shop under review applies for a new solid shop (no premises yet):
    // picks the area, types the address, adds a video; the application is recorded under review
    // and the record list shows it.
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void applySolidShop() throws Exception {
        solidShop("72").addProperty("status_code", 4);
        try {
            applyNoPremises();
        } finally {
            solidShop("72").addProperty("status_code", 0);
            data().getAsJsonArray("solid_shops").remove(solidShop("73"));
        }
    }

    private void applyNoPremises() throws Exception {
        SolidShopAuthActivity auth = solidShops();
        auth.findViewById(R.id.apply_new_solid_tv).performClick();
        SolidShopRuleActivity rule = follow(auth, SolidShopRuleActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        rule.findViewById(R.id.commit_bt).performClick();
        SolidShopAuthApplyActivity apply = follow(rule, SolidShopAuthApplyActivity.class);
        settle();
        ((TextView) apply.findViewById(R.id.info_name)).setText("小东");
        ((TextView) apply.findViewById(R.id.info_num)).setText("13800000000");
        apply.findViewById(R.id.chk_2).performClick();
        apply.findViewById(R.id.area_ll).performClick();
        settle();
        View dialog = ((DialogFragment) apply.getSupportFragmentManager().findFragmentByTag("ADDRESS")).getDialog().getWindow().getDecorView();
        for (String place : new String[]{"广东省", "深圳市", "南山区"}) {
            View v = withText(dialog, place);
            assertNotNull("no area " + place, v);
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
            settle();
        }
        ((TextView) apply.findViewById(R.id.address_info_et)).setText("科技园1号");
        ((TextView) apply.findViewById(R.id.house_et)).setText("80");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        apply.findViewById(R.id.video_iv).performClick();
        settle();
        File video = new File(apply.getCacheDir(), "shop.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        Intent picker = shadowOf(apply).getNextStartedActivityForResult().intent;
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        apply.findViewById(R.id.commit_tv).performClick();
        settle();
        Intent wait = shadowOf(apply).getNextStartedActivity();
        assertEquals(SolidShopWaitStatusActivity.class.getName(), wait.getComponent().getClassName());
        JsonObject shop = solidShop(wait.getStringExtra("SOLID_ID"));
        assertEquals("广东省深圳市南山区科技园1号", shop.get("address").getAsString());
        assertEquals(0, shop.get("status_code").getAsInt());
        assertTrue(shop.get("video").getAsString().endsWith(".mp4"));
        SolidShopWaitStatusActivity status = launch(SolidShopWaitStatusActivity.class, wait);
        assertEquals("提交成功，等待审核", text(status, R.id.title_tv));
        assertEquals("广东省深圳市南山区科技园1号，" + shop.get("time").getAsString() + "提交", text(status, R.id.sub_title_tv));
        assertEquals(View.VISIBLE, status.findViewById(R.id.text_tip_ll).getVisibility());
        // the record list, refreshed on the apply, shows the application under review
        assertNotNull(withText(auth.getWindow().getDecorView(), "广东省深圳市南山区科技园1号"));
    }

    // the certified shop's cancellation is applied for with a reason, then withdrawn.
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void cancelSolidShop() {
        SolidShopAuthActivity auth = solidShops();
        tap(auth, "已通过");
        settle();
        View row = withText(auth.getWindow().getDecorView(), "济南市历下区泉城路1号");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.cancel_tv).performClick();
        SolidShopLogoutActivity logout = follow(auth, SolidShopLogoutActivity.class);
        ((TextView) logout.findViewById(R.id.reason_et)).setText("门店搬迁");
        logout.findViewById(R.id.commit_tv).performClick();
        settle();
        tapInDialog(logout, "QueryCancelFragment", R.id.confirm_tv);
        settle();
        assertEquals("撤回注销申请", text(logout, R.id.commit_tv));
        JsonObject apply = data().getAsJsonArray("solid_shops").get(0).getAsJsonObject().getAsJsonObject("cancel_apply");
        assertEquals("门店搬迁", apply.get("reason").getAsString());
        logout.findViewById(R.id.commit_tv).performClick();
        settle();
        tapInDialog(logout, "QueryCancelFragment", R.id.confirm_tv);
        settle();
        assertEquals(3, apply.get("apply_status").getAsInt());
        assertEquals("返回到我的实体店", text(logout, R.id.commit_tv));
    }

    // the application under review is withdrawn (取消预审) and leaves the records.
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void withdrawSolidShopUnderReview() {
        JsonObject pending = solidShop("72");
        try {
            SolidShopAuthActivity auth = solidShops();
            View row = withText(auth.getWindow().getDecorView(), "济南市市中区经七路8号");
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            row.findViewById(R.id.cancel_pre_tv).performClick();
            settle();
            DialogFragment confirm = null;
            for (androidx.fragment.app.Fragment f : auth.getSupportFragmentManager().getFragments()) {
                if (confirm == null) confirm = (DialogFragment) f.getChildFragmentManager().findFragmentByTag("SolidCancelPreFragment");
            }
            assertEquals("取消预审", ((TextView) confirm.getDialog().findViewById(R.id.title_tv)).getText().toString());
            confirm.getDialog().findViewById(R.id.confirm_tv).performClick();
            settle();
            assertNull(solidShop("72"));
            assertNotNull(withText(auth.getWindow().getDecorView(), "暂无待审核实体店"));
        } finally {
            if (solidShop("72") == null) data().getAsJsonArray("solid_shops").add(pending);
        }
    }

    // a Macau resident sends a name, a short permit number and three photos for review.
    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void realNameAuthFromMacau() throws Exception {
        JsonObject profile = data().getAsJsonObject("profiles").getAsJsonObject("1");
        profile.addProperty("is_auth", 0);
        UserSettingActivity user = userSettings();
        user.findViewById(R.id.item_auth).performClick();
        AuthSelectActivity select = follow(user, AuthSelectActivity.class);
        select.findViewById(R.id.card_view_2).performClick();
        settle();
        tapInDialog(select, "AuthAbroadQueryDialogFragment", R.id.know_tv);
        AuthActivity auth = follow(select, AuthActivity.class);
        auth.findViewById(R.id.chk_2).performClick();
        ((TextView) auth.findViewById(R.id.info_name)).setText("陈大文");
        ((TextView) auth.findViewById(R.id.info_num)).setText("M12345");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        for (int photo : new int[]{R.id.auth_img1, R.id.auth_img2, R.id.auth_img3}) {
            auth.findViewById(photo).performClick();
            Intent picker = shadowOf(auth).getNextStartedActivityForResult().intent;
            shadowOf(auth).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, picked(auth, photo + ".png"));
        }
        auth.findViewById(R.id.commit_tv).performClick();
        settle();
        AuthInfoActivity info = follow(auth, AuthInfoActivity.class);
        assertEquals("审 核 中", text(info, R.id.tv));
        assertEquals(1, profile.get("is_auth").getAsInt());
        JsonObject sent = profile.getAsJsonObject("auth");
        assertEquals("陈大文", sent.get("full_name").getAsString());
        assertEquals("M1**45", text(info, R.id.info_num));
        assertEquals("3", sent.get("area_type").getAsString());
        assertEquals(3, sent.getAsJsonArray("photos").size());
    }

    // an expired ID card is renewed: both sides are photographed and uploaded, with a
    // long-term validity; the backend holds the update for review.
    @Test
    public void renewIdCard() throws Exception {
        MainActivity main = shopTab();
        main.findViewById(R.id.id_card_ll).performClick();
        IdcardUpdateActivity update = follow(main, IdcardUpdateActivity.class);
        assertEquals("370***********1234", text(update, R.id.no_tv));
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int side : new int[]{R.id.auth_img2, R.id.auth_img3}) {
            update.findViewById(side).performClick();
            Intent gallery = shadowOf(update).getNextStartedActivityForResult().intent;
            ImageItem photo = ((ArrayList<ImageItem>) picked(update, side + ".png").getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS)).get(0);
            shadowOf(update).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo.path))));
        }
        update.findViewById(R.id.chk_term).performClick();
        update.findViewById(R.id.commit_tv).performClick();
        settle();
        assertTrue(update.isFinishing());
        JsonObject state = data().getAsJsonObject("profiles").getAsJsonObject("1").getAsJsonObject("lian_idcard_status");
        assertEquals("1", state.get("check_status").getAsString());
        assertEquals("99991231", state.get("id_exp").getAsString());
    }

    // the nickname row tapped as user settings opens, before its shop info is back, does
    // nothing; once the info is there it opens the editor.
    @Test
    public void userSettingsNicknameTappedBeforeInfo() {
        MainActivity main = shopTab();
        main.findViewById(R.id.home_serverfl).performClick();
        SettingsActivity settings = follow(main, SettingsActivity.class);
        settings.findViewById(R.id.user_setting).performClick();
        // the shop info comes back half a second late, as on a slow line
        var info = backend.services.get("Shop.ShopInfo");
        backend.services.put("Shop.ShopInfo", req -> { LockSupport.parkNanos(500_000_000L); return info.handle(req); });
        try {
            UserSettingActivity user = Robolectric.buildActivity(UserSettingActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            user.findViewById(R.id.member_name_ll).performClick();
            settle();
            user.findViewById(R.id.member_name_ll).performClick();
            follow(user, EditInfoActivity.class);
        } finally {
            backend.services.put("Shop.ShopInfo", info);
        }
    }

    // settings, then user settings read from the shop info; the nickname edited there and
    // the resident area picked there are saved and shown back.
    @Test
    public void userSettingsEditNickname() {
        UserSettingActivity user = userSettings();
        assertEquals("13800000000", text(user, R.id.account_tv));
        String name = member().get("member_name").getAsString();
        assertEquals(name, text(user, R.id.member_name));

        user.findViewById(R.id.member_name_ll).performClick();
        Intent asked = shadowOf(user).peekNextStartedActivityForResult().intent;
        EditInfoActivity edit = follow(user, EditInfoActivity.class);
        ((TextView) edit.findViewById(R.id.info_edit)).setText("东东");
        edit.findViewById(R.id.title_txt_more).performClick();
        settle();
        assertTrue(edit.isFinishing());
        shadowOf(user).receiveResult(asked, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("东东", text(user, R.id.member_name));
        assertEquals("东东", member().get("member_name").getAsString());
        member().addProperty("member_name", name);

        // the resident area, set once after the reminder, reads back as the names picked
        JsonObject profile = data().getAsJsonObject("profiles").getAsJsonObject("1");
        JsonObject seeded = profile.deepCopy();
        try {
            pickArea(user, "北京市", "北京市", "东城区");
            assertEquals("北京市北京市东城区", text(user, R.id.address_tv));
            assertEquals("北京市北京市东城区", text(userSettings(), R.id.address_tv));
            // member 2, first seen after that, has no area of member 1's and picks their own
            data().getAsJsonObject("profiles").remove("2");
            UserSettingActivity other = userSettings("2");
            assertEquals("", text(other, R.id.address_tv));
            pickArea(other, "北京市", "北京市", "朝阳区");
            assertEquals("北京市北京市朝阳区", text(userSettings("2"), R.id.address_tv));
        } finally {
            for (String k : new String[]{"area_info", "province_id", "city_id", "area_id"}) profile.add(k, seeded.get(k));
            data().getAsJsonObject("profiles").remove("2");
        }
    }

    /** Taps 所在地区 past its reminder and picks the province, city and district shown with these names. */
    private void pickArea(UserSettingActivity user, String... places) {
        user.findViewById(R.id.item_address).performClick();
        settle();
        tapInDialog(user, "UpdateAddressRemindDialogFragment", R.id.confirm_tv);
        settle();
        for (String place : places) {
            View v = withText(((DialogFragment) user.getSupportFragmentManager().findFragmentByTag("ADDRESS")).getDialog().findViewById(R.id.add_display), place);
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            v.performClick();
            settle();
        }
    }

    // cancelling the account: the application is sent, its state read back, then withdrawn.
    @Test
    public void cancelAccountThenWithdraw() {
        MainActivity main = shopTab();
        main.findViewById(R.id.home_serverfl).performClick();
        SettingsActivity settings = follow(main, SettingsActivity.class);
        settings.findViewById(R.id.logout_setting).performClick();
        LogoutResultActivity logout = follow(settings, LogoutResultActivity.class);
        assertEquals(View.VISIBLE, logout.findViewById(R.id.commit_ll).getVisibility());
        logout.findViewById(R.id.commit_tv).performClick();
        settle();
        tapInDialog(logout, "LogoutFragment", R.id.confirm_tv);
        settle();
        assertEquals("注销申请已提交", text(logout, R.id.title_tv));
        assertEquals(View.VISIBLE, logout.findViewById(R.id.fix_tv).getVisibility());
        JsonObject state = data().getAsJsonObject("profiles").getAsJsonObject("1").getAsJsonObject("log_off");
        assertEquals(1, state.get("log_off_status").getAsInt());
        logout.findViewById(R.id.fix_tv).performClick();
        settle();
        assertTrue(logout.isFinishing());
        assertEquals(0, state.get("log_off_status").getAsInt());
    }

    // a suggestion of a chosen kind is sent from "contact us" and kept by the backend.
    @Test
    public void sendSuggestion() {
        MainActivity main = shopTab();
        tap(main, "联系我们");
        ContactWeActivity contact = follow(main, ContactWeActivity.class);
        contact.findViewById(R.id.suggest_tv).performClick();
        SuggestActivity suggest = follow(contact, SuggestActivity.class);
        tap(suggest, "商品问题");
        suggest.findViewById(R.id.chk_2).performClick();
        ((TextView) suggest.findViewById(R.id.opinion_content)).setText("发货太慢");
        assertTrue(suggest.findViewById(R.id.confirm_tv).isEnabled());
        suggest.findViewById(R.id.confirm_tv).performClick();
        settle();
        assertNotNull(suggest.getSupportFragmentManager().findFragmentByTag("success"));
        JsonObject sent = backend.list("supports").get(0).getAsJsonObject();
        assertEquals("2", sent.get("cid").getAsString());
        assertEquals("3", sent.get("type").getAsString());
        assertEquals("发货太慢", sent.getAsJsonObject("content").get("cnt").getAsString());
    }

    /** What the image picker hands back for a picked photo: a small PNG file. */
    private static Intent picked(Activity a, String name) throws Exception {
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = f.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        return new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
    }

    // a picked avatar is compressed, uploaded under a key the backend hands out and saved
    // as the shop's logo.
    @Test
    public void uploadAvatar() throws Exception {
        UserSettingActivity user = userSettings();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        user.findViewById(R.id.info_head).performClick();
        Intent picker = shadowOf(user).getNextStartedActivityForResult().intent;
        shadowOf(user).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, picked(user, "head.png"));
        settle();
        String logo = backend.find("shops", "shop_id", "1").get("shop_logo").getAsString();
        assertTrue(logo, logo.matches("p4/.+\\.jpg"));
    }

    // the settings show the cache's size and clear it; the password settings offer the
    // LianLian password only to a member holding a LianLian account, and reset the login password.
    @Test
    public void cacheAndPasswords() throws Exception {
        MainActivity main = shopTab();
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "old.img"))) {
            out.write(new byte[2048]);
        }
        main.findViewById(R.id.home_serverfl).performClick();
        SettingsActivity settings = follow(main, SettingsActivity.class);
        assertTrue(text(settings, R.id.setting_cache).matches("[1-9][0-9.]*KB|[0-9.]+MB"));
        settings.findViewById(R.id.item_clear).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("0.0KB", text(settings, R.id.setting_cache));
        assertEquals(0, settings.getCacheDir().list().length);

        JsonObject lianlian = backend.db.getAsJsonObject("wallet_data").getAsJsonObject("lianlian");
        settings.findViewById(R.id.item_pwd).performClick();
        PwdSettingsActivity pwd = follow(settings, PwdSettingsActivity.class);
        settle();
        assertEquals(View.VISIBLE, pwd.findViewById(R.id.lianlian_psw_tv).getVisibility());
        JsonElement account = lianlian.remove("account");
        try {
            settings.findViewById(R.id.item_pwd).performClick();
            pwd = follow(settings, PwdSettingsActivity.class);
            settle();
        } finally {
            lianlian.add("account", account);
        }
        assertEquals(View.GONE, pwd.findViewById(R.id.lianlian_psw_tv).getVisibility());
        pwd.findViewById(R.id.item_pwd).performClick();
        assertEquals(0, follow(pwd, ResetPswActivity.class).getIntent().getIntExtra("AreaType", -1));
    }

    // the check tool, opened from the settings, loads the two pictures the backend names.
    @Test
    public void checkToolLoadsPictures() {
        MainActivity main = shopTab();
        main.findViewById(R.id.home_serverfl).performClick();
        SettingsActivity settings = follow(main, SettingsActivity.class);
        settings.findViewById(R.id.check_tool_tv).performClick();
        com.cytavan.dongan.activities.CheckToolActivity check = follow(settings, com.cytavan.dongan.activities.CheckToolActivity.class);
        check.findViewById(R.id.next_tv).performClick();
        for (int i = 0; i < 10 && (text(check, R.id.text3_1).isEmpty() || text(check, R.id.text3_2).isEmpty()); i++) settle();
        assertTrue(text(check, R.id.text3_1), text(check, R.id.text3_1).startsWith("成功"));
        assertTrue(text(check, R.id.text3_2), text(check, R.id.text3_2).startsWith("成功"));
    }

    // signing out from the settings goes back to sign-in and forgets the login.
    @Test
    public void signOut() {
        MainActivity main = shopTab();
        main.findViewById(R.id.home_serverfl).performClick();
        SettingsActivity settings = follow(main, SettingsActivity.class);
        settings.findViewById(R.id.login_out).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        follow(settings, LoginActivity.class);
        assertTrue(android.text.TextUtils.isEmpty(com.cytavan.dongan.utils.AppDataUtils.getInstance().getCurrentKey()));
    }

    // changing the phone: the form is filled in, a signed statement photo is uploaded and the
    // request waits for review.
    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void changePhone() throws Exception {
        UserSettingActivity user = userSettings();
        user.findViewById(R.id.item_phone).performClick();
        PhoneChangeActivity change = follow(user, PhoneChangeActivity.class);
        assertEquals("138****0000", text(change, R.id.old_phone_tv));
        ((TextView) change.findViewById(R.id.new_phone_et)).setText("13900000001");
        ((TextView) change.findViewById(R.id.cause_et)).setText("旧号码停用");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView statements = change.findViewById(R.id.self_list);
        statements.getLayoutManager().findViewByPosition(0).findViewById(R.id.imgs).performClick();
        Intent picker = shadowOf(change).getNextStartedActivityForResult().intent;
        shadowOf(change).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, picked(change, "statement.png"));
        change.findViewById(R.id.commit_tv).performClick();
        settle();
        assertEquals("更换手机号申请审核中", text(change, R.id.title_tv));
        JsonObject sent = data().getAsJsonObject("profiles").getAsJsonObject("1").getAsJsonObject("change_mobile");
        assertEquals("13900000001", sent.get("new_mobile").getAsString());
        assertEquals(1, sent.getAsJsonArray("pics").size());
    }

    // watching the member's live as a viewer: the live in progress opens through its preview.
    private LivePlayPullActivity watchLive(LivePlayListActivity list) {
        firstRow(list).findViewById(R.id.item_ll).performClick();
        LivePlayPreActivity pre = follow(list, LivePlayPreActivity.class);
        return follow(pre, LivePlayPullActivity.class);
    }

    // the small-window button hands the live to the float window, which hides while the app
    // is in use and shows once the app's last screen stops.
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void floatWindowFollowsTheApp() {
        LivePlayListActivity list = liveList();
        live("801").addProperty("status", 3);
        ShadowSettings.setCanDrawOverlays(true);
        LivePlayPullActivity pull = watchLive(list);
        pull.findViewById(R.id.small_iv).performClick();
        settle();
        assertTrue(pull.isFinishing() && FloatWindow.mIsShowing);
        Instrumentation app = InstrumentationRegistry.getInstrumentation();
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            app.callActivityOnPause(a);
            app.callActivityOnStop(a);
        }
        app.callActivityOnStart(list);
        assertFalse(FloatWindow.mIsShowing);
        app.callActivityOnStop(list);
        assertTrue(FloatWindow.mIsShowing);
        FloatWindow.getInstance().destroy();
        live("801").addProperty("status", 1);
    }

    // a viewer leaves the live to the float window and enters it again from the list: the
    // chat still sends.
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void chatAfterEnteringLiveAgain() {
        LivePlayListActivity list = liveList();
        live("801").addProperty("status", 3);
        ShadowSettings.setCanDrawOverlays(true);
        for (int i = 0; i < 2; i++) {
            LivePlayPullActivity pull = watchLive(list);
            ((EditText) pull.findViewById(R.id.et_comment)).setText("来了" + i);
            pull.findViewById(R.id.send_tv).performClick();
            settle();
            assertEquals(1, ((RecyclerView) pull.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
            pull.onBackPressed();
            settle();
        }
        FloatWindow.getInstance().destroy();
        live("801").addProperty("status", 1);
    }

    // a member watching another member's live from the community's live tab chats under
    // their own name, and sees on entering the card of the goods the anchor is introducing.
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void viewerChatsAsThemselves() {
        JsonObject l = live("801");
        l.addProperty("member_id", "2");
        l.addProperty("status", 3);
        l.addProperty("introducing", "101");
        JsonArray lives = backend.db.getAsJsonObject("community_data").getAsJsonArray("live_replays");
        lives.add(com.google.gson.JsonParser.parseString("{\"log_id\": \"3\", \"live_id\": \"801\", \"live_status\": \"1\", \"theme\": \"春季新品直播\", "
                + "\"live_url_flv\": \"http://127.0.0.1/live/801.flv\", \"is_banner\": \"0\", \"laud_members\": []}"));
        MainActivity main = home();
        main.findViewById(R.id.find_ll).performClick();
        settle();
        tap(main, "直播");
        settle();
        tap(main, "春季新品直播");
        LivePlayPullActivity pull = follow(main, LivePlayPullActivity.class);
        assertEquals("小西", text(pull, R.id.member_name_tv));
        assertEquals(View.VISIBLE, pull.findViewById(R.id.introduce_goods_card_view).getVisibility());
        assertEquals(backend.find("goods", "goods_basicid", "101").get("goods_name").getAsString(), text(pull, R.id.goods_title));
        ((EditText) pull.findViewById(R.id.et_comment)).setText("有M码吗");
        pull.findViewById(R.id.send_tv).performClick();
        settle();
        assertNotNull(withText(pull.findViewById(R.id.recycler_view), member().get("member_name").getAsString() + "：有M码吗"));
        lives.remove(lives.size() - 1);
        l.addProperty("member_id", "1");
        l.addProperty("status", 1);
        l.remove("introducing");
    }

    // the manual route, past the face check: the name, the number and four photos go for
    // review without a code; the auth info shows both sides of the ID card.
    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void realNameAuthByHand() throws Exception {
        JsonObject profile = data().getAsJsonObject("profiles").getAsJsonObject("1");
        profile.addProperty("is_auth", 0);
        UserSettingActivity user = userSettings();
        user.findViewById(R.id.item_auth).performClick();
        AuthSelectActivity select = follow(user, AuthSelectActivity.class);
        select.findViewById(R.id.card_view_1).performClick();
        AuthFaceActivity face = follow(select, AuthFaceActivity.class);
        face.findViewById(R.id.other_tv).performClick();
        settle();
        tapInDialog(face, "AuthFaceQueryDialogFragment2", R.id.know_tv);
        AuthCHActivity manual = follow(face, AuthCHActivity.class);
        ((TextView) manual.findViewById(R.id.info_name)).setText("李四");
        ((TextView) manual.findViewById(R.id.info_num)).setText("110101199202021234");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        for (int photo : new int[]{R.id.auth_img1, R.id.auth_img2, R.id.auth_img3, R.id.auth_img4}) {
            manual.findViewById(photo).performClick();
            Intent picker = shadowOf(manual).getNextStartedActivityForResult().intent;
            shadowOf(manual).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, picked(manual, photo + ".png"));
        }
        manual.findViewById(R.id.commit_tv).performClick();
        settle();
        AuthInfoActivity info = follow(manual, AuthInfoActivity.class);
        assertEquals("审 核 中", text(info, R.id.tv));
        assertEquals("李四 110***********1234", text(info, R.id.info_name) + " " + text(info, R.id.info_num));
        assertEquals("居民身份证正面 居民身份证反面", text(info, R.id.positive_tv) + " " + text(info, R.id.opposite_tv));
        JsonObject sent = profile.getAsJsonObject("auth");
        assertEquals(4, sent.getAsJsonArray("photos").size());
        assertEquals("1", sent.get("area_type").getAsString());
    }

    // solid shops pulled to refresh, answered with no data: the spinner stops on the empty list
    @Test
    public void solidShopsRefreshedWithoutDataStopsTheSpinner() {
        SolidShopAuthActivity auth = solidShops();
        var list = backend.services.get("SolidShop.SolidList");
        backend.services.put("SolidShop.SolidList", req -> null);
        try {
            for (androidx.fragment.app.Fragment f : auth.getSupportFragmentManager().getFragments()) {
                if (!(f instanceof com.cytavan.dongan.fragment.SolidShopRecordFragment) || f.getView() == null) continue;
                SmartRecyclerView rv = f.getView().findViewById(R.id.smart_rv);
                rv.autoRefresh();
                settle();
                assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rv.getRecyclerView().getParent()).isRefreshing());
                assertEquals(0, rv.getRecyclerView().getAdapter().getItemCount());
            }
        } finally {
            backend.services.put("SolidShop.SolidList", list);
        }
    }
}
