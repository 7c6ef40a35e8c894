/*
 * Lists goods as numbered rows with an image, an overlay for delisted or sold-out goods, a name
 * and a price line with both amounts in red. Each row has a delete icon whose click passes the
 * row's current position to the IOnclickListener.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class LivePlaySelectGoodsListAdapter extends BaseRefreshQuickAdapter<Good,BaseViewHolder> {

    private Context context;

    public LivePlaySelectGoodsListAdapter(Context context) {
        super(R.layout.item_live_play_select_goods,new ArrayList<Good>());
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final Good good) {
        ImageView imageView = baseViewHolder.getView(R.id.goods_img);

        ImageUtils.loadImageView(imageView, good.getGoods_image());

        TextView textView = baseViewHolder.getView(R.id.goods_img_text);
        // A delisted good shows the delisted label before any stock check. Only listed goods with
        // storage 0 show the sold-out label.
        if (good.getBasic_state() != 1){
            textView.setVisibility(View.VISIBLE);
            textView.setText("后台已下架");
        }else if (good.getGoods_storage() == 0){
            textView.setVisibility(View.VISIBLE);
            textView.setText("已抢光");
        }else {
            textView.setVisibility(View.GONE);
        }

        baseViewHolder.setText(R.id.goods_title,good.getGoods_name());
        // The serial number is the 1-based adapter position read at bind time, so the first row
        // shows 1.
        baseViewHolder.setText(R.id.num_tv,(baseViewHolder.getAdapterPosition() + 1) + "");
        // The string has the same layout as in the search list. With price "8", the first red span
        // is [4,6) and the second starts at index 10, the second ¥.
        String price = "店铺售价¥" + good.getGoods_price() + "/批发价¥" + good.getGoods_wholesale_price();
        Spannable spannable = new SpannableString(price);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.main_red));
        spannable.setSpan(span,4,4 + 1 + good.getGoods_price().length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.main_red));
        spannable.setSpan(span2,4 + 5 + good.getGoods_price().length(),price.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        baseViewHolder.setText(R.id.goods_price,spannable);

        ImageView delete_iv = baseViewHolder.getView(R.id.delete_iv);

        // Only the delete icon is clickable here. It reports the position at click time, which can
        // be RecyclerView.NO_POSITION while the row is being removed.
        delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOnclickListener != null){
                    iOnclickListener.onclick(baseViewHolder.getAdapterPosition());
                }
            }
        });
    }

    public interface IOnclickListener{
        void onclick(int position);
    }

    private IOnclickListener iOnclickListener;

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }
}
