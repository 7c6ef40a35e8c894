/*
 * Shows a fixed notice that ID card details were submitted and are under review, and both the back
 * arrow and the confirm button close the page. The layout is set in fzOnCreate and the texts are
 * set in initView. onResume and onPause report the page to Umeng analytics under the class's
 * simple name.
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
 * 身份证信息更新已提交，等待审核
 */
public class IdcardWaitSucActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.title_img_back)
    private View mTitleBack;
    @ViewInject(id = R.id.msg_tv)
    private TextView msg_tv;
    /**
     * Tagged with click onClick like the back arrow, so a tap on either view reaches the same
     * handler, which checks the view id.
     */
    @ViewInject(click = "onClick", id = R.id.confirm_tv)
    private TextView confirm_tv;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_idcard_wait_suc);
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        mTitleName.setText("身份证信息");
        msg_tv.setText("您的身份证信息已提交，正在审核中");
        confirm_tv.setText("我知道了");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both branches call finish(), so the two buttons behave the same.
        if (v.getId() == R.id.title_img_back) {
            finish();
        } else if (v.getId() == R.id.confirm_tv) {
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
