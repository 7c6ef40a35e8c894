/*
 * Hosts a web page in a full-screen WebView and bridges it to native screens, storage and
 * location. The URL comes from the "URL" intent extra, or later from a FreshWebviewUrl EventBus
 * event. onCreate registers for events and finds the views, then init configures the WebView and
 * its two clients before the first load. Pages call native code through InJavaScriptLocalObj,
 * exposed as "localInteractive", and location results go back by evaluating getLocationSuc in the
 * page. Storage and location permission requests share onRequestPermissionsResult, told apart by
 * request codes 100 and 600. File-chooser callbacks are held in fields until onActivityResult
 * delivers the picked URIs.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.feeljoy.widgets.LoadingDialog;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.ImagePreInfo;
import com.cytavan.dongan.bean.ImgPre;
import com.cytavan.dongan.bean.ImgVideoPre;
import com.cytavan.dongan.bean.LocationInfo;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.callback.PermissionListener;
import com.cytavan.dongan.dialog.LocationDescDialogFragment;
import com.cytavan.dongan.event.FreshWebviewUrl;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.LocationUtils;
import com.cytavan.dongan.utils.PackageUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.SchemaUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.utils.webview.PhoneNumberMatchUtils;
import com.cytavan.dongan.view.CustomWebView;
import com.cytavan.dongan.view.MyToast;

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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailNoBarActivity extends FragmentActivity {

    /**
     * Set to this in onCreate before initView, because init needs it for getDir and the crash
     * report calls use it as their context.
     */
    Context mContext;
    public WebView webView;
    /**
     * Starts empty, so loadurl skips loading when no extra or event has supplied a URL;
     * onRefreshUrl overwrites it.
     */
    public String url = "";
    private RelativeLayout backLayout;
    private TextView titleText;
    private FrameLayout title_fl;
    private ProgressBar pbProgress;
    /**
     * Single-URI callback from the openFileChooser overloads; onActivityResult uses it only when
     * mFilePathCallback is null, then clears it.
     */
    private ValueCallback<Uri> mUploadFile;
    /**
     * Array callback from onShowFileChooser; onActivityResult checks it first and clears it after
     * delivering, so the next chooser can store a fresh one.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Both chooser paths start the picker with this code, and onActivityResult matches on it.
     */
    private static final int REQUEST_UPLOAD_FILE_CODE = 12343;

    private LoadingDialog mProgressDialog;
    /**
     * Compared with resultCode in onActivityResult; -1 is the value Activity.RESULT_OK holds.
     */
    private int RESULT_OK = -1;
    private WebChromeClient myWebChromeClient;

    /**
     * Request codes that let onRequestPermissionsResult tell the storage flow (100) from the
     * location flow (600).
     */
    private static final int BASIC_PERMISSION = 100;
    private static final int LOCATION_BASIC_PERMISSION = 600;  //定位权限

    /**
     * Read by startGetLocation as its gate; set by checkLocationPermission and by the location
     * permission result.
     */
    private boolean mLocationPermission = false;
    /**
     * Set to true once any location permission result arrives.
     */
    private boolean mHasLocationRequestPermission = false;
    /**
     * Bound to the main looper so bridge methods, which the WebView calls off the UI thread, can
     * post view and dialog work back to it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shown beside the storage request and dismissed when the BASIC_PERMISSION result arrives.
     */
    private LocationDescDialogFragment locationDescDialogFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onRefreshUrl can arrive at any point
        // while the activity lives.
        EventBus.getDefault().register(this);
        setContentView(R.layout.ecookad_no_bar_library_activity_goods);
        mContext = this;
        ActivityCache.addActivity(this);
        // Read before initView, because init ends by loading this URL; a missing extra gives null,
        // which loadurl ignores.
        url = getIntent().getStringExtra("URL");
        initView();
        StatusBarUtil.darkMode(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUrl(FreshWebviewUrl event) {
        if (event != null) {
            url = event.getUrl();
            loadurl(webView, url);
        }
    }

    private void initView() {
        webView = findViewById(R.id.ecookad_library_webview_goods);
        pbProgress = findViewById(R.id.ecookad_library_pb_progress);
        title_fl = findViewById(R.id.title_fl);
        backLayout = findViewById(R.id.ecookad_library_backlayout_goods);
        titleText = findViewById(R.id.ecookad_library_title);

        // The title bar starts hidden; only the page's appShowNav call reveals it.
        title_fl.setVisibility(View.GONE);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same rule as the hardware back key in dispatchKeyEvent: walk WebView history
                // first, close only when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();//返回上一页面
                } else {
                    finish();
                }
            }
        });

        // Runs after every view is found, because the clients set up in init write to pbProgress
        // and titleText.
        init();
    }

    /**
     * Wipes history, form data and every cookie before the first load. CookieManager is
     * process-wide, so the page starts with no session carried over from other WebViews in the
     * app.
     */
    private void init() {
        webView.clearHistory();
        webView.clearFormData();

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        // Page scripts reach the bridge as window.localInteractive, for example
        // localInteractive.finishActivity().
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "localInteractive");
        //开启DOM storage API功能
        webSettings.setDomStorageEnabled(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");
        //开启database storage API功能
        webSettings.setDatabaseEnabled(true);
        // The app's private "database" directory, used below as the geolocation database path.
        String cacheDirPath = mContext.getDir("database", Context.MODE_PRIVATE).getPath();
        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        //设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(cacheDirPath);

        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true); // 设置是否出现缩放工具
        webSettings.setLoadsImagesAutomatically(true);
        // Lets media start without a tap on API 17 and above; older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//API 17及以上允许音视频自动播放
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        //添加版本号
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " Zhihuixiadan/" + PackageUtils.getVersionName());
        //隐藏原生的缩放控件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        //设置支持Flash插件，敞开接口
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //支持弹出一个新窗口
        webSettings.setSupportMultipleWindows(true);
        //滚动条样式
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // From API 21 on, compatibility mode lets an https page load some http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancels every load that has a certificate error, so such pages fail rather than
                // proceed.
                handler.cancel();
            }

            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
                // Called for every resource request, not only navigations.
                if (url == null) {
                    return super.shouldInterceptRequest(view, url);
                }
                // Each URL goes to CustomWebView.openLink with the main-thread handler, then the
                // default response is returned, so the WebView still fetches the resource itself.
                CustomWebView.openLink(handler, AdDetailNoBarActivity.this, url);
                return super.shouldInterceptRequest(view, url);
            }

            //http或https交给WebView加载，自定义scheme拦截
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Checks run in this order: the two in-app scheme prefixes, then schemes accepted
                // by PhoneNumberMatchUtils, then the http test. Returning true stops the WebView
                // from loading; false lets it load.
                if (url == null) {
                    return false;
                }
                //自定义的URL Scheme处理，直接跳转到app内部页面
                if (url.startsWith("yizhen://")) { //处理yizhen://schema
                    // The URL, its prefix and 0 go to SchemaUtils.schemaToAct, and the WebView
                    // does not load it.
                    new SchemaUtils(AdDetailNoBarActivity.this).schemaToAct(url, "yizhen://", 0);
                    return true;
                } else if (url.startsWith("appinternalscheme://")) { //处理appinternalscheme://schema
                    new SchemaUtils(AdDetailNoBarActivity.this).schemaToAct(url, "appinternalscheme://", 0);
                    return true;
                }else if (PhoneNumberMatchUtils.schemeMatch(url)) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        MyToast.showLongToast("未安装该应用，请先去安装");
                        return true;
                    }
                }
                // 非http/https的链接不交给WebView加载
                return !url.contains("http://") && !url.contains("https://");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Re-posts form data without asking the user whenever a page would resubmit a
                // POST.
                resend.sendToTarget();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error code, description and failing URL are also passed to
                // Utils.webViewFail.
                Utils.webViewFail(errorCode, description, failingUrl);
            }
        });

        myWebChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(myWebChromeClient);
        // Loaded last, so all settings, the JS bridge and both clients are in place before the
        // first request.
        loadurl(webView, url);
    }

    /**
     * 检查权限
     *
     * @param permissionListener
     */
    protected void requestPermission(Activity activity,
                                     List<String> permissionList,
                                     PermissionListener permissionListener) {
        // Kept in a field because the outcome arrives later in onRequestPermissionsResult; a
        // second call before then replaces the listener, and the first is never called back.
        this.permissionListener = permissionListener;
        //如果没有授予该权限，就去提示用户请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only permissions not yet granted are requested. If none are missing, or the device
            // is below API 23, permission_granted runs at once, synchronously.
            List<String> needCheckPermissions = new ArrayList<>();
            for (String s : permissionList) {
                if (ActivityCompat.checkSelfPermission(activity, s) != PackageManager.PERMISSION_GRANTED) {
                    needCheckPermissions.add(s);
                }
            }
            if (needCheckPermissions.size() != 0) {
                // The storage explanation shows only when storage is requested and neither
                // preference flag is set. A storage denial sets SD_PERMISSION_RECORD, so the
                // dialog stops appearing after the first denial.
                if (permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && !SharedPreferencesUtil.getBooleanPreference(MyApplication.getInstance(), "SD_PERMISSION_RECORD")
                        && !SharedPreferencesUtil.getBooleanPreference(MyApplication.getInstance(), "USER_PERMISSION_DENIED_RECORD")) {
                    //判断是存储权限时，如果之前还没请求过，就显示存储权限的说明弹出框
                    locationDescDialogFragment = new LocationDescDialogFragment();
                    locationDescDialogFragment.show(getSupportFragmentManager(), "LocationDescDialogFragment");
                }
                // Requests only the missing names under BASIC_PERMISSION and returns; the listener
                // is then called from onRequestPermissionsResult instead.
                ActivityCompat.requestPermissions(this, needCheckPermissions.toArray(new String[needCheckPermissions.size()]), BASIC_PERMISSION);
                return;
            }
        }
        if (permissionListener != null) {
            permissionListener.permission_granted();
        }
    }

    private PermissionListener permissionListener;


    /**
     * An empty string is ignored. The rest is posted to the main handler, because this runs from
     * the JS bridge and the permission request and dialog need the UI thread.
     */
    public void toSaveImg(final String base64) {
        if (TextUtils.isEmpty(base64)) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                List<String> permissionList = new ArrayList<>();
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                requestPermission(AdDetailNoBarActivity.this, permissionList, new PermissionCallBack() {
                    @Override
                    public void permission_granted() {
                        saveBase64(base64);
                    }

                    @Override
                    public void permission_denied() {
                        // On denial, the follow-up is left to
                        // PermissionUtils.checkWritePermission.
                        PermissionUtils.checkWritePermission(AdDetailNoBarActivity.this);
                    }
                });
            }
        });
    }

    /**
     * Strips a JPEG or PNG data-URL prefix, so "data:image/png;base64,ABC" becomes "ABC". Any
     * other prefix stays in place and reaches Base64.decode unchanged.
     */
    public void saveBase64(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return;
        }

        if (base64.contains("data:image/jpeg;base64,")) {
            base64 = base64.replace("data:image/jpeg;base64,", "");
        } else if (base64.contains("data:image/png;base64,")) {
            base64 = base64.replace("data:image/png;base64,", "");
        }

        // The dialog shows before decoding, so each exit below must hide it: the decode catch does
        // directly, and the subscriber does after saving.
        showLoading(true);

        final byte[] decodedBytes;
        try {
            // Bad base64 throws IllegalArgumentException here on the caller's thread, before any
            // background work starts.
            decodedBytes = Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            showLoading(false);
            MyToast.showLongToast("图片保存失败");
            return;
        }
        // Bitmap decoding and the file write run on the io scheduler; the saved path is delivered
        // on the main thread, where the dialog and toast live.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String imgPath = "";
                try {
                    // decodeByteArray returns null when the bytes are not a decodable image; that
                    // null is still passed to Utils.saveImage.
                    Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                    imgPath = Utils.saveImage(AdDetailNoBarActivity.this, decodedBitmap, false);
                } catch (Exception e) {
                    try {
                        // Failures whose message contains "timeout" are not reported. Others are
                        // sent to CrashReport with the serial code, member id and shop name from
                        // AppDataUtils, and an error raised while reporting is swallowed.
                        if (e != null && !e.getMessage().contains("timeout")) {
                            CrashReport.setUserId(AppDataUtils.getInstance().getCurrentSerialCode());
                            CrashReport.putUserData(mContext, "member_id", AppDataUtils.getInstance().getCurrentMemberId());
                            CrashReport.putUserData(mContext, "shopName", AppDataUtils.getInstance().getCurrentShopName());
                            CrashReport.postCatchedException(new Throwable("h5保存图片失败"));
                        }
                    } catch (Exception ee) {

                    }
                }
                // An empty path signals failure; the subscriber turns it into the "check storage"
                // toast, and any other value into a toast showing the saved path.
                emitter.onNext(imgPath);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                showLoading(false);
                if (TextUtils.isEmpty(result)) {
                    MyToast.showLongToast("图片保存失败,请检查存储卡是否已满");
                } else {
                    MyToast.showLongToast("图片已保存至：" + result);
                }
            }
        });
    }

    /**
     * Methods the page calls by name through "localInteractive". The WebView invokes them on its
     * own background thread, so view changes are posted to handler.
     */
    final class InJavaScriptLocalObj {
        //供js调用的方法
        @JavascriptInterface
        public void finishActivity() {
            finish();
        }

        /**
         * imgs is a string parsed by ImgVideoPre.parse; empty input or a null parse result does
         * nothing. Each ImgPre becomes an ImagePreInfo carrying its image URL and description.
         */
        @JavascriptInterface
        public void imgPre(String imgs) {
            if (TextUtils.isEmpty(imgs)) {
                return;
            }
            ImgVideoPre imgVideoPre = ImgVideoPre.parse(imgs);
            if(imgVideoPre==null){
                return;
            }

            List<ImgPre> imgArr = imgVideoPre.getImg_arr();
            int index = imgVideoPre.getIndex();

            List<ImagePreInfo> imageInfo = new ArrayList<>();
            for (ImgPre imgPre : imgArr) {
                ImagePreInfo info = new ImagePreInfo();
                info.setBigImageUrl(imgPre.getImg());
                info.setDesc(imgPre.getDesc());
                imageInfo.add(info);
            }

            Intent intent = new Intent(AdDetailNoBarActivity.this, ImagePreview3Activity.class);
            Bundle bundle = new Bundle();
            // ArrayList implements Serializable, so the cast succeeds for the list built above.
            // The save-button and pagination flags arrive as strings and are converted with
            // Utils.string2int.
            bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
            bundle.putInt("CURRENT_ITEM", index);
            bundle.putInt("show_save_btn", Utils.string2int(imgVideoPre.getShow_save_btn()));
            bundle.putInt("show_pagination", Utils.string2int(imgVideoPre.getShow_pagination()));
            intent.putExtras(bundle);
            startActivity(intent);
        }

        /**
         * Same flow as imgPre, but each entry also carries its video URL and the bundle sets
         * IS_VIDEO to true for ImagePreview3Activity.
         */
        @JavascriptInterface
        public void videoPre(String imgs) {
            if (TextUtils.isEmpty(imgs)) {
                return;
            }
            ImgVideoPre imgVideoPre = ImgVideoPre.parse(imgs);
            if(imgVideoPre==null){
                return;
            }

            List<ImgPre> imgArr = imgVideoPre.getImg_arr();
            int index = imgVideoPre.getIndex();

            List<ImagePreInfo> imageInfo = new ArrayList<>();
            for (ImgPre imgPre : imgArr) {
                ImagePreInfo info = new ImagePreInfo();
                info.setBigImageUrl(imgPre.getImg());
                info.setDesc(imgPre.getDesc());
                info.setVideoUrl(imgPre.getVideoUrl());
                imageInfo.add(info);
            }

            Intent intent = new Intent(AdDetailNoBarActivity.this, ImagePreview3Activity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
            bundle.putInt("CURRENT_ITEM", index);
            bundle.putBoolean("IS_VIDEO", true);
            bundle.putInt("show_save_btn", Utils.string2int(imgVideoPre.getShow_save_btn()));
            bundle.putInt("show_pagination", Utils.string2int(imgVideoPre.getShow_pagination()));

            intent.putExtras(bundle);
            startActivity(intent);
        }

        @JavascriptInterface
        public void videoPlay(String videoUrl) {
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            Intent intent = new Intent(AdDetailNoBarActivity.this, VideoDetailActivity.class);
            intent.putExtra("URL", videoUrl);
            intent.putExtra("title", "");
            startActivity(intent);
        }

        @JavascriptInterface
        public void showSource(String html) {
        }

        @JavascriptInterface
        public void startLocation() {
            mLocationPermission = checkLocationPermission();

            startGetLocation();
        }

        @JavascriptInterface
        public void appShowNav() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (title_fl != null) {
                        title_fl.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void appHidNav() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (title_fl != null) {
                        title_fl.setVisibility(View.GONE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void saveBase64Image(String base64) {
            toSaveImg(base64);
        }
    }


    /**
     * Every download the page starts is handed to the system as ACTION_VIEW on its URL; when no
     * app can open it, a toast shows.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // 下载链接交给系统处理
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
                MyToast.showLongToast("未安装该应用，请先去安装");
            }
        }
    }


    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // The origin and callback go to CustomWebView.askGeolocation before the default
            // handling runs.
            CustomWebView.askGeolocation(AdDetailNoBarActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A null title is shown as empty text.
            if (title == null) {
                title = "";
            }
            titleText.setText(title);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadFile = uploadMsg;
            try {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(i, REQUEST_UPLOAD_FILE_CODE);
            } catch (Exception e) {
                MyToast.showLongToast("没有找到图库");
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            // Unlike the legacy path, this chooser asks only for images. Returning true tells the
            // WebView that the callback will be answered, which onActivityResult does.
            mFilePathCallback = filePathCallback;
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_UPLOAD_FILE_CODE);
            } catch (Exception e) {
                MyToast.showLongToast("没有找到图片图库");
            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any other value shows it at that level, so 40 shows it at 40.
            if (newProgress == 100)
                pbProgress.setVisibility(View.GONE);
            else {
                pbProgress.setVisibility(View.VISIBLE);
                pbProgress.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    public void showLoading(boolean isShow, String message) {
        // Does nothing while the activity is finishing, so no dialog is shown on or dismissed from
        // a closing window.
        if (!isFinishing()) {
            if (isShow) {
                getProgressDialg().setMessage(message).show();
            } else {
                getProgressDialg().dismiss();
            }
        }
    }

    public void showLoading(boolean isShow, int message) {
        // Resolves a string resource id, then delegates to the String form.
        showLoading(isShow, getResources().getString(message));
    }

    public void showLoading(boolean isShow) {
        showLoading(isShow, "");
    }

    public LoadingDialog getProgressDialg() {
        // Built on first use and reused afterwards. The background is ARGB #aa000000, black with
        // alpha 0xaa.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(this);
            mProgressDialog.
                    setOrientation(LinearLayout.HORIZONTAL).
                    setBackgroundColor(Color.parseColor("#aa000000")). // 设置背景色
                    setMessageColor(Color.WHITE);// 设置文字颜色
        }
        return mProgressDialog;
    }

    /**
     * 定位权限
     */
    private boolean checkLocationPermission() {
        // Collects whichever of fine and coarse location is missing and requests them under
        // LOCATION_BASIC_PERMISSION. It returns false whenever a request was made, even if one of
        // the two was already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needCheckPermissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                needCheckPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                needCheckPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (needCheckPermissions.size() != 0) {
                ActivityCompat.requestPermissions(this, needCheckPermissions.toArray(new String[needCheckPermissions.size()]), LOCATION_BASIC_PERMISSION);
                return false;
            }
        }
        return true;
    }

    private AlertDialog locationPermissionDialog;

    private void showPermissionTips(List<String> permissionList) {
        final String message = getString(R.string.tips_basic_permission, getString(R.string.app_name), getString(R.string.permission_location));

        if (locationPermissionDialog == null) {
            locationPermissionDialog = new AlertDialog.Builder(this).setCancelable(false).setPositiveButton(R.string.dialog_grant, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startPermissionSetting();
                }
            }).create();
        }

        locationPermissionDialog.setMessage(message);
        locationPermissionDialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both branches collect the names that were not granted. Success also requires a non-empty
        // result array, because an interrupted request delivers empty arrays, which would
        // otherwise count as all granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> permissionList = new ArrayList<>();
        switch (requestCode) {
            case LOCATION_BASIC_PERMISSION:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permissions[i]);
                    }
                }

                // Fine granted and coarse denied gives a one-item list, so location fails and the
                // page gets getLocationSuc('0').
                if (permissionList.size() == 0 && grantResults.length > 0) {
                    mLocationPermission = true;
                    startGetLocation();
                } else {
                    mLocationPermission = false;
                    android2jsLocationFail();
                }

                mHasLocationRequestPermission = true;
                break;
            case BASIC_PERMISSION:
                // Allowing state loss avoids an exception when the result arrives after the
                // activity has saved its state.
                if (locationDescDialogFragment != null) {
                    locationDescDialogFragment.dismissAllowingStateLoss();
                }
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permissions[i]);
                    }
                }
                if (permissionList.size() == 0 && grantResults.length > 0) {
                    //都同意了
                    if (permissionListener != null) {
                        permissionListener.permission_granted();
                    }
                } else {
                    // Records a storage denial, so requestPermission stops showing the explanation
                    // dialog afterwards.
                    if (permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        SharedPreferencesUtil.putBooleanPreference(MyApplication.getInstance(), "SD_PERMISSION_RECORD", true);
                    }
                    if (permissionListener != null) {
                        permissionListener.permission_denied();
                    }
                }
                break;
        }
    }


    private LocationUtils locationUtils;

    /**
     * Synchronized because startLocation calls it on the JS bridge thread and
     * onRequestPermissionsResult calls it on the main thread. It does nothing unless
     * mLocationPermission is set; with GPS off, the page gets the failure value.
     */
    private synchronized void startGetLocation() {
        if (mLocationPermission) {
            if (LocationUtils.isGpsPermission(this)) {
                // Each call builds a new LocationUtils and replaces the field that the lifecycle
                // methods forward to.
                locationUtils = new LocationUtils(AdDetailNoBarActivity.this);
                locationUtils.setILocationListener(new LocationUtils.ILocationListener() {
                    @Override
                    public void onFail() {
                    }

                    @Override
                    public void getLocation(Location location) {
                        if (location != null) {//定位成功
                            android2jsLocation(location);
                        }
                    }
                });
                // A location available right away is sent at once; later fixes arrive through the
                // listener. Null results and onFail send nothing to the page.
                Location location = locationUtils.getLocation();
                if (location != null) {
                    android2jsLocation(location);
                }
            } else { //未开启GPS
                android2jsLocationFail();
            }
        }
    }


    protected void startPermissionSetting() {
        // Opens the system settings page for this app's own package.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);
    }

    private void android2jsLocation(final Location location) {
        // LocationInfo.of runs on a new thread. Its result is posted to the main thread after 100
        // ms, because loadUrl must run there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LocationInfo locationInfo = LocationInfo.of(AdDetailNoBarActivity.this, location);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the call once onDestroy has nulled the WebView.
                        if (webView == null) {
                            return;
                        }
                        String json = new Gson().toJson(locationInfo);
                        // The Gson JSON text is wrapped in single quotes as the argument to
                        // getLocationSuc.
                        webView.loadUrl("javascript:getLocationSuc('" + json + "')");
                    }
                }, 100);
            }
        }).start();
    }

    private void android2jsLocationFail() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Failure reuses the same JS function with the string '0' instead of JSON.
                webView.loadUrl("javascript:getLocationSuc('0')");
            }
        }, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelling, or getting no intent, sends null to whichever callback is waiting, and that
        // callback is then cleared.
        if (requestCode == REQUEST_UPLOAD_FILE_CODE) {
            Uri uri = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            if (mFilePathCallback != null) {
                Uri[] results = null;
                if (intent != null && resultCode == RESULT_OK) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // A multi-select result fills one URI per clip item. A non-null data string
                    // then replaces that array, so a result with three clip items and a data URI
                    // delivers only the data URI.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
            } else {
                if (mUploadFile != null) {
                    mUploadFile.onReceiveValue(uri);
                    mUploadFile = null;
                }
            }
        }
        // Runs for every request code, so other results still reach fragments.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void loadurl(final WebView view, final String url) {
        // Null or empty URLs are skipped, so an activity started without the extra stays blank.
        if (!TextUtils.isEmpty(url)) {
            view.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // locationUtils exists only after a location request has started; until then, there is
        // nothing to resume or pause.
        if (locationUtils != null) {
            locationUtils.onResume();
        }
        // The page name is the class's simple name, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationUtils != null) {
            locationUtils.onPause();
        }
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On back key down, any WebView history is consumed by goBack and the event is not passed
        // on, so the activity's own back handling does not run. With no history, the activity
        // finishes and the event still goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();//返回上一页面
                return false;
            } else {
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Cookies are cleared first, while webView is still non-null, because clearAllCookie calls
        // methods on it.
        clearAllCookie();
        // 先把Window中的DecorView移除
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        if (webView != null) {
            webView.destroy();
            // Nulling the field lets the delayed location callback detect that the page is gone.
            webView = null;
        }
        super.onDestroy();
        // Unregistering here matches the register in onCreate, so onRefreshUrl cannot reach a
        // destroyed WebView.
        EventBus.getDefault().unregister(this);
        if (locationUtils != null) {
            locationUtils.onDestroy();
        }
    }

    /**
     * Every exception is swallowed, so onDestroy continues even if the WebView calls fail.
     */
    private void clearAllCookie() {
        try {
            webView.clearHistory();
            webView.clearFormData();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
        } catch (Exception e) {
        }
    }

}
