/*
 * Shows the cover image of each post in a horizontal gallery and reports image taps through a
 * single onItemClick callback. The list is replaced as a whole with setList, which then redraws
 * every row. Clicks report the position that was captured when the row was bound.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.PostItemData;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区头图画廊：每项显示帖子的封面图，点击回调 clickItem(位置)。
 */
public class CoverFlowAdapter extends RecyclerView.Adapter<CoverFlowAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty and is never null, so getItemCount can call size() directly.
     */
    private List<PostItemData> list = new ArrayList<>();
    private onItemClick clickCb;

    public CoverFlowAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<PostItemData> list) {
        // Null is turned into a new empty list. The caller's list is otherwise kept by reference,
        // not copied.
        this.list = list == null ? new ArrayList<PostItemData>() : list;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it show only after the adapter is notified.
     */
    public List<PostItemData> getList() {
        return list;
    }

    public void setOnClickLstn(onItemClick cb) {
        this.clickCb = cb;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cover_flow, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The image loading is left to ImageUtils with the post's cover value.
        ImageUtils.loadImage(holder.img, list.get(position).getCover());
        // The listener is set on the image view, not the row, so only the image reacts to taps; a
        // null callback makes taps do nothing.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCb != null) {
                    clickCb.clickItem(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }

    public interface onItemClick {
        void clickItem(int pos);
    }
}
