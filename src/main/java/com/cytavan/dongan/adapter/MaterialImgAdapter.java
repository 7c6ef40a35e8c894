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
        // Only with exactly two images is each sized to half of the dialog's width (the screen
        // less 30dp) minus 10dp. Example: 1080 px with 40dp = 120 px gives (1080-120)/2 = 480 px.
        // Other counts keep the layout width.
        if (getItemCount() == 2) {
            float widImg = (wid - DensityUtils.dip2px(baseViewHolder.itemView.getContext(), 40)) / 2f;
            material_img.getLayoutParams().width = (int) widImg;
        }
    }
}
