/*
 * Shows shop goods as large-image rows with a name, an optional highlight line and price ranges.
 * getView sizes the image from the screen width, then writes the wholesale and lowest prices as a
 * single value when both ends of the range are equal and as a "min ~ max" pair otherwise. Taps on
 * the row and on the material view go to IOnclickListener with type 1 and 2. The list is the one
 * passed to the constructor, and no method replaces it.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;

import java.util.List;

/**
 * 店铺商品大图
 */
public class ShopBigImageAdapter extends BaseAdapter {
    /**
     * The caller's list is kept as given; getCount treats null as empty.
     */
    private List<Good> list;
    private Context context;
    private int wScreen;
    private DisplayTool displayTool;
    private IOnclickListener iOnclickListener;

    public ShopBigImageAdapter(Context context, List<Good> goods) {
        this.context = context;
        this.list = goods;
        displayTool = new DisplayTool();
        wScreen = displayTool.getwScreen();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        Good good = list.get(i);
        ItemHolder holder;
        // A new row is inflated and tagged with its holder only when no recycled view is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_big_image_item, viewGroup, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
        // Image width is the screen width minus 24 dp, and the height is 9/25 of that width; for a
        // width of 1056 px, 1056 * 9 / 25 = 380.
        params.width = wScreen - displayTool.dip2px(24);
        params.height = params.width * 9 / 25;
        holder.iv.setLayoutParams(params);

        ImageUtils.loadImageView(holder.iv, good.getGoods_image());
        holder.title.setText(good.getGoods_name());
        // An empty highlight hides the small title; both branches are set because rows are
        // recycled.
        if(TextUtils.isEmpty(good.getBright_points())) {
            holder.smallTitle.setVisibility(View.GONE);
        }else{
            holder.smallTitle.setVisibility(View.VISIBLE);
            holder.smallTitle.setText(good.getBright_points());
        }

        // If either end of the wholesale range is empty, both texts are cleared and the second
        // view keeps whatever visibility it last had.
        if (TextUtils.isEmpty(good.getGoods_wholesale_price_max()) || TextUtils.isEmpty(good.getGoods_wholesale_price_min())) {
            holder.wholesalePriceTv.setText("");
            holder.wholesalePriceTv2.setText("");
        } else {
            // Both ends are parsed to numbers first, so strings that differ but hold the same
            // value, such as "5" and "5.00", count as one price, shown once as "¥min" with the
            // second view hidden.
            if (Utils.string2Double(good.getGoods_wholesale_price_max()) == Utils.string2Double(good.getGoods_wholesale_price_min())) {
                holder.wholesalePriceTv2.setVisibility(View.GONE);
                Utils.priceSection(holder.wholesalePriceTv, "¥" + good.getGoods_wholesale_price_min(), 12);
            } else {
                holder.wholesalePriceTv2.setVisibility(View.VISIBLE);
                Utils.priceSection(holder.wholesalePriceTv, "¥" + good.getGoods_wholesale_price_min(), 12);
                Utils.priceSection(holder.wholesalePriceTv2, "~" + good.getGoods_wholesale_price_max(), 12);
            }
        }

        // The lowest-price range follows the same rules as the wholesale range, drawn at size 11
        // instead of 12.
        if (TextUtils.isEmpty(good.getGoods_lowest_price_max()) || TextUtils.isEmpty(good.getGoods_lowest_price_min())) {
            holder.minPriceTv.setText("");
            holder.minPriceTv2.setText("");
        } else {
            if (Utils.string2Double(good.getGoods_lowest_price_max()) == Utils.string2Double(good.getGoods_lowest_price_min())) {
                holder.minPriceTv2.setVisibility(View.GONE);
                Utils.priceSection(holder.minPriceTv, "¥" + good.getGoods_lowest_price_min(), 11);
            } else {
                holder.minPriceTv2.setVisibility(View.VISIBLE);
                Utils.priceSection(holder.minPriceTv, "¥" + good.getGoods_lowest_price_min(), 11);
                Utils.priceSection(holder.minPriceTv2, "~" + good.getGoods_lowest_price_max(), 11);
            }
        }

        // Click handlers are attached only if a listener was set before binding, so set it before
        // the list is shown.
        if(iOnclickListener!=null){
            holder.itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iOnclickListener.itemOnclick(i, 1);
                }
            });

            // A tap on the material view reports type 2, separate from the type 1 row tap.
            holder.metrialTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iOnclickListener.itemOnclick(i, 2);
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the row's views, found once per inflated row.
     */
    static class ItemHolder {
        ImageView iv;
        TextView title;
        TextView smallTitle;
        TextView wholesalePriceTv;
        TextView wholesalePriceTv2;
        TextView minPriceTv;
        TextView minPriceTv2;
        TextView metrialTv;
        LinearLayout itemLl;

        public ItemHolder(View view) {
            iv = view.findViewById(R.id.iv);
            title = view.findViewById(R.id.title);
            smallTitle = view.findViewById(R.id.small_title);
            wholesalePriceTv = view.findViewById(R.id.wholesale_price_tv);
            wholesalePriceTv2 = view.findViewById(R.id.wholesale_price_tv2);
            minPriceTv = view.findViewById(R.id.min_price_tv);
            minPriceTv2 = view.findViewById(R.id.min_price_tv2);
            metrialTv = view.findViewById(R.id.metrial_tv);
            itemLl = view.findViewById(R.id.item_ll);
        }
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener){
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * TYPE is 1 for the whole row and 2 for the material view.
     */
    public interface IOnclickListener{
        void itemOnclick(int position, int TYPE);
    }
}
