/*
 * Binds each Spec to an item_goods_specification row, filling in its spec text and price figures
 * and registering the edit-price view as a child click on the adapter.
 */
package com.cytavan.dongan.adapter;

import android.widget.TextView;

import com.feeljoy.utils.MathUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Spec;

import java.util.ArrayList;

public class SpecAdapter extends BaseRefreshQuickAdapter<Spec, BaseViewHolder> {

    public SpecAdapter() {
        super(R.layout.item_goods_specification, new ArrayList());
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final Spec item) {
        baseViewHolder.setText(R.id.specification_spec, item.getGoods_spec());
        baseViewHolder.setText(R.id.goods_edit_selling_price, MathUtils.twolittercountString(item.getGoods_price()));
        baseViewHolder.setText(R.id.specification_trade_price, "¥"+MathUtils.twolittercountString(item.getGoods_wholesale_price()));
        baseViewHolder.setText(R.id.specification_minimum_price, "¥"+MathUtils.twolittercountString(item.getGoods_lowest_price()));
        baseViewHolder.setText(R.id.specification_profit, "¥"+MathUtils.twolittercountString(item.getGoods_profit()));

        // Registers edit_price_tv for the adapter's child-click callback and tags that view with
        // the string "price", which a click handler can read back from it.
        baseViewHolder.addOnClickListener(R.id.edit_price_tv).setTag(R.id.edit_price_tv,"price");
        final TextView max_sell_price = baseViewHolder.getView(R.id.max_sell_price);
        // A max sell price of zero or below shows "--". For example, 0 gives "--", while 12.5
        // passes through twolittercountString with a ¥ prefix.
        if(item.getMax_sell_price()>0){
            max_sell_price.setText("¥"+MathUtils.twolittercountString(item.getMax_sell_price()));
        }else {
            max_sell_price.setText("--");
        }
    }
}
