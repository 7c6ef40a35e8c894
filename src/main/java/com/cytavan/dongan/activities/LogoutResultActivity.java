package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LogOffStatus;
import com.cytavan.dongan.event.BackHomeShopEvent;
import com.cytavan.dongan.fragment.LogoutFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.ToastUtil;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.CustomWebView;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LogoutResultActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.content_wb)
    private CustomWebView content_wb;
    @ViewInject(id = R.id.status_ll)
    private LinearLayout status_ll;
    @ViewInject(id = R.id.commit_ll)
    private LinearLayout commit_ll;
    @ViewInject(id = R.id.status_iv)
    private ImageView status_iv;
    @ViewInject(id = R.id.title_tv)
    private TextView title_tv;
    @ViewInject(id = R.id.sub_title_tv)
    private TextView sub_title_tv;
    @ViewInject(id = R.id.commit_tv, click = "onClick")
    private TextView commit_tv;
    @ViewInject(id = R.id.back_home_tv, click = "onClick")
    private TextView back_home_tv;
    @ViewInject(id = R.id.again_tv, click = "onClick")
    private TextView again_tv;
    @ViewInject(id = R.id.cancel_tv, click = "onClick")
    private TextView cancel_tv;
    @ViewInject(id = R.id.fix_tv, click = "onClick")
    private TextView fix_tv;

    private int can_cancel;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logout_result);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("注销账户");
        content_wb.loadUrl(UrlUtils.getH5Url(AppConfig.get_logoff_rule()));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();

        OkGoUtils.requestApi(this, "Member.LogOffStatus", new HttpParams(), new RequestCallback<FzResponse<LogOffStatus>>() {
            @Override
            public void onSuc(FzResponse<LogOffStatus> statusResponse, Call call, Response response) {
                super.onSuc(statusResponse, call, response);
                showLoading(false);
                if (statusResponse.flag == FzConfig.SUCCESS) {
                    LogOffStatus status = statusResponse.data;
                    if (status != null) {
                        int logOffState = Utils.string2int(status.getLog_off_status());
                        can_cancel = Utils.string2int(status.getCan_cancel_log_off());
                        if (logOffState == 0) {
                            commit_ll.setVisibility(View.VISIBLE);
                            status_ll.setVisibility(View.GONE);
                        }else{
                            commit_ll.setVisibility(View.GONE);
                            status_ll.setVisibility(View.VISIBLE);
                        }
                        if (logOffState == 1) {
                            status_iv.setImageResource(R.drawable.green_duigou_icon);
                            back_home_tv.setVisibility(View.VISIBLE);
                            cancel_tv.setVisibility(View.GONE);
                            again_tv.setVisibility(View.GONE);
                            if(can_cancel==1){
                                fix_tv.setVisibility(View.VISIBLE);
                            }else{
                                fix_tv.setVisibility(View.GONE);
                            }

                        } else if (logOffState == 2) {
                            status_iv.setImageResource(R.drawable.red_x_icon);
                            back_home_tv.setVisibility(View.GONE);
                            cancel_tv.setVisibility(View.VISIBLE);
                            again_tv.setVisibility(View.VISIBLE);
                            fix_tv.setVisibility(View.GONE);
                        }else{
                            status_iv.setImageResource(R.drawable.green_duigou_icon);
                            again_tv.setVisibility(View.GONE);
                            fix_tv.setVisibility(View.GONE);
                            back_home_tv.setVisibility(View.GONE);
                            cancel_tv.setVisibility(View.GONE);
                        }
                        title_tv.setText(status.getMsg());
                        sub_title_tv.setText(status.getSub_msg());
                    }
                } else {
                    MyToast.showToast(statusResponse.msg);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_home_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                EventBus.getDefault().post(new BackHomeShopEvent());
                startActivity(new Intent(LogoutResultActivity.this,MainActivity.class));
                finish();
                break;
            case R.id.commit_tv:
                final LogoutFragment dialogFragment = new LogoutFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("CAN_CANCEL", can_cancel);
                dialogFragment.setArguments(bundle);
                dialogFragment.setICloseListener(new LogoutFragment.ICloseListener() {
                    @Override
                    public void confirm() {
                        applyLogoff();
                        dialogFragment.dismiss();
                    }

                    @Override
                    public void cancel() {
                        dialogFragment.dismiss();
                        finish();
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "LogoutFragment");
                break;
            case R.id.again_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                applyLogoff();
                break;
            case R.id.fix_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                cancelLogOff();
                break;
            case R.id.cancel_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                cancelLogOff();
                break;
        }
    }


    private void applyLogoff() {
        showLoading(true);
        OkGo.post(BaseUrlUtils.baseUrl("Member.ApplyLogoff")).execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> response, Call call, okhttp3.Response r) {
                ToastUtil.showShort(response.msg);
                if (response.flag == FzConfig.SUCCESS) {
                    initData();
                } else {
                    showLoading(false);
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }

    private void cancelLogOff() {
        showLoading(true);
        OkGo.post(BaseUrlUtils.baseUrl("Member.CancelLogOff")).execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> response, Call call, okhttp3.Response r) {
                showLoading(false);
                ToastUtil.showShort(response.msg);
                if (response.flag == FzConfig.SUCCESS) {
                    finish();
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGoUtils.cancelRequest(this);
    }
}
