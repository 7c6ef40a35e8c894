/*
 * Shows a three-tab pager of shop records (pending, approved, rejected) under a custom tab
 * indicator, and routes the "apply new", search and help buttons. On every resume it fetches
 * `SolidShop.Settings` with `Type=index` and stores the result in `data`. That result can move the
 * pager to a server-chosen tab, show a one-off modal that is then reported back through
 * `clickPopup`, and decide which screen or dialog the apply button opens. The starting tab comes
 * from the `CURRENT_ITEM` extra, read in `fzOnCreate`, which `initView` and the settings callback
 * both consult.
 */
package com.cytavan.dongan.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.BasePager2Adapter;
import com.cytavan.dongan.bean.SolidShopSettings;
import com.cytavan.dongan.dialog.SolidApplyRemindDialogFragment;
import com.cytavan.dongan.dialog.SolidShopRemindDialogFragment;
import com.cytavan.dongan.dialog.SolidShopSuc2DialogFragment;
import com.cytavan.dongan.fragment.SolidShopRecordFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.magicIndicator.FragmentContainerHelper;
import com.cytavan.dongan.view.magicIndicator.MagicIndicator;
import com.cytavan.dongan.view.magicIndicator.ViewPagerHelper;
import com.cytavan.dongan.view.magicIndicator.buildins.UIUtil;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 实体店认证
 */
public class SolidShopAuthActivity extends YzActivity {

    @ViewInject(id = R.id.order_manage_tab)
    private MagicIndicator magicIndicator;
    @ViewInject(id = R.id.order_manage_pager)
    private ViewPager mOrderManagePager;
    @ViewInject(id = R.id.search_solid_tv, click = "onClick")
    private TextView search_solid_tv;
    @ViewInject(id = R.id.apply_new_solid_tv, click = "onClick")
    private TextView apply_new_solid_tv;
    @ViewInject(id = R.id.title_more, click = "onClick")
    private LinearLayout title_more;
    private List<String> mTitles;
    private List<Fragment> mFragments;
    /**
     * Tab index the caller asked for through `CURRENT_ITEM`; 0, which is also the default when the
     * extra is absent, counts as no explicit request and lets the server's jump status pick the
     * tab instead.
     */
    private int current_item;
    /**
     * Tab index suggested by the server; only values below 3 are acted on.
     */
    private int my_jump_status;
    /**
     * Latest settings from the server; null until the first successful fetch, and the apply button
     * falls back to a default rule screen while it is null.
     */
    private SolidShopSettings data;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_solid_shop_auth);
        if (getIntent() != null) {
            current_item = getIntent().getIntExtra("CURRENT_ITEM", 0);
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        // Titles and fragments are parallel lists: title i labels fragment i, and each fragment is
        // created with its own tab position as argument, so the three lists must stay in the same
        // order and length.
        mTitles.add("待审核");
        mTitles.add("已通过");
        mTitles.add("已拒绝");
        mFragments.add(SolidShopRecordFragment.instantiation(0));
        mFragments.add(SolidShopRecordFragment.instantiation(1));
        mFragments.add(SolidShopRecordFragment.instantiation(2));

        mOrderManagePager.setAdapter(new BasePager2Adapter(getSupportFragmentManager(),
                mFragments, mTitles));
        mOrderManagePager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from `mFragments`, so `mTitles` must have at least as many
                // entries or `getTitleView` will index past its end.
                return mFragments == null ? 0 : mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is a scaling title view wrapped in a badge container, coloured
                // differently when selected and not selected.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(SolidShopAuthActivity.this, R.color.color_666666));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(SolidShopAuthActivity.this, R.color.color_44ba));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title only moves the pager; the indicator follows because of
                        // the `ViewPagerHelper.bind` call further down.
                        mOrderManagePager.setCurrentItem(index);
                    }
                });

                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Indicator line has a fixed 35dp width, accelerating at its start and
                // decelerating at its end while it slides between tabs.
                indicator.setLineWidth(UIUtil.dip2px(context, 35));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#44BAAE"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A `ColorDrawable` with no colour set is transparent, so overriding only its intrinsic
        // width turns it into a 5dp gap between adjacent titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(SolidShopAuthActivity.this, 5);
            }
        });

        FragmentContainerHelper helper = new FragmentContainerHelper(magicIndicator);
        helper.setInterpolator(new OvershootInterpolator(2.0f));
        helper.setDuration(300);
        // Binds pager and indicator so that swipes move the indicator and title taps move the
        // pager.
        ViewPagerHelper.bind(magicIndicator, mOrderManagePager);
        // Only tabs 1 and 2 need an explicit move, since the pager already starts on 0; for
        // example `CURRENT_ITEM` 2 opens the rejected tab and 5 is ignored.
        if (current_item != 0 && current_item < 3) {
            mOrderManagePager.setCurrentItem(current_item);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_more: {
                // Repeated rapid taps are dropped so the help screen is not opened twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                //帮助
                Intent intent = new Intent(this, AdDetailActivity.class);
                // The help page address is built from `AppConfig`'s help path by
                // `UrlUtils.getH5Url` and handed to `AdDetailActivity` as `URL`.
                intent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_solid_shop_help()));
                startActivity(intent);
                break;
            }
            case R.id.search_solid_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(this, SolidShopSearchActivity.class));
                break;
            case R.id.apply_new_solid_tv:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Routing depends on the loaded settings. If `data` is null, the rule screen opens
                // with a fixed `TIME`. If `apply_flag` is 0 and `show_improve_modal` is 1, an
                // improve-reminder dialog appears. If `apply_flag` is 0 otherwise, the rule screen
                // opens with the server's seconds. Any other `apply_flag` shows the server's
                // `apply_msg` in a reminder dialog. For example, `apply_flag` "0" with
                // `show_improve_modal` "0" goes straight to `SolidShopRuleActivity`.
                if (data != null) {
                    int apply_flag = Utils.string2int(data.getApply_flag());
                    if (apply_flag == 0) {
                        int show_improve_modal = Utils.string2int(data.getShow_improve_modal());
                        if (show_improve_modal == 1) {
                            SolidApplyRemindDialogFragment solidApplyRemindDialogFragment = new SolidApplyRemindDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("MSG", data.getImprove_modal_tips());
                            // The dialog receives the server's button setting converted to an int
                            // under `STATUS`, alongside the tip text under `MSG`.
                            bundle.putInt("STATUS", Utils.string2int(data.getImprove_modal_apply_new_btn()));
                            solidApplyRemindDialogFragment.setArguments(bundle);
                            solidApplyRemindDialogFragment.setICloseListener(new SolidApplyRemindDialogFragment.ICloseListener() {
                                @Override
                                public void confirm() {
                                    // `confirm` leads to the same rule screen as the direct path,
                                    // with `TYPE` 1 and the server's seconds.
                                    Intent intent = new Intent(SolidShopAuthActivity.this, SolidShopRuleActivity.class);
                                    intent.putExtra("TYPE", 1);
                                    intent.putExtra("TIME", data.getShow_rule_modal_seconds());
                                    startActivity(intent);
                                }

                                @Override
                                public void cancel() {
                                    // `cancel` opens the per-shop apply screen for the shop id
                                    // named in the improve modal.
                                    Intent intent = new Intent(SolidShopAuthActivity.this, SolidShopAuthApplyPerActivity.class);
                                    intent.putExtra("SOLID_ID", data.getImprove_modal_solid_id());
                                    startActivity(intent);
                                }
                            });
                            solidApplyRemindDialogFragment.show(getSupportFragmentManager(),
                                    "SolidApplyRemindDialogFragment");
                        } else {
                            Intent intent = new Intent(this, SolidShopRuleActivity.class);
                            intent.putExtra("TYPE", 1);
                            intent.putExtra("TIME", data.getShow_rule_modal_seconds());
                            startActivity(intent);
                        }
                    } else {
                        // Any nonzero `apply_flag` blocks a new application and only shows the
                        // server's message with an acknowledge button.
                        SolidShopRemindDialogFragment solidShopRemindDialogFragment = new SolidShopRemindDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("MSG", data.getApply_msg());
                        bundle.putString("KNOW_TEXT", "好的");
                        solidShopRemindDialogFragment.setArguments(bundle);
                        solidShopRemindDialogFragment.show(getSupportFragmentManager(),
                                "SolidShopRemindDialogFragment");
                    }
                } else {
                    // Used when settings have not loaded yet or the last fetch failed; `TIME` is
                    // then the fixed "30" instead of a server value.
                    Intent intent = new Intent(this, SolidShopRuleActivity.class);
                    intent.putExtra("TYPE", 1);
                    intent.putExtra("TIME", "30");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page that `onResume` starts, keyed by the simple class name.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());

        // Settings are refetched on every resume, so coming back from the apply or rule screens
        // refreshes `data` and can show the modal again.
        HttpParams params = new HttpParams();
        params.put("Type", "index");
        OkGoUtils.requestApi(this, "SolidShop.Settings", params, new RequestCallback<FzResponse<SolidShopSettings>>() {
            @Override
            public void onSuc(FzResponse<SolidShopSettings> response, Call call, Response response2) {
                super.onSuc(response, call, response2);
                // Non-success flags leave the previous `data` in place and only show the server's
                // message.
                if (response.flag == FzConfig.SUCCESS) {
                    data = response.data;
                    if (data != null) {
                        my_jump_status = Utils.string2int(data.getMy_jump_status());
                        // The server's tab is applied only when the caller asked for none; for
                        // example no `CURRENT_ITEM` and `my_jump_status` 2 opens the rejected tab,
                        // while 3 or more changes nothing.
                        if (current_item == 0 && my_jump_status < 3) {
                            mOrderManagePager.setCurrentItem(my_jump_status);
                        }
                        if (Utils.string2int(data.getShow_modal()) == 1
                                && !getSupportFragmentManager().isStateSaved()) {
                            SolidShopSuc2DialogFragment solidShopSuc2DialogFragment = new SolidShopSuc2DialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("SolidModalData", data.getModal_data());
                            solidShopSuc2DialogFragment.setArguments(bundle);
                            solidShopSuc2DialogFragment.setICloseInterface(new SolidShopSuc2DialogFragment.ICloseInterface() {
                                @Override
                                public void onClose() {
                                    // Closing the modal switches to the approved tab, index 1.
                                    mOrderManagePager.setCurrentItem(1);
                                }
                            });
                            solidShopSuc2DialogFragment.show(getSupportFragmentManager(),
                                    "SolidShopSuc2DialogFragment");

                            // The modal is reported as shown right after it is displayed, without
                            // waiting for the user to close it.
                            clickPopup();
                        }
                    }
                } else {
                    MyToast.showToast(response.msg);
                }
            }
        });
    }

    /**
     * Posts `Shop.ClickPopups` with `PopupsType=solid_success_modal`; the response is ignored on
     * success.
     */
    private void clickPopup() {
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Shop.ClickPopups"))
                .params("PopupsType", "solid_success_modal"))
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> fzResponse, Call call, okhttp3.Response response) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with `OkGoUtils.requestApi`, which received this activity in `onResume`.
        OkGoUtils.cancelRequest(this);
    }
}
