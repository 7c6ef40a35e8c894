/*
 * Shows an order management screen with two tabs that share one container, each a fragment built
 * lazily the first time its tab is chosen. switchFragment hides whatever is shown, then either
 * reshows an existing fragment or requests that tab's order counts (Type 1 or 2) and builds the
 * fragment in the response callback. If the user has changed tab in the meantime, showIfCurrent
 * decides what is visible. initData separately loads a notice banner. A shared int preference
 * toggles order amount visibility; each toggle is posted on EventBus, and this activity,
 * registered from creation to destruction, refreshes its own icon from that event too.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.OrderMsg;
import com.cytavan.dongan.event.OrderMoneyHide;
import com.cytavan.dongan.fragment.OrderManagerMyFragment;
import com.cytavan.dongan.fragment.OrderManagerShopFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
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
 * Description 订单管理
 */
public class OrderManagerActivity extends YzActivity {
    private FragmentManager mManager;
    /**
     * Selected tab, 0 or 1; it starts at -1 so the first switchFragment call never matches the
     * current tab and always proceeds.
     */
    private int mCurrntTab = -1;
    /**
     * Set only inside the count request callbacks, so null means this tab's fragment has not been
     * built yet.
     */
    private OrderManagerMyFragment orderManagerMyFragment;
    private OrderManagerShopFragment orderManagerShopFragment;
    /**
     * Set before a count request is sent, so selecting an unbuilt tab again does not start a
     * second request; nothing in this class clears them.
     */
    private boolean mMyLoading;
    private boolean mShopLoading;
    /**
     * TYPE extra, passed on only to the first tab's fragment.
     */
    private int type;
    /**
     * INDEX extra; 1 opens on the second tab, any other value on the first.
     */
    private int index;
    @ViewInject(id = R.id.order_manage_title)
    private OrderManagerTitle order_manage_title;
    @ViewInject(id = R.id.title_iv2)
    private ImageView title_iv2;
    @ViewInject(id = R.id.title_tv)
    private TextView title_tv;
    @ViewInject(id = R.id.sub_title_tv)
    private TextView sub_title_tv;
    @ViewInject(click = "onClick", id = R.id.tip_ll)
    private LinearLayout tip_ll;
    @ViewInject(id = R.id.jump_iv)
    private ImageView jump_iv;
    /**
     * Filled from the notice response and used when the banner is clicked; null until that
     * response arrives.
     */
    private String jump_url;
    @ViewInject(click = "onClick", id = R.id.title_iv1)
    private ImageView title_iv1;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_manage_shop);
        // Registration here is paired with unregister in onDestroy, and it also delivers to this
        // activity the event it posts itself in onClick.
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("TYPE", 0);
        index = getIntent().getIntExtra("INDEX", 0);
        mManager = getSupportFragmentManager();
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        // The title's tab highlight is set separately here because switchFragment changes only the
        // fragments, never the title view.
        if (index == 1) {
            order_manage_title.setTabSalt();
            switchFragment(1);
        } else {
            switchFragment(0);
        }
        // Preference value 0 shows the open icon and any other value the close icon;
        // orderMoneyHide uses the same mapping.
        if (SharedPreferencesUtil.getIntPreference(this, "ORDER_MONEY_VISIBLE") == 0) {
            title_iv1.setImageResource(R.drawable.navbar_icon_open);
        } else {
            title_iv1.setImageResource(R.drawable.navbar_icon_close);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Tab taps route to switchFragment, which ignores a tap on the tab already selected.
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
        title_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderManagerActivity.this, OrderQueryActivity.class);
                intent.putExtra("PIN", "1");
                startActivity(intent, false);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Banner request, tagged with this activity so onDestroy cancels it if it is still
        // pending.
        OkGo.<FzResponse<OrderMsg>>post(BaseUrlUtils.baseUrl("Order.OrderMsg")).tag(this).execute(new JsonCallback<FzResponse<OrderMsg>>() {
            @Override
            public void onSuccess(FzResponse<OrderMsg> orderMsgResponse, Call call, Response response) {
                if (orderMsgResponse.flag == FzConfig.SUCCESS) {
                    OrderMsg data = orderMsgResponse.data;
                    if (data == null) {
                        return;
                    }
                    jump_url = data.getJump_url();
                    // show_notice and redirect arrive as strings and are converted with
                    // Utils.string2int; only the value 1 turns each on. Title and subtitle are
                    // hidden one by one when empty, so a banner can show with one, both or
                    // neither.
                    if (Utils.string2int(data.getShow_notice()) == 1) {
                        tip_ll.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(data.getTitle())) {
                            title_tv.setVisibility(View.GONE);
                        } else {
                            title_tv.setVisibility(View.VISIBLE);
                            title_tv.setText(data.getTitle());
                        }
                        if (TextUtils.isEmpty(data.getSub_title())) {
                            sub_title_tv.setVisibility(View.GONE);
                        } else {
                            sub_title_tv.setVisibility(View.VISIBLE);
                            sub_title_tv.setText(data.getSub_title());
                        }
                    } else {
                        tip_ll.setVisibility(View.GONE);
                    }
                    // Independently of show_notice, redirect decides whether the banner shows its
                    // arrow and accepts clicks; a click opens jump_url through onClick.
                    if (Utils.string2int(data.getRedirect()) == 1) {
                        jump_iv.setVisibility(View.VISIBLE);
                        tip_ll.setEnabled(true);
                        tip_ll.setClickable(true);
                    } else {
                        jump_iv.setVisibility(View.GONE);
                        tip_ll.setEnabled(false);
                        tip_ll.setClickable(false);
                    }
                } else {
                    MyToast.showLongToast(orderMsgResponse.msg);
                }
            }

            // Transport errors get only JsonCallback's default handling, so the banner keeps its
            // layout state.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Selects tab 0 or 1. For example, the first call with 0 sees -1, stores 0, has nothing to
     * hide and starts the Type 1 count request; a later tap on 0 does nothing. Once both fragments
     * exist, switching just hides one and shows the other in a single commit.
     */
    private void switchFragment(int index) {
        // The transaction is committed here only when the fragment already exists; otherwise it is
        // handed to the request callback, which adds the fragment and commits it.
        FragmentTransaction ft = mManager.beginTransaction();
        if (mCurrntTab != index) {
            mCurrntTab = index;
            // Hiding every existing fragment first leaves only the chosen one visible after show.
            hideFragments(ft);
            switch (index) {
                case 0:
                    if (orderManagerMyFragment == null) {
                        if (!mMyLoading) {
                            mMyLoading = true;
                            switchMy(ft);
                        }
                    } else {
                        ft.show(orderManagerMyFragment);
                        ft.commitAllowingStateLoss();
                    }
                    break;
                case 1:
                    if (orderManagerShopFragment == null) {
                        if (!mShopLoading) {
                            mShopLoading = true;
                            switchShop(ft);
                        }
                    } else {
                        ft.show(orderManagerShopFragment);
                        ft.commitAllowingStateLoss();
                    }
                    break;
            }
        }
    }

    /**
     * Builds the first tab's fragment from the Type 1 counts. A success flag with non-null data
     * passes that list as DATA; a failure flag or null data passes an empty list, and onError does
     * the same, so the fragment is created whether or not the counts load.
     */
    private void switchMy(FragmentTransaction ft) {
        OkGo.<FzResponse<List<String>>>post(BaseUrlUtils.baseUrl("Order.OrderCounts")).tag(this).params("Type", "1").execute(new JsonCallback<FzResponse<List<String>>>() {
            @Override
            public void onSuccess(FzResponse<List<String>> listFzResponse, Call call, Response response) {
                List<String> stringList = new ArrayList<>();
                if (listFzResponse.flag == FzConfig.SUCCESS && listFzResponse.data != null) {
                    stringList = listFzResponse.data;
                }
                orderManagerMyFragment = new OrderManagerMyFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE", type);
                bundle.putSerializable("DATA", (Serializable) stringList);
                orderManagerMyFragment.setArguments(bundle);
                ft.add(R.id.container, orderManagerMyFragment, "my");
                // The user may have changed tab while the request ran, so this fragment is shown
                // only if tab 0 is still selected.
                showIfCurrent(ft, orderManagerMyFragment, orderManagerShopFragment, 0);
                ft.commitAllowingStateLoss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                List<String> stringList = new ArrayList<>();
                orderManagerMyFragment = new OrderManagerMyFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE", type);
                bundle.putSerializable("DATA", (Serializable) stringList);
                orderManagerMyFragment.setArguments(bundle);
                ft.add(R.id.container, orderManagerMyFragment, "my");
                showIfCurrent(ft, orderManagerMyFragment, orderManagerShopFragment, 0);
                ft.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Same flow as switchMy for the second tab, using Type 2 and putting no TYPE argument in the
     * bundle.
     */
    private void switchShop(FragmentTransaction ft) {
        OkGo.<FzResponse<List<String>>>post(BaseUrlUtils.baseUrl("Order.OrderCounts")).tag(this).params("Type", "2").execute(new JsonCallback<FzResponse<List<String>>>() {
            @Override
            public void onSuccess(FzResponse<List<String>> listFzResponse, Call call, Response response) {
                List<String> stringList = new ArrayList<>();
                if (listFzResponse.flag == FzConfig.SUCCESS && listFzResponse.data != null) {
                    stringList = listFzResponse.data;
                }
                orderManagerShopFragment = new OrderManagerShopFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DATA", (Serializable) stringList);
                orderManagerShopFragment.setArguments(bundle);
                ft.add(R.id.container, orderManagerShopFragment, "shop");
                showIfCurrent(ft, orderManagerShopFragment, orderManagerMyFragment, 1);
                ft.commitAllowingStateLoss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                List<String> stringList = new ArrayList<>();
                orderManagerShopFragment = new OrderManagerShopFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DATA", (Serializable) stringList);
                orderManagerShopFragment.setArguments(bundle);
                ft.add(R.id.container, orderManagerShopFragment, "shop");
                showIfCurrent(ft, orderManagerShopFragment, orderManagerMyFragment, 1);
                ft.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Sets visibility for a fragment just added by a callback, judged against the current tab. For
     * example, the user opens tab 0, then taps tab 1 before the Type 1 counts return; mCurrntTab
     * is 1, so the arriving first fragment is hidden and the second, if already built, is shown.
     */
    private void showIfCurrent(FragmentTransaction ft, Fragment loaded, Fragment other, int tab) {
        if (mCurrntTab == tab) {
            if (other != null) {
                ft.hide(other);
            }
            ft.show(loaded);
        } else {
            ft.hide(loaded);
            if (other != null) {
                ft.show(other);
            }
        }
    }

    /**
     * Either fragment may still be null while its count request is pending, so each is hidden only
     * if built.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (orderManagerMyFragment != null) {
            ft.hide(orderManagerMyFragment);
        }
        if (orderManagerShopFragment != null) {
            ft.hide(orderManagerShopFragment);
        }
    }

    /**
     * Reached for title_iv1 and tip_ll, whose ViewInject annotations name onClick as their click
     * handler.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_iv1:
                // Flips the preference between 0 and 1. For example, 0 becomes 1 and the close
                // icon is shown; the posted OrderMoneyHide then lets every subscriber reread the
                // new value.
                if (SharedPreferencesUtil.getIntPreference(this, "ORDER_MONEY_VISIBLE") == 0) {
                    SharedPreferencesUtil.putIntPreference(this, "ORDER_MONEY_VISIBLE", 1);
                    title_iv1.setImageResource(R.drawable.navbar_icon_close);
                } else {
                    SharedPreferencesUtil.putIntPreference(this, "ORDER_MONEY_VISIBLE", 0);
                    title_iv1.setImageResource(R.drawable.navbar_icon_open);
                }
                EventBus.getDefault().post(new OrderMoneyHide());
                break;
            case R.id.tip_ll:
                Intent intent = new Intent(this, AdDetailActivity.class);
                intent.putExtra("URL", UrlUtils.getH5Url(jump_url));
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs on the main thread for every OrderMoneyHide, including the one this activity posts, and
     * rereads the preference rather than trusting the event; it does nothing while the icon view
     * is null.
     */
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
        // Page start and end are reported around resume and pause, using the class's simple name
        // as the page name.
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
        // Cancels pending requests tagged with this activity, meaning the banner request and any
        // count request, before unregistering from EventBus.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
