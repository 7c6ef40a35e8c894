/*
 * Hosts the app's bottom navigation with three tabs. On creation it runs a chain of startup
 * requests in which each step starts the next: the popup notice, then shop info, then the member
 * and blacklist call, which loads the home popup ad, checks for updates and starts location
 * handling. Tab 0 shows SelectionFragment, tab 1 HomeFragment and tab 2 CommunityFragment;
 * switchFragment and switchTab keep mCurrntTab in step with the visible fragment and repaint the
 * bar from the current skin. Location reporting goes through a permission and GPS-settings flow
 * whose state lives in three boolean fields and resumes in onRequestPermissionsResult and
 * onResume. EventBus subscribers let other screens switch tabs, restart the chain, update badges
 * and the floating home button, and report a login conflict.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Ads;
import com.cytavan.dongan.bean.AppointmentResult;
import com.cytavan.dongan.bean.HomeSkin;
import com.cytavan.dongan.bean.MemberInfo;
import com.cytavan.dongan.bean.MemberLianlian;
import com.cytavan.dongan.bean.PhoneChange;
import com.cytavan.dongan.bean.PopupNotice;
import com.cytavan.dongan.bean.PurviewSub;
import com.cytavan.dongan.bean.ShopInfo;
import com.cytavan.dongan.bean.Skins;
import com.cytavan.dongan.callback.ICloseListener;
import com.cytavan.dongan.dialog.LocationDescDialogFragment;
import com.cytavan.dongan.dialog.PhoneChangeDialogFragment;
import com.cytavan.dongan.dialog.PublicPopupDialogFragment;
import com.cytavan.dongan.dialog.SolidShopSuc1DialogFragment;
import com.cytavan.dongan.event.AgainLoadFresh;
import com.cytavan.dongan.event.AppSkinsEvent;
import com.cytavan.dongan.event.BackHomeCommunityEvent;
import com.cytavan.dongan.event.BackHomeEvent;
import com.cytavan.dongan.event.BackHomeShopEvent;
import com.cytavan.dongan.event.BottomTopEvent;
import com.cytavan.dongan.event.CouponCountEvent;
import com.cytavan.dongan.event.DownloadProgress;
import com.cytavan.dongan.event.HomeLoadFresh;
import com.cytavan.dongan.event.MainFinish;
import com.cytavan.dongan.event.PostSelected2Event;
import com.cytavan.dongan.event.PostSelectedEvent;
import com.cytavan.dongan.event.RedHotPostEvent;
import com.cytavan.dongan.event.ScrollTopEvent;
import com.cytavan.dongan.fragment.AddressInfoDialogFragment;
import com.cytavan.dongan.fragment.AgreementFragment;
import com.cytavan.dongan.fragment.AppointmentApplyFailDialogFragment;
import com.cytavan.dongan.fragment.AuthDialogFragment;
import com.cytavan.dongan.fragment.CommunityFragment;
import com.cytavan.dongan.fragment.GpsDialogFragment;
import com.cytavan.dongan.fragment.HomeFragment;
import com.cytavan.dongan.fragment.SelectionFragment;
import com.cytavan.dongan.fragment.WholesaleSuccessDialogFragment;
import com.cytavan.dongan.fragment.WholesaleUpDialogFragment;
import com.cytavan.dongan.fragment.WxSettingFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.Convert;
import com.cytavan.dongan.http.FzHttpException;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.ReqSucCallback;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.AppUpdateUtils;
import com.cytavan.dongan.utils.ColorUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.LlAuthUtils;
import com.cytavan.dongan.utils.LocationUtils;
import com.cytavan.dongan.utils.SchemaUtils;
import com.cytavan.dongan.utils.ShapeSettingUtil;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StrUtils;
import com.cytavan.dongan.utils.ToastUtil;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainActivity extends YzActivity{
    /**
     * The three tab fragments are created lazily in switchTab. After a restore they are looked up
     * by the tags "HOME", "SELECTION" and "FIND". A null field means that tab's fragment has not
     * been added in this instance yet.
     */
    private HomeFragment mHomeFragment;
    private SelectionFragment mSelectionFragment;
    private CommunityFragment mFindsFragment;
    private FragmentManager mManager;
    @ViewInject(click = "onClick", id = R.id.selection_ll)
    private LinearLayout selection_ll;
    @ViewInject(id = R.id.selection_image)
    private ImageView selection_image;
    @ViewInject(id = R.id.selection_fl)
    private FrameLayout selection_fl;
    @ViewInject(id = R.id.selection_text)
    private TextView selection_text;
    @ViewInject(click = "onClick", id = R.id.shop_ll)
    private LinearLayout shop_ll;
    @ViewInject(id = R.id.shop_image)
    private ImageView shop_image;
    @ViewInject(id = R.id.shop_text)
    private TextView shop_text;
    @ViewInject(click = "onClick", id = R.id.find_ll)
    private LinearLayout find_ll;
    @ViewInject(id = R.id.find_image)
    private ImageView find_image;
    @ViewInject(id = R.id.find_text)
    private TextView find_text;
    @ViewInject(id = R.id.home_coupon_msg)
    private TextView homeCouponMsg;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    @ViewInject(id = R.id.bottom_circle_iv)
    private ImageView bottom_circle_iv;
    @ViewInject(id = R.id.select_circle_iv)
    private ImageView select_circle_iv;
    /**
     * Built while the activity is constructed on the main thread, so its delayed runnables, such
     * as the one in backHomeToPost, run on the main looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Deep-link extras read from the launch intent. type only picks the starting tab when
     * is_scheme is true, and then only for values 1 or 2.
     */
    private boolean is_scheme;
    private int type;
    /**
     * Single login-conflict dialog. It is built lazily in showConfitDialog and reused for every
     * later conflict.
     */
    AlertDialog conflitDialog;
    /**
     * Index of the tab currently shown, or -1 when none is. Callers reset it to -1 to force
     * switchFragment to redraw the bar and re-show the fragment even when the same tab is
     * requested again.
     */
    private int mCurrntTab = -1;
    /**
     * Request codes that tell the two permission flows apart in onRequestPermissionsResult. 100
     * comes from checkFinePermission, which asks for fine location only. 600 comes from
     * checkLocationPermission, which asks for fine and coarse location.
     */
    private static final int BASIC_PERMISSION = 100;
    private static final int LOCATION_BASIC_PERMISSION = 600;
    /**
     * Kept in fields so the permission result, startGpsPermission and onResume can dismiss these
     * dialogs after the user acts elsewhere.
     */
    private LocationDescDialogFragment locationDescDialogFragment;
    private GpsDialogFragment gpsDialogFragment;
    /**
     * Last ShopInfo parsed by shopInfo. memberinfo's posted runnable reads it to check
     * location_switch, and it calls globalSetting directly when this is still null.
     */
    private ShopInfo data;
    @ViewInject(id = R.id.no_remind_cb)
    private CheckBox noRemindCb;
    @ViewInject(click = "onClick", id = R.id.main_advertisement)
    private RelativeLayout main_advertisement;
    @ViewInject(click = "onClick", id = R.id.main_adv_content)
    private ImageView main_adv_content;
    @ViewInject(click = "onClick", id = R.id.main_cancel)
    private ImageView main_cancel;
    @ViewInject(click = "onClick", id = R.id.save_ll)
    private LinearLayout saveLl;
    /**
     * Ad returned by popupadv. The overlay's image click, the "no remind" request and the save
     * flow read it.
     */
    private Ads popupadv;
    private LocationUtils locationUtils;
    /**
     * True only after both location permissions are known to be granted. startGpsPermission does
     * nothing while it is false.
     */
    private boolean mLocationPermission = false;
    /**
     * Set after the first LOCATION_BASIC_PERMISSION result. From then on, a missing permission
     * sends the user to the app's settings page instead of asking again.
     */
    private boolean mHasLocationRequestPermission = false;
    /**
     * Marks that a settings screen was opened, so onResume re-checks GPS once when the user comes
     * back.
     */
    private boolean isToSetting = false;
    @ViewInject(id = R.id.bottom_bg_ll)
    private LinearLayout bottom_bg_ll;
    @ViewInject(id = R.id.black_list_bottom_iv)
    private ImageView black_list_bottom_iv;
    @ViewInject(id = R.id.red_hot_post)
    private View redHotPost;
    private DisplayTool displayTool = new DisplayTool();
    /**
     * Becomes true the first time the mourning-skin switch is seen on. switchTab can then restore
     * full colour after the switch is turned off.
     */
    private boolean isMourningSkin = false;
    /**
     * isAnim and isAnim2 make each crossing of the scroll threshold in bottomTopEvent animate only
     * once. offsetY keeps the last offset received, so switchTab shows the matching home-button
     * image.
     */
    private boolean isAnim;
    private boolean isAnim2;
    private int offsetY;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        if (getIntent() != null){
            is_scheme = getIntent().getBooleanExtra("is_scheme", false);
            type = getIntent().getIntExtra("type", 0);
        }
        // Resets the shared QR-code flag each time this screen is created.
        StrUtils.isQrCodeSuc = false;
        // Registers before any tab switch or request begins, so events posted during startup reach
        // this activity. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mManager = getSupportFragmentManager();
        // On a fresh start a deep link opens tab 1 or 2; for example, is_scheme true with type 2
        // opens the community tab, while type 5 or no deep link falls back to tab 0.
        if (savedInstanceState == null) {
            if (is_scheme) {
                if (type == 1 || type == 2) {
                    switchFragment(type);
                } else {
                    switchFragment(0);
                }
            } else {
                switchFragment(0);
            }
        }else {
            // mCurrntTab is forced to -1 so switchFragment(tab) always repaints. The fragments
            // restored by the FragmentManager are fetched by tag, so switchTab hides and shows
            // those instances instead of adding duplicates over them.
            mCurrntTab = -1;
            int  tab = savedInstanceState.getInt("CURRENTTAB");
            mHomeFragment = (HomeFragment) mManager.findFragmentByTag("HOME");
            mSelectionFragment =  (SelectionFragment) mManager.findFragmentByTag("SELECTION");
            mFindsFragment =  (CommunityFragment) mManager.findFragmentByTag("FIND");
            switchFragment(tab);
        }
        // Runs after the first tab is chosen, so the startup dialogs appear over an already
        // visible tab.
        init();
        // Live and IM setup runs only while StrUtils.isLiveAndImSuc is false, so repeated
        // creations of this activity skip it once it has succeeded.
        if (!StrUtils.isLiveAndImSuc){
            AppDataUtils.initLiveAndIm();
        }
    }

    /**
     * Draws the whole window through a colour filter by giving the decor view a hardware layer
     * with a saturation matrix. A value of 0 renders everything in grayscale and 1 restores normal
     * colour, which is how switchTab uses it. The layer stays in place, so later calls only swap
     * the filter.
     */
    public void setGrayActivity(int grayscale) {
        View decorView = getWindow().getDecorView();
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(grayscale);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(filter);
        decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * Starts the startup chain. homeLoadFresh and the empty view's retry also call it, so each
     * call runs every step again and may show the startup dialogs again.
     */
    private void init() {
        shopPopup();
    }

    /**
     * First link of the chain. It asks for the home popup notice with Location = 1, then hands off
     * to shopInfo from both the success path and onFail.
     */
    private void shopPopup() {
        HttpParams params = new HttpParams();
        params.put("Location", 1);
        new HttpUtils().postApi88(this, "Shop.PopupNotice", params, new ReqSucCallback(){
            @Override
            public void onSuc(int flag, String msg, String sourceJson, Call call, Response response) {
                super.onSuc(flag, msg, sourceJson, call, response);
                try {
                    // A finishing activity stops the chain here, before shopInfo is called.
                    if (isFinishing())return;
                    // Called before the flag is checked, so the chain continues whatever the
                    // server flag is and whether or not parsing below succeeds.
                    shopInfo();
                    if (flag == FzConfig.SUCCESS) {
                        JSONObject object = new JSONObject(sourceJson);
                        JSONObject optJSONObject = object.optJSONObject("data");
                        if(optJSONObject == null){
                            return;
                        }
                        PopupNotice data = Convert.fromJson(optJSONObject.toString(), PopupNotice.class);
                        // The dialog is queued on selection_ll's message queue and shown from
                        // there. showAllowingStateLoss lets it appear even if the activity state
                        // has already been saved.
                        selection_ll.post(new Runnable() {
                            @Override
                            public void run() {
                                // The notice is shown only when its show field parses to 1. Any
                                // other value, including one that Utils.string2int cannot parse,
                                // shows nothing.
                                if (data != null && Utils.string2int(data.getShow()) == 1){
                                    PublicPopupDialogFragment publicPopupDialogFragment = new PublicPopupDialogFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("PopupNotice", data);
                                    publicPopupDialogFragment.setArguments(bundle);
                                    publicPopupDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "PublicPopupDialogFragment");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // A JSON or conversion failure is reported with the API name and response.
                    // shopInfo has already been called by this point.
                    HttpUtils.jsonExceptionToast("Shop.PopupNotice", response, e);
                }
            }
            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                // A failed notice request still moves on to shopInfo.
                shopInfo();
            }
        });
    }

    /**
     * Used when the GPS switch is off. With GPS available it reports a geocoded position;
     * otherwise it sends an empty record with gps_state 0.
     */
    private void location() {
        if (LocationUtils.isGpsPermission(MainActivity.this)){
            startGetLocation();
        }else {
            addIPLocationRecord("", "", "", "", 0);
        }
    }

    /**
     * Creates a new LocationUtils on each call. Both the listener's later fix and any position
     * already returned by getLocation go through reverse_lng_lat. A listener failure records an
     * empty entry with gps_state 0.
     */
    private void startGetLocation() {
        locationUtils = new LocationUtils(MainActivity.this);
        locationUtils.setILocationListener(new LocationUtils.ILocationListener() {
            @Override
            public void getLocation(Location location) {
                if (location != null){
                    reverse_lng_lat(location);
                }
            }

            @Override
            public void onFail() {
                addIPLocationRecord("", "", "", "", 0);
            }
        });
        // An immediately available position is geocoded right away, without waiting for the
        // listener.
        Location location = locationUtils.getLocation();
        if (location != null){
            reverse_lng_lat(location);
        }
    }

    /**
     * Reverse-geocodes one address on an IO thread and handles the result on the main thread. A
     * position with an address becomes a full record with gps_state 1; anything else becomes an
     * empty record with gps_state 0.
     */
    private void reverse_lng_lat(final Location location) {
        Observable.create(new ObservableOnSubscribe<List<Address>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Address>> emitter) throws Exception {
                List<Address> list = new ArrayList<>();
                try {
                    Geocoder geocoder = new Geocoder(MainActivity.this, Locale.getDefault());
                    // Any geocoder exception leaves the list empty, which the consumer below
                    // treats like a position with no address.
                    list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (Exception e) {
                }
                emitter.onNext(list);
                emitter.onComplete();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<Address>>() {
            @Override
            public void accept(@NonNull List<Address> addressList) throws Exception {
                // Only the first and only requested address is used. Its admin area, locality and
                // sub-locality fill province, city and district.
                if (addressList != null && addressList.size() > 0){
                    Address address = addressList.get(0);
                    addLocationRecord(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()), address.getAdminArea(),
                            address.getLocality(), address.getSubLocality(), 1);
                }else {
                    addIPLocationRecord("", "", "", "", 0);
                }
            }
        });
    }

    /**
     * Sends a located login record. Longitude and latitude go as strings, and the geocoded
     * district goes under the key "area".
     */
    private void addLocationRecord(String lng, String lat, String province, String city, String district, int gps_state) {
        HttpParams params = new HttpParams();
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("province", province);
        params.put("city", city);
        params.put("area", district);
        params.put("gps_state", gps_state);
        // The callback overrides nothing, so the response is not inspected here.
        new HttpUtils().postApi88(this, "Shop.AddLoginRecord", params, new ReqSucCallback(){

        });
    }

    /**
     * Sends a login record without coordinates. Its parameters map to keys with other names: city
     * goes to "location", area to "city" and township to "area". Every call in this class passes
     * empty strings and gps_state 0.
     */
    private void addIPLocationRecord(String city, String province, String area, String township, int gps_state) {
        HttpParams params = new HttpParams();
        params.put("lng", "");
        params.put("lat", "");
        params.put("location", city);
        params.put("province", province);
        params.put("city", area);
        params.put("area", township);
        params.put("gps_state", gps_state);
        new HttpUtils().postApi88(this, "Shop.AddLoginRecord", params, new ReqSucCallback(){

        });
    }

    /**
     * Decides how location is gathered from three cached strings, gps_switch, gps_alert and
     * gps_warning_alert. With gps_switch 1 and GPS not yet available, it shows a dialog with the
     * two alert texts whose buttons either start the permission flow or close the app. With
     * gps_switch 1 and GPS available it goes straight to startGetLocation. Any other gps_switch
     * value goes through location().
     */
    private void globalSetting() {
        final String gps_switch = SharedPreferencesUtil.getStringPreference(this, "gps_switch");
        final String gps_alert = SharedPreferencesUtil.getStringPreference(this, "gps_alert");
        final String gps_warning_alert = SharedPreferencesUtil.getStringPreference(this, "gps_warning_alert");
            if (Utils.string2int(gps_switch) == 1){
                if (!LocationUtils.isGpsPermission(MainActivity.this)) {
                    gpsDialogFragment = new GpsDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TEXT1", gps_alert);
                    bundle.putString("TEXT2", gps_warning_alert);
                    gpsDialogFragment.setArguments(bundle);
                    gpsDialogFragment.setICloseInterface(new GpsDialogFragment.ICloseInterface() {
                        @Override
                        public void onRequest() {
                            // checkLocationPermission returns true only when both permissions are
                            // already granted. Otherwise it asks for them, or opens settings, and
                            // startGpsPermission then does nothing until
                            // onRequestPermissionsResult or onResume continues the flow.
                            mLocationPermission = checkLocationPermission();
                            startGpsPermission();
                        }

                        @Override
                        public void onCancel() {
                            // Declining the GPS dialog closes this screen.
                            finish();
                        }
                    });
                    gpsDialogFragment.show(getSupportFragmentManager(),"GpsDialogFragment");
                } else {
                    startGetLocation();
                }
            }else {
                location();
            }
    }


    /**
     * Returns true when fine location is granted or the SDK is below M, so the caller can run
     * globalSetting at once. Otherwise it requests the permission and returns false, and
     * globalSetting runs from the BASIC_PERMISSION result instead.
     */
    private boolean checkFinePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            List<String> permissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 权限没有获取到
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // When neither stored record flag is set, an explanatory dialog is shown next to the
            // system prompt. Once either flag is set, only the system prompt appears.
            if (permissionList.size() != 0) {
                // 没有获取到权限，从新请求该权限
                if (SharedPreferencesUtil.getBooleanPreference(this, "LOCATION_PERMISSION_RECORD") || SharedPreferencesUtil.getBooleanPreference(this, "USER_PERMISSION_DENIED_RECORD")){
                    ActivityCompat.requestPermissions(MainActivity.this, permissionList.toArray(new String[permissionList.size()]), BASIC_PERMISSION);
                } else {
                    // A finishing activity returns true without asking, so the caller goes on to
                    // globalSetting.
                    if (isFinishing()) return true;
                    locationDescDialogFragment = new LocationDescDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 1);
                    locationDescDialogFragment.setArguments(bundle);
                    locationDescDialogFragment.show(getSupportFragmentManager(),"LocationDescDialogFragment");
                    ActivityCompat.requestPermissions(MainActivity.this, permissionList.toArray(new String[permissionList.size()]), BASIC_PERMISSION);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when fine and coarse location are both granted or the SDK is below M. Otherwise
     * it asks for the missing ones the first time, opens the app's settings page on later calls,
     * and returns false.
     */
    private boolean checkLocationPermission() {
        //判断android版本，如果是大于6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            List<String> permissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 权限没有获取到
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 权限没有获取到
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (permissionList.size() != 0) {
                // Once a request result has already come back, asking again is skipped in favour
                // of the settings page.
                if (mHasLocationRequestPermission) {
                    startSettingPermission();
                } else {
                    // 没有获取到权限，从新请求
                    ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), LOCATION_BASIC_PERMISSION);
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case LOCATION_BASIC_PERMISSION:
                //location方面申请权限数目
                List<String> permissionList = new ArrayList<>();
                // Collects every permission the user refused; an empty list means all were
                // granted.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permissions[i]);
                    }
                }
                if (permissionList.size() == 0) {
                    // 权限都已经有了
                    mLocationPermission = true;
                    startGpsPermission();
                } else {
                    mLocationPermission = false;
                    // Only the first permission is checked for a rationale. If the system will no
                    // longer show the prompt, the user is sent to settings with a toast; if it
                    // still would, the screen finishes.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        ToastUtil.showLong("请开启位置信息权限");
                        startSettingPermission();
                    } else {
                        finish();
                    }
                }
                // Set for every result, so any later checkLocationPermission call goes to settings
                // instead of prompting again.
                mHasLocationRequestPermission = true;
                break;

            case BASIC_PERMISSION:
                // Closes the explanatory dialog that checkFinePermission may have shown next to
                // the prompt.
                if (locationDescDialogFragment != null){
                    locationDescDialogFragment.dismiss();
                }
                // Runs whatever the user chose. A denial then leads globalSetting into location()
                // and an empty record, unless gps_switch is 1.
                globalSetting();
                List<String> permissionLists = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionLists.add(permissions[i]);
                    }
                }
                // A denial where the system will no longer show the prompt sets
                // LOCATION_PERMISSION_RECORD. From then on checkFinePermission skips the
                // explanatory dialog.
                if (permissionLists.size() != 0) {
                    // 被拒绝且不再询问时记录下来
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        if (!SharedPreferencesUtil.getBooleanPreference(this, "LOCATION_PERMISSION_RECORD")){
                            SharedPreferencesUtil.putBooleanPreference(this, "LOCATION_PERMISSION_RECORD", true);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Continues the GPS flow only when mLocationPermission is true. With GPS already available it
     * closes the GPS dialog and starts locating; otherwise it opens the system location settings,
     * and onResume picks up from there.
     */
    private synchronized void startGpsPermission() {
        if (mLocationPermission) {
            if (LocationUtils.isGpsPermission(this)){
                if (gpsDialogFragment != null){
                    gpsDialogFragment.dismiss();
                }
                startGetLocation();
            } else {
                startLocationSetting();
            }
        }
    }

    /**
     * Sets isToSetting before leaving, so onResume starts locating once the user returns with
     * location enabled.
     */
    private void startLocationSetting() {
        isToSetting = true;
        ToastUtil.showLong("请开启定位服务");
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    /**
     * Opens this app's details page in system settings and sets isToSetting for the same check in
     * onResume.
     */
    private void startSettingPermission() {
        isToSetting = true;
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);
    }

    /**
     * Second link of the chain. It loads shop info for the "home" scene, stores it in data and
     * Utils, and queues the shop-related startup dialogs. memberinfo is started from both the
     * success path and onFail.
     */
    private void shopInfo() {
        HttpParams params = new HttpParams();
        params.put("Sense", "home");
        new HttpUtils().postApi88(this, "Shop.ShopInfo", params, new ReqSucCallback(){
            @Override
            public void onSuc(int flag, String msg, String sourceJson, Call call, Response response) {
                super.onSuc(flag, msg, sourceJson, call, response);
                try {
                    if (isFinishing())return;
                    // Any response, even an error flag, replaces the empty view with content and
                    // hides the ad overlay.
                    if (!mEmptyview.isContent()){
                        mEmptyview.showContent();
                        main_advertisement.setVisibility(View.GONE);
                    }
                    // memberinfo starts before data is parsed below, so its own runnable may run
                    // before or after this assignment.
                    memberinfo();
                    if (flag == FzConfig.SUCCESS) {
                        JSONObject object = new JSONObject(sourceJson);
                        JSONObject optJSONObject = object.optJSONObject("data");
                        if(optJSONObject == null){
                            return;
                        }
                        // Also used by memberinfo's runnable, which reads location_switch from
                        // this field.
                        data = Convert.fromJson(optJSONObject.toString(), ShopInfo.class);
                        if (data != null) {
                            Utils.setShopInfo(data);
                            // The serial code is added here, before the crash-report ids below are
                            // set from getCurrentSerialCode.
                            AppDataUtils.getInstance().addSerialCode();
                            selection_ll.post(new Runnable() {
                                @Override
                                public void run() {
                                    // has_name 5 always opens WxSettingFragment with that type.
                                    // Values 2, 3 and 4 open it only while the preference
                                    // nick_shop_name_remind_new is false. Other values open
                                    // nothing here.
                                    if (data.getHas_name() == 5){
                                        WxSettingFragment wxSettingFragment = new WxSettingFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("TYPE", data.getHas_name());
                                        wxSettingFragment.setArguments(bundle);
                                        wxSettingFragment.showAllowingStateLoss(getSupportFragmentManager(),"wx_setting");
                                    }else if (!SharedPreferencesUtil.getBooleanPreference(AppDataUtils.getInstance().getApplicationContext(), "nick_shop_name_remind_new")  && (data.getHas_name() == 2 || data.getHas_name() == 3 || data.getHas_name() == 4)){
                                        WxSettingFragment wxSettingFragment = new WxSettingFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("TYPE", data.getHas_name());
                                        wxSettingFragment.setArguments(bundle);
                                        wxSettingFragment.showAllowingStateLoss(getSupportFragmentManager(),"wx_setting");
                                    }
                                    // Closing this dialog opens UserSettingActivity. Any exception
                                    // from showing the dialog is ignored.
                                    if (data.getArea_adv() == 1){
                                        AddressInfoDialogFragment fragment = new AddressInfoDialogFragment();
                                        fragment.setICloseListener(new AddressInfoDialogFragment.ICloseListener() {
                                            @Override
                                            public void close() {
                                                startActivity(UserSettingActivity.class, false);
                                            }
                                        });
                                        try {
                                            fragment.showAllowingStateLoss(getSupportFragmentManager(),"AddressInfoDialogFragment");
                                        }catch (Exception e){

                                        }
                                    }

                                    // Independent of the has_name branch above. A missing
                                    // window_wx_code with wx_remind unset shows another
                                    // WxSettingFragment of type 0 under the same "wx_setting" tag.
                                    if (TextUtils.isEmpty(SharedPreferencesUtil.getStringPreference(AppDataUtils.getInstance().getApplicationContext(), "window_wx_code")) && !SharedPreferencesUtil.getBooleanPreference(AppDataUtils.getInstance().getApplicationContext(), "wx_remind")){//微信
                                        WxSettingFragment wxSettingFragment = new WxSettingFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("TYPE", 0);
                                        wxSettingFragment.setArguments(bundle);
                                        wxSettingFragment.showAllowingStateLoss(getSupportFragmentManager(),"wx_setting");
                                    }

                                    // Closing this dialog opens WholesaleSuccessActivity.
                                    if (data.getWholesale_notice() == 1){
                                        WholesaleSuccessDialogFragment wholesaleSuccessDialogFragment = new WholesaleSuccessDialogFragment();
                                        wholesaleSuccessDialogFragment.setICloseInterface(new WholesaleSuccessDialogFragment.ICloseInterface() {
                                            @Override
                                            public void onClose() {
                                                Intent intent = new Intent(MainActivity.this, WholesaleSuccessActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        wholesaleSuccessDialogFragment.show(getSupportFragmentManager(),"WholesaleSuccessDialogFragment");
                                    }

                                    // Kept in a field so onResume can dismiss it or update its
                                    // text after an authorisation attempt. Cancelling logs out and
                                    // closes this screen.
                                    if (data.getAuth_adv() == 1){
                                        authDialogFragment = new AuthDialogFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("DESC", data.getAuth_adv_tips());
                                        authDialogFragment.setArguments(bundle);
                                        authDialogFragment.setICloseListener(new AuthDialogFragment.ICloseListener() {
                                            @Override
                                            public void cancel() {
                                                AppDataUtils.getInstance().logout();
                                                finish();
                                            }
                                        });
                                        authDialogFragment.show(getSupportFragmentManager(),"AuthDialogFragment");
                                    }
                                }
                            });
                        }
                    }
                    // If anything above throws, the catch reports it and still sets the Bugly
                    // device and user ids.
                    CrashReport.setDeviceId(MainActivity.this , AppDataUtils.getInstance().getCurrentSerialCode());  // 回传给bugly的设备ID
                    CrashReport.setUserId(AppDataUtils.getInstance().getCurrentSerialCode()); // 回传给bugly的用户ID
                } catch (Exception e) {
                    HttpUtils.jsonExceptionToast("Shop.ShopInfo", response, e);
                    CrashReport.setDeviceId(MainActivity.this , AppDataUtils.getInstance().getCurrentSerialCode());  // 回传给bugly的设备ID
                    CrashReport.setUserId(AppDataUtils.getInstance().getCurrentSerialCode()); // 回传给bugly的用户ID
                }
            }
            // A failed request still starts memberinfo, but only the user id is sent to the crash
            // reporter here.
            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                memberinfo();
                CrashReport.setUserId(AppDataUtils.getInstance().getCurrentSerialCode()); // 回传给bugly的用户ID
            }
        });
    }

    /**
     * Reached from the wholesale-upgrade dialog's close button. It shows a loading indicator and
     * asks Lianlian.NeedOpenAccount with Type 4 whether an account step is needed. A non-zero
     * to_operation goes through LlAuthUtils with false as the third argument. A null or zero
     * result opens the questionnaire page.
     */
    private void lianlianAuthDaTi(){
        showLoading(true);
        HttpParams params = new HttpParams();
        params.put("Type", 4);
        OkGoUtils.requestApi(this, "Lianlian.NeedOpenAccount", params, new RequestCallback<FzResponse<MemberLianlian>>(){
            @Override
            public void onSuc(FzResponse<MemberLianlian> fzResponse, Call call, Response response) {
                super.onSuc(fzResponse, call, response);
                showLoading(false);
                if (fzResponse.flag == FzConfig.SUCCESS){
                    MemberLianlian lianlian = fzResponse.data;
                    // to_operation is compared after Utils.string2int. For example "2" takes this
                    // branch, while "0" or a null object goes to the questionnaire below.
                    if (lianlian != null && Utils.string2int(lianlian.getTo_operation()) != 0){
                        if (isFinishing())return;
                        int to_operation = Utils.string2int(lianlian.getTo_operation());
                        String to_tip = lianlian.getTo_tip();
                        LlAuthUtils.getInstance(MainActivity.this).toAuth(to_operation, to_tip, false, getSupportFragmentManager(),
                                new ICloseListener() {
                                    @Override
                                    public void cancel() {
                                        Intent intent = new Intent(MainActivity.this, AdDetailActivity.class);
                                        intent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_questionaire()));
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void confirm() {

                                    }
                                });
                    } else {
                        // With no account step needed, the questionnaire page opens immediately in
                        // AdDetailActivity.
                        Intent intent = new Intent(MainActivity.this, AdDetailActivity.class);
                        intent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_questionaire()));
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                showLoading(false);
            }
        });
    }

    /**
     * Third link of the chain. It posts Member.BlackList with EnableRefreshToken 1. It queues the
     * member-related dialogs, update check, location flow and any pending deep link, then caches
     * blacklist, migration and sub-account permission data in preferences and locks the tab bar
     * when needed.
     */
    private void memberinfo() {
        HttpParams params = new HttpParams();
        params.put("EnableRefreshToken", 1);
        new HttpUtils().postApi88(this, "Member.BlackList", params, new ReqSucCallback(){
            @Override
            public void onSuc(int flag, String msg, String sourceJson, Call call, Response response) {
                super.onSuc(flag, msg, sourceJson, call, response);
                // Any response restores content and hides the ad overlay, the same way as in
                // shopInfo.
                if (!mEmptyview.isContent()){
                    mEmptyview.showContent();
                    main_advertisement.setVisibility(View.GONE);
                }
                try {
                    if (isFinishing()) return;
                    // Reads the blacklist status saved by the previous memberinfo run, because
                    // this response is only stored further down. A blacklisted account therefore
                    // skips the popup ad from its second run on.
                    if (SharedPreferencesUtil.getIntPreference(MainActivity.this, "BLACKLIST_STATUS") != 1){
                        popupadv();
                    }
                    if (flag == FzConfig.SUCCESS) {
                        JSONObject object = new JSONObject(sourceJson);
                        JSONObject optJSONObject = object.optJSONObject("data");
                        if (optJSONObject == null) {
                            return;
                        }
                        MemberInfo memberInfo = Convert.fromJson(optJSONObject.toString(), MemberInfo.class);
                        if (memberInfo == null) {
                            return;
                        }
                        // Keeps the refresh token only when the response carries a non-empty one.
                        if (!TextUtils.isEmpty(memberInfo.getRefresh_token())) {
                            AppDataUtils.getInstance().setCurrentKey(memberInfo.getRefresh_token());
                        }
                        selection_ll.post(new Runnable() {
                            @Override
                            public void run() {
                                // The update check runs first inside the queued runnable. The
                                // non-success, catch and onFail paths call it directly.
                                checkUpdate();
                                // The "1" flag opens the upgrade dialog. Closing it continues to
                                // lianlianAuthDaTi.
                                if (Utils.string2int(memberInfo.getShow_upgrade_wholesale()) == 1){
                                    WholesaleUpDialogFragment wholesaleUpDialogFragment = new WholesaleUpDialogFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("TITLE", memberInfo.getUpgrade_wholesale_title());
                                    bundle.putString("CONTENT", memberInfo.getUpgrade_wholesale_content());
                                    wholesaleUpDialogFragment.setArguments(bundle);
                                    wholesaleUpDialogFragment.setICloseListener(new WholesaleUpDialogFragment.ICloseListener() {
                                        @Override
                                        public void close() {
                                            lianlianAuthDaTi();
                                        }
                                    });
                                    wholesaleUpDialogFragment.show(getSupportFragmentManager(),"WholesaleUpDialogFragment");
                                }

                                // Shows a plain alert with the server's text and a single button
                                // that dismisses it.
                                if (memberInfo.getShop_del_adv() == 1){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                    builder.setMessage(memberInfo.getShop_del_content());
                                    builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                }

                                // Reports the solid modal as shown with clickPopup(0) right after
                                // showing it. Closing it reports clickPopup(1) and opens
                                // SolidShopAuthActivity on its second page.
                                if (Utils.string2int(memberInfo.getShow_solid_modal()) == 1){
                                    SolidShopSuc1DialogFragment solidShopSuc1DialogFragment = new SolidShopSuc1DialogFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("SolidModalData", memberInfo.getModal_data());
                                    solidShopSuc1DialogFragment.setArguments(bundle);
                                    solidShopSuc1DialogFragment.setICloseInterface(new SolidShopSuc1DialogFragment.ICloseInterface() {
                                        @Override
                                        public void onClose() {
                                            Intent intent = new Intent(MainActivity.this, SolidShopAuthActivity.class);
                                            intent.putExtra("CURRENT_ITEM", 1);
                                            startActivity(intent);
                                            clickPopup(1);
                                        }
                                    });
                                    solidShopSuc1DialogFragment.show(getSupportFragmentManager(),"SolidShopSuc1DialogFragment");
                                    clickPopup(0);
                                }
                                // A non-zero appointment type shows the result dialog. Type 1 gets
                                // an "OK" style button that only closes it; any other non-zero
                                // type gets a "view details" button that opens
                                // AppointmentRecordActivity on item 2.
                                AppointmentResult appointment_result = memberInfo.getAppointment_result();
                                if (appointment_result != null){
                                    int type = Utils.string2int(appointment_result.getType());
                                    if (type != 0){
                                        final AppointmentApplyFailDialogFragment appointmentApplyFailDialogFragment = new AppointmentApplyFailDialogFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("MSG", appointment_result.getTip());
                                        bundle.putString("TITLE_TEXT", appointment_result.getTitle());
                                        bundle.putString("KNOW_TEXT", type == 1 ? "好的" : "查看详情");
                                        appointmentApplyFailDialogFragment.setArguments(bundle);
                                        appointmentApplyFailDialogFragment.setICloseInterface(new AppointmentApplyFailDialogFragment.ICloseInterface() {
                                            @Override
                                            public void onClose() {
                                                if (type != 1){
                                                    Intent intent = new Intent(MainActivity.this, AppointmentRecordActivity.class);
                                                    intent.putExtra("CURRENT_ITEM", 2);
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                        appointmentApplyFailDialogFragment.show(getSupportFragmentManager(), "AppointmentApplyFailDialogFragment");
                                    }
                                }

                                // Passes true as the third argument to LlAuthUtils, unlike
                                // lianlianAuthDaTi, and both listener callbacks do nothing here.
                                final MemberLianlian lianlian = memberInfo.getLianlian();
                                if (lianlian != null){
                                    int to_operation = Utils.string2int(lianlian.getTo_operation());
                                    String to_tip = lianlian.getTo_tip();
                                    LlAuthUtils.getInstance(MainActivity.this).toAuth(to_operation, to_tip, true, getSupportFragmentManager(),
                                            new ICloseListener() {
                                                @Override
                                                public void cancel() {

                                                }

                                                @Override
                                                public void confirm() {

                                                }
                                            });
                                }

                                // is_agreement 0 shows the agreement dialog. Its close logs the
                                // user out and closes this screen.
                                if (memberInfo.getIs_agreement() == 0){
                                    AgreementFragment agreementFragment = new AgreementFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("AGREEMENT_CONTENT", memberInfo.getAgreement_content());
                                    agreementFragment.setArguments(bundle);
                                    agreementFragment.setICloseListener(new AgreementFragment.ICloseListener() {
                                        @Override
                                        public void close() {
                                            AppDataUtils.getInstance().logout();
                                            finish();
                                        }
                                    });
                                    agreementFragment.show(getSupportFragmentManager(),"Agreement");
                                }

                                // Status 1 logs out and, when logout returns true, replaces this
                                // screen with LoginActivity. Any other non-zero status opens
                                // PhoneChangeActivity. Status 0 shows nothing.
                                final PhoneChange change_mobile = memberInfo.getChange_mobile();
                                if (change_mobile != null){
                                    final int status = Utils.string2int(change_mobile.getStatus());
                                    if (status != 0){
                                        final PhoneChangeDialogFragment fragment = new PhoneChangeDialogFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("MSG", change_mobile.getMsg());
                                        bundle.putInt("STATUS", status);
                                        fragment.setArguments(bundle);
                                        fragment.setICloseListener(new PhoneChangeDialogFragment.ICloseListener() {
                                            @Override
                                            public void confirm() {
                                                fragment.dismiss();
                                                if (status == 1){
                                                    if (AppDataUtils.getInstance().logout()) {
                                                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }else {
                                                    startActivity(PhoneChangeActivity.class, false);
                                                }
                                            }
                                        });
                                        fragment.show(getSupportFragmentManager(),"PhoneChangeDialogFragment");
                                    }
                                }

                                // With location_switch 1, globalSetting runs here only when
                                // Utils.isShenHe() is true or fine location is already granted;
                                // otherwise it runs later from the BASIC_PERMISSION result. Any
                                // other switch value, or no ShopInfo yet, runs it at once.
                                if (data != null){
                                    if (Utils.string2int(data.getLocation_switch()) == 1){
                                        if (Utils.isShenHe() || checkFinePermission()){
                                            globalSetting();
                                        }
                                    }else {
                                        globalSetting();
                                    }
                                }else {
                                    globalSetting();
                                }

                                // A pending deep link is routed once and then cleared, so a later
                                // run of the chain does not route it again. Both strings must be
                                // non-empty.
                                if (!TextUtils.isEmpty(StrUtils.schemaUri) && !TextUtils.isEmpty(StrUtils.schemaStart)){
                                    SchemaUtils schemaUtils = new SchemaUtils(MainActivity.this);
                                    schemaUtils.schemaToAct(StrUtils.schemaUri, StrUtils.schemaStart, 0);
                                    StrUtils.schemaUri = "";
                                    StrUtils.schemaStart = "";
                                }
                            }
                        });

                        // These preference writes happen in the callback itself, not in the queued
                        // runnable. The next memberinfo call reads BLACKLIST_STATUS back before
                        // deciding on the popup ad.
                        SharedPreferencesUtil.putIntPreference(MainActivity.this, "MIGRATION_STATE", Utils.string2int(memberInfo.getMigration_state()));
                        SharedPreferencesUtil.putIntPreference(MainActivity.this, "BLACKLIST_STATUS", memberInfo.getBlacklist_status());
                        SharedPreferencesUtil.putStringPreference(MainActivity.this, "BLACKLIST_CAUSE", memberInfo.getBlacklist_cause());
                        SharedPreferencesUtil.putStringPreference(MainActivity.this, "blacklist_main_tips", memberInfo.getMain_tips());
                        SharedPreferencesUtil.putStringPreference(MainActivity.this, "blacklist_sub_tips", memberInfo.getSub_tips());
                        SharedPreferencesUtil.putStringPreference(MainActivity.this, "BLACKLIST_IMAGE", new Gson().toJson(memberInfo.getBlacklist_images()));
                        SharedPreferencesUtil.putIntPreference(MainActivity.this, "IS_SUB", memberInfo.getIs_sub());
                        // Each purview id from "1" to "14" maps to one preference key holding its
                        // state. Unknown ids are ignored, and a repeated id leaves the last value
                        // written.
                        List<PurviewSub> purview_info = memberInfo.getPurview_info();
                        if (purview_info != null && purview_info.size() > 0) {
                            for (PurviewSub sub : purview_info) {
                                if (TextUtils.equals("1", sub.getPurview_id())) {//信息
                                    SharedPreferencesUtil.putIntPreference(MainActivity.this, "PURVIEW_MESSAGE", sub.getPurview_state());
                                } else if (TextUtils.equals("2", sub.getPurview_id())) {//积分商城
                                    SharedPreferencesUtil.putIntPreference(MainActivity.this, "PURVIEW_JIFENSHANGCHENG", sub.getPurview_state());
                                } else if (TextUtils.equals("3", sub.getPurview_id())) {//签到
                                    SharedPreferencesUtil.putIntPreference(MainActivity.this, "PURVIEW_QIANDAO", sub.getPurview_state());
                                } else if (TextUtils.equals("4", sub.getPurview_id())) {
                                    SharedPreferencesUtil.putIntPreference(MainActivity.this, "PURVIEW_GOOD_LEVEL_PRICE", sub.getPurview_state());
                                } else if (TextUtils.equals("5", sub.getPurview_id())) {//余额支付
                                    SharedPreferencesUtil.putIntPreference(MainActivity.this, "PURVIEW_BALANCE_PAY", sub.getPurview_state());
                                } else if (TextUtils.equals("6", sub.getPurview_id())) {//设置支付密码
                                    SharedPreferencesUtil.putIntPreference(MainActivity.this, "PURVIEW_SETTING_PAY_PWD", sub.getPurview_state());
                                } else if (TextUtils.equals("7", sub.getPurview_id())) {//邀请代理
                                    SharedPreferencesUtil.putIntPreference(MainActivity.this, "PURVIEW_INVITE_DAILI", sub.getPurview_state());
                                } else if (TextUtils.equals("8", sub.getPurview_id())) {
                                    SharedPreferencesUtil.putIntPreference(MainActivity.this, "PURVIEW_WOYAOSJ", sub.getPurview_state());
                                } else if (TextUtils.equals("9", sub.getPurview_id())) {
                                    SharedPreferencesUtil.putIntPreference(MainActivity.this, "PURVIEW_INTER_DETAIL", sub.getPurview_state());
                                } else if (TextUtils.equals("10", sub.getPurview_id())) {
                                    SharedPreferencesUtil.putIntPreference(MainActivity.this, "PURVIEW_JINRICGE", sub.getPurview_state());
                                } else if (TextUtils.equals("11", sub.getPurview_id())) {//账单明细
                                    SharedPreferencesUtil.putIntPreference(MainActivity.this, "PURVIEW_ZHANGDAN_DETAIL", sub.getPurview_state());
                                } else if (TextUtils.equals("12", sub.getPurview_id())) {
                                    SharedPreferencesUtil.putIntPreference(MainActivity.this, "PURVIEW_MAISHOUGUANLI", sub.getPurview_state());
                                } else if (TextUtils.equals("13", sub.getPurview_id())) {//优惠券
                                    SharedPreferencesUtil.putIntPreference(MainActivity.this, "PURVIEW_COUP_LIST", sub.getPurview_state());
                                } else if (TextUtils.equals("14", sub.getPurview_id())) {//官方红包库
                                    SharedPreferencesUtil.putIntPreference(MainActivity.this, "PURVIEW_GUANFANGHBK", sub.getPurview_state());
                                }
                            }
                        }

                        // A blacklisted or migrating account gets all three tab items disabled and
                        // is switched to tab 1. The normal bar is replaced by
                        // black_list_bottom_iv. Otherwise the normal bar is shown and the image
                        // hidden.
                        if (memberInfo.getBlacklist_status() == 1 || Utils.string2int(memberInfo.getMigration_state()) == 1){
                            selection_ll.setClickable(false);
                            selection_ll.setEnabled(false);
                            shop_ll.setClickable(false);
                            shop_ll.setEnabled(false);
                            find_ll.setClickable(false);
                            find_ll.setEnabled(false);
                            switchFragment(1);
                            black_list_bottom_iv.setVisibility(View.VISIBLE);
                            bottom_bg_ll.setVisibility(View.GONE);
                        }else {
                            bottom_bg_ll.setVisibility(View.VISIBLE);
                            black_list_bottom_iv.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-success flag skips the dialogs but still checks for updates.
                        checkUpdate();
                    }
                } catch (Exception e) {
                    checkUpdate();
                }
            }
            // Even when the member call fails, the ad and update check still run.
            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                popupadv();
                checkUpdate();
                // Only a missing network shows the error view. Its retry reloads global settings,
                // restarts the whole chain through init and posts AgainLoadFresh for other
                // listeners.
                if (!Utils.isNetAvailable(MainActivity.this)){
                    mEmptyview.showError(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            Utils.globalSetting();
                            init();
                            EventBus.getDefault().post(new AgainLoadFresh());
                        }
                    });
                }
            }
        });
    }

    /**
     * Forwards download progress to the most recent AppUpdateUtils. Events that arrive before
     * checkUpdate has run are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadProgress(DownloadProgress event) {
        if (event != null){
            if (appUpdateUtils != null){
                appUpdateUtils.setProgressbar(event.getProgress());
            }
        }
    }

    private AppUpdateUtils appUpdateUtils;
    /**
     * Builds a new AppUpdateUtils on every call and keeps the latest in the field, so progress
     * events go to the newest checker.
     */
    private void checkUpdate() {
        appUpdateUtils = new AppUpdateUtils(this);
        appUpdateUtils.checkUpdate();
    }

    /**
     * Reports a solid-shop popup event with a direct OkGo post. Type 0 sends
     * "solid_home_shown_modal" and any other value sends "solid_home_modal". The response is
     * ignored.
     */
    private void clickPopup(final int type) {
        String popupsType = type == 0 ? "solid_home_shown_modal" : "solid_home_modal";
        ((PostRequest)OkGo.post(BaseUrlUtils.baseUrl("Shop.ClickPopups")).params("PopupsType", popupsType)).execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> listFzResponse, Call call, Response response) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once after a settings screen. If GPS is now available, the GPS dialog closes and
        // locating starts. If it is still unavailable, nothing else happens until the next
        // request.
        if (isToSetting){
            isToSetting = false;
            if (LocationUtils.isGpsPermission(MainActivity.this)){
                if (gpsDialogFragment != null){
                    gpsDialogFragment.dismiss();
                }
                startGetLocation();
            }
        }
        if (locationUtils != null){
            locationUtils.onResume();
        }
        // Clears the launcher badge and the stored message count on each resume. Any exception
        // from the badge library is swallowed.
        try {
            ShortcutBadger.removeCount(this);
            SharedPreferencesUtil.putIntPreference(this, "messageCount", 0);
        }catch (Exception e){

        }
        // IS_AUTH 1 closes the auth dialog when StrUtils.auth_adv_switch is 1, and otherwise
        // refreshes its text from Auth_adv_tips. IS_AUTH 2 closes it. Nothing happens if the
        // dialog was never created.
        if (SharedPreferencesUtil.getIntPreference(this, "IS_AUTH") == 1){
            if (StrUtils.auth_adv_switch == 1){
                if (authDialogFragment != null){
                    authDialogFragment.dismiss();
                }
            }else {
                if (authDialogFragment != null){
                    authDialogFragment.setText(SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "Auth_adv_tips"));
                }
            }
        }else if (SharedPreferencesUtil.getIntPreference(this, "IS_AUTH") == 2){
            if (authDialogFragment != null){
                authDialogFragment.dismiss();
            }
        }
        // Any LlAuthUtils dialog is dismissed whenever this screen resumes, and
        // ActivityCache.finishActivity is called.
        LlAuthUtils.getInstance(MainActivity.this).dismissDialog();
        ActivityCache.finishActivity();
    }

    /**
     * Pauses location updates while the screen is in the background. onResume restarts them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (locationUtils != null){
            locationUtils.onPause();
        }
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    /**
     * Applies the skin, sizes the popup ad image and hides the overlay until popupadv shows it.
     * The community tab item is hidden when Utils.isShenHe() is true.
     */
    @Override
    protected void initView() {
        super.initView();
        skinChange();
        DisplayTool tool = new DisplayTool();
        int width = tool.getwScreen();
        ViewGroup.LayoutParams layoutParams = main_adv_content.getLayoutParams();
        layoutParams.width = width - tool.dip2px(80);
        // Height is width × 732 / 557 in integer arithmetic. For example, a 1080 px screen where
        // dip2px(80) gives 240 yields width 840 and height 614880 / 557 = 1103.
        layoutParams.height = layoutParams.width * 732 / 557;
        main_adv_content.setLayoutParams(layoutParams);
        main_advertisement.setVisibility(View.GONE);
        if (Utils.isShenHe()){
            find_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Paints the bar background, the coupon badge and the post red dot from the home skin. Each
     * empty skin field falls back to its local colour or drawable, and a missing skin or home
     * section resets everything through skinDefault. It does nothing while the views are not bound
     * yet.
     */
    private void skinChange() {
        if (bottom_bg_ll != null){
            Skins skins = AppDataUtils.getInstance().getSkins();
            if (skins != null){
                HomeSkin home = skins.getHome();
                if (home != null){
                    if (!TextUtils.isEmpty(home.getBottom_color())){
                        bottom_bg_ll.setBackgroundColor(ColorUtils.parseBackgroundColor(home.getBottom_color()));
                    }else {
                        bottom_bg_ll.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    }

                    if (!TextUtils.isEmpty(home.getRed_dot_color())){
                        // 16 and 7 are passed to ShapeSettingUtil.getDrawable for the coupon badge
                        // and the smaller post dot, both using the same red-dot colour.
                        homeCouponMsg.setBackground(ShapeSettingUtil.getDrawable(16, home.getRed_dot_color(), 1));
                    }else {
                        homeCouponMsg.setBackgroundResource(R.drawable.shape_count);
                    }

                    if (!TextUtils.isEmpty(home.getRed_dot_text_color())){
                        homeCouponMsg.setTextColor(ColorUtils.parseTextColor(home.getRed_dot_text_color()));
                    }else {
                        homeCouponMsg.setTextColor(ContextCompat.getColor(this, R.color.white));
                    }

                    if (!TextUtils.isEmpty(home.getRed_dot_color())){
                        redHotPost.setBackground(ShapeSettingUtil.getDrawable(7, home.getRed_dot_color(), 1));
                    }else {
                        redHotPost.setBackgroundResource(R.drawable.post_red_dot);
                    }
                }else {
                    skinDefault();
                }
            }else {
                skinDefault();
            }
        }
    }

    /**
     * Restores the local bar colour and badge drawables when no home skin is available.
     */
    private void skinDefault() {
        bottom_bg_ll.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        homeCouponMsg.setBackgroundResource(R.drawable.shape_count);
        homeCouponMsg.setTextColor(ContextCompat.getColor(this, R.color.white));
        redHotPost.setBackgroundResource(R.drawable.post_red_dot);
    }

    /**
     * Repaints the bar and calls switchTab directly, not switchFragment, so the current tab is
     * redrawn with the new skin even though it has not changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appSkinChange(AppSkinsEvent event) {
        skinChange();
        switchTab(mCurrntTab);
    }


    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * Changing tab goes through switchTab. Tapping the already selected tab 0 instead posts
     * ScrollTopEvent, and repeating tab 1 or 2 does nothing.
     */
    private void switchFragment(int tab) {
        if (mCurrntTab != tab) {
            switchTab(tab);
        } else {
            if (mCurrntTab == 0) {
                EventBus.getDefault().post(new ScrollTopEvent());
            }
        }
    }

    /**
     * Returns the home section of the current skins, or null when either the skins or their home
     * section is absent.
     */
    private HomeSkin getSkin(){
        Skins skins = AppDataUtils.getInstance().getSkins();
        if(skins != null){
            HomeSkin home = skins.getHome();
            if(home != null){//首页皮肤
                return home;
            }
        }
        return null;
    }

    /**
     * Sets the image to a square of the given dp size, converted with DisplayTool.dip2px.
     */
    private void setBottomImgWh(ImageView imageView, int wh){
        ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
        layoutParams.width = displayTool.dip2px(wh);
        layoutParams.height = displayTool.dip2px(wh);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Records the tab, hides every added fragment, and shows or lazily adds the one for this tab
     * in a single transaction. It repaints all three bar items in selected or unselected state
     * from the skin, with local drawables as fallbacks. In mourning mode tab 0 turns the window
     * gray and the other tabs restore colour.
     */
    private void switchTab(int tab) {
        // Returns before recording the tab while the views are not bound, so a later call with the
        // same tab still switches.
        if (selection_image == null){
            return;
        }
        mCurrntTab = tab;
        FragmentTransaction transaction = mManager.beginTransaction();
        hideFragments(transaction);
        // Mourning on: tab 0 gets saturation 0 and tabs 1 and 2 get saturation 1. Once turned off,
        // full colour is restored on every switch after it had been on.
        String mourning_skin_switch = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "mourning_skin_switch");
        if (Utils.string2int(mourning_skin_switch) == 1){
            isMourningSkin = true;
            if (tab == 0){
                setGrayActivity(0);
            }else {
                setGrayActivity(1);
            }
        }else if (isMourningSkin){
            setGrayActivity(1);
        }
        HomeSkin homeSkin = null;
        Skins skins = AppDataUtils.getInstance().getSkins();
        if(skins != null){
            HomeSkin home = skins.getHome();
            if(home != null){//首页皮肤
                homeSkin = home;
            }
        }
        boolean isSkin = homeSkin != null;
        switch (tab) {
            case 0:
                // Tab 0 replaces the plain home icon and label with the framed circle button, so
                // its selected look comes from select_circle_iv and bottom_circle_iv.
                selection_image.setVisibility(View.GONE);
                selection_fl.setVisibility(View.VISIBLE);
                if (isSkin){
                    if (!TextUtils.isEmpty(homeSkin.getHome_button_icon())){
                        ImageUtils.loadHomeImageView(selection_image, homeSkin.getHome_button_icon(), R.drawable.home_bottom_n);
                    }else {
                        setBottomImgWh(selection_image, 24);
                        selection_image.setImageResource(R.drawable.home_bottom_n);
                    }
                    if (!TextUtils.isEmpty(homeSkin.getHome_button_icon_selected())){
                        ImageUtils.loadHomeImageView(select_circle_iv, homeSkin.getHome_button_icon_selected(), R.drawable.home_bottom_quan_icon);
                    }else {
                        setBottomImgWh(select_circle_iv, 39);
                        select_circle_iv.setImageResource(R.drawable.home_bottom_quan_icon);
                    }
                    if (!TextUtils.isEmpty(homeSkin.getShop_button_icon())){
                        ImageUtils.loadHomeImageView(shop_image, homeSkin.getShop_button_icon(), R.drawable.shop_bottom_n);
                    }else {
                        setBottomImgWh(shop_image, 24);
                        shop_image.setImageResource(R.drawable.shop_bottom_n);
                    }
                    if (!TextUtils.isEmpty(homeSkin.getCommunity_button_icon())){
                        ImageUtils.loadHomeImageView(find_image, homeSkin.getCommunity_button_icon(), R.drawable.community_bottom_n);
                    }else {
                        setBottomImgWh(find_image, 24);
                        find_image.setImageResource(R.drawable.community_bottom_n);
                    }

                    // Uses the last offset from bottomTopEvent. Above 1600 it shows the top-icon
                    // image, otherwise the middle image, matching what bottomTopEvent last drew.
                    if (offsetY > 1600){
                        if (!TextUtils.isEmpty(homeSkin.getHome_button_icon_top())){
                            ImageUtils.loadHomeImageView(bottom_circle_iv, homeSkin.getHome_button_icon_top(), R.drawable.bottom_circle_top_icon);
                        }else {
                            setBottomImgWh(bottom_circle_iv, 34);
                            bottom_circle_iv.setImageResource(R.drawable.bottom_circle_top_icon);
                        }
                    }else {
                        if (!TextUtils.isEmpty(homeSkin.getHome_button_middle())){
                            ImageUtils.loadHomeImageView(bottom_circle_iv, homeSkin.getHome_button_middle(), R.drawable.bottom_circle_text_icon);
                        }else {
                            setBottomImgWh(bottom_circle_iv, 34);
                            bottom_circle_iv.setImageResource(R.drawable.bottom_circle_text_icon);
                        }
                    }

                    if (!TextUtils.isEmpty(homeSkin.getTabbar_text_color())){
                        shop_text.setTextColor(ColorUtils.parseTextColor(homeSkin.getTabbar_text_color()));
                        find_text.setTextColor(ColorUtils.parseTextColor(homeSkin.getTabbar_text_color()));
                    }else {
                        shop_text.setTextColor(ContextCompat.getColor(this, R.color.txt_black_66));
                        find_text.setTextColor(ContextCompat.getColor(this, R.color.txt_black_66));
                    }

                    if (!TextUtils.isEmpty(homeSkin.getTabbar_text_color_selected())){
                        selection_text.setTextColor(ColorUtils.parseTextColor(homeSkin.getTabbar_text_color_selected()));
                    }else {
                        selection_text.setTextColor(ContextCompat.getColor(this, R.color.color_A1B7A1));
                    }
                }else {
                    setBottomImgWh(selection_image, 24);
                    selection_image.setImageResource(R.drawable.home_bottom_n);
                    setBottomImgWh(shop_image, 24);
                    shop_image.setImageResource(R.drawable.shop_bottom_n);
                    setBottomImgWh(find_image, 24);
                    find_image.setImageResource(R.drawable.community_bottom_n);
                    setBottomImgWh(select_circle_iv, 39);
                    select_circle_iv.setImageResource(R.drawable.home_bottom_quan_icon);
                    setBottomImgWh(bottom_circle_iv, 34);
                    if (offsetY > 1600){
                        bottom_circle_iv.setImageResource(R.drawable.bottom_circle_top_icon);
                    }else {
                        bottom_circle_iv.setImageResource(R.drawable.bottom_circle_text_icon);
                    }
                    selection_text.setTextColor(ContextCompat.getColor(this, R.color.color_A1B7A1));
                    shop_text.setTextColor(ContextCompat.getColor(this, R.color.txt_black_66));
                    find_text.setTextColor(ContextCompat.getColor(this, R.color.txt_black_66));
                }
                // The label stays hidden on tab 0 because the circle button stands in for it. Tabs
                // 1 and 2 make it visible again.
                selection_text.setVisibility(View.GONE);
                // The tag "SELECTION" must match the lookup in fzOnCreate so a restored fragment
                // is reused.
                if (mSelectionFragment == null) {
                    mSelectionFragment = new SelectionFragment();
                    transaction.add(R.id.container, mSelectionFragment, "SELECTION");
                }
                transaction.show(mSelectionFragment);
                // commitAllowingStateLoss lets a switch triggered by an event or callback go
                // through after the state has been saved. Such a switch is then not recorded in
                // the saved state.
                transaction.commitAllowingStateLoss();
                break;
            case 1:
                // Tabs 1 and 2 show the plain home icon and hide the framed circle.
                selection_image.setVisibility(View.VISIBLE);
                selection_fl.setVisibility(View.GONE);
                if (isSkin){
                    if (!TextUtils.isEmpty(homeSkin.getHome_button_icon())){
                        ImageUtils.loadHomeImageView(selection_image, homeSkin.getHome_button_icon(), R.drawable.home_bottom_n);
                    }else {
                        setBottomImgWh(selection_image, 24);
                        selection_image.setImageResource(R.drawable.home_bottom_n);
                    }
                    if (!TextUtils.isEmpty(homeSkin.getShop_button_icon_selected())){
                        ImageUtils.loadHomeImageView(shop_image, homeSkin.getShop_button_icon_selected(), R.drawable.shop_bottom_p);

                    }else {
                        setBottomImgWh(shop_image, 24);
                        shop_image.setImageResource(R.drawable.shop_bottom_p);
                    }
                    if (!TextUtils.isEmpty(homeSkin.getCommunity_button_icon())){
                        ImageUtils.loadHomeImageView(find_image, homeSkin.getCommunity_button_icon(), R.drawable.community_bottom_n);
                    }else {
                        setBottomImgWh(find_image, 24);
                        find_image.setImageResource(R.drawable.community_bottom_n);
                    }

                    if (!TextUtils.isEmpty(homeSkin.getTabbar_text_color())){
                        selection_text.setTextColor(ColorUtils.parseTextColor(homeSkin.getTabbar_text_color()));
                        find_text.setTextColor(ColorUtils.parseTextColor(homeSkin.getTabbar_text_color()));
                    }else {
                        selection_text.setTextColor(ContextCompat.getColor(this, R.color.txt_black_66));
                        find_text.setTextColor(ContextCompat.getColor(this, R.color.txt_black_66));
                    }

                    if (!TextUtils.isEmpty(homeSkin.getTabbar_text_color_selected())){
                        shop_text.setTextColor(ColorUtils.parseTextColor(homeSkin.getTabbar_text_color_selected()));
                    }else {
                        shop_text.setTextColor(ContextCompat.getColor(this, R.color.color_A1B7A1));
                    }
                }else {
                    setBottomImgWh(selection_image, 24);
                    setBottomImgWh(shop_image, 24);
                    setBottomImgWh(find_image, 24);
                    shop_image.setImageResource(R.drawable.shop_bottom_p);
                    find_image.setImageResource(R.drawable.community_bottom_n);
                    selection_image.setImageResource(R.drawable.home_bottom_n);
                    selection_text.setTextColor(ContextCompat.getColor(this, R.color.txt_black_66));
                    shop_text.setTextColor(ContextCompat.getColor(this, R.color.color_A1B7A1));
                    find_text.setTextColor(ContextCompat.getColor(this, R.color.txt_black_66));
                }
                selection_text.setVisibility(View.VISIBLE);
                // Tab 1 shows HomeFragment under the tag "HOME", even though it is reached from
                // the shop_ll item.
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    transaction.add(R.id.container, mHomeFragment, "HOME");
                }
                transaction.show(mHomeFragment);
                transaction.commitAllowingStateLoss();
                // Analytics events are sent only for tabs 1 and 2, each time that tab is switched
                // to.
                MobclickAgent.onEvent(MainActivity.this,"bottom_shop");
                break;
            case 2:
                selection_image.setVisibility(View.VISIBLE);
                selection_fl.setVisibility(View.GONE);
                if (isSkin){
                    if (!TextUtils.isEmpty(homeSkin.getHome_button_icon())){
                        ImageUtils.loadHomeImageView(selection_image, homeSkin.getHome_button_icon(), R.drawable.home_bottom_n);
                    }else {
                        setBottomImgWh(selection_image, 24);
                        selection_image.setImageResource(R.drawable.home_bottom_n);
                    }
                    if (!TextUtils.isEmpty(homeSkin.getShop_button_icon())){
                        ImageUtils.loadHomeImageView(shop_image, homeSkin.getShop_button_icon(), R.drawable.shop_bottom_n);
                    }else {
                        setBottomImgWh(shop_image, 24);
                        shop_image.setImageResource(R.drawable.shop_bottom_n);
                    }
                    if (!TextUtils.isEmpty(homeSkin.getCommunity_button_icon_selected())){
                        ImageUtils.loadHomeImageView(find_image, homeSkin.getCommunity_button_icon_selected(), R.drawable.community_bottom_p);

                    }else {
                        setBottomImgWh(find_image, 24);
                        find_image.setImageResource(R.drawable.community_bottom_p);
                    }

                    if (!TextUtils.isEmpty(homeSkin.getTabbar_text_color())){
                        selection_text.setTextColor(ColorUtils.parseTextColor(homeSkin.getTabbar_text_color()));
                        shop_text.setTextColor(ColorUtils.parseTextColor(homeSkin.getTabbar_text_color()));
                    }else {
                        selection_text.setTextColor(ContextCompat.getColor(this, R.color.txt_black_66));
                        shop_text.setTextColor(ContextCompat.getColor(this, R.color.txt_black_66));
                    }

                    if (!TextUtils.isEmpty(homeSkin.getTabbar_text_color_selected())){
                        find_text.setTextColor(ColorUtils.parseTextColor(homeSkin.getTabbar_text_color_selected()));
                    }else {
                        find_text.setTextColor(ContextCompat.getColor(this, R.color.color_A1B7A1));
                    }
                }else {
                    setBottomImgWh(selection_image, 24);
                    setBottomImgWh(shop_image, 24);
                    setBottomImgWh(find_image, 24);
                    selection_image.setImageResource(R.drawable.home_bottom_n);
                    shop_image.setImageResource(R.drawable.shop_bottom_n);
                    find_image.setImageResource(R.drawable.community_bottom_p);
                    selection_text.setTextColor(ContextCompat.getColor(this, R.color.txt_black_66));
                    shop_text.setTextColor(ContextCompat.getColor(this, R.color.txt_black_66));
                    find_text.setTextColor(ContextCompat.getColor(this, R.color.color_A1B7A1));
                }
                selection_text.setVisibility(View.VISIBLE);
                // Tab 2 shows CommunityFragment under the tag "FIND".
                if (mFindsFragment == null) {
                    mFindsFragment = new CommunityFragment();
                    transaction.add(R.id.container, mFindsFragment, "FIND");
                }
                transaction.show(mFindsFragment);
                transaction.commitAllowingStateLoss();
                MobclickAgent.onEvent(MainActivity.this,"community_module");
                break;
            // Any other index still records the tab and hides the fragments, but shows none and
            // does not commit the transaction.
            default:
                break;
        }
    }

    /**
     * Reacts only to code 420. When this activity is on top it shows the conflict dialog directly.
     * Otherwise it starts MainActivity with ISCONFLIT and the message, and onNewIntent shows the
     * dialog when that intent reaches an existing instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginConflict(FzHttpException e) {
        if (e.getCode() == 420) {
            if (isForeground(MainActivity.this, MainActivity.class.getName())) {
                showConfitDialog(e.getMsg());
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("ISCONFLIT", true);
                intent.putExtra("MSG", e.getMsg());
                startActivity(intent);
            }
        }
    }


    /**
     * Shows the post red dot while the event's total is positive and hides it for zero or less.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redHotPostEvent(RedHotPostEvent event) {
        if (redHotPost != null){
            if (event.getTotal() > 0){
                redHotPost.setVisibility(View.VISIBLE);
            }else {
                redHotPost.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Swaps the floating home button between its top image (offset above 1600) and its middle
     * image, with skin images taking precedence. Each swap slides it in over 44 dp. For example,
     * offsets 1700 then 1800 animate only on 1700; a following 500 resets isAnim and animates once
     * from above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bottomTopEvent(BottomTopEvent event) {
        if (bottom_circle_iv != null && event != null){
            Skins skins = AppDataUtils.getInstance().getSkins();
            offsetY = event.getOffsetY();
            if (event.getOffsetY() > 1600){
                if (skins != null){
                    HomeSkin home = skins.getHome();
                    if (home != null){
                        if (!TextUtils.isEmpty(home.getHome_button_icon_top())){
                            ImageUtils.loadHomeImageView(bottom_circle_iv, home.getHome_button_icon_top(), R.drawable.bottom_circle_top_icon);
                        }else {
                            setBottomImgWh(bottom_circle_iv, 34);
                            bottom_circle_iv.setImageResource(R.drawable.bottom_circle_top_icon);
                        }
                    }else {
                        setBottomImgWh(bottom_circle_iv, 34);
                        bottom_circle_iv.setImageResource(R.drawable.bottom_circle_top_icon);
                    }
                }else {
                    setBottomImgWh(bottom_circle_iv, 34);
                    bottom_circle_iv.setImageResource(R.drawable.bottom_circle_top_icon);
                }
                // Clearing the other flag lets the next drop below the threshold animate again.
                isAnim2 = false;
                if (!isAnim){
                    isAnim = !isAnim;
                    // Starts 44 dp below and ends in place. setFillAfter keeps the final position
                    // after the animation ends.
                    Animation moveAnim = new TranslateAnimation(0, 0, new DisplayTool().dip2px(44), 0);
                    moveAnim.setDuration(300);
                    moveAnim.setFillAfter(true);
                    bottom_circle_iv.startAnimation(moveAnim);
                }
            }else {
                if (skins != null){
                    HomeSkin home = skins.getHome();
                    if (home != null){
                        if (!TextUtils.isEmpty(home.getHome_button_middle())){
                            ImageUtils.loadHomeImageView(bottom_circle_iv, home.getHome_button_middle(), R.drawable.bottom_circle_text_icon);
                        }else {
                            setBottomImgWh(bottom_circle_iv, 34);
                            bottom_circle_iv.setImageResource(R.drawable.bottom_circle_text_icon);
                        }
                    }else {
                        setBottomImgWh(bottom_circle_iv, 34);
                        bottom_circle_iv.setImageResource(R.drawable.bottom_circle_text_icon);
                    }
                }else {
                    setBottomImgWh(bottom_circle_iv, 34);
                    bottom_circle_iv.setImageResource(R.drawable.bottom_circle_text_icon);
                }
                isAnim = false;
                if (!isAnim2){
                    isAnim2 = !isAnim2;
                    Animation moveAnim = new TranslateAnimation(0, 0, -new DisplayTool().dip2px(44), 0);
                    moveAnim.setDuration(300);
                    moveAnim.setFillAfter(true);
                    bottom_circle_iv.startAnimation(moveAnim);
                }
            }
        }
    }

    /**
     * Each back-to-tab event resets mCurrntTab so the switch always repaints, and tab 0 never gets
     * the scroll-to-top it would get from a repeated tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(BackHomeEvent event) {
        mCurrntTab = -1;
        switchFragment(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHomeShop(BackHomeShopEvent event) {
        mCurrntTab = -1;
        switchFragment(1);
    }

    /**
     * Shares its name with the BackHomeShopEvent handler; EventBus dispatches by parameter type,
     * so this overload receives only BackHomeCommunityEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHomeShop(BackHomeCommunityEvent event) {
        mCurrntTab = -1;
        switchFragment(2);
    }

    /**
     * Restarts the full startup chain, including its dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeLoadFresh(HomeLoadFresh event) {
        init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainFinish(MainFinish event) {
        finish();
    }

    /**
     * Switches to the community tab first, then passes the category id on 700 ms later as
     * PostSelected2Event. By then the transaction committed in switchTab has had time to run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHomeToPost(final PostSelectedEvent event) {
        mCurrntTab = -1;
        switchFragment(2);
        mHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                EventBus.getDefault().post(new PostSelected2Event(event.getCid()));
            }
        }, 700);
    }


    /**
     * Badge count is unread coupons plus unread refunds; for example 3 + 2 shows "5", and a total
     * of 0 hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void couponMsg(CouponCountEvent event) {
        int count = AppDataUtils.getInstance().getUnreadCouponMsg() + AppDataUtils.getInstance().getUnreadRefundMsg();
        if (count > 0){
            homeCouponMsg.setVisibility(View.VISIBLE);
            homeCouponMsg.setText(count + "");
        }else {
            homeCouponMsg.setVisibility(View.GONE);
        }
    }



    /**
     * 判断某个界面是否在前台
     * @param context
     * @param className
     * @return boolean
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        // Compares only the class name of the top activity in the most recent task. A null context
        // or an empty class name returns false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (null != list && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void showConfitDialog(String msg) {
        // The dialog is built once and cannot be cancelled. Later conflicts reuse it with their
        // own message, and a dialog already showing is not shown again.
        if (conflitDialog == null) {
            conflitDialog = new AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirming logs out and opens LoginActivity, passing true to the
                            // base class's startActivity.
                            AppDataUtils.getInstance().logout();
                            startActivity(LoginActivity.class, true);
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        conflitDialog.setMessage(msg);
        if (!conflitDialog.isShowing()) {
            conflitDialog.show();
        }
    }

    /**
     * Handles intents delivered to an existing instance: a login-conflict relay from loginConflict
     * and deep links that choose a tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("ISCONFLIT", false)) {
            showConfitDialog(intent.getStringExtra("MSG"));
        }
        if (intent != null){
            boolean is_scheme = intent.getBooleanExtra("is_scheme", false);
            int type = intent.getIntExtra("type", 0);
            // A deep link resets mCurrntTab so the requested tab is repainted even if it is
            // already shown.
            if (is_scheme) {
                mCurrntTab = -1;
                switchFragment(type);
            }
        }
    }

    /**
     * Hides every fragment that has been created, so switchTab can then show just one in the same
     * transaction.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mSelectionFragment != null) {
            transaction.hide(mSelectionFragment);
        }
        if (mFindsFragment != null) {
            transaction.hide(mFindsFragment);
        }
    }

    /**
     * Saves the tab index that fzOnCreate reads back under "CURRENTTAB" after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("CURRENTTAB", mCurrntTab);
        super.onSaveInstanceState(outState);
    }

    /**
     * Back sends the user to the home screen instead of finishing this activity, so it stays
     * alive. If launching home throws, the key falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                return true;
            } catch (Exception e) {
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unregisters from EventBus, cancels OkGo requests tagged with this activity and releases the
     * location helper.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        if (locationUtils != null){
            locationUtils.onDestroy();
        }
    }

    /**
     * Set in shopInfo when auth_adv is 1. onResume reads it and it stays null until then.
     */
    private AuthDialogFragment authDialogFragment;

    /**
     * Tab items switch through switchFragment. The remaining ids belong to the popup ad overlay.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selection_ll:
                switchFragment(0);
                break;
            case R.id.shop_ll:
                switchFragment(1);
                break;
            case R.id.find_ll:
                switchFragment(2);
                break;
            case R.id.main_cancel:
                // With "no remind" checked, the overlay closes only after the server accepts
                // Member.IgnoreAdv. Unchecked, it closes locally and the ad can come back on the
                // next run.
                if (noRemindCb.isChecked()){
                    requestRemind();
                }else {
                    main_advertisement.setVisibility(View.GONE);
                }
                break;
            case R.id.main_adv_content:
                if (popupadv != null){
                    SchemaUtils schemaUtils = new SchemaUtils(this);
                    schemaUtils.setAdv(popupadv);
                    // SchemaUtils routes the ad. The overlay stays open when url_type is 14 and
                    // closes for any other type.
                    if (popupadv.getUrl_type() != 14){
                        main_advertisement.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.save_ll:
                saveViewBitmap(main_adv_content);
                break;
        }
    }

    /**
     * Asks the server to stop showing the current ad. Success hides the overlay and a failure flag
     * toasts the server message. Nothing is sent when no ad is loaded.
     */
    private void requestRemind() {
        if (popupadv != null){
            HttpParams params = new HttpParams();
            params.put("AdvID", popupadv.getAdv_id());
            new HttpUtils().postApi88(this, "Member.IgnoreAdv", params, new ReqSucCallback(){
                @Override
                public void onSuc(int flag, String msg, String sourceJson, Call call, Response response) {
                    super.onSuc(flag, msg, sourceJson, call, response);
                    if (flag == FzConfig.SUCCESS) {
                        main_advertisement.setVisibility(View.GONE);
                    } else {
                        MyToast.showToast(msg);
                    }
                }
                @Override
                public void onFail(Call call, Response response, Exception e) {
                    super.onFail(call, response, e);
                }
            });
        }
    }


    /**
     * Saves what the view currently shows as a JPEG in the device's Pictures folder and tells the
     * media scanner about it. Drawing happens on the calling thread and the file work on a new
     * thread.
     */
    public void saveViewBitmap(final View v){
        showLoading(true, "保存中...");
        // The bitmap uses the view's current size; a view that has not been laid out, with width
        // or height 0, makes createBitmap throw.
        final Bitmap mBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);
        v.draw(mCanvas);
        // File work runs off the main thread. Each outcome hops back with runOnUiThread to hide
        // the loading indicator and toast.
        new Thread(){
            @Override
            public void run() {
                // The folder is created on demand under the Pictures directory, named by
                // Config.IMAGE_NAME.
                File dirsDownload = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES, Config.IMAGE_NAME);
                if(!dirsDownload.exists())dirsDownload.mkdirs();

                // The current time in milliseconds names each file, so repeated saves produce
                // separate files.
                String filename = System.currentTimeMillis() + ".jpg";
                File picFile = new File(dirsDownload, filename);
                try {
                    FileOutputStream fos = new FileOutputStream(picFile);
                    try {
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }

                    // Keeps the folder path for the success toast. The scan broadcast on the next
                    // line makes the gallery pick up the new file.
                    final String joinpath = picFile.getParentFile().getPath();
                    //广播刷新Gallery
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + picFile.getPath())));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoading(false);
                            ToastUtils.showShortToast("已保存到：" + joinpath);
                            main_advertisement.setVisibility(View.GONE);
                        }
                    });
                } catch (final  IOException e) {
                    // On a write failure the overlay stays open, and the toast shows the exception
                    // message.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoading(false);
                            ToastUtils.showShortToast("保存失败" + e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Loads the ad for the "home_popup_adv" code and shows it in the overlay. memberinfo calls it,
     * from its success path unless the saved blacklist status is 1, and always from onFail.
     */
    private void popupadv() {
        HttpParams params = new HttpParams();
        params.put("Code", "home_popup_adv");
        // This is the only request in the chain that goes through postNewApi with a versioned path
        // instead of postApi88.
        new HttpUtils().postNewApi(this, "v1/adv/get-adv", params, new ReqSucCallback(){
            @Override
            public void onSuc(int flag, String msg, String sourceJson, Call call, Response response) {
                super.onSuc(flag, msg, sourceJson, call, response);
                try {
                    if (flag == FzConfig.SUCCESS){
                        JSONObject object = new JSONObject(sourceJson);
                        JSONObject optJSONObject = object.optJSONObject("data");
                        if(optJSONObject == null){
                            return;
                        }
                        popupadv = Convert.fromJson(optJSONObject.toString(), Ads.class);
                        // A missing data object or an ad that cannot be converted leaves the
                        // overlay hidden and keeps the previous popupadv value.
                        if (popupadv == null){
                            return;
                        }
                        // The overlay is shown before the image finishes loading.
                        main_advertisement.setVisibility(View.VISIBLE);
                        ImageUtils.loadImage(main_adv_content, popupadv.getAdv_content());
                        // The save button appears only when if_download is exactly "1".
                        if (TextUtils.equals("1", popupadv.getIf_download())){
                            saveLl.setVisibility(View.VISIBLE);
                        }else {
                            saveLl.setVisibility(View.GONE);
                        }
                    }
                }catch (Exception e){
                    // Parse failures are reported under the path and code joined into one name.
                    HttpUtils.jsonExceptionToast("v1/adv/get-adv/" + "home_popup_adv", response, e);
                }
            }
            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
            }
        });
    }

}
