/*
 * Shows AdvImgs images as square tiles sized for two per row, and passes taps to an optional
 * listener with the tapped item's adapter position.
 */
package com.cytavan.dongan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AdvImgs;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class TodayImageAdapter extends BaseRefreshQuickAdapter<AdvImgs, BaseViewHolder> {
    private int width;
    private IOnclickListener iOnclickListener;
    public TodayImageAdapter() {
        super(R.layout.item_today_image,new ArrayList());
        DisplayTool displayTool = new DisplayTool();
        // The tile side is half the screen width left after taking away 115dp. If dip2px(115) is
        // 345 on a 1080-pixel screen, the side is (1080 - 345) / 2 = 367.
        width = (displayTool.getwScreen() - displayTool.dip2px(115)) / 2;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, AdvImgs item) {
        ImageView iv = baseViewHolder.getView(R.id.material_img);
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        // Width and height both take the precomputed side, so each tile is square whatever the
        // layout file sets.
        params.width = width;
        params.height = width;
        iv.setLayoutParams(params);
        ImageUtils.loadImageView(iv,item.getImg());
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects moves since binding. Taps do
                // nothing until setiOnclickListener has been called.
                if (null!=iOnclickListener) iOnclickListener.onClick(baseViewHolder.getAdapterPosition());
            }
        });
    }


    public interface IOnclickListener{
        void onClick(int position);
    }
    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }
}
