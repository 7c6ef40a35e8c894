/*
 * Lets the user pick one of two after-sale requests for one order item, then opens
 * ReturnReplyActivity with the item's IDs, its data and an APPLY_TYPE. The item comes in the
 * launching intent and is drawn in initView. initData then posts the IDs to the
 * Selection.GoodsInfo endpoint and, on success, replaces mData, redraws the header and sets the
 * option labels and member row from shop_order. The return-and-refund option first shows a dialog
 * with the item's after-sale hint and navigates only when that dialog closes, while the refund
 * option navigates at once. Requests carry this activity as their tag so that onDestroy can cancel
 * them.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.OrdeGood;
import com.cytavan.dongan.dialog.ReturnReplyDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

public class ReturnReplySelectActivity extends YzActivity implements View.OnClickListener {

    @ViewInject(click = "onClick", id = R.id.tuihuo_ll)
    private LinearLayout tuihuo_ll;
    @ViewInject(click = "onClick", id = R.id.tuikuan_ll)
    private LinearLayout tuikuan_ll;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.iv)
    private ImageView imageView;
    @ViewInject(id = R.id.order_title)
    private TextView title;
    @ViewInject(id = R.id.order_specification)
    private TextView specTv;
    @ViewInject(id = R.id.member_name_ll)
    private LinearLayout member_name_ll;
    @ViewInject(id = R.id.member_name_tv)
    private TextView member_name_tv;
    @ViewInject(id = R.id.full_name_tv)
    private TextView full_name_tv;
    @ViewInject(id = R.id.refund_desc_tv)
    private TextView refund_desc_tv;
    @ViewInject(id = R.id.refund_good_desc_tv)
    private TextView refund_good_desc_tv;

    /**
     * Plain order-goods ID read from the "OGID" extra; it is posted to the server and passed on to
     * the next screen.
     */
    private String OgID;
    /**
     * Optional ID from the "OgIdCrypto" extra; the request includes it only when it is non-empty.
     */
    private String og_id_crypto;
    /**
     * Starts as the "DATA" extra and may be null; a successful GoodsInfo response replaces it, and
     * each click forwards whatever value it holds at that moment.
     */
    private OrdeGood mData;

    @Override
    protected void fzOnCreate(Bundle bundle) {
        setContentView(R.layout.activity_return_select_apply);
        OgID = getIntent().getStringExtra("OGID");
        og_id_crypto = getIntent().getStringExtra("OgIdCrypto");
        mData = (OrdeGood) getIntent().getSerializableExtra("DATA");
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this,findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());
        // With no DATA extra the header stays blank until the GoodsInfo response fills it.
        if (null != mData){
            ImageUtils.loadImageView(imageView,mData.getGoods_image());
            // A goods type of 4 gets a bracketed prefix on the name; the response callback applies
            // the same rule, so both renders match.
            if (mData.getGoods_type() == 4){
                title.setText("【赠品】"+mData.getGoods_name());
            }else {
                title.setText(mData.getGoods_name());
            }
            specTv.setText(mData.getGoods_spec());
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tuihuo_ll:
                ReturnReplyDialogFragment returnReplyDialogFragment = new ReturnReplyDialogFragment();
                Bundle bundle = new Bundle();
                // The hint is added only when item data exists; otherwise the dialog gets an empty
                // bundle.
                if (null != mData){
                    bundle.putString("MSG",mData.getAfter_sale_hint());
                }
                returnReplyDialogFragment.setArguments(bundle);
                // Navigation waits for the dialog's close callback, so the analytics event below
                // fires when the dialog opens, whether or not the form is reached.
                returnReplyDialogFragment.setICloseInterface(new ReturnReplyDialogFragment.ICloseInterface() {
                    @Override
                    public void onClose() {
                        // The guard sits inside the callback so that repeated closes cannot launch
                        // the form twice.
                        if (ClickUtils.isFastDoubleClick()){
                            return;
                        }
                        Intent intent = new Intent(ReturnReplySelectActivity.this,ReturnReplyActivity.class);
                        intent.putExtra("OGID",OgID);
                        intent.putExtra("OgIdCrypto",og_id_crypto);
                        intent.putExtra("DATA",mData);
                        //2退货退款
                        intent.putExtra("APPLY_TYPE",2);
                        startActivity(intent);
                        // This screen is registered in ActivityCache after the form starts; the
                        // refund branch does the same.
                        ActivityCache.addActivity(ReturnReplySelectActivity.this);
                    }
                });
                returnReplyDialogFragment.show(getSupportFragmentManager(),"ReturnReplyDialogFragment");
                MobclickAgent.onEvent(this,"sale_return_refund");
                break;
            case R.id.tuikuan_ll:
                // The early return also skips the analytics event, so a suppressed tap is not
                // counted.
                if (ClickUtils.isFastDoubleClick()){
                    return;
                }
                Intent intent = new Intent(ReturnReplySelectActivity.this,ReturnReplyActivity.class);
                intent.putExtra("OGID",OgID);
                intent.putExtra("OgIdCrypto",og_id_crypto);
                intent.putExtra("DATA",mData);
                //1仅退款
                intent.putExtra("APPLY_TYPE",1);
                startActivity(intent);
                ActivityCache.addActivity(this);
                MobclickAgent.onEvent(this,"sale_refund");
                break;

        }
    }

    @Override
    protected void initData() {
        super.initData();
        HttpParams params = new HttpParams();
        // When og_id_crypto is empty the request carries OgID alone.
        params.put("OgID",OgID);
        if(!TextUtils.isEmpty(og_id_crypto)){
            params.put("OgIdCrypto",og_id_crypto);
        }
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Selection.GoodsInfo"))
                .tag(this)
                .params(params))
                .execute(new JsonCallback<FzResponse<OrdeGood>>() {
                    @Override
                    public void onSuccess(FzResponse<OrdeGood> goodResponse, Call call, Response response) {
                        // When the flag is not SUCCESS, the server message is shown as a toast and
                        // the current mData and labels stay as they were.
                        if (goodResponse.flag == FzConfig.SUCCESS){
                            // A success with null data still overwrites mData. Later clicks then
                            // forward null DATA, and the dialog gets no hint.
                            mData = goodResponse.data;
                            if (null != mData){
                                ImageUtils.loadImageView(imageView,mData.getGoods_image());
                                if (mData.getGoods_type() == 4){
                                    title.setText("【赠品】"+mData.getGoods_name());
                                }else {
                                    title.setText(mData.getGoods_name());
                                }
                                specTv.setText(mData.getGoods_spec());
                                // A shop_order of 1 shows the member row with member and recipient
                                // names and switches both labels to the alternate wording. Any
                                // other value hides the row and uses the default wording.
                                if (Utils.string2int(mData.getShop_order()) == 1){
                                    member_name_ll.setVisibility(View.VISIBLE);
                                    member_name_tv.setText("微信昵称："+mData.getMember_name());
                                    full_name_tv.setText("收件人："+mData.getFull_name());
                                    refund_desc_tv.setText("帮TA申请退款");
                                    refund_good_desc_tv.setText("帮TA申请退货");
                                }else {
                                    // The name fields are not cleared here; hiding the row is
                                    // enough to keep them out of view.
                                    member_name_ll.setVisibility(View.GONE);
                                    refund_desc_tv.setText("我要退款");
                                    refund_good_desc_tv.setText("我要退货退款");
                                }
                            }
                        }else {
                            MyToast.showLongToast(goodResponse.msg);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops a pending GoodsInfo callback from updating views after the
        // screen is gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause are paired by the class's simple name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
