/*
 * A two-tab title bar whose active tab is marked by the selected state of its TextView, plus a
 * count badge. Tapping a tab's container selects that tab, clears the other, and calls the
 * listener only when the selection actually changes. setTabActivity and setTabSalt change the
 * selection without calling the listener.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavan.dongan.R;

public class GoodTitle extends FrameLayout implements View.OnClickListener {

    RelativeLayout rl_activity;

    RelativeLayout rl_salt;

    TextView tv_activity;

    TextView tv_salt;
    private TextView mMsgTv;

    OnTitleClickListener onTitleClickListener;


    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public GoodTitle(Context context) {
        super(context);
        init(context);
    }
    public GoodTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    /**
     * Inflates into this view and starts with the activity tab selected.
     */
    private void init(Context context){
        View view=inflate(context, R.layout.good_title, this);
        rl_activity = view.findViewById(R.id.activity_user_title_tabactivies_rl);
        rl_activity.setOnClickListener(this);
        rl_salt = view.findViewById(R.id.activity_user_title_tabsalt_rl);
        rl_salt.setOnClickListener(this);
        tv_activity = view.findViewById(R.id.activity_user_title_tabactivies_tv);
        tv_salt =  view.findViewById(R.id.activity_user_title_tabsalt_tv);
        mMsgTv = view.findViewById(R.id.msg_tv);
        tv_activity.setSelected(true);
        tv_salt.setSelected(false);

    }

    /**
     * The badge shows the number only when it is above zero, so 3 shows "3" while 0 or a negative
     * value hides it.
     */
    public void setMsgTv(int num){
        if (mMsgTv != null){
            if (num > 0){
                mMsgTv.setVisibility(VISIBLE);
                mMsgTv.setText(num+"");

            }else {
                mMsgTv.setVisibility(GONE);
            }
        }
    }



    /**
     * Selects the tab from code without calling the listener.
     */
    public void setTabActivity(){
        tv_activity.setSelected(true);
        tv_salt.setSelected(false);
    }

    public void setTabSalt(){
        tv_salt.setSelected(true);
        tv_activity.setSelected(false);
    }



    @Override
    public void onClick(View view) {
        // Tapping the tab that is already selected does nothing; the listener has no null check,
        // so it must be set before a tab can be tapped.
        switch (view.getId()) {
            case R.id.activity_user_title_tabactivies_rl:
                if (!tv_activity.isSelected()) {
                    tv_activity.setSelected(true);
                    tv_salt.setSelected(false);
                    onTitleClickListener.onClickActivies(view);
                }
                break;
            case R.id.activity_user_title_tabsalt_rl:
                if (!tv_salt.isSelected()) {
                    tv_salt.setSelected(true);
                    tv_activity.setSelected(false);
                    onTitleClickListener.onClickSalt(view);
                }
                break;
        }
    }

    /**
     * Called after a tap has switched to the activity tab or the salt tab, with the tapped
     * container view.
     */
    public interface OnTitleClickListener {
        public void onClickActivies(View view);
        public void onClickSalt(View view);
    }



}
