/*
 * Lets a guest create or edit a shipping address and returns the saved result to the caller. An
 * optional serializable "ADDRESS" extra switches the screen into edit mode and pre-fills the form.
 * The province, city and area are set in one of two ways: picked in SelectAddressDialog, which
 * stores them in mCurrentAddress, or parsed by the Guest.Pipei endpoint from pasted text, which
 * stores them in maddac. areaSource records which of these set the area last, and that decides
 * whether submit() or submits() builds the request. Both post to Guest.AddAddress or
 * Guest.EditAddress, and on success they return the saved Address as the "ADDRESS" extra with
 * RESULT_OK.
 */
package com.cytavan.dongan.guest.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.utils.ViewUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.bean.AddAc;
import com.cytavan.dongan.bean.Address;
import com.cytavan.dongan.guest.http.JsonCallbackGuest;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.SelectAddressDialog;

import okhttp3.Call;
import okhttp3.Response;

public class NewAddressGuestActivity
        extends YzActivity
        implements SelectAddressDialog.OnAddressSelectCallBack
{
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.address_name)
    private EditText mAddressName;
    @ViewInject(id = R.id.address_phone)
    private EditText mAddressPhone;
    @ViewInject(id = R.id.address_area)
    private TextView mAddressArea;
    @ViewInject(id = R.id.address_detail)
    private EditText mAddressDetail;
    @ViewInject(id = R.id.address_paste)
    private EditText mAddress_Paste;
    @ViewInject(id = R.id.address_submit, click = "onClick")
    private TextView mAddressSubmit;
    @ViewInject(id = R.id.address_areall, click = "onClick")
    private LinearLayout mAddressAreall;
    @ViewInject(id = R.id.address_ar, click = "onClick")
    private TextView mAddress_Ar;
    /**
     * True for a new address and false when an existing one is being edited; initView sets it from
     * whether the intent carried an address.
     */
    private boolean isAdd = true;
    /**
     * Comes first from the intent and is later replaced by each area picked in the dialog.
     * submit() reads its province, city and area ids, and both submit paths read its address id
     * when editing.
     */
    private Address mCurrentAddress;
    private SelectAddressDialog mSelectAddressDialog;
    /**
     * The last successful recognition result from Guest.Pipei; submits() reads its region ids.
     */
    private AddAc maddac;
    /**
     * Starts at 0, so a form that never ran recognition goes through submit().
     */
    private int areaSource=0;
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_address_guest);
        // Stays null when the activity is opened without an "ADDRESS" extra; initView treats that
        // as add mode.
        mCurrentAddress = (Address) getIntent().getSerializableExtra("ADDRESS");
    }


    @Override
    protected void initView() {
        // In edit mode the fields are filled from the passed address. The detail field gets focus
        // with the cursor at the end of its text, so the user can keep typing there.
        if (mCurrentAddress == null) {
            isAdd = true;
            mTitleName.setText("新增地址");
            mAddressSubmit.setText("保存地址");
        }else {
            mTitleName.setText("编辑地址");
            isAdd = false;
            mAddressName.setText(mCurrentAddress.getFull_name());
            mAddressPhone.setText(mCurrentAddress.getMobphone());
            mAddressArea.setText(mCurrentAddress.getArea_info());
            mAddressDetail.setText(mCurrentAddress.getAddress());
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
        // A tap that ClickUtils reports as a fast repeat is dropped before any dialog or request
        // starts.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.address_areall:
                showSelectAddress();
                break;
            case R.id.address_submit:
                // areaSource chooses where the province, city and area ids come from. It is 1 after
                // recognition fills the form, so submits() sends the ids from maddac. It is 0
                // after an area is picked in the dialog, so submit() sends the ids from
                // mCurrentAddress. Whichever source set the area last decides.
                if (areaSource == 1){
                    submits();
                }else {
                    submit();
                }

                //提交
                break;
            case R.id.address_ar:
                pipei();
                //识别
        }
    }

    //识别地址,并填进去
    private void pipei(){
        // Sends the pasted free text to the server, which splits it into name, phone, region and
        // detail. The form changes only when the reply flag is SUCCESS.
        String address = mAddress_Paste.getText().toString().trim();
        if (TextUtils.isEmpty(address)){
            //抖动提示
            ViewUtils.shakeViewAndToast(this,mAddress_Paste,"请输入收货人姓名、电话、地址");
            return;
        }
        showLoading(true,R.string.tips_loading);
        HttpParams params = new HttpParams();
        params.put("service","Guest.Pipei");
        params.put("Address",address);
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Guest.Pipei"));
        request.tag(this).params(params)
                .execute(new JsonCallbackGuest<FzResponse<AddAc>>()
                {
                    @Override
                    public void onSuccess(FzResponse<AddAc> addacFzResponse, Call call, Response response) {
                        // The server message is toasted whether or not recognition succeeded, so a
                        // failure reason still reaches the user.
                        if (addacFzResponse.flag == FzConfig.SUCCESS ){
                            maddac = addacFzResponse.data;
                            pipeis();
                        }
                        MyToast.showLongToast(addacFzResponse.msg);
                        showLoading(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Keeps the base callback's error handling and only adds hiding the
                        // loading indicator.
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }
    /**
     * Copies the recognition result into the form. The area text joins the three names with no
     * separator, so province "A", city "B" and area "C" show as "ABC". Setting areaSource to 1
     * makes the next submit use maddac's ids.
     */
    private void pipeis(){
        mAddressName.setText(maddac.getName());
        mAddressPhone.setText(maddac.getMobile());
        mAddressArea.setText(maddac.getProvincename()+maddac.getCityname()+maddac.getAreaname());
        mAddressDetail.setText(maddac.getAddress());
        areaSource = 1;
    }

    //手动选择地区的提交
    private void submit() {
        // The checks run in form order, and only the first empty field is shaken and reported.
        // Trimming means a field that holds only spaces counts as empty.
        if (TextUtils.isEmpty(mAddressName.getText().toString().trim()))
        {
            ViewUtils.shakeViewAndToast(this, mAddressName, "收货人不能为空");
            return;
        }
        if (TextUtils.isEmpty(mAddressPhone.getText().toString().trim()))
        {
            ViewUtils.shakeViewAndToast(this, mAddressPhone, "收货人电话不能为空");
            return;
        }
        if (TextUtils.isEmpty(mAddressArea.getText().toString().trim()))
        {
            ViewUtils.shakeViewAndToast(this, mAddressArea, "所在地区不能为空");
            return;
        }
        if (TextUtils.isEmpty(mAddressDetail.getText().toString().trim()))
        {
            ViewUtils.shakeViewAndToast(this, mAddressDetail, "详细地址不能为空");
            return;
        }
        HttpParams params = new HttpParams();
        String url;
        // An edit sends the AddressID of the address being changed; an add sends none.
        if (isAdd)
        {
            url = BaseUrlUtils.baseUrl("Guest.AddAddress");
            params.put("service", "Guest.AddAddress");
        } else
        {
            url = BaseUrlUtils.baseUrl("Guest.EditAddress");
            params.put("service", "Guest.EditAddress");
            params.put("AddressID", mCurrentAddress.getAddress_id());
        }
        String area_id = mCurrentAddress.getArea_id();
        if (!area_id.equals("")) {
            area_id= mCurrentAddress.getArea_id();
        }else {
            area_id="";
        }
        // An id of "0" in province, city or area stops the submit with a toast before any loading
        // indicator or request starts.
        if (TextUtils.equals("0", mCurrentAddress.getProvince_id()) || TextUtils.equals("0", mCurrentAddress.getCity_id()) || TextUtils.equals("0", area_id)) {
            ToastUtils.showShortToast("请输入正确的省市区");
            return;
        }
        showLoading(true,R.string.tips_loading);
        params.put("MemberName", mAddressName.getText().toString().trim());
        params.put("MemberPhone", mAddressPhone.getText().toString().trim());
        params.put("Address", mAddressDetail.getText().toString().trim());
        params.put("Province", mCurrentAddress.getProvince_id());
        params.put("City", mCurrentAddress.getCity_id());
        params.put("Area",area_id);
        // AreaInfo is the area text as displayed, so it matches whichever source filled the field
        // last.
        params.put("AreaInfo", mAddressArea.getText().toString().trim());
        // Every address saved from this screen is sent as the default.
        params.put("IsDefault", "1");
        PostRequest request = OkGo.post(url);
        request.tag(this).params(params)
                .execute(new JsonCallbackGuest<FzResponse<Address>>()
                {
                    @Override
                    public void onSuccess(FzResponse<Address> addressFzResponse, Call call, Response response)
                    {
                        // A success reply with an address sets it as this activity's result and
                        // finishes. finish() does not return early, so the server message is still
                        // toasted and loading hidden afterwards. A success reply without data only
                        // shows the message and leaves the screen open.
                        if (addressFzResponse.flag == FzConfig.SUCCESS) {
                            Address address = addressFzResponse.data;
                            if (address == null)
                            {
                                ToastUtils.showShortToast(addressFzResponse.msg);
                                showLoading(false);
                                return;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("ADDRESS", address);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        ToastUtils.showShortToast(addressFzResponse.msg);
                        showLoading(false);

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e)
                    {
                        // Keeps the base callback's error handling and only adds hiding the
                        // loading indicator.
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });

    }
    private void showSelectAddress() {
        // A new dialog is built on each tap. When an address is already known, it goes to the
        // dialog as the "ADDRESS" argument.
        mSelectAddressDialog = new SelectAddressDialog();
        if (null != mCurrentAddress)
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ADDRESS", mCurrentAddress);
            mSelectAddressDialog.setArguments(bundle);
        }
        mSelectAddressDialog.show(getSupportFragmentManager(), "ADDRESS");
    }

    @Override
    public void onAddressSelect(Address address)
    {
        mCurrentAddress = address;
        mAddressArea.setText(address.getProvince_name()+ address.getCity_name()+ address.getArea_name());
        areaSource = 0;
    }


    //识别的提交
    private void submits(){
        // Validates the fields the same way as submit(), but checks the region ids taken from
        // maddac.
        if (TextUtils.isEmpty(mAddressName.getText().toString().trim()))
        {
            ViewUtils.shakeViewAndToast(this, mAddressName, "收货人不能为空");
            return;
        }
        if (TextUtils.isEmpty(mAddressPhone.getText().toString().trim()))
        {
            ViewUtils.shakeViewAndToast(this, mAddressPhone, "收货人电话不能为空");
            return;
        }
        if (TextUtils.isEmpty(mAddressArea.getText().toString().trim()))
        {
            ViewUtils.shakeViewAndToast(this, mAddressArea, "所在地区不能为空");
            return;
        }
        if (TextUtils.isEmpty(mAddressDetail.getText().toString().trim()))
        {
            ViewUtils.shakeViewAndToast(this, mAddressDetail, "详细地址不能为空");
            return;
        }
        // Rejects a recognition result whose province, city or area id is "0".
        if (TextUtils.equals("0", maddac.getProvinceid()) || TextUtils.equals("0", maddac.getCityid()) || TextUtils.equals("0",maddac.getAreaid())) {
            ToastUtils.showShortToast("请输入正确的省市区");
            return;
        }
        showLoading(true,R.string.tips_loading);
        HttpParams params = new HttpParams();
        String url;
        if (isAdd)
        {
            url = BaseUrlUtils.baseUrl("Guest.AddAddress");
            params.put("service", "Guest.AddAddress");
        } else
        {
            url = BaseUrlUtils.baseUrl("Guest.EditAddress");
            params.put("service", "Guest.EditAddress");
            // In edit mode the address id still comes from mCurrentAddress; recognition changes
            // the form fields but not which record is edited.
            if (mCurrentAddress != null)
            {
                params.put("AddressID", mCurrentAddress.getAddress_id());
            }
        }
        params.put("MemberName", mAddressName.getText().toString().trim());
        params.put("MemberPhone", mAddressPhone.getText().toString().trim());
        params.put("Address", mAddressDetail.getText().toString().trim());
        params.put("Province", maddac.getProvinceid());
        params.put("City", maddac.getCityid());
        params.put("Area",maddac.getAreaid());
        params.put("AreaInfo", mAddressArea.getText().toString().trim());
        params.put("IsDefault", "1");
        PostRequest request = OkGo.post(url);
        request.tag(this).params(params)
                .execute(new JsonCallbackGuest<FzResponse<Address>>()
                {
                    @Override
                    public void onSuccess(FzResponse<Address> addressFzResponse, Call call, Response response)
                    {
                        // Handles the reply the same way as submit(): a returned address becomes
                        // the activity result before the message is toasted.
                        if (addressFzResponse.flag == FzConfig.SUCCESS) {
                            Address address = addressFzResponse.data;
                            if (address == null)
                            {
                                ToastUtils.showShortToast(addressFzResponse.msg);
                                showLoading(false);
                                return;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("ADDRESS", address);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        ToastUtils.showShortToast(addressFzResponse.msg);
                        showLoading(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e)
                    {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Starts Umeng page tracking under the class's simple name; onPause ends it with the same
        // name so the two calls stay paired.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
