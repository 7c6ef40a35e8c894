/*
 * Feeds a list of OfferInfo gifts into a BaseAdapter for list-style views, inflating
 * my_order_gift_list_item_item rows that show each gift's image, name and quantity. Recycled row
 * views carry an ItemHolder in their tag, so view lookups happen once per inflated row.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.OfferInfo;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

public class MyOrderGiftListItemAdapter extends BaseAdapter {
    private Context context;
    private List<OfferInfo> list;

    public MyOrderGiftListItemAdapter(Context context, List<OfferInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter reports no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OfferInfo offerInfo = list.get(position);
        ItemHolder holder;
        // A null convertView means a fresh row: inflate it and store a new holder as its tag;
        // otherwise reuse the holder kept on the recycled view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_order_gift_list_item_item, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        ImageUtils.loadImageView(holder.offerIv, offerInfo.getGoods_image());
        holder.offerTitle.setText(offerInfo.getGoods_name());
        // Quantity is shown with an X prefix, e.g. 3 becomes X3.
        holder.offerNum.setText("X" + offerInfo.getGoods_num());
        return convertView;
    }

    static class ItemHolder {
        ImageView offerIv;
        TextView offerTitle;
        TextView offerNum;

        public ItemHolder(View itemView) {
            {
                offerIv = itemView.findViewById(R.id.offer_iv);
                offerTitle = itemView.findViewById(R.id.offer_title);
                offerNum = itemView.findViewById(R.id.offer_num);
            }
        }
    }

}
