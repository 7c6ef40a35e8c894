/*
 * Shows the shipping details passed in as an ExpressDetail. These are the carrier and tracking
 * number with a copy action, the total item count, a four-column grid of goods images and a
 * tracking timeline. instantiation stores the detail in the arguments and onCreate reads it back.
 * initView creates the timeline adapter that the request callback later fills, so it must have run
 * before initData starts the tracking request. The request result moves the EmptyView between
 * loading, content and empty states, and known failure codes from the tracking service appear as
 * toasts.
 */
package com.cytavan.dongan.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.adapter.ExpressDetailImageAdapter;
import com.cytavan.dongan.adapter.LogisticsAdapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.ExpressDetail;
import com.cytavan.dongan.bean.LogisticsResponse;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.GridSpacingItemDecoration;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import okhttp3.Call;
import okhttp3.Response;

public class ExpressDetailFragment extends BasePagerFragment {

    private View view;

    @ViewInject(id = R.id.logistic_empty)
    private EmptyView mLogisticEmpty;

    @ViewInject(id = R.id.logistic_list)
    private NoScrollRecyclerView mLogisticList;

    private LogisticsAdapter mAdapter;

    @ViewInject(id = R.id.express_tv)
    private TextView express_tv;

    @ViewInject(id = R.id.copy)
    private TextView copy;

    @ViewInject(id = R.id.rv)
    private NoScrollRecyclerView rv;

    /**
     * The click attribute routes taps on this view to onClick below.
     */
    @ViewInject(click = "onClick",id = R.id.contact_customer_tv)
    private TextView contact_customer_tv;

    /**
     * When null, initData fills nothing and no tracking request is sent.
     */
    private ExpressDetail expressDetail;

    @ViewInject(id = R.id.num_tv)
    private TextView num_tv;

    /**
     * Puts the detail under the same key onCreate reads, so it comes back from the arguments after
     * recreation.
     */
    public static ExpressDetailFragment instantiation(ExpressDetail expressDetail) {
       Bundle bundle = new Bundle();
       bundle.putSerializable("ExpressDetail",expressDetail);
       ExpressDetailFragment expressDetailFragment = new ExpressDetailFragment();
       expressDetailFragment.setArguments(bundle);
       return expressDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            expressDetail = (ExpressDetail) getArguments().getSerializable("ExpressDetail");
        }
    }



    /**
     * The inflated view is cached and reused. It is detached from any previous parent first,
     * because a view can have only one parent and adding it again would throw.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }

        view = inflater.inflate(R.layout.fragment_express_detail, container, false);

        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mAdapter = new LogisticsAdapter();
        // Vertical scrolling is disabled on this layout manager, so the timeline does not scroll
        // by itself.
        mLogisticList.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mLogisticList.setAdapter(mAdapter);
        mLogisticList.setFocusableInTouchMode(false);
        mLogisticList.requestFocus();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();
        if(expressDetail != null){
            // Carrier name and tracking number are joined with a single space.
            express_tv.setText(expressDetail.getExpress_name() + " " + expressDetail.getShipping_code());
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tracking number goes to the clipboard, not the carrier name.
                    ClipboardManager cmb = (ClipboardManager)AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("text", expressDetail.getShipping_code()));
                    ToastUtils.showShortToast("快递单号已复制到粘贴板");
                }
            });
            num_tv.setText("合计商品：" + expressDetail.getNum() + "件");
            // Four image columns with vertical scrolling disabled; the spacing decoration is given
            // the same column count and 8dp converted to pixels.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            rv.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dip2px(getActivity(), 8), false));
            rv.setLayoutManager(gridLayoutManager);
            rv.setAdapter(new ExpressDetailImageAdapter(getActivity(),expressDetail.getGoods()));

            expressQuery(expressDetail.getShipping_code());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.contact_customer_tv:
                Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                intent.putExtra("URL","https://kf.zto.com/h5/?tenantId=1&channel=CHANNEL_OFFICIAL");
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取物流信息
     */
    private void expressQuery(String shipping_code) {
        // Shows loading first, then posts the tracking number to the Master.ExpressQuery service.
        // The request is tagged with this fragment so OkGo can cancel it by that tag.
        mLogisticEmpty.showLoading();
        PostRequest post = (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Master.ExpressQuery"))
                .tag(this)
                .params("service", "Master.ExpressQuery")
                .params("ShippingCode", shipping_code);
        post.execute(new JsonCallback<FzResponse<LogisticsResponse>>() {
            @Override
            public void onSuccess(FzResponse<LogisticsResponse> logisticsResponse, Call call, Response response) {
                // A non-success flag only shows the message as a toast; the data that came back is
                // still processed below.
                if(logisticsResponse.flag != FzConfig.SUCCESS){
                    MyToast.showLongToast(logisticsResponse.msg);
                }
                LogisticsResponse response1 = logisticsResponse.data;
                if (response1 == null) return;

                response1.getOrder_goods();
                String message = response1.getMessage();
                // Only the message "ok" with at least one record shows the timeline. "ok" with no
                // records, or any other message, shows the empty state.
                if ("ok".equals(message)) {
                    if (response1.getData() != null && response1.getData().size() > 0) {
                        // showContent is skipped when the content state is already shown.
                        if (!mLogisticEmpty.isContent())  mLogisticEmpty.showContent();
                        mAdapter.replaceAll(response1.getData());
                    } else {
                        mLogisticEmpty.showEmpty(null, "暂无物流");
                    }
                } else {
                    mLogisticEmpty.showEmpty(null, "暂无物流");
                    //获取返回码
                    if (response1.getReturnCode() != null) {
                        switch (response1.getReturnCode()) {
                            case "400":
                                ToastUtils.showShortToast("提交的数据不完整，或者授权错误");
                                break;
                            case "500":
                                ToastUtils.showShortToast(response1.getMessage());
                                break;
                            case "501":
                                ToastUtils.showShortToast("服务升级中，暂停服务");
                                break;
                            case "502":
                                ToastUtils.showShortToast("服务器繁忙");
                                break;
                            case "503":
                                ToastUtils.showShortToast("验证签名失败");
                                break;
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Errors end in the same empty state, after the base callback's own error
                // handling.
                mLogisticEmpty.showEmpty(null, "暂无物流");
            }
        });
    }
}
