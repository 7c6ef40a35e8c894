/*
 * A RecyclerView adapter that shows Good rows with image, name, two prices and a listed/unlisted
 * toggle. Row and share taps are passed to an IOnclickListener with a type code. A tap on the
 * toggle posts a Selection.SelectGoods request with the opposite state. On success, the request
 * updates the Good in the shared list and that row's views, and after a listing it opens
 * GoodsEditActivity. The context must be a YzActivity, because upload casts it to show and hide
 * the loading indicator.
 */
package com.cytavan.dongan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HotSellListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Good> list;
    private IOnclickListener iOnclickListener;
    private final DisplayTool displayTool;

    /**
     * Keeps a reference to the caller's list without copying it, so upload's setIs_select changes
     * are visible to the caller, and changes by the caller show up on the next bind.
     */
    public HotSellListAdapter(Context context, List<Good> goodsData2List) {
        this.context = context;
        this.list = goodsData2List;
        this.displayTool = new DisplayTool();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.home_rec_upper_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final Good good = list.get(position);
        if (holder instanceof ItemHolder) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            ImageUtils.loadImageView(itemHolder.iv, good.getGoods_image());
            itemHolder.title.setText(good.getGoods_name());
            Utils.priceBigOrSmall(itemHolder.wholesalePriceTv, "¥" + good.getGoods_wholesale_price());

            Utils.priceBigOrSmall(itemHolder.minPriceTv, "¥" + good.getGoods_lowest_price());

            // Any non-zero value is treated as listed.
            if (good.getIs_select() == 0) {//未上传
                itemHolder.uploadTv.setText("上架");
                itemHolder.uploadTv.setSelected(false);
                itemHolder.uploadLl.setSelected(false);
                itemHolder.uploadIv.setImageResource(R.drawable.home_upload_icon);
            } else {//上传了
                itemHolder.uploadTv.setText("已上架");
                itemHolder.uploadTv.setSelected(true);
                itemHolder.uploadLl.setSelected(true);
                itemHolder.uploadIv.setImageResource(R.drawable.home_no_upload_icon);
            }
            // Row and share listeners are attached only if a listener is already set when the row
            // binds. Setting it later has no effect until rows are rebound.
            if (iOnclickListener != null) {
                itemHolder.itemRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iOnclickListener.itemOnclick(position, 1);
                    }
                });

                itemHolder.shareLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iOnclickListener.itemOnclick(position, 2);
                    }
                });
            }
            itemHolder.uploadLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Is_select is read at tap time, not bind time. After a successful request
                    // updates the model, the next tap therefore sends the opposite state.
                    if (good.getIs_select() == 0) {//未上传
                        upload(good.getGoods_basicid(), 1, position, itemHolder.uploadTv, itemHolder.uploadLl, itemHolder.uploadIv);
                    } else {//上传了
                        upload(good.getGoods_basicid(), 0, position, itemHolder.uploadTv, itemHolder.uploadLl, itemHolder.uploadIv);
                    }
                }
            });
        }
    }

    /**
     * @param state         选品状态 0为未选品 1为已选品
     */
    private void upload(final String Goods_basicid, final int state, final int position, final TextView uploadTv, final LinearLayout uploadLl, final ImageView uploadIv) {
        ((YzActivity) context).showLoading(true, R.string.tips_committing);
        // The request is tagged with this adapter. Callers can cancel it through OkGo by that tag.
        OkGo.post(BaseUrlUtils.baseUrl("Selection" + ".SelectGoods")).tag(this)
                .params("service", "Selection" + ".SelectGoods")
                .params("GoodsBasicID", Goods_basicid)
                .params("State", state)
                .execute(new JsonCallback<FzResponse<String>>() {

                    @Override
                    public void onSuccess(FzResponse<String> stringFzResponse, Call call, Response response) {
                        // Only a success flag changes the model or the views. Any other flag
                        // leaves the toggle as it was.
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            // Writing the new state into the list item keeps later binds and the
                            // next toggle tap consistent with the server.
                            list.get(position).setIs_select(state);
                            if (state == 1) {
                                ToastUtils.showShortToast("上架成功！");
                                uploadTv.setText("已上架");
                                uploadTv.setSelected(true);
                                uploadLl.setSelected(true);
                                uploadIv.setImageResource(R.drawable.home_no_upload_icon);

                                //跳转到商品编辑页
                                Intent intent = new Intent(context, GoodsEditActivity.class);
                                // After a successful listing, the goods edit screen opens for the
                                // same basic id, passed under the "ID" extra.
                                intent.putExtra("ID", Goods_basicid);
                                context.startActivity(intent);
                            } else {
                                ToastUtils.showShortToast("下架成功！");
                                uploadTv.setText("上架");
                                uploadTv.setSelected(false);
                                uploadLl.setSelected(false);
                                uploadIv.setImageResource(R.drawable.home_upload_icon);
                            }

                        } else {
                            // The server message is shown as a long toast, and the loading
                            // indicator is still hidden below.
                            MyToast.showLongToast(stringFzResponse.msg);
                        }
                        ((YzActivity) context).showLoading(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On a network or parse error, the model and views stay unchanged and only
                        // the loading indicator is dismissed.
                        super.onError(call, response, e);
                        ((YzActivity) context).showLoading(false);
                    }
                });
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return list == null ? 0 : list.size();
    }


    /**
     * The type is 1 for a row tap and 2 for a share tap. Listing taps are handled inside the
     * adapter and never reach this listener.
     */
    public interface IOnclickListener {
        void itemOnclick(int position, int type);
    }

    /**
     * Caches the row's child views once per inflation. The ids with a home_ prefix belong to the
     * upload and share controls.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView title;
        TextView wholesalePriceTv, minPriceTv, uploadTv, shareTv;

        RelativeLayout itemRl;
        LinearLayout uploadLl;
        LinearLayout shareLl;
        ImageView uploadIv;

        public ItemHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            title = itemView.findViewById(R.id.title);
            wholesalePriceTv = itemView.findViewById(R.id.wholesale_price_tv);
            minPriceTv = itemView.findViewById(R.id.min_price_tv);
            uploadTv = itemView.findViewById(R.id.upload_tv);
            shareTv = itemView.findViewById(R.id.share_tv);
            itemRl = itemView.findViewById(R.id.item_rl);
            uploadLl = itemView.findViewById(R.id.home_upload_ll);
            shareLl = itemView.findViewById(R.id.home_share_ll);
            uploadIv = itemView.findViewById(R.id.home_upload_iv);
        }
    }


}
