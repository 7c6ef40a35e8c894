/*
 * Runs an identity check in a fixed chain. After camera permission and a confirmation dialog, the
 * commit button fetches OCR parameters from the server and scans an ID card with the Tencent OCR
 * SDK. It then requests face-verification parameters for the scanned name and number, runs the
 * Tencent face SDK and reports a pass to the server. Each step starts the next from its success
 * callback, and the fields carry state between them: orderNo, appId, nonce, userId, sign and
 * keyLicence come from the first request, name and idNo from the scan, and faceId, ticket and a
 * new sign from the second request. The other button opens a dialog that leads to AuthCHActivity
 * with whatever scan results this screen holds.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK;
import com.tencent.cloud.huiyansdkocr.net.EXIDCardResult;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.TencentFaceIdSdkConfig;
import com.cytavan.dongan.bean.TencentFaceSdkConfig;
import com.cytavan.dongan.dialog.WriteSDTipFragment;
import com.cytavan.dongan.fragment.AuthFaceQueryDialogFragment;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.KefuUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 刷脸获取图片
 */
public class AuthFaceActivity extends YzActivity {

    /**
     * Views bound through the ViewInject annotation; the three entries with a click attribute name
     * onClick, which switches on their ids.
     */
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.title_more)
    private LinearLayout title_more;
    @ViewInject(click = "onClick", id = R.id.commit_tv)
    private TextView commit_tv;
    @ViewInject(click = "onClick", id = R.id.other_tv)
    private TextView other_tv;
    @ViewInject(id = R.id.title_txt_more)
    private TextView title_txt_more;
    /**
     * Hidden in initView; several failure paths in the chain make it visible again, so it shows
     * only after something went wrong.
     */
    @ViewInject(id = R.id.customer_ll)
    private LinearLayout customer_ll;
    @ViewInject(id = R.id.desc_tv)
    private TextView desc_tv;

    //OCR参数
    private String orderNo;
    /**
     * Filled from the sdk-config response in getConfig and reused by both SDK setups and by later
     * requests; openApiAppVersion is instead fixed in initView.
     */
    private String appId;
    private String openApiAppVersion;
    private String nonce;
    private String userId;
    /**
     * Set by getConfig for the OCR login, then overwritten by getFaceIdParams before
     * openCloudFaceService reads it, so the two SDKs get whichever value each response carried.
     */
    private String sign;
    private String keyLicence;
    private String title;
    /**
     * name, idNo and the two image sources are null until an OCR scan succeeds; they feed the
     * get-face-id request and the AuthCHActivity intent.
     */
    private String name;
    private String idNo;
    private String frontFullImageSrc;
    private String backFullImageSrc;

    /**
     * Passed to startActivityForOcr; Normal is one of the three modes the scan result handler
     * accepts.
     */
    private WbCloudOcrSDK.WBOCRTYPEMODE type = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal;


    //刷脸SDK参数
    private String faceId;
    /**
     * Returned by get-face-id and sent back unchanged to /tencent/complete.
     */
    private String ticket;
    private String language;
    private String color;
    /**
     * All these options are fixed in initView; with isShowSuccess false, a successful face result
     * calls faceComplete straight from the SDK callback.
     */
    private boolean isShowSuccess;//刷脸SDK成功页是否显示
    private boolean isShowFail;//刷脸SDK失败页是否显示
    private boolean isRecordVideo;//是否录制视频
    private String compareType;//比对类型
    private boolean isPlayVoice;//是否播放语音


    /**
     * Loads the layout, initialises the Unicorn SDK, switches the status bar to dark mode and pads
     * the title bar container for it.
     */
    @Override
    protected void fzOnCreate(Bundle bundle) {
        setContentView(R.layout.activity_auth_face);
        Unicorn.initSdk();
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this,findViewById(R.id.title_fl));
    }

    /**
     * Sets the title texts and the fixed options that startOcrDemo and openCloudFaceService later
     * copy into their SDK Bundles.
     */
    @Override
    protected void initView() {
        mTitleName.setText(getTitle());
        title_txt_more.setText("联系客服");

        desc_tv.setText(getString(R.string.auth_info_desc, getString(R.string.app_name)));
        // The panel starts hidden each time the view is set up.
        customer_ll.setVisibility(View.GONE);
        openApiAppVersion = "1.0.0";
        title = "身份证识别";
        language = "WBFaceVerifyLanguage_zh_cn";
        color = "black";
        isShowSuccess = false;
        isShowFail = false;
        isRecordVideo = true;
        isPlayVoice = true;
        compareType = "idCard";
    }


    /**
     * Every branch first checks ClickUtils.isFastDoubleClick and returns early on a repeated tap,
     * so one burst of taps starts at most one flow.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // When the camera permission is missing, commit is not called here;
                // onRequestPermissionsResult calls it later if the user grants it.
                if (checkPublishPermission()) {
                    commit();
                }
                break;
            case R.id.other_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                // This path needs neither permission nor a scan, so the name, idNo and image
                // extras may still be null when the intent is built.
                final AuthFaceQueryDialogFragment dialogFragment = new AuthFaceQueryDialogFragment();
                dialogFragment.setICloseInterface(new AuthFaceQueryDialogFragment.ICloseInterface() {
                    @Override
                    public void onClose() {
                        Intent intent = new Intent(AuthFaceActivity.this, AuthCHActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("idNo", idNo);
                        intent.putExtra("frontFullImageSrc", frontFullImageSrc);
                        intent.putExtra("backFullImageSrc", backFullImageSrc);
                        startActivity(intent);
                        ActivityCache.addActivity(AuthFaceActivity.this);
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "AuthFaceQueryDialogFragment2");
                break;
            case R.id.title_more:
                //联系客服
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Customer-service entry from the title bar; a new KefuUtils is created for each
                // tap.
                KefuUtils kefuUtils = new KefuUtils(this);
                kefuUtils.init();
                break;
            default:
                break;
        }
    }


    /**
     * Returns true at once below API 23, where camera access is granted at install time. Otherwise
     * it requests only the missing camera permission under code 103 and returns false; the answer
     * arrives asynchronously in onRequestPermissionsResult.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> missPermissions = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                missPermissions.add(Manifest.permission.CAMERA);
            }
            if (missPermissions.size() != 0) {
                ActivityCompat.requestPermissions(this, missPermissions.toArray(new String[0]), 103);
                return false;
            }

            return true;
        } else {
            return true;
        }
    }

    /**
     * Only code 103 is handled. An empty grantResults array is ignored, so nothing happens and the
     * user can tap again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103) {
            if (grantResults.length == 0) return;
            List<String> failPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    failPermissions.add(permissions[i]);
                }
            }
            // Since only the camera is ever requested under 103, an empty failure list means the
            // camera was granted and the flow continues.
            if (failPermissions.size() == 0) {
                commit();
            } else {
                // After a plain denial the system still offers a rationale and nothing is shown.
                // Once it stops offering one, the tip dialog appears and its close callback opens
                // the app's permission settings.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    WriteSDTipFragment writeSDTipFragment = new WriteSDTipFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 3);
                    writeSDTipFragment.setArguments(bundle);
                    writeSDTipFragment.setICloseListener(new WriteSDTipFragment.ICloseListener() {
                        @Override
                        public void close() {
                            PermissionUtils.startSettingPermission(AuthFaceActivity.this);
                        }
                    });
                    writeSDTipFragment.show(getSupportFragmentManager(), "WriteSDTipFragment");
                }

            }
        }
    }

    /**
     * Shows the confirmation dialog; getConfig runs only when the dialog's onClose callback fires,
     * so closing it is what starts the network chain.
     */
    private void commit() {
        AuthFaceQueryDialogFragment dialogFragment = new AuthFaceQueryDialogFragment();
        dialogFragment.setICloseInterface(new AuthFaceQueryDialogFragment.ICloseInterface() {
            @Override
            public void onClose() {
                getConfig();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "AuthFaceQueryDialogFragment");

    }


    /**
     * 取得刷脸Config
     */
    private void getConfig() {
        // The loading indicator turned on here stays on through the OCR SDK login and is turned
        // off in its login callbacks or in the failure branches below.
        showLoading(true);
        String url = Config.BASE + "/tencent/sdk-config";
        OkGo.<FzResponse<TencentFaceSdkConfig>>post(url)
                .execute(new JsonCallback<FzResponse<TencentFaceSdkConfig>>() {
                    @Override
                    public void onSuccess(FzResponse<TencentFaceSdkConfig> objectFzResponse, Call call, Response response) {
                        if (objectFzResponse.flag == FzConfig.SUCCESS) {
                            TencentFaceSdkConfig data = objectFzResponse.data;
                            // A success flag with no data hides the loading indicator and stops
                            // the chain without a message or the customer panel.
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
                            // startOcrDemo reads the fields assigned just above, so these
                            // assignments must come first.
                            startOcrDemo();
                        } else {
                            showLoading(false);
                            MyToast.showLongToast(objectFzResponse.msg);
                            customer_ll.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network or parse error only hides the loading indicator; no message or
                        // panel is shown here.
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });

    }


    /**
     * Packs the OCR parameters and display options into a Bundle and logs in to the OCR SDK; the
     * scanner opens only from onLoginSuccess, and the scan result returns through onFinish.
     */
    public void startOcrDemo() {
        Bundle setting_bundle = new Bundle();
        WbCloudOcrSDK.InputData inputData = new WbCloudOcrSDK.InputData(
                orderNo,
                appId,
                openApiAppVersion,
                nonce,
                userId,
                sign);
        setting_bundle.putSerializable("inputData", inputData);
        setting_bundle.putString("title_bar_color", "#ffffff");
        setting_bundle.putString("title_bar_content", title);//设置标题
        setting_bundle.putString("water_mask_text", "仅供本次业务使用");//设置水印
        setting_bundle.putLong("scan_time", 20000);//扫描时长
        // The ocr_flag value is passed to the SDK as a string.
        setting_bundle.putString("ocr_flag","2");

        WbCloudOcrSDK.getInstance().init(this, setting_bundle, new WbCloudOcrSDK.OcrLoginListener() {
            @Override
            public void onLoginSuccess() {
                showLoading(false);

                WbCloudOcrSDK.getInstance().startActivityForOcr(AuthFaceActivity.this, new WbCloudOcrSDK.IDCardScanResultListener() {
                    @Override
                    public void onFinish(final String resultCode, String resultMsg) {
                        // Only result code "0" continues. Any other code, or a mode other than the
                        // three listed, ends the flow silently with the indicator already off.
                        if ("0".equals(resultCode)) {//OCR识别成功
                            WbCloudOcrSDK.WBOCRTYPEMODE modeType = WbCloudOcrSDK.getInstance().getModeType();
                            if (modeType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal) ||
                                    modeType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide) ||
                                    modeType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBackSide)) {

                                // A successful code with a null result shows the customer panel
                                // instead of continuing.
                                EXIDCardResult exidCardResult = WbCloudOcrSDK.getInstance().getResultReturn();
                                if (exidCardResult != null) {
                                    name = exidCardResult.name;
                                    idNo = exidCardResult.cardNum;
                                    frontFullImageSrc = exidCardResult.frontFullImageSrc;
                                    backFullImageSrc = exidCardResult.backFullImageSrc;
                                    // getFaceIdParams sends name and idNo, so they must be
                                    // assigned before this call.
                                    getFaceIdParams();
                                } else {
                                    customer_ll.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }, type);
            }

            @Override
            public void onLoginFailed(String errorCode, String errorMsg) {
                showLoading(false);
                customer_ll.setVisibility(View.VISIBLE);
                Log.i(TAG, "onLoginFailed()");
                // Code "-20000" gets a parameter-error message with the SDK text; every other code
                // shows both the code and the message.
                if (errorCode.equals("-20000")) {
                    Toast.makeText(AuthFaceActivity.this, "传入参数有误！" + errorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AuthFaceActivity.this, "登录OCR sdk失败！"
                            + "errorCode= " + errorCode + " ;errorMsg=" + errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 获取刷脸SDK的参数
     */
    private void getFaceIdParams() {
        // Posts orderNo and nonce from getConfig together with name and idNo from the scan, so it
        // only makes sense after a successful OCR result.
        showLoading(true);
        String url = Config.BASE + "/tencent/get-face-id";
        OkGo.<FzResponse<TencentFaceIdSdkConfig>>post(url)
                .params("orderNo", orderNo)
                .params("name", name)
                .params("idNo", idNo)
                .params("nonce", nonce)
                .execute(new JsonCallback<FzResponse<TencentFaceIdSdkConfig>>() {
                    @Override
                    public void onSuccess(FzResponse<TencentFaceIdSdkConfig> objectFzResponse, Call call, Response response) {
                        if (objectFzResponse.flag == FzConfig.SUCCESS) {
                            TencentFaceIdSdkConfig data = objectFzResponse.data;
                            if (data == null) {
                                showLoading(false);
                                return;
                            }
                            faceId = data.getFaceId();
                            ticket = data.getTicket();
                            sign = data.getSign();
                            // An empty or null faceId stops the chain with a toast; the customer
                            // panel stays as it was.
                            if (!TextUtils.isEmpty(faceId)) {
                                openCloudFaceService();
                            } else {
                                showLoading(false);
                                Toast.makeText(AuthFaceActivity.this, "登录异常(faceId为空)", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            showLoading(false);
                            MyToast.showLongToast(objectFzResponse.msg);
                            customer_ll.setVisibility(View.VISIBLE);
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
     * Builds the face SDK input from faceId, the getConfig values, the sign from get-face-id,
     * GRADE mode and keyLicence, adds the options from initView, and starts the verification
     * screen once login succeeds.
     */
    public void openCloudFaceService() {
        Bundle setting_bundle = new Bundle();
        setting_bundle.putSerializable("inputData", new WbCloudFaceVerifySdk.InputData(faceId,
                orderNo,
                appId,
                openApiAppVersion,
                nonce,
                userId,
                sign,
                FaceVerifyStatus.Mode.GRADE, keyLicence));

        setting_bundle.putString("WBFaceVerifyLanguage", language);
        setting_bundle.putBoolean("showSuccessPage", isShowSuccess);//是否显示刷脸成功页面
        setting_bundle.putBoolean("showFailPage", isShowFail);//是否显示刷脸失败页面
        setting_bundle.putString("colorMode", color);//颜色模式
        setting_bundle.putBoolean("videoUpload", isRecordVideo);//是否录制视频
        setting_bundle.putBoolean("playVoice", isPlayVoice);
        setting_bundle.putString("compareType", compareType);//比对类型
        WbCloudFaceVerifySdk.getInstance().initSdk(this, setting_bundle, new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
                showLoading(false);
                //启动刷脸界面
                WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(AuthFaceActivity.this, new WbCloudFaceVerifyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                // With the SDK success page off, a pass is reported to the server
                                // immediately.
                                if (!isShowSuccess) {
                                    faceComplete();
                                }
                            } else {
                                WbFaceError error = result.getError();
                                if (error != null) {
                                    if (!isShowSuccess) {
                                        Toast.makeText(AuthFaceActivity.this,
                                                "刷脸失败!"+error.getDesc(),Toast.LENGTH_LONG).show();
                                        // Every error code except "41000" also reveals the
                                        // customer panel; in every case the description, code and
                                        // reason go to Utils.faceFail.
                                        if (!TextUtils.equals(error.getCode(), "41000")) {
                                            customer_ll.setVisibility(View.VISIBLE);
                                        }
                                        Utils.faceFail(error.getDesc(),error.getCode(),error.getReason());
                                    }
                                } else {
                                    // A failed result with no error object, or a null result
                                    // below, only shows the panel.
                                    customer_ll.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            customer_ll.setVisibility(View.VISIBLE);
                        }
                        // Runs after every result, pass or fail; faceComplete has only started its
                        // asynchronous request by this point.
                        WbCloudFaceVerifySdk.getInstance().release();
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                Log.i(TAG, "onLoginFailed!");
                showLoading(false);
                customer_ll.setVisibility(View.VISIBLE);
                if (error != null) {
                    Log.i(TAG, "登录失败！" + "domain=" + error.getDomain()
                            + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() +
                            ";reason=" + error.getReason()
                    );
                    // Errors in the parameter domain get a parameter message; other domains get a
                    // generic login-failure message, both with the SDK description.
                    if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                        Toast.makeText(AuthFaceActivity.this, "传入参数有误！" + error.getDesc(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AuthFaceActivity.this, "登录刷脸sdk失败！" + error.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.i(TAG, "sdk返回error为空！");
                }
            }
        });
    }


    /**
     * 刷脸通过
     */
    private void faceComplete() {
        // Posts orderNo, ticket and nonce to report the pass. The server message is toasted
        // whatever the flag is; only a success flag leaves this screen.
        showLoading(true);
        String url = Config.BASE + "/tencent/complete";
        OkGo.<FzResponse<Object>>post(url)
                .params("orderNo", orderNo)
                .params("ticket", ticket)
                .params("nonce", nonce)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> objectFzResponse, Call call, Response response) {
                        showLoading(false);
                        Toast.makeText(AuthFaceActivity.this, objectFzResponse.msg, Toast.LENGTH_SHORT).show();
                        if (objectFzResponse.flag == FzConfig.SUCCESS) {
                            // On success, ActivityCache.finishActivity runs first and
                            // AuthInfoActivity is started after it.
                            ActivityCache.finishActivity();
                            startActivity(AuthInfoActivity.class, true);
                        } else {
                            // A refusal from the server leaves the user here with the customer
                            // panel visible.
                            customer_ll.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network or parse error only hides the loading indicator.
                        showLoading(false);
                    }
                });

    }


    /**
     * Page tracking is paired with onPause below using the same simple class name, so each visible
     * period is recorded as one page view.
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


    /**
     * Log tag used by the login-failure logging in both SDK callbacks.
     */
    private static final String TAG = "AuthFaceyfffffdfee";

}
