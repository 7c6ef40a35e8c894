/*
 * Shows the appointment notice, fetched as HTML from Appointment.GetProtocolInfo for the TYPE
 * passed in the intent. The user can go on to AppointmentApplyActivity only after ticking the
 * agreement row. setStateView keeps the tick icon, agreementValue and the commit button's enabled
 * state in step, and tapping the row toggles all three. The commit button forwards the same TYPE
 * and closes this screen. onDestroy tears down the web view and cancels requests tagged with the
 * activity.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ViewUtils;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AppointmentNotice;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.ToastUtil;
import com.cytavan.dongan.view.CustomWebView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 预约须知
 */

public class AppointmentNoticeActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    @ViewInject(id = R.id.webview)
    private CustomWebView mWebview;

    @ViewInject(id = R.id.agreement_check)
    private ImageView agreementIv;

    /**
     * click = "onClick" routes taps on this row, as on commit_bt, to onClick below.
     */
    @ViewInject(click = "onClick", id = R.id.check_ll)
    private LinearLayout check_ll;

    @ViewInject(id = R.id.text_ll)
    private LinearLayout text_ll;

    @ViewInject(click = "onClick", id = R.id.commit_bt)
    private Button commit_bt;

    /**
     * Mirrors the tick icon's selected state. onClick reads it both to toggle and to decide
     * whether the commit may proceed.
     */
    private int agreementValue = 0;//勾选默认状态 0不勾选 1勾选
    private int type; //类型

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appointment_notice);
        // Defaults to 1 when the extra is absent. The same value is sent as the request's "Type"
        // and forwarded to the apply screen.
        type = getIntent().getIntExtra("TYPE", 1);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleName.setText("预约须知");
        // Starts unticked, with the commit button disabled until the user agrees.
        setStateView(0);
    }

    @Override
    protected void initData() {
        super.initData();

        OkGo.<FzResponse<AppointmentNotice>>post(BaseUrlUtils.baseUrl("Appointment.GetProtocolInfo"))
                .tag(this)
                .params("Type", type)
                .execute(new JsonCallback<FzResponse<AppointmentNotice>>() {
                    @Override
                    public void onSuccess(FzResponse<AppointmentNotice> response, Call call, okhttp3.Response response1) {
                        // On success the content string is loaded as HTML with Config.H5_BASE as
                        // base URL, so relative links and resources in it resolve against that
                        // base. Other flags show the server's msg in a toast, and null data leaves
                        // the page blank.
                        if (response.flag == FzConfig.SUCCESS) {
                            AppointmentNotice data = response.data;
                            if (data == null) {
                                return;
                            }

                            //加载HTML
                            mWebview.loadDataWithBaseURL(Config.H5_BASE,
                                    data.getAppointment_content(),
                                    "text/html", "utf-8", null);
                        } else {
                            ToastUtil.showShort(response.msg);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * State 0 clears the tick, sets agreementValue to 0 and disables the button. Any other value
     * ticks, sets 1 and enables it.
     */
    private void setStateView(int state) {
        if (state == 0) {
            agreementIv.setSelected(false);
            agreementValue = 0;
            commit_bt.setClickable(false);
            commit_bt.setEnabled(false);
        } else {
            agreementIv.setSelected(true);
            agreementValue = 1;
            commit_bt.setClickable(true);
            commit_bt.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.check_ll://已读并同意
                // Toggles: a value of 1 becomes 0, and 0 becomes 1.
                if (agreementValue == 1) {
                    setStateView(0);
                } else {
                    setStateView(1);
                }
                break;

            case R.id.commit_bt://前往预约
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Proceeds only when agreed; otherwise the text row shakes and a toast asks the
                // user to read and tick the notice.
                if (agreementValue == 1) {
                    Intent intent = new Intent(this, AppointmentApplyActivity.class);
                    intent.putExtra("TYPE",type);
                    startActivity(intent);
                    // finish removes this screen from the back stack, so going back from the apply
                    // screen skips the notice.
                    finish();
                } else {
                    ViewUtils.shakeViewAndToast(this, text_ll, "请阅读访客须知并勾选");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // The web view is destroyed along with the activity, before pending requests are
        // cancelled.
        mWebview.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
}
