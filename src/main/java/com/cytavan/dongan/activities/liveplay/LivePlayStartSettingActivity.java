/*
 * Runs the pre-broadcast setup screen: it previews the camera and microphone through a Tencent
 * V2TXLivePusher, shows a badge with the room's goods count, and lets the anchor flip the camera,
 * open the add-goods dialog or start the broadcast. After permissions are granted, initEvent
 * starts the preview, and initData fetches the room info to fill the badge. EventBus events later
 * refresh the count, either by fetching again or by reading the count carried in the event.
 * Confirming checks permissions again and calls StartLive; on success it releases the preview and
 * passes live_id, push_url and the camera choice to LivePlayPushCameraActivity before closing.
 * Network requests are tagged with this activity and are cancelled in onDestroy, alongside
 * EventBus unregistering and pusher release.
 */
package com.cytavan.dongan.activities.liveplay;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.bean.LiveAnchorLiveInfo;
import com.cytavan.dongan.bean.LivePlayPush;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.dialog.LivePlayAddGoodsDialogFragment;
import com.cytavan.dongan.event.AddDeleteGoods;
import com.cytavan.dongan.event.LiveGoodsRefresh;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播开启功能设置页面
 */
public class LivePlayStartSettingActivity extends YzActivity {
    @ViewInject(id = R.id.goods_msg_tv)
    private TextView goods_msg_tv;
    @ViewInject(id = R.id.pusher_tx_cloud_view)
    private TXCloudVideoView mPushRenderView;    // 渲染 view
    @ViewInject(id = R.id.live_play_beauty_fl, click = "onClick")
    private FrameLayout live_play_beauty_fl;
    @ViewInject(id = R.id.live_play_goods_fl, click = "onClick")
    private FrameLayout live_play_goods_fl;
    @ViewInject(id = R.id.live_play_camera_fl, click = "onClick")
    private FrameLayout live_play_camera_fl;
    @ViewInject(id = R.id.confirm_tv, click = "onClick")
    private TextView confirm_tv;
    @ViewInject(id = R.id.close_iv, click = "onClick")
    private ImageView close_iv;

    /**
     * Stays null until camera permission is granted, which is why every use checks it first.
     */
    private V2TXLivePusher mLivePusher;
    private String live_id;
    /**
     * Tracks which camera is open; it is toggled by the camera button and handed to the push
     * screen.
     */
    private boolean frontCamera = true;
    /**
     * Holds the last room info; only its goods count is used here.
     */
    private LiveAnchorLiveInfo data;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_play_start_setting_list);
        // Must be paired with the unregister call in onDestroy; without registering, neither
        // subscriber method below would receive events.
        EventBus.getDefault().register(this);
        // The room id sent with both requests and passed to the goods dialog and the push screen.
        live_id = getIntent().getStringExtra("live_id");
        StatusBarUtil.darkMode(this, false);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // These same four permissions are requested again before starting the broadcast.
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        requestPermission(this, permissions, new PermissionCallBack() {
            @Override
            public void permission_granted() {
                // The preview starts only after permissions are granted; if they are denied,
                // mLivePusher stays null and the camera button does nothing.
                startCamera();
            }

            @Override
            public void permission_denied() {
                MyToast.showLongToast("直播需要您的相机和麦克风权限,请去设置-应用管理-" + getString(R.string.app_name) + "-权限-相机和麦克风，授予相机和麦克风权限");
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        liveInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDeleteGoods(AddDeleteGoods event) {
        // 添加删除商品刷新
        liveInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveGoodsRefresh(LiveGoodsRefresh event) {
        // 直播页面商品数量刷新
        if (event != null) {
            // Uses the count carried by the event, so no request is made.
            updateCount(event.getGoods_count() + "");
        }
    }

    /**
     * 直播间信息
     */
    private void liveInfo() {
        OkGo.<FzResponse<LiveAnchorLiveInfo>>post(BaseUrlUtils.baseUrl("LiveAnchor.LiveInfo"))
                .tag(this)
                .params("LiveID", live_id)
                .execute(new JsonCallback<FzResponse<LiveAnchorLiveInfo>>() {
                    @Override
                    public void onSuccess(FzResponse<LiveAnchorLiveInfo> fzResponse, Call call, Response response) {
                        // A successful flag with null data leaves the badge unchanged; a failure
                        // shows the server message instead.
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            data = fzResponse.data;
                            if (data == null) {
                                return;
                            }
                            // 更新商品数量
                            updateCount(data.getGoods_count());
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

    private void updateCount(String s) {
        // The badge is shown only for a count above zero: "3" shows 3, while "0" hides it.
        int string2int = Utils.string2int(s);
        if (string2int > 0) {
            goods_msg_tv.setVisibility(View.VISIBLE);
            goods_msg_tv.setText(s);
        } else {
            goods_msg_tv.setVisibility(View.GONE);
        }
    }

    private void startCamera() {
        // Creates the pusher in RTMP mode and attaches the preview view before opening the front
        // or rear camera and the microphone.
        mLivePusher = new V2TXLivePusherImpl(this, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
        mLivePusher.setRenderView(mPushRenderView);
        mLivePusher.startCamera(frontCamera);
        mLivePusher.setEncoderMirror(true);
        mLivePusher.startMicrophone();
    }

    /**
     * 开始直播请求
     */
    private void startLive() {
        // The loading indicator is cleared on both the success path and the error path.
        showLoading(true);
        OkGo.<FzResponse<LivePlayPush>>post(BaseUrlUtils.baseUrl("LiveAnchor.StartLive"))
                .tag(this)
                .params("LiveID", live_id)
                .execute(new JsonCallback<FzResponse<LivePlayPush>>() {
                    @Override
                    public void onSuccess(FzResponse<LivePlayPush> fzResponse, Call call, Response response) {
                        showLoading(false);
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            LivePlayPush data = fzResponse.data;
                            if (data != null) {
                                // Releases the camera and microphone before the push screen
                                // starts, so that screen can open them itself.
                                if (mLivePusher != null) {
                                    mLivePusher.stopCamera();
                                    mLivePusher.stopMicrophone();
                                }
                                Intent intent = new Intent(LivePlayStartSettingActivity.this, LivePlayPushCameraActivity.class);
                                intent.putExtra("live_id", live_id);
                                intent.putExtra("push_url", data.getPush_url());
                                intent.putExtra("frontCamera", frontCamera);
                                startActivity(intent);
                                // Closes the setup screen so that going back from the push screen
                                // does not return here; if data is null, the screen stays open
                                // without a message.
                                finish();
                            }
                        } else {
                            MyToast.showLongToast(fzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                finish();
                break;
            case R.id.confirm_tv:
                // Ignores a tap that comes too soon after the previous one, so StartLive is not
                // sent twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.CAMERA);
                permissions.add(Manifest.permission.RECORD_AUDIO);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                requestPermission(this, permissions, new PermissionCallBack() {
                    @Override
                    public void permission_granted() {
                        startLive();
                    }

                    @Override
                    public void permission_denied() {
                        MyToast.showLongToast("直播需要您的相机和麦克风权限,请去设置-应用管理-" + getString(R.string.app_name) + "-权限-相机和麦克风，授予相机和麦克风权限");
                    }
                });
                break;
            case R.id.live_play_camera_fl: // 切换摄像头
                if (mLivePusher != null) {
                    // Flips the facing, for example from front to rear, and reopens the camera
                    // with it; nothing happens if the preview never started.
                    if (frontCamera) {
                        frontCamera = false;
                    } else {
                        frontCamera = true;
                    }
                    mLivePusher.startCamera(frontCamera);
                }
                break;
            case R.id.live_play_goods_fl:
                // 点击了直播间添加商品
                LivePlayAddGoodsDialogFragment addGoodsDialogFragment = new LivePlayAddGoodsDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("live_id", live_id);
                // Opens the add-goods dialog for this room; any goods changes come back through
                // the AddDeleteGoods event handled above.
                bundle.putInt("type", 0);
                addGoodsDialogFragment.setArguments(bundle);
                // Commits the dialog even if the activity state has already been saved.
                addGoodsDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "LivePlayAddGoodsDialogFragment");
                break;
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the LiveInfo and StartLive requests still in flight, so their callbacks do not
        // update a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        // Releases the preview if the pusher was created and drops the reference.
        if (mLivePusher != null) {
            mLivePusher.stopCamera();
            mLivePusher.stopMicrophone();
            mLivePusher = null;
        }
    }
}
