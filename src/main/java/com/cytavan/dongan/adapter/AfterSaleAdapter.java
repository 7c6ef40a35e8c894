/*
 * Renders after-sale requests into item_aftersale rows: the goods image, order code, name, price,
 * spec, quantity and total, plus text labels for the request type and its processing state.
 */
package com.cytavan.dongan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AfterSale;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class AfterSaleAdapter extends BaseRefreshQuickAdapter<AfterSale, BaseViewHolder> {

    public AfterSaleAdapter() {
        super(R.layout.item_aftersale, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder holder, AfterSale item) {
        // Type 1 means refund only and 2 means return and refund; any other type leaves the label
        // as an empty string.
        String apply_type = "";
        int type = item.getApply_type();
        switch (type) {
            case 1:
                apply_type = "退款";
                break;
            case 2:
                apply_type = "退货退款";
                break;
        }
        ImageUtils.loadImage(((ImageView) holder.getView(R.id.order_head)), item.getGoods_image());
        holder.setText(R.id.order_code, "订单:" + item.getOrder_code()).
                setText(R.id.order_title, item.getGoods_name()).
                setText(R.id.order_price, item.getGoods_price()).
                setText(R.id.order_specification, item.getGoods_spec()).
                setText(R.id.order_state, apply_type).
                setText(R.id.order_num, "X" + item.getGoods_num()).
                setText(R.id.order_cost_total, "¥" + item.getGoods_total());

        TextView order_status = holder.getView(R.id.order_status);
        // States 0 to 4 map to cancelled, processing, agreed, rejected and completed; any other
        // value sets no text.
        int apply_state = item.getApply_state();
        switch (apply_state) {
            case 0:
                order_status.setText("已取消");
                break;
            case 1:
                order_status.setText("处理中");
                break;
            case 2:
                order_status.setText("已同意");
                break;
            case 3:
                order_status.setText("已拒绝");
                break;
            case 4:
                order_status.setText("已完成");
                break;
        }
    }
}
