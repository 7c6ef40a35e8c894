/*
 * Shows the paged list of buyer evaluations for one goods item, with the goods ID and evaluation
 * count passed in as intent extras. A RefreshViewCallBack built in initData is bound to the list,
 * the adapter and the Goods evaluate service. Its loadResult override switches the EmptyView
 * between empty, error-with-retry and content, while the loading state is set in initView before
 * the first load.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.GoodsEvaluateAdapter;
import com.cytavan.dongan.bean.GoodsEva;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.RefreshViewCallBack;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.EmptyView;

import java.util.List;

/**
 * 商品的全部评价
 */
public class GoodsEvaActivity extends YzActivity {

    @ViewInject(id = R.id.comment_list)
    private PulltoRefreshView mCommentList;

    @ViewInject(id = R.id.comment_num)
    private TextView mCommentNum;

    @ViewInject(id = R.id.comment_empty)
    private EmptyView mCommentEmpty;

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    private GoodsEvaluateAdapter mAdapter;
    private RefreshViewCallBack<FzResponse<List<GoodsEva>>> mCallBack;
    private String mGoodsId;
    /**
     * Kept as the raw extra string and only shown in the header, so a missing extra appears as
     * "null" in the text.
     */
    private String mCount;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment);
        mGoodsId = getIntent().getStringExtra("GOODSID");
        mCount = getIntent().getStringExtra("EVACOUNT");

        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        // Uses the activity's title rather than a fixed string.
        mTitleName.setText(getTitle());

        mCommentNum.setText("全部买家秀(共" + mCount + "条)");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mCommentList.setLayoutManager(manager);
        mAdapter = new GoodsEvaluateAdapter(this);
        mCommentList.setAdapter(mAdapter);
        // The loading state is shown before initData starts the first request, and loadResult
        // later replaces it.
        mCommentEmpty.showLoading();
    }

    @Override
    protected void initData() {
        super.initData();
        // The callback is stored in a field, so the retry listener and onDestroy can reach it.
        mCallBack = new RefreshViewCallBack<FzResponse<List<GoodsEva>>>(this, BaseUrlUtils.baseUrl("Evaluate.GoodsEvaluateList"), mAdapter, mCommentList) {
            @Override
            public void loadResult(int mode, Exception e) {
                // super runs first, so the callback's own handling of the list happens before the
                // EmptyView is switched.
                super.loadResult(mode, e);
                switch (mode) {
                    // empty result
                    case MODE_NODATA:
                        mCommentEmpty.showEmpty();
                        break;
                    // load failed
                    case MODE_ERROR:
                        mCommentEmpty.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry restarts from the first page with the same params.
                                mCallBack.firstLoading();
                            }
                        });
                        break;
                    // content loaded
                    case MODE_SUCCESS:
                        // The check stops the content state from being set again on every later
                        // page load.
                        if (!mCommentEmpty.isContent()) {
                            mCommentEmpty.showContent();
                        }

                        break;
                }
            }
        };
        HttpParams params = new HttpParams();
        params.put("service", "Evaluate.GoodsEvaluateList");
        params.put("GoodsID", mGoodsId);
        // Only the service and goods ID are fixed here. The callback adds the page index and page
        // size under the names set below.
        mCallBack.setParams(params);
        mCallBack.setPageParams("PageIndex");
        mCallBack.setPageSizeParams("PageSize");
        mCallBack.firstLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running, so its result can't reach a destroyed activity.
        if (mCallBack != null) mCallBack.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
