/*
 * Guest settings screen with two ways out: a plain logout and an account log-off. Both post to the
 * same "Guest.Logout" endpoint and differ only in the IsLogOff flag. Log-off first asks for
 * confirmation through LogoutFragment, while logout is only guarded against fast repeat taps. On a
 * successful reply, both paths blank the stored GUEST_TOKEN preference, call
 * ActivityCacheGuest.finishActivity() and finish this screen. Failures are reported differently:
 * logout shows the server message as a toast, and log-off shows it in a KnowGuestDialogFragment.
 */
package com.cytavan.dongan.guest.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.fragment.LogoutFragment;
import com.cytavan.dongan.guest.dialog.KnowGuestDialogFragment;
import com.cytavan.dongan.guest.http.JsonCallbackGuest;
import com.cytavan.dongan.guest.utils.ActivityCacheGuest;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

public class SettingGuestActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_guest);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleName.setText("设置");

    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();

    }
    // --------------------  事件 --------------------

    /**
     * 界面监听
     */
    @ViewInject(click = "onClick", id = R.id.login_off)
    private TextView login_off;
    @ViewInject(click = "onClick", id = R.id.login_out)
    private TextView login_out;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_off:
                final LogoutFragment dialogFragment = new LogoutFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("CAN_CANCEL", 1);
                dialogFragment.setArguments(bundle);
                // confirm starts loginOff and dismisses the dialog right away, so the dialog is
                // gone before the request answers; cancel only dismisses.
                dialogFragment.setICloseListener(new LogoutFragment.ICloseListener() {
                    @Override
                    public void confirm() {
                        loginOff();
                        dialogFragment.dismiss();
                    }

                    @Override
                    public void cancel() {
                        dialogFragment.dismiss();
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "LogoutFragment");
                break;
            case R.id.login_out:
                // A second tap inside the fast-click window is dropped, so a burst of taps posts
                // only one logout request.
                if (ClickUtils.isFastDoubleClick()) return;
                exit();
                break;
        }
    }

    private void exit() {
        // IsLogOff "0" marks a plain logout. The toast shows result.msg whether or not flag equals
        // SUCCESS, so a failed logout is surfaced only through that message.
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Guest.Logout")).params("IsLogOff", "0").execute(new JsonCallbackGuest<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> result, Call call, Response response) {
                MyToast.showLongToast(result.msg);
                if (result.flag == FzConfig.SUCCESS) {
                    // The token is overwritten with an empty string rather than removed. The guest
                    // activity cache is then closed before this screen finishes.
                    SharedPreferencesUtil.putStringPreference(SettingGuestActivity.this, "GUEST_TOKEN", "");
                    ActivityCacheGuest.finishActivity();
                    finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // No screen-specific error handling; everything is left to JsonCallbackGuest.
                super.onError(call, response, e);
            }
        });
    }
    private void loginOff() {
        // Same endpoint with IsLogOff "1". Unlike exit, the toast appears only on success. Any
        // other flag shows the server message in a dialog, passed under the "MSG" argument, and
        // the user stays on this screen with the token kept.
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Guest.Logout")).params("IsLogOff", "1").execute(new JsonCallbackGuest<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> result, Call call, Response response) {
                if (result.flag == FzConfig.SUCCESS) {
                    MyToast.showLongToast(result.msg);
                    SharedPreferencesUtil.putStringPreference(SettingGuestActivity.this, "GUEST_TOKEN", "");
                    ActivityCacheGuest.finishActivity();
                    finish();
                } else {
                    final KnowGuestDialogFragment dialogFragment = new KnowGuestDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("MSG", result.msg);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), "KnowGuestDialogFragment");
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
