/*
 * Shows each visitor entry as a row with the shop name, the serial code in parentheses and
 * labelled WeChat code and name. Clicks on the row's delete and edit-name views are registered
 * with the base adapter rather than handled here.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AppointmentVisitor;

import java.util.ArrayList;

public class AppointmentVisitorAdapter extends BaseRefreshQuickAdapter<AppointmentVisitor, BaseViewHolder> {

    private Context context;

    public AppointmentVisitorAdapter(Context context) {
        super(R.layout.item_appointment_visitor, new ArrayList<>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AppointmentVisitor dataBean) {
        TextView name_tv = helper.getView(R.id.name_tv);
        TextView serial_tv = helper.getView(R.id.serial_tv);
        TextView wx_code_tv = helper.getView(R.id.wx_code_tv);
        TextView wx_name_tv = helper.getView(R.id.wx_name_tv);
        name_tv.setText(dataBean.getShop_name() + "的店");
        serial_tv.setText("(" + dataBean.getSerial_code() + ")");
        wx_code_tv.setText("微信号：" + dataBean.getWx_code());
        wx_name_tv.setText("微信名：" + dataBean.getWx_name());

        // These ids send taps through the base adapter's child-click handling, so the host decides
        // what delete and edit do.
        helper.addOnClickListener(R.id.delete_tv);
        helper.addOnClickListener(R.id.edit_wx_name_tv);
    }

}
