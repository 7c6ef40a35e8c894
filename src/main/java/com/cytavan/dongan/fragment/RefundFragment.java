/*
 * Lists refund coupons of one type in a vertical pull-to-refresh list with 17dp spacing between
 * items. newInstance stores the type under "STATE", and inflaterView reads it back before building
 * the views. findView creates the adapter and initData passes it to a RefreshViewCallBack, which
 * loads the "Shop.RefundCoupons" pages and fills that adapter. Load results move the EmptyView
 * between loading, empty, error and content states.
 */
package com.cytavan.dongan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.feeljoy.widgets.pulltorefresh.SpaceItemDecoration;
import com.lzy.okgo.model.HttpParams;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.RefundCouponAdapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.Coupon;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.RefreshViewCallBack;
import com.cytavan.dongan.view.EmptyView;

import java.util.List;

public class RefundFragment extends BasePagerFragment {
    private EmptyView mEmptyview;
    private PulltoRefreshView mDisplay;
    private View view;
    private RefundCouponAdapter mAdatper;
    private RefreshViewCallBack<FzResponse<List<Coupon>>> mCallBack;
    /**
     * Coupon type sent as the "Type" parameter, and it defaults to 1 when the argument is absent.
     */
    private int state;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are non-null only when the fragment was built through newInstance, so any
        // other construction throws here.
        Bundle bundle = getArguments();
        state = bundle.getInt("STATE", 1);
        // A new view is inflated on every call, so findView rebuilds the adapter each time.
        view = inflater.inflate(R.layout.fragment_coupon, container, false);
        findView(view);
        return view;
    }

    public static RefundFragment newInstance(int mType) {
        RefundFragment subFragment = new RefundFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("STATE", mType);
        subFragment.setArguments(bundle);
        return subFragment;
    }

    /**
     * Views are looked up by hand here, and the adapter created here is the one initData later
     * gives to the callback.
     */
    private void findView(View view) {
        mDisplay = view.findViewById(R.id.display);
        mEmptyview = view.findViewById(R.id.emptyview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mDisplay.setLayoutManager(mLayoutManager);
        // 17dp is converted to pixels for the current screen density before being used as item
        // spacing.
        mDisplay.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(getActivity(), 17)));
        mAdatper = new RefundCouponAdapter(getActivity());
        mDisplay.setAdapter(mAdatper);
        mEmptyview.showLoading();
    }

    @Override
    protected void initData() {
        // The base class initData runs before the request setup below.
        super.initData();
        // Adapter and list are handed to the callback, which fills the list with each loaded page,
        // and this override only updates the empty view.
        mCallBack = new RefreshViewCallBack<FzResponse<List<Coupon>>>(getActivity(), BaseUrlUtils.baseUrl("Shop.RefundCoupons"), mAdatper, mDisplay) {
            @Override
            public void loadResult(int flag, Exception e) {
                super.loadResult(flag, e);
                switch (flag) {
                    case MODE_NODATA:
                        mEmptyview.showEmpty();
                        break;
                    case MODE_ERROR:
                        mEmptyview.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry reloads from the first page with the parameters already
                                // set.
                                mCallBack.firstLoading();
                            }
                        });
                        break;
                    case MODE_SUCCESS:
                        // Switches to content only when another state is showing, so loading
                        // further pages keeps the view as it is.
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        break;
                }
            }
        };
        HttpParams params = new HttpParams();
        params.put("service", "Shop.RefundCoupons");
        params.put("Type", state);
        mCallBack.setParams(params);
        mCallBack.setPageParams("PageIndex");
        mCallBack.setPageSizeParams("PageSize");
        // Starts the first-page request once the parameters and paging names are set.
        mCallBack.firstLoading();
    }

}
