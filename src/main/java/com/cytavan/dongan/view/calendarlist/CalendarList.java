/*
 * Vertical layout of a week header over a seven-column RecyclerView grid covering six months from
 * the current one. buildDates fills mDates once: each month gets a full-width title cell, blank
 * cells up to its first weekday, and one cell per day. mStartPosition and mEndPosition are indices
 * into mDates, shared by the click handler, restoreSelect and the adapter that draws the
 * highlight; every change goes through selectionChanged, which rebinds the grid and reports both
 * cells and indices to the listener.
 */
package com.cytavan.dongan.view.calendarlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Scrolling calendar of this month and the next five, seven days a row under a week header. The
 * first tap picks the start date, a later day picks the end date, and a tap after a full range
 * (or on an earlier day) starts again. Each change is reported with both dates (null when not
 * picked) and their positions in the list, which restoreSelect takes back.
 */
public class CalendarList extends LinearLayout {

    private static final int MONTH_COUNT = 6;
    /**
     * Header starts on Sunday, matching Calendar.DAY_OF_WEEK where Sunday is 1, which buildDates
     * relies on for its blank cells.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final List<DateBean> mDates = new ArrayList<>();
    private final RecyclerView mRecyclerView;
    private final DateAdapter mAdapter = new DateAdapter();
    private OnDateSelected mOnDateSelected;
    /**
     * -1 means not picked; an end is only kept alongside a start, and it is always greater than
     * the start.
     */
    private int mStartPosition = -1;
    private int mEndPosition = -1;

    public CalendarList(Context context) {
        this(context, null);
    }

    public CalendarList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout week = new LinearLayout(context);
        for (String day : WEEK) {
            TextView tv = new TextView(context);
            tv.setText(day);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setPadding(0, dp(8), 0, dp(8));
            // Width 0 with weight 1 splits the header into seven equal columns, lining up with the
            // grid's seven spans.
            week.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // mDates is filled before the RecyclerView and span lookup are set up, so the first layout
        // already sees every cell.
        buildDates();
        mRecyclerView = new RecyclerView(context);
        GridLayoutManager manager = new GridLayoutManager(context, 7);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Month titles take all seven spans and so fill a row of their own; every other
                // cell takes one column.
                return mDates.get(position).itemType == DateBean.TYPE_MONTH ? 7 : 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // Height 0 with weight 1 gives the list whatever height is left under the week header.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 8dp at density 2.75 is 22.0 + 0.5, giving 22; 8dp at
        // density 2.8 is 22.4 + 0.5, giving 22.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed height the list takes 60% of the screen instead of all its rows.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
            // Under AT_MOST the 60% is capped by the parent's limit: a 2000px screen gives 1200,
            // but a 900px limit gives 900.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void buildDates() {
        Calendar today = Calendar.getInstance();
        // Today is set to midnight so the before and equals checks below compare whole days; every
        // day cell is cloned from it and keeps that time.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar month = (Calendar) today.clone();
        // month starts on day 1 of the current month and moves forward one month per loop.
        month.set(Calendar.DAY_OF_MONTH, 1);
        for (int m = 0; m < MONTH_COUNT; m++) {
            DateBean title = new DateBean();
            title.itemType = DateBean.TYPE_MONTH;
            title.text = month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月";
            mDates.add(title);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so a month starting on a Wednesday (4) gets
            // three blank cells and day 1 lands in the fourth column.
            for (int i = 1; i < month.get(Calendar.DAY_OF_WEEK); i++) {
                DateBean empty = new DateBean();
                empty.itemType = DateBean.TYPE_EMPTY;
                mDates.add(empty);
            }
            Calendar day = (Calendar) month.clone();
            int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= days; d++) {
                day.set(Calendar.DAY_OF_MONTH, d);
                DateBean bean = new DateBean();
                bean.itemType = DateBean.TYPE_DAY;
                bean.date = day.getTime();
                bean.text = String.valueOf(d);
                // Only days before today are disabled; today itself stays pickable.
                bean.enabled = !day.before(today);
                // day, today and tomorrow all come from clones at midnight, so these match only on
                // that exact date.
                bean.today = day.equals(today);
                bean.tomorrow = day.equals(tomorrow);
                mDates.add(bean);
            }
            month.add(Calendar.MONTH, 1);
        }
    }

    private boolean isDay(int position) {
        // Only in-range day cells count, so titles and blanks can never become a start or end.
        return position >= 0 && position < mDates.size() && mDates.get(position).itemType == DateBean.TYPE_DAY;
    }

    /**
     * Picks today and tomorrow.
     */
    public void setDefaultSelect() {
        // Today and tomorrow each appear once in the list, so start ends up just before end.
        int start = -1, end = -1;
        for (int i = 0; i < mDates.size(); i++) {
            if (mDates.get(i).today) start = i;
            if (mDates.get(i).tomorrow) end = i;
        }
        restoreSelect(start, end);
    }

    public void restoreSelect(int startPosition, int endPosition) {
        // Bad positions are dropped: the end is kept only with a valid start, on a day cell and
        // after the start; e.g. (40, 35) keeps 40 and clears the end.
        mStartPosition = isDay(startPosition) ? startPosition : -1;
        mEndPosition = mStartPosition != -1 && isDay(endPosition) && endPosition > mStartPosition ? endPosition : -1;
        selectionChanged();
        // Scrolls so the start cell sits at the top of the list.
        if (mStartPosition != -1) {
            ((GridLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(mStartPosition, 0);
        }
    }

    private void onDayClick(int position) {
        // A tap starts a new range when nothing is picked, a range is already complete, or the day
        // is at or before the start; otherwise it sets the end. With start 20: tapping 25 sets end
        // 25, and tapping 30 then restarts at 30.
        if (mStartPosition == -1 || mEndPosition != -1 || position <= mStartPosition) {
            mStartPosition = position;
            mEndPosition = -1;
        } else {
            mEndPosition = position;
        }
        selectionChanged();
    }

    private void selectionChanged() {
        // The whole grid is rebound, since the old and new ends and every cell between them may
        // change look.
        mAdapter.notifyDataSetChanged();
        if (mOnDateSelected != null) {
            mOnDateSelected.selected(mStartPosition == -1 ? null : mDates.get(mStartPosition),
                    mEndPosition == -1 ? null : mDates.get(mEndPosition), mStartPosition, mEndPosition);
        }
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        mOnDateSelected = onDateSelected;
    }

    private class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The item type doubles as the view type, so titles, days and blanks each get their
            // own recycled views.
            return mDates.get(position).itemType;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setGravity(viewType == DateBean.TYPE_MONTH ? Gravity.CENTER_VERTICAL | Gravity.START : Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == DateBean.TYPE_MONTH ? 16 : 14);
            tv.setPadding(dp(viewType == DateBean.TYPE_MONTH ? 16 : 0), 0, 0, 0);
            // Title rows are 40dp high and day and blank cells 48dp; width fills the span.
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(viewType == DateBean.TYPE_MONTH ? 40 : 48)));
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            DateBean bean = mDates.get(position);
            TextView tv = (TextView) holder.itemView;
            // Today's cell shows a fixed label in place of its day number.
            tv.setText(bean.itemType == DateBean.TYPE_DAY && bean.today ? "今天" : bean.text);
            // Reset before the early returns, because a reused view keeps the listener, background
            // and colour of its previous cell; titles, blanks and past days end up with no click
            // listener.
            tv.setOnClickListener(null);
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setTextColor(Color.parseColor("#333333"));
            if (bean.itemType != DateBean.TYPE_DAY) return;
            if (!bean.enabled) {
                tv.setTextColor(Color.parseColor("#CCCCCC"));
                return;
            }
            if (position == mStartPosition || position == mEndPosition) {
                tv.setBackgroundColor(Color.parseColor("#44BAAE"));
                tv.setTextColor(Color.WHITE);
            } else if (mStartPosition != -1 && mEndPosition != -1 && position > mStartPosition && position < mEndPosition) {
                tv.setBackgroundColor(Color.parseColor("#DDF3F0"));
            }
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the one passed to this bind can
                    // be stale; NO_POSITION is skipped.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) onDayClick(pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDates.size();
        }
    }

    public interface OnDateSelected {
        void selected(DateBean startDate, DateBean endDate, int start_position, int end_position);
    }
}
