/*
 * A RecyclerView adapter that shows a list of PromotionItem rows. Each row has a banner image
 * sized to the screen, a title, an optional time header, wholesale and lowest price ranges, and
 * two tappable areas. Taps are passed to an IOnclickListener as a position and a tag. On every
 * bind, the share and buy buttons and the arrow icon are restyled from the home skin that
 * AppDataUtils holds, or reset to built-in drawables and colours when no skin is present. Callers
 * supply data through setList or replaceAll.
 */
package com.cytavan.dongan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.HomeSkin;
import com.cytavan.dongan.bean.PromotionItem;
import com.cytavan.dongan.bean.Skins;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ColorUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.ShapeSettingUtil;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeSkillItemNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PromotionItem> list;
    private IOnclickListener iOnclickListener;
    /**
     * Banner width in pixels, shared by every row. It is computed once in the constructor, so a
     * later change in screen width is not picked up.
     */
    private int wScreenWidth;
    private DisplayTool displayTool;


    public HomeSkillItemNewAdapter(Context context) {
        this.list = new ArrayList<>();
        this.context = context;
        displayTool = new DisplayTool();
        // Full screen width minus 24dp of side space. For example, on a 1080px screen where 24dp
        // is 72px, banners are 1008px wide.
        wScreenWidth = displayTool.getwScreen() - displayTool.dip2px(24);
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller must refresh the
     * RecyclerView itself. A null list is allowed and shows zero rows.
     */
    public void setList(List<PromotionItem> list) {
        this.list = list;
    }

    /**
     * A null argument becomes an empty list, so onBindViewHolder never sees a null list after this
     * call. The whole list is then redrawn.
     */
    public void replaceAll(List<PromotionItem> data) {
        this.list = (data==null?new ArrayList<>():data);
        notifyDataSetChanged();
    }

    /**
     * When the field is null, a new empty list is returned but not stored, so items added to it
     * never reach the adapter.
     */
    public List<PromotionItem> getList() {
        return list==null?new ArrayList<>():list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single view type, so every row is inflated from the same layout.
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.home_miao_sha_new_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The list is non-null here, because getItemCount returns 0 for a null list and no bind
        // happens.
        final PromotionItem item = list.get(position);
        if (holder instanceof FindLaunchHolder) {
            final FindLaunchHolder holder1 = (FindLaunchHolder) holder;
            // The time header appears only when the flag is exactly 1. Any other value hides it,
            // which also clears a header left on a recycled holder.
            if (item.getLocal_first_time_flag() == 1) {
                holder1.time_ll.setVisibility(View.VISIBLE);
                holder1.time_tv.setText(item.getLocal_class_time());
            } else {
                holder1.time_ll.setVisibility(View.GONE);
            }
            ViewGroup.LayoutParams layoutParams = holder1.iv.getLayoutParams();
            layoutParams.width = wScreenWidth;
            // Height is 11/25 of the width, using integer division. For example, a 1008px width
            // gives 1008*11/25 = 443px.
            layoutParams.height = wScreenWidth * 11 / 25;
            holder1.iv.setLayoutParams(layoutParams);

            // The value is compared as the string "1". A null or any other value hides the label.
            if (TextUtils.equals("1", item.getIs_last())) {
                holder1.timeTextTv.setVisibility(View.VISIBLE);
                holder1.timeTextTv.setText(item.getTime_text());
            } else {
                holder1.timeTextTv.setVisibility(View.GONE);
            }

            ImageUtils.loadImageView(holder1.iv, item.getImage());

            // Without a tag icon, the plain name is shown. With one, the icon is loaded into the
            // title at 14dp alongside the name.
            if (TextUtils.isEmpty(item.getGoods_tag_ico())) {
                holder1.title.setText(item.getGoods_name());
            } else {
                ImageUtils.loadTextView(holder1.title, item.getGoods_tag_ico(), displayTool.dip2px(14), item.getGoods_name());
            }

            if (TextUtils.isEmpty(item.getBright_points())) {
                holder1.smallTitle.setVisibility(View.GONE);
            } else {
                holder1.smallTitle.setVisibility(View.VISIBLE);
                holder1.smallTitle.setText(item.getBright_points());
            }


            // Both bounds must be present to show a range. If either one is empty, both text views
            // are cleared.
            if (TextUtils.isEmpty(item.getGoods_wholesale_price_max()) || TextUtils.isEmpty(item.getGoods_wholesale_price_min())) {
                holder1.wholesalePriceTv.setText("");
                holder1.wholesalePriceTv2.setText("");
            } else {
                double max = Utils.string2Double(item.getGoods_wholesale_price_max());
                double min = Utils.string2Double(item.getGoods_wholesale_price_min());
                // The bounds are compared after parsing, so "10" and "10.00" count as equal. Only
                // the min string is then shown, for example "¥10", and the second view is hidden.
                if (max == min) {
                    holder1.wholesalePriceTv2.setVisibility(View.GONE);
                    Utils.priceSection(holder1.wholesalePriceTv, "¥" + item.getGoods_wholesale_price_min(), 12);
                } else {
                    holder1.wholesalePriceTv2.setVisibility(View.VISIBLE);
                    Utils.priceSection(holder1.wholesalePriceTv, "¥" + item.getGoods_wholesale_price_min(), 12);
                    Utils.priceSection(holder1.wholesalePriceTv2, "~" + item.getGoods_wholesale_price_max(), 12);
                }

            }

            // Uses the same single-price or range rule as the wholesale prices, but passes 11
            // where the wholesale prices pass 12.
            if (TextUtils.isEmpty(item.getGoods_lowest_price_max()) || TextUtils.isEmpty(item.getGoods_lowest_price_min())) {
                holder1.minPriceTv.setText("");
                holder1.minPriceTv2.setText("");
            } else {
                double max = Utils.string2Double(item.getGoods_lowest_price_max());
                double min = Utils.string2Double(item.getGoods_lowest_price_min());
                if (max == min) {
                    holder1.minPriceTv2.setVisibility(View.GONE);
                    Utils.priceSection(holder1.minPriceTv, "¥" + item.getGoods_lowest_price_min(), 11);
                } else {
                    holder1.minPriceTv2.setVisibility(View.VISIBLE);
                    Utils.priceSection(holder1.minPriceTv, "¥" + item.getGoods_lowest_price_min(), 11);
                    Utils.priceSection(holder1.minPriceTv2, "~" + item.getGoods_lowest_price_max(), 11);
                }

            }


            // Tag 1 marks a tap anywhere on the row. The listener field is read at tap time, so a
            // listener set after binding still receives the event.
            holder1.itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position, 1);
                    }
                }
            });


            // Tag 2 marks a tap on the share area.
            holder1.metrial_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position, 2);
                    }
                }
            });
            // The skin is looked up on every bind, so a skin change shows up as rows are rebound.
            HomeSkin homeSkin = getSkin();
            if (homeSkin != null) {
                // The share button only gets a custom background when a border colour is set. With
                // the border colour empty, the default drawable is used even if a background
                // colour exists.
                if(!TextUtils.isEmpty(homeSkin.getSeckill_share_button_border_color())){
                    holder1.metrial_ll.setBackground(ShapeSettingUtil.getDrawable(displayTool.dip2px(18),
                            homeSkin.getSeckill_share_button_bg_color(), 0,
                            displayTool.dip2px(1), homeSkin.getSeckill_share_button_border_color()));
                }else {
                    holder1.metrial_ll.setBackgroundResource(R.drawable.bg_333333_stork_18);
                }
                if (!TextUtils.isEmpty(homeSkin.getSeckill_share_button_text_color())) {
                    holder1.metrialTv.setTextColor(ColorUtils.parseTextColor(homeSkin.getSeckill_share_button_text_color()));
                } else {
                    holder1.metrialTv.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.txt_black));
                }

                // The buy button is gated on its background colour instead of its border colour.
                if (!TextUtils.isEmpty(homeSkin.getSeckill_buy_button_bg_color())) {
                    holder1.buy_ll.setBackground(ShapeSettingUtil.getDrawable(displayTool.dip2px(18),
                            homeSkin.getSeckill_buy_button_bg_color(), 0, displayTool.dip2px(1),
                            homeSkin.getSeckill_buy_button_border_color()));
                } else {
                    holder1.buy_ll.setBackgroundResource(R.drawable.bg_a1b7a1_solid_18);
                }

                if (!TextUtils.isEmpty(homeSkin.getSeckill_buy_button_text_color())) {
                    holder1.buy_tv.setTextColor(ColorUtils.parseTextColor(homeSkin.getSeckill_buy_button_text_color()));
                } else {
                    holder1.buy_tv.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.white));
                }

                if (!TextUtils.isEmpty(homeSkin.getSeckill_arrow_icon())) {
                    // The default arrow drawable is passed as a fallback for the remote icon.
                    ImageUtils.loadImageView(holder1.arrow_iv, homeSkin.getSeckill_arrow_icon(), R.drawable.daosanjiao_home_icon);
                } else {
                    holder1.arrow_iv.setImageResource(R.drawable.daosanjiao_home_icon);
                }

            } else {
                // With no skin, every styled view is reset to its default. A recycled holder may
                // still carry colours from an earlier skinned bind.
                holder1.arrow_iv.setImageResource(R.drawable.daosanjiao_home_icon);
                holder1.metrial_ll.setBackgroundResource(R.drawable.bg_333333_stork_18);
                holder1.metrialTv.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.txt_black));

                holder1.buy_ll.setBackgroundResource(R.drawable.bg_a1b7a1_solid_18);
                holder1.buy_tv.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.white));

            }

        }
    }


    /**
     * Returns null when either the skins object or its home section is missing. Callers treat both
     * cases the same way.
     */
    private HomeSkin getSkin() {
        Skins skins = AppDataUtils.getInstance().getSkins();
        if (skins != null) {
            HomeSkin homeSkin = skins.getHome();
            if (homeSkin != null) {
                return homeSkin;
            }
        }
        return null;
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows, which keeps onBindViewHolder from ever being called with
        // it.
        return list == null ? 0 : list.size();
    }


    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }


    /**
     * The tag is 1 for a row tap and 2 for a share-area tap.
     */
    public interface IOnclickListener {
        void itemOnclick(int position, int tag);
    }


    /**
     * Looks up each child view once per inflated row, so binds reuse the references instead of
     * searching the layout again.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        ImageView iv, arrow_iv;
        TextView smallTitle, title, metrialTv, timeTextTv;
        LinearLayout itemLl;
        TextView wholesalePriceTv, wholesalePriceTv2;
        TextView minPriceTv, minPriceTv2;
        LinearLayout time_ll;
        TextView time_tv;
        LinearLayout metrial_ll, buy_ll;
        TextView buy_tv;


        public FindLaunchHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            arrow_iv = itemView.findViewById(R.id.arrow_iv);
            smallTitle = itemView.findViewById(R.id.small_title);
            title = itemView.findViewById(R.id.title);
            metrialTv = itemView.findViewById(R.id.metrial_tv);
            timeTextTv = itemView.findViewById(R.id.time_text_tv);
            itemLl = itemView.findViewById(R.id.item_ll);
            wholesalePriceTv = itemView.findViewById(R.id.wholesale_price_tv);
            wholesalePriceTv2 = itemView.findViewById(R.id.wholesale_price_tv2);
            minPriceTv = itemView.findViewById(R.id.min_price_tv);
            minPriceTv2 = itemView.findViewById(R.id.min_price_tv2);
            time_ll = itemView.findViewById(R.id.time_ll);
            time_tv = itemView.findViewById(R.id.time_tv);
            metrial_ll = itemView.findViewById(R.id.metrial_ll);
            buy_ll = itemView.findViewById(R.id.buy_ll);
            buy_tv = itemView.findViewById(R.id.buy_tv);

        }
    }
}
