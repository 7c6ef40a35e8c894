/*
 * Shows one row per HotelPrice using the item_hotel_price_details layout, with the date in time_tv
 * and the price with a ¥ prefix in price_tv. The base quick adapter owns the list and calls
 * convert for each row it binds.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.HotelPrice;

import java.util.List;

/**
 * 酒店价格
 */
public class HotelPriceDetailsAdapter extends BaseRefreshQuickAdapter<HotelPrice, BaseViewHolder> {
    private Context mContext;

    public HotelPriceDetailsAdapter(Context context, List<HotelPrice> roleList) {
        super(R.layout.item_hotel_price_details, roleList);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HotelPrice item) {
        TextView time_tv = helper.getView(R.id.time_tv);
        TextView price_tv = helper.getView(R.id.price_tv);

        time_tv.setText(item.getDate());
        price_tv.setText("¥" + item.getPrice());
    }
}
