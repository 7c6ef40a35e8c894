/*
 * Shows exchange cart entries as grid cells in a RecyclerView, each with an image, a piece count
 * and a spec line. Cells are sized so four fit across the screen after a fixed 135 dp margin. The
 * constructor reads the screen width once, and each bind derives cell sizes from it. A click
 * reports the bound position, but only when a listener was set before binding.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.ExchangeGoodCart;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

public class ExchangeGoodSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ExchangeGoodCart> list;
    private Context context;
    private DisplayTool displayTool;
    /**
     * Screen width read once in the constructor, in the same units that dip2px returns, and reused
     * by every bind.
     */
    private int wScreen;
    private IOnclickListener iOnclickListener;

    public ExchangeGoodSelectAdapter(Context context, List<ExchangeGoodCart> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreen = displayTool.getwScreen();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_exchange_good_select, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ExchangeGoodCart exchangeGoodCart = list.get(position);
        if (holder instanceof ItemHolder) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            ViewGroup.LayoutParams lp = itemHolder.itemLl.getLayoutParams();
            // Example: a 1080 px screen where 135 dp converts to 405 px gives (1080 - 405) / 4 =
            // 168 px; integer division drops any remainder.
            lp.width = (wScreen - displayTool.dip2px(135.0)) / 4;
            itemHolder.itemLl.setLayoutParams(lp);

            ViewGroup.LayoutParams cardLp = itemHolder.item_card_view.getLayoutParams();
            cardLp.width = (wScreen - displayTool.dip2px(135.0)) / 4;
            // Matching the height to the width keeps the card square.
            cardLp.height = cardLp.width;
            itemHolder.item_card_view.setLayoutParams(cardLp);

            // 商品图片
            ImageUtils.loadImage(itemHolder.iv, exchangeGoodCart.getGoods_image());
            // 商品数量
            itemHolder.num_tv.setText(exchangeGoodCart.getGoods_num() + "件");
            // 商品规格
            itemHolder.spec_tv.setText(exchangeGoodCart.getGoods_spec());


            // Cells bound before setiOnclickListener is called get no click handler until they are
            // bound again.
            if (iOnclickListener != null) {
                itemHolder.itemLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is captured at bind time, so it is the list index this cell
                        // had when last bound.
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
        // A null list yields zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }


    /**
     * Looks up each child view once per inflated cell, so binds reuse the references.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        TextView num_tv;
        TextView spec_tv;
        LinearLayout itemLl;
        CardView item_card_view;

        public ItemHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            num_tv = itemView.findViewById(R.id.num_tv);
            spec_tv = itemView.findViewById(R.id.spec_tv);
            itemLl = itemView.findViewById(R.id.item_ll);
            item_card_view = itemView.findViewById(R.id.item_card_view);
        }
    }

    /**
     * Callback receiving the adapter position of a tapped cell.
     */
    public interface IOnclickListener {
        void itemOnclick(int position);
    }
}
