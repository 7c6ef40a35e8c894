package com.cytavan.dongan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cytavan.dongan.activities.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTest {
    @Test
    public void homeTabsShowWhatTheBackendHolds() {
        MainActivity main = home();
        // selection tab: a page per goods class after the recommendations
        List<String> selection = texts(tab(main, "SELECTION").getView());
        assertTrue(selection.contains("推荐"));
        for (JsonElement c : backend.list("classes")) {
            assertTrue(selection.contains(c.getAsJsonObject().get("class_name").getAsString()));
        }

        // my shop tab: the shop's name and the member's balance; its notice until agreed to
        main.findViewById(R.id.shop_ll).performClick();
        settle();
        Fragment shop = tab(main, "HOME");
        assertTrue(shop.isVisible() && tab(main, "SELECTION").isHidden());
        JsonObject shopRow = backend.list("shops").get(0).getAsJsonObject();
        assertEquals(shopRow.get("shop_name").getAsString(), text(shop.getView(), R.id.title_name));
        String balance = backend.db.getAsJsonObject("wallet_data").getAsJsonObject("balance").get("member_available_balance").getAsString();
        assertEquals(balance, text(shop.getView(), R.id.achievement_month_tv));
        DialogFragment notice = (DialogFragment) shop.getChildFragmentManager().findFragmentByTag("PublicPopupDialogFragment");
        assertEquals("店铺公告", text(notice.getDialog().getWindow().getDecorView(), R.id.title_tv));
        notice.getDialog().findViewById(R.id.bt1).performClick();
        settle();
        assertTrue(backend.db.getAsJsonObject("home_data").getAsJsonObject("popup_read").getAsJsonArray("1").size() > 0);

        // community tab: the post categories
        main.findViewById(R.id.find_ll).performClick();
        settle();
        Fragment community = tab(main, "FIND");
        assertTrue(community.isVisible() && shop.isHidden());
        List<String> posts = texts(community.getView());
        JsonElement categories = backend.db.getAsJsonObject("community_data").get("categories");
        for (JsonElement c : categories.getAsJsonArray()) {
            assertTrue(posts.contains(c.getAsJsonObject().get("name").getAsString()));
        }
    }

    @Test
    public void homePopupAdTickedNoRemindStaysAway() {
        MainActivity main = home();
        View ad = main.findViewById(R.id.main_advertisement);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ((CheckBox) main.findViewById(R.id.no_remind_cb)).setChecked(true);
        main.findViewById(R.id.main_cancel).performClick();
        settle();
        assertEquals(View.GONE, ad.getVisibility());

        MainActivity again = home();
        assertEquals(View.GONE, again.findViewById(R.id.main_advertisement).getVisibility());
    }

    private static Fragment tab(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
