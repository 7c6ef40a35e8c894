/*
 * Shows poster covers in square tiles sized so that two fit across the screen, with the image
 * registered for child click callbacks.
 */
package com.cytavan.dongan.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Poster;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.ViewMarginUtils;

import java.util.ArrayList;

public class PosterAdapter extends BaseRefreshQuickAdapter<Poster, BaseViewHolder> {
    public PosterAdapter() {
        super(R.layout.item_poster, new ArrayList<Poster>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Poster poster) {
        ImageView imageView = baseViewHolder.getView(R.id.iv);
        RelativeLayout rl=baseViewHolder.getView(R.id.rl);
        ImageUtils.loadImage(imageView,poster.getCover());
        // Even positions get a 12dp left margin and odd positions a 12dp right margin. This gives
        // 12dp outer edges and 5+5=10dp between the two columns of a two-per-row layout.
        if (baseViewHolder.getAdapterPosition() % 2 == 0) {
            ViewMarginUtils.setMargins(rl,displayTool.dip2px(12), displayTool.dip2px(5), displayTool.dip2px(5), displayTool.dip2px(5));
        } else {
            ViewMarginUtils.setMargins(rl,displayTool.dip2px(5), displayTool.dip2px(5), displayTool.dip2px(12), displayTool.dip2px(5));
        }

        ViewGroup.LayoutParams lp =rl.getLayoutParams();
        // 34dp is 12+5+5+12 of margins. For example, a 1080px screen at density 3 gives
        // (1080-102)/2 = 489px, and the height copies it so the tile is square.
        lp.width = (displayTool.getwScreen() - displayTool.dip2px(34)) / 2;
        lp.height = lp.width;
        rl.setLayoutParams(lp);
        // Taps on the image reach the adapter's child click listener rather than only the item
        // click.
        baseViewHolder.addOnClickListener(R.id.iv);
    }

    /**
     * Initialised with the instance, so it exists before any convert call.
     */
    private DisplayTool displayTool=new DisplayTool();
}
