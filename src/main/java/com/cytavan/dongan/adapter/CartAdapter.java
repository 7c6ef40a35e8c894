/*
 * Binds shopping-cart rows into a pull-to-refresh list: product image, name, price and spec, a
 * quantity editor, a selection checkbox, presale and purchase-limit labels, an unavailability
 * reason and a flash-sale countdown. Quantity edits go out through the listener's count callback,
 * and a countdown that runs out asks the listener to refresh. Countdown timers live in a map keyed
 * by the item's index in the adapter data, which convert, countdowntimer and clearCountDown all
 * share. Rebinding an index cancels that index's earlier timer before a new one starts. The delete
 * flag switches the checkbox between delete selection and purchase selection.
 */
package com.cytavan.dongan.adapter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.CartGoods;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.numedit.NumberConvertor;
import com.cytavan.dongan.view.numedit.NumberEditTextCart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CartAdapter extends BaseRefreshQuickAdapter<CartGoods, BaseViewHolder> {

    public interface OnCartChangeListener {
        /**
         * 数量控件变化监听
         *
         * @param cart_id 所在item的购物车id
         * @param count   修改后的count
         */
        void onGoodsCountChange(String cart_id, int count);

        /**
         * Called from a timer's onFinish when a start or end countdown runs its full length.
         */
        void onFresh();
    }

    private OnCartChangeListener mListener;

    /**
     * Holds the running timer for each row index, so binding the same index again can cancel the
     * earlier timer instead of stacking a second one on the reused view.
     */
    private Map<Integer, CountDownTimer> map = new HashMap<>();

    //不是管理模式 0
    private int deteleFlag = 0;

    /**
     * A flag of 1 puts every row in delete-selection mode; convert treats any other value as
     * normal purchase mode.
     */
    public CartAdapter(OnCartChangeListener listener, int deteleFlag) {
        super(R.layout.item_cart, new ArrayList<>());
        mListener = listener;
        this.deteleFlag = deteleFlag;

    }

    /**
     * Cancels each stored timer but leaves its entry in the map; a later convert for that index
     * finds the entry, cancels it again and replaces it.
     */
    public void clearCountDown() {
        if (map != null) {
            for (Map.Entry<Integer, CountDownTimer> entry : map.entrySet()) {
                CountDownTimer downTimer = entry.getValue();
                if (downTimer != null) {
                    downTimer.cancel();
                }
            }
        }
    }

    public int getDeteleFlag() {
        return deteleFlag;
    }

    /**
     * Redraws all rows, because convert reads the flag for every visible item.
     */
    public void setDeteleFlag(int deteleFlag) {
        this.deteleFlag = deteleFlag;
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, final CartGoods item) {
        //不可勾选的显示“不可购买”
        LinearLayout noPayTV = helper.getView(R.id.no_pay_tv);
        if (item.isAllowSelectFlag()) {
            noPayTV.setVisibility(View.VISIBLE);
        } else {
            noPayTV.setVisibility(View.GONE);
        }
        ImageUtils.loadImageView((ImageView) helper.getView(R.id.cart_img), item.getGoods_image());
        helper.setText(R.id.cart_title, item.getGoods_name())
                .setText(R.id.cart_price, item.getGoods_wholesale_price());
        TextView specTV = helper.getView(R.id.cart_specification);
        if (!TextUtils.isEmpty(item.getGoods_spec())) {
            specTV.setVisibility(View.VISIBLE);
            specTV.setText(item.getGoods_spec());
        } else {
            //排序用占位
            specTV.setVisibility(View.INVISIBLE);
        }

        //num
        NumberEditTextCart numEdit = helper.getView(R.id.cart_num);
        // The floor of 1 keeps the count at one unit or more. The current value is set without the
        // listener so that binding a row does not report a count change back to the host.
        numEdit.setMinValue(1);
        numEdit.setCurrentValueWithNoListener(item.getGoods_num());
        // Shows the editor's double as a truncated whole number, e.g. 3.0 displays as "3".
        numEdit.setNumberConvertor(new NumberConvertor() {
            @Override
            public String convert(double val) {
                return String.valueOf((int) val);
            }
        });
        numEdit.setOnValueReachRangeListener(new NumberEditTextCart.OnValueReachRangeListener() {
            @Override
            public void onValueReachMin(double value, double min) {

            }

            @Override
            public void onValueReachMax(double value, double max) {
                // The low-stock toast appears whenever the editor reaches its maximum.
                MyToast.showLongToast("当前商品库存不足");
            }
        });
        numEdit.setOnValueChangeListener(new NumberEditTextCart.OnValueChangeListener() {
            @Override
            public void onValueChanged(double value) {
                if (mListener != null) {
                    // The new count is truncated to an int and tied to the row's cart id, not to
                    // its position.
                    mListener.onGoodsCountChange(item.getCart_id(), (int) value);
                }
            }
        });
        helper.addOnClickListener(R.id.cart_num);


        TextView goodsState = helper.getView(R.id.cart_state);
        TextView daojishiTv = helper.getView(R.id.daojishi_tv);
        TextView daojishiName = helper.getView(R.id.daojishi);
        ImageView skillIv = helper.getView(R.id.skill_iv);
        TextView quotaTv = helper.getView(R.id.quota_tv);
        LinearLayout bottom_ll = helper.getView(R.id.bottom_ll);
        CheckBox cartCheckBox = helper.getView(R.id.cart_chk);

        ImageView cartDeleteIv = helper.getView(R.id.cart_delete);

        // Delete mode hides the per-row delete icon and checks the box from isDeleteSelect. The
        // tag "1" (or "0" below) tells the click handler which mode the click came from.
        if (deteleFlag == 1) {
            cartDeleteIv.setVisibility(View.GONE);
            helper.setChecked(R.id.cart_chk, item.isDeleteSelect());
            helper.addOnClickListener(R.id.cart_chk).setTag(R.id.cart_chk, "1");
        } else {
            cartDeleteIv.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.cart_delete);
            // Purchase mode checks the box when is_select is 1. allow_select equal to the string
            // "0" disables it; any other value, null included, enables it.
            helper.setChecked(R.id.cart_chk, item.getIs_select() == 1);
            helper.addOnClickListener(R.id.cart_chk).setTag(R.id.cart_chk, "0");
            if (TextUtils.equals(item.getAllow_select(), "0")) {
                cartCheckBox.setEnabled(false);
            } else {
                cartCheckBox.setEnabled(true);
            }
        }

        //预售
        TextView presell = helper.getView(R.id.pre_sale_tv);
        if (TextUtils.isEmpty(item.getPre_sale_tip())) {
            presell.setVisibility(View.GONE);
        } else {
            presell.setVisibility(View.VISIBLE);
            presell.setText(item.getPre_sale_tip());
            // pre_sale is parsed to an int: 1 gives the yellow tip, any other value gives green.
            if (Utils.string2int(item.getPre_sale()) == 1) {
                presell.setTextColor(ContextCompat.getColor(presell.getContext(), R.color.pre_sale_yellow));
            } else {
                presell.setTextColor(ContextCompat.getColor(presell.getContext(), R.color.pre_sale_green));
            }
        }

        //显示限量多少件
        if (item.getQuota_num() > 0) {
            quotaTv.setVisibility(View.VISIBLE);
            quotaTv.setText("限购" + item.getQuota_num() + "件");
        } else {
            quotaTv.setVisibility(View.GONE);
        }

        //显示无法购买的理由
        if (item.getGoods_state() != 1) {
            goodsState.setVisibility(View.VISIBLE);
            if (TextUtils.equals(item.getUnselect_reason(), "3")) {
                goodsState.setText("已下架");
            } else if (TextUtils.equals(item.getUnselect_reason(), "4")) {
                goodsState.setText("库存不足");
            }
        } else {
            goodsState.setVisibility(View.GONE);
            if (TextUtils.equals(item.getUnselect_reason(), "4")) {
                goodsState.setText("库存不足");
                goodsState.setVisibility(View.VISIBLE);
            }
        }

        // The position comes from an equality lookup in mData, so duplicates resolve to the first
        // match. The tag records which row this text view now shows, and a timer from an earlier
        // binding stops writing once the view is reused.
        int position = mData == null ? 0 : mData.indexOf(item);
        daojishiTv.setTag(R.id.daojishi_tv, position);
        //秒杀倒计时
        if (TextUtils.equals(item.getActivity_id(), "1")) {
            daojishiTv.setVisibility(View.VISIBLE);
            daojishiName.setVisibility(View.VISIBLE);
            //秒杀特效
            skillIv.setVisibility(View.VISIBLE);
            skillIv.setImageResource(R.drawable.bright_skill_icon);
            // The seckill_count_down field is in seconds and is multiplied by 1000 for the timer,
            // so 90 gives 90,000 ms. A positive value means the sale has not started, and it uses
            // a type 1 timer.
            if (item.getSeckill_count_down() > 0) {
                //距离活动开始的倒计时
                daojishiTv.setVisibility(View.VISIBLE);
                daojishiName.setText("距离活动开始:");
                daojishiTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_44ba));
                daojishiName.setTextColor(ContextCompat.getColor(mContext, R.color.color_44ba));
                CountDownTimer countDownTimer = map.get(position);
                if (countDownTimer == null) {
                    CountDownTimer newTimer = countdowntimer(item, position, 1, item.getSeckill_count_down() * 1000, daojishiTv);
                    newTimer.start();
                    map.put(position, newTimer);
                } else {
                    countDownTimer.cancel();
                    map.remove(null);
                    CountDownTimer newTimer = countdowntimer(item, position, 1, item.getSeckill_count_down() * 1000, daojishiTv);
                    newTimer.start();
                    map.put(position, newTimer);
                }
            } else {
                daojishiTv.setVisibility(View.VISIBLE);
                // Both sides are epoch seconds, so an end time 1,000 s after now gives a 1,000,000
                // ms end countdown.
                long currentTime = System.currentTimeMillis() / 1000;
                long seckill_end_time = item.getSeckill_end_time() - currentTime;

                // A result of exactly zero still counts as running and starts a zero-length timer.
                if (seckill_end_time >= 0) {
                    daojishiTv.setVisibility(View.VISIBLE);
                    daojishiName.setText("距离活动结束:");
                    daojishiTv.setTextColor(ContextCompat.getColor(mContext, R.color.main_red));
                    daojishiName.setTextColor(ContextCompat.getColor(mContext, R.color.main_red));
                    CountDownTimer countDownTimer = map.get(position);
                    if (countDownTimer == null) {
                        CountDownTimer newTimer = countdowntimer(item, position, 2, seckill_end_time * 1000, daojishiTv);
                        newTimer.start();
                        map.put(position, newTimer);
                    } else {
                        countDownTimer.cancel();
                        map.remove(null);
                        CountDownTimer newTimer = countdowntimer(item, position, 2, seckill_end_time * 1000, daojishiTv);
                        newTimer.start();
                        map.put(position, newTimer);
                    }
                } else {
                    //活动已结束
                    CountDownTimer countDownTimer = map.get(position);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        map.remove(position);
                    }
                    daojishiTv.setVisibility(View.GONE);
                    daojishiName.setText("活动已结束");
                    daojishiTv.setTextColor(ContextCompat.getColor(mContext, R.color.main_red));
                    daojishiName.setTextColor(ContextCompat.getColor(mContext, R.color.main_red));
                }
            }

        } else {
            // A non-flash-sale item cancels any timer left by an item previously bound at this
            // index.
            CountDownTimer countDownTimer = map.get(position);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                map.remove(position);
            }
            daojishiTv.setVisibility(View.GONE);
            daojishiName.setVisibility(View.GONE);
            skillIv.setVisibility(View.GONE);
        }


        // The bottom strip is hidden only when there is neither a presale tip nor a flash sale.
        if (TextUtils.isEmpty(item.getPre_sale_tip()) && !TextUtils.equals(item.getActivity_id(), "1")) {
            bottom_ll.setVisibility(View.GONE);
        } else {
            bottom_ll.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Replaces the stored item in place without notifying the list, so nothing is redrawn.
     */
    public void setData2(int index, CartGoods data) {
        if (mData.size() > index) {
            mData.set(index, data);
        }
    }

    /**
     * Returns an unstarted timer that ticks every second over the given milliseconds; the caller
     * starts it and stores it in the map. Type 1 is the start countdown, and its ticks also
     * decrement the item's remaining seconds.
     */
    public CountDownTimer countdowntimer(final CartGoods item, final int position, final int type, long seckill_count_down, final TextView daojishiTv) {

        CountDownTimer timer = new CountDownTimer(seckill_count_down, 1000) {
            @Override
            public void onTick(long time) {
                if (type == 1) {
                    // A one-second decrement per tick keeps the item's field in step with the
                    // timer, because convert restarts the countdown from this field.
                    item.setSeckill_count_down(item.getSeckill_count_down() - 1);
                    setData2(position, item);
                } else {
                    setData2(position, item);
                }
                // Splits the remaining milliseconds into hours, minutes and seconds, showing one
                // second less than the floor. A negative second borrows from minutes, then hours.
                // For example, 60,500 ms gives 0 h, 1 min, then sec -1, which becomes 00:00:59.
                // 500 ms underflows every field and clamps to 00:00:00.
                long hour = time / 3600000;      //除以3600000为得到的小时
                long min = time % 3600000 / 60000;    //以60000毫秒为一个单位，得到的即为分钟
                long sec = (time % 60000) / 1000 - 1;    //以1000毫秒为一个单位，得到的即为秒
                if (sec < 0) {
                    min = min - 1;
                    if (min < 0) {
                        hour = hour - 1;
                        min = 59;
                        sec = 59;
                        if (hour < 0) {
                            hour = 0;
                            min = 0;
                            sec = 0;
                        }
                    } else {
                        sec = 59;
                    }

                }
                // The text is written only while the view's tag still equals this timer's
                // position.
                if (Integer.valueOf(position).equals(daojishiTv.getTag(R.id.daojishi_tv))) {
                    daojishiTv.setText(String.format("%02d", hour) + ":" + String.format("%02d", min) + ":" + String.format("%02d", sec));
                }
            }

            // Runs only after the full duration elapses; a cancelled timer does not reach here.
            @Override
            public void onFinish() {
                //刷新列表
                if (mListener != null) {
                    mListener.onFresh();
                }
            }
        };
        return timer;
    }
}
