/*
 * Shows posted goods as rows, each with the goods name in good_title and its image loaded into
 * good_iv.
 */
package com.cytavan.dongan.adapter;

import android.widget.ImageView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.GoodPost;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class PostGoodAdapter extends BaseRefreshQuickAdapter<GoodPost, BaseViewHolder> {
    public PostGoodAdapter() {
        super(R.layout.item_post_good, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodPost item) {
        helper.setText(R.id.good_title,item.getGoods_name());

        ImageUtils.loadImageView((ImageView) helper.getView(R.id.good_iv),item.getGoods_image());
    }
}
