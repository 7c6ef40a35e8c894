/*
 * Binds a list of cart goods into rows of the item_cart_new_exchange layout, each showing image,
 * title, price, spec, quantity and a stock-state label. Taps on a row and on its delete icon go to
 * one registered IOnclickListener as the adapter position captured when the row was bound.
 * deteleFlag switches every row between showing and hiding the delete icon. The list is stored as
 * passed in, so callers change it and then notify the adapter; setDeteleFlag notifies by itself.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.CartGoods;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

public class CartNewExchangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CartGoods> list;
    private DisplayTool displdayTool;
    private IOnclickListener iOnclickListener;

    /**
     * Row mode: 1 hides the per-row delete icon, and any other value shows it and sets its click
     * handler. Starts at 0, so icons show until the mode is changed.
     */
    private int deteleFlag = 0;

    public int getDeteleFlag() {
        return deteleFlag;
    }

    /**
     * Redraws every row so the new mode reaches holders already on screen, not only rows bound
     * later.
     */
    public void setDeteleFlag(int deteleFlag) {
        this.deteleFlag = deteleFlag;
        notifyDataSetChanged();
    }

    public CartNewExchangeAdapter(Context context, List<CartGoods> list) {
        this.context = context;
        this.list = list;
        this.displdayTool = new DisplayTool();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_new_exchange, parent, false);
        holder = new FindLaunchHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CartGoods cartGoods = list.get(position);
        if (holder instanceof FindLaunchHolder) {
            FindLaunchHolder findLaunchHolder = (FindLaunchHolder) holder;
            // A null entry returns before any view is set, so a recycled row keeps whatever it
            // showed for its previous goods.
            if (cartGoods == null) {
                return;
            }
            ImageUtils.loadImageView(findLaunchHolder.imageView, cartGoods.getGoods_image());
            // With no exchange icon only the name is set; otherwise ImageUtils.loadTextView
            // combines the icon with the name, using 14dp converted to pixels by DisplayTool as
            // the icon size.
            if(TextUtils.isEmpty(cartGoods.getExchange_ico())){
                findLaunchHolder.cart_title.setText(cartGoods.getGoods_name());
            }else{
                ImageUtils.loadTextView(findLaunchHolder.cart_title, cartGoods.getExchange_ico(), displdayTool.dip2px(14), cartGoods.getGoods_name());
            }
            findLaunchHolder.cart_price.setText(cartGoods.getGoods_wholesale_price());
            if (!TextUtils.isEmpty(cartGoods.getGoods_spec())) {
                findLaunchHolder.cart_specification.setVisibility(View.VISIBLE);
                findLaunchHolder.cart_specification.setText(cartGoods.getGoods_spec());
            } else {
                // INVISIBLE rather than GONE keeps the spec line's layout space when there is no
                // spec.
                findLaunchHolder.cart_specification.setVisibility(View.INVISIBLE);
            }
            // goods_num 3 is shown as x3.
            findLaunchHolder.num.setText("x"+cartGoods.getGoods_num());

            // A new listener is set on every bind because holders are reused; it reports the
            // position captured at this bind.
            findLaunchHolder.item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position);
                    }
                }
            });

            // In mode 1 the icon is hidden and its listener is left as set by an earlier bind; it
            // cannot be tapped while the view is GONE.
            if (deteleFlag == 1) {
                findLaunchHolder.deleteIv.setVisibility(View.GONE);
            } else {
                findLaunchHolder.deleteIv.setVisibility(View.VISIBLE);
                findLaunchHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iOnclickListener != null) {
                            iOnclickListener.delete(position);
                        }
                    }
                });
            }
            // When goods_state is not 1 the label is visible, and an unselect_reason other than
            // "3" or "4" leaves it visible but empty. When goods_state is 1 the label shows only
            // for reason "4".
            if (cartGoods.getGoods_state() != 1) {
                findLaunchHolder.state.setVisibility(View.VISIBLE);
                if (TextUtils.equals(cartGoods.getUnselect_reason(), "3")) {
                    //已下架
                    findLaunchHolder.state.setText("已下架");
                } else if (TextUtils.equals(cartGoods.getUnselect_reason(), "4")) {
                    //库存不足
                    findLaunchHolder.state.setText("库存不足");
                } else {
                    findLaunchHolder.state.setText("");
                }
            } else {
                findLaunchHolder.state.setVisibility(View.GONE);
                if (TextUtils.equals(cartGoods.getUnselect_reason(), "4")) {
                    //库存不足
                    findLaunchHolder.state.setText("库存不足");
                    findLaunchHolder.state.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up each row's views once per inflated layout so binding does not search the view tree
     * again.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        LinearLayout item_ll;
        ImageView imageView, skillIv, deleteIv;
        TextView cart_title, cart_price, cart_specification, num, state;

        public FindLaunchHolder(View itemView) {
            super(itemView);
            item_ll = itemView.findViewById(R.id.item_ll);
            imageView = itemView.findViewById(R.id.cart_img);
            cart_title = itemView.findViewById(R.id.cart_title);
            cart_price = itemView.findViewById(R.id.cart_price);
            cart_specification = itemView.findViewById(R.id.cart_specification);
            num = itemView.findViewById(R.id.cart_num);
            state = itemView.findViewById(R.id.cart_state);
            skillIv = itemView.findViewById(R.id.skill_iv);
            deleteIv = itemView.findViewById(R.id.cart_delete);

        }
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * Both callbacks receive the adapter position captured when the row was bound.
     */
    public interface IOnclickListener {
        void itemOnclick(int position);

        void delete(int position);


    }
}
