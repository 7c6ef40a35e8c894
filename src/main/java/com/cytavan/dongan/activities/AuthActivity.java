/*
 * Runs a real-name verification screen: it loads page settings for the requested AuthType, lets
 * the user enter a name and certificate number and pick three photos, then compresses, uploads and
 * submits them. initData fills the shared fields data, verifyCode, area_type and
 * area_certificate_name, which onClick and Img9Submit read later. Submission is a chain of
 * callbacks: a tap on commit_tv, an optional confirm dialog, submit (validate and compress),
 * uploadImg (fetch encrypted upload tokens), uploadToImg (one storage upload per file), and
 * Img9Submit once every upload has reported success. fileList, uploadAuthList and uploadCountList
 * are cleared at the start of each compressed batch and link these steps by list position and
 * size.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.feeljoy.widgets.pulltorefresh.SpaceItemDecoration;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.AsyncRun;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.AuthCodeAdapter;
import com.cytavan.dongan.bean.AuthAreaType;
import com.cytavan.dongan.bean.AuthPageInfo;
import com.cytavan.dongan.bean.QiniuToken;
import com.cytavan.dongan.bean.SelectCountry;
import com.cytavan.dongan.bean.UploadAuth;
import com.cytavan.dongan.dialog.AuthConfirmDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.FileUtils;
import com.cytavan.dongan.utils.GlideImageLoader;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.RoundedImageView;
import com.cytavan.dongan.view.Rsa;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 实名认证
 */
public class AuthActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.info_name)
    private EditText mInfoName;
    @ViewInject(id = R.id.info_num)
    private EditText mInfoNum;
    @ViewInject(click = "onClick", id = R.id.auth_img1)
    private RoundedImageView mAuthImg1;
    @ViewInject(click = "onClick", id = R.id.auth_img2)
    private RoundedImageView mAuthImg2;
    @ViewInject(click = "onClick", id = R.id.auth_img3)
    private RoundedImageView mAuthImg3;
    /**
     * Request codes tell onActivityResult which of the three image slots a picker result belongs
     * to; the country picker uses the literal 103 instead.
     */
    private static final int REQUEST_FIRSTIMG = 100;
    private static final int REQUEST_LASTIMG = 101;
    private static final int REQUEST_THREE = 102;
    /**
     * Local file paths of the picked images, filled in onActivityResult; submit requires all three
     * to be non-empty and compresses them in first, last, three order.
     */
    private String mFirstPhotoUri, mLastPhotoUri, mThreePhotoUri;
    /**
     * Read from the "AuthType" extra; the values 1, 2 and anything else pick different checkbox
     * layouts, photo labels and area-type handling, and only 3 makes a country mandatory in
     * submit.
     */
    private int authType = 2;
    @ViewInject(click = "onClick", id = R.id.select_country_tv)
    private TextView select_country_tv;
    /**
     * Set only from the country picker result; Img9Submit sends it as CountryId when it is not
     * empty.
     */
    private String country_id;
    @ViewInject(click = "onClick", id = R.id.auth_demo_img1)
    private RoundedImageView auth_demo_img1;
    @ViewInject(click = "onClick", id = R.id.auth_demo_img2)
    private RoundedImageView auth_demo_img2;
    @ViewInject(click = "onClick", id = R.id.auth_demo_img3)
    private RoundedImageView auth_demo_img3;
    /**
     * Created in fzOnCreate; uploadToImg creates a new one if it is null.
     */
    private UploadManager uploadManager;
    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv;
    @ViewInject(id = R.id.code_list_view)
    private RecyclerView code_list_view;
    /**
     * Shows the verification code from the page info, one character per item.
     */
    private AuthCodeAdapter authCodeAdapter;
    @ViewInject(id = R.id.time_tv)
    private TextView time_tv;
    @ViewInject(id = R.id.desc_tv)
    private TextView desc_tv;
    /**
     * Built in initData from the server's remaining time and cancelled in onDestroy.
     */
    private CountDownTimer countdowntimer;
    /**
     * Page settings from RealNameAuth.AuthPageInfo; null until that request succeeds, which is why
     * several click branches check it first.
     */
    private AuthPageInfo data;
    @ViewInject(id = R.id.area_certificate_name_tv)
    private TextView area_certificate_name_tv;
    @ViewInject(click = "onClick", id = R.id.chk_1)
    private CheckBox chk_1;
    @ViewInject(click = "onClick", id = R.id.chk_2)
    private CheckBox chk_2;
    @ViewInject(click = "onClick", id = R.id.chk_3)
    private CheckBox chk_3;
    @ViewInject(click = "onClick", id = R.id.chk_4)
    private CheckBox chk_4;
    /**
     * Sent as AreaType; it stays 1 unless the page info supplies area types or a checkbox tap
     * replaces it.
     */
    private int area_type = 1;
    private String area_certificate_name;
    /**
     * Compressed files in the order returned by the compressor; its size is the number of
     * successful uploads needed before Img9Submit runs.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * One entry per uploaded file, typed 1 to 3 by position, serialized to JSON as the Attachment
     * parameter.
     */
    private List<UploadAuth> uploadAuthList = new ArrayList<>();
    /**
     * Keys of uploads that completed OK; only its size is compared against fileList.
     */
    private List<String> uploadCountList = new ArrayList<>();
    /**
     * Kept from the page info so the same code can be sent back as VerifyCode.
     */
    private String verifyCode;
    @ViewInject(id = R.id.positive_tv)
    private TextView positive_tv;
    @ViewInject(id = R.id.behind_tv)
    private TextView behind_tv;
    @ViewInject(id = R.id.select_gat_ll)
    private LinearLayout select_gat_ll;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth);
        if (getIntent() != null) {
            // Falls back to 2 when the extra is missing.
            authType = getIntent().getIntExtra("AuthType", 2);
        }
        uploadManager = new UploadManager();
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());
        // authType 1 shows only chk_4 (checked), 2 shows the chk_1..chk_3 group with chk_1
        // selected, and other values hide both groups and show the country selector instead.
        if (authType == 1) {
            chk_4.setVisibility(View.VISIBLE);
            select_gat_ll.setVisibility(View.GONE);
            select_country_tv.setVisibility(View.GONE);
            positive_tv.setText("身份证人像面");
            behind_tv.setText("身份证国徽面");
            chk_4.setChecked(true);
        } else if (authType == 2) {
            chk_4.setVisibility(View.GONE);
            select_gat_ll.setVisibility(View.VISIBLE);
            select_country_tv.setVisibility(View.GONE);
            positive_tv.setText("身份证人像面");
            behind_tv.setText("身份证国徽面");
            chk_1.setChecked(true);
            chk_2.setChecked(false);
            chk_3.setChecked(false);
        } else {
            chk_4.setVisibility(View.GONE);
            select_gat_ll.setVisibility(View.GONE);
            select_country_tv.setVisibility(View.VISIBLE);
            positive_tv.setText("正面照");
            behind_tv.setText("反面照");
        }
        authCodeAdapter = new AuthCodeAdapter();
        // Horizontal list with an 8dp gap between items, used for the code characters.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        code_list_view.setLayoutManager(manager);
        code_list_view.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(this, 8)));
        code_list_view.setAdapter(authCodeAdapter);
        int screenW = DensityUtils.getScreenW(this);
        // Two images fit side by side after 40dp of margins; for example a 1080px screen at
        // density 3 gives (1080 - 120) / 2 = 480px wide, and the height 480 * 252 / 337 = 358px
        // after integer division.
        int widgetSize = (screenW - DensityUtils.dip2px(this, 40)) / 2;
        ViewGroup.LayoutParams layoutParams = mAuthImg1.getLayoutParams();
        layoutParams.width = widgetSize;
        layoutParams.height = widgetSize * 252 / 337;
        mAuthImg1.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams2 = mAuthImg2.getLayoutParams();
        layoutParams2.width = widgetSize;
        layoutParams2.height = widgetSize * 252 / 337;
        mAuthImg2.setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams layoutParams3 = mAuthImg3.getLayoutParams();
        layoutParams3.width = widgetSize;
        layoutParams3.height = widgetSize * 252 / 337;
        mAuthImg3.setLayoutParams(layoutParams3);

        ViewGroup.LayoutParams layoutParams4 = auth_demo_img1.getLayoutParams();
        layoutParams4.width = widgetSize;
        layoutParams4.height = widgetSize * 252 / 337;
        auth_demo_img1.setLayoutParams(layoutParams4);

        ViewGroup.LayoutParams layoutParams5 = auth_demo_img2.getLayoutParams();
        layoutParams5.width = widgetSize;
        layoutParams5.height = widgetSize * 252 / 337;
        auth_demo_img2.setLayoutParams(layoutParams5);

        ViewGroup.LayoutParams layoutParams6 = auth_demo_img3.getLayoutParams();
        layoutParams6.width = widgetSize;
        layoutParams6.height = widgetSize * 252 / 337;
        auth_demo_img3.setLayoutParams(layoutParams6);

        // The picker is configured through its shared instance here, before any tap can open
        // ImageGridActivity, for single selection of one image with the camera button shown and no
        // cropping.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        //显示拍照按钮
        imagePicker.setShowCamera(true);
        //单选
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(1);
        int mFocusWidth = 856;
        imagePicker.setFocusWidth(mFocusWidth);
        int mFocusHeight = 540;
        imagePicker.setFocusHeight(mFocusHeight);
        imagePicker.setSelectLimit(1);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();
        // Loads the page settings for this authType; the shown callback handles only the success
        // path of the request helper.
        HttpParams params = new HttpParams();
        params.put("AuthType", authType);
        OkGoUtils.requestApi(this, "RealNameAuth.AuthPageInfo", params, new RequestCallback<FzResponse<AuthPageInfo>>() {
            @Override
            public void onSuc(FzResponse<AuthPageInfo> stringFzResponse, Call call, Response response) {
                super.onSuc(stringFzResponse, call, response);
                // A non-success flag only shows the server message, leaving area_type at 1 and the
                // timer unstarted.
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    data = stringFzResponse.data;
                    if (data != null) {
                        verifyCode = data.getVerify_code();
                        // Splits the code into one-character strings, e.g. "4821" becomes "4",
                        // "8", "2", "1", and replaces the adapter contents with them.
                        if (!TextUtils.isEmpty(verifyCode)) {
                            List<String> todoList = new ArrayList<>();
                            for (int i = 0; i < verifyCode.length(); i++) {
                                todoList.add(verifyCode.charAt(i) + "");
                            }
                            authCodeAdapter.replaceAll(todoList);
                        }
                        desc_tv.setText(data.getVerify_code_content());

                        ImageUtils.loadImageView(auth_demo_img1, data.getInfo_example_img());
                        ImageUtils.loadImageView(auth_demo_img2, data.getFace_example_img());
                        ImageUtils.loadImageView(auth_demo_img3, data.getBack_example_img());
                        List<AuthAreaType> authAreaTypes = data.getArea_type();

                        // The area type and certificate name come from the first entry for every
                        // authType, but authType 2 also labels three checkboxes and so needs at
                        // least three entries; with fewer, the defaults stay.
                        if (authType == 1) {
                            if (authAreaTypes != null && authAreaTypes.size() > 0) {
                                AuthAreaType authAreaType = authAreaTypes.get(0);
                                area_type = Utils.string2int(authAreaType.getArea_type());
                                area_certificate_name = authAreaType.getArea_certificate_name();
                                chk_4.setText("  " + authAreaType.getArea_name());
                            }
                        } else if (authType == 2) {
                            if (authAreaTypes != null && authAreaTypes.size() > 2) {
                                chk_1.setText("  " + authAreaTypes.get(0).getArea_name());
                                chk_2.setText("  " + authAreaTypes.get(1).getArea_name());
                                chk_3.setText("  " + authAreaTypes.get(2).getArea_name());

                                AuthAreaType authAreaType = authAreaTypes.get(0);
                                area_type = Utils.string2int(authAreaType.getArea_type());
                                area_certificate_name = authAreaType.getArea_certificate_name();
                            }
                        } else {
                            if (authAreaTypes != null && authAreaTypes.size() > 0) {
                                AuthAreaType authAreaType = authAreaTypes.get(0);
                                area_type = Utils.string2int(authAreaType.getArea_type());
                                area_certificate_name = authAreaType.getArea_certificate_name();
                            }
                        }
                        // Shows null when no usable area type was supplied.
                        area_certificate_name_tv.setText(area_certificate_name);
                        // One extra second is added because onTick subtracts one; for a remaining
                        // time of "90" the timer runs 91000ms and the first tick displays 01:30.
                        long remainTime = Utils.string2Long(data.getRemain_time());
                        countdowntimer = countdowntimer((remainTime + 1) * 1000);
                        countdowntimer.start();
                    }
                } else {
                    MyToast.showToast(stringFzResponse.msg);
                }
            }
        });

    }

    public CountDownTimer countdowntimer(long count_down) {
        CountDownTimer countdowntimer = new CountDownTimer(count_down, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Hours are dropped by the modulo; e.g. 91000ms gives min = 91000 / 60000 = 1 and
                // second = 31 - 1 = 30.
                long min = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60);
                long second = (millisUntilFinished % (1000 * 60)) / 1000 - 1;
                // A negative second borrows a minute: at 60500ms second is 0 - 1 = -1, so min 1
                // becomes 0 and the text is 00:59; below one second min also goes negative and the
                // text is clamped to 00:00.
                if (second < 0) {
                    min -= 1;
                    second = 59;
                    if (min < 0) {
                        min = 0;
                        second = 0;
                    }
                }
                time_tv.setText(String.format("%02d", min) + ":" + String.format("%02d", second));
            }

            @Override
            public void onFinish() {
                time_tv.setText("00:00");
            }
        };
        return countdowntimer;
    }

    private void submit() {
        // Ignores a second tap that comes too soon after the first, so one press cannot start two
        // compress and upload chains.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Only authType 3 requires a selected country; the other types never show the selector.
        if (authType == 3 && TextUtils.isEmpty(country_id)) {
            MyToast.showLongToast("请选择国家/地区");
            return;
        }
        if (TextUtils.isEmpty(mInfoName.getText().toString().trim())) {
            MyToast.showLongToast("请输入真实姓名");
            return;
        }

        if (TextUtils.isEmpty(mInfoNum.getText().toString().trim())) {
            MyToast.showLongToast("请输入证件号码");
            mInfoNum.requestFocus();
            return;
        }

        // Checks run in a fixed order and the first missing field stops with a long toast; the
        // photo messages depend on authType 2 versus the others.
        if (TextUtils.isEmpty(mFirstPhotoUri)) {
            MyToast.showLongToast("请上传人物正面照");
            return;
        }

        if (TextUtils.isEmpty(mLastPhotoUri)) {
            if (authType == 2) {
                MyToast.showLongToast("请上传身份证人像面");
            } else {
                MyToast.showLongToast("请上传正面照");
            }
            return;
        }

        if (TextUtils.isEmpty(mThreePhotoUri)) {
            if (authType == 2) {
                MyToast.showLongToast("请上传身份证国徽面");
            } else {
                MyToast.showLongToast("请上传反面照");
            }
            return;
        }
        File file1 = new File(mFirstPhotoUri);
        File file2 = new File(mLastPhotoUri);
        File file3 = new File(mThreePhotoUri);
        // The array order is what uploadImg later maps to attachment types 1, 2 and 3.
        File[] tempfiles = {file1, file2, file3};

        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        // Compresses all three files in one batch with default options; the callback gets either a
        // failure or the output paths.
        Tiny.getInstance().source(tempfiles).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfile) {
                if (!isSuccess) {
                    MyToast.showToast("压缩失败");
                } else {
                    // All three lists are emptied before refilling so a retried submit counts
                    // uploads from zero and does not carry attachments from an earlier attempt.
                    uploadAuthList.clear();
                    uploadCountList.clear();
                    fileList.clear();
                    for (int i = 0; i < outfile.length; i++) {
                        File filePath = new File(outfile[i]);
                        fileList.add(filePath);
                    }
                    uploadImg();
                }
            }
        });
    }

    //三张图上传到七牛云
    private void uploadImg() {
        // Guards against an empty batch; with the three-file submit path this is reached only if
        // compression returned no paths.
        if (fileList == null || fileList.size() == 0) {
            ToastUtils.showShortToast("图片不能为空");
            return;
        }
        // The loading state stays on until a failure branch below, an upload failure, or the
        // SubmitAuth response hides it.
        showLoading(true, R.string.tips_committing);
        // Requests encrypted upload tokens with PrefixType 3; the response carries a token and a
        // key name per entry.
        OkGo.<FzResponse<List<QiniuToken>>>post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken"))
                .params("PrefixType", "3")
                .execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {
                    @Override
                    public void onSuccess(FzResponse<List<QiniuToken>> stringFzResponse, Call call, okhttp3.Response response) {
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            List<QiniuToken> data = stringFzResponse.data;
                            // Needs at least one token entry per file; otherwise loading is hidden
                            // without any message.
                            if (data != null && data.size() >= fileList.size()) {
                                // Token decryption and starting the uploads run on a separate
                                // thread, off the main thread.
                                new Thread(new Runnable() {

                                    public void run() {
                                        for (int i = 0; i < fileList.size(); i++) {
                                            String token;
                                            // Each token arrives encrypted and is decrypted with
                                            // Rsa.decryptByPrivate before use; token i and key i
                                            // go with file i.
                                            token = Rsa.decryptByPrivate(data.get(i).getToken());
                                            String keyName = data.get(i).getKey();
                                            File file = fileList.get(i);
                                            // The storage key is the server key name plus the
                                            // file's extension from FileUtils.getExtensionName,
                                            // e.g. key "k1" with extension "jpg" gives "k1.jpg";
                                            // the same key is recorded as the attachment URL.
                                            String key = keyName + "." + FileUtils.getExtensionName(file.getName());
                                            UploadAuth uploadAuth = new UploadAuth();
                                            // Position decides the type: index 0 gives 1, index 1
                                            // gives 2, and any later index gives 3.
                                            if (i == 0) {
                                                uploadAuth.setType(1);
                                            } else if (i == 1) {
                                                uploadAuth.setType(2);
                                            } else {
                                                uploadAuth.setType(3);
                                            }
                                            uploadAuth.setImg_url(key);
                                            uploadAuthList.add(uploadAuth);
                                            // Each upload is started without waiting for the
                                            // previous one; completions report back through
                                            // uploadToImg's handler, and only their count matters.
                                            uploadToImg(token, key, file);
                                        }
                                    }
                                }).start();
                            } else {
                                showLoading(false);
                            }
                        } else {
                            showLoading(false);
                            MyToast.showLongToast(stringFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    // 上传到7牛云
    private void uploadToImg(final String uploadToken, final String keyName, File file) {
        // Falls back to a new upload manager if the one from fzOnCreate is missing.
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        uploadManager.put(file, keyName, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, final ResponseInfo respInfo, JSONObject jsonData) {
                // A successful upload adds its key, and the upload that brings the count up to the
                // number of files triggers the final submission; e.g. with three files the third
                // OK completion calls Img9Submit.
                if (respInfo.isOK()) {
                    uploadCountList.add(key);
                    if (fileList.size() == uploadCountList.size()) {
                        Img9Submit();
                    }
                } else {
                    // On failure the message and loading reset run on the main thread; because the
                    // success count can then no longer reach fileList's size, Img9Submit is not
                    // called for this batch.
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            Utils.uploadImgMsg(AuthActivity.this, uploadToken, respInfo, keyName, "港澳台实名认证上传失败");
                            showLoading(false);
                        }
                    });
                }
            }
        }, null);
    }

    /**
     * 实名认证接口
     */
    private void Img9Submit() {
        Gson gson = new Gson();
        // The attachment list becomes a JSON array of type and image URL entries built in
        // uploadImg.
        String attachment = gson.toJson(uploadAuthList);
        HttpParams params = new HttpParams();
        params.put("AreaType", area_type);
        // CountryId is sent only when a country was chosen, so types without the selector omit it.
        if (!TextUtils.isEmpty(country_id)) {
            params.put("CountryId", country_id);
        }
        params.put("RealName", mInfoName.getText().toString().trim());
        params.put("CertificateNum", mInfoNum.getText().toString().trim());
        params.put("Attachment", attachment);
        // Sends back the verification code loaded in initData.
        params.put("VerifyCode", verifyCode);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("RealNameAuth.SubmitAuth"))
                .params(params)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> stringFzResponse, Call call, okhttp3.Response response) {
                        showLoading(false);
                        // On success it opens AuthInfoActivity, finishes the activity tracked by
                        // ActivityCache and then this one; on any other flag the form stays open
                        // with the server message.
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            Intent intent = new Intent(AuthActivity.this, AuthInfoActivity.class);
                            startActivity(intent);
                            ActivityCache.finishActivity();
                            finish();
                        } else {
                            MyToast.showLongToast(stringFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.auth_img1:
                // Each photo slot opens the picker only if PermissionUtils.checkWritePermission
                // passes; otherwise the tap does nothing here.
                if (PermissionUtils.checkWritePermission(this)) {
                    startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_FIRSTIMG);
                }
                break;
            case R.id.auth_img2:
                if (PermissionUtils.checkWritePermission(this)) {
                    startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_LASTIMG);
                }
                break;
            case R.id.auth_img3:
                if (PermissionUtils.checkWritePermission(this)) {
                    startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_THREE);
                }
                break;
            case R.id.chk_1:
                // chk_1 to chk_3 act as one radio group: a tap checks the tapped box and unchecks
                // the other two.
                chk_1.setChecked(true);
                chk_2.setChecked(false);
                chk_3.setChecked(false);
                if (data != null) {
                    List<AuthAreaType> authAreaTypes = data.getArea_type();
                    // Uses the same three-entry guard as initData; it changes area_type and the
                    // certificate label text, while the area_certificate_name field keeps its
                    // value from initData.
                    if (authAreaTypes != null && authAreaTypes.size() > 2) {
                        AuthAreaType authAreaType = authAreaTypes.get(0);
                        area_type = Utils.string2int(authAreaType.getArea_type());
                        area_certificate_name_tv.setText(authAreaType.getArea_certificate_name());
                    }
                }
                break;
            case R.id.chk_2:
                chk_1.setChecked(false);
                chk_2.setChecked(true);
                chk_3.setChecked(false);
                if (data != null) {
                    List<AuthAreaType> authAreaTypes = data.getArea_type();
                    if (authAreaTypes != null && authAreaTypes.size() > 2) {
                        AuthAreaType authAreaType = authAreaTypes.get(1);
                        area_type = Utils.string2int(authAreaType.getArea_type());
                        area_certificate_name_tv.setText(authAreaType.getArea_certificate_name());
                    }
                }
                break;
            case R.id.chk_3:
                chk_1.setChecked(false);
                chk_2.setChecked(false);
                chk_3.setChecked(true);
                if (data != null) {
                    List<AuthAreaType> authAreaTypes = data.getArea_type();
                    if (authAreaTypes != null && authAreaTypes.size() > 2) {
                        AuthAreaType authAreaType = authAreaTypes.get(2);
                        area_type = Utils.string2int(authAreaType.getArea_type());
                        area_certificate_name_tv.setText(authAreaType.getArea_certificate_name());
                    }
                }
                break;
            case R.id.chk_4:
                // Re-checks chk_4 so a tap cannot leave it unchecked.
                chk_4.setChecked(true);
                break;
            case R.id.select_country_tv://选择国家/地区
                // Returns early on a rapid repeat tap so the country picker is not opened twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(this, SelectCountryActivity.class);
                intent.putExtra("authType", authType);
                // The chosen country comes back in onActivityResult under request code 103.
                startActivityForResult(intent, 103);
                break;
            case R.id.commit_tv:
                if (data != null) {
                    // When show_notice is 1 a confirm dialog with the notice text and remaining
                    // times is shown and submit runs only from its confirm callback; otherwise, or
                    // before page info has loaded, submit runs at once.
                    if (Utils.string2int(data.getShow_notice()) == 1) {
                        AuthConfirmDialogFragment fragment = new AuthConfirmDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("NOTICE_CONTENT", data.getNotice_content());
                        bundle.putString("LEFT_TIMES", data.getLeft_times());
                        fragment.setArguments(bundle);
                        fragment.setICloseListener(new AuthConfirmDialogFragment.ICloseListener() {
                            @Override
                            public void confirm() {
                                submit();
                            }
                        });
                        fragment.show(getSupportFragmentManager(), "AuthConfirmDialogFragment");
                    } else {
                        submit();
                    }
                } else {
                    submit();
                }
                // The analytics event is logged on every tap, even when validation later stops
                // submit or the dialog is not confirmed.
                MobclickAgent.onEvent(this, "auth_submit");
                break;
            // Opens the large example image with the thumbnail's size and window position, its y
            // reduced by the status bar height; taps on the other two example images reach the
            // default branch and do nothing.
            case R.id.auth_demo_img1://查看大图
                if (data != null) {
                    ArrayList<ImageInfo> list = new ArrayList<>();
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.imageViewWidth = auth_demo_img1.getWidth();
                    imageInfo.imageViewHeight = auth_demo_img1.getHeight();
                    int[] point = new int[2];
                    auth_demo_img1.getLocationInWindow(point);
                    imageInfo.imageViewX = point[0];
                    imageInfo.imageViewY = point[1] - DensityUtils.getStatuBarH(this);
                    imageInfo.setBigImageUrl(data.getBig_info_example_img());
                    list.add(imageInfo);
                    if (list.size() > 0) {
                        Intent previewIntent = new Intent(this, ImagePreview2Activity.class);
                        previewIntent.putExtra("IMAGE_INFO", list);
                        previewIntent.putExtra("CURRENT_ITEM", 0);
                        startActivity(previewIntent);
                    }
                } else {
                    MyToast.showLongToast("数据获取失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image picker reports its selection with ImagePicker.RESULT_CODE_ITEMS rather than
        // RESULT_OK, so picker results and the country result are told apart by result code first.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // The parameter named data here hides the AuthPageInfo field of the same name inside
            // this method.
            if (data != null) {
                if (requestCode == REQUEST_FIRSTIMG) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    // Only the first selected item is used, matching the single-selection picker
                    // setup, and its path is shown in the matching slot.
                    if (images.size() > 0) {
                        mFirstPhotoUri = images.get(0).path;
                        ImageUtils.loadImageView(mAuthImg1, mFirstPhotoUri);
                    }
                } else if (requestCode == REQUEST_LASTIMG) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images.size() > 0) {
                        mLastPhotoUri = images.get(0).path;
                        ImageUtils.loadImageView(mAuthImg2, mLastPhotoUri);
                    }
                } else if (requestCode == REQUEST_THREE) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images.size() > 0) {
                        mThreePhotoUri = images.get(0).path;
                        ImageUtils.loadImageView(mAuthImg3, mThreePhotoUri);
                    }
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 103) {
            if (data != null) {
                SelectCountry selectCountry = (SelectCountry) data.getSerializableExtra("SELECT_COUNTRY");
                if (selectCountry != null) {
                    select_country_tv.setText(selectCountry.getCountry_name());
                    country_id = selectCountry.getCountry_id();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates time_tv after the screen is gone.
        if (countdowntimer != null) {
            countdowntimer.cancel();
        }
        // Cancels the request calls tagged with this activity through both the OkGo instance and
        // OkGoUtils.
        OkGo.getInstance().cancelTag(this);
        OkGoUtils.cancelRequest(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
