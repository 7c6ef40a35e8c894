/*
 * Lays out a logistics tracking timeline, one row per step, each with a connector line and a
 * marker. The first row is drawn in the selected state. The last row hides its connector, so the
 * timeline ends at the final marker. Rows in between are unselected and keep the line.
 */
package com.cytavan.dongan.adapter;

import android.view.View;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LogisticsInfo;

import java.util.ArrayList;

public class LogisticsAdapter extends BaseRefreshQuickAdapter<LogisticsInfo, BaseViewHolder> {

    public LogisticsAdapter() {
        super(R.layout.item_logistics, new ArrayList<LogisticsInfo>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LogisticsInfo logisticsInfo) {
        // Both branches set visibility because holders are recycled, and a row moved out of the
        // last slot would otherwise keep its line hidden. A one-item list both highlights its
        // single row and hides that row's line.
        if (baseViewHolder.getAdapterPosition() == getData().size() - 1) {
            baseViewHolder.getView(R.id.logistic_line).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.logistic_line).setVisibility(View.VISIBLE);
        }

        View logistic_title = baseViewHolder.getView(R.id.logistic_title);
        TextView logistic_date = baseViewHolder.getView(R.id.logistic_date);
        TextView logistic_time = baseViewHolder.getView(R.id.logistic_time);

        View circle = baseViewHolder.getView(R.id.circle);


        // Selected state is also set both ways, so a recycled holder that was once the first row
        // loses its highlight.
        if (baseViewHolder.getAdapterPosition() == 0) {
            logistic_title.setSelected(true);
            logistic_date.setSelected(true);
            logistic_time.setSelected(true);
            circle.setSelected(true);
        } else {
            logistic_title.setSelected(false);
            logistic_date.setSelected(false);
            logistic_time.setSelected(false);
            circle.setSelected(false);
        }
        if (logisticsInfo.getTime() != null) {
            // Text before the first space goes to the date field and the rest to the time field.
            // A time with no space goes wholly to the date field and leaves the time field empty.
            int space = logisticsInfo.getTime().indexOf(" ");
            if (space < 0) {
                baseViewHolder.setText(R.id.logistic_date, logisticsInfo.getTime());
                baseViewHolder.setText(R.id.logistic_time, "");
            } else {
                baseViewHolder.setText(R.id.logistic_date, logisticsInfo.getTime().substring(0, space));
                baseViewHolder.setText(R.id.logistic_time, logisticsInfo.getTime().substring(space + 1));
            }
        } else {
            // A null time clears both fields rather than leaving a recycled row's old values.
            baseViewHolder.setText(R.id.logistic_date, "");
            baseViewHolder.setText(R.id.logistic_time, "");
        }
        baseViewHolder.setText(R.id.logistic_title, logisticsInfo.getContext());
    }
}
