/*
 * Shows a full-screen guide overlay with a dark backdrop. Its one confirm image saves the seen
 * flag NEW_GUIDE_SHOP4 and then closes the window.
 */
package com.cytavan.dongan.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.SharedPreferencesUtil;

public class HomeGuide3PopWin implements View.OnClickListener{
    private View popLayout;
    public PopupWindow popupWindow;
    private Context mActivity;

    public HomeGuide3PopWin(Context mContext) {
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
            // The window fills the screen from 0,0, so the anchor view only supplies the window
            // token.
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
        popLayout = View.inflate(mActivity, R.layout.home_guide3_pop_win, null);
        ImageView confirm1 = popLayout.findViewById(R.id.confirm_1);
        confirm1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm_1:
                // Writing the flag is the only lasting effect of this overlay.
                SharedPreferencesUtil.putBooleanPreference(mActivity,"NEW_GUIDE_SHOP4",true);
                popupWindow.dismiss();
                break;
        }
    }
}
