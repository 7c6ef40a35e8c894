/*
 * Runs the identity-verification form: it shows the prefilled name, number and ID images passed in
 * by the caller, and loads example pictures and the area type from the server. It collects four
 * photos through the image picker, checks that every field is filled, and compresses the four
 * files as one batch. It then fetches one upload token per file, uploads each file under its key
 * while a progress dialog tracks the combined percentage, and posts the form only once every
 * upload has succeeded. The lists `fileList`, `uploadAuthList` and `uploadCountList` and the
 * progress counters are shared by these steps and are reset at the start of each attempt.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AuthAreaType;
import com.cytavan.dongan.bean.AuthPageInfo;
import com.cytavan.dongan.bean.QiniuToken;
import com.cytavan.dongan.bean.UploadAuth;
import com.cytavan.dongan.dialog.AuthConfirmDialogFragment;
import com.cytavan.dongan.dialog.QiniuUploadWaitFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.FileUtils;
import com.cytavan.dongan.utils.GlideImageLoader;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.KefuUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.ToastUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.RoundedImageView;
import com.cytavan.dongan.view.Rsa;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 身份证认证页面
 */
public class AuthCHActivity extends YzActivity {
    @ViewInject(click = "onClick", id = R.id.title_more)
    private LinearLayout title_more;
    @ViewInject(id = R.id.title_txt_more)
    private TextView title_txt_more;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.auth_demo_img1)
    private RoundedImageView auth_demo_img1;
    @ViewInject(click = "onClick", id = R.id.auth_demo_img2)
    private RoundedImageView auth_demo_img2;
    @ViewInject(click = "onClick", id = R.id.auth_demo_img3)
    private RoundedImageView auth_demo_img3;
    @ViewInject(click = "onClick", id = R.id.auth_demo_img4)
    private RoundedImageView auth_demo_img4;

    /**
     * Page config returned by `initData`. It supplies the example images, area types and notice
     * settings. It stays null until that request succeeds, and `onClick` checks for null before
     * using it.
     */
    private AuthPageInfo data;

    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv;

    @ViewInject(id = R.id.info_name)
    private EditText mInfoName;
    @ViewInject(id = R.id.info_num)
    private EditText mInfoNum;
    @ViewInject(click = "onClick", id = R.id.auth_img1)
    private RoundedImageView mAuthImg1;
    @ViewInject(click = "onClick", id = R.id.auth_img2)
    private RoundedImageView mAuthImg2;
    @ViewInject(click = "onClick", id = R.id.auth_img3)
    private RoundedImageView mAuthImg3;
    @ViewInject(click = "onClick", id = R.id.auth_img4)
    private RoundedImageView mAuthImg4;
    @ViewInject(id = R.id.area_certificate_name_tv)
    private TextView area_certificate_name_tv;
    /**
     * Progress dialog created in `uploadImg`. The upload, token and submit callbacks dismiss it on
     * every outcome and update its bar through `updateStatus`.
     */
    private QiniuUploadWaitFragment waitFragment;
    /**
     * Request codes for the four picker launches. `onActivityResult` maps each code back to its
     * photo field and image view: 100 to `auth_img1`, 101 to `auth_img2`, 102 to `auth_img3` and
     * 103 to `auth_img4`.
     */
    private static final int REQUEST_FIRSTIMG = 100;
    private static final int REQUEST_LASTIMG = 101;
    private static final int REQUEST_THREE = 102;
    private static final int REQUEST_FOUR = 103;

    /**
     * Local paths of the chosen photos, one per image view in the same order as the request codes.
     * `submit` requires all four before it compresses anything.
     */
    private String mFirstPhotoUri;
    private String mLastPhotoUri;
    private String mThreePhotoUri;
    private String mFourPhotoUri;

    //三要素回填数据
    private String backFullImageSrc;
    /**
     * Filled from the launching intent in `fzOnCreate`. The front image is shown in `mAuthImg2`
     * and stored as `mLastPhotoUri`; the back image goes to `mAuthImg3` and `mThreePhotoUri`.
     */
    private String frontFullImageSrc;
    private String name;
    private String idNo;

    /**
     * Sent as `AuthType` when the page info is fetched.
     */
    private int authType = 1;
    /**
     * Stays 1 unless the page info returns at least one area type. In that case it takes the first
     * entry's value, which is sent as `AreaType` on submit.
     */
    private int area_type = 1;
    private String area_certificate_name;

    /**
     * Shared uploader for every file in an attempt. `uploadToImg` recreates it if it is null.
     */
    private UploadManager uploadManager;
    /**
     * Compressed files for the current attempt, in the order built in `submit`. Its size is the
     * number of tokens needed and the number of successful uploads that triggers the final submit.
     */
    private List<File> fileList = new ArrayList<>();

    /**
     * One entry per file, recording its attachment type and remote key. It is serialised to JSON
     * as the `Attachment` parameter.
     */
    private List<UploadAuth> uploadAuthList = new ArrayList<>();
    /**
     * Keys of files whose upload reported success. The final submit fires when its size equals
     * `fileList.size()`.
     */
    private List<String> uploadCountList = new ArrayList<>();

    /**
     * Sum of completed files, each counted as 1.0. Dividing it by the file count gives overall
     * progress.
     */
    private double totalPercent;

    /**
     * Highest whole-number percentage shown so far. `updateStatus` uses it so the bar never moves
     * backwards.
     */
    private int totalProgress = 0;//进度

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_ch);
        // `initView` reads these fields to prefill the form, so they are set here before the views
        // are filled.
        if (getIntent()!=null){
            name=getIntent().getStringExtra("name");
            idNo=getIntent().getStringExtra("idNo");
            frontFullImageSrc=getIntent().getStringExtra("frontFullImageSrc");
            backFullImageSrc=getIntent().getStringExtra("backFullImageSrc");
        }
        Unicorn.initSdk();
        uploadManager = new UploadManager();
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());
        title_txt_more.setText("联系客服");
        if (!TextUtils.isEmpty(name)){
            mInfoName.setText(name);
        }
        if (!TextUtils.isEmpty(idNo)){
            mInfoNum.setText(idNo);
        }
        if (!TextUtils.isEmpty(frontFullImageSrc)){
            ImageUtils.loadImageView(mAuthImg2, frontFullImageSrc);
            mLastPhotoUri=frontFullImageSrc;
        }
        if (!TextUtils.isEmpty(backFullImageSrc)){
            ImageUtils.loadImageView(mAuthImg3, backFullImageSrc);
            mThreePhotoUri=backFullImageSrc;
        }

        // Two images fit side by side in the screen width minus 40dp, keeping a 337:252 aspect
        // ratio. For example, a 1080px screen at density 3 gives a padding of 120, a width of
        // (1080-120)/2 = 480 and a height of 480*252/337 = 358 after integer division.
        int screenW = DensityUtils.getScreenW(this);//获取屏幕上面所有的width
        int padding = DensityUtils.dip2px(this, 40);
        int width = (screenW - padding) / 2;
        int height = DensityUtils.dip2px(this, 32);
        int imageHeight = width * 252/337;
        ViewGroup.LayoutParams layoutParams = mAuthImg1.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = imageHeight;
        mAuthImg1.setLayoutParams(layoutParams);
        //授权2
        ViewGroup.LayoutParams layoutParams2 = mAuthImg2.getLayoutParams();
        layoutParams2.width = width;
        layoutParams2.height = imageHeight;
        mAuthImg2.setLayoutParams(layoutParams2);
        //授权3
        ViewGroup.LayoutParams layoutParams3 = mAuthImg3.getLayoutParams();
        layoutParams3.width = width;
        layoutParams3.height = imageHeight;
        mAuthImg3.setLayoutParams(layoutParams3);
        //授权4
        ViewGroup.LayoutParams layoutParams4 = mAuthImg4.getLayoutParams();
        layoutParams4.width = width;
        layoutParams4.height = imageHeight;
        mAuthImg4.setLayoutParams(layoutParams4);
        //示例1
        ViewGroup.LayoutParams layoutParams5 = auth_demo_img1.getLayoutParams();
        layoutParams5.width = width;
        layoutParams5.height = imageHeight;
        auth_demo_img1.setLayoutParams(layoutParams5);
        //示例2
        ViewGroup.LayoutParams layoutParams6 = auth_demo_img2.getLayoutParams();
        layoutParams6.width = width;
        layoutParams6.height = imageHeight;
        auth_demo_img2.setLayoutParams(layoutParams6);
        //示例3
        ViewGroup.LayoutParams layoutParams7 = auth_demo_img3.getLayoutParams();
        layoutParams7.width = width;
        layoutParams7.height = imageHeight;
        auth_demo_img3.setLayoutParams(layoutParams7);
        //示例4
        ViewGroup.LayoutParams layoutParams8 = auth_demo_img4.getLayoutParams();
        layoutParams8.width = width;
        layoutParams8.height = imageHeight;
        auth_demo_img4.setLayoutParams(layoutParams8);

        // The picker is a shared singleton, so these settings apply to every launch from
        // `onClick`. Picking is limited to one image with no cropping, which is why
        // `onActivityResult` only ever reads the first item.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(1);
        imagePicker.setFocusWidth(856);
        imagePicker.setFocusHeight(540);
        imagePicker.setSelectLimit(1);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();

        HttpParams params = new HttpParams();
        // If the request fails or returns no area types, `area_type` keeps its default of 1 and
        // the certificate-name label is set to null, which shows as empty text.
        params.put("AuthType", authType);

        OkGoUtils.requestApi(this, "RealNameAuth.AuthPageInfo", params, new RequestCallback<FzResponse<AuthPageInfo>>() {
            @Override
            public void onSuc(FzResponse<AuthPageInfo> data, Call call, Response response) {
                super.onSuc(data, call, response);
                if (data.flag == FzConfig.SUCCESS) {
                    AuthCHActivity.this.data = data.data;
                    if (AuthCHActivity.this.data != null) {
                        ImageUtils.loadImageView(auth_demo_img1, AuthCHActivity.this.data.getMobile_example_img());
                        ImageUtils.loadImageView(auth_demo_img2, AuthCHActivity.this.data.getFace_example_img());
                        ImageUtils.loadImageView(auth_demo_img3, AuthCHActivity.this.data.getBack_example_img());
                        ImageUtils.loadImageView(auth_demo_img4, AuthCHActivity.this.data.getHand_card_example_img());
                        List<AuthAreaType> dataAreaType = AuthCHActivity.this.data.getArea_type();
                        // Only the first area type is used; any further entries are ignored.
                        if (dataAreaType!=null&&dataAreaType.size()>0) {
                            AuthAreaType areaType = dataAreaType.get(0);
                            area_type = Utils.string2int(areaType.getArea_type());
                            area_certificate_name = areaType.getArea_certificate_name();
                        }
                        area_certificate_name_tv.setText(area_certificate_name);
                    }

                } else {
                    MyToast.showToast(data.msg);
                }
            }
        });

    }

    private void submit() {
        // Repeated taps within the guard window are dropped, so a second batch is not started
        // while one is already running.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Checks run in a fixed order and stop at the first failure with its own message. The text
        // fields come first, then the photos from `auth_img2`, `auth_img3` and `auth_img4`, then
        // the one from `auth_img1`.
        if (TextUtils.isEmpty(mInfoName.getText().toString().trim())) {
            MyToast.showLongToast("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(mInfoNum.getText().toString().trim())) {
            MyToast.showLongToast("请输入证件号码");
            mInfoNum.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(mLastPhotoUri)) {
            MyToast.showLongToast("请上传身份证人像面");
            return;
        }
        if (TextUtils.isEmpty(mThreePhotoUri)) {
            MyToast.showLongToast("请上传身份证国徽面");
            return;
        }
        if (TextUtils.isEmpty(mFourPhotoUri)) {
            MyToast.showLongToast("请上传手持身份证人像面");
            return;
        }
        if (TextUtils.isEmpty(mFirstPhotoUri)) {
            MyToast.showLongToast("请上传运营商缴费发票");
            return;
        }

        // The array order is front, back, `auth_img1`, hand-held. `uploadImg` assigns attachment
        // types by index, so it relies on `outfile` coming back in this same order.
        File[] files = new File[]{new File(mLastPhotoUri), new File(mThreePhotoUri), new File(mFirstPhotoUri), new File(mFourPhotoUri)};
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(files).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfile) {
                // On failure nothing is uploaded and the shared lists keep whatever the previous
                // attempt left in them.
                if (!isSuccess) {
                    MyToast.showToast("压缩失败");
                } else {
                    // All per-attempt state is cleared before refilling. Without this, a retry
                    // would count keys and attachments from an earlier attempt, and `Img9Submit`
                    // could fire early or send duplicates.
                    uploadAuthList.clear();
                    uploadCountList.clear();
                    fileList.clear();

                    totalPercent = 0;
                    totalProgress = 0;// 默认最小进度
                    for (int i = 0; i < outfile.length; i++) {
                        File file = new File(outfile[i]);
                        fileList.add(file);
                    }
                    uploadImg();
                }
            }
        });
    }

    private void uploadImg() {
        // Checked before the dialog is shown, so an empty batch only toasts and leaves no dialog
        // open.
        if (fileList == null || fileList.size() == 0) {
            ToastUtils.showShortToast("图片不能为空");
            return;
        }

        // A dialog is not shown once the activity is finishing. The callbacks below check
        // `waitFragment` for null before dismissing it for the same reason.
        if (!isFinishing()) {
            waitFragment = new QiniuUploadWaitFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("HAS_PROGRESS", 1);
            waitFragment.setArguments(arguments);
            waitFragment.show(getSupportFragmentManager(), "QiniuUploadWaitFragment");
        }

        // Asks the server for upload tokens with prefix type 3. Each returned item carries an
        // encrypted token and a key name, matched to files by index.
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken"))
                .params("PrefixType", "3");
        request.execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {
            @Override
            public void onSuccess(FzResponse<List<QiniuToken>> data, Call call, Response response) {
                if (data.flag == FzConfig.SUCCESS) {
                    final List<QiniuToken> list = data.data;
                    // At least as many tokens as files are needed; extra tokens are ignored. A
                    // short or null list ends the attempt and closes the dialog.
                    if (list != null && list.size() >= fileList.size()) {
                        // Token decryption and starting the uploads run off the main thread. Each
                        // `uploadToImg` call only starts an upload, so this loop does not wait for
                        // completion.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < fileList.size(); i++) {
                                    // The token is decrypted with `Rsa.decryptByPrivate`. The
                                    // remote name is the server key plus the local file's
                                    // extension.
                                    String upToken = Rsa.decryptByPrivate(list.get(i).getToken());
                                    String keyName = list.get(i).getKey();
                                    File file = fileList.get(i);
                                    String extensionName = FileUtils.getExtensionName(file.getName());//后缀名
                                    String img = keyName + "." + extensionName;

                                    UploadAuth uploadAuth = new UploadAuth();
                                    // Attachment types by position: index 0 (front) is 2, index 1
                                    // (back) is 3, index 2 (`auth_img1` photo) is 5 and index 3
                                    // (hand-held) is 1. Reordering the array in `submit` would
                                    // mislabel the attachments.
                                    if (i == 0) {
                                        uploadAuth.setType(2);
                                        uploadAuth.setImg_url(img);
                                    } else if (i == 1) {
                                        uploadAuth.setType(3);
                                        uploadAuth.setImg_url(img);
                                    } else if (i == 2) {
                                        uploadAuth.setType(5);
                                        uploadAuth.setImg_url(img);
                                    } else if (i == 3) {
                                        uploadAuth.setType(1);
                                        uploadAuth.setImg_url(img);
                                    }
                                    // The entry is added before its upload finishes, so
                                    // `uploadAuthList` lists every file of the attempt even if an
                                    // upload later fails.
                                    uploadAuthList.add(uploadAuth);
                                    uploadToImg(upToken, img, file);
                                }
                            }
                        }).start();

                    } else {
                        if(!isFinishing()&&waitFragment!=null){
                            waitFragment.dismiss();
                        }
                        MyToast.showLongToast("上传失败");
                    }
                } else {
                    if(!isFinishing()&&waitFragment!=null){
                        waitFragment.dismiss();
                    }
                    MyToast.showLongToast(data.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if(!isFinishing()&&waitFragment!=null){
                    waitFragment.dismiss();
                }
            }
        });

    }

    /**
     * Starts one asynchronous upload and counts it when it completes successfully. The attempt's
     * last successful completion triggers `Img9Submit`.
     */
    private void uploadToImg(final String uploadToken, final String keyName, File file) {
        if (uploadManager == null)
            uploadManager = new UploadManager();
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // Overall progress averages over all files. A callback with percent 1.0 adds a
                // full file to `totalPercent`, and other callbacks add their fraction on top. With
                // 4 files, one finished file gives 1/4 = 0.25, and a second file at 0.5 gives
                // (1+0.5)/4 = 0.375.
                double percentage;
                if (percent == 1.0) {
                    totalPercent += percent;
                    percentage = totalPercent / fileList.size();
                } else {
                    percentage = (totalPercent + percent) / fileList.size();
                }

                // 更新状态
                updateStatus(percentage);
            }
        }, null);
        uploadManager.put(file, keyName, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, final ResponseInfo respInfo, JSONObject jsonData) {
                if (respInfo.isOK()) {
                    //上传成功；
                    uploadCountList.add(key);
                    // A failed upload is never added, so the count cannot reach the file count and
                    // the final submit does not run in that attempt.
                    if (fileList.size() == uploadCountList.size()) {
                        //发请求
                        Img9Submit();
                    }
                } else {
                    // The failure report and dialog dismissal touch the UI, so they are posted to
                    // the main thread. Any other uploads in the batch continue.
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            Utils.uploadImgMsg(AuthCHActivity.this, uploadToken, respInfo, keyName, "实名认证人工审核上传失败");
                            if(!isFinishing()&&waitFragment!=null){
                                waitFragment.dismiss();
                            }
                        }
                    });
                }
            }
        }, uploadOptions);
    }

    private void updateStatus(final double percentage) {
        AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                // The fraction is turned into a whole percent and clamped. Since callbacks from
                // several files interleave, a lower value such as 37 after 40 is raised back to
                // 40, while a higher value becomes the new floor.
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

    //最终提交所有数据图片地址
    private void Img9Submit() {
        // Sends the entered name and number, the area type, and a JSON array of type and image-key
        // pairs. These pair the uploaded keys with their roles for the server.
        Gson gson = new Gson();
        String json = gson.toJson(uploadAuthList);
        HttpParams params = new HttpParams();
        params.put("AreaType", area_type);
        params.put("RealName", mInfoName.getText().toString().trim());
        params.put("CertificateNum", mInfoNum.getText().toString().trim());
        params.put("Attachment", json);
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("RealNameAuth.SubmitAuth")).params(params);
        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> data, Call call, Response response) {
                // The dialog is dismissed before the result is checked, so it closes whether the
                // server accepts or rejects the form.
                if(!isFinishing()&&waitFragment!=null){
                    waitFragment.dismiss();
                }
                if (data.flag == FzConfig.SUCCESS) {
                    // On success the result page opens, `ActivityCache.finishActivity()` runs, and
                    // this activity finishes, so back navigation does not return to the form.
                    Intent intent = new Intent(AuthCHActivity.this, AuthInfoActivity.class);
                    startActivity(intent);
                    ActivityCache.finishActivity();
                    finish();
                } else {
                    ToastUtil.showLong(data.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if(!isFinishing()&&waitFragment!=null){
                    waitFragment.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the customer-service helper, with the same double-tap guard as `submit`.
            case R.id.title_more:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                KefuUtils kefuUtils = new KefuUtils(this);
                kefuUtils.init();
                break;
            // Only the first example image opens a preview. It passes the view's size and its
            // window position minus the status-bar height, presumably so the preview screen can
            // place the image.
            case R.id.auth_demo_img1:
                if (data != null) {
                    ArrayList<Object> mImageInfo = new ArrayList<>();
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.imageViewWidth = auth_demo_img1.getWidth();
                    imageInfo.imageViewHeight = auth_demo_img1.getHeight();
                    int[] points = new int[2];
                    auth_demo_img1.getLocationInWindow(points);
                    imageInfo.imageViewX = points[0];
                    imageInfo.imageViewY = points[1] - DensityUtils.getStatuBarH(this);
                    imageInfo.setBigImageUrl(data.getMobile_example_img());
                    mImageInfo.add(imageInfo);
                    if (mImageInfo.size() > 0) {
                        Intent intent = new Intent(this, ImagePreview2Activity.class);
                        intent.putExtra("IMAGE_INFO", mImageInfo);
                        intent.putExtra("CURRENT_ITEM", 0);
                        startActivity(intent);
                    }
                } else {
                    MyToast.showLongToast("数据获取失败");
                }
                break;
            case R.id.commit_tv:
                // When `show_notice` parses to 1, submitting waits for the user to confirm the
                // dialog. Otherwise, or while the page info is still null, it submits directly.
                if (data != null) {
                    int showNotice = Utils.string2int(data.getShow_notice());
                    if (showNotice == 1) {
                        AuthConfirmDialogFragment confirmDialogFragment = new AuthConfirmDialogFragment();
                        Bundle arguments = new Bundle();
                        arguments.putString("NOTICE_CONTENT", data.getNotice_content());
                        arguments.putString("LEFT_TIMES", data.getLeft_times());
                        confirmDialogFragment.setArguments(arguments);
                        confirmDialogFragment.setICloseListener(new AuthConfirmDialogFragment.ICloseListener() {
                            @Override
                            public void confirm() {
                                submit();
                            }
                        });
                        confirmDialogFragment.show(getSupportFragmentManager(), "AuthConfirmDialogFragment");
                    } else {
                        submit();
                    }
                } else {
                    submit();
                }

                // The analytics event is logged on every tap, including when `submit` stops at
                // validation or the dialog is never confirmed.
                MobclickAgent.onEvent(this, "auth_submit");

                break;
            case R.id.auth_img1:
                // The picker opens only when the write-permission check passes; otherwise the tap
                // does nothing further here.
                if (PermissionUtils.checkWritePermission(this)) {
                    Intent it = new Intent(this, ImageGridActivity.class);
                    startActivityForResult(it, REQUEST_FIRSTIMG);
                }
                break;
            case R.id.auth_img2:
                if (PermissionUtils.checkWritePermission(this)) {
                    Intent it = new Intent(this, ImageGridActivity.class);
                    startActivityForResult(it, REQUEST_LASTIMG);
                }
                break;
            case R.id.auth_img3:
                if (PermissionUtils.checkWritePermission(this)) {
                    Intent it = new Intent(this, ImageGridActivity.class);
                    startActivityForResult(it, REQUEST_THREE);
                }
                break;
            case R.id.auth_img4:
                if (PermissionUtils.checkWritePermission(this)) {
                    Intent it = new Intent(this, ImageGridActivity.class);
                    startActivityForResult(it, REQUEST_FOUR);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS is what the image grid returns together with the picked items under
        // EXTRA_RESULT_ITEMS. Any other result, such as backing out, leaves the current photo
        // unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                if (requestCode == REQUEST_FIRSTIMG) {
                    // Only the first picked item is used. The new path replaces the earlier one
                    // and is previewed in the matching view.
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images.size() > 0) {
                        mFirstPhotoUri = images.get(0).path;
                        ImageUtils.loadImageView(mAuthImg1, mFirstPhotoUri);
                    }
                } else if (requestCode == REQUEST_LASTIMG) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images.size() > 0) {
                        mLastPhotoUri = images.get(0).path;
                        ImageUtils.loadImageView(mAuthImg2, mLastPhotoUri);
                    }
                } else if (requestCode == REQUEST_THREE) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images.size() > 0) {
                        mThreePhotoUri = images.get(0).path;
                        ImageUtils.loadImageView(mAuthImg3, mThreePhotoUri);
                    }
                } else if (requestCode == REQUEST_FOUR) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images.size() > 0) {
                        mFourPhotoUri = images.get(0).path;
                        ImageUtils.loadImageView(mAuthImg4, mFourPhotoUri);
                    }
                }
            }
        }
    }

    //图片质量压缩
    public static Bitmap compress(Bitmap image) {

        // Re-encodes the bitmap as a JPEG at quality 20 and decodes those bytes into a new bitmap.
        // The result has the same pixel size but carries the lossy compression artefacts.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 20, baos);//质量压缩到原来的 20%
        byte[] bitmapByte = baos.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);

        return bitmap;
    }

    //获取视频的缩略图
    public static Bitmap getVideoThumb2(String path, int kind) {
        // `kind` selects the thumbnail size class from `MediaStore.Video.Thumbnails`.
        return ThumbnailUtils.createVideoThumbnail(path, kind);
    }

    public static Bitmap getVideoThumb2(String path) {
        // Uses the full-screen thumbnail size.
        return getVideoThumb2(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, so callbacks do not touch views after it is
        // destroyed.
        OkGo.getInstance().cancelTag(this);
        OkGoUtils.cancelRequest(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired in `onResume` and `onPause` under the class's simple name,
        // so the analytics agent can time how long the page is visible.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
