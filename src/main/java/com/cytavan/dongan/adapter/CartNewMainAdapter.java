/*
 * Binds cart goods into checkable rows of item_cart_new_main with a quantity editor, pre-sale tip,
 * purchase limit, stock-state label and, for flash-sale goods (activity_id "1"), a live countdown.
 * User actions go out through one IOnclickListener: row tap, checkbox tap, delete tap, quantity
 * change, and onFresh when a countdown finishes. Countdowns are CountDownTimer objects kept in a
 * map keyed by adapter position. Binding a row cancels and replaces that position's timer, and
 * clearCountDown, also reachable through the hook set on CartNewAdapter, cancels them all. Each
 * tick writes the bean back into the shared list, so a later rebind starts from the time left.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.CartGoods;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.numedit.NumberConvertor;
import com.cytavan.dongan.view.numedit.NumberEditTextCart;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartNewMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CartGoods> list;
    private IOnclickListener iOnclickListener;

    /**
     * 1 is delete-selection mode: the checkbox follows isDeleteSelect and is always enabled, and
     * the per-row delete icon is hidden. Any other value is normal mode, where the checkbox
     * follows is_select and allow_select.
     */
    private int deteleFlag = 0;
    /**
     * Holds at most one timer per adapter position. An entry is replaced when its row is rebound
     * and removed when the row no longer needs a countdown.
     */
    private Map<Integer, CountDownTimer> map = new HashMap<>();
    private CartNewAdapter cartNewAdapter;

    /**
     * Each timer is cancelled before the map is emptied, because a timer only dropped from the map
     * would keep ticking and could still call onFresh. On an empty map this does nothing.
     */
    public void clearCountDown() {
        if (map != null) {
            for (Map.Entry<Integer, CountDownTimer> entry : map.entrySet()) {
                //遍历之......
                CountDownTimer countDownTimer = entry.getValue();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
            map.clear();
        }
    }


    public int getDeteleFlag() {
        return deteleFlag;
    }

    public void setDeteleFlag(int deteleFlag) {
        this.deteleFlag = deteleFlag;
        // Rebinds all rows so checkbox state and delete icons switch mode on holders already on
        // screen.
        notifyDataSetChanged();
    }

    /**
     * Registers clearCountDown as the other adapter's clear hook, so that adapter can stop this
     * one's timers. A null argument is stored and nothing is registered.
     */
    public void setCartNewAdapter(CartNewAdapter cartNewAdapter) {
        this.cartNewAdapter = cartNewAdapter;
        if (cartNewAdapter != null) {
            cartNewAdapter.setiClearDownTimeListener(new CartNewAdapter.IClearDownTimeListener() {
                @Override
                public void clearDownTime() {
                    clearCountDown();
                }
            });
        }
    }

    public CartNewMainAdapter(Context context, List<CartGoods> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_new_main, parent, false);
        holder = new FindLaunchHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CartGoods cartGoods = list.get(position);
        if (holder instanceof FindLaunchHolder) {
            FindLaunchHolder findLaunchHolder = (FindLaunchHolder) holder;
            // A null entry returns before any view, listener or timer is touched, so the row keeps
            // its previous content and any timer at this position keeps running.
            if (cartGoods == null) {
                return;
            }
            ImageUtils.loadImageView(findLaunchHolder.imageView, cartGoods.getGoods_image());
            findLaunchHolder.cart_title.setText(cartGoods.getGoods_name());
            findLaunchHolder.cart_price.setText(cartGoods.getGoods_wholesale_price());
            if (!TextUtils.isEmpty(cartGoods.getGoods_spec())) {
                findLaunchHolder.cart_specification.setVisibility(View.VISIBLE);
                findLaunchHolder.cart_specification.setText(cartGoods.getGoods_spec());
            } else {
                findLaunchHolder.cart_specification.setVisibility(View.INVISIBLE);
            }
            // A minimum of 1 stops the editor from going down to zero. The value is set without
            // firing the change listener, so binding does not send a count change back out.
            findLaunchHolder.num.setMinValue(1);
            findLaunchHolder.num.setCurrentValueWithNoListener(cartGoods.getGoods_num());
            // Shows the editor's double value as a whole number, so 3.0 is shown as 3.
            findLaunchHolder.num.setNumberConvertor(new NumberConvertor() {
                @Override
                public String convert(double arg0) {
                    return String.valueOf((int) arg0);
                }
            });
            // Only reaching the maximum produces a message; reaching the minimum is ignored.
            findLaunchHolder.num.setOnValueReachRangeListener(new NumberEditTextCart.OnValueReachRangeListener() {
                @Override
                public void onValueReachMin(double arg0, double minLimitValue) {
                }

                @Override
                public void onValueReachMax(double arg0, double maxLimitvalue) {
                    MyToast.showLongToast("当前商品库存不足");
                }
            });

            // Sends the goods' cart_id and the new count truncated to int, so 4.0 becomes 4.
            findLaunchHolder.num.setOnValueChangeListener(new NumberEditTextCart.OnValueChangeListener() {
                @Override
                public void onValueChanged(double arg0) {
                    if (iOnclickListener != null) {
                        iOnclickListener.onGoodsCountChange(cartGoods.getCart_id(), (int) arg0);
                    }
                }
            });

            findLaunchHolder.item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position);
                    }
                }
            });

            // The current mode is passed along so the listener can tell a delete pick from a
            // purchase pick.
            findLaunchHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        iOnclickListener.onCheck(v, position, deteleFlag);
                    }
                }
            });
            // The checkbox is re-enabled here because a box disabled in normal mode by
            // allow_select "0" would otherwise stay disabled after the row is recycled.
            if (deteleFlag == 1) {
                findLaunchHolder.deleteIv.setVisibility(View.GONE);
                findLaunchHolder.checkBox.setChecked(cartGoods.isDeleteSelect());
                findLaunchHolder.checkBox.setEnabled(true);
            } else {
                findLaunchHolder.deleteIv.setVisibility(View.VISIBLE);
                findLaunchHolder.checkBox.setChecked(cartGoods.getIs_select() == 1);
                findLaunchHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iOnclickListener != null) {
                            iOnclickListener.delete(position);
                        }
                    }
                });
                // allow_select "0" disables the box only in normal mode.
                if (TextUtils.equals(cartGoods.getAllow_select(), "0")) {
                    //禁选
                    findLaunchHolder.checkBox.setEnabled(false);
                } else {
                    //可以选
                    findLaunchHolder.checkBox.setEnabled(true);
                }
            }
            if (TextUtils.isEmpty(cartGoods.getPre_sale_tip())) {
                findLaunchHolder.pre_sale_tv.setVisibility(View.GONE);
            } else {
                findLaunchHolder.pre_sale_tv.setVisibility(View.VISIBLE);
                findLaunchHolder.pre_sale_tv.setText(cartGoods.getPre_sale_tip());
                // pre_sale is parsed by Utils.string2int; 1 gives yellow text and any other result
                // green.
                if (Utils.string2int(cartGoods.getPre_sale()) == 1) {
                    findLaunchHolder.pre_sale_tv.setTextColor(ContextCompat.getColor(context, R.color.pre_sale_yellow));
                } else {
                    findLaunchHolder.pre_sale_tv.setTextColor(ContextCompat.getColor(context, R.color.pre_sale_green));
                }
            }

            // The limit label appears only for a positive quota_num; for example, 5 shows 限购5件.
            if (cartGoods.getQuota_num() > 0) {
                findLaunchHolder.quotaTv.setVisibility(View.VISIBLE);
                findLaunchHolder.quotaTv.setText("限购" + cartGoods.getQuota_num() + "件");
            } else {
                findLaunchHolder.quotaTv.setVisibility(View.GONE);
            }

            // Unlike the exchange list, an unknown unselect_reason here hides the label instead of
            // leaving it empty.
            if (cartGoods.getGoods_state() != 1) {
                findLaunchHolder.state.setVisibility(View.VISIBLE);
                if (TextUtils.equals(cartGoods.getUnselect_reason(), "3")) {
                    //已下架
                    findLaunchHolder.state.setText("已下架");
                } else if (TextUtils.equals(cartGoods.getUnselect_reason(), "4")) {
                    //库存不足
                    findLaunchHolder.state.setText("库存不足");
                } else {
                    findLaunchHolder.state.setVisibility(View.GONE);
                }
            } else {
                findLaunchHolder.state.setVisibility(View.GONE);
                if (TextUtils.equals(cartGoods.getUnselect_reason(), "4")) {
                    //库存不足
                    findLaunchHolder.state.setText("库存不足");
                    findLaunchHolder.state.setVisibility(View.VISIBLE);
                }
            }
            // The tag records which position this recycled TextView now shows; timers compare
            // against it before writing.
            findLaunchHolder.daojishiTv.setTag(position);
            if (TextUtils.equals(cartGoods.getActivity_id(), "1")) {
                //秒杀
                findLaunchHolder.daojishiTv.setVisibility(View.VISIBLE);
                findLaunchHolder.daojishi.setVisibility(View.VISIBLE);
                findLaunchHolder.skillIv.setVisibility(View.VISIBLE);
                findLaunchHolder.skillIv.setImageResource(R.drawable.bright_skill_icon);
                // The count-down is in seconds until start, so 90 gives a 90000 ms type-1 timer,
                // which also lowers the bean's count-down on each tick.
                if (cartGoods.getSeckill_count_down() > 0) {
                    //未开始,还有几秒开始
                    //秒数转为倒计时
                    findLaunchHolder.daojishiTv.setVisibility(View.VISIBLE);
                    findLaunchHolder.daojishi.setText("距离活动开始:");
                    findLaunchHolder.daojishiTv.setTextColor(ContextCompat.getColor(context, R.color.color_44ba));
                    findLaunchHolder.daojishi.setTextColor(ContextCompat.getColor(context, R.color.color_44ba));

                    // A timer already at this position is cancelled before the new one starts, so
                    // a rebind does not leave two timers running for one position.
                    CountDownTimer downTimer = map.get(position);
                    if (downTimer == null) {
                        CountDownTimer countDownTimer = countdowntimer(cartGoods, position, 1, cartGoods.getSeckill_count_down() * 1000, findLaunchHolder.daojishiTv);
                        countDownTimer.start();
                        map.put(position, countDownTimer);
                    } else {
                        downTimer.cancel();
                        map.remove(null);
                        CountDownTimer countDownTimer = countdowntimer(cartGoods, position, 1, cartGoods.getSeckill_count_down() * 1000, findLaunchHolder.daojishiTv);
                        countDownTimer.start();
                        map.put(position, countDownTimer);
                    }

                } else {
                    //活动正在进行中
                    findLaunchHolder.daojishiTv.setVisibility(View.VISIBLE);
                    // Works in seconds, with seckill_end_time compared against epoch seconds. For
                    // example, an end 600 s from now gives remain 600 and a 600000 ms type-2
                    // timer.
                    long now = System.currentTimeMillis() / 1000;
                    long remain = cartGoods.getSeckill_end_time() - now;
                    // A remain of exactly 0 still starts a timer, one of zero length.
                    if (remain >= 0) {
                        //距离结束
                        findLaunchHolder.daojishiTv.setVisibility(View.VISIBLE);
                        findLaunchHolder.daojishi.setText("距离活动结束:");
                        findLaunchHolder.daojishiTv.setTextColor(ContextCompat.getColor(context, R.color.main_red));
                        findLaunchHolder.daojishi.setTextColor(ContextCompat.getColor(context, R.color.main_red));

                        CountDownTimer downTimer = map.get(position);
                        if (downTimer == null) {
                            CountDownTimer countDownTimer = countdowntimer(cartGoods, position, 2, remain * 1000, findLaunchHolder.daojishiTv);
                            countDownTimer.start();
                            map.put(position, countDownTimer);
                        } else {
                            downTimer.cancel();
                            map.remove(null);
                            CountDownTimer countDownTimer = countdowntimer(cartGoods, position, 2, remain * 1000, findLaunchHolder.daojishiTv);
                            countDownTimer.start();
                            map.put(position, countDownTimer);
                        }
                    } else {
                        //活动已经结束
                        CountDownTimer countDownTimer = map.get(position);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            map.remove(position);
                        }
                        findLaunchHolder.daojishiTv.setVisibility(View.GONE);
                        findLaunchHolder.daojishi.setText("活动已结束");
                        findLaunchHolder.daojishiTv.setTextColor(ContextCompat.getColor(context, R.color.main_red));
                        findLaunchHolder.daojishi.setTextColor(ContextCompat.getColor(context, R.color.main_red));
                    }
                }
            } else {
                // Rows that are not flash-sale drop any timer left by goods that were bound at
                // this position before.
                CountDownTimer countDownTimer = map.get(position);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    map.remove(position);
                }
                findLaunchHolder.daojishiTv.setVisibility(View.GONE);
                findLaunchHolder.daojishi.setVisibility(View.GONE);
                findLaunchHolder.skillIv.setVisibility(View.GONE);
            }
            // The bottom bar is hidden only when there is neither a pre-sale tip nor flash-sale
            // info.
            if (TextUtils.isEmpty(cartGoods.getPre_sale_tip()) && !TextUtils.equals(cartGoods.getActivity_id(), "1")) {
                findLaunchHolder.bottom_ll.setVisibility(View.GONE);
            } else {
                findLaunchHolder.bottom_ll.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up each row's views once per inflated layout so binding does not search the view tree
     * again.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        LinearLayout item_ll, bottom_ll;
        TextView daojishiTv, daojishi, pre_sale_tv, quotaTv;
        ImageView imageView, skillIv, deleteIv;
        TextView cart_title, cart_price, cart_specification, state;
        NumberEditTextCart num;
        CheckBox checkBox;

        public FindLaunchHolder(View itemView) {
            super(itemView);
            item_ll = itemView.findViewById(R.id.item_ll);
            imageView = itemView.findViewById(R.id.cart_img);
            cart_title = itemView.findViewById(R.id.cart_title);
            cart_price = itemView.findViewById(R.id.cart_price);
            cart_specification = itemView.findViewById(R.id.cart_specification);
            num = itemView.findViewById(R.id.cart_num);
            state = itemView.findViewById(R.id.cart_state);
            skillIv = itemView.findViewById(R.id.skill_iv);
            checkBox = itemView.findViewById(R.id.cart_chk);
            deleteIv = itemView.findViewById(R.id.cart_delete);
            quotaTv = itemView.findViewById(R.id.quota_tv);
            bottom_ll = itemView.findViewById(R.id.bottom_ll);
            daojishiTv = itemView.findViewById(R.id.daojishi_tv);
            daojishi = itemView.findViewById(R.id.daojishi);
            pre_sale_tv = itemView.findViewById(R.id.pre_sale_tv);

        }
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    public interface IOnclickListener {
        void itemOnclick(int position);

        void onCheck(View view, int position, int deleteFlag);

        void delete(int position);

        void onGoodsCountChange(String cartId, int count);

        void onFresh();

    }

    /**
     * Positions at or past the list's end are ignored, for example after rows were removed while a
     * timer was still running.
     */
    public void setData(int position, CartGoods goodsBright) {
        if (list.size() > position) {
            list.set(position, goodsBright);
        }
    }

    /**
     * Ticks once a second for time ms. Each tick lowers the bean's count-down (type 1) by one
     * second (the end time of type 2 is absolute and kept) and stores the bean back with setData. When the timer finishes,
     * onFresh is called.
     */
    public CountDownTimer countdowntimer(final CartGoods cartGoods, final int position, final int type, long time, final TextView daojishiTv) {
        // Fires once every 1000 ms until the given time has passed.
        CountDownTimer countDownTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (cartGoods == null) {
                    return;
                }
                if (type == 1) {
                    //距离活动开始
                    cartGoods.setSeckill_count_down(cartGoods.getSeckill_count_down() - 1);
                    setData(position, cartGoods);
                } else {
                    //距离结束
                    setData(position, cartGoods);
                }
                // Splits the remaining milliseconds into hours, minutes and seconds; 3661500 ms
                // gives 1, 1 and 1, shown as 01:01:00 after the step below.
                long hours = millisUntilFinished / (3600 * 1000);
                long minutes = (millisUntilFinished % (3600 * 1000)) / (60 * 1000);
                long seconds = (millisUntilFinished % (60 * 1000)) / 1000;

                //显示的秒数减1秒，不足时向分钟、小时借位
                seconds = seconds - 1;
                // For example, 3600000 ms splits into 1, 0 and 0; seconds going to -1 borrows down
                // to 00:59:59. Under one second, the borrow reaches hours -1 and is clamped to
                // 00:00:00.
                if (seconds < 0) {
                    seconds = 59;
                    minutes -= 1;
                    if (minutes < 0) {
                        minutes = 59;
                        hours -= 1;
                        if (hours < 0) {
                            hours = 0;
                            minutes = 0;
                            seconds = 0;
                        }
                    }
                }
                // Writes only if the TextView still shows this position. Integer.valueOf boxes the
                // int so equals compares it against the Integer stored as the tag.
                if (Integer.valueOf(position).equals(daojishiTv.getTag())) {
                    daojishiTv.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                }
            }

            @Override
            public void onFinish() {
                // Asks the listener to refresh once the countdown is done; the timer stays in the
                // map until it is cleared or replaced.
                if (iOnclickListener != null) {
                    iOnclickListener.onFresh();
                }
            }
        };
        return countDownTimer;
    }

}
