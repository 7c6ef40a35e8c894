package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Home with its three tabs (selection, my shop, community), popups, skin and update check.
 */
final class HomeServices {
    private HomeServices() {
    }

    static void register(Backend b) {
        JsonObject data = b.db.getAsJsonObject("home_data");
        Map<String, Backend.Service> s = b.services;

        // the start's ads service also answers the home's ModuleCode requests, and leaves out a
        // popup ad the member chose not to see again
        Backend.Service adv = s.get("new/v1/adv/get-adv");
        s.put("new/v1/adv/get-adv", req -> {
            if (!req.params.containsKey("Code")) req.params.put("Code", req.get("ModuleCode"));
            Object ad = adv.handle(req);
            if (ad instanceof JsonObject && ((JsonObject) ad).has("adv_id")
                    && of(data, "ignored_ads", member(b, req)).contains(((JsonObject) ad).get("adv_id"))) {
                return null;
            }
            return ad;
        });
        s.putIfAbsent("Member.IgnoreAdv", req -> {
            JsonArray ignored = of(data, "ignored_ads", member(b, req));
            if (!ignored.contains(b.gson.toJsonTree(req.get("AdvID")))) ignored.add(req.get("AdvID"));
            return null;
        });

        s.putIfAbsent("Member.BlackList", req -> {
            JsonObject m = member(b, req);
            JsonObject o = data.getAsJsonObject("member_state").deepCopy();
            for (String k : o.keySet()) {
                if (m.has(k)) o.add(k, m.get(k));
            }
            for (String k : new String[]{"member_id", "shop_id", "member_mobile"}) o.add(k, m.get(k));
            // a member who hasn't agreed to the terms is shown them
            if (o.get("is_agreement").getAsInt() == 0) o.add("agreement_content", data.get("agreement_content"));
            return o;
        });
        s.putIfAbsent("Member.Agreement", req -> {
            JsonObject m = member(b, req);
            if (!req.get("State").equals("1")) throw new Backend.Fail(400, "请同意协议");
            m.addProperty("is_agreement", 1);
            return null;
        });
        s.putIfAbsent("Shop.SelfAchievement", req -> {
            member(b, req);
            return data.get("achievement");
        });

        // a notice shows at its place (Location 1 home, 2 my shop) until the member agrees to it
        s.putIfAbsent("Shop.PopupNotice", req -> {
            JsonObject m = member(b, req);
            for (JsonElement e : data.getAsJsonArray("popup_notices")) {
                JsonObject n = e.getAsJsonObject();
                if (str(n, "location").equals(req.get("Location")) && !of(data, "popup_read", m).contains(n.get("notice_id"))) {
                    JsonArray shown = of(data, "popup_shown", m);
                    if (!shown.contains(n.get("notice_id"))) shown.add(n.get("notice_id"));
                    JsonObject o = n.deepCopy();
                    o.addProperty("show", "1");
                    return o;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("show", "0");
            return o;
        });
        s.putIfAbsent("Shop.ReadPopupNotice", req -> {
            JsonObject m = member(b, req);
            of(data, "popup_read", m).addAll(of(data, "popup_shown", m));
            data.getAsJsonObject("popup_shown").add(str(m, "member_id"), new JsonArray());
            return null;
        });
        s.putIfAbsent("Shop.ClickPopups", req -> {
            of(data, "popup_clicks", member(b, req)).add(req.get("PopupsType"));
            return null;
        });
        s.putIfAbsent("Shop.AddLoginRecord", req -> {
            JsonObject r = new JsonObject();
            for (Map.Entry<String, String> p : req.params.entrySet()) {
                if (!p.getKey().equals("sign") && !p.getKey().equals("Key")) r.addProperty(p.getKey(), p.getValue());
            }
            of(data, "login_records", member(b, req)).add(r);
            return null;
        });
        // read by AppUpdateUtils and CheckUpdateUtils from the top level of the answer
        s.putIfAbsent("app/update", req -> data.get("app_update"));
        b.raw.add("app/update");

        // sold-out goods still on the shop's shelf are taken off at the next clean-up
        s.putIfAbsent("Shop.CleanRemind", req -> {
            member(b, req);
            int n = 0;
            for (JsonElement e : GoodsServices.listRows(b, GoodsServices.products(b))) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("is_select").getAsInt() == 1 && g.get("goods_storage").getAsLong() == 0) n++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("is_show", n > 0 ? "1" : "0");
            if (n > 0) {
                String date = new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(System.currentTimeMillis() + 3 * 86400000L));
                o.addProperty("time_tip", date);
                o.addProperty("num_tip", n + "件");
                o.addProperty("content", "您的店铺有" + n + "件已售罄商品，将于" + date + "自动下架");
                o.addProperty("clear_page", "0");
            }
            return o;
        });
        s.putIfAbsent("Selection.GoodsFirstClass", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.list("classes")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("class_id", c.get("class_id"));
                o.add("class_name", c.get("class_name"));
                out.add(o);
            }
            return out;
        });
        // OrderBy 1 hot first (by sales), 2 new first
        s.putIfAbsent("Selection.ClassGoods", req -> {
            JsonObject c = b.find("classes", "class_id", req.get("ClassID"));
            if (c == null) throw new Backend.Fail(400, "分类不存在");
            List<JsonObject> all = new ArrayList<>();
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject g : GoodsServices.products(b)) {
                if (!str(g, "class_id").equals(req.get("ClassID"))) continue;
                all.add(g);
                if (flag(g, "hot")) top.add(g);
            }
            if (req.getInt("OrderBy", 2) == 1) {
                all.sort(Comparator.comparingDouble(g -> -Double.parseDouble(str(g, "goods_sales_amount"))));
            } else {
                all.sort(Comparator.comparing(g -> flag(g, "is_new") ? 0 : 1));
            }
            JsonObject o = new JsonObject();
            o.add("title", c.get("class_name"));
            o.add("top_goods_list", GoodsServices.listRows(b, top));
            o.add("goods_list", GoodsServices.page(GoodsServices.listRows(b, all), req));
            return o;
        });
        s.putIfAbsent("Selection.IndexRecommend", req -> {
            List<JsonObject> hot = new ArrayList<>();
            List<JsonObject> news = new ArrayList<>();
            for (JsonObject g : GoodsServices.products(b)) {
                if (flag(g, "hot")) hot.add(g);
                if (flag(g, "is_new")) news.add(g);
            }
            JsonObject o = new JsonObject();
            o.add("hot_goods", GoodsServices.listRows(b, hot));
            o.add("news_goods", GoodsServices.listRows(b, news));
            return o;
        });
        // no seckill session on the home page; the read count of today's picks is only noted
        s.putIfAbsent("Activity.NewSeckillList", req -> null);
        s.putIfAbsent("Selection.TodayRecommReadNum", req -> null);
    }

    private static JsonObject member(Backend b, Backend.Req req) {
        JsonObject m = b.find("members", "key", req.get("Key"));
        if (m == null) throw new Backend.Fail(420, "登录已失效，请重新登录");
        return m;
    }

    /** The member's shop as ShopInfo reads it: the home's defaults under the shop's own row. */
    static JsonObject shopInfo(Backend b, JsonObject data, JsonObject member) {
        JsonObject o = data.getAsJsonObject("shop_info").deepCopy();
        JsonObject shop = b.find("shops", "shop_id", str(member, "shop_id"));
        if (shop == null) throw new Backend.Fail(400, "店铺不存在");
        for (Map.Entry<String, JsonElement> e : shop.entrySet()) {
            if (!e.getValue().isJsonArray()) o.add(e.getKey(), e.getValue());
        }
        o.add("login_phone", member.get("member_mobile"));
        return o;
    }

    /** A per-member list kept under name in home_data. */
    private static JsonArray of(JsonObject data, String name, JsonObject member) {
        if (!data.has(name)) data.add(name, new JsonObject());
        JsonObject all = data.getAsJsonObject(name);
        if (!all.has(str(member, "member_id"))) all.add(str(member, "member_id"), new JsonArray());
        return all.getAsJsonArray(str(member, "member_id"));
    }

    private static boolean flag(JsonObject g, String name) {
        return g.has(name) && g.get(name).getAsInt() == 1;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
