/*
 * Form screen for adding or editing a delivery address. Opening it with an ADDRESS extra prefills
 * the fields and switches to edit mode. Province, city and area ids come from one of two sources:
 * an area picked in SelectAddressDialog (kept in mCurrentAddress) or a server match of pasted full
 * text (kept in mMatchedAddress). matchState records which source was set last, and onClick uses
 * it to choose submit() or submitMatched(). Both post to the add or edit service. A 422 flag shows
 * a reminder dialog whose cancel action resends with IgnoreAddrWords set to 1, and success returns
 * RESULT_OK and finishes.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.utils.ViewUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AddAc;
import com.cytavan.dongan.bean.Address;
import com.cytavan.dongan.dialog.CunTongRemindDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.SelectAddressDialog;

import okhttp3.Call;
import okhttp3.Response;

/**
 * des：新增加/修改地址
 */
public class NewAddressActivity extends YzActivity implements
        SelectAddressDialog.OnAddressSelectCallBack {

    /**
     * True when the screen opened with no ADDRESS extra; it picks Buy.AddAddress or
     * Buy.EditAddress, and only edit mode sends AddressID.
     */
    private boolean isAdd = true;
    /**
     * The address being edited, replaced whole by each area chosen in the dialog; submit() reads
     * its province, city and area ids, and edit mode reads its address id.
     */
    private Address mCurrentAddress;
    /**
     * Created anew on every tap of the area row.
     */
    private SelectAddressDialog mSelectAddressDialog;
    /**
     * Last result with a SUCCESS flag from Buy.Pipei; only fillMatchedAddress and submitMatched
     * read it.
     */
    private AddAc mMatchedAddress;

    /**
     * The views below are bound through ViewInject; the three with click = "onClick" are exactly
     * the ids that onClick switches on.
     */
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    //收货人
    @ViewInject(id = R.id.address_name)
    private EditText mAddressName;
    //收货人电话
    @ViewInject(id = R.id.address_phone)
    private EditText mAddressPhone;
    //所在地区
    @ViewInject(id = R.id.address_area)
    private TextView mAddressArea;
    //详细地址
    @ViewInject(id = R.id.address_detail)
    private EditText mAddressDetail;
    //是否默认收货地址
    @ViewInject(id = R.id.address_check)
    private CheckBox mAddressCheck;
    //提交按钮
    @ViewInject(click = "onClick", id = R.id.address_submit)
    private TextView mAddressSubmit;

    //全地址粘贴
    @ViewInject(id = R.id.address_paste)
    private EditText mAddress_Paste;

    //一键匹配
    @ViewInject(click = "onClick", id = R.id.address_ar)
    private TextView mAddress_Ar;

    //所在地区点击
    @ViewInject(click = "onClick", id = R.id.address_areall)
    private LinearLayout mAddressAreall;

    //为1时按一键匹配的结果提交
    private int matchState = 0;

    /**
     * Sent as IgnoreAddrWords on every submit; starts at 0 and becomes 1 once the user cancels the
     * reminder dialog, and nothing resets it, so all later submits on this screen also send 1.
     */
    private int ignoreAddrWords = 0;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_address);
        // Null when no ADDRESS extra was passed, which initView treats as add mode.
        mCurrentAddress = (Address) getIntent().getSerializableExtra("ADDRESS");
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        // Add mode leaves the fields empty; edit mode copies the five stored values into them.
        if (mCurrentAddress == null) {
            isAdd = true;
            mTitleName.setText("新增地址");
            mAddressSubmit.setText("保存地址");
        } else {
            mTitleName.setText("编辑地址");
            isAdd = false;
            mAddressName.setText(mCurrentAddress.getFull_name());
            mAddressPhone.setText(mCurrentAddress.getMobphone());
            mAddressArea.setText(mCurrentAddress.getArea_info());
            mAddressDetail.setText(mCurrentAddress.getAddress());
            // An is_default of 1 ticks the box; any other value leaves it unticked.
            mAddressCheck.setChecked(mCurrentAddress.getIs_default() == 1);
            // Focuses the detail field and puts the cursor after its last character, e.g. position
            // 12 for a 12-character address.
            mAddressDetail.requestFocus();
            mAddressDetail.setSelection(mAddressDetail.getText().length());
            mAddressSubmit.setText("确认修改");
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }


    @Override
    public void onClick(View v) {
        // A tap that ClickUtils reports as a fast repeat returns here, so it starts no match,
        // submit or dialog.
        if(ClickUtils.isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.address_ar:
                matchAddress();
                break;
            case R.id.address_submit:
                // matchState is 1 only after a successful match and no later manual area pick, so
                // it decides which id source is sent.
                if (matchState==1){
                    submitMatched();
                }else {
                    submit();
                }
                // Logged after either submit call returns, including when validation stopped it
                // before any request.
                MobclickAgent.onEvent(this, "address_add");
                break;
            case R.id.address_areall:
                showSelectAddress();
                break;
        }
    }

    private void matchAddress() {
        // The pasted text is trimmed; if nothing remains, the field shakes and no request is made.
        String address = mAddress_Paste.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ViewUtils.shakeViewAndToast(this, mAddress_Paste, "请输入收货人姓名、电话、地址");
            return;
        }
        // The loading view is hidden again in both onSuccess and onError.
        showLoading(true, R.string.tips_loading);
        HttpParams params = new HttpParams();
        params.put("service", "Buy.Pipei");
        params.put("Address", address);
        OkGo.post(BaseUrlUtils.baseUrl("Buy.Pipei"))
                .tag(this)
                .params(params)
                .execute(new JsonCallback<FzResponse<AddAc>>() {

                    @Override
                    public void onSuccess(FzResponse<AddAc> modelFzResponse, Call call, Response response) {
                        // Only a SUCCESS flag stores the result and fills the form; the server
                        // message is toasted in every case.
                        if (modelFzResponse.flag == FzConfig.SUCCESS) {
                            mMatchedAddress = modelFzResponse.data;
                            fillMatchedAddress();
                        }
                        MyToast.showLongToast(modelFzResponse.msg);
                        showLoading(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }

                });
    }

    /**
     * Copies the matched result into the form and sets matchState to 1, so the next submit goes
     * through submitMatched() with the matched province, city and area ids. The area text joins the
     * three names with no separator.
     */
    private void fillMatchedAddress() {
        mAddressName.setText(mMatchedAddress.getName());
        mAddressPhone.setText(mMatchedAddress.getMobile());
        mAddressArea.setText(mMatchedAddress.getProvincename() + mMatchedAddress.getCityname() + mMatchedAddress.getAreaname());
        mAddressDetail.setText(mMatchedAddress.getAddress());
        matchState = 1;
    }


    /**
     * Checks name, phone, area text and detail in that order, and the first empty one shakes and
     * stops; the ids sent come from mCurrentAddress.
     */
    private void submit() {
        //检查输入
        if (TextUtils.isEmpty(mAddressName.getText().toString().trim())) {
            ViewUtils.shakeViewAndToast(this, mAddressName, "收货人不能为空");
            return;
        }
        if (TextUtils.isEmpty(mAddressPhone.getText().toString().trim())) {
            ViewUtils.shakeViewAndToast(this, mAddressPhone, "收货人电话不能为空");
            return;
        }
        if (TextUtils.isEmpty(mAddressArea.getText().toString().trim())) {
            ViewUtils.shakeViewAndToast(this, mAddressArea, "所在地区不能为空");
            return;
        }
        if (TextUtils.isEmpty(mAddressDetail.getText().toString().trim())) {
            ViewUtils.shakeViewAndToast(this, mAddressDetail, "详细地址不能为空");
            return;
        }

        HttpParams params = new HttpParams();
        // 是否是新增地址
        if (isAdd) {
            params.put("service", "Buy.AddAddress");
        } else {
            params.put("service", "Buy.EditAddress");
            params.put("AddressID", mCurrentAddress.getAddress_id());
        }

        // 未选择区时 areaid 为空字符串
        String areaID;
        areaID = mCurrentAddress.getArea_id().equals("")
                ? ""
                : mCurrentAddress.getArea_id();

        //检查省市区
        if (TextUtils.equals("0", mCurrentAddress.getProvince_id())
                || TextUtils.equals("0", mCurrentAddress.getCity_id())
                || TextUtils.equals("0", areaID)) {
            ToastUtils.showShortToast("请输入正确的省市区");
            return;
        }
        // Loading starts only after every check passes, so an early return leaves no spinner up.
        showLoading(true, R.string.tips_loading);

        // 根据参数判断走什么接口
        String url;
        if (isAdd) {
            url = BaseUrlUtils.baseUrl("Buy.AddAddress");
        } else {
            url = BaseUrlUtils.baseUrl("Buy.EditAddress");
        }

        params.put("MemberName", mAddressName.getText().toString().trim());
        params.put("MemberPhone", mAddressPhone.getText().toString().trim());
        params.put("Address", mAddressDetail.getText().toString().trim());
        params.put("Province", mCurrentAddress.getProvince_id());
        params.put("City", mCurrentAddress.getCity_id());
        params.put("Area", areaID);
        // AreaInfo is the displayed area text, the joined province, city and area names.
        params.put("AreaInfo", mAddressArea.getText().toString().trim());
        // The checkbox is sent as the string "1" or "0".
        params.put("IsDefault", mAddressCheck.isChecked() ? "1" : "0");
        params.put("IgnoreAddrWords", ignoreAddrWords);
        OkGo.post(url).tag(this).params(params).execute(new JsonCallback<FzResponse<String>>() {
            @Override
            public void onSuccess(FzResponse<String> stringFzResponse, Call call, Response response) {
                showLoading(false);
                // On success the caller receives RESULT_OK and this screen closes.
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    ToastUtils.showShortToast(stringFzResponse.msg);
                    setResult(RESULT_OK);
                    finish();
                } else if(stringFzResponse.flag == 422){
                    CunTongRemindDialogFragment dialogFragment=new CunTongRemindDialogFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("MSG",stringFzResponse.msg);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.setICloseInterface(new CunTongRemindDialogFragment.ICloseInterface() {
                        @Override
                        public void onClose() {

                        }

                        @Override
                        public void onCancel() {
                            // Cancelling sets the flag and runs submit() again, which re-reads the
                            // fields and mCurrentAddress before posting.
                            ignoreAddrWords = 1;
                            submit();
                        }
                    });
                    dialogFragment.show(getSupportFragmentManager(),"CunTongRemindDialogFragment");
                }else {
                    // Any other flag only toasts the message and leaves the form open.
                    ToastUtils.showShortToast(stringFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The loading view is hidden on a failed request too.
                showLoading(false);
            }
        });
    }

    private void showSelectAddress() {
        mSelectAddressDialog = new SelectAddressDialog();
        // The current address, when there is one, is passed to the dialog as its ADDRESS argument.
        if (mCurrentAddress != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ADDRESS", mCurrentAddress);
            mSelectAddressDialog.setArguments(bundle);
        }
        mSelectAddressDialog.show(getSupportFragmentManager(), "ADDRESS");
    }

    @Override
    public void onAddressSelect(Address address) {
        // The picked address replaces mCurrentAddress, so submit() then sends its ids; the area
        // text joins the three names with no separator.
        mCurrentAddress = address;
        mAddressArea.setText(address.getProvince_name() + address.getCity_name()
                + address.getArea_name());
        // A manual pick overrides an earlier match, so the next submit goes through submit() with
        // the picked ids.
        matchState = 0;
    }


    /**
     * Same checks and request as submit(), but the ids come from the match result. The service
     * follows the add or edit mode as in submit().
     */
    private void submitMatched() {
        //检查输入
        if (TextUtils.isEmpty(mAddressName.getText().toString().trim())) {
            ViewUtils.shakeViewAndToast(this, mAddressName, "收货人不能为空");
            return;
        }
        if (TextUtils.isEmpty(mAddressPhone.getText().toString().trim())) {
            ViewUtils.shakeViewAndToast(this, mAddressPhone, "收货人电话不能为空");
            return;
        }
        if (TextUtils.isEmpty(mAddressArea.getText().toString().trim())) {
            ViewUtils.shakeViewAndToast(this, mAddressArea, "所在地区不能为空");
            return;
        }
        if (TextUtils.isEmpty(mAddressDetail.getText().toString().trim())) {
            ViewUtils.shakeViewAndToast(this, mAddressDetail, "详细地址不能为空");
            return;
        }


        //检查省市区
        if (TextUtils.equals("0", mMatchedAddress.getProvinceid())
                || TextUtils.equals("0", mMatchedAddress.getCityid())
                || TextUtils.equals("0", mMatchedAddress.getAreaid())) {
            ToastUtils.showShortToast("请输入正确的省市区");
            return;
        }

        showLoading(true, R.string.tips_loading);
        HttpParams params = new HttpParams();
        // The same service name is used for the URL below, so the parameter and the endpoint
        // always agree.
        params.put("service", isAdd ? "Buy.AddAddress" : "Buy.EditAddress");
        if (!isAdd) {
            // AddressID still comes from mCurrentAddress, the one source of a record id in edit
            // mode.
            params.put("AddressID", mCurrentAddress.getAddress_id());
        }

        params.put("MemberName", mAddressName.getText().toString().trim());
        params.put("MemberPhone", mAddressPhone.getText().toString().trim());
        params.put("Address", mAddressDetail.getText().toString().trim());


        // These ids come from the match, not from mCurrentAddress.
        params.put("Province", mMatchedAddress.getProvinceid());
        params.put("City", mMatchedAddress.getCityid());
        params.put("Area", mMatchedAddress.getAreaid());

        // AreaInfo is the joined matched names that fillMatchedAddress wrote to the area field.
        params.put("AreaInfo", mAddressArea.getText().toString().trim());
        params.put("IsDefault", mAddressCheck.isChecked() ? "1" : "0");
        params.put("IgnoreAddrWords", ignoreAddrWords);

        OkGo.post(BaseUrlUtils.baseUrl(isAdd ? "Buy.AddAddress" : "Buy.EditAddress"))
                .tag(this)
                .params(params)
                .execute(new JsonCallback<FzResponse<String>>() {

                    @Override
                    public void onSuccess(FzResponse<String> modelFzResponse, Call call, Response response) {
                        showLoading(false);
                        // Handled as in submit(): success closes with RESULT_OK, 422 shows the
                        // reminder, and other flags toast.
                        if (modelFzResponse.flag == FzConfig.SUCCESS) {
                            ToastUtils.showShortToast(modelFzResponse.msg);
                            setResult(RESULT_OK);
                            finish();
                        }else if(modelFzResponse.flag == 422){
                            CunTongRemindDialogFragment dialogFragment=new CunTongRemindDialogFragment();
                            Bundle bundle=new Bundle();
                            bundle.putString("MSG",modelFzResponse.msg);
                            dialogFragment.setArguments(bundle);
                            dialogFragment.setICloseInterface(new CunTongRemindDialogFragment.ICloseInterface() {
                                @Override
                                public void onClose() {

                                }

                                @Override
                                public void onCancel() {
                                    // Resends through submitMatched(), so the retry keeps the
                                    // matched ids.
                                    ignoreAddrWords = 1;
                                    submitMatched();
                                }
                            });
                            dialogFragment.show(getSupportFragmentManager(),"CunTongRemindDialogFragment");
                        }else {
                            ToastUtils.showShortToast(modelFzResponse.msg);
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
    protected void onResume() {
        super.onResume();
        // Page timing for analytics is keyed by the simple class name; onPageStart here pairs with
        // onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page session begun in onResume, under the same name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
