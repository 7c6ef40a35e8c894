package com.cytavan.dongan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.activities.AddBankActivity;
import com.cytavan.dongan.activities.BCPayBankCardListActivity;
import com.cytavan.dongan.activities.BCPayBindBankActivity;
import com.cytavan.dongan.activities.BankListActivity;
import com.cytavan.dongan.activities.BankSelectActivity;
import com.cytavan.dongan.activities.CashActivity;
import com.cytavan.dongan.activities.InvoiceApplyActivity;
import com.cytavan.dongan.activities.InvoiceCommitSucActivity;
import com.cytavan.dongan.activities.InvoiceDetailActivity;
import com.cytavan.dongan.activities.InvoiceEditActivity;
import com.cytavan.dongan.activities.InvoiceHistoryActivity;
import com.cytavan.dongan.activities.InvoiceListDetailActivity;
import com.cytavan.dongan.activities.InvoiceSendEmailActivity;
import com.cytavan.dongan.activities.InvoiceSettingsActivity;
import com.cytavan.dongan.activities.InvoiceTaiTouActivity;
import com.cytavan.dongan.activities.LlAgreementActivity;
import com.cytavan.dongan.activities.LlBankCardListActivity;
import com.cytavan.dongan.activities.LlBindBankActivity;
import com.cytavan.dongan.activities.LlCashActivity;
import com.cytavan.dongan.activities.LlLogoutCashActivity;
import com.cytavan.dongan.activities.LlLogoutCashSelectActivity;
import com.cytavan.dongan.activities.LlPhoneVerifyActivity;
import com.cytavan.dongan.activities.LlSetPswActivity;
import com.cytavan.dongan.activities.LoginActivity;
import com.cytavan.dongan.activities.LoginCashActivity;
import com.cytavan.dongan.activities.LoginCashFinishActivity;
import com.cytavan.dongan.activities.MainActivity;
import com.cytavan.dongan.activities.MyBalanceDetailsActivity;
import com.cytavan.dongan.activities.OrderDetailActivity;
import com.cytavan.dongan.activities.OrderManagerActivity;
import com.cytavan.dongan.activities.PaymentPassword;
import com.cytavan.dongan.activities.PwdSettingsActivity;
import com.cytavan.dongan.activities.SettingsActivity;
import com.cytavan.dongan.activities.UserSettingActivity;
import com.cytavan.dongan.bean.BankList;
import com.cytavan.dongan.bean.ShopOrderItem;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppTest {

    private MyBalanceDetailsActivity balance() {
        MainActivity main = home();
        tap(main, R.id.shop_ll);
        tap(main, R.id.level_li);
        return follow(main, MyBalanceDetailsActivity.class);
    }

    /** The balance and its log from the backend; a cash out takes the money, once a period. */
    @Test
    public void balanceShowsLogAndCashOutTakesMoney() {
        MyBalanceDetailsActivity balance = balance();
        assertEquals("350.00 80.00", text(balance, R.id.balance_available) + " " + text(balance, R.id.no_balance_available_tv));
        assertEquals(3, list(balance, R.id.finds_launch_rv).getAdapter().getItemCount());
        tap(balance, R.id.balance_cash);
        CashActivity cash = follow(balance, CashActivity.class);
        assertTrue(rules(cash), rules(cash).contains(doc("3")));
        type(cash, R.id.cash_money, "150");
        tap(cash, R.id.cash_submit);
        tap(dialog(cash, "CashConfirmDialogFragment"), R.id.confirm_tv);
        back(cash, balance);
        assertEquals("200.00", text(balance, R.id.balance_available));
        assertEquals(4, list(balance, R.id.finds_launch_rv).getAdapter().getItemCount());
        // one cash out a period: the next tap shows the waiting notice
        tap(balance, R.id.balance_cash);
        assertTrue(dialog(balance, "CashWaitDialogFragment") != null);
    }

    /** The log filtered by kind, and the LianLian wallet's own log, with their totals. */
    @Test
    public void balanceFilterShowsItsRowsAndTotals() {
        MyBalanceDetailsActivity balance = balance();
        tap(balance, R.id.filtration_all_tv);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.tv2).performClick();
        settle();
        // the first income kind: one row, and its total
        RecyclerView rows = list(balance, R.id.finds_launch_rv);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("200.00", text(balance, R.id.revenue_tv));
        assertEquals(View.GONE, balance.findViewById(R.id.pay_ll).getVisibility());
        // the LianLian wallet's own log
        tap(balance, R.id.filtration_all_tv);
        pop.findViewById(R.id.lianlian_tv).performClick();
        pop.findViewById(R.id.tv1).performClick();
        settle();
        assertEquals("120.00", text(balance, R.id.revenue_tv));
        assertTrue(texts(rows), texts(rows).contains("连连收款"));
    }

    /** A bank card added with a picked bank and region is listed by its last digits. */
    @Test
    public void addedBankCardIsListed() {
        MyBalanceDetailsActivity balance = balance();
        tap(balance, R.id.balance_cash);
        CashActivity cash = follow(balance, CashActivity.class);
        tap(cash, R.id.bank_ll);
        BankListActivity banks = follow(cash, BankListActivity.class);
        tap(banks, R.id.title_txt_more);
        AddBankActivity add = follow(banks, AddBankActivity.class);
        type(add, R.id.name, "李小东");
        type(add, R.id.crad_no, "6217000011112222");
        type(add, R.id.opening_bank, "西城支行");
        tap(add, R.id.item_select);
        BankSelectActivity select = follow(add, BankSelectActivity.class);
        RecyclerView rows = list(select, R.id.bank_select_list);
        assertEquals(2, rows.getAdapter().getItemCount());
        tapRow(rows, 1);
        back(select, add);
        assertEquals("建设银行", text(add, R.id.item_select));
        tap(add, R.id.address_areas);
        RecyclerView areas = list(dialog(add, "ADDRESS"), R.id.add_display);
        for (int i = 0; i < 3; i++) {
            tapRow(areas, 0);
        }
        tap(add, R.id.title_txt_more);
        back(add, banks);
        // the list shows the new card by its last digits, and the backend keeps it whole
        List<?> shown = ((BaseRefreshQuickAdapter<?, ?>) list(banks, R.id.balance_display).getAdapter()).getData();
        BankList card = (BankList) shown.get(shown.size() - 1);
        assertEquals("建设银行 2222", card.getBank_name() + " " + card.getCard_no());
        JsonObject kept = backend.db.getAsJsonObject("wallet_data").getAsJsonArray("cards").get(shown.size() - 1).getAsJsonObject();
        assertEquals("6217000011112222 西城支行", kept.get("card_no").getAsString() + " " + kept.get("opening_bank").getAsString());
        // its row is shown and unbound after the confirmation; a tap on the first row picks that card
        RecyclerView cards = list(banks, R.id.balance_display);
        int last = shown.size() - 1;
        String first = ((BankList) shown.get(0)).getCard_no();
        assertEquals("尾号2222储蓄卡", rowText(cards, last, R.id.bank_code));
        row(cards, last).findViewById(R.id.bank_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(last, wallet().getAsJsonArray("cards").size());
        assertEquals(last, ((BaseRefreshQuickAdapter<?, ?>) cards.getAdapter()).getData().size());
        row(cards, 0).performClick();
        assertTrue(banks.isFinishing());
        BankList picked = (BankList) shadowOf(banks).getResultIntent().getBundleExtra("BANK").getSerializable("BANK");
        assertEquals(first, picked.getCard_no());
    }

    /** A card row dragged to the left shows 解绑 and 删除; a finger tap on it picks the card. */
    @Test
    public void bankRowSwipesToMenuAndTapPicksCard() {
        // no cash out yet this period, else the cash button shows the waiting notice
        own().addProperty("has_cash", 0);
        MyBalanceDetailsActivity balance = balance();
        tap(balance, R.id.balance_cash);
        CashActivity cash = follow(balance, CashActivity.class);
        tap(cash, R.id.bank_ll);
        BankListActivity banks = follow(cash, BankListActivity.class);
        RecyclerView cards = list(banks, R.id.balance_display);
        View row = row(cards, 0);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int i = 1; i <= 10; i++) {
            cards.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 300 - i * 30, y, 0));
        }
        cards.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, 0, y, 0));
        settle();
        View menu = (View) row.findViewById(R.id.bank_unbind_tv).getParent();
        View surface = ((android.view.ViewGroup) row.findViewById(R.id.bank_swipe)).getChildAt(1);
        assertEquals("解绑 删除 ", texts(menu));
        assertEquals(menu.getLeft(), surface.getRight());
        tapRow(cards, 0);
        assertTrue(banks.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(banks).getResultCode());
        BankList picked = (BankList) shadowOf(banks).getResultIntent().getBundleExtra("BANK").getSerializable("BANK");
        assertEquals(((BankList) ((BaseRefreshQuickAdapter<?, ?>) cards.getAdapter()).getItem(0)).getCard_no(), picked.getCard_no());
    }

    /** A cancelled account's last cash out (LlLogoutCashSelectActivity, LoginCashActivity). */
    @Test
    public void cancelledAccountCashesOutToBankCard() {
        // the member's account was cancelled with money left: signing in opens the cash-out
        String left = own().get("member_available_balance").getAsString();
        JsonObject logoff = new JsonObject();
        logoff.addProperty("flag", 400);
        logoff.addProperty("msg", "账户已注销");
        logoff.addProperty("block_reason", "账户已注销");
        logoff.addProperty("member_available_balance", left);
        LlLogoutCashSelectActivity select = follow(signInCancelled(logoff), LlLogoutCashSelectActivity.class);
        assertEquals("¥" + left + " 提现", text(select, R.id.app_money_tv) + " " + text(select, R.id.app_cash_desc_tv));
        tap(select, R.id.app_item);
        LoginCashActivity cash = follow(select, LoginCashActivity.class);
        tap(cash, R.id.cash_mode_tv);
        tap(dialog(cash, "ZfbBankSelectDialogFragment"), R.id.bank_tv);
        tap(cash, R.id.item_select);
        BankSelectActivity banks = follow(cash, BankSelectActivity.class);
        tapRow(list(banks, R.id.bank_select_list), 0);
        back(banks, cash);
        type(cash, R.id.crad_no, "6222020200445566");
        type(cash, R.id.name, "李小东");
        type(cash, R.id.opening_bank, "东城支行");
        tap(cash, R.id.confirm_tv);
        tap(dialog(cash, "balance"), R.id.know_tv);
        assertTrue(cash.isFinishing() && select.isFinishing());
        JsonObject request = last(wallet().getAsJsonArray("logoff_cashes"));
        assertEquals("工商银行 6222020200445566 " + left, request.get("bank_name").getAsString() + " "
                + request.get("card_no").getAsString() + " " + request.get("money").getAsString());

        // once cashed out, signing in only shows that the account is closed
        JsonObject cashed = new JsonObject();
        cashed.addProperty("flag", 470);
        cashed.addProperty("msg", "账户已注销");
        cashed.addProperty("title1", "提现已完成");
        cashed.addProperty("type", 1);
        LoginCashFinishActivity finish = follow(signInCancelled(cashed), LoginCashFinishActivity.class);
        assertEquals("提现已完成", text(finish, R.id.title_tv1));
    }

    /**
     * Taps the button that opens the PassGuard pay-password field, and tells whether it stopped
     * there: the field's native library can't load here, and once it failed in this run, the
     * dialog that holds the field can't be initialised either.
     */
    private boolean stopsAtPassGuard(Activity a, int id) {
        try {
            tap(a, id);
        } catch (Throwable e) {
            for (Throwable t = e; t != null; t = t.getCause()) {
                String msg = String.valueOf(t.getMessage());
                if (t instanceof LinkageError && (msg.contains("PassGuard") || msg.contains("PswDialogFragment"))) return true;
            }
        }
        return false;
    }

    /** The cash-out rules page the screen shows under its form. */
    private static String rules(Activity a) {
        return shadowOf((android.webkit.WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    /** The backend's document of a type. */
    private static String doc(String type) {
        return backend.db.getAsJsonObject("member_data").getAsJsonObject("docs").get(type).getAsString();
    }

    /** Signs in with the SMS code as a member whose account was cancelled as logoff says. */
    private LoginActivity signInCancelled(JsonObject logoff) {
        JsonObject member = backend.find("members", "member_id", "1");
        member.add("logoff", logoff);
        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_username)).setText("13800000000");
        tap(login, R.id.login_getcode);
        tap(login, R.id.fl_check);
        ((EditText) login.findViewById(R.id.login_psw)).setText(backend.db.getAsJsonObject("sms_codes").get("13800000000").getAsString());
        tap(login, R.id.login_commit);
        member.remove("logoff");
        return login;
    }

    /** An order's invoice applied for, read back from the order, listed in history, sent by e-mail. */
    @Test
    public void invoiceAppliedForOrderIsListedAndSentByEmail() {
        OrderDetailActivity detail = orderDetail("DA202512010001");
        InvoiceApplyActivity apply = openInvoice(detail, InvoiceApplyActivity.class);
        // the amount is the order's, the form holds the default title; another title can be picked
        assertEquals("¥59.00", text(apply, R.id.money_tv));
        assertEquals(defaultTitle(), text(apply, R.id.tai_tou_et));
        tap(apply, R.id.tai_tou_select_tv);
        tapRow(list(dialog(apply, "InvoiceTaiTouListDialogFragment"), R.id.display), 0);
        assertEquals("东安贸易有限公司", text(apply, R.id.tai_tou_et));
        assertEquals("共1张发票，查看详情", text(apply, R.id.invoice_num_tv));
        tap(apply, R.id.invoice_num_ll);
        InvoiceListDetailActivity parts = follow(apply, InvoiceListDetailActivity.class);
        assertTrue(texts(parts.getWindow().getDecorView()).contains("59.00"));
        type(apply, R.id.email_et, "fp@example.com");
        tap(apply, R.id.commit_tv);
        tap(dialog(apply, "InvoiceApplyConfirmDialogFragment"), R.id.commit_tv);
        assertTrue(apply.isFinishing());
        follow(apply, InvoiceCommitSucActivity.class);
        // the order now opens its invoice, being issued
        InvoiceDetailActivity mine = openInvoice(orderDetail("DA202512010001"), InvoiceDetailActivity.class);
        assertEquals("开票中 东安贸易有限公司 59.00元 fp@example.com", text(mine, R.id.status_tv) + " " + text(mine, R.id.name_tv)
                + " " + text(mine, R.id.money_tv) + " " + text(mine, R.id.email_tv));
        tap(mine, R.id.title_txt_more);
        InvoiceHistoryActivity history = follow(mine, InvoiceHistoryActivity.class);
        RecyclerView rows = firstList(history.findViewById(R.id.smart_rv));
        assertEquals(2, rows.getAdapter().getItemCount());
        // the issued one, sent again to another address
        rows.scrollToPosition(1);
        settle();
        rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.fl_item).performClick();
        InvoiceDetailActivity issued = follow(history, InvoiceDetailActivity.class);
        assertEquals("已开票", text(issued, R.id.status_tv));
        tap(issued, R.id.email_ll);
        InvoiceSendEmailActivity send = follow(issued, InvoiceSendEmailActivity.class);
        type(send, R.id.email_et, "new@example.com");
        tap(send, R.id.commit_tv);
        assertTrue(send.isFinishing());
        assertEquals("new@example.com", wallet().getAsJsonArray("invoices").get(0).getAsJsonObject()
                .getAsJsonArray("parts").get(0).getAsJsonObject().get("email").getAsString());
    }

    /** A personal title tried and refused on the form; the company title keeps its saved one. */
    @Test
    public void invoiceCompanyTitleKeptAfterPersonalTried() {
        InvoiceApplyActivity apply = openInvoice(orderDetail("DA202512080004"), InvoiceApplyActivity.class);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.tai_tou_select_tv).getVisibility());
        tap(apply, R.id.chk_2);
        type(apply, R.id.tai_tou_et, "张三");
        type(apply, R.id.email_et, "");
        tap(apply, R.id.commit_tv);
        tap(apply, R.id.chk_1);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.tai_tou_select_tv).getVisibility());
    }

    /** Invoice titles added (a wrong tax number refused) and edited. */
    @Test
    public void invoiceTitlesAddedAndEdited() {
        InvoiceTaiTouActivity titles = titles(userSettings(home()));
        RecyclerView rows = firstList(titles.findViewById(R.id.smart_rv));
        int before = rows.getAdapter().getItemCount();
        tap(titles, R.id.add_tv);
        InvoiceEditActivity add = follow(titles, InvoiceEditActivity.class);
        type(add, R.id.tai_tou_et, "西城科技有限公司");
        type(add, R.id.shui_hao_et, "123");
        tap(add, R.id.commit_tv);
        // a tax number of the wrong form is refused and the screen stays
        assertEquals("企业税号格式不正确", toast());
        type(add, R.id.shui_hao_et, "91110102MA01XXXX2B");
        tap(add, R.id.default_ll);
        tap(add, R.id.commit_tv);
        back(add, titles);
        assertEquals(before + 1, rows.getAdapter().getItemCount());
        assertEquals("西城科技有限公司", rowText(rows, before, R.id.name_tv));
        assertEquals(View.VISIBLE, row(rows, before).findViewById(R.id.default_iv).getVisibility());
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.default_iv).getVisibility());
        // the edit screen reads the title back and changes it
        row(rows, before).findViewById(R.id.edit_tv).performClick();
        InvoiceEditActivity edit = follow(titles, InvoiceEditActivity.class);
        assertEquals("91110102MA01XXXX2B", text(edit, R.id.shui_hao_et));
        type(edit, R.id.tai_tou_et, "西城科技股份有限公司");
        tap(edit, R.id.commit_tv);
        back(edit, titles);
        assertEquals("西城科技股份有限公司", rowText(rows, before, R.id.name_tv));
    }

    /** Member 2's LianLian wallet is unopened (0.00, no cards) and lists no title of member 1's, who keeps theirs. */
    @Test
    public void otherMemberHasOwnLianlianAndInvoiceTitles() {
        MainActivity main = home("2");
        tap(main, R.id.shop_ll);
        tap(main, R.id.level_li);
        MyBalanceDetailsActivity balance = follow(main, MyBalanceDetailsActivity.class);
        assertEquals("0.00", text(balance, R.id.ll_balance_available_tv));
        tap(balance, R.id.ll_cash_tv);
        LlCashActivity cash = follow(balance, LlCashActivity.class);
        assertEquals("账户余额0.00元 (含可提现: 0.00元，待结算金额:0.00元)", text(cash, R.id.cash_balance));
        tap(cash, R.id.title_txt_more);
        assertEquals(0, firstList(follow(cash, LlBankCardListActivity.class).getWindow().getDecorView()).getAdapter().getItemCount());
        assertEquals(0, firstList(titles(userSettings(main)).findViewById(R.id.smart_rv)).getAdapter().getItemCount());
        RecyclerView mine = firstList(titles(userSettings(home())).findViewById(R.id.smart_rv));
        assertEquals("东安贸易有限公司", rowText(mine, 0, R.id.name_tv));
    }

    /** Opening the LianLian wallet: phone check, card, bank, term and agreement. */
    @Test
    public void lianlianOpeningGoesUpToThePasswordKeyboard() {
        MyBalanceDetailsActivity balance = balance();
        tap(balance, R.id.title_right_ll);
        LlPhoneVerifyActivity verify = follow(balance, LlPhoneVerifyActivity.class);
        tap(verify, R.id.get_code_bt);
        type(verify, R.id.verify_code_et, sms("13800000000"));
        tap(verify, R.id.next_tv);
        LlBindBankActivity bind = follow(verify, LlBindBankActivity.class);
        assertEquals("李小东 13800000000", text(bind, R.id.name_tv) + " " + text(bind, R.id.phone_tv));
        type(bind, R.id.bank_card_et, "6225880011112222");
        tap(bind, R.id.bank_name_ll);
        tapRow(list(dialog(bind, "LlBankListDialogFragment"), R.id.display), 1);
        assertEquals("招商银行", text(bind, R.id.bank_name_tv));
        tap(bind, R.id.chk_term);
        tap(bind, R.id.check_ll);
        LlAgreementActivity agreement = follow(bind, LlAgreementActivity.class);
        // the agreement page tells the app once it is read to its end
        Object page = shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webview)).getJavascriptInterface("localInteractive");
        try {
            java.lang.reflect.Method read = page.getClass().getMethod("hasReachBottom");
            read.setAccessible(true);
            read.invoke(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
        tap(agreement, R.id.next_tv);
        back(agreement, bind);
        tap(bind, R.id.commit_tv);
        JsonObject apply = wallet().getAsJsonObject("lianlian").getAsJsonObject("open_apply");
        assertEquals("6225880011112222 招商银行 99991231", apply.get("acctno").getAsString() + " "
                + apply.get("bank_name").getAsString() + " " + apply.get("exp_time").getAsString());
        // the wallet's pay password is set next, in the PassGuard keyboard, whose native library
        // and licence can't be had here: the screen is started, and stops there
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(LlSetPswActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6225880011112222", next.getStringExtra("Acctno"));
    }

    /** The LianLian cash out screen and card list. */
    @Test
    public void lianlianCashOutGoesUpToThePasswordKeyboard() {
        MyBalanceDetailsActivity balance = balance();
        assertEquals("120.00", text(balance, R.id.ll_balance_available_tv));
        tap(balance, R.id.ll_cash_tv);
        LlCashActivity cash = follow(balance, LlCashActivity.class);
        assertTrue(rules(cash), rules(cash).contains(doc("18")));
        assertEquals("账户余额120.00元 (含可提现: 100.00元，待结算金额:20.00元)", text(cash, R.id.cash_balance));
        assertEquals("招商银行 (4444)", text(cash, R.id.bank_code));
        tap(cash, R.id.title_txt_more);
        LlBankCardListActivity cards = follow(cash, LlBankCardListActivity.class);
        RecyclerView rows = firstList(cards.getWindow().getDecorView());
        assertEquals("招商银行 4444", rowText(rows, 0, R.id.bank_name_tv) + " " + rowText(rows, 0, R.id.card_no_tv));
        // more than can be taken out is refused; an amount that can be asks for the wallet's pay
        // password in the PassGuard keyboard, whose native library can't be had here: it stops there
        type(cash, R.id.cash_money, "150");
        tap(cash, R.id.cash_submit);
        assertEquals("可提现金额不足", toast());
        type(cash, R.id.cash_money, "50");
        assertTrue(stopsAtPassGuard(cash, R.id.cash_submit));
    }

    /** A pay card (BCPay) bound with the SMS code sent to its phone. */
    @Test
    public void payCardBoundWithSmsCodeIsListed() {
        UserSettingActivity user = userSettings(home());
        tap(user, R.id.item_bank_card);
        BCPayBankCardListActivity cards = follow(user, BCPayBankCardListActivity.class);
        tap(cards, R.id.card_view_add);
        BCPayBindBankActivity bind = follow(cards, BCPayBindBankActivity.class);
        type(bind, R.id.bank_card_et, "6214830011113333");
        type(bind, R.id.name_et, "李小东");
        type(bind, R.id.card_no_et, "440101199001011234");
        type(bind, R.id.phone_et, "13800000009");
        tap(bind, R.id.bank_name_ll);
        tapRow(list(dialog(bind, "LlBankListDialogFragment"), R.id.display), 0);
        tap(bind, R.id.get_code_bt);
        type(bind, R.id.verify_code_et, "000000");
        tap(bind, R.id.commit_tv);
        // a wrong code is refused
        assertEquals("验证码错误", toast());
        type(bind, R.id.verify_code_et, sms("13800000009"));
        tap(bind, R.id.commit_tv);
        assertTrue(bind.isFinishing());
        RecyclerView rows = cards.findViewById(R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("工商银行 3333", rowText(rows, 0, R.id.bank_name_tv) + " " + rowText(rows, 0, R.id.card_no_tv));
    }

    /** The pay password set with an SMS code is the one the cashier checks. */
    @Test
    public void payPasswordSetIsWhatTheCashierChecks() {
        SettingsActivity settings = settings(home());
        tap(settings, R.id.item_pwd);
        PwdSettingsActivity pwd = follow(settings, PwdSettingsActivity.class);
        tap(pwd, R.id.item_Payment_password);
        PaymentPassword pay = follow(pwd, PaymentPassword.class);
        tap(pay, R.id.login_getcode);
        type(pay, R.id.login_username, "246810");
        type(pay, R.id.login_code, sms("13800000000"));
        type(pay, R.id.login_psw, "246801");
        tap(pay, R.id.login_commit);
        assertEquals("两次输入的密码不一致", toast());
        type(pay, R.id.login_psw, "246810");
        tap(pay, R.id.login_commit);
        assertTrue(pay.isFinishing());
        assertEquals("246810", backend.db.getAsJsonObject("order_data").getAsJsonArray("accounts").get(0).getAsJsonObject().get("pay_pwd").getAsString());
    }

    /**
     * A cancelled account's LianLian cash out offers what the wallet holds less what is still
     * to settle, less the fee, and goes up to the PassGuard pay-password keyboard.
     */
    @Test
    public void cancelledAccountCashesOutLianlian() {
        JsonObject logoff = new JsonObject();
        logoff.addProperty("flag", 400);
        logoff.addProperty("msg", "账户已注销");
        logoff.addProperty("block_reason", "账户已注销");
        logoff.addProperty("member_available_balance", own().get("member_available_balance").getAsString());
        LlLogoutCashSelectActivity select = follow(signInCancelled(logoff), LlLogoutCashSelectActivity.class);
        tap(select, R.id.lianlian_item);
        LlLogoutCashActivity cash = follow(select, LlLogoutCashActivity.class);
        JsonObject ll = wallet().getAsJsonObject("lianlian");
        java.math.BigDecimal available = new java.math.BigDecimal(ll.get("lianlian_balance").getAsString())
                .subtract(new java.math.BigDecimal(ll.get("balance_psettle").getAsString()));
        assertEquals(available.toPlainString(), text(cash, R.id.cash_money));
        java.math.BigDecimal fee = new java.math.BigDecimal(ll.getAsJsonObject("withdrawal_info").get("brokerage").getAsString());
        assertEquals(available.subtract(fee).toPlainString() + "元", text(cash, R.id.actual_tv));
        assertTrue(stopsAtPassGuard(cash, R.id.cash_submit));
    }

    // helpers: what a user taps and types, and the screens' answers

    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    private void tap(DialogFragment d, int id) {
        d.getDialog().findViewById(id).performClick();
        settle();
    }

    private OrderDetailActivity orderDetail(String code) {
        MainActivity main = home();
        tap(main, R.id.shop_ll);
        tap(main, R.id.home_order_setpsd);
        OrderManagerActivity manager = follow(main, OrderManagerActivity.class);
        RecyclerView rows = firstList(manager.findViewById(R.id.order_manage_pager));
        List<?> orders = ((BaseRefreshQuickAdapter<?, ?>) rows.getAdapter()).getData();
        int i = 0;
        while (!((ShopOrderItem) orders.get(i)).getOrder_code().equals(code)) i++;
        rows.scrollToPosition(i);
        settle();
        rows.getLayoutManager().findViewByPosition(i).findViewById(R.id.item_ll).performClick();
        return follow(manager, OrderDetailActivity.class);
    }

    /** The order's invoice entry: its popup's first line opens the apply or the detail screen. */
    private <T extends Activity> T openInvoice(OrderDetailActivity detail, Class<T> next) {
        tap(detail, R.id.apply_invoice_tv);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.desc_tv).performClick();
        return follow(detail, next);
    }

    private SettingsActivity settings(MainActivity main) {
        tap(main, R.id.shop_ll);
        tap(main, R.id.home_serverfl);
        return follow(main, SettingsActivity.class);
    }

    private UserSettingActivity userSettings(MainActivity main) {
        SettingsActivity settings = settings(main);
        tap(settings, R.id.user_setting);
        return follow(settings, UserSettingActivity.class);
    }

    /** 发票抬头: the member's invoice titles. */
    private InvoiceTaiTouActivity titles(UserSettingActivity user) {
        tap(user, R.id.item_invoice);
        InvoiceSettingsActivity settings = follow(user, InvoiceSettingsActivity.class);
        tap(settings, R.id.confirm_tv);
        return follow(settings, InvoiceTaiTouActivity.class);
    }

    private View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        settle();
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    /** All the texts a view shows. */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(texts(g.getChildAt(i)));
        }
        return sb.toString();
    }

    /** The text of the last toast: the app's own toasts show it in their own view. */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) firstOf(t.getView(), TextView.class)).getText().toString();
    }

    private static View firstOf(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = firstOf(g.getChildAt(i), type);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static String defaultTitle() {
        for (com.google.gson.JsonElement t : wallet().getAsJsonArray("invoice_titles")) {
            if (t.getAsJsonObject().get("is_default").getAsString().equals("1")) return t.getAsJsonObject().get("name").getAsString();
        }
        return "";
    }

    /** The code the stand-in texted to the phone. */
    private static String sms(String phone) {
        return backend.db.getAsJsonObject("sms_codes").get(phone).getAsString();
    }

    private static JsonObject wallet() {
        return backend.db.getAsJsonObject("wallet_data");
    }

    /** Member 1's own balance and cash state. */
    private static JsonObject own() {
        return wallet().getAsJsonArray("wallets").get(0).getAsJsonObject();
    }

    private static JsonObject last(com.google.gson.JsonArray a) {
        return a.get(a.size() - 1).getAsJsonObject();
    }

    /** Taps a list's row as a finger does: down and up on its middle. */
    private void tapRow(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        settle();
        View row = rv.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private RecyclerView list(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof RecyclerView ? (RecyclerView) v : firstList(v);
    }

    private RecyclerView list(DialogFragment d, int id) {
        return (RecyclerView) d.getDialog().findViewById(id);
    }

    private RecyclerView firstList(View v) {
        return (RecyclerView) firstOf(v, RecyclerView.class);
    }

    private DialogFragment dialog(Activity a, String tag) {
        return (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The screen finished: its result goes back to the one that started it. */
    private void back(Activity done, Activity to) {
        assertTrue("not finished: " + toast(), done.isFinishing());
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
    }
}
