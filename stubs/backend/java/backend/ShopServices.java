package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Addresses, shop owner, coupons and points.
 */
final class ShopServices {
    private ShopServices() {
    }

    static void register(Backend b) {
        JsonObject data = b.db.getAsJsonObject("shop_data");
        JsonArray addresses = data.getAsJsonArray("addresses");
        JsonArray areas = data.getAsJsonArray("areas");

        // addresses and the region picker
        b.services.put("Master.GetArea", req -> {
            String parent = req.get("ParentID").isEmpty() ? "0" : req.get("ParentID");
            JsonArray out = new JsonArray();
            for (JsonElement e : areas) {
                if (str(e, "parent_id").equals(parent)) out.add(e);
            }
            return out;
        });
        b.services.put("Buy.AddressList", req -> {
            String member = memberId(b, req);
            String keyword = req.get("Keyword");
            JsonArray mine = new JsonArray();
            for (JsonElement e : addresses) {
                JsonObject a = e.getAsJsonObject();
                if (!str(a, "member_id").equals(member)) continue;
                if (keyword.isEmpty() || (str(a, "full_name") + str(a, "mobphone") + str(a, "area_info") + str(a, "address")).contains(keyword)) {
                    mine.add(a);
                }
            }
            int size = req.getInt("PageSize", 20);
            JsonObject page = new JsonObject();
            // more addresses than one page: the screen pages them and searches here
            page.addProperty("load_by_page", mine.size() > size ? "1" : "0");
            JsonArray rows = new JsonArray();
            int from = (Math.max(1, req.getInt("PageIndex", 1)) - 1) * size;
            for (int i = from; i < mine.size() && i < from + size; i++) rows.add(mine.get(i));
            page.add("data", rows);
            // changing an order's address: the order's own address, which the list marks
            if (!req.get("OrderID").isEmpty()) {
                JsonObject o = OrderServices.order(b, req);
                JsonObject current = new JsonObject();
                current.addProperty("full_name", str(o, "full_name"));
                current.addProperty("mobphone", str(o, "user_phone"));
                current.addProperty("area_info", str(o, "user_area"));
                current.addProperty("address", str(o, "user_address"));
                page.add("current_address", current);
            }
            return page;
        });
        // an order paid and not shipped yet goes to another of the member's addresses, once
        b.services.put("Order.ChangeAddress", req -> {
            JsonObject o = OrderServices.order(b, req);
            if (OrderServices.state(o) != 20) throw new Backend.Fail(410, "订单不是待发货状态，不能修改地址");
            if (o.has("address_changed")) throw new Backend.Fail(410, "每笔订单仅支持修改一次地址");
            JsonObject a = ownAddress(addresses, memberId(b, req), req.get("AddressID"));
            villageCheck(req, str(a, "address"));
            o.addProperty("full_name", str(a, "full_name"));
            o.addProperty("user_phone", str(a, "mobphone"));
            o.addProperty("user_area", str(a, "area_info"));
            o.addProperty("user_address", str(a, "address"));
            o.addProperty("address_changed", 1);
            return null;
        });
        // 再次购买: each line of a finished order goes into the cart as MultiCart.AddCart puts it;
        // goods off the shelf or out of stock stay out, and the message says what went in
        b.services.put("MultiCart.AddCartByOrder", req -> {
            JsonObject o = OrderServices.order(b, req);
            if (OrderServices.state(o) != 40 && OrderServices.state(o) != 0) throw new Backend.Fail(410, "订单未完成，不能再次购买");
            int added = 0;
            StringBuilder refused = new StringBuilder();
            for (JsonElement e : o.getAsJsonArray("order_goods")) {
                JsonObject g = b.find("goods", "goods_id", str(e, "goods_id"));
                java.util.Map<String, String> line = new java.util.HashMap<>();
                line.put("Key", req.get("Key"));
                line.put("GoodsID", str(e, "goods_id"));
                line.put("GoodsNum", str(e, "goods_num"));
                try {
                    if (g == null || g.get("goods_state").getAsInt() != 1) throw new Backend.Fail(410, "已下架");
                    b.services.get("Cart.AddCart").handle(new Backend.Req("Cart.AddCart", line));
                    added += Integer.parseInt(str(e, "goods_num"));
                } catch (Backend.Fail f) {
                    refused.append("；").append(str(e, "goods_name")).append(" ").append(f.getMessage());
                }
            }
            if (added == 0) throw new Backend.Fail(410, refused.substring(1));
            // answered whole, for its message is what the app's dialog shows
            JsonObject out = new JsonObject();
            out.addProperty("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
            out.addProperty("flag", Backend.SUCCESS);
            out.addProperty("msg", "已将" + added + "件商品加入购物车" + refused);
            return out;
        });
        b.raw.add("MultiCart.AddCartByOrder");
        b.services.put("Buy.SetDefaultAddress", req -> {
            String member = memberId(b, req);
            ownAddress(addresses, member, req.get("AddressID"));
            for (JsonElement e : addresses) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "member_id").equals(member)) {
                    a.addProperty("is_default", str(a, "address_id").equals(req.get("AddressID")) ? 1 : 0);
                }
            }
            return "设置成功";
        });
        b.services.put("Buy.DelAddress", req -> {
            addresses.remove(ownAddress(addresses, memberId(b, req), req.get("AddressID")));
            return "删除成功";
        });
        Backend.Service save = req -> {
            String member = memberId(b, req);
            if (!req.get("MemberPhone").matches("1\\d{10}")) throw new Backend.Fail(410, "请输入正确的手机号");
            JsonObject area = find(areas, "area_id", req.get("Area"));
            JsonObject city = find(areas, "area_id", req.get("City"));
            JsonObject province = find(areas, "area_id", req.get("Province"));
            if (province == null || city == null || !str(city, "parent_id").equals(str(province, "area_id"))
                    || area != null && !str(area, "parent_id").equals(str(city, "area_id"))
                    || area == null && !str(city, "area_name").equals("其他市")) {
                throw new Backend.Fail(410, "请输入正确的省市区");
            }
            villageCheck(req, req.get("Address"));
            JsonObject a;
            if (req.service.equals("Buy.EditAddress")) {
                a = ownAddress(addresses, member, req.get("AddressID"));
            } else {
                a = new JsonObject();
                a.addProperty("address_id", String.valueOf(nextId(addresses, "address_id")));
                a.addProperty("member_id", member);
                addresses.add(a);
            }
            a.addProperty("full_name", req.get("MemberName"));
            a.addProperty("mobphone", req.get("MemberPhone"));
            a.addProperty("province_id", str(province, "area_id"));
            a.addProperty("province_name", str(province, "area_name"));
            a.addProperty("city_id", str(city, "area_id"));
            a.addProperty("city_name", str(city, "area_name"));
            a.addProperty("area_id", area == null ? "" : str(area, "area_id"));
            a.addProperty("area_name", area == null ? "" : str(area, "area_name"));
            a.addProperty("area_info", req.get("AreaInfo"));
            a.addProperty("address", req.get("Address"));
            boolean first = true;
            for (JsonElement e : addresses) {
                if (e != a && str(e, "member_id").equals(member)) first = false;
            }
            boolean isDefault = req.get("IsDefault").equals("1") || first;
            if (isDefault) {
                for (JsonElement e : addresses) {
                    if (str(e, "member_id").equals(member)) e.getAsJsonObject().addProperty("is_default", 0);
                }
            }
            a.addProperty("is_default", isDefault ? 1 : 0);
            return "保存成功";
        };
        b.services.put("Buy.AddAddress", save);
        b.services.put("Buy.EditAddress", save);
        // one-key match: name, an 11-digit phone and an address naming a province, city and area
        b.services.put("Buy.Pipei", req -> {
            String text = req.get("Address");
            Matcher phone = Pattern.compile("1\\d{10}").matcher(text);
            if (!phone.find()) throw new Backend.Fail(410, "未识别到手机号");
            String rest = (text.substring(0, phone.start()) + " " + text.substring(phone.end())).trim();
            String[] parts = rest.split("[\\s,，]+", 2);
            if (parts.length < 2) throw new Backend.Fail(410, "未识别到收货人或地址");
            String name = parts[0];
            String address = parts[1].replaceAll("\\s", "");
            JsonObject[] found = new JsonObject[3];
            String parent = "0";
            for (int level = 0; level < 3; level++) {
                for (JsonElement e : areas) {
                    String n = str(e, "area_name");
                    if (str(e, "parent_id").equals(parent) && address.contains(n)) {
                        found[level] = e.getAsJsonObject();
                        address = address.substring(address.indexOf(n) + n.length());
                        break;
                    }
                }
                if (found[level] == null) throw new Backend.Fail(410, "未能识别所在地区");
                parent = str(found[level], "area_id");
            }
            JsonObject out = new JsonObject();
            out.addProperty("name", name);
            out.addProperty("mobile", phone.group());
            out.addProperty("provincename", str(found[0], "area_name"));
            out.addProperty("provinceid", str(found[0], "area_id"));
            out.addProperty("cityname", str(found[1], "area_name"));
            out.addProperty("cityid", str(found[1], "area_id"));
            out.addProperty("areaname", str(found[2], "area_name"));
            out.addProperty("areaid", str(found[2], "area_id"));
            out.addProperty("address", address);
            return out;
        });
        registerShop(b, data);
        registerPoints(b, data);
    }

    // the shop owner's goods (the shop's shelf is shops.on_sale_ids / off_sale_ids of basic
    // ids, as GoodsServices keeps it), orders in the shop, today's figures, pause of service
    private static void registerShop(Backend b, JsonObject data) {
        long now = System.currentTimeMillis() / 1000;
        // the shop's page is seeded as a path on this stand-in
        for (JsonElement e : b.list("shops")) {
            String url = str(e, "my_wechat_shop_url");
            if (!url.isEmpty() && !url.startsWith("http")) {
                e.getAsJsonObject().addProperty("my_wechat_shop_url", com.cytavan.dongan.utils.Config.BASE_URL + url);
            }
        }
        // seeded rows say how many seconds ago they happened
        for (String name : new String[]{"visits", "shop_orders", "integral_logs"}) {
            for (JsonElement e : data.getAsJsonArray(name)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("ago")) o.addProperty(name.equals("shop_orders") ? "add_time" : "time", now - o.remove("ago").getAsLong());
            }
        }
        b.services.put("Goods.GoodsList", req -> {
            JsonObject shop = shop(b, req);
            String key = req.get("Keyword").trim();
            JsonArray ids = GoodsServices.arr(shop, req.getInt("GoodsState", 1) == 1 ? "on_sale_ids" : "off_sale_ids");
            JsonArray rows = new JsonArray();
            for (JsonElement id : ids) {
                JsonObject g = b.find("goods", "goods_basicid", id.getAsString());
                if (g == null || !key.isEmpty() && !str(g, "goods_name").contains(key)) continue;
                if (!req.get("ClassID").isEmpty() && !str(g, "class_id").equals(req.get("ClassID"))) continue;
                JsonObject row = GoodsServices.listRow(b, g);
                row.addProperty("basic_state", g.get("goods_state").getAsInt());
                rows.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("goods_list", GoodsServices.page(rows, req));
            out.addProperty("up_count", String.valueOf(GoodsServices.arr(shop, "on_sale_ids").size()));
            out.addProperty("down_count", String.valueOf(GoodsServices.arr(shop, "off_sale_ids").size()));
            return out;
        });
        b.services.put("Goods.ChangeState", req -> {
            JsonObject shop = shop(b, req);
            boolean up = req.getInt("State", 0) == 1;
            for (String id : req.get("GoodsID").split(",")) {
                JsonObject g = b.find("goods", "goods_basicid", id);
                if (g == null) throw new Backend.Fail(410, "商品不存在");
                if (up && g.get("goods_state").getAsInt() != 1) throw new Backend.Fail(410, g.get("goods_name").getAsString() + " 已被平台下架");
                JsonArray from = GoodsServices.arr(shop, up ? "off_sale_ids" : "on_sale_ids");
                if (!from.contains(g.get("goods_basicid"))) throw new Backend.Fail(410, up ? "商品已在出售中" : "商品已下架");
                from.remove(g.get("goods_basicid"));
                GoodsServices.arr(shop, up ? "on_sale_ids" : "off_sale_ids").add(id);
            }
            return null;
        });
        b.services.put("Goods.DeleteGoods", req -> {
            JsonObject shop = shop(b, req);
            for (String id : req.get("GoodsID").split(",")) {
                com.google.gson.JsonPrimitive v = new com.google.gson.JsonPrimitive(id);
                if (!GoodsServices.arr(shop, "on_sale_ids").remove(v) & !GoodsServices.arr(shop, "off_sale_ids").remove(v)) {
                    throw new Backend.Fail(410, "商品不存在");
                }
            }
            return null;
        });
        Backend.Service move = req -> {
            JsonArray on = GoodsServices.arr(shop(b, req), "on_sale_ids");
            int i = -1;
            for (int k = 0; k < on.size(); k++) if (on.get(k).getAsString().equals(req.get("GoodsID"))) i = k;
            int j = req.service.equals("Goods.GoodsMove") ? i - 1 : i + 1;
            if (i < 0) throw new Backend.Fail(410, "商品不在出售中");
            if (j < 0 || j >= on.size()) throw new Backend.Fail(410, j < 0 ? "已经是第一个了" : "已经是最后一个了");
            JsonElement t = on.get(i);
            on.set(i, on.get(j));
            on.set(j, t);
            return null;
        };
        b.services.put("Goods.GoodsMove", move);
        b.services.put("Goods.GoodsDown", move);
        // the shop's selling price of each spec, between its lowest price and three times its cost
        b.services.put("Goods.GoodsDetails", req -> {
            JsonObject first = null;
            JsonArray specs = new JsonArray();
            double lowest = Double.MAX_VALUE;
            double max = 0;
            for (JsonElement e : b.list("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (!str(g, "goods_basicid").equals(req.get("GoodsID"))) continue;
                if (first == null) first = g;
                JsonObject sp = new JsonObject();
                sp.addProperty("sg_id", str(g, "goods_id"));
                sp.addProperty("goods_spec", GoodsServices.specText(g));
                sp.addProperty("goods_wholesale_price", num(g, "goods_wholesale_price"));
                sp.addProperty("goods_lowest_price", num(g, "goods_lowest_price"));
                sp.addProperty("goods_price", num(g, "goods_price"));
                sp.addProperty("max_sell_price", maxPrice(g));
                sp.addProperty("goods_profit", Math.round((num(g, "goods_price") - num(g, "goods_wholesale_price")) * 100) / 100.0);
                specs.add(sp);
                lowest = Math.min(lowest, num(g, "goods_lowest_price"));
                max = Math.max(max, maxPrice(g));
            }
            if (first == null) throw new Backend.Fail(410, "商品不存在");
            JsonObject out = new JsonObject();
            for (String k : new String[]{"goods_id", "goods_basicid", "goods_name", "goods_image", "shop_id"}) out.addProperty(k, str(first, k));
            out.addProperty("goods_lowest_price", lowest);
            out.addProperty("max_sell_price", max);
            out.add("spec_list", specs);
            return out;
        });
        b.services.put("Goods.EditGoods", req -> {
            JsonObject prices = com.google.gson.JsonParser.parseString(req.get("GoodsPrice")).getAsJsonObject();
            if (prices.size() == 0) throw new Backend.Fail(410, "请输入售价");
            for (String id : prices.keySet()) {
                JsonObject g = b.find("goods", "goods_id", id);
                double p = prices.get(id).getAsDouble();
                if (g == null) throw new Backend.Fail(410, "商品不存在");
                if (p < num(g, "goods_lowest_price")) throw new Backend.Fail(410, "售价不能低于最低售价" + str(g, "goods_lowest_price"));
                if (p > maxPrice(g)) throw new Backend.Fail(410, "售价不能高于" + String.format(java.util.Locale.US, "%.2f", maxPrice(g)));
            }
            for (String id : prices.keySet()) {
                b.find("goods", "goods_id", id).addProperty("goods_price", String.format(java.util.Locale.US, "%.2f", prices.get(id).getAsDouble()));
            }
            return "修改成功";
        });
        b.services.putIfAbsent("Lianlian.NeedOpenAccount", req -> {
            memberId(b, req);
            JsonObject o = new JsonObject();
            o.addProperty("to_operation", "0");
            return o;
        });

        // orders placed in the member's shop, in the order lists' form (OrderServices)
        JsonArray shopOrders = data.getAsJsonArray("shop_orders");
        b.services.put("Order.ShopOrderList", req -> shopOrderPage(b, req, shopOrders, "1"));
        // the shop's history orders, kept apart as the member's are, in the same form
        JsonArray history = data.getAsJsonArray("shop_history_orders");
        b.services.put("Order.ShopHistoryOrderList", req -> shopOrderPage(b, req, history, "0"));
        // a relay record opens its order, placed in the member's shop, by the order's crypto id
        Backend.Service details = b.services.get("Order.OrderDetails");
        b.services.put("Order.OrderDetails", req -> {
            JsonObject o = shopOrder(b, req, shopOrders);
            return o == null ? details.handle(req) : wholesale((JsonObject) OrderServices.detail(b, o));
        });
        Backend.Service historyDetail = b.services.get("Order.HistoryOrderDetail");
        b.services.put("Order.HistoryOrderDetail", req -> {
            JsonObject o = shopOrder(b, req, history);
            return o == null ? historyDetail.handle(req) : wholesale((JsonObject) OrderServices.detail(b, o));
        });
        // the packages of the shop's own shipped order, current or history, as its detail opens them
        Backend.Service express = b.services.get("Order.Express");
        b.services.put("Order.Express", req -> {
            JsonObject o = shopOrder(b, req, shopOrders, history);
            return o == null ? express.handle(req) : OrderServices.express(b, o);
        });
        Backend.Service counts = b.services.get("Order.OrderCounts");
        b.services.put("Order.OrderCounts", req -> {
            if (!req.get("Type").equals("2")) return counts.handle(req);
            return tabCounts(shopId(b, req), shopOrders, 99, 10, 20, 30, 40, 0);
        });
        Backend.Service historyCounts = b.services.get("Order.HistoryOrderCounts");
        b.services.put("Order.HistoryOrderCounts", req -> {
            if (!req.get("Type").equals("2")) return historyCounts.handle(req);
            return tabCounts(shopId(b, req), history, 99, 40, 0);
        });
        b.services.put("Order.ListPrompt", req -> data.get("list_prompt"));
        b.services.put("Order.OrderMsg", req -> data.get("order_msg"));
        b.services.put("Shop.MyShop", req -> {
            String shopId = shopId(b, req);
            long today = startOfToday();
            int visitors = 0;
            for (JsonElement e : data.getAsJsonArray("visits")) {
                if (str(e, "shop_id").equals(shopId) && e.getAsJsonObject().get("time").getAsLong() >= today) visitors++;
            }
            int count = 0;
            java.math.BigDecimal total = java.math.BigDecimal.ZERO;
            for (JsonElement e : shopOrders) {
                JsonObject o = e.getAsJsonObject();
                OrderServices.countDown(o);
                if (str(o, "shop_id").equals(shopId) && o.get("add_time").getAsLong() >= today && o.get("order_state").getAsInt() != 0) {
                    count++;
                    total = total.add(new java.math.BigDecimal(str(o, "order_total")));
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("visitor_count", String.valueOf(visitors));
            out.addProperty("order_count", String.valueOf(count));
            out.addProperty("order_total", total.setScale(2).toPlainString());
            return out;
        });
        b.services.put("Shop.VisitList", req -> {
            String shopId = shopId(b, req);
            JsonArray rows = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("visits")) {
                if (str(e, "shop_id").equals(shopId) && e.getAsJsonObject().get("time").getAsLong() >= startOfToday()) rows.add(e);
            }
            return GoodsServices.page(OrderServices.reverse(rows), req);
        });
        b.services.putIfAbsent("Shop.EditWxQrcode", req -> {
            JsonObject shop = shop(b, req);
            JsonArray a = com.google.gson.JsonParser.parseString(req.get("Attachment")).getAsJsonArray();
            if (a.size() == 0) throw new Backend.Fail(410, "请上传微信二维码");
            shop.addProperty("wx_qrcode_pic", str(a.get(0), "img_url"));
            shop.addProperty("qrcode_status", "1");
            shop.addProperty("has_qrcode", 1);
            return "上传成功";
        });
        b.services.put("Master.PosterClass", req -> data.get("poster_classes"));
        b.services.put("Master.PosterList", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("posters")) {
                if (str(e, "class_id").equals(req.get("ClassID"))) rows.add(e);
            }
            return GoodsServices.page(rows, req);
        });
        b.services.put("Post.MyInfo", req -> {
            JsonObject m = b.find("members", "key", req.get("Key"));
            if (m == null) throw new Backend.Fail(420, "登录已失效，请重新登录");
            int total = 0;
            int verified = 0;
            int recommended = 0;
            int lauds = 0;
            for (JsonElement e : b.list("posts")) {
                JsonObject p = e.getAsJsonObject();
                if (!str(p, "member_id").equals(str(m, "member_id"))) continue;
                total++;
                if (str(p, "is_verify").equals("1")) verified++;
                if (str(p, "is_recommend").equals("1")) recommended++;
                if (p.has("laud_members")) lauds += p.getAsJsonArray("laud_members").size();
            }
            JsonObject o = data.getAsJsonObject("post_level").deepCopy();
            int score = verified * 10 + recommended * 20 + lauds;
            o.addProperty("member_name", str(m, "member_name"));
            o.addProperty("member_head", str(m, "member_head"));
            o.addProperty("score", score);
            o.addProperty("score_diff", Math.max(0, o.get("score_need").getAsInt() - score));
            o.addProperty("score_txt", "当前积分" + score + "，距下一等级还差" + Math.max(0, o.get("score_need").getAsInt() - score));
            o.addProperty("total_post_num", String.valueOf(total));
            o.addProperty("verify_post_num", String.valueOf(verified));
            o.addProperty("recom_post_num", String.valueOf(recommended));
            o.addProperty("total_laud_num", String.valueOf(lauds));
            CommunityServices.trialCounts(b, m, o);
            return o;
        });

        // pausing the shop's service: from a chosen start date for the rule's days, once a year
        JsonObject rule = data.getAsJsonObject("exemption_rule");
        b.services.putIfAbsent("Shop.ExemptionApplyAvail", req -> {
            JsonObject shop = shop(b, req);
            JsonObject o = new JsonObject();
            o.addProperty("is_avail", shop.has("exemption") ? "0" : "1");
            o.addProperty("reason", shop.has("exemption") ? "本年度已申请过暂停服务" : "");
            return o;
        });
        b.services.put("Shop.ExemptionApplyRule", req -> {
            shop(b, req);
            JsonObject o = rule.deepCopy();
            long today = startOfToday();
            o.addProperty("date_avail_start", String.valueOf(today + 86400));
            o.addProperty("date_avail_end", String.valueOf(today + 90 * 86400L));
            if (!req.get("StartDate").isEmpty()) {
                long start = parseDate(req.get("StartDate"));
                if (start <= today || start > today + 90 * 86400L) throw new Backend.Fail(410, "请选择明天起90天内的日期");
                o.addProperty("start_date", date(start));
                o.addProperty("end_date", date(start + (rule.get("days").getAsLong() - 1) * 86400));
                o.addProperty("period_text", date(start) + " 至 " + date(start + (rule.get("days").getAsLong() - 1) * 86400));
            }
            return o;
        });
        b.services.put("Shop.ExemptionApply", req -> {
            JsonObject shop = shop(b, req);
            if (shop.has("exemption")) throw new Backend.Fail(410, "本年度已申请过暂停服务");
            long start = parseDate(req.get("StartDate"));
            if (start <= startOfToday()) throw new Backend.Fail(410, "请选择开始时间");
            JsonObject o = new JsonObject();
            o.addProperty("in_exemption", "0");
            o.addProperty("start_date", date(start));
            o.addProperty("end_date", date(start + (rule.get("days").getAsLong() - 1) * 86400));
            o.addProperty("period_text", str(o, "start_date") + " 至 " + str(o, "end_date"));
            shop.add("exemption", o);
            return o;
        });
    }

    // points (tasks done today and the points log) and the member's coupons (OrderServices')
    private static void registerPoints(Backend b, JsonObject data) {
        JsonArray logs = data.getAsJsonArray("integral_logs");
        b.services.put("Member.IntegralTask", req -> {
            String member = memberId(b, req);
            int total = points(b, member);
            JsonArray tasks = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("integral_tasks")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                boolean done = false;
                for (JsonElement l : logs) {
                    done |= str(l, "member_id").equals(member) && str(l, "type_name").equals(str(t, "title"))
                            && l.getAsJsonObject().get("time").getAsLong() >= startOfToday();
                }
                t.addProperty("state", done ? 1 : 0);
                if (done) t.addProperty("button", "已完成");
                tasks.add(t);
            }
            JsonObject o = new JsonObject();
            o.addProperty("member_integral", String.valueOf(total));
            o.add("tasks", tasks);
            return o;
        });
        b.services.put("Member.IntegralLogs", req -> {
            String member = memberId(b, req);
            java.util.List<JsonObject> mine = new java.util.ArrayList<>();
            for (JsonElement e : logs) {
                if (str(e, "member_id").equals(member)) mine.add(e.getAsJsonObject());
            }
            mine.sort(java.util.Comparator.comparingLong(o -> o.get("time").getAsLong()));
            long from = req.getInt("StartTime", 0);
            long to = req.params.containsKey("EndTime") ? req.getInt("EndTime", 0) + 86400L : Long.MAX_VALUE;
            String handle = req.get("Handle").isEmpty() ? "99" : req.get("Handle");
            JsonArray rows = new JsonArray();
            int count = 0;
            for (JsonObject l : mine) {
                count += signed(l);
                long t = l.get("time").getAsLong();
                if (t < from || t >= to || !handle.equals("99") && !handle.equals(str(l, "handle"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("type_name", str(l, "type_name"));
                o.addProperty("handle", str(l, "handle"));
                o.addProperty("handle_val", str(l, "handle_val"));
                o.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(t * 1000)));
                o.addProperty("count_val", String.valueOf(count));
                rows.add(o);
            }
            return GoodsServices.page(OrderServices.reverse(rows), req);
        });
        // Type 1 unused, 2 used, 3 expired
        b.services.put("Shop.MyCoupons", req -> {
            String member = memberId(b, req);
            String today = date(startOfToday());
            JsonArray rows = new JsonArray();
            for (JsonElement e : OrderServices.list(b, "coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (!str(c, "member_id").equals(member)) continue;
                int type = !str(c, "used").isEmpty() ? 2 : str(c, "expiry_date").compareTo(today) < 0 ? 3 : 1;
                if (type != req.getInt("Type", 1)) continue;
                JsonObject o = c.deepCopy();
                o.addProperty("type", type);
                o.addProperty("left_days", Math.max(0, (parseDate(str(c, "expiry_date")) - startOfToday()) / 86400));
                rows.add(o);
            }
            return GoodsServices.page(rows, req);
        });
    }

    /**
     * A page of the shop's orders in a tab, newest first by their add time (the seed's are not in
     * that order), as the app pages them: after the first page it sends the add time of the last
     * row it shows.
     */
    private static JsonObject shopOrderPage(Backend b, Backend.Req req, JsonArray orders, String moreInHistory) {
        String shopId = shopId(b, req);
        long last = req.getInt("LastAddTime", 0);
        int page = req.getInt("PageIndex", 1);
        java.util.List<JsonObject> newest = new java.util.ArrayList<>();
        for (JsonElement e : orders) newest.add(e.getAsJsonObject());
        newest.sort(java.util.Comparator.comparingLong((JsonObject o) -> -o.get("add_time").getAsLong()));
        JsonArray rows = new JsonArray();
        for (JsonObject o : newest) {
            OrderServices.countDown(o);
            if (!str(o, "shop_id").equals(shopId) || !OrderServices.inTab(o, req.getInt("OrderState", 99))) continue;
            if (!OrderServices.matches(o, req) || page > 1 && last > 0 && o.get("add_time").getAsLong() >= last) continue;
            if (rows.size() < req.getInt("PageSize", 10)) rows.add(wholesale(OrderServices.view(b, o)));
        }
        JsonObject out = new JsonObject();
        out.add("list", rows);
        out.addProperty("query_history_order", moreInHistory);
        return out;
    }

    /** How many of the shop's orders each tab holds, once those past their pay time are closed. */
    private static JsonArray tabCounts(String shopId, JsonArray orders, int... tabs) {
        JsonArray a = new JsonArray();
        for (JsonElement e : orders) OrderServices.countDown(e.getAsJsonObject());
        for (int tab : tabs) {
            int n = 0;
            for (JsonElement e : orders) {
                if (str(e, "shop_id").equals(shopId) && OrderServices.inTab(e.getAsJsonObject(), tab)) n++;
            }
            a.add(String.valueOf(n));
        }
        return a;
    }

    /**
     * A shop order's goods lines priced at what its customer paid for them, their goods price. They
     * are the shop's customers' orders, which the owner neither buys again nor sends elsewhere,
     * cancels nor receives, nor asks an invoice, an after-sale or a review of.
     */
    private static JsonObject wholesale(JsonObject order) {
        order.addProperty("show_add_cart", "0");
        order.addProperty("change_address", 0);
        order.addProperty("show_invoice", "0");
        order.addProperty("allow_cancel", "0");
        order.addProperty("allow_confirm", 0);
        for (JsonElement e : order.getAsJsonArray("order_goods")) {
            JsonObject g = e.getAsJsonObject();
            g.addProperty("allow_aftersale", 0);
            g.addProperty("evaluate_upload_state", "0");
            g.add("goods_wholesale_price", g.get("goods_price"));
        }
        return order;
    }

    /** The member's points: the sum of their points log. */
    static int points(Backend b, String member) {
        int total = 0;
        for (JsonElement e : b.db.getAsJsonObject("shop_data").getAsJsonArray("integral_logs")) {
            if (str(e, "member_id").equals(member)) total += signed(e);
        }
        return total;
    }

    private static int signed(JsonElement log) {
        int v = Integer.parseInt(str(log, "handle_val"));
        return str(log, "handle").equals("0") ? v : -v;
    }

    private static double num(JsonObject g, String field) {
        return Double.parseDouble(str(g, field));
    }

    private static double maxPrice(JsonObject g) {
        return Math.round(num(g, "goods_wholesale_price") * 300) / 100.0;
    }

    private static JsonObject shop(Backend b, Backend.Req req) {
        JsonObject shop = b.find("shops", "shop_id", shopId(b, req));
        if (shop == null) throw new Backend.Fail(410, "店铺不存在");
        return shop;
    }

    /** The member's shop's own order of the request's crypto id in these lists; null if none. */
    private static JsonObject shopOrder(Backend b, Backend.Req req, JsonArray... lists) {
        for (JsonArray list : lists) {
            JsonObject o = req.get("OrderIdCrypto").isEmpty() ? null : find(list, "order_id_crypto", req.get("OrderIdCrypto"));
            if (o != null && str(o, "shop_id").equals(shopId(b, req))) return o;
        }
        return null;
    }

    private static String shopId(Backend b, Backend.Req req) {
        JsonObject m = b.find("members", "key", req.get("Key"));
        if (m == null) throw new Backend.Fail(420, "登录已失效，请重新登录");
        return str(m, "shop_id");
    }

    static long startOfToday() {
        return java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    static long parseDate(String d) {
        try {
            return java.time.LocalDate.parse(d, java.time.format.DateTimeFormatter.ofPattern("yyyy-M-d"))
                    .atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        } catch (java.time.format.DateTimeParseException e) {
            throw new Backend.Fail(410, "请选择开始时间");
        }
    }

    static String date(long t) {
        return java.time.Instant.ofEpochSecond(t).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
    }

    static String memberId(Backend b, Backend.Req req) {
        JsonObject m = b.find("members", "key", req.get("Key"));
        if (m == null) throw new Backend.Fail(420, "登录已失效，请重新登录");
        return str(m, "member_id");
    }

    /** An address in a village may not be reached by the courier: the member is asked once, unless they said to go on. */
    private static void villageCheck(Backend.Req req, String address) {
        if (req.getInt("IgnoreAddrWords", 0) != 1 && address.matches(".*[村组屯].*")) {
            throw new Backend.Fail(422, "详细地址含有“村、组、屯”等字样，快递可能无法送达，建议填写镇或街道上的收货地址");
        }
    }

    private static JsonObject ownAddress(JsonArray addresses, String member, String id) {
        JsonObject a = find(addresses, "address_id", id);
        if (a == null || !str(a, "member_id").equals(member)) throw new Backend.Fail(410, "地址不存在");
        return a;
    }

    static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (str(e, field).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    static String str(JsonElement o, String field) {
        JsonElement v = o.getAsJsonObject().get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static int nextId(JsonArray list, String field) {
        int max = 0;
        for (JsonElement e : list) {
            try {
                max = Math.max(max, Integer.parseInt(str(e, field)));
            } catch (NumberFormatException ignored) {
            }
        }
        return max + 1;
    }
}
