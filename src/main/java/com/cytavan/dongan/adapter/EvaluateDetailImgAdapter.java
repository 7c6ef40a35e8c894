/*
 * Shows evaluation images as square tiles, three across the screen width minus a 40dp margin. The
 * tile size is computed once from the activity's screen width in the constructor and reused for
 * every row.
 */
package com.cytavan.dongan.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class EvaluateDetailImgAdapter extends BaseRefreshQuickAdapter<String, BaseViewHolder> {
      private int imgWidth=0;
      private int screenWidth;
      private Activity activity;
    public EvaluateDetailImgAdapter(Activity act) {
        super(R.layout.evaluate_item_img, new ArrayList<String>());
        activity=act;
        screenWidth= DensityUtils.getScreenW(activity);
        // For example, a 1080px-wide screen on which 40dp converts to 120px gives (1080 - 120) / 3
        // = 320px per tile, and the int cast drops any fraction.
        imgWidth= (int) ((screenWidth-DensityUtils.dip2px(activity,40))/3.0F);
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        ImageView iv=helper.getView(R.id.imgs);

        // The cast requires the ImageView's parent in evaluate_item_img to be a LinearLayout. The
        // padding is 5 raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
        layoutParams.height=imgWidth;
        layoutParams.width=imgWidth;
        iv.setPadding(5,5,5,5);
        iv.setLayoutParams(layoutParams);
        // Image loading is skipped once the activity is finishing.
        if (!activity.isFinishing()){
            ImageUtils.loadImage(iv,item);
        }
    }

}
