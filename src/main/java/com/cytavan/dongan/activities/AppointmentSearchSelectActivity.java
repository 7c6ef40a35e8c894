/*
 * Lets the user look up a visitor by phone number or serial code, add them to an appointment, and
 * hand the newly added visitors back to the calling screen. The launching intent supplies the
 * visitors chosen so far and an address ID. search() sends the keyword and address to the
 * "Appointment.TeamMember" API and shows the result in a card, enabling the commit button only
 * when the visitor is selectable. Commit checks the candidate against every known visitor by shop
 * ID, then clears the card for the next search. Both back paths return this screen's additions as
 * "VISITOR_LIST" with RESULT_OK.
 */
package com.cytavan.dongan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AppointmentVisitor;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.FloatBtnUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.ToastUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AppointmentSearchSelectActivity extends YzActivity {
    @ViewInject(id = R.id.search_key)
    private EditText mSearchKey;
    @ViewInject(id = R.id.card_view)
    private CardView card_view;
    @ViewInject(click = "onClick", id = R.id.search_start)
    private TextView mSearchStart;
    @ViewInject(click = "onClick", id = R.id.back_iv)
    private ImageView back_iv;
    @ViewInject(id = R.id.serial_tv)
    private TextView serial_tv;
    @ViewInject(id = R.id.shop_name_tv)
    private TextView shop_name_tv;
    @ViewInject(id = R.id.wx_code_tv)
    private TextView wx_code_tv;
    @ViewInject(click = "onClick", id = R.id.commit_bt)
    private Button commit_bt;
    @ViewInject(id = R.id.item_ll)
    private LinearLayout item_ll;

    /**
     * Candidate from the latest successful search. Commit does nothing while this is null, and
     * commit resets it to null so one result cannot be added twice.
     */
    private AppointmentVisitor data;
    private int agreementValue = 0;
    /**
     * Holds only the visitors added on this screen; this list, not totalList, is what gets
     * returned to the caller.
     */
    private List<AppointmentVisitor> list = new ArrayList<>();

    /**
     * Keeps commit_bt tied to item_ll while the screen is alive; it is released in onDestroy.
     */
    private FloatBtnUtil floatBtnUtil;

    private String addressID;
    /**
     * The caller's visitors plus those added here, used only for duplicate checks. It is null when
     * the intent has no "LIST" extra.
     */
    private List<AppointmentVisitor> totalList;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appointment_search_select);
        if (getIntent() != null) {
            totalList = (List<AppointmentVisitor>) getIntent().getSerializableExtra("LIST");
            addressID = getIntent().getStringExtra("AddressID");
        }

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_ll));
    }

    @Override
    protected void initView() {
        super.initView();

        floatBtnUtil = new FloatBtnUtil(this);
        floatBtnUtil.setFloatView(item_ll, commit_bt);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        mSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a query; returning false for any other
                // action leaves it to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    InputMethodManager imm = (InputMethodManager) mSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(AppointmentSearchSelectActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_start:
                if (ClickUtils.isFastDoubleClick())
                    return;

                search();
                break;
            case R.id.back_iv:
                if (ClickUtils.isFastDoubleClick())
                    return;

                // Mirrors onBackPressed so that leaving by the back arrow or the system back key
                // both deliver the additions.
                Intent intent = new Intent();
                intent.putExtra("VISITOR_LIST", (Serializable) list);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.commit_bt:
                if (ClickUtils.isFastDoubleClick())
                    return;
                
                if (data != null) {
                    boolean contains = false;
                    // Duplicates are matched on shop ID alone. For example, if totalList already
                    // holds a visitor whose shop ID is "12", a later result with shop ID "12" is
                    // rejected with a toast even when its other fields differ.
                    if (totalList != null && totalList.size() > 0) {
                        for (AppointmentVisitor data1 : totalList) {
                            if (TextUtils.equals(data1.getShop_id(), data.getShop_id())) {
                                contains = true;
                                break;
                            }
                        }
                    }

                    if (contains) {
                        MyToast.showToast("已添加过该成员，请勿重复操作。");
                    } else {
                        // Added to both lists so that searching for the same visitor again on this
                        // screen is caught as a duplicate.
                        list.add(data);
                        if (totalList == null)
                            totalList = new ArrayList<>();
                        totalList.add(data);
                        MyToast.showToast("添加成功");
                    }

                    // The card and input are reset whether or not the add succeeded, and commit
                    // stays disabled until the next selectable result arrives.
                    mSearchKey.setText("");
                    card_view.setVisibility(View.GONE);
                    commit_bt.setClickable(false);
                    commit_bt.setEnabled(false);
                    data = null;
                }
                break;
        }
    }

    private void search() {
        String key = mSearchKey.getText().toString().trim();
        // Blank or whitespace-only input is rejected before any request is sent.
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showLong("请输入参观人手机号或序列号");
            return;
        }

        HttpParams httpParams = new HttpParams();
        httpParams.put("Keyword", key);
        httpParams.put("AddressID", addressID);
        OkGoUtils.requestApi(this, "Appointment.TeamMember", httpParams, new RequestCallback<FzResponse<AppointmentVisitor>>() {
            @Override
            public void onSuc(FzResponse<AppointmentVisitor> response, Call call, Response response2) {
                super.onSuc(response, call, response2);
                if (response.flag == FzConfig.SUCCESS) {
                    // Overwritten even with null, so a search that returns no visitor discards the
                    // previous candidate and hides the card.
                    data = response.data;
                    if (data == null)
                        card_view.setVisibility(View.GONE);
                    else {
                        serial_tv.setText(data.getSerial_code());
                        shop_name_tv.setText(data.getShop_name());
                        card_view.setVisibility(View.VISIBLE);

                        // A can_select value of 1 makes the visitor addable. Any other value shows
                        // the unselect tip, greys the card and keeps commit disabled.
                        if (Utils.string2int(data.getCan_select()) == 1) {
                            wx_code_tv.setVisibility(View.GONE);

                            commit_bt.setClickable(true);
                            commit_bt.setEnabled(true);
                            card_view.setCardBackgroundColor(ContextCompat.getColor(AppointmentSearchSelectActivity.this, R.color.white));
                        } else {
                            wx_code_tv.setVisibility(View.VISIBLE);
                            wx_code_tv.setText(data.getUnselect_tip());

                            commit_bt.setClickable(false);
                            commit_bt.setEnabled(false);
                            card_view.setCardBackgroundColor(ContextCompat.getColor(AppointmentSearchSelectActivity.this, R.color.color_e9));
                        }
                    }
                } else {
                    card_view.setVisibility(View.GONE);
                    MyToast.showToast(response.msg);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is set before calling super, which finishes the activity, so the caller
        // receives the visitors added on this screen.
        Intent intent = new Intent();
        intent.putExtra("VISITOR_LIST", (Serializable) list);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics start here and end in onPause. The class's simple name is used as the
        // page name so the two calls match.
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

        // Cancels requests made with this activity as their context, so late responses do not
        // update views after the activity is destroyed.
        OkGoUtils.cancelRequest(this);
        if (floatBtnUtil != null)
            floatBtnUtil.clearFloatView();
    }
}
