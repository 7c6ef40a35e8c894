package com.cytavan.dongan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cytavan.dongan.activities.AppointmentApplyActivity;
import com.cytavan.dongan.activities.AppointmentDetailActivity;
import com.cytavan.dongan.activities.AppointmentNoticeActivity;
import com.cytavan.dongan.activities.AppointmentRecordActivity;
import com.cytavan.dongan.activities.AppointmentSearchSelectActivity;
import com.cytavan.dongan.activities.AppointmentSeeRouteActivity;
import com.cytavan.dongan.activities.AppointmentSelectActivity;
import com.cytavan.dongan.activities.AppointmentSignSucActivity;
import com.cytavan.dongan.activities.ContactWeActivity;
import com.cytavan.dongan.activities.FindsPublishPostImageVideoActivity;
import com.cytavan.dongan.activities.FindsPublishPostMutilActivity;
import com.cytavan.dongan.activities.FindsPublishSolidShopPostMutilActivity;
import com.cytavan.dongan.activities.FindsReplyDetailsActivity;
import com.cytavan.dongan.activities.FindsTopicDetailsActivity;
import com.cytavan.dongan.activities.JieLongActivity;
import com.cytavan.dongan.activities.JieLongRecordActivity;
import com.cytavan.dongan.activities.MainActivity;
import com.cytavan.dongan.activities.MyPostActivity;
import com.cytavan.dongan.activities.OrderDetailActivity;
import com.cytavan.dongan.activities.ReportActivity;
import com.cytavan.dongan.activities.VideoDetailActivity;
import com.cytavan.dongan.activities.hotel.HotelApplyActivity;
import com.cytavan.dongan.activities.hotel.HotelCommitActivity;
import com.cytavan.dongan.activities.hotel.HotelListActivity;
import com.cytavan.dongan.activities.hotel.HotelReservationSucActivity;
import com.cytavan.dongan.activities.trial.MyTrialDetailActivity;
import com.cytavan.dongan.activities.trial.MyTrialGoodsListActivity;
import com.cytavan.dongan.activities.trial.SubmitTrialActivity;
import com.cytavan.dongan.activities.trial.TrialGoodsListActivity;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

// a tall screen, so that lists lay out every row of the few seeded ones
@Config(qualifiers = "w360dp-h2000dp")
public class CommunityTest extends AppTest {

    /** The first view under root that shows the text (TextViews, by their text). */
    private static View text(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = text(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the row that shows the text: its nearest clickable parent. */
    private void tapRow(Activity a, String label) {
        View v = text(a.getWindow().getDecorView(), label);
        assertNotNull("no view shows " + label, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    private void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * The web engine can't run here: reports the screen's page (its WebView field, which sits in a
     * list header not laid out before the page loads) as fully loaded, as the engine would.
     */
    private WebView pageLoaded(Activity a, String field) {
        try {
            Field f = a.getClass().getDeclaredField(field);
            f.setAccessible(true);
            WebView webView = (WebView) f.get(a);
            shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
            settle();
            return webView;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The page the stand-in serves at the URL. */
    private static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static String shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    private static String shown(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    private static JsonObject row(String table, String field, String value) {
        for (JsonElement e : backend.db.getAsJsonObject("community_data").getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    // community tab list, post detail, comment and like, reply

    @Test
    public void postDetailCommentLikeAndReply() throws Exception {
        MainActivity main = home();
        tap(main, R.id.find_ll);
        tapRow(main, "夏季新品上架攻略");
        FindsTopicDetailsActivity detail = follow(main, FindsTopicDetailsActivity.class);
        // the body is the post's page: its text and its pictures
        String body = fetch(shadowOf(pageLoaded(detail, "contentWb")).getLastLoadedUrl());
        assertTrue(body, body.contains("<p>三步做好新品上架：选品、拍图、定价。</p>"));
        for (String img : new String[]{"1", "1b", "1c"}) {
            assertTrue(body, body.contains("<img src=\"" + com.cytavan.dongan.utils.Config.BASE + "/files/post/" + img + ".jpg\">"));
        }
        View head = text(detail.getWindow().getDecorView(), "夏季新品上架攻略");
        assertNotNull(head);
        assertEquals("评论(1)", shown(detail, R.id.finds_topic_details_comment_tv));
        // a comment reads as a row: its name beside its avatar
        View comment = text(detail.getWindow().getDecorView(), "很实用，收藏了");
        while (comment.getId() != R.id.item_ll) comment = (View) comment.getParent();
        View avatar = comment.findViewById(R.id.circle_head);
        int[] avatarAt = new int[2], nameAt = new int[2];
        avatar.getLocationInWindow(avatarAt);
        comment.findViewById(R.id.circle_name).getLocationInWindow(nameAt);
        assertTrue(nameAt[0] >= avatarAt[0] + avatar.getWidth());

        type(detail, R.id.et_comment, "学到了");
        tap(detail, R.id.tv_send_comment);
        assertNotNull(row("comments", "commont_cnt", "学到了"));
        assertEquals("评论(2)", shown(detail, R.id.finds_topic_details_comment_tv));
        assertNotNull(text(detail.getWindow().getDecorView(), "学到了"));

        tap(detail, R.id.like_fl);
        assertEquals("2", shown(detail, R.id.finds_topic_details_head_like_tv));
        assertTrue(backend.find("posts", "post_id", "1").getAsJsonArray("laud_members").toString().contains("\"1\""));

        tapRow(detail, "很实用，收藏了");
        FindsReplyDetailsActivity reply = follow(detail, FindsReplyDetailsActivity.class);
        assertEquals("全部回复(1)", shown(reply, R.id.finds_topic_details_comment_tv));
        type(reply, R.id.et_comment, "谢谢分享");
        tap(reply, R.id.tv_send_comment);
        assertEquals("1", row("comments", "commont_cnt", "谢谢分享").get("parent_id").getAsString());
        assertEquals("全部回复(2)", shown(reply, R.id.finds_topic_details_comment_tv));
        // a reply reads as a row as a comment does: its name beside its avatar, on the avatar's band
        View replyRow = text(reply.getWindow().getDecorView(), "谢谢分享");
        while (replyRow.getId() != R.id.item_ll) replyRow = (View) replyRow.getParent();
        avatar = replyRow.findViewById(R.id.circle_head);
        avatar.getLocationInWindow(avatarAt);
        replyRow.findViewById(R.id.circle_name).getLocationInWindow(nameAt);
        assertTrue(nameAt[0] >= avatarAt[0] + avatar.getWidth());
        assertTrue(nameAt[1] < avatarAt[1] + avatar.getHeight());
    }

    // a live replay from the community's video tab: its comments, a like and a new comment

    @Test
    public void liveReplayCommentsAndLike() throws Exception {
        MainActivity main = home();
        tap(main, R.id.find_ll);
        tapRow(main, "直播");
        tapRow(main, "夏季穿搭直播回放");
        VideoDetailActivity video = follow(main, VideoDetailActivity.class);
        assertNotNull(text(video.getWindow().getDecorView(), "小西:搭配很实用"));
        tap(video, R.id.like_tv);
        assertEquals("2", shown(video, R.id.like_tv));
        assertEquals(2, row("live_replays", "log_id", "1").getAsJsonArray("laud_members").size());
        type(video, R.id.et_comment, "求同款链接");
        tap(video, R.id.send_iv);
        assertEquals("1", row("live_comments", "commont_cnt", "求同款链接").get("member_id").getAsString());
        // the replay is declared upright, so × closes it at once; Robolectric leaves a declared
        // orientation unapplied, so the test applies it as Android does at launch
        video.setRequestedOrientation(video.getPackageManager().getActivityInfo(video.getComponentName(), 0).screenOrientation);
        tap(video, R.id.close_iv);
        assertTrue(video.isFinishing());
    }

    @Test
    public void publishPostWithImagesUploadsThenCreatesIt() throws Exception {
        MainActivity main = home();
        // a real-name verified member
        SharedPreferencesUtil.putIntPreference(main, "IS_AUTH", 2);
        tap(main, R.id.find_ll);
        tap(main, R.id.publish_tv);
        FindsPublishPostImageVideoActivity publish = follow(main, FindsPublishPostImageVideoActivity.class);
        type(publish, R.id.title_et, "新人开店第一帖");
        type(publish, R.id.opinion_content, "分享三张店铺实拍");
        pickImages(publish, 3);
        tap(publish, R.id.home_msg);
        settle();

        JsonObject post = null;
        for (JsonElement e : backend.list("posts")) {
            if (e.getAsJsonObject().get("title").getAsString().equals("新人开店第一帖")) post = e.getAsJsonObject();
        }
        assertNotNull(post);
        assertEquals(2, post.get("first_category").getAsInt());
        assertEquals(3, post.getAsJsonArray("list_imgs").size());
        assertNotNull(publish.getSupportFragmentManager().findFragmentByTag("success"));
    }

    /** With no category open to posts, publishing asks for one instead of crashing after the uploads. */
    @Test
    public void publishPostWithNoCategoryAsksForOne() throws Exception {
        JsonArray categories = backend.db.getAsJsonObject("community_data").getAsJsonArray("categories");
        JsonArray seeded = categories.deepCopy();
        for (JsonElement c : categories) c.getAsJsonObject().addProperty("allow_post", 0);
        try {
            MainActivity main = home();
            SharedPreferencesUtil.putIntPreference(main, "IS_AUTH", 2);
            tap(main, R.id.find_ll);
            tap(main, R.id.publish_tv);
            FindsPublishPostImageVideoActivity publish = follow(main, FindsPublishPostImageVideoActivity.class);
            type(publish, R.id.title_et, "新人开店第二帖");
            type(publish, R.id.opinion_content, "分享三张店铺实拍");
            pickImages(publish, 3);
            tap(publish, R.id.home_msg);
            settle();
            assertEquals("请选择帖子分类", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtToast)).getText().toString());
        } finally {
            for (int i = 0; i < seeded.size(); i++) categories.set(i, seeded.get(i));
        }
    }

    // a complaint of a chosen kind, with evidence pictures uploaded first, kept by the backend

    @Test
    public void reportWithPicturesFromContactUs() throws Exception {
        MainActivity main = home();
        tap(main, R.id.shop_ll);
        tapRow(main, "联系我们");
        ContactWeActivity contact = follow(main, ContactWeActivity.class);
        tap(contact, R.id.report_tv);
        ReportActivity report = follow(contact, ReportActivity.class);
        type(report, R.id.title_et, "某某小店");
        type(report, R.id.opinion_content, "冒用东安名义售卖假货");
        tapRow(report, "商品问题");
        pickImages(report, 2);
        assertTrue(report.findViewById(R.id.confirm_tv).isEnabled());
        tap(report, R.id.confirm_tv);
        settle();
        assertNotNull(report.getSupportFragmentManager().findFragmentByTag("success"));
        JsonObject sent = null;
        for (JsonElement e : backend.list("supports")) sent = e.getAsJsonObject();
        assertEquals("1", sent.get("type").getAsString());
        assertEquals("2", sent.get("cid").getAsString());
        assertEquals("某某小店", sent.getAsJsonObject("content").get("title").getAsString());
        assertEquals(2, sent.getAsJsonObject("content").getAsJsonArray("attachment").size());
        backend.list("supports").remove(sent);
    }

    // a trial report written as a post from the member's trials, then in review

    @Test
    public void trialReportPostFromMyTrials() throws Exception {
        // the member reached the level that opens trials
        backend.db.getAsJsonObject("shop_data").getAsJsonObject("post_level").addProperty("can_try", 1);
        MainActivity main = home();
        tap(main, R.id.find_ll);
        tap(main, R.id.mine_tv);
        MyPostActivity mine = follow(main, MyPostActivity.class);
        assertEquals("1", shown(mine, R.id.trial_tv2));
        tap(mine, R.id.activity_user_title_tabsalt_rl);
        tapRow(mine, "提交报告");
        FindsPublishPostMutilActivity publish = follow(mine, FindsPublishPostMutilActivity.class);
        assertEquals("试用报告", shown(publish, R.id.title_name));
        type(publish, R.id.title_et, "T恤试穿一周");
        type(publish, R.id.opinion_content, "洗了三次不变形");
        tapRow(publish, "干货");
        pickImages(publish, 2);
        tap(publish, R.id.home_msg);
        settle();
        assertNotNull(publish.getSupportFragmentManager().findFragmentByTag("success"));
        JsonObject post = backend.find("posts", "post_id", row("post_trials", "trial_id", "1").get("post_id").getAsString());
        assertEquals("T恤试穿一周", post.get("title").getAsString());
        assertEquals(2, post.getAsJsonArray("list_imgs").size());
        assertEquals(0, post.get("is_verify").getAsInt());
        // the list, refreshed, shows the report in review
        assertNotNull(text(mine.getWindow().getDecorView(), "查看报告"));
    }

    // a shop post (the "实体店" kind) with pictures, a video and its cover, all uploaded first

    @Test
    public void publishSolidShopPostWithVideo() throws Exception {
        MainActivity main = home();
        SharedPreferencesUtil.putIntPreference(main, "IS_AUTH", 2);
        tap(main, R.id.find_ll);
        tap(main, R.id.publish_tv);
        FindsPublishPostImageVideoActivity chooser = follow(main, FindsPublishPostImageVideoActivity.class);
        tapRow(chooser, "实体店");
        FindsPublishSolidShopPostMutilActivity publish = follow(chooser, FindsPublishSolidShopPostMutilActivity.class);
        type(publish, R.id.title_et, "小店开业啦");
        type(publish, R.id.opinion_content, "欢迎到店试穿");
        pickImages(publish, 3);
        pick(publish, R.id.video_cover_iv, 1);
        File video = File.createTempFile("shop", ".mp4");
        Files.write(video.toPath(), "video".getBytes());
        tap(publish, R.id.video_iv);
        Intent chosen = shadowOf(publish).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chosen.getAction());
        shadowOf(publish).receiveResult(chosen, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        tap(publish, R.id.home_msg);
        settle();
        assertNotNull(publish.getSupportFragmentManager().findFragmentByTag("success"));
        JsonObject post = null;
        for (JsonElement e : backend.list("posts")) post = e.getAsJsonObject();
        assertEquals("小店开业啦", post.get("title").getAsString());
        assertEquals(10, post.get("first_category").getAsInt());
        assertEquals(3, post.getAsJsonArray("list_imgs").size());
        assertTrue(post.get("video_url").getAsString().endsWith(".mp4"));
        // its page holds its text, its pictures and its video
        String page = fetch(com.cytavan.dongan.utils.Config.BASE + "/h5/post/" + post.get("post_id").getAsString());
        assertTrue(page, page.contains("<p>欢迎到店试穿</p>") && page.split("<img src=\"http").length == 4 && page.contains("<video src=\"http"));
    }

    // trial goods, report, my trials, report detail

    @Test
    public void trialReportFromTrialGoodsToMyTrials() throws Exception {
        shopInfo().addProperty("trial_switch", "1");
        MainActivity main = home();
        tap(main, R.id.shop_ll);
        tapRow(main, "试用商品");
        TrialGoodsListActivity list = follow(main, TrialGoodsListActivity.class);
        // the member's earlier trial has no report yet: the reminder leads to it
        tapRow(list, "纯棉T恤");
        DialogFragment remind = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("TrialGoodsRemindDialogFragment");
        remind.getView().findViewById(R.id.confirm_tv).performClick();
        settle();
        SubmitTrialActivity submit = follow(list, SubmitTrialActivity.class);
        assertEquals("纯棉T恤", shown(submit, R.id.title_tv));
        type(submit, R.id.opinion_content, "穿着舒服，不起球");
        pickImages(submit, 2);
        tap(submit, R.id.commit_tv);
        settle();
        JsonObject report = row("trial_orders", "report_id", "1").getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals("穿着舒服，不起球", report.get("content").getAsString());
        assertEquals(2, report.getAsJsonArray("pic").size());

        tap(list, R.id.title_more);
        MyTrialGoodsListActivity mine = follow(list, MyTrialGoodsListActivity.class);
        assertEquals("已提交", shown(mine, R.id.yi_tijiao_tv));
        tap(mine, R.id.look_tv);
        MyTrialDetailActivity detail = follow(mine, MyTrialDetailActivity.class);
        assertNotNull(text(detail.getWindow().getDecorView(), "穿着舒服，不起球"));
        // its pictures show under its text, though it has no video
        ViewGroup pics = detail.findViewById(R.id.img_list);
        assertTrue(pics.isShown());
        assertEquals(2, pics.getChildCount());
    }

    // my trials with a report due in a day, its countdown running, then the screen closed: the
    // countdown stops with it

    @Test
    public void myTrialsCountdownStopsWhenClosed() {
        var myTrial = backend.services.get("Selection.MyTrial");
        backend.services.put("Selection.MyTrial", req -> {
            JsonObject o = (JsonObject) myTrial.handle(req);
            JsonObject due = o.getAsJsonArray("list").get(0).getAsJsonObject();
            due.addProperty("status", "0");
            due.addProperty("expire_time", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
            return o;
        });
        try {
            shopInfo().addProperty("trial_switch", "1");
            MainActivity main = home();
            tap(main, R.id.shop_ll);
            tapRow(main, "试用商品");
            TrialGoodsListActivity list = follow(main, TrialGoodsListActivity.class);
            tap(list, R.id.title_more);
            ActivityController<MyTrialGoodsListActivity> mine = Robolectric.buildActivity(MyTrialGoodsListActivity.class, shadowOf(list).getNextStartedActivity()).setup();
            settle();
            TextView countdown = mine.get().findViewById(R.id.report_time_tv);
            assertTrue(String.valueOf(countdown.getText()), countdown.getText().toString().startsWith("还剩"));
            mine.pause().stop().destroy();
            String left = String.valueOf(countdown.getText());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(left, String.valueOf(countdown.getText()));
        } finally {
            backend.services.put("Selection.MyTrial", myTrial);
        }
    }

    // hotel booking from the home screen to the reservation, then cancelled

    @Test
    public void hotelBookingThenReservationDetailAndCancel() {
        shopInfo().addProperty("hotel_entrance", "1");
        MainActivity main = home();
        tap(main, R.id.shop_ll);
        tapRow(main, "预约酒店");
        HotelListActivity list = follow(main, HotelListActivity.class);
        tap(list, R.id.apply_card_view);
        HotelApplyActivity apply = follow(list, HotelApplyActivity.class);
        tapRow(apply, "豪华大床房");
        tap(apply, R.id.commit_tv);
        HotelCommitActivity commit = follow(apply, HotelCommitActivity.class);
        tap(commit, R.id.commit_tv);
        JsonObject booking = row("hotel_bookings", "status", "1");
        assertEquals("1", booking.get("room_type_id").getAsString());
        assertEquals("DA000001", booking.get("codes").getAsString());

        HotelReservationSucActivity done = follow(commit, HotelReservationSucActivity.class);
        assertEquals("预约成功", shown(done, R.id.title_name));
        assertTrue(shown(done, R.id.night_tv).startsWith("豪华大床房  共1晚"));
        tap(done, R.id.commit_tv);
        DialogFragment cancel = (DialogFragment) done.getSupportFragmentManager().findFragmentByTag("CancelDialogFragment");
        cancel.getView().findViewById(R.id.confirm_tv).performClick();
        settle();
        assertEquals("3", booking.get("status").getAsString());
    }

    // relays by state, their records, stopping one

    @Test
    public void relayListRecordsAndStop() {
        shopInfo().addProperty("relay_entrance", "1");
        MainActivity main = home();
        tap(main, R.id.shop_ll);
        tapRow(main, "社群接龙");
        JieLongActivity relays = follow(main, JieLongActivity.class);
        assertEquals("2人参与接龙", shown(relays, R.id.num_tv));
        tap(relays, R.id.num_ll);
        JieLongRecordActivity records = follow(relays, JieLongRecordActivity.class);
        assertEquals("(共2条)", shown(records, R.id.num_tv));
        assertNotNull(text(records.getWindow().getDecorView(), "阿花"));
        // a record opens the order it names, placed in the member's shop
        tapRow(records, "阿花");
        OrderDetailActivity order = follow(records, OrderDetailActivity.class);
        JsonObject placed = backend.db.getAsJsonObject("shop_data").getAsJsonArray("shop_orders").get(0).getAsJsonObject();
        assertEquals("实付：¥" + placed.get("order_total").getAsString(), shown(order, R.id.order_total));

        tap(relays, R.id.stop_tv);
        Fragment page = relays.getSupportFragmentManager().getFragments().get(0);
        DialogFragment stop = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("JieLongStopDialogFragment");
        stop.getView().findViewById(R.id.confirm_tv).performClick();
        settle();
        assertEquals("2", row("relays", "relay_id", "1").get("status").getAsString());
    }

    // a group visit (hall, open day, a team member as visitor) applied, then read back by the
    // records and the detail

    @Test
    public void groupAppointmentThenRecordsAndDetail() {
        shopInfo().addProperty("visit_entrance", "1");
        MainActivity main = home();
        tap(main, R.id.shop_ll);
        tapRow(main, "预约生活馆");
        AppointmentSelectActivity select = follow(main, AppointmentSelectActivity.class);
        tap(select, R.id.card_view_2);
        AppointmentNoticeActivity notice = follow(select, AppointmentNoticeActivity.class);
        tap(notice, R.id.check_ll);
        tap(notice, R.id.commit_bt);
        AppointmentApplyActivity apply = follow(notice, AppointmentApplyActivity.class);
        touchRow(apply, R.id.address_rv, "东安生活馆(文三路馆)");
        tap(apply, R.id.card_view_2);
        DialogFragment dates = (DialogFragment) apply.getSupportFragmentManager().findFragmentByTag("AppointmentSelectDateDialogFragment");
        View day = openDay(dates.getView());
        String dayOfMonth = shown(day, R.id.day_tv);
        touch((View) day.getParent(), day);

        tap(apply, R.id.rl4);
        // the system hands the next screen a copy of the extras, not the caller's list itself
        Intent next = shadowOf(apply).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AppointmentSearchSelectActivity search = launch(AppointmentSearchSelectActivity.class, Intent.CREATOR.createFromParcel(parcel));
        type(search, R.id.search_key, "DA000003");
        tap(search, R.id.search_start);
        assertEquals("小南", shown(search, R.id.shop_name_tv));
        tap(search, R.id.commit_bt);
        tap(search, R.id.back_iv);
        shadowOf(apply).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        settle();
        assertEquals("已选择1人", shown(apply, R.id.selected_text_tv));
        assertNotNull(text(apply.getWindow().getDecorView(), "小南的店"));
        type(apply, R.id.wx_name_et, "小东");
        tap(apply, R.id.commit_bt);
        assertNotNull(apply.getSupportFragmentManager().findFragmentByTag("SolidShopRemindDialogFragment"));
        JsonObject visitor = row("appointments", "member_id", "3");
        assertEquals("1", visitor.get("status").getAsString());
        assertEquals(row("appointments", "a_id", visitor.get("group_id").getAsString()).get("reserve_time"), visitor.get("reserve_time"));
        Calendar visit = Calendar.getInstance();
        visit.setTimeInMillis(visitor.get("reserve_time").getAsLong() * 1000);
        assertEquals(dayOfMonth, String.valueOf(visit.get(Calendar.DAY_OF_MONTH)));
        assertNotNull(text(apply.getWindow().getDecorView(), "到访时间：" + new java.text.SimpleDateFormat("yyyy年MM月dd日").format(visit.getTime())));

        tap(select, R.id.title_more);
        AppointmentRecordActivity records = follow(select, AppointmentRecordActivity.class);
        tapRow(records, "审核中");
        tapRow(records, "团队预约(2人)");
        AppointmentDetailActivity detail = follow(records, AppointmentDetailActivity.class);
        assertNotNull(text(detail.getWindow().getDecorView(), "东安生活馆(文三路馆)"));
        assertNotNull(text(detail.getWindow().getDecorView(), "到访时间：" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(visit.getTime())));
        assertNotNull(text(detail.getWindow().getDecorView(), "小东的店(DA000001)"));
        assertNotNull(text(detail.getWindow().getDecorView(), "小南的店(DA000003)"));
    }

    // the route of an approved visit, and the sign-in at the hall on its day

    @Test
    public void appointmentRouteAndSignIn() {
        shopInfo().addProperty("visit_entrance", "1");
        Calendar today = Calendar.getInstance();
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        row("appointments", "a_id", "1").addProperty("reserve_time", today.getTimeInMillis() / 1000);
        MainActivity main = home();
        tap(main, R.id.shop_ll);
        tapRow(main, "预约生活馆");
        AppointmentSelectActivity select = follow(main, AppointmentSelectActivity.class);
        touchRow(select, R.id.appointment_info_rv, "东安生活馆(文三路馆)");
        AppointmentSeeRouteActivity route = follow(select, AppointmentSeeRouteActivity.class);
        assertEquals("地铁2号线文三路站C口步行300米", shown(route, R.id.address_traffic_tv));

        tap(select, R.id.card_view_3);
        Intent scan = shadowOf(select).getNextStartedActivity();
        shadowOf(select).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("CODE", "DAHALL-1"));
        settle();
        AppointmentSignSucActivity done = follow(select, AppointmentSignSucActivity.class);
        assertEquals("签到成功，欢迎来到东安生活馆(文三路馆)", shown(done, R.id.desc_tv));
        assertEquals("6", row("appointments", "a_id", "1").get("status").getAsString());
    }

    // on a phone's screen the community's live page shows its replays, and one opens

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void liveReplaysShowOnAPhoneScreen() {
        MainActivity main = home();
        tap(main, R.id.find_ll);
        tapRow(main, "直播");
        View row = text(main.getWindow().getDecorView(), "夏季穿搭直播回放");
        assertNotNull("no replay row", row);
        View pager = row;
        while (pager.getId() != R.id.selection_pager) pager = (View) pager.getParent();
        android.graphics.Rect r = new android.graphics.Rect();
        row.getDrawingRect(r);
        ((ViewGroup) pager).offsetDescendantRectToMyCoords(row, r);
        assertTrue("the replay row is not on the screen", row.isShown() && r.height() > 0 && r.bottom <= pager.getHeight());
        tapRow(main, "夏季穿搭直播回放");
        follow(main, VideoDetailActivity.class);
    }

    /** A finger tap on the row of the list that shows the text, as the list's touch listener sees it. */
    private void touchRow(Activity a, int listId, String label) {
        View list = a.findViewById(listId);
        View v = text(list, label);
        assertNotNull("no row shows " + label, v);
        touch(list, v);
    }

    private void touch(View list, View v) {
        int[] at = new int[2];
        int[] base = new int[2];
        v.getLocationInWindow(at);
        list.getLocationInWindow(base);
        float x = at[0] - base[0] + v.getWidth() / 2f;
        float y = at[1] - base[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The first day of the date picker that can be chosen (open, not full). */
    private static View openDay(View root) {
        if (root.getId() == R.id.fl_item && root.isEnabled()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = openDay(((ViewGroup) root).getChildAt(i));
                if (v != null) return v;
            }
        }
        return null;
    }

    // extending a running relay by the days typed, within the backend's limit; sharing it

    @Test
    public void relayExtendedWithinLimitAndShared() {
        JsonObject relay = row("relays", "relay_id", "1");
        relay.addProperty("status", "1");
        relay.addProperty("end_time", "2030-06-30 20:00");
        int relays = backend.db.getAsJsonObject("community_data").getAsJsonArray("relays").size();
        shopInfo().addProperty("relay_entrance", "1");
        MainActivity main = home();
        tap(main, R.id.shop_ll);
        tapRow(main, "社群接龙");
        JieLongActivity list = follow(main, JieLongActivity.class);
        tap(list, R.id.extend_tv);
        Fragment page = list.getSupportFragmentManager().getFragments().get(0);
        View extend = ((DialogFragment) page.getChildFragmentManager().findFragmentByTag("JieLongStopDialogFragment")).getView();
        ((EditText) extend.findViewById(R.id.extend_et)).setText("30");
        extend.findViewById(R.id.confirm_tv).performClick();
        settle();
        // over the backend's limit of 10 days: the field takes the limit
        assertEquals("10", shown(extend, R.id.extend_et));
        ((EditText) extend.findViewById(R.id.extend_et)).setText("3");
        extend.findViewById(R.id.confirm_tv).performClick();
        settle();
        assertEquals("2030-07-03 20:00", relay.get("end_time").getAsString());
        assertEquals("接龙结束时间2030-07-03 20:00", shown(list, R.id.end_time_tv));

        tap(list, R.id.share_wx_ll);
        settle();
        // shared as the running relay of its goods: the card handed to WeChat, with the goods'
        // picture fetched for its thumbnail
        Intent wx = shadowOf(list.getApplication()).getNextStartedActivity();
        assertEquals("pages/relay/index?relay_id=1", wx.getStringExtra("_wxminiprogram_path"));
        assertEquals("【接龙】纯棉T恤", wx.getStringExtra("_wxobject_title"));
        assertTrue(wx.getStringExtra("_wxobject_description").endsWith("截止2030-07-03 20:00"));
        assertTrue(wx.getByteArrayExtra("_wxobject_thumbdata").length > 0);
        assertEquals(relays, backend.db.getAsJsonObject("community_data").getAsJsonArray("relays").size());
    }

    /** The signed-in member's shop, whose switches ShopInfo answers. */
    private static JsonObject shopInfo() {
        return backend.find("shops", "shop_id", "1");
    }

    // a member barred from posting can't show a completed order's goods either: the tap reads why

    @Test
    public void blacklistedMemberReviewTapShowsTheReason() {
        JsonObject member = backend.find("members", "member_id", "1");
        member.add("post_black", com.google.gson.JsonParser.parseString(
                "{\"tips\": \"您已被限制发布内容\", \"label_reason\": \"限制原因：\", \"reason\": \"发布违规广告\", \"label_time\": \"解除时间：\", \"cancel_time\": \"2030-01-01\"}"));
        try {
            MainActivity main = home();
            OrderDetailActivity detail = launch(OrderDetailActivity.class, new Intent(main, OrderDetailActivity.class).putExtra("ID", "4"));
            assertEquals("暂不能发布买家秀", shown(detail, R.id.evaluate_tv));
            touch(detail.findViewById(R.id.orde_list), detail.findViewById(R.id.evaluate_tv));
            DialogFragment why = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("PostPermissionDialogFragment");
            assertEquals("发布违规广告", shown(why.getDialog().getWindow().getDecorView(), R.id.reason_tv));
        } finally {
            member.remove("post_black");
        }
    }

    /**
     * Taps the grid's add cell (the member lets the app read the phone's pictures) and answers
     * the picker it opens with n pictures on the phone.
     */
    private void pickImages(Activity a, int n) throws Exception {
        pick(a, R.id.imgs, n);
    }

    /** Taps the view that opens the picker and answers it with n pictures on the phone. */
    private void pick(Activity a, int viewId, int n) throws Exception {
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(viewId).performClick();
        settle();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ImageItem item = new ImageItem();
            File f = File.createTempFile("pic" + i, ".jpg");
            Files.write(f.toPath(), ("picture " + i).getBytes());
            item.path = f.getPath();
            item.name = f.getName();
            items.add(item);
        }
        shadowOf(a).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        settle();
    }

    // the community's platform-live tab answered with success but no list at all: it says
    // there are no lives, rather than loading on

    @Test
    public void liveTabAnsweredWithoutAListSaysSo() {
        var categories = backend.db.getAsJsonObject("community_data").getAsJsonArray("categories");
        categories.add(com.google.gson.JsonParser.parseString("{\"cid\": 11, \"name\": \"平台直播\", \"style\": \"11\", \"new_num\": \"0\", \"active\": 0, \"allow_post\": 0}"));
        var lives = backend.services.get("LiveClient.LiveList");
        backend.services.put("LiveClient.LiveList", req -> null);
        try {
            MainActivity main = home();
            tap(main, R.id.find_ll);
            tapRow(main, "平台直播");
            assertNotNull(text(main.getWindow().getDecorView(), "暂无平台直播"));
        } finally {
            backend.services.put("LiveClient.LiveList", lives);
            categories.remove(categories.size() - 1);
        }
    }

    // relays whose first page the server refuses: the list leaves its loading state
    @Test
    public void refusedFirstRelayPageLeavesLoading() {
        var relays = backend.services.get("RelayActivity.RelayList");
        backend.services.put("RelayActivity.RelayList", req -> { throw new backend.Backend.Fail(300, "系统繁忙"); });
        shopInfo().addProperty("relay_entrance", "1");
        try {
            MainActivity main = home();
            tap(main, R.id.shop_ll);
            tapRow(main, "社群接龙");
            JieLongActivity list = follow(main, JieLongActivity.class);
            Fragment page = list.getSupportFragmentManager().getFragments().get(0);
            assertEquals(false, ((com.cytavan.dongan.view.EmptyView) page.getView().findViewById(R.id.emptyview)).isLoading());
        } finally {
            backend.services.put("RelayActivity.RelayList", relays);
        }
    }

    // with a map app on the phone, the route's navigation opens it on the hall's whole address

    @Test
    public void appointmentRouteNavigatesWithInstalledMap() {
        JsonObject hall = row("halls", "address_id", "1");
        String address = hall.get("address_detail").getAsString();
        hall.addProperty("address_detail", "杭州市西湖区文三路100号3#楼");
        // an approved visit to the hall, as the seed has it
        JsonObject visit = row("appointments", "a_id", "1");
        JsonObject was = visit.deepCopy();
        visit.addProperty("status", "2");
        visit.addProperty("reserve_time", 1893513600L);
        try {
            shopInfo().addProperty("visit_entrance", "1");
            MainActivity main = home();
            android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
            amap.packageName = "com.autonavi.minimap";
            shadowOf(main.getPackageManager()).installPackage(amap);
            tap(main, R.id.shop_ll);
            tapRow(main, "预约生活馆");
            AppointmentSelectActivity select = follow(main, AppointmentSelectActivity.class);
            touchRow(select, R.id.appointment_info_rv, "东安生活馆(文三路馆)");
            AppointmentSeeRouteActivity route = follow(select, AppointmentSeeRouteActivity.class);
            tap(route, R.id.commit_bt);
            View nav = ((DialogFragment) route.getSupportFragmentManager().findFragmentByTag("AppointmentNavSelectDialogFragment")).getView();
            assertEquals(View.VISIBLE, nav.findViewById(R.id.tv1).getVisibility());
            nav.findViewById(R.id.tv1).performClick();
            settle();
            Intent go = shadowOf(route).getNextStartedActivity();
            assertEquals("com.autonavi.minimap", go.getPackage());
            assertEquals("杭州市西湖区文三路100号3#楼", go.getData().getQueryParameter("dname"));
        } finally {
            hall.addProperty("address_detail", address);
            visit.add("status", was.get("status"));
            visit.add("reserve_time", was.get("reserve_time"));
        }
    }
}
