/*
 * Lists every goods line of a sub-order on the cancel screen in item_cacel_sub_order_all_goods
 * rows. Each row shows the title, product image, price, spec and quantity. A goods line with an
 * exchange icon gets that icon drawn into its title text through ImageUtils.loadTextView.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.OrdeGood;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class CacelSubOrderAllGoodsAdapter extends BaseRefreshQuickAdapter<OrdeGood, BaseViewHolder> {
    private DisplayTool displayTool;
    private Context context;

    public CacelSubOrderAllGoodsAdapter(Context context) {
        super(R.layout.item_cacel_sub_order_all_goods, new ArrayList());
        this.context = context;
        displayTool = new DisplayTool();

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final OrdeGood ordeGood) {

        TextView view = baseViewHolder.getView(R.id.goods_title);
        // A null or empty exchange_ico shows the plain name. Otherwise the icon is loaded at 14dp,
        // converted to pixels with DisplayTool, in front of the name.
        if (TextUtils.isEmpty(ordeGood.getExchange_ico())) {
            view.setText(ordeGood.getGoods_name());
        } else {
            ImageUtils.loadTextView(view, ordeGood.getExchange_ico(), displayTool.dip2px(14f), ordeGood.getGoods_name());
        }
        ImageUtils.loadImageView((ImageView) baseViewHolder.getView(R.id.exchange_iv), ordeGood.getGoods_image());

        ((TextView) baseViewHolder.getView(R.id.goods_market_price)).setText("¥" + ordeGood.getGoods_price());
        // Price and quantity get fixed prefixes, such as "¥" plus the price and "x2" for a
        // goods_num of 2.
        baseViewHolder.setText(R.id.goods_specification, ordeGood.getGoods_spec());
        baseViewHolder.setText(R.id.goods_num, "x" + ordeGood.getGoods_num());
    }
}
