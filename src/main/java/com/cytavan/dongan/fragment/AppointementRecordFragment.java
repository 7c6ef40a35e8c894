/*
 * Shows a paged list of appointment records for one tab type, hosted in YzActivity. postFind sends
 * a GET to Appointment.List with TabType, PageIndex and a page size of 10. Pull to refresh resets
 * to page 1, and load more increments the page. Results are written into mList, which the adapter
 * shares, and the adapter is then notified. Item callbacks open the detail screen, a cancel dialog
 * or a hotel screen. A HotelCommitFresh event on EventBus reloads page 1. The fragment registers
 * with EventBus when its view is created and, in onDestroy, unregisters and cancels requests
 * tagged with itself.
 */
package com.cytavan.dongan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.xue.smart_rv.listener.PullLoadMoreCallback;
import com.xue.smart_rv.view.SmartRecyclerView;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AppointmentDetailActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.activities.hotel.HotelApplyActivity;
import com.cytavan.dongan.activities.hotel.HotelReservationSucActivity;
import com.cytavan.dongan.adapter.AppointmentRecordAdapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.AppointmentRecord;
import com.cytavan.dongan.bean.AppointmentRecordCancel;
import com.cytavan.dongan.bean.HotelCommitFresh;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @function 预约记录的列表fragment
 */
public class AppointementRecordFragment extends BasePagerFragment {

    /**
     * The root view is cached for the life of the fragment, so recreating the view reuses the same
     * hierarchy, list and scroll state.
     */
    private View view;

    /**
     * This value is sent as TabType with every request. It is 0 when no TYPE argument is given.
     */
    private int type;

    /**
     * The host must be a YzActivity, or this cast throws in onAttach. It is used to hide the
     * activity's loading indicator and as the Intent context.
     */
    private YzActivity activity;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    @ViewInject(id = R.id.smart_rv)
    private SmartRecyclerView smart_rv;

    private AppointmentRecordAdapter mAdapter;
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * The page number starts at 1. onLoadMore increments it, and a failed later page decrements it
     * back.
     */
    private int mPage = 1;
    private int mPageSize = 10;

    /**
     * This same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private List<AppointmentRecord> mList = new ArrayList<>();


    /**
     * The type is stored in the arguments bundle so that onCreate can read it back when the
     * framework recreates the fragment.
     */
    public static AppointementRecordFragment instantiation(int type) {

        Bundle args = new Bundle();
        args.putInt("TYPE", type);

        AppointementRecordFragment fragment = new AppointementRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (YzActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("TYPE", 0);
        }
    }


    @Nullable
    @Override
    protected View inflaterView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // the view may be created again for the same instance
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A cached view has to be detached from its old parent before it is returned, because a
        // View can have only one parent and adding it again would throw.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragment_appointment_record, container, false);
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // initEvent relies on this adapter already existing, so initView has to run first.
        mAdapter = new AppointmentRecordAdapter(getActivity(), mList);
        smart_rv.setLinearLayout();
        smart_rv.setAdapter(mAdapter);
        // The loading state stays until the first response switches the view to content, empty or
        // error.
        mEmptyview.showLoading();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mAdapter.setiOnclickListener(new AppointmentRecordAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                // The position indexes straight into mList, which the adapter displays.
                AppointmentRecord appointmentRecord = mList.get(position);
                if (appointmentRecord != null) {
                    Intent intent = new Intent(activity, AppointmentDetailActivity.class);
                    intent.putExtra("ID", appointmentRecord.getAppointment_id());
                    startActivity(intent);
                }
            }

            @Override
            public void cancel(int position) {
                AppointmentRecord appointmentRecord = mList.get(position);
                if (appointmentRecord != null) {

                    // Only the fields the cancel dialog needs are copied into a Serializable bean,
                    // which is passed through the arguments bundle.
                    AppointmentRecordCancel appointmentRecordCancel = new AppointmentRecordCancel();
                    appointmentRecordCancel.setAppointment_id(appointmentRecord.getAppointment_id());
                    appointmentRecordCancel.setAppointment_time(appointmentRecord.getAppointment_time());
                    appointmentRecordCancel.setAppointment_type(appointmentRecord.getAppointment_type());
                    appointmentRecordCancel.setCancel_tip(appointmentRecord.getCancel_tip());
                    appointmentRecordCancel.setIs_leader(appointmentRecord.getIs_leader());
                    appointmentRecordCancel.setMember_id(appointmentRecord.getMember_id());
                    appointmentRecordCancel.setMember_id_crypto(appointmentRecord.getMember_id_crypto());
                    AppointmentCancelDialogFragment mAppointmentCancelDialogFragment = new AppointmentCancelDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("AppointmentRecordCancel", appointmentRecordCancel);
                    mAppointmentCancelDialogFragment.setArguments(bundle);
                    mAppointmentCancelDialogFragment.setICloseInterface(new AppointmentCancelDialogFragment.ICloseInterface() {
                        @Override
                        public void onClose() {
                            // Once the cancel dialog closes, the list is asked to refresh so the
                            // cancelled record's new state appears.
                            smart_rv.autoRefresh();
                        }
                    });
                    mAppointmentCancelDialogFragment.show(getChildFragmentManager(), "AppointmentCancelDialogFragment");
                }
            }

            @Override
            public void hotel(int position) {
                AppointmentRecord appointmentRecord = mList.get(position);
                if (appointmentRecord != null) {
                    // The hotel status string is converted by Utils.string2int. A value of 1 opens
                    // the reservation success screen; any other value opens the apply screen.
                    if (Utils.string2int(appointmentRecord.getHotel_status()) == 1) {
                        //预约成功
                        Intent intent = new Intent(activity, HotelReservationSucActivity.class);
                        intent.putExtra("ID", appointmentRecord.getAppointment_id());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, HotelApplyActivity.class);
                        intent.putExtra("ID", appointmentRecord.getAppointment_id());
                        startActivity(intent);
                    }

                }
            }
        });
    }

    /**
     * This runs on the main thread so it can touch views. It always restarts from page 1,
     * replacing the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFresh(HotelCommitFresh bean) {
        mPage = 1;
        postFind();
    }

    @Override
    protected void initData() {
        super.initData();
        // onRefresh resets the page to 1 and onLoadMore advances it by one; both then call
        // postFind, which reads mPage.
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

        // This is the first load, made without user action.
        mPage = 1;
        postFind();

    }

    /**
     * @function 请求预约记录
     */
    private void postFind() {

        // tag(this) is what allows onDestroy to cancel this fragment's requests through cancelTag.
        GetRequest getRequest = OkGo.get(BaseUrlUtils.baseUrl("Appointment.List"))
                .tag(this)
                .params("TabType", type)
                .params(mPageParams, String.valueOf(mPage))
                .params(mPageSizeParams, String.valueOf(mPageSize));
        // The page this request was sent for is captured here. For example, load more sets mPage
        // to 3 and sends request A; a refresh then sets mPage to 1 and sends request B. If A
        // answers late, its page of 3 no longer matches mPage, so it is ignored.
        final int page = mPage;


        getRequest.execute(new JsonCallback<FzResponse<List<AppointmentRecord>>>() {
            @Override
            public void onSuccess(FzResponse<List<AppointmentRecord>> stringFzResponse, Call call, Response response) {
                // Once the fragment is detached, its views and context can no longer be used, so
                // the response is ignored.
                if (!isAdded())
                    return;
                // A later page answered after a refresh is stale and dropped.
                if (page != mPage)
                    return;
                if (activity != null)
                    activity.showLoading(false);
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    List<AppointmentRecord> netDataList = stringFzResponse.data;
                    // Page 1 replaces the list. An empty or null result shows the empty view and
                    // leaves mList cleared.
                    if (mPage == 1) {
                        mList.clear();
                        smart_rv.setFreshCompleted();
                        if (netDataList == null || netDataList.size() == 0) {
                            mEmptyview.showEmpty();
                        } else {
                            if (!mEmptyview.isContent()) {
                                mEmptyview.showContent();
                            }
                            mList.addAll(netDataList);
                            smart_rv.setPullLoadMoreCompleted();
                        }


                    } else {
                        // Later pages are appended. An empty page marks the list as having no more
                        // items, while mPage keeps the value that returned nothing.
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        if (netDataList != null && netDataList.size() != 0) {
                            mList.addAll(netDataList);
                            smart_rv.setPullLoadMoreCompleted();
                        } else {
                            smart_rv.setNoMore();
                        }

                    }

                } else {
                    // On a failure flag, page 1 shows the empty view. A later page is stepped
                    // back, so the next load more asks for the same page again: if page 3 fails,
                    // mPage becomes 2, and the next load more sends 3.
                    if (mPage == 1)
                        mEmptyview.showEmpty();
                    else
                        mPage--;
                    MyToast.showLongToast(stringFzResponse.msg);
                    smart_rv.setFreshCompleted();
                    smart_rv.setPullLoadMoreCompleted();
                }

                // The adapter is notified after every non-stale response, whether it succeeded or
                // failed.
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                // The activity's loading indicator is hidden even for a stale error, before the
                // page check.
                if (activity != null)
                    activity.showLoading(false);
                if (page != mPage)
                    return;

                smart_rv.setFreshCompleted();
                smart_rv.setPullLoadMoreCompleted();
                // A failed later page only undoes its increment and keeps the current rows. A
                // page-1 error shows the error view, whose retry asks the list to refresh.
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


    /**
     * This ends what inflaterView started: in-flight requests tagged with this fragment are
     * cancelled and the EventBus registration is removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

}
