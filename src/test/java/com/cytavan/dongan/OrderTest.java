package com.cytavan.dongan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.activities.CartNewActivity;
import com.cytavan.dongan.activities.ChangeLogisticsActivity;
import com.cytavan.dongan.activities.EvaluateAddActivity;
import com.cytavan.dongan.activities.EvaluateDetailActivity;
import com.cytavan.dongan.activities.ExpressDetailActivity;
import com.cytavan.dongan.activities.MainActivity;
import com.cytavan.dongan.activities.OrderDetailActivity;
import com.cytavan.dongan.activities.OrderManagerActivity;
import com.cytavan.dongan.activities.OrderManagerHistoryActivity;
import com.cytavan.dongan.activities.OrderPayActivity;
import com.cytavan.dongan.activities.OrderSaleAfterActivity;
import com.cytavan.dongan.activities.OrderSubmitActivity;
import com.cytavan.dongan.activities.ReturnReplyActivity;
import com.cytavan.dongan.activities.ReturnReplySelectActivity;
import com.cytavan.dongan.activities.SelectAddressActivity;
import com.cytavan.dongan.activities.SaleDetailActivity;
import com.cytavan.dongan.activities.WholesaleSuccessActivity;
import com.cytavan.dongan.adapter.AddressAdapter;
import com.cytavan.dongan.adapter.MyOrderListAdapter;
import com.cytavan.dongan.bean.ShopOrderItem;
import com.cytavan.dongan.view.PasswordInputView;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class OrderTest extends AppTest {

    /** Buy one pair of jeans now, submit, pay from the balance with the pay password. */
    @Test
    public void buyNowAndPayFromBalance() {
        freshCoupon();
        java.math.BigDecimal balance = new java.math.BigDecimal(account().get("balance").getAsString());
        MainActivity main = home();
        OrderSubmitActivity submit = buyNow(main, "1003", 1);
        // 119.00 (wholesale price) + 12.00 freight - 20.00 coupon (满100减20 picked by the backend)
        assertEquals("¥111.00", text(submit, R.id.order_total));
        submit.findViewById(R.id.order_commit).performClick();
        settle();
        OrderPayActivity pay = follow(submit, OrderPayActivity.class);
        JsonObject order = lastOrder();
        assertEquals("111.00", order.get("order_total").getAsString());
        pay.findViewById(R.id.order_submit).performClick();
        settle();
        PasswordInputView pwd = dialog(pay, "order_pay_pw").getDialog().findViewById(R.id.password_view);
        pwd.setText("123456");
        settle();
        OrderDetailActivity detail = follow(pay, OrderDetailActivity.class);
        assertEquals(20, order.get("order_state").getAsInt());
        assertEquals(balance.subtract(new java.math.BigDecimal("111.00")).toPlainString(), account().get("balance").getAsString());
        assertEquals("实付：¥111.00", text(detail, R.id.order_total));
    }

    /**
     * Checkout from the cart: of three cart rows the member unticks the jeans; the order is
     * priced and made from the two rows left, which then leave the cart.
     */
    @Test
    public void cartCheckoutOrdersTheChosenGoods() {
        freshCoupon();
        com.google.gson.JsonArray cart = backend.db.getAsJsonObject("goods_data").getAsJsonArray("cart");
        while (cart.size() > 0) cart.remove(0);
        cart.add(cartRow("81", "1001", 2));
        cart.add(cartRow("82", "3001", 1));
        cart.add(cartRow("83", "1003", 1));
        MainActivity main = home();
        main.findViewById(R.id.cart_iv).performClick();
        CartNewActivity cartScreen = follow(main, CartNewActivity.class);
        // the screens' titles are their manifest labels
        assertEquals("购物车", text(cartScreen, R.id.title_name));
        View jeans = find(cartScreen.findViewById(R.id.cart_display), "直筒牛仔裤");
        while (jeans.findViewById(R.id.cart_chk) == null) jeans = (View) jeans.getParent();
        jeans.findViewById(R.id.cart_chk).performClick();
        settle();
        cartScreen.findViewById(R.id.cart_commit).performClick();
        OrderSubmitActivity submit = follow(cartScreen, OrderSubmitActivity.class);
        assertEquals("提交订单", text(submit, R.id.title_name));
        // 2 x 59.00 + 98.00 + 12.00 freight - 20.00 coupon
        assertEquals("¥208.00", text(submit, R.id.order_total));
        submit.findViewById(R.id.order_commit).performClick();
        settle();
        follow(submit, OrderPayActivity.class);
        JsonObject order = lastOrder();
        assertEquals("216.00 208.00 3", order.get("goods_total").getAsString() + " "
                + order.get("order_total").getAsString() + " " + order.get("goods_total_num").getAsString());
        assertEquals(1, cart.size());
        assertEquals("83", cart.get(0).getAsJsonObject().get("cart_id").getAsString());
    }

    /**
     * The approved wholesaler's notice on the home screen opens the result page; leaving it
     * confirms the result, and the backend stops the notice.
     */
    @Test
    public void wholesaleResultConfirmedOnLeaving() {
        JsonObject shop = backend.find("shops", "shop_id", "1");
        shop.addProperty("wholesale_entrance", 3);
        shop.addProperty("wholesale_notice", 1);
        try {
            MainActivity main = home();
            dialog(main, "WholesaleSuccessDialogFragment").getView().findViewById(R.id.know_tv).performClick();
            WholesaleSuccessActivity result = follow(main, WholesaleSuccessActivity.class);
            assertEquals("恭喜您成为平台批发商，可在批发中心按批发价进货", text(result, R.id.content_tv));
            result.findViewById(R.id.title_back).performClick();
            settle();
            dialog(result, "WholesaleSuccessBackDialogFragment").getView().findViewById(R.id.confirm_tv).performClick();
            settle();
            assertTrue(result.isFinishing());
            assertEquals(0, shop.get("wholesale_notice").getAsInt());
        } finally {
            shop.remove("wholesale_entrance");
            shop.remove("wholesale_notice");
        }
    }

    /**
     * The result page's guide link tapped before the result is back does nothing; once it is
     * there the link opens the guide the backend holds.
     */
    @Test
    public void wholesaleGuideLinkTappedBeforeResult() {
        JsonObject shop = backend.find("shops", "shop_id", "1");
        shop.addProperty("wholesale_entrance", 3);
        shop.addProperty("wholesale_notice", 1);
        // the result comes back half a second late, as on a slow line
        var info = backend.services.get("Shop.WholesaleInfo");
        backend.services.put("Shop.WholesaleInfo", req -> { LockSupport.parkNanos(500_000_000L); return info.handle(req); });
        try {
            MainActivity main = home();
            dialog(main, "WholesaleSuccessDialogFragment").getView().findViewById(R.id.know_tv).performClick();
            WholesaleSuccessActivity result = Robolectric.buildActivity(WholesaleSuccessActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            result.findViewById(R.id.url_ll).performClick();
            settle();
            result.findViewById(R.id.url_ll).performClick();
            assertEquals("https://h5.dongan.example/wholesale/guide", shadowOf(result).getNextStartedActivity().getDataString());
        } finally {
            backend.services.put("Shop.WholesaleInfo", info);
            shop.remove("wholesale_entrance");
            shop.remove("wholesale_notice");
        }
    }

    /** My orders list what the backend holds; the shipped order's detail confirms receipt. */
    @Test
    public void myOrdersDetailConfirmReceipt() {
        MainActivity main = home();
        Intent intent = new Intent(main, OrderManagerActivity.class);
        intent.putExtra("TYPE", 99);
        OrderManagerActivity manager = launch(OrderManagerActivity.class, intent);
        // "all" lists the member's orders newest first; the history order stays in the history list
        List<String> codes = new ArrayList<>();
        for (ShopOrderItem o : orderRows(manager, 0).getData()) codes.add(o.getOrder_code());
        assertTrue(codes.toString(), codes.indexOf("DA202512050002") < codes.indexOf("DA202512010001"));
        assertTrue(codes.toString(), codes.indexOf("DA202512010001") >= 0 && !codes.contains("DA202406010003"));
        // the "to receive" tab holds the shipped orders only
        ((androidx.viewpager.widget.ViewPager) manager.findViewById(R.id.order_manage_pager)).setCurrentItem(3);
        settle();
        MyOrderListAdapter shipped = orderRows(manager, 3);
        assertEquals("[DA202512050002, DA202511270006]", codes(shipped).toString());
        String shown = texts(shipped.getRecyclerView());
        assertTrue(shown, shown.contains("DA202512050002") && shown.contains("¥119.00"));
        shipped.getRecyclerView().findViewById(R.id.item_ll).performClick();
        OrderDetailActivity detail = follow(manager, OrderDetailActivity.class);
        assertEquals("实付：¥250.00", text(detail, R.id.order_total));
        detail.findViewById(R.id.confirm_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(40, order("2").get("order_state").getAsInt());
        assertEquals(View.GONE, detail.findViewById(R.id.confirm_tv).getVisibility());
        // paid two hours ago: its receipt still ends the trace, and no step (运输中 a day on) is dated after today
        order("2").addProperty("pay_time", System.currentTimeMillis() / 1000 - 7200);
        detail.findViewById(R.id.query_express_tv).performClick();
        ExpressDetailActivity express = follow(detail, ExpressDetailActivity.class);
        String packages = texts(express.getWindow().getDecorView());
        assertTrue(packages, packages.contains("包裹1") && packages.contains("已签收，签收人：王芳"));
        for (String line : packages.split("\n")) if (line.matches("\\d{4}-\\d\\d-\\d\\d")) assertTrue(line, line.compareTo(java.time.LocalDate.now().toString()) <= 0);
    }

    /**
     * An order of honey x3 and jeans x1 from the cart, left unpaid: its detail prices each
     * line at what the member paid, so the lines add up to the goods total it shows.
     */
    @Test
    public void orderDetailLinesAddUpToTheGoodsTotal() {
        com.google.gson.JsonArray cart = backend.db.getAsJsonObject("goods_data").getAsJsonArray("cart");
        while (cart.size() > 0) cart.remove(0);
        cart.add(cartRow("84", "3002", 3));
        cart.add(cartRow("85", "1003", 1));
        MainActivity main = home();
        main.findViewById(R.id.cart_iv).performClick();
        CartNewActivity cartScreen = follow(main, CartNewActivity.class);
        cartScreen.findViewById(R.id.cart_commit).performClick();
        OrderSubmitActivity submit = follow(cartScreen, OrderSubmitActivity.class);
        submit.findViewById(R.id.order_commit).performClick();
        settle();
        OrderPayActivity pay = follow(submit, OrderPayActivity.class);
        pay.onBackPressed();
        OrderDetailActivity detail = follow(pay, OrderDetailActivity.class);
        String lines = texts(detail.findViewById(R.id.orde_list));
        // 3 x 32.00 + 1 x 119.00
        assertTrue(lines, lines.contains("¥32.00") && lines.contains("X3") && lines.contains("¥119.00") && lines.contains("X1"));
        assertEquals("¥215.00", text(detail, R.id.total_price));
    }

    /**
     * Unpaid orders cancelled one by one from the 待付款 tab, middle row first: while the pay
     * countdowns tick, the list holds exactly the others, and at last no row.
     */
    @Test
    public void cancelledOrdersLeaveToPay() {
        MainActivity main = home();
        List<String> placed = new ArrayList<>();
        for (String goods : new String[]{"3002", "2001", "1001"}) {
            OrderSubmitActivity submit = buyNow(main, goods, 1);
            submit.findViewById(R.id.order_commit).performClick();
            settle();
            follow(submit, OrderPayActivity.class);
            placed.add(lastOrder().get("order_code").getAsString());
        }
        main.findViewById(R.id.shop_ll).performClick();
        settle();
        main.findViewById(R.id.wait_pay_tv).performClick();
        OrderManagerActivity manager = follow(main, OrderManagerActivity.class);
        MyOrderListAdapter unpaid = orderRows(manager, 1);
        List<String> left = codes(unpaid);
        assertTrue(left.toString(), left.containsAll(placed));
        while (!left.isEmpty()) {
            int i = left.size() / 2;
            left.remove(i);
            RecyclerView rows = unpaid.getRecyclerView();
            rows.scrollToPosition(i);
            settle();
            rows.getLayoutManager().findViewByPosition(i).findViewById(R.id.order_cancel).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            settle();
            assertEquals(left, codes(unpaid));
        }
        // after the reloads one 查看历史订单 footer stands; it opens the history, whose one order is finished
        String shown = texts(unpaid.getRecyclerView());
        assertEquals(shown, 1, shown.split("查看历史订单", -1).length - 1);
        ((View) find(unpaid.getRecyclerView(), "查看历史订单").getParent()).performClick();
        OrderManagerHistoryActivity history = follow(manager, OrderManagerHistoryActivity.class);
        shown = texts(history.getWindow().getDecorView());
        assertTrue(shown, shown.contains("全部(1)") && shown.contains("已完成(1)") && shown.contains("已关闭(0)"));
    }

    /**
     * A return of one of two boxes: the form offers all of them, the server prices the one
     * box the member keeps to, and the return-guarantee coupon it preselects is spent.
     */
    @Test
    public void returnOneOfTwoWithCoupon() {
        MainActivity main = home();
        OrderDetailActivity detail = detail(main, "4");
        tap(detail.findViewById(R.id.orde_list), 0, R.id.goods_btn);
        ReturnReplySelectActivity select = follow(detail, ReturnReplySelectActivity.class);
        select.findViewById(R.id.tuihuo_ll).performClick();
        settle();
        dialog(select, "ReturnReplyDialogFragment").getView().findViewById(R.id.confirm_tv).performClick();
        ReturnReplyActivity reply = follow(select, ReturnReplyActivity.class);
        assertEquals("2 196.00 已选择", text(reply, R.id.return_num_et) + " " + text(reply, R.id.return_money) + " " + text(reply, R.id.order_coupon));
        ((EditText) reply.findViewById(R.id.return_num_et)).setText("1");
        settle();
        assertEquals("98.00", text(reply, R.id.return_money));
        reply.findViewById(R.id.return_resonll).performClick();
        settle();
        tap(dialog(reply, "SaleReasonDialogFragment").getView().findViewById(R.id.display), 2, 0);
        reply.findViewById(R.id.return_commit).performClick();
        settle();
        JsonObject filed = last(data().getAsJsonArray("after_sales"));
        assertEquals("4 1 98.00 发错货", filed.get("og_id").getAsString() + " " + filed.get("goods_num").getAsString() + " "
                + filed.get("goods_total").getAsString() + " " + filed.get("reason_content").getAsString());
        JsonObject coupon = data().getAsJsonArray("refund_coupons").get(0).getAsJsonObject();
        assertEquals(filed.get("return_id").getAsString(), coupon.get("used").getAsString());
    }

    /**
     * A review of a completed order's goods with two pictures: they are uploaded with the
     * tokens the backend hands out, and the review detail reads back the text and both pictures.
     */
    @Test
    public void reviewWithPicturesReadsBack() throws Exception {
        MainActivity main = home();
        OrderDetailActivity detail = detail(main, "1");
        tap(detail.findViewById(R.id.orde_list), 0, R.id.evaluate_tv);
        EvaluateAddActivity add = follow(detail, EvaluateAddActivity.class);
        ((EditText) add.findViewById(R.id.gevaluate_edt_content)).setText("面料很软，洗了不缩水");
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(add.findViewById(R.id.gevaluate_recycle), 0, 0);
        Intent picker = shadowOf(add).getNextStartedActivity();
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ImageItem item = new ImageItem();
            File f = File.createTempFile("eva" + i, ".jpg");
            Files.write(f.toPath(), ("picture " + i).getBytes());
            item.path = f.getPath();
            item.name = f.getName();
            items.add(item);
        }
        shadowOf(add).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        settle();
        add.findViewById(R.id.gevaluate_goods_commit).performClick();
        settle();
        settle();
        assertTrue(add.isFinishing());
        detail = detail(main, "1");
        tap(detail.findViewById(R.id.orde_list), 0, R.id.evaluate_tv);
        EvaluateDetailActivity shown = follow(detail, EvaluateDetailActivity.class);
        assertEquals("面料很软，洗了不缩水", text(shown, R.id.evaluate_detail_content));
        assertEquals(2, ((RecyclerView) shown.findViewById(R.id.gevaluate_recycle)).getAdapter().getItemCount());
    }

    /**
     * The agreed return opens from my after-sales counting down its send-back time; typing the
     * courier and number sends the goods back, and the change-logistics screen replaces them.
     */
    @Test
    public void afterSaleSendBackAndChangeLogistics() {
        MainActivity main = home();
        OrderSaleAfterActivity sales = launch(OrderSaleAfterActivity.class, new Intent(main, OrderSaleAfterActivity.class));
        RecyclerView list = ((PulltoRefreshView) sales.findViewById(R.id.order_list)).getRecyclerView();
        // newest first: the seeded return is the last row
        int last = ((com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter) list.getAdapter()).getData().size() - 1;
        list.scrollToPosition(last);
        settle();
        View row = list.getLayoutManager().findViewByPosition(last);
        String shown = texts(row);
        assertTrue(shown, shown.contains("直筒牛仔裤") && shown.contains("已同意"));
        row.findViewById(R.id.item_ll).performClick();
        SaleDetailActivity detail = follow(sales, SaleDetailActivity.class);
        assertEquals("商家同意", text(detail, R.id.return_state));
        // agreed a day ago, the seven-day send-back window has six days less the run's time left
        String left = text(detail, R.id.return_logistics_time);
        assertTrue(left, left.startsWith("请在5天"));
        // the send-back not reached yet shows no time
        assertEquals("", text(detail, R.id.time_6_3));
        assertEquals("收货人：东安售后", text(detail, R.id.companyname));
        ((EditText) detail.findViewById(R.id.return_logistics_num)).setText("SF3000001");
        detail.findViewById(R.id.express_name_ll).performClick();
        settle();
        tap(dialog(detail, "express").getView().findViewById(R.id.display), 0, 0);
        detail.findViewById(R.id.return_logistics_commit).performClick();
        settle();
        JsonObject sale = data().getAsJsonArray("after_sales").get(0).getAsJsonObject();
        assertEquals("顺丰速运 SF3000001", sale.get("express_name").getAsString() + " " + sale.get("shipping_code").getAsString());
        assertEquals("等待商家确认收货", text(detail, R.id.return_state));
        detail.findViewById(R.id.return_change).performClick();
        ChangeLogisticsActivity change = follow(detail, ChangeLogisticsActivity.class);
        assertEquals("SF3000001", text(change, R.id.logistics_num));
        ((EditText) change.findViewById(R.id.logistics_num)).setText("ZT4000002");
        change.findViewById(R.id.express_name_ll).performClick();
        settle();
        tap(dialog(change, "express").getView().findViewById(R.id.display), 1, 0);
        change.findViewById(R.id.logistics_commit).performClick();
        settle();
        assertEquals("中通快递 ZT4000002", sale.get("express_name").getAsString() + " " + sale.get("shipping_code").getAsString());
        assertTrue(change.isFinishing());
    }

    /** My after-sales, opened from the shop tab: each row names the member who filed it. */
    @Test
    public void myAfterSalesNameTheMember() {
        MainActivity main = home();
        main.findViewById(R.id.shop_ll).performClick();
        settle();
        main.getSupportFragmentManager().findFragmentByTag("HOME").getView().findViewById(R.id.after_sale_manager_tv).performClick();
        OrderSaleAfterActivity sales = follow(main, OrderSaleAfterActivity.class);
        String shown = texts(((PulltoRefreshView) sales.findViewById(R.id.order_list)).getRecyclerView());
        assertTrue(shown, shown.contains("直筒牛仔裤") && shown.contains("微信昵称：小东"));
    }

    /**
     * A refund for a completed order's goods, from its detail: the amount typed above what the
     * line may bring back is set back to that maximum; a smaller one is filed.
     */
    @Test
    public void fileRefundCappedAtMaximum() {
        MainActivity main = home();
        OrderDetailActivity detail = detail(main, "1");
        RecyclerView goods = detail.findViewById(R.id.orde_list);
        tap(goods, 0, R.id.goods_btn);
        ReturnReplySelectActivity select = follow(detail, ReturnReplySelectActivity.class);
        select.findViewById(R.id.tuikuan_ll).performClick();
        ReturnReplyActivity reply = follow(select, ReturnReplyActivity.class);
        assertEquals("59.00", text(reply, R.id.retrun_maxmoney));
        reply.findViewById(R.id.return_receive_state).performClick();
        settle();
        dialog(reply, "ReceivingStatusDialogFragment").getView().findViewById(R.id.tv1).performClick();
        reply.findViewById(R.id.return_resonll).performClick();
        settle();
        tap(dialog(reply, "SaleReasonDialogFragment").getView().findViewById(R.id.display), 1, 0);
        EditText money = reply.findViewById(R.id.return_money);
        money.setText("80");
        reply.findViewById(R.id.return_commit).performClick();
        settle();
        assertEquals("59.00", money.getText().toString());
        money.setText("30");
        reply.findViewById(R.id.return_commit).performClick();
        settle();
        assertTrue(reply.isFinishing());
        JsonObject filed = last(data().getAsJsonArray("after_sales"));
        assertEquals("1 商品质量问题 30.00", filed.get("og_id").getAsString() + " "
                + filed.get("reason_content").getAsString() + " " + filed.get("goods_total").getAsString());
    }

    /**
     * Lines of a paid, unshipped order cancelled from its detail: the lipstick alone, then the
     * face cream with the honey picked in the dialog it raises; each then reads 取消处理中 and is
     * listed under my after-sales.
     */
    @Test
    public void cancelLinesOfAPaidOrder() {
        MainActivity main = home();
        OrderDetailActivity detail = detail(main, "5");
        RecyclerView goods = detail.findViewById(R.id.orde_list);
        tap(goods, 0, R.id.cancel_order);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        tap(goods, 1, R.id.cancel_order);
        DialogFragment with = dialog(detail, "OrderCancelDialogFragment");
        // the lipstick, cancelled already, is not offered again
        String offered = texts(with.getView().findViewById(R.id.rv));
        assertTrue(offered, offered.contains("百花蜂蜜") && !offered.contains("丝绒口红"));
        tap(with.getView().findViewById(R.id.rv), 0, 0);
        with.getView().findViewById(R.id.confirm_tv).performClick();
        settle();
        assertEquals(4, texts(goods).split("取消处理中").length);
        tap(goods, 2, R.id.cancel_order);
        assertEquals("等待商家处理", text(follow(detail, SaleDetailActivity.class), R.id.return_state));
        OrderSaleAfterActivity sales = launch(OrderSaleAfterActivity.class, new Intent(main, OrderSaleAfterActivity.class));
        String shown = texts(((PulltoRefreshView) sales.findViewById(R.id.order_list)).getRecyclerView());
        // newest first: the two cancelled together, the honey refunded in full
        assertTrue(shown, shown.contains("百花蜂蜜") && shown.contains("合计：¥64.00") && shown.contains("保湿面霜"));
    }

    /** A shipped order's lines received one at a time; the last one completes the order. */
    @Test
    public void confirmShippedLinesOneByOne() {
        try {
            MainActivity main = home();
            OrderDetailActivity detail = detail(main, "6");
            RecyclerView goods = detail.findViewById(R.id.orde_list);
            for (int line = 0; line < 2; line++) {
                assertEquals(30, order("6").get("order_state").getAsInt());
                tap(goods, line, R.id.confirm_goods);
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                settle();
                assertEquals(View.GONE, goods.getLayoutManager().findViewByPosition(line).findViewById(R.id.confirm_goods).getVisibility());
            }
            assertEquals(40, order("6").get("order_state").getAsInt());
            assertTrue(texts(goods), texts(goods).contains("上传买家秀"));
        } finally {
            order("6").addProperty("order_state", 30);
            for (JsonElement g : order("6").getAsJsonArray("order_goods")) g.getAsJsonObject().remove("receive_time");
        }
    }

    // helpers

    /** The detail of my order with the given id, as the order list opens it. */
    private OrderDetailActivity detail(MainActivity main, String id) {
        return launch(OrderDetailActivity.class, new Intent(main, OrderDetailActivity.class).putExtra("ID", id));
    }

    /** What GoodsDetailFragment.onBuy starts for the goods and count the member chose. */
    private OrderSubmitActivity buyNow(MainActivity main, String goodsId, int count) {
        Intent intent = new Intent(main, OrderSubmitActivity.class);
        intent.putExtra("TYPE", 0);
        intent.putExtra("COUNT", count);
        intent.putExtra("ID", goodsId);
        intent.putExtra("activityID", "");
        intent.putExtra("activity_type", "0");
        return launch(OrderSubmitActivity.class, intent);
    }

    /** The adapter of the "my orders" tab at the index. */
    private static MyOrderListAdapter orderRows(OrderManagerActivity manager, int tab) {
        Fragment my = manager.getSupportFragmentManager().findFragmentByTag("my");
        for (Fragment f : my.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("STATE") == new int[]{99, 10, 20, 30, 40, 0}[tab]) {
                return (MyOrderListAdapter) ((PulltoRefreshView) f.getView().findViewById(R.id.order_list)).getRecyclerView().getAdapter();
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** The order numbers the list holds, top down. */
    private static List<String> codes(MyOrderListAdapter rows) {
        List<String> codes = new ArrayList<>();
        for (ShopOrderItem o : rows.getData()) codes.add(o.getOrder_code());
        return codes;
    }

    private static JsonObject data() {
        return backend.db.getAsJsonObject("order_data");
    }

    private static JsonObject lastOrder() {
        JsonElement last = null;
        for (JsonElement e : data().getAsJsonArray("orders")) last = e;
        return last.getAsJsonObject();
    }

    private static JsonObject order(String id) {
        for (JsonElement e : data().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("order_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject account() {
        return data().getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    /** Taps a list's row (child 0) or a child view of it, as a finger does: down and up on its middle. */
    private void tap(View list, int position, int child) {
        RecyclerView rv = (RecyclerView) list;
        rv.scrollToPosition(position);
        settle();
        View v = rv.getLayoutManager().findViewByPosition(position);
        if (child != 0) v = v.findViewById(child);
        android.graphics.Rect r = new android.graphics.Rect();
        v.getDrawingRect(r);
        rv.offsetDescendantRectToMyCoords(v, r);
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        settle();
    }

    // paying at the cashier with a bound pay card that needs no password: the SMS code sent
    // to the card's phone pays the order

    @Test
    public void payWithBoundCardAndSmsCode() {
        freshCoupon();
        com.google.gson.JsonArray cards = backend.db.getAsJsonObject("wallet_data").getAsJsonObject("lianlian").getAsJsonArray("pay_cards");
        JsonObject card = new JsonObject();
        card.addProperty("agrtno", "AG-order-test");
        card.addProperty("bind_type", "2");
        card.addProperty("bank_name", "工商银行");
        card.addProperty("card_type_name", "储蓄卡");
        card.addProperty("acctno", "6214 **** **** 7777");
        card.addProperty("acctno_thumb", "7777");
        card.addProperty("phone", "13800000007");
        card.addProperty("can_unlink", "1");
        card.addProperty("is_default", "1");
        card.addProperty("need_password", "0");
        cards.add(card);
        try {
            MainActivity main = home();
            OrderSubmitActivity submit = buyNow(main, "1003", 1);
            submit.findViewById(R.id.order_commit).performClick();
            settle();
            OrderPayActivity pay = follow(submit, OrderPayActivity.class);
            JsonObject order = lastOrder();
            RecyclerView methods = pay.findViewById(R.id.pay_select_list);
            methods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            methods.layout(0, 0, 1080, 1920);
            View cardRow = find(methods, "工商银行储蓄卡(7777)");
            assertTrue(texts(methods), cardRow != null);
            while (cardRow.getId() != R.id.item_rl) cardRow = (View) cardRow.getParent();
            cardRow.performClick();
            settle();
            pay.findViewById(R.id.order_submit).performClick();
            settle();
            DialogFragment sms = dialog(pay, "LlSecondVerifyDialogFragment");
            ((EditText) sms.getDialog().findViewById(R.id.verify_code_et)).setText(backend.db.getAsJsonObject("sms_codes").get("13800000007").getAsString());
            sms.getDialog().findViewById(R.id.confirm_tv).performClick();
            settle();
            OrderDetailActivity detail = follow(pay, OrderDetailActivity.class);
            assertEquals(20, order.get("order_state").getAsInt());
            assertEquals("card", order.get("payment").getAsString());
            assertEquals("实付：¥111.00", text(detail, R.id.order_total));
        } finally {
            cards.remove(card);
        }
    }

    // the shop's after-sales tab: those waiting for the shop, counted, with the profit each
    // would take back; then those handled

    @Test
    public void shopAfterSalesWaitingAndHandled() {
        MainActivity main = home();
        OrderSaleAfterActivity sales = launch(OrderSaleAfterActivity.class, new Intent(main, OrderSaleAfterActivity.class));
        ((androidx.viewpager.widget.ViewPager) sales.findViewById(R.id.order_manage_pager)).setCurrentItem(1);
        settle();
        View shop = sales.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("当前待处理售后：2", ((TextView) shop.findViewById(R.id.wait_sale_num_tv)).getText().toString());
        String waiting = texts(shop.findViewById(R.id.finds_launch_rv));
        // 1 x (99.00 sold - 59.00 wholesale)
        assertTrue(waiting, waiting.contains("订单编号：DS20251200001") && waiting.contains("售后原因：尺码不合适") && waiting.contains("利润：¥40.00"));
        shop.findViewById(R.id.chk_2).performClick();
        settle();
        String handled = texts(shop.findViewById(R.id.finds_launch_rv));
        assertTrue(handled, handled.contains("订单编号：DS20251200002") && handled.contains("已完成") && !handled.contains("DS20251200001"));
    }

    /** 再次购买: a completed order's goods go into the cart again, and the dialog opens the cart. */
    @Test
    public void buyAgainPutsTheGoodsInTheCart() {
        com.google.gson.JsonArray cart = backend.db.getAsJsonObject("goods_data").getAsJsonArray("cart");
        com.google.gson.JsonArray saved = cart.deepCopy();
        while (cart.size() > 0) cart.remove(0);
        try {
            MainActivity main = home();
            Intent intent = new Intent(main, OrderManagerActivity.class);
            intent.putExtra("TYPE", 99);
            OrderManagerActivity manager = launch(OrderManagerActivity.class, intent);
            MyOrderListAdapter rows = orderRows(manager, 0);
            int i = codes(rows).indexOf("DA202512080004");
            rows.getRecyclerView().scrollToPosition(i);
            settle();
            rows.getRecyclerView().getLayoutManager().findViewByPosition(i).findViewById(R.id.add_cart_tv).performClick();
            settle();
            AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("已将2件商品加入购物车", ((TextView) asked.findViewById(android.R.id.message)).getText().toString());
            asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            CartNewActivity cartScreen = follow(manager, CartNewActivity.class);
            assertTrue(find(cartScreen.findViewById(R.id.cart_display), "坚果礼盒") != null);
            assertEquals(1, cart.size());
            assertEquals("3001 2", cart.get(0).getAsJsonObject().get("goods_id").getAsString() + " " + cart.get(0).getAsJsonObject().get("goods_num"));
        } finally {
            while (cart.size() > 0) cart.remove(0);
            cart.addAll(saved);
        }
    }

    /**
     * 修改地址: a paid order not yet shipped is sent to another of the member's addresses from
     * its row, the order's own address marked in the list; the detail reads the new one and no
     * longer offers a change.
     */
    @Test
    public void paidOrderAddressChangedOnce() {
        JsonObject paid = com.google.gson.JsonParser.parseString("{\"order_id\": \"71\", \"order_id_crypto\": \"c71\", "
                + "\"order_code\": \"DA202512090071\", \"pay_code\": \"P71\", \"member_id\": \"1\", \"shop_id\": 0, \"order_state\": 20, "
                + "\"add_time\": " + System.currentTimeMillis() / 1000 + ", \"goods_total\": \"59.00\", \"freight\": \"0.00\", "
                + "\"coupon_money\": \"0.00\", \"order_total\": \"59.00\", \"full_name\": \"王芳\", \"user_phone\": \"13800000001\", "
                + "\"user_area\": \"广东省广州市天河区\", \"user_address\": \"体育西路10号\", \"express_name\": \"中通快递\", \"goods_total_num\": \"1\", "
                + "\"order_goods\": [{\"og_id\": \"71\", \"og_id_crypto\": \"c71\", \"goods_id\": \"1001\", \"goods_name\": \"纯棉T恤\", "
                + "\"goods_price\": \"59.00\", \"goods_wholesale_price\": \"59.00\", \"goods_num\": 1, \"apply_state\": 0}]}").getAsJsonObject();
        JsonObject other = com.google.gson.JsonParser.parseString("{\"address_id\": \"71\", \"member_id\": \"1\", \"full_name\": \"安琪\", "
                + "\"mobphone\": \"13800000071\", \"area_info\": \"浙江省杭州市西湖区\", \"address\": \"文三路100号\", \"is_default\": 0}").getAsJsonObject();
        com.google.gson.JsonArray addresses = backend.db.getAsJsonObject("shop_data").getAsJsonArray("addresses");
        data().getAsJsonArray("orders").add(paid);
        addresses.add(other);
        try {
            MainActivity main = home();
            Intent intent = new Intent(main, OrderManagerActivity.class);
            intent.putExtra("TYPE", 99);
            OrderManagerActivity manager = launch(OrderManagerActivity.class, intent);
            MyOrderListAdapter rows = orderRows(manager, 0);
            RecyclerView rv = rows.getRecyclerView();
            rv.scrollToPosition(codes(rows).indexOf("DA202512090071"));
            settle();
            rv.getLayoutManager().findViewByPosition(codes(rows).indexOf("DA202512090071")).findViewById(R.id.change_address_tv).performClick();
            SelectAddressActivity select = follow(manager, SelectAddressActivity.class);
            RecyclerView list = select.findViewById(R.id.address_display);
            View first = list.getLayoutManager().findViewByPosition(0);
            assertEquals("王芳", ((TextView) first.findViewById(R.id.address_name)).getText().toString());
            assertEquals(View.VISIBLE, first.findViewById(R.id.current_address_tv).getVisibility());
            int at = 0;
            while (!((AddressAdapter) list.getAdapter()).getItem(at).getFull_name().equals("安琪")) at++;
            list.scrollToPosition(at);
            settle();
            list.getLayoutManager().findViewByPosition(at).findViewById(R.id.address_ll).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            assertTrue(select.isFinishing());
            int i = codes(rows).indexOf("DA202512090071");
            rv.scrollToPosition(i);
            settle();
            View shown = rv.getLayoutManager().findViewByPosition(i);
            assertEquals(View.GONE, shown.findViewById(R.id.change_address_tv).getVisibility());
            shown.findViewById(R.id.item_ll).performClick();
            OrderDetailActivity detail = follow(manager, OrderDetailActivity.class);
            assertEquals("收货人：安琪", text(detail, R.id.order_consignee));
            assertEquals("收货地址：浙江省杭州市西湖区文三路100号", text(detail, R.id.order_address));
            assertEquals(View.GONE, detail.findViewById(R.id.change_address_tv).getVisibility());
        } finally {
            data().getAsJsonArray("orders").remove(paid);
            addresses.remove(other);
        }
    }

    /** The member's 满100减20 coupon, unused, as each checkout test starts from it. */
    private static void freshCoupon() {
        data().getAsJsonArray("coupons").get(0).getAsJsonObject().remove("used");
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

    private static JsonObject last(com.google.gson.JsonArray a) {
        return a.get(a.size() - 1).getAsJsonObject();
    }

    private static DialogFragment dialog(FragmentActivity a, String tag) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown text view under v that reads text. */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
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

    // my orders whose first page the server refuses: the refresh spinner stops
    @Test
    public void refusedFirstPageOfOrdersStopsTheSpinner() {
        var orders = backend.services.get("Order.MemberOrderList");
        backend.services.put("Order.MemberOrderList", req -> { throw new backend.Backend.Fail(300, "系统繁忙"); });
        try {
            MainActivity main = home();
            OrderManagerActivity manager = launch(OrderManagerActivity.class, new Intent(main, OrderManagerActivity.class).putExtra("TYPE", 99));
            Fragment my = manager.getSupportFragmentManager().findFragmentByTag("my");
            for (Fragment f : my.getChildFragmentManager().getFragments()) {
                if (f.getView() == null) continue;
                assertEquals(false, ((PulltoRefreshView) f.getView().findViewById(R.id.order_list)).isRefreshing());
            }
        } finally {
            backend.services.put("Order.MemberOrderList", orders);
        }
    }
}
