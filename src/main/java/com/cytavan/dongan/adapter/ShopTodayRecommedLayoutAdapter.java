/*
 * Binds a list of Good items into RecyclerView rows from shop_today_recommed_item. Each row gets
 * an image whose height is scaled from the getwScreen() value, and a title that may carry a tag
 * icon. It also gets two price lines, wholesale and lowest, each showing either one price or a
 * min~max range. The constructor stores the list reference itself, and every bind reads the
 * element at the row's position from it. Taps on the row and on metrial_tv go to a single
 * IOnclickListener as an action code. That listener only takes effect for rows bound after it is
 * set.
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
import com.cytavan.dongan.utils.Utils;

import java.util.List;

public class ShopTodayRecommedLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Good> list;
    /**
     * Kept after construction so onBindViewHolder can convert 13 through dip2px for the title's
     * tag icon.
     */
    private DisplayTool displayTool;
    /**
     * Read once in the constructor, so every row's image height comes from this stored value until
     * a new adapter is built.
     */
    private int wScreen;

    public ShopTodayRecommedLayoutAdapter(Context context, List<Good> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreen = displayTool.getwScreen();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching, so the RecyclerView adds the view itself
        // while the parent still shapes the layout params.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.shop_today_recommed_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Good item = list.get(position);
        // onCreateViewHolder only ever creates ItemHolder, so this check passes for every row.
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            ViewGroup.LayoutParams layoutParams = itemHolder.iv.getLayoutParams();
            // The multiply runs before the integer divide: for example 1080 * 11 = 11880, and
            // 11880 / 25 = 475, with the .2 dropped.
            layoutParams.height = wScreen * 11/ 25;
            itemHolder.iv.setLayoutParams(layoutParams);

            ImageUtils.loadImage(itemHolder.iv, item.getGoods_image_oblong());
            // With no tag icon the name is shown as plain text; otherwise loadTextView gets the
            // icon, a size converted from 13, and the name.
            if (TextUtils.isEmpty(item.getGoods_tag_ico())) {
                itemHolder.title.setText(item.getGoods_name());
            } else {
                ImageUtils.loadTextView(itemHolder.title, item.getGoods_tag_ico(), displayTool.dip2px(13),
                        item.getGoods_name());
            }

            // Both bounds are needed. If either one is empty, both price views are cleared and no
            // range is drawn.
            if (TextUtils.isEmpty(item.getGoods_wholesale_price_max()) || TextUtils.isEmpty(item.getGoods_wholesale_price_min())) {
                itemHolder.wholesalePriceTv.setText("");
                itemHolder.wholesalePriceTv2.setText("");
            } else {
                // Compares parsed numbers rather than strings, so "12.5" and "12.50" count as
                // equal. Then only the min string is shown, as "¥12.5", and the second view is
                // hidden.
                if (Utils.string2Double(item.getGoods_wholesale_price_max()) == Utils.string2Double(item.getGoods_wholesale_price_min())) {
                    itemHolder.wholesalePriceTv2.setVisibility(View.GONE);
                    Utils.priceSection(itemHolder.wholesalePriceTv, "¥" + item.getGoods_wholesale_price_min(), 12);
                } else {
                    itemHolder.wholesalePriceTv2.setVisibility(View.VISIBLE);
                    Utils.priceSection(itemHolder.wholesalePriceTv, "¥" + item.getGoods_wholesale_price_min(), 12);
                    // A real range splits across two views, for example "¥10" in the first and
                    // "~20" in the second.
                    Utils.priceSection(itemHolder.wholesalePriceTv2, "~" + item.getGoods_wholesale_price_max(), 12);
                }
            }

            // Same one-price-or-range rule as the wholesale block, for the lowest price, passing
            // 11 instead of 12.
            if (TextUtils.isEmpty(item.getGoods_lowest_price_max()) || TextUtils.isEmpty(item.getGoods_lowest_price_min())) {
                itemHolder.minPriceTv.setText("");
                itemHolder.minPriceTv2.setText("");;
            } else {
                if (Utils.string2Double(item.getGoods_lowest_price_max()) == Utils.string2Double(item.getGoods_lowest_price_min())) {
                    itemHolder.minPriceTv2.setVisibility(View.GONE);
                    Utils.priceSection(itemHolder.minPriceTv, "¥" + item.getGoods_lowest_price_min(), 11);
                } else {
                    itemHolder.minPriceTv2.setVisibility(View.VISIBLE);
                    Utils.priceSection(itemHolder.minPriceTv, "¥" + item.getGoods_lowest_price_min(), 11);
                    Utils.priceSection(itemHolder.minPriceTv2, "~" + item.getGoods_lowest_price_max(), 11);
                }
            }

            // Click listeners are attached only when a listener exists at bind time, so
            // setiOnclickListener must run before the rows are bound.
            if (iOnclickListener != null) {
                itemHolder.itemLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Action 1 means the whole row was tapped and action 2 means metrial_tv
                        // was tapped. Both carry the position captured when the row was bound.
                        iOnclickListener.itemOnclick(position, 1);
                    }
                });

                itemHolder.metrialTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iOnclickListener.itemOnclick(position, 2);
                    }
                });
            }
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView title, metrialTv, wholesalePriceTv, wholesalePriceTv2, minPriceTv, minPriceTv2;
        LinearLayout itemLl;

        public ItemHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            title = itemView.findViewById(R.id.title);
            metrialTv = itemView.findViewById(R.id.metrial_tv);
            itemLl = itemView.findViewById(R.id.item_ll);
            wholesalePriceTv = itemView.findViewById(R.id.wholesale_price_tv);
            wholesalePriceTv2 = itemView.findViewById(R.id.wholesale_price_tv2);
            minPriceTv = itemView.findViewById(R.id.min_price_tv);
            minPriceTv2 = itemView.findViewById(R.id.min_price_tv2);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never reaches list.get on it.
        return list == null ? 0 : list.size();
    }

    private IOnclickListener iOnclickListener;

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * A single callback covers both tap targets; the action argument tells them apart.
     */
    public interface IOnclickListener {
        void itemOnclick(int position, int action);
    }
}
