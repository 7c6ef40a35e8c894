/*
 * Binds OrdeGood order lines into item_cacel_sub_order_detail rows showing image, title, price,
 * spec and quantity, plus a read-only checkbox that mirrors each line's cancelExchange flag. The
 * select value set through setSelect decides whether the checkboxes appear at all; a change
 * reaches only rows bound after it, so the caller must refresh the list to apply it to rows
 * already on screen.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.OrdeGood;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class CacelSubOrderDetailAdapter extends BaseRefreshQuickAdapter<OrdeGood, BaseViewHolder> {
    private DisplayTool displayTool;
    private Context context;
    /**
     * 0, the default, hides every checkbox; any other value shows them.
     */
    private int select;

    public void setSelect(int select) {
        this.select = select;
    }

    public CacelSubOrderDetailAdapter(Context context) {
        super(R.layout.item_cacel_sub_order_detail, new ArrayList());
        this.context = context;
        displayTool = new DisplayTool();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final OrdeGood ordeGood) {

        CheckBox checkBox = baseViewHolder.getView(R.id.cart_chk);
        if (select == 0) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
        }
        // The box is disabled and not clickable, so the user cannot toggle it; its state comes
        // only from cancelExchange, where 1 means checked and any other value unchecked.
        checkBox.setEnabled(false);
        checkBox.setClickable(false);
        if (ordeGood.getCancelExchange() == 1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        TextView view = baseViewHolder.getView(R.id.goods_title);
        // With no exchange icon the plain name is set; otherwise ImageUtils.loadTextView gets the
        // icon URL, a 14dp size and the name together.
        if (TextUtils.isEmpty(ordeGood.getExchange_ico())) {
            view.setText(ordeGood.getGoods_name());
        } else {
            ImageUtils.loadTextView(view, ordeGood.getExchange_ico(), displayTool.dip2px(14f), ordeGood.getGoods_name());
        }

        ImageUtils.loadImageView((ImageView) baseViewHolder.getView(R.id.exchange_iv), ordeGood.getGoods_image());

        ((TextView) baseViewHolder.getView(R.id.goods_market_price)).setText("¥" + ordeGood.getGoods_price());
        baseViewHolder.setText(R.id.goods_specification, ordeGood.getGoods_spec());
        baseViewHolder.setText(R.id.goods_num, "x" + ordeGood.getGoods_num());
    }
}
