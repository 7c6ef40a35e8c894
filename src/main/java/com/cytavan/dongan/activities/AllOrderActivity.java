/*
 * Shows order search results in a pull-to-refresh list, loaded from one of two order-list
 * endpoints picked by the "PIN" extra and filtered by the search fields in the launching Intent.
 * An AllOrderCallBack built in initData loads the pages and reports results through loadResult,
 * which switches the empty, error and content views and moves a "LastAddTime" cursor. A title icon
 * flips a stored int preference and posts OrderMoneyHide over EventBus, which this screen also
 * receives to redraw its rows, while a Fresh event rebuilds the query from the start. EventBus
 * registration in fzOnCreate is paired with unregistering and cancelling the request in onDestroy.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.MyOrderListAdapter;
import com.cytavan.dongan.bean.ShopOrderItem;
import com.cytavan.dongan.event.Fresh;
import com.cytavan.dongan.event.OrderMoneyHide;
import com.cytavan.dongan.http.AllOrderCallBack;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部订单
 */

public class AllOrderActivity extends YzActivity {
    @ViewInject(id = R.id.all_order_empty)
    private EmptyView mAllOrderEmpty;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.all_order_list)
    private PulltoRefreshView mAllOrderList;
    @ViewInject(id = R.id.title_iv1, click = "onClick")
    private ImageView title_iv1;

    private MyOrderListAdapter mAdapter;
    /**
     * Add time of the last loaded order, sent as "LastAddTime" so the next page continues after
     * it; 0 means start from the top.
     */
    private long lastAddTime;
    private AllOrderCallBack listFzResponse;
    /**
     * 0 selects the shop order list and adds the MemberName filter; any other value selects the
     * member order list.
     */
    private int type;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_order);
        // Registered before any load so that Fresh and OrderMoneyHide events reach this screen; it
        // must be unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Defaults to 1 when the extra is absent, which means the member order list.
        type = getIntent().getIntExtra("PIN", 1);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("查询结果");
        mAdapter = new MyOrderListAdapter(true, this);
        mAllOrderList.setLayoutManager(new LinearLayoutManager(this));
        mAllOrderList.setAdapter(mAdapter);

        // A stored 0 shows the open icon and any other value the close icon, matching what onClick
        // sets when it flips the value.
        if (SharedPreferencesUtil.getIntPreference(this, "ORDER_MONEY_VISIBLE") == 0) {
            title_iv1.setImageResource(R.drawable.navbar_icon_open);
        } else {
            title_iv1.setImageResource(R.drawable.navbar_icon_close);
        }
    }

    @Override
    protected void initEvent() {
        mAdapter.setiOnclickListener(new MyOrderListAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                ShopOrderItem shopOrderItem = (ShopOrderItem)mAdapter.getItem(position);
                // is_history_order parsed as 1 opens the history detail screen and any other value
                // opens the normal one; both get the order id as "ID" and its id type as
                // "OrderIdCrypto".
                if(Utils.string2int(shopOrderItem.getIs_history_order()) == 1){
                    Intent intent = new Intent(AllOrderActivity.this, OrderDetailHistoryActivity.class);
                    intent.putExtra("ID", shopOrderItem.getOrder_id());
                    intent.putExtra("OrderIdCrypto", shopOrderItem.getOrder_id_type());
                    startActivity(intent, false);
                }else{
                    Intent intent = new Intent(AllOrderActivity.this , OrderDetailActivity .class);
                    intent.putExtra("ID" , ((ShopOrderItem)mAdapter.getItem(position)).getOrder_id());
                    intent.putExtra("OrderIdCrypto" , ((ShopOrderItem)mAdapter.getItem(position)).getOrder_id_type());
                    startActivity(intent, false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_iv1:
                // Flips the stored value between 0 and 1 and swaps the icon to match.
                if (SharedPreferencesUtil.getIntPreference(this, "ORDER_MONEY_VISIBLE") == 0) {
                    SharedPreferencesUtil.putIntPreference(this, "ORDER_MONEY_VISIBLE", 1);
                    title_iv1.setImageResource(R.drawable.navbar_icon_close);
                } else {
                    SharedPreferencesUtil.putIntPreference(this, "ORDER_MONEY_VISIBLE", 0);
                    title_iv1.setImageResource(R.drawable.navbar_icon_open);
                }
                // This screen's own orderMoneyHide subscriber also receives the event and redraws
                // its rows.
                EventBus.getDefault().post(new OrderMoneyHide());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataState(Fresh fresh) {
        // Runs initData again, which builds a new callback and starts over with LastAddTime 0.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderMoneyHide(OrderMoneyHide orderMoneyHide) {
        // The adapter is only created in initView, after EventBus registration, so an early event
        // could find it null.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void initData() {
        super.initData();

        // type 0 uses Order.ShopOrderList, and any other value uses Order.MemberOrderList.
        String url = "";
        if(type==0){
            url = BaseUrlUtils.baseUrl("Order.ShopOrderList");
        }else{
            url = BaseUrlUtils.baseUrl("Order.MemberOrderList");
        }
        listFzResponse = new AllOrderCallBack(this, url, mAdapter, mAllOrderList) {
            @Override
            public void loadResult(int mode, Exception e) {
                super.loadResult(mode, e);
                // Mode 1 shows the empty view, 2 shows the error view with a retry, 3 shows
                // content and moves the cursor, and 4 resets the cursor to 0.
                switch (mode) {
                    case 1:
                        mAllOrderEmpty.showEmpty();
                        break;
                    case 2:
                        mAllOrderEmpty.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry resets the cursor in the live params so the first page is
                                // asked for again.
                                lastAddTime = 0;
                                HttpParams fzParams = listFzResponse.getParams();
                                if (fzParams != null) {
                                    fzParams.put("LastAddTime", lastAddTime);
                                }
                                listFzResponse.firstLoading();

                            }
                        });
                        break;
                    case 3:
                        // Switches to the content view only if it is not already showing.
                        if (!mAllOrderEmpty.isContent()) {
                            mAllOrderEmpty.showContent();
                        }
                        List<ShopOrderItem> shopOrderItemList = mAdapter.getData();
                        if (shopOrderItemList != null && shopOrderItemList.size() > 0) {
                            // The cursor is the add time of the last order in the adapter: if the
                            // last of three loaded orders has add_time 500, the next request sends
                            // LastAddTime=500.
                            ShopOrderItem shopOrderItem = shopOrderItemList.get(shopOrderItemList.size() - 1);
                            lastAddTime = shopOrderItem.getAdd_time();
                            HttpParams fzParams = listFzResponse.getParams();
                            if (fzParams != null) {
                                fzParams.put("LastAddTime", lastAddTime);
                            }
                        }
                        break;
                    case 4:
                        // Cursor goes back to 0 so the next load starts from the newest orders
                        // again.
                        lastAddTime = 0;
                        HttpParams fzParams = listFzResponse.getParams();
                        if (fzParams != null) {
                            fzParams.put("LastAddTime", lastAddTime);
                        }
                        break;
                }
            }
        };

        HttpParams params = new HttpParams();
        params.put("UserName", getIntent().getStringExtra("NAME"));
        params.put("UserPhone", getIntent().getStringExtra("PHONE"));
        params.put("OrderCode", getIntent().getStringExtra("NUMBER"));
        params.put("GoodsName", getIntent().getStringExtra("GOODNAME"));
        // Only the shop order query takes a member name filter.
        if(type==0){
            params.put("MemberName", getIntent().getStringExtra("WX_NAME"));
        }
        params.put("TimeType", getIntent().getStringExtra("TimeType"));
        // The first load always starts with a zero cursor, including when a Fresh event reloads.
        lastAddTime = 0;
        params.put("LastAddTime", lastAddTime);

        long start_time = getIntent().getLongExtra("StartTime",0);
        long end_time = getIntent().getLongExtra("EndTime",0);
        // 0 is the getLongExtra default, so a missing time bound is left out of the request
        // instead of sent as 0.
        if(start_time!=0){
            params.put("StartTime", start_time);
        }
        if(end_time!=0){
            params.put("EndTime", end_time);
        }


        listFzResponse.setQuery(true);
        listFzResponse.setParams(params);
        // Page index and page size go out under the names "PageIndex" and "PageSize" next to the
        // filter params.
        listFzResponse.setPageParams("PageIndex");
        listFzResponse.setPageSizeParams("PageSize");
        listFzResponse.firstLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null check covers the screen being destroyed before initData created the callback.
        if (listFzResponse != null) {
            listFzResponse.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking uses the simple class name, and the onPageEnd in onPause must use
        // the same name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
