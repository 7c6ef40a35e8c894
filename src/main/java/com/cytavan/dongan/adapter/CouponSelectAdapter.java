/*
 * Binds coupons for a selection list using item_coupon_select. The same text fields as the plain
 * coupon list are filled from each Coupon, and is_select alone switches the row between a selected
 * and an unselected look. The constructor starts from an empty list and stores the context.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Coupon;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;

/**
 * 选择优惠券适配器
 */
public class CouponSelectAdapter extends BaseRefreshQuickAdapter<Coupon, BaseViewHolder> {
    private Context context;

    public CouponSelectAdapter(Context context) {
        super(R.layout.item_coupon_select, new ArrayList<Coupon>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Coupon coupon) {
        TextView moneyTv = baseViewHolder.getView(R.id.money_tv);
        TextView descTv =  baseViewHolder.getView(R.id.desc_tv);
        TextView titleTv = baseViewHolder.getView(R.id.title_tv);
        TextView timeTv = baseViewHolder.getView(R.id.time_tv);
        TextView descRightTv = baseViewHolder.getView(R.id.desc_right_tv);
        ImageView surplusIv = baseViewHolder.getView(R.id.surplus_iv);
        ImageView couponBgIv = baseViewHolder.getView(R.id.coupon_bg_iv);
        RelativeLayout couponSelectRlBg = baseViewHolder.getView(R.id.coupon_select_rl_bg);
        // The amount text is "¥" plus the coupon amount, handed to Utils.priceSection with 17 in
        // the same way as the plain coupon list.
        Utils.priceSection(moneyTv,"¥"+coupon.getCoupon_money(),17);
        descTv.setText(coupon.getMin_money());
        titleTv.setText(coupon.getCoupon_name());
        timeTv.setText(coupon.getExpiry_date());
        //描述
        descRightTv.setText(coupon.getCoupon_desc());
        //选择  1已选择
        if(coupon.getIs_select()==1){
            surplusIv.setVisibility(View.VISIBLE);
            couponBgIv.setImageResource(R.drawable.coupon_select_bg_icon);
            couponSelectRlBg.setBackgroundResource(R.drawable.coupon_select_red_shadow_bg);
        }else{
            surplusIv.setVisibility(View.GONE);
            couponBgIv.setImageResource(R.drawable.coupon_no_select_bg_icon);
            couponSelectRlBg.setBackgroundResource(R.drawable.coupon_select_grey_shadow_bg);
        }

    }
}
