package com.cytavan.dongan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.activities.CardCouponCenterActivity;
import com.cytavan.dongan.activities.CouponActivity;
import com.cytavan.dongan.activities.GoodsEditActivity;
import com.cytavan.dongan.activities.GoodsManageActivity;
import com.cytavan.dongan.activities.IntegralDetailActivity;
import com.cytavan.dongan.activities.MainActivity;
import com.cytavan.dongan.activities.MyIntegralActivity;
import com.cytavan.dongan.activities.OrderManagerActivity;
import com.cytavan.dongan.activities.NewAddressActivity;
import com.cytavan.dongan.activities.SelectAddressActivity;
import com.cytavan.dongan.activities.ShopPreviewActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends AppTest {
    // J9: the address list, a new address through the region picker, read back in the list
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

    // J9 rules: a village address is confirmed in the reminder before it is saved; delete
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

        row(rv, "王芳").findViewById(R.id.address_delete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(null, address("王芳"));
        assertEquals(null, findText(row(rv, "李明").getRootView(), "王芳"));
    }

    // J10: a goods on sale is taken off the shelf from its row's menu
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
    }

    // J10: the shop's selling price of a spec, refused under the lowest price, then saved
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

    // J10: the shop's orders, counted per state and listed
    @Test
    public void shopOrdersListed() {
        OrderManagerActivity orders = follow(tapIcon(home(), "店铺订单"), OrderManagerActivity.class);
        Fragment shop = orders.getSupportFragmentManager().findFragmentByTag("shop");
        Fragment all = shop.getChildFragmentManager().getFragments().get(0);
        RecyclerView rv = ((PulltoRefreshView) all.getView().findViewById(R.id.order_list)).getRecyclerView();
        for (JsonElement o : backend.db.getAsJsonObject("shop_data").getAsJsonArray("shop_orders")) {
            assertTrue(row(rv, "订单编号：" + o.getAsJsonObject().get("order_code").getAsString()) != null);
        }
    }

    // J10: the shop preview shows today's visitors, orders and sales of the shop
    @Test
    public void shopPreviewShowsTodaysFigures() {
        // the shop's page address, which the seeded shop info lacks (asked of the lead)
        backend.list("shops").get(0).getAsJsonObject().addProperty("my_wechat_shop_url", "about:blank");
        ShopPreviewActivity preview = follow(tapHomeIcon("我的微店"), ShopPreviewActivity.class);
        assertEquals("2", ((TextView) preview.findViewById(R.id.today_guest)).getText().toString());
        assertEquals("2", ((TextView) preview.findViewById(R.id.today_order)).getText().toString());
        assertEquals("297.00", ((TextView) preview.findViewById(R.id.today_sale)).getText().toString());
    }

    // J11: the member's points from the log, its tasks, and the log with running totals
    @Test
    public void pointsAndTheirDetail() {
        MainActivity main = home();
        main.findViewById(R.id.shop_ll).performClick();
        settle();
        main.getSupportFragmentManager().findFragmentByTag("HOME").getView().findViewById(R.id.integral_tv).performClick();
        MyIntegralActivity points = follow(main, MyIntegralActivity.class);
        assertEquals("11", ((TextView) points.findViewById(R.id.diamond_tv)).getText().toString());
        assertTrue(findText(points.getWindow().getDecorView(), "已完成") != null);
        points.findViewById(R.id.title_txt_more).performClick();
        IntegralDetailActivity detail = follow(points, IntegralDetailActivity.class);
        RecyclerView logs = ((PulltoRefreshView) detail.findViewById(R.id.topic_list_display)).getRecyclerView();
        assertTrue(findText(row(logs, "每日签到"), "总计：11积分") != null);
        assertTrue(findText(row(logs, "积分兑换"), "-4积分") != null);
    }

    // J11: the coupon list of the card bag shows the member's unused coupons
    @Test
    public void unusedCouponsListed() {
        Activity center = follow(tapHomeIcon("我的卡包"), CardCouponCenterActivity.class);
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
}
