/*
 * Shows the review status of one shop-certification application and lets the user go back and edit
 * it. fzOnCreate reads the SOLID_ID, IS_PER and STATUS_CODE extras. The status comes from the
 * SolidShop.Status API on every onResume, so the screen refreshes each time it returns to the
 * front. The edit link opens one of two application screens, chosen by is_per, and then closes
 * this one.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.SolidShopWaitStatus;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 开店审核状态-待审核
 */
public class SolidShopWaitStatusActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.fix_tv)
    private TextView fix_tv;
    @ViewInject(id = R.id.text_tip_ll)
    private LinearLayout text_tip_ll;
    @ViewInject(id = R.id.status_iv)
    private ImageView status_iv;
    @ViewInject(id = R.id.title_tv)
    private TextView title_tv;
    @ViewInject(id = R.id.sub_title_tv)
    private TextView sub_title_tv;
    @ViewInject(id = R.id.tip_desc_tv)
    private TextView tip_desc_tv;

    /**
     * Application id from the SOLID_ID extra; it is sent as SolidID and forwarded to either edit
     * screen, and is null if the extra is missing.
     */
    private String solid_id;
    /**
     * 1 chooses the SolidShopAuthApplyPerActivity edit path; any other value, including the
     * default 0, chooses SolidShopAuthApplyActivity.
     */
    private int is_per;
    /**
     * From the STATUS_CODE extra; it is only forwarded to SolidShopAuthApplyActivity.
     */
    private int status_code;

    /**
     * Latest status reply, replaced on each successful load even when the reply carries no data.
     */
    private SolidShopWaitStatus data;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_solid_shop_wait_status);
        if (getIntent() != null) {
            solid_id = getIntent().getStringExtra("SOLID_ID");
            is_per = getIntent().getIntExtra("IS_PER", 0);
            status_code = getIntent().getIntExtra("STATUS_CODE", 0);
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("实体店认证");
    }

    @Override
    protected void initEvent() {
        super.initEvent();

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData fetches the status again on every resume.
        startLoadData();
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
    }

    private void startLoadData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("SolidID", solid_id);
        OkGoUtils.requestApi(this, "SolidShop.Status", httpParams, new RequestCallback<FzResponse<SolidShopWaitStatus>>() {
            @Override
            public void onSuc(FzResponse<SolidShopWaitStatus> fzResponse, Call call, Response response) {
                super.onSuc(fzResponse, call, response);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    data = fzResponse.data;
                    // A reply without data leaves the views as they were and shows no message.
                    if (data == null) {
                        return;
                    }
                    //（0-待审核 -1-拒绝 -2-过期  1-已通过）
                    if (Utils.string2int(data.getStatus()) == 1) {
                        status_iv.setImageResource(R.drawable.green_duigou_icon);
                    } else {
                        status_iv.setImageResource(R.drawable.green_shizhong_icon);
                    }
                    title_tv.setText(data.getTitle());
                    sub_title_tv.setText(data.getSub_title());
                    String tips = data.getTips();
                    // The tip row is hidden for null or empty tips, so an earlier tip does not
                    // linger after a refresh.
                    if (TextUtils.isEmpty(tips)) {
                        text_tip_ll.setVisibility(View.GONE);
                    } else {
                        text_tip_ll.setVisibility(View.VISIBLE);
                        tip_desc_tv.setText(tips);
                    }
                } else {
                    // A non-success reply only shows the server's message; the views keep their
                    // previous content.
                    MyToast.showToast(fzResponse.msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) { //修改开店信息
            case R.id.fix_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // The first path marks the edit with IS_EDIT=1, while the other path passes
                // STATUS_CODE instead.
                if (is_per == 1) {
                    Intent intent = new Intent(this, SolidShopAuthApplyPerActivity.class);
                    intent.putExtra("SOLID_ID", solid_id);
                    intent.putExtra("IS_EDIT", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SolidShopWaitStatusActivity.this, SolidShopAuthApplyActivity.class);
                    intent.putExtra("SOLID_ID", solid_id);
                    intent.putExtra("STATUS_CODE", status_code);
                    startActivity(intent);
                }
                // Closes this screen after starting the edit, so it is not left under the form.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests started with this activity, including one from the last onResume that
        // may still be pending.
        OkGoUtils.cancelRequest(this);
    }
}
