/*
 * Fills each order-detail row from an OrdeGood: shipping text, name, image, price with a currency
 * sign, spec and quantity, plus an optional tag icon. The base adapter supplies the row layout and
 * starts with an empty list. The stored Context is not read by any code here.
 */
package com.cytavan.dongan.guest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.OrdeGood;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class OrderDetailGuestAdapter extends BaseRefreshQuickAdapter<OrdeGood, BaseViewHolder> {

    private Context context;

    public OrderDetailGuestAdapter(Context context) {
        super(R.layout.item_order_goods_guest, new ArrayList<OrdeGood>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final OrdeGood ordeGood) {
        ((TextView) baseViewHolder.getView(R.id.order_state)).setText(ordeGood.getShipping_text());
        baseViewHolder.setText(R.id.goods_title, ordeGood.getGoods_name());
        ImageUtils.loadImageView((ImageView) baseViewHolder.getView(R.id.goods_head), ordeGood.getGoods_image());
        ((TextView) baseViewHolder.getView(R.id.goods_market_price)).setText("¥" + ordeGood.getGoods_price());
        baseViewHolder.setText(R.id.goods_specification, ordeGood.getGoods_spec());
        // Quantity is shown with an "X" prefix, so 2 becomes "X2".
        baseViewHolder.setText(R.id.goods_num, "X" + ordeGood.getGoods_num());
        ImageView tagIv = baseViewHolder.getView(R.id.bright_iv2);
        // A null or empty icon address hides the tag; otherwise it is shown and loaded into the
        // same view.
        if (TextUtils.isEmpty(ordeGood.getTag_ico())) {
            tagIv.setVisibility(View.GONE);
        } else {
            tagIv.setVisibility(View.VISIBLE);
            ImageUtils.loadImageView(tagIv, ordeGood.getTag_ico());
        }
    }


}
