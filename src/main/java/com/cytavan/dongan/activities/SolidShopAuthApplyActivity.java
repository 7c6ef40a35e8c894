/*
 * Runs the form for applying for, renewing or editing a physical-shop certification. It loads
 * settings and, when an ID is passed in, the saved application; it fills the fields and lets the
 * user pick a province/city/area, shop photos and one video. On submit, submit validates the form,
 * then uploadImg fetches ten upload tokens and a worker thread hands each photo and any new video
 * and cover to uploadToImg; once every queued upload succeeds, or at once when nothing needs
 * uploading, Img9Submit posts the form with the stored file keys. The field type, set by
 * setViewUi, decides which views show, whether photos are required and under which parameter names
 * the video keys are sent. uploadBatch and the upload lists are shared between these steps and
 * reset on each submit.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.ImgSelectorAdapter;
import com.cytavan.dongan.bean.Address;
import com.cytavan.dongan.bean.QiniuToken;
import com.cytavan.dongan.bean.SolidShopApply;
import com.cytavan.dongan.bean.SolidShopEdit;
import com.cytavan.dongan.bean.SolidShopSettings;
import com.cytavan.dongan.bean.UploadVideoNotice;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.dialog.LocationTipFragment;
import com.cytavan.dongan.dialog.QiniuUploadWaitFragment;
import com.cytavan.dongan.dialog.SolidShopAuthRuleDialogFragment;
import com.cytavan.dongan.dialog.SolidShopRemindDialogFragment;
import com.cytavan.dongan.dialog.VideoTipDialogFragment;
import com.cytavan.dongan.event.SolidShopFresh;
import com.cytavan.dongan.event.WholesaleFresh;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.FileUtils;
import com.cytavan.dongan.utils.GridLayoutManagerWrapper;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.LocationUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.ToastUtil;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.utils.video.UriUtils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;
import com.cytavan.dongan.view.Rsa;
import com.cytavan.dongan.view.SelectAddressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 实体店认证 --- 申请认证入驻
 */
public class SolidShopAuthApplyActivity extends YzActivity implements SelectAddressDialog.OnAddressSelectCallBack {

    /**
     * Request code for the system video picker; onActivityResult matches on it to take the chosen
     * video path.
     */
    private static final int IMAGE_VIDEO_SELECT = 103; //视频选择
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.title_txt_more)
    private TextView title_txt_more;
    /**
     * Title-bar tap target; onClick opens the certification rules dialog from it.
     */
    @ViewInject(click = "onClick", id = R.id.title_more)
    private LinearLayout titleMoreLl;
    @ViewInject(id = R.id.info_name)
    private EditText mInfoName;
    @ViewInject(id = R.id.info_num)
    private EditText mInfoNum;
    /**
     * Both check boxes route through onClick to setViewUi, which keeps them exclusive and sets
     * type; submit reads type, never the check boxes themselves.
     */
    @ViewInject(click = "onClick", id = R.id.chk_1)
    private CheckBox chk_1;  //有实体店铺
    @ViewInject(click = "onClick", id = R.id.chk_2)
    private CheckBox chk_2;  //无实体店铺
    /**
     * Holds the with/without-shop choice; initView hides it when status_code is -2.
     */
    @ViewInject(id = R.id.select_state_ll)
    private LinearLayout select_state_ll;
    @ViewInject(id = R.id.desc_tv1)
    private TextView desc_tv1;
    @ViewInject(id = R.id.radio_tips_tv)
    private TextView radio_tips_tv;
    /**
     * Opens the province/city/area picker; initView disables it when status_code is -2.
     */
    @ViewInject(click = "onClick", id = R.id.area_ll)
    private LinearLayout area_ll;
    /**
     * Text follows type: video_tips with a shop, pre_video_tips without.
     */
    @ViewInject(id = R.id.video_tips_tv)
    private TextView video_tips_tv;
    @ViewInject(id = R.id.area_img_ll)
    private LinearLayout area_img_ll;
    /**
     * Province, city and area IDs sent on submit; set by onAddressSelect or rebuilt from the edit
     * response, and null until one of them runs, which submit rejects.
     */
    private Address mCurrentAddress;
    private SelectAddressDialog mSelectAddressDialog;
    @ViewInject(id = R.id.ssq_tv)
    private TextView ssq_tv;
    @ViewInject(id = R.id.address_tips_tv)
    private TextView address_tips_tv;
    @ViewInject(id = R.id.address_info_et)
    private EditText address_info_et;
    @ViewInject(id = R.id.house_et)
    private EditText house_et;
    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv;
    /**
     * Opens the help page in AdDetailActivity with the URL built from AppConfig.
     */
    @ViewInject(click = "onClick", id = R.id.help_tv)
    private TextView help_tv;
    /**
     * From the STATUS_CODE extra, default 0. The value -2 locks the address fields, hides the shop
     * choice and adds IsExtend=1 to both the settings request and the submission; the value is
     * also passed on to the waiting-status screen.
     */
    private int status_code;
    /**
     * Photo section; shown only in mode 1 of setViewUi.
     */
    @ViewInject(id = R.id.img_ll)
    private LinearLayout img_ll;
    //==================================上传文件  begin==================================
    @ViewInject(click = "onClick", id = R.id.video_iv)
    private ImageView video_iv;
    /**
     * Made visible once a video is picked in this session or found in the edit response.
     */
    @ViewInject(id = R.id.video_icon)
    private ImageView video_icon;
    /**
     * Absolute path of a video picked in this session; empty means no new video, and in edit mode
     * the saved key in videoKeyNameQN is sent instead.
     */
    private String uploadFilePath;
    /**
     * JPEG written from the picked video's thumbnail; queued for upload next to the video only
     * when non-null.
     */
    private File videoCoverFile; //视频文件封面
    /**
     * Recreated lazily in uploadToImg if it is null.
     */
    private UploadManager uploadManager;
    /**
     * Progress dialog shown by submit; every failure path and the final response dismiss it, each
     * guarded by isFinishing and a null check.
     */
    private QiniuUploadWaitFragment waitFragment;
    /**
     * Storage keys for the video and its cover: filled from the edit response, cleared in submit
     * when a new video must be uploaded, set to the generated keys by the upload thread, and sent
     * by Img9Submit.
     */
    private String videoKeyNameQN, videoCoverNameQN;
    //==================================上传文件  end==================================

    private SolidShopSettings shopSettings;
    /**
     * From the IS_EXTEND extra; when 1 the edit response's video, cover and photos are not
     * restored, so submit requires a newly picked video and, with a shop, new photos.
     */
    private int is_extend;
    /**
     * From the SOLID_ID extra; non-empty means edit mode, which loads the saved application,
     * accepts the saved video key and sends SolidID on submit.
     */
    private String solid_id;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_solid_shop_auth_apply);
        if (getIntent() != null) {
            solid_id = getIntent().getStringExtra("SOLID_ID");
            status_code = getIntent().getIntExtra("STATUS_CODE", 0);
            is_extend = getIntent().getIntExtra("IS_EXTEND", 0);
        }
        uploadManager = new UploadManager(); //初始化七牛相关的类
        StatusBarUtil.darkMode(this);               //改变状态栏字体颜色为黑色
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }


    /**
     * Renewal (status_code -2) hides the shop choice and disables the province/city/area row and
     * the street address, so only the other fields can change; every other status enables them.
     * The photo grid is set up here as well.
     */
    @Override
    protected void initView() {
        // The title comes from the activity label.
        mTitleName.setText(getTitle());
        title_txt_more.setText("认证规则");

        if (status_code == -2) {
            select_state_ll.setVisibility(View.GONE);

            area_ll.setEnabled(false);
            area_ll.setClickable(false);

            address_info_et.setEnabled(false);
            address_info_et.setClickable(false);
        } else {
            select_state_ll.setVisibility(View.VISIBLE);

            area_ll.setEnabled(true);
            area_ll.setClickable(true);

            address_info_et.setEnabled(true);
            address_info_et.setClickable(true);
        }

        // The adapter is built with 9 and setShopAuth(1); the grid shows four columns and its
        // canScrollVertically override returns false.
        mImgAdapter = new ImgSelectorAdapter(this, 9);
        mImgAdapter.setShopAuth(1);
        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecommendList.setLayoutManager(layoutManager);
        mRecommendList.setAdapter(mImgAdapter);
    }

    /**
     * Shop mode read by submit, Img9Submit and the video notice; it starts at 1, so until
     * setViewUi runs the form is treated as having a shop.
     */
    private int type = 1; //0:无实体店铺 1:有实体店铺

    /**
     * Applies one of three modes and stores type: 1 checks the shop box and shows the photo
     * section; 2 disables the shop box, swaps its drawable and forces no-shop; any other value is
     * a plain no-shop choice. Both no-shop modes show desc_tv1 and hide img_ll. Once settings are
     * loaded, the video tip follows the new type.
     */
    private void setViewUi(int show_state) {
        if (show_state == 1) { //有实体店
            chk_1.setChecked(true);
            chk_2.setChecked(false);
            type = 1; //0:无实体店铺 1:有实体店铺
            desc_tv1.setVisibility(View.GONE);
            area_img_ll.setVisibility(View.VISIBLE);
            img_ll.setVisibility(View.VISIBLE);
        } else if (show_state == 2) { //无实体店（隐藏）
            // Only mode 2 changes the drawable and enabled state of chk_1, and the other modes in
            // this class do not set them back.
            chk_1.setButtonDrawable(ContextCompat.getDrawable(this, R.drawable.haiwai_enselected_icon));
            chk_1.setEnabled(false);

            chk_2.setChecked(true);
            type = 0; //0:无实体店铺 1:有实体店铺
            desc_tv1.setVisibility(View.VISIBLE);
            area_img_ll.setVisibility(View.VISIBLE);
            img_ll.setVisibility(View.GONE);
        } else { //无实体店
            chk_1.setChecked(false);
            chk_2.setChecked(true);
            type = 0; //0:无实体店铺 1:有实体店铺
            desc_tv1.setVisibility(View.VISIBLE);
            area_img_ll.setVisibility(View.VISIBLE);
            img_ll.setVisibility(View.GONE);
        }

        // shopSettings is still null if the edit response arrives before the settings response;
        // the settings callback then sets the tip itself.
        if (shopSettings != null) {
            if (type == 1) { //0:无实体店铺 1:有实体店铺
                video_tips_tv.setText(shopSettings.getVideo_tips());
            } else {
                video_tips_tv.setText(shopSettings.getPre_video_tips());
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }


    /**
     * =========================动态获取定位权限, 并打开定位服务 begin==========================
     **/
    private boolean mLocationPermission = false;
    /**
     * Set once the first permission dialog has returned; later checks then show the tip that leads
     * to the app settings page instead of asking again.
     */
    private boolean mHasLocationRequestPermission = false;
    /**
     * Set whenever the user is sent to a system settings page.
     */
    private boolean isToSetting = false; // 是否正在跳转到设置页面
    /**
     * 请求位置权限
     **/
    private static final int REQUEST_LOCATION = 113;
    /**
     * 基本定位权限request code
     **/
    private static final int LOCATION_BASIC_PERMISSION = 600;

    /**
     * Returns true when both fine and coarse location are granted, or below Android 6.0 where
     * runtime grants do not apply. Otherwise it returns false and either asks for the missing ones
     * under LOCATION_BASIC_PERMISSION or, if a request was already made, shows the tip dialog
     * whose close opens this app's settings page.
     */
    private boolean checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (permissionList.size() != 0) {
                if (mHasLocationRequestPermission) {
                    LocationTipFragment close = new LocationTipFragment();
                    close.setICloseListener(new LocationTipFragment.ICloseListener() {
                        @Override
                        public void close() {
                            startSettingPermission();
                        }
                    });
                    close.show(getSupportFragmentManager(), "LocationTipFragment");
                } else {
                    // The answer arrives in onRequestPermissionsResult under the same request
                    // code.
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
        switch (requestCode) {
            case LOCATION_BASIC_PERMISSION:
                List<String> permissionList = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permissions[i]);
                    }
                }
                if (permissionList.size() == 0) {
                    // 权限全部允许了
                    mLocationPermission = true;
                    startGpsPermission();
                } else {
                    mLocationPermission = false;
                    // 点了禁止了，再次询问
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        LocationTipFragment close = new LocationTipFragment();
                        close.setICloseListener(new LocationTipFragment.ICloseListener() {
                            @Override
                            public void close() {
                                startSettingPermission();
                            }
                        });
                        close.show(getSupportFragmentManager(), "LocationTipFragment");
                    }
                }
                mHasLocationRequestPermission = true;
                break;
        }
    }

    /**
     * gps权限.
     */
    private synchronized void startGpsPermission() {
        // Does nothing unless the location grant was recorded; then, if LocationUtils reports GPS
        // off, the tip dialog's close opens the location source settings.
        if (mLocationPermission) {
            boolean isGpsOpened = LocationUtils.isGpsPermission(this);
            if (!isGpsOpened) {
                LocationTipFragment close = new LocationTipFragment();
                close.setICloseListener(new LocationTipFragment.ICloseListener() {
                    @Override
                    public void close() {
                        startLocationSetting();
                    }
                });
                close.show(getSupportFragmentManager(), "LocationTipFragment");
            }
        }
    }

    private void startLocationSetting() {
        isToSetting = true;
        ToastUtil.showLong("请开启定位服务");
        // 未打开位置开关，跳转到定位设置页面
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private void startSettingPermission() {
        isToSetting = true;
        // The package: URI selects this app's own details page, where permissions can be granted
        // by hand.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);
    }


    /**
     * =========================动态获取定位权限, 并打开定位服务 end==========================
     **/
    @Override
    protected void initData() {
        // Fires the settings request and, in edit mode, the saved-application request at the same
        // time. Either may answer first, so each callback checks what the other has already set
        // (shopSettings, type) before updating the shared views.
        super.initData();
        HttpParams params = new HttpParams();
        // Sends Type=apply, and IsExtend=1 for renewal.
        params.put("Type", "apply");
        if (status_code == -2) {
            params.put("IsExtend", 1);
        }
        OkGoUtils.requestApi(this, "SolidShop.Settings", params, new RequestCallback<FzResponse<SolidShopSettings>>() {
            @Override
            public void onSuc(FzResponse<SolidShopSettings> response, Call call, okhttp3.Response response1) {
                super.onSuc(response, call, response1);
                if (response.flag == FzConfig.SUCCESS) {
                    shopSettings = response.data;
                    if (shopSettings != null) {
                        desc_tv1.setText(shopSettings.getHas_shop_tips());
                        mInfoName.setText(shopSettings.getName());
                        mInfoNum.setText(shopSettings.getPhone());
                        radio_tips_tv.setText(shopSettings.getRadio_tips());
                        address_tips_tv.setText(shopSettings.getAddress_tips());

                        // hide_apply_radio, parsed with Utils.string2int, equal to 1 forces mode
                        // 2; otherwise a new application starts in mode 1, while an edit leaves
                        // the mode to the edit response. Example: hide_apply_radio "1" gives mode
                        // 2, type 0, and the pre-video tip.
                        if (Utils.string2int(shopSettings.getHide_apply_radio()) == 1) {
                            setViewUi(2);
                        } else if (TextUtils.isEmpty(solid_id)) {
                            setViewUi(1);
                        }

                        // Repeated here because in edit mode setViewUi may not run in this
                        // callback, yet the tip must still match the current type.
                        if (type == 1) { //0:无实体店铺 1:有实体店铺
                            video_tips_tv.setText(shopSettings.getVideo_tips());
                        } else {
                            video_tips_tv.setText(shopSettings.getPre_video_tips());
                        }

                        // The tip line is hidden when the server sends no radio tips.
                        if (TextUtils.isEmpty(shopSettings.getRadio_tips())) {
                            radio_tips_tv.setVisibility(View.GONE);
                        } else {
                            radio_tips_tv.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    MyToast.showToast(response.msg);
                }
            }
        });

        // showLoadingNoDis(true) is paired with showLoadingNoDis(false) on each branch below,
        // including onFail and both outcomes of the photo thread.
        if (!TextUtils.isEmpty(solid_id)) { //编辑:获取信息
            showLoadingNoDis(true);
            HttpParams editParams = new HttpParams();
            editParams.put("SolidID", solid_id);
            OkGoUtils.requestApi(this, "SolidShop.Edit", editParams, new RequestCallback<FzResponse<SolidShopEdit>>() {
                @Override
                public void onSuc(FzResponse<SolidShopEdit> response, Call call, Response response1) {
                    super.onSuc(response, call, response1);
                    if (response.flag == FzConfig.SUCCESS) {
                        SolidShopEdit data = response.data;
                        if (data != null) {
                            // has_shop 1 restores mode 1 unless the settings already demand mode
                            // 2; if the settings arrive later with hide_apply_radio 1, that
                            // callback switches to mode 2 anyway. Any other value restores mode 0.
                            if (Utils.string2int(data.getHas_shop()) == 1) { //有实体店
                                if (shopSettings == null || Utils.string2int(shopSettings.getHide_apply_radio()) != 1) {
                                    setViewUi(1);
                                }
                            } else { //无实体店
                                setViewUi(0);
                            }

                            if (shopSettings != null) {
                                if (type == 1) { //0:无实体店铺 1:有实体店铺
                                    video_tips_tv.setText(shopSettings.getVideo_tips());
                                } else {
                                    video_tips_tv.setText(shopSettings.getPre_video_tips());
                                }
                            }

                            // Rebuilds the address from saved IDs, so submit's address checks pass
                            // without reselecting; the displayed name line comes from area_info.
                            if (mCurrentAddress == null) {
                                mCurrentAddress = new Address();
                            }
                            mCurrentAddress.setProvince_id(data.getProvince());
                            mCurrentAddress.setCity_id(data.getCity());
                            mCurrentAddress.setArea_id(data.getArea());

                            address_info_et.setText(data.getAddress());
                            house_et.setText(data.getHouse_area());
                            ssq_tv.setText(data.getArea_info());

                            //续期申请不回显
                            if (is_extend != 1) {
                                //视频
                                if (!TextUtils.isEmpty(data.getVideo())) {
                                    // Keeping the saved key lets submit accept an edit without a
                                    // new video.
                                    videoKeyNameQN = data.getVideo();
                                    video_icon.setVisibility(View.VISIBLE);
                                }

                                //视频封面
                                if (!TextUtils.isEmpty(data.getVideo_cover())) {
                                    // The saved cover key is sent again unless a new video is
                                    // picked.
                                    videoCoverNameQN = data.getVideo_cover();
                                    ImageUtils.loadImage(video_iv, data.getVideo_cover());
                                }

                                //图片
                                final List<String> images = data.getImage();
                                // Photos are downloaded at full size on a background thread, since
                                // Glide's get() blocks, and copied with Utils.copy to local files,
                                // because submit later builds File objects from each item's path.
                                // The adapter is filled once, after the last copy; an exception on
                                // any image ends the loop, so none are shown.
                                if (images != null && images.size() > 0) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Holds the URL being fetched, so the crash report can
                                            // name the image that failed.
                                            String img_url = "";
                                            try {
                                                List<ImageItem> imgList = new ArrayList<>();
                                                for (String img : images) {
                                                    img_url = img;
                                                    File tempPath = Glide.with(MyApplication.getInstance())
                                                            .load(img)
                                                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                                            .get();
                                                    String imgPath = Utils.copy(SolidShopAuthApplyActivity.this, tempPath);
                                                    //回显
                                                    ImageItem imageItem = new ImageItem();
                                                    imageItem.path = imgPath;
                                                    imgList.add(imageItem);
                                                    // Comparing sizes inside the loop posts the adapter
                                                    // update right after the last copy.
                                                    if (images.size() == imgList.size()) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mImgAdapter.replaceAll(imgList);
                                                                showLoadingNoDis(false);
                                                            }
                                                        });
                                                    }
                                                }
                                            } catch (Exception e) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showLoadingNoDis(false);
                                                    }
                                                });
                                                // Reports to Bugly with the serial code, member ID,
                                                // shop name, failing URL and exception message;
                                                // errors while reporting are ignored.
                                                try {
                                                    CrashReport.setUserId(AppDataUtils.getInstance().getCurrentSerialCode());
                                                    CrashReport.putUserData(SolidShopAuthApplyActivity.this, "member_id", AppDataUtils.getInstance().getCurrentMemberId());
                                                    CrashReport.putUserData(SolidShopAuthApplyActivity.this, "shopName", AppDataUtils.getInstance().getCurrentShopName());
                                                    CrashReport.putUserData(SolidShopAuthApplyActivity.this, "img_url", img_url);
                                                    if (e != null) {
                                                        CrashReport.putUserData(SolidShopAuthApplyActivity.this, "exceptionInfo", e.getMessage());//保存异常信息
                                                    }
                                                    CrashReport.postCatchedException(new Throwable("申请实体店图片回显失败"));//上传到bugly
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        }
                                    }).start();
                                } else {
                                    showLoadingNoDis(false);
                                }
                            } else {
                                showLoadingNoDis(false);
                            }
                        } else {
                            showLoadingNoDis(false);
                        }
                    } else {
                        showLoadingNoDis(false);
                        MyToast.showToast(response.msg);
                    }
                }

                @Override
                public void onFail(Call call, Response response1, Exception e) {
                    super.onFail(call, response1, e);
                    showLoadingNoDis(false);
                }
            });
        }
    }

    /**
     * Checks in order and stops at the first failure with a toast: name, phone, province/city/area
     * text and IDs, street address, shop area, photos when type is 1, video, and video length. It
     * then shows the progress dialog, rebuilds the upload lists under a new batch number, and
     * either posts the form at once or starts uploadImg.
     */
    private void submit() {
        if (TextUtils.isEmpty(mInfoName.getText().toString().trim())) {
            MyToast.showLongToast("请输入申请人真实姓名");
            return;
        }
        if (TextUtils.isEmpty(mInfoNum.getText().toString().trim())) {
            MyToast.showLongToast("请输入申请人真实手机号码");
            mInfoNum.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(ssq_tv.getText().toString().trim())) {
            MyToast.showLongToast("请选择省/市/区");
            return;
        }
        if (mCurrentAddress == null) {
            MyToast.showLongToast("请选择省/市/区");
            return;
        }

        // An ID of "0" counts as unset, like an empty one; both send the user back to the address
        // picker.
        if (TextUtils.equals("0", mCurrentAddress.getProvince_id())
                || TextUtils.equals("0", mCurrentAddress.getCity_id())
                || TextUtils.equals("0", mCurrentAddress.getArea_id())) {
            MyToast.showLongToast("请重新选择省/市/区");
            return;
        }

        if (TextUtils.isEmpty(mCurrentAddress.getProvince_id())
                || TextUtils.isEmpty(mCurrentAddress.getCity_id())
                || TextUtils.isEmpty(mCurrentAddress.getArea_id())) {
            MyToast.showLongToast("请重新选择省/市/区");
            return;
        }

        if (TextUtils.isEmpty(address_info_et.getText().toString().trim())) {
            MyToast.showLongToast("请输入街道、小区、门牌、楼层房间号等信息");
            return;
        }

        if (TextUtils.isEmpty(house_et.getText().toString().trim())) {
            MyToast.showLongToast("请输入店铺面积");
            return;
        }

        if (type == 1) { //0:无实体店铺 1:有实体店铺
            if (mImgAdapter.getData().size() <= 0) {
                MyToast.showLongToast("请上传营业执照副本、商铺租赁合同");
                return;
            }
        }

        // A new application needs a newly picked video; an edit also accepts the saved key from
        // the edit response.
        if (TextUtils.isEmpty(solid_id)) { //申请
            if (TextUtils.isEmpty(uploadFilePath)) {
                MyToast.showLongToast("请添加店铺周边环境和店铺实景视频");
                return;
            }
        } else {
            if (TextUtils.isEmpty(uploadFilePath) && TextUtils.isEmpty(videoKeyNameQN)) {
                MyToast.showLongToast("请添加店铺周边环境和店铺实景视频");
                return;
            }
        }

        //视频时长
        if (!TextUtils.isEmpty(uploadFilePath)) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(uploadFilePath);
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//时长(毫秒)
                int timeS = Integer.parseInt(duration) / 1000;
                if (timeS < 15) {
                    MyToast.showLongToast("视频时长不低于15秒");
                    return;
                }
            } catch (Exception e) {
            } finally {
                try {
                    mmr.release();
                } catch (Exception ignored) {
                }
            }
        }

        // HAS_PROGRESS=1 is passed to the dialog, which updateStatus then feeds with whole
        // percentages.
        if (!isFinishing()) {
            waitFragment = new QiniuUploadWaitFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("HAS_PROGRESS", 1);
            waitFragment.setArguments(bundle);
            waitFragment.show(getSupportFragmentManager(), "QiniuUploadWaitFragment");
        }

        //判断视频是否改变
        if (TextUtils.isEmpty(solid_id) || !TextUtils.isEmpty(uploadFilePath)) {
            videoKeyNameQN = "";
            videoCoverNameQN = "";
        }

        // Resets all upload state; the incremented uploadBatch makes completion callbacks still
        // pending from an earlier submit return early in uploadToImg.
        imgList.clear();
        uploadCountList.clear();
        uploadBatch++;
        fileList.clear();
        imgFileList.clear();
        totalPercent = 0;
        totalProgress = 0;
        // Photos are queued only with a shop; each goes into imgFileList for key generation and
        // into fileList, whose size is the total that completion and progress are measured
        // against.
        if (type == 1) { //0:无实体店铺 1:有实体店铺
            int size = mImgAdapter.getData().size();
            File file;
            for (int j = 0; j < size; j++) {
                file = new File(mImgAdapter.getData().get(j).path);
                imgFileList.add(file);
                fileList.add(file);
            }
        }
        // uploadFilePath is non-empty here, since validation required it for a new application.
        // Example: 3 photos plus video and cover give a fileList size of 5.
        if (TextUtils.isEmpty(solid_id) || !TextUtils.isEmpty(uploadFilePath)) {
            if (videoCoverFile != null) {
                fileList.add(videoCoverFile); //添加视频封面
            }
            fileList.add(new File(uploadFilePath)); //添加视频
        }

        // Empty only for an edit with no new video and with type 0, so no photos.
        if (fileList.size() == 0) {
            //没有文件需要上传，直接申请
            Img9Submit();
        } else {
            uploadImg();
        }
    }


    //==================================上传文件  begin==================================
    private List<File> fileList = new ArrayList<>();
    /**
     * Photo files in adapter order; file i is paired with token i.
     */
    private List<File> imgFileList = new ArrayList<>();
    /**
     * Generated photo keys in the same order, sent as the Image JSON array.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Keys of uploads that succeeded in the current batch; submission starts when its size reaches
     * fileList.size().
     */
    private List<String> uploadCountList = new ArrayList<>();
    /**
     * Batch counter read from upload callback threads; volatile so they see the latest increment.
     */
    private volatile int uploadBatch = 0;
    /**
     * Highest whole percent shown so far; keeps the bar from moving backwards.
     */
    private int totalProgress = 0;
    /**
     * Count of files reported complete by the progress handler, each adding 1.0.
     */
    private double totalPercent;

    /**
     * Requests 10 upload tokens with PrefixType 5 from Master.GetEncryptedQnUpToken. Fewer than
     * 10, a non-success flag or a network error dismisses the dialog and ends the attempt. With
     * enough tokens a worker thread passes each token through Rsa.decryptByPrivate, builds each
     * file's key from the token's key and starts its upload.
     */
    private void uploadImg() {
        if (fileList == null || fileList.size() == 0) {
            if (!isFinishing() && waitFragment != null) {
                waitFragment.dismiss();
            }
            ToastUtils.showShortToast("图片或视频不能为空");
            return;
        }

        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken"))
                .params("PrefixType", "5")
                .params("count", 10);
        request.execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {
            @Override
            public void onSuccess(FzResponse<List<QiniuToken>> response, Call call, Response response1) {
                if (response.flag == FzConfig.SUCCESS) {
                    List<QiniuToken> data = response.data;
                    if (data != null && data.size() >= 10) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String uploadToken, keyName;
                                File file;
                                //==================图片上传===========================
                                for (int i = 0; i < imgFileList.size(); i++) {
                                    if (data.size() > i) {
                                        uploadToken = Rsa.decryptByPrivate(data.get(i).getToken());
                                        keyName = data.get(i).getKey();
                                        file = imgFileList.get(i);

                                        //上传文件名称
                                        keyName += "." + FileUtils.getExtensionName(file.getName());
                                        imgList.add(keyName);
                                        uploadToImg(uploadToken, keyName, file);
                                    }
                                }

                                //==================视频和封面上传===========================
                                if (TextUtils.isEmpty(solid_id) || !TextUtils.isEmpty(uploadFilePath)) { //申请或编辑重新上传了视频
                                    //添加视频
                                    if (data.size() > 0) {
                                        // The video takes the first token entry and the cover the
                                        // last.
                                        uploadToken = Rsa.decryptByPrivate(data.get(0).getToken());
                                        keyName = data.get(0).getKey();
                                        file = new File(uploadFilePath);

                                        //上传文件名称
                                        keyName += "." + FileUtils.getExtensionName(file.getName());
                                        // Stored before the upload finishes, so Img9Submit, run
                                        // from the last completion, sends this key.
                                        videoKeyNameQN = keyName;
                                        uploadToImg(uploadToken, keyName, file);
                                    }

                                    //添加视频封面
                                    if (videoCoverFile != null) {
                                        uploadToken = Rsa.decryptByPrivate(data.get(data.size() - 1).getToken());
                                        keyName = data.get(data.size() - 1).getKey();
                                        file = videoCoverFile;

                                        //上传文件名称
                                        keyName += "." + FileUtils.getExtensionName(file.getName());
                                        videoCoverNameQN = keyName;
                                        uploadToImg(uploadToken, keyName, file);
                                    }
                                }
                            }
                        }).start();
                    } else {
                        if (!isFinishing() && waitFragment != null) {
                            waitFragment.dismiss();
                        }
                        MyToast.showLongToast("上传失败");
                    }
                } else {
                    if (!isFinishing() && waitFragment != null) {
                        waitFragment.dismiss();
                    }
                    MyToast.showLongToast(response.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (!isFinishing() && waitFragment != null) {
                    waitFragment.dismiss();
                }
            }
        });
    }


    /**
     * Starts one Qiniu upload and captures the current batch number; completions from a superseded
     * batch do nothing. A success records its key, and the upload that brings the count to
     * fileList.size() calls Img9Submit. A failure is reported through Utils.uploadImgMsg on the
     * main thread and dismisses the dialog, so that batch never submits.
     */
    private void uploadToImg(final String uploadToken, final String keyName, File file) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        final int batch = uploadBatch;
        //七牛上传文件，按已完成文件累计总进度
        UploadOptions uploadOptions = new UploadOptions(null, null,
                false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                if (percent == 1) {
                    totalPercent += percent;
                    percent = totalPercent / fileList.size();
                } else {
                    percent += totalPercent;
                    percent = percent / fileList.size();
                }
                updateStatus(percent);
            }
        }, null);

        uploadManager.put(file, keyName, uploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, final ResponseInfo info, JSONObject response) {
                        if (batch != uploadBatch) {
                            return;
                        }
                        if (info.isOK()) {
                            uploadCountList.add(key);
                            if (fileList.size() == uploadCountList.size()) {
                                Img9Submit();
                            }
                        } else {
                            AsyncRun.runInMain(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.uploadImgMsg(SolidShopAuthApplyActivity.this,
                                            uploadToken, info, keyName, "申请实体店上传失败");
                                    if (!isFinishing() && waitFragment != null) {
                                        waitFragment.dismiss();
                                    }
                                }
                            });
                        }
                    }
                }
                , uploadOptions
        );
    }

    /**
     * Runs on the main thread, turns the fraction into a whole percent and never lets it fall
     * below the last shown value, since concurrent uploads report out of order. Example: with 62
     * shown, a report of 0.55 gives 55, which is raised back to 62.
     */
    private void updateStatus(final double percentage) {
        AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                int progress = (int) (percentage * 100);
                if (progress < totalProgress) {
                    progress = totalProgress;
                } else {
                    totalProgress = progress;
                }
                if (waitFragment != null) {
                    waitFragment.setProgressbar(progress);
                }
            }
        });
    }


    //==================================申请信息上传  start==================================
    private ImgSelectorAdapter mImgAdapter;
    /**
     * Photo grid bound to mImgAdapter in initView.
     */
    @ViewInject(id = R.id.recommend_list)
    private NoScrollRecyclerView mRecommendList;

    /**
     * Posts the application to SolidShop.Apply. On success it opens the waiting-status screen with
     * the returned ID and the current status_code, posts SolidShopFresh and WholesaleFresh on
     * EventBus, and closes. Flag 411 shows the reminder dialog; 412 shows it with a 查看 button that
     * opens SolidShopAuthActivity at item 1 and closes this screen; any other flag is shown as a
     * toast.
     */
    private void Img9Submit() {
        HttpParams postRequest = new HttpParams();
        String address = address_info_et.getText().toString().trim();

        postRequest.put("RealName", mInfoName.getText().toString().trim());
        postRequest.put("Mobile", mInfoNum.getText().toString().trim());
        postRequest.put("HasShop", type); //0:无实体店铺 1:有实体店铺
        postRequest.put("Address", address); //街道、小区、门牌、楼层房间号等信息
        postRequest.put("Province", mCurrentAddress.getProvince_id());
        postRequest.put("City", mCurrentAddress.getCity_id());
        postRequest.put("Area", mCurrentAddress.getArea_id());
        postRequest.put("HouseArea", house_et.getText().toString().trim());
        //有实体店铺才提交实体店图片
        if (type == 1) { //0:无实体店铺 1:有实体店铺
            postRequest.put("Image", new Gson().toJson(imgList));//图片列表
            postRequest.put("Video", videoKeyNameQN);//视频
            postRequest.put("VideoCover", videoCoverNameQN);//视频封面
        } else {
            postRequest.put("PreVideo", videoKeyNameQN);//视频
            postRequest.put("PreVideoCover", videoCoverNameQN);//视频封面
        }
        postRequest.put("AreaInfo", ssq_tv.getText().toString().trim()); //省/市/区
        if (!TextUtils.isEmpty(solid_id)) { //编辑
            postRequest.put("SolidID", solid_id);
        }
        // Renewal flag, matching the one sent with the settings request.
        if (status_code == -2) {
            postRequest.put("IsExtend", 1);
        }

        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("SolidShop.Apply"))
                .params(postRequest);
        request.execute(new JsonCallback<FzResponse<SolidShopApply>>() {
            @Override
            public void onSuccess(FzResponse<SolidShopApply> response, Call call, Response response1) {
                if (!isFinishing() && waitFragment != null) {
                    waitFragment.dismiss();
                }

                if (response.flag == FzConfig.SUCCESS) {
                    ToastUtil.showLong(response.msg);

                    SolidShopApply data = response.data;
                    // Without data the screen still notifies listeners and closes; only the status
                    // screen is skipped.
                    if (data != null) {
                        Intent intent = new Intent(SolidShopAuthApplyActivity.this, SolidShopWaitStatusActivity.class);
                        intent.putExtra("SOLID_ID", data.getSolid_id());
                        intent.putExtra("STATUS_CODE", status_code);
                        startActivity(intent);
                    }
                    EventBus.getDefault().post(new SolidShopFresh());
                    EventBus.getDefault().post(new WholesaleFresh());
                    finish();
                } else if (response.flag == 411) {
                    SolidShopRemindDialogFragment dialog = new SolidShopRemindDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("MSG", response.msg);
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "SolidShopRemindDialogFragment");
                } else if (response.flag == 412) {
                    SolidShopRemindDialogFragment dialog = new SolidShopRemindDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("MSG", response.msg);
                    bundle.putString("KNOW_TEXT", "查看");
                    dialog.setArguments(bundle);
                    dialog.setICloseInterface(new SolidShopRemindDialogFragment.ICloseInterface() {
                        @Override
                        public void onClose() {
                            Intent intent = new Intent(SolidShopAuthApplyActivity.this, SolidShopAuthActivity.class);
                            intent.putExtra("CURRENT_ITEM", 1);
                            startActivity(intent);
                            finish();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "SolidShopRemindDialogFragment");
                } else {
                    MyToast.showLongToast(response.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (!isFinishing() && waitFragment != null) {
                    waitFragment.dismiss();
                }
            }
        });
    }
    //==================================申请信息上传  end==================================

    @Override
    public void onClick(View v) {
        // Address and submit taps are dropped when ClickUtils reports a fast double tap, so one
        // tap cannot start two uploads.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.area_ll: //省市区
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                showSelectAddress();
                break;
            case R.id.chk_1:
                setViewUi(1);
                break;
            case R.id.chk_2:
                setViewUi(0);
                break;
            case R.id.commit_tv: //提交申请
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                submit();
                break;
            case R.id.help_tv:
                Intent intent = new Intent(SolidShopAuthApplyActivity.this, AdDetailActivity.class);
                intent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_solid_shop_help()));
                startActivity(intent);
                break;
            case R.id.title_more: //认证规则
                SolidShopAuthRuleDialogFragment ruleDialogFragment = new SolidShopAuthRuleDialogFragment();
                ruleDialogFragment.show(getSupportFragmentManager(), "SolidShopAuthRuleDialogFragment");
                break;
            // Before picking, shows the type-specific video notice when show_modal is 1 and opens
            // the picker when it closes; with no settings, no notice or any other show_modal, the
            // picker opens at once.
            case R.id.video_iv:
                if (shopSettings != null) {
                    UploadVideoNotice upload_video_notice = null;
                    if (type == 1) { //0:无实体店铺 1:有实体店铺
                        upload_video_notice = shopSettings.getUpload_video_notice();
                    } else {
                        upload_video_notice = shopSettings.getPre_upload_video_notice();
                    }
                    if (upload_video_notice != null) {
                        if (Utils.string2int(upload_video_notice.getShow_modal()) == 1) {
                            VideoTipDialogFragment dialogFragment = new VideoTipDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("UploadVideoNotice", upload_video_notice);
                            dialogFragment.setArguments(bundle);
                            dialogFragment.setICloseInterface(new VideoTipDialogFragment.ICloseInterface() {
                                @Override
                                public void onClose() {
                                    handleImportButton(IMAGE_VIDEO_SELECT);
                                }
                            });
                            dialogFragment.show(getSupportFragmentManager(), "VideoTipDialogFragment");
                        } else {
                            handleImportButton(IMAGE_VIDEO_SELECT);
                        }
                    } else {
                        handleImportButton(IMAGE_VIDEO_SELECT);
                    }
                } else {
                    handleImportButton(IMAGE_VIDEO_SELECT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the current address as ADDRESS when one exists; the choice comes back through
     * onAddressSelect.
     */
    private void showSelectAddress() {
        mSelectAddressDialog = new SelectAddressDialog();
        if (mCurrentAddress != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ADDRESS", mCurrentAddress);
            mSelectAddressDialog.setArguments(bundle);
        }
        mSelectAddressDialog.show(getSupportFragmentManager(), "ADDRESS");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Handles two sources: a picked video under IMAGE_VIDEO_SELECT, and image-picker results,
        // told apart by result code and request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == IMAGE_VIDEO_SELECT) { //视频
            if (data != null) {
                Uri uri = data.getData();
                //获取本地视频存储的路径
                String fileAbsolutePath = UriUtils.getFileAbsolutePath(getApplicationContext(), uri);
                if (!TextUtils.isEmpty(fileAbsolutePath)) {
                    uploadFilePath = fileAbsolutePath;
                    video_icon.setVisibility(View.VISIBLE);
                    // The preview shows a JPEG copy at quality 20, while the cover file is written
                    // from the full thumbnail. A null thumbnail or an exception leaves the video
                    // selected but writes no new cover.
                    try {
                        Bitmap videoThumb2 = getVideoThumb2(uploadFilePath);
                        if (videoThumb2 != null) {
                            video_iv.setImageBitmap(compress(videoThumb2));
                            videoCoverFile = Utils.saveImage(this, videoThumb2);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    MyToast.showLongToast("视频路径为空,请去图库选择");
                    Utils.uriResolver(uri == null ? "" : uri.toString());
                }
            }
        }

        // Request 100 appends the picked items; request 101 replaces the whole list, and an empty
        // or missing list clears the grid.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS || resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> selectImg = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (selectImg != null && selectImg.size() > 0) {
                    mImgAdapter.addData(selectImg);
                }
            } else if (data != null && requestCode == 101) {
                ArrayList<ImageItem> selectImg = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (selectImg != null && selectImg.size() > 0) {
                    mImgAdapter.replaceAll(selectImg);
                } else {
                    mImgAdapter.replaceAll(new ArrayList<ImageItem>());
                }
            }
        }
    }

    /**
     * Asks for storage write access through requestPermission, then opens a GET_CONTENT picker for
     * openable video; if no app handles it, the exception becomes a toast. Denial is handed to
     * PermissionUtils.checkWritePermission.
     */
    private void handleImportButton(final int requestCode) {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requestPermission(this, permissionList, new PermissionCallBack() {
            @Override
            public void permission_granted() {
                try {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("video/*");
                    startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    MyToast.showLongToast("没有找到视频图库");
                }
            }

            @Override
            public void permission_denied() {
                PermissionUtils.checkWritePermission(SolidShopAuthApplyActivity.this);
            }
        });
    }


    /**
     * Round-trips the bitmap through JPEG at quality 20 in memory and decodes the bytes, returning
     * a new bitmap of the same size with lossy artefacts; the input must be non-null.
     */
    public static Bitmap compress(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 20, output);
        byte[] buffer = output.toByteArray();
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
    }


    /**
     * 参数是视频完整的存储路径
     * MINI_KIND: 512 x 384，
     * MICRO_KIND: 96 x 96
     */
    public static Bitmap getVideoThumb2(String path, int kind) {
        // Wrapper over ThumbnailUtils; kind is a MediaStore thumbnail kind, and the result is null
        // when no frame can be read.
        return ThumbnailUtils.createVideoThumbnail(path, kind);
    }

    public static Bitmap getVideoThumb2(String path) {
        // FULL_SCREEN_KIND requests the largest thumbnail kind.
        return getVideoThumb2(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests under this activity's tag and through OkGoUtils.
        OkGo.getInstance().cancelTag(this);
        OkGoUtils.cancelRequest(this);
    }

    /**
     * 页面统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause, both under the class's simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onAddressSelect(Address address) {
        // Stores the whole selection, whose IDs submit validates, and shows the three names joined
        // with no separator.
        mCurrentAddress = address;
        ssq_tv.setText(address.getProvince_name() + address.getCity_name() + address.getArea_name());
    }
}
