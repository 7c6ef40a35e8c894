/*
 * Shows a full-screen guide overlay with one step panel. showPopWindow first calls initPopWin to
 * inflate the layout and set step1, then wraps that layout in a focusable PopupWindow over a
 * dimmed background. Tapping the confirm button hides the step and dismisses the window.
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

public class PostShareGuidePopWin implements View.OnClickListener {
    private Context mActivity;
    public PopupWindow popupWindow;
    private View popLayout;
    private LinearLayout step1;


    public PostShareGuidePopWin(Context context) {
        mActivity = context;

    }

    public void showPopWindow(View view) {
        try {
            // Each call inflates a new layout and replaces step1, so onClick always acts on the
            // most recently shown window.
            initPopWin();
            // 新建PopupWindow
            popupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // ARGB colour 0xB0000000 is black at alpha 0xB0 (176 of 255), which dims everything
            // behind the full-screen window.
            ColorDrawable dw = new ColorDrawable(0xB0000000);
            popupWindow.setBackgroundDrawable(dw);
            // 显示PopupWindow
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                    0, 0);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false consumes no touches, so the PopupWindow handles every event
                    // itself.
                    return false;
                }
            });
        } catch (Exception e) {
        }
    }

    private void initPopWin() {
        popLayout = View.inflate(mActivity, R.layout.post_share_guide_pop_win, null);
        step1 = popLayout.findViewById(R.id.step_1);
        TextView confirm1 = popLayout.findViewById(R.id.confirm_1);
        step1.setVisibility(View.VISIBLE);
        confirm1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // confirm_1 is the only view given this listener, so this is the one path that hides the
        // step and closes the guide.
        if (v.getId() == R.id.confirm_1) {
            step1.setVisibility(View.GONE);
            popupWindow.dismiss();
        }
    }
}
