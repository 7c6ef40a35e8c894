/*
 * Binds a list of Good items into fixed-width grid cells, three across, each with a square product
 * image, a title that may carry a tag icon, a wholesale price and a lowest price, and a marker
 * when is_select is non-zero. Each price is shown as a single value or as a min~max range. The
 * constructor reads the screen width once and every bind reuses it, so cell sizes follow that
 * width rather than the RecyclerView's own width. Taps reach the caller through IOnclickListener
 * with the row position and a fixed item type of 1, but only for rows bound after the listener was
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

public class ShopGridHotLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Backing items, held by reference; a null list yields zero rows.
     */
    private List<Good> list;
    private IOnclickListener iOnclickListener;
    private DisplayTool displayTool;
    /**
     * Screen width in pixels, captured once at construction; every cell and image width is derived
     * from it.
     */
    private int wScreen;

    public ShopGridHotLayoutAdapter(Context context, List<Good> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreen = displayTool.getwScreen();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.shop_grid_hot_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Good good = list.get(position);
        if (holder instanceof ItemHolder) {
            ItemHolder h = (ItemHolder) holder;
            ViewGroup.LayoutParams itemLp = h.itemLl.getLayoutParams();
            // Cell width is a third of the screen less dip2px(44) of spacing, using integer
            // division: if the screen were 1080 px and dip2px(44) returned 132, each cell would be
            // 948 / 3 = 316 px.
            itemLp.width = (wScreen - displayTool.dip2px(44)) / 3;
            h.itemLl.setLayoutParams(itemLp);

            ViewGroup.LayoutParams ivLp = h.iv.getLayoutParams();
            // The image gets the cell width as both width and height, so it is square and spans
            // the cell.
            ivLp.width = (wScreen - displayTool.dip2px(44)) / 3;
            ivLp.height = ivLp.width;
            h.iv.setLayoutParams(ivLp);
            ImageUtils.loadImage(h.iv, good.getGoods_image());

            // With no tag icon the plain name is set; otherwise loadTextView combines the icon,
            // sized by dip2px(11), with the name.
            if (TextUtils.isEmpty(good.getGoods_tag_ico())) {
                h.title.setText(good.getGoods_name());
            } else {
                ImageUtils.loadTextView(h.title,good.getGoods_tag_ico(),displayTool.dip2px(11), good.getGoods_name());
            }

            //批发价格
            if (!TextUtils.isEmpty(good.getGoods_wholesale_price_max()) &&
                    !TextUtils.isEmpty(good.getGoods_wholesale_price_min())) {
                // Only runs when both bounds are non-empty; when they parse to the same double the
                // second view is hidden and only "¥min" is shown, e.g. "12.5" and "12.50" if
                // string2Double reads both as 12.5.
                if (Utils.string2Double(good.getGoods_wholesale_price_max()) == Utils.string2Double(
                        good.getGoods_wholesale_price_min())) {
                    //相等
                    h.wholesalePriceTv2.setVisibility(View.GONE);
                    Utils.priceSection(h.wholesalePriceTv, "¥" + good.getGoods_wholesale_price_min(), 9);
                } else {
                    // Different bounds show "¥min" in the first view followed by "~max" in the
                    // second.
                    h.wholesalePriceTv2.setVisibility(View.VISIBLE);
                    Utils.priceSection(h.wholesalePriceTv, "¥" + good.getGoods_wholesale_price_min(), 9);
                    Utils.priceSection(h.wholesalePriceTv2, "~" + good.getGoods_wholesale_price_max(), 9);
                }
            } else {
                // If either bound is missing, both texts are cleared.
                h.wholesalePriceTv.setText("");
                h.wholesalePriceTv2.setText("");
            }

            //最低价格
            if (!TextUtils.isEmpty(good.getGoods_lowest_price_max()) && !TextUtils.isEmpty(
                    good.getGoods_lowest_price_min())) {
                // Lowest price follows the same rule as wholesale, passing 7 instead of 9 as
                // priceSection's last argument.
                if (Utils.string2Double(good.getGoods_lowest_price_max()) == Utils.string2Double(
                        good.getGoods_lowest_price_min())) {
                    //相等
                    h.minPriceTv2.setVisibility(View.GONE);
                    Utils.priceSection(h.minPriceTv, "¥" + good.getGoods_lowest_price_min(), 7);
                } else {
                    h.minPriceTv2.setVisibility(View.VISIBLE);
                    Utils.priceSection(h.minPriceTv, "¥" + good.getGoods_lowest_price_min(), 7);
                    Utils.priceSection(h.minPriceTv2, "~" + good.getGoods_lowest_price_max(), 7);
                }
            } else {
                h.minPriceTv.setText("");
                h.minPriceTv2.setText("");
            }

            // A value of 0 hides the marker; any other value shows it.
            if (good.getIs_select() == 0) {
                h.uploadIv.setVisibility(View.GONE);
            } else {
                h.uploadIv.setVisibility(View.VISIBLE);
            }

            // The listener is attached only if one is already set, so a listener set later reaches
            // only rows bound afterwards; the position reported is the one captured at this bind.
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
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up each child view once per inflated row, so later binds reuse the references instead
     * of searching the view tree again.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        ImageView iv, shareIv, uploadIv;
        TextView title, wholesalePriceTv, wholesalePriceTv2, minPriceTv, minPriceTv2;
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

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * Row tap callback; this adapter always passes itemType 1.
     */
    public interface IOnclickListener {
        void itemOnclick(int position, int itemType);
    }
}
