/*
 * Shows each GoodPriceSpec as a spec name with its wholesale and lowest prices. The lowest price
 * is hidden when the activity type passed in through the setter is "7".
 */
package com.cytavan.dongan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.GoodPriceSpec;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;

public class GoodPriceSpecAdapter extends BaseRefreshQuickAdapter<GoodPriceSpec, BaseViewHolder> {

    /**
     * Null until setActivity_type is called; null behaves like any value other than "7" and keeps
     * the lowest price visible.
     */
    private String activity_type;

    /**
     * Only stores the value, so rows that are already bound keep their old visibility until they
     * are bound again.
     */
    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public GoodPriceSpecAdapter() {
        super(R.layout.good_price_spec_rv_item, new ArrayList<GoodPriceSpec>());
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodPriceSpec item) {
        TextView specTv = helper.getView(R.id.spec_tv);
        TextView priceTv1 = helper.getView(R.id.price_tv1);
        TextView priceTv2 = helper.getView(R.id.price_tv2);

        specTv.setText(item.getGoods_spec());

        Utils.priceSection(priceTv1, "¥" + item.getGoods_wholesale_price(), 13f);
        Utils.priceSection(priceTv2, "¥" + item.getGoods_lowest_price(), 11f);

        if(TextUtils.equals("7", activity_type)) {
            // INVISIBLE rather than GONE keeps the column's space, so the spec name and wholesale
            // price do not shift.
            priceTv2.setVisibility(View.INVISIBLE);
        }else{
            priceTv2.setVisibility(View.VISIBLE);
        }
    }

}
