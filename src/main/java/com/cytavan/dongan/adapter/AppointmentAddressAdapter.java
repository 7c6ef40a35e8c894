/*
 * Binds each appointment address to a list row showing its name, detail address and opening time,
 * with a checkbox icon that marks the selected entry. The base adapter starts with an empty list,
 * so rows appear only after data is supplied to it.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AppointmentApplyAddress;

import java.util.ArrayList;

/**
 * 预约生活馆列表：名称、地址、开放时间，is_select 为 1 的显示选中。
 */
public class AppointmentAddressAdapter extends BaseRefreshQuickAdapter<AppointmentApplyAddress, BaseViewHolder> {

    private Context context;

    public AppointmentAddressAdapter(Context context) {
        super(R.layout.item_appointment_address, new ArrayList<>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppointmentApplyAddress address) {
        baseViewHolder.setText(R.id.name_tv, address.getAddress_name());
        baseViewHolder.setText(R.id.detail_tv, address.getAddress_detail());
        baseViewHolder.setText(R.id.time_tv, address.getOpen_time_content());
        ImageView select_iv = baseViewHolder.getView(R.id.select_iv);
        // Only is_select equal to 1 counts as selected. Both the selected state and the platform
        // checkbox image follow it, so 0 or any other value shows an unchecked box.
        select_iv.setSelected(address.getIs_select() == 1);
        select_iv.setImageResource(address.getIs_select() == 1 ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
    }
}
