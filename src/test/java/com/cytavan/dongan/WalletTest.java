package com.cytavan.dongan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.activities.AddBankActivity;
import com.cytavan.dongan.activities.BankListActivity;
import com.cytavan.dongan.activities.BankSelectActivity;
import com.cytavan.dongan.activities.CashActivity;
import com.cytavan.dongan.activities.MainActivity;
import com.cytavan.dongan.activities.MyBalanceDetailsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppTest {
    static final boolean DIRECT = true;

    private MyBalanceDetailsActivity balance() {
        if (DIRECT) { signIn(); return launch(MyBalanceDetailsActivity.class, null); }
        MainActivity main = home();
        tap(main, R.id.shop_ll);
        tap(main, R.id.level_li);
        return follow(main, MyBalanceDetailsActivity.class);
    }

    @Test
    public void balanceShowsLogAndCashOutTakesMoney() {
        MyBalanceDetailsActivity balance = balance();
        assertEquals("350.00", text(balance, R.id.balance_available));
        assertEquals(2, list(balance, R.id.finds_launch_rv).getAdapter().getItemCount());
        tap(balance, R.id.balance_cash);
        CashActivity cash = follow(balance, CashActivity.class);
        type(cash, R.id.cash_money, "150");
        tap(cash, R.id.cash_submit);
        tap(dialog(cash, "CashConfirmDialogFragment"), R.id.confirm_tv);
        back(cash, balance);
        assertEquals("200.00", text(balance, R.id.balance_available));
        assertEquals(3, list(balance, R.id.finds_launch_rv).getAdapter().getItemCount());
        // one cash out a period: the next tap shows the waiting notice
        tap(balance, R.id.balance_cash);
        assertTrue(dialog(balance, "CashWaitDialogFragment") != null);
    }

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
        JsonObject card = backend.db.getAsJsonObject("wallet_data").getAsJsonArray("cards").get(1).getAsJsonObject();
        assertEquals("6217000011112222", card.get("card_no").getAsString());
        assertEquals(2, list(banks, R.id.balance_display).getAdapter().getItemCount());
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

    /** Taps a list's row as a finger does: down and up on its middle. */
    private void tapRow(RecyclerView rv, int position) {
        if (rv.getHeight() == 0) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 720, 1280);
        }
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
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = firstList(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private DialogFragment dialog(Activity a, String tag) {
        return (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The screen finished: its result goes back to the one that started it. */
    private void back(Activity done, Activity to) {
        assertTrue("not finished: " + ShadowToast.getTextOfLatestToast(), done.isFinishing());
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
    }
}
