package com.cytavan.dongan;

import org.junit.Test;

public class ShopScratchTest extends AppTest {
    @Test
    public void scratch() throws Exception {
        com.cytavan.dongan.activities.MainActivity main = home();
        main.findViewById(R.id.shop_ll).performClick();
        for (int i = 0; i < 3; i++) settle();
        Object f = main.getSupportFragmentManager().findFragmentByTag("HOME");
        java.lang.reflect.Field d = f.getClass().getDeclaredField("mData");
        d.setAccessible(true);
        System.out.println("SCRATCH mData=" + d.get(f));
        java.lang.reflect.Field l = f.getClass().getDeclaredField("personCenterList");
        l.setAccessible(true);
        System.out.println("SCRATCH list=" + ((java.util.List) l.get(f)).size());
        androidx.recyclerview.widget.RecyclerView rv = ((androidx.fragment.app.Fragment) f).getView().findViewById(R.id.person_center_rv);
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        System.out.println("SCRATCH rv=" + rv.getChildCount() + " of " + rv.getAdapter().getItemCount() + " lm=" + rv.getLayoutManager() + " w=" + rv.getWidth());
        for (int i = 0; i < rv.getChildCount(); i++) System.out.println("SCRATCH " + ((android.widget.TextView) rv.getChildAt(i).findViewById(R.id.name_tv)).getText());
    }
}
