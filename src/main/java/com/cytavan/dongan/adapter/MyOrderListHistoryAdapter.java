/*
 * Binds each order record to one recycled row of a pull-to-refresh list. A row holds the order
 * code with a copy button, a nested goods list drawn by MyOrderListItemAdapter, an optional gift
 * list, time lines and profit figures. The int preference ORDER_MONEY_VISIBLE is re-read on every
 * bind: 0 shows money-related texts, and any other value hides them. Clicks on the row, its goods
 * or its gifts go to an IOnclickListener with the row's adapter position. countdowntimer builds
 * payment countdowns that tick a ShopOrderItem's counter down and tell an OnTimeListener when they
 * end, and clearCountDown cancels the timers held in map.
 */
package com.cytavan.dongan.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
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

public class MyOrderListHistoryAdapter extends BaseRefreshQuickAdapter<ShopOrderItem, BaseViewHolder> {

    /**
     * When true, the profit blocks stay hidden, because convert only turns them back on inside the
     * !isQuery branch.
     */
    private boolean isQuery;
    private Context context;
    /**
     * Shared width in pixels given to every action button. It is fixed once in the constructor.
     */
    private int width;
    private IOnclickListener iOnclickListener;
    private OnTimeListener mListener;
    /**
     * Timers keyed by Integer. clearCountDown cancels them but leaves the entries in place.
     */
    private Map<Integer, CountDownTimer> map = new HashMap<>();

    public MyOrderListHistoryAdapter(boolean isQuery, Context context) {
        super(R.layout.my_order_list_history_item, new ArrayList<>());

        this.isQuery = isQuery;
        this.context = context;

        DisplayTool displayTool = new DisplayTool();
        // Screen width minus 125dp, split into three. For example, with a 1080px screen and
        // dip2px(125) returning 375, each button gets (1080 - 375) / 3 = 235px.
        width = (displayTool.getwScreen() - displayTool.dip2px(125)) / 3;
    }

    /**
     * Cancels every non-null timer in map and skips null values. Entries are not removed, so
     * calling it again only cancels the same timers again.
     */
    public void clearCountDown() {

        for (Map.Entry<Integer, CountDownTimer> entry : map.entrySet()) {
            CountDownTimer countDownTimer = entry.getValue();
            if (countDownTimer != null)
                countDownTimer.cancel();
        }
    }

    /**
     * Called for each row as it is shown. Because row views are reused, every view that depends on
     * the item is either set in both branches or reset to GONE before the branches.
     */
    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final ShopOrderItem item) {

        baseViewHolder.setText(R.id.order_code, "订单编号：" + item.getOrder_code());
        baseViewHolder.getView(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the application context from AppDataUtils to reach the clipboard service.
                // The code copied is the one captured from this bind's item.
                ClipboardManager cmb = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", item.getOrder_code()));
                ToastUtils.showShortToast("订单号已复制到粘贴板");
            }
        });
        baseViewHolder.setText(R.id.order_state, item.getState_text());

        //子条目（商品）
        final LinearListView orderDesLv = baseViewHolder.getView(R.id.order_des_lv);
        // The third argument is 0 when shop_id is positive and 1 otherwise.
        orderDesLv.setAdapter(new MyOrderListItemAdapter(context, item.getOrder_goods(), item.getShop_id() > 0 ? 0 : 1));

        // A preference value of 0 shows the amounts. Any other value, including a different
        // default, shows only the goods count.
        if (SharedPreferencesUtil.getIntPreference(context, "ORDER_MONEY_VISIBLE") == 0) {
            //合计
            if (TextUtils.equals("4", item.getActivity_type())) {
                // Activity type "4" shows the total in points (积分) instead of with a ¥ sign, but
                // freight is still shown in ¥.
                baseViewHolder.setText(R.id.price_tv, "共" + item.getGoods_total_num() + "件商品 实付：" + item.getOrder_total() + "积分(含运费¥" + item.getFreight() + ")");
            } else {
                baseViewHolder.setText(R.id.price_tv, "共" + item.getGoods_total_num() + "件商品 实付：¥" + item.getOrder_total() + "(含运费¥" + item.getFreight() + ")");
            }
        } else {
            //合计
            if (TextUtils.equals("4", item.getActivity_type())) {
                baseViewHolder.setText(R.id.price_tv, "共" + item.getGoods_total_num() + "件商品");
            } else {
                baseViewHolder.setText(R.id.price_tv, "共" + item.getGoods_total_num() + "件商品");
            }
        }

        //优惠
        TextView coupon_price_tv = baseViewHolder.getView(R.id.coupon_price_tv);
        if (SharedPreferencesUtil.getIntPreference(context, "ORDER_MONEY_VISIBLE") == 0) {
            // The discount line is shown only when coupon_money is non-empty and not exactly "0"
            // or "0.00". For example, "0.0" passes all three checks and is shown as "已优惠¥0.0".
            if (!TextUtils.isEmpty(item.getCoupon_money()) && !TextUtils.equals("0", item.getCoupon_money()) && !TextUtils.equals("0.00", item.getCoupon_money())) {
                coupon_price_tv.setVisibility(View.VISIBLE);
                coupon_price_tv.setText("已优惠¥" + item.getCoupon_money());
            } else {
                coupon_price_tv.setVisibility(View.GONE);
            }
        } else {
            // Both branches hide the discount line when amounts are hidden.
            if (!TextUtils.isEmpty(item.getCoupon_money()) && !TextUtils.equals("0", item.getCoupon_money()) && !TextUtils.equals("0.00", item.getCoupon_money())) {
                coupon_price_tv.setVisibility(View.GONE);
            } else {
                coupon_price_tv.setVisibility(View.GONE);
            }
        }
        //用户删除标识
        ImageView deleteFlagIv = baseViewHolder.getView(R.id.delete_flag_iv);
        if (item.getDelete_state() == 1) {//删除
            deleteFlagIv.setVisibility(View.VISIBLE);
        } else {//未删除
            deleteFlagIv.setVisibility(View.GONE);
        }

        //子条目（赠品）
        final LinearLayout offer_ll = baseViewHolder.getView(R.id.offer_ll);
        final LinearListView orderGiftLv = baseViewHolder.getView(R.id.order_gift_lv);
        // A null or empty gift list hides the whole gift block. The gift list's adapter is only
        // replaced when there are gifts.
        if (item.getGift_list() != null && item.getGift_list().size() > 0) {
            offer_ll.setVisibility(View.VISIBLE);
            orderGiftLv.setAdapter(new MyOrderGiftListItemAdapter(context, item.getGift_list()));
        } else {
            offer_ll.setVisibility(View.GONE);
        }

        final LinearLayout item_ll = baseViewHolder.getView(R.id.item_ll);
        // Click handlers are attached only if a listener was set before this bind. Rows bound
        // earlier keep whatever handlers they had, so setiOnclickListener should be called before
        // data is shown.
        if (iOnclickListener != null) {
            item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is looked up when the click happens rather than captured at
                    // bind time, so it follows later moves of the row.
                    iOnclickListener.itemOnclick(baseViewHolder.getAdapterPosition());
                }
            });

            orderDesLv.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                @Override
                public void onItemClick(LinearListView parent, View view, int position, long id) {
                    iOnclickListener.itemOnclick(baseViewHolder.getAdapterPosition());
                }
            });

            orderGiftLv.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                @Override
                public void onItemClick(LinearListView parent, View view, int position, long id) {
                    iOnclickListener.itemOnclick(baseViewHolder.getAdapterPosition());
                }
            });
        }

        //微信昵称
        TextView member_name_tv = baseViewHolder.getView(R.id.member_name);
        // The member name is shown only when it is non-empty and amounts are visible.
        if (TextUtils.isEmpty(item.getMember_name())) {
            member_name_tv.setVisibility(View.GONE);
        } else {
            if (SharedPreferencesUtil.getIntPreference(context, "ORDER_MONEY_VISIBLE") == 0) {
                member_name_tv.setVisibility(View.VISIBLE);
                member_name_tv.setText("微信昵称：" + item.getMember_name());
            } else {
                member_name_tv.setVisibility(View.GONE);
            }
        }


        //根据价格隐藏收件人
        RoundedImageView iv = baseViewHolder.getView(R.id.iv);
        View space_view = baseViewHolder.getView(R.id.space_view);
        TextView addressee_name_tv = baseViewHolder.getView(R.id.addressee_name);
        ProfitInfo anchor_profit_info = item.getAnchor_profit_info();
        //直播
        int anchor_order = Utils.string2int(item.getAnchor_order());
        if (anchor_order == 1) {
            iv.setImageResource(R.drawable.order_list_zhibo_icon);
        } else {
            if (item.getShop_id() > 0) {
                iv.setImageResource(R.drawable.order_list_lingshou_icon);
            } else {
                iv.setImageResource(R.drawable.order_list_pifa_icon);
            }
        }
        // space_view is visible exactly when the icon and addressee are hidden. This keeps the two
        // layouts mutually exclusive.
        if (SharedPreferencesUtil.getIntPreference(context, "ORDER_MONEY_VISIBLE") == 0) {
            baseViewHolder.setText(R.id.addressee_name, "收件人：" + item.getFull_name());
            addressee_name_tv.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);
            space_view.setVisibility(View.GONE);
        } else {
            addressee_name_tv.setVisibility(View.GONE);
            iv.setVisibility(View.GONE);
            space_view.setVisibility(View.VISIBLE);
        }


        baseViewHolder.setText(R.id.order_time_tv, "下单时间：" + item.getMeng_add_time());
        TextView pay_time_tv = baseViewHolder.getView(R.id.pay_time_tv);
        TextView cancel_time_tv = baseViewHolder.getView(R.id.cancel_time_tv);
        TimeExtend timeExtend = item.getTime_extend();
        // A null time_extend hides both time lines. Otherwise each line shows only when its *_show
        // string parses to 1.
        if (timeExtend != null) {
            //支付时间
            if (Utils.string2int(timeExtend.getPay_time_show()) == 1) {
                pay_time_tv.setVisibility(View.VISIBLE);
                pay_time_tv.setText("支付时间：" + timeExtend.getPay_time());
            } else {
                pay_time_tv.setVisibility(View.GONE);
            }
            //取消时间
            if (Utils.string2int(timeExtend.getCancel_time_show()) == 1) {
                cancel_time_tv.setVisibility(View.VISIBLE);
                cancel_time_tv.setText("取消时间：" + timeExtend.getCancel_time());
            } else {
                cancel_time_tv.setVisibility(View.GONE);
            }
        } else {
            pay_time_tv.setVisibility(View.GONE);
            cancel_time_tv.setVisibility(View.GONE);
        }

        //利润
        LinearLayout profit_ll = baseViewHolder.getView(R.id.profit_ll);
        LinearLayout anchor_profit_ll = baseViewHolder.getView(R.id.anchor_profit_ll);
        TextView profit_tv = baseViewHolder.getView(R.id.profit_tv);
        TextView profit_money_tv = baseViewHolder.getView(R.id.profit_money_tv);
        TextView profit_tip_tv = baseViewHolder.getView(R.id.profit_tip_tv);
        TextView origin_profit_tv = baseViewHolder.getView(R.id.origin_profit_tv);
        TextView origin_profit_text = baseViewHolder.getView(R.id.origin_profit_text);
        TextView anchor_profit_money_tv = baseViewHolder.getView(R.id.anchor_profit_money_tv);
        TextView anchor_profit_tip_tv = baseViewHolder.getView(R.id.anchor_profit_tip_tv);
        TextView anchor_origin_profit_tv = baseViewHolder.getView(R.id.anchor_origin_profit_tv);
        TextView anchor_origin_profit_text = baseViewHolder.getView(R.id.anchor_origin_profit_text);

        //开票
        TextView applyInvoiceTv = baseViewHolder.getView(R.id.apply_invoice_tv);

        TextView order_cancel = baseViewHolder.getView(R.id.order_cancel);
        TextView order_btn = baseViewHolder.getView(R.id.order_btn);
        TextView order_remind = baseViewHolder.getView(R.id.order_remind);
        TextView order_delete = baseViewHolder.getView(R.id.order_delete);
        TextView order_evaluate = baseViewHolder.getView(R.id.order_evaluate);
        TextView confirm_tv = baseViewHolder.getView(R.id.confirm_tv);
        TextView query_express_tv = baseViewHolder.getView(R.id.query_express_tv);
        TextView change_address_tv = baseViewHolder.getView(R.id.change_address_tv);
        //加入购物车
        TextView add_cart_tv = baseViewHolder.getView(R.id.add_cart_tv);

        // Resets the profit blocks and all action buttons to GONE on every bind. This stops a
        // recycled row from keeping a previous order's state, and only the profit blocks are
        // turned back on below.
        profit_ll.setVisibility(View.GONE);
        anchor_profit_ll.setVisibility(View.GONE);
        applyInvoiceTv.setVisibility(View.GONE);
        order_cancel.setVisibility(View.GONE);
        order_btn.setVisibility(View.GONE);
        order_remind.setVisibility(View.GONE);
        order_delete.setVisibility(View.GONE);
        order_evaluate.setVisibility(View.GONE);
        confirm_tv.setVisibility(View.GONE);
        query_express_tv.setVisibility(View.GONE);
        change_address_tv.setVisibility(View.GONE);
        add_cart_tv.setVisibility(View.GONE);

        // Applies the shared constructor width to each action button.
        setViewWidth(width, add_cart_tv);
        setViewWidth(width, change_address_tv);
        setViewWidth(width, order_cancel);
        setViewWidth(width, order_evaluate);
        setViewWidth(width, confirm_tv);
        setViewWidth(width, query_express_tv);
        setViewWidth(width, order_remind);
        setViewWidth(width, order_delete);

        item.getOrder_state();

        if (!isQuery) {
            baseViewHolder.getAdapterPosition();
            if (SharedPreferencesUtil.getIntPreference(context, "ORDER_MONEY_VISIBLE") == 0) {

                //利润-----直播
                if (anchor_profit_info != null) {
                    anchor_profit_ll.setVisibility(View.VISIBLE);
                    anchor_profit_money_tv.setText("¥" + anchor_profit_info.getProfit_money());
                    if (Utils.string2int(anchor_profit_info.getShow_origin()) == 1) {
                        anchor_profit_tip_tv.setText("(");
                        anchor_origin_profit_tv.setText("¥" + anchor_profit_info.getOrigin_profit_money());
                        // Strike-through is added to the paint's flags. The strike flag is never
                        // cleared, but the blanked text makes this invisible.
                        anchor_origin_profit_tv.setPaintFlags(anchor_origin_profit_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        anchor_origin_profit_text.setText(")");
                    } else {
                        anchor_profit_tip_tv.setText("");
                        anchor_origin_profit_tv.setText("");
                        anchor_origin_profit_text.setText("");
                    }
                } else {
                    anchor_profit_ll.setVisibility(View.GONE);
                }
            } else {
                anchor_profit_ll.setVisibility(View.GONE);
            }

            //利润----非直播
            if (item.getShop_id() > 0) {
                if (SharedPreferencesUtil.getIntPreference(context, "ORDER_MONEY_VISIBLE") == 0) {
                    ProfitInfo profitInfo = item.getProfit_info();
                    if (profitInfo != null) {
                        profit_ll.setVisibility(View.VISIBLE);
                        if (anchor_profit_info != null) {
                            // The label reads "我的利润：" when anchor profit is also present, and
                            // "利润：" otherwise.
                            profit_tv.setText("我的利润：");
                        } else {
                            profit_tv.setText("利润：");
                        }
                        profit_money_tv.setText("¥" + profitInfo.getProfit_money());
                        if (Utils.string2int(profitInfo.getShow_origin()) == 1) {
                            // The profit tip is appended only when there is no anchor profit. For
                            // example, with show_origin "1", no anchor info, tip "T" and origin
                            // "12.00", the row reads "(T" "¥12.00" ")".
                            if (anchor_profit_info != null) {
                                profit_tip_tv.setText("(");
                            } else {
                                profit_tip_tv.setText("(" + profitInfo.getProfit_tip());
                            }
                            origin_profit_tv.setText("¥" + profitInfo.getOrigin_profit_money());
                            origin_profit_tv.setPaintFlags(origin_profit_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            origin_profit_text.setText(")");
                        } else {
                            profit_tip_tv.setText("");
                            origin_profit_tv.setText("");
                            origin_profit_text.setText("");
                        }
                    } else {
                        profit_ll.setVisibility(View.GONE);
                    }
                } else {
                    profit_ll.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Changes the view's existing LayoutParams in place and sets them back so the new width takes
     * effect. It depends on the view already having params, which inflated children of a layout
     * do.
     */
    private void setViewWidth(int width, TextView textView) {
        ViewGroup.LayoutParams lp = textView.getLayoutParams();
        lp.width = width;
        textView.setLayoutParams(lp);
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    //单个数据更新
    public void setData2(int position, ShopOrderItem groupOrder) {
        if (mData.size() > position) {
            mData.set(position, groupOrder);
        }
    }

    /**
     * Builds a timer that ticks every 1000ms but neither starts nor stores it. The caller must
     * call start() and keep the reference if the timer is to be cancelled later.
     */
    public CountDownTimer countdowntimer(final ShopOrderItem groupOrder, final int position, long millisInFuture, final TextView payTV) {
        CountDownTimer countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            public void onTick(long millisUntilFinished) {
                //定义小时，分钟，秒，最后把时间显示到对应的显示框框
                // 总倒数数秒 millisUntilFinished / 1000，因为millisUntilFinished单位是毫秒
                long countdown = groupOrder.getCount_down();
                // Each tick decrements the item's own count_down by one and writes the item back
                // at position. The stored counter therefore tracks the ticks, not
                // millisUntilFinished.
                groupOrder.setCount_down(countdown - 1);
                setData2(position, groupOrder);
                // Hours, minutes and seconds come from millisUntilFinished, then one second is
                // subtracted with borrowing. For example, 3,600,500 ms gives 1:00:00, the second
                // drops to -1, the borrow runs through minutes into hours, and the label reads
                // 00:59:59.
                long hour = (millisUntilFinished / (1000 * 60 * 60));            //小时
                long minute = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60);    //分钟
                long second = ((millisUntilFinished % (1000 * 60)) / 1000);    //秒钟
                second = second - 1;
                if (second < 0) {
                    minute = minute - 1;
                    second = 59;
                    if (minute < 0) {
                        hour = hour - 1;
                        minute = 59;
                        // When the borrow reaches the hours, the label clamps to 00:00:00. For
                        // example, 500 ms gives 0:00:00, and subtracting one second takes every
                        // field negative.
                        if (hour < 0) {
                            hour = 0;
                            minute = 0;
                            second = 0;
                        }
                    }
                }
                payTV.setText("去支付" + String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second));
            }

            // Does nothing at the end if no OnTimeListener has been set.
            public void onFinish() {
                if (mListener != null) {
                    mListener.onFresh();
                }
            }
        };
        return countDownTimer;
    }

    public void setmListener(OnTimeListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Called when a countdown built by countdowntimer finishes.
     */
    public interface OnTimeListener {
        void onFresh();
    }

    /**
     * Receives the adapter position of the row whose body, goods or gifts were clicked.
     */
    public interface IOnclickListener {
        void itemOnclick(int position);
    }
}
