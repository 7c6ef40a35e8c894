/*
 * Lists payment cards with an icon and a description, marking the chosen card with a checked
 * image; the data list is supplied at construction.
 */
package com.cytavan.dongan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.OrderPayBankCard;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

public class BCPayCardListAdapter extends BaseRefreshQuickAdapter<OrderPayBankCard, BaseViewHolder> {

    public BCPayCardListAdapter(List<OrderPayBankCard> data) {
        super(R.layout.item_bcpay_card_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderPayBankCard item) {
        ImageView iv = helper.getView(R.id.iv);
        ImageView balance_payment_image = helper.getView(R.id.balance_payment_image);
        TextView name_tv = helper.getView(R.id.name_tv);

        ImageUtils.loadImage(iv, item.getIco());
        name_tv.setText(item.getCard_desc());
        // is_select is compared as an int: only 1 shows the checked image and any other value
        // shows the normal one. Callers change the selection by updating items and refreshing.
        if(item.getIs_select() == 1) {
            balance_payment_image.setImageResource(R.drawable.express_check_press);
        } else {
            balance_payment_image.setImageResource(R.drawable.cart_check_normal);
        }
    }

}
