/*
 * Shows image URL strings as square tiles sized for three per row, and opens ImagePreview2Activity
 * on a tap. The tap handler builds one ImageInfo per data item, pairing each URL with the tapped
 * view's size and window position. It then passes that list and the tapped position to the
 * preview.
 */
package com.cytavan.dongan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrialImageAdapter extends BaseRefreshQuickAdapter<String, BaseViewHolder> {
    private int imgWidth;
    private Context context;
    /**
     * The context must be an Activity, because the click handler casts it. Any other Context type
     * throws ClassCastException when a tile is tapped.
     */
    public TrialImageAdapter(Context context) {
        super(R.layout.item_trial_image,new ArrayList());
        this.context = context;
        DisplayTool displayTool = new DisplayTool();
        // The tile side is a third of the screen width minus 42dp. For example, (1080 - 126) / 3 =
        // 318 if dip2px(42) returns 126.
        imgWidth = (displayTool.getwScreen() - displayTool.dip2px(42)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {
        final ImageView imageView = baseViewHolder.getView(R.id.trial_img);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = imgWidth;
        params.height = imgWidth;
        imageView.setLayoutParams(params);
        ImageUtils.loadImageView(imageView,item);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ImageInfo> img_info = new ArrayList<>();
                for (int i = 0; i < mData.size(); i++) {
                    ImageInfo info = new ImageInfo();
                    info.imageViewWidth = imageView.getWidth();
                    info.imageViewHeight = imageView.getHeight();
                    int[] points = new int[2];
                    imageView.getLocationInWindow(points);
                    info.imageViewX = points[0];
                    // Window coordinates include the status bar, so its height is subtracted to
                    // give a y position measured from below it.
                    info.imageViewY = points[1] - DensityUtils.getStatuBarH((Activity) context);
                    info.setBigImageUrl(mData.get(i));
                    img_info.add(info);
                }
                // The list is empty only when the data list is empty, and then no preview starts.
                if (img_info.size() > 0) {
                    Intent intent = new Intent(context, ImagePreview2Activity.class);
                    intent.putExtra("IMAGE_INFO", (Serializable) img_info);
                    // The adapter position at tap time chooses which entry the preview opens on.
                    intent.putExtra("CURRENT_ITEM", baseViewHolder.getAdapterPosition());
                    context.startActivity(intent);
                }
            }
        });
    }
}
