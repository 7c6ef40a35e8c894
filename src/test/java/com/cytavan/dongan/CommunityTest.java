package com.cytavan.dongan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavan.dongan.activities.FindsReplyDetailsActivity;
import com.cytavan.dongan.activities.FindsTopicDetailsActivity;
import com.cytavan.dongan.activities.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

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

    private static String shown(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    private static JsonObject row(String table, String field, String value) {
        for (JsonElement e : backend.db.getAsJsonObject("community_data").getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    // J15: community tab list, post detail, comment and like, reply

    @Test
    public void postDetailCommentLikeAndReply() {
        MainActivity main = home();
        tap(main, R.id.find_ll);
        tapRow(main, "夏季新品上架攻略");
        FindsTopicDetailsActivity detail = follow(main, FindsTopicDetailsActivity.class);
        View head = text(detail.getWindow().getDecorView(), "夏季新品上架攻略");
        assertNotNull(head);
        assertEquals("评论(1)", shown(detail, R.id.finds_topic_details_comment_tv));
        assertNotNull(text(detail.getWindow().getDecorView(), "很实用，收藏了"));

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
        assertNotNull(text(reply.getWindow().getDecorView(), "谢谢分享"));
    }
}
