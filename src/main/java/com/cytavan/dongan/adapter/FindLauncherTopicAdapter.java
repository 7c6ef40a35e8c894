/*
 * Binds topic cards from finds_launch_banner_rv_item, showing the follower count with a suffix
 * label and the title, and routing taps on item_ll through the base adapter's child-click
 * handling. Each card holds a horizontal strip of member avatars in a nested CircleImageAdapter
 * that shows at most three heads, with a dot marker when there are four or more.
 */
package com.cytavan.dongan.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.FindLauncherTopic;

import java.util.List;

public class FindLauncherTopicAdapter extends BaseRefreshQuickAdapter<FindLauncherTopic, BaseViewHolder>{
    public FindLauncherTopicAdapter(List<FindLauncherTopic> data) {
        super(R.layout.finds_launch_banner_rv_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FindLauncherTopic  item) {
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        holder.setText(R.id.follow_tv, item.getCfcount() + "人已关注")
                .setText(R.id.title_tv, item.getTopic_title());
        holder.addOnClickListener(R.id.item_ll);
        TextView dotIv = holder.getView(R.id.dot_iv);
        // The strip's layout manager and adapter are created only on a holder's first binding;
        // later bindings swap the data with replaceAll.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setFocusable(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            List<String> list = item.getMember_head_list();
            // Example: 5 heads show the first three via subList(0, 3) with the dot visible; 3
            // heads show all three with the dot hidden.
            if (list != null && list.size() >= 4) {
                dotIv.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(new CircleImageAdapter(list.subList(0, 3)));
            } else {
                dotIv.setVisibility(View.GONE);
                recyclerView.setAdapter(new CircleImageAdapter(list));
            }
        } else {
            List<String> list = item.getMember_head_list();
            if (list != null && list.size() >= 4) {
                dotIv.setVisibility(View.VISIBLE);
                ((CircleImageAdapter) recyclerView.getAdapter()).replaceAll(list.subList(0, 3));
            } else {
                dotIv.setVisibility(View.GONE);
                ((CircleImageAdapter) recyclerView.getAdapter()).replaceAll(list);
            }
        }
    }
}
