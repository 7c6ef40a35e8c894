/*
 * Lists express carriers with a checkbox per row and checks the row whose id matches the id given
 * at construction. When that id is null or empty, rows flagged with is_common == 1 are checked
 * instead, so more than one row can show as checked.
 */
package com.cytavan.dongan.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Express;

import java.util.ArrayList;

public class ExpressAdapter extends BaseRefreshQuickAdapter<Express, BaseViewHolder> {
    private String ExpressID;
    public ExpressAdapter(String ExpressID) {
        super(R.layout.item_express, new ArrayList<>());
        this.ExpressID=ExpressID;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Express express) {
        baseViewHolder.setText(R.id.express_name,express.getExpress_name());
        CheckBox view = baseViewHolder.getView(R.id.cb);
        // Every branch sets the checkbox explicitly, so a recycled row never keeps a stale check.
        if(!TextUtils.isEmpty(ExpressID)){
            if(TextUtils.equals(express.getExpress_id(),ExpressID)){
                view.setChecked(true);
            }else {
                view.setChecked(false);
            }
        }else {
            if(express.getIs_common()==1){
                view.setChecked(true);
            }else {
                view.setChecked(false);
            }
        }
    }
}
