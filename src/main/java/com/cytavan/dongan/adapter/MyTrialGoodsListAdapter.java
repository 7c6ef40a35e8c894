/*
 * Lists the user's trial orders, one item_my_trial_goods_list row per MyTrialGoods, with goods
 * details, one of three status labels, up to four action buttons and a report-time line. Status 1
 * and 2 show the report time in gray; other statuses show a red live countdown to expire_time
 * while it lies in the future. Each countdown timer is kept in its TextView's tag, so a recycled
 * row cancels its old timer on rebind, and in the timers map, so clearCountDown can stop them all.
 * Button taps and timer expiry go to the IOnclickListener set through setiOnclickListener.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.MyTrialGoods;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTrialGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int wScreenWidth;
    private List<MyTrialGoods> list;
    private IOnclickListener iOnclickListener;
    private DisplayTool displayTool;
    /**
     * The last timer started on each row's TextView, so that clearCountDown can cancel them all.
     */
    private Map<TextView, CountDownTimer> timers = new HashMap<>();

    /**
     * Keeps the caller's list by reference, so changes to it appear after a notify call.
     */
    public MyTrialGoodsListAdapter(Context context, List<MyTrialGoods> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyTrialGoodsListAdapter.FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_my_trial_goods_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // list.get runs before the holder type check, so position must lie within the list.
        final MyTrialGoods goods = list.get(position);
        if(viewHolder instanceof FindLaunchHolder) {
            FindLaunchHolder holder=(FindLaunchHolder)viewHolder;
            holder.title_tv.setText(goods.getGoods_name());
            holder.spec_tv.setText(goods.getGoods_spec());
            ImageUtils.loadImageView(holder.goods_iv, goods.getGoods_image());
            holder.time_tv.setText("下单时间：" + goods.getOrder_time());
            // Status is parsed once and reused below, both to choose the label and to decide
            // whether a countdown runs.
            int status = Utils.string2int(goods.getStatus());
            // Exactly one of the three status labels is visible afterwards: 1 shows the submitted
            // label, 2 the failed label, and every other value the not-submitted label, each
            // carrying status_str as its text.
            if (status == 1) {
                holder.yi_tijiao_tv.setVisibility(View.VISIBLE);
                holder.wei_tijiao_tv.setVisibility(View.GONE);
                holder.wei_tongguo_tv.setVisibility(View.GONE);
                holder.yi_tijiao_tv.setText(goods.getStatus_str());
            } else if (status == 2) {
                holder.yi_tijiao_tv.setVisibility(View.GONE);
                holder.wei_tijiao_tv.setVisibility(View.GONE);
                holder.wei_tongguo_tv.setVisibility(View.VISIBLE);
                holder.wei_tongguo_tv.setText(goods.getStatus_str());
            } else {
                holder.yi_tijiao_tv.setVisibility(View.GONE);
                holder.wei_tijiao_tv.setVisibility(View.VISIBLE);
                holder.wei_tongguo_tv.setVisibility(View.GONE);
                holder.wei_tijiao_tv.setText(goods.getStatus_str());
            }

            //Order_btn 这些按钮是否显示:1显示,0隐藏
            if (Utils.string2int(goods.getOrder_btn()) == 0) {
                holder.order_tv.setVisibility(View.GONE);
            } else {
                holder.order_tv.setVisibility(View.VISIBLE);
            }
            if (Utils.string2int(goods.getSubmit_btn()) == 0) {
                holder.commit_tv.setVisibility(View.GONE);
            } else {
                holder.commit_tv.setVisibility(View.VISIBLE);
            }
            if (Utils.string2int(goods.getView_btn()) == 0) {
                holder.look_tv.setVisibility(View.GONE);
            } else {
                holder.look_tv.setVisibility(View.VISIBLE);
            }
            if (Utils.string2int(goods.getEdit_btn()) == 0) {
                holder.edit_tv.setVisibility(View.GONE);
            } else {
                holder.edit_tv.setVisibility(View.VISIBLE);
            }
            //Remark 未通过的原因
            if (TextUtils.isEmpty(goods.getRemark())) {
                holder.cause_tv.setVisibility(View.GONE);
            } else {
                holder.cause_tv.setVisibility(View.VISIBLE);
                holder.cause_tv.setText(goods.getRemark());
            }
            // 取消复用视图上尚在运行的倒计时
            if (holder.report_time_tv.getTag() instanceof CountDownTimer) {
                // The tag holds the timer from this holder's previous bind; cancelling it stops
                // that timer from writing another row's time into this reused TextView.
                CountDownTimer countDownTimer = (CountDownTimer) holder.report_time_tv.getTag();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
            // Statuses 1 and 2 start no new timer, so after the cancel above their text stays
            // static.
            if (status == 1 || status == 2) {
                holder.report_time_tv.setText(goods.getReport_time());
                holder.report_time_tv.setTextColor(ContextCompat.getColor(context,R.color.gray_96));
            } else {
                // 其余状态显示倒计时
                holder.report_time_tv.setTextColor(ContextCompat.getColor(context,R.color.main_red));
                // Current time in whole seconds, the unit of expire_time; for an expire_time 600
                // seconds ahead, temp is 600 and the timer runs for 600000 ms.
                long millisecond = System.currentTimeMillis()/1000;
                long temp = Utils.string2Long(goods.getExpire_time()) - millisecond;//倒计时过期时间
                // With zero or fewer seconds left, no timer starts and the report time is shown
                // instead, still in red.
                if (temp > 0) {
                    CountDownTimer countDownTimer = countdowntimer(temp * 1000, holder.report_time_tv);
                    countDownTimer.start();
                    // The timer is kept in the tag so the next bind of this holder can cancel it
                    // before reusing the TextView, and in timers for clearCountDown.
                    holder.report_time_tv.setTag(countDownTimer);
                    timers.put(holder.report_time_tv, countDownTimer);
                } else {
                    holder.report_time_tv.setText(goods.getReport_time());
                }
            }

            //提交报告
            holder.commit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        iOnclickListener.onCommit(position);
                    }
                }
            });
            //查看报告
            holder.look_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        iOnclickListener.onLook(position);
                    }
                }
            });
            //下单
            holder.order_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        iOnclickListener.onOrder(position);
                    }

                }
            });
            //报告编辑
            holder.edit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        iOnclickListener.onEdit(position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up all of the row's child views once when the holder is created; binds only change
     * their content and visibility.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        TextView yi_tijiao_tv;
        TextView wei_tijiao_tv;
        TextView wei_tongguo_tv;
        RoundedImageView goods_iv;
        TextView title_tv;
        TextView spec_tv;
        TextView order_tv;
        TextView look_tv;
        TextView commit_tv;
        TextView edit_tv;
        TextView cause_tv;
        TextView time_tv;
        TextView report_time_tv;

        public FindLaunchHolder(View itemView) {
            super(itemView);
            goods_iv=itemView.findViewById(R.id.goods_iv);
            yi_tijiao_tv=itemView.findViewById(R.id.yi_tijiao_tv);
            wei_tijiao_tv=itemView.findViewById(R.id.wei_tijiao_tv);
            wei_tongguo_tv=itemView.findViewById(R.id.wei_tongguo_tv);
            title_tv=itemView.findViewById(R.id.title_tv);
            spec_tv=itemView.findViewById(R.id.spec_tv);
            order_tv=itemView.findViewById(R.id.order_tv);
            look_tv=itemView.findViewById(R.id.look_tv);
            commit_tv=itemView.findViewById(R.id.commit_tv);
            edit_tv=itemView.findViewById(R.id.edit_tv);
            time_tv=itemView.findViewById(R.id.time_tv);
            report_time_tv=itemView.findViewById(R.id.report_time_tv);
            cause_tv=itemView.findViewById(R.id.cause_tv);
        }
    }

    /**
     * The four button callbacks receive the row position of the tapped button; onFresh takes no
     * position and fires whenever any row's countdown finishes.
     */
    public interface IOnclickListener {
        void onLook(int position);
        void onCommit(int position);
        void onOrder(int position);
        void onEdit(int position);

        void onFresh();
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * Cancels every row's timer, for the host's onDestroy.
     */
    public void clearCountDown() {
        // After cancelling, the map is emptied so it no longer refers to row TextViews; later
        // binds can still add new timers.
        for (CountDownTimer countDownTimer : timers.values()) {
            countDownTimer.cancel();
        }
        timers.clear();
    }

    /**
     * Builds an unstarted timer that ticks every 1000 ms and writes the remaining time into
     * daojishiTv. The caller must start it; onBindViewHolder keeps it for cancelling.
     */
    public CountDownTimer countdowntimer(long count_down, final TextView daojishiTv) {
        // count_down is the whole remaining time in milliseconds, and ticks arrive about once a
        // second; CountDownTimer runs its callbacks on the thread that created it, which here is
        // the bind thread where setText is allowed.
        CountDownTimer countDownTimer = new CountDownTimer(count_down, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into days, hours (0 to 23) and minutes (0 to
                // 59); for 90500 ms that is 0 days, 0 hours and 1 minute.
                long minute = millisUntilFinished / 60000 % 60;
                long hour = millisUntilFinished / 3600000 % 24;
                long day = millisUntilFinished / 86400000;
                // Seconds are shown one lower than the raw count, so 90500 ms gives 29 rather than
                // 30.
                long second = millisUntilFinished / 1000 % 60 - 1;
                // A negative second borrows from the next larger unit: 60000 ms gives second -1,
                // so minute drops from 1 to 0 and second becomes 59, showing 00分59秒. With under
                // one second left the borrows run through to day -1.
                if (second < 0) {
                    minute -= 1;
                    if (minute < 0) {
                        hour -= 1;
                        if (hour < 0) {
                            day = day - 1;
                            hour = 23;
                        }
                        minute = 59;
                        second = 59;
                    } else {
                        second = 59;
                    }
                }
                // Leading zero units are dropped: days appear only when day is above 0, and hours
                // only when hour is above 0. When day is negative no branch runs and the previous
                // text stays.
                if (day > 0) {
                    daojishiTv.setText("还剩" + String.format("%02d", day) + "天" + String.format("%02d", hour) + "时" + String.format("%02d", minute)
                            + "分" + String.format("%02d", second) + "秒");
                } else if(day == 0){
                    if (hour > 0) {
                        daojishiTv.setText("还剩" + String.format("%02d", hour) + "时" + String.format("%02d", minute) + "分" + String.format("%02d", second) + "秒");
                    } else {
                        daojishiTv.setText("还剩" + String.format("%02d", minute) + "分" + String.format("%02d", second) + "秒");
                    }
                }
            }

            @Override
            public void onFinish() {
                // On expiry the host is asked to refresh through onFresh; with no listener nothing
                // runs, and the text keeps the last tick's value.
                if (iOnclickListener != null) {
                    iOnclickListener.onFresh();
                }
            }
        };
        return countDownTimer;
    }
}
