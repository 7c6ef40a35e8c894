/*
 * Shows a list of bank cards in a RecyclerView, one card layout per entry, and passes taps to a
 * listener the host sets. Each row uses one holder type that caches its child views. Binding fills
 * those views from the entry and attaches two click handlers. Taps on the card body and on the
 * unbind label both report the row's position through the same listener, which may be set before
 * or after rows are bound.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LlBankCardList;
import com.cytavan.dongan.utils.ColorUtils;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;

import java.util.List;

public class LlBankCardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so binding and getItemCount read it directly, and any change
     * to it must be followed by a RecyclerView notify call.
     */
    private List<LlBankCardList> list;
    /**
     * Optional; while it is null, both kinds of tap are ignored.
     */
    private IOnclickListener iOnclickListener;

    public LlBankCardListAdapter(Context context, List<LlBankCardList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_ll_bank_card_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final LlBankCardList bean = list.get(position);
        if (holder instanceof FindLaunchHolder) {
            FindLaunchHolder mHolder = (FindLaunchHolder) holder;
            // A null entry skips all binding for that row.
            if (bean == null) return;
            ImageUtils.loadImage(mHolder.ico_iv, bean.getIco());
            mHolder.bank_name_tv.setText(bean.getBank_name());
            mHolder.card_type_name_tv.setText(bean.getCard_type_name());
            mHolder.card_no_tv.setText(bean.getAcctno_thumb());
            mHolder.item_card_view.setCardBackgroundColor(ColorUtils.parseCardBackgroundColor(bean.getColor()));
            // Only a value that parses to 1 shows the unbind label. Any other value hides it, and
            // GONE also removes the space it takes in the layout.
            if (Utils.string2int(bean.getCan_unlink()) == 1) {
                mHolder.unbound_tv.setVisibility(View.VISIBLE);
            } else {
                mHolder.unbound_tv.setVisibility(View.GONE);
            }

            // The listener field is read at tap time rather than bind time, so setting it later
            // still takes effect. The position reported is the one captured when the row was
            // bound.
            mHolder.item_card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position);
                    }
                }
            });
            mHolder.unbound_tv.setOnClickListener(new View.OnClickListener() {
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
        // A null list counts as empty, so no rows are created.
        return list == null ? 0 : list.size();
    }

    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        ImageView ico_iv;
        TextView bank_name_tv, card_type_name_tv, card_no_tv, unbound_tv;
        CardView item_card_view;

        public FindLaunchHolder(View itemView) {
            super(itemView);
            item_card_view = itemView.findViewById(R.id.item_card_view);
            ico_iv = itemView.findViewById(R.id.ico_iv);
            bank_name_tv = itemView.findViewById(R.id.bank_name_tv);
            card_type_name_tv = itemView.findViewById(R.id.card_type_name_tv);
            card_no_tv = itemView.findViewById(R.id.card_no_tv);
            unbound_tv = itemView.findViewById(R.id.unbound_tv);
        }
    }

    public interface IOnclickListener {
        void itemOnclick(int position);

        void unboundOnclick(int position);
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }
}
