/*
 * Shows a list of comment entries, one row per item with avatar, name, time and text, and lets the
 * host switch every row into a mode that reveals a delete control. The host calls setManageFlag to
 * toggle that mode, which rebinds every row, and registers an IManageListener that receives the
 * adapter position of the row whose delete control was tapped. The list given to the constructor
 * is kept by reference, so changes made to it elsewhere show up here once the adapter is notified.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.FindPostDetailsComment;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.view.CircleImageView;

import java.util.List;

public class FindReplyDetailCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;//上下文对象
    private List<FindPostDetailsComment> list;//数据源
    private String commontId;
    private IManageListener iManageListener;
    private final DisplayTool displayTool;
    /**
     * 0：隐藏    1：显示删除按钮
     */
    private int manageFlag = 0;

    public FindReplyDetailCommentAdapter(Context context, List<FindPostDetailsComment> list, String commontId) {
        this.context = context;
        this.list = list;
        this.commontId = commontId;
        displayTool = new DisplayTool();
    }

    /**
     * 0：隐藏    1：显示删除按钮
     *
     * @param manageFlag 0：隐藏    1：显示删除按钮
     */
    public void setManageFlag(int manageFlag) {
        this.manageFlag = manageFlag;
        // A full rebind is needed because visibility is decided only in onBindViewHolder; without
        // it, rows already on screen would keep their old state.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.finds_reply_details_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        FindPostDetailsComment findPostDetailsComment = list.get(position);
        if (holder instanceof FindLaunchHolder) {

            FindLaunchHolder findLaunchHolder = (FindLaunchHolder) holder;

            ImageUtils.loadHeadImage(findLaunchHolder.headIv, findPostDetailsComment.getMember_head());
            findLaunchHolder.nameTv.setText(findPostDetailsComment.getMember_name());
            findLaunchHolder.timeTv.setText(findPostDetailsComment.getComment_time_true());
            findLaunchHolder.titleTV.setText(findPostDetailsComment.getCommont_cnt());

            if (manageFlag == 0) {//隐藏
                findLaunchHolder.isDeleteTv.setVisibility(View.GONE);
            } else {
                findLaunchHolder.isDeleteTv.setVisibility(View.VISIBLE);
                // The click handler is attached only if a listener was registered before this
                // bind, so registering one later has no effect until rows are rebound, for example
                // through setManageFlag.
                if (iManageListener != null) {
                    findLaunchHolder.isDeleteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the position captured when the row was bound, so tapping the
                            // third row sends 2.
                            iManageListener.manage(position);
                        }
                    });
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never reads from it.
        return list == null ? 0 : list.size();
    }

    public void setiManageListener(IManageListener iManageListener) {
        this.iManageListener = iManageListener;
    }

    /**
     * Callback for the delete control; the position it receives indexes into the adapter's list.
     */
    public interface IManageListener {
        void manage(int position);
    }

    /**
     * Looks up each row's views once per inflated layout, so binding only assigns values.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLl;
        CircleImageView headIv;
        TextView nameTv;
        TextView timeTv;
        TextView titleTV;
        TextView isDeleteTv;

        public FindLaunchHolder(View view) {
            super(view);
            itemLl = view.findViewById(R.id.item_ll);
            headIv = view.findViewById(R.id.circle_head);
            nameTv = view.findViewById(R.id.circle_name);
            timeTv = view.findViewById(R.id.circle_time);
            titleTV = view.findViewById(R.id.circle_title);
            isDeleteTv = view.findViewById(R.id.is_delete_tv);
        }
    }

}
