/*
 * Loads each material image URL into material_img; when the adapter holds exactly two items, each
 * image is sized to half of the screen width less 10dp.
 */
package com.cytavan.dongan.adapter;

import android.widget.ImageView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

public class MaterialImgAdapter extends BaseRefreshQuickAdapter<String, BaseViewHolder> {

    public MaterialImgAdapter(List<String> data) {
        super(R.layout.item_material_img, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        ImageUtils.loadImage((ImageView) baseViewHolder.getView(R.id.material_img), s);
        ImageView material_img = baseViewHolder.getView(R.id.material_img);
        int wid = baseViewHolder.itemView.getResources().getDisplayMetrics().widthPixels;
        // On a 1080 px screen where 10dp is 30 px, each of the two images is (1080 - 30) / 2 = 525
        // px wide; any other count keeps the layout's width.
        if (getItemCount() == 2) {
            float widImg = (wid - DensityUtils.dip2px(baseViewHolder.itemView.getContext(), 10)) / 2f;
            material_img.getLayoutParams().width = (int) widImg;
        }
    }
}
