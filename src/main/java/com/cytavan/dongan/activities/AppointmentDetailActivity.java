/*
 * Shows one group appointment, picked by the "ID" intent extra. initData posts that ID to the
 * Appointment.GroupDetail endpoint, then fills the address, detail and visit-time labels and the
 * member list. Tapping a member's cancel button opens a cancel dialog built from that member's
 * row, and closing the dialog runs initData again so the screen shows fresh data. Each request is
 * tagged with this activity so onDestroy can cancel any that are still pending.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.AppointmentDetailAdapter;
import com.cytavan.dongan.bean.AppointmentDetail;
import com.cytavan.dongan.bean.AppointmentDetailItem;
import com.cytavan.dongan.bean.AppointmentRecordCancel;
import com.cytavan.dongan.fragment.AppointmentCancelDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 查看团队预约详情
 */

public class AppointmentDetailActivity extends YzActivity {

    /**
     * Member rows; the layout manager set in initView turns off vertical scrolling for this list.
     */
    @ViewInject(id = R.id.visitor_rv)
    private NoScrollRecyclerView visitor_rv;

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    @ViewInject(id = R.id.name_tv)
    private TextView name_tv;

    @ViewInject(id = R.id.detail_tv)
    private TextView detail_tv;

    @ViewInject(id = R.id.time_tv)
    private TextView time_tv;//到访时间
    private AppointmentDetailAdapter detailAdapter;
    /**
     * Null when the intent has no "ID" extra; it is still sent as the "ID" request parameter.
     */
    private String appointment_id;//预约ID

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appointment_detail);
        // Only reads the extra when an intent is present; otherwise appointment_id stays null.
        if (getIntent() != null) {
            appointment_id = getIntent().getStringExtra("ID");
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleName.setText("查看团队预约");
        detailAdapter = new AppointmentDetailAdapter(this);
        // Returning false from canScrollVertically stops the list from scrolling vertically on its
        // own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        visitor_rv.setLayoutManager(layoutManager);
        visitor_rv.setAdapter(detailAdapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Plain row taps do nothing; only child views inside a row are handled.
        visitor_rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseRefreshQuickAdapter adapter, View view, final int position) {
                super.onItemChildClick(adapter, view, position);
                // The cast assumes every adapter item is an AppointmentDetailItem, and the item is
                // read before the view id is checked.
                final AppointmentDetailItem data = (AppointmentDetailItem) detailAdapter.getItem(position);
                if (view.getId() == R.id.cancel_tv) {
                    // Drops a tap that comes too soon after the last one, so two quick taps cannot
                    // open the dialog twice.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (data != null) {
                        // Copies the tapped member's fields into a record that goes to the dialog
                        // through a Bundle, so the record must be Serializable for
                        // putSerializable.
                        AppointmentRecordCancel recordCancel = new AppointmentRecordCancel();
                        recordCancel.setAppointment_time(data.getAppointment_time());
                        recordCancel.setCancel_tip(data.getCancel_tip());
                        recordCancel.setIs_leader(data.getIs_leader());
                        recordCancel.setMember_id(data.getMember_id());
                        recordCancel.setMember_id_crypto(data.getMember_id_crypto());
                        recordCancel.setShop_name(data.getShop_name());
                        recordCancel.setSerial_code(data.getSerial_code());
                        recordCancel.setA_id(data.getA_id());

                        // Set to 1 on every record opened from this screen.
                        recordCancel.setIsDetail(1);
                        AppointmentCancelDialogFragment dialogFragment = new AppointmentCancelDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("AppointmentRecordCancel", recordCancel);
                        dialogFragment.setArguments(bundle);
                        // When the dialog closes, the whole detail is fetched again, so the list
                        // shows the latest state of each member.
                        dialogFragment.setICloseInterface(new AppointmentCancelDialogFragment.ICloseInterface() {
                            @Override
                            public void onClose() {
                                initData();
                            }
                        });
                        dialogFragment.show(getSupportFragmentManager(), "AppointmentCancelDialogFragment");
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The request is tagged with this activity so that onDestroy can cancel it with cancelTag.
        OkGo.<FzResponse<AppointmentDetail>>post(BaseUrlUtils.baseUrl("Appointment.GroupDetail"))
                .tag(this)
                .params("ID", appointment_id)
                .execute(new JsonCallback<FzResponse<AppointmentDetail>>() {
                    @Override
                    public void onSuccess(FzResponse<AppointmentDetail> response, Call call, okhttp3.Response response1) {
                        // Only a flag equal to FzConfig.SUCCESS updates the screen; any other flag
                        // shows the server's msg in a toast.
                        if (response.flag == FzConfig.SUCCESS) {
                            AppointmentDetail data = response.data;
                            // A successful reply with no data leaves every label and the list as
                            // they were.
                            if (data == null) {
                                return;
                            }
                            name_tv.setText(data.getAppointment_address_name());
                            detail_tv.setText(data.getAppointment_address_detail());
                            time_tv.setText("到访时间：" + data.getAppointment_time());
                            List<AppointmentDetailItem> listData = data.getMember_list();
                            // A null or empty member list is swapped for a new empty list, so rows
                            // from an earlier load are cleared after a reload.
                            if (listData != null && listData.size() > 0) {
                                detailAdapter.replaceAll(listData);
                            } else {
                                detailAdapter.replaceAll(new ArrayList<AppointmentDetailItem>());
                            }
                        } else {
                            ToastUtils.showShortToast(response.msg);
                        }

                    }

                    // Only hands the failure to JsonCallback; this screen adds nothing of its own.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking under the simple class name; onPause ends it under the same name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so a late reply does not reach the
        // views of a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }
}
