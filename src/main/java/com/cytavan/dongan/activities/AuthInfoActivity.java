/*
 * Shows the user's submitted identity verification: it fetches the record from the server and
 * fills in the name, ID number, two card photos and their captions, plus a status icon and label.
 * initView sizes the two photo views from the screen width. initData sends a GET with service
 * Shop.AuthInfo tagged with this activity; on a success flag the payload is stored in mInfo and
 * rendered by data2View. Rendering also writes the verification state and an advert tip into
 * shared preferences and sets StrUtils.auth_adv_switch. For pending or approved states it posts
 * AuthSucEvent on the EventBus.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AuthInfo;
import com.cytavan.dongan.event.AuthSucEvent;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.StrUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AuthInfoActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.desc_tv)
    private TextView desc_tv;
    @ViewInject(id = R.id.auth_img1)
    private ImageView mAuthImg1;
    @ViewInject(id = R.id.auth_img2)
    private ImageView mAuthImg2;
    @ViewInject(id = R.id.info_name)
    private TextView mInfoName;
    @ViewInject(id = R.id.info_num)
    private TextView mInfoNum;
    @ViewInject(id = R.id.iv)
    private ImageView iv;
    @ViewInject(id = R.id.tv)
    private TextView tv;
    @ViewInject(id = R.id.positive_tv)
    private TextView positive_tv;
    @ViewInject(id = R.id.opposite_tv)
    private TextView opposite_tv;
    /**
     * Last record received from Shop.AuthInfo; it stays null until a success response arrives, and
     * data2View checks for that.
     */
    private AuthInfo mInfo;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_authinfo);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());
        desc_tv.setText(getString(R.string.auth_info_desc,getString(R.string.app_name)));
        int w = DensityUtils.getScreenW(this);
        int m = DensityUtils.dip2px(this, 50);
        // Each photo gets half of the screen width left after a 50dp total margin; for example, on
        // a 1080px screen where 50dp converts to 150px, each is (1080 - 150) / 2 = 465px wide.
        int w_item = (w - m) / 2;
        ViewGroup.LayoutParams params1 = mAuthImg1.getLayoutParams();
        params1.width = w_item;
        // Height keeps a 316:209 width-to-height ratio using integer division, so 465 * 209 / 316
        // = 97185 / 316 gives 307px, rounded down.
        params1.height = w_item * 209 / 316;
        mAuthImg1.setLayoutParams(params1);
        ViewGroup.LayoutParams params2 = mAuthImg2.getLayoutParams();
        params2.width = w_item;
        // The second view reuses the first view's computed height so both photos line up exactly.
        params2.height = params1.height;
        mAuthImg2.setLayoutParams(params2);
    }

    @Override
    protected void initData() {
        super.initData();
        OkGo.get(Config.BASE_URL)
                .tag(this)
                .params("service", "Shop.AuthInfo")
                .execute(new JsonCallback<FzResponse<AuthInfo>>() {
                    @Override
                    public void onSuccess(FzResponse<AuthInfo> fzResponse, Call call, Response response) {
                        // Only a flag equal to FzConfig.SUCCESS populates the screen; any other
                        // flag shows the server message as a long toast and leaves the views at
                        // their layout defaults.
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            mInfo = fzResponse.data;
                            data2View();
                        } else {
                            MyToast.showLongToast(fzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private void data2View(){
        // Guards against a success response that carries no data payload.
        if (mInfo == null) {
            return;
        }
        // The first image view shows the opposite-side photo and the second shows the
        // positive-side photo.
        ImageUtils.loadImage(mAuthImg1,mInfo.getPhoto_opposite());
        ImageUtils.loadImage(mAuthImg2,mInfo.getPhoto_positive());
        mInfoName.setText(mInfo.getFull_name());
        mInfoNum.setText(mInfo.getIdentity_card());
        opposite_tv.setText(mInfo.getText_opposite());
        positive_tv.setText(mInfo.getText_positive());
        // The advert tip and switch are stored before the state branches, so they are written
        // whatever the state is.
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(),"Auth_adv_tips",mInfo.getPending_auth_adv_tips());
        StrUtils.auth_adv_switch = Utils.string2int(mInfo.getPending_auth_adv_switch());
        // State 0 maps to IS_AUTH 1 and state 1 maps to IS_AUTH 2, and both post AuthSucEvent; any
        // other state stores IS_AUTH 0, posts nothing and leaves the icon and label untouched.
        if (mInfo.getAuth_state() == 0) {
            iv.setImageResource(R.drawable.shenhezhong_icon);
            tv.setText("审 核 中");
            SharedPreferencesUtil.putIntPreference(this,"IS_AUTH",1);
            EventBus.getDefault().post(new AuthSucEvent());
        } else if (mInfo.getAuth_state() == 1) {
            iv.setImageResource(R.drawable.face_shenhetongguo_icon);
            tv.setText("认证通过");
            SharedPreferencesUtil.putIntPreference(this,"IS_AUTH",2);
            EventBus.getDefault().post(new AuthSucEvent());
        }else{
            SharedPreferencesUtil.putIntPreference(this,"IS_AUTH",0);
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
