/*
 * Shows a paged list of integral log entries that the user can narrow by a type filter from a
 * dropdown and by a start and end date from two date pickers. All filters are written into one
 * HttpParams object, mHttpParams, which initData hands to a RefreshViewCallBack that loads pages
 * into the list and drives the EmptyView. Every filter change ends by calling
 * mCallBack.firstLoading() to reload from the first page with the current parameters. The date
 * listeners check mCallBack for null because it is only created in initData, while the adapter,
 * params and popup are created in fzOnCreate.
 */
package com.cytavan.dongan.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.feeljoy.widgets.refreshview.DividerItemDecoration;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.IntegralDetailAdapter;
import com.cytavan.dongan.bean.Integral;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.RefreshViewCallBack;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.CustomPopupWindow;
import com.cytavan.dongan.view.EmptyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 积分明细
 */

public class IntegralDetailActivity extends YzActivity {
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.topic_list_display)
    private PulltoRefreshView mFindDisplay;
    @ViewInject(click = "onClick", id = R.id.home_msgfl)
    private FrameLayout moreFr;
    @ViewInject(click = "onClick", id = R.id.from_time_tv)
    private TextView fromTimeTv;
    @ViewInject(click = "onClick", id = R.id.to_time_tv)
    private TextView toTimeTv;
    @ViewInject(click = "onClick", id = R.id.query_tv)
    private TextView queryTv;
    @ViewInject(click = "onClick", id = R.id.back_iv)
    private ImageView backIv;
    @ViewInject(click = "onClick", id = R.id.filtration_tv)
    private TextView mFiltrationTv;
    /**
     * Dropdown that lists stringsLevel; the tapped position picks both the Handle request value
     * and the text shown in mFiltrationTv.
     */
    private CustomPopupWindow mPopupWindowLevel;
    private DatePickerDialog mStartDialog, mEndDialog;
    /**
     * Local midnight of the chosen day in seconds since the epoch, written only by the two date
     * pickers.
     */
    private long startDate, endDate;
    private IntegralDetailAdapter mAdapter;
    private List<String> stringsLevel;
    private RefreshViewCallBack<FzResponse<List<Integral>>> mCallBack;
    /**
     * Request parameters: the service name plus the Handle, StartTime and EndTime filters, which
     * stay in place across reloads once set.
     */
    private HttpParams mHttpParams;
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_integral_detail);
        mAdapter = new IntegralDetailAdapter();
        mHttpParams=new HttpParams();
        mHttpParams.put("service","Member.IntegralLogs");
        // Copied into a list whose order must match the position cases in the popup listener,
        // since one index drives both the label and the Handle value.
        stringsLevel=new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.integral_sort)));
        mPopupWindowLevel=new CustomPopupWindow(this);
        mPopupWindowLevel.setData(stringsLevel);
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        mTitleName.setText("积分明细");
        mFindDisplay.setLayoutManager(new LinearLayoutManager(this));
        mFindDisplay.setAdapter(mAdapter);
        mFindDisplay.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mFindDisplay.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }
        });
        mPopupWindowLevel.setOnItemClickListener(new BaseRefreshQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRefreshQuickAdapter baseQuickAdapter, View view, int position) {
                // Positions other than 0 to 2 leave any earlier Handle value in place, but still
                // reload and relabel below.
                switch (position) {
                    case 0:
                        mHttpParams.put("Handle","99");
                        break;
                    case 1:
                        mHttpParams.put("Handle", "0");
                        break;
                    case 2:
                        mHttpParams.put("Handle", "1");
                        break;
                }
                mCallBack.firstLoading();
                // The label comes from the same position index, so the array order and the switch
                // cases have to agree.
                mFiltrationTv.setText(stringsLevel.get(position));
                mPopupWindowLevel.dismiss();
            }
        });
        // Used only to open both pickers on today's date.
        Calendar calendar = Calendar.getInstance();
        // Start-date picker. Choosing a date reloads only when the end date is also set; the
        // end-date picker below mirrors it for endDate.
        mStartDialog = new DatePickerDialog(IntegralDetailActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                // monthOfYear is zero-based, hence the +1; for example monthOfYear 2 and
                // dayOfMonth 5 give a label ending in "-3-5", with no zero padding.
                String days = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                // The calendar keeps the current millisecond field, but integer division by 1000
                // drops it, so the value is the exact second of local midnight.
                startDate = calendar.getTimeInMillis() / 1000;
                fromTimeTv.setText(days);
                // This label was just set, so in effect this tests only the other label; when it
                // is empty nothing reloads and no toast appears.
                if (!TextUtils.isEmpty(fromTimeTv.getText().toString()) && !TextUtils.isEmpty(toTimeTv.getText().toString())) {
                    // startDate and endDate stay 0 until their picker has been used, so 0 means "not
                    // chosen yet".
                    if (startDate != 0 && endDate != 0) {
                        // These values remain in mHttpParams, so later reloads from the type
                        // filter, the query button or the error retry keep the date range.
                        mHttpParams.put("StartTime", startDate);
                        mHttpParams.put("EndTime", endDate);
                        // Can be null if a date is picked before initData has created the
                        // callback.
                        if (mCallBack != null)
                            mCallBack.firstLoading();
                    } else {
                        ToastUtils.showShortToast("开始时间和结束时间不能为空");
                    }
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mEndDialog = new DatePickerDialog(IntegralDetailActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                String days = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                endDate = calendar.getTimeInMillis() / 1000;
                toTimeTv.setText(days);

                // Same checks as the start picker, with the roles of the two labels swapped.
                if (!TextUtils.isEmpty(fromTimeTv.getText().toString()) && !TextUtils.isEmpty(toTimeTv.getText().toString())) {
                    if (startDate != 0 && endDate != 0) {
                        mHttpParams.put("StartTime", startDate);
                        mHttpParams.put("EndTime", endDate);
                        if (mCallBack != null)
                            mCallBack.firstLoading();
                    } else {
                        ToastUtils.showShortToast("开始时间和结束时间不能为空");
                    }
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

    }

    @Override
    protected void initData() {
        // Loads pages from the Member.IntegralLogs URL into mAdapter and mFindDisplay; the
        // override adds EmptyView switching after the base handling.
        mCallBack=new RefreshViewCallBack<FzResponse<List<Integral>>>(this,BaseUrlUtils.baseUrl("Member.IntegralLogs"),mAdapter,mFindDisplay){
            @Override
            public void loadResult(int mode, Exception e) {
                super.loadResult(mode, e);
                switch (mode){
                    case MODE_SUCCESS:
                        // Skips showContent when the content is already visible, so repeated
                        // successful pages do not switch the view again.
                        if (!mEmptyview.isContent()){
                            mEmptyview.showContent();
                        }
                        break;
                    case MODE_ERROR:
                        // The retry button reloads from the first page with whatever filters are
                        // currently in mHttpParams.
                        mEmptyview.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCallBack.firstLoading();
                            }
                        });
                        break;
                    case MODE_NODATA:
                        mEmptyview.showEmpty();
                        break;
                }
            }
        };
        mCallBack.setParams(mHttpParams);
        // Names of the request keys used for the page size and page number.
        mCallBack.setPageSizeParams("PageSize");
        mCallBack.setPageParams("PageIndex");
        // The first load carries only the service name unless a filter was already set before this
        // point.
        mCallBack.firstLoading();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.filtration_tv:
                // Focus is set before showing so the popup can take input once it opens.
                if (mPopupWindowLevel != null) {
                    //设置可以获得焦点
                    mPopupWindowLevel.setFocusable(true);
                }
                if (mPopupWindowLevel.isShowing()) {
                    mPopupWindowLevel.dismiss();
                } else {
                    // Opens below the filter label, shifted 50 pixels to the left.
                    mPopupWindowLevel.showAsDropDown(v, -50, 0);
                }
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.from_time_tv:
                mStartDialog.show();
                break;
            case R.id.to_time_tv:
                mEndDialog.show();
                break;
            case R.id.query_tv:
                // Adds no parameters of its own; it reloads with the StartTime and EndTime already
                // stored by the pickers, and both failure paths show the same toast.
                if (!TextUtils.isEmpty(fromTimeTv.getText().toString()) && !TextUtils.isEmpty(toTimeTv.getText().toString())) {
                    if (startDate != 0 && endDate != 0) {
                        if (mCallBack!=null)
                            mCallBack.firstLoading();
                    } else {
                        ToastUtils.showShortToast("开始时间和结束时间不能为空");
                    }
                } else {
                    ToastUtils.showShortToast("开始时间和结束时间不能为空");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking under the class's simple name; onPause ends it under the same name
        // so the pair matches.
        MobclickAgent.onPageStart(getClass().getSimpleName());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page tracking that onResume opened, keyed by the same simple class name.
        MobclickAgent.onPageEnd(getClass().getSimpleName());

    }
}
