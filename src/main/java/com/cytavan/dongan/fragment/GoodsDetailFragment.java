/*
 * Shows one product's detail page inside a host YzActivity and handles buying, adding to the cart,
 * sharing, shelving and support chat for it. initData posts the detail request, and its success
 * parses GoodsMainDetail into mData. setUI then copies the activity id and type from mData,
 * broadcasts them over EventBus and calls data2View, which redraws every section and picks the
 * bottom-bar layout and the miaosha code from can_buy and activity_type. The spec dialog reports
 * back through the SpecDialog.OnGoodsChangeListener callbacks, and a spec switch reloads stock and
 * reruns setUI. Later requests reuse the mutable fields mGoodsId, activityID, activity_type,
 * currentNum and state, so they send whatever the last render or dialog left there.
 */
package com.cytavan.dongan.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.base.BaseFragment;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.MathUtils;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.LoadingDialog;
import com.feeljoy.widgets.imggrid.ImageGridView;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.feeljoy.widgets.popupwindow.FzPopupWindow;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.activities.CartNewActivity;
import com.cytavan.dongan.activities.ExchangeGoodListActivity;
import com.cytavan.dongan.activities.GoodsDetailActivity;
import com.cytavan.dongan.activities.GoodsEditActivity;
import com.cytavan.dongan.activities.GoodsEvaActivity;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.activities.LoginActivity;
import com.cytavan.dongan.activities.OrderSubmitActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.GoodPriceSpecAdapter;
import com.cytavan.dongan.adapter.GoodsDetailEvaluateAdapter;
import com.cytavan.dongan.adapter.ShopGridHotLayoutAdapter;
import com.cytavan.dongan.bean.Add2Cart;
import com.cytavan.dongan.bean.GetGoodsStockPlus;
import com.cytavan.dongan.bean.GetGoodsStockStorage;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.GoodIsSelectLocal;
import com.cytavan.dongan.bean.GoodTag;
import com.cytavan.dongan.bean.GoodsImg;
import com.cytavan.dongan.bean.GoodsMainDetail;
import com.cytavan.dongan.bean.GoodsSpecLocal;
import com.cytavan.dongan.bean.KefuGetToken;
import com.cytavan.dongan.bean.MemberLianlian;
import com.cytavan.dongan.bean.MyInfo;
import com.cytavan.dongan.bean.SharePrice;
import com.cytavan.dongan.bean.VideoImage;
import com.cytavan.dongan.callback.ICloseListener;
import com.cytavan.dongan.db.CartsManager;
import com.cytavan.dongan.event.ActivityToolEvent;
import com.cytavan.dongan.event.CartEventChange;
import com.cytavan.dongan.event.ExchangeActivityID;
import com.cytavan.dongan.event.Fresh;
import com.cytavan.dongan.event.GoodNumEvent;
import com.cytavan.dongan.event.PositionRefreshEvent;
import com.cytavan.dongan.event.ScrollBottomEvent;
import com.cytavan.dongan.event.VideoResumeEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.Convert;
import com.cytavan.dongan.http.FzHttpException;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.ReqSucCallback;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.popwindow.GoodPriceLevelPopWin;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.LlAuthUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StrUtils;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.CustomWebView;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.GoodDetailBannerView;
import com.cytavan.dongan.view.GoodDetailVideoBannerView;
import com.cytavan.dongan.view.MyReboundScrollView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GoodsDetailFragment extends BaseFragment implements SpecDialog.OnGoodsChangeListener {

    @ViewInject(id = R.id.goods_details_cart_count)
    private TextView mGoodsCartCount;
    @ViewInject(id = R.id.goods_details_message_count)
    private TextView mGoodsMessageCount;
    @ViewInject(id = R.id.goods_details_empty)
    private EmptyView mGoodsDetailsEmpty;        //整个视图

    //积分商品
    @ViewInject(id = R.id.integral_price_tv)
    private TextView mIntegralPriceTv;       //立即抢兑价格
    @ViewInject(id = R.id.integral_price_ll)
    private LinearLayout mIntegralPirceLl;

    @ViewInject(id = R.id.max_price_ll)
    private LinearLayout mMaxPriceLl;
    @ViewInject(id = R.id.goods_details_price3)
    private TextView mGoodsDetailsPrice3;    //市场价
    @ViewInject(id = R.id.goods_details_price3_2)
    private TextView mGoodsDetailsPrice3_2;
    
    @ViewInject(id = R.id.goods_details_price4)
    private TextView mGoodsDetailsPrice4;
    @ViewInject(id = R.id.goods_details_title)
    private TextView mGoodsDetailsTitle;     //商品标题
    @ViewInject(id = R.id.price_rv)
    private NoScrollRecyclerView priceRv;     //品牌价格标准rv

    //预售商品
    @ViewInject(id = R.id.goods_details_sendll)
    private LinearLayout mGoodsDetailsSendll;
    @ViewInject(id = R.id.goods_details_sendtime)
    private TextView mGoodsDetailSendTime;

    //换购入口
    @ViewInject(click = "onClick", id = R.id.exchange_good_ll)
    private LinearLayout exchange_good_ll;
    @ViewInject(id = R.id.exchange_tv)
    private TextView exchange_tv;

    @ViewInject(id = R.id.goods_spec)
    private TextView mGoodsSpec;             //已选规格
    @ViewInject(id = R.id.goods_speclabel)
    private TextView mGoodsSpecLabel;        //详情标签
    @ViewInject(click = "onClick", id = R.id.goods_specll)
    private LinearLayout mGoodsSpecll;       //规格选择
    @ViewInject(id = R.id.goods_details_comment_num)
    private TextView mGoodsDetailsCommentNum;     //评论数量
    @ViewInject(id = R.id.goods_details_evall)
    private LinearLayout mGoodsDetailsEvall;       //查看全部
    @ViewInject(id = R.id.goods_details_noeva)
    private TextView mGoodsDetailNoEva;      //没有评价
    @ViewInject(id = R.id.goods_details_eva)
    private NoScrollRecyclerView mGoodsDetailEva;   //评论item布局
    @ViewInject(id = R.id.goods_details_notes)
    private CustomWebView mGoodsDetailsNotes;      //图文详情
    @ViewInject(click = "onClick", id = R.id.goods_details_service)
    private LinearLayout mGoodsDetailsService;   //客服
    @ViewInject(id = R.id.hot_sell_tv)
    private TextView hot_sell_tv;
    @ViewInject(id = R.id.hot_rv)
    private RecyclerView hotRv;   //热销爆款
    @ViewInject(id = R.id.detail_ll)
    private LinearLayout detail_ll;   // 图文详情的父view
    @ViewInject(click = "onClick", id = R.id.serve_ll)
    private LinearLayout mServeLl;             //服务说明
    @ViewInject(id = R.id.lazy_web_view)
    private CustomWebView lazy_web_view;             //懒加载的图文详情
    @ViewInject(click = "onClick", id = R.id.goods_tag_ll)
    private LinearLayout goodsTagLl;
    @ViewInject(id = R.id.goods_tag_tv)
    private TextView goodsTagTv;
    @ViewInject(id = R.id.goods_tag_desc_tv)
    private TextView goodsTagDescTv;
    @ViewInject(click = "onClick", id = R.id.top_iv)
    private ImageView top_iv;             //回到顶部
    private CustomWebView goods_details_service_wb;
    private ShopGridHotLayoutAdapter hotAdapter;//热销爆款
    private List<Good> hotList = new ArrayList<>();
    @ViewInject(click = "onClick", id = R.id.goods_details_cart)
    private View mGoodsDetailsCart;          //购物车
    @ViewInject(click = "onClick", id = R.id.goods_details_cart_spec)
    private TextView mGoodsDetailsCartSpec;  //加入购物车
    
    /**
     * Only the eight-argument newInstance stores this value; with the five-argument one,
     * Bundle.getInt returns 0. loginExit acts on a 420 error only when it is 1.
     */
    private int out_scheme;

    @ViewInject(click = "onClick", id = R.id.goods_details_comment)
    private LinearLayout mGoodsDetailsComment;    //评论入口
    @ViewInject(click = "onClick", id = R.id.goods_details_share)
    private TextView mGoodsDetailsShare;     //分享
    @ViewInject(id = R.id.goods_detail_content)
    private MyReboundScrollView myReboundScrollView;     //整个scrollview
    @ViewInject(click = "onClick", id = R.id.goods_details_stock)
    private TextView mGoodsDetailsStock;     //立即下单
    @ViewInject(id = R.id.popularity_tv)
    private TextView popularityTv;
    @ViewInject(click = "onClick", id = R.id.home_upload_ll)
    private LinearLayout mUploadLl;          //上传布局
    @ViewInject(id = R.id.home_upload_iv)
    private ImageView mUploadIv;
    @ViewInject(click = "onClick", id = R.id.normal_good_price_rl)
    private LinearLayout normal_good_price_rl;
    @ViewInject(id = R.id.sell_price_desc_fl)
    private FrameLayout sell_price_desc_fl;
    @ViewInject(click = "onClick", id = R.id.not_deliver_area_ll)
    private LinearLayout not_deliver_area_ll;
    @ViewInject(id = R.id.not_deliver_area_tv)
    private TextView not_deliver_area_tv;
    @ViewInject(id = R.id.pifajia)
    private TextView pifajia;
    @ViewInject(id = R.id.skill_rl)
    private RelativeLayout skillRl;
    @ViewInject(id = R.id.skill_iv)
    private ImageView skillIv;
    @ViewInject(id = R.id.anim_iv)
    private ImageView animIv;          //动画
    @ViewInject(id = R.id.daojishi_ll)
    private LinearLayout daojishiLl;
    @ViewInject(id = R.id.daojishi)
    private TextView mdaojishi;
    
    @ViewInject(id = R.id.bright_tv)
    private TextView brightTv;          //卖点
    @ViewInject(id = R.id.bright_iv)
    private ImageView brightIv;
    @ViewInject(id = R.id.bright_iv2)
    private ImageView brightIv2;
    @ViewInject(id = R.id.bright_ll)
    private LinearLayout brightLl;
    @ViewInject(id = R.id.price_down_inside_iv)
    private ImageView price_down_inside_iv;

    @ViewInject(id = R.id.inside_price_tv)
    private TextView inside_price_tv;          //内购的  批发价
    @ViewInject(click = "onClick", id = R.id.inside_price_ll)
    private LinearLayout inside_price_ll;          //  内购价格ll
    @ViewInject(id = R.id.comment_goods)
    private TextView mCommentGoods; //商品名字
    @ViewInject(id = R.id.comment_nickname)
    private TextView mCommentNickname;//昵称
    @ViewInject(id = R.id.comment_time)
    private TextView mCommentTime; //时间
    @ViewInject(id = R.id.comment_head)
    private ImageView mCommentHead; //头像
    @ViewInject(id = R.id.comment_img)
    private ImageGridView mCommentImg;
    @ViewInject(id = R.id.comment_content)
    private TextView mCommentContent; //评论的内容
    @ViewInject(id = R.id.goods_details_imags)
    private GoodDetailBannerView mGoodsDetailsImags;      //轮播图--banner
    @ViewInject(id = R.id.goods_details_imags_video)
    private GoodDetailVideoBannerView mGoodsDetailsImagsVideo;      //轮播图--banner

    private GoodsDetailEvaluateAdapter mAdapter;
    private GoodPriceSpecAdapter mGoodPriceSpecAdapter;
    @ViewInject(id = R.id.start_time_str_tv)
    private TextView start_time_str_tv;
    @ViewInject(click = "onClick", id = R.id.to_exchange_list_tv)
    private TextView to_exchange_list_tv;
    @ViewInject(id = R.id.time_hour)
    private TextView hourView;
    @ViewInject(id = R.id.time_minute)
    private TextView minuteView;
    @ViewInject(id = R.id.time_second)
    private TextView secondView;
    @ViewInject(id = R.id.time_ms)
    private TextView msView;
    @ViewInject(id = R.id.skill_bottom_3_ll)
    private LinearLayout skill_bottom_3_ll;     //立即购买、立即抢购的布局
    @ViewInject(click = "onClick", id = R.id.skill_no_start_remind_ll)
    private LinearLayout skill_no_start_remind_ll;   //开抢提醒 的布局
    /**
     * Comma-joined ids of this style's specs that are not deleted. It is rebuilt on each
     * successful detail load and sent as GoodsIdList by switchSpecPlus, so one stock request
     * covers every sibling spec. It stays null until a load returns a goods_spec_list.
     */
    private String goodsSpecListStr;//同一款式商品列表
    
    @ViewInject(click = "onClick", id = R.id.queren)
    private TextView queren;          //确认预约
    @ViewInject(click = "onClick", id = R.id.remind)
    private LinearLayout remind;          //提示窗口
    @ViewInject(id = R.id.shuru)
    private EditText shuru;            //输入手机号
    @ViewInject(id = R.id.pull_ll)
    private LinearLayout pull_ll;            //点击展示规格选择框，收入商品
    /**
     * Only a successful actApply sets this to 1, and nothing here clears it. For the rest of this
     * fragment's life, both reminder buttons answer with the already-booked toast instead of
     * reopening the phone form.
     */
    private int reminderBooked = 0;   //是否预约
    @ViewInject(id = R.id.service_name_tv)
    private TextView service_name_tv;            //服务名称
    @ViewInject(id = R.id.location_view)
    private View price_level_ll;            //价格展示visiable 区域
    @ViewInject(id = R.id.price_down_iv)
    private ImageView priceDownIv;            //向下箭头的图片
    /**
     * Five-argument factory. outliveid, opentype and out_scheme are not stored, so onCreate reads
     * null, null and 0 for them, and loginExit then ignores 420 errors. group_token is stored, but
     * onCreate never reads it back.
     */
    public static GoodsDetailFragment newInstance(String goods_id,int position,String group_token,String activityID,String ActivityType) {
        Bundle args = new Bundle();
        args.putString("GOODSID", goods_id);
        args.putInt("position", position);
        args.putString("group_token", group_token);
        args.putString("activityID", activityID);
        args.putString("activity_type", ActivityType);
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Full factory; every value lands in the arguments Bundle under the keys that onCreate reads
     * back. An opentype that parses to 1 lets the first data2View open the spec dialog by itself.
     * An out_scheme of 1 enables the logout path in loginExit.
     */
    public static GoodsDetailFragment newInstance(String goods_id,int position,String group_token,String activityID,String ActivityType,String outliveid,String opentype,int out_scheme) {
        Bundle args = new Bundle();
        args.putString("GOODSID", goods_id);
        args.putInt("position", position);
        args.putString("group_token", group_token);
        args.putString("activityID", activityID);
        args.putString("activity_type", ActivityType);
        args.putString("outliveid",outliveid);
        args.putString("opentype",opentype);
        args.putInt("out_scheme",out_scheme);
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Host activity, cached by onAttach. It is used for analytics events and for the loading
     * indicator around cart, replenish and reminder requests. onAttach runs before onCreate, so
     * every later callback sees it set.
     */
    private YzActivity yzActivity;

    /**
     * The cast throws ClassCastException when the host is not a YzActivity, so this fragment can
     * only live inside one.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        yzActivity = (YzActivity) getActivity();
    }

    /**
     * Passes the playback position from a VideoResumeEvent to the video banner. The null check
     * covers an event that arrives while the banner field is still unset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoResume(VideoResumeEvent event) {
        if(mGoodsDetailsImagsVideo != null){
            mGoodsDetailsImagsVideo.videoResume(event.getPlayPosition());
        }
    }
    private Context context;
    private GoodsMainDetail mData;
    private String mGoodsId; //商品id
    private int position ;
    private SpecDialog mDialog;               //规格dialog
    private FzPopupWindow mServeWindow;     //服务说明
    private ShareDialogFragment mShareDialog; //分享dialog
    private LoadingDialog mProgressDialog;
    private WebView mServeContent;
    /**
     * Quantity shared by the cart, buy and spec-dialog paths. data2View resets it to 1 on every
     * render, onGoodsCountChange updates it, and showSpecDialog, onAdd2Cart and onBuy read it. A
     * spec switch reruns data2View, so the count drops back to 1 after each switch.
     */
    private int currentNum = 1;                //当前选择的数量
    /**
     * data2View sets this to 1 when mData.is_select is 0, and to 0 otherwise. selectGoods flips it
     * after a successful shelf change. In onClick, state 1 goes through the auth check, while
     * state 0 goes straight to upload.
     */
    private int state;                           //0:代表上传状态为是，1:代表上传状态为否，不是重复选款
    private MyInfo myInfo;
    /**
     * activityID and activity_type start as "0" and are overwritten from the arguments in
     * onCreate. setUI then replaces them from each response, turning an empty value into "0".
     * Every later request sends the current values.
     */
    private String activityID ="0";
    private String activity_type = "0";
    /**
     * Mode code handed to the spec dialog. data2View sets 2 for a type-1 good whose start
     * count_down is still positive. It sets 1 for type 4, for goods that cannot be bought, and for
     * type 5 when its cart flag is not 1. It sets 3 for type 7, and 0 in every other case.
     */
    private String miaosha = "0";
    private String outliveid;
    private String opentype;

    /**
     * Supplies the screen width used as the scroll threshold and the dp-to-px conversions for
     * icons and the cart toast.
     */
    private DisplayTool displayTool = new DisplayTool();

    /**
     * Cleared while a finger drags the scroll view and set again on release. Countdown ticks keep
     * running but skip writing their text while it is false, so the first tick after release shows
     * the current time.
     */
    private boolean isPlay = true;
    /**
     * Only key 0 is ever stored. It holds the single seckill countdown, so a new render or
     * onDestroy can cancel that countdown before its onFinish calls initData.
     */
    private Map<Integer, CountDownTimer> map = new HashMap<>();

    /**
     * Reads the factory arguments before any view exists, because initData needs mGoodsId,
     * activityID, activity_type and outliveid. Registering with EventBus here pairs with the
     * unregister in onDestroy. The subscriber methods (cart count, refresh, video resume, 420
     * logout) only fire between those two calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        mGoodsId = getArguments().getString("GOODSID");
        position = getArguments().getInt("position");
        activityID = getArguments().getString("activityID");
        activity_type = getArguments().getString("activity_type");
        outliveid = getArguments().getString("outliveid");
        opentype = getArguments().getString("opentype");
        out_scheme = getArguments().getInt("out_scheme");
        EventBus.getDefault().register(this);
        // Initialises the support SDK before initEvent registers its unread-count listener and
        // before myinfo passes user info to it.
        Unicorn.initSdk();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_details, container, false);
    }

    /**
     * Builds the lists and the reusable service popup. The data only arrives later through
     * initData, setUI and data2View, so the empty view starts in its loading state here.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        mGoodsDetailsEmpty.showLoading();
        if(Utils.isShenHe()){
            hot_sell_tv.setText("热卖爆款");
        }

        mAdapter = new GoodsDetailEvaluateAdapter(getActivity());
        // Both nested lists sit inside the outer scroll view, so their managers refuse vertical
        // scrolling and leave scrolling to the outer view. The hot list below scrolls horizontally
        // on its own.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mGoodsDetailEva.setLayoutManager(manager);
        mGoodsDetailEva.setAdapter(mAdapter);

        mGoodPriceSpecAdapter = new GoodPriceSpecAdapter();
        LinearLayoutManager priceLayoutManager = new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        priceRv.setLayoutManager(priceLayoutManager);
        priceRv.setAdapter(mGoodPriceSpecAdapter);
        
        hotAdapter = new ShopGridHotLayoutAdapter(context, hotList);
        LinearLayoutManager hotLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        hotRv.setLayoutManager(hotLayoutManager);
        hotRv.setAdapter(hotAdapter);
        // A tap on any evaluation row opens the full evaluation list, not the tapped item. mData
        // is set by then, because rows only appear after data2View fills the adapter.
        mGoodsDetailEva.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), GoodsEvaActivity.class);
                intent.putExtra("GOODSID", mGoodsId);
                intent.putExtra("EVACOUNT", mData.getEvaluation_count());
                startActivity(intent);
            }
        });
        // The service popup is inflated once and reused. serve_ll clicks only reload its WebView
        // content and show it. Its height is fixed at 400dp.
        LinearLayout serve = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_serve, null);
        mServeContent = serve.findViewById(R.id.content);
        mServeWindow = new FzPopupWindow(getActivity(),serve);
        mServeWindow.getWindow().getAttributes().height = DensityUtils.dip2px(context,400);
        specdialog = new SpecDialog();
        // The reminder form's number field gets a phone keypad. actApply later sends its text
        // unchanged as Mobile.
        shuru.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(yzActivity, R.anim.up_anim);
        
        animIv.startAnimation(animationSet);

        lazy_web_view.setFocusableInTouchMode(false);
        lazy_web_view.requestFocus();
        mGoodsDetailsNotes.setFocusableInTouchMode(false);
        mGoodsDetailsNotes.requestFocus();
    }
    /**
     * Wires listeners that need the views but not the data. Handlers here that read mData assume
     * the detail has already loaded.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        mGoodsDetailsImags.setiOnclickListener(new GoodDetailBannerView.IOnclickListener() {
            @Override
            public void itemOnclick(int positon) {
                // Builds one ImageInfo per image for the preview screen. Each entry carries the
                // banner's size and its window position minus the status-bar height, so every
                // entry shares one source rectangle. The tapped index becomes CURRENT_ITEM. The
                // analytics event is counted even when there are no images.
                if(mData.getImage_list()!=null&&mData.getImage_list().size()>0){
                    ArrayList<ImageInfo> mImageList = new ArrayList<>();
                    for(int i=0;i<mData.getImage_list().size();i++){
                        ImageInfo info = new ImageInfo();
                        info.imageViewWidth = mGoodsDetailsImags.getWidth();
                        info.imageViewHeight = mGoodsDetailsImags.getHeight();
                        int[] location = new int[2];
                        mGoodsDetailsImags.getLocationInWindow(location);
                        info.imageViewX = location[0];
                        info.imageViewY = location[1] - DensityUtils.getStatuBarH(getActivity());
                        info.setBigImageUrl(mData.getImage_list().get(i).getGoods_image());
                        mImageList.add(info);
                    }
                    if(mImageList.size()>0){
                        final Intent intent = new Intent(context, ImagePreview2Activity.class);
                        intent.putExtra("IMAGE_INFO", mImageList);
                        intent.putExtra("CURRENT_ITEM", positon);
                        startActivity(intent);
                    }
                }
                MobclickAgent.onEvent(yzActivity, "goods_detail_look_big_img");
            }
        });
        mGoodsDetailsImagsVideo.setiOnclickListener(new GoodDetailVideoBannerView.IOnclickListener() {
            @Override
            public void itemOnclick(int positon) {
                // Same preview list as the plain banner handler, but measured from the video
                // banner's size and position.
                if(mData.getImage_list()!=null&&mData.getImage_list().size()>0){
                    ArrayList<ImageInfo> mImageList = new ArrayList<>();
                    for(int i=0;i<mData.getImage_list().size();i++){
                        ImageInfo info = new ImageInfo();
                        info.imageViewWidth = mGoodsDetailsImagsVideo.getWidth();
                        info.imageViewHeight = mGoodsDetailsImagsVideo.getHeight();
                        int[] location = new int[2];
                        mGoodsDetailsImagsVideo.getLocationInWindow(location);
                        info.imageViewX = location[0];
                        info.imageViewY = location[1] - DensityUtils.getStatuBarH(getActivity());
                        info.setBigImageUrl(mData.getImage_list().get(i).getGoods_image());
                        mImageList.add(info);
                    }
                    if(mImageList.size()>0){
                        final Intent intent = new Intent(context, ImagePreview2Activity.class);
                        intent.putExtra("IMAGE_INFO", mImageList);
                        intent.putExtra("CURRENT_ITEM", positon);
                        startActivity(intent);
                    }
                }
                MobclickAgent.onEvent(yzActivity, "goods_detail_look_big_img");
            }
        });
        // Scroll callbacks drive three things. Reaching the bottom is broadcast as a
        // ScrollBottomEvent, the drag state toggles isPlay for the countdown, and each scroll
        // change updates the floating video and back-to-top button and tries the lazy body load.
        myReboundScrollView.setOnScrollListener(new MyReboundScrollView.OnScrollListener() {
            @Override
            public void onScrollBottomListener() {
                EventBus.getDefault().post(new ScrollBottomEvent());
            }

            @Override
            public void onMove() {
                isPlay = false;
            }

            @Override
            public void onUp() {
                isPlay = true;
            }

            @Override
            public void onScrollChange() {


                // Scrolling further than one screen width (from DisplayTool) switches the video
                // banner to its small player and shows the back-to-top button. Scrolling back
                // hides both. Example: with a width of 1080, scrollY 1100 shows them and 900 hides
                // them.
                if(myReboundScrollView.getScrollY() > displayTool.getwScreen()){
                    mGoodsDetailsImagsVideo.smallVideo();//小屏
                    top_iv.setVisibility(View.VISIBLE);
                }else{
                    mGoodsDetailsImagsVideo.hideSmallVideo();
                    top_iv.setVisibility(View.GONE);
                }

                // Called on every scroll change. Once the body has loaded, loadWebView's flag
                // makes every later call return at once.
                loadWebView();
            }
        });
        lazy_web_view.setIProgressListener(new CustomWebView.IProgressListener() {
            @Override
            public void progress(int progress) {
                // At 100% progress, the WebView is measured with unspecified constraints and its
                // layout height is pinned to that measured size, so the whole body shows inside
                // the outer scroll view. The work is posted so it runs on the view's queue rather
                // than inside the progress callback.
                if(progress == 100){
                    lazy_web_view.post(new Runnable() {
                        @Override
                        public void run() {
                            lazy_web_view.measure(0,0);
                            int h = lazy_web_view.getMeasuredHeight();
                            ViewGroup.LayoutParams layoutParams = lazy_web_view.getLayoutParams();
                            layoutParams.height = h;
                            lazy_web_view.setLayoutParams(layoutParams);
                        }
                    });
                }
            }
        });
        hotAdapter.setiOnclickListener(new ShopGridHotLayoutAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int postion, int type) {
                // Drops rapid repeat taps. Only type 1 taps open the tapped good, passing its list
                // index as the position. Every tap that passes the guard is counted in analytics.
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                if(type == 1){
                    GoodsDetailActivity.navigateGoodsDetailPosition(context,hotList.get(postion).getGoods_id(),postion);
                }
                MobclickAgent.onEvent(yzActivity, "goods_detail_hot_goods_click");
            }
        });

        // Registers the unread-count listener. onDestroy passes false to remove it, so the badge
        // only updates while this fragment exists.
        addUnreadCountChangeListener(true);
    }


    /**
     * Unread support-message badge. Any positive count is shown as its plain number, with no 99+
     * cap unlike the cart badge. Zero or less hides it.
     */
    private UnreadCountChangeListener listener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            if (count > 0) {
                mGoodsMessageCount.setVisibility(View.VISIBLE);
                mGoodsMessageCount.setText(count + "");
            }else{
                mGoodsMessageCount.setVisibility(View.GONE);
            }
        }
    };

    private void addUnreadCountChangeListener(boolean add) {
        Unicorn.addUnreadCountChangeListener(listener, add);
    }
    
    /**
     * A FzHttpException with code 420 posted on the bus logs the user out and restarts at the
     * login screen with a cleared task. This happens only when out_scheme is 1 and logout()
     * returns true; other codes and schemes are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginExit(FzHttpException exception) {
        if(exception.getCode() == 420){
            if(out_scheme == 1){
                if(AppDataUtils.getInstance().logout()){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Guards a one-time reset in data2View. The first render clears goods_spec so the spec line
     * shows the choose prompt. Later renders, from spec switches or refreshes, keep whatever
     * goods_spec mData carries.
     */
    private boolean isSelectAttr = false;
    /**
     * Starts or restarts the page load. It is re-entered by the error view's retry, the Fresh
     * event, a finished countdown and a successful replenish. Each successful call replaces mData
     * wholesale with the new response.
     */
    @Override
    protected void initData() {
        super.initData();

        // Repeats the global settings request while StrUtils.isGlobalSettingSuc is still false.
        if(!StrUtils.isGlobalSettingSuc){
            Utils.globalSetting();
        }

        // Refreshes the shelf cache alongside the detail request. The two run independently, so
        // addIsSelect marks the suggested goods with whatever cache exists when the detail
        // arrives.
        startGetSelect();
        HttpParams httpParams = new HttpParams();
        httpParams.put("GoodsID", mGoodsId);
        httpParams.put("ActivityID", activityID);
        httpParams.put("ActivityType", activity_type);
        // OutLiveID is null when the fragment came from the five-argument factory, and it is put
        // as given.
        httpParams.put("OutLiveID",outliveid);

        new HttpUtils().postApi88(this, "Selection.GoodsDetailsForActivity", httpParams, new ReqSucCallback() {
            @Override
            public void onSuc(int flag, String message, String data, Call call, Response response) {
                super.onSuc(flag, message, data, call, response);
                try {
                    if (flag == FzConfig.SUCCESS) {
                        showLoading(false);
                        mGoodsDetailsEmpty.showContent();
                        // The payload is wrapped once more: the callback's data string holds an
                        // object whose "data" field is the detail. A missing field or a null
                        // conversion returns without rendering, leaving the content view shown but
                        // unfilled. Any exception goes to HttpUtils.jsonExceptionToast.
                        JSONObject dataObject = new JSONObject(data).optJSONObject("data");
                        if(dataObject == null) return;
                        data = dataObject.toString();
                        mData = Convert.fromJson(data, GoodsMainDetail.class);
                        if(mData == null) return;
                        setUI();
                        List<GoodsSpecLocal> goods_spec_list = mData.getGoods_spec_list();
                        if (goods_spec_list != null) {
                            // Only specs whose is_del parses to 0 are included. Example: spec 11
                            // with is_del 0 and spec 12 with is_del 1 build "11," before
                            // Utils.removeStartAndEnd, and switchSpecPlus later asks for stock on
                            // that list. An empty result is stored as an empty string, not null.
                            StringBuilder goodsSpecListStr = new StringBuilder();
                            for (GoodsSpecLocal item : goods_spec_list) {
                                if(Utils.string2int(item.getIs_del()) == 0){
                                    goodsSpecListStr.append(item.getGoods_id()).append(",");
                                }
                            }
                            String tempData = Utils.removeStartAndEnd(',', goodsSpecListStr.toString());
                            if(TextUtils.isEmpty(tempData)){
                                tempData = "";
                            }
                            GoodsDetailFragment.this.goodsSpecListStr = tempData;
                        }
                    } else {
                        // A non-success flag shows the server message both as a toast and inside
                        // the empty view, and closes an open spec dialog.
                        MyToast.showLongToast(message);
                        mGoodsDetailsEmpty.showEmpty(R.drawable.ic_loading_img,message);
                        if(mDialog != null && mDialog.isAdded()){
                            mDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    HttpUtils.jsonExceptionToast("Selection.GoodsDetailsForActivity", response, e);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                // A network failure swaps in an error view whose tap reruns initData. The isAdded
                // check keeps the dialog dismiss from running after the fragment is detached.
                mGoodsDetailsEmpty.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
                if(isAdded() && mDialog != null && mDialog.isAdded()){
                    mDialog.dismiss();
                }
                if(yzActivity != null){
                    yzActivity.showLoading(false);
                }
            }
        });
    }

    /**
     * Common path after any change to mData, both the first load and a spec switch. It normalises
     * activity id and type so that empty becomes "0", adopts the goods id from the data, tells
     * subscribers through ActivityToolEvent and GoodNumEvent, then redraws. The event carries the
     * raw values from mData, not the normalised fields.
     */
    private void setUI(){
        if(TextUtils.isEmpty(mData.getActivity_id())){
            activityID = "0";
        }else{
            activityID = mData.getActivity_id();
        }
        if(TextUtils.isEmpty(mData.getActivity_type())){
            activity_type = "0";
        }else{
            activity_type = mData.getActivity_type();
        }
        // Replaces whatever id the last request or spec dialog left, so later cart, buy and stock
        // requests target the good now shown.
        mGoodsId = mData.getGoods_id();

        ActivityToolEvent event = new ActivityToolEvent();
        event.setActivity_id(mData.getActivity_id());
        event.setActivity_type(mData.getActivity_type());
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new GoodNumEvent(mData.getMaterial_add_num()));
        data2View();
    }

    // 处理选款数据
    private void startGetSelect(){
        // Fetches the shelf lists when there is no cache or the cache is older than its ttl in
        // seconds. Example: a cache saved 600 s ago with ttl 300 gives 600 > 300, so it refetches;
        // at exactly 300 s it keeps the cache. Seconds come from integer division, so 300.9 s
        // counts as 300.
        GoodIsSelectLocal goodIsSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if(goodIsSelectLocal == null){
            getIsSelectList();
        }else{
            long lastTime = goodIsSelectLocal.getLastTime();
            long now = System.currentTimeMillis();
            long endTime = (now - lastTime)/1000;
            long ttl = goodIsSelectLocal.getTtl();
            if(endTime > ttl){
                //超时了
                getIsSelectList();
            }
        }

    }

  // 获取选款信息集合
    private void getIsSelectList() {
        // Stores the fresh lists with the current time as lastTime, the start point of the ttl
        // check. It keeps them both in memory and in preferences keyed by "GOOD_SEL_" plus the
        // member id. A success with no data leaves the old cache untouched. Only a non-success
        // flag shows a toast; a request error is silent.
        OkGo.<FzResponse<GoodIsSelectLocal>>post(BaseUrlUtils.baseUrl("Shop.GoodsShelves"))
                .tag(this)
                .execute(new JsonCallback<FzResponse<GoodIsSelectLocal>>() {
                    @Override
                    public void onSuccess(FzResponse<GoodIsSelectLocal> recommendFzResult, Call call, Response response) {
                        if (recommendFzResult.flag == FzConfig.SUCCESS) {
                            GoodIsSelectLocal currentLocal = recommendFzResult.data;
                            if (null == currentLocal) {
                                return;
                            }
                            currentLocal.setLastTime(System.currentTimeMillis());
                            AppDataUtils.getInstance().setGoodIsSelectLocal(currentLocal);
                            String toJson = new Gson().toJson(currentLocal);
                            String userId = AppDataUtils.getInstance().getCurrentMemberId();
                            SharedPreferencesUtil.putStringIsSelect(getActivity(), "GOOD_SEL_" + userId, toJson);
                        } else {
                            MyToast.showLongToast(recommendFzResult.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });
    }
    
    /**
     * Current detail, or null before the first successful load, so callers must check.
     */
    public GoodsMainDetail getData(){
        return mData;
    }

    /**
     * Marks each suggested good's is_select from the cached shelf lists, matching on
     * goods_basicid. With is_auto_up 1, everything is shelved except ids in off_sale_ids, and no
     * list means all are shelved. Otherwise only ids in on_sale_ids are shelved, and no list means
     * none are. Example: is_auto_up 0 with on_sale_ids {"5"} gives basic id 5 → 1 and 6 → 0.
     * Without a cache, the goods keep their server values.
     */
    private void addIsSelect(List<Good> data){
        GoodIsSelectLocal local = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if(null != local){
            //假设 flag为1时 代表不存在为上架列表 ，为0时 代表只有存在列表才为上架
            if(local.getIs_auto_up() == 1){
                //不在selectIds的id为上架状态
                HashSet<String> selectIds = local.getOff_sale_ids();
                for (Good item : data) {
                    if(null != selectIds && selectIds.size() > 0){
                        if(selectIds.contains(item.getGoods_basicid())){
                            item.setIs_select(0);
                        }else{
                            item.setIs_select(1);
                        }
                    }else{
                        item.setIs_select(1);
                    }
                }
            }else{
                //在list里的是上架 不再list中的是下架
                HashSet<String> on_sale_ids = local.getOn_sale_ids();
                for (Good item : data) {
                    if(null != on_sale_ids && on_sale_ids.size() > 0){
                        if(on_sale_ids.contains(item.getGoods_basicid())){
                            item.setIs_select(1);
                        }else{
                            item.setIs_select(0);
                        }
                    }else{
                        item.setIs_select(0);
                    }
                }
            }
        }
    }

    /**
     * Redraws every section from mData and the current activity_type. It first applies a default
     * layout for the bottom bar, price area and shelf button, then one branch chosen by can_buy
     * and activity_type overrides it. It reruns on every spec switch and refresh, so each branch
     * must set everything that differs from the default.
     */
    private void data2View(){

        //专柜商品
        if(TextUtils.equals("7", activity_type)){
            exchange_good_ll.setVisibility(View.GONE);
        }else{
            int exchange = Utils.string2int(mData.getExchange());
            if(exchange == 1){
                exchange_good_ll.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(mData.getExchange_ico())){
                    SpannableString SS = new SpannableString(mData.getExchange_tip());
                    int index = Utils.indexStr(mData.getExchange_tip(), mData.getExchange_highlight_tip());
                    if(index != -1){
                        SS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.main_red)),index,index+mData.getExchange_highlight_tip().length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    exchange_tv.setText(SS);
                }else{
                    ImageUtils.loadTextViewAndLight(exchange_tv, mData.getExchange_ico(),displayTool.dip2px(14),mData.getExchange_tip(), mData.getExchange_highlight_tip());
                }
            }else{
                exchange_good_ll.setVisibility(View.GONE);
            }
        }
        //设置热销爆款商品数据
        List<Good> temp_data = mData.getSuggest_goods();
        // The adapter was built on hotList itself, so the list is cleared and refilled in place
        // before notifying. A missing or empty suggestion list leaves the hot row empty.
        hotList.clear();
        if(null != temp_data && temp_data.size() > 0){
            addIsSelect(temp_data);
            hotList.addAll(temp_data);
        }
        hotAdapter.notifyDataSetChanged();

        if(TextUtils.isEmpty(mData.getNot_deliver_area())){
            not_deliver_area_ll.setVisibility(View.GONE);
        }else{
            not_deliver_area_ll.setVisibility(View.VISIBLE);
            not_deliver_area_tv.setText(mData.getNot_deliver_area());
        }
        
        if(!isSelectAttr){
            isSelectAttr = true;
            mData.setGoods_spec(null);
        }

        // The cart badge starts from the locally kept count, and CartEventChange events keep it
        // current afterwards.
        initCartCount(CartsManager.getInstance().getCartCount());
        currentNum = 1;
        //services
        service_name_tv.setText(mData.getService_name());
        //商品大图轮播
        if(TextUtils.isEmpty(mData.getVideo_url())){
            mGoodsDetailsImags.setVisibility(View.VISIBLE);
            mGoodsDetailsImagsVideo.setVisibility(View.GONE);
            if(mData.getImage_list()!=null&&mData.getImage_list().size()>0){
                List<String> mImgList = new ArrayList<>();
                for(int i=0;i<mData.getImage_list().size();i++){
                    mImgList.add(mData.getImage_list().get(i).getGoods_image());
                }
                mGoodsDetailsImags.setItems(mImgList);
            }
        }else{
            mGoodsDetailsImags.setVisibility(View.GONE);
            mGoodsDetailsImagsVideo.setVisibility(View.VISIBLE);
            List<VideoImage> data = new ArrayList<>();
            data.add(new VideoImage(mData.getVideo_url(), mData.getVideo_cover()));
            if(mData.getImage_list() != null && mData.getImage_list().size() > 0){
                for(int i=0;i<mData.getImage_list().size();i++){
                    data.add(new VideoImage(mData.getImage_list().get(i).getGoods_image()));
                }
            }
            mGoodsDetailsImagsVideo.setItems(data,getActivity());
        }
        //商品标题
        if(TextUtils.isEmpty(mData.getGoods_tag_ico())){
            mGoodsDetailsTitle.setText(mData.getGoods_name());
        }else{
            ImageUtils.loadTextView(mGoodsDetailsTitle, mData.getGoods_tag_ico(),displayTool.dip2px(16), mData.getGoods_name());
        }
        
         //标签 
        if(mData.getGoods_tags_list() != null && mData.getGoods_tags_list().size() > 0){
            goodsTagLl.setVisibility(View.VISIBLE);
            goodsTagTv.setText(mData.getGoods_tags_list_title());
            GoodTag goodTag = mData.getGoods_tags_list().get(0);
            if(TextUtils.isEmpty(goodTag.getTag_ico())){
                goodsTagDescTv.setText(goodTag.getTag_content());
            }else{
                ImageUtils.loadTextView(goodsTagDescTv,goodTag.getTag_ico(),displayTool.dip2px(16),goodTag.getTag_content());
            }
        }else{
            goodsTagLl.setVisibility(View.GONE);
        }

        // 人气
        popularityTv.setText("人气：" + mData.getPopularity());
        // Badge beside the selling point. Types 1 and 3 each get their own icon, and any other
        // type hides it.
        if(TextUtils.equals("1",activity_type)){
            brightIv.setVisibility(View.VISIBLE);
            brightIv.setImageResource(R.drawable.bright_skill_icon);
        }else if(TextUtils.equals("3",activity_type)){
            brightIv.setVisibility(View.VISIBLE);
            brightIv.setImageResource(R.drawable.bright_group_icon);
        }else{
            brightIv.setVisibility(View.GONE);
        }
        
        // 卖点

        if(TextUtils.isEmpty(mData.getBright_points())){
            brightLl.setVisibility(View.GONE);
        }else{
            brightLl.setVisibility(View.VISIBLE);
            brightTv.setText(mData.getBright_points());
        }
        // 卖点2
        if(TextUtils.isEmpty(mData.getTag_ico())){
            brightIv2.setVisibility(View.GONE);
        }else{
            brightIv2.setVisibility(View.VISIBLE);
            ImageUtils.loadImageView(brightIv2, mData.getTag_ico());
        }

        // The down arrows next to both price rows appear only when price_list has entries. The
        // price-level popups in onClick return early on the same empty check.
        if(mData.getPrice_list() != null && mData.getPrice_list().size() > 0){
            priceDownIv.setVisibility(View.VISIBLE);
            price_down_inside_iv.setVisibility(View.VISIBLE);
        }else{
            priceDownIv.setVisibility(View.GONE);
            price_down_inside_iv.setVisibility(View.GONE);
        }

        // Default bottom bar: order and share buttons, with the cart button and reminder hidden.
        // The branches below change only what their case needs.
        skill_bottom_3_ll.setVisibility(View.VISIBLE);
        to_exchange_list_tv.setVisibility(View.GONE);
        mGoodsDetailsCartSpec.setVisibility(View.GONE);
        mGoodsDetailsStock.setVisibility(View.VISIBLE);
        mGoodsDetailsShare.setVisibility(View.VISIBLE);
        skill_no_start_remind_ll.setVisibility(View.GONE);
        mGoodsDetailsStock.setText("立即下单");
        mGoodsDetailsStock.setBackgroundResource(R.drawable.bottom_bg1);
        mGoodsDetailsShare.setText("转发售卖");
        mGoodsDetailsShare.setBackgroundResource(R.drawable.bottom_bg2);

        miaosha = "0";

        normal_good_price_rl.setVisibility(View.VISIBLE);
        sell_price_desc_fl.setVisibility(View.VISIBLE);
        mUploadLl.setVisibility(View.VISIBLE);
        // select_ban_status 2 hides the shelf button both here and in the type-1 branch. The type
        // 4, 5, 6 and 7 branches and the unbuyable branch hide it whatever the status.
        if(mData.getSelect_ban_status() == 2){
            mUploadLl.setVisibility(View.GONE);
        }else{
            mUploadLl.setVisibility(View.VISIBLE);
        }
        mIntegralPirceLl.setVisibility(View.GONE);
        inside_price_ll.setVisibility(View.GONE);
        pull_ll.setVisibility(View.VISIBLE);
        mGoodsDetailsSendll.setVisibility(View.GONE);

        mGoodsSpecll.setEnabled(true);
        mGoodsDetailsStock.setEnabled(true);

        // Cancels the stored countdown whenever this render will not run one, that is when the
        // good cannot be bought or is not type 1. A timer from an earlier spec or load therefore
        // cannot reach onFinish and call initData later.
        if(mData.getCan_buy() != 1 || !TextUtils.equals("1",activity_type)){
            CountDownTimer old_count_down = map.remove(0);
            if(old_count_down != null){
                old_count_down.cancel();
            }
        }

        // can_buy 1 picks a layout by activity_type. Any other value falls through to the
        // unavailable layout at the end.
        if(mData.getCan_buy() == 1){

            if(TextUtils.equals("1",activity_type)){// 秒杀 
                pifajia.setText("秒杀价");
                skillRl.setVisibility(View.VISIBLE);
                skillIv.setImageResource(R.drawable.activity_skill_icon);

                mUploadLl.setVisibility(View.VISIBLE);
                if(mData.getSelect_ban_status() == 2){
                    mUploadLl.setVisibility(View.GONE);
                }else{
                    mUploadLl.setVisibility(View.VISIBLE);
                }

                start_time_str_tv.setText(mData.getSeckill_info().getStart_time_str());
                daojishiLl.setVisibility(View.VISIBLE);
                // A positive count_down, in seconds, means the sale has not started. The timer
                // counts to the start, the bar shows the cart button, the reminder layout and the
                // share button, and miaosha becomes 2. The hidden order button still gets the
                // reminder label, which onClick tests. Example: count_down 90 starts a 90,000 ms
                // timer.
                if(mData.getSeckill_info().getCount_down()>0){//开抢提醒
                    CountDownTimer count_down = map.get(0);
                    if(count_down == null){
                        count_down = countdowntimer(mData.getSeckill_info().getCount_down() * 1000, hourView, minuteView, secondView, msView);
                        count_down.start();
                        map.put(0, count_down);
                    }else{
                        count_down.cancel();
                        map.remove(null);
                        count_down = countdowntimer(mData.getSeckill_info().getCount_down() * 1000, hourView, minuteView, secondView, msView);
                        count_down.start();
                        map.put(0, count_down);
                    }
                    
                    skill_bottom_3_ll.setVisibility(View.VISIBLE);
                    mGoodsDetailsCartSpec.setVisibility(View.VISIBLE);
                    mGoodsDetailsStock.setVisibility(View.GONE);
                    mGoodsDetailsShare.setVisibility(View.VISIBLE);
                    skill_no_start_remind_ll.setVisibility(View.VISIBLE);
                    mGoodsDetailsCartSpec.setText("加入购物车");
                    mGoodsDetailsCartSpec.setBackgroundResource(R.drawable.bottom_bg1);
                    mGoodsDetailsStock.setText("开抢提醒");
                    mGoodsDetailsStock.setBackgroundResource(R.drawable.bottom_bg1);
                    mGoodsDetailsShare.setText("转发预热");
                    mGoodsDetailsShare.setBackgroundResource(R.drawable.bottom_bg2);

                    mGoodsSpecll.setEnabled(true);
                    mdaojishi.setText(mData.getSeckill_info().getStarttimestr()); //距离开始时间

                    miaosha = "2";
                }else{ //立即抢购
                    // Otherwise the sale is running, and the time left is end_time minus the
                    // current Unix seconds. Example: an end_time 500 s ahead gives a 500,000 ms
                    // timer counting to the end. Zero or less hides the countdown row instead of
                    // starting a timer.
                    long timeStamp = System.currentTimeMillis()/1000;
                    long time = mData.getSeckill_info().getEnd_time()-timeStamp;
                    if(time > 0){
                        CountDownTimer count_down = map.get(0);
                        if(count_down == null){
                            count_down = countdowntimer(time*1000, hourView, minuteView, secondView, msView);
                            count_down.start();
                            map.put(0, count_down);
                        }else{
                            count_down.cancel();
                            map.remove(null);
                            count_down = countdowntimer(time*1000, hourView, minuteView, secondView, msView);
                            count_down.start();
                            map.put(0, count_down);
                        }
                        mdaojishi.setText("距离活动结束");
                    }else{
                        mdaojishi.setText(mData.getSeckill_info().getStarttimestr());
                        daojishiLl.setVisibility(View.GONE);
                    }

                    skill_bottom_3_ll.setVisibility(View.VISIBLE);
                    mGoodsDetailsCartSpec.setVisibility(View.GONE);
                    mGoodsDetailsStock.setVisibility(View.VISIBLE);
                    mGoodsDetailsShare.setVisibility(View.VISIBLE);
                    
                    mGoodsDetailsStock.setText("立即下单");
                    mGoodsDetailsStock.setBackgroundResource(R.drawable.bottom_bg1);
                    mGoodsDetailsShare.setText("转发售卖");
                    mGoodsDetailsShare.setBackgroundResource(R.drawable.bottom_bg2);

                    mGoodsSpecll.setEnabled(true);
                    miaosha = "0";
                }

            }else if(TextUtils.equals("2",activity_type)){//预售
                // Type 2 keeps the default bar and adds the send-time strip only when the presell
                // info's if_show is 1.
                if(mData.getPresell_info().getIf_show() == 1){//预售时间浮层
                    mGoodsDetailSendTime.setText(Utils.formatTimeYMDWithChinese(mData.getPresell_info().getSend_time()));
                    mGoodsDetailsSendll.setVisibility(View.VISIBLE);
                }else{
                    mGoodsDetailsSendll.setVisibility(View.GONE);
                }
                miaosha = "0";
            }else if(TextUtils.equals("4",activity_type)){//积分
                // Type 4 swaps the normal price block for gold_price with its suffix. It hides the
                // shelf button, spec pull and share, and keeps only the order button with its own
                // background.
                String mixed_price = mData.getGold_price();
                mIntegralPriceTv.setText(mixed_price+"积分");
                skillRl.setVisibility(View.GONE);
                miaosha = "1";

                normal_good_price_rl.setVisibility(View.GONE);
                mIntegralPirceLl.setVisibility(View.VISIBLE);
                mUploadLl.setVisibility(View.GONE);
                pull_ll.setVisibility(View.GONE);

                skill_bottom_3_ll.setVisibility(View.VISIBLE);
                mGoodsDetailsCartSpec.setVisibility(View.GONE);
                mGoodsDetailsShare.setVisibility(View.GONE);
                mGoodsDetailsStock.setVisibility(View.VISIBLE);
                mGoodsDetailsStock.setText("立即抢兑");
                mGoodsDetailsStock.setBackgroundResource(R.drawable.bottom_bg5);

            }else if(TextUtils.equals("5",activity_type)){//专场
                pifajia.setText("批发价");
                skillRl.setVisibility(View.GONE);
                // Type 5 gets miaosha 0 only when special_goods_cart_enable parses to 1; any other
                // value gives 1.
                if(Utils.string2int(mData.getSpecial_goods_cart_enable()) == 1){
                    miaosha = "0";
                }else{
                    miaosha = "1";
                }
                
                mUploadLl.setVisibility(View.GONE);
                skill_bottom_3_ll.setVisibility(View.VISIBLE);
                mGoodsDetailsCartSpec.setVisibility(View.GONE);
                mGoodsDetailsShare.setVisibility(View.GONE);
                mGoodsDetailsStock.setVisibility(View.VISIBLE);
                mGoodsDetailsStock.setText("立即下单");
                mGoodsDetailsStock.setBackgroundResource(R.drawable.bottom_bg4);
            }else if(TextUtils.equals("6",activity_type)){//内购
                // Type 6 shows goods_wholesale_price in its own price row, which opens the same
                // price-level popup as the normal row.
                inside_price_tv.setText(mData.getGoods_wholesale_price());
                skillRl.setVisibility(View.GONE);
                miaosha = "0";

                normal_good_price_rl.setVisibility(View.GONE);
                mIntegralPirceLl.setVisibility(View.GONE);
                inside_price_ll.setVisibility(View.VISIBLE);
                mUploadLl.setVisibility(View.GONE);
                pull_ll.setVisibility(View.GONE);

                skill_bottom_3_ll.setVisibility(View.VISIBLE);
                mGoodsDetailsCartSpec.setVisibility(View.GONE);
                mGoodsDetailsShare.setVisibility(View.GONE);
                mGoodsDetailsStock.setVisibility(View.VISIBLE);
                mGoodsDetailsStock.setText("立即下单");
                mGoodsDetailsStock.setBackgroundResource(R.drawable.bottom_bg5);

            }else if(TextUtils.equals("7",activity_type)){//专柜
                // Type 7 replaces the whole bottom bar with one button to the exchange list. The
                // button is enabled only when exchange parses to 1; otherwise it shows an ended
                // label and ignores taps.
                pifajia.setText("换购价");
                sell_price_desc_fl.setVisibility(View.INVISIBLE);
                skillRl.setVisibility(View.GONE);
                mUploadLl.setVisibility(View.GONE);
                pull_ll.setVisibility(View.GONE);

                miaosha = "3";

                skill_bottom_3_ll.setVisibility(View.GONE);
                to_exchange_list_tv.setVisibility(View.VISIBLE);

                int exchange = Utils.string2int(mData.getExchange());
                if(exchange == 1){
                    to_exchange_list_tv.setText("查看换购活动");
                    to_exchange_list_tv.setEnabled(true);
                    to_exchange_list_tv.setClickable(true);
                }else{
                    to_exchange_list_tv.setText("活动已结束");
                    to_exchange_list_tv.setEnabled(false);
                    to_exchange_list_tv.setClickable(false);
                }
            }else{
                pifajia.setText("批发价");
                skillRl.setVisibility(View.GONE);
                miaosha = "0";
            }

        }else{

            // Not buyable: only the order button remains. It is relabelled and disabled together
            // with the spec row, so neither can open the spec dialog.
            pifajia.setText("批发价");
            skillRl.setVisibility(View.GONE);
            miaosha = "1";

            mUploadLl.setVisibility(View.GONE);
            skill_bottom_3_ll.setVisibility(View.VISIBLE);
            mGoodsDetailsCartSpec.setVisibility(View.GONE);
            mGoodsDetailsShare.setVisibility(View.GONE);
            mGoodsDetailsStock.setVisibility(View.VISIBLE);
            mGoodsDetailsStock.setText("该商品已下架");
            mGoodsDetailsStock.setBackgroundResource(R.drawable.bottom_bg6);
            mGoodsSpecll.setEnabled(false);
            mGoodsDetailsStock.setEnabled(false);
        }

        // The market-price row shows only when its minimum is positive. Equal bounds show one
        // price, and different bounds add a "~max" second field. Example: min 12.5 and max 20 fill
        // both fields, while min 0 hides the row.
        if(mData.getMax_sell_price_min() > 0){
            mGoodsDetailsPrice3.setVisibility(View.VISIBLE);
            mMaxPriceLl.setVisibility(View.VISIBLE);

            if(mData.getMax_sell_price_max() == mData.getMax_sell_price_min()){
                mGoodsDetailsPrice3_2.setVisibility(View.GONE);
                Utils.priceSection(mGoodsDetailsPrice3,"¥"+ MathUtils.twolittercountString(mData.getMax_sell_price_min()),12f);
            }else{
                mGoodsDetailsPrice3_2.setVisibility(View.VISIBLE);
                Utils.priceSection(mGoodsDetailsPrice3,"¥"+ MathUtils.twolittercountString(mData.getMax_sell_price_min()),12f);
                Utils.priceSection(mGoodsDetailsPrice3_2,"~"+MathUtils.twolittercountString(mData.getMax_sell_price_max()),12f);
            }
        }else{
            mGoodsDetailsPrice3.setVisibility(View.GONE);
            mMaxPriceLl.setVisibility(View.GONE);
        }


        // An open spec dialog gets the fresh data, count and mode in place. With no dialog yet and
        // an opentype that parses to 1, the dialog opens by itself, posted to the button's queue
        // so it shows after this render. After that, mDialog exists, so later renders never open
        // it again by themselves.
        if(mDialog!=null){
            if(mDialog.isAdded()){
                mDialog.setData(mData,currentNum,miaosha);
            }
        }else{
            if(Utils.string2int(opentype) == 1){
                mGoodsDetailsStock.post(new Runnable() {
                    @Override
                    public void run() {
                        showSpecDialog();
                    }
                });
            }
        }
        // is_select 0 means not shelved: state becomes 1 and the upload icon shows, so the next
        // tap shelves. Any other value gives state 0 and the other icon.
        if(mData.getIs_select() == 0){
            state = 1;
            mUploadIv.setImageResource(R.drawable.upload_icon);
        }else{
            state = 0;
            mUploadIv.setImageResource(R.drawable.un_upload_icon);
        }
        mGoodsSpec.setText(getGoodsSelect());
        mGoodsDetailsCommentNum.setText("买家秀("+mData.getEvaluation_count()+")");

        // Evaluations show only when evaluation_count is non-empty and not "0". The header text is
        // written before this check whatever the count.
        if(!TextUtils.isEmpty(mData.getEvaluation_count()) && !mData.getEvaluation_count().equals("0")){
            mGoodsDetailsEvall.setVisibility(View.VISIBLE);
            mGoodsDetailsComment.setVisibility(View.VISIBLE);
            mAdapter.replaceAll(mData.getEvaluate_list());
            mGoodsDetailEva.setVisibility(View.VISIBLE);
        }else{
            mGoodsDetailsEvall.setVisibility(View.GONE);
            mGoodsDetailsComment.setVisibility(View.GONE);
            mGoodsDetailEva.setVisibility(View.GONE);
        }
        // The spec price adapter gets the raw activity_type from mData, which can be empty where
        // the field activity_type already holds "0".
        mGoodPriceSpecAdapter.setActivity_type(mData.getActivity_type());
        mGoodPriceSpecAdapter.replaceAll(mData.getSpec_price_list());
        lazy_web_view.setVisibility(View.VISIBLE);
        // A literal "null" string is treated like empty notes. The longer goods_body is not loaded
        // here; loadWebView loads it once its section scrolls into view.
        if(TextUtils.isEmpty(mData.getGoods_notes()) || "null".equals(mData.getGoods_notes())){
            mGoodsDetailsNotes.setVisibility(View.GONE);
        }else{
            mGoodsDetailsNotes.setVisibility(View.VISIBLE);
            mGoodsDetailsNotes.loadDataWithBaseURL(Config.BASE_URL,Utils.getWebTemplate(context,mData.getGoods_notes()),"text/html","utf-8",null);
        }
    }
    /**
     * True until the lazy body is loaded. Nothing sets it back to true, so goods_body is loaded at
     * most once per fragment, even if a refresh brings a different body.
     */
    private boolean loadWebViewFlag = true;

    /**
     * 懒加载，图文详情
     */
    private void loadWebView(){
        // Loads goods_body only when part of detail_ll lies inside the scroll view's hit rect and
        // data has arrived. A scroll before the response returns early without clearing the flag,
        // so a later scroll tries again.
        if(!loadWebViewFlag) return;
        Rect rect = new Rect();
        myReboundScrollView.getHitRect(rect);
        boolean localVisibleRect = detail_ll.getLocalVisibleRect(rect);
        if(!localVisibleRect) return;
        if(mData == null) return;
        loadWebViewFlag = false;
        String webTemplate = Utils.getWebTemplate(context, mData.getGoods_body());
        lazy_web_view.loadDataWithBaseURL(Config.BASE_URL,webTemplate,"text/html","utf-8",null);
    }

    /**
     * Keeps the cart badge in step with CartEventChange events posted elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartCountChange(CartEventChange changeEvent){
        initCartCount(changeEvent.count);
    }

    // 刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreshData(Fresh changeEvent){
        // A Fresh event reloads the whole page through initData.
        initData();
    }

    /**
     * @描述:修改为上架
     */
    public void onFreshUpload(){
        // Marks the current good as shelved without a request, as sharePrice does after a
        // successful share. It updates the icon, sets state 0, adds the id to the local shelved
        // set, and posts a PositionRefreshEvent with this page's position and 1. It does nothing
        // before the data and the icon view exist.
        if(mData!=null&&mUploadIv!=null){
            mData.setIs_select(1);
            mUploadIv.setImageResource(R.drawable.un_upload_icon);
            state = 0;
            AppDataUtils.getInstance().addBasicIdToSelect(1, mData.getGoods_basicid());
            EventBus.getDefault().post(new PositionRefreshEvent(position,1));
        }
    }

    /**
     * The badge caps at "99+": 150 shows "99+", 42 shows "42", and 0 or less hides the badge.
     */
    private void initCartCount(int CartCount) {
        if (CartCount <= 0) {
            mGoodsCartCount.setVisibility(View.GONE);
        } else {
            if (CartCount > 99) {
                mGoodsCartCount.setText("99+");
            } else {
                mGoodsCartCount.setText(String.valueOf(CartCount));
            }
            mGoodsCartCount.setVisibility(View.VISIBLE);
        }
    }


    /**
     * @描述:商品已选属性的文本
     */
    public String getGoodsSelect(){
        // Joins the goods_spec values in map iteration order behind the selected prefix. A null or
        // empty map gives the choose prompt. The first data2View clears goods_spec, so the first
        // render always shows the prompt.
        if(mData.getGoods_spec()!=null&&mData.getGoods_spec().size()>0){
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> item : mData.getGoods_spec().entrySet()) {
                builder.append(item.getValue()).append(",");
            }
            return "已选择："+Utils.removeStartAndEnd(',', builder.toString());
        }else{
            return "请选择规格";
        }
    }

    /**
     * Single handler for every view marked click = "onClick". Most branches drop rapid repeat taps
     * with ClickUtils, and many read mData without a null check, so they assume the data has
     * loaded.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both exchange entries post the exchange activity id on the bus and also pass it as
            // an intent extra before opening the exchange list.
            case R.id.exchange_good_ll:
                EventBus.getDefault().post(new ExchangeActivityID(mData.getExchange_activity_id()));//送去下个页面的数据
                Intent exchangeIntent = new Intent(getActivity(), ExchangeGoodListActivity.class);
                exchangeIntent.putExtra("EXCHANGE_ACTIVITY_ID",mData.getExchange_activity_id());
                startActivity(exchangeIntent);
                break;
            case R.id.to_exchange_list_tv:
                EventBus.getDefault().post(new ExchangeActivityID(mData.getExchange_activity_id()));//送去下个页面的数据
                Intent intent = new Intent(getActivity(), ExchangeGoodListActivity.class);
                intent.putExtra("EXCHANGE_ACTIVITY_ID",mData.getExchange_activity_id());
                startActivity(intent);
                break;
            case R.id.goods_details_cart:     //购物车
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                startActivity(CartNewActivity.class, false);
                MobclickAgent.onEvent(yzActivity, "good_detail_cart");
                break;
            case R.id.goods_details_cart_spec://规格
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                showSpecDialog();
                break;
            case R.id.goods_details_comment://查看评论
                Intent intentComment = new Intent(getActivity(), GoodsEvaActivity.class);
                intentComment.putExtra("GOODSID", mGoodsId);
                intentComment.putExtra("EVACOUNT", mData.getEvaluation_count());
                startActivity(intentComment);
                MobclickAgent.onEvent(yzActivity, "good_detail_comment");
                break;
            // 客服
            case R.id.goods_details_service:
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                kefuGetToken();
                MobclickAgent.onEvent(yzActivity, "good_detail_kefu");
                break;
            case R.id.goods_details_share: // 用户分享
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                // Sharing goes through the auth check with type 1 unless select_ban_status is 2.
                // In that case, close_reason 1 still goes to the auth check, and any other reason
                // only shows share_ban_tip.
                if(mData != null){
                    if(mData.getSelect_ban_status() == 2){
                        if(Utils.string2int(mData.getClose_reason()) == 1){
                            //需要实名认证
                            toAuthOrBankBusiness(1);
                        }else{
                            MyToast.showLongToast(mData.getShare_ban_tip());
                        }
                    }else{
                        toAuthOrBankBusiness(1);
                    }
                }else{
                    ToastUtils.showShortToast("数据加载失败");
                }
                MobclickAgent.onEvent(yzActivity, "good_detail_share");
                break;
            case R.id.home_upload_ll://上下架
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                // state 1 must pass the auth check before uploadNext shelves the good. state 0
                // shows the loading indicator and unshelves at once, without the check.
                if(state == 1){  //上架
                    //先判断是否需要实名认证
                    toAuthOrBankBusiness(0);
                    MobclickAgent.onEvent(yzActivity, "good_detail_upload");
                }else{
                    showLoading(true);
                    upload(state);//下架
                    MobclickAgent.onEvent(yzActivity, "good_detail_lower_shelf");
                }
                break;

            case R.id.goods_details_stock: //立即下单
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                // The button's text decides its role: it equals the reminder label only after
                // data2View took the not-started type-1 branch, so editing that label there
                // changes this test. if_kqsq 1 allows booking. When the parsed timer shows 0 hours
                // and at most 10 minutes, only a starting-soon toast appears. Otherwise, unless
                // already booked, the phone form opens, prefilled with the member's mobile and the
                // cursor at its end.
                if (mGoodsDetailsStock.getText().toString().equals("开抢提醒")) {
                    if(mData.getSeckill_info().getIf_kqsq() == 1){
                        if(Integer.valueOf(minuteView.getText().toString()) <= 10 && Integer.valueOf(hourView.getText().toString()) == 0){
                            ToastUtils.showLongToast("活动马上开始了哦，快做好准备抢购吧！");
                        }else{
                            // reminderBooked becomes 1 after a successful actApply, so repeat taps get the
                            // already-booked toast.
                            if(reminderBooked == 0){
                                remind.setVisibility(View.VISIBLE);
                                if(!TextUtils.isEmpty(AppDataUtils.getInstance().getMember_mobile())){
                                    shuru.setText(AppDataUtils.getInstance().getMember_mobile());
                                    shuru.setSelection(AppDataUtils.getInstance().getMember_mobile().length());
                                }
                            }else{
                                ToastUtils.showLongToast("您已成功预约");
                            }
                        }
                    }else{
                        ToastUtils.showLongToast("活动马上开始了哦，快做好准备抢购吧！");
                    }
                }else{
                    showSpecDialog();
                    MobclickAgent.onEvent(yzActivity, "good_detail_stock");
                }
                break;
            case R.id.goods_specll://规格
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                showSpecDialog();
                break;
            case R.id.goods_tag_ll: //商品标签的跳转
                if(mData != null){
                    GoodDetailTagFragment.navigateCashier(getActivity(),mData.getGoods_tags_list_title(),mData.getGoods_tags_list());
                }
                break;
            case R.id.normal_good_price_rl://价格等级
                // Sub-accounts (IS_SUB 1) see price levels only with PURVIEW_GOOD_LEVEL_PRICE 1;
                // otherwise Utils.dialogSub is shown. Other accounts go straight on. The popup
                // anchors at price_level_ll, and its dismiss turns the arrow back.
                if(SharedPreferencesUtil.getIntPreference(getActivity(),"IS_SUB") == 1){
                    if(SharedPreferencesUtil.getIntPreference(getActivity(),"PURVIEW_GOOD_LEVEL_PRICE") == 1){
                        if(mData == null || mData.getPrice_list() == null || mData.getPrice_list().size() == 0){
                            return;
                        }
                        rotateArrow(priceDownIv,true);
                        GoodPriceLevelPopWin goodPriceLevelPopWin = new GoodPriceLevelPopWin(getActivity());
                        goodPriceLevelPopWin.showPopWindow(price_level_ll,mData.getPrice_list(),activity_type);
                        goodPriceLevelPopWin.setOnclickListener(new GoodPriceLevelPopWin.OnclickListener() {
                            @Override
                            public void onDismiss() {
                                rotateArrow(priceDownIv,false);
                            }
                        });
                    }else{
                        Utils.dialogSub(getActivity());
                    }
                }else{
                    if(mData == null || mData.getPrice_list() == null || mData.getPrice_list().size() == 0){
                        return;
                    }
                    rotateArrow(priceDownIv,true);
                    final GoodPriceLevelPopWin goodPriceLevelPopWin = new GoodPriceLevelPopWin(getActivity());
                    goodPriceLevelPopWin.showPopWindow(price_level_ll,mData.getPrice_list(),activity_type);
                    goodPriceLevelPopWin.setOnclickListener(new GoodPriceLevelPopWin.OnclickListener() {
                        @Override
                        public void onDismiss() {
                            rotateArrow(priceDownIv,false);
                        }
                    });
                }
                
                break;
            case R.id.inside_price_ll://内购价格
                // Same rules as the normal price row, but anchored on inside_price_ll and turning
                // its own arrow.
                if(SharedPreferencesUtil.getIntPreference(getActivity(),"IS_SUB") == 1){
                    if(SharedPreferencesUtil.getIntPreference(getActivity(),"PURVIEW_GOOD_LEVEL_PRICE") == 1){
                        if(mData == null || mData.getPrice_list() == null || mData.getPrice_list().size() == 0){
                            return;
                        }
                        rotateArrow(price_down_inside_iv,true);
                        GoodPriceLevelPopWin goodPriceLevelPopWin = new GoodPriceLevelPopWin(getActivity());
                        goodPriceLevelPopWin.showPopWindow(inside_price_ll,mData.getPrice_list(),activity_type);
                        goodPriceLevelPopWin.setOnclickListener(new GoodPriceLevelPopWin.OnclickListener() {
                            @Override
                            public void onDismiss() {
                                rotateArrow(price_down_inside_iv,false);
                            }
                        });
                    }else{
                        Utils.dialogSub(getActivity());
                    }
                }else{
                    if(mData == null || mData.getPrice_list() == null || mData.getPrice_list().size() == 0){
                        return;
                    }
                    rotateArrow(price_down_inside_iv,true);
                    final GoodPriceLevelPopWin goodPriceLevelPopWin = new GoodPriceLevelPopWin(getActivity());
                    goodPriceLevelPopWin.showPopWindow(inside_price_ll,mData.getPrice_list(),activity_type);
                    goodPriceLevelPopWin.setOnclickListener(new GoodPriceLevelPopWin.OnclickListener() {
                        @Override
                        public void onDismiss() {
                            rotateArrow(price_down_inside_iv,false);
                        }
                    });
                }

                break;
            case R.id.serve_ll://服务说明
                // Reloads goods_service into the shared popup WebView each time it opens; mData
                // must already be loaded.
                mServeContent.loadDataWithBaseURL(Config.BASE_URL,Utils.getWebTemplate(getActivity(),mData.getGoods_service()),"text/html","utf-8",null);
                mServeWindow.show();
                break;
            case R.id.not_deliver_area_ll://不派送地区
                if(mData == null) return;
                LinearLayout deliver = (LinearLayout) LayoutInflater.from(getActivity())
                        .inflate(R.layout.dialog_not_deliver_area_detail, null);
                // Each tap builds a new popup with its own WebView. The previous WebView is
                // destroyed first, and only the newest is kept for onDestroy to release.
                if(goods_details_service_wb != null){
                    goods_details_service_wb.onDestroy();
                }
                goods_details_service_wb = deliver.findViewById(R.id.goods_details_service_wb);
                TextView confirm_tv = deliver.findViewById(R.id.confirm_tv);
                FzPopupWindow definedPopupWindow = new FzPopupWindow(getActivity(), deliver);
                definedPopupWindow.getWindow().getAttributes().height = DensityUtils.dip2px(context, 510);
                String webTemplate = Utils.getWebTemplate(getActivity(), mData.getNot_deliver_area_detail());
                goods_details_service_wb.loadDataWithBaseURL(Config.BASE_URL, webTemplate, "text/html", "utf-8", null);
                confirm_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        definedPopupWindow.dismiss();
                    }
                });
                definedPopupWindow.show();
                break;

            case R.id.skill_no_start_remind_ll://提醒
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                // Same booking rules as the reminder label on the order button, and every tap that
                // passes the guard is counted in analytics.
                if(mData.getSeckill_info().getIf_kqsq() == 1){
                    if(Integer.valueOf(minuteView.getText().toString()) <= 10 && Integer.valueOf(hourView.getText().toString()) == 0){
                        ToastUtils.showLongToast("活动马上开始了哦，快做好准备抢购吧！");
                    }else{
                        if(reminderBooked == 0){
                            remind.setVisibility(View.VISIBLE);
                            if(!TextUtils.isEmpty(AppDataUtils.getInstance().getMember_mobile())){
                                shuru.setText(AppDataUtils.getInstance().getMember_mobile());
                                shuru.setSelection(AppDataUtils.getInstance().getMember_mobile().length());
                            }
                        }else{
                            ToastUtils.showLongToast("您已成功预约");
                        }
                    }
                }else{
                    ToastUtils.showLongToast("活动马上开始了哦，快做好准备抢购吧！");
                }
                MobclickAgent.onEvent(yzActivity, "good_detail_no_start_remind");
                break;

            case R.id.queren://确认预约
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                // Sends the typed number as it is. actApply closes the form and marks the reminder
                // booked only on a success flag.
                actApply();
                break;

            case R.id.remind://提示窗口关闭
                remind.setVisibility(View.GONE);
                break;

            case R.id.top_iv://回到顶部
                // Posted so the scroll runs on the view's queue after any pending layout.
                myReboundScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        myReboundScrollView.scrollTo(0,0);
                    }
                });
                break;
        }
    }

    /**
     * 上下架、分享 点击时校验是否需要实名认证
     */
    private void toAuthOrBankBusiness(int type){
        // Type 0 continues to uploadNext, and type 1 to canShare. No data or a to_operation of 0
        // continues at once with the loading indicator still up, leaving the next step to hide it.
        // A non-zero operation shows the auth dialog, whose cancel continues and whose confirm
        // does nothing here. A non-success flag stops with a toast. A failed request continues
        // only on HTTP 404.
        showLoading(true);
        final HttpParams httpParams = new HttpParams();
        httpParams.put("Type", 2);
        httpParams.put("OutLiveID",outliveid);

        OkGoUtils.requestApi(this, "Lianlian.NeedOpenAccount", httpParams, new RequestCallback<FzResponse<MemberLianlian>>() {
            @Override
            public void onSuc(FzResponse<MemberLianlian> res, Call call, Response response) {
                super.onSuc(res, call, response);
                if(res.flag == FzConfig.SUCCESS){
                    MemberLianlian data = res.data;
                    if(data == null || Utils.string2int(data.getTo_operation()) == 0){
                        //后续逻辑
                        if(type == 0){
                            uploadNext();
                        }else if(type == 1){
                            canShare();
                        }
                        return;
                    }

                    showLoading(false);

                    // The auth dialog needs the child fragment manager, so a detached fragment
                    // stops here.
                    if(!isAdded()) return;

                    int operation = Utils.string2int(data.getTo_operation());
                    String to_tip = data.getTo_tip();

                    LlAuthUtils.getInstance(getActivity())
                            .toAuth(operation, to_tip, false, getChildFragmentManager(), new ICloseListener() {
                                @Override
                                public void confirm() {

                                }

                                @Override
                                public void cancel() {
                                    showLoading(true);
                                    if(type == 0){
                                        uploadNext();
                                    }else if(type == 1){
                                        canShare();
                                    }
                                }
                            });
                }else{
                    showLoading(false);
                    MyToast.showToast(res.msg);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                showLoading(false);
                if(response != null && response.code() == 404){
                    if(type == 0){
                        uploadNext();
                    }else if(type == 1){
                        canShare();
                    }
                }
            }
        });
    }

    /**
     * Both branches call upload(state) the same way and differ only in the analytics event, so the
     * shelving direction comes entirely from state.
     */
    private void uploadNext(){
        if (state == 1) {  //改成上架
            upload(state);
            MobclickAgent.onEvent(yzActivity, "good_detail_upload");
        } else {  //下架
            upload(state);
            MobclickAgent.onEvent(yzActivity, "good_detail_lower_shelf");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the page resumes, closes any auth dialog left over from an earlier toAuth
        // call.
        LlAuthUtils.getInstance(getActivity()).dismissDialog();
    }

    /**
     * Turns the arrow 0→180 degrees to open and 180→0 to close, around its centre, in 100 ms.
     * fillAfter keeps the end angle, so the arrow stays flipped while the popup is open.
     */
    public void rotateArrow(ImageView imageView, boolean pullDown) {
        float pivotX = imageView.getWidth() / 2f;
        float pivotY = imageView.getHeight() / 2f;
        float fromDegrees = 0f;
        float toDegrees = 180f;
        if (!pullDown) {
            fromDegrees = 180f;
            toDegrees = 0f;
        }
        RotateAnimation animation = new RotateAnimation(
                fromDegrees, toDegrees,
                pivotX, pivotY);
        animation.setDuration(100);
        animation.setFillAfter(true);
        imageView.startAnimation(animation);
    }


    /**
     * gray_result 1 opens the support web page with the goods id, name, image, price and share
     * link appended as URL-encoded query parameters; any exception there is swallowed. Any other
     * value goes through myinfo to the SDK chat. The price is the seckill wholesale price for type
     * 1, gold_price with its suffix for type 4, and goods_wholesale_price otherwise.
     */
    public void kefuGetToken(){
        OkGo.<FzResponse<KefuGetToken>>post(BaseUrlUtils.baseUrl("Kefu.GetToken"))
                .execute(new JsonCallback<FzResponse<KefuGetToken>>() {
                    @Override
                    public void onSuccess(FzResponse<KefuGetToken> kefuLoginFzResponse, Call call, Response response) {
                        if(kefuLoginFzResponse.flag == FzConfig.SUCCESS){
                            KefuGetToken data = kefuLoginFzResponse.data;
                            if(data == null) return;

                            if(Utils.string2int(data.getGray_result()) == 1){

                                try {
                                    Intent intent = new Intent(context, AdDetailActivity.class);
                                    String url = data.getKefu_url();
                                    String kefu_url = UrlUtils.getH5Url(url);

                                    //拼接商品详情参数
                                    String goods_wholesale_price = mData.getGoods_wholesale_price();
                                    String activity_type = mData.getActivity_type();

                                    if(TextUtils.equals("1", activity_type)){//秒杀
                                        goods_wholesale_price = mData.getSeckill_info().getSeckill_wholesale_price();
                                    } else if(TextUtils.equals("4", activity_type)){//积分
                                        goods_wholesale_price = mData.getGold_price()+"积分";
                                    }

                                    // Share link for the good under the current shop.
                                    // consultService builds the same URL for the SDK product card.
                                    String url_goods = Config.BASE_SHARE+"goods?goods_id=" + mData.getGoods_id() + "&shop_id=" + AppDataUtils.getInstance().getCurrentShopId();
                                    String goods_image = mData.getGoods_image() == null ? "" : mData.getGoods_image();
                                    String goods_price = goods_wholesale_price == null ? "" : goods_wholesale_price;
                                    intent.putExtra("URL",kefu_url+"&goods_id="+ mData.getGoods_id()+"&goods_name="+ URLEncoder.encode(mData.getGoods_name(),"UTF-8")+"&goods_image="+URLEncoder.encode(goods_image,"UTF-8")+"&goods_price="+URLEncoder.encode(goods_price,"UTF-8")+"&goods_url="+URLEncoder.encode(url_goods,"UTF-8"));
                                    context.startActivity(intent);
                                }catch (Exception e){}
                               
                            }else{
                                myinfo();//直接穿透
                            }
                        }else{
                            MyToast.showLongToast(kefuLoginFzResponse.msg);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });
    }

    /**
     * 获取用户信息
     */

    private void myinfo() {
        // Loads the member profile, hands it to the support SDK as user info, and opens the chat
        // only from the SDK's success callback. Failure and exception callbacks report member ids
        // and the code to Bugly before toasting. A false return from setUserInfo also toasts.
        OkGo.<FzResponse<MyInfo>>post(BaseUrlUtils.baseUrl("Member.MyInfo"))
                .tag(this)
                .params("service", "Member.MyInfo")
                .execute(new JsonCallback<FzResponse<MyInfo>>() {
                    @Override
                    public void onSuccess(FzResponse<MyInfo> myinfoFzResult, Call call, Response response) {
                        if (myinfoFzResult.flag == FzConfig.SUCCESS) {
                            myInfo = myinfoFzResult.data;
                            if (myInfo == null) {
                                ToastUtils.showShortToast("请重试");
                                return;
                            }

                            YSFUserInfo userInfo = new YSFUserInfo();
                            userInfo.userId = myInfo.getMember_id();
                            userInfo.data = Utils.getQIYUStr(myInfo);
                            boolean login = Unicorn.setUserInfo(userInfo, new com.qiyukf.nimlib.sdk.RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void param) {
                                    
                                    //拼接商品详情参数
                                    String goods_wholesale_price = mData.getGoods_wholesale_price();
                                    String activity_type = mData.getActivity_type();

                                    if(TextUtils.equals("1", activity_type)){//秒杀
                                        goods_wholesale_price = mData.getSeckill_info().getSeckill_wholesale_price();
                                    } else if(TextUtils.equals("4", activity_type)){//积分
                                        goods_wholesale_price = mData.getGold_price()+"积分";
                                    }
                                    
                                    consultService(getActivity(), null, null, mData.getGoods_id(), mData.getGoods_name(), mData.getGoods_advert(), goods_wholesale_price, mData.getGoods_image(),mData.getAuto_send_goods());
                                }
                                @Override
                                public void onFailed(int code) {
                                    MyToast.showLongToast("数据加载失败，请重试");
                                    try {
                                        CrashReport.setUserId(AppDataUtils.getInstance().getCurrentSerialCode());
                                        CrashReport.putUserData(getActivity(), "member_id", AppDataUtils.getInstance().getCurrentMemberId());
                                        CrashReport.putUserData(getActivity(), "shopName", AppDataUtils.getInstance().getCurrentShopName());
                                        CrashReport.putUserData(getActivity(), "myInfo_member_id", "id:"+myInfo.getMember_id());
                                        CrashReport.putUserData(getActivity(), "code", "code:"+code);
                                        CrashReport.postCatchedException(new Throwable("七鱼响应失败"));
                                    }catch (Exception e){
                                        
                                    }
                                }
                                @Override
                                public void onException(Throwable exception) {
                                    MyToast.showLongToast("数据加载失败，请重试");
                                    if(exception != null){
                                        try {
                                            CrashReport.setUserId(AppDataUtils.getInstance().getCurrentSerialCode());
                                            CrashReport.putUserData(getActivity(), "member_id", AppDataUtils.getInstance().getCurrentMemberId());
                                            CrashReport.putUserData(getActivity(), "shopName", AppDataUtils.getInstance().getCurrentShopName());
                                            CrashReport.putUserData(getActivity(), "myInfo_member_id", "id:"+myInfo.getMember_id());
                                            CrashReport.putUserData(getActivity(), "code", exception.getMessage());
                                            CrashReport.postCatchedException(new Throwable("七鱼响应异常"));
                                        }catch (Exception e){
                                        }
                                    }
                                }
                            });
                            if(!login){
                                MyToast.showLongToast("数据加载失败，请重试");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });

    }

    /**
     * @描述:判断是否能分享
     */
    private void canShare(){
        // Without a saved QR code (has_qrcode 0), the QR setup dialog is shown first. Its cancel
        // continues to sharePrice unless FORCE_UPLOAD_QRCODE_SWITCH parses to 1, in which case
        // sharing stops silently. With a code saved, it goes straight to sharePrice.
        if(!isAdded()) return;
        if(SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "has_qrcode")==0){//去设置
            showLoading(false);
            WxCodeSettingFragment dialog = new WxCodeSettingFragment();
            dialog.setICloseListener(new WxCodeSettingFragment.ICloseListener() {
                @Override
                public void confirm() {
                }

                @Override
                public void cancel() {
                    if(Utils.string2int(SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "FORCE_UPLOAD_QRCODE_SWITCH")) == 1){
                        //禁止强制发布,弹框关闭，不做操作
                        return ;
                    }
                    
                    showLoading(true);
                    sharePrice();//取消继续
                }
            });
            dialog.show(getChildFragmentManager(),"wx_qr_code_setting");
        }else{
            sharePrice();
        }
    }
    /**
     * 查询分享商品
     */
    private void sharePrice() {
        // Asks the server for share prices using the current activity values. Success opens the
        // share sheet and also marks the good shelved through onFreshUpload. The loading indicator
        // is hidden in every outcome.
        OkGo.<FzResponse<SharePrice>>post(BaseUrlUtils.baseUrl("Selection.SharePrice"))
                .tag(this)
                .params("service", "Selection.SharePrice")
                .params("GoodsID", mData.getGoods_id())
                .params("ActivityID",activityID)
                .params("ActivityType",activity_type)
                .params("OutLiveID",outliveid)
                .execute(new JsonCallback<FzResponse<SharePrice>>() {
                    @Override
                    public void onSuccess(FzResponse<SharePrice> sharePrice, Call call, Response response) {
                        showLoading(false);
                        if (sharePrice.flag == FzConfig.SUCCESS) {
                            showShare(sharePrice.data);
                            onFreshUpload();
                        } else {
                            MyToast.showLongToast(sharePrice.msg);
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
     * 分享
     */
    private void showShare(SharePrice sharePrice) {
        // A new sheet is created for each share, so no state carries over between shares.
        mShareDialog = new ShareDialogFragment();
        getShareMessage(mData, sharePrice);
    }

    /**
     * 设置分享内容
     *
     * @param item
     */
    private void getShareMessage(final GoodsMainDetail item, SharePrice sharePrice) {
        // Fills and shows the share sheet. Config.SHARE_GOODS2 and its applet variant are
        // formatted with goods id, activity type, activity id and shop id, in that order. The
        // images come from image_list, and the prices travel as the SHARE_PRICE argument. A
        // detached fragment or a null price shows nothing, and a failure in show is swallowed.
        if(!isAdded()) return;
        if(sharePrice == null){
            return;
        }
        mShareDialog.setGoods_id(item.getGoods_id());
        Bundle bundle = new Bundle();
        bundle.putSerializable("SHARE_PRICE", sharePrice);

        ShareDialogFragment.ShareMessage message = new ShareDialogFragment.ShareMessage(item.getShare_goods_name(),
                String.format(Config.SHARE_GOODS2, item.getGoods_id(), activity_type ,activityID , AppDataUtils.getInstance().getCurrentShopId()),
                String.format(Config.SHARE_GOODS2_APPLET, item.getGoods_id(), activity_type ,activityID ,AppDataUtils.getInstance().getCurrentShopId()),
                item.getShare_goods_image(), item.getGoods_id(), "", "有人@你，你有一个惊喜还未打开~");
        message.setExtraImage(item.getShare_goods_image());
        List<GoodsImg> image_list = item.getImage_list();
        if(image_list != null){
            List<String> imageUrls = new ArrayList<>();
            for (GoodsImg goodsImg : image_list) {
                imageUrls.add(goodsImg.getGoods_image());
            }
            message.setImage_list(imageUrls);
        }
        message.setActivityID(activityID);
        message.setActivity_type(activity_type);
        mShareDialog.setMessage(message);
        mShareDialog.setArguments(bundle);
        try {
            mShareDialog.show(getChildFragmentManager(), "SHARE");
        }catch (Exception e){
        }
    }

    /**
     * upload
     *
     * @param states
     */
    private void upload(final int states) {

        // Shelving (states 1) first requires a saved QR code, with the same cancel rule as
        // canShare. Any other value calls selectGoods at once. states is captured, so the dialog's
        // cancel shelves with the value from the original tap.
        if (!isAdded()) return;
        if(states == 1 ){//上架，需要判断是否需要绑定商城码
           if(SharedPreferencesUtil.getIntPreference(MyApplication.getInstance(), "has_qrcode")==0){//去设置

                showLoading(false);
                WxCodeSettingFragment dialog = new WxCodeSettingFragment();
                dialog.setICloseListener(new WxCodeSettingFragment.ICloseListener() {
                    @Override
                    public void confirm() {
                    }

                    @Override
                    public void cancel() {
                        if(Utils.string2int(SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "FORCE_UPLOAD_QRCODE_SWITCH")) == 1){
                            //禁止强制发布,弹框关闭，不做操作
                            
                            return ;
                        }
                        
                        showLoading(true);
                        selectGoods(states);
                    }
                });
                dialog.show(getChildFragmentManager(),"wx_qr_code_setting");
            }else{
               selectGoods(states);
            }
        }else{
           selectGoods(states);
        }
        
    }


    /**
     * Posts the shelf change for goods_basicid. On success, the icon, state, mData.is_select and
     * the local shelved set flip to match, and a PositionRefreshEvent carries this page's position
     * and states. Shelving also opens a dialog offering GoodsEditActivity, and unshelving toasts
     * the server message. Example: states 1 leaves state 0, so the next tap unshelves.
     */
    private void selectGoods(int states){
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Selection.SelectGoods"))
                .tag(this)
                .params("service", "Selection.SelectGoods")
                .params("GoodsBasicID", mData.getGoods_basicid())
                .params("State", states)
                .params("ActivityID",activityID)
                .params("ActivityType",activity_type)
                .params("OutLiveID",outliveid)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> selectFzResult, Call call, Response response) {
                        showLoading(false);
                        if (selectFzResult.flag == FzConfig.SUCCESS) {

                            if (states == 1) {
                                mData.setIs_select(1);
                                mUploadIv.setImageResource(R.drawable.un_upload_icon);
                                state = 0;
                                UploadDialogFragment dialog = new UploadDialogFragment();
                                dialog.setIClickListener(new UploadDialogFragment.IClickListener() {
                                    @Override
                                    public void onClick() {
                                        Intent intent = new Intent(getActivity(), GoodsEditActivity.class);
                                        intent.putExtra("ID", mData.getGoods_basicid());
                                        intent.putExtra("activity_type",activity_type);
                                        intent.putExtra("activityID",activityID);
                                        startActivity(intent, false);
                                    }
                                });
                                dialog.show(getChildFragmentManager(), "UploadDialogFragment");
                                AppDataUtils.getInstance().addBasicIdToSelect(1,mData.getGoods_basicid());
                            } else {
                                mData.setIs_select(0);
                                state = 1;
                                mUploadIv.setImageResource(R.drawable.upload_icon);
                                MyToast.showLongToast(selectFzResult.msg);
                                AppDataUtils.getInstance().addBasicIdToSelect(0,mData.getGoods_basicid());
                            }
                            EventBus.getDefault().post(new PositionRefreshEvent(position,states));
                        } else {
                            MyToast.showLongToast(selectFzResult.msg);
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
     * 规格dialog
     */
    private SpecDialog specdialog;
    /**
     * One SpecDialog is created lazily and reused. Each open replaces its arguments with the
     * current mData, currentNum and miaosha. The isAdded check keeps show from running without a
     * fragment manager.
     */
    private void showSpecDialog() {
        if(!isAdded()) return;
        if (mDialog == null) {
            mDialog = new SpecDialog();
            mDialog.setOnGoodsChangeListener(this);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("GOODS", mData);
        bundle.putSerializable("CURRENTNUM", currentNum);
        bundle.putSerializable("miaosha", miaosha);
        mDialog.setArguments(bundle);
        mDialog.show(getChildFragmentManager(), "SPEC");
    }

    /**
     * 规格选择，调用商品id
     *
     * @param goodsId
     */
    @Override
    public void onGoodsChange(String goodsId) {
        // The dialog may pass an id with a "|" suffix, and only the part before the first "|" is
        // kept. Example: "1024|7" becomes "1024". The stock request then updates mData for that
        // spec.
        mGoodsId = goodsId;
        if(mGoodsId.contains("|")){
            String[] split = mGoodsId.split("\\|");
            mGoodsId = split[0];
        }
        switchSpecPlus();
    }

    /**
     * Fetches stock for the chosen spec and every sibling in goodsSpecListStr. It copies the
     * matching spec's price, image and activity fields into mData, rebuilds spec_list, and reruns
     * setUI so the page and the activity ids follow the new spec.
     */
    private void switchSpecPlus(){
        HttpParams httpParams = new HttpParams();
        httpParams.put("GoodsID", mGoodsId);
        httpParams.put("GoodsIdList", goodsSpecListStr);
        httpParams.put("OutLiveID",outliveid);
        // 获取SKU分别的库存
        OkGoUtils.requestApi(this, "Master.GetGoodsStock", httpParams, new RequestCallback<FzResponse<GetGoodsStockPlus>>() {
            @Override
            public void onSuc(FzResponse<GetGoodsStockPlus> fzResponse, Call call, Response response) {
                super.onSuc(fzResponse, call, response);
                if(fzResponse.flag == FzConfig.SUCCESS){
                    GetGoodsStockPlus data = fzResponse.data;
                    if (null == data || mData == null) return;
                    // mData is patched in place rather than reloaded, so fields not copied here
                    // keep the values from the last full detail load.
                    mData.setGoods_id(mGoodsId); // 主数据的goods_id
                    mData.setGoods_storage(data.getGoods_storage()); // 主数据总的库存
                    List<GetGoodsStockStorage> goods_storage_list = data.getGoods_storage_list();
                    List<GoodsSpecLocal> goods_spec_list = mData.getGoods_spec_list();
                    if (goods_spec_list != null) {
                        // 更新spec_list 这个属性的值
                        TreeMap<String, String> treeMap = new TreeMap<>();
                        for (GoodsSpecLocal item : goods_spec_list) {
                            if (TextUtils.equals(item.getGoods_id(), mGoodsId)) {
                                mData.setGoods_spec(item.getGoods_spec());
                                mData.setReplenish_status(item.getReplenish_status());
                                mData.setReplenish_txt(item.getReplenish_txt());
                                mData.setGoods_image(item.getGoods_image());
                                mData.setGoods_image_big(item.getGoods_image_big());
                                mData.setActivity_id(item.getActivity_id());
                                mData.setActivity_type(item.getActivity_type());
                                mData.setGoods_wholesale_price(item.getGoods_wholesale_price());
                                mData.setGold_price(item.getGold_price());
                                mData.setBright_points(item.getBright_points());
                                mData.setSeckill_info(item.getSeckill_info());
                                mData.setGroup_info(item.getGroup_info());
                                mData.setPre_sale(item.getPre_sale());
                                mData.setPre_sale_tip(item.getPre_sale_tip());
                            }
                            boolean newStorage = true;
                            if (goods_storage_list != null) {
                                for (GetGoodsStockStorage storage : goods_storage_list) {
                                    if (TextUtils.equals(item.getGoods_id(), storage.getGoods_id())) {
                                        newStorage = false;
                                        // 规格签名 --> 商品Id|库存
                                        String value = storage.getGoods_id() + "|" + storage.getGoods_storage();
                                        treeMap.put(item.getGoods_spec_sign(), value);
                                        break;
                                    }
                                }
                            }
                            if (newStorage) {
                                String value = item.getGoods_id() + "|0";
                                treeMap.put(item.getGoods_spec_sign(), value);
                            }
                        }
                        mData.setSpec_list(treeMap);
                    }
                    // 页面的UI展示重新设置
                    setUI();
                }else{
                    MyToast.showToast(fzResponse.msg);
                }
            }
        });

    }
    /*以下是规格dialog接口*/
     /**
     * 规格改变
     * @param specNames
     */
    @Override
    public void onSelectChange(List<String> specNames) {
        // Collects, across every group in spec_value, the values whose key is among the selected
        // names, joined with commas; nothing matched shows the choose prompt. Example: a group
        // mapping k1→Red and k2→Blue, with specNames [k2], yields Blue after the selected prefix.
        StringBuilder builder = new StringBuilder();
        for(Map<String,String> item:mData.getSpec_value().values()){
            for(Map.Entry<String, String> entry:item.entrySet()){
                if(specNames.contains(entry.getKey())){
                    builder.append(entry.getValue()).append(",");
                }
            }
        }
        String specs = Utils.removeStartAndEnd(',', builder.toString());
        if(!TextUtils.isEmpty(specs)){
            mGoodsSpec.setText("已选择："+specs);
        }else{
            mGoodsSpec.setText("请选择规格");
        }
    }

    /**
     * 数量改变
     * @param num
     */
    @Override
    public void onGoodsCountChange(int num) {
        // Stores the dialog's quantity for later cart and buy calls and refreshes the spec line.
        currentNum = num;
        mGoodsSpec.setText(getGoodsSelect());
    }

    /**
     * Adds currentNum of mGoodsId under the current activity values. Success shows the image toast
     * and raises the local cart count by the same number. A success or a non-success flag both
     * close the dialog and the host's loading indicator. A request error only closes the loading
     * indicator and leaves the dialog open.
     */
    @Override
    public void onAdd2Cart(){
        yzActivity.showLoading(true,R.string.tips_loading);
        OkGo.<FzResponse<Add2Cart>>post(BaseUrlUtils.baseUrl("Cart.AddCart"))
                .tag(this)
                .params("service", "Cart.AddCart")
                .params("GoodsID", mGoodsId)
                .params("GoodsNum", currentNum)
                .params("ActivityID",activityID)
                .params("ActivityType",activity_type)
                .params("OutLiveID",outliveid)
                .execute(new JsonCallback<FzResponse<Add2Cart>>() {
                    @Override
                    public void onSuccess(FzResponse<Add2Cart> addCartFzResult, Call call, Response response) {
                        if (addCartFzResult.flag == FzConfig.SUCCESS) {
                            showAddCartSuccess();
                            CartsManager.getInstance().addCartCount(currentNum);
                        } else {
                            MyToast.showLongToast(addCartFzResult.msg);
                        }
                        if(mDialog.isAdded()){
                            mDialog.dismissAllowingStateLoss();
                        }
                        if(yzActivity != null){
                            yzActivity.showLoading(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if(yzActivity != null){
                            yzActivity.showLoading(false);
                        }
                    }
                });
    }
    /**
     * A toast holding a 147×96 dp image, centred on screen. Any failure while building it is
     * ignored, so the cart result stands.
     */
    private void showAddCartSuccess(){
        try {
            Toast toast = new Toast(yzActivity);
            ImageView imageView = new ImageView(yzActivity);
            Glide.with(getActivity()).load(R.drawable.add_cart_dialog).into(imageView);
            RelativeLayout root = new RelativeLayout(yzActivity);
            root.addView(imageView,new RelativeLayout.LayoutParams(displayTool.dip2px(147), displayTool.dip2px(96)));
            toast.setView(root);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }catch (Exception e){
            
        }
    }

    @Override
    public void onBuy() {
        Intent intent = new Intent(getActivity(), OrderSubmitActivity.class);
        intent.putExtra("TYPE", 0);
        intent.putExtra("COUNT", currentNum);
        intent.putExtra("ID", mGoodsId);
        intent.putExtra("activityID",activityID);
        intent.putExtra("activity_type",activity_type);
        intent.putExtra("outliveid",outliveid);
        intent.putExtra("ISGRROUPBUY",TextUtils.equals("3",activity_type));//是否拼团
        startActivity(intent);
        if(mDialog.isAdded()){
            mDialog.dismiss();
        }
    }

    @Override
    public void onAddGood(final int count) {
        String goods_id = mGoodsId;
        if(goods_id.contains("|")){
            String[] split = goods_id.split("\\|");
            goods_id = split[0];
        }
        yzActivity.showLoading(true,R.string.tips_loading);
        OkGo.<FzResponse<Object>>post(Config.BASE_URL_NEW+"v1/replenish-goods/add-replenish")
                .tag(this)
                .params("GoodsID", goods_id)
                .params("GoodsNum", count)
                .params("ActivityID",activityID)
                .params("ActivityType",activity_type)
                .params("OutLiveID",outliveid)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> replenishFzResult, Call call, Response response) {
                        if(yzActivity != null){
                            yzActivity.showLoading(false);
                        }
                        if (replenishFzResult.flag == FzConfig.SUCCESS) {
                            if(mDialog.isAdded()){
                                mDialog.dismiss();
                            }
                            if(!isAdded()) return;
                            AddGoodSuccessDialogFragment dialogFragment = new AddGoodSuccessDialogFragment();
                            dialogFragment.show(getChildFragmentManager(),"AddGoodSuccessDialogFragment");
                            initData();
                        } else {
                            MyToast.showLongToast(replenishFzResult.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if(yzActivity != null){
                            yzActivity.showLoading(false);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        OkGoUtils.cancelRequest(this);
        lazy_web_view.onDestroy();
        mGoodsDetailsNotes.onDestroy();
        if(goods_details_service_wb != null){
            goods_details_service_wb.onDestroy();
        }
        addUnreadCountChangeListener(false);
        EventBus.getDefault().unregister(this);
        CountDownTimer count_down = map.get(0);
        if(count_down!=null){
            count_down.cancel();
            map.remove(null);
        }
        if(mGoodsDetailsImagsVideo != null){
            mGoodsDetailsImagsVideo.onDestory();
        }
    }

    /**
     * 客服
     *
     * @param context
     * @param uri
     * @param title
     * @param goods_id
     * @param goods_name
     * @param goods_advert
     * @param goods_wholesale_price
     * @param goods_image
     * @param auto_send_goods
     */
    public static void consultService(Context context, String uri, String title, String goods_id, String goods_name, String goods_advert, String goods_wholesale_price, String goods_image,int auto_send_goods) {
        // Builds the product card for the support SDK. An empty name, advert or price is left off,
        // and the link uses the shop's share URL. auto_send_goods 2 sets sendByUser to true, and
        // any other value sets it to false. The chat opens under Config.NORMAL_GROUP_ID.
        ProductDetail.Builder builder = new ProductDetail.Builder();
        if (!TextUtils.isEmpty(goods_name)) {
            builder.setTitle(goods_name);
        }
        if (!TextUtils.isEmpty(goods_advert)) {
            builder.setDesc(goods_advert);
        }
        if (!TextUtils.isEmpty(goods_wholesale_price)) {
            builder.setNote(goods_wholesale_price);
        }
        builder.setPicture(goods_image);
        builder.setUrl(Config.BASE_SHARE + "goods?goods_id=" + goods_id + "&shop_id=" + AppDataUtils.getInstance().getCurrentShopId());
        builder.setShow(1);
        builder.setAlwaysSend(true);
        if(auto_send_goods==2){
            builder.setSendByUser(true);
        }else{
            builder.setSendByUser(false);
        }
        builder.setActionText("点击发送");
        builder.setActionTextColor(0xFF44BAAE);

        ConsultSource source = new ConsultSource(uri, title, null);
        source.productDetail = builder.build();
        source.groupId = Config.NORMAL_GROUP_ID;
        Unicorn.openServiceActivity(context, staffName()/*客服名称*/, source);
    }

    private static String staffName(){
        return "客服";
    }
    
    /**
     * Books a start reminder for the phone number typed into shuru. Success hides the form and
     * sets reminderBooked to 1.
     */
    private void actApply() {
        // Type and ActID come from mData rather than the activity fields, so they carry the raw
        // values of the current spec.
        yzActivity.showLoading(true, R.string.tips_committing);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Activity.ActApply"))
                .tag(this)
                .params("service", "Activity.ActApply")
                .params("Mobile", shuru.getText().toString())
                .params("Type", mData.getActivity_type())
                .params("ActID", mData.getActivity_id())
                .params("OutLiveID",outliveid)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> actApply, Call call, Response response) {
                        if (actApply.flag == FzConfig.SUCCESS) {

                            MyToast.showLongToast(actApply.msg);
                            remind.setVisibility(View.GONE);
                            reminderBooked = 1;

                        } else {
                            MyToast.showLongToast(actApply.msg);
                        }
                        if(yzActivity != null){
                            yzActivity.showLoading(false);
                        }
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if(yzActivity != null){
                            yzActivity.showLoading(false);
                        }
                    }
                });
    }
    
     /**
      * Creates a timer without starting it. It ticks every 100 ms and writes hours, minutes,
      * seconds and hundredths into the four views. Callers start it and keep it in map slot 0.
      * When it ends, onFinish reloads the page, so data2View redraws from fresh data.
      */
     public CountDownTimer countdowntimer(long leftTime, final TextView hourview, final TextView minuteView, final TextView secondView, final TextView msView) {
        return new CountDownTimer(leftTime, 100) {
            @Override
            public void onTick(long mss) {

                // Example split: 3,723,450 ms left gives 1 hour, 2 minutes, 3 seconds and 45
                // hundredths before the adjustment below.
                long hours = (mss / (1000 * 60 * 60));
                long minutes = (mss % (1000 * 60 * 60) / (1000 * 60));
                long seconds = (mss % (1000 * 60) / 1000);
                long ms = (mss % 1000 / 10);
                // Hundredths are lowered by 10. When that goes negative they read 99 and one
                // second is borrowed, cascading into minutes and hours. For example, 65050 ms
                // reads 00:01:04.99. Under 100 ms left, they read 00 instead.
                ms = ms - 10;
                if(ms < 0 && mss < 100){
                    ms = 0;
                }else if(ms < 0){
                    ms = 99;
                    --seconds;
                    if(seconds < 0){
                        --minutes;
                        seconds = 59;
                        if(minutes < 0){
                            --hours;
                            minutes = 59;
                            seconds = 59;
                        }
                    }
                }
                if(isPlay){
                    hourview.setText(String.format("%02d", hours));
                    minuteView.setText(String.format("%02d", minutes));
                    secondView.setText(String.format("%02d", seconds));
                    msView.setText(String.format("%02d", ms));
                }
            }

            @Override
            public void onFinish() {
                initData();
            }
        };
    }


    /**
     * All three overloads end here, and a detached fragment skips the dialog. The variant without
     * text passes an empty message.
     */
    public void showLoading(boolean needShow, String text) {
        if (!isAdded()) return;
        if (needShow) {
            getProgressDialg().setMessage(text).show();
        } else {
            getProgressDialg().dismiss();
        }
    }

    //show
    public void showLoading(boolean needShow, int StrId) {
        // Resolves the string id through resources first, which needs the fragment attached.
        String text = getResources().getString(StrId);
        showLoading(needShow, text);
    }

    //show
    public void showLoading(boolean needShow) {
        showLoading(needShow, "");
    }


    /**
     * Created on first use with a horizontal layout, a translucent black background and white
     * text, then reused for every later show and dismiss.
     */
    public LoadingDialog getProgressDialg() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getContext());
            mProgressDialog.setOrientation(LinearLayout.HORIZONTAL).setBackgroundColor(Color.parseColor("#aa000000")).setMessageColor(Color.WHITE);
        }
        return mProgressDialog;
    }
}
