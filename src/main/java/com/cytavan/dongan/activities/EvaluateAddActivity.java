/*
 * Posts a buyer review of one ordered item, with text and up to nine photos. The intent supplies
 * the order line ID, an optional OgIdCrypto value, the item name and the image URL. The image grid
 * lets the user pick photos or preview and delete them, and onActivityResult merges the results
 * back. Submitting builds the review params, compresses the photos with Tiny, fetches one upload
 * token per file and uploads each file to Qiniu. Only after all uploads succeed does it add their
 * keys as a JSON Attachment and post the review, under a wait dialog.
 */
package com.cytavan.dongan.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.AsyncRun;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.ImgSelectorAdapter;
import com.cytavan.dongan.bean.QiniuToken;
import com.cytavan.dongan.bean.UploadGoodEva;
import com.cytavan.dongan.dialog.QiniuUploadWaitFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.FileUtils;
import com.cytavan.dongan.utils.GlideImageLoader;
import com.cytavan.dongan.utils.GridLayoutManagerWrapper;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;
import com.cytavan.dongan.view.Rsa;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class EvaluateAddActivity extends YzActivity {

    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell a newly picked
     * batch apart from a list edited in preview.
     */
    public static final int IMAGE_PICKER = 100;       //图片选择器--
    public static final int IMAGE_DELBACK = 101;      //图片预览查看activity--

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.gevaluate_goods_name)
    private TextView mGevaluateGoodsName;
    @ViewInject(id = R.id.gevaluate_goods_img)
    private ImageView mGevaluateGoodsImg;
    @ViewInject(id = R.id.gevaluate_edt_content)
    private EditText mGevaluateEdtContent;
    @ViewInject(id = R.id.gevaluate_recycle)
    private NoScrollRecyclerView mGevaluateRecycle;
    @ViewInject(click = "onClick", id = R.id.gevaluate_goods_commit)
    private TextView mGevaluateSubmit;

    /**
     * Built in submitEvaluateOrAddImg, given its Attachment field in uploadToImg, then posted by
     * commit, so it carries state across the whole submit chain.
     */
    private HttpParams httpParams;
    private UploadManager uploadManager;
    private QiniuUploadWaitFragment waitFragment;
    private ImgSelectorAdapter mImgAdapter;
    @ViewInject(id = R.id.tip_tv)
    private TextView tipTv;

    private String ogID;
    private String evaluateID;
    private String goodsName;
    private String imgURL;
    private String og_id_crypto;
    /**
     * Holds one entry per file with its upload key name, in file order; uploadCountList collects
     * the keys of finished uploads. Both are cleared, together with fileList, on each new
     * compression result.
     */
    private List<UploadGoodEva> uploadAuthList = new ArrayList<>();
    private List<String> uploadCountList = new ArrayList<>();

    private List<File> fileList = new ArrayList<>();


    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_evaluate);
        this.ogID = getIntent().getStringExtra("OGID");
        this.og_id_crypto = getIntent().getStringExtra("OgIdCrypto");
        this.evaluateID = getIntent().getStringExtra("evaluateID");
        this.goodsName = getIntent().getStringExtra("GOODSTILTE");
        this.imgURL = getIntent().getStringExtra("IMGURL");
        // Created once here; uploadToImg creates it again if it is null.
        this.uploadManager = new UploadManager();

        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        super.initView();
        this.mTitleName.setText(getTitle());
        this.mGevaluateGoodsName.setText(this.goodsName);
        // Skips loading the item image when the activity is already finishing.
        if (!isFinishing()) {
            ImageUtils.loadImageView(mGevaluateGoodsImg, imgURL);
        }
        initAdapter();
    }

    private void initAdapter() {
        // The 9 passed here matches the nine-image cap used by the tap handler and by addShowImg.
        this.mImgAdapter = new ImgSelectorAdapter(this, 9);
        GridLayoutManagerWrapper manager = new GridLayoutManagerWrapper(this, 4);
        this.mGevaluateRecycle.setLayoutManager(manager);
        this.mGevaluateRecycle.setAdapter(this.mImgAdapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        //图片相关
        mGevaluateRecycle.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                // Taps do nothing unless checkWritePermission returns true.
                if (PermissionUtils.checkWritePermission(EvaluateAddActivity.this)) {
                    // A tap on an existing image opens the preview. A tap at the position just
                    // past the last image, with fewer than nine chosen, opens the picker. With 3
                    // images, positions 0 to 2 open the preview and position 3 opens the picker;
                    // with 9 images, every position opens the preview.
                    if (adapter.getData().size() == 9 || adapter.getData().size() != position) {
                        //跳入图片预览
                        Intent previewIntent = new Intent(EvaluateAddActivity.this, ImagePreviewDelActivity.class);
                        previewIntent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                        // The preview receives the adapter list cast to ArrayList and returns its
                        // edited list under IMAGE_DELBACK.
                        previewIntent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) mImgAdapter.getData());
                        previewIntent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                        startActivityForResult(previewIntent, IMAGE_DELBACK);
                    } else {
                        //跳入图片选择
                        addShowImg();
                    }
                }

            }
        });
    }

    /**
     * 立即评价点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gevaluate_goods_commit) {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            submitEvaluateOrAddImg();
            // This analytics event is logged on every tap that passes the double-click check, even
            // when submitEvaluateOrAddImg rejects the input.
            MobclickAgent.onEvent(this, "evaluate_submit");  //友盟
        }
    }

    /**
     * 提交评价或者上传图片
     */
    private void submitEvaluateOrAddImg() {
        String content = mGevaluateEdtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MyToast.showLongToast("请输入买家秀内容");
            return;
        }

        if (mImgAdapter.getData().size() == 0) {
            MyToast.showLongToast("请上传图片");
            return;
        }

        // The wait dialog is shown only while the activity is not finishing, so later steps check
        // waitFragment for null before dismissing it.
        if (!isFinishing()) {
            this.waitFragment = new QiniuUploadWaitFragment();
            this.waitFragment.show(getSupportFragmentManager(), "QiniuUploadWaitFragment");
        }

        httpParams = new HttpParams();
        httpParams.put("service", "Evaluate.GoodsEvaluate");
        httpParams.put("OgID", ogID);
        // The score is fixed at 5.
        httpParams.put("EvaScores", 5);
        httpParams.put("EvaContent", content);

        // OgIdCrypto is sent only when the caller supplied a non-empty value.
        if (!TextUtils.isEmpty(og_id_crypto)) {
            httpParams.put("OgIdCrypto", og_id_crypto);
        }
        //有图片时才请求上传
        if (mImgAdapter.getData().size() > 0) {
            // Builds one File per selected image path, in adapter order, as the source for
            // compression.
            File[] files = new File[this.mImgAdapter.getData().size()];
            for (int i = 0, len = this.mImgAdapter.getData().size(); i < len; i++) {
                files[i] = new File(this.mImgAdapter.getData().get(i).path);
            }
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            Tiny.getInstance()
                    .source(files)
                    .batchAsFile()
                    .withOptions(options)
                    .batchCompress(new FileBatchCallback() {
                        @Override
                        public void callback(boolean isSuccess, String[] outfile) {
                            // On compression failure the dialog is dismissed with a toast, and
                            // nothing is uploaded or posted.
                            if (!isSuccess) {
                                if (!isFinishing() && waitFragment != null) {
                                    waitFragment.dismiss();
                                }
                                MyToast.showToast("压缩失败");
                                return;
                            }

                            // Clearing before refilling drops the results of an earlier attempt,
                            // so the count check in uploadToImg covers this batch only.
                            uploadAuthList.clear();
                            uploadCountList.clear();
                            fileList.clear();
                            for (int i = 0; i < outfile.length; i++) {
                                File file = new File(outfile[i]);
                                fileList.add(file);
                            }
                            uploadImg();
                        }
                    });
        } else {
            commit();
        }
    }

    private void uploadImg() {
        // An empty file list ends the chain with a toast instead of requesting tokens.
        if (this.fileList != null && this.fileList.size() != 0) {
            // The response lists token entries, each with an encrypted token and a key. Entry i is
            // used for file i.
            OkGo.<FzResponse<List<QiniuToken>>>post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken"))
                    .params("PrefixType", "4")
                    .execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {
                        @Override
                        public void onSuccess(FzResponse<List<QiniuToken>> stringFzResponse, Call call, Response response) {
                            if (stringFzResponse.flag == FzConfig.SUCCESS) {
                                final List<QiniuToken> data = stringFzResponse.data;
                                // There must be at least as many tokens as files, because file i
                                // reads entry i. With fewer, the dialog is dismissed and nothing
                                // is uploaded.
                                if (data != null && data.size() >= fileList.size()) {
                                    // Token decryption and the upload calls run off the main
                                    // thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (int i = 0; i < fileList.size(); i++) {
                                                // The token arrives encrypted and is passed through
                                                // Rsa.decryptByPrivate before use.
                                                String uptoken = Rsa.decryptByPrivate(data.get(i).getToken());
                                                final String key = data.get(i).getKey();
                                                File file = fileList.get(i);
                                                String extensionName = FileUtils.getExtensionName(file.getName());
                                                // The stored name is the server key, a dot, and
                                                // whatever FileUtils.getExtensionName returns for
                                                // the compressed file's name.
                                                String keyName = key + "." + extensionName;

                                                UploadGoodEva uploadEva = new UploadGoodEva();
                                                uploadEva.setImg_url(keyName);
                                                // Recorded before its upload finishes, so
                                                // uploadAuthList lists every attempted key in file
                                                // order.
                                                uploadAuthList.add(uploadEva);

                                                uploadToImg(uptoken, keyName, file);
                                            }
                                        }
                                    }).start();
                                } else if (!isFinishing() && waitFragment != null) {
                                    waitFragment.dismiss();
                                }
                            } else {
                                if (!isFinishing() && waitFragment != null) {
                                    waitFragment.dismiss();
                                }
                                MyToast.showLongToast(stringFzResponse.msg);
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

        } else {
            if (!isFinishing() && waitFragment != null) {
                waitFragment.dismiss();
            }
            ToastUtils.showShortToast("图片不能为空");
        }

    }

    /**
     * Puts one file to Qiniu under keyName with the decrypted token. On success it records the
     * key; once the finished count equals the file count, it attaches uploadAuthList as JSON and
     * calls commit.
     */
    private void uploadToImg(final String uploadToken, final String keyName, File file) {
        if (this.uploadManager == null) {
            this.uploadManager = new UploadManager();
        }
        this.uploadManager.put(file, keyName, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, final ResponseInfo respInfo, JSONObject jsonData) {
                if (respInfo.isOK()) {
                    uploadCountList.add(key);
                    // With 3 files, commit runs only on the third success. Any failure leaves the
                    // count short, so that attempt never posts the review.
                    if (fileList.size() == uploadCountList.size()) {
                        String jsonStr = new Gson().toJson(uploadAuthList);
                        httpParams.put("Attachment", jsonStr);

                        commit();
                    }

                } else {
                    // The failure report and the dialog dismissal go to the main thread through
                    // AsyncRun.runInMain because both touch the UI.
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            Utils.uploadImgMsg(EvaluateAddActivity.this, uploadToken, respInfo, keyName, "发布买家秀上传失败");
                            if (!isFinishing() && waitFragment != null) {
                                waitFragment.dismiss();
                            }
                        }
                    });

                }
            }
        }, null);
    }

    /**
     * Posts the review params, including Attachment once the images are uploaded. On the success
     * flag it returns RESULT_OK and closes; otherwise the server message is shown and the screen
     * stays open.
     */
    private void commit() {
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Evaluate.GoodsEvaluate"))
                .params(this.httpParams)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                        if (!isFinishing() && waitFragment != null) {
                            waitFragment.dismiss();
                        }
                        ToastUtils.showShortToast(stringFzResponse.msg);
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            setResult(Activity.RESULT_OK);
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

    private void addShowImg() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        // The picker limit is what remains of nine, so 4 images already chosen allow 5 more.
        imagePicker.setSelectLimit(9 - mImgAdapter.getData().size());    //设置最多上传张数

        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IMAGE_PICKER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's items and back result codes are handled; any other result code is
        // ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS || resultCode == ImagePicker.RESULT_CODE_BACK) {
            //添加图片返回
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    // Picked images are appended to the ones already in the grid.
                    mImgAdapter.addData(images);
                    tipTv.setVisibility(View.GONE);

                } else {
                    tipTv.setVisibility(View.VISIBLE);

                }
                //预览图片返回
            } else if (data != null && requestCode == IMAGE_DELBACK) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null && images.size() > 0) {
                    // Preview results replace the whole list, so deletions made in the preview
                    // take effect here.
                    mImgAdapter.replaceAll(images);
                    tipTv.setVisibility(View.GONE);

                } else {
                    // When the preview returns no images, the grid is emptied and the tip is shown
                    // again.
                    mImgAdapter.replaceAll(new ArrayList<ImageItem>());
                    tipTv.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟key值
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page timing that onResume opened under the same class name.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

}
