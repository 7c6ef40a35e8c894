/*
 * Shows a two-step full-screen guide over a faint backdrop. The first confirm moves to step two
 * and saves the seen flag METRIAL_GUIDE_MAIN, and the second confirm closes the window.
 */
package com.cytavan.dongan.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.SharedPreferencesUtil;

public class MetrialGuidePopWin implements View.OnClickListener{
    private View popLayout;
    public PopupWindow popupWindow;
    private LinearLayout step1;
    private LinearLayout step2;
    private Context mActivity;

    public MetrialGuidePopWin(Context mContext) {
        this.mActivity = mContext;
    }

    public void showPopWindow(View view) {
        try {
            initPopWin();
            popupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0x30000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        } catch (Exception e) {
        }
    }

    private void initPopWin() {
        popLayout = View.inflate(mActivity, R.layout.metrial_guide_pop_win, null);
        step1 = popLayout.findViewById(R.id.step_1);
        step2 = popLayout.findViewById(R.id.step_2);
        TextView confirm1 = popLayout.findViewById(R.id.confirm_1);
        TextView confirm2 = popLayout.findViewById(R.id.confirm_2);
        // Inflating again on each show always starts at step 1.
        step1.setVisibility(View.VISIBLE);
        step2.setVisibility(View.GONE);
        confirm1.setOnClickListener(this);
        confirm2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.confirm_1:
                step1.setVisibility(View.GONE);
                step2.setVisibility(View.VISIBLE);
                // Saved when the guide moves past step 1, so closing during step 2 still counts as
                // seen.
                SharedPreferencesUtil.putBooleanPreference(mActivity,"METRIAL_GUIDE_MAIN",true);
                break;
            case R.id.confirm_2:
                step1.setVisibility(View.GONE);
                step2.setVisibility(View.GONE);
                // Both steps are hidden before the window is dismissed.
                popupWindow.dismiss();
                break;

        }
    }
}
