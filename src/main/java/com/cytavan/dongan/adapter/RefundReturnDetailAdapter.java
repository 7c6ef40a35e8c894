/*
 * Binds refund or return progress entries from the caller's list. Each row shows the entry's time,
 * status, amount and content.
 */
package com.cytavan.dongan.adapter;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.RefundReturnDetail;

import java.util.List;

public class RefundReturnDetailAdapter extends BaseRefreshQuickAdapter<RefundReturnDetail, BaseViewHolder> {
    public RefundReturnDetailAdapter(List<RefundReturnDetail> list) {
        super(R.layout.item_refund_return_detail, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RefundReturnDetail refundReturnDetail) {
        // Each value is shown exactly as the bean returns it, with no formatting.
        baseViewHolder.setText(R.id.time_tv, refundReturnDetail.getTime());
        baseViewHolder.setText(R.id.status_tv, refundReturnDetail.getStatus());
        baseViewHolder.setText(R.id.amount_tv, refundReturnDetail.getAmount());
        baseViewHolder.setText(R.id.content_tv, refundReturnDetail.getContent());
    }
}
