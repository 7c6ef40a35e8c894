/*
 * Shows a full-screen guide overlay with a dark translucent backdrop. Tapping its confirm image
 * saves a seen flag under the key NEW_GUIDE_SHOP2 and closes it.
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

public class Home2GuidePopWin implements View.OnClickListener {
    private View popLayout;
    public PopupWindow popupWindow;
    private Context mActivity;

    public Home2GuidePopWin(Context mContext) {
        this.mActivity = mContext;
    }

    public void showPopWindow(View view) {
        try {
            initPopWin();
            popupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // The alpha here is higher than in the material guides, so the backdrop is darker.
            ColorDrawable dw = new ColorDrawable(0Xb0000000);
            popupWindow.setBackgroundDrawable(dw);
            // With both sizes MATCH_PARENT and origin 0,0, the overlay covers the screen.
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
        popLayout = View.inflate(mActivity, R.layout.home2_guide_pop_win, null);
        ImageView confirm = popLayout.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.confirm:
                // Only the confirm image closes the overlay from this listener, after the flag is
                // written.
                SharedPreferencesUtil.putBooleanPreference(mActivity,"NEW_GUIDE_SHOP2",true);
                popupWindow.dismiss();
                break;
        }
    }
}
