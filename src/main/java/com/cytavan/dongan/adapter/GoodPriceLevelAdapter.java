/*
 * Renders one row per price tier for a goods page. Each row gets a price label chosen from the
 * adapter-wide activity type, a level icon and a nested list of that tier's per-spec prices. The
 * row's inner list gets a fresh layout manager and a fresh GoodPriceLevelSpecAdapter on every
 * bind.
 */
package com.cytavan.dongan.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.PriceLevel;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.util.ArrayList;

public class GoodPriceLevelAdapter extends BaseRefreshQuickAdapter<PriceLevel, BaseViewHolder> {

    /**
     * Shared by every row: it decides the price label, so all tiers show the same label.
     */
    private String activity_type;

    public GoodPriceLevelAdapter(String activity_type) {
        super(R.layout.good_price_level_rv_item, new ArrayList<PriceLevel>());
        this.activity_type = activity_type;
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceLevel item) {

        NoScrollRecyclerView recyclerView = helper.getView(R.id.recycler_view);

        TextView titleTv = helper.getView(R.id.tv);
        ImageView levelIco = helper.getView(R.id.iv);

        // Only "1", "3", "6" and "7" get their own label. Any other value, including null, falls
        // through to the wholesale label.
        if(TextUtils.equals("1", activity_type)) {
            // 秒杀
            titleTv.setText("秒杀价:");
        } else if(TextUtils.equals("3", activity_type)){
            // 拼团
            titleTv.setText("拼团价:");
        } else if(TextUtils.equals("6", activity_type)){
            // 内购
            titleTv.setText("内购价:");
        } else if(TextUtils.equals("7", activity_type)){
            // 换购
            titleTv.setText("换购价:");
        }else{
            // 普通
            titleTv.setText("批发价:");
        }

        // The icon is loaded at a fixed height of 30dp, converted to pixels.
        ImageUtils.loadImageViewHasHeight(levelIco, item.getLevelico(), new DisplayTool().dip2px(30.0));
        // A recycled row's inner list is fully rebuilt here, so no spec prices from the previous
        // tier remain.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(new GoodPriceLevelSpecAdapter(item.getSpec_price()));
    }

}
