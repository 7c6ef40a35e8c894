/*
 * Binds past selections to RecyclerView rows, each showing a title, description, goods name,
 * optional advert line, price and goods image. A tap on a row opens goods details or an ad page
 * depending on the entry's url_type, and passes url_param as the goods id or the URL.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AdActivity;
import com.cytavan.dongan.activities.GoodsDetailActivity;
import com.cytavan.dongan.bean.SeaPast;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.List;

public class FindSeaPastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SeaPast.SelectsBean> list;
    private IOnclickListener iOnclickListener;

    public FindSeaPastAdapter(Context context, List<SeaPast.SelectsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.finds_sea_post_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The entry is read before the holder type check; onCreateViewHolder only creates
        // FindLaunchHolder, so the check always passes.
        final SeaPast.SelectsBean selectsBean = list.get(i);
        if (viewHolder instanceof FindLaunchHolder) {
            FindLaunchHolder findLaunchHolder = (FindLaunchHolder) viewHolder;
            findLaunchHolder.title.setText(selectsBean.getTitle());
            findLaunchHolder.content.setText(selectsBean.getDesc());
            findLaunchHolder.good_title.setText(selectsBean.getGoods_name());
            // TextUtils.isEmpty treats null and an empty string alike, and either one hides the
            // advert with GONE so it takes no space. Visibility is set in both branches because
            // holders are recycled.
            if(TextUtils.isEmpty(selectsBean.getGoods_advert())){
                findLaunchHolder.good_advert.setVisibility(View.GONE);
            }else{
                findLaunchHolder.good_advert.setVisibility(View.VISIBLE);
                findLaunchHolder.good_advert.setText(selectsBean.getGoods_advert());
            }
            // The price is shown as returned by getPrice, with the yuan sign in front.
            findLaunchHolder.price.setText("￥" + selectsBean.getPrice());
            ImageUtils.loadImageView(findLaunchHolder.iv, selectsBean.getGoods_image());
            findLaunchHolder.itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A url_type of 1 opens GoodsDetailActivity with url_param as GOODSID, and 2
                    // opens AdActivity with it as URL; any other value makes the tap do nothing.
                    if (selectsBean.getUrl_type() == 1) {
                        Intent intent = new Intent(context, GoodsDetailActivity.class);
                        intent.putExtra("GOODSID", selectsBean.getUrl_param());
                        context.startActivity(intent);
                    } else if (selectsBean.getUrl_type() == 2) {
                        Intent intent = new Intent(context, AdActivity.class);
                        intent.putExtra("URL", selectsBean.getUrl_param());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the row's views once for each inflated layout.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLl;
        ImageView iv;
        TextView title;
        TextView content;
        TextView good_title;
        TextView good_advert;
        TextView price;


        public FindLaunchHolder(View itemView) {
            super(itemView);
            itemLl = itemView.findViewById(R.id.item_ll);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            good_title = itemView.findViewById(R.id.good_title);
            good_advert = itemView.findViewById(R.id.good_advert);
            price = itemView.findViewById(R.id.price);
            iv = itemView.findViewById(R.id.iv);
        }
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * Callback that receives an item position.
     */
    public interface IOnclickListener {
        public void itemOnclick(int pos);
    }
}
