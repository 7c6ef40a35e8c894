/*
 * Hosts a GoodsDetailGuestFragment for the goods id passed in the "GOODSID" extra and sets the
 * title text. The fragment is added under the tag "SELECTION" only when none with that tag exists
 * yet. This way an activity recreated with restored fragments does not get a second copy.
 * Analytics page start and end follow onResume and onPause.
 */
package com.cytavan.dongan.guest.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.feeljoy.annotation.view.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.utils.StatusBarUtil;

public class GoodsDetailGuestActivity extends YzActivity {

    private String mGoodsId;
    @ViewInject(id = R.id.title_name)
    private TextView titleName;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gold_good_guest);
        // The id may be null if the extra is missing, and it is passed unchanged to newInstance.
        mGoodsId=getIntent().getStringExtra("GOODSID");
        if (getSupportFragmentManager().findFragmentByTag("SELECTION") == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            GoodsDetailGuestFragment fragment = GoodsDetailGuestFragment.newInstance(mGoodsId);
            transaction.add(R.id.container, fragment, "SELECTION");
            transaction.show(fragment);
            // commitAllowingStateLoss commits even after the activity's state has been saved,
            // instead of throwing.
            transaction.commitAllowingStateLoss();
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        super.initView();
        titleName.setText("商品详情");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This start is paired with onPageEnd in onPause and keyed by the simple class name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
