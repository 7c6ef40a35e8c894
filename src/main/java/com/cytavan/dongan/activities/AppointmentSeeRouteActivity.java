/*
 * Shows one visit address. On start it posts the "A_ID" extra as ID to
 * "Appointment.GetAddressInfo", then fills a square image and the name, detail and traffic texts
 * from the response, keeping the result in data. The commit button passes the address detail to
 * AppointmentNavSelectDialogFragment, which works only once data has loaded; before that it shows
 * a toast. Requests are tagged with the activity and cancelled by that tag in onDestroy.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AppointmentSeeRoute;
import com.cytavan.dongan.fragment.AppointmentNavSelectDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.StatusBarUtil;

import okhttp3.Call;
import okhttp3.Response;

public class AppointmentSeeRouteActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.iv)
    private ImageView iv;
    @ViewInject(id = R.id.name_tv)
    private TextView name_tv;
    @ViewInject(id = R.id.detail_tv)
    private TextView detail_tv;
    @ViewInject(id = R.id.address_traffic_tv)
    private TextView address_traffic_tv;
    @ViewInject(click = "onClick", id = R.id.commit_bt)
    private Button commit_bt;

    /**
     * Address id from the caller's "A_ID" extra, sent as the ID parameter of the info request.
     */
    private String a_id;

    /**
     * Loaded address. It stays null until a successful response carries data, and the commit
     * button checks it.
     */
    private AppointmentSeeRoute data;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appointment_see_route);
        if (getIntent() != null)
            a_id = getIntent().getStringExtra("A_ID");

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        super.initView();

        mTitleName.setText("查看路线");

        // The image is made square at the width that DisplayTool.getwScreen reports. For example,
        // 1080 gives a 1080 by 1080 view.
        DisplayTool displayTool = new DisplayTool();
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = displayTool.getwScreen();
        layoutParams.height = layoutParams.width;
        iv.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        super.initData();
        
        // tag(this) links the request to this activity so that cancelTag(this) in onDestroy can
        // drop it.
        OkGo.<FzResponse<AppointmentSeeRoute>>post(BaseUrlUtils.baseUrl("Appointment.GetAddressInfo"))
                .params("ID", a_id)
                .tag(this)
                .execute(new JsonCallback<FzResponse<AppointmentSeeRoute>>() {
                    @Override
                    public void onSuccess(FzResponse<AppointmentSeeRoute> response, Call call, Response response2) {
                        if (response.flag == FzConfig.SUCCESS) {
                            data = response.data;
                            // A success flag with null data leaves the views at their layout
                            // defaults.
                            if (data == null)
                                return;

                            ImageUtils.loadImage(iv, data.getAddress_img());
                            name_tv.setText(data.getAddress_name());
                            detail_tv.setText(data.getAddress_detail());
                            address_traffic_tv.setText(data.getAddress_traffic());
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
            case R.id.commit_bt:
                if (ClickUtils.isFastDoubleClick())
                    return;
                
                // A tap before loading finishes, or after it fails, finds data null and only shows
                // the toast.
                if (data != null) {
                    AppointmentNavSelectDialogFragment dialogFragment = new AppointmentNavSelectDialogFragment();

                    Bundle bundle = new Bundle();
                    // Only the address detail text is passed to the dialog, under
                    // "ADDRESS_DETAIL".
                    bundle.putString("ADDRESS_DETAIL", data.getAddress_detail());
                    dialogFragment.setArguments(bundle);

                    dialogFragment.show(getSupportFragmentManager(), "AppointmentNavSelectDialogFragment");
                } else {
                    ToastUtils.showShortToast("数据获取失败");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is keyed by the simple class name and is ended in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
}
