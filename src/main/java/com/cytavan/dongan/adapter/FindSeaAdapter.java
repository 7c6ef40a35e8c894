/*
 * Shows a list of selection entries, each row giving a title and description from the entry's
 * select_info and a nested LinearListView of that entry's goods. Every bind builds a fresh
 * FindSeaGoodAdapter over getGoods() and sets it on the row's inner list, so a recycled row does
 * not keep the goods adapter of the entry it held before.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.SeaElection;
import com.cytavan.dongan.view.LinearListView;

import java.util.List;

public class FindSeaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;//上下文对象
    private List<SeaElection> list;//数据源
    public FindSeaAdapter(Context context, List<SeaElection> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.find_sea_election_item, parent, false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SeaElection sea = list.get(position);
        if (holder instanceof FindLaunchHolder) {
            FindLaunchHolder findLaunchHolder = (FindLaunchHolder) holder;
            // Title and description come from select_info and are cleared when it is absent.
            if(sea.getSelect_info() != null){
                findLaunchHolder.title.setText(sea.getSelect_info().getTitle());
                findLaunchHolder.content.setText(sea.getSelect_info().getDesc());
            } else {
                // Clearing matters because holders are recycled; without it a row could keep the
                // text of the entry it last showed.
                findLaunchHolder.title.setText("");
                findLaunchHolder.content.setText("");
            }

            FindSeaGoodAdapter adapter = new FindSeaGoodAdapter(context, sea.getGoods());
            findLaunchHolder.lv.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and list.get is never reached.
        return list == null ? 0 : list.size();
    }
    /**
     * Resolves the title, description and inner list views once per inflated row.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        public FindLaunchHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            content = view.findViewById(R.id.content);
            lv = view.findViewById(R.id.linear_lv);
        }
        TextView title;
        TextView content;
        LinearListView lv;
    }
}
