/*
 * Shows the shop-certification rules in a web view and holds the agreement step behind a countdown
 * passed to GuestUtils.startRuleTimer. The TYPE and TIME extras read in fzOnCreate decide the
 * countdown length and which application screen opens on agreement. Either button closes this
 * screen.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.guest.utils.GuestUtils;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.CustomWebView;

import java.lang.ref.WeakReference;

/**
 * 实体店认证规则
 */
public class SolidShopRuleActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.webview)
    private CustomWebView mWebview;
    @ViewInject(click = "onClick", id = R.id.commit_bt)
    private Button commit_bt;
    @ViewInject(click = "onClick", id = R.id.commit_bt2)
    private Button commit_bt2;

    /**
     * From the TYPE extra; 1 selects the apply flow with a caller-supplied countdown, and any
     * other value, including the default 0, selects the default flow.
     */
    private int type;
    /**
     * Countdown length as text from the TIME extra; it is only read when type is 1.
     */
    private String time;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_solid_shop_rule);
        type = getIntent().getIntExtra("TYPE", 0);
        time = getIntent().getStringExtra("TIME");
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleName.setText("实体店认证");
        //加载地址
        mWebview.loadUrl(UrlUtils.getH5Url(AppConfig.get_solid_shop_rule()));

        commit_bt2.setClickable(false);
        commit_bt2.setEnabled(false);
        // Default countdown of 30. This local long shadows the time field, which is why the extra
        // is read through this.time below.
        long time = 30;
        if (type == 1) {
            time = Utils.string2Long(this.time);
        }
        // Both buttons, the label and the countdown go to the timer. The agree button is wrapped
        // in a WeakReference, while the disagree button was disabled just above.
        GuestUtils.startRuleTimer(SolidShopRuleActivity.this, new WeakReference<>(commit_bt), commit_bt2, "我已阅读，并同意", time, 1);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit_bt: //我同意协议
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Type 1 opens SolidShopAuthApplyActivity and records nothing. Other types open
                // SolidShopAuthActivity and store true under a key ending in the current member
                // id, so agreement is kept per member.
                if (type == 1) {
                    startActivity(new Intent(this, SolidShopAuthApplyActivity.class));
                } else {
                    startActivity(new Intent(this, SolidShopAuthActivity.class));
                    SharedPreferencesUtil.putBooleanPreference(MyApplication.getInstance(), "SOLID_SHOP_RULE_AGREE_" + AppDataUtils.getInstance().getCurrentMemberId(), true);
                }
                // This screen closes either way, so Back from the next screen does not return to
                // the rules.
                finish();
                break;
            case R.id.commit_bt2: //我不同意协议
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view after the activity's own teardown.
        mWebview.onDestroy();
    }
}
