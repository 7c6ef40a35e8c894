/*
 * Shows a shop's after-sale requests in a paged pull-to-refresh list, with two tabs (pending and
 * handled) and a line giving the number of pending requests. The checkboxes set `type` (2 pending,
 * 1 handled) and restart paging. `postFind` sends `type`, the page index and the page size, then
 * merges the reply into `mList`, the same list the adapter renders. Pull-refresh sets `mPage` to 1
 * and load-more raises it before sending; a failed later page steps it back. Tapping a row opens
 * the detail screen, and the row action opens a dialog whose close reloads the count and page 1.
 */
package com.cytavan.dongan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.SaleDetailActivity;
import com.cytavan.dongan.adapter.MyShopSaleAfterAdapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.AfterSale;
import com.cytavan.dongan.bean.CountNum;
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

/**
 * 我的店铺 销售管理 ---售后
 */
public class MyShopSaleAfterFragment extends BasePagerFragment {
    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootGridRecyclerView mFindLaunchRv;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    @ViewInject(id = R.id.wait_sale_num_tv)
    private TextView wait_sale_num_tv;
    /**
     * List filter sent as "Type": 2 means pending, 1 means handled; only the two checkbox branches
     * change it after `initView`.
     */
    private int type = 2;
    @ViewInject(id = R.id.chk_1, click = "onClick")
    private CheckBox chk_1;
    @ViewInject(id = R.id.chk_2, click = "onClick")
    private CheckBox chk_2;
    /**
     * Kept across view rebuilds so `inflaterView` hands back the same tree instead of inflating
     * again.
     */
    private View view;
    private MyShopSaleAfterAdapter myShopSaleAfterAdapter;
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * Page to request, starting at 1; `postFind` reads it when it builds the request, so callers
     * must set it first.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Single list shared with the adapter; it is changed in place and then `notifyDataSetChanged`
     * is called, so it must not be reassigned.
     */
    private List<AfterSale> mList = new ArrayList<>();

    public static MyShopSaleAfterFragment instantiation() {
        return new MyShopSaleAfterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // On a rebuild the cached view is detached from its old parent before being returned,
        // because a view can have only one parent.
        if (view != null) {
            final ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = layoutInflater.inflate(R.layout.fragment_my_shop_sale_after, viewGroup, false);
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The adapter receives `mList` itself, so positions passed back to the click listeners
        // index straight into `mList`.
        myShopSaleAfterAdapter = new MyShopSaleAfterAdapter(getActivity(), mList);
        mFindLaunchRv.setLinearLayout();
        mFindLaunchRv.setAdapter(myShopSaleAfterAdapter);
        chk_1.setChecked(true);
        chk_2.setChecked(false);
        type = 2;
        // Loading state stays visible until the first list reply switches it to content, empty or
        // error.
        mEmptyview.showLoading();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        myShopSaleAfterAdapter.setiOnclickListener(new MyShopSaleAfterAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                Intent intent = new Intent(getActivity(), SaleDetailActivity.class);
                intent.putExtra("RETURN_ID", mList.get(position).getReturn_id());
                intent.putExtra("ReturnIdCrypto", mList.get(position).getReturn_id_crypto());
                startActivity(intent);
            }

            @Override
            public void saleAfterClick(int position) {

                // The dialog receives the plain return id and the crypto id from the tapped row as
                // arguments.
                ShopSaleAfterDialogFragment fragment = new ShopSaleAfterDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("RETURN_ID", mList.get(position).getReturn_id());
                bundle.putString("ReturnIdCrypto", mList.get(position).getReturn_id_crypto());
                fragment.setArguments(bundle);
                fragment.show(getChildFragmentManager(), "ShopSaleAfterDialogFragment");
                // Closing the dialog refreshes the pending count and reloads page 1, since
                // handling a request can move it out of the pending tab; `mPage` is reset before
                // `postFind` because `postFind` reads it.
                fragment.setICloseListener(new ShopSaleAfterDialogFragment.ICloseListener() {
                    @Override
                    public void close() {
                        saleWait();
                        mPage = 1;
                        postFind();
                    }
                });
            }
        });
    }

    /**
     * Fetches the number of unhandled requests into `wait_sale_num_tv`; null data leaves the text
     * unchanged, and a failure flag shows the server message.
     */
    private void saleWait() {

        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("AfterSale.UnhandleCount"))
                .params("service", "AfterSale.UnhandleCount");
        request.execute(new JsonCallback<FzResponse<CountNum>>() {
            @Override
            public void onSuccess(FzResponse<CountNum> response, Call call, Response response1) {
                if (response.flag == FzConfig.SUCCESS) {
                    CountNum countNum = response.data;
                    if (countNum==null){
                        return;
                    }
                    wait_sale_num_tv.setText("当前待处理售后：" + countNum.getCount());
                } else {
                    MyToast.showLongToast(response.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.chk_1: //待处理

                // Both boxes are set explicitly before the early return, because a click toggles a
                // CheckBox by itself and tapping the checked box would otherwise uncheck it.
                chk_1.setChecked(true);
                chk_2.setChecked(false);
                // Tapping the tab already shown does not reload.
                if (type == 2) {
                    return;
                }
                type = 2;
                // Blocking dialog; a callback dismisses it only when its page still matches
                // `mPage`.
                showLoading(true);
                mPage = 1;
                postFind();
                break;

            case R.id.chk_2://已处理
                chk_1.setChecked(false);
                chk_2.setChecked(true);
                if (type == 1) {
                    return;
                }
                type = 1;
                showLoading(true);
                mPage = 1;
                postFind();
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        saleWait();
        // Load-more raises `mPage` before sending; if that page fails, the callbacks lower it
        // again so the next load-more asks for the same page.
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
        // Snapshot of the page this request is for. Example: page 3 is in flight when the user
        // pulls to refresh, so `mPage` becomes 1; the late page-3 reply sees 3 != 1 and is
        // ignored.
        final int page = mPage;
        // `tag(this)` lets `onDestroy` cancel every request still pending for this fragment.
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("AfterSale.ShopAfterSaleList"))
                .tag(this)
                .params("service", "AfterSale.ShopAfterSaleList")
                .params("Type", type)
                .params(mPageParams, String.valueOf(mPage))
                .params(mPageSizeParams, String.valueOf(mPageSize));


        request.execute(new JsonCallback<FzResponse<List<AfterSale>>>() {
            @Override
            public void onSuccess(FzResponse<List<AfterSale>> response, Call call, Response response1) {
                // Replies that arrive after the fragment is detached are dropped, since
                // `getContext` and resource use need an attached fragment.
                if (!isAdded()) {
                    return;
                }
                // A later page answered after a refresh or a tab switch is stale and dropped.
                if (page != mPage) {
                    return;
                }
                showLoading(false);
                if (response.flag == FzConfig.SUCCESS) {
                    List<AfterSale> afterSales = response.data;
                    // Page 1 replaces the list: the no-more flag and `mList` are cleared, and an
                    // empty result shows the icon and message on the pending tab or the default
                    // empty state on the handled tab.
                    if (mPage == 1) {
                        mFindLaunchRv.setNoMore(false);
                        mList.clear();
                        if (afterSales == null || afterSales.size() == 0) {
                            if (type == 2) {
                                mEmptyview.showEmpty(ContextCompat.getDrawable(getContext(), R.drawable.sale_after_empty_icon), "还没有需要您处理的售后订单哦");
                            } else {
                                mEmptyview.showEmpty();
                            }
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        } else {
                            if (!mEmptyview.isContent()) {
                                mEmptyview.showContent();
                            }
                            mList.addAll(afterSales);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    } else {
                        // For later pages an empty result only marks the end of the list; the rows
                        // already shown are kept.
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        if (afterSales == null || afterSales.size() == 0) {
                            mFindLaunchRv.setNoMore("没有更多数据");
                        } else {
                            mList.addAll(afterSales);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    }
                } else {
                    // Server-side failure: on page 1 the empty state is shown; on a later page
                    // `mPage` steps back, so a failed page 4 leaves it at 3.
                    if (mPage == 1) {
                        mEmptyview.showEmpty();
                    } else {
                        mPage--;
                    }
                    MyToast.showLongToast(response.msg);
                    mFindLaunchRv.setPullLoadMoreCompleted();
                }
                // Runs for every reply that passed the staleness check, so a cleared or extended
                // `mList` is redrawn.
                myShopSaleAfterAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (page != mPage) {
                    return;
                }
                showLoading(false);
                mFindLaunchRv.setPullLoadMoreCompleted();
                // A network error on a later page steps `mPage` back and keeps the current rows;
                // only a failure on page 1 replaces the content with the error view.
                if (mPage > 1) {
                    mPage--;
                    return;
                }
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry always restarts from page 1.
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
        // Cancels this fragment's tagged list requests; `clearCountDown` is called only if
        // `initView` created the adapter.
        OkGo.getInstance().cancelTag(this);
        if (myShopSaleAfterAdapter != null) {
            myShopSaleAfterAdapter.clearCountDown();
        }
    }

    /**
     * Created lazily by `getProgressDialg` on first use and reused after that.
     */
    private LoadingDialog mProgressDialog;

    /**
     * All three overloads end here. Calls are ignored while the fragment is detached; the int
     * overload resolves a string resource and the boolean-only overload passes an empty message.
     */
    @Override
    public void showLoading(boolean isShow, String msg) {
        if (!isAdded()) {
            return;
        }
        if (isShow) {
            getProgressDialg().setMessage(msg).show();
        } else {
            getProgressDialg().dismiss();
        }
    }

    @Override
    public void showLoading(boolean isShow, int msg) {
        showLoading(isShow, getResources().getString(msg));
    }

    @Override
    public void showLoading(boolean isShow) {
        showLoading(isShow, "");
    }

    @Override
    public LoadingDialog getProgressDialg() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getContext());
            // Horizontal layout, semi-transparent black background and white message text.
            mProgressDialog.setOrientation(LinearLayout.HORIZONTAL).setBackgroundColor(Color.parseColor("#aa000000")).setMessageColor(Color.WHITE);
        }
        return mProgressDialog;
    }
}
