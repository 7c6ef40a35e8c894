/*
 * Shows selectable coupons with an amount, a name and an expiry date, starting from an empty list.
 * The check image's selected state follows each coupon's is_select value.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Coupon;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;

public class RefundCouponSelectAdapter extends BaseRefreshQuickAdapter<Coupon, BaseViewHolder> {

    private Context context;

    public RefundCouponSelectAdapter(Context context) {
        super(R.layout.item_refund_coupon_select, new ArrayList<Coupon>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Coupon coupon) {
        TextView moneyTv = baseViewHolder.getView(R.id.money_tv);
        TextView titleTv = baseViewHolder.getView(R.id.title_tv);
        TextView timeTv = baseViewHolder.getView(R.id.time_tv);
        ImageView checkIv = baseViewHolder.getView(R.id.check_iv);

        // The amount gets a ¥ prefix, the same way as in RefundCouponAdapter.
        Utils.moneyBigOrSmall(moneyTv, "¥" + coupon.getCoupon_money(), 17, 35);
        titleTv.setText(coupon.getCoupon_name());
        timeTv.setText("有效期:" + coupon.getExpiry_date());
        // Only 1 counts as selected. Both branches set the state, so a recycled row never keeps
        // the check from an earlier coupon.
        if(coupon.getIs_select()==1){
            checkIv.setSelected(true);
        }else {
            checkIv.setSelected(false);
        }
    }
}
