package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Community, appointments, hotel, trials, relay.
 */
final class CommunityServices {
    private CommunityServices() {
    }

    static void register(Backend b) {
        registerPosts(b);
        registerTrialPosts(b);
        registerReplays(b);
        registerAppointments(b);
        registerTrials(b);
        registerHotel(b);
        registerRelay(b);
    }

    // helpers

    static JsonObject data(Backend b) {
        if (!b.db.has("community_data")) b.db.add("community_data", new JsonObject());
        return b.db.getAsJsonObject("community_data");
    }

    static JsonArray table(Backend b, String name) {
        JsonObject d = data(b);
        if (!d.has(name)) d.add(name, new JsonArray());
        return d.getAsJsonArray(name);
    }

    static JsonObject row(JsonArray rows, String field, String value) {
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** The signed-in member the request's Key belongs to. */
    static JsonObject member(Backend b, Backend.Req req) {
        JsonObject m = b.find("members", "key", req.get("Key"));
        if (m == null) throw new Backend.Fail(401, "请先登录");
        return m;
    }

    /** Success with the app's message and no data. */
    static Object done(String msg) {
        throw new Backend.Fail(Backend.SUCCESS, msg);
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static String nextId(JsonArray rows, String field, int start) {
        int max = start;
        for (JsonElement e : rows) max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), field)));
        return String.valueOf(max + 1);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** One page of rows, as the app pages them (PageIndex from 1, PageSize). */
    static JsonArray page(JsonArray all, Backend.Req req, int defSize) {
        int page = Math.max(1, req.getInt("PageIndex", req.getInt("Page", 1)));
        int size = req.getInt("PageSize", req.getInt("pagesize", defSize));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) out.add(all.get(i));
        return out;
    }

    static boolean toggle(JsonObject o, String field, String memberId, boolean on) {
        if (!o.has(field)) o.add(field, new JsonArray());
        JsonArray ids = o.getAsJsonArray(field);
        JsonElement id = new JsonPrimitive(memberId);
        boolean had = ids.contains(id);
        if (on && !had) ids.add(memberId);
        if (!on && had) ids.remove(id);
        return had != on;
    }

    static boolean has(JsonObject o, String field, String memberId) {
        return o.has(field) && o.getAsJsonArray(field).contains(new JsonPrimitive(memberId));
    }

    // community: posts, comments, likes, reports

    static JsonObject post(Backend b, String postId) {
        JsonObject p = b.find("posts", "post_id", postId);
        if (p == null) throw new Backend.Fail(404, "帖子不存在");
        return p;
    }

    static JsonObject category(Backend b, int cid) {
        return row(table(b, "categories"), "cid", String.valueOf(cid));
    }

    static int topComments(Backend b, String postId) {
        int n = 0;
        for (JsonElement e : table(b, "comments")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "post_id").equals(postId) && str(c, "parent_id").isEmpty()) n++;
        }
        return n;
    }

    /** Whether the member's blacklisting bars posting, and the notice (reason, end) it shows. */
    static JsonObject permission(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("is_in_black", m != null && m.has("post_black") ? "1" : "0");
        if (m != null && m.has("post_black")) o.add("modal_info", m.get("post_black"));
        return o;
    }

    /** A post as the list rows (PostItemData) and the detail (PostDetails) read it. */
    static JsonObject postView(Backend b, JsonObject p, String memberId) {
        JsonObject o = p.deepCopy();
        o.remove("laud_members");
        o.addProperty("laud_num", String.valueOf(p.has("laud_members") ? p.getAsJsonArray("laud_members").size() : 0));
        o.addProperty("member_post_laud", has(p, "laud_members", memberId) ? 1 : 0);
        o.addProperty("commont_num", topComments(b, str(p, "post_id")));
        o.addProperty("can_del", str(p, "member_id").equals(memberId) ? "1" : "0");
        JsonObject c = category(b, p.get("first_category").getAsInt());
        o.addProperty("style", c == null ? 0 : c.get("style").getAsInt());
        o.addProperty("page_title", c == null ? "帖子详情" : str(c, "name"));
        o.addProperty("is_in_black", "0");
        // the body the detail shows under the title: the post's page, which MiscServices.page() serves
        o.addProperty("cnt_url", com.cytavan.dongan.utils.Config.BASE + "/h5/post/" + str(p, "post_id"));
        return o;
    }

    static JsonObject commentView(Backend b, JsonObject c, String memberId) {
        JsonObject o = c.deepCopy();
        o.remove("laud_members");
        int replies = 0;
        for (JsonElement e : table(b, "comments")) {
            if (str(e.getAsJsonObject(), "parent_id").equals(str(c, "commont_id"))) replies++;
        }
        o.addProperty("reply_num", String.valueOf(replies));
        o.addProperty("laud_num", String.valueOf(c.has("laud_members") ? c.getAsJsonArray("laud_members").size() : 0));
        o.addProperty("member_commont_laud", has(c, "laud_members", memberId) ? 1 : 0);
        o.addProperty("has_manage_auth", str(c, "member_id").equals(memberId) ? 1 : 0);
        o.addProperty("comment_time_true", str(c, "add_date") + " " + str(c, "add_time"));
        o.addProperty("is_in_black", "0");
        return o;
    }

    static JsonObject newPost(Backend b, JsonObject m, String cid, String title, String content) {
        if (title.isEmpty()) throw new Backend.Fail(400, "标题不能为空");
        if (content.isEmpty()) throw new Backend.Fail(400, "内容不能为空");
        JsonObject p = new JsonObject();
        p.addProperty("post_id", nextId(b.list("posts"), "post_id", 0));
        p.addProperty("first_category", Integer.parseInt(cid.isEmpty() ? "0" : cid));
        p.addProperty("title", title);
        p.addProperty("summary", content.length() > 30 ? content.substring(0, 30) : content);
        p.addProperty("cnt", content);
        p.addProperty("member_id", str(m, "member_id"));
        p.addProperty("member_name", str(m, "member_name"));
        p.addProperty("member_head", "");
        p.addProperty("add_date", now("yyyy-MM-dd"));
        p.addProperty("add_time", now("HH:mm"));
        p.addProperty("is_verify", 1);
        p.add("laud_members", new JsonArray());
        b.list("posts").add(p);
        return p;
    }

    static void registerPosts(Backend b) {
        b.services.put("Post.CategoryList", req -> table(b, "categories"));
        b.services.put("Post.AllowCategoryList", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : table(b, "categories")) {
                JsonObject c = e.getAsJsonObject();
                if (c.has("allow_post") && c.get("allow_post").getAsInt() == 1) {
                    JsonObject o = new JsonObject();
                    o.addProperty("cid", str(c, "cid"));
                    o.addProperty("name", str(c, "name"));
                    o.addProperty("style", str(c, "style"));
                    out.add(o);
                }
            }
            return out;
        });
        b.services.put("Post.NewNum", req -> {
            member(b, req);
            int n = 0;
            String today = now("yyyy-MM-dd");
            for (JsonElement e : b.list("posts")) {
                JsonObject p = e.getAsJsonObject();
                if (str(p, "first_category").equals(req.get("FirstCid")) && str(p, "add_date").equals(today)) n++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", n);
            return o;
        });
        b.services.put("Post.Permission", req -> permission(member(b, req)));
        // showing goods in a review (Type show) is barred as posting is
        b.services.put("Shop.CheckBlacklist", req -> permission(member(b, req)));
        b.services.put("Post.PostList", req -> {
            String memberId = str(member(b, req), "member_id");
            int cid = req.getInt("FirstCid", 0);
            String key = req.get("KeyWord");
            JsonArray all = new JsonArray();
            JsonArray posts = b.list("posts");
            for (int i = posts.size() - 1; i >= 0; i--) {
                JsonObject p = posts.get(i).getAsJsonObject();
                if (cid != 0 && p.get("first_category").getAsInt() != cid) continue;
                if (!key.isEmpty() && !str(p, "title").contains(key) && !str(p, "cnt").contains(key)) continue;
                if (p.has("is_verify") && p.get("is_verify").getAsInt() != 1) continue;
                all.add(postView(b, p, memberId));
            }
            JsonObject o = new JsonObject();
            o.add("list", page(all, req, 20));
            return o;
        });
        b.services.put("Post.MyPostList", req -> {
            String memberId = str(member(b, req), "member_id");
            JsonArray all = new JsonArray();
            JsonArray posts = b.list("posts");
            for (int i = posts.size() - 1; i >= 0; i--) {
                JsonObject p = posts.get(i).getAsJsonObject();
                if (str(p, "member_id").equals(memberId)) all.add(postView(b, p, memberId));
            }
            return page(all, req, 20);
        });
        b.services.put("Post.DelPost", req -> {
            JsonObject p = post(b, req.get("PostId"));
            if (!str(p, "member_id").equals(str(member(b, req), "member_id"))) throw new Backend.Fail(403, "只能删除自己的帖子");
            b.list("posts").remove(p);
            return null;
        });
        b.services.put("Post.PostInfo", req -> postView(b, post(b, req.get("PostId")), str(member(b, req), "member_id")));
        b.services.put("Post.CreatePost", req -> {
            JsonObject m = member(b, req);
            if (category(b, req.getInt("ClassId", 0)) == null) throw new Backend.Fail(400, "请选择帖子分类");
            if (req.get("Image").isEmpty() && req.get("Video").isEmpty()) throw new Backend.Fail(400, "请添加图片或视频");
            JsonObject p = newPost(b, m, req.get("ClassId"), req.get("Title"), req.get("Content"));
            if (!req.get("Image").isEmpty()) {
                JsonArray imgs = JsonParser.parseString(req.get("Image")).getAsJsonArray();
                p.add("list_imgs", imgs);
                p.addProperty("cover", imgs.get(0).getAsString());
                p.addProperty("image_num", String.valueOf(imgs.size()));
            }
            if (!req.get("Video").isEmpty()) {
                p.addProperty("video_url", req.get("Video"));
                p.addProperty("video_cover", req.get("VideoCover"));
                p.addProperty("cover", req.get("VideoCover"));
            }
            if (!req.get("SolidId").isEmpty()) p.addProperty("solid_id", req.get("SolidId"));
            return done("发布成功");
        });

        b.services.put("Commont.CommontList", req -> {
            String memberId = str(member(b, req), "member_id");
            String postId = req.get("PostId");
            post(b, postId);
            JsonArray all = new JsonArray();
            JsonArray comments = table(b, "comments");
            for (int i = comments.size() - 1; i >= 0; i--) {
                JsonObject c = comments.get(i).getAsJsonObject();
                if (str(c, "post_id").equals(postId) && str(c, "parent_id").isEmpty()) all.add(commentView(b, c, memberId));
            }
            JsonObject o = new JsonObject();
            o.addProperty("commont_count", String.valueOf(all.size()));
            o.add("commont_list", page(all, req, 10));
            return o;
        });
        b.services.put("Commont.CommontReplyList", req -> {
            String memberId = str(member(b, req), "member_id");
            JsonArray comments = table(b, "comments");
            JsonObject c = row(comments, "commont_id", req.get("CommontId"));
            if (c == null) throw new Backend.Fail(404, "评论不存在");
            JsonArray all = new JsonArray();
            for (JsonElement e : comments) {
                if (str(e.getAsJsonObject(), "parent_id").equals(str(c, "commont_id"))) all.add(commentView(b, e.getAsJsonObject(), memberId));
            }
            JsonArray heads = new JsonArray();
            if (c.has("laud_members")) {
                for (JsonElement id : c.getAsJsonArray("laud_members")) {
                    JsonObject liker = b.find("members", "member_id", id.getAsString());
                    heads.add(liker == null || !liker.has("member_head") ? "" : str(liker, "member_head"));
                }
            }
            JsonObject o = new JsonObject();
            o.add("commont_info", commentView(b, c, memberId));
            o.add("commont_relation_list", page(all, req, 20));
            o.add("laud_member_heads", heads);
            return o;
        });
        b.services.put("Commont.CommontPublishCommont", req -> {
            JsonObject m = member(b, req);
            String cnt = req.get("CommontCnt").trim();
            if (cnt.isEmpty()) throw new Backend.Fail(400, "评论不能为空");
            post(b, req.get("PostId"));
            JsonArray comments = table(b, "comments");
            if (!req.get("CommontId").isEmpty() && row(comments, "commont_id", req.get("CommontId")) == null) {
                throw new Backend.Fail(404, "评论不存在");
            }
            JsonObject c = new JsonObject();
            c.addProperty("commont_id", nextId(comments, "commont_id", 0));
            c.addProperty("post_id", req.get("PostId"));
            c.addProperty("parent_id", req.get("CommontId"));
            c.addProperty("member_id", str(m, "member_id"));
            c.addProperty("member_name", str(m, "member_name"));
            c.addProperty("member_head", "");
            c.addProperty("commont_cnt", cnt);
            c.addProperty("add_date", now("yyyy-MM-dd"));
            c.addProperty("add_time", now("HH:mm"));
            c.add("laud_members", new JsonArray());
            comments.add(c);
            return done(req.get("CommontId").isEmpty() ? "评论成功" : "回复成功");
        });
        b.services.put("Commont.CommontPostLaud", req -> {
            JsonObject p = post(b, req.get("PostId"));
            if (!toggle(p, "laud_members", str(member(b, req), "member_id"), req.getInt("Status", 1) == 1)) {
                throw new Backend.Fail(400, req.getInt("Status", 1) == 1 ? "已经点过赞了" : "还没有点赞");
            }
            return null;
        });
        b.services.put("Commont.CommontLaud", req -> {
            JsonObject c = row(table(b, "comments"), "commont_id", req.get("CommontId"));
            if (c == null) throw new Backend.Fail(404, "评论不存在");
            if (!toggle(c, "laud_members", str(member(b, req), "member_id"), req.getInt("Status", 1) == 1)) {
                throw new Backend.Fail(400, req.getInt("Status", 1) == 1 ? "已经点过赞了" : "还没有点赞");
            }
            return null;
        });
        b.services.put("Commont.Delete", req -> {
            JsonArray comments = table(b, "comments");
            JsonObject c = row(comments, "commont_id", req.get("CommontId"));
            if (c == null) throw new Backend.Fail(404, "评论不存在");
            if (!str(c, "member_id").equals(str(member(b, req), "member_id"))) throw new Backend.Fail(403, "只能删除自己的评论");
            comments.remove(c);
            return null;
        });
    }

    // live replays on the community's video tab: list, comments, likes

    static JsonObject replay(Backend b, String logId) {
        JsonObject r = row(table(b, "live_replays"), "log_id", logId);
        if (r == null) throw new Backend.Fail(404, "视频不存在");
        return r;
    }

    static JsonArray replayComments(Backend b, String logId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(b, "live_comments")) {
            if (str(e.getAsJsonObject(), "log_id").equals(logId)) out.add(e);
        }
        return out;
    }

    static void registerReplays(Backend b) {
        b.services.put("Live.LiveList", req -> {
            String memberId = str(member(b, req), "member_id");
            String key = req.get("KeyWord").trim();
            JsonArray banner = new JsonArray();
            JsonArray list = new JsonArray();
            for (JsonElement e : table(b, "live_replays")) {
                JsonObject r = e.getAsJsonObject();
                if (!key.isEmpty() && !str(r, "theme").contains(key)) continue;
                JsonObject o = r.deepCopy();
                o.remove("laud_members");
                o.addProperty("laud_num", r.getAsJsonArray("laud_members").size());
                o.addProperty("is_laud", has(r, "laud_members", memberId) ? 1 : 0);
                o.addProperty("commont_num", String.valueOf(replayComments(b, str(r, "log_id")).size()));
                ("1".equals(str(r, "is_banner")) ? banner : list).add(o);
            }
            JsonObject o = new JsonObject();
            o.add("banner", banner);
            o.add("list", list);
            return o;
        });
        b.services.put("Live.CommontLiveList", req -> replayComments(b, str(replay(b, req.get("LogId")), "log_id")));
        b.services.put("Live.CommontLive", req -> {
            JsonObject m = member(b, req);
            JsonObject r = replay(b, req.get("LogId"));
            String cnt = req.get("CommontCnt").trim();
            if (cnt.isEmpty()) throw new Backend.Fail(400, "请输入您的评论");
            JsonObject c = new JsonObject();
            c.addProperty("log_id", str(r, "log_id"));
            c.addProperty("member_id", str(m, "member_id"));
            c.addProperty("member_name", str(m, "member_name"));
            c.addProperty("commont_cnt", cnt);
            c.addProperty("add_time", now("yyyy-MM-dd HH:mm"));
            table(b, "live_comments").add(c);
            return done("评论成功");
        });
        b.services.put("Live.CommontLiveLaud", req -> {
            JsonObject r = replay(b, req.get("LogId"));
            boolean on = req.getInt("Status", 1) == 1;
            if (!toggle(r, "laud_members", str(member(b, req), "member_id"), on)) throw new Backend.Fail(400, on ? "已经点过赞了" : "还没有点赞");
            return null;
        });
    }

    // trial posts: the member's trial goods, each reported by a post that the backend reviews

    /** Report state of a trial (TrialList.post_status): 1 to write, 2 refused, 3 in review, 4 passed. */
    static int trialPostStatus(Backend b, JsonObject t) {
        JsonObject p = str(t, "post_id").isEmpty() ? null : b.find("posts", "post_id", str(t, "post_id"));
        if (p == null) return 1;
        int verify = p.has("is_verify") ? p.get("is_verify").getAsInt() : 1;
        return verify == 2 ? 2 : verify == 0 ? 3 : 4;
    }

    /** The member's trial counts, as the member's post page (Post.MyInfo) shows them. */
    static void trialCounts(Backend b, JsonObject m, JsonObject o) {
        int all = 0;
        int done = 0;
        for (JsonElement e : table(b, "post_trials")) {
            JsonObject t = e.getAsJsonObject();
            if (!str(t, "member_id").equals(str(m, "member_id"))) continue;
            all++;
            if (trialPostStatus(b, t) == 4) done++;
        }
        o.addProperty("my_trial_count", String.valueOf(all));
        o.addProperty("my_trial_uncomplete", String.valueOf(all - done));
        o.addProperty("my_trial_complete", String.valueOf(done));
    }

    static void registerTrialPosts(Backend b) {
        b.services.put("Post.TrialList", req -> {
            String memberId = str(member(b, req), "member_id");
            JsonArray all = new JsonArray();
            for (JsonElement e : table(b, "post_trials")) {
                JsonObject t = e.getAsJsonObject();
                if (!str(t, "member_id").equals(memberId)) continue;
                JsonObject g = b.find("goods", "goods_id", str(t, "goods_id"));
                JsonObject o = new JsonObject();
                for (String f : new String[]{"trial_id", "post_id", "goods_spec", "shipping_code", "express_name"}) o.addProperty(f, str(t, f));
                o.addProperty("goods_name", g == null ? "" : str(g, "goods_name"));
                o.addProperty("goods_image", g == null ? "" : str(g, "goods_image"));
                int status = trialPostStatus(b, t);
                o.addProperty("post_status", status);
                o.addProperty("admin_cnt", status == 2 ? str(b.find("posts", "post_id", str(t, "post_id")), "admin_cnt") : "");
                all.add(o);
            }
            return page(all, req, 10);
        });
        b.services.put("Post.TrialInfo", req -> {
            JsonObject p = post(b, req.get("PostId"));
            if (!str(p, "member_id").equals(str(member(b, req), "member_id"))) throw new Backend.Fail(404, "帖子不存在");
            JsonObject o = new JsonObject();
            o.addProperty("title", str(p, "title"));
            o.addProperty("cnt", str(p, "cnt"));
            JsonArray imgs = new JsonArray();
            if (p.has("list_imgs")) {
                for (JsonElement e : p.getAsJsonArray("list_imgs")) imgs.add(com.cytavan.dongan.utils.Config.BASE + "/files/" + e.getAsString());
            }
            o.add("img_list", imgs);
            return o;
        });
        // a trial's report post (Content: title, cnt, class_id, attachment), new or rewritten
        // after a refusal; it waits for review
        b.services.put("Post.Create", req -> {
            JsonObject m = member(b, req);
            JsonObject c = JsonParser.parseString(req.get("Content")).getAsJsonObject();
            String cid = str(c, "class_id");
            if (category(b, cid.isEmpty() ? 0 : Integer.parseInt(cid)) == null) throw new Backend.Fail(400, "请选择帖子分类");
            JsonArray att = c.has("attachment") && !c.get("attachment").isJsonNull() ? c.getAsJsonArray("attachment") : new JsonArray();
            if (att.size() == 0) throw new Backend.Fail(400, "请添加图片或视频");
            JsonObject t = null;
            if (!req.get("TrialId").isEmpty()) {
                t = row(table(b, "post_trials"), "trial_id", req.get("TrialId"));
                if (t == null || !str(t, "member_id").equals(str(m, "member_id"))) throw new Backend.Fail(404, "试用不存在");
                int status = trialPostStatus(b, t);
                if (status == 3 || status == 4) throw new Backend.Fail(400, "试用报告已提交，请勿重复提交");
            }
            JsonObject p;
            if (t != null && !str(t, "post_id").isEmpty()) {
                p = post(b, str(t, "post_id"));
                p.addProperty("title", str(c, "title"));
                p.addProperty("cnt", str(c, "cnt"));
                p.addProperty("first_category", Integer.parseInt(cid));
                p.remove("admin_cnt");
            } else {
                p = newPost(b, m, cid, str(c, "title"), str(c, "cnt"));
            }
            JsonObject first = att.get(0).getAsJsonObject();
            if ("3".equals(str(first, "type"))) {
                p.addProperty("video_url", str(first, "video_url"));
                p.addProperty("video_cover", str(first, "cover"));
                p.addProperty("cover", str(first, "cover"));
            } else {
                JsonArray imgs = new JsonArray();
                for (JsonElement e : att) imgs.add(str(e.getAsJsonObject(), "img_url"));
                p.add("list_imgs", imgs);
                p.addProperty("cover", imgs.get(0).getAsString());
                p.addProperty("image_num", String.valueOf(imgs.size()));
            }
            if (t == null) return done("发布成功");
            p.addProperty("is_verify", 0);
            t.addProperty("post_id", str(p, "post_id"));
            return done("试用报告已提交，请等待审核");
        });
    }

    // appointments: halls with daily capacity, visitors of the member's team, applications,
    // records, detail, cancel, route, sign-in

    static final String[] APPOINTMENT_STATUS = {"", "待审核", "预约成功", "审核未通过", "已取消", "预约未通过", "已签到", "", "预约成功", "已拒绝"};

    static boolean active(JsonObject a) {
        return "1".equals(str(a, "status")) || "2".equals(str(a, "status")) || "8".equals(str(a, "status"));
    }

    static long dayStart(long millis) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** Whether the hall takes visits on the day (seconds of its start): within its window, not a closed weekday. */
    static boolean open(JsonObject hall, long day) {
        long today = dayStart(System.currentTimeMillis());
        if (day <= today || day > today + hall.get("reserve_days").getAsInt() * 86400L) return false;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(day * 1000);
        return !hall.getAsJsonArray("closed_weekdays").contains(new JsonPrimitive(c.get(java.util.Calendar.DAY_OF_WEEK)));
    }

    /** People booked at the hall on the day. */
    static int booked(Backend b, JsonObject hall, long day) {
        int n = 0;
        for (JsonElement e : table(b, "appointments")) {
            JsonObject a = e.getAsJsonObject();
            if (active(a) && str(a, "address_id").equals(str(hall, "address_id")) && a.get("reserve_time").getAsLong() == day) n++;
        }
        return n;
    }

    /** The hall as the apply screen reads it (AppointmentApplyAddress), with its calendar by month. */
    static JsonObject hallView(Backend b, JsonObject hall) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"address_id", "address_name", "address_detail", "open_time_content", "group_min_num", "group_max_num", "can_reserve", "cannot_tips"}) {
            o.addProperty(f, str(hall, f));
        }
        int cap = hall.get("daily_capacity").getAsInt();
        o.addProperty("member_num_content", "每日限约" + cap + "人，团队" + str(hall, "group_min_num") + "-" + str(hall, "group_max_num") + "人");
        o.addProperty("is_select", 0);
        JsonArray months = new JsonArray();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(dayStart(System.currentTimeMillis()) * 1000);
        long last = dayStart(System.currentTimeMillis()) + hall.get("reserve_days").getAsInt() * 86400L;
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        while (c.getTimeInMillis() / 1000 <= last) {
            JsonObject month = new JsonObject();
            month.addProperty("year_month", new SimpleDateFormat("yyyy年MM月").format(c.getTime()));
            JsonArray days = new JsonArray();
            // the grid starts on Sunday: blank cells before the first day
            for (int i = 1; i < c.get(java.util.Calendar.DAY_OF_WEEK); i++) {
                JsonObject d = new JsonObject();
                d.addProperty("day", "");
                days.add(d);
            }
            int m = c.get(java.util.Calendar.MONTH);
            while (c.get(java.util.Calendar.MONTH) == m) {
                long day = c.getTimeInMillis() / 1000;
                boolean open = open(hall, day);
                JsonObject d = new JsonObject();
                d.addProperty("day", String.valueOf(c.get(java.util.Calendar.DAY_OF_MONTH)));
                d.addProperty("reserve_time", open ? String.valueOf(day) : "");
                d.addProperty("is_close", open ? "0" : "1");
                d.addProperty("is_full", open && booked(b, hall, day) >= cap ? "1" : "0");
                days.add(d);
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            month.add("days", days);
            months.add(month);
        }
        o.add("day_list", months);
        return o;
    }

    static JsonObject hall(Backend b, String id) {
        JsonObject h = row(table(b, "halls"), "address_id", id);
        if (h == null) throw new Backend.Fail(400, "请选择生活馆");
        return h;
    }

    static String visitDate(JsonObject a) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(a.get("reserve_time").getAsLong() * 1000));
    }

    static JsonObject appointment(Backend b, String id) {
        JsonObject a = row(table(b, "appointments"), "a_id", id);
        if (a == null) throw new Backend.Fail(404, "预约不存在");
        return a;
    }

    /** The member's own visitor entry: shop, serial code and WeChat of the signed-in member. */
    static JsonObject self(Backend b, JsonObject m) {
        JsonObject shop = b.find("shops", "shop_id", str(m, "shop_id"));
        String code = shop == null ? "" : str(shop, "serial_code");
        if (code.isEmpty() && b.db.has("home_data")) code = str(b.db.getAsJsonObject("home_data").getAsJsonObject("shop_info"), "serial_code");
        JsonObject v = new JsonObject();
        v.addProperty("member_id", str(m, "member_id"));
        v.addProperty("shop_id", str(m, "shop_id"));
        v.addProperty("shop_name", shop == null ? str(m, "member_name") : str(shop, "shop_name"));
        v.addProperty("serial_code", code);
        v.addProperty("wx_code", shop == null ? "" : str(shop, "wx_code"));
        return v;
    }

    /**
     * Records the application of the member (and the visitors): the day must be open and the hall
     * have room for all of them, and none of them may have another visit that day.
     */
    static Object reserve(Backend b, Backend.Req req, int type, JsonArray visitors) {
        JsonObject m = member(b, req);
        JsonObject hall = hall(b, req.get("AddressID"));
        if (!"1".equals(str(hall, "can_reserve"))) throw new Backend.Fail(400, str(hall, "cannot_tips"));
        long day = req.get("ReserveTime").isEmpty() ? 0 : Long.parseLong(req.get("ReserveTime"));
        if (day == 0) throw new Backend.Fail(400, "请选择到访时间");
        if (dayStart(day * 1000) != day || !open(hall, day)) throw new Backend.Fail(460, "该日期不开放预约，请重新选择");
        if (req.get("WxCode").trim().isEmpty()) throw new Backend.Fail(400, "请填写微信号");
        JsonArray people = new JsonArray();
        JsonObject leader = self(b, m);
        leader.addProperty("wx_code", req.get("WxCode").trim());
        leader.addProperty("wx_name", req.get("WxName").trim());
        people.add(leader);
        for (JsonElement e : visitors) people.add(e);
        int left = hall.get("daily_capacity").getAsInt() - booked(b, hall, day);
        if (people.size() > left) throw new Backend.Fail(460, "该日预约名额不足，剩余" + Math.max(left, 0) + "个名额");
        for (JsonElement e : people) {
            String id = str(e.getAsJsonObject(), "member_id");
            for (JsonElement x : table(b, "appointments")) {
                JsonObject a = x.getAsJsonObject();
                if (active(a) && str(a, "member_id").equals(id) && a.get("reserve_time").getAsLong() == day) {
                    throw new Backend.Fail(460, str(e.getAsJsonObject(), "shop_name") + "当天已有预约");
                }
            }
        }
        JsonArray all = table(b, "appointments");
        String group = nextId(all, "a_id", 0);
        for (int i = 0; i < people.size(); i++) {
            JsonObject p = people.get(i).getAsJsonObject();
            JsonObject a = new JsonObject();
            a.addProperty("a_id", nextId(all, "a_id", 0));
            a.addProperty("group_id", group);
            a.addProperty("type", String.valueOf(type));
            a.addProperty("is_leader", i == 0 ? "1" : "0");
            for (String f : new String[]{"member_id", "shop_id", "shop_name", "serial_code", "wx_code", "wx_name"}) a.addProperty(f, str(p, f));
            a.addProperty("address_id", str(hall, "address_id"));
            a.addProperty("reserve_time", day);
            a.addProperty("status", "1");
            if (type == 1 && !req.get("PWxCode").trim().isEmpty()) {
                a.addProperty("p_wx_code", req.get("PWxCode").trim());
                a.addProperty("p_wx_name", req.get("PWxName").trim());
            }
            all.add(a);
        }
        return done("预约申请已提交，请等待审核");
    }

    static String typeContent(Backend b, JsonObject a) {
        if (!"2".equals(str(a, "type"))) return "个人预约";
        int n = 0;
        for (JsonElement e : table(b, "appointments")) {
            if (str(e.getAsJsonObject(), "group_id").equals(str(a, "group_id"))) n++;
        }
        return "团队预约(" + n + "人)";
    }

    static void registerAppointments(Backend b) {
        b.services.put("Appointment.Start", req -> {
            String memberId = str(member(b, req), "member_id");
            long today = dayStart(System.currentTimeMillis());
            JsonArray routes = new JsonArray();
            for (JsonElement e : table(b, "appointments")) {
                JsonObject a = e.getAsJsonObject();
                if (!str(a, "member_id").equals(memberId) || a.get("reserve_time").getAsLong() < today) continue;
                if (!"2".equals(str(a, "status")) && !"8".equals(str(a, "status"))) continue;
                JsonObject r = new JsonObject();
                r.addProperty("a_id", str(a, "a_id"));
                r.addProperty("aa_id", str(a, "address_id"));
                r.addProperty("type", str(a, "type"));
                r.addProperty("address_name", str(hall(b, str(a, "address_id")), "address_name"));
                r.addProperty("type_content", typeContent(b, a));
                r.addProperty("appointment_time", visitDate(a));
                routes.add(r);
            }
            JsonObject o = new JsonObject();
            o.addProperty("show_person", "1");
            o.addProperty("show_group", "1");
            o.addProperty("has_appointment", routes.size() > 0 ? "1" : "0");
            o.add("appointment_info", routes);
            return o;
        });
        b.services.put("Appointment.GetProtocolInfo", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("appointment_content", str(data(b).getAsJsonObject("appointment_notices"), req.get("Type")));
            return o;
        });
        b.services.put("Appointment.GetInfo", req -> {
            JsonObject m = member(b, req);
            JsonObject o = new JsonObject();
            o.addProperty("member_name", str(m, "member_name"));
            o.addProperty("member_mobile", str(m, "member_mobile"));
            o.addProperty("wx_code", str(self(b, m), "wx_code"));
            o.addProperty("p_wx_code", "");
            JsonArray halls = new JsonArray();
            for (JsonElement e : table(b, "halls")) halls.add(hallView(b, e.getAsJsonObject()));
            o.add("address_list", halls);
            return o;
        });
        // a visitor of a group visit: a member of the applicant's team, found by phone or serial code
        b.services.put("Appointment.TeamMember", req -> {
            String memberId = str(member(b, req), "member_id");
            hall(b, req.get("AddressID"));
            String key = req.get("Keyword").trim();
            for (JsonElement e : table(b, "visit_team")) {
                JsonObject t = e.getAsJsonObject();
                if (!key.equals(str(t, "member_mobile")) && !key.equalsIgnoreCase(str(t, "serial_code"))) continue;
                JsonObject v = t.deepCopy();
                v.remove("member_mobile");
                v.remove("leader_id");
                boolean mine = str(t, "leader_id").equals(memberId);
                v.addProperty("can_select", mine ? "1" : "0");
                v.addProperty("unselect_tip", mine ? "" : "该成员不是您团队的成员，不能添加");
                return v;
            }
            throw new Backend.Fail(400, "未找到该参观人，请核对手机号或序列号");
        });
        b.services.put("Appointment.PersonReserve", req -> reserve(b, req, 1, new JsonArray()));
        b.services.put("Appointment.GroupReserve", req -> {
            String memberId = str(member(b, req), "member_id");
            JsonObject hall = hall(b, req.get("AddressID"));
            JsonArray visitors = new JsonArray();
            JsonArray posted = req.get("GroupMember").isEmpty() ? new JsonArray() : JsonParser.parseString(req.get("GroupMember")).getAsJsonArray();
            for (JsonElement e : posted) {
                JsonObject t = row(table(b, "visit_team"), "member_id", str(e.getAsJsonObject(), "member_id"));
                if (t == null || !str(t, "leader_id").equals(memberId)) {
                    throw new Backend.Fail(400, str(e.getAsJsonObject(), "shop_name") + "不是您团队的成员");
                }
                JsonObject v = t.deepCopy();
                v.addProperty("wx_name", str(e.getAsJsonObject(), "wx_name"));
                v.addProperty("shop_name", str(t, "shop_name") + "的店");
                visitors.add(v);
            }
            int min = hall.get("group_min_num").getAsInt();
            int max = hall.get("group_max_num").getAsInt();
            if (visitors.size() < min || visitors.size() > max) throw new Backend.Fail(400, "团队预约需添加" + min + "-" + max + "位参观人");
            return reserve(b, req, 2, visitors);
        });
        b.services.put("Appointment.List", req -> {
            String memberId = str(member(b, req), "member_id");
            String tab = new String[]{"", "268", "1", "359"}[Math.max(0, Math.min(3, req.getInt("TabType", 0)))];
            JsonArray all = new JsonArray();
            JsonArray rows = table(b, "appointments");
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject a = rows.get(i).getAsJsonObject();
                if (!str(a, "member_id").equals(memberId) || tab.isEmpty() || !tab.contains(str(a, "status"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("appointment_id", str(a, "a_id"));
                o.addProperty("is_leader", str(a, "is_leader"));
                o.addProperty("appointment_address_name", str(hall(b, str(a, "address_id")), "address_name"));
                o.addProperty("appointment_time", visitDate(a));
                o.addProperty("appointment_type", str(a, "type"));
                o.addProperty("appointment_type_content", typeContent(b, a));
                o.addProperty("appointment_status", str(a, "status"));
                o.addProperty("appointment_status_content", APPOINTMENT_STATUS[Integer.parseInt(str(a, "status"))]);
                o.addProperty("show_cancel", active(a) ? "1" : "0");
                o.addProperty("show_detail", "2".equals(str(a, "type")) || a.has("reject_reason") ? "1" : "0");
                o.addProperty("reject_reason", str(a, "reject_reason"));
                o.addProperty("cancel_tip", "取消后名额将释放给其他会员");
                o.addProperty("hotel_status", "0");
                o.addProperty("hotel_entrance", "0");
                o.addProperty("member_id", memberId);
                o.addProperty("member_id_crypto", memberId);
                all.add(o);
            }
            return page(all, req, 10);
        });
        b.services.put("Appointment.GroupDetail", req -> {
            String memberId = str(member(b, req), "member_id");
            JsonObject a = appointment(b, req.get("ID"));
            JsonObject hall = hall(b, str(a, "address_id"));
            JsonArray members = new JsonArray();
            boolean mine = false;
            String leaderId = "";
            for (JsonElement e : table(b, "appointments")) {
                JsonObject x = e.getAsJsonObject();
                if (!str(x, "group_id").equals(str(a, "group_id"))) continue;
                mine |= str(x, "member_id").equals(memberId);
                if ("1".equals(str(x, "is_leader"))) leaderId = str(x, "member_id");
                members.add(x);
            }
            if (!mine) throw new Backend.Fail(404, "预约不存在");
            JsonArray list = new JsonArray();
            for (JsonElement e : members) {
                JsonObject x = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                for (String f : new String[]{"serial_code", "shop_id", "shop_name", "wx_name", "wx_code", "member_id", "a_id", "is_leader", "status", "reject_reason"}) {
                    o.addProperty(f, str(x, f));
                }
                o.addProperty("member_id_crypto", str(x, "member_id"));
                o.addProperty("status_content", APPOINTMENT_STATUS[Integer.parseInt(str(x, "status"))]);
                boolean can = active(x) && (leaderId.equals(memberId) || str(x, "member_id").equals(memberId));
                o.addProperty("show_cancel", can ? "1" : "0");
                o.addProperty("cancel_tip", "取消后名额将释放给其他会员");
                o.addProperty("appointment_time", visitDate(x));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("appointment_address_name", str(hall, "address_name"));
            o.addProperty("appointment_address_detail", str(hall, "address_detail"));
            o.addProperty("appointment_time", visitDate(a));
            o.add("member_list", list);
            return o;
        });
        // one visitor's visit, by the visitor or the group's leader
        b.services.put("Appointment.Cancel", req -> {
            String memberId = str(member(b, req), "member_id");
            JsonObject a = appointment(b, req.get("ID"));
            JsonObject leader = row(table(b, "appointments"), "a_id", str(a, "group_id"));
            if (!str(a, "member_id").equals(memberId) && (leader == null || !str(leader, "member_id").equals(memberId))) {
                throw new Backend.Fail(403, "只能取消自己或本团队的预约");
            }
            if (!active(a)) throw new Backend.Fail(400, "该预约不能取消");
            a.addProperty("status", "4");
            return done("取消成功");
        });
        b.services.put("Appointment.CancelGroup", req -> {
            JsonObject a = appointment(b, req.get("ID"));
            if (!"1".equals(str(a, "is_leader")) || !str(a, "member_id").equals(str(member(b, req), "member_id"))) {
                throw new Backend.Fail(403, "只有团队预约的发起人可以取消");
            }
            for (JsonElement e : table(b, "appointments")) {
                JsonObject x = e.getAsJsonObject();
                if (str(x, "group_id").equals(str(a, "group_id")) && active(x)) x.addProperty("status", "4");
            }
            return done("团队预约已取消");
        });
        b.services.put("Appointment.GetAddressInfo", req -> {
            JsonObject a = appointment(b, req.get("ID"));
            if (!str(a, "member_id").equals(str(member(b, req), "member_id"))) throw new Backend.Fail(404, "预约不存在");
            JsonObject hall = hall(b, str(a, "address_id"));
            JsonObject o = new JsonObject();
            for (String f : new String[]{"address_img", "address_name", "address_detail", "address_traffic"}) o.addProperty(f, str(hall, f));
            return o;
        });
        // the hall's sign-in code, scanned on the day of an approved visit
        b.services.put("Appointment.CheckIn", req -> {
            String memberId = str(member(b, req), "member_id");
            JsonObject hall = row(table(b, "halls"), "checkin_code", req.get("Attach"));
            if (hall == null) throw new Backend.Fail(400, "无效的签到码");
            long today = dayStart(System.currentTimeMillis());
            for (JsonElement e : table(b, "appointments")) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "member_id").equals(memberId) && str(a, "address_id").equals(str(hall, "address_id"))
                        && a.get("reserve_time").getAsLong() == today && ("2".equals(str(a, "status")) || "8".equals(str(a, "status")))) {
                    a.addProperty("status", "6");
                    return done("签到成功，欢迎来到" + str(hall, "address_name"));
                }
            }
            throw new Backend.Fail(460, "未查询到您今天在本馆的预约");
        });
    }

    // trials: trial goods, my trials, reports

    static JsonObject trial(Backend b, Backend.Req req) {
        JsonObject t = row(table(b, "trial_orders"), "report_id", req.get("ReportID"));
        if (t == null || !str(t, "member_id").equals(str(member(b, req), "member_id"))) throw new Backend.Fail(404, "试用记录不存在");
        return t;
    }

    /** The trial's goods as the report screens read it (OrderInfo). */
    static JsonObject trialOrder(Backend b, JsonObject t) {
        JsonObject g = b.find("goods", "goods_id", str(t, "goods_id"));
        JsonObject o = new JsonObject();
        o.addProperty("goods_name", g == null ? "" : str(g, "goods_name"));
        o.addProperty("goods_image", g == null ? "" : str(g, "goods_image"));
        o.addProperty("goods_spec", str(t, "goods_spec"));
        return o;
    }

    static void registerTrials(Backend b) {
        b.services.put("Selection.TrialGoods", req -> {
            String memberId = str(member(b, req), "member_id");
            JsonArray goods = new JsonArray();
            for (JsonElement id : table(b, "trial_goods")) {
                JsonObject g = b.find("goods", "goods_id", id.getAsString());
                if (g != null) goods.add(g);
            }
            JsonObject o = new JsonObject();
            o.add("list", page(goods, req, 10));
            o.addProperty("show_modal", "0");
            // a trial whose report is not in yet must be reported before the next one
            for (JsonElement e : table(b, "trial_orders")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "member_id").equals(memberId) && t.getAsJsonArray("reports").size() == 0) {
                    o.addProperty("show_modal", "1");
                    o.addProperty("modal_tips", "您还有试用报告未提交，提交后才能继续申请试用");
                    o.addProperty("modal_param", str(t, "report_id"));
                }
            }
            return o;
        });
        b.services.put("Selection.MyTrial", req -> {
            String memberId = str(member(b, req), "member_id");
            JsonArray all = new JsonArray();
            for (JsonElement e : table(b, "trial_orders")) {
                JsonObject t = e.getAsJsonObject();
                if (!str(t, "member_id").equals(memberId)) continue;
                JsonObject o = trialOrder(b, t);
                for (String f : new String[]{"report_id", "order_code", "order_time", "order_id_crypto", "goods_id"}) {
                    o.addProperty(f, str(t, f));
                }
                int reports = t.getAsJsonArray("reports").size();
                String status = reports == 0 ? "0" : t.has("remark") ? "2" : "1";
                o.addProperty("status", status);
                o.addProperty("status_str", reports == 0 ? "待提交报告" : t.has("remark") ? "未通过" : "已提交");
                o.addProperty("remark", str(t, "remark"));
                o.addProperty("order_btn", "1");
                o.addProperty("submit_btn", reports == 0 ? "1" : "0");
                o.addProperty("view_btn", reports == 0 ? "0" : "1");
                o.addProperty("edit_btn", "2".equals(status) ? "1" : "0");
                all.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("top_text", "试用商品收货后请在7天内提交试用报告");
            o.add("list", page(all, req, 10));
            return o;
        });
        b.services.put("Selection.GetTrialOrderInfo", req -> {
            JsonObject t = trial(b, req);
            JsonObject o = new JsonObject();
            o.add("order", trialOrder(b, t));
            JsonArray reports = t.getAsJsonArray("reports");
            if (req.getInt("IsFollow", 0) == 0 && reports.size() > 0) o.add("report_info", reports.get(0));
            return o;
        });
        b.services.put("Selection.AddTrialReport", req -> {
            JsonObject t = trial(b, req);
            if (req.get("Content").trim().isEmpty()) throw new Backend.Fail(400, "请填写试用感受");
            if (req.get("Pic").isEmpty() && req.get("Video").isEmpty()) throw new Backend.Fail(400, "请添加图片或视频");
            JsonArray reports = t.getAsJsonArray("reports");
            boolean follow = req.getInt("IsFollow", 0) == 1;
            if (follow && reports.size() == 0) throw new Backend.Fail(400, "请先提交试用报告");
            if (follow && reports.size() > 1) throw new Backend.Fail(400, "已经写过追评了");
            JsonObject r = new JsonObject();
            r.addProperty("report_time", now("yyyy-MM-dd HH:mm"));
            r.addProperty("content", req.get("Content").trim());
            r.add("pic", req.get("Pic").isEmpty() ? new JsonArray() : JsonParser.parseString(req.get("Pic")));
            r.addProperty("video", req.get("Video"));
            r.addProperty("video_cover", req.get("VideoCover"));
            if (!follow && reports.size() > 0) {
                reports.set(0, r);
                t.remove("remark");
            } else {
                reports.add(r);
            }
            return done(follow ? "追评提交成功" : "试用报告提交成功");
        });
        b.services.put("Selection.TrialReport", req -> {
            JsonObject t = trial(b, req);
            JsonObject o = new JsonObject();
            o.add("order", trialOrder(b, t));
            o.add("list", t.getAsJsonArray("reports"));
            o.addProperty("follow_btn", t.getAsJsonArray("reports").size() == 1 && !t.has("remark") ? "1" : "0");
            o.addProperty("follow_text", "写追评");
            return o;
        });
    }

    // hotel: rooms by dates, booking, the member's booking, cancel

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    static int nights(Backend.Req req) {
        long start = Long.parseLong(req.get("StartDate").isEmpty() ? "0" : req.get("StartDate"));
        long end = Long.parseLong(req.get("EndDate").isEmpty() ? "0" : req.get("EndDate"));
        int n = (int) Math.round((end - start) / 86400.0);
        if (start <= 0 || n <= 0) throw new Backend.Fail(400, "离店日期须晚于入住日期");
        return n;
    }

    /** A room type for the dates asked (RoomInfo): price per night, total, rooms left. */
    static JsonObject roomView(Backend b, JsonObject type, long start, int nights) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"room_type_id", "room_type_name", "name"}) o.addProperty(f, str(type, f));
        o.add("room_type_info", type.get("room_type_info"));
        double price = type.get("price").getAsDouble();
        JsonArray prices = new JsonArray();
        for (int i = 0; i < nights; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("date", day(start + i * 86400L));
            p.addProperty("price", String.format("%.2f", price));
            prices.add(p);
        }
        o.add("price_list", prices);
        o.addProperty("days", String.valueOf(nights));
        o.addProperty("payment", String.format("%.2f", price * nights));
        int booked = 0;
        for (JsonElement e : table(b, "hotel_bookings")) {
            JsonObject k = e.getAsJsonObject();
            if (str(k, "room_type_id").equals(str(type, "room_type_id")) && str(k, "status").equals("1")
                    && k.get("start").getAsLong() < start + nights * 86400L && k.get("end").getAsLong() > start) booked++;
        }
        int left = type.get("rooms").getAsInt() - booked;
        o.addProperty("room_unused", String.valueOf(left));
        o.addProperty("room_number_text", left > 0 ? "剩余" + left + "间" : "已订满");
        return o;
    }

    static JsonObject booking(Backend b, JsonObject m) {
        JsonArray all = table(b, "hotel_bookings");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject k = all.get(i).getAsJsonObject();
            if (str(k, "member_id").equals(str(m, "member_id")) && str(k, "status").equals("1")) return k;
        }
        return null;
    }

    static void registerHotel(Backend b) {
        b.services.put("Hotel.GetRoomInfoByTime", req -> {
            JsonObject m = member(b, req);
            int nights = nights(req);
            JsonObject hotel = data(b).getAsJsonObject("hotel");
            JsonArray rooms = new JsonArray();
            for (JsonElement e : table(b, "hotel_rooms")) {
                rooms.add(roomView(b, e.getAsJsonObject(), Long.parseLong(req.get("StartDate")), nights));
            }
            JsonObject o = new JsonObject();
            o.add("room_data", rooms);
            o.add("address", hotel.get("address"));
            o.add("images_overall", hotel.get("images"));
            o.add("checkin_days_limit", hotel.get("checkin_days_limit"));
            // the member's own serial code fills the first guest; the shop's, else the home's default
            JsonObject shop = b.find("shops", "shop_id", str(m, "shop_id"));
            String code = shop == null ? "" : str(shop, "serial_code");
            if (code.isEmpty() && b.db.has("home_data")) code = str(b.db.getAsJsonObject("home_data").getAsJsonObject("shop_info"), "serial_code");
            o.addProperty("serial_code", code);
            return o;
        });
        b.services.put("Hotel.BookingRoom", req -> {
            JsonObject m = member(b, req);
            int nights = nights(req);
            if (nights > data(b).getAsJsonObject("hotel").get("checkin_days_limit").getAsInt()) throw new Backend.Fail(400, "入住天数超过限制");
            JsonObject type = row(table(b, "hotel_rooms"), "room_type_id", req.get("RoomTypeID"));
            if (type == null) throw new Backend.Fail(400, "请选择房间");
            if (req.get("CheckinDetail").trim().isEmpty()) throw new Backend.Fail(400, "请添加住客信息");
            if (booking(b, m) != null) throw new Backend.Fail(400, "您已有预订中的房间");
            JsonObject room = roomView(b, type, Long.parseLong(req.get("StartDate")), nights);
            if (room.get("room_unused").getAsInt() <= 0) throw new Backend.Fail(400, "该房型已订满");
            JsonObject k = new JsonObject();
            k.addProperty("checkin_id", nextId(table(b, "hotel_bookings"), "checkin_id", 0));
            k.addProperty("member_id", str(m, "member_id"));
            k.addProperty("aid", req.get("AID"));
            k.addProperty("room_type_id", req.get("RoomTypeID"));
            k.addProperty("start", Long.parseLong(req.get("StartDate")));
            k.addProperty("end", Long.parseLong(req.get("EndDate")));
            k.addProperty("codes", req.get("CheckinDetail"));
            k.addProperty("status", "1");
            table(b, "hotel_bookings").add(k);
            return done("预订成功");
        });
        b.services.put("Hotel.GetCheckinInfo", req -> {
            JsonObject k = booking(b, member(b, req));
            if (k == null) return null;
            long start = k.get("start").getAsLong();
            int nights = (int) ((k.get("end").getAsLong() - start) / 86400);
            JsonObject o = new JsonObject();
            o.addProperty("checkin_id", str(k, "checkin_id"));
            o.addProperty("status", "1");
            o.addProperty("status_text", "已预订");
            o.addProperty("booking_start_date", day(start));
            o.addProperty("booking_end_date", day(k.get("end").getAsLong()));
            o.addProperty("booking_days", String.valueOf(nights));
            o.addProperty("booking_date_text", day(start) + " 至 " + day(k.get("end").getAsLong()) + " 共" + nights + "晚");
            o.add("address", data(b).getAsJsonObject("hotel").get("address"));
            o.addProperty("checkin_notice", "请于入住当天14:00后凭编号办理入住");
            o.addProperty("last_checkin_datetime", day(start) + " 22:00");
            JsonArray guests = new JsonArray();
            for (String code : str(k, "codes").split(",")) {
                JsonObject g = new JsonObject();
                g.addProperty("serial_code", code);
                g.addProperty("type", 1);
                guests.add(g);
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("count", String.valueOf(guests.size()));
            detail.add("detail", guests);
            o.add("checkin_detail", detail);
            o.add("room_info", roomView(b, row(table(b, "hotel_rooms"), "room_type_id", str(k, "room_type_id")), start, nights));
            JsonObject btn = new JsonObject();
            btn.addProperty("cancel_btn", "1");
            btn.addProperty("view_btn", "1");
            btn.addProperty("extension_btn", "0");
            btn.addProperty("break_btn", "0");
            o.add("btn_conf", btn);
            return o;
        });
        b.services.put("Hotel.CancelBookingRoom", req -> {
            JsonObject k = row(table(b, "hotel_bookings"), "checkin_id", req.get("CheckinID"));
            if (k == null || !str(k, "member_id").equals(str(member(b, req), "member_id"))) throw new Backend.Fail(404, "预订不存在");
            if (!str(k, "status").equals("1")) throw new Backend.Fail(400, "该预订已取消");
            k.addProperty("status", "3");
            return done("已取消预订");
        });
    }

    // relay: relay lists by state and month, stop, extend, records

    static JsonObject relay(Backend b, Backend.Req req) {
        JsonObject r = row(table(b, "relays"), "relay_id", req.get("RelayID"));
        if (r == null || !str(r, "member_id").equals(str(member(b, req), "member_id"))) throw new Backend.Fail(404, "接龙不存在");
        return r;
    }

    static void registerRelay(Backend b) {
        b.services.put("RelayActivity.RelayList", req -> {
            String memberId = str(member(b, req), "member_id");
            String month = "";
            if (!req.get("Time").isEmpty() && !req.get("Time").equals("null")) {
                long t = Long.parseLong(req.get("Time"));
                month = new SimpleDateFormat("yyyy-MM").format(new Date(t > 100000000000L ? t : t * 1000));
            }
            JsonArray all = new JsonArray();
            for (JsonElement e : table(b, "relays")) {
                JsonObject r = e.getAsJsonObject();
                if (!str(r, "member_id").equals(memberId) || !str(r, "status").equals(req.get("Type"))) continue;
                if (!month.isEmpty() && !str(r, "end_time").startsWith(month)) continue;
                JsonObject o = r.deepCopy();
                o.remove("records");
                JsonObject g = b.find("goods", "goods_id", str(r, "goods_id"));
                o.addProperty("goods_name", g == null ? "" : str(g, "goods_name"));
                o.addProperty("goods_image", g == null ? "" : str(g, "goods_image"));
                o.addProperty("goods_price", g == null ? "" : str(g, "goods_price"));
                o.addProperty("user_count", String.valueOf(r.getAsJsonArray("records").size()));
                o.addProperty("year", str(r, "end_time").substring(0, 4));
                o.addProperty("month", str(r, "end_time").substring(5, 7));
                all.add(o);
            }
            return page(all, req, 10);
        });
        b.services.put("RelayActivity.Stop", req -> {
            JsonObject r = relay(b, req);
            if (!str(r, "status").equals("1")) throw new Backend.Fail(400, "接龙已结束");
            r.addProperty("status", "2");
            r.addProperty("stop_type", "1");
            r.addProperty("end_time", now("yyyy-MM-dd HH:mm"));
            return done("接龙已结束");
        });
        b.services.put("RelayActivity.DelayActivity", req -> {
            JsonObject r = relay(b, req);
            int days = req.getInt("Day", 0);
            if (days <= 0) throw new Backend.Fail(400, "请选择延长天数");
            if (!str(r, "status").equals("1")) throw new Backend.Fail(400, "接龙已结束");
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                r.addProperty("end_time", f.format(new Date(f.parse(str(r, "end_time")).getTime() + days * 86400000L)));
            } catch (java.text.ParseException e) {
                throw new RuntimeException(e);
            }
            return done("延长成功");
        });
        b.services.put("RelayActivity.History", req -> {
            JsonArray records = relay(b, req).getAsJsonArray("records");
            JsonObject o = new JsonObject();
            o.addProperty("count", String.valueOf(records.size()));
            o.add("list", page(records, req, 10));
            return o;
        });
        // the longest extension a relay takes, and the dialog's note
        b.services.put("RelayActivity.GetConfig", req -> {
            member(b, req);
            return b.db.getAsJsonObject("relay_config");
        });
        // sharing a goods as a relay: the member's running relay of the goods, started for as
        // many days as an extension may take if there is none, as a mini-program card
        b.services.put("RelayActivity.Share", req -> {
            String memberId = str(member(b, req), "member_id");
            JsonObject g = b.find("goods", "goods_id", req.get("GoodsID"));
            if (g == null) throw new Backend.Fail(400, "商品不存在");
            JsonObject r = null;
            for (JsonElement e : table(b, "relays")) {
                JsonObject x = e.getAsJsonObject();
                if (str(x, "member_id").equals(memberId) && str(x, "goods_id").equals(str(g, "goods_id")) && str(x, "status").equals("1")) r = x;
            }
            if (r == null) {
                int days = Integer.parseInt(str(b.db.getAsJsonObject("relay_config"), "day_limit"));
                r = new JsonObject();
                r.addProperty("relay_id", nextId(table(b, "relays"), "relay_id", 0));
                r.addProperty("member_id", memberId);
                r.addProperty("goods_id", str(g, "goods_id"));
                r.addProperty("status", "1");
                r.addProperty("stop_type", "0");
                r.addProperty("end_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + days * 86400000L)));
                r.add("records", new JsonArray());
                table(b, "relays").add(r);
            }
            JsonObject o = new JsonObject();
            o.addProperty("page", "pages/relay/index?relay_id=" + str(r, "relay_id"));
            o.addProperty("share_title", "【接龙】" + str(g, "goods_name"));
            o.addProperty("share_pic", str(g, "goods_image"));
            o.addProperty("desc", "¥" + str(g, "goods_price") + "，" + r.getAsJsonArray("records").size() + "人已接龙，截止" + str(r, "end_time"));
            o.addProperty("sort_url", com.cytavan.dongan.utils.Config.BASE + "/share/relay?relay_id=" + str(r, "relay_id"));
            return o;
        });
    }
}
