/*
 * Shows the coupon center with two counts read from intent extras: unused coupons and unused
 * refund coupons. The confirm button opens CouponActivity and the back arrow closes the page, both
 * through onClick. The refund row is wired separately in initView and opens RefundActivity. Page
 * start and end are reported to Umeng analytics.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.utils.StatusBarUtil;

/**
 * 卡券中心：UNUSED_COUPON_NUM 未使用优惠券数，UNUSED_REFUND_NUM 未使用退款券数
 */
public class CardCouponCenterActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.title_img_back)
    private View mTitleBack;
    @ViewInject(id = R.id.msg_tv)
    private TextView msg_tv;
    @ViewInject(click = "onClick", id = R.id.confirm_tv)
    private TextView confirm_tv;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_coupon_center);
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        mTitleName.setText("卡券中心");
        // A missing extra reads as 0, so the text shows 未使用优惠券：0 instead of failing.
        msg_tv.setText("未使用优惠券：" + getIntent().getIntExtra("UNUSED_COUPON_NUM", 0));
        confirm_tv.setText("我的优惠券");
        // The refund row is not an injected field, so it is looked up here and gets its own
        // listener rather than going through onClick.
        TextView refundTv = findViewById(R.id.refund_tv);
        refundTv.setText("我的退款券（未使用 " + getIntent().getIntExtra("UNUSED_REFUND_NUM", 0) + "）");
        refundTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RefundActivity.class, false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_img_back) {
            finish();
        } else if (v.getId() == R.id.confirm_tv) {
            // The confirm button opens the coupon list instead of closing the page as it does on
            // the notice pages.
            startActivity(CouponActivity.class, false);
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
}
