/*
 * Shows the user's relay ("接龙") activities in a paged list and lets each row be stopped, extended,
 * shared to WeChat or opened as a record. postFind posts "RelayActivity.RelayList" with the type,
 * the selected time and the page number. The response is written into mList, which the adapter
 * also holds, so every change ends with notifyDataSetChanged. mPage is shared by pull-to-refresh,
 * load-more, the month picker and the stop and extend actions. Each of them sets mPage before
 * calling postFind, and a callback drops its response when the page it requested is no longer
 * mPage. Requests are tagged with the fragment so onDestroy can cancel them.
 */
package com.cytavan.dongan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.xue.smart_rv.listener.PullLoadMoreCallback;
import com.xue.smart_rv.view.SmartRecyclerView;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.JieLongRecordActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.RelayListAdapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.RelayActivityShare;
import com.cytavan.dongan.bean.RelayList;
import com.cytavan.dongan.dialog.JieLongExtendDialogFragment;
import com.cytavan.dongan.dialog.JieLongStopDialogFragment;
import com.cytavan.dongan.dialog.JieLongTimeSelectDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.utils.WxShareUtils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 接龙列表
 */
public class RelayListFragment extends BasePagerFragment {
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    @ViewInject(id = R.id.smart_rv)
    private SmartRecyclerView smart_rv;
    @ViewInject(id = R.id.time_tv)
    private TextView time_tv;
    @ViewInject(id = R.id.top_ll, click = "onClick")
    private LinearLayout top_ll;

    private View view;
    /**
     * Host activity used to show and hide the loading indicator. It is cast in onAttach, so the
     * fragment must be hosted by a YzActivity.
     */
    private YzActivity activity;

    private RelayListAdapter mAdapter;
    /**
     * Request parameter names for the 1-based page number and the page size.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * Current page, starting at 1. Load-more increments it before the request, and a failed later
     * page decrements it again.
     */
    private int mPage = 1;
    private int mPageSize = 10;

    /**
     * Type 1 hides the month header, and any other value shows it. The value is also sent as the
     * "Type" parameter.
     */
    private int type;
    /**
     * Selected time as a string, holding the long value from the time dialog. Until a time is
     * chosen it stays null.
     */
    private String time;

    /**
     * Same list instance the adapter is built with, so rows change whenever this list is mutated
     * and notifyDataSetChanged is called.
     */
    private List<RelayList> mList = new ArrayList<>();
    //选择的时间
    private int selectYear;
    private int selectMonth;

    public static RelayListFragment instantiation(
            int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        RelayListFragment fragment = new RelayListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a YzActivity.
        activity = (YzActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to 1 when no "TYPE" argument is present.
            type = getArguments().getInt("TYPE", 1);
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view may still be attached to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached before being returned.
        if (view != null) {
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_relay_list, container, false);
        }
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mAdapter = new RelayListAdapter(getActivity(), mList);
        smart_rv.setLinearLayout();
        smart_rv.setAdapter(mAdapter);
        if (type == 1) {
            top_ll.setVisibility(View.GONE);
        } else {
            top_ll.setVisibility(View.VISIBLE);
            // Calendar.MONTH counts from 0, so 1 is added, and January shows as "1月".
            time_tv.setText(Calendar.getInstance().get(Calendar.YEAR) + "年 " + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
        }
        mEmptyview.showLoading();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Each callback uses its position as an index into mList, the list the adapter displays.
        mAdapter.setiOnclickListener(new RelayListAdapter.IOnclickListener() {
            @Override
            public void stop(int position) {
                //停止接龙
                RelayList relayList = mList.get(position);
                if (relayList == null) {
                    return;
                }
                JieLongStopDialogFragment jieLongStopDialogFragment = new JieLongStopDialogFragment();
                jieLongStopDialogFragment.setICloseListener(new JieLongStopDialogFragment.ICloseListener() {
                    @Override
                    public void confirm() {
                        // Stops the relay by its ID, which was captured when the dialog was
                        // opened.
                        stopRelay(relayList.getRelay_id());
                    }
                });
                jieLongStopDialogFragment.show(getChildFragmentManager(), "JieLongStopDialogFragment");
            }

            @Override
            public void extend(int position) {
                //延长接龙
                RelayList relayList = mList.get(position);
                if (relayList == null) {
                    return;
                }
                JieLongExtendDialogFragment jieLongExtendDialogFragment = new JieLongExtendDialogFragment();
                jieLongExtendDialogFragment.setICloseListener(new JieLongExtendDialogFragment.ICloseListener() {
                    @Override
                    public void confirm(String inputStr) {
                        // The text typed into the dialog is sent as the "Day" parameter.
                        extendRelay(relayList.getRelay_id(), inputStr);
                    }
                });
                jieLongExtendDialogFragment.show(getChildFragmentManager(), "JieLongStopDialogFragment");
            }

            @Override
            public void wxShare(int position) {
                //微信分享
                RelayList relayList = mList.get(position);
                if (relayList == null) {
                    return;
                }
                jie_long(relayList.getGoods_id());
            }

            @Override
            public void record(int position) {
                //详情
                RelayList relayList = mList.get(position);
                if (relayList == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), JieLongRecordActivity.class);
                intent.putExtra("RELAY_ID", relayList.getRelay_id());
                startActivity(intent);
            }
        });
        // Keeps the month header in step with the first row on screen while scrolling.
        smart_rv.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // NO_POSITION (-1) when nothing is laid out
                if (firstVisibleItemPosition >= 0 && mList.size() > firstVisibleItemPosition) {
                    RelayList relayList = mList.get(firstVisibleItemPosition);
                    time_tv.setText(relayList.getYear() + "年 " + relayList.getMonth() + "月");
                }
            }
        });
    }

    /**
     * Posts the stop request and always shows the server message. On success it reloads from page
     * 1, and mPage = 1 makes any response still pending for a later page be dropped.
     */
    private void stopRelay(String relayId) {
        PostRequest postRequest = (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("RelayActivity.Stop")).params("RelayID", relayId);
        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> materialFzResponse, Call call, Response response) {
                ToastUtils.showShortToast(materialFzResponse.msg);
                if (materialFzResponse.flag == FzConfig.SUCCESS) {
                    mPage = 1;
                    postFind();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Same flow as stopRelay, but it sends the relay ID and the day count to
     * "RelayActivity.DelayActivity".
     */
    private void extendRelay(String relayId, String extendTimeStr) {
        PostRequest postRequest = (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("RelayActivity.DelayActivity")).params("RelayID", relayId).params("Day", extendTimeStr);
        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> materialFzResponse, Call call, Response response) {
                ToastUtils.showShortToast(materialFzResponse.msg);
                if (materialFzResponse.flag == FzConfig.SUCCESS) {
                    mPage = 1;
                    postFind();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Asks the server for share data for the goods ID and, on success with data, passes it to
     * WxShareUtils. A failed flag shows the server message instead.
     */
    public void jie_long(String id) {
        if (activity != null) {
            activity.showLoading(true, "分享中...");
        }
        PostRequest postRequest = (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("RelayActivity.Share")).params("GoodsID", id);
        postRequest.execute(new JsonCallback<FzResponse<RelayActivityShare>>() {
            @Override
            public void onSuccess(FzResponse<RelayActivityShare> materialFzResponse, Call call, Response response) {
                if (activity != null) {
                    // The loading indicator shown before the request is hidden on success, on a
                    // failed flag and on error.
                    activity.showLoading(false);
                }
                if (materialFzResponse.flag == FzConfig.SUCCESS) {
                    if (materialFzResponse.data != null) {
                        new WxShareUtils(activity, materialFzResponse.data).wxAppletShare(0);
                    }
                } else {
                    //失败
                    ToastUtils.showShortToast(materialFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (activity != null) {
                    activity.showLoading(false);
                }
            }
        });
    }

    /**
     * top_ll is declared with click = "onClick", so taps on the header arrive here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.top_ll) {
            //选择时间
            JieLongTimeSelectDialogFragment jieLongTimeSelectDialogFragment = new JieLongTimeSelectDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("selectYear", selectYear);
            bundle.putInt("selectMonth", selectMonth);
            jieLongTimeSelectDialogFragment.setArguments(bundle);
            jieLongTimeSelectDialogFragment.setICloseListener(new JieLongTimeSelectDialogFragment.ICloseListener() {
                @Override
                public void confirm(long time, int iSelectedYear, int iSelectedMonth) {
                    // Stores the picked time for the next request, then reloads from page 1 so the
                    // list matches the new month.
                    RelayListFragment.this.time = time + "";
                    selectYear = iSelectedYear;
                    selectMonth = iSelectedMonth;
                    time_tv.setText(iSelectedYear + "年 " + iSelectedMonth + "月");
                    mPage = 1;
                    postFind();
                }
            });
            jieLongTimeSelectDialogFragment.show(getChildFragmentManager(), "JieLongTimeSelectDialogFragment");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Refresh resets to page 1. Load-more increments mPage first, so for example page 2 is
        // requested after page 1.
        smart_rv.setOnPullLoadMoreListener(new PullLoadMoreCallback() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                mPage = 1;
                postFind();
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                mPage++;
                postFind();
            }
        });

        // First load of page 1, using the type and the time still unset.
        mPage = 1;
        postFind();
    }

    private void postFind() {
        // tag(this) groups the request with this fragment, so onDestroy can cancel it through
        // cancelTag.
        PostRequest postRequest = (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("RelayActivity.RelayList")).tag(this).params("Type", type).params("Time", time).params(mPageParams, String.valueOf(mPage)).params(mPageSizeParams, String.valueOf(mPageSize));
        // Captures the page this request is for. If mPage changes before the reply, for example a
        // refresh resets it from 3 to 1 while page 3 is loading, the old reply is ignored.
        final int page = mPage;
        postRequest.execute(new JsonCallback<FzResponse<List<RelayList>>>() {
            @Override
            public void onSuccess(FzResponse<List<RelayList>> stringFzResponse, Call call, Response response) {
                if (!isAdded()) {
                    return;
                }
                // A response for a page other than the current one is stale and dropped.
                if (page != mPage) {
                    return;
                }
                if (activity != null) {
                    activity.showLoading(false);
                }
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    List<RelayList> dataList = stringFzResponse.data;
                    // A first page replaces the list, while later pages are appended.
                    if (mPage == 1) {
                        //如果是第一页数据
                        mList.clear();
                        smart_rv.setFreshCompleted();
                        if (dataList == null || dataList.size() == 0) {
                            mEmptyview.showEmpty();
                        } else {
                            if (!mEmptyview.isContent()) {
                                mEmptyview.showContent();
                            }
                            RelayList firstData = dataList.get(0);
                            // The header, selectYear and selectMonth follow the first row, and
                            // string2int turns the year and month strings into ints.
                            time_tv.setText(firstData.getYear() + "年 " + firstData.getMonth() + "月");
                            selectYear = Utils.string2int(firstData.getYear());
                            selectMonth = Utils.string2int(firstData.getMonth());
                            mList.addAll(dataList);
                            smart_rv.setPullLoadMoreCompleted();
                        }
                    } else {
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        // An empty later page marks the end of the list, and mPage keeps the page
                        // that came back empty.
                        if (dataList == null || dataList.size() == 0) {
                            smart_rv.setNoMore();
                        } else {
                            mList.addAll(dataList);
                            smart_rv.setPullLoadMoreCompleted();
                        }
                    }
                } else {
                    MyToast.showLongToast(stringFzResponse.msg);
                    // On a failed flag the empty view is shown only for page 1 and only when no
                    // content is showing.
                    if (page == 1 && !mEmptyview.isContent()) {
                        mEmptyview.showEmpty();
                    }
                    smart_rv.setFreshCompleted();
                    smart_rv.setPullLoadMoreCompleted();
                    // Undoes the load-more increment. For example, if page 3 fails, mPage goes
                    // back to 2 and the next load-more asks for page 3 again.
                    if (mPage > 1) {
                        mPage--;
                    }
                }
                // Needed after every accepted reply because the adapter reads mList directly.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (activity != null) {
                    activity.showLoading(false);
                }
                // A network error on page 1 shows the error view, and its retry goes through
                // smart_rv.autoRefresh.
                if (page != mPage) {
                    return;
                }
                smart_rv.setFreshCompleted();
                smart_rv.setPullLoadMoreCompleted();
                // A failed later page only restores mPage, leaving the rows already loaded on
                // screen.
                if (mPage > 1) {
                    mPage--;
                    return;
                }
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        smart_rv.autoRefresh();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
    }
}
