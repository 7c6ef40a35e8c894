/*
 * Shows one status group of the user's physical-shop records, loaded page by page from the server,
 * and sends each row action to the screen or dialog that handles it. The factory stores the status
 * type in the arguments and onCreate reads it back. initView builds the adapter over the shared
 * mList, initEvent wires pull-to-refresh, load-more and the row callbacks, and initData loads page
 * 1. postFind is the only loader: it rewrites mList and mPage and drives the empty view and the
 * list's refresh state. A SolidShopFresh event or a successful pre-cancel reloads from page 1, and
 * onDestroy unregisters from EventBus and cancels requests tagged with this fragment.
 */
package com.cytavan.dongan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.xue.smart_rv.listener.PullLoadMoreCallback;
import com.xue.smart_rv.view.SmartRecyclerView;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.FindsPublishSolidShopPostMutilActivity;
import com.cytavan.dongan.activities.SolidShopAuthApplyActivity;
import com.cytavan.dongan.activities.SolidShopAuthApplyPerActivity;
import com.cytavan.dongan.activities.SolidShopLogoutActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.SolidShopRecordAdapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.PostParams;
import com.cytavan.dongan.bean.SolidShopRecord;
import com.cytavan.dongan.bean.SolidShopRecordData;
import com.cytavan.dongan.dialog.SolidCancelPreFragment;
import com.cytavan.dongan.event.SolidShopFresh;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SolidShopRecordFragment extends BasePagerFragment {

    @ViewInject(id = R.id.smart_rv)
    private SmartRecyclerView smart_rv;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;

    private View view;
    private SolidShopRecordAdapter mAdapter;
    /**
     * Query parameter names for the page index and page size that postFind sends with every list
     * request.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * Status filter sent as "Status". It also picks the empty-list text: 0 means pending review, 1
     * means approved, and any other value means rejected.
     */
    private int type;

    /**
     * 1-based index of the page last requested. Load-more raises it before the request, and a
     * failed later page lowers it again.
     */
    private int mPage = 1;

    private int mPageSize = 10;
    /**
     * The adapter is built over this same list, so postFind changes it in place and then calls
     * notifyDataSetChanged rather than giving the adapter a new list.
     */
    private List<SolidShopRecord> mList = new ArrayList<>();
    /**
     * The cast needs the host activity to be a YzActivity; any other host throws
     * ClassCastException when the fragment attaches.
     */
    private YzActivity activity;

    /**
     * Creates the fragment with the status type stored under "TYPE", which onCreate reads back.
     */
    public static SolidShopRecordFragment instantiation(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        SolidShopRecordFragment f = new SolidShopRecordFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (YzActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to 0 (pending review) when "TYPE" is missing from the arguments.
            type = getArguments().getInt("TYPE", 0);
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the view is cached and may be handed out again, so guard against a second registration
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (view != null) {
            // A View can have only one parent, so the cached view is detached from its old
            // container before it is returned for reuse.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragment_solid_shop_record, container, false);
        return view;
    }

    @Override
    protected void initView(View inflaterView) {
        super.initView(inflaterView);
        // initEvent uses mAdapter, so this method must run before it.
        mAdapter = new SolidShopRecordAdapter(getActivity(), mList);
        smart_rv.setLinearLayout();
        smart_rv.setAdapter(mAdapter);
        // The loading state stays until the first postFind response replaces it with content, an
        // empty message or an error view.
        mEmptyview.showLoading();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        smart_rv.setOnPullLoadMoreListener(new PullLoadMoreCallback() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Refresh restarts at page 1, so the response clears mList instead of appending to
                // it.
                mPage = 1;
                postFind();
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // The page number is raised before the request because postFind reads mPage when
                // it builds the query.
                mPage++;
                postFind();
            }
        });
        mAdapter.setiOnclickListener(new SolidShopRecordAdapter.IOnclickListener() {
            @Override
            public void post(int position) {
                // The position comes from the adapter, which shows mList directly, so it indexes
                // the same list.
                SolidShopRecord solidShopRecord = mList.get(position);
                if (solidShopRecord != null) {
                    // A record with is_in_black equal to 1 opens a permission dialog that shows
                    // its modal info, and the publish screen is not opened.
                    if (Utils.string2int(solidShopRecord.getIs_in_black()) == 1) {
                        PostPermissionDialogFragment dialogFragment = new PostPermissionDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("POST_PERMISSION", solidShopRecord.getModal_info());
                        dialogFragment.setArguments(bundle);
                        dialogFragment.show(getChildFragmentManager(), "PostPermissionDialogFragment");
                    } else {
                        PostParams post_params = solidShopRecord.getPost_params();
                        if (post_params != null) {
                            String class_id = post_params.getClass_id();
                            List<com.cytavan.dongan.bean.Class> categorys = post_params.getCategorys();
                            // Only the first category whose cid matches class_id gets isSelect set
                            // to 1. If none match, the list is passed on with nothing marked.
                            for (com.cytavan.dongan.bean.Class category : categorys) {
                                if (TextUtils.equals(class_id, category.getCid())) {
                                    category.setIsSelect(1);
                                    break;
                                }
                            }
                            Intent publishIntent = new Intent(getActivity(), FindsPublishSolidShopPostMutilActivity.class);
                            // The cast is needed because putExtra takes a Serializable, so the
                            // runtime list must be serializable.
                            publishIntent.putExtra("CLASS_LIST", (Serializable) categorys);
                            publishIntent.putExtra("SOLID_ID", solidShopRecord.getSolid_id());
                            startActivity(publishIntent);
                        }
                    }
                }
            }

            @Override
            public void edit(int position) {
                SolidShopRecord solidShopRecord = mList.get(position);
                if (solidShopRecord != null) {
                    // Routing by status code. 10 or 13 opens the completion screen with IS_EDIT 1.
                    // Any other code opens the application screen, and 20 or 22 also adds
                    // STATUS_CODE -2. For example, "22" opens the application screen with -2,
                    // while "15" opens it without STATUS_CODE.
                    int status_code = Utils.string2int(solidShopRecord.getStatus_code());
                    if (status_code == 10 || status_code == 13) {
                        //去完善
                        Intent intent = new Intent(getActivity(), SolidShopAuthApplyPerActivity.class);
                        intent.putExtra("SOLID_ID", solidShopRecord.getSolid_id());
                        intent.putExtra("IS_EDIT", 1);
                        startActivity(intent);
                    } else {
                        //继续编辑
                        Intent intent = new Intent(getActivity(), SolidShopAuthApplyActivity.class);
                        intent.putExtra("SOLID_ID", solidShopRecord.getSolid_id());
                        if (status_code == 20 || status_code == 22) {
                            intent.putExtra("STATUS_CODE", -2);
                        }
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void improve(int position) {
                SolidShopRecord solidShopRecord = mList.get(position);
                if (solidShopRecord != null) {
                    Intent intent = new Intent(getActivity(), SolidShopAuthApplyPerActivity.class);
                    intent.putExtra("SOLID_ID", solidShopRecord.getSolid_id());
                    startActivity(intent);
                }
            }

            @Override
            public void cancel(int position) {
                SolidShopRecord solidShopRecord = mList.get(position);
                if (solidShopRecord != null) {
                    Intent intent = new Intent(getActivity(), SolidShopLogoutActivity.class);
                    intent.putExtra("SOLID_ID", solidShopRecord.getSolid_id());
                    startActivity(intent);
                }
            }

            @Override
            public void cancelPre(int position) {
                SolidShopRecord solidShopRecord = mList.get(position);
                if (solidShopRecord != null) {
                    SolidCancelPreFragment solidCancelPreFragment = new SolidCancelPreFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", solidShopRecord.getCancel_pre_modal_title());
                    bundle.putString("MSG", solidShopRecord.getCancel_pre_modal_info());
                    solidCancelPreFragment.setArguments(bundle);
                    // The record is captured by the close callback, so the cancel request uses the
                    // solid_id of the row that opened the dialog.
                    solidCancelPreFragment.setICloseListener(new SolidCancelPreFragment.ICloseListener() {
                        @Override
                        public void close() {
                            // A fast double click is ignored so that one confirmation cannot send
                            // two cancel requests.
                            if (ClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            cancelPreSolid(solidShopRecord.getSolid_id());
                        }
                    });
                    solidCancelPreFragment.show(getChildFragmentManager(), "SolidCancelPreFragment");
                }
            }

            @Override
            public void extend(int position) {
                SolidShopRecord solidShopRecord = mList.get(position);
                if (solidShopRecord != null) {
                    // Extending opens the same screen as editing with STATUS_CODE -2, plus
                    // IS_EXTEND 1.
                    Intent intent = new Intent(getActivity(), SolidShopAuthApplyActivity.class);
                    intent.putExtra("SOLID_ID", solidShopRecord.getSolid_id());
                    intent.putExtra("STATUS_CODE", -2);
                    intent.putExtra("IS_EXTEND", 1);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Always restarts from page 1, which lets the EventBus handler and the pre-cancel success
        // path reuse it as a full reload.
        mPage = 1;
        postFind();
    }

    /**
     * Delivered on the main thread because the reload it starts ends up updating views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upFreshData(SolidShopFresh solidShopFresh) {
        initData();
    }

    private void cancelPreSolid(String solidId) {
        // The loading indicator is turned off again in both onSuccess and onError.
        showLoading(true);
        // Tagged with the fragment so that cancelTag in onDestroy also drops this request if it is
        // still running.
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("SolidShop.CancelSolidShopPre"))
                .tag(this)
                .params("SolidID", solidId);
        request.execute(new JsonCallback<FzResponse<SolidShopRecordData>>(){

            @Override
            public void onSuccess(FzResponse<SolidShopRecordData> sdt, Call call, Response response) {
                showLoading(false);
                MyToast.showLongToast(sdt.msg);
                // The server message is shown either way, but the list reloads only when the flag
                // reports success.
                if (sdt.flag == FzConfig.SUCCESS) {
                    initData();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }

    private void postFind() {
        GetRequest request = OkGo.get(BaseUrlUtils.baseUrl("SolidShop.SolidList"))
                .tag(this)
                .params("Status", type)
                .params(mPageParams, String.valueOf(mPage))
                .params(mPageSizeParams, String.valueOf(mPageSize));
        // Captures the page this request was made for, so both callbacks can compare it with mPage
        // when the answer arrives.
        final int page = mPage;
        request.execute(new JsonCallback<FzResponse<SolidShopRecordData>>(){

            @Override
            public void onSuccess(FzResponse<SolidShopRecordData> sdt, Call call, Response response) {
                // A response that arrives after the fragment is detached is ignored, so no views
                // are touched.
                if (!isAdded()) {
                    return;
                }
                // A later page answered after a refresh is stale and dropped.
                if (page != mPage) {
                    return;
                }
                if (sdt.flag == FzConfig.SUCCESS) {
                    SolidShopRecordData data = sdt.data;
                    if (data == null) {
                        // With no data object on a later page, the list only stops loading more
                        // and returns without notifying the adapter. On page 1 the list is cleared
                        // and the status-specific empty text is shown.
                        if (mPage > 1) {
                            smart_rv.setNoMore();
                            return;
                        }
                        mList.clear();
                        smart_rv.setFreshCompleted();
                        String empty_txt = "暂无已通过实体店";
                        if (type == 0) {
                            empty_txt = "暂无待审核实体店";
                        } else if (type == 1) {
                            empty_txt = "暂无已通过实体店";
                        } else {
                            empty_txt = "暂无已拒绝实体店";
                        }
                        mEmptyview.showEmpty(empty_txt);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                    List<SolidShopRecord> data_list = data.getList();
                    // Page 1 replaces the whole list. An empty or missing row list shows the empty
                    // text for the current type.
                    if (mPage == 1) {
                        mList.clear();
                        smart_rv.setFreshCompleted();
                        if (data_list != null && data_list.size() != 0) {
                            if (!mEmptyview.isContent()) {
                                mEmptyview.showContent();
                            }
                            mList.addAll(data_list);
                            smart_rv.setPullLoadMoreCompleted();
                        } else {
                            String empty_txt = "暂无已通过实体店";
                            if (type == 0) {
                                empty_txt = "暂无待审核实体店";
                            } else if (type == 1) {
                                empty_txt = "暂无已通过实体店";
                            } else {
                                empty_txt = "暂无已拒绝实体店";
                            }
                            mEmptyview.showEmpty(empty_txt);
                        }

                    } else {

                        // Later pages keep the content view and append their rows. An empty page
                        // marks the end so the list stops asking for more.
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }

                        if (data_list != null && data_list.size() != 0) {
                            mList.addAll(data_list);
                            smart_rv.setPullLoadMoreCompleted();
                        } else {
                            smart_rv.setNoMore();
                        }
                    }
                } else {
                    // On a server-side failure, page 1 shows the empty text. A later page rolls
                    // mPage back so the next load-more asks for the same page again. For example,
                    // load-more from page 2 sets mPage to 3, the failure returns it to 2, and the
                    // next pull requests 3 again.
                    if (mPage == 1) {
                        String empty_txt = "暂无已通过实体店";
                        if (type == 0) {
                            empty_txt = "暂无待审核实体店";
                        } else if (type == 1) {
                            empty_txt = "暂无已通过实体店";
                        } else {
                            empty_txt = "暂无已拒绝实体店";
                        }
                        mEmptyview.showEmpty(empty_txt);
                    } else {
                        mPage--;
                    }
                    MyToast.showLongToast(sdt.msg);
                    smart_rv.setFreshCompleted();
                    smart_rv.setPullLoadMoreCompleted();
                }
                // One notify after every branch that falls through, so the list's state and the
                // adapter stay in step.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Errors for a page that is no longer current are dropped, just as in onSuccess.
                if (page != mPage) {
                    return;
                }
                smart_rv.setFreshCompleted();
                smart_rv.setPullLoadMoreCompleted();
                // A failed later page keeps the rows already shown and only rolls the page number
                // back.
                if (mPage > 1) {
                    mPage--;
                    return;
                }

                // A failed first page replaces the list with an error view. Tapping it restarts
                // loading from page 1.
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
        // Pairs with the registration in inflaterView, so no SolidShopFresh event reaches a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        // Cancels every request still running that was tagged with this fragment, covering both
        // the list and pre-cancel calls.
        OkGo.getInstance().cancelTag(this);
    }
}
