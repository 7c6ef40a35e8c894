/*
 * Builds and shows a shop share poster: a square background image, the shop logo and name,
 * optional badge icons and a QR code for the shop's share link, and can save that poster card as a
 * JPEG. showDialog does not show anything at once; it starts a chain that fetches share images,
 * then asks for a short URL, and only then fills the views in showWindow and calls show(). If the
 * first request fails, the dialog only shows a toast and never opens; if the second fails, it
 * falls back to the full share URL. Saving writes the file on a background thread and reports back
 * through an EventBus SaveEvent handled on the main thread. The instance registers with EventBus
 * in the constructor and again on show, and unregisters on dismiss or when the chain ends without
 * showing.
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
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.ShareImgAdapter;
import com.cytavan.dongan.bean.GetShareImage;
import com.cytavan.dongan.bean.ShareImg;
import com.cytavan.dongan.bean.ShortUrl;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.event.SaveEvent;
import com.cytavan.dongan.fragment.ShareDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QRCodeShopPreviewDialog extends Dialog implements View.OnClickListener, BaseQRCodeDialog, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    private Context context;
    private CardView mTopView;
    private ImageView mQrCode;
    private ImageView home_head;
    private TextView mTitle;
    private ImageView mImage;
    private TextView mSave;

    private LoadingDialog mProgressDialog;
    /**
     * Server share data; assigned only when Shop.GetShareImage succeeds, just before getQRCode
     * runs, and read later in showWindow.
     */
    private GetShareImage getShareImage;
    private RecyclerView img_rv;
    /**
     * Horizontal thumbnail strip; tapping a thumbnail loads its URL into mImage.
     */
    private ShareImgAdapter shareImgAdapter;
    private ImageView shop_old_year_iv;
    private ImageView shop_service_iv;

    /**
     * The context must be an Activity, and for saving a YzActivity, because onClick and showWindow
     * cast it.
     */
    public QRCodeShopPreviewDialog(Context context) {
        super(context, R.style.default_dialog);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_qr_code_shop_preview, null);

        mTopView = view.findViewById(R.id.top_view);
        home_head = view.findViewById(R.id.home_head);
        mTitle = view.findViewById(R.id.title);
        mImage = view.findViewById(R.id.img);
        mQrCode = view.findViewById(R.id.qr_code);
        shop_old_year_iv = view.findViewById(R.id.shop_old_year_iv);
        shop_service_iv = view.findViewById(R.id.shop_service_iv);
        mSave = view.findViewById(R.id.save);
        LinearLayout item_ll = view.findViewById(R.id.item_ll);
        img_rv = view.findViewById(R.id.img_rv);


        DisplayTool displayTool = new DisplayTool();
        int wScreen = displayTool.getwScreen();
        // Card width is the screen width minus 50dp; for example, a 1080 px screen at density 3
        // gives 1080 - 150 = 930 px.
        int width = wScreen - displayTool.dip2px(50);
        ViewGroup.LayoutParams imgParams = mTopView.getLayoutParams();
        imgParams.width = width;
        mTopView.setLayoutParams(imgParams);

        setParams(mImage, width);
        // The item row spans the full screen width, not the card width.
        setItemParams(item_ll, displayTool.getwScreen());


        shareImgAdapter = new ShareImgAdapter(context);
        img_rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        img_rv.setAdapter(shareImgAdapter);
        shareImgAdapter.setiOnclickListener(new ShareImgAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(String img) {
                ImageUtils.loadImageView(mImage, img);
            }
        });


        mSave.setOnClickListener(QRCodeShopPreviewDialog.this);

        setContentView(view);
        // Registered here so saveFinish can receive events; onShow registers again only if a
        // dismiss or a failed load has since unregistered it.
        EventBus.getDefault().register(QRCodeShopPreviewDialog.this);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    /**
     * Sets both sides to width, so the background image is square, for example 930 × 930 px.
     */
    private void setParams(ImageView mImage, int width) {
        ViewGroup.LayoutParams imgParams = mImage.getLayoutParams();
        imgParams.width = width;
        imgParams.height = width;

        mImage.setLayoutParams(imgParams);
    }

    private void setItemParams(LinearLayout mItemLl, int width) {
        ViewGroup.LayoutParams linearParams = mItemLl.getLayoutParams();
        linearParams.width = width;
        mItemLl.setLayoutParams(linearParams);
    }


    /**
     * Draws the view at its current laid-out size on the calling thread, then writes the file on a
     * new thread. The view must already be laid out, because a zero width or height makes
     * createBitmap throw.
     */
    public void saveViewBitmap(final View view) {
        showLoading(true, "保存中...");
        final Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        new Thread() {
            public void run() {
                // The folder is Pictures/Config.IMAGE_NAME under external storage. If mkdirs
                // fails, the FileOutputStream below throws and the IOException branch reports the
                // failure.
                File filePic = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES, Config.IMAGE_NAME);
                if (!filePic.exists()) {
                    filePic.mkdirs();
                }
                // Names the file after the current time in milliseconds, so separate saves get
                // distinct names.
                String fileName = System.currentTimeMillis() + ".jpg";
                File file = new File(filePic, fileName);
                try {
                    FileOutputStream ostream = new FileOutputStream(file);
                    try {
                        // JPEG at quality 100. The finally block closes the stream even if
                        // compress or flush throws.
                        b.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                        ostream.flush();
                    } finally {
                        ostream.close();
                    }

                    String desc = file.getParentFile().getPath();
                    // Asks the media scanner to index the new file so it shows up in the gallery.
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
                    // Posted from the background thread; the MAIN thread mode on saveFinish moves
                    // handling back to the UI thread. The message carries the folder path, not the
                    // file name.
                    EventBus.getDefault().post(new SaveEvent("已保存到：" + desc));
                } catch (IOException e) {
                    e.printStackTrace();
                    // The failure path still posts an event, so the loading dialog hides and this
                    // dialog dismisses either way.
                    EventBus.getDefault().post(new SaveEvent("保存失败" + e.getMessage()));
                }
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        // The cast comes before any check, so a context that is not a YzActivity makes it throw.
        YzActivity activity = (YzActivity) context;
        if (context != null && activity != null) {
            List<String> listPermissions = new ArrayList<>();
            listPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Saving runs only after write permission is granted; on denial, PermissionUtils
            // handles the rest.
            activity.requestPermission(activity, listPermissions, new PermissionCallBack() {
                @Override
                public void permission_granted() {
                    // Saves only the card view, not the whole dialog window.
                    saveViewBitmap(mTopView);
                }

                @Override
                public void permission_denied() {
                    //权限拒绝
                    PermissionUtils.checkWritePermission(activity);
                }
            });
        }
    }


    @Override
    public void showDialog(ShareDialogFragment.ShareMessage shareMessage) {
        getShareImage(shareMessage);
    }

    /**
     * The loading dialog stays up through both requests. On a non-success flag or an error, it
     * hides the loading dialog, unregisters and shows a toast, and the dialog never opens.
     */
    private void getShareImage(ShareDialogFragment.ShareMessage shareMessage) {
        showLoading(true);
        OkGo.<FzResponse<GetShareImage>>post(BaseUrlUtils.baseUrl("Shop.GetShareImage"))
                .execute(new JsonCallback<FzResponse<GetShareImage>>() {
                    @Override
                    public void onSuccess(FzResponse<GetShareImage> response, Call call, okhttp3.Response response1) {
                        if (response.flag == FzConfig.SUCCESS) {
                            getShareImage = response.data;
                            getQRCode(shareMessage);
                        } else {
                            showLoading(false);
                            EventBus.getDefault().unregister(QRCodeShopPreviewDialog.this);
                            MyToast.showLongToast("获取分享数据失败，请重试");
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                        EventBus.getDefault().unregister(QRCodeShopPreviewDialog.this);
                        MyToast.showLongToast("获取分享数据失败，请重试");
                    }
                });
    }


    /**
     * Every outcome hides the loading dialog and calls showWindow. Only a success with a non-empty
     * URL uses the short link; every other case encodes Config.BASE_SHARE followed by the share
     * URL.
     */
    private void getQRCode(ShareDialogFragment.ShareMessage shareMessage) {
        OkGo.<FzResponse<ShortUrl>>post(BaseUrlUtils.baseUrl("Member.GetShortUrl"))
                .params("Url", shareMessage.getShareUrl())
                .execute(new JsonCallback<FzResponse<ShortUrl>>() {
                    @Override
                    public void onSuccess(FzResponse<ShortUrl> response, Call call, okhttp3.Response response1) {
                        showLoading(false);
                        if (response.flag == FzConfig.SUCCESS) {
                            ShortUrl shortUrl = response.data;
                            if (shortUrl != null && !TextUtils.isEmpty(shortUrl.getUrl())) {
                                showWindow(shareMessage, shortUrl.getUrl());
                            } else {
                                showWindow(shareMessage, Config.BASE_SHARE + shareMessage.getShareUrl());
                            }
                        } else {
                            showWindow(shareMessage, Config.BASE_SHARE + shareMessage.getShareUrl());
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                        showWindow(shareMessage, Config.BASE_SHARE + shareMessage.getShareUrl());
                    }
                });
    }

    private void showWindow(ShareDialogFragment.ShareMessage shareMessage, String url) {
        // The QR bitmap side is 240dp in pixels, for example 720 px at density 3.
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(url, Utils.dip2px(240));
        mQrCode.setImageBitmap(bitmap);
        ImageUtils.loadHeadImage(home_head, shareMessage.getShop_logo());
        mTitle.setText(shareMessage.getShop_name());
        // If the server reported success with null data, only the QR code, logo and name are
        // filled.
        if (getShareImage != null) {
            // The old-year icon is hidden when empty, otherwise shown 21dp tall. The service icon
            // is never hidden here; when empty it keeps its layout visibility.
            if (TextUtils.isEmpty(getShareImage.getShop_old_year_icon())) {
                shop_old_year_iv.setVisibility(View.GONE);
            } else {
                shop_old_year_iv.setVisibility(View.VISIBLE);
                int dp21 = new DisplayTool().dip2px(21);
                ImageUtils.loadImageViewHasHeight(shop_old_year_iv, getShareImage.getShop_old_year_icon(), dp21);
            }
            if (!TextUtils.isEmpty(getShareImage.getShop_share_service_icon())) {
                int dp12 = new DisplayTool().dip2px(12);
                ImageUtils.loadImageViewHasHeightNoPlace(shop_service_iv, getShareImage.getShop_share_service_icon(), dp12);
            }
            List<String> bg = getShareImage.getImages_list();
            List<ShareImg> shareImgList = new ArrayList<>();
            if (bg != null) {
                // With more than one image, it shows the strip, loads the first image and marks
                // only it selected; three URLs give selections 1, 0, 0. With exactly one, it loads
                // that image without touching the strip. With null or none, it leaves the image
                // unchanged.
                if (bg.size() > 1) {
                    img_rv.setVisibility(View.VISIBLE);
                    ImageUtils.loadImageView(mImage, bg.get(0));
                    for (int i = 0; i < bg.size(); i++) {
                        ShareImg shareImg = new ShareImg();
                        shareImg.setUrl(bg.get(i));
                        if (i == 0) {
                            shareImg.setIs_select(1);
                        } else {
                            shareImg.setIs_select(0);
                        }
                        shareImgList.add(shareImg);
                    }
                    shareImgAdapter.replaceAll(shareImgList);
                } else {
                    if (bg.size() > 0) {
                        ImageUtils.loadImageView(mImage, bg.get(0));
                    }
                }
            }
        }
        // It shows only if the host activity is still alive. Otherwise it unregisters here,
        // because no dismiss will come to do it.
        if (context != null && !((Activity) context).isFinishing()) {
            show();
        } else {
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveFinish(SaveEvent saveEvent) {
        showLoading(false);
        MyToast.showLongToast(saveEvent.msg);
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Pairs with the registration in the constructor and in onShow, so a dismissed dialog
        // stops receiving SaveEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The guard is needed because EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(QRCodeShopPreviewDialog.this)) {
            EventBus.getDefault().register(QRCodeShopPreviewDialog.this);
        }
    }


    /**
     * A true value shows the shared loading dialog with the message; a false value dismisses it
     * and ignores the message.
     */
    public void showLoading(boolean dialog, String message) {
        if (dialog) {
            getProgressDialg().setMessage(message).show();
        } else {
            getProgressDialg().dismiss();
        }
    }


    public void showLoading(boolean dialog, int message) {
        // Resolves a string resource id into text, then uses the text variant.
        showLoading(dialog, getContext().getResources().getString(message));
    }


    public void showLoading(boolean dialog) {
        showLoading(dialog, "");
    }


    /**
     * Created lazily, once per dialog, as a horizontal loader with white text on a translucent
     * black background.
     */
    public LoadingDialog getProgressDialg() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getContext());
            mProgressDialog.setOrientation(LinearLayout.HORIZONTAL).setBackgroundColor(Color.parseColor("#aa000000")).setMessageColor(Color.WHITE);
        }
        return mProgressDialog;
    }
}
