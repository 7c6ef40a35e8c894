/*
 * Grid adapter that shows each string item with ImageUtils.loadImage in a square cell sized for
 * three columns. A video badge is shown only on the item at adapter position 0. The constructor
 * casts the context to Activity to read the screen width.
 */
package com.cytavan.dongan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

public class Img3Adapter extends BaseRefreshQuickAdapter<String, BaseViewHolder> {

    private Context mContext;
    private int screenWidth;
    private int imgWidth;

    public Img3Adapter(Context context, List<String> list) {
        super(R.layout.item_img3, list);
        mContext = context;
        screenWidth = DensityUtils.getScreenW((Activity) context);
        // Three columns after reserving 70dp. For example, a 1080px screen where 70dp is 210px
        // gives (1080-210)/3 = 290px per side.
        imgWidth = (int) ((screenWidth - DensityUtils.dip2px(mContext, 70)) / 3.0f);
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        final ImageView imgView = helper.getView(R.id.imgs);
        ImageView video_icon = helper.getView(R.id.video_icon);
        ViewGroup.LayoutParams params = imgView.getLayoutParams();
        params.width = imgWidth;
        params.height = imgWidth;
        imgView.setLayoutParams(params);
        // The badge visibility is set on every bind so that recycled views do not keep a stale
        // badge.
        if (helper.getAdapterPosition() == 0) {
            video_icon.setVisibility(View.VISIBLE);
        } else {
            video_icon.setVisibility(View.GONE);
        }
        ImageUtils.loadImage(imgView, item);
    }

}
