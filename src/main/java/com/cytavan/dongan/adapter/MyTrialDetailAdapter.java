/*
 * Shows the entries of a trial report, one item_my_trial_detail row per TrialDetail, each with a
 * time, text, an optional video cover and an optional grid of pictures. The video frame is sized
 * from the screen width minus 24 dp at a fixed 351:263 ratio, and tapping it opens
 * VideoDetailActivity with the video URL. Pictures go to a nested TrialImageAdapter in a
 * three-column, non-scrolling grid that each holder builds once and refills on later binds.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.VideoDetailActivity;
import com.cytavan.dongan.bean.TrialDetail;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.view.GridSpacingItemDecoration;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.util.List;

public class MyTrialDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TrialDetail> list;
    private DisplayTool displayTool;
    private int imgWidth;

    public MyTrialDetailAdapter(Context context, List<TrialDetail> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        // Computed once per adapter: the screen width less 24 dp, used as the video frame's width
        // in every row.
        imgWidth = displayTool.getwScreen() - displayTool.dip2px(24);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_my_trial_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final TrialDetail data = list.get(position);
        if(viewHolder instanceof FindLaunchHolder){
            FindLaunchHolder holder=(FindLaunchHolder)viewHolder;
            holder.time_tv.setText(data.getReport_time());
            holder.content_tv.setText(data.getContent());

            ViewGroup.LayoutParams layoutParams = holder.img_fl.getLayoutParams();
            layoutParams.width = imgWidth;
            // Height keeps a 351:263 width-to-height ratio with integer math; for imgWidth 1000 it
            // is 263000 / 351 = 749 after truncation.
            layoutParams.height = imgWidth * 263 / 351;
            holder.img_fl.setLayoutParams(layoutParams);

            // Visibility depends on the video URL, while the picture loaded is the separate cover
            // URL.
            if (TextUtils.isEmpty(data.getVideo())) {
                holder.img_fl.setVisibility(View.GONE);
            } else {
                holder.img_fl.setVisibility(View.VISIBLE);
                ImageUtils.loadImageView(holder.img_iv, data.getVideo_cover());
            }
            List<String> pic=data.getPic();
            if(pic != null && pic.size()>0){
                holder.img_list.setVisibility(View.VISIBLE);
                // The grid adapter, layout manager and spacing decoration are set up only on a
                // holder's first bind with pictures; later binds reuse them, since adding the
                // decoration again would stack the spacing.
                if (holder.img_list.getAdapter() == null) {
                    TrialImageAdapter imgAdapter = new TrialImageAdapter(context);
                    // Vertical scrolling is turned off so the inner grid does not take scroll
                    // gestures from the outer list.
                    GridLayoutManager manager = new GridLayoutManager(context, 3) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    holder.img_list.setLayoutManager(manager);
                    // Three columns with 9 dp spacing, matching the layout manager's span count.
                    holder.img_list.addItemDecoration(new GridSpacingItemDecoration(3, displayTool.dip2px(9), false));
                    holder.img_list.setAdapter(imgAdapter);
                    imgAdapter.replaceAll(pic);
                } else {
                    ((TrialImageAdapter) holder.img_list.getAdapter()).replaceAll(pic);
                }
            }else{
                holder.img_list.setVisibility(View.GONE);
            }
            // The listener is attached on every bind with this row's data captured, so the URL
            // extra belongs to the item currently shown.
            holder.img_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    intent.putExtra("URL", data.getVideo());
                    intent.putExtra("title", "");
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        TextView content_tv;
        TextView time_tv;
        NoScrollRecyclerView img_list;
        FrameLayout img_fl;
        ImageView img_iv;

        public FindLaunchHolder(View itemView) {
            super(itemView);
            img_iv=itemView.findViewById(R.id.img_iv);
            content_tv=itemView.findViewById(R.id.content_tv);
            time_tv=itemView.findViewById(R.id.time_tv);
            img_list=itemView.findViewById(R.id.img_list);
            img_fl=itemView.findViewById(R.id.img_fl);
        }
    }
}
