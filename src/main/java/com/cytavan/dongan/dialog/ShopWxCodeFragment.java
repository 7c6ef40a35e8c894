/*
 * Shows a centred prompt about a WeChat official account QR code, with its texts taken from shared
 * preferences. Back presses, outside taps and cancel are all blocked, so the only ways to dismiss
 * it are bt1, which just closes it, and bt2, which first opens ShopDetailActivity. When the global
 * StrUtils.click_pop_qrcode_close flag is 1, onViewCreated posts a Shop.ClickPopups report. A
 * successful reply clears the flag, stores a new close tip under "wx_qrcode_close_tip" and re-runs
 * setCloseTv to show it.
 */
package com.cytavan.dongan.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ShopDetailActivity;
import com.cytavan.dongan.bean.WxQrcodePop;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StrUtils;
import com.cytavan.dongan.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 微信公众号二维码引导
 */
public class ShopWxCodeFragment extends DialogFragment {
    /**
     * Held as a field so setCloseTv can update it again from the network callback after initView
     * has run.
     */
    private TextView close_tv;
    private Button mBt1;
    private Button mBt2;

    public ICloseListener mICloseListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.default_dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) return;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams attrs = dialogWindow.getAttributes();
        attrs.width = DensityUtils.getScreenW(getActivity());
        attrs.gravity = Gravity.CENTER;
        dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        // Together with the key listener below, these settings make the dialog ignore back presses
        // and taps outside it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so it never reaches the dialog; every other
                // key returns false and is handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_wx_code_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

        // 标记为1时上报弹窗点击并刷新关闭提示
        if (Utils.string2int(StrUtils.click_pop_qrcode_close) == 1) {
            loadData();
        }
    }

    private void initView() {
        TextView descTv = getView().findViewById(R.id.desc_tv);
        close_tv = getView().findViewById(R.id.close_tv);
        mBt1 = getView().findViewById(R.id.bt1);
        mBt2 = getView().findViewById(R.id.bt2);

        // Keeps the layout's default description when the "WX_QRCODE_TIP1" preference is empty or
        // missing.
        String content = SharedPreferencesUtil.getStringPreference(getActivity(), "WX_QRCODE_TIP1");
        if (!TextUtils.isEmpty(content)) {
            descTv.setText(content);
        }
        setCloseTv();
        mBt1.setOnClickListener(mClickListener);
        mBt2.setOnClickListener(mClickListener);
    }

    /**
     * Shows close_tv with the stored "wx_qrcode_close_tip" text, or hides it entirely when that
     * preference is empty; calling it again after the preference changes refreshes the view.
     */
    private void setCloseTv() {
        String content = SharedPreferencesUtil.getStringPreference(getActivity(), "wx_qrcode_close_tip");
        if (!TextUtils.isEmpty(content)) {
            close_tv.setVisibility(View.VISIBLE);
            close_tv.setText(content);
        } else {
            close_tv.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt1:
                    dismiss();
                    break;
                case R.id.bt2:
                    // Opens ShopDetailActivity and then closes the prompt; neither button calls
                    // mICloseListener.
                    startActivity(new Intent(getActivity(), ShopDetailActivity.class));
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts PopupsType=qrcode_close to the Shop.ClickPopups endpoint. Only a reply whose flag
     * equals FzConfig.SUCCESS is acted on, so any other reply leaves the flag at 1 and the next
     * display posts again.
     */
    private void loadData() {
        PostRequest request = (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Shop.ClickPopups"))
                .params("PopupsType", "qrcode_close");
        request.execute(new JsonCallback<FzResponse<WxQrcodePop>>() {
            @Override
            public void onSuccess(FzResponse<WxQrcodePop> listFzResponse, Call call, Response response) {
                if (listFzResponse.flag == FzConfig.SUCCESS) {
                    // The flag is cleared before the null-data check, so a success without data
                    // still stops later reports but leaves the old close tip in place.
                    StrUtils.click_pop_qrcode_close = "0";
                    WxQrcodePop data = listFzResponse.data;
                    if (data == null) return;
                    // Stored through the application instance; setCloseTv then reads the value
                    // back and updates the visible close_tv.
                    SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), "wx_qrcode_close_tip", data.getWx_qrcode_close_tip());
                    setCloseTv();
                }
            }
        });
    }

    public void setICloseListener(ICloseListener ICloseListener) {
        this.mICloseListener = ICloseListener;
    }

    public interface ICloseListener {

        void close();
    }
}
