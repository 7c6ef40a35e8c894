/*
 * Hosts one web page in a WebView and connects it to native features: the URL and the save options
 * come from the launching Intent, a JavaScript bridge exposed as localInteractive lets the page
 * trigger previews, location, image saving and title-bar changes, and custom clients route links,
 * file inputs and camera or microphone requests. onCreate reads the extras, initView wires the
 * title bar and save button, and init configures the WebView and loads the URL. All runtime
 * permission requests come back through onRequestPermissionsResult, which picks a branch by
 * request code, while the permissionListener field holds the callback of the latest
 * requestPermission call. File inputs park a WebView callback in a field, start a picker or
 * camera, and onActivityResult answers that callback once and clears it.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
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

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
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
import com.cytavan.dongan.dialog.CameraGallerySelectDialogFragment;
import com.cytavan.dongan.dialog.LocationDescDialogFragment;
import com.cytavan.dongan.service.DownloadService;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.DownLoadImgTask;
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

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the single owner of the WebView, its callbacks and the permission state; the
 * inner classes read and write its fields directly instead of holding their own copies.
 */
public class AdDetailActivity extends FragmentActivity {
    /**
     * Read from the "URL" extra and loaded by init through loadurl, which skips a null or empty
     * value and leaves the page blank. The url parameters in the WebViewClient methods shadow this
     * field.
     */
    public String url = "";
    private RelativeLayout backLayout;
    private TextView titleText;
    /**
     * Created on first use by getProgressDialg and then reused, so every showLoading call shows or
     * hides the same dialog.
     */
    private LoadingDialog mProgressDialog;
    private WebChromeClient myWebChromeClient;
    /**
     * Whether storage write permission is held for the save button. initView sets it from
     * checkPublishPermission, and the WRITE_PERMISSION_REQ_CODE result can only raise it to true.
     */
    private boolean hasPermission = false;
    /**
     * Request code for requestPermission; its result branch reports to permissionListener instead
     * of setting a flag.
     */
    private static final int BASIC_PERMISSION = 100;//基本权限
    public WebView webView;
    private TextView mSaveTv;
    private ProgressBar pbProgress;
    private FrameLayout title_fl;
    private LinearLayout webview_ll;
    /**
     * Comes from the "IS_VISIBILE_SAVE" extra, defaults to false, and decides in initView whether
     * the save button is shown and whether storage permission is checked at start.
     */
    private boolean mIs_visibile_save;
    Context mContext;
    /**
     * Request code used only by checkPublishPermission; its result updates hasPermission and
     * remembers a denial in preferences.
     */
    private static final int WRITE_PERMISSION_REQ_CODE = 300;
    /**
     * Explanation dialog shown next to a storage request. Both request paths assign it, and both
     * the BASIC_PERMISSION and WRITE_PERMISSION_REQ_CODE results dismiss whichever instance is
     * current.
     */
    private LocationDescDialogFragment locationDescDialogFragment;
    /**
     * Receives the view WebView hands over in onShowCustomView, and is emptied again in
     * onHideCustomView.
     */
    private FrameLayout flVideoContainer;
    /**
     * Pending callback for the most recent requestPermission call. Each call overwrites it, so
     * when two requests overlap only the later callback hears the BASIC_PERMISSION result.
     */
    private PermissionListener permissionListener;
    /**
     * True once both location permissions are known to be granted; startGetLocation does nothing
     * while it is false.
     */
    private boolean mLocationPermission = false;
    /**
     * Built once by showPermissionTips and reused afterwards, with only its message replaced on
     * later calls.
     */
    private AlertDialog locationPermissionDialog;
    /**
     * Bound to the main looper. The bridge and shouldInterceptRequest run off the main thread, so
     * UI and WebView calls are posted here.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private static final int LOCATION_BASIC_PERMISSION = 600;//定位权限
    /**
     * Set to true when the first location permission result arrives, whatever its outcome.
     */
    private boolean mHasLocationRequestPermission = false;//判断是否请求过定位权限。

    /**
     * Where the camera writes a full-size photo; the TAKE_PHOTO result returns this Uri to the
     * page, not the Intent's data.
     */
    private Uri imageUri;
    /**
     * Request code shared by every picker launch (generic, image gallery, video gallery), so
     * onActivityResult handles all three the same way.
     */
    private static final int REQUEST_UPLOAD_FILE_CODE = 12343;
    private static final int TAKE_PHOTO = 12354;
    private static final int TAKE_PHOTO_VIDEO = 12322;
    //描述：5.0以上浏览器图片上传用
    private ValueCallback<Uri[]> mFilePathCallback;
    //描述：5.0以下浏览器图片上传用
    private ValueCallback<Uri> mUploadFile;

    /**
     * Created by startGetLocation and replaced on each call; onResume, onPause and onDestroy
     * forward to it only once it exists.
     */
    private LocationUtils locationUtils;
    /**
     * The "IMAGE_LIST" extra cast to a List; null when the extra is absent, which save treats as
     * having no images.
     */
    private List<String> mImage_list;
    /**
     * The "VIDEO_URL" extra; when it is non-empty, save also starts DownloadService for it.
     */
    private String mVideo_url;

    /**
     * The extras must be read before initView, because initView reads mIs_visibile_save and init
     * loads url.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecookad_library_activity_goods);
        mContext = this;
        ActivityCache.addActivity(this);
        // getStringExtra gives null when the extra is missing, and loadurl then skips loading.
        url = getIntent().getStringExtra("URL");
        mIs_visibile_save = getIntent().getBooleanExtra("IS_VISIBILE_SAVE", false);
        // The extra must be a serializable List of strings, or this cast fails when the value is
        // used; no element type is checked here.
        mImage_list = (List<String>) getIntent().getSerializableExtra("IMAGE_LIST");
        mVideo_url = getIntent().getStringExtra("VIDEO_URL");
        // initView ends by calling init, so the page starts loading inside onCreate, before the
        // status bar styling on the next line.
        initView();
        StatusBarUtil.darkMode(this);
    }

    /**
     * Looks up the views, sets up the optional save button and the back button, then hands over to
     * init for the WebView setup.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initView() {
        title_fl = findViewById(R.id.title_fl);
        webView = findViewById(R.id.ecookad_library_webview_goods);
        titleText = findViewById(R.id.ecookad_library_title);
        backLayout = findViewById(R.id.ecookad_library_backlayout_goods);
        pbProgress = findViewById(R.id.ecookad_library_pb_progress);
        mSaveTv = findViewById(R.id.save_tv);
        flVideoContainer = findViewById(R.id.flVideoContainer);
        webview_ll = findViewById(R.id.webview_ll);
        // The permission check runs as soon as the screen opens, not when the button is tapped, so
        // the system dialog appears at start whenever saving is offered.
        if (mIs_visibile_save) {
            // A false result only means a request is pending; a later grant under
            // WRITE_PERMISSION_REQ_CODE flips hasPermission without another tap.
            hasPermission = checkPublishPermission();
            mSaveTv.setVisibility(View.VISIBLE);
            mSaveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before the grant only shows a toast and does not ask for the
                    // permission again.
                    if (!hasPermission) {
                        MyToast.showLongToast("请授权SD卡读写权限");
                        return;
                    }
                    save();
                }
            });
        } else {
            mSaveTv.setVisibility(View.GONE);
        }
        // Same rule as the hardware back key in dispatchKeyEvent: step back through WebView
        // history first, and finish only when there is none.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        init();

    }

    /**
     * Called only when the activity handles orientation changes itself. Landscape switches the
     * window to fullscreen and portrait brings the status bar back.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each case clears the opposite flag before adding its own so the two flags never stand
        // together; other orientation values leave the window as it is.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    /**
     * 保存图片到手机相簿
     */
    private void save() {
        if (mImage_list != null && mImage_list.size() > 0) {
            if (TextUtils.isEmpty(mVideo_url)) {
                showLoading(true, "图片保存中...");
            } else {
                showLoading(true, "图片保存中，后台正在下载视频中...");
            }
            // The task takes the URLs as a String array, so the list is copied into an array of
            // the same size.
            String[] image_array = new String[mImage_list.size()];
            mImage_list.toArray(image_array);
            new DownLoadImgTask(this, new DownLoadImgTask.CallBack() {
                @Override
                public void onSuccess(String data) {
                    // data is the location string reported by the task on success.
                    MyToast.showLongToast("图片已保存至：" + data);
                    showLoading(false);
                }

                @Override
                public void onError() {
                    MyToast.showLongToast("图片保存失败,请检查存储卡是否已满");
                    showLoading(false);
                }
            }).execute(image_array);
        } else {
            if (TextUtils.isEmpty(mVideo_url)) {
                MyToast.showLongToast("没有可以保存的图片和视频");
            } else {
                MyToast.showLongToast("后台正在下载视频中...");
            }
        }
        // Runs whether or not there were images; the loading dialog tracks only the image task,
        // not this download.
        if (!TextUtils.isEmpty(mVideo_url)) {// 下载视频
            Intent intent = new Intent(this, DownloadService.class);
            intent.putExtra("url", mVideo_url);
            startService(intent);
        }
    }

    /**
     * Every overload ends here. The check skips the dialog once the activity is finishing, so no
     * dialog is shown or dismissed on a window that is going away.
     */
    public void showLoading(boolean show, String msg) {
        if (!AdDetailActivity.this.isFinishing()) {
            if (show) {
                // The shared dialog gets its message replaced on each show, so overlapping callers
                // see only the last message.
                getProgressDialg().setMessage(msg).show();
            } else {
                getProgressDialg().dismiss();
            }
        }
    }

    public void showLoading(boolean show, @StringRes int msgID) {
        showLoading(show, getResources().getString(msgID));
    }

    /**
     * Mostly used to hide the dialog; calling it with true shows the dialog with an empty message.
     */
    public void showLoading(boolean show) {
        showLoading(show, "");
    }

    /**
     * Creates the dialog once with horizontal layout and colours, then returns the same instance
     * every time.
     */
    public LoadingDialog getProgressDialg() {
        if (mProgressDialog == null) {
            mProgressDialog = new com.feeljoy.widgets.LoadingDialog(this);
            mProgressDialog.setOrientation(LinearLayout.HORIZONTAL).setBackgroundColor(Color.parseColor("#aa000000")).setMessageColor(Color.WHITE);
        }
        return mProgressDialog;
    }

    /**
     * 权限检测
     * 检测基本权限是否获得授权
     *
     * @return 是否授权
     */
    private boolean checkPublishPermission() {
        // Below Android 6.0 there are no runtime permissions, since they are granted at install,
        // so this reports success without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> requestList = new ArrayList<String>();
        // Only write access to external storage is checked here.
        if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (requestList.size() != 0) {
            // The explanation dialog appears only while neither preference flag is set;
            // SD_PERMISSION_RECORD is set to true by the result branches when a storage request is
            // denied.
            if (!SharedPreferencesUtil.getBooleanPreference(this, "SD_PERMISSION_RECORD")
                    && !SharedPreferencesUtil.getBooleanPreference(this, "USER_PERMISSION_DENIED_RECORD")) {
                locationDescDialogFragment = new LocationDescDialogFragment();
                locationDescDialogFragment.show(getSupportFragmentManager(), "LocationDescDialogFragment");
            }
            // The system request is made even when the explanation dialog is skipped; its answer
            // arrives under WRITE_PERMISSION_REQ_CODE.
            ActivityCompat.requestPermissions(this,
                    requestList.toArray(new String[0]), WRITE_PERMISSION_REQ_CODE);
            // Returns false while the answer is pending, not because the permission was refused.
            return false;
        } else {
            return true;
        }
    }

    /**
     * Picks a branch by request code. BASIC_PERMISSION reports to permissionListener,
     * WRITE_PERMISSION_REQ_CODE updates hasPermission, and LOCATION_BASIC_PERMISSION starts or
     * fails the location lookup.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Collects the names of permissions that were refused; permissions and grantResults are
        // parallel arrays, matched by index.
        List<String> requestPermissions = new ArrayList<>();
        switch (requestCode) {
            case BASIC_PERMISSION:
                if (locationDescDialogFragment != null) {
                    locationDescDialogFragment.dismissAllowingStateLoss();
                }
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions.add(permissions[i]);
                    }
                }
                // An empty grantResults array, which the system gives for an interrupted request,
                // counts as a denial. Example: results [granted, denied] leave one name in the
                // list, so permission_denied is called.
                if (requestPermissions.size() == 0 && grantResults.length > 0) {
                    if (permissionListener != null) {
                        permissionListener.permission_granted();
                    }
                } else {
                    // Remembering a storage denial keeps the explanation dialog from being shown
                    // on later requests.
                    if (requestPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        SharedPreferencesUtil.putBooleanPreference(MyApplication.getInstance(), "SD_PERMISSION_RECORD", true);
                    }
                    // The listener stays in the field after this call and is only replaced by the
                    // next requestPermission.
                    if (permissionListener != null) {
                        permissionListener.permission_denied();
                    }
                }
                break;
            case WRITE_PERMISSION_REQ_CODE:
                if (locationDescDialogFragment != null) {
                    locationDescDialogFragment.dismiss();
                }
                // Starts true only when results are present. The first refused entry stores the
                // denial flag and ends the loop with false.
                boolean audioAccepted = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        SharedPreferencesUtil.putBooleanPreference(this, "SD_PERMISSION_RECORD", true);
                        audioAccepted = false;
                        break;
                    }
                }
                // hasPermission is only ever raised here; a denial leaves the earlier value
                // unchanged.
                if (audioAccepted) {
                    hasPermission = true;
                }
                break;
            case LOCATION_BASIC_PERMISSION:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions.add(permissions[i]);
                    }
                }
                // Location needs every requested entry granted. Otherwise the page gets the
                // failure value through android2jsLocationFail.
                if (requestPermissions.size() == 0 && grantResults.length > 0) {
                    mLocationPermission = true;
                    startGetLocation();
                } else {
                    mLocationPermission = false;
                    android2jsLocationFail();
                }
                // Recorded after either outcome, so it marks that a location request has been
                // answered, not that it succeeded.
                mHasLocationRequestPermission = true;
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the WebView, its client and chrome client, downloads and the JavaScript bridge, and
     * loads url as the last step.
     */
    @SuppressLint("NewApi")
    private void init() {
        // History, form data and cookies are cleared before loading. CookieManager is
        // process-wide, so this removes cookies for every WebView in the app, not just this one.
        webView.clearHistory();
        webView.clearFormData();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();// 移除
        cookieManager.removeAllCookie();
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page to call the localInteractive bridge and for the
        // javascript: URLs that send location back.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        // Page scripts reach InJavaScriptLocalObj as window.localInteractive; only its
        // @JavascriptInterface methods are visible to them.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "localInteractive");

        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setDatabaseEnabled(true);
        // getDir creates the private "database" directory if it is missing; its path serves as the
        // geolocation database location.
        String dir = mContext.getDir("database", Context.MODE_PRIVATE).getPath();

        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        //缩放
        webSettings.setSupportZoom(true);
        //缩放
        webSettings.setBuiltInZoomControls(true);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //是否支持视频自动播放
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // setMediaPlaybackRequiresUserGesture exists from API 17; turning it off lets page media
        // start without a tap.
        if (currentapiVersion >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Appends a product token and the app version to the default user agent, so the served
        // page can tell it runs inside this app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " Zhihuixiadan/" + PackageUtils.getVersionName());
        //隐藏缩放控件
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportMultipleWindows(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // Mixed content mode exists from API 21; compatibility mode lets some insecure
            // resources load inside HTTPS pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        webView.setWebViewClient(new WebViewClient() {

            // Any certificate error cancels the load, so a page with an invalid certificate does
            // not open at all.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书错误时挂起连接
                handler.cancel();
            }

            // Runs on a WebView background thread for every resource request. The URL is passed to
            // CustomWebView.openLink with the main-thread handler, and the default response is
            // always returned, so loading goes on as normal.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
                if (url == null) {
                    return super.shouldInterceptRequest(view, url);
                }
                CustomWebView.openLink(handler, AdDetailActivity.this, url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                if (url == null) {
                    return false;
                }
                if (url.startsWith("yizhen://")) {
                    new SchemaUtils(AdDetailActivity.this).schemaToAct(url, "yizhen://", 0);
                    return true;
                } else if (url.startsWith("appinternalscheme://")) {
                    new SchemaUtils(AdDetailActivity.this).schemaToAct(url, "appinternalscheme://", 0);
                    return true;
                } else if (PhoneNumberMatchUtils.schemeMatch(url)) {
                    // startActivity throws when no app handles the Uri; the toast covers that
                    // case, and true is still returned so the WebView does not try to load it.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        //没有安装应用时，拨打电话有问题。
                        MyToast.showLongToast("未安装该应用，请先去安装");
                        return true;
                    }
                } else if (!url.contains("http://") && !url.contains("https://")) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageStarted(final WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
            }


            // Resends the form data at once, with no confirmation, whenever a page that came from
            // a POST is reloaded.
            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                resend.sendToTarget();
            }

            // This is the older four-argument error callback; the error details are passed on to
            // Utils.webViewFail after the default handling.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Utils.webViewFail(errorCode, description, failingUrl);
            }
        });
        // The chrome client is set before loadurl, so title, progress and file chooser events from
        // the first load are caught.
        myWebChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(myWebChromeClient);
        loadurl(webView, url);
    }

    /**
     * Flips the requested orientation. A value of 1 is Configuration.ORIENTATION_PORTRAIT, so
     * portrait asks for landscape and anything else asks for portrait.
     */
    private void fullScreen() {
        int urientation = this.getResources().getConfiguration().orientation;
        if (urientation == 1) {
            //竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        }
    }

    private boolean isImageOrVideo(String name, String[] acceptTypes) {
        if (acceptTypes == null) {
            return false;
        }
        for (String acceptType : acceptTypes) {
            if (TextUtils.equals(acceptType, name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 权限申请
     *
     * @param activity
     * @param requestPermissions
     * @param permissionListener
     */
    protected void requestPermission(Activity activity, List<String> requestPermissions,
                                     PermissionListener permissionListener) {
        // 权限是否已经 OK
        this.permissionListener = permissionListener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needPermission = new ArrayList<String>();
            for (String permission : requestPermissions) {
                if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(
                        activity, permission)) {
                    needPermission.add(permission);
                }
            }
            if (needPermission.size() != 0) {
                // The explanation dialog goes with storage requests only, and is gated by the same
                // two preference flags as checkPublishPermission.
                if (requestPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (!SharedPreferencesUtil.getBooleanPreference(MyApplication.getInstance(), "SD_PERMISSION_RECORD")
                            && !SharedPreferencesUtil.getBooleanPreference(MyApplication
                            .getInstance(), "USER_PERMISSION_DENIED_RECORD")) {
                        locationDescDialogFragment = new LocationDescDialogFragment();
                        locationDescDialogFragment.show(getSupportFragmentManager(), "LocationDescDialogFragment");
                    }
                }
                //有权限没有通过，需要申请
                ActivityCompat.requestPermissions(this,
                        needPermission.toArray(new String[needPermission.size()]),
                        BASIC_PERMISSION);
                return;
            }
        }
        //说明权限都已经通过，可以做你想做的事情去
        if (permissionListener != null) {
            permissionListener.permission_granted();
        }
    }

    /**
     * Empty input is ignored. The rest is posted to the main thread because the call comes from
     * the JavaScript bridge thread, and the permission request and dialogs need the main thread.
     */
    public void toSaveImg(final String base64) {
        if (TextUtils.isEmpty(base64)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<String> requestPermission = new ArrayList<>();
                requestPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                requestPermission(AdDetailActivity.this, requestPermission,
                        new PermissionCallBack() {
                            @Override
                            public void permission_granted() {
                                saveBase64(base64);
                            }

                            @Override
                            public void permission_denied() {
                                // On refusal, control passes to
                                // PermissionUtils.checkWritePermission instead of saving.
                                PermissionUtils.checkWritePermission(AdDetailActivity.this);
                            }
                        });
            }
        });

    }

    /**
     * Only the JPEG and PNG data-URL prefixes are removed, and replace removes every match of
     * them; any other prefix reaches the decoder unchanged.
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
        // The dialog appears before decoding, so the decode-failure path below must hide it again.
        showLoading(true);
        final byte[] decodedBytes;
        try {
            decodedBytes = Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            showLoading(false);
            MyToast.showLongToast("图片保存失败");
            return;
        }
        // Bitmap decoding and the file write run on the io scheduler, and the result comes back on
        // the main thread. An empty path stands for failure.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                String filepath = "";
                try {
                    Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                    filepath = Utils.saveImage(AdDetailActivity.this, decodedBitmap, false);
                } catch (Exception t) {
                    // Failures are sent to the crash reporter along with the current serial code,
                    // member id and shop name, except when the message mentions "timeout". A null
                    // message throws inside the inner try, is swallowed there, and nothing is
                    // reported.
                    if (t != null) {
                        try {
                            if (!t.getMessage().contains("timeout")) {
                                CrashReport.setUserId(AppDataUtils.getInstance().getCurrentSerialCode());
                                CrashReport.putUserData(AdDetailActivity.this.mContext, "member_id", AppDataUtils.getInstance()
                                        .getCurrentMemberId());
                                CrashReport.putUserData(AdDetailActivity.this.mContext, "shopName", AppDataUtils.getInstance()
                                        .getCurrentShopName());
                                CrashReport.postCatchedException(new Throwable("h5保存图片失败"));
                            }

                        } catch (Exception ex) {

                        }
                    }
                }
                // Always emits exactly one path, which stays empty when saving failed, so the
                // consumer below decides which toast to show.
                e.onNext(filepath);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String result) throws Exception {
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
     * Handles page-level browser events: geolocation prompts, titles, file inputs, camera or
     * microphone requests, fullscreen video and load progress.
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // CustomWebView.askGeolocation gets the origin and callback first; the default
            // handling runs afterwards.
            CustomWebView.askGeolocation(AdDetailActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A null title is shown as empty text, not left unchanged.
            if (title == null) {
                title = "";
            }
            titleText.setText(title);//网页标题
        }


        /**
         * @param uploadFile 回调接口
         * @param acceptType 文件类型
         * @param capture    打开相机类型
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            openFileChooser(uploadFile);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            openFileChooser(uploadFile);
        }

        /**
         * Stores the single-Uri callback and opens a picker for any type; onActivityResult answers
         * it under REQUEST_UPLOAD_FILE_CODE only when no array callback is pending.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            mUploadFile = uploadFile;
            try {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(i, REQUEST_UPLOAD_FILE_CODE);
            } catch (Exception e) {
                MyToast.showLongToast("没有找到图库");
            }
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The platform calls this method only from API 21, so below that it just claims the
            // event.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return true;
            }
            mFilePathCallback = filePathCallback;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            // Image inputs offer camera or gallery; video inputs get the same dialog with video
            // intents; any other type opens the generic picker straight away.
            if (isImageOrVideo("image/*", acceptTypes)) {
                CameraGallerySelectDialogFragment dialogFragment = new CameraGallerySelectDialogFragment();
                dialogFragment.setiDeleteListener(new CameraGallerySelectDialogFragment.ISaveListener() {
                    @Override
                    public void camera() {
                        List<String> requestPermission = new ArrayList<>();
                        requestPermission.add(Manifest.permission.CAMERA);
                        requestPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        requestPermission(AdDetailActivity.this, requestPermission,
                                new PermissionCallBack() {
                                    @Override
                                    public void permission_granted() {
                                        //创建存放相机拍摄照片的文件
                                        File outputImage = new File(getExternalCacheDir(), "imageCapture+" + System.currentTimeMillis() + ".jpg");
                                        // An empty file is created for the camera to write into;
                                        // creation errors are ignored here.
                                        try {
                                            if (outputImage.exists()) {
                                                outputImage.delete();
                                            }
                                            outputImage.createNewFile();
                                        } catch (IOException e) {
                                        }
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            //如果在Android7.0以上,使用FileProvider获取Uri
                                            imageUri = FileProvider.getUriForFile(mContext,
                                                    mContext.getPackageName() + ".yizhen.fileprovider", outputImage);
                                        } else {
                                            //否则，使用传统Uri获取方法
                                            imageUri = Uri.fromFile(outputImage);
                                        }
                                        //启动相机程序
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        //指定图片的输出地址为imageUri
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        startActivityForResult(intent, TAKE_PHOTO);
                                    }

                                    @Override
                                    public void permission_denied() {
                                        MyToast.showLongToast("拍摄需要开启相机和存储空间权限,请去设置-应用管理-" + getString(R.string.app_name) + "-权限-相机，存储空间或媒体文件，授予相机，存储空间或媒体文件权限");
                                        // Answering with null resets the file input, and clearing
                                        // the field stops a later result from answering it a
                                        // second time.
                                        if (mFilePathCallback != null) {
                                            // 如果取消选择文件，回调给mFilePathCallback内容为null
                                            mFilePathCallback.onReceiveValue(null);
                                            mFilePathCallback = null;
                                        }
                                    }
                                });
                    }

                    @Override
                    public void gallery() {
                        List<String> requestPermission = new ArrayList<>();
                        requestPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        requestPermission(AdDetailActivity.this, requestPermission,
                                new PermissionCallBack() {
                                    @Override
                                    public void permission_granted() {
                                        try {
                                            Intent photo = new Intent(Intent.ACTION_GET_CONTENT);
                                            photo.addCategory(Intent.CATEGORY_OPENABLE);
                                            photo.setType("image/*");
                                            startActivityForResult(photo, REQUEST_UPLOAD_FILE_CODE);
                                        } catch (Exception e) {
                                            MyToast.showLongToast("没有找到图片图库");
                                        }
                                    }

                                    @Override
                                    public void permission_denied() {
                                        MyToast.showLongToast("打开相册需要开启存储空间权限,请去设置-应用管理-" + getString(R.string.app_name) + "-权限-存储空间或媒体文件，授予存储空间或媒体文件权限");
                                        if (mFilePathCallback != null) {
                                            // 如果取消选择文件，回调给mFilePathCallback内容为null
                                            mFilePathCallback.onReceiveValue(null);
                                            mFilePathCallback = null;
                                        }
                                    }
                                });
                    }

                    // Closing the dialog without a choice also answers the callback with null.
                    @Override
                    public void dismiss() {
                        if (mFilePathCallback != null) {
                            // 如果取消选择文件，回调给mFilePathCallback内容为null
                            mFilePathCallback.onReceiveValue(null);
                            mFilePathCallback = null;
                        }
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "CameraGallerySelectDialogFragment");
            } else if (isImageOrVideo("video/*", acceptTypes)) {
                CameraGallerySelectDialogFragment dialogFragment = new CameraGallerySelectDialogFragment();
                dialogFragment.setiDeleteListener(new CameraGallerySelectDialogFragment.ISaveListener() {
                    @Override
                    public void camera() {
                        List<String> requestPermission = new ArrayList<>();
                        requestPermission.add(Manifest.permission.CAMERA);
                        requestPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        requestPermission(AdDetailActivity.this, requestPermission,
                                new PermissionCallBack() {
                                    @Override
                                    public void permission_granted() {
                                        //启动相机程序
                                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                        // EXTRA_DURATION_LIMIT is in seconds, so recordings stop
                                        // at 600 seconds, ten minutes.
                                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10 * 60);
                                        startActivityForResult(intent, TAKE_PHOTO_VIDEO);
                                    }

                                    @Override
                                    public void permission_denied() {
                                        MyToast.showLongToast("拍摄需要开启相机和存储空间权限,请去设置-应用管理-" + getString(R.string.app_name) + "-权限-相机，存储空间或媒体文件，授予相机，存储空间或媒体文件权限");
                                        if (mFilePathCallback != null) {
                                            // 如果取消选择文件，回调给mFilePathCallback内容为null
                                            mFilePathCallback.onReceiveValue(null);
                                            mFilePathCallback = null;
                                        }
                                    }
                                });
                    }

                    @Override
                    public void gallery() {
                        List<String> requestPermission = new ArrayList<>();
                        requestPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        requestPermission(AdDetailActivity.this, requestPermission,
                                new PermissionCallBack() {
                                    @Override
                                    public void permission_granted() {
                                        try {
                                            Intent photo = new Intent(Intent.ACTION_GET_CONTENT);
                                            photo.addCategory(Intent.CATEGORY_OPENABLE);
                                            photo.setType("video/*");
                                            startActivityForResult(photo, REQUEST_UPLOAD_FILE_CODE);
                                        } catch (Exception e) {
                                            MyToast.showLongToast("没有找到视频图库");
                                        }
                                    }

                                    @Override
                                    public void permission_denied() {
                                        MyToast.showLongToast("打开相册需要开启存储空间权限,请去设置-应用管理-" + getString(R.string.app_name) + "-权限-存储空间或媒体文件，授予存储空间或媒体文件权限");
                                        if (mFilePathCallback != null) {
                                            // 如果取消选择文件，回调给mFilePathCallback内容为null
                                            mFilePathCallback.onReceiveValue(null);
                                            mFilePathCallback = null;
                                        }
                                    }
                                });
                    }

                    @Override
                    public void dismiss() {
                        if (mFilePathCallback != null) {
                            // 如果取消选择文件，回调给mFilePathCallback内容为null
                            mFilePathCallback.onReceiveValue(null);
                            mFilePathCallback = null;
                        }
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "CameraGallerySelectDialogFragment");
            } else {
                try {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    startActivityForResult(i, REQUEST_UPLOAD_FILE_CODE);
                } catch (Exception e) {
                    MyToast.showLongToast("没有找到图库");
                }
            }
            return true;
        }

        /**
         * Only audio and video capture are mapped, to RECORD_AUDIO and CAMERA; other resources are
         * dropped. Example: a request for audio plus another resource grants just audio after
         * approval, and a request with neither is denied at once.
         */
        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            final List<String> requestPermission = new ArrayList<>();
            final List<String> grantResources = new ArrayList<>();
            for (String resource : request.getResources()) {
                switch (resource) {
                    case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                        requestPermission.add(Manifest.permission.RECORD_AUDIO);
                        grantResources.add(resource);
                        break;
                    case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                        requestPermission.add(Manifest.permission.CAMERA);
                        grantResources.add(resource);
                        break;
                    default:
                        break;
                }

            }
            if (grantResources.isEmpty()) {
                request.deny();
                return;
            }
            // The dialog cannot be cancelled, so one of its two buttons always answers the request
            // with grant or deny.
            new AlertDialog.Builder(AdDetailActivity.this)
                    .setMessage(request.getOrigin() + " 请求使用摄像头或麦克风")
                    .setCancelable(false)
                    .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermission(AdDetailActivity.this, requestPermission,
                                    new com.cytavan.dongan.callback.PermissionCallBack() {
                                        @Override
                                        public void permission_granted() {
                                            // Only the mapped resources are granted, never the
                                            // full list the page asked for.
                                            request.grant(grantResources.toArray(new String[0]));
                                        }

                                        @Override
                                        public void permission_denied() {
                                            MyToast.showLongToast("需要开启麦克风权限,请去设置-应用管理-" + getString(R.string.app_name) + "-权限-麦克风，授予麦克风权限");
                                            request.deny();
                                        }
                                    });
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request.deny();
                        }
                    }).show();
        }


        /**
         * Holds the callback passed to the most recent onShowCustomView.
         */
        CustomViewCallback mCallback;

        /**
         * 全屏时触发（即进入网页中的全屏播放器时会被调用，不包括window.open打开的窗口）
         * view是全屏的容器  onShowCustomView
         * callback  onHideCustomView返回窗口模式
         *
         * @param view     全屏的容器
         * @param callback 回调
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The page layout is hidden and the player view is put in the video container, so the
            // video fills the screen area.
            webview_ll.setVisibility(View.GONE);
            flVideoContainer.setVisibility(View.VISIBLE);
            flVideoContainer.addView(view);
            mCallback = callback;
            super.onShowCustomView(view, callback);
        }

        /**
         * 退出全屏时触发，恢复窗口模式
         */
        @Override
        public void onHideCustomView() {
            // The page layout comes back and the container is emptied, dropping the player view it
            // held.
            webview_ll.setVisibility(View.VISIBLE);
            flVideoContainer.setVisibility(View.GONE);
            flVideoContainer.removeAllViews();
            super.onHideCustomView();
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Exactly 100 hides the bar; any other value shows it. Example: 35 shows the bar at
            // 35.
            if (newProgress == 100) {
                pbProgress.setVisibility(View.GONE);
            } else {
                pbProgress.setVisibility(View.VISIBLE);
                pbProgress.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @SuppressLint("NewApi")
    private boolean checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needPermission = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                needPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                    .PERMISSION_GRANTED) {
                needPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if (needPermission.size() != 0) {
                //有权限没有通过，需要申请
                ActivityCompat.requestPermissions(this, needPermission.toArray(new String[needPermission.size()]),
                        LOCATION_BASIC_PERMISSION);
                return false;
            }
        }
        return true;
    }

    /**
     * The message is rebuilt from string resources on every call, and its single button opens the
     * app's settings page.
     */
    private void showPermissionTips(final List<String> tips) {
        String message = getString(R.string.tips_basic_permission,
                getString(R.string.app_name), getString(R.string.permission_location));
        if (locationPermissionDialog == null) {
            locationPermissionDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_grant, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startPermissionSetting();
                        }
                    }).create();
        }
        locationPermissionDialog.setMessage(message);
        locationPermissionDialog.show();
    }

    /**
     * Synchronized because it is called both from the bridge thread and from the main-thread
     * permission result. It does nothing while mLocationPermission is false, and each call
     * replaces locationUtils.
     */
    private synchronized void startGetLocation() {
        if (mLocationPermission) {
            if (LocationUtils.isGpsPermission(this)) {
                locationUtils = new LocationUtils(this);
                // Later updates reach the page through the listener; a null location is skipped,
                // and the empty onFail sends nothing to the page.
                locationUtils.setILocationListener(new LocationUtils.ILocationListener() {
                    @Override
                    public void getLocation(Location location) {
                        if (null != location) {
                            android2jsLocation(location);
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
                // A location already at hand is sent at once, without waiting for the listener.
                Location location = locationUtils.getLocation();
                if (null != location) {
                    android2jsLocation(location);
                }
            } else {
                android2jsLocationFail();
            }
        }
    }

    /**
     * Opens the system details screen for this app, identified by a "package:" Uri.
     */
    protected void startPermissionSetting() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);
    }

    /**
     * LocationInfo.of runs on a new thread. The JSON is then delivered on the main thread after
     * 100 ms by calling the page's getLocationSuc, and is skipped if the WebView has already been
     * destroyed.
     */
    private void android2jsLocation(final Location location) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LocationInfo locationInfo = LocationInfo.of(AdDetailActivity.this, location);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (webView == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        String locationStr = gson.toJson(locationInfo);
                        webView.loadUrl("javascript:getLocationSuc('" + locationStr + "')");
                    }
                }, 100);
            }
        }).start();


    }

    /**
     * The failure uses the same page function, getLocationSuc, with the string "0" in place of
     * JSON.
     */
    private void android2jsLocationFail() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:getLocationSuc('" + "0" + "')");
            }
        }, 100);
    }

    /**
     * Returns an ACTION_GET_CONTENT intent that accepts any MIME type.
     */
    private Intent createCameraIntent() {
        //相机Intent
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        //文件管理器Intent
        Intent fileChooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileChooserIntent.setType("*/*");
        return fileChooserIntent;
    }

    /**
     * Answers whichever WebView callback is pending and clears it, since each callback takes one
     * answer. Any cancelled or unknown result answers an array callback with null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri uri = null;
        if (requestCode == REQUEST_UPLOAD_FILE_CODE && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                uri = intent == null ? null : intent.getData();
            }
            if (null != mFilePathCallback) {
                Uri[] results = null;
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // ClipData holds multi-select results, but a non-null data string replaces
                    // them. Example: two items with no data give two Uris, while a single pick
                    // with data gives one.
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
            } else if (null != mUploadFile) {
                mUploadFile.onReceiveValue(uri);
                mUploadFile = null;

            }

        } else if (requestCode == TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            // The photo itself is not in the Intent; the Uri prepared before launching the camera
            // is returned.
            if (null != mFilePathCallback) {
                mFilePathCallback.onReceiveValue(new Uri[]{imageUri});
                mFilePathCallback = null;
            }
        } else if (requestCode == TAKE_PHOTO_VIDEO && resultCode == Activity.RESULT_OK) {
            if (null != mFilePathCallback) {
                if (intent != null) {
                    uri = intent == null ? null : intent.getData();
                }
                // A recorder that returns no data Uri answers the callback with null.
                mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                mFilePathCallback = null;
            }
        } else {
            if (null != mFilePathCallback) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;

            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * A null or empty URL leaves the WebView blank.
     */
    private void loadurl(final WebView view, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        view.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (locationUtils != null) {
            locationUtils.onResume();
        }
        // Page timing for analytics uses the class's simple name, and onPause ends the same page
        // name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationUtils != null) {
            locationUtils.onPause();
        }
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * Back is consumed for both key down and key up, but acts only on down, so one press means one
     * step back or finishing.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (webView.canGoBack()) {
                    webView.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Cookies are cleared while webView is still set, since clearAllCookie uses it; removing
        // the decor's views then detaches the WebView before it is destroyed.
        clearAllCookie();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        if (null != webView) {
            webView.setVisibility(View.GONE);
            webView.destroy();
            // Setting the field to null lets delayed posts such as android2jsLocation see that the
            // page is gone.
            webView = null;
        }
        super.onDestroy();
        if (locationUtils != null) {
            locationUtils.onDestroy();
        }
    }

    /**
     * Any exception here is ignored so teardown goes on.
     */
    private void clearAllCookie() {
        try {
            webView.clearHistory();
            webView.clearFormData();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();// 移除
            cookieManager.removeAllCookie();
        } catch (Exception e) {
        }
    }

    /**
     * Downloads are not fetched in-app; the URL is handed to whatever external app can view it.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                MyToast.showLongToast("未安装该应用，请先去安装");
            }
        }
    }

    final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void finishActivity() {
            AdDetailActivity.this.finish();
        }

        //图片预览
        @JavascriptInterface
        public void imgPre(String result) {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            ImgVideoPre imgVideoPre = ImgVideoPre.parse(result);
            if (imgVideoPre == null) {
                return;
            }
            List<ImgPre> img_arr = imgVideoPre.getImg_arr();
            int index = imgVideoPre.getIndex();

            List<ImagePreInfo> imageInfos = new ArrayList<>();
            for (ImgPre imgPre : img_arr) {
                ImagePreInfo imagePreInfo = new ImagePreInfo();
                imagePreInfo.setBigImageUrl(imgPre.getImg());
                imagePreInfo.setDesc(imgPre.getDesc());
                imageInfos.add(imagePreInfo);
            }
            Intent intent = new Intent(AdDetailActivity.this, ImagePreview3Activity.class);
            Bundle bundle = new Bundle();
            // The list is an ArrayList, which is Serializable, so the cast holds for the Bundle.
            bundle.putSerializable("IMAGE_INFO", ((Serializable) imageInfos));
            bundle.putInt("CURRENT_ITEM", index);
            bundle.putInt("show_save_btn", Utils.string2int(imgVideoPre.getShow_save_btn()));
            bundle.putInt("show_pagination", Utils.string2int(imgVideoPre.getShow_pagination()));
            intent.putExtras(bundle);
            startActivity(intent);

        }

        //视频预览
        @JavascriptInterface
        public void videoPre(String result) {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            ImgVideoPre imgVideoPre = ImgVideoPre.parse(result);
            if (imgVideoPre == null) {
                return;
            }
            List<ImgPre> img_arr = imgVideoPre.getImg_arr();
            int index = imgVideoPre.getIndex();

            List<ImagePreInfo> imageInfos = new ArrayList<>();
            for (ImgPre imgPre : img_arr) {
                ImagePreInfo imagePreInfo = new ImagePreInfo();
                imagePreInfo.setBigImageUrl(imgPre.getImg());
                imagePreInfo.setDesc(imgPre.getDesc());
                imagePreInfo.setVideoUrl(imgPre.getVideoUrl());
                imageInfos.add(imagePreInfo);
            }
            Intent intent = new Intent(AdDetailActivity.this, ImagePreview3Activity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_INFO", ((Serializable) imageInfos));
            bundle.putInt("CURRENT_ITEM", index);
            bundle.putBoolean("IS_VIDEO", true);
            bundle.putInt("show_save_btn", Utils.string2int(imgVideoPre.getShow_save_btn()));
            bundle.putInt("show_pagination", Utils.string2int(imgVideoPre.getShow_pagination()));
            intent.putExtras(bundle);
            startActivity(intent);
        }

        //沉浸式播放视频
        @JavascriptInterface
        public void videoPlay(String urlStr) {
            if (TextUtils.isEmpty(urlStr)) {
                return;
            }
            Intent intent = new Intent(AdDetailActivity.this, VideoDetailActivity.class);
            intent.putExtra("URL", urlStr);//视频播放地址
            intent.putExtra("title", "");
            startActivity(intent);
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
        public void showSource(String result) {
        }

        @JavascriptInterface
        public void saveBase64Image(String base64) {
            toSaveImg(base64);
        }
    }
}
