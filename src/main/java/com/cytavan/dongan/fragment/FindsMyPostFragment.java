/*
 * Loads a paged list of PostItemData from the "Post.MyPostList" service, filtered by a status
 * passed in through the fragment arguments, and shows it in a two-column staggered grid. Tapping
 * an item opens its details, and its delete action removes it on the server after a confirm
 * dialog. Setup runs in this order: onCreate reads the status, initView builds the adapter,
 * initEvent attaches item listeners to that adapter, and initData wires pull-to-refresh and
 * load-more to postFind. postFind, its callbacks and the pull listener all share mPage and mList.
 * Each response compares the page it asked for with the current mPage before it touches any state.
 */
package com.cytavan.dongan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.base.BaseFragment;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.FindsTopicDetailsActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.PostListStyle1Adapter;
import com.cytavan.dongan.bean.PostItemData;
import com.cytavan.dongan.dialog.PostDeleteDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.SpaceItemDecoration;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.gridrecyclerview.PullLoadHeadFootGridRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FindsMyPostFragment extends BaseFragment {
    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootGridRecyclerView mFindLaunchRv;
    /**
     * Parameter names the server reads for the page number and the page size.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * One-based page index. Load-more raises it before the request, and a failed later page steps
     * it back.
     */
    private int mPage = 1;
    private int mPageSize = 20;
    /**
     * The adapter receives this same list instance, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<PostItemData> mList = new ArrayList<>();
    private PostListStyle1Adapter mPostListStyle1Adapter;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    /**
     * Sent as the "Status" request parameter. It stays 0 when the fragment has no arguments.
     */
    private int mStatus;
    /**
     * Cached root view, reused when the fragment's view is created again.
     */
    private View view;

    /**
     * The status goes into the arguments Bundle so Android restores it if it recreates the
     * fragment.
     */
    public static FindsMyPostFragment instantiation(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("Status", status);
        FindsMyPostFragment findsMyPostFragment = new FindsMyPostFragment();
        findsMyPostFragment.setArguments(bundle);
        return findsMyPostFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStatus = getArguments().getInt("Status");
        }

    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is detached from its old container
        // before it is returned; otherwise adding it again would throw IllegalStateException.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragment_finds_mypost, container, false);
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mPostListStyle1Adapter = new PostListStyle1Adapter(getActivity(), mList);
        // The adapter gets a fixed 1 here, not mStatus.
        mPostListStyle1Adapter.setStatus(1);
        mFindLaunchRv.setStaggeredGridLayout(2);
        // Spacing values are given in dp and converted to pixels for the current screen density.
        mFindLaunchRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(getActivity(), 12f),
                DensityUtils.dip2px(getActivity(), 10f), DensityUtils.dip2px(getActivity(), 5f),
                0, 2));
        mFindLaunchRv.setAdapter(mPostListStyle1Adapter);
        // Loading is shown until the first response switches the empty view to content, empty or
        // error.
        mEmptyview.showLoading();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mPostListStyle1Adapter.setiOnclickListener(new PostListStyle1Adapter.IOnclickListener() {
            @Override
            public void itemOnclick(int positon) {
                Intent intent = new Intent(getActivity(), FindsTopicDetailsActivity.class);
                // The adapter position indexes mList directly to find the post id for the details
                // screen.
                intent.putExtra("PostId", mList.get(positon).getPost_id());
                startActivity(intent);
            }

            @Override
            public void delete(final int position) {
                // Both the position and the item are captured at tap time. The item object is what
                // later finds the row again after the delete succeeds.
                final PostItemData postItemData = mList.get(position);
                if (postItemData == null) {
                    return;
                }
                // Nothing is sent to the server unless the dialog's confirm callback fires.
                PostDeleteDialogFragment postDeleteDialogFragment = new PostDeleteDialogFragment();
                postDeleteDialogFragment.setICloseListener(new PostDeleteDialogFragment.ICloseListener() {
                    @Override
                    public void confirm() {
                        deletePost(position, postItemData);
                    }
                });
                postDeleteDialogFragment.show(getChildFragmentManager(), "PostDeleteDialogFragment");
            }
        });

    }

    //删除帖子
    private void deletePost(final int position, final PostItemData postItemData) {
        // The host activity's loading overlay is shown here and hidden in both onSuccess and
        // onError.
        showLoading(true);
        PostRequest postRequest = OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Post.DelPost"))
                .params("PostId", postItemData.getPost_id());
        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> objectFzResponse, Call call, Response response) {
                showLoading(false);
                // The server message is toasted whether or not the flag reports success.
                MyToast.showToast(objectFzResponse.msg);
                if (objectFzResponse.flag == FzConfig.SUCCESS) {
                    // The list may have been refreshed or reordered while the delete was in flight,
                    // so the deleted item is looked up again before removing.
                    int index = mList.indexOf(postItemData);
                    if (index >= 0) {
                        mList.remove(index);
                        mPostListStyle1Adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootGridRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1. mList is only cleared when that response arrives, so
                // old items stay visible meanwhile.
                mPage = 1;
                postFind();
            }

            @Override
            public void onLoadMore() {
                // For example, if page 2 is showing, load-more asks for page 3; if page 3 then
                // fails, mPage returns to 2.
                mPage++;
                postFind();
            }
        });
        mFindLaunchRv.setRefreshing(true);
    }

    private void postFind() {
        PostRequest postRequest = OkGo.<FzResponse<List<PostItemData>>>post(BaseUrlUtils.baseUrl("Post.MyPostList"))
                .params("service", "Post.MyPostList")
                .params("Status", mStatus)
                .params(mPageParams, String.valueOf(mPage))
                .params(mPageSizeParams, String.valueOf(mPageSize));
        // Snapshot of the page this request is for, checked against mPage in both callbacks.
        final int page = mPage;
        postRequest.execute(new JsonCallback<FzResponse<List<PostItemData>>>() {
            @Override
            public void onSuccess(FzResponse<List<PostItemData>> fzResponse, Call call, Response response) {
                // A later page answered after a refresh is stale and dropped.
                if (page != mPage) {
                    return;
                }
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    List<PostItemData> data = fzResponse.data;
                    // Page 1 replaces the whole list, and setNoMore(false) lets load-more run
                    // again after an earlier "no more" state.
                    if (mPage == 1) {
                        mFindLaunchRv.setNoMore(false);
                        mList.clear();
                        if (data == null || data.size() == 0) {
                            mEmptyview.showEmpty();
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        } else {
                            if (!mEmptyview.isContent()) {
                                mEmptyview.showContent();
                            }
                            mList.addAll(data);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    } else {
                        // Any later page that succeeds keeps the content view showing. An empty
                        // later page marks the end of the list instead of adding rows.
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        if (data == null || data.size() == 0) {
                            mFindLaunchRv.setNoMore("没有更多数据");
                        } else {
                            mList.addAll(data);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    }
                } else {
                    // A server-reported failure on page 1 shows the empty state. On a later page
                    // it only undoes the increment so that page can be asked for again.
                    if (mPage == 1) {
                        mEmptyview.showEmpty();
                    } else {
                        mPage--;
                    }
                    MyToast.showLongToast(fzResponse.msg);
                    mFindLaunchRv.setPullLoadMoreCompleted();
                }
                // Runs on every non-stale success path, failures included, so the grid always
                // reflects mList.
                mPostListStyle1Adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (page != mPage) {
                    return;
                }
                mFindLaunchRv.setPullLoadMoreCompleted();
                // A network error on a later page leaves the loaded items on screen. Only a page 1
                // failure swaps in the error view.
                if (mPage > 1) {
                    mPage--;
                    return;
                }
                // Retry always restarts from page 1.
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

    /**
     * The host must be a YzActivity. The call is skipped while the fragment is detached, because
     * an async callback can finish after that.
     */
    private void showLoading(boolean isShow) {
        if (getActivity() != null) {
            YzActivity activity = (YzActivity) getActivity();
            if (activity != null && isAdded()) {
                activity.showLoading(isShow);
            }
        }
    }
}
