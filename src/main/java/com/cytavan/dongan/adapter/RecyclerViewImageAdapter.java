/*
 * Shows image URLs in square cells whose side is one third of the screen width minus 40dp, using
 * the list the caller passes in.
 */
package com.cytavan.dongan.adapter;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

public class RecyclerViewImageAdapter extends BaseRefreshQuickAdapter<String, BaseViewHolder> {
    public RecyclerViewImageAdapter(List<String> data) {
        super(R.layout.item_findimg, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        ImageView imageView = baseViewHolder.getView(R.id.find_imgs);
        ImageUtils.loadImageView(imageView,s);
        Resources resources = baseViewHolder.itemView.getResources();
        DisplayMetrics mdisplayMetrics;
        mdisplayMetrics = resources.getDisplayMetrics();
        float screenWidthDp = mdisplayMetrics.widthPixels;
        // widthPixels is in pixels, and the cast truncates. For example, 1080px at density 3
        // subtracts 120px, giving (1080-120)/3 = 320px per side.
        int width = (int)((screenWidthDp-DensityUtils.dip2px(baseViewHolder.itemView.getContext(),40))/3);
        // The params are edited in place on every bind, so reused cells are resized each time.
        imageView.getLayoutParams().height = width;
        imageView.getLayoutParams().width = width;

    }
}
