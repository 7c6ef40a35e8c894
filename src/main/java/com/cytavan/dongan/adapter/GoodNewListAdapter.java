/*
 * Binds Good records into product cards with an image, a name, the wholesale and lowest prices,
 * and a listing toggle whose look follows is_select. Clicks on the listing and share areas are
 * only registered here. The hosting screen tells them apart by the view ids and the tags
 * "the_shelves" and "forward_sale".
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;

public class GoodNewListAdapter extends BaseRefreshQuickAdapter<Good, BaseViewHolder> {
    private Context context;
    public GoodNewListAdapter(Context context) {
        super(R.layout.home_rec_upper_item, new ArrayList<Good>());
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Good item) {
        ImageUtils.loadImageView((ImageView) helper.getView(R.id.iv), item.getGoods_image());
        helper.setText(R.id.title, item.getGoods_name());

        TextView wholesalePriceTextView = helper.getView(R.id.wholesale_price_tv);
        TextView minPriceTextView = helper.getView(R.id.min_price_tv);
        // Both prices get a ¥ prefix before formatting, so a wholesale price of 12.5 is passed as
        // "¥12.5".
        Utils.priceBigOrSmall(wholesalePriceTextView, "¥" + item.getGoods_wholesale_price());
        Utils.priceBigOrSmall(minPriceTextView, "¥" + item.getGoods_lowest_price());

        TextView tv=helper.getView(R.id.upload_tv);

        LinearLayout ll=helper.getView(R.id.home_upload_ll);
        ImageView iv=helper.getView(R.id.home_upload_iv);

        // Only 0 counts as not listed, and any other value shows the listed state. Text, selection
        // state and icon are all set in both branches, so a recycled card never mixes the two
        // looks.
        if(item.getIs_select()==0){//未选中,显示上架
            tv.setText("上架");
            tv.setSelected(false);
            ll.setSelected(false);
            iv.setImageResource(R.drawable.home_upload_icon);

            // Both branches register the same click target with the same tag, so the tag alone
            // does not say which state the card was in when tapped.
            helper.addOnClickListener(R.id.home_upload_ll).setTag(R.id.home_upload_ll,"the_shelves");
        }else{//选中了,显示 已上架
            tv.setText("已上架");
            tv.setSelected(true);
            ll.setSelected(true);
            iv.setImageResource(R.drawable.home_no_upload_icon);

            helper.addOnClickListener(R.id.home_upload_ll).setTag(R.id.home_upload_ll,"the_shelves");
        }
        helper.addOnClickListener(R.id.home_share_ll).setTag(R.id.home_share_ll,"forward_sale");
    }

}
