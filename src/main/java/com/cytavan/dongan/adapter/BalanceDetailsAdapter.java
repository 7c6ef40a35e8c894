/*
 * Shows balance log entries in rows of item_balance_details, one per Balance item, filling the
 * remark, amount, time and available balance. The list starts empty and is filled through the base
 * adapter.
 */
package com.cytavan.dongan.adapter;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Balance;

import java.util.ArrayList;

/**
 * 余额明细列表
 */
public class BalanceDetailsAdapter extends BaseRefreshQuickAdapter<Balance, BaseViewHolder> {

    public BalanceDetailsAdapter() {
        super(R.layout.item_balance_details, new ArrayList());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Balance balance) {
        baseViewHolder.setText(R.id.balance_title, balance.getLog_remark());
        baseViewHolder.setText(R.id.balance_money, balance.getBalance_money());
        // Only the remaining balance gets a prefix; the amount, remark and time are shown as
        // returned.
        baseViewHolder.setText(R.id.balance_balance, "余额："+balance.getMember_available_balance());
        baseViewHolder.setText(R.id.balance_time, balance.getAdd_time());
    }
}
