/*
 * Shows member heads from Crew items in item_crew rows, with a title shown only above the first
 * row and a placeholder frame for empty slots.
 */
package com.cytavan.dongan.adapter;

import android.view.View;
import android.widget.ImageView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Crew;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class CrewAdapter extends BaseRefreshQuickAdapter<Crew, BaseViewHolder> {

    public CrewAdapter() {
        super(R.layout.item_crew, new ArrayList<Crew>());
    }

    @Override
    protected void convert(BaseViewHolder helper, Crew item) {

        // The title is visible only when the holder's adapter position is 0; setting GONE in every
        // other case keeps it off reused views.
        helper.getView(R.id.crem_title).setVisibility(helper.getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);

        // Items whose isNull returns true get the fixed ic_groupon_rahmen drawable instead of a
        // loaded head image.
        if (item.isNull()){
            ((ImageView)helper.getView(R.id.crem_head)).setImageResource(R.drawable.ic_groupon_rahmen);
        }else {
            ImageUtils.loadHeadImage(helper.getView(R.id.crem_head), item.getMember_head());
        }
    }
}
