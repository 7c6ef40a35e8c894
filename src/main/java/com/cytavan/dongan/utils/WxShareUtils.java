/*
 * Shares a RelayActivityShare to a WeChat chat as a mini program card or as a web page card, and
 * sends several pictures with text to WeChat's timeline screen. The instance path downloads the
 * share picture first. Only when a bitmap arrives does it build the card and send it through the
 * IWXAPI made in the constructor; a failed or empty download ends in a toast. The static timeline
 * path needs no instance: it saves the bitmaps to the gallery and hands their URIs to WeChat
 * through an explicit intent.
 */
package com.cytavan.dongan.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cytavan.dongan.bean.RelayActivityShare;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信分享相关
 */
public class WxShareUtils {
    private RelayActivityShare share;
    private DownLoadImgBitMap mDownTask;
    private IWXAPI mIWXAPI;
    private Activity activity;

    public WxShareUtils(Activity activity, RelayActivityShare share) {
        this.activity = activity;
        this.share = share;
        mIWXAPI = WXAPIFactory.createWXAPI(activity, Config.WX_APPID, false);
    }

    /**
     * type 0 sends a mini program card and type 1 a web page card; any other value still downloads
     * the picture but sends nothing.
     */
    public void wxAppletShare(final int type) {
        List<String> imgs = new ArrayList<>();
        imgs.add(share.getShare_pic());
        // The download task gets the single picture link as a one-element array.
        String[] links = new String[imgs.size()];
        links = imgs.toArray(links);
        mDownTask = new DownLoadImgBitMap(activity, new DownLoadImgBitMap.CallBack() {
            @Override
            public void onSuccess(Bitmap data) {
                if (data != null) {
                    if (type == 0) {
                        appletMessage(data);
                    } else if (type == 1) {
                        wxShare(data);
                    }
                } else {
                    MyToast.showLongToast("图片下载失败,请检查您的网络并重试");
                }
            }

            @Override
            public void onError() {
                MyToast.showLongToast("图片下载失败,请检查您的网络并重试");
            }
        });
        mDownTask.execute(links);
    }

    /**
     * wx小程序分享
     *
     * @param bitmap
     */
    private void appletMessage(Bitmap bitmap) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = share.getSort_url(); // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = Config.MINIPROGRAMTYPE_SHARE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = Config.MINIPROGRAMOBJ_USERNAME;     // 小程序原始id
        miniProgramObj.path = share.getPage();            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);

        msg.title = share.getShare_title();                                             // 小程序消息title
        msg.description = share.getDesc();                             // 小程序消息desc
        msg.setThumbImage(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the current time in milliseconds, so each request gets its own id
        // unless two are sent within the same millisecond.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the card to a chat chosen in WeChat, not to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mIWXAPI.sendReq(req);
    }

    /**
     * 微信分享
     *
     * @param bitmap
     */

    private void wxShare(Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = share.getSort_url();// 兼容低版本的网页链接
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.description = share.getDesc();
        msg.title = share.getShare_title();
        msg.setThumbImage(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mIWXAPI.sendReq(req);
    }

    /**
     * 多图分享到朋友圈: the pictures go to the gallery, then WeChat's timeline screen gets them with
     * the text. May run off the main thread.
     */
    public static void shareToTimeline(final Activity activity, List<Bitmap> bitmaps, String text) {
        // With no activity there is no content resolver or intent target, so the call returns
        // without doing anything.
        if (activity == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (Bitmap bitmap : bitmaps) {
            // Each bitmap is saved to the gallery under a title built from the current time. A
            // null result means that save failed and the picture is skipped, so the URI list can
            // be shorter than bitmaps, or empty.
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share_" + System.currentTimeMillis(), null);
            if (uri != null) {
                uris.add(Uri.parse(uri));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The explicit component opens WeChat's timeline share screen directly instead of letting
        // the user pick an app.
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Kdescription carries the text to the timeline screen along with the pictures.
        intent.putExtra("Kdescription", text);
        // When the target screen cannot be resolved, the toast is posted through runOnUiThread and
        // the method returns without starting anything.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyToast.showLongToast("请先安装微信");
                }
            });
            return;
        }
        activity.startActivity(intent);
    }
}
