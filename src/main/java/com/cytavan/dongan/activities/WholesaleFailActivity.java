/*
 * Tells the user that a wholesaler application was rejected and shows the rejection reason passed
 * as WHOLESALE_REJECT_RESULT. Both the back arrow and the confirm button close the page.
 * fzOnCreate reads the extra before initView builds the message, and page start and end are
 * reported to Umeng analytics.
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
 * 批发商申请未通过，WHOLESALE_REJECT_RESULT 为驳回原因
 */
public class WholesaleFailActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.title_img_back)
    private View mTitleBack;
    @ViewInject(id = R.id.msg_tv)
    private TextView msg_tv;
    @ViewInject(click = "onClick", id = R.id.confirm_tv)
    private TextView confirm_tv;

    private String rejectResult;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wholesale_fail);
        // This is null when the extra is absent, and initView then shows only the first line of
        // the message.
        rejectResult = getIntent().getStringExtra("WHOLESALE_REJECT_RESULT");
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        mTitleName.setText("申请批发商");
        // The reason goes on a second line after the fixed sentence, and a null reason becomes an
        // empty string instead of the text null.
        msg_tv.setText("您的批发商申请未通过\n" + (rejectResult == null ? "" : rejectResult));
        confirm_tv.setText("我知道了");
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
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
