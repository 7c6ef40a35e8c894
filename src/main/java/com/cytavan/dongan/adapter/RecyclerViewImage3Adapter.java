/*
 * Shows category images as square, selectable tiles, starting from an empty list. An active value
 * of 1 draws a highlight background on the frame around the image. The frame, rather than the
 * image, is sized to a third of the screen width minus 86dp.
 */
package com.cytavan.dongan.adapter;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.PostCategory;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class RecyclerViewImage3Adapter extends BaseRefreshQuickAdapter<PostCategory, BaseViewHolder> {
    public RecyclerViewImage3Adapter() {
        super(R.layout.item_findimg3, new ArrayList<PostCategory>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PostCategory s) {
        ImageView imageView = baseViewHolder.getView(R.id.find_imgs);
        FrameLayout frameLayout=baseViewHolder.getView(R.id.fl);
        ImageUtils.loadImageView(imageView,s.getImage());
        // Resource 0 clears the background, so a recycled tile does not keep a highlight from an
        // earlier item.
        if(s.getActive()==1) frameLayout.setBackgroundResource(R.drawable.image_select);
        else frameLayout.setBackgroundResource(0);
        Resources resources = baseViewHolder.itemView.getResources();
        DisplayMetrics mdisplayMetrics;
        mdisplayMetrics = resources.getDisplayMetrics();
        float screenWidthDp = mdisplayMetrics.widthPixels;
        // For example, 1080px at density 3 subtracts 258px, giving (1080-258)/3 = 274px after
        // truncation.
        int width = (int)((screenWidthDp-DensityUtils.dip2px(baseViewHolder.itemView.getContext(),86))/3);
        frameLayout.getLayoutParams().height = width;
        frameLayout.getLayoutParams().width = width;
    }
}
