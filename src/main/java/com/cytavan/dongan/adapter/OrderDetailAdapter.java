/*
 * Binds each ordered item of an order to one row built from the order-goods layout, choosing from
 * the item's status fields which action buttons appear, what they say and which click ids are
 * registered. The base adapter starts with an empty list and calls convert for each row it binds.
 * setType changes a mode field that convert reads, then rebinds every row. Rows are recycled, so
 * convert sets the visibility of each view it handles on every call, except the cancel button
 * outside mode 1. Clicks are routed by view id, and tags on the buttons carry the state each was
 * shown in.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.OrdeGood;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;

public class OrderDetailAdapter extends BaseRefreshQuickAdapter<OrdeGood, BaseViewHolder> {

    private Context context;
    /**
     * Converts the 14 dp icon size used in goods titles to pixels.
     */
    private DisplayTool displayTool;
    /**
     * Mode read by convert; only the value 1 turns on the cancel-order logic, and the field starts
     * at 0.
     */
    private int type;

    public OrderDetailAdapter(Context context) {
        super(R.layout.item_order_goods, new ArrayList<>());
        this.context = context;
        displayTool = new DisplayTool();
    }

    /**
     * Stores the mode and rebinds all rows so the cancel button reflects it at once.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrdeGood item) {

        // Cancel handling runs only in mode 1; in other modes convert leaves this view's
        // visibility as the layout or an earlier bind set it.
        if (this.type == 1) {
            TextView tvCancelOrder = helper.getView(R.id.cancel_order);
            tvCancelOrder.setVisibility(View.GONE);
            // Only items whose refund flag is "0" can offer cancelling; any other value hides the
            // button.
            if (TextUtils.equals("0", item.getIs_refund())) {

                // Cancel is offered only before shipping (status at most 0), the opposite of the
                // after-sale check below, so one item never shows both buttons. parseInt throws if
                // the status is null or not numeric. For example "0" enters this branch, while "2"
                // skips it and leaves the button hidden.
                if (Integer.parseInt(item.getShipping_status()) <= 0) {
                    tvCancelOrder.setVisibility(View.VISIBLE);
                    // Apply state 0 means no request yet; the button stays only if the server
                    // allows cancelling.
                    if (item.getApply_state() == 0) {
                        if (item.getAllow_cancel() == 1) {
                            tvCancelOrder.setVisibility(View.VISIBLE);
                            helper.addOnClickListener(R.id.cancel_order);
                            tvCancelOrder.setText("取消订单");
                            // Tag 0 marks states where a new request can be made and tag 1 a
                            // pending one, so the click handler can tell them apart.
                            tvCancelOrder.setTag(0);
                        } else {
                            tvCancelOrder.setVisibility(View.GONE);
                        }
                    } else if (item.getApply_state() == 1 || item.getApply_state() == 2) {
                        tvCancelOrder.setText("取消处理中");
                        helper.addOnClickListener(R.id.cancel_order);
                        tvCancelOrder.setTag(1);
                    } else if (item.getApply_state() == 3) {
                        helper.addOnClickListener(R.id.cancel_order);
                        tvCancelOrder.setText("重新取消");
                        tvCancelOrder.setTag(0);
                    } else {
                        // Any other apply state hides the button.
                        tvCancelOrder.setVisibility(View.GONE);
                    }
                }
            } else {
                tvCancelOrder.setVisibility(View.GONE);
            }
        }

        //上传评价
        TextView evaluateTv = helper.getView(R.id.evaluate_tv);
        // Upload state 1 offers to post a buyer show, with different wording when the blacklist
        // flag is 1. State 2 offers to view it, and any other value hides the button.
        if (Utils.string2int(item.getEvaluate_upload_state()) == 1) {
            evaluateTv.setVisibility(View.VISIBLE);
            if (Utils.string2int(item.getIs_in_black()) == 1) {
                evaluateTv.setText("暂不能发布买家秀");
            } else {
                evaluateTv.setText("上传买家秀");
            }
            // The holder tag keyed by this button's id holds "evaluate" or "look_evaluate", so one
            // listener can branch on the action.
            helper.addOnClickListener(R.id.evaluate_tv).setTag(R.id.evaluate_tv, "evaluate");
        } else if (Utils.string2int(item.getEvaluate_upload_state()) == 2) {
            evaluateTv.setVisibility(View.VISIBLE);
            evaluateTv.setText("查看买家秀");
            helper.addOnClickListener(R.id.evaluate_tv).setTag(R.id.evaluate_tv, "look_evaluate");
        } else {
            evaluateTv.setVisibility(View.GONE);
        }

        TextView tvApplyAfterSale = helper.getView(R.id.goods_btn);
        tvApplyAfterSale.setVisibility(View.GONE);
        // After-sale is offered only for unrefunded items that have shipped (status above 0). For
        // example, status "3" with apply state 2 shows the courier-number label.
        if (TextUtils.equals("0", item.getIs_refund())) {

            if (Integer.parseInt(item.getShipping_status()) > 0) {

                tvApplyAfterSale.setVisibility(View.VISIBLE);
                // With no request yet, the button stays only if after-sale is allowed; states 1 to
                // 3 each get their own label, all with tag 0.
                if (item.getApply_state() == 0) {
                    if (item.getAllow_aftersale() == 1) {
                        tvApplyAfterSale.setVisibility(View.VISIBLE);
                        helper.addOnClickListener(R.id.goods_btn);
                        tvApplyAfterSale.setText("申请售后");
                        tvApplyAfterSale.setTag(0);
                    } else {
                        tvApplyAfterSale.setVisibility(View.GONE);
                    }
                } else if (item.getApply_state() == 1) {
                    helper.addOnClickListener(R.id.goods_btn);
                    tvApplyAfterSale.setText("已申请");
                    tvApplyAfterSale.setTag(0);
                } else if (item.getApply_state() == 2) {
                    helper.addOnClickListener(R.id.goods_btn);
                    tvApplyAfterSale.setText("填写快递单号");
                    tvApplyAfterSale.setTag(0);
                } else if (item.getApply_state() == 3) {
                    helper.addOnClickListener(R.id.goods_btn);
                    tvApplyAfterSale.setText("重新申请");
                    tvApplyAfterSale.setTag(0);
                } else {
                    tvApplyAfterSale.setVisibility(View.GONE);
                }
            }
        } else {
            tvApplyAfterSale.setVisibility(View.GONE);
        }

        LinearLayout llCustomizedRemark = helper.getView(R.id.customized_remark_ll);
        TextView tvCustomizedRemark = helper.getView(R.id.customized_remark_tv);

        if (TextUtils.isEmpty(item.getCustomized_remark())) {
            llCustomizedRemark.setVisibility(View.GONE);
        } else {
            llCustomizedRemark.setVisibility(View.VISIBLE);
            tvCustomizedRemark.setText(item.getCustomized_remark());
        }

        TextView tvRefundSuccess = helper.getView(R.id.refund_success_tv);
        // The listener is registered whether or not the view is shown; a GONE view cannot be
        // tapped, so only the flag decides whether the action is reachable.
        helper.addOnClickListener(R.id.refund_success_tv);
        if (item.getShow_refund_success() == 1) {
            tvRefundSuccess.setVisibility(View.VISIBLE);
        } else {
            tvRefundSuccess.setVisibility(View.GONE);
        }

        TextView tvConfirmGoods = helper.getView(R.id.confirm_goods);
        helper.addOnClickListener(R.id.confirm_goods);
        if (item.getCan_confirm() == 1) {
            tvConfirmGoods.setVisibility(View.VISIBLE);
        } else {
            tvConfirmGoods.setVisibility(View.GONE);
        }

        TextView tvHelpFillIn = helper.getView(R.id.help_fill_in_tv);
        helper.addOnClickListener(R.id.help_fill_in_tv);
        if (item.getHelp_fill_in() == 1) {
            tvHelpFillIn.setVisibility(View.VISIBLE);
        } else {
            tvHelpFillIn.setVisibility(View.GONE);
        }

        TextView orderState = helper.getView(R.id.order_state);
        orderState.setText(item.getShipping_text());

        TextView tvGoodsTitle = helper.getView(R.id.goods_title);
        // Goods type 4 gets a gift prefix. Otherwise a non-empty exchange icon is passed to
        // ImageUtils.loadTextView together with the name at the 14 dp size converted to pixels.
        if (item.getGoods_type() == 4) {
            helper.setText(R.id.goods_title, "【赠品】" + item.getGoods_name());
        } else {
            if (TextUtils.isEmpty(item.getExchange_ico())) {
                tvGoodsTitle.setText(item.getGoods_name());
            } else {
                ImageUtils.loadTextView(tvGoodsTitle, item.getExchange_ico(), displayTool.dip2px(14.0), item.getGoods_name());
            }
        }

        ImageView goodsHead = helper.getView(R.id.goods_head);
        ImageView exchangeIv = helper.getView(R.id.exchange_iv);
        // Order goods type 2 shows the exchange image view and hides the normal one. Both are set
        // on every bind so a recycled row never keeps the wrong one.
        if (Utils.string2int(item.getOrder_goods_type()) == 2) {
            goodsHead.setVisibility(View.GONE);
            exchangeIv.setVisibility(View.VISIBLE);
            ImageUtils.loadImageView(exchangeIv, item.getGoods_image());
        } else {
            goodsHead.setVisibility(View.VISIBLE);
            exchangeIv.setVisibility(View.GONE);
            ImageUtils.loadImageView(goodsHead, item.getGoods_image());
        }

        TextView tvGoodsPrice = helper.getView(R.id.goods_market_price);
        TextView tvGoodsScribingPrice = helper.getView(R.id.goods_scribing_price);

        // Activity type "4" prices the item in points and hides the crossed-out price. Otherwise
        // the price gets a ¥ prefix, and the wholesale price appears struck through only when
        // show_second_price is "1".
        if (TextUtils.equals("4", item.getActivity_type())) {
            tvGoodsScribingPrice.setVisibility(View.GONE);
            tvGoodsPrice.setText("商品积分：" + item.getGold_price());
        } else {
            tvGoodsScribingPrice.setVisibility(View.VISIBLE);
            tvGoodsPrice.setText("¥" + item.getGoods_price());
            if (TextUtils.equals("1", item.getShow_second_price())) {
                tvGoodsScribingPrice.setVisibility(View.VISIBLE);
                tvGoodsScribingPrice.setText("¥" + item.getGoods_wholesale_price());
                // Strike-through is added to the existing paint flags, which are kept.
                tvGoodsScribingPrice.getPaint().setFlags(tvGoodsScribingPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tvGoodsScribingPrice.setVisibility(View.GONE);
            }
        }
        helper.setText(R.id.goods_specification, item.getGoods_spec());
        helper.setText(R.id.goods_num, "X" + item.getGoods_num());

        ImageView skillIv = helper.getView(R.id.skill_iv);
        ImageView brightIv2 = helper.getView(R.id.bright_iv2);
        // The tag icon is shown and loaded only when the item has a non-empty tag icon value.
        if (TextUtils.isEmpty(item.getTag_ico())) {
            brightIv2.setVisibility(View.GONE);
        } else {
            brightIv2.setVisibility(View.VISIBLE);
            ImageUtils.loadImageView(brightIv2, item.getTag_ico());
        }


        TextView tvPreSale = helper.getView(R.id.pre_sale_tv);
        // The pre-sale tip is hidden when empty; otherwise it is yellow when pre_sale is 1 and
        // green for any other value.
        if (TextUtils.isEmpty(item.getPre_sale_tip())) {
            tvPreSale.setVisibility(View.GONE);
        } else {
            tvPreSale.setVisibility(View.VISIBLE);
            tvPreSale.setText(item.getPre_sale_tip());
            if (Utils.string2int(item.getPre_sale()) == 1) {
                tvPreSale.setTextColor(ContextCompat.getColor(tvPreSale.getContext(), R.color.pre_sale_yellow));
            } else {
                tvPreSale.setTextColor(ContextCompat.getColor(tvPreSale.getContext(), R.color.pre_sale_green));
            }
        }

    }

}
