/*
 * Shows the member's points balance and a list of point-earning tasks, with links to a points mall
 * and a points detail screen. loadData runs on every onResume, so the list refreshes after the
 * user comes back from a task screen. The response fills diamond_tv and replaces the adapter's
 * rows. A tap on a task row opens a screen chosen by the task type, and the exchange button checks
 * two preference flags before opening the mall.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemChildClickListener;
import com.feeljoy.widgets.refreshview.DividerItemDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.IntegralTaskAdapter;
import com.cytavan.dongan.bean.IntegralInfo;
import com.cytavan.dongan.bean.IntegralTask;
import com.cytavan.dongan.bean.ShopInfo;
import com.cytavan.dongan.event.BackHomeEvent;
import com.cytavan.dongan.event.PostSelectedEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的积分
 */

public class MyIntegralActivity extends YzActivity {

    @ViewInject(id = R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyView;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.title_txt_more)
    private TextView title_txt_more;
    @ViewInject(click = "onClick", id = R.id.exchange_tv)
    private TextView exchange_tv;
    @ViewInject(id = R.id.diamond_tv)
    private TextView diamond_tv;
    private IntegralTaskAdapter mIntegralTaskAdapter;
    /**
     * Read from the "SHOP" extra and used only by type 7 tasks, whose taps do nothing when it is
     * null.
     */
    private ShopInfo mInfo;
    /**
     * Replaced by each successful load.
     */
    private IntegralInfo mIntegralInfo;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_integral);
        if (getIntent() != null) {
            mInfo = (ShopInfo) getIntent().getSerializableExtra("SHOP");
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("我的积分");
        title_txt_more.setText("积分明细");
        mIntegralTaskAdapter = new IntegralTaskAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mIntegralTaskAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Loading state lasts until the first response switches the view to content.
        mEmptyView.showLoading();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                // Position comes from the adapter, so the item matches the row that was tapped.
                IntegralTask item = mIntegralTaskAdapter.getItem(position);
                if (item.getState() == 1) {
                    //已完成
                    return;
                }

                // Types 1 to 7 each open a screen; any other type, or a completed task, does
                // nothing. Type 1 opens the sign-in H5 page.
                if (item.getType() == 1) {
                    Intent intent = new Intent(MyIntegralActivity.this, AdDetailActivity.class);
                    intent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_sign_url()));
                    startActivity(intent);
//去签到
                } else if (item.getType() == 2) {
                    // Types 2 and 4 to 6 all open MainActivity; they differ only in the event
                    // posted first, BackHomeEvent here and PostSelectedEvent below.
                    EventBus.getDefault().post(new BackHomeEvent());
                    Intent intent = new Intent(MyIntegralActivity.this, MainActivity.class);
                    startActivity(intent);

//去交易
                } else if (item.getType() == 3) {
                    Intent intent = new Intent(MyIntegralActivity.this, OrderManagerActivity.class);
                    // TYPE 4 is passed to OrderManagerActivity as an int extra.
                    intent.putExtra("TYPE", 4);
                    startActivity(intent);

//去当面付
                } else if (item.getType() == 4 || item.getType() == 5 || item.getType() == 6) {
                    EventBus.getDefault().post(new PostSelectedEvent());
                    Intent intent = new Intent(MyIntegralActivity.this, MainActivity.class);
                    startActivity(intent);

                } else if (item.getType() == 7) {//分享
                    // The preview needs the shop object, so type 7 is skipped when the extra was
                    // missing.
                    if (mInfo == null) {
                        return;
                    }
                    Intent intent = new Intent(MyIntegralActivity.this, ShopPreviewActivity.class);
                    intent.putExtra("SHOP", mInfo);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.exchange_tv:
                // With IS_SUB = 1 the mall opens only if PURVIEW_JIFENSHANGCHENG = 1, otherwise
                // Utils.dialogSub is shown; with any other IS_SUB value the mall opens directly.
                if (SharedPreferencesUtil.getIntPreference(MyIntegralActivity.this, "IS_SUB") == 1) {
                    if (SharedPreferencesUtil.getIntPreference(this, "PURVIEW_JIFENSHANGCHENG") == 1) {
                        Intent intent = new Intent(this, AdDetailNoBarActivity.class);
                        intent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_goldmall()));
                        startActivity(intent);
                    } else {
                        Utils.dialogSub(MyIntegralActivity.this);
                    }
                } else {
                    Intent intent = new Intent(this, AdDetailNoBarActivity.class);
                    intent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_goldmall()));
                    startActivity(intent);
                }

                break;
            case R.id.title_txt_more:
                startActivity(IntegralDetailActivity.class, false);
                break;
        }
    }

    /**
     * The service name goes both into the base URL and into the "service" POST parameter.
     */
    private void loadData() {
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Member.IntegralTask")).
                params("service", "Member.IntegralTask"))
                .execute(new JsonCallback<FzResponse<IntegralInfo>>() {
                    @Override
                    public void onSuccess(FzResponse<IntegralInfo> integralResponse, Call call, Response response) {
                        // On a non-success flag the server message is shown and the old list and
                        // balance stay, but the view still switches to content below.
                        if (integralResponse.flag == FzConfig.SUCCESS) {
                            mIntegralInfo = integralResponse.data;
                            // With null data the method returns here, after the empty view is
                            // switched to content.
                            if (mIntegralInfo == null) {
                                mEmptyView.showContent();
                                return;
                            }
                            diamond_tv.setText(mIntegralInfo.getMember_integral());
                            // replaceAll swaps the whole list, so the repeated loads from onResume
                            // do not add duplicate rows.
                            mIntegralTaskAdapter.replaceAll(mIntegralInfo.getTasks());
                        } else {
                            ToastUtils.showShortToast(integralResponse.msg);
                        }
                        // Both the success and non-success paths end here, so the view leaves its
                        // loading state after any response.
                        if (!mEmptyView.isContent()) {
                            mEmptyView.showContent();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only the base handler runs, so after a failed first load the empty view
                        // is still in its loading state.
                        super.onError(call, response, e);
                    }
                });
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initView refreshes the balance and task states each time the
        // screen returns to the foreground.
        loadData();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
