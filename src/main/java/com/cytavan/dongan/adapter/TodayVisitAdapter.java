/*
 * A plain RecyclerView adapter that shows one visitor per row, as an avatar and a name from a
 * caller-supplied Visit list. There is a single view type.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Visit;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

public class TodayVisitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Kept by reference rather than copied, so callers that change the list must notify the
     * adapter themselves; a null list is treated as empty.
     */
    private List<Visit> list;

    public TodayVisitAdapter(Context context, List<Visit> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets a FindLaunchHolder, since the adapter has only one row layout.
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_today_visit, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Visit visit = list.get(position);
        // This check always passes here, because onCreateViewHolder only ever creates
        // FindLaunchHolder.
        if (holder instanceof FindLaunchHolder){
            FindLaunchHolder findLaunchHolder = (FindLaunchHolder) holder;
            ImageUtils.loadHeadImage(findLaunchHolder.iv,visit.getMember_head());
            findLaunchHolder.tv.setText(visit.getMember_name());
        }
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows, so onBindViewHolder is never reached with a null list.
        return null == list ? 0 : list.size();
    }

    /**
     * Looks up the name and avatar views once per inflated row so binding does not repeat
     * findViewById.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv;
        public FindLaunchHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            iv = itemView.findViewById(R.id.iv);
        }
    }

}
