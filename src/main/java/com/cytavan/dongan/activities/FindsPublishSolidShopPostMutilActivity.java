/*
 * Lets a user compose a shop post with a title, content, a category chosen from chips, at least
 * three pictures, a video and a video cover, then uploads every file to Qiniu and submits the
 * post. Picker results arrive in onActivityResult, which fills uploadFilePath, mFirstPhotoUri and
 * the picture adapter. commit validates those inputs, resets the shared upload state and collects
 * the files. uploadImg then fetches upload tokens and starts one Qiniu put per file on a
 * background thread. Each successful completion is counted in uploadCountList, and once that count
 * equals fileList's size, Img9Submit sends the keys and text to the server. A wait dialog shows
 * progress built from the per-file progress callbacks and is dismissed on failure or once the
 * final request answers.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.google.android.flexbox.FlexboxLayout;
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
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.ImgSelectorAdapter;
import com.cytavan.dongan.bean.Class;
import com.cytavan.dongan.bean.QiniuToken;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.dialog.QiniuUploadWaitFragment;
import com.cytavan.dongan.event.SolidShopFresh;
import com.cytavan.dongan.fragment.PublishPostSuccessFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.FileUtils;
import com.cytavan.dongan.utils.GlideImageLoader;
import com.cytavan.dongan.utils.GridLayoutManagerWrapper;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.utils.video.UriUtils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;
import com.cytavan.dongan.view.Rsa;
import com.cytavan.dongan.view.adapterview.SingleAdapter;
import com.cytavan.dongan.view.adapterview.ViewGroupUtils;
import com.cytavan.dongan.view.adapterview.cache.ViewHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Holds the state of one post draft and one upload run; the upload fields are shared between the
 * UI thread, the thread started in uploadImg and the Qiniu callbacks.
 */
public class FindsPublishSolidShopPostMutilActivity extends YzActivity {
    @ViewInject(click = "onClick", id = R.id.back_iv)
    private ImageView backIv;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.home_msg)
    private TextView home_msg;
    @ViewInject(id = R.id.recommend_list)
    private NoScrollRecyclerView mRecommendList;
    @ViewInject(click = "onClick", id = R.id.video_iv)
    private ImageView video_iv;
    @ViewInject(id = R.id.video_icon)
    private ImageView video_icon;
    @ViewInject(click = "onClick", id = R.id.video_cover_iv)
    private ImageView video_cover_iv;
    @ViewInject(id = R.id.opinion_content)
    private EditText contentEt;
    @ViewInject(id = R.id.title_et)
    private EditText titleEt;

    /**
     * Categories passed in through CLASS_LIST, keeping only those whose style is "10"; its indexes
     * match the chip positions, so Img9Submit reads it directly at selectPosition.
     */
    private List<Class> classList = new ArrayList<>();
    @ViewInject(click = "onClick", id = R.id.pic_chk)
    private TextView picChk;
    private ImgSelectorAdapter mImgAdapter;
    private static final int IMAGE_VIDEO_SELECT = 103;//选择视频图库
    /**
     * Request code for the single cover picture picked through ImagePicker.
     */
    private static final int VIDEO_COVER_SELECT = 178;

    @ViewInject(id = R.id.search_history)
    private FlexboxLayout mSearchHistory;
    private SingleAdapter<String> mHistoryAdapter;
    /**
     * Category names in the same order as classList, fed to the chip adapter.
     */
    private List<String> list;
    /**
     * Index into classList of the chosen category; -1 means none, which commit rejects.
     */
    private int selectPosition = -1;
    /**
     * Every file of one upload run, in order: the pictures, then the cover, then the video. Its
     * size is both the number of successful completions needed before Img9Submit runs and the
     * divisor for overall progress.
     */
    private final List<File> fileList = new ArrayList<>();
    /**
     * Pictures only, in adapter order; picture i is uploaded with token entry i.
     */
    private final List<File> imgFileList = new ArrayList<>();
    /**
     * Qiniu keys of the pictures, added in picture order by the upload thread and sent as a JSON
     * array.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Keys of files whose upload completed with an OK response.
     */
    private final List<String> uploadCountList = new ArrayList<>();
    /**
     * Set just before the video's put starts; commit clears it to empty for each run.
     */
    private String videoKeyNameQN;
    private String videoCoverQN;
    /**
     * Absolute path of the picked video; while it is empty, commit refuses to publish.
     */
    private String uploadFilePath;
    private UploadManager uploadManager;
    private QiniuUploadWaitFragment waitFragment;
    /**
     * Sum of finished files, each adding 1.0 when its progress callback reports 1.0.
     */
    private double totalPercent = 0;
    /**
     * Highest whole percent shown so far, so the progress bar never moves back.
     */
    private int totalProgress = 0;
    /**
     * Local path of the picked cover picture; while it is empty, commit refuses to publish.
     */
    private String mFirstPhotoUri;
    /**
     * Shop id from the SOLID_ID extra, sent only when non-empty.
     */
    private String solid_id;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_finds_publish_solid_shop_post_multi);

        Intent intent = getIntent();
        if (intent != null) {
            // The extra is cast unchecked; a missing list leaves classList empty, which makes
            // initEvent hide the chip row.
            List<Class> tempClassList = (List<Class>) intent.getSerializableExtra("CLASS_LIST");
            solid_id = getIntent().getStringExtra("SOLID_ID");
            if (tempClassList != null) {
                classList.clear();
                for (Class c : tempClassList) {
                    if (TextUtils.equals("10", c.getStyle())) {
                        classList.add(c);
                    }
                }
            }
        }

        // Created once here; uploadToImg recreates it if it is ever null.
        uploadManager = new UploadManager();
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        mImgAdapter = new ImgSelectorAdapter(this, 9);
        mImgAdapter.setShopAuth(1);
        // Vertical scrolling is turned off on the four-column grid so the picture list does not
        // scroll by itself inside the page.
        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecommendList.setLayoutManager(layoutManager);
        mRecommendList.setAdapter(mImgAdapter);
        picChk.setSelected(true);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Preselects the first class flagged isSelect == 1; if none is flagged, selectPosition
        // stays -1 and the user must tap a chip before commit accepts the post.
        if (classList != null) {//筛选获取选中的位置
            for (int i = 0; i < classList.size(); i++) {
                Class mClass = classList.get(i);
                if (mClass.getIsSelect() == 1) {
                    selectPosition = i;
                    break;
                }
            }
        }
        mHistoryAdapter = new SingleAdapter<String>(this, new ArrayList<String>(), R.layout.publish_class2) {
            @Override
            public void onBindViewHolder(ViewGroup parent, ViewHolder holder, final String t, final int pos) {
                TextView textAttrName = holder.getView(R.id.attr_name);
                textAttrName.setText(t);
                // The selected chip also writes its name into the title bar, so the header follows
                // the chosen category on each rebind.
                if (pos == selectPosition) {
                    mTitleName.setText(t);
                    textAttrName.setSelected(true);
                    textAttrName.setTextColor(getResources().getColor(R.color.color_E07C09));
                } else {
                    textAttrName.setSelected(false);
                    textAttrName.setTextColor(getResources().getColor(R.color.color_92));
                }
                textAttrName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping stores the chip's position and rebuilds the chip views, so the
                        // highlight moves to the tapped chip.
                        selectPosition = pos;
                        ViewGroupUtils.refreshUI(mSearchHistory, mHistoryAdapter);
                    }
                });
            }
        };

        list = new ArrayList<>();
        list.clear();
        if (classList != null && classList.size() > 0) {
            for (Class c : classList) {
                list.add(c.getName());
            }
        }

        // With no categories the chip row is hidden, and since selectPosition then stays -1,
        // commit cannot pass the category check.
        if (classList != null && classList.size() > 0) {
            mHistoryAdapter.setDatas(list);
            ViewGroupUtils.addViews(mSearchHistory, mHistoryAdapter);
            mSearchHistory.setVisibility(View.VISIBLE);
        } else {
            mSearchHistory.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.home_msg://发布
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                commit();
                break;
            case R.id.video_cover_iv://视频封面
                // Both pickers first ask for write access to external storage; if access is
                // refused, PermissionUtils.checkWritePermission is called instead of opening the
                // picker.
                List<String> coverPermissions = new ArrayList<>();
                coverPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                requestPermission(this, coverPermissions, new PermissionCallBack() {
                    @Override
                    public void permission_granted() {
                    /*添加封面上传*/
                        ImagePicker imagePicker = ImagePicker.getInstance();
                        imagePicker.setImageLoader(new GlideImageLoader());//设置图片加载器
                        imagePicker.setShowCamera(true);//显示拍照按钮
                        // ImagePicker is a shared instance, so these settings apply to the next
                        // launch. Single selection with a limit of one means the result carries
                        // one picture, whose path becomes the cover in onActivityResult.
                        imagePicker.setMultiMode(false);
                        imagePicker.setCrop(false);//不裁剪
                        imagePicker.setSelectLimit(1);//选中数量限制
                        imagePicker.setFocusWidth(856);//裁剪框的宽度。单位像素（圆形自动取宽高最小值）
                        imagePicker.setFocusHeight(540);//裁剪框的高度。单位像素（圆形自动取宽高最小值）

                        // A failed launch is silently ignored, and the cover stays unchanged.
                        try {
                            Intent photoselect_intent_avatar = new Intent(FindsPublishSolidShopPostMutilActivity.this, ImageGridActivity.class);
                            startActivityForResult(photoselect_intent_avatar, VIDEO_COVER_SELECT);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void permission_denied() {
                        PermissionUtils.checkWritePermission(FindsPublishSolidShopPostMutilActivity.this);
                    }
                });
                break;
            case R.id.video_iv://视频
                List<String> videoPermissions = new ArrayList<>();
                videoPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                requestPermission(this, videoPermissions, new PermissionCallBack() {
                    @Override
                    public void permission_granted() {
                        FindsPublishSolidShopPostMutilActivity.this.handleImportButton(IMAGE_VIDEO_SELECT);
                    }

                    @Override
                    public void permission_denied() {
                        PermissionUtils.checkWritePermission(FindsPublishSolidShopPostMutilActivity.this);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Asks any app that can return a video through ACTION_GET_CONTENT. The result comes back to
     * onActivityResult with the given request code, and if launching throws, a toast is shown
     * instead.
     */
    private void handleImportButton(int requestCode) {//视频选择
        try {
            final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");//selects all types of video

            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            MyToast.showLongToast("没有找到视频图库");
        }
    }

    /**
     * Checks the inputs in this order and stops at the first failure with a toast: title, content,
     * category, cover, video, then at least 3 pictures in the adapter.
     */
    private void commit() {
        if (TextUtils.isEmpty(titleEt.getText().toString().trim())) {
            MyToast.showLongToast("标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
            MyToast.showLongToast("内容不能为空");
            return;
        }
        if (selectPosition == -1) {
            MyToast.showLongToast("请选择帖子分类");
            return;
        }
        if (TextUtils.isEmpty(mFirstPhotoUri)) {
            MyToast.showLongToast("请添加视频封面");
            return;
        }
        if (TextUtils.isEmpty(uploadFilePath)) {
            MyToast.showLongToast("请添加视频");
            return;
        }
        if (mImgAdapter.getData().size() < 3) {
            MyToast.showLongToast("发帖图片不得少于3张");
            return;
        }
        // The progress dialog is shown only while the activity is not finishing; every later
        // dismiss checks both isFinishing and null.
        if (!isFinishing()) {
            waitFragment = new QiniuUploadWaitFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("HAS_PROGRESS", 1);
            waitFragment.setArguments(bundle);
            waitFragment.show(getSupportFragmentManager(), "QiniuUploadWaitFragment");
        }
        // Resets everything from an earlier run so completion counting and progress start from
        // zero; otherwise, keys left from a failed attempt would count toward the new run and
        // could trigger Img9Submit early.
        videoKeyNameQN = "";
        videoCoverQN = "";
        imgList.clear();
        uploadCountList.clear();
        fileList.clear();
        imgFileList.clear();
        totalPercent = 0;
        totalProgress = 0;

        // Example: 3 pictures give fileList = [p0, p1, p2, cover, video], size 5, so five
        // successful completions trigger Img9Submit.
        int imgSize = mImgAdapter.getData().size();
        for (int i = 0; i < imgSize; i++) {
            ImageItem imageItem = (ImageItem) mImgAdapter.getData().get(i);
            File file = new File(imageItem.path);
            imgFileList.add(file);//图片的文件集合
            fileList.add(file);//所有上传文件的集合
        }
        //添加其他的文件
        fileList.add(new File(mFirstPhotoUri));//视频封面
        fileList.add(new File(uploadFilePath));//视频

        uploadImg();
    }

    /**
     * Asks the server for upload tokens and needs at least ten entries. Entries 0 up to the
     * picture count minus one go to the pictures, entry 9 to the cover and entry 0 to the video.
     * Each entry's token is passed through Rsa.decryptByPrivate before use, and each key gets the
     * file's extension appended; for example, key K and photo.jpg give K.jpg.
     */
    private void uploadImg() {
    /*上传图片取回key获取token*/
        if (fileList == null || fileList.size() == 0) {
            if (!isFinishing() && waitFragment != null) {
                waitFragment.dismiss();
            }
            ToastUtils.showShortToast("图片不能为空");
            return;
        }
        // PrefixType and count are sent as given; the success path below needs the returned list
        // to hold at least ten items.
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken"))
                .params("PrefixType", "1")
                .params("count", 10);
        request.execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {
            @Override
            public void onSuccess(FzResponse<List<QiniuToken>> listFzResponse, Call call, Response response) {
                if (listFzResponse.flag == FzConfig.SUCCESS) {
                    final List<QiniuToken> data = listFzResponse.data;
                    // A successful reply with fewer than ten entries only dismisses the dialog,
                    // without any message.
                    if (data != null && data.size() >= 10) {
                        // Token handling and the put calls run on a new thread rather than inside
                        // the response callback, so imgList and the key fields are written from
                        // that thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                            /*循环上传图片*/
                                for (int i = 0; i < imgFileList.size(); i++) {
                                    if (data.size() > i) {
                                        String upToken = Rsa.decryptByPrivate(data.get(i).getToken());
                                        String uploadKey = data.get(i).getKey();
                                        File file = imgFileList.get(i);
                                        uploadKey = uploadKey + "." + FileUtils.getExtensionName(file.getName());
                                        imgList.add(uploadKey);
                                        uploadToImg(upToken, uploadKey, file);
                                    }
                                }
                            /*视频封面上传*/
                                if (data.size() > 9) {
                                    String upToken = Rsa.decryptByPrivate(data.get(9).getToken());
                                    String uploadKey = data.get(9).getKey();
                                    File file = new File(mFirstPhotoUri);
                                    uploadKey = uploadKey + "." + FileUtils.getExtensionName(file.getName());
                                    videoCoverQN = uploadKey;
                                    uploadToImg(upToken, uploadKey, file);
                                }
                            /*视频上传*/
                                if (data.size() > 0) {
                                    String upToken = Rsa.decryptByPrivate(data.get(0).getToken());
                                    String uploadKey = data.get(0).getKey();
                                    File file = new File(uploadFilePath);
                                    uploadKey = uploadKey + "." + FileUtils.getExtensionName(file.getName());
                                    videoKeyNameQN = uploadKey;
                                    uploadToImg(upToken, uploadKey, file);
                                }
                            }
                        }).start();

                    } else if (!isFinishing() && waitFragment != null) {
                        waitFragment.dismiss();
                    }

                } else {
                    // A reply whose flag is not SUCCESS closes the dialog and shows the server's
                    // message.
                    if (!isFinishing() && waitFragment != null) {
                        waitFragment.dismiss();
                    }
                    MyToast.showLongToast(listFzResponse.msg);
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
     * Starts one asynchronous Qiniu put for a file under the given key and token. Progress
     * callbacks feed updateStatus, and the completion handler counts successes. If any file fails,
     * it never enters uploadCountList, so the count cannot reach fileList's size and Img9Submit
     * does not run for that run.
     */
    private void uploadToImg(final String uploadToken, final String keyName, File file) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }

        // No extra params, MIME type or cancellation signal are passed and CRC checking is off;
        // only the progress handler is set.
        UploadOptions opts = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // This local shadows the int field of the same name. Example: five files, two
                // finished (totalPercent 2.0), third at 0.5, giving (2.0 + 0.5) / 5 = 0.5, shown
                // as 50.
                double totalProgress;
                // A file counts into totalPercent only when it reports exactly 1.0; until then its
                // partial fraction is added just for this one reading.
                if (percent == 1.0) {
                    totalPercent += percent;
                    totalProgress = totalPercent / fileList.size();
                } else {
                    totalProgress = (totalPercent + percent) / fileList.size();
                }
                updateStatus(totalProgress);
            }
        }, null);

        uploadManager.put(file, keyName, uploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, final ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            uploadCountList.add(key);
                            // The list only grows, so equality is reached once per run, right
                            // after the last file succeeds; at that point every key field and
                            // imgList entry has been set.
                            if (fileList.size() == uploadCountList.size()) {
                            /*上传结束提交发帖信息*/
                                Img9Submit();
                            }
                        } else {
                            // Reporting the failure and closing the dialog touch the UI, so they
                            // are posted to the main thread.
                            AsyncRun.runInMain(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.uploadImgMsg(FindsPublishSolidShopPostMutilActivity.this, uploadToken, info, keyName, "梦想小店发帖上传失败");
                                    if (!isFinishing() && waitFragment != null) {
                                        waitFragment.dismiss();
                                    }
                                }
                            });
                        }
                    }
                }, opts
        );
    }

    /**
     * Converts a 0..1 fraction into a whole percent on the main thread and keeps it from going
     * down; for example, 0.5 gives 50, and if 48 arrives afterwards the bar stays at 50.
     */
    private void updateStatus(final double progress) {
        AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                int progressInt = (int) (progress * 100);
                if (progressInt < totalProgress) {
                    progressInt = totalProgress;
                } else {
                    totalProgress = progressInt;
                }
                if (waitFragment != null) {
                    waitFragment.setProgressbar(progressInt);
                }
            }
        });
    }

    /**
     * Sends the post after all uploads have finished. It uses the category id at selectPosition,
     * the picture keys as a JSON array such as ["a.jpg","b.png"], the video and cover keys, and
     * the trimmed title and content. SolidId is added only when a shop id was passed in.
     */
    private void Img9Submit() {//发帖传递参数的post请求
        HttpParams params = new HttpParams();
        Class mClass = classList.get(selectPosition);
        Gson gson = new Gson();
        String jsonString = gson.toJson(imgList);
        params.put("ClassId", mClass.getCid());
        params.put("Image", jsonString);
        params.put("Video", videoKeyNameQN);//视频keyName
        params.put("VideoCover", videoCoverQN);//视频封面封面名称
        params.put("Title", titleEt.getText().toString().trim());
        params.put("Content", contentEt.getText().toString().trim());
        if (!TextUtils.isEmpty(solid_id)) {
            params.put("SolidId", solid_id);
        }
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Post.CreatePost"))
                .params(params);
        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                // The dialog is closed before the flag is checked, so it closes on success and on
                // a refusal alike.
                if (!isFinishing() && waitFragment != null) {
                    waitFragment.dismiss();
                }
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    // On success it hides the keyboard, clears the PUBLISH_DRAFT preference to
                    // empty, posts SolidShopFresh so subscribers can refresh, and shows the server
                    // message in a success dialog.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(contentEt.getWindowToken(), 0);
                    SharedPreferencesUtil.putStringPreference(FindsPublishSolidShopPostMutilActivity.this, "PUBLISH_DRAFT", "");
                    EventBus.getDefault().post(new SolidShopFresh());
                    PublishPostSuccessFragment successFragment = new PublishPostSuccessFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TEXT", fzResponse.msg);
                    successFragment.setArguments(bundle);
                    successFragment.setICloseInterface(new PublishPostSuccessFragment.ICloseInterface() {
                        @Override
                        public void onClose() {
                            // Closing the success dialog finishes the activity returned by
                            // ActivityCache.finishActivity and then this screen.
                            ActivityCache.finishActivity();
                            FindsPublishSolidShopPostMutilActivity.this.finish();
                        }
                    });
                    successFragment.show(getSupportFragmentManager(), "success");
                } else {
                    MyToast.showLongToast(fzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On error only the dialog is closed; the inputs stay filled, so tapping publish
                // again runs commit, which resets the upload state and uploads every file again.
                if (!isFinishing() && waitFragment != null) {
                    waitFragment.dismiss();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // There are two independent checks. RESULT_OK covers the system video picker, and
        // ImagePicker's own result codes cover the picture list and the cover.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == IMAGE_VIDEO_SELECT && data != null) {
                //根据路径调用方法
                final Uri uri = data.getData();
                // The content Uri is turned into a file path because the upload and thumbnail code
                // both need one. If the path is empty, any earlier video is kept and the Uri is
                // passed to Utils.uriResolver, using "" when the Uri is null.
                final String filePath = UriUtils.getFileAbsolutePath(getApplicationContext(), uri);
                if (!TextUtils.isEmpty(filePath)) {
                    uploadFilePath = filePath;
                    try {
                        // The preview is a thumbnail re-encoded at low quality; any failure here
                        // is ignored, and the play icon is shown anyway.
                        Bitmap bitmap = getVideoThumb2(filePath);
                        if (bitmap != null) {
                            video_iv.setImageBitmap(compress(bitmap));
                        }
                    } catch (Exception e) {
                    }
                    video_icon.setVisibility(View.VISIBLE);
                } else {
                    MyToast.showLongToast("视频路径为空,请去图库选择");
                    String uriString = (uri == null) ? "" : uri.toString();
                    Utils.uriResolver(uriString);
                }
            }
        }
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS || resultCode == ImagePicker.RESULT_CODE_BACK) {//请求回调成功
            // Request 100 appends the picked pictures, while 101 replaces the whole list with what
            // the preview returned, emptying it when nothing comes back.
            if (data != null && requestCode == 100) {
                //添加图片返回
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    mImgAdapter.addData(images);
                }
            } else if (data != null && requestCode == 101) {
                //预览图片返回
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null && images.size() > 0) {
                    mImgAdapter.replaceAll(images);
                } else {
                    mImgAdapter.replaceAll(new ArrayList<ImageItem>());//清除
                }
            } else if (data != null && requestCode == VIDEO_COVER_SELECT) {
                // Only the first returned item is used as the cover; its path is stored and shown
                // in the cover view.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images.size() > 0) {
                    mFirstPhotoUri = images.get(0).path;
                    ImageUtils.loadImage(video_cover_iv, mFirstPhotoUri);
                }
            }
        }
    }

    //压缩图片
    public static Bitmap compress(Bitmap bmp) {
        // Re-encodes the bitmap as JPEG at quality 20 and decodes the bytes back, giving a bitmap
        // of the same size but lower quality; the original bitmap is not changed.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        //读取图片到ByteArrayOutputStream
        bmp.compress(Bitmap.CompressFormat.JPEG, 20, bytes);
        byte[] bt = bytes.toByteArray();
        return BitmapFactory.decodeByteArray(bt, 0, bt.length);
    }

    public static Bitmap getVideoThumb2(String path, int kind) {
        // ThumbnailUtils returns null when no frame can be read, and the caller skips the preview
        // in that case.
        return ThumbnailUtils.createVideoThumbnail(path, kind);
    }

    public static Bitmap getVideoThumb2(String path) {
        // Uses the full-screen thumbnail kind for the video preview.
        return getVideoThumb2(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Umeng page tracking: onPageStart here pairs with onPageEnd in onPause under the same simple
     * class name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
