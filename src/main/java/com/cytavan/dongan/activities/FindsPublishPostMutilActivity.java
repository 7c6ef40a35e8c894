/*
 * Composes and submits a community post or, when a trial id is passed in, a trial report, using
 * either several images or one video with a cover image. fzOnCreate reads the intent extras and
 * any saved draft, initView sets the screen up for the chosen mode and restores that draft, and
 * initData loads the category chips and, when a post id is given, the report being edited. On
 * submit, commit checks the form and then branches. In image mode the images are compressed with
 * Tiny, one upload token is fetched per file, each file is uploaded, and Img9Submit sends
 * Post.Create once the count of uploaded images matches the count of selected ones. In video mode
 * the chain runs uploadCover, uploadToCover, uploadVideo, uploadToVideo and then videoSubmit, and
 * each step starts the next from its callback. The steps share state through type, selectPosition,
 * classList, attachmentBeanList, uploadVideoBean, mFirstPhotoUri and uploadFilePath, and leaving
 * the screen in post mode can save a draft to preferences.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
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
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.ImgSelectorAdapter;
import com.cytavan.dongan.bean.Class;
import com.cytavan.dongan.bean.PublishDraft;
import com.cytavan.dongan.bean.QiniuToken;
import com.cytavan.dongan.bean.TrialInfo;
import com.cytavan.dongan.bean.UploadVideo;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.event.FreshTrial;
import com.cytavan.dongan.fragment.PublishPostSuccessFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.FileUtils;
import com.cytavan.dongan.utils.GlideImageLoader;
import com.cytavan.dongan.utils.GridLayoutManagerWrapper;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Tools;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.utils.video.UriUtils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;
import com.cytavan.dongan.view.Rsa;
import com.cytavan.dongan.view.adapterview.SingleAdapter;
import com.cytavan.dongan.view.adapterview.ViewGroupUtils;
import com.cytavan.dongan.view.adapterview.cache.ViewHolder;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Description: 发布笔记多媒体
 */
public class FindsPublishPostMutilActivity extends YzActivity {
    /**
     * Request code for the system video chooser opened by handleImportButton. onActivityResult
     * does not compare against it: any result code other than ImagePicker's two codes is treated
     * as the video result, and its path is read only when the code is RESULT_OK.
     */
    public static final int IMAGE_PICKER_SELECT = 1;
    /**
     * Request code for picking the video cover through ImageGridActivity. onActivityResult reads
     * EXTRA_RESULT_ITEMS for it and keeps the path of the first item as mFirstPhotoUri.
     */
    private static final int REQUEST_FIRSTIMG = 126;

    /**
     * Index of the chosen category in classList and in list, which share the same order. -1 means
     * no choice has been made, and commit refuses to submit in that case. The value is restored
     * from the draft and saved back into it, and every submit method reads
     * classList.get(selectPosition).
     */
    private int selectPosition = -1;
    /**
     * Title input. commit requires its trimmed text to be non-empty, and the submit methods send
     * the trimmed text as the title.
     */
    @ViewInject(id = R.id.title_et)
    EditText titleEt;
    /**
     * Body input. It is checked and trimmed the same way as the title, and its window token is
     * also used to hide the keyboard after a successful submit.
     */
    @ViewInject(id = R.id.opinion_content)
    EditText contentEt;
    /**
     * Rule hint shown only in plain post mode, where at least six images are required before the
     * submit button is enabled.
     */
    @ViewInject(id = R.id.image_6_desc_tv)
    TextView image_6_desc_tv;

    /**
     * Grid of the selected images, backed by mImgAdapter. It is visible only in image mode (type
     * 2).
     */
    @ViewInject(id = R.id.recommend_list)
    private NoScrollRecyclerView mRecommendList;

    /**
     * Container for the category chips. ViewGroupUtils builds the chips from mHistoryAdapter once
     * the category list arrives, and the container stays hidden when that list is empty.
     */
    @ViewInject(id = R.id.search_history)
    private FlexboxLayout mSearchHistory;
    /**
     * Holds the selected ImageItems in display order. Its size decides whether the submit button
     * is enabled, and uploadToImg compares the same size against the uploaded count to know when
     * every image is done.
     */
    private ImgSelectorAdapter mImgAdapter;

    /**
     * Adapter for the category names. It is bound by hand through ViewGroupUtils rather than
     * attached to a list view.
     */
    private SingleAdapter<String> mHistoryAdapter;

    /**
     * Clicks on the views marked with click = "onClick" are handled by the onClick method below,
     * which switches on the view id.
     */
    @ViewInject(click = "onClick", id = R.id.back_iv)
    ImageView backIv;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.pic_chk)
    TextView picChk;
    @ViewInject(click = "onClick", id = R.id.video_chk)
    TextView videoChk;
    /**
     * Submit button. Its enabled state carries the image-count rule in post mode, and it is always
     * enabled in trial mode and in video mode.
     */
    @ViewInject(click = "onClick", id = R.id.home_msg)
    TextView home_msg;
    /**
     * Opens the video chooser after the storage permission is granted. It later shows a thumbnail
     * of the picked video.
     */
    @ViewInject(click = "onClick", id = R.id.video_iv)
    ImageView videoIv;
    /**
     * Play badge over the video preview. It is made visible once a picked video resolves to a file
     * path.
     */
    @ViewInject(id = R.id.video_icon)
    ImageView video_icon;
    /**
     * Opens the cover picker after the storage permission is granted, and shows the chosen cover
     * image.
     */
    @ViewInject(click = "onClick", id = R.id.cover_iv)
    ImageView coverIv;
    /**
     * Collects one attachment for each image uploaded with success, added in the order the uploads
     * complete. uploadImgStart creates a new list for every submit, so attachments from an earlier
     * attempt do not carry over.
     */
    private List<UploadVideo.AttachmentBean> attachmentBeanList;

    /**
     * Local file path of the video cover, taken from the picker or from a video draft. uploadCover
     * will not start while it is null.
     */
    private String mFirstPhotoUri;
    @ViewInject(id = R.id.video_ll)
    private LinearLayout videoLl;

    /**
     * A non-empty trial id switches the screen to trial report mode: there is no six-image rule,
     * no draft dialog and no draft restore. The value is sent as TrialId with Post.Create.
     */
    private String trial_id;
    /**
     * A non-empty post id means an existing report is being edited. initData loads it, the title
     * reads as a change of report, and the id is sent as PostId with Post.Create.
     */
    private String post_id;
    /**
     * Categories returned by Post.AllowCategoryList. The submit methods read the class id of the
     * chosen category from this list.
     */
    private List<Class> classList;
    /**
     * Category names copied from classList in the same order, so a chip's position is also its
     * index in classList.
     */
    private List<String> list;

    /**
     * Raw draft JSON from the PUBLISH_DRAFT preference. It is written as an empty string when the
     * user discards a draft or a submit succeeds.
     */
    private String draftJson;
    /**
     * Parsed draft. It stays null when there is no draft, when the stored string is empty, or when
     * parsing throws.
     */
    private PublishDraft mPublishDraft;
    /**
     * Media mode: 2 is images and 3 is video. It is saved in the draft, decides the branch in
     * commit, and is sent as the attachment type in videoSubmit ("3").
     */
    private int type = 2;

    /**
     * Runs before initView and initData, which read trial_id, post_id and mPublishDraft. That is
     * why the extras and the draft are loaded here first.
     */
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_finds_publish_post_multi);
        if (this.getIntent() != null) {
            trial_id = getIntent().getStringExtra("TRIAL_ID");
            post_id = getIntent().getStringExtra("POST_ID");
        }
        uploadManager = new UploadManager();
        // The draft is shared by every use of this screen, since it is stored under one fixed
        // preference key and not per trial or post.
        draftJson = SharedPreferencesUtil.getStringPreference(this, "PUBLISH_DRAFT");
        // For null or empty JSON Gson returns null instead of throwing, and malformed JSON is
        // caught here, so the screen always opens. Without a usable draft it opens in image mode.
        try {
            Gson mGson = new Gson();
            // This local Type variable shadows the int field type only inside the try block, so
            // the field keeps its default of 2.
            Type type = new TypeToken<PublishDraft>() {
            }.getType();
            mPublishDraft = mGson.fromJson(draftJson, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StatusBarUtil.darkMode(this);
    }

    /**
     * Sets up the title, hint and rule text for post mode or trial mode, builds the image grid and
     * the category chip adapter, and restores a draft when one applies. Button enablement here
     * follows the same rules as onClick and onActivityResult.
     */
    @Override
    protected void initView() {
        if (TextUtils.isEmpty(trial_id)) {
            mTitleName.setText("发布帖子");
            contentEt.setHint("请输入文字内容，后台审核通过后，可以获得积分奖励");
            image_6_desc_tv.setText("发帖图片必须≥6张");
            image_6_desc_tv.setVisibility(View.VISIBLE);
        } else {
            image_6_desc_tv.setText("");
            image_6_desc_tv.setVisibility(View.GONE);
            contentEt.setHint("请输入试用报告内容，后台审核通过后试用报告即可完成");
            if (TextUtils.isEmpty(post_id)) {
                mTitleName.setText("试用报告");
            } else {
                mTitleName.setText("修改报告");
            }
        }

        // Adapter for the selected images. It is created before any draft restore because the
        // draft images are loaded into it.
        mImgAdapter = new ImgSelectorAdapter(this, 9);

        // The selected images are laid out in four columns.
        GridLayoutManagerWrapper mLayoutManager = new GridLayoutManagerWrapper(this, 4);
        mRecommendList.setLayoutManager(mLayoutManager);
        mRecommendList.setAdapter(mImgAdapter);

        // A draft is restored only in post mode, because trial reports never save one.
        if (TextUtils.isEmpty(trial_id) && (mPublishDraft != null)) {
            selectPosition = mPublishDraft.getSelectPosition();
            if (!TextUtils.isEmpty(mPublishDraft.getTitle())) {
                titleEt.setText(mPublishDraft.getTitle());
            }
            if (!TextUtils.isEmpty(mPublishDraft.getCnt())) {
                contentEt.setText(mPublishDraft.getCnt());
            }
            if (mPublishDraft.getType() == 2) {
                picChk.setSelected(true);
                videoChk.setSelected(false);
                mRecommendList.setVisibility(View.VISIBLE);
                image_6_desc_tv.setVisibility(View.VISIBLE);
                videoLl.setVisibility(View.GONE);
                type = 2;
                // Draft images are plain ImageItem paths saved from a previous session, and they
                // are read again from those paths when uploaded.
                List<ImageItem> imgList = mPublishDraft.getImgList();
                mImgAdapter.replaceAll(imgList);
                // Same rule as in commit: the button turns on only at six or more images. For
                // example, a draft with 5 images leaves it disabled until one more is added.
                if (mImgAdapter.getData().size() >= 6) {
                    home_msg.setEnabled(true);
                } else {
                    home_msg.setEnabled(false);
                }
            } else {
                picChk.setSelected(false);
                videoChk.setSelected(true);
                mRecommendList.setVisibility(View.GONE);
                image_6_desc_tv.setVisibility(View.GONE);
                videoLl.setVisibility(View.VISIBLE);
                type = 3;
                // A video draft restores only the cover. The video path is not part of the draft,
                // so uploadCover still needs a fresh video pick before its check passes.
                mFirstPhotoUri = mPublishDraft.getCoverImg();
                if (!TextUtils.isEmpty(mFirstPhotoUri)) {
                    ImageUtils.loadImage(coverIv, mFirstPhotoUri);
                }
                // In video mode the button is enabled at once, and uploadCover checks for the
                // cover and the video when it is pressed.
                home_msg.setEnabled(true);
            }
        } else {
            // Fresh start, or trial mode: image mode is the default.
            picChk.setSelected(true);
            videoChk.setSelected(false);
            mRecommendList.setVisibility(View.VISIBLE);
            videoLl.setVisibility(View.GONE);
            type = 2;
            // A post with no images cannot be submitted, so the button starts disabled in post
            // mode. In trial mode it starts enabled and commit checks the images instead.
            if (TextUtils.isEmpty(trial_id)) {
                home_msg.setEnabled(false);
            } else {
                home_msg.setEnabled(true);
            }
        }

        // The upload progress panel stays hidden until uploadToVideo shows it.
        uploadStatusLayout.setVisibility(View.GONE);

        // Binds one chip per category name. Since binding reads selectPosition, calling
        // ViewGroupUtils.refreshUI after a change repaints the highlight.
        mHistoryAdapter = new SingleAdapter<String>(this, new ArrayList<String>(), R.layout.publish_class) {
            @Override
            public void onBindViewHolder(final ViewGroup parent, ViewHolder holder, String data, final int pos) {
                TextView attrName = holder.getView(R.id.attr_name);
                attrName.setText(data);

                // Only the chip at selectPosition is drawn as selected, with the accent text
                // color. All other chips use the grey color.
                if (pos == selectPosition) {
                    attrName.setSelected(true);
                    attrName.setTextColor(getResources().getColor(R.color.color_E07C09));
                } else {
                    attrName.setSelected(false);
                    attrName.setTextColor(getResources().getColor(R.color.color_92));
                }

                attrName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // classList is filled by the same response that creates the chips, so this
                        // guard only protects against an empty list.
                        if (classList != null && classList.size() > 0) {
                            Class aClass = classList.get(pos);
                            // A category whose style is "10" is not selected here. It is marked
                            // with setIsSelect(1) and the full list is passed to
                            // FindsPublishSolidShopPostMutilActivity, while this activity is
                            // registered in ActivityCache. selectPosition stays unchanged, so
                            // commit here would still ask for a category.
                            if (TextUtils.equals("10", aClass.getStyle())) {
                                aClass.setIsSelect(1);
                                Intent intent = new Intent(FindsPublishPostMutilActivity.this, FindsPublishSolidShopPostMutilActivity.class);
                                intent.putExtra("CLASS_LIST", (Serializable) classList);
                                startActivity(intent);
                                ActivityCache.addActivity(FindsPublishPostMutilActivity.this);
                            } else {
                                // Any other category becomes the selection, and the chips are
                                // rebound to move the highlight.
                                selectPosition = pos;
                                ViewGroupUtils.refreshUI(mSearchHistory, mHistoryAdapter);
                            }
                        }
                    }
                });

            }
        };

    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * Starts two independent requests: the category list, and, when a post id is present, the
     * report being edited. Their callbacks fill the chips and the form after initView has built
     * them.
     */
    @Override
    protected void initData() {
        super.initData();
        //获取图文分类接口
        PostRequest mPostRequest = OkGo.post(BaseUrlUtils.baseUrl("Post.AllowCategoryList")).params("service", "Post.AllowCategoryList");
        mPostRequest.execute(new JsonCallback<FzResponse<List<Class>>>() {

            @Override
            public void onSuccess(FzResponse<List<Class>> fzResponse, Call call, Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    classList = fzResponse.data;
                    list = new ArrayList<>();
                    list.clear();
                    // Names are copied in classList order so that the chip at position pos maps to
                    // classList.get(pos).
                    if (classList != null && classList.size() > 0) {
                        for (Class aClass : classList) {
                            list.add(aClass.getName());
                        }
                    }

                    // The chips are built only when categories exist. Otherwise the container is
                    // hidden.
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
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
            }
        });

        //修改报告，加载原有内容
        if (!TextUtils.isEmpty(post_id)) {
            showLoading(true);
            PostRequest mTrialRequest = OkGo.post(BaseUrlUtils.baseUrl("Post.TrialInfo")).params("service", "Post.TrialInfo").
                    params("PostId", post_id);
            mTrialRequest.execute(new JsonCallback<FzResponse<TrialInfo>>() {

                @Override
                public void onSuccess(FzResponse<TrialInfo> fzResponse, Call call, Response response) {
                    if (fzResponse.flag == FzConfig.SUCCESS) {
                        TrialInfo trialInfo = fzResponse.data;
                        if (trialInfo == null) {
                            showLoading(false);
                            return;
                        }
                        // Only non-empty server values replace the form text, so empty fields
                        // leave the inputs as they are.
                        if (!TextUtils.isEmpty(trialInfo.getTitle())) {
                            titleEt.setText(trialInfo.getTitle());
                        }
                        if (!TextUtils.isEmpty(trialInfo.getCnt())) {
                            contentEt.setText(trialInfo.getCnt());
                        }

                        List<String> imgList = trialInfo.getImg_list();
                        if (imgList != null && imgList.size() > 0) {
                            // The download loop blocks, so it runs on its own thread, and adapter
                            // updates are posted back with runOnUiThread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // 下载原图并拷贝到本地，作为待上传图片
                                        List<ImageItem> images = new ArrayList<>();
                                        String path;
                                        for (String url : imgList) {
                                            // downloadOnly(...).get() blocks until the file is in
                                            // Glide's cache, which is why this loop runs on its
                                            // own thread. Target.SIZE_ORIGINAL is Glide's
                                            // original-size marker, so the image is fetched at
                                            // full size.
                                            File sourceFile = Glide.with(MyApplication.getInstance()).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                                            // The cached file is copied into the app's pictures
                                            // folder, so each entry becomes a local path like an
                                            // image picked from the gallery, and the upload later
                                            // reads from that path.
                                            path = copy(sourceFile);
                                            ImageItem imageItem = new ImageItem();
                                            imageItem.path = path;
                                            images.add(imageItem);
                                            // The count reaches the URL count only after the last
                                            // download. For example, with 3 URLs the adapter is
                                            // filled once, after the third copy, and a failure
                                            // partway through discards the images already fetched.
                                            if (imgList.size() == images.size()) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mImgAdapter.replaceAll(images);
                                                        showLoading(false);
                                                    }
                                                });
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any failed download or copy ends the whole loop, and the
                                        // only visible effect is that loading is hidden.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showLoading(false);
                                            }
                                        });
                                    }
                                }
                            }).start();
                        } else {
                            showLoading(false);
                        }
                    } else {
                        showLoading(false);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception exception) {
                    super.onError(call, response, exception);
                    showLoading(false);
                }
            });
        }

    }

    /**
     * Writes raw bytes to a new JPEG file named by the current time in milliseconds, under the
     * pictures folder in the Config.IMAGE_NAME directory. It returns the file path, or an empty
     * string when storage is not mounted or the write throws.
     */
    public String copy(byte[] bytes) {
        try {
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES, Config.IMAGE_NAME);
            if (!file.exists()) {
                file.mkdirs();
            }
            String fileName = System.currentTimeMillis() + ".jpg";
            file = new File(file, fileName);
            // The external storage state is checked only after the directory was created. When
            // storage is not mounted nothing is written and the method falls through to the empty
            // return.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                FileOutputStream out = new FileOutputStream(file);
                out.write(bytes);
                out.close();
                return file.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Copies sourceFile into the same pictures directory under a time-based JPEG name and returns
     * the new path. If reading or writing throws, the stack trace is printed and the path is still
     * returned, possibly for an empty or partial file.
     */
    public String copy(File sourceFile) {
        File path = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES, Config.IMAGE_NAME);
        if (!path.exists()) {
            path.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(path, fileName);
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(sourceFile);
            out = new FileOutputStream(file);
            // Copies in 1024-byte chunks. read returns -1 at end of stream, which ends the loop.
            byte[] bytes = new byte[1024];
            int c;
            while ((c = in.read(bytes)) > 0) {
                out.write(bytes, 0, c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getPath();
    }

    /**
     * Handles every view wired with click = "onClick", switching on the view id after the base
     * class has seen the click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                // Same draft flow as onBackPressed: post mode asks whether to keep a draft, and
                // trial mode just closes.
                if (TextUtils.isEmpty(trial_id)) {
                    // The dialog cannot be cancelled, so the user must choose to keep or discard
                    // before the screen closes.
                    new AlertDialog.Builder(FindsPublishPostMutilActivity.this)
                            .setMessage("保留此草稿")
                            .setPositiveButton("保留", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PublishDraft pd = new PublishDraft();
                                    pd.setTitle(titleEt.getText().toString());
                                    pd.setCnt(contentEt.getText().toString());
                                    pd.setSelectPosition(selectPosition);
                                    pd.setType(type);
                                    // Image mode saves the current images only when there is at
                                    // least one, and video mode saves just the cover path. Title,
                                    // body, category index and mode are always saved.
                                    if (type == 2) {
                                        List<ImageItem> images = new ArrayList<>();
                                        if (mImgAdapter.getData().size() > 0) {
                                            int size = mImgAdapter.getData().size();
                                            for (int i = 0; i < size; i++) {
                                                ImageItem imageItem = mImgAdapter.getData().get(i);
                                                images.add(imageItem);
                                            }
                                            pd.setImgList(images);
                                        }
                                    } else {
                                        pd.setCoverImg(mFirstPhotoUri);
                                    }

                                    // Saved as Gson JSON under PUBLISH_DRAFT, which fzOnCreate
                                    // reads back the next time the screen opens.
                                    String json = new Gson().toJson(pd);
                                    SharedPreferencesUtil.putStringPreference(FindsPublishPostMutilActivity.this, "PUBLISH_DRAFT", json);
                                    dialog.dismiss();
                                    finish();
                                }
                            }).setNegativeButton("不保留", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Discarding writes an empty string, which fzOnCreate parses to a null
                            // draft.
                            SharedPreferencesUtil.putStringPreference(FindsPublishPostMutilActivity.this, "PUBLISH_DRAFT", "");
                            dialog.dismiss();
                            finish();
                        }
                    }).setCancelable(false).create().show();
                } else {
                    finish();
                }
                break;
            // The storage permission is needed because the picked cover is read from a file path.
            // ImageGridActivity uses the ImagePicker singleton settings, such as the single-select
            // mode set in the video_chk case.
            case R.id.cover_iv:
                // 创建要申请的权限列表
                List<String> coverPermissions = new ArrayList<>();
                coverPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                //请求权限
                requestPermission(FindsPublishPostMutilActivity.this, coverPermissions, new PermissionCallBack() {
                    @Override
                    public void permission_granted() {
                        try {
                            Intent intent = new Intent(FindsPublishPostMutilActivity.this, ImageGridActivity.class);
                            // Exceptions from starting the picker are swallowed, so the tap simply
                            // does nothing.
                            startActivityForResult(intent, REQUEST_FIRSTIMG);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void permission_denied() {
                        PermissionUtils.checkWritePermission(FindsPublishPostMutilActivity.this);
                    }
                });
                break;
            case R.id.home_msg:
                // Ignores a quick second tap so the upload chain is not started twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                commit();
                break;

            // Switches to image mode. The image list and the video selection are both kept, so
            // switching back and forth loses nothing.
            case R.id.pic_chk:
                picChk.setSelected(true);
                videoChk.setSelected(false);
                mRecommendList.setVisibility(View.VISIBLE);
                videoLl.setVisibility(View.GONE);
                type = 2;
                // The button rule is evaluated again for image mode: post mode needs six or more
                // images, and trial mode is always enabled.
                if (TextUtils.isEmpty(trial_id)) {
                    image_6_desc_tv.setVisibility(View.VISIBLE);
                    if (mImgAdapter.getData().size() >= 6) {
                        home_msg.setEnabled(true);
                    } else {
                        home_msg.setEnabled(false);
                    }
                } else {
                    image_6_desc_tv.setVisibility(View.GONE);
                    home_msg.setEnabled(true);
                }
                break;
            // Switches to video mode and sets up the shared ImagePicker for the single cover pick.
            case R.id.video_chk:
                picChk.setSelected(false);
                videoChk.setSelected(true);
                mRecommendList.setVisibility(View.GONE);
                image_6_desc_tv.setVisibility(View.GONE);
                videoLl.setVisibility(View.VISIBLE);
                type = 3;
                // ImagePicker is a process-wide singleton, so these settings stay in place for
                // later pickers as well.
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
                imagePicker.setShowCamera(true);  //显示拍照按钮
                imagePicker.setMultiMode(false);
                imagePicker.setCrop(false);        //不进行裁剪
                imagePicker.setSelectLimit(1);    //最多选择X张
                imagePicker.setFocusWidth(856);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
                imagePicker.setFocusHeight(540);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
                imagePicker.setSelectLimit(1);    //选中数量限制

                // The cover and the video are checked in uploadCover, so the button is enabled
                // here.
                home_msg.setEnabled(true);

                break;
            // Asks for the storage permission, then opens the system video chooser.
            case R.id.video_iv:
                // 创建要申请的权限列表
                List<String> videoPermissions = new ArrayList<>();
                videoPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                //请求权限
                requestPermission(FindsPublishPostMutilActivity.this, videoPermissions, new PermissionCallBack() {
                    @Override
                    public void permission_granted() {
                        handleImportButton();
                    }

                    @Override
                    public void permission_denied() {
                        PermissionUtils.checkWritePermission(FindsPublishPostMutilActivity.this);
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Same draft dialog as the back button. super is not called, so the screen closes only through
     * finish in the dialog or, in trial mode, directly.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(trial_id)) {
            new AlertDialog.Builder(FindsPublishPostMutilActivity.this)
                    .setMessage("保留此草稿")
                    .setPositiveButton("保留", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PublishDraft pd = new PublishDraft();
                            pd.setTitle(titleEt.getText().toString());
                            pd.setCnt(contentEt.getText().toString());
                            pd.setSelectPosition(selectPosition);
                            pd.setType(type);
                            if (type == 2) {
                                List<ImageItem> images = new ArrayList<>();
                                if (mImgAdapter.getData().size() > 0) {
                                    int size = mImgAdapter.getData().size();
                                    for (int i = 0; i < size; i++) {
                                        ImageItem imageItem = mImgAdapter.getData().get(i);
                                        images.add(imageItem);
                                    }
                                    pd.setImgList(images);
                                }
                            } else {
                                pd.setCoverImg(mFirstPhotoUri);
                            }

                            String json = new Gson().toJson(pd);
                            SharedPreferencesUtil.putStringPreference(FindsPublishPostMutilActivity.this, "PUBLISH_DRAFT", json);
                            dialog.dismiss();
                            finish();
                        }
                    }).setNegativeButton("不保留", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferencesUtil.putStringPreference(FindsPublishPostMutilActivity.this, "PUBLISH_DRAFT", "");
                    dialog.dismiss();
                    finish();
                }
            }).setCancelable(false).create().show();
        } else {
            finish();
        }
    }

    //引入视频
    private void handleImportButton() {
        try {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("video/*");
            startActivityForResult(i, IMAGE_PICKER_SELECT);
        } catch (Exception e) {
            MyToast.showLongToast("没有找到视频图库");
        }

    }

    /**
     * Checks, in order, the title, the body and the category, then the media for the current mode.
     * The first failed check shows a toast and stops.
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

        //多图
        if (type == 2) {
            // In trial mode at least one image is enough, while post mode below needs six or more.
            if (mImgAdapter.getData().size() <= 0) {
                ToastUtils.showShortToast("图片不能为空");
                return;
            }
            if (TextUtils.isEmpty(trial_id)) {
                if (mImgAdapter.getData().size() >= 6) {
                    uploadImgStart();
                } else {
                    ToastUtils.showShortToast("发帖图片必须≥6张");
                }
            } else {
                uploadImgStart();
            }
        } else {//视频
            // Video mode: uploadCover checks the cover and the video itself.
            uploadCover();
        }
    }

    /**
     * Qiniu UploadManager shared by all uploads. It is created in fzOnCreate, and each upload
     * method creates it again if it is null.
     */
    private UploadManager uploadManager;

    //多图
    private void uploadImgStart() {
        showLoading(true, R.string.tips_committing);
        uploadVideoBean = new UploadVideo();
        attachmentBeanList = new ArrayList<>();
        attachmentBeanList.clear();
        // The files follow adapter order, so the output paths, and the token index each one is
        // given later, follow the same order.
        File[] files = new File[mImgAdapter.getData().size()];
        int imgSize = mImgAdapter.getData().size();
        for (int i = 0; i < imgSize; i++) {
            File file = new File(mImgAdapter.getData().get(i).path);
            files[i] = file;
        }
        Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
        Tiny.getInstance().
                source(files).
                batchAsFile().
                withOptions(compressOptions).
                batchCompress(new FileBatchCallback() {
                    @Override
                    public void callback(boolean isSuccess, String[] outfile) {
                        // If compression fails, loading is hidden and nothing is uploaded.
                        if (!isSuccess) {
                            showLoading(false);
                            return;
                        }

                        List<File> fileList = new ArrayList<>();
                        for (int i = 0; i < outfile.length; i++) {
                            File file = new File(outfile[i]);
                            fileList.add(file);
                        }
                        uploadImg(fileList);
                    }
                });
    }

    //多图
    private void uploadImg(final List<File> file) {
        if (file == null || file.size() == 0) {
            ToastUtils.showShortToast("图片不能为空");
            return;
        }

        // PrefixType is sent as "1", just as in the video token requests.
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken"))
                .params("PrefixType", "1");
        request.execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {

            @Override
            public void onSuccess(FzResponse<List<QiniuToken>> fzResponse, Call call, Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    final List<QiniuToken> qiniuTokenList = fzResponse.data;
                    // One token and key are needed per file. For example, 6 files with only 5
                    // tokens means nothing is uploaded.
                    if (qiniuTokenList == null || qiniuTokenList.size() < file.size()) {
                        return;
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (file == null || file.size() <= 0) {
                                return;
                            }
                            // Each token string is passed through Rsa.decryptByPrivate before use,
                            // and the server key is handed to uploadToImg, which appends the
                            // extension.
                            for (int i = 0; i < file.size(); i++) {
                                final String tokenStr = qiniuTokenList.get(i).getToken();
                                final String token = Rsa.decryptByPrivate(tokenStr);
                                String key = qiniuTokenList.get(i).getKey();
                                uploadToImg(token, key, file.get(i));
                            }
                        }
                    }).start();
                } else {
                    MyToast.showLongToast(fzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }


    //多图
    private void uploadToImg(final String uploadToken, String key, File file) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        final String keyName = key + "." + FileUtils.getExtensionName(file.getName());
        uploadManager.put(file, keyName, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, final ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    UploadVideo.AttachmentBean attachmentBean = new UploadVideo.AttachmentBean();
                    attachmentBean.setType("2");
                    // The attachment stores the key reported by the completion callback, which is
                    // the name the file was stored under.
                    attachmentBean.setImg_url(key);
                    attachmentBeanList.add(attachmentBean);
                    uploadVideoBean.setAttachment(attachmentBeanList);
                    // Submits only after the last image. With 6 images, uploads 1 to 5 return here
                    // and the sixth calls Img9Submit with all 6 attachments.
                    if (mImgAdapter.getData().size() != attachmentBeanList.size()) {
                        return;
                    }
                    Img9Submit(uploadVideoBean);
                } else {
                    // The failure message is shown on the main thread because this callback is not
                    // guaranteed to run there. A failed image never raises the count to the
                    // adapter size, so no submit follows.
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            Utils.uploadImgMsg(FindsPublishPostMutilActivity.this, uploadToken, info, keyName, "发帖图片上传失败");
                            showLoading(false);
                        }
                    });
                }
            }
        }, null);
    }

    //视频
    private void uploadCover() {
        if (mFirstPhotoUri == null || uploadFilePath == null) {
            ToastUtils.showShortToast("封面或者视频不能为空");
            return;
        }

        showLoading(true, R.string.tips_committing);

        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken"))
                .params("service", "Master.GetEncryptedQnUpToken")
                .params("PrefixType", "1");
        request.execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {

            @Override
            public void onSuccess(FzResponse<List<QiniuToken>> fzResponse, Call call, Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    final List<QiniuToken> qiniuTokenList = fzResponse.data;
                    // Only the first token is used. Video mode fetches one token for the cover
                    // here and another for the video in uploadVideo.
                    if (qiniuTokenList == null || qiniuTokenList.size() <= 0) {
                        return;
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final QiniuToken qiniuToken = qiniuTokenList.get(0);
                            final String token = Rsa.decryptByPrivate(qiniuToken.getToken());
                            String key = qiniuToken.getKey();
                            uploadToCover(token, key);
                        }
                    }).start();
                } else {
                    MyToast.showLongToast(fzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });

    }

    //视频
    private void uploadToCover(final String uploadToken, String key) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }

        File file = new File(mFirstPhotoUri);

        final String keyName = key + "." + FileUtils.getExtensionName(file.getName());

        uploadManager.put(file, keyName, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, final ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    uploadVideo(key);
                } else {
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            Utils.uploadImgMsg(FindsPublishPostMutilActivity.this, uploadToken, info, keyName, "发帖视频封面上传失败");
                            showLoading(false);
                        }
                    });
                }
            }
        }, null);
    }

    //视频
    private void uploadVideo(final String imgKey) {
        if (uploadFilePath == null) {
            return;
        }
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken"))
                .params("service", "Master.GetEncryptedQnUpToken")
                .params("PrefixType", "1");
        request.execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {

            @Override
            public void onSuccess(FzResponse<List<QiniuToken>> fzResponse, Call call, Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    final List<QiniuToken> qiniuTokenList = fzResponse.data;
                    if (qiniuTokenList == null || qiniuTokenList.size() <= 0) {
                        return;
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final QiniuToken qiniuToken = qiniuTokenList.get(0);
                            final String token = Rsa.decryptByPrivate(qiniuToken.getToken());
                            String key = qiniuToken.getKey();
                            uploadToVideo(token, key, imgKey);
                        }
                    }).start();
                } else {
                    MyToast.showLongToast(fzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }

    /**
     * Uploads the picked video with a progress handler, resetting the speed-tracking fields first
     * so updateStatus measures from zero for this file.
     */
    private void uploadToVideo(final String uploadToken, String key, final String imgKey) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }

        File file = new File(uploadFilePath);

        UploadOptions options = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        updateStatus(percent);
                    }

                }, null);

        // The length, start time and zero offset form the baseline for the first speed reading in
        // updateStatus.
        uploadFileLength = file.length();
        uploadLastTimePoint = System.currentTimeMillis();
        uploadLastOffset = 0;

        // The panel is reset to 0 % and 0 KB/s and shows the file size before the upload begins,
        // posted to the main thread because this method runs on a background thread.
        AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                uploadPercentageTextView.setText("0 %");
                uploadSpeedTextView.setText("0 KB/s");
                uploadFileLengthTextView.setText(Tools.formatSize(uploadFileLength));
                uploadStatusLayout.setVisibility(View.VISIBLE);
            }
        });

        final String keyName = key + "." + FileUtils.getExtensionName(file.getName());

        uploadManager.put(file, keyName, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, final ResponseInfo info, JSONObject resp) {
                // The progress panel is hidden and reset whether or not the upload succeeded.
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        uploadStatusLayout.setVisibility(View.GONE);
                        uploadProgressBar.setProgress(0);
                    }
                });
                if (info.isOK()) {
                    videoSubmit(imgKey, key);
                } else {
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            Utils.uploadImgMsg(FindsPublishPostMutilActivity.this, uploadToken, info, keyName, "发帖视频上传失败");
                            showLoading(false);
                        }
                    });
                }
            }
        }, options);
    }

    /**
     * Turns an upload fraction into the progress bar, the percentage and the speed. It updates
     * only when more than 100 ms have passed since the last reported point, and skipped calls fold
     * into the next reading.
     */
    private void updateStatus(final double percentage) {
        long now = System.currentTimeMillis();

        long elapse = now - uploadLastTimePoint;
        // Bytes sent so far are estimated from the fraction. For example, a 10,000,000-byte file
        // at 0.25 gives 2,500,000. With a last offset of 2,000,000 and an elapse of 500 ms,
        // formatSpeed gets 500,000 bytes over 500 ms.
        long currentOffset = (long) (uploadFileLength * percentage);
        long offset = currentOffset - uploadLastOffset;
        if (elapse <= 100) {
            return;
        }

        final String speed = Tools.formatSpeed(offset, elapse);
        // The baseline moves forward only when a reading is shown, so the next speed covers every
        // byte since then.
        uploadLastTimePoint = now;
        uploadLastOffset = currentOffset;

        AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                // The fraction is scaled to a whole percentage, so 0.257 shows as 25 %.
                int perc = (int) (percentage * 100);
                uploadProgressBar.setProgress(perc);
                uploadPercentageTextView.setText(perc + " %");
                uploadSpeedTextView.setText(speed);
            }
        });
    }


    /**
     * Builds the post body with title, body, category id and one attachment holding the cover key,
     * the video key and type "3". It serializes the body with Gson into Content for Post.Create,
     * together with TrialId and PostId.
     */
    private void videoSubmit(String imgKey, String videoKey) {
        UploadVideo uploadVideo = new UploadVideo();
        List<UploadVideo.AttachmentBean> attachment = new ArrayList<>();
        UploadVideo.AttachmentBean attachmentBean = new UploadVideo.AttachmentBean();
        Class aClass = classList.get(selectPosition);
        uploadVideo.setTitle(titleEt.getText().toString().trim());
        uploadVideo.setCnt(contentEt.getText().toString().trim());
        uploadVideo.setClass_id(aClass.getCid());
        attachmentBean.setCover(imgKey);
        attachmentBean.setVideo_url(videoKey);
        attachmentBean.setType(type + "");
        attachment.add(attachmentBean);
        uploadVideo.setAttachment(attachment);

        String uploadVideoStr = new Gson().toJson(uploadVideo);

        HttpParams httpParams = new HttpParams();
        httpParams.put("service", "Post.Create");
        httpParams.put("Content", uploadVideoStr);
        // TrialId and PostId are sent as they are, so in plain post mode they carry the null
        // extras.
        httpParams.put("TrialId", trial_id);
        httpParams.put("PostId", post_id);
        PostRequest createRequest = OkGo.post(BaseUrlUtils.baseUrl("Post.Create")).params(httpParams);

        createRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                // On success the keyboard is hidden, the draft is cleared, FreshTrial is posted on
                // EventBus, and the success dialog closes the activity when dismissed.
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(contentEt.getWindowToken(), 0);
                    SharedPreferencesUtil.putStringPreference(FindsPublishPostMutilActivity.this, "PUBLISH_DRAFT", "");
                    EventBus.getDefault().post(new FreshTrial());
                    PublishPostSuccessFragment publishPostSuccessFragment = new PublishPostSuccessFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TEXT", fzResponse.msg);
                    publishPostSuccessFragment.setArguments(bundle);
                    publishPostSuccessFragment.setICloseInterface(new PublishPostSuccessFragment.ICloseInterface() {
                        @Override
                        public void onClose() {
                            finish();
                        }
                    });
                    publishPostSuccessFragment.show(getSupportFragmentManager(), "success");
                } else {
                    MyToast.showLongToast(fzResponse.msg);
                }
                // Loading is hidden after both success and a server-side failure.
                showLoading(false);
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }


    /**
     * Sends Post.Create with title, body and category only, with no attachments, using the same
     * success handling as the other submit methods.
     */
    private void ImgSubmit() {
        UploadVideo uploadVideo = new UploadVideo();
        Class aClass = classList.get(selectPosition);
        uploadVideo.setTitle(titleEt.getText().toString().trim());
        uploadVideo.setCnt(contentEt.getText().toString().trim());
        uploadVideo.setClass_id(aClass.getCid());

        String uploadVideoStr = new Gson().toJson(uploadVideo);

        HttpParams httpParams = new HttpParams();
        httpParams.put("service", "Post.Create");
        httpParams.put("Content", uploadVideoStr);
        httpParams.put("TrialId", trial_id);
        httpParams.put("PostId", post_id);
        PostRequest createRequest = OkGo.post(BaseUrlUtils.baseUrl("Post.Create")).params(httpParams);

        createRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(contentEt.getWindowToken(), 0);
                    SharedPreferencesUtil.putStringPreference(FindsPublishPostMutilActivity.this, "PUBLISH_DRAFT", "");
                    EventBus.getDefault().post(new FreshTrial());
                    PublishPostSuccessFragment publishPostSuccessFragment = new PublishPostSuccessFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TEXT", fzResponse.msg);
                    publishPostSuccessFragment.setArguments(bundle);
                    publishPostSuccessFragment.setICloseInterface(new PublishPostSuccessFragment.ICloseInterface() {
                        @Override
                        public void onClose() {
                            finish();
                        }
                    });
                    publishPostSuccessFragment.show(getSupportFragmentManager(), "success");
                } else {
                    MyToast.showLongToast(fzResponse.msg);
                }
                showLoading(false);
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }

    /**
     * Accumulated body for image mode. uploadImgStart creates it, uploadToImg sets its attachment
     * list after each success, and Img9Submit adds the text fields.
     */
    private UploadVideo uploadVideoBean;

    /**
     * Completes the body built up during the image uploads with the trimmed title, body and
     * category id, then sends Post.Create with the same success handling as videoSubmit.
     */
    private void Img9Submit(UploadVideo uploadVideo) {
        Class selectClass = classList.get(selectPosition);
        uploadVideo.setTitle(titleEt.getText().toString().trim());
        uploadVideo.setCnt(contentEt.getText().toString().trim());
        uploadVideo.setClass_id(selectClass.getCid());

        String uploadVideoStr = new Gson().toJson(uploadVideo);

        HttpParams httpParams = new HttpParams();
        httpParams.put("service", "Post.Create");
        httpParams.put("Content", uploadVideoStr);
        httpParams.put("TrialId", trial_id);
        httpParams.put("PostId", post_id);
        PostRequest createRequest = OkGo.post(BaseUrlUtils.baseUrl("Post.Create")).params(httpParams);

        createRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(contentEt.getWindowToken(), 0);
                    SharedPreferencesUtil.putStringPreference(FindsPublishPostMutilActivity.this, "PUBLISH_DRAFT", "");
                    EventBus.getDefault().post(new FreshTrial());
                    PublishPostSuccessFragment publishPostSuccessFragment = new PublishPostSuccessFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TEXT", fzResponse.msg);
                    publishPostSuccessFragment.setArguments(bundle);
                    publishPostSuccessFragment.setICloseInterface(new PublishPostSuccessFragment.ICloseInterface() {
                        @Override
                        public void onClose() {
                            finish();
                        }
                    });
                    publishPostSuccessFragment.show(getSupportFragmentManager(), "success");
                } else {
                    MyToast.showLongToast(fzResponse.msg);
                }
                showLoading(false);
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });

    }


    /**
     * Routes results by result code first and request code second: anything that is not an
     * ImagePicker result is handled as the system video chooser, and the rest is matched on
     * request codes 100, 101 and REQUEST_FIRSTIMG.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != ImagePicker.RESULT_CODE_ITEMS && resultCode != ImagePicker.RESULT_CODE_BACK) {
            //选图库视频回调
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                // The upload needs a real file, so the content Uri is resolved to an absolute
                // path, and an empty result means the video cannot be used.
                String path = UriUtils.getFileAbsolutePath(getApplicationContext(), uri);
                if (!TextUtils.isEmpty(path)) {
                    uploadFilePath = path;
                    try {
                        // Thumbnail errors are ignored so that a missing preview does not block
                        // using the video, and the path is already stored.
                        Bitmap videoThumb = getVideoThumb2(path);
                        if (videoThumb != null) {
                            videoIv.setImageBitmap(videoThumb);
                        }
                    } catch (Exception e) {
                    }
                    video_icon.setVisibility(View.VISIBLE);
                } else {
                    MyToast.showLongToast("视频路径为空,请去图库选择");
                    // Passes the Uri string, or an empty string when there is none, to
                    // Utils.uriResolver.
                    Utils.uriResolver(uri == null ? "" : uri.toString());
                }
            }
        } else if (data != null && requestCode == 100) {
            //添加图片返回
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // Picked images are appended to the existing list and do not replace it.
            if (images != null && images.size() > 0) {
                mImgAdapter.addData(images);
            }

            // Same button rule as pic_chk: post mode needs six or more images, and trial mode is
            // always enabled.
            if (TextUtils.isEmpty(trial_id)) {
                if (mImgAdapter.getData().size() >= 6) {
                    home_msg.setEnabled(true);
                } else {
                    home_msg.setEnabled(false);
                }
            } else {
                home_msg.setEnabled(true);
            }
        } else if (data != null && requestCode == 101) {
            //图库删除图片返回
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
            // The returned list replaces the whole selection. A null or empty list clears the
            // grid.
            if (images != null && images.size() > 0) {
                mImgAdapter.replaceAll(images);
            } else {
                mImgAdapter.replaceAll(new ArrayList<>());
            }

            if (TextUtils.isEmpty(trial_id)) {
                if (mImgAdapter.getData().size() >= 6) {
                    home_msg.setEnabled(true);
                } else {
                    home_msg.setEnabled(false);
                }
            } else {
                home_msg.setEnabled(true);
            }
        } else if (data != null && requestCode == REQUEST_FIRSTIMG) {
            //选择视频封面返回
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // With single-select set in the video_chk case, the first item is the chosen cover.
            if (images.size() > 0) {
                mFirstPhotoUri = images.get(0).path;
                ImageUtils.loadImage(coverIv, mFirstPhotoUri);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wraps ThumbnailUtils.createVideoThumbnail, which returns null when no frame can be taken
     * from the file.
     */
    public static Bitmap getVideoThumb2(String path, int kind) {
        return ThumbnailUtils.createVideoThumbnail(path,
                kind);
    }

    /**
     * Uses FULL_SCREEN_KIND for the picked video's preview.
     */
    public static Bitmap getVideoThumb2(String path) {
        // FULL_SCREEN_KIND requests the larger thumbnail size for the video preview.
        return getVideoThumb2(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-start and page-end analytics events are paired across onResume and onPause under
        // the activity's simple class name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    //---------------------video------------------------------
    @ViewInject(id = R.id.capture_video_upload_status_layout)
    LinearLayout uploadStatusLayout;
    /**
     * Views of the video upload panel. uploadToVideo and updateStatus update them through
     * AsyncRun.runInMain because the upload callbacks run off the main thread.
     */
    @ViewInject(id = R.id.capture_video_upload_progressbar)
    ProgressBar uploadProgressBar;
    @ViewInject(id = R.id.capture_video_upload_percentage_textview)
    TextView uploadPercentageTextView;
    @ViewInject(id = R.id.capture_video_upload_speed_textview)
    TextView uploadSpeedTextView;
    @ViewInject(id = R.id.capture_video_upload_file_length_textview)
    TextView uploadFileLengthTextView;

    /**
     * Absolute path of the picked video. It is null until a pick succeeds and is not saved in
     * drafts, and uploadCover and uploadVideo stop while it is null.
     */
    private String uploadFilePath;
    /**
     * Time of the last shown progress reading in milliseconds, set to the start time by
     * uploadToVideo.
     */
    private long uploadLastTimePoint;
    /**
     * Estimated bytes sent at the last shown reading, reset to 0 for each video upload.
     */
    private long uploadLastOffset;
    /**
     * Size of the video file in bytes, used to turn progress fractions into byte offsets and to
     * show the file size.
     */
    private long uploadFileLength;

}
