/*
 * Entry screen for visit booking. On start it posts "Appointment.Start" and uses the show_person,
 * show_group and has_appointment values (1 means show) to toggle the two booking cards and the
 * list of existing appointments, which fills the adapter. Cards 1 and 2 open
 * AppointmentNoticeActivity with TYPE 1 or 2, and card 3 starts ScanActivity for a result. A
 * returned "CODE" is posted as Attach to "Appointment.CheckIn", and the outcome picks the next
 * screen. Tapping an appointment row opens AppointmentSeeRouteActivity with that row's a_id.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.AppointmentSelectRouteAdapter;
import com.cytavan.dongan.bean.AppointmentSelect;
import com.cytavan.dongan.bean.AppointmentSelectRoute;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 预约生活馆首页
 */
public class AppointmentSelectActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.title_more)
    private LinearLayout titleMoreLl;
    @ViewInject(id = R.id.title_txt_more)
    private TextView title_txt_more;
    @ViewInject(click = "onClick", id = R.id.card_view_1)
    private CardView card_view_1;
    @ViewInject(click = "onClick", id = R.id.card_view_2)
    private CardView card_view_2;
    @ViewInject(click = "onClick", id = R.id.card_view_3)
    private CardView card_view_3;
    @ViewInject(id = R.id.route_ll)
    private LinearLayout route_ll;
    @ViewInject(id = R.id.appointment_info_rv)
    private NoScrollRecyclerView recyclerView;

    /**
     * Holds the appointment rows from "Appointment.Start"; the row click handler reads items back
     * from it by position.
     */
    private AppointmentSelectRouteAdapter mRouteAdapter;

    /**
     * Request code for the scan screen, matched in onActivityResult.
     */
    final private int REQUEST_SCAN = 888;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appointment_select);

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("预约生活馆");
        title_txt_more.setText("预约记录");

        mRouteAdapter = new AppointmentSelectRouteAdapter(this);

        // canScrollVertically returns false, so the list does not scroll vertically on its own.
        LinearLayoutManager ms = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(ms);
        recyclerView.setAdapter(mRouteAdapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // A row click looks up the item by position and opens its route only when the item is
        // non-null.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                AppointmentSelectRoute data = mRouteAdapter.getItem(position);

                if (data != null) {
                    Intent intent = new Intent(AppointmentSelectActivity.this, AppointmentSeeRouteActivity.class);
                    intent.putExtra("A_ID", data.getA_id());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        OkGo.<FzResponse<AppointmentSelect>>post(BaseUrlUtils.baseUrl("Appointment.Start"))
                .tag(this)
                .execute(new JsonCallback<FzResponse<AppointmentSelect>>() {
                    @Override
                    public void onSuccess(FzResponse<AppointmentSelect> response, Call call, Response response2) {
                        if (response.flag == FzConfig.SUCCESS) {
                            AppointmentSelect data = response.data;
                            if (data == null)
                                return;

                            // Each flag is parsed with Utils.string2int. For example, "1" makes
                            // the view visible, and "0" or any other value hides it.
                            if (Utils.string2int(data.getShow_person()) == 1)
                                card_view_1.setVisibility(View.VISIBLE);
                            else
                                card_view_1.setVisibility(View.GONE);

                            if (Utils.string2int(data.getShow_group()) == 1)
                                card_view_2.setVisibility(View.VISIBLE);
                            else
                                card_view_2.setVisibility(View.GONE);

                            if (Utils.string2int(data.getHas_appointment()) == 1)
                                route_ll.setVisibility(View.VISIBLE);
                            else
                                route_ll.setVisibility(View.GONE);

                            List<AppointmentSelectRoute> list = data.getAppointment_info();
                            // A null or empty list leaves the adapter unchanged, so replaceAll
                            // runs only when there are rows.
                            if (list != null && list.size() > 0)
                                mRouteAdapter.replaceAll(list);
                        } else {
                            ToastUtils.showShortToast(response.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_more:
                startActivity(new Intent(this, AppointmentRecordActivity.class));
                break;
            case R.id.card_view_1:
                Intent intent2 = new Intent(this, AppointmentNoticeActivity.class);
                // The TYPE extra tells AppointmentNoticeActivity which card opened it: 1 for the
                // first card, 2 for the second.
                intent2.putExtra("TYPE", 1);
                startActivity(intent2);
                break;
            case R.id.card_view_2:
                Intent intent = new Intent(this, AppointmentNoticeActivity.class);
                intent.putExtra("TYPE", 2);
                startActivity(intent);
                break;
            case R.id.card_view_3:
                // Started for a result so that the scanned code comes back through
                // onActivityResult with REQUEST_SCAN.
                startActivityForResult(new Intent(this, ScanActivity.class), REQUEST_SCAN);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the scan request is handled; the scanned text arrives as the
        // "CODE" extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SCAN) {
                String value = data.getStringExtra("CODE");
                scan(value);
            }
        }
    }

    private void scan(String codeStr) {
        // Loading is shown before the check-in request, and both onSuccess and onError hide it
        // again.
        showLoading(true);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Appointment.CheckIn"))
                .tag(this)
                .params("Attach", codeStr)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> response, Call call, Response response2) {
                        showLoading(false);

                        // Success opens AppointmentSignSucActivity with the server message as
                        // "MSG". Flag 460 opens AppointmentSignFailActivity instead. Both branches
                        // finish this activity, while any other flag only shows a toast and stays
                        // here.
                        if (response.flag == FzConfig.SUCCESS) {
                            Intent intent = new Intent(AppointmentSelectActivity.this, AppointmentSignSucActivity.class);
                            intent.putExtra("MSG", response.msg);
                            startActivity(intent);
                            finish();
                        } else if (response.flag == 460) {
                            Intent intent = new Intent(AppointmentSelectActivity.this, AppointmentSignFailActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            MyToast.showToast(response.msg);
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
        super.onDestroy();
        // Cancels every OkGo request tagged with this activity, which covers both the start
        // request and the check-in request.
        OkGo.getInstance().cancelTag(this);
    }
}
