/*
 * Covers the screen with a guide step over a faint dark backdrop. A tap on the frame stores a seen
 * flag in shared preferences and closes the overlay.
 */
package com.cytavan.dongan.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.SharedPreferencesUtil;

public class GoodsDetailMetrialGuidePopWin implements View.OnClickListener {
    private View popLayout;
    public PopupWindow popupWindow;
    private LinearLayout step1;
    private Context mActivity;

    public GoodsDetailMetrialGuidePopWin(Context mContext) {
        this.mActivity = mContext;
    }

    public void showPopWindow(View view) {
        try {
            initPopWin();
            popupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // ARGB colour whose low alpha lets the page show through.
            ColorDrawable dw = new ColorDrawable(0x30000000);
            popupWindow.setBackgroundDrawable(dw);
            // At 0,0 with no gravity, the full-size window covers the whole screen.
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
        popLayout = View.inflate(mActivity, R.layout.good_detail_metrial_guide_pop_win, null);
        step1 = popLayout.findViewById(R.id.step_1);
        FrameLayout fl = popLayout.findViewById(R.id.fl);
        step1.setVisibility(View.VISIBLE);
        fl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl:
                // The flag is saved before the window closes; this class does not read it back.
                SharedPreferencesUtil.putBooleanPreference(mActivity,"GOOD_DETAIL_METRIAL_GUIDE",true);
                popupWindow.dismiss();
                break;
        }
    }
}
