/*
 * Debug screen that lets the user edit the server base addresses and the payment and share
 * mini-program type at runtime. initView fills the fields from the static values in Config. Saving
 * writes the trimmed text back to Config, persists each value under a DEBUG_TEST_* preference key
 * and closes the screen. The pay-type popup lists the strings from R.array.pay_type, and choosing
 * one sets both Config.MINIPROGRAMTYPE_PAY and Config.MINIPROGRAMTYPE_SHARE to the chosen index.
 * The webview button opens AdDetailActivity with the entered URL.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.CustomPopupWindow;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @desc 调试接口和其他功能
 */
public class DebugActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    @ViewInject(id = R.id.base_et)
    private EditText base_et;
    @ViewInject(id = R.id.base_et_new)
    private EditText base_et_new;
    @ViewInject(id = R.id.base_et_h5)
    private EditText base_et_h5;
    @ViewInject(id = R.id.base_et_nh5)
    private EditText base_et_nh5;
    @ViewInject(id = R.id.base_et_wechat)
    private EditText base_et_wechat;
    @ViewInject(id = R.id.webview_et)
    private EditText webview_et;
    @ViewInject(id = R.id.edit_ll)
    private LinearLayout edit_ll;

    /**
     * The click attribute routes taps on this view to onClick below, as it does for query_tv and
     * webview_tv.
     */
    @ViewInject(id = R.id.tv_wechat_pay, click = "onClick")
    private TextView tv_wechat_pay;


    @ViewInject(id = R.id.query_tv, click = "onClick")
    private TextView query_tv;
    @ViewInject(id = R.id.webview_tv, click = "onClick")
    private TextView webview_tv;

    private List<String> strings;
    private CustomPopupWindow mPopupWindow;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_debug);
        // Copied into a mutable list. Its order matters: index 0, 1 and 2 are both the labels
        // shown and the type codes stored in Config.
        strings = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.pay_type)));
        mPopupWindow = new CustomPopupWindow(this);
        mPopupWindow.setData(strings);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("调试接口");
        base_et.setText(Config.BASE);
        base_et_new.setText(Config.BASE_URL_NEW);
        base_et_h5.setText(Config.H5_BASE);
        base_et_nh5.setText(Config.H5_BASE_NEW);
        base_et_wechat.setText(Config.BASE_SHARE);

        // Shows the label for the current pay type; a value outside 0 to 2 leaves the text set by
        // the layout.
        int miniprogrampay = Config.MINIPROGRAMTYPE_PAY;
        if (miniprogrampay == 0) {
            tv_wechat_pay.setText(strings.get(0));
        } else if (miniprogrampay == 1) {
            tv_wechat_pay.setText(strings.get(1));
        } else if (miniprogrampay == 2) {
            tv_wechat_pay.setText(strings.get(2));
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        mPopupWindow.setOnItemClickListener(new BaseRefreshQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, int position) {

                // The tapped position is used both as the label index and as the Config value, so
                // the string array order must match the type codes.
                tv_wechat_pay.setText(strings.get(position));

                if (position == 0) {
                    //微信正式
                    Config.MINIPROGRAMTYPE_PAY = 0;

                    // The share type always follows the pay type; the two are never set apart
                    // here.
                    Config.MINIPROGRAMTYPE_SHARE = 0;
                } else if (position == 1) {
                    Config.MINIPROGRAMTYPE_PAY = 1;

                    Config.MINIPROGRAMTYPE_SHARE = 1;
                } else if (position == 2) {
                    Config.MINIPROGRAMTYPE_PAY = 2;

                    Config.MINIPROGRAMTYPE_SHARE = 2;
                }
                mPopupWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.query_tv: {
                // The trimmed base also gives BASE_URL; e.g. a base of x becomes x/Public/, so the
                // base should not end with a slash.
                String trim = base_et.getText().toString().trim();
                Config.BASE = trim;
                Config.BASE_URL = trim + "/Public/";
                // Each edited address is written to Config for the running app and also saved to
                // shared preferences.
                SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(),
                        "DEBUG_TEST_BASE", Config.BASE);

                String newBase = base_et_new.getText().toString().trim();
                Config.BASE_URL_NEW = newBase;
                SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(),
                        "DEBUG_TEST_BASE_URL_NEW", Config.BASE_URL_NEW);
                String baseh5 = base_et_h5.getText().toString().trim();
                Config.H5_BASE = baseh5;
                SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(),
                        "DEBUG_TEST_H5_BASE", Config.H5_BASE);
                String baseNh5 = base_et_nh5.getText().toString().trim();
                Config.H5_BASE_NEW = baseNh5;
                SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(),
                        "DEBUG_TEST_H5_BASE_NEW", Config.H5_BASE_NEW);

                String wechat = base_et_wechat.getText().toString().trim();
                Config.BASE_SHARE = wechat;
                SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(),
                        "DEBUG_TEST_BASE_SHARE", Config.BASE_SHARE);

                MyToast.showLongToast("修改成功，不用重启APP");
                // Closes the screen right after saving, so the new values are seen by screens
                // opened afterwards.
                finish();
                break;
            }
            case R.id.tv_wechat_pay: {
                if (mPopupWindow != null) {
                    // Set before showing, because a PopupWindow's focusable flag only takes effect
                    // the next time it is shown.
                    mPopupWindow.setFocusable(true);
                }

                // A second tap on the label closes an open popup instead of showing it again.
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    mPopupWindow.showAsDropDown(tv_wechat_pay, 0, 0);
                }
                break;
            }
            case R.id.webview_tv: {
                Intent intent = new Intent(DebugActivity.this, AdDetailActivity.class);
                // The trimmed text is passed under the "URL" extra without any format check.
                intent.putExtra("URL", webview_et.getText().toString().trim());
                startActivity(intent);
                break;
            }
        }
    }
}
