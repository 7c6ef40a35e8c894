/*
 * Shows the goods of a shipment as square image tiles, each captioned with the number of pieces
 * sent, e.g. "已发3件" for a send_num of 3. Tile size comes from the screen width measured once at
 * construction, so that four tiles fit across after 72dp of padding and gaps.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.ExpressGood;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

public class ExpressDetailImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ExpressGood> list;
    private DisplayTool displayTool;
    /**
     * Screen width in pixels, taken once when the adapter is created.
     */
    private int wScreenWidth;

    public ExpressDetailImageAdapter(Context context, List<ExpressGood> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.express_detail_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ExpressGood expressGood = list.get(position);
        if (holder instanceof FindLaunchHolder) {
            FindLaunchHolder findLaunchHolder = (FindLaunchHolder) holder;
            ImageUtils.loadImage(findLaunchHolder.iv, expressGood.getGoods_image());
            findLaunchHolder.tv.setText("已发" + expressGood.getSend_num() + "件");
            ViewGroup.LayoutParams layoutParams = findLaunchHolder.fl_item.getLayoutParams();
            // Four tiles per row after reserving 72dp; e.g. a 1080px screen at 3x density gives
            // (1080 - 216) / 4 = 216px per side.
            layoutParams.width = (wScreenWidth - displayTool.dip2px(72.0)) / 4;
            // Height equals width to keep each tile square.
            layoutParams.height = layoutParams.width;
            findLaunchHolder.fl_item.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return list == null ? 0 : list.size();
    }

    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv;
        CardView fl_item;

        public FindLaunchHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            iv = itemView.findViewById(R.id.iv);
            fl_item = itemView.findViewById(R.id.fl_item);
        }
    }
}
