/*
 * Shows a dialog holding only a QR code for a share link and lets the user save that QR image to
 * the Pictures folder. showDialog asks the short-link service for a short URL, and showWindow
 * encodes either that URL or a fallback built from the share URL, then shows the dialog.
 * baseUrlType decides whether the share URL is used as given or prefixed with Config.H5_BASE.
 * Saving requests write permission through the hosting YzActivity, renders the QR view, writes a
 * JPEG on a worker thread and reports through a SaveEvent on EventBus; registration lasts from
 * construction until dismiss and is renewed in onShow.
 */
package com.cytavan.dongan.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.bean.ShortUrl;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.event.SaveEvent;
import com.cytavan.dongan.fragment.ShareDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.Config;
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

/*
 * 纯二维码生成仅图片
 * */
public class QRCodeImgDialog extends Dialog implements BaseQRCodeDialog,View.OnClickListener,DialogInterface.OnDismissListener,DialogInterface.OnShowListener {
    private ImageView mQrCode;
    private TextView mSave;
    private Context context;
    private LoadingDialog mProgressDialog;
    /**
     * 0 sends the share URL as given and uses Config.BASE_SHARE as the fallback prefix; any other
     * value prefixes it with Config.H5_BASE, both for the request and for the fallback.
     */
    private int baseUrlType = 0;//0公址 1H5

    /**
     * Expects an Activity context, and a YzActivity if saving is used; the layout holds only the
     * QR image and the save button.
     */
    public QRCodeImgDialog(Context context, int baseUrlType) {
        super(context, R.style.default_dialog);
        this.context = context;
        this.baseUrlType = baseUrlType;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_qr_code_only_img, null);
        // The view with id img holds the QR code and is the one that gets saved.
        mQrCode = contentView.findViewById(R.id.img);
        mSave = contentView.findViewById(R.id.save);
        mSave.setOnClickListener(this);
        setContentView(contentView);
        EventBus.getDefault().register(this);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    /*
     * 将视图保存为图片
     * */
    public void saveViewBitmap(final View view) {
        // Shown here and hidden in saveFinish; no loading indicator covers the short-link request
        // in this dialog.
        showLoading(true, "保存中...");
        // The view must be laid out, since Bitmap.createBitmap rejects a zero width or height;
        // drawing stays on the calling thread and only the file work moves to the worker.
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Writes Pictures/<Config.IMAGE_NAME>/<millis>.jpg, broadcasts a media scan and posts a
        // SaveEvent carrying either the folder path or the error message.
        new Thread() {
            @Override
            public void run() {
                File imgDir = new File(Environment.getExternalStorageDirectory()
                        + File.separator + Environment.DIRECTORY_PICTURES, Config.IMAGE_NAME);
                if (!imgDir.exists()) {
                    imgDir.mkdirs();
                }
                String imgName = System.currentTimeMillis() + ".jpg";
                File file = new File(imgDir, imgName);
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    String imgPath = file.getParentFile().getPath();
                    getContext().sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + file.getPath())));
                    EventBus.getDefault().post(new SaveEvent("已保存到：" + imgPath));
                } catch (IOException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new SaveEvent("保存失败" + e.getMessage()));
                }
            }
        }.start();
    }

    /*
     * 展示二维码生成
     * */
    @Override
    public void showDialog(ShareDialogFragment.ShareMessage message) {
        // There is no price request or loading indicator here; the dialog appears once the short
        // link call ends.
        getQRCode(message);
    }

    /*
     * 获取短链接分享码
     * */
    private void getQRCode(ShareDialogFragment.ShareMessage shareMessage) {
        // With baseUrlType 1, the service receives Config.H5_BASE plus the share URL, and if no
        // short URL comes back the QR encodes that same string; with 0 the request uses the raw
        // share URL, but the fallback prepends Config.BASE_SHARE.
        OkGo.<FzResponse<ShortUrl>>post(BaseUrlUtils.baseUrl("Member.GetShortUrl"))
                .params("Url", baseUrlType == 0 ? shareMessage.getShareUrl() : Config.H5_BASE + shareMessage.getShareUrl())
                .execute(new JsonCallback<FzResponse<ShortUrl>>() {
                    @Override
                    public void onSuccess(FzResponse<ShortUrl> shortUrlFzResponse, Call call, Response response) {
                        if (FzConfig.SUCCESS == shortUrlFzResponse.flag){
                            ShortUrl shortUrl = shortUrlFzResponse.data;
                            // A success flag with missing data or an empty URL falls through to
                            // the fallback, as does a transport error in onError.
                            if (shortUrl != null && !TextUtils.isEmpty(shortUrl.getUrl())){
                                showWindow(shareMessage,shortUrl.getUrl());
                                return;
                            }
                        }
                        showWindow(shareMessage, (baseUrlType == 0 ? Config.BASE_SHARE : Config.H5_BASE) + shareMessage.getShareUrl());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showWindow(shareMessage, (baseUrlType == 0 ? Config.BASE_SHARE : Config.H5_BASE) + shareMessage.getShareUrl());
                    }
                });
    }

    /*
     * 生成二维码并展示弹窗
     * */
    private void showWindow(ShareDialogFragment.ShareMessage shareMessage, String shareUrl) {
        // The QR side is Utils.dip2px(280), larger than on the share card.
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(shareUrl, Utils.dip2px(280));
        mQrCode.setImageBitmap(bitmap);

        // The cast requires an Activity context; a finishing Activity gets no dialog, and the
        // registration is released only if it is still held.
        if (context != null && !((Activity) context).isFinishing()){
            show();
        } else if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (context != null){
            YzActivity activity = (YzActivity) context;
            if (activity != null) {
                List<String> permissions = new ArrayList<>();
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Saving proceeds only once WRITE_EXTERNAL_STORAGE is granted; on denial
                // PermissionUtils.checkWritePermission takes over.
                activity.requestPermission(activity, permissions, new PermissionCallBack() {
                    @Override
                    public void permission_granted() {
                        saveViewBitmap(mQrCode);
                    }

                    @Override
                    public void permission_denied() {
                        PermissionUtils.checkWritePermission(activity);
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveFinish(SaveEvent msg) {
        // Unlike the share card, the dialog stays open after a save result, so the user can save
        // again.
        showLoading(false);
        ToastUtils.showShortToast(msg.msg);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Pairs with onShow, so a dialog shown again after dismiss listens for save results once
        // more.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (!EventBus.getDefault().isRegistered(QRCodeImgDialog.this)) {
            EventBus.getDefault().register(QRCodeImgDialog.this);
        }
    }

    /**
     * The int and no-message overloads delegate here; the message is ignored when hiding.
     */
    public void showLoading(boolean isShow, String msg) {
        if (isShow) {
            getProgressDialg().setMessage(msg).show();
        } else {
            getProgressDialg().dismiss();
        }
    }

    public void showLoading(boolean isShow, int msgId) {
        String msg = getContext().getResources().getString(msgId);
        showLoading(isShow, msg);
    }

    public void showLoading(boolean isShow) {
        showLoading(isShow, "");
    }

    /**
     * Created on first use and reused for every later loading state.
     */
    public LoadingDialog getProgressDialg() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getContext());
            mProgressDialog.setOrientation(LinearLayout.HORIZONTAL);
            mProgressDialog.setBackgroundColor(Color.parseColor("#aa000000"));
            mProgressDialog.setMessageColor(Color.WHITE);
        }
        return mProgressDialog;
    }
}
