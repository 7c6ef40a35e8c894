/*
 * Grid adapter that shows each string item in a square RoundedImageView through
 * ImageUtils.loadImageView. The cell size is computed once in the constructor from the screen
 * width, which is why the context must be an Activity.
 */
package com.cytavan.dongan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.view.RoundedImageView;

import java.util.List;

public class ImgRoomAdapter extends BaseRefreshQuickAdapter<String, BaseViewHolder> {

    private Context mContext;
    private int screenWidth;
    private int imgWidth;

    public ImgRoomAdapter(Context context, List<String> list) {
        super(R.layout.item_img_room, list);
        mContext = context;
        screenWidth = DensityUtils.getScreenW((Activity) context);
        // Three columns after reserving 75dp. For example, a 1080px screen where 75dp is 225px
        // gives (1080-225)/3 = 285px.
        imgWidth = (int) ((screenWidth - DensityUtils.dip2px(mContext, 75)) / 3.0f);
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        final RoundedImageView imgView = helper.getView(R.id.imgs);
        ViewGroup.LayoutParams params = imgView.getLayoutParams();
        params.width = imgWidth;
        params.height = imgWidth;
        imgView.setLayoutParams(params);
        ImageUtils.loadImageView(imgView, item);
    }

}
