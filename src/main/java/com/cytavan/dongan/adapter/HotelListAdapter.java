/*
 * Shows hotel check-in bookings as RecyclerView rows, one inflated layout per booking, filling in
 * room type with night count, room number, check-in date and address. The room-number line and its
 * divider appear only for certain status values, and four action buttons are shown or hidden from
 * the booking's button flags. Data is swapped in through setList, which does not refresh the view,
 * or replaceAll, which does. Taps on the extension, cancel and view buttons go to the listener
 * from setiOnclickListener, along with the row position.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.HotelBtn;
import com.cytavan.dongan.bean.HotelCheckinInfo;
import com.cytavan.dongan.bean.RoomInfo;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店列表
 */
public class HotelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty rather than null, but setList can still store null, which getList and
     * getItemCount both handle.
     */
    private List<HotelCheckinInfo> list = new ArrayList<>();
    private Context context;
    private int wScreenWidth;
    private DisplayTool displayTool;

    public HotelListAdapter(Context context) {
        this.context = context;

        displayTool = new DisplayTool();
        // Holds the screen width less 24dp converted to pixels, taken once when the adapter is
        // built.
        wScreenWidth = displayTool.getwScreen() - displayTool.dip2px(24.0);
    }

    /**
     * Stores the reference as given, null included, and does not call notifyDataSetChanged, so the
     * caller must refresh the view itself.
     */
    public void setList(List<HotelCheckinInfo> list) {
        this.list = list;
    }

    /**
     * 替换所有数据
     */
    public void replaceAll(List<HotelCheckinInfo> list) {
        // Turns null into a new empty list so that size() and get(position) keep working after the
        // refresh.
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    /**
     * 获取列表
     */
    public List<HotelCheckinInfo> getList() {
        // On null it returns a new empty list each time, so adding to that result never reaches
        // the adapter.
        if (list == null) {
            return new ArrayList<>();
        } else {
            return list;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type exists, so viewType is ignored and every row uses the same layout.
        return new HotelListHolder(LayoutInflater.from(context).inflate(R.layout.item_hotel_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The click listeners below capture this bind-time position, so a row reports the index it
        // had when it was last bound.
        HotelCheckinInfo info = list.get(position);
        if (holder instanceof HotelListHolder) {
            HotelListHolder hotelListHolder = (HotelListHolder) holder;

            RoomInfo room_info = info.getRoom_info();
            if (room_info != null) {
                // Reads like "<room type>  共3晚". With room_info null, both this text and the
                // room number are cleared.
                hotelListHolder.night_tv.setText(room_info.getRoom_type_name() + "  共" + info.getBooking_days() + "晚");
                hotelListHolder.floor_tv.setText("房间号：" + room_info.getRoom_number_text());
            } else {
                hotelListHolder.night_tv.setText("");
                hotelListHolder.floor_tv.setText("");
            }
            hotelListHolder.time_tv.setText("入住时间：" + info.getBooking_date_text());
            hotelListHolder.address_tv.setText("地址：" + info.getAddress());

            // A converted status of -1, 2 or 3 shows the room number and its divider; any other
            // value hides both. Because holders are recycled, both branches set visibility
            // explicitly.
            int status = Utils.string2int(info.getStatus());
            if (status == -1 || status == 2 || status == 3) {
                hotelListHolder.floor_tv.setVisibility(View.VISIBLE);
                hotelListHolder.floor_line_view.setVisibility(View.VISIBLE);
            } else {
                hotelListHolder.floor_tv.setVisibility(View.GONE);
                hotelListHolder.floor_line_view.setVisibility(View.GONE);
            }

            // Each flag shows its button only when it converts to 1; a missing button config hides
            // all four, so a recycled row never keeps buttons from an earlier booking.
            HotelBtn btn_conf = info.getBtn_conf();
            if (btn_conf != null) {
                if (Utils.string2int(btn_conf.getCancel_btn()) == 1) {
                    hotelListHolder.cancel_tv.setVisibility(View.VISIBLE);
                } else {
                    hotelListHolder.cancel_tv.setVisibility(View.GONE);
                }
                if (Utils.string2int(btn_conf.getExtension_btn()) == 1) {
                    hotelListHolder.extension_tv.setVisibility(View.VISIBLE);
                } else {
                    hotelListHolder.extension_tv.setVisibility(View.GONE);
                }
                if (Utils.string2int(btn_conf.getBreak_btn()) == 1) {
                    hotelListHolder.break_tv.setVisibility(View.VISIBLE);
                } else {
                    hotelListHolder.break_tv.setVisibility(View.GONE);
                }
                if (Utils.string2int(btn_conf.getView_btn()) == 1) {
                    hotelListHolder.look_tv.setVisibility(View.VISIBLE);
                } else {
                    hotelListHolder.look_tv.setVisibility(View.GONE);
                }
            } else {
                hotelListHolder.cancel_tv.setVisibility(View.GONE);
                hotelListHolder.extension_tv.setVisibility(View.GONE);
                hotelListHolder.break_tv.setVisibility(View.GONE);
                hotelListHolder.look_tv.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind and replace those left by the previous
            // booking; with no listener set, taps do nothing.
            hotelListHolder.extension_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iOnclickListener != null) {
                        iOnclickListener.extension(position);
                    }
                }
            });
            hotelListHolder.cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iOnclickListener != null) {
                        iOnclickListener.cancel(position);
                    }
                }
            });
            hotelListHolder.look_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iOnclickListener != null) {
                        iOnclickListener.look(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the RecyclerView asks for no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the row's views once per inflated layout so that binds do not search the tree
     * again.
     */
    static class HotelListHolder extends RecyclerView.ViewHolder {
        TextView floor_tv;
        View floor_line_view;
        TextView time_tv;
        TextView night_tv;
        TextView address_tv;
        TextView extension_tv;
        TextView cancel_tv;
        TextView look_tv;
        TextView break_tv;

        public HotelListHolder(View itemView) {
            super(itemView);

            this.floor_tv = itemView.findViewById(R.id.floor_tv);
            this.floor_line_view = itemView.findViewById(R.id.floor_line_view);
            this.time_tv = itemView.findViewById(R.id.time_tv);
            this.night_tv = itemView.findViewById(R.id.night_tv);
            this.address_tv = itemView.findViewById(R.id.address_tv);
            this.extension_tv = itemView.findViewById(R.id.extension_tv);
            this.cancel_tv = itemView.findViewById(R.id.cancel_tv);
            this.look_tv = itemView.findViewById(R.id.look_tv);
            this.break_tv = itemView.findViewById(R.id.break_tv);
        }
    }

    /**
     * Optional; each click handler checks it for null before calling.
     */
    private IOnclickListener iOnclickListener;

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * Receives the adapter position captured at bind time for the extension, cancel and view
     * buttons.
     */
    public interface IOnclickListener {
        void extension(int position);

        void cancel(int position);

        void look(int position);
    }
}
