/*
 * Lists serial codes as RecyclerView rows that are either editable with a delete button or
 * read-only, and writes text the user types back into the matching HotelSerialCode in the backing
 * list. Whether a row can be edited depends on activity_type, set by the host, and on each code's
 * type. Edits go from the EditText through a TextWatcher into list.get(position), so getData
 * returns codes with the user's latest text. Delete taps only report the position to an
 * IOnclickListener; this adapter removes nothing itself.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.HotelSerialCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 编号列表
 */
public class HotelSerialCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HotelSerialCode> list = new ArrayList<>();
    private Context context;
    /**
     * Any value other than 1, including the default 0, makes every row read-only.
     */
    private int activity_type;//为1时，type不为0的编号可编辑、可删除

    public HotelSerialCodeAdapter(Context context) {
        this.context = context;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    /**
     * Returns the live list, including text edited in the rows, so callers can read the user's
     * codes back from it.
     */
    public List<HotelSerialCode> getData() {
        return list;
    }

    /**
     * 替换所有数据
     */
    public void replaceAll(List<HotelSerialCode> list) {
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addData(HotelSerialCode code) {
        // Creates the list if it is absent, appends the code and redraws everything; duplicates
        // are not checked.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(code);

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SerialCodeHolder(LayoutInflater.from(context).inflate(R.layout.item_hotel_serial_code, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Keeps holders from this adapter out of the recycle pool, so each EditText stays tied to
        // one row and its watcher cannot write edits into another item.
        holder.setIsRecyclable(false);

        HotelSerialCode code = list.get(position);
        if (holder instanceof SerialCodeHolder) {
            SerialCodeHolder serialCodeHolder = (SerialCodeHolder) holder;

            // Empty or null codes clear both views so that no earlier text remains.
            if (TextUtils.isEmpty(code.getSerial_code())) {
                serialCodeHolder.serial_code_et.setText("");
                serialCodeHolder.serial_code_tv.setText("");
            } else {
                serialCodeHolder.serial_code_et.setText(code.getSerial_code());
                serialCodeHolder.serial_code_tv.setText(code.getSerial_code());
            }
            // Example: activity_type 1 with type 2 shows the EditText and the delete icon, while
            // activity_type 1 with type 0, or activity_type 0 with any type, shows only the
            // read-only TextView.
            if (activity_type == 1) {
                if (code.getType() == 0) {
                    serialCodeHolder.delete_iv.setVisibility(View.GONE);
                    serialCodeHolder.serial_code_et.setVisibility(View.GONE);
                    serialCodeHolder.serial_code_tv.setVisibility(View.VISIBLE);
                } else {
                    serialCodeHolder.delete_iv.setVisibility(View.VISIBLE);
                    serialCodeHolder.serial_code_et.setVisibility(View.VISIBLE);
                    serialCodeHolder.serial_code_tv.setVisibility(View.GONE);
                }
            } else {
                serialCodeHolder.delete_iv.setVisibility(View.GONE);
                serialCodeHolder.serial_code_et.setVisibility(View.GONE);
                serialCodeHolder.serial_code_tv.setVisibility(View.VISIBLE);
            }

            // Detaches the watcher from an earlier bind of this view, kept in the tag, before a
            // new one is created for the current position.
            if (serialCodeHolder.serial_code_et.getTag() instanceof TextWatcher) {
                serialCodeHolder.serial_code_et.removeTextChangedListener((TextWatcher) serialCodeHolder.serial_code_et.getTag());
            }
            // Copies every change into the code at the captured position; it never updates
            // serial_code_tv.
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String name = s.toString();
                    list.get(position).setSerial_code(name);
                }
            };

            // The watcher is attached only while the field has focus, so the setText calls during
            // binding do not write back into the list; losing focus detaches it again.
            serialCodeHolder.serial_code_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        serialCodeHolder.serial_code_et.addTextChangedListener(textWatcher);
                    } else {
                        serialCodeHolder.serial_code_et.removeTextChangedListener(textWatcher);
                    }
                }
            });
            // Stored so that the next bind can detach this watcher if it is still attached.
            serialCodeHolder.serial_code_et.setTag(textWatcher);

            serialCodeHolder.delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        iOnclickListener.delete(position);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class SerialCodeHolder extends RecyclerView.ViewHolder {
        EditText serial_code_et;
        TextView serial_code_tv;
        ImageView delete_iv;

        public SerialCodeHolder(View itemView) {
            super(itemView);

            this.serial_code_et = itemView.findViewById(R.id.serial_code_et);
            this.serial_code_tv = itemView.findViewById(R.id.serial_code_tv);
            this.delete_iv = itemView.findViewById(R.id.delete_iv);
        }
    }

    private IOnclickListener iOnclickListener;

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    public interface IOnclickListener {
        void delete(int position);
    }
}
