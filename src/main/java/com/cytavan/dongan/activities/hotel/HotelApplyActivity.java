/*
 * Screen for choosing a hotel room and guests for an appointment whose id arrives in the ID extra.
 * initView defaults the stay to local midnight today through midnight tomorrow, one night, and
 * wires a two-column room-type grid and a serial-code list. initData posts the current dates to
 * Hotel.GetRoomInfoByTime and refreshes the banner, address, rooms and price. Confirming new dates
 * in the calendar dialog updates the fields and calls initData again. commit checks that a room is
 * selected and that a non-empty code exists, then hands everything to HotelCommitActivity.
 */
package com.cytavan.dongan.activities.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.HotelRoomTypeAdapter;
import com.cytavan.dongan.adapter.HotelSerialCodeAdapter;
import com.cytavan.dongan.bean.HotelSerialCode;
import com.cytavan.dongan.bean.RoomData;
import com.cytavan.dongan.bean.RoomInfo;
import com.cytavan.dongan.dialog.CalendarDialogFragment;
import com.cytavan.dongan.dialog.HotelPriceDetailsDialogFragment;
import com.cytavan.dongan.dialog.RoomDetailsDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.TimeUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.HotelBannerView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * description: 酒店申请
 */
public class HotelApplyActivity extends YzActivity {

    /**
     * Fields tagged with click = "onClick" are the views whose ids onClick switches on.
     */
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    @ViewInject(id = R.id.img_banner)
    private HotelBannerView img_banner;

    @ViewInject(id = R.id.address_tv)
    private TextView address_tv;

    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv;

    /**
     * 预约id
     */
    private String appointment_id;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hotel_apply);

        // Null if the starter sent no ID extra; it is only passed on unchanged to
        // HotelCommitActivity in commit.
        appointment_id = getIntent().getStringExtra("ID");

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));

    }

    @ViewInject(click = "onClick", id = R.id.desc_detail_ll)
    private LinearLayout desc_detail_ll;

    @ViewInject(click = "onClick", id = R.id.add_serial_code_ll)
    private LinearLayout add_serial_code_ll;

    @ViewInject(click = "onClick", id = R.id.time_ll)
    private LinearLayout time_ll;

    @ViewInject(id = R.id.start_time_tv1)
    private TextView start_time_tv1;

    @ViewInject(id = R.id.start_time_tv2)
    private TextView start_time_tv2;

    /**
     * Check-in labels: the month-day text and a day word ("今天" at first), replaced by the calendar
     * dialog. commit joins them into the time extra.
     */
    private String start_time_str1;
    private String start_time_str2;
    /**
     * Stays -1 until the calendar dialog confirms a range; the stored positions are passed back to
     * the dialog each time it opens.
     */
    private int start_position = -1;

    @ViewInject(id = R.id.end_time_tv1)
    private TextView end_time_tv1;

    @ViewInject(id = R.id.end_time_tv2)
    private TextView end_time_tv2;

    private String end_time_str1;
    private String end_time_str2;
    private int end_position = -1;
    /**
     * Number of nights: 1 by default, then whatever the calendar dialog reports. It is shown as "共
     * N 晚" and sent to the next screen as a string.
     */
    private int night;

    /**
     * Produces the month-day text given to TimeUtil.getMdStr, using the default locale and time
     * zone like the Calendar in initView.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd");

    //选中的roomTypeId
    private String roomTypeIdSelect;
    /**
     * Check-in and check-out as Unix seconds at local midnight; initData sends them as StartDate
     * and EndDate, and commit forwards them.
     */
    private long start_time;
    private long end_time;

    @Override
    protected void initView() {
        mTitleName.setText("预约酒店");

        // Truncating to midnight and dividing milliseconds by 1000 gives the start of today in
        // seconds, so repeated loads on the same day send the same value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);//新的时间->00:00:00
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        start_time = calendar.getTime().getTime() / 1000;

        start_time_str1 = TimeUtil.getMdStr(simpleDateFormat.format(calendar.getTime()));
        start_time_str2 = "今天";

        start_time_tv1.setText(start_time_str1);
        start_time_tv2.setText(start_time_str2);

        // Adding one day keeps midnight, so end_time is the start of tomorrow: normally start_time
        // + 86400, differing by the clock shift on a daylight-saving day.
        calendar.add(Calendar.DATE, 1);//加一天
        calendar.set(Calendar.HOUR_OF_DAY, 0);//新的时间->00:00:00
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        end_time = calendar.getTime().getTime() / 1000;

        end_time_str1 = TimeUtil.getMdStr(simpleDateFormat.format(calendar.getTime()));
        end_time_str2 = "明天";

        night = 1;

        end_time_tv1.setText(end_time_str1);
        end_time_tv2.setText(end_time_str2);
        // The literal 1 matches night = 1 set just above.
        total_time_tv.setText("共 " + 1 + " 晚");

        // A placeholder price shows until a room type is selected.
        Utils.moneyBigOrSmall(total_price_tv, "¥--", 14, 20);


        hotelRoomTypeAdapter = new HotelRoomTypeAdapter(this);
        // Two columns; vertical scrolling is turned off so the grid does not scroll on its own.
        GridLayoutManager manager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };

        manager.setOrientation(RecyclerView.VERTICAL);

        type_rv.setLayoutManager(manager);// 布局管理器。
        type_rv.setAdapter(hotelRoomTypeAdapter);// 设置Adapter

        hotelRoomTypeAdapter.setiOnclickListener(new HotelRoomTypeAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                // Keeps a single selection: the clicked row gets is_select 1 and every other row
                // gets 0. With three rooms and position 1, the flags become 0, 1, 0.
                List<RoomInfo> data = hotelRoomTypeAdapter.getData();

                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        RoomInfo roomInfo = data.get(i);
                        if (i == position) {
                            roomInfo.setIs_select(1);
                        } else {
                            roomInfo.setIs_select(0);
                        }
                    }
                }

                // The chosen room_type_id is remembered so initData can re-mark the same type
                // after a reload, and its payment becomes the shown total. An out-of-range
                // position clears every flag and leaves the price text unchanged.
                if (data != null && data.size() > position) {
                    RoomInfo roomInfo = data.get(position);
                    if (roomInfo != null) {
                        //选中房间 更新价格
                        roomTypeIdSelect = roomInfo.getRoom_type_id();
                        Utils.moneyBigOrSmall(total_price_tv, "¥" + roomInfo.getPayment(), 14, 20);

                    }
                }

                // All rows are redrawn because every flag may have changed.
                hotelRoomTypeAdapter.notifyDataSetChanged();
            }
        });

        hotelSerialCodeAdapter = new HotelSerialCodeAdapter(this);
        hotelSerialCodeAdapter.setActivity_type(1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };

        serial_rv.setLayoutManager(linearLayoutManager);// 布局管理器。
        serial_rv.setAdapter(hotelSerialCodeAdapter);// 设置Adapter

        hotelSerialCodeAdapter.setiOnclickListener(new HotelSerialCodeAdapter.IOnclickListener() {
            @Override
            public void delete(int position) {

                List<HotelSerialCode> data = hotelSerialCodeAdapter.getData();

                if (data == null) {
                    return;
                }

                // The list holds at most 12 codes and the add row is hidden at 12, so deleting one
                // (leaving 11) shows the row again.
                if (data.size() > position) {
                    data.remove(position);
                    hotelSerialCodeAdapter.notifyDataSetChanged();

                    if (data.size() < 12) {
                        add_serial_code_ll.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @ViewInject(id = R.id.serial_rv)
    private NoScrollRecyclerView serial_rv;

    @ViewInject(id = R.id.type_rv)
    private NoScrollRecyclerView type_rv;

    @ViewInject(id = R.id.total_time_tv)
    private TextView total_time_tv;

    @ViewInject(id = R.id.total_price_tv)
    private TextView total_price_tv;

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * Last room data from a successful response; while it is null, clicks on the room-details and
     * date rows do nothing.
     */
    private RoomData data;

    private HotelSerialCodeAdapter hotelSerialCodeAdapter;
    private HotelRoomTypeAdapter hotelRoomTypeAdapter;

    @ViewInject(click = "onClick", id = R.id.price_detail_ll)
    private LinearLayout price_detail_ll;

    @Override
    protected void initData() {
        super.initData();

        // The request is tagged with this activity so onDestroy can cancel it. It sends whatever
        // start_time and end_time hold when this runs.
        OkGo.<FzResponse<RoomData>>post(BaseUrlUtils.baseUrl("Hotel.GetRoomInfoByTime")).tag(this).
                params("StartDate", start_time).
                params("EndDate", end_time).
                execute(new JsonCallback<FzResponse<RoomData>>() {
                    @Override
                    public void onSuccess(FzResponse<RoomData> fzResponse, Call call, Response response) {
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            // Assigned before the null check, so a successful response without
                            // data also resets data to null.
                            data = fzResponse.data;
                            if (data == null) {
                                return;
                            }

                            img_banner.setItems(data.getImages_overall());

                            List<RoomInfo> room_data = data.getRoom_data();
                            if (room_data != null) {
                                // The fresh list replaces the old RoomInfo objects, so a
                                // previously chosen type is re-marked by matching room_type_id,
                                // and only the first match is marked. If that type is absent, this
                                // loop marks no row.
                                if (!TextUtils.isEmpty(roomTypeIdSelect)) {

                                    for (RoomInfo roomInfo : room_data) {
                                        if (TextUtils.equals(roomInfo.getRoom_type_id(), roomTypeIdSelect)) {
                                            roomInfo.setIs_select(1);
                                            break;
                                        }
                                    }
                                }

                                // When room_data is null, the adapter keeps its previous list.
                                hotelRoomTypeAdapter.replaceAll(room_data);
                            }
                            address_tv.setText(data.getAddress());

                            // The total shows the payment of the first marked row; if no row is
                            // marked, the price text keeps its previous value.
                            List<RoomInfo> roomInfos = hotelRoomTypeAdapter.getData();
                            if (roomInfos != null) {
                                for (RoomInfo roomInfo : roomInfos) {
                                    if (roomInfo.getIs_select() == 1) {
                                        Utils.moneyBigOrSmall(total_price_tv, "¥" + roomInfo.getPayment(), 14, 20);
                                        break;
                                    }
                                }
                            }

                            // isLoad turns true only after a non-empty serial code seeds the list.
                            // Later reloads after a date change then leave the user's codes alone;
                            // until that happens, each response may seed the list.
                            if (!isLoad) {
                                if (!TextUtils.isEmpty(data.getSerial_code())) {
                                    HotelSerialCode code = new HotelSerialCode();
                                    code.setSerial_code(data.getSerial_code());
                                    List<HotelSerialCode> codes = new ArrayList<>();
                                    codes.add(code);
                                    hotelSerialCodeAdapter.replaceAll(codes);
                                    isLoad = true;
                                }
                            }

                        } else {
                            // A non-success flag only shows the server message; the views keep
                            // their previous content.
                            MyToast.showLongToast(fzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Errors get only the base callback's handling; no view here changes.
                        super.onError(call, response, e);

                    }
                });

    }

    private CalendarDialogFragment calendarDialogFragment;
    private boolean isLoad = false;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_serial_code_ll:
                // A blank code of type 1 is appended first, then the count decides the add row:
                // going from 11 to 12 hides it. If getData returns null, visibility is left as it
                // is.
                HotelSerialCode code = new HotelSerialCode();
                code.setSerial_code("");
                code.setType(1);
                hotelSerialCodeAdapter.addData(code);

                List<HotelSerialCode> serialCodes = hotelSerialCodeAdapter.getData();
                if (serialCodes != null) {
                    if (serialCodes.size() < 12) {
                        add_serial_code_ll.setVisibility(View.VISIBLE);
                    } else {
                        add_serial_code_ll.setVisibility(View.GONE);
                    }
                }

                break;

            case R.id.desc_detail_ll:
                //房间详情
                if (data == null) {
                    // Room details need the loaded data; before the first successful load the
                    // click does nothing.
                    return;
                }

                RoomDetailsDialogFragment fragment = new RoomDetailsDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                fragment.setArguments(bundle);
                fragment.showAllowingStateLoss(getSupportFragmentManager(), "RoomDetailsDialogFragment");

                break;

            case R.id.price_detail_ll:
                // Opens price details for the first row marked selected; if none is marked, a
                // toast asks the user to choose a room.
                boolean isSelect = false;

                List<RoomInfo> roomInfos = hotelRoomTypeAdapter.getData();
                if (roomInfos != null) {
                    for (RoomInfo roomInfo : roomInfos) {
                        if (roomInfo.getIs_select() == 1) {
                            isSelect = true;
                            HotelPriceDetailsDialogFragment priceDetailsDialogFragment = new HotelPriceDetailsDialogFragment();
                            Bundle roomBundle = new Bundle();
                            roomBundle.putSerializable("data", roomInfo);
                            priceDetailsDialogFragment.setArguments(roomBundle);
                            priceDetailsDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "priceDetailsDialogFragment");
                            break;
                        }
                    }
                }

                if (!isSelect) {
                    MyToast.showToast("请选择房间");
                }
                break;

            case R.id.time_ll:
                //选择时间
                if (data == null) {
                    return;
                }

                // A new dialog is built on each click, seeded with the last confirmed positions
                // and the check-in day limit from the loaded data.
                calendarDialogFragment = new CalendarDialogFragment();
                Bundle b = new Bundle();
                b.putInt("start_position", start_position);
                b.putInt("end_position", end_position);
                b.putString("checkin_days_limit", data.getCheckin_days_limit());
                calendarDialogFragment.setArguments(b);
                calendarDialogFragment.setICloseListener(new CalendarDialogFragment.ICloseListener() {
                    @Override
                    public void confirm(String start_time_str1, String start_time_str2, String end_time_str1,
                                        String end_time_str2, int night, int start_position,
                                        int end_position,
                                        long start_time,
                                        long end_time) {

                        // The callback parameters share the field names, so the fields are written
                        // through HotelApplyActivity.this.
                        HotelApplyActivity.this.start_time = start_time;
                        HotelApplyActivity.this.end_time = end_time;
                        HotelApplyActivity.this.start_position = start_position;
                        HotelApplyActivity.this.end_position = end_position;

                        HotelApplyActivity.this.start_time_str1 = start_time_str1;
                        HotelApplyActivity.this.start_time_str2 = start_time_str2;
                        HotelApplyActivity.this.end_time_str1 = end_time_str1;
                        HotelApplyActivity.this.end_time_str2 = end_time_str2;
                        HotelApplyActivity.this.night = night;

                        start_time_tv1.setText(start_time_str1);
                        start_time_tv2.setText(start_time_str2);
                        end_time_tv1.setText(end_time_str1);
                        end_time_tv2.setText(end_time_str2);
                        total_time_tv.setText("共 " + night + " 晚");

                        // Reloads rooms and prices for the new dates; the response handler
                        // re-marks the selected room type.
                        initData();
                    }
                });
                calendarDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "CalendarDialogFragment");
                break;

            case R.id.commit_tv:
                commit();
                break;
            default:
        }
    }

    /**
     * Validates in order: a room must be marked selected, then at least one code must be
     * non-empty.
     */
    private void commit() {
        boolean isSelect = false;

        RoomInfo selectedRoom = null;

        List<RoomInfo> data = hotelRoomTypeAdapter.getData();
        if (data != null) {
            for (RoomInfo roomInfo : data) {
                if (roomInfo.getIs_select() == 1) {
                    isSelect = true;
                    selectedRoom = roomInfo;
                    break;
                }
            }
        }

        if (!isSelect) {
            MyToast.showToast("请选择房间");
            return;
        }


        List<HotelSerialCode> serialCodes = hotelSerialCodeAdapter.getData();
        if (serialCodes != null && serialCodes.size() != 0) {
            boolean filterCode = false;

            List<HotelSerialCode> codes = new ArrayList<>();

            for (HotelSerialCode datum : serialCodes) {
                // Blank rows are dropped: one blank and one filled code send only the filled one.
                // A list of only blank rows stops with the same toast as an empty list.
                if (!TextUtils.isEmpty(datum.getSerial_code())) {
                    filterCode = true;
                    codes.add(datum);
                }
            }

            if (!filterCode) {
                MyToast.showToast("请添加住客信息");
                return;
            }

            Intent intent = new Intent(this, HotelCommitActivity.class);
            intent.putExtra("ID", appointment_id);
            intent.putExtra("data", selectedRoom);
            intent.putExtra("serial_code_list", (Serializable) codes);
            // The time extra joins the four date labels as "start1 start2 - end1 end2".
            intent.putExtra("time", start_time_str1 + " " + start_time_str2 + " - " + end_time_str1 + " " + end_time_str2);
            intent.putExtra("night", "" + night);
            intent.putExtra("start_time", start_time);
            intent.putExtra("end_time", end_time);
            startActivity(intent);
            // The activity is registered with ActivityCache after the next screen is started.
            ActivityCache.addActivity(this);

        } else {
            MyToast.showToast("请添加住客信息");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent page tracking: onResume starts and onPause ends a page named by the simple
        // class name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, including initData's, so a response arriving
        // after destruction is not handled.
        OkGo.getInstance().cancelTag(this);
    }
}
