/*
 * Shows a drop-down list of price levels below an anchor view. Each show inflates a new layout,
 * adapter and PopupWindow, and the window's dismissal is passed on to an optional listener.
 */
package com.cytavan.dongan.popwindow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.widgets.refreshview.DividerItemDecoration;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.GoodPriceLevelAdapter;
import com.cytavan.dongan.bean.PriceLevel;

import java.util.List;

public class GoodPriceLevelPopWin {
    private RecyclerView mRecyclerView;
    private GoodPriceLevelAdapter mPriceLevelAdapter;
    private View popLayout;
    /**
     * Replaced by a new window on every showPopWindow call.
     */
    public PopupWindow popupWindow;
    public OnclickListener mOnclickListener;
    private Context mActivity;

    public GoodPriceLevelPopWin(Context mContext) {
        this.mActivity = mContext;
    }

    /**
     * activity_type goes to the adapter; any exception while building or showing is caught and
     * ignored, so a failure shows nothing.
     */
    public void showPopWindow(View view, List<PriceLevel> list, String activity_type) {
        try {
            initPopWin(list, activity_type);
            popupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // The list opens 6 px below the anchor.
            popupWindow.showAsDropDown(view, 0, 6);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets every touch go on to normal handling.
                    return false;
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The listener is read when the window closes, so it can be set after the
                    // window is shown.
                    if (mOnclickListener != null) {
                        mOnclickListener.onDismiss();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The divider and the list contents are set on a freshly inflated layout each time.
     */
    private void initPopWin(List<PriceLevel> list, String activity_type) {
        popLayout = View.inflate(mActivity, R.layout.post_style1_pop_win, null);
        mRecyclerView = popLayout.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mPriceLevelAdapter = new GoodPriceLevelAdapter(activity_type);
        mRecyclerView.setAdapter(mPriceLevelAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));
        mPriceLevelAdapter.replaceAll(list);
    }

    public void setOnclickListener(OnclickListener lis) {
        mOnclickListener = lis;
    }

    public  interface OnclickListener {
        void onDismiss();
    }

}
