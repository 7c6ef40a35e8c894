/*
 * Shows a success screen after a check-in: the text passed in the intent under "MSG" fills the
 * description, and a self-reposting runnable refreshes the date and time labels once a second from
 * initView until onDestroy. The confirm button closes the screen and ignores rapid repeat taps.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.TimeUtil;

/**
 * 约见签到成功
 */
public class AppointmentSignSucActivity extends YzActivity {


    @ViewInject(id = R.id.data_tv)
    private TextView data_tv;
    @ViewInject(id = R.id.time_tv)
    private TextView time_tv;
    @ViewInject(id = R.id.desc_tv)
    private TextView desc_tv;
    @ViewInject(click = "onClick", id = R.id.confirm_tv)
    private TextView confirm_tv;

    private String msg;
    private Handler handler = new Handler();

    @Override
    protected void fzOnCreate(Bundle bundle) {
        setContentView(R.layout.activity_appointment_sign_suc);
        if (getIntent() != null) {
            msg = getIntent().getStringExtra("MSG");
        }
        StatusBarUtil.darkMode(this);
    }


    @Override
    protected void initView() {
        desc_tv.setText(msg);
        // Runs the first tick at once so the labels are filled before a second passes.
        handler.post(runnable);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.confirm_tv) {//确定
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so the analytics SDK records how long this page is
        // shown.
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
        // Removes the pending tick, which ends the loop so it stops writing to this screen's
        // views.
        handler.removeCallbacks(runnable);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String date = TimeUtil.getCurrentTime();
            String year = TimeUtil.date2YR(date);
            String time = TimeUtil.date2SFM(date);
            data_tv.setText(year);
            time_tv.setText(time);
            // Reposting itself keeps the clock running, one tick per 1000 ms.
            handler.postDelayed(this, 1000);
        }
    };

}
