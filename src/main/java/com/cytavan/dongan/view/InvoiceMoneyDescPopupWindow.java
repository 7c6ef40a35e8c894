/*
 * A popup that explains an order's money breakdown. It fills the fee, total, refund, freight and
 * explanation text from a FeeExplain and shows a coupon row only when the coupon amount is
 * positive. It closes from its close icon or from a tap outside.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.FeeExplain;
import com.cytavan.dongan.utils.Utils;

public class InvoiceMoneyDescPopupWindow extends PopupWindow {

    private View contentView;

    public InvoiceMoneyDescPopupWindow(Context mContext, FeeExplain feeExplain) {
        super(mContext);
        contentView = LayoutInflater.from(mContext).inflate(R.layout.view_pop_invoice_desc, null);
        TextView fee_tv = contentView.findViewById(R.id.fee_tv);
        TextView total_price_tv = contentView.findViewById(R.id.total_price_tv);
        TextView coupon_price_tv = contentView.findViewById(R.id.coupon_price_tv);
        LinearLayout coupon_ll = contentView.findViewById(R.id.coupon_ll);
        TextView refund_fee_tv = contentView.findViewById(R.id.refund_fee_tv);
        TextView freight_fee_tv = contentView.findViewById(R.id.freight_fee_tv);
        TextView desc_tv = contentView.findViewById(R.id.desc_tv);

        ImageView close_iv = contentView.findViewById(R.id.close_iv);
        setContentView(contentView);

        // The close icon is the only control; it just dismisses the window, with no callback.
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With a null FeeExplain, every field keeps its text from the layout and the coupon row
        // keeps its layout visibility.
        if(feeExplain!=null){
            fee_tv.setText("¥"+feeExplain.getFee());
            total_price_tv.setText("¥"+feeExplain.getTotal_price());
            refund_fee_tv.setText("¥"+feeExplain.getRefund_fee());
            freight_fee_tv.setText("¥"+feeExplain.getFreight_fee());
            desc_tv.setText(feeExplain.getExplain());
            // The coupon string is parsed as a number. For example, "0" or "0.00" hides the row,
            // while "5.5" shows it as ¥5.5.
            if(Utils.string2Double(feeExplain.getCoupon())>0){
                coupon_ll.setVisibility(View.VISIBLE);
                coupon_price_tv.setText("¥"+feeExplain.getCoupon());
            }else{
                coupon_ll.setVisibility(View.GONE);
            }
        }
        setBackgroundDrawable(new ColorDrawable(0));
        // Fixed width of 229dp in pixels, with the height wrapping the content. The transparent
        // background, focus and outside-touch settings make a tap outside dismiss the window.
        setWidth(Utils.dip2px(229));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }
}
