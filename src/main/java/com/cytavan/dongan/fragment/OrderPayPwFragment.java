/*
 * Collects a payment password in a full-width dialog and pays a given order code from the user's
 * balance, or from points when the activity type is "4". Arguments set the price, pay code,
 * activity type and two flags; onCreateView inflates the layout, shows the price and opens the
 * keyboard on the password field. When the field reports a full-length entry, MyBalance sends the
 * pay code with the RSA-encrypted password, then on success hides the keyboard, posts
 * GetBalanceInfoFresh and calls the registered ISuccessListener.
 */
package com.cytavan.dongan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.event.GetBalanceInfoFresh;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.PasswordInputView;
import com.cytavan.dongan.view.Rsa;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 余额支付
 *
 */
public class OrderPayPwFragment extends DialogFragment implements PasswordInputView.OnFinishListener {

    /**
     * Argument keys read in onCreate; PAYPRICE and PAYCODE give the shown price and the code sent
     * as pay_code.
     */
    public static final String  ISGROUPBUY = "isgroupbuy";
    public static final String PAYPRICE   = "payparice";
    public static final String  PAYCODE = "paycode";
    public static final String PAYSHOULDRETURN = "payreturn";

    /*支付订单*/
    public static final int PAYTYPE_ORDER      = 200;
    /*支付入驻*/
    public static final int PAYTYPE_JOIN       = 201;

    /**
     * Argument key for the activity type; the value "4" switches both the price label and the
     * endpoint to points.
     */
    public static final String ACTIVITY_TYPE = "activity_type";
    private View                view;
    /**
     * Set in onAttach from the host cast, so the dialog must be shown from a YzActivity; MyBalance
     * uses it for the input method service.
     */
    private YzActivity          activity;
    private TextView priceTv;
    private String price;
    private String paycode;
    private boolean mShouldReturn;

    private PasswordInputView passwordView;

    /**
     * Optional callback run after a successful payment; while it is null, nobody is notified.
     */
    private ISuccessListener      ISuccessListener;
    private boolean               isGroupBuy  = false;
    private String activity_type;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (YzActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // Without arguments every field keeps its default: the strings stay null, so the price
        // shows as "¥null", and both flags stay false.
        if (getArguments() == null) {
            return;
        }

        isGroupBuy = getArguments().getBoolean(ISGROUPBUY, false);
        price = getArguments().getString(PAYPRICE);
        paycode = getArguments().getString(PAYCODE);
        activity_type = getArguments().getString(ACTIVITY_TYPE);
        mShouldReturn = getArguments().getBoolean(PAYSHOULDRETURN, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = getDialog().getWindow();
            // here you can set some attributes to dialog
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is the screen width reported by DensityUtils, with the height wrapping the
            // content.
            lp.width = DensityUtils.getScreenW(getActivity());
            lp.gravity = Gravity.CENTER;
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_pay_pw, container, false);
        initView();
        initEvent();
        initData();
        // Resize mode lets the window shrink above the keyboard that the next line opens for the
        // password field.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Utils.showSoftInputFromWindow(getActivity(), passwordView);
        return view;
    }

    private void initView() {
        priceTv = view.findViewById(R.id.price_tv);


        passwordView = view.findViewById(R.id.password_view);
        passwordView.setOnFinishListener(this);
    }

    private void initEvent() {
        // Example: price "12.5" shows as "12.5积分" for type "4" and as "¥12.5" for any other type,
        // null included.
        if(TextUtils.equals("4", activity_type)){
            priceTv.setText(price + "积分");
        }else {
            priceTv.setText("¥" + price);
        }
    }

    private void initData() {

    }

    @Override
    public void setOnPasswordFinished() {
        // Only a complete entry submits; if the maximum length were 6, the sixth digit triggers
        // the request and shorter input sends nothing.
        if (passwordView.getOriginText().length() == passwordView.getMaxPasswordLength()) {
            MyBalance(passwordView.getOriginText());
        }
    }

    public void MyBalance(final String pay_pwd) {
        String url;
        // Type "4" pays from points through Buy.GoldBalance; every other type, null included, uses
        // Buy.MyBalance. The same name is also sent as the service parameter.
        if (TextUtils.equals("4", activity_type)){
            url = "Buy.GoldBalance";
        }else {
            url = "Buy.MyBalance";
        }
        ((PostRequest)((PostRequest) OkGo.post(BaseUrlUtils.baseUrl(url))
                .tag(this)
                .params("service", url))
                .params("pay_code", paycode))
                .params("pay_pwd", Rsa.encryptByPublic(pay_pwd))
                .execute(new JsonCallback<FzResponse<String>>() {
                    @Override
                    public void onSuccess(FzResponse<String> stringFzResponse, Call call, Response response) {
                        // The server message is toasted for both outcomes.
                        MyToast.showLongToast(stringFzResponse.msg);
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden before the refresh event and the listener
                            // fire.
                            imm.hideSoftInputFromWindow(passwordView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            // Posted so EventBus subscribers of GetBalanceInfoFresh can refresh
                            // balance data.
                            EventBus.getDefault().post(new GetBalanceInfoFresh());
                            if (ISuccessListener != null) {
                                ISuccessListener.success();
                            }
                        }else {
                            // A failed payment is reported with the flag and the message,
                            // without the password.
                            Utils.balancePayReport(activity_type, paycode, "", "flag:" + stringFzResponse.flag + " msg:" + stringFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a payment request still in flight under this fragment's tag.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Set this before the user finishes the password; the listener is read only when a success
     * reply arrives.
     */
    public void setISuccessListener(ISuccessListener ISuccessListener) {
        this.ISuccessListener = ISuccessListener;
    }

    /**
     * Single-method callback for a successful balance payment.
     */
    public interface ISuccessListener {
        void success();
    }


}
