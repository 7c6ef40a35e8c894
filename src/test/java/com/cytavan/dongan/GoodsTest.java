package com.cytavan.dongan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.cytavan.dongan.activities.ActivityAreaActivity;
import com.cytavan.dongan.activities.CartNewActivity;
import com.cytavan.dongan.activities.CouponGoodClassActivity;
import com.cytavan.dongan.activities.ExchangeGoodListActivity;
import com.cytavan.dongan.activities.FindsSeaElectionActivity;
import com.cytavan.dongan.activities.GoodsDetailGoldActivity;
import com.cytavan.dongan.activities.GoodsDetailGoldRemovedActivity;
import com.cytavan.dongan.activities.GoodsEvaActivity;
import com.cytavan.dongan.activities.GoodsManageActivity;
import com.cytavan.dongan.activities.GoodsSearchActivity;
import com.cytavan.dongan.activities.HotSellGoodClassActivity;
import com.cytavan.dongan.activities.InsideGoodActivity;
import com.cytavan.dongan.activities.MainActivity;
import com.cytavan.dongan.activities.OrderPayActivity;
import com.cytavan.dongan.activities.OrderSubmitActivity;
import com.cytavan.dongan.activities.SettingsActivity;
import com.cytavan.dongan.activities.ShopDetailActivity;
import com.cytavan.dongan.activities.SkillActivity;
import com.cytavan.dongan.activities.GoodsDetailActivity;
import com.cytavan.dongan.activities.SearchActivity;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.view.PasswordInputView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A tall screen, so that the lists lay out all their goods. */
@Config(qualifiers = "w360dp-h2000dp")
public class GoodsTest extends AppTest {

    @Test
    public void shopGoodsSearchListsTheShopsGoodsOnSale() {
        MainActivity main = home();
        main.findViewById(R.id.shop_ll).performClick();
        settle();
        settle();
        tap(main.getSupportFragmentManager().findFragmentByTag("HOME").getView(), "商品管理");
        GoodsManageActivity manage = follow(main, GoodsManageActivity.class);
        manage.findViewById(R.id.title_img_more).performClick();
        GoodsSearchActivity search = follow(manage, GoodsSearchActivity.class);
        EditText key = search.findViewById(R.id.search_key);
        key.setText("T恤");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertShows(search, "纯棉T恤");
        assertTrue(!texts(search.getWindow().getDecorView()).contains("坚果礼盒"));
    }

    @Test
    public void searchedGoodsDetailAddsTheChosenSpecToTheCart() {
        clearCart();
        SearchActivity search = search("T恤");
        String found = texts(search.findViewById(R.id.finds_launch_rv));
        assertTrue(found, found.contains("纯棉T恤") && !found.contains("保湿面霜"));
        tap(search.findViewById(R.id.finds_launch_rv), "纯棉T恤");
        GoodsDetailActivity detail = follow(search, GoodsDetailActivity.class);
        addThree(detail, "蓝色");
        JsonObject row = cart().get(0).getAsJsonObject();
        assertEquals("1002", row.get("goods_id").getAsString());
        assertEquals(3, row.get("goods_num").getAsInt());

        detail.findViewById(R.id.goods_details_cart).performClick();
        CartNewActivity cart = follow(detail, CartNewActivity.class);
        String shown = texts(cart.getWindow().getDecorView());
        assertTrue(shown, shown.contains("蓝色"));
        assertEquals("¥177.00", ((TextView) cart.findViewById(R.id.cart_total)).getText().toString());

        // the reviews of every spec of the goods
        detail.findViewById(R.id.goods_details_comment).performClick();
        assertShows(follow(detail, GoodsEvaActivity.class), "面料舒服，不起球", "颜色正，尺码合适");
    }

    /** A hot goods' detail prices each of its specs, and its popularity is what its specs sold. */
    @Test
    public void goodsDetailPricesEachSpecWithPopularity() {
        MainActivity main = home();
        main.findViewById(R.id.rec_img2).performClick();
        HotSellGoodClassActivity hot = follow(main, HotSellGoodClassActivity.class);
        tap(hot.getWindow().getDecorView(), "纯棉T恤");
        GoodsDetailActivity detail = follow(hot, GoodsDetailActivity.class);
        // each spec at its wholesale then its lowest price
        String prices = texts(detail.findViewById(R.id.price_rv));
        assertEquals("红色\n¥59.00\n¥79.00\n蓝色\n¥59.00\n¥79.00\n", prices);
        // 120 red and 80 blue sold
        assertEquals("人气：200", ((TextView) detail.findViewById(R.id.popularity_tv)).getText().toString());
        // 转发 → 二维码: the card is titled with the goods' name
        detail.findViewById(R.id.goods_details_share).performClick();
        settle();
        dialog(detail, "SHARE").getDialog().findViewById(R.id.share_qr).performClick();
        settle();
        assertEquals("纯棉T恤", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void cartChangesCountSelectionAndRemovesGoods() {
        CartNewActivity cart = openCart(cartRow("91", "1001", 1), cartRow("92", "3001", 1));
        TextView total = cart.findViewById(R.id.cart_total);
        assertEquals("¥157.00", total.getText().toString());
        View cartList = cart.findViewById(R.id.cart_display);
        tap(near(cartList, "纯棉T恤", R.id.cart_num), "+");
        assertEquals(2, cart().get(0).getAsJsonObject().get("goods_num").getAsInt());
        assertEquals("¥216.00", total.getText().toString());
        near(cartList, "坚果礼盒", R.id.cart_chk).performClick();
        settle();
        assertEquals("¥118.00", total.getText().toString());
        near(cartList, "坚果礼盒", R.id.cart_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, cart().size());
        assertTrue(!texts(cartList).contains("坚果礼盒"));
        cart.findViewById(R.id.cart_commit).performClick();
        assertEquals("91", shadowOf(cart).getNextStartedActivity().getStringExtra("ID"));
    }

    @Test
    public void exchangeGoodsJoinTheCartGroup() {
        CartNewActivity cart = openCart(cartRow("93", "2001", 1));
        tap(cart.findViewById(R.id.cart_display), "去换购");
        ExchangeGoodListActivity list = follow(cart, ExchangeGoodListActivity.class);
        near(list.getWindow().getDecorView(), "百花蜂蜜", R.id.joni_cart_tv).performClick();
        settle();
        list.getSupportFragmentManager().findFragmentByTag("SPEC").getView().findViewById(R.id.cart_join).performClick();
        settle();
        JsonObject row = cart().get(1).getAsJsonObject();
        assertEquals("3002", row.get("goods_id").getAsString());
        assertEquals("11", row.get("exchange_id").getAsString());
        assertEquals("1", ((TextView) list.findViewById(R.id.selected_num_tv)).getText().toString());
        // 百花蜂蜜 ×3 from its own page: a plain row at its own 32.00, past the exchange's quota of 2
        SearchActivity search = search("蜂蜜");
        tap(search.findViewById(R.id.finds_launch_rv), "百花蜂蜜");
        GoodsDetailActivity detail = follow(search, GoodsDetailActivity.class);
        addThree(detail, null);
        cart = launch(CartNewActivity.class, null);
        // 保湿面霜 76.00 + the exchange's 9.90 + 3 × 32.00
        assertEquals("¥181.90", ((TextView) cart.findViewById(R.id.cart_total)).getText().toString());
    }

    // an exchange list's goods put to the cart, the screen left before the backend has answered
    @Test
    public void exchangeGoodsAddedToCartWithTheScreenLeft() {
        CartNewActivity cart = openCart(cartRow("93", "2001", 1));
        tap(cart.findViewById(R.id.cart_display), "去换购");
        org.robolectric.android.controller.ActivityController<ExchangeGoodListActivity> screen =
                org.robolectric.Robolectric.buildActivity(ExchangeGoodListActivity.class, shadowOf(cart).getNextStartedActivity()).setup();
        settle();
        near(screen.get().getWindow().getDecorView(), "百花蜂蜜", R.id.joni_cart_tv).performClick();
        settle();
        screen.get().getSupportFragmentManager().findFragmentByTag("SPEC").getView().findViewById(R.id.cart_join).performClick();
        screen.pause().stop();
        settle();
        assertEquals(2, cart().size());
    }

    /** An exchange goods of two specs: the picked spec at its exchange price too. */
    @Test
    public void exchangeDialogPricesThePickedSpecAtTheExchangePrice() {
        JsonArray offered = backend.db.getAsJsonObject("goods_data").getAsJsonArray("exchanges").get(0).getAsJsonObject().getAsJsonArray("goods");
        for (String id : new String[]{"1001", "1002"}) {
            JsonObject g = new JsonObject();
            g.addProperty("goods_id", id);
            g.addProperty("exchange_price", "39.00");
            offered.add(g);
        }
        try {
            CartNewActivity cart = openCart(cartRow("93", "2001", 1));
            tap(cart.findViewById(R.id.cart_display), "去换购");
            ExchangeGoodListActivity list = follow(cart, ExchangeGoodListActivity.class);
            near(list.getWindow().getDecorView(), "纯棉T恤", R.id.joni_cart_tv).performClick();
            settle();
            View spec = list.getSupportFragmentManager().findFragmentByTag("SPEC").getView();
            assertEquals("¥39.00", ((TextView) spec.findViewById(R.id.cart_price)).getText().toString());
            tap(spec, "蓝色");
            assertEquals("¥39.00", ((TextView) spec.findViewById(R.id.cart_price)).getText().toString());
        } finally {
            offered.remove(2);
            offered.remove(1);
        }
    }

    @Test
    public void goodsListsShowWhatTheBackendHolds() {
        MainActivity main = home();
        main.findViewById(R.id.rec_img2).performClick();
        assertShows(follow(main, HotSellGoodClassActivity.class), "热卖爆款", "纯棉T恤", "保湿面霜");
        main.findViewById(R.id.today_all_ll).performClick();
        assertShows(follow(main, HotSellGoodClassActivity.class), "每日上新", "直筒牛仔裤", "百花蜂蜜");
        main.findViewById(R.id.rec_img3).performClick();
        InsideGoodActivity gold = (InsideGoodActivity) assertShows(follow(main, InsideGoodActivity.class), "黄金灵感", "百花蜂蜜\n2000");
        tap(gold.getWindow().getDecorView(), "百花蜂蜜");
        assertTrue(texts(follow(gold, GoodsDetailGoldActivity.class).getWindow().getDecorView()).contains("2000积分"));
        // started by ad links (SchemaUtils), the coupon list and the orders, with these extras
        assertShows(start(HotSellGoodClassActivity.class, "STATUS", 1), "专属商品", "坚果礼盒", "保湿面霜");
        assertShows(start(CouponGoodClassActivity.class, "classId", "2"), "美妆券可用商品", "丝绒口红");
        // a removed goods: its price, and its sales as an amount (45 sold at 119.00)
        assertShows(start(GoodsDetailGoldRemovedActivity.class, "GOODSID", "1003"), "直筒牛仔裤", "¥119.00", "¥5355.00");
        // nothing in the app starts the activity area
        assertShows(start(ActivityAreaActivity.class, "STATUS", 0), "保湿面霜", "坚果礼盒", "百花蜂蜜");
        Activity sea = assertShows(start(FindsSeaElectionActivity.class, "SelectId", "1"), "手工香皂", "剩余2票");
        tap(sea.getWindow().getDecorView(), "我要卖(12)");
        assertShows(sea, "我要卖(13)", "剩余1票");
    }

    @Test
    public void seckillGoodsGoToTheCartAtTheSeckillPrice() {
        clearCart();
        signIn();
        // 纯棉T恤's two specs on seckill at 49.00 too: the list shows the seckill prices, a picked spec keeps its own
        JsonArray seckill = backend.db.getAsJsonObject("goods_data").getAsJsonArray("seckill");
        for (String id : new String[]{"1001", "1002"}) {
            JsonObject s = seckill.get(0).getAsJsonObject().deepCopy();
            s.addProperty("goods_id", id);
            s.addProperty("seckill_price", "49.00");
            seckill.add(s);
        }
        SkillActivity skill;
        try {
            skill = (SkillActivity) assertShows(start(SkillActivity.class, "TITLE", "限时秒杀"), "限时秒杀", "直筒牛仔裤", "¥99.00", "¥49.00");
            tap(skill.getWindow().getDecorView(), "纯棉T恤");
            GoodsDetailActivity shirt = follow(skill, GoodsDetailActivity.class);
            shirt.findViewById(R.id.goods_details_stock).performClick();
            settle();
            View shirtSpec = dialog(shirt, "SPEC").getView();
            tap(shirtSpec, "蓝色");
            assertEquals("¥49.00", ((TextView) shirtSpec.findViewById(R.id.cart_price)).getText().toString());
        } finally {
            seckill.remove(3);
            seckill.remove(2);
        }
        tap(skill.getWindow().getDecorView(), "直筒牛仔裤");
        GoodsDetailActivity detail = follow(skill, GoodsDetailActivity.class);
        assertEquals("¥99.00", ((TextView) detail.findViewById(R.id.price_tv1)).getText().toString());
        detail.findViewById(R.id.goods_details_stock).performClick();
        settle();
        View spec = dialog(detail, "SPEC").getView();
        assertEquals("¥99.00", ((TextView) spec.findViewById(R.id.cart_price)).getText().toString());
        spec.findViewById(R.id.cart_join).performClick();
        settle();
        assertEquals("1", cart().get(0).getAsJsonObject().get("activity_type").getAsString());
        detail.findViewById(R.id.goods_details_cart).performClick();
        CartNewActivity cart = follow(detail, CartNewActivity.class);
        assertEquals("¥99.00", ((TextView) cart.findViewById(R.id.cart_total)).getText().toString());
        cart.findViewById(R.id.cart_commit).performClick();
        // the checkout line keeps the cart's ¥99.00; 99.00 + 12.00 freight, under the 满100 coupon
        OrderSubmitActivity submit = (OrderSubmitActivity) assertShows(follow(cart, OrderSubmitActivity.class), "¥99.00");
        assertEquals("¥111.00", ((TextView) submit.findViewById(R.id.order_total)).getText().toString());
    }

    /** A running seckill is bought now: its detail offers 立即下单 at the seckill price. */
    @Test
    public void runningSeckillIsBoughtNowAtTheSeckillPrice() {
        signIn();
        SkillActivity skill = (SkillActivity) start(SkillActivity.class, "TITLE", "限时秒杀");
        tap(skill.getWindow().getDecorView(), "直筒牛仔裤");
        GoodsDetailActivity detail = (GoodsDetailActivity) assertShows(follow(skill, GoodsDetailActivity.class), "距离活动结束", "转发售卖");
        tap(detail.getWindow().getDecorView(), "立即下单");
        tap(dialog(detail, "SPEC").getView(), "立即购买");
        OrderSubmitActivity submit = (OrderSubmitActivity) assertShows(follow(detail, OrderSubmitActivity.class), "¥99.00");
        assertEquals("¥111.00", ((TextView) submit.findViewById(R.id.order_total)).getText().toString());
    }

    /** 开抢提醒 of a seckill that starts later books a reminder for the member's phone, once. */
    @Test
    public void laterSeckillBooksAReminderOnce() {
        signIn();
        SkillActivity skill = (SkillActivity) start(SkillActivity.class, "TITLE", "限时秒杀");
        tap(skill.getWindow().getDecorView(), "保湿面霜");
        View detail = follow(skill, GoodsDetailActivity.class).getWindow().getDecorView();
        tap(detail, "开抢提醒");
        tap(detail, "确认预约");
        JsonArray booked = backend.db.getAsJsonObject("goods_data").getAsJsonArray("seckill_reminders");
        assertEquals("{\"mobile\":\"" + AppDataUtils.getInstance().getMember_mobile() + "\",\"type\":\"1\",\"act_id\":\"S2\"}", booked.get(0).toString());
        tap(detail, "开抢提醒");
        assertEquals("您已成功预约", ShadowToast.getTextOfLatestToast());
        booked.remove(0);
    }

    /** 黄金灵感: two of a gold goods' spec ordered at their points and paid from the points, which the points log spends. */
    @Test
    public void goldGoodsArePaidFromPoints() {
        JsonArray logs = backend.db.getAsJsonObject("shop_data").getAsJsonArray("integral_logs");
        int logged = logs.size();
        JsonObject grant = new JsonObject();
        grant.addProperty("member_id", "1");
        grant.addProperty("type_name", "完成交易");
        grant.addProperty("handle", "0");
        grant.addProperty("handle_val", "5000");
        grant.addProperty("time", System.currentTimeMillis() / 1000 - 60);
        logs.add(grant);
        JsonArray orders = backend.db.getAsJsonObject("order_data").getAsJsonArray("orders");
        int placed = orders.size();
        JsonArray golds = backend.db.getAsJsonObject("goods_data").getAsJsonArray("gold");
        JsonObject blue = new JsonObject();
        blue.addProperty("goods_id", "1002");
        blue.addProperty("gold_price", "1680");
        golds.add(blue);
        JsonObject shirt = backend.find("goods", "goods_id", "1002");
        long storage = shirt.get("goods_storage").getAsLong();
        try {
            MainActivity main = home();
            main.findViewById(R.id.rec_img3).performClick();
            InsideGoodActivity gold = follow(main, InsideGoodActivity.class);
            tap(gold.getWindow().getDecorView(), "纯棉T恤");
            GoodsDetailGoldActivity detail = follow(gold, GoodsDetailGoldActivity.class);
            tap(detail.getWindow().getDecorView(), "立即抢兑");
            View spec = dialog(detail, "SPEC").getView();
            tap(spec, "蓝色");
            assertEquals("1680积分", ((TextView) spec.findViewById(R.id.cart_price)).getText().toString());
            tap(spec, "+");
            tap(spec, "立即抢兑");
            OrderSubmitActivity submit = (OrderSubmitActivity) assertShows(follow(detail, OrderSubmitActivity.class), "蓝色", "1680积分");
            assertEquals("3360积分", ((TextView) submit.findViewById(R.id.order_total)).getText().toString());
            submit.findViewById(R.id.order_commit).performClick();
            settle();
            OrderPayActivity pay = (OrderPayActivity) assertShows(follow(submit, OrderPayActivity.class), "3360积分", "积分支付");
            pay.findViewById(R.id.order_submit).performClick();
            settle();
            ((PasswordInputView) dialog(pay, "order_pay_pw").getDialog().findViewById(R.id.password_view)).setText("123456");
            settle();
            JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
            assertEquals(20, order.get("order_state").getAsInt());
            JsonObject spent = logs.get(logs.size() - 1).getAsJsonObject();
            assertEquals("积分兑换 1 3360", spent.get("type_name").getAsString() + " " + spent.get("handle").getAsString() + " " + spent.get("handle_val").getAsString());
        } finally {
            while (logs.size() > logged) logs.remove(logged);
            while (orders.size() > placed) orders.remove(placed);
            shirt.addProperty("goods_storage", storage);
            golds.remove(blue);
        }
    }

    private Activity start(Class<? extends Activity> cls, String extra, Object value) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), cls);
        if (value instanceof Integer) intent.putExtra(extra, (Integer) value);
        else intent.putExtra(extra, (String) value);
        return launch(cls, intent);
    }

    private static Activity assertShows(Activity a, String... shown) {
        String all = texts(a.getWindow().getDecorView());
        for (String s : shown) assertTrue(a.getClass().getSimpleName() + " lacks " + s + " in " + all, all.contains(s));
        return a;
    }

    private void clearCart() {
        while (cart().size() > 0) cart().remove(0);
    }

    @Test
    public void shopDetailShowsTheShopAndSwitchesTheSeckillEntry() {
        MainActivity main = home();
        main.findViewById(R.id.shop_ll).performClick();
        settle();
        main.findViewById(R.id.home_serverfl).performClick();
        SettingsActivity settings = follow(main, SettingsActivity.class);
        settings.findViewById(R.id.shop_setting).performClick();
        ShopDetailActivity shop = follow(settings, ShopDetailActivity.class);
        assertShows(shop, "小东的店", "小东精选好物");
        shop.findViewById(R.id.skill_sb).performClick();
        settle();
        ((DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("SkillSwitchDialog")).getView().findViewById(R.id.confirm).performClick();
        settle();
        assertEquals("0", backend.list("shops").get(0).getAsJsonObject().get("seckill_entry_switch").getAsString());
    }

    @Test
    public void cartRefusesACountOverTheStock() {
        CartNewActivity cart = openCart(cartRow("94", "3001", 100));
        View num = near(cart.findViewById(R.id.cart_display), "坚果礼盒", R.id.cart_num);
        tap(num, "+");
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.txtToast);
        assertEquals("库存不足，最多可购买100件", toast.getText().toString());
        assertEquals(100, cart().get(0).getAsJsonObject().get("goods_num").getAsInt());
        assertEquals("¥9800.00", ((TextView) cart.findViewById(R.id.cart_total)).getText().toString());
    }

    private CartNewActivity openCart(JsonObject... rows) {
        clearCart();
        for (JsonObject r : rows) cart().add(r);
        MainActivity main = home();
        main.findViewById(R.id.cart_iv).performClick();
        return follow(main, CartNewActivity.class);
    }

    private static JsonObject cartRow(String id, String goodsId, int num) {
        JsonObject r = new JsonObject();
        r.addProperty("cart_id", id);
        r.addProperty("goods_id", goodsId);
        r.addProperty("goods_num", num);
        r.addProperty("is_select", 1);
        r.addProperty("exchange_id", "");
        return r;
    }

    /** The view of the given id nearest to the shown text: in the same list row. */
    private static View near(View root, String text, int id) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v.findViewById(id);
    }

    /** A search that finds nothing, pulled to refresh: its spinner stops. */
    @Test
    public void searchFindingNothingStopsItsRefresh() {
        SearchActivity search = search("没有这种商品");
        com.cytavan.dongan.view.gridrecyclerview.PullLoadHeadFootGridRecyclerView list = search.findViewById(R.id.finds_launch_rv);
        list.setRefreshing(true);
        settle();
        assertTrue(!((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) list.getChildAt(0)).isRefreshing());
    }

    private SearchActivity search(String key) {
        MainActivity main = home();
        main.findViewById(R.id.search_ll).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_key)).setText(key);
        search.findViewById(R.id.search_start).performClick();
        settle();
        return search;
    }

    private JsonArray cart() {
        return backend.db.getAsJsonObject("goods_data").getAsJsonArray("cart");
    }

    /** From the goods page's spec sheet: the spec named (if any) ×3 into the cart. */
    private void addThree(GoodsDetailActivity detail, String spec) {
        detail.findViewById(R.id.goods_details_cart_spec).performClick();
        settle();
        View sheet = dialog(detail, "SPEC").getView();
        if (spec != null) {
            tap(sheet, spec);
            settle();
        }
        tap(sheet, "+");
        tap(sheet, "+");
        sheet.findViewById(R.id.cart_join).performClick();
        settle();
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            Fragment d = f.isAdded() ? f.getChildFragmentManager().findFragmentByTag(tag) : null;
            if (d != null) return (DialogFragment) d;
        }
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the shown view whose own text, or the text of a view inside it, is the given one. */
    private void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && v != root) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Every text shown under the view, one per line. */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** A QR-code share whose price can't be had leaves no card subscribed to the event bus. */
    @Test
    public void qrShareWithoutPriceLeavesNoDialogOnBus() {
        MainActivity main = home();
        main.findViewById(R.id.rec_img2).performClick();
        HotSellGoodClassActivity hot = follow(main, HotSellGoodClassActivity.class);
        tap(hot.getWindow().getDecorView(), "纯棉T恤");
        GoodsDetailActivity detail = follow(hot, GoodsDetailActivity.class);
        detail.findViewById(R.id.goods_details_share).performClick();
        settle();
        // the price request then fails on the server
        var price = backend.services.get("Selection.SharePrice");
        backend.services.put("Selection.SharePrice", req -> { throw new IllegalStateException("busy"); });
        try {
            dialog(detail, "SHARE").getDialog().findViewById(R.id.share_qr).performClick();
            settle();
        } finally {
            backend.services.put("Selection.SharePrice", price);
        }
        assertTrue(!org.greenrobot.eventbus.EventBus.getDefault().hasSubscriberForEvent(com.cytavan.dongan.event.SaveEvent.class));
    }
}
