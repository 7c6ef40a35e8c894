/*
 * The constructor builds both tab TextViews in code and then marks the first as selected. Each
 * TextView's own selected flag holds the selection, and select sets that flag together with colour
 * and bold face. Each public setter turns one tab on and the other off, and neither setter calls
 * the listener. onClick reads the selected flag to ignore taps on the current tab, so the listener
 * fires only when the selection changes.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-tab title of the order screens: "my" orders and shop orders. Tapping the tab that is not
 * selected selects it and tells the listener; the "my" tab starts selected.
 */
public class OrderManagerTitle extends LinearLayout implements View.OnClickListener {

    private OnTitleClickListener onTitleClickListener;
    private TextView tv_activity, tv_salt;

    public OrderManagerTitle(Context context) {
        this(context, null);
    }

    public OrderManagerTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        tv_activity = addTab(context, "我的订单");
        tv_salt = addTab(context, "店铺订单");
        setTabActivity();
    }

    private TextView addTab(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Converts 12 dp to pixels using the screen density, and the vertical padding is half of
        // that. At density 3 this gives 36 px and 18 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding / 2, padding, padding / 2);
        tv.setOnClickListener(this);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    public void setTabActivity() {
        select(tv_activity, true);
        select(tv_salt, false);
    }

    public void setTabSalt() {
        select(tv_salt, true);
        select(tv_activity, false);
    }

    private void select(TextView tv, boolean selected) {
        tv.setSelected(selected);
        tv.setTextColor(selected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        tv.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public void onClick(View v) {
        if (v.isSelected()) return;
        // Any view other than tv_activity counts as the shop tab, because only the two tabs are
        // given this click listener here.
        if (v == tv_activity) {
            setTabActivity();
            if (onTitleClickListener != null) onTitleClickListener.onClickActivies(v);
        } else {
            setTabSalt();
            if (onTitleClickListener != null) onTitleClickListener.onClickSalt(v);
        }
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public interface OnTitleClickListener {
        void onClickActivies(View view);

        void onClickSalt(View view);
    }
}
