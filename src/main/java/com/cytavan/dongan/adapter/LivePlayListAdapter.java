/*
 * Binds a list of LivePlayList records to live-stream cards in a RecyclerView. Each card gets a
 * title, a time, an intro, a cover, one status badge and a set of action buttons shown by per-item
 * flags. Its bottom line is static tips, a countdown to the start time, or a running elapsed-time
 * clock. The two clocks share the Handler field and the tag of left_bottom_time_tv. Each bind
 * stops whatever clock the tag holds before starting a new one, and the attach listener pauses and
 * resumes the elapsed clock as the card leaves and re-enters the window. Button and card clicks
 * forward the bind-time position to the IOnclickListener, and a finished countdown calls its
 * onFresh.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LivePlayList;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.ColorUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.RoundedImageView;

import java.util.List;

/**
 * There is one view type, so every holder is a FindLaunchHolder. The list is kept by reference, so
 * changes the caller makes to it show up once the adapter is notified.
 */
public class LivePlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LivePlayList> list;
    private DisplayTool displayTool;
    private int wScreenWidth;

    public LivePlayListAdapter(Context context, List<LivePlayList> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout params
        // and leaves attaching to the RecyclerView.
        FindLaunchHolder findLaunchHolder = new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_live_play_list, parent, false));
        // The listener is added once per holder, not on each bind, so rebinding does not stack
        // listeners. It reads the tag at attach or detach time, so it always acts on the clock of
        // the current binding.
        findLaunchHolder.left_bottom_time_tv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Only the elapsed-time Runnable is restarted here. Removing it before posting
                // leaves a single pending copy, so the clock does not tick twice a second after
                // the view comes back on screen.
                if (v.getTag() instanceof Runnable) {
                    handler.removeCallbacks((Runnable) v.getTag());
                    handler.post((Runnable) v.getTag());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops the elapsed clock while the card is off screen but keeps the tag, so
                // attaching can restart it. Because the Runnable recomputes from the start time,
                // the first run after restart shows the correct value.
                if (v.getTag() instanceof Runnable) {
                    handler.removeCallbacks((Runnable) v.getTag());
                }
            }
        });
        return findLaunchHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position is the index at bind time. The click listeners below capture it and report it
        // until the holder is bound again.
        final LivePlayList livePlayList = list.get(position);
        if (holder instanceof FindLaunchHolder) {
            final FindLaunchHolder findHolder = (FindLaunchHolder) holder;
            findHolder.title_tv.setText(livePlayList.getTitle());
            findHolder.time_tv.setText(livePlayList.getStart_time_str());
            findHolder.desc_tv.setText(livePlayList.getIntro());
            ImageUtils.loadImageView(findHolder.cover_iv,livePlayList.getCover_image());

            // Values 1 (live), 2 (preview) and 3 (replay) each show exactly one badge; any other
            // value hides all three.
            int status_icon = Utils.string2int(livePlayList.getStatus_icon());
            if (status_icon == 1) {
                //直播
                findHolder.left_top_zhibo.setVisibility(View.VISIBLE);
                findHolder.left_top_huifang.setVisibility(View.GONE);
                findHolder.left_top_yugao.setVisibility(View.GONE);
            } else if (status_icon == 2) {
                //预告
                findHolder.left_top_zhibo.setVisibility(View.GONE);
                findHolder.left_top_huifang.setVisibility(View.GONE);
                findHolder.left_top_yugao.setVisibility(View.VISIBLE);
            } else if (status_icon == 3) {
                //回放
                findHolder.left_top_zhibo.setVisibility(View.GONE);
                findHolder.left_top_huifang.setVisibility(View.VISIBLE);
                findHolder.left_top_yugao.setVisibility(View.GONE);
            } else {
                findHolder.left_top_zhibo.setVisibility(View.GONE);
                findHolder.left_top_huifang.setVisibility(View.GONE);
                findHolder.left_top_yugao.setVisibility(View.GONE);
            }

            // Each flag shows its view only when it equals 1. Both branches set visibility
            // explicitly because a recycled holder may still show the view from another item.
            int show_footer = Utils.string2int(livePlayList.getShow_footer());
            if (show_footer == 1){
                findHolder.bottom_ll.setVisibility(View.VISIBLE);
            }else {
                findHolder.bottom_ll.setVisibility(View.GONE);
            }
            if (Utils.string2int(livePlayList.getStart_btn()) == 1) {
                findHolder.start_tv.setVisibility(View.VISIBLE);
            } else {
                findHolder.start_tv.setVisibility(View.GONE);
            }

            if (Utils.string2int(livePlayList.getPause_btn()) == 1) {
                findHolder.pause_tv.setVisibility(View.VISIBLE);
            } else {
                findHolder.pause_tv.setVisibility(View.GONE);
            }

            if (Utils.string2int(livePlayList.getCancel_btn()) == 1) {
                findHolder.cancel_tv.setVisibility(View.VISIBLE);
            } else {
                findHolder.cancel_tv.setVisibility(View.GONE);
            }

            if (Utils.string2int(livePlayList.getClosed_replay_btn()) == 1) {
                findHolder.closed_replay_tv.setVisibility(View.VISIBLE);
            } else {
                findHolder.closed_replay_tv.setVisibility(View.GONE);
            }

            if (Utils.string2int(livePlayList.getContinue_btn()) == 1) {
                findHolder.continue_tv.setVisibility(View.VISIBLE);
            } else {
                findHolder.continue_tv.setVisibility(View.GONE);
            }

            if (Utils.string2int(livePlayList.getDel_btn()) == 1) {
                findHolder.delete_tv.setVisibility(View.VISIBLE);
            } else {
                findHolder.delete_tv.setVisibility(View.GONE);
            }

            if (Utils.string2int(livePlayList.getModifying_products_btn()) == 1) {
                findHolder.modifying_products_tv.setVisibility(View.VISIBLE);
            } else {
                findHolder.modifying_products_tv.setVisibility(View.GONE);
            }

            // stop the timer left on this view by an earlier binding
            if (findHolder.left_bottom_time_tv.getTag() instanceof CountDownTimer) {
                CountDownTimer countDownTimer = (CountDownTimer) findHolder.left_bottom_time_tv.getTag();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }else if (findHolder.left_bottom_time_tv.getTag() instanceof Runnable){
                Runnable runnable = (Runnable) findHolder.left_bottom_time_tv.getTag();
                if (runnable != null){
                    handler.removeCallbacks(runnable);
                }
            }
            // Clearing the tag before the status branch means a card with no clock leaves nothing
            // for the attach listener to restart.
            findHolder.left_bottom_time_tv.setTag(null);

            // status picks the bottom line: 1 counts down to start_time, 3 counts up from
            // actual_start_time, and any other value shows static tips. The card click below
            // branches on the same value.
            int status = Utils.string2int(livePlayList.getStatus());
            if (status == 1) {
                //倒计时
                findHolder.left_bottom_time_tv.setVisibility(View.VISIBLE);
                findHolder.left_bottom_tv.setVisibility(View.GONE);
                findHolder.left_bottom_time_tv.setTextColor(ColorUtils.parseTextColor(livePlayList.getTips_color()));
                // Now is taken in whole seconds, so start_time and actual_start_time are treated
                // as epoch seconds.
                long current_time = System.currentTimeMillis() / 1000;
                // Example: start_time 3725 s ahead gives time2 = 3725 and a 3,725,000 ms timer. A
                // start time at or before now shows the tips instead of a clock.
                long time2 = Utils.string2Long(livePlayList.getStart_time()) - current_time;
                if (time2 > 0) {
                    // Placeholder until the timer's first tick rewrites the text.
                    findHolder.left_bottom_time_tv.setText("开播倒计时 ");
                    CountDownTimer countDownTimer = countdowntimer(time2 * 1000, findHolder.left_bottom_time_tv);
                    countDownTimer.start();
                    // Kept in the tag so the next bind of this holder can cancel it.
                    findHolder.left_bottom_time_tv.setTag(countDownTimer);
                } else {
                    findHolder.left_bottom_time_tv.setText(livePlayList.getTips());
                }
            }else if(status == 3){
                //计时&tips
                findHolder.left_bottom_time_tv.setVisibility(View.VISIBLE);
                findHolder.left_bottom_tv.setVisibility(View.GONE);
                findHolder.left_bottom_time_tv.setTextColor(ColorUtils.parseTextColor(livePlayList.getTips_color()));

                long current_time = System.currentTimeMillis() / 1000;
                long actual_start_time = Utils.string2Long(livePlayList.getActual_start_time());
                // Elapsed seconds since the actual start. A start time equal to or later than now
                // shows the tips instead.
                long time2 = current_time - actual_start_time;
                if (time2 > 0){
                    findHolder.left_bottom_time_tv.setText("已直播 ");
                    // timeAdd has already posted the Runnable, so the clock is running here. The
                    // tag lets the attach listener and the next bind find it.
                    Runnable runnable = timeAdd(livePlayList.getActual_start_time(), findHolder.left_bottom_time_tv);
                    findHolder.left_bottom_time_tv.setTag(runnable);
                }else {
                    findHolder.left_bottom_time_tv.setText(livePlayList.getTips());
                }
            } else {
                //tips
                findHolder.left_bottom_time_tv.setVisibility(View.GONE);
                findHolder.left_bottom_tv.setVisibility(View.VISIBLE);
                findHolder.left_bottom_tv.setText(livePlayList.getTips());
                findHolder.left_bottom_tv.setTextColor(ColorUtils.parseTextColor(livePlayList.getTips_color()));
            }

            // Start forwards at once. The other action buttons first drop clicks that
            // ClickUtils.isFastDoubleClick flags.
            findHolder.start_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null){
                        iOnclickListener.onStart(position);
                    }
                }
            });

            findHolder.pause_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()){
                        return;
                    }
                    if (iOnclickListener != null){
                        iOnclickListener.onPause(position);
                    }
                }
            });

            findHolder.continue_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()){
                        return;
                    }
                    if (iOnclickListener != null){
                        iOnclickListener.onContinue(position);
                    }
                }
            });

            findHolder.cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()){
                        return;
                    }
                    if (iOnclickListener != null){
                        iOnclickListener.onCancel(position);
                    }
                }
            });

            findHolder.delete_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()){
                        return;
                    }
                    if (iOnclickListener != null){
                        iOnclickListener.onDelete(position);
                    }
                }
            });

            findHolder.modifying_products_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()){
                        return;
                    }
                    if (iOnclickListener != null){
                        iOnclickListener.onModify(position);
                    }
                }
            });

            findHolder.closed_replay_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()){
                        return;
                    }
                    if (iOnclickListener != null){
                        iOnclickListener.onCloseReplay(position);
                    }
                }
            });

            // A tap on the whole card depends on status. 3 calls onPush. 4 calls onVideo only when
            // has_playback_url is 1, and otherwise shows a toast that the replay is not ready yet.
            // 1 calls onPre. Any other status does nothing.
            findHolder.item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // status is the value captured at bind time, not re-read from the item.
                    if (status == 3){
                        //已直播 推流
                        if (iOnclickListener != null){
                            iOnclickListener.onPush(position);
                        }
                    }else if(status == 4){
                        //已结束 播放回放
                        if (Utils.string2int(livePlayList.getHas_playback_url()) == 1){
                            //已生成回放地址
                            if (iOnclickListener != null){
                                iOnclickListener.onVideo(position);
                            }
                        }else {
                            MyToast.showLongToast("直播回放信息未生成，请耐心等待");
                        }
                    }else if (status == 1){
                        //未开始 预览
                        if (iOnclickListener != null){
                            iOnclickListener.onPre(position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Every callback except onFresh gets the bind-time adapter position. onFresh comes from a
     * finished countdown and carries no position.
     */
    public interface IOnclickListener{
        void onPause(int position);
        void onStart(int position);
        void onVideo(int position);
        void onFresh();
        void onPush(int position);
        void onPre(int position);
        void onContinue(int position);
        void onCancel(int position);
        void onDelete(int position);
        void onModify(int position);
        void onCloseReplay(int position);
    }

    /**
     * Stays null until set. Every call site checks for null, so clicks before setiOnclickListener
     * are ignored.
     */
    private IOnclickListener iOnclickListener;

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * The no-argument constructor ties it to the Looper of the thread that constructs the adapter.
     * That thread must be the one owning the views, because the Runnables it runs call setText.
     */
    private Handler handler = new Handler();

    /**
     * Builds, but does not start, a timer of count_down ms that ticks every second and rewrites
     * daojishiTv. The caller starts it and keeps it so it can be cancelled.
     */
    public CountDownTimer countdowntimer(long count_down, final TextView daojishiTv) {
        CountDownTimer countDownTimer = new CountDownTimer(count_down, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 3725000 ms gives hour 1, minute 2 and second 5 - 1 = 4, shown as
                // 01时02分04秒.
                long hour = millisUntilFinished / (1000 * 60 * 60);
                long minute = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60);
                // One second is taken off the displayed value. If that makes second negative, it
                // borrows from minute, and minute borrows from hour.
                long second = (millisUntilFinished % (1000 * 60)) / 1000 - 1;
                // Example: 120500 ms gives minute 2 and second -1, which becomes 01分59秒. At 500 ms
                // hour drops below zero and everything is clamped to zero.
                if (second < 0) {
                    minute -= 1;
                    if (minute < 0) {
                        hour -= 1;
                        second = 59;
                        minute = 59;
                        if (hour < 0) {
                            hour = 0;
                            minute = 0;
                            second = 0;
                        }
                    } else {
                        second = 59;
                    }
                }

                // Hours appear only when above zero, otherwise only minutes and seconds, each
                // padded to two digits.
                if (hour > 0) {
                    daojishiTv.setText("开播倒计时 " + String.format("%02d", hour) + "时" + String.format("%02d", minute) + "分" + String.format("%02d", second) + "秒");
                } else {
                    daojishiTv.setText("开播倒计时 " + String.format("%02d", minute) + "分" + String.format("%02d", second) + "秒");
                }
            }

            @Override
            public void onFinish() {
                // Reports the end through onFresh. The card's own status and text are not changed
                // here.
                if (iOnclickListener != null){
                    iOnclickListener.onFresh();
                }
            }
        };
        return countDownTimer;
    }

    /**
     * Creates and immediately posts a self-repeating Runnable. Each run recomputes the elapsed
     * time from actual_start_time instead of counting ticks, so delays or pauses while detached do
     * not make it drift.
     */
    public Runnable timeAdd(final String actual_start_time, final TextView daojishiTv){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                long current_time = System.currentTimeMillis() / 1000;
                long startTime = Utils.string2Long(actual_start_time);
                long time = current_time - startTime;
                // Example: 3725 s elapsed gives hour 1, min 2 and sec 5, shown as 01时02分05秒.
                long hour = time / 3600;
                long min = (time % 3600) / 60;
                long sec = time % 60;

                if (hour > 0) {
                    daojishiTv.setText("已直播 " + String.format("%02d", hour) + "时" + String.format("%02d", min) + "分" + String.format("%02d", sec) + "秒");
                } else {
                    daojishiTv.setText("已直播 " + String.format("%02d", min) + "分" + String.format("%02d", sec) + "秒");
                }
                // Reposting itself keeps it running until removeCallbacks is called with this
                // instance. The bind and detach paths do that through the view tag.
                handler.postDelayed(this, 1000);
            }
        };
        // Because it is posted here, the caller must not post it again, or two chains would run
        // and update the text twice a second.
        handler.post(runnable);
        return runnable;
    }

    /**
     * Looks up each child view once per holder, so binding does not repeat findViewById.
     * left_top_zhibo is a FrameLayout, while the other two badges are TextViews.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        TextView title_tv,time_tv,desc_tv,left_bottom_tv, left_bottom_time_tv,left_top_yugao,left_top_huifang;
        TextView start_tv,continue_tv,cancel_tv,delete_tv,pause_tv,modifying_products_tv,closed_replay_tv;
        RoundedImageView cover_iv;
        FrameLayout left_top_zhibo;
        LinearLayout bottom_ll,item_ll;

        public FindLaunchHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            cover_iv = itemView.findViewById(R.id.cover_iv);
            bottom_ll = itemView.findViewById(R.id.bottom_ll);
            left_top_zhibo = itemView.findViewById(R.id.left_top_zhibo);
            left_top_yugao = itemView.findViewById(R.id.left_top_yugao);
            left_top_huifang = itemView.findViewById(R.id.left_top_huifang);
            desc_tv = itemView.findViewById(R.id.desc_tv);
            left_bottom_tv = itemView.findViewById(R.id.left_bottom_tv);
            left_bottom_time_tv = itemView.findViewById(R.id.left_bottom_time_tv);
            start_tv = itemView.findViewById(R.id.start_tv);
            continue_tv = itemView.findViewById(R.id.continue_tv);
            cancel_tv = itemView.findViewById(R.id.cancel_tv);
            delete_tv = itemView.findViewById(R.id.delete_tv);
            pause_tv = itemView.findViewById(R.id.pause_tv);
            modifying_products_tv = itemView.findViewById(R.id.modifying_products_tv);
            closed_replay_tv = itemView.findViewById(R.id.closed_replay_tv);
            item_ll = itemView.findViewById(R.id.item_ll);
        }
    }
}
