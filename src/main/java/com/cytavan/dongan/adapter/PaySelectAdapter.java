/*
 * Binds each payment option to a selectable row showing its logo, name, recommend badge and check
 * image. Types 1 and 2 also show a balance line, an insufficient-funds notice and a link to
 * PaymentPassword. Tapping a row marks that item as the only selected one, unless its type is 1 or
 * 2 and enough_balance is 0. When state is 1, each bind clears every item's selection and leaves
 * the rows unclickable.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.PaymentPassword;
import com.cytavan.dongan.bean.PaymentList;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PaySelectAdapter extends BaseRefreshQuickAdapter<PaymentList, BaseViewHolder> {

    /**
     * Used to start PaymentPassword and to show the dialog from Utils.dialogSub, so it must be
     * able to start activities.
     */
    private Context context;

    /**
     * 0 可编辑 1不可编辑
     */
    private int state;

    /**
     * Redraws every row so the new state's clickability and selection reset take effect at once.
     */
    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    /**
     * Starts with an empty list; data arrives later through the base adapter's data methods.
     */
    public PaySelectAdapter(Context context) {
        super(R.layout.item_pay_select,new ArrayList<>());
        this.context=context;

    }

    @Override
    protected void convert(final BaseViewHolder helper, final PaymentList item) {
        ImageView Iv=helper.getView(R.id.iv);
        ImageView tuijian_iv=helper.getView(R.id.tuijian_iv);
        TextView name_tv=helper.getView(R.id.name_tv);
        TextView balance_tv=helper.getView(R.id.balance_tv);
        TextView balance_buzu_tv=helper.getView(R.id.balance_buzu_tv);
        LinearLayout balance_ll=helper.getView(R.id.balance_ll);
        ImageView balance_payment_image=helper.getView(R.id.balance_payment_image);
        TextView update_pay_psw_tv=helper.getView(R.id.update_pay_psw_tv);
        RelativeLayout item_rl=helper.getView(R.id.item_rl);

        ImageUtils.loadImage(Iv, item.getLogo());
        name_tv.setText(item.getName());
        if(item.getIs_recommend()==1){
            tuijian_iv.setVisibility(View.VISIBLE);
        }else{
            tuijian_iv.setVisibility(View.GONE);
        }
        if(item.getIs_select()==1){
            balance_payment_image.setImageResource(R.drawable.express_check_press);
        }else{
            balance_payment_image.setImageResource(R.drawable.cart_check_normal);
        }

        // Types 1 and 2 carry a balance; every other type hides the balance line and the password
        // link.
        if(item.getType()==1||item.getType()==2){
            balance_ll.setVisibility(View.VISIBLE);
            balance_tv.setText(item.getBalance_text());
            if(item.getEnough_balance()==1){
                balance_buzu_tv.setVisibility(View.GONE);
            }else{
                balance_buzu_tv.setVisibility(View.VISIBLE);
                if(item.getType()==1){
                    balance_buzu_tv.setText("余额不足");
                }else if(item.getType()==2){
                    balance_buzu_tv.setText("积分不足");
                }
                // An item without enough balance gets this image in place of either check image,
                // even if it is marked selected.
                balance_payment_image.setImageResource(R.drawable.pay_select_point_bg);
            }
            update_pay_psw_tv.setVisibility(View.VISIBLE);
        }else{
            balance_ll.setVisibility(View.GONE);
            update_pay_psw_tv.setVisibility(View.GONE);
        }


        if(state==1){
            balance_payment_image.setEnabled(false);
            item_rl.setClickable(false);

            // Runs on every bind while state is 1, so each row drawn later reads is_select as 0;
            // rows already drawn keep the image set above.
            for(PaymentList payment:getData()){
                payment.setIs_select(0);
            }

        }

        update_pay_psw_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // IS_SUB equal to 1 also requires PURVIEW_SETTING_PAY_PWD equal to 1 before the
                // screen opens; otherwise Utils.dialogSub is shown instead.
                if(SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "IS_SUB")==1){

                    if(SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "PURVIEW_SETTING_PAY_PWD")==1){

                        context.startActivity(new Intent(context, PaymentPassword.class));

                    }else{
                        Utils.dialogSub(context);
                    }

                }else{
                    context.startActivity(new Intent(context, PaymentPassword.class));
                }
            }
        });

        item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an enough_balance of exactly 0 is refused here; any other value other than
                // 1 still shows the notice but falls through to selection.
                if((item.getType()==1||item.getType()==2)&&item.getEnough_balance()==0){
                    ToastUtils.showShortToast(item.getType()==1?"余额不足":"积分不足");
                }else{
                    List<PaymentList> datas=getData();
                    for(int i=0;i<datas.size();i++){
                        // Read at click time, so it is the row's current position rather than the
                        // one it had when bound.
                        int position=helper.getAdapterPosition();
                        PaymentList payment=datas.get(i);
                        if(i==position){
                            payment.setIs_select(1);
                        }else{
                            payment.setIs_select(0);
                        }
                    }

                    // Passes the same list, now with the clicked item alone set to 1, to
                    // replaceAll so the check images are redrawn.
                    replaceAll(datas);
                }
            }
        });
        // Must come after setOnClickListener, which makes the view clickable again; this restores
        // the locked state when state is 1.
        item_rl.setClickable(state!=1);

    }


}
