/*
 * Shows and edits a shop's settings: it loads the shop record, fills in the name, description and
 * WeChat QR area, and lets the user flip two server-side switches. Each switch opens a
 * confirmation dialog, posts the chosen state, and redraws its icon only after the server reports
 * success. Adding a QR image follows a chain: storage permission, then the system image picker,
 * then Tiny compression, then a request for encrypted upload tokens, then one Qiniu upload per
 * file on a worker thread, and finally submitWx once every upload has completed. After submitWx
 * succeeds, shopInfo refreshes the QR area and posts WxCodeEvent. The "has_qrcode" preference and
 * StrUtils.isQrCodeSuc are shared state; back-press handling and the upload switch both read the
 * preference before they act.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.google.gson.Gson;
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
import com.cytavan.dongan.bean.QiniuToken;
import com.cytavan.dongan.bean.ShopInfo;
import com.cytavan.dongan.bean.UploadGoodEva;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.dialog.LocationDescDialogFragment;
import com.cytavan.dongan.dialog.QiniuUploadWaitFragment;
import com.cytavan.dongan.event.WxCodeEvent;
import com.cytavan.dongan.event.WxQrCodeFresh;
import com.cytavan.dongan.fragment.WxCodeSettingFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.CodeUtils;
import com.cytavan.dongan.utils.FileUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.StrUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.utils.video.UriUtils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.OneKeyUploadDialog;
import com.cytavan.dongan.view.Rsa;
import com.cytavan.dongan.view.SkillSwitchDialog;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 *描述：店铺详情
 */

public class ShopDetailActivity extends YzActivity {
    //我的店
    @ViewInject(id = R.id.title_txt_more, click = "onClick")
    private TextView mTitleTxtMore;
    //标题
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    //名字
    @ViewInject(id = R.id.info_name)
    private TextView mInfoName;
    /**
     * Tapping this row opens the name editor; its result comes back under REQUEST_NAME.
     */
    @ViewInject(id = R.id.info_name_ll, click = "onClick")
    private LinearLayout mInfoNameLl;
    //性别（暂时不需要）
    @ViewInject(id = R.id.info_sex)
    private ImageView mInfoSex;
    /**
     * Tapping this row opens MyCodeActivity and passes it the whole loaded ShopInfo as the "SHOP"
     * extra.
     */
    @ViewInject(id = R.id.info_id_ll, click = "onClick")
    private LinearLayout mInfoIdLl;
    //描述
    @ViewInject(id = R.id.info_des_ll, click = "onClick")
    private LinearLayout mInfoDesLl;
    //内容
    @ViewInject(id = R.id.info_des)
    private TextView mInfoDes;
    //一键上传开关
    @ViewInject(id = R.id.item_alert, click = "onClick")
    private ImageView mItemAlert;
    //小心机开关
    @ViewInject(id = R.id.skill_sb, click = "onClick")
    private ImageView mSkillSb;
    /**
     * Row that holds the second switch; initData shows it only when the global seckill switch is
     * non-zero.
     */
    @ViewInject(id = R.id.skill_switch_ll)
    private LinearLayout mSkillSwitchLl;

    /**
     * Null until a ShopInfo request succeeds with data. Every row click checks it first, and
     * shopInfo replaces it after a QR upload.
     */
    private ShopInfo mInfo;
    /**
     * This code and REQUEST_DES let onActivityResult tell the name editor's result from the
     * description editor's result.
     */
    private final int REQUEST_NAME = 600;
    private final int REQUEST_DES = 601;
    /**
     * Kept in a field so skillSwitch can dismiss the dialog after the server accepts the new
     * state.
     */
    private SkillSwitchDialog mSkillSwitchDialog;

    //微信二维码的上传
    @ViewInject(id = R.id.wx_qr_ll, click = "onClick")
    private LinearLayout mWxQrLl;
    /**
     * Visible when the shop has a QR code; setWxCode toggles it against mWxQrTv.
     */
    @ViewInject(id = R.id.wx_qr_iv)
    private ImageView mWxQrIv;
    /**
     * Prompt text shown instead of the image while no QR code exists.
     */
    @ViewInject(id = R.id.wx_qr_tv)
    private TextView mWxQrTv;

    //一键上传的开关
    private int auto_up;
    //小心机的开关
    private int skill_state;
    //七牛上传管理
    private UploadManager uploadManager;
    //上传后的图片地址
    private List<UploadGoodEva> uploadAuthList = new ArrayList<>();
    /**
     * Keys of uploads that finished successfully in the current batch; when its size reaches
     * fileList's size, the QR is submitted.
     */
    private List<String> uploadCountList = new ArrayList<>();
    /**
     * Compressed files of the current batch; index i is paired with token i from the token list.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * Sum of the progress fractions of files that have reached 1.0, so it equals the number of
     * finished files.
     */
    private double totalPercent;
    //记录上传的进度
    private int totalProgress = 0;
    /**
     * Explanation dialog shown before the system permission prompt and dismissed when the
     * permission result arrives.
     */
    private LocationDescDialogFragment locationDescDialogFragment;
    /**
     * Used both as the permission request code and as the image picker's activity request code.
     */
    private static final int WRITE_PERMISSION_REQ_CODE = 300;
    //七牛等待dialog
    private QiniuUploadWaitFragment waitFragment;
    
    /**
     * Red badge that setWxCode shows while has_qrcode is 0.
     */
    @ViewInject(id = R.id.red_hot_wx)
    private View red_hot_wx;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        // The register call is paired with unregister in onDestroy; wxQrCodeFresh receives nothing
        // unless it is registered.
        setContentView(R.layout.activity_shopinfo);
        EventBus.getDefault().register(this);
        // Created once here; uploadToImg recreates it only if it is null.
        uploadManager = new UploadManager();
        StatusBarUtil.darkMode(this); //改变状态栏字体颜色
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl)); //状态栏和标题头部灰色
    }

    /**
     * Needs a non-null mInfo; only initData's success path calls it, after the null check.
     */
    private void initViewData() {
        mTitleName.setText(getTitle());
        mInfoName.setText(mInfo.getShop_name());
        mInfoDes.setText(mInfo.getShop_desc());
        setWxCode(mInfo);
    }

    /**
     * 设置二维码UI
     *
     * @param data
     */
    private void setWxCode(ShopInfo data) {
        // Both tips are cached in preferences. The branch below reads tip2 back from the
        // preference instead of from data.
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), "WX_QRCODE_TIP1", data.getWx_qrcode_tip1());
        SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), "WX_QRCODE_TIP2", data.getWx_qrcode_tip2());
        // Once shopInfo has set isQrCodeSuc, a server value no longer overwrites the local
        // has_qrcode flag, so a later response with 0 cannot clear the 1 written after an upload.
        if (!StrUtils.isQrCodeSuc)
            SharedPreferencesUtil.putIntPreference(MyApplication.getInstance(), "has_qrcode", data.getHas_qrcode());
        // Only 0 means no QR code: text prompt plus red badge. Any other value shows the image and
        // hides the badge.
        if (data.getHas_qrcode() == 0) {//没添加
            mWxQrTv.setVisibility(View.VISIBLE);
            mWxQrIv.setVisibility(View.GONE);
            String wxQrcodeTip2 = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "WX_QRCODE_TIP2");
            // An empty cached tip leaves whatever text the view already has.
            if (!TextUtils.isEmpty(wxQrcodeTip2))
                mWxQrTv.setText(wxQrcodeTip2);
            red_hot_wx.setVisibility(View.VISIBLE);
        } else {
            mWxQrTv.setVisibility(View.GONE);
            mWxQrIv.setVisibility(View.VISIBLE);
            red_hot_wx.setVisibility(View.GONE);
        }
    }


    /**
     * Delivered on the main thread; it only re-runs shopInfo, which also marks has_qrcode as 1
     * locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxQrCodeFresh(WxQrCodeFresh event) {
        shopInfo();
    }

    @Override
    protected void initData() {
        super.initData();
        // Loads the shop record for the "shop_setting" sense. A non-success flag shows the message
        // and closes the screen, as does a network error. A success with null data leaves the
        // screen unfilled, and the rows then ignore clicks.
        OkGo.<FzResponse<ShopInfo>>post(BaseUrlUtils.baseUrl("Shop.ShopInfo"))
                .tag(this)
                .params("Sense", "shop_setting")
                .execute(new JsonCallback<FzResponse<ShopInfo>>() {
                    @Override
                    public void onSuccess(FzResponse<ShopInfo> shopInfoResponse, Call call, Response response) {
                        if (shopInfoResponse.flag == FzConfig.SUCCESS) {
                            mInfo = shopInfoResponse.data;
                            if (mInfo != null) {
                                auto_up = mInfo.getAuto_up();
                                // The seckill state arrives as a string and is turned into an int
                                // by Utils.string2int.
                                skill_state = Utils.string2int(mInfo.getSeckill_entry_switch());
                                // Only the value 1 draws the switch as on; 0 or any other value
                                // draws it off.
                                if (auto_up == 1) {
                                    mItemAlert.setImageResource(R.drawable.switch_on_icon);
                                } else {
                                    mItemAlert.setImageResource(R.drawable.switch_off_icon);
                                }

                                if (skill_state == 1) {
                                    mSkillSb.setImageResource(R.drawable.switch_on_icon);
                                } else {
                                    mSkillSb.setImageResource(R.drawable.switch_off_icon);
                                }

                                //判断是否显示小心机的开关
                                if (Utils.string2int(mInfo.getSeckill_global_switch()) == 0) {
                                    mSkillSwitchLl.setVisibility(View.GONE);
                                } else {
                                    mSkillSwitchLl.setVisibility(View.VISIBLE);
                                }
                                initViewData();
                            }
                        } else {
                            MyToast.showLongToast(shopInfoResponse.msg);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        finish();
                    }
                });
    }

    /**
     * Returns true when no runtime request is needed, either because the API level is below M or
     * because write storage is already granted. Otherwise it starts the request and returns false,
     * and the picker is opened later from onRequestPermissionsResult.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissions.size() != 0) {
                // The explanation dialog appears only while neither flag is set. A denial sets
                // SD_PERMISSION_RECORD, so the dialog is not shown again after the user refuses.
                if (!SharedPreferencesUtil.getBooleanPreference(this, "SD_PERMISSION_RECORD")
                        && !SharedPreferencesUtil.getBooleanPreference(this, "USER_PERMISSION_DENIED_RECORD")) {
                    locationDescDialogFragment = new LocationDescDialogFragment();
                    locationDescDialogFragment.show(getSupportFragmentManager(), "LocationDescDialogFragment");
                }
                // The request is sent even when the explanation dialog is skipped.
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        WRITE_PERMISSION_REQ_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the write-storage request code is handled here; other codes go only to the base
        // class.
        if (requestCode == WRITE_PERMISSION_REQ_CODE) {
            // Dismissed first so it never outlives the permission prompt, whatever the result.
            if (locationDescDialogFragment != null)
                locationDescDialogFragment.dismiss();
            // An empty result array stops here without opening the picker.
            if (grantResults.length == 0) return;
            for (int ret : grantResults) {
                // The first denied permission records the refusal and ends the method. The toast
                // appears only when PermissionUtils.checkWritePermission returns true.
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    SharedPreferencesUtil.putBooleanPreference(this, "SD_PERMISSION_RECORD", true);
                    if (PermissionUtils.checkWritePermission(this)) {
                        MyToast.showLongToast("请授权存储空间权限");
                    }
                    return;
                }
            }
            //如果用户需要获取二维码权限
            handleImportButton(WRITE_PERMISSION_REQ_CODE);
        }
    }

    /**
     * While the cached has_qrcode flag is 0, back is intercepted and a QR setup dialog with TYPE 1
     * is shown. Confirm starts the image-picking flow and keeps the screen open; cancel closes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        //判断是否已设置二维码
        if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "has_qrcode") == 0) {
            WxCodeSettingFragment fragment = new WxCodeSettingFragment();
            Bundle args = new Bundle();
            args.putInt("TYPE", 1);
            fragment.setArguments(args);
            fragment.setICloseListener(new WxCodeSettingFragment.ICloseListener() {
                @Override
                public void confirm() {
                    // When this returns false, the picker is opened instead from
                    // onRequestPermissionsResult once the permission is granted.
                    if (checkPublishPermission())
                        handleImportButton(WRITE_PERMISSION_REQ_CODE);
                }

                @Override
                public void cancel() {
                    ShopDetailActivity.this.finish();
                }

            });
            fragment.show(ShopDetailActivity.this.getSupportFragmentManager(), "wx_qr_code_setting");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.info_des_ll:
                // Row clicks do nothing until shop info has loaded.
                if (mInfo == null)
                    break;
                // The editor returns its text as the "INFO" extra under REQUEST_DES;
                // onActivityResult writes it into both the view and mInfo.
                Intent info = new Intent(this, EditInfoActivity.class);
                info.putExtra("TITLE", "店铺描述");
                info.putExtra("HINT", "请不要超过十个字");
                info.putExtra("LENGTH", 10);
                info.putExtra("INFO", mInfo.getShop_desc());
                info.putExtra("TYPE", 1);
                startActivityForResult(info, REQUEST_DES);
                break;
            case R.id.info_id_ll:
                if (mInfo == null)
                    break;
                Intent my = new Intent(ShopDetailActivity.this, MyCodeActivity.class);
                my.putExtra("SHOP", mInfo);
                startActivity(my);
                break;
            case R.id.info_name_ll:
                if (mInfo == null)
                    break;
                Intent info2 = new Intent(this, EditInfoActivity.class);
                info2.putExtra("TITLE", "店名修改");
                info2.putExtra("HINT", "请不要超过八个字");
                // Passes the same LENGTH of 10 as the description editor.
                info2.putExtra("LENGTH", 10);
                info2.putExtra("INFO", mInfo.getShop_name());
                info2.putExtra("TYPE", 2);
                startActivityForResult(info2, REQUEST_NAME);
                break;
            case R.id.item_alert: //一键上传开关
                // Drops a second click that arrives too quickly so two dialogs cannot stack.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Switching on needs the cached QR flag to be non-zero; switching off is never
                // blocked here.
                if (auto_up != 1) {//如果开关是关闭的,判断是否已有店主二维码了
                    if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "has_qrcode") == 0) {
                        MyToast.showLongToast("请先上传店主微信二维码后再开启");
                        return;
                    }
                }
                if (mInfo == null) {
                    ToastUtils.showShortToast("接口数据异常");
                    return;
                }
                // The dialog receives the current state and the server's prompt texts. onConfirm
                // passes the state the user chose to oneKeyUpload, and cancel changes nothing
                // because the icon is only redrawn after a server success.
                OneKeyUploadDialog dialog = new OneKeyUploadDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("AUTO_UP", auto_up);
                bundle.putString("AUTOUP_CLOSE_STR", mInfo.getAutoup_close_str()); //关闭一键上传提示语
                bundle.putString("AUTOUP_OPEN_STR", mInfo.getAutoup_open_str()); //打开一键上传提示语
                bundle.putString("AUTOUP_OPEN_TIP", mInfo.getAutoup_open_tip()); //未达标不做上传提示语
                dialog.setArguments(bundle);
                dialog.setOnConfirmListener(new OneKeyUploadDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(int state) {
                        oneKeyUpload(state);
                    }

                    @Override
                    public void onCancel(int state) {

                    }
                });
                dialog.show(getSupportFragmentManager(), "ONE_KEY_UPLOAD");
                break;
            case R.id.skill_sb: //小心机的开关
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // The current skill_state is sent under the key "AUTO_UP", the same key the upload
                // dialog uses.
                mSkillSwitchDialog = new SkillSwitchDialog();
                Bundle args = new Bundle();
                args.putInt("AUTO_UP", skill_state);
                mSkillSwitchDialog.setArguments(args);
                mSkillSwitchDialog.setOnConfirmListener(new SkillSwitchDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(int state) {
                        skillSwitch(state);
                    }

                    @Override
                    public void onCancel(int state) {
                        // On cancel the icon is redrawn from the state the dialog reports: 1 shows
                        // on, and anything else shows off.
                        if (state == 1) {
                            mSkillSb.setImageResource(R.drawable.switch_on_icon);
                        } else {
                            mSkillSb.setImageResource(R.drawable.switch_off_icon);
                        }
                    }
                });
                mSkillSwitchDialog.show(getSupportFragmentManager(), "SkillSwitchDialog");
                break;
            case R.id.wx_qr_ll:
                if (mInfo == null)
                    break;
                // A qrcode_status of 0 starts the upload flow through the base class's
                // requestPermission. Any other value opens WxQrcodeActivity with the stored
                // picture.
                if (Utils.string2int(mInfo.getQrcode_status()) == 0) {
                    //点击上传店主微信二维码
                    List<String> list = new ArrayList<>();
                    list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    requestPermission(this, list, new PermissionCallBack() {
                        @Override
                        public void permission_granted() {
                            handleImportButton(WRITE_PERMISSION_REQ_CODE);
                        }

                        @Override
                        public void permission_denied() {
                            // When the permission is denied, the picker is not opened; only
                            // PermissionUtils.checkWritePermission runs.
                            PermissionUtils.checkWritePermission(ShopDetailActivity.this);
                        }
                    });
                } else {
                    //点击查看我的店主微信二维码
                    Intent intent = new Intent(this, WxQrcodeActivity.class);
                    intent.putExtra("wx_qrcode_pic", mInfo.getWx_qrcode_pic());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Posts the requested state. auto_up and the icon change only when the server reports success,
     * so after a failure both still show the previous state. The loading indicator is cleared on
     * success and on error.
     */
    private void oneKeyUpload(final int state) {
        showLoading(true, R.string.tips_committing);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Shop.AutoUp"))
                .params("service", "Shop.AutoUp")
                .params("State", state)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                        showLoading(false);
                        // The server message is shown whether or not the change succeeded.
                        ToastUtils.showShortToast(fzResponse.msg);
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            if (state == 1) {
                                mItemAlert.setImageResource(R.drawable.switch_on_icon);
                            } else {
                                mItemAlert.setImageResource(R.drawable.switch_off_icon);
                            }
                            auto_up = state;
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
     * Works like oneKeyUpload for the seckill switch, and also closes the switch dialog, but only
     * on success, so the dialog stays open after a rejected change.
     */
    private void skillSwitch(final int state) {
        showLoading(true, R.string.tips_committing);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Shop.SeckillEntrySwitch"))
                .params("service", "Shop.SeckillEntrySwitch")
                .params("State", state)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                        showLoading(false);
                        ToastUtils.showShortToast(fzResponse.msg);
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            if (state == 1) {
                                mSkillSb.setImageResource(R.drawable.switch_on_icon);
                            } else {
                                mSkillSb.setImageResource(R.drawable.switch_off_icon);
                            }
                            skill_state = state;
                            if (mSkillSwitchDialog != null)
                                mSkillSwitchDialog.dismiss();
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
     * Opens a picker for openable images; its result returns under the given request code. Any
     * exception, including no app that handles the intent, is reported with a toast.
     */
    private void handleImportButton(int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            MyToast.showLongToast("没有找到图片图库");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a cancelled editor or picker, are ignored.
        if (resultCode == RESULT_OK) {
            // mInfo is updated along with the view so later editor launches start from the edited
            // name.
            if (requestCode == REQUEST_NAME) {
                String name = data.getStringExtra("INFO");
                mInfoName.setText(name);
                mInfo.setShop_name(name);
            } else if (requestCode == REQUEST_DES) {
                String des = data.getStringExtra("INFO");
                mInfoDes.setText(des);
                mInfo.setShop_desc(des);
            } else if (requestCode == WRITE_PERMISSION_REQ_CODE) {
                // A picker result is turned into a file path by UriUtils and uploaded as a
                // one-element batch. An empty path is reported to the user and logged through
                // Utils.uriResolver.
                if (data != null) {
                    Uri uri = data.getData();
                    String path = UriUtils.getFileAbsolutePath(getApplicationContext(), uri);
                    if (!TextUtils.isEmpty(path)) {
                        uploadQN(new File[]{new File(path)});
                    } else {
                        MyToast.showLongToast("图片路径为空,请重新选择");
                        Utils.uriResolver(uri == null ? "图片路径空" : "图片路径：" + uri.toString());
                    }
                }
            }
        }
    }

    /**
     * Scans the image for a QR code with CodeUtils and uploads the file only when a non-empty
     * result is decoded; otherwise a failure toast is shown.
     */
    private void capCode(String mHeadFile) {
        CodeUtils.scanningImage(mHeadFile, new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                Log.i("ffffffffdd", "result:" + result);
                if (TextUtils.isEmpty(result) || !(result.length() > 0)) {
                    MyToast.showToast("识别二维码失败");
                } else {
                    File[] files = new File[1];
                    files[0] = new File(mHeadFile);
                    uploadQN(files);
                }

            }

            @Override
            public void onAnalyzeFailed() {
                MyToast.showToast("识别二维码失败");
                Log.i("ffffffffdd", "result:失败");
            }
        });
    }

    /**
     * Shows the progress-style wait dialog unless the activity is finishing, then compresses the
     * files asynchronously with default Tiny options. A compression failure closes the dialog and
     * stops.
     */
    private void uploadQN(File[] file) {
        if (!isFinishing()) {
            waitFragment = new QiniuUploadWaitFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("HAS_PROGRESS", 1);
            waitFragment.setArguments(bundle);
            waitFragment.show(getSupportFragmentManager(), "QiniuUploadWaitFragment");
        }

        // 配置属性
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

        Tiny.getInstance().source(file).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfile) {
                if (!isSuccess) {
                    //图片压缩失败直接返回
                    dismissWait();
                    MyToast.showToast("压缩失败");
                    return;
                }
                // These lists are fields reused across batches, so they must be emptied first.
                // With one leftover key from an earlier batch, a one-file batch would bring
                // uploadCountList to size 2, never equal to 1, and submitWx would never run.
                uploadAuthList.clear();
                uploadCountList.clear();
                fileList.clear();
                totalPercent = 0;
                totalProgress = 0;
                // Each compressed output path becomes a File, in the same order as the token list
                // will be read.
                for (int i = 0; i < outfile.length; i++) {
                    fileList.add(new File(outfile[i]));
                }
                uploadImg();
            }
        });
    }

    /**
     * Asks for upload tokens with PrefixType "4". The response must hold at least one token per
     * file, or the wait dialog closes and nothing is uploaded. Decryption and the upload calls
     * then run on a new thread.
     */
    private void uploadImg() {
        OkGo.<FzResponse<List<QiniuToken>>>post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken"))
                .params("PrefixType", "4")
                .execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {
                    @Override
                    public void onSuccess(FzResponse<List<QiniuToken>> fzResponse, Call call, Response response) {
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            final List<QiniuToken> data = fzResponse.data;
                            if (data == null || data.size() < fileList.size()) {
                                dismissWait();
                                return;
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < fileList.size(); i++) {
                                        // Token i and key i belong to file i; extra tokens beyond
                                        // the file count are left unused.
                                        String uploadToken = Rsa.decryptByPrivate(data.get(i).getToken());
                                        String key = data.get(i).getKey();
                                        File file = fileList.get(i);
                                        // The server key, a dot and the file's extension from
                                        // FileUtils form one name, which serves both as the Qiniu
                                        // key and as the img_url later submitted.
                                        String url = key + "." + FileUtils.getExtensionName(file.getName());
                                        UploadGoodEva uploadEva = new UploadGoodEva();
                                        uploadEva.setImg_url(url);
                                        // Entries are added before the uploads finish, so
                                        // uploadAuthList follows file order and not completion
                                        // order.
                                        uploadAuthList.add(uploadEva);
                                        uploadToImg(uploadToken, url, file);
                                    }
                                }
                            }).start();
                        } else {
                            dismissWait();
                            MyToast.showLongToast(fzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissWait();
                    }
                });
    }

    /**
     * Does nothing while the activity is finishing or when no wait dialog was ever created.
     */
    private void dismissWait() {
        if (!isFinishing() && waitFragment != null) {
            waitFragment.dismiss();
        }
    }

    /**
     * Uploads one file under keyName. Each success records the returned key, and the success that
     * makes the count equal fileList's size triggers submitWx. A failure is reported on the main
     * thread through Utils.uploadImgMsg, and the wait dialog is closed.
     */
    private void uploadToImg(String uploadToken, final String keyName, File file) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        final String token = uploadToken;
        UpCompletionHandler completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, final ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    uploadCountList.add(key);
                    if (fileList.size() == uploadCountList.size()) {
                        submitWx();
                    }
                } else {
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            Utils.uploadImgMsg(ShopDetailActivity.this, token, info, keyName, "微信二维码上传失败");
                            dismissWait();
                        }
                    });
                }
            }
        };
        // v is this file's fraction from 0 to 1. A value of 1 is added permanently to
        // totalPercent. For example, with 2 files, the first finishing gives 1/2 = 0.5, and the
        // second at 0.4 gives (1 + 0.4) / 2 = 0.7.
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String s, double v) {
                double percentage;
                if (v == 1) {
                    totalPercent += v;
                    percentage = totalPercent / fileList.size();
                } else {
                    percentage = (totalPercent + v) / fileList.size();
                }
                updateStatus(percentage);
            }
        }, null);
        uploadManager.put(file, keyName, uploadToken, completionHandler, options);
    }

    /**
     * Converts the fraction to a whole percent on the main thread and never lets it go down: after
     * 70, a report of 65 still shows 70. A later, higher report raises the stored maximum.
     */
    private void updateStatus(final double percentage) {
        AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                int currentProgress = (int) (100 * percentage);
                if (currentProgress < totalProgress) {
                    currentProgress = totalProgress;
                } else {
                    totalProgress = currentProgress;
                }
                if(waitFragment != null)
                    waitFragment.setProgressbar(currentProgress);
            }
        });
    }

    /**
     * 提交二维码
     */
    private void submitWx() {
        // All uploaded image entries are sent as one Gson JSON array in the "Attachment"
        // parameter.
        String mAuth = new Gson().toJson(uploadAuthList);
        HttpParams params = new HttpParams();
        params.put("Attachment", mAuth);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Shop.EditWxQrcode"))
                .tag(this)
                .params(params)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                        dismissWait();
                        MyToast.showLongToast(fzResponse.msg);
                        // The image view is shown right away on success; shopInfo then reloads the
                        // record and settles the final QR state.
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                            mWxQrTv.setVisibility(View.GONE);
                            mWxQrIv.setVisibility(View.VISIBLE);
                            shopInfo();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissWait();
                    }
                });
    }

    /**
     * Marks has_qrcode as 1 and sets isQrCodeSuc before the request, so setWxCode will not write
     * the server's value over the flag. It then reloads the record, redraws only the QR area and
     * posts WxCodeEvent for other subscribers. The switches and name are not refreshed.
     */
    private void shopInfo() {
        SharedPreferencesUtil.putIntPreference(MyApplication.getInstance(), "has_qrcode", 1);
        StrUtils.isQrCodeSuc = true;
        OkGo.<FzResponse<ShopInfo>>post(BaseUrlUtils.baseUrl("Shop.ShopInfo"))
                .params("Sense", "shop_setting")
                .execute(new JsonCallback<FzResponse<ShopInfo>>() {
                    @Override
                    public void onSuccess(FzResponse<ShopInfo> shopInfoResponse, Call call, Response response) {
                        if (shopInfoResponse.flag == FzConfig.SUCCESS) {
                            mInfo = shopInfoResponse.data;
                            if (mInfo != null) {
                                setWxCode(mInfo);
                                // Posted only when the reload returns data; a failed reload shows
                                // its message and posts nothing.
                                EventBus.getDefault().post(new WxCodeEvent());
                            }
                        } else {
                            MyToast.showLongToast(shopInfoResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts under the class's simple name and is closed by the matching onPageEnd
        // in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in fzOnCreate; without it the bus would keep a reference to the
        // destroyed activity and keep delivering refresh events to it.
        EventBus.getDefault().unregister(this);
    }
}
