/*
 * Shows a list of promotion items in a ListView-style list. Each row has a full-width image, a
 * title with an optional tag icon, an optional highlight line and time label, and two price
 * ranges. Callers pass data through replaceAll, which swaps the backing list and asks for a
 * redraw. getView then reuses rows through an ItemHolder stored in each row's tag. Taps on the row
 * and on the material view go to one optional IOnclickListener along with the position and a type
 * code. The listener is read at tap time, so it can be set after rows are built.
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
import com.cytavan.dongan.bean.PromotionItem;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeMiaoShaItemAdapter extends BaseAdapter {

    /**
     * Null until replaceAll is first called. getCount and getList allow for that, but getItem and
     * getView assume a position within the current size.
     */
    private List<PromotionItem> list;
    private Context context;
    private DisplayTool displayTool;
    /**
     * Screen width from DisplayTool, read once at construction. Every row image is sized from it.
     */
    private int wScreenWidth;
    private IOnclickListener iOnclickListener;

    /**
     * Called with the row position and a type of 1 for a tap on the whole row or 2 for a tap on
     * the material view.
     */
    public interface IOnclickListener {
        void itemOnclick(int pos, int type);
    }

    public HomeMiaoShaItemAdapter(Context context) {
        this.context = context;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    /**
     * A null argument becomes an empty list, so getCount returns 0. A non-null list is kept as
     * given, so later changes to it appear only after another notifyDataSetChanged.
     */
    public void replaceAll(List<PromotionItem> list) {
        this.list = list == null ? new ArrayList<PromotionItem>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Before any data is set this returns a new empty list each time, so adding to that result
     * does not change the adapter.
     */
    public List<PromotionItem> getList() {
        return list == null ? new ArrayList<PromotionItem>() : list;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PromotionItem promotionItem = list.get(position);
        ItemHolder itemHolder;
        // The row is inflated against the parent for its layout params but not attached, and the
        // holder goes into the tag so recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_miao_sha_item, parent, false);
            itemHolder = new ItemHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        // The image spans the stored width at a 25:11 ratio with integer division. For example, a
        // width of 1080 gives 1080*11/25 = 475.
        ViewGroup.LayoutParams params = itemHolder.iv.getLayoutParams();
        params.width = wScreenWidth;
        params.height = wScreenWidth * 11 / 25;
        itemHolder.iv.setLayoutParams(params);

        // The time label appears only when is_last is exactly "1". TextUtils.equals also tolerates
        // a null value here.
        if (TextUtils.equals("1", promotionItem.getIs_last())) {
            itemHolder.timeTextTv.setVisibility(View.VISIBLE);
            itemHolder.timeTextTv.setText(promotionItem.getTime_text());
        } else {
            itemHolder.timeTextTv.setVisibility(View.GONE);
        }
        ImageUtils.loadImageView(itemHolder.iv, promotionItem.getImage());
        // With a tag icon, loadTextView renders the icon at 14dp together with the goods name.
        // Otherwise only the name is set.
        if (TextUtils.isEmpty(promotionItem.getGoods_tag_ico())){
            itemHolder.title.setText(promotionItem.getGoods_name());
        }else {
            ImageUtils.loadTextView(itemHolder.title, promotionItem.getGoods_tag_ico(), displayTool.dip2px(14.0), promotionItem.getGoods_name());
        }

        if (TextUtils.isEmpty(promotionItem.getBright_points())) {
            itemHolder.smallTitle.setVisibility(View.GONE);
        } else {
            itemHolder.smallTitle.setVisibility(View.VISIBLE);
            itemHolder.smallTitle.setText(promotionItem.getBright_points());
        }

        // If either bound is empty, both texts are cleared, but each view keeps whatever
        // visibility a recycled row last gave it. Bounds are compared as parsed doubles, so "10"
        // and "10.00" count as equal and show only "¥10". Unequal bounds such as 8 and 12 show
        // "¥8" and "~12".
        if (TextUtils.isEmpty(promotionItem.getGoods_wholesale_price_max())
                || TextUtils.isEmpty(promotionItem.getGoods_wholesale_price_min())) {
            itemHolder.wholesalePriceTv.setText("");
            itemHolder.wholesalePriceTv2.setText("");
        } else {
            if (Utils.string2Double(promotionItem.getGoods_wholesale_price_max()) == Utils.string2Double(promotionItem.getGoods_wholesale_price_min())) {
                itemHolder.wholesalePriceTv2.setVisibility(View.GONE);
                Utils.priceSection(itemHolder.wholesalePriceTv, "¥" + promotionItem.getGoods_wholesale_price_min(), 12);
            } else {
                itemHolder.wholesalePriceTv2.setVisibility(View.VISIBLE);
                Utils.priceSection(itemHolder.wholesalePriceTv, "¥" + promotionItem.getGoods_wholesale_price_min(), 12);
                Utils.priceSection(itemHolder.wholesalePriceTv2, "~" + promotionItem.getGoods_wholesale_price_max(), 12);
            }
        }

        // Follows the same rule as the wholesale range, using the lowest-price fields with 11
        // passed to priceSection.
        if (TextUtils.isEmpty(promotionItem.getGoods_lowest_price_max())
                || TextUtils.isEmpty(promotionItem.getGoods_lowest_price_min())) {
            itemHolder.minPriceTv.setText("");
            itemHolder.minPriceTv2.setText("");
        } else {
            if (Utils.string2Double(promotionItem.getGoods_lowest_price_max()) == Utils.string2Double(promotionItem.getGoods_lowest_price_min())) {
                itemHolder.minPriceTv2.setVisibility(View.GONE);
                Utils.priceSection(itemHolder.minPriceTv, "¥" + promotionItem.getGoods_lowest_price_min(), 11);
            } else {
                itemHolder.minPriceTv2.setVisibility(View.VISIBLE);
                Utils.priceSection(itemHolder.minPriceTv, "¥" + promotionItem.getGoods_lowest_price_min(), 11);
                Utils.priceSection(itemHolder.minPriceTv2, "~" + promotionItem.getGoods_lowest_price_max(), 11);
            }
        }


        // Both click listeners are reattached on every bind so a recycled row reports the position
        // it now shows, captured through the final parameter.
        itemHolder.itemLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOnclickListener != null) {
                    iOnclickListener.itemOnclick(position, 1);
                }
            }
        });

        itemHolder.metrialTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOnclickListener != null) {
                    iOnclickListener.itemOnclick(position, 2);
                }
            }
        });

        return convertView;
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * Holds the row's subviews, found once when the row is inflated.
     */
    static class ItemHolder {
        public ImageView iv;
        public LinearLayout itemLl;
        public TextView title, smallTitle, timeTextTv;
        public TextView wholesalePriceTv;
        public TextView wholesalePriceTv2;
        public TextView minPriceTv;
        public TextView minPriceTv2;
        public TextView metrialTv;

        public ItemHolder(View convertView) {
            iv = convertView.findViewById(R.id.iv);
            smallTitle = convertView.findViewById(R.id.small_title);
            title = convertView.findViewById(R.id.title);
            metrialTv = convertView.findViewById(R.id.metrial_tv);
            timeTextTv = convertView.findViewById(R.id.time_text_tv);
            itemLl = convertView.findViewById(R.id.item_ll);
            wholesalePriceTv = convertView.findViewById(R.id.wholesale_price_tv);
            wholesalePriceTv2 = convertView.findViewById(R.id.wholesale_price_tv2);
            minPriceTv = convertView.findViewById(R.id.min_price_tv);
            minPriceTv2 = convertView.findViewById(R.id.min_price_tv2);
        }
    }

}
