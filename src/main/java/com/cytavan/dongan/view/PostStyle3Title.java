/*
 * A two-tab header (an activity tab and a salt tab) inflated from post_style3_title. Each tab has
 * a RelativeLayout click target, a TextView whose selected state marks it active, and an indicator
 * view shown only under the active tab. Clicking an unselected tab only notifies the listener; the
 * selection moves only when the caller then calls setTabActivity or setTabSalt. The view starts
 * with the activity tab selected, and its inner row is widened to the screen width.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.DisplayTool;

public class PostStyle3Title extends FrameLayout implements View.OnClickListener {

    OnTitleClickListener onTitleClickListener;
    TextView tv_activity, tv_salt;
    View v_activity, v_salt;
    RelativeLayout rl_activity, rl_salt;

    public PostStyle3Title(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PostStyle3Title(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View v = inflate(context, R.layout.post_style3_title, this);
        rl_activity = v.findViewById(R.id.activity_user_title_tabactivies_rl);
        rl_activity.setOnClickListener(this);
        rl_salt = v.findViewById(R.id.activity_user_title_tabsalt_rl);
        rl_salt.setOnClickListener(this);
        tv_activity = v.findViewById(R.id.activity_user_title_tabactivies_tv);
        tv_salt = v.findViewById(R.id.activity_user_title_tabsalt_tv);
        v_activity = v.findViewById(R.id.activity_user_title_tabactivies_view);
        v_salt = v.findViewById(R.id.activity_user_title_tabsalt_view);

        // item_ll gets the full screen width from DisplayTool, whatever width the parent gives
        // this view.
        LinearLayout item_ll = v.findViewById(R.id.item_ll);
        ViewGroup.LayoutParams layoutParams= item_ll.getLayoutParams();
        DisplayTool dt = new DisplayTool();
        layoutParams.width = dt.getwScreen();
        item_ll.setLayoutParams(layoutParams);

        // Initial state: the activity tab is selected and its indicator is visible.
        setTabActivity();
    }

    /**
     * setTabActivity and setTabSalt each select one tab and deselect the other, so exactly one tab
     * is selected and only its indicator is visible.
     */
    public void setTabActivity() {
        tv_activity.setSelected(true);
        v_activity.setVisibility(VISIBLE);
        tv_salt.setSelected(false);
        v_salt.setVisibility(GONE);
    }

    public void setTabSalt() {
        tv_salt.setSelected(true);
        v_salt.setVisibility(VISIBLE);
        tv_activity.setSelected(false);
        v_activity.setVisibility(GONE);
    }

    /**
     * Changes only the labels and leaves the current selection as it is.
     */
    public void setText(String activity, String salt) {
        if(tv_activity!=null&&tv_salt!=null) {
            tv_activity.setText(activity);
            tv_salt.setText(salt);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps on either tab are ignored entirely.
        if(onTitleClickListener == null)
            return;
        switch (v.getId()) {
            case R.id.activity_user_title_tabactivies_rl:
                // Tapping the tab that is already selected does nothing. Tapping the other tab
                // fires the callback but does not select it here, so repeated taps keep firing
                // until the caller switches the tab.
                if (!tv_activity.isSelected()) {
                    onTitleClickListener.onClickActivies(v);
                }
                break;
            case R.id.activity_user_title_tabsalt_rl:
                if (!tv_salt.isSelected()) {
                    onTitleClickListener.onClickSalt(v);
                }
                break;
        }
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    /**
     * Callbacks for a tap on the tab that is not currently selected; the tapped RelativeLayout is
     * passed in.
     */
    public interface OnTitleClickListener {
        void onClickActivies(View v);

        void onClickSalt(View v);
    }
}
