/*
 * Binds Customer records into gift-list rows: avatar, name, mobile and a dot-separated date from
 * add_time. The payment cell is always set to red "已支付", whatever the record holds.
 */
package com.cytavan.dongan.adapter;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Customer;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;

public class GiftListAdapter extends BaseRefreshQuickAdapter<Customer, BaseViewHolder> {

    public GiftListAdapter() {
        // Starts with an empty list, so rows appear only once data is added through the base
        // adapter.
        super(R.layout.item_gift_list, new ArrayList<Customer>());
    }

    @Override
    protected void convert(BaseViewHolder helper, Customer item) {
        ImageUtils.loadHeadImage(helper.getView(R.id.gift_head), item.getMember_head());
        helper.setText(R.id.gift_nickname,item.getMember_name());
        helper.setText(R.id.gift_phone,item.getMember_mobile());
        // 时间
        helper.setText(R.id.gift_time, Utils.formatTimeYMDWithDot(item.getAdd_time()));

        // Color and text are written on every bind, so a recycled row always shows the same paid
        // state.
        helper.setTextColor(R.id.gift_pay,helper.itemView.getResources().getColor(R.color.main_red));
        helper.setText(R.id.gift_pay,"已支付");

    }
}
