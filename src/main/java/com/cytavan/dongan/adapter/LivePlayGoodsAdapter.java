/*
 * Lists the goods of a live session with image, name, two prices, a count and a row of action
 * buttons. Each button's visibility comes from its own string flag on the item, turned into a
 * number by Utils.string2int and shown only when that number is 1. Taps on the buttons and on the
 * row are debounced and passed by bound position to one optional IOnclickListener. That listener
 * carries all action logic, so the adapter keeps no state besides the list and listener.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LivePlayGoods;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.RoundedImageView;

import java.util.List;

public class LivePlayGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LivePlayGoods> list;
    private DisplayTool displayTool;
    private int wScreenWidth;
    private IOnclickListener iOnclickListener;

    /**
     * The list is stored by reference; a null list yields zero items, so onBindViewHolder is never
     * reached with it.
     */
    public LivePlayGoodsAdapter(Context context, List<LivePlayGoods> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_live_play_goods_list, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // The item is captured here, but the listeners below pass only the position i, not the
        // item.
        final LivePlayGoods item = list.get(i);

        if (viewHolder instanceof FindLaunchHolder) {
            FindLaunchHolder holder = (FindLaunchHolder) viewHolder;
            holder.goods_title.setText(item.getGoods_name());
            ImageUtils.loadImageView(holder.goods_img, item.getGoods_image());
            // Both prices get a "¥" prefix before Utils.moneyBigOrSmall, with sizes 12 and 14; a
            // wholesale price "99.00" goes in as "¥99.00".
            Utils.moneyBigOrSmall(holder.wholesale_price_tv, "¥" + item.getGoods_wholesale_price(), 12, 14);
            Utils.moneyBigOrSmall(holder.lowest_price_tv, "¥" + item.getGoods_lowest_price(), 12, 14);
            holder.num_tv.setText(item.getNum());
            // Each flag below is a string; only a value that string2int turns into 1 shows its
            // view, and any other value hides it with GONE so it takes no space.
            if (Utils.string2int(item.getIntroduce_btn()) == 1) {
                holder.start_tv.setVisibility(View.VISIBLE);
            } else {
                holder.start_tv.setVisibility(View.GONE);
            }
            // The label follows status apart from the visibility above: status 1 offers to end the
            // explanation ("结束讲解"), any other value offers to start it ("开始讲解").
            if (Utils.string2int(item.getStatus()) == 1) {
                holder.start_tv.setText("结束讲解");
            } else {
                holder.start_tv.setText("开始讲解");
            }
            if (Utils.string2int(item.getTop_btn()) == 1) {
                holder.top_tv.setVisibility(View.VISIBLE);
            } else {
                holder.top_tv.setVisibility(View.GONE);
            }
            if (Utils.string2int(item.getGrounding_goods_btn()) == 1) {
                holder.upload_tv.setVisibility(View.VISIBLE);
            } else {
                holder.upload_tv.setVisibility(View.GONE);
            }
            if (Utils.string2int(item.getBuy_btn()) == 1) {
                holder.buy_tv.setVisibility(View.VISIBLE);
            } else {
                holder.buy_tv.setVisibility(View.GONE);
            }
            if (Utils.string2int(item.getDel_btn()) == 1) {
                holder.delete_iv.setVisibility(View.VISIBLE);
            } else {
                holder.delete_iv.setVisibility(View.GONE);
            }
            if (Utils.string2int(item.getPlay_btn()) == 1) {
                holder.look_video_tv.setVisibility(View.VISIBLE);
            } else {
                holder.look_video_tv.setVisibility(View.GONE);
            }
            // This view is driven by the introducing field rather than a button flag, and no click
            // listener is attached to it below.
            if (Utils.string2int(item.getIntroducing()) == 1) {
                holder.look_in_video_tv.setVisibility(View.VISIBLE);
            } else {
                holder.look_in_video_tv.setVisibility(View.GONE);
            }
            if (Utils.string2int(item.getDown_video_btn()) == 1) {
                holder.down_tv.setVisibility(View.VISIBLE);
            } else {
                holder.down_tv.setVisibility(View.GONE);
            }
            if (Utils.string2int(item.getShare_btn()) == 1) {
                holder.share_tv.setVisibility(View.VISIBLE);
            } else {
                holder.share_tv.setVisibility(View.GONE);
            }
            // Every listener below works the same way: a tap coming too soon after the last one is
            // dropped, then the bound position i goes to the listener if one is set. A recycled
            // holder gets fresh listeners on each bind, so each view reports the row it now shows.
            holder.start_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (iOnclickListener != null) {
                        // Both start and end go through onStart; the receiver must check the
                        // item's status to tell which was asked for.
                        iOnclickListener.onStart(i);
                    }
                }
            });
            holder.top_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (iOnclickListener != null) {
                        iOnclickListener.onTop(i);
                    }
                }
            });
            holder.upload_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (iOnclickListener != null) {
                        iOnclickListener.onUpload(i);
                    }
                }
            });
            holder.buy_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (iOnclickListener != null) {
                        iOnclickListener.onBuy(i);
                    }
                }
            });
            // look_video_tv is the view whose visibility follows the play flag, and it reports
            // through onPlay.
            holder.look_video_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (iOnclickListener != null) {
                        iOnclickListener.onPlay(i);
                    }
                }
            });
            holder.delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (iOnclickListener != null) {
                        iOnclickListener.onDelete(i);
                    }
                }
            });
            // down_tv, shown by the down-video flag, reports through onDown.
            holder.down_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (iOnclickListener != null) {
                        iOnclickListener.onDown(i);
                    }
                }
            });
            // A button with its own listener takes its tap, so onItem fires only for taps
            // elsewhere on the row.
            holder.item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (iOnclickListener != null) {
                        iOnclickListener.onItem(i);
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

    /**
     * One callback per action, each given the adapter position bound when the row was drawn; the
     * implementer maps it back to an item.
     */
    public interface IOnclickListener {
        void onStart(int p);

        void onTop(int p);

        void onUpload(int p);

        void onBuy(int p);

        void onPlay(int p);

        void onDelete(int p);

        void onDown(int p);

        void onItem(int p);
    }


    /**
     * Each view of an inflated row is looked up once here, so binding only sets values and
     * listeners.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        TextView num_tv;
        TextView look_video_tv;
        TextView look_in_video_tv;
        RoundedImageView goods_img;
        TextView goods_title;
        TextView wholesale_price_tv;
        TextView lowest_price_tv;
        TextView start_tv;
        TextView top_tv;
        TextView upload_tv;
        TextView buy_tv;
        TextView down_tv;
        TextView share_tv;
        ImageView delete_iv;
        LinearLayout item_ll;


        public FindLaunchHolder(View itemView) {
            super(itemView);
            num_tv = itemView.findViewById(R.id.num_tv);
            look_video_tv = itemView.findViewById(R.id.look_video_tv);
            look_in_video_tv = itemView.findViewById(R.id.look_in_video_tv);
            goods_img = itemView.findViewById(R.id.goods_img);
            goods_title = itemView.findViewById(R.id.goods_title);
            delete_iv = itemView.findViewById(R.id.delete_iv);
            wholesale_price_tv = itemView.findViewById(R.id.wholesale_price_tv);
            lowest_price_tv = itemView.findViewById(R.id.lowest_price_tv);
            start_tv = itemView.findViewById(R.id.start_tv);
            top_tv = itemView.findViewById(R.id.top_tv);
            upload_tv = itemView.findViewById(R.id.upload_tv);
            buy_tv = itemView.findViewById(R.id.buy_tv);
            down_tv = itemView.findViewById(R.id.down_tv);
            share_tv = itemView.findViewById(R.id.share_tv);

            item_ll = itemView.findViewById(R.id.item_ll);


        }
    }

}
