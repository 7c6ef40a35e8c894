/*
 * A three-tab header that highlights one tab at a time and reports tab changes to a listener. The
 * selected index is kept in type (0, 1 or 2), and setView turns that index into the visibility of
 * the three select overlays. init draws the first tab as selected. A tap on an item frame updates
 * type, redraws through setView and then calls the matching listener method. Each tab has a small
 * and a big text view that are set to the same label, and skinChange paints all three arrow icons
 * from the current skin.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.HomeSkin;
import com.cytavan.dongan.bean.Skins;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ImageUtils;

public class HomeSkillTitle extends FrameLayout implements View.OnClickListener{

    /**
     * Tap targets for the three tabs; init registers this view as their click listener.
     */
    FrameLayout item_fl1;
    FrameLayout item_fl2;
    FrameLayout item_fl3;

    /**
     * Overlays for the selected tab; setView keeps exactly one of them visible.
     */
    FrameLayout select1;
    FrameLayout select2;
    FrameLayout select3;

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;

    private TextView big_tv1;
    private TextView big_tv2;
    private TextView big_tv3;

    private ImageView arrow1;
    private ImageView arrow2;
    private ImageView arrow3;

    /**
     * Selected tab index. setView draws any value other than 0 and 1 as the third tab.
     */
    private int type = 0;

    public HomeSkillTitle(Context context) {
        super(context);
        init(context);
    }

    public HomeSkillTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public interface OnTitleClickListener{
        void onClick1(View view);

        void onClick2(View view);

        void onClick3(View view);
    }

    /**
     * Optional; when it is null, tab taps still move the highlight but notify no one.
     */
    OnTitleClickListener onTitleClickListener;

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    private void init(Context context){
        View v = inflate(context, R.layout.home_skill_title,this);
        item_fl1 = v.findViewById(R.id.item_fl1);
        item_fl2 = v.findViewById(R.id.item_fl2);
        item_fl3 = v.findViewById(R.id.item_fl3);

        select1 = v.findViewById(R.id.select1);
        select2 = v.findViewById(R.id.select2);
        select3 = v.findViewById(R.id.select3);

        tv1 = v.findViewById(R.id.tv1);
        tv2 = v.findViewById(R.id.tv2);
        tv3 = v.findViewById(R.id.tv3);

        big_tv1 = v.findViewById(R.id.big_tv1);
        big_tv2 = v.findViewById(R.id.big_tv2);
        big_tv3 = v.findViewById(R.id.big_tv3);

        arrow1 = v.findViewById(R.id.arrow1);
        arrow2 = v.findViewById(R.id.arrow2);
        arrow3 = v.findViewById(R.id.arrow3);

        // Resets to the first tab and draws it, so exactly one overlay is visible right after
        // inflation.
        type = 0;
        setView();


        item_fl1.setOnClickListener(this);
        item_fl2.setOnClickListener(this);
        item_fl3.setOnClickListener(this);
    }

    public void skinChange(){
        // Uses the bundled arrow drawable whenever the skin, its home section or its arrow icon
        // string is missing. Otherwise the skin icon is loaded into all three arrows, with the
        // bundled drawable passed along to the loader.
        Skins skins = AppDataUtils.getInstance().getSkins();
        if (skins != null) {
            HomeSkin home = skins.getHome();
            if (home != null) {
                String select_bg = home.getSeckill_arrow_icon();
                if(!TextUtils.isEmpty(select_bg)){
                    ImageUtils.loadImageView(arrow1,select_bg, R.drawable.daosanjiao_home_icon);

                    ImageUtils.loadImageView(arrow2,select_bg, R.drawable.daosanjiao_home_icon);

                    ImageUtils.loadImageView(arrow3,select_bg, R.drawable.daosanjiao_home_icon);
                }else{
                    arrow1.setImageResource(R.drawable.daosanjiao_home_icon);
                    arrow2.setImageResource(R.drawable.daosanjiao_home_icon);
                    arrow3.setImageResource(R.drawable.daosanjiao_home_icon);
                }
            }else{
                skinDefault();
            }
        }else{
            skinDefault();
        }
    }

    private void skinDefault() {
        arrow1.setImageResource(R.drawable.daosanjiao_home_icon);
        arrow2.setImageResource(R.drawable.daosanjiao_home_icon);
        arrow3.setImageResource(R.drawable.daosanjiao_home_icon);
    }

    public void setTv1(String txt) {
        // Only tv1 is checked; big_tv1 comes from the same inflated layout in init, so the two are
        // always set as a pair.
        if(tv1!=null) {
            tv1.setText(txt);
            big_tv1.setText(txt);
        }
    }

    public void setTv2(String txt) {
        if(tv2!=null) {
            tv2.setText(txt);
            big_tv2.setText(txt);
        }
    }

    public void setTv3(String txt) {
        if(tv3!=null) {
            tv3.setText(txt);
            big_tv3.setText(txt);
        }
    }

    /**
     * Only stores the index and redraws nothing, so callers follow setType with setView.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Example: after setType(2) and setView, select1 and select2 are GONE and select3 is VISIBLE;
     * setType(5) gives the same result.
     */
    public void setView(){
        if(type ==0){
            select1.setVisibility(View.VISIBLE);
            select2.setVisibility(View.GONE);
            select3.setVisibility(View.GONE);
        }else if(type==1){
            select1.setVisibility(View.GONE);
            select2.setVisibility(View.VISIBLE);
            select3.setVisibility(View.GONE);
        } else{
            select1.setVisibility(View.GONE);
            select2.setVisibility(View.GONE);
            select3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the tab that is already selected does nothing, with no redraw and no listener
        // call, so listeners fire only when the selection changes.
        switch (v.getId()) {
            case R.id.item_fl1:
                if (type != 0) {
                    // The index is stored and drawn before the listener runs, so a listener that
                    // reads this view sees the new tab.
                    type = 0;
                    setView();
                    if (onTitleClickListener != null) {
                        onTitleClickListener.onClick1(v);
                    }
                }
                break;
            case R.id.item_fl2:
                if (type != 1) {
                    type = 1;
                    setView();
                    if (onTitleClickListener != null) {
                        onTitleClickListener.onClick2(v);
                    }
                }
                break;
            case R.id.item_fl3:
                if (type != 2) {
                    type = 2;
                    setView();
                    if (onTitleClickListener != null) {
                        onTitleClickListener.onClick3(v);
                    }
                }
                break;
        }
    }
}
