/*
 * Binds each string in the list directly into the single text view of the auth-code item, starting
 * from an empty list that the base adapter fills.
 */
package com.cytavan.dongan.adapter;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;

import java.util.ArrayList;

public class AuthCodeAdapter extends BaseRefreshQuickAdapter<String, BaseViewHolder> {

    public AuthCodeAdapter() {
        super(R.layout.item_auth_code, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.tv, s);
    }
}
