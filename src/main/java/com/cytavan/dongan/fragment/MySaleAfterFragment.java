/*
 * Lists after-sales requests in a pull-to-refresh list and opens a request's detail when it is
 * tapped. Paging and loading are done by RefreshViewCallBack, which gets the adapter and list
 * view. This fragment supplies the endpoint, the parameters and the page key names, and turns each
 * result mode into an EmptyView state. The fragment registers on EventBus in inflaterView, and
 * every Fresh event reloads the list through initData, which builds a new callback each time.
 * onDestroy unregisters and cancels the current callback.
 */
package com.cytavan.dongan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.lzy.okgo.model.HttpParams;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.SaleDetailActivity;
import com.cytavan.dongan.adapter.MySaleAfterAdapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.AfterSale;
import com.cytavan.dongan.event.Fresh;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.RefreshViewCallBack;
import com.cytavan.dongan.view.EmptyView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 售后
 */
public class MySaleAfterFragment extends BasePagerFragment {
    private View view;
    @ViewInject(id = R.id.order_list)
    private PulltoRefreshView mOrderList;
    @ViewInject(id = R.id.orde_empty)
    private EmptyView mOrdeEmpty;
    private MySaleAfterAdapter mAdapter;
    /**
     * Built again on every initData call; the error retry and onDestroy act on whichever instance
     * is current at that moment.
     */
    private RefreshViewCallBack<FzResponse<List<AfterSale>>> mCallBack;

    public static MySaleAfterFragment instantiation() {
        MySaleAfterFragment fragment = new MySaleAfterFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflaterView can run again while the fragment is alive, and EventBus throws if the same
        // subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A cached view is detached from its old parent before it is returned, since a view cannot
        // be added under two parents.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_order, container, false);
        }
        return view;
    }

    @Override
    protected void initView(View view) {
        mAdapter = new MySaleAfterAdapter(getActivity());
        mOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mOrderList.setAdapter(mAdapter);
        // The loading state stays until loadResult reports empty, error or success.
        mOrdeEmpty.showLoading();
    }

    @Override
    protected void initEvent() {
        mAdapter.setiOnclickListener(new MySaleAfterAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int postion) {
                Intent intent = new Intent(getActivity(), SaleDetailActivity.class);
                // getItem returns an untyped item, so it is cast to AfterSale to read both ids.
                intent.putExtra("RETURN_ID", ((AfterSale) mAdapter.getItem(postion)).getReturn_id());
                intent.putExtra("ReturnIdCrypto", ((AfterSale) mAdapter.getItem(postion)).getReturn_id_crypto());
                startActivity(intent);
            }
        });
    }

    /**
     * Delivered on the main thread, so the reload's view updates run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataState(Fresh fresh) {
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        mCallBack = new RefreshViewCallBack<FzResponse<List<AfterSale>>>(
                getActivity(), BaseUrlUtils.baseUrl("AfterSale.AfterSaleList"),
                mAdapter, mOrderList) {
            @Override
            public void loadResult(int resultMode, Exception e) {
                // The base handling runs first, then the result mode picks the empty, error or
                // content state.
                super.loadResult(resultMode, e);
                switch (resultMode) {
                    case MODE_NODATA://empty
                        mOrdeEmpty.showEmpty();
                        break;
                    case MODE_ERROR://error
                        mOrdeEmpty.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry restarts loading from the first page using the current
                                // callback.
                                mCallBack.firstLoading();
                            }
                        });
                        break;
                    case MODE_SUCCESS://finish load
                        if (!mOrdeEmpty.isContent()) {
                            mOrdeEmpty.showContent();
                        }
                        break;
                }
            }
        };
        HttpParams params = new HttpParams();
        // The service name is sent as a parameter as well as being part of the URL.
        params.put("service", "AfterSale.AfterSaleList");
        mCallBack.setParams(params);
        mCallBack.setPageParams("PageIndex");
        mCallBack.setPageSizeParams("PageSize");
        mCallBack.firstLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in inflaterView so Fresh events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        if (mCallBack != null) {
            mCallBack.cancel();
        }
    }
}
