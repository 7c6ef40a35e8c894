/*
 * Binds OfferInfo items to item_offer_select rows through BaseRefreshQuickAdapter, which starts
 * with an empty list and calls convert for each row. A selectable item shows a checkbox, and any
 * other item shows its gift text instead.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.OfferInfo;

import java.util.ArrayList;

public class OfferSelectAdapter extends BaseRefreshQuickAdapter<OfferInfo, BaseViewHolder> {
    private Context context;

    public OfferSelectAdapter(Context context) {
        super(R.layout.item_offer_select, new ArrayList<>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OfferInfo item) {
        helper.setText(R.id.offer_name, item.getGoods_name());
        CheckBox checkBox = helper.getView(R.id.cb);
        TextView tv = helper.getView(R.id.offer_desc);

        if (item.getSelectable() == 1) {
            checkBox.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            tv.setText(item.getGift_text());
        }
        // The checked state is set in both branches, even when the checkbox is hidden, because
        // recycled rows would otherwise keep the previous item's check.
        if (item.getIs_select() == 1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }
}
