/*
 * Shows each reason string from the given list as the text of reason_tv in an item_sale_reason
 * row.
 */
package com.cytavan.dongan.adapter;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;

import java.util.List;

public class SaleReasonAdapter extends BaseRefreshQuickAdapter<String, BaseViewHolder> {
    public SaleReasonAdapter(List<String> list) {
        super(R.layout.item_sale_reason, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String reason) {
        baseViewHolder.setText(R.id.reason_tv,reason);
    }
}
