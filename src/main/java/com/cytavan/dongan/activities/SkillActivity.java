/*
 * Shows a paged list of promotion items from the Activity.SeckillActivityList endpoint and opens a
 * goods-detail screen when an item is tapped. The list view's refresh and load-more callbacks set
 * the page counter and call postFind. Its reply either replaces the shared mList (page 1) or
 * appends to it (later pages), then tells the adapter to redraw. mPage is the only paging state:
 * refresh resets it to 1, load-more advances it before the request, and a failed load-more steps
 * it back. Requests carry the activity as their tag so onDestroy can cancel them, and onResume and
 * onPause report page start and end to the analytics SDK.
 */
package com.cytavan.dongan.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.HomeSkillItemAdapter;
import com.cytavan.dongan.bean.PromotionItem;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.gridrecyclerview.PullLoadHeadFootGridRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SkillActivity extends YzActivity implements View.OnClickListener {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    private HomeSkillItemAdapter homeMiaoShaItemAdapter;
    private Activity yzActivity;
    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootGridRecyclerView mFindLaunchRv;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    /**
     * Form parameter names sent with every list request, paired with mPage and mPageSize.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * One-based page index; the rollbacks below only decrement when it is above 1, so it never
     * drops below 1.
     */
    private int mPage = 1;
    /**
     * Page size sent with each request; a reply shorter than 20 items does not end paging, only an
     * empty or null reply does.
     */
    private int mPageSize = 20;
    private List<PromotionItem> mList = new ArrayList<>();

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.skill_activity);
        yzActivity = this;
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleName.setText(getIntent().getStringExtra("TITLE"));
        // initEvent registers its listener on this adapter, so it relies on initView having run
        // first.
        homeMiaoShaItemAdapter = new HomeSkillItemAdapter(yzActivity);
        homeMiaoShaItemAdapter.setList(mList);
        mFindLaunchRv.setLinearLayout();
        mFindLaunchRv.setAdapter(homeMiaoShaItemAdapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        homeMiaoShaItemAdapter.setiOnclickListener(new HomeSkillItemAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position, int tag) {
                // Tag 1 opens plain goods details; tag 2 opens the same screen with TO_METRIAL
                // set; any other tag does nothing. position indexes the adapter's list.
                if (tag == 1) {
                    Intent toSkillDetails = new Intent(yzActivity, GoodsDetailActivity.class);//到商品详情
                    toSkillDetails.putExtra("GOODSID", homeMiaoShaItemAdapter.getList().get(position).getGoods_id());
                    toSkillDetails.putExtra("Seckill", 1);//是否是秒杀
                    toSkillDetails.putExtra("activityID", homeMiaoShaItemAdapter.getList().get(position).getActivity_id());//秒杀活动id
                    toSkillDetails.putExtra("activity_type", homeMiaoShaItemAdapter.getList().get(position).getActivity_type());//秒杀活动类型
                    startActivity(toSkillDetails);
                    MobclickAgent.onEvent(yzActivity, "skill_list_to_goods_detail");
                } else if (tag == 2) {
                    Intent toSkillDetails = new Intent(yzActivity, GoodsDetailActivity.class);//到商品详情
                    toSkillDetails.putExtra("GOODSID", homeMiaoShaItemAdapter.getList().get(position).getGoods_id());
                    toSkillDetails.putExtra("Seckill", 1);//是否是秒杀
                    toSkillDetails.putExtra("activityID", homeMiaoShaItemAdapter.getList().get(position).getActivity_id());//秒杀活动id
                    toSkillDetails.putExtra("activity_type", homeMiaoShaItemAdapter.getList().get(position).getActivity_type());//秒杀活动类型
                    toSkillDetails.putExtra("TO_METRIAL", true);
                    startActivity(toSkillDetails);
                    MobclickAgent.onEvent(yzActivity, "skill_list_to_material");
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootGridRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the reply replace the whole list instead of
                // appending.
                mPage = 1;
                postFind();
            }

            @Override
            public void onLoadMore() {
                // A failed reply undoes this increment.
                mPage++;
                postFind();
            }

        });
        initTodayNew();
    }

    /**
     * Shows the loading state and puts the list into refreshing; this method sends no request
     * itself.
     */
    private void initTodayNew() {
        mEmptyview.showLoading();
        mFindLaunchRv.setRefreshing(true);
    }

    /**
     * 秒杀活动列表
     */
    private void postFind() {
        // Both paging values are sent as strings; tagging with this activity lets onDestroy cancel
        // the call.
        PostRequest request = (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Activity.SeckillActivityList")).tag(this)
                .params(mPageParams, String.valueOf(mPage))
                .params(mPageSizeParams, String.valueOf(mPageSize));

        request.execute(new JsonCallback<FzResponse<List<PromotionItem>>>() {
            @Override
            public void onSuccess(FzResponse<List<PromotionItem>> fzResponse, Call call, Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    List<PromotionItem> list_data = fzResponse.data;
                    // Page 1 clears mList before filling it, so a refresh that returns nothing
                    // leaves the list empty with the "no goods yet" message.
                    if (mPage == 1) {
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        // Clears any earlier end-of-list state so load-more works again after a
                        // refresh.
                        mFindLaunchRv.setNoMore(false);
                        mList.clear();
                        if (list_data == null || list_data.size() == 0) {
                            mFindLaunchRv.setNoMore("还没有商品");
                        } else {
                            mList.addAll(list_data);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    } else {
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        // An empty later page ends paging with the "no more goods" message; mList
                        // keeps its existing items.
                        if (list_data == null || list_data.size() == 0) {
                            mFindLaunchRv.setNoMore("没有更多商品");
                        } else {
                            mList.addAll(list_data);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    }
                } else {
                    // When the server flag is not SUCCESS, mList is left untouched and the page is
                    // rolled back. For example, a failed load-more of page 3 returns mPage to 2,
                    // so the next load-more asks for page 3 again.
                    MyToast.showLongToast(fzResponse.msg);
                    if (mPage > 1) {
                        mPage--;
                    }
                    mFindLaunchRv.setPullLoadMoreCompleted();
                }
                // Runs after both success and server-failure branches, so the view always reflects
                // mList.
                homeMiaoShaItemAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mFindLaunchRv.setPullLoadMoreCompleted();
                // A failed load-more only rolls the page back and keeps the shown content. Only a
                // failed first page replaces the list with the error view.
                if (mPage > 1) {
                    mPage--;
                    return;
                }
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry restarts from page 1, matching a pull-to-refresh.
                        mPage = 1;
                        postFind();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending under this activity's tag, set in postFind.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name comes from the runtime class name, which keeps start and end events paired
        // with onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
