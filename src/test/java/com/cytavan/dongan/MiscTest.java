package com.cytavan.dongan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.activities.AdDetailNoBarActivity;
import com.cytavan.dongan.activities.ChangeLogisticsActivity;
import com.cytavan.dongan.activities.GoodsDetailActivity;
import com.cytavan.dongan.activities.GoodsManageActivity;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.activities.ImagePreview3Activity;
import com.cytavan.dongan.activities.LoginActivity;
import com.cytavan.dongan.activities.MainActivity;
import com.cytavan.dongan.activities.MessageBoxActivity;
import com.cytavan.dongan.activities.MessageListActivity;
import com.cytavan.dongan.activities.MessageRemindSettingsActivity;
import com.cytavan.dongan.activities.ScanActivity;
import com.cytavan.dongan.activities.SettingsActivity;
import com.cytavan.dongan.activities.SplashActivity;
import com.cytavan.dongan.activities.UserSettingActivity;
import com.cytavan.dongan.activities.liveplay.LivePlayPreActivity;
import com.cytavan.dongan.activities.liveplay.LivePlayPullActivity;
import com.cytavan.dongan.adapter.ImagePreview2Adapter;
import com.cytavan.dongan.guest.activities.CartGuestActivity;
import com.cytavan.dongan.service.BadgeIntentService;
import com.cytavan.dongan.guest.activities.ExpressDetailGuestActivity;
import com.cytavan.dongan.guest.activities.GoodsDetailGuestActivity;
import com.cytavan.dongan.guest.activities.MainGuestActivity;
import com.cytavan.dongan.guest.activities.NewAddressGuestActivity;
import com.cytavan.dongan.guest.activities.OrderDetailGuestActivity;
import com.cytavan.dongan.guest.activities.OrderPayGuestActivity;
import com.cytavan.dongan.guest.activities.OrderSubmitGuestActivity;
import com.cytavan.dongan.guest.activities.SettingGuestActivity;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.google.gson.JsonArray;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MiscTest extends AppTest {
    private JsonObject misc() {
        return backend.db.getAsJsonObject("misc_data");
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void tap(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        settle();
    }

    private void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    private DialogFragment dialog(FragmentActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        if (f == null) {
            for (Fragment p : a.getSupportFragmentManager().getFragments()) {
                f = p.getChildFragmentManager().findFragmentByTag(tag);
                if (f != null) break;
            }
        }
        assertNotNull("no dialog " + tag, f);
        return (DialogFragment) f;
    }

    /** The dialog's content view (a dialog fragment's view lives in its own window). */
    private View dialogView(FragmentActivity a, String tag) {
        return dialog(a, tag).getDialog().getWindow().getDecorView();
    }

    /** The "my shop" tab of the home screen. */
    private View shopTab(MainActivity main) {
        tap(main.getWindow().getDecorView(), R.id.shop_ll);
        return main.getSupportFragmentManager().findFragmentByTag("HOME").getView();
    }

    @Test
    public void messageBoxShowsLatestAndListReadsBox() {
        int unread = 0;
        for (Object e : misc().getAsJsonArray("messages")) {
            if (((JsonObject) e).get("member_id").getAsString().equals("1") && ((JsonObject) e).get("is_read").getAsInt() == 0) unread++;
        }
        MainActivity main = home();
        tap(shopTab(main), R.id.home_msgfl);
        MessageBoxActivity box = follow(main, MessageBoxActivity.class);
        assertEquals("订单20251201001已发货，点击查看订单", text(box, R.id.message_orde));
        assertEquals("2", text(box, R.id.orde_dot));
        assertEquals("暂无消息", text(box, R.id.new_support_terrace));
        // the home screen, told the unread total, badges the app icon with it
        java.util.List<Intent> started = shadowOf(MyApplication.getInstance()).getAllStartedServices();
        Intent badge = started.get(started.size() - 1);
        assertEquals(unread, badge.getIntExtra("badgeCount", -1));
        org.robolectric.android.controller.IntentServiceController<BadgeIntentService> run = Robolectric.buildIntentService(BadgeIntentService.class, badge).create();
        BadgeIntentService service = run.get();
        service.onStart(badge, 1);
        // the intent service's worker, as Robolectric runs it
        run.handleIntent();
        android.app.NotificationManager nm = (android.app.NotificationManager) service.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());

        tap(box.getWindow().getDecorView(), R.id.item_order);
        MessageListActivity list = follow(box, MessageListActivity.class);
        RecyclerView rv = findRecycler(list.findViewById(R.id.notice_list));
        assertEquals(2, ((BaseRefreshQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals("订单20251201001已发货，点击查看订单", ((TextView) rv.getChildAt(0).findViewById(R.id.notice_content)).getText().toString());
        for (Object e : misc().getAsJsonArray("messages")) {
            JsonObject m = (JsonObject) e;
            if (m.get("type").getAsInt() == 2) assertEquals(1, m.get("is_read").getAsInt());
        }
    }

    /**
     * A remind message's link opens the in-app browser on the backend's page; the page's scheme
     * link opens goods, its script opens the image preview, whose save stores the picture.
     */
    @Test
    public void messageLinkOpensWebPageAndItsImageSaves() throws Exception {
        upload("activity/spring.png", "picture-bytes");

        MainActivity main = home();
        tap(shopTab(main), R.id.home_msgfl);
        MessageBoxActivity box = follow(main, MessageBoxActivity.class);
        tap(box.getWindow().getDecorView(), R.id.item_new_order);
        MessageListActivity list = follow(box, MessageListActivity.class);
        RecyclerView rv = findRecycler(list.findViewById(R.id.notice_list));
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        TextView content = rv.getChildAt(0).findViewById(R.id.notice_content);
        android.text.Spanned spanned = (android.text.Spanned) content.getText();
        spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class)[0].onClick(content);
        AdDetailActivity page = follow(list, AdDetailActivity.class);
        WebView web = findWeb(page.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(BASE + "/h5/activity/spring?terminal=android") && url.endsWith("&Key=key-member-1"));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yizhen://goodDetail&goodsid=1003");
        Intent goods = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1003", goods.getStringExtra("GOODSID"));
        // the live links open once the global settings named the IM service
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yizhen://livePlay&liveId=802&playUrl=http%3A%2F%2F127.0.0.1%2Flive%2F802.flv");
        Intent live = shadowOf(page).getNextStartedActivity();
        assertEquals(LivePlayPullActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("802 http://127.0.0.1/live/802.flv", live.getStringExtra("live_id") + " " + live.getStringExtra("play_url"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yizhen://livePlayPre&liveId=801");
        Intent announced = shadowOf(page).getNextStartedActivity();
        assertEquals(LivePlayPreActivity.class.getName() + " 801", announced.getComponent().getClassName() + " " + announced.getStringExtra("live_id"));

        Object js = shadowOf(web).getJavascriptInterface("localInteractive");
        java.lang.reflect.Method imgPre = js.getClass().getMethod("imgPre", String.class);
        imgPre.setAccessible(true);
        imgPre.invoke(js, "{\"index\":0,\"img_arr\":[{\"img\":\"" + BASE + "/files/activity/spring.png\",\"desc\":\"春季\"}]}");
        ImagePreview3Activity preview = follow(page, ImagePreview3Activity.class);
        shadowOf(MyApplication.getInstance()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewGroup pager = preview.findViewById(R.id.viewPager);
        tap(pager.getChildAt(0), R.id.save_tv);
        assertEquals("picture-bytes", savedPicture());

        // the page's link to the community tab reaches the running home screen, whose onNewIntent
        // shows that tab; Robolectric applies no launch mode, so the test hands the intent over
        // as Android does for a singleTask screen
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yizhen://appCommunity");
        Intent community = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), community.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(community.getComponent(), 0).launchMode);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, community);
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("FIND").isVisible());
    }

    private static final String BASE = "http://127.0.0.1:" + System.getProperty("backend.port", "18080");

    /** Puts a file into the backend's image store under the key, as an earlier upload would have. */
    private static void upload(String key, String content) throws Exception {
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("key", key)
                .addFormDataPart("file", "f", okhttp3.RequestBody.create(null, content.getBytes("UTF-8"))).build();
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(BASE + "/upload").post(body).build()).execute().close();
    }

    /** The one picture saved into the phone's Pictures folder of the app. */
    private String savedPicture() throws Exception {
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Pictures/" + com.cytavan.dongan.utils.Config.IMAGE_NAME);
        for (int i = 0; i < 5 && (dir.listFiles() == null || dir.listFiles().length == 0); i++) settle();
        java.io.File[] saved = dir.listFiles();
        assertEquals(text(ShadowToast.getLatestToast().getView(), R.id.txtToast), 1, saved.length);
        return new String(java.nio.file.Files.readAllBytes(saved[0].toPath()), "UTF-8");
    }

    /** A goods' second picture tapped on its detail opens the preview on it; a long press saves it. */
    @Test
    public void goodsPictureOpensPreviewAndSaves() throws Exception {
        upload("goods/1002.jpg", "blue-shirt");
        MainGuestActivity guestHome = enterGuestMode();
        findRecycler(guestHome.findViewById(R.id.finds_launch_rv)).getChildAt(0).findViewById(R.id.item_ll).performClick();
        GoodsDetailGuestActivity detail = follow(guestHome, GoodsDetailGuestActivity.class);
        androidx.viewpager.widget.ViewPager banner = detail.findViewById(R.id.viewpager_daily_recommend);
        banner.setCurrentItem(1);
        settle();
        tap(banner.getChildAt(1), R.id.online_teach_banner_item_iv);
        ImagePreview2Activity preview = follow(detail, ImagePreview2Activity.class);
        assertEquals("2/2", text(preview, R.id.tv_pager));
        shadowOf(MyApplication.getInstance()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImagePreview2Adapter pages = (ImagePreview2Adapter) ((androidx.viewpager.widget.ViewPager) preview.findViewById(R.id.viewPager)).getAdapter();
        pages.getPrimaryImageView().performLongClick();
        assertEquals("blue-shirt", savedPicture());
    }

    /** The phone's gallery: the media store's images, newest first, as files in Pictures. */
    private static void gallery(int... colors) throws Exception {
        String[] cols = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        MatrixCursor rows = new MatrixCursor(cols);
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        for (int i = 0; i < colors.length; i++) {
            java.io.File f = new java.io.File(dir, "IMG_" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            rows.addRow(new Object[]{f.getPath(), f.getName(), f.length(), 1600, 1200, "image/png", 1765900000L - i});
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { rows.moveToPosition(-1); return rows; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /** The avatar picked from the gallery is cut square to the picker's output size and uploaded as the shop's logo. */
    @Test
    public void avatarPickedFromGalleryIsCroppedAndUploaded() throws Exception {
        gallery(Color.RED, Color.BLUE);
        MainActivity main = home();
        tap(shopTab(main), R.id.home_serverfl);
        SettingsActivity settings = follow(main, SettingsActivity.class);
        tap(settings.getWindow().getDecorView(), R.id.user_setting);
        UserSettingActivity user = follow(settings, UserSettingActivity.class);
        shadowOf(MyApplication.getInstance()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(user.getWindow().getDecorView(), R.id.info_head);
        Intent toPicker = shadowOf(user).peekNextStartedActivityForResult().intent;
        ImageGridActivity picker = follow(user, ImageGridActivity.class);
        GridView grid = findGrid(picker.getWindow().getDecorView());
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        shadowOf(user).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        String logo = backend.find("shops", "shop_id", "1").get("shop_logo").getAsString();
        okhttp3.Response got = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(BASE + "/files/" + logo).build()).execute();
        Bitmap uploaded = BitmapFactory.decodeStream(got.body().byteStream());
        assertEquals(1000, uploaded.getWidth());
        assertEquals(1000, uploaded.getHeight());
        int picked = uploaded.getPixel(500, 500);
        assertTrue(Integer.toHexString(picked), Color.blue(picked) > 200 && Color.red(picked) < 50);
    }

    /**
     * Changing an after-sale's logistics: the scanner decodes a bill's QR code in a camera frame;
     * its number fills the form and the courier is matched from it.
     */
    @Test
    public void scannedBillNumberMatchesCourier() throws Exception {
        signIn();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(MyApplication.getInstance()).grantPermissions(android.Manifest.permission.CAMERA);
        Intent intent = new Intent(MyApplication.getInstance(), ChangeLogisticsActivity.class).putExtra("RETURNID", "1");
        ChangeLogisticsActivity change = launch(ChangeLogisticsActivity.class, intent);
        tap(change.getWindow().getDecorView(), R.id.logistics_scan);
        Intent toScan = shadowOf(change).peekNextStartedActivityForResult().intent;
        ScanActivity scan = follow(change, ScanActivity.class);

        Camera camera = Camera.open(0);
        Camera.Size size = camera.getParameters().getPreviewSize();
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode("ZT4000002", com.google.zxing.BarcodeFormat.QR_CODE, 160, 160);
        // a preview frame (YUV) with the bill's code inside the viewfinder's box
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 160; x++) {
                if (code.get(x, y)) frame[(size.height / 2 - 80 + y) * size.width + size.width / 4 - 80 + x] = 0;
            }
        }
        ((me.dm7.barcodescanner.zxing.ZXingScannerView) scan.findViewById(R.id.scan_zbar)).onPreviewFrame(frame, camera);
        settle();
        assertTrue(scan.isFinishing());
        shadowOf(change).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        settle();
        assertEquals("ZT4000002", text(change, R.id.logistics_num));
        assertEquals("中通快递", text(change, R.id.logistics_name));
    }

    private static GridView findGrid(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView r = findGrid(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Sharing a goods of the shop: to WeChat (not installed here), then its short link copied. */
    @Test
    public void goodsSharedToWechatAndByLink() {
        MainActivity main = home();
        GoodsManageActivity manage = follow(tapShopIcon(main, "商品管理"), GoodsManageActivity.class);
        RecyclerView rv = null;
        for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("TYPE") == 0) rv = findRecycler(f.getView().findViewById(R.id.goods_list));
        }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        tap(openShare(manage, rv.getChildAt(0)), R.id.share_weixin);
        assertTrue(manage.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("SHARE") == null
                || !((DialogFragment) manage.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("SHARE")).isAdded());
        // the card handed to WeChat carries the goods' picture, fetched from the image store
        Intent wx = shadowOf(manage.getApplication()).getNextStartedActivity();
        assertEquals("纯棉T恤", wx.getStringExtra("_wxobject_title"));
        assertTrue(wx.getByteArrayExtra("_wxobject_thumbdata").length > 0);
        tap(openShare(manage, rv.getChildAt(0)), R.id.share_link);
        android.content.ClipboardManager clip = (android.content.ClipboardManager) MyApplication.getInstance().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        String link = clip.getPrimaryClip().getItemAt(0).getText().toString();
        String code = link.substring(link.lastIndexOf('/') + 1);
        assertTrue(misc().getAsJsonObject("short_links").get(code).getAsString().contains("goods?goods_id="));

        // to friends: the goods' video material, whose text is copied with the short link
        tap(openShare(manage, rv.getChildAt(0)), R.id.share_friend);
        Fragment share = manage.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("SHARE");
        DialogFragment friends = (DialogFragment) share.getChildFragmentManager().findFragmentByTag("weChat_share");
        tap(friends.getDialog().getWindow().getDecorView(), R.id.copy_text);
        assertEquals("纯棉T恤上身效果，透气不闷热 " + link, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // by QR code: the card shows the goods' price and both its pictures to pick from
        tap(openShare(manage, rv.getChildAt(0)), R.id.share_qr);
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("99.00", text(card, R.id.money));
        assertEquals(2, ((RecyclerView) card.findViewById(R.id.img_rv)).getAdapter().getItemCount());
    }

    /** The shop shared by QR code: its card shows the shop's poster pictures and its icons. */
    @Test
    public void shopSharedByQrCode() {
        MainActivity main = home();
        Activity preview = follow(tapShopIcon(main, "我的微店"), com.cytavan.dongan.activities.ShopPreviewActivity.class);
        tap(preview.getWindow().getDecorView(), R.id.share_iv);
        Fragment qr = ((FragmentActivity) preview).getSupportFragmentManager().findFragmentByTag("wx_qr_code_setting");
        if (qr != null) tap(((DialogFragment) qr).getDialog().getWindow().getDecorView(), R.id.cancel_tv);
        tap(dialogView((FragmentActivity) preview, "SHARE"), R.id.share_qr);
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(2, ((RecyclerView) card.findViewById(R.id.img_rv)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, card.findViewById(R.id.shop_old_year_iv).getVisibility());
    }

    /** Taps an icon of the "my shop" tab's grid, which is filled once the shop's info has arrived. */
    private MainActivity tapShopIcon(MainActivity main, String name) {
        View tab = shopTab(main);
        View icon = null;
        for (int i = 0; i < 5 && icon == null; i++) {
            settle();
            icon = findText(tab.findViewById(R.id.shop_manager_rv), name);
        }
        while (!icon.hasOnClickListeners()) icon = (View) icon.getParent();
        icon.performClick();
        settle();
        return main;
    }

    /** The share sheet of a goods row, opened from the row's menu (past the QR-code reminder). */
    private View openShare(GoodsManageActivity manage, View row) {
        tap(row, R.id.goods_operation);
        tap(shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView(), R.id.manage_share);
        for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
            Fragment qr = f.getChildFragmentManager().findFragmentByTag("wx_qr_code_setting");
            if (qr != null && qr.isAdded()) tap(((DialogFragment) qr).getDialog().getWindow().getDecorView(), R.id.cancel_tv);
        }
        return dialogView(manage, "SHARE");
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void remindSettingSavesSeckillSwitch() {
        MainActivity main = home();
        tap(shopTab(main), R.id.home_serverfl);
        SettingsActivity settings = follow(main, SettingsActivity.class);
        tap(settings.getWindow().getDecorView(), R.id.item_message);
        MessageRemindSettingsActivity remind = follow(settings, MessageRemindSettingsActivity.class);
        tap(remind.getWindow().getDecorView(), R.id.skill_message_iv);
        assertEquals("0", misc().getAsJsonObject("message_settings").getAsJsonObject("1").get("seckill_notice").getAsString());
        // the system-message switch is kept on the phone: off after a tap, and still off when reopened
        tap(remind.getWindow().getDecorView(), R.id.system_message_iv);
        assertEquals(R.drawable.switch_off_icon, shownIcon(remind, R.id.system_message_iv));
        tap(settings.getWindow().getDecorView(), R.id.item_message);
        remind = follow(settings, MessageRemindSettingsActivity.class);
        assertEquals(R.drawable.switch_off_icon, shownIcon(remind, R.id.system_message_iv));
    }

    private static int shownIcon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** From the launcher to the login screen's look-around page, whose link opens the guest home; its agreement accepted. */
    private MainGuestActivity enterGuestMode() {
        MyApplication app = MyApplication.getInstance();
        SharedPreferencesUtil.putBooleanPreference(app, "USER_PRIVATE_PERMISSION", true);
        app.getSharedPreferences("basic", 0).edit().putBoolean("isFirst", false).apply();
        LoginActivity login = follow(launch(SplashActivity.class, null), LoginActivity.class);
        tap(login.getWindow().getDecorView(), R.id.login_look);
        AdDetailNoBarActivity page = follow(login, AdDetailNoBarActivity.class);
        WebView web = findWeb(page.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yizhen://registerGuest");
        MainGuestActivity guestHome = follow(page, MainGuestActivity.class);
        tap(dialogView(guestHome, "AgreementGuestFragment"), R.id.confirm_tv);
        return guestHome;
    }

    /** The guest enters from the login screen's look-around page, signs in with an SMS code, adds goods to the cart. */
    @Test
    public void guestEntersFromLoginAndFillsCart() {
        MyApplication app = MyApplication.getInstance();
        MainGuestActivity guestHome = enterGuestMode();

        JsonArray goods = backend.list("goods");
        RecyclerView rv = findRecycler(guestHome.findViewById(R.id.finds_launch_rv));
        assertTrue(rv.getAdapter().getItemCount() >= Math.min(goods.size(), 20));
        rv.getChildAt(2).findViewById(R.id.item_ll).performClick();
        GoodsDetailGuestActivity detail = follow(guestHome, GoodsDetailGuestActivity.class);
        JsonObject first = goods.get(2).getAsJsonObject();
        assertEquals(first.get("goods_name").getAsString(), text(detail, R.id.goods_details_title));

        tap(detail.getWindow().getDecorView(), R.id.goods_details_cart_spec);
        View loginView = dialogView(detail, "LoginGuestDialogFragment");
        type(loginView, R.id.login_username, "13912345678");
        tap(loginView, R.id.login_getcode);
        type(loginView, R.id.login_psw, misc().getAsJsonObject("guest_codes").get("13912345678").getAsString());
        tap(loginView, R.id.fl_check);
        tap(loginView, R.id.confirm);
        assertTrue(!SharedPreferencesUtil.getStringPreference(app, "GUEST_TOKEN").isEmpty());

        tap(detail.getWindow().getDecorView(), R.id.goods_details_cart_spec);
        tap(dialogView(detail, "SPEC"), R.id.cart_join);
        dialog(detail, "AddCartSucGuestFragment");
        tap(detail.getWindow().getDecorView(), R.id.goods_details_cart);
        CartGuestActivity cart = follow(detail, CartGuestActivity.class);
        assertEquals("¥" + first.get("goods_price").getAsString(), text(cart, R.id.cart_total));
    }

    /** A guest signed in as the login sheet leaves it (token kept), with a cart row in the backend. */
    private JsonObject guestWithCart(String goodsId, int num) {
        JsonObject g = new JsonObject();
        g.addProperty("guest_id", "g" + System.nanoTime());
        g.addProperty("phone", "13700000000");
        g.addProperty("token", "t" + System.nanoTime());
        misc().getAsJsonArray("guests").add(g);
        JsonObject c = new JsonObject();
        c.addProperty("cart_id", "c" + System.nanoTime());
        c.add("guest_id", g.get("guest_id"));
        c.addProperty("goods_id", goodsId);
        c.addProperty("goods_num", num);
        c.addProperty("is_select", 1);
        misc().getAsJsonArray("guest_carts").add(c);
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), "GUEST_TOKEN", g.get("token").getAsString());
        return g;
    }

    /** Cart, order submit with a pasted address, cashier (Alipay answers unpaid here), order detail, logout. */
    @Test
    public void guestOrdersCartAndLogsOut() {
        JsonObject g = guestWithCart("3001", 2);
        MainGuestActivity guestHome = launch(MainGuestActivity.class, null);
        tap(guestHome.getWindow().getDecorView(), R.id.cart_ll);
        CartGuestActivity cart = follow(guestHome, CartGuestActivity.class);
        assertEquals("¥336.00", text(cart, R.id.cart_total));
        assertEquals("结算(2)", text(cart, R.id.cart_commit));
        // customer service: the backend's gray switch is off, so the chat opens
        tap(cart.getWindow().getDecorView(), R.id.title_txt_more);
        assertEquals(ServiceMessageActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        tap(cart.getWindow().getDecorView(), R.id.cart_commit);
        OrderSubmitGuestActivity submit = follow(cart, OrderSubmitGuestActivity.class);
        assertTrue(!submit.findViewById(R.id.order_commit).isEnabled());
        // the goods line at the price the guest pays
        assertEquals("¥" + backend.find("goods", "goods_id", "3001").get("goods_price").getAsString(), text(submit, R.id.goods_price));
        tap(submit.getWindow().getDecorView(), R.id.order_addressrl);
        Intent toAddress = shadowOf(submit).peekNextStartedActivity();
        NewAddressGuestActivity address = follow(submit, NewAddressGuestActivity.class);
        type(address.getWindow().getDecorView(), R.id.address_paste, "张三 13612345678 广东省深圳市南山区科技园1号");
        tap(address.getWindow().getDecorView(), R.id.address_ar);
        assertEquals("科技园1号", text(address, R.id.address_detail));
        tap(address.getWindow().getDecorView(), R.id.address_submit);
        assertTrue(address.isFinishing());
        shadowOf(submit).receiveResult(toAddress, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        settle();
        assertEquals("张三", text(submit, R.id.order_name));

        tap(submit.getWindow().getDecorView(), R.id.order_commit);
        tap(dialogView(submit, "CommitQueryGuestFragment"), R.id.confirm_tv);
        OrderPayGuestActivity pay = follow(submit, OrderPayGuestActivity.class);
        tap(pay.getWindow().getDecorView(), R.id.order_submit);
        // the Alipay SDK does not pay here: the guest leaves the cashier unpaid
        pay.onBackPressed();
        OrderDetailGuestActivity detail = follow(pay, OrderDetailGuestActivity.class);
        assertEquals("实付：¥336.00", text(detail, R.id.order_total));
        // its line reads as a row: the name beside the picture
        int[] head = new int[2], name = new int[2];
        detail.findViewById(R.id.goods_head).getLocationInWindow(head);
        detail.findViewById(R.id.goods_title).getLocationInWindow(name);
        assertTrue(name[0] >= head[0] + detail.findViewById(R.id.goods_head).getWidth());
        JsonObject order = misc().getAsJsonArray("guest_orders").get(misc().getAsJsonArray("guest_orders").size() - 1).getAsJsonObject();
        assertEquals("10", order.get("order_state").getAsString());
        assertEquals(0, countCart(g));

        MainGuestActivity again = launch(MainGuestActivity.class, null);
        tap(again.getWindow().getDecorView(), R.id.title_txt_more);
        SettingGuestActivity settings = follow(again, SettingGuestActivity.class);
        tap(settings.getWindow().getDecorView(), R.id.login_out);
        assertEquals("", SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "GUEST_TOKEN"));
        assertTrue(!g.has("token"));
    }

    /**
     * Guest rules: a wrong SMS code signs no one in; an account with an order to deliver can't be
     * closed until the order is cancelled.
     */
    @Test
    public void guestCodeCheckAndLogOffRules() {
        MainGuestActivity out = enterGuestMode();
        tap(out.getWindow().getDecorView(), R.id.cart_ll);
        View login = dialogView(out, "LoginGuestDialogFragment");
        type(login, R.id.login_username, "13912340000");
        tap(login, R.id.login_getcode);
        String code = misc().getAsJsonObject("guest_codes").get("13912340000").getAsString();
        type(login, R.id.login_psw, code.equals("1000") ? "1001" : "1000");
        tap(login, R.id.fl_check);
        tap(login, R.id.confirm);
        assertEquals("验证码错误", text(ShadowToast.getLatestToast().getView(), R.id.txtToast));
        assertEquals("", SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "GUEST_TOKEN"));

        JsonObject g = guestWithCart("3002", 1);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "g-order-1");
        order.add("guest_id", g.get("guest_id"));
        order.addProperty("order_state", "20");
        order.addProperty("add_time", "1765900000");
        order.add("order_goods", new JsonArray());
        misc().getAsJsonArray("guest_orders").add(order);
        MainGuestActivity home = launch(MainGuestActivity.class, null);
        tap(home.getWindow().getDecorView(), R.id.title_txt_more);
        SettingGuestActivity settings = follow(home, SettingGuestActivity.class);
        tap(settings.getWindow().getDecorView(), R.id.login_off);
        tap(dialogView(settings, "LogoutFragment"), R.id.confirm_tv);
        dialog(settings, "KnowGuestDialogFragment");
        assertTrue(misc().getAsJsonArray("guests").contains(g));

        tap(home.getWindow().getDecorView(), R.id.order_ll);
        OrderDetailGuestActivity detail = follow(home, OrderDetailGuestActivity.class);
        tap(detail.getWindow().getDecorView(), R.id.order_cancel);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("0", order.get("order_state").getAsString());
        tap(settings.getWindow().getDecorView(), R.id.login_off);
        tap(dialogView(settings, "LogoutFragment"), R.id.confirm_tv);
        assertTrue(!misc().getAsJsonArray("guests").contains(g));
        assertEquals("", SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "GUEST_TOKEN"));
    }

    /** A guest's shipped order: its logistics page follows the parcel by its number. */
    @Test
    public void guestFollowsShippedParcel() {
        JsonObject g = guestWithCart("3002", 1);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "g-order-2");
        order.add("guest_id", g.get("guest_id"));
        order.addProperty("order_state", "30");
        order.addProperty("add_time", "1765900000");
        order.addProperty("user_area", "广东省深圳市南山区");
        order.add("express_info", misc().getAsJsonArray("express").get(0));
        order.addProperty("shipping_code", "SF5000001");
        order.add("order_goods", new JsonArray());
        misc().getAsJsonArray("guest_orders").add(order);
        MainGuestActivity home = launch(MainGuestActivity.class, null);
        tap(home.getWindow().getDecorView(), R.id.order_ll);
        OrderDetailGuestActivity detail = follow(home, OrderDetailGuestActivity.class);
        tap(detail.getWindow().getDecorView(), R.id.query_express_tv);
        ExpressDetailGuestActivity express = follow(detail, ExpressDetailGuestActivity.class);
        assertNotNull(findText(express.getWindow().getDecorView(), "运输中，到达广东省深圳市南山区"));
        assertNotNull(findText(express.getWindow().getDecorView(), "顺丰速运 已揽收"));
    }

    private int countCart(JsonObject g) {
        int n = 0;
        for (Object e : misc().getAsJsonArray("guest_carts")) {
            if (((JsonObject) e).get("guest_id").equals(g.get("guest_id"))) n++;
        }
        return n;
    }

    // the customer-service entry opens the chat for the member the backend names

    @Test
    public void contactUsOpensChatForMember() {
        com.qiyukf.unicorn.api.Unicorn.logout();
        MainActivity main = home();
        View tab = shopTab(main);
        View row = null;
        for (int i = 0; i < 5 && row == null; i++) {
            settle();
            row = findText(tab, "联系我们");
        }
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        settle();
        com.cytavan.dongan.activities.ContactWeActivity contact = follow(main, com.cytavan.dongan.activities.ContactWeActivity.class);
        tap(contact.getWindow().getDecorView(), R.id.customer_service);
        assertEquals(ServiceMessageActivity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", com.qiyukf.unicorn.api.Unicorn.getUserInfo().userId);
    }

    private WebView findWeb(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView r = findWeb(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    // a slow line in guest mode

    /** Holds the backend's answers of a service until the gate opens (five seconds at most). */
    private java.util.concurrent.CountDownLatch hold(String service, backend.Backend.Service real) {
        java.util.concurrent.CountDownLatch gate = new java.util.concurrent.CountDownLatch(1);
        backend.services.put(service, req -> {
            try {
                gate.await(5, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return real.handle(req);
        });
        return gate;
    }

    /** Select-all tapped while the cart is still loading does nothing; the cart then shows. */
    @Test
    public void guestCartSelectAllBeforeLoad() {
        guestWithCart("3001", 2);
        var list = backend.services.get("Guest.CartList");
        var gate = hold("Guest.CartList", list);
        try {
            CartGuestActivity cart = Robolectric.buildActivity(CartGuestActivity.class).setup().get();
            cart.findViewById(R.id.cart_chk).performClick();
            gate.countDown();
            settle();
            assertEquals("¥336.00", text(cart, R.id.cart_total));
        } finally {
            gate.countDown();
            backend.services.put("Guest.CartList", list);
        }
    }

    /** The login sheet is closed while the SMS code request is still on its way. */
    @Test
    public void guestLoginClosedWhileCodePending() {
        MainGuestActivity home = enterGuestMode();
        tap(home.getWindow().getDecorView(), R.id.cart_ll);
        View login = dialogView(home, "LoginGuestDialogFragment");
        type(login, R.id.login_username, "13912345679");
        var code = backend.services.get("Guest.GetVerifycode");
        var gate = hold("Guest.GetVerifycode", code);
        try {
            login.findViewById(R.id.login_getcode).performClick();
            login.findViewById(R.id.cancel).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            gate.countDown();
            settle();
            org.junit.Assert.assertNull(home.getSupportFragmentManager().findFragmentByTag("LoginGuestDialogFragment"));
        } finally {
            gate.countDown();
            backend.services.put("Guest.GetVerifycode", code);
        }
    }

    /** A page's share link whose title carries a bare percent sign shares that title to WeChat. */
    @Test
    public void pageShareLinkKeepsPercentSignOfTitle() {
        MainActivity main = home();
        AdDetailActivity page = launch(AdDetailActivity.class, new Intent(main, AdDetailActivity.class).putExtra("URL", BASE + "/h5/activity/spring"));
        WebView web = findWeb(page.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yizhen://shareWechat&title=会员日满100减10%&desc=限时活动&link="
                + BASE + "/h5/activity/spring&imgUrl=" + BASE + "/files/goods/1001.jpg");
        settle();
        Intent wx = shadowOf(page.getApplication()).getNextStartedActivity();
        assertEquals("会员日满100减10%", wx.getStringExtra("_wxobject_title"));
        assertEquals("限时活动", wx.getStringExtra("_wxobject_description"));
    }

    /** A page that saves a picture whose base64 text is cut short is told the save failed. */
    @Test
    public void webPageSavingCutPictureToastsFailure() throws Exception {
        MainActivity main = home();
        Activity preview = follow(tapShopIcon(main, "我的微店"), com.cytavan.dongan.activities.ShopPreviewActivity.class);
        shadowOf(MyApplication.getInstance()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Object js = shadowOf(findWeb(preview.getWindow().getDecorView())).getJavascriptInterface("localInteractive");
        java.lang.reflect.Method save = js.getClass().getMethod("saveBase64Image", String.class);
        save.setAccessible(true);
        save.invoke(js, "data:image/png;base64,iVBORw0KG");
        settle();
        assertEquals("图片保存失败", text(ShadowToast.getLatestToast().getView(), R.id.txtToast));
    }
}
