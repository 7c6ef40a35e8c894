/*
 * Shows each string in the given list as a circular image in the find_imgs view of a circle_image
 * row, loaded through ImageUtils.loadCircleImage.
 */
package com.cytavan.dongan.adapter;

import android.widget.ImageView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

public class CircleImageAdapter extends BaseRefreshQuickAdapter<String, BaseViewHolder> {

    public CircleImageAdapter(List<String> data) {
        super(R.layout.circle_image, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        ImageUtils.loadCircleImage((ImageView) baseViewHolder.getView(R.id.find_imgs), s);
    }
}
