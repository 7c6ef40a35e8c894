/*
 * Renders one cell of an appointment calendar grid: the day number, a state label for closed or
 * full days, and a highlight for the selected cell. The tap on fl_item is reported as a child
 * click through the base quick adapter. The cell is disabled when the day is closed, full or
 * blank, so only bookable days can be picked.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AppointmentSelectDate;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;

/**
 * 预约日历中的一天：显示日期，满员或关闭时注明且不可点；可约的日期通过 fl_item 子项点击选择，selectPosition 为已选日期。
 */
public class AppointmentSelectDateAdapter extends BaseRefreshQuickAdapter<AppointmentSelectDate, BaseViewHolder> {

    private Context context;
    /**
     * -1 means nothing is selected, because no adapter position equals it.
     */
    private int selectPosition = -1;

    public AppointmentSelectDateAdapter(Context context) {
        super(R.layout.item_appointment_select_date, new ArrayList<>());
        this.context = context;
    }

    /**
     * This only stores the index and does not notify. The highlight moves only after the caller
     * refreshes the adapter.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppointmentSelectDate date) {
        TextView day_tv = baseViewHolder.getView(R.id.day_tv);
        TextView state_tv = baseViewHolder.getView(R.id.state_tv);
        day_tv.setText(date.getDay());
        boolean close = Utils.string2int(date.getIs_close()) == 1;
        boolean full = Utils.string2int(date.getIs_full()) == 1;
        // Closed wins over full: a day with both flags equal to 1 shows 休馆.
        state_tv.setText(close ? "休馆" : full ? "约满" : "");
        boolean selected = baseViewHolder.getAdapterPosition() == selectPosition;
        // Grey overrides the selection, so a closed or full day stays grey even at selectPosition.
        // White text is used only for a selected day that can be booked.
        day_tv.setTextColor(close || full ? Color.parseColor("#BBBBBB") : selected ? Color.WHITE : Color.parseColor("#333333"));
        baseViewHolder.getView(R.id.fl_item).setBackgroundColor(selected ? Color.parseColor("#44BA9A") : Color.TRANSPARENT);
        // The child click is registered for every cell; the setEnabled call below is what makes
        // unbookable cells ignore taps.
        baseViewHolder.addOnClickListener(R.id.fl_item);
        // 休馆、约满和空白格不能选
        baseViewHolder.getView(R.id.fl_item).setEnabled(!close && !full && date.getDay() != null && date.getDay().length() > 0);
    }
}
