/*
 * Screen for applying for a store-closure exemption from a chosen start date. Each date picked in
 * the DatePickerDialog re-posts Shop.ExemptionApplyRule with that date. The rule response fills
 * the texts, limits the picker's date range and, once only, shows a tip dialog. Commit needs both
 * the picked date and a rule with an end date; it shows a confirmation dialog, then posts
 * Shop.ExemptionApply. Success shows a result dialog whose close broadcasts WholesaleFresh and
 * finishes. Every request is tagged with the activity and cancelled in onDestroy.
 */
package com.cytavan.dongan.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.ApplyRule;
import com.cytavan.dongan.bean.ExemptionApply;
import com.cytavan.dongan.dialog.SolidShopRemindDialogFragment;
import com.cytavan.dongan.dialog.StopWorkCommitTipFragment;
import com.cytavan.dongan.dialog.StopWorkSucDialogFragment;
import com.cytavan.dongan.event.WholesaleFresh;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 闭店免业务
 */
public class StopWorkActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.choose_time_fl)
    private FrameLayout choose_time_fl;
    @ViewInject(id = R.id.tip_tv)
    private TextView tip_tv;
    @ViewInject(id = R.id.choose_time_desc_tv)
    private TextView choose_time_desc_tv;
    @ViewInject(id = R.id.choose_time_tv)
    private TextView choose_time_tv;
    @ViewInject(id = R.id.rule_title_tv)
    private TextView rule_title_tv;
    @ViewInject(id = R.id.end_time_tv)
    private TextView end_time_tv;
    @ViewInject(id = R.id.rule_desc_tv)
    private TextView rule_desc_tv;
    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv;
    private DatePickerDialog mDialog;
    /**
     * Picked date as "year-month-day", with the month made 1-based and no zero padding; null until
     * the first pick, and reset to "" when the rule request reports a failure.
     */
    private String selectTime;
    /**
     * Last rule returned by the server; commit needs it, and its start date (not selectTime) is
     * what the apply request sends.
     */
    private ApplyRule data;
    /**
     * Makes sure the tip dialog appears only once, although every date pick reloads the rule.
     */
    private boolean isTip;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_stop_work);
        StatusBarUtil.darkMode(this);//设置状态栏亮色模式、字体颜色为深色
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        Calendar mCalendar = Calendar.getInstance();
        // The picker opens on today's date. Its range is narrowed only after a rule response
        // arrives.
        mDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.set(Calendar.YEAR, year);
                mCalendar.set(Calendar.MONTH, month);
                mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mCalendar.set(Calendar.HOUR_OF_DAY, 0);
                mCalendar.set(Calendar.MINUTE, 0);
                mCalendar.set(Calendar.SECOND, 0);
                // Example: choosing month index 2 and day 5 gives "<year>-3-5", because DatePicker
                // months start at 0.
                selectTime = year + "-" + (month + 1) + "-" + dayOfMonth;
                choose_time_tv.setText(selectTime);
                // Each pick reloads the rule for the new start date, refreshing the texts and the
                // picker bounds.
                initData();
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Shop.ExemptionApplyRule"))
                .params("StartDate", selectTime)
                .tag(this))
                .execute(new JsonCallback<FzResponse<ApplyRule>>() {
                    @Override
                    public void onSuccess(FzResponse<ApplyRule> ruleResponse, Call call, Response response) {
                        if (ruleResponse.flag == FzConfig.SUCCESS) {
                            data = ruleResponse.data;
                            if (data != null) {
                                DatePicker datePicker = mDialog.getDatePicker();
                                // The server dates are in seconds and are multiplied to
                                // milliseconds for DatePicker. For example, "1700000000" becomes
                                // 1700000000000. A value of 0 or less means it is absent: the
                                // minimum falls back to now and no maximum is set.
                                long start_date = Utils.string2Long(data.getDate_avail_start()) * 1000;
                                long end_date = Utils.string2Long(data.getDate_avail_end()) * 1000;
                                if (start_date > 0) {
                                    datePicker.setMinDate(start_date);
                                } else {
                                    datePicker.setMinDate(new Date().getTime());
                                }
                                if (end_date > 0) {
                                    datePicker.setMaxDate(end_date);
                                }
                                mTitleName.setText(data.getTitle());
                                ApplyRule.TipBean tip = data.getTip();
                                if (tip != null) {
                                    List<String> high_light = tip.getHigh_light();
                                    SpannableString tipText = new SpannableString(tip.getText());
                                    if (high_light != null) {
                                        for (String top_text : high_light) {
                                            // Each highlight phrase gets a red span over its
                                            // length at the position Utils.indexStr returns; a
                                            // result of -1 (phrase not found) leaves the text
                                            // unchanged.
                                            int i = Utils.indexStr(tip.getText(), top_text);
                                            if (i != -1) {
                                                tipText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(StopWorkActivity.this, R.color.main_red)), i, i + top_text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            }
                                        }
                                    }
                                    tip_tv.setText(tipText);
                                }
                                choose_time_desc_tv.setText(data.getChoose_text());
                                choose_time_tv.setHint(data.getChoose_text());
                                rule_title_tv.setText(data.getRule_title());
                                rule_desc_tv.setText(data.getRules());
                                if (!TextUtils.isEmpty(data.getEnd_date())) {
                                    end_time_tv.setText(data.getEnd_date());
                                }
                                // Posted to the view's queue so the tip dialog is shown after the
                                // texts are set; isTip keeps later date picks from showing it
                                // again.
                                tip_tv.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isTip) {
                                            SolidShopRemindDialogFragment tipFragment = new SolidShopRemindDialogFragment();
                                            Bundle args = new Bundle();
                                            args.putInt("IS_TITLE_COLOR", 1);
                                            args.putSerializable("COLOR_DATA", data.getTip());
                                            args.putString("KNOW_TEXT", "好的");
                                            tipFragment.setArguments(args);
                                            tipFragment.show(getSupportFragmentManager(), "SolidShopRemindDialogFragment");
                                            isTip = true;
                                        }
                                    }
                                });
                            }
                        } else {
                            // On a failed rule lookup, the date and selectTime are cleared and a
                            // placeholder end date is shown. Commit then refuses until a new date
                            // gets a valid rule.
                            choose_time_tv.setText("");
                            end_time_tv.setText("xxxx-xx-xx");
                            selectTime = "";
                            MyToast.showLongToast(ruleResponse.msg);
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
            case R.id.choose_time_fl:
                // The fast-double-click guard stops a quick second tap from opening the date
                // dialog twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (mDialog != null) {
                    mDialog.show();
                }
                break;
            case R.id.commit_tv:
                // The same guard stops a double tap from stacking two confirmation dialogs.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                commit();
                break;
        }
    }

    /**
     * Both a loaded rule and a picked date with a server end date are needed. If any is missing,
     * the same "choose a start time" toast appears.
     */
    private void commit() {
        if (data != null) {
            if (!TextUtils.isEmpty(selectTime) && !TextUtils.isEmpty(data.getEnd_date())) {
                StopWorkCommitTipFragment commitTipFragment = new StopWorkCommitTipFragment();
                Bundle args = new Bundle();
                args.putSerializable("DATA", data);
                commitTipFragment.setArguments(args);
                // The confirmation fragment's close callback is what sends the real application.
                commitTipFragment.setICloseListener(new StopWorkCommitTipFragment.ICloseListener() {
                    @Override
                    public void close() {
                        confirmCommit();
                    }
                });
                commitTipFragment.show(getSupportFragmentManager(), "StopWorkCommitTipFragment");
            } else {
                MyToast.showToast("请选择开始时间");
            }
        } else {
            MyToast.showToast("请选择开始时间");
        }
    }

    private void confirmCommit() {
        // The loading state is turned off both in onSuccess and in onError, so a failed request
        // does not leave it showing.
        showLoading(true);
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Shop.ExemptionApply"))
                .params("StartDate", data.getStart_date())
                .tag(this))
                .execute(new JsonCallback<FzResponse<ExemptionApply>>() {
                    @Override
                    public void onSuccess(FzResponse<ExemptionApply> applyResponse, Call call, Response response) {
                        showLoading(false);
                        if (applyResponse.flag == FzConfig.SUCCESS) {
                            // This local shadows the rule field and holds the application result
                            // passed to the success dialog. If it is null, no dialog appears and
                            // the screen stays open.
                            ExemptionApply data = applyResponse.data;
                            if (data != null) {
                                StopWorkSucDialogFragment stopWorkSucDialogFragment = new StopWorkSucDialogFragment();
                                Bundle args = new Bundle();
                                args.putSerializable("DATA", data);
                                stopWorkSucDialogFragment.setArguments(args);
                                stopWorkSucDialogFragment.setICloseInterface(new StopWorkSucDialogFragment.ICloseInterface() {
                                    @Override
                                    public void onClose() {
                                        // WholesaleFresh is posted before finish so subscribers
                                        // can refresh after the application.
                                        EventBus.getDefault().post(new WholesaleFresh());
                                        finish();
                                    }
                                });
                                stopWorkSucDialogFragment.show(getSupportFragmentManager(), "StopWorkSucDialogFragment");
                            }
                        } else {
                            MyToast.showLongToast(applyResponse.msg);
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
        // The page is tracked under the class's simple name, the same name used in onResume.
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
        // Cancels the outstanding rule or apply requests tagged with this activity, so their
        // callbacks do not touch views after destruction.
        OkGo.getInstance().cancelTag(this);
    }
}
