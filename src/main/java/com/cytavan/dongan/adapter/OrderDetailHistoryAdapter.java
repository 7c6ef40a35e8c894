/*
 * Binds each ordered item to a row of the history layout, showing read-only details such as the
 * remark, shipping text, title, image, price, spec, quantity, tag icon and pre-sale tip. No
 * buttons depend on apply or shipping status here, and the only click id registered is the
 * refund-success view. Rows are recycled, so convert sets each handled view's visibility on every
 * bind. setType stores a mode and rebinds all rows.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.OrdeGood;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;

public class OrderDetailHistoryAdapter extends BaseRefreshQuickAdapter<OrdeGood, BaseViewHolder> {

    private Context context;
    /**
     * Converts the 14 dp title icon size to pixels.
     */
    private DisplayTool displayTool;
    private int type;

    public OrderDetailHistoryAdapter(Context context) {
        super(R.layout.item_order_goods_history, new ArrayList<>());
        this.context = context;
        displayTool = new DisplayTool();
    }

    /**
     * Stores the mode and triggers a rebind of every row.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrdeGood item) {

        LinearLayout llCustomizedRemark = helper.getView(R.id.customized_remark_ll);
        TextView tvCustomizedRemark = helper.getView(R.id.customized_remark_tv);

        // TextUtils.isEmpty is true for both null and empty text, so the remark row hides in
        // either case.
        if (TextUtils.isEmpty(item.getCustomized_remark())) {
            llCustomizedRemark.setVisibility(View.GONE);
        } else {
            llCustomizedRemark.setVisibility(View.VISIBLE);
            tvCustomizedRemark.setText(item.getCustomized_remark());
        }

        TextView tvRefundSuccess = helper.getView(R.id.refund_success_tv);
        // The listener is registered even when the view is hidden; the view shows only when
        // show_refund_success is 1.
        helper.addOnClickListener(R.id.refund_success_tv);
        if (item.getShow_refund_success() == 1) {
            tvRefundSuccess.setVisibility(View.VISIBLE);
        } else {
            tvRefundSuccess.setVisibility(View.GONE);
        }

        TextView orderState = helper.getView(R.id.order_state);
        orderState.setText(item.getShipping_text());

        TextView tvGoodsTitle = helper.getView(R.id.goods_title);
        // Goods type 4 gets a gift prefix. Otherwise a non-empty exchange icon is rendered with
        // the name through ImageUtils at 14 dp converted to pixels.
        if (item.getGoods_type() == 4) {
            helper.setText(R.id.goods_title, "【赠品】" + item.getGoods_name());
        } else {
            if (TextUtils.isEmpty(item.getExchange_ico())) {
                tvGoodsTitle.setText(item.getGoods_name());
            } else {
                ImageUtils.loadTextView(tvGoodsTitle, item.getExchange_ico(), displayTool.dip2px(14.0), item.getGoods_name());
            }
        }

        ImageView goodsHead = helper.getView(R.id.goods_head);
        ImageView exchangeIv = helper.getView(R.id.exchange_iv);
        // Order goods type 2 uses the exchange image view in place of the normal one, hiding the
        // other on each bind.
        if (Utils.string2int(item.getOrder_goods_type()) == 2) {
            goodsHead.setVisibility(View.GONE);
            exchangeIv.setVisibility(View.VISIBLE);
            ImageUtils.loadImageView(exchangeIv, item.getGoods_image());
        } else {
            goodsHead.setVisibility(View.VISIBLE);
            exchangeIv.setVisibility(View.GONE);
            ImageUtils.loadImageView(goodsHead, item.getGoods_image());
        }

        TextView tvGoodsPrice = helper.getView(R.id.goods_market_price);
        TextView tvGoodsScribingPrice = helper.getView(R.id.goods_scribing_price);

        // Activity "4" shows a points price with no crossed-out price. Otherwise the ¥ price
        // shows, plus a struck-through wholesale price when show_second_price is "1". For example,
        // a wholesale price of 99 appears as "¥99" crossed out.
        if (TextUtils.equals("4", item.getActivity_type())) {
            tvGoodsScribingPrice.setVisibility(View.GONE);
            tvGoodsPrice.setText("商品积分：" + item.getGold_price());
        } else {
            tvGoodsScribingPrice.setVisibility(View.VISIBLE);
            tvGoodsPrice.setText("¥" + item.getGoods_price());
            if (TextUtils.equals("1", item.getShow_second_price())) {
                tvGoodsScribingPrice.setVisibility(View.VISIBLE);
                tvGoodsScribingPrice.setText("¥" + item.getGoods_wholesale_price());
                // Strike-through is added to the existing paint flags, which are otherwise kept.
                tvGoodsScribingPrice.getPaint().setFlags(tvGoodsScribingPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tvGoodsScribingPrice.setVisibility(View.GONE);
            }
        }
        helper.setText(R.id.goods_specification, item.getGoods_spec());
        helper.setText(R.id.goods_num, "X" + item.getGoods_num());

        ImageView skillIv = helper.getView(R.id.skill_iv);
        ImageView brightIv2 = helper.getView(R.id.bright_iv2);
        if (TextUtils.isEmpty(item.getTag_ico())) {
            brightIv2.setVisibility(View.GONE);
        } else {
            brightIv2.setVisibility(View.VISIBLE);
            ImageUtils.loadImageView(brightIv2, item.getTag_ico());
        }


        TextView tvPreSale = helper.getView(R.id.pre_sale_tv);
        // The pre-sale tip is hidden when empty; otherwise it is yellow when pre_sale is 1 and
        // green for any other value.
        if (TextUtils.isEmpty(item.getPre_sale_tip())) {
            tvPreSale.setVisibility(View.GONE);
        } else {
            tvPreSale.setVisibility(View.VISIBLE);
            tvPreSale.setText(item.getPre_sale_tip());
            if (Utils.string2int(item.getPre_sale()) == 1) {
                tvPreSale.setTextColor(ContextCompat.getColor(tvPreSale.getContext(), R.color.pre_sale_yellow));
            } else {
                tvPreSale.setTextColor(ContextCompat.getColor(tvPreSale.getContext(), R.color.pre_sale_green));
            }
        }

    }

}
