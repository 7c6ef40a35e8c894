/*
 * A WebView subclass that sets up its own settings, page navigation, JavaScript bridge and
 * download handling, so a host only adds it to a layout and registers listeners. Construction runs
 * init, which clears cookies, configures WebSettings, and installs a WebViewClient, a chrome
 * client, a download listener and a bridge object named localInteractive. URLs with the app's own
 * schemes or a phone-style scheme become activity launches, while other non-web URLs are dropped.
 * Pages call the bridge to open image or video viewers, report verification results, or save a
 * base64 image, which is decoded and written on an io thread. Hosts must call onDestroy when
 * finished.
 */
package com.cytavan.dongan.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;

import com.tencent.bugly.crashreport.CrashReport;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ImagePreview3Activity;
import com.cytavan.dongan.activities.VideoDetailActivity;
import com.cytavan.dongan.bean.ImagePreInfo;
import com.cytavan.dongan.bean.ImgPre;
import com.cytavan.dongan.bean.ImgVideoPre;
import com.cytavan.dongan.event.LlPayFail;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.PackageUtils;
import com.cytavan.dongan.utils.SchemaUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.utils.webview.PhoneNumberMatchUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The context passed to any constructor must be an Activity, because the client callbacks and the
 * permission request cast mContext to Activity.
 */
public class CustomWebView extends WebView {

    /**
     * Cached by init; null only before init has run.
     */
    private WebSettings mWebSettings;

    private Context mContext;
    private WebChromeClient myWebChromeClient;
    public IVerifyListener iVerifyListener;
    private IHasRead iHasRead;
    /**
     * Bound to the main looper, so work posted from WebView background threads (bridge calls,
     * shouldInterceptRequest) runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public ILoadFinishListener iLoadFinishListener;
    public IProgressListener mIProgressListener;

    public CustomWebView(Context context) {
        this(context, null);
        mContext = context;
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext has to be assigned before init, which reads it for getDir and for the Activity
        // casts inside the clients.
        mContext = context;
        init();
    }

    /**
     * Turns the gesture requirement back on after init switched it off, so a host calls this after
     * construction when pages should not autoplay media.
     */
    public void setMediaPlayback() {
        if (mWebSettings != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebSettings.setMediaPlaybackRequiresUserGesture(true);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Runs before any setting is applied, so each new view starts with no history and no form
        // data. CookieManager is process-wide, so this also removes cookies that other WebViews in
        // the app hold.
        clearAllCookie();
        mWebSettings = this.getSettings();

        /* 设置是否允许与JS互相调用 */
        mWebSettings.setJavaScriptEnabled(true);

        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        this.setDownloadListener(new MyWebViewDownLoadListener());
        /*添加JS调用本地方法*/
        this.addJavascriptInterface(new InJavaScriptLocalObj(), "localInteractive");
        //设置是否开启DOM storage API功能
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");

        /* 开启数据库存储功能，保存当前页面的状态，一般是跟DOM Storage配合使用 */
        mWebSettings.setDatabaseEnabled(true);
        // getDir creates the folder in app-private storage if it is missing; its path is reused
        // below as the geolocation database location.
        String dir = mContext.getDir("database", Context.MODE_PRIVATE).getPath();

        /* 允许使用定位服务,开启LocaltionService，记录取到的地址的位置信息 */
        mWebSettings.setGeolocationEnabled(true);

        /* 设置地理位置使用的数据库路径 */
        mWebSettings.setGeolocationDatabasePath(dir);

        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);

        // 支持自动加载图片
        mWebSettings.setLoadsImagesAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Appends a token and the app version to the default agent, e.g. a version name of 2.3.0
        // yields "<default agent> Zhihuixiadan/2.3.0".
        String uaString = mWebSettings.getUserAgentString() + " Zhihuixiadan"
                + "/" + PackageUtils.getVersionName();
        mWebSettings.setUserAgentString(uaString);

        CookieManager.getInstance().setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebSettings.setDisplayZoomControls(false);
        }

        //启用插件
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        //应用可以有多个窗口
        mWebSettings.setSupportMultipleWindows(true);

        //滚动条风格为：直接在WebView内容的边界处，而不会改变内容的填充。
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Navigation is split into two routes: shouldOverrideUrlLoading decides whether the
        // WebView itself loads a link, and shouldInterceptRequest passes every resource URL to
        // openLink.
        this.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load. The handler named here is the
                // SslErrorHandler parameter, which shadows the main-thread Handler field.
                handler.cancel();

            }

            /**
             * 处理跳转
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
                // This callback runs on a WebView background thread for each resource request.
                // openLink posts to the main handler, and returning super leaves the request to
                // the default network load.
                if (url == null) {
                    return super.shouldInterceptRequest(view, url);
                }
                openLink(handler, (Activity) mContext, url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                if (url == null) {
                    return false;
                }
                if (url.startsWith("yizhen://")) {
                    SchemaUtils helper = new SchemaUtils((Activity) mContext);
                    helper.schemaToAct(url, "yizhen://", 0);
                    return true;
                } else if (url.startsWith("appinternalscheme://")) {
                    SchemaUtils helper = new SchemaUtils((Activity) mContext);
                    helper.schemaToAct(url, "appinternalscheme://", 0);
                    return true;
                } else if (PhoneNumberMatchUtils.schemeMatch(url)) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                uri);
                        mContext.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        //防止没有安装的情况
                        if (url.startsWith("alipays://")) {
                            MyToast.showToast("没有安装支付宝");
                            EventBus.getDefault().post(new LlPayFail());
                        } else {
                            MyToast.showLongToast("未安装该应用，请先去安装");
                        }

                        return true;
                    }
                } else if (!url.contains("http://") && !url.contains("https://")) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            //网页加载结束时调用
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Fires on each page finish, including redirects; the listener is optional.
                if (iLoadFinishListener != null) {
                    iLoadFinishListener.onFinish();
                }
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, final Message resend) {
                // Resends the POST data at once, with no prompt to the user.
                resend.sendToTarget();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Load errors are reported through Utils and then posted as an LlPayFail with type
                // 1, which sets them apart from the missing-app event above.
                Utils.webViewFail(errorCode, description, failingUrl);
                LlPayFail llPayFail= new LlPayFail();
                llPayFail.setType(1);
                EventBus.getDefault().post(llPayFail);
            }
        });
        myWebChromeClient = new MyWebChromeClient();
        this.setWebChromeClient(myWebChromeClient);
    }

    /**
     * Any exception from the history, form or cookie calls is swallowed, so callers never see a
     * failure here.
     */
    private void clearAllCookie() {
        try {
            this.clearHistory();
            this.clearFormData();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
        } catch (Exception e) {
        }
    }

    /**
     * Below Android M, storage permission is granted at install and this returns true. On M and
     * above, a missing WRITE_EXTERNAL_STORAGE triggers a runtime request with code 300 and returns
     * false; the grant result goes to the Activity, and the save is not retried, so the user must
     * trigger it again.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            // 是否有写SD卡权限
            if (ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions((Activity) mContext,
                        permissions.toArray(new String[0]),
                        300);

                return false;
            }
        }
        return true;
    }

    /**
     * Empty input is dropped before posting. The permission check and any dialog have to run on
     * the main thread, while bridge calls arrive on a background thread.
     */
    public void toSaveImg(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!checkPublishPermission()) {
                    MyToast.showLongToast("请授予存储空间权限");
                    return;
                }
                saveBase64(base64);
            }
        });
    }

    /**
     * Only the JPEG and PNG data-URI prefixes are removed, by replacing every occurrence; any
     * other text stays in the string handed to the decoder. A string the decoder rejects gets a
     * failure toast, and nothing is scheduled.
     */
    public void saveBase64(String base64) {
        if (TextUtils.isEmpty(base64)) return;

        if (base64.contains("data:image/jpeg;base64,")) {
            base64 = base64.replace("data:image/jpeg;base64,", "");
        } else if (base64.contains("data:image/png;base64,")) {
            base64 = base64.replace("data:image/png;base64,", "");
        }
        final byte[] decodedBytes;
        try {
            decodedBytes = Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            MyToast.showLongToast("图片保存失败");
            return;
        }
        // Decoding the bitmap and writing the file happen on an io thread, and the result is
        // delivered on the main thread for the toast. One value is always emitted: the saved path,
        // or "" on failure.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String sdCardLocation;
                try {
                    Bitmap decodeByte = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                    sdCardLocation = Utils.saveImage(mContext, decodeByte, false);
                } catch (Exception e) {
                    try {
                        // Exceptions whose message mentions "timeout" are not sent to the crash
                        // reporter; the others are sent with the current serial code, member id
                        // and shop name attached. Errors from the reporting itself are ignored.
                        if (e != null && !e.getMessage().contains("timeout")) {
                            CrashReport.setUserId(AppDataUtils.getInstance().getCurrentSerialCode());
                            CrashReport.putUserData(mContext, "member_id", AppDataUtils.getInstance().getCurrentMemberId());
                            CrashReport.putUserData(mContext, "shopName", AppDataUtils.getInstance().getCurrentShopName());
                            CrashReport.postCatchedException(new Throwable("h5保存图片失败"));
                        }
                    } catch (Exception e1) {
                    }
                    sdCardLocation = "";
                }
                emitter.onNext(sdCardLocation);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        // An empty path, meaning the catch branch ran, shows the failure toast;
                        // otherwise the toast shows the saved path.
                        if (TextUtils.isEmpty(path)) {
                            MyToast.showLongToast("图片保存失败,请检查存储卡是否已满");

                        } else {
                            MyToast.showLongToast("图片已保存至：" + path);
                        }
                    }
                });
    }

    /**
     * Opens the app's own schemes and phone links that a page loads. shouldInterceptRequest runs
     * off the main thread, so the work is posted to handler.
     */
    public static void openLink(Handler handler, final Activity activity, final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (url.startsWith("yizhen://")) {
                    SchemaUtils helper = new SchemaUtils(activity);
                    helper.schemaToAct(url, "yizhen://", 0);
                } else if (url.startsWith("appinternalscheme://")) {
                    SchemaUtils helper = new SchemaUtils(activity);
                    helper.schemaToAct(url, "appinternalscheme://", 0);
                } else if (PhoneNumberMatchUtils.schemeMatch(url)) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        //防止没有安装的情况
                        MyToast.showLongToast("未安装该应用，请先去安装");
                    }
                }
            }
        });
    }

    /**
     * Asks the user before a page gets the location; the answer goes to the page's callback.
     */
    public static void askGeolocation(Context context, final String origin, final GeolocationPermissions.Callback callback) {
        // The dialog cannot be dismissed by back or an outside tap, so the callback is answered
        // only through one of the two buttons. The false third argument means the choice is not
        // retained, and the origin is asked again next time.
        new AlertDialog.Builder(context)
                .setMessage(origin + " 请求获取您的位置信息")
                .setCancelable(false)
                .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                }).show();
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Shows the dialog and then calls the default implementation; the page receives its
            // answer from the dialog's callback.
            askGeolocation(mContext, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * Every openFileChooser overload ends in this empty one-argument form.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            this.openFileChooser(uploadFile);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            this.openFileChooser(uploadFile);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mIProgressListener != null) {
                // newProgress is the WebView's 0-100 load percentage, forwarded unchanged before
                // the default handling.
                mIProgressListener.progress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }


    private class MyWebViewDownLoadListener implements DownloadListener {
        public MyWebViewDownLoadListener() {
            super();
        }

        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Nothing is downloaded in-app; the URL is handed to whatever activity handles
            // ACTION_VIEW for it, with a toast when none is found.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                MyToast.showLongToast("未安装该应用，请先去安装");
            }
        }
    }

    /*js通信接口*/
    final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void finishActivity() {
            if (iVerifyListener != null) {
                iVerifyListener.finishActivity();
            }
        }

        /**
         * Passes the page-supplied uuid to the verify listener, if one is set.
         */
        @JavascriptInterface
        public void codePass(String uuid) {
            if (iVerifyListener != null) {
                iVerifyListener.codePass(uuid);
            }
        }

        @JavascriptInterface
        public void showSource(String html) {
        }

        /**
         * 图片预览
         */
        @JavascriptInterface
        public void imgPre(String data) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            // A null parse result stops here. Each ImgPre becomes one ImagePreInfo carrying its
            // image URL and description, and index selects the starting item in the viewer.
            ImgVideoPre imgPre = ImgVideoPre.parse(data);
            if(imgPre == null){
                return;
            }
            List<ImgPre> img_arr = imgPre.getImg_arr();
            int index = imgPre.getIndex();
            List<ImagePreInfo> list = new ArrayList<>();
            for (ImgPre s : img_arr) {
                ImagePreInfo imagePreInfo = new ImagePreInfo();
                imagePreInfo.setBigImageUrl(s.getImg());
                imagePreInfo.setDesc(s.getDesc());
                list.add(imagePreInfo);
            }

            Intent intent = new Intent(getContext(), ImagePreview3Activity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_INFO", (Serializable) list);
            bundle.putInt("CURRENT_ITEM", index);
            bundle.putBoolean("COPY_TEXT_INVISIBLE", true);
            // The page sends the save-button and pagination flags as strings; string2int turns
            // them into the ints the viewer reads.
            bundle.putInt("show_save_btn", Utils.string2int(imgPre.getShow_save_btn()));
            bundle.putInt("show_pagination", Utils.string2int(imgPre.getShow_pagination()));
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }

        /**
         * 视频预览
         */
        @JavascriptInterface
        public void videoPre(String data) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            ImgVideoPre imgPre = ImgVideoPre.parse(data);
            if(imgPre == null){
                return;
            }
            // Same as imgPre, except each entry also carries its video URL and the bundle sets
            // IS_VIDEO, so the same viewer activity shows videos.
            List<ImgPre> img_arr = imgPre.getImg_arr();
            int index = imgPre.getIndex();
            List<ImagePreInfo> list = new ArrayList<>();
            for (ImgPre s : img_arr) {
                ImagePreInfo imagePreInfo = new ImagePreInfo();
                imagePreInfo.setBigImageUrl(s.getImg());
                imagePreInfo.setDesc(s.getDesc());
                imagePreInfo.setVideoUrl(s.getVideoUrl());
                list.add(imagePreInfo);
            }

            Intent intent = new Intent(getContext(), ImagePreview3Activity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_INFO", (Serializable) list);
            bundle.putInt("CURRENT_ITEM", index);
            bundle.putBoolean("IS_VIDEO", true);
            bundle.putBoolean("COPY_TEXT_INVISIBLE", true);
            bundle.putInt("show_save_btn", Utils.string2int(imgPre.getShow_save_btn()));
            bundle.putInt("show_pagination", Utils.string2int(imgPre.getShow_pagination()));
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }

        /**
         * 视频播放
         */
        @JavascriptInterface
        public void videoPlay(String data) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            // The whole data string is used as the video URL, and the title is left empty.
            Intent intent = new Intent(getContext(), VideoDetailActivity.class);
            intent.putExtra("URL", data);
            intent.putExtra("title", "");
            getContext().startActivity(intent);
        }

        @JavascriptInterface
        public void hasReachBottom() {
            // Signals that the page scrolled to the end; the host hears of it through IHasRead.
            if (iHasRead != null) {
                iHasRead.hasRead();
            }
        }

        /**
         * 保存base64图片
         */
        @JavascriptInterface
        public void saveBase64Image(String data) {
            // Goes through toSaveImg, so the permission check and the main-thread hop apply.
            toSaveImg(data);
        }


    }

    /**
     * Listeners are held as single fields, so each setter replaces any earlier listener, and null
     * turns the callback off.
     */
    public void setILoadFinishListener(ILoadFinishListener iLoadFinishListener) {
        this.iLoadFinishListener = iLoadFinishListener;
    }

    public interface ILoadFinishListener {
        void onFinish();
    }

    public void setIProgressListener(IProgressListener LoadProgressListener) {
        this.mIProgressListener = LoadProgressListener;
    }

    public interface IProgressListener {
        void progress(int progress);
    }

    public interface IHasRead {
        void hasRead();
    }

    public void setiHasRead(IHasRead iHasRead) {
        this.iHasRead = iHasRead;
    }

    public void setiVerifyListener(IVerifyListener iVerifyListener) {
        this.iVerifyListener = iVerifyListener;
    }

    /**
     * Implemented by the host to receive the page's verification result and its request to close
     * the screen.
     */
    public interface IVerifyListener {
        void codePass(String uuid);

        void finishActivity();
    }

    /**
     * onDestory时必须调用
     */
    public void onDestroy() {
        // The view is detached from its parent before destroy. If there is no parent, the cast or
        // remove throws and is swallowed, and the cookie clearing in the same block is skipped as
        // well.
        try {
            ((ViewGroup) this.getParent()).removeView(CustomWebView.this);
            clearAllCookie();
        } catch (Exception e) {
        }
        try {
            this.removeAllViews();
        } catch (Exception e) {
        }
        // Called outside any try, after detaching and removing child views; the view must not be
        // used again afterwards.
        this.destroy();
    }

}
