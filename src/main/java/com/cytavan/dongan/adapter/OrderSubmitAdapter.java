/*
 * Binds each CartGoods into an order-confirmation row showing its image, name, spec, quantity and
 * price. Activity type "4" prices the item in points; other items get a yuan price. Items whose
 * deliver value is 2 are dimmed and show a delivery tip. Other items show at full opacity, with a
 * pre-sale label when a tip is present. The adapter also holds a String-to-Double gift-package map
 * that callers reach through a getter, and it keeps a package-change listener given at
 * construction.
 */
package com.cytavan.dongan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.CartGoods;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderSubmitAdapter extends BaseRefreshQuickAdapter<CartGoods, BaseViewHolder> {

    public OrderSubmitAdapter(OnPackageChangeListener listener) {
        // The list starts empty, so no rows exist until data is given to the base adapter.
        super(R.layout.item_submit_ordergoods, new ArrayList<>());
        this.mListener=listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CartGoods item) {
        ImageUtils.loadImageView((ImageView) helper.getView(R.id.goods_img), item.getGoods_image());
        helper.setText(R.id.goods_title, item.getGoods_name()).setText(R.id.goods_specification, item.getGoods_spec())
                .setText(R.id.goods_num, "x" + item.getGoods_num());

        TextView goodsPrice = helper.getView(R.id.goods_price);
        // TextUtils.equals is null-safe, so a null activity type takes the yuan branch. For
        // example, a gold price of 200 shows "200积分" (points), while a wholesale price of 35 goes
        // to moneyBigOrSmall as "¥35" with the sizes 12 and 18.
        if (TextUtils.equals("4", item.getActivity_type())) {
            helper.setText(R.id.goods_price,item.getGold_price()+"积分");
        } else {
            Utils.moneyBigOrSmall(goodsPrice, "¥" + item.getGoods_wholesale_price(), 12, 18);
        }

        TextView deliver_tip_tv=helper.getView(R.id.deliver_tip_tv);
        ImageView deliver_tip_iv=helper.getView(R.id.deliver_tip_iv);
        RelativeLayout item_rl=helper.getView(R.id.item_rl);
        TextView pre_sale_tv=helper.getView(R.id.pre_sale_tv);
        // Rows are recycled, so the pre-sale label is hidden first. The deliver == 2 branch never
        // touches it, so it stays hidden there.
        pre_sale_tv.setVisibility(View.GONE);
        // Both branches set tip visibility and alpha explicitly, so a recycled row never keeps the
        // previous item's dimming (0.6) or tip.
        if(item.getDeliver()==2){
            deliver_tip_iv.setVisibility(View.VISIBLE);
            deliver_tip_tv.setVisibility(View.VISIBLE);
            deliver_tip_tv.setText(item.getDeliver_tip());
            item_rl.setAlpha(0.6f);
        }else{
            deliver_tip_iv.setVisibility(View.GONE);
            deliver_tip_tv.setVisibility(View.GONE);
            item_rl.setAlpha(1f);
            if(TextUtils.isEmpty(item.getPre_sale_tip())){
                pre_sale_tv.setVisibility(View.GONE);
            }else{
                pre_sale_tv.setVisibility(View.VISIBLE);
                pre_sale_tv.setText(item.getPre_sale_tip());
                // The pre_sale string is converted to an int: 1 gives yellow text, and any other
                // value gives green.
                if(Utils.string2int(item.getPre_sale())==1){
                    pre_sale_tv.setTextColor(ContextCompat.getColor(pre_sale_tv.getContext(),R.color.pre_sale_yellow));
                }else{
                    pre_sale_tv.setTextColor(ContextCompat.getColor(pre_sale_tv.getContext(),R.color.pre_sale_green));
                }
            }
        }
    }

    //赠品包
    HashMap<String, Double> currentGiftPackage=new HashMap<>();
    /**
     * Returns the adapter's own map instance, not a copy, so changes made by callers show up in
     * the adapter.
     */
    public HashMap<String, Double> getCurrentGiftPackage() {
        return currentGiftPackage;
    }

    /**
     * Set only in the constructor.
     */
    private OnPackageChangeListener mListener;
    /**
     * A single callback with no arguments, meant to signal that the package count changed.
     */
    public interface OnPackageChangeListener {
        void onPackageCountChange();
    }
}
