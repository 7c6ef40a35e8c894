/*
 * Collects a bank card number, a bank, a card expiry date (or long-term validity) and acceptance
 * of the payment service agreement, then opens the account through the "Lianlian.OpenAccount" API
 * method. Identity data arrives as the serializable "DATA" extra and fills the read-only name, ID
 * and phone fields and the two ID photos. Dialog callbacks and click handlers write the shared
 * fields bankId, selectTime and agreementValue, and submit reads them. The agreement counts as
 * accepted only after the agreement screen returns RESULT_OK. On success the same card values are
 * forwarded to LlSetPswActivity.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ViewUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LianlianBankList;
import com.cytavan.dongan.bean.LianlianPhoneVerify;
import com.cytavan.dongan.bean.PopupNotice;
import com.cytavan.dongan.dialog.LlBankListDialogFragment;
import com.cytavan.dongan.dialog.PublicPopupDialogFragment;
import com.cytavan.dongan.dialog.TimeSelectDialogFragment;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.LlCardDemoPopupWindow;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 连连绑定银行卡
 */
public class LlBindBankActivity extends YzActivity {

    /**
     * Views are bound by id through ViewInject, and the ones declared with click = "onClick" send
     * their taps to onClick below.
     */
    @ViewInject(id = R.id.name_tv)
    private TextView name_tv;
    @ViewInject(id = R.id.card_no_tv)
    private TextView card_no_tv;
    @ViewInject(id = R.id.phone_tv)
    private TextView phone_tv;
    @ViewInject(id = R.id.card_front_iv)
    private ImageView card_front_iv;
    @ViewInject(id = R.id.card_behind_iv)
    private ImageView card_behind_iv;
    @ViewInject(id = R.id.bank_card_et)
    private EditText bank_card_et;
    @ViewInject(id = R.id.bank_name_tv)
    private TextView bank_name_tv;
    @ViewInject(id = R.id.term_tv)
    private TextView term_tv;
    @ViewInject(id = R.id.agreement_check)
    private ImageView agreement_check;
    @ViewInject(id = R.id.agreement_tv)
    private TextView agreement_tv;
    @ViewInject(click = "onClick", id = R.id.chk_term)
    private CheckBox chk_term;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.bank_name_ll)
    private LinearLayout bank_name_ll;
    @ViewInject(click = "onClick", id = R.id.term_ll)
    private LinearLayout term_ll;
    @ViewInject(click = "onClick", id = R.id.check_ll)
    private LinearLayout check_ll;
    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv;
    @ViewInject(click = "onClick", id = R.id.demo_tv)
    private TextView demo_tv;

    //标记是否同意协议
    private int agreementValue = 0;//0否 1是
    /**
     * Created on the first tap of demo_tv, then reused so each later tap toggles the same popup.
     */
    private LlCardDemoPopupWindow llCardDemoPopupWindow;
    /**
     * Expiry date as a yyyyMMdd string, sent as ExpTime. It is "99991231" for long-term, empty
     * when that box is unchecked, and submit refuses it while empty.
     */
    private String selectTime;
    /**
     * The last confirmed date parts are handed back to the date picker so it reopens on the
     * previous choice. They are zero until a date is confirmed.
     */
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    /**
     * Set only by the bank list dialog callback, and also passed back into that dialog when it
     * opens.
     */
    private String bankId;//银行的ID
    /**
     * Stays null when the intent has no "DATA" extra, and initView then skips filling the identity
     * fields.
     */
    private LianlianPhoneVerify data;

    @Override
    protected void fzOnCreate(Bundle saveInstanceState) {
        setContentView(R.layout.activity_ll_bind_bank);
        if (getIntent() != null) {
            data = (LianlianPhoneVerify) getIntent().getSerializableExtra("DATA");
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());

        DisplayTool displayTool = new DisplayTool();
        // Each card photo gets half of the screen width after 40dp is taken off. For example, a
        // 1080px screen where dip2px(40) is 120 gives (1080 - 120) / 2 = 480px.
        int widthTool = (displayTool.getwScreen() - displayTool.dip2px(40)) / 2;
        ViewGroup.LayoutParams lp = card_behind_iv.getLayoutParams();
        lp.width = widthTool;
        // Keeps a 337:252 width-to-height ratio with integer division. For example, 480 * 252 /
        // 337 = 120960 / 337 = 358px.
        lp.height = widthTool * 252 / 337;
        card_behind_iv.setLayoutParams(lp);

        ViewGroup.LayoutParams frontLp = card_front_iv.getLayoutParams();
        // The front photo copies the back photo's size so the two images line up side by side.
        frontLp.height = lp.height;
        frontLp.width = widthTool;
        card_front_iv.setLayoutParams(frontLp);
        if (data != null) {
            name_tv.setText(data.getFull_name());
            card_no_tv.setText(data.getIdentity_card());
            phone_tv.setText(data.getPhone());
            ImageUtils.loadImage(card_behind_iv, data.getPhoto_opposite(), R.drawable.card_behind_icon);
            ImageUtils.loadImage(card_front_iv, data.getPhoto_positive(), R.drawable.card_front_icon);
            // The tip popup appears only when the flag string converts to 1.
            if (Utils.string2int(data.getShow_auth_tip()) == 1) {
                // Posting defers the dialog until after initView has returned instead of showing
                // it in the middle of setup.
                name_tv.post(new Runnable() {
                    @Override
                    public void run() {
                        PopupNotice popupNotice = new PopupNotice();
                        popupNotice.setContent(data.getAuth_tip());
                        popupNotice.setButton_agree("我知道了");
                        popupNotice.setButton_refuse("我知道了");
                        popupNotice.setAgree_type("0");
                        popupNotice.setRefuse_visible("0");
                        PublicPopupDialogFragment dialogFragment = new PublicPopupDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PopupNotice", popupNotice);
                        dialogFragment.setArguments(bundle);
                        dialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "PublicPopupDialogFragment");
                    }
                });

            }
        }
        // Each time the view is built, the agreement starts out not accepted.
        setStateView(0);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();
    }


    /**
     * Checks run in order: card number, then bank, then term. The first failure shows a toast and
     * stops, and the agreement is checked only after all three pass.
     */
    private void submit() {
        String bank_card = bank_card_et.getText().toString().trim();
        if (TextUtils.isEmpty(bank_card)) {
            MyToast.showLongToast("请输入银行卡号");
            return;
        }

        if (TextUtils.isEmpty(bankId)) {
            MyToast.showLongToast("请选择银行");
            return;
        }

        if (TextUtils.isEmpty(selectTime)) {
            MyToast.showLongToast("请选择使用期限结束日期");
            return;
        }

        if (agreementValue == 1) {//说明同意协议
            showLoading(true);
            HttpParams httpParams = new HttpParams();
            httpParams.put("Acctno", bank_card);//支付卡银行卡号
            httpParams.put("ExpTime", selectTime);//支付卡有效期结束时间
            httpParams.put("BankID", bankId);//对应的银行ID
            // Auth is always 1 because this branch runs only after the agreement has been
            // accepted.
            httpParams.put("Auth", 1);//协议

            OkGoUtils.requestApi(this, "Lianlian.OpenAccount", httpParams, new RequestCallback<FzResponse<Object>>() {
                @Override
                public void onSuc(FzResponse<Object> response, Call call, Response response1) {
                    super.onSuc(response, call, response1);
                    showLoading(false);
                    // On success the three values go to the password step. This activity is not
                    // finished here; it is added to ActivityCache instead.
                    if (response.flag == FzConfig.SUCCESS) {
                        Intent intent = new Intent(LlBindBankActivity.this, LlSetPswActivity.class);
                        intent.putExtra("Acctno", bank_card);
                        intent.putExtra("ExpTime", selectTime);
                        intent.putExtra("BankID", bankId);
                        startActivity(intent);
                        ActivityCache.addActivity(LlBindBankActivity.this);
                    } else {
                        // Any other flag shows the message returned by the server.
                        MyToast.showToast(response.msg);
                    }
                }

                @Override
                public void onFail(Call call, Response response, Exception e) {
                    super.onFail(call, response, e);
                    // On failure only the loading indicator is cleared here, and the form keeps
                    // what the user entered.
                    showLoading(false);
                }
            });

        } else {
            ViewUtils.shakeViewAndToast(this, check_ll, "请阅读并同意《连连银通支付结算服务协议》");
        }
    }

    /**
     * The bank, agreement and submit actions ignore fast repeated taps. The term checkbox, the
     * demo popup and the date picker have no such guard.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bank_name_ll:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                bankList();
                break;
            case R.id.check_ll:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(this, LlAgreementActivity.class);
                intent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_lianlian_protocol()));
                // Request code 360 is passed, but onActivityResult looks only at the result code.
                startActivityForResult(intent, 360);
                break;
            case R.id.chk_term:
                if (chk_term.isChecked()) {
                    // This fixed date is what submit sends as ExpTime for a long-term card.
                    selectTime = "99991231";
                    term_tv.setText("长期有效");
                } else {
                    // Unchecking clears the term, so submit will ask for a date again.
                    selectTime = "";
                    term_tv.setText("");
                }
                break;
            case R.id.commit_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                submit();
                break;
            case R.id.demo_tv:
                if (llCardDemoPopupWindow == null) {
                    llCardDemoPopupWindow = new LlCardDemoPopupWindow(this);
                }
                if (llCardDemoPopupWindow.isShowing()) {
                    llCardDemoPopupWindow.dismiss();
                } else {
                    // A negative y offset of 20dp moves the popup up so it overlaps the bottom of
                    // demo_tv.
                    llCardDemoPopupWindow.showAsDropDown(demo_tv, 0, -new DisplayTool().dip2px(20));
                }
                break;
            case R.id.term_ll:
                //日期选择

                TimeSelectDialogFragment fragment = new TimeSelectDialogFragment();
                Bundle bundle = new Bundle();
                // All three values are zero on the first open, before any date has been confirmed.
                bundle.putInt("selectYear", selectYear);
                bundle.putInt("selectMonth", selectMonth);
                bundle.putInt("selectDay", selectDay);
                fragment.setArguments(bundle);
                fragment.setICloseListener(new TimeSelectDialogFragment.ICloseListener() {
                    @Override
                    public void confirm(int years, int months, int days) {
                        selectYear = years;
                        selectMonth = months;
                        selectDay = days;
                        // Month and day are zero-padded to two digits. For example, 2030, 5, 9
                        // gives selectTime "20300509" and the label "2030-05-09".
                        String month = months < 10 ? "0" + months : months + "";
                        String day = days < 10 ? "0" + days : days + "";
                        selectTime = years + month + day;
                        term_tv.setText(years + "-" + month + "-" + day);
                        // Picking a date clears the long-term box. setChecked does not fire the
                        // click listener, so the chk_term branch does not run and does not wipe
                        // selectTime.
                        chk_term.setChecked(false);

                    }
                });
                fragment.show(getSupportFragmentManager(), "TimeSelectDialogFragment");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK marks the agreement as accepted, whatever the request code.
        if (resultCode == RESULT_OK) {
            setStateView(1);
        }
    }

    /**
     * 0 sets not accepted and any other value sets accepted. The checkbox image's selected state
     * and agreementValue always change together.
     */
    private void setStateView(int agreement) {
        if (agreement == 0) {//不同意
            agreement_check.setSelected(false);
            agreementValue = 0;
        } else {//同意
            agreement_check.setSelected(true);
            agreementValue = 1;
        }
    }

    private void bankList() {
        LlBankListDialogFragment fragment = new LlBankListDialogFragment();
        Bundle bundle = new Bundle();
        // The current bankId is passed to the dialog, and it is null until a bank has been chosen.
        bundle.putSerializable("BankID", bankId);
        fragment.setArguments(bundle);
        fragment.setiDeleteListener(new LlBankListDialogFragment.IDeleteListener() {
            @Override
            public void selected(LianlianBankList bank) {
                // A null selection leaves the previously chosen bank and its label as they were.
                if (bank != null) {
                    bankId = bank.getId();
                    bank_name_tv.setText(bank.getBank_name());
                }
            }
        });
        fragment.show(getSupportFragmentManager(), "LlBankListDialogFragment");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending network calls started with this activity are cancelled once the screen is
        // destroyed.
        OkGo.getInstance().cancelTag(this);
        OkGoUtils.cancelRequest(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page is reported by its simple class name, and onPause closes it with the matching
        // onPageEnd call.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, using the same name, so each visible period is
        // reported once.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
