/*
 * Shows an agreement page in a CustomWebView and reveals the confirm button only after the web
 * view reports that the page has been read. Confirming returns RESULT_OK to the caller and closes
 * the screen. Leaving any other way returns the default result without it.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.CustomWebView;

public class LlAgreementActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    @ViewInject(id = R.id.webview)
    private CustomWebView webview;

    @ViewInject(click = "onClick", id = R.id.down_tv)
    private TextView down_tv;
    @ViewInject(click = "onClick", id = R.id.next_tv)
    private TextView next_tv;

    /**
     * Set from the URL extra and stays null if the extra is missing.
     */
    public String url = "";

    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean hasRead = false;


    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ll_agreement);

        if (getIntent() != null) {
            url = getIntent().getStringExtra("URL");
        }

        StatusBarUtil.darkMode(this);//状态栏显示黑色字体
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));

    }

    @Override
    protected void initView() {
        mTitleName.setText("连连服务协议");

        webview.loadUrl(url);
    }


    @Override
    protected void initEvent() {
        super.initEvent();

        webview.setiHasRead(new CustomWebView.IHasRead() {
            @Override
            public void hasRead() {
                // Posting to the main looper runs the view changes on the UI thread, whichever
                // thread reports reading; the hasRead flag makes the button swap happen only once.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!hasRead) {
                            hasRead = true;
                            down_tv.setVisibility(View.GONE);
                            next_tv.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next_tv:
                // Only this path reports RESULT_OK, so a caller waiting for a result can treat it
                // as consent.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the custom web view together with the activity.
        webview.onDestroy();
    }
}
