/*
 * Displays one OrderInvoice passed in the intent under "orderInvoice": its total fee, its invoice
 * count and the invoices it holds. The invoices go to InvoiceListDetailAdapter through replaceAll.
 * This screen sends no requests of its own and reacts to no clicks. If the extra is missing, the
 * views keep their layout contents.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.InvoiceListDetailAdapter;
import com.cytavan.dongan.bean.OrderInvoice;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.utils.ColorUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.NoScrollRecyclerView;

/**
 * File:InvoiceListDetailActivity
 * Description: 发票列表详情
 */

public class InvoiceListDetailActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.money_tv)
    private TextView money_tv;
    @ViewInject(id = R.id.num_tv)
    private TextView num_tv;
    @ViewInject(id = R.id.rv)
    private NoScrollRecyclerView rv;

    private OrderInvoice orderInvoice;
    private InvoiceListDetailAdapter adapter;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invoice_list_detail);
        if (getIntent() != null) {
            orderInvoice = (OrderInvoice) getIntent().getSerializableExtra("orderInvoice");
        }
        // The status bar mode follows ColorUtils.isDark for the title bar view, which is why the
        // layout is set first.
        StatusBarUtil.darkMode(this, ColorUtils.isDark(findViewById(R.id.title_fl)));
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("详情");

        adapter = new InvoiceListDetailAdapter(this);
        // Vertical scrolling is turned off in the layout manager, so the list never scrolls on its
        // own.
        LinearLayoutManager linearLayout = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv.setLayoutManager(linearLayout);
        rv.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Uses the adapter created in initView; when orderInvoice is null, nothing is filled in.
        if (orderInvoice != null) {
            money_tv.setText(orderInvoice.getTotal_fee());
            // For example, a count of 3 shows "发票数：3张".
            num_tv.setText("发票数：" + orderInvoice.getInvoice_count() + "张");
            adapter.replaceAll(orderInvoice.getInvoice_list());
        }
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGoUtils.cancelRequest(this);
    }
}
