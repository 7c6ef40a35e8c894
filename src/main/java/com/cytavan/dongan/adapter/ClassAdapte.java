/*
 * Lists categories by name in item_class rows, starting from an empty list, and hides the divider
 * line only under the last row.
 */
package com.cytavan.dongan.adapter;

import android.view.View;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;

import java.util.ArrayList;

public class ClassAdapte extends BaseRefreshQuickAdapter<com.cytavan.dongan.bean.Class, BaseViewHolder> {

    public ClassAdapte() {
        super(R.layout.item_class, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, com.cytavan.dongan.bean.Class aClass) {
        baseViewHolder.setText(R.id.class_name,aClass.getClass_name());
        // Recycled holders may have had the line hidden, so it is made visible again on every
        // other row. With 4 items, only position 3 hides it.
        if (baseViewHolder.getAdapterPosition() == getItemCount() - 1){
            baseViewHolder.getView(R.id.line).setVisibility(View.GONE);
        }else{
            baseViewHolder.getView(R.id.line).setVisibility(View.VISIBLE);
        }
    }
}
