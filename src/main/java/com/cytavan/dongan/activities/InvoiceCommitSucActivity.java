/*
 * Confirms that an invoice request was submitted and shows the invoice title passed as
 * TAI_TOU_NAME, and both the back arrow and the confirm button close the page. fzOnCreate reads
 * the extra and initView displays it, so the read must happen first. Page start and end are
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
 * 发票申请提交成功，TAI_TOU_NAME 为发票抬头
 */
public class InvoiceCommitSucActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.title_img_back)
    private View mTitleBack;
    @ViewInject(id = R.id.msg_tv)
    private TextView msg_tv;
    @ViewInject(click = "onClick", id = R.id.confirm_tv)
    private TextView confirm_tv;

    private String taiTouName;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invoice_commit_suc);
        // This is null when the extra is absent, and initView then shows nothing after 抬头：.
        taiTouName = getIntent().getStringExtra("TAI_TOU_NAME");
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        mTitleName.setText("提交成功");
        // The \n puts the title on its own line below 发票申请已提交, and a null title becomes an empty
        // string instead of the text null.
        msg_tv.setText("发票申请已提交\n抬头：" + (taiTouName == null ? "" : taiTouName));
        confirm_tv.setText("完成");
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
