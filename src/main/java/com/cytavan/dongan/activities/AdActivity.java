/*
 * Shows a web page whose address comes from the launching intent's URL extra, under a fixed title.
 * The embedded FixWebView is paused, resumed and destroyed in step with the activity, and page
 * start and end are reported to MobclickAgent.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.widgets.FixWebView;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;

public class AdActivity extends YzActivity {


    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.ad_web_view)
    private FixWebView mAdWebView;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ad);
    }

    @Override
    protected void initView() {
        mTitleName.setText("活动广告");

        // The page loaded is whatever string the caller put under the URL extra.
        mAdWebView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdWebView.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdWebView.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdWebView.onDestroy();
    }
}
