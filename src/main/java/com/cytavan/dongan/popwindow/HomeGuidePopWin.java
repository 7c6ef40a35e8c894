/*
 * Runs a six-step full-screen walkthrough in one popup. Every step panel lives in the same layout,
 * and each confirm button hides its step and shows the next one. The last button hides all steps
 * and closes the window. The seen flag is stored when the first step is confirmed.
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

public class HomeGuidePopWin implements View.OnClickListener{
    private View popLayout;
    public PopupWindow popupWindow;
    /**
     * Step panels; at any time at most one is visible, and the click cases keep it that way.
     */
    private LinearLayout step1;
    private LinearLayout step2;
    private LinearLayout step3;
    private LinearLayout step4;
    private LinearLayout step5;
    private LinearLayout step6;
    private Context mActivity;

    public HomeGuidePopWin(Context mContext) {
        this.mActivity = mContext;
    }

    public void showPopWindow(View view) {
        try {
            initPopWin();
            popupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0Xb0000000);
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
        popLayout = View.inflate(mActivity, R.layout.home_guide_pop_win, null);
        step1 = popLayout.findViewById(R.id.step_1);
        step2 = popLayout.findViewById(R.id.step_2);
        step3 = popLayout.findViewById(R.id.step_3);
        step4 = popLayout.findViewById(R.id.step_4);
        step5 = popLayout.findViewById(R.id.step_5);
        step6 = popLayout.findViewById(R.id.step_6);
        TextView confirm1 = popLayout.findViewById(R.id.confirm_1);
        TextView confirm2 = popLayout.findViewById(R.id.confirm_2);
        TextView confirm3 = popLayout.findViewById(R.id.confirm_3);
        TextView confirm4 = popLayout.findViewById(R.id.confirm_4);
        TextView confirm5 = popLayout.findViewById(R.id.confirm_5);
        TextView confirm6 = popLayout.findViewById(R.id.confirm_6);
        // Each show starts at step 1 whatever step was reached before, because the layout is
        // inflated again.
        step1.setVisibility(View.VISIBLE);
        step2.setVisibility(View.GONE);
        step3.setVisibility(View.GONE);
        step4.setVisibility(View.GONE);
        step5.setVisibility(View.GONE);
        step6.setVisibility(View.GONE);
        // This object handles all six buttons and tells them apart by view id in onClick.
        confirm1.setOnClickListener(this);
        confirm2.setOnClickListener(this);
        confirm3.setOnClickListener(this);
        confirm4.setOnClickListener(this);
        confirm5.setOnClickListener(this);
        confirm6.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.confirm_1:
                step1.setVisibility(View.GONE);
                step2.setVisibility(View.VISIBLE);
                step3.setVisibility(View.GONE);
                step4.setVisibility(View.GONE);
                step5.setVisibility(View.GONE);
                step6.setVisibility(View.GONE);
                // Saved at step 1, so the walkthrough counts as seen even if the user leaves
                // before the end.
                SharedPreferencesUtil.putBooleanPreference(mActivity,"NEW_GUIDE_SHOP",true);

                break;
            case R.id.confirm_2:
                // Each case sets all six panels, so reaching a step from any earlier state still
                // shows only that step.
                step1.setVisibility(View.GONE);
                step2.setVisibility(View.GONE);
                step3.setVisibility(View.VISIBLE);
                step4.setVisibility(View.GONE);
                step5.setVisibility(View.GONE);
                step6.setVisibility(View.GONE);
                break;
            case R.id.confirm_3:
                step1.setVisibility(View.GONE);
                step2.setVisibility(View.GONE);
                step3.setVisibility(View.GONE);
                step4.setVisibility(View.VISIBLE);
                step5.setVisibility(View.GONE);
                step6.setVisibility(View.GONE);
                break;
            case R.id.confirm_4:
                step1.setVisibility(View.GONE);
                step2.setVisibility(View.GONE);
                step3.setVisibility(View.GONE);
                step4.setVisibility(View.GONE);
                step5.setVisibility(View.VISIBLE);
                step6.setVisibility(View.GONE);
                break;
            case R.id.confirm_5:
                step1.setVisibility(View.GONE);
                step2.setVisibility(View.GONE);
                step3.setVisibility(View.GONE);
                step4.setVisibility(View.GONE);
                step5.setVisibility(View.GONE);
                step6.setVisibility(View.VISIBLE);
                break;

            case R.id.confirm_6:
                // Hiding every panel before dismiss leaves nothing visible if the window stays on
                // screen for a moment while closing.
                step1.setVisibility(View.GONE);
                step2.setVisibility(View.GONE);
                step3.setVisibility(View.GONE);
                step4.setVisibility(View.GONE);
                step5.setVisibility(View.GONE);
                step6.setVisibility(View.GONE);
                popupWindow.dismiss();
                break;


        }
    }
}
