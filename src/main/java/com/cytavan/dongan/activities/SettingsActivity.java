/*
 * Shows the app's settings screen and sends each tapped entry to the matching page, dialog or
 * action. At create time it registers with EventBus, and onDestroy unregisters it. initView fills
 * the cache size, the version label, two tappable agreement links and the WeChat ID from shared
 * preferences, and hides the shop entry for one shop status. setWxCode draws the WeChat QR-code
 * hint and red dot from a preference flag, both at start and whenever a WxCodeEvent is posted.
 * Edits to the WeChat ID go to EditInfoActivity and come back through onActivityResult under
 * REQUEST_WX.
 */
package com.cytavan.dongan.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.SystemUtils;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.event.WxCodeEvent;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.CheckUpdateUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends YzActivity {
    /**
     * Request code used when starting EditInfoActivity for the WeChat ID, so that onActivityResult
     * can tell that result apart.
     */
    private static final int REQUEST_WX = 605;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.setting_cache)
    private TextView mSettingCache;
    @ViewInject(click = "onClick", id = R.id.item_clear)
    private LinearLayout mItemClear;
    @ViewInject(click = "onClick", id = R.id.item_pwd)
    private TextView mItemPwd;
    @ViewInject(click = "onClick", id = R.id.item_message)
    private TextView item_message;
    @ViewInject(click = "onClick", id = R.id.user_setting)
    private TextView user_setting;
    @ViewInject(click = "onClick", id = R.id.logout_setting)
    private TextView mLogoutTv;
    @ViewInject(click = "onClick", id = R.id.check_update_tv)
    private TextView check_update_tv;
    @ViewInject(click = "onClick", id = R.id.check_tool_tv)
    private TextView check_tool_tv;
    @ViewInject(click = "onClick", id = R.id.login_out)
    private TextView mLoginOut;
    @ViewInject(click = "onClick", id = R.id.shop_setting)
    private LinearLayout shop_setting;
    @ViewInject(id = R.id.versions_code)
    private TextView mVersionsCode;
    @ViewInject(id = R.id.wx_tv)
    private TextView mWxTv;
    @ViewInject(click = "onClick", id = R.id.item_wx)
    private View mItemWx;
    @ViewInject(id = R.id.private_tv)
    private TextView private_tv;
    @ViewInject(id = R.id.shop_setting_tv)
    private TextView shop_setting_tv;
    @ViewInject(id = R.id.red_hot_wx)
    private View red_hot_wx;
    @ViewInject(click = "onClick", id = R.id.filing_tv)
    private TextView filing_tv;

    /**
     * Holds the logout confirmation builder, created on the first logout tap and reused on later
     * taps.
     */
    private AlertDialog.Builder builder;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        // Registration is needed for appSkinChange to get WxCodeEvent posts, and onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_setting);
        mTitleName.setText("设置");
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        try {
            // A failure while sizing the cache is only printed, so the cache label keeps its
            // layout text.
            String sizeStr = SystemUtils.getTotalCacheSize(this);
            mSettingCache.setText(sizeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mVersionsCode.setText("v1.3.2");
        // The two titles are joined by one character, so with a two-character app name title1
        // covers characters 0 to 7 and title2 covers characters 9 to 18.
        String title1 = "《" + getString(R.string.app_name) + "隐私协议》";
        String title2 = "《" + getString(R.string.app_name) + "平台服务协议》";
        String content = title1 + "和" + title2;
        SpannableString agreementText = new SpannableString(content);
        // The span is set only when indexStr returns something other than -1.
        int index = Utils.indexStr(content, title1);
        //两处协议文字可点击，打开对应协议页面
        if (index != -1) {
            ClickableSpan clickspan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(SettingsActivity.this, AdDetailActivity.class);
                    intent.putExtra("URL", AppConfig.get_app_private_protocol());
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#36A28D"));
                }
            };
            // The span runs from index for title1.length() characters, so only the first title's
            // text opens the privacy agreement URL.
            agreementText.setSpan(clickspan1, index, index + title1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        int index2 = Utils.indexStr(content, title2);
        if (index2 != -1) {
            ClickableSpan clickspan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(SettingsActivity.this, AdDetailActivity.class);
                    intent.putExtra("URL", AppConfig.get_app_protocol());
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#36A28D"));
                }
            };
            // The second span covers only title2 and opens the platform service agreement URL in
            // the same detail activity.
            agreementText.setSpan(clickspan2, index2, index2 + title2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // ClickableSpan taps are only delivered when the TextView has LinkMovementMethod, so
        // without this line both links would do nothing.
        private_tv.setMovementMethod(LinkMovementMethod.getInstance());
        private_tv.setHighlightColor(Color.parseColor("#3F51B5"));
        private_tv.setText(agreementText);
        // Shows the saved WeChat ID, which is the starting text handed to the editor on an item_wx
        // tap.
        mWxTv.setText(SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "window_wx_code"));
        // A shop_ban_status of 2 hides the shop settings entry, and any other value, including an
        // unset preference, shows it.
        if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "shop_ban_status") == 2) {
            shop_setting.setVisibility(View.GONE);
        } else {
            shop_setting.setVisibility(View.VISIBLE);
        }
        // Called here for the first draw, and later by appSkinChange whenever a WxCodeEvent
        // arrives.
        setWxCode();
        filing_tv.setText("ICP备案号：鲁ICP备2022008374号-4A >");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appSkinChange(WxCodeEvent event) {
        setWxCode();
    }

    /**
     * A has_qrcode value of 0 shows the stored tip and the red dot. Any other value clears the tip
     * text and hides the dot.
     */
    private void setWxCode() {
        // Skips all view changes while shop_setting_tv is still unset.
        if (shop_setting_tv != null) {
            if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "has_qrcode") == 0) {
                String wxQrcodeTip = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "WX_QRCODE_TIP2");
                // An empty or missing tip leaves the current label text unchanged, but the red dot
                // is still shown.
                if (!TextUtils.isEmpty(wxQrcodeTip)) {
                    shop_setting_tv.setText(wxQrcodeTip);
                }
                red_hot_wx.setVisibility(View.VISIBLE);
            } else {
                shop_setting_tv.setText("");
                red_hot_wx.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the clicks bound through @ViewInject(click = "onClick"), telling the items apart
        // by view id.
        switch (v.getId()) {
            case R.id.filing_tv:
                Intent filingIntent = new Intent(this, AdDetailActivity.class);
                filingIntent.putExtra("URL", "https://beian.miit.gov.cn/#/home");
                startActivity(filingIntent);
                break;
            case R.id.check_tool_tv:
                startActivity(CheckToolActivity.class, false);
                break;
            case R.id.item_wx:
                Intent intent = new Intent(this, EditInfoActivity.class);
                intent.putExtra("TITLE", "微信号设置");
                intent.putExtra("HINT", "请输入您的微信号");
                intent.putExtra("LENGTH", 10000);
                // Sends the displayed WeChat ID as INFO so the editor opens with the current
                // value, and the result comes back under REQUEST_WX.
                intent.putExtra("INFO", mWxTv.getText().toString());
                intent.putExtra("TYPE", 0);
                startActivityForResult(intent, REQUEST_WX);
                break;
            case R.id.check_update_tv:
                new CheckUpdateUtils(this).checkUpdate();
                break;
            case R.id.item_clear:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("删除缓存后不会影响APP的正常功能，确定删除缓存？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only after the positive button is tapped. The label is then
                                // set to a fixed zero size instead of being measured again.
                                SystemUtils.clearAllCache(SettingsActivity.this);
                                MyToast.showLongToast("清除成功");
                                mSettingCache.setText("0.0KB");
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.item_pwd:
                startActivity(PwdSettingsActivity.class, false);
                break;
            case R.id.item_message:
                startActivity(MessageRemindSettingsActivity.class, false);
                break;
            case R.id.user_setting:
                startActivity(UserSettingActivity.class, false);
                break;
            case R.id.logout_setting:
                startActivity(LogoutResultActivity.class, false);
                break;
            case R.id.shop_setting:
                startActivity(ShopDetailActivity.class, false);
                break;
            case R.id.login_out:
                // Only opens the confirmation dialog, and the analytics event is logged on the tap
                // even if the user later cancels.
                logout();
                MobclickAgent.onEvent(this, "setting_exit");  //退出登录
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled edit, leave the WeChat label
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_WX:
                    // Reads back the INFO extra that the editor returns and shows it as the new
                    // WeChat ID.
                    String wxCode = data.getStringExtra("INFO");
                    mWxTv.setText(wxCode);
                    break;
            }
        }
    }

    //退出登录
    private void logout() {
        if (builder == null) {
            builder = new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.tips_logout, getString(R.string.app_name)))
                    .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Navigation happens only when the data layer's logout returns true.
                            // Otherwise the user stays on this screen.
                            if (AppDataUtils.getInstance().logout()) {
                                Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                                // CLEAR_TASK together with NEW_TASK empties the back stack, so
                                // pressing back from the login screen cannot return to the
                                // signed-in pages.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                SettingsActivity.this.startActivity(intent);
                                SettingsActivity.this.finish();
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity, so their callbacks do not reach an
        // activity that is being destroyed.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);  //注销事件绑定
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts Umeng page timing under the class's simple name, and onPause ends it under the
        // same name, so each visit is counted as one page view.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
