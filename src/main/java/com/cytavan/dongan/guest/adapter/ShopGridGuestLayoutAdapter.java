/*
 * Shows goods as grid cells of square images with a title and lowest price, using a list handed in
 * at construction. The screen width is read once in the constructor and used on every bind to size
 * each image to half the usable width. A click listener set through setiOnclickListener gets the
 * bound position; rows bound before it was set have no click handler until bound again.
 */
package com.cytavan.dongan.guest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

public class ShopGridGuestLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Good> list;
    private IOnclickListener iOnclickListener;
    /**
     * Screen width in pixels, read once when the adapter is created.
     */
    private int wScreen;
    private DisplayTool displayTool;


    public ShopGridGuestLayoutAdapter(Context context, List<Good> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreen = displayTool.getwScreen();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.shop_grid_guest_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Good good = list.get(position);
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            ViewGroup.LayoutParams layoutParams = itemHolder.iv.getLayoutParams();
            // With a 1080 px screen and dip2px(34) returning 102, width = (1080 - 102) / 2 = 489
            // px, and height matches to keep the image square.
            layoutParams.width = (wScreen - displayTool.dip2px(34)) / 2;
            layoutParams.height = layoutParams.width;
            itemHolder.iv.setLayoutParams(layoutParams);
            ImageUtils.loadImage(itemHolder.iv, good.getGoods_image());
            // Without a tag icon the title is plain text; otherwise the icon, a 13dp size and the
            // name all go to the helper.
            if (TextUtils.isEmpty(good.getGoods_tag_ico())) {
                itemHolder.title.setText(good.getGoods_name());
            } else {
                ImageUtils.loadTextView(itemHolder.title, good.getGoods_tag_ico(),
                        displayTool.dip2px(13), good.getGoods_name());
            }

            itemHolder.priceTv.setText(good.getGoods_lowest_price());
            if (iOnclickListener != null) {
                itemHolder.itemLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured when the row is bound, and the state argument
                        // is always 1.
                        iOnclickListener.itemOnclick(position, 1);
                    }
                });
            }
        }

    }


    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return null == list ? 0 : list.size();
    }

    /**
     * Caches the four child views so binding does not look them up again.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView title;
        TextView priceTv;
        LinearLayout itemLl;

        public ItemHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            title = itemView.findViewById(R.id.title);
            priceTv = itemView.findViewById(R.id.price_tv);
            itemLl = itemView.findViewById(R.id.item_ll);
        }
    }


    public interface IOnclickListener {
        void itemOnclick(int position, int state);
    }
}
