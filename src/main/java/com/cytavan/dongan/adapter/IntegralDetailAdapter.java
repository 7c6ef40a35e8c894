/*
 * List adapter that renders each Integral record into item texts: its type name, a signed points
 * change, its creation time and the running total. The sign comes from parsing handle, where 0
 * gives "+" and anything else gives "-".
 */
package com.cytavan.dongan.adapter;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Integral;

import java.util.ArrayList;

public class IntegralDetailAdapter extends BaseRefreshQuickAdapter<Integral, BaseViewHolder> {
    public IntegralDetailAdapter() {
        super(R.layout.integral_detail_item, new ArrayList<Integral>());
    }
    @Override
    protected void convert(BaseViewHolder helper, Integral item) {
        helper.setText(R.id.code, item.getType_name());
        // For example, handle "0" with handle_val 20 shows "+20积分", and handle "1" shows "-20积分".
        helper.setText(R.id.tiem, (Integer.parseInt(item.getHandle())==0?"+":"-")+item.getHandle_val()+"积分");
        helper.setText(R.id.user,item.getCreated_at());
        helper.setText(R.id.money,"总计："+item.getCount_val()+"积分");
    }
}
