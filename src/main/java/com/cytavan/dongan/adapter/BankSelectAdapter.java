/*
 * Binds BankSelect items into itme_bank rows of a pull-to-refresh list that starts empty. Each row
 * always gets the bank icon and name, always hides bank_code, and shows the tips line only when
 * tips are non-empty.
 */
package com.cytavan.dongan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.BankSelect;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class BankSelectAdapter extends BaseRefreshQuickAdapter<BankSelect, BaseViewHolder> {

    public BankSelectAdapter() {
        super(R.layout.itme_bank, new ArrayList());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BankSelect bankSelect) {
        ImageUtils.loadHeadImage(baseViewHolder.getView(R.id.bank_head), bankSelect.getBank_ico());

        baseViewHolder.setText(R.id.bank_name, bankSelect.getBank_name());
        baseViewHolder.setVisible(R.id.bank_code, false);
        TextView bankNameDesc = baseViewHolder.getView(R.id.bank_name_desc);
        // Null or empty tips collapse the description with GONE so it takes no space; otherwise it
        // is made visible again, which a recycled row that was hidden before needs.
        if (TextUtils.isEmpty(bankSelect.getTips())) {
            bankNameDesc.setVisibility(View.GONE);
        } else {
            bankNameDesc.setVisibility(View.VISIBLE);
            bankNameDesc.setText(bankSelect.getTips());
        }
    }

}
