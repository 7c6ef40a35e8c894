/*
 * Shows the user's bank cards in swipeable rows of itme_bank. The card icon, bank name and a
 * masked card label are filled, and the delete and unbind buttons report clicks through the base
 * adapter. A SwipeManagerImpl tied to this adapter tracks the swipe state of each row.
 */
package com.cytavan.dongan.adapter;

import android.view.View;
import android.widget.ImageView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.feeljoy.widgets.refreshview.swipe.SwipeItemManagerInterface;
import com.feeljoy.widgets.refreshview.swipe.SwipeLayout;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.BankList;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;

public class BankListAdapter extends BaseRefreshQuickAdapter<BankList, BankListAdapter.MyViewHolder> {

    SwipeManagerImpl swipeItemManager;

    public BankListAdapter() {
        super(R.layout.itme_bank, new ArrayList());
        swipeItemManager = new SwipeManagerImpl(this);
        // Single mode lets the swipe manager keep at most one row open at a time.
        swipeItemManager.setMode(SwipeItemManagerInterface.Mode.Single);
    }

    @Override
    protected void convert(MyViewHolder myViewHolder, BankList balanceBankInfo) {
        ImageUtils.loadImage((ImageView) myViewHolder.getView(R.id.bank_head), balanceBankInfo.getBank_ico());

        // The holder's swipeLayout field is filled before updateConvertView receives the holder,
        // so the manager sees this row's SwipeLayout.
        myViewHolder.swipeLayout = myViewHolder.getView(R.id.bank_swipe);
        myViewHolder.setText(R.id.bank_name, balanceBankInfo.getBank_name());
        // Builds the card label around the stored tail digits; for example, a card_no of "1234"
        // reads "尾号1234储蓄卡".
        myViewHolder.setText(R.id.bank_code, "尾号" + balanceBankInfo.getCard_no() + "储蓄卡");
        swipeItemManager.updateConvertView(myViewHolder, myViewHolder.getAdapterPosition());
        // Both buttons are registered as child click targets, so handlers set on this adapter
        // receive their taps with the item position.
        myViewHolder.addOnClickListener(R.id.bank_delete);

        myViewHolder.addOnClickListener(R.id.bank_unbind_tv);

    }

    /**
     * Holds per-row swipe fields next to the base holder; position starts at -1 until something
     * sets it.
     */
    public class MyViewHolder extends BaseViewHolder {
        public SwipeLayout swipeLayout = null;
        public SwipeLayout.OnLayout onLayoutListener = null;
        public SwipeLayout.SwipeListener swipeMemory = null;
        public int position = -1;

        public MyViewHolder(View view) {
            super(view);
        }
    }
}
