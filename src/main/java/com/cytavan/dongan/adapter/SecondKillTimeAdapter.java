/*
 * Binds each HomeSkill's subtitle and title into a list row and marks exactly one row, chosen by
 * position, as selected.
 */
package com.cytavan.dongan.adapter;

import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.HomeSkill;

import java.util.ArrayList;

public class SecondKillTimeAdapter extends BaseRefreshQuickAdapter<HomeSkill, BaseViewHolder> {

    /**
     * Starts at 0, so the first row shows as selected until a caller picks another.
     */
    private int mCurrentSelection = 0;

    public SecondKillTimeAdapter() {
        super(R.layout.second_kill_time_rv_item, new ArrayList<HomeSkill>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeSkill homeSkill) {
        baseViewHolder.setText(R.id.time, homeSkill.getSub_title());
        baseViewHolder.setText(R.id.day_text, homeSkill.getTitle());
        TextView timeTv = baseViewHolder.getView(R.id.time);
        TextView dayTv = baseViewHolder.getView(R.id.day_text);
        // Both branches set the state explicitly because recycled rows would otherwise keep a
        // stale highlight.
        if(mCurrentSelection == baseViewHolder.getAdapterPosition()){
            timeTv.setSelected(true);
            dayTv.setSelected(true);
        }else{
            timeTv.setSelected(false);
            dayTv.setSelected(false);
        }
    }

    public void setCurrentSelection(int mCurrentSelection) {
        this.mCurrentSelection = mCurrentSelection;
        // A full refresh rebinds every row so the old and new selections both update.
        notifyDataSetChanged();
    }

    public int getCurrentSelection() {
        return mCurrentSelection;
    }
}
