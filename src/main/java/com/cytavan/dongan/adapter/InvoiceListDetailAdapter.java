/*
 * Binds order invoice entries to rows of a pull-to-refresh list. Each row shows the type name,
 * seller title and invoice fee, and one of two marker labels chosen by invoice type.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.OrderInvoiceList;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;

public class InvoiceListDetailAdapter extends BaseRefreshQuickAdapter<OrderInvoiceList, BaseViewHolder> {
    private Context context;

    public InvoiceListDetailAdapter(Context context) {
        super(R.layout.item_invoice_list_detail, new ArrayList<>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderInvoiceList orderInvoiceList) {
        TextView zhuan_tv = baseViewHolder.getView(R.id.zhuan_tv);
        TextView pu_tv = baseViewHolder.getView(R.id.pu_tv);
        TextView invoice_name_tv = baseViewHolder.getView(R.id.invoice_name_tv);
        TextView sell_title_tv = baseViewHolder.getView(R.id.sell_title_tv);
        TextView invoice_fee_tv = baseViewHolder.getView(R.id.invoice_fee_tv);

        invoice_name_tv.setText(orderInvoiceList.getInvoice_type_name());
        sell_title_tv.setText(orderInvoiceList.getSell_title());
        invoice_fee_tv.setText(orderInvoiceList.getInvoice_fee());

        // The invoice_type string goes through Utils.string2int: a result of 0 shows pu_tv and
        // hides zhuan_tv, and any other result does the reverse, so "0" shows only pu_tv. Both
        // views are set on every bind because a recycled row may still carry the other state from
        // an earlier item.
        if (Utils.string2int(orderInvoiceList.getInvoice_type()) == 0) {
            pu_tv.setVisibility(View.VISIBLE);
            zhuan_tv.setVisibility(View.GONE);
        } else {
            pu_tv.setVisibility(View.GONE);
            zhuan_tv.setVisibility(View.VISIBLE);
        }



    }
}
