/*
 * Runs the after-sale application screen for one order item, either return-and-refund (ApplyType
 * 2, the default) or refund-only (ApplyType 1). Intent extras supply the item ids, the display
 * data and the type; initView shapes the form for that type, and initData loads the money limits,
 * the reason list and, for non-shop return orders, refund coupons. mMaxNum, mMaxMoney and num come
 * from the AfterSale.MoneyInfo reply and are read by the quantity watcher and by validation.
 * Submitting validates the form, shows a wait dialog, compresses and uploads any chosen images to
 * Qiniu, then the optional video, collecting attachment records, and finally posts
 * AfterSale.AddAfterSale with those records as JSON.
 */
package com.cytavan.dongan.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.AsyncRun;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.ImgSelectorAdapter;
import com.cytavan.dongan.base.AfterSaleMoneyInfo;
import com.cytavan.dongan.bean.Coupon;
import com.cytavan.dongan.bean.OrdeGood;
import com.cytavan.dongan.bean.QiniuToken;
import com.cytavan.dongan.bean.Reson;
import com.cytavan.dongan.bean.UploadVideo;
import com.cytavan.dongan.dialog.QiniuUploadWaitFragment;
import com.cytavan.dongan.dialog.ReceivingStatusDialogFragment;
import com.cytavan.dongan.dialog.SaleReasonDialogFragment;
import com.cytavan.dongan.event.Fresh;
import com.cytavan.dongan.fragment.SelectRefundCouponFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ActivityCache;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.FileUtils;
import com.cytavan.dongan.utils.GridLayoutManagerWrapper;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.ToastUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.utils.video.UriUtils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;
import com.cytavan.dongan.view.Rsa;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ReturnReplyActivity extends YzActivity implements View.OnClickListener, SelectRefundCouponFragment.IDeleteListener {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    private ImgSelectorAdapter mImgAdapter;
    /**
     * Overwritten in fzOnCreate from the "APPLY_TYPE" extra, which also defaults to 2; code
     * elsewhere tests for 2 (return and refund) and 1 (refund only).
     */
    private int ApplyType = 2;
    /**
     * Receipt state sent as DelayType: 0 means nothing chosen yet and blocks a type 1 submit,
     * while the receipt dialog sets 1 (received) or 2 (not received); type 2 forces it to 1 and
     * hides that row.
     */
    private int DelayType = 0;
    /**
     * Null until the AfterSale.ReasonList reply arrives; showResonPop maps a picked dialog index
     * back into this list.
     */
    private List<Reson> mResons;
    /**
     * The chosen reason text, sent as is; empty or null stops both submit and submitFinal.
     */
    private String Reason;
    /**
     * Both item identifiers come from Intent extras and go out with each MoneyInfo and
     * AddAfterSale request.
     */
    private String OgID;
    private String og_id_crypto;
    /**
     * Set from the first coupon flagged is_select 1 or from the coupon dialog; stays null when
     * none is chosen and becomes "" when the dialog clears the choice.
     */
    private String CouponID;
    @ViewInject(id = R.id.order_title)
    private TextView title;
    /**
     * May be null; initView and isShopOrder check it before use.
     */
    private OrdeGood mData;//传过来的参数
    @ViewInject(id = R.id.order_specification)
    private TextView specTv;
    @ViewInject(id = R.id.iv)
    private ImageView imageView;
    @ViewInject(id = R.id.return_num_et)
    private EditText return_num_et;
    @ViewInject(id = R.id.retrun_maxnum)
    private TextView retrun_maxnum;
    @ViewInject(id = R.id.return_reson)
    private TextView mReturnReson;
    @ViewInject(click = "onClick", id = R.id.return_resonll)
    private LinearLayout mReturnResonll;
    @ViewInject(click = "onClick", id = R.id.order_couponll)
    private LinearLayout mOrderCouponll;
    @ViewInject(id = R.id.order_coupon)
    private TextView mOrderCoupon;
    @ViewInject(id = R.id.retrun_maxmoney)
    private TextView mRetrunMaxmoney;
    @ViewInject(id = R.id.return_money)
    private EditText mReturnMoney;
    @ViewInject(click = "onClick", id = R.id.return_receive_state)
    private LinearLayout mReturnReceiveState;
    @ViewInject(click = "onClick", id = R.id.return_commit)
    private TextView mReturnCommit;
    @ViewInject(id = R.id.return_des)
    private EditText mReturnDes;
    @ViewInject(id = R.id.recommend_list)
    private NoScrollRecyclerView mRecommendList;
    @ViewInject(id = R.id.return_num_ll)
    private LinearLayout mReturnNumll;
    /**
     * Refund coupons from Shop.RefundCoupons; only requested for type 2 non-shop orders, so it
     * stays null otherwise and the coupon row does nothing.
     */
    private List<Coupon> couponList;
    /**
     * Created lazily and reused for each opening, with fresh arguments set every time.
     */
    private SelectRefundCouponFragment mCouponDialog;
    /**
     * Both limits are strings from the MoneyInfo reply and stay null until a successful reply;
     * submit parses them with Double.parseDouble, and a null there ends in the caught
     * NullPointerException.
     */
    private String mMaxMoney;
    private String mMaxNum;
    /**
     * Progress dialog shown for the whole submit chain; each failure branch in the upload and
     * network callbacks dismisses it.
     */
    private QiniuUploadWaitFragment waitFragment;
    private UploadManager uploadManager;//七牛

    /**
     * Replaced by a new list on each submit; upload callbacks compare their captured list with
     * this field to drop results from an earlier attempt.
     */
    private List<UploadVideo.AttachmentBean> attachmentBeanList;//七牛图片回传解析
    @ViewInject(id = R.id.full_name_tv)
    private TextView full_name_tv;
    @ViewInject(click = "onClick", id = R.id.video_iv)
    private ImageView videoIv;
    @ViewInject(id = R.id.video_icon)
    private ImageView video_icon;
    /**
     * Null until a video is picked in onActivityResult; while it is empty, uploadVideo goes
     * straight to submitFinal.
     */
    private String uploadFilePath;// 上传的文件路径
    private static final int IMAGE_VIDEO_SELECT = 103; // 视频选择
    @ViewInject(id = R.id.member_name_tv)
    private TextView member_name_tv;
    @ViewInject(id = R.id.member_name_ll)
    private LinearLayout member_name_ll;
    @ViewInject(id = R.id.receive_state_tv)
    private TextView receive_state_tv;
    @ViewInject(id = R.id.no_edit_money_tv)
    private TextView no_edit_money_tv;
    @ViewInject(id = R.id.after_sale_hint_tv)
    private TextView after_sale_hint_tv;

    /**
     * Reads the item ids, the serialized OrdeGood under "DATA" and the apply type before initView
     * and initData use them.
     */
    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_return_apply);
        uploadManager = new UploadManager();
        Intent optionIntent = getIntent();
        OgID = optionIntent.getStringExtra("OGID");
        og_id_crypto = optionIntent.getStringExtra("OgIdCrypto");
        mData = (OrdeGood) getIntent().getSerializableExtra("DATA");
        ApplyType = optionIntent.getIntExtra("APPLY_TYPE", 2);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }


    @Override
    protected void initView() {
        // Image adapter shown in a four-column grid; vertical scrolling is switched off on the
        // layout manager so the grid does not scroll inside the page.
        mImgAdapter = new ImgSelectorAdapter(this, 5);
        mImgAdapter.setShopAuth(1);
        GridLayoutManagerWrapper gridLayoutManagerWrapper = new GridLayoutManagerWrapper(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecommendList.setLayoutManager(gridLayoutManagerWrapper);
        mRecommendList.setAdapter(mImgAdapter);
        if (mData != null) {
            ImageUtils.loadImageView(imageView, mData.getGoods_image());

            // Goods type 4 gets a gift tag in front of the name.
            if (mData.getGoods_type() == 4) {
                title.setText("【赠品】" + mData.getGoods_name());
            } else {
                title.setText(mData.getGoods_name());
            }


            specTv.setText(mData.getGoods_spec());
            // Shop orders (shop_order parsed to 1) show the buyer nickname and recipient row;
            // others hide it.
            if (Utils.string2int(mData.getShop_order()) == 1) {
                member_name_ll.setVisibility(View.VISIBLE);
                member_name_tv.setText("微信昵称：" + mData.getMember_name());
                full_name_tv.setText("收件人：" + mData.getFull_name());
            } else {
                member_name_ll.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mData.getAfter_sale_hint())) {
                after_sale_hint_tv.setText(mData.getAfter_sale_hint());
            }
        }
        // Return-and-refund: the receipt row is hidden, the quantity row shown and the money field
        // made read-only, because the MoneyInfo reply fills it; clearing num lets that first reply
        // write the server's quantity into the field.
        if (ApplyType == 2) {
            mTitleName.setText("退货退款申请");
            DelayType = 1;
            mReturnReceiveState.setVisibility(View.GONE);
            mReturnNumll.setVisibility(View.VISIBLE);
            mReturnMoney.setEnabled(false);
            mReturnMoney.setText("");
            mReturnMoney.setHint("");
            no_edit_money_tv.setVisibility(View.VISIBLE);
            num = "";
            mOrderCouponll.setVisibility(View.VISIBLE);
            // Shop orders hide the coupon row again, matching initData, which skips the coupon
            // request for them.
            if (isShopOrder()) {
                mOrderCouponll.setVisibility(View.GONE);
            }
        } else {
            mTitleName.setText("退款申请");
            DelayType = 0;
            mReturnReceiveState.setVisibility(View.VISIBLE);
            mReturnNumll.setVisibility(View.GONE);
            mReturnMoney.setEnabled(true);
            mReturnMoney.setText("");
            mReturnMoney.setHint("请输入退款金额");
            no_edit_money_tv.setVisibility(View.GONE);
            num = "";
            mOrderCouponll.setVisibility(View.GONE);
        }
    }

    /**
     * Shop order means shop_order parses to 1; a missing mData counts as not a shop order.
     */
    private boolean isShopOrder() {
        if (mData != null) {
            return Utils.string2int(mData.getShop_order()) == 1;
        } else {
            return false;
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        return_num_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Fires for programmatic setText as well, so each refill of the quantity field by the
            // MoneyInfo reply or by submit comes back through here.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A typed "0" is replaced with "1"; that setText re-enters this method with "1",
                // which then runs the request branch below.
                if (s.toString().equals("0")) {
                    return_num_et.setText("1");
                    return_num_et.setSelection(return_num_et.getText().toString().length());
                } else {
                    if (ApplyType == 2) {
                        // Before the first MoneyInfo reply mMaxNum is null, so only the toast
                        // shows and no request is made; the reply sets mMaxNum before it writes
                        // the quantity, so its own setText passes this check.
                        if (TextUtils.equals("0", mMaxNum) || TextUtils.isEmpty(mMaxNum)) {
                            ToastUtils.showShortToast("最大退货数量为0");
                        } else {
                            // Each non-empty value refetches the money: with max 3 and a typed
                            // "2", num becomes "2" and MoneyInfo is posted with Num 2, and its
                            // reply rewrites the money field.
                            if (s.length() > 0) {
                                num = return_num_et.getText().toString().trim();
                                AfterSaleMoneyInfo();
                            } else {
                                mReturnMoney.setText("");
                                mReturnMoney.setHint("");
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the reason picker, or loads the reasons first if they are not there yet.
            case R.id.return_resonll: // 退货原因
                showResonPop();
                MobclickAgent.onEvent(this, "return_reason");
                break;

            // isFastDoubleClick drops a quick second tap so the submit chain does not start twice.
            case R.id.return_commit: { // 申请&提交
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                submit();
                // Analytics are sent after submit() returns, whether or not validation passed.
                if (ApplyType == 1) {
                    MobclickAgent.onEvent(this, "return_type_money");
                } else {
                    MobclickAgent.onEvent(this, "return_back");
                }
            }
            break;
            // The dialog receives the current DelayType as "STATE"; any returned position is
            // stored, but only 1 and 2 change the label.
            case R.id.return_receive_state: { // 收货状态
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                ReceivingStatusDialogFragment receivingStatusDialogFragment = new ReceivingStatusDialogFragment();

                Bundle bundle = new Bundle();
                bundle.putInt("STATE", DelayType);
                receivingStatusDialogFragment.setArguments(bundle);
                receivingStatusDialogFragment.setICloseListener(new ReceivingStatusDialogFragment.ICloseListener() {
                    @Override
                    public void close(int position) {
                        DelayType = position;
                        if (position == 1) {
                            receive_state_tv.setText("已收到货");
                        } else if (position == 2) {
                            receive_state_tv.setText("未收到货");
                        }
                    }
                });
                receivingStatusDialogFragment.show(getSupportFragmentManager(), "ReceivingStatusDialogFragment");

            }
            break;
            // Opens only when the coupon reply brought at least one coupon.
            case R.id.order_couponll: // 选择优惠卷
                if (couponList != null && couponList.size() > 0) {
                    showSelectCouponDialog();
                }

                break;
            // The picker opens only when checkWritePermission returns true; the result comes back
            // to onActivityResult under IMAGE_VIDEO_SELECT.
            case R.id.video_iv:
                if (PermissionUtils.checkWritePermission(ReturnReplyActivity.this)) {
                    handleImportButton(IMAGE_VIDEO_SELECT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reuses one fragment instance with this activity as its listener, so the choice arrives in
     * couponSelected.
     */
    private void showSelectCouponDialog() {
        if (mCouponDialog == null) {
            mCouponDialog = new SelectRefundCouponFragment();
            mCouponDialog.setiDeleteListener(this);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("CouponList", (Serializable) couponList);
        mCouponDialog.setArguments(bundle);
        mCouponDialog.show(getSupportFragmentManager(), "couponRefund");
    }

    /**
     * Asks any app that can return openable video content; a failure to start it, such as no
     * matching app, is caught and shown as a toast.
     */
    private void handleImportButton(int videoSelect) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");
            startActivityForResult(intent, videoSelect);
        } catch (Exception ex) {
            MyToast.showLongToast("没有找到视频图库");
        }
    }

    /**
     * Set when the user asks for reasons before they have loaded, so the ReasonList reply opens
     * the picker by itself.
     */
    private boolean shouldShowReson = false;

    /**
     * Builds the dialog from reason texts in list order, so the returned position indexes mResons
     * directly. With no reasons loaded it sets the flag and reruns the whole of initData, which
     * also posts MoneyInfo and, for type 2, the coupon request again.
     */
    private void showResonPop() {
        if (mResons != null && mResons.size() > 0) {
            List<String> mResonString = new ArrayList<>();
            for (int i = 0; i < mResons.size(); i++) {
                mResonString.add(mResons.get(i).getReason_content());
            }

            SaleReasonDialogFragment saleReasonDialogFragment = new SaleReasonDialogFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("LIST", (Serializable) mResonString);
            saleReasonDialogFragment.setArguments(bundle);
            saleReasonDialogFragment.setICloseListener(new SaleReasonDialogFragment.ICloseListener() {
                @Override
                public void close(int position) {
                    Reason = mResons.get(position).getReason_content();
                    mReturnReson.setText(Reason);
                }
            });
            saleReasonDialogFragment.show(getSupportFragmentManager(), "SaleReasonDialogFragment");
        } else {
            shouldShowReson = true;
            initData();
        }
    }

    /**
     * Starts up to three requests, all tagged with this activity so onDestroy cancels any still
     * running: money limits, reasons, and refund coupons for type 2 non-shop orders.
     */
    @Override
    protected void initData() {
        super.initData();
        AfterSaleMoneyInfo();
        OkGo.<FzResponse<List<Reson>>>post(BaseUrlUtils.baseUrl("AfterSale.ReasonList"))
                .tag(this)
                .params("service", "AfterSale.ReasonList")
                .execute(new JsonCallback<FzResponse<List<Reson>>>() {
                    @Override
                    public void onSuccess(FzResponse<List<Reson>> listFzResponse, Call call, Response response) {
                        if (listFzResponse.flag == FzConfig.SUCCESS) {
                            mResons = listFzResponse.data;
                            // Clears the flag after opening so later reloads do not reopen the
                            // picker.
                            if (shouldShowReson) {
                                showResonPop();
                                shouldShowReson = false;
                            }
                        } else {
                            MyToast.showLongToast(listFzResponse.msg);
                        }
                    }
                });

        // Type 4 is sent as a fixed request parameter; shop orders and refund-only applications
        // never load coupons.
        if (ApplyType == 2 && !isShopOrder()) {
            OkGo.<FzResponse<List<Coupon>>>post(BaseUrlUtils.baseUrl("Shop.RefundCoupons"))
                    .tag(this)
                    .params("service", "Shop.RefundCoupons")
                    .params("Type", 4)
                    .execute(new JsonCallback<FzResponse<List<Coupon>>>() {
                        @Override
                        public void onSuccess(FzResponse<List<Coupon>> listFzResponse, Call call, Response response) {
                            if (listFzResponse.flag == FzConfig.SUCCESS) {
                                couponList = listFzResponse.data;
                                if (couponList != null && couponList.size() > 0) {
                                    mOrderCouponll.setEnabled(true);
                                    boolean isShow = true;
                                    // Only the first coupon flagged is_select 1 is preselected; if
                                    // none is flagged the row asks the user to choose.
                                    for (Coupon coupon : couponList) {
                                        if (coupon.getIs_select() == 1) {
                                            CouponID = coupon.getCoupon_id();
                                            mOrderCoupon.setText("已选择");
                                            isShow = false;
                                            break;
                                        }
                                    }
                                    if (isShow) {
                                        mOrderCoupon.setText("请选择");
                                    }

                                } else {
                                    mOrderCouponll.setEnabled(false);
                                    mOrderCoupon.setText("暂无可用");
                                }
                            } else {
                                MyToast.showLongToast(listFzResponse.msg);
                            }
                        }
                    });
        }
    }

    /**
     * Quantity sent as Num to MoneyInfo and AddAfterSale; only the type 2 watcher and MoneyInfo
     * reply set it, so refund-only sends "".
     */
    private String num;

    /**
     * Posts the item ids and current num to AfterSale.MoneyInfo and stores the returned maximums.
     * For type 2 it shows the max quantity, fills the quantity field only while num is empty, and
     * puts the server's refund amount in the money field, which is then read-only. For type 1 the
     * money field stays editable but is still overwritten with the server amount.
     */
    private void AfterSaleMoneyInfo() {

        OkGo.<FzResponse<AfterSaleMoneyInfo>>post(BaseUrlUtils.baseUrl("AfterSale.MoneyInfo"))
                .tag(this)
                .params("OgID", OgID)
                .params("OgIdCrypto", og_id_crypto)
                .params("Num", num)
                .execute(new JsonCallback<FzResponse<AfterSaleMoneyInfo>>() {
                    @Override
                    public void onSuccess(FzResponse<AfterSaleMoneyInfo> afterSaleMoneyInfoFzResponse, Call call, Response response) {
                        if (afterSaleMoneyInfoFzResponse.flag == FzConfig.SUCCESS) {
                            AfterSaleMoneyInfo data = afterSaleMoneyInfoFzResponse.data;
                            if (data != null) {
                                mMaxMoney = data.getMax_money();
                                mMaxNum = data.getMax_num();
                                if (ApplyType == 2) {
                                    retrun_maxnum.setText(data.getMax_num() + "");
                                    if (TextUtils.isEmpty(num)) {
                                        // This setText runs the watcher, which posts MoneyInfo
                                        // again with the new quantity; on that second reply num is
                                        // no longer empty, so the field is not written again.
                                        return_num_et.setText(data.getRefund_num() + "");
                                        return_num_et.setSelection(return_num_et.getText().toString().length());
                                    }
                                    // num takes the server's refund_num, not the typed text, so
                                    // AddAfterSale sends the quantity the server last confirmed.
                                    num = data.getRefund_num();
                                    mRetrunMaxmoney.setText(data.getMax_money() + "");
                                    mReturnMoney.setEnabled(false);
                                } else {
                                    mRetrunMaxmoney.setText(data.getMax_money() + "");
                                    mReturnMoney.setEnabled(true);
                                }
                                // Overwrites any amount already typed with refund_money, for both
                                // types.
                                mReturnMoney.setText(data.getRefund_money() + "");
                                mReturnMoney.setSelection(mReturnMoney.getText().toString().length());
                            }
                        } else {
                            MyToast.showLongToast(afterSaleMoneyInfoFzResponse.msg);
                            // On a failed reply, the quantity falls back to the last known
                            // maximum unless it already shows it. That setText goes back through
                            // the watcher, which fires another MoneyInfo request whenever mMaxNum
                            // is neither empty nor "0".
                            if (!TextUtils.equals(return_num_et.getText().toString().trim(), mMaxNum + "")) {
                                return_num_et.setText(mMaxNum + "");
                                return_num_et.setSelection(return_num_et.getText().toString().length());
                            }
                        }
                    }

                    // Any network failure on this request closes the screen, including failures of
                    // requests started from the quantity watcher.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        finish();
                    }
                });
    }

    /**
     * Checks run in order: receipt state for type 1, reason, quantity for type 2, then money; the
     * first failure shows a toast and stops. Only then does the upload chain start: images, then
     * video, then submitFinal.
     */
    private void submit() {
        if (ApplyType == 1) {
            if (DelayType == 0) {
                ToastUtil.showShort("请选择收货状态");
                return;
            }
        }

        if (TextUtils.isEmpty(Reason)) {
            ToastUtil.showShort("请选择退款原因");
            return;
        }

        if (ApplyType == 2) {
            // The field text is checked, but the request sends num from the last MoneyInfo reply.
            String Num = return_num_et.getText().toString().trim();
            if (TextUtils.isEmpty(Num) || TextUtils.equals("0", Num)) {
                ToastUtil.showShort("请输入退货数量");
                return;
            }
            try {
                // Compared as doubles: with max "3" a typed "5" is rejected and reset to "3", and
                // that reset goes through the watcher to refetch the money. Text that does not
                // parse or a null max ends in the catch.
                if (Double.parseDouble(Num) > Double.parseDouble(mMaxNum)) {
                    ToastUtil.showLong("最多可退" + mMaxNum + "件");
                    return_num_et.setText(mMaxNum + "");
                    return;
                }
            } catch (NumberFormatException | NullPointerException e) {
                ToastUtil.showShort("请输入退货数量");
                return;
            }
        }

        String money = mReturnMoney.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            ToastUtil.showShort("请输入退款金额");
            return;
        }
        // BigDecimal parses the typed amount exactly; with max "100" an entry of "120.50" gives
        // 120.5 > 100, so the field is reset to "100" and focused. money is normalised to
        // BigDecimal.toString, though submitFinal reads the field again.
        try {
            BigDecimal bigDecimal = new BigDecimal(money);
            double oldValue = Double.parseDouble(mMaxMoney);
            if (bigDecimal.doubleValue() > oldValue) {
                ToastUtil.showLong("退款金额不能大于" + mMaxMoney);
                mReturnMoney.setText(mMaxMoney + "");
                mReturnMoney.setSelection(mReturnMoney.getText().toString().length());
                mReturnMoney.requestFocus();
                return;
            }
            money = bigDecimal.toString();

        } catch (NumberFormatException | NullPointerException e) {
            ToastUtil.showShort("退款金额输入有误");
            mReturnMoney.setText(mMaxMoney + "");
            mReturnMoney.requestFocus();
            return;
        }
        if (!isFinishing()) {
            waitFragment = new QiniuUploadWaitFragment();
            waitFragment.show(getSupportFragmentManager(), "QiniuUploadWaitFragment");
        }
        // A new list per attempt; upload callbacks from an earlier attempt still hold the old list
        // and are ignored.
        attachmentBeanList = new ArrayList<>();//清空重新传
        attachmentBeanList.clear();
        // With images, upload starts once Tiny has compressed them; with none, it goes straight to
        // the video step.
        if (mImgAdapter.getData().size() > 0) {
            File[] fileArray = new File[mImgAdapter.getData().size()];
            if (fileArray.length > 0) {
                int fileSize = mImgAdapter.getData().size();
                for (int i = 0; i < fileSize; i++) {
                    fileArray[i] = new File(mImgAdapter.getData().get(i).path);
                }
                Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
                // Tiny compresses every file in one batch and reports all output paths at once; a
                // failed batch dismisses the wait dialog and stops the chain.
                Tiny.getInstance().source(fileArray).batchAsFile().withOptions(compressOptions).batchCompress(new FileBatchCallback() {
                    @Override
                    public void callback(boolean isSuccess, String[] outfile) {
                        if (isSuccess) {
                            List<File> fileList = new ArrayList<>();
                            for (int i = 0; i < outfile.length; i++) {
                                fileList.add(new File(outfile[i]));
                            }
                            uploadImg(fileList);
                        } else {
                            if (!isFinishing()) {
                                if (waitFragment != null) {
                                    waitFragment.dismiss();
                                }
                            }
                            MyToast.showToast("压缩失败");
                        }
                    }
                });
            }
        } else {
            uploadVideo();
        }

    }


    /**
     * Requests upload tokens with PrefixType "2"; the reply must hold at least one token per file,
     * and file i is paired with token i, whose token passes through Rsa.decryptByPrivate before
     * use.
     */
    private void uploadImg(final List<File> file) {
        if (file == null || file.size() == 0) {
            if (!isFinishing()) {
                if (waitFragment != null) {
                    waitFragment.dismiss();
                }
            }
            ToastUtils.showShortToast("图片不能为空");
            return;
        }
        OkGo.<FzResponse<List<QiniuToken>>>post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken"))
                .params("service", "Master.GetEncryptedQnUpToken")
                .params("PrefixType", "2")
                .execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {
                    @Override
                    public void onSuccess(FzResponse<List<QiniuToken>> uploadImgFzResponse, Call call, Response response) {
                        if (uploadImgFzResponse.flag == FzConfig.SUCCESS) {
                            final List<QiniuToken> tokens = uploadImgFzResponse.data;
                            // Too few tokens only dismisses the wait dialog, with no message.
                            if (tokens != null && tokens.size() >= file.size()) {
                                // The loop runs on a new thread; each put reports back through its
                                // own completion handler in uploadToImg.
                                Thread uploadImgThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (file != null && file.size() > 0) {
                                            for (int i = 0; i < file.size(); i++) {
                                                String uploadToken = Rsa.decryptByPrivate(tokens.get(i).getToken());
                                                String key = tokens.get(i).getKey();
                                                uploadToImg(uploadToken, key, file.get(i));
                                            }
                                        }
                                    }
                                });
                                uploadImgThread.start();

                            } else if (!isFinishing() && waitFragment != null) {
                                waitFragment.dismiss();
                            }
                        } else {
                            MyToast.showLongToast(uploadImgFzResponse.msg);
                            if (!isFinishing() && waitFragment != null) {
                                waitFragment.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (!isFinishing()) {
                            if (waitFragment != null) {
                                waitFragment.dismiss();
                            }
                        }
                    }
                });

    }

    /**
     * The object key is the server key plus the file's extension, found by
     * FileUtils.getExtensionName. Each success adds a type "2" record, and the last one needed
     * starts the video step.
     */
    private void uploadToImg(final String uploadToken, String key, final File file) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        final String keyName = key + "." + FileUtils.getExtensionName(file.getName());
        final List<UploadVideo.AttachmentBean> attemptList = attachmentBeanList;
        uploadManager.put(file, keyName, uploadToken, new UpCompletionHandler() {

            @Override
            public void complete(String key, final ResponseInfo info, JSONObject res) {
                // Drops results whose list was replaced by a later submit, so an old attempt
                // cannot add records or trigger uploadVideo.
                if (attemptList != attachmentBeanList) return;
                if (info.isOK()) {
                    UploadVideo.AttachmentBean bean = new UploadVideo.AttachmentBean();
                    bean.setType("2");
                    bean.setImg_url(key);
                    attachmentBeanList.add(bean);
                    // Progress is counted against the adapter: with 3 images, the third success
                    // calls uploadVideo. A failed upload adds nothing, so the count cannot reach
                    // the total and the chain stops there.
                    if (mImgAdapter.getData().size() == attachmentBeanList.size()) {
                        uploadVideo();
                    }
                } else {
                    // The failure report and dialog dismissal are posted to the main thread
                    // through AsyncRun.runInMain.
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            Utils.uploadImgMsg(ReturnReplyActivity.this, uploadToken, info, keyName, "申请售后图片上传失败");
                            if (!isFinishing()) {
                                if (waitFragment != null) {
                                    waitFragment.dismiss();
                                }
                            }
                        }
                    });
                }
            }
        }, null);
    }

    /**
     * With a picked video, fetches tokens with the same PrefixType and uses only the first; with
     * no video it goes to submitFinal, which then sends the image records alone.
     */
    private void uploadVideo() {
        if (!TextUtils.isEmpty(uploadFilePath)) {
            OkGo.<FzResponse<List<QiniuToken>>>post(BaseUrlUtils.baseUrl("Master.GetEncryptedQnUpToken"))
                    .params("service", "Master.GetEncryptedQnUpToken")
                    .params("PrefixType", "2")
                    .execute(new JsonCallback<FzResponse<List<QiniuToken>>>() {
                        @Override
                        public void onSuccess(FzResponse<List<QiniuToken>> uploadImgFzResponse, Call call, Response response) {
                            if (uploadImgFzResponse.flag == FzConfig.SUCCESS) {
                                final List<QiniuToken> tokens = uploadImgFzResponse.data;
                                // An empty token list only dismisses the wait dialog.
                                if (tokens != null && tokens.size() > 0) {
                                    Thread uploadImgThread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            QiniuToken token = tokens.get(0);
                                            String uploadToken = Rsa.decryptByPrivate(token.getToken());
                                            String key = token.getKey();
                                            uploadToVideo(uploadToken, key);
                                        }
                                    });
                                    uploadImgThread.start();
                                } else if (!isFinishing() && waitFragment != null) {
                                    waitFragment.dismiss();
                                }
                            } else {
                                MyToast.showLongToast(uploadImgFzResponse.msg);
                                if (!isFinishing() && waitFragment != null) {
                                    waitFragment.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            if (!isFinishing()) {
                                if (waitFragment != null) {
                                    waitFragment.dismiss();
                                }
                            }
                        }
                    });
        } else {
            submitFinal();
        }
    }

    /**
     * Uploads the file at uploadFilePath under key plus extension; success adds a type "3" record
     * with video_url and submits, while failure reports on the main thread and dismisses the
     * dialog.
     */
    private void uploadToVideo(final String uploadToken, String key) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        final File file = new File(uploadFilePath);
        final String keyName = key + "." + FileUtils.getExtensionName(file.getName());
        final List<UploadVideo.AttachmentBean> attemptList = attachmentBeanList;
        uploadManager.put(file, keyName, uploadToken, new UpCompletionHandler() {

            @Override
            public void complete(String key, final ResponseInfo info, JSONObject res) {
                // Same stale-attempt check as in uploadToImg.
                if (attemptList != attachmentBeanList) return;
                if (info.isOK()) {
                    UploadVideo.AttachmentBean bean = new UploadVideo.AttachmentBean();
                    bean.setType("3");
                    bean.setVideo_url(key);
                    attachmentBeanList.add(bean);
                    submitFinal();
                } else {
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            Utils.uploadImgMsg(ReturnReplyActivity.this, uploadToken, info, keyName, "申请售后视频上传失败");
                            if (!isFinishing()) {
                                if (waitFragment != null) {
                                    waitFragment.dismiss();
                                }
                            }
                        }
                    });
                }
            }
        }, null);
    }

    /**
     * Serialises the collected records with Gson, so no attachments gives an empty JSON array. It
     * rechecks receipt state, reason and money before posting; these checks return without
     * dismissing the wait dialog.
     */
    public void submitFinal() {
        Gson gson = new Gson();
        String Attachment = gson.toJson(attachmentBeanList);
        if (ApplyType == 1) {
            if (DelayType == 0) {
                ToastUtil.showShort("请选择收货状态");
                return;
            }
        }

        if (TextUtils.isEmpty(Reason)) {
            ToastUtil.showShort("请选择退款原因");
            return;
        }

        String money = mReturnMoney.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            ToastUtil.showShort("请输入退款金额");
            return;
        }
        try {
            BigDecimal bigDecimal = new BigDecimal(money);
            double oldValue = Double.parseDouble(mMaxMoney);
            // The money is checked against mMaxMoney again, because a MoneyInfo reply may have
            // replaced either value during the uploads.
            if (bigDecimal.doubleValue() > oldValue) {
                MyToast.showLongToast("退款金额不能大于" + mMaxMoney);
                mReturnMoney.requestFocus();
                return;
            }
            money = bigDecimal.toString();

        } catch (NumberFormatException e) {
            MyToast.showLongToast("退款金额输入有误");
            mReturnMoney.requestFocus();
            return;
        }

        String Remark = mReturnDes.getText().toString().trim();

        // ApplyType, DelayType and num come from fields; CouponID may be null or "" when no coupon
        // is chosen.
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("AfterSale.AddAfterSale"))
                .tag(this)
                .params("OgID", OgID)
                .params("OgIdCrypto", og_id_crypto)
                .params("CouponID", CouponID)
                .params("ApplyType", ApplyType)
                .params("DelayType", DelayType)
                .params("Reason", Reason)
                .params("Num", num)
                .params("Money", money)
                .params("Remark", Remark)
                .params("Attachment", Attachment)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> addafterSaleFzResponse, Call call, Response response) {
                        // The wait dialog is dismissed before the flag is checked, so a rejected
                        // application leaves the form open for another try.
                        if (!isFinishing()) {
                            if (waitFragment != null) {
                                waitFragment.dismiss();
                            }
                        }
                        if (addafterSaleFzResponse.flag == FzConfig.SUCCESS) {
                            // On success it posts a Fresh event, returns RESULT_OK, calls
                            // ActivityCache.finishActivity() and closes this screen.
                            EventBus.getDefault().post(new Fresh());
                            MyToast.showLongToast("申请成功");
                            setResult(Activity.RESULT_OK);
                            ActivityCache.finishActivity();
                            finish();
                        } else {
                            MyToast.showLongToast(addafterSaleFzResponse.msg);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (!isFinishing()) {
                            if (waitFragment != null) {
                                waitFragment.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Results that are not ImagePicker item or back codes are handled only as the video picker;
     * request 100 adds newly picked images, and request 101 replaces the set with the returned
     * selection, or empties it when none is returned.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004 / 1005 为图片选择器的返回码
        if (resultCode != ImagePicker.RESULT_CODE_ITEMS && resultCode != ImagePicker.RESULT_CODE_BACK) {
            if (requestCode == IMAGE_VIDEO_SELECT && resultCode == Activity.RESULT_OK && null != data) {
                Uri uri = data.getData();
                final String path = UriUtils.getFileAbsolutePath(getApplicationContext(), uri);

                // The path is kept even if the thumbnail fails; any exception from the thumbnail
                // step is swallowed and the video icon is still shown.
                if (!TextUtils.isEmpty(path)) {
                    uploadFilePath = path;
                    try {
                        Bitmap tempBitmap = getVideoThumb2(path);
                        if (tempBitmap != null) {
                            // bitmap compress
                            videoIv.setImageBitmap(compress(tempBitmap));
                        }
                    } catch (Exception e) {
                    }
                    video_icon.setVisibility(View.VISIBLE);
                } else {
                    // An unresolved path leaves uploadFilePath unchanged and passes the uri
                    // string, or "" for a null uri, to Utils.uriResolver.
                    MyToast.showLongToast("视频路径为空,请去图库选择");
                    Utils.uriResolver(uri == null ? "" : uri.toString());
                }
            }
        } else if (data != null && requestCode == 100) {
            List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images != null && images.size() > 0) {
                mImgAdapter.addData(images);
            }
        } else if (data != null && requestCode == 101) {
            List<ImageItem> selects = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
            if (selects != null && selects.size() > 0) {
                mImgAdapter.replaceAll(selects);
            } else {
                mImgAdapter.replaceAll(new ArrayList<ImageItem>());
            }
        }
    }

    /**
     * Round-trips the bitmap through JPEG at quality 20 and decodes the bytes into a new bitmap
     * with the same pixel size but heavier compression artifacts.
     */
    public static Bitmap compress(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 20;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] bytes = baos.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * ThumbnailUtils.createVideoThumbnail may return null when no frame can be read, which the
     * caller checks.
     */
    public static Bitmap getVideoThumb2(String path, int kind) {
        return ThumbnailUtils.createVideoThumbnail(path, kind);
    }

    public static Bitmap getVideoThumb2(String path) {
        return getVideoThumb2(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    }

    /**
     * Cancels the requests tagged with this activity; the token requests are not tagged, so they
     * are not cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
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
     * Called by the coupon dialog; a null item clears the choice to "" and the label goes back to
     * asking for a selection.
     */
    @Override
    public void couponSelected(Coupon item) {
        if (item != null) {
            CouponID = item.getCoupon_id();
            mOrderCoupon.setText("已选择");
        }else {
            CouponID = "";
            mOrderCoupon.setText("请选择");
        }
    }
}
