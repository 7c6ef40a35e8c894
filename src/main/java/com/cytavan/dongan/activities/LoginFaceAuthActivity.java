/*
 * Runs a face-verification login screen: a prepare request shows the user's name, ID number and
 * remaining attempts, and enables the commit button only when the server reports the check as
 * available. Tapping commit checks the camera permission, fetches a faceId and signing data,
 * starts the face-verify SDK with them, and on success posts a completion request whose result is
 * stored in AppDataUtils before a delayed jump to MainActivity. The shop ID, verify token, order
 * number, nonce and ticket live in fields shared by these steps, so each request depends on the
 * one before it having filled them. A title-bar button opens customer service, either as an H5
 * page or through KefuUtils, depending on a server flag.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.FaceVerify;
import com.cytavan.dongan.bean.KefuGetToken;
import com.cytavan.dongan.bean.LoginFaceId;
import com.cytavan.dongan.bean.LoginFaceVerifyPrepare;
import com.cytavan.dongan.bean.MemberInfo;
import com.cytavan.dongan.bean.MyInfo;
import com.cytavan.dongan.dialog.WriteSDTipFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.KefuUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LoginFaceAuthActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.info_tv)
    private TextView info_tv;
    @ViewInject(id = R.id.desc_tv)
    private TextView desc_tv;
    /**
     * The click attribute routes taps to onClick, which matches this view's id; onResume switches
     * the button's enabled state and background from the prepare response.
     */
    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv;
    /**
     * Both start as intent extras and are replaced by the values the prepare response returns;
     * every request in this screen sends them.
     */
    private String faceVerifyToken, shopID;

    /**
     * Read from the IS_PSW extra with default 0; only the value 1 makes faceComplete send
     * VerifyAfter=reset_pwd, any other value sends login.
     */
    private int is_psw;

    private static final String TAG = "AuthFaceyfffffdfee";

    /**
     * Filled by getConfig from the faceId response; orderNo, nonce and ticket are sent again by
     * faceComplete, so they must come from the same getConfig call as the verification that used
     * them.
     */
    private String orderNo;
    private String appId;
    private String sign;
    private String openApiAppVersion;
    private String nonce;
    private String userId;
    private String language;
    private String color;
    private String compareType;
    private boolean isShowSuccess;
    private boolean isShowFail;
    private boolean isRecordVideo;
    private boolean isPlayVoice;
    private String keyLicence;
    private String faceId;
    private String ticket;

    @ViewInject(click = "onClick", id = R.id.title_more)
    private LinearLayout title_more;

    @ViewInject(id = R.id.title_txt_more)
    private TextView title_txt_more;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_auth_face);

        if (getIntent() != null) {
            shopID = getIntent().getStringExtra("ShopID");
            faceVerifyToken = getIntent().getStringExtra("FaceVerifyToken");
            is_psw = getIntent().getIntExtra("IS_PSW", 0);
        }
        Unicorn.initSdk();
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());
        title_txt_more.setText("联系客服");
        // These values are read only when openCloudFaceService builds the SDK bundle, so changing
        // them here changes the SDK's language, colour, result pages, video upload and voice
        // prompts.
        openApiAppVersion = "1.0.0";
        language = "WBFaceVerifyLanguage_zh_cn";
        color = "black";

        // With both result pages off, onFinish handles the outcome itself; faceComplete is called
        // only while isShowSuccess stays false.
        isShowSuccess = false;//默认不展示成功页面
        isShowFail = false;//默认不展示失败页面
        isRecordVideo = true;//默认为true,视频上传
        isPlayVoice = true;//默认为true,播放提示语音

        compareType = "idCard";
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计
        MobclickAgent.onPageStart(getClass().getSimpleName());

        // Sent on every resume, not only on first show, so returning from the settings screen or
        // from the SDK refreshes the name, remaining attempts and button state.
        OkGo.<FzResponse<LoginFaceVerifyPrepare>>post(BaseUrlUtils.baseUrl("Login.FaceVerifyPrepare"))
                .params("ShopID", shopID)
                .params("FaceVerifyToken", faceVerifyToken)
                .tag(this).execute(new JsonCallback<FzResponse<LoginFaceVerifyPrepare>>() {
            @Override
            public void onSuccess(FzResponse<LoginFaceVerifyPrepare> prepareResponse, Call call, Response response) {

                if (prepareResponse.flag == FzConfig.SUCCESS) {
                    LoginFaceVerifyPrepare data = prepareResponse.data;
                    if (data == null) {
                        return;
                    }
                    FaceVerify face_verify = data.getFace_verify();
                    // Stored before the face_verify null check, so the customer-service fallback
                    // can still use it when face_verify is missing.
                    member_info = data.getMember_info();

                    if (face_verify == null) {
                        return;
                    }

                    shopID = face_verify.getShop_id();
                    faceVerifyToken = face_verify.getFace_verify_token();
                    info_tv.setText(face_verify.getFull_name() + "，" + face_verify.getIdentity_card());

                    // Only a parsed value of 1 enables commit; any other value shows the content
                    // with the max-times figure in red and disables the button.
                    if (Utils.string2int(face_verify.getAvailable()) == 1) {
                        SpannableString spannableString = new SpannableString(face_verify.getContent());
                        // The span covers the position indexStr returns plus the length of the
                        // left-times text; for example, if it returns 2 and left_times is "3",
                        // characters 2 to 3 are coloured. A result of -1 leaves the text plain.
                        int i = Utils.indexStr(face_verify.getContent(), face_verify.getLeft_times());
                        if (i != -1) {
                            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(LoginFaceAuthActivity.this, R.color.color_44ba));
                            spannableString.setSpan(span, i, i + face_verify.getLeft_times().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        desc_tv.setText(spannableString);

                        commit_tv.setEnabled(true);
                        commit_tv.setClickable(true);
                        commit_tv.setBackgroundResource(R.drawable.bg_green_round44ba_22);
                    } else {
                        SpannableString spannableString = new SpannableString(face_verify.getContent());
                        int i = Utils.indexStr(face_verify.getContent(), face_verify.getMax_times());
                        if (i != -1) {
                            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(LoginFaceAuthActivity.this, R.color.main_red));
                            spannableString.setSpan(span, i, i + face_verify.getMax_times().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        desc_tv.setText(spannableString);

                        commit_tv.setEnabled(false);
                        commit_tv.setClickable(false);
                        commit_tv.setBackgroundResource(R.drawable.bg_cccccc_22);
                    }
                } else {
                    ToastUtils.showShortToast(prepareResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Both buttons drop a tap that ClickUtils reports as a fast repeat, so a double tap starts
     * only one request.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // When the camera permission is missing, the request goes out and commit is
                // resumed later from onRequestPermissionsResult instead of here.
                if (checkPublishPermission()) {
                    commit();
                }
                break;
            case R.id.title_more:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                kefuGetToken();
                break;
        }
    }

    //请求联系客服，初始化配置参数
    public void kefuGetToken() {
        // Uses the shop ID and token as they stand, which after the prepare response are the
        // server's values rather than the intent extras.
        OkGo.<FzResponse<KefuGetToken>>post(BaseUrlUtils.baseUrl("Kefu.GetFaceToken"))
                .params("ShopID", shopID)
                .params("FaceVerifyToken", faceVerifyToken)
                .tag(this).execute(new JsonCallback<FzResponse<KefuGetToken>>() {
            @Override
            public void onSuccess(FzResponse<KefuGetToken> tokenResponse, Call call, Response response) {

                if (tokenResponse.flag == FzConfig.SUCCESS) {
                    KefuGetToken data = tokenResponse.data;
                    if (data == null) {
                        return;
                    }

                    // A gray_result of 1 opens the returned customer-service URL as an H5 page;
                    // any other value falls back to KefuUtils with member_info, which is still
                    // null if the prepare response has not arrived or returned no data.
                    if (Utils.string2int(data.getGray_result()) == 1) {
                        Intent intent = new Intent(LoginFaceAuthActivity.this, AdDetailActivity.class);
                        intent.putExtra("URL", UrlUtils.getH5Url(data.getKefu_url()));
                        startActivity(intent);
                    } else {
                        KefuUtils kefuUtils = new KefuUtils(LoginFaceAuthActivity.this);
                        kefuUtils.setUserInfo(member_info);
                    }
                } else {
                    MyToast.showLongToast(tokenResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Logs out of the Unicorn session started in fzOnCreate before the screen closes.
        Unicorn.logout();
        super.onBackPressed();
    }

    /**
     * Returns true when the camera is already granted, or below API 23 where runtime permissions
     * do not apply; otherwise it asks for the permission and returns false so the caller waits for
     * the result callback.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> list = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.CAMERA);
            }

            if (list.size() != 0) {
                // Request code 103 is the one onRequestPermissionsResult checks for; both must
                // change together.
                ActivityCompat.requestPermissions(this, list.toArray(new String[0]), 103);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    list.add(permissions[i]);
                }
            }
            // An empty result array means the request was interrupted, so nothing is started and
            // the user can tap again.
            if (grantResults.length == 0) {
                return;
            }
            // When no entry was denied the flow goes on to commit exactly as a direct tap would.
            if (list.size() == 0) {
                commit();
            } else {
                //用户选中了禁止按钮
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {

                    // Shown only when the system will not show the rationale again; the dialog's
                    // close action sends the user to the app's permission settings. If the
                    // rationale can still be shown, nothing happens and the next tap asks again.
                    WriteSDTipFragment writeSDTipFragment = new WriteSDTipFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 3);
                    writeSDTipFragment.setArguments(bundle);
                    writeSDTipFragment.setICloseListener(new WriteSDTipFragment.ICloseListener() {
                        @Override
                        public void close() {
                            PermissionUtils.startSettingPermission(LoginFaceAuthActivity.this);
                        }
                    });
                    writeSDTipFragment.show(getSupportFragmentManager(), "WriteSDTipFragment");
                }
            }
        }
    }

    private void commit() {
        getConfig();
    }

    /**
     * The loading indicator stays up on the success path until the SDK login callback hides it;
     * every failure path here hides it first.
     */
    private void getConfig() {
        showLoading(true);

        // This request has no tag, so the cancelTag call in onDestroy does not stop it.
        OkGo.<FzResponse<LoginFaceId>>post(BaseUrlUtils.baseUrl("Login.FaceVerifyFaceId"))
                .params("ShopID", shopID)
                .params("FaceVerifyToken", faceVerifyToken)
                .execute(new JsonCallback<FzResponse<LoginFaceId>>() {
                    @Override
                    public void onSuccess(FzResponse<LoginFaceId> faceIdResponse, Call call, Response response) {
                        if (faceIdResponse.flag == FzConfig.SUCCESS) {
                            LoginFaceId data = faceIdResponse.data;

                            if (data == null) {
                                showLoading(false);
                                return;
                            }

                            orderNo = data.getOrderNo();
                            appId = data.getAppId();
                            nonce = data.getNonce();
                            userId = data.getUserId();
                            sign = data.getSign();
                            keyLicence = data.getKeyLicence();
                            faceId = data.getFaceId();
                            ticket = data.getTicket();

                            // An empty faceId stops the flow with a toast, since the SDK cannot
                            // start without it.
                            if (!TextUtils.isEmpty(faceId)) {
                                openCloudFaceService();
                            } else {
                                showLoading(false);
                                Toast.makeText(LoginFaceAuthActivity.this, "登录异常(faceId为空)", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            showLoading(false);
                            MyToast.showLongToast(faceIdResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }


    //调用刷脸实现人脸核身
    public void openCloudFaceService() {
        Bundle data = new Bundle();
        // Built from the fields getConfig just set plus the version fixed in initView, in GRADE
        // mode; the SDK receives them through the inputData key of the bundle.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId,
                orderNo, appId, openApiAppVersion, nonce, userId, sign, FaceVerifyStatus.Mode.GRADE, keyLicence);
        data.putSerializable("inputData", inputData);

        data.putString("WBFaceVerifyLanguage", language);
        data.putBoolean("showSuccessPage", isShowSuccess);
        data.putBoolean("showFailPage", isShowFail);
        data.putString("colorMode", color);
        data.putBoolean("videoUpload", isRecordVideo);
        data.putBoolean("playVoice", isPlayVoice);
        WbCloudFaceVerifySdk.getInstance().initSdk(this, data, new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
                // Loading is hidden before the verification screen opens, and faceComplete shows
                // it again if verification succeeds.
                showLoading(false);

                WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(LoginFaceAuthActivity.this, new WbCloudFaceVerifyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        if (result != null) {
                            // With isShowSuccess false as set in initView, success calls
                            // faceComplete and failure shows a toast and passes the error's
                            // description, code and reason to Utils.faceFailLogin.
                            if (result.isSuccess()) {
                                if (!isShowSuccess) {
                                    faceComplete();
                                }

                            } else {
                                WbFaceError error = result.getError();
                                if (error != null) {
                                    if (!isShowSuccess) {
                                        Toast.makeText(LoginFaceAuthActivity.this, "刷脸失败!" + error.getDesc(), Toast.LENGTH_LONG).show();
                                        Utils.faceFailLogin(error.getDesc(), error.getCode(), error.getReason());
                                    }
                                }
                            }
                        }
                        // Runs after every finish, including a null result, so the SDK is released
                        // whatever the outcome.
                        WbCloudFaceVerifySdk.getInstance().release();
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                Log.i(TAG, "onLoginFailed!");
                showLoading(false);

                if (error != null) {
                    Log.i(TAG, "登录失败！" + "domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                    // Parameter errors get their own message; any other domain gets the generic
                    // SDK login failure text.
                    if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                        Toast.makeText(LoginFaceAuthActivity.this, "传入参数有误！" + error.getDesc(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(LoginFaceAuthActivity.this, "登录刷脸sdk失败！" + error.getDesc(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Log.i(TAG, "sdk返回error为空！");
                }
            }
        });
    }

    /**
     * Set from the completion response just before loginRunnable is posted, so the toast it shows
     * carries that response's message.
     */
    private String msg = "";

    /**
     * Bound to the main looper so loginRunnable can touch views and start activities.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            showLoading(false);
            // Activities held in ActivityCache are finished before MainActivity starts.
            ActivityCache.finishActivity();
            startActivity(MainActivity.class, true);
            MyToast.showLongToast(msg);
        }
    };

    /**
     * Filled by the prepare response and passed to KefuUtils for the customer-service fallback.
     */
    private MyInfo member_info;

    //请求刷脸结果
    private void faceComplete() {
        showLoading(true);

        // Tagged with this activity, so leaving the screen cancels a pending completion call.
        OkGo.<FzResponse<MemberInfo>>post(BaseUrlUtils.baseUrl("Login.FaceVerifyComplete"))
                .params("ShopID", shopID)
                .params("FaceVerifyToken", faceVerifyToken)
                .params("VerifyAfter", is_psw == 1 ? "reset_pwd" : "login")
                .params("OrderNo", orderNo)
                .params("Ticket", ticket)
                .params("Nonce", nonce)
                .tag(this)
                .execute(new JsonCallback<FzResponse<MemberInfo>>() {
                    @Override
                    public void onSuccess(FzResponse<MemberInfo> loginResponse, Call call, Response response) {
                        if (loginResponse.flag == FzConfig.SUCCESS) {
                            MemberInfo data = loginResponse.data;
                            if (data == null) {
                                showLoading(false);
                                return;
                            }
                            // The shop ID, key, user and mobile are all stored before the delayed
                            // jump, so MainActivity finds them already set.
                            AppDataUtils.getInstance().setCurrentShopId(data.getShop_id());
                            AppDataUtils.getInstance().setCurrentKey(data.getKey());
                            AppDataUtils.getInstance().bindUser(data);
                            AppDataUtils.getInstance().setMember_mobile(data.getMember_mobile());

                            msg = loginResponse.msg;
                            // The delay is wait_seconds times 1000 milliseconds; for example "3"
                            // gives 3000 ms. If the value parses to 0 the runnable runs on the
                            // next main-loop pass. Loading stays visible until the runnable hides
                            // it.
                            handler.postDelayed(loginRunnable, Utils.string2Long(data.getWait_seconds()) * 1000);

                        } else {
                            showLoading(false);
                            Toast.makeText(LoginFaceAuthActivity.this, loginResponse.msg, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a login jump still waiting for its delay, so MainActivity is not started after
        // this screen is gone.
        handler.removeCallbacks(loginRunnable);
        // Cancels only requests tagged with this activity, which are the prepare, kefu and complete calls.
        OkGo.getInstance().cancelTag(this);
    }
}
