/*
 * Lists the user's trial items in a RecyclerView, inflating one my_trial_item row per TrialList
 * entry. onBindViewHolder fills in the row's image, spec, tracking number and courier, and a title
 * that starts with an inline icon. It then picks a state icon and button label from post_status.
 * Button taps pass through a double-click guard to the listener set with setiOnclickListener,
 * which receives the row position; with no listener set, taps do nothing.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.TrialList;
import com.cytavan.dongan.utils.CenterAlignImageSpan;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.view.RoundedImageView;

import java.util.List;

/**
 * 我的试用
 */
public class MyTrialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int wScreenWidth;
    private List<TrialList> list;
    private IOnclickListener iOnclickListener;
    private DisplayTool displayTool;

    /**
     * Keeps the caller's list by reference rather than a copy, so later changes to it show after a
     * notify call; one DisplayTool is created here and reused for dip-to-pixel conversion in every
     * bind.
     */
    public MyTrialAdapter(Context context, List<TrialList> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout, so the view type argument is ignored and every holder is
        // a FindLaunchHolder.
        return new MyTrialAdapter.FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.my_trial_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // list.get runs before the holder type check, so position must lie within list for every
        // bind.
        final TrialList data = list.get(position);
        if(viewHolder instanceof FindLaunchHolder){
            FindLaunchHolder holder=(FindLaunchHolder)viewHolder;
            ImageUtils.loadImageView(holder.iv, data.getGoods_image());
            holder.color_tv.setText(data.getGoods_spec());
            holder.shipping_tv.setText("物流单号："+data.getShipping_code());
            holder.express_tv.setText("快递公司："+data.getExpress_name());
            // The six-character placeholder "[icon]" and a space go before the name; the span
            // below covers indices 0 to 6, exactly the placeholder, so the drawable replaces it
            // and the goods name stays as text.
            String content = "[icon]" + " " + data.getGoods_name();
            SpannableString spannableString = new SpannableString(content);
            Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.shiyong_icon);
            // Bounds must be set before the drawable goes into a span, or it has no size to draw;
            // here they are 28 by 15 dp converted to pixels.
            drawable.setBounds(0, 0, displayTool.dip2px(28), displayTool.dip2px(15));
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(imageSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.title_tv.setText(spannableString);
            // Both branches set visibility explicitly because rows are recycled, and an unset view
            // would keep the previous row's state.
            if(TextUtils.isEmpty(data.getAdmin_cnt())){
                holder.cause_tv.setVisibility(View.GONE);
            }else{
                holder.cause_tv.setVisibility(View.VISIBLE);
                holder.cause_tv.setText("原因："+data.getAdmin_cnt());
            }
            // Status 1 and any value outside 1 to 4 share the submit-report icon and label; 3 and
            // 4 share the view-report label but use different icons.
            if(data.getPost_status()==1){//提交报告
                holder.state_iv.setImageResource(R.drawable.my_trial1_icon);
                holder.button_bt.setText("提交报告");
            }else if(data.getPost_status()==2){//修改报告
                holder.state_iv.setImageResource(R.drawable.my_trial2_icon);
                holder.button_bt.setText("修改报告");
            }else if(data.getPost_status()==3){//查看报告
                holder.state_iv.setImageResource(R.drawable.my_trial3_icon);
                holder.button_bt.setText("查看报告");
            }else if(data.getPost_status()==4){//查看报告
                holder.state_iv.setImageResource(R.drawable.my_trial4_icon);
                holder.button_bt.setText("查看报告");
            }else{//提交报告
                holder.state_iv.setImageResource(R.drawable.my_trial1_icon);
                holder.button_bt.setText("提交报告");
            }
            // A new listener is attached on every bind, capturing the position of this bind.
            holder.button_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that ClickUtils reports as too soon after the previous one are dropped
                    // before reaching the listener.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if(iOnclickListener!=null){
                        iOnclickListener.itemOnclick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is requested and list.get is never reached.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the row's child views once when the holder is created, so binds reuse the
     * references instead of searching the layout each time.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        TextView title_tv;
        TextView color_tv;
        TextView shipping_tv;
        TextView express_tv;
        Button button_bt;
        TextView cause_tv;
        ImageView state_iv;
        RoundedImageView iv;
        CardView mItemFl;

        public FindLaunchHolder(View itemView) {
            super(itemView);
            mItemFl = itemView.findViewById(R.id.fl_item);
            iv=itemView.findViewById(R.id.iv);
            title_tv=itemView.findViewById(R.id.title_tv);
            color_tv=itemView.findViewById(R.id.color_tv);
            shipping_tv=itemView.findViewById(R.id.shipping_tv);
            express_tv=itemView.findViewById(R.id.express_tv);
            cause_tv=itemView.findViewById(R.id.cause_tv);
            button_bt=itemView.findViewById(R.id.button_bt);
            state_iv=itemView.findViewById(R.id.state_iv);
        }
    }

    /**
     * Receives the adapter position of the row whose button was tapped.
     */
    public interface IOnclickListener {
        void itemOnclick(int position);
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

}
