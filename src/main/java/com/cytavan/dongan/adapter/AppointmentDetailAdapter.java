/*
 * Binds one visitor row of an appointment detail list into item_appointment_detail, showing the
 * shop name with its serial code, the nickname, the status text and an optional reject reason.
 * Taps on the cancel button are not handled here; they are reported as a child click through the
 * base quick adapter.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.View;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AppointmentDetailItem;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;

/**
 * 预约详情中的来访人列表：店铺名、编号、微信昵称、状态；show_cancel 为 1 时显示取消按钮（cancel_tv 子项点击）。
 */
public class AppointmentDetailAdapter extends BaseRefreshQuickAdapter<AppointmentDetailItem, BaseViewHolder> {

    private Context context;

    public AppointmentDetailAdapter(Context context) {
        // Starts with an empty list; rows are supplied later through the base adapter.
        super(R.layout.item_appointment_detail, new ArrayList<>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppointmentDetailItem item) {
        baseViewHolder.setText(R.id.name_tv, item.getShop_name() + "(" + item.getSerial_code() + ")");
        baseViewHolder.setText(R.id.wx_name_tv, item.getWx_name());
        baseViewHolder.setText(R.id.status_tv, item.getStatus_content());
        baseViewHolder.setText(R.id.reason_tv, item.getReject_reason());
        // A null or empty reject reason hides the line, so rows without a rejection keep no blank
        // gap.
        baseViewHolder.getView(R.id.reason_tv).setVisibility(item.getReject_reason() == null || item.getReject_reason().length() == 0 ? View.GONE : View.VISIBLE);
        // The button is visible only when show_cancel converts to exactly 1; any other value hides
        // it.
        baseViewHolder.getView(R.id.cancel_tv).setVisibility(Utils.string2int(item.getShow_cancel()) == 1 ? View.VISIBLE : View.GONE);
        // The child click is registered on every row, hidden or not, because visibility alone
        // decides whether it can be tapped.
        baseViewHolder.addOnClickListener(R.id.cancel_tv);
    }
}
