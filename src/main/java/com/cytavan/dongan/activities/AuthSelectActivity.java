/*
 * Lets the user choose one of three real-name verification routes, shown as cards whose titles,
 * descriptions, button labels and visibility come from the RealNameAuth.GetAuthType response.
 * initData fetches that config and keeps the tip texts, a modal flag and a modal message in fields
 * that onClick reads later. A click checks the modal flag first: when it is set, only
 * AuthRemindDialogFragment is shown with the server message. Otherwise the first card opens
 * AuthFaceActivity, and the other two show AuthAbroadQueryDialogFragment, whose close callback
 * opens AuthActivity with AuthType 2 or 3. Requests are cancelled in onDestroy, and page views are
 * reported to MobclickAgent on resume and pause.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AuthModal;
import com.cytavan.dongan.bean.GetAuthType;
import com.cytavan.dongan.dialog.AuthAbroadQueryDialogFragment;
import com.cytavan.dongan.dialog.AuthRemindDialogFragment;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

public class AuthSelectActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.title1)
    private TextView title1;
    @ViewInject(id = R.id.desc1)
    private TextView desc1;
    /**
     * The click attribute names onClick as the handler for this card, and the same holds for the
     * other two cards.
     */
    @ViewInject(id = R.id.card_view_1, click = "onClick")
    private CardView card_view_1;
    @ViewInject(id = R.id.start_tv_1)
    private TextView start_tv_1;
    @ViewInject(id = R.id.title2)
    private TextView title2;
    @ViewInject(id = R.id.desc2)
    private TextView desc2;
    @ViewInject(id = R.id.card_view_2, click = "onClick")
    private CardView card_view_2;
    @ViewInject(id = R.id.start_tv_2)
    private TextView start_tv_2;
    @ViewInject(id = R.id.title3)
    private TextView title3;
    @ViewInject(id = R.id.desc3)
    private TextView desc3;
    @ViewInject(id = R.id.card_view_3, click = "onClick")
    private CardView card_view_3;
    @ViewInject(id = R.id.start_tv_3)
    private TextView start_tv_3;

    /**
     * These texts are passed to both the second and third cards' dialogs; they stay null if a card
     * is tapped before a successful response.
     */
    private String tips_title, tips_desc, tips_desc_important;/// 海外认证提示信息
    /**
     * Stays false until a response carries a modal whose show_modal parses to 1; while it is
     * false, clicks go straight into the chosen flow.
     */
    private boolean showModal;
    /**
     * Message shown by authModal; it is null if no modal has arrived.
     */
    private String msgModal;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_select);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("选择实名认证");
    }

    @Override
    protected void initEvent() {
        super.initEvent();

    }

    @Override
    protected void initData() {
        super.initData();
        // Passes this activity to the request helper, the same object that is later given to
        // OkGoUtils.cancelRequest in onDestroy.
        OkGoUtils.requestApi(this, "RealNameAuth.GetAuthType", new HttpParams(), new RequestCallback<FzResponse<GetAuthType>>() {
            @Override
            public void onSuc(FzResponse<GetAuthType> fzResponse, Call call, Response response) {
                super.onSuc(fzResponse, call, response);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    GetAuthType data = fzResponse.data;
                    // A success flag with no data leaves every card with its layout defaults and
                    // the modal flag false.
                    if (data == null) {
                        return;
                    }
                    title1.setText(data.getChina_title());
                    desc1.setText(data.getChina_desc());
                    start_tv_1.setText(data.getChina_button());
                    title2.setText(data.getGat_title());
                    desc2.setText(data.getGat_desc());
                    start_tv_2.setText(data.getGat_button());
                    title3.setText(data.getAbroad_title());
                    desc3.setText(data.getAbroad_desc());
                    start_tv_3.setText(data.getAbroad_button());
                    tips_title = data.getTips_title();
                    tips_desc = data.getTips_desc();
                    tips_desc_important = data.getTips_desc_important();
                    // Each card's visibility follows its own show flag, so the server can hide any
                    // subset of the three routes.
                    if (data.isChina_show()) {
                        card_view_1.setVisibility(View.VISIBLE);
                    } else {
                        card_view_1.setVisibility(View.GONE);
                    }
                    if (data.isGat_show()) {
                        card_view_2.setVisibility(View.VISIBLE);
                    } else {
                        card_view_2.setVisibility(View.GONE);
                    }
                    if (data.isAbroad_show()) {
                        card_view_3.setVisibility(View.VISIBLE);
                    } else {
                        card_view_3.setVisibility(View.GONE);
                    }
                    // When the response has no modal, showModal and msgModal keep their earlier
                    // values, which are false and null on a first load.
                    AuthModal modal = data.getModal();
                    if (modal != null) {
                        // show_modal arrives as a string, and only a value that parses to 1 turns
                        // the reminder gate on.
                        showModal = Utils.string2int(modal.getShow_modal()) == 1;
                        msgModal = modal.getMsg();
                    }

                } else {
                    // A non-success flag only shows the server message; every field keeps its
                    // previous value.
                    MyToast.showToast(fzResponse.msg);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.card_view_1:/// 人脸认证
                // Every card runs the modal check first, so a set flag blocks all three routes and
                // only shows the reminder; the break skips the flow below.
                if (showModal) {
                    authModal();
                    break;
                }
                startActivity(new Intent(this, AuthFaceActivity.class));
                // Registers this activity with ActivityCache after starting face verification.
                ActivityCache.addActivity(this);
                break;
            case R.id.card_view_2:/// 港澳台认证
                if (showModal) {
                    authModal();
                    break;
                }
                // The second and third cards build the same dialog with the same tip texts; they
                // differ only in the AuthType extra and the fragment tag.
                AuthAbroadQueryDialogFragment abroadQueryDialogFragment = new AuthAbroadQueryDialogFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("TITLE", tips_title);
                bundle1.putString("DESC", tips_desc);
                bundle1.putString("DESC_IMPORTANT", tips_desc_important);
                abroadQueryDialogFragment.setArguments(bundle1);
                // AuthActivity is opened only from the dialog's close callback, so the tips dialog
                // comes before the form for this route.
                abroadQueryDialogFragment.setICloseInterface(new AuthAbroadQueryDialogFragment.ICloseInterface() {
                    @Override
                    public void onClose() {
                        Intent intent = new Intent(AuthSelectActivity.this, AuthActivity.class);
                        intent.putExtra("AuthType", 2);/// 港澳台认证
                        startActivity(intent);
                        ActivityCache.addActivity(AuthSelectActivity.this);
                    }
                });
                abroadQueryDialogFragment.show(getSupportFragmentManager(), "AuthAbroadQueryDialogFragment");
                break;
            case R.id.card_view_3:/// 海外认证
                if (showModal) {
                    authModal();
                    break;
                }
                AuthAbroadQueryDialogFragment abroadQueryDialogFragment2 = new AuthAbroadQueryDialogFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("TITLE", tips_title);
                bundle2.putString("DESC", tips_desc);
                bundle2.putString("DESC_IMPORTANT", tips_desc_important);
                abroadQueryDialogFragment2.setArguments(bundle2);
                abroadQueryDialogFragment2.setICloseInterface(new AuthAbroadQueryDialogFragment.ICloseInterface() {
                    @Override
                    public void onClose() {
                        Intent intent = new Intent(AuthSelectActivity.this, AuthActivity.class);
                        intent.putExtra("AuthType", 3);/// 海外认证
                        startActivity(intent);
                        ActivityCache.addActivity(AuthSelectActivity.this);
                    }
                });
                // Uses a different tag from the second card's dialog so the two fragments are told
                // apart in the fragment manager.
                abroadQueryDialogFragment2.show(getSupportFragmentManager(), "AuthAbroadQueryDialogFragment2");
                break;
        }
    }

    /**
     * Each call creates a new reminder dialog that carries msgModal under the MSG key.
     */
    private void authModal() {
        AuthRemindDialogFragment remindDialogFragment = new AuthRemindDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("MSG", msgModal);
        remindDialogFragment.setArguments(bundle);
        remindDialogFragment.show(getSupportFragmentManager(), "AuthRemindDialogFragment");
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
        // Cancels requests registered for this activity in OkGoUtils once the activity is
        // destroyed.
        OkGoUtils.cancelRequest(this);
    }
}
