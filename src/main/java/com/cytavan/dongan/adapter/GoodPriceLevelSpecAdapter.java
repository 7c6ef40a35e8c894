/*
 * Lists one spec name and its wholesale price per row, and serves as the nested list inside each
 * price-level row.
 */
package com.cytavan.dongan.adapter;

import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.GoodPriceSpec;
import com.cytavan.dongan.utils.Utils;

import java.util.List;

public class GoodPriceLevelSpecAdapter extends BaseRefreshQuickAdapter<GoodPriceSpec, BaseViewHolder> {
    public GoodPriceLevelSpecAdapter(List<GoodPriceSpec> data) {
        // Takes the caller's list as its data instead of starting empty, because each level's
        // specs are already known when its row is bound.
        super(R.layout.good_price_spec_level_rv_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodPriceSpec item) {
        TextView specTv = helper.getView(R.id.spec_tv);
        TextView priceTv1 = helper.getView(R.id.price_tv1);

        specTv.setText(item.getGoods_spec());

        // Only the wholesale price is shown here, with a ¥ prefix and 11f as the size argument.
        Utils.priceSection(priceTv1, "¥" + item.getGoods_wholesale_price(), 11f);
    }

}
