/*
 * Form screen that either adds a bank card or edits an existing one, chosen by the intent extra
 * "TYPE" (1 means edit, with the card id in "BcID"). In edit mode init loads the card and fills
 * name, number, bank and opening branch, keeping the bank id in bankId. The bank comes back from
 * BankSelectActivity through onActivityResult and the region from SelectAddressDialog through
 * onAddressSelect. submit checks the fields in order, then posts either Member.UpdateBankCard or
 * Member.AddBankCard. Requests are tagged with the activity and cancelled in onDestroy.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AddBank_modify;
import com.cytavan.dongan.bean.Address;
import com.cytavan.dongan.bean.BankSelect;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.SelectAddressDialog;

import okhttp3.Call;
import okhttp3.Response;

public class AddBankActivity extends YzActivity implements SelectAddressDialog.OnAddressSelectCallBack {


    @ViewInject(id = R.id.name)
    private EditText mName;
    @ViewInject(id = R.id.crad_no)
    private EditText mCradNo;//银行卡号
    @ViewInject(click = "onClick", id = R.id.item_select)
    private TextView mItemSelect;
    @ViewInject(click = "onClick", id = R.id.title_txt_more)
    private TextView mTitleTxtMore;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    /**
     * A new dialog is created on each tap of the area field; this activity implements its address
     * callback.
     */
    private SelectAddressDialog mSelectAddressDialog;
    /**
     * Set only by onAddressSelect; submit reads the province, city and area ids from it.
     */
    private Address mCurrentAddress;
    private BankSelect mBankData;
    @ViewInject(click = "onClick", id = R.id.address_areas)
    private TextView mAddressArea;
    /**
     * Card id from the intent, -1 when the extra is absent; sent by both the detail load and the
     * update.
     */
    private int BcID;
    /**
     * 1 selects edit mode; any other value, including the default -1, selects add mode.
     */
    private int type;
    /**
     * Bank id sent by the update request; set from the loaded card, then overwritten if a bank is
     * picked later.
     */
    private int bankId;
    /**
     * Card loaded by init; when non-null it lets edit-mode submit pass the bank check without a
     * new pick.
     */
    private AddBank_modify addbank_modify;
    @ViewInject(id = R.id.opening_bank)
    private EditText opening_banks;
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_bank);
    }

    @Override
    protected void initView() {
        mTitleTxtMore.setText("确认");
       // Read before the title is chosen, because init in edit mode needs BcID already set.
       type = getIntent().getIntExtra("TYPE",-1);
        if (type==1){
            mTitleName.setText("修改银行卡");
            BcID = getIntent().getIntExtra("BcID",-1);
            init();
        }else {
            mTitleName.setText("添加银行卡");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.address_areas:
                showSelectAddress();
                break;
            case R.id.item_select:
                Intent intent = new Intent(this, BankSelectActivity.class);
                // Request code 0 is not checked later; onActivityResult only looks at the result
                // code.
                startActivityForResult(intent,0);
                break;
            case R.id.title_txt_more:
                submit();
                break;
        }
    }
    public  void init(){
        // Tagged with the activity so the cancelTag call in onDestroy also stops this load.
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Member.BankCardDetails"))
                .tag(this)
                .params("service","Member.BankCardDetails")
                .params("BcID",BcID);
        postRequest.execute(new JsonCallback<FzResponse<AddBank_modify>>() {
            @Override
            public void onSuccess(FzResponse<AddBank_modify> eFzResponse, Call call, Response response) {
                if (eFzResponse.flag == FzConfig.SUCCESS){
                    addbank_modify=eFzResponse.data;
                    // Null data leaves the form empty and bankId at 0.
                    if (addbank_modify==null){
                        return;
                    }
                    bankId=addbank_modify.getBank_id();
                    mName.setText(addbank_modify.getFull_name());
                    mCradNo.setText(addbank_modify.getCard_no());
                    mItemSelect.setText(addbank_modify.getBank_name());
                    opening_banks.setText(addbank_modify.getOpening_bank());
                }else {
                    MyToast.showLongToast(eFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Hides any loading indicator after a network failure.
                showLoading(false);
            }
        });
    }

    private void submit() {
        String mContactsName = mName.getText().toString().trim();
        // Each check toasts and returns, so only the first missing field is reported and nothing
        // is sent.
        if (TextUtils.isEmpty(mContactsName)) {
            MyToast.showLongToast("请输入您的姓名");
            return;
        }
        String cradNo = mCradNo.getText().toString().trim();
        if (TextUtils.isEmpty(cradNo)) {
            MyToast.showLongToast("请输入银行卡号");
            return;
        }

        // Only a bank picked on this screen sets mBankData. In edit mode the loaded card's bank
        // also passes this check.
        if (mBankData == null && (type != 1 || addbank_modify == null)) {
            MyToast.showLongToast("请选择银行");
            return;
        }
        String addressAreas = mAddressArea.getText().toString().trim();
        if (TextUtils.isEmpty(addressAreas)) {
            MyToast.showLongToast("所在地区不能为空");
            return;
        }

        String trim = opening_banks.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            MyToast.showLongToast("请输入开户行");
            return;
        }
        // The area check above only requires text in the field, which onAddressSelect writes
        // together with mCurrentAddress.
        String area_id= mCurrentAddress.getArea_id();
        if (area_id.equals("")){
            area_id="";
        }else {
            area_id=mCurrentAddress.getArea_id();
        }
        // Loading is shown before either request; every callback path below hides it again.
        showLoading(true);
        // Edit mode sends BcID and bankId; add mode sends the id of the bank picked in mBankData.
        if (type==1){
            PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Member.UpdateBankCard"))
                    .tag(this)
                    .params("service","Member.UpdateBankCard")
                    .params("FullName",mContactsName)
                    .params("CardNo",cradNo)
                    .params("BcID",BcID)
                    .params("BankID",bankId)
                    .params("ProvinceId",mCurrentAddress.getProvince_id())
                    .params("CityId",mCurrentAddress.getCity_id())
                    .params("AreaId",area_id)
                    .params("OpeningBank",trim);
            postRequest.execute(new JsonCallback<FzResponse<String>>() {
                @Override
                public void onSuccess( FzResponse<String> eFzResponse, Call call, Response response) {
                    if (eFzResponse.flag== FzConfig.SUCCESS){
                        // Update closes the screen without setting a result, unlike the add path.
                        finish();
                    }else {
                        MyToast.showLongToast(eFzResponse.msg);
                    }
                    showLoading(false);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    showLoading(false);
                }
            });
        }else {
            PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Member.AddBankCard"))
                    .tag(this)
                    .params("service","Member.AddBankCard")
                    .params("BankID",mBankData.getBank_id())
                    .params("FullName",mContactsName)
                    .params("CardNo",cradNo)
                    .params("ProvinceId",mCurrentAddress.getProvince_id())
                    .params("CityId",mCurrentAddress.getCity_id())
                    .params("AreaId",area_id)
                    .params("OpeningBank",trim);
            postRequest.execute(new JsonCallback<FzResponse<String>>() {
                @Override
                public void onSuccess(FzResponse<String> eFzResponse, Call call, Response response) {
                    if (eFzResponse.flag == FzConfig.SUCCESS){
                        MyToast.showLongToast(eFzResponse.msg);
                        // Returns the launching intent with RESULT_OK so the caller can tell a
                        // card was added.
                        Intent intent = getIntent();
                        setResult(RESULT_OK,intent);
                        finish();
                    }else {
                        MyToast.showLongToast(eFzResponse.msg);
                    }
                    showLoading(false);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    showLoading(false);
                }
            });
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick keeps the previous bank; the picked bank
        // is a Serializable under "DATA" in a bundle also stored under "DATA".
        if (resultCode==RESULT_OK){
            Bundle bundle = data.getBundleExtra("DATA");
            mBankData=(BankSelect) bundle.getSerializable("DATA");
            // Keeps bankId in step with the pick so an edit-mode update sends the newly chosen
            // bank.
            bankId= mBankData.getBank_id();
            mItemSelect.setText(mBankData.getBank_name());

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels all requests tagged with this activity so their callbacks do not run against a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    private void showSelectAddress() {
        mSelectAddressDialog = new SelectAddressDialog();
        mSelectAddressDialog.show(getSupportFragmentManager(), "ADDRESS");
    }

    @Override
    public void onAddressSelect(Address address) {
        this.mCurrentAddress = address;
        // The names are joined with no separator, e.g. province, city and area shown as one
        // string.
        mAddressArea.setText(address.getProvince_name() + address.getCity_name() + address.getArea_name());
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start here is paired with the page end in onPause, keyed by the simple
        // class name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

}
