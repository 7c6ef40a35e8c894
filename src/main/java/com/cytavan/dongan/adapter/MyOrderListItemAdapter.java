/*
 * Draws each OrdeGood of one order as a row inside a LinearListView, reusing rows through an
 * ItemHolder kept in the view's tag. For every row, getView chooses which image view to fill from
 * the goods type and builds the title with a gift prefix or an optional icon. It then shows or
 * blanks the price according to the ORDER_MONEY_VISIBLE preference and picks the pre-sale,
 * shipping-state and tag visuals.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.OrdeGood;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.Utils;

import java.util.List;

public class MyOrderListItemAdapter extends BaseAdapter {

    private Context context;
    private List<OrdeGood> list;
    /**
     * The history adapter passes 0 for orders with a positive shop_id and 1 otherwise.
     */
    private int type;
    private DisplayTool displayTool;

    private IOnclickListener iOnclickListener;

    public MyOrderListItemAdapter(Context context, List<OrdeGood> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
        displayTool = new DisplayTool();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell goods apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ItemHolder holder;
        final OrdeGood ordeGood = list.get(position);
        // A new row is inflated only when there is no view to reuse. A reused view already carries
        // its holder in the tag, so there are no repeat lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.my_order_list_item_item, viewGroup, false);
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        // order_goods_type is parsed to an int. A value of 2 swaps in exchange_iv and a red price,
        // and every other value uses iv with a black price, so both image views are set on each
        // bind.
        if (Utils.string2int(ordeGood.getOrder_goods_type()) == 2) {//兑换商品
            holder.iv.setVisibility(View.GONE);
            holder.exchange_iv.setVisibility(View.VISIBLE);
            ImageUtils.loadImageView(holder.exchange_iv, ordeGood.getGoods_image());
            holder.priceTv.setTextColor(ContextCompat.getColor(context, R.color.main_red));
        } else {
            holder.iv.setVisibility(View.VISIBLE);
            holder.exchange_iv.setVisibility(View.GONE);
            ImageUtils.loadImageView(holder.iv, ordeGood.getGoods_image());
            holder.priceTv.setTextColor(ContextCompat.getColor(context, R.color.txt_black));
        }

        // goods_type 4 always gets the gift prefix and ignores exchange_ico. Other goods get an
        // inline icon, loaded at 14dp, only when exchange_ico is non-empty.
        if (ordeGood.getGoods_type() == 4) {//赠品的名字
            holder.title.setText("【赠品】" + ordeGood.getGoods_name());
        } else {
            if (TextUtils.isEmpty(ordeGood.getExchange_ico())) {//兑换商品
                holder.title.setText(ordeGood.getGoods_name());
            } else {
                ImageUtils.loadTextView(holder.title, ordeGood.getExchange_ico(), displayTool.dip2px(14), ordeGood.getGoods_name());
            }
        }
        holder.specTv.setText(ordeGood.getGoods_spec());
        holder.num.setText("X" + ordeGood.getGoods_num());
        // With amounts visible, activity type "4" shows the points price and others show the
        // wholesale price with ¥. With amounts hidden, the text is blanked in both cases.
        if (SharedPreferencesUtil.getIntPreference(context, "ORDER_MONEY_VISIBLE") == 0) {
            if (TextUtils.equals("4", ordeGood.getActivity_type())) {
                holder.priceTv.setText("商品积分：" + ordeGood.getGold_price());
            } else {
                holder.priceTv.setText("¥" + ordeGood.getGoods_wholesale_price());
            }
        } else {
            if (TextUtils.equals("4", ordeGood.getActivity_type())) {
                holder.priceTv.setText("");
            } else {
                holder.priceTv.setText("");
            }
        }

        //预售标签
        if (TextUtils.isEmpty(ordeGood.getPre_sale_tip())) {
            holder.pre_sale_tv.setVisibility(View.GONE);
        } else {
            holder.pre_sale_tv.setVisibility(View.VISIBLE);
            holder.pre_sale_tv.setText(ordeGood.getPre_sale_tip());
            if (Utils.string2int(ordeGood.getPre_sale()) == 1) {//预售
                holder.pre_sale_tv.setTextColor(ContextCompat.getColor(context, R.color.pre_sale_yellow));
            } else {
                holder.pre_sale_tv.setTextColor(ContextCompat.getColor(context, R.color.pre_sale_green));
            }
        }

        //退单状态
        if (Utils.string2int(ordeGood.getIs_refund()) == 1) {//已取消
            holder.shippingStateIv.setVisibility(View.VISIBLE);
            holder.shippingStateIv.setImageResource(R.drawable.yiquxiao_icon);
        } else {//正常
            //发货状态  1--未发货 2--已发货 3--部分发货
            if (ordeGood.getShipping_state() == 1) {
                holder.shippingStateIv.setVisibility(View.VISIBLE);
                holder.shippingStateIv.setImageResource(R.drawable.nofahuo_icon);
            } else if (ordeGood.getShipping_state() == 2) {
                holder.shippingStateIv.setVisibility(View.VISIBLE);
                holder.shippingStateIv.setImageResource(R.drawable.yifahuo_icon);
            } else if (ordeGood.getShipping_state() == 3) {
                holder.shippingStateIv.setVisibility(View.VISIBLE);
                holder.shippingStateIv.setImageResource(R.drawable.bufenfahuo_icon);
            } else {
                holder.shippingStateIv.setVisibility(View.GONE);
            }
        }
        //商品标签
        if (TextUtils.isEmpty(ordeGood.getTag_ico())) {
            holder.brightIv2.setVisibility(View.GONE);
        } else {
            holder.brightIv2.setVisibility(View.VISIBLE);
            ImageUtils.loadImageView(holder.brightIv2, ordeGood.getTag_ico());
        }

        return view;
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated.
     */
    static class ItemHolder {
        ImageView iv, exchange_iv, skillIv, brightIv2;
        TextView title, specTv, priceTv, num,
                showMaterialTv;
        ImageView shippingStateIv;
        TextView pre_sale_tv;

        public ItemHolder(View view) {
            iv = view.findViewById(R.id.iv);
            exchange_iv = view.findViewById(R.id.exchange_iv);
            skillIv = view.findViewById(R.id.skill_iv);
            brightIv2 = view.findViewById(R.id.bright_iv2);
            title = view.findViewById(R.id.order_title);
            specTv = view.findViewById(R.id.order_specification);
            priceTv = view.findViewById(R.id.order_price);
            num = view.findViewById(R.id.order_num);
            showMaterialTv = view.findViewById(R.id.show_material_tv);
            shippingStateIv = view.findViewById(R.id.shipping_state_iv);
            pre_sale_tv = view.findViewById(R.id.pre_sale_tv);
        }
    }


    public interface IOnclickListener {
        /**
         * The int parameters are a position and a type.
         */
        void itemOnclick(int position, int type);
    }
}
