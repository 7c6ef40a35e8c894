/*
 * Shows saved posts as grid cards: the first image, author name, title and avatar. Taps on the
 * delete button are reported through the base adapter's child-click handling.
 */
package com.cytavan.dongan.adapter;

import android.widget.ImageView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.FindLaunch;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class FindMyCollectionAdapter extends BaseRefreshQuickAdapter<FindLaunch, BaseViewHolder> {

    public FindMyCollectionAdapter(){
        // Starts with an empty list that the base adapter fills later.
        super(R.layout.find_my_collection_item, new ArrayList<FindLaunch>());
    }
    @Override
    protected void convert(BaseViewHolder helper, FindLaunch item) {
        ImageView imageView = helper.getView(R.id.image);
        // Loads the first image only. With no images the view is cleared, so a reused card does
        // not keep another post's picture.
        if (item.getImage_list() != null && item.getImage_list().size() > 0){
            ImageUtils.loadImage(imageView, item.getImage_list().get(0));
        } else {
            imageView.setImageDrawable(null);
        }
        helper.setText(R.id.circle_name, item.getMember_name());
        helper.setText(R.id.title, item.getTitle());
        ImageUtils.loadHeadImage(helper.getView(R.id.circle_head), item.getMember_head());

        // Registers the delete button so its taps reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.finds_mypost_delete);

    }
}
