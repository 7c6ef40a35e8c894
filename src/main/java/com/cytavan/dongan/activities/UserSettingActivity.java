/*
 * Shows and edits the signed-in shop account's settings: nickname, head image, resident area,
 * phone-change state, authentication state, and links to invoice and bank-card screens. Each
 * onResume reloads the shop info into mInfo and fills the views; click handlers read mInfo and
 * open editors or dialogs. A head image goes through a chain: storage permission, picker and crop,
 * Tiny compression, fetching encrypted Qiniu tokens, uploading each file, then one submit to the
 * shop-edit API. Area changes come back through onAddressSelect and use the same submit call. The
 * three upload lists are shared state between these asynchronous steps and are reset at the start
 * of each batch.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.AsyncRun;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.Address;
import com.cytavan.dongan.bean.IsAbroad;
import com.cytavan.dongan.bean.QiniuToken;
import com.cytavan.dongan.bean.ShopInfo;
import com.cytavan.dongan.bean.UploadGoodEva;
import com.cytavan.dongan.dialog.LocationDescDialogFragment;
import com.cytavan.dongan.fragment.UpdateAddressRemindDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.ActivityUtils;
import com.cytavan.dongan.utils.FileUtils;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.Rsa;
import com.cytavan.dongan.view.SelectAddressDialog;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Registers itself as the SelectAddressDialog callback, so a chosen area arrives in
 * onAddressSelect.
 */
public class UserSettingActivity extends YzActivity implements SelectAddressDialog.OnAddressSelectCallBack {

    /**
     * Fields with a click attribute are wired by the injection framework to onClick, which
     * switches on the view id.
     */
    @ViewInject(click = "onClick", id = R.id.info_head)
    private ImageView mInfoHead;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.title_txt_more)
    private TextView mTitleTxtMore;
    @ViewInject(click = "onClick", id = R.id.item_auth)
    private View mItemAuth;
    @ViewInject(click = "onClick", id = R.id.item_phone)
    private LinearLayout mItemPhone;
    @ViewInject(click = "onClick", id = R.id.item_address)
    private LinearLayout item_address;
    @ViewInject(click = "onClick", id = R.id.item_invoice)
    private LinearLayout item_invoice;
    @ViewInject(click = "onClick", id = R.id.item_bank_card)
    private LinearLayout item_bank_card;
    @ViewInject(id = R.id.address_tv)
    private TextView address_tv;
    @ViewInject(id = R.id.phone_tv)
    private TextView phone_tv;
    @ViewInject(id = R.id.text_authstate)
    private TextView mTextAuthState;
    @ViewInject(id = R.id.account_tv)
    private TextView mAccountTv;
    @ViewInject(id = R.id.member_name)
    private TextView mMemberName;
    @ViewInject(id = R.id.info_head_ll)
    private LinearLayout mInfoHeadLl;
    @ViewInject(click = "onClick", id = R.id.member_name_ll)
    private LinearLayout mMemberNameLl;

    /**
     * Request code for the storage permission; onRequestPermissionsResult acts only on this value.
     */
    private static final int WRITE_PERMISSION_REQ_CODE = 300;
    /**
     * Kept as a field so that onRequestPermissionsResult can dismiss the explanation dialog shown
     * by checkPublishPermission.
     */
    private LocationDescDialogFragment locationDescDialogFragment;
    /**
     * Local path of the last picked head image; once set, every successful submit reloads the
     * header from this file, including area submits.
     */
    private String mHeadFile;
    /**
     * Null until the onResume request succeeds; the click cases that read it return early while it
     * is null.
     */
    private ShopInfo mInfo;
    /**
     * Request code for the nickname editor; its result is handled in onActivityResult.
     */
    private final int REQUEST_MEMBER_NAME = 602;
    /**
     * Last chosen area; once set it is reused to preselect the area in later selector dialogs.
     */
    private Address mCurrentAddress;
    private UploadManager uploadManager;
    /**
     * Holds one entry per file, each with its upload key; serialized to JSON as the Attachment
     * parameter once all uploads finish.
     */
    private List<UploadGoodEva> uploadAuthList = new ArrayList<>();
    /**
     * Gets one key per successful upload; when its size equals fileList's size, the batch is
     * complete.
     */
    private List<String> uploadCountList = new ArrayList<>();
    /**
     * Compressed files for the current batch, in the same index order as the tokens the server
     * returns.
     */
    private List<File> fileList = new ArrayList<>();

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_setting);
        // Created here so uploads can reuse one manager; uploadToImg also creates one if this is
        // null.
        uploadManager = new UploadManager();
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));

    }


    @Override
    protected void initData() {
        super.initData();
        // Asks the server whether the account's mobile number is abroad and hides the area row if
        // it is; when data is null the row keeps its layout visibility.
        OkGoUtils.requestApi(this, "Member.IsAbroadMobile", new HttpParams(), new RequestCallback<FzResponse<IsAbroad>>() {
            @Override
            public void onSuc(FzResponse<IsAbroad> response, Call call, okhttp3.Response r) {
                super.onSuc(response, call, r);
                if (response.flag == FzConfig.SUCCESS) {
                    IsAbroad isAbroad = response.data;
                    if (isAbroad!=null){
                        if (isAbroad.isIs_abroad()){
                            item_address.setVisibility(View.GONE);
                        }else {
                            item_address.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    MyToast.showToast(response.msg);
                }
            }

        });
    }

    /**
     * Needs a non-null mInfo; it is called only from the onResume success path, after that null
     * check.
     */
    private void initViewData() {
        mTitleName.setText(getTitle());
        mMemberName.setText(mInfo.getMember_name());
        ImageUtils.loadHeadImage(mInfoHead, mInfo.getShop_logo());
        address_tv.setText(mInfo.getArea_info());
        // The server sends these flags as strings; only a parsed value of 1 shows the row, and any
        // other value hides it.
        if (Utils.string2int(mInfo.getShow_invoice()) == 1) {
            item_invoice.setVisibility(View.VISIBLE);
        } else {
            item_invoice.setVisibility(View.GONE);
        }

        if (Utils.string2int(mInfo.getLian_bank_card_list()) == 1) {
            item_bank_card.setVisibility(View.VISIBLE);
        } else {
            item_bank_card.setVisibility(View.GONE);
        }
        // Phone-change state 1 shows an under-review label and 2 a failed label; any other value
        // clears the text.
        if (Utils.string2int(mInfo.getChange_mobile_state()) == 1) {
            phone_tv.setText("审核中");
        } else if (Utils.string2int(mInfo.getChange_mobile_state()) == 2) {
            phone_tv.setText("更换失败");
        } else {
            phone_tv.setText("");
        }
    }

    /**
     * SD权限
     */
    private boolean checkPublishPermission() {
        // Below Android M, permissions are granted at install time, so the picker may open at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() != 0) {
                // The explanation dialog appears only while neither preference is set, so after
                // one denial it is not shown again.
                if (!SharedPreferencesUtil.getBooleanPreference(this, "SD_PERMISSION_RECORD") && !SharedPreferencesUtil.getBooleanPreference(this, "USER_PERMISSION_DENIED_RECORD")) {
                    locationDescDialogFragment = new LocationDescDialogFragment();
                    locationDescDialogFragment.show(getSupportFragmentManager(), "LocationDescDialogFragment");
                }
                // Returns false so the caller does not open the picker now;
                // onRequestPermissionsResult opens it if the grant succeeds.
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), WRITE_PERMISSION_REQ_CODE);
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_PERMISSION_REQ_CODE) {
            if (locationDescDialogFragment != null) {
                locationDescDialogFragment.dismiss();
            }
            // An empty result array means the request was interrupted, so nothing is done.
            if (grantResults.length == 0) return;
            for (int grant_result : grantResults) {
                if (grant_result != PackageManager.PERMISSION_GRANTED) {
                    // Records the denial; checkPublishPermission then skips the explanation dialog
                    // on later taps.
                    SharedPreferencesUtil.putBooleanPreference(this, "SD_PERMISSION_RECORD", true);
                    if (PermissionUtils.checkWritePermission(this)) {
                        MyToast.showLongToast("请授权存储空间权限");
                    }
                    return;
                }
            }
            // Reached only when every requested permission was granted.
            setHead();
        }
    }

    /**
     * Sets up the shared ImagePicker for a single cropped rectangle: an 800x800 crop frame saved
     * as a 1000x1000 output. Request code 100 is what onActivityResult checks.
     */
    private void setHead() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(true);
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.item_bank_card:
                startActivity(new Intent(this, BCPayBankCardListActivity.class));
                break;
            case R.id.item_invoice:
                startActivity(new Intent(this, InvoiceSettingsActivity.class));
                break;
            case R.id.item_address:
                if (mInfo == null) {
                    break;
                }
                // An allow_modify_area of 1 opens the selector directly. Otherwise the area can be
                // set only if it is still empty: a remind dialog is shown first, and its close
                // callback opens the selector. If an area is already stored, a toast says it
                // cannot be changed.
                if (Utils.string2int(mInfo.getAllow_modify_area()) == 1) {
                    showSelectAddress();
                } else {
                    if (TextUtils.isEmpty(mInfo.getArea_info())) {
                        UpdateAddressRemindDialogFragment updateAddressRemindDialogFragment = new UpdateAddressRemindDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("TEXT1", mInfo.getModify_area_content());
                        bundle.putString("TEXT2", mInfo.getModify_area_tip());
                        updateAddressRemindDialogFragment.setArguments(bundle);
                        updateAddressRemindDialogFragment.setICloseInterface(new UpdateAddressRemindDialogFragment.ICloseInterface() {
                            @Override
                            public void onRequest() {
                                showSelectAddress();
                            }
                        });
                        updateAddressRemindDialogFragment.show(getSupportFragmentManager(), "UpdateAddressRemindDialogFragment");
                    } else {
                        MyToast.showToast("常驻地区设置后不可修改");
                    }
                }
                break;
            case R.id.info_head:
                // Opens the picker only when the storage permission is already held; otherwise the
                // permission result path continues the flow.
                if (checkPublishPermission()) {
                    setHead();
                }
                break;
            case R.id.item_auth:
                if (mInfo == null) {
                    break;
                }
                // Any is_auth above 0 (under review or authenticated, per onResume's labels) opens
                // the details screen; 0 starts the authentication flow.
                if (mInfo.getIs_auth() > 0) {
                    intent = new Intent(this, AuthInfoActivity.class);
                    startActivity(intent);
                } else {
                    ActivityUtils.startAuthAct(this);
                }
                MobclickAgent.onEvent(this, "setting_auth");
                break;
            case R.id.item_phone:
                startActivity(PhoneChangeActivity.class, false);
                break;
            case R.id.member_name_ll:
                if (mInfo == null) {
                    break;
                }
                // The editor is set up for a nickname of at most 10 characters and returns the new
                // value under INFO with REQUEST_MEMBER_NAME.
                intent = new Intent(this, EditInfoActivity.class);
                intent.putExtra("TITLE", "昵称修改");
                intent.putExtra("HINT", "请不要超过十个字");
                intent.putExtra("LENGTH", 10);
                intent.putExtra("INFO", mInfo.getMember_name());
                intent.putExtra("TYPE", 3);
                startActivityForResult(intent, REQUEST_MEMBER_NAME);
                break;
        }
    }

    private void showSelectAddress() {
        SelectAddressDialog dialog = new SelectAddressDialog();
        // Preselects the saved area only when province_id is neither empty nor "0". The Address is
        // built from mInfo's ids only when mCurrentAddress is null, so after one selection the
        // dialog shows the last choice.
        if (!(TextUtils.equals("0", mInfo.getProvince_id()) || TextUtils.isEmpty(mInfo.getProvince_id()))) {
            if (mCurrentAddress == null) {
                mCurrentAddress = new Address();
                mCurrentAddress.setProvince_id(mInfo.getProvince_id());
                mCurrentAddress.setCity_id(mInfo.getCity_id());
                mCurrentAddress.setArea_id(mInfo.getArea_id());
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("ADDRESS", mCurrentAddress);
            dialog.setArguments(bundle);
        }
        dialog.show(getSupportFragmentManager(), "ADDRESS");
    }

    @Override
    public void onAddressSelect(Address address) {
        // Views and mInfo are updated with the concatenated province, city and area names before
        // the server answers. The submit that follows sends only the three ids.
        mCurrentAddress = address;
        address_tv.setText(address.getProvince_name() + address.getCity_name() + address.getArea_name());
        if (mInfo != null) {
            mInfo.setArea_info(address.getProvince_name() + address.getCity_name() + address.getArea_name());
        }
        showLoading(true, R.string.tips_committing);
        HttpParams params = new HttpParams();
        params.put("ProvinceID", address.getProvince_id());
        params.put("CityID", address.getCity_id());
        params.put("AreaID", address.getArea_id());
        submit(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies the edited nickname to both the view and mInfo, so initViewData keeps it until
        // the next refresh.
        if (resultCode == RESULT_OK && requestCode == REQUEST_MEMBER_NAME) {
            String name = data.getStringExtra("INFO");
            mMemberName.setText(name);
            mInfo.setMember_name(name);
        }
        // ImagePicker reports picked images with its own result code rather than RESULT_OK.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {//返回数据
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> result = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The select limit is 1, so only the first item is used.
                if (result.size() > 0) {
                    mHeadFile = result.get(0).path;
                    uploadQN(new File[]{new File(mHeadFile)});
                }
            }
        }
    }


    /**
     * 上传图片 压缩
     *
     * @param file
     */
    private void uploadQN(File[] file) {
        // Compresses with default Tiny options off the main thread; the callback gets one output
        // path per input file.
        Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(file).batchAsFile().withOptions(compressOptions)
                .batchCompress(new FileBatchCallback() {
                    @Override
                    public void callback(boolean isSuccess, String[] outfile) {
                        if (!isSuccess) {
                            MyToast.showToast("压缩失败");
                            return;
                        }
                        // Resets all three batch lists so counts from an earlier upload cannot
                        // meet the completion check in uploadToImg.
                        uploadAuthList.clear();
                        uploadCountList.clear();
                        fileList.clear();
                        for (int i = 0; i < outfile.length; i++) {
                            fileList.add(new File(outfile[i]));
                        }
                        uploadImg();
                    }
                });
    }

    private void uploadImg() {
        showLoading(true, R.string.tips_committing);
        // Asks for one encrypted upload token and key per file, with PrefixType 4. The upload runs
        // only if the server returns at least as many tokens as there are files; with fewer, the
        // loading indicator is simply hidden.
        OkGo.<FzResponse<List<QiniuToken>>>post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken"))
                .params("PrefixType", "4")
                .execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {
                    @Override
                    public void onSuccess(FzResponse<List<QiniuToken>> response, Call call, okhttp3.Response response1) {
                        if (response.flag == FzConfig.SUCCESS) {
                            List<QiniuToken> data = response.data;
                            if (data != null && data.size() >= fileList.size()) {
                                // Tokens are decrypted and uploads started on a worker thread.
                                // Token i is paired with file i, so the order of both lists
                                // matters.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < fileList.size(); i++) {
                                            String uploadToken = Rsa.decryptByPrivate(data.get(i).getToken());
                                            String uploadKey = data.get(i).getKey();
                                            File file = fileList.get(i);
                                            // The final object key is the server key, a dot, and
                                            // the file extension from FileUtils.getExtensionName.
                                            // This same key is stored in uploadAuthList and sent
                                            // to the upload.
                                            uploadKey = uploadKey + "." + FileUtils.getExtensionName(file.getName());
                                            UploadGoodEva uploadGoodEva = new UploadGoodEva();
                                            uploadGoodEva.setImg_url(uploadKey);
                                            uploadAuthList.add(uploadGoodEva);
                                            uploadToImg(uploadToken, uploadKey, file);
                                        }
                                    }
                                }).start();
                            } else {
                                showLoading(false);
                            }
                        } else {
                            showLoading(false);
                            MyToast.showLongToast(response.msg);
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
     * Uploads one file to Qiniu; completion is reported through the handler, and the last
     * successful upload triggers the submit.
     */
    private void uploadToImg(String uploadToken, String uploadKey, File file) {
        if (uploadManager == null)
            uploadManager = new UploadManager();
        uploadManager.put(file, uploadKey, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, final ResponseInfo respInfo, JSONObject jsonData) {
                // With a single head image, the first successful upload makes both counts 1, so
                // the Attachment JSON is submitted at once. A failed file adds no key, so that
                // batch never reaches submit.
                if (respInfo.isOK()) {
                    uploadCountList.add(key);
                    if (fileList.size() == uploadCountList.size()) {
                        String gsonString = new Gson().toJson(uploadAuthList);
                        HttpParams params = new HttpParams();
                        params.put("Attachment", gsonString);
                        submit(params);
                    }
                } else {
                    // The failure report and hiding the loading indicator are posted to the main
                    // thread because the completion handler may run elsewhere.
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            Utils.uploadImgMsg(UserSettingActivity.this, uploadToken, respInfo, uploadKey, "头像上传失败");
                            showLoading(false);
                        }
                    });
                }
            }
        }, null);
    }


    /**
     * Shared by the area and head-image paths. On success it hides loading and shows the server
     * message without checking the flag, then draws the local head image if one was picked.
     */
    private void submit(HttpParams params) {
        // Tagged with this activity so that onDestroy can cancel it.
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Shop.EditShopInfo"))
                .tag(this)
                .params(params)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> response, Call call, okhttp3.Response response1) {
                        showLoading(false);
                        MyToast.showLongToast(response.msg);
                        if (!TextUtils.isEmpty(mHeadFile)) {
                            ImageUtils.loadLocalCicleImage(mInfoHead, mHeadFile);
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
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the auth, phone, nickname or invoice screens
        // shows fresh data.
        OkGo.<FzResponse<ShopInfo>>post(BaseUrlUtils.baseUrl("Shop.ShopInfo"))
                .tag(this)
                .params("Sense", "account_setting")
                .execute(new JsonCallback<FzResponse<ShopInfo>>() {
                    @Override
                    public void onSuccess(FzResponse<ShopInfo> response, Call call, okhttp3.Response response1) {
                        if (response.flag == FzConfig.SUCCESS) {
                            mInfo = response.data;
                            if (mInfo != null) {
                                mAccountTv.setText(mInfo.getLogin_phone());
                                // Maps is_auth 0, 1 and 2 to labels; any other value leaves the
                                // previous text.
                                switch (mInfo.getIs_auth()) {
                                    case 0:
                                        mTextAuthState.setText("未认证");
                                        break;
                                    case 1:
                                        mTextAuthState.setText("审核中");
                                        break;
                                    case 2:
                                        mTextAuthState.setText("已认证");
                                        break;
                                }
                                // Caches the authentication state under IS_AUTH for other screens
                                // that read that preference.
                                SharedPreferencesUtil.putIntPreference(UserSettingActivity.this, "IS_AUTH", mInfo.getIs_auth());
                                initViewData();
                            }
                        } else {
                            MyToast.showLongToast(response.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
        // Starts the analytics page timer; onPause ends it with the same class-name key.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this activity so their callbacks do not touch destroyed
        // views.
        OkGoUtils.cancelRequest(this);
    }
}
