/*
 * Shows a list of plain strings in item_class rows, drawing a divider line under every row except
 * the last.
 */
package com.cytavan.dongan.adapter;

import android.view.View;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;

import java.util.ArrayList;

public class PPAdapter extends BaseRefreshQuickAdapter<String, BaseViewHolder> {

    public PPAdapter() {
        super(R.layout.item_class, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.class_name,item);
        // The row's current position is compared with the last index. For example, with 3 items
        // the row at position 2 hides its divider and rows 0 and 1 show it.
        if(helper.getAdapterPosition()==getItemCount()-1){
            helper.getView(R.id.line).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
        }
    }
}
