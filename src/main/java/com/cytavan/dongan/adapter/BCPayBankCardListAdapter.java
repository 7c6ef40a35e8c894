/*
 * Binds a list of bank card records to RecyclerView rows. Each row shows an icon, bank name, card
 * type, card number text and a background colour taken from the record. Three string flags are
 * converted with Utils.string2int and compared with 1 to toggle the unbind button, the
 * default-card image and the lianlian_tv label. Taps on the default area and on the unbind button
 * are passed to an optional IOnclickListener with the bound position.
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
import com.cytavan.dongan.bean.OrderPayBankCard;
import com.cytavan.dongan.utils.ColorUtils;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;

import java.util.List;

public class BCPayBankCardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The caller's list is stored as is, so later changes to it show once the caller notifies the
     * adapter.
     */
    private List<OrderPayBankCard> list;

    public BCPayBankCardListAdapter(Context context, List<OrderPayBankCard> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row type exists, so every holder this adapter creates is a FindLaunchHolder and
        // the instanceof check below holds for them.
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_bcpay_bank_card_list, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OrderPayBankCard bankCard = list.get(position);
        if (holder instanceof FindLaunchHolder) {
            FindLaunchHolder findLaunchHolder = (FindLaunchHolder) holder;
            // A null entry returns before any view or click listener is set on the holder.
            if (bankCard == null) {
                return;
            }
            ImageUtils.loadImage(findLaunchHolder.ico_iv, bankCard.getIco());
            findLaunchHolder.bank_name_tv.setText(bankCard.getBank_name());
            findLaunchHolder.card_type_name_tv.setText(bankCard.getCard_type_name());
            findLaunchHolder.card_no_tv.setText(bankCard.getAcctno_thumb());
            findLaunchHolder.item_card_view.setCardBackgroundColor(ColorUtils.parseCardBackgroundColor(bankCard.getColor()));
            // Each flag shows its view or picks the pressed image only when it converts to exactly
            // 1; any other result, such as 0 or 2, takes the else branch.
            if (Utils.string2int(bankCard.getCan_unlink()) == 1) {
                findLaunchHolder.unbound_tv.setVisibility(View.VISIBLE);
            } else {
                findLaunchHolder.unbound_tv.setVisibility(View.GONE);
            }
            if (Utils.string2int(bankCard.getIs_default()) == 1) {
                findLaunchHolder.default_iv.setImageResource(R.drawable.bank_card_default_p);
            } else {
                findLaunchHolder.default_iv.setImageResource(R.drawable.bank_card_default_n);
            }
            if (Utils.string2int(bankCard.getBind_type()) == 1) {
                findLaunchHolder.lianlian_tv.setVisibility(View.VISIBLE);
            } else {
                findLaunchHolder.lianlian_tv.setVisibility(View.GONE);
            }

            // The listener field is read at tap time, so a listener set after binding still
            // receives taps; the position reported is the one captured when the row was bound.
            findLaunchHolder.default_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position);
                    }
                }
            });
            findLaunchHolder.unbound_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        iOnclickListener.unboundOnclick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return list == null ? 0 : list.size();
    }


    /**
     * Looks up each row view once at creation, so binding does not search the layout again.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        CardView item_card_view;
        ImageView ico_iv;
        TextView bank_name_tv;
        TextView card_type_name_tv;
        TextView card_no_tv;
        TextView unbound_tv;
        ImageView default_iv;
        TextView lianlian_tv;
        LinearLayout default_ll;

        public FindLaunchHolder(View view) {
            super(view);
            item_card_view = view.findViewById(R.id.item_card_view);
            ico_iv = view.findViewById(R.id.ico_iv);
            bank_name_tv = view.findViewById(R.id.bank_name_tv);
            card_type_name_tv = view.findViewById(R.id.card_type_name_tv);
            card_no_tv = view.findViewById(R.id.card_no_tv);
            unbound_tv = view.findViewById(R.id.unbound_tv);
            lianlian_tv = view.findViewById(R.id.lianlian_tv);
            default_ll = view.findViewById(R.id.default_ll);
            default_iv = view.findViewById(R.id.default_iv);
        }
    }

    /**
     * Passing null turns both tap callbacks into no-ops, since each click handler checks the field
     * first.
     */
    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    private IOnclickListener iOnclickListener;

    /**
     * itemOnclick fires for taps on the default area and unboundOnclick for taps on the unbind
     * button; both receive the row position.
     */
    public interface IOnclickListener {
        void itemOnclick(int pos);

        void unboundOnclick(int pos);
    }

}
