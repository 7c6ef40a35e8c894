/*
 * Shows a fixed network-error help page with three numbered checks for the user. Both the back
 * arrow and the confirm button just close the page, so the user returns to the previous screen to
 * retry. The layout is set in fzOnCreate and the texts are set in initView, and page start and end
 * are reported to Umeng analytics.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.StatusBarUtil;

/**
 * 网络异常说明页
 */
public class NetErrorActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.title_img_back)
    private View mTitleBack;
    @ViewInject(id = R.id.msg_tv)
    private TextView msg_tv;
    @ViewInject(click = "onClick", id = R.id.confirm_tv)
    private TextView confirm_tv;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_net_error);
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        mTitleName.setText("网络异常");
        // The \n breaks put the heading and each numbered check on its own line, one line per
        // check.
        msg_tv.setText("网络连接失败，请检查：\n1. 手机是否已连接 Wi-Fi 或移动网络\n2. 是否允许本应用使用网络\n3. 网络恢复后返回重试");
        confirm_tv.setText("返回重试");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_img_back) {
            finish();
        } else if (v.getId() == R.id.confirm_tv) {
            // "返回重试" only closes this page and does not retry any request itself.
            finish();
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
}
