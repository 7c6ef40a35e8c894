/*
 * Renders exchangeable goods as cards showing image, name, wholesale price, an out-of-stock label
 * and an add-to-cart button whose style and enabled state depend on can_select. Goods that already
 * carry selected specs get a nested horizontal list built with ExchangeGoodSelectAdapter. Taps are
 * reported through one IOnclickListener as a position plus a type code: 0 for the card, 1 for the
 * cart button and 2 for the view-selected area. The list is kept by reference exactly as passed to
 * the constructor.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.ExchangeGoodCart;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.RoundedImageView;

import java.util.List;

public class ExchangeGoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's own list. getItemCount treats null as empty, but onBindViewHolder reads
     * from it directly.
     */
    private List<Good> list;
    private Context context;
    private DisplayTool displayTool;
    private int wScreenWidth;
    /**
     * Optional. It is checked for null inside each click handler, so it can be set before or after
     * rows are bound.
     */
    private IOnclickListener iOnclickListener;


    public ExchangeGoodAdapter(Context context, List<Good> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every holder made here is a FindLaunchHolder and the
        // instanceof check in binding always passes for them.
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_exchange_good, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Good good = list.get(position);
        if (holder instanceof FindLaunchHolder) {
            FindLaunchHolder findHolder = (FindLaunchHolder) holder;
            // 商品图片
            ImageUtils.loadImage(findHolder.iv, good.getGoods_image());
            // 商品标题
            findHolder.title_tv.setText(good.getGoods_name());
            // 商品价格
            findHolder.price_tv.setText("¥" + good.getGoods_wholesale_price());
            // 商品库存
            if (good.getGoods_storage() <= 0) {
                findHolder.cart_state.setVisibility(View.VISIBLE);
                findHolder.cart_state.setText("库存不足");
            } else {
                findHolder.cart_state.setVisibility(View.GONE);
                findHolder.cart_state.setText("库存不足");
            }
            // can_select is a string converted by Utils.string2int, and only a result of 1 enables
            // the button with the green background. Any other value greys and disables it. A
            // disabled view does not deliver clicks, so type 1 is reported only for selectable
            // goods.
            if (Utils.string2int(good.getCan_select())==1){
                findHolder.joni_cart_tv.setBackgroundResource(R.drawable.bg_green_round44ba_16);
                // 设置 字体颜色
                findHolder.joni_cart_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                // 设置 加入购物车是否可点击
                findHolder.joni_cart_tv.setClickable(true);
                findHolder.joni_cart_tv.setEnabled(true);
            }else {
                // 设置 加入购物车背景
                findHolder.joni_cart_tv.setBackgroundResource(R.drawable.bg_d2cccc_16);
                // 设置 字体颜色
                findHolder.joni_cart_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                // 设置 加入购物车是否可点击
                findHolder.joni_cart_tv.setClickable(false);
                findHolder.joni_cart_tv.setEnabled(false);
            }

            List<ExchangeGoodCart> selected_list = good.getSelected_list();
            // A null or empty selected_list hides the whole spec area. Otherwise a new horizontal
            // child adapter is created on every bind. No listener is set on it, so its rows bind
            // without click handlers.
            if (selected_list!= null && selected_list.size()>0){
                findHolder.select_sku_ll.setVisibility(View.VISIBLE);
                ExchangeGoodSelectAdapter selectAdapter = new ExchangeGoodSelectAdapter(context, selected_list);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                findHolder.select_rv.setLayoutManager(linearLayoutManager);
                findHolder.select_rv.setAdapter(selectAdapter);
            }else {
                findHolder.select_sku_ll.setVisibility(View.GONE);
            }
            // All three handlers capture the position from bind time, so each reports where the
            // item was when it was last bound.
            findHolder.fl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position,0);
                    }
                }
            });
            findHolder.joni_cart_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position,1);
                    }
                }
            });

            findHolder.look_selected_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position,2);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    public interface IOnclickListener {
        void itemOnclick(int position,int type);
    }

    /**
     * Caches every view looked up in item_exchange_good so that binding does not search the view
     * tree again.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {

        RoundedImageView iv;
        TextView title_tv;
        TextView cart_state;
        TextView price_tv;
        TextView joni_cart_tv;
        LinearLayout select_sku_ll;// 已选规格
        RecyclerView select_rv;
        LinearLayout look_selected_ll;// 查看已选
        CardView fl_item;

        public FindLaunchHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            cart_state = itemView.findViewById(R.id.cart_state);
            title_tv = itemView.findViewById(R.id.title_tv);
            price_tv = itemView.findViewById(R.id.price_tv);
            joni_cart_tv = itemView.findViewById(R.id.joni_cart_tv);
            select_sku_ll = itemView.findViewById(R.id.select_sku_ll);
            select_rv = itemView.findViewById(R.id.select_rv);
            look_selected_ll = itemView.findViewById(R.id.look_selected_ll);
            fl_item = itemView.findViewById(R.id.fl_item);
        }
    }

}
