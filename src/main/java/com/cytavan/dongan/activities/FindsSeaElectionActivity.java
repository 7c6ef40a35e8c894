/*
 * Fetches one SeaElection by the SelectId from the launch Intent and shows it as the only row of a
 * pull-to-refresh list, with counts from its select info in the title bar. fzOnCreate reads the id
 * and registers with EventBus, initView binds mList to the adapter and shows the loading state,
 * and initData wires pull-to-refresh to postFind before setting the list refreshing. Each
 * successful fetch refills mList in place and notifies the adapter. A SeaElectionEvent posted
 * elsewhere runs the same fetch, and the EventBus registration is undone in onDestroy.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.FindSeaAdapter;
import com.cytavan.dongan.bean.SeaElection;
import com.cytavan.dongan.event.SeaElectionEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.recyclerview.PullLoadHeadFootRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindsSeaElectionActivity extends YzActivity {
    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootRecyclerView mFindLaunchRv;
    @ViewInject(id = R.id.title_txt_more)
    private TextView mTitleMore;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    private FindSeaAdapter findSeaAdapter;
    /**
     * postFind clears and refills this same instance rather than assigning a new list, then
     * notifies the adapter that was built with it.
     */
    private List<SeaElection> mList = new ArrayList<>();

    /**
     * Read once in fzOnCreate and sent with every fetch; it is null if the launch Intent has no
     * "SelectId" extra.
     */
    private String selectId;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_sea_selection);

        // Needed for onCartCountChange to receive events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        selectId = getIntent().getStringExtra("SelectId");
    }

    @Override
    protected void initView() {
        mTitleName.setText("本期选品");
        findSeaAdapter = new FindSeaAdapter(this, mList);
        mFindLaunchRv.setAdapter(findSeaAdapter);

        // The loading state stays until postFind's callback switches the view to content, empty or
        // error.
        mEmptyview.showLoading();
    }

    @Override
    protected void initData() {
        super.initData();
        //PullLoad多布局控件监听器
        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                postFind();
            }

            @Override
            public void onLoadMore() {
                // Nothing is paged here, so load-more only stops its spinner.
                mFindLaunchRv.setPullLoadMoreCompleted();
            }
        });

        mFindLaunchRv.setRefreshing(true);
    }

    private void postFind() {
        // The service name goes both into the URL builder and into the "service" form field.
        PostRequest postRequest = OkGo.post(
                BaseUrlUtils.baseUrl("Election.Processing"))
                .params("service", "Election.Processing")
                .params("SelectId", selectId);
        postRequest.execute(new JsonCallback<FzResponse<SeaElection>>() {
            @Override
            public void onSuccess(FzResponse<SeaElection> seaElectionResponse, Call call, Response response) {
                // A non-success flag leaves the list and titles as they were, and shows error with
                // retry unless content is already shown. setNoMore below still runs.
                if (seaElectionResponse.flag == FzConfig.SUCCESS) {
                    SeaElection seaElection = seaElectionResponse.data;
                    if (seaElection != null) {
                        SeaElection.SelectInfoBean select_info = seaElection.getSelect_info();
                        if (select_info != null) {
                            mTitleName.setText("本期选品(" + select_info.getGoods_num() + ")");
                            mTitleMore.setText("剩余" + select_info.getLeft_num() + "票");
                        }
                        // The isContent check keeps later refreshes from switching to content
                        // again when it is already shown.
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        // The whole SeaElection is one row, so the list holds at most one item:
                        // after any number of refreshes its size is still 1.
                        mList.clear();
                        mList.add(seaElection);
                        findSeaAdapter.notifyDataSetChanged();
                    } else {
                        // A success flag with null data counts as empty, not as an error.
                        mEmptyview.showEmpty();
                    }
                } else if (!mEmptyview.isContent()) {
                    mEmptyview.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postFind();
                        }
                    });
                }
                // Marks the end of the list, since onLoadMore never fetches more.
                mFindLaunchRv.setNoMore("没有更多了");
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Unlike a non-success flag, a failed request shows the error even over content
                // that is already on screen.
                mFindLaunchRv.setPullLoadMoreCompleted();
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postFind();
                    }
                });
            }
        });
    }

    //用来接收并刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartCountChange(SeaElectionEvent event) {
        // Any SeaElectionEvent triggers a full refetch; the event's contents are not read.
        postFind();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pages are reported under the simple class name, and onPause ends the same name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
