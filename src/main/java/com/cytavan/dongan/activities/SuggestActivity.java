/*
 * Collects a feedback submission made of text, one category tag chosen from a server-loaded list,
 * a kind (2 or 3) picked with two checkboxes, and optional images. initData fetches the categories
 * and fills a flexbox of tags. selectPosition holds the chosen tag, and together with non-empty
 * text it enables the confirm button. On confirm, commit either submits at once with no
 * attachments, or compresses the images with Tiny and passes them to uploadImg. uploadImg fetches
 * encrypted Qiniu tokens, decrypts one per file and uploads each through uploadToImg. Each
 * successful upload adds its key to attachmentBeanList, and once that count equals the picked
 * image count, Img9Submit posts everything.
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
import android.widget.CheckBox;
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
import com.cytavan.dongan.utils.ClickUtils;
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

/**
 * Description:建议反馈
 */
public class SuggestActivity extends YzActivity {

    @ViewInject(id = R.id.search_history)
    private FlexboxLayout mSearchHistory;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.recommend_list)
    private NoScrollRecyclerView mRecommendList;
    @ViewInject(click = "onClick", id = R.id.chk_1)
    CheckBox chk_1;
    @ViewInject(click = "onClick", id = R.id.chk_2)
    CheckBox chk_2;
    @ViewInject(click = "onClick", id = R.id.confirm_tv)
    Button confirm_tv;
    @ViewInject(id = R.id.opinion_content)
    EditText contentEt;

    private ImgSelectorAdapter mImgAdapter;
    private SingleAdapter<String> mHistoryAdapter;
    private List<SupportClass> classList;
    private List<String> list;
    private UploadManager uploadManager;
    /**
     * Index of the chosen category tag, or -1 for none; it indexes both the tag-name list and
     * classList, which are built in the same order.
     */
    private int selectPosition = -1;

    /**
     * Rebuilt on each commit; it fills from upload callbacks, and its size is compared with the
     * picked image count to decide when to submit.
     */
    private List<UploadVideo.AttachmentBean> attachmentBeanList;    //图片列表
    private UploadVideo uploadVideoBean;

    /**
     * Sent as the Type parameter of the submission: 2 while chk_1 is checked, 3 while chk_2 is
     * checked.
     */
    private int type = 2;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_suggest);
        this.uploadManager = new UploadManager();
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());

        mImgAdapter = new ImgSelectorAdapter(this, 9);
        // Picked images are shown in a 4-column grid.
        GridLayoutManagerWrapper gridLayoutManagerWrapper = new GridLayoutManagerWrapper(this, 4);
        mRecommendList.setLayoutManager(gridLayoutManagerWrapper);
        mRecommendList.setAdapter(mImgAdapter);

        chk_1.setChecked(true);
        chk_2.setChecked(false);
        type = 2;

        // The button starts disabled because no tag is selected and the text is empty; the bind
        // code and the text watcher re-enable it.
        confirm_tv.setClickable(false);
        confirm_tv.setEnabled(false);

        mHistoryAdapter = new SingleAdapter<String>(this, new ArrayList<>(), R.layout.support_class) {

            @Override
            public void onBindViewHolder(ViewGroup itemGroup, ViewHolder viewHolder, String s, final int position) {
                TextView textView = viewHolder.getView(R.id.attr_name);
                textView.setText(s);
                // Only the tag whose position equals selectPosition is drawn selected in green;
                // every other tag is drawn unselected in gray.
                if (position == selectPosition) {
                    textView.setSelected(true);
                    textView.setTextColor(SuggestActivity.this.getResources().getColor(R.color.bg_green));
                } else {
                    textView.setSelected(false);
                    textView.setTextColor(SuggestActivity.this.getResources().getColor(R.color.gray_96));
                }

                // The button state is re-evaluated at bind time because tapping a tag changes
                // selectPosition without firing the text watcher.
                if (contentEt.getText().length() > 0 && selectPosition != -1) {
                    confirm_tv.setClickable(true);
                    confirm_tv.setEnabled(true);
                } else {
                    confirm_tv.setClickable(false);
                    confirm_tv.setEnabled(false);
                }

                //点击切换选中状态
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected tag again clears the choice. For example, tapping
                        // tag 2 sets selectPosition to 2, and tapping tag 2 again sets it back to
                        // -1, which disables the button.
                        if (selectPosition == position) {
                            selectPosition = -1;
                        } else {
                            selectPosition = position;
                        }
                        // The bind code above is what applies the new selectPosition to the tag
                        // colours and to the button, so the tags must be refreshed after every
                        // tap.
                        ViewGroupUtils.refreshUI(mSearchHistory, mHistoryAdapter);
                    }
                });
            }
        };
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the same rule as the bind code: untrimmed text is non-empty and a tag is
                // selected. Whitespace-only text can therefore enable the button, and commit then
                // rejects it after trimming.
                if ((s.length() > 0 && selectPosition != -1)) {
                    confirm_tv.setClickable(true);
                    confirm_tv.setEnabled(true);
                } else {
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
        // The category request always sends Type "2", whatever the checkbox state in the type
        // field.
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Shop.SupportClass"))
                .params("service", "Shop.SupportClass")
                .params("Type", "2");
        request.execute(new JsonCallback<FzResponse<List<SupportClass>>>() {
            @Override
            public void onSuccess(FzResponse<List<SupportClass>> listFzResponse, Call call, Response response) {
                if (listFzResponse.flag == FzConfig.SUCCESS) {
                    classList = listFzResponse.data;
                    // Tag names are copied in classList order, so a tag's position equals its
                    // index in classList; Img9Submit relies on this to find the Cid.
                    list = new ArrayList<>();
                    list.clear();

                    if (classList != null && classList.size() > 0) {
                        for (SupportClass supportClass : classList) {
                            list.add(supportClass.getCname());
                        }
                    }

                    // With a null or empty result no tags are added, so selectPosition stays -1
                    // and submitting stays disabled.
                    if (classList != null && classList.size() > 0) {
                        mHistoryAdapter.setDatas(list);
                        ViewGroupUtils.addViews(mSearchHistory, mHistoryAdapter);
                    }
                } else {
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
        // The two checkboxes act as a radio pair: clicking either one forces it checked and the
        // other unchecked, even if it was already checked.
        switch (v.getId()) {
            case R.id.chk_1:
                chk_1.setChecked(true);
                chk_2.setChecked(false);
                type = 2;
                break;
            case R.id.chk_2:
                chk_1.setChecked(false);
                chk_2.setChecked(true);
                type = 3;
                break;
            case R.id.confirm_tv://确定提交
                // Ignores rapid repeated taps so one confirm does not start two uploads and
                // submissions.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                commit();
                break;
        }
    }

    private void commit() {
        // Repeats the button rule with trimmed text, and reports which condition failed.
        if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
            MyToast.showLongToast("内容不能为空");
            return;
        }
        if (selectPosition == -1) {
            MyToast.showLongToast("请选择类型");
            return;
        }

        // The loading indicator shown here must be hidden on every later exit path: compression
        // failure, token failure, upload failure or the final response.
        showLoading(true, R.string.tips_committing);

        // A fresh bean and list for each attempt keep attachment keys from an earlier attempt out
        // of the count that triggers submission.
        uploadVideoBean = new UploadVideo();
        attachmentBeanList = new ArrayList<>();
        attachmentBeanList.clear();

        // The images are compressed into new files, and the compressed files, not the originals,
        // are uploaded.
        if (mImgAdapter.getData().size() > 0) {
            File[] files = new File[mImgAdapter.getData().size()];
            int filesSize = mImgAdapter.getData().size();
            for (int i = 0; i < filesSize; i++) {
                files[i] = new File(mImgAdapter.getData().get(i).path);
            }

            Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
            Tiny.getInstance().source(files).batchAsFile().withOptions(compressOptions).batchCompress(new FileBatchCallback() {
                @Override
                public void callback(boolean isSuccess, String[] outfile) {
                    // A failed compression only hides the loading indicator; no message is shown
                    // and nothing is submitted.
                    if (!isSuccess) {
                        showLoading(false);
                        return;
                    }
                    List<File> outFiles = new ArrayList<>();
                    for (int i = 0; i < outfile.length; i++) {
                        outFiles.add(new File(outfile[i]));
                    }
                    uploadImg(outFiles);
                }
            });

        } else {
            // Without images, the empty attachment list is attached and the submission goes out
            // straight away.
            uploadVideoBean.setAttachment(attachmentBeanList);
            Img9Submit(uploadVideoBean);
        }

    }

    /**
     * 上传多张文件
     *
     * @param file 上传七牛云的多张图片信息
     */
    private void uploadImg(final List<File> file) {
        if (file == null || file.size() == 0) {
            ToastUtils.showShortToast("图片不能为空");
            return;
        }
        // Asks the server for encrypted upload tokens, each paired with an object key.
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken")).params("service", "Master.GetEncryptedQnUpToken").params("PrefixType", "1");
        postRequest.execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {
            @Override
            public void onSuccess(FzResponse<List<QiniuToken>> listFzResponse, Call call, Response response) {
                if (listFzResponse.flag == FzConfig.SUCCESS) {
                    final List<QiniuToken> tokens = listFzResponse.data;
                    // Needs at least one token per file; token i goes with file i. If fewer tokens
                    // arrive than files, loading is hidden and nothing is uploaded.
                    if (tokens != null && tokens.size() >= file.size()) {
                        // Decrypting the tokens and starting the uploads run on a separate thread,
                        // not on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (file != null && file.size() > 0) {
                                    for (int i = 0; i < file.size(); i++) {
                                        // Each token arrives RSA-encrypted and is decrypted with
                                        // the private key before Qiniu can use it.
                                        String decryptedToken = Rsa.decryptByPrivate(tokens.get(i).getToken()); //qiniu上传的token
                                        String rawKey = tokens.get(i).getKey();//七牛的key
                                        uploadToImg(decryptedToken, rawKey, file.get(i));
                                    }
                                }
                            }
                        }).start();
                    } else {
                        showLoading(false);
                    }
                } else {
                    MyToast.showLongToast(listFzResponse.msg);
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
     * 上传图片
     *
     * @param uploadToken uploadToken
     * @param rawKey      也是保存在服务器路径，例如：test_aaa
     * @param mFile       待上传图片
     */
    private void uploadToImg(final String uploadToken, String rawKey, File mFile) {
        // Recreates the upload manager if needed, so this method works even if the field was
        // cleared.
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        final String extensionName = FileUtils.getExtensionName(mFile.getName());//获取文件后缀
        // The stored object name is the server key plus the file's extension. For example, rawKey
        // "test_aaa" and a file named "a.jpg" give "test_aaa.jpg" if the helper returns "jpg".
        final String imageName = rawKey + "." + extensionName;//持久化的数据服务中的唯一标识符。
        uploadManager.put(mFile, imageName, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, final ResponseInfo rinfo, JSONObject response) {
                // Each success records the returned key. Submission fires when the recorded count
                // reaches the number of picked images; with 3 images, the third success triggers
                // Img9Submit. A failed upload adds nothing, so the count never reaches the total
                // and this attempt submits nothing.
                if (rinfo.isOK()) {
                    UploadVideo.AttachmentBean attachmentBean = new UploadVideo.AttachmentBean();
                    attachmentBean.setImg_url(key);
                    attachmentBeanList.add(attachmentBean);
                    uploadVideoBean.setAttachment(attachmentBeanList);
                    if (mImgAdapter.getData().size() == attachmentBeanList.size()) {
                        Img9Submit(uploadVideoBean);
                    }
                } else {
                    // The failure report and hiding the loading indicator touch the UI, so they
                    // are posted to the main thread.
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            Utils.uploadImgMsg(SuggestActivity.this, uploadToken, rinfo, imageName, "建议反馈上传失败");
                            showLoading(false);
                        }
                    });
                }
            }
        }, null);
    }

    private void Img9Submit(UploadVideo uploadVideo) {
        // The trimmed text is stored in the bean, and the whole bean, attachments included, is
        // serialized as JSON into the Content parameter.
        uploadVideo.setCnt(contentEt.getText().toString().trim());
        Gson gson = new Gson();
        String uploadJson = gson.toJson(uploadVideo);

        // selectPosition is -1 only when commit would already have returned, so here it is a valid
        // index into classList.
        SupportClass supportClass = classList.get(selectPosition);
        HttpParams httpParams = new HttpParams();
        httpParams.put("service", "Shop.AddSupport");
        httpParams.put("Type", type);
        httpParams.put("Cid", supportClass.getCid());
        httpParams.put("Content", uploadJson);
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Shop.AddSupport")).params(httpParams);
        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> objectFzResponse, Call call, Response response) {
                if (objectFzResponse.flag == FzConfig.SUCCESS) {
                    // On success the keyboard is hidden, the PUBLISH_DRAFT preference is emptied,
                    // and a success dialog is shown; closing the dialog finishes this activity.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(contentEt.getWindowToken(), 0);

                    SharedPreferencesUtil.putStringPreference(SuggestActivity.this, "PUBLISH_DRAFT", "");

                    SuggestSuccessFragment suggestSuccessFragment = new SuggestSuccessFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TYPE", 0);
                    suggestSuccessFragment.setArguments(bundle);
                    suggestSuccessFragment.setICloseInterface(new SuggestSuccessFragment.ICloseInterface() {
                        @Override
                        public void onClose() {
                            finish();
                        }
                    });
                    suggestSuccessFragment.show(getSupportFragmentManager(), "success");

                } else {
                    MyToast.showLongToast(objectFzResponse.msg);
                }
                // Loading is hidden whether the server reports success or failure.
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
        // Handles both the picker's result-items code and its back code, because either can carry
        // an updated image list.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS || resultCode == ImagePicker.RESULT_CODE_BACK) {
            // Request 100 appends newly picked images to the existing ones; an empty or missing
            // result leaves the grid as it is.
            if (data != null && requestCode == 100) {
                //添加图片返回
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images == null || images.size() <= 0)
                    return;
                mImgAdapter.addData(images);
            } else if (data != null && requestCode == 101) {
                //预览图片返回
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images == null || images.size() <= 0) {
                    mImgAdapter.replaceAll(new ArrayList<ImageItem>());
                    return;
                }
                mImgAdapter.replaceAll(images);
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
        // Analytics page tracking is paired: it starts in onResume and ends in onPause, under the
        // class's simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
