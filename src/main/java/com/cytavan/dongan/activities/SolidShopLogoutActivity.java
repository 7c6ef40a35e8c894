/*
 * Loads the cancellation-application state of the shop given by the `SOLID_ID` extra from
 * `SolidShop.CancelApply` and shows its area, address, auth code, status text and tips. The commit
 * button's action follows that state. With no application id, it confirms and then submits with
 * the typed reason. With status 0, it confirms and then withdraws. With status 3, it closes the
 * screen. `apply_id` is shared: it is sent with every load, refreshed from each load and from
 * submit or withdraw responses, and used by the withdraw request. After a successful submit or
 * withdraw, `initData` reloads so the screen shows the new state.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.SolidShopCancelApply;
import com.cytavan.dongan.bean.SubmitCancelApply;
import com.cytavan.dongan.dialog.QueryCancelFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 实体店注销
 */
public class SolidShopLogoutActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.address_tv)
    private TextView address_tv;
    @ViewInject(id = R.id.code_tv)
    private TextView code_tv;
    @ViewInject(id = R.id.reason_et)
    private EditText reason_et;
    @ViewInject(id = R.id.iv)
    private ImageView iv;
    @ViewInject(id = R.id.desc_tv)
    private TextView desc_tv;
    @ViewInject(id = R.id.bottom_tv)
    private TextView bottom_tv;
    @ViewInject(id = R.id.bottom_ll)
    private LinearLayout bottom_ll;
    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv;
    @ViewInject(click = "onClick", id = R.id.title_more)
    private LinearLayout titleMoreLl;

    /**
     * Latest application state from the server; null until a load succeeds with data, and the
     * commit button refuses to act while it is null.
     */
    private SolidShopCancelApply cancelApply;
    /**
     * Shop id from the `SOLID_ID` extra, sent with the load and submit requests; null if the extra
     * is missing.
     */
    private String solid_id;
    /**
     * Starts empty, so the first load sends an empty `ApplyId`.
     */
    private String apply_id = "";

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_solid_shop_logout);
        if (getIntent() != null) {
            solid_id = getIntent().getStringExtra("SOLID_ID");
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * Posts `SolidShop.CancelApply` tagged with this activity, so `onDestroy` can cancel it; it is
     * also called again after each successful submit or withdraw.
     */
    @Override
    protected void initData() {
        super.initData();
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("SolidShop.CancelApply")).tag(this)
                .params("SolidID", solid_id)
                .params("ApplyId", apply_id)
        ).execute(new JsonCallback<FzResponse<SolidShopCancelApply>>() {
            @Override
            public void onSuccess(FzResponse<SolidShopCancelApply> fzResponse, Call call, okhttp3.Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    cancelApply = fzResponse.data;
                    // A success response without data leaves every view unchanged.
                    if (cancelApply == null) {
                        return;
                    }
                    // Area and address are shown on two lines.
                    address_tv.setText(cancelApply.getArea() + "\n" + cancelApply.getAddress());
                    code_tv.setText(cancelApply.getAuth_code());
                    desc_tv.setText(cancelApply.getApply_status_str());
                    bottom_tv.setText(cancelApply.getTips());
                    // Stored before branching, so a later withdraw uses the id from the most
                    // recent load.
                    apply_id = cancelApply.getApply_id();
                    // An empty id means no application exists yet: show the warning icon, reveal
                    // the reason area and offer submission.
                    if (TextUtils.isEmpty(cancelApply.getApply_id())) {
                        iv.setImageResource(R.drawable.white_gantanhao_icon);
                        bottom_ll.setVisibility(View.VISIBLE);
                        commit_tv.setText("提交注销申请");
                    } else {
                        iv.setImageResource(R.drawable.yidingmaozi_icon);
                        bottom_ll.setVisibility(View.GONE);

                        // Status 0 offers withdrawal and status 3 offers a way back; any other
                        // status leaves the button text as it was.
                        int apply_status = Utils.string2int(cancelApply.getApply_status());
                        if (apply_status == 0) {
                            commit_tv.setText("撤回注销申请");
                        } else if (apply_status == 3) {
                            commit_tv.setText("返回到我的实体店");
                        }
                    }
                } else {
                    ToastUtils.showShortToast(fzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.commit_tv) {
            // Happens when the load failed or returned no data.
            if (cancelApply == null) {
                MyToast.showLongToast("数据加载失败，请重进");
                return;
            }
            // Mirrors the branching in `initData`, so the dialog shown matches the button text;
            // the fast-click guard sits in the dialog callback, so only the confirmation is
            // debounced.
            if (TextUtils.isEmpty(cancelApply.getApply_id())) {
                QueryCancelFragment queryCancelFragment = new QueryCancelFragment();
                Bundle bundle = new Bundle();
                bundle.putString("MSG", "确认提交注销实体店的申请？");
                queryCancelFragment.setArguments(bundle);
                queryCancelFragment.setICloseListener(new QueryCancelFragment.ICloseListener() {
                    @Override
                    public void close() {
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        commit();
                    }
                });
                queryCancelFragment.show(getSupportFragmentManager(), "QueryCancelFragment");
            } else {
                int apply_status = Utils.string2int(cancelApply.getApply_status());
                if (apply_status == 0) {
                    QueryCancelFragment queryCancelFragment = new QueryCancelFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("MSG", "确认撤回注销实体店的申请？");
                    queryCancelFragment.setArguments(bundle);
                    queryCancelFragment.setICloseListener(new QueryCancelFragment.ICloseListener() {
                        @Override
                        public void close() {
                            if (ClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            cancel();
                        }
                    });
                    queryCancelFragment.show(getSupportFragmentManager(), "QueryCancelFragment");
                } else if (apply_status == 3) {
                    finish();
                }
            }
        }
    }

    /**
     * Submits the cancellation with the reason exactly as typed, which may be empty, under a
     * loading indicator.
     */
    private void commit() {
        showLoading(true);
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("SolidShop.SubmitCancelApply")).tag(this)
                .params("SolidID", solid_id)
                .params("Reason", reason_et.getText().toString())
        ).execute(new JsonCallback<FzResponse<SubmitCancelApply>>() {
            @Override
            public void onSuccess(FzResponse<SubmitCancelApply> fzResponse, Call call, okhttp3.Response response) {
                showLoading(false);
                // The server message is shown whether or not the submit succeeded.
                MyToast.showLongToast(fzResponse.msg);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    SubmitCancelApply submitCancelApply = fzResponse.data;
                    if (submitCancelApply != null) {
                        apply_id = submitCancelApply.getApply_id();
                    }
                    // Reloading sends the `apply_id` just received, so the screen switches to the
                    // existing-application layout.
                    initData();
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                // Hides the loading indicator on failure so the screen is not left blocked.
                showLoading(false);
            }
        });
    }

    /**
     * Withdraws the application identified by `apply_id`; on success the returned id, if data is
     * present, replaces it before the reload.
     */
    private void cancel() {
        showLoading(true);
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("SolidShop.WithdrawalCancelApply")).tag(this)
                .params("ApplyId", apply_id)
        ).execute(new JsonCallback<FzResponse<SubmitCancelApply>>() {
            @Override
            public void onSuccess(FzResponse<SubmitCancelApply> fzResponse, Call call, okhttp3.Response response) {
                showLoading(false);
                MyToast.showLongToast(fzResponse.msg);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    SubmitCancelApply submitCancelApply = fzResponse.data;
                    if (submitCancelApply != null) {
                        apply_id = submitCancelApply.getApply_id();
                    }
                    initData();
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
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three requests in this screen are tagged with this activity, so they are all dropped
        // here.
        OkGo.getInstance().cancelTag(this);
    }
}
