/*
 * Shows a paged, pull-to-refresh list of posts for one category id, fetched from the Post.PostList
 * endpoint with page index and page size parameters. newInstance stores the id in the arguments,
 * onCreate reads it back, inflaterView builds the view once and reuses it, and initData wires
 * refresh and load-more to postFind and then starts refreshing. postFind and its callbacks share
 * mPage and mList with the adapter: page 1 replaces the list, later pages append to it, and failed
 * later pages roll mPage back. A floating button appears once the first visible position reaches 5
 * and scrolls the list back to the top when tapped.
 */
package com.cytavan.dongan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.feeljoy.annotation.view.Ioc;
import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.FindsTopicDetailsActivity;
import com.cytavan.dongan.adapter.PostListStyle10Adapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.CategoryData;
import com.cytavan.dongan.bean.PostData;
import com.cytavan.dongan.bean.PostItemData;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.gridrecyclerview.PullLoadHeadFootGridRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class FindsSolidShopLaunchFragment extends BasePagerFragment {

    /**
     * Request parameter names for the page index and page size; mPage is the page postFind asks
     * for, starting at 1, and every request asks for 20 items.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    private int mPage = 1;
    private int mPageSize = 20;

    /**
     * Category id sent as FirstCid; it stays 0 when the fragment was created without arguments.
     */
    private int mCid;
    private LoadingDialog mProgressDialog;
    private PostListStyle10Adapter mPostListStyle10Adapter;
    /**
     * Backing list shared with the adapter; the request callback clears it or appends to it and
     * then notifies the adapter, so it must be changed in place, never replaced.
     */
    private List<PostItemData> mList = new ArrayList<>();

    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootGridRecyclerView mFindLaunchRv;
    /**
     * Back-to-top button; its clicks reach onClick through the injection annotation, and the
     * scroll listener toggles its visibility.
     */
    @ViewInject(id = R.id.post_list_iv2, click = "onClick")
    private ImageView mPostListIv2;
    /**
     * Root view cached across view recreation so the list, adapter and listeners are built only
     * once.
     */
    private View view;


    /**
     * Factory storing the category id under CID; onCreate reads it back, so a fragment made
     * through the plain constructor keeps mCid at 0.
     */
    public static FindsSolidShopLaunchFragment newInstance(int cid){
        Bundle args = new Bundle();
        args.putInt("CID", cid);
        FindsSolidShopLaunchFragment fragment = new FindsSolidShopLaunchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            mCid = getArguments().getInt("CID");
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached view is detached from its old parent before being returned,
        // because a view can have only one parent and adding it again would throw.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragment_solid_shop_launch, container, false);
        // Injection must run before findView and initalizationEvent, which use the annotated
        // fields.
        Ioc.initInjectedView(this, view);
        findView();
        initalizationEvent();
        return view;
    }

    private void findView() {
        // The adapter holds mList itself, so later changes to that list appear after
        // notifyDataSetChanged.
        mPostListStyle10Adapter = new PostListStyle10Adapter(getActivity(), mList);
        mFindLaunchRv.setLinearLayout();
        mFindLaunchRv.setAdapter(mPostListStyle10Adapter);
        // The loading state stays until the first response switches the empty view to content,
        // empty or error.
        mEmptyview.showLoading();
    }

    private void initalizationEvent() {
        // 点击列表item
        mPostListStyle10Adapter.setiOnclickListener(new PostListStyle10Adapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                Intent intent = new Intent(getActivity(), FindsTopicDetailsActivity.class);
                // The position indexes mList directly, so the adapter's positions must line up
                // with that list.
                intent.putExtra("PostId", mList.get(position).getPost_id());
                startActivity(intent);
            }
        });
        mFindLaunchRv.setDistanceListener(new PullLoadHeadFootGridRecyclerView.DistanceListener() {
            @Override
            public void firstVisiblePosition(int firstVisiblePosition) {
                // Threshold of 5: a first visible position of 7 shows the button, while 3 hides it
                // again.
                if(firstVisiblePosition >=5 ){
                    mPostListIv2.setVisibility(View.VISIBLE);
                } else {
                    mPostListIv2.setVisibility(View.GONE);
                }
            }
            @Override
            public void distanceY(int distanceY) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // 滚动刷新监听
        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootGridRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so the response clears the list instead of
                // appending.
                mPage = 1;
                postFind();
            }

            @Override
            public void onLoadMore() {
                // Load-more bumps the page before requesting; a failed or rejected response
                // decrements it again so the next attempt retries the same page.
                mPage++;
                postFind();
            }
        });
        mFindLaunchRv.setRefreshing(true);
    }

    private void postFind() {
        // Captures the page this request was made for; both callbacks compare it with the current
        // mPage. For example, a page 3 reply that arrives after a refresh has reset mPage to 1 no
        // longer matches.
        final int page = mPage;
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Post.PostList"))
                .params("FirstCid", mCid)
                .params(mPageParams, String.valueOf(mPage))
                .params(mPageSizeParams, String.valueOf(mPageSize)))
                .execute(new JsonCallback<FzResponse<PostData>>() {
                    @Override
                    public void onSuccess(FzResponse<PostData> fzResponse, Call call, Response response) {
                        // A later page answered after a refresh is stale and dropped.
                        if (page != mPage) {
                            return;
                        }
                        // Only a success flag touches the list; a category in the payload is
                        // posted on the default EventBus for any subscriber.
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            PostData data = fzResponse.data;
                            List<PostItemData> postList = data.getList();
                            CategoryData category = data.getCategory();
                            if (category != null) {
                                EventBus.getDefault().post(category);
                            }
                            // First page: resets the no-more state and replaces the list, and an
                            // empty or missing list shows the empty page instead of content.
                            if(mPage == 1) {
                                if (!mEmptyview.isContent()) {
                                    mEmptyview.showContent();
                                }
                                mFindLaunchRv.setNoMore(false);//重置
                                mList.clear();
                                // 没有数据时显示空页面
                                if (postList == null || postList.size() == 0) {
                                    mEmptyview.showEmpty();
                                    mFindLaunchRv.setPullLoadMoreCompleted();
                                } else {
                                    mList.addAll(postList);
                                    mFindLaunchRv.setPullLoadMoreCompleted();
                                }
                            } else {
                                // Later pages only append; an empty page marks the end with a
                                // no-more footer rather than showing the empty page.
                                if (!mEmptyview.isContent()) {
                                    mEmptyview.showContent();
                                }
                                // 没有更多数据
                                if (postList == null || postList.size() == 0) {
                                    mFindLaunchRv.setNoMore("没有更多数据");
                                } else {
                                    mList.addAll(postList);
                                    mFindLaunchRv.setPullLoadMoreCompleted();
                                }
                            }
                        } else {
                            // Rejected by the server: the message is shown as a toast, and for
                            // pages past 1 mPage steps back so the same page is requested again.
                            if (mPage == 1 && !mEmptyview.isContent()) {
                                mEmptyview.showContent();
                            }
                            MyToast.showLongToast(fzResponse.msg);
                            if (mPage > 1) {
                                mPage--;
                            }
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                        // Runs on every non-stale success path, including a rejection, so the list
                        // redraws after any clear or append.
                        mPostListStyle10Adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Stale errors are ignored for the same reason as stale successes.
                        if (page != mPage) {
                            return;
                        }
                        //获取数据异常时调用此方法
                        mFindLaunchRv.setPullLoadMoreCompleted();
                        // A failed later page only rolls back the counter and keeps the items
                        // already shown; a failed first page replaces the content with the error
                        // view, whose retry restarts at page 1.
                        if (mPage > 1) {
                            mPage--;
                            return;
                        }
                        mEmptyview.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPage = 1;
                                postFind();
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.post_list_iv2:
                // Guards against a click arriving before the list or its inner RecyclerView
                // exists.
                if (mFindLaunchRv != null && mFindLaunchRv.getmRecyclerView() != null) {
                    mFindLaunchRv.getmRecyclerView().scrollToPosition(0);
                }
                break;
        }
    }

    @Override
    public void showLoading(boolean isShow, String loadingTip) {
        // Dialog work needs an attached fragment, since the dialog is built from the fragment's
        // context.
        if (!isAdded()) { //防止崩溃
            return;
        }

        if (isShow) {
            getProgressDialg().setMessage(loadingTip).show();
        } else {
            getProgressDialg().dismiss();
        }
    }

    @Override
    public void showLoading(boolean isShow, int resid) {
        // Resolves the string resource and delegates; getResources also requires an attached
        // fragment.
        showLoading(isShow, getResources().getString(resid));
    }

    @Override
    public void showLoading(boolean isShow) {
        showLoading(isShow, "");
    }

    @Override
    public LoadingDialog getProgressDialg() {
        // The dialog is created lazily on first use and then reused, so show and dismiss act on
        // the same instance.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getContext());
            mProgressDialog.setOrientation(LinearLayout.HORIZONTAL).setBackgroundColor(Color.parseColor("#aa000000"))
                    .setMessageColor(Color.WHITE);
        }
        return mProgressDialog;
    }
}
