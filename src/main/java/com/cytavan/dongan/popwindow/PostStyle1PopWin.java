/*
 * Pops up a wrap-content dropdown list of PostCategory items under an anchor view and reports the
 * tapped category's cid to the caller. Each showPopWindow call first runs initPopWin, which builds
 * a new layout, RecyclerView and adapter from the given list. The window is then anchored 30 px
 * right of and 10 px below the view. setOnclickListener has to be called before an item is tapped,
 * or a tap has no effect.
 */
package com.cytavan.dongan.popwindow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.feeljoy.widgets.refreshview.DividerItemDecoration;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.PostSelectAdapter;
import com.cytavan.dongan.bean.PostCategory;

import java.util.List;

public class PostStyle1PopWin {
    private Context mActivity;
    private RecyclerView mRecyclerView;
    /**
     * Public and also settable through setOnclickListener. While it is null, item taps are
     * ignored.
     */
    public OnclickListener mOnclickListener;
    public PopupWindow popupWindow;
    private View popLayout;
    private PostSelectAdapter mPostSelectAdapter;


    public PostStyle1PopWin(Context context) {
        mActivity = context;

    }

    public void showPopWindow(View view, final List<PostCategory> list) {
        try {
            initPopWin(list);
            // 新建PopupWindow
            popupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // 显示PopupWindow
            popupWindow.showAsDropDown(view, 30, 10);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        } catch (Exception e) {
        }
    }

    private void initPopWin(final List<PostCategory> list) {
        popLayout = View.inflate(mActivity, R.layout.post_style1_pop_win, null);
        mRecyclerView = popLayout.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mPostSelectAdapter = new PostSelectAdapter();
        mRecyclerView.setAdapter(mPostSelectAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));
        // The click handler indexes the caller's list by adapter position, so that list must keep
        // the same order while the window is open.
        mPostSelectAdapter.replaceAll(list);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, int i) {
                if (mOnclickListener!=null){
                    // Sends the cid at the tapped position, e.g. tapping row 2 sends
                    // list.get(2).getCid(). dismiss runs only inside the null check, so with no
                    // listener the window stays open.
                    mOnclickListener.onclick(list.get(i).getCid());
                    popupWindow.dismiss();
                }
            }
        });

    }

    public void setOnclickListener(OnclickListener onclickListener){
        mOnclickListener = onclickListener;
    }

    /**
     * Receives the cid of the chosen category.
     */
    public interface OnclickListener{
         void onclick(int id);
    }

}
