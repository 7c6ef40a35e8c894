/*
 * An Android screen that gathers order search criteria and hands them to AllOrderActivity as
 * Intent extras. The criteria are buyer name, phone, order number, product name, the
 * order_query_wx text, an order category picked from a popup, and either a server-supplied time
 * preset chip or an explicit start/end date pair. fzOnCreate loads the category labels into the
 * popup, initView applies the first category's defaults, initEvent wires the listeners and date
 * dialogs, and initData fetches the time presets and builds chips in the flexbox. Every input
 * change calls orderQueryEnable. A preset and a date range exclude each other, because choosing
 * one clears the other.
 */
package com.cytavan.dongan.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.ListTimeType;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.CustomPopupWindow;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.adapterview.SingleAdapter;
import com.cytavan.dongan.view.adapterview.ViewGroupUtils;
import com.cytavan.dongan.view.adapterview.cache.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 订单查询
 *
 */
public class OrderQueryActivity extends YzActivity implements View.OnClickListener {

    /**
     * The click attribute names onClick, whose switch dispatches on these same view ids.
     */
    @ViewInject(click = "onClick",id = R.id.end_time_ll)
    private LinearLayout end_time_ll;

    @ViewInject(click = "onClick",id = R.id.start_time_ll)
    private LinearLayout start_time_ll;

    @ViewInject(id = R.id.start_time_tv)
    private TextView start_time_tv;

    @ViewInject(id = R.id.end_time_tv)
    private TextView end_time_tv;


    @ViewInject(click = "onClick", id = R.id.order_type_ll)
    private LinearLayout orderTypeLl;

    @ViewInject(id = R.id.order_type_tv)
    private TextView orderTypeTv;

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    @ViewInject(id = R.id.order_query_wx)
    private EditText order_query_wx;
    /**
     * 姓名
     */
    @ViewInject(id = R.id.order_query_name)
    private EditText mOrderQueryName;
    /**
     * 手机号
     */
    @ViewInject(id = R.id.order_query_phone)
    private EditText mOrderQueryPhone;
    /**
     * 订单号
     */
    @ViewInject(id = R.id.order_query_number)
    private EditText mOrderQueryNumber;
    /**
     * 商品名称
     */
    @ViewInject(id = R.id.order_query_good_name)
    private EditText mOrderQueryGoodName;
    /**
     * 查询按钮
     */
    @ViewInject(click = "onClick", id = R.id.order_btn_query)
    private Button mOrderBtnQuery;
    private CustomPopupWindow mPopupWindow;
    @ViewInject(id = R.id.down_iv)
    private ImageView downIv;

    /**
     * Holds 1 while the first category (popup position 0) is chosen and 0 for any other position;
     * it is sent as the "PIN" extra.
     */
    private int type = 1;//查询订单类型
    /**
     * Category labels from R.array.order_type; a popup position indexes straight into this list.
     */
    private List<String> strings;

    @ViewInject(id = R.id.desc_tv)
    private TextView desc_tv;
    @ViewInject(id = R.id.time_flexbox)
    private FlexboxLayout time_flexbox;

    /**
     * Stays null until initData succeeds; its order matches the chip order, so a chip position is
     * also an index here.
     */
    private List<ListTimeType> timeTypeList;

    private SingleAdapter<String> mHistoryAdapter;

    /**
     * The value -1 means no time preset is selected; otherwise it is the chip index that is
     * highlighted when chips are bound.
     */
    private int selectPosition = -1;//时间类型

    private DatePickerDialog mStartDateDialog;
    private DatePickerDialog mEndDateDialog;

    /**
     * Null whenever no preset is selected.
     */
    private String orderTimeType;
    /**
     * startTime and endTime are Unix seconds at local midnight, with 0 meaning unset; a range only
     * counts once both are nonzero.
     */
    private long startTime;
    private long endTime;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_orders_query);
        // Arrays.asList returns a fixed-size list, so it is copied into a resizable ArrayList.
        strings = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.order_type)));
        mPopupWindow = new CustomPopupWindow(this);
        mPopupWindow.setData(strings);
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        mTitleName.setText("订单查询");
        // Resets the category to match the first label shown below, which also hides
        // order_query_wx.
        type = 1;
        orderTypeTv.setText(strings.get(0));
        desc_tv.setText(getString(R.string.order_query_desc));
        order_query_wx.setVisibility(View.GONE);
    }

    /**
     * Enables the query button when any text field is non-empty, a preset is chosen, or both dates
     * are set. For example, a start date alone with every field empty leaves it disabled, and
     * picking the end date then enables it.
     */
    private void orderQueryEnable() {
        if (mOrderQueryName.getText().length() > 0 ||
                mOrderQueryPhone.getText().length() > 0 ||
                mOrderQueryNumber.getText().length() > 0 ||
                mOrderQueryGoodName.getText().length() > 0 ||
                order_query_wx.getText().length() > 0 ||
                selectPosition != -1 ||
                (startTime != 0 && endTime != 0)) {
            mOrderBtnQuery.setClickable(true);
            mOrderBtnQuery.setEnabled(true);
        } else {
            mOrderBtnQuery.setClickable(false);
            mOrderBtnQuery.setEnabled(false);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Only clickability is cleared here, so the button stays unclickable until the first
        // listener call to orderQueryEnable.
        mOrderBtnQuery.setClickable(false);
        // Each watcher re-checks the button state on every text change; the five watchers are
        // identical apart from their field.
        mOrderQueryName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                orderQueryEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mOrderQueryPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                orderQueryEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mOrderQueryNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                orderQueryEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mOrderQueryGoodName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                orderQueryEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        order_query_wx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                orderQueryEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPopupWindow.setOnItemClickListener(new BaseRefreshQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, int position) {
                // The label shown always follows the tapped position, even though type collapses
                // to only two values.
                orderTypeTv.setText(strings.get(position));
                if (position == 0) {
                    type = 1;
                    desc_tv.setText(getString(R.string.order_query_desc));
                    // Hiding alone would still send old text, so the field is also cleared; that
                    // change fires its watcher, which re-checks the button.
                    order_query_wx.setVisibility(View.GONE);
                    order_query_wx.setText("");
                } else {
                    type = 0;
                    desc_tv.setText(getString(R.string.order_query_shop_desc));
                    order_query_wx.setVisibility(View.VISIBLE);
                }
                mPopupWindow.dismiss();
            }
        });

        // The adapter starts empty and is filled by initData; each chip's appearance and click
        // behaviour depend on selectPosition at bind time.
        mHistoryAdapter = new SingleAdapter<String>(this, new ArrayList<String>(), R.layout.time_flexbox) {

            @Override
            public void onBindViewHolder(ViewGroup parent, ViewHolder holder, String data, final int pos) {
                TextView view = holder.getView(R.id.attr_name);
                view.setText(data);
                if (pos == selectPosition) {
                    view.setSelected(true);
                    view.setTextColor(getResources().getColor(R.color.white));
                } else {
                    view.setSelected(false);
                    view.setTextColor(getResources().getColor(R.color.color_666666));
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the chip that is already selected deselects it; tapping any
                        // other chip selects it. refreshUI re-binds the chips so the highlight
                        // moves.
                        if (pos == selectPosition) {
                            selectPosition = -1;
                            ViewGroupUtils.refreshUI(time_flexbox, mHistoryAdapter);
                            orderTimeType = null;
                            orderQueryEnable();
                        } else {
                            selectPosition = pos;
                            ViewGroupUtils.refreshUI(time_flexbox, mHistoryAdapter);
                            // If the index falls outside timeTypeList, orderTimeType keeps its
                            // previous value and the button is not re-checked.
                            if (timeTypeList != null && timeTypeList.size() > selectPosition) {
                                ListTimeType listTimeType = timeTypeList.get(selectPosition);
                                orderTimeType = listTimeType.getTimeType();
                                orderQueryEnable();
                            }
                        }
                        // Any chip tap clears both dates, which keeps a preset and a date range
                        // from coexisting.
                        startTime = 0;
                        start_time_tv.setText("");
                        endTime = 0;
                        end_time_tv.setText("");
                    }
                });
            }
        };

        // Both dialogs open on today's date.
        Calendar calendar = Calendar.getInstance();
        mStartDateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Builds local midnight of the picked day. Milliseconds are not reset, but the
                // division by 1000 below drops them.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                // monthOfYear is zero-based, so a picked value of 2 is shown as "-3-" in the
                // label.
                String startDate = "" + year +
                        "-" + (monthOfYear + 1) +
                        "-" + dayOfMonth;
                startTime = calendar.getTimeInMillis() / 1000;
                start_time_tv.setText(startDate);
                // Setting a date clears any chosen preset, the reverse of the chip handler
                // clearing the dates.
                selectPosition = -1;
                ViewGroupUtils.refreshUI(time_flexbox, mHistoryAdapter);
                orderTimeType = null;
                orderQueryEnable();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Mirrors the start dialog but fills endTime and end_time_tv. Nothing here compares
        // endTime with startTime.
        mEndDateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.set(java.util.Calendar.YEAR, year);
                calendar.set(java.util.Calendar.MONTH, monthOfYear);
                calendar.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
                calendar.set(java.util.Calendar.MINUTE, 0);
                calendar.set(java.util.Calendar.SECOND, 0);
                String endDate = "" + year +
                        "-" + (monthOfYear + 1) +
                        "-" + dayOfMonth;
                endTime = calendar.getTimeInMillis() / 1000;
                end_time_tv.setText(endDate);
                selectPosition = -1;
                ViewGroupUtils.refreshUI(time_flexbox, mHistoryAdapter);
                orderTimeType = null;
                orderQueryEnable();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }


    @Override
    protected void initData() {
        super.initData();
        // The request is tagged with this activity so that onDestroy can cancel it.
        OkGo.<FzResponse<List<ListTimeType>>>post(BaseUrlUtils.baseUrl("Order.ListTimeType"))
                .tag(this)
                .execute(new JsonCallback<FzResponse<List<ListTimeType>>>() {
                    @Override
                    public void onSuccess(FzResponse<List<ListTimeType>> listFzResponse, Call call, Response response) {
                        // On a success flag the presets are stored and their names become chip
                        // labels in the same order. A null or empty list hides the flexbox. Any
                        // other flag shows the server message.
                        if (listFzResponse.flag == FzConfig.SUCCESS) {
                            timeTypeList = listFzResponse.data;
                            if (timeTypeList != null && timeTypeList.size() > 0) {
                                time_flexbox.setVisibility(View.VISIBLE);
                                List<String> list = new ArrayList<>();
                                for (ListTimeType type : timeTypeList) {
                                    list.add(type.getName());
                                }
                                mHistoryAdapter.setDatas(list);
                                ViewGroupUtils.addViews(time_flexbox, mHistoryAdapter);
                            } else {
                                time_flexbox.setVisibility(View.GONE);
                            }
                        } else {
                            MyToast.showLongToast(listFzResponse.msg);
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
        switch (v.getId()) {
            case R.id.start_time_ll:
                mStartDateDialog.show();
                break;
            case R.id.end_time_ll:
                mEndDateDialog.show();
                break;
            case R.id.order_type_ll:
                // Toggles the category popup. When shown, it drops below downIv shifted 150 pixels
                // to the left.
                if (mPopupWindow != null){
                    mPopupWindow.setFocusable(true);
                }
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    mPopupWindow.showAsDropDown(downIv, -150, 0);
                }
                break;
            // The button is only enabled by orderQueryEnable, so a query normally carries at least
            // one criterion.
            case R.id.order_btn_query:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 提交查询
     */
    private void submit() {
        // The four main text fields are trimmed before sending, so input made only of spaces is
        // sent as an empty string.
        String name = mOrderQueryName.getText().toString().trim();
        String phone = mOrderQueryPhone.getText().toString().trim();
        String number = mOrderQueryNumber.getText().toString().trim();
        String goodName = mOrderQueryGoodName.getText().toString().trim();
        String wx_no = order_query_wx.getText().toString();
        // Every criterion is always sent, including empty ones. TimeType is null when no preset is
        // chosen, and StartTime and EndTime are longs in seconds that are 0 when unset.
        Intent intent = new Intent(this, AllOrderActivity.class);
        intent.putExtra("NAME", name);
        intent.putExtra("PHONE", phone);
        intent.putExtra("NUMBER", number);
        intent.putExtra("GOODNAME", goodName);
        intent.putExtra("WX_NAME", wx_no);
        intent.putExtra("PIN", type);
        intent.putExtra("TimeType", orderTimeType);
        intent.putExtra("StartTime", startTime);
        intent.putExtra("EndTime", endTime);
        startActivity(intent, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this activity, so onSuccess cannot touch views
        // after the screen is gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, and both use the class's simple name as the analytics
        // page name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
