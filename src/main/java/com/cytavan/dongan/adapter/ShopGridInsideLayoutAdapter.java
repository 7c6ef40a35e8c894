/*
 * Binds Good items into two-column grid cells. Each cell shows a square image sized from the
 * screen width, a title with an optional tag icon, and the wholesale price text exactly as the
 * item holds it. The screen width is read once in the constructor. Taps go to IOnclickListener
 * with the row position and item type 1, but only for rows bound after the listener was set.
 */
package com.cytavan.dongan.adapter;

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

public class ShopGridInsideLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Good> list;
    private IOnclickListener iOnclickListener;
    private DisplayTool displayTool;
    private int wScreen;

    public ShopGridInsideLayoutAdapter(Context context, List<Good> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreen = displayTool.getwScreen();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.shop_grid_inside_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Good good = list.get(position);
        if (holder instanceof ItemHolder) {
            ItemHolder h = (ItemHolder) holder;
            ViewGroup.LayoutParams l = h.iv.getLayoutParams();
            // Image width is half the screen less dip2px(34), integer-divided: with a 1080 px
            // screen and dip2px(34) of 102, (1080 - 102) / 2 = 489 px; the height copies it, so
            // the image is square.
            l.width = (wScreen - displayTool.dip2px(34)) / 2;
            l.height = l.width;
            h.iv.setLayoutParams(l);
            ImageUtils.loadImage(h.iv, good.getGoods_image());
            if (TextUtils.isEmpty(good.getGoods_tag_ico())) {
                h.title.setText(good.getGoods_name());
            } else {
                // The tag icon, sized by dip2px(13), is joined with the name; with no icon the
                // plain name is used.
                ImageUtils.loadTextView(h.title,good.getGoods_tag_ico(),displayTool.dip2px(13), good.getGoods_name());
            }

            // The raw wholesale price string is shown with no currency sign and no min/max range.
            h.price_tv.setText(good.getGoods_wholesale_price());

            // Attached only when a listener is already set; the captured position is the one at
            // bind time.
            if (iOnclickListener != null) {
                h.itemLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iOnclickListener.itemOnclick(position, 1);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of throwing.
        return list == null ? 0 : list.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        TextView title, price_tv;
        LinearLayout itemLl;

        public ItemHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            title = itemView.findViewById(R.id.title);
            price_tv = itemView.findViewById(R.id.price_tv);
            itemLl = itemView.findViewById(R.id.item_ll);
        }
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    public interface IOnclickListener {
        void itemOnclick(int position, int itemType);
    }
}
