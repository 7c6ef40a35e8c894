/*
 * Lists invoice titles in a RecyclerView. For each one it shows the name, and shows a default
 * marker only when is_default parses to 1. Each row has edit and delete actions that report the
 * row position to an IOnclickListener set through setiOnclickListener; the adapter itself changes
 * no data. The list is held by reference and treated as empty when null.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.InvoiceTai;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.Utils;

import java.util.List;

public class InvoiceTaiTouItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<InvoiceTai> list;
    private IOnclickListener iOnclickListener;
    private DisplayTool displayTool;
    private int wScreenWidth;


    public InvoiceTaiTouItemAdapter(Context context, List<InvoiceTai> list) {
        this.context = context;
        // Kept by reference, not copied; after an edit or delete handled by the listener, the
        // caller must update this list and notify the adapter.
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.act_item_invoice_tai_tou_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final InvoiceTai  invoiceTai = list.get(position);

        if (holder instanceof FindLaunchHolder) {
            FindLaunchHolder findLaunchHolder = (FindLaunchHolder) holder;
            // is_default arrives as a string and is converted with Utils.string2int. Only a result
            // of 1 shows the icon; "0", or any string that converts to something else, hides it.
            if (Utils.string2int(invoiceTai.getIs_default()) == 1) {
                findLaunchHolder.default_iv.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the icon takes no space. Setting both states is
                // needed because a recycled row may still show the icon from a default title.
                findLaunchHolder.default_iv.setVisibility(View.GONE);
            }
            findLaunchHolder.name_tv.setText(invoiceTai.getName());

            // Delete and edit use separate listener methods so the host can confirm or open a form
            // per action. Both pass the position captured at bind time and do nothing while no
            // listener is set.
            findLaunchHolder.delete_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iOnclickListener != null) {
                        iOnclickListener.deleteOnclick(position);
                    }
                }
            });
            findLaunchHolder.edit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iOnclickListener != null) {
                        iOnclickListener.editOnclick(position);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }


    /**
     * The single listener serves both actions; replacing it replaces both callbacks.
     */
    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * 一个RecyclerView的ViewHolder
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        ImageView default_iv;
        TextView name_tv;
        TextView delete_tv;
        TextView edit_tv;


        /**
         * Views are looked up once per holder, and onBindViewHolder reuses them on each rebind.
         */
        public FindLaunchHolder(View itemView) {
            super(itemView);
            default_iv = itemView.findViewById(R.id.default_iv);
            name_tv = itemView.findViewById(R.id.name_tv);
            edit_tv = itemView.findViewById(R.id.edit_tv);
            delete_tv = itemView.findViewById(R.id.delete_tv);


        }
    }

    /**
     * Both methods receive an adapter position into the list given to the constructor.
     */
    public interface IOnclickListener {

        void editOnclick(int position);
        void deleteOnclick(int position);

    }
}
