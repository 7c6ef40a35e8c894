/*
 * Drives a bottom-sheet share menu whose buttons send a shared ShareMessage to WeChat as a web
 * link, a mini-program card or a multi-image timeline post, copy a short link, or hand the message
 * to a QR-code dialog. The host must supply the message and the mode setters before the view is
 * built. initView then picks the visible buttons from the SHARE_PRICE argument or from
 * shop_preview, and mClickListener sends each tap into one flow. Most flows first download a
 * thumbnail or call the server, fill more fields into the same message, then send through the
 * IWXAPI made in onViewCreated or open a child share dialog. Progress is shown through a single
 * lazily built LoadingDialog.
 */
package com.cytavan.dongan.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.bean.LiveShare;
import com.cytavan.dongan.bean.Material;
import com.cytavan.dongan.bean.RelayActivityShare;
import com.cytavan.dongan.bean.SharePrice;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.dialog.WxLinkShareDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.listener.ReqSucCallback;
import com.cytavan.dongan.service.DownloadService;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.DownLoadImgBitMap;
import com.cytavan.dongan.utils.DownLoadImgTask;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.utils.WxShareUtils;
import com.cytavan.dongan.view.BaseQRCodeDialog;
import com.cytavan.dongan.view.LivePlayShareDialog;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.QRCodeDialog;
import com.cytavan.dongan.view.QRCodeImgDialog;
import com.cytavan.dongan.view.QRCodeShopPreviewDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-share state in plain fields, so the setters and setMessage must run before the dialog
 * is shown; nothing here restores them after the fragment is recreated.
 */
public class ShareDialogFragment extends DialogFragment{

    /**
     * Image URLs from the material request; getBitmap loads them in this order for the multi-image
     * timeline share.
     */
    private String[] mImageUrls;

    /**
     * Sent as the MaterialID parameter of the material request; it stays null unless setMaterialID
     * is called.
     */
    private String MaterialID;

    private LoadingDialog mProgressDialog;

    /**
     * Holds the most recent thumbnail download so it is not dropped while running; each new share
     * replaces it.
     */
    private DownLoadImgBitMap mDownTask;
    /**
     * Created in onViewCreated, so every send path assumes the view has already been built.
     */
    private IWXAPI mIWXAPI;
    /**
     * Web-page request built by inimessage and given its scene by wxShare just before sending;
     * appletMessage builds its own local request instead.
     */
    private SendMessageToWX.Req req;
    /**
     * Button visibility config read from the SHARE_PRICE argument; when it is null, initView falls
     * back to shop_preview.
     */
    private SharePrice share_price;
    /**
     * Shared by every flow and changed in place by them: downloads set its thumbnail, server
     * replies overwrite title, links and descriptions.
     */
    private ShareMessage message;
    private String goods_id;

    /**
     * Mode switch read by initView and by the click cases: 0 is the default material flow, 1 and 2
     * block the timeline button, 4 is the live-stream mode, and other values share a plain link to
     * the timeline.
     */
    private int shop_preview = 0;
    /**
     * Passed on to the live-stream QR dialog and to the link dialog opened after copy().
     */
    private int is_live_pre=0;
    /**
     * 0 prefixes share paths with Config.BASE_SHARE, any other value with Config.H5_BASE, in every
     * place a full link is built.
     */
    private int  baseUrlType=0;

    /**
     * Like the other setters, only affects the UI if called before onViewCreated, since initView
     * reads the modes once.
     */
    public void setIs_live_pre(int is_live_pre) {
        this.is_live_pre = is_live_pre;
    }

    public void setBaseUrlType(int baseUrlType) {
        this.baseUrlType = baseUrlType;
    }

    public void setShop_preview(int shop_preview) {
        this.shop_preview = shop_preview;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setMaterialID(String materialID) {
        MaterialID = materialID;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    /**
     * The dialog style is set here because it must be in place before the Dialog is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // Only the SHARE_PRICE extra is read from the arguments; everything else arrives through
        // setters.
        if(getArguments()!=null){
            this.share_price=(SharePrice) getArguments().getSerializable("SHARE_PRICE");
        }
    }

    /**
     * Window sizing goes in onStart because the dialog window exists only after onCreateDialog has
     * run.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width with bottom gravity makes the menu a sheet anchored to the lower
            // edge; the height follows its content.
            lp.width = DensityUtils.getScreenW(getActivity());
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.select_express_dialog;
            window.setLayout(DensityUtils.getScreenW(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_share, container, false);
    }

    /**
     * The WeChat API handle is created before initView so that any click after this point can
     * send.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIWXAPI = WXAPIFactory.createWXAPI(getActivity(), Config.WX_APPID, false);
        initView();
    }

    /**
     * Wires the buttons and decides which of them are shown; it reads share_price, shop_preview
     * and the JIE_LONG_TIP preference only once, so later changes to them do not update the sheet.
     */
    private void initView() {

        TextView shareJieLong   = getView().findViewById(R.id.share_jie_long);
        TextView jie_long_new_tv   = getView().findViewById(R.id.jie_long_new_tv);
        TextView jie_long_tip_tv   = getView().findViewById(R.id.jie_long_tip_tv);
        TextView shareWeixin = getView().findViewById(R.id.share_weixin);
        TextView shareFriend = getView().findViewById(R.id.share_friend);
        TextView shareLink = getView().findViewById(R.id.share_link);
        TextView shareQr = getView().findViewById(R.id.share_qr);
        TextView shareCancel = getView().findViewById(R.id.share_cancel);

        // All share buttons go through the one mClickListener, which ignores taps while message is
        // null; cancel only closes the sheet.
        shareJieLong.setOnClickListener(mClickListener);
        shareWeixin.setOnClickListener(mClickListener);
        shareFriend.setOnClickListener(mClickListener);
        shareLink.setOnClickListener(mClickListener);
        shareQr.setOnClickListener(mClickListener);
        shareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each of the four main buttons gets a fifth of the screen width, e.g. a 1080 px screen
        // gives 216 px per button.
        int width = new DisplayTool().getwScreen();
        int averageWidth = width / 5;

        ViewGroup.LayoutParams lp = shareWeixin.getLayoutParams();
        lp.width = averageWidth;
        shareWeixin.setLayoutParams(lp);

        ViewGroup.LayoutParams lp1 = shareFriend.getLayoutParams();
        lp1.width = averageWidth;
        shareFriend.setLayoutParams(lp1);

        ViewGroup.LayoutParams lp2 = shareLink.getLayoutParams();
        lp2.width = averageWidth;
        shareLink.setLayoutParams(lp2);

        ViewGroup.LayoutParams lp3 = shareQr.getLayoutParams();
        lp3.width = averageWidth;
        shareQr.setLayoutParams(lp3);

        // With a server config each button is governed by its own hide flag: a flag that parses to
        // 0 shows it, any other value hides it.
        if (share_price !=null){
           // The relay button and its "new" badge appear together; the tip text appears only while
           // the JIE_LONG_TIP preference is unset and the server sends a non-empty tip.
           if (Utils.string2int(share_price.getRelay_hide())==0){//接龙
               shareJieLong.setVisibility(View.VISIBLE);
                jie_long_new_tv.setVisibility(View.VISIBLE);
               // This preference is set to true once a relay share succeeds in jie_long, so the
               // tip is shown until the first successful relay share.
               boolean isTip = SharedPreferencesUtil.getBooleanPreference(getContext(), "JIE_LONG_TIP");
               if (isTip){
                   jie_long_tip_tv.setVisibility(View.GONE);
               }else{
                   if(TextUtils.isEmpty(share_price.getRelay_tip_text())){
                       jie_long_tip_tv.setVisibility(View.GONE);
                   }else {
                       jie_long_tip_tv.setVisibility(View.VISIBLE);
                       jie_long_tip_tv.setText(share_price.getRelay_tip_text());
                   }

               }
           }else{
               shareJieLong.setVisibility(View.GONE);
               jie_long_new_tv.setVisibility(View.GONE);
           }
            if (Utils.string2int(share_price.getWx_hide())==0){//微信
                shareWeixin.setVisibility(View.VISIBLE);
            }else{
                shareWeixin.setVisibility(View.GONE);
            }
            if (Utils.string2int(share_price.getWx_moments_hide())==0){//朋友圈
                shareFriend.setVisibility(View.VISIBLE);
            }else{
                shareFriend.setVisibility(View.GONE);
            }
            if (Utils.string2int(share_price.getUrl_hide())==0){//复制链接
                shareLink.setVisibility(View.VISIBLE);
            }else{
                shareLink.setVisibility(View.GONE);
            }
            if (Utils.string2int(share_price.getQr_hide())==0){//二维码
                shareQr.setVisibility(View.VISIBLE);
            }else{
                shareQr.setVisibility(View.GONE);
            }
       }else{
           // Without a server config only shop_preview decides: modes 1 and 2 hide the timeline
           // button, mode 4 hides both WeChat buttons and relabels the QR button as a poster
           // share, and any other mode shows the timeline button.
           if (shop_preview==1){
               shareFriend.setVisibility(View.GONE);
           }
           else if (shop_preview==2){
               shareFriend.setVisibility(View.GONE);
           }else if (shop_preview==3){
               shareFriend.setVisibility(View.VISIBLE);
           }else if (shop_preview==4){
               shareWeixin.setVisibility(View.GONE);
               shareFriend.setVisibility(View.GONE);
               shareQr.setText("分享海报");
           }else{
               shareFriend.setVisibility(View.VISIBLE);
           }
       }
        
    }
    /**
     * Builds the web-page share request in the req field from message; it expects the thumbnail to
     * be set already and leaves the scene to the caller.
     */
    private void inimessage(){
        WXWebpageObject webpage = new WXWebpageObject();
        // The share URL is stored as a path, so the base chosen by baseUrlType is always prepended
        // here.
        webpage.webpageUrl = (baseUrlType==0 ? Config.BASE_SHARE:Config.H5_BASE) + message.getShareUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.description = message.getDescription();
        msg.title = message.getTitle();
        // The thumbnail is optional; without it the message is sent with no preview image.
        if(message.getThumbImage() !=null) {
            msg.setThumbImage(message.getThumbImage());
        }
        req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that WeChat echoes back
        // for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

    }

    /**
     * Sends the message as a web page to a chat when type is 0 and to the timeline for any other
     * type, after the thumbnail has downloaded; the sheet is dismissed on every outcome.
     */
    public void wxShare(final int type) {
        if (!TextUtils.isEmpty(message.getImgUrl())) {
            final List<String> urls=new ArrayList();
                // A URL without a query string gets a fixed image-processing query added; one that
                // already has "?" is used as is, e.g. "a.jpg" gets the suffix but "a.jpg?x=1" does
                // not.
                if (message.getImgUrl().contains("?")) {
                    urls.add(message.getImgUrl());
                } else {
                    urls.add(message.getImgUrl() + "?imageView2/1/w/200/h/200/q/100");
                }
            String[] strs = new String[urls.size()];
            urls.toArray(strs);

            // The request is built only inside the success callback, once the downloaded bitmap
            // has been stored on message.
            mDownTask = new DownLoadImgBitMap(getActivity(), new DownLoadImgBitMap.CallBack() {
                @Override
                public void onSuccess(Bitmap successBitmap) {
                    // A null bitmap counts as a failed download; the user sees the network toast
                    // and nothing is sent.
                    if (null == successBitmap) {
                        MyToast.showLongToast("图片下载失败,请检查您的网络并重试");
                    } else {
                        message.setThumbImage(successBitmap);
                        inimessage();
                        if(type==0){
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        }else{
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        }
                        mIWXAPI.sendReq(req);

                    }
                    // Dismissed after the send call, so the sheet closes whether or not the share
                    // went out.
                    dismiss();
                }

                @Override
                public void onError() {
                    MyToast.showLongToast("图片下载失败,请检查您的网络并重试");
                    dismiss();
                }
            });

            mDownTask.execute(strs);

        } else {
            MyToast.showLongToast("没有可分享的图片链接，请重试");
            dismiss();
        }

    }
        //小程序 接龙模块
    public void jie_long(){
        // Relay share: asks the server for the relay content of goods_id, copies it into message
        // and sends it as a mini-program card with type 1, so the server's share URL and page path
        // are used unchanged.
        showLoading(true,"分享中...");
        // Built without tag(this), so onDestroy does not cancel this request.
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("RelayActivity.Share"))
                .params("GoodsID",goods_id);
        request.execute(new JsonCallback<FzResponse<RelayActivityShare>>() {
            @Override
            public void onSuccess(FzResponse<RelayActivityShare> materialFzResponse, Call call, Response response) {
                showLoading(false);
                // A non-success flag shows the server message; a success with null data only hides
                // the loading dialog and sends nothing.
                if (materialFzResponse.flag == FzConfig.SUCCESS) {
                    RelayActivityShare data = materialFzResponse.data;
                    if (data != null) {
                        // Recorded before sending, so the relay tip stays hidden from the next
                        // menu onward even if the image download fails afterwards.
                        SharedPreferencesUtil.putBooleanPreference(getActivity(), "JIE_LONG_TIP", true);
                        message.setImgUrl(data.getShare_pic());
                        message.setShareUrl(data.getSort_url());
                        message.setShareAppletUrl(data.getPage());
                        message.setTitle(data.getShare_title());
                        message.setDescription(data.getDesc());
                        // These overwrite the host's title, links and description on the shared
                        // message, so later shares from this sheet use the relay content.
                        wxAppletShare(1);
                    }
                } else {
                    ToastUtils.showShortToast(materialFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });

    }
    //小程序微信分享
    public void wxAppletShare(final int type){
        // With no image URL only shop preview mode 1 still sends the card, keeping whatever
        // thumbnail message already holds; every other mode shows a toast. Both branches dismiss
        // the sheet.
        if (TextUtils.isEmpty(message.getImgUrl())) {
            if (shop_preview==1){
                appletMessage(type);
            }else{
                MyToast.showLongToast("没有可分享的图片链接，请重试");
            }

            dismiss();
        } else {
            List<String> urls= new ArrayList();
            // Type 0 asks for a resized image unless the URL already has a query; type 1 downloads
            // the image exactly as the server gave it.
            if(type==0) {
                    if (message.getImgUrl().contains("?")) {
                        urls.add(message.getImgUrl());
                    } else {
                        urls.add(message.getImgUrl() + "?imageView2/1/w/300/h/240/q/100");
                    }
            } else  {
                urls.add(message.getImgUrl());
            }

            String[] strs = new String[urls.size()];
            urls.toArray(strs);

            mDownTask = new DownLoadImgBitMap(getActivity(), new DownLoadImgBitMap.CallBack() {
                @Override
                public void onSuccess(Bitmap successBitmap) {
                    if (successBitmap != null) {
                        message.setThumbImage(successBitmap);
                        appletMessage(type);
                    } else {
                        MyToast.showLongToast("图片下载失败,请检查您的网络并重试");
                    }
                    // As in wxShare, the sheet closes after the download whatever the result.
                    dismiss();
                }

                @Override
                public void onError() {
                    MyToast.showLongToast("图片下载失败,请检查您的网络并重试");
                    dismiss();
                }
            });

            mDownTask.execute(strs);
        }
    }
    /**
     * Sends message as a mini-program card, always to a single chat. Type 0 treats the share URL
     * and page as relative and expands them; type 1 uses them as given.
     */
    private void appletMessage(int type) {
        WXMiniProgramObject miniObj = new WXMiniProgramObject();
        // The web-page URL is the fallback link for WeChat clients that cannot open the mini
        // program.
        if(type==0) {
            miniObj.webpageUrl = (baseUrlType==0 ? Config.BASE_SHARE:Config.H5_BASE )+ message.getShareUrl();
        }else {
            miniObj.webpageUrl =  message.getShareUrl();
        }
        miniObj.miniprogramType = Config.MINIPROGRAMTYPE_SHARE;
        miniObj.userName = Config.MINIPROGRAMOBJ_USERNAME;     //小程序原始id
        // For type 0 a page such as "goods/detail?id=5" becomes "/pages/goods/detail?id=5"; type 1
        // expects the full path already.
        if(type==0) {
            miniObj.path = "/pages/" + message.getShareAppletUrl();  //path为小程序启动的相对路径
        }else {
            miniObj.path = message.getShareAppletUrl();
        }
        WXMediaMessage msg = new WXMediaMessage(miniObj);
        msg.title = message.getTitle();                    //小程序消息title
        msg.description = message.getDescription();        //小程序消息desc
        if(message.getThumbImage() !=null) {
            msg.setThumbImage(message.getThumbImage());
        }

        // A local request is built here, so the req field used by wxShare is left untouched.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mIWXAPI.sendReq(req);
    }

    /**
     * Must be called before the user taps a button; until then every share tap is ignored.
     */
    public void setMessage(ShareMessage message) {
        this.message = message;
    }


    /**
     * Mutable share payload that the host fills in and the share flows complete as replies arrive;
     * the "extra" fields carry the short link and the copy text used by the timeline dialogs.
     */
    public static class ShareMessage {
        private String title;
        private String shareUrl;
        private String imgUrl;
        private Bitmap ThumbImage;
        private String description;
        private ArrayList<String> imgUrls;
        private String shareAppletUrl;
        private String activity_type;
        private String activityID;
        private String extraTitle;
        private String extraUrl;
        private String extraImage;
        private String extraDescription;//扩展message的描述
        private String extra;
        private List<String> image_list;
        private String shop_logo;
        private String shop_name;

        public List<String> getImage_list() {
            return image_list;
        }

        public void setImage_list(List<String> image_list) {
            this.image_list = image_list;
        }

        public String getShop_logo() {
            return shop_logo;
        }

        public void setShop_logo(String shop_logo) {
            this.shop_logo = shop_logo;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        private String videoUrl;


        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        /**
         * Falls back to the main title when no extra title is set, and stores that fallback, so a
         * later setTitle does not change the value returned here.
         */
        public String getExtraTitle() {
            if (TextUtils.isEmpty(extraTitle)){
                extraTitle = title;
            }
            return extraTitle;
        }

        public String getShareAppletUrl() {
            return shareAppletUrl;
        }

        public void setShareAppletUrl(String shareAppletUrl) {
            this.shareAppletUrl = shareAppletUrl;
        }

        public String getExtraDescription() {
            return extraDescription;
        }

        public void setExtraDescription(String extraDescription) {
            this.extraDescription = extraDescription;
        }

        public String getActivity_type() {
            return activity_type;
        }

        public void setActivity_type(String activity_type) {
            this.activity_type = activity_type;
        }

        public String getActivityID() {
            return activityID;
        }

        public void setActivityID(String activityID) {
            this.activityID = activityID;
        }

        public String getExtraUrl() {
            return extraUrl;
        }

        public void setExtraUrl(String extraUrl) {
            this.extraUrl = extraUrl;
        }

        public void setExtraTitle(String extraTitle) {
            this.extraTitle = extraTitle;
        }

        public String getExtraImage() {
            return extraImage;
        }

        public void setExtraImage(String extraImage) {
            this.extraImage = extraImage;
        }

        /**
         * The first and third constructors take imgUrl before shareUrl, the other two take
         * shareUrl before imgUrl; swapping arguments puts the image URL where the link belongs.
         */
        public ShareMessage(String title, String imgUrl, String shareUrl, String description) {
            this.title = title;
            this.shareUrl = shareUrl;
            this.imgUrl = imgUrl;
            this.description = description;
        }

        public ShareMessage(String title, String shareUrl, String imgUrl, String extra, String extraDescription, String description) {
            this.title = title;
            this.shareUrl = shareUrl;
            this.imgUrl = imgUrl;
            this.extra = extra;
            this.extraDescription = extraDescription;
            this.description = description;
        }

        public ShareMessage(String title, String imgUrl, String shareUrl,String shareAppletUrl, String description) {
            this.title = title;
            this.shareUrl = shareUrl;
            this.shareAppletUrl = shareAppletUrl;
            this.imgUrl = imgUrl;
            this.description = description;
        }

    /**
     * Also sets shareAppletUrl, so a message built this way is sent as a mini-program card by the
     * WeChat button.
     */
    public ShareMessage(String title, String shareUrl, String shareAppletUrl, String imgUrl, String extra, String extraDescription, String description) {
        this.title = title;
        this.shareUrl = shareUrl;
        this.shareAppletUrl = shareAppletUrl;
        this.imgUrl = imgUrl;
        this.extra = extra;
        this.extraDescription = extraDescription;
        this.description = description;
    }

        /**
         * Leaves every field null; callers then fill it through the setters.
         */
        public ShareMessage() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public ArrayList<String> getImgUrls() {
            return imgUrls;
        }

        public void setImgUrls(ArrayList<String> imgUrls) {
            this.imgUrls = imgUrls;
        }

        public Bitmap getThumbImage() {
            return ThumbImage;
        }

        /**
         * Set by the download callbacks just before the message is sent, so it holds the last
         * downloaded image.
         */
        public void setThumbImage(Bitmap thumbImage) {
            ThumbImage = thumbImage;
        }
    }
    /**
     * Default-mode timeline share: fetches the material for goods_id and MaterialID, then goes to
     * the video flow when the content type is "3" and to the multi-image flow otherwise.
     */
    public void getimageurls() {
        showLoading(true,"分享中...");
        // Tagged with this fragment so onDestroy cancels it if the sheet is torn down mid-request.
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Selection.GoodsMaterial"))
                .tag(this)
                .params("service", "Selection.GoodsMaterial")
                .params("GoodsID", goods_id)
                .params("MaterialID", MaterialID);
        request.execute(new JsonCallback<FzResponse<Material>>() {
            @Override
            public void onSuccess(final FzResponse<Material> materialFzResponse, Call call, Response response) {

                if (materialFzResponse.flag == FzConfig.SUCCESS) {
                    Material data = materialFzResponse.data;
                    if (data != null) {
                        // Video material skips the image check: the video URL is stored when
                        // present, and loadShortLink then opens the single-share dialog.
                        if (TextUtils.equals("3", data.getCnt_type())) {
                            if (data.getVideo_list()!=null){
                                message.setVideoUrl(data.getVideo_list().getVideo_url());

                            }
                            // The loading dialog is hidden before the short-link call, so that
                            // call runs without a progress indicator.
                            showLoading(false);
                            message.setDescription("有人@你，你有一个惊喜还未打开~");
                            message.setExtraDescription(materialFzResponse.data.getMaterial_content());
                            loadShortLink();
                        } else {
                            List<String> image_list = data.getImage_list();
                            // Image material needs at least one image; the list is stored both as
                            // an array for getBitmap and as a list for the image dialog's
                            // arguments.
                            if(image_list!=null && image_list.size()>0) {
                                String[] strs = new String[image_list.size()];
                                image_list.toArray(strs);
                                setmImageUrls(strs);
                                setImgList(image_list);
                                message.setDescription("有人@你，你有一个惊喜还未打开~");
                                message.setExtraDescription(materialFzResponse.data.getMaterial_content());
                                showLoading(false);
                                loadShortLink9Img();
                            }else{
                                showLoading(false);
                                ToastUtils.showShortToast("没有可分享的素材");
                            }
                        }
                    } else {
                        showLoading(false);
                        ToastUtils.showShortToast("没有可分享的素材");
                    }
                } else {
                    showLoading(false);
                    ToastUtils.showShortToast("没有可分享的素材");
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }

    /**
     * 获取短链接
     */
    private void loadShortLink() {
        // Short-link lookup for the video flow; whatever the outcome, message gets an extra URL
        // and the video share dialog opens.
        HttpParams params = new HttpParams();
        // With baseUrlType 0 the raw path is sent to be shortened; otherwise the H5 base is added
        // first.
        if (baseUrlType==0){
            params.put("Url", message.getShareUrl());
        }else{
            params.put("Url", Config.H5_BASE+message.getShareUrl());
        }
        new HttpUtils().postApi88(this, "Member.GetShortUrl", params, new ReqSucCallback() {
            @Override
            public void onSuc(int flag, String msg, String sourceJson, Call call, Response response) {
                super.onSuc(flag, msg, sourceJson, call, response);
                try {
                    // Only a reply whose data.status is 200 provides the short URL; any other
                    // status falls back to the full link.
                    JSONObject object = new JSONObject(sourceJson);
                    int status = object.getJSONObject("data").getInt("status");
                    if (status == 200) {
                        message.setExtraUrl(object.getJSONObject("data").getString("url"));
                    } else {
                        message.setExtraUrl((baseUrlType==0 ? Config.BASE_SHARE:Config.H5_BASE) + message.getShareUrl());
                    }
                    wxFriendShare();
                } catch (Exception e) {
                    // Malformed or unexpected JSON is treated like a rejected request: the full
                    // link is used and the dialog still opens.
                    message.setExtraUrl((baseUrlType==0 ? Config.BASE_SHARE:Config.H5_BASE) + message.getShareUrl());
                    wxFriendShare();
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                // Even a failed request continues the share with the long link rather than
                // stopping the flow.
                message.setExtraUrl((baseUrlType==0 ? Config.BASE_SHARE:Config.H5_BASE) + message.getShareUrl());
                wxFriendShare();
            }
        });
    }

    /**
     * 获取短链接（多图分享）
     */
    private void loadShortLink9Img() {
        // Same lookup as loadShortLink, but it ends in the multi-image dialog.
        HttpParams params = new HttpParams();
        if (baseUrlType==0){
            params.put("Url", message.getShareUrl());
        }else{
            params.put("Url", Config.H5_BASE+message.getShareUrl());
        }
        new HttpUtils().postApi88(this, "Member.GetShortUrl", params, new ReqSucCallback() {
            @Override
            public void onSuc(int flag, String msg, String sourceJson, Call call, Response response) {
                super.onSuc(flag, msg, sourceJson, call, response);
                try {
                    JSONObject object = new JSONObject(sourceJson);
                    int status = object.getJSONObject("data").getInt("status");
                    if (status == 200) {
                        message.setExtraUrl(object.getJSONObject("data").getString("url"));
                    } else {
                        message.setExtraUrl((baseUrlType==0 ? Config.BASE_SHARE:Config.H5_BASE) + message.getShareUrl());
                    }
                    wxFriendShare9Img();
                } catch (Exception e) {
                    message.setExtraUrl((baseUrlType==0 ? Config.BASE_SHARE:Config.H5_BASE) + message.getShareUrl());
                    wxFriendShare9Img();
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                message.setExtraUrl((baseUrlType==0 ? Config.BASE_SHARE:Config.H5_BASE) + message.getShareUrl());
                wxFriendShare9Img();
            }
        });
    }
    /**
     * Opens the multi-image dialog with the copy text and image list; its share action posts all
     * images to the timeline and its save action downloads them, each only after storage
     * permission.
     */
    private void wxFriendShare9Img() {
        // The reply can arrive after the sheet is closed; showing a child dialog from a detached
        // fragment would throw, so it stops here.
        if (!isAdded()) {
            return;
        }
        WechatFriendShareFragment wechatShareDialogFragment = new WechatFriendShareFragment();
        wechatShareDialogFragment.setiShareListener(new WechatFriendShareFragment.IShareListener() {
            @Override
            public void share(int type) {//分享到朋友圈全部图片
                // The cast assumes the host activity is a YzActivity, whose requestPermission runs
                // the callback once the user answers.
                if(getActivity()!=null) {
                    final YzActivity activity = (YzActivity) getActivity();
                    if (activity != null) {
                        List<String> permissions = new ArrayList<>();
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        activity.requestPermission(activity, permissions, new PermissionCallBack() {
                            @Override
                            public void permission_granted() {
                                // getBitmap reads mImageUrls, which getimageurls filled before
                                // this dialog opened.
                                getBitmap();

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
            public void save(final String[] array) {//保存全部图片
                if(getActivity()!=null) {
                    final YzActivity activity = (YzActivity) getActivity();
                    if (activity != null) {

                        List<String> permissions = new ArrayList<>();
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        activity.requestPermission(activity, permissions, new PermissionCallBack() {
                            @Override
                            public void permission_granted() {
                                // Saving downloads the URLs passed back by the dialog, not
                                // mImageUrls; the loading dialog stays up until the task reports
                                // success or error.
                                showLoading(true,"保存中...");
                                new DownLoadImgTask(getActivity(),new DownLoadImgTask.CallBack() {
                                    @Override
                                    public void onSuccess(String successPath) {
                                        MyToast.showLongToast("图片已保存至："+successPath);
                                        showLoading(false);
                                    }
                                    @Override
                                    public void onError() {
                                        MyToast.showLongToast("图片保存失败,请检查存储卡是否已满");
                                        showLoading(false);
                                    }
                                }).execute(array);

                            }

                            @Override
                            public void permission_denied() {
                                PermissionUtils.checkWritePermission(activity);
                            }
                        });
                    }
                }
            }
        });
        Bundle bundle = new Bundle();
        // The text is the material description followed by a space and the short link, or the
        // description alone when no link was obtained.
        if (!TextUtils.isEmpty(message.getExtraUrl())) {
            bundle.putSerializable("TEXT", message.getExtraDescription() + " " + message.getExtraUrl());
        } else {
            bundle.putSerializable("TEXT", message.getExtraDescription());
        }

        // The list is cast to Serializable for the bundle, so it has to be a serializable list
        // type such as the ArrayList from the server reply.
        bundle.putSerializable("IMGLIST", (Serializable) imgList);
        wechatShareDialogFragment.setArguments(bundle);
        // Shown through the child fragment manager, so it belongs to this sheet and goes away with
        // it.
        wechatShareDialogFragment.show(getChildFragmentManager(), "weChat_share");
    }

    /**
     * Opens the video share dialog; its actions work on message directly, so no arguments are
     * passed.
     */
    private void wxFriendShare() {
        if (!isAdded()) {
            return;
        }
        WechatShareFragment wechatShareDialogFragment = new WechatShareFragment();
        wechatShareDialogFragment.setiShareListener(new WechatShareFragment.IShareListener() {
            @Override
            public void share(int type) {
                // Type 1 saves the video after storage permission; type 2 copies the text; any
                // other type does nothing.
                if (type == 1) {//保存视频
                    if (getActivity() != null) {
                        final YzActivity activity = (YzActivity) getActivity();
                        if (activity != null) {
                            List<String> permissions = new ArrayList<>();
                            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            activity.requestPermission(activity, permissions, new PermissionCallBack() {
                                @Override
                                public void permission_granted() {
                                    // The video URL is read only after permission is granted, so a
                                    // video material without a URL ends with a toast and no
                                    // download.
                                    if (TextUtils.isEmpty(message.getVideoUrl())) {
                                        MyToast.showLongToast("没有视频保存");
                                        return;
                                    }
                                    if (getActivity() != null) {
                                        // The download runs in DownloadService, so it goes on
                                        // after this fragment is gone.
                                        Intent intent = new Intent(getActivity(), DownloadService.class);
                                        intent.putExtra("url", message.getVideoUrl());
                                        getActivity().startService(intent);
                                        MyToast.showLongToast("后台正在下载视频中...");
                                    }
                                }

                                @Override
                                public void permission_denied() {
                                    PermissionUtils.checkWritePermission(activity);
                                }
                            });
                        }
                    }
                } else if (type == 2) {//复制文案
                    // Copies the same text shape the multi-image dialog receives: description, a
                    // space and the short link when one exists.
                    if (!TextUtils.isEmpty(message.getExtraUrl())) {
                        ClipboardManager cmb = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("text", message.getExtraDescription() + " " + message.getExtraUrl()));
                        MyToast.showLongToast("文案已复制到粘贴板");
                    } else {
                        ClipboardManager cmb = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("text", message.getExtraDescription()));
                        MyToast.showLongToast("文案已复制到粘贴板");
                    }
                }

            }
        });

        wechatShareDialogFragment.show(getChildFragmentManager(), "weChat_share");
    }


    /**
     * Called from getimageurls; getBitmap reads this array on a worker thread.
     */
    public void setmImageUrls(String[] mImageUrls) {
        this.mImageUrls = mImageUrls;
    }
    /**
     * Image list passed into the multi-image dialog's arguments.
     */
    private List<String> imgList;

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    /**
     * Writes raw bytes as a timestamped JPEG under the Pictures folder and returns its path; it
     * returns an empty string when storage is not mounted or any step throws.
     */
    public String copy(byte[] dataBuffer) {
        String fileFullName = "";
        try {
            // The folder is created under the public Pictures directory named by Config.IMAGE_NAME
            // before the mount state is checked.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES, Config.IMAGE_NAME);
            if (!file.exists()) {
                file.mkdirs();
            }
            // A millisecond timestamp names each file, so two writes in the same millisecond would
            // target the same file.
            fileFullName = System.currentTimeMillis() + ".jpg";
            File imageFile = new File(file, fileFullName);

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                FileOutputStream fos = new FileOutputStream(imageFile);
                try {
                    fos.write(dataBuffer);    //将图片中的数据写入
                } finally {
                    fos.close();
                }
                // The path is returned only after the stream has been closed in the finally block.
                return imageFile.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Loads every image in mImageUrls at full size on a new thread, then posts them all with the
     * copy text to the timeline in one call.
     */
    public void getBitmap() {
        // An empty or missing list only shows a toast; no thread is started.
        if (mImageUrls != null && mImageUrls.length > 0) {
            showLoading(true);
            final List<Bitmap> imagesBitmap = new ArrayList<>();
            // Glide's get() blocks until the image has loaded, so the loop must run off the main
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int i = 0;
                    try {
                        for (; i < mImageUrls.length; i++) {
                            // Uses the application context so the loads are not tied to this
                            // fragment's lifecycle.
                            Bitmap bitmap = Glide.with(MyApplication.getInstance())
                                    .load(mImageUrls[i])
                                    .asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                            imagesBitmap.add(bitmap);
                            // The share is triggered only when the list holds one bitmap per URL,
                            // e.g. after the third load when there are three URLs, so a partial
                            // set is never sent.
                            if (imagesBitmap.size() == mImageUrls.length) {
                                WxShareUtils.shareToTimeline(getActivity(), imagesBitmap, message.getExtraDescription() + " " + message.getExtraUrl());
                                // The loading dialog can only be dismissed on the UI thread, so it
                                // is posted back there.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoading(false);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The first failed load ends the loop; the progress dialog is closed on
                        // the main thread and the images loaded so far are discarded.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                MyToast.showLongToast("图片下载失败,请检查您的网络并重试");
                            }
                        });
                    }
                }
            }).start();

        } else {
            ToastUtils.showShortToast("没有可分享的素材");
        }
    }


    /**
     * Live-stream link share: asks the server for the link of the live id held in message's extra
     * field, copies it and opens a link dialog.
     */
    private void copy() {
        showLoading(true);
        // The Type parameter is fixed to "link" for this request.
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("LiveClient.Share"))
                .tag(this)
                .params("LiveID", message.getExtra())
                .params("Type", "link");
        request.execute(new JsonCallback<FzResponse<LiveShare>>() {
            @Override
            public void onSuccess(FzResponse<LiveShare> stringFzResponse, Call call, Response response) {
                showLoading(false);
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    LiveShare data = stringFzResponse.data;
                    // A success with no data only hides the loading dialog; nothing is copied and
                    // no dialog opens.
                    if (data == null) {
                        return;
                    }
                    // The link goes to the clipboard before the dialog opens, so the copy stays
                    // even if the dialog is closed.
                    ClipboardManager cmb = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("text", data.getUrl()));
                    WxLinkShareDialogFragment wxLinkShareFragment = new WxLinkShareDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("text", data.getUrl());
                    bundle.putInt("is_live_pre",is_live_pre);
                    wxLinkShareFragment.setArguments(bundle);
                    // Shown on the activity's fragment manager rather than this sheet's child
                    // manager, so it is not tied to this sheet.
                    wxLinkShareFragment.show(getActivity().getSupportFragmentManager(), "WxLinkShareDialogFragment");
                } else {
                    MyToast.showLongToast(stringFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });


    }


    /**
     * Builds a transaction id from an optional prefix and the current time in milliseconds, e.g.
     * "img" becomes "img" followed by the timestamp.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Last link copied by getShortUrl; it is also stored on message as its extra URL.
     */
    private String url;

    /**
     * Copy-link action: shortens shareUrl on the server and copies the result, or copies the full
     * link when shortening fails.
     */
    private void getShortUrl(final String shareUrl) {
        showLoading(true, "正在分享...");

        HttpParams params = new HttpParams();
        // The same baseUrlType rule as the other short-link lookups decides whether the H5 base is
        // added before sending.
        if (baseUrlType==0){
            params.put("Url", shareUrl);
        }else{
            params.put("Url", Config.H5_BASE+shareUrl);
        }


        new HttpUtils().postApi88(this, "Member.GetShortUrl", params, new ReqSucCallback() {
            @Override
            public void onSuc(int flag, String msg, String sourceJson, Call call, Response response) {
                super.onSuc(flag, msg, sourceJson, call, response);
                showLoading(false);
                ClipboardManager cmb = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The full link is assigned first, so a rejected status or a JSON parse error
                // still leaves a usable link to copy.
                url = (baseUrlType == 0 ? Config.BASE_SHARE : Config.H5_BASE) + shareUrl;
                try {
                    JSONObject object = new JSONObject(sourceJson);
                    int status = object.getJSONObject("data").getInt("status");
                    // Only status 200 replaces the fallback with the server's short URL.
                    if (status == 200) {
                        url = object.getJSONObject("data").getString("url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Stored on message as well, so the text shared later from this sheet carries the
                // same link.
                message.setExtraUrl(url);
                cmb.setPrimaryClip(ClipData.newPlainText("text", message.getExtraUrl()));
                ToastUtils.showShortToast("链接已复制到粘贴板");
                // The sheet closes after a successful copy.
                dismiss();
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                // On failure the full link is copied and the loading dialog hidden, but the sheet
                // stays open.
                ClipboardManager cmb = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                url = (baseUrlType == 0 ? Config.BASE_SHARE : Config.H5_BASE) + shareUrl;
                message.setExtraUrl(url);
                cmb.setPrimaryClip(ClipData.newPlainText("text", message.getExtraUrl()));
                ToastUtils.showShortToast("链接已复制到粘贴板");
                showLoading(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the OkGo requests tagged with this fragment so their callbacks do not touch a
        // destroyed fragment.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Shows or hides the single progress dialog; it does nothing once the fragment is detached,
     * because the dialog needs a live context.
     */
    public void showLoading(boolean isShow, String msg) {
        if (!isAdded()) {
            return;
        }
        if (isShow) {
            getProgressDialg().setMessage(msg).show();
        } else {
            getProgressDialg().dismiss();
        }
    }

    /**
     * Resolves the string resource first, so it needs an attached fragment even though the target
     * method checks for one.
     */
    public void showLoading(boolean isShow, int resId) {

        showLoading(isShow, getResources().getString(resId));
    }

    /**
     * An empty message shows the spinner with no text.
     */
    public void showLoading(boolean isShow) {
        showLoading(isShow, "");
    }

    /**
     * Created on first use with the fragment's context and reused after that, so every flow shows
     * and hides the same dialog.
     */
    public LoadingDialog getProgressDialg() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getContext());
            // Horizontal layout with a translucent dark background and white text.
            mProgressDialog.setOrientation(LinearLayout.HORIZONTAL)
                    .setBackgroundColor(Color.parseColor("#aa000000"))
                    .setMessageColor(Color.WHITE);
        }
        return mProgressDialog;
    }

    /**
     * Built on the first QR tap from shop_preview and reused for later taps.
     */
    private BaseQRCodeDialog dialog;

    /**
     * Routes each share button to its flow and logs an analytics event for the WeChat, timeline,
     * link and QR buttons; relay taps are not logged.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every share flow reads and changes message, so taps are ignored until setMessage has
            // been called.
            if (null == message) {
                return;
            }
            switch (v.getId()) {
                case R.id.share_weixin:
                    // Any non-null mini-program path makes the WeChat button send a card with type
                    // 0; otherwise a plain web page goes to a chat.
                    if (message.getShareAppletUrl() != null) {//判断是否有小程序地址 有就调用微信小程序分享 不然就是原先链接分享
                        wxAppletShare(0);
                    } else {
                        wxShare(0);
                    }
                    MobclickAgent.onEvent(getActivity(),"share_weixin");
                    break;
                case R.id.share_friend:
                    // Modes 1 and 2 only show a hint pointing the user to the QR share, in case
                    // the timeline button is visible through the server config.
                    if (shop_preview == 1) {
                        ToastUtils.showShortToast("请使用二维码分享");
                    } else
                    if (shop_preview == 2) {
                        ToastUtils.showShortToast("请使用二维码分享");
                    }
                    else {
                        // Mode 0 fetches material for the timeline dialogs; any other mode not
                        // blocked above posts the web page to the timeline.
                        if (shop_preview == 0) {
                            getimageurls();
                        } else {
                            wxShare(1);
                        }
                    }

                    MobclickAgent.onEvent(getActivity(),"share_friend");
                    break;
                case R.id.share_link:
                    // Live mode 4 asks the live-share endpoint for its link; every other mode
                    // shortens message's share URL.
                    if (shop_preview==4){
                        copy();
                    }else{
                        getShortUrl(message.getShareUrl());
                    }
                    MobclickAgent.onEvent(getActivity(),"share_link");
                    break;
                case R.id.share_jie_long:
                    // Fast repeated taps are dropped so the relay request is not sent twice.
                    if (ClickUtils.isFastDoubleClick()){
                        return;
                    }
                    jie_long();
                    break;
                case R.id.share_qr:
                    // Mode 1 gets the shop preview dialog, mode 0 the plain QR dialog, mode 4 the
                    // live-stream dialog, and every other mode the image QR dialog using
                    // baseUrlType.
                    if (dialog == null) {
                        if (shop_preview == 1) {
                            dialog = new QRCodeShopPreviewDialog(getActivity());
                        } else {
                            if (shop_preview == 0)
                                dialog = new QRCodeDialog(getActivity());
                            else if (shop_preview == 4) {
                                dialog = new LivePlayShareDialog(getActivity(),is_live_pre);
                            }
                            else {
                                dialog = new QRCodeImgDialog(getActivity(),baseUrlType);
                            }
                        }
                    }
                    // The message goes to the QR dialog before this sheet is dismissed, so the
                    // dialog opens with the current content.
                    dialog.showDialog(message);
                    dismiss();
                    MobclickAgent.onEvent(getActivity(),"share_qr");
                    break;
            }
        }
    };



}
