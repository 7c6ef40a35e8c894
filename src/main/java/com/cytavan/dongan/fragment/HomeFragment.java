/*
 * Drives the shop home tab. It requests shop info, balance, achievement, the clean-up notice,
 * popups and account-opening checks over OkGo, keeps the latest ShopInfo in mData, and redraws the
 * page from it in data2View. Two icon grids are rebuilt from mData, stored preference flags and
 * the server skin whenever data, skin or unread counts change; their taps are routed by icon type,
 * not by position. EventBus handlers, registered in inflaterView, deliver skin, badge and refresh
 * changes on the main thread. getData throttles refreshes by a server-given time, and onDestroy
 * cancels tagged requests and unregisters.
 */
package com.cytavan.dongan.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.base.BaseFragment;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.activities.AdDetailNoBarActivity;
import com.cytavan.dongan.activities.AppointmentSelectActivity;
import com.cytavan.dongan.activities.AuthInfoActivity;
import com.cytavan.dongan.activities.CardCouponCenterActivity;
import com.cytavan.dongan.activities.ContactWeActivity;
import com.cytavan.dongan.activities.GoodsManageActivity;
import com.cytavan.dongan.activities.HotSellGoodClassActivity;
import com.cytavan.dongan.activities.IdcardUpdateActivity;
import com.cytavan.dongan.activities.IdcardWaitSucActivity;
import com.cytavan.dongan.activities.JieLongActivity;
import com.cytavan.dongan.activities.LoginActivity;
import com.cytavan.dongan.activities.MessageBoxActivity;
import com.cytavan.dongan.activities.MyBalanceDetailsActivity;
import com.cytavan.dongan.activities.MyIntegralActivity;
import com.cytavan.dongan.activities.NetErrorActivity;
import com.cytavan.dongan.activities.OrderManagerActivity;
import com.cytavan.dongan.activities.OrderSaleAfterActivity;
import com.cytavan.dongan.activities.PosterActivity;
import com.cytavan.dongan.activities.SelectAddressActivity;
import com.cytavan.dongan.activities.SettingsActivity;
import com.cytavan.dongan.activities.ShopPreviewActivity;
import com.cytavan.dongan.activities.SolidShopAuthActivity;
import com.cytavan.dongan.activities.SolidShopRuleActivity;
import com.cytavan.dongan.activities.StopWorkActivity;
import com.cytavan.dongan.activities.WholesaleFailActivity;
import com.cytavan.dongan.activities.WholesaleSubmitWaitActivity;
import com.cytavan.dongan.activities.WholesaleSuccessActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.activities.hotel.HotelListActivity;
import com.cytavan.dongan.activities.liveplay.LivePlayListActivity;
import com.cytavan.dongan.activities.liveplay.LivePlayRuleActivity;
import com.cytavan.dongan.activities.trial.TrialGoodsListActivity;
import com.cytavan.dongan.adapter.ShopPersonCenterAdapter;
import com.cytavan.dongan.bean.ApplyAvail;
import com.cytavan.dongan.bean.BalanceInfo;
import com.cytavan.dongan.bean.CleanRemind;
import com.cytavan.dongan.bean.ExemptionApply;
import com.cytavan.dongan.bean.HomeSkin;
import com.cytavan.dongan.bean.LlIdcardStatus;
import com.cytavan.dongan.bean.MemberLianlian;
import com.cytavan.dongan.bean.PopupNotice;
import com.cytavan.dongan.bean.SelfAchievement;
import com.cytavan.dongan.bean.ShopIcon;
import com.cytavan.dongan.bean.ShopInfo;
import com.cytavan.dongan.bean.ShopPageMenu;
import com.cytavan.dongan.bean.ShopSkin;
import com.cytavan.dongan.bean.Skins;
import com.cytavan.dongan.callback.ICloseListener;
import com.cytavan.dongan.dialog.IdcardRemindDialogFragment;
import com.cytavan.dongan.dialog.ImgPopFragment;
import com.cytavan.dongan.dialog.PublicPopupDialogFragment;
import com.cytavan.dongan.dialog.ShopWxCodeFragment;
import com.cytavan.dongan.dialog.SolidShopRemindDialogFragment;
import com.cytavan.dongan.event.AppSkinsEvent;
import com.cytavan.dongan.event.CouponCountEvent;
import com.cytavan.dongan.event.GetBalanceInfoFresh;
import com.cytavan.dongan.event.MessageEvent;
import com.cytavan.dongan.event.PosterCountEvent;
import com.cytavan.dongan.event.SaleCountEvent;
import com.cytavan.dongan.event.WholesaleFresh;
import com.cytavan.dongan.event.WxCodeEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.service.BadgeIntentService;
import com.cytavan.dongan.utils.ActivityUtils;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.ColorUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.GridLayoutManagerWrapper;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.LlAuthUtils;
import com.cytavan.dongan.utils.SchemaUtils;
import com.cytavan.dongan.utils.ShapeSettingUtil;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.StrUtils;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.utils.ViewMarginUtils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Many methods null-check a bound view or test isAdded before touching the UI. EventBus handlers
 * and OkGo callbacks can arrive before the views are bound or after the fragment has left its
 * activity.
 */
public class HomeFragment extends BaseFragment {
    private View view;
    @ViewInject(click = "onClick", id = R.id.home_serverfl)
    private FrameLayout mHomeServerfl;
    @ViewInject(click = "onClick", id = R.id.home_order_find)
    private LinearLayout mHomeOrderFind;
    @ViewInject(click = "onClick", id = R.id.home_order_setpsd)
    private LinearLayout mHomeOrderSetpsd;
    @ViewInject(id = R.id.message_iv)
    private ImageView mMessageIv;
    @ViewInject(click = "onClick", id = R.id.home_goods)
    private FrameLayout mHomeGoods;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.sale_msg)
    private TextView mSaleMsg;
    @ViewInject(id = R.id.home_head)
    private ImageView mHomeHead;
    @ViewInject(id = R.id.home_label)
    private TextView mHomeLabel;
    @ViewInject(id = R.id.invite_iv)
    private ImageView mInviteIv;
    @ViewInject(id = R.id.home_msg)
    private TextView mHomeMsg;
    /**
     * Holds the latest ShopInfo from Shop.ShopInfo. It stays null until the first successful
     * response, so click handlers and icon builders test it first. Each success replaces it
     * completely, and it is handed to other screens as the SHOP extra.
     */
    private ShopInfo mData;
    @ViewInject(id = R.id.home_title)
    private LinearLayout mHomeTitle;
    /**
     * Created on the first logout call and kept, so later taps reuse the same builder and show a
     * dialog with the same message and buttons.
     */
    private AlertDialog.Builder builder;
    @ViewInject(id = R.id.achievement_month_tv)
    private TextView achievement_month_tv;
    @ViewInject(click = "onClick", id = R.id.wait_pay_tv)
    private LinearLayout wait_pay_tv;
    @ViewInject(click = "onClick", id = R.id.after_sale_manager_tv)
    private FrameLayout after_sale_manager_tv;
    @ViewInject(click = "onClick", id = R.id.wait_send_tv)
    private LinearLayout wait_send_tv;
    @ViewInject(click = "onClick", id = R.id.wait_received_tv)
    private LinearLayout wait_received_tv;
    @ViewInject(id = R.id.title_fl)
    private FrameLayout title_fl;
    @ViewInject(click = "onClick", id = R.id.top_title_shop_tv)
    private TextView top_title_shop_tv;
    @ViewInject(id = R.id.setting_tv)
    private TextView mSettingTv;
    @ViewInject(click = "onClick", id = R.id.home_msgfl)
    private FrameLayout mHomeMsgfl;
    @ViewInject(click = "onClick", id = R.id.home_share)
    private TextView mHomeShare;
    @ViewInject(click = "onClick", id = R.id.integral_tv)
    private TextView mIntegralTv;
    @ViewInject(click = "onClick", id = R.id.level_li)
    private LinearLayout mLevelLi;
    @ViewInject(click = "onClick", id = R.id.achievement_ll)
    private LinearLayout achievementLl;
    @ViewInject(id = R.id.sale_tv)
    private TextView saleTv;
    @ViewInject(id = R.id.sale_yuan_tv)
    private TextView sale_yuan_tv;
    @ViewInject(id = R.id.sale_yuan_tv2)
    private TextView sale_yuan_tv2;
    @ViewInject(id = R.id.wait_pay_iv)
    private ImageView wait_pay_iv;
    @ViewInject(id = R.id.wait_send_iv)
    private ImageView wait_send_iv;
    @ViewInject(id = R.id.wait_received_iv)
    private ImageView wait_received_iv;
    @ViewInject(id = R.id.after_sale_manager_iv)
    private ImageView after_sale_manager_iv;
    @ViewInject(id = R.id.pifashang_desc_tv)
    private TextView pifashang_desc_tv;
    @ViewInject(id = R.id.pifashang_logo_iv)
    private ImageView pifashang_logo_iv;
    @ViewInject(id = R.id.scroll_view)
    private ScrollView scroll_view;
    @ViewInject(id = R.id.stop_work_top_fl)
    private FrameLayout stop_work_top_fl;
    @ViewInject(id = R.id.stop_work_tv1)
    private TextView stop_work_tv1;
    @ViewInject(id = R.id.stop_work_tv2)
    private TextView stop_work_tv2;
    @ViewInject(id = R.id.red_hot_wx)
    private View red_hot_wx;

    @ViewInject(id = R.id.serial_tv)
    private TextView serial_tv;
    @ViewInject(click = "onClick", id = R.id.copy_serial_ll)
    private LinearLayout copy_serial_ll;
    @ViewInject(id = R.id.copy_serial_tv)
    private TextView copy_serial_tv;
    @ViewInject(click = "onClick", id = R.id.wholesale_count_fl)
    private FrameLayout wholesale_count_fl;
    @ViewInject(id = R.id.wholesale_invite_count_tv)
    private TextView wholesale_invite_count_tv;

    @ViewInject(id = R.id.wholesale_surplus_desc_tv)
    private TextView wholesale_surplus_desc_tv;
    @ViewInject(id = R.id.wait_thaw_tv)
    private TextView wait_thaw_tv;

    @ViewInject(id = R.id.wholesale_right_bg_ll)
    private LinearLayout wholesale_right_bg_ll;

    @ViewInject(id = R.id.level_iv)
    private ImageView levelIv;

    @ViewInject(click = "onClick", id = R.id.pfs_manage_iv)
    private ImageView pfs_manage_iv;

    @ViewInject(click = "onClick", id = R.id.id_card_ll)
    private LinearLayout id_card_ll;
    @ViewInject(id = R.id.id_card_tv)
    private TextView id_card_tv;

    /**
     * Becomes true once the upgrade image popup has been shown. Later data2View runs on this
     * fragment instance then skip it, even if the server still sends upgrade_modal.
     */
    private boolean isUpModal;
    private boolean isSolidModal;
    @ViewInject(click = "onClick", id = R.id.on_net_ll)
    private LinearLayout on_net_ll;

    @ViewInject(click = "onClick", id = R.id.clean_remind_ll)
    private LinearLayout clean_remind_ll;

    @ViewInject(id = R.id.clean_remind_tv)
    private TextView clean_remind_tv;
    @ViewInject(id = R.id.clean_remind_iv)
    private ImageView clean_remind_iv;

    @ViewInject(id = R.id.person_center_rv)
    private NoScrollRecyclerView person_center_rv;
    private ShopPersonCenterAdapter shopPersonCenterAdapter;
    /**
     * Backs the first grid. setPersonCenterIcon clears and refills this list in place and then
     * notifies the adapter. The click callback reads it by the adapter position.
     */
    private List<ShopIcon> personCenterList = new ArrayList<>();
    @ViewInject(id = R.id.shop_manager_ll)
    private LinearLayout shop_manager_ll;
    @ViewInject(id = R.id.shop_manager_rv)
    private NoScrollRecyclerView shop_manager_rv;
    private ShopPersonCenterAdapter shopManagerAdapter;
    /**
     * Backs the shop management grid. setShopManagerIcon clears and refills it in place, and the
     * second click callback reads it by position.
     */
    private List<ShopIcon> shopManagerList = new ArrayList<>();

    /**
     * Shared helper for screen width and dip-to-pixel conversion, used in data2View. Other methods
     * create their own DisplayTool instead.
     */
    private DisplayTool displayTool = new DisplayTool();

    //ka 卡的游标位置
    @ViewInject(click = "onClick", id = R.id.card_view_ka)
    private CardView card_view_ka;
    @ViewInject(id = R.id.ka_iv)
    private ImageView ka_iv;
    @ViewInject(id = R.id.ka_title_tv)
    private TextView ka_title_tv;
    @ViewInject(id = R.id.ka_tv_1)
    private TextView ka_tv_1;
    @ViewInject(id = R.id.ka_tv_2)
    private TextView ka_tv_2;
    @ViewInject(id = R.id.ka_tv_3)
    private TextView ka_tv_3;
    @ViewInject(id = R.id.ka_right_iv)
    private ImageView ka_right_iv;
    @ViewInject(id = R.id.ka_progress_bar)
    private ProgressBar ka_progress_bar;
    @ViewInject(id = R.id.ka_down_iv)
    private ImageView ka_down_iv;
    @ViewInject(id = R.id.ka_circle_iv)
    private ImageView ka_circle_iv;

    /**
     * Wall-clock time in milliseconds before which getData skips all three refresh requests. It
     * starts at 0, so the first getData always requests; initShopInfo then sets it from the
     * response.
     */
    private long next_request_time_shop = 0;
    /**
     * Stays null until Shop.SelfAchievement succeeds. The upgrade button refuses to open its
     * dialog while it is null and calls initData again to retry.
     */
    private SelfAchievement selfAchievement;//当前本人成就

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is guarded so that a second call does not register the same subscriber
        // twice, which EventBus rejects with an exception. onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // couponMsg(null) runs setPersonCenterIcon before shopPersonCenterAdapter is created. The
        // adapter null check there skips the notify, and the adapter built just below starts with
        // the items already in personCenterList.
        skinChange();
        upDataState(null);
        couponMsg(null);

        shopPersonCenterAdapter = new ShopPersonCenterAdapter(getActivity(), personCenterList);

        // Taps are dispatched on ShopIcon.getType rather than on position, because the list skips
        // entries whose switches are off and appends server menus. Each type number matches the
        // one assigned in setPersonCenterIcon.
        shopPersonCenterAdapter.setiOnclickListener(new ShopPersonCenterAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                ShopIcon shopIcon = personCenterList.get(position);
                if (shopIcon.getType() == 0) {
                    // Sub-accounts (IS_SUB 1) get through only when the matching PURVIEW_ flag is
                    // 1; otherwise Utils.dialogSub is called instead. Other accounts go straight
                    // through. Both paths return while mData is null, because the unused coupon
                    // and refund counts sent as extras come from it.
                    if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "IS_SUB") == 1) {
                        if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "PURVIEW_COUP_LIST") == 1) {
                            if (mData == null) {
                                return;
                            }
                            Intent couponCenter = new Intent(getActivity(), CardCouponCenterActivity.class);
                            couponCenter.putExtra("UNUSED_COUPON_NUM", mData.getUnused_coupon_num());
                            couponCenter.putExtra("UNUSED_REFUND_NUM", mData.getUnused_refund_num());
                            startActivity(couponCenter);
                        } else {
                            Utils.dialogSub(getActivity());
                        }
                    } else {
                        if (mData == null) {
                            return;
                        }
                        Intent couponCenter = new Intent(getActivity(), CardCouponCenterActivity.class);
                        couponCenter.putExtra("UNUSED_COUPON_NUM", mData.getUnused_coupon_num());
                        couponCenter.putExtra("UNUSED_REFUND_NUM", mData.getUnused_refund_num());
                        startActivity(couponCenter);
                    }
                } else if (shopIcon.getType() == 1) {
                    startActivity(SelectAddressActivity.class, false);
                } else if (shopIcon.getType() == 2) {
                    // Official poster library: same sub-account gate, checked against
                    // PURVIEW_GUANFANGHBK.
                    if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "IS_SUB") == 1) {
                        if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "PURVIEW_GUANFANGHBK") == 1) {
                            startActivity(PosterActivity.class, false);
                        } else {
                            Utils.dialogSub(getActivity());
                        }
                    } else {
                        startActivity(PosterActivity.class, false);
                    }
                } else if (shopIcon.getType() == 3) {
                    startActivity(ContactWeActivity.class, false);
                } else if (shopIcon.getType() == 4) {
                    Intent appointmentIntent = new Intent(getActivity(), AppointmentSelectActivity.class);
                    startActivity(appointmentIntent);
                } else if (shopIcon.getType() == 5) {
                    // Solid-shop certification needs IS_AUTH 2. With it, the rule screen opens
                    // until the per-member SOLID_SHOP_RULE_AGREE_ preference is true; after that
                    // the auth form opens directly.
                    if (SharedPreferencesUtil.getIntPreference(getActivity(), "IS_AUTH") == 2) {
                        if (SharedPreferencesUtil.getBooleanPreference(getActivity(), "SOLID_SHOP_RULE_AGREE_" + AppDataUtils.getInstance().getCurrentMemberId())) {
                            Intent solidShopAuthIntent = new Intent(getActivity(), SolidShopAuthActivity.class);
                            startActivity(solidShopAuthIntent);
                        } else {
                            Intent solidShopRuleActivity = new Intent(getActivity(), SolidShopRuleActivity.class);
                            startActivity(solidShopRuleActivity);
                        }
                    } else {
                        // Without IS_AUTH 2 a non-cancelable dialog offers authentication first.
                        // IS_AUTH 1 opens AuthInfoActivity; any other value goes through
                        // ActivityUtils.startAuthAct.
                        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("实体店认证需要完成实名认证")
                                .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (SharedPreferencesUtil.getIntPreference(getActivity(), "IS_AUTH") == 1) {
                                            Intent intent = new Intent(getActivity(), AuthInfoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            ActivityUtils.startAuthAct(getActivity());
                                        }
                                        dialogInterface.dismiss();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setCancelable(false).create().show();
                    }
                } else if (shopIcon.getType() == 6) {
                    // Rapid repeat taps are dropped, so a double tap sends one
                    // Shop.ExemptionApplyAvail request, not two.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    applyAvail();
                } else if (shopIcon.getType() == 7) {
                    // The honor page URL comes from mData. Without data, only a toast is shown.
                    if (mData != null) {
                        Intent myHonor = new Intent(getActivity(), AdDetailActivity.class);
                        myHonor.putExtra("URL", UrlUtils.getH5Url(mData.getHonor_url()));
                        startActivity(myHonor);
                    } else {
                        MyToast.showToast("未获取到数据");
                    }
                } else if (shopIcon.getType() == 15) {
                    //直播
                    if (SharedPreferencesUtil.getBooleanPreference(getActivity(), "LIVE_PLAY_RULE_AGREE_" + AppDataUtils.getInstance().getCurrentMemberId())) {
                        // The live list opens only once the per-member LIVE_PLAY_RULE_AGREE_
                        // preference is true. Before that, the rule screen is shown instead.
                        startActivity(LivePlayListActivity.class, false);
                    } else {
                        Intent livePlayRuleIntent = new Intent(getActivity(), LivePlayRuleActivity.class);
                        startActivity(livePlayRuleIntent);
                    }
                } else if (shopIcon.getType() == 14) {
                    //积分商城
                    if (SharedPreferencesUtil.getIntPreference(getActivity(), "IS_SUB") == 1) {
                        // Integral mall: same sub-account gate with PURVIEW_JIFENSHANGCHENG. Both
                        // paths open the goldmall H5 page from AppConfig without a title bar.
                        if (SharedPreferencesUtil.getIntPreference(getActivity(), "PURVIEW_JIFENSHANGCHENG") == 1) {
                            Intent integral = new Intent(getActivity(), AdDetailNoBarActivity.class);
                            integral.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_goldmall()));
                            startActivity(integral);
                        } else {
                            Utils.dialogSub(getActivity());
                        }
                    } else {
                        Intent integral = new Intent(getActivity(), AdDetailNoBarActivity.class);
                        integral.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_goldmall()));
                        startActivity(integral);
                    }
                } else if (shopIcon.getType() == 17) {
                    //有三方跳转
                    String schema_url = shopIcon.getSchema_url();
                    // Type 17 items are server menus from account_page_menu. A null schema_url
                    // does nothing. Only the two prefixes below are passed to SchemaUtils,
                    // together with the prefix itself; a link with any other scheme is ignored.
                    if (schema_url == null) {
                        return;
                    }
                    if (schema_url.startsWith("yizhen://")) {
                        new SchemaUtils(getActivity()).schemaToAct(schema_url, "yizhen://", 0);
                    } else if (schema_url.startsWith("appinternalscheme://")) {
                        new SchemaUtils(getActivity()).schemaToAct(schema_url, "appinternalscheme://", 0);
                    }
                } else if (shopIcon.getType() == 18) {
                    Intent appointmentIntent = new Intent(getActivity(), HotelListActivity.class);
                    startActivity(appointmentIntent);
                }
            }
        });

        // Four columns with vertical scrolling turned off. The grid then lays out every row at
        // full height inside the page's ScrollView instead of scrolling on its own.
        GridLayoutManagerWrapper gridLayoutManagerWrapper = new GridLayoutManagerWrapper(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        person_center_rv.setLayoutManager(gridLayoutManagerWrapper);
        person_center_rv.setAdapter(shopPersonCenterAdapter);

        shopManagerAdapter = new ShopPersonCenterAdapter(getActivity(), shopManagerList);
        shopManagerAdapter.setiOnclickListener(new ShopPersonCenterAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                // Shop management taps, dispatched by type like the first grid. The types are
                // those set in setShopManagerIcon (8 to 13, 16 and 17).
                ShopIcon shopIcon = shopManagerList.get(position);
                if (shopIcon.getType() == 8) {
                    // The micro-shop preview needs the full ShopInfo as its SHOP extra. Before
                    // data arrives, the tap does nothing.
                    if (mData != null) {
                        Intent shopPreviewActivity = new Intent(getContext(), ShopPreviewActivity.class);
                        shopPreviewActivity.putExtra("SHOP", mData);
                        startActivity(shopPreviewActivity);
                    }
                } else if (shopIcon.getType() == 9) {
                    startActivity(GoodsManageActivity.class, false);
                } else if (shopIcon.getType() == 10) {
                    Intent intent = new Intent(getActivity(), OrderManagerActivity.class);
                    // Opens the order list with INDEX 1 and TYPE 99. TYPE 99 is also what the
                    // header order link sends, but that link passes no INDEX.
                    intent.putExtra("INDEX", 1);
                    intent.putExtra("TYPE", 99);
                    startActivity(intent);
                } else if (shopIcon.getType() == 11) {
                    Intent intent = new Intent(getActivity(), AdDetailNoBarActivity.class);
                    intent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_customer_data()));
                    startActivity(intent);
                } else if (shopIcon.getType() == 12) {
                    Intent exclusiveClassIntent = new Intent(getActivity(), HotSellGoodClassActivity.class);
                    exclusiveClassIntent.putExtra("STATUS", 1);
                    startActivity(exclusiveClassIntent);
                } else if (shopIcon.getType() == 13) {
                    Intent jiekuIntent = new Intent(getActivity(), JieLongActivity.class);
                    startActivity(jiekuIntent);
                } else if (shopIcon.getType() == 16) {
                    Intent trialIntent = new Intent(getActivity(), TrialGoodsListActivity.class);
                    startActivity(trialIntent);
                } else if (shopIcon.getType() == 17) {
                    //三方跳转
                    String schema_url = shopIcon.getSchema_url();
                    if (schema_url == null) {
                        return;
                    }
                    // Same scheme handling as the server menus in the first grid: null does
                    // nothing, and unknown prefixes are ignored.
                    if (schema_url.startsWith("yizhen://")) {
                        new SchemaUtils(getActivity()).schemaToAct(schema_url, "yizhen://", 0);
                    } else if (schema_url.startsWith("appinternalscheme://")) {
                        new SchemaUtils(getActivity()).schemaToAct(schema_url, "appinternalscheme://", 0);
                    }
                }
            }
        });
        GridLayoutManagerWrapper gridShopManagerLayoutManagerWrapper = new GridLayoutManagerWrapper(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        shop_manager_rv.setLayoutManager(gridShopManagerLayoutManagerWrapper);
        shop_manager_rv.setAdapter(shopManagerAdapter);

        // Called only after shopManagerAdapter is attached, so the notify reaches it. With mData
        // still null this yields the three default entries: an unnamed micro shop, goods
        // management and shop orders.
        setShopManagerIcon();
        setOrderCenter();

        // The wholesale block starts with a fixed label and no logo. A blacklisted account gets
        // the disabled, greyed variant of the count frame, its text and both badges.
        pifashang_logo_iv.setVisibility(View.GONE);
        pifashang_desc_tv.setText("批发商管理");
        if (isBlack()) {
            wholesale_count_fl.setClickable(false);
            wholesale_count_fl.setEnabled(false);
            wholesale_count_fl.setBackgroundResource(R.drawable.pifashangcishu_grey);
            wholesale_surplus_desc_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_99));
            wholesale_invite_count_tv.setBackgroundResource(R.drawable.red_oval_bababa_bg);
            wholesale_right_bg_ll.setBackgroundResource(R.drawable.bg_bababa_16);
        }
        DisplayTool displayTool = new DisplayTool();
        ViewGroup.LayoutParams layoutParams = mInviteIv.getLayoutParams();
        // The width is the screen minus 36dp of side margin, and the height keeps a 343:64 ratio.
        // Example: on a 1080 px screen where dip2px(36) is 108, the width is 972 and the height is
        // 972*64/343 = 181 after integer division.
        layoutParams.width = displayTool.getwScreen() - displayTool.dip2px(36);
        layoutParams.height = (layoutParams.width) * 64 / 343;
        mInviteIv.setLayoutParams(layoutParams);

        // Status bar icons follow the title bar color: dark icons when ColorUtils judges the
        // background dark per its own rule. The title then gets padding so it sits below the
        // status bar.
        StatusBarUtil.darkMode(getActivity(), ColorUtils.isDark(title_fl));
        StatusBarUtil.setPaddingSmart(getActivity(), title_fl);
        if (Utils.isAppShopYi()) {
            mIntegralTv.setVisibility(View.GONE);
        }

        // Blacklisted or migrated accounts (getBlackList) get a read-only page. Settings becomes
        // logout, share, integral, achievement, wholesale and pfs taps are disabled, amounts turn
        // grey, and the images are desaturated. Only a true blacklist also swaps the message icon
        // and blocks the message box.
        if (getBlackList()) {
            if (isBlack()) {
                mMessageIv.setImageResource(R.drawable.shop_message_icon_n);
                mHomeMsgfl.setClickable(false);
            } else {
                mHomeMsgfl.setClickable(true);
            }
            mSettingTv.setText("退出登录");
            mHomeServerfl.setClickable(true);

            toColor(mHomeShare, R.color.color_D8);
            mHomeShare.setClickable(false);
            mHomeShare.setBackgroundResource(R.drawable.grade_bg2);
            mIntegralTv.setClickable(false);
            achievementLl.setClickable(false);
            toColor(saleTv, R.color.color_D8);
            toColor(sale_yuan_tv, R.color.color_D8);
            toColor(sale_yuan_tv2, R.color.color_D8);
            mHomeGoods.setClickable(false);
            pfs_manage_iv.setClickable(false);
            //转成灰色
            //饱和度 0 灰色  1 原图
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(cm);
            // Only the invite image and, through setPfsGrey, the wholesale management image get
            // the colour filter. Text views are greyed with toColor instead.
            mInviteIv.setColorFilter(colorMatrixColorFilter);

            setPfsGrey();
        } else {
            // Normal accounts restore every clickable and colour that the branch above could have
            // changed. This matters because the views may keep state from an earlier blacklisted
            // pass.
            mHomeMsgfl.setClickable(true);
            mSettingTv.setText("设置");
            mHomeServerfl.setClickable(true);

            toColor(mHomeShare, R.color.invite_main);
            mHomeShare.setClickable(true);
            mHomeShare.setBackgroundResource(R.drawable.grade_bg);
            mIntegralTv.setClickable(true);
            achievementLl.setClickable(true);
            toColor(saleTv, R.color.invite_main);
            toColor(sale_yuan_tv, R.color.invite_main);
            toColor(sale_yuan_tv2, R.color.txt_4a);
            mHomeGoods.setClickable(true);
            pfs_manage_iv.setClickable(true);
        }
        // Shows the offline bar right away; onHiddenChanged checks it again each time the tab
        // becomes visible.
        setNoNet();
    }

    /**
     * Applies a zero-saturation ColorMatrix filter, so the wholesale management image renders in
     * greyscale while keeping its brightness.
     */
    private void setPfsGrey() {
        //转成灰色
        //饱和度 0 灰色  1 原图
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(cm);
        pfs_manage_iv.setColorFilter(colorMatrixColorFilter);
    }

    private void setOrderCenter() {
        // A null wait_pay_iv means the views are not bound yet, for example when a skin event
        // arrives early. The whole method is skipped then.
        if (wait_pay_iv == null) return;
        ShopSkin shopSkin = getShopSkin();
        // Each order-state icon uses its skin URL when non-empty, with the bundled icon as
        // placeholder. Without a skin, or with an empty URL, the bundled icon is set directly.
        if (shopSkin != null) {
            if (!TextUtils.isEmpty(shopSkin.getIcon_to_pay())) {
                ImageUtils.loadImage(wait_pay_iv, shopSkin.getIcon_to_pay(), R.drawable.shop_daifukuan_icon);
            } else {
                wait_pay_iv.setImageResource(R.drawable.shop_daifukuan_icon);
            }
            if (!TextUtils.isEmpty(shopSkin.getIcon_to_send())) {
                ImageUtils.loadImage(wait_send_iv, shopSkin.getIcon_to_send(), R.drawable.shop_daifahuo_icon);
            } else {
                wait_send_iv.setImageResource(R.drawable.shop_daifahuo_icon);
            }
            if (!TextUtils.isEmpty(shopSkin.getIcon_to_receive())) {
                ImageUtils.loadImage(wait_received_iv, shopSkin.getIcon_to_receive(), R.drawable.shop_daishouhuo_icon);
            } else {
                wait_received_iv.setImageResource(R.drawable.shop_daishouhuo_icon);
            }

            if (!TextUtils.isEmpty(shopSkin.getIcon_refund())) {
                ImageUtils.loadImage(after_sale_manager_iv, shopSkin.getIcon_refund(), R.drawable.shop_sale_icon);
            } else {
                after_sale_manager_iv.setImageResource(R.drawable.shop_sale_icon);
            }
        } else {
            wait_pay_iv.setImageResource(R.drawable.shop_daifukuan_icon);
            wait_send_iv.setImageResource(R.drawable.shop_daifahuo_icon);
            wait_received_iv.setImageResource(R.drawable.shop_daishouhuo_icon);
            after_sale_manager_iv.setImageResource(R.drawable.shop_sale_icon);
        }
    }

    //type0 我的卡包  1 地址管理  2 官方海报库  3 联系我们  4 预约生活馆 5 实体店认证 6 暂停服务
    private void setPersonCenterIcon() {
        // Walks candidate slots 0 to 10 in a fixed order; each index yields at most one icon.
        // Slots tied to mData are skipped while it is null or while their switch is not 1. Address
        // and contact always appear, and the integral mall appears unless Utils.isAppShopYi.
        // Example: with mData null on a non-Yi build, the grid holds address, contact and integral
        // mall.
        personCenterList.clear();
        for (int i = 0; i < 11; i++) {
            if (i == 0) {
                //我的卡包
                if (mData == null) {
                    continue;
                } else if (Utils.string2int(mData.getCard_entrance()) != 1) {
                    continue;
                }
                // The card-pack badge adds unread coupon and refund messages; for example 2
                // coupons and 1 refund give a red count of 3.
                int couponMsg = AppDataUtils.getInstance().getUnreadCouponMsg();
                int refund = AppDataUtils.getInstance().getUnreadRefundMsg();

                //我的卡包
                ShopIcon couponCenter = new ShopIcon();
                couponCenter.setDrawableId(R.drawable.shop_coupon);
                couponCenter.setName("我的卡包");
                couponCenter.setBlack(getBlackList());
                couponCenter.setType(0);
                // Each entry takes its skin icon URL when a shop skin exists; the drawable id set
                // above is kept alongside it.
                ShopSkin shopSkin = getShopSkin();
                if (shopSkin != null) {
                    couponCenter.setImageUrl(shopSkin.getIcon_card_bag());
                }
                couponCenter.setRedNum(couponMsg + refund);
                personCenterList.add(couponCenter);
            } else if (i == 1) {
                //地址管理
                ShopIcon address = new ShopIcon();
                address.setDrawableId(R.drawable.shop_address);
                address.setName("地址管理");
                address.setBlack(getBlackList());
                address.setType(1);
                ShopSkin shopSkin = getShopSkin();
                if (shopSkin != null) {
                    address.setImageUrl(shopSkin.getIcon_address());
                }
                personCenterList.add(address);
            } else if (i == 2) {
                //官方海报库
                if (mData == null) {
                    continue;
                } else if (Utils.string2int(mData.getPoster_entrance()) != 1) {
                    continue;
                }
                ShopIcon posterIcon = new ShopIcon();
                posterIcon.setDrawableId(R.drawable.shop_haibaoku);
                posterIcon.setName("官方海报库");
                posterIcon.setBlack(getBlackList());
                posterIcon.setType(2);
                ShopSkin shopSkin = getShopSkin();
                if (shopSkin != null) {
                    posterIcon.setImageUrl(shopSkin.getIcon_official_poster());
                }
                // The badge shows the poster count from mData. posterMsg overwrites that field
                // before rebuilding, so a pushed count replaces the last server value.
                posterIcon.setRedNum(mData.getPoster_new_num());
                personCenterList.add(posterIcon);
            } else if (i == 3) {
                //联系我们
                ShopIcon contactIcon = new ShopIcon();
                contactIcon.setDrawableId(R.drawable.shop_help);
                contactIcon.setName("联系我们");
                contactIcon.setBlack(getBlackList());
                contactIcon.setType(3);
                ShopSkin shopSkin = getShopSkin();
                if (shopSkin != null) {
                    contactIcon.setImageUrl(shopSkin.getIcon_contact());
                }
                personCenterList.add(contactIcon);
            } else if (i == 4) {
                //预约生活馆
                if (mData == null) {
                    continue;
                } else if (Utils.string2int(mData.getVisit_entrance()) != 1) {
                    continue;
                }
                ShopIcon appointmentIcon = new ShopIcon();
                appointmentIcon.setDrawableId(R.drawable.home_life_hall_icon);
                appointmentIcon.setName("预约生活馆");
                appointmentIcon.setBlack(getBlackList());
                appointmentIcon.setType(4);
                ShopSkin shopSkin = getShopSkin();
                if (shopSkin != null) {
                    appointmentIcon.setImageUrl(shopSkin.getIcon_appointment());
                }
                personCenterList.add(appointmentIcon);
            } else if (i == 5) {
                //实体店认证
                if (mData == null) {
                    continue;
                } else if (Utils.string2int(mData.getSolid_shop_entrance()) != 1) {
                    continue;
                }
                ShopIcon shopAuthIcon = new ShopIcon();
                shopAuthIcon.setDrawableId(R.drawable.solid_shop_icon);
                shopAuthIcon.setName("实体店认证");
                shopAuthIcon.setBlack(getBlackList());
                shopAuthIcon.setType(5);
                ShopSkin shopSkin = getShopSkin();
                if (shopSkin != null) {
                    shopAuthIcon.setImageUrl(shopSkin.getIcon_shop_auth());
                }
                // Passes the solid-shop badge value from the server through to the adapter
                // unchanged.
                shopAuthIcon.setSolid_badge(mData.getSolid_badge());
                personCenterList.add(shopAuthIcon);
            } else if (i == 6) {
                //暂停服务
                if (mData == null) {
                    continue;
                } else if (Utils.string2int(mData.getExemption_apply_entrance()) != 1) {
                    continue;
                }
                ShopIcon applyIcon = new ShopIcon();
                applyIcon.setDrawableId(R.drawable.xieyeshenqing_icon);
                // The stop-service label comes from the server's exemption text rather than a
                // fixed string; type 6 taps check availability through applyAvail.
                applyIcon.setName(mData.getExemption_apply_text());
                applyIcon.setBlack(getBlackList());
                applyIcon.setType(6);
                ShopSkin shopSkin = getShopSkin();
                if (shopSkin != null) {
                    applyIcon.setImageUrl(shopSkin.getIcon_apply_rest());
                }
                personCenterList.add(applyIcon);
            } else if (i == 7) {
                //我的荣誉
                if (mData == null) {
                    continue;
                } else if (Utils.string2int(mData.getHonor_switch()) != 1) {
                    continue;
                }
                ShopIcon honor = new ShopIcon();
                honor.setDrawableId(R.drawable.my_honor_icon);
                honor.setName("我的荣誉");
                honor.setBlack(getBlackList());
                honor.setType(7);
                ShopSkin shopSkin = getShopSkin();
                if (shopSkin != null) {
                    honor.setImageUrl(shopSkin.getIcon_my_honor());
                }
                personCenterList.add(honor);
            } else if (i == 8) {
                if (mData == null) {
                    continue;
                } else if (Utils.string2int(mData.getLive_switch()) != 1) {
                    continue;
                }
                //我的直播
                ShopIcon myLive = new ShopIcon();
                myLive.setDrawableId(R.drawable.live_play_icon);
                myLive.setName("我的直播");
                myLive.setBlack(getBlackList());
                // Slot 8 uses type 15, so the click handler's live branch matches it and not the
                // slot index. Slots 9 and 10 likewise map to types 14 and 18.
                myLive.setType(15);
                ShopSkin shopSkin = getShopSkin();
                if (shopSkin != null) {
                    myLive.setImageUrl(shopSkin.getIcon_my_live());
                }
                personCenterList.add(myLive);
            } else if (i == 9) {
                if (Utils.isAppShopYi()) {
                    continue;
                }
                //积分商城
                ShopIcon integral = new ShopIcon();
                integral.setDrawableId(R.drawable.integral_mall_icon);
                integral.setName("积分商城");
                integral.setBlack(getBlackList());
                integral.setType(14);
                ShopSkin shopSkin = getShopSkin();
                if (shopSkin != null) {
                    integral.setImageUrl(shopSkin.getIcon_integral_mall());
                }
                personCenterList.add(integral);
            } else if (i == 10) {
                //预约酒店
                if (mData == null) {
                    continue;
                } else if (Utils.string2int(mData.getHotel_entrance()) != 1) {
                    continue;
                }
                ShopIcon hotel = new ShopIcon();
                hotel.setDrawableId(R.drawable.hotel_home_icon);
                // Uses the server hotel text when present and falls back to the fixed label when
                // it is empty or null.
                if (TextUtils.isEmpty(mData.getHotel_text())) {
                    hotel.setName("预约酒店");
                } else {
                    hotel.setName(mData.getHotel_text());
                }
                hotel.setBlack(getBlackList());
                hotel.setType(18);
                ShopSkin shopSkin = getShopSkin();
                if (shopSkin != null) {
                    hotel.setImageUrl(shopSkin.getIcon_hotel());
                }
                personCenterList.add(hotel);
            }
        }
        if (mData != null) {
            // Server menus are appended after the fixed slots as type 17, with bg_d8 as the local
            // fallback image. Their click handling depends only on schema_url.
            List<ShopPageMenu> account_page_menu = mData.getAccount_page_menu();
            if (account_page_menu != null && account_page_menu.size() > 0) {
                for (ShopPageMenu shopPageMenu : account_page_menu) {
                    ShopIcon menuIcon = new ShopIcon();
                    menuIcon.setDrawableId(R.drawable.bg_d8);
                    menuIcon.setName(shopPageMenu.getTitle());
                    menuIcon.setBlack(getBlackList());
                    menuIcon.setType(17);
                    menuIcon.setImageUrl(shopPageMenu.getIcon());
                    menuIcon.setSchema_url(shopPageMenu.getSchema_url());
                    personCenterList.add(menuIcon);
                }
            }
        }
        // Null only during the first call from initView, before the adapter is created.
        if (shopPersonCenterAdapter != null) {
            shopPersonCenterAdapter.notifyDataSetChanged();
        }
    }

    private void setShopManagerIcon() {
        // Slots 0 to 6 follow the same skip rules as the person grid. A shop_ban_status of 2 drops
        // the micro shop and goods entries, and data2View also hides the whole section for that
        // status. Shop orders always appear, and server shop menus are appended as type 17.
        shopManagerList.clear();
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                //微店
                if (mData != null) {
                    if (mData.getShop_ban_status() == 2) {
                        continue;
                    }
                    ShopIcon micro = new ShopIcon();
                    micro.setDrawableId(R.drawable.shop_my_weidian);
                    // The micro-shop label comes from shop_page_titles. When that object is
                    // missing the label is empty, the same as before data arrives.
                    micro.setName(mData.getShop_page_titles() == null ? "" : mData.getShop_page_titles().getMicro_shop());
                    micro.setBlack(getBlackList());
                    micro.setType(8);
                    ShopSkin shopSkin = getShopSkin();
                    if (shopSkin != null) {
                        micro.setImageUrl(shopSkin.getIcon_micro_shop());
                    }
                    shopManagerList.add(micro);
                } else {
                    ShopIcon micro = new ShopIcon();
                    micro.setDrawableId(R.drawable.shop_my_weidian);
                    micro.setName("");
                    micro.setBlack(getBlackList());
                    micro.setType(8);
                    ShopSkin shopSkin = getShopSkin();
                    if (shopSkin != null) {
                        micro.setImageUrl(shopSkin.getIcon_micro_shop());
                    }
                    shopManagerList.add(micro);
                }
            } else if (i == 1) {
                //商品管理
                if (mData != null) {
                    if (mData.getShop_ban_status() == 2) {
                        continue;
                    }
                    ShopIcon manager = new ShopIcon();
                    manager.setDrawableId(R.drawable.shop_shop_manager);
                    manager.setName("商品管理");
                    manager.setBlack(getBlackList());
                    manager.setType(9);
                    ShopSkin shopSkin = getShopSkin();
                    if (shopSkin != null) {
                        manager.setImageUrl(shopSkin.getIcon_goods_manage());
                    }
                    shopManagerList.add(manager);
                } else {
                    ShopIcon manager = new ShopIcon();
                    manager.setDrawableId(R.drawable.shop_shop_manager);
                    manager.setName("商品管理");
                    manager.setBlack(getBlackList());
                    manager.setType(9);
                    ShopSkin shopSkin = getShopSkin();
                    if (shopSkin != null) {
                        manager.setImageUrl(shopSkin.getIcon_goods_manage());
                    }
                    shopManagerList.add(manager);
                }
            } else if (i == 2) {
                //店铺订单
                ShopIcon orderCenter = new ShopIcon();
                orderCenter.setDrawableId(R.drawable.shop_agent_manager_icon);
                orderCenter.setName("店铺订单");
                orderCenter.setBlack(getBlackList());
                orderCenter.setType(10);
                ShopSkin shopSkin = getShopSkin();
                if (shopSkin != null) {
                    orderCenter.setImageUrl(shopSkin.getIcon_shop_order());
                }
                shopManagerList.add(orderCenter);
            } else if (i == 3) {
                //顾客数据
                if (mData == null) {
                    continue;
                } else if (Utils.string2int(mData.getCustomer_data()) != 1) {
                    continue;
                }
                ShopIcon customerData = new ShopIcon();
                customerData.setDrawableId(R.drawable.gukeshuju_icon);
                customerData.setName("顾客数据");
                customerData.setBlack(getBlackList());
                customerData.setType(11);
                ShopSkin shopSkin = getShopSkin();
                if (shopSkin != null) {
                    customerData.setImageUrl(shopSkin.getIcon_customer_data());
                }
                shopManagerList.add(customerData);
            } else if (i == 4) {
                //社群接龙
                if (mData == null) {
                    continue;
                } else if (Utils.string2int(mData.getRelay_entrance()) != 1) {
                    continue;
                }
                ShopIcon jieLong = new ShopIcon();
                jieLong.setDrawableId(R.drawable.shop_jie_long_icon);
                jieLong.setName("社群接龙");
                jieLong.setBlack(getBlackList());
                jieLong.setType(13);
                ShopSkin shopSkin = getShopSkin();
                if (shopSkin != null) {
                    jieLong.setImageUrl(shopSkin.getIcon_relay());
                }
                shopManagerList.add(jieLong);

            } else if (i == 5) {
                //专属商品
                if (mData == null) {
                    continue;
                } else if (mData.getShow_special_goods() != 1) {
                    continue;
                }
                ShopIcon member = new ShopIcon();
                member.setDrawableId(R.drawable.exclusive_home_icon);
                member.setName("专属商品");
                member.setBlack(getBlackList());
                member.setType(12);
                ShopSkin shopSkin = getShopSkin();
                if (shopSkin != null) {
                    member.setImageUrl(shopSkin.getIcon_vip_goods());
                }
                shopManagerList.add(member);
            } else if (i == 6) {
                //试用商品
                if (mData == null) {
                    continue;
                } else if (Utils.string2int(mData.getTrial_switch()) != 1) {
                    continue;
                }
                ShopIcon trial = new ShopIcon();
                trial.setDrawableId(R.drawable.shop_shiyong_icon);
                trial.setName("试用商品");
                trial.setBlack(getBlackList());
                trial.setType(16);
                ShopSkin shopSkin = getShopSkin();
                if (shopSkin != null) {
                    trial.setImageUrl(shopSkin.getIcon_trial());
                }
                shopManagerList.add(trial);
            }
        }
        if (mData != null) {
            List<ShopPageMenu> shop_page_menu = mData.getShop_page_menu();
            if (shop_page_menu != null && shop_page_menu.size() > 0) {
                for (ShopPageMenu shopPageMenu : shop_page_menu) {
                    ShopIcon menuIcon = new ShopIcon();
                    menuIcon.setDrawableId(R.drawable.bg_d8);
                    menuIcon.setName(shopPageMenu.getTitle());
                    menuIcon.setBlack(getBlackList());
                    menuIcon.setType(17);
                    menuIcon.setImageUrl(shopPageMenu.getIcon());
                    menuIcon.setSchema_url(shopPageMenu.getSchema_url());
                    shopManagerList.add(menuIcon);
                }
            }
        }
        if (shopManagerAdapter != null) {
            shopManagerAdapter.notifyDataSetChanged();
        }
    }

    private void setNoNet() {
        // Safe to call before binding or after detaching: it returns when the view or activity is
        // missing. The bar shows only while Utils.isNetAvailable is false.
        if (on_net_ll == null || getActivity() == null) return;
        if (!Utils.isNetAvailable(getActivity())) {
            on_net_ll.setVisibility(View.VISIBLE);
        } else {
            on_net_ll.setVisibility(View.GONE);
        }
    }

    private ShopSkin getShopSkin() {
        // Returns the shop part of the app-wide skin, or null when either the skins object or its
        // shop section is absent. Every icon builder treats null as "use bundled icons".
        Skins skins = AppDataUtils.getInstance().getSkins();
        if (skins != null) {
            ShopSkin shop = skins.getShop();
            if (shop != null) {
                return shop;
            }
        }
        return null;
    }

    private void skinChange() {
        // Applies the shop skin to the title bar and the home skin to the message icon and badges.
        // Any missing section, or empty colour string, falls back to the bundled colours and
        // drawables. Skipped entirely until title_fl is bound.
        if (title_fl != null) {
            Skins skins = AppDataUtils.getInstance().getSkins();
            if (skins != null) {
                ShopSkin shop = skins.getShop();
                HomeSkin homeSkin = skins.getHome();
                if (shop != null) {
                    if (!TextUtils.isEmpty(shop.getTop_color())) {
                        title_fl.setBackgroundColor(ColorUtils.parseBackgroundColor(shop.getTop_color()));
                    } else {
                        title_fl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_44ba));
                    }
                    if (!TextUtils.isEmpty(shop.getTop_text_color())) {
                        top_title_shop_tv.setTextColor(ColorUtils.parseTextColor(shop.getTop_text_color()));
                        mSettingTv.setTextColor(ColorUtils.parseTextColor(shop.getTop_text_color()));
                    } else {
                        top_title_shop_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        mSettingTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    }
                } else {
                    skinDefault();
                }
                if (homeSkin != null) {
                    if (!TextUtils.isEmpty(homeSkin.getLeft_top_icon())) {
                        ImageUtils.loadImage(mMessageIv, homeSkin.getLeft_top_icon(), R.drawable.shop_message_icon);
                    } else {
                        mMessageIv.setImageResource(R.drawable.shop_message_icon);
                    }

                    if (!TextUtils.isEmpty(homeSkin.getRed_dot_color())) {
                        // The badge backgrounds are rebuilt from the skin colour through
                        // ShapeSettingUtil, with different first arguments for the message count
                        // (16) and the QR-code dot (7).
                        mHomeMsg.setBackground(ShapeSettingUtil.getDrawable(16, homeSkin.getRed_dot_color(), 1));
                        red_hot_wx.setBackground(ShapeSettingUtil.getDrawable(7, homeSkin.getRed_dot_color(), 1));
                    } else {
                        mHomeMsg.setBackgroundResource(R.drawable.shape_count);
                        red_hot_wx.setBackgroundResource(R.drawable.post_red_dot);
                    }
                    if (!TextUtils.isEmpty(homeSkin.getRed_dot_text_color())) {
                        mHomeMsg.setTextColor(ColorUtils.parseTextColor(homeSkin.getRed_dot_text_color()));
                    } else {
                        mHomeMsg.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    }
                } else {
                    homeSkinDefault();
                }
            } else {
                skinDefault();
                homeSkinDefault();
            }
        }
    }

    private void homeSkinDefault() {
        mMessageIv.setImageResource(R.drawable.shop_message_icon);
        mHomeMsg.setBackgroundResource(R.drawable.shape_count);
        mHomeMsg.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        red_hot_wx.setBackgroundResource(R.drawable.post_red_dot);
    }

    private void skinDefault() {
        title_fl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_44ba));
        top_title_shop_tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        mSettingTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appSkinChange(AppSkinsEvent appSkinsEvent) {
        skinChange();
        setOrderCenter();
        setPersonCenterIcon();
        setShopManagerIcon();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxCodeChange(WxCodeEvent wxCodeEvent) {
        setWxCode();
    }

    private void setWxCode() {
        // The QR-code dot shows only for accounts outside the blacklist or migration state whose
        // stored has_qrcode is 0. data2View runs right after this on a shop refresh and hides the
        // dot again for a banned shop.
        if (red_hot_wx != null) {
            if (getBlackList()) {
                red_hot_wx.setVisibility(View.GONE);
            } else if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "has_qrcode") == 0) {
                red_hot_wx.setVisibility(View.VISIBLE);
            } else {
                red_hot_wx.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs the global setting step only until StrUtils.isGlobalSettingSuc reports success, so
        // a successful run is not repeated on each initData.
        if (!StrUtils.isGlobalSettingSuc) {
            Utils.globalSetting();
        }
        OkGo.<FzResponse<SelfAchievement>>post(BaseUrlUtils.baseUrl("Shop.SelfAchievement"))
                .tag(this)
                .params("service", "Shop.SelfAchievement")
                .execute(new JsonCallback<FzResponse<SelfAchievement>>() {
                    @Override
                    public void onSuccess(FzResponse<SelfAchievement> shopInfoFzResponse, Call call, Response response) {
                        // Only a SUCCESS flag replaces selfAchievement; errors leave the previous
                        // value, which may still be null.
                        if (shopInfoFzResponse.flag == FzConfig.SUCCESS) {
                            selfAchievement = shopInfoFzResponse.data;
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
        // Posting to the title view's queue delays the three checks until the view is attached and
        // its pending messages have run. The dialogs can then use the child fragment manager. Each
        // call to initData queues them again.
        mHomeTitle.post(new Runnable() {
            @Override
            public void run() {
                shopWxCode();
                shopPopup();
                lianlianAuth();
            }
        });

    }

    private void shopWxCode() {
        // Skipped after detaching, because showing a dialog fragment needs an attached host.
        if (!this.isAdded()) {
            return;
        }
        // Prompts for the shop QR code only while has_qrcode is 0. A shop with ban status 2 is
        // skipped unless its stored close_reason converts to 1.
        if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "has_qrcode") == 0) {
            int shopBanStatus = SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "shop_ban_status");
            String close_reason = SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "close_reason");
            if (shopBanStatus == 2 && Utils.string2int(close_reason) != 1) {
                return;
            }
            ShopWxCodeFragment shopWxCodeFragment = new ShopWxCodeFragment();
            shopWxCodeFragment.show(getChildFragmentManager(), "ShopWxCodeFragment");
        }
    }

    private void shopPopup() {
        // Asks for the popup notice with Location 2. The dialog receives the whole PopupNotice as
        // a Serializable argument and appears only when show converts to 1.
        OkGo.<FzResponse<PopupNotice>>post(BaseUrlUtils.baseUrl("Shop.PopupNotice"))
                .tag(this)
                .params("Location", 2)
                .execute(new JsonCallback<FzResponse<PopupNotice>>() {
                    @Override
                    public void onSuccess(FzResponse<PopupNotice> shopInfoFzResponse, Call call, Response response) {
                        if (!HomeFragment.this.isAdded()) {
                            return;
                        }
                        if (shopInfoFzResponse.flag == FzConfig.SUCCESS) {
                            PopupNotice popupNotice = shopInfoFzResponse.data;
                            if (popupNotice == null) return;
                            if (Utils.string2int(popupNotice.getShow()) == 1) {
                                PublicPopupDialogFragment publicPopupDialogFragment = new PublicPopupDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("PopupNotice", popupNotice);
                                publicPopupDialogFragment.setArguments(bundle);
                                // showAllowingStateLoss lets the dialog open even if the response
                                // arrives after the activity has saved its state.
                                publicPopupDialogFragment.showAllowingStateLoss(getChildFragmentManager(), "PublicPopupDialogFragment");

                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });

    }

    private void lianlianAuth() {
        // Type 3 asks whether account opening is needed. A to_operation of 0 or missing data means
        // nothing to do; otherwise LlAuthUtils shows its prompt with true as the third argument,
        // and both listener callbacks do nothing.
        HttpParams httpParams = new HttpParams();
        httpParams.put("Type", 3);
        OkGoUtils.requestApi(this, "Lianlian.NeedOpenAccount", httpParams, new RequestCallback<FzResponse<MemberLianlian>>() {
            @Override
            public void onSuc(FzResponse<MemberLianlian> memberInfoFzResponse, Call call, Response response) {
                super.onSuc(memberInfoFzResponse, call, response);
                if (memberInfoFzResponse.flag == FzConfig.SUCCESS) {
                    MemberLianlian memberLianlian = memberInfoFzResponse.data;
                    if (memberLianlian == null) return;
                    if (Utils.string2int(memberLianlian.getTo_operation()) == 0) {
                        return;
                    }
                    if (!HomeFragment.this.isAdded()) {
                        return;
                    }
                    int auth = Utils.string2int(memberLianlian.getTo_operation());
                    String tip = memberLianlian.getTo_tip();
                    LlAuthUtils.getInstance(getActivity()).toAuth(auth, tip, true, getChildFragmentManager(), new ICloseListener() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void confirm() {

                        }
                    });
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
            }
        });
    }

    private void showLoading(boolean isShow) {
        // Delegates to the host's loading indicator. The host must be a YzActivity for the cast to
        // succeed.
        if (getActivity() != null) {
            YzActivity yzActivity = (YzActivity) getActivity();
            if (yzActivity != null) {
                yzActivity.showLoading(isShow);
            }
        }
    }

    /**
     * @param type 0 答题  1 批发商管理
     */
    private void lianlianAuthDaTi(int type) {
        // Type 4 runs the same account-opening check, but as a gate before a wholesale action.
        // Type 0 continues to dati and type 1 to pifashang. The loading indicator is hidden on
        // both success and failure.
        showLoading(true);
        HttpParams httpParams = new HttpParams();
        httpParams.put("Type", 4);
        OkGoUtils.requestApi(this, "Lianlian.NeedOpenAccount", httpParams, new RequestCallback<FzResponse<MemberLianlian>>() {
            @Override
            public void onSuc(FzResponse<MemberLianlian> memberInfoFzResponse, Call call, Response response) {
                super.onSuc(memberInfoFzResponse, call, response);
                showLoading(false);
                if (memberInfoFzResponse.flag == FzConfig.SUCCESS) {
                    MemberLianlian memberLianlian = memberInfoFzResponse.data;
                    // No data, or a to_operation of 0, means no account action is needed, so the
                    // flow continues at once. This runs before the isAdded check below.
                    if (memberLianlian == null || Utils.string2int(memberLianlian.getTo_operation()) == 0) {
                        if (type == 0) {
                            dati();
                        } else {
                            pifashang();
                        }
                        return;
                    }
                    if (!HomeFragment.this.isAdded()) {
                        return;
                    }
                    int auth = Utils.string2int(memberLianlian.getTo_operation());
                    String tip = memberLianlian.getTo_tip();
                    // When an account action is needed, the prompt is shown with false as the
                    // third argument. Only cancel continues to the wholesale step; confirm does
                    // nothing here.
                    LlAuthUtils.getInstance(getActivity()).toAuth(auth, tip, false, getChildFragmentManager(), new ICloseListener() {
                        @Override
                        public void cancel() {
                            if (type == 0) {
                                dati();
                            } else {
                                pifashang();
                            }
                        }

                        @Override
                        public void confirm() {

                        }
                    });
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                showLoading(false);
            }
        });
    }

    public void toColor(TextView textView, int colorId) {
        // Resolves a color resource through the host activity, so it needs the fragment to be
        // attached.
        textView.setTextColor(ContextCompat.getColor(getActivity(), colorId));
    }

    public void textToImg(TextView textView, int mipmap) {
        // setCompoundDrawables draws nothing without bounds, so the bounds are set from the
        // drawable's minimum size before placing it above the text.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), mipmap);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }


    public boolean getBlackList() {
        // True for blacklisted or migrated accounts; this combined flag drives the read-only look.
        // isBlack covers only the blacklist, which alone blocks the message box and shows
        // BlackListFragment.
        return SharedPreferencesUtil.getIntPreference(getActivity(), "BLACKLIST_STATUS") == 1 ||
                SharedPreferencesUtil.getIntPreference(getActivity(), "MIGRATION_STATE") == 1;
    }

    public boolean isBlack() {
        return SharedPreferencesUtil.getIntPreference(getActivity(), "BLACKLIST_STATUS") == 1;
    }

    public boolean isMigrationOut() {
        return SharedPreferencesUtil.getIntPreference(getActivity(), "MIGRATION_STATE") == 1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A blacklisted account gets the BlackListFragment dialog, posted so it is shown once the
        // title view's queue runs rather than during creation.
        if (isBlack()) {
            mHomeTitle.post(new Runnable() {
                @Override
                public void run() {
                    BlackListFragment blackListFragment = new BlackListFragment();
                    blackListFragment.show(getChildFragmentManager(), "BlackList");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches the ViewInject click targets. Most branches record an analytics event after
        // navigating, whether or not navigation happened.
        switch (v.getId()) {
            case R.id.home_order_find:
                // Pending-thaw details use the sub-account gate with PURVIEW_ZHANGDAN_DETAIL, the
                // same flag that guards the withdrawable balance below.
                if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "IS_SUB") == 1) {
                    if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "PURVIEW_ZHANGDAN_DETAIL") == 1) {
                        Intent intent = new Intent(getActivity(), MyBalanceDetailsActivity.class);
                        intent.putExtra("TYPE", 20);//展示-待解冻
                        startActivity(intent);
                    } else {
                        Utils.dialogSub(getActivity());
                    }
                } else {
                    Intent intent = new Intent(getActivity(), MyBalanceDetailsActivity.class);
                    intent.putExtra("TYPE", 20);//展示-待解冻
                    startActivity(intent);
                }
                MobclickAgent.onEvent(getActivity(), "shop_daijiedong");
                break;
            case R.id.after_sale_manager_tv://售后管理
                Intent intent = new Intent(getActivity(), OrderSaleAfterActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(getActivity(), "shop_sale_after");
                break;

            case R.id.wait_pay_tv://待付款
                Intent intentP = new Intent(getActivity(), OrderManagerActivity.class);
                // Order list states are selected by TYPE: 1 waiting payment, 2 waiting shipment, 3
                // waiting receipt, matching the inline labels.
                intentP.putExtra("TYPE", 1);
                startActivity(intentP);
                MobclickAgent.onEvent(getActivity(), "shop_order_wait_pay");
                break;
            case R.id.wait_send_tv://待发货
                Intent intentPs = new Intent(getActivity(), OrderManagerActivity.class);
                intentPs.putExtra("TYPE", 2);
                startActivity(intentPs);
                MobclickAgent.onEvent(getActivity(), "shop_order_wait_send");
                break;
            case R.id.wait_received_tv://待收货
                Intent intentC = new Intent(getActivity(), OrderManagerActivity.class);
                intentC.putExtra("TYPE", 3);
                startActivity(intentC);
                MobclickAgent.onEvent(getActivity(), "shop_order_wait_received");
                break;
            case R.id.home_serverfl:
                //设置
                if (getBlackList()) {
                    logout();
                } else {
                    startActivity(SettingsActivity.class, false);
                }
                MobclickAgent.onEvent(getActivity(), "shop_setting");
                break;
            case R.id.home_order_setpsd://进入店铺订单管理
                Intent goodsflagIntent = new Intent(getActivity(), OrderManagerActivity.class);
                goodsflagIntent.putExtra("TYPE", 99);
                startActivity(goodsflagIntent);
                MobclickAgent.onEvent(getActivity(), "shop_order");
                break;

            case R.id.integral_tv:
                //积分
                if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "IS_SUB") == 1) {
                    if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "PURVIEW_INTER_DETAIL") == 1) {
                        // My integral needs mData as its SHOP extra. Before data arrives, the tap
                        // does nothing beyond the analytics event.
                        if (mData != null) {
                            Intent integral = new Intent(getActivity(), MyIntegralActivity.class);
                            integral.putExtra("SHOP", mData);
                            startActivity(integral, false);
                        }
                    } else {
                        Utils.dialogSub(getActivity());
                    }
                } else {
                    if (mData != null) {
                        Intent integral = new Intent(getActivity(), MyIntegralActivity.class);
                        integral.putExtra("SHOP", mData);
                        startActivity(integral, false);
                    }
                }
                MobclickAgent.onEvent(getActivity(), "shop_integral");
                break;
            case R.id.achievement_ll:
                //我的业绩
                if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "IS_SUB") == 1) {
                    if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "PURVIEW_JINRICGE") == 1) {
                        Intent achievement = new Intent(getActivity(), AdDetailActivity.class);
                        achievement.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_achievement()));
                        startActivity(achievement);
                    } else {
                        Utils.dialogSub(getActivity());
                    }
                } else {
                    Intent achievement = new Intent(getActivity(), AdDetailActivity.class);
                    achievement.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_achievement()));
                    startActivity(achievement);
                }
                MobclickAgent.onEvent(getActivity(), "shop_achievement_ll");
                break;
            case R.id.level_li:
                //可提现资金
                if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "IS_SUB") == 1) {
                    if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "PURVIEW_ZHANGDAN_DETAIL") == 1) {
                        Intent withdrawalPage = new Intent(getActivity(), MyBalanceDetailsActivity.class);
                        startActivity(withdrawalPage);
                    } else {
                        Utils.dialogSub(getActivity());
                    }
                } else {
                    Intent withdrawalPage = new Intent(getActivity(), MyBalanceDetailsActivity.class);
                    startActivity(withdrawalPage);
                }

                MobclickAgent.onEvent(getActivity(), "shop_can_propose_money");
                break;
            case R.id.home_share:
                MobclickAgent.onEvent(getActivity(), "shop_upgrade");
                if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "IS_SUB") == 1) {
                    if (SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "PURVIEW_WOYAOSJ") == 1) {
                        //我要升级
                        if (selfAchievement == null) {
                            initData();
                            ToastUtils.showShortToast("加载数据失败请重试");
                            return;
                        }
                        AchievementFragment achievementFragment = new AchievementFragment();
                        Bundle bundle = new Bundle();
                        // The four achievement fields are passed as Serializable arguments under
                        // the keys AchievementFragment reads.
                        bundle.putSerializable("UPDATA_DISTANCE", selfAchievement.getShop_upgrade_text());
                        bundle.putSerializable("FINISH_ACHIEVEMENT", selfAchievement.getCurrent_achievement());
                        bundle.putSerializable("ACHIEVEMENT_EXPLAIN", selfAchievement.getAchievement_explain());
                        bundle.putSerializable("SHOP_EXP_PAYED", selfAchievement.getShop_exp_payed_text());
                        achievementFragment.setArguments(bundle);
                        achievementFragment.show(getChildFragmentManager(), "achievement");
                    } else {
                        Utils.dialogSub(getActivity());
                    }
                } else {
                    if (selfAchievement == null) {
                        initData();
                        ToastUtils.showShortToast("加载数据失败请重试");
                        return;
                    }
                    AchievementFragment achievementFragment = new AchievementFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("UPDATA_DISTANCE", selfAchievement.getShop_upgrade_text());
                    bundle.putSerializable("FINISH_ACHIEVEMENT", selfAchievement.getCurrent_achievement());
                    bundle.putSerializable("ACHIEVEMENT_EXPLAIN", selfAchievement.getAchievement_explain());
                    bundle.putSerializable("SHOP_EXP_PAYED", selfAchievement.getShop_exp_payed_text());
                    achievementFragment.setArguments(bundle);
                    achievementFragment.show(getChildFragmentManager(), "achievement");
                }
                break;
            case R.id.home_msgfl:
                if (SharedPreferencesUtil.getIntPreference(getActivity(), "IS_SUB") == 1) {
                    if (SharedPreferencesUtil.getIntPreference(getActivity(), "PURVIEW_MESSAGE") == 1) {
                        startActivity(MessageBoxActivity.class, false);
                    } else {
                        Utils.dialogSub(getActivity());
                    }
                } else {
                    startActivity(MessageBoxActivity.class, false);
                }
                break;
            case R.id.home_goods://批发商管理
                // The wholesale entry needs IS_AUTH 2. A tap then passes the fast-click guard and
                // the type 0 account check before dati routes by wholesale status. Without it, the
                // same authentication dialog as solid-shop certification is shown.
                if (SharedPreferencesUtil.getIntPreference(getActivity(), "IS_AUTH") == 2) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    lianlianAuthDaTi(0);
                } else {
                    new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("申请平台批发商需要完成实名认证")
                            .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (SharedPreferencesUtil.getIntPreference(getActivity(), "IS_AUTH") == 1) {
                                        Intent intent = new Intent(getActivity(), AuthInfoActivity.class);
                                        startActivity(intent);
                                    } else {
                                        ActivityUtils.startAuthAct(getActivity());
                                    }
                                    dialogInterface.dismiss();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setCancelable(false).create().show();
                }
                break;
            case R.id.wholesale_count_fl://批发商管理
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // The wholesale count frame takes the type 1 path, which ends in pifashang and the
                // wholesale guide page.
                lianlianAuthDaTi(1);

                break;
            case R.id.card_view_ka:
                if (mData != null) {
                    Intent kaIntent = new Intent(getActivity(), AdDetailNoBarActivity.class);
                    // The card URL comes from mData; without data, only a toast is shown.
                    kaIntent.putExtra("URL", UrlUtils.getH5Url(mData.getKa_url()));
                    startActivity(kaIntent);
                } else {
                    MyToast.showToast("未获取到数据");
                }
                break;
            case R.id.on_net_ll:
                startActivity(new Intent(getActivity(), NetErrorActivity.class));
                break;
            case R.id.clean_remind_ll:
                Intent clearInfoIntent = new Intent(getActivity(), AdDetailNoBarActivity.class);
                clearInfoIntent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_clear_info()));
                startActivity(clearInfoIntent);
                break;
            case R.id.copy_serial_ll:
                if (mData != null) {
                    // Copies the shop serial code as plain text labelled "text", using the
                    // application context's clipboard. Nothing happens before data arrives.
                    ClipboardManager cm = (ClipboardManager) AppDataUtils.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("text", mData.getSerial_code());
                    cm.setPrimaryClip(mClipData);
                    MyToast.showToast("已复制到粘贴板");
                }
                break;
            case R.id.id_card_ll:
                if (mData != null) {
                    LlIdcardStatus llIdcardStatus = mData.getLian_idcard_status();
                    if (llIdcardStatus != null) {
                        // A check_status of 1 opens the waiting screen; any other value opens the
                        // ID card update form. Nothing happens while lian_idcard_status is
                        // missing.
                        if (Utils.string2int(llIdcardStatus.getCheck_status()) == 1) {
                            startActivity(IdcardWaitSucActivity.class, false);
                        } else {
                            startActivity(IdcardUpdateActivity.class, false);
                        }
                    }
                }
                break;
            case R.id.pfs_manage_iv:
                if (mData == null) {
                    return;
                }
                // Follows the server link behind the wholesale image with the same two supported
                // prefixes; a missing link or another scheme does nothing.
                String wholesaleEntranceSchemaUrl = mData.getWholesale_entrance_schema_url();
                if (wholesaleEntranceSchemaUrl == null) {
                    return;
                }
                if (wholesaleEntranceSchemaUrl.startsWith("yizhen://")) {
                    new SchemaUtils(getActivity()).schemaToAct(wholesaleEntranceSchemaUrl, "yizhen://", 0);
                } else if (wholesaleEntranceSchemaUrl.startsWith("appinternalscheme://")) {
                    new SchemaUtils(getActivity()).schemaToAct(wholesaleEntranceSchemaUrl, "appinternalscheme://", 0);
                }
                break;
            default:
                break;
        }
    }

    private void pifashang() {
        // Opens the wholesale guide page. Blacklisted accounts get nothing, and a toast appears
        // only when data is missing.
        if (mData != null) {
            if (!isBlack()) {
                Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                intent.putExtra("URL", UrlUtils.getH5Url(mData.getWholesale_guide()));
                startActivity(intent);
            }
        } else {
            MyToast.showToast("数据加载失败请重进");
        }
    }

    private void dati() {
        if (mData != null) {
            // Routes by wholesale_entrance: 1 questionnaire page, 2 waiting for review, 3 success,
            // 4 failure with the server's reject reason. Any other value shows the "closed" toast.
            // data2View only shows this entry for values other than 0 and 5.
            if (mData.getWholesale_entrance() == 1) {
                //问卷内容
                Intent questionnaire = new Intent(getActivity(), AdDetailActivity.class);
                questionnaire.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_questionaire()));
                startActivity(questionnaire);
            } else if (mData.getWholesale_entrance() == 2) {
                startActivity(WholesaleSubmitWaitActivity.class, false);
            } else if (mData.getWholesale_entrance() == 3) {
                startActivity(new Intent(getActivity(), WholesaleSuccessActivity.class), false);
            } else if (mData.getWholesale_entrance() == 4) {
                Intent fail = new Intent(getActivity(), WholesaleFailActivity.class);
                fail.putExtra("WHOLESALE_REJECT_RESULT", mData.getWholesale_reject_result());
                startActivity(fail, false);
            } else {
                ToastUtils.showShortToast("已关闭");
            }
        } else {
            ToastUtils.showShortToast("数据加载失败请重进");
        }
    }

    private void applyAvail() {
        // Asks whether a stop-service application is allowed. is_avail 1 opens the form. Otherwise
        // the server reason is shown in a dialog with "好的" as the button text, and a failed flag
        // shows the server message as a long toast.
        OkGo.<FzResponse<ApplyAvail>>post(BaseUrlUtils.baseUrl("Shop.ExemptionApplyAvail"))
                .tag(this)
                .execute(new JsonCallback<FzResponse<ApplyAvail>>() {
                    @Override
                    public void onSuccess(FzResponse<ApplyAvail> shopInfoFzResponse, Call call, Response response) {
                        if (shopInfoFzResponse.flag == FzConfig.SUCCESS) {
                            ApplyAvail applyAvail = shopInfoFzResponse.data;
                            if (applyAvail != null) {
                                if (Utils.string2int(applyAvail.getIs_avail()) == 1) {
                                    //可以申请
                                    startActivity(StopWorkActivity.class, false);
                                } else {
                                    SolidShopRemindDialogFragment solidShopRemindDialogFragment = new SolidShopRemindDialogFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("MSG", applyAvail.getReason());
                                    bundle.putString("KNOW_TEXT", "好的");
                                    solidShopRemindDialogFragment.setArguments(bundle);
                                    solidShopRemindDialogFragment.show(getChildFragmentManager(), "SolidShopRemindDialogFragment");

                                }
                            }
                        } else {
                            MyToast.showLongToast(shopInfoFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private void logout() {
        if (builder == null) {
            builder = new AlertDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.tips_logout, getString(R.string.app_name)))
                    .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Navigates only when AppDataUtils.logout reports success. The new
                            // task cleared by these flags leaves the login screen as the only one,
                            // and the current activity is finished as well.
                            if (AppDataUtils.getInstance().logout()) {
                                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(loginIntent);
                                getActivity().finish();
                            }
                        }
                    }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
        }
        builder.show();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again re-applies the status bar mode for this tab's title colour,
        // re-checks the network, and refreshes data, subject to the getData throttle.
        if (!hidden) {
            if (title_fl != null) {
                StatusBarUtil.darkMode(getActivity(), ColorUtils.isDark(title_fl));
            }
            setNoNet();
            getData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upShopInfo(WholesaleFresh wholesaleFresh) {
        initShopInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBalanceInfo(GetBalanceInfoFresh getBalanceInfoFresh) {
        initBalance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataState(MessageEvent messageEvent) {
        // Sums five unread message counts and sends the total to BadgeIntentService, which
        // receives it as badgeCount. For example, counts 3, 1, 0, 2, 0 give a badge of 6. initView
        // calls this with a null event.
        int i = AppDataUtils.getInstance().getUnreadSysMsg() + AppDataUtils.getInstance().getUnreadOrderMsg()
                + AppDataUtils.getInstance().getUnreadRemindMsg() + AppDataUtils.getInstance().getUnreadCashMsg()
                + AppDataUtils.getInstance().getUnreadSupportMsg();
        Intent badge = new Intent(getActivity(), BadgeIntentService.class);
        badge.putExtra("badgeCount", i);
        getActivity().startService(badge);
        if (mHomeMsg != null) {
            // For a blacklisted account with unread messages the badge is left as it is rather
            // than shown or hidden; a count of 0 always hides it.
            if (i > 0) {
                if (!isBlack()) {
                    mHomeMsg.setVisibility(View.VISIBLE);
                    mHomeMsg.setText(i + "");
                }
            } else {
                mHomeMsg.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void couponMsg(CouponCountEvent e) {
        // A coupon count change only rebuilds the person grid, whose card-pack entry reads the
        // unread counts again.
        setPersonCenterIcon();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saleMsg(SaleCountEvent saleCountEvent) {
        // The after-sale badge shows the stored unread sale count, or is hidden at 0. data2View
        // writes that count from each shop refresh.
        int i = AppDataUtils.getInstance().getUnreadSaleMsg();
        if (mSaleMsg != null) {
            if (i > 0) {
                mSaleMsg.setVisibility(View.VISIBLE);
                mSaleMsg.setText(i + "");
            } else {
                mSaleMsg.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void posterMsg(PosterCountEvent posterCountEvent) {
        // Writes the pushed poster count into mData so the rebuilt grid shows it. Before the first
        // shop data the event is ignored.
        int i = AppDataUtils.getInstance().getUnreadPosterMsg();
        if (mData != null) {
            mData.setPoster_new_num(i);
            setPersonCenterIcon();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Any account-opening prompt left from before is dismissed before refreshing, so a stale
        // prompt does not stay over fresh data.
        LlAuthUtils.getInstance(getActivity()).dismissDialog();
        if (!isHidden()) {
            getData();
        }
        MobclickAgent.onPageStart("店铺页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("店铺页");
    }

    private void getData() {
        // Refreshes shop info, balance and clean-up notice only after the server-set
        // next_request_time has passed. Example: a response value of N makes every getData before
        // N*1000 ms on the wall clock do nothing.
        if (System.currentTimeMillis() > next_request_time_shop) {
            initShopInfo();
            initBalance();
            cleanRemind();
        }
    }

    private void cleanRemind() {
        OkGo.<FzResponse<CleanRemind>>post(BaseUrlUtils.baseUrl("Shop.CleanRemind"))
                .tag(this)
                .execute(new JsonCallback<FzResponse<CleanRemind>>() {
                    @Override
                    public void onSuccess(FzResponse<CleanRemind> shopInfoFzResponse, Call call, Response response) {
                        // Shows the clean-up notice when is_show converts to 1, with the time and
                        // number hints in the content coloured. clear_page 1 adds the arrow and
                        // enables the tap; any other value disables it.
                        if (shopInfoFzResponse.flag == FzConfig.SUCCESS) {
                            CleanRemind cleanRemind = shopInfoFzResponse.data;
                            if (cleanRemind != null) {
                                if (Utils.string2int(cleanRemind.getIs_show()) == 1) {
                                    clean_remind_ll.setVisibility(View.VISIBLE);
                                    SpannableString spannableString = new SpannableString(cleanRemind.getContent());
                                    // Utils.indexStr returns -1 when a hint is not found in the
                                    // content, and such a hint is simply left uncoloured. Example:
                                    // content "剩余3天" with time_tip "3天" gives an index of 2, and
                                    // the span covers 2 to 4.
                                    int indexTime = Utils.indexStr(cleanRemind.getContent(), cleanRemind.getTime_tip());
                                    int indexNumber = Utils.indexStr(cleanRemind.getContent(), cleanRemind.getNum_tip());
                                    if (indexTime != -1) {
                                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_ed601a)), indexTime, indexTime + cleanRemind.getTime_tip().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    }
                                    if (indexNumber != -1) {
                                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_ed601a)), indexNumber, indexNumber + cleanRemind.getNum_tip().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    }
                                    clean_remind_tv.setText(spannableString);
                                    if (Utils.string2int(cleanRemind.getClear_page()) == 1) {
                                        clean_remind_iv.setVisibility(View.VISIBLE);
                                        clean_remind_ll.setEnabled(true);
                                        clean_remind_ll.setClickable(true);
                                    } else {
                                        clean_remind_iv.setVisibility(View.GONE);
                                        clean_remind_ll.setEnabled(false);
                                        clean_remind_ll.setClickable(false);
                                    }
                                } else {
                                    clean_remind_ll.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private void initShopInfo() {
        // The Sense parameter "shop" selects the shop view of the info. A success replaces mData
        // and stores its shop id and next request time. It then passes the data to
        // Utils.setShopInfo, sets the QR dot, and redraws the page, in that order.
        OkGo.<FzResponse<ShopInfo>>post(BaseUrlUtils.baseUrl("Shop.ShopInfo"))
                .tag(this)
                .params("Sense", "shop")
                .execute(new JsonCallback<FzResponse<ShopInfo>>() {
                    @Override
                    public void onSuccess(FzResponse<ShopInfo> shopInfoFzResponse, Call call, Response response) {
                        if (shopInfoFzResponse.flag == FzConfig.SUCCESS) {
                            mData = shopInfoFzResponse.data;
                            AppDataUtils.getInstance().setCurrentShopId(mData.getShop_id());
                            // The server time is scaled from seconds to milliseconds for
                            // comparison with System.currentTimeMillis in getData. A value of 0
                            // leaves refreshing unthrottled.
                            next_request_time_shop = mData.getNext_request_time() * 1000L;
                            Utils.setShopInfo(mData);
                            setWxCode();
                            data2View();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Failures are reported only when the network is up, an exception is
                        // present, and Utils.isReport accepts its message, which keeps ordinary
                        // connectivity errors out of the crash report.
                        if (Utils.isNetAvailable(MyApplication.getInstance()) && e != null && Utils.isReport(e.getMessage())) {
                            Utils.crashReportBugly(getActivity(), "Shop.ShopInfo", response, e);
                        }
                    }
                });
    }

    private void initBalance() {
        // Shows total_balance, falling back to member_available_balance when it is empty, and the
        // invite count on the wholesale frame.
        OkGo.<FzResponse<BalanceInfo>>post(BaseUrlUtils.baseUrl("Member.GetBalanceInfo")).tag(this)
                .execute(new JsonCallback<FzResponse<BalanceInfo>>() {
                    @Override
                    public void onSuccess(FzResponse<BalanceInfo> memberInfoFzResponse, Call call, Response response) {
                        if (memberInfoFzResponse.flag == FzConfig.SUCCESS) {
                            BalanceInfo balanceInfo = memberInfoFzResponse.data;
                            if (balanceInfo == null) return;
                            if (TextUtils.isEmpty(balanceInfo.getTotal_balance())) {
                                achievement_month_tv.setText(balanceInfo.getMember_available_balance() + "");
                            } else {
                                achievement_month_tv.setText(balanceInfo.getTotal_balance() + "");
                            }
                            wholesale_invite_count_tv.setText(balanceInfo.getInvite_num() + "");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private void data2View() {
        // Returns when the fragment is detached, because the callback can arrive after leaving and
        // the code below needs resources and the child fragment manager.
        if (!isAdded()) {
            return;
        }
        ka_view_data();
        // With the upgrade button shown, the integral text sits flush left under it; without it, a
        // 12dp left margin keeps the text indented. Both cases keep 5dp from the top.
        if (Utils.string2int(mData.getUpgrade_btn_show()) == 1) {
            mHomeShare.setVisibility(View.VISIBLE);
            //积分距离顶部5

            ViewMarginUtils.setMargins(mIntegralTv, 0, displayTool.dip2px(5), 0, 0);
        } else {
            mHomeShare.setVisibility(View.GONE);
            ViewMarginUtils.setMargins(mIntegralTv, displayTool.dip2px(12), displayTool.dip2px(5), 0, 0);
        }
        ExemptionApply exemptionApply = mData.getExemption();
        if (exemptionApply != null) {
            // The stop-service banner shows while in_exemption converts to 1, with the period text
            // and "start 至 end" as the date range. When the server sends no exemption object, the
            // banner keeps its previous state.
            if (Utils.string2int(exemptionApply.getIn_exemption()) == 1) {
                stop_work_top_fl.setVisibility(View.VISIBLE);
                stop_work_tv1.setText(exemptionApply.getPeriod_text());
                stop_work_tv2.setText(exemptionApply.getStart_date() + " 至 " + exemptionApply.getEnd_date());
            } else {
                stop_work_top_fl.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(mData.getSerial_code())) {
            serial_tv.setVisibility(View.GONE);
            copy_serial_tv.setVisibility(View.GONE);
        } else {
            serial_tv.setVisibility(View.VISIBLE);
            copy_serial_tv.setVisibility(View.VISIBLE);
            serial_tv.setText(mData.getSerial_code());
        }

        // The unhandled refund count is stored for saleMsg and shown here at once. The poster
        // count is stored for posterMsg, which reads it back.
        AppDataUtils.getInstance().setUnreadSaleMsg(mData.getUnhandle_refund_num());
        if (mData.getUnhandle_refund_num() > 0) {
            mSaleMsg.setVisibility(View.VISIBLE);
            mSaleMsg.setText("" + mData.getUnhandle_refund_num());
        } else {
            mSaleMsg.setVisibility(View.GONE);
        }
        AppDataUtils.getInstance().setUnreadPosterMsg(mData.getPoster_new_num());


        // wholesale_entrance 0 hides both wholesale views, and 5 shows only the invite-count
        // frame. Any other value shows the application entry with its server image; dati routes
        // that entry by the same value.
        if (mData.getWholesale_entrance() == 0) {
            mHomeGoods.setVisibility(View.GONE);
            wholesale_count_fl.setVisibility(View.GONE);
        } else if (mData.getWholesale_entrance() == 5) {
            mHomeGoods.setVisibility(View.GONE);
            wholesale_count_fl.setVisibility(View.VISIBLE);
        } else {
            mHomeGoods.setVisibility(View.VISIBLE);
            wholesale_count_fl.setVisibility(View.GONE);
            ImageUtils.loadImage(mInviteIv, mData.getWholesale_entrance_img());
        }
        String wholesale = mData.getWholesale_entrance_img_new();
        // The wholesale image is loaded at the screen width minus the 36dp side margin used for
        // the invite image.
        if (!TextUtils.isEmpty(wholesale)) {
            pfs_manage_iv.setVisibility(View.VISIBLE);
            int width = displayTool.getwScreen() - displayTool.dip2px(36);
            ImageUtils.loadImageViewHasWidth(pfs_manage_iv, wholesale, width);
        } else {
            pfs_manage_iv.setVisibility(View.GONE);
        }
        // The prefix "积分：" is three characters, so the orange span runs from 3 to 3 plus the
        // value's length. Example: "积分：120" colours indices 3 to 6. Blacklisted or migrated
        // accounts get plain grey text instead.
        if (!TextUtils.isEmpty(mData.getMember_integral())) {
            if (getBlackList()) {
                toColor(mIntegralTv, R.color.color_D8);
                mIntegralTv.setText("积分：" + mData.getMember_integral());
            } else {
                SpannableString spannableString = new SpannableString("积分：" + mData.getMember_integral());
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_diamond)), 3, 3 + mData.getMember_integral().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mIntegralTv.setText(spannableString);
            }
        }
        ImageUtils.loadHeadImage(mHomeHead, mData.getShop_logo());
        mTitleName.setText(mData.getShop_name());

        // A shop_ban_status of 2 hides the whole management section and the QR-code dot; the
        // management grid, rebuilt just below, also drops its micro-shop and goods entries.
        if (mData.getShop_ban_status() == 2) {
            shop_manager_ll.setVisibility(View.GONE);
            red_hot_wx.setVisibility(View.GONE);
        } else {
            shop_manager_ll.setVisibility(View.VISIBLE);
        }
        setPersonCenterIcon();
        setShopManagerIcon();
        // is_auth 2 is the verified state, the same value the IS_AUTH preference checks use
        // elsewhere.
        if (mData.getIs_auth() == 2) {
            mHomeLabel.setText("已认证");
        } else {
            mHomeLabel.setText("未认证");
        }
        saleTv.setText(mData.getSelf_achievement_today());
        wait_thaw_tv.setText(mData.getTotal_profit_wait());
        // The level icon is loaded at a fixed height of 30dp.
        ImageUtils.loadImageViewHasHeight(levelIv, mData.getShop_now_levelico(), new DisplayTool().dip2px(30));

        if (!isUpModal) {
            mHomeTitle.post(new Runnable() {
                @Override
                public void run() {
                    // The upgrade image popup shows only when the server sends a non-empty
                    // upgrade_modal, with TYPE 2 passed to ImgPopFragment. isUpModal is set only
                    // when it actually appears.
                    if (!TextUtils.isEmpty(mData.getUpgrade_modal())) {
                        ImgPopFragment imgPopFragment = new ImgPopFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("IMG_URL", mData.getUpgrade_modal());
                        //升级
                        bundle.putInt("TYPE", 2);
                        imgPopFragment.setArguments(bundle);
                        imgPopFragment.showAllowingStateLoss(getChildFragmentManager(), "ImgPopFragment");
                        isUpModal = true;
                    }
                }
            });
        }

        LlIdcardStatus llIdcardStatus = mData.getLian_idcard_status();
        if (llIdcardStatus != null) {
            // The ID-card row is visible only while idcard_status converts to 2. Its tip
            // highlights top_tip_highlight when Utils.indexStr finds it, and stays plain when the
            // index is -1.
            if (Utils.string2int(llIdcardStatus.getIdcard_status()) == 2) {
                id_card_ll.setVisibility(View.VISIBLE);
            } else {
                id_card_ll.setVisibility(View.GONE);
            }
            SpannableString spannableString = new SpannableString(llIdcardStatus.getTop_tip());
            int indexTip = Utils.indexStr(llIdcardStatus.getTop_tip(), llIdcardStatus.getTop_tip_highlight());
            if (indexTip != -1) {
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_ed601a)), indexTip, indexTip + llIdcardStatus.getTop_tip_highlight().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            id_card_tv.setText(spannableString);
            mHomeTitle.post(new Runnable() {
                @Override
                public void run() {
                    // No flag limits this reminder, so it appears on each successful data2View
                    // while popup_status converts to 2.
                    if (Utils.string2int(llIdcardStatus.getPopup_status()) == 2) {
                        IdcardRemindDialogFragment idcardRemindDialogFragment = new IdcardRemindDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("MSG", llIdcardStatus.getPopup_tip());
                        idcardRemindDialogFragment.setArguments(bundle);
                        idcardRemindDialogFragment.showAllowingStateLoss(getChildFragmentManager(), "IdcardRemindDialogFragment");
                    }
                }
            });
        }
    }

    private void ka_view_data() {
        // The card alert dialog is posted when ka_alert_display converts to 1, with the image and
        // link passed as arguments. Like the ID reminder, it repeats on every data2View.
        mHomeTitle.post(new Runnable() {
            @Override
            public void run() {
                if (Utils.string2int(mData.getKa_alert_display()) == 1) {
                    KaSucDialogFragment kaSucDialogFragment = new KaSucDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("img_url", mData.getKa_alert_img());
                    bundle.putString("link_url", mData.getKa_alert_url());
                    kaSucDialogFragment.setArguments(bundle);
                    kaSucDialogFragment.showAllowingStateLoss(getChildFragmentManager(), "KaSucDialogFragment");
                }
            }
        });
        // With ka_display not 1 the card is hidden and nothing else is filled. When it is 1, the
        // texts show the progress label, the current value, and "/max".
        if (Utils.string2int(mData.getKa_display()) == 1) {
            card_view_ka.setVisibility(View.VISIBLE);
        } else {
            card_view_ka.setVisibility(View.GONE);
            return;
        }
        ka_tv_1.setText(mData.getKa_progress_text());
        ka_tv_2.setText("" + mData.getKa_current_progress());
        ka_tv_3.setText("/" + mData.getKa_max_progress());

        if (TextUtils.isEmpty(mData.getKa_medal_img())) {
            ka_iv.setVisibility(View.GONE);
        } else {
            ka_iv.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(ka_iv, mData.getKa_medal_img());
        }
        ka_title_tv.setText(mData.getKa_title());
        if (!TextUtils.isEmpty(mData.getKa_title_color())) {
            ka_title_tv.setTextColor(ColorUtils.parseTextColor(mData.getKa_title_color()));
        }
        if (!TextUtils.isEmpty(mData.getKa_progress_text_color())) {
            ka_tv_1.setTextColor(ColorUtils.parseTextColor(mData.getKa_progress_text_color()));
        }

        if (!TextUtils.isEmpty(mData.getKa_max_achi_color())) {
            ka_tv_3.setTextColor(ColorUtils.parseTextColor(mData.getKa_max_achi_color()));
        }

        if (!TextUtils.isEmpty(mData.getKa_arrows_img())) {
            ImageUtils.loadImageNoPlace(ka_right_iv, mData.getKa_arrows_img());
        }

        // is_ka 1 and other values differ only in defaults: background colour, arrow and circle
        // icons, progress drawable and number colour. The "/max" text is hidden for 1. Server
        // colours and images set afterwards override either set of defaults.
        if (Utils.string2int(mData.getIs_ka()) == 1) {
            ka_right_iv.setVisibility(View.VISIBLE);
            card_view_ka.setClickable(true);
            card_view_ka.setEnabled(true);
            if (TextUtils.isEmpty(mData.getKa_background_color())) {
                card_view_ka.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_fff7e7));
            } else {
                card_view_ka.setCardBackgroundColor(ColorUtils.parseBackgroundColor(mData.getKa_background_color()));
            }
            ka_down_iv.setImageResource(R.drawable.ka_down_1_icon);
            ka_circle_iv.setImageResource(R.drawable.ka_progress_circle);
            ka_tv_3.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(mData.getKa_progress_color())) {
                setProgressBarColor(mData.getKa_progress_bg_color(), mData.getKa_progress_color());
            } else {
                // Progress is reset to 0 before the drawable is swapped, so the later setProgress
                // is a real change and applies the level to the new drawable.
                ka_progress_bar.setProgress(0);
                ka_progress_bar.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progress_ka_color2));
            }
            ka_tv_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ff6600));
        } else {
            ka_right_iv.setVisibility(View.VISIBLE);
            card_view_ka.setClickable(true);
            card_view_ka.setEnabled(true);
            if (TextUtils.isEmpty(mData.getKa_background_color())) {
                card_view_ka.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_ecf4f3));
            } else {
                card_view_ka.setCardBackgroundColor(ColorUtils.parseBackgroundColor(mData.getKa_background_color()));
            }
            ka_down_iv.setImageResource(R.drawable.ka_down_2_icon);
            ka_circle_iv.setImageResource(R.drawable.ka_progress_circle2);
            ka_tv_3.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mData.getKa_progress_color())) {
                setProgressBarColor(mData.getKa_progress_bg_color(), mData.getKa_progress_color());
            } else {
                ka_progress_bar.setProgress(0);
                ka_progress_bar.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progress_ka_color));
            }
            ka_tv_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_44ba));
        }
        if (!TextUtils.isEmpty(mData.getKa_achi_color())) {
            ka_tv_2.setTextColor(ColorUtils.parseTextColor(mData.getKa_achi_color()));
        }
        if (!TextUtils.isEmpty(mData.getKa_progress_arrows_img())) {
            ImageUtils.loadImageNoPlace(ka_down_iv, mData.getKa_progress_arrows_img());
        }
        if (!TextUtils.isEmpty(mData.getKa_progress_point_img())) {
            ImageUtils.loadImageNoPlace(ka_circle_iv, mData.getKa_progress_point_img());
        }
        // A max of 1,000,000 gives fine steps. ka_progress_percent is a fraction, scaled by
        // 100*10000: 0.35 becomes 350000, a 35% bar.
        ka_progress_bar.setMax(1000000);
        double dd = Utils.string2Double(mData.getKa_progress_percent()) * 100 * 10000;
        ka_progress_bar.setProgress((int) (dd));
        // Margins need the bar's measured width, which is only known after layout. The listener
        // removes itself on its first call, so the offsets are computed once per call of this
        // method.
        ka_progress_bar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ka_progress_bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);//避免多次调用
                double width = ka_progress_bar.getWidth();
                double pointLeft = Utils.string2Double(mData.getKa_point_position());
                // The circle is placed at ka_point_position of the width and the down arrow at the
                // progress fraction, each shifted left by half its own size. Example: width 600,
                // position 0.5, dip2px(7.8) of 23 gives 277. A negative arrow offset is clamped to
                // 0.
                double marginLeftCircle = width * pointLeft - new DisplayTool().dip2px(7.8);
                double backPercent = Utils.string2Double(mData.getKa_progress_percent());
                double marginBackLeft = width * backPercent - new DisplayTool().dip2px(3.5);
                if (marginBackLeft < 0) {
                    marginBackLeft = 0;
                }
                ViewMarginUtils.setMargins(ka_circle_iv, (int) marginLeftCircle, 0, 0, 0);
                ViewMarginUtils.setMargins(ka_down_iv, (int) marginBackLeft, 0, 0, 0);
            }
        });
    }

    private void setProgressBarColor(String bgColor, String colorProgress) {
        // Replaces the progress and background layers of the bar's current LayerDrawable with 8dp
        // rounded shapes in the server colours. The progress shape is wrapped in a horizontal
        // ClipDrawable anchored at the start, so the bar level decides how much of the fill is
        // drawn. Any exception, such as a non-layer drawable, leaves the bar unchanged.
        try {
            ka_progress_bar.clearAnimation();
            ka_progress_bar.setProgress(0);
            LayerDrawable layerDrawable = (LayerDrawable) ka_progress_bar.getProgressDrawable();
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(new DisplayTool().dip2px(8));
            gradientDrawable.setColor(ColorUtils.parseTextColor(colorProgress));
            ClipDrawable clipDrawable = new ClipDrawable(gradientDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setCornerRadius(new DisplayTool().dip2px(8));
            backgroundDrawable.setColor(ColorUtils.parseBackgroundColor(bgColor));
            layerDrawable.setDrawableByLayerId(android.R.id.progress, clipDrawable);
            layerDrawable.setDrawableByLayerId(android.R.id.background, backgroundDrawable);
        } catch (Exception e) {

        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every OkGo request tagged with this fragment and those sent through OkGoUtils,
        // so no callback runs after destruction. Then it unregisters from EventBus, balancing
        // inflaterView.
        OkGo.getInstance().cancelTag(this);
        OkGoUtils.cancelRequest(this);
        EventBus.getDefault().unregister(this);
    }
}
