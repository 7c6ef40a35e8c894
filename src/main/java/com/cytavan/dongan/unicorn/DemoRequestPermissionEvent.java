/*
 * Handles the Unicorn SDK's permission-request event with a PermissionTipFragment that explains
 * why permissions are needed. The fragment's listener then either lets the request proceed or
 * intercepts it through the SDK callback. onDenyEvent stores per-permission preference flags and
 * opens a settings guide. onEvent reads the same flags, so a scene whose flags are already set
 * skips the tip and proceeds at once. transToPermissionStr turns the event's permission strings
 * into display names for the tip's title and text.
 */
package com.cytavan.dongan.unicorn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.dialog.PermissionTipFragment;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 申请权限事件
 */
public class DemoRequestPermissionEvent implements UnicornEventBase<RequestPermissionEventEntry> {

    /**
     * Kept from the constructor but not read by any method shown here.
     */
    private Context mApplicationContext;

    // 权限与显示名称的映射表
    private Map<String, String> permissionNameMap = new HashMap<>();

    /**
     * Several permissions share one display name, for example both storage permissions map to 存储.
     * transToPermissionStr collects names in a set, so each name appears only once.
     */
    public DemoRequestPermissionEvent(Context context) {
        mApplicationContext = context;
        permissionNameMap.put("android.permission.RECORD_AUDIO", "麦克风");
        permissionNameMap.put("android.permission.CAMERA", "相机");
        permissionNameMap.put("android.permission.READ_EXTERNAL_STORAGE", "存储");
        permissionNameMap.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储");
        permissionNameMap.put("android.permission.READ_MEDIA_AUDIO", "多媒体文件");
        permissionNameMap.put("android.permission.READ_MEDIA_IMAGES", "多媒体文件");
        permissionNameMap.put("android.permission.READ_MEDIA_VIDEO", "多媒体文件");
        permissionNameMap.put("android.permission.POST_NOTIFICATIONS", "通知栏权限");


    }

    /**
     * Permissions missing from the map are dropped. For example, [READ_EXTERNAL_STORAGE,
     * WRITE_EXTERNAL_STORAGE, CAMERA] gives the set {存储, 相机} and the result 存储、相机. HashSet order
     * is unspecified, so the names may come out in either order. A null list, an empty list, or a
     * list with no mapped permission gives an empty string, and callers then show 相关 instead.
     */
    private String transToPermissionStr(List<String> permissionList) {
        String permissionStr = "";
        if (permissionList == null || permissionList.size() == 0) {
            return permissionStr;
        }
        Set<String> permissionNameSet = new HashSet<>();
        for (int i = 0; i < permissionList.size(); i++) {
            if (!TextUtils.isEmpty(permissionNameMap.get(permissionList.get(i)))) {
                permissionNameSet.add(permissionNameMap.get(permissionList.get(i)));
            }
        }
        if (permissionNameSet.isEmpty()) {
            return permissionStr;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String name:permissionNameSet){
            stringBuilder.append(name);
            stringBuilder.append("、");
        }
        if (stringBuilder.length() > 0) {
            // Removes the separator after the last name. 、 is a single char, so one deleteCharAt
            // is enough.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        permissionStr = stringBuilder.toString();
        return permissionStr;
    }

    @Override
    public void onEvent(RequestPermissionEventEntry requestPermissionEvent, Context context,
                        EventCallback<RequestPermissionEventEntry> callback) {
        int scenesType = requestPermissionEvent.getScenesType();
        // 已有记录的场景不再弹出提示，直接继续
        switch (scenesType) {
            // Scene 10 returns without calling onProcessEventSuccess or onInterceptEvent and
            // without showing a tip.
            case 10:
                return;
            case 0:
            case 4:
            case 5:
            case 6:
                // The flag is written by onDenyEvent for the same scene group. Once a denial is
                // recorded, the tip is skipped and the request proceeds.
                if (SharedPreferencesUtil.getBooleanPreference(MyApplication.getInstance(), "SD_PERMISSION_RECORD")){
                    callback.onProcessEventSuccess(requestPermissionEvent);
                    return;
                }
                break;
            case 2:
            case 3:
                if (SharedPreferencesUtil.getBooleanPreference(MyApplication.getInstance(), "SD_PERMISSION_RECORD")){
                    callback.onProcessEventSuccess(requestPermissionEvent);
                    return;
                }
                break;
            case 8:
            case 9:
                if (SharedPreferencesUtil.getBooleanPreference(MyApplication.getInstance(), "RECORD_AUDIO_PERMISSION_RECORD")){
                    callback.onProcessEventSuccess(requestPermissionEvent);
                    return;
                }
                break;
            case 7:
                if (SharedPreferencesUtil.getBooleanPreference(MyApplication.getInstance(), "CAMERA_PERMISSION_RECORD")){
                    callback.onProcessEventSuccess(requestPermissionEvent);
                    return;
                }
                break;
            case 1:
                // Scene 1 skips the tip only when both the camera and the audio flags are set,
                // matching the two flags onDenyEvent sets for it.
                if (SharedPreferencesUtil.getBooleanPreference(MyApplication.getInstance(), "CAMERA_PERMISSION_RECORD") && SharedPreferencesUtil.getBooleanPreference(MyApplication.getInstance(), "RECORD_AUDIO_PERMISSION_RECORD")){
                    callback.onProcessEventSuccess(requestPermissionEvent);
                    return;
                }
                break;
        }

        // Scenes with no matching case above, such as unlisted numbers, always reach the tip.
        // Their text comes from the default branch below.
        List<String> permissionList = requestPermissionEvent.getPermissionList();
        String permissions = transToPermissionStr(permissionList);
        String tipContent = "";
        switch (scenesType) {
            case 0:
            case 4:
            case 5:
            case 6:
                tipContent = "为保证您选择图片和视频功能的正常使用，需要使用您的" + (TextUtils.isEmpty(permissions) ? "相关" : permissions) + "权限，授权后您可以在客服聊天中获取图片查看和选择能力，发送图片和视频给客服";
                break;
            case 7:
                tipContent = "为保证您" + "拍摄照片" + "功能的正常使用，需要使用您的" + (TextUtils.isEmpty(permissions) ? "相关" : permissions) + "权限，授权后您可以在客服聊天中拍照，发送图片给客服";
                break;
            case 8:
            case 9:
                tipContent = "为保证您" + "录音" + "功能的正常使用，需要使用您的" + (TextUtils.isEmpty(permissions) ? "相关" : permissions) + "权限，授权后您可以在客服聊天中发送语音消息等功能";
                break;
            case 1:
                tipContent = "为保证您" + "拍摄视频" + "功能的正常使用，需要使用您的" + (TextUtils.isEmpty(permissions) ? "相关" : permissions) + "权限，授权后您可以在客服聊天中录制视频，发送视频给客服";
                break;
            case 2:
            case 3:
                tipContent = "为保证您" + "保存图片或视频到本地" + "功能的正常使用，需要使用您的" + (TextUtils.isEmpty(permissions) ? "相关" : permissions) + "权限，授权后您可以在客服聊天中保存图片或视频到本地相册中去查看";
                break;
            default:
                // Any scene not listed above, including unknown values, gets the notification-bar
                // wording.
                tipContent = "为保证您" + "通知栏" + "功能的正常使用，需要使用您的" + (TextUtils.isEmpty(permissions) ? "相关" : permissions) + "权限，授权后您可以离开客服聊天后，当客服有新消息时，可以在通知栏快速查看";

        }

        PermissionTipFragment permissionTipFragment = new PermissionTipFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "申请获取" + (TextUtils.isEmpty(permissions) ? "相关" : permissions) + "权限");
        bundle.putString("desc", tipContent);
        permissionTipFragment.setArguments(bundle);
        // Closing the tip lets the permission request proceed. Cancelling it intercepts the event
        // so the request stops.
        permissionTipFragment.setICloseListener(new PermissionTipFragment.ICloseListener() {
            @Override
            public void close() {
                callback.onProcessEventSuccess(requestPermissionEvent);
            }

            @Override
            public void cancel() {
                callback.onInterceptEvent();
            }
        });
        // The context must be a FragmentActivity, otherwise this cast throws ClassCastException.
        permissionTipFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "PermissionTipFragment");


    }

    /**
     * Records a flag per scene group so that later onEvent calls skip the tip. It then opens a
     * guide through PermissionUtils.permissionGuide, using a code per group: 0 for picking media,
     * 1 for saving, 6 for audio, 2 for photo, and 7 for video. The context is cast to Activity.
     * Scenes not listed, such as 10, change nothing.
     */
    @Override
    public boolean onDenyEvent(Context context, RequestPermissionEventEntry event) {
        switch (event.getScenesType()) {
            case 0:
            case 4:
            case 5:
            case 6:
                SharedPreferencesUtil.putBooleanPreference(MyApplication.getInstance(), "SD_PERMISSION_RECORD", true);
                PermissionUtils.permissionGuide((Activity) context,0);
                break;
            case 2:
            case 3:
                SharedPreferencesUtil.putBooleanPreference(MyApplication.getInstance(), "SD_PERMISSION_RECORD", true);
                PermissionUtils.permissionGuide((Activity) context,1);
                break;
            case 8:
            case 9:
                SharedPreferencesUtil.putBooleanPreference(MyApplication.getInstance(), "RECORD_AUDIO_PERMISSION_RECORD", true);
                PermissionUtils.permissionGuide((Activity) context,6);
                break;
            case 7:
                SharedPreferencesUtil.putBooleanPreference(MyApplication.getInstance(), "CAMERA_PERMISSION_RECORD", true);
                PermissionUtils.permissionGuide((Activity) context,2);
                break;
            case 1:
                SharedPreferencesUtil.putBooleanPreference(MyApplication.getInstance(), "CAMERA_PERMISSION_RECORD", true);
                SharedPreferencesUtil.putBooleanPreference(MyApplication.getInstance(), "RECORD_AUDIO_PERMISSION_RECORD", true);
                PermissionUtils.permissionGuide((Activity) context,7);
                break;

        }
        // Returns true for every scene, including ones with no case.
        return true;
    }
}
