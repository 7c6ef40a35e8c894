/*
 * Books a visit to one of several venues, either as a personal booking or as a group booking,
 * chosen by the TYPE intent extra. fzOnCreate reads the type, initView sets up the venue and
 * visitor lists, initEvent wires their clicks, and initData fills the venue list from
 * Appointment.GetInfo. The user then picks one venue, a visit time from a dialog and, for groups,
 * visitors returned by AppointmentSearchSelectActivity. The commit button posts to
 * Appointment.PersonReserve or Appointment.GroupReserve. The is_select flag on the venue items,
 * reserveTime and the two dialog positions are the state that ties these steps together.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.feeljoy.widgets.refreshview.DividerItemDecoration;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.AppointmentAddressAdapter;
import com.cytavan.dongan.adapter.AppointmentVisitorAdapter;
import com.cytavan.dongan.bean.AppointmentApply;
import com.cytavan.dongan.bean.AppointmentApplyAddress;
import com.cytavan.dongan.bean.AppointmentApplyDay;
import com.cytavan.dongan.bean.AppointmentVisitor;
import com.cytavan.dongan.dialog.SolidShopRemindDialogFragment;
import com.cytavan.dongan.fragment.AppointmentApplyFailDialogFragment;
import com.cytavan.dongan.fragment.AppointmentSelectDateDialogFragment;
import com.cytavan.dongan.fragment.DeleteAppointmentVisitorDialogFragment;
import com.cytavan.dongan.fragment.DeleteAppointmentVisitorEditDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.TimeUtil;
import com.cytavan.dongan.utils.ToastUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 预约
 */
public class AppointmentApplyActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.address_rv)
    private NoScrollRecyclerView address_rv;
    @ViewInject(id = R.id.visitor_list_rv)
    private NoScrollRecyclerView visitor_list_rv;
    @ViewInject(id = R.id.wx_code_et)
    private EditText wx_code_et;
    @ViewInject(id = R.id.wx_name_et)
    private EditText wx_name_et;
    @ViewInject(id = R.id.p_wx_code_et)
    private EditText p_wx_code_et;
    @ViewInject(id = R.id.p_wx_name_et)
    private EditText p_wx_name_et;
    @ViewInject(click = "onClick", id = R.id.commit_bt)
    private Button commit_bt;
    @ViewInject(id = R.id.num_content_tv)
    private TextView num_content_tv;
    @ViewInject(id = R.id.time_tv)
    private TextView time_tv;
    @ViewInject(id = R.id.add_tv)
    private TextView add_tv;
    @ViewInject(id = R.id.text_tv)
    private TextView text_tv;
    @ViewInject(id = R.id.selected_text_tv)
    private TextView selected_text_tv;
    @ViewInject(id = R.id.right_iv)
    private ImageView right_iv;
    @ViewInject(click = "onClick", id = R.id.rl4)
    private RelativeLayout rl4;
    @ViewInject(click = "onClick", id = R.id.card_view_2)
    private CardView card_view_2;
    @ViewInject(id = R.id.card_view_4)
    private CardView card_view_4;
    @ViewInject(id = R.id.card_view_5)
    private CardView card_view_5;

    /**
     * Booking mode: 1 means personal and any other value means group. fzOnCreate falls back to 1
     * when the TYPE extra is absent.
     */
    private int type;

    /**
     * Last successful GetInfo payload, assigned in initData's success callback. Its address list
     * is what fills mAddressAdapter.
     */
    private AppointmentApply data;

    private AppointmentAddressAdapter mAddressAdapter;
    private AppointmentVisitorAdapter mVisitorAdapter;

    /**
     * Request code that onActivityResult matches to recognise the visitor list coming back from
     * AppointmentSearchSelectActivity.
     */
    private static final int REQUEST_SELECT = 180;

    /**
     * Visit time string handed back by the date dialog, read as seconds when formatted. Empty or
     * null means no time is chosen, which both commit paths reject. It is reset to empty whenever
     * another venue is selected.
     */
    private String reserveTime;
    /**
     * Outer and inner indices last chosen in the date dialog, passed back in so reopening it shows
     * the previous pick. They are reset to 0 and -1 on a venue change because they index into that
     * venue's own day list.
     */
    private int outPosition = 0;
    private int innerPosition = -1;

    private AppointmentSelectDateDialogFragment dateDialogFragment;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        // The layout must be set before findViewById is called for the title bar below it, or the
        // status bar padding call would get no view.
        setContentView(R.layout.activity_appointment_apply);
        // A missing TYPE extra defaults to 1, the personal mode.
        type = getIntent().getIntExtra("TYPE", 1);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));

    }

    @Override
    protected void initView() {
        mTitleName.setText("预约生活馆");
        mAddressAdapter = new AppointmentAddressAdapter(this);
        // Returning false from canScrollVertically keeps both lists from scrolling by themselves,
        // so every row is laid out in full.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        address_rv.setLayoutManager(layoutManager);
        address_rv.setAdapter(mAddressAdapter);
        address_rv.addItemDecoration(new DividerItemDecoration(AppointmentApplyActivity.this, 1));

        mVisitorAdapter = new AppointmentVisitorAdapter(this);
        LinearLayoutManager myLinearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        visitor_list_rv.setLayoutManager(myLinearLayoutManager);
        visitor_list_rv.setAdapter(mVisitorAdapter);
        visitor_list_rv.addItemDecoration(new DividerItemDecoration(AppointmentApplyActivity.this, 1));
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // The type decides the heading and which card is shown: card_view_5 for personal bookings
        // and card_view_4 for group bookings. These cards match the extra fields that commitPerson
        // and commitGroup each send.
        if (type == 1) {
            text_tv.setText("个人预约");
            card_view_5.setVisibility(View.VISIBLE);
            card_view_4.setVisibility(View.GONE);
        } else {
            text_tv.setText("团队预约");
            card_view_5.setVisibility(View.GONE);
            card_view_4.setVisibility(View.VISIBLE);
        }

        //生活馆
        address_rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, final View view, int position) {
                // A venue can be picked only when its can_reserve parses to 1. Clicking the venue
                // already selected does nothing.
                AppointmentApplyAddress appointmentApplyAddress = mAddressAdapter.getItem(position);
                if (appointmentApplyAddress != null) {
                    if (Utils.string2int(appointmentApplyAddress.getCan_reserve()) == 1) {
                        if (appointmentApplyAddress.getIs_select() != 1) {
                            // All flags are cleared first so that at most one venue has is_select
                            // == 1. The lookup helpers below depend on this, since each of them
                            // stops at the first match.
                            for (AppointmentApplyAddress mData : mAddressAdapter.getData()) {
                                mData.setIs_select(0);
                            }
                            appointmentApplyAddress.setIs_select(1);
                            mAddressAdapter.notifyDataSetChanged();
                            // The member-count text and the chosen time are tied to the venue, so
                            // the time label, reserveTime and the dialog positions are reset here.
                            // The visitor list is left as it is.
                            num_content_tv.setText("(" + appointmentApplyAddress.getMember_num_content() + ")");
                            reserveTime = "";
                            time_tv.setText("到访时间");
                            outPosition = 0;
                            innerPosition = -1;
                        }
                    }
                }
            }
        });

        //参观人
        visitor_list_rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseRefreshQuickAdapter adapter, View view, final int position) {
                super.onItemChildClick(adapter, view, position);
                // This can be null for a stale position, and both branches check it before opening
                // a dialog.
                final AppointmentVisitor visitor = mVisitorAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.delete_tv:
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        if (visitor != null) {
                            DeleteAppointmentVisitorDialogFragment visitorDialogFragment = new DeleteAppointmentVisitorDialogFragment();
                            Bundle bundle = new Bundle();
                            // The confirmation dialog names the visitor as shop_name followed by
                            // serial_code in brackets.
                            bundle.putString("NAME_STR", visitor.getShop_name() + "(" + visitor.getSerial_code() + ")");
                            visitorDialogFragment.setArguments(bundle);
                            visitorDialogFragment.setICloseInterface(new DeleteAppointmentVisitorDialogFragment.ICloseInterface() {
                                @Override
                                public void onClose() {
                                    // The row is removed by the position captured at click time,
                                    // and setTextTip then refreshes the count label and the
                                    // remaining-capacity toast.
                                    mVisitorAdapter.remove(position);
                                    setTextTip();
                                }
                            });
                            visitorDialogFragment.show(getSupportFragmentManager(), "DeleteAppointmentVisitorDialogFragment");
                        }
                        break;

                    case R.id.edit_wx_name_tv:
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        if (visitor != null) {
                            DeleteAppointmentVisitorEditDialogFragment visitorDialogFragment = new DeleteAppointmentVisitorEditDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("AppointmentVisitor", visitor);
                            visitorDialogFragment.setArguments(bundle);
                            visitorDialogFragment.setICloseInterface(new DeleteAppointmentVisitorEditDialogFragment.ICloseInterface() {
                                @Override
                                public void onClose(String wx_name) {
                                    // The visitor object is changed in place, so the Gson JSON
                                    // that commitGroup builds later carries the edited wx_name.
                                    // Only this row is redrawn.
                                    visitor.setWx_name(wx_name);
                                    mVisitorAdapter.notifyItemChanged(position);
                                }
                            });
                            visitorDialogFragment.show(getSupportFragmentManager(), "DeleteAppointmentVisitorEditDialogFragment");
                        }
                        break;
                }

            }


            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, int position) {

            }
        });
    }

    /**
     * 是否选择了生活馆
     */
    private boolean isSelect() {
        // True when any venue carries is_select == 1, and false when the list is empty.
        List<AppointmentApplyAddress> data = this.mAddressAdapter.getData();
        boolean isSelect = false;
        for (AppointmentApplyAddress mData : data) {
            if (mData.getIs_select() == 1) {
                isSelect = true;
                break;
            }
        }
        return isSelect;
    }

    /**
     * Returns the index of the first selected venue, or -1 when none is selected.
     */
    private int getAddressPosition() {
        List<AppointmentApplyAddress> data = this.mAddressAdapter.getData();
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            AppointmentApplyAddress appointmentApplyAddress = data.get(i);
            if (appointmentApplyAddress.getIs_select() == 1) {
                position = i;
                break;
            }
        }
        return position;
    }

    private String getAddressId() {
        // Returns an empty string when no venue is selected. The reserve calls send that value as
        // AddressID without checking it again, so callers check isSelect first.
        String address_id = "";
        for (AppointmentApplyAddress mData : mAddressAdapter.getData()) {
            if (mData.getIs_select() == 1) {
                address_id = mData.getAddress_id();
                break;
            }
        }
        return address_id;
    }

    private AppointmentApplyAddress getSelectAddress() {
        // Returns the selected venue object or null. Given the single-selection rule in the venue
        // click handler, the first match is the only one.
        AppointmentApplyAddress address = null;
        for (AppointmentApplyAddress mData : mAddressAdapter.getData()) {
            if (mData.getIs_select() == 1) {
                address = mData;
                break;
            }
        }
        return address;
    }

    @Override
    protected void initData() {
        super.initData();

        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Appointment.GetInfo"))
                .tag(this)
                .params("Type", type)
        )
                .execute(new JsonCallback<FzResponse<AppointmentApply>>() {
                    @Override
                    public void onSuccess(FzResponse<AppointmentApply> appointmentApplyFzResponse, Call call, Response response) {
                        // On success the response is kept in data. A null payload stops here, and
                        // a null or empty address list leaves the adapter's current content
                        // unchanged.
                        if (appointmentApplyFzResponse.flag == FzConfig.SUCCESS) {
                            data = appointmentApplyFzResponse.data;
                            if (data == null) return;
                            List<AppointmentApplyAddress> address_list = data.getAddress_list();
                            if (address_list != null && address_list.size() > 0) {
                                mAddressAdapter.replaceAll(address_list);
                            }
                            //默认微信号
                            wx_code_et.setText(data.getWx_code());
                            p_wx_code_et.setText(data.getP_wx_code());
                        } else {
                            // Any flag other than FzConfig.SUCCESS only shows the server message,
                            // and the venue list stays empty.
                            ToastUtils.showShortToast(appointmentApplyFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network errors get only the base callback's handling, with no retry or
                        // message here.
                        super.onError(call, response, e);

                    }
                });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opening the date picker needs a selected venue that has a non-empty day_list.
            // Otherwise a toast explains why nothing opens.
            case R.id.card_view_2:
                if (!isSelect()) {
                    ToastUtil.showShort("请选择生活馆");
                    return;
                }

                AppointmentApplyAddress appointmentApplyAddress = getSelectAddress();
                if (appointmentApplyAddress == null) return;

                List<AppointmentApplyDay> day_list = appointmentApplyAddress.getDay_list();
                if (day_list == null || day_list.size() <= 0) {
                    ToastUtil.showShort("没有可选时间");
                    return;
                }

                //选择时间
                dateDialogFragment = new AppointmentSelectDateDialogFragment();
                Bundle bundle = new Bundle();
                // The day list travels to the dialog through the Bundle as a Serializable,
                // together with the previous positions for preselection.
                bundle.putSerializable("LIST", (Serializable) day_list);
                bundle.putInt("OUT_POSITION", outPosition);
                bundle.putInt("INNER_POSITION", innerPosition);
                dateDialogFragment.setArguments(bundle);
                dateDialogFragment.setICloseInterface(new AppointmentSelectDateDialogFragment.ICloseInterface() {
                    @Override
                    public void onClose(String time, int outPosition, int innerPosition) {
                        // The dialog passes back its positions and the raw time, and these are
                        // stored for the next time it opens and for the commit.
                        AppointmentApplyActivity.this.outPosition = outPosition;
                        AppointmentApplyActivity.this.innerPosition = innerPosition;
                        reserveTime = time;
                        // The time is read as seconds and scaled to milliseconds before
                        // formatting, for example "60" becomes 60000 ms, and only the formatted
                        // date is shown.
                        long times = Utils.string2Long(time) * 1000;
                        String timeStr = TimeUtil.getTargetTimeNYR(times);
                        time_tv.setText("到访时间：" + timeStr);
                    }
                });

                if (dateDialogFragment != null) {
                    dateDialogFragment.show(getSupportFragmentManager(), "AppointmentSelectDateDialogFragment");
                }
                break;
            // Opening visitor selection also needs a selected venue. The current visitor list and
            // the venue id are passed along, and the result returns through onActivityResult with
            // REQUEST_SELECT.
            case R.id.rl4:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (!isSelect()) {
                    ToastUtil.showShort("请选择生活馆");
                    return;
                }
                AppointmentApplyAddress address = getSelectAddress();
                if (address == null) return;
                List<AppointmentVisitor> data = mVisitorAdapter.getData();
                Intent intent = new Intent(this, AppointmentSearchSelectActivity.class);
                intent.putExtra("LIST", (Serializable) data);
                intent.putExtra("AddressID", address.getAddress_id());
                startActivityForResult(intent, REQUEST_SELECT);
                break;
            // Submitting needs a selected venue. The type then picks the personal or group
            // request, and each of those checks the visit time.
            case R.id.commit_bt:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (!isSelect()) {
                    ToastUtil.showShort("请选择生活馆");
                    return;
                }
                if (type == 1) {
                    commitPerson();
                } else {
                    commitGroup();
                }
                break;
        }
    }

    //个人预约
    private void commitPerson() {
        // A visit time is required. The loading indicator is shown only after this check, so an
        // early return never leaves it showing.
        if (TextUtils.isEmpty(reserveTime)) {
            ToastUtil.showShort("请选择到访时间");
            return;
        }
        showLoading(true);
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Appointment.PersonReserve"))
                .tag(this)
                .params("AddressID", getAddressId())
                .params("ReserveTime", reserveTime)
                .params("WxCode", wx_code_et.getText().toString()))
                .params("PWxCode", p_wx_code_et.getText().toString()))
                .params("WxName", wx_name_et.getText().toString()))
                .params("PWxName", p_wx_name_et.getText().toString())
        )
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> objectFzResponse, Call call, Response response) {
                        // Loading is hidden first in both onSuccess and onError, so every finished
                        // request clears it.
                        showLoading(false);
                        // On success a notice dialog shows the server message, and closing it
                        // finishes the activity.
                        if (objectFzResponse.flag == FzConfig.SUCCESS) {
                            SolidShopRemindDialogFragment dialogFragment = new SolidShopRemindDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("MSG", objectFzResponse.msg);
                            bundle.putString("KNOW_TEXT", "好的");
                            dialogFragment.setArguments(bundle);
                            dialogFragment.setICloseInterface(new SolidShopRemindDialogFragment.ICloseInterface() {
                                @Override
                                public void onClose() {
                                    finish();
                                }
                            });
                            dialogFragment.show(getSupportFragmentManager(), "SolidShopRemindDialogFragment");
                        } else if (objectFzResponse.flag == 460) {
                            AppointmentApplyFailDialogFragment dialogFragment = new AppointmentApplyFailDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("MSG", objectFzResponse.msg);
                            bundle.putString("TITLE_TEXT", "预约失败");
                            dialogFragment.setArguments(bundle);
                            dialogFragment.show(getSupportFragmentManager(), "AppointmentApplyFailDialogFragment");
                        } else {
                            ToastUtils.showShortToast(objectFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    //团队预约
    private void commitGroup() {
        // Group bookings need a visit time and at least one visitor. The venue's group_max_num is
        // only reported by setTextTip and is not checked here.
        if (TextUtils.isEmpty(reserveTime)) {
            ToastUtil.showShort("请选择到访时间");
            return;
        }
        List<AppointmentVisitor> data = mVisitorAdapter.getData();
        if (data == null || data.size() == 0) {
            Toast.makeText(this, "请添加其他参观人", Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike the personal request, this one sends only the main WeChat code and name. The
        // visitors are serialised by Gson into the GroupMember JSON string.
        showLoading(true);
        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Appointment.GroupReserve"))
                .tag(this)
                .params("AddressID", getAddressId())
                .params("ReserveTime", reserveTime)
                .params("WxCode", wx_code_et.getText().toString()))
                .params("WxName", wx_name_et.getText().toString()))
                .params("GroupMember", new Gson().toJson(data))
        )
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> objectFzResponse, Call call, Response response) {
                        showLoading(false);
                        // Result handling matches commitPerson: success shows a notice that
                        // finishes the activity, 460 shows the failure dialog, and anything else
                        // shows a toast.
                        if (objectFzResponse.flag == FzConfig.SUCCESS) {
                            SolidShopRemindDialogFragment dialogFragment = new SolidShopRemindDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("MSG", objectFzResponse.msg);
                            bundle.putString("KNOW_TEXT", "好的");
                            dialogFragment.setArguments(bundle);
                            dialogFragment.setICloseInterface(new SolidShopRemindDialogFragment.ICloseInterface() {
                                @Override
                                public void onClose() {
                                    finish();
                                }
                            });
                            dialogFragment.show(getSupportFragmentManager(), "SolidShopRemindDialogFragment");
                        } else if (objectFzResponse.flag == 460) {
                            AppointmentApplyFailDialogFragment dialogFragment = new AppointmentApplyFailDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("MSG", objectFzResponse.msg);
                            bundle.putString("TITLE_TEXT", "预约失败");
                            dialogFragment.setArguments(bundle);
                            dialogFragment.show(getSupportFragmentManager(), "AppointmentApplyFailDialogFragment");
                        } else {
                            ToastUtils.showShortToast(objectFzResponse.msg);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_SELECT with an intent is handled. A cancelled selection
        // leaves the list unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT && data != null) {
            // The extra is cast without a check to a list of visitors. A null or empty list adds
            // nothing.
            List<AppointmentVisitor> visitorList = (List<AppointmentVisitor>) data.getSerializableExtra("VISITOR_LIST");
            if (visitorList != null && visitorList.size() > 0) {
                // Returned visitors are appended to those already listed rather than replacing
                // them, and the label and capacity toast are refreshed.
                mVisitorAdapter.addData(visitorList);
                setTextTip();
            }
        }
    }

    private void setTextTip() {
        // Redraws the visitor summary and reports the remaining group capacity. It is called after
        // every addition or removal.
        List<AppointmentVisitor> data = mVisitorAdapter.getData();
        if (data != null && data.size() > 0) {
            selected_text_tv.setText("已选择" + data.size() + "人");
            add_tv.setVisibility(View.VISIBLE);
            // When visitors exist, the count label and add_tv are shown and the arrow icon is kept
            // but made invisible, so it still takes up its space.
            right_iv.setImageResource(R.drawable.ic_returns_pulldown);
            right_iv.setVisibility(View.INVISIBLE);

            AppointmentApplyAddress address = getSelectAddress();
            if (address == null) return;
            // The remaining capacity is the venue's group_max_num minus the visitor count. For
            // example, a maximum of "5" with 3 visitors gives 2 and the toast says two more can be
            // added. With 5 visitors it says the group is full, and with 6 it says the maximum is
            // exceeded.
            int residueNum = Utils.string2int(address.getGroup_max_num()) - data.size();
            if (residueNum == 0) {
                MyToast.showToast("添加人数已满");
            } else if (residueNum < 0) {
                MyToast.showToast("添加人数已超过最多可预约人数");
            } else {
                MyToast.showToast("还可以添加" + (residueNum) + "人");
            }
        } else {
            // With no visitors the placeholder text and the visible enter arrow return, and the
            // toast shows the full group_max_num as the remaining capacity.
            selected_text_tv.setText("请添加其他参观人");
            add_tv.setVisibility(View.GONE);
            right_iv.setImageResource(R.drawable.ic_enter);
            right_iv.setVisibility(View.VISIBLE);

            AppointmentApplyAddress address = getSelectAddress();
            // No toast is shown when no venue is selected, because there is no maximum to report.
            if (address == null) return;
            MyToast.showToast("还可以添加" + Utils.string2int(address.getGroup_max_num()) + "人");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page-end call here pairs with the page-start call in onResume, both keyed by the
        // class's simple name, so analytics time each visible period.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no callback updates views or dialogs
        // after the activity is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
