/*
 * Shows one GoodsDetailFragment for the goods id and activity extras from the launch Intent, under
 * a fixed title. The fragment is added inside a twice-deferred runnable, and only when no fragment
 * tagged "SELECTION" exists yet. This means a FragmentManager that restored the fragment after
 * recreation does not get a second copy. Any ActivityFinish event posted on EventBus closes the
 * screen, and registration is undone in onDestroy.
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
import com.cytavan.dongan.fragment.GoodsDetailFragment;
import com.cytavan.dongan.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailGoldActivity extends YzActivity {
    private String mGoodsId;

    @ViewInject(id = R.id.title_name)
    private TextView titleName;

    /**
     * Both are overwritten in the deferred runnable by getStringExtra and become null when the
     * extra is absent.
     */
    private String activityID = "";//活动ID
    private String activity_type = "";//活动类型

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gold_good);
        EventBus.getDefault().register(this);

        postAfterFullDrawn(new Runnable() {
            @Override
            public void run() {
                //GoodsID
                mGoodsId = getIntent().getStringExtra("GOODSID");
                activityID = getIntent().getStringExtra("activityID");
                activity_type = getIntent().getStringExtra("activity_type");

                FragmentManager fragmentManager = getSupportFragmentManager();
                // The fragment restored with the activity is kept, so the add below happens only
                // on a first launch.
                if (fragmentManager.findFragmentByTag("SELECTION") != null) {
                    return;
                }
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // This screen has no list position or group token, so -1 and "" are passed as
                // fixed values.
                GoodsDetailFragment goodsDetailFragment = GoodsDetailFragment.newInstance(mGoodsId, -1, "", activityID, activity_type);

                ft.add(R.id.container, goodsDetailFragment, "SELECTION");
                ft.show(goodsDetailFragment);
                // Committing while allowing state loss keeps the commit from throwing if state was
                // saved before the deferred runnable ran; the add can then be lost on restore.
                ft.commitAllowingStateLoss();
            }
        });

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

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
        // Any ActivityFinish instance closes this screen; the event's fields are not read.
        if (activityFinish != null) {
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // titleName is only used after setContentView in fzOnCreate has inflated the layout that
        // holds it.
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
