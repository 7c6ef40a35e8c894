/*
 * Binds goods rows in a pull-to-refresh list: each row shows an image with an optional overlay
 * label, a title, a two-part price with both amounts in red, and either an operation icon or a
 * selection checkbox. Selection mode is driven by selectID: when a list has been handed in through
 * setSelectID the checkbox replaces the icon, and checkbox clicks, setSelectAll and replaceAll all
 * edit that same list. Because the list is kept by reference, the caller holding it sees every
 * change without asking. clickId picks the single row whose icon switches to the delete image.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends BaseRefreshQuickAdapter<Good, BaseViewHolder> {
    private Context context;
    /**
     * Null means selection mode is off; otherwise it holds the goods_basicid values of checked
     * rows and is the caller's own list object.
     */
    private List<String> selectID;
    /**
     * Starts as "-1", so no row shows the delete icon until setClickId is called.
     */
    private String clickId;
    /**
     * -1 means no bulk action is pending, 1 means select all, and any other value means deselect
     * all.
     */
    private int selectAll;

    public GoodsListAdapter(Context context) {
        super(R.layout.item_goods, new ArrayList<>());
        this.context = context;
        this.clickId = "-1";
        this.selectAll = -1;
    }

    public List<String> getSelectID() {
        return selectID;
    }

    /**
     * With 1, adds each id in mData that is not already present, so repeated calls add no
     * duplicates; other values except -1 remove them. It reads selectID, so a list must have been
     * set first whenever select is not -1.
     */
    public void setSelectAll(int select) {
        selectAll = select;
        if (selectAll != -1) {
            for (Good good : mData) {
                if (selectAll == 1) {
                    if (!selectID.contains(good.getGoods_basicid())) {
                        selectID.add(good.getGoods_basicid());
                    }
                } else {
                    if (selectID.contains(good.getGoods_basicid())) {
                        selectID.remove(good.getGoods_basicid());
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectID(List<String> selectID) {
        this.selectID = selectID;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list; the caller must notify the adapter so the icon change shows.
     */
    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    @Override
    public void replaceAll(List<Good> newData) {
        selectAll = -1;
        if (selectID != null) selectID.clear();
        super.replaceAll(newData);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Good good) {
        ImageView img = baseViewHolder.getView(R.id.goods_img);
        ImageUtils.loadImage(img, good.getGoods_image());
        TextView imgText = baseViewHolder.getView(R.id.goods_img_text);
        // The basic_state check comes first, so a row that is both off state 1 and out of stock
        // shows only the first label.
        if (good.getBasic_state() != 1) {
            imgText.setVisibility(View.VISIBLE);
            imgText.setText("后台已下架");
        } else if (good.getGoods_storage() == 0) {
            imgText.setVisibility(View.VISIBLE);
            imgText.setText("已抢光");
        } else {
            imgText.setVisibility(View.GONE);
        }
        baseViewHolder.setText(R.id.goods_title, good.getGoods_name());
        String priceDec = "店铺售价￥" + good.getGoods_price() + "/批发价￥" + good.getGoods_wholesale_price();
        Spannable priceSpan = new SpannableString(priceDec);
        // The prefix before the price is 4 characters, so index 4 is the first ￥; with price
        // "12.5" the span covers 4 to 9, which is ￥12.5. The second span starts 4 characters into
        // "/批发价￥", at 13, and runs to the end.
        priceSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_red)), 4, good.getGoods_price().length() + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        priceSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_red)), 9 + good.getGoods_price().length(), priceDec.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        baseViewHolder.setText(R.id.goods_price, priceSpan);
        baseViewHolder.addOnClickListener(R.id.goods_operation);

        ImageView operation = baseViewHolder.getView(R.id.goods_operation);
        // Only the row whose id equals clickId gets the delete icon; every other row gets the menu
        // icon.
        if (clickId.equals(good.getGoods_basicid())) {
            operation.setImageResource(R.drawable.ic_manage_del);
        } else {
            operation.setImageResource(R.drawable.ic_manage_meun);
        }
        CheckBox checkBox = baseViewHolder.getView(R.id.goods_select);
        // The checked state is set on every bind because recycled checkboxes keep their previous
        // state.
        if (selectID != null) {
            checkBox.setVisibility(View.VISIBLE);
            operation.setVisibility(View.GONE);
            if (selectID.contains(good.getGoods_basicid())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("jh", "onClick: remove");
                    selectAll = -1;
                    // By the time onClick runs the checkbox has already toggled, so checked means
                    // the user just ticked it. Any manual change clears the pending select-all
                    // flag.
                    if (((CheckBox) v).isChecked()) {
                        selectID.add(good.getGoods_basicid());
                    } else {
                        selectID.remove(good.getGoods_basicid());
                    }
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
            operation.setVisibility(View.VISIBLE);
        }


    }
}
