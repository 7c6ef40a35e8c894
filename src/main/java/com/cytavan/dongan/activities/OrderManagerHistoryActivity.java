/*
 * Shows the history order screen: two tabs in one container, each tab's fragment built lazily
 * after a HistoryOrderCounts request with Type 1 or 2. switchFragment records the selected tab,
 * hides what is shown, and either reshows an existing fragment or starts that tab's request. Each
 * callback builds its fragment only if that tab is still selected and its fragment does not yet
 * exist. The amount visibility icon toggles the same preference and posts the same EventBus event
 * as OrderManagerActivity, and this activity listens for that event from creation until
 * destruction.
 */
package com.cytavan.dongan.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.event.OrderMoneyHide;
import com.cytavan.dongan.fragment.OrderManagerMyHistoryFragment;
import com.cytavan.dongan.fragment.OrderManagerShopHistoryFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.OrderManagerTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 历史订单管理
 */
public class OrderManagerHistoryActivity extends YzActivity {
    private FragmentManager mManager;
    /**
     * -1 means no tab has been selected yet, so the first switchFragment call always proceeds.
     */
    private int mCurrntTab = -1;
    /**
     * Null until the history counts callback for that tab builds it.
     */
    private OrderManagerMyHistoryFragment orderManagerMyFragment;
    private OrderManagerShopHistoryFragment orderManagerShopFragment;
    private int type;
    /**
     * INDEX extra; 1 opens on the second tab, anything else on the first. The TYPE extra above
     * goes only to the first tab's fragment.
     */
    private int index;
    @ViewInject(id = R.id.order_manage_title)
    private OrderManagerTitle order_manage_title;
    @ViewInject(click = "onClick", id = R.id.title_iv1)
    private ImageView title_iv1;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_manage_shop_history);
        // Paired with unregister in onDestroy; it also delivers the event this activity posts in
        // onClick back to itself.
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("TYPE", 0);
        index = getIntent().getIntExtra("INDEX", 0);
        mManager = getSupportFragmentManager();
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        // The title's tab highlight is set here because switchFragment never touches the title
        // view.
        if (index == 1) {
            order_manage_title.setTabSalt();
            switchFragment(1);
        } else {
            switchFragment(0);
        }
        // 0 shows the open icon, any other value the close icon, the same mapping orderMoneyHide
        // applies.
        if (SharedPreferencesUtil.getIntPreference(this, "ORDER_MONEY_VISIBLE") == 0) {
            title_iv1.setImageResource(R.drawable.navbar_icon_open);
        } else {
            title_iv1.setImageResource(R.drawable.navbar_icon_close);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        order_manage_title.setOnTitleClickListener(new OrderManagerTitle.OnTitleClickListener() {
            @Override
            public void onClickActivies(View view) {
                switchFragment(0);
            }

            @Override
            public void onClickSalt(View view) {
                switchFragment(1);
            }
        });
    }

    /**
     * Only the superclass step runs here; tab data is requested from switchFragment.
     */
    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * No in-flight flag is kept, so each selection of an unbuilt tab sends a new request, and the
     * guards in the callbacks discard results that are no longer wanted.
     */
    private void switchFragment(int index) {
        FragmentTransaction ft = mManager.beginTransaction();
        if (mCurrntTab != index) {
            mCurrntTab = index;
            hideFragments(ft);
            switch (index) {
                case 0:
                    if (orderManagerMyFragment == null) {
                        switchMy(ft);
                    } else {
                        ft.show(orderManagerMyFragment);
                        ft.commitAllowingStateLoss();
                    }
                    break;
                case 1:
                    if (orderManagerShopFragment == null) {
                        switchShop(ft);
                    } else {
                        ft.show(orderManagerShopFragment);
                        ft.commitAllowingStateLoss();
                    }
                    break;
            }
        }
    }

    private void switchMy(FragmentTransaction ft) {
        OkGo.<FzResponse<List<String>>>post(BaseUrlUtils.baseUrl("Order.HistoryOrderCounts")).tag(this).params("Type", "1").execute(new JsonCallback<FzResponse<List<String>>>() {
            @Override
            public void onSuccess(FzResponse<List<String>> listFzResponse, Call call, Response response) {
                // Discards the reply if the user has moved to the other tab or another request
                // already built this fragment. For example, tapping 0, then 1, then 0 before any
                // reply leaves two Type 1 requests pending: the first reply builds the fragment
                // and the second finds it non-null and returns. If tab 1 is selected when a reply
                // arrives, nothing is built, and returning to tab 0 sends a new request.
                if (mCurrntTab != 0 || orderManagerMyFragment != null) return;
                // Hides again inside the callback because the other fragment may have been built
                // and shown since this transaction began.
                hideFragments(ft);
                // An empty list is passed on when the flag is not success or the data is null.
                List<String> stringList = new ArrayList<>();
                if (listFzResponse.flag == FzConfig.SUCCESS && listFzResponse.data != null) {
                    stringList = listFzResponse.data;
                }
                orderManagerMyFragment = new OrderManagerMyHistoryFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE", type);
                bundle.putSerializable("DATA", (Serializable) stringList);
                orderManagerMyFragment.setArguments(bundle);
                ft.add(R.id.container, orderManagerMyFragment, "my");
                ft.show(orderManagerMyFragment);
                ft.commitAllowingStateLoss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Errors still build the fragment, with an empty DATA list, under the same guard.
                if (mCurrntTab != 0 || orderManagerMyFragment != null) return;
                hideFragments(ft);
                List<String> stringList = new ArrayList<>();
                orderManagerMyFragment = new OrderManagerMyHistoryFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE", type);
                bundle.putSerializable("DATA", (Serializable) stringList);
                orderManagerMyFragment.setArguments(bundle);
                ft.add(R.id.container, orderManagerMyFragment, "my");
                ft.show(orderManagerMyFragment);
                ft.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Second tab counterpart of switchMy, using Type 2 and no TYPE argument in the bundle.
     */
    private void switchShop(FragmentTransaction ft) {
        OkGo.<FzResponse<List<String>>>post(BaseUrlUtils.baseUrl("Order.HistoryOrderCounts")).tag(this).params("Type", "2").execute(new JsonCallback<FzResponse<List<String>>>() {
            @Override
            public void onSuccess(FzResponse<List<String>> listFzResponse, Call call, Response response) {
                if (mCurrntTab != 1 || orderManagerShopFragment != null) return;
                hideFragments(ft);
                List<String> stringList = new ArrayList<>();
                if (listFzResponse.flag == FzConfig.SUCCESS && listFzResponse.data != null) {
                    stringList = listFzResponse.data;
                }
                orderManagerShopFragment = new OrderManagerShopHistoryFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DATA", (Serializable) stringList);
                orderManagerShopFragment.setArguments(bundle);
                ft.add(R.id.container, orderManagerShopFragment, "shop");
                ft.show(orderManagerShopFragment);
                ft.commitAllowingStateLoss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mCurrntTab != 1 || orderManagerShopFragment != null) return;
                hideFragments(ft);
                List<String> stringList = new ArrayList<>();
                orderManagerShopFragment = new OrderManagerShopHistoryFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DATA", (Serializable) stringList);
                orderManagerShopFragment.setArguments(bundle);
                ft.add(R.id.container, orderManagerShopFragment, "shop");
                ft.show(orderManagerShopFragment);
                ft.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Null checks cover a fragment whose counts request has not yet been answered.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (orderManagerMyFragment != null) {
            ft.hide(orderManagerMyFragment);
        }
        if (orderManagerShopFragment != null) {
            ft.hide(orderManagerShopFragment);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_iv1:
                // Flips the preference between 0 and 1, for example 0 becomes 1 with the close
                // icon, then posts OrderMoneyHide so every subscriber rereads it.
                if (SharedPreferencesUtil.getIntPreference(this, "ORDER_MONEY_VISIBLE") == 0) {
                    SharedPreferencesUtil.putIntPreference(this, "ORDER_MONEY_VISIBLE", 1);
                    title_iv1.setImageResource(R.drawable.navbar_icon_close);
                } else {
                    SharedPreferencesUtil.putIntPreference(this, "ORDER_MONEY_VISIBLE", 0);
                    title_iv1.setImageResource(R.drawable.navbar_icon_open);
                }
                EventBus.getDefault().post(new OrderMoneyHide());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderMoneyHide(OrderMoneyHide orderMoneyHide) {
        if (title_iv1 != null) {
            if (SharedPreferencesUtil.getIntPreference(this, "ORDER_MONEY_VISIBLE") == 0) {
                title_iv1.setImageResource(R.drawable.navbar_icon_open);
            } else {
                title_iv1.setImageResource(R.drawable.navbar_icon_close);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Pending count requests tagged with this activity are cancelled, so their callbacks
        // cannot build fragments after destruction.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
