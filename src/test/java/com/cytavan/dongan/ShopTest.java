package com.cytavan.dongan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.activities.MainActivity;
import com.cytavan.dongan.activities.SelectAddressActivity;
import com.cytavan.dongan.bean.Address;
import com.cytavan.dongan.adapter.AddressAdapter;

import org.junit.Test;

public class ShopTest extends AppTest {
    @Test
    public void addressListShowsTheMembersAddresses() {
        SelectAddressActivity list = follow(tapHomeIcon("地址管理"), SelectAddressActivity.class);
        RecyclerView rv = list.findViewById(R.id.address_display);
        AddressAdapter adapter = (AddressAdapter) rv.getAdapter();
        assertEquals(2, adapter.getData().size());
    }

    /** Opens the "my shop" tab of home and taps the grid icon with the given name. */
    private Fragment homeTab;

    private Activity tapHomeIcon(String name) {
        MainActivity main = home();
        main.findViewById(R.id.shop_ll).performClick();
        settle();
        homeTab = main.getSupportFragmentManager().findFragmentByTag("HOME");
        View icon = findText(homeTab.getView(), name);
        assertTrue("no icon " + name, icon != null);
        while (icon.getId() != R.id.item_fl) icon = (View) icon.getParent();
        icon.performClick();
        return main;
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
}
