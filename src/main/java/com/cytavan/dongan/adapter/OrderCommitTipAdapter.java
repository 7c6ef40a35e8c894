/*
 * Binds GoodsTip items to item_order_commit_tip rows, starting from an empty list; convert sets
 * each row's goods name and spec and loads the goods image.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.GoodsTip;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class OrderCommitTipAdapter extends BaseRefreshQuickAdapter<GoodsTip, BaseViewHolder> {
    private Context context;

    public OrderCommitTipAdapter(Context context) {
        super(R.layout.item_order_commit_tip, new ArrayList<>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsTip item) {
        TextView goods_title = helper.getView(R.id.goods_title);
        goods_title.setText(item.getGoods_name());
        // The image view is looked up by the id exchange_iv, so that id must exist in
        // item_order_commit_tip.
        ImageView goods_iv = helper.getView(R.id.exchange_iv);
        ImageUtils.loadImageView(goods_iv, item.getGoods_image());
        helper.setText(R.id.goods_specification, item.getGoods_spec());
    }
}
