/*
 * Shows coupons as cards with an amount, a name and an expiry date, starting from an empty list.
 * The coupon's type picks the card background, the title colour, and whether the overdue image is
 * visible.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Coupon;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;

public class RefundCouponAdapter extends BaseRefreshQuickAdapter<Coupon, BaseViewHolder> {

    /**
     * Used only to resolve the title colours.
     */
    private Context context;

    public RefundCouponAdapter(Context context) {
        super(R.layout.item_refund_coupon, new ArrayList<Coupon>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Coupon coupon) {
        TextView moneyTv = baseViewHolder.getView(R.id.money_tv);
        TextView titleTv = baseViewHolder.getView(R.id.title_tv);
        TextView timeTv = baseViewHolder.getView(R.id.time_tv);
        ImageView overdueIv = baseViewHolder.getView(R.id.overdue_iv);
        ImageView ivImageView = baseViewHolder.getView(R.id.iv);

        // The amount gets a ¥ prefix, and the text is handed to Utils.moneyBigOrSmall with 17 and
        // 35.
        Utils.moneyBigOrSmall(moneyTv, "¥" + coupon.getCoupon_money(), 17, 35);
        titleTv.setText(coupon.getCoupon_name());
        timeTv.setText("有效期:" + coupon.getExpiry_date());
        // Types 1 and 2 get the weishiyong background and a green title. Type 3 gets the yishiyong
        // background and a black title. Every other type, including 0, looks like type 3 but also
        // shows the overdue image. Each branch sets all three views, so recycled rows never keep
        // an earlier coupon's style.
        if (coupon.getType() == 1 || coupon.getType() == 2) {
            ivImageView.setImageResource(R.drawable.weishiyong_bg_icon);
            overdueIv.setVisibility(View.GONE);
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.bg_green));
        }else if(coupon.getType() == 3){
            ivImageView.setImageResource(R.drawable.yishiyong_bg_icon);
            overdueIv.setVisibility(View.GONE);
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.txt_black));
        } else {
            ivImageView.setImageResource(R.drawable.yishiyong_bg_icon);
            overdueIv.setVisibility(View.VISIBLE);
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.txt_black));
        }
    }
}
