/*
 * Binds each appointment route record into a card in a pull-to-refresh list, choosing one of two
 * colour and icon schemes from the record's type. The adapter starts with an empty list that the
 * base adapter fills. convert paints the card background, route icon, route text colour and tag
 * style, then fills in the time, place name and tag text.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AppointmentSelectRoute;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;

public class AppointmentSelectRouteAdapter extends BaseRefreshQuickAdapter<AppointmentSelectRoute, BaseViewHolder> {

    /**
     * Kept only for the ContextCompat colour lookups in convert.
     */
    private Context context;

    public AppointmentSelectRouteAdapter(Context context) {
        super(R.layout.item_appointment_select_route, new ArrayList<>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppointmentSelectRoute appointmentSelectRoute) {
        CardView card_view = baseViewHolder.getView(R.id.card_view);
        TextView time_tv = baseViewHolder.getView(R.id.time_tv);
        TextView name_tv = baseViewHolder.getView(R.id.name_tv);
        TextView route_tv = baseViewHolder.getView(R.id.route_tv);
        ImageView route_iv = baseViewHolder.getView(R.id.route_iv);
        TextView flag_tv = baseViewHolder.getView(R.id.flag_tv);
        // Type is parsed by Utils.string2int, and only a value of 1 picks the first scheme; every
        // other result falls to the else branch. Both branches set the same five properties, so a
        // recycled card never keeps the colours of the item it showed before.
        if (Utils.string2int(appointmentSelectRoute.getType()) == 1) {
            card_view.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_87FD));
            route_iv.setImageResource(R.drawable.route_icon_2);
            route_tv.setTextColor(ContextCompat.getColor(context, R.color.color_70FD));
            flag_tv.setTextColor(ContextCompat.getColor(context, R.color.color_A1FD));
            flag_tv.setBackgroundResource(R.drawable.bg_team_e8f2ff);
        } else {
            card_view.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_a953));
            route_iv.setImageResource(R.drawable.route_icon_1);
            route_tv.setTextColor(ContextCompat.getColor(context, R.color.color_944B));
            flag_tv.setTextColor(ContextCompat.getColor(context, R.color.color_911A));
            flag_tv.setBackgroundResource(R.drawable.bg_team_ff6d2);
        }

        time_tv.setText(appointmentSelectRoute.getAppointment_time());
        name_tv.setText(appointmentSelectRoute.getAddress_name());
        flag_tv.setText(appointmentSelectRoute.getType_content());

    }

}
