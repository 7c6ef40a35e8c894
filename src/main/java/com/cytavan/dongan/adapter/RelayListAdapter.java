/*
 * Binds RelayList entries into RecyclerView rows inflated from item_relay_list, one row per entry.
 * Each row shows the end time, a status badge, the product image, name and price, and a
 * participant count. Binding reads the entry at the adapter position and parses its numeric string
 * fields with Utils.string2int; those values drive the badge colours and the visibility of
 * bottom_ll, state_tv and the arrow icon. It also wires four click targets. Each tap is filtered
 * by ClickUtils.isFastDoubleClick and then passed, with the bound position, to the single
 * IOnclickListener set through setiOnclickListener; with no listener set, taps do nothing.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.RelayList;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.RoundedImageView;

import java.util.List;

public class RelayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held as passed in and only read here; a null list makes getItemCount report 0, so no row is
     * ever bound.
     */
    private List<RelayList> list;

    private DisplayTool displayTool;
    private int wScreenWidth;

    /**
     * The screen width is read once, when the adapter is built.
     */
    public RelayListAdapter(Context context, List<RelayList> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout and holder.
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_relay_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // RecyclerView only binds positions below getItemCount, so this index stays within the
        // list.
        final RelayList relayList = list.get(position);


        // Holds for every holder this adapter creates, since onCreateViewHolder only returns
        // FindLaunchHolder.
        if (viewHolder instanceof FindLaunchHolder) {
            FindLaunchHolder holder = (FindLaunchHolder) viewHolder;

            holder.end_time_tv.setText("接龙结束时间" + relayList.getEnd_time());


            // Both branches set text, colour, background and bottom_ll visibility, so a recycled
            // row never keeps the look of its previous entry. Only status 1 gets the green badge
            // with bottom_ll shown; any other parsed value, such as 0 or 2, gets the red badge
            // with bottom_ll gone.
            if (Utils.string2int(relayList.getStatus()) == 1) {//进行中
                holder.status_tv.setText("进行中");
                holder.status_tv.setTextColor(ContextCompat.getColor(context, R.color.color_5BAA0D));
                holder.status_tv.setBackgroundResource(R.drawable.bg_f6ffed_15);
                holder.bottom_ll.setVisibility(View.VISIBLE);
            } else {
                holder.status_tv.setText("已结束");
                holder.status_tv.setTextColor(ContextCompat.getColor(context, R.color.main_red));
                holder.status_tv.setBackgroundResource(R.drawable.bg_ffedef_15);
                holder.bottom_ll.setVisibility(View.GONE);
            }


            // stop_type 1 shows state_tv; any other parsed value hides it, again resetting
            // recycled rows.
            if (Utils.string2int(relayList.getStop_type()) == 1) {
                holder.state_tv.setVisibility(View.VISIBLE);
            } else {
                holder.state_tv.setVisibility(View.GONE);
            }


            ImageUtils.loadImageView(holder.iv, relayList.getGoods_image());

            holder.title_tv.setText(relayList.getGoods_name());
            holder.money_tv.setText("¥" + relayList.getGoods_price());

            // The count is shown as the raw string, while visibility uses the parsed int: "3"
            // shows the arrow, and "0" hides it.
            holder.num_tv.setText(relayList.getUser_count() + "人参与接龙");

            if (Utils.string2int(relayList.getUser_count()) > 0) {
                holder.right_jiantou_iv.setVisibility(View.VISIBLE);
            } else {
                holder.right_jiantou_iv.setVisibility(View.GONE);
            }

            // Listeners are replaced on every bind and capture the position the row had at that
            // bind, which is the index the callbacks receive.
            holder.share_wx_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }

                    if (iOnclickListener != null) {
                        iOnclickListener.wxShare(position);
                    }
                }
            });

            holder.stop_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }

                    if (iOnclickListener != null) {
                        iOnclickListener.stop(position);
                    }
                }
            });



            holder.extend_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }

                    if (iOnclickListener != null) {
                        iOnclickListener.extend(position);
                    }
                }
            });


            // Rows whose parsed count is 0 or less ignore taps here. Because that check comes
            // first, such taps never reach the double-click filter.
            holder.num_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.string2int(relayList.getUser_count()) > 0) {
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }

                        if (iOnclickListener != null) {
                            iOnclickListener.record(position);
                        }
                    }
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up each child view by id once per holder, so binding does not repeat findViewById.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {

        TextView end_time_tv;
        TextView status_tv;

        RoundedImageView iv;

        TextView title_tv;
        TextView money_tv;
        TextView num_tv;
        LinearLayout bottom_ll;
        LinearLayout share_wx_ll;
        TextView stop_tv;
        TextView extend_tv;

        TextView state_tv;
        LinearLayout num_ll;

        ImageView right_jiantou_iv;

        public FindLaunchHolder(View itemView) {
            super(itemView);

            end_time_tv = itemView.findViewById(R.id.end_time_tv);
            status_tv = itemView.findViewById(R.id.status_tv);
            title_tv = itemView.findViewById(R.id.title_tv);
            money_tv = itemView.findViewById(R.id.money_tv);
            num_tv = itemView.findViewById(R.id.num_tv);
            num_ll = itemView.findViewById(R.id.num_ll);
            stop_tv = itemView.findViewById(R.id.stop_tv);
            extend_tv = itemView.findViewById(R.id.extend_tv);

            iv = itemView.findViewById(R.id.iv);

            bottom_ll = itemView.findViewById(R.id.bottom_ll);
            share_wx_ll = itemView.findViewById(R.id.share_wx_ll);

            state_tv = itemView.findViewById(R.id.state_tv);

            right_jiantou_iv = itemView.findViewById(R.id.right_jiantou_iv);
        }
    }

    /**
     * Shared by every row; null until setiOnclickListener is called.
     */
    private IOnclickListener iOnclickListener;

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * Each callback receives the adapter position of the tapped row, which the receiver can use to
     * index its own copy of the list.
     */
    public interface IOnclickListener {
        void wxShare(int mPos);

        void stop(int mPos);

        void extend(int mPos);

        void record(int mPos);
    }

}
