/*
 * Shows a paged, pull-to-refresh list of the user's coupons of one kind, chosen by the STATE
 * argument and sent as the Type request parameter. inflaterView reads STATE and calls findView,
 * which sets up the list, adapter and loading state. initEvent and initData both use those, so
 * they must run after it. initData binds a RefreshViewCallBack to the adapter and list to fetch
 * pages from the Shop.MyCoupons service, and it switches the EmptyView between content, error and
 * empty. Tapping an item either goes back to the home screen or opens a goods class, according to
 * the coupon's link type.
 */
package com.cytavan.dongan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.feeljoy.widgets.pulltorefresh.SpaceItemDecoration;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemChildClickListener;
import com.lzy.okgo.model.HttpParams;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.CouponGoodClassActivity;
import com.cytavan.dongan.activities.MainActivity;
import com.cytavan.dongan.adapter.CouponAdapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.Coupon;
import com.cytavan.dongan.event.BackHomeEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.RefreshViewCallBack;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.view.EmptyView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponFragment extends BasePagerFragment{

    private View view;
    private PulltoRefreshView mDisplay;
    private EmptyView mEmptyview;
    /**
     * Coupon kind sent as Type. It defaults to 1 when the bundle has no STATE.
     */
    private int state;
    private CouponAdapter mAdatper;
    /**
     * Kept as a field so the error view's retry can restart loading.
     */
    private RefreshViewCallBack<FzResponse<List<Coupon>>> mCallBack;

    /**
     * The framework recreates fragments through this no-argument constructor, so data goes in
     * through arguments, as newInstance does.
     */
    public CouponFragment() {
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null here, so the fragment must be built with newInstance or
        // given a bundle.
        state = getArguments().getInt("STATE", 1);
        view= inflater.inflate(R.layout.fragment_coupon,container,false);
         findView(view);
        return view;
    }


    public static CouponFragment newInstance(int state){
        CouponFragment fragment=new CouponFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("STATE",state);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void findView(View view) {
        mDisplay = view.findViewById(R.id.display);
        mEmptyview=view.findViewById(R.id.emptyview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        mDisplay.setLayoutManager(linearLayoutManager);
        // 10 dp of spacing between items, converted to pixels for this screen.
        mDisplay.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(getActivity(),10)));
        mAdatper=new CouponAdapter(getActivity());
        mDisplay.setAdapter(mAdatper);
        // The loading state stays until the callback reports its first result.
        mEmptyview.showLoading();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mDisplay.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemClick(BaseRefreshQuickAdapter adapter, View v, int position) {
                super.onItemClick(adapter, v, position);
                // Taps that ClickUtils judges too fast after the previous one are ignored, so a
                // double tap cannot open two screens.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                 Coupon coupon= (Coupon) mAdatper.getItem(position);
                 //link_type : 1-返回首页；2-跳转到对应分类
                if(coupon.getLink_type()==1){
                    if (getActivity() != null) {
                        // BackHomeEvent is posted to EventBus subscribers before MainActivity is
                        // started through the base class helper. Link types other than 1 and 2 do
                        // nothing.
                        EventBus.getDefault().post(new BackHomeEvent());
                        startActivity(MainActivity.class,true);
                    }
                }else if(coupon.getLink_type()==2){
                    // The coupon's class and basic ids are passed so the opened screen can show
                    // the matching goods.
                    Intent intent=new Intent(getActivity(),CouponGoodClassActivity.class);
                    intent.putExtra("classId",coupon.getClass_id());
                    intent.putExtra("basicId",coupon.getBasic_id());
                    startActivity(intent);
                }
            }

            @Override
            public void onSimpleItemChildClick(BaseRefreshQuickAdapter adapter, View v, int position) {
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The callback owns the request, paging and filling of mAdatper and mDisplay. This
        // override only maps each result to an EmptyView state.
        mCallBack = new RefreshViewCallBack<FzResponse<List<Coupon>>>(getActivity(), BaseUrlUtils.baseUrl("Shop.MyCoupons"),mAdatper,mDisplay) {
            @Override
            public void loadResult(int loadMode, Exception err) {
                super.loadResult(loadMode, err);
                switch (loadMode) {
                    case MODE_SUCCESS://加载成功
                        // The content view is switched to only when it is not already showing, so
                        // later page loads leave it alone.
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }

                        break;
                    case MODE_ERROR://加载失败，网络错误

                        mEmptyview.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry starts again from the first page through the same
                                // callback.
                                mCallBack.firstLoading();
                            }
                        });

                        break;
                    case MODE_NODATA://加载数据成功，但是数据为空
                        mEmptyview.showEmpty();
                        break;
                }
            }
        };
        HttpParams httpParams = new HttpParams();
        httpParams.put("service", "Shop.MyCoupons");
        httpParams.put("Type", state);
        mCallBack.setParams(httpParams);
        //设置分页处理
        mCallBack.setPageParams("PageIndex");
        // Names of the request parameters that carry the page index and page size.
        mCallBack.setPageSizeParams("PageSize");
        //发起第一页请求
        mCallBack.firstLoading();
    }

}
