/*
 * Binds a list of promotion items to rows of a list view, each showing an image, a title, two
 * prices, an optional start time and a toggle that lists or unlists the goods. getView draws each
 * row from its PromotionItem, and the toggle calls upload, which posts the new state to the
 * Selection.SelectGoods service. On a success flag, upload writes the state back into the item and
 * repaints the toggle, and after listing it opens GoodsEditActivity. Row taps and share taps go to
 * IOnclickListener with type 1 or 2. The context must be a YzActivity, because upload casts it to
 * show and hide the loading indicator.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.GoodsEditActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.bean.PromotionItem;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SecondKillItemAdapter extends BaseAdapter {
    /**
     * Stays null until replaceAll is first called; getCount guards against that, but getItem and
     * getView expect a list.
     */
    private List<PromotionItem> list;
    private Context context;
    private IOnclickListener iOnclickListener;
    private DisplayTool displayTool;
    /**
     * Screen width read once at construction and used to size every row image.
     */
    private int wScreenWidth;

    public SecondKillItemAdapter(Context context) {
        this.context = context;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    public void replaceAll(List<PromotionItem> list){
        // A null argument becomes an empty list, so the adapter reports zero rows instead of using
        // a missing list.
        this.list = list == null ? new ArrayList<PromotionItem>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Expects a valid index into a list already set by replaceAll.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final PromotionItem promotionItem = list.get(position);
        ItemHolder holder;
        // Rows are reused: a new row is inflated and its ItemHolder stored as the tag only when no
        // recycled view is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.second_kill_item, viewGroup, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
        // Image height is 11/25 of the screen width in integer arithmetic, for example 1080 * 11 /
        // 25 = 475.
        params.height = wScreenWidth * 11 / 25;
        holder.iv.setLayoutParams(params);

        ImageUtils.loadImageView(holder.iv, promotionItem.getImage());
        holder.title.setText(promotionItem.getGoods_name());
        Utils.priceBigOrSmall(holder.miaoShaPriceTv, "¥" + promotionItem.getPrice());
        Utils.priceBigOrSmall(holder.minPriceTv, "¥" + promotionItem.getGoods_lowest_price());

        // An empty start time hides the view; it must be set both ways because a recycled row may
        // have been visible.
        if (TextUtils.isEmpty(promotionItem.getStartTime())) {
            holder.startTimeTv.setVisibility(View.GONE);
        } else {
            holder.startTimeTv.setVisibility(View.VISIBLE);
            holder.startTimeTv.setText(promotionItem.getStartTime());
        }

        // An is_select of 0 shows the "not yet listed" label and icon; any other value is drawn as
        // listed, with the toggle views selected.
        if (promotionItem.getIs_select() == 0) {
            holder.uploadTv.setText("上架");
            holder.uploadTv.setSelected(false);
            holder.uploadLl.setSelected(false);
            holder.uploadIv.setImageResource(R.drawable.home_upload_icon);
        } else {
            holder.uploadTv.setText("已上架");
            holder.uploadTv.setSelected(true);
            holder.uploadLl.setSelected(true);
            holder.uploadIv.setImageResource(R.drawable.home_no_upload_icon);
        }

        // Item and share listeners are attached only if a listener was set before the row is
        // bound; rows bound earlier keep whatever click handler they had.
        if (iOnclickListener != null) {
            holder.itemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iOnclickListener.itemOnclick(position, 1);
                }
            });

            holder.shareLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iOnclickListener.itemOnclick(position, 2);
                }
            });
        }

        // A final copy of the holder lets the click handler reach this row's toggle views.
        final ItemHolder itemHolder = holder;
        holder.uploadLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requested state is the opposite of the current one: 0 asks for 1 (list),
                // anything else asks for 0 (unlist).
                if (promotionItem.getIs_select() == 0) {
                    upload(promotionItem, promotionItem.getGoods_basicid(), 1, position, itemHolder.uploadTv, itemHolder.uploadLl, itemHolder.uploadIv);
                } else {
                    upload(promotionItem, promotionItem.getGoods_basicid(), 0, position, itemHolder.uploadTv, itemHolder.uploadLl, itemHolder.uploadIv);
                }
            }
        });

        return convertView;
    }

    /**
     * Posts the new state for one goods entry and, on a success flag, updates both the list item
     * and the passed-in views, so the next bind and the next toggle agree with the server. The
     * loading indicator is shown first and hidden again on both the success and the error path.
     */
    private void upload(final PromotionItem promotionItem, final String Goods_basicid, final int state, final int position,
                        final TextView uploadTv, final LinearLayout uploadLl, final ImageView uploadIv) {
        ((YzActivity) context).showLoading(true, R.string.tips_committing);
        // The request is tagged with this adapter, so OkGo can cancel it by that tag; the activity
        // type and id come from the item itself.
        OkGo.<FzResponse<String>>post(BaseUrlUtils.baseUrl("Selection.SelectGoods"))
                .tag(this)
                .params("service", "Selection.SelectGoods")
                .params("GoodsBasicID", Goods_basicid)
                .params("State", state)
                .params("ActivityType", promotionItem.getActivity_type())
                .params("ActivityID", promotionItem.getActivity_id())
                .execute(new JsonCallback<FzResponse<String>> (){
                    @Override
                    public void onSuccess(FzResponse<String> stringFzResponse, Call call, Response response) {
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            // The item is found by position in the current list, so the stored
                            // state reflects what the server accepted.
                            list.get(position).setIs_select(state);
                            // After listing, the row shows as listed and GoodsEditActivity opens
                            // with the goods id, activity type and activity id as extras.
                            if (state == 1) {
                                ToastUtils.showShortToast("上架成功！");
                                uploadTv.setText("已上架");
                                uploadTv.setSelected(true);
                                uploadLl.setSelected(true);
                                uploadIv.setImageResource(R.drawable.home_no_upload_icon);
                                Intent intent = new Intent(context, GoodsEditActivity.class);
                                intent.putExtra("ID", Goods_basicid);
                                intent.putExtra("activity_type", promotionItem.getActivity_type());
                                intent.putExtra("activityID", promotionItem.getActivity_id());
                                context.startActivity(intent);
                            } else {
                                ToastUtils.showShortToast("下架成功！");
                                uploadTv.setText("上架");
                                uploadTv.setSelected(false);
                                uploadLl.setSelected(false);
                                uploadIv.setImageResource(R.drawable.home_upload_icon);
                            }
                        } else {
                            // A response whose flag is not success leaves the item and the views
                            // unchanged and shows the server's message.
                            MyToast.showLongToast(stringFzResponse.msg);
                        }
                        ((YzActivity) context).showLoading(false);
                    }

                    // Keeps the callback's default error handling and then hides the loading
                    // indicator, so it does not stay on screen after a failed request.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ((YzActivity) context).showLoading(false);
                    }
                });
    }

    /**
     * Holds the row's views, found once when the row is inflated, so rebinding a recycled row
     * skips the lookups.
     */
    static class ItemHolder {
        ImageView iv;
        TextView title;
        TextView miaoShaPriceTv;
        TextView minPriceTv;
        TextView uploadTv;
        TextView shareTv;
        LinearLayout itemRl;
        LinearLayout uploadLl;
        LinearLayout shareLl;
        ImageView uploadIv;
        TextView startTimeTv;

        public ItemHolder(View view) {
            iv = view.findViewById(R.id.iv);
            title = view.findViewById(R.id.title);
            miaoShaPriceTv = view.findViewById(R.id.miao_sha_price_tv);
            minPriceTv = view.findViewById(R.id.min_price_tv);
            uploadTv = view.findViewById(R.id.upload_tv);
            shareTv = view.findViewById(R.id.share_tv);
            // This field holds the view with id item_ll, which takes the type 1 row click.
            itemRl = view.findViewById(R.id.item_ll);
            uploadLl = view.findViewById(R.id.home_upload_ll);
            shareLl = view.findViewById(R.id.home_share_ll);
            uploadIv = view.findViewById(R.id.home_upload_iv);
            startTimeTv = view.findViewById(R.id.start_time_tv);
        }
    }

    /**
     * Must be called before rows are bound for the clicks to be forwarded.
     */
    public void setiOnclickListener(IOnclickListener iOnclickListener){
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * type is 1 for a tap on the row and 2 for a tap on the share area.
     */
    public interface IOnclickListener{
        void itemOnclick(int position, int type);
    }
}
