/*
 * Binds one coupon per row of the item_coupon layout. Amount, minimum-spend text, name, expiry and
 * description are copied from the Coupon. link_type then decides whether the use button appears,
 * and type picks the background, description colour and corner images. The context from the
 * constructor is kept only to resolve colours while binding, and the row list starts empty.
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

public class CouponAdapter extends BaseRefreshQuickAdapter<Coupon, BaseViewHolder> {
    private Context context;

    public CouponAdapter(Context context) {
        super(R.layout.item_coupon, new ArrayList<Coupon>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Coupon coupon) {
        TextView moneyTv = baseViewHolder.getView(R.id.money_tv);
        TextView descTv =  baseViewHolder.getView(R.id.desc_tv);
        TextView titleTv = baseViewHolder.getView(R.id.title_tv);
        TextView timeTv = baseViewHolder.getView(R.id.time_tv);
        TextView useTv = baseViewHolder.getView(R.id.use_tv);
        TextView descRightTv = baseViewHolder.getView(R.id.desc_right_tv);
        ImageView surplusIv = baseViewHolder.getView(R.id.surplus_iv);
        ImageView overdueIv = baseViewHolder.getView(R.id.overdue_iv);
        ImageView couponBgIv = baseViewHolder.getView(R.id.coupon_bg_iv);
        // The amount is prefixed with ¥ by string concatenation and passed to Utils.priceSection
        // together with 17, so a null amount would show as "¥null".
        Utils.priceSection(moneyTv,"¥"+coupon.getCoupon_money(),17);
        descTv.setText(coupon.getMin_money());
        titleTv.setText(coupon.getCoupon_name());
        timeTv.setText(coupon.getExpiry_date());
        //描述
        descRightTv.setText(coupon.getCoupon_desc());
        //去使用 仅 link_type 为 1 或 2 时显示
        if(coupon.getLink_type()== 1||coupon.getLink_type()== 2){
            useTv.setVisibility(View.VISIBLE);
        }else{
            useTv.setVisibility(View.GONE);
        }
        //底部样式 按 type 区分
        if(coupon.getType()== 1||coupon.getType()== 2){
            surplusIv.setVisibility(View.VISIBLE);
            overdueIv.setVisibility(View.GONE);
            couponBgIv.setImageResource(R.drawable.coupon_bg_red_icon);
            descRightTv.setTextColor(ContextCompat.getColor(context, R.color.main_red));
            // Type 1 shows a countdown image for 1 to 7 days left, so left_days 3 picks
            // coupon_surplus_3. A value of 0, a negative value or 8 and above hides surplusIv even
            // though it was made visible just above. Type 2 shows coupon_no_use_icon instead.
            if(coupon.getType()== 1){
                if(coupon.getLeft_days()==1){
                    surplusIv.setImageResource(R.drawable.coupon_surplus_1);
                }else if(coupon.getLeft_days()==2){
                    surplusIv.setImageResource(R.drawable.coupon_surplus_2);
                }else if(coupon.getLeft_days()==3){
                    surplusIv.setImageResource(R.drawable.coupon_surplus_3);
                }else if(coupon.getLeft_days()==4){
                    surplusIv.setImageResource(R.drawable.coupon_surplus_4);
                }else if(coupon.getLeft_days()==5){
                    surplusIv.setImageResource(R.drawable.coupon_surplus_5);
                }else if(coupon.getLeft_days()==6){
                    surplusIv.setImageResource(R.drawable.coupon_surplus_6);
                }else if(coupon.getLeft_days()==7){
                    surplusIv.setImageResource(R.drawable.coupon_surplus_7);
                }else{
                    surplusIv.setVisibility(View.GONE);
                }
            }else{
                surplusIv.setImageResource(R.drawable.coupon_no_use_icon);
            }
        }else if(coupon.getType()== 3){
            surplusIv.setVisibility(View.GONE);
            overdueIv.setVisibility(View.GONE);
            couponBgIv.setImageResource(R.drawable.coupon_bg_pink_icon);
            descRightTv.setTextColor(ContextCompat.getColor(context, R.color.main_red_skill));
        }else{
            surplusIv.setVisibility(View.GONE);
            overdueIv.setVisibility(View.VISIBLE);
            couponBgIv.setImageResource(R.drawable.coupon_bg_greg_icon);
            descRightTv.setTextColor(ContextCompat.getColor(context, R.color.color_99));
        }

    }
}
