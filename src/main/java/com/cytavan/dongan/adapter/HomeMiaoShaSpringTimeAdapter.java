/*
 * Shows a horizontal strip of time-slot tabs on top of BaseRefreshQuickAdapter, starting from an
 * empty list. Each bind sizes the image to one fifth of the usable width and divides that width
 * evenly among the items. It then loads the selected or normal image depending on whether the
 * holder's position matches mCurrentSelection. setCurrentSelection rebinds everything, so the
 * previously selected item reverts.
 */
package com.cytavan.dongan.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.SkillSection;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class HomeMiaoShaSpringTimeAdapter extends BaseRefreshQuickAdapter<SkillSection,BaseViewHolder> {

    /**
     * -1 marks no selection, so every item shows its normal image until a position is set.
     */
    private int mCurrentSelection = -1;

    private DisplayTool displayTool = new DisplayTool();
    /**
     * Screen width minus 50dp, computed once when the adapter is created.
     */
    private int viewWidth = displayTool.getwScreen() - displayTool.dip2px(50);

    public HomeMiaoShaSpringTimeAdapter() {
        super(R.layout.home_spring_miao_sha_rv_item,new ArrayList<SkillSection>());

    }

    @Override
    protected void convert(BaseViewHolder holder, SkillSection item) {
        FrameLayout itemFl = holder.getView(R.id.item_fl);
        ImageView imageView = holder.getView(R.id.iv);
        // The image keeps a 65:75 width-to-height ratio. For example, a viewWidth of 1000 gives an
        // image 200 wide and 200*75/65 = 230 high.
        int height = viewWidth/5 * 75 / 65;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = viewWidth/5;
        params.height = height;
        imageView.setLayoutParams(params);


        // Each slot gets an equal share of the width; with 4 items and a viewWidth of 1000, each
        // is 250 wide.
        int size = getItemCount();
        ViewGroup.LayoutParams layoutParams = itemFl.getLayoutParams();
        layoutParams.width = viewWidth / size;
        layoutParams.height = height;
        itemFl.setLayoutParams(layoutParams);

        if (mCurrentSelection == holder.getAdapterPosition()) {
            ImageUtils.loadImage(imageView,item.getImage_selected());
        } else {
            ImageUtils.loadImage(imageView,item.getImage());
        }
    }


    public void setCurrentSelection(int position){
        mCurrentSelection = position;
        notifyDataSetChanged();
    }

    public int getCurrentSelection(){
        return mCurrentSelection;
    }
}
