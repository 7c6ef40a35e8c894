/*
 * Collects a shop's floor area, up to nine images and one video of at least 15 seconds, uploads
 * the files to Qiniu storage and posts the resulting storage keys to "SolidShop.ImproveData". In
 * edit mode, initData first fills the form from "SolidShop.Edit", downloading the saved images so
 * the picker adapter holds local paths. submit validates input, resets the per-batch state and
 * builds the file lists. uploadImg then fetches encrypted upload tokens and starts one Qiniu
 * upload per file on a worker thread. Completion callbacks in uploadToImg count finished files,
 * and the last one calls Img9Submit; progress flows through updateStatus into the wait dialog.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.cytavan.dongan.bean.QiniuToken;
import com.cytavan.dongan.bean.SolidShopEdit;
import com.cytavan.dongan.bean.SolidShopSettings;
import com.cytavan.dongan.bean.UploadVideoNotice;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.dialog.QiniuUploadWaitFragment;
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
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.ToastUtil;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.utils.video.UriUtils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;
import com.cytavan.dongan.view.Rsa;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 实体店认证用户完善资料
 *
 */

public class SolidShopAuthApplyPerActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.recommend_list)
    private NoScrollRecyclerView mRecommendList;
    @ViewInject(id = R.id.help_tv, click = "onClick")
    private TextView help_tv;
    /**
     * Holds the selected images for the grid, capped at 9 by its constructor; its data list is the
     * source of the image files at submit time.
     */
    private ImgSelectorAdapter mImgAdapter;
    @ViewInject(id = R.id.house_et)
    private EditText house_et;
    @ViewInject(id = R.id.video_tips_tv)
    private TextView video_tips_tv;
    @ViewInject(id = R.id.area_img_ll)
    private LinearLayout area_img_ll;
    /**
     * Read from the launching intent's "SOLID_ID" extra; sent with both the Edit and ImproveData
     * requests and passed on to the next screen. It stays null if the extra is absent.
     */
    private String solid_id;
    /**
     * Every file of the current upload batch, in order: images, then the video cover, then the
     * video. Its size is the divisor for overall progress and the count that completions must
     * reach before the form is posted.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * Only the image files, in adapter order; image i is uploaded with token entry i.
     */
    private List<File> imgFileList = new ArrayList<>();
    /**
     * Storage keys of the images, added in token order as each upload is scheduled rather than
     * when it finishes; sent as a JSON array in the "Image" field.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Keys of files whose upload completed successfully in the current batch; reaching the size of
     * fileList triggers Img9Submit.
     */
    private List<String> uploadCountList = new ArrayList<>();
    /**
     * Number of the current upload batch. Completions from an earlier batch are ignored.
     */
    private volatile int uploadBatch = 0;
    @ViewInject(id = R.id.video_icon)
    private ImageView video_icon;
    @ViewInject(id = R.id.video_iv, click = "onClick")
    private ImageView video_iv;
    @ViewInject(id = R.id.post_ll)
    private LinearLayout post_ll;
    private SolidShopSettings shopSettings;
    private static final int IMAGE_VIDEO_SELECT = 103;
    private QiniuUploadWaitFragment waitFragment;
    /**
     * Storage key of the video sent as "Video": loaded from the server in edit mode, cleared and
     * then replaced by the new key when a new video is uploaded.
     */
    private String videoKeyNameQN;
    /**
     * Storage key of the video cover sent as "VideoCover"; follows the same rules as the video
     * key.
     */
    private String videoCoverNameQN;
    private UploadManager uploadManager;
    /**
     * Local path of a video picked in this session; empty means no new video, so in edit mode the
     * saved video key is kept.
     */
    private String uploadFilePath;
    /**
     * Thumbnail of the picked video saved to a file; uploaded with the video only when it was
     * created.
     */
    private File videoCoverFile;
    /**
     * Sum of the fractions of files that have reported percent 1, i.e. the number of finished
     * files as a double; progress adds the running file's fraction to it.
     */
    private double totalPercent;
    /**
     * Highest whole percent shown so far, so the bar never moves backwards.
     */
    private int totalProgress = 0;
    @ViewInject(id = R.id.commit_tv, click = "onClick")
    private TextView commit_tv;
    /**
     * 1 selects the edit path: existing data is loaded and a saved video satisfies validation. No
     * other assignment exists in this class, so the edit branches are the ones that run.
     */
    private int is_edit = 1;
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_solid_shop_auth_apply_per);
        if (getIntent() != null) {
            // solid_id is null when the activity starts without an intent or without the extra.
            solid_id = getIntent().getStringExtra("SOLID_ID");
        }
        // One UploadManager is created here and reused for every upload; uploadToImg creates it
        // again only if it is null.
        uploadManager = new UploadManager();
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());
        // Capacity of 9 images for the grid.
        mImgAdapter = new ImgSelectorAdapter(this, 9);
        mImgAdapter.setShopAuth(1);
        // Four-column grid with vertical scrolling disabled.
        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecommendList.setLayoutManager(layoutManager);
        mRecommendList.setAdapter(mImgAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Fetches apply-type settings; the video tips text is shown, and the settings are kept for
        // the video-tap dialog in onClick. Before this returns, shopSettings is null and onClick
        // opens the picker directly.
        HttpParams params = new HttpParams();
        params.put("Type", "apply");
        OkGoUtils.requestApi(this, "SolidShop.Settings", params, new RequestCallback<FzResponse<SolidShopSettings>>() {
            @Override
            public void onSuc(FzResponse<SolidShopSettings> response, Call call, okhttp3.Response response2) {
                super.onSuc(response, call, response2);
                if (response.flag == FzConfig.SUCCESS) {
                    shopSettings = response.data;
                    if (shopSettings != null) {
                        video_tips_tv.setText(shopSettings.getVideo_tips());
                    }
                } else {
                    MyToast.showToast(response.msg);
                }
            }
        });
        // Loads the saved data. The loading indicator started here is turned off on every exit
        // path: each failed or empty branch below, onFail, and the end of the image download
        // thread.
        if (is_edit == 1) {
            showLoadingNoDis(true);
            HttpParams editParams = new HttpParams();
            editParams.put("SolidID", solid_id);
            OkGoUtils.requestApi(this, "SolidShop.Edit", editParams, new RequestCallback<FzResponse<SolidShopEdit>>() {
                @Override
                public void onSuc(FzResponse<SolidShopEdit> response, Call call, okhttp3.Response response2) {
                    super.onSuc(response, call, response2);
                    if (response.flag == FzConfig.SUCCESS) {
                        SolidShopEdit shopEdit = response.data;
                        if (shopEdit != null) {
                            // Each field is filled only when the server value is non-empty, so
                            // blank values leave the form untouched.
                            if (!TextUtils.isEmpty(shopEdit.getHouse_area())) {
                                house_et.setText(shopEdit.getHouse_area());
                            }
                            if (!TextUtils.isEmpty(shopEdit.getVideo())) {
                                // Keeping the saved video key lets submit accept the form without
                                // a new video.
                                videoKeyNameQN = shopEdit.getVideo();
                                video_icon.setVisibility(View.VISIBLE);
                            }
                            if (!TextUtils.isEmpty(shopEdit.getVideo_cover())) {
                                videoCoverNameQN = shopEdit.getVideo_cover();
                                ImageUtils.loadImage(video_iv, shopEdit.getVideo_cover());
                            }
                            // Saved images arrive as URLs, but the adapter works with local file
                            // paths. Each image is therefore downloaded through Glide on a new
                            // thread, because the blocking get() cannot run on the main thread,
                            // and copied to a local path.
                            final List<String> imageUrls = shopEdit.getImage();
                            if (imageUrls != null && imageUrls.size() > 0) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String img_url="";
                                        try {
                                            final List<ImageItem> copiedItems = new ArrayList<>();
                                            File file;
                                            ImageItem imageItem;
                                            for (String url : imageUrls) {
                                                // img_url tracks the URL being processed so a
                                                // failure report can name the image that broke.
                                                img_url=url;
                                                // Integer.MIN_VALUE for both sizes is Glide's
                                                // original-size marker, so the file is fetched
                                                // without resizing; get() blocks until the download
                                                // finishes or throws.
                                                file = Glide.with(MyApplication.getInstance())
                                                        .load(url)
                                                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                                        .get();
                                                String path = Utils.copy(SolidShopAuthApplyPerActivity.this, file);
                                                imageItem = new ImageItem();
                                                imageItem.path = path;
                                                copiedItems.add(imageItem);
                                                // The adapter is filled only once the copied count
                                                // equals the URL count, i.e. after the last URL. An
                                                // exception leaves the loop early, so a partial list
                                                // is never shown.
                                                if (imageUrls.size() == copiedItems.size()) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mImgAdapter.replaceAll(copiedItems);
                                                            showLoadingNoDis(false);
                                                        }
                                                    });
                                                }
                                            }
                                        } catch (final Exception e) {
                                            // On any download or copy failure, hide the loading
                                            // indicator on the UI thread, then send a
                                            // caught-exception report with the member id, shop
                                            // name, failing URL and message.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showLoadingNoDis(false);
                                                }
                                            });
                                            // The reporting calls are wrapped so an error inside
                                            // them cannot escape the worker thread.
                                            try {
                                                CrashReport.setUserId(AppDataUtils.getInstance().getCurrentSerialCode());
                                                CrashReport.putUserData(SolidShopAuthApplyPerActivity.this, "member_id", AppDataUtils.getInstance().getCurrentMemberId());
                                                CrashReport.putUserData(SolidShopAuthApplyPerActivity.this, "shopName", AppDataUtils.getInstance().getCurrentShopName());
                                                CrashReport.putUserData(SolidShopAuthApplyPerActivity.this, "img_url", img_url);
                                                if (e != null) {
                                                    CrashReport.putUserData(SolidShopAuthApplyPerActivity.this, "exceptionInfo", e.getMessage());
                                                }
                                                CrashReport.postCatchedException(new Throwable("完善实体店资料图片回显失败"));
                                            } catch (Exception e1) {
                                            }
                                        }
                                    }
                                }).start();
                            }else {
                                // With no saved images there is nothing to download, so loading
                                // ends here.
                                showLoadingNoDis(false);
                            }
                        }else {
                            showLoadingNoDis(false);
                        }
                    }else {
                        showLoadingNoDis(false);
                        MyToast.showToast(response.msg);
                    }
                }

                @Override
                public void onFail(Call call, okhttp3.Response response, Exception e) {
                    super.onFail(call, response, e);
                    showLoadingNoDis(false);
                }
            });
        }
    }
    /**
     * 发布
     */
    private void submit() {
        // Floor area is required; only whitespace counts as empty.
        if (TextUtils.isEmpty(house_et.getText().toString().trim())) {
            MyToast.showLongToast("请输入店铺面积");
            return;
        }
        // At least one image is required; otherwise the toast in the final else is shown.
        if (mImgAdapter.getData().size() > 0) {
            // A new video is required when not editing. In edit mode, either a new video or a
            // saved key is enough.
            if (is_edit == 0) {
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
            // Duration is checked only for a newly picked video. Metadata gives milliseconds and
            // integer division gives whole seconds, e.g. 14999 ms -> 14 -> rejected, while 15000
            // -> 15 passes. If the metadata cannot be read or parsed, the exception is swallowed
            // and the check is skipped.
            if (!TextUtils.isEmpty(uploadFilePath)) {
                MediaMetadataRetriever mmr = null;
                try {
                    mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(uploadFilePath);
                    String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    int total_time = Integer.parseInt(duration) / 1000;
                    if (total_time < 15) {
                        MyToast.showLongToast("视频时长不低于15秒");
                        return;
                    }
                } catch (Exception e) {
                } finally {
                    // The retriever is released in finally, including on the early return for a
                    // short video.
                    if (mmr != null) {
                        try {
                            mmr.release();
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // The wait dialog is shown with a progress bar ("HAS_PROGRESS" = 1) and is dismissed
            // on every failure path and when the final post answers.
            if (!isFinishing()) {
                waitFragment = new QiniuUploadWaitFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("HAS_PROGRESS", 1);
                waitFragment.setArguments(bundle);
                waitFragment.show(getSupportFragmentManager(), "QiniuUploadWaitFragment");
            }
            // The keys are cleared whenever a new video will be uploaded, so only freshly uploaded
            // keys are sent. In edit mode without a new video, the saved keys stay and are sent
            // unchanged.
            if (is_edit != 1) {
                videoKeyNameQN = "";
                videoCoverNameQN = "";
            } else {
                if (!TextUtils.isEmpty(uploadFilePath)) {
                    videoKeyNameQN = "";
                    videoCoverNameQN = "";
                }
            }
            // Per-batch state is reset before the new lists are built. Incrementing uploadBatch
            // makes late completions from an earlier submit return early in uploadToImg.
            imgList.clear();
            uploadCountList.clear();
            uploadBatch++;
            fileList.clear();
            imgFileList.clear();
            totalPercent = 0;
            totalProgress = 0;
            String file_path;
            // Builds both lists in adapter order. For example, 3 images plus a new video with a
            // cover gives imgFileList 3 and fileList 5, so Img9Submit runs after the fifth
            // success.
            for (int i = 0, length = mImgAdapter.getData().size(); i < length; i++) {
                file_path = mImgAdapter.getData().get(i).path;
                File file = new File(file_path);
                imgFileList.add(file);
                fileList.add(file);
            }
            // The cover is added only if a thumbnail file was saved; the video itself is always
            // added when one is being uploaded.
            if (is_edit != 1) {
                if (videoCoverFile != null) {
                    fileList.add(videoCoverFile);
                }
                fileList.add(new File(uploadFilePath));
            } else {
                if (!TextUtils.isEmpty(uploadFilePath)) {
                    if (videoCoverFile != null) {
                        fileList.add(videoCoverFile);
                    }
                    fileList.add(new File(uploadFilePath));
                }
            }
            uploadImg();
        } else {
            MyToast.showLongToast("请上传营业执照副本、商铺租赁合同");
        }
    }

    /**
     * 七牛上传图片
     */
    private void uploadImg() {
        // With no files there is nothing to upload: the wait dialog is closed and a toast is
        // shown.
        if (fileList == null || fileList.size() == 0) {
            if (!isFinishing()) {
                if (waitFragment != null) {
                    waitFragment.dismiss();
                }
            }
            ToastUtils.showShortToast("图片不能为空");
            return;
        }
        ((PostRequest<FzResponse<List<QiniuToken>>>) OkGo.<FzResponse<List<QiniuToken>>>post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken"))
                .params("PrefixType", "5")
                .params("count", 10))
                .execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {
                    @Override
                    public void onSuccess(FzResponse<List<QiniuToken>> fzResponse, Call call, Response response) {
                        // Ten tokens are requested with prefix type 5. Fewer than 10 in the reply
                        // is treated as failure, closing the dialog and showing "upload failed".
                        // Each token string is RSA-encrypted and is decrypted just before use.
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            final List<QiniuToken> data = fzResponse.data;
                            if (data != null && data.size() >= 10) {
                                // Decryption and upload scheduling run on a new thread; the upload
                                // callbacks themselves arrive through the Qiniu SDK.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Image i uses entry i: the key is the entry's name plus
                                        // the file's extension, e.g. name "abc" and "p.jpg" give
                                        // "abc.jpg". With 9 images at most and 10 entries, every
                                        // image gets an entry.
                                        for (int i = 0; i < imgFileList.size(); i++) {
                                            if (data.size() > i) {
                                                String uploadToken = Rsa.decryptByPrivate(data.get(i).getToken());
                                                String name = data.get(i).getKey();
                                                File file = imgFileList.get(i);
                                                String suffix = FileUtils.getExtensionName(file.getName());
                                                String key = name + "." + suffix;
                                                imgList.add(key);
                                                uploadToImg(uploadToken, key, file);
                                            }
                                        }
                                        // The video takes entry 0's token and name; the cover
                                        // takes the last entry, index 9 when ten are returned. The
                                        // chosen keys overwrite the cleared video and cover
                                        // fields.
                                        if (is_edit != 1) {
                                            if (data.size() > 0) {
                                                String uploadToken = Rsa.decryptByPrivate(data.get(0).getToken());
                                                String name = data.get(0).getKey();
                                                File file = new File(uploadFilePath);
                                                String suffix = FileUtils.getExtensionName(file.getName());
                                                String key = name + "." + suffix;
                                                videoKeyNameQN = key;
                                                uploadToImg(uploadToken, key, file);
                                            }
                                            if (videoCoverFile != null) {
                                                String uploadToken = Rsa.decryptByPrivate(data.get(data.size() - 1).getToken());
                                                String name = data.get(data.size() - 1).getKey();
                                                String suffix = FileUtils.getExtensionName(videoCoverFile.getName());
                                                String key = name + "." + suffix;
                                                videoCoverNameQN = key;
                                                uploadToImg(uploadToken, key, videoCoverFile);
                                            }
                                        } else {
                                            // In edit mode, video and cover are uploaded only when
                                            // a new video was picked; otherwise the saved keys
                                            // remain.
                                            if (!TextUtils.isEmpty(uploadFilePath)) {
                                                if (data.size() > 0) {
                                                    String uploadToken = Rsa.decryptByPrivate(data.get(0).getToken());
                                                    String name = data.get(0).getKey();
                                                    File file = new File(uploadFilePath);
                                                    String suffix = FileUtils.getExtensionName(file.getName());
                                                    String key = name + "." + suffix;
                                                    videoKeyNameQN = key;
                                                    uploadToImg(uploadToken, key, file);
                                                }
                                                if (videoCoverFile != null) {
                                                    String uploadToken = Rsa.decryptByPrivate(data.get(data.size() - 1).getToken());
                                                    String name = data.get(data.size() - 1).getKey();
                                                    String suffix = FileUtils.getExtensionName(videoCoverFile.getName());
                                                    String key = name + "." + suffix;
                                                    videoCoverNameQN = key;
                                                    uploadToImg(uploadToken, key, videoCoverFile);
                                                }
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
                            if (!isFinishing()) {
                                if (waitFragment != null) {
                                    waitFragment.dismiss();
                                }
                            }
                            MyToast.showLongToast(fzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (!isFinishing()) {
                            if (waitFragment != null) {
                                waitFragment.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * 七牛圖片上传
     */
    private void uploadToImg(final String uploadToken, final String keyName, File file) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        // Captures the batch number when the upload is scheduled, for comparison when it
        // completes.
        final int batch = uploadBatch;
        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    // Overall progress is (finished files + current fraction) / total files. With
                    // 4 files, 2 finished and the current at 0.5: (2 + 0.5) / 4 = 0.625. A
                    // callback with percent 1 adds a whole file to totalPercent.
                    public void progress(String key, double percent) {
                        double per = 0;
                        if (percent == 1) {
                            totalPercent = totalPercent + percent;
                            per = totalPercent / fileList.size();
                        } else {
                            per = (totalPercent + percent) / fileList.size();
                        }
                        updateStatus(per);
                    }
                }, null);
        uploadManager.put(file, keyName, uploadToken,
                new UpCompletionHandler() {
                    public void complete(String key, final com.qiniu.android.http.ResponseInfo info, JSONObject res) {
                        // Completions from a superseded batch are dropped, so they cannot count
                        // toward, or trigger, the current submit.
                        if (batch != uploadBatch) {
                            return;
                        }
                        if (info.isOK()) {
                            // Counts successful keys. When the count equals the number of files in
                            // the batch, the form is posted from this callback.
                            uploadCountList.add(key);
                            if (fileList.size() == uploadCountList.size()) {
                                Img9Submit();
                            }
                        } else {
                            // On failure, the error is reported through Utils.uploadImgMsg with
                            // the token, response info and key, and the wait dialog is closed on
                            // the main thread.
                            AsyncRun.runInMain(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.uploadImgMsg(SolidShopAuthApplyPerActivity.this, uploadToken, info, keyName, "申请实体店上传失败");
                                    if (!isFinishing()) {
                                        if (waitFragment != null) {
                                            waitFragment.dismiss();
                                        }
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
                // Converts the 0..1 fraction to a whole percent, e.g. 0.625 -> 62. A lower value
                // than already shown is replaced by the stored maximum, so 60 after 62 still shows
                // 62.
                int percent = (int) (percentage * 100);
                if (percent < totalProgress) {
                    percent = totalProgress;
                } else {
                    totalProgress = percent;
                }
                if (waitFragment != null) {
                    waitFragment.setProgressbar(percent);
                }
            }
        });
    }
    /**
     * 从七牛拿取图片路径回调
     */
    private void Img9Submit() {
        // Posts the image keys as a JSON array, the video and cover keys, the trimmed area text
        // and the shop id.
        String imageJson = new Gson().toJson(imgList);
        HttpParams params = new HttpParams();
        params.put("Image", imageJson);
        params.put("Video", videoKeyNameQN);
        params.put("VideoCover", videoCoverNameQN);
        params.put("HouseArea", house_et.getText().toString().trim());
        params.put("SolidID", solid_id);
        ((PostRequest<FzResponse<Object>>) OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("SolidShop.ImproveData"))
                .params(params))
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                        // The wait dialog is closed before any outcome is handled.
                        if (!isFinishing()) {
                            if (waitFragment != null) {
                                waitFragment.dismiss();
                            }
                        }
                        // On success, opens the waiting-status screen for this shop with "IS_PER"
                        // = 1, posts two refresh events for other screens, then finishes this one.
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            ToastUtil.showLong(fzResponse.msg);
                            Intent intent = new Intent(SolidShopAuthApplyPerActivity.this, SolidShopWaitStatusActivity.class);
                            intent.putExtra("SOLID_ID", solid_id);
                            intent.putExtra("IS_PER", 1);
                            startActivity(intent);
                            EventBus.getDefault().post(new SolidShopFresh());
                            EventBus.getDefault().post(new WholesaleFresh());
                            finish();
                        } else if (fzResponse.flag == 411) {
                            SolidShopRemindDialogFragment solidShopRemindDialogFragment = new SolidShopRemindDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("MSG", fzResponse.msg);
                            solidShopRemindDialogFragment.setArguments(bundle);
                            solidShopRemindDialogFragment.show(getSupportFragmentManager(), "SolidShopRemindDialogFragment");
                        } else if (fzResponse.flag == 412) {
                            SolidShopRemindDialogFragment solidShopRemindDialogFragment = new SolidShopRemindDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("MSG", fzResponse.msg);
                            bundle.putString("KNOW_TEXT","查看");
                            solidShopRemindDialogFragment.setArguments(bundle);
                            solidShopRemindDialogFragment.setICloseInterface(new SolidShopRemindDialogFragment.ICloseInterface() {
                                @Override
                                public void onClose() {
                                    Intent intent = new Intent(SolidShopAuthApplyPerActivity.this, SolidShopAuthActivity.class);
                                    intent.putExtra("CURRENT_ITEM", 1);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            solidShopRemindDialogFragment.show(getSupportFragmentManager(), "SolidShopRemindDialogFragment");
                        } else {
                            ToastUtils.showShortToast(fzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (!isFinishing()) {
                            if (waitFragment != null) {
                                waitFragment.dismiss();
                            }
                        }
                    }
                });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.commit_tv:
                // Rapid repeat taps on the submit button are ignored, so a second batch is not
                // started by a double tap.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                submit();
                break;
            case R.id.help_tv:
                // Opens the help page in the in-app web view, using the configured help path
                // turned into a full URL.
                Intent intent = new Intent(SolidShopAuthApplyPerActivity.this, AdDetailActivity.class);
                intent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_solid_shop_help()));
                startActivity(intent);
                break;
            case R.id.video_iv:
                // When the settings say show_modal is 1, a tip dialog appears first and the picker
                // opens after it is closed. Missing settings, a missing notice or any other value
                // opens the picker directly.
                if (shopSettings != null) {
                    UploadVideoNotice upload_video_notice = shopSettings.getUpload_video_notice();
                    if (upload_video_notice != null) {
                        if (Utils.string2int(upload_video_notice.getShow_modal()) == 1) {
                            VideoTipDialogFragment videoTipDialogFragment = new VideoTipDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("UploadVideoNotice", upload_video_notice);
                            videoTipDialogFragment.setArguments(bundle);
                            videoTipDialogFragment.setICloseInterface(new VideoTipDialogFragment.ICloseInterface() {
                                @Override
                                public void onClose() {
                                    handleImportButton(IMAGE_VIDEO_SELECT);
                                }
                            });
                            videoTipDialogFragment.show(getSupportFragmentManager(), "VideoTipDialogFragment");
                        }else {
                            handleImportButton(IMAGE_VIDEO_SELECT);
                        }
                    } else {
                        handleImportButton(IMAGE_VIDEO_SELECT);
                    }
                } else {
                    handleImportButton(IMAGE_VIDEO_SELECT);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a picked video. The URI is resolved to a file path, which becomes the new upload
        // path, and the video icon is shown.
        if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_VIDEO_SELECT && data != null) {
            Uri uri = data.getData();
            String file = UriUtils.getFileAbsolutePath(getApplicationContext(), uri);
            if (!TextUtils.isEmpty(file)) {
                uploadFilePath = file;
                video_icon.setVisibility(View.VISIBLE);
                try {
                    // The thumbnail is shown as a JPEG recompressed at quality 20, while the
                    // uncompressed bitmap is saved as the cover file. Thumbnail or save errors are
                    // swallowed, leaving videoCoverFile unchanged.
                    Bitmap bitmap = getVideoThumb2(file);
                    if (bitmap != null) {
                        video_iv.setImageBitmap(compress(bitmap));
                        videoCoverFile = Utils.saveImage(this, bitmap);
                    }
                } catch (Exception e) {
                }
            } else {
                // When the URI cannot be resolved to a path, the user is asked to pick from the
                // gallery, and the URI string, or "" for a null URI, is passed to
                // Utils.uriResolver.
                MyToast.showLongToast("视频路径为空,请去图库选择");
                Utils.uriResolver(uri == null ? "" : uri.toString());
            }
        }
        // Image picker results: request 100 appends the picked items, and request 101 replaces the
        // whole list, clearing it when the returned list is null or empty.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS || resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == 100) {
                List<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (list != null && list.size() > 0) {
                    mImgAdapter.addData(list);
                }
            } else if (data != null && requestCode == 101) {
                List<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (list != null && list.size() > 0) {
                    mImgAdapter.replaceAll(list);
                } else {
                    mImgAdapter.replaceAll(new ArrayList<ImageItem>());
                }
            }
        }
    }

    private void handleImportButton(final int requestCode) {
        // Storage write permission is requested before the picker opens; a refusal is handled by
        // PermissionUtils.checkWritePermission.
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requestPermission(SolidShopAuthApplyPerActivity.this, permissions, new PermissionCallBack() {
            @Override
            public void permission_granted() {
                try {
                    // Opens the system content picker for openable video files. If no app can
                    // handle the intent, a toast is shown instead.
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
                PermissionUtils.checkWritePermission(SolidShopAuthApplyPerActivity.this);
            }
        });
    }

    /**
     * Round-trips the bitmap through JPEG at quality 20, giving a bitmap of the same size but
     * lower quality.
     */
    public static Bitmap compress(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        byte[] compressData = baos.toByteArray();
        return BitmapFactory.decodeByteArray(compressData, 0, compressData.length);
    }

    /**
     * Delegates to ThumbnailUtils, which returns null when no frame can be extracted.
     */
    public static Bitmap getVideoThumb2(String path, int kind) {
        return ThumbnailUtils.createVideoThumbnail(path, kind);
    }

    public static Bitmap getVideoThumb2(String path) {
        // Uses the full-screen thumbnail kind.
        return getVideoThumb2(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity and those made through OkGoUtils, so
        // their callbacks do not run after destruction.
        OkGo.getInstance().cancelTag(this);
        OkGoUtils.cancelRequest(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics start here and end in onPause, pairing each visible period.
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
