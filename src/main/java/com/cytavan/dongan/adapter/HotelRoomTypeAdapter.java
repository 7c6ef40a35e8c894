/*
 * Shows selectable room types as RecyclerView rows with the name, the remaining count and a
 * selected or unselected circle icon, and reports row taps to an IOnclickListener. Selection state
 * lives in each RoomInfo's is_select field. This adapter only reads that field, so whoever changes
 * the flags must call replaceAll or a notify method to redraw the icons.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.RoomInfo;
import com.cytavan.dongan.utils.DisplayTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 房型列表
 */
public class HotelRoomTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until replaceAll runs; getItemCount treats null as zero rows, and getData returns it
     * unchanged, so it can return null.
     */
    private List<RoomInfo> list;
    private Context context;
    private int wScreenWidth;
    private DisplayTool displayTool;

    public HotelRoomTypeAdapter(Context context) {
        this.context = context;

        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    /**
     * Returns the live backing list, so changes made through it appear only after a notify call.
     */
    public List<RoomInfo> getData() {
        return list;
    }

    /**
     * Null input becomes an empty list, and then the whole list is redrawn.
     */
    public void replaceAll(List<RoomInfo> list) {
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomTypeHolder(LayoutInflater.from(context).inflate(R.layout.item_hotel_room, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RoomInfo info = list.get(position);
        if (holder instanceof RoomTypeHolder) {
            RoomTypeHolder roomTypeHolder = (RoomTypeHolder) holder;

            roomTypeHolder.text_tv.setText(info.getName());
            roomTypeHolder.residue_tv.setText("剩余" + info.getRoom_unused() + "间");

            // Only is_select equal to 1 shows the selected drawable; 0 or any other value shows
            // the unselected one.
            if (info.getIs_select() == 1) {
                roomTypeHolder.iv.setImageResource(R.drawable.lvse_yuanquan_p_icon);
            } else {
                roomTypeHolder.iv.setImageResource(R.drawable.lvse_yuanquan_n_icon);
            }

            // The whole row is the tap target, and the position reported is the one captured at
            // this bind.
            roomTypeHolder.item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class RoomTypeHolder extends RecyclerView.ViewHolder {
        LinearLayout item_ll;
        ImageView iv;
        TextView text_tv;
        TextView residue_tv;

        public RoomTypeHolder(View itemView) {
            super(itemView);

            this.item_ll = itemView.findViewById(R.id.item_ll);
            this.iv = itemView.findViewById(R.id.iv);
            this.text_tv = itemView.findViewById(R.id.text_tv);
            this.residue_tv = itemView.findViewById(R.id.residue_tv);
        }
    }

    private IOnclickListener iOnclickListener;

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    public interface IOnclickListener {
        void itemOnclick(int position);
    }
}
