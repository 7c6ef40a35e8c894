/*
 * Drives the order confirmation screen. It loads a priced preview of the order from the server,
 * shows the address, goods, delivery method, coupon, gift, freight and total, and then places the
 * order. The chosen AddressID, ExpressID, CouponID and OfferID live in fields. Each change of
 * address, delivery, coupon or gift writes one of them and calls initData again, and data2View
 * redraws the screen from the reply and copies back the IDs the server picked. The commit button
 * follows deliver_total from that reply: it drops undeliverable cart items and reloads, closes the
 * screen, or calls submit, which either hands off to the cashier screen or opens an address dialog
 * for flags 440 and 422.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.SpaceItemDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.OrderSubmitAdapter;
import com.cytavan.dongan.bean.Address;
import com.cytavan.dongan.bean.CartGoods;
import com.cytavan.dongan.bean.Coupon;
import com.cytavan.dongan.bean.Express;
import com.cytavan.dongan.bean.GoodsServiceTip;
import com.cytavan.dongan.bean.OfferInfo;
import com.cytavan.dongan.bean.OrderResult;
import com.cytavan.dongan.bean.OrderSubmit;
import com.cytavan.dongan.dialog.CunTongRemindDialogFragment;
import com.cytavan.dongan.dialog.OrderCommitTipDialogFragment;
import com.cytavan.dongan.event.ActivityFinish;
import com.cytavan.dongan.fragment.OrderUpdateAddressDialogFragment;
import com.cytavan.dongan.fragment.SelectCouponFragment;
import com.cytavan.dongan.fragment.SelectExpressFragment;
import com.cytavan.dongan.fragment.SelectOfferFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.HtmlTagHandler;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 提交订单
 */
public class OrderSubmitActivity extends YzActivity implements OrderSubmitAdapter.OnPackageChangeListener, SelectExpressFragment.IDeleteListener, SelectCouponFragment.IDeleteListener, SelectOfferFragment.IDeleteListener {
    /**
     * Request code for picking an address in SelectAddressActivity; an OK result under it replaces
     * mAddress and reloads the preview.
     */
    private static final int REQUEST_SELECTADD = 100;
    private static final int REQUEST_COUPON = 102;
    private static final int REQUEST_EXPRESS = 103;
    /**
     * Request code used when NewAddressActivity is opened from the 440 or 422 submit dialogs; its
     * OK result only reloads the preview.
     */
    private static final int REQUEST_SELECTADD_UPDATE = 130;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.top)
    private LinearLayout mTop;
    @ViewInject(id = R.id.right)
    private ImageView mRight;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    @ViewInject(click = "onClick", id = R.id.order_commit)
    private TextView mOrderCommit;
    @ViewInject(id = R.id.order_goods)
    private NoScrollRecyclerView mOrderGoods;
    @ViewInject(id = R.id.order_express)
    private TextView mOrderExpress;
    @ViewInject(id = R.id.order_express_remark)
    private TextView mOrderExpressRemark;
    @ViewInject(click = "onClick", id = R.id.order_expressll)
    private LinearLayout mOrderExpressll;
    @ViewInject(id = R.id.order_freight)
    private TextView mOrderFreight;
    @ViewInject(id = R.id.order_freightll)
    private LinearLayout mOrderFreightll;
    @ViewInject(id = R.id.order_total)
    private TextView mOrderTotal;
    @ViewInject(click = "onClick", id = R.id.order_addressrl)
    private FrameLayout mOrderAddressrl;
    @ViewInject(id = R.id.order_name)
    private TextView mOrderName;
    @ViewInject(id = R.id.order_phone)
    private TextView mOrderPhone;
    @ViewInject(id = R.id.order_address)
    private TextView mOrderAddress;
    @ViewInject(id = R.id.order_hasaddress)
    private LinearLayout mOrderHasaddress;
    @ViewInject(id = R.id.order_noaddress)
    private TextView mOrderNoaddress;
    @ViewInject(id = R.id.order_remark)
    private EditText mOrderRemark;
    @ViewInject(id = R.id.order_coupon)
    private TextView mOrderCoupon;

    @ViewInject(click = "onClick", id = R.id.order_couponll)
    private LinearLayout mOrderCouponll;
    @ViewInject(click = "onClick", id = R.id.order_offerll)
    private LinearLayout mOrderOfferll;
    @ViewInject(id = R.id.order_offer)
    private TextView mOrderOffer;
    /**
     * Address shown on screen and sent on submit; while it is null the commit button stays
     * disabled and submit refuses to post.
     */
    private Address mAddress;
    /**
     * Latest preview reply; it is null until the first successful initData, and the commit, coupon
     * and gift clicks do nothing while it is null.
     */
    private OrderSubmit mData;
    /**
     * 收货地址id
     */
    private String AddressID;
    /**
     * 配送方式id
     */
    private String ExpressID;
    /**
     * 优惠券ID
     */
    private String CouponID;
    /**
     * 赠品ID
     */
    private String OfferID;

    /**
     * Read from the launch intent and sent as OutLiveID on both the preview and the submit
     * request.
     */
    private String outliveid;
    /**
     * 购物车ID或商品ID
     */
    private String id;
    /**
     * Chooses the cart endpoints (BuyStep1/2 with CartID) or the direct-buy endpoints
     * (AtonceBuyStep1/2 with GoodsID, GoodsNum and the activity fields).
     */
    private int mType;//提交方式
    public static final int TYPE_GOODSSUBMIT = 0;//直接购买
    public static final int TYPE_CARTSUBMIT = 1;//购物车
    /**
     * The three selection dialogs are created on first use and then reused; only their arguments
     * are replaced before each show.
     */
    private SelectExpressFragment mExpressDialog;
    private SelectCouponFragment mCouponDialog;
    private SelectOfferFragment mOfferDialog;
    private OrderSubmitAdapter mAdapter;
    private int mCount;//直接购买是购买的数量
    /**
     * It is set inside the posted runnable, so once the tip has shown, later reloads that reach
     * data2View do not show it again.
     */
    private boolean isTip;//是否已显示过提示
    /**
     * Only forwarded to the cashier screen after a successful submit.
     */
    private boolean isGroupBuy = false;
    /**
     * getStringExtra returns null when an extra is missing, so fzOnCreate can replace these empty
     * defaults with null.
     */
    private String activityID = "";
    private String activity_type = "";
    @ViewInject(id = R.id.coupon_select_iv)
    private ImageView coupon_select_iv;
    /**
     * Once a 422 dialog sets it to 1, it stays 1 for any later submit from this instance.
     */
    private int ignoreAddrWords = 0; // 是否忽略存桐区域 默认为0:不忽略，1:忽略

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_submit);
        // TYPE defaults to cart submit and COUNT to 0; ID holds cart IDs or a goods ID depending
        // on TYPE.
        mType = getIntent().getIntExtra("TYPE", TYPE_CARTSUBMIT);
        id = getIntent().getStringExtra("ID");
        mCount = getIntent().getIntExtra("COUNT", 0);
        isGroupBuy = getIntent().getBooleanExtra("ISGRROUPBUY", false);
        activityID = getIntent().getStringExtra("activityID");
        activity_type = getIntent().getStringExtra("activity_type");
        outliveid = getIntent().getStringExtra("outliveid");
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_root));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());
        mAdapter = new OrderSubmitAdapter(this);
        // This layout manager refuses vertical scrolling, so the goods list never scrolls on its
        // own.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止滚动
            }
        };
        mOrderGoods.setLayoutManager(manager);
        // Puts a 10 dp gap between goods cards, converted to pixels for the current density.
        mOrderGoods.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(this, 10)));
        mOrderGoods.setAdapter(mAdapter);
        // The loading state stays until the first reply of initData calls showContent, showEmpty
        // or showError.
        mEmptyview.showLoading();
    }


    @Override
    protected void initData() {
        super.initData();
        String url = null;
        HttpParams params = new HttpParams();
        // Cart mode sends the cart IDs; direct buy sends the goods ID, quantity and activity
        // fields instead.
        if (mType == TYPE_CARTSUBMIT) {
            url = BaseUrlUtils.baseUrl("Buy.BuyStep1");
            params.put("service", "Buy.BuyStep1", false);
            params.put("CartID", id, false);
        } else {
            url = BaseUrlUtils.baseUrl("Buy.AtonceBuyStep1");
            params.put("service", "Buy.AtonceBuyStep1", false);
            params.put("GoodsID", id, false);
            params.put("GoodsNum", mCount, false);
            params.put("ActivityID", activityID, false);
            params.put("ActivityType", activity_type, false);
        }
        // The current selections go with every preview request so the server prices the order with
        // them. On the first request they may still be null, and data2View fills them from the
        // reply.
        params.put("AddressID", AddressID, false);
        params.put("ExpressID", ExpressID, false);
        params.put("CouponID", CouponID, false);
        params.put("OfferID", OfferID, false);
        params.put("OutLiveID", outliveid, false);
        OkGo.<FzResponse<OrderSubmit>>post(url).tag(this).params(params).execute(new JsonCallback<FzResponse<OrderSubmit>>() {
            @Override
            public void onSuccess(FzResponse<OrderSubmit> response, Call call, Response response1) {
                // Hides the loading dialog that the selection callbacks or onActivityResult showed
                // before reloading.
                showLoading(false);
                if (response.flag == FzConfig.SUCCESS) {
                    mData = response.data;
                    data2View();
                    mEmptyview.showContent();
                } else {
                    // A failed flag shows the server message both as a toast and in the empty
                    // view, which hides the order content.
                    MyToast.showLongToast(response.msg);
                    mEmptyview.showEmpty(response.msg);
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The error view offers a retry that repeats initData with the same fields.
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
                showLoading(false);
            }
        });
    }

    private void data2View() {
        if (mData == null) {
            return;
        }
        //设置地址
        if (mData.getAddress_info() != null) {
            mAddress = mData.getAddress_info();
            AddressID = mAddress.getAddress_id();
        }
        initAddress();
        //设置商品
        mAdapter.replaceAll(mData.getCart_list());
        // deliver_total values 2 and 3 relabel the commit button, and onClick branches on the same
        // values, so the label and the action must stay in step.
        if (mData.getDeliver_total() == 2) {
            mOrderCommit.setText("移除不能下单商品");
        } else if (mData.getDeliver_total() == 3) {
            mOrderCommit.setText("重新选择商品");
        } else {
            mOrderCommit.setText("提交订单");
        }
        //快递
        if (mData.getExpress_info() != null) {
            mOrderExpress.setText(mData.getExpress_info().getExpress_name());
            ExpressID = mData.getExpress_info().getExpress_id();
            if (mData.getExpress_info().getExpress_remarks() != null) {
                // Html.fromHtml handles font tags itself. Renaming them to bluefont makes them
                // unknown tags, which fromHtml passes to the supplied HtmlTagHandler.
                String content = mData.getExpress_info().getExpress_remarks().replaceAll("font", "bluefont");
                mOrderExpressRemark.setText(Html.fromHtml(content, null, new HtmlTagHandler()));
            }
        }
        //优惠券
        if (mData.getCoupon_list() != null && mData.getCoupon_list().size() > 0) {
            mOrderCouponll.setEnabled(true);
            mOrderCoupon.setText("请选择优惠券");
            if (mData.getCoupon_info() != null) {
                coupon_select_iv.setVisibility(View.VISIBLE);
                mOrderCoupon.setText("-¥" + mData.getCoupon_info().getCoupon_money());
                CouponID = mData.getCoupon_info().getCoupon_id();
            } else {
                CouponID = "";
            }
        } else {
            coupon_select_iv.setVisibility(View.GONE);
            mOrderCoupon.setText("暂无可用优惠券");
            mOrderCouponll.setEnabled(false);
        }
        //赠品
        if (mData.getOffer_list() != null && mData.getOffer_list().size() > 0) {
            mOrderOfferll.setVisibility(View.VISIBLE);
            mOrderOfferll.setEnabled(true);
            mOrderOffer.setText("请选择赠品");
            if (mData.getOffer_info() != null) {
                mOrderOffer.setText(mData.getGift_goods());
                OfferID = mData.getOffer_info().getOffer_id();
            } else {
                OfferID = "";
            }
        } else {
            mOrderOfferll.setVisibility(View.GONE);
            mOrderOffer.setText("暂无赠品");
            mOrderOfferll.setEnabled(false);
        }
        // Freight and total are shown exactly as the server computed them; no sum is made on the
        // client.
        mOrderFreight.setText("¥" + mData.getFreight());
        // activity_type 4 shows the total in points in its own color; every other type shows a
        // currency total styled by Utils.moneyBigOrSmall with sizes 12 and 18.
        if (TextUtils.equals("4", activity_type)) { // 积分支付
            mOrderTotal.setText(mData.getOrder_total() + "积分");
            mOrderTotal.setTextColor(ContextCompat.getColor(this, R.color.color_FFBA58));
        } else {
            mOrderTotal.setTextColor(ContextCompat.getColor(this, R.color.main_red));
            Utils.moneyBigOrSmall(mOrderTotal, "¥" + mData.getOrder_total(), 12f, 18f);
        }
        //提示
        if (!isTip) {
            final GoodsServiceTip goodsServiceTip = mData.getGoods_service_tip();
            // is_show is parsed as an int, and only 1 brings up the dialog.
            if (goodsServiceTip != null && Utils.string2int(goodsServiceTip.getIs_show()) == 1) {
                // Posted to the commit button's message queue. Closing the tip dialog finishes
                // this screen, and showAllowingStateLoss lets it show even after the state has
                // been saved.
                mOrderCommit.post(new Runnable() {
                    @Override
                    public void run() {
                        OrderCommitTipDialogFragment dialogFragment = new OrderCommitTipDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", goodsServiceTip);
                        dialogFragment.setArguments(bundle);
                        dialogFragment.setICloseListener(new OrderCommitTipDialogFragment.ICloseListener() {
                            @Override
                            public void close() {
                                finish();
                            }
                        });
                        dialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "OrderCommitTipDialogFragment");
                        isTip = true;
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.order_commit://提交订单
                // Ignores quick repeat taps, so one burst of taps cannot post two orders.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (mData == null) {
                    return;
                }
                if (mData.getDeliver_total() == 2) {
                    //移除不能下单商品
                    List<CartGoods> list = mData.getCart_list();
                    StringBuilder builder = new StringBuilder();
                    // Keeps the cart IDs of items whose deliver flag is not 2. For carts 5, 6 and
                    // 7 where only 6 has deliver 2, the builder holds "5,7," before it goes
                    // through Utils.removeStartAndEnd with a comma.
                    for (CartGoods goods : list) {
                        if ((goods.getDeliver()) != 2) {
                            builder.append(goods.getCart_id());
                            builder.append(",");
                        }
                    }
                    id = Utils.removeStartAndEnd(',', builder.toString());
                    // id now lists only the kept carts, and the coupon and gift are cleared so the
                    // reload sends empty IDs for both.
                    CouponID = "";
                    OfferID = "";
                    cacelNotDeliver();
                } else if (mData.getDeliver_total() == 3) {
                    //重新选择商品
                    if (TextUtils.equals("4", activity_type)) {
                        // Points orders post an ActivityFinish event on EventBus before closing,
                        // for whichever screens subscribe to it.
                        EventBus.getDefault().post(new ActivityFinish());
                    }
                    finish();
                } else {
                    submit();
                }
                // Logged for every commit tap that passes the guards above, whichever branch ran;
                // activity_type 1 uses its own event name.
                if (Utils.string2int(activity_type) == 1) {
                    MobclickAgent.onEvent(this, "skill_order_commit");
                } else {
                    MobclickAgent.onEvent(this, "order_commit");
                }
                break;
            case R.id.order_expressll://配送方式管理
                showSelectExpressDialog();
                MobclickAgent.onEvent(this, "select_express");
                break;
            case R.id.order_addressrl://选择收货地址
                Intent intent = new Intent(this, SelectAddressActivity.class);
                // ISSELECT true is passed to the address list; the picked address comes back
                // through onActivityResult under REQUEST_SELECTADD.
                intent.putExtra("ISSELECT", true);
                startActivityForResult(intent, REQUEST_SELECTADD);
                MobclickAgent.onEvent(this, "select_address");
                break;
            case R.id.order_couponll://优惠券
                // data2View disables the coupon and gift rows when their lists are empty, and
                // these checks guard the same case here.
                if (mData != null && mData.getCoupon_list() != null && mData.getCoupon_list().size() > 0) {
                    showSelectCouponDialog();
                }
                break;
            case R.id.order_offerll://赠品
                if (mData != null && mData.getOffer_list() != null && mData.getOffer_list().size() > 0) {
                    showSelectOfferDialog();
                }

                break;
        }
    }

    /**
     * 取消选择不能配送的商品
     */
    private void cacelNotDeliver() {
        // Asks the server to unselect undeliverable cart items for the current address, then
        // reloads the preview with the narrowed id.
        String url = BaseUrlUtils.baseUrl("MultiCart.UnselectNotDeliver");
        showLoading(true, R.string.tips_loading);
        OkGo.<FzResponse<Object>>post(url).tag(this).params("AddressID", AddressID, false).execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> response, Call call, Response response1) {
                showLoading(false);
                // The reload runs even when the flag fails, so the screen shows whatever the
                // server now holds; only the failure message is added as a toast.
                initData();
                if (response.flag != FzConfig.SUCCESS) {
                    ToastUtils.showShortToast(response.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }


    private void showSelectExpressDialog() {
        if (mExpressDialog == null) {
            mExpressDialog = new SelectExpressFragment();
            mExpressDialog.setiDeleteListener(this);
        }
        Bundle bundle = new Bundle();
        // The current ExpressID goes in the arguments, and the choice comes back through
        // selected().
        bundle.putSerializable("ExpressID", ExpressID);
        mExpressDialog.setArguments(bundle);
        mExpressDialog.show(getSupportFragmentManager(), "express");
    }

    private void showSelectCouponDialog() {
        if (mCouponDialog == null) {
            mCouponDialog = new SelectCouponFragment();
            mCouponDialog.setiDeleteListener(this);
        }
        Bundle bundle = new Bundle();
        // Passes the coupon list from the last preview; the cast needs that list to be
        // Serializable at runtime.
        bundle.putSerializable("CouponList", (Serializable) mData.getCoupon_list());
        mCouponDialog.setArguments(bundle);
        mCouponDialog.show(getSupportFragmentManager(), "coupon");
    }

    private void showSelectOfferDialog() {
        if (mOfferDialog == null) {
            mOfferDialog = new SelectOfferFragment();
            mOfferDialog.setiDeleteListener(this);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("OfferList", (Serializable) mData.getOffer_list());
        mOfferDialog.setArguments(bundle);
        mOfferDialog.show(getSupportFragmentManager(), "offer");
    }

    @Override
    public void selected(Express express) {
        // Each selection callback stores the chosen ID, shows the loading dialog and rebuilds the
        // preview; the callbacks of initData hide the dialog again.
        ExpressID = express.getExpress_id();
        showLoading(true, R.string.tips_loading);
        initData();
    }

    @Override
    public void couponSelected(Coupon coupon) {
        CouponID = coupon.getCoupon_id();
        // Choosing a coupon clears the gift, and choosing a gift clears the coupon, so right after
        // either call at most one of the two IDs is non-empty.
        OfferID = "";
        showLoading(true, R.string.tips_loading);
        initData();
    }

    @Override
    public void offerSelected(OfferInfo offerInfo) {
        OfferID = offerInfo.getOffer_id();
        CouponID = "";
        showLoading(true, R.string.tips_loading);
        initData();
    }

    private void initAddress() {
        // Without an address, the no-address views are shown and the commit button is disabled.
        // The address line joins area_info and address with no separator.
        if (mAddress != null) {
            mOrderName.setText(mAddress.getFull_name());
            mOrderPhone.setText(mAddress.getMobphone());
            mOrderAddress.setText(mAddress.getArea_info() + mAddress.getAddress());
            mOrderHasaddress.setVisibility(View.VISIBLE);
            mOrderNoaddress.setVisibility(View.GONE);
            no_address_desc_tv.setVisibility(View.GONE);
            mOrderCommit.setEnabled(true);
        } else {
            mOrderHasaddress.setVisibility(View.GONE);
            mOrderNoaddress.setVisibility(View.VISIBLE);
            no_address_desc_tv.setVisibility(View.VISIBLE);
            mOrderCommit.setEnabled(false);
        }
    }

    @ViewInject(id = R.id.no_address_desc_tv)
    private TextView no_address_desc_tv;

    private void submit() {
        // A second guard for the disabled button, since submit is also called again from the 422
        // dialog.
        if (mAddress == null) {
            MyToast.showLongToast("您还没有选择收货地址");
            return;
        }
        showLoading(true, R.string.tips_loading);
        String url = null;
        HttpParams params = new HttpParams();
        // Same endpoint split as initData, but with the step-two services.
        if (mType == TYPE_CARTSUBMIT) {
            url = BaseUrlUtils.baseUrl("Buy.BuyStep2");
            params.put("service", "Buy.BuyStep2", false);
            params.put("CartID", id, false);
        } else {
            url = BaseUrlUtils.baseUrl("Buy.AtonceBuyStep2");
            params.put("service", "Buy.AtonceBuyStep2", false);
            params.put("GoodsNum", mCount, false);
            params.put("GoodsID", id, false);
            params.put("ActivityID", activityID, false);
            params.put("ActivityType", activity_type, false);
        }
        // The address ID is read from mAddress rather than from the AddressID field.
        params.put("AddressID", mAddress.getAddress_id(), false);
        params.put("OrderFrom", "2", false);
        params.put("ExpressID", ExpressID, false);
        // GoodsPack carries the goods-to-gift-package JSON built by generaJson.
        params.put("GoodsPack", generaJson(), false);
        params.put("CouponID", CouponID, false);
        params.put("OfferID", OfferID, false);
        params.put("IgnoreAddrWords", ignoreAddrWords, false);
        params.put("OutLiveID", outliveid, false);
        // The buyer's remark is sent as typed and may be empty.
        params.put("OrderMessage", mOrderRemark.getText().toString(), false);
        OkGo.<FzResponse<OrderResult>>post(url).tag(this).params(params).execute(new JsonCallback<FzResponse<OrderResult>>() {
            @Override
            public void onSuccess(FzResponse<OrderResult> response, Call call, Response response1) {
                showLoading(false);
                if (response.flag == FzConfig.SUCCESS) {
                    if (response.data != null) {
                        // On success the cashier screen is opened with pay type PAYTYPE_ORDER and
                        // this screen closes.
                        OrderPayActivity.navigateCashier(OrderSubmitActivity.this, OrderPayActivity.PAYTYPE_ORDER, response.data.getPay_code(), response.data.getPay_money(), isGroupBuy, false, activity_type);
                        finish();
                    } else {
                        MyToast.showLongToast("缺少数据");
                    }
                } else if (response.flag == 440) {
                    if (isFinishing()) {
                        return;
                    }
                    OrderUpdateAddressDialogFragment fragment = new OrderUpdateAddressDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MSG", response.msg);
                    fragment.setArguments(bundle);
                    fragment.setICloseInterface(new OrderUpdateAddressDialogFragment.ICloseInterface() {
                        @Override
                        public void onClose() {
                            Intent intent = new Intent(OrderSubmitActivity.this, NewAddressActivity.class);
                            intent.putExtra("ADDRESS", mAddress);
                            startActivityForResult(intent, REQUEST_SELECTADD_UPDATE);
                        }
                    });
                    fragment.show(getSupportFragmentManager(), "OrderUpdateAddressDialogFragment");
                } else if (response.flag == 422) {
                    CunTongRemindDialogFragment fragment = new CunTongRemindDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("MSG", response.msg);
                    fragment.setArguments(bundle);
                    fragment.setICloseInterface(new CunTongRemindDialogFragment.ICloseInterface() {
                        @Override
                        public void onClose() {
                            Intent intent = new Intent(OrderSubmitActivity.this, NewAddressActivity.class);
                            intent.putExtra("ADDRESS", mAddress);
                            startActivityForResult(intent, REQUEST_SELECTADD_UPDATE);
                        }

                        @Override
                        public void onCancel() { // 仍要下单
                            ignoreAddrWords = 1;
                            submit();
                        }
                    });
                    fragment.show(getSupportFragmentManager(), "CunTongRemindDialogFragment");
                } else {
                    // Any other failed flag only shows the server message; the screen stays as it
                    // is.
                    MyToast.showLongToast(response.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }

    //获得JSON格式的数据
    private String generaJson() {
        // Builds a flat JSON object by hand that maps each goods ID in the adapter to "1" if the
        // adapter's current gift package contains it, else "0". With goods 12 in the package and
        // 13 outside it, the loop yields {"12":"1","13":"0", and the trailing comma is cut before
        // the closing brace. With no goods, lastIndexOf returns -1 and the result is {}. Any
        // exception yields an empty string.
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                CartGoods cartGoods = (CartGoods) mAdapter.getData().get(i);
                boolean mark = false;
                if (mAdapter.getCurrentGiftPackage().containsKey(cartGoods.getGoods_id())) {
                    mark = true;
                }
                builder.append("\"");
                builder.append(cartGoods.getGoods_id());
                builder.append("\"");
                builder.append(":");
                builder.append("\"");
                builder.append(mark ? 1 : 0);
                builder.append("\"");
                builder.append(",");
            }
            if (builder.lastIndexOf(",") == builder.length() - 1) {
                return builder.substring(0, builder.length() - 1) + "}";
            } else {
                return builder.toString() + "}";
            }
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled. A picked address replaces mAddress and AddressID before the
        // reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECTADD:
                    if (data != null) {
                        mAddress = (Address) data.getSerializableExtra("ADDRESS");
                        AddressID = mAddress.getAddress_id();
                        showLoading(true, R.string.tips_loading);
                        initData();
                    } else {
                        // An OK result without data clears both fields. The commit button then
                        // stays disabled after the reload unless the server returns an address.
                        mAddress = null;
                        AddressID = "";
                        showLoading(true, R.string.tips_loading);
                        initData();
                    }
                    break;
                // The address was edited in NewAddressActivity, so the preview is reloaded with
                // the unchanged AddressID to pick up the new details.
                case REQUEST_SELECTADD_UPDATE:
                    showLoading(true, R.string.tips_loading);
                    initData();
                    break;
            }
        }
    }

    @Override
    public void onPackageCountChange() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page timing for analytics under the class's simple name, paired with onPageEnd in
        // onPause.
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
        // Cancels the pending preview, unselect and submit requests, since every one of them is
        // tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }
}
