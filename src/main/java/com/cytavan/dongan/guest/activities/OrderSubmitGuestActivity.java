/*
 * Drives a guest checkout screen: it fetches an order preview for one cart, shows the delivery
 * address, goods, delivery method, freight and total, and places the order. The preview request
 * Guest.BuyStep1 sends the cart id with the current AddressID and ExpressID, and data2View copies
 * the reply into the views and back into those ids. Picking an address in another screen or a
 * delivery method in a dialog changes one id and fetches the preview again. The commit button acts
 * on the preview's deliver_total: 2 unselects goods that cannot be delivered and reloads, 3 closes
 * the screen, and any other value confirms in a dialog, then posts Guest.BuyStep2 and opens the
 * cashier.
 */
package com.cytavan.dongan.guest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.pulltorefresh.SpaceItemDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.OrderSubmitAdapter;
import com.cytavan.dongan.bean.Address;
import com.cytavan.dongan.bean.CartGoods;
import com.cytavan.dongan.bean.Express;
import com.cytavan.dongan.bean.OrderResult;
import com.cytavan.dongan.bean.OrderSubmit;
import com.cytavan.dongan.guest.http.JsonCallbackGuest;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.HtmlTagHandler;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Keeps the preview state between requests in mData, AddressID and ExpressID, and listens to the
 * express dialog through selected; the adapter's package-count callback has an empty body.
 */
public class OrderSubmitGuestActivity extends YzActivity implements OrderSubmitAdapter.OnPackageChangeListener, SelectExpressGuestFragment.IDeleteListener {
    /**
     * Request code for the address screen; onActivityResult acts only on this code.
     */
    private static final int REQUEST_SELECTADD = 100;
    private static final int REQUEST_COUPON = 102;
    private static final int REQUEST_EXPRESS = 103;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.right)
    private ImageView mRight;
    @ViewInject(id = R.id.top)
    private LinearLayout mTop;
    private OrderSubmitAdapter mAdapter;
    /**
     * Last successful preview; it stays null until one arrives, and commit clicks do nothing while
     * it is null.
     */
    private OrderSubmit mData;
    @ViewInject(id = R.id.order_noaddress)
    private TextView mOrderNoaddress;
    @ViewInject(id = R.id.order_name)
    private TextView mOrderName;
    @ViewInject(id = R.id.order_phone)
    private TextView mOrderPhone;
    @ViewInject(id = R.id.order_address)
    private TextView mOrderAddress;
    @ViewInject(id = R.id.order_hasaddress)
    private LinearLayout mOrderHasaddress;
    @ViewInject(click = "onClick", id = R.id.order_addressrl)
    private FrameLayout mOrderAddressrl;
    @ViewInject(id = R.id.order_goods)
    private NoScrollRecyclerView mOrderGoods;
    @ViewInject(click = "onClick", id = R.id.order_expressll)
    private LinearLayout mOrderExpressll;
    @ViewInject(id = R.id.order_express)
    private TextView mOrderExpress;
    @ViewInject(id = R.id.order_express_remark)
    private TextView mOrderExpressRemark;
    @ViewInject(id = R.id.order_freightll)
    private LinearLayout mOrderFreightll;
    @ViewInject(id = R.id.order_freight)
    private TextView mOrderFreight;
    @ViewInject(id = R.id.order_remark)
    private EditText mOrderRemark;
    @ViewInject(id = R.id.order_total)
    private TextView mOrderTotal;
    @ViewInject(click = "onClick", id = R.id.order_commit)
    private TextView mOrderCommit;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    /**
     * Cart id from the launching intent's ID extra, sent as CartID by both the preview and the
     * submit requests.
     */
    private String id;
    //选择后的地址
    private Address mAddress;
    /**
     * Address id sent with the preview and the unselect request; it comes from the preview's
     * address, from the address screen, or is emptied when that screen returns no data.
     */
    private String AddressID;
    //选择后的配送方式
    private String ExpressID;
    @ViewInject(id = R.id.no_address_desc_tv)
    private TextView no_address_desc_tv;
    /**
     * Built once and reused; each opening replaces its arguments with the current ExpressID.
     */
    private SelectExpressGuestFragment mDialog;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_submit_guest);
        id = getIntent().getStringExtra("ID");
    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());
        mAdapter = new OrderSubmitAdapter(this);
        // Vertical scrolling is turned off on the layout manager so the goods list does not scroll
        // on its own inside the page.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mOrderGoods.setLayoutManager(manager);
        mOrderGoods.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(this, 10.0f)));
        mOrderGoods.setAdapter(mAdapter);
        // The loading view stays until the preview returns content, an error flag or a failure.
        mEmptyview.showLoading();
    }

    @Override
    protected void initData() {
        super.initData();
        // On the first load AddressID and ExpressID are still null; later they hold what data2View
        // copied from the last preview or what the user chose since.
        HttpParams params = new HttpParams();
        params.put("service", "Guest.BuyStep1");
        params.put("CartID", id);
        params.put("AddressID", AddressID);
        params.put("ExpressID", ExpressID);
        OkGo.<FzResponse<OrderSubmit>>post(BaseUrlUtils.baseUrl("Guest.BuyStep1")).tag(this).params(params).execute(new JsonCallbackGuest<FzResponse<OrderSubmit>>() {
            @Override
            public void onSuccess(FzResponse<OrderSubmit> data, Call call, Response response) {
                showLoading(false);
                // A non-success flag shows the server message and the empty view, and mData keeps
                // its previous value.
                if (data.flag == FzConfig.SUCCESS) {
                    mData = data.data;
                    data2View();
                    mEmptyview.showContent();
                } else {
                    MyToast.showLongToast(data.msg);
                    mEmptyview.showEmpty();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Retry runs the whole preview request again with the ids as they are now.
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
        if (mData == null)
            return;
        // A returned address replaces mAddress and AddressID, but a missing one leaves the earlier
        // choice in place; initAddress then shows whichever address is held.
        if (mData.getAddress_info() != null) {
            mAddress = mData.getAddress_info();
            AddressID = mAddress.getAddress_id();
        }
        initAddress();
        mAdapter.replaceAll(mData.getCart_list());
        // The commit label follows deliver_total: 2 asks to remove goods that cannot be ordered, 3
        // asks to reselect goods, and any other value means a plain submit; onClick branches on
        // the same values.
        if (mData.getDeliver_total() == 2) {
            mOrderCommit.setText("移除不能下单商品");
        } else if(mData.getDeliver_total() == 3){
            mOrderCommit.setText("重新选择商品");
        }else {
            mOrderCommit.setText("提交订单");
        }
        if (mData.getExpress_info() != null) {
            mOrderExpress.setText(mData.getExpress_info().getExpress_name());
            ExpressID = mData.getExpress_info().getExpress_id();
            if (mData.getExpress_info().getExpress_remarks() != null) {
                // Every occurrence of "font" becomes "bluefont", so font tags are no longer the
                // standard tag Html knows and reach HtmlTagHandler as unknown tags.
                String remarks = mData.getExpress_info().getExpress_remarks().replaceAll("font", "bluefont");
                mOrderExpressRemark.setText(Html.fromHtml(remarks, null, new HtmlTagHandler()));
            }
        }
        mOrderFreight.setText("¥" + mData.getFreight());
        Utils.moneyBigOrSmall(mOrderTotal, "¥" + mData.getOrder_total(), 12f, 18f);

    }

    /**
     * Handles the address row, the delivery row and the commit button. The address row opens
     * NewAddressGuestActivity for a result and passes the current address when there is one.
     * Commit ignores fast repeat clicks and clicks before any preview, then branches on
     * deliver_total: 2 unselects undeliverable goods, 3 finishes, and otherwise a confirm dialog
     * is shown whose close callback, also guarded against fast repeats, calls submit. The local id
     * shadows the cart id field inside this method.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.order_addressrl:
                Intent intent = new Intent(OrderSubmitGuestActivity.this, NewAddressGuestActivity.class);
                if (mAddress != null) {
                    intent.putExtra("ADDRESS", mAddress);
                }
                startActivityForResult(intent, REQUEST_SELECTADD);
                break;
            case R.id.order_expressll:
                showSelectExpressDialog();
                break;
            case R.id.order_commit:
                if (ClickUtils.isFastDoubleClick())
                    return;
                if (mData == null)
                    return;
                if (mData.getDeliver_total() == 2) {
                    cacelNotDeliver();
                }else  if (mData.getDeliver_total() == 3) {
                    finish();
                } else {
                    final CommitQueryGuestFragment fragment = new CommitQueryGuestFragment();
                    fragment.setICloseListener(new CommitQueryGuestFragment.ICloseListener() {
                        @Override
                        public void close() {
                            if (ClickUtils.isFastDoubleClick())
                                return;
                            submit();
                        }
                    });
                    fragment.show(getSupportFragmentManager(), "CommitQueryGuestFragment");
                }

                break;
        }
    }

    /**
     * Posts Guest.UnselectNotDeliver with only AddressID. On success it reloads the preview, so
     * deliver_total, the goods and the commit label are fetched again. On an error flag it only
     * shows a short toast and leaves the preview as it was. The loading indicator is cleared in
     * both callbacks.
     */
    private void cacelNotDeliver() {
        showLoading(true, R.string.tips_loading);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Guest.UnselectNotDeliver")).tag(this).params("AddressID", AddressID).execute(new JsonCallbackGuest<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> data, Call call, Response response) {
                showLoading(false);
                if (data.flag == FzConfig.SUCCESS) {
                    initData();
                } else {
                    ToastUtils.showShortToast(data.msg);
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
     * Opens the delivery-method dialog with the current ExpressID as its ExpressID argument.
     * Because this activity is the dialog's listener, a choice comes back through selected. The
     * same fragment instance is reused, so its arguments are replaced each time it opens.
     */
    private void showSelectExpressDialog() {
        if (mDialog == null) {
            mDialog = new SelectExpressGuestFragment();
            mDialog.setiDeleteListener(this);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("ExpressID", ExpressID);
        mDialog.setArguments(bundle);
        mDialog.show(getSupportFragmentManager(), "express");
    }

    /**
     * Shows either the address block or the no-address prompt and its description, and enables
     * commit only while mAddress is set. Area and street are joined with no separator. With no
     * address the block is made INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void initAddress() {
        if (mAddress != null) {
            mOrderName.setText(mAddress.getFull_name());
            mOrderPhone.setText(mAddress.getMobphone());
            mOrderAddress.setText(mAddress.getArea_info() + mAddress.getAddress());
            mOrderHasaddress.setVisibility(View.VISIBLE);
            mOrderNoaddress.setVisibility(View.GONE);
            no_address_desc_tv.setVisibility(View.GONE);
            mOrderCommit.setEnabled(true);
        } else {
            mOrderHasaddress.setVisibility(View.INVISIBLE);
            mOrderNoaddress.setVisibility(View.VISIBLE);
            no_address_desc_tv.setVisibility(View.VISIBLE);
            mOrderCommit.setEnabled(false);
        }
    }

    /**
     * Checks again for a missing address, then posts Guest.BuyStep2 with the cart id, the id from
     * mAddress rather than AddressID, the fixed OrderFrom value 2, ExpressID and the remark text.
     * A success flag with a result opens the cashier with its pay code and amount and closes this
     * screen. A success flag without data, or any other flag, only shows the server message.
     */
    private void submit() {
        if (mAddress == null) {
            MyToast.showLongToast("您还没有选择收货地址");
            return;
        }
        showLoading(true, R.string.tips_loading);
        HttpParams params = new HttpParams();
        params.put("service", "Guest.BuyStep2");
        params.put("CartID", id);
        params.put("AddressID", mAddress.getAddress_id());
        params.put("OrderFrom", "2");
        params.put("ExpressID", ExpressID);
        params.put("OrderMessage", mOrderRemark.getText().toString());
        OkGo.<FzResponse<OrderResult>>post(BaseUrlUtils.baseUrl("Guest.BuyStep2")).tag(this).params(params).execute(new JsonCallbackGuest<FzResponse<OrderResult>>() {
            @Override
            public void onSuccess(FzResponse<OrderResult> data, Call call, Response response) {
                showLoading(false);
                if (data.flag == FzConfig.SUCCESS) {
                    OrderResult result = data.data;
                    if (result != null) {
                        OrderPayGuestActivity.navigateCashier(OrderSubmitGuestActivity.this, result.getPay_code(), result.getPay_money(), true);
                        OrderSubmitGuestActivity.this.finish();
                    } else {
                        MyToast.showLongToast(data.msg);
                    }
                } else {
                    MyToast.showLongToast(data.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }

    private String generaJson() {
        StringBuilder json = new StringBuilder();
        json.append("{");
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            CartGoods goods = mAdapter.getData().get(i);
            boolean isGift = mAdapter.getCurrentGiftPackage().containsKey(goods.getGoods_id());
            json.append("\"").append(goods.getGoods_id()).append("\"").append(":").append("\"").append(isGift ? 1 : 0).append("\"").append(",");
        }
        int lastIndex = json.lastIndexOf(",");
        if (lastIndex == json.length() - 1) {
            return json.substring(0, json.length() - 1) + "}";
        } else {
            return json.toString() + "}";
        }
    }

    /**
     * Only an OK result for the address request is handled. With data, the returned ADDRESS
     * becomes the choice. Without data, the choice is cleared to null and AddressID to an empty
     * string. In both cases the preview is fetched again, and data2View refreshes the address
     * block from it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SELECTADD) {
            if (data != null) {
                mAddress = (Address) data.getSerializableExtra("ADDRESS");
                AddressID = mAddress.getAddress_id();
                showLoading(true, R.string.tips_loading);
                initData();
            } else {
                mAddress = null;
                AddressID = "";
                showLoading(true, R.string.tips_loading);
                initData();
            }
        }
    }

    @Override
    public void onPackageCountChange() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page start to Umeng analytics under the class's simple name; onPause sends the
        // matching page end.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void selected(Express msg) {
        ExpressID = msg.getExpress_id();
        showLoading(true, R.string.tips_loading);
        initData();
    }
}
