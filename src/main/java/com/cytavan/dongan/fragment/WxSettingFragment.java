/*
 * Reminds the user to complete their shop profile, switching by the TYPE argument between a WeChat
 * QR code prompt and a nickname and shop name prompt. onViewCreated sets the texts, records in
 * shared preferences that this reminder was shown, and binds the buttons. Confirm opens
 * WxQrcodeActivity or UserSettingActivity by the same TYPE test and dismisses; cancel only
 * dismisses. No listener is exposed, so callers do not learn which button was tapped.
 */
package com.cytavan.dongan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.UserSettingActivity;
import com.cytavan.dongan.activities.WxQrcodeActivity;
import com.cytavan.dongan.dialog.BaseDialogFragment;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;

/**
 * 店铺资料未完善提醒：TYPE 0 为未设置微信二维码，去设置打开微信二维码页；2 到 5 为昵称/店铺名未设置，去设置打开个人设置页。
 */
public class WxSettingFragment extends BaseDialogFragment {

    /**
     * 0 selects the QR code variant, and every other value, not only 2 to 5, selects the profile
     * variant. A missing TYPE reads as 0.
     */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        if (getArguments() == null) {
            return;
        }
        type = getArguments().getInt("TYPE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wx_setting, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The gravity written to the live attributes is applied when setLayout pushes them.
            dialogWindow.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText(type == 0 ? "设置微信二维码" : "完善店铺资料");
        TextView msgTv = view.findViewById(R.id.msg_tv);
        msgTv.setText(type == 0 ? "设置微信二维码后，顾客可以通过分享的商品联系到您" : "请设置您的昵称和店铺名称");
        // 提醒过一次后不再自动弹出（has_name 为 5 时仍每次提醒）
        if (type == 0) {
            // Written each time the view is created, before any button is tapped, so the flag is
            // set whether the user confirms or cancels.
            SharedPreferencesUtil.putBooleanPreference(AppDataUtils.getInstance().getApplicationContext(), "wx_remind", true);
        } else {
            SharedPreferencesUtil.putBooleanPreference(AppDataUtils.getInstance().getApplicationContext(), "nick_shop_name_remind_new", true);
        }
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same type == 0 test as the texts, so the destination matches the prompt
                // shown; for example, TYPE 3 opens UserSettingActivity and TYPE 0 opens
                // WxQrcodeActivity.
                startActivity(new Intent(getActivity(), type == 0 ? WxQrcodeActivity.class : UserSettingActivity.class));
                dismiss();
            }
        });
    }

}
