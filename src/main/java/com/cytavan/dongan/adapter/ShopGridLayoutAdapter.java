/*
 * Binds a list of Good items into grid cells inflated from shop_grid_layout_item. Each cell sizes
 * its product image from the screen width and shows wholesale and lowest price ranges. The
 * constructor reads the screen width once. Each onBindViewHolder call then resizes the image,
 * loads the image and title, and fills both price pairs. When Utils.isAppShop() is true, it
 * finally overrides the price labels so that only the minimums show. Taps reach the outside
 * through IOnclickListener, which has to be set before cells are bound for the handler to be
 * attached.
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

public class ShopGridLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The list is held by reference and not copied; a null list gives zero items.
     */
    private List<Good> list;
    private IOnclickListener iOnclickListener;
    private DisplayTool displayTool;
    /**
     * Screen width in pixels, read once at construction and reused for every bind.
     */
    private int wScreen;

    public ShopGridLayoutAdapter(Context context, List<Good> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreen = displayTool.getwScreen();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.shop_grid_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Good good = list.get(position);
        if (holder instanceof ItemHolder) {
            ItemHolder h = (ItemHolder) holder;
            // There are two sizing modes. In shop mode only the height changes, to a third of the
            // screen less 44dp, and the layout's width is kept. Otherwise the image becomes a
            // square half of the screen less 34dp. For example, on a 1080px screen at density 3,
            // shop mode gives (1080-132)/3 = 316px tall, and the other mode gives (1080-102)/2 =
            // 489px square.
            ViewGroup.LayoutParams l = h.iv.getLayoutParams();
            if (Utils.isAppShop()) {
                l.height = (wScreen - displayTool.dip2px(44)) / 3;
            } else {
                l.width = (wScreen - displayTool.dip2px(34)) / 2;
                l.height = l.width;
            }
            h.iv.setLayoutParams(l);
            ImageUtils.loadImage(h.iv, good.getGoods_image());

            // With a tag icon, ImageUtils.loadTextView builds the title with the icon sized to
            // 13dp; without one, the title is plain text.
            if (TextUtils.isEmpty(good.getGoods_tag_ico())) {
                h.title.setText(good.getGoods_name());
            } else {
                ImageUtils.loadTextView(h.title, good.getGoods_tag_ico(), displayTool.dip2px(13), good.getGoods_name());
            }

            //批发价格
            if (!TextUtils.isEmpty(good.getGoods_wholesale_price_max()) &&
                    !TextUtils.isEmpty(good.getGoods_wholesale_price_min())) {
                // The bounds are compared after Utils.string2Double conversion rather than as
                // strings. Equal values hide the second label and show only "¥min"; unequal values
                // add "~max" beside it.
                if (Utils.string2Double(good.getGoods_wholesale_price_max()) == Utils.string2Double(
                        good.getGoods_wholesale_price_min())) {
                    //相等
                    h.wholesalePriceTv2.setVisibility(View.GONE);
                    Utils.priceSection(h.wholesalePriceTv, "¥" + good.getGoods_wholesale_price_min(), 12);
                } else {
                    h.wholesalePriceTv2.setVisibility(View.VISIBLE);
                    Utils.priceSection(h.wholesalePriceTv, "¥" + good.getGoods_wholesale_price_min(), 12);
                    Utils.priceSection(h.wholesalePriceTv2, "~" + good.getGoods_wholesale_price_max(), 12);
                }
            } else {
                // If either bound is empty or null, both labels are blanked, and their visibility
                // is left as the previous bind set it.
                h.wholesalePriceTv.setText("");
                h.wholesalePriceTv2.setText("");
            }

            //最低价格
            if (!TextUtils.isEmpty(good.getGoods_lowest_price_max()) && !TextUtils.isEmpty(
                    good.getGoods_lowest_price_min())) {
                if (Utils.string2Double(good.getGoods_lowest_price_max()) == Utils.string2Double(
                        good.getGoods_lowest_price_min())) {
                    //相等
                    h.minPriceTv2.setVisibility(View.GONE);
                    Utils.priceSection(h.minPriceTv, "¥" + good.getGoods_lowest_price_min(), 11);
                } else {
                    h.minPriceTv2.setVisibility(View.VISIBLE);
                    Utils.priceSection(h.minPriceTv, "¥" + good.getGoods_lowest_price_min(), 11);
                    Utils.priceSection(h.minPriceTv2, "~" + good.getGoods_lowest_price_max(), 11);
                }
            } else {
                h.minPriceTv.setText("");
                h.minPriceTv2.setText("");
            }

            // This runs after the range logic and overrides it. Both "~max" labels are hidden and
            // each first label is rewritten with just the minimum, so a range of 5 to 8 shows only
            // ¥5.
            if (Utils.isAppShop()) {
                h.wholesalePriceTv2.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(good.getGoods_wholesale_price_min())) {
                    Utils.priceSection(h.wholesalePriceTv, "¥" + good.getGoods_wholesale_price_min(), 12);
                }
                h.minPriceTv2.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(good.getGoods_lowest_price_min())) {
                    Utils.priceSection(h.minPriceTv, "¥" + good.getGoods_lowest_price_min(), 11);
                }
            }

            // Any non-zero is_select shows the upload marker, not only the value 1.
            if (good.getIs_select() == 0) {
                h.uploadIv.setVisibility(View.GONE);
            } else {
                h.uploadIv.setVisibility(View.VISIBLE);
            }

            // The listener is checked at bind time, so cells bound before setiOnclickListener get
            // no tap handler until they are rebound.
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

    public interface IOnclickListener {
        /**
         * This adapter always passes 1 as itemType.
         */
        void itemOnclick(int position, int itemType);
    }
}
