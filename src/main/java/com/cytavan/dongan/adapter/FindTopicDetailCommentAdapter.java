/*
 * Lists comments on a topic post in a RecyclerView. Each row shows the commenter's head image,
 * name, date, time, comment text and a reply count label. A tap opens FindsReplyDetailsActivity
 * for that comment's id. A manage flag and a manage listener can be set from outside, and setting
 * the flag rebinds every row.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.FindsReplyDetailsActivity;
import com.cytavan.dongan.bean.FindPostDetailsComment;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.view.CircleImageView;

import java.util.List;

public class FindTopicDetailCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FindPostDetailsComment> list;
    private final DisplayTool displayTool;
    private IManageListener iManageListener;
    /**
     * Starts at 0 and changes only through setManageFlag.
     */
    private int manageFlag = 0;

    public FindTopicDetailCommentAdapter(Context context, List<FindPostDetailsComment> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
    }

    /**
     * notifyDataSetChanged rebinds all visible rows after the flag is stored.
     */
    public void setManageFlag(int manageFlag) {
        this.manageFlag = manageFlag;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.finds_topic_details_comment_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // Entry i is read first; only FindLaunchHolder is ever created, so the type check passes.
        final FindPostDetailsComment findLaunch = list.get(i);
        if (viewHolder instanceof FindLaunchHolder) {
            ImageUtils.loadHeadImage(((FindLaunchHolder) viewHolder).headIv, findLaunch.getMember_head());
            ((FindLaunchHolder) viewHolder).nameTv.setText(findLaunch.getMember_name());
            ((FindLaunchHolder) viewHolder).timeTv.setText(findLaunch.getAdd_date());
            ((FindLaunchHolder) viewHolder).time2Tv.setText(findLaunch.getAdd_time());
            ((FindLaunchHolder) viewHolder).titleTV.setText(findLaunch.getCommont_cnt());
            ((FindLaunchHolder) viewHolder).replyTv.setText("回复 (" + findLaunch.getReply_num() + ")");
            ((FindLaunchHolder) viewHolder).itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The comment id goes under the key CommontId. The listener is set again on
                    // each bind, so a recycled row opens the comment it now shows.
                    Intent intent = new Intent(context, FindsReplyDetailsActivity.class);
                    intent.putExtra("CommontId", findLaunch.getCommont_id());
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows.
        return list == null ? 0 : list.size();
    }

    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLl;
        CircleImageView headIv;
        TextView nameTv;
        TextView timeTv;
        TextView time2Tv;
        TextView titleTV;
        TextView replyTv;

        public FindLaunchHolder(View view) {
            super(view);
            itemLl = view.findViewById(R.id.item_ll);
            headIv = view.findViewById(R.id.circle_head);
            nameTv = view.findViewById(R.id.circle_name);
            timeTv = view.findViewById(R.id.circle_time);
            time2Tv = view.findViewById(R.id.circle_time2);
            titleTV = view.findViewById(R.id.circle_title);
            replyTv = view.findViewById(R.id.reply_tv);
        }
    }

    /**
     * Only stores the listener for later use.
     */
    public void setiManageListener(IManageListener iManageListener) {
        this.iManageListener = iManageListener;
    }

    /**
     * Callback that receives a row position and a type value.
     */
    public interface IManageListener {
        public void manage(int pos, int type);
    }
}
