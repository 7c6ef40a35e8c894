/*
 * Binds goods entries to rows of a pull-to-refresh list, each row showing the entry's picture,
 * goods name and fee.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.CheckNeedNormalList;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.RoundedImageView;

import java.util.ArrayList;

public class InvoiceGoodsAdapter extends BaseRefreshQuickAdapter<CheckNeedNormalList, BaseViewHolder> {
    private Context context;

    public InvoiceGoodsAdapter(Context context) {
        super(R.layout.item_invoice_goods, new ArrayList<>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CheckNeedNormalList checkNeedNormalList) {
        RoundedImageView iv = baseViewHolder.getView(R.id.iv);
        TextView title_tv = baseViewHolder.getView(R.id.title_tv);
        TextView money_tv = baseViewHolder.getView(R.id.money_tv);

        // Picture loading is handed to ImageUtils with the pic value as given.
        ImageUtils.loadImageView(iv, checkNeedNormalList.getPic());
        title_tv.setText(checkNeedNormalList.getGoods_name());
        // The fee is prefixed with the yuan sign and passed, together with 12 and 16, to
        // Utils.moneyBigOrSmall, which writes it into money_tv; for a fee of "8.50" the string
        // handed over is "¥8.50".
        Utils.moneyBigOrSmall(money_tv, "¥" + checkNeedNormalList.getFee(), 12, 16);

    }
}
