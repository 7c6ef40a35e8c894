/*
 * Shows SolidShopMy entries through BaseRefreshQuickAdapter, filling item_solid_shop_my rows with
 * the item's area, address and status text. The adapter starts from an empty ArrayList. Row taps
 * pass the bound item to the optional OnClickListener.
 */
package com.cytavan.dongan.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.base.SolidShopMy;

import java.util.ArrayList;

public class SolidShopMyAdapter extends BaseRefreshQuickAdapter<SolidShopMy, BaseViewHolder> {
    public SolidShopMyAdapter() {
        // Starts from a new empty ArrayList, so the adapter shows no rows until items are
        // supplied.
        super(R.layout.item_solid_shop_my, new ArrayList<SolidShopMy>());
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SolidShopMy item) {
        TextView ssqTv = helper.getView(R.id.ssq_tv);
        TextView addressTv = helper.getView(R.id.address_tv);
        TextView textTv = helper.getView(R.id.text_tv);
        LinearLayout itemLl = helper.getView(R.id.item_ll);

        ssqTv.setText(item.getArea());
        addressTv.setText(item.getAddress());
        textTv.setText(item.getStatus());

        // The listener field is checked when the tap happens, not at bind time, so a listener set
        // after binding still receives taps.
        itemLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Passes the item bound to this row, not its position, so callers do not need
                    // to index back into the list.
                    onClickListener.onClick(item);
                }
            }
        });
    }

    /**
     * Can be assigned directly or through setOnClickListener; both write the same field, and null
     * leaves taps ignored.
     */
    public OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(SolidShopMy item);
    }
}
