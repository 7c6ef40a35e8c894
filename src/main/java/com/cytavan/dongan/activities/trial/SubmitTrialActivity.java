/*
 * Screen where a user writes a trial report, or a follow-up comment on one, for an ordered product
 * and attaches pictures and at most one video. On start it loads the order and any earlier report
 * from the server, showing the text and video cover again and downloading the earlier pictures to
 * local files so the picture adapter holds them like fresh picks. On submit it sends every
 * attached local file to Qiniu with tokens it fetches first, keyed by the returned keys. Once each
 * upload's completion callback has reported success, it posts the text and the uploaded keys to
 * the report endpoint. The file lists, keys and progress counters are shared between the submit
 * path and the asynchronous upload callbacks.
 */
package com.cytavan.dongan.activities.trial;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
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
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.ImgSelectorAdapter;
import com.cytavan.dongan.bean.GetTrialOrderInfo;
import com.cytavan.dongan.bean.OrderInfo;
import com.cytavan.dongan.bean.QiniuToken;
import com.cytavan.dongan.bean.TrialDetail;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.dialog.QiniuUploadWaitFragment;
import com.cytavan.dongan.event.TrialListRefresh;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.FileUtils;
import com.cytavan.dongan.utils.GridLayoutManagerWrapper;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.utils.video.UriUtils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;
import com.cytavan.dongan.view.RoundedImageView;
import com.cytavan.dongan.view.Rsa;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SubmitTrialActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    /**
     * 添加的视频图片列表
     */
    @ViewInject(id = R.id.recommend_list)
    private NoScrollRecyclerView mRecommendList;
    /**
     * 图片列表适配器
     */
    private ImgSelectorAdapter mImgAdapter;
    @ViewInject(id = R.id.opinion_content)
    private EditText opinion_content; // 试用感受
    @ViewInject(click = "onClick", id = R.id.video_iv)
    private ImageView video_iv; // 视频图标
    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv; // 提交

    /**
     * Request code for the system video chooser; onActivityResult matches on it to tell a video
     * pick apart from image-picker results.
     */
    private static final int IMAGE_VIDEO_SELECT = 103; // 选择视频
    /**
     * Absolute path of a newly chosen local video; empty until the user picks one, and once set it
     * makes commit() upload a fresh video instead of reusing videoKeyNameQN.
     */
    private String uploadFilePath; // 本地视频地址
    /**
     * Cover image saved from the new video's thumbnail; null when the thumbnail could not be made,
     * in which case the video is uploaded without a cover.
     */
    private File videoCoverFile;
    @ViewInject(id = R.id.video_icon)
    private ImageView video_icon; // 视频icon

    /**
     * All files to upload in one submission, images first, then the cover, then the video; its
     * size is both the progress divisor and the completion target.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * Only the picture files, in adapter order, so that picture i gets token i.
     */
    private List<File> imgFileList = new ArrayList<>();
    /**
     * Storage keys of the pictures, in the order their uploads were started, sent as the JSON
     * "Pic" value.
     */
    private List<String> imgList = new ArrayList<>();

    /**
     * Holds the key of the earlier report's video when editing, or the key for a new upload once
     * uploadImg assigns it.
     */
    private String videoKeyNameQN; // 七牛云视频名称
    private String videoCoverQN; // 七牛云视频首帧图
    private UploadManager uploadManager;

    private QiniuUploadWaitFragment waitFragment;

    /**
     * Keys whose upload finished successfully; the submission starts when this list reaches
     * fileList's size.
     */
    private List<String> uploadCountList = new ArrayList<>(); // 已上传完成的文件
    /**
     * Sum of the fractions of uploads that have reached 1.0, so it counts finished files.
     */
    private double totalPercent;
    /**
     * Highest whole percent shown so far, kept so the progress bar never moves back.
     */
    private int totalProgress = 0;
    @ViewInject(id = R.id.title_tv)
    private TextView title_tv; // 标题
    @ViewInject(id = R.id.spec_tv)
    private TextView spec_tv; // 规格
    @ViewInject(id = R.id.goods_iv)
    private RoundedImageView goods_iv; // 商品image
    /**
     * Read from the launching intent; any value other than 1 is treated as a first report.
     */
    private int isFollow; // 0：提交试用报告、1：写试用追评
    @ViewInject(id = R.id.ganshou_tv)
    private TextView ganshou_tv; // 感受标题
    private String reportID;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_submit_trial);

        // Both extras are sent back to the server unchanged in initData and Img9Submit.
        isFollow = getIntent().getIntExtra("IsFollow", 0);
        reportID = getIntent().getStringExtra("ReportID");

        // Created here so uploadToImg normally reuses one manager for all files; uploadToImg also
        // recreates it if null.
        uploadManager = new UploadManager();

        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {

        // Only 1 switches the screen texts to the follow-up wording; every other value shows the
        // report wording.
        if (isFollow == 1) {
            mTitleName.setText("写追评");
            ganshou_tv.setText("试用追评");
            opinion_content.setHint("展开说说您对我们产品最新的认识吧");
            commit_tv.setText("提交");
        } else {
            mTitleName.setText("提交试用报告");
            ganshou_tv.setText("试用感受");
            opinion_content.setHint("您的报告内容对我们很重要，期待您的建议和意见");
            commit_tv.setText("提交试用报告");
        }

        mImgAdapter = new ImgSelectorAdapter(this, 9);
        mImgAdapter.setShopAuth(1);

        // Four-column grid with vertical scrolling turned off.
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
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();

        // The loading view stays up until the order is shown and the earlier pictures are loaded;
        // every exit path below turns it off.
        showLoadingNoDis(true);

        HttpParams params = new HttpParams();
        // The same report ID and mode are sent so the server returns the order and the report
        // being edited.
        params.put("ReportID", reportID);
        params.put("IsFollow", isFollow);

        PostRequest post = OkGo.post(BaseUrlUtils.baseUrl("Selection.GetTrialOrderInfo")).params(params);
        post.execute(new JsonCallback<FzResponse<GetTrialOrderInfo>>() {
            @Override
            public void onSuccess(FzResponse<GetTrialOrderInfo> response, Call call, Response response1) {
                // A non-success flag shows the server's message and leaves the form empty.
                if (response.flag == FzConfig.SUCCESS) {
                    GetTrialOrderInfo data = response.data;
                    if (data != null) {

                        OrderInfo order = data.getOrder();
                        if (order != null){
                            title_tv.setText(order.getGoods_name());
                            spec_tv.setText(order.getGoods_spec());
                            ImageUtils.loadImageView(goods_iv,order.getGoods_image());
                        }

                        // 试用报告
                        TrialDetail report_info = data.getReport_info();
                        // Fills the form from an earlier report so the user can edit it rather
                        // than start over.
                        if (report_info != null){

                            if (!TextUtils.isEmpty(report_info.getContent())){
                                opinion_content.setText(report_info.getContent());
                                opinion_content.setSelection(opinion_content.length());
                            }

                            if (!TextUtils.isEmpty(report_info.getVideo())){
                                // Keeping the earlier key lets commit() pass the picture-or-video
                                // check and resubmit the old video without uploading it again, as
                                // long as no new video is chosen.
                                videoKeyNameQN = report_info.getVideo();
                                video_icon.setVisibility(View.VISIBLE);
                            }

                            if (!TextUtils.isEmpty(report_info.getVideo_cover())){
                                videoCoverQN = report_info.getVideo_cover();
                                ImageUtils.loadImage(video_iv,report_info.getVideo_cover());
                            }

                            List<String> pics = report_info.getPic();
                            // Without earlier pictures there is no background work, so the loading
                            // view is closed right away in the else branch.
                            if (pics != null && pics.size() > 0) {

                                // Glide's downloadOnly(...).get() blocks until the file is
                                // fetched, so the downloads run on a plain worker thread and only
                                // the adapter update goes back to the UI thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String url = "";
                                        try {
                                            List<ImageItem> tempList = new ArrayList<ImageItem>();

                                            for (String s : pics) {
                                                // Remembers the URL being fetched so that, if it
                                                // fails, the crash report names the picture that
                                                // broke.
                                                url = s;
                                                File file = Glide.with(MyApplication.getInstance())
                                                        .load(s)
                                                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                                        .get();
                                                // The cached file is copied to a path of this app's
                                                // own, and that path becomes the ImageItem, so
                                                // commit() later uploads it as a fresh local file
                                                // with a new key.
                                                String copy = Utils.copy(SubmitTrialActivity.this, file);
                                                ImageItem image = new ImageItem();
                                                image.path = copy;
                                                tempList.add(image);
                                                // True only after the last URL is added, so the
                                                // adapter is replaced once, with all pictures in
                                                // server order; with 3 URLs it fires on the third
                                                // pass.
                                                if (pics.size() == tempList.size()) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mImgAdapter.replaceAll(tempList);
                                                            showLoadingNoDis(false);
                                                        }
                                                    });
                                                }
                                            }
                                        } catch (final Exception e) {
                                            // Any failure stops the loop, so none of the earlier
                                            // pictures are shown, not even ones already
                                            // downloaded; the form stays usable with text and
                                            // video only.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showLoadingNoDis(false);
                                                }
                                            });
                                            // Attaches the user, shop and failing URL to a
                                            // handled-exception report; errors from the reporting
                                            // itself are swallowed so the worker thread ends
                                            // quietly.
                                            try {
                                                CrashReport.setUserId(AppDataUtils.getInstance().getCurrentSerialCode());
                                                CrashReport.putUserData(SubmitTrialActivity.this, "member_id", AppDataUtils.getInstance().getCurrentMemberId());
                                                CrashReport.putUserData(SubmitTrialActivity.this, "shopName", AppDataUtils.getInstance().getCurrentShopName());
                                                CrashReport.putUserData(SubmitTrialActivity.this, "img_url", url);
                                                if (e != null) {
                                                    CrashReport.putUserData(SubmitTrialActivity.this, "exceptionInfo", e.getMessage());
                                                }
                                                CrashReport.postCatchedException(new Throwable("试用报告回显失败"));
                                            } catch (Exception ex) {
                                            }
                                        }
                                    }
                                }).start();

                            }else {
                                showLoadingNoDis(false);
                            }

                        }else {
                            showLoadingNoDis(false);
                        }

                    }else {
                        showLoadingNoDis(false);
                    }
                }else {
                    showLoadingNoDis(false);
                    MyToast.showLongToast(response.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoadingNoDis(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.video_iv: // 视频
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // A storage write permission is asked for before the chooser opens; when denied,
                // PermissionUtils.checkWritePermission is called and no chooser is shown.
                requestPermission(this, permissions, new PermissionCallBack() {
                    @Override
                    public void permission_granted() {
                        handleImportButton(IMAGE_VIDEO_SELECT);
                    }

                    @Override
                    public void permission_denied() {
                        PermissionUtils.checkWritePermission(SubmitTrialActivity.this);
                    }
                });
                break;

            case R.id.commit_tv: // 提交
                // Ignores a second tap in quick succession so that one report is not uploaded and
                // submitted twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                commit();
                break;
        }
    }

    /**
     * Opens any app that can return an openable video; the result comes back in onActivityResult
     * with this request code.
     */
    private void handleImportButton(int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // 只取视频
            intent.setType("video/*");
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            MyToast.showLongToast("没有找到视频图库");
        }
    }

    /**
     * 提交
     */
    private void commit() {
        // The trimmed text must be non-empty, though Img9Submit later sends the untrimmed text.
        if (TextUtils.isEmpty(opinion_content.getText().toString().trim())) {
            if (isFollow == 1) {
                MyToast.showLongToast("请输入试用追评");
            } else {
                MyToast.showLongToast("请输入试用感受");
            }
            return;
        }

        // Passes if there is a new local video, an earlier video key, or at least one picture; a
        // report with text only is rejected.
        if (!TextUtils.isEmpty(uploadFilePath) || !TextUtils.isEmpty(videoKeyNameQN)) {

        } else if (mImgAdapter.getData().size() > 0) {

        } else {
            MyToast.showLongToast("请添加图片或视频");
            return;
        }

        // The dialog is shown with a progress bar and is dismissed on every failure path and after
        // the final submit responds.
        if (!isFinishing()) {
            waitFragment = new QiniuUploadWaitFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("HAS_PROGRESS", 1);
            waitFragment.setArguments(bundle);
            waitFragment.show(getSupportFragmentManager(), "QiniuUploadWaitFragment");
        }

        // A new video replaces the earlier one, so the old video and cover keys are dropped;
        // without a new video they are kept and resubmitted.
        if (!TextUtils.isEmpty(uploadFilePath)) {
            videoKeyNameQN = "";
            videoCoverQN = "";
        }

        // Resets all shared state so that a retry after a failed upload does not count or send
        // files from the earlier attempt.
        imgList.clear();
        uploadCountList.clear();
        fileList.clear();
        imgFileList.clear();
        totalPercent = 0;
        totalProgress = 0;

        // 筛选出图片列表
        if (mImgAdapter.getData().size() > 0) {
            int size = mImgAdapter.getData().size();
            for (int i = 0; i < size; i++) {
                // Every picture in the adapter is uploaded again, including ones restored from the
                // earlier report, since they are held only as local paths.
                File imgFile = new File(mImgAdapter.getData().get(i).path);
                imgFileList.add(imgFile);
                fileList.add(imgFile);
            }
        }

        if (!TextUtils.isEmpty(uploadFilePath)) {
            if (videoCoverFile != null) {
                fileList.add(videoCoverFile); // 视频首帧图
            }
            fileList.add(new File(uploadFilePath));
        }

        // With no files, which happens only when an earlier video key is reused and there are no
        // pictures, the report is posted directly.
        if (fileList != null && fileList.size() > 0) {
            uploadImg();
        } else {
            Img9Submit();
        }

    }

    /**
     * 文件上传七牛云
     */
    private void uploadImg() {
        // Guards direct calls; commit() only reaches here with a non-empty fileList.
        if (fileList == null || fileList.size() == 0) {
            if (!isFinishing() && waitFragment != null) {
                waitFragment.dismiss();
            }
            MyToast.showLongToast("请添加图片或视频");
            return;
        }

        PostRequest post = OkGo.post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken"))
                .params("PrefixType", "5")
                .params("count", 10); // 小于10个文件没办法生成一个视频首帧图的token
        post.execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {
            @Override
            public void onSuccess(FzResponse<List<QiniuToken>> response, Call call, Response response1) {
                if (response.flag == FzConfig.SUCCESS) {
                    final List<QiniuToken> data = response.data;
                    // Fewer than ten tokens would leave no token at index 9 for the cover, so the
                    // upload is dropped and only the dialog is closed, with no message.
                    if (data == null || data.size() < 10) {
                        if (!isFinishing() && waitFragment != null) {
                            waitFragment.dismiss();
                        }
                        return;
                    }

                    // Token decryption and starting the uploads are moved off the UI thread; the
                    // uploads themselves finish later in their own callbacks.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (imgFileList.size() > 0) {
                                for (int i = 0; i < imgFileList.size(); i++) {
                                    // Pictures beyond the number of returned tokens are skipped,
                                    // yet they stay in fileList, so the completion count would
                                    // then never be reached.
                                    if (data.size() > i) {
                                        String token = data.get(i).getToken();
                                        String upToken = Rsa.decryptByPrivate(token);
                                        String key = data.get(i).getKey();
                                        File imgFile = imgFileList.get(i);
                                        String name = imgFile.getName();
                                        String extensionName = FileUtils.getExtensionName(name);
                                        // The file's own extension is appended to the server key,
                                        // e.g. key "abc" and "p.jpg" give "abc.jpg", and that name
                                        // is what the report stores.
                                        String keyName = key + "." + extensionName;
                                        imgList.add(keyName);
                                        uploadToImg(upToken, keyName, imgFile);
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(uploadFilePath)) {
                                // The cover always uses the tenth token and key, at index 9.
                                if (videoCoverFile != null && data.size() > 9) {
                                    String token = data.get(9).getToken();
                                    String upToken = Rsa.decryptByPrivate(token);
                                    String key = data.get(9).getKey();
                                    String extensionName = FileUtils.getExtensionName(videoCoverFile.getName());
                                    String keyName = key + "." + extensionName;
                                    videoCoverQN = keyName;
                                    uploadToImg(upToken, keyName, videoCoverFile);
                                }
                                // The video uses the token and key at index 0.
                                if (data.size() > 0) {
                                    String token = data.get(0).getToken();
                                    String upToken = Rsa.decryptByPrivate(token);
                                    String key = data.get(0).getKey();
                                    File videoFile = new File(uploadFilePath);
                                    String fileName = videoFile.getName();
                                    String extensionName = FileUtils.getExtensionName(fileName);
                                    String keyName = key + "." + extensionName;
                                    // Set before the upload starts, so Img9Submit sends this key
                                    // once every completion callback has reported success.
                                    videoKeyNameQN = keyName;
                                    uploadToImg(upToken, keyName, videoFile);
                                }
                            }
                        }
                    }).start();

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
     * 文件上传七牛云
     */
    private void uploadToImg(final String uploadToken, final String keyName, File file) {
        // Recreates the manager if it is missing, so this method can also run without fzOnCreate's
        // setup.
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }

        // Only a progress handler is set; it turns one file's fraction into an overall fraction
        // over fileList.
        UploadOptions options = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {
                        double totalPercentVar;
                        // A file at 1.0 is added to the finished total for good; a file in
                        // progress is added only for this report. With 4 files, 2 done and a third
                        // at 0.5, the value is (2 + 0.5) / 4 = 0.625.
                        if (percent == 1.0) { // 1.0的时候代表完全上传成功了
                            totalPercent += percent;
                            totalPercentVar = totalPercent / fileList.size();
                        } else {
                            totalPercentVar = (totalPercent + percent) / fileList.size();
                        }
                        updateStatus(totalPercentVar);
                    }
                }, null);
        uploadManager.put(file, keyName, uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, final ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            // Each success is counted once and the last one to finish triggers the
                            // submit, whichever order the uploads complete in.
                            uploadCountList.add(key);
                            if (fileList.size() == uploadCountList.size()) {
                                Img9Submit();
                            }
                        } else {
                            // Any failed file reports the error and closes the dialog, and the
                            // report is not submitted; files that already finished are not rolled
                            // back.
                            AsyncRun.runInMain(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.uploadImgMsg(SubmitTrialActivity.this, uploadToken, info, keyName, "试用报告上传失败");

                                    if (!isFinishing() && waitFragment != null) {
                                        waitFragment.dismiss();
                                    }
                                }
                            });
                        }
                    }
                }, options);
    }


    /**
     * 更新进度
     *
     * @param percentage
     */
    private void updateStatus(final double percentage) {
        // because this callback is not in main thread, so we should post to main
        // thread
        AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                // Scales to a whole percent and keeps the highest value seen, e.g. 0.625 shows 62,
                // and a later 0.60 from another file still shows 62.
                int percent = (int) (percentage * 100);
                if (percent < totalProgress) {
                    percent = totalProgress;
                } else {
                    totalProgress = percent;
                }
                // The dialog can be null if commit() skipped it because the screen was finishing.
                if (waitFragment != null) {
                    waitFragment.setProgressbar(percent);
                }
            }
        });
    }

    /**
     * 提交试用报告
     */
    private void Img9Submit() {
        // Content is sent untrimmed, while commit() checked only that the trimmed text is not
        // empty.
        HttpParams params = new HttpParams();
        params.put("Content", opinion_content.getText().toString());
        // Pic, Video and VideoCover are added only when present, so a report with video only sends
        // no Pic at all.
        if (imgList.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(imgList);
            params.put("Pic", json);
        }
        if (!TextUtils.isEmpty(videoKeyNameQN)) {
            params.put("Video", videoKeyNameQN);
        }
        if (!TextUtils.isEmpty(videoCoverQN)) {
            params.put("VideoCover", videoCoverQN);
        }
        params.put("IsFollow", isFollow);
        params.put("ReportID", reportID);
        PostRequest post = OkGo.post(BaseUrlUtils.baseUrl("Selection.AddTrialReport")).params(params);
        post.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> response, Call call, Response response1) {
                // The dialog is closed and the server's message is shown whatever the flag; only
                // on success are the trial lists told to refresh and the screen closed.
                if (!isFinishing() && waitFragment != null) {
                    waitFragment.dismiss();
                }

                MyToast.showLongToast(response.msg);
                if (response.flag == FzConfig.SUCCESS) {
                    // Subscribers to TrialListRefresh reload their lists so the new or updated
                    // report appears after the screen closes.
                    EventBus.getDefault().post(new TrialListRefresh());
                    finish();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen video is resolved to a file path, since both the thumbnail and the upload
        // need a real file.
        if (resultCode == RESULT_OK && requestCode == IMAGE_VIDEO_SELECT) { // 视频选择
            if (data != null) {
                Uri uri = data.getData();
                String videoPath = UriUtils.getFileAbsolutePath(getApplicationContext(), uri);
                if (!TextUtils.isEmpty(videoPath)) {
                    uploadFilePath = videoPath;
                    // The old cover is cleared first, so a failed thumbnail never leaves a cover
                    // from an earlier pick.
                    videoCoverFile = null;
                    video_icon.setVisibility(View.VISIBLE);
                    try {
                        Bitmap videoThumb = getVideoThumb2(videoPath);
                        if (videoThumb != null) {
                            // The compressed bitmap is only for display; the cover file is saved
                            // from the uncompressed thumbnail.
                            video_iv.setImageBitmap(compress(videoThumb));
                            videoCoverFile = Utils.saveImage(this, videoThumb);
                        }
                    } catch (Exception e) {

                    }

                } else {
                    MyToast.showLongToast("视频路径为空,请去图库选择");
                    String uriString = "";
                    if (uri != null) {
                        uriString = uri.toString();
                    }
                    // Passes the raw URI string, or an empty string when the URI is null, to
                    // Utils.uriResolver after the path could not be resolved.
                    Utils.uriResolver(uriString);
                }
            }
        }
        // 图片选择器返回结果
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS || resultCode == ImagePicker.RESULT_CODE_BACK) {
            // Request code 100 appends new picks to the adapter, while 101 replaces the whole
            // list, emptying it when no items come back.
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    mImgAdapter.addData(images);
                }
            } else if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null && images.size() > 0) {
                    mImgAdapter.replaceAll(images);
                } else {
                    mImgAdapter.replaceAll(new ArrayList<ImageItem>());
                }
            }
        }
    }


    /**
     * Re-encodes as JPEG at quality 20 and decodes it again, giving a smaller, lower-quality
     * bitmap with the same dimensions for the preview.
     */
    public static Bitmap compress(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 20, baos);// 质量压缩方法，把压缩后的数据存放到baos中
        byte[] bytes = baos.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    /**
     * Thin wrapper over ThumbnailUtils.createVideoThumbnail; the kind chooses the thumbnail size.
     */
    public static Bitmap getVideoThumb2(String videoFile, int kind) {
        return ThumbnailUtils.createVideoThumbnail(videoFile, kind);
    }

    /**
     * Uses the full-screen kind; the platform returns null for a video it cannot read, which
     * onActivityResult checks.
     */
    public static Bitmap getVideoThumb2(String videoFile) {
        return ThumbnailUtils.createVideoThumbnail(videoFile, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired by the class's simple name, so onPause must report the
        // same name.
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
