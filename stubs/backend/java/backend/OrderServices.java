package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Checkout, pay, orders, after-sale. Orders, the member's account (balance and pay
 * password), coupons, expresses and after-sales are kept under the seed key "order_data"; goods
 * are read from the shared "goods", cart rows from the goods helper's data.
 */
final class OrderServices {
    /** Seconds an unpaid order waits for payment before it closes. */
    static final long PAY_TIME = 30 * 60;
    /** Seconds a buyer has, from the shop's agree time, to send an agreed return back. */
    static final long SEND_BACK_TIME = 7 * 86400;

    private OrderServices() {
    }

    static void register(Backend b) {
        // checkout and pay
        b.services.put("Buy.AtonceBuyStep1", req -> preview(b, req, atonce(b, req)));
        b.services.put("Buy.BuyStep1", req -> preview(b, req, fromCart(b, req)));
        b.services.put("Buy.AtonceBuyStep2", req -> submit(b, req, atonce(b, req)));
        b.services.put("Buy.BuyStep2", req -> submit(b, req, fromCart(b, req)));
        b.services.put("Buy.ExpressList", req -> data(b).getAsJsonArray("expresses"));
        b.services.put("MultiCart.UnselectNotDeliver", req -> null);
        b.services.put("Buy.PaymentList", req -> paymentList(b, req));
        b.services.put("Buy.MyBalance", req -> balancePay(b, req));
        b.services.put("Buy.GoldBalance", req -> goldPay(b, req));
        b.services.put("LianlianPay.Pay", req -> cardPay(b, req));
        b.services.put("LianlianPay.CardPaySms", req -> cardPaySms(b, req));
        b.services.put("pay/wxpay", req -> thirdPay(b, req, "wx"));
        b.services.put("pay/alipay", req -> thirdPay(b, req, "ali"));
        b.services.put("Order.CheckBeforePayment", req -> {
            JsonObject o = byPayCode(b, req.get("PayCode"));
            if (state(o) != 10 || countDown(o) <= 0) throw new Backend.Fail(400, "订单已超时或已支付");
            return null;
        });
        // the wholesaler's result page: open once the application passed (entrance 3); confirming
        // it stops the home screen's notice
        b.services.put("Shop.WholesaleInfo", req -> {
            if (!str(shop(b, req), "wholesale_entrance").equals("3")) throw new Backend.Fail(400, "您的批发商申请尚未通过");
            return data(b).get("wholesale");
        });
        b.services.put("Shop.WholesaleConfirm", req -> {
            shop(b, req).addProperty("wholesale_notice", 0);
            return null;
        });
        // orders
        b.services.put("Order.MemberOrderList", req -> orderList(b, req, false));
        b.services.put("Order.OrderList", req -> orderList(b, req, false));
        b.services.put("Order.MemberHistoryOrderList", req -> orderList(b, req, true));
        b.services.put("Order.OrderCounts", req -> counts(b, req, false));
        b.services.put("Order.HistoryOrderCounts", req -> counts(b, req, true));
        b.services.put("Order.OrderDetails", req -> detail(b, order(b, req)));
        b.services.put("Order.HistoryOrderDetail", req -> detail(b, order(b, req)));
        b.services.put("Order.CancelOrder", req -> {
            JsonObject o = order(b, req);
            if (state(o) != 10) throw new Backend.Fail(400, "订单已付款，不能取消");
            o.addProperty("order_state", 0);
            o.addProperty("cancel_time", now());
            return null;
        });
        b.services.put("Order.ConfirmOrder", req -> {
            JsonObject o = order(b, req);
            if (state(o) != 30) throw new Backend.Fail(400, "订单未发货，不能确认收货");
            o.addProperty("order_state", 40);
            return null;
        });
        // receipt of one shipped line; the last line received completes the order, as ConfirmOrder does
        b.services.put("Order.ConfirmSubOrder", req -> {
            JsonObject[] og = line(b, req, req.get("OgIdCrypto").isEmpty() ? req.get("OgID") : req.get("OgIdCrypto"));
            if (state(og[0]) != 30 || og[1].has("receive_time")) throw new Backend.Fail(400, "该商品不能确认收货");
            og[1].addProperty("receive_time", now());
            boolean all = true;
            for (JsonElement g : og[0].getAsJsonArray("order_goods")) all &= g.getAsJsonObject().has("receive_time");
            if (all) og[0].addProperty("order_state", 40);
            return null;
        });
        b.services.put("Order.DeleteOrder", req -> {
            JsonObject o = order(b, req);
            if (state(o) != 0 && state(o) != 40) throw new Backend.Fail(400, "订单未完成，不能删除");
            orders(b).remove(o);
            return null;
        });
        b.services.put("Order.RemindDelivery", req -> {
            JsonObject o = order(b, req);
            if (state(o) != 20) throw new Backend.Fail(400, "订单不是待发货状态");
            if (o.has("remind_time")) throw new Backend.Fail(400, "您已提醒过发货，请耐心等待");
            o.addProperty("remind_time", now());
            return null;
        });
        b.services.put("Order.Express", req -> express(b, order(b, req)));
        b.services.put("Master.ExpressQuery", req -> trace(b, req.get("ShippingCode")));
        b.services.put("Order.ListTimeType", req -> {
            JsonArray a = new JsonArray();
            String[][] types = {{"全部", "0"}, {"近一个月", "1"}, {"近三个月", "3"}};
            for (String[] t : types) {
                JsonObject o = new JsonObject();
                o.addProperty("Name", t[0]);
                o.addProperty("TimeType", t[1]);
                a.add(o);
            }
            return a;
        });
        b.services.put("Evaluate.GoodsEvaluate", req -> evaluate(b, req));
        b.services.put("Evaluate.EvaluateInfo", req -> {
            for (JsonElement e : list(b, "evaluates")) {
                if (str(e.getAsJsonObject(), "evaluate_id").equals(req.get("EvaluateID"))) return e;
            }
            throw new Backend.Fail(400, "评价不存在");
        });
        // after-sale
        // seeded after-sales, the members' and the shops', say how many seconds ago they were filed
        // (ago) and agreed (admin_ago)
        for (JsonArray rows : new JsonArray[]{list(b, "after_sales"), b.list("shop_after_sales")}) {
            for (JsonElement e : rows) {
                JsonObject a = e.getAsJsonObject();
                if (a.has("ago")) a.addProperty("apply_time", now() - a.remove("ago").getAsLong());
                if (a.has("admin_ago")) a.addProperty("admin_time", now() - a.remove("admin_ago").getAsLong());
            }
        }
        b.services.put("Selection.GoodsInfo", req -> orderGood(b, req.get("OgID"))[1]);
        b.services.put("AfterSale.ReasonList", req -> data(b).getAsJsonArray("reasons"));
        b.services.put("AfterSale.MoneyInfo", req -> moneyInfo(b, req));
        b.services.put("AfterSale.AddAfterSale", req -> addAfterSale(b, req));
        // cancelling a line of a paid, unshipped order files a refund of the whole line; asked first
        // (Confirm 0), it answers 461 while the order has other lines that may go with it
        b.services.put("AfterSale.CancelSubOrder", req -> {
            JsonObject[] og = line(b, req, req.get("OgIdCrypto").isEmpty() ? req.get("OgID") : req.get("OgIdCrypto"));
            if (req.get("Confirm").equals("0") && cancellable(og[0], og[1]) && others(b, og).size() > 0) {
                throw new Backend.Fail(461, "该订单还有可一起取消的商品");
            }
            cancelLine(b, req, og);
            return null;
        });
        b.services.put("AfterSale.CancelSubOrderDetail", req -> {
            JsonArray others = others(b, line(b, req, ogIds(req)));
            JsonObject d = new JsonObject();
            d.addProperty("cancel_num", String.valueOf(others.size()));
            d.addProperty("select", "1");
            d.addProperty("warning", "以下商品可与该商品一起取消，请选择");
            d.addProperty("tip", "取消后货款按原支付方式退回");
            d.add("order_goods_list", others);
            return d;
        });
        b.services.put("AfterSale.BatchCancelSubOrder", req -> {
            List<JsonObject[]> lines = new ArrayList<>();
            for (String id : ogIds(req).split(",")) {
                JsonObject[] og = line(b, req, id.trim());
                if (!cancellable(og[0], og[1])) throw new Backend.Fail(400, "所选商品不能取消");
                lines.add(og);
            }
            for (JsonObject[] og : lines) cancelLine(b, req, og);
            return null;
        });
        b.services.put("AfterSale.AfterSaleList", req -> {
            JsonArray mine = new JsonArray();
            String member = memberId(b, req);
            for (JsonElement e : list(b, "after_sales")) {
                if (!str(e.getAsJsonObject(), "member_id").equals(member)) continue;
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("member_name", str(b.find("members", "member_id", member), "member_name"));
                mine.add(a);
            }
            return b.page(reverse(mine), pagedByIndex(req));
        });
        // the shop's after-sales, filed by its customers on the shop's orders: 2 waiting for the
        // shop, 1 handled
        b.services.put("AfterSale.UnhandleCount", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("count", shopAfterSales(b, req, 2).size());
            return o;
        });
        b.services.put("AfterSale.ShopAfterSaleList", req -> b.page(shopAfterSales(b, req, req.getInt("Type", 2)), pagedByIndex(req)));
        // the shop agrees (State 1) or refuses (State 2, with its reason) an after-sale waiting for it
        b.services.put("AfterSale.Handle", req -> {
            boolean waiting = false;
            for (JsonElement e : shopAfterSales(b, req, 2)) waiting |= str(e.getAsJsonObject(), "return_id").equals(req.get("ReturnID"));
            if (!waiting) throw new Backend.Fail(400, "售后不存在或已处理");
            int state = req.getInt("State", 0);
            if (state != 1 && state != 2) throw new Backend.Fail(400, "请选择售后处理");
            if (state == 2 && req.get("Remark").trim().isEmpty()) throw new Backend.Fail(400, "请输入不同意原因");
            JsonObject a = b.find("shop_after_sales", "return_id", req.get("ReturnID"));
            a.addProperty("apply_state", state == 1 ? 2 : 3);
            a.addProperty("admin_remark", req.get("Remark").trim());
            return null;
        });
        b.services.put("Shop.RefundCoupons", req -> refundCoupons(b, req));
        b.services.put("AfterSale.AfterSaleDetails", req -> afterSale(b, req));
        b.services.put("AfterSale.ReturnAddress", req -> data(b).get("return_address"));
        b.services.put("AfterSale.CancelAfterSale", req -> {
            JsonObject a = afterSale(b, req);
            if (a.get("apply_state").getAsInt() != 1 && a.get("apply_state").getAsInt() != 2) {
                throw new Backend.Fail(400, "售后已处理，不能撤销");
            }
            a.addProperty("apply_state", 0);
            a.addProperty("cancel_reason", "您已撤销申请");
            log(a, "撤销申请", "您已撤销售后申请");
            orderGood(b, str(a, "og_id"))[1].addProperty("apply_state", 0);
            return null;
        });
        b.services.put("AfterSale.AfterSaleExpress", req -> {
            JsonObject a = afterSale(b, req);
            if (a.get("apply_type").getAsInt() != 2 || a.get("apply_state").getAsInt() != 2) {
                throw new Backend.Fail(400, "当前售后不需要填写退货物流");
            }
            if (req.get("ExpressName").isEmpty() || req.get("ShippingCode").isEmpty()) {
                throw new Backend.Fail(400, "请填写物流公司和快递单号");
            }
            a.addProperty("express_name", req.get("ExpressName"));
            a.addProperty("shipping_code", req.get("ShippingCode"));
            a.addProperty("send_time", now());
            a.addProperty("fill_in", 0);
            log(a, "买家已退货", req.get("ExpressName") + " " + req.get("ShippingCode"));
            return null;
        });
        b.services.put("Express.ExpressList", req -> data(b).getAsJsonArray("expresses"));
        b.services.put("Express.AutoMatchExpress", req -> {
            // Matches the company by the number's leading letters, as couriers number their bills.
            String no = req.get("express_no").toUpperCase();
            for (JsonElement e : data(b).getAsJsonArray("expresses")) {
                JsonObject x = e.getAsJsonObject();
                if (!no.isEmpty() && no.startsWith(str(x, "prefix"))) {
                    JsonObject m = x.deepCopy();
                    m.addProperty("is_match", true);
                    return m;
                }
            }
            JsonObject m = new JsonObject();
            m.addProperty("is_match", false);
            return m;
        });
    }

    // data

    static JsonObject data(Backend b) {
        return b.db.getAsJsonObject("order_data");
    }

    static JsonArray list(Backend b, String name) {
        JsonObject d = data(b);
        if (!d.has(name)) d.add(name, new JsonArray());
        return d.getAsJsonArray(name);
    }

    static JsonArray orders(Backend b) {
        return list(b, "orders");
    }

    static String str(JsonObject o, String f) {
        if (o == null || !o.has(f) || o.get(f).isJsonNull()) return "";
        if (o.get(f).isJsonPrimitive()) return o.get(f).getAsString();
        // A spec kept as {"value id": "name"} reads as its names.
        StringBuilder sb = new StringBuilder();
        for (String k : o.getAsJsonObject(f).keySet()) sb.append(sb.length() > 0 ? " " : "").append(o.getAsJsonObject(f).get(k).getAsString());
        return sb.toString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal dec(String s) {
        try {
            return new BigDecimal(s);
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String nextId(Backend b, String name) {
        JsonObject d = data(b);
        int n = d.has("next_" + name) ? d.get("next_" + name).getAsInt() : 100;
        d.addProperty("next_" + name, n + 1);
        return String.valueOf(n);
    }

    /** The signed-in member's id, from the Key the app sends. */
    static String memberId(Backend b, Backend.Req req) {
        JsonObject m = b.find("members", "key", req.get("Key"));
        if (m == null) throw new Backend.Fail(401, "请先登录");
        return str(m, "member_id");
    }

    static JsonObject shop(Backend b, Backend.Req req) {
        JsonObject m = b.find("members", "key", req.get("Key"));
        if (m == null) throw new Backend.Fail(401, "请先登录");
        return b.find("shops", "shop_id", str(m, "shop_id"));
    }

    static JsonObject account(Backend b, String memberId) {
        for (JsonElement e : list(b, "accounts")) {
            if (str(e.getAsJsonObject(), "member_id").equals(memberId)) return e.getAsJsonObject();
        }
        JsonObject a = new JsonObject();
        a.addProperty("member_id", memberId);
        a.addProperty("balance", "0.00");
        list(b, "accounts").add(a);
        return a;
    }

    /** The member's addresses: the address helper's list where it keeps one, else this key's. */
    static JsonObject address(Backend b, String memberId, String id) {
        JsonArray all = null;
        for (String key : b.db.keySet()) {
            JsonElement v = b.db.get(key);
            if (!key.equals("order_data") && v.isJsonObject() && v.getAsJsonObject().has("addresses")) {
                all = v.getAsJsonObject().getAsJsonArray("addresses");
            }
        }
        if (all == null) all = list(b, "addresses");
        JsonObject def = null;
        for (JsonElement e : all) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("member_id") && !str(a, "member_id").equals(memberId)) continue;
            if (!id.isEmpty() && str(a, "address_id").equals(id)) return a;
            if (def == null || a.has("is_default") && a.get("is_default").getAsInt() == 1) def = a;
        }
        return id.isEmpty() ? def : null;
    }

    // checkout

    /** A line of the order: the goods and the count chosen, with the cart row it came from. */
    static final class Line {
        JsonObject goods;
        int num;
        String cartId = "";
        String price;
    }

    static JsonObject goods(Backend b, String id) {
        String goodsId = id.contains("|") ? id.substring(0, id.indexOf('|')) : id;
        JsonObject g = b.find("goods", "goods_id", goodsId);
        if (g == null) throw new Backend.Fail(400, "商品不存在或已下架");
        return g;
    }

    static List<Line> atonce(Backend b, Backend.Req req) {
        Line l = new Line();
        l.goods = goods(b, req.get("GoodsID"));
        l.num = req.getInt("GoodsNum", 0);
        if (l.num <= 0) throw new Backend.Fail(400, "请选择购买数量");
        JsonObject row = new JsonObject();
        row.addProperty("activity_type", req.get("ActivityType"));
        l.price = GoodsServices.cartPrice(b.db.getAsJsonObject("goods_data"), row, l.goods);
        List<Line> lines = new ArrayList<>();
        lines.add(l);
        return lines;
    }

    /** Cart rows are the goods helper's: any list named "cart" or "carts" under its seed key. */
    static List<Line> fromCart(Backend b, Backend.Req req) {
        List<Line> lines = new ArrayList<>();
        for (String id : req.get("CartID").split(",")) {
            JsonObject row = null;
            for (String key : b.db.keySet()) {
                JsonElement v = b.db.get(key);
                if (!v.isJsonObject()) continue;
                for (String name : new String[]{"cart", "carts"}) {
                    JsonElement c = v.getAsJsonObject().get(name);
                    if (c == null || !c.isJsonArray()) continue;
                    for (JsonElement e : c.getAsJsonArray()) {
                        if (str(e.getAsJsonObject(), "cart_id").equals(id)) row = e.getAsJsonObject();
                    }
                }
            }
            if (row == null) continue;
            Line l = new Line();
            l.goods = goods(b, str(row, "goods_id"));
            l.num = row.get("goods_num").getAsInt();
            l.cartId = id;
            l.price = GoodsServices.cartPrice(b.db.getAsJsonObject("goods_data"), row, l.goods);
            lines.add(l);
        }
        if (lines.isEmpty()) throw new Backend.Fail(400, "购物车中没有选中的商品");
        return lines;
    }

    static BigDecimal goodsTotal(List<Line> lines) {
        BigDecimal t = BigDecimal.ZERO;
        for (Line l : lines) t = t.add(dec(l.price).multiply(BigDecimal.valueOf(l.num)));
        return t;
    }

    /** A member buys at the goods' wholesale price, the price the checkout and orders show. */
    static String price(JsonObject goods) {
        String p = str(goods, "goods_wholesale_price");
        return p.isEmpty() ? str(goods, "goods_price") : p;
    }

    /** The priced order for the chosen goods, address, express and coupon (Step1's answer). */
    static JsonObject price(Backend b, Backend.Req req, List<Line> lines) {
        String member = memberId(b, req);
        // a gold goods bought now (activity_type 4) is paid in points: its points times the count, no freight, no coupon
        boolean gold = req.get("ActivityType").equals("4");
        JsonObject out = new JsonObject();
        JsonArray cart = new JsonArray();
        for (Line l : lines) {
            JsonObject c = new JsonObject();
            c.addProperty("cart_id", l.cartId);
            c.addProperty("goods_id", str(l.goods, "goods_id"));
            c.addProperty("goods_name", str(l.goods, "goods_name"));
            c.addProperty("goods_image", str(l.goods, "goods_image"));
            c.addProperty("goods_spec", str(l.goods, "goods_spec"));
            c.addProperty("goods_price", str(l.goods, "goods_price"));
            c.addProperty("goods_wholesale_price", l.price);
            if (gold) {
                c.addProperty("activity_type", "4");
                c.addProperty("gold_price", l.price);
            }
            c.addProperty("goods_num", l.num);
            c.addProperty("deliver", 1);
            c.addProperty("is_select", 1);
            cart.add(c);
        }
        out.add("cart_list", cart);
        JsonObject addr = address(b, member, req.get("AddressID"));
        if (addr != null) out.add("address_info", addr);
        JsonObject express = null;
        for (JsonElement e : data(b).getAsJsonArray("expresses")) {
            JsonObject x = e.getAsJsonObject();
            if (express == null || str(x, "express_id").equals(req.get("ExpressID"))) express = x;
        }
        out.add("express_info", express);
        BigDecimal total = goodsTotal(lines);
        BigDecimal freight = gold ? BigDecimal.ZERO : dec(str(express, "freight"));
        // Coupons the goods total reaches; with no CouponID sent the first one is taken for the
        // member, with an empty one none is.
        JsonArray usable = new JsonArray();
        JsonObject coupon = null;
        for (JsonElement e : list(b, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (gold || !str(c, "member_id").equals(member) || !str(c, "used").isEmpty()) continue;
            if (total.compareTo(dec(str(c, "min_money"))) < 0) continue;
            usable.add(c);
            boolean chosen = req.params.containsKey("CouponID") ? str(c, "coupon_id").equals(req.get("CouponID")) : coupon == null;
            if (chosen) coupon = c;
        }
        out.add("coupon_list", usable);
        if (coupon != null) out.add("coupon_info", coupon);
        BigDecimal off = coupon == null ? BigDecimal.ZERO : dec(str(coupon, "coupon_money"));
        out.addProperty("goods_total", gold ? total.toPlainString() : money(total));
        out.addProperty("freight", money(freight));
        out.addProperty("coupon_money", money(off));
        out.addProperty("order_total", gold ? total.toPlainString() : money(total.add(freight).subtract(off).max(BigDecimal.ZERO)));
        out.addProperty("cart_count", String.valueOf(lines.size()));
        out.addProperty("deliver_total", 1);
        return out;
    }

    static Object preview(Backend b, Backend.Req req, List<Line> lines) {
        return price(b, req, lines);
    }

    static Object submit(Backend b, Backend.Req req, List<Line> lines) {
        JsonObject p = price(b, req, lines);
        if (!p.has("address_info")) throw new Backend.Fail(400, "您还没有选择收货地址");
        for (Line l : lines) {
            if (l.goods.has("goods_storage") && l.goods.get("goods_storage").getAsLong() < l.num) {
                throw new Backend.Fail(400, str(l.goods, "goods_name") + " 库存不足");
            }
        }
        String member = memberId(b, req);
        boolean gold = req.get("ActivityType").equals("4");
        String id = nextId(b, "order");
        JsonObject addr = p.getAsJsonObject("address_info");
        JsonObject express = p.getAsJsonObject("express_info");
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id);
        o.addProperty("order_id_crypto", "c" + id);
        o.addProperty("order_code", "DA" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        o.addProperty("pay_code", "P" + id + now());
        o.addProperty("member_id", member);
        o.addProperty("shop_id", 0);
        o.addProperty("order_state", 10);
        o.addProperty("add_time", now());
        o.addProperty("goods_total", str(p, "goods_total"));
        o.addProperty("freight", str(p, "freight"));
        o.addProperty("coupon_money", str(p, "coupon_money"));
        o.addProperty("order_total", str(p, "order_total"));
        if (gold) o.addProperty("activity_type", "4");
        o.addProperty("order_remark", req.get("OrderMessage"));
        o.addProperty("full_name", str(addr, "full_name"));
        o.addProperty("user_phone", str(addr, "mobphone"));
        o.addProperty("user_area", str(addr, "area_info"));
        o.addProperty("user_address", str(addr, "address"));
        o.addProperty("express_id", str(express, "express_id"));
        o.addProperty("express_name", str(express, "express_name"));
        JsonArray og = new JsonArray();
        int num = 0;
        for (Line l : lines) {
            JsonObject g = new JsonObject();
            String ogId = nextId(b, "og");
            g.addProperty("og_id", ogId);
            g.addProperty("og_id_crypto", "c" + ogId);
            g.addProperty("goods_id", str(l.goods, "goods_id"));
            g.addProperty("goods_name", str(l.goods, "goods_name"));
            g.addProperty("goods_image", str(l.goods, "goods_image"));
            g.addProperty("goods_spec", str(l.goods, "goods_spec"));
            g.addProperty("goods_price", l.price);
            g.addProperty("goods_wholesale_price", l.price);
            if (gold) {
                g.addProperty("activity_type", "4");
                g.addProperty("gold_price", l.price);
            }
            g.addProperty("goods_num", l.num);
            g.addProperty("apply_state", 0);
            og.add(g);
            num += l.num;
            if (l.goods.has("goods_storage")) {
                l.goods.addProperty("goods_storage", l.goods.get("goods_storage").getAsLong() - l.num);
            }
        }
        o.add("order_goods", og);
        o.addProperty("goods_total_num", String.valueOf(num));
        if (p.has("coupon_info")) {
            p.getAsJsonObject("coupon_info").addProperty("used", id);
        }
        orders(b).add(o);
        // Ordered cart rows leave the cart.
        for (Line l : lines) {
            if (l.cartId.isEmpty()) continue;
            for (String key : b.db.keySet()) {
                JsonElement v = b.db.get(key);
                if (!v.isJsonObject()) continue;
                for (String name : new String[]{"cart", "carts"}) {
                    JsonElement c = v.getAsJsonObject().get(name);
                    if (c == null || !c.isJsonArray()) continue;
                    JsonArray rows = c.getAsJsonArray();
                    for (int i = rows.size() - 1; i >= 0; i--) {
                        if (str(rows.get(i).getAsJsonObject(), "cart_id").equals(l.cartId)) rows.remove(i);
                    }
                }
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("pay_code", str(o, "pay_code"));
        r.addProperty("pay_money", str(o, "order_total"));
        return r;
    }

    // cashier

    static JsonObject byPayCode(Backend b, String payCode) {
        for (JsonElement e : orders(b)) {
            if (str(e.getAsJsonObject(), "pay_code").equals(payCode)) return e.getAsJsonObject();
        }
        throw new Backend.Fail(400, "订单不存在");
    }

    static int state(JsonObject o) {
        return o.get("order_state").getAsInt();
    }

    /** Seconds left to pay an unpaid order; an order past its time closes. */
    static long countDown(JsonObject o) {
        if (state(o) != 10) return 0;
        long left = o.get("add_time").getAsLong() + PAY_TIME - now();
        if (left <= 0) o.addProperty("order_state", 0);
        return Math.max(0, left);
    }

    static Object paymentList(Backend b, Backend.Req req) {
        JsonObject o = byPayCode(b, req.get("PayCode"));
        if (!str(o, "member_id").equals(memberId(b, req))) throw new Backend.Fail(400, "订单不存在");
        if (state(o) != 10) throw new Backend.Fail(400, "订单已支付或已关闭");
        JsonObject acc = account(b, str(o, "member_id"));
        boolean enough = dec(str(acc, "balance")).compareTo(dec(str(o, "order_total"))) >= 0;
        JsonObject p = new JsonObject();
        p.addProperty("order_id", str(o, "order_id"));
        p.addProperty("order_id_crypto", str(o, "order_id_crypto"));
        p.addProperty("has_count_down", 1);
        p.addProperty("count_down", countDown(o));
        p.addProperty("member_paypwd", str(acc, "pay_pwd").isEmpty() ? 0 : 1);
        JsonArray list = new JsonArray();
        list.add(method(1, "余额支付", enough ? 1 : 0, "可用余额 ¥" + str(acc, "balance"), enough));
        list.add(method(3, "微信支付", enough ? 0 : 1, "", true));
        list.add(method(4, "支付宝支付", 0, "", true));
        // bank cards: the member's pay cards, bound through BCPay
        JsonObject cards = method(10, "银行卡支付", 0, "", true);
        cards.addProperty("can_bind", "1");
        cards.addProperty("can_bind_type", "2");
        JsonArray bound = new JsonArray();
        for (JsonElement e : payCards(b, req)) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("card_desc", str(c, "bank_name") + str(c, "card_type_name") + "(" + str(c, "acctno_thumb") + ")");
            bound.add(c);
        }
        cards.add("bank_card_list", bound);
        list.add(cards);
        if (str(o, "activity_type").equals("4")) {
            // a gold order is paid from the member's points alone
            int points = ShopServices.points(b, str(o, "member_id"));
            boolean covered = points >= Integer.parseInt(str(o, "order_total"));
            list = new JsonArray();
            list.add(method(2, "积分支付", covered ? 1 : 0, "可用积分 " + points, covered));
        }
        p.add("list", list);
        return p;
    }

    static JsonObject method(int type, String name, int select, String text, boolean enough) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("name", name);
        m.addProperty("is_select", select);
        m.addProperty("balance_text", text);
        m.addProperty("enough_balance", enough ? 1 : 0);
        m.addProperty("is_hide", 0);
        return m;
    }

    /** Balance pay: the pay password the app encrypted must match, and the balance cover the order. */
    static Object balancePay(Backend b, Backend.Req req) {
        JsonObject o = byPayCode(b, req.get("pay_code"));
        String member = memberId(b, req);
        if (!str(o, "member_id").equals(member)) throw new Backend.Fail(400, "订单不存在");
        if (state(o) != 10 || countDown(o) <= 0) throw new Backend.Fail(400, "订单已支付或已关闭");
        JsonObject acc = account(b, member);
        if (str(acc, "pay_pwd").isEmpty()) throw new Backend.Fail(400, "请设置支付密码");
        if (!b.rsaDecrypt(req.get("pay_pwd")).equals(str(acc, "pay_pwd"))) throw new Backend.Fail(400, "支付密码错误");
        BigDecimal balance = dec(str(acc, "balance"));
        BigDecimal total = dec(str(o, "order_total"));
        if (balance.compareTo(total) < 0) throw new Backend.Fail(400, "余额不足");
        acc.addProperty("balance", money(balance.subtract(total)));
        o.addProperty("order_state", 20);
        o.addProperty("pay_time", now());
        o.addProperty("payment", "balance");
        return null;
    }

    /** Gold pay: the pay password as balance pay checks it, and the member's points (their points log) cover the order, which the log then spends. */
    static Object goldPay(Backend b, Backend.Req req) {
        JsonObject o = byPayCode(b, req.get("pay_code"));
        String member = memberId(b, req);
        if (!str(o, "member_id").equals(member) || !str(o, "activity_type").equals("4")) throw new Backend.Fail(400, "订单不存在");
        if (state(o) != 10 || countDown(o) <= 0) throw new Backend.Fail(400, "订单已支付或已关闭");
        JsonObject acc = account(b, member);
        if (str(acc, "pay_pwd").isEmpty()) throw new Backend.Fail(400, "请设置支付密码");
        if (!b.rsaDecrypt(req.get("pay_pwd")).equals(str(acc, "pay_pwd"))) throw new Backend.Fail(400, "支付密码错误");
        int total = Integer.parseInt(str(o, "order_total"));
        if (ShopServices.points(b, member) < total) throw new Backend.Fail(400, "积分不足");
        JsonObject log = new JsonObject();
        log.addProperty("member_id", member);
        log.addProperty("type_name", "积分兑换");
        log.addProperty("handle", "1");
        log.addProperty("handle_val", String.valueOf(total));
        log.addProperty("time", now());
        b.db.getAsJsonObject("shop_data").getAsJsonArray("integral_logs").add(log);
        o.addProperty("order_state", 20);
        o.addProperty("pay_time", now());
        o.addProperty("payment", "gold");
        return null;
    }

    static JsonArray payCards(Backend b, Backend.Req req) {
        return WalletServices.lianlian(b, req).getAsJsonArray("pay_cards");
    }

    /**
     * Bank-card pay (channel 8) with a bound pay card: the charge waits for the SMS code sent to
     * the card's phone; a card that needs the pay password is charged only with one.
     */
    static Object cardPay(Backend b, Backend.Req req) {
        JsonObject o = byPayCode(b, req.get("OutTradeNo"));
        String member = memberId(b, req);
        if (!str(o, "member_id").equals(member)) throw new Backend.Fail(400, "订单不存在");
        if (state(o) != 10 || countDown(o) <= 0) throw new Backend.Fail(400, "订单已支付或已关闭");
        if (!req.get("PayChannel").equals("8")) throw new Backend.Fail(400, "请选择银行卡支付");
        JsonObject card = null;
        for (JsonElement e : payCards(b, req)) {
            if (str(e.getAsJsonObject(), "agrtno").equals(req.get("Agrtno"))) card = e.getAsJsonObject();
        }
        if (card == null) throw new Backend.Fail(400, "银行卡不存在");
        if (str(card, "need_password").equals("1") && req.get("Password").isEmpty()) throw new Backend.Fail(400, "请输入支付密码");
        String code = String.format("%06d", (int) (Math.random() * 1000000));
        b.db.getAsJsonObject("sms_codes").addProperty(str(card, "phone"), code);
        Backend.log("SMS to " + str(card, "phone") + ": 验证码 " + code);
        JsonObject pay = new JsonObject();
        pay.addProperty("need_sms", "1");
        pay.addProperty("money", str(o, "order_total"));
        pay.addProperty("token", Backend.md5(str(o, "pay_code") + str(card, "agrtno") + System.nanoTime()));
        pay.addProperty("pay_code", "LL" + str(o, "pay_code"));
        pay.addProperty("user_id", member);
        JsonObject pending = pay.deepCopy();
        pending.add("order_pay_code", o.get("pay_code"));
        pending.add("phone", card.get("phone"));
        data(b).add("card_pay", pending);
        return pay;
    }

    /** The SMS code of the last card charge: right, it pays the order. */
    static Object cardPaySms(Backend b, Backend.Req req) {
        JsonObject p = data(b).getAsJsonObject("card_pay");
        if (p == null || !str(p, "token").equals(req.get("Token")) || !str(p, "pay_code").equals(req.get("PayCode"))
                || !str(p, "user_id").equals(memberId(b, req)) || !str(p, "money").equals(req.get("Money"))) {
            throw new Backend.Fail(400, "支付信息已失效，请重新支付");
        }
        JsonObject codes = b.db.getAsJsonObject("sms_codes");
        if (!codes.has(str(p, "phone")) || !codes.get(str(p, "phone")).getAsString().equals(req.get("VerifyCode"))) {
            throw new Backend.Fail(400, "验证码错误");
        }
        codes.remove(str(p, "phone"));
        data(b).remove("card_pay");
        JsonObject o = byPayCode(b, str(p, "order_pay_code"));
        if (state(o) != 10 || countDown(o) <= 0) throw new Backend.Fail(400, "订单已支付或已关闭");
        o.addProperty("order_state", 20);
        o.addProperty("pay_time", now());
        o.addProperty("payment", "card");
        return null;
    }

    /** WeChat and Alipay: the prepay order the SDK is handed; the SDK here answers unpaid. */
    static Object thirdPay(Backend b, Backend.Req req, String channel) {
        JsonObject o = byPayCode(b, req.get("out_trade_no"));
        if (state(o) != 10) throw new Backend.Fail(400, "订单已支付或已关闭");
        JsonObject r = new JsonObject();
        if (channel.equals("wx")) {
            r.addProperty("appid", "wx_stand_in_appid");
            r.addProperty("partnerid", "1900000000");
            r.addProperty("prepayid", "wx" + str(o, "pay_code"));
            r.addProperty("package", "Sign=WXPay");
            r.addProperty("noncestr", Backend.md5(str(o, "pay_code")).substring(0, 16));
            r.addProperty("timestamp", String.valueOf(now()));
            r.addProperty("sign", Backend.md5(str(o, "pay_code") + str(o, "order_total")));
            return r;
        }
        r.addProperty("order_string", "out_trade_no=" + str(o, "pay_code") + "&total_amount=" + str(o, "order_total"));
        return r;
    }

    // orders

    static JsonObject order(Backend b, Backend.Req req) {
        String member = memberId(b, req);
        for (JsonElement e : orders(b)) {
            JsonObject o = e.getAsJsonObject();
            boolean crypto = !req.get("OrderIdCrypto").isEmpty() && str(o, "order_id_crypto").equals(req.get("OrderIdCrypto"));
            if ((crypto || str(o, "order_id").equals(req.get("OrderID"))) && str(o, "member_id").equals(member)) return o;
        }
        throw new Backend.Fail(400, "订单不存在");
    }

    static JsonArray reverse(JsonArray a) {
        JsonArray r = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) r.add(a.get(i));
        return r;
    }

    /** The app pages these lists by PageIndex/PageSize. */
    static Backend.Req pagedByIndex(Backend.Req req) {
        if (!req.params.containsKey("page")) req.params.put("page", req.get("PageIndex"));
        if (!req.params.containsKey("page_size")) req.params.put("page_size", req.get("PageSize"));
        return req;
    }

    static boolean inTab(JsonObject o, int tab) {
        return tab == 99 || state(o) == tab;
    }

    static boolean matches(JsonObject o, Backend.Req req) {
        if (!req.get("OrderCode").isEmpty() && !str(o, "order_code").contains(req.get("OrderCode"))) return false;
        if (!req.get("UserName").isEmpty() && !str(o, "full_name").contains(req.get("UserName"))) return false;
        if (!req.get("UserPhone").isEmpty() && !str(o, "user_phone").contains(req.get("UserPhone"))) return false;
        if (!req.get("GoodsName").isEmpty()) {
            boolean any = false;
            for (JsonElement g : o.getAsJsonArray("order_goods")) {
                any |= str(g.getAsJsonObject(), "goods_name").contains(req.get("GoodsName"));
            }
            if (!any) return false;
        }
        long t = o.get("add_time").getAsLong();
        if (req.getInt("TimeType", 0) > 0 && t < now() - req.getInt("TimeType", 0) * 30L * 86400) return false;
        if (!req.get("StartTime").isEmpty() && t < Long.parseLong(req.get("StartTime"))) return false;
        // the end date's whole day is inside the range
        return req.get("EndTime").isEmpty() || t < Long.parseLong(req.get("EndTime")) + 86400;
    }

    /** Newest first; after the first page the app sends the add time of the last row it shows. */
    static Object orderList(Backend b, Backend.Req req, boolean history) {
        String member = memberId(b, req);
        int tab = req.getInt("OrderState", 99);
        long last = req.getInt("LastAddTime", 0);
        int size = req.getInt("PageSize", 10);
        JsonArray rows = new JsonArray();
        JsonArray all = reverse(orders(b));
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            countDown(o);
            if (!str(o, "member_id").equals(member) || o.has("history") != history) continue;
            if (!inTab(o, tab) || !matches(o, req)) continue;
            if (req.getInt("PageIndex", 1) > 1 && last > 0 && o.get("add_time").getAsLong() >= last) continue;
            if (rows.size() < size) rows.add(view(b, o));
        }
        JsonObject out = new JsonObject();
        out.add("list", rows);
        out.addProperty("query_history_order", history ? "0" : "1");
        return out;
    }

    static Object counts(Backend b, Backend.Req req, boolean history) {
        String member = memberId(b, req);
        int[] tabs = history ? new int[]{99, 40, 0} : new int[]{99, 10, 20, 30, 40, 0};
        JsonArray a = new JsonArray();
        for (int tab : tabs) {
            int n = 0;
            for (JsonElement e : orders(b)) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "member_id").equals(member) && o.has("history") == history && inTab(o, tab)) n++;
            }
            a.add(String.valueOf(n));
        }
        return a;
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t * 1000));
    }

    /** An order as the lists and detail show it: the buttons its state allows. */
    static JsonObject view(Backend b, JsonObject o) {
        JsonObject v = o.deepCopy();
        int s = state(o);
        long left = countDown(o);
        v.addProperty("count_down", left);
        v.addProperty("meng_add_time", time(o.get("add_time").getAsLong()));
        v.addProperty("allow_cancel", s == 10 ? "1" : "0");
        v.addProperty("allow_confirm", s == 30 ? 1 : 0);
        v.addProperty("show_express", s == 30 || s == 40 ? 1 : 0);
        v.addProperty("delete_state", s == 0 || s == 40 ? 1 : 0);
        v.addProperty("change_address", s == 20 && !o.has("address_changed") ? 1 : 0);
        // a completed order may ask for an invoice; once asked (WalletServices), it shows it
        v.addProperty("show_invoice", o.has("invoice_id") ? "2" : s == 40 ? "1" : "0");
        v.addProperty("show_add_cart", s == 40 || s == 0 ? "1" : "0");
        v.addProperty("is_history_order", o.has("history") ? "1" : "0");
        v.addProperty("state_text", s == 10 ? "待付款" : s == 20 ? "待发货" : s == 30 ? "待收货" : s == 40 ? "已完成" : "已关闭");
        JsonObject time = new JsonObject();
        time.addProperty("pay_time", o.has("pay_time") ? time(o.get("pay_time").getAsLong()) : "");
        time.addProperty("pay_time_show", o.has("pay_time") ? "1" : "0");
        time.addProperty("cancel_time", o.has("cancel_time") ? time(o.get("cancel_time").getAsLong()) : "");
        time.addProperty("cancel_time_show", o.has("cancel_time") ? "1" : "0");
        v.add("time_extend", time);
        for (JsonElement e : v.getAsJsonArray("order_goods")) {
            JsonObject g = e.getAsJsonObject();
            int apply = g.get("apply_state").getAsInt();
            boolean evaluated = g.has("evaluate_id");
            // a line's price is what the member paid for it, the price the goods total sums
            if (g.has("goods_wholesale_price")) g.add("goods_price", g.get("goods_wholesale_price"));
            g.addProperty("is_refund", "0");
            g.addProperty("shipping_status", s >= 30 ? "1" : "0");
            g.addProperty("shipping_text", str(v, "state_text"));
            g.addProperty("allow_cancel", cancellable(o, g) ? 1 : 0);
            g.addProperty("allow_aftersale", (s == 20 || s == 30 || s == 40) && apply == 0 ? 1 : 0);
            // the member's own shipped line not yet received
            g.addProperty("can_confirm", s == 30 && str(o, "shop_id").equals("0") && !g.has("receive_time") ? 1 : 0);
            if (g.has("receive_time")) g.addProperty("shipping_text", "已收货");
            g.addProperty("evaluate_upload_state", s == 40 ? (evaluated ? "2" : "1") : "0");
            g.addProperty("evaluate_state", evaluated ? "2" : "1");
            g.addProperty("shop_order", "0");
            g.add("is_in_black", CommunityServices.permission(b.find("members", "member_id", str(o, "member_id"))).get("is_in_black"));
        }
        v.addProperty("evaluate_state", s == 40 ? "1" : "0");
        return v;
    }

    static Object detail(Backend b, JsonObject o) {
        JsonObject v = view(b, o);
        v.addProperty("back_type", 1);
        v.addProperty("customer_service", "0");
        v.addProperty("order_state", String.valueOf(state(o)));
        if (o.has("pay_time")) v.addProperty("pay_time", o.get("pay_time").getAsString());
        return v;
    }

    /** The packages of a shipped order, each with its courier and number. */
    static Object express(Backend b, JsonObject o) {
        if (state(o) != 30 && state(o) != 40) throw new Backend.Fail(400, "订单还未发货");
        JsonObject p = new JsonObject();
        p.addProperty("title", "包裹1");
        p.addProperty("express_name", str(o, "express_name"));
        p.addProperty("shipping_code", str(o, "shipping_code"));
        JsonArray goods = new JsonArray();
        int num = 0;
        for (JsonElement e : o.getAsJsonArray("order_goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject x = new JsonObject();
            x.addProperty("goods_name", str(g, "goods_name"));
            x.addProperty("goods_image", str(g, "goods_image"));
            x.addProperty("send_num", str(g, "goods_num"));
            goods.add(x);
            num += g.get("goods_num").getAsInt();
        }
        p.add("goods", goods);
        p.addProperty("num", String.valueOf(num));
        JsonArray a = new JsonArray();
        a.add(p);
        return a;
    }

    /**
     * The courier's trace of a number the orders hold, newest first; a receipt ends it. A step still
     * to come is left out; the pick-up and a receipt that have happened are dated now at the latest.
     */
    static Object trace(Backend b, String code) {
        JsonObject r = new JsonObject();
        // the members' orders, their shops' (ShopServices) and the guests' (MiscServices), which keep
        // their courier in express_info
        JsonArray all = new JsonArray();
        all.addAll(orders(b));
        all.addAll(b.db.getAsJsonObject("shop_data").getAsJsonArray("shop_orders"));
        all.addAll(b.db.getAsJsonObject("shop_data").getAsJsonArray("shop_history_orders"));
        all.addAll(b.db.getAsJsonObject("misc_data").getAsJsonArray("guest_orders"));
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (code.isEmpty() || !str(o, "shipping_code").equals(code)) continue;
            long sent = Math.min(o.get(o.has("pay_time") ? "pay_time" : "add_time").getAsLong() + 3600, now());
            String express = o.has("express_info") ? str(o.getAsJsonObject("express_info"), "express_name") : str(o, "express_name");
            JsonArray lines = new JsonArray();
            if (state(o) == 40) lines.add(traceLine(Math.min(sent + 2 * 86400, now()), "已签收，签收人：" + str(o, "full_name")));
            if (sent + 86400 <= now()) lines.add(traceLine(sent + 86400, "运输中，到达" + str(o, "user_area")));
            lines.add(traceLine(sent, express + " 已揽收"));
            r.addProperty("message", "ok");
            r.add("data", lines);
            return r;
        }
        r.addProperty("message", "查询无结果，请核对单号");
        r.addProperty("returnCode", "500");
        return r;
    }

    static JsonObject traceLine(long t, String text) {
        JsonObject l = new JsonObject();
        l.addProperty("time", time(t));
        l.addProperty("context", text);
        return l;
    }

    /** The order and its goods line for an og id or its crypto id: [order, goods]. */
    static JsonObject[] orderGood(Backend b, String ogId) {
        for (JsonElement e : orders(b)) {
            for (JsonElement g : e.getAsJsonObject().getAsJsonArray("order_goods")) {
                if (str(g.getAsJsonObject(), "og_id").equals(ogId) || str(g.getAsJsonObject(), "og_id_crypto").equals(ogId)) {
                    return new JsonObject[]{e.getAsJsonObject(), g.getAsJsonObject()};
                }
            }
        }
        throw new Backend.Fail(400, "订单商品不存在");
    }

    /** The member's own order line by its og id or its crypto id: [order, goods]. */
    static JsonObject[] line(Backend b, Backend.Req req, String id) {
        JsonObject[] og = orderGood(b, id);
        if (!str(og[0], "member_id").equals(memberId(b, req))) throw new Backend.Fail(400, "订单商品不存在");
        return og;
    }

    /** A line of the member's paid, unshipped order with no after-sale under way may be cancelled. */
    static boolean cancellable(JsonObject o, JsonObject g) {
        int apply = g.get("apply_state").getAsInt();
        return state(o) == 20 && str(o, "shop_id").equals("0") && apply != 1 && apply != 2;
    }

    /** The order's other lines that may be cancelled with this one, as the order shows them. */
    static JsonArray others(Backend b, JsonObject[] og) {
        JsonArray a = new JsonArray();
        for (JsonElement e : view(b, og[0]).getAsJsonArray("order_goods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("allow_cancel").getAsInt() == 1 && !str(g, "og_id").equals(str(og[1], "og_id"))) a.add(g);
        }
        return a;
    }

    /** Cancels the line: a refund of the whole line, filed as the refund form files one. */
    static void cancelLine(Backend b, Backend.Req req, JsonObject[] og) {
        if (!cancellable(og[0], og[1])) throw new Backend.Fail(400, str(og[1], "goods_name") + " 不能取消");
        java.util.Map<String, String> p = new java.util.HashMap<>();
        p.put("Key", req.get("Key"));
        p.put("OgID", str(og[1], "og_id"));
        p.put("ApplyType", "1");
        p.put("Reason", "取消订单");
        p.put("Money", money(refundable(og, og[1].get("goods_num").getAsInt())));
        addAfterSale(b, new Backend.Req("AfterSale.AddAfterSale", p));
    }

    static Object evaluate(Backend b, Backend.Req req) {
        JsonObject[] og = line(b, req, req.get("OgID"));
        if (state(og[0]) != 40) throw new Backend.Fail(400, "订单完成后才能评价");
        if (og[1].has("evaluate_id")) throw new Backend.Fail(400, "该商品已评价");
        if (req.get("EvaContent").trim().isEmpty()) throw new Backend.Fail(400, "请填写评价内容");
        String id = nextId(b, "evaluate");
        JsonObject e = new JsonObject();
        e.addProperty("evaluate_id", id);
        e.addProperty("og_id", str(og[1], "og_id"));
        e.addProperty("goods_id", str(og[1], "goods_id"));
        e.addProperty("goods_name", str(og[1], "goods_name"));
        e.addProperty("goods_image", str(og[1], "goods_image"));
        e.addProperty("eva_scores", req.getInt("EvaScores", 5));
        e.addProperty("eva_content", req.get("EvaContent"));
        // the uploaded pictures' names, as the detail lists them: comma-separated
        StringBuilder images = new StringBuilder();
        if (!req.get("Attachment").isEmpty()) {
            for (JsonElement a : com.google.gson.JsonParser.parseString(req.get("Attachment")).getAsJsonArray()) {
                images.append(images.length() > 0 ? "," : "").append(str(a.getAsJsonObject(), "img_url"));
            }
        }
        e.addProperty("eva_image", images.toString());
        list(b, "evaluates").add(e);
        og[1].addProperty("evaluate_id", id);
        return null;
    }

    // after-sale

    static Object moneyInfo(Backend b, Backend.Req req) {
        JsonObject[] og = orderGood(b, req.get("OgID"));
        int max = og[1].get("goods_num").getAsInt();
        int num = Math.min(Math.max(1, req.getInt("Num", max)), max);
        JsonObject m = new JsonObject();
        m.addProperty("max_num", String.valueOf(max));
        m.addProperty("refund_num", String.valueOf(num));
        m.addProperty("max_money", money(refundable(og, max)));
        m.addProperty("refund_money", money(refundable(og, num)));
        return m;
    }

    /** What num of the goods line may bring back: its share of what was paid, coupon taken off. */
    static BigDecimal refundable(JsonObject[] og, int num) {
        BigDecimal line = dec(str(og[1], "goods_wholesale_price")).multiply(BigDecimal.valueOf(num));
        BigDecimal goods = dec(str(og[0], "goods_total"));
        BigDecimal off = dec(str(og[0], "coupon_money"));
        if (goods.signum() == 0) return BigDecimal.ZERO;
        return line.subtract(off.multiply(line).divide(goods, 2, RoundingMode.HALF_UP));
    }

    static Object addAfterSale(Backend b, Backend.Req req) {
        JsonObject[] og = line(b, req, req.get("OgID"));
        String member = memberId(b, req);
        int s = state(og[0]);
        if (s != 20 && s != 30 && s != 40) throw new Backend.Fail(400, "该订单不能申请售后");
        int apply = og[1].get("apply_state").getAsInt();
        if (apply == 1 || apply == 2) throw new Backend.Fail(400, "该商品已在售后中");
        int type = req.getInt("ApplyType", 1);
        if (type == 2 && s == 20) throw new Backend.Fail(400, "商品未发货，请申请退款");
        if (req.get("Reason").isEmpty()) throw new Backend.Fail(400, "请选择退款原因");
        // a refund only sends no count: it is for the whole line
        int num = req.get("Num").isEmpty() && type == 1 ? og[1].get("goods_num").getAsInt() : req.getInt("Num", 0);
        if (num <= 0 || num > og[1].get("goods_num").getAsInt()) throw new Backend.Fail(400, "退款数量有误");
        BigDecimal max = refundable(og, num);
        BigDecimal money = dec(req.get("Money"));
        if (money.signum() <= 0 || money.compareTo(max) > 0) {
            throw new Backend.Fail(400, "退款金额不能超过¥" + money(max));
        }
        // a return-guarantee coupon the return form offers (Type 4) pays the return's postage
        JsonObject coupon = null;
        if (type == 2 && !req.get("CouponID").isEmpty()) {
            for (JsonElement e : usableRefundCoupons(b, member)) {
                if (str(e.getAsJsonObject(), "coupon_id").equals(req.get("CouponID"))) coupon = e.getAsJsonObject();
            }
            if (coupon == null) throw new Backend.Fail(400, "包退券不可用");
        }
        String id = nextId(b, "return");
        JsonObject a = new JsonObject();
        if (coupon != null) {
            coupon.addProperty("used", id);
            a.addProperty("coupon_text", "已使用" + str(coupon, "coupon_name") + "，退货运费由平台承担");
            a.addProperty("jump_type", 1);
        }
        a.addProperty("return_id", id);
        a.addProperty("return_id_crypto", "c" + id);
        a.addProperty("member_id", member);
        a.addProperty("order_id", str(og[0], "order_id"));
        a.addProperty("order_code", str(og[0], "order_code"));
        a.addProperty("og_id", str(og[1], "og_id"));
        a.addProperty("og_id_crypto", str(og[1], "og_id_crypto"));
        a.addProperty("goods_name", str(og[1], "goods_name"));
        a.addProperty("goods_image", str(og[1], "goods_image"));
        a.addProperty("goods_spec", str(og[1], "goods_spec"));
        a.addProperty("goods_price", str(og[1], "goods_wholesale_price"));
        a.addProperty("goods_num", num);
        a.addProperty("goods_total", money(money));
        a.addProperty("apply_type", type);
        a.addProperty("apply_state", 1);
        a.addProperty("reason_content", req.get("Reason"));
        a.addProperty("remark", req.get("Remark"));
        a.addProperty("apply_time", now());
        a.addProperty("full_name", str(og[0], "full_name"));
        a.addProperty("user_phone", str(og[0], "user_phone"));
        a.addProperty("user_area", str(og[0], "user_area"));
        a.addProperty("user_address", str(og[0], "user_address"));
        a.add("refund_log", new JsonArray());
        log(a, "提交申请", (type == 1 ? "退款" : "退货退款") + " ¥" + money(money) + "，原因：" + req.get("Reason"));
        list(b, "after_sales").add(a);
        og[1].addProperty("apply_state", 1);
        og[1].addProperty("return_id", id);
        og[1].addProperty("return_id_crypto", "c" + id);
        return null;
    }

    /** The member's return-guarantee coupons: unused and valid (Type 1, and 4 for the return form), used (2), expired (3). */
    static Object refundCoupons(Backend b, Backend.Req req) {
        String member = memberId(b, req);
        int type = req.getInt("Type", 1);
        if (type == 4) {
            JsonArray usable = usableRefundCoupons(b, member).deepCopy();
            for (int i = 0; i < usable.size(); i++) usable.get(i).getAsJsonObject().addProperty("is_select", i == 0 ? 1 : 0);
            return usable;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonArray out = new JsonArray();
        for (JsonElement e : list(b, "refund_coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "member_id").equals(member)) continue;
            boolean used = !str(c, "used").isEmpty();
            boolean expired = !used && str(c, "expiry_date").compareTo(today) < 0;
            if (type == (used ? 2 : expired ? 3 : 1)) out.add(c.deepCopy());
        }
        return b.page(out, pagedByIndex(req));
    }

    static JsonArray usableRefundCoupons(Backend b, String member) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonArray out = new JsonArray();
        for (JsonElement e : list(b, "refund_coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "member_id").equals(member) && str(c, "used").isEmpty() && str(c, "expiry_date").compareTo(today) >= 0) out.add(c);
        }
        return out;
    }

    static void log(JsonObject a, String title, String content) {
        JsonObject l = new JsonObject();
        l.addProperty("log_title", title);
        l.addProperty("log_content", content);
        l.addProperty("log_time", now());
        a.getAsJsonArray("refund_log").add(l);
    }

    /** The lines a cancel names: by their crypto ids, else by their plain ids. */
    private static String ogIds(Backend.Req req) {
        return req.get("OgIdCryptos").isEmpty() ? req.get("OgIDs") : req.get("OgIdCryptos");
    }

    /** The after-sales of the member's shop in a tab (2 waiting, 1 handled), newest first, as its rows show them. */
    static JsonArray shopAfterSales(Backend b, Backend.Req req, int type) {
        JsonObject m = b.find("members", "key", req.get("Key"));
        if (m == null) throw new Backend.Fail(401, "请先登录");
        JsonArray rows = new JsonArray();
        for (JsonElement e : reverse(b.list("shop_after_sales"))) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = null;
            for (JsonElement x : b.db.getAsJsonObject("shop_data").getAsJsonArray("shop_orders")) {
                if (str(x.getAsJsonObject(), "order_id").equals(str(a, "order_id"))) o = x.getAsJsonObject();
            }
            boolean waiting = a.get("apply_state").getAsInt() == 1;
            if (o == null || !str(o, "shop_id").equals(str(m, "shop_id")) || waiting != (type == 2)) continue;
            JsonObject g = null;
            for (JsonElement x : o.getAsJsonArray("order_goods")) {
                if (str(x.getAsJsonObject(), "og_id").equals(str(a, "og_id"))) g = x.getAsJsonObject();
            }
            JsonObject goods = b.find("goods", "goods_id", str(g, "goods_id"));
            BigDecimal num = dec(str(a, "goods_num"));
            JsonObject r = new JsonObject();
            r.add("return_id", a.get("return_id"));
            r.addProperty("return_id_crypto", "s" + str(a, "return_id"));
            r.addProperty("wait_shop", waiting ? 1 : 0);
            r.add("order_code", o.get("order_code"));
            for (String f : new String[]{"goods_image", "goods_name", "goods_spec", "goods_price"}) r.add(f, g.get(f));
            for (String f : new String[]{"apply_type", "apply_state", "goods_num", "member_name", "reason_content", "admin_remark"}) r.add(f, a.get(f));
            r.add("full_name", o.get("full_name"));
            r.addProperty("goods_total", money(dec(str(g, "goods_price")).multiply(num)));
            r.addProperty("profit", money(dec(str(g, "goods_price")).subtract(dec(str(goods, "goods_wholesale_price"))).multiply(num)));
            r.add("freight", o.get("freight"));
            // the shop has two days to answer
            r.addProperty("count_down", waiting ? Math.max(0, a.get("apply_time").getAsLong() + 172800 - now()) : 0);
            rows.add(r);
        }
        return rows;
    }

    static JsonObject afterSale(Backend b, Backend.Req req) {
        String member = memberId(b, req);
        for (JsonElement e : list(b, "after_sales")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "return_id").equals(req.get("ReturnID")) && str(a, "member_id").equals(member)) {
                a.addProperty("fill_in", a.get("apply_type").getAsInt() == 2 && a.get("apply_state").getAsInt() == 2
                        && !a.has("send_time") ? 1 : 0);
                // an agreed return still to be sent back counts down what is left of its window
                a.addProperty("count_down", a.get("fill_in").getAsInt() == 1
                        ? Math.max(0, a.get("admin_time").getAsLong() + SEND_BACK_TIME - now()) : 0);
                return a;
            }
        }
        throw new Backend.Fail(400, "售后不存在");
    }
}
