/*
 * Shows a guest's shopping cart from the Guest.CartList service and sends select, select-all,
 * delete and quantity changes back to the server. getData stores each successful reply in mData,
 * and data2View draws from it: the adapter rows, the total, the select-all box, the checkout count
 * and currentSelectRecIds. A select, delete or quantity change redraws only through a later
 * getData call, not by editing rows locally. Checkout reads currentSelectRecIds and runs
 * checkNoStorageOrDown over mData before opening the order screen. Every request is tagged with
 * the activity so that onDestroy can cancel it.
 */
package com.cytavan.dongan.guest.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemChildClickListener;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.bean.CartGoods;
import com.cytavan.dongan.bean.CartWrapper;
import com.cytavan.dongan.bean.KefuGetToken;
import com.cytavan.dongan.guest.adapter.CartGuestAdapter;
import com.cytavan.dongan.guest.http.JsonCallbackGuest;
import com.cytavan.dongan.guest.utils.GuestUtils;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 *
 * 购物车
 *
 */
public class CartGuestActivity extends YzActivity implements CartGuestAdapter.OnCartChangeListener {
    @ViewInject(id = R.id.cart_refresh)
    private SwipeRefreshLayout mCartRefresh;

    @ViewInject(id = R.id.order_empty)
    private EmptyView mOrderEmpty;

    @ViewInject(id = R.id.cart_display)
    private NoScrollRecyclerView mCartDisplay;


    /**
     * 底部合计/结算
     */
    @ViewInject(click = "onClick", id = R.id.cart_chk)
    private CheckBox mCartChk;                   //全选
    @ViewInject(id = R.id.cart_total)
    private TextView mCartTotal;                 //合计
    @ViewInject(click = "onClick", id = R.id.cart_commit)
    private TextView mCartCommit;                //结算



    /**
     * Holds the rows drawn from the last cart reply; the item and child click handlers look rows
     * up in it by adapter position.
     */
    private CartGuestAdapter mAdapter;

    /**
     * Comma-joined cart ids of the rows whose is_select is not 0, rebuilt on each data2View; for
     * example, selected ids 5 and 9 give "5,9". When it is empty, checkout stops with a toast.
     */
    private String currentSelectRecIds = ""; // 当前选中购物车.

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;


    @ViewInject(click = "onClick", id = R.id.title_txt_more)
    private TextView mTitleMore;


    @ViewInject(id = R.id.no_good_ll)
    private LinearLayout no_good_ll;

    @ViewInject(id = R.id.pay_ll)
    private LinearLayout payLl;

    @ViewInject(click = "onClick", id = R.id.see_tv)
    private TextView see_tv;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cart_guest);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_root));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());

        mAdapter = new CartGuestAdapter(this);
        mCartDisplay.setAdapter(mAdapter);
        // Vertical scrolling is turned off on this layout manager, so the list itself never
        // scrolls.
        LinearLayoutManager mLoctionMnager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mCartDisplay.setLayoutManager(mLoctionMnager);
        // The spinner and loading view stay up until the first getData reply, because initView
        // itself never requests the cart.
        mCartRefresh.setRefreshing(true);
        mOrderEmpty.showLoading();

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // A plain row tap opens the goods detail screen, passing the row's goods id as GOODSID.
        mCartDisplay.addOnItemTouchListener(new OnItemChildClickListener() {

            @Override
            public void onItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(CartGuestActivity.this, GoodsDetailGuestActivity.class);
                intent.putExtra("GOODSID", mAdapter.getItem(position).getGoods_id());
                startActivity(intent);
            }

            @Override
            public void onSimpleItemChildClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.cart_chk:
                        CheckBox checkBox = (CheckBox) view;
                        // IsSelect is the inverse of the box's checked state as read here: checked
                        // sends 0 and unchecked sends 1. The box is then redrawn from the server's
                        // reply through getData.
                        changeSelect(mAdapter.getItem(position).getCart_id(), checkBox.isChecked() ? 0 : 1);
                        break;
                    case R.id.cart_delete:
                        showDeleteDialog(mAdapter.getItem(position));
                        break;
                }

            }


        });
        // Pull-to-refresh reloads the whole cart.
        mCartRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here also covers the first load and any return from the detail or order
        // screens, so the cart is reloaded whenever the screen comes back.
        getData();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    protected void getData() {
        OkGo.<FzResponse<CartWrapper>>post(BaseUrlUtils.baseUrl("Guest.CartList")).tag(this)
                .params("service", "Guest.CartList")
                .execute(new JsonCallbackGuest<FzResponse<CartWrapper>>() {
                    @Override
                    public void onSuccess(FzResponse<CartWrapper> cartFzResponse, Call call, Response response) {
                        // The spinner stops and the content view shows before the flag is checked,
                        // so a failure flag still clears the loading state.
                        mCartRefresh.setRefreshing(false);
                        if (!mOrderEmpty.isContent()) {
                            mOrderEmpty.showContent();
                        }
                        if (cartFzResponse.flag == FzConfig.SUCCESS) {
                            mData = cartFzResponse.data;
                            // A null payload returns without touching the views, which leaves the
                            // previous cart on screen.
                            if (mData == null) return;

                            if (mData.getCart_list() != null && mData.getCart_list().size() > 0) {
                                no_good_ll.setVisibility(View.GONE);
                            } else {
                                no_good_ll.setVisibility(View.VISIBLE);
                            }
                            // The checkout button is enabled only when the server's can_buy is 1.
                            if (mData.getCan_buy() == 1) {
                                mCartCommit.setEnabled(true);
                            } else {
                                mCartCommit.setEnabled(false);
                            }

                            data2View();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mCartRefresh.setRefreshing(false);
                        // The error view offers a retry that calls getData again.
                        mOrderEmpty.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }
                });


    }

    /**
     * The last successful cart payload; it is null until the first success and is replaced on each
     * one.
     */
    private CartWrapper mData;

    //点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.title_txt_more:
                kefuGetToken();
                break;
            case R.id.see_tv:
                startActivity(new Intent(this, MainGuestActivity.class));
                finish();
                break;

            case R.id.cart_chk:
                // Builds the id list for select-all. On-shelf rows (goods_state 1) are always
                // included, and off-shelf rows only when the box is now unchecked. For example,
                // with row 3 on shelf and row 4 off shelf, a check sends "3" with IsSelect 1,
                // while an uncheck sends "3,4" with IsSelect 0.
                StringBuilder cartIdBuilder = new StringBuilder();
                List<CartGoods> list = mData == null ? null : mData.getCart_list();
                // With no rows, no request is sent and the box keeps whatever state the click gave
                // it.
                if (list == null || list.size() == 0)
                    return;
                for (CartGoods r : list) {
                    if (r.getGoods_state() == 1) {//上架
                        cartIdBuilder.append(r.getCart_id());
                        cartIdBuilder.append(",");

                    } else {
                        if (!mCartChk.isChecked()) {//取消全选,也要把下架的传给接口
                            cartIdBuilder.append(r.getCart_id());
                            cartIdBuilder.append(",");
                        }
                    }
                }

                // Each id is followed by a comma, so the built string ends with one, for example
                // "3,4,", before it is handed to Utils.removeStartAndEnd with ','.
                String cartIds = Utils.removeStartAndEnd(',', cartIdBuilder.toString());
                changeSelect(cartIds, mCartChk.isChecked() ? 1 : 0);
                MobclickAgent.onEvent(CartGuestActivity.this, "cart_all_chk");

                break;
            case R.id.cart_commit:
                // The fast double-click guard keeps a second tap from opening the order screen
                // twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(currentSelectRecIds)) {
                    MyToast.showLongToast("您还没有选择商品哦");
                } else {
                    // A true result means a selected row failed the check and a toast has already
                    // been shown, so the order screen is not opened.
                    if (!checkNoStorageOrDown()) {
                        Intent intent = new Intent(CartGuestActivity.this, OrderSubmitGuestActivity.class);
                        intent.putExtra("ID", currentSelectRecIds);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Asks the server how to reach customer service. When gray_result parses to 1, it opens
     * kefu_url through UrlUtils.getH5Url in AdDetailActivity; otherwise it hands off to
     * GuestUtils.customerService. A failure flag shows the server's message.
     */
    public void kefuGetToken() {
        OkGo.<FzResponse<KefuGetToken>>post(BaseUrlUtils.baseUrl("Kefu.GetGuestToken")).tag(this)
                .execute(new JsonCallbackGuest<FzResponse<KefuGetToken>>() {
                    @Override
                    public void onSuccess(FzResponse<KefuGetToken> memberInfoFzResponse, Call call, Response response) {
                        if (memberInfoFzResponse.flag == FzConfig.SUCCESS) {
                            KefuGetToken memberInfo = memberInfoFzResponse.data;
                            if (memberInfo == null) return;
                            if (Utils.string2int(memberInfo.getGray_result()) == 1) {
                                Intent intent = new Intent(CartGuestActivity.this, AdDetailActivity.class);
                                intent.putExtra("URL", UrlUtils.getH5Url(memberInfo.getKefu_url()));
                                startActivity(intent);
                            } else {
                                GuestUtils.customerService(CartGuestActivity.this);
                            }
                        } else {
                            MyToast.showLongToast(memberInfoFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Checks only rows with is_select 1, in list order, and stops at the first problem with a
     * toast naming that goods. The off-shelf check comes before the stock check. Storage is a
     * string parsed by Utils.string2int, so storage "2" with goods_num 3 counts as short. It reads
     * mData's list directly, and checkout reaches it only after data2View has built a non-empty
     * selection from that same list.
     */
    private boolean checkNoStorageOrDown() {
        for (int i = 0; i < mData.getCart_list().size(); i++) {
            CartGoods good = mData.getCart_list().get(i);
            if (good.getIs_select() == 1) {
                if (good.getGoods_state() != 1) {
                    MyToast.showLongToast(good.getGoods_name() + "已下架");
                    return true;
                }
                if (Utils.string2int(good.getGoods_storage()) < good.getGoods_num()) {
                    MyToast.showLongToast(good.getGoods_name() + "库存不足");
                    return true;
                }
            }
        }
        return false;
    }


    private void data2View() {

        // The total is shown exactly as the server sends it, with a ¥ prefix; nothing is summed on
        // the client.
        mCartTotal.setText("¥" + mData.getTotal_price());
        List<CartGoods> list = mData.getCart_list();
        if (list == null) {
            list = new ArrayList<>();
        }
        // Only the first row whose allow_select is "0" gets the flag, because the loop breaks
        // after setting it.
        for (CartGoods g : list) {
            if (TextUtils.equals(g.getAllow_select(), "0")) {
                g.setAllowSelectFlag(true);
                break;
            }
        }

        mAdapter.replaceAll(list);

        boolean edit = true;
        for (CartGoods g : list) {
            if (!g.isDeleteSelect()) {
                edit = false;
                break;
            }
        }

        boolean isEmpty = true;
        int productCounts = 0;
        StringBuilder recId = new StringBuilder();
        boolean allSelect = true;
        // Rows with is_select 0 add nothing. Such a row clears allSelect only when its
        // allow_select is "1", so rows that cannot be selected never keep the box unchecked. Each
        // selected row adds its cart id, and its goods_num is added to the count. For example,
        // rows (id 5, num 2, selected), (id 7, unselected, allow "1") and (id 9, num 1, selected)
        // give "5,9", a count of 3 and allSelect false.
        for (CartGoods goods : list) {
            int goods_number = goods.getGoods_num();
            if (goods.getIs_select() == 0) {
                if (TextUtils.equals("1", goods.getAllow_select())) {
                    allSelect = false;
                }
                continue;
            }

            // The isEmpty flag puts a comma before every id except the first.
            if (isEmpty) {
                isEmpty = false;
            } else {

                recId.append(",");
            }

            recId.append(goods.getCart_id());

            productCounts += goods_number;
        }

        // When at least one id was added, a trailing comma is appended, so the string passed to
        // removeStartAndEnd below is for example "5,9,".
        if (!TextUtils.isEmpty(recId)) {
            recId.append(",");
        }


        String select = recId.toString();
        currentSelectRecIds = Utils.removeStartAndEnd(',', select);

        // The list can no longer be null at this point. An empty cart always unchecks the box. A
        // non-empty cart in which no row has allow_select "1" unselected leaves allSelect true, so
        // the box is checked.
        if (list != null && list.size() > 0) {
            mCartChk.setChecked(allSelect);
        } else {
            mCartChk.setChecked(false);
        }

        // The checkout count is the sum of the selected quantities, not the number of rows.
        mCartCommit.setText("结算(" + productCounts + ")");

    }

    /**
     * The deletion is sent only after the user confirms it in this dialog; cancel just closes it.
     */
    private void showDeleteDialog(final CartGoods cart) {

        new AlertDialog.Builder(this).setMessage("是否删除该商品？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(cart);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Shows the committing overlay and removes one cart id. Only a success flag triggers a
     * refetch, while a failure flag shows the server's message. The overlay is hidden on success,
     * on a failure flag and on a network error.
     */
    private void delete(final CartGoods cart) {
        showLoading(true, R.string.tips_committing);
        OkGo.<FzResponse<String>>post(BaseUrlUtils.baseUrl("Guest.DelCart")).tag(this)
                .params("service", "Guest.DelCart")
                .params("CartID", cart.getCart_id())
                .execute(new JsonCallbackGuest<FzResponse<String>>() {
                    @Override
                    public void onSuccess(FzResponse<String> cartFzResponse, Call call, Response response) {
                        if (cartFzResponse.flag == FzConfig.SUCCESS) {
                            getData();


                        } else {
                            MyToast.showLongToast(cartFzResponse.msg);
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

    /**
     * 修改购物车选中状态
     *
     * @param cartId     购物车id
     * @param isSelected 是否选中
     */
    private void changeSelect(String cartId, int isSelected) {
        // cartId is either one id or a comma list from select-all. The cart is refetched after any
        // server reply, even one with a failure flag, so the checkboxes go back to the server's
        // state. A network error only hides the overlay.
        showLoading(true, R.string.tips_committing);
        OkGo.<FzResponse<String>>post(BaseUrlUtils.baseUrl("Guest.SelectCart")).tag(this)
                .params("service", "Guest.SelectCart")
                .params("CartID", cartId)
                .params("IsSelect", isSelected)
                .execute(new JsonCallbackGuest<FzResponse<String>>() {
                    @Override
                    public void onSuccess(FzResponse<String> fzResponse, Call call, Response response) {
                        if (fzResponse.flag == FzConfig.SUCCESS) {

                        } else {
                            MyToast.showLongToast(fzResponse.msg);
                        }
                        getData();
                        showLoading(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });


    }

    @Override
    public void onGoodsCountChange(String cartId, int newNumber) {
        showLoading(true, R.string.tips_committing);
        OkGo.<FzResponse<String>>post(BaseUrlUtils.baseUrl("Guest.EditCartNum")).tag(this)
                .params("service", "Guest.EditCartNum")
                .params("CartID", cartId)
                .params("GoodsNum", newNumber)
                .execute(new JsonCallbackGuest<FzResponse<String>>() {
                    @Override
                    public void onSuccess(FzResponse<String> fzResponse, Call call, Response response) {
                        if (fzResponse.flag == FzConfig.SUCCESS) {
                        } else {
                            MyToast.showLongToast(fzResponse.msg);
                        }

                        getData();
                        showLoading(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showLoading(false);
                    }
                });



        // The analytics event is logged once the request has been sent, whatever its outcome.
        MobclickAgent.onEvent(CartGuestActivity.this, "num_add_reduce");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this activity: the cart list, delete, select,
        // quantity and customer-service calls.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page that onResume starts, so each resume and pause forms a pair.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
