/*
 * Binds a list of Good records into home-list rows showing image, name, wholesale and lowest
 * price, and a shelf toggle whose state comes from getIs_select. Row and share taps are passed to
 * an IOnclickListener with a type code, while taps on the toggle call upload, which posts the
 * Selection.SelectGoods request. On a successful reply, upload writes the new state back into the
 * shared list and restyles the row's toggle views, so later rebinds show the same state. The
 * context passed in must be a YzActivity, because upload casts it to show and hide the loading
 * indicator, and putting a good on the shelf also starts GoodsEditActivity for it.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.GoodsEditActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HomeRecUpperAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and start activities, and cast to YzActivity in upload, so it must be a
     * YzActivity.
     */
    private Context context;

    /**
     * Shared with the caller; upload changes the Good objects in it in place.
     */
    private List<Good> list;

    public HomeRecUpperAdapter(Context context, List<Good> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Read only while a row is being bound, so it must be set before the list is shown for row and
     * share taps to be wired.
     */
    private IOnclickListener iOnclickListener;

    @Override
    public int getCount() {
        // A null list is treated as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;

        // Captured by the toggle's click handler, which reads its current getIs_select when tapped
        // rather than the value at bind time.
        final Good good = list.get(position);
        if (convertView == null) {
            // New rows get an ItemHolder stored as the view tag; recycled rows reuse it, which
            // saves repeated findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_rec_upper_item, parent, false);
            itemHolder = new ItemHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        ImageUtils.loadImageView(itemHolder.iv, good.getGoods_image());
        itemHolder.title.setText(good.getGoods_name());
        Utils.priceBigOrSmall(itemHolder.wholesalePriceTv, "¥" + good.getGoods_wholesale_price());
        Utils.priceBigOrSmall(itemHolder.minPriceTv, "¥" + good.getGoods_lowest_price());
        // Zero means not on the shelf; any other value takes the listed branch, which shows the
        // listed label, selected styling and the other icon.
        if (good.getIs_select() == 0) {
            itemHolder.uploadTv.setText("上架");
            itemHolder.uploadTv.setSelected(false);
            itemHolder.uploadLl.setSelected(false);
            itemHolder.uploadIv.setImageResource(R.drawable.home_upload_icon);
        } else {
            itemHolder.uploadTv.setText("已上架");
            itemHolder.uploadTv.setSelected(true);
            itemHolder.uploadLl.setSelected(true);
            itemHolder.uploadIv.setImageResource(R.drawable.home_no_upload_icon);
        }
        //点击事件
        if (iOnclickListener != null) {
            // Type 1 means a tap on the row body.
            itemHolder.itemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iOnclickListener.itemOnclick(position, 1);
                }
            });

            // Type 2 means a tap on the share area.
            itemHolder.shareLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iOnclickListener.itemOnclick(position, 2);
                }
            });
        }
        // Set on every bind, whatever the listener is; a state of 0 asks the server for 1, and any
        // other state asks for 0.
        itemHolder.uploadLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (good.getIs_select() == 0) {
                    upload(good.getGoods_basicid(), 1, position, itemHolder.uploadTv, itemHolder.uploadLl, itemHolder.uploadIv);
                } else {
                    upload(good.getGoods_basicid(), 0, position, itemHolder.uploadTv, itemHolder.uploadLl, itemHolder.uploadIv);
                }
            }
        });

        return convertView;
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * Posts the new state for one good and, only when the reply flag equals FzConfig.SUCCESS,
     * updates the model and the given views. A loading indicator is shown before the request and
     * hidden in both the success and error callbacks.
     */
    private void upload(final String Goods_basicid, final int state, final int position, final TextView uploadTv, final LinearLayout uploadLl, final ImageView uploadIv) {
        ((YzActivity)context).showLoading(true,R.string.tips_committing);
        OkGo.post(BaseUrlUtils.baseUrl("Selection.SelectGoods"))
                .tag(this)
                .params("service", "Selection.SelectGoods")
                .params("GoodsBasicID", Goods_basicid)
                .params("State", state)
                .execute(new JsonCallback<FzResponse<String>>() {
                    @Override
                    public void onSuccess(FzResponse<String> stringFzResponse, Call call, Response response) {
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            // Looked up again by position so the list entry, not only the views,
                            // holds the new state for the next getView.
                            Good good = list.get(position);
                            good.setIs_select(state);

                            if (state == 1) {
                                ToastUtils.showShortToast("上架成功！");
                                uploadTv.setText("已上架");
                                uploadTv.setSelected(true);
                                uploadLl.setSelected(true);
                                uploadIv.setImageResource(R.drawable.home_no_upload_icon);
                                // Putting a good on the shelf also opens the editor, passing its
                                // basic id under the extra key "ID".
                                Intent intent=new Intent(context,GoodsEditActivity.class);
                                intent.putExtra("ID",Goods_basicid);
                                context.startActivity(intent);
                            } else {
                                ToastUtils.showShortToast("下架成功！");
                                uploadTv.setText("上架");
                                uploadTv.setSelected(false);
                                uploadLl.setSelected(false);
                                uploadIv.setImageResource(R.drawable.home_upload_icon);
                            }
                        } else {
                            // A non-success flag leaves the model and views as they were and shows
                            // the server message.
                            MyToast.showLongToast(stringFzResponse.msg);
                        }
                        ((YzActivity)context).showLoading(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base JsonCallback handling runs first; afterwards only the loading
                        // indicator is hidden, so the row keeps its old state.
                        super.onError(call, response, e);
                        ((YzActivity)context).showLoading(false);
                    }
                });
    }

    /**
     * Holds the views of one row, looked up once when the row is inflated.
     */
    static class ItemHolder {
        LinearLayout uploadLl, shareLl;
        ImageView iv;
        RelativeLayout itemRl;
        ImageView uploadIv;
        TextView title, wholesalePriceTv, minPriceTv, uploadTv, shareTv;

        public ItemHolder(View holder) {
            this.iv = holder.findViewById(R.id.iv);
            this.title = holder.findViewById(R.id.title);
            this.wholesalePriceTv = holder.findViewById(R.id.wholesale_price_tv);
            this.minPriceTv = holder.findViewById(R.id.min_price_tv);
            this.uploadTv = holder.findViewById(R.id.upload_tv);
            this.shareTv = holder.findViewById(R.id.share_tv);
            this.itemRl = holder.findViewById(R.id.item_rl);
            this.uploadLl = holder.findViewById(R.id.home_upload_ll);
            this.shareLl = holder.findViewById(R.id.home_share_ll);
            this.uploadIv = holder.findViewById(R.id.home_upload_iv);
        }
    }

    /**
     * Types sent from getView: 1 for a row tap and 2 for a share tap.
     */
    public interface IOnclickListener {
        void itemOnclick(int position, int type);
    }
}
