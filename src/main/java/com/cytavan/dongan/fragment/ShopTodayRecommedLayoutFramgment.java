/*
 * Lists the goods of one class id in pages fetched from "Selection.ClassGoods". initData installs
 * pull-to-refresh and load-more listeners that adjust mPage and call postFind. Each reply fills
 * mList, which the adapter shares, then the adapter is notified. The list's vertical scroll
 * distance is kept in offsetYSave, posted as BottomTopEvent, and saved and restored with the
 * instance state; a ScrollTopEvent jumps back to the top. Requests are tagged with the fragment
 * and cancelled in onDestroy, which is also where the EventBus registration made in inflaterView
 * is removed.
 */
package com.cytavan.dongan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.GoodsDetailActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.ShopTodayRecommedLayoutAdapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.ShopGridList;
import com.cytavan.dongan.event.BottomTopEvent;
import com.cytavan.dongan.event.ScrollTopEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.gridrecyclerview.PullLoadHeadFootGridRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 今日主推商品列表
 */
public class ShopTodayRecommedLayoutFramgment extends BasePagerFragment implements View.OnClickListener {
    /**
     * Names of the paging parameters sent with each request.
     */
    private View view;
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * 1-based page. Refresh sets it to 1 and load-more increments it before the request. A failure
     * on a later page decrements it again, so the next load-more asks for the same page.
     */
    private int mPage = 1;
    private int mPageSize = 20;
    /**
     * The same list instance is handed to the adapter in findView, so changes appear only after
     * notifyDataSetChanged.
     */
    private List<Good> mList=new ArrayList<>();
    private PullLoadHeadFootGridRecyclerView mFindLaunchRv;
    private ShopTodayRecommedLayoutAdapter adapter;
    private DisplayTool displayTool;
    private YzActivity yzActivity;
    /**
     * Vertical scroll distance reported by the list. It is restored in onCreate and pushed back
     * into the list through resetDy in findView.
     */
    private int offsetYSave;
    private EmptyView mEmptyview;
    private String mClassId;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a YzActivity, otherwise this cast throws ClassCastException;
        // the adapter and the navigation calls use it.
        yzActivity = (YzActivity) getActivity();
        displayTool = new DisplayTool();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("今日主推");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("今日主推");
    }
    /**
     * The class id goes under "CLASSID", which onCreate reads back into mClassId.
     */
    public static ShopTodayRecommedLayoutFramgment newInstance(String mParams1) {
        Bundle args = new Bundle();
        args.putString("CLASSID", mParams1);
        ShopTodayRecommedLayoutFramgment fragment = new ShopTodayRecommedLayoutFramgment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before the view is built, so findView can hand the saved offset to the
            // list.
            offsetYSave = savedInstanceState.getInt("offsetYSave");
        }
        if (getArguments() == null) {
            return;
        }
        // Without arguments mClassId stays null.
        mClassId =  getArguments().getString("CLASSID");

    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens when the view is inflated, unless already registered;
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册
        }
        view = inflater.inflate(R.layout.fragment_shop_today_recommed_layout, container, false);
        // findView must run first, because initalizationEvent uses the list view and the adapter
        // it creates.
        findView(view);
        initalizationEvent();
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // Uses mFindLaunchRv, so the view must already be inflated.
        initTodayNew();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollTop(ScrollTopEvent event) {
        if (mFindLaunchRv != null) {
            RecyclerView recyclerView =mFindLaunchRv.getmRecyclerView();
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);

                // Zeroes the saved offset, syncs the list's own counter, and posts 0 so
                // subscribers see the list as being at the top.
                offsetYSave = 0;
                mFindLaunchRv.resetDy(offsetYSave);

                EventBus.getDefault().post(new BottomTopEvent(offsetYSave));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // When the page becomes visible it re-posts its own offset, so subscribers get this
            // list's value.
            EventBus.getDefault().post(new BottomTopEvent(offsetYSave));
        }
    }
    private void findView(View view) {

        mFindLaunchRv = view.findViewById(R.id.finds_launch_rv);
        mEmptyview = view.findViewById(R.id.emptyview);
        adapter = new ShopTodayRecommedLayoutAdapter(yzActivity, mList);
        mFindLaunchRv.setLinearLayout();
        mFindLaunchRv.setAdapter(adapter);
        mFindLaunchRv.resetDy(offsetYSave);
        // Loading stays on until the first reply. Every reply path then calls showContent, or
        // showError for a failed first page.
        mEmptyview.showLoading();
    }
    //滚动距离
    private void initalizationEvent() {
        mFindLaunchRv.setDistanceListener(new PullLoadHeadFootGridRecyclerView.DistanceListener() {
            @Override
            public void distanceY(int dis) {
                // Each reported distance is stored and posted at once, so subscribers follow the
                // scroll live.
                offsetYSave = dis;
                EventBus.getDefault().post(new BottomTopEvent(offsetYSave));
            }

            @Override
            public void firstVisiblePosition(int position) {

            }
        });
        adapter.setiOnclickListener(new ShopTodayRecommedLayoutAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int p, int tag) {
                // A second tap within the fast-click window is ignored, so it does not open the
                // detail screen twice.
                if(ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // tag 1 and tag 2 open goods detail through different entry points; both use the
                // goods id of item p.
                if(tag==1){
                    GoodsDetailActivity.navigateGoodsDetailPosition(yzActivity,mList.get(p).getGoods_id(),0);
                }else if(tag==2){
                    GoodsDetailActivity.navigateGoodsDetailTOMetrial(yzActivity,mList.get(p).getGoods_id(),0,true);
                }
            }
        });
    }
    private void initTodayNew() {
        //下啦加载
        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootGridRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                postFind();
            }

            @Override
            public void onLoadMore() {
                mPage++;
                postFind();
            }
        });

        // postFind is not called directly here; pages are requested only through the listener
        // above or the error view's retry.
        mFindLaunchRv.setRefreshing(true);
    }
    private void postFind(){
        // Captures the page number at send time so the callbacks can recognise a reply that no
        // longer matches mPage.
        final int page = mPage;
        PostRequest request=OkGo.post(BaseUrlUtils.baseUrl("Selection.ClassGoods"))
                .tag(this)
                .params("service","Selection.ClassGoods")
                .params("ClassID",mClassId)
                .params(mPageParams,String.valueOf(mPage))
                .params(mPageSizeParams,String.valueOf(mPageSize));
        request.execute(new JsonCallback<FzResponse<ShopGridList>>() {
            @Override
            public void onSuccess(FzResponse<ShopGridList> response, Call call, Response okResponse) {
                // A later page answered after a refresh is stale and dropped.
                if (page != mPage) {
                    return;
                }
                if(response.flag==FzConfig.SUCCESS){
                    ShopGridList shopGridList=response.data;
                    if(shopGridList==null){
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        mFindLaunchRv.setPullLoadMoreCompleted();
                        return;
                    }
                    List<Good> goodList=shopGridList.getGoods_list();

                    // The first page replaces the whole list and clears any earlier no-more state.
                    // An empty page shows the "nothing yet" footer.
                    if (mPage == 1) {
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        mFindLaunchRv.setNoMore(false);
                        mList.clear();

                        if(goodList==null || goodList.size()==0){
                            mFindLaunchRv.setNoMore("还没有商品");
                        }else{
                            mList.addAll(goodList);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }

                    } else {
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        // A later page that is empty or missing ends paging with the "no more"
                        // footer, and the items already shown stay.
                        if(goodList==null || goodList.size()==0){
                            mFindLaunchRv.setNoMore("没有更多商品");
                        }else{
                            mList.addAll(goodList);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    }
                }else{
                    // On a failed flag the message is shown, the shown items are kept, and a later
                    // page is rolled back so it can be retried.
                    MyToast.showLongToast(response.msg);
                    if (!mEmptyview.isContent()) {
                        mEmptyview.showContent();
                    }
                    mFindLaunchRv.setPullLoadMoreCompleted();
                    if (mPage > 1) {
                        mPage--;
                    }
                }
                // This runs for every reply except one with null data, which ends the indicators,
                // returns early and leaves the adapter unchanged.
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Stale errors are dropped for the same reason as stale successes.
                if (page != mPage) {
                    return;
                }
                mFindLaunchRv.setPullLoadMoreCompleted();
                // For a later page the error only rolls the page back, keeping the items shown. A
                // first-page error replaces the list with an error view whose retry restarts at
                // page 1.
                if (mPage > 1) {
                    mPage--;
                    return;
                }
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
        //取消网络请求
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The offset is written before super.onSaveInstanceState so the same bundle carries it
        // back to onCreate.
        outState.putInt("offsetYSave", offsetYSave);
        super.onSaveInstanceState(outState);
    }
}
