/*
 * Shows previews of goods, each with a square image, name, wholesale price and lowest price, and
 * forwards row taps by position to an optional listener. The screen width is read once in the
 * constructor, while the square side is recomputed from it on every bind. Unlike the fuller goods
 * list, rows here carry no action buttons and taps are not debounced.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LivePlayGoods;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;

import java.util.List;

public class LivePlayGoodsPreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LivePlayGoods> list;
    private IOnclickListener iOnclickListener;
    private int wScreen;
    private DisplayTool displayTool;


    public LivePlayGoodsPreAdapter(Context context, List<LivePlayGoods> list) {
        this.context = context;
        // The list is kept by reference; null gives zero items.
        this.list = list;
        displayTool = new DisplayTool();
        this.wScreen = displayTool.getwScreen();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.live_play_goods_pre_item, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final LivePlayGoods item = list.get(position);
        if (viewHolder instanceof ItemHolder) {
            ItemHolder holder = (ItemHolder) viewHolder;
            ViewGroup.LayoutParams layoutParams = holder.iv.getLayoutParams();
            // Half the width left after 34 dp: with 1080 px and dip2px(34) at 102, each side is
            // (1080 - 102) / 2 = 489 px, and the same value goes to width and height.
            int width = (wScreen - displayTool.dip2px(34)) / 2;
            layoutParams.width = width;
            layoutParams.height = width;
            holder.iv.setLayoutParams(layoutParams);
            ImageUtils.loadImage(holder.iv, item.getGoods_image());
            holder.title.setText(item.getGoods_name());
            // The second price views are hidden on every bind, so a recycled row never shows them;
            // only the first views get text.
            holder.wholesalePriceTv2.setVisibility(View.GONE);
            // Wholesale price is drawn at 12 and lowest price at 11 through Utils.priceSection,
            // both with a "¥" prefix.
            Utils.priceSection(holder.wholesalePriceTv,"¥" + item.getGoods_wholesale_price(), 12f);
            holder.minPriceTv2.setVisibility(View.GONE);
            Utils.priceSection(holder.minPriceTv,"¥" + item.getGoods_lowest_price(), 11f);

            holder.itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no fast-tap guard here, a quick double tap reports the same position
                    // twice.
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position);
                    }
                }
            });

        }
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface IOnclickListener {
        void itemOnclick(int position);
    }

    /**
     * Caches the row's views once per inflation so binding only fills values.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        ImageView shareIv;
        ImageView uploadIv;
        TextView title;
        TextView wholesalePriceTv;
        TextView wholesalePriceTv2;
        TextView minPriceTv;
        TextView minPriceTv2;
        LinearLayout itemLl;


        public ItemHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            shareIv = itemView.findViewById(R.id.share_iv);
            uploadIv = itemView.findViewById(R.id.upload_iv);
            title = itemView.findViewById(R.id.title);
            wholesalePriceTv = itemView.findViewById(R.id.wholesale_price_tv);
            wholesalePriceTv2 = itemView.findViewById(R.id.wholesale_price_tv2);
            minPriceTv = itemView.findViewById(R.id.min_price_tv);
            minPriceTv2 = itemView.findViewById(R.id.min_price_tv2);
            itemLl = itemView.findViewById(R.id.item_ll);

        }
    }


}
