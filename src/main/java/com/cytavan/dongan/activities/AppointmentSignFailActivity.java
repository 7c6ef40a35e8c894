/*
 * Shows a fixed sign-in failure notice with a title, a message and one confirm button, and both
 * the back arrow and the confirm button simply close the page. The layout is set in fzOnCreate and
 * the texts are filled in initView, so initView needs the injected views to exist. onResume and
 * onPause report the page to Umeng analytics under the class's simple name.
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
 * 约见签到失败
 */
public class AppointmentSignFailActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    /**
     * The click attribute routes taps on this view to onClick below, which tells back and confirm
     * apart by view id.
     */
    @ViewInject(click = "onClick", id = R.id.title_img_back)
    private View mTitleBack;
    @ViewInject(id = R.id.msg_tv)
    private TextView msg_tv;
    @ViewInject(click = "onClick", id = R.id.confirm_tv)
    private TextView confirm_tv;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appointment_sign_fail);
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        mTitleName.setText("签到");
        msg_tv.setText("签到失败，请确认预约信息后重试");
        confirm_tv.setText("好的");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_img_back) {
            finish();
        } else if (v.getId() == R.id.confirm_tv) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same simple class name, so each analytics
        // page start has a matching end.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
