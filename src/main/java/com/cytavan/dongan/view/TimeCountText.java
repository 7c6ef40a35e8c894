/*
 * Shows an hours:minutes:seconds countdown in three text views inflated from view_time, with the
 * time held in the public fields mhour, mmin and msecond. setCountTime splits a millisecond
 * duration into those fields and shows it. startRun posts the view itself as a Runnable, so run
 * calls computeTime once a second while run is true. computeTime lowers the time by one second,
 * borrowing across fields, and clears run at zero. Detaching from the window also clears run.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytavan.dongan.R;

public class TimeCountText extends FrameLayout implements Runnable {
    public long mhour, mmin, msecond;//小时，分钟，秒
    /**
     * run() reads this gate, and clearing it ends the tick chain at its next tick.
     */
    private boolean run = false;
    private TextView hourView, minuteView, secondView, split1, split2;

    public TimeCountText(Context context) {
        super(context);
        initView();
    }

    public TimeCountText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TimeCountText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_time, this);
        hourView = findViewById(R.id.time_hour);
        minuteView = findViewById(R.id.time_minute);
        secondView = findViewById(R.id.time_second);
        split1 = findViewById(R.id.time_split1);
        split2 = findViewById(R.id.time_split2);
    }

    /**
     * Restyles only the three number backgrounds and the two separators, and nothing here switches
     * them back.
     */
    public void setRedMode() {
        hourView.setBackgroundResource(R.drawable.shape_countdown_red);
        minuteView.setBackgroundResource(R.drawable.shape_countdown_red);
        secondView.setBackgroundResource(R.drawable.shape_countdown_red);
        split1.setTextColor(getResources().getColor(R.color.main_red));
        split2.setTextColor(getResources().getColor(R.color.main_red));
    }


    public boolean isRun() {

        return run;
    }

    /**
     * The first tick comes one second later. Call stoptRun before calling this again, because each
     * call posts its own tick and two chains would each lower the time every second.
     */
    public void startRun() {
        run = true;
        postDelayed(this, 1000);

    }

    public void stoptRun() {
        // The pending tick is removed, so a start within the same second begins one chain only.
        run = false;
        removeCallbacks(this);
    }

    /**
     * 开始倒计时
     */
    @Override
    public void run() {
        if (run) {
            //计算时间
            computeTime();
            // Reposting only while run holds keeps one pending tick per chain.
            this.postDelayed(this, 1000);
        }

    }

    public void setCountTime(long time) {
        // Worked example: 3,725,000 ms gives 1 h, then (3,725,000 % 3,600,000) / 60,000 = 2 min,
        // then (3,725,000 % 60,000) / 1000 = 5 s. Milliseconds below a whole second are dropped,
        // and the computeTime call below takes off one more second, so 01:02:04 is shown.
        this.mhour = time / (1000 * 60 * 60);
        this.mmin = (time % (1000 * 60 * 60)) / (1000 * 60);
        this.msecond = (time % (1000 * 60)) / 1000;
        computeTime();
    }

    public void computeTime() {
        // Borrowing example: 01:00:00 drops to -1 s, which becomes 59 s with the minutes at -1;
        // that becomes 59 min with the hour lowered, giving 00:59:59.
        msecond--;
        if (msecond < 0) {
            mmin--;
            msecond = 59;
            if (mmin < 0) {
                mmin = 59;
                mhour = mhour - 1;
            }
        }
        Log.d("测试", String.format("%02d", mhour) + ":" + String.format("%02d", mmin) + ":" + String.format("%02d", msecond));

        // At 00:00:00, or below it when the time set was under a second, run is cleared and the
        // time stays at zero, so the following tick does nothing.
        if (mhour < 0 || mhour <= 0 && mmin <= 0 && msecond <= 0) {
            run = false;
            mhour = 0;
            mmin = 0;
            msecond = 0;

            hourView.setText("00");
            minuteView.setText("00");
            secondView.setText("00");
        }
        hourView.setText(String.format("%02d", mhour));
        minuteView.setText(String.format("%02d", mmin));
        secondView.setText(String.format("%02d", msecond));

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The views released at detach are found again, so a view attached again can be set.
        hourView = findViewById(R.id.time_hour);
        minuteView = findViewById(R.id.time_minute);
        secondView = findViewById(R.id.time_second);
    }

    @Override
    protected void onDetachedFromWindow() {
        // With run cleared, any tick still queued stops without reposting, so startRun is needed
        // again after reattaching to resume counting.
        run = false;
        hourView = null;
        minuteView = null;
        secondView = null;
        super.onDetachedFromWindow();
    }
}
