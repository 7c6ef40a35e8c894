/*
 * Shows share images as square cards, four to a row, and keeps exactly one selected after a tap.
 * Each card's size comes from the screen width computed once in the constructor. A tap sets
 * is_select to 1 on the tapped item and 0 on all the others, redraws everything and passes the
 * image URL to the listener. getList exposes the live list, so a caller can read which item is
 * selected.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.ShareImg;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享图片
 */
public class ShareImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ShareImg> list;
    private DisplayTool displayTool;
    private int width;
    private IOnclickListener iOnclickListener;

    public ShareImgAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        displayTool = new DisplayTool();
        // Card side is a quarter of the screen width minus 51 dp, in integer pixels; for example,
        // on a 1080 px screen where dip2px(51) returns 153, (1080 - 153) / 4 = 231.
        width = (displayTool.getwScreen() - displayTool.dip2px(51)) / 4;
    }

    public List<ShareImg> getList() {
        return list;
    }

    public void replaceAll(List<ShareImg> data){
        // Null becomes an empty list, so getItemCount and binding never see a missing list.
        list = data == null ? new ArrayList<ShareImg>() : data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_share_img,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final ShareImg shareImg = list.get(i);
        if (viewHolder instanceof ItemHolder) {
            ItemHolder localHoder = (ItemHolder) viewHolder;
            ViewGroup.LayoutParams params = localHoder.item_card_view.getLayoutParams();
            params.width = width;
            params.height = width;
            localHoder.item_card_view.setLayoutParams(params);
            ImageUtils.loadImage(localHoder.iv, shareImg.getUrl());
            // Only is_select == 1 shows the selection overlay; any other value hides it.
            if(shareImg.getIs_select() == 1){
                localHoder.select_view.setVisibility(View.VISIBLE);
            }else{
                localHoder.select_view.setVisibility(View.GONE);
            }
            localHoder.item_card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every other item keeps the selection single; the full refresh
                    // redraws both the old and the new selected card.
                    for(int j= 0; j < list.size(); j++){
                        ShareImg img = list.get(j);
                        if(j == i) {
                            img.setIs_select(1);
                        }else{
                            img.setIs_select(0);
                        }
                    }
                    notifyDataSetChanged();
                    // The listener gets the tapped image's URL after the selection has been
                    // updated.
                    if(iOnclickListener!=null){
                        iOnclickListener.itemOnclick(shareImg.getUrl());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        CardView item_card_view;
        View select_view;

        public ItemHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            item_card_view = itemView.findViewById(R.id.item_card_view);
            select_view = itemView.findViewById(R.id.select_view);
        }
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener){
        this.iOnclickListener = iOnclickListener;
    }

    public interface IOnclickListener{
        void itemOnclick(String url);
    }
}
