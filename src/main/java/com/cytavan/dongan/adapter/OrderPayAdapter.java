/*
 * Renders the payment methods for an order in three row layouts, chosen by each item's
 * getOtherPayView value. Type 0 is a plain method row (balance, points and others), type 1 is the
 * expand/collapse toggle, and type 2 is a bank-card method with a nested card list. The selection
 * lives in is_select flags on the PaymentList items and on their OrderPayBankCard entries. Every
 * click handler rewrites those flags across getData() and then calls replaceAll, which rebinds all
 * rows. Expanding appends hideList to the list and collapsing filters out is_hide items, while
 * state 1 disables interaction and clears every selection on bind.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.BCPayBindBankActivity;
import com.cytavan.dongan.activities.LlAddBankActivity;
import com.cytavan.dongan.activities.PaymentPassword;
import com.cytavan.dongan.bean.OrderPayBankCard;
import com.cytavan.dongan.bean.PaymentList;
import com.cytavan.dongan.dialog.BCPayCardListDialogFragment;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderPayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PaymentList> list;
    /**
     * Set by the caller through setHideList and read only by the expand handler, which appends
     * these same objects into list.
     */
    private List<PaymentList> hideList;//隐藏的
    /**
     * 0 means collapsed and 1 means expanded; only the toggle row's click flips it, and it decides
     * whether the toggle's divider shows.
     */
    private int isOpen = 0;
    /**
     * Overwritten each time a bank-card row is bound, so it holds the card list of the most
     * recently bound such row, not a per-row value.
     */
    private List<OrderPayBankCard> bank_card_list = new ArrayList<>();
    /**
     * Set through setState, which rebinds everything; bank-card rows also pass it on to their
     * nested card adapter.
     */
    private int state;//1不可用

    public OrderPayAdapter(Context context) {
        this.context = context;
    }

    /**
     * Lets the caller tell whether the hidden items are currently part of the displayed list.
     */
    public int getIsOpen() {
        return isOpen;
    }

    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; the handlers change flags on its items through this
     * reference and then pass it back to replaceAll.
     */
    public List<PaymentList> getData() {
        return list;
    }

    /**
     * 未展开的所有数据
     *
     * @param list
     */
    public void setHideList(List<PaymentList> list) {
        // Only the reference is kept, and nothing is redrawn here.
        hideList = list;
    }

    public void replaceAll(List<PaymentList> list) {
        // A null list becomes an empty one so that the count and the binding loops never see null.
        // A non-null list is kept by reference, so a later expand's addAll writes into the
        // caller's own list object.
        this.list = list == null ? new ArrayList<PaymentList>() : list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, that is, the item's getOtherPayView value: 0 is a
        // method row, 1 the toggle row, 2 a bank-card row.
        switch (viewType) {
            case 0:
                return new OrderPayAdapter.FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_order_pay, parent, false));
            case 1:
                return new OrderPayAdapter.Find2LaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_order_pay2, parent, false));
            case 2:
                return new OrderPayAdapter.Find3LaunchHolder(LayoutInflater.from(context).inflate(R.layout.item_order_pay3, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final PaymentList paymentList = list.get(position);
        // A null entry is skipped without touching the holder's views.
        if (paymentList == null) return;

        if (holder instanceof FindLaunchHolder) {
            final FindLaunchHolder holder1 = (FindLaunchHolder) holder;
            //设置数据
            ImageUtils.loadImage(holder1.iv, paymentList.getLogo());
            holder1.name_tv.setText(paymentList.getName());
            //显示tuijian_iv
            if (paymentList.getIs_recommend() == 1) {
                holder1.tuijian_iv.setVisibility(View.VISIBLE);
            } else  {
                holder1.tuijian_iv.setVisibility(View.GONE);
            }

            //选择图片
            if (paymentList.getIs_select() == 1) {
                holder1.balance_payment_image.setImageResource(R.drawable.express_check_press);
            } else {
                holder1.balance_payment_image.setImageResource(R.drawable.cart_check_normal);
            }

            //余额或积分
            if (paymentList.getType() == 1 || paymentList.getType() == 2 || paymentList.getType() == 8) {
                holder1.balance_ll.setVisibility(View.VISIBLE);

                holder1.balance_tv.setText(paymentList.getBalance_text());
                if (paymentList.getEnough_balance() == 1) {
                    holder1.balance_buzu_tv.setVisibility(View.GONE);
                } else {
                    holder1.balance_buzu_tv.setVisibility(View.VISIBLE);
                    // Types 1 and 8 show the balance-shortage text, and type 2 shows the
                    // points-shortage text.
                    if (paymentList.getType() == 1 || paymentList.getType() == 8) {
                        holder1.balance_buzu_tv.setText("余额不足");
                    } else if (paymentList.getType() == 2) {
                        holder1.balance_buzu_tv.setText("积分不足");
                    }
                    holder1.balance_payment_image.setImageResource(R.drawable.pay_select_point_bg);
                }
            } else {
                holder1.balance_ll.setVisibility(View.GONE);
            }

            //设置密码
            if (paymentList.getType() == 1 || paymentList.getType() == 2 ) {
                holder1.update_pay_psw_tv.setVisibility(View.VISIBLE);
            } else {
                holder1.update_pay_psw_tv.setVisibility(View.GONE);
            }

            //1不可用
            if (state == 1) {
                holder1.balance_payment_image.setEnabled(false);
                holder1.balance_payment_image.setClickable(false);
                holder1.item_rl.setEnabled(false);
                holder1.item_rl.setClickable(false);

                List<PaymentList> data = getData();
                for (PaymentList list : data) {
                    list.setIs_select(0);
                    List<OrderPayBankCard> bankCards = list.getBank_card_list();
                    if (bankCards != null) {
                        for (OrderPayBankCard bankCard : bankCards) {
                            bankCard.setIs_select(0);
                        }
                    }
                }
            }

            //设置支付密码
            holder1.update_pay_psw_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //是否子员工
                    if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "IS_SUB") == 1) {
                        int isSetUp = SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "PURVIEW_SETTING_PAY_PWD");//是否有修改支付密码的权限。0无 1有
                        if (isSetUp == 1) {
                            context.startActivity(new Intent(context, PaymentPassword.class));
                        } else {
                            Utils.dialogSub(context);
                        }
                    } else {
                        context.startActivity(new Intent(context, PaymentPassword.class));
                    }
                }
            });

            holder1.item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A balance-based type with enough_balance 0 ignores the tap, so it can never
                    // become the selected method.
                    if (paymentList.getType() == 1 || paymentList.getType() == 2 || paymentList.getType() == 8) {
                       if (paymentList.getEnough_balance() == 0) return;
                    }

                    //刷新所有的is_select状态
                    List<PaymentList> data = getData();
                    // Selects only the tapped row and clears the cards of every row, so choosing a
                    // non-card method drops any card choice. For example, with [balance, toggle,
                    // bank], tapping position 0 gives flags 1, 0, 0 and every card 0.
                    for (int i = 0; i < data.size(); i++) {
                        PaymentList list = data.get(i);
                        List<OrderPayBankCard> bankCards = list.getBank_card_list();
                        if (bankCards != null) {
                            //刷新所有银行卡的isSelect
                            for (OrderPayBankCard bank : bankCards) {
                                bank.setIs_select(0);
                            }
                        }

                        if (i == position) {
                            list.setIs_select(1);
                        } else {
                            list.setIs_select(0);
                        }
                    }
                    // The same list is passed back; replaceAll then just triggers
                    // notifyDataSetChanged to redraw the check icons.
                    replaceAll(data);
                }
            });
        } else if (holder instanceof Find2LaunchHolder) {
            final Find2LaunchHolder holder1 = (Find2LaunchHolder) holder;

            // The divider under the toggle shows only while expanded.
            if (isOpen == 0) {
                holder1.other_line_view.setVisibility(View.GONE);
            } else {
                holder1.other_line_view.setVisibility(View.VISIBLE);
            }

            //点击展开或者收起
            holder1.other_pay_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOpen == 0) {
                        isOpen = 1;

                        //未隐藏的项中是否已有选中的
                        boolean isHideItem = false;
                        List<PaymentList> data = list;
                        for (PaymentList dataPay : data) {
                            if ((dataPay.getIs_hide() == 0) && (dataPay.getIs_select() == 1)) {
                                isHideItem = true;
                                break;
                            }
                        }

                        if (isHideItem) {
                            for (PaymentList paymentList : hideList) {
                                if (paymentList.getIs_hide() == 1) {
                                    List<OrderPayBankCard> bankCards = paymentList.getBank_card_list();
                                    if (bankCards != null) {
                                        //刷新所有银行卡的isSelect
                                        for (OrderPayBankCard bank : bankCards) {
                                            bank.setIs_select(0);
                                        }
                                    }
                                    paymentList.setIs_select(0);
                                }
                            }
                        }

                        //展开所有的已隐藏的
                        list.addAll(hideList);
                        replaceAll(list);

                        // open_iv is set only here and never during binding, so the arrow stays as
                        // this click left it on this holder.
                        holder1.open_iv.setImageResource(R.drawable.pay_hide_up_icon);
                    } else {
                        isOpen = 0;

                        //收起隐藏的
                        List<PaymentList> tempList = new ArrayList<>();
                        for (PaymentList paymentList : list) {
                            if (paymentList.getIs_hide() == 0) {
                                tempList.add(paymentList);
                            }
                        }
                        replaceAll(tempList);

                        holder1.open_iv.setImageResource(R.drawable.pay_hide_down_icon);
                    }
                }
            });
        } else if (holder instanceof Find3LaunchHolder) {
            final Find3LaunchHolder holder1 = (Find3LaunchHolder) holder;

            //设置数据
            ImageUtils.loadImage(holder1.iv, paymentList.getLogo());
            holder1.name_tv.setText(paymentList.getName());
            //显示tuijian_iv
            if (paymentList.getIs_recommend() == 1) {
                holder1.tuijian_iv.setVisibility(View.VISIBLE);
            } else  {
                holder1.tuijian_iv.setVisibility(View.GONE);
            }

            // Only the "more" and "bind" links are disabled here; the nested card rows get the
            // state through their own adapter.
            if (state == 1) {
                holder1.more_ll.setEnabled(false);
                holder1.more_ll.setClickable(false);
                holder1.bind_ll.setEnabled(false);
                holder1.bind_ll.setClickable(false);
            }

            //银行卡列表
             bank_card_list = paymentList.getBank_card_list();
             List<OrderPayBankCard> itemList = new ArrayList<>();
            if (bank_card_list != null) {
                //展示选中的，或者默认的
                //优先选中的
                for (OrderPayBankCard card : bank_card_list) {
                    if (card.getIs_click() == 1) {
                        itemList.add(card);
                        break;
                    }
                }

                //默认值
                for (OrderPayBankCard card : bank_card_list) {
                    if (Utils.string2int(card.getIs_default()) == 1) {
                        if (card.getIs_click() != 1) {
                            itemList.add(card);
                        }
                        break;
                    }
                }
            }

            // A new nested adapter is made on each bind, holding card objects shared with this
            // PaymentList, so its flag changes are seen in the outer data.
            final OrderPayBankCardAdapter adapter = new OrderPayBankCardAdapter(context, itemList);
            adapter.setState(this.state);
            // The card flags are already set by the inner adapter. This marks only this payment
            // row as selected and the others as not, but leaves other rows' card flags untouched.
            adapter.setiOnclickListener(new OrderPayBankCardAdapter.IOnclickListener() {
                @Override
                public void itemOnclick() {
                    //刷新所有的is_select状态
                    List<PaymentList> data = getData();
                    for (int i = 0; i < data.size(); i++) {
                        PaymentList list = data.get(i);
                        if (i == position) {
                            list.setIs_select(1);
                        } else {
                            list.setIs_select(0);
                        }
                    }

                    replaceAll(data);
                }
            });
            // Vertical scrolling is turned off so the nested list does not scroll inside the row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            holder1.cardRv.setLayoutManager(layoutManager);
            holder1.cardRv.setAdapter(adapter);

            //是否显示更多
            if (bank_card_list != null && bank_card_list.size() > 0) {
                holder1.more_ll.setVisibility(View.VISIBLE);
            } else {
                holder1.more_ll.setVisibility(View.GONE);
            }

            //是否可绑定更多
            if (Utils.string2int(paymentList.getCan_bind()) == 0) {
                holder1.bind_ll.setVisibility(View.GONE);
            } else {
                holder1.bind_ll.setVisibility(View.VISIBLE);
            }

            //点击更多
            holder1.more_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bankList(position);
                }
            });

            //点击绑定银行卡
            holder1.bind_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // can_bind_type 1 opens LlAddBankActivity, and any other value opens
                    // BCPayBindBankActivity.
                    if (Utils.string2int(paymentList.getCan_bind_type()) == 1) {
                        bindBankLl();
                    } else {
                        bindBank();
                    }
                }
            });
        }
    }

    /**
     * 绑定银行卡
     */
    private void bindBank() {
        context.startActivity(new Intent(context, BCPayBindBankActivity.class));
    }

    /**
     * 绑定银行卡
     */
    private void bindBankLl() {
        context.startActivity(new Intent(context, LlAddBankActivity.class));
    }

    /**
     * 银行卡列表
     */
    private void bankList(final int position) {
        // The full card list of the row at position, read when the dialog opens. The cast requires
        // that list object to implement Serializable.
        final List<OrderPayBankCard> bank_card_list = getData().get(position).getBank_card_list();
        BCPayCardListDialogFragment fragment = new BCPayCardListDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("LIST", (Serializable) bank_card_list);
        fragment.setArguments(args);
        // On a pick, the row is marked selected in the same way as a nested card tap, and then the
        // card flags are rewritten.
        fragment.setiDeleteListener(new BCPayCardListDialogFragment.IDeleteListener() {
            @Override
            public void selected(int secPosition) {
                //刷新所有的is_select状态
                List<PaymentList> data = getData();
                for (int i = 0; i < data.size(); i++) {
                    PaymentList list = data.get(i);
                    if (i == position) {
                        list.setIs_select(1);
                    } else {
                        list.setIs_select(0);
                    }
                }

                //点击默认
                if (Utils.string2int(bank_card_list.get(secPosition).getIs_default()) == 1) {

                    //刷新所有的is_select状态
                    for (int i = 0; i < bank_card_list.size(); i++) {
                        OrderPayBankCard bankCard = bank_card_list.get(i);
                        if (i == secPosition) {
                            bankCard.setIs_select(1);
                        } else {
                            bankCard.setIs_select(0);
                        }
                    }
                } else {
                    //刷新所有的is_select状态
                    for (int i = 0; i < bank_card_list.size(); i++) {
                        OrderPayBankCard bankCard = bank_card_list.get(i);
                        if (i == secPosition) {
                            bankCard.setIs_select(1);
                            bankCard.setIs_click(1);
                        } else {
                            bankCard.setIs_select(0);
                            bankCard.setIs_click(0);
                        }
                    }
                }

                // Rebinding recreates the nested adapter, so the new card flags appear.
                replaceAll(data);
            }
        });
        // The cast requires the adapter's context to be a FragmentActivity.
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "BCPayCardListDialogFragment");
    }

    /**
     * 那种view，必须覆盖才能正常显示
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Must return 0, 1 or 2 to match onCreateViewHolder. With a null list it returns 0, though
        // the count is then 0 anyway.
        return list == null ? 0 : list.get(position).getOtherPayView();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    private IOnclickListener iOnclickListener;

    public interface IOnclickListener {
        void itemOnclick(int position);
    }

    /**
     * Holder for type-0 method rows, inflated from item_order_pay.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder{
        ImageView iv;
        ImageView tuijian_iv;
        TextView name_tv;
        TextView balance_tv;
        TextView balance_buzu_tv;
        LinearLayout balance_ll;
        ImageView balance_payment_image;
        TextView update_pay_psw_tv;
        RelativeLayout item_rl;

        public FindLaunchHolder(View itemView) {
            super(itemView);

            iv = itemView.findViewById(R.id.iv);
            tuijian_iv = itemView.findViewById(R.id.tuijian_iv);
            name_tv = itemView.findViewById(R.id.name_tv);
            balance_tv = itemView.findViewById(R.id.balance_tv);
            balance_buzu_tv = itemView.findViewById(R.id.balance_buzu_tv);
            balance_ll = itemView.findViewById(R.id.balance_ll);
            balance_payment_image = itemView.findViewById(R.id.balance_payment_image);
            update_pay_psw_tv = itemView.findViewById(R.id.update_pay_psw_tv);
            item_rl = itemView.findViewById(R.id.item_rl);
        }
    }

    /**
     * Holder for the single expand/collapse row, type 1.
     */
    static class Find2LaunchHolder extends RecyclerView.ViewHolder{
        //展开收起
        LinearLayout other_pay_ll;
        ImageView open_iv;
        View other_line_view;

        public Find2LaunchHolder(View itemView) {
            super(itemView);

            other_pay_ll = itemView.findViewById(R.id.other_pay_ll);
            open_iv = itemView.findViewById(R.id.open_iv);
            other_line_view = itemView.findViewById(R.id.other_line_view);
        }
    }

    /**
     * Holder for bank-card rows, type 2; cardRv is found by the id bank_card_list.
     */
    static class Find3LaunchHolder extends RecyclerView.ViewHolder{
        ImageView iv;
        ImageView tuijian_iv;
        TextView name_tv;
        TextView more_desc_tv;
        NoScrollRecyclerView cardRv;
        LinearLayout bind_ll;
        LinearLayout more_ll;//查看更多银行卡

        public Find3LaunchHolder(View itemView) {
            super(itemView);

            iv = itemView.findViewById(R.id.iv);
            tuijian_iv = itemView.findViewById(R.id.tuijian_iv);
            name_tv = itemView.findViewById(R.id.name_tv);
            more_desc_tv = itemView.findViewById(R.id.more_desc_tv);
            cardRv = itemView.findViewById(R.id.bank_card_list);
            bind_ll = itemView.findViewById(R.id.bind_ll);
            more_ll = itemView.findViewById(R.id.more_ll);
        }
    }
}
