/*
 * Binds each room row in a refreshable list by setting the room name, filling a horizontal image
 * strip and laying out amenity chips in a flexbox. For each bind, convert builds five RoomDesc
 * records from the room type info, each tagged with an icon type from 0 to 4 and a state. It then
 * passes them to a SingleAdapter whose bind callback picks the icon by that type. The images and
 * the chips both come from the same room type info, so a room without it gets an empty strip and
 * an empty chip list.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.RoomDesc;
import com.cytavan.dongan.bean.RoomInfo;
import com.cytavan.dongan.bean.RoomTypeInfo;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.adapterview.SingleAdapter;
import com.cytavan.dongan.view.adapterview.ViewGroupUtils;
import com.cytavan.dongan.view.adapterview.cache.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RoomDetailsAdapter extends BaseRefreshQuickAdapter<RoomInfo, BaseViewHolder> {
    /**
     * Kept for the layout manager, image adapter and chip adapter that are created on every bind.
     */
    private Context mContext;

    public RoomDetailsAdapter(Context context, List<RoomInfo> datas) {
        // Each row inflates item_room_details, and the data list goes to the base adapter.
        super(R.layout.item_room_details, datas);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, RoomInfo item) {
        FlexboxLayout flexbox = helper.getView(R.id.flexbox);
        TextView tv = helper.getView(R.id.tv);
        RecyclerView rv = helper.getView(R.id.rv);
        tv.setText(item.getName());

        // Both lists start empty so that a missing room type info still gives a valid empty image
        // adapter and no chips.
        List<RoomDesc> roomDescsList = new ArrayList<>();
        List<String> imgs = new ArrayList<>();
        RoomTypeInfo room_type_info = item.getRoom_type_info();

        if (room_type_info != null) {
            imgs = room_type_info.getImages();


            // The bed size and guest count chips always get state 1, while the window, smoking and
            // breakfast chips take their state from the string flags converted by
            // Utils.string2int.
            RoomDesc roomDesc = new RoomDesc();
            roomDesc.setDesc(room_type_info.getBed_size_text());
            roomDesc.setState(1);
            roomDesc.setIcon_type(0);
            roomDescsList.add(roomDesc);


            RoomDesc roomDesc2 = new RoomDesc();
            roomDesc2.setDesc(room_type_info.getWindows_text());
            roomDesc2.setState(Utils.string2int(room_type_info.getWindows()));
            roomDesc2.setIcon_type(1);
            roomDescsList.add(roomDesc2);


            RoomDesc roomDesc3 = new RoomDesc();
            roomDesc3.setDesc(room_type_info.getSmoke_text());
            roomDesc3.setState(Utils.string2int(room_type_info.getSmoke()));
            roomDesc3.setIcon_type(2);
            roomDescsList.add(roomDesc3);



            RoomDesc roomDesc4 = new RoomDesc();
            // The guest count chip uses the quantity value itself as its text, not a separate
            // display text.
            roomDesc4.setDesc(room_type_info.getPeople_quantity());
            roomDesc4.setState(1);
            roomDesc4.setIcon_type(3);
            roomDescsList.add(roomDesc4);


            RoomDesc roomDesc5 = new RoomDesc();
            roomDesc5.setDesc(room_type_info.getBreakfast_text());
            roomDesc5.setState(Utils.string2int(room_type_info.getBreakfast()));
            roomDesc5.setIcon_type(4);
            roomDescsList.add(roomDesc5);
        }

        // Horizontal and not reversed, so the images run left to right.
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(new ImgRoomAdapter(mContext, imgs));


        // Starts with an empty list, and the real chips are supplied afterwards through setDatas.
        SingleAdapter<RoomDesc> singleAdapter = new SingleAdapter<RoomDesc>(mContext, new ArrayList<>(), R.layout.flex_hotel_room_desc) {
            @Override
            public void onBindViewHolder(ViewGroup parent, ViewHolder holder, RoomDesc descItem, final int pos) {
                ImageView icon_iv = holder.getView(R.id.icon_iv);
                TextView tvDesc = holder.getView(R.id.desc_tv);
                tvDesc.setText(descItem.getDesc());

                // The icon is chosen only by icon_type, not by state, and type 4 or any other
                // value falls through to the breakfast icon.
                if (descItem.getIcon_type() == 0) {
                    icon_iv.setImageResource(R.drawable.chuang_size_icon);
                } else if (descItem.getIcon_type() == 1) {
                    icon_iv.setImageResource(R.drawable.youchuang_icon);
                } else if (descItem.getIcon_type() == 2) {
                    icon_iv.setImageResource(R.drawable.jinyan_icon);
                } else if (descItem.getIcon_type() == 3) {
                    icon_iv.setImageResource(R.drawable.jiren_icon);
                } else {
                    icon_iv.setImageResource(R.drawable.hanzaocan_icon);
                }
            }
        };


        singleAdapter.setDatas(roomDescsList);
        // The filled adapter is given to ViewGroupUtils to place the chip views in the flexbox.
        ViewGroupUtils.addViews(flexbox, singleAdapter);
    }
}
