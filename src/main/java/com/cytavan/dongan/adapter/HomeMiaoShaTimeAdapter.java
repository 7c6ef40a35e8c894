/*
 * Binds the flash-sale time tabs, each holding a selected layout and a normal layout with the same
 * subtitle, of which only one is shown. Colours, the selected background and the timer icon come
 * from the home skin in AppDataUtils, read again on every bind. Each skin field falls back to a
 * bundled resource when empty, and a missing skin uses all fallbacks. setCurrentSelection stores
 * the chosen position and rebinds every row.
 */
package com.cytavan.dongan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.HomeSkill;
import com.cytavan.dongan.bean.HomeSkin;
import com.cytavan.dongan.bean.Skins;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ColorUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.ShapeSettingUtil;

import java.util.ArrayList;

public class HomeMiaoShaTimeAdapter extends BaseRefreshQuickAdapter<HomeSkill,BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no tab is selected until setCurrentSelection is called.
     */
    private int mCurrentSelection = -1;

    private DisplayTool displayTool = new DisplayTool();

    public HomeMiaoShaTimeAdapter() {
        super(R.layout.home_miao_sha_rv_item,new ArrayList<HomeSkill>());

    }

    @Override
    protected void convert(BaseViewHolder holder, HomeSkill item) {
        TextView timeTv = holder.getView(R.id.time);
        TextView normalTimeTv = holder.getView(R.id.normal_time);
        LinearLayout selectedLl = holder.getView(R.id.ll);//选中的布局
        LinearLayout normalLl = holder.getView(R.id.normal_ll);//正常的布局
        ImageView timeIconIv = holder.getView(R.id.time_icon_iv);
        timeTv.setText(item.getSub_title());
        normalTimeTv.setText(item.getSub_title());

        // Read per bind, so a skin loaded after the adapter was created is picked up on the next
        // refresh.
        HomeSkin homeSkin = getSkin();


        // Each skin field is checked on its own, so a skin may override some colours and leave the
        // rest at their defaults.
        if (homeSkin != null) {
            // The skin colour is drawn as a shape with an 18dp radius to match the fallback
            // background resource.
            if (!TextUtils.isEmpty(homeSkin.getSeckill_axis_color_selected())){
                selectedLl.setBackground(ShapeSettingUtil.getDrawable(displayTool.dip2px(18),homeSkin.getSeckill_axis_color_selected(),0));
            }else {
                selectedLl.setBackgroundResource(R.drawable.bg_f1f4f1_18);
            }
            if (!TextUtils.isEmpty(homeSkin.getSeckill_axis_time_color_selected())){
                timeTv.setTextColor(ColorUtils.parseTextColor(homeSkin.getSeckill_axis_time_color_selected()));
            }else {
                timeTv.setTextColor(ContextCompat.getColor(MyApplication.getInstance(),R.color.color_879786));
            }

            if (!TextUtils.isEmpty(homeSkin.getSeckill_axis_time_color())){
                normalTimeTv.setTextColor(ColorUtils.parseTextColor(homeSkin.getSeckill_axis_time_color()));
            }else {
                normalTimeTv.setTextColor(ContextCompat.getColor(MyApplication.getInstance(),R.color.color_666666));
            }

            // The bundled timer drawable is also passed to loadImage, which it takes along with
            // the URL.
            if (!TextUtils.isEmpty(homeSkin.getSeckill_axis_time_icon_selected())) {
                ImageUtils.loadImage(timeIconIv,homeSkin.getSeckill_axis_time_icon_selected(),R.drawable.icon_timer_miaosha);
            }else{
                timeIconIv.setImageResource(R.drawable.icon_timer_miaosha);
            }


        }else{
            // Without a skin every value is reset to its default so a recycled row keeps no
            // skinned look.
            selectedLl.setBackgroundResource(R.drawable.bg_f1f4f1_18);
            timeTv.setTextColor(ContextCompat.getColor(MyApplication.getInstance(),R.color.color_879786));
            normalTimeTv.setTextColor(ContextCompat.getColor(MyApplication.getInstance(),R.color.color_666666));
            timeIconIv.setImageResource(R.drawable.icon_timer_miaosha);
        }

        // Both layouts are always bound, so switching selection only swaps their visibility.
        if (mCurrentSelection == holder.getAdapterPosition()) {//选中状态
            selectedLl.setVisibility(View.VISIBLE);
            normalLl.setVisibility(View.GONE);
        } else {
            selectedLl.setVisibility(View.GONE);
            normalLl.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns the home part of the skins, or null when either the skins or their home part is
     * absent.
     */
    private HomeSkin getSkin(){
        Skins skins = AppDataUtils.getInstance().getSkins();
        if(skins!=null)
        {
            HomeSkin homeSkin = skins.getHome();
            if(homeSkin!=null)
            {
                return homeSkin;
            }
        }
        return null;
    }


    /**
     * Refreshes all rows so the previously selected tab returns to its normal layout.
     */
    public void setCurrentSelection(int position){
        mCurrentSelection = position;
        notifyDataSetChanged();
    }

    public int getCurrentSelection(){
        return mCurrentSelection;
    }
}
