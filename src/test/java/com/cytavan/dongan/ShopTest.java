package com.cytavan.dongan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.activities.AllOrderActivity;
import com.cytavan.dongan.activities.CardCouponCenterActivity;
import com.cytavan.dongan.activities.CouponActivity;
import com.cytavan.dongan.activities.EditInfoActivity;
import com.cytavan.dongan.activities.ExpressDetailActivity;
import com.cytavan.dongan.activities.GoodsEditActivity;
import com.cytavan.dongan.activities.GoodsManageActivity;
import com.cytavan.dongan.activities.IntegralDetailActivity;
import com.cytavan.dongan.activities.MainActivity;
import com.cytavan.dongan.activities.MyBalanceDetailsActivity;
import com.cytavan.dongan.activities.MyCodeActivity;
import com.cytavan.dongan.activities.MyIntegralActivity;
import com.cytavan.dongan.activities.MyPostActivity;
import com.cytavan.dongan.activities.OrderDetailActivity;
import com.cytavan.dongan.activities.OrderDetailHistoryActivity;
import com.cytavan.dongan.activities.OrderManagerActivity;
import com.cytavan.dongan.activities.OrderManagerHistoryActivity;
import com.cytavan.dongan.activities.OrderQueryActivity;
import com.cytavan.dongan.activities.NewAddressActivity;
import com.cytavan.dongan.activities.PosterActivity;
import com.cytavan.dongan.activities.SelectAddressActivity;
import com.cytavan.dongan.activities.SettingsActivity;
import com.cytavan.dongan.activities.ShopDetailActivity;
import com.cytavan.dongan.activities.ShopPreviewActivity;
import com.cytavan.dongan.activities.StopWorkActivity;
import com.cytavan.dongan.activities.WxQrcodeActivity;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.view.gridrecyclerview.PullLoadHeadFootGridRecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends AppTest {
    // the address list, a new address through the region picker, read back in the list
    @Test
    public void newAddressWithPickedRegionIsListed() {
        SelectAddressActivity list = follow(tapHomeIcon("地址管理"), SelectAddressActivity.class);
        int before = rows(list, R.id.address_display).getAdapter().getItemCount();
        assertTrue(before > 0);
        list.findViewById(R.id.add_address_tv).performClick();
        NewAddressActivity add = follow(list, NewAddressActivity.class);
        type(add, R.id.address_name, "张三");
        type(add, R.id.address_phone, "13812345678");
        add.findViewById(R.id.address_areall).performClick();
        settle();
        DialogFragment picker = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("ADDRESS");
        for (String name : new String[]{"广东省", "广州市", "荔湾区"}) {
            tapText(picker.getDialog().getWindow().getDecorView(), name);
        }
        assertEquals("广东省广州市荔湾区", ((TextView) add.findViewById(R.id.address_area)).getText().toString());
        type(add, R.id.address_detail, "中山路1号");
        add.findViewById(R.id.address_submit).performClick();
        settle();
        returnTo(list, add);
        JsonObject a = address("张三");
        assertEquals("440103", a.get("area_id").getAsString());
        assertEquals(before + 1, rows(list, R.id.address_display).getAdapter().getItemCount());
    }

    // address rules: a village address is confirmed in the reminder before it is saved; another
    // address made the default; delete
    @Test
    public void addressEditAndDelete() {
        SelectAddressActivity list = follow(tapHomeIcon("地址管理"), SelectAddressActivity.class);
        RecyclerView rv = rows(list, R.id.address_display);
        row(rv, "李明").findViewById(R.id.address_edit).performClick();
        NewAddressActivity edit = follow(list, NewAddressActivity.class);
        type(edit, R.id.address_detail, "石牌村5组");
        edit.findViewById(R.id.address_submit).performClick();
        settle();
        assertEquals("建国路88号", address("李明").get("address").getAsString());
        DialogFragment remind = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("CunTongRemindDialogFragment");
        remind.getDialog().findViewById(R.id.cancel_tv).performClick();
        settle();
        assertEquals("石牌村5组", address("李明").get("address").getAsString());
        returnTo(list, edit);

        row(rv, "李明").findViewById(R.id.cb).performClick();
        settle();
        assertEquals(1, address("李明").get("is_default").getAsInt());
        assertEquals(0, address("王芳").get("is_default").getAsInt());
        row(rv, "王芳").findViewById(R.id.address_delete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(null, address("王芳"));
        assertEquals(null, findText(row(rv, "李明").getRootView(), "王芳"));
    }

    // an address edited through the one-key match is saved over itself, not added again
    @Test
    public void addressEditedByOneKeyMatch() {
        com.google.gson.JsonArray all = backend.db.getAsJsonObject("shop_data").getAsJsonArray("addresses");
        int count = all.size();
        JsonObject li = address("李明");
        String old = li.get("address").getAsString();
        try {
            SelectAddressActivity list = follow(tapHomeIcon("地址管理"), SelectAddressActivity.class);
            row(rows(list, R.id.address_display), "李明").findViewById(R.id.address_edit).performClick();
            NewAddressActivity edit = follow(list, NewAddressActivity.class);
            type(edit, R.id.address_paste, "李明 13800000002 北京市北京市朝阳区建国路99号");
            edit.findViewById(R.id.address_ar).performClick();
            settle();
            edit.findViewById(R.id.address_submit).performClick();
            settle();
            assertEquals(count, all.size());
            assertEquals("建国路99号", li.get("address").getAsString());
        } finally {
            while (all.size() > count) all.remove(all.size() - 1);
            li.addProperty("address", old);
        }
    }

    // a goods on sale is taken off the shelf from its row's menu
    @Test
    public void goodsTakenOffTheShelf() {
        GoodsManageActivity manage = follow(tapHomeIcon("商品管理"), GoodsManageActivity.class);
        JsonObject shop = backend.list("shops").get(0).getAsJsonObject();
        String basic = shop.getAsJsonArray("on_sale_ids").get(0).getAsString();
        goodsRow(manage, 0, basic).findViewById(R.id.goods_operation).performClick();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.manage_soldout).performClick();
        settle();
        assertFalse(shop.getAsJsonArray("on_sale_ids").contains(new JsonPrimitive(basic)));
        assertTrue(shop.getAsJsonArray("off_sale_ids").contains(new JsonPrimitive(basic)));
        assertTrue(findText(manage.getWindow().getDecorView(), "已下架(" + shop.getAsJsonArray("off_sale_ids").size() + ")") != null);
        // back on sale for the tests after this one (live apply picks two goods)
        shop.getAsJsonArray("off_sale_ids").remove(new JsonPrimitive(basic));
        shop.getAsJsonArray("on_sale_ids").add(basic);
    }

    // a goods taken off the shelf, the screen left before the backend has answered
    @Test
    public void goodsTakenOffTheShelfAndLeftAtOnce() {
        MainActivity main = tapHomeIcon("商品管理");
        org.robolectric.android.controller.ActivityController<GoodsManageActivity> screen =
                org.robolectric.Robolectric.buildActivity(GoodsManageActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        JsonObject shop = backend.list("shops").get(0).getAsJsonObject();
        JsonElement on = shop.get("on_sale_ids").deepCopy(), off = shop.get("off_sale_ids").deepCopy();
        String basic = shop.getAsJsonArray("on_sale_ids").get(0).getAsString();
        goodsRow(screen.get(), 0, basic).findViewById(R.id.goods_operation).performClick();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.manage_soldout).performClick();
        screen.pause().stop().destroy();
        settle();
        assertTrue(shop.getAsJsonArray("off_sale_ids").contains(new JsonPrimitive(basic)));
        shop.add("on_sale_ids", on);
        shop.add("off_sale_ids", off);
    }

    // the shop's selling price of a spec, refused under the lowest price, then saved
    @Test
    public void specPriceEdited() {
        GoodsManageActivity manage = follow(tapHomeIcon("商品管理"), GoodsManageActivity.class);
        JsonObject shop = backend.list("shops").get(0).getAsJsonObject();
        String basic = shop.getAsJsonArray("on_sale_ids").get(0).getAsString();
        goodsRow(manage, 0, basic).findViewById(R.id.goods_operation).performClick();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.manage_compile).performClick();
        GoodsEditActivity edit = follow(manage, GoodsEditActivity.class);
        JsonObject sku = backend.find("goods", "goods_basicid", basic);
        RecyclerView specs = edit.findViewById(R.id.goods_edit_list);
        touch(specs, row(specs, sku.get("goods_spec").getAsJsonObject().entrySet().iterator().next().getValue().getAsString())
                .findViewById(R.id.edit_price_tv));
        DialogFragment dialog = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("EditGoodDialogFragment");
        String lowest = sku.get("goods_lowest_price").getAsString();
        for (String price : new String[]{"1", lowest}) {
            ((EditText) dialog.getDialog().findViewById(R.id.goods_edit_selling_price)).setText(price);
            dialog.getDialog().findViewById(R.id.submit_tv).performClick();
            settle();
            if (price.equals("1")) assertEquals("您的售价不能低于最低限价", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(Double.parseDouble(lowest), sku.get("goods_price").getAsDouble(), 0.001);
        assertTrue(edit.getSupportFragmentManager().findFragmentByTag("EditGoodSucDialogFragment") != null);
    }

    // the shop's orders, counted per state and listed
    @Test
    public void shopOrdersListed() {
        // while it runs, one order shipped and one unpaid within its pay time
        com.google.gson.JsonArray shopOrders = backend.db.getAsJsonObject("shop_data").getAsJsonArray("shop_orders");
        com.google.gson.JsonArray seeded = shopOrders.deepCopy();
        shopOrders.get(0).getAsJsonObject().addProperty("order_state", 30);
        shopOrders.get(2).getAsJsonObject().addProperty("order_state", 10);
        shopOrders.get(2).getAsJsonObject().addProperty("add_time", System.currentTimeMillis() / 1000);
        try {
            OrderManagerActivity orders = follow(tapIcon(home(), "店铺订单"), OrderManagerActivity.class);
            Fragment shop = orders.getSupportFragmentManager().findFragmentByTag("shop");
            Fragment all = shop.getChildFragmentManager().getFragments().get(0);
            RecyclerView rv = ((PulltoRefreshView) all.getView().findViewById(R.id.order_list)).getRecyclerView();
            for (JsonElement o : shopOrders) {
                View shown = row(rv, "订单编号：" + o.getAsJsonObject().get("order_code").getAsString());
                // each goods line at what its customer paid, and no buyer's receipt
                String price = o.getAsJsonObject().getAsJsonArray("order_goods").get(0).getAsJsonObject().get("goods_price").getAsString();
                assertTrue(price, findText(shown, "¥" + price) != null);
                assertFalse(shows(shown, "确认收货"));
            }
            // the unpaid one opened offers no cancel
            row(rv, "订单编号：DS20251200003").findViewById(R.id.item_ll).performClick();
            assertFalse(shows(follow(orders, OrderDetailActivity.class).getWindow().getDecorView(), "取消订单"));
            // a customer's completed order offers the owner none of its buyer's buttons, listed or opened
            View done = row(rv, "订单编号：DS20251200002");
            done.findViewById(R.id.item_ll).performClick();
            OrderDetailActivity opened = follow(orders, OrderDetailActivity.class);
            View detail = opened.getWindow().getDecorView();
            for (String buyer : new String[]{"申请售后", "上传买家秀", "申请发票"}) assertFalse(buyer, shows(done, buyer) || shows(detail, buyer));
            // its logistics: the trace of its shipping code
            opened.findViewById(R.id.query_express_tv).performClick();
            StringBuilder trace = new StringBuilder();
            texts(follow(opened, ExpressDetailActivity.class).getWindow().getDecorView(), trace);
            assertTrue(trace.toString(), trace.indexOf("ZT1000902") >= 0 && trace.indexOf("已签收，签收人：周二") >= 0);
            // a query of the shop's orders from today to today finds today's order
            orders.findViewById(R.id.title_iv2).performClick();
            OrderQueryActivity query = follow(orders, OrderQueryActivity.class);
            query.findViewById(R.id.order_type_ll).performClick();
            tapText(layout(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.class_list)), "店铺订单");
            for (int day : new int[]{R.id.start_time_ll, R.id.end_time_ll}) {
                query.findViewById(day).performClick();
                ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                settle();
            }
            query.findViewById(R.id.order_btn_query).performClick();
            AllOrderActivity found = follow(query, AllOrderActivity.class);
            row(((PulltoRefreshView) found.findViewById(R.id.all_order_list)).getRecyclerView(), "订单编号：DS20251200003");
        } finally {
            while (shopOrders.size() > 0) shopOrders.remove(0);
            shopOrders.addAll(seeded);
        }
    }

    /**
     * The unpaid DS20251200003 placed a pay time ago: the seed keeps it on today, so in the first
     * half hour after midnight it would still be payable.
     */
    private static void payTimeOver() {
        JsonObject o = backend.db.getAsJsonObject("shop_data").getAsJsonArray("shop_orders").get(2).getAsJsonObject();
        o.addProperty("add_time", System.currentTimeMillis() / 1000 - 30 * 60);
    }

    // the order tabs tapped to and fro before their counts arrive: one list shows, the tapped one
    @Test
    public void orderTabsTappedBeforeTheirCountsShowOneList() {
        MainActivity main = home();
        for (Class<? extends FragmentActivity> screen : java.util.Arrays.asList(OrderManagerActivity.class, OrderManagerHistoryActivity.class)) {
            FragmentActivity orders = org.robolectric.Robolectric.buildActivity(screen, new Intent(main, screen)).setup().get();
            ViewGroup title = orders.findViewById(R.id.order_manage_title);
            title.getChildAt(1).performClick();
            title.getChildAt(0).performClick();
            settle();
            List<String> shown = new ArrayList<>();
            for (Fragment f : orders.getSupportFragmentManager().getFragments()) if (f.getId() == R.id.container && !f.isHidden()) shown.add(f.getTag());
            assertEquals(screen.getSimpleName(), "[my]", shown.toString());
        }
    }

    // past the end of the shop's orders, its history orders: the tabs count the rows they list,
    // and a row opens its detail
    @Test
    public void shopHistoryOrdersListed() {
        payTimeOver();
        OrderManagerActivity orders = follow(tapIcon(home(), "店铺订单"), OrderManagerActivity.class);
        // the unpaid order past its pay time counts as closed, as the lists show it
        StringBuilder counts = new StringBuilder();
        texts(orders.getSupportFragmentManager().findFragmentByTag("shop").getView().findViewById(R.id.order_manage_tab), counts);
        assertEquals("全部(4)|待付款(0)|待发货(1)|待收货(0)|已完成(2)|已关闭(1)|", counts.toString());
        Fragment all = orders.getSupportFragmentManager().findFragmentByTag("shop").getChildFragmentManager().getFragments().get(0);
        RecyclerView list = ((PulltoRefreshView) all.getView().findViewById(R.id.order_list)).getRecyclerView();
        // the end of the list in sight asks for the next page, which has none
        layout(list);
        settle();
        tapText(layout(list), "查看历史订单");
        OrderManagerHistoryActivity history = follow(orders, OrderManagerHistoryActivity.class);
        Fragment shop = history.getSupportFragmentManager().findFragmentByTag("shop");
        StringBuilder tabs = new StringBuilder();
        texts(shop.getView().findViewById(R.id.order_manage_tab), tabs);
        assertEquals("全部(3)|已完成(2)|已关闭(1)|", tabs.toString());
        RecyclerView rv = ((PulltoRefreshView) shop.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.order_list)).getRecyclerView();
        layout(rv);
        settle();
        assertEquals(3, ((BaseRefreshQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        for (String code : new String[]{"DS20240600013", "DS20240500012", "DS20240500011"}) row(rv, "订单编号：" + code);
        row(rv, "订单编号：DS20240500012").findViewById(R.id.item_ll).performClick();
        OrderDetailHistoryActivity detail = follow(history, OrderDetailHistoryActivity.class);
        assertTrue(findText(detail.getWindow().getDecorView(), "收货人：王五") != null);
    }

    // the shop's pending after-sales handled: one agreed, one refused with a reason; both
    // then read as handled, and the pending count drops
    @Test
    public void shopHandlesPendingAfterSales() {
        com.google.gson.JsonArray rows = backend.list("shop_after_sales");
        com.google.gson.JsonArray seeded = rows.deepCopy();
        try {
            MainActivity main = home();
            main.findViewById(R.id.shop_ll).performClick();
            settle();
            Fragment shop = shopAfterSales(main);
            RecyclerView rv = ((PullLoadHeadFootGridRecyclerView) shop.getView().findViewById(R.id.finds_launch_rv)).getmRecyclerView();
            String[][] answers = {{"DS20251200001", "", "1"}, {"DS20251200004", "商品无质量问题", "0"}};
            for (String[] a : answers) {
                row(rv, "订单编号：" + a[0]).findViewById(R.id.order_delete).performClick();
                settle();
                View dialog = ((DialogFragment) shop.getChildFragmentManager().findFragmentByTag("ShopSaleAfterDialogFragment")).getView();
                dialog.findViewById(a[1].isEmpty() ? R.id.chk_1 : R.id.chk_2).performClick();
                ((EditText) dialog.findViewById(R.id.opinion_content)).setText(a[1]);
                dialog.findViewById(R.id.bt1).performClick();
                settle();
                assertEquals("当前待处理售后：" + a[2], ((TextView) shop.getView().findViewById(R.id.wait_sale_num_tv)).getText().toString());
            }
            // the handled tab as the screen opened anew shows it (the pending rows' countdowns, left
            // running, write their rows back over the list the screen shows next)
            shop = shopAfterSales(main);
            shop.getView().findViewById(R.id.chk_2).performClick();
            settle();
            rv = ((PullLoadHeadFootGridRecyclerView) shop.getView().findViewById(R.id.finds_launch_rv)).getmRecyclerView();
            assertTrue(findText(row(rv, "订单编号：DS20251200001"), "已同意") != null);
            View refused = row(rv, "订单编号：DS20251200004");
            assertTrue(findText(refused, "已拒绝") != null && findText(refused, "商品无质量问题") != null);
        } finally {
            while (rows.size() > 0) rows.remove(0);
            rows.addAll(seeded);
        }
    }

    // leaving the shop's after-sales stops the pending rows' countdowns
    @Test
    public void shopAfterSalesCountdownStopsOnLeaving() {
        MainActivity main = home();
        main.findViewById(R.id.shop_ll).performClick();
        settle();
        main.getSupportFragmentManager().findFragmentByTag("HOME").getView().findViewById(R.id.after_sale_manager_tv).performClick();
        org.robolectric.android.controller.ActivityController<com.cytavan.dongan.activities.OrderSaleAfterActivity> sales =
                org.robolectric.Robolectric.buildActivity(com.cytavan.dongan.activities.OrderSaleAfterActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        ((androidx.viewpager.widget.ViewPager) sales.get().findViewById(R.id.order_manage_pager)).setCurrentItem(1);
        settle();
        View shop = sales.get().getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView rv = ((PullLoadHeadFootGridRecyclerView) shop.findViewById(R.id.finds_launch_rv)).getmRecyclerView();
        TextView left = row(rv, "订单编号：DS20251200001").findViewById(R.id.count_down_tv);
        String shown = left.getText().toString();
        sales.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(shown, left.getText().toString());
    }

    // another member's start shows their own shop on the shop tab: its name and number
    @Test
    public void otherMemberSeesOwnShop() {
        MainActivity main = home("2");
        main.findViewById(R.id.shop_ll).performClick();
        settle();
        View tab = main.getSupportFragmentManager().findFragmentByTag("HOME").getView();
        assertEquals("小西的店", ((TextView) tab.findViewById(R.id.title_name)).getText().toString());
        assertEquals("DA000002", ((TextView) tab.findViewById(R.id.serial_tv)).getText().toString());
        // their own money and ID state: no sales today, nothing waiting, no expired ID of member 1's
        assertEquals("0.00 0.00", ((TextView) tab.findViewById(R.id.sale_tv)).getText() + " " + ((TextView) tab.findViewById(R.id.wait_thaw_tv)).getText());
        assertEquals(View.GONE, tab.findViewById(R.id.id_card_ll).getVisibility());
        tab.findViewById(R.id.level_li).performClick();
        MyBalanceDetailsActivity balance = follow(main, MyBalanceDetailsActivity.class);
        assertEquals("0.00 0.00", ((TextView) balance.findViewById(R.id.balance_available)).getText() + " " + ((TextView) balance.findViewById(R.id.no_balance_available_tv)).getText());
        assertEquals(0, ((PullLoadHeadFootGridRecyclerView) balance.findViewById(R.id.finds_launch_rv)).getmRecyclerView().getAdapter().getItemCount());
    }

    // the shop preview shows the shop's page and today's visitors, orders and sales, leaving
    // out the order closed past its pay time (DS20251200003)
    @Test
    public void shopPreviewShowsTodaysFigures() {
        payTimeOver();
        ShopPreviewActivity preview = follow(tapHomeIcon("我的微店"), ShopPreviewActivity.class);
        String page = shadowOf((android.webkit.WebView) preview.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(backend.list("shops").get(0).getAsJsonObject().get("my_wechat_shop_url").getAsString() + "&"));
        assertEquals("2", ((TextView) preview.findViewById(R.id.today_guest)).getText().toString());
        assertEquals("1", ((TextView) preview.findViewById(R.id.today_order)).getText().toString());
        assertEquals("198.00", ((TextView) preview.findViewById(R.id.today_sale)).getText().toString());
    }

    // the official posters listed per class and opened large; the shop's service paused
    // from a picked start date, and refused a second time in the year
    @Test
    public void postersAndPauseOfService() throws Exception {
        MainActivity main = tapHomeIcon("官方海报库");
        PosterActivity posters = follow(main, PosterActivity.class);
        List<String> paths = new ArrayList<>();
        for (JsonElement e : backend.db.getAsJsonObject("shop_data").getAsJsonArray("posters")) {
            if (e.getAsJsonObject().get("class_id").getAsString().equals("1")) paths.add(Config.BASE_URL + "files/" + e.getAsJsonObject().get("path").getAsString());
        }
        Fragment festival = posters.getSupportFragmentManager().getFragments().get(0);
        assertEquals("1", festival.getArguments().getString("ClassID"));
        RecyclerView rv = layout(((PulltoRefreshView) festival.getView().findViewById(R.id.order_list)).getRecyclerView());
        rv.getChildAt(1).findViewById(R.id.iv).performClick();
        Intent big = shadowOf(posters).getNextStartedActivity();
        List<String> shown = new ArrayList<>();
        for (ImageInfo i : (List<ImageInfo>) big.getSerializableExtra("IMAGE_INFO")) shown.add(i.getBigImageUrl());
        assertEquals(paths, shown);
        assertEquals(1, big.getIntExtra("CURRENT_ITEM", -1));
        // saved from the preview by a long press: the image store's picture
        com.cytavan.dongan.activities.ImagePreview2Activity preview = launch(com.cytavan.dongan.activities.ImagePreview2Activity.class, big);
        shadowOf(MyApplication.getInstance()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((com.cytavan.dongan.adapter.ImagePreview2Adapter) ((androidx.viewpager.widget.ViewPager) preview.findViewById(R.id.viewPager)).getAdapter()).getPrimaryImageView().performLongClick();
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Pictures/" + Config.IMAGE_NAME);
        for (int i = 0; i < 5 && (dir.listFiles() == null || dir.listFiles().length == 0); i++) settle();
        try (java.io.InputStream in = new java.net.URL(paths.get(1)).openStream()) {
            assertTrue(java.util.Arrays.equals(in.readAllBytes(), java.nio.file.Files.readAllBytes(dir.listFiles()[0].toPath())));
        }

        StopWorkActivity stop = follow(tapIcon(main, "暂停服务"), StopWorkActivity.class);
        stop.findViewById(R.id.choose_time_fl).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate start = LocalDate.now().plusDays(3);
        picker.updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(start.plusDays(29).toString(), ((TextView) stop.findViewById(R.id.end_time_tv)).getText().toString());
        stop.findViewById(R.id.commit_tv).performClick();
        settle();
        ((DialogFragment) stop.getSupportFragmentManager().findFragmentByTag("StopWorkCommitTipFragment")).getDialog().findViewById(R.id.confirm_tv).performClick();
        settle();
        JsonObject shop = backend.list("shops").get(0).getAsJsonObject();
        assertEquals(start.toString(), shop.getAsJsonObject("exemption").get("start_date").getAsString());
        DialogFragment done = (DialogFragment) stop.getSupportFragmentManager().findFragmentByTag("StopWorkSucDialogFragment");
        assertEquals(shop.getAsJsonObject("exemption").get("period_text").getAsString(), ((TextView) done.getDialog().findViewById(R.id.msg_tv)).getText().toString());
        done.getDialog().findViewById(R.id.know_tv).performClick();
        assertTrue(stop.isFinishing());

        tapIcon(main, "暂停服务");
        DialogFragment refused = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("HOME").getChildFragmentManager().findFragmentByTag("SolidShopRemindDialogFragment");
        assertEquals("本年度已申请过暂停服务", ((TextView) refused.getDialog().findViewById(R.id.msg_tv)).getText().toString());
        shop.remove("exemption");
    }

    // the shop's settings rows tapped as the screen opens, before its info arrives
    @Test
    public void shopSettingsRowsTappedBeforeTheInfoArrives() {
        MainActivity main = home();
        org.robolectric.android.controller.ActivityController<ShopDetailActivity> opening = org.robolectric.Robolectric.buildActivity(ShopDetailActivity.class, new Intent(main, ShopDetailActivity.class)).create();
        ShopDetailActivity detail = opening.get();
        for (int row : new int[]{R.id.info_des_ll, R.id.info_id_ll, R.id.info_name_ll, R.id.wx_qr_ll}) detail.findViewById(row).performClick();
        opening.start().resume().visible();
        settle();
        detail.findViewById(R.id.info_name_ll).performClick();
        assertEquals(backend.list("shops").get(0).getAsJsonObject().get("shop_name").getAsString(), follow(detail, EditInfoActivity.class).getIntent().getStringExtra("INFO"));
    }

    // the shop's settings: its name edited and read back, its QR code, and the owner's
    // WeChat QR code uploaded, then replaced from its own screen
    @Test
    public void shopNameCodeAndWxQrcode() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.shop_ll).performClick();
        settle();
        main.findViewById(R.id.home_serverfl).performClick();
        SettingsActivity settings = follow(main, SettingsActivity.class);
        settings.findViewById(R.id.shop_setting).performClick();
        ShopDetailActivity detail = follow(settings, ShopDetailActivity.class);
        JsonObject shop = backend.list("shops").get(0).getAsJsonObject();
        String name = shop.get("shop_name").getAsString();
        assertEquals(name, ((TextView) detail.findViewById(R.id.info_name)).getText().toString());
        detail.findViewById(R.id.info_name_ll).performClick();
        EditInfoActivity edit = follow(detail, EditInfoActivity.class);
        type(edit, R.id.info_edit, "东东好物");
        edit.findViewById(R.id.title_txt_more).performClick();
        settle();
        returnTo(detail, edit);
        assertEquals("东东好物", shop.get("shop_name").getAsString());
        assertEquals("东东好物", ((TextView) detail.findViewById(R.id.info_name)).getText().toString());

        detail.findViewById(R.id.info_id_ll).performClick();
        MyCodeActivity code = follow(detail, MyCodeActivity.class);
        assertEquals("东东好物", ((TextView) code.findViewById(R.id.code_name)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.code_img)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px))),
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(String.format(Config.BASE_SHARE + Config.SHARE_HOME, "1"), link);
        shop.addProperty("shop_name", name);

        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.wx_qr_ll).performClick();
        settle();
        pickPicture(detail);
        String first = shop.get("wx_qrcode_pic").getAsString();
        assertTrue(uploaded(first));
        detail.findViewById(R.id.wx_qr_ll).performClick();
        WxQrcodeActivity wx = follow(detail, WxQrcodeActivity.class);
        assertEquals(Config.BASE_URL + "files/" + first, wx.getIntent().getStringExtra("wx_qrcode_pic"));
        wx.findViewById(R.id.commit_tv).performClick();
        settle();
        pickPicture(wx);
        assertTrue(!first.equals(shop.get("wx_qrcode_pic").getAsString()) && uploaded(shop.get("wx_qrcode_pic").getAsString()));
    }

    // the member's own posts, counted and listed in "my posts" of the community
    @Test
    public void myPostsCountedAndListed() {
        MainActivity main = home();
        main.findViewById(R.id.find_ll).performClick();
        settle();
        main.getSupportFragmentManager().findFragmentByTag("FIND").getView().findViewById(R.id.mine_tv).performClick();
        MyPostActivity mine = follow(main, MyPostActivity.class);
        List<String> titles = new ArrayList<>();
        int verified = 0;
        for (JsonElement e : backend.list("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("member_id").getAsString().equals("1")) continue;
            titles.add(p.get("title").getAsString());
            if (p.has("is_verify") && p.get("is_verify").getAsString().equals("1")) verified++;
        }
        assertEquals(String.valueOf(titles.size()), ((TextView) mine.findViewById(R.id.post_tv1)).getText().toString());
        assertEquals(String.valueOf(verified), ((TextView) mine.findViewById(R.id.post_tv2)).getText().toString());
        RecyclerView rv = ((PullLoadHeadFootGridRecyclerView) mine.findViewById(R.id.finds_launch_rv)).getmRecyclerView();
        for (String t : titles) row(rv, t);
    }

    // the member's points from the log, its tasks, and the log with running totals
    @Test
    public void pointsAndTheirDetail() {
        MainActivity main = home();
        main.findViewById(R.id.shop_ll).performClick();
        settle();
        main.getSupportFragmentManager().findFragmentByTag("HOME").getView().findViewById(R.id.integral_tv).performClick();
        MyIntegralActivity points = follow(main, MyIntegralActivity.class);
        assertEquals("11", ((TextView) points.findViewById(R.id.diamond_tv)).getText().toString());
        assertEquals("积分：11", ((TextView) main.findViewById(R.id.integral_tv)).getText().toString());
        assertTrue(findText(points.getWindow().getDecorView(), "已完成") != null);
        points.findViewById(R.id.title_txt_more).performClick();
        IntegralDetailActivity detail = follow(points, IntegralDetailActivity.class);
        RecyclerView logs = ((PulltoRefreshView) detail.findViewById(R.id.topic_list_display)).getRecyclerView();
        assertTrue(findText(row(logs, "每日签到"), "总计：11积分") != null);
        assertTrue(findText(row(logs, "积分兑换"), "-4积分") != null);
    }

    // the shop tab's 待解冻 is what 余额明细 (type 20) reads as 待收: the sum of the profit waiting in the balance log
    @Test
    public void waitingProfitIsTheBalanceLogsSum() {
        MainActivity main = home();
        main.findViewById(R.id.shop_ll).performClick();
        settle();
        View shop = main.getSupportFragmentManager().findFragmentByTag("HOME").getView();
        assertEquals("80.00", ((TextView) shop.findViewById(R.id.wait_thaw_tv)).getText().toString());
        shop.findViewById(R.id.home_order_find).performClick();
        MyBalanceDetailsActivity detail = follow(main, MyBalanceDetailsActivity.class);
        assertEquals("80.00", ((TextView) detail.findViewById(R.id.wait_tv)).getText().toString());
    }

    // the coupon list of the card bag shows the member's unused coupons
    @Test
    public void unusedCouponsListed() {
        Activity center = follow(tapHomeIcon("我的卡包"), CardCouponCenterActivity.class);
        // the counts of the member's coupons and refund coupons neither used nor expired
        int[] counts = new int[2];
        String today = java.time.LocalDate.now().toString();
        for (String kind : new String[]{"coupons", "refund_coupons"}) {
            for (JsonElement c : backend.db.getAsJsonObject("order_data").getAsJsonArray(kind)) {
                JsonObject o = c.getAsJsonObject();
                if (o.get("member_id").getAsString().equals("1") && (!o.has("used") || o.get("used").getAsString().isEmpty())
                        && o.get("expiry_date").getAsString().compareTo(today) >= 0) counts[kind.equals("coupons") ? 0 : 1]++;
            }
        }
        assertEquals("未使用优惠券：" + counts[0], ((TextView) center.findViewById(R.id.msg_tv)).getText().toString());
        assertEquals("我的退款券（未使用 " + counts[1] + "）", ((TextView) center.findViewById(R.id.refund_tv)).getText().toString());
        center.findViewById(R.id.confirm_tv).performClick();
        CouponActivity coupons = follow(center, CouponActivity.class);
        Fragment unused = null;
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("STATE") == 1) unused = f;
        }
        RecyclerView rv = ((PulltoRefreshView) unused.getView().findViewById(R.id.display)).getRecyclerView();
        for (JsonElement c : backend.db.getAsJsonObject("order_data").getAsJsonArray("coupons")) {
            JsonObject o = c.getAsJsonObject();
            boolean open = o.get("member_id").getAsString().equals("1") && (!o.has("used") || o.get("used").getAsString().isEmpty())
                    && o.get("expiry_date").getAsString().compareTo(java.time.LocalDate.now().toString()) >= 0;
            if (open) assertTrue(row(rv, o.get("coupon_name").getAsString()) != null);
        }
    }

    /** The shop's after-sales: the second tab of the after-sales screen, opened from the shop tab. */
    private Fragment shopAfterSales(MainActivity main) {
        main.getSupportFragmentManager().findFragmentByTag("HOME").getView().findViewById(R.id.after_sale_manager_tv).performClick();
        FragmentActivity sales = follow(main, com.cytavan.dongan.activities.OrderSaleAfterActivity.class);
        ((androidx.viewpager.widget.ViewPager) sales.findViewById(R.id.order_manage_pager)).setCurrentItem(1);
        settle();
        return sales.getSupportFragmentManager().getFragments().get(1);
    }

    /** Answers the gallery the screen opened with a picture on the phone. */
    private void pickPicture(Activity a) throws Exception {
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        File f = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        settle();
    }

    /** Whether the backend's image store holds a file under the key. */
    private static boolean uploaded(String key) throws Exception {
        try (java.io.InputStream in = new java.net.URL(Config.BASE_URL + "files/" + key).openStream()) {
            return in.readAllBytes().length > 0;
        }
    }

    private View goodsRow(GoodsManageActivity manage, int type, String basic) {
        for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("TYPE") == type) {
                RecyclerView rv = ((PulltoRefreshView) f.getView().findViewById(R.id.goods_list)).getRecyclerView();
                return row(rv, backend.find("goods", "goods_basicid", basic).get("goods_name").getAsString());
            }
        }
        throw new AssertionError("no goods tab " + type);
    }

    private JsonObject address(String name) {
        for (JsonElement e : backend.db.getAsJsonObject("shop_data").getAsJsonArray("addresses")) {
            if (e.getAsJsonObject().get("full_name").getAsString().equals(name)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Opens the "my shop" tab of home and taps the grid icon with the given name. */
    private MainActivity tapHomeIcon(String name) {
        return tapIcon(home(), name);
    }

    private MainActivity tapIcon(MainActivity main, String name) {
        main.findViewById(R.id.shop_ll).performClick();
        // the grids are rebuilt when the shop's info has arrived
        for (int i = 0; i < 5; i++) {
            settle();
            settle();
            View tab = main.getSupportFragmentManager().findFragmentByTag("HOME").getView();
            for (int id : new int[]{R.id.person_center_rv, R.id.shop_manager_rv}) {
                if (findText(layout(tab.findViewById(id)), name) != null) {
                    tapText(row(tab.findViewById(id), name), name);
                    return main;
                }
            }
        }
        throw new AssertionError("no icon " + name);
    }

    private void tapText(View root, String text) {
        View v = findText(root, text);
        assertTrue("no view shows " + text, v != null);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Whether the view, or one shown inside it, shows the text. */
    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView rows(View root, int id) {
        return root.findViewById(id);
    }

    private static RecyclerView rows(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The list laid out as on a phone screen, with the rows its adapter holds now. */
    private static RecyclerView layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView rv, String text) {
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (findText(rv.getChildAt(i), text) != null) return rv.getChildAt(i);
        }
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) texts(rv.getChildAt(i), shown);
        throw new AssertionError("no row shows " + text + " among " + shown);
    }

    /** A finger tap on the view of a list row, as a row-child touch listener sees it. */
    private void touch(RecyclerView rv, View v) {
        int[] at = new int[2];
        int[] base = new int[2];
        v.getLocationInWindow(at);
        rv.getLocationInWindow(base);
        float x = at[0] - base[0] + v.getWidth() / 2f;
        float y = at[1] - base[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Hands the finished child's result back to the screen that started it for a result. */
    private void returnTo(Activity parent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " still open", child.isFinishing());
        shadowOf(parent).receiveResult(new Intent(parent, child.getClass()), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    // an order page whose view is rebuilt while the page lives on, as a pager or the back
    // stack does, opens again
    @Test
    public void orderPagesRebuiltOpenAgain() {
        MainActivity main = home();
        for (Class<? extends FragmentActivity> screen : java.util.Arrays.asList(OrderManagerActivity.class, OrderManagerHistoryActivity.class)) {
            FragmentActivity orders = launch(screen, new Intent(main, screen));
            ((ViewGroup) orders.findViewById(R.id.order_manage_title)).getChildAt(1).performClick();
            settle();
            for (Fragment page : orders.getSupportFragmentManager().getFragments()) {
                if (page.getId() != R.id.container) continue;
                orders.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
                orders.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
                assertTrue(screen.getSimpleName() + " " + page.getTag(), page.getView() != null);
            }
        }
    }

    // a first page refused by the server stops the refresh spinner of the coupon and goods lists
    @Test
    public void refusedFirstPageStopsTheRefreshSpinner() {
        var coupons = backend.services.get("Shop.MyCoupons");
        var goods = backend.services.get("Goods.GoodsList");
        backend.services.put("Shop.MyCoupons", req -> { throw new backend.Backend.Fail(300, "系统繁忙"); });
        backend.services.put("Goods.GoodsList", req -> { throw new backend.Backend.Fail(300, "系统繁忙"); });
        try {
            GoodsManageActivity manage = follow(tapHomeIcon("商品管理"), GoodsManageActivity.class);
            for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
                assertFalse(((PulltoRefreshView) f.getView().findViewById(R.id.goods_list)).isRefreshing());
            }
            Activity center = follow(tapHomeIcon("我的卡包"), CardCouponCenterActivity.class);
            center.findViewById(R.id.confirm_tv).performClick();
            CouponActivity list = follow(center, CouponActivity.class);
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                assertFalse(((PulltoRefreshView) f.getView().findViewById(R.id.display)).isRefreshing());
            }
        } finally {
            backend.services.put("Shop.MyCoupons", coupons);
            backend.services.put("Goods.GoodsList", goods);
        }
    }

    // a later page of coupons lost to a network error keeps the coupons shown, not the error view
    @Test
    public void couponsLaterPageErrorKeepsTheRows() {
        var coupons = backend.services.get("Shop.MyCoupons");
        backend.services.put("Shop.MyCoupons", req -> {
            if (!req.get("PageIndex").equals("1")) throw new IllegalStateException("connection reset");
            return coupons.handle(req);
        });
        try {
            Activity center = follow(tapHomeIcon("我的卡包"), CardCouponCenterActivity.class);
            center.findViewById(R.id.confirm_tv).performClick();
            CouponActivity list = follow(center, CouponActivity.class);
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                if (f.getArguments().getInt("STATE") != 1) continue;
                // the rows laid out bring up the load-more row, which asks for page 2
                RecyclerView rv = layout(((PulltoRefreshView) f.getView().findViewById(R.id.display)).getRecyclerView());
                settle();
                assertTrue(((com.cytavan.dongan.view.EmptyView) f.getView().findViewById(R.id.emptyview)).isContent());
                assertTrue(findText(layout(rv), "加载失败，点击重试") != null);
            }
        } finally {
            backend.services.put("Shop.MyCoupons", coupons);
        }
    }
}
