package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/**
 * Goods, search, detail, cart.
 * Goods rows ("goods") are SKUs: goods of one goods_basicid are the specs of one product, each with
 * its goods_spec (value key -> name) out of the shared spec_name / spec_value. The shop's shelf
 * (goods it sells) is shops[0].on_sale_ids (basic ids). The cart is goods_data.cart: rows of
 * cart_id, goods_id, goods_num, is_select, activity_id, activity_type, exchange_id.
 */
final class GoodsServices {
    private GoodsServices() {
    }

    static void register(Backend b) {
        JsonObject data = b.db.getAsJsonObject("goods_data");
        // a seckill starts when the seed says (starts_in seconds after the start of the backend), else an hour before it
        for (JsonElement e : arr(data, "seckill")) {
            JsonObject s = e.getAsJsonObject();
            s.addProperty("start_time", System.currentTimeMillis() / 1000 + (s.has("starts_in") ? s.remove("starts_in").getAsLong() : -3600));
        }

        b.services.put("Selection.GetKeyword", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement k : arr(data, "keywords")) {
                JsonObject o = new JsonObject();
                o.addProperty("keyword_name", k.getAsString());
                out.add(o);
            }
            return out;
        });
        b.services.put("Selection.GoodsList", req -> {
            String key = req.get("Keyword").trim();
            if (key.isEmpty()) throw new Backend.Fail(400, "请输入搜索内容");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : products(b)) {
                if (g.get("goods_name").getAsString().contains(key) || g.get("goods_advert").getAsString().contains(key)) {
                    found.add(g);
                }
            }
            int order = req.getInt("OrderBy", 1);
            if (order == 2) found.sort(Comparator.comparingDouble(g -> num(g, "goods_wholesale_price")));
            if (order == 3) found.sort(Comparator.comparingDouble(g -> -num(g, "goods_wholesale_price")));
            return page(listRows(b, found), req);
        });
        b.services.put("Selection.HotRecommend", req -> page(flagged(b, "hot"), req));
        b.services.put("Selection.SpecialGoods", req -> page(flagged(b, "special"), req));
        b.services.put("Selection.TodayRecommend", req -> page(flagged(b, "is_new"), req));
        b.services.put("Shop.GoodsShelves", req -> {
            JsonObject shop = b.list("shops").get(0).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("is_auto_up", shop.has("auto_up") ? shop.get("auto_up").getAsInt() : 0);
            o.add("on_sale_ids", onSale(b));
            o.add("off_sale_ids", arr(shop, "off_sale_ids"));
            o.addProperty("ttl", 60);
            return o;
        });
        b.services.put("Selection.SelectGoods", req -> {
            String basic = req.get("GoodsBasicID");
            if (b.find("goods", "goods_basicid", basic) == null) throw new Backend.Fail(400, "商品不存在");
            boolean up = req.getInt("State", 0) == 1;
            JsonObject shop = b.list("shops").get(0).getAsJsonObject();
            remove(arr(shop, "on_sale_ids"), basic);
            remove(arr(shop, "off_sale_ids"), basic);
            arr(shop, up ? "on_sale_ids" : "off_sale_ids").add(basic);
            return null;
        });
        b.services.put("Activity.SeckillActivityList", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(data, "seckill")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject g = b.find("goods", "goods_id", s.get("goods_id").getAsString());
                JsonObject o = listRow(b, g);
                o.addProperty("id", s.get("activity_id").getAsString());
                o.addProperty("activity_id", s.get("activity_id").getAsString());
                o.addProperty("activity_type", "1");
                o.addProperty("title", g.get("goods_name").getAsString());
                o.addProperty("image", g.get("goods_image").getAsString());
                o.addProperty("price", s.get("seckill_price").getAsString());
                // the row's price as HomeSkillItemAdapter shows it
                o.addProperty("goods_wholesale_price_min", s.get("seckill_price").getAsString());
                o.addProperty("goods_wholesale_price_max", s.get("seckill_price").getAsString());
                boolean started = s.get("start_time").getAsLong() <= System.currentTimeMillis() / 1000;
                o.addProperty("flag", 1);
                o.addProperty("state_text", started ? "抢购中" : "即将开抢");
                o.addProperty("time_text", started ? "距结束" : "距开始");
                out.add(o);
            }
            return page(out, req);
        });
        // 开抢提醒: a reminder of a seckill that has not started, booked once for a phone
        b.services.put("Activity.ActApply", req -> {
            JsonObject s = null;
            for (JsonElement e : arr(data, "seckill")) {
                if (str(e.getAsJsonObject(), "activity_id").equals(req.get("ActID"))) s = e.getAsJsonObject();
            }
            if (s == null || s.get("start_time").getAsLong() <= System.currentTimeMillis() / 1000) throw new Backend.Fail(400, "活动已开始");
            if (!req.get("Mobile").matches("1\\d{10}")) throw new Backend.Fail(400, "请输入正确的手机号");
            JsonObject r = new JsonObject();
            r.addProperty("mobile", req.get("Mobile"));
            r.addProperty("type", req.get("Type"));
            r.addProperty("act_id", req.get("ActID"));
            if (arr(data, "seckill_reminders").contains(r)) throw new Backend.Fail(400, "您已成功预约");
            arr(data, "seckill_reminders").add(r);
            return null;
        });
        b.services.put("Activity.ActivityList", req -> {
            JsonObject area = data.getAsJsonObject("activity_area");
            JsonArray all = new JsonArray();
            for (JsonElement id : arr(area, "goods_ids")) all.add(listRow(b, b.find("goods", "goods_id", id.getAsString())));
            JsonObject o = new JsonObject();
            o.addProperty("banner", area.get("banner").getAsString());
            o.add("list", page(all, req));
            return o;
        });
        b.services.put("Selection.CouponGoodsList", req -> {
            List<JsonObject> found = new ArrayList<>();
            String cls = req.get("ClassID");
            String basic = req.get("BasicID");
            for (JsonObject g : products(b)) {
                if ((!cls.isEmpty() && cls.equals(str(g, "class_id"))) || (!basic.isEmpty() && ("," + basic + ",").contains("," + str(g, "goods_basicid") + ","))) {
                    found.add(g);
                }
            }
            JsonObject c = b.find("classes", "class_id", cls);
            JsonObject o = new JsonObject();
            o.addProperty("title", c != null ? c.get("class_name").getAsString() + "券可用商品" : "券可用商品");
            o.add("goods_list", page(listRows(b, found), req));
            return o;
        });
        b.services.put("Selection.GoldGoods", req -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : arr(data, "gold")) {
                JsonObject row = listRow(b, b.find("goods", "goods_id", str(e.getAsJsonObject(), "goods_id")));
                row.addProperty("gold_price", str(e.getAsJsonObject(), "gold_price"));
                // the row's price as ShopGridInsideLayoutAdapter shows it: its points
                row.addProperty("goods_wholesale_price", str(e.getAsJsonObject(), "gold_price"));
                all.add(row);
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", "黄金灵感");
            o.add("goods_list", page(all, req));
            return o;
        });
        b.services.put("Election.Processing", req -> {
            JsonObject el = election(data, req.get("SelectId"));
            JsonArray liked = arr(data, "election_liked");
            JsonObject info = new JsonObject();
            JsonArray goods = new JsonArray();
            for (JsonElement e : arr(el, "goods")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("is_like", liked.contains(g.get("id")) ? 1 : 0);
                goods.add(g);
            }
            info.addProperty("goods_num", String.valueOf(goods.size()));
            info.addProperty("left_num", String.valueOf(el.get("votes").getAsInt() - liked.size()));
            info.addProperty("title", str(el, "title"));
            info.addProperty("desc", str(el, "desc"));
            JsonObject o = new JsonObject();
            o.add("select_info", info);
            o.add("goods", goods);
            return o;
        });
        b.services.put("Election.Like", req -> {
            JsonArray liked = arr(data, "election_liked");
            JsonObject el = arr(data, "elections").get(0).getAsJsonObject();
            for (JsonElement e : arr(el, "goods")) {
                JsonObject g = e.getAsJsonObject();
                if (str(g, "id").equals(req.get("GoodId"))) {
                    if (liked.contains(g.get("id"))) throw new Backend.Fail(400, "已经投过票了");
                    if (liked.size() >= el.get("votes").getAsInt()) throw new Backend.Fail(400, "票数已用完");
                    liked.add(g.get("id"));
                    g.addProperty("like_num", String.valueOf(g.get("like_num").getAsInt() + 1));
                    return null;
                }
            }
            throw new Backend.Fail(400, "商品不存在");
        });
        b.services.put("Election.AddCommont", req -> {
            if (req.get("Content").trim().isEmpty()) throw new Backend.Fail(400, "请输入评论内容");
            JsonObject c = new JsonObject();
            c.addProperty("good_id", req.get("GoodId"));
            c.addProperty("content", req.get("Content"));
            arr(data, "election_comments").add(c);
            return null;
        });
        b.services.put("Evaluate.GoodsEvaluateList", req -> page(evaluations(b, req.get("GoodsID")), req));
        b.services.put("Selection.GoodsDetailsForActivity", req -> {
            JsonObject d = detail(b, req.get("GoodsID"));
            String type = req.get("ActivityType");
            JsonObject seckill = seckillOf(data, str(d, "goods_id"));
            if (seckill != null && ("1".equals(type) || type.isEmpty() || "0".equals(type))) {
                long now = System.currentTimeMillis() / 1000;
                onSeckill(d, seckill, now);
                // each spec's row too, whose seckill price the spec dialog shows once the spec is picked
                for (JsonElement e : d.has("goods_spec_list") ? d.getAsJsonArray("goods_spec_list") : new JsonArray()) {
                    JsonObject s = seckillOf(data, str(e.getAsJsonObject(), "goods_id"));
                    if (s != null) onSeckill(e.getAsJsonObject(), s, now);
                }
                activityPrices(d, id -> {
                    JsonObject s = seckillOf(data, id);
                    return s == null ? null : str(s, "seckill_price");
                });
            } else if ("4".equals(type)) {
                JsonObject gold = goldOf(data, str(d, "goods_id"));
                if (gold == null) throw new Backend.Fail(400, "该商品不支持积分兑换");
                onGold(d, gold);
                // each spec's row too, whose points the spec dialog shows once the spec is picked
                for (JsonElement e : d.has("goods_spec_list") ? d.getAsJsonArray("goods_spec_list") : new JsonArray()) {
                    JsonObject g = goldOf(data, str(e.getAsJsonObject(), "goods_id"));
                    if (g != null) onGold(e.getAsJsonObject(), g);
                }
            }
            return d;
        });
        b.services.put("Selection.GoodsDetailsIsRemoved", req -> {
            JsonObject d = detail(b, req.get("GoodsId"));
            d.addProperty("goods_amount", str(d, "goods_wholesale_price"));
            // what its sales came to: the units sold at its price
            d.addProperty("goods_sales_amount", String.format(Locale.US, "%.2f", num(d, "goods_sales_amount") * num(d, "goods_wholesale_price")));
            return d;
        });
        b.services.put("Master.GetGoodsStock", req -> {
            JsonObject o = new JsonObject();
            JsonObject g = goods(b, req.get("GoodsID"));
            o.addProperty("goods_storage", g.get("goods_storage").getAsInt());
            JsonArray list = new JsonArray();
            for (String id : req.get("GoodsIdList").split(",")) {
                JsonObject s = b.find("goods", "goods_id", id);
                if (s == null) continue;
                JsonObject st = new JsonObject();
                st.addProperty("goods_id", id);
                st.addProperty("goods_storage", s.get("goods_storage").getAsString());
                list.add(st);
            }
            o.add("goods_storage_list", list);
            return o;
        });
        b.services.put("Selection.MaterialView", req -> null);
        b.services.put("Selection.MaterialList", req -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : arr(data, "materials")) {
                if (str(e.getAsJsonObject(), "goods_id").equals(req.get("GoodsID"))) all.add(e);
            }
            return page(all, req);
        });

        b.services.put("Shop.AutoUp", req -> {
            b.list("shops").get(0).getAsJsonObject().addProperty("auto_up", req.getInt("State", 0) == 1 ? 1 : 0);
            return null;
        });
        b.services.put("Shop.SeckillEntrySwitch", req -> {
            b.list("shops").get(0).getAsJsonObject().addProperty("seckill_entry_switch", req.getInt("State", 0) == 1 ? "1" : "0");
            return null;
        });

        // cart: a goods page adds by Cart.AddCart, a plain row at its own price; the 换购 list
        // (ExchangeGoodListActivity) adds by MultiCart.AddCart, where an exchange goods goes in as its exchange's row
        Backend.Service add = req -> {
            JsonObject g = goods(b, req.get("GoodsID"));
            int n = req.getInt("GoodsNum", 1);
            if (n < 1) throw new Backend.Fail(400, "请输入数量");
            JsonObject ex = "MultiCart.AddCart".equals(req.service) ? exchangeOf(data, str(g, "goods_id")) : null;
            String type = req.get("ActivityType");
            JsonObject row = null;
            for (JsonElement e : arr(data, "cart")) {
                JsonObject r = e.getAsJsonObject();
                if (str(r, "goods_id").equals(str(g, "goods_id")) && str(r, "exchange_id").equals(ex == null ? "" : str(ex, "id"))) row = r;
            }
            int total = n + (row == null ? 0 : row.get("goods_num").getAsInt());
            if (g.get("goods_storage").getAsInt() < total) {
                throw new Backend.Fail(400, "库存不足，最多可购买" + g.get("goods_storage").getAsInt() + "件");
            }
            if (ex != null && exchangeCount(data, str(ex, "id")) + n > ex.get("max_num").getAsInt()) {
                throw new Backend.Fail(400, "最多可换购" + ex.get("max_num").getAsInt() + "件");
            }
            if (row == null) {
                row = new JsonObject();
                int id = data.has("next_cart_id") ? data.get("next_cart_id").getAsInt() : 1;
                data.addProperty("next_cart_id", id + 1);
                row.addProperty("cart_id", String.valueOf(id));
                row.addProperty("goods_id", str(g, "goods_id"));
                row.addProperty("is_select", 1);
                row.addProperty("exchange_id", ex == null ? "" : str(ex, "id"));
                arr(data, "cart").add(row);
            }
            boolean seckill = "1".equals(type) && seckillOf(data, str(g, "goods_id")) != null;
            row.addProperty("activity_type", seckill ? "1" : "0");
            row.addProperty("activity_id", seckill ? str(seckillOf(data, str(g, "goods_id")), "activity_id") : "0");
            row.addProperty("goods_num", total);
            JsonObject o = new JsonObject();
            o.addProperty("cart_id", str(row, "cart_id"));
            o.addProperty("cart_count", cartCount(data));
            return o;
        };
        b.services.put("Cart.AddCart", add);
        b.services.put("MultiCart.AddCart", add);
        b.services.put("MultiCart.Cartlist", req -> cartList(b, data));
        b.services.put("MultiCart.DelCart", req -> {
            List<String> ids = List.of(req.get("CartID").split(","));
            JsonArray cart = arr(data, "cart");
            boolean hasExchange = false;
            for (JsonElement e : cart) {
                JsonObject r = e.getAsJsonObject();
                if (ids.contains(str(r, "cart_id")) && exchangeOf(data, str(r, "goods_id")) == null
                        && groupOf(data, goods(b, str(r, "goods_id"))) != null && exchangeCount(data, groupOf(data, goods(b, str(r, "goods_id")))) > 0) {
                    hasExchange = true;
                }
            }
            if (hasExchange && req.getInt("Confirm", 0) == 0) {
                throw new Backend.Fail(461, "删除后换购商品也将一并删除，确定删除吗？");
            }
            for (int i = cart.size() - 1; i >= 0; i--) {
                if (ids.contains(str(cart.get(i).getAsJsonObject(), "cart_id"))) cart.remove(i);
            }
            if (hasExchange) {
                for (int i = cart.size() - 1; i >= 0; i--) {
                    if (!str(cart.get(i).getAsJsonObject(), "exchange_id").isEmpty()) cart.remove(i);
                }
            }
            return null;
        });
        b.services.put("MultiCart.SelCart", req -> {
            List<String> ids = List.of(req.get("CartID").split(","));
            for (JsonElement e : arr(data, "cart")) {
                JsonObject r = e.getAsJsonObject();
                if (ids.contains(str(r, "cart_id"))) r.addProperty("is_select", req.getInt("IsSelect", 0) == 1 ? 1 : 0);
            }
            return null;
        });
        b.services.put("MultiCart.EditCartquantity", req -> {
            JsonObject r = null;
            for (JsonElement e : arr(data, "cart")) {
                if (str(e.getAsJsonObject(), "cart_id").equals(req.get("CartID"))) r = e.getAsJsonObject();
            }
            if (r == null) throw new Backend.Fail(400, "购物车商品不存在");
            int n = req.getInt("GoodsNum", 0);
            JsonObject g = goods(b, str(r, "goods_id"));
            if (n < 1) throw new Backend.Fail(400, "商品数量不能少于1件");
            if (n > g.get("goods_storage").getAsInt()) throw new Backend.Fail(400, "库存不足，最多可购买" + g.get("goods_storage").getAsInt() + "件");
            r.addProperty("goods_num", n);
            return null;
        });
        b.services.put("GoodsExchange.ActivityDetail", req -> {
            JsonObject ex = null;
            for (JsonElement e : arr(data, "exchanges")) {
                if (str(e.getAsJsonObject(), "id").equals(req.get("ID"))) ex = e.getAsJsonObject();
            }
            if (ex == null) throw new Backend.Fail(400, "活动不存在");
            JsonObject o = new JsonObject();
            for (String k : new String[]{"top_tip", "start_time", "end_time", "exchange_tip", "status"}) o.addProperty(k, str(ex, k));
            o.addProperty("max_num", str(ex, "max_num"));
            o.addProperty("selected_num", String.valueOf(exchangeCount(data, str(ex, "id"))));
            JsonArray exGoods = new JsonArray();
            for (JsonElement e : arr(ex, "goods")) {
                JsonObject eg = e.getAsJsonObject();
                JsonObject row = listRow(b, goods(b, str(eg, "goods_id")));
                row.addProperty("goods_wholesale_price", str(eg, "exchange_price"));
                JsonArray selected = new JsonArray();
                for (JsonElement c : arr(data, "cart")) {
                    JsonObject r = c.getAsJsonObject();
                    if (str(r, "goods_id").equals(str(eg, "goods_id")) && str(r, "exchange_id").equals(str(ex, "id"))) {
                        JsonObject s = new JsonObject();
                        s.addProperty("cart_id", str(r, "cart_id"));
                        s.addProperty("goods_num", str(r, "goods_num"));
                        s.addProperty("goods_spec", specText(goods(b, str(r, "goods_id"))));
                        s.addProperty("goods_image", str(row, "goods_image"));
                        selected.add(s);
                    }
                }
                row.add("selected_list", selected);
                exGoods.add(row);
            }
            o.add("exchange_goods_list", exGoods);
            JsonArray main = new JsonArray();
            for (JsonObject g : products(b)) {
                if (arr(ex, "basic_ids").contains(g.get("goods_basicid"))) main.add(listRow(b, g));
            }
            o.add("goods_list", main);
            return o;
        });
        b.services.put("GoodsExchange.GoodsDetail", req -> {
            JsonObject d = detail(b, req.get("GoodsID"));
            JsonObject ex = exchangeOf(data, str(d, "goods_id"));
            if (ex == null) throw new Backend.Fail(400, "该商品不是换购商品");
            d.addProperty("activity_type", "7");
            d.addProperty("activity_id", str(ex, "id"));
            // the exchange's price of a goods id (null: one it doesn't sell)
            Function<String, String> price = id -> {
                for (JsonElement e : arr(ex, "goods")) {
                    if (str(e.getAsJsonObject(), "goods_id").equals(id)) return str(e.getAsJsonObject(), "exchange_price");
                }
                return null;
            };
            String own = price.apply(str(d, "goods_id"));
            if (own != null) d.addProperty("goods_wholesale_price", own);
            // each spec's row too, whose price ExchangeGoodListActivity shows once the spec is picked
            for (JsonElement e : d.has("goods_spec_list") ? d.getAsJsonArray("goods_spec_list") : new JsonArray()) {
                JsonObject s = e.getAsJsonObject();
                String p = price.apply(str(s, "goods_id"));
                if (p == null) continue;
                s.addProperty("goods_wholesale_price", p);
                s.addProperty("activity_type", "7");
                s.addProperty("activity_id", str(ex, "id"));
            }
            activityPrices(d, price);
            return d;
        });
    }

    // the cart as MultiCart.Cartlist answers it (CartNew): goods of no exchange activity in group
    // "0", the others grouped by activity with their exchange goods; the total is of the selected
    // goods and every exchange goods, at the price the cart row was added at
    static JsonObject cartList(Backend b, JsonObject data) {
        JsonObject plain = new JsonObject();
        plain.addProperty("group_id", "0");
        plain.add("goods_list", new JsonArray());
        JsonArray groups = new JsonArray();
        groups.add(plain);
        double total = 0;
        int count = 0;
        for (JsonElement e : arr(data, "cart")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject g = goods(b, str(r, "goods_id"));
            JsonObject c = cartGoods(data, r, g);
            int n = r.get("goods_num").getAsInt();
            String exId = str(r, "exchange_id");
            String groupId = exId.isEmpty() ? groupOf(data, g) : exId;
            if (!exId.isEmpty() || r.get("is_select").getAsInt() == 1) {
                total += n * Double.parseDouble(str(c, "goods_wholesale_price"));
                count += n;
            }
            if (groupId == null) {
                plain.getAsJsonArray("goods_list").add(c);
                continue;
            }
            JsonObject group = null;
            for (JsonElement ge : groups) {
                if (str(ge.getAsJsonObject(), "group_id").equals(groupId)) group = ge.getAsJsonObject();
            }
            if (group == null) {
                JsonObject ex = exchange(data, groupId);
                group = new JsonObject();
                group.addProperty("group_id", groupId);
                group.addProperty("exchange_tip", str(ex, "top_tip"));
                group.addProperty("tip_red_part", str(ex, "threshold"));
                group.addProperty("exchange_operation", "去换购");
                group.add("goods_list", new JsonArray());
                group.add("exchange_list", new JsonArray());
                groups.add(group);
            }
            group.getAsJsonArray(exId.isEmpty() ? "goods_list" : "exchange_list").add(c);
        }
        JsonObject o = new JsonObject();
        o.add("cart_list", groups);
        o.addProperty("total_price", String.format(Locale.US, "%.2f", total));
        o.addProperty("cart_count", String.valueOf(count));
        JsonArray suggest = new JsonArray();
        for (JsonObject g : products(b)) {
            if (g.has("hot") && g.get("hot").getAsInt() == 1) suggest.add(listRow(b, g));
        }
        o.add("suggest_goods", suggest);
        return o;
    }

    private static JsonObject cartGoods(JsonObject data, JsonObject r, JsonObject g) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"cart_id", "goods_id", "activity_id", "activity_type"}) c.addProperty(k, str(r, k));
        for (String k : new String[]{"goods_name", "goods_image", "goods_basicid", "goods_price", "goods_lowest_price"}) c.addProperty(k, str(g, k));
        c.addProperty("goods_wholesale_price", cartPrice(data, r, g));
        c.addProperty("goods_storage", str(g, "goods_storage"));
        c.addProperty("goods_spec", specText(g));
        c.addProperty("goods_num", r.get("goods_num").getAsInt());
        c.addProperty("is_select", r.get("is_select").getAsInt());
        c.addProperty("goods_state", 1);
        c.addProperty("deliver", 1);
        c.addProperty("allow_select", "1");
        return c;
    }

    /** The price a cart row (or a buy-now of that activity_type) charges: seckill, gold (points) or exchange price, else wholesale. */
    static String cartPrice(JsonObject data, JsonObject r, JsonObject g) {
        String price = str(g, "goods_wholesale_price");
        JsonObject s = seckillOf(data, str(g, "goods_id"));
        // the seckill price once the seckill has started
        if ("1".equals(str(r, "activity_type")) && s != null && s.get("start_time").getAsLong() <= System.currentTimeMillis() / 1000) price = str(s, "seckill_price");
        JsonObject gold = goldOf(data, str(g, "goods_id"));
        if ("4".equals(str(r, "activity_type")) && gold != null) price = str(gold, "gold_price");
        JsonObject ex = exchangeOf(data, str(g, "goods_id"));
        if (!str(r, "exchange_id").isEmpty() && ex != null) {
            for (JsonElement e : arr(ex, "goods")) {
                if (str(e.getAsJsonObject(), "goods_id").equals(str(g, "goods_id"))) price = str(e.getAsJsonObject(), "exchange_price");
            }
        }
        return price;
    }

    private static int cartCount(JsonObject data) {
        int n = 0;
        for (JsonElement e : arr(data, "cart")) n += e.getAsJsonObject().get("goods_num").getAsInt();
        return n;
    }

    // goods detail (GoodsMainDetail) of one SKU: its row, its siblings as the spec list, images,
    // the first reviews, suggestions from its class and whether the shop sells it
    static JsonObject detail(Backend b, String goodsId) {
        JsonObject g = goods(b, goodsId);
        JsonObject d = g.deepCopy();
        JsonArray specs = new JsonArray();
        JsonObject specList = new JsonObject();
        for (JsonElement e : b.list("goods")) {
            JsonObject s = e.getAsJsonObject();
            if (!str(s, "goods_basicid").equals(str(g, "goods_basicid")) || !s.has("goods_spec")) continue;
            String sign = String.join("|", s.getAsJsonObject("goods_spec").keySet());
            JsonObject l = new JsonObject();
            for (String k : new String[]{"goods_id", "goods_image", "goods_image_big", "goods_wholesale_price"}) l.addProperty(k, str(s, k));
            l.add("goods_spec", s.get("goods_spec"));
            l.addProperty("goods_spec_sign", sign);
            l.addProperty("activity_id", "0");
            l.addProperty("activity_type", "0");
            l.addProperty("is_del", "0");
            specs.add(l);
            specList.addProperty(sign, str(s, "goods_id") + "|" + str(s, "goods_storage"));
        }
        if (specs.size() > 0) {
            d.add("goods_spec_list", specs);
            d.add("spec_list", specList);
        }
        // the price row of each spec (GoodPriceSpec), and the popularity: the units its specs sold
        JsonArray prices = new JsonArray();
        long sold = 0;
        for (JsonElement e : b.list("goods")) {
            JsonObject s = e.getAsJsonObject();
            if (!str(s, "goods_basicid").equals(str(g, "goods_basicid"))) continue;
            JsonObject p = new JsonObject();
            p.addProperty("goods_id", str(s, "goods_id"));
            p.addProperty("goods_spec", specText(s));
            p.addProperty("goods_wholesale_price", str(s, "goods_wholesale_price"));
            p.addProperty("goods_lowest_price", str(s, "goods_lowest_price"));
            prices.add(p);
            sold += (long) num(s, "goods_sales_amount");
        }
        d.add("spec_price_list", prices);
        d.addProperty("popularity", String.valueOf(sold));
        JsonArray images = new JsonArray();
        JsonObject img = new JsonObject();
        img.addProperty("goods_image", str(g, "goods_image_big"));
        images.add(img);
        d.add("image_list", images);
        JsonArray evas = evaluations(b, goodsId);
        d.addProperty("evaluation_count", String.valueOf(evas.size()));
        JsonArray firstEvas = new JsonArray();
        for (int i = 0; i < evas.size() && i < 2; i++) firstEvas.add(evas.get(i));
        d.add("evaluate_list", firstEvas);
        JsonArray suggest = new JsonArray();
        for (JsonObject o : products(b)) {
            if (str(o, "class_id").equals(str(g, "class_id")) && !str(o, "goods_basicid").equals(str(g, "goods_basicid"))) suggest.add(listRow(b, o));
        }
        d.add("suggest_goods", suggest);
        d.addProperty("is_select", onSale(b).contains(g.get("goods_basicid")) ? 1 : 0);
        d.addProperty("can_buy", 1);
        d.addProperty("activity_type", "0");
        d.addProperty("activity_id", "0");
        // what GoodsDetailFragment builds the share (its QR card) from
        d.addProperty("share_goods_name", str(g, "goods_name"));
        d.addProperty("share_goods_image", str(g, "goods_image"));
        return d;
    }

    /** Keeps the price rows of the specs an activity sells, at its price (null: a spec it doesn't sell). */
    private static void activityPrices(JsonObject d, Function<String, String> price) {
        JsonArray rows = d.getAsJsonArray("spec_price_list");
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject r = rows.get(i).getAsJsonObject();
            String p = price.apply(str(r, "goods_id"));
            if (p == null) rows.remove(i);
            else r.addProperty("goods_wholesale_price", p);
        }
    }

    static JsonArray evaluations(Backend b, String goodsId) {
        JsonObject g = goods(b, goodsId);
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(b.db.getAsJsonObject("goods_data"), "evaluations")) {
            JsonObject ev = e.getAsJsonObject();
            JsonObject of = b.find("goods", "goods_id", str(ev, "goods_id"));
            if (of != null && str(of, "goods_basicid").equals(str(g, "goods_basicid"))) out.add(ev);
        }
        return out;
    }

    static JsonObject goods(Backend b, String goodsId) {
        JsonObject g = b.find("goods", "goods_id", goodsId);
        if (g == null) throw new Backend.Fail(400, "商品不存在或已下架");
        return g;
    }

    /** One SKU per product (the first of each goods_basicid), as the lists show them. */
    static List<JsonObject> products(Backend b) {
        List<JsonObject> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : b.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("goods_state").getAsInt() != 1 || seen.contains(str(g, "goods_basicid"))) continue;
            seen.add(str(g, "goods_basicid"));
            out.add(g);
        }
        return out;
    }

    /** A goods row as the list bean Good reads it. */
    static JsonObject listRow(Backend b, JsonObject g) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"goods_id", "goods_basicid", "goods_name", "goods_image", "goods_price",
                "goods_wholesale_price", "goods_lowest_price"}) {
            o.addProperty(k, str(g, k));
        }
        double min = Double.MAX_VALUE;
        double max = 0;
        long storage = 0;
        for (JsonElement e : b.list("goods")) {
            JsonObject s = e.getAsJsonObject();
            if (!str(s, "goods_basicid").equals(str(g, "goods_basicid"))) continue;
            min = Math.min(min, num(s, "goods_wholesale_price"));
            max = Math.max(max, num(s, "goods_wholesale_price"));
            storage += s.get("goods_storage").getAsLong();
        }
        o.addProperty("goods_wholesale_price_min", String.format(Locale.US, "%.2f", min));
        o.addProperty("goods_wholesale_price_max", String.format(Locale.US, "%.2f", max));
        o.addProperty("goods_lowest_price_min", str(g, "goods_lowest_price"));
        o.addProperty("goods_lowest_price_max", str(g, "goods_lowest_price"));
        o.addProperty("goods_storage", storage);
        o.addProperty("goods_state", g.get("goods_state").getAsInt());
        o.addProperty("is_select", onSale(b).contains(g.get("goods_basicid")) ? 1 : 0);
        o.addProperty("can_select", "1");
        return o;
    }

    static JsonArray listRows(Backend b, List<JsonObject> goods) {
        JsonArray out = new JsonArray();
        for (JsonObject g : goods) out.add(listRow(b, g));
        return out;
    }

    private static JsonArray flagged(Backend b, String flag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : products(b)) {
            if (g.has(flag) && g.get(flag).getAsInt() == 1) out.add(g);
        }
        return listRows(b, out);
    }

    static JsonArray onSale(Backend b) {
        return arr(b.list("shops").get(0).getAsJsonObject(), "on_sale_ids");
    }

    /** The spec names of a SKU joined, e.g. "红色". */
    static String specText(JsonObject g) {
        if (!g.has("goods_spec")) return "";
        List<String> names = new ArrayList<>();
        for (String k : g.getAsJsonObject("goods_spec").keySet()) names.add(g.getAsJsonObject("goods_spec").get(k).getAsString());
        return String.join(",", names);
    }

    /** Puts a goods detail, or one of its spec rows, on its gold entry: bought in points at its gold price. */
    private static void onGold(JsonObject g, JsonObject gold) {
        g.addProperty("activity_type", "4");
        g.addProperty("activity_id", "gold");
        g.addProperty("gold_price", str(gold, "gold_price"));
    }

    /**
     * Puts a goods detail, or one of its spec rows, on the seckill s: its activity and seckill_info, running for 25 hours
     * from its start; count_down is the seconds until the start (0 once started), when a reminder can be booked.
     */
    private static void onSeckill(JsonObject g, JsonObject s, long now) {
        g.addProperty("activity_type", "1");
        g.addProperty("activity_id", str(s, "activity_id"));
        JsonObject info = new JsonObject();
        info.addProperty("seckill_id", str(s, "activity_id"));
        info.addProperty("seckill_price", str(s, "seckill_price"));
        info.addProperty("seckill_wholesale_price", str(s, "seckill_price"));
        info.addProperty("goods_wholesale_price", str(g, "goods_wholesale_price"));
        long start = s.get("start_time").getAsLong();
        info.addProperty("start_time", start);
        info.addProperty("end_time", start + 90000);
        info.addProperty("count_down", Math.max(0, start - now));
        info.addProperty("if_kqsq", start > now ? 1 : 0);
        info.addProperty("starttimestr", "距离活动开始");
        info.addProperty("start_time_str", new java.text.SimpleDateFormat("MM月dd日 HH:mm").format(new java.util.Date(start * 1000)) + "开抢");
        g.add("seckill_info", info);
    }

    private static JsonObject seckillOf(JsonObject data, String goodsId) {
        for (JsonElement e : arr(data, "seckill")) {
            if (str(e.getAsJsonObject(), "goods_id").equals(goodsId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject goldOf(JsonObject data, String goodsId) {
        for (JsonElement e : arr(data, "gold")) {
            if (str(e.getAsJsonObject(), "goods_id").equals(goodsId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject exchange(JsonObject data, String id) {
        for (JsonElement e : arr(data, "exchanges")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The exchange activity in which the goods is offered in exchange, or null. */
    private static JsonObject exchangeOf(JsonObject data, String goodsId) {
        for (JsonElement e : arr(data, "exchanges")) {
            for (JsonElement g : arr(e.getAsJsonObject(), "goods")) {
                if (str(g.getAsJsonObject(), "goods_id").equals(goodsId)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The exchange activity whose main goods include this goods, or null. */
    private static String groupOf(JsonObject data, JsonObject g) {
        for (JsonElement e : arr(data, "exchanges")) {
            if (arr(e.getAsJsonObject(), "basic_ids").contains(g.get("goods_basicid"))) return str(e.getAsJsonObject(), "id");
        }
        return null;
    }

    private static int exchangeCount(JsonObject data, String exId) {
        int n = 0;
        for (JsonElement e : arr(data, "cart")) {
            if (str(e.getAsJsonObject(), "exchange_id").equals(exId)) n += e.getAsJsonObject().get("goods_num").getAsInt();
        }
        return n;
    }

    private static JsonObject election(JsonObject data, String id) {
        for (JsonElement e : arr(data, "elections")) {
            if (str(e.getAsJsonObject(), "select_id").equals(id)) return e.getAsJsonObject();
        }
        throw new Backend.Fail(400, "选品活动不存在");
    }

    /** One page as the goods screens page (PageIndex from 1, PageSize). */
    static JsonArray page(JsonArray all, Backend.Req req) {
        int page = Math.max(1, req.getInt("PageIndex", 1));
        int size = req.getInt("PageSize", 20);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) out.add(all.get(i));
        return out;
    }

    static JsonArray arr(JsonObject o, String name) {
        if (!o.has(name)) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static double num(JsonObject o, String name) {
        return Double.parseDouble(str(o, name));
    }

    private static void remove(JsonArray a, String v) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).getAsString().equals(v)) a.remove(i);
        }
    }
}
