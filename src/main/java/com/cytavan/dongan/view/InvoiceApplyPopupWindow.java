/*
 * A small drop-down menu built as a PopupWindow, with a description row plus optional review and
 * product-detail rows. The constructor's evaluate and goods_detail codes decide which optional
 * rows show, together with their divider lines. Each row's tap calls one method of the
 * ICloseInterface callback and then closes the window.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.Utils;

public class InvoiceApplyPopupWindow extends PopupWindow {

    private View contentView;

    /**
     * descStr is the text of the first row. evaluate is 0 or 1 to show the review row with one of
     * two labels; any other value hides it. goods_detail is 0 to show the product row; any other
     * value hides it.
     */
    public InvoiceApplyPopupWindow(Context mContext, String descStr,int evaluate,int goods_detail) {
        super(mContext);
        contentView = LayoutInflater.from(mContext).inflate(R.layout.view_pop_invoice_apply, null);
        TextView descTv = contentView.findViewById(R.id.desc_tv);
        TextView evaluateTv = contentView.findViewById(R.id.evaluate_tv);
        TextView goodsDetailTv = contentView.findViewById(R.id.goods_detail_tv);

        View line1 = contentView.findViewById(R.id.line_1);
        View line2 = contentView.findViewById(R.id.line_2);
        FrameLayout item_fl = contentView.findViewById(R.id.item_fl);

        setContentView(contentView);
        //评价
        if(evaluate ==0){
            // Each optional row is shown or hidden together with its divider, so a hidden row
            // leaves no stray separator.
            line1.setVisibility(View.VISIBLE);
            evaluateTv.setVisibility(View.VISIBLE);
            evaluateTv.setText("上传买家秀");
        }else if(evaluate ==1){
            line1.setVisibility(View.VISIBLE);
            evaluateTv.setVisibility(View.VISIBLE);
            evaluateTv.setText("查看买家秀");
        }else{
            line1.setVisibility(View.GONE);
            evaluateTv.setVisibility(View.GONE);
        }
        //商品详情
        if(goods_detail ==0){
            line2.setVisibility(View.VISIBLE);
            goodsDetailTv.setVisibility(View.VISIBLE);
        }else{
            line2.setVisibility(View.GONE);
            goodsDetailTv.setVisibility(View.GONE);
        }
        descTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback and the dismiss both run only when a callback is set; with none, a
                // tap leaves the window open.
                if(mICloseInterface!=null){
                    mICloseInterface.onClose();
                    dismiss();
                }
            }
        });
        evaluateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mICloseInterface!=null){
                    mICloseInterface.onEvaluate();
                    dismiss();
                }
            }
        });
        goodsDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mICloseInterface!=null){
                    mICloseInterface.onGoods();
                    dismiss();
                }
            }
        });
        descTv.setText(descStr);
        // Transparent background. With focusable and outside-touchable set below, a tap outside
        // the window dismisses it.
        setBackgroundDrawable(new ColorDrawable(0));
        // Fixed width of 98dp converted to pixels; the height follows the rows that are shown.
        setWidth(Utils.dip2px(98));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Returning false lets every touch continue to the normal popup handling.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    public interface ICloseInterface{
        void onClose();

        void onEvaluate();

        void onGoods();
    }

    /**
     * Must be set before the window is shown for any row tap to take effect.
     */
    public ICloseInterface mICloseInterface;

    public void setICloseInterface(ICloseInterface mICloseInterface) {
        this.mICloseInterface = mICloseInterface;
    }
}
