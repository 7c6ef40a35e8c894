/*
 * Binds a list of Balance records into item_balance_details rows for a RecyclerView, using one
 * holder type for every position. Each row shows the remark, the amount with a yuan suffix, the
 * time and the remaining balance, shows or hides the order-code row and the link text, and colours
 * the row by the record's classify value. Tapping the order row copies the order code to the
 * clipboard; tapping the link opens AdDetailActivity with an H5 URL built from the link path. The
 * list is held by reference, so after changing it the caller must notify the adapter.
 */
package com.cytavan.dongan.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.ToastUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.bean.Balance;
import com.cytavan.dongan.bean.Link;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;

import java.util.List;

public class MyBalanceDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Balance> list;
    private final DisplayTool displayTool;

    public MyBalanceDetailAdapter(Context context, List<Balance> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // viewType is ignored and every row gets a FindLaunchHolder, so the instanceof check in
        // onBindViewHolder always passes for holders made here.
        RecyclerView.ViewHolder holder = new FindLaunchHolder(LayoutInflater.from(context).inflate(
                R.layout.item_balance_details, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Read before the holder check; for a null list getItemCount reports 0, so no position
        // reaches this get.
        final Balance balance = list.get(position);
        if (holder instanceof FindLaunchHolder) {
            FindLaunchHolder findLaunchHolder = (FindLaunchHolder) holder;
            findLaunchHolder.nameTv.setText(balance.getLog_remark());
            // Despite the names, timeTv shows the amount and likeTv the time, matching the
            // balance_money and balance_time ids the holder binds.
            findLaunchHolder.timeTv.setText(balance.getBalance_money() + "元");
            findLaunchHolder.likeTv.setText(balance.getAdd_time());
            findLaunchHolder.titleTV.setText("余额：" + balance.getMember_available_balance() + "元");
            // Both branches set visibility because holders are recycled and would otherwise keep
            // the previous row's state; the order text below is set even when its row is hidden.
            if (TextUtils.isEmpty(balance.getOrder_code())) {
                ((FindLaunchHolder) holder).orderLl.setVisibility(View.GONE);
            } else {
                ((FindLaunchHolder) holder).orderLl.setVisibility(View.VISIBLE);
            }
            ((FindLaunchHolder) holder).order_code.setText("订单编号：" + balance.getOrder_code());
            // The link text is shown only for a non-null link whose type converts to 1 through
            // Utils.string2int; any other type, or no link, hides it.
            final Link link = balance.getLink();
            if (link != null) {
                if (Utils.string2int(link.getType()) == 1) {
                    findLaunchHolder.link_tv.setVisibility(View.VISIBLE);
                } else {
                    findLaunchHolder.link_tv.setVisibility(View.GONE);
                }
            } else {
                findLaunchHolder.link_tv.setVisibility(View.GONE);
            }
            // Listeners are replaced on each bind so they capture this row's link and balance
            // rather than those of a row the holder showed before.
            findLaunchHolder.link_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is attached even when link_tv is hidden, so the null check here
                    // is what keeps a missing link from being dereferenced.
                    if (link != null) {
                        Intent intent = new Intent(context, AdDetailActivity.class);
                        intent.putExtra("URL", UrlUtils.getH5Url(link.getPath()));
                        context.startActivity(intent);
                    }
                }
            });
            findLaunchHolder.orderLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the raw order code via the application context from AppDataUtils.
                    ClipboardManager cmDate = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmDate.setPrimaryClip(ClipData.newPlainText("text", balance.getOrder_code()));
                    ToastUtils.showShortToast("订单号已复制到粘贴板");
                }
            });
            // Classify 2 gives a black title, bg_green amount and visible balance; 3 gives a grey
            // title, balance_wait amount and hidden balance; any other value, null included, gives
            // black, main_red and visible. TextUtils.equals compares null without throwing.
            if (TextUtils.equals("2", balance.getClassify())) {
                ((FindLaunchHolder) holder).nameTv.setTextColor(ContextCompat.getColor(context, R.color.txt_black));
                ((FindLaunchHolder) holder).timeTv.setTextColor(ContextCompat.getColor(context, R.color.bg_green));
                ((FindLaunchHolder) holder).titleTV.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("3", balance.getClassify())) {
                ((FindLaunchHolder) holder).nameTv.setTextColor(ContextCompat.getColor(context, R.color.txt_grey_96));
                ((FindLaunchHolder) holder).timeTv.setTextColor(ContextCompat.getColor(context, R.color.balance_wait));
                ((FindLaunchHolder) holder).titleTV.setVisibility(View.GONE);
            } else {
                ((FindLaunchHolder) holder).nameTv.setTextColor(ContextCompat.getColor(context, R.color.txt_black));
                ((FindLaunchHolder) holder).timeTv.setTextColor(ContextCompat.getColor(context, R.color.main_red));
                ((FindLaunchHolder) holder).titleTV.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the seven row views found once per inflated row, so onBindViewHolder does no lookups.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {

        TextView nameTv;
        TextView timeTv;
        TextView titleTV;
        TextView likeTv;
        TextView order_code;
        TextView link_tv;
        LinearLayout orderLl;

        public FindLaunchHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.balance_title);
            timeTv = itemView.findViewById(R.id.balance_money);
            titleTV = itemView.findViewById(R.id.balance_balance);
            likeTv = itemView.findViewById(R.id.balance_time);
            order_code = itemView.findViewById(R.id.order_code);
            link_tv = itemView.findViewById(R.id.link_tv);
            orderLl = itemView.findViewById(R.id.order_ll);
        }
    }


}
