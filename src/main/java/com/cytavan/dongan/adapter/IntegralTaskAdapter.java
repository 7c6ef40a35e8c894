/*
 * List adapter for IntegralTask rows that shows the title, the description and a button label. The
 * button's color depends on the task state. Taps on the button are registered with
 * addOnClickListener, so they reach the adapter's child-click listener rather than being handled
 * here.
 */
package com.cytavan.dongan.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.IntegralTask;

import java.util.ArrayList;

public class IntegralTaskAdapter extends BaseRefreshQuickAdapter<IntegralTask, BaseViewHolder> {
    public IntegralTaskAdapter() {
        super(R.layout.integral_task_item, new ArrayList<IntegralTask>());
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralTask item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.desc, item.getDesc());

        // Registering the child view lets the owner of the adapter react to the button per row.
        helper.addOnClickListener(R.id.button_tv);
        TextView tv = helper.getView(R.id.button_tv);
        tv.setText(item.getButton());

        // Both branches set a color, so a recycled row never keeps the color of its previous task;
        // any state other than 0 gets the color_89 color.
        if(item.getState()==0){ // 未完成
            int color = ContextCompat.getColor(tv.getContext(), R.color.color_EFA944);
            tv.setTextColor(color);
        }else {
            int color = ContextCompat.getColor(tv.getContext(), R.color.color_89);
            tv.setTextColor(color);
        }

    }
}
