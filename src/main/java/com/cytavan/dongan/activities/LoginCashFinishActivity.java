/*
 * Shows a finish screen filled from the MemberInfo passed as "MEMBER_INFO". Type 1 picks the first
 * icon and a 24sp second title, and any other type picks the second icon and 19sp. The know button
 * simply closes the screen.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.MemberInfo;
import com.cytavan.dongan.utils.StatusBarUtil;

public class LoginCashFinishActivity extends YzActivity {
    @ViewInject(id = R.id.iv)
    private ImageView iv;
    @ViewInject(id = R.id.title_tv1)
    private TextView title_tv1;
    @ViewInject(id = R.id.title_tv2)
    private TextView title_tv2;
    @ViewInject(id = R.id.content_tv)
    private TextView content_tv;
    @ViewInject(click = "onClick", id = R.id.know_tv)
    private TextView know_tv;

    private MemberInfo member_info;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_cash_finish);
        member_info = (MemberInfo) getIntent().getSerializableExtra("MEMBER_INFO");
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        // Without the extra, the views keep the text and images set in the layout.
        if(member_info == null) return;

        title_tv1.setText(member_info.getTitle1());
        title_tv2.setText(member_info.getTitle2());
        content_tv.setText(member_info.getContent());

        if(member_info.getType() == 1){
            iv.setImageResource(R.drawable.login_cash_finish_icon1);

            title_tv2.setTextSize(24);
        }else{
            iv.setImageResource(R.drawable.login_cash_finish_icon2);

            title_tv2.setTextSize(19);
        }
    }

    /**
     * @param v 需要click的时候必须写该方法
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.know_tv:
                // Finishing returns the user to whatever screen is below this one in the back
                // stack.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( this.getClass().getSimpleName() );
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
