/*
 * Shows the hotel booking state for one appointment. getData posts Hotel.GetCheckinInfo with the
 * Intent's appointment id and shows the single record it gets back in a list that does not scroll,
 * with a status label; both are hidden when no record comes back. onResume calls getData each
 * time, so the screen refreshes after returning from the apply or success screens. Row actions
 * from HotelListAdapter open the apply screen or the success screen, or confirm a cancel that
 * commit posts as Hotel.CancelBookingRoom and then re-fetch. Requests are tagged and cancelled in
 * onDestroy.
 */
package com.cytavan.dongan.activities.hotel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.HotelListAdapter;
import com.cytavan.dongan.bean.HotelCheckinInfo;
import com.cytavan.dongan.dialog.CancelDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 预约酒店的列表页面(各种状态)
 *
 */

@SuppressLint("SetTextI18n")
public class HotelListActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.rv)
    private NoScrollRecyclerView rv;
    @ViewInject(id = R.id.status_tv)
    private TextView status_tv;

    /**
     * From the "ID" extra; used in every request and passed on to each screen opened from here.
     */
    private String appointment_id;

    @ViewInject(click = "onClick", id = R.id.apply_card_view)
    private CardView apply_card_view;

    private HotelListAdapter hotelListAdapter;
    /**
     * Last record from GetCheckinInfo, or null when the server sent none.
     */
    private HotelCheckinInfo data;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hotel_list);
        appointment_id = getIntent().getStringExtra("ID");
        StatusBarUtil.darkMode(this);//设置状态栏深色
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("预约酒店");
        hotelListAdapter = new HotelListAdapter(this);
        // Scrolling is turned off so the list takes its full height within the page.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;//取消滚动
            }
        };
        rv.setLayoutManager(manager);
        rv.setAdapter(hotelListAdapter);
        // Each callback gets an adapter position and checks it against the current list before
        // use, because the list can be replaced by a refresh.
        hotelListAdapter.setiOnclickListener(new HotelListAdapter.IOnclickListener() {
            @Override
            public void extension(int position) {
                List<HotelCheckinInfo> datas = hotelListAdapter.getList();
                // A position at or past the list size is ignored; e.g. size 1 accepts only
                // position 0.
                if (datas != null && datas.size() > position) {
                    HotelCheckinInfo hotelCheckinInfo = datas.get(position);
                    if (hotelCheckinInfo != null) {
                        // The record is only checked for null; the apply screen gets only the
                        // appointment id.
                        Intent intent = new Intent(HotelListActivity.this, HotelApplyActivity.class);
                        intent.putExtra("ID", appointment_id);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void look(int position) {
                List<HotelCheckinInfo> datas = hotelListAdapter.getList();
                if (datas != null && datas.size() > position) {
                    HotelCheckinInfo hotelCheckinInfo = datas.get(position);
                    if (hotelCheckinInfo != null) {
                        // As with extension, only the appointment id is passed; the success screen
                        // must load the booking itself.
                        Intent intent = new Intent(HotelListActivity.this, HotelReservationSucActivity.class);
                        intent.putExtra("ID", appointment_id);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void cancel(int position) {
                List<HotelCheckinInfo> datas = hotelListAdapter.getList();
                if (datas != null && datas.size() > position) {
                    HotelCheckinInfo hotelCheckinInfo = datas.get(position);
                    if (hotelCheckinInfo != null) {
                        CancelDialogFragment cancelDialogFragment = new CancelDialogFragment();
                        // The dialog's confirm calls commit with the row's record, captured here
                        // when the dialog is opened.
                        cancelDialogFragment.setICloseListener(new CancelDialogFragment.ICloseListener() {
                            @Override
                            public void confirm() {
                                commit(hotelCheckinInfo);
                            }
                        });
                        cancelDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "CancelDialogFragment");
                    }

                }
            }
        });
    }

    private void commit(HotelCheckinInfo hotelCheckinInfo) {
        // A null record sends nothing and shows no loading.
        if (hotelCheckinInfo == null) {
            return;
        }
        showLoading(true);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Hotel.CancelBookingRoom"))
                .tag(this)
                .params("CheckinID", hotelCheckinInfo.getCheckin_id())
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                        // Loading is hidden before the refresh, since getData shows no loading of
                        // its own.
                        showLoading(false);
                        // After a successful cancel the record is fetched again so the status and
                        // row buttons match the server.
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {//成功
                            //获取预约酒店详情
                            getData();
                        } else {//失败
                            MyToast.showLongToast(stringFzResponse.msg);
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
    protected void initEvent() {
        super.initEvent();
    }


    /**
     * 获取预约酒店详情
     */
    private void getData() {
        // Runs with no loading indicator, so the onError below has no loading state to clear.
        OkGo.<FzResponse<HotelCheckinInfo>>post(BaseUrlUtils.baseUrl("Hotel.GetCheckinInfo"))
                .tag(this)
                .params("AID", appointment_id)
                .execute(new JsonCallback<FzResponse<HotelCheckinInfo>>() {
                    @Override
                    public void onSuccess(FzResponse<HotelCheckinInfo> stringFzResponse, Call call, Response response) {
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {//成功
                            data = stringFzResponse.data;
                            // A null record hides the status and list, leaving the apply card as
                            // the only action.
                            if (data == null) {
                                status_tv.setVisibility(View.GONE);
                                rv.setVisibility(View.GONE);
                            } else {
                                status_tv.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.VISIBLE);
                                //酒店预约详情数据
                                List<HotelCheckinInfo> datas = new ArrayList<>();
                                // The one record is wrapped in a one-element list because the
                                // adapter replaces its data from a list.
                                datas.add(data);
                                hotelListAdapter.replaceAll(datas);
                                // The status label shows the server's text unchanged.
                                status_tv.setText(data.getStatus_text());
                            }
                        } else {//失败
                            MyToast.showLongToast(stringFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only the base error handling runs; the screen keeps whatever it last
                        // showed.
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.apply_card_view:
                // Same target and extra as the row's extension action.
                Intent intent = new Intent(HotelListActivity.this, HotelApplyActivity.class);
                intent.putExtra("ID", appointment_id);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        // getData runs after super.onResume on every resume, including the first, so the initial
        // load happens here.
        super.onResume();
        //重新获取登记数据信息
        getData();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending fetch or cancel requests so their callbacks do not update views after
        // destruction.
        OkGo.getInstance().cancelTag(this);
    }
}
