/*
 * Feeds the horizontal nested thumbnail list that MaterialAdapter builds. Each row loads one image
 * URL into its material_img view through ImageUtils.loadImageView. The list passed in becomes the
 * base adapter's data.
 */
package com.cytavan.dongan.adapter;

import android.widget.ImageView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

public class MaterialImageAdapter extends BaseRefreshQuickAdapter<String, BaseViewHolder> {

    public MaterialImageAdapter(List<String> data) {
        super(R.layout.item_material_image, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        ImageUtils.loadImageView((ImageView) baseViewHolder.getView(R.id.material_img), s);
    }
}
