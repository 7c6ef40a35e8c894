/*
 * Binds topic rows for a pull-to-refresh list: each FindTopicList item shows its first image, its
 * title wrapped in # marks, its text and its post count.
 */
package com.cytavan.dongan.adapter;

import android.widget.ImageView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.FindTopicList;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class FindTopicListAdapter extends BaseRefreshQuickAdapter<FindTopicList, BaseViewHolder> {


    public FindTopicListAdapter() {
        // The adapter starts with an empty list, and its data is added later through the base
        // adapter.
        super(R.layout.find_topic_list_item, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, FindTopicList item) {
        // The image is cleared when the item has no images, so a reused row does not keep the
        // previous topic's picture.
        if (item.getImage_list().size() > 0) {
            ImageUtils.loadImage((ImageView) helper.getView(R.id.find_topic_list_item_iv), item.getImage_list().get(0));
        } else {
            ((ImageView) helper.getView(R.id.find_topic_list_item_iv)).setImageDrawable(null);
        }
        helper.setText(R.id.find_topic_list_item_title, "#" + item.getTopic_title() + "#");
        helper.setText(R.id.find_topic_list_item_content, item.getTopic_cnt());
        helper.setText(R.id.find_topic_list_item_count, item.getCommont_post_count() + "个帖子");
    }

}
