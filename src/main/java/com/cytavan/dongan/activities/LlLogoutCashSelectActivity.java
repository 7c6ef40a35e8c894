/*
 * Shows the two balances a closing account can withdraw, the in-app wallet and Lianlian, and opens
 * the matching withdrawal screen. The balance, block reason and MEMBER_ZFB extras it receives are
 * only forwarded unchanged to LoginCashActivity. initData loads which items to show and whether
 * each withdrawal is already under review, which disables that item. Before leaving, each item
 * registers this activity with ActivityCache so the later withdrawal flow can finish it.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.BalanceInfo;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 注销提现
 */
public class LlLogoutCashSelectActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    /**
     * APP提现
     */
    @ViewInject(click = "onClick", id = R.id.app_item)
    private CardView app_item;
    /**
     * 连连提现
     */
    @ViewInject(click = "onClick", id = R.id.lianlian_item)
    private CardView lianlian_item;
    /**
     * 账户钱包余额
     */
    @ViewInject(id = R.id.app_money_tv)
    private TextView app_money_tv;

    @ViewInject(id = R.id.app_cash_desc_tv)
    private TextView app_cash_desc_tv;
    /**
     * 连连余额
     */
    @ViewInject(id = R.id.ll_money_tv)
    private TextView ll_money_tv;

    @ViewInject(id = R.id.ll_cash_desc_tv)
    private TextView ll_cash_desc_tv;

    /**
     * Intent extras read in fzOnCreate and passed on as they are to LoginCashActivity; they stay
     * null when the intent lacks them.
     */
    private String mBalance;
    private String block_reason;
    private String member_zfb_name;
    private String member_zfb;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ll_logout_cash_select);
        if (getIntent() != null) {
            mBalance = getIntent().getStringExtra("BALANCE");
            block_reason = getIntent().getStringExtra("BLOCK_REASON");
            member_zfb_name = getIntent().getStringExtra("MEMBER_ZFB_NAME");
            member_zfb = getIntent().getStringExtra("MEMBER_ZFB");
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("账户余额");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();
        HttpParams httpParams = new HttpParams();
        // Each flag in BalanceInfo counts as set only when Utils.string2int yields 1; any other
        // value hides the item or leaves it enabled.
        OkGoUtils.requestApi(this, "Lianlian.LogoffBalanceInfo", httpParams, new RequestCallback<FzResponse<BalanceInfo>>() {
            @Override
            public void onSuc(FzResponse<BalanceInfo> response, Call call, Response response1) {
                super.onSuc(response, call, response1);
                if (response.flag == FzConfig.SUCCESS) {
                    BalanceInfo balanceInfo = response.data;
                    if (balanceInfo == null) {
                        return;
                    }
                    // Balances are shown exactly as received, prefixed with ¥ and not reformatted.
                    app_money_tv.setText("¥" + balanceInfo.getApp_balance());
                    ll_money_tv.setText("¥" + balanceInfo.getLianlian_balance());
                    if (Utils.string2int(balanceInfo.getLianlian_show()) == 1) {
                        // 连连提现展示
                        lianlian_item.setVisibility(View.VISIBLE);
                    } else {
                        lianlian_item.setVisibility(View.GONE);
                    }
                    if (Utils.string2int(balanceInfo.getApp_balance_show()) == 1) {
                        // 钱包余额展示
                        app_item.setVisibility(View.VISIBLE);
                    } else {
                        app_item.setVisibility(View.GONE);
                    }
                    // A pending withdrawal (flag 1) relabels the item and disables it, so tapping
                    // it does not start another withdrawal. A visible item can therefore still be
                    // disabled.
                    if (Utils.string2int(balanceInfo.getApp_cash()) == 1) {
                        // 提现审核中
                        app_cash_desc_tv.setText("提现审核中");
                          app_item.setClickable(false);
                        app_item.setEnabled(false);
                    } else {
                        // 提现
                        app_cash_desc_tv.setText("提现");
                        app_item.setClickable(true);
                        app_item.setEnabled(true);
                    }
                    if (Utils.string2int(balanceInfo.getLian_cash()) == 1) {
                        // 提现审核中
                        ll_cash_desc_tv.setText("提现审核中");
                        lianlian_item.setClickable(false);
                        lianlian_item.setEnabled(false);
                    } else {
                        // 提现
                        ll_cash_desc_tv.setText("提现");
                        lianlian_item.setClickable(true);
                        lianlian_item.setEnabled(true);
                    }

                } else {
                    MyToast.showToast(response.msg);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first; each item then ignores taps rejected by
        // ClickUtils.isFastDoubleClick.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.app_item) {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // APP提现
            Intent intent = new Intent(LlLogoutCashSelectActivity.this, LoginCashActivity.class);
            intent.putExtra("BALANCE", mBalance);
            intent.putExtra("BLOCK_REASON", block_reason);
            intent.putExtra("MEMBER_ZFB_NAME", member_zfb_name);
            intent.putExtra("MEMBER_ZFB", member_zfb);
            startActivity(intent);
            // Registered after starting the next screen, so that flow's completion can finish this
            // selector through ActivityCache.
            ActivityCache.addActivityLoginCash(LlLogoutCashSelectActivity.this);
        } else if (id == R.id.lianlian_item) {
            // 连连提现
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // Unlike the app item, the Lianlian screen gets no extras; it fetches its own balance
            // information.
            startActivity(LlLogoutCashActivity.class, false);
            ActivityCache.addActivityLoginCash(LlLogoutCashSelectActivity.this);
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
        // Sets the current key in AppDataUtils to an empty string, as the Lianlian success path
        // also does. It then cancels requests that requestApi started for this activity.
        AppDataUtils.getInstance().setCurrentKey("");
        OkGoUtils.cancelRequest(this);
    }
}
