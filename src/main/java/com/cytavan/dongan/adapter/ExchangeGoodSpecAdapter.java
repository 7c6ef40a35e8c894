/*
 * Shows one row per cart entry of an exchange good. Each row has its spec text, a quantity editor
 * bounded from 1 to one shared maximum, and a delete button. Quantity edits and delete taps do not
 * change the list here. They are passed, with the row's entry, to the registered IOnclickListener,
 * so the owner must update the data and call setList to redraw. The maximum is a single value for
 * all rows and reaches an editor only when its row is bound.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.ExchangeGoodCart;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.numedit.NumberConvertor;
import com.cytavan.dongan.view.numedit.NumberEditTextExchange;

import java.util.List;

public class ExchangeGoodSpecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ExchangeGoodCart> list;
    private IOnclickListener iOnclickListener;
    private int wScreen;
    private DisplayTool displayTool;
    /**
     * Upper bound handed to every row's quantity editor; it stays zero until one of the setters
     * runs.
     */
    private int max_num;

    /**
     * Only stores the value, so rows already on screen keep their old bound until rebound, unlike
     * setList, which also notifies.
     */
    public void setMax_num(int max_num) {
        this.max_num = max_num;
    }

    public ExchangeGoodSpecAdapter(Context context, List<ExchangeGoodCart> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreen = displayTool.getwScreen();
    }

    /**
     * Replaces the data and the bound together, then redraws every row so each editor picks up the
     * new maximum.
     */
    public void setList(List<ExchangeGoodCart> list,int max_num) {
        this.list = list;
        this.max_num = max_num;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_exchange_good_spec, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ExchangeGoodCart good = list.get(position);
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.spec_tv.setText(good.getGoods_spec());
            itemHolder.num_et.setMinValue(1.0);
            itemHolder.num_et.setMaxValue(max_num);
            // Set without notifying, because a recycled holder still carries the change listener
            // from its previous row until it is replaced below, and firing it would report this
            // quantity against the old entry.
            itemHolder.num_et.setCurrentValueWithNoListener(Utils.string2Double(good.getGoods_num()));
            // Shows the value with its fraction dropped, e.g. 3.0 shows as "3" and 2.7 as "2".
            itemHolder.num_et.setNumberConvertor(new NumberConvertor() {
                @Override
                public String convert(double number) {
                    return String.valueOf((int) number);
                }
            });
            // 设置 数值 到达 范围的 监听器.
            itemHolder.num_et.setOnValueReachRangeListener(new NumberEditTextExchange.OnValueReachRangeListener() {
                @Override
                public void onValueReachMin(double input, double min) {

                }

                @Override
                public void onValueReachMax(double input, double max) {

                }
            });
            // The listener captures this row's entry and passes the quantity truncated to int, so
            // 4.0 reaches valueChange as 4.
            itemHolder.num_et.setOnValueChangeListener(new NumberEditTextExchange.OnValueChangeListener() {
                @Override
                public void onValueChanged(double num) {
                    if (iOnclickListener != null) {
                        iOnclickListener.valueChange(good, (int) num);
                    }
                }


            });
            // Only reports the entry; removing it from the list and refreshing is left to the
            // listener.
            itemHolder.delete_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iOnclickListener != null) {
                        iOnclickListener.delete(good);
                    }
                }
            });
        }
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }


    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView spec_tv;
        FrameLayout delete_fl;
        NumberEditTextExchange num_et;

        public ItemHolder(View itemView) {
            super(itemView);
            spec_tv = itemView.findViewById(R.id.spec_tv);
            delete_fl = itemView.findViewById(R.id.delete_fl);
            num_et = itemView.findViewById(R.id.num_et);
        }
    }

    /**
     * Callbacks receive the ExchangeGoodCart object itself, not its position.
     */
    public interface IOnclickListener {
        void valueChange(ExchangeGoodCart good, int num);

        void delete(ExchangeGoodCart good);
    }
}
