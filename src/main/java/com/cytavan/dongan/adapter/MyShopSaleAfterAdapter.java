/*
 * Binds after-sale records to two RecyclerView row layouts, picked by each record's wait_shop
 * value (0 or 1), and passes card and action clicks to an IOnclickListener that the host sets.
 * Rows of type 1 show a processing countdown. onBindViewHolder builds a CountDownTimer through
 * countdowntimer and keeps it in a map keyed by adapter position. Each tick lowers the record's
 * count_down and writes the record back through setData2. Rebinding a position cancels its stored
 * timer before a new one starts, the text view's tag keeps recycled views from taking stale
 * updates, and the host calls clearCountDown to stop the timers.
 */
package com.cytavan.dongan.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.ToastUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AfterSale;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyShopSaleAfterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The caller's list is kept by reference, not copied; setData2 replaces elements in it as
     * timers tick, and getItemCount treats a null list as empty.
     */
    private List<AfterSale> list;
    /**
     * Stays null until setiOnclickListener is called; every click path checks for null and then
     * does nothing.
     */
    private IOnclickListener iOnclickListener;

    private DisplayTool displayTool;
    private int wScreenWidth;

    /**
     * Timers for type-1 rows, keyed by adapter position rather than by record, so whichever record
     * is bound at a position cancels the timer left there by an earlier bind.
     */
    private Map<Integer, CountDownTimer> map = new HashMap<>();

    public MyShopSaleAfterAdapter(Context context, List<AfterSale> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    /**
     * Cancels every stored timer, so none keeps ticking into its item and view after the list is
     * gone.
     */
    public void clearCountDown() {
        for (Map.Entry<Integer, CountDownTimer> entry : map.entrySet()) {
            entry.getValue().cancel();
        }
    }

    /**
     * The record's wait_shop value is used directly as the view type, so it picks the layout in
     * onCreateViewHolder: 0 gives my_shop_sale_after_item1 and 1 gives my_shop_sale_after_item2.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).getWait_shop();
    }

    /**
     * Only view types 0 and 1 get a holder; any other wait_shop value reaches the final return
     * with null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.my_shop_sale_after_item1, parent, false));
        } else if (viewType == 1) {
            return new Find2LaunchHolder(LayoutInflater.from(context).inflate(R.layout.my_shop_sale_after_item2, parent, false));
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Fills whichever holder matches the row type; both branches attach copy and card listeners,
     * while only type 1 manages a countdown timer and the action button. Every listener captures
     * the position bound here.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final AfterSale afterSale = list.get(position);
        if (holder instanceof FindLaunchHolder) {
            final FindLaunchHolder holder1 = (FindLaunchHolder) holder;
            //订单复制
            holder1.copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order code goes to the system clipboard through the application context
                    // from AppDataUtils, and a toast then confirms the copy.
                    ClipboardManager cbm = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cbm.setPrimaryClip(ClipData.newPlainText("text", afterSale.getOrder_code()));
                    ToastUtils.showShortToast("订单号已复制到粘贴板");
                }
            });

            // Stays empty when apply_type is neither 1 nor 2, so the type label shows blank.
            String order_state = "";
            /*
             * 订单类型 1仅退款 2退货退款
             * */
            switch (afterSale.getApply_type()) {
                case 1:
                    order_state = "仅退款";
                    break;
                case 2:
                    order_state = "退货退款";
                    break;
            }
            ImageUtils.loadImageView(holder1.iv, afterSale.getGoods_image());

            holder1.order_code.setText("订单编号：" + afterSale.getOrder_code());
            holder1.order_state.setText(order_state);
            holder1.order_title.setText(afterSale.getGoods_name());
            holder1.order_specification.setText(afterSale.getGoods_spec());
            holder1.order_price.setText("¥" + afterSale.getGoods_price());
            holder1.order_num.setText("X" + afterSale.getGoods_num());
            holder1.price_tv.setText("合计：¥" + afterSale.getGoods_total());
            holder1.member_name.setText("微信昵称：" + afterSale.getMember_name());
            holder1.full_name.setText("收件人：" + afterSale.getFull_name());
            // Hidden on every bind because a recycled row may still show the remark of an earlier
            // rejected record; only state 3 with a non-empty remark shows it again.
            holder1.admin_remark_ll.setVisibility(View.GONE);
            /*
             * 订单状态 0已取消 1处理中 2已同意 3已拒绝 4已完成
             * */
            switch (afterSale.getApply_state()) {
                case 0:
                    holder1.order_delete.setText("已取消");
                    break;
                case 1:
                    holder1.order_delete.setText("处理中");
                    break;
                case 2:
                    holder1.order_delete.setText("已同意");
                    break;
                case 3:
                    holder1.order_delete.setText("已拒绝");
                    if (!TextUtils.isEmpty(afterSale.getAdmin_remark())) {
                        holder1.admin_remark_ll.setVisibility(View.VISIBLE);
                        holder1.admin_remark_tv.setText(afterSale.getAdmin_remark());
                    }
                    break;
                case 4:
                    holder1.order_delete.setText("已完成");
                    break;
            }
            // A type-0 row never counts down, so a timer stored for this position by an earlier
            // type-1 bind is cancelled and dropped.
            if (map.get(position) != null) {
                CountDownTimer value = map.get(position);
                if (value != null) {
                    value.cancel();
                    map.remove(position);
                }
            }
            holder1.mItemFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastDoubleClick()) {
                        // 不执行后续逻辑
                        return;
                    }
                    if (iOnclickListener != null) {
                        // The position passed out is the one captured when this row was bound.
                        iOnclickListener.itemOnclick(position);
                    }
                }
            });
        } else if (holder instanceof Find2LaunchHolder) {
            final Find2LaunchHolder holder1 = (Find2LaunchHolder) holder;
            //订单复制
            holder1.copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cbm = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cbm.setPrimaryClip(ClipData.newPlainText("text", afterSale.getOrder_code()));
                    ToastUtils.showShortToast("订单号已复制到粘贴板");
                }
            });

            String order_state = "";
            /*
             * 订单类型 1仅退款 2退货退款
             * */
            switch (afterSale.getApply_type()) {
                case 1:
                    order_state = "仅退款";
                    break;
                case 2:
                    order_state = "退货退款";
                    break;
            }
            ImageUtils.loadImageView(holder1.iv, afterSale.getGoods_image());

            holder1.order_code.setText("订单编号：" + afterSale.getOrder_code());
            holder1.order_state.setText(order_state);
            holder1.order_title.setText(afterSale.getGoods_name());
            holder1.order_specification.setText(afterSale.getGoods_spec());
            holder1.order_num.setText("数量：" + afterSale.getGoods_num());
            holder1.price_tv.setText("¥" + afterSale.getGoods_total());
            holder1.member_name.setText("申请人微信：" + afterSale.getMember_name());
            holder1.full_name.setText("收件人：" + afterSale.getFull_name());
            holder1.reason_content_tv.setText("售后原因：" + afterSale.getReason_content());
            holder1.profit_tv.setText("利润：¥" +afterSale.getProfit());
            holder1.freight_tv.setText("快递费：¥" +afterSale.getFreight());
            // Tagging the text view with the bound position lets each timer check, before writing,
            // that the view still shows its row; a recycled view gets a new tag, so an older
            // timer's ticks no longer reach it.
            holder1.count_down_tv.setTag(position);
            // count_down is in seconds; a positive value always ends with a freshly started timer
            // stored under this position, replacing whatever was there.
            if (afterSale.getCount_down() > 0) {
                CountDownTimer value = map.get(position);
                if (value == null) {
                    // Seconds become milliseconds, e.g. 90 gives a 90000 ms timer; since ticks
                    // keep lowering the record's count_down, a rebind resumes from the time left
                    // rather than the starting value.
                    CountDownTimer timer = countdowntimer(afterSale, position, afterSale.getCount_down() * 1000, holder1.count_down_tv);
                    timer.start();
                    map.put(position, timer);
                } else {
                    // The previous timer for this position is cancelled before its replacement
                    // starts, so the old one stops writing to the row.
                    value.cancel();
                    map.remove(value);
                    CountDownTimer timer = countdowntimer(afterSale, position, afterSale.getCount_down() * 1000, holder1.count_down_tv);
                    timer.start();
                    map.put(position, timer);
                }
            } else {
                // Zero or negative time shows a fixed 00 : 00 : 00 and drops any timer still
                // stored for this position.
                holder1.count_down_tv.setText("剩余处理时间: " + "00 : " + "00 : " + "00");
                if (map.get(position) != null) {
                    CountDownTimer value = map.get(position);
                    if (value != null) {
                        value.cancel();
                        map.remove(position);
                    }
                }
            }
            holder1.jump_wx_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.openWx(context);
                }
            });
            holder1.order_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        // 不执行后续逻辑
                        return;
                    }
                    // Reads the record's current count_down, which a running timer lowers each
                    // tick, so the action is forwarded only while time remains; otherwise a toast
                    // says the processing time has ended.
                    if(afterSale.getCount_down() > 0){
                        if (iOnclickListener != null) {
                            iOnclickListener.saleAfterClick(position);
                        }
                    }else {
                        ToastUtils.showShortToast("售后处理时间已结束");
                    }

                }
            });
            holder1.mItemFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastDoubleClick()) {
                        // 不执行后续逻辑
                        return;
                    }
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position);
                    }
                }
            });
        }
    }

    /**
     * Builds an unstarted timer that runs count_down milliseconds with one-second ticks; the
     * caller starts it and stores it in the map. item is the record the timer updates and payTV
     * the view it writes to.
     */
    public CountDownTimer countdowntimer(final AfterSale item, final int itemPosition, long count_down, final TextView payTV) {
        return new CountDownTimer(count_down, 1000) { //第一个参数表示总时间，第二个参数表示间隔时间。
            @Override
            public void onTick(long millisUntilFinished) {// millisUntilFinished 参数表示倒计时的剩余时间
                // Each tick takes one second off the record and writes it back at its position, so
                // later binds and the action click see the remaining time.
                long count_down = item.getCount_down();
                count_down--;
                item.setCount_down(count_down);
                setData2(itemPosition, item);//更新bean
                // Splits the remaining milliseconds into hours, minutes and seconds, then takes
                // one more second off, borrowing from minutes and hours when seconds drop below
                // zero.
                long hour = millisUntilFinished / (60 * 60 * 1000);//计算整数小时数
                long minute = millisUntilFinished % (60 * 60 * 1000) / (60 * 1000);//计算不足一小时的分钟数
                long second = millisUntilFinished % (60 * 1000) / 1000 - 1;//计算不足一分钟的秒数，减去当前这一秒
                // Worked example: 3600400 ms gives hour 1, minute 0 and second 0 - 1 = -1; minute
                // drops to -1, so hour becomes 0 and minute and second become 59, showing 00 : 59
                // : 59. Under one second with no hours or minutes left, second is clamped to 0.
                if (second < 0 && hour == 0 && minute == 0) {
                    second = 0;
                } else if (second < 0) {
                    minute--;
                    if (minute < 0) {
                        hour--;
                        second = 59;
                        minute = 59;
                    } else {
                        second = 59;
                    }
                }
                String off_time = "剩余处理时间: " + String.format("%02d", hour) + " : " + String.format("%02d", minute) + " : " + String.format("%02d", second);//显示
                // Writes only while the view's tag still equals this timer's position, as set at
                // bind time.
                if (Integer.valueOf(itemPosition).equals(payTV.getTag())) {
                    payTV.setText(off_time);
                }
            }

            @Override
            public void onFinish() { //倒计时结束后触发
                // Same tag check as in onTick; a finished row still bound to this position shows
                // zeros.
                if (Integer.valueOf(itemPosition).equals(payTV.getTag())) {
                    payTV.setText("剩余处理时间: " + "00 : " + "00 : " + "00");
                }
            }
        };
    }

    /**
     * 更新bean数据
     */
    public void setData2(int position, AfterSale freightModel) {
        if (list.size() > position) {
            list.set(position, freightModel);
        }
    }

    /**
     * Holds the views of layout my_shop_sale_after_item1, used for wait_shop 0, including the
     * remark row that only rejected records with a remark show.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {

        CardView mItemFl;
        TextView order_code;//订单编号
        TextView order_state;//订单类型 退货退款 退款
        TextView order_title;//产品名称
        TextView order_specification;//产品规格
        TextView order_price;//产品单价
        TextView order_num;//产品数量
        TextView price_tv;//订单总价格
        TextView member_name;//微信昵称
        TextView full_name;//收件人
        TextView order_delete;//订单状态 处理中 拒绝 完成
        TextView copy;//复制

        ImageView iv;//商品图片

        TextView admin_remark_tv;
        LinearLayout admin_remark_ll;

        public FindLaunchHolder(View itemView) {
            super(itemView);

            mItemFl = itemView.findViewById(R.id.fl_item);
            order_code = itemView.findViewById(R.id.order_code);
            order_state = itemView.findViewById(R.id.order_state);
            order_title = itemView.findViewById(R.id.order_title);
            order_specification = itemView.findViewById(R.id.order_specification);
            order_price = itemView.findViewById(R.id.order_price);
            order_num = itemView.findViewById(R.id.order_num);
            price_tv = itemView.findViewById(R.id.price_tv);
            member_name = itemView.findViewById(R.id.member_name);
            full_name = itemView.findViewById(R.id.full_name);
            copy = itemView.findViewById(R.id.copy);
            order_delete = itemView.findViewById(R.id.order_delete);
            iv = itemView.findViewById(R.id.iv);

            admin_remark_tv = itemView.findViewById(R.id.admin_remark_tv);
            admin_remark_ll = itemView.findViewById(R.id.admin_remark_ll);
        }
    }

    /**
     * Holds the views of layout my_shop_sale_after_item2, used for wait_shop 1, with the countdown
     * text, profit, freight and reason fields, the action button, and the frame whose click calls
     * Utils.openWx.
     */
    static class Find2LaunchHolder extends RecyclerView.ViewHolder {

        CardView mItemFl;
        TextView order_code;//订单编号
        TextView order_state;//订单类型 退货退款 退款
        TextView order_title;//产品名称
        TextView order_specification;//产品规格
        TextView order_num;//产品数量
        TextView freight_tv;//快递费
        TextView profit_tv;//利润
        TextView price_tv;
        TextView reason_content_tv;//售后原因
        TextView member_name;//微信昵称
        TextView full_name;//收件人
        TextView order_delete;
        TextView copy;//复制
        TextView count_down_tv;//倒计时
        FrameLayout jump_wx_fl;//跳转微信

        ImageView iv;//商品图片

        public Find2LaunchHolder(View itemView) {
            super(itemView);

            mItemFl = itemView.findViewById(R.id.fl_item);
            order_code = itemView.findViewById(R.id.order_code);
            order_state = itemView.findViewById(R.id.order_state);
            order_title = itemView.findViewById(R.id.order_title);
            order_specification = itemView.findViewById(R.id.order_specification);
            order_num = itemView.findViewById(R.id.order_num);
            profit_tv = itemView.findViewById(R.id.profit_tv);
            freight_tv = itemView.findViewById(R.id.freight_tv);
            price_tv = itemView.findViewById(R.id.price_tv);
            reason_content_tv = itemView.findViewById(R.id.reason_content_tv);
            member_name = itemView.findViewById(R.id.member_name);
            full_name = itemView.findViewById(R.id.full_name);
            copy = itemView.findViewById(R.id.copy);
            order_delete = itemView.findViewById(R.id.order_delete);
            count_down_tv = itemView.findViewById(R.id.count_down_tv);
            jump_wx_fl = itemView.findViewById(R.id.jump_wx_fl);
            iv = itemView.findViewById(R.id.iv);
        }
    }

    /**
     * Row callbacks: itemOnclick fires for the card in either layout and saleAfterClick for the
     * type-1 action button while time remains; both receive the bound adapter position and are
     * skipped on a fast double click.
     */
    public interface IOnclickListener {
        //点击事件
        void itemOnclick(int position);

        //点击事件
        void saleAfterClick(int position);
    }

    /**
     * Listeners look this field up when clicked, so setting it after rows are bound still takes
     * effect for them.
     */
    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }
}
