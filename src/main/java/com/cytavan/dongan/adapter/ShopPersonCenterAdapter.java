/*
 * Renders ShopIcon entries as quarter-width cells inflated from item_shop_person_center, each with
 * an icon, a name and optional badges. The constructor computes the cell width once.
 * onBindViewHolder then takes one of two paths based on isBlack(). One path greys out and disables
 * the cell and hides every badge, except that a few type codes keep their colour. The other clears
 * any filter and shows count, poster or solid-shop badges. Because holders are recycled, each path
 * resets the views it touches. Taps are forwarded by position to IOnclickListener, which is looked
 * up at tap time.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.ShopIcon;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

public class ShopPersonCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ShopIcon> list;
    private IOnclickListener iOnclickListener;
    private DisplayTool displayTool;
    /**
     * Pixel width shared by all cells: a quarter of the screen after 36dp of margins. For example,
     * (1080-108)/4 = 243px on a 1080px screen at density 3.
     */
    private int width;

    public ShopPersonCenterAdapter(Context context, List<ShopIcon> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        width = (displayTool.getwScreen() - displayTool.dip2px(36)) / 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FindLaunchHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_shop_person_center, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ShopIcon shopIcon = list.get(position);
        if (holder instanceof FindLaunchHolder) {
            FindLaunchHolder h = (FindLaunchHolder) holder;
            ViewGroup.LayoutParams l = h.item_fl.getLayoutParams();
            l.width = width;
            h.item_fl.setLayoutParams(l);

            // With a URL, the drawable id is also passed to ImageUtils.loadImage; with an empty or
            // null URL, only the local drawable is shown.
            if (!TextUtils.isEmpty(shopIcon.getImageUrl())) {
                ImageUtils.loadImage(h.iv, shopIcon.getImageUrl(), shopIcon.getDrawableId());
            } else {
                h.iv.setImageResource(shopIcon.getDrawableId());
            }
            h.name_tv.setText(shopIcon.getName());

            // Black items show no badges at all, including the solid-shop badge and any red count.
            if (shopIcon.isBlack()) {
                h.red_msg_long_tv.setVisibility(View.GONE);
                h.red_msg_tv.setVisibility(View.GONE);
                h.solid_shop_status_tv.setVisibility(View.GONE);
                h.poster_red_msg_tv.setVisibility(View.GONE);
                // types 3, 10 and 17 stay in full colour and clickable
                if (shopIcon.getType() == 3 || shopIcon.getType() == 10 || shopIcon.getType() == 17) {
                    // Saturation 1 is the identity matrix, so colours look unchanged. The filter
                    // is set here rather than cleared; the non-black branch is where it gets
                    // cleared.
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(1.0f);
                    ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                    h.iv.setColorFilter(f);
                    h.name_tv.setTextColor(ContextCompat.getColor(context, R.color.txt_4a));
                    h.item_fl.setClickable(true);
                    h.item_fl.setEnabled(true);
                } else {
                    //去色,黑白色化
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0f);
                    ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                    h.iv.setColorFilter(f);
                    h.name_tv.setTextColor(ContextCompat.getColor(context, R.color.color_D8));

                    // The setOnClickListener call further down makes the view clickable again, so
                    // it is setEnabled(false) that stops these cells from delivering taps.
                    h.item_fl.setClickable(false);
                    h.item_fl.setEnabled(false);
                }
            } else {
                // Clearing the filter and restoring the text colour undo a greyed state left on a
                // recycled holder. Clickability comes back through setOnClickListener below.
                h.iv.clearColorFilter();
                h.name_tv.setTextColor(ContextCompat.getColor(context, R.color.txt_4a));
                h.item_fl.setEnabled(true);
                // Type 2 uses the poster dot, which shows no number, only whether getRedNum() is
                // positive.
                if (shopIcon.getType() == 2) {
                    h.red_msg_long_tv.setVisibility(View.GONE);
                    h.red_msg_tv.setVisibility(View.GONE);
                    if (shopIcon.getRedNum() > 0) {
                        h.poster_red_msg_tv.setVisibility(View.VISIBLE);
                    } else {
                        h.poster_red_msg_tv.setVisibility(View.GONE);
                    }
                }else{
                    h.poster_red_msg_tv.setVisibility(View.GONE);
                    // Counts above 99 go to the wider badge, 1 to 99 to the round one, and 0 or
                    // below hide both. For example, 120 shows "120" in red_msg_long_tv, while 7
                    // shows in red_msg_tv.
                    if(shopIcon.getRedNum()>99){
                        h.red_msg_tv.setVisibility(View.GONE);

                        h.red_msg_long_tv.setVisibility(View.VISIBLE);
                        h.red_msg_long_tv.setText(shopIcon.getRedNum()+"");
                    }else if(shopIcon.getRedNum()>0){
                        h.red_msg_long_tv.setVisibility(View.GONE);

                        h.red_msg_tv.setVisibility(View.VISIBLE);
                        h.red_msg_tv.setText(shopIcon.getRedNum()+"");
                    }else{
                        h.red_msg_long_tv.setVisibility(View.GONE);
                        h.red_msg_tv.setVisibility(View.GONE);
                    }
                }
                // The solid-shop badge does not depend on the type and shows the text from
                // getSolid_badge() whenever it is non-empty.
                if (TextUtils.isEmpty(shopIcon.getSolid_badge())) {
                    h.solid_shop_status_tv.setVisibility(View.GONE);
                } else {
                    h.solid_shop_status_tv.setVisibility(View.VISIBLE);
                    h.solid_shop_status_tv.setText(shopIcon.getSolid_badge());
                }
            }

            // Each bind replaces the previous listener. The null check runs at tap time, so
            // setiOnclickListener may be called after items are already bound. The position passed
            // is the one captured at bind time.
            h.item_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    static class FindLaunchHolder extends RecyclerView.ViewHolder {

        FrameLayout item_fl;
        ImageView iv;
        TextView name_tv, solid_shop_status_tv, red_msg_tv;
        /**
         * poster_red_msg_tv is a LinearLayout rather than a TextView; only its visibility is ever
         * changed.
         */
        LinearLayout poster_red_msg_tv;
        TextView red_msg_long_tv;

        public FindLaunchHolder(View itemView) {
            super(itemView);
            item_fl = itemView.findViewById(R.id.item_fl);
            iv = itemView.findViewById(R.id.iv);
            name_tv = itemView.findViewById(R.id.name_tv);
            solid_shop_status_tv = itemView.findViewById(R.id.solid_shop_status_tv);
            red_msg_tv = itemView.findViewById(R.id.red_msg_tv);
            poster_red_msg_tv = itemView.findViewById(R.id.poster_red_msg_tv);
            red_msg_long_tv = itemView.findViewById(R.id.red_msg_long_tv);
        }
    }

    public interface IOnclickListener {
        void itemOnclick(int position);
    }
}
