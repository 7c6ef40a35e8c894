/*
 * Binds group-buy promotion rows: it loads the image, sets the title, shows a highlight line only
 * when there is one, and formats two prices through Utils.moneyBigOrSmall. Clicks on the row's
 * start button are passed to the base adapter's child-click listener.
 */
package com.cytavan.dongan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.PromotionItem;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;

public class GroupAdapter extends BaseRefreshQuickAdapter<PromotionItem, BaseViewHolder> {
    public GroupAdapter() {
        super(R.layout.item_group, new ArrayList<>());

    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionItem item) {
        final ImageView iv = helper.getView(R.id.group_img);
        ImageUtils.loadImage(iv, item.getImage());
        helper.setText(R.id.group_title, item.getGoods_name());

        TextView smallTitle = helper.getView(R.id.small_title);
        TextView price1 = helper.getView(R.id.group_price1);
        TextView price2 = helper.getView(R.id.group_price2);
        // An empty highlight text is hidden with GONE so it takes no space; a recycled row must
        // have it set back to VISIBLE.
        if (TextUtils.isEmpty(item.getBright_points())) {
            smallTitle.setVisibility(View.GONE);
        } else {
            smallTitle.setVisibility(View.VISIBLE);
            smallTitle.setText(item.getBright_points());
        }
        // Both prices get a ¥ prefix and the same pair of size arguments; the first uses price and
        // the second the lowest price.
        Utils.moneyBigOrSmall(price1, "¥" + item.getPrice(), 13, 18);
        Utils.moneyBigOrSmall(price2, "¥" + item.getGoods_lowest_price(), 13, 18);
        // Registers the button with the base adapter, so the screen handles it through its
        // child-click callback and not here.
        helper.addOnClickListener(R.id.group_begin);

    }
}
