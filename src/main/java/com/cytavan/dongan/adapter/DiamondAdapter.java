/*
 * Copies four texts from each Diamond record into a diamond_item row: label, creation time, the
 * handled-amount text and the remaining-amount text.
 */
package com.cytavan.dongan.adapter;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Diamond;

import java.util.ArrayList;

public class DiamondAdapter extends BaseRefreshQuickAdapter<Diamond, BaseViewHolder> {
    public DiamondAdapter() {
        super(R.layout.diamond_item, new ArrayList<Diamond>());
    }

    @Override
    protected void convert(BaseViewHolder helper, Diamond item) {
        // The getters' values are passed to setText unchanged, with no formatting or null handling
        // here.
        helper.setText(R.id.name, item.getLabel_text());
        helper.setText(R.id.time, item.getCreated_at());
        helper.setText(R.id.earn_tv,item.getHandle_text());
        helper.setText(R.id.ping_tv,item.getSurplus_text());
    }
}
