/*
 * Confirms a hotel booking. It reads the room, the guests' serial codes, the stay dates and the
 * appointment id from the launching Intent, shows the price, the nights, the check-in time and a
 * guest list that does not scroll, and posts Hotel.BookingRoom when the commit button is pressed.
 * Fields set in fzOnCreate are read later by initView, onClick and commit, and a missing room
 * turns off the price, the price details and the commit. On success it posts a HotelCommitFresh
 * event and opens the success screen. Requests are tagged with the activity and cancelled in
 * onDestroy.
 */
package com.cytavan.dongan.activities.hotel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.HotelSerialCodeAdapter;
import com.cytavan.dongan.bean.HotelCommitFresh;
import com.cytavan.dongan.bean.HotelSerialCode;
import com.cytavan.dongan.bean.RoomData;
import com.cytavan.dongan.bean.RoomInfo;
import com.cytavan.dongan.dialog.HotelPriceDetailsDialogFragment;
import com.cytavan.dongan.dialog.KnowDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 入住信息页面(填写入住信息页面)
 *
 */

@SuppressLint("SetTextI18n")
public class HotelCommitActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.num_tv)
    private TextView num_tv;
    @ViewInject(id = R.id.serial_rv)
    private NoScrollRecyclerView serial_rv;
    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv;
    @ViewInject(id = R.id.time_tv)
    private TextView time_tv;

    /**
     * Raw "night" extra, shown as text only after the room name as the number of nights.
     */
    private String night;
    private String time;
    private RoomInfo roomInfo;
    /**
     * Guests from the "serial_code_list" extra, cast without a check; each entry's serial code
     * goes into CheckinDetail when committing.
     */
    private List<HotelSerialCode> serial_code_list;
    @ViewInject(id = R.id.night_tv)
    private TextView night_tv;
    @ViewInject(click = "onClick", id = R.id.price_detail_ll)
    private LinearLayout price_detail_ll;
    /**
     * Long extras that fall back to 0 when absent, sent unchanged as StartDate and EndDate.
     */
    private long start_time, end_time;
    @ViewInject(id = R.id.total_price_tv)
    private TextView total_price_tv;
    /**
     * Appointment id from the "ID" extra, sent as AID and passed on to the success screen.
     */
    private String appointment_id;

    private HotelSerialCodeAdapter hotelSerialCodeAdapter;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hotel_commit);
        // All booking state comes from Intent extras here, before initView reads it, so every key
        // must be set by the caller.
        appointment_id = getIntent().getStringExtra("ID");
        roomInfo = (RoomInfo) getIntent().getSerializableExtra("data");
        this.serial_code_list = (List<HotelSerialCode>) getIntent().getSerializableExtra("serial_code_list");
        this.time = getIntent().getStringExtra("time");
        this.night = getIntent().getStringExtra("night");
        this.start_time = getIntent().getLongExtra("start_time", 0);
        this.end_time = getIntent().getLongExtra("end_time", 0);
        StatusBarUtil.darkMode(this);//设置状态栏深色
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }


    @Override
    protected void initView() {
        mTitleName.setText("预约酒店");
        if (roomInfo != null) {
            // Price and night text are only filled when a room was passed; otherwise they keep
            // their layout defaults.
            Utils.moneyBigOrSmall(total_price_tv, "¥" + roomInfo.getPayment(), 14, 20);
            night_tv.setText(roomInfo.getName() + "  共" + night + "晚");
        }
        time_tv.setText("入住时间：" + time);
        // With no guest list, neither the count nor the adapter is set up, and the RecyclerView
        // stays empty.
        if (serial_code_list != null) {
            num_tv.setText("入住信息  " + serial_code_list.size() + "人");
            hotelSerialCodeAdapter = new HotelSerialCodeAdapter(this);
            // Vertical scrolling is turned off so the list grows with the page instead of
            // scrolling inside it.
            LinearLayoutManager manager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;//取消滚动
                }
            };
            serial_rv.setLayoutManager(manager);
            serial_rv.setAdapter(hotelSerialCodeAdapter);
            hotelSerialCodeAdapter.replaceAll(serial_code_list);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.price_detail_ll:
                if (roomInfo != null){
                    // Only rooms whose getIs_select() is 1 open the price breakdown; any other
                    // value makes this tap do nothing.
                    if (roomInfo.getIs_select()==1) {
                        HotelPriceDetailsDialogFragment priceDetailsDialogFragment = new HotelPriceDetailsDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", roomInfo);
                        priceDetailsDialogFragment.setArguments(bundle);
                        priceDetailsDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "priceDetailsDialogFragment");
                    }
                }
                break;
            case R.id.commit_tv:
                // A tap that ClickUtils reports as a fast double click is dropped, so quick
                // repeated taps do not send a second booking.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (roomInfo != null) {
                    commit();
                }
                break;
        }
    }

    private void commit() {
        // Joins serial codes with a trailing comma each, e.g. codes A and B give "A,B,", which
        // then goes through Utils.removeStartAndEnd with ',' before sending.
        StringBuilder code = new StringBuilder();
        if (serial_code_list != null) {
            for (HotelSerialCode serialCode : serial_code_list){
                code.append(serialCode.getSerial_code());
                code.append(",");
            }
        }
        // Both onSuccess and onError hide this loading state, so every reply path closes it.
        showLoading(true);
        // The tag ties the request to this activity so onDestroy can cancel it.
        OkGo.<FzResponse<RoomData>>post(BaseUrlUtils.baseUrl("Hotel.BookingRoom"))
                .tag(this)
                .params("StartDate", start_time)
                .params("EndDate", end_time)
                .params("RoomTypeID", roomInfo.getRoom_type_id())
                .params("CheckinDetail", Utils.removeStartAndEnd(',', code.toString()))
                .params("AID", appointment_id)
                .execute(new JsonCallback<FzResponse<RoomData>>() {
                    @Override
                    public void onSuccess(FzResponse<RoomData> stringFzResponse, Call call, Response response) {
                        showLoading(false);
                        // Three outcomes: success, flag 410 shown in a dialog, or any other flag
                        // shown as a toast with the server message.
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {//成功
                            EventBus.getDefault().post(new HotelCommitFresh());
                            // The success screen is started before this one finishes, so the user
                            // lands there and not on the previous page.
                            Intent intent = new Intent(HotelCommitActivity.this, HotelReservationSucActivity.class);
                            intent.putExtra("ID", appointment_id);
                            startActivity(intent);
                            ActivityCache.finishActivity();
                            finish();
                        } else if (stringFzResponse.flag == 410) {
                            KnowDialogFragment knowDialogFragment = new KnowDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", stringFzResponse.msg);
                            knowDialogFragment.setArguments(bundle);
                            knowDialogFragment.setICloseListener(new KnowDialogFragment.ICloseListener() {
                                @Override
                                public void confirm() {
                                    finish();
                                }
                            });
                            knowDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "KnowDialogFragment");
                        } else {//失败
                            MyToast.showLongToast(stringFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base handling runs first, then the spinner is hidden.
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }


    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Ends the analytics page that onResume started, keyed by class name so the two calls pair up.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Cancels any booking request still in flight, so its callback does not touch a destroyed
        // screen.
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
}
