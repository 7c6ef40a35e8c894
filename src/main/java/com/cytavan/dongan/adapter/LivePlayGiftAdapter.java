/*
 * Shows gift cells, each a square animated GIF with the gift name under it, and reports taps by
 * position to an optional listener. The cell side is computed once in the constructor from the
 * screen width, so that three equal cells fit beside a fixed margin. replaceAll swaps the whole
 * data set and redraws every row, and getList hands back the very list the adapter binds from.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LivePlayGift;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LivePlayGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LivePlayGift> list;
    private IOnclickListener iOnclickListener;
    private int width;
    private DisplayTool displayTool;


    public LivePlayGiftAdapter(Context context, List<LivePlayGift> list) {
        this.context = context;
        // A null list becomes an empty one, so list.get and size never run on null.
        this.list = list == null ? new ArrayList<>() : list;
        displayTool = new DisplayTool();
        // Three equal columns after removing 104 dp: with getwScreen() at 1080 and dip2px(104) at
        // 312, each side is (1080 - 312) / 3 = 256 px, and integer division drops any remainder.
        this.width = (displayTool.getwScreen() - displayTool.dip2px(104)) / 3;
    }

    public void replaceAll(List<LivePlayGift> list) {
        // Same null rule as the constructor; notifyDataSetChanged redraws all rows, since old
        // positions may no longer match the new list.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public List<LivePlayGift> getList() {
        return list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_live_play_gift, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final LivePlayGift item = list.get(position);
        if (viewHolder instanceof FindLaunchHolder) {
            FindLaunchHolder holder = (FindLaunchHolder) viewHolder;
            ViewGroup.LayoutParams layoutParams = holder.iv.getLayoutParams();
            // Width and height get the same value so the GIF cell stays square whatever the layout
            // file says.
            layoutParams.width = width;
            layoutParams.height = width;
            holder.iv.setLayoutParams(layoutParams);
            try {
                String path = item.getPath();
                if (!TextUtils.isEmpty(path)) {
                    // Decodes the GIF from a local file path; a missing or unreadable file throws
                    // and ends in the catch below.
                    GifDrawable gifFromFile = new GifDrawable(path);
                    holder.iv.setImageDrawable(gifFromFile);
                } else {
                    // With no path yet, the bundled loading animation fills the cell.
                    holder.iv.setImageDrawable(new GifDrawable(context.getResources(), R.drawable.ic_loading_img));
                }
            } catch (Exception e) {
                // Clears the image so a recycled holder does not keep showing an earlier gift's
                // animation.
                holder.iv.setImageDrawable(null);

            }
            holder.tv.setText(item.getGift_name());
            holder.item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeat taps are ignored, and the position passed on is the one captured
                    // at bind time.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (iOnclickListener != null) {
                        iOnclickListener.onClick(position);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    public interface IOnclickListener {
        void onClick(int position);
    }

    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        TextView tv;
        LinearLayout item_ll;
        GifImageView iv;


        public FindLaunchHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            item_ll = itemView.findViewById(R.id.item_ll);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
