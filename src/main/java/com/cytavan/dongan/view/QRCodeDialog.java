/*
 * Builds and shows a share card for a goods item: a title, a price, a selectable product image and
 * a QR code for the item's share link, with a button that saves the card to the device's Pictures
 * folder. showDialog starts a chain of network calls: goods images (only when the message has
 * none), then the share price, then a short link, after which showWindow fills the views and shows
 * the dialog. Saving asks for write permission through the hosting YzActivity, renders the card on
 * the caller's thread, writes the JPEG on a worker thread and reports back through a SaveEvent on
 * EventBus. EventBus registration starts in the constructor, is dropped on dismiss or on a failed
 * load, and is renewed in onShow.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.ShareImgAdapter;
import com.cytavan.dongan.bean.GetGoodsShareImage;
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
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 二维码生成带金額分享
 * */
public class QRCodeDialog extends Dialog implements View.OnClickListener,BaseQRCodeDialog,DialogInterface.OnDismissListener,DialogInterface.OnShowListener {
    /**
     * Card container that the constructor sizes; it is the view rendered to a bitmap when saving.
     */
    private LinearLayout mTopView;
    private TextView mTitle;
    private ImageView mQrCode, mImage;
    private TextView mMoney, mSave;
    /**
     * Share price from the last successful SharePrice response; getPrice sets it before calling
     * getQRCode, so showWindow can display it.
     */
    private String price;
    /**
     * Used by the casts in showWindow and onClick, so the dialog must be built with an Activity,
     * and with a YzActivity for saving.
     */
    private Context context;
    /**
     * Created lazily by getProgressDialg and reused for every loading state of this dialog.
     */
    private LoadingDialog mProgressDialog;
    /**
     * Feeds the horizontal thumbnail row; showWindow replaces its whole list each time.
     */
    private ShareImgAdapter shareImgAdapter;

    /**
     * Inflates the layout, sizes it against the screen width, wires the thumbnail row and
     * registers on EventBus before anything is shown.
     */
    public QRCodeDialog(Context context) {
        super(context, R.style.default_dialog);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_qr_code, null);
        mTopView = contentView.findViewById(R.id.top_view);
        LinearLayout itemLl = contentView.findViewById(R.id.item_ll);
        mTitle = contentView.findViewById(R.id.title);
        mImage = contentView.findViewById(R.id.img);
        mQrCode = contentView.findViewById(R.id.qr_code);
        mMoney = contentView.findViewById(R.id.money);
        mSave = contentView.findViewById(R.id.save);
        RecyclerView imgRv = contentView.findViewById(R.id.img_rv);
        DisplayTool displayTool = new DisplayTool();
        //设置弹窗参数
        int imgWidth = displayTool.getwScreen() - displayTool.dip2px(104);
        // The card is the screen width less dip2px(104) wide; for example, on a 1080 px wide
        // screen where dip2px(104) returns 312, the card is 768 px wide and the main image is 768
        // by 768 px.
        ViewGroup.LayoutParams mTopViewParams = mTopView.getLayoutParams();
        mTopViewParams.width = imgWidth;
        mTopView.setLayoutParams(mTopViewParams);
        setParams(mImage, imgWidth);
        // The thumbnail row takes the full screen width rather than the card width.
        setItemParams(itemLl, displayTool.getwScreen());
        shareImgAdapter = new ShareImgAdapter(context);
        imgRv.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        imgRv.setAdapter(shareImgAdapter);
        // Tapping a thumbnail only swaps the large image inside the card; the QR code, title and
        // price stay as they are.
        shareImgAdapter.setiOnclickListener(new ShareImgAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(String url) {
                ImageUtils.loadImage(mImage,url);
            }
        });
        mSave.setOnClickListener(this);
        setContentView(contentView);
        // Registering here lets saveFinish receive results before the first show; onShow registers
        // again after a dismiss has removed it.
        EventBus.getDefault().register(this);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    /*
     * 设置布局大小为正方形
     * */
    private void setParams(ImageView mImage, int imgWidth) {
        // Width and height get the same value, so the image is square whatever the layout
        // declared.
        ViewGroup.LayoutParams params = mImage.getLayoutParams();
        params.width = imgWidth;
        params.height = imgWidth;
        mImage.setLayoutParams(params);
    }

    /*
     * 设置条目宽度
     * */
    private void setItemParams(LinearLayout itemLl, int imgWidth) {
        ViewGroup.LayoutParams params = itemLl.getLayoutParams();
        params.width = imgWidth;
        itemLl.setLayoutParams(params);
    }

    /*
     * 将视图保存为图片
     * */
    public void saveViewBitmap(final View view) {
        // The loading dialog stays up until saveFinish hides it on the main thread.
        showLoading(true, "保存中...");
        // The view must already be laid out, since Bitmap.createBitmap rejects a zero width or
        // height; drawing happens here on the calling thread and only the file work moves to the
        // worker.
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Compression and disk writes run off the UI thread; the result reaches the UI only
        // through a posted SaveEvent.
        new Thread() {
            @Override
            public void run() {
                // The target folder is Pictures/<Config.IMAGE_NAME> on external storage, created
                // together with its parents on first use.
                File imgDir = new File(Environment.getExternalStorageDirectory()
                        + File.separator + Environment.DIRECTORY_PICTURES, Config.IMAGE_NAME);
                if (!imgDir.exists()) {
                    imgDir.mkdirs();
                }
                // A millisecond timestamp gives each save its own file name.
                String imgName = System.currentTimeMillis() + ".jpg";
                File file = new File(imgDir, imgName);
                try {
                    // The inner finally closes the stream even when compress or flush throws, and
                    // the outer catch turns any IOException into a failure event.
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    // The success message shows the folder, not the file name.
                    String imgPath = file.getParentFile().getPath();
                    // Asks the media scanner to index the new file so it shows up in gallery apps.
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
     * 获取商品分享图片
     * */
    private void getShareImage(ShareDialogFragment.ShareMessage shareMessage) {
        // Looks up images by the GoodsID held in the message's extra field; the message's list is
        // replaced only when the flag is SUCCESS and data is non-null, and otherwise it keeps what
        // it had.
        OkGo.<FzResponse<GetGoodsShareImage>>post(
                BaseUrlUtils.baseUrl("Selection.GetGoodsShareImages"))
                .params("GoodsID", shareMessage.getExtra())
                .execute(new JsonCallback<FzResponse<GetGoodsShareImage>>() {
                    @Override
                    public void onSuccess(FzResponse<GetGoodsShareImage> getGoodsShareImageFzResponse, Call call, Response response) {
                        if (FzConfig.SUCCESS == getGoodsShareImageFzResponse.flag){
                            GetGoodsShareImage getGoodsShareImage = getGoodsShareImageFzResponse.data;
                            if (getGoodsShareImage != null){
                                shareMessage.setImage_list(getGoodsShareImage.getImages_list());
                            }
                        }
                        //和价格放一起使用，不成功的话也要调
                        getPrice(shareMessage);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        getPrice(shareMessage);
                    }
                });
    }

    /*
     * 获取商品分享价格
     * */
    private void getPrice(ShareDialogFragment.ShareMessage shareMessage) {
        // The last step before the short link: on success it stores goods_price and moves on to
        // getQRCode; on a non-success flag or a transport error it ends the chain, hides the
        // loading dialog and unregisters, so the dialog is not shown.
        OkGo.<FzResponse<HashMap<String, String>>>post(
                BaseUrlUtils.baseUrl("Selection.SharePrice"))
                .params("service", "Selection.SharePrice")
                .params("GoodsID", shareMessage.getExtra())
                .params("ActivityID", shareMessage.getActivityID())
                .params("ActivityType", shareMessage.getActivity_type())
                .execute(new JsonCallback<FzResponse<HashMap<String, String>>>() {
                    @Override
                    public void onSuccess(FzResponse<HashMap<String, String>> msg, Call call, Response response) {
                        if (FzConfig.SUCCESS == msg.flag) {
                            price = msg.data.get("goods_price");
                            getQRCode(shareMessage);
                        } else {
                            // Only the non-success flag branch shows this toast; the onError path
                            // below just hides the loading dialog.
                            MyToast.showLongToast("二维码生成失败,请重试！");
                            showLoading(false);
                            EventBus.getDefault().unregister(QRCodeDialog.this);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                        EventBus.getDefault().unregister(QRCodeDialog.this);
                    }
                });
    }

    /*
     * 获取短链接分享码
     * */
    private void getQRCode(ShareDialogFragment.ShareMessage shareMessage) {
        // Turns the share URL into a short link; the loading dialog is hidden and the dialog is
        // shown in every outcome, falling back to Config.BASE_SHARE plus the raw share URL when no
        // short link comes back.
        OkGo.<FzResponse<ShortUrl>>post(BaseUrlUtils.baseUrl("Member.GetShortUrl"))
                .params("Url", shareMessage.getShareUrl())
                .execute(new JsonCallback<FzResponse<ShortUrl>>() {
                    @Override
                    public void onSuccess(FzResponse<ShortUrl> shortUrlFzResponse, Call call, Response response) {
                        showLoading(false);
                        if (FzConfig.SUCCESS == shortUrlFzResponse.flag){
                            ShortUrl shortUrl = shortUrlFzResponse.data;
                            // A success flag with missing data or an empty URL also falls through
                            // to the fallback below.
                            if (shortUrl != null && !TextUtils.isEmpty(shortUrl.getUrl())){
                                showWindow(shareMessage,shortUrl.getUrl());
                                return;
                            }
                        }
                        showWindow(shareMessage, Config.BASE_SHARE + shareMessage.getShareUrl());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                        showWindow(shareMessage, Config.BASE_SHARE + shareMessage.getShareUrl());
                    }
                });
    }

    /*
     * 生成二维码并展示弹窗
     * */
    private void showWindow(ShareDialogFragment.ShareMessage shareMessage, String shareUrl) {
        // Encodes the chosen link synchronously into a QR bitmap with a side of Utils.dip2px(240).
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(shareUrl, Utils.dip2px(240));
        mQrCode.setImageBitmap(bitmap);
        mTitle.setText(shareMessage.getTitle());
        mMoney.setText("" + price);
        ImageUtils.loadImage(mImage, shareMessage.getExtraImage());
        //处理图片数据
        List<String> image_list = shareMessage.getImage_list();
        List<ShareImg> shareImgs = new ArrayList<>();
        // When the cover from getExtraImage is absent, it is inserted at index 0 of the list
        // returned by getImage_list(); each entry equal to the cover gets is_select 1 and the rest
        // 0, so list [a, b] with cover c becomes [c, a, b] with c selected.
        if (image_list != null && image_list.size() > 0){
            if (!image_list.contains(shareMessage.getExtraImage())){
                image_list.add(0,shareMessage.getExtraImage());
            }
            for (String url:image_list){
                ShareImg shareImg = new ShareImg();
                shareImg.setUrl(url);
                if (TextUtils.equals(url,shareMessage.getExtraImage())){
                    shareImg.setIs_select(1);
                }else {
                    shareImg.setIs_select(0);
                }
                shareImgs.add(shareImg);
            }
        }else {
            // With a null or empty list, the row holds only the cover image, selected.
            ShareImg shareImg = new ShareImg();
            shareImg.setUrl(shareMessage.getExtraImage());
            shareImg.setIs_select(1);
            shareImgs.add(shareImg);
        }
        // Replaces the adapter's items wholesale, so thumbnails from an earlier showDialog call do
        // not linger.
        shareImgAdapter.replaceAll(shareImgs);

        // A finishing Activity gets no dialog; only the EventBus registration is released.
        if (context != null && !((Activity) context).isFinishing()){
            show();
        } else {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onClick(View view) {
        if (context != null){
            // The cast requires the dialog's context to be a YzActivity.
            YzActivity activity = (YzActivity) context;
            if (activity != null) {
                List<String> permissions = new ArrayList<>();
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Saving proceeds only after WRITE_EXTERNAL_STORAGE is granted; on denial
                // PermissionUtils.checkWritePermission handles the follow-up.
                activity.requestPermission(activity, permissions, new PermissionCallBack() {
                    @Override
                    public void permission_granted() {
                        // Saves the whole card (image, title, price and QR code), not just the QR
                        // image.
                        saveViewBitmap(mTopView);
                    }

                    @Override
                    public void permission_denied() {
                        PermissionUtils.checkWritePermission(activity);
                    }
                });
            }
        }
    }

    @Override
    public void showDialog(ShareDialogFragment.ShareMessage shareMessage) {
        List<String> image_list = shareMessage.getImage_list();
        // The same loading dialog is later hidden either by getPrice on failure or by getQRCode
        // once the short link request ends.
        showLoading(true);
        // A message that already carries images skips the GetGoodsShareImages request and goes
        // straight to the price.
        if (image_list != null && image_list.size() > 0){
            getPrice(shareMessage);
        }else {
            getShareImage(shareMessage);
        }
    }

    /**
     * Runs on the main thread for events posted from the save worker; any SaveEvent posted while
     * this dialog is registered arrives here, not only its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveFinish(SaveEvent msg) {
        showLoading(false);
        MyToast.showLongToast(msg.msg);
        // Closes the share dialog after every save result, success or failure.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Pairs with the registration in onShow, so a reopened dialog listens again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (!EventBus.getDefault().isRegistered(QRCodeDialog.this)) {
            EventBus.getDefault().register(QRCodeDialog.this);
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
        // Resolves a string resource id before delegating.
        String msg = getContext().getResources().getString(msgId);
        showLoading(isShow, msg);
    }

    public void showLoading(boolean isShow) {
        showLoading(isShow, "");
    }

    public LoadingDialog getProgressDialg() {
        // Built once with a horizontal layout, a translucent black background and white text.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getContext());
            mProgressDialog.setOrientation(LinearLayout.HORIZONTAL);
            mProgressDialog.setBackgroundColor(Color.parseColor("#aa000000"));
            mProgressDialog.setMessageColor(Color.WHITE);
        }
        return mProgressDialog;
    }

}
