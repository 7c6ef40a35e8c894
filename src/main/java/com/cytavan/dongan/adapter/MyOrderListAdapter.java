/*
 * Binds each order in a list to a row of the my_order_list_item layout. convert fills in the order
 * number, state, goods and gift sub-lists, price, coupon, recipient, times and profit, then
 * decides which action buttons to show. The integer preference ORDER_MONEY_VISIBLE is read afresh
 * on each use: 0 shows amounts, names and profit, and any other value hides them. Buttons are
 * first all hidden and resized, then re-shown from the order's flags, but only when isQuery is
 * false. For orders without a positive shop id in state 10, a CountDownTimer per adapter position
 * counts the payment window down, decrements the order's count_down each second and calls
 * OnTimeListener.onFresh at the end; clearCountDown cancels these timers.
 */
package com.cytavan.dongan.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.ProfitInfo;
import com.cytavan.dongan.bean.ShopOrderItem;
import com.cytavan.dongan.bean.TimeExtend;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.LinearListView;
import com.cytavan.dongan.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//订单列表页
public class MyOrderListAdapter extends BaseRefreshQuickAdapter<ShopOrderItem, BaseViewHolder> {
    /**
     * Used for preferences and the nested goods and gift adapters; the clipboard uses the
     * application context instead.
     */
    private Context context;
    /**
     * When true, convert stops after the shared order details, so action buttons and profit rows
     * stay hidden and no timers are touched.
     */
    private boolean isQuery;
    /**
     * Pixel width computed once in the constructor and applied by setViewWidth to eight action
     * buttons on each bind; the invoice and payment buttons keep their layout width.
     */
    private int width;
    /**
     * Row click callback, attached only during convert, so rows bound before it is set get no row
     * listener until they are bound again.
     */
    private IOnclickListener iOnclickListener;

    /**
     * Row views come from R.layout.my_order_list_item, and the list starts empty.
     */
    public MyOrderListAdapter(boolean isQuery, Context context) {
        super(R.layout.my_order_list_item, new ArrayList<ShopOrderItem>());
        this.isQuery = isQuery;
        this.context = context;
        DisplayTool displayTool = new DisplayTool();
        // Each action button gets a third of the screen width left after 48dp: 104dp at 360dp, room
        // for 加入购物车 on one line inside its 12dp paddings, and three buttons with their margins.
        width = (displayTool.getwScreen() - displayTool.dip2px(48)) / 3;
    }

    /**
     * Payment timers keyed by the adapter position at bind time; each bind at a position stops or
     * replaces whatever timer is stored there.
     */
    private Map<Integer, CountDownTimer> map = new HashMap<Integer, CountDownTimer>();

    /**
     * The payment countdown last started on each button; only that timer writes to it, so a
     * recycled holder bound to another position no longer shows the old position's countdown.
     */
    private Map<TextView, CountDownTimer> viewTimers = new HashMap<TextView, CountDownTimer>();

    /**
     * Stops every stored timer but leaves the entries in place; a later bind at the same position
     * finds the cancelled timer, cancels it again, which does nothing, and starts a new one.
     */
    public void clearCountDown() {
        if (map != null) {
            for (Map.Entry<Integer, CountDownTimer> entry : map.entrySet()) {
                CountDownTimer value = entry.getValue();
                if (value != null) {
                    value.cancel();
                }
            }
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ShopOrderItem item) {
        helper.setText(R.id.order_code, "订单编号：" + item.getOrder_code());
        View copy = helper.getView(R.id.copy);
        // The listener captures this bind's item, so the copied code is the order currently shown;
        // a rebind replaces the listener.
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the clipboard service from the application context held by AppDataUtils
                // rather than from the adapter's context.
                ClipboardManager cmb = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", item.getOrder_code()));
                ToastUtils.showShortToast("订单号已复制到粘贴板");
            }
        });
        helper.setText(R.id.order_state, item.getState_text());

        LinearListView orderDesLV = helper.getView(R.id.order_des_lv);
        // A new nested adapter is built on each bind; its third argument is 0 for orders with a
        // positive shop id and 1 otherwise.
        orderDesLV.setAdapter(new MyOrderListItemAdapter(context, item.getOrder_goods(), item.getShop_id() > 0 ? 0 : 1));
        // A preference value of 0 shows the paid amount, in points for activity type "4" with
        // freight still in yuan. For other types, 3 goods, a total of 99.00 and a freight of 10
        // give 共3件商品 实付：¥99.00(含运费¥10). A non-zero value leaves only the goods count.
        if (SharedPreferencesUtil.getIntPreference(context, "ORDER_MONEY_VISIBLE") == 0) {
            if (TextUtils.equals("4", item.getActivity_type())) {
                helper.setText(R.id.price_tv, "共" + item.getGoods_total_num() + "件商品 实付：" + item.getOrder_total()+"积分(含运费¥" + item.getFreight() + ")");
            } else {
                helper.setText(R.id.price_tv, "共" + item.getGoods_total_num() + "件商品 实付：¥" + item.getOrder_total() + "(含运费¥" + item.getFreight() + ")");
            }
        } else {
            if (TextUtils.equals("4", item.getActivity_type())) {
                helper.setText(R.id.price_tv, "共" + item.getGoods_total_num() + "件商品");
            } else {
                helper.setText(R.id.price_tv, "共" + item.getGoods_total_num() + "件商品");
            }
        }
        TextView couponPrice = helper.getView(R.id.coupon_price_tv);
        if (SharedPreferencesUtil.getIntPreference(context, "ORDER_MONEY_VISIBLE") == 0) {
            // Only the exact strings "", "0" and "0.00" count as no discount; any other value,
            // such as "5.00", shows 已优惠¥5.00.
            if (TextUtils.isEmpty(item.getCoupon_money()) || TextUtils.equals("0", item.getCoupon_money()) || TextUtils.equals("0.00", item.getCoupon_money())) {
                couponPrice.setVisibility(View.GONE);
            } else {
                couponPrice.setVisibility(View.VISIBLE);
                couponPrice.setText("已优惠¥" + item.getCoupon_money());
            }

        } else {
            // With amounts hidden the coupon line is gone whatever the discount is.
            if (TextUtils.isEmpty(item.getCoupon_money()) || TextUtils.equals("0", item.getCoupon_money()) || TextUtils.equals("0.00", item.getCoupon_money())) {
                couponPrice.setVisibility(View.GONE);
            } else {
                couponPrice.setVisibility(View.GONE);
            }
        }
        ImageView deleteFlagIV = helper.getView(R.id.delete_flag_iv);
        // Only delete_state 1 shows the flag icon.
        if (item.getDelete_state() == 1) {
            deleteFlagIV.setVisibility(View.VISIBLE);
        } else {
            deleteFlagIV.setVisibility(View.GONE);
        }

        LinearLayout offerLL = helper.getView(R.id.offer_ll);
        LinearListView orderGiftLV = helper.getView(R.id.order_gift_lv);
        // A null or empty gift list hides the whole offer row; the gift adapter is replaced only
        // when there are gifts to show.
        if (item.getGift_list() != null && item.getGift_list().size() > 0) {
            offerLL.setVisibility(View.VISIBLE);
            orderGiftLV.setAdapter(new MyOrderGiftListItemAdapter(context, item.getGift_list()));
        } else {
            offerLL.setVisibility(View.GONE);
        }
        LinearLayout itemLL = helper.getView(R.id.item_ll);
        // Each listener asks the holder for its position at click time rather than capturing it,
        // so clicks report the row's current index after inserts or removals shift it.
        if (iOnclickListener != null) {
            itemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iOnclickListener.itemOnclick(helper.getAdapterPosition());
                }
            });
            orderDesLV.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                @Override
                public void onItemClick(LinearListView parent, View view, int position, long id) {
                    iOnclickListener.itemOnclick(helper.getAdapterPosition());
                }
            });
            orderGiftLV.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                @Override
                public void onItemClick(LinearListView parent, View view, int position, long id) {
                    iOnclickListener.itemOnclick(helper.getAdapterPosition());
                }
            });
        }

        TextView memberNameTV = helper.getView(R.id.member_name);
        // The nickname shows only when it is present and amounts are visible.
        if (TextUtils.isEmpty(item.getMember_name())) {
            memberNameTV.setVisibility(View.GONE);
        } else {
            if (SharedPreferencesUtil.getIntPreference(context, "ORDER_MONEY_VISIBLE") == 0) {
                memberNameTV.setVisibility(View.VISIBLE);
                memberNameTV.setText("微信昵称：" + item.getMember_name());
            } else {
                memberNameTV.setVisibility(View.GONE);
            }
        }
        RoundedImageView iv = helper.getView(R.id.iv);
        View spaceView = helper.getView(R.id.space_view);
        TextView addresseeName = helper.getView(R.id.addressee_name);
        ProfitInfo anchorProfitInfo = item.getAnchor_profit_info();
        // The icon is chosen in order: anchor_order parsed as 1 first, then a positive shop id,
        // then every other order.
        if (Utils.string2int(item.getAnchor_order()) == 1) {
            iv.setImageResource(R.drawable.order_list_zhibo_icon);
        } else if (item.getShop_id() > 0) {
            iv.setImageResource(R.drawable.order_list_lingshou_icon);
        } else {
            iv.setImageResource(R.drawable.order_list_pifa_icon);
        }
        // When amounts are hidden, the recipient and icon go away and the spacer view takes their
        // place.
        if (SharedPreferencesUtil.getIntPreference(context, "ORDER_MONEY_VISIBLE") == 0) {
            helper.setText(R.id.addressee_name, "收件人：" + item.getFull_name());
            addresseeName.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.GONE);
        } else {
            addresseeName.setVisibility(View.GONE);
            iv.setVisibility(View.GONE);
            spaceView.setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.order_time_tv, "下单时间：" + item.getMeng_add_time());

        TextView payTimeTV = helper.getView(R.id.pay_time_tv);
        TextView cancelTimeTV = helper.getView(R.id.cancel_time_tv);
        TimeExtend timeExtend = item.getTime_extend();

        // Each time line shows only when its show flag parses to 1; a missing time_extend hides
        // both lines.
        if (timeExtend != null) {
            if (Utils.string2int(timeExtend.getPay_time_show()) == 1) {
                payTimeTV.setVisibility(View.VISIBLE);
                payTimeTV.setText("支付时间：" + timeExtend.getPay_time());
            } else {
                payTimeTV.setVisibility(View.GONE);
            }
            if (Utils.string2int(timeExtend.getCancel_time_show()) == 1) {
                cancelTimeTV.setVisibility(View.VISIBLE);
                cancelTimeTV.setText("取消时间：" + timeExtend.getCancel_time());
            } else {
                cancelTimeTV.setVisibility(View.GONE);
            }
        } else {
            payTimeTV.setVisibility(View.GONE);
            cancelTimeTV.setVisibility(View.GONE);
        }

        LinearLayout profitLL = helper.getView(R.id.profit_ll);
        LinearLayout anchorProfitLL = helper.getView(R.id.anchor_profit_ll);
        TextView profitTV = helper.getView(R.id.profit_tv);
        TextView profitMoneyTV = helper.getView(R.id.profit_money_tv);
        TextView profitTipTV = helper.getView(R.id.profit_tip_tv);
        TextView originProfitTv = helper.getView(R.id.origin_profit_tv);
        TextView originProfitText = helper.getView(R.id.origin_profit_text);

        TextView anchorProfitMoneyTv = helper.getView(R.id.anchor_profit_money_tv);
        TextView anchorProfitTipTV = helper.getView(R.id.anchor_profit_tip_tv);
        TextView anchorOriginProfitTv = helper.getView(R.id.anchor_origin_profit_tv);
        TextView anchorOriginProfitText = helper.getView(R.id.anchor_origin_profit_text);

        TextView applyInvoiceTV = helper.getView(R.id.apply_invoice_tv);
        TextView orderCancelTV = helper.getView(R.id.order_cancel);
        TextView orderBtnTV = helper.getView(R.id.order_btn);
        TextView orderRemindTV = helper.getView(R.id.order_remind);
        TextView orderDeleteTV = helper.getView(R.id.order_delete);
        TextView orderEvaluateTV = helper.getView(R.id.order_evaluate);
        TextView confirmTV = helper.getView(R.id.confirm_tv);
        TextView queryExpressTV = helper.getView(R.id.query_express_tv);
        TextView changeAddressTV = helper.getView(R.id.change_address_tv);
        TextView addCartTV = helper.getView(R.id.add_cart_tv);

        // Everything is hidden first because a recycled holder may still show the previous order's
        // buttons; the branches below only re-show what applies to this order.
        profitLL.setVisibility(View.GONE);
        anchorProfitLL.setVisibility(View.GONE);
        applyInvoiceTV.setVisibility(View.GONE);
        orderCancelTV.setVisibility(View.GONE);
        orderBtnTV.setVisibility(View.GONE);
        orderRemindTV.setVisibility(View.GONE);
        orderDeleteTV.setVisibility(View.GONE);
        orderEvaluateTV.setVisibility(View.GONE);
        confirmTV.setVisibility(View.GONE);
        queryExpressTV.setVisibility(View.GONE);
        changeAddressTV.setVisibility(View.GONE);
        addCartTV.setVisibility(View.GONE);
        setViewWidth(width, addCartTV);
        setViewWidth(width, changeAddressTV);
        setViewWidth(width, orderCancelTV);
        setViewWidth(width, orderEvaluateTV);
        setViewWidth(width, confirmTV);
        setViewWidth(width, queryExpressTV);
        setViewWidth(width, orderRemindTV);
        setViewWidth(width, orderDeleteTV);

        int order_state = item.getOrder_state();
        if (!isQuery) {


            // Unlike the other flags, show_invoice hides the button only when it parses to 0; any
            // other value shows it.
            if (Utils.string2int(item.getShow_invoice()) == 0) {
                applyInvoiceTV.setVisibility(View.GONE);
            } else {
                applyInvoiceTV.setVisibility(View.VISIBLE);
                // Each visible button is registered with the holder for child clicks and tagged
                // with a string naming its action, so click handling can tell the buttons apart.
                helper.addOnClickListener(R.id.apply_invoice_tv).setTag(R.id.apply_invoice_tv, "apply_invoice");
            }
            if (Utils.string2int(item.getShow_add_cart()) == 1) {
                addCartTV.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.add_cart_tv).setTag(R.id.add_cart_tv, "add_cart");
            } else {
                addCartTV.setVisibility(View.GONE);
            }

            if (item.getChange_address() == 1) {
                changeAddressTV.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.change_address_tv).setTag(R.id.change_address_tv, "address");
            } else {
                changeAddressTV.setVisibility(View.GONE);
            }

            if (item.getAllow_confirm() == 1) {
                confirmTV.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.confirm_tv).setTag(R.id.confirm_tv, "confirm");
            } else {
                confirmTV.setVisibility(View.GONE);
            }
            if (item.getShow_express() == 1) {
                queryExpressTV.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.query_express_tv).setTag(R.id.query_express_tv, "express");
            } else {
                queryExpressTV.setVisibility(View.GONE);
            }
            //评价状态
            if (Utils.string2int(item.getEvaluate_upload_state()) == 1) {
                // Visibility follows evaluate_upload_state parsed as 1; this button gets no click
                // registration here.
                orderEvaluateTV.setVisibility(View.VISIBLE);
            } else {
                orderEvaluateTV.setVisibility(View.GONE);
            }

            // Position at bind time, used as this row's key into map for its payment timer.
            int p = helper.getAdapterPosition();
            if (SharedPreferencesUtil.getIntPreference(context, "ORDER_MONEY_VISIBLE") == 0) {
                // The anchor profit row shows when amounts are visible and the order has anchor
                // profit info. With show_origin 1, the original amount appears struck through
                // between ( and ); otherwise the three texts are blanked.
                if (anchorProfitInfo != null) {
                    anchorProfitLL.setVisibility(View.VISIBLE);
                    anchorProfitMoneyTv.setText("¥" + anchorProfitInfo.getProfit_money());
                    if (Utils.string2int(anchorProfitInfo.getShow_origin()) == 1) {
                        anchorProfitTipTV.setText("(");
                        anchorOriginProfitTv.setText("¥" + anchorProfitInfo.getOrigin_profit_money());
                        // The strike-through flag is ORed in and never removed, but when
                        // show_origin is not 1 the text it would cross is empty.
                        anchorOriginProfitTv.setPaintFlags(anchorOriginProfitTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        anchorOriginProfitText.setText(")");
                    } else {
                        anchorProfitTipTV.setText("");
                        anchorOriginProfitTv.setText("");
                        anchorOriginProfitText.setText("");
                    }
                } else {
                    anchorProfitLL.setVisibility(View.GONE);
                }
            } else {
                anchorProfitLL.setVisibility(View.GONE);
            }
            // Orders with a positive shop id get the profit row and never a countdown, cancel,
            // remind or delete button; the other orders take the payment path below.
            if (item.getShop_id() > 0) {
                if (SharedPreferencesUtil.getIntPreference(context, "ORDER_MONEY_VISIBLE") == 0) {
                    ProfitInfo profitInfo = item.getProfit_info();
                    if (profitInfo != null) {
                        profitLL.setVisibility(View.VISIBLE);
                        // When the anchor row is also shown, the label becomes 我的利润 and the tip
                        // text is dropped, leaving only the bracket before the struck-through
                        // original amount.
                        if (anchorProfitInfo != null) {
                            profitTV.setText("我的利润：");
                        } else {
                            profitTV.setText("利润：");
                        }

                        profitMoneyTV.setText("¥" + profitInfo.getProfit_money());
                        if (Utils.string2int(profitInfo.getShow_origin()) == 1) {
                            if (anchorProfitInfo != null) {
                                profitTipTV.setText("(");
                            } else {
                                profitTipTV.setText("(" + profitInfo.getProfit_tip());
                            }
                            originProfitTv.setText("¥" + profitInfo.getOrigin_profit_money());
                            originProfitTv.setPaintFlags(originProfitTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            originProfitText.setText(")");
                        } else {
                            profitTipTV.setText("");
                            originProfitTv.setText("");
                            originProfitText.setText("");
                        }
                    } else {
                        profitLL.setVisibility(View.GONE);
                    }
                } else {
                    profitLL.setVisibility(View.GONE);
                }

                // A timer left at this position by an order bound here earlier is stopped, so that
                // it no longer ticks for that order.
                CountDownTimer countDownTimer = map.get(p);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    map.remove(p);
                }
            } else {
                // The pay button and countdown appear only for order_state 10 with a positive
                // count_down, counted in seconds.
                if (order_state == 10 && item.getCount_down() > 0) {
                    helper.addOnClickListener(R.id.order_btn).setTag(R.id.order_btn, "payment");
                    orderBtnTV.setVisibility(View.VISIBLE);
                    CountDownTimer countDownTimer = map.get(p);
                    if (countDownTimer == null) {
                        // count_down seconds become milliseconds: 900 gives 900000 ms, whose first
                        // tick shows 去支付00:14:59. Because onTick decrements count_down, a later
                        // rebind restarts from the seconds left.
                        CountDownTimer timer = countdowntimer(item, p, item.getCount_down() * 1000, orderBtnTV);
                        timer.start();
                        map.put(p, timer);
                    } else {
                        // An existing timer at this position is replaced, since it may belong to
                        // another order or hold an outdated duration.
                        countDownTimer.cancel();
                        map.remove(null);
                        CountDownTimer timer = countdowntimer(item, p, item.getCount_down() * 1000, orderBtnTV);
                        timer.start();
                        map.put(p, timer);
                    }
                    // Makes this timer the only one allowed to write to this button, so an older
                    // timer still running for the holder's former position stops updating its
                    // text.
                    viewTimers.put(orderBtnTV, map.get(p));
                } else {
                    // Without a countdown, any timer stored for this position is cancelled and
                    // dropped.
                    CountDownTimer countDownTimer = map.get(p);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        map.remove(p);
                    }
                }
                // Cancel shows only for the exact string "1".
                if (TextUtils.equals("1", item.getAllow_cancel())) {
                    helper.addOnClickListener(R.id.order_cancel).setTag(R.id.order_cancel, "cancel");
                    orderCancelTV.setVisibility(View.VISIBLE);
                } else {
                    orderCancelTV.setVisibility(View.GONE);
                }
                // State 20 adds the remind button; state 0 adds the delete button.
                if (order_state == 20) {
                    orderRemindTV.setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.order_remind).setTag(R.id.order_remind, "remind");
                }
                if (order_state == 0) {
                    orderDeleteTV.setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.order_delete).setTag(R.id.order_delete, "delete");
                } else {
                    orderDeleteTV.setVisibility(View.GONE);
                }
                // Runs last, so it overrides the cancel and pay visibility set above: for activity
                // types "4" and "99" both stay hidden, and this position's timer is stopped even
                // if it was just started.
                if (TextUtils.equals("4", item.getActivity_type()) || TextUtils.equals("99", item.getActivity_type())) {
                    orderCancelTV.setVisibility(View.GONE);
                    orderBtnTV.setVisibility(View.GONE);
                    CountDownTimer countDownTimer = map.get(p);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        map.remove(p);
                    }
                }
            }

        }
    }

    /**
     * Reuses the existing layout params, so the view must already have them from inflation;
     * setting them back applies the new width, and the text is centred within that fixed width.
     */
    private void setViewWidth(int width, TextView textView) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width = width;
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
    }

    /**
     * Affects only rows bound after this call.
     */
    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * Receives the holder's adapter position as read at click time.
     */
    public interface IOnclickListener {
        void itemOnclick(int position);
    }

    /**
     * Replaces the order at index without notifying the adapter, so the row changes only on its
     * next bind; an index at or past the list's end is ignored.
     */
    public void setData2(int index, ShopOrderItem data) {
        if (mData.size() > index) {
            mData.set(index, data);
        }
    }

    /**
     * 倒计时
     */
    public CountDownTimer countdowntimer(final ShopOrderItem groupOrder, final int position, long time, final TextView payTV) {

        // Returned unstarted; convert starts it, stores it in map and registers it in viewTimers.
        // It ticks every 1000 ms for time milliseconds.
        return new CountDownTimer(time, 1000) {

            public void onTick(long millisUntilFinished) {
                // Keeps the order's count_down in step, one second per tick, so a rebind creates
                // the next timer from the seconds remaining.
                groupOrder.setCount_down(groupOrder.getCount_down() - 1);
                // Stored back under the position the order has now, if it is still in the list.
                int index = mData.indexOf(groupOrder);
                // indexOf gives -1 once the order is no longer in the list; the check keeps that
                // negative index away from setData2, whose size test alone would let it through.
                if (index >= 0) {
                    setData2(index, groupOrder);
                }
                // 格式化mills
                long hours = millisUntilFinished / (60 * 60 * 1000);
                // Splits the remaining milliseconds into hours, minutes and seconds, with seconds
                // one lower than the remainder: 3661000 ms gives 01:01:00.
                long minutes = (millisUntilFinished % (60 * 60 * 1000))
                        / (60 * 1000);
                long seconds = (millisUntilFinished % (60 * 1000)) / 1000 - 1;

                // A negative second borrows a minute, then an hour: 3600500 ms gives 00:59:59.
                // Below one second all three fields clamp to 0.
                if (seconds < 0) {
                    seconds = 59;
                    minutes = minutes - 1;
                    if (minutes < 0) {
                        minutes = 59;
                        hours = hours - 1;
                        if (hours < 0) {
                            hours = 0;
                            minutes = 0;
                            seconds = 0;
                        }
                    }
                }
                // The count_down update above still runs for a timer that has lost its button;
                // only the text write is skipped.
                if (viewTimers.get(payTV) != this) return;
                payTV.setText("去支付" + String.format("%02d", hours)
                        + ":" + String.format("%02d", minutes)
                        + ":" + String.format("%02d", seconds));
            }

            // There is no viewTimers check here, so every timer that runs out asks the listener to
            // refresh, including one whose button has moved to another timer; the button text is
            // left as the last tick set it.
            public void onFinish() {

                if (mListener != null) {
                    mListener.onFresh();
                }
            }

        };
    }

    public void setmListener(OnTimeListener listener) {
        this.mListener = listener;
    }

    /**
     * While null, a finishing timer does nothing beyond its last tick.
     */
    private OnTimeListener mListener;

    /**
     * Called when a payment countdown reaches its end.
     */
    public interface OnTimeListener {
        void onFresh();
    }
}
