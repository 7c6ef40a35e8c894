/*
 * Shows the live-streaming agreement and records the current member's consent before the live list
 * can be opened. initData posts LiveAnchor.Rule, and on success the rule text is wrapped by
 * Utils.getWebTemplate and rendered in the web view. The countdown value from the same response is
 * handed, with both buttons, to GuestUtils.startRuleTimer. Tapping the agree button stores a
 * per-member flag in shared preferences, opens LivePlayListActivity and closes this screen; the
 * other button only closes it.
 */
package com.cytavan.dongan.activities.liveplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.bean.LiveAnchorRule;
import com.cytavan.dongan.guest.utils.GuestUtils;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.CustomWebView;
import com.cytavan.dongan.view.MyToast;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 直播协议
 */
public class LivePlayRuleActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.webview)
    private CustomWebView mWebview;
    @ViewInject(id = R.id.commit_bt,click = "onClick")
    private Button commit_bt;
    @ViewInject(id = R.id.commit_bt2,click = "onClick")
    private Button commit_bt2;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_play_rule);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleName.setText("开启直播功能");
        // The second button starts both unclickable and disabled, so it cannot be pressed before
        // the rule has loaded and the timer has been given it.
        commit_bt2.setClickable(false);
        commit_bt2.setEnabled(false);
    }

    @Override
    protected void initData() {
        super.initData();
        OkGo.<FzResponse<LiveAnchorRule>>post(BaseUrlUtils.baseUrl("LiveAnchor.Rule"))
                .tag(this)
                .execute(new JsonCallback<FzResponse<LiveAnchorRule>>() {
                    @Override
                    public void onSuccess(FzResponse<LiveAnchorRule> fzResponse, Call call, Response response) {
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            LiveAnchorRule data = fzResponse.data;
                            // A success flag with no payload leaves the page blank and the timer
                            // unstarted, with no message shown.
                            if (data == null) {
                                return;
                            }
                            // The base URL is passed so relative links and images inside the rule
                            // HTML resolve against the server.
                            mWebview.loadDataWithBaseURL(Config.BASE_URL, Utils.getWebTemplate(LivePlayRuleActivity.this, data.getRule()), "text/html", "utf-8", null);
                            // 启动倒计时
                            long count_down = Utils.string2Long(data.getCount_down());
                            // The agree button is wrapped in a WeakReference, so a running timer
                            // does not hold it strongly after the page is closed.
                            GuestUtils.startRuleTimer(
                                    LivePlayRuleActivity.this,
                                    new WeakReference<Button>(commit_bt),
                                    commit_bt2,
                                    "我已阅读，并同意",
                                    count_down,
                                    1);
                        } else {
                            MyToast.showLongToast(fzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Only a toast is shown and no retry is offered, so the user has to leave
                        // and reopen the page.
                        MyToast.showLongToast("直播协议加载失败，请退出页面重进");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit_bt:
                // Guards against a quick second tap opening LivePlayListActivity twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(this, LivePlayListActivity.class));
                // The key ends with the current member id, so consent is remembered per account on
                // this device. For example, member 42 writes LIVE_PLAY_RULE_AGREE_42, and a
                // different member logging in on the same device has no flag yet.
                SharedPreferencesUtil.putBooleanPreference(MyApplication.getInstance(),
                        "LIVE_PLAY_RULE_AGREE_" + AppDataUtils.getInstance().getCurrentMemberId(), true);
                finish();
                break;
            case R.id.commit_bt2:
                finish();
                break;
        }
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
        // Releases the web view's resources once the activity is gone.
        mWebview.onDestroy();
    }
}
