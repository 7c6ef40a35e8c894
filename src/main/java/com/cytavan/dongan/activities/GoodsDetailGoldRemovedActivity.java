/*
 * Shows one GoodsDetailRemovedFragment built from the goods id and the OgIdCrypto extra on the
 * launch Intent, under a fixed title. The fragment is added in a runnable that waits for two
 * queued posts. It is added only when no fragment already carries the "GoodsDetailRemovedFragment"
 * tag, so a restored instance is reused. An ActivityFinish event posted on EventBus closes the
 * screen, and the subscription is removed in onDestroy.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.feeljoy.annotation.view.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.event.ActivityFinish;
import com.cytavan.dongan.fragment.GoodsDetailRemovedFragment;
import com.cytavan.dongan.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailGoldRemovedActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView titleName;
    private String mGoodsId;
    /**
     * Passed to the fragment unchanged together with the goods id; it is null if the extra is
     * missing.
     */
    private String OgIdCrypto;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gold_good_removed);
        EventBus.getDefault().register(this);

        postAfterFullDrawn(new Runnable() {
            @Override
            public void run() {
                //GoodsID
                mGoodsId = getIntent().getStringExtra("GOODSID");
                OgIdCrypto = getIntent().getStringExtra("OgIdCrypto");

                FragmentManager fragmentManager = getSupportFragmentManager();
                // A fragment restored after recreation already holds this tag, so returning here
                // avoids stacking a second one in the container.
                if (fragmentManager.findFragmentByTag("GoodsDetailRemovedFragment") != null) {
                    return;
                }
                FragmentTransaction ft = fragmentManager.beginTransaction();

                GoodsDetailRemovedFragment goodsDetailFragment = GoodsDetailRemovedFragment.newInstance(mGoodsId, OgIdCrypto);
                ft.add(R.id.container, goodsDetailFragment, "GoodsDetailRemovedFragment");
                ft.show(goodsDetailFragment);
                // This allows the commit after state has been saved, at the risk of the add being
                // lost if the activity is restored from that saved state.
                ft.commitAllowingStateLoss();
            }
        });

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    /**
     * The runner goes first onto the decor view's queue and then onto the main-looper handler, so
     * it runs after work already queued at both points; a null runner does nothing.
     */
    protected void postAfterFullDrawn(final Runnable runner) {
        if (runner == null) {
            return;
        }
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                sHandler.post(runner);
            }
        });
    }

    private Handler sHandler = new Handler(Looper.getMainLooper());


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activityFinishEvent(ActivityFinish activityFinish) {
        // GoodsDetailGoldActivity subscribes to the same event, so one post closes every live
        // instance of either screen.
        if (activityFinish != null) {
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The title is fixed and does not depend on the goods loaded.
        titleName.setText("商品详情");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
