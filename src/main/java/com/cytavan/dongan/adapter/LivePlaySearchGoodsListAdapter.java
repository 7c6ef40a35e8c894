/*
 * Shows goods search results as rows with an image, an overlay for goods that are delisted or out
 * of stock, a name, a price line with both amounts in red, and a checkbox. The checkbox reflects
 * each Good's is_check. Clicks on the checkbox or on the row pass only the current adapter
 * position to the IOnclickListener, which decides what the selection means.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class LivePlaySearchGoodsListAdapter extends BaseRefreshQuickAdapter<Good,BaseViewHolder> {

    private Context context;

    public LivePlaySearchGoodsListAdapter(Context context) {
        // Starts with the single row layout and an empty list; rows are supplied through the base
        // adapter.
        super(R.layout.item_live_play_search_goods,new ArrayList<Good>());
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final Good good) {
        ImageView imageView = baseViewHolder.getView(R.id.goods_img);
        ImageUtils.loadImage(imageView, good.getGoods_image());

        TextView textView = baseViewHolder.getView(R.id.goods_img_text);
        // basic_state other than 1 takes precedence over stock, so a delisted good shows the
        // delisted label even with zero storage. Only listed goods with storage 0 show the
        // sold-out label.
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
        // The label before the first ¥ has four characters, and "/" plus the second label and its
        // ¥ take five. With price "12.50", the first red span is [4,10) and the second starts at
        // 14. Each span covers a ¥ and its amount.
        String price = "店铺售价¥" + good.getGoods_price() + "/批发价¥" + good.getGoods_wholesale_price();
        Spannable spannable = new SpannableString(price);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.main_red));
        spannable.setSpan(span,4,4 + 1 + good.getGoods_price().length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.main_red));
        spannable.setSpan(span2,4 + 5 + good.getGoods_price().length(),price.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        baseViewHolder.setText(R.id.goods_price,spannable);

        CheckBox checkBox = baseViewHolder.getView(R.id.goods_select);
        LinearLayout linearLayout = baseViewHolder.getView(R.id.item_ll);
        // The checked state is set on every bind, because a recycled checkbox keeps the previous
        // row's state.
        if (good.getIs_check() == 1){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOnclickListener != null){
                    // The position is read at click time, so it follows later inserts or removals.
                    // It can be RecyclerView.NO_POSITION while the row is being removed.
                    iOnclickListener.onclick(baseViewHolder.getAdapterPosition());
                }
            }
        });

        // The whole row fires the same callback as the checkbox, so both report through one path.
        linearLayout.setOnClickListener(new View.OnClickListener() {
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
