/*
 * Lists first-level classes and marks one of them as selected by showing its line view. The
 * selected position is held in the adapter and starts at 0, so the first row is marked until
 * setCurrentSelection is called.
 */
package com.cytavan.dongan.adapter;

import android.view.View;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Class;

import java.util.ArrayList;

public class FirstClassAdapter extends BaseRefreshQuickAdapter<Class, BaseViewHolder> {
    //当前选中项
    private int mCurrentSelection = 0;

    public FirstClassAdapter() {
        super(R.layout.item_first_class, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, Class item) {

        helper.setText(R.id.class_name, item.getClass_name());

        View name = helper.getView(R.id.class_line);
        // The selection is compared with getAdapterPosition, so it is an adapter position.
        // INVISIBLE keeps the line's space, so rows keep their layout when the mark moves.
        if (this.mCurrentSelection == helper.getAdapterPosition()) {
            name.setVisibility(View.VISIBLE);
        } else {
            name.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * 设置当前选中项
     */
    public void setCurrentSelection(int selection) {
        this.mCurrentSelection = selection;
        // Rebinds every row, so the previously selected row hides its line and the new one shows
        // it.
        notifyDataSetChanged();
    }

    public int getCurrentSelection() {
        return mCurrentSelection;
    }

}
