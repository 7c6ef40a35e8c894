/*
 * Builds and shows a share card for a live broadcast. showDialog posts the live ID to the
 * LiveClient.Share endpoint, fills the card's QR code, cover, head image, name, title and text
 * from the reply, and shows the dialog only if the host activity is not finishing. The save and
 * share_weixin buttons ask for write-storage permission and then render mTopView to a JPEG in the
 * pictures folder. For share_weixin when is_live_pre is not 1, an overlay-permission step runs
 * first. The dialog stays on the default EventBus from construction until dismissal or a failed
 * request, and a failed write comes back to it as a SaveEvent.
 */
package com.cytavan.dongan.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.activities.liveplay.floatwindow.FloatActivity;
import com.cytavan.dongan.activities.liveplay.floatwindow.NextStepListener;
import com.cytavan.dongan.activities.liveplay.floatwindow.PermissionListener;
import com.cytavan.dongan.bean.LiveAnchorLiveInfo;
import com.cytavan.dongan.bean.LiveShare;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.dialog.FloatWindowRemindDialogFragment;
import com.cytavan.dongan.event.SaveEvent;
import com.cytavan.dongan.fragment.ShareDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Must be built with an Activity context: the code casts context to Activity, and the button and
 * overlay paths also cast it to YzActivity and FragmentActivity.
 */
public class LivePlayShareDialog extends Dialog implements View.OnClickListener, BaseQRCodeDialog, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    private Context context;
    private CardView mTopView;
    private FrameLayout img_fl;
    private TextView mTitle;

    private ImageView mQrCode;
    private RoundedImageView cover_iv;
    private CircleImageView circle_head;
    private TextView member_name_tv;
    private TextView desc_tv;
    private TextView mSave;
    private TextView share_weixin;
    private LoadingDialog mProgressDialog;
    /**
     * 1 sends share_weixin straight to the permission request; any other value runs the overlay
     * check in exit first.
     */
    private int is_live_pre = 0;

    public LivePlayShareDialog(Context context, int is_live_pre) {
        super(context, R.style.default_dialog);
        this.context = context;
        this.is_live_pre = is_live_pre;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_live_play_share, null);
        mTopView = view.findViewById(R.id.top_view);
        img_fl = view.findViewById(R.id.img_fl);
        mTitle = view.findViewById(R.id.title);
        mQrCode = view.findViewById(R.id.qr_code);
        cover_iv = view.findViewById(R.id.cover_iv);
        circle_head = view.findViewById(R.id.circle_head);
        member_name_tv = view.findViewById(R.id.member_name_tv);
        desc_tv = view.findViewById(R.id.desc_tv);
        mSave = view.findViewById(R.id.save);
        share_weixin = view.findViewById(R.id.share_weixin);
        LinearLayout item_ll = view.findViewById(R.id.item_ll);
        DisplayTool displayTool = new DisplayTool();
        // The card area is the screen width less 54dp. For example, a 1080px screen at density 3
        // gives 1080 - 162 = 918px wide, and setParams then makes it 420px tall.
        setParams(img_fl, displayTool.getwScreen() - displayTool.dip2px(54));
        setItemParams(item_ll, displayTool.getwScreen());
        mSave.setOnClickListener(this);
        share_weixin.setOnClickListener(this);
        setContentView(view);
        // Registering here puts the dialog on the bus before the request starts, so every path
        // that ends without showing it must unregister it itself.
        EventBus.getDefault().register(this);
        // onDismiss takes the dialog off the bus, and onShow puts it back if a later show finds it
        // unregistered.
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    private void setParams(FrameLayout frame, int wScreen) {
        // Keeps a 55:120 ratio with integer division, which truncates: 918 * 55 = 50490, and 50490
        // / 120 = 420.
        int height = wScreen * 55 / 120;//横图
        ViewGroup.LayoutParams lp = frame.getLayoutParams();
        // The width is also forced, so the XML width of this frame has no effect.
        lp.width = wScreen;
        lp.height = height;
        frame.setLayoutParams(lp);
    }

    /**
     * Sets only the width, to the full screen width, and leaves the XML height unchanged.
     */
    private void setItemParams(LinearLayout frame, int wScreen) {
        ViewGroup.LayoutParams lp = frame.getLayoutParams();
        lp.width = wScreen;
        frame.setLayoutParams(lp);
    }

    /**
     * Draws v into a bitmap and writes it on a worker thread as a JPEG under
     * Pictures/Config.IMAGE_NAME. Type 1 also calls Utils.openWx after saving. v must already be
     * laid out, because createBitmap rejects a zero width or height.
     */
    public void saveViewBitmap(final View v, int type) {
        showLoading(true, "保存中...");
        final Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        // The file write runs off the main thread. Only the finished bitmap and the type value are
        // carried into it.
        new Thread() {
            @Override
            public void run() {
// 首先保存图片
                File appDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES,
                        Config.IMAGE_NAME);
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                // Names the file from the millisecond clock plus ".jpg".
                String fileName = System.currentTimeMillis() + ".jpg";
                File file = new File(appDir, fileName);
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        // Closing in finally releases the stream even when compress or flush
                        // throws; that IOException then reaches the catch below.
                        fos.close();
                    }

// 其次把文件插入到系统图库
                    String path = file.getParentFile().getPath();
                    // The media scanner broadcast makes the new file visible in the system
                    // gallery.
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + file.getPath())));
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoading(false);
                            MyToast.showLongToast("已保存到：" + path);
                            // Only the share_weixin paths pass type 1.
                            if (type == 1) {
                                Utils.openWx(context);
                            }
                            // Dismissing fires onDismiss, which takes the dialog off the bus.
                            dismiss();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // The failure goes through the bus, and saveFinish handles it on the main
                    // thread. It reaches this dialog only while the dialog is still registered.
                    EventBus.getDefault().post(new SaveEvent("保存失败" + e.getMessage()));
                }
            }
        }.start();

    }

    /**
     * Runs nextStep directly below API 23 or when overlay drawing is already allowed. Otherwise it
     * shows the reminder fragment, whose confirm (success or fail) and cancel paths all call
     * nextStep, so the share continues whatever the user picks.
     */
    private void exit(NextStepListener nextStepListener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays((Activity) context)) {
            if (nextStepListener != null) {
                nextStepListener.nextStep();
            }
        } else {
            FloatWindowRemindDialogFragment floatWindowRemindDialogFragment = new FloatWindowRemindDialogFragment();
            floatWindowRemindDialogFragment.setICloseListener(new FloatWindowRemindDialogFragment.ICloseListener() {
                @Override
                public void confirm() {
                    // FloatActivity.request reports back through the listener, and both outcomes
                    // call nextStep alike.
                    FloatActivity.request((Activity) context, new PermissionListener() {
                        @Override
                        public void onSuccess() {
                            if (nextStepListener != null) {
                                nextStepListener.nextStep();
                            }
                        }

                        @Override
                        public void onFail() {
                            if (nextStepListener != null) {
                                nextStepListener.nextStep();
                            }
                        }
                    });
                }

                @Override
                public void cancel() {
                    if (nextStepListener != null) {
                        nextStepListener.nextStep();
                    }
                }
            });
            // Needs a FragmentActivity context to reach the support fragment manager.
            floatWindowRemindDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "FloatWindowRemindDialogFragment");
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons end in the same YzActivity permission request for WRITE_EXTERNAL_STORAGE.
        // They differ only in the type passed to saveViewBitmap and in the optional overlay step.
        switch (view.getId()) {
            case R.id.save:
                if (context != null) {
                    YzActivity activity = (YzActivity) context;
                    if (activity != null) {
                        List<String> list = new ArrayList<>();
                        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        activity.requestPermission(activity, list, new PermissionCallBack() {
                            @Override
                            public void permission_granted() {
                                saveViewBitmap(mTopView, 0);
                            }

                            @Override
                            public void permission_denied() {
                                // When permission is denied, nothing is saved and the dialog stays
                                // open.
                                PermissionUtils.checkWritePermission(activity);//没有权限会弹出dialog
                            }
                        });
                    }
                }
                break;
            case R.id.share_weixin:
                // The double-click guard covers only the share button, not save.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (is_live_pre == 1) {
                    if (context != null) {
                        YzActivity activity = (YzActivity) context;
                        if (activity != null) {
                            List<String> list = new ArrayList<>();
                            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            activity.requestPermission(activity, list, new PermissionCallBack() {
                                @Override
                                public void permission_granted() {
                                    saveViewBitmap(mTopView, 1);
                                }

                                @Override
                                public void permission_denied() {
                                    PermissionUtils.checkWritePermission(activity);//没有权限会弹出dialog
                                }
                            });
                        }
                    }
                } else {
                    // The storage request is deferred until the overlay step has finished,
                    // whatever its outcome.
                    exit(new NextStepListener() {
                        @Override
                        public void nextStep() {
                            if (context != null) {
                                YzActivity activity = (YzActivity) context;
                                if (activity != null) {
                                    List<String> list = new ArrayList<>();
                                    list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    activity.requestPermission(activity, list, new PermissionCallBack() {
                                        @Override
                                        public void permission_granted() {
                                            saveViewBitmap(mTopView, 1);
                                        }

                                        @Override
                                        public void permission_denied() {
                                            PermissionUtils.checkWritePermission(activity);//没有权限会弹出dialog
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Appends the millisecond clock to type. For example, "img" becomes "img" followed by the
     * current millis, and null gives the millis alone.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    @Override
    public void showDialog(ShareDialogFragment.ShareMessage shareMessage) {
        // Does not show the dialog itself; show() runs in showWindow only after the request
        // succeeds with data.
        getShare(shareMessage);
    }

    private void getShare(final ShareDialogFragment.ShareMessage shareMessage) {
        showLoading(true);
        // Sends the message's extra value as LiveID and asks for Type "img". The request is tagged
        // with this dialog.
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("LiveClient.Share"))
                .tag(this)
                .params("LiveID", shareMessage.getExtra())
                .params("Type", "img");
        postRequest.execute(new JsonCallback<FzResponse<LiveShare>>() {
            @Override
            public void onSuccess(FzResponse<LiveShare> lzResponse, Call call, Response response) {
                showLoading(false);
                // Any flag other than FzConfig.SUCCESS counts as failure, and the reply's msg is
                // toasted.
                if (lzResponse.flag == FzConfig.SUCCESS) {
                    LiveShare baseData = lzResponse.data;
                    if (baseData == null) {
                        // With no data, the dialog is never shown, so onDismiss would never run;
                        // it leaves the bus here instead.
                        EventBus.getDefault().unregister(LivePlayShareDialog.this);
                        return;
                    }
                    showWindow(shareMessage, baseData);
                } else {
                    EventBus.getDefault().unregister(LivePlayShareDialog.this);
                    MyToast.showLongToast(lzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On error the loading indicator is hidden and the unshown dialog leaves the bus.
                super.onError(call, response, e);
                showLoading(false);
                EventBus.getDefault().unregister(LivePlayShareDialog.this);
            }
        });

    }

    private void showWindow(ShareDialogFragment.ShareMessage shareMessage, LiveShare baseData) {
        // A qrcode_type of 2 loads the base64 image from getMiniapp_qrcode. Any other value,
        // including one that does not parse as 2, encodes getUrl into a QR bitmap 400dp on a side.
        if (Utils.string2int(baseData.getQrcode_type()) == 2) {
            ImageUtils.base64ToLoadImage(mQrCode, baseData.getMiniapp_qrcode());
        } else {
            Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(baseData.getUrl(), Utils.dip2px(400));
            mQrCode.setImageBitmap(bitmap);
        }
        desc_tv.setText(baseData.getShare_text());
        LiveAnchorLiveInfo live_info = baseData.getLive_info();
        // Without live_info, the head image, name, cover and title keep whatever the layout gives
        // them.
        if (live_info != null) {
            ImageUtils.loadHeadImage(circle_head, live_info.getMember_head());
            member_name_tv.setText(live_info.getMember_name());
            ImageUtils.loadImageView(cover_iv, live_info.getCover_image());
            mTitle.setText(live_info.getTitle());
        }
        // Shows only while the host activity is alive; otherwise it unregisters because no dismiss
        // will follow.
        if (context != null && !((Activity) context).isFinishing()) {
            show();
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveFinish(SaveEvent event) {
        showLoading(false);
        MyToast.showLongToast(event.msg);
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // EventBus throws if an object is registered twice, so this check lets a dialog shown
        // again after dismissal rejoin the bus without error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Every overload ends here. A true flag shows the shared loading dialog with the message, and
     * false hides it.
     */
    public void showLoading(boolean isShow, String msg) {
        if (isShow) {
            getProgressDialg().setMessage(msg).show();
        } else {
            getProgressDialg().dismiss();
        }
    }

    public void showLoading(boolean isShow, int msg) {
        // Takes a string resource id and resolves it through the dialog's context.
        showLoading(isShow, getContext().getResources().getString(msg));
    }

    public void showLoading(boolean isShow) {
        // Shows or hides with an empty message.
        showLoading(isShow, "");
    }

    public LoadingDialog getProgressDialg() {
        // Created lazily and then reused, so every show and dismiss call acts on the same loading
        // dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getContext());
            mProgressDialog.setOrientation(LinearLayout.HORIZONTAL) // 横向
                    .setBackgroundColor(Color.parseColor("#aa000000")) // 设置背景色
                    .setMessageColor(Color.WHITE); // 设置字体颜色
        }
        return mProgressDialog;
    }
}
