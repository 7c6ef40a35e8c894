package com.cytavan.dongan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.os.Environment;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.activities.MainActivity;
import com.cytavan.dongan.fragment.ShopGridLayoutFramgment;
import com.cytavan.dongan.service.DownloadApkService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HomeTest extends AppTest {
    @Test
    public void homeTabsShowWhatTheBackendHolds() {
        MainActivity main = home();
        // selection tab: a page per goods class after the recommendations
        List<String> selection = texts(tab(main, "SELECTION").getView());
        assertTrue(selection.contains("推荐"));
        for (JsonElement c : backend.list("classes")) {
            assertTrue(selection.contains(c.getAsJsonObject().get("class_name").getAsString()));
        }
        // a class's page lists that class's goods
        JsonObject first = backend.list("classes").get(0).getAsJsonObject();
        withText(tab(main, "SELECTION").getView(), first.get("class_name").getAsString()).performClick();
        settle();
        List<String> page = new ArrayList<>();
        for (Fragment f : tab(main, "SELECTION").getChildFragmentManager().getFragments()) {
            if (f instanceof ShopGridLayoutFramgment && first.get("class_id").getAsString().equals(f.getArguments().getString("CLASSID"))) {
                // the goods grid is under the banner and the top goods: scroll down to it
                RecyclerView grid = (RecyclerView) withClass(f.getView(), RecyclerView.class);
                page.addAll(texts(grid));
                grid.scrollBy(0, 2000);
                settle();
                page.addAll(texts(grid));
            }
        }
        for (JsonElement g : backend.list("goods")) {
            JsonObject row = g.getAsJsonObject();
            assertEquals(row.get("class_id").equals(first.get("class_id")), page.contains(row.get("goods_name").getAsString()));
        }

        // my shop tab: the shop's name and the member's balance; its notice until agreed to
        main.findViewById(R.id.shop_ll).performClick();
        settle();
        Fragment shop = tab(main, "HOME");
        assertTrue(shop.isVisible() && tab(main, "SELECTION").isHidden());
        JsonObject shopRow = backend.list("shops").get(0).getAsJsonObject();
        assertEquals(shopRow.get("shop_name").getAsString(), text(shop.getView(), R.id.title_name));
        String balance = backend.db.getAsJsonObject("wallet_data").getAsJsonArray("wallets").get(0).getAsJsonObject().get("member_available_balance").getAsString();
        assertEquals(balance, text(shop.getView(), R.id.achievement_month_tv));
        DialogFragment notice = (DialogFragment) shop.getChildFragmentManager().findFragmentByTag("PublicPopupDialogFragment");
        assertEquals("店铺公告", text(notice.getDialog().getWindow().getDecorView(), R.id.title_tv));
        notice.getDialog().findViewById(R.id.bt1).performClick();
        settle();
        JsonObject read = backend.db.getAsJsonObject("home_data").getAsJsonObject("popup_read");
        assertTrue(read.getAsJsonArray("1").size() > 0);
        read.remove("1");

        // community tab: the post categories
        main.findViewById(R.id.find_ll).performClick();
        settle();
        Fragment community = tab(main, "FIND");
        assertTrue(community.isVisible() && shop.isHidden());
        List<String> posts = texts(community.getView());
        JsonElement categories = backend.db.getAsJsonObject("community_data").get("categories");
        for (JsonElement c : categories.getAsJsonArray()) {
            assertTrue(posts.contains(c.getAsJsonObject().get("name").getAsString()));
        }
    }

    @Test
    public void homePopupAdTickedNoRemindStaysAway() {
        MainActivity main = home();
        View ad = main.findViewById(R.id.main_advertisement);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ((CheckBox) main.findViewById(R.id.no_remind_cb)).setChecked(true);
        main.findViewById(R.id.main_cancel).performClick();
        settle();
        assertEquals(View.GONE, ad.getVisibility());

        MainActivity again = home();
        assertEquals(View.GONE, again.findViewById(R.id.main_advertisement).getVisibility());
        backend.db.getAsJsonObject("home_data").remove("ignored_ads");
    }

    @Test
    public void blacklistedMemberIsLockedToTheShopTab() {
        JsonObject member = backend.list("members").get(0).getAsJsonObject();
        member.addProperty("blacklist_status", 1);
        try {
            MainActivity main = home();
            assertTrue(tab(main, "HOME").isVisible());
            assertEquals(View.GONE, main.findViewById(R.id.bottom_bg_ll).getVisibility());
            assertFalse(main.findViewById(R.id.selection_ll).isEnabled());
        } finally {
            member.remove("blacklist_status");
        }
    }

    @Test
    public void appSkinColoursTheTabBar() {
        JsonObject home = new JsonObject();
        home.addProperty("bottom_color", "#FFEEDD");
        home.addProperty("tabbar_text_color", "#123456");
        JsonObject skins = new JsonObject();
        skins.add("home", home);
        JsonObject settings = backend.db.getAsJsonObject("global_setting");
        settings.add("skins", skins);
        try {
            MainActivity main = home();
            assertEquals(Color.parseColor("#FFEEDD"), ((ColorDrawable) main.findViewById(R.id.bottom_bg_ll).getBackground()).getColor());
            assertEquals(Color.parseColor("#123456"), ((TextView) main.findViewById(R.id.shop_text)).getCurrentTextColor());
        } finally {
            settings.remove("skins");
        }
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // the new package sits in the backend's file store, where the update's address points
        // (its part's file name is "file": the stand-in's form parser reads the header's last name=)
        byte[] apk = new byte[40000];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("key", "dongan-v1.1.0.apk")
                .addFormDataPart("file", "file", RequestBody.create(MediaType.parse("application/octet-stream"), apk)).build();
        new OkHttpClient().newCall(new Request.Builder().url(com.cytavan.dongan.utils.Config.BASE + "/upload").post(body).build()).execute().close();
        JsonObject data = backend.db.getAsJsonObject("home_data");
        JsonObject current = data.getAsJsonObject("app_update");
        JsonObject update = current.deepCopy();
        update.addProperty("versionCode", 2);
        update.addProperty("versionName", "v1.1.0");
        update.addProperty("updateUrl", com.cytavan.dongan.utils.Config.BASE + "/files/dongan-v1.1.0.apk");
        update.addProperty("updateContent", "修复已知问题");
        update.addProperty("forced", true);
        data.add("app_update", update);
        try {
            MainActivity main = home();
            AlertDialog dialog = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()) dialog = (AlertDialog) d;
            }
            assertTrue(text(dialog.getWindow().getDecorView(), android.R.id.message).contains("修复已知问题"));
            // a forced update offers no "later"
            assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();

            Intent start = shadowOf(main).getNextStartedService();
            assertEquals(DownloadApkService.class.getName(), start.getComponent().getClassName());
            // as on a phone, the app's external files lie under the external storage
            ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
            DownloadApkService service = Robolectric.buildService(DownloadApkService.class, start).create().get();
            service.onStartCommand(start, 0, 1);
            settle();
            DialogFragment progress = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DownloadProgressFragment");
            assertEquals("100%", text(progress.getView(), R.id.progress_tv));
            Intent install = shadowOf(service).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            File saved = new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), install.getData().getLastPathSegment());
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        } finally {
            data.add("app_update", current);
        }
    }

    /** The phone's geocoder, which names the place of a fix. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address place = new Address(Locale.CHINA);
            place.setAdminArea("广东省");
            place.setLocality("深圳市");
            place.setSubLocality("南山区");
            return Collections.singletonList(place);
        }
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void loginRecordCarriesThePhonesLocationFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = home();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.93);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        settle();
        JsonObject records = backend.db.getAsJsonObject("home_data").getAsJsonObject("login_records");
        JsonArray mine = records.getAsJsonArray(backend.list("members").get(0).getAsJsonObject().get("member_id").getAsString());
        JsonObject record = mine.get(mine.size() - 1).getAsJsonObject();
        assertEquals("1", record.get("gps_state").getAsString());
        assertEquals("113.93", record.get("lng").getAsString());
        assertEquals("22.54", record.get("lat").getAsString());
        assertEquals("深圳市", record.get("city").getAsString());
        assertEquals("南山区", record.get("area").getAsString());
        records.entrySet().clear();
    }

    /** The selection pages swiped away and back: the recommendations page and a class page are built again. */
    @Test
    public void selectionPagesSwipedAwayAndBack() {
        MainActivity main = home();
        androidx.viewpager.widget.ViewPager pager = tab(main, "SELECTION").getView().findViewById(R.id.selection_pager);
        pager.setCurrentItem(3, false);
        settle();
        pager.setCurrentItem(1, false);
        settle();
        int rec = 0, grids = 0;
        for (Fragment f : tab(main, "SELECTION").getChildFragmentManager().getFragments()) {
            if (f instanceof com.cytavan.dongan.fragment.DayRecFramgment && f.isVisible()) rec++;
            if (f instanceof ShopGridLayoutFramgment && f.isVisible()) grids++;
        }
        assertEquals(1, rec);
        assertEquals(2, grids);
    }

    /** A good taken down from the hot grid's detail page: the list below keeps its own good at that place on the shelf. */
    @Test
    @SuppressWarnings("unchecked")
    public void unshelvingAHotGoodLeavesTheListBelowAlone() throws Exception {
        // the list's first good (basic id 102) on the shelf too, like the hot grid's first
        JsonObject shop = backend.list("shops").get(0).getAsJsonObject();
        JsonObject saved = shop.deepCopy();
        shop.getAsJsonArray("on_sale_ids").add("102");
        try {
            MainActivity main = home();
            Fragment rec = null;
            for (Fragment f : tab(main, "SELECTION").getChildFragmentManager().getFragments()) {
                if (f instanceof com.cytavan.dongan.fragment.DayRecFramgment) rec = f;
            }
            java.lang.reflect.Field list = rec.getClass().getDeclaredField("mList");
            list.setAccessible(true);
            com.cytavan.dongan.bean.Good below = ((List<com.cytavan.dongan.bean.Good>) list.get(rec)).get(0);
            assertEquals(1, below.getIs_select());
            ((RecyclerView) rec.getView().findViewById(R.id.hot_rv)).getChildAt(0).findViewById(R.id.item_ll).performClick();
            settle();
            follow(main, com.cytavan.dongan.activities.GoodsDetailActivity.class).findViewById(R.id.home_upload_ll).performClick();
            settle();
            assertTrue(backend.list("shops").get(0).getAsJsonObject().getAsJsonArray("off_sale_ids").contains(new com.google.gson.JsonPrimitive("101")));
            assertEquals(1, below.getIs_select());
        } finally {
            shop.add("on_sale_ids", saved.get("on_sale_ids"));
            shop.add("off_sale_ids", saved.get("off_sale_ids"));
        }
    }

    private static Fragment tab(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View withClass(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withClass(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    // a goods class whose page comes back with no data: the grid leaves loading and its spinner
    @Test
    public void classPageWithoutDataLeavesLoading() {
        var classGoods = backend.services.get("Selection.ClassGoods");
        backend.services.put("Selection.ClassGoods", req -> null);
        try {
            MainActivity main = home();
            withText(tab(main, "SELECTION").getView(), backend.list("classes").get(0).getAsJsonObject().get("class_name").getAsString()).performClick();
            settle();
            int grids = 0;
            for (Fragment f : tab(main, "SELECTION").getChildFragmentManager().getFragments()) {
                if (!(f instanceof ShopGridLayoutFramgment) || f.getView() == null) continue;
                grids++;
                assertEquals(false, ((com.cytavan.dongan.view.EmptyView) f.getView().findViewById(R.id.emptyview)).isLoading());
                assertEquals(false, ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) withClass(f.getView(), androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class)).isRefreshing());
            }
            assertTrue(grids > 0);
        } finally {
            backend.services.put("Selection.ClassGoods", classGoods);
        }
    }
}
