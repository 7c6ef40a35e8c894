/*
 * Loads one goods record from the server's "Selection.GoodsDetailsIsRemoved" service, using the
 * goods id and OgIdCrypto from the arguments, and fills a detail page with it: a banner, the
 * title, the evaluations, prices, a row of suggested goods and the bottom button text. Before that
 * request it checks a cached on-shelf/off-shelf list and refetches it from "Shop.GoodsShelves"
 * when the list is missing or stale; addIsSelect then uses that list to set each suggested good's
 * is_select flag. The cart badge follows EventBus CartEventChange events and the message badge
 * follows the Unicorn unread-count listener. Tapping the service button fetches a token, then
 * either opens a web page carrying the goods fields or sets the Unicorn user info and opens its
 * consult screen. onDestroy undoes the EventBus and listener registrations made in onCreate and
 * initEvent.
 */
package com.cytavan.dongan.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.base.BaseFragment;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.feeljoy.widgets.LoadingDialog;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.activities.CartNewActivity;
import com.cytavan.dongan.activities.GoodsDetailActivity;
import com.cytavan.dongan.activities.GoodsEvaActivity;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.GoodsDetailEvaluateAdapter;
import com.cytavan.dongan.adapter.ShopGridHotLayoutAdapter;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.GoodIsSelectLocal;
import com.cytavan.dongan.bean.GoodsImg;
import com.cytavan.dongan.bean.GoodsMainDetail;
import com.cytavan.dongan.bean.KefuGetToken;
import com.cytavan.dongan.bean.MyInfo;
import com.cytavan.dongan.db.CartsManager;
import com.cytavan.dongan.event.CartEventChange;
import com.cytavan.dongan.event.Fresh;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.Convert;
import com.cytavan.dongan.http.FzHttpException;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.ReqSucCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StrUtils;
import com.cytavan.dongan.utils.UrlUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.GoodDetailBannerView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * mData stays null until the detail request succeeds. The evaluation taps, the comment click and
 * the web service path read it directly, so they assume a load has already completed.
 */
public class GoodsDetailRemovedFragment extends BaseFragment {
    /**
     * Set in onAttach. It is the context for the Umeng events in onClick, and its loading
     * indicator is hidden when the detail request fails.
     */
    private YzActivity yzActivity;
    @ViewInject(id = R.id.hot_rv)
    private RecyclerView hotRv;
    @ViewInject(id = R.id.goods_details_imags)
    private GoodDetailBannerView mGoodsDetailsImags;

    @ViewInject(id = R.id.goods_details_title)
    private TextView mGoodsDetailsTitle;
    @ViewInject(id = R.id.goods_details_comment_num)
    private TextView mGoodsDetailsCommentNum;
    /**
     * The click attribute names onClick as the handler; the three views bound this way match the
     * three cases in onClick's switch.
     */
    @ViewInject(click = "onClick", id = R.id.goods_details_comment)
    private LinearLayout mGoodsDetailsComment;
    @ViewInject(id = R.id.goods_details_eva)
    private NoScrollRecyclerView mGoodsDetailEva;
    @ViewInject(id = R.id.goods_details_noeva)
    private TextView mGoodsDetailNoEva;

    @ViewInject(click = "onClick", id = R.id.goods_details_service)
    private LinearLayout mGoodsDetailsService;

    @ViewInject(id = R.id.goods_details_cart_count)
    private TextView mGoodsCartCount;
    @ViewInject(click = "onClick", id = R.id.goods_details_cart)
    private View mGoodsDetailsCart;

    @ViewInject(id = R.id.goods_details_message_count)
    private TextView mGoodsMessageCount;
    @ViewInject(id = R.id.goods_details_evall)
    private LinearLayout mGoodsDetailsEvall;
    @ViewInject(id = R.id.goods_details_empty)
    private EmptyView mGoodsDetailsEmpty;
    @ViewInject(id = R.id.hot_sell_tv)
    private TextView hot_sell_tv;
    @ViewInject(id = R.id.price_tv)
    private TextView price_tv;
    @ViewInject(id = R.id.goods_sales_amount_tv)
    private TextView goods_sales_amount_tv;
    @ViewInject(id = R.id.bottom_tv)
    private TextView bottom_tv;
    /**
     * Read from the "GOODSID" argument. It is sent as GoodsId and is also used for the evaluation
     * page, the share link and the service requests.
     */
    private String mGoodsId;
    private GoodsMainDetail mData;
    /**
     * Passed through unchanged as the OgIdCrypto request parameter; this class never reads its
     * content.
     */
    private String OgIdCrypto;
    private MyInfo myInfo;
    private Context context;
    private LoadingDialog mProgressDialog;
    private ShopGridHotLayoutAdapter hotAdapter;
    /**
     * Handed to hotAdapter once. data2View clears and refills this same list in place, so
     * reassigning the field would leave the adapter showing the old list.
     */
    private List<Good> hotList = new ArrayList<>();
    private DisplayTool displayTool = new DisplayTool();

    /**
     * The keys "GOODSID" and "OgIdCrypto" must match those read in onCreate; a null id is stored
     * and sent as is.
     */
    public static GoodsDetailRemovedFragment newInstance(String GoodsId,String OgIdCrypto) {
        Bundle args = new Bundle();
        args.putString("GOODSID", GoodsId);
        args.putString("OgIdCrypto", OgIdCrypto);
        GoodsDetailRemovedFragment fragment = new GoodsDetailRemovedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity is not a YzActivity.
        yzActivity = (YzActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // getArguments() is set only when the fragment is built through newInstance; otherwise
        // this line dereferences null.
        mGoodsId = getArguments().getString("GOODSID");
        OgIdCrypto = getArguments().getString("OgIdCrypto");
        // Registers the onCartCountChange, onFreshData and loginExit subscribers. onDestroy
        // unregisters them, so the pair must stay together.
        EventBus.getDefault().register(this);
        // Runs before initEvent adds the unread listener and before any service call uses Unicorn.
        Unicorn.initSdk();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_details_removed, container, false);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // The loading state lasts until the detail request answers. Success switches it to
        // showContent, a non-success flag to showEmpty, and a network failure to showError with a
        // retry.
        mGoodsDetailsEmpty.showLoading();
        // Only when Utils.isShenHe() is true is the heading replaced; otherwise the text from the
        // layout stays.
        if (Utils.isShenHe()){
            hot_sell_tv.setText("热卖爆款");
        }
        mAdapter = new GoodsDetailEvaluateAdapter(getActivity());
        // Turning off vertical scrolling keeps the evaluation list from scrolling by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mGoodsDetailEva.setLayoutManager(layoutManager);
        mGoodsDetailEva.setAdapter(mAdapter);

        hotAdapter = new ShopGridHotLayoutAdapter(context,hotList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false);
        hotRv.setLayoutManager(linearLayoutManager);
        hotRv.setAdapter(hotAdapter);
        // Any evaluation row opens the full evaluation list for this goods, not the tapped entry,
        // and the evaluation count is read from mData.
        mGoodsDetailEva.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), GoodsEvaActivity.class);
                intent.putExtra("GOODSID", mGoodsId);
                intent.putExtra("EVACOUNT", mData.getEvaluation_count());
                startActivity(intent);
            }
        });


    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Builds one ImageInfo per image. Every entry gets the banner's size and window position,
        // so the preview starts from the same rectangle whichever image is shown. The tapped
        // position becomes CURRENT_ITEM.
        mGoodsDetailsImags.setiOnclickListener(new GoodDetailBannerView.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                if (mData.getImage_list() == null || mData.getImage_list().size() <= 0)
                    return;
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                for (int i = 0; i < mData.getImage_list().size(); i++) {
                    ImageInfo info = new ImageInfo();
                    info.imageViewWidth = mGoodsDetailsImags.getWidth();
                    info.imageViewHeight = mGoodsDetailsImags.getHeight();
                    int[] points = new int[2];
                    mGoodsDetailsImags.getLocationInWindow(points);
                    info.imageViewX = points[0];
                    // Makes the y coordinate relative to the area below the status bar. For
                    // example, a banner at window y 300 with a 72px status bar gives 228.
                    info.imageViewY = points[1] - DensityUtils.getStatuBarH(getActivity());
                    info.setBigImageUrl(mData.getImage_list().get(i).getGoods_image());
                    imageInfo.add(info);
                }
                if (imageInfo.size() <= 0) {
                    return;
                }
                Intent intent = new Intent(context, ImagePreview2Activity.class);
                intent.putExtra("IMAGE_INFO", imageInfo);
                intent.putExtra("CURRENT_ITEM", position);
                startActivity(intent);
            }
        });


        hotAdapter.setiOnclickListener(new ShopGridHotLayoutAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position, int tag) {
                // Ignores a tap that follows the previous one too quickly, so two detail pages
                // cannot be opened.
                if (ClickUtils.isFastDoubleClick())
                    return;
                // Only tag 1 opens a goods detail page; the index is the position in hotList, the
                // same list the adapter shows.
                if (tag == 1) {//去详情

                    GoodsDetailActivity.navigateGoodsDetailPosition(context,hotList.get(position).getGoods_id(), position);

                }
            }
        });

        // Pairs with the addUnreadCountChangeListener(false) call in onDestroy.
        addUnreadCountChangeListener(true);
    }

    /**
     * A positive count shows the raw number with no cap; zero or a negative count hides the badge.
     */
    private UnreadCountChangeListener listener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            if (count > 0) {
                mGoodsMessageCount.setVisibility(View.VISIBLE);
                mGoodsMessageCount.setText(count + "");
            } else {
                mGoodsMessageCount.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 设置未读消息变化监听，查询全部会话总的未读消息数目
     *
     * @param register 是否注册
     */
    private void addUnreadCountChangeListener(boolean register) {
        Unicorn.addUnreadCountChangeListener(listener, register);
    }

    /**
     * Also runs from the error retry and from each Fresh event, so every call repeats the
     * global-setting check, the shelf-cache check and the detail request.
     */
    @Override
    protected void initData() {
        super.initData();
        // Calls Utils.globalSetting() only while StrUtils.isGlobalSettingSuc is false.
        if (!StrUtils.isGlobalSettingSuc) {
            Utils.globalSetting();
        }
        // The shelf request runs alongside the detail request. If it has not returned when
        // data2View runs, addIsSelect uses the older cached list, or leaves the flags untouched
        // when there is none.
        startGetSelect();
        HttpParams params = new HttpParams();
        params.put("GoodsId", mGoodsId);
        params.put("OgIdCrypto", OgIdCrypto);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.postApi88(this, "Selection.GoodsDetailsIsRemoved", params, new ReqSucCallback() {
            @Override
            public void onSuc(int flag, String msg, String datas, Call call, Response response) {
                super.onSuc(flag, msg, datas, call, response);

                try {
                    // On success the dialog is hidden and the content shown first. A missing
                    // "data" object or a failed conversion then returns with the views unchanged.
                    if (flag == FzConfig.SUCCESS) {
                        showLoading(false);
                        mGoodsDetailsEmpty.showContent();
                        JSONObject jsonObject = new JSONObject(datas).optJSONObject("data");
                        if(jsonObject ==null)
                            return;
                        String data = jsonObject.toString();
                        mData = Convert.fromJson(data, GoodsMainDetail.class);
                        if (mData == null)
                            return;
                        setUI();
                    } else {

                        // The server message is shown both as a toast and in the empty view.
                        MyToast.showLongToast(msg);
                        mGoodsDetailsEmpty.showEmpty(com.cytavan.dongan.R.drawable.ic_loading_img, msg);
                    }
                } catch (Exception e) {
                    HttpUtils.jsonExceptionToast("Selection.GoodsDetailsIsRemoved", response, e);
                }

            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                // The retry calls initData again, which also repeats the shelf-cache check.
                mGoodsDetailsEmpty.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
                // yzActivity is null only before onAttach, so this hides the host's indicator
                // whenever the fragment is attached.
                if (yzActivity != null)
                    yzActivity.showLoading(false);
            }
        });
    }

    private void setUI() {
        data2View();
    }

    private void startGetSelect() {
        //判断是哪种商品
        GoodIsSelectLocal goodIsSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        // Fetches the list when nothing is cached. Otherwise it refetches when the age in whole
        // seconds is strictly greater than ttl. For example, lastTime 1,000,000 ms and now
        // 1,330,500 ms give 330 s: a ttl of 330 keeps the cache, a ttl of 329 refetches.
        if (goodIsSelectLocal == null) {
            getIsSelectList();
        } else {
            //判断请求日期
            long lastTime = goodIsSelectLocal.getLastTime();
            long jg = System.currentTimeMillis() - lastTime;
            if (jg / 1000L > goodIsSelectLocal.getTtl()) {
                getIsSelectList();
            }
        }
    }

    //商品种类
    private void getIsSelectList() {
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Shop.GoodsShelves")).tag(this)).execute(new JsonCallback<FzResponse<GoodIsSelectLocal>>() {
            // Only a successful response with non-null data replaces the cache; a failed flag
            // shows the message, and a network error gets only the base callback handling.
            @Override
            public void onSuccess(FzResponse<GoodIsSelectLocal> recommendFzResponse, Call call, Response response) {
                if (recommendFzResponse.flag == FzConfig.SUCCESS) {
                    GoodIsSelectLocal goodIsSelectLocal = recommendFzResponse.data;
                    if (goodIsSelectLocal != null) {
                        // The local time stamped here is what startGetSelect measures age against,
                        // not any server time.
                        goodIsSelectLocal.setLastTime(System.currentTimeMillis());
                        AppDataUtils.getInstance().setGoodIsSelectLocal(goodIsSelectLocal);
                        Gson gson = new Gson();
                        String json = gson.toJson(goodIsSelectLocal);
                        // The member id in the key gives each logged-in member a separate stored
                        // copy.
                        SharedPreferencesUtil.putStringIsSelect(getActivity(), "GOOD_SEL_" + AppDataUtils.getInstance().getCurrentMemberId(), json);
                    }
                } else {
                    MyToast.showLongToast(recommendFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

            }
        });
    }

    public GoodsMainDetail getData() {
        return mData;
    }

    /**
     * Sets is_select by goods_basicid, not goods_id. When is_auto_up is 1, a good is 1 unless it
     * appears in off_sale_ids. Otherwise a good is 1 only if it appears in on_sale_ids, and a null
     * or empty set makes every good 0. For example, with goods A and B and the set {"B"}: auto
     * mode gives A 1 and B 0, while manual mode gives A 0 and B 1. With no cache the flags are
     * left as delivered.
     */
    private void addIsSelect(List<Good> good) {
        GoodIsSelectLocal goodIsSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if (goodIsSelectLocal != null) {
            //是否自动上下架
            if (goodIsSelectLocal.getIs_auto_up() == 1) {
                HashSet<String> off_sale_ids = goodIsSelectLocal.getOff_sale_ids();
                for (Good goods : good) {
                    //下架的id
                    if (off_sale_ids != null && off_sale_ids.size() > 0) {
                        if (off_sale_ids.contains(goods.getGoods_basicid())) {
                            goods.setIs_select(0);
                        } else {
                            goods.setIs_select(1);
                        }
                    } else {
                        goods.setIs_select(1);
                    }
                }
            } else {
                HashSet<String> on_sale_ids = goodIsSelectLocal.getOn_sale_ids();
                for (Good goods : good) {
                    //上架的id
                    if (on_sale_ids != null && on_sale_ids.size() > 0) {
                        if (on_sale_ids.contains(goods.getGoods_basicid())) {
                            goods.setIs_select(1);
                        } else {
                            goods.setIs_select(0);
                        }
                    } else {
                        goods.setIs_select(0);
                    }
                }
            }
        }
    }

    /**
     * hotList is cleared first and notified even when there are no suggestions, so a reload
     * replaces the row instead of appending to it and an empty result clears it.
     */
    private void data2View() {

        List<Good> suggest_goods = mData.getSuggest_goods();
        hotList.clear();
        if(suggest_goods!=null && suggest_goods.size()>0){
            addIsSelect(suggest_goods);
            hotList.addAll(suggest_goods);
        }
        hotAdapter.notifyDataSetChanged();
        // Starts the badge from CartsManager's current count; later changes arrive through
        // onCartCountChange.
        initCartCount(CartsManager.getInstance().getCartCount());
        // The banner is only set when images exist, so after a reload with no images it keeps its
        // earlier items.
        if (mData.getImage_list() != null && mData.getImage_list().size() > 0) {
            ArrayList<String> arrayList = new ArrayList<>();
            for (int i = 0; i < mData.getImage_list().size(); i++) {
                arrayList.add(mData.getImage_list().get(i).getGoods_image());
            }
            mGoodsDetailsImags.setItems(arrayList);
        }
        // With a tag icon, ImageUtils.loadTextView draws it at 16dp together with the name;
        // without one, the plain name is set.
        if (TextUtils.isEmpty(mData.getGoods_tag_ico())) {
            mGoodsDetailsTitle.setText(mData.getGoods_name());
        } else {
            ImageUtils.loadTextView(mGoodsDetailsTitle, mData.getGoods_tag_ico(), displayTool.dip2px(16.0), mData.getGoods_name());
        }
        mGoodsDetailsCommentNum.setText("买家秀(" + mData.getEvaluation_count() + ")");
        // An empty count or the string "0" hides the whole evaluation section. Any other count
        // replaces the adapter's rows with evaluate_list.
        if (TextUtils.isEmpty(mData.getEvaluation_count()) || mData.getEvaluation_count().equals("0")) {
            mGoodsDetailsEvall.setVisibility(View.GONE);
            mGoodsDetailsComment.setVisibility(View.GONE);
            mGoodsDetailEva.setVisibility(View.GONE);
        } else {
            mGoodsDetailsEvall.setVisibility(View.VISIBLE);
            mGoodsDetailsComment.setVisibility(View.VISIBLE);
            mAdapter.replaceAll(mData.getEvaluate_list());
            mGoodsDetailEva.setVisibility(View.VISIBLE);
        }

        // Each price is prefixed with "¥" and laid out by Utils.priceSection at sizes 13 and 12.
        Utils.priceSection(price_tv, "¥" + mData.getGoods_amount(), 13.0f);
        Utils.priceSection(goods_sales_amount_tv, "¥" + mData.getGoods_sales_amount(), 12.0f);
        // An empty button_str leaves the current bottom text in place.
        if (!TextUtils.isEmpty(mData.getButton_str())){
            bottom_tv.setText(mData.getButton_str());
        }
    }


    /**
     * ThreadMode.MAIN delivers events on the main thread, so views can be touched directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartCountChange(CartEventChange cartEventChange) {
        initCartCount(cartEventChange.count);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreshData(Fresh fresh) {
        initData();
    }

    /**
     * Caps the badge text: 150 shows "99+", 7 shows "7", and 0 or less hides the badge.
     */
    private void initCartCount(int cartCount) {
        if (cartCount <= 0) {
            mGoodsCartCount.setVisibility(View.GONE);
        } else {
            if (cartCount > 99)
                mGoodsCartCount.setText("99+");
            else
                mGoodsCartCount.setText(String.valueOf(cartCount));
            mGoodsCartCount.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginExit(FzHttpException logoutEvent) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The cart and service cases ignore fast repeat taps, but the comment case does not. Each
        // case logs its own Umeng event.
        switch (v.getId()) {
            case com.cytavan.dongan.R.id.goods_details_cart:
                if (ClickUtils.isFastDoubleClick())
                    return;
                startActivity(CartNewActivity.class,false);
                MobclickAgent.onEvent(yzActivity,"good_detail_cart");
                break;
            case com.cytavan.dongan.R.id.goods_details_comment:
                Intent intent = new Intent(getActivity(), GoodsEvaActivity.class);
                intent.putExtra("GOODSID", mGoodsId);
                intent.putExtra("EVACOUNT", mData.getEvaluation_count());
                startActivity(intent);
                MobclickAgent.onEvent(yzActivity,"good_detail_comment");
                break;
            case com.cytavan.dongan.R.id.goods_details_service:
                if (ClickUtils.isFastDoubleClick())
                    return;
                // The token request is asynchronous; its result decides between the web page and
                // the Unicorn consult screen.
                kefuGetToken();
                MobclickAgent.onEvent(yzActivity,"good_detail_kefu");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    private GoodsDetailEvaluateAdapter mAdapter;

    //七鱼
    public void kefuGetToken() {
        // Only a gray_result that converts to exactly 1 opens the web page in AdDetailActivity;
        // any other value goes through myinfo to Unicorn. A failed flag shows the server message.
        OkGo.post(BaseUrlUtils.baseUrl("Kefu.GetToken")).execute(new JsonCallback<FzResponse<KefuGetToken>>() {
            @Override
            public void onSuccess(FzResponse<KefuGetToken> memberInfoFzResponse, Call call, Response response) {
                if (memberInfoFzResponse.flag == FzConfig.SUCCESS) {
                    KefuGetToken kefuGetToken = memberInfoFzResponse.data;
                    if (kefuGetToken == null)
                        return;
                    if (Utils.string2int(kefuGetToken.getGray_result()) == 1) {
                        try {
                            Intent intent = new Intent(context, AdDetailActivity.class);
                            String kefuUrl = UrlUtils.getH5Url(kefuGetToken.getKefu_url());
                            String buyPrice = mData.getGoods_amount();
                            // Same share-link format as the one consultService sets on the product
                            // card.
                            String url = Config.BASE_SHARE + "goods?goods_id=" + mGoodsId + "&shop_id=" + AppDataUtils.getInstance().getCurrentShopId();
                            // Parameters are appended with "&", so the URL from getH5Url must
                            // already contain a query string. The name, image, price and share
                            // link are URL-encoded, but the goods id is not. A null image or price
                            // is sent empty; a null name makes URLEncoder.encode throw. The catch
                            // below swallows that, and nothing opens.
                            intent.putExtra("URL",  kefuUrl + "&goods_id=" + mGoodsId + "&goods_name=" + URLEncoder.encode(mData.getGoods_name(),"UTF-8") + "&goods_image=" +  URLEncoder.encode(mData.getGoods_image() == null ? "" : mData.getGoods_image(),"UTF-8") + "&goods_price=" + URLEncoder.encode(buyPrice == null ? "" : buyPrice,"UTF-8") + "&goods_url=" + URLEncoder.encode(url,"UTF-8"));
                            context.startActivity(intent);
                        } catch (Exception e) {

                        }
                    } else {
                        // Fetches member info so Unicorn gets the user identity before the consult
                        // screen opens.
                        myinfo();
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

    //会员信息
    private void myinfo() {
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Member.MyInfo")).tag(this).params("service", "Member.MyInfo")).execute(new JsonCallback<FzResponse<MyInfo>>() {
            // Stores the member in myInfo, then gives Unicorn the member id and the string from
            // Utils.getQIYUStr. The consult screen opens only from the setUserInfo success
            // callback.
            @Override
            public void onSuccess(FzResponse<MyInfo> memberInfoFzResponse, Call call, Response response) {
                if (memberInfoFzResponse.flag == FzConfig.SUCCESS) {
                    myInfo = memberInfoFzResponse.data;
                    if (myInfo == null) {
                        ToastUtils.showShortToast("请重试");
                        return;
                    }

                    YSFUserInfo userInfo = new YSFUserInfo();
                    userInfo.userId = myInfo.getMember_id();
                    userInfo.data = Utils.getQIYUStr(myInfo);

                    // If setUserInfo returns false, the toast below shows at once and none of
                    // these callbacks is relied on.
                    if (!Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            // Checked here because the service button can be tapped before the
                            // detail request has filled mData.
                            if (mData == null) {
                                MyToast.showLongToast("数据加载失败，请重试");
                                return;
                            }
                            String buyPrice = mData.getGoods_amount();
                            // uri and title are null. goods_amount goes in the
                            // goods_wholesale_price parameter and appears as the card's note.
                            consultService(getActivity(),null, null, mGoodsId, mData.getGoods_name(),mData.getGoods_advert(),buyPrice, mData.getGoods_image(), mData.getAuto_send_goods());
                        }

                        @Override
                        public void onFailed(int code) {
                            MyToast.showLongToast("数据加载失败，请重试");
                            try {
                                CrashReport.setUserId(AppDataUtils.getInstance().getCurrentSerialCode());
                                CrashReport.putUserData(getActivity(), "member_id", AppDataUtils.getInstance().getCurrentMemberId());
                                CrashReport.putUserData(getActivity(), "shopName", AppDataUtils.getInstance().getCurrentShopName());
                                CrashReport.putUserData(getActivity(), "myInfo_member_id", "id:" + myInfo.getMember_id());
                                CrashReport.putUserData(getActivity(), "code", "code:" + code);

                                CrashReport.postCatchedException(new Throwable("七鱼响应失败"));
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onException(Throwable exception) {
                            MyToast.showLongToast("数据加载失败，请重试");
                            // The toast is always shown, but a report is posted only when an
                            // exception object is given.
                            if (exception != null) {
                                try {
                                    CrashReport.setUserId(AppDataUtils.getInstance().getCurrentSerialCode());
                                    CrashReport.putUserData(getActivity(), "member_id", AppDataUtils.getInstance().getCurrentMemberId());
                                    CrashReport.putUserData(getActivity(), "shopName", AppDataUtils.getInstance().getCurrentShopName());
                                    CrashReport.putUserData(getActivity(), "myInfo_member_id", "id:" + myInfo.getMember_id());
                                    CrashReport.putUserData(getActivity(), "code", exception.getMessage());

                                    CrashReport.postCatchedException(new Throwable("七鱼响应异常"));
                                } catch (Exception e) {
                                }
                            }
                        }
                    }))
                        MyToast.showLongToast("数据加载失败，请重试");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Cancels requests tagged with this fragment through both OkGo and OkGoUtils, removes the
     * unread listener and unregisters from EventBus, undoing the setup done in onCreate and
     * initEvent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        OkGoUtils.cancelRequest(this);
        addUnreadCountChangeListener(false);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static, so it can be used without an instance. Name, advert and price are set only when
     * non-empty, while the picture is set even if null. The link uses the current shop id, and the
     * card is shown, always sent, and sent by the user tapping the action text.
     */
    public static void consultService(final Context context, String uri, String title, String goods_id, String goods_name, String goods_advert, String goods_wholesale_price, String goods_image, int auto_send_goods) {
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
        builder.setSendByUser(true);
        builder.setActionText("点击发送");
        // An opaque ARGB value, with alpha ff in the top byte.
        builder.setActionTextColor(0xff44baae);
        ConsultSource source = new ConsultSource(uri, title, null);
        source.productDetail = builder.build();
        // Every consult started here goes to Config.NORMAL_GROUP_ID.
        source.groupId = Config.NORMAL_GROUP_ID;

        Unicorn.openServiceActivity(context, staffName(), source);

    }


    /**
     * Fixed title passed to Unicorn.openServiceActivity.
     */
    private static String staffName() {
        return "客服";
    }

    /**
     * Returns when the fragment is not added, so no dialog is built or dismissed without a host.
     */
    public void showLoading(boolean isShow, String msg) {
        if (!isAdded())
            return;
        if (isShow) {
            getProgressDialg().setMessage(msg).show();
        } else {
            getProgressDialg().dismiss();
        }
    }

    /**
     * Resolves the string resource before the isAdded check in the main overload is reached.
     */
    public void showLoading(boolean isShow, int msgId) {
        showLoading(isShow, getResources().getString(msgId));
    }

    public void showLoading(boolean isShow) {
        showLoading(isShow, "");
    }

    /**
     * Created on first use and reused: a horizontal layout, white text and a background with alpha
     * aa.
     */
    public LoadingDialog getProgressDialg() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getContext());
            mProgressDialog.setOrientation(LinearLayout.HORIZONTAL)
                    .setBackgroundColor(Color.parseColor("#aa000000"))
                    .setMessageColor(Color.WHITE);
        }
        return mProgressDialog;
    }
}
