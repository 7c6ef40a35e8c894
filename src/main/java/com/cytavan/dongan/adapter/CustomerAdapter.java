/*
 * Lists Customer rows in item_customer using a mode fixed at construction. Mode 1 shows head,
 * name, phone, cumulative spending and earnings. Any other mode shows head, name and phone and
 * hides the two money fields.
 */
package com.cytavan.dongan.adapter;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Customer;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class CustomerAdapter extends BaseRefreshQuickAdapter<Customer, BaseViewHolder> {
    /**
     * Never changes after construction, so every row of one adapter takes the same branch in
     * convert. That is why the mode-1 branch need not re-show the fields the other branch hides.
     */
    private int mType;

    public CustomerAdapter(int type) {
        super(R.layout.item_customer, new ArrayList<Customer>());
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Customer team) {
        if (mType == 1) { //类型 1 显示消费和收益
            ImageUtils.loadHeadImage(baseViewHolder.getView(R.id.customer_head), team.getMember_head());
            baseViewHolder.setText(R.id.customer_nickname, team.getMember_name());
            // For example, a consume value of 120 and a profit of 15 show as "累计消费：120" and "¥15".
            baseViewHolder.setText(R.id.customer_cost, "累计消费：" + team.getConsume_moeny())
                    .setText(R.id.customer_phone, team.getMember_mobile())
                    .setText(R.id.customer_income, "¥" + team.getProfit_moeny());
        } else {
            ImageUtils.loadHeadImage(baseViewHolder.getView(R.id.customer_head), team.getMember_head());
            baseViewHolder.setText(R.id.customer_nickname, team.getMember_name());
            baseViewHolder.setText(R.id.customer_phone, team.getMember_mobile());
            baseViewHolder.setVisible(R.id.customer_income, false);
            baseViewHolder.setVisible(R.id.customer_cost, false);
        }

    }


}
