/*
 * Shows two notification switches: a sound switch kept only in local preferences and a seckill
 * notice switch stored on the server. initView reads the sound flag and sets its icon, and
 * initData fetches the server setting into seckillNotice and its icon. Taps go through onClick,
 * which ignores fast double clicks and flips the matching state. The sound switch is saved at
 * once, while the seckill switch is sent to the server and its icon changes only after the save
 * succeeds.
 */
package com.cytavan.dongan.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.GetMessageSetting;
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
 * 消息提醒设置
 */

public class MessageRemindSettingsActivity extends YzActivity {


    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    /**
     * Mirrors the "SOUND" preference; it is flipped in onClick and written back through
     * updateSetting.
     */
    private boolean isSound;
    /**
     * 1 shows the switch on and any other value shows it off; it stays 0 until the server replies.
     * It is flipped before the save request, so during the request it holds the requested value,
     * and both failure paths flip it back.
     */
    private int seckillNotice;
    @ViewInject(click = "onClick", id = R.id.skill_message_iv)
    private ImageView skill_message_iv; //秒杀提醒
    @ViewInject(click = "onClick", id = R.id.system_message_iv)
    private ImageView system_message_iv;// 系统消息
    private SharedPreferences defaultNoticeSetting;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_remind_setting);
        mTitleName.setText("消息设置");
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        super.initView();
        defaultNoticeSetting = getSharedPreferences("SETTING", Context.MODE_PRIVATE);
        // When no value has been saved yet, the default of true makes the sound switch start on.
        isSound = defaultNoticeSetting.getBoolean("SOUND", true);
        if (isSound) {
            system_message_iv.setImageResource(R.drawable.switch_on_icon);
        } else {
            system_message_iv.setImageResource(R.drawable.switch_off_icon);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        //获取消息设置
        OkGoUtils.requestApi(this, "Shop.GetMessageSetting", new HttpParams(), new RequestCallback<FzResponse<GetMessageSetting>>() {

            @Override
            public void onSuc(FzResponse<GetMessageSetting> settingResponse, Call call, Response response) {
                super.onSuc(settingResponse, call, response);
                // Only a success flag updates the field and icon; otherwise the server message is
                // shown and the switch keeps its current value.
                if (settingResponse.flag == FzConfig.SUCCESS) {
                    GetMessageSetting data = settingResponse.data;
                    if (data != null) {
                        //秒杀提醒
                        seckillNotice = Utils.string2int(data.getSeckill_notice());
                        if (seckillNotice == 1) {
                            skill_message_iv.setImageResource(R.drawable.switch_on_icon);
                        } else {
                            skill_message_iv.setImageResource(R.drawable.switch_off_icon);
                        }
                    }
                } else {
                    MyToast.showToast(settingResponse.msg);
                }
            }
        });

    }

    /**
     * 保存消息设置秒杀提醒
     */
    private void saveMessageSetting() {
        showLoading(true);
        HttpParams params = new HttpParams();
        // Sends the value onClick has already flipped, not the one shown on screen.
        params.put("SeckillNotice", seckillNotice);
        OkGoUtils.requestApi(this, "Shop.SaveMessageSetting", params, new RequestCallback<FzResponse<Object>>() {

            @Override
            public void onSuc(FzResponse<Object> saveResponse, Call call, Response response) {
                super.onSuc(saveResponse, call, response);
                showLoading(false);
                if (saveResponse.flag == FzConfig.SUCCESS) {
                    MyToast.showToast(saveResponse.msg);
                    // The icon changes only here, so it always shows a value the server has
                    // accepted.
                    if (seckillNotice == 1) {
                        skill_message_iv.setImageResource(R.drawable.switch_on_icon);
                    } else {
                        skill_message_iv.setImageResource(R.drawable.switch_off_icon);
                    }

                } else {
                    // Reverts the early flip: e.g. 0 became 1 before the request, a rejection sets
                    // it back to 0, and the icon, never changed, still shows off.
                    seckillNotice = seckillNotice == 1 ? 0 : 1;
                    MyToast.showToast(saveResponse.msg);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                showLoading(false);
                // Transport failure also reverts the flip, but shows no message; the loading
                // indicator is hidden in both paths.
                seckillNotice = seckillNotice == 1 ? 0 : 1;
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.system_message_iv:
                // Dropping a quick second tap keeps it from flipping the state back or starting a
                // second request.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                isSound = !isSound;
                updateSetting(isSound);
                break;
            case R.id.skill_message_iv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // The field is flipped before the call because saveMessageSetting reads it to
                // build the request.
                seckillNotice = seckillNotice == 1 ? 0 : 1;
                saveMessageSetting();
                break;
        }
    }

    private void updateSetting(boolean isOpen) {
        // apply() writes the preference in the background, and the icon is updated straight away
        // without waiting.
        defaultNoticeSetting.edit().putBoolean("SOUND", isOpen).apply();
        system_message_iv.setImageResource(isOpen ? R.drawable.switch_on_icon : R.drawable.switch_off_icon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the requestApi calls above, which pass this activity as their first
        // argument.
        OkGoUtils.cancelRequest(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause bracket each visible period under the simple
        // class name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
