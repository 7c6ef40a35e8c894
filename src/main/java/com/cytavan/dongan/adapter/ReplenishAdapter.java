/*
 * Binds GoodReplenish entries into my_replenish_item rows showing the product image, name, spec,
 * requested quantity and the replenish text. The entry's integer status picks one of three states.
 * Status 0 shows the action text "取消申请" with fl_bg and delete_iv hidden. Status 2 shows "去下单"
 * together with delete_iv. Any other status hides the action text and shows the fl_bg overlay and
 * delete_iv. Taps on delete_iv and on the action text go through ClickUtils.isFastDoubleClick and
 * then to the registered IOnclickListener with the row position. The action tap also passes the
 * status, so the receiver can tell which action the text stood for.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.GoodReplenish;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

public class ReplenishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GoodReplenish> list;

    private DisplayTool displayTool;
    private int wScreenWidth;

    /**
     * The screen width is read once, at construction.
     */
    public ReplenishAdapter(Context context, List<GoodReplenish> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder type, whatever viewType is.
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.my_replenish_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // RecyclerView binds only positions below getItemCount, so the index stays within the
        // list.
        final GoodReplenish goodReplenish = list.get(position);

        if (viewHolder instanceof FindLaunchHolder) {
            FindLaunchHolder holder = (FindLaunchHolder) viewHolder;

            ImageUtils.loadImageView(holder.iv, goodReplenish.getGoods_image());
            holder.order_title.setText(goodReplenish.getGoods_name());
            holder.order_specification.setText(goodReplenish.getGoods_spec());
            holder.order_num.setText("申请数量：" + goodReplenish.getGoods_num());
            holder.time_tv.setText(goodReplenish.getReplenish_txt());

            // Every branch sets order_click_tv, fl_bg and delete_iv explicitly, so a recycled row
            // never shows the previous entry's controls. For example, status 1 falls to the last
            // branch: no action text, overlay shown, delete icon shown.
            if (goodReplenish.getStatus() == 0) {
                holder.order_click_tv.setVisibility(View.VISIBLE);
                holder.order_click_tv.setText("取消申请");
                holder.fl_bg.setVisibility(View.GONE);
                holder.delete_iv.setVisibility(View.GONE);
            } else {
                if (goodReplenish.getStatus() == 2) {
                    holder.order_click_tv.setVisibility(View.VISIBLE);
                    holder.order_click_tv.setText("去下单");
                    holder.fl_bg.setVisibility(View.GONE);
                    holder.delete_iv.setVisibility(View.VISIBLE);
                } else {
                    holder.order_click_tv.setVisibility(View.GONE);
                    // The text is cleared as well as hidden, so no old label remains.
                    holder.order_click_tv.setText("");
                    holder.fl_bg.setVisibility(View.VISIBLE);
                    holder.delete_iv.setVisibility(View.VISIBLE);
                }
            }

            // delete_iv is hidden only for status 0, so this listener can fire only on rows with
            // another status.
            holder.delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }

                    if (iOnclickListener != null) {
                        iOnclickListener.delete(position);
                    }
                }
            });


            // The listener captures the bound position and the bean object; the status is read
            // from that bean when the tap happens.
            holder.order_click_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }

                    if (iOnclickListener != null) {
                        // For example, a tap on a status-2 row sends (position, 2), matching the
                        // "去下单" text shown for that state.
                        iOnclickListener.itemOnclick(position, goodReplenish.getStatus());
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the row's child views by id once per holder.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {

        CardView mItemFl;

        ImageView iv;
        TextView order_title;
        TextView order_specification;
        TextView order_num;
        TextView order_click_tv;

        TextView time_tv;
        ImageView delete_iv;

        FrameLayout fl_bg;


        public FindLaunchHolder(View itemView) {
            super(itemView);
            mItemFl = itemView.findViewById(R.id.fl_item);

            iv = itemView.findViewById(R.id.iv);
            order_title = itemView.findViewById(R.id.order_title);
            order_specification = itemView.findViewById(R.id.order_specification);
            order_num = itemView.findViewById(R.id.order_num);
            order_click_tv = itemView.findViewById(R.id.order_click_tv);


            time_tv = itemView.findViewById(R.id.time_tv);
            delete_iv = itemView.findViewById(R.id.delete_iv);

            fl_bg = itemView.findViewById(R.id.fl_bg);
        }
    }

    /**
     * One listener for all rows; null until setiOnclickListener is called.
     */
    private IOnclickListener iOnclickListener;

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * Callbacks receive the adapter position of the tapped row.
     */
    public interface IOnclickListener {
        void itemOnclick(int mPos, int status);

        void delete(int mPos);
    }

}
