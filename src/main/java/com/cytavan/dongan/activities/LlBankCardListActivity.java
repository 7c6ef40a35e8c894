/*
 * Shows the user's bank cards from the "Lianlian.BankCardList" request, either as a plain list or,
 * when started with IS_SELECT true, as a picker that hands the tapped card back to the caller.
 * Tapping unbind on a card opens a confirmation dialog, and confirming opens a payment-password
 * dialog carrying that card's account number. An LlUnbound event received on the EventBus reloads
 * the list. mList is shared with the adapter, so each reload replaces its contents in place and
 * notifies the adapter. The add-card tile is hidden once five or more cards come back.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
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
import com.cytavan.dongan.adapter.LlBankCardListAdapter;
import com.cytavan.dongan.bean.LlBankCardList;
import com.cytavan.dongan.dialog.LlBankCardUnBoundDialogFragment;
import com.cytavan.dongan.dialog.LlPayPswDialogFragment;
import com.cytavan.dongan.event.LlUnbound;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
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
 * 连连银行卡列表
 */
public class LlBankCardListActivity extends YzActivity {
    @ViewInject(id = R.id.recycler_view)
    private NoScrollRecyclerView recycler_view;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.desc_tv)
    private TextView desc_tv;
    @ViewInject(click = "onClick", id = R.id.card_view_add)
    private CardView card_view_add;
  
    private LlBankCardListAdapter mAdapter;
    /**
     * Handed to the adapter in initView; reloads clear and refill this same list and then call
     * notifyDataSetChanged rather than assigning a new list.
     */
    private List<LlBankCardList> mList = new ArrayList<>();
    /**
     * Defaults to false when the intent lacks IS_SELECT, and in that mode item taps do nothing.
     */
    private boolean is_select;
 
    @Override
    protected void fzOnCreate(Bundle saveInstanceState) {
        setContentView(R.layout.activity_ll_bank_card_list);
        // Registered here and unregistered in onDestroy, so unboundRefresh receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            is_select = getIntent().getBooleanExtra("IS_SELECT",false);
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("我的银行卡");

        mAdapter = new LlBankCardListAdapter(this, mList);
        recycler_view.setAdapter(mAdapter);

        // Vertical scrolling is turned off in the layout manager as well as by the
        // NoScrollRecyclerView type.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycler_view.setLayoutManager(linearLayoutManager);

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mAdapter.setiOnclickListener(new LlBankCardListAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                if (is_select) {
                    // The card is read from mList at the tapped position, so the adapter's
                    // positions must match this list's order.
                    LlBankCardList data = mList.get(position);
                    if (data != null) {
                        Intent intent = new Intent();
                        // Passes the whole card object as an extra, so LlBankCardList must be
                        // Serializable or Parcelable for this call to compile.
                        intent.putExtra("LlBankCardList",data);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
            }

            @Override
            public void unboundOnclick(final int position) {
                // Declared final so the dialog's confirm callback can read the card after this
                // method returns.
                final LlBankCardList bankCardList = mList.get(position);
                if (bankCardList != null) {
                    LlBankCardUnBoundDialogFragment fragment = new LlBankCardUnBoundDialogFragment();
                    fragment.setICloseListener(new LlBankCardUnBoundDialogFragment.ICloseListener() {
                        @Override
                        public void confirm() {
                            //弹出支付密码框
                            LlPayPswDialogFragment dialogFragment = new LlPayPswDialogFragment();
                            Bundle bundle = new Bundle();
                            // Only the account number goes to the password dialog, under the key
                            // "Acctno".
                            bundle.putString("Acctno",bankCardList.getAcctno());
                            dialogFragment.setArguments(bundle);
                            dialogFragment.show(getSupportFragmentManager(),"LlPayPswDialogFragment");
                        }
                    });
                    fragment.show(getSupportFragmentManager(),"LlBankCardUnBoundDialogFragment");
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // No request parameters are added here.
        HttpParams params = new HttpParams();

        OkGoUtils.requestApi(this, "Lianlian.BankCardList", params, new RequestCallback<FzResponse<List<LlBankCardList>>>() {
            @Override
            public void onSuc(FzResponse<List<LlBankCardList>> response, Call call, Response response1) {
                super.onSuc(response, call, response1);
                if (response.flag == FzConfig.SUCCESS) {
                    List<LlBankCardList> list = response.data;
                    // A null list keeps the previous cards and the add tile's visibility
                    // unchanged.
                    if (list != null) {
                        mList.clear();
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        // With 5 cards returned the add tile is hidden; with 4 it is shown again,
                        // so this also reverses after an unbind.
                        if (list.size() >= 5) {
                            card_view_add.setVisibility(View.GONE);
                        } else {
                            card_view_add.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // On a non-success flag the server message is shown and the current list is
                    // left as it was.
                    MyToast.showLongToast(response.msg);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
            }
        });


    }

    /**
     * Runs on the main thread and simply repeats initData, which reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unboundRefresh(LlUnbound llUnbound) {
       initData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.card_view_add:
                // Rapid repeat taps are ignored, so the add screen is not opened twice.
                if (!ClickUtils.isFastDoubleClick()) {
                    startActivity(LlAddBankActivity.class,false);
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tied to this activity before it leaves the EventBus.
        OkGoUtils.cancelRequest(this);
        EventBus.getDefault().unregister(this);
    }
}
