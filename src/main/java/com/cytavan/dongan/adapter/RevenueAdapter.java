/*
 * Renders Profit records into item_revenue rows, starting from an empty list. Each row shows "订单："
 * plus the order code, the date, the member name and the profit amount.
 */
package com.cytavan.dongan.adapter;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Profit;

import java.util.ArrayList;

public class RevenueAdapter extends BaseRefreshQuickAdapter<Profit, BaseViewHolder> {
    public RevenueAdapter() {
        super(R.layout.item_revenue,new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Profit profit) {
        baseViewHolder.setText(R.id.code,"订单："+profit.getOrder_code());
        baseViewHolder.setText(R.id.tiem,profit.getDate());
        baseViewHolder.setText(R.id.user,profit.getMember_name());
        // The amount is shown as text with a "+" in front and no number formatting; for example,
        // "12.50" appears as +12.50.
        baseViewHolder.setText(R.id.money,"+"+profit.getProfit_money());
    }
}
