/*
 * Binds each cart item to a list row built from item_cart_guest, showing image, name, lowest
 * price, spec, a quantity editor, a selection checkbox, a purchase-limit note and a state label.
 * Quantity edits go straight to the OnCartChangeListener given at construction, tagged with the
 * item's cart id. Taps on the quantity editor, delete button and checkbox are only registered as
 * child clicks, leaving their handling to whoever owns the adapter.
 */
package com.cytavan.dongan.guest.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.CartGoods;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.numedit.NumberConvertor;
import com.cytavan.dongan.view.numedit.NumberEditTextCart;

import java.util.ArrayList;

public class CartGuestAdapter extends BaseRefreshQuickAdapter<CartGoods, BaseViewHolder> {
    /**
     * May be null; the value-change callback checks it before each use.
     */
    private OnCartChangeListener mListener;

    public CartGuestAdapter(OnCartChangeListener listener) {
        super(R.layout.item_cart_guest, new ArrayList<CartGoods>());
        this.mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final CartGoods cartGoods) {
        LinearLayout noPayTv = baseViewHolder.getView(R.id.no_pay_tv);
        if (cartGoods.isAllowSelectFlag()) {
            noPayTv.setVisibility(View.VISIBLE);
        } else {
            noPayTv.setVisibility(View.GONE);

        }
        ImageUtils.loadImageView((ImageView) baseViewHolder.getView(R.id.cart_img), cartGoods.getGoods_image());
        baseViewHolder
                .setText(R.id.cart_title, cartGoods.getGoods_name())
                .setText(R.id.cart_price, cartGoods.getGoods_lowest_price());
        TextView specificationTv = baseViewHolder.getView(R.id.cart_specification);
        if (!TextUtils.isEmpty(cartGoods.getGoods_spec())) {
            specificationTv.setVisibility(View.VISIBLE);
            specificationTv.setText(cartGoods.getGoods_spec());
        } else {
            // INVISIBLE rather than GONE keeps the spec line's space, so rows without a spec keep
            // the same layout.
            specificationTv.setVisibility(View.INVISIBLE);
        }

        NumberEditTextCart numEdit = baseViewHolder.getView(R.id.cart_num);
        numEdit.setMinValue(1);
        // The value is set before the change listener below is replaced, because a recycled row
        // still holds a listener capturing the previous item's cart id.
        numEdit.setCurrentValueWithNoListener(cartGoods.getGoods_num());
        numEdit.setNumberConvertor(new NumberConvertor() {
            @Override
            public String convert(double value) {
                // Truncates for display, so 3.0 shows as "3".
                return String.valueOf((int) value);
            }
        });
        numEdit.setOnValueReachRangeListener(new NumberEditTextCart.OnValueReachRangeListener() {
            @Override
            public void onValueReachMin(double value, double minVal) {

            }

            @Override
            public void onValueReachMax(double value, double maxVal) {
                // Only the upper bound warns the user; reaching the minimum of 1 does nothing.
                MyToast.showLongToast("当前商品库存不足");
            }
        });
        numEdit.setOnValueChangeListener(new NumberEditTextCart.OnValueChangeListener() {
            @Override
            public void onValueChanged(double value) {
                if (mListener != null) {
                    // The double is truncated to an int count, so 2.0 is reported as 2.
                    mListener.onGoodsCountChange(cartGoods.getCart_id(), (int) value);
                }
            }
        });

        baseViewHolder.addOnClickListener(R.id.cart_num);

        TextView stateTv = baseViewHolder.getView(R.id.cart_state);
        TextView quotaTv = baseViewHolder.getView(R.id.quota_tv);
        CheckBox chkBox = baseViewHolder.getView(R.id.cart_chk);

        baseViewHolder.addOnClickListener(R.id.cart_delete);


        // Only an is_select of exactly 1 checks the box; any other value unchecks it.
        baseViewHolder.setChecked(R.id.cart_chk, cartGoods.getIs_select() == 1);
        baseViewHolder.addOnClickListener(R.id.cart_chk);
        // Only the string "0" disables selection; null or any other value enables it.
        if (TextUtils.equals(cartGoods.getAllow_select(), "0")) {
            chkBox.setEnabled(false);
        } else {
            chkBox.setEnabled(true);
        }
        // A quota of 3 shows "限购3件"; zero or a negative quota hides the note.
        if (cartGoods.getQuota_num() > 0) {
            quotaTv.setVisibility(View.VISIBLE);
            quotaTv.setText("限购" + cartGoods.getQuota_num() + "件");
        } else {
            quotaTv.setVisibility(View.GONE);
        }
        // When goods_state is not 1, reason "3" and reason "4" each get a label and any other
        // reason hides it.
        if (cartGoods.getGoods_state() != 1) {

            stateTv.setVisibility(View.VISIBLE);
            if (TextUtils.equals(cartGoods.getUnselect_reason(), "3")) {
                stateTv.setText("已下架");
            } else if (TextUtils.equals(cartGoods.getUnselect_reason(), "4")) {
                stateTv.setText("库存不足");
            } else {
                stateTv.setVisibility(View.GONE);
            }

        } else {
            // An item with state 1 still shows the stock label when its reason is "4".
            stateTv.setVisibility(View.GONE);

            if (TextUtils.equals(cartGoods.getUnselect_reason(), "4")) {
                stateTv.setText("库存不足");
                stateTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the cart id and the new whole-number count after each quantity change.
     */
    public interface OnCartChangeListener {
        void onGoodsCountChange(String cartId, int count);
    }
}
