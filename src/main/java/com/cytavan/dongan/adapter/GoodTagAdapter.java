/*
 * Binds each GoodTag to a row of tag text with its icon, loaded through the no-placeholder image
 * path.
 */
package com.cytavan.dongan.adapter;

import android.widget.ImageView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.GoodTag;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class GoodTagAdapter extends BaseRefreshQuickAdapter<GoodTag, BaseViewHolder> {
    public GoodTagAdapter() {
        // Starts with an empty list; tags appear once data is added through the base adapter.
        super(R.layout.item_good_tag,new ArrayList<GoodTag>());
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodTag item) {
        helper.setText(R.id.tv,item.getTag_content());
        ImageUtils.loadImageNoPlace((ImageView) helper.getView(R.id.iv),item.getTag_ico());
    }
}
