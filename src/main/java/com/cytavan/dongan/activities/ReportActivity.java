/*
 * Collects a report made of a title, one category picked from a list fetched from the server, a
 * description and one or more pictures, then submits it in stages. On confirm, the pictures are
 * compressed with Tiny and an upload token and key are requested for each picture. Each picture is
 * then uploaded through the Qiniu UploadManager. Once every upload has succeeded, the collected
 * keys and texts are serialized to JSON and posted with the selected category id. The category
 * chips, both text watchers and the picker result handler each repeat the same four-condition
 * check that enables or disables confirm, and the loading overlay shown at compression start is
 * hidden on the compression, token, upload and final-post failure paths and after the final post
 * answers.
 */
package com.cytavan.dongan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.AsyncRun;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.ImgSelectorAdapter;
import com.cytavan.dongan.bean.QiniuToken;
import com.cytavan.dongan.bean.SupportClass;
import com.cytavan.dongan.bean.UploadVideo;
import com.cytavan.dongan.fragment.SuggestSuccessFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.FileUtils;
import com.cytavan.dongan.utils.GridLayoutManagerWrapper;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;
import com.cytavan.dongan.view.Rsa;
import com.cytavan.dongan.view.adapterview.SingleAdapter;
import com.cytavan.dongan.view.adapterview.ViewGroupUtils;
import com.cytavan.dongan.view.adapterview.cache.ViewHolder;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ReportActivity extends YzActivity{

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.search_history)
    private FlexboxLayout mSearchHistory;
    @ViewInject(id = R.id.recommend_list)
    private NoScrollRecyclerView mRecommendList;
    private ImgSelectorAdapter mImgAdapter;
    private SingleAdapter<String> mHistoryAdapter;
    /**
     * Index of the selected category chip, or -1 when none is selected; it indexes both the chip
     * names and classList, so Img9Submit can read classList at this position only while the two
     * lists keep the same order.
     */
    private int selectPosition = -1;
    /**
     * Report built by the current submit attempt; commit replaces it and attachmentBeanList each
     * time, and upload callbacks compare against these fields to ignore results that belong to an
     * earlier attempt.
     */
    private UploadVideo uploadVideoBean;
    private List<UploadVideo.AttachmentBean> attachmentBeanList;
    /**
     * Categories returned by the server, kept so the chosen chip index can be turned into a
     * category id when submitting.
     */
    private List<SupportClass> classList;
    @ViewInject(click = "onClick", id = R.id.confirm_tv)
    Button confirm_tv;
    @ViewInject(id = R.id.title_et)
    EditText title_et;
    @ViewInject(id = R.id.opinion_content)
    EditText contentEt;
    private UploadManager uploadManager;
    /**
     * Category names in the same order as classList, handed to the chip adapter as its data.
     */
    private List<String> list;


    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report);
        // Created once here so uploads reuse one instance; uploadToImg creates another only if
        // this field is null.
        uploadManager = new UploadManager();
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());
        mImgAdapter = new ImgSelectorAdapter(this, 9);
        GridLayoutManagerWrapper gr = new GridLayoutManagerWrapper(this, 4);
        mRecommendList.setLayoutManager(gr);
        mRecommendList.setAdapter(mImgAdapter);
        // Confirm starts disabled because no text, category or picture exists yet.
        confirm_tv.setClickable(false);
        confirm_tv.setEnabled(false);
        // Binds each category name to a chip; tapping a chip changes selectPosition and rebuilds
        // every chip through ViewGroupUtils.refreshUI, so each bind reapplies the selected look
        // and re-runs the confirm check.
        mHistoryAdapter = new SingleAdapter<String>(this, new ArrayList<>(), R.layout.support_class) {
            @Override
            public void onBindViewHolder(ViewGroup parent, ViewHolder holder, String data, final int pos) {
                TextView tv = holder.getView(R.id.attr_name);
                tv.setText(data);
                if (pos == selectPosition) {
                    tv.setSelected(true);
                    tv.setTextColor(getResources().getColor(R.color.bg_green));
                } else {
                    tv.setSelected(false);
                    tv.setTextColor(getResources().getColor(R.color.gray_96));
                }
                // Confirm is enabled only when description and title are non-empty, a category is
                // selected and at least one picture is picked.
                if (contentEt.getText().length()>0&&title_et.getText().length()>0&&selectPosition!=-1&&mImgAdapter.getData().size()>0){
                    confirm_tv.setClickable(true);
                    confirm_tv.setEnabled(true);
                }else {
                    confirm_tv.setClickable(false);
                    confirm_tv.setEnabled(false);
                }
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected chip clears the selection and tapping another moves
                        // it; with 2 selected, tapping 2 gives -1 and tapping 0 gives 0.
                        if (selectPosition == pos) {
                            selectPosition = -1;
                        } else {
                            selectPosition = pos;
                        }
                        ViewGroupUtils.refreshUI(mSearchHistory, mHistoryAdapter);
                    }
                });

            }
        };

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        title_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s holds the title text being edited; the other three conditions match the chip
                // binding check.
                if (s.length()>0&&contentEt.getText().length()>0&&selectPosition!=-1&&mImgAdapter.getData().size()>0){
                    confirm_tv.setClickable(true);
                    confirm_tv.setEnabled(true);
                }else {
                    confirm_tv.setClickable(false);
                    confirm_tv.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same check as the title watcher, with s standing for the description text.
                if (s.length()>0&&title_et.getText().length()>0&&selectPosition!=-1&&mImgAdapter.getData().size()>0){
                    confirm_tv.setClickable(true);
                    confirm_tv.setEnabled(true);
                }else {
                    confirm_tv.setClickable(false);
                    confirm_tv.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Requests the categories for Type 1; the reply arrives asynchronously, so chips appear
        // only once onSuccess runs.
        PostRequest supportClass = (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Shop.SupportClass"))
                .params("service", "Shop.SupportClass")
                .params("Type","1");
        supportClass.execute(new JsonCallback<FzResponse<List<SupportClass>>>() {
            @Override
            public void onSuccess(FzResponse<List<SupportClass>> listFzResponse, Call call, Response response) {
                if (listFzResponse.flag == FzConfig.SUCCESS) {
                    classList = listFzResponse.data;
                    // Names are copied in server order so chip position i matches classList index
                    // i.
                    list = new ArrayList<>();
                    list.clear();
                    if (classList != null && classList.size() > 0) {
                        for (SupportClass sc : classList) {
                            list.add(sc.getCname());
                        }
                    }

                    // Chips are added only for a non-empty list; a null or empty list leaves no
                    // chip to select, so selectPosition stays -1 and confirm stays disabled.
                    if (classList != null && classList.size() > 0) {
                        mHistoryAdapter.setDatas(list);
                        ViewGroupUtils.addViews(mSearchHistory, mHistoryAdapter);
                    }
                } else {
                    // On a non-success flag the server message is shown and no chips are added.
                    MyToast.showLongToast(listFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirm_tv:
                commit();
                break;
        }
    }

    // 提交文字以及图片
    private void commit() {
        // Checks run in the order title, category, description, then pictures; the first failing
        // check shows a toast and returns before anything is compressed or uploaded.
        if (TextUtils.isEmpty(title_et.getText().toString().trim())) {
            MyToast.showLongToast("投诉对象不能为空");
            return;
        }
        if (selectPosition == -1) {
            MyToast.showLongToast("投诉类型不能为空");
            return;
        }
        if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
            MyToast.showLongToast("投诉原因不能为空");
            return;
        }
        if (mImgAdapter.getData().size() > 0) {
            showLoading(true, R.string.tips_committing);
            // A fresh bean and list for this attempt; callbacks from earlier attempts hold their
            // own references and fail the identity check in uploadToImg.
            uploadVideoBean = new UploadVideo();
            attachmentBeanList = new ArrayList<>();
            attachmentBeanList.clear();
            // Files are built from the picked image paths in adapter order.
            File[] files = new File[mImgAdapter.getData().size()];
            final int size = mImgAdapter.getData().size();
            for (int i = 0; i < size; i++) {
                files[i] = new File(mImgAdapter.getData().get(i).path);
            }

            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            // Compression runs asynchronously; on failure the overlay is hidden and nothing is
            // sent, and on success the output paths are wrapped as files and passed to uploadImg.
            Tiny.getInstance().source(files).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
                @Override
                public void callback(boolean isSuccess, String[] outfile) {
                    if (!isSuccess) {
                        showLoading(false);
                        return;
                    }
                    List<File> listfile = new ArrayList<>();
                    for (int i = 0; i < outfile.length; i++) {
                        listfile.add(new File(outfile[i]));
                    }
                    uploadImg(listfile);
                }
            });
        } else {
            // Reached when no picture is picked; no overlay was shown on this path.
            ToastUtils.showShortToast("证据图片不能为空");
        }
    }

    /**
     * 获取七牛token上传图片
     */
    private void uploadImg(final List<File> file) {
        if (file == null || file.size() == 0) {
            ToastUtils.showShortToast("图片不能为空");
            return;
        }
        // Asks the server for upload tokens with PrefixType 1; each returned item carries a token
        // and a key name.
        PostRequest postRequest = (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken"))
                .params("service", "Master.GetEncryptedQnUpToken")
                .params("PrefixType", "1");
        postRequest.execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {
            @Override
            public void onSuccess(FzResponse<List<QiniuToken>> fzResponse, Call call, Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    final List<QiniuToken> data = fzResponse.data;
                    // File i is paired with token i, so at least one token per file is needed; for
                    // example, 3 files with only 2 tokens stop here and hide the overlay.
                    if (data == null || data.size() < file.size()) {
                        showLoading(false);
                        return;
                    }
                    // Token handling and the upload calls run on a new thread; each upload reports
                    // back through its own completion handler.
                    new Thread(new Runnable() {
                        public void run() {
                            if (file != null && file.size() > 0) {
                                for (int i = 0; i < file.size(); i++) {
                                    // Each token is passed through Rsa.decryptByPrivate before
                                    // use, while the key is used exactly as returned.
                                    final String uploadToken = Rsa.decryptByPrivate(data.get(i).getToken());
                                    final String keyName = data.get(i).getKey();
                                    uploadToImg(uploadToken, keyName, file.get(i));
                                }
                            }
                        }
                    }).start();

                } else {
                    MyToast.showLongToast(fzResponse.msg);
                    showLoading(false);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }

    /**
     * 上传图片到七牛服务器
     */
    private void uploadToImg(final String uploadToken, final String keyName, File file) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        // The stored object key is the server key, a dot, and the result of
        // FileUtils.getExtensionName for the file name; for example, key "k1" with extension "png"
        // gives "k1.png".
        final String extensionName = FileUtils.getExtensionName(file.getName());
        final String keyName_ = keyName + "." + extensionName;
        // Captures this attempt's bean and list so a late callback writes into the attempt that
        // started it, even if commit has since replaced the fields.
        final UploadVideo attemptBean = uploadVideoBean;
        final List<UploadVideo.AttachmentBean> attemptList = attachmentBeanList;
        uploadManager.put(file, keyName_, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, final ResponseInfo info, JSONObject res) {
                // Each successful upload appends its returned key as an attachment, so attachments
                // follow completion order, not selection order.
                if (info.isOK()) {
                    // 上传成功
                    UploadVideo.AttachmentBean attachmentBean = new UploadVideo.AttachmentBean();
                    attachmentBean.setImg_url(key);
                    attemptList.add(attachmentBean);
                    attemptBean.setAttachment(attemptList);
                    // Submits only when the callback belongs to the current attempt and the stored
                    // attachment count equals the picked image count; with 3 images, only the
                    // third success calls Img9Submit.
                    if (attemptList == attachmentBeanList && mImgAdapter.getData().size() == attemptList.size()) {
                        // 所有图片均已上传七牛云成功  提交核心接口服务器保存
                        Img9Submit(attemptBean);
                    }
                } else {
                    // On failure, Utils.uploadImgMsg receives the token, response info and key,
                    // and the overlay is hidden; both run on the main thread through AsyncRun.
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            Utils.uploadImgMsg(ReportActivity.this, uploadToken, info, keyName_, "投诉举报上传失败");
                            showLoading(false);
                        }
                    });
                }
            }
        }, null);
    }

    /**
     * 图片均提交到七牛服务器后  最后提交核心接口服务器保存
     */
    private void Img9Submit(UploadVideo uploadVideo) {
        // Title and description are read and trimmed again at submit time, so edits made during
        // the upload are included.
        uploadVideo.setTitle(title_et.getText().toString().trim());
        uploadVideo.setCnt(contentEt.getText().toString().trim());

        Gson gson = new Gson();
        // The whole bean, attachment keys included, travels as one JSON string in the Content
        // parameter.
        String content = gson.toJson(uploadVideo, UploadVideo.class);

        // The category id comes from classList at the current chip index, which lines up with the
        // chip order built in initData.
        SupportClass supportClass = classList.get(selectPosition);

        HttpParams params = new HttpParams();
        params.put("service", "Shop.AddSupport");
        // Type 1 matches the Type used when the categories were fetched.
        params.put("Type", 1);
        params.put("Cid", supportClass.getCid());
        params.put("Content", content);
        PostRequest postRequest =
                (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Shop.AddSupport"))
                        .params(params);
        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    // On success the keyboard is hidden and the PUBLISH_DRAFT preference is
                    // emptied before the success dialog opens.
                    InputMethodManager inputMethodManager = ((InputMethodManager) ReportActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE));
                    inputMethodManager.hideSoftInputFromWindow(contentEt.getWindowToken(), 0);
                    //删除草稿数据
                    SharedPreferencesUtil.putStringPreference(ReportActivity.this, "PUBLISH_DRAFT", "");
                    SuggestSuccessFragment suggestSuccessFragment = new SuggestSuccessFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TYPE", 1);
                    suggestSuccessFragment.setArguments(bundle);
                    // The dialog gets TYPE 1 in its arguments, and closing it finishes this
                    // activity.
                    suggestSuccessFragment.setICloseInterface(new SuggestSuccessFragment.ICloseInterface() {
                        @Override
                        public void onClose() {
                            finish();
                        }
                    });
                    suggestSuccessFragment.show(ReportActivity.this.getSupportFragmentManager(), "success");
                } else {
                    MyToast.showLongToast(fzResponse.msg);
                }
                // The overlay is hidden after either outcome; on a non-success flag the form stays
                // open with its inputs intact.
                showLoading(false);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's item and back result codes are handled; any other result leaves the
        // pictures unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS || resultCode == ImagePicker.RESULT_CODE_BACK) {
            ArrayList<ImageItem> extraResultItems = null;
            // Request 100 appends newly picked images, while request 101 replaces the whole list
            // with the preview's images, or empties it when none come back.
            if (data != null && requestCode == 100) {
                extraResultItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (extraResultItems != null && extraResultItems.size() > 0) {
                    mImgAdapter.addData(extraResultItems);
                }
            } else if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null && images.size() > 0) {
                    mImgAdapter.replaceAll(images);
                } else {
                    mImgAdapter.replaceAll(new ArrayList<>());
                }
            }
            // Adding or removing pictures can change whether confirm is allowed, so the
            // four-condition check runs again here.
            if (contentEt.getText().length()>0&&title_et.getText().length()>0&&selectPosition!=-1&&mImgAdapter.getData().size()>0){
                confirm_tv.setClickable(true);
                confirm_tv.setEnabled(true);
            }else {
                confirm_tv.setClickable(false);
                confirm_tv.setEnabled(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start in onResume and page end in onPause bracket each visible period, keyed by the
        // class's simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
