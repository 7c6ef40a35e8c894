/*
 * Shows the member's balance summary and a paged, filterable list of balance records, and routes
 * the withdrawal taps. initBalance fetches the totals, display flags and an optional default date
 * range, picks the record source and type, then makes the first postFind call. Pull-to-refresh,
 * the popup filter, the date pickers and the clear button then reset or advance mPage and call
 * postFind again. Shared fields carry the filter between these paths: selectType picks the
 * endpoint, type is the server Type code, and mHttpParams holds the StartTime/EndTime range sent
 * with every list request. fzOnCreate must run before initView and initEvent, because it creates
 * mHttpParams and mPopupWindow, which their listeners use.
 */
package com.cytavan.dongan.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.MyBalanceDetailAdapter;
import com.cytavan.dongan.bean.Balance;
import com.cytavan.dongan.bean.BalanceDetail;
import com.cytavan.dongan.bean.BalanceInfo;
import com.cytavan.dongan.bean.CashState;
import com.cytavan.dongan.bean.HasLianlianAccount;
import com.cytavan.dongan.bean.MemberLianlian;
import com.cytavan.dongan.callback.ICloseListener;
import com.cytavan.dongan.event.LlOpenAccountSuc;
import com.cytavan.dongan.fragment.BalanceDetailDialogFragment;
import com.cytavan.dongan.fragment.CashWaitDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.LlAuthUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.TimeUtil;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.BalancePopupWindow;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.recyclerview.PullLoadHeadFootRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的余额明细
 */
public class MyBalanceDetailsActivity extends YzActivity {
    @ViewInject(id = R.id.bill_list_search_tip_tv)
    private TextView bill_list_search_tip_tv;
    @ViewInject(id = R.id.ll_balance_available_tv)
    private TextView ll_balance_available_tv;
    @ViewInject(id = R.id.balance_available)
    private TextView mBalanceAvailable;
    @ViewInject(id = R.id.no_balance_available_tv)
    private TextView mBalanceAvailableNo;
    @ViewInject(id = R.id.total_wait_tip_tv)
    private TextView total_wait_tip_tv;
    /**
     * Views whose annotation names a click handler send their taps to onClick below; the other
     * views are only bound.
     */
    @ViewInject(click = "onClick", id = R.id.clear_tv)
    private TextView clearTv;
    @ViewInject(click = "onClick", id = R.id.balance_cash)
    private TextView mBalanceCash;
    @ViewInject(click = "onClick", id = R.id.ll_cash_tv)
    private TextView ll_cash_tv;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootRecyclerView mFindLaunchRv;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    @ViewInject(click = "onClick", id = R.id.back_iv)
    private ImageView backIv;
    @ViewInject(click = "onClick", id = R.id.filtration_all_tv)
    private TextView filtrationAllTv;

    @ViewInject(click = "onClick", id = R.id.title_right_ll)
    private LinearLayout title_right_ll;
    @ViewInject(id = R.id.pay_tv)
    private TextView pay_tv;
    @ViewInject(id = R.id.revenue_tv)
    private TextView revenue_tv;
    @ViewInject(id = R.id.wait_tv)
    private TextView wait_tv;

    @ViewInject(id = R.id.app_ll)
    private LinearLayout app_ll;
    @ViewInject(id = R.id.lian_lian_ll)
    private LinearLayout lian_lian_ll;
    @ViewInject(id = R.id.revenue_ll)
    private LinearLayout revenue_ll;
    @ViewInject(id = R.id.pay_ll)
    private LinearLayout pay_ll;
    @ViewInject(id = R.id.wait_ll)
    private LinearLayout wait_ll;
    @ViewInject(click = "onClick", id = R.id.coupon_iv)
    private TextView coupon_iv;
    @ViewInject(click = "onClick", id = R.id.from_time_tv)
    private TextView fromTimeTv;
    @ViewInject(click = "onClick", id = R.id.to_time_tv)
    private TextView toTimeTv;
    /**
     * Filter popup. Its callback, set in initEvent, writes selectType and type back into this
     * activity.
     */
    private BalancePopupWindow mPopupWindow;
    /**
     * Backing list given to the adapter. postFind clears it on page 1 and appends to it on later
     * pages, then notifies the adapter.
     */
    private List<Balance> mList = new ArrayList<>();
    private MyBalanceDetailAdapter adapter;
    /**
     * Request parameter names for the 1-based page number and the page size that postFind sends.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * Current page, starting at 1. Load-more increments it, and a failed later page decrements it
     * again, so the next load-more asks for the same page.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Server Type code for the list. Codes 1–4 are income, 11–14 are expense, 20 is profit
     * awaiting unfreeze, and any other code means all records. It is read from the TYPE extra and
     * defaults to 0.
     */
    private int type = 0;
    /**
     * Holds only StartTime and EndTime, which persist from one request to the next. postFind adds
     * Type and the paging values per request.
     */
    private HttpParams mHttpParams;
    private String lianlian_balance;
    /**
     * Display flags from GetBalanceInfo, where 1 means shown. They are kept so the clear button
     * can pick the same default source that initBalance picks.
     */
    private int lianLianShow;
    private int app_balance_show;
    /**
     * Withdrawable balance text, forwarded to CashActivity as the AVAILABLE extra.
     */
    private String mAvailable;

    private DatePickerDialog mStartDateDialog;
    private DatePickerDialog mEndDateDialog;
    /**
     * Range bounds in Unix seconds. A value of 0 means no bound is chosen, and both bounds must be
     * non-zero before a picked date triggers a query.
     */
    private long startDate;
    private long endDate;
    /**
     * Record source. A value of 1 queries Lianlian.BalanceFlowList, while 0 and 2 query
     * Member.BalancelogList. Wherever this class assigns 2 by default, it also uses type 20.
     */
    private int selectType = 0;
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_balance_detail);
        // Subscribes to LlOpenAccountSuc; the subscription is released in onDestroy.
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("TYPE", 0);

        mHttpParams = new HttpParams();
        mPopupWindow = new BalancePopupWindow(this);
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        adapter = new MyBalanceDetailAdapter(this, mList);
        mFindLaunchRv.setAdapter(adapter);
        // The loading state stays until the first postFind response arrives or initBalance fails.
        mEmptyview.showLoading();
        Calendar calendar = Calendar.getInstance();
        // Both pickers open on today's date. Each one turns the picked day into local midnight,
        // stores it in seconds and shows it as year-month-day text.
        mStartDateDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker dp, int year, int month,
                                          int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Zeroing the clock fields makes the bound midnight of the picked day.
                        // Milliseconds are not reset, but the division by 1000 drops them.
                        calendar.set(Calendar.HOUR_OF_DAY, 00);
                        calendar.set(Calendar.MINUTE, 00);
                        calendar.set(Calendar.SECOND, 00);

                        // DatePicker months are zero-based, so month 5 is shown as 6. No zero
                        // padding is added: month 5 and day 3 end the text with -6-3.
                        String selectDate = year + "-" + (month + 1) + "-" + dayOfMonth;

                        startDate = calendar.getTimeInMillis() / 1000;//开始日期
                        fromTimeTv.setText(selectDate);

                        // The range is stored and page 1 reloaded only once both bounds are
                        // non-zero. If only this side has been picked so far, a toast asks for
                        // both bounds instead.
                        if (!TextUtils.isEmpty(fromTimeTv.getText().toString()) && !TextUtils.isEmpty(toTimeTv.getText().toString())) {
                            if (startDate != 0 && endDate != 0) {
                                mHttpParams.put("StartTime", startDate);
                                mHttpParams.put("EndTime", endDate);
                                mPage = 1;
                                postFind(type);
                            } else {
                                ToastUtils.showShortToast("开始时间和结束时间不能为空");
                            }
                        }

                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        mEndDateDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker dp, int year, int month,
                                          int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        calendar.set(Calendar.HOUR_OF_DAY, 00);
                        calendar.set(Calendar.MINUTE, 00);
                        calendar.set(Calendar.SECOND, 00);

                        String selectEndDate = year + "-" + (month + 1) + "-" + dayOfMonth;

                        // This bound is also midnight, so the end bound is the start of the picked
                        // day rather than its end.
                        endDate = calendar.getTimeInMillis() / 1000;//截至日期
                        toTimeTv.setText(selectEndDate);

                        // Same gate as the start picker, so whichever side is picked second
                        // triggers the reload.
                        if (!TextUtils.isEmpty(fromTimeTv.getText().toString()) && !TextUtils.isEmpty(toTimeTv.getText().toString())) {
                            if (startDate != 0 && endDate != 0) {
                                mHttpParams.put("StartTime", startDate);
                                mHttpParams.put("EndTime", endDate);
                                mPage = 1;
                                postFind(type);
                            } else {
                                ToastUtils.showShortToast("开始时间和结束时间不能为空");
                            }
                        }
                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void initEvent() {
        // A popup choice replaces both the source and the type, restarts at page 1 and shows the
        // chosen label on the filter button.
        mPopupWindow.setiOnclickListener(new BalancePopupWindow.IOnclickListener() {
            @Override
            public void onclick(int selectType, int type, String state) {
                MyBalanceDetailsActivity.this.selectType = selectType;
                MyBalanceDetailsActivity.this.type = type;
                mPage = 1;
                postFind(type);
                filtrationAllTv.setText(state);
                mPopupWindow.dismiss();
            }
        });
        // When launched with TYPE 20, the awaiting-unfreeze source is preselected before the
        // balance info arrives; initBalance makes the same choice again.
        if (type == 20) {//待解冻利润
            selectType = 2;
            filtrationAllTv.setText("待解冻利润");

        }
    }

    @Override
    protected void initData() {
        // The list is first requested from initBalance's success path, not from here.
        lianlian();
        initBalance();
        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts at page 1. Load-more asks for the next page using the current
                // type field.
                mPage = 1;
                postFind(type);
            }

            @Override
            public void onLoadMore() {
                mPage += 1;
                postFind(type);
            }
        });
    }

    /**
     * Runs on the main thread after a Lianlian account is opened, refreshing both the account flag
     * and the balance info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void llOpenAccountSuc(LlOpenAccountSuc event) {
        lianlian();
        initBalance();
    }

    /**
     * Shows the title-bar entry to LlPhoneVerifyActivity only when lianlian_register parses to 1.
     * Null data leaves the entry's visibility unchanged.
     */
    private void lianlian() {
        OkGoUtils.requestApi(this, "Lianlian.HasLianAccount", new HttpParams(), new RequestCallback<FzResponse<HasLianlianAccount>>() {
            @Override
            public void onSuc(FzResponse<HasLianlianAccount> response, Call call, okhttp3.Response response2) {
                super.onSuc(response, call, response2);
                if (response.flag == FzConfig.SUCCESS) {
                    HasLianlianAccount account = response.data;
                    if (account != null) {
                        if (Utils.string2int(account.getLianlian_register()) == 1) {
                            title_right_ll.setVisibility(View.VISIBLE);
                        } else {
                            title_right_ll.setVisibility(View.GONE);
                        }
                    }
                } else {
                    MyToast.showToast(response.msg);
                }
            }
        });
    }

    /**
     * Loads the totals and display flags, applies any server default date range, picks the default
     * source and reloads page 1. It also runs after an account opens and after a withdrawal screen
     * returns RESULT_OK.
     */
    private void initBalance() {
        OkGo.<FzResponse<BalanceInfo>>post(BaseUrlUtils.baseUrl("Member.GetBalanceInfo"))
                .tag(this)
                .execute(new JsonCallback<FzResponse<BalanceInfo>>() {
                    @Override
                    public void onSuccess(FzResponse<BalanceInfo> balanceResponse, Call call, okhttp3.Response response) {
                        if (balanceResponse.flag == FzConfig.SUCCESS) {
                            final BalanceInfo mInfo = balanceResponse.data;
                            if (mInfo == null) {
                                return;
                            }

                            // Server bounds are in seconds, hence the * 1000 before formatting.
                            // The range is applied only when both bounds parse to non-zero;
                            // otherwise the current range stays.
                            long startTime = Utils.string2Long(mInfo.getList_start_time());
                            long endTime = Utils.string2Long(mInfo.getList_end_time());
                            if (startTime != 0 && endTime != 0) {
                                startDate = startTime;
                                endDate = endTime;
                                mHttpParams.put("StartTime", startDate);
                                mHttpParams.put("EndTime", endDate);
                                fromTimeTv.setText(TimeUtil.getTargetTimeNYR(startDate * 1000));
                                toTimeTv.setText(TimeUtil.getTargetTimeNYR(endDate * 1000));
                            }

                            //显示优惠券入口
                            if (Utils.string2int(mInfo.getCash_coupon()) == 1) {
                                coupon_iv.setVisibility(View.VISIBLE);
                            } else {
                                coupon_iv.setVisibility(View.GONE);
                            }

                            //  显示清空
                            if (Utils.string2int(mInfo.getBill_list_reset_btn()) == 1) {
                                clearTv.setVisibility(View.VISIBLE);
                            } else {
                                clearTv.setVisibility(View.GONE);
                            }

                            //是否显示搜索提示
                            if (TextUtils.isEmpty(mInfo.getBill_list_search_tip())) {
                                bill_list_search_tip_tv.setVisibility(View.GONE);
                            } else {
                                bill_list_search_tip_tv.setVisibility(View.VISIBLE);
                                bill_list_search_tip_tv.setText(mInfo.getBill_list_search_tip());
                            }
                            mAvailable = mInfo.getMember_available_balance();
                            //可提现
                            mBalanceAvailable.setText(mInfo.getMember_available_balance());
                            //待解冻
                            mBalanceAvailableNo.setText(mInfo.getTotal_profit_wait());

                            total_wait_tip_tv.setText(mInfo.getTotal_wait_tip());
                            //连连可提现
                            lianlian_balance = mInfo.getLianlian_balance();
                            ll_balance_available_tv.setText(lianlian_balance);
                            //是否显示连连
                            lianLianShow = Utils.string2int(mInfo.getLianlian_show());
                            if (lianLianShow == 1) {
                                lian_lian_ll.setVisibility(View.VISIBLE);
                            } else {
                                lian_lian_ll.setVisibility(View.GONE);
                            }

                            app_balance_show = Utils.string2int(mInfo.getApp_balance_show());
                            if (app_balance_show == 1) {
                                app_ll.setVisibility(View.VISIBLE);
                            } else {
                                app_ll.setVisibility(View.GONE);
                            }

                            // The default source is chosen in this order: TYPE 20 first, then the
                            // app balance, then Lianlian; with neither section shown, the list
                            // falls back to type 20. Example: app_balance_show 0 and lianLianShow
                            // 1 give selectType 1 and keep type, so postFind queries
                            // Lianlian.BalanceFlowList.
                            if (type == 20) {//待解冻利润
                                selectType = 2;
                            } else if (app_balance_show == 1) {
                                selectType = 0;
                            } else if (lianLianShow == 1) {
                                selectType = 1;
                            } else {
                                selectType = 2;
                                type = 20;
                            }

                            // The popup learns which sections to offer and which entry is current
                            // before the list reloads.
                            mPopupWindow.setShow(Utils.string2int(mInfo.getApp_balance_list_show()), lianLianShow);
                            mPopupWindow.setSelectType(selectType, type);
                            mPage = 1;
                            postFind(type);

                            if (mInfo.getIs_notice() == 1) {
                                // View.post queues the notice dialog on the main thread's message
                                // queue, so it shows after this callback returns rather than
                                // inside it.
                                mFindLaunchRv.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        BalanceDetailDialogFragment balanceDetailDialogFragmen = new BalanceDetailDialogFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("NOTICE_CONTENT", mInfo.getNotice_content());
                                        balanceDetailDialogFragmen.setArguments(bundle);
                                        balanceDetailDialogFragmen.show(getSupportFragmentManager(), "BalanceDetailDialogFragment");
                                    }
                                });
                            }
                        } else {
                            MyToast.showLongToast(balanceResponse.msg);
                            // A failed balance call ends the loading state as empty, because no
                            // list request is made in that case.
                            mEmptyview.showEmpty();
                        }

                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        mEmptyview.showEmpty();
                    }
                });
    }

    /**
     * Requests page mPage for the given type. The type parameter, not the field, picks the summary
     * rows and is reused by the retry button, so a retry repeats exactly this request's type.
     */
    private void postFind(final int type) {
        // Captures the page this request asked for. A response whose page no longer matches mPage
        // is dropped, e.g. a page 2 reply arriving after a refresh has reset mPage to 1.
        final int page = mPage;
        // selectType chooses the endpoint. The stored range goes with every request, and the
        // paging values are sent as strings.
        PostRequest request = (PostRequest) OkGo.post(
                selectType == 1 ? BaseUrlUtils.baseUrl("Lianlian.BalanceFlowList") :
                        BaseUrlUtils.baseUrl("Member.BalancelogList"))
                .tag(this)
                .params(mHttpParams)
                .params("Type", type)
                .params(mPageParams, String.valueOf(mPage))
                .params(mPageSizeParams, String.valueOf(mPageSize));
        request.execute(new JsonCallback<FzResponse<BalanceDetail>>() {
            @Override
            public void onSuccess(FzResponse<BalanceDetail> detailResponse, Call call, okhttp3.Response response) {
                if (page != mPage) {
                    return;
                }
                if (detailResponse.flag == FzConfig.SUCCESS) {
                    BalanceDetail data = detailResponse.data;
                    // With no data, page 1 shows the empty view. The loading indicator is ended in
                    // either case, and the adapter is not notified.
                    if (data == null) {
                        if (mPage == 1) {
                            mEmptyview.showEmpty();
                        }
                        mFindLaunchRv.setPullLoadMoreCompleted();
                        return;
                    }
                    // The summary rows follow the type: income codes show only revenue, expense
                    // codes only pay, 20 only the waiting total, and any other code all three.
                    if (type == 1 || type == 2 || type == 3 || type == 4) {//收入明细
                        revenue_ll.setVisibility(View.VISIBLE);
                        pay_ll.setVisibility(View.GONE);
                        wait_ll.setVisibility(View.GONE);
                    } else if (type == 11 || type == 12 || type == 13 || type == 14) {//支出明细
                        revenue_ll.setVisibility(View.GONE);
                        pay_ll.setVisibility(View.VISIBLE);
                        wait_ll.setVisibility(View.GONE);
                    } else if (type == 20) {//待解冻利润
                        revenue_ll.setVisibility(View.GONE);
                        pay_ll.setVisibility(View.GONE);
                        wait_ll.setVisibility(View.VISIBLE);
                    } else {  //全部
                        revenue_ll.setVisibility(View.VISIBLE);
                        pay_ll.setVisibility(View.VISIBLE);
                        wait_ll.setVisibility(View.VISIBLE);
                    }
                    revenue_tv.setText(data.getTotal_revenue());//总收入
                    pay_tv.setText(data.getTotal_pay());//总支出
                    wait_tv.setText(data.getTotal_wait());//待收金额

                    List<Balance> log_list = data.getLog_list();
                    // Page 1 resets the no-more state and replaces the list. An empty first page
                    // shows the empty view and leaves the list cleared.
                    if (mPage == 1) {
                        mFindLaunchRv.setNoMore(false);
                        mList.clear();
                        if (log_list == null || log_list.size() == 0) {
                            mEmptyview.showEmpty();
                        } else {
                            if (!mEmptyview.isContent()) {
                                mEmptyview.showContent();
                            }
                            mList.addAll(log_list);

                        }
                        mFindLaunchRv.setPullLoadMoreCompleted();
                    } else {
                        // On later pages the content view is shown first, in case the list was
                        // empty. An empty page then marks the end with a no-more message;
                        // otherwise its rows are appended.
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        if (log_list == null || log_list.size() == 0) {
                            mFindLaunchRv.setNoMore("没有更多内容");
                        } else {
                            mList.addAll(log_list);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }

                    }
                } else {
                    // On a server error the page steps back, so the failed page is requested again
                    // on the next load-more.
                    MyToast.showLongToast(detailResponse.msg);
                    if (mPage > 1) mPage--;
                    mFindLaunchRv.setPullLoadMoreCompleted();
                }
                // Reached by every success path except the null-data return, after the list has
                // been changed.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                // On network failure, a later page only rolls back mPage. Only a page 1 failure
                // replaces the list with an error view, whose tap reloads page 1.
                mFindLaunchRv.setPullLoadMoreCompleted();
                if (mPage > 1) {
                    mPage--;
                    return;
                }
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPage = 1;
                        postFind(type);
                    }
                });
            }
        });
    }

    /**
     * Handles taps from the views bound with the onClick handler. The withdrawal, clear and coupon
     * taps drop rapid repeats through ClickUtils.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // The Lianlian withdrawal goes straight to LlCashActivity, while the app-balance
            // withdrawal first asks the server for the cash state.
            case R.id.ll_cash_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                lianLianCash();
                break;
            case R.id.balance_cash:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                cashState();
                break;
            case R.id.clear_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Clear picks the default source the same way initBalance does, but resets type to
                // 0 for the app or Lianlian source instead of keeping it.
                if (app_balance_show == 1) {
                    selectType = 0;
                    type = 0;
                } else if (lianLianShow == 1) {
                    selectType = 1;
                    type = 0;
                } else {
                    selectType = 2;
                    type = 20;
                }

                // Zero bounds are stored and sent, and both labels reset. After this, a picked
                // date needs its partner again before it triggers a query.
                endDate = 0;
                startDate = 0;
                fromTimeTv.setText("请选择");
                toTimeTv.setText("请选择");
                filtrationAllTv.setText("筛选");

                mHttpParams.put("StartTime", startDate);
                mHttpParams.put("EndTime", endDate);
                mPage = 1;
                postFind(type);
                break;
            case R.id.filtration_all_tv:
                if (mPopupWindow != null) {
                    mPopupWindow.setFocusable(true);
                }
                // Toggles the popup. The current selection is pushed after showing so the popup
                // marks it.
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    mPopupWindow.showAsDropDown(v, -30, 0);
                    mPopupWindow.setSelectType(selectType, type);
                }
                break;
            case R.id.from_time_tv:
                mStartDateDialog.show();
                break;
            case R.id.to_time_tv:
                mEndDateDialog.show();
                break;
            case R.id.title_right_ll:
                // This entry is visible only when lianlian() finds a registered account.
                startActivity(new Intent(this, LlPhoneVerifyActivity.class));
                break;
            case R.id.coupon_iv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(this, AdDetailActivity.class);
                intent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_coupon_entrance()));
                startActivity(intent);
                break;
        }
    }

    private void lianLianCash() {
        // Request code 103 is shared with CashActivity, and onActivityResult reloads the balance
        // for either screen when it returns RESULT_OK.
        startActivityForResult(new Intent(this, LlCashActivity.class), 103);
    }

    /**
     * Asks the server whether the app balance can be withdrawn and routes the tap. The checks run
     * in order: blacklist or migration opens CashActivity directly; a non-zero Lianlian
     * to_operation starts the auth flow; a pending withdrawal shows the wait dialog; otherwise
     * CashActivity opens.
     */
    private void cashState() {

        OkGo.<FzResponse<CashState>>post(BaseUrlUtils.baseUrl("Shop.CashState"))
                .tag(this)
                .execute(new JsonCallback<FzResponse<CashState>>() {
                    @Override
                    public void onSuccess(FzResponse<CashState> cashStateResponse, final Call call, okhttp3.Response response) {
                        if (cashStateResponse.flag == FzConfig.SUCCESS) {
                            CashState data = cashStateResponse.data;
                            if (data == null) {
                                return;
                            }

                            if (Utils.string2int(data.getBlacklist_status()) == 1 || Utils.string2int(data.getMigration_state()) == 1) {//黑名单  迁移
                                Intent intent = new Intent(MyBalanceDetailsActivity.this, CashActivity.class);
                                intent.putExtra("AVAILABLE", mAvailable);
                                intent.putExtra("CASH_STATE", data);
                                startActivityForResult(intent, 103);
                                return;
                            }
                            MemberLianlian lianlian = data.getLianlian();
                            if (lianlian != null && Utils.string2int(lianlian.getTo_operation()) != 0) {
                                // The auth flow shows dialogs through this activity's fragment
                                // manager, so it stops if the activity is finishing.
                                if (MyBalanceDetailsActivity.this.isFinishing()) {
                                    return;
                                }
                                int courier_mat = Utils.string2int(lianlian.getTo_operation());

                                // A to_operation of 1 maps to scene 3 and 2 maps to scene 4; other
                                // values pass through unchanged, e.g. 5 stays 5.
                                int scene;
                                if (courier_mat == 1) {
                                    scene = 3;
                                } else if (courier_mat == 2) {
                                    scene = 4;
                                } else {
                                    scene = courier_mat;
                                }
                                String to_tip = lianlian.getTo_tip();

                                // Neither close callback does anything, so the activity takes no
                                // further step when the auth dialog closes.
                                LlAuthUtils.getInstance(MyBalanceDetailsActivity.this).toAuth(scene, to_tip, false, getSupportFragmentManager(), new ICloseListener() {
                                    @Override
                                    public void cancel() {
                                    }

                                    @Override
                                    public void confirm() {

                                    }
                                });
                                return;
                            }
                            // Has_cash equal to 1 blocks a new withdrawal and shows the wait
                            // dialog instead.
                            if (data.getHas_cash() == 1) {
                                new CashWaitDialogFragment().show(getSupportFragmentManager(), "CashWaitDialogFragment");
                                return;
                            }
                            Intent intent = new Intent(MyBalanceDetailsActivity.this, CashActivity.class);
                            intent.putExtra("AVAILABLE", mAvailable);
                            intent.putExtra("CASH_STATE", data);
                            startActivityForResult(intent, 103);
                        } else {
                            MyToast.showLongToast(cashStateResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        // Network failure is left to the base callback; no message is added here.
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 103 with RESULT_OK triggers a refresh; a cancelled withdrawal leaves
        // the screen unchanged.
        if (resultCode == RESULT_OK && requestCode == 103) {
            initBalance();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every direct OkGo request in this class is tagged with this activity, which is passed
        // here to OkGoUtils.cancelRequest. The EventBus subscription from fzOnCreate is then
        // released.
        OkGoUtils.cancelRequest(this);
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls the auth helper's dismissDialog on every resume, and starts the page analytics
        // that onPause ends.
        LlAuthUtils.getInstance(this).dismissDialog();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
