/*
 * Lets the user replace both ID card photos and the card's expiry date. initData loads the current
 * name, number and a tip from the server. onClick opens the gallery picker, the date dialog or a
 * sample popup, and onActivityResult stores the chosen file paths. On submit the fields are
 * checked, a batch of encrypted upload tokens is fetched, and both files are put to Qiniu storage
 * from a background thread, with progress merged into one bar. Only when the completion handler
 * has counted every file as uploaded does Img9Submit post the storage keys and expiry date to the
 * server.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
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
import com.cytavan.dongan.bean.GetIdcardModifyInfo;
import com.cytavan.dongan.bean.QiniuToken;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.dialog.IdcardFailRemindDialogFragment;
import com.cytavan.dongan.dialog.QiniuUploadWaitFragment;
import com.cytavan.dongan.dialog.TimeSelectDialogFragment;
import com.cytavan.dongan.event.WholesaleFresh;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.Convert;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.ReqSucCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.FileUtils;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.utils.video.UriUtils;
import com.cytavan.dongan.view.LlCardDemo2PopupWindow;
import com.cytavan.dongan.view.MyToast;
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

public class IdcardUpdateActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.auth_img2)
    private RoundedImageView mAuthImg2;
    @ViewInject(click = "onClick", id = R.id.auth_img3)
    private RoundedImageView mAuthImg3;
    @ViewInject(click = "onClick", id = R.id.demo_tv)
    private TextView demo_tv;
    @ViewInject(click = "onClick", id = R.id.auth_demo_img2)
    private RoundedImageView auth_demo_img2;
    @ViewInject(click = "onClick", id = R.id.auth_demo_img3)
    private RoundedImageView auth_demo_img3;
    @ViewInject(click = "onClick", id = R.id.term_ll)
    private LinearLayout term_ll;
    @ViewInject(id = R.id.term_tv)
    private TextView term_tv;
    @ViewInject(click = "onClick", id = R.id.chk_term)
    private CheckBox chk_term;
    @ViewInject(id = R.id.id_card_tv)
    private TextView id_card_tv;
    @ViewInject(id = R.id.name_tv)
    private TextView name_tv;
    @ViewInject(id = R.id.no_tv)
    private TextView no_tv;
    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv;

    private LlCardDemo2PopupWindow llCardDemoPopupWindow;
    private static final int REQUEST_LASTIMG = 101;//选择身份证人像面requestCode
    private static final int REQUEST_THREE = 102;//选择身份证国徽面requestCode

    private String mLastPhotoUri;//身份证人像面图片路径
    private String mThreePhotoUri;//身份证国徽面图片路径
    private UploadManager uploadManager;
    private String lastQN;//人像面上传key
    private String threeQN;//国徽面上传key
    /**
     * Sum of whole files already finished (1.0 each); the progress handler adds the current file's
     * partial fraction to it and divides by totalFileCount.
     */
    private double totalPercent;
    private int totalFileCount = 0;//总文件数量
    private int uploadCount = 0;//上传成功文件数量
    /**
     * Highest whole percentage shown so far; updateStatus never lets the bar drop below it.
     */
    private int totalProgress = 0;
    /**
     * Progress dialog shown by uploadImg and dismissed on any failure or when the final submit
     * returns; it stays null until the first upload.
     */
    private QiniuUploadWaitFragment waitFragment;
    /**
     * Expiry date sent as IdExp: either yyyyMMdd with zero padding or the fixed long-term value
     * set by the checkbox. An empty value means no date was chosen and blocks submit.
     */
    private String selectTime;
    /**
     * Last confirmed date parts are passed back into the date dialog so it reopens on the previous
     * choice; they are zero until a date is confirmed.
     */
    private int selectYear;//年
    private int selectMonth;//月
    private int selectDay;//日
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_id_card_update);
        // Created once here; uploadToImg recreates it only if the field is null.
        uploadManager = new UploadManager();
        StatusBarUtil.darkMode(IdcardUpdateActivity.this);
        StatusBarUtil.setPaddingSmart(IdcardUpdateActivity.this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());
        // Two images share a row, so each is half of the screen width minus 40dp of margins; a
        // 1080px screen at density 3 gives (1080 - 120) / 2 = 480px.
        int width = (DensityUtils.getScreenW(IdcardUpdateActivity.this) - DensityUtils.dip2px(IdcardUpdateActivity.this, 40)) / 2;
        ViewGroup.LayoutParams layoutParams = mAuthImg2.getLayoutParams();
        layoutParams.width = width;
        // Height keeps a 335:250 aspect ratio with integer division, so a width of 480 gives 480 *
        // 250 / 335 = 358px; the same size is applied to the two sample images below.
        int height = width * 250 / 335;
        layoutParams.height = height;
        mAuthImg2.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams3 = mAuthImg3.getLayoutParams();
        layoutParams3.width = width;
        layoutParams3.height = height;
        mAuthImg3.setLayoutParams(layoutParams3);
        //示例图
        ViewGroup.LayoutParams layoutParamsdemo2 = auth_demo_img2.getLayoutParams();
        layoutParamsdemo2.width = width;
        layoutParamsdemo2.height = height;
        auth_demo_img2.setLayoutParams(layoutParamsdemo2);
        ViewGroup.LayoutParams layoutParamsdemo3 = auth_demo_img3.getLayoutParams();
        layoutParamsdemo3.width = width;
        layoutParamsdemo3.height = height;
        auth_demo_img3.setLayoutParams(layoutParamsdemo3);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The boolean result is ignored here; each photo tap requests the same permission again
        // before the picker opens.
        checkPublishPermission();
    }

    /**
     * Returns true below Android 6.0 or when write storage access is already granted. Otherwise it
     * starts the system permission request with code 300 and returns false, and the answer arrives
     * later through the activity's permission result callback.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 300);
                return false;
            }

        }
        return true;

    }

    @Override
    protected void initData() {
        super.initData();
        HttpParams httpParams = new HttpParams();
        // Loads the current card details with no parameters; the data object is read from the raw
        // source JSON and mapped to GetIdcardModifyInfo.
        new HttpUtils().postApi88(IdcardUpdateActivity.this, "Lianlian.GetIdcardModifyInfo", httpParams, new ReqSucCallback() {
            @Override
            public void onSuc(int flag, String msg, String source, Call call, Response response) {
                super.onSuc(flag, msg, source, call, response);
                try {
                    if (flag == FzConfig.SUCCESS) {
                        JSONObject jsonObject = new JSONObject(source).optJSONObject("data");
                        // A missing data object leaves the three text views unchanged and shows no
                        // message.
                        if (jsonObject == null) {
                            return;
                        }
                        GetIdcardModifyInfo getIdcardModifyInfo = Convert.fromJson(jsonObject.toString(), GetIdcardModifyInfo.class);
                        if (getIdcardModifyInfo != null) {
                            id_card_tv.setText(getIdcardModifyInfo.getTip_msg());
                            name_tv.setText(getIdcardModifyInfo.getName());
                            no_tv.setText(getIdcardModifyInfo.getId_no());
                        }

                    } else {
                        // A non-success flag only shows the server's message.
                        MyToast.showLongToast(msg);
                    }
                } catch (Exception e) {
                    // Any parse failure, including malformed JSON in source, goes to the shared
                    // helper together with the method name.
                    HttpUtils.jsonExceptionToast("Lianlian.GetIdcardModifyInfo", response, e);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
            }
        });
    }

    /**
     * 提交
     */
    private void submit() {
        // Rapid repeated taps are dropped so one submission does not start two uploads.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Both photos and an expiry date are required; the first missing one is reported and
        // nothing is uploaded.
        if (TextUtils.isEmpty(mLastPhotoUri)) {
            MyToast.showLongToast("请上传身份证人像面");
            return;
        }
        if (TextUtils.isEmpty(mThreePhotoUri)) {
            MyToast.showLongToast("请上传身份证国徽面");
            return;
        }
        if (TextUtils.isEmpty(selectTime)) {
            MyToast.showLongToast("请选择使用期限结束日期");
            return;
        }
        // State is reset before every attempt because a previous failed run can leave uploadCount,
        // totalProgress or the keys set. The count is 2 since both paths were checked above.
        uploadCount = 0;
        totalPercent = 0;
        totalProgress = 0;
        lastQN = "";
        threeQN = "";
        totalFileCount = 2;
        //上传
        uploadImg();
    }

    /**
     * 七牛云上传
     */
    private void uploadImg() {
        // This guard also keeps the progress handler from dividing by zero.
        if (totalFileCount == 0) {
            ToastUtils.showShortToast("图片不能为空");
            return;
        }
        // The dialog is only shown while the activity is not finishing; the state-loss-tolerant
        // show does not throw if the instance state was already saved.
        if (!isFinishing()) {
            waitFragment = new QiniuUploadWaitFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("HAS_PROGRESS", 1);
            waitFragment.setArguments(bundle);
            waitFragment.showAllowingStateLoss(getSupportFragmentManager(), "QiniuUploadWaitFragment");
        }
        // Requests ten encrypted tokens, each with its key, in one call. Only the first two are
        // used: index 0 for the portrait side and index 1 for the emblem side.
        PostRequest qiniuTokenreq = OkGo.post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken")).params("PrefixType", "3").params("count", 10);
        qiniuTokenreq.execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {
            @Override
            public void onSuccess(FzResponse<List<QiniuToken>> fzResponse, Call call, Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    List<QiniuToken> data = fzResponse.data;
                    // With no data or fewer than ten tokens, the dialog is closed and the method
                    // returns with no message.
                    if (data == null || data.size() < 10) {
                        if (!isFinishing() && waitFragment != null) {
                            waitFragment.dismissAllowingStateLoss();
                        }
                        return;
                    }
                    //上传图片
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Decrypting the tokens and starting both uploads run on a new thread.
                            // UploadManager then reports progress and completion through the
                            // handlers set in uploadToImg.
                            if (!TextUtils.isEmpty(mLastPhotoUri)) {
                                String token = Rsa.decryptByPrivate(data.get(0).getToken());
                                String key = data.get(0).getKey();
                                File file = new File(mLastPhotoUri);
                                // The storage key is the server key plus the photo's extension, so
                                // key abc and photo.jpg give abc.jpg. It is saved in lastQN, and
                                // threeQN below, for the final submit.
                                String qn = key + "." + FileUtils.getExtensionName(file.getName());
                                lastQN = qn;
                                uploadToImg(token, qn, file);
                            }
                            if (!TextUtils.isEmpty(mThreePhotoUri)) {
                                String token = Rsa.decryptByPrivate(data.get(1).getToken());
                                String key = data.get(1).getKey();
                                File file = new File(mThreePhotoUri);
                                String qn = key + "." + FileUtils.getExtensionName(file.getName());
                                threeQN = qn;
                                uploadToImg(token, qn, file);
                            }
                        }
                    }).start();
                } else {
                    if (!isFinishing() && waitFragment != null) {
                        waitFragment.dismissAllowingStateLoss();
                    }
                    MyToast.showLongToast(fzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (!isFinishing() && waitFragment != null) {
                    waitFragment.dismissAllowingStateLoss();
                }
            }
        });

    }

    //七牛云上传
    private void uploadToImg(final String uploadToken, final String keyStr, File file) {
        // The manager is rebuilt if null so put() always has an instance.
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        // Progress is merged across files. A file that reaches 1.0 adds 1 to totalPercent for
        // good, while a partial value is added only for display. With two files, the first at 0.5
        // shows 0.25, 0.5 once it finishes, and 0.75 when the second is at 0.5.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                double progress = 0;
                if (percent == 1) {
                    totalPercent += percent;
                    progress = totalPercent / totalFileCount;
                } else {
                    progress = (totalPercent + percent) / (double) totalFileCount;
                }
                updateStatus(progress);
            }
        }, null);
        // Each successful completion increments uploadCount. Only when it equals totalFileCount is
        // the server submit made, so with two files the second success triggers Img9Submit.
        uploadManager.put(file, keyStr, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, final ResponseInfo respInfo, JSONObject jsonData) {
                if (respInfo.isOK()) {
                    uploadCount++;
                    if (totalFileCount == uploadCount) {
                        Img9Submit();
                    }
                } else {
                    // On a failed upload, Utils.uploadImgMsg gets the token, response and key, and
                    // the dialog is closed on the main thread. uploadCount is not increased, so
                    // Img9Submit does not run for this attempt.
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            Utils.uploadImgMsg(IdcardUpdateActivity.this, uploadToken, respInfo, keyStr, "连连身份证修改上传失败");
                            if (!isFinishing() && waitFragment != null) {
                                waitFragment.dismissAllowingStateLoss();
                            }
                        }
                    });
                }
            }
        }, uploadOptions);

    }

    /**
     * Turns a 0..1 fraction into a whole percentage on the main thread and keeps the bar
     * monotonic: if 60 was shown and 40 arrives, 60 is shown again.
     */
    private void updateStatus(final double percentage) {
        AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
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

    /**
     * Sends the two storage keys and the expiry date once both uploads have succeeded. On success
     * it toasts the message, posts WholesaleFresh on the default EventBus and finishes the
     * activity. On a non-success flag it keeps the screen open and shows the server message in
     * IdcardFailRemindDialogFragment under the MSG argument.
     */
    private void Img9Submit() {

        HttpParams httpParams = new HttpParams();
        httpParams.put("PhotoPositive", lastQN);
        httpParams.put("PhotoOpposite", threeQN);
        httpParams.put("IdExp", selectTime);
        String url = BaseUrlUtils.baseUrl("Lianlian.ModifyIdCardInfo");

        PostRequest postRequest = OkGo.post(url).params(httpParams);
        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                // The wait dialog is closed before either outcome is handled.
                if (!isFinishing() && waitFragment != null) {
                    waitFragment.dismissAllowingStateLoss();
                }
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    MyToast.showLongToast(fzResponse.msg);
                    EventBus.getDefault().post(new WholesaleFresh());
                    finish();
                } else {
                    IdcardFailRemindDialogFragment idcardFailRemindDialogFragment = new IdcardFailRemindDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("MSG", fzResponse.msg);
                    idcardFailRemindDialogFragment.setArguments(bundle);
                    idcardFailRemindDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "IdcardFailRemindDialogFragment");
                }


            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (!isFinishing() && waitFragment != null) {
                    waitFragment.dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.auth_img2://选择身份证人像面
                // Storage permission is requested on each tap. Only when it is granted does the
                // picker open with the portrait request code; a denial is passed to
                // PermissionUtils.
                List<String> portraitPermissions = new ArrayList<>();
                portraitPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                requestPermission(IdcardUpdateActivity.this, portraitPermissions, new PermissionCallBack() {
                    @Override
                    public void permission_granted() {
                        handleImportButton(REQUEST_LASTIMG);
                    }

                    @Override
                    public void permission_denied() {
                        PermissionUtils.checkWritePermission(IdcardUpdateActivity.this);
                    }
                });


                break;
            case R.id.auth_img3://选择身份证国徽面
                // Same flow as the portrait side, using the emblem request code so the result
                // lands in mThreePhotoUri.
                List<String> emblemPermissions = new ArrayList<>();
                emblemPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                requestPermission(IdcardUpdateActivity.this, emblemPermissions, new PermissionCallBack() {
                    @Override
                    public void permission_granted() {
                        handleImportButton(REQUEST_THREE);
                    }

                    @Override
                    public void permission_denied() {
                        PermissionUtils.checkWritePermission(IdcardUpdateActivity.this);
                    }
                });
                break;
            case R.id.demo_tv://示例图
                // The sample popup is created once and reused; each tap toggles it, anchored to
                // demo_tv with a vertical offset of minus 320dp.
                if (llCardDemoPopupWindow == null) {
                    llCardDemoPopupWindow = new LlCardDemo2PopupWindow(IdcardUpdateActivity.this);
                }
                if (llCardDemoPopupWindow.isShowing()) {//显示状态
                    llCardDemoPopupWindow.dismiss();
                } else {
                    llCardDemoPopupWindow.showAsDropDown(demo_tv, 0, -new DisplayTool().dip2px(320));
                }
                break;
            case R.id.term_ll://选择期限
                // The dialog is seeded with the last confirmed date so it reopens there.
                TimeSelectDialogFragment timeSelectDialogFragment = new TimeSelectDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("selectYear", selectYear);
                bundle.putInt("selectMonth", selectMonth);
                bundle.putInt("selectDay", selectDay);
                timeSelectDialogFragment.setArguments(bundle);
                timeSelectDialogFragment.setICloseListener(new TimeSelectDialogFragment.ICloseListener() {
                    @Override
                    public void confirm(int year, int month, int day) {
                        selectYear = year;
                        selectMonth = month;
                        selectDay = day;
                        String monthStr = "";
                        // Month and day are padded to two digits, so month 5 and day 7 become 05
                        // and 07. selectTime is then the year followed by 0507, and the label
                        // reads year-05-07.
                        if (month < 10) {
                            monthStr = "0" + month;
                        } else {
                            monthStr = month + "";
                        }
                        String dayStr = "";
                        if (day < 10) {
                            dayStr = "0" + day;
                        } else {
                            dayStr = day + "";
                        }
                        selectTime = year + monthStr + dayStr;
                        term_tv.setText(year + "-" + monthStr + "-" + dayStr);
                        // Choosing a specific date clears the long-term checkbox, so only one of
                        // the two options is in effect.
                        chk_term.setChecked(false);

                    }
                });
                timeSelectDialogFragment.show(getSupportFragmentManager(), "TimeSelectDialogFragment");
                break;
            case R.id.commit_tv://提交保存
                submit();
                break;
            case R.id.chk_term://勾选时间是否长期有效
                // Checking the box replaces any chosen date with the fixed long-term value.
                // Unchecking clears selectTime, so submit asks for a date again. The stored year,
                // month and day are kept for the next dialog.
                if (chk_term.isChecked()) {
                    selectTime = "99991231";
                    term_tv.setText("长期有效");
                } else {
                    selectTime = "";
                    term_tv.setText("");
                }
                break;

        }

    }

    /**
     * 从外部导入按钮方法
     */
    private void handleImportButton(final int requestFile) {
        // Opens any app that can supply an openable image; the request code tells onActivityResult
        // which side the result is for. If no app can handle the intent, the exception is caught
        // and a toast is shown.
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, requestFile);
        } catch (Exception e) {
            MyToast.showLongToast("没有找到图片图库");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or a missing result Intent are ignored and keep the previous choice.
        if (resultCode == RESULT_OK && data != null) {
            String emptyPath = "图片路径空";
            if (requestCode == REQUEST_LASTIMG) {//身份证人像面
                Uri uri = data.getData();
                // The content Uri is resolved to a file path because uploadImg builds a File from
                // it. If no path is found, the old selection stays, the user is asked to pick
                // again and the Uri text is passed to Utils.uriResolver.
                String path = UriUtils.getFileAbsolutePath(getApplicationContext(), uri);
                if (!TextUtils.isEmpty(path)) {
                    mLastPhotoUri = path;
                    ImageUtils.loadImageView(mAuthImg2, path);
                } else {
                    MyToast.showLongToast("图片路径为空,请重新选择");
                    Utils.uriResolver(uri != null ? "图片路径：" + uri.toString() : emptyPath);
                }
            } else if (requestCode == REQUEST_THREE) {//身份证国徽面
                Uri uri = data.getData();
                // Same resolution for the emblem side, updating mThreePhotoUri and its preview.
                String path = UriUtils.getFileAbsolutePath(getApplicationContext(), uri);
                if (!TextUtils.isEmpty(path)) {
                    mThreePhotoUri = path;
                    ImageUtils.loadImageView(mAuthImg3, path);
                } else {
                    MyToast.showLongToast("图片路径为空,请重新选择");
                    Utils.uriResolver(uri != null ? "图片路径：" + uri.toString() : emptyPath);
                }
            }

        }
    }


    /**
     * 压缩
     */
    public static Bitmap compress(Bitmap bitmap) {
        // Re-encodes the bitmap as JPEG at quality 20 and decodes the bytes back, returning a new
        // lower-quality bitmap; the input bitmap itself is not changed.
        int quality = 20;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] bytes = baos.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    //获取视频帧图
    public static Bitmap getVideoThumb2(String path, int imageType) {
        // Delegates to ThumbnailUtils, which returns a frame of the video at the path in the
        // requested thumbnail kind, or null if none can be made.
        return ThumbnailUtils.createVideoThumbnail(path,
                imageType);// 获取视频缩略图
    }

    // 获取视频帧图
    public static Bitmap getVideoThumb2(String path) {
        // Uses the full-screen thumbnail kind.
        return getVideoThumb2(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    }
	
	 @Override
    protected void onDestroy() {
        super.onDestroy();
        // 全局取消网络请求
        OkGo.getInstance().cancelTag(this);
        // Requests tagged with this activity are cancelled both in OkGo and through OkGoUtils, so
        // pending callbacks are dropped once the screen is gone.
        OkGoUtils.cancelRequest(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause are reported to the analytics agent under the
        // class's simple name, pairing each visible period.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

}
