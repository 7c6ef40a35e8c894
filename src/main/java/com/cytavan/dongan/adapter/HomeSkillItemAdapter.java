/*
 * Feeds a RecyclerView with PromotionItem cards in which the image is sized to the screen width
 * and the title, highlight line and two price ranges come from the item's string fields. The
 * constructor works out the image width once, and onBindViewHolder uses it for each card, setting
 * the height to 11/25 of it. Data comes in through setList, which does not refresh the view, or
 * replaceAll, which swaps in the list and calls notifyDataSetChanged. Card and material taps go to
 * an optional IOnclickListener that is checked at tap time.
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
import com.cytavan.dongan.bean.PromotionItem;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeSkillItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PromotionItem> list = new ArrayList<>();

    private Context context;
    private DisplayTool displayTool;
    /**
     * Screen width less 24dp, used as each card image's width.
     */
    private int wScreenWidth;

    public HomeSkillItemAdapter(Context context) {
        this.context = context;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen() - displayTool.dip2px(24);
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the adapter itself; it also
     * accepts null, which getItemCount and getList handle.
     */
    public void setList(List<PromotionItem> promotionItems) {
        list = promotionItems;
    }

    /**
     * A null argument becomes an empty list, so the RecyclerView is cleared instead of failing.
     */
    public void replaceAll(List<PromotionItem> list) {
        if (list == null) list = new ArrayList<>();
        this.list = list;
        notifyDataSetChanged();
    }

    public List<PromotionItem> getList() {
        // Returns a fresh empty list when the field is null, so changes made to that result are
        // not kept.
        return list == null ? new ArrayList<PromotionItem>() : list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same card layout; viewType is not used.
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.home_miao_sha_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PromotionItem good = list.get(position);
        if (holder instanceof FindLaunchHolder) {
            FindLaunchHolder h = (FindLaunchHolder) holder;
            ViewGroup.LayoutParams layoutParams = h.iv.getLayoutParams();
            layoutParams.width = wScreenWidth;
            // Keeps the image's aspect ratio fixed, e.g. a 1000px width gives a height of 1000 *
            // 11 / 25 = 440px.
            layoutParams.height = wScreenWidth * 11 / 25;
            h.iv.setLayoutParams(layoutParams);
            // The time label is shown only when is_last is exactly the string "1"; null or any
            // other value hides it.
            if (TextUtils.equals("1", good.getIs_last())) {
                h.timeTextTv.setVisibility(View.VISIBLE);
                h.timeTextTv.setText(good.getTime_text());
            } else {
                h.timeTextTv.setVisibility(View.GONE);
            }
            ImageUtils.loadImageView(h.iv, good.getImage());
            if(TextUtils.isEmpty(good.getGoods_tag_ico())){
                h.title.setText(good.getGoods_name());
            }else {
                // When the item has a tag icon, it is loaded with the title text through
                // ImageUtils.loadTextView at a 14dp size.
                ImageUtils.loadTextView(h.title,good.getGoods_tag_ico(),displayTool.dip2px(14),good.getGoods_name());
            }
            if (TextUtils.isEmpty(good.getBright_points())) {
                h.smallTitle.setVisibility(View.GONE);
            } else {
                h.smallTitle.setVisibility(View.VISIBLE);
                h.smallTitle.setText(good.getBright_points());
            }
            // If either end of the range is empty, both price views are blanked, but their
            // visibility is left as the recycled view had it.
            if (TextUtils.isEmpty(good.getGoods_wholesale_price_max()) || TextUtils.isEmpty(good.getGoods_wholesale_price_min())) {
                h.wholesalePriceTv.setText("");
                h.wholesalePriceTv2.setText("");
            } else {
                // The ends are compared after Utils.string2Double, so "10" and "10.00" count as a
                // single price and only "¥min" is shown.
                if (Utils.string2Double(good.getGoods_wholesale_price_max()) == Utils.string2Double(good.getGoods_wholesale_price_min())) {
                    h.wholesalePriceTv2.setVisibility(View.GONE);
                    Utils.priceSection(h.wholesalePriceTv, "¥" + good.getGoods_wholesale_price_min(), 12);
                } else {
                    h.wholesalePriceTv2.setVisibility(View.VISIBLE);
                    // For a true range the price reads as two parts, e.g. "¥8" and "~12" in
                    // separate views.
                    Utils.priceSection(h.wholesalePriceTv, "¥" + good.getGoods_wholesale_price_min(), 12);
                    Utils.priceSection(h.wholesalePriceTv2, "~" + good.getGoods_wholesale_price_max(), 12);
                }
            }

            // Lowest prices follow the same rules as wholesale prices but pass 11 rather than 12
            // to Utils.priceSection.
            if (TextUtils.isEmpty(good.getGoods_lowest_price_max()) || TextUtils.isEmpty(good.getGoods_lowest_price_min())) {
                h.minPriceTv.setText("");
                h.minPriceTv2.setText("");
            } else {
                if (Utils.string2Double(good.getGoods_lowest_price_max()) == Utils.string2Double(good.getGoods_lowest_price_min())) {
                    h.minPriceTv2.setVisibility(View.GONE);
                    Utils.priceSection(h.minPriceTv, "¥" + good.getGoods_lowest_price_min(), 11);
                } else {
                    h.minPriceTv2.setVisibility(View.VISIBLE);
                    Utils.priceSection(h.minPriceTv, "¥" + good.getGoods_lowest_price_min(), 11);
                    Utils.priceSection(h.minPriceTv2, "~" + good.getGoods_lowest_price_max(), 11);
                }
            }


            // Type 1 is a card tap; the listener is checked when tapped, so it can be set after
            // binding.
            h.itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position, 1);
                    }
                }
            });
            // Type 2 is a tap on the material view.
            h.metrialTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position, 2);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private IOnclickListener iOnclickListener;

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView smallTitle,title,timeTextTv;
        TextView metrialTv;
        LinearLayout itemLl;
        TextView wholesalePriceTv, wholesalePriceTv2, minPriceTv, minPriceTv2;

        public FindLaunchHolder(View itemView) {
            super(itemView);
            this.iv = itemView.findViewById(R.id.iv);
            this.smallTitle = itemView.findViewById(R.id.small_title);
            this.title = itemView.findViewById(R.id.title);
            this.metrialTv = itemView.findViewById(R.id.metrial_tv);
            this.timeTextTv = itemView.findViewById(R.id.time_text_tv);
            this.itemLl = itemView.findViewById(R.id.item_ll);
            this.wholesalePriceTv = itemView.findViewById(R.id.wholesale_price_tv);
            this.wholesalePriceTv2 = itemView.findViewById(R.id.wholesale_price_tv2);
            this.minPriceTv = itemView.findViewById(R.id.min_price_tv);
            this.minPriceTv2 = itemView.findViewById(R.id.min_price_tv2);
        }
    }

    /**
     * Types sent from onBindViewHolder: 1 for a card tap and 2 for a material tap.
     */
    public interface IOnclickListener {
        void itemOnclick(int position, int type);
    }
}
