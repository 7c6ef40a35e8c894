/*
 * Lays out goods as cards whose width comes from the screen width, two per screen width after 40dp
 * of gaps, each with a square image, a title that may carry a tag icon, two price ranges and a
 * selected marker. Margins depend on position, so the first card gets a 16dp leading gap and the
 * last a 16dp trailing gap. Prices arrive as min/max strings: equal values show one price,
 * differing values a "¥min ~max" pair, and a missing end blanks both fields. Taps are reported by
 * position through IOnclickListener.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.utils.ViewMarginUtils;

import java.util.List;

public class ExchangeMainGoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Good> list;
    private IOnclickListener iOnclickListener;
    private DisplayTool displayTool;
    /**
     * Screen width in pixels, read once in the constructor; card sizes are derived from it on each
     * bind.
     */
    private int wScreen;

    public ExchangeMainGoodAdapter(Context context, List<Good> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreen = displayTool.getwScreen();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_exchange_main_good, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Good good = list.get(position);
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Each branch sets all four margins, because holders are recycled and a card reused at
            // another position would otherwise keep the first or last card's margins.
            if (position == 0) {
                ViewMarginUtils.setMargins(itemHolder.item_card_view, displayTool.dip2px(16.0), displayTool.dip2px(1.0),
                        displayTool.dip2px(8.0), displayTool.dip2px(1.0));
            } else if (position == list.size() - 1) {
                ViewMarginUtils.setMargins(itemHolder.item_card_view, displayTool.dip2px(0.0), displayTool.dip2px(1.0),
                        displayTool.dip2px(16.0), displayTool.dip2px(1.0));
            } else {
                ViewMarginUtils.setMargins(itemHolder.item_card_view, displayTool.dip2px(0.0), displayTool.dip2px(1.0),
                        displayTool.dip2px(8.0), displayTool.dip2px(1.0));
            }
            ViewGroup.LayoutParams layoutParams = itemHolder.itemLl.getLayoutParams();
            // Half of the screen width left after 40dp of gaps; e.g. a 1080px screen at 3x density
            // gives (1080 - 120) / 2 = 480px.
            layoutParams.width = (wScreen - displayTool.dip2px(40.0)) / 2;
            itemHolder.itemLl.setLayoutParams(layoutParams);

            layoutParams = itemHolder.iv.getLayoutParams();
            layoutParams.width = (wScreen - displayTool.dip2px(40.0)) / 2;
            // Height copies the width to keep the image square.
            layoutParams.height = layoutParams.width;
            itemHolder.iv.setLayoutParams(layoutParams);

            ImageUtils.loadImage(itemHolder.iv, good.getGoods_image());
            // Without a tag icon the name is plain text; otherwise ImageUtils.loadTextView renders
            // the icon at 13dp together with the name.
            if (TextUtils.isEmpty(good.getGoods_tag_ico())) {
                itemHolder.title.setText(good.getGoods_name());
            } else {
                ImageUtils.loadTextView(itemHolder.title,good.getGoods_tag_ico(), displayTool.dip2px(13.0), good.getGoods_name());
            }
            // If either end of the range is missing, both fields are cleared, but their visibility
            // stays as the last bind of this holder left it.
            if (TextUtils.isEmpty(good.getGoods_wholesale_price_max()) || TextUtils.isEmpty(good.getGoods_wholesale_price_min())) {
                itemHolder.wholesalePriceTv.setText("");
                itemHolder.wholesalePriceTv2.setText("");
            } else {
                // Parsed values are compared, not strings, so "10" and "10.00" count as equal and
                // show one price "¥10"; 8 and 12 show "¥8" and "~12".
                if (Utils.string2Double(good.getGoods_wholesale_price_max()) == Utils.string2Double(good.getGoods_wholesale_price_min())) {
                    itemHolder.wholesalePriceTv2.setVisibility(View.GONE);
                    Utils.priceSection(itemHolder.wholesalePriceTv, "¥" + good.getGoods_wholesale_price_min(), 12F);
                } else {
                    itemHolder.wholesalePriceTv2.setVisibility(View.VISIBLE);
                    Utils.priceSection(itemHolder.wholesalePriceTv, "¥" + good.getGoods_wholesale_price_min(), 12F);
                    Utils.priceSection(itemHolder.wholesalePriceTv2, "~" + good.getGoods_wholesale_price_max(), 12F);
                }
            }
            // Same rule as the wholesale range, applied to the lowest-price fields.
            if (TextUtils.isEmpty(good.getGoods_lowest_price_max()) || TextUtils.isEmpty(good.getGoods_lowest_price_min())) {
                itemHolder.minPriceTv.setText("");
                itemHolder.minPriceTv2.setText("");
            } else {
                if (Utils.string2Double(good.getGoods_lowest_price_max()) == Utils.string2Double(good.getGoods_lowest_price_min())) {
                    itemHolder.minPriceTv2.setVisibility(View.GONE);
                    Utils.priceSection(itemHolder.minPriceTv, "¥" + good.getGoods_lowest_price_min(), 12F);
                } else {
                    itemHolder.minPriceTv2.setVisibility(View.VISIBLE);
                    Utils.priceSection(itemHolder.minPriceTv, "¥" + good.getGoods_lowest_price_min(), 12F);
                    Utils.priceSection(itemHolder.minPriceTv2, "~" + good.getGoods_lowest_price_max(), 12F);
                }
            }
            // Any value other than 0 shows the marker.
            if (good.getIs_select()==0) {
                itemHolder.uploadIv.setVisibility(View.GONE);
            } else {
                itemHolder.uploadIv.setVisibility(View.VISIBLE);
            }

            // The click listener is attached only if a callback is registered when the row is
            // bound, so setiOnclickListener has to be called before rows are bound.
            if (iOnclickListener != null) {
                itemHolder.itemLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the position captured when the row was bound, not the Good
                        // itself.
                        iOnclickListener.itemOnclick(position);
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
        return list == null ? 0 : list.size();
    }


    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView title;
        TextView wholesalePriceTv;
        TextView wholesalePriceTv2;
        TextView minPriceTv;
        TextView minPriceTv2;
        ImageView uploadIv;
        LinearLayout itemLl;
        CardView item_card_view;

        public ItemHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            uploadIv = itemView.findViewById(R.id.upload_iv);
            title = itemView.findViewById(R.id.title);
            wholesalePriceTv = itemView.findViewById(R.id.wholesale_price_tv);
            wholesalePriceTv2 = itemView.findViewById(R.id.wholesale_price_tv2);
            minPriceTv = itemView.findViewById(R.id.min_price_tv);
            minPriceTv2 = itemView.findViewById(R.id.min_price_tv2);
            itemLl = itemView.findViewById(R.id.item_ll);
            item_card_view = itemView.findViewById(R.id.item_card_view);
        }
    }

    public interface IOnclickListener {
        void itemOnclick(int position);
    }
}
