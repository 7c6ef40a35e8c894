/*
 * Shows the state of one hotel booking, whose id comes from the "ID" intent extra, and lets the
 * user cancel it or book again. initData posts that id to Hotel.GetCheckinInfo, fills the room,
 * date, address and guest views, and picks a layout from the returned status. The response body
 * and parsed status are kept in fields, which the commit button's click handler and commit() read
 * later. Cancelling first asks for confirmation, then posts Hotel.CancelBookingRoom and refetches
 * on success. Every request is tagged with this activity so onDestroy can cancel it.
 */
package com.cytavan.dongan.activities.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.HotelSerialCodeAdapter;
import com.cytavan.dongan.bean.CheckinDetail;
import com.cytavan.dongan.bean.HotelCheckinInfo;
import com.cytavan.dongan.bean.RoomInfo;
import com.cytavan.dongan.dialog.CancelDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 酒店预约状态详情
 */
public class HotelReservationSucActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv;
    @ViewInject(id = R.id.serial_rv)
    private NoScrollRecyclerView serial_rv;
    /**
     * Fills the guest list from the check-in detail rows of each response; replaceAll drops rows
     * from any earlier load.
     */
    private HotelSerialCodeAdapter hotelSerialCodeAdapter;
    @ViewInject(id = R.id.top_iv)
    private ImageView top_iv;
    @ViewInject(id = R.id.title_second_tv)
    private TextView title_second_tv;
    @ViewInject(id = R.id.desc_tv)
    private TextView desc_tv;
    @ViewInject(id = R.id.desc_card_view)
    private CardView desc_card_view;
    @ViewInject(id = R.id.room_ll)
    private LinearLayout room_ll;
    @ViewInject(id = R.id.last_checkin_datetime_tv)
    private TextView last_checkin_datetime_tv;
    @ViewInject(id = R.id.serial_code_card_view)
    private CardView serial_code_card_view;
    @ViewInject(id = R.id.room_number_text_tv)
    private TextView room_number_text_tv;
    @ViewInject(id = R.id.night_tv)
    private TextView night_tv;
    @ViewInject(id = R.id.time_tv)
    private TextView time_tv;
    @ViewInject(id = R.id.address_tv)
    private TextView address_tv;
    @ViewInject(id = R.id.num_tv)
    private TextView num_tv;
    /**
     * Set in fzOnCreate from the intent; it must be in place before initData sends it as AID, and
     * it is passed back to HotelApplyActivity when booking again.
     */
    private String appointment_id;
    /**
     * Last successful response payload; commit() reads the check-in id from it and does nothing
     * while it is null.
     */
    private HotelCheckinInfo data;
    /**
     * Parsed status from the last response; stays 0 until a response with data arrives.
     */
    private int status;


    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hotel_reservation_suc);
        // A missing extra leaves this null, and that null is what the request then sends.
        appointment_id = getIntent().getStringExtra("ID");
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));

    }

    @Override
    protected void initView() {
        hotelSerialCodeAdapter = new HotelSerialCodeAdapter(this);
        // Vertical scrolling is turned off in the layout manager, so the serial-code list never
        // scrolls vertically on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        serial_rv.setLayoutManager(linearLayoutManager);
        serial_rv.setAdapter(hotelSerialCodeAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Called on first load and again after a successful cancel, so it must redraw every
        // status-dependent view each time.
        OkGo.<FzResponse<HotelCheckinInfo>>post(BaseUrlUtils.baseUrl("Hotel.GetCheckinInfo"))
                .tag(this).params("AID", appointment_id).execute(new JsonCallback<FzResponse<HotelCheckinInfo>>() {
            @Override
            public void onSuccess(FzResponse<HotelCheckinInfo> hotelCheckinInfoFzResponse, Call call, Response response) {
                if (hotelCheckinInfoFzResponse.flag == FzConfig.SUCCESS) {
                    // Assigned before the null check, so a successful response with no payload
                    // also clears the old data and turns the cancel action into a no-op.
                    data = hotelCheckinInfoFzResponse.data;
                    if (data == null) {
                        return;
                    }
                    RoomInfo room_info = data.getRoom_info();
                    if (room_info != null) {
                        // Two spaces separate type and night count, e.g. a type name "标准间" with 2
                        // booking days gives "标准间  共2晚"; with no room info the previous text
                        // stays.
                        night_tv.setText(room_info.getRoom_type_name() + "  共" + data.getBooking_days() + "晚");
                    }
                    time_tv.setText("入住时间：" + data.getBooking_date_text());
                    address_tv.setText("地址：" + data.getAddress());
                    CheckinDetail checkin_detail = data.getCheckin_detail();
                    // Without check-in detail, the guest count and list keep whatever they showed
                    // before.
                    if (checkin_detail != null) {
                        num_tv.setText("入住信息  " + checkin_detail.getCount() + "人");
                        hotelSerialCodeAdapter.replaceAll(checkin_detail.getDetail());
                    }


                    // Kept in the field so onClick can choose its action after this callback
                    // returns.
                    status = Utils.string2int(data.getStatus());
                    // Both -3 and -1 show the cancelled layout, and the click handler reacts to
                    // both, so the "重新预约" button works under either. Each branch sets all four
                    // sections' visibility, because a reload after cancelling reuses this screen
                    // and must not keep the previous status's layout.
                    if (status == -3 || status == -1) {
                        top_iv.setImageResource(R.drawable.yuyuequxiao_icon);
                        mTitleName.setText("预约已取消");
                        title_second_tv.setText("您的预约已取消\n如有需要，请重新预约");
                        commit_tv.setText("重新预约");
                        commit_tv.setTextColor(ContextCompat.getColor(HotelReservationSucActivity.this, R.color.color_576B95));
                        last_checkin_datetime_tv.setVisibility(View.GONE);
                        room_ll.setVisibility(View.GONE);
                        serial_code_card_view.setVisibility(View.VISIBLE);
                        desc_card_view.setVisibility(View.GONE);
                        commit_tv.setVisibility(View.VISIBLE);

                    } else if (status == 1) {
                        top_iv.setImageResource(R.drawable.white_duigou_icon);
                        mTitleName.setText("预约成功");
                        title_second_tv.setText("您已成功预约");
                        last_checkin_datetime_tv.setText(data.getLast_checkin_datetime());
                        commit_tv.setText("取消预约");
                        commit_tv.setTextColor(ContextCompat.getColor(HotelReservationSucActivity.this, R.color.main_red));
                        last_checkin_datetime_tv.setVisibility(View.VISIBLE);
                        room_ll.setVisibility(View.GONE);
                        serial_code_card_view.setVisibility(View.VISIBLE);
                        desc_card_view.setVisibility(View.GONE);
                        commit_tv.setVisibility(View.VISIBLE);
                    } else if (status == 2) {
                        top_iv.setImageResource(R.drawable.white_duigou_icon);
                        mTitleName.setText("办理入住成功");
                        title_second_tv.setText("办理入住成功");
                        if (room_info != null) {
                            room_number_text_tv.setText(room_info.getRoom_number_text());
                        }
                        desc_tv.setText(data.getCheckin_notice());
                        last_checkin_datetime_tv.setVisibility(View.GONE);
                        room_ll.setVisibility(View.VISIBLE);
                        serial_code_card_view.setVisibility(View.GONE);
                        desc_card_view.setVisibility(View.VISIBLE);
                        commit_tv.setVisibility(View.GONE);
                    } else if (status == 3) {
                        top_iv.setImageResource(R.drawable.white_duigou_icon);
                        mTitleName.setText("已退房");
                        title_second_tv.setText("您已成功退房");
                        last_checkin_datetime_tv.setVisibility(View.GONE);
                        room_ll.setVisibility(View.GONE);
                        serial_code_card_view.setVisibility(View.VISIBLE);
                        desc_card_view.setVisibility(View.GONE);
                        commit_tv.setVisibility(View.GONE);
                    } else if (status == -2) {
                        top_iv.setImageResource(R.drawable.white_shizhong_icon);
                        mTitleName.setText("已逾期");
                        title_second_tv.setText("您本次预约没有入住，已逾期");
                        last_checkin_datetime_tv.setVisibility(View.GONE);
                        room_ll.setVisibility(View.GONE);
                        serial_code_card_view.setVisibility(View.VISIBLE);
                        desc_card_view.setVisibility(View.GONE);
                        commit_tv.setVisibility(View.GONE);
                    }


                } else {
                    // A non-success flag shows the server message and leaves data and status from
                    // the previous load.
                    MyToast.showLongToast(hotelCheckinInfoFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Errors only go to JsonCallback's handling; the screen keeps its current content.
                super.onError(call, response, e);

            }
        });
    }

    /**
     * Sends the cancel request for the check-in id from the last loaded response. On success it
     * reloads through initData, so the layout follows whatever status the server now reports
     * rather than being switched here.
     */
    private void commit() {

        if (data == null) {
            return;
        }
        // The loading indicator is cleared in both callbacks, so a success, a server refusal or a
        // network error all hide it.
        showLoading(true);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Hotel.CancelBookingRoom")).tag(this)
                .params("CheckinID", data.getCheckin_id())
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> objectFzResponse, Call call, Response response) {
                        showLoading(false);
                        if (objectFzResponse.flag == FzConfig.SUCCESS) {
                            // Refetching updates both data and status, so a later tap acts on the
                            // new state.
                            initData();
                        } else {
                            // A refused cancel keeps the current layout and shows the server's
                            // reason.
                            MyToast.showLongToast(objectFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Called after the base error handling so the indicator is hidden even
                        // when the request fails.
                        showLoading(false);
                    }
                });

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.commit_tv) {
            // The status from the last GetCheckinInfo response decides the action. Before any
            // response arrives it is still 0, and any status other than -3, -1 or 1 leaves the
            // tap with no effect.
            if (status == -3 || status == -1) {
                // Booking again opens the application screen with the same appointment id, and
                // finish() removes this detail screen from the back stack.
                Intent intent = new Intent(HotelReservationSucActivity.this, HotelApplyActivity.class);
                intent.putExtra("ID", appointment_id);
                startActivity(intent);
                finish();
            } else if (status == 1) {
                // The dialog gets an empty argument bundle; only its confirm callback matters
                // here, and that callback starts the cancel request.
                CancelDialogFragment fragment = new CancelDialogFragment();
                Bundle bundle = new Bundle();
                fragment.setArguments(bundle);
                fragment.setICloseListener(new CancelDialogFragment.ICloseListener() {
                    @Override
                    public void confirm() {
                        commit();
                    }
                });
                fragment.showAllowingStateLoss(getSupportFragmentManager(), "CancelDialogFragment");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, keyed by the simple class name, so page time is
        // recorded per visible session.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same simple class name as onPause so start and end match up.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight GetCheckinInfo or CancelBookingRoom request tagged with this
        // activity, so their callbacks do not update views after the activity is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
