/*
 * Lists express companies in item_sale_express rows. Each row's checkbox is ticked only when the
 * row's express id equals the id given to the constructor.
 */
package com.cytavan.dongan.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.SaleExpress;

import java.util.ArrayList;

public class SaleExpressAdapter extends BaseRefreshQuickAdapter<SaleExpress, BaseViewHolder> {
    /**
     *当前选中的物流id
     */
    private String ExpressID;
    public SaleExpressAdapter(String ExpressID) {
        super(R.layout.item_sale_express,new ArrayList<>());
        this.ExpressID = ExpressID;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SaleExpress saleExpress) {
        baseViewHolder.setText(R.id.express_name,saleExpress.getExpress_name());
        CheckBox checkBox = baseViewHolder.getView(R.id.cb);
        // A null or empty selected id leaves every box unchecked. Each branch sets the checkbox
        // explicitly, so a recycled row never keeps the previous row's tick.
        if(!TextUtils.isEmpty(ExpressID)){
            if(TextUtils.equals(saleExpress.getExpress_id(),ExpressID)){
                checkBox.setChecked(true);
            }else {
                checkBox.setChecked(false);
            }
        }else {
            checkBox.setChecked(false);
        }
    }
}
