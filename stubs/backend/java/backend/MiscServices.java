package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Messages, web pages, customer service, guest mode, images.
 */
final class MiscServices {
    private MiscServices() {
    }

    private static final Random RANDOM = new Random();
    private static final String BASE = "http://127.0.0.1:" + System.getProperty("backend.port", "18080");

    static void register(Backend b) {
        JsonObject misc = b.db.getAsJsonObject("misc_data");

        // messages: five boxes (1 community, 2 order, 3 remind, 4 cash, 5 support)
        b.services.put("Member.MessageHome", req -> {
            String member = member(b, req).get("member_id").getAsString();
            String[] names = {"sys", "order", "remind", "cash", "support"};
            JsonObject out = new JsonObject();
            for (int t = 1; t <= 5; t++) {
                int unread = 0;
                JsonObject latest = null;
                for (JsonElement e : misc.getAsJsonArray("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    if (!m.get("member_id").getAsString().equals(member) || m.get("type").getAsInt() != t) continue;
                    if (m.get("is_read").getAsInt() == 0) unread++;
                    if (latest == null || m.get("add_time").getAsLong() > latest.get("add_time").getAsLong()) latest = m;
                }
                out.addProperty(names[t - 1] + "_count", unread);
                out.addProperty(names[t - 1] + "_msg", latest == null ? "" : latest.get("message_content").getAsString());
            }
            return out;
        });
        b.services.put("Member.MessageList", req -> {
            String member = member(b, req).get("member_id").getAsString();
            JsonArray all = new JsonArray();
            for (JsonElement e : misc.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("member_id").getAsString().equals(member) && m.get("type").getAsString().equals(req.get("MessageType"))) {
                    m.addProperty("is_read", 1);
                    all.add(m);
                }
            }
            JsonArray sorted = new JsonArray();
            while (all.size() > 0) {
                int newest = 0;
                for (int i = 1; i < all.size(); i++) {
                    if (all.get(i).getAsJsonObject().get("add_time").getAsLong() > all.get(newest).getAsJsonObject().get("add_time").getAsLong()) newest = i;
                }
                sorted.add(all.remove(newest));
            }
            // links to the web pages name this server as {base}
            return JsonParser.parseString(page(sorted, req).toString().replace("{base}", BASE));
        });
        b.services.put("Shop.GetMessageSetting", req -> {
            JsonObject s = setting(misc, member(b, req));
            JsonObject out = new JsonObject();
            out.addProperty("seckill_notice", s.get("seckill_notice").getAsString());
            return out;
        });
        b.services.put("Shop.SaveMessageSetting", req -> {
            String v = req.get("SeckillNotice");
            if (!v.equals("0") && !v.equals("1")) throw new Backend.Fail(400, "参数错误");
            setting(misc, member(b, req)).addProperty("seckill_notice", v);
            return null;
        });

        // customer service: gray_result 1 sends the user to the web page, else the chat
        b.services.put("Kefu.GetToken", req -> {
            member(b, req);
            return kefu(misc);
        });
        b.services.put("Kefu.GetGuestToken", req -> {
            guest(misc, req);
            return kefu(misc);
        });

        // sharing: which share ways a goods offers, and the short link copied for it
        b.services.putIfAbsent("Selection.SharePrice", req -> {
            member(b, req);
            JsonObject goods = goods(b, req.get("GoodsID"));
            JsonObject out = new JsonObject();
            for (String f : new String[]{"wx_hide", "wx_moments_hide", "url_hide", "qr_hide"}) out.addProperty(f, "0");
            out.addProperty("relay_hide", "1");
            out.add("goods_price", goods.get("goods_price"));
            return out;
        });
        // the pictures a goods' QR card may show: its own and its detail's large one
        b.services.put("Selection.GetGoodsShareImages", req -> {
            member(b, req);
            JsonObject goods = goods(b, req.get("GoodsID"));
            JsonArray images = new JsonArray();
            images.add(goods.get("goods_image"));
            images.add(goods.get("goods_image_big"));
            JsonObject out = new JsonObject();
            out.add("images_list", images);
            return out;
        });
        // the member's shop's poster pictures and the two icons its QR card shows
        b.services.put("Shop.GetShareImage", req -> {
            JsonObject shop = b.find("shops", "shop_id", member(b, req).get("shop_id").getAsString());
            if (shop == null) throw new Backend.Fail(400, "店铺不存在");
            JsonObject out = new JsonObject();
            out.add("images_list", shop.has("share_images") ? shop.get("share_images") : new JsonArray());
            for (String f : new String[]{"shop_share_service_icon", "shop_old_year_icon"}) out.addProperty(f, str(shop, f, ""));
            return out;
        });
        b.services.put("Member.GetShortUrl", req -> {
            member(b, req);
            if (req.get("Url").isEmpty()) throw new Backend.Fail(400, "链接错误");
            // a share path without a host is a page of the share site
            String url = req.get("Url").startsWith("http") ? req.get("Url") : BASE + "/share/" + req.get("Url");
            JsonObject links = misc.getAsJsonObject("short_links");
            String code = null;
            for (String k : links.keySet()) {
                if (links.get(k).getAsString().equals(url)) code = k;
            }
            if (code == null) {
                code = Integer.toString(1000 + next(misc, "short_link"), 36);
                links.addProperty(code, url);
            }
            JsonObject out = new JsonObject();
            out.addProperty("status", 200);
            out.addProperty("url", BASE + "/s/" + code);
            return out;
        });

        // the member the customer-service chat is opened for
        b.services.put("Member.MyInfo", req -> {
            JsonObject out = new JsonObject();
            out.add("member_id", member(b, req).get("member_id"));
            return out;
        });
        // the material a goods is shared to friends with: the one asked for, else the goods'
        // latest; a goods without any is shared with its own pictures
        b.services.put("Selection.GoodsMaterial", req -> {
            member(b, req);
            JsonObject goods = goods(b, req.get("GoodsID"));
            JsonObject found = null;
            for (JsonElement e : b.db.getAsJsonObject("goods_data").getAsJsonArray("materials")) {
                JsonObject m = e.getAsJsonObject();
                if (!m.get("goods_id").getAsString().equals(req.get("GoodsID"))) continue;
                if (req.get("MaterialID").isEmpty() || m.get("material_id").getAsString().equals(req.get("MaterialID"))) found = m;
            }
            if (found != null) return found;
            if (!req.get("MaterialID").isEmpty()) throw new Backend.Fail(400, "素材不存在");
            JsonObject out = new JsonObject();
            out.addProperty("material_id", "");
            out.add("goods_id", goods.get("goods_id"));
            out.addProperty("cnt_type", "1");
            JsonArray images = new JsonArray();
            for (String f : new String[]{"goods_image", "goods_image_big"}) {
                if (!str(goods, f, "").isEmpty()) images.add(str(goods, f, ""));
            }
            out.add("image_list", images);
            out.add("thumb_list", images);
            out.addProperty("material_content", str(goods, "goods_advert", str(goods, "goods_name", "")));
            return out;
        });

        // the introduce page's video and its cover
        b.services.put("Master.GetPublicityMaterials", req -> b.db.get("publicity"));

        // guest mode
        b.services.put("Guest.Agreement", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("agreement_content", misc.get("guest_agreement").getAsString());
            return out;
        });
        b.services.put("Guest.GetVerifycode", req -> {
            String phone = req.get("MemberPhone");
            if (!phone.matches("1\\d{10}")) throw new Backend.Fail(400, "请输入正确的手机号");
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            misc.getAsJsonObject("guest_codes").addProperty(phone, code);
            Backend.log("guest sms code for " + phone + ": " + code);
            return null;
        });
        b.services.put("Guest.CheckIn", req -> {
            String phone = req.get("MemberPhone");
            JsonObject codes = misc.getAsJsonObject("guest_codes");
            if (!codes.has(phone) || !codes.get(phone).getAsString().equals(req.get("VerifyCode"))) {
                throw new Backend.Fail(400, "验证码错误");
            }
            codes.remove(phone);
            JsonObject g = find(misc.getAsJsonArray("guests"), "phone", phone);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("guest_id", String.valueOf(next(misc, "guest_id")));
                g.addProperty("phone", phone);
                misc.getAsJsonArray("guests").add(g);
            }
            g.addProperty("token", Backend.md5(phone + System.nanoTime()));
            JsonObject out = new JsonObject();
            out.addProperty("token", g.get("token").getAsString());
            return out;
        });
        b.services.put("Guest.Logout", req -> {
            JsonObject g = guest(misc, req);
            if (req.get("IsLogOff").equals("1")) {
                for (JsonElement e : misc.getAsJsonArray("guest_orders")) {
                    JsonObject o = e.getAsJsonObject();
                    String state = o.get("order_state").getAsString();
                    if (o.get("guest_id").equals(g.get("guest_id")) && (state.equals("20") || state.equals("30"))) {
                        throw new Backend.Fail(400, "您还有未完成的订单，暂不能注销");
                    }
                }
                misc.getAsJsonArray("guests").remove(g);
            } else {
                g.remove("token");
            }
            return null;
        });
        b.services.put("Guest.GoodsList", req -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : b.list("goods")) {
                JsonObject goods = e.getAsJsonObject();
                if (!goods.has("goods_state") || goods.get("goods_state").getAsInt() == 1) all.add(good(goods));
            }
            return page(all, req);
        });
        b.services.put("Guest.GoodsDetail", req -> {
            JsonObject goods = goods(b, req.get("GoodsID"));
            JsonObject out = good(goods);
            out.addProperty("goods_freight", "0.00");
            out.addProperty("goods_body", str(goods, "goods_body", "<p>" + out.get("goods_name").getAsString() + "</p>"));
            // the pictures of the product: each spec's goods image, this goods' first
            JsonArray images = new JsonArray();
            JsonObject img = new JsonObject();
            img.addProperty("goods_image", out.get("goods_image").getAsString());
            images.add(img);
            for (JsonElement e : b.list("goods")) {
                JsonObject o = e.getAsJsonObject();
                if (o != goods && goods.has("goods_basicid") && str(o, "goods_basicid", "").equals(str(goods, "goods_basicid", ""))) {
                    JsonObject other = new JsonObject();
                    other.add("goods_image", good(o).get("goods_image"));
                    images.add(other);
                }
            }
            out.add("image_list", images);
            if (goods.has("spec_name")) {
                // the spec dialog swaps to the goods of the same basic product whose spec values are chosen
                out.add("spec_name", goods.get("spec_name"));
                out.add("spec_value", goods.get("spec_value"));
                out.add("goods_spec", goods.get("goods_spec"));
                JsonObject specList = new JsonObject();
                for (JsonElement e : b.list("goods")) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.has("goods_spec") && str(o, "goods_basicid", "").equals(str(goods, "goods_basicid", "-"))) {
                        specList.addProperty(String.join("|", o.getAsJsonObject("goods_spec").keySet()), o.get("goods_id").getAsString());
                    }
                }
                out.add("spec_list", specList);
            }
            return out;
        });
        b.services.put("Guest.AddCart", req -> {
            JsonObject g = guest(misc, req);
            JsonObject goods = good(goods(b, req.get("GoodsID")));
            int num = req.getInt("GoodsNum", 0);
            if (num <= 0) throw new Backend.Fail(400, "请输入数量");
            JsonObject cart = null;
            for (JsonObject c : cart(misc, g)) {
                if (c.get("goods_id").getAsString().equals(goods.get("goods_id").getAsString())) cart = c;
            }
            int total = num + (cart == null ? 0 : cart.get("goods_num").getAsInt());
            if (total > goods.get("goods_storage").getAsInt()) throw new Backend.Fail(400, "库存不足");
            if (cart == null) {
                cart = new JsonObject();
                cart.addProperty("cart_id", String.valueOf(next(misc, "cart_id")));
                cart.addProperty("guest_id", g.get("guest_id").getAsString());
                cart.addProperty("goods_id", goods.get("goods_id").getAsString());
                misc.getAsJsonArray("guest_carts").add(cart);
            }
            cart.addProperty("goods_num", total);
            cart.addProperty("is_select", 1);
            JsonObject out = new JsonObject();
            out.addProperty("msg", "已加入购物车，共" + total + "件");
            return out;
        });
        b.services.put("Guest.CartList", req -> {
            JsonObject g = guest(misc, req);
            JsonArray list = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject c : cart(misc, g)) {
                JsonObject row = cartRow(b, c);
                list.add(row);
                if (row.get("is_select").getAsInt() == 1) total = total.add(amount(row));
            }
            JsonObject out = new JsonObject();
            out.addProperty("can_buy", 1);
            out.add("cart_list", list);
            out.addProperty("total_price", total.setScale(2).toPlainString());
            return out;
        });
        b.services.put("Guest.SelectCart", req -> {
            JsonObject g = guest(misc, req);
            for (String id : req.get("CartID").split(",")) {
                cartOf(misc, g, id).addProperty("is_select", req.getInt("IsSelect", 0) == 1 ? 1 : 0);
            }
            return null;
        });
        b.services.put("Guest.EditCartNum", req -> {
            JsonObject c = cartOf(misc, guest(misc, req), req.get("CartID"));
            int num = req.getInt("GoodsNum", 0);
            if (num <= 0) throw new Backend.Fail(400, "请输入数量");
            if (num > good(goods(b, c.get("goods_id").getAsString())).get("goods_storage").getAsInt()) throw new Backend.Fail(400, "库存不足");
            c.addProperty("goods_num", num);
            return null;
        });
        b.services.put("Guest.DelCart", req -> {
            JsonObject g = guest(misc, req);
            for (String id : req.get("CartID").split(",")) misc.getAsJsonArray("guest_carts").remove(cartOf(misc, g, id));
            return null;
        });
        b.services.put("Guest.ExpressList", req -> misc.getAsJsonArray("express"));
        b.services.put("Guest.BuyStep1", req -> buyStep1(b, misc, req));
        b.services.put("Guest.UnselectNotDeliver", req -> null);
        b.services.put("Guest.Pipei", req -> {
            Matcher m = Pattern.compile("(1\\d{10})").matcher(req.get("Address"));
            if (!m.find()) throw new Backend.Fail(400, "未识别到手机号");
            String rest = (req.get("Address").substring(0, m.start()) + " " + req.get("Address").substring(m.end())).trim();
            String[] parts = rest.split("[\\s,，]+", 2);
            if (parts.length < 2) throw new Backend.Fail(400, "未识别到收货人和地址");
            Matcher a = Pattern.compile("^(.+?(?:省|自治区|市))(.+?市)?(.+?(?:区|县|市))(.+)$").matcher(parts[1]);
            if (!a.find()) throw new Backend.Fail(400, "未识别到省市区");
            String province = a.group(1);
            String city = a.group(2) == null ? province : a.group(2);
            JsonObject out = new JsonObject();
            out.addProperty("name", parts[0]);
            out.addProperty("mobile", m.group(1));
            out.addProperty("provincename", province);
            out.addProperty("cityname", a.group(2) == null ? "" : city);
            out.addProperty("areaname", a.group(3));
            out.addProperty("address", a.group(4).trim());
            out.addProperty("provinceid", areaId(misc, province));
            out.addProperty("cityid", areaId(misc, city));
            out.addProperty("areaid", areaId(misc, a.group(3)));
            return out;
        });
        b.services.put("Guest.AddAddress", req -> saveAddress(misc, guest(misc, req), req, null));
        b.services.put("Guest.EditAddress", req -> {
            JsonObject g = guest(misc, req);
            JsonObject old = find(misc.getAsJsonArray("guest_addresses"), "address_id", req.get("AddressID"));
            if (old == null || !old.get("guest_id").equals(g.get("guest_id"))) throw new Backend.Fail(400, "地址不存在");
            return saveAddress(misc, g, req, old);
        });
        b.services.put("Guest.BuyStep2", req -> {
            JsonObject g = guest(misc, req);
            JsonObject sub = buyStep1(b, misc, req);
            if (!sub.has("address_info")) throw new Backend.Fail(400, "您还没有选择收货地址");
            JsonObject addr = sub.getAsJsonObject("address_info");
            JsonObject order = new JsonObject();
            int id = next(misc, "order_id");
            order.addProperty("order_id", String.valueOf(id));
            order.addProperty("order_id_crypto", "c" + id);
            order.addProperty("guest_id", g.get("guest_id").getAsString());
            order.addProperty("order_code", String.format("G%08d", id));
            order.addProperty("pay_code", "P" + id + System.currentTimeMillis());
            order.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            order.addProperty("order_state", "10");
            order.addProperty("goods_total", sub.get("goods_total").getAsString());
            order.addProperty("freight", sub.get("freight").getAsString());
            order.addProperty("order_total", sub.get("order_total").getAsString());
            order.addProperty("order_remark", req.get("OrderMessage"));
            order.add("express_info", sub.get("express_info"));
            order.addProperty("full_name", addr.get("full_name").getAsString());
            order.addProperty("user_phone", addr.get("mobphone").getAsString());
            order.addProperty("user_area", addr.get("area_info").getAsString());
            order.addProperty("user_address", addr.get("address").getAsString());
            JsonArray goods = new JsonArray();
            for (JsonElement e : sub.getAsJsonArray("cart_list")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject og = new JsonObject();
                og.addProperty("og_id", c.get("cart_id").getAsString());
                for (String f : new String[]{"goods_id", "goods_name", "goods_image", "goods_price", "goods_num"}) og.add(f, c.get(f));
                goods.add(og);
                misc.getAsJsonArray("guest_carts").remove(cartOf(misc, g, c.get("cart_id").getAsString()));
            }
            order.add("order_goods", goods);
            misc.getAsJsonArray("guest_orders").add(order);
            JsonObject out = new JsonObject();
            out.addProperty("pay_code", order.get("pay_code").getAsString());
            out.addProperty("pay_money", order.get("order_total").getAsString());
            return out;
        });
        b.services.put("Guest.PaymentList", req -> {
            JsonObject o = find(misc.getAsJsonArray("guest_orders"), "pay_code", req.get("PayCode"));
            if (o == null || !o.get("guest_id").equals(guest(misc, req).get("guest_id"))) throw new Backend.Fail(400, "订单不存在");
            if (!o.get("order_state").getAsString().equals("10")) throw new Backend.Fail(400, "订单已支付或已关闭");
            JsonObject out = new JsonObject();
            out.addProperty("order_id", o.get("order_id").getAsString());
            out.addProperty("order_id_crypto", o.get("order_id_crypto").getAsString());
            out.addProperty("has_count_down", 1);
            out.addProperty("count_down", countDown(o));
            out.add("list", misc.getAsJsonArray("payments"));
            return out;
        });
        b.services.put("Guest.OrderDetails", req -> {
            JsonObject g = guest(misc, req);
            JsonObject latest = null;
            for (JsonElement e : misc.getAsJsonArray("guest_orders")) {
                if (e.getAsJsonObject().get("guest_id").equals(g.get("guest_id"))) latest = e.getAsJsonObject();
            }
            if (latest == null) return null;
            JsonObject out = latest.deepCopy();
            String state = out.get("order_state").getAsString();
            out.addProperty("count_down", countDown(latest));
            out.addProperty("allow_cancel", state.equals("10") || state.equals("20") ? "1" : "0");
            out.addProperty("allow_confirm", state.equals("30") ? 1 : 0);
            out.addProperty("show_express", state.equals("30") || state.equals("40") ? 1 : 0);
            return out;
        });
        b.services.put("Guest.CancelOrder", req -> {
            JsonObject o = order(misc, req);
            String state = o.get("order_state").getAsString();
            if (!state.equals("10") && !state.equals("20")) throw new Backend.Fail(400, "订单已发货，不能取消");
            o.addProperty("order_state", "0");
            return null;
        });
        b.services.put("Guest.ConfirmOrder", req -> {
            JsonObject o = order(misc, req);
            if (!o.get("order_state").getAsString().equals("30")) throw new Backend.Fail(400, "订单未发货");
            o.addProperty("order_state", "40");
            return null;
        });
        b.services.put("Guest.Express", req -> {
            JsonObject o = order(misc, req);
            if (!o.has("shipping_code")) throw new Backend.Fail(400, "订单暂未发货");
            JsonObject pack = new JsonObject();
            pack.addProperty("title", "包裹1");
            pack.addProperty("express_name", o.getAsJsonObject("express_info").get("express_name").getAsString());
            pack.addProperty("shipping_code", o.get("shipping_code").getAsString());
            int num = 0;
            JsonArray goods = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("order_goods")) {
                JsonObject og = e.getAsJsonObject();
                JsonObject eg = new JsonObject();
                eg.add("goods_name", og.get("goods_name"));
                eg.add("goods_image", og.get("goods_image"));
                eg.addProperty("send_num", og.get("goods_num").getAsString());
                num += og.get("goods_num").getAsInt();
                goods.add(eg);
            }
            pack.addProperty("num", String.valueOf(num));
            pack.add("goods", goods);
            JsonArray out = new JsonArray();
            out.add(pack);
            return out;
        });
    }

    /**
     * The plain HTML page the in-app browser opens for a web path (/h5/, /nh5/, /share/), with the
     * in-app links the screens act on; a post's page (/h5/post/{id}) holds its text and its pictures
     * or video; null for other paths.
     */
    static String page(Backend b, String path) {
        if (!path.startsWith("/h5/") && !path.startsWith("/nh5/") && !path.startsWith("/share/")) return null;
        StringBuilder body = new StringBuilder("<h1>" + path.substring(path.lastIndexOf('/') + 1) + "</h1>");
        JsonObject post = path.startsWith("/h5/post/") ? b.find("posts", "post_id", path.substring(9)) : null;
        if (path.startsWith("/h5/enrollment/")) {
            body.append("<a href=\"yizhen://registerGuest\">先逛逛</a>");
        } else if (path.startsWith("/h5/activity/")) {
            String img = BASE + "/files" + path.substring(3) + ".png";
            body.append("<img src=\"").append(img).append("\" onclick='localInteractive.imgPre(JSON.stringify({index:0,img_arr:[{img:\"")
                    .append(img).append("\"}]}))'><a href=\"yizhen://goodDetail&goodsid=1003\">去看看</a>");
        } else if (post != null) {
            // under the title the post's detail shows: its text, then its pictures or video
            body = new StringBuilder("<p>" + str(post, "cnt", "") + "</p>");
            if (post.has("list_imgs")) {
                for (JsonElement e : post.getAsJsonArray("list_imgs")) body.append("<img src=\"").append(file(e.getAsString())).append("\">");
            }
            if (!str(post, "video_url", "").isEmpty()) {
                body.append("<video src=\"").append(file(str(post, "video_url", ""))).append("\" poster=\"").append(file(str(post, "video_cover", ""))).append("\" controls></video>");
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    private static JsonObject member(Backend b, Backend.Req req) {
        JsonObject m = b.find("members", "key", req.get("Key"));
        if (m == null) throw new Backend.Fail(420, "登录已失效，请重新登录");
        return m;
    }

    private static JsonObject guest(JsonObject misc, Backend.Req req) {
        JsonObject g = req.get("Token").isEmpty() ? null : find(misc.getAsJsonArray("guests"), "token", req.get("Token"));
        if (g == null) throw new Backend.Fail(420, "登录已失效，请重新登录");
        return g;
    }

    private static JsonObject setting(JsonObject misc, JsonObject member) {
        JsonObject all = misc.getAsJsonObject("message_settings");
        String id = member.get("member_id").getAsString();
        if (!all.has(id)) {
            JsonObject s = new JsonObject();
            s.addProperty("seckill_notice", "1");
            all.add(id, s);
        }
        return all.getAsJsonObject(id);
    }

    static JsonObject kefu(JsonObject misc) {
        JsonObject out = new JsonObject();
        out.addProperty("gray_result", misc.get("kefu_gray").getAsString());
        out.addProperty("kefu_url", BASE + "/h5/kefu");
        return out;
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    private static int next(JsonObject misc, String name) {
        JsonObject ids = misc.getAsJsonObject("next_ids");
        int id = ids.has(name) ? ids.get(name).getAsInt() : 1;
        ids.addProperty(name, id + 1);
        return id;
    }

    /** One page, as the app's lists page (PageIndex from 1, PageSize rows). */
    private static JsonArray page(JsonArray all, Backend.Req req) {
        int page = Math.max(1, req.getInt("PageIndex", 1));
        int size = Math.max(1, req.getInt("PageSize", 10));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) out.add(all.get(i));
        return out;
    }

    private static String str(JsonObject o, String field, String def) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : def;
    }

    private static JsonObject goods(Backend b, String id) {
        JsonObject goods = b.find("goods", "goods_id", id);
        if (goods == null) throw new Backend.Fail(400, "商品不存在");
        return goods;
    }

    /** The URL of a key of the image store, which serves its keys under /files/. */
    private static String file(String key) {
        return key.isEmpty() || key.startsWith("http") ? key : BASE + "/files/" + key;
    }

    /** A goods row of the shared seed, in the fields the guest screens read. */
    private static JsonObject good(JsonObject goods) {
        JsonObject out = new JsonObject();
        String price = str(goods, "goods_price", str(goods, "goods_lowest_price", "0.00"));
        out.addProperty("goods_id", goods.get("goods_id").getAsString());
        out.addProperty("goods_name", str(goods, "goods_name", ""));
        out.addProperty("goods_image", file(str(goods, "goods_image", "")));
        out.addProperty("goods_price", price);
        out.addProperty("goods_lowest_price", price);
        out.addProperty("goods_storage", goods.has("goods_storage") ? goods.get("goods_storage").getAsInt() : 0);
        out.addProperty("goods_state", goods.has("goods_state") ? goods.get("goods_state").getAsInt() : 1);
        return out;
    }

    private static Iterable<JsonObject> cart(JsonObject misc, JsonObject g) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : misc.getAsJsonArray("guest_carts")) {
            if (e.getAsJsonObject().get("guest_id").equals(g.get("guest_id"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject cartOf(JsonObject misc, JsonObject g, String id) {
        JsonObject c = find(misc.getAsJsonArray("guest_carts"), "cart_id", id);
        if (c == null || !c.get("guest_id").equals(g.get("guest_id"))) throw new Backend.Fail(400, "购物车商品不存在");
        return c;
    }

    private static JsonObject cartRow(Backend b, JsonObject c) {
        JsonObject row = good(goods(b, c.get("goods_id").getAsString()));
        row.addProperty("goods_storage", row.get("goods_storage").getAsString());
        row.addProperty("cart_id", c.get("cart_id").getAsString());
        row.addProperty("goods_num", c.get("goods_num").getAsInt());
        row.addProperty("is_select", c.get("is_select").getAsInt());
        row.addProperty("allow_select", "1");
        row.addProperty("deliver", 1);
        return row;
    }

    private static BigDecimal amount(JsonObject row) {
        return new BigDecimal(row.get("goods_price").getAsString()).multiply(BigDecimal.valueOf(row.get("goods_num").getAsInt()));
    }

    /** The order preview: the posted cart rows, the chosen (or default) address and express. */
    private static JsonObject buyStep1(Backend b, JsonObject misc, Backend.Req req) {
        JsonObject g = guest(misc, req);
        if (req.get("CartID").isEmpty()) throw new Backend.Fail(400, "您还没有选择商品哦");
        JsonArray list = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        for (String id : req.get("CartID").split(",")) {
            JsonObject row = cartRow(b, cartOf(misc, g, id));
            if (row.get("goods_num").getAsInt() > Integer.parseInt(row.get("goods_storage").getAsString())) {
                throw new Backend.Fail(400, row.get("goods_name").getAsString() + "库存不足");
            }
            // a guest pays the goods' price, which the submit screen shows as the line's price
            row.addProperty("goods_wholesale_price", row.get("goods_price").getAsString());
            list.add(row);
            total = total.add(amount(row));
            count += row.get("goods_num").getAsInt();
        }
        JsonObject express = null;
        for (JsonElement e : misc.getAsJsonArray("express")) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("express_id").getAsString().equals(req.get("ExpressID")) || (express == null && x.get("is_common").getAsInt() == 1)) express = x;
        }
        JsonObject address = null;
        for (JsonElement e : misc.getAsJsonArray("guest_addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("guest_id").equals(g.get("guest_id"))) continue;
            if (a.get("address_id").getAsString().equals(req.get("AddressID")) || (address == null && a.get("is_default").getAsInt() == 1)) address = a;
        }
        BigDecimal freight = new BigDecimal(str(express, "freight", "0.00"));
        JsonObject out = new JsonObject();
        if (address != null) out.add("address_info", address);
        out.add("express_info", express);
        out.add("cart_list", list);
        out.addProperty("cart_count", String.valueOf(count));
        out.addProperty("goods_total", total.setScale(2).toPlainString());
        out.addProperty("freight", freight.setScale(2).toPlainString());
        out.addProperty("order_total", total.add(freight).setScale(2).toPlainString());
        out.addProperty("deliver_total", 1);
        return out;
    }

    private static String areaId(JsonObject misc, String name) {
        JsonObject areas = misc.getAsJsonObject("areas");
        return areas.has(name) ? areas.get(name).getAsString() : "0";
    }

    private static JsonObject saveAddress(JsonObject misc, JsonObject g, Backend.Req req, JsonObject a) {
        if (!req.get("MemberPhone").matches("1\\d{10}")) throw new Backend.Fail(400, "请输入正确的手机号");
        if (req.get("Area").isEmpty() || req.get("Area").equals("0")) throw new Backend.Fail(400, "请输入正确的省市区");
        if (a == null) {
            a = new JsonObject();
            a.addProperty("address_id", String.valueOf(next(misc, "address_id")));
            a.addProperty("guest_id", g.get("guest_id").getAsString());
            misc.getAsJsonArray("guest_addresses").add(a);
        }
        if (req.get("IsDefault").equals("1")) {
            for (JsonElement e : misc.getAsJsonArray("guest_addresses")) {
                if (e.getAsJsonObject().get("guest_id").equals(g.get("guest_id"))) e.getAsJsonObject().addProperty("is_default", 0);
            }
        }
        a.addProperty("full_name", req.get("MemberName"));
        a.addProperty("mobphone", req.get("MemberPhone"));
        a.addProperty("address", req.get("Address"));
        a.addProperty("province_id", req.get("Province"));
        a.addProperty("city_id", req.get("City"));
        a.addProperty("area_id", req.get("Area"));
        a.addProperty("area_info", req.get("AreaInfo"));
        a.addProperty("is_default", req.get("IsDefault").equals("1") ? 1 : 0);
        return a;
    }

    private static JsonObject order(JsonObject misc, Backend.Req req) {
        JsonObject o = find(misc.getAsJsonArray("guest_orders"), "order_id", req.get("OrderID"));
        if (o == null || !o.get("guest_id").equals(guest(misc, req).get("guest_id"))) throw new Backend.Fail(400, "订单不存在");
        return o;
    }

    /** Seconds left to pay an unpaid order: half an hour from its placing. */
    private static long countDown(JsonObject o) {
        if (!o.get("order_state").getAsString().equals("10")) return 0;
        return Math.max(0, o.get("add_time").getAsLong() + OrderServices.PAY_TIME - System.currentTimeMillis() / 1000);
    }
}
