/*
 * Shows one status's paged list of replenishment goods and lets the user cancel, delete or open
 * each entry. The status comes from the factory arguments and is sent with every list request.
 * Pull-to-refresh and load-more set `mPage` and call `postFind`, which merges each answer into
 * `mList`; the adapter holds that same list, so every change ends with `notifyDataSetChanged`.
 * Cancel and delete each open a confirmation dialog first, then post the entry's `gm_id` and
 * reload from page 1 on success. All requests are tagged with the fragment so `onDestroy` can
 * cancel them.
 */
package com.cytavan.dongan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.GoodsDetailActivity;
import com.cytavan.dongan.activities.GoodsDetailGoldActivity;
import com.cytavan.dongan.adapter.ReplenishAdapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.GoodReplenish;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.gridrecyclerview.PullLoadHeadFootGridRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ReplenishFragment extends BasePagerFragment {

    /**
     * Cached root view: when the pager asks for the view again, the same hierarchy is returned
     * instead of being inflated anew.
     */
    private View view;
    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootGridRecyclerView mFindLaunchRv;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    /**
     * Query parameter names used for paging in `postFind`.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * One-based page number. Load-more raises it before the request, and a failed request lowers
     * it again.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    private ReplenishAdapter mAdapter;
    /**
     * This list object is handed to the adapter, so it must be cleared and filled in place, never
     * replaced.
     */
    private List<GoodReplenish> mList = new ArrayList<>();
    /**
     * Filter sent as the `Status` parameter; it also picks the empty-state message. It stays 0
     * when no arguments are set.
     */
    private int status;
    private LoadingDialog mProgressDialog;

    /**
     * Builds the fragment with the status stored under `Status`, which `onCreate` reads back.
     */
    public static ReplenishFragment instantiation(int status) {
        Bundle args = new Bundle();
        args.putInt("Status", status);
        ReplenishFragment fragment = new ReplenishFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getInt("Status", 0);
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view is detached from its old parent first, because a view with a parent cannot
        // be added to another container.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        } else {
            view = inflater.inflate(R.layout.fragment_my_replenish,
                    container, false);
        }
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The adapter gets `mList` itself, so changes made in `postFind` show after a notify.
        mAdapter = new ReplenishAdapter(getActivity(), mList);
        mFindLaunchRv.setLinearLayout();
        mFindLaunchRv.setAdapter(mAdapter);
        // The loading state stays until the first list response replaces it with content, an empty
        // message or an error.
        mEmptyview.showLoading();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mAdapter.setiOnclickListener(new ReplenishAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int index, int status) {
                // The entry is taken at click time, so the id used when the dialog confirms is the
                // one the user tapped.
                GoodReplenish goodReplenish = mList.get(index);
                // A status of 0 opens the cancel confirmation; the request runs only when that
                // dialog calls `close`.
                if (status == 0) {
                    CancelReplenishFragment cancelReplenishFragment = new CancelReplenishFragment();
                    cancelReplenishFragment.setICloseListener(new CancelReplenishFragment.ICloseListener() {
                        @Override
                        public void close() {
                            cancelRgId(goodReplenish.getGm_id());
                        }
                    });
                    cancelReplenishFragment.show(getChildFragmentManager(),
                            "CancelReplenishFragment");
                } else {
                    // Activity types "4" and "6" open the gold detail page with the type as an
                    // extra; every other type opens the standard detail page with 0.
                    if (TextUtils.equals("4", goodReplenish.getActivity_type())
                            || TextUtils.equals("6", goodReplenish.getActivity_type())) {
                        Intent intent = new Intent(getActivity(), GoodsDetailGoldActivity.class);
                        intent.putExtra("GOODSID", goodReplenish.getGoods_id());
                        intent.putExtra("activity_type", goodReplenish.getActivity_type());
                        startActivity(intent);
                    } else {
                        GoodsDetailActivity.navigateGoodsDetail(getActivity(), goodReplenish.getGoods_id(), 0);
                    }
                }
            }

            @Override
            public void delete(int index) {
                GoodReplenish goodReplenish = mList.get(index);
                DeleteReplenishFragment deleteReplenishFragment = new DeleteReplenishFragment();
                deleteReplenishFragment.setICloseListener(new DeleteReplenishFragment.ICloseListener() {
                    @Override
                    public void close() {
                        deleteRgId(goodReplenish.getGm_id());
                    }
                });
                deleteReplenishFragment.show(getChildFragmentManager(),
                        "DeleteReplenishFragment");
            }
        });

    }

    /**
     * Shows the blocking dialog and posts the id. The server message is toasted whether or not the
     * call succeeded. Only on success is the list reloaded from page 1. On a network error the
     * dialog is hidden and the list is left as it was.
     */
    private void deleteRgId(String gmId) {
        showLoading(true);
        PostRequest postRequest = OkGo.post(Config.BASE_URL_NEW + "v1/replenish-goods/del-replenish")
                .params("GmID", gmId);
        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> v, Call call, Response response) {
                showLoading(false);
                ToastUtils.showShortToast(v.msg);
                if (v.flag == FzConfig.SUCCESS) {
                    mPage = 1;
                    postFind();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }

    /**
     * Same flow as `deleteRgId`, but it calls the cancel endpoint.
     */
    private void cancelRgId(String gmId) {
        showLoading(true);
        PostRequest postRequest = OkGo.post(Config.BASE_URL_NEW + "v1/replenish-goods/cancel-replenish")
                .params("GmID", gmId);
        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> v, Call call, Response response) {
                showLoading(false);
                ToastUtils.showShortToast(v.msg);
                if (v.flag == FzConfig.SUCCESS) {
                    mPage = 1;
                    postFind();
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
        // Refresh restarts at page 1. Load-more raises the page first and relies on `postFind` to
        // lower it again on failure.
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
        mFindLaunchRv.setRefreshing(true);
    }

    private void postFind() {
        // The tag lets `onDestroy` cancel a request still in flight.
        GetRequest getRequest =
                OkGo.get(Config.BASE_URL_NEW + "v1/replenish-goods/replenish-list")
                        .tag(this).params("Status", status)
                        .params(mPageParams, String.valueOf(mPage)).params(mPageSizeParams,
                        String.valueOf(mPageSize));
        // Snapshot of the requested page for spotting stale answers. For example, load-more sets
        // `mPage` to 3 and a refresh then sets it to 1; when page 3 answers, 3 ≠ 1, so it is
        // ignored.
        final int page = mPage;
        getRequest.execute(new JsonCallback<FzResponse<List<GoodReplenish>>>() {
            @Override
            public void onSuccess(FzResponse<List<GoodReplenish>> v, Call call, Response response) {
                // Once the fragment is detached, the views and context can no longer be used, so
                // the answer is ignored.
                if (!isAdded()) {
                    return;
                }
                // The dialog is hidden before the stale check, so a dialog shown by cancel or
                // delete closes even when this answer is dropped.
                showLoading(false);
                // A later page answered after a refresh is stale and dropped.
                if (page != mPage) {
                    return;
                }
                if (v.flag == FzConfig.SUCCESS) {
                    List<GoodReplenish> list = v.data;
                    // Page 1 replaces the whole list and clears the no-more state left by an
                    // earlier load-more.
                    if (mPage == 1) {
                        mFindLaunchRv.setNoMore(false);
                        mList.clear();
                        if (list != null && list.size() != 0) {
                            if (!mEmptyview.isContent()) {
                                mEmptyview.showContent();
                            }
                            mList.addAll(list);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        } else {
                            // The empty message depends on the status: 0, 1, or any other value.
                            if (status == 0) {
                                mEmptyview.showEmpty(ContextCompat.getDrawable(getContext(),
                                        R.drawable.daibuhuo_icon), "您暂时没有待补货的商品");
                            } else if (status == 1) {
                                mEmptyview.showEmpty(ContextCompat.getDrawable(getContext(),
                                        R.drawable.daibuhuo_icon), "您暂时没有不再补货的商品");
                            } else {
                                mEmptyview.showEmpty(ContextCompat.getDrawable(getContext(),
                                        R.drawable.daibuhuo_icon), "您暂时没有已补货的商品");
                            }
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    } else {
                        // On later pages the content view is shown even when the page is empty,
                        // because earlier pages are still listed.
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        if (list != null && list.size() != 0) {
                            mList.addAll(list);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        } else {
                            // An empty later page marks the end of the data.
                            mFindLaunchRv.setNoMore("没有更多数据");
                        }
                    }
                } else {
                    // A non-success flag on page 1 shows the empty view. On a later page the
                    // number is rolled back, so the next load-more asks for the same page again;
                    // for example, page 3 fails, `mPage` returns to 2, and the retry asks for 3.
                    if (mPage == 1) {
                        mEmptyview.showEmpty();
                    } else {
                        mPage--;
                    }
                    MyToast.showLongToast(v.msg);
                    mFindLaunchRv.setPullLoadMoreCompleted();

                }
                // Runs for every current answer, whether or not the flag was success.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
                // Stale failures are ignored, as in `onSuccess`.
                if (page != mPage) {
                    return;
                }
                mFindLaunchRv.setPullLoadMoreCompleted();
                // A failed later page only rolls back the number, so the items already shown stay
                // visible.
                if (mPage > 1) {
                    mPage--;
                    return;
                }
                // A failed first page shows the error view; tapping it restarts from page 1.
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
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment, so no callback runs after destruction.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void showLoading(boolean isShow, String message) {
        // Showing a dialog needs an attached fragment, so calls made while detached do nothing.
        if (!isAdded()) {
            return;
        }
        if (isShow) {
            getProgressDialg().setMessage(message).show();
        } else {
            getProgressDialg().dismiss();
        }
    }

    @Override
    public void showLoading(boolean isShow, int resId) {
        String message = getResources().getString(resId);
        showLoading(isShow, message);
    }

    @Override
    public void showLoading(boolean isShow) {
        // With no message given, an empty string is used.
        showLoading(isShow, "");
    }

    @Override
    public LoadingDialog getProgressDialg() {
        // The dialog is created on first use and reused for every later show and dismiss.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getContext());
            mProgressDialog.setOrientation(LinearLayout.HORIZONTAL).setBackgroundColor(Color.parseColor("#aa000000")).setMessageColor(Color.WHITE);
        }
        return mProgressDialog;
    }
}
