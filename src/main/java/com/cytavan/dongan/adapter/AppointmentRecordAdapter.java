/*
 * Lists appointment records in item_appointment_record and reports row taps, cancel taps and
 * hotel-entry taps to one IOnclickListener by position. Three string flags on each record, each
 * converted with Utils.string2int, decide what a row offers. Detail opening needs show_detail to
 * be 1, the cancel label needs show_cancel to be 1, and the hotel label needs hotel_entrance to be
 * 1. The adapter keeps the caller's list reference, so the caller must notify it after changing
 * that list.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AppointmentRecord;
import com.cytavan.dongan.utils.Utils;

import java.util.List;

/**
 * 预约记录：生活馆、到访时间、类型与状态；show_detail 为 1 时可点查看详情，show_cancel 为 1 时显示取消，
 * hotel_entrance 为 1 时显示酒店入口。
 */
public class AppointmentRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AppointmentRecord> list;
    /**
     * It may be null or set late; every click handler checks for null at tap time, so taps before
     * setiOnclickListener do nothing.
     */
    private IOnclickListener iOnclickListener;

    public AppointmentRecordAdapter(Context context, List<AppointmentRecord> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_appointment_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The position comes from the bind call, and the click handlers below capture it as is. A
        // row that moves without being rebound still reports its old index.
        AppointmentRecord record = list.get(position);
        ItemHolder h = (ItemHolder) holder;
        h.name_tv.setText(record.getAppointment_address_name());
        // The appointment time is prefixed with the fixed label "到访时间：" and is not otherwise
        // formatted.
        h.time_tv.setText("到访时间：" + record.getAppointment_time());
        h.type_tv.setText(record.getAppointment_type_content());
        h.status_tv.setText(record.getAppointment_status_content());
        h.cancel_tv.setVisibility(Utils.string2int(record.getShow_cancel()) == 1 ? View.VISIBLE : View.GONE);
        h.hotel_tv.setVisibility(Utils.string2int(record.getHotel_entrance()) == 1 ? View.VISIBLE : View.GONE);
        // When show_detail is not 1, the listener is set to null so that a recycled row does not
        // keep the detail click of the record it showed before.
        h.itemView.setOnClickListener(Utils.string2int(record.getShow_detail()) == 1 ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOnclickListener != null) {
                    iOnclickListener.itemOnclick(position);
                }
            }
        } : null);
        // The cancel and hotel listeners are attached on every bind, even while their views are
        // hidden, because visibility alone decides whether they can be tapped.
        h.cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOnclickListener != null) {
                    iOnclickListener.cancel(position);
                }
            }
        });
        h.hotel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOnclickListener != null) {
                    iOnclickListener.hotel(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but onBindViewHolder is only reached when the count is
        // above zero.
        return list == null ? 0 : list.size();
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * Each callback receives the adapter position that was captured when the row was bound.
     */
    public interface IOnclickListener {
        void itemOnclick(int position);

        void cancel(int position);

        void hotel(int position);
    }

    /**
     * The holder looks up its six text views once at creation, so binding does not call
     * findViewById again.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView name_tv, time_tv, type_tv, status_tv, cancel_tv, hotel_tv;

        ItemHolder(View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.name_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            type_tv = itemView.findViewById(R.id.type_tv);
            status_tv = itemView.findViewById(R.id.status_tv);
            cancel_tv = itemView.findViewById(R.id.cancel_tv);
            hotel_tv = itemView.findViewById(R.id.hotel_tv);
        }
    }
}
