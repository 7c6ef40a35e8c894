/*
 * Shows a paged list of activity goods under a banner header, fetched by POST from the
 * "Activity.ActivityList" service. initView builds the header and binds the adapter to mList, and
 * initData registers the pull listener and starts a refresh. A refresh resets mPage to 1 and calls
 * postFind, which sends mPage and mPageSize, replaces mList on page 1 or appends to it otherwise,
 * and advances mPage only when a page brings items. Tapping an item opens goods detail, with
 * tagType choosing the normal or material variant.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.HotSellListAdapter;
import com.cytavan.dongan.bean.ActivityList;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.recyclerview.PullLoadHeadFootRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityAreaActivity extends YzActivity{


    @ViewInject(click = "onClick", id = R.id.back_iv)
    private ImageView backIv;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootRecyclerView mFindLaunchRv;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;

    /**
     * Form keys under which postFind sends the page number and page size.
     */
    private String mPageParams="PageIndex";
    private String mPageSizeParams="PageSize";
    /**
     * Next page to request, starting at 1; it only advances after a non-empty page, so an empty or
     * failed page is asked for again with the same number on the next load-more.
     */
    private int mPage=1;
    private int mPageSize=10;
    private DisplayTool displayTool;
    private View mHeaderView;
    private ImageView headIv;
    private HotSellListAdapter adapter;

    /**
     * The adapter reads this same list, so postFind changes it in place and then calls
     * notifyDataSetChanged; replacing the reference would leave the adapter on the old list.
     */
    private List<Good> mList=new ArrayList<>();
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hot_sell_list);
        displayTool=new DisplayTool();
    }

    @Override
    protected void initView() {
        mTitleName.setText("活动专区");
        mHeaderView= LayoutInflater.from(this).inflate(R.layout.activity_area_head,null);
        headIv=mHeaderView.findViewById(R.id.head_iv);

        // Banner keeps a 375:127 aspect ratio across the screen width
        int w=displayTool.getwScreen();
        ViewGroup.LayoutParams params= headIv.getLayoutParams();
        params.width=w;
        // Integer division truncates, e.g. w=1080 gives 1080*127/375 = 365 (365.76 rounded down).
        params.height=w*127/375;
        headIv.setLayoutParams(params);
        adapter = new HotSellListAdapter(this, mList);
        mFindLaunchRv.setAdapter(adapter);
        mFindLaunchRv.addHeadView(mHeaderView);
        // The loading state stays until postFind's callback switches to content or, for a
        // first-page failure, to the error view.
        mEmptyview.showLoading();
    }

    @Override
    protected void initEvent() {
        adapter.setiOnclickListener(new HotSellListAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position, int tagType) {
                // tagType 1 opens the normal detail, 2 opens the material variant; any other value
                // does nothing.
                if (tagType==1){
                    GoodsDetailActivity.navigateGoodsDetail(ActivityAreaActivity.this, mList.get(position).getGoods_id(), 0);
                }else if (tagType==2){
                    GoodsDetailActivity.navigateGoodsDetailTOMetrial(ActivityAreaActivity.this, mList.get(position).getGoods_id(), 0,true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                postFind();
            }

            @Override
            public void onLoadMore() {
                postFind();
            }
        });

        // postFind is only called from the pull listener and the error retry, so the initial page
        // load starts from this refresh state.
        mFindLaunchRv.setRefreshing(true);


    }

    /**
     * Posts the current page, so callers set mPage first: 1 for a refresh, unchanged for
     * load-more.
     */
    private void postFind() {
        HttpParams params = new HttpParams();
        params.put(mPageParams, String.valueOf(mPage));
        params.put(mPageSizeParams, String.valueOf(mPageSize));
        PostRequest postRequest= OkGo.post(BaseUrlUtils.baseUrl("Activity.ActivityList")).params(params);
        postRequest.execute(new JsonCallback<FzResponse<ActivityList>>() {
            @Override
            public void onSuccess(FzResponse<ActivityList> stringFzResponse, Call call, Response response) {
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    ActivityList activityList=stringFzResponse.data;
                    // A success flag with no data ends the pull and shows content, but returns
                    // before notifyDataSetChanged and leaves mList untouched.
                    if (activityList==null){
                        mFindLaunchRv.setPullLoadMoreCompleted();
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        return;
                    }
                    // The banner is reloaded on every successful page, load-more included.
                    ImageUtils.loadImageView(headIv,activityList.getBanner());
                    List<Good> newData = activityList.getList();
                    if (mPage == 1) {

                        // Clears any earlier no-more state so load-more works again after a
                        // refresh.
                        mFindLaunchRv.setNoMore(false);
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        // Cleared before checking newData, so an empty first page leaves an empty
                        // list showing the no-more label.
                        mList.clear();
                        if (newData != null && newData.size() != 0) {
                            mList.addAll(newData);
                            mPage++;
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        } else {
                            mFindLaunchRv.setNoMore("还没有商品");
                        }
                    } else {
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        if (newData != null && newData.size() != 0) {
                            mList.addAll(newData);
                            mPage++;
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        } else {
                            mFindLaunchRv.setNoMore("没有更多商品");
                        }

                    }


                } else {
                    // On a failure flag the message is toasted and mPage is unchanged, so the next
                    // load asks for the same page.
                    MyToast.showLongToast(stringFzResponse.msg);
                    mFindLaunchRv.setPullLoadMoreCompleted();
                }
                // Reached for both the success and failure flags, but not after the null-data
                // return above.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mFindLaunchRv.setPullLoadMoreCompleted();
                // A failed load-more keeps the goods shown; retry restarts from page 1.
                if (mPage > 1) {
                    return;
                }
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPage=1;
                        postFind();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The back icon is wired to this handler through its ViewInject click attribute.
        if (view.getId()==R.id.back_iv){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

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
