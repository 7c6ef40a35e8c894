/*
 * Shows a short explanation of invoice settings with one button that opens the invoice title
 * management page, InvoiceTaiTouActivity. The back arrow closes the page. The layout is set in
 * fzOnCreate and the texts are set in initView, and page start and end are reported to Umeng
 * analytics under the class's simple name.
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
 * 发票设置：进入发票抬头管理
 */
public class InvoiceSettingsActivity extends YzActivity {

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
        setContentView(R.layout.activity_invoice_settings);
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        mTitleName.setText("发票设置");
        msg_tv.setText("管理您常用的发票抬头，申请开票时可直接选用");
        confirm_tv.setText("发票抬头管理");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_img_back) {
            finish();
        } else if (v.getId() == R.id.confirm_tv) {
            // Unlike the notice pages, the confirm button moves on to another page instead of
            // calling finish().
            startActivity(InvoiceTaiTouActivity.class, false);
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
