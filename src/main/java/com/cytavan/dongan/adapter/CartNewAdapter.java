/*
 * Binds a shopping-cart list in which each Cartitem becomes either a single goods row or a group
 * row that holds two nested, non-scrolling lists: group goods and exchange goods. Rows whose
 * activity id is "1" run a one-second CountDownTimer. Each timer is kept in a map keyed by
 * position and also as the tag of its countdown TextView, so a later bind or clearCountDown can
 * cancel it. Every user action goes to one IOnclickListener, and callbacks from group rows carry
 * the outer position first. The deteleFlag mode is passed down to the nested adapters and decides
 * what the check boxes stand for.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.CartGoods;
import com.cytavan.dongan.bean.Cartitem;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;
import com.cytavan.dongan.view.numedit.NumberConvertor;
import com.cytavan.dongan.view.numedit.NumberEditTextCart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CartNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in adapter order. getItemCount treats null as empty, but binding and getItemViewType
     * index it directly. Countdown ticks write items back into it through setData.
     */
    private List<Cartitem> list;
    private Context context;
    /**
     * Running countdown per adapter position. Binding a countdown row replaces the timer stored
     * for that position, and a row with no running activity cancels it and removes its key.
     */
    private Map<Integer, CountDownTimer> map = new HashMap<>();
    /**
     * A value of 1 switches rows into delete-selection mode; any other value is normal purchase
     * selection. The value is also handed to nested adapters and to onCheck callbacks.
     */
    private int deteleFlag = 0;
    private int wScreenWidth;
    private DisplayTool displayTool;
    /**
     * Notified and then emptied by clearCountDown. setiClearDownTimeListener appends, so a
     * listener added twice is called twice.
     */
    private List<IClearDownTimeListener> clearList = new ArrayList<>();

    public CartNewAdapter(Context context, List<Cartitem> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    /**
     * Cancels every stored timer and empties the map, then calls each registered listener and
     * empties the list. Null entries in either collection are skipped, and listeners must register
     * again to hear a later clear.
     */
    public void clearCountDown() {
        if (map != null) {
            Iterator<Map.Entry<Integer, CountDownTimer>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, CountDownTimer> next = iterator.next();
                CountDownTimer timer = next.getValue();
                if (timer != null) {
                    timer.cancel();
                }
            }
            map.clear();
        }
        if (clearList != null) {
            for (IClearDownTimeListener iClearDownTimeListener : clearList) {
                if (iClearDownTimeListener != null) {
                    iClearDownTimeListener.clearDownTime();
                }
            }
            clearList.clear();
        }
    }

    public int getDeteleFlag() {
        return deteleFlag;
    }

    /**
     * notifyDataSetChanged rebinds every row, so group rows also build fresh nested adapters with
     * the new flag.
     */
    public void setDeteleFlag(int deteleFlag) {
        this.deteleFlag = deteleFlag;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            holder = new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_cart_new_0, parent, false));
        } else if (viewType == 1) {
            holder = new Find2LaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_cart_new_1, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Cartitem cartitem = list.get(position);
        if (holder instanceof FindLaunchHolder) {
            final FindLaunchHolder findHolder = (FindLaunchHolder) holder;
            CartGoods cartGoods = cartitem.getCartGoods();
            // A type-0 item without CartGoods returns before any view is set.
            if (cartGoods == null) {
                return;
            }
            if (cartGoods.isAllowSelectFlag()) {
                findHolder.noPayTv.setVisibility(View.VISIBLE);
            } else {
                findHolder.noPayTv.setVisibility(View.GONE);
            }
            ImageUtils.loadImageView(findHolder.imageView, cartGoods.getGoods_image());
            findHolder.cart_title.setText(cartGoods.getGoods_name());
            findHolder.cart_price.setText(cartGoods.getGoods_wholesale_price());
            // An empty or null spec leaves the view INVISIBLE rather than GONE, so it still takes
            // up its space in the row layout.
            if (!TextUtils.isEmpty(cartGoods.getGoods_spec())) {
                findHolder.cart_specification.setVisibility(View.VISIBLE);
                findHolder.cart_specification.setText(cartGoods.getGoods_spec());
            } else {
                findHolder.cart_specification.setVisibility(View.INVISIBLE);
            }
            findHolder.num.setMinValue(1.0);
            findHolder.num.setCurrentValueWithNoListener(cartGoods.getGoods_num());
            // Shows the value as a whole number; for example, 3.0 is shown as "3".
            findHolder.num.setNumberConvertor(new NumberConvertor() {
                @Override
                public String convert(double value) {
                    return String.valueOf((int) value);
                }
            });
            // Reaching the maximum shows a stock-shortage toast; reaching the minimum does
            // nothing.
            findHolder.num.setOnValueReachRangeListener(new NumberEditTextCart.OnValueReachRangeListener() {
                @Override
                public void onValueReachMax(double value, double max) {
                    MyToast.showLongToast("当前商品库存不足");
                }

                @Override
                public void onValueReachMin(double value, double min) {

                }
            });
            // Reports the cart id and the new quantity with its fraction dropped, so 2.0 is sent
            // as 2.
            findHolder.num.setOnValueChangeListener(new NumberEditTextCart.OnValueChangeListener() {
                @Override
                public void onValueChanged(double current) {
                    if (iOnclickListener != null) {
                        iOnclickListener.onGoodsCountChange(cartGoods.getCart_id(), (int) current);
                    }
                }
            });
            findHolder.item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position);
                    }
                }
            });
            findHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iOnclickListener != null) {
                        iOnclickListener.onCheck(view, position, deteleFlag);
                    }
                }
            });
            // Delete mode hides the per-row delete icon, always enables the check box, and shows
            // the local delete selection instead of the server's is_select.
            if (deteleFlag == 1) {
                findHolder.deleteIv.setVisibility(View.GONE);
                findHolder.checkBox.setEnabled(true);
                findHolder.checkBox.setChecked(cartGoods.isDeleteSelect());
            } else {
                findHolder.deleteIv.setVisibility(View.VISIBLE);
                // Only an is_select of 1 shows as checked.
                findHolder.checkBox.setChecked(cartGoods.getIs_select() == 1 ? true : false);
                findHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (iOnclickListener != null) {
                            iOnclickListener.delete(position);
                        }
                    }
                });
                // Only the exact string "0" disables the box; null or any other value keeps it
                // enabled.
                if (TextUtils.equals(cartGoods.getAllow_select(), "0")) {
                    findHolder.checkBox.setEnabled(false);
                } else {
                    findHolder.checkBox.setEnabled(true);
                }
            }
            // A pre_sale of 1 colours the tip yellow; any other value, including one string2int
            // cannot read, uses green.
            if (TextUtils.isEmpty(cartGoods.getPre_sale_tip())) {
                findHolder.pre_sale_tv.setVisibility(View.GONE);
            } else {
                findHolder.pre_sale_tv.setVisibility(View.VISIBLE);
                findHolder.pre_sale_tv.setText(cartGoods.getPre_sale_tip());
                if(Utils.string2int(cartGoods.getPre_sale())==1) {
                    findHolder.pre_sale_tv.setTextColor(ContextCompat.getColor(context,R.color.pre_sale_yellow));
                }else{
                    findHolder.pre_sale_tv.setTextColor(ContextCompat.getColor(context,R.color.pre_sale_green));
                }
            }
            // A quota of 5 shows as 限购5件; zero or a negative quota hides the label.
            if (cartGoods.getQuota_num() > 0) {
                findHolder.quotaTv.setVisibility(View.VISIBLE);
                findHolder.quotaTv.setText("限购" + cartGoods.getQuota_num() + "件");
            } else {
                findHolder.quotaTv.setVisibility(View.GONE);
            }
            // When goods_state is not 1, the label stays visible: reason "3" or "4" picks the
            // text, and any other reason leaves it blank. When goods_state is 1, the label only
            // appears for reason "4".
            if (cartGoods.getGoods_state() != 1) {
                findHolder.state.setVisibility(View.VISIBLE);
                findHolder.state.setText("");
                if (TextUtils.equals(cartGoods.getUnselect_reason(), "3")) {
                    findHolder.state.setText("已下架");
                } else if (TextUtils.equals(cartGoods.getUnselect_reason(), "4")) {
                    findHolder.state.setText("库存不足");
                }
            } else {
                findHolder.state.setVisibility(View.GONE);
                if (TextUtils.equals(cartGoods.getUnselect_reason(), "4")) {
                    findHolder.state.setText("库存不足");
                    findHolder.state.setVisibility(View.VISIBLE);
                }
            }
            // A recycled view may still carry a timer from the row it showed before. Cancelling it
            // stops that timer from writing its time into this row.
            Object oldTimer = findHolder.daojishiTv.getTag();
            if (oldTimer instanceof CountDownTimer) {
                ((CountDownTimer) oldTimer).cancel();
            }
            // Activity id "1" marks a timed activity row. A positive seckill_count_down means it
            // has not started yet; otherwise the remaining time is measured to seckill_end_time.
            if (TextUtils.equals(cartGoods.getActivity_id(), "1")) {
                findHolder.daojishiTv.setVisibility(View.VISIBLE);
                findHolder.daojishi.setVisibility(View.VISIBLE);
                findHolder.skillIv.setVisibility(View.VISIBLE);
                findHolder.skillIv.setImageResource(R.drawable.bright_skill_icon);
                if (cartGoods.getSeckill_count_down() > 0) {
                    findHolder.daojishiTv.setVisibility(View.VISIBLE);
                    findHolder.daojishi.setText("距离活动开始:");
                    findHolder.daojishiTv.setTextColor(ContextCompat.getColor(context, R.color.color_44ba));
                    findHolder.daojishi.setTextColor(ContextCompat.getColor(context, R.color.color_44ba));
                    // A timer already stored for this position is cancelled and replaced, and put
                    // overwrites the map entry. The new timer starts from the item's current
                    // seckill_count_down, which type-1 ticks keep lowering.
                    CountDownTimer timer = map.get(position);
                    if (timer == null) {
                        timer = countdowntimer(cartitem, position, 1, (long) cartGoods.getSeckill_count_down() * 1000, findHolder.daojishiTv);
                        timer.start();
                        map.put(position, timer);
                    } else {
                        timer.cancel();
                        map.remove(null);
                        timer = countdowntimer(cartitem, position, 1, (long) cartGoods.getSeckill_count_down() * 1000, findHolder.daojishiTv);
                        timer.start();
                        map.put(position, timer);
                    }
                } else {
                    findHolder.daojishiTv.setVisibility(View.VISIBLE);
                    long end_time = cartGoods.getSeckill_end_time(); //秒级别的结束时间
                    long nowtime_second = System.currentTimeMillis() / 1000;
                    // Both values are in seconds. For example, an end_time of 1000100 with a
                    // current time of 1000000 gives 100, which starts a 100000 ms type-2 timer.
                    long count_down = end_time - nowtime_second;
                    // A remaining time of exactly 0 still takes this branch and starts a timer
                    // with zero duration.
                    if (count_down >= 0) {
                        //还可以继续倒计时
                        findHolder.daojishiTv.setVisibility(View.VISIBLE);
                        findHolder.daojishi.setText("距离活动结束:");
                        findHolder.daojishiTv.setTextColor(ContextCompat.getColor(context, R.color.main_red));
                        findHolder.daojishi.setTextColor(ContextCompat.getColor(context, R.color.main_red));
                        CountDownTimer timer = map.get(position);
                        if (timer == null) {
                            timer = countdowntimer(cartitem, position, 2, count_down * 1000, findHolder.daojishiTv);
                            timer.start();
                            map.put(position, timer);
                        } else {
                            timer.cancel();
                            map.remove(null);
                            timer = countdowntimer(cartitem, position, 2, count_down * 1000, findHolder.daojishiTv);
                            timer.start();
                            map.put(position, timer);
                        }
                    } else {
                        //活动已经结束了
                        CountDownTimer timer = map.get(position);
                        if (timer != null) {
                            timer.cancel();
                            map.remove(position);
                        }
                        findHolder.daojishiTv.setVisibility(View.GONE);
                        findHolder.daojishi.setText("活动已结束");
                        findHolder.daojishiTv.setTextColor(ContextCompat.getColor(context, R.color.main_red));
                        findHolder.daojishi.setTextColor(ContextCompat.getColor(context, R.color.main_red));
                    }
                }
            } else {
                // Rows without the activity drop any timer still stored under this position, so a
                // position that held an activity row earlier stops ticking.
                CountDownTimer timer = map.get(position);
                if (timer != null) {
                    timer.cancel();
                    map.remove(position);
                }
                findHolder.daojishiTv.setVisibility(View.GONE);
                findHolder.daojishi.setVisibility(View.GONE);
                findHolder.skillIv.setVisibility(View.GONE);
            }
            // The bottom bar is hidden only when the row has neither a pre-sale tip nor activity
            // "1".
            if (TextUtils.isEmpty(cartGoods.getPre_sale_tip()) && !TextUtils.equals(cartGoods.getActivity_id(), "1")) {
                findHolder.bottom_ll.setVisibility(View.GONE);
            } else {
                findHolder.bottom_ll.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof Find2LaunchHolder) {
            final Find2LaunchHolder find2Holder = (Find2LaunchHolder) holder;
            // Group row: the exchange tip is shown with its red part highlighted.
            SpannableString spannableString = new SpannableString(cartitem.getExchange_tip());
            int return_index = Utils.indexStr(cartitem.getExchange_tip(), cartitem.getTip_red_part());
            // A result of -1 leaves the tip uncoloured. Otherwise the span starts at the returned
            // index and covers the red part's length; for example, index 2 with a two-character
            // part colours characters 2 and 3.
            if (return_index != -1) {
                ForegroundColorSpan span2 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.main_red));
                spannableString.setSpan(span2, return_index, return_index + cartitem.getTip_red_part().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            find2Holder.exchange_tip_tv.setText(spannableString);
            find2Holder.exchange_operation_tv.setText(cartitem.getExchange_operation());

            find2Holder.top_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclickActivity(position);
                    }
                }
            });

            List<CartGoods> goods_list = cartitem.getGoods_list();
            List<CartGoods> exchange_list = cartitem.getExchange_list();
            // A new nested adapter is built on every bind, seeded with the current deteleFlag and
            // a reference back to this adapter.
            CartNewMainAdapter mainAdapter = new CartNewMainAdapter(context, goods_list);
            mainAdapter.setDeteleFlag(deteleFlag);
            mainAdapter.setCartNewAdapter(this);
            // Each nested callback is forwarded with this row's position added in front of the
            // nested index, so the listener can find both the group and the goods inside it.
            mainAdapter.setiOnclickListener(new CartNewMainAdapter.IOnclickListener() {
                @Override
                public void onFresh() {
                    if (iOnclickListener != null) {
                        iOnclickListener.onFresh();
                    }
                }

                @Override
                public void itemOnclick(int pos) {
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclickMain(position, (int) pos);
                    }
                }

                @Override
                public void onGoodsCountChange(String cart_id, int current) {
                    if (iOnclickListener != null) {
                        iOnclickListener.onGoodsCountChangeMain(position,cart_id, (int) current);
                    }
                }

                @Override
                public void delete(int pos) {
                    if (iOnclickListener != null) {
                        iOnclickListener.deleteMain(position, pos);
                    }
                }

                @Override
                public void onCheck(View view, int pos, int deteleFlag) {
                    if (iOnclickListener != null) {
                        iOnclickListener.onCheckMain(view, position, pos, deteleFlag);
                    }
                }
            });

            // Vertical scrolling is turned off so the nested list does not scroll on its own
            // inside the outer list.
            LinearLayoutManager mainLayoutManager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            find2Holder.main_rv.setLayoutManager(mainLayoutManager);
            find2Holder.main_rv.setAdapter(mainAdapter);
            // The exchange list gets only the delete mode and its two callbacks; unlike the group
            // goods adapter, it is not given a reference to this adapter.
            CartNewExchangeAdapter exchangeAdapter = new CartNewExchangeAdapter(context, exchange_list);
            exchangeAdapter.setDeteleFlag(deteleFlag);
            exchangeAdapter.setiOnclickListener(new CartNewExchangeAdapter.IOnclickListener() {
                @Override
                public void itemOnclick(int pos) {
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclickExchange(position, (int) pos);
                    }
                }

                @Override
                public void delete(int pos) {
                    if (iOnclickListener != null) {
                        iOnclickListener.deleteExchange(position, (int) pos);
                    }
                }
            });
            LinearLayoutManager exchangeLayoutManager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            find2Holder.exchange_rv.setLayoutManager(exchangeLayoutManager);
            find2Holder.exchange_rv.setAdapter(exchangeAdapter);
        }
    }

    /**
     * In methods with two indices, position is the row in this adapter and pos is the index inside
     * that row's nested list.
     */
    public interface IOnclickListener {
        void itemOnclick(int position);

        void itemOnclickActivity(int position);

        void itemOnclickExchange(int position, int pos);

        void itemOnclickMain(int position, int pos);

        void onGoodsCountChangeMain(int position, String cart_id, int current);

        void onGoodsCountChange(String cart_id, int current);

        void deleteMain(int position, int pos);

        void deleteExchange(int position, int pos);

        void delete(int position);

        void onCheck(View view, int position, int deteleFlag);

        void onCheckMain(View view, int position, int pos, int deteleFlag);

        void onFresh();
    }

    /**
     * Called by clearCountDown, once for each registration.
     */
    public interface IClearDownTimeListener {
        void clearDownTime();
    }

    @Override
    public int getItemViewType(int position) {
        // A group_id of 0 gives a plain goods row; any other value gives a group row.
        int group_id = Utils.string2int(list.get(position).getGroup_id());
        return group_id == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Null until set; every callback site checks for null, so events are dropped while it is
     * unset.
     */
    private IOnclickListener iOnclickListener;

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }


    /**
     * Appends to clearList rather than replacing, despite the name.
     */
    public void setiClearDownTimeListener(IClearDownTimeListener iClearDownTimeListener) {
        clearList.add(iClearDownTimeListener);
    }

    /**
     * Holds the views of a plain goods row from item_cart_new_0, looked up once at creation.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        LinearLayout item_ll, noPayTv;
        ImageView imageView, skillIv;
        TextView cart_title, cart_price, cart_specification, state, daojishiTv, daojishi, quotaTv, pre_sale_tv;
        NumberEditTextCart num;
        LinearLayout bottom_ll;
        CheckBox checkBox;
        ImageView deleteIv;

        public FindLaunchHolder(@NonNull View itemView) {
            super(itemView);
            item_ll = itemView.findViewById(R.id.item_ll);
            noPayTv = itemView.findViewById(R.id.no_pay_tv);
            imageView = itemView.findViewById(R.id.cart_img);
            cart_title = itemView.findViewById(R.id.cart_title);
            cart_price = itemView.findViewById(R.id.cart_price);
            cart_specification = itemView.findViewById(R.id.cart_specification);
            num = itemView.findViewById(R.id.cart_num);
            state = itemView.findViewById(R.id.cart_state);
            daojishiTv = itemView.findViewById(R.id.daojishi_tv);
            daojishi = itemView.findViewById(R.id.daojishi);
            skillIv = itemView.findViewById(R.id.skill_iv);
            quotaTv = itemView.findViewById(R.id.quota_tv);
            bottom_ll = itemView.findViewById(R.id.bottom_ll);
            checkBox = itemView.findViewById(R.id.cart_chk);
            deleteIv = itemView.findViewById(R.id.cart_delete);
            pre_sale_tv = itemView.findViewById(R.id.pre_sale_tv);
        }
    }

    /**
     * Holds the tip texts, header and the two nested lists of a group row from item_cart_new_1.
     */
    static class Find2LaunchHolder extends RecyclerView.ViewHolder {
        TextView exchange_tip_tv, exchange_operation_tv;
        NoScrollRecyclerView main_rv, exchange_rv;
        LinearLayout top_ll;

        public Find2LaunchHolder(@NonNull View itemView) {
            super(itemView);
            exchange_tip_tv = itemView.findViewById(R.id.exchange_tip_tv);
            exchange_operation_tv = itemView.findViewById(R.id.exchange_operation_tv);
            main_rv = itemView.findViewById(R.id.main_rv);
            exchange_rv = itemView.findViewById(R.id.exchange_rv);
            top_ll = itemView.findViewById(R.id.top_ll);
        }
    }

    /**
     * Overwrites the item at positon only when the index is below the list size; otherwise the
     * call does nothing and the adapter is not notified.
     */
    public void setData(int positon, Cartitem cartitem) {
        if (list.size() > positon) {
            list.set(positon, cartitem);
        }
    }

    /**
     * Builds, but does not start, a countdown for count_down milliseconds that updates tv once per
     * second and asks the listener to refresh when it ends. Type 1 counts down to the start; other
     * types count down to the end.
     */
    public CountDownTimer countdowntimer(final Cartitem cartitem, final int postion, final int type, long count_down, final TextView tv) {
        CountDownTimer countDownTimer = new CountDownTimer(count_down, 1000) {
            @Override
            public void onTick(long l) {
                CartGoods cartGoods = cartitem.getCartGoods();
                if (cartGoods == null) {
                    return;
                }
                // Type 1 lowers seckill_count_down by one on each tick, so a rebind starts from
                // the time still left. Type 2 recomputes its time from the end time on each bind,
                // so it only writes the item back.
                if (type == 1) {
                    //正在开始，还在计数
                    cartGoods.setSeckill_count_down(cartGoods.getSeckill_count_down() - 1);
                    setData(postion, cartitem);
                } else {
                    //已经开始计数，距离结束
                    setData(postion, cartitem);
                }
                // l is in milliseconds; shown as HH:mm:ss with the seconds shifted back by one
                long hour = l / (60 * 60 * 1000);
                // With l = 3725500: hour = 1, and 3725500 mod 3600000 = 125500 gives minute 2.
                // Then 125500 mod 60000 = 5500 gives 5, minus one is 4, so the text is 01:02:04.
                long minute = (l % (60 * 60 * 1000)) / (60 * 1000);
                long second = (l % (60 * 1000)) / 1000 - 1;
                // A negative second borrows from minute, and minute from hour. For example, l =
                // 60500 gives 0:1:-1, which becomes 00:00:59. Below one second, l = 500 borrows
                // down to a negative hour and is clamped to 00:00:00.
                if (second < 0) {
                    second = 59;
                    minute--;
                    if (minute < 0) {
                        minute = 59;
                        hour--;
                        if (hour < 0) {
                            hour = 0;
                            minute = 0;
                            second = 0;
                        }
                    }
                }
                // Each field is padded to two digits; an hour count of 100 or more prints all its
                // digits.
                String text = String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);
                tv.setText(text);
            }

            @Override
            public void onFinish() {
                if (iOnclickListener != null) {
                    iOnclickListener.onFresh();
                }
            }
        };
        // Tagging the view lets the next bind of whatever row reuses this view cancel the timer.
        tv.setTag(countDownTimer);
        return countDownTimer;
    }
}
