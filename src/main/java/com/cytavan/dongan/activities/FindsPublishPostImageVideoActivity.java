/*
 * Lets a user compose a post with a title, body text, a category and either images or a video with
 * a cover, then publishes it. Categories are fetched from the server and shown as selectable
 * chips. An unsent post can be saved as a JSON draft in shared preferences, and the draft is
 * restored on the next start. Publishing validates the form, fetches a batch of upload tokens,
 * starts one upload per file from a background thread, and sends the create-post request once the
 * count of successful uploads equals the count of files. Progress from all uploads is merged into
 * one percentage that never drops, shown in a wait dialog.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.cytavan.dongan.bean.PublishDraft;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The screen state lives in fields shared between UI callbacks, network callbacks and the upload
 * thread. Each publish attempt resets that state in commit before any upload starts.
 */
public class FindsPublishPostImageVideoActivity extends YzActivity {

    @ViewInject(id = R.id.title_et)
    private EditText titleEt;
    @ViewInject(id = R.id.opinion_content)
    private EditText contentEt;
    @ViewInject(id = R.id.recommend_list)
    private NoScrollRecyclerView mRecommendList;
    @ViewInject(id = R.id.search_history)
    private FlexboxLayout mSearchHistory;
    @ViewInject(click = "onClick", id = R.id.video_cover_iv)
    private ImageView video_cover_iv;
    @ViewInject(click = "onClick", id = R.id.back_iv)
    private ImageView backIv;
    @ViewInject(click = "onClick", id = R.id.home_msg)
    private TextView home_msg;
    @ViewInject(click = "onClick", id = R.id.pic_chk)
    private TextView picChk;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.video_icon)
    private ImageView video_icon;
    @ViewInject(click = "onClick", id = R.id.video_iv)
    private ImageView video_iv;

    /**
     * Turns the category names into chip views inside mSearchHistory, highlighting the chip at
     * selectPosition.
     */
    private SingleAdapter<String> mHistoryAdapter;
    /**
     * Holds the chosen images as ImageItem objects. Its data is saved into drafts, checked in
     * commit and turned into the files to upload.
     */
    private ImgSelectorAdapter mImgAdapter;
    private UploadManager uploadManager;
    /**
     * Categories from the server, replaced as a whole on each successful load. Positions here
     * match positions in list and the value of selectPosition.
     */
    private List<Class> classList = new ArrayList<>();
    /**
     * Category names in the same order as classList; this is the data given to mHistoryAdapter.
     */
    private List<String> list;
    private PublishDraft mPublishDraft;
    /**
     * Index into classList of the chosen category. It starts at 0, so the first category is
     * preselected unless a draft restores another index.
     */
    private int selectPosition = 0;
    /**
     * Every file of one publish: images first, then cover and video. Its size is the divisor for
     * the merged progress and the target count that triggers submission.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * Image files only, in adapter order. The image at position i is uploaded with token i.
     */
    private List<File> imgFileList = new ArrayList<>();
    /**
     * Server key names of the images, in upload order, later sent as a JSON array.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Keys of uploads that finished with an OK response. When its size reaches fileList's size,
     * Img9Submit runs.
     */
    private List<String> uploadCountList = new ArrayList<>();
    /**
     * Local path of the chosen video cover. commit requires this and uploadFilePath to be either
     * both set or both empty.
     */
    private String mFirstPhotoUri;
    /**
     * Cover key name used for the upload. It is reset to empty by commit and sent as VideoCover
     * only when non-empty.
     */
    private String videoCoverQN;
    /**
     * Video key name used for the upload. It is reset by commit and sent as Video only when
     * non-empty.
     */
    private String videoKeyNameQN;
    /**
     * Local path of the video picked in onActivityResult.
     */
    private String uploadFilePath;
    /**
     * Highest whole percentage shown so far, so that the progress bar never moves backward.
     */
    private int totalProgress = 0;
    private QiniuUploadWaitFragment waitFragment;
    /**
     * Running total of upload fractions that reached 1.0, which in effect counts the finished
     * files.
     */
    private double totalPercent;
    /**
     * 视频选取
     */
    private static final int IMAGE_VIDEO_SELECT = 103;
    /**
     * 视频封面选取
     */
    private static final int VIDEO_COVER_SELECT = 178;
    /**
     * Raw draft JSON read from the "PUBLISH_DRAFT" preference.
     */
    private String draftJson;

    /**
     * Sets the layout, creates the upload manager and restores any saved draft. If parsing fails,
     * the exception is caught and mPublishDraft stays null, so initView shows an empty form.
     */
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_finds_publish_post_image_video);
        uploadManager = new UploadManager();
        draftJson = SharedPreferencesUtil.getStringPreference(this, "PUBLISH_DRAFT");
        try {
            Gson gson = new Gson();
            mPublishDraft = gson.fromJson(draftJson, new TypeToken<PublishDraft>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatusBarUtil.darkMode(this);
    }

    /**
     * Sets up the image grid and fills the form from the draft when one was parsed. Empty title or
     * content values in the draft leave the fields untouched.
     */
    @Override
    protected void initView() {
        mTitleName.setText("发布帖子");
        // The adapter is created with a capacity of 9 images.
        mImgAdapter = new ImgSelectorAdapter(this, 9);
        mImgAdapter.setShopAuth(1);
        // Vertical scrolling is turned off so the grid lays out fully inside the
        // NoScrollRecyclerView and does not scroll on its own.
        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecommendList.setLayoutManager(layoutManager);
        mRecommendList.setAdapter(mImgAdapter);
        if (mPublishDraft != null) {
            // The restored index only counts once categories load. commit rejects it if it falls
            // outside classList.
            selectPosition = mPublishDraft.getSelectPosition();
            if (!TextUtils.isEmpty(mPublishDraft.getTitle())) {
                titleEt.setText(mPublishDraft.getTitle());
            }
            if (!TextUtils.isEmpty(mPublishDraft.getCnt())) {
                contentEt.setText(mPublishDraft.getCnt());
            }
            List<ImageItem> imgList = mPublishDraft.getImgList();
            mImgAdapter.replaceAll(imgList);
        }
        picChk.setSelected(true);
    }

    /**
     * Builds the category chip adapter with empty data. initData fills it once the category list
     * arrives.
     */
    @Override
    protected void initEvent() {
        super.initEvent();

        mHistoryAdapter = new SingleAdapter<String>(this, new ArrayList<>(), R.layout.publish_class2) {

            @Override
            public void onBindViewHolder(ViewGroup parent, ViewHolder holder, String t, final int position) {
                TextView tvTitle = holder.getView(R.id.attr_name);
                tvTitle.setText(t);

                // Position matches selectPosition, so on each refresh exactly the chosen chip is
                // drawn selected and orange, and the rest grey.
                if (position == selectPosition) {
                    tvTitle.setSelected(true);
                    tvTitle.setTextColor(getResources().getColor(R.color.color_E07C09));
                } else {
                    tvTitle.setSelected(false);
                    tvTitle.setTextColor(getResources().getColor(R.color.color_92));
                }

                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks do nothing until categories have loaded. classList.get(position)
                        // relies on the chips being built from classList in the same order.
                        if (classList != null && classList.size() > 0) {
                            Class aClass = classList.get(position);
                            // A category whose style is "10" does not change selectPosition here.
                            // It is marked selected, and the whole list is passed to
                            // FindsPublishSolidShopPostMutilActivity. This activity is registered
                            // in ActivityCache and stays open underneath.
                            if (TextUtils.equals("10", aClass.getStyle())) {
                                aClass.setIsSelect(1);
                                Intent intent = new Intent(FindsPublishPostImageVideoActivity.this, FindsPublishSolidShopPostMutilActivity.class);
                                intent.putExtra("CLASS_LIST", (Serializable) classList);
                                startActivity(intent);
                                ActivityCache.addActivity(FindsPublishPostImageVideoActivity.this);
                            } else {
                                // For any other style the choice is stored and the chips are
                                // rebuilt, so the highlight moves. For example, tapping position 2
                                // redraws chip 2 orange and chip 0 grey.
                                selectPosition = position;
                                ViewGroupUtils.refreshUI(mSearchHistory, mHistoryAdapter);
                            }
                        }
                    }
                });

            }
        };
    }

    /**
     * Requests the allowed category list. Only a SUCCESS flag changes the UI; errors go to the
     * base callback's handling.
     */
    @Override
    protected void initData() {
        super.initData();
        OkGo.post(BaseUrlUtils.baseUrl("Post.AllowCategoryList")).execute(new JsonCallback<FzResponse<List<Class>>>() {
            @Override
            public void onSuccess(FzResponse<List<Class>> listFzResponse, Call call, Response response) {
                if (listFzResponse.flag == FzConfig.SUCCESS) {
                    // classList may become null here. The checks below then hide the chip area
                    // rather than index into it.
                    classList = listFzResponse.data;
                    list = new ArrayList<>();
                    list.clear();
                    if (classList != null && classList.size() > 0) {
                        for (Class c : classList) {
                            list.add(c.getName());
                        }
                    }
                    // The chip views are added only when there is at least one category. Otherwise
                    // the whole chip container is hidden.
                    if (classList != null && classList.size() > 0) {
                        mHistoryAdapter.setDatas(list);
                        ViewGroupUtils.addViews(mSearchHistory, mHistoryAdapter);
                        mSearchHistory.setVisibility(View.VISIBLE);
                    } else {
                        mSearchHistory.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Routes clicks: back asks about the draft, publish submits, and the video and cover buttons
     * first ask for storage write permission.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                publishDraft();
                break;
            case R.id.home_msg://发布
                // Repeated fast taps are ignored, so one publish does not start two token requests
                // and two sets of uploads.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                commit();
                break;
            case R.id.video_iv://视频
                List<String> videoPermissions = new ArrayList();
                videoPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // If permission is granted, the system content picker opens for videos. If it is
                // denied, PermissionUtils.checkWritePermission handles the refusal.
                requestPermission(FindsPublishPostImageVideoActivity.this, videoPermissions, new PermissionCallBack() {
                    @Override
                    public void permission_granted() {
                        handleImportButton(IMAGE_VIDEO_SELECT);
                    }

                    @Override
                    public void permission_denied() {
                        PermissionUtils.checkWritePermission(FindsPublishPostImageVideoActivity.this);
                    }
                });
                break;
            case R.id.video_cover_iv://视频封面
                List<String> coverPermissions = new ArrayList();
                coverPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                requestPermission(FindsPublishPostImageVideoActivity.this, coverPermissions, new PermissionCallBack() {
                    @Override
                    public void permission_granted() {
                        //初始化图片选择器
                        ImagePicker imagePicker = ImagePicker.getInstance();
                        // The shared ImagePicker singleton is set up for a single cover image with
                        // camera capture and no cropping. The focus sizes only matter when
                        // cropping is on.
                        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
                        imagePicker.setShowCamera(true);  //显示拍照按钮
                        imagePicker.setMultiMode(false);
                        imagePicker.setCrop(false);        //不裁剪
                        imagePicker.setSelectLimit(1);    //选中数量限制
                        imagePicker.setFocusWidth(856);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
                        imagePicker.setFocusHeight(540);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
                        try {
                            Intent intent = new Intent(FindsPublishPostImageVideoActivity.this, ImageGridActivity.class);
                            // The picker's result comes back with VIDEO_COVER_SELECT, which
                            // onActivityResult uses to store mFirstPhotoUri.
                            startActivityForResult(intent, VIDEO_COVER_SELECT);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void permission_denied() {
                        PermissionUtils.checkWritePermission(FindsPublishPostImageVideoActivity.this);
                    }
                });
                break;
        }
    }


    /**
     * Back always goes through the draft dialog instead of closing the screen at once.
     */
    @Override
    public void onBackPressed() {
        publishDraft();
    }

    /**
     * Shows a dialog that cannot be dismissed without a choice; both buttons finish the activity.
     * "保留" saves title, content, category index and images as JSON under "PUBLISH_DRAFT". "不保留"
     * overwrites that key with an empty string. The video path and cover are not part of the
     * draft.
     */
    private void publishDraft() {
        new AlertDialog.Builder(this)
                .setMessage("保留此草稿")
                .setPositiveButton("保留", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PublishDraft mDraft = new PublishDraft();
                        mDraft.setTitle(titleEt.getText().toString());
                        mDraft.setCnt(contentEt.getText().toString());
                        mDraft.setSelectPosition(selectPosition);
                        List<ImageItem> mPublishImgentities = new ArrayList<>();
                        // The image list is set on the draft only when the adapter has images.
                        // With no images, the draft's image list stays unset.
                        if (mImgAdapter.getData().size() > 0) {
                            int size = mImgAdapter.getData().size();
                            for (int i = 0; i < size; ++i) {
                                mPublishImgentities.add((ImageItem) mImgAdapter.getData().get(i));
                            }
                            mDraft.setImgList(mPublishImgentities);
                        }
                        Gson gson = new Gson();
                        String mDraftGsonstr = gson.toJson(mDraft);
                        SharedPreferencesUtil.putStringPreference(FindsPublishPostImageVideoActivity.this, "PUBLISH_DRAFT", mDraftGsonstr);
                        dialog.dismiss();
                        finish();
                    }
                }).setNegativeButton("不保留", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SharedPreferencesUtil.putStringPreference(FindsPublishPostImageVideoActivity.this, "PUBLISH_DRAFT", "");
                dialogInterface.dismiss();
                finish();
            }
        }).setCancelable(false).create().show();
    }

    private void handleImportButton(int requestCode) {
        try {
            // ACTION_GET_CONTENT with CATEGORY_OPENABLE and a video type lets any app that
            // provides openable videos return a content Uri. onActivityResult resolves that Uri to
            // a file path.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // Reached when no app can handle the intent, because startActivityForResult then
            // throws.
            MyToast.showLongToast("没有找到视频图库");
        }
    }

    /**
     * 发布帖子
     */
    private void commit() {
        // Checks run in order and the first failure shows a toast and returns: title, content,
        // category index, at least one image or video, cover without video, video without cover,
        // then image count. For example, 2 images with no video fail only at the last check, while
        // 0 images plus a video and a cover pass.
        if (TextUtils.isEmpty(titleEt.getText().toString().trim())) {
            MyToast.showLongToast("标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
            MyToast.showLongToast("内容不能为空");
            return;
        }
        // selectPosition starts at 0 or the draft value, so this check trips when it is not a
        // valid index into the loaded classList.
        if (classList == null || selectPosition < 0 || selectPosition >= classList.size()) {
            MyToast.showLongToast("请选择帖子分类");
            return;
        }
        // All three sources empty means there is nothing to publish.
        if (TextUtils.isEmpty(mFirstPhotoUri) && TextUtils.isEmpty(uploadFilePath) && mImgAdapter.getData().size() <= 0) {
            MyToast.showLongToast("请添加图片或视频");
            return;
        }
        //有封面无视频
        if (!TextUtils.isEmpty(mFirstPhotoUri) && TextUtils.isEmpty(uploadFilePath)) {
            MyToast.showLongToast("请添加视频");
            return;
        }
        //有视频无封面
        if (!TextUtils.isEmpty(uploadFilePath) && TextUtils.isEmpty(mFirstPhotoUri)) {
            MyToast.showLongToast("请添加视频封面");
            return;
        }
        //图片不得小于3张
        if (mImgAdapter.getData().size() > 0 && mImgAdapter.getData().size() < 3) {
            // Any non-zero image count below 3 is rejected. A post with only video skips this
            // check because its count is 0.
            MyToast.showLongToast("发帖图片不得少于3张");
            return;
        }

        // The dialog is shown with HAS_PROGRESS set to 1 so that updateStatus can drive its
        // progress bar.
        if (!isFinishing()) {
            waitFragment = new QiniuUploadWaitFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("HAS_PROGRESS", 1);
            waitFragment.setArguments(bundle);
            waitFragment.show(getSupportFragmentManager(), "QiniuUploadWaitFragment");
        }
        // Per-attempt state is cleared so that keys, counters and progress from an earlier failed
        // attempt do not leak into this one.
        videoKeyNameQN = "";
        videoCoverQN = "";
        imgList.clear();
        uploadCountList.clear();
        fileList.clear();
        imgFileList.clear();
        totalPercent = 0;
        totalProgress = 0;
        // Image files are added to both lists. fileList decides when to submit and imgFileList
        // decides the token index of each image.
        if (mImgAdapter.getData().size() > 0) {
            int size = mImgAdapter.getData().size();
            for (int i = 0; i < size; ++i) {
                File file = new File(((ImageItem) mImgAdapter.getData().get(i)).path);
                imgFileList.add(file);
                fileList.add(file);
            }
        }
        // The cover is added before the video. The order in fileList has no effect on tokens,
        // which are chosen by fixed indexes in uploadImg.
        if (!TextUtils.isEmpty(mFirstPhotoUri) && !TextUtils.isEmpty(uploadFilePath)) {
            File file2 = new File(mFirstPhotoUri);
            File file = new File(uploadFilePath);
            fileList.add(file2);
            fileList.add(file);
        }

        uploadImg();
    }

    /**
     * 上传图片和视频
     */
    private void uploadImg() {
        // fileList was just filled by commit, so this branch closes the dialog only if every path
        // was empty.
        if (fileList == null || fileList.size() == 0) {
            if (!isFinishing() && waitFragment != null) {
                waitFragment.dismiss();
            }
            MyToast.showLongToast("请添加图片或视频");
            return;
        }
        // Asks for 10 upload tokens with PrefixType "1". Fewer than 10 returned entries stops the
        // publish and closes the dialog without a toast.
        PostRequest post = OkGo.post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken"));
        post.params("PrefixType", "1").params("count", 10);
        post.execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {
            @Override
            public void onSuccess(FzResponse<List<QiniuToken>> tokenFzResponse, Call call, Response response) {
                if (tokenFzResponse.flag == FzConfig.SUCCESS) {
                    List<QiniuToken> data = tokenFzResponse.data;
                    if (data != null && data.size() >= 10) {
                        // Token decryption and starting the uploads run off the main thread. Any
                        // UI work in the upload callbacks is posted back with AsyncRun.runInMain.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //上传图片
                                if (imgFileList.size() > 0) {
                                    for (int i = 0; i < imgFileList.size(); ++i) {
                                        // Each image i uses token i and key i. The stored name is
                                        // the key plus the file's extension, for example key "ab"
                                        // and "photo.jpg" give "ab.jpg".
                                        if (data.size() > i) {
                                            String token = Rsa.decryptByPrivate(data.get(i).getToken());
                                            String key = data.get(i).getKey();
                                            File file = imgFileList.get(i);
                                            String name = key + "." + FileUtils.getExtensionName(file.getName());
                                            imgList.add(name);
                                            uploadToImg(token, name, file);
                                        }
                                    }
                                }
                                //上传视频|视频封面
                                if (!TextUtils.isEmpty(mFirstPhotoUri) && !TextUtils.isEmpty(uploadFilePath)) {
                                    // The cover always takes token index 9 and the video takes
                                    // index 0, each named as key plus the file's extension.
                                    if (data.size() > 9) {
                                        String coverToken = Rsa.decryptByPrivate(data.get(9).getToken());
                                        String videoCoverKey = data.get(9).getKey();
                                        File coverFile = new File(mFirstPhotoUri);
                                        final String coverKeyNameQN = videoCoverKey + "." + FileUtils.getExtensionName(coverFile.getName());
                                        videoCoverQN = coverKeyNameQN;
                                        uploadToImg(coverToken, coverKeyNameQN, coverFile);
                                    }
                                    if (data.size() > 0) {
                                        String videoToken = Rsa.decryptByPrivate(data.get(0).getToken());
                                        String videoKey = data.get(0).getKey();
                                        final File videoFile = new File(uploadFilePath);
                                        final String videoName = videoKey + "." + FileUtils.getExtensionName(videoFile.getName());
                                        videoKeyNameQN = videoName;
                                        uploadToImg(videoToken, videoName, videoFile);
                                    }
                                }
                            }
                        }).start();
                    } else if (!isFinishing() && waitFragment != null) {
                        // The response succeeded but had too few tokens, so only the dialog is
                        // dismissed.
                        waitFragment.dismiss();
                    }
                } else {
                    if (!isFinishing() && waitFragment != null) {
                        waitFragment.dismiss();
                    }
                    MyToast.showLongToast(tokenFzResponse.msg);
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
     * Uploads one file under keyName with the given token. Progress is merged across the whole
     * batch, and success is counted toward submission. On any failure the upload is reported
     * through Utils.uploadImgMsg and the dialog closes. Other uploads keep running, but the count
     * can no longer reach fileList.size().
     */
    private void uploadToImg(final String uploadToken, final String keyName, File file) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        // Only the progress handler is set. The other upload options are null or false, which
        // leaves them at the SDK defaults.
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                double percentTemp;
                // A file reaching 1.0 is folded into totalPercent. Any other fraction is added on
                // top of it for this report only. With 4 files, one finished and another at 0.5,
                // the result is (1 + 0.5) / 4 = 0.375, shown as 37 percent.
                if (percent == 1.0) {
                    totalPercent += percent;
                    percentTemp = (totalPercent / fileList.size());
                } else {
                    percentTemp = ((totalPercent + percent) / fileList.size());
                }
                updateStatus(percentTemp);
            }
        }, null);

        uploadManager.put(file, keyName, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(final String key, final ResponseInfo respInfo, JSONObject jsonData) {
                // Only OK responses are counted, so fileList.size() == uploadCountList.size()
                // means every file of this attempt succeeded.
                if (respInfo.isOK()) {
                    uploadCountList.add(key);
                    if (fileList.size() == uploadCountList.size()) {
                        // Called from the upload completion callback. It starts the create-post
                        // request without switching to the main thread first.
                        Img9Submit();
                    }
                } else {
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            Utils.uploadImgMsg(FindsPublishPostImageVideoActivity.this, uploadToken, respInfo, keyName, "发帖上传失败");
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
     * Converts a 0 to 1 fraction into a whole percent on the main thread. For example 0.375
     * becomes 37, because the int cast truncates.
     */
    private void updateStatus(final double percentage) {

        AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                int curProgress = (int) (percentage * 100);
                // 进度不回退
                if (curProgress < totalProgress) {
                    // A lower reading can come from a file that reports later with a smaller
                    // fraction, so the previous maximum is kept instead.
                    curProgress = totalProgress;
                } else {
                    totalProgress = curProgress;
                }
                if (waitFragment != null) {
                    waitFragment.setProgressbar(curProgress);
                }
            }
        });
    }

    /**
     * 提交帖子
     */
    private void Img9Submit() {
        // Sends the post with the chosen category, the trimmed text and the uploaded key names.
        // Images go as a JSON array of names, for example ["a.jpg","b.png","c.jpg"]. Video and
        // cover go as single names, and each field is left out when it is empty.
        HttpParams params = new HttpParams();
        // selectPosition was checked against classList in commit, and a successful category load
        // is the only place classList is replaced.
        params.put("ClassId", classList.get(selectPosition).getCid());
        params.put("Title", titleEt.getText().toString().trim());
        params.put("Content", contentEt.getText().toString().trim());
        if (imgList.size() > 0) {
            params.put("Image", new Gson().toJson(imgList));
        }
        if (!TextUtils.isEmpty(videoKeyNameQN)) {
            params.put("Video", videoKeyNameQN);
        }
        if (!TextUtils.isEmpty(videoCoverQN)) {
            params.put("VideoCover", videoCoverQN);
        }

        PostRequest post = OkGo.post(BaseUrlUtils.baseUrl("Post.CreatePost"));
        post.params(params).execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {

                // The wait dialog closes whatever the outcome, because the uploads and the create
                // request are both finished.
                if (!isFinishing() && waitFragment != null) {
                    waitFragment.dismiss();
                }

                if (fzResponse.flag == FzConfig.SUCCESS) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(contentEt.getWindowToken(), 0);
                    // After a successful publish the draft is cleared. A SolidShopFresh event lets
                    // subscribers refresh. The success dialog shows the server's message, and the
                    // activity finishes only when that dialog is closed.
                    SharedPreferencesUtil.putStringPreference(FindsPublishPostImageVideoActivity.this, "PUBLISH_DRAFT", "");
                    EventBus.getDefault().post(new SolidShopFresh());
                    PublishPostSuccessFragment fragment = new PublishPostSuccessFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TEXT", fzResponse.msg);
                    fragment.setArguments(bundle);
                    fragment.setICloseInterface(new PublishPostSuccessFragment.ICloseInterface() {
                        @Override
                        public void onClose() {
                            finish();
                        }
                    });
                    fragment.show(getSupportFragmentManager(), "success");
                } else {
                    MyToast.showLongToast(fzResponse.msg);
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
        // Only video picks rely on RESULT_OK. ImagePicker returns its own result codes, which the
        // block below handles.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case IMAGE_VIDEO_SELECT:
                    if (data != null) {
                        Uri selectedVideo = data.getData();
                        // The content Uri is turned into an absolute path. When that fails, the
                        // Uri text is passed to Utils.uriResolver and the user is asked to pick
                        // from the gallery.
                        String filePath = UriUtils.getFileAbsolutePath(getApplicationContext(), selectedVideo);
                        if (!TextUtils.isEmpty(filePath)) {
                            uploadFilePath = filePath;
                            try {
                                // A thumbnail failure is swallowed. The video path is still kept,
                                // and the play icon is shown either way.
                                Bitmap videoThumb = getVideoThumb2(filePath);
                                if (videoThumb != null) {
                                    // The thumbnail is re-encoded at low JPEG quality before
                                    // display, which lowers its detail but keeps the video file
                                    // itself unchanged.
                                    video_iv.setImageBitmap(compress(videoThumb));
                                }
                            } catch (Exception e) {

                            }
                            video_icon.setVisibility(View.VISIBLE);
                        } else {
                            MyToast.showLongToast("视频路径为空,请去图库选择");
                            String path = selectedVideo == null ? "" : selectedVideo.toString();
                            Utils.uriResolver(path);
                        }
                    }
                    break;
            }

        }

        if (resultCode == ImagePicker.RESULT_CODE_ITEMS || resultCode == ImagePicker.RESULT_CODE_BACK) {
            // Request code 100 appends picked images to the grid. Request code 101 replaces the
            // whole grid with the returned list, or with an empty list when none come back.
            if (data != null && requestCode == 100) {
                List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    mImgAdapter.addData(images);
                }
            } else if (data != null && requestCode == 101) {
                List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null && images.size() > 0) {
                    mImgAdapter.replaceAll(images);
                } else {
                    mImgAdapter.replaceAll(new ArrayList<ImageItem>());
                }
            } else if (data != null && requestCode == VIDEO_COVER_SELECT) {
                // Only the first selected item is used as the cover, matching the picker's limit
                // of 1.
                ArrayList<ImageItem> coverImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (coverImages != null && coverImages.size() > 0) {
                    mFirstPhotoUri = coverImages.get(0).path;
                    ImageUtils.loadImage(video_cover_iv, mFirstPhotoUri);
                }
            }
        }
    }

    /**
     * 图片质量压缩
     */
    public static Bitmap compress(Bitmap image) {
        // Encodes the bitmap as JPEG at quality 20, then decodes the bytes back. The result has
        // the same pixel size as the input but shows compression artifacts.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        byte[] bytes = baos.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Uses the platform's ThumbnailUtils and returns whatever it produces for the path and kind,
     * which may be null.
     */
    public static Bitmap getVideoThumb2(String path, int kind) {
        return ThumbnailUtils.createVideoThumbnail(path, kind);
    }

    /**
     * Requests a full-screen-kind frame, the larger thumbnail size.
     */
    public static Bitmap getVideoThumb2(String path) {
        return getVideoThumb2(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Page-start and page-end analytics calls are paired in onResume and onPause, keyed by the
     * class's simple name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }


}
