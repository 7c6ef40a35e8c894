/*
 * Binds invoice titles to rows of a pull-to-refresh list, showing each title's name and a default
 * marker, with no click handling in the row.
 */
package com.cytavan.dongan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.InvoiceTai;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;

public class InvoiceTaiTouListAdapter extends BaseRefreshQuickAdapter<InvoiceTai, BaseViewHolder> {
    public InvoiceTaiTouListAdapter() {
        super(R.layout.item_invoice_tai_tou_list, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, InvoiceTai invoiceTai) {
        ImageView default_iv = baseViewHolder.getView(R.id.default_iv);
        TextView name_tv = baseViewHolder.getView(R.id.name_tv);

        // The marker shows only when Utils.string2int turns is_default into 1; otherwise it is
        // hidden, so a recycled row does not keep it.
        if (Utils.string2int(invoiceTai.getIs_default()) == 1) {
            default_iv.setVisibility(View.VISIBLE);
        } else {
            default_iv.setVisibility(View.GONE);
        }
        name_tv.setText(invoiceTai.getName());
    }
}
