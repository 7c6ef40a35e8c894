/*
 * Lists invoice history records in a RecyclerView with a single item layout and holder type.
 * onBindViewHolder copies creation time, fee, name and status text from each InvoiceHistory into
 * the holder's views. A tap on the row card is passed on as a position to the IOnclickListener
 * installed through setiOnclickListener. The list is kept by reference, so callers that change it
 * must notify the adapter themselves.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.InvoiceHistory;
import com.cytavan.dongan.utils.DisplayTool;

import java.util.List;

public class InvoiceHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<InvoiceHistory> list;
    private IOnclickListener iOnclickListener;
    private DisplayTool displayTool;
    private int wScreenWidth;

    /**
     * The list reference is stored, not copied; getItemCount and onBindViewHolder read it live, so
     * later additions by the caller show only after a notify call.
     */
    public InvoiceHistoryAdapter(Context context, List<InvoiceHistory> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_invoice_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final InvoiceHistory invoiceHistory = list.get(position);

        // onCreateViewHolder only ever creates FindLaunchHolder, so this check always passes for
        // holders made by this adapter.
        if (holder instanceof FindLaunchHolder) {
            FindLaunchHolder findLaunchHolder = (FindLaunchHolder) holder;
            findLaunchHolder.time_tv.setText(invoiceHistory.getCreate_time());
            // getFee is passed straight to setText as the text to show.
            findLaunchHolder.money_tv.setText(invoiceHistory.getFee());
            findLaunchHolder.name_tv.setText(invoiceHistory.getName());
            findLaunchHolder.status_tv.setText(invoiceHistory.getStatus_str());

            findLaunchHolder.fl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps before setiOnclickListener is called, or after it is set to null, are
                    // ignored. The position passed is the one captured when this row was bound.
                    if (iOnclickListener != null)
                        iOnclickListener.itemOnclick(position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows rather than failing.
        return list == null ? 0 : list.size();
    }


    /**
     * Replaces any earlier listener; passing null turns row taps off.
     */
    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * 一个RecyclerView的ViewHolder
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        TextView time_tv;
        TextView money_tv;
        TextView name_tv;
        TextView status_tv;
        /**
         * The card root of the row, used as the tap target for the whole item.
         */
        CardView fl_item;


        public FindLaunchHolder(View itemView) {
            super(itemView);
            time_tv = itemView.findViewById(R.id.time_tv);
            money_tv = itemView.findViewById(R.id.money_tv);
            name_tv = itemView.findViewById(R.id.name_tv);
            status_tv = itemView.findViewById(R.id.status_tv);
            fl_item = itemView.findViewById(R.id.fl_item);
        }
    }

    /**
     * Implemented by the screen hosting the list to react to a tapped record by its adapter
     * position.
     */
    public interface IOnclickListener {

        void itemOnclick(int position);
    }
}
