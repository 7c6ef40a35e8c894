/*
 * Shows one trial report, identified by the "ReportID" intent extra. It has a header with the
 * goods image, name and spec, a list of report entries below it, and a button that opens
 * SubmitTrialActivity for a follow-up. fzOnCreate stores the id and registers with EventBus,
 * initView builds the header and the adapter, and initData wires pull-to-refresh and sends the
 * first request. postFind reuses one HttpParams, fills the header, the button and the shared mList
 * from the reply, then notifies the adapter. Any TrialListRefresh event reloads the report, and
 * onDestroy cancels requests tagged with this activity and unregisters.
 */
package com.cytavan.dongan.activities.trial;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.xue.smart_rv.listener.PullLoadMoreCallback;
import com.xue.smart_rv.view.SmartRecyclerView;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.MyTrialDetailAdapter;
import com.cytavan.dongan.bean.OrderInfo;
import com.cytavan.dongan.bean.TrialDetail;
import com.cytavan.dongan.bean.TrialDetailData;
import com.cytavan.dongan.event.TrialListRefresh;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 试用商品详情
 */
public class MyTrialDetailActivity extends YzActivity {

    /**
     * Its visibility and text come from each report reply, and the annotation routes its clicks to
     * onClick.
     */
    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.smart_rv)
    private SmartRecyclerView smart_rv;

    private RoundedImageView goods_iv;
    private TextView title_tv;
    private TextView spec_tv;

    private MyTrialDetailAdapter mAdapter;
    private View mHeaderView;

    /**
     * Kept for the activity's lifetime; each postFind overwrites the same "ReportID" key, so
     * repeated refreshes send one entry, not duplicates.
     */
    private HttpParams httpParams = new HttpParams();
    /**
     * The same instance is handed to the adapter in initView, and postFind mutates it in place
     * before notifying, so it must not be reassigned.
     */
    private List<TrialDetail> mList = new ArrayList<>();

    private String reportID;


    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_trial_detail);
        EventBus.getDefault().register(this);
        // Null when the caller sent no extra; the value is used as-is by both postFind and
        // onClick.
        reportID = getIntent().getStringExtra("ReportID");
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }


    @Override
    protected void initView() {
        mTitleName.setText("试用报告");
        // Inflated without a parent, so the header's root gets no layout params from XML; the
        // inner item_ll is given the full screen width explicitly below instead.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.head_trial_detail, null);
        LinearLayout item_ll = mHeaderView.findViewById(R.id.item_ll);
        goods_iv = mHeaderView.findViewById(R.id.goods_iv);
        title_tv = mHeaderView.findViewById(R.id.title_tv);
        spec_tv = mHeaderView.findViewById(R.id.spec_tv);


        //头部宽度撑满屏幕
        int mScreenWidth = new DisplayTool().getwScreen();

        ViewGroup.LayoutParams layoutParams = item_ll.getLayoutParams();
        layoutParams.width = mScreenWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        item_ll.setLayoutParams(layoutParams);

        // The adapter reads mList directly, so anything added to mList appears after
        // notifyDataSetChanged.
        mAdapter = new MyTrialDetailAdapter(this, mList);
        smart_rv.setLinearLayout();
        smart_rv.setAdapter(mAdapter);
        smart_rv.addHeadView(mHeaderView);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        super.initData();
        // Refresh re-requests the whole report. The report has no paging, so load-more just ends
        // its indicator at once.
        smart_rv.setOnPullLoadMoreListener(new PullLoadMoreCallback() {
            public void onRefresh() {
                super.onRefresh();
                postFind();
            }

            public void onLoadMore() {
                super.onLoadMore();
                smart_rv.setPullLoadMoreCompleted();
            }
        });

        // First load; later loads come from pull-to-refresh or a TrialListRefresh event.
        postFind();
    }


    /**
     * 获取试用报告
     */
    private void postFind() {
        httpParams.put("ReportID", reportID);
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Selection.TrialReport"))
                .tag(this)
                .params(httpParams))
                .execute(new JsonCallback<FzResponse<TrialDetailData>>() {
                    @Override
                    public void onSuccess(FzResponse<TrialDetailData> fzResponse, Call call, Response response) {
                        // On a failure flag the server's msg is shown and both indicators are
                        // stopped, leaving the current content on screen.
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            TrialDetailData data = fzResponse.data;
                            // A successful reply with no data leaves the header, button and list
                            // as they are.
                            if (data == null) {
                                smart_rv.setFreshCompleted();
                                return;
                            }

                            // Header fields are only updated when the reply carries order info;
                            // otherwise the previous values stay.
                            OrderInfo orderInfo = data.getOrder();
                            if (orderInfo != null) {
                                title_tv.setText(orderInfo.getGoods_name());
                                spec_tv.setText(orderInfo.getGoods_spec());
                                ImageUtils.loadImageView(goods_iv, orderInfo.getGoods_image());
                            }

                            //是否能跟进
                            int follow_btn = Utils.string2int(data.getFollow_btn());
                            // Only a follow_btn that parses to 1 shows the button; for example "0"
                            // or "2" hides it.
                            if (follow_btn == 1) {
                                commit_tv.setVisibility(View.VISIBLE);
                            } else {
                                commit_tv.setVisibility(View.GONE);
                            }

                            //跟进标题
                            if (!TextUtils.isEmpty(data.getFollow_text())) {
                                commit_tv.setText(data.getFollow_text());
                            }

                            //刷新列表
                            smart_rv.setFreshCompleted();
                            // The full list is replaced on each reply, because every request
                            // returns the whole report.
                            mList.clear();
                            mList.addAll(data.getList());
                            smart_rv.setPullLoadMoreCompleted();

                            mAdapter.notifyDataSetChanged();

                        } else {
                            MyToast.showLongToast(fzResponse.msg);
                            smart_rv.setFreshCompleted();
                            smart_rv.setPullLoadMoreCompleted();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Only the load-more indicator is stopped here.
                        smart_rv.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Runs on the main thread for every TrialListRefresh posted while this activity is registered,
     * between fzOnCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(TrialListRefresh event) {
        postFind();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.commit_tv: {
                Intent intent = new Intent(this, SubmitTrialActivity.class);
                intent.putExtra("ReportID", reportID);
                // IsFollow = 1 tells SubmitTrialActivity this is a follow-up to an existing
                // report; the list screen opens it without this extra.
                intent.putExtra("IsFollow", 1);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end are paired by the same simple class name in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending requests tagged with this activity so their callbacks do not update views
        // of a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
