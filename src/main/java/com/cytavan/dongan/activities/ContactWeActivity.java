/*
 * Contact screen. It shows a stored large-customer email and an unread-message badge, and opens
 * customer service, report and suggestion screens. The customer-service entry is greyed out and
 * made unclickable when the stored BLACKLIST_STATUS preference equals 1. initView registers one
 * listener instance for unread counts with the Unicorn SDK, and onDestroy removes that same
 * instance, so the register and remove calls must stay balanced.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.feeljoy.annotation.view.ViewInject;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.KefuUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;

/**
 * 联系我们
 */
public class ContactWeActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.big_mail_tv)
    private TextView bigEmail;
    @ViewInject(id = R.id.message_count_tv)
    private TextView messageCountTv;
    @ViewInject(id = R.id.customer_service, click = "onClick")
    private TextView cs;
    @ViewInject(id = R.id.help_tv, click = "onClick")
    private TextView helpTv;
    @ViewInject(id = R.id.arrow_iv)
    private ImageView arrow_iv;
    @ViewInject(id = R.id.report_tv, click = "onClick")
    private TextView report_tv;
    @ViewInject(id = R.id.suggest_tv, click = "onClick")
    private TextView suggest_tv;

    /**
     * A count above zero shows the badge with that number (3 shows "3"). Zero or any negative
     * value hides the badge.
     */
    private UnreadCountChangeListener listener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            if (count > 0) {
                messageCountTv.setVisibility(View.VISIBLE);
                messageCountTv.setText(count + "");
            } else {
                messageCountTv.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact_we);
        Unicorn.initSdk();
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("联系我们");
        // The text comes straight from the stored "big_customer_email" preference, with no
        // fallback set here.
        bigEmail.setText(SharedPreferencesUtil.getStringPreference(this, "big_customer_email"));
        // Each branch sets the arrow, the colour and the clickability, so the entry's look always
        // matches the current blacklist state.
        if (getBlackList()) {
            arrow_iv.setVisibility(View.GONE);
            toColor(cs, R.color.color_D8);
            cs.setClickable(false);
        } else {
            arrow_iv.setVisibility(View.VISIBLE);
            toColor(cs, R.color.txt_black);
            cs.setClickable(true);
        }

        addUnreadCountChangeListener(true);
    }

    /**
     * True registers the listener with the SDK and false removes it. Both calls pass the same
     * listener field, so removal finds the instance that was registered.
     */
    private void addUnreadCountChangeListener(boolean flag) {
        Unicorn.addUnreadCountChangeListener(listener, flag);
    }

    public void toColor(TextView tv, int id) {
        tv.setTextColor(ContextCompat.getColor(this, id));
    }

    /**
     * 是否是黑名单，1为拉黑
     */
    public boolean getBlackList() {
        // Only the value 1 means blacklisted. Any other stored value, including whatever is
        // returned when the key is unset, leaves customer service enabled.
        int status = SharedPreferencesUtil.getIntPreference(this, "BLACKLIST_STATUS");
        return status == 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_service:
                // Only the customer-service entry is guarded against double taps. Report and
                // suggestion open on every tap.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // A new KefuUtils is built on each tap and started through init.
                KefuUtils kefuUtils = new KefuUtils(this);
                kefuUtils.init();
                break;
            case R.id.report_tv:
                startActivity(ReportActivity.class, false);
                break;
            case R.id.suggest_tv:
                startActivity(SuggestActivity.class, false);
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
        // Removing the listener stops the SDK from calling back into views of a destroyed
        // activity.
        addUnreadCountChangeListener(false);
    }
}
