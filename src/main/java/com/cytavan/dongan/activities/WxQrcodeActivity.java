/*
 * Lets the user pick an image, compress it, upload it to Qiniu storage and save it as the shop's
 * WeChat QR code. The commit button asks for write-storage permission, then opens the system
 * picker with request code 300; onActivityResult turns the returned URI into a path for uploadQN.
 * That compresses the file with Tiny; uploadImg fetches encrypted upload tokens, and uploadToImg
 * sends each file while feeding a progress dialog. Once every file succeeds, submitWx posts the
 * stored keys to Shop.EditWxQrcode. The lists and counters below are reset per batch and shared
 * across these steps.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.QiniuToken;
import com.cytavan.dongan.bean.UploadGoodEva;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.dialog.QiniuUploadWaitFragment;
import com.cytavan.dongan.event.WxQrCodeFresh;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.FileUtils;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.utils.video.UriUtils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.Rsa;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 设置微信二维码
 */

public class WxQrcodeActivity extends YzActivity
{

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    /**
     * Absolute path of the image the user picked; after the server accepts the upload, submitWx
     * shows this uncompressed original.
     */
    private String   mHeadFile;

    @ViewInject(id = R.id.iv)
    private ImageView iv;
    @ViewInject(id = R.id.commit_tv, click = "onClick")
    private TextView commit_tv;

    /**
     * One entry per file holding its storage key, added before that file's upload starts; submitWx
     * serialises the whole list with Gson as the Attachment parameter.
     */
    private List<UploadGoodEva> uploadAuthList = new ArrayList<>();
    /**
     * Keys of uploads that finished with an OK response; when its size matches fileList the batch
     * is complete and submitWx runs.
     */
    private List<String>        uploadCountList;
    /**
     * Compressed output files of the current batch, in the order Tiny returned them; file i is
     * paired with token i.
     */
    private List<File>          fileList;
    /**
     * Highest whole-number percentage shown so far, so the progress bar never moves backwards.
     */
    private int                 totalProgress; //总进度
    /**
     * Sum of progress values for files that reported exactly 1; each finished file adds 1.
     */
    private double              totalPercent;
    private String wx_qrcode_pic; // 微信二维码

    @Override
    protected void fzOnCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_wx_qr_code);
        uploadCountList = new ArrayList<>();
        fileList = new ArrayList<>();
        // May be absent; initView then leaves the image view as the layout defines it.
        wx_qrcode_pic = getIntent().getStringExtra("wx_qrcode_pic");
        // Also recreated in uploadToImg if null, so the upload path does not depend on this line
        // having run.
        uploadManager = new UploadManager();
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }


    @Override
    protected void initView()
    {
        super.initView();
        mTitleName.setText(getTitle());
        if(!TextUtils.isEmpty(wx_qrcode_pic))
            ImageUtils.loadImageView(iv, wx_qrcode_pic);
    }

    @Override
    protected void initData()
    {
        super.initData();
    }


    /**
     * Opens any app that can return an openable image; startActivityForResult throws when no such
     * app exists, and the catch turns that into a toast. Callers pass 300, the only code
     * onActivityResult handles.
     */
    private void handleImportButton(int requestCode)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
        }
        catch(Exception e)
        {
            MyToast.showLongToast("没有找到图片图库");
        }
    }

    private void wxQr()
    {
        try
        {
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setShowCamera(true);  //显示拍照按钮
            imagePicker.setMultiMode(false);
            imagePicker.setSelectLimit(1);    //允许选择图片最大数
            imagePicker.setCrop(false);        //是否剪裁
            Intent intent = new Intent(WxQrcodeActivity.this, ImageGridActivity.class);
            startActivityForResult(intent, 300);
        }
        catch(Exception e)
        {
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if(v.getId() == R.id.commit_tv)
        {
            // Storage write permission is requested before the picker opens; the callback either
            // opens the picker or hands over to PermissionUtils.checkWritePermission.
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requestPermission(this, permissions, new PermissionCallBack()
            {
                @Override
                public void permission_granted()
                {
                    handleImportButton(300);
                }

                @Override
                public void permission_denied()
                {
                    PermissionUtils.checkWritePermission(WxQrcodeActivity.this);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with request code 300 is handled; cancels and other codes fall
        // through silently.
        if(resultCode == RESULT_OK)
        {
            if(data != null && requestCode == 300)
            {
                Uri uri = data.getData();
                // The picker's content URI is mapped to a filesystem path because compression and
                // upload work on File objects; an empty result means no path could be resolved.
                String path = UriUtils.getFileAbsolutePath(getApplicationContext(), uri);
                if(!TextUtils.isEmpty(path))
                {
                    mHeadFile = path;
                    File[] files = {new File(mHeadFile)};
                    uploadQN(files);
                }
                else
                {
                    MyToast.showLongToast("图片路径为空,请重新选择");
                    // Logs the URI text, or a fixed message when the URI itself is null, through
                    // Utils.uriResolver.
                    Utils.uriResolver(uri == null ? "图片路径空" : "图片路径：" + uri.toString());
                }
            }
        }
    }

    private void uploadQN(final File[] files)
    {
        // The wait dialog is only created while the activity is not finishing; dismissWait and
        // updateStatus reach it later through the waitFragment field.
        if(!isFinishing())
        {
            waitFragment = new QiniuUploadWaitFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("HAS_PROGRESS", 1);
            waitFragment.setArguments(bundle);
            waitFragment.show(getSupportFragmentManager(), "QiniuUploadWaitFragment");
        }


        // Default compression options are used; the batch callback receives a success flag and the
        // output paths.
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        //可通过options去设置配置属性
        Tiny.getInstance().source(files).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback()
        {
            @Override
            public void callback(boolean isSuccess, String[] outfile)
            {
                //返回一组文件压缩后的结果
                if(isSuccess)
                {
                    // Each batch starts from empty lists and zero counters, so a second pick after
                    // an earlier upload does not mix keys or progress with the previous one.
                    uploadAuthList.clear();
                    uploadCountList.clear();
                    fileList.clear();
                    totalPercent = 0;
                    totalProgress = 0;
                    for(int i = 0; i < outfile.length; i++)
                    {
                        fileList.add(new File(outfile[i]));
                    }

                    // fileList must be filled before this call, because uploadImg sizes its token
                    // check and upload loop from it.
                    uploadImg();
                }
                else
                {
                    // On compression failure the wait dialog closes and nothing is uploaded.
                    dismissWait();
                    MyToast.showToast("压缩失败");
                }
            }
        });
    }


    private void uploadImg()
    {
        // Each QiniuToken returned here carries an encrypted upload token and a storage key;
        // PrefixType is sent as "4".
        OkGo.<FzResponse<List<QiniuToken>>>post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken"))
                //认证上传，PrefixType地址上传
                .params("PrefixType", "4")
                .execute(new JsonCallback<FzResponse<List<QiniuToken>>>()
        {
            @Override
            public void onSuccess(FzResponse<List<QiniuToken>> fzResponse, Call call, Response response)
            {
                if(fzResponse.flag == FzConfig.SUCCESS)
                {
                    final List<QiniuToken> data = fzResponse.data;
                    // At least one token per file is required; with fewer, the batch stops with a
                    // toast instead of reading past the end of the token list.
                    if(data != null && data.size() >= fileList.size())
                    {
                        //在这里执行异步任务
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // This loop runs on a new background thread, so token decryption
                                // and queueing the uploads stay off the main thread; upload
                                // results come back through the completion handlers.
                                for(int i = 0; i < fileList.size(); i++)
                                {
                                    // Tokens arrive encrypted and are decrypted with
                                    // Rsa.decryptByPrivate before use.
                                    String token = Rsa.decryptByPrivate(data.get(i).getToken());
                                    // The storage key is the server key, a dot, and whatever
                                    // FileUtils.getExtensionName returns for the compressed file's
                                    // name.
                                    String fileName = data.get(i).getKey();
                                    File file = fileList.get(i);
                                    //上传路径拼接
                                    String uploadKey = fileName + "." + FileUtils.getExtensionName(file.getName());

                                    // The key is recorded before the upload finishes, so
                                    // uploadAuthList holds every planned key; submitWx only runs
                                    // once all uploads have succeeded.
                                    UploadGoodEva uploadAuth = new UploadGoodEva();
                                    uploadAuth.setImg_url(uploadKey);
                                    uploadAuthList.add(uploadAuth);

                                    uploadToImg(token, uploadKey, file);
                                }

                            }
                        }).start();


                    }
                    else
                    {
                        // Missing or too few tokens: the wait dialog closes and the batch is
                        // abandoned.
                        dismissWait();
                        MyToast.showLongToast("获取上传凭证失败");
                    }
                }
                else
                {
                    dismissWait();
                    MyToast.showLongToast(fzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e)
            {
                // A transport error closes the wait dialog after the base callback has handled it.
                super.onError(call, response, e);
                dismissWait();
            }
        });
    }

    /**
     * Dismisses only while the activity is not finishing and only if a dialog was created.
     */
    private void dismissWait()
    {
        if(!isFinishing())
            if(waitFragment != null)
                waitFragment.dismiss();
    }

    private UploadManager        uploadManager;
    /**
     * Wait dialog of the current upload batch; null until the first upload starts.
     */
    private QiniuUploadWaitFragment waitFragment;

    /**
     * 上传图片
     *
     * @param uploadToken 上传令牌
     * @param keyName     上传路径
     * @param file        上传文件
     */
    private void uploadToImg(final String uploadToken, final String keyName, File file)
    {
        if(uploadManager == null)
        {
            uploadManager = new UploadManager();
        }
        // The options carry only a progress handler; the other arguments are left null or false.
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler()
        {
            @Override
            public void progress(String key, final double percent)
            {
                double current;
                // A report of exactly 1 counts the file as done by adding it to totalPercent; a
                // partial report adds its fraction only for this one value. With two files, once
                // the first reports 1 the bar reads 0.5; the second at 0.4 gives (1 + 0.4) / 2 =
                // 0.7, shown as 70.
                if(percent == 1)
                {
                    totalPercent += percent;
                    current = totalPercent / fileList.size();
                }
                else
                {
                    current = (totalPercent + percent) / fileList.size();
                }
                updateStatus(current);
            }
        }, null);

        uploadManager.put(file, keyName, uploadToken, new UpCompletionHandler()
        {
            @Override
            public void complete(String key, ResponseInfo respInfo, JSONObject jsonData)
            {
                // Each OK result adds its key, and the completion that brings the count up to the
                // number of files submits the batch, whatever order the files finish in.
                if(respInfo.isOK())
                {
                    uploadCountList.add(key);
                    if(fileList.size() == uploadCountList.size())
                    {
                        submitWx();
                    }
                }
                else
                {
                    // Failure reporting is moved to the main thread because it touches dialogs and
                    // the activity; the batch is not submitted, and a new pick restarts it.
                    final ResponseInfo finalRespInfo = respInfo;
                    AsyncRun.runInMain(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Utils.uploadImgMsg(WxQrcodeActivity.this, uploadToken, finalRespInfo, keyName, "微信二维码上传失败");
                            dismissWait();
                        }
                    });
                }
            }
        }, options);
    }

    /**
     * 更新进度条
     *
     * @param percentage 百分比
     */
    private void updateStatus(final double percentage)
    {
        AsyncRun.runInMain(new Runnable()
        {
            @Override
            public void run()
            {
                // The fraction becomes a whole percentage by truncation, e.g. 0.756 becomes 75.
                int progress = (int) (percentage * 100);
                // Keeps the bar monotonic: a value below the last one shown is replaced by
                // totalProgress, and a higher one becomes the new totalProgress.
                if(progress < totalProgress)
                {
                    progress = totalProgress;
                }
                else
                {
                    totalProgress = progress;
                }
                // The dialog may be null when uploadQN ran while the activity was finishing.
                if(waitFragment != null)
                    waitFragment.setProgressbar(progress);
            }
        });
    }

    /**
     * 提交微信二维码
     */
    private void submitWx()
    {
        // The whole list is sent as one JSON string in the Attachment field.
        String attachmentJson = new Gson().toJson(uploadAuthList);
        HttpParams httpParams = new HttpParams();
        httpParams.put("Attachment", attachmentJson);

        // Tagged with the activity, so OkGo can find or cancel the request by that tag.
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Shop.EditWxQrcode"))
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<FzResponse<Object>>()
                {
                    @Override
                    public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response)
                    {
                        // The wait dialog closes and the server message is shown on every reply;
                        // only a success flag updates the picture and posts the event.
                        dismissWait();
                        MyToast.showLongToast(fzResponse.msg);
                        if(fzResponse.flag == FzConfig.SUCCESS)
                        {
                            // Shows the uncompressed picked file from mHeadFile, not the uploaded
                            // copy. It is loaded as a bitmap through the application context, with
                            // the loading drawable as both placeholder and error image.
                            Glide.with(MyApplication.getInstance())
                                    .load(Uri.fromFile(new File(mHeadFile)))
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.ic_loading_img)
                                    .error(R.drawable.ic_loading_img)
                                    .into(new BitmapImageViewTarget(iv)
                                    {
                                        @Override
                                        protected void setResource(Bitmap resource)
                                        {
                                            iv.setImageBitmap(resource);
                                        }
                                    });
                            //通知刷新
                            EventBus.getDefault().post(new WxQrCodeFresh());
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e)
                    {
                        // A transport error closes the wait dialog and leaves the previous picture
                        // in place.
                        super.onError(call, response, e);
                        dismissWait();
                    }
                });
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Page-start tracking pairs with the page-end call in onPause, keyed by the simple class
        // name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
