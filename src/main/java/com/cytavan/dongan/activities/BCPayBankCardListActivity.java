/*
 * Lists the user's payment bank cards and lets the user pick a default card, unbind a card or add
 * a new one. initData fetches the list and the add options, refills mList and shows or hides the
 * add card. setDefaultCard and unlinkPayCard send changes and call initData again on success.
 * EventBus events for a finished unbind or a new binding also trigger initData, so registering in
 * fzOnCreate is paired with unregistering in onDestroy. Whether adding a card opens
 * LlAddBankActivity or BCPayBindBankActivity depends on can_bind_type from the last list response.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.BCPayBankCardListAdapter;
import com.cytavan.dongan.bean.BankCardPayList;
import com.cytavan.dongan.bean.OrderPayBankCard;
import com.cytavan.dongan.dialog.LlBankCardUnBoundDialogFragment;
import com.cytavan.dongan.dialog.LlPayPswDialogFragment;
import com.cytavan.dongan.event.BCPayBindBankSuc;
import com.cytavan.dongan.event.LlUnbound;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付银行卡列表
 */
public class BCPayBankCardListActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.recycler_view)
    private NoScrollRecyclerView recycler_view;
    @ViewInject(id = R.id.card_view_add, click = "onClick")
    private CardView card_view_add;
    private BCPayBankCardListAdapter mAdapter;
    /**
     * The adapter is built with this list, and the click callbacks index into it by position, so
     * it is cleared and refilled in place rather than replaced.
     */
    private List<OrderPayBankCard> mList = new ArrayList<>();
    /**
     * Read as an integer from the list response; 1 opens LlAddBankActivity on the add click, and
     * any other value, including 0 before the first response, opens BCPayBindBankActivity.
     */
    private int can_bind_type;/// 支付银行卡绑卡类型：1-连连支付，其他-BCPay绑卡

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bcpay_bank_card_list);
        // Registered here so that unbind and bind events raised while this screen exists refresh
        // the list.
        EventBus.getDefault().register(this);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("我的支付银行卡");
        mAdapter = new BCPayBankCardListAdapter(this, mList);
        recycler_view.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycler_view.setLayoutManager(manager);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mAdapter.setiOnclickListener(new BCPayBankCardListAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int pos) {
                OrderPayBankCard payBankCard = mList.get(pos);
                if (payBankCard == null) {
                    return;
                }
                // Tapping a row makes that card the default, using its Agrtno and bind type; the
                // list is reloaded only if the server reports success.
                setDefaultCard(payBankCard.getAgrtno(), payBankCard.getBind_type());
            }

            @Override
            public void unboundOnclick(int pos) {
                final OrderPayBankCard cardList = mList.get(pos);
                if (cardList == null) {
                    return;
                }
                // The unbind happens only after the user confirms in this dialog.
                LlBankCardUnBoundDialogFragment dialogFragment = new LlBankCardUnBoundDialogFragment();
                dialogFragment.setICloseListener(new LlBankCardUnBoundDialogFragment.ICloseListener() {
                    @Override
                    public void confirm() {
                        // Cards whose bind type converts to 1 go through the password dialog,
                        // which gets the card's Acctno; other cards are unbound here by Agrtno. On
                        // the password path, this screen refreshes only when an LlUnbound event
                        // arrives.
                        if (Utils.string2int(cardList.getBind_type()) == 1) {//需要支付密码
                            LlPayPswDialogFragment fragment = new LlPayPswDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("Acctno", cardList.getAcctno());/// 解绑银行卡必要字段
                            fragment.setArguments(bundle);
                            fragment.show(getSupportFragmentManager(), "LlPayPswDialogFragment");
                        } else {
                            unlinkPayCard(cardList.getAgrtno());
                        }
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "LlBankCardUnBoundDialogFragment");
            }
        });
    }

    private void setDefaultCard(String agrtno, String bind_type) {
        // Taps that ClickUtils reports as a fast double click are dropped before the loading
        // indicator appears, so a second request is not sent.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        showLoading(true);
        HttpParams params = new HttpParams();
        params.put("Agrtno", agrtno);
        params.put("BindType", bind_type);
        OkGoUtils.requestApi(this, "LianlianPay.SetDefaultCard", params, new RequestCallback<FzResponse<Object>>() {
            @Override
            public void onSuc(FzResponse<Object> fzResponse, Call call, Response response) {
                super.onSuc(fzResponse, call, response);
                showLoading(false);
                // The server message is shown whatever the flag, and loading is hidden in both
                // onSuc and onFail so the indicator is cleared on either outcome.
                MyToast.showLongToast(fzResponse.msg);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    initData();
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                showLoading(false);
            }
        });
    }

    private void unlinkPayCard(String agrtno) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        showLoading(true);
        HttpParams params = new HttpParams();
        params.put("Agrtno", agrtno);
        OkGoUtils.requestApi(this, "LianlianPay.UnlinkPayCard", params, new RequestCallback<FzResponse<Object>>() {
            @Override
            public void onSuc(FzResponse<Object> fzResponse, Call call, Response response) {
                super.onSuc(fzResponse, call, response);
                showLoading(false);
                MyToast.showLongToast(fzResponse.msg);
                // On success the list is fetched again, so the removed card drops out of the rows.
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    initData();
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                showLoading(false);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        OkGoUtils.requestApi(this, "LianlianPay.BankCardPayList", new HttpParams(), new RequestCallback<FzResponse<BankCardPayList>>() {
            @Override
            public void onSuc(FzResponse<BankCardPayList> fzResponse, Call call, Response response) {
                super.onSuc(fzResponse, call, response);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    BankCardPayList cardPayList = fzResponse.data;
                    if (cardPayList == null) {
                        return;
                    }
                    List<OrderPayBankCard> cardList = cardPayList.getList();
                    can_bind_type = Utils.string2int(cardPayList.getCan_bind_type());
                    // A can_bind of 0 hides the add card and any other value shows it, so adding
                    // is offered only when the server allows it.
                    if (Utils.string2int(cardPayList.getCan_bind()) == 0) {
                        card_view_add.setVisibility(View.GONE);
                    } else {
                        card_view_add.setVisibility(View.VISIBLE);
                    }
                    // A missing list leaves the previous rows in place, while an empty list clears
                    // them.
                    if (cardList != null) {
                        mList.clear();
                        mList.addAll(cardList);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    MyToast.showLongToast(fzResponse.msg);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);

            }
        });
    }

    /**
     * 解绑连连支付的银行卡成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unboundRefresh(LlUnbound event) {
        // ThreadMode.MAIN delivers the event on the main thread; the list is reloaded from the
        // server rather than edited locally.
        initData();
    }

    /**
     * 绑定银行卡成功后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bcPayBindBankSuc(BCPayBindBankSuc event) {
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.card_view_add:/// 去添加
                // The return leaves onClick entirely, not just the switch, on a fast repeated tap.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (can_bind_type == 1) {/// 连连支付绑卡
                    startActivity(LlAddBankActivity.class, false);
                } else {/// BCPay绑卡
                    startActivity(BCPayBindBankActivity.class, false);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels, through OkGoUtils, the requests issued with this activity as owner, including
        // the list, default-card and unbind calls.
        OkGoUtils.cancelRequest(this);
        // Unregistering here, paired with the register call in fzOnCreate, stops events from
        // reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
