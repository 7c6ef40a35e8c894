package com.cytavan.dongan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cytavan.dongan.activities.CartNewActivity;
import com.cytavan.dongan.activities.GoodsDetailActivity;
import com.cytavan.dongan.activities.SearchActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

public class GoodsTest extends AppTest {

    @Test
    public void searchFromHomeListsMatchingGoods() {
        SearchActivity search = search("T恤");
        String shown = texts(search.findViewById(R.id.finds_launch_rv));
        assertTrue(shown, shown.contains("纯棉T恤"));
        assertTrue(shown, !shown.contains("保湿面霜"));
    }

    @Test
    public void detailSpecDialogAddsChosenSpecToCart() {
        SearchActivity search = search("T恤");
        tap(search.findViewById(R.id.finds_launch_rv), "纯棉T恤");
        GoodsDetailActivity detail = follow(search, GoodsDetailActivity.class);
        detail.findViewById(R.id.goods_details_cart_spec).performClick();
        settle();
        View spec = dialog(detail, "SPEC").getView();
        tap(spec, "蓝色");
        settle();
        tap(spec, "+");
        tap(spec, "+");
        spec.findViewById(R.id.cart_join).performClick();
        settle();
        JsonObject row = cart().get(0).getAsJsonObject();
        assertEquals("1002", row.get("goods_id").getAsString());
        assertEquals(3, row.get("goods_num").getAsInt());

        detail.findViewById(R.id.goods_details_cart).performClick();
        CartNewActivity cart = follow(detail, CartNewActivity.class);
        String shown = texts(cart.getWindow().getDecorView());
        assertTrue(shown, shown.contains("蓝色"));
        assertEquals("¥177.00", ((TextView) cart.findViewById(R.id.cart_total)).getText().toString());
    }

    private SearchActivity search(String key) {
        signIn();
        SearchActivity search = launch(SearchActivity.class, null);
        ((EditText) search.findViewById(R.id.search_key)).setText(key);
        search.findViewById(R.id.search_start).performClick();
        settle();
        return search;
    }

    private JsonArray cart() {
        return backend.db.getAsJsonObject("goods_data").getAsJsonArray("cart");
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
}
