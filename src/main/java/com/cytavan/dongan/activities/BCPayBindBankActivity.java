/*
 * Binds a bank card in two steps. getCode checks the form and sends the card details to the
 * BindPayCard service. A successful reply stores an apply token and trade number in fields and
 * starts the retry countdown. submit then sends those two values and the typed SMS code to
 * BindPayCardVerify, and on success posts BCPayBindBankSuc on the default EventBus and finishes.
 * The bank comes from a picker dialog that sets bankId and the bank label, and getCode will not
 * run until bankId is set.
 */
package com.cytavan.dongan.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LianlianBankList;
import com.cytavan.dongan.bean.LlAddBankApply;
import com.cytavan.dongan.dialog.LlBankListDialogFragment;
import com.cytavan.dongan.event.BCPayBindBankSuc;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Besides the injected views, the screen state is bankId plus apply_token and apply_trade_no, and
 * the last two are only filled by a successful getCode reply.
 */
public class BCPayBindBankActivity extends YzActivity{

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    @ViewInject(id = R.id.name_et)
    private EditText name_et;
    @ViewInject(id = R.id.card_no_et)
    private EditText card_no_et;
    @ViewInject(id = R.id.phone_et)
    private EditText phone_et;
    @ViewInject(id = R.id.bank_card_et)
    private EditText bank_card_et;
    @ViewInject(id = R.id.verify_code_et)
    private EditText verify_code_et;

    /**
     * The click attribute names onClick as the handler for this row, the commit text and the code
     * button, which is why onClick switches on exactly these three ids.
     */
    @ViewInject(click = "onClick", id = R.id.bank_name_ll)
    private LinearLayout bank_name_ll;
    @ViewInject(id = R.id.bank_name_tv)
    private TextView bank_name_tv;


    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv;

    @ViewInject(click = "onClick", id = R.id.get_code_bt)
    private Button get_code_bt;



    /**
     * Id of the bank picked in the dialog; null until a selection is made, and passed back into
     * the dialog under the BankID argument each time it opens.
     */
    private String bankId;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        // The layout must be set first because the padding call below looks up title_fl with
        // findViewById, which finds nothing before setContentView.
        setContentView(R.layout.activity_bcpay_bind_bank);

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));

    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());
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
     * Second step of the binding: only the SMS code comes from the form, while the token and trade
     * number are whatever the last successful getCode reply stored, null if none has arrived yet.
     */
    private void submit(){
        String vCode = verify_code_et.getText().toString().trim();
        // Codes shorter than four characters are rejected locally; for example "123" shows the
        // prompt and no request is sent.
        if(TextUtils.isEmpty(vCode) || vCode.length() < 4){
            MyToast.showToast("请输入短信验证码");
            return;
        }

        // Loading is shown before the request and hidden again in both onSuc and onFail, so either
        // outcome clears it.
        showLoading(true);
        HttpParams params = new HttpParams();
        params.put("ApplyToken", apply_token);
        params.put("ApplyTradeNo",apply_trade_no);
        params.put("VerifyCode",vCode);

        OkGoUtils.requestApi(BCPayBindBankActivity.this, "LianlianPay.BindPayCardVerify", params, new RequestCallback<FzResponse<Object>>() {

            @Override
            public void onSuc(FzResponse<Object> response, Call call, okhttp3.Response response2) {
                super.onSuc(response, call, response2);
                showLoading(false);
                // The server message is shown whether or not flag signals success, so a wrong code
                // is reported by the server text.
                MyToast.showToast(response.msg);
                if (response.flag == FzConfig.SUCCESS){
                    // The event is posted before finish so subscribers learn about the new card;
                    // on any other flag the activity stays open for another try.
                    EventBus.getDefault().post(new BCPayBindBankSuc());
                    BCPayBindBankActivity.this.finish();
                }
            }

            @Override
            public void onFail(Call call, okhttp3.Response response, Exception e) {
                super.onFail(call, response, e);
                showLoading(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bank_name_ll:
                bankList();
                break;

            case R.id.get_code_bt:
                // When ClickUtils reports a fast double click the tap is ignored, so one double
                // tap does not send two code or bind requests.
                if (ClickUtils.isFastDoubleClick()) return;
                getCode();
                break;

            case R.id.commit_tv:
                if (ClickUtils.isFastDoubleClick()) return;
                submit();
                break;

        }
    }

    /**
     * Opens the bank picker with the current bankId; a null selection from the listener leaves the
     * previous bankId and label untouched.
     */
    private void bankList(){
        LlBankListDialogFragment dialog = new LlBankListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BankID", bankId);
        dialog.setArguments(bundle);
        dialog.setiDeleteListener(new LlBankListDialogFragment.IDeleteListener() {
            @Override
            public void selected(LianlianBankList banklist) {
                if (banklist != null){
                    bankId = banklist.getId();
                    bank_name_tv.setText(banklist.getBank_name());
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "LlBankListDialogFragment");
    }

    /**
     * First step of the binding: fields are checked in a fixed order (card number, bank, holder
     * name, ID number, phone) and the first empty one stops the call with its own toast, so only
     * one problem is reported per tap.
     */
    private void getCode(){

        String Acctno = bank_card_et.getText().toString().trim();
        if(TextUtils.isEmpty(Acctno)){
            MyToast.showLongToast("请输入银行卡号");
            return;
        }

        if (TextUtils.isEmpty(bankId)){
            MyToast.showLongToast("请选择开户银行");
            return;
        }

        String Acctname = name_et.getText().toString().trim();
        if(TextUtils.isEmpty(Acctname)){
            MyToast.showLongToast("请输入持卡人姓名");
            return;
        }

        String IDNo = card_no_et.getText().toString().trim();
        if(TextUtils.isEmpty(IDNo)){
            MyToast.showLongToast("请输入持卡人身份证号");
            return;
        }

        String Phone = phone_et.getText().toString().trim();
        if(TextUtils.isEmpty(Phone)){
            MyToast.showLongToast("请输入银行卡预留手机号");
            return;
        }

        showLoading(true);

        HttpParams params = new HttpParams();
        params.put("Phone", Phone);
        params.put("Acctno", Acctno);//提现卡号
        params.put("Acctname",Acctname);//持卡人姓名
        params.put("ID", IDNo);//持卡人身份证号码
        params.put("BankID", bankId);//银行id

        // On success with data, the token and trade number that submit needs are stored and the
        // countdown starts; a success flag with null data shows the message but keeps any earlier
        // token values.
        OkGoUtils.requestApi(BCPayBindBankActivity.this, "LianlianPay.BindPayCard", params, new RequestCallback<FzResponse<LlAddBankApply>>() {

            @Override
            public void onSuc(FzResponse<LlAddBankApply> response, Call call, okhttp3.Response response2) {
                super.onSuc(response, call, response2);
                showLoading(false);
                MyToast.showToast(response.msg);
                if (response.flag == FzConfig.SUCCESS) {
                    LlAddBankApply data = response.data;
                    if (data != null){
                        apply_token = data.getApply_token();
                        apply_trade_no = data.getApply_trade_no();
                        setCodeView();
                    }

                }
            }

            @Override
            public void onFail(Call call, okhttp3.Response response, Exception e) {
                super.onFail(call, response, e);
                showLoading(false);
            }
        });
    }

    /**
     * Written by getCode's success handler and read by submit; a new getCode overwrites both, so
     * verification always uses the pair from the latest reply.
     */
    private String apply_token;
    private String apply_trade_no;

    /**
     * 按钮时间读秒
     */
    private void setCodeView() {
        // Starts the retry countdown on the code button with 60 and 1 as its arguments, holding
        // the button through a WeakReference so the timer does not keep the view alive.
        Utils.startButtonTimerChangeColor(new WeakReference<>(get_code_bt), getString(R.string.verfycode_retry),
                60, 1);
        // Focus moves to the code field and the soft keyboard opens, since the SMS code is the
        // next thing to type.
        verify_code_et.setFocusable(true);
        verify_code_et.setFocusableInTouchMode(true);
        verify_code_et.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(verify_code_et, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests tagged with this activity are cancelled through both OkGo and OkGoUtils so
        // their callbacks do not reach views after destruction.
        OkGo.getInstance().cancelTag(this);
        OkGoUtils.cancelRequest(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same simple class name, so the analytics
        // pair matches for this screen.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
