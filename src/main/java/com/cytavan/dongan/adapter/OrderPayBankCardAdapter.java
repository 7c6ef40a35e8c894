/*
 * Lists the bank cards shown inside one bank-card payment row, with one item layout per card.
 * Tapping a card rewrites is_select, and for a non-default card also is_click, across this
 * adapter's list; those are the same card objects the outer payment row holds. It then calls the
 * itemOnclick listener, which the owner uses to mark its payment row selected and redraw. The
 * adapter never notifies itself, so a redraw depends on that listener, and state 1 disables each
 * card's views.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.OrderPayBankCard;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;

import java.util.List;

public class OrderPayBankCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Kept by reference; OrderPayAdapter passes at most two card objects taken from a
     * PaymentList's full card list.
     */
    private List<OrderPayBankCard> list;
    private int state;//1不可用

    public OrderPayBankCardAdapter(Context context, List<OrderPayBankCard> list) {
        this.context = context;
        this.list = list;
    }

    public List<OrderPayBankCard> getData() {
        return list;
    }

    public void setState(int state) {
        // Does not redraw, so it has to be set before binding; OrderPayAdapter sets it right after
        // construction.
        this.state = state;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderPayBankCardAdapter.FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_order_pay_bank_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final OrderPayBankCard orderPayBankCard = list.get(position);
        if (orderPayBankCard == null) return;

        if (holder instanceof FindLaunchHolder) {
            final FindLaunchHolder holder1 = (FindLaunchHolder) holder;
            //1不可用
            if (state == 1) {
                holder1.balance_payment_image.setEnabled(false);
                holder1.balance_payment_image.setClickable(false);
                holder1.item_rl.setEnabled(false);
                holder1.item_rl.setClickable(false);
            }

            ImageUtils.loadImage(holder1.iv, orderPayBankCard.getIco());
            holder1.name_tv.setText(orderPayBankCard.getCard_desc());

            //选择图片
            if (orderPayBankCard.getIs_select() == 1) {
                holder1.balance_payment_image.setImageResource(R.drawable.express_check_press);
            } else {
                holder1.balance_payment_image.setImageResource(R.drawable.cart_check_normal);
            }

            holder1.item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击默认
                    if (Utils.string2int(orderPayBankCard.getIs_default()) == 1) {
                        //刷新所有的is_select状态
                        for (int i = 0; i < list.size(); i++) {
                            OrderPayBankCard bankCard = list.get(i);
                            if (i == position) {
                                bankCard.setIs_select(1);
                            } else {
                                bankCard.setIs_select(0);
                            }
                        }
                    } else {
                        //刷新所有的is_select状态
                        for (int i = 0; i < list.size(); i++) {
                            OrderPayBankCard bankCard = list.get(i);
                            if (i == position) {
                                bankCard.setIs_select(1);
                                bankCard.setIs_click(1);
                            } else {
                                bankCard.setIs_select(0);
                                bankCard.setIs_click(0);
                            }
                        }
                    }

                    // There is no notifyDataSetChanged here; the check icons change only if the
                    // listener triggers a rebind.
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick();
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

    private IOnclickListener iOnclickListener;

    public interface IOnclickListener {
        void itemOnclick();
    }

    static class FindLaunchHolder extends RecyclerView.ViewHolder{
        ImageView iv;
        TextView name_tv;
        ImageView balance_payment_image;
        RelativeLayout item_rl;

        public FindLaunchHolder(View itemView) {
            super(itemView);

            iv = itemView.findViewById(R.id.iv);
            name_tv = itemView.findViewById(R.id.name_tv);
            balance_payment_image = itemView.findViewById(R.id.balance_payment_image);
            item_rl = itemView.findViewById(R.id.item_rl);
        }
    }

}
