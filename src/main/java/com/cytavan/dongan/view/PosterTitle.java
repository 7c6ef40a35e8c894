/*
 * A two-tab header (an activity tab and a salt tab) inflated from poster_title, where the active
 * tab is marked only by its TextView's selected flag. The line_1 view is hidden in every state.
 * Unlike the header variants that leave switching to the caller, onClick here switches the
 * selection itself and then notifies the listener. setTabActivity and setTabSalt perform the same
 * switch without any callback. onClick calls the listener without a null check, so it must be set
 * before the tabs can be tapped.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytavan.dongan.R;

public class PosterTitle extends FrameLayout implements View.OnClickListener {

    OnTitleClickListener onTitleClickListener;
    TextView tv_activity, tv_salt;
    private View line1;
    RelativeLayout rl_activity, rl_salt;

    public PosterTitle(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PosterTitle(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View v = inflate(context, R.layout.poster_title, this);
        rl_activity = v.findViewById(R.id.activity_user_title_tabactivies_rl);
        rl_activity.setOnClickListener(this);
        rl_salt = v.findViewById(R.id.activity_user_title_tabsalt_rl);
        rl_salt.setOnClickListener(this);
        tv_activity = v.findViewById(R.id.activity_user_title_tabactivies_tv);
        tv_salt = v.findViewById(R.id.activity_user_title_tabsalt_tv);
        // line_1 is looked up only to keep it hidden in every state.
        line1 = v.findViewById(R.id.line_1);

        // Initial state: the activity tab is selected.
        tv_activity.setSelected(true);
        tv_salt.setSelected(false);
        line1.setVisibility(GONE);
    }

    /**
     * Sets both labels; the selection is left unchanged.
     */
    public void setTitle(String activity, String salt) {
        tv_activity.setText(activity);
        tv_salt.setText(salt);
    }
    /**
     * A programmatic switch: no listener call is made, and line_1 stays hidden.
     */
    public void setTabActivity() {
        tv_activity.setSelected(true);
        tv_salt.setSelected(false);
        line1.setVisibility(GONE);
    }

    public void setTabSalt() {
        tv_salt.setSelected(true);
        tv_activity.setSelected(false);
        line1.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_user_title_tabactivies_rl:
                // For example, with salt selected, tapping activity selects activity, deselects
                // salt, then calls onClickActivies. Tapping activity again does nothing because it
                // is already selected.
                if (!tv_activity.isSelected()) {
                    tv_activity.setSelected(true);
                    tv_salt.setSelected(false);
                    line1.setVisibility(GONE);
                    onTitleClickListener.onClickActivies(v);
                }
                break;
            case R.id.activity_user_title_tabsalt_rl:
                // Mirrors the activity branch: the selection is switched before onClickSalt runs,
                // so the callback sees the salt tab already selected.
                if (!tv_salt.isSelected()) {
                    tv_salt.setSelected(true);
                    tv_activity.setSelected(false);
                    line1.setVisibility(GONE);
                    onTitleClickListener.onClickSalt(v);
                }
                break;
        }
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    /**
     * Receives taps that have just changed the selection; the tapped RelativeLayout is passed in.
     */
    public interface OnTitleClickListener {
        void onClickActivies(View v);

        void onClickSalt(View v);
    }
}
