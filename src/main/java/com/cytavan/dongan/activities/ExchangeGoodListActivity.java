/*
 * Shows one exchange activity: a header with its tip, time range and selected/maximum counts, a
 * horizontal row of recommended goods, and a vertical list of exchange goods. Every onResume calls
 * getData, which posts GoodsExchange.ActivityDetail for exchange_activity_id and refills both
 * lists in place. Tapping "add to cart" loads the goods detail, opens a SpecDialog, queries stock
 * whenever the spec changes, and posts MultiCart.AddCart; mData, mGoodsId, currentNum and
 * goodsSpecListStr carry state across those steps. The exchange action opens a separate dialog fed
 * with maxNum, and EventBus events can trigger a reload or replace the activity id.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.xue.smart_rv.listener.PullLoadMoreCallback;
import com.xue.smart_rv.view.SmartRecyclerView;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.ExchangeGoodAdapter;
import com.cytavan.dongan.adapter.ExchangeMainGoodAdapter;
import com.cytavan.dongan.bean.Add2Cart;
import com.cytavan.dongan.bean.ExchangeActivityDetail;
import com.cytavan.dongan.bean.ExchangeGoodCart;
import com.cytavan.dongan.bean.GetGoodsStockPlus;
import com.cytavan.dongan.bean.GetGoodsStockStorage;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.GoodIsSelectLocal;
import com.cytavan.dongan.bean.GoodsMainDetail;
import com.cytavan.dongan.bean.GoodsSpecLocal;
import com.cytavan.dongan.db.CartsManager;
import com.cytavan.dongan.dialog.ExchangeGoodSpecDialogFragment;
import com.cytavan.dongan.event.ExchangeActivityID;
import com.cytavan.dongan.event.ExchangeFresh;
import com.cytavan.dongan.fragment.SpecDialog;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.http.OkGoUtils;
import com.cytavan.dongan.http.listener.RequestCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeGoodListActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.smart_rv)
    private SmartRecyclerView smart_rv;
    private View mHeaderView;
    private LinearLayout num_ll;//个数布局
    private RecyclerView main_rv;//精彩推荐列表
    private TextView top_tip_tv,activity_time_tv,exchange_tip_tv,selected_num_tv,max_num_tv;//头部指定金额提、活动时间、兑换皮提示、已经兑换的商品个数，兑换的商品
    private ExchangeGoodAdapter mAdapter;//商品列表
    private ExchangeMainGoodAdapter mainGoodAdapter;//精彩推荐列表
    private DisplayTool displayTool  = new DisplayTool();
    private List<Good> mList = new ArrayList<>();//兑换商品列表
    private List<Good> mainList = new ArrayList<>();//精彩推荐列表
    private String exchange_activity_id; //兑换活动ID
    private SpecDialog mDialog;
    /**
     * Quantity handed to SpecDialog and sent as GoodsNum. It is reset to 1 on each spec load,
     * overwritten by onGoodsCountChange, and added to the CartsManager count after a successful
     * add.
     */
    private int currentNum = 1;
    /**
     * String flag passed to SpecDialog under "miaosha". It starts as "0" and is set to "2" by
     * every successful loadSpecData before the dialog opens.
     */
    private String miaosha = "0";

    /**
     * Computed in postFind as max_num minus selected_num, for example 5 - 2 = 3, and passed to
     * SpecDialog. It stays 0 until the first successful load.
     */
    private int maxExchangeSurplus;//兑换剩余量
    /**
     * Parsed max_num from the last successful postFind. It is handed to the exchange dialog both
     * when the dialog opens and when it is refreshed.
     */
    private int maxNum;//可兑换总量
    private ExchangeGoodSpecDialogFragment specDialogFragment;
    private int selectPosition;
    /**
     * Goods id of the item whose exchange dialog was opened last. postFind uses it to find that
     * goods' new selected_list after a reload.
     */
    private String selectGoodsId;

    @ViewInject(click = "onClick", id = R.id.cart_tv)
    private TextView cart_tv;//去购物车
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exchange_good_list);
        // Registration here is paired with unregister in onDestroy. The two @Subscribe methods
        // rely on it.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            // This is only the initial id. An ExchangeActivityID event can replace it, and
            // postFind reads whatever value is current when it builds each request.
            exchange_activity_id = getIntent().getStringExtra("EXCHANGE_ACTIVITY_ID");
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText("活动商品清单");
        // The header is inflated without a parent. Its inner container is then sized explicitly:
        // full screen width, wrap-content height.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.fragment_exchange_good_head, null);
        LinearLayout mItemHeadLl = mHeaderView.findViewById(R.id.item_head_ll);
        num_ll = mHeaderView.findViewById(R.id.num_ll);
        main_rv = mHeaderView.findViewById(R.id.hot_rv);
        top_tip_tv = mHeaderView.findViewById(R.id.top_tip_tv);
        activity_time_tv = mHeaderView.findViewById(R.id.activity_time_tv);
        exchange_tip_tv = mHeaderView.findViewById(R.id.exchange_tip_tv);
        selected_num_tv = mHeaderView.findViewById(R.id.selected_num_tv);
        max_num_tv = mHeaderView.findViewById(R.id.max_num_tv);
        int wScreen = displayTool.getwScreen();
        ViewGroup.LayoutParams layoutParams = mItemHeadLl.getLayoutParams();
        layoutParams.width = wScreen;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mItemHeadLl.setLayoutParams(layoutParams);

        // Both adapters hold the same list objects that postFind clears and refills. mList and
        // mainList must therefore be mutated in place, never reassigned, or the adapters would
        // keep showing stale data.
        mAdapter = new ExchangeGoodAdapter(this,mList);
        smart_rv.setLinearLayout();
        smart_rv.setAdapter(mAdapter);
        smart_rv.addHeadView(mHeaderView);

        mainGoodAdapter = new ExchangeMainGoodAdapter(this,mainList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        main_rv.setLayoutManager(linearLayoutManager);
        main_rv.setAdapter(mainGoodAdapter);

        // The loading state lasts until the first postFind response. Any server response switches
        // to content; a network error switches to a retry view.
        mEmptyview.showLoading();

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        //精彩推荐商品列表
        mainGoodAdapter.setiOnclickListener(new ExchangeMainGoodAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                if (ClickUtils.isFastDoubleClick()) return;
                // The tapped position is passed through to the detail screen together with the
                // goods id taken from mainList.
                GoodsDetailActivity.navigateGoodsDetailPosition(ExchangeGoodListActivity.this,mainList.get(position).getGoods_id(),position);
            }
        });
        //活动商品列表
        mAdapter.setiOnclickListener(new ExchangeGoodAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position, int type) {
                if (ClickUtils.isFastDoubleClick()) return;
                Good goodCategorySubChild = mList.get(position);
                // The adapter reports one of three codes for a row: 0 opens the gold detail
                // screen, 1 starts the add-to-cart spec flow, and 2 opens the exchange spec
                // dialog.
                if (type == 0) {//去详情
                    Intent intent = new Intent(ExchangeGoodListActivity.this, GoodsDetailGoldActivity.class);
                    intent.putExtra("GOODSID", goodCategorySubChild.getGoods_id());
                    startActivity(intent);
                } else if (type == 1){//加入购物车
                    loadSpecData(goodCategorySubChild.getGoods_id());
                }else if (type == 2){//兑换
                    // Recorded so that a later postFind can push fresh data into the exchange
                    // dialog for this same goods while the dialog is still open.
                    selectPosition = position;
                    selectGoodsId = goodCategorySubChild.getGoods_id();
                    specDialogFragment = new ExchangeGoodSpecDialogFragment();
                    Bundle bundle = new Bundle();
                    List<ExchangeGoodCart> selected_list = goodCategorySubChild.getSelected_list();
                    // The list is cast to Serializable, so its runtime class must implement it. A
                    // null list passes through the cast unchanged.
                    bundle.putSerializable("EXCHANGE_GOOD_CART_LIST",(Serializable) selected_list);
                    // maxNum comes from the most recent successful postFind and is 0 before one
                    // has completed.
                    bundle.putInt("MAX_NUM",maxNum);
                    specDialogFragment.setArguments(bundle);
                    specDialogFragment.show(getSupportFragmentManager(),"ExchangeGoodSpecDialogFragment");
                }
            }
        });
    }

    private void loadSpecData(String goods_id) {
        // The blocking loader is cleared in both onSuccess and onError, so it is not left up after
        // a failed request.
        showLoading(true);
        PostRequest goodsDetails = OkGo.post(BaseUrlUtils.baseUrl("GoodsExchange.GoodsDetail")).tag(this)
                .params("GoodsID", goods_id);
        goodsDetails.execute(new JsonCallback<FzResponse<GoodsMainDetail>>() {

            @Override
            public void onSuccess(FzResponse<GoodsMainDetail> goodsDetailsFzResponse, Call call, Response response) {
                showLoading(false);
                if (goodsDetailsFzResponse.flag == FzConfig.SUCCESS) {
                    // Kept in a field because showSpecDialog, switchSpecPlus and setUI all read or
                    // mutate this same object.
                    mData = goodsDetailsFzResponse.data;
                    if (mData == null) {

                    } else {
                        mGoodsId = mData.getGoods_id();
                        // The spec is cleared so nothing is chosen yet. switchSpecPlus fills it in
                        // later from the spec entry whose goods id matches the selection.
                        mData.setGoods_spec(null);
                        currentNum = 1;
                        miaosha = "2";
                        // DialogFragment.show commits a fragment transaction that runs later on
                        // the main thread. The id string built below is therefore set before the
                        // dialog can report a spec change.
                        showSpecDialog();
                        List<GoodsSpecLocal> goodsSpecList = mData.getGoods_spec_list();
                        if (goodsSpecList != null) {
                            StringBuilder sb = new StringBuilder();
                            for (GoodsSpecLocal spec : goodsSpecList) {
                                // Only specs with is_del equal to 0 are included. For example,
                                // specs A(0), B(1) and C(0) build "A,C,", which is then passed
                                // through Utils.removeStartAndEnd with ',' and used as
                                // GoodsIdList.
                                if (Utils.string2int(spec.getIs_del()) == 0) {
                                    sb.append(spec.getGoods_id());
                                    sb.append(",");
                                }
                            }
                            String result = Utils.removeStartAndEnd(',', sb.toString());
                            // TextUtils.isEmpty is also true for null, so either a null or an
                            // empty result is stored as "".
                            if (TextUtils.isEmpty(result)) {
                                result = "";
                            }
                            // This is only reached when the spec list is non-null. Otherwise
                            // goodsSpecListStr keeps the value from an earlier load, or null if
                            // there was none.
                            goodsSpecListStr = result;
                        }
                    }
                } else {
                    MyToast.showLongToast(goodsDetailsFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }
    //加载商品详情信息
    private GoodsMainDetail mData;
    private String goodsSpecListStr;
    private String mGoodsId;
    private void showSpecDialog() {
        if (isFinishing()) {
            return;
        }
        if (mDialog != null) {
            mDialog = null;
        }
        // A new dialog instance is created on every call. Its arguments carry a snapshot of mData,
        // currentNum, miaosha and maxExchangeSurplus taken at this moment.
        mDialog = new SpecDialog();
        mDialog.setOnGoodsChangeListener(new SpecDialog.OnGoodsChangeListener() {
            @Override
            public void onGoodsCountChange(int count) {
                currentNum = count;
            }

            @Override
            public void onAddGood(int good_num) {
            }

            @Override
            public void onGoodsChange(String goodId) {
                mGoodsId = goodId;
                // Ids may arrive in the "id|storage" form that switchSpecPlus writes into
                // spec_list values. Only the part before the first '|' is kept, so "123|5" becomes
                // "123".
                if (mGoodsId.contains("|")) {
                    mGoodsId = mGoodsId.split("\\|")[0];
                }
                // Each spec change triggers a stock query, which rewrites mData and refreshes the
                // open dialog through setUI.
                switchSpecPlus();
            }

            @Override
            public void onAdd2Cart() {
                addCart();
            }

            @Override
            public void onBuy() {

            }
            @Override
            public void onSelectChange(List<String> ids) {

            }

        });
        Bundle bundle = new Bundle();
        bundle.putSerializable("GOODS", mData);
        bundle.putSerializable("CURRENTNUM", currentNum);
        bundle.putSerializable("miaosha", miaosha);
        bundle.putInt("MAX_EXCHANGE_SURPLUS",this.maxExchangeSurplus);
        mDialog.setArguments(bundle);
        mDialog.show(getSupportFragmentManager(), "SPEC");
    }

    /**
     * 加入购物车
     */
    public void addCart() {
        // The request uses mGoodsId and currentNum as last set by the dialog callbacks, or as set
        // by loadSpecData if the user changed nothing.
        showLoading(true, R.string.tips_loading);
        PostRequest addCart = OkGo.post(BaseUrlUtils.baseUrl("MultiCart.AddCart")).tag(this)
                .params("GoodsID", mGoodsId)
                .params("GoodsNum", currentNum);
        addCart.execute(new JsonCallback<FzResponse<Add2Cart>>() {
            @Override
            public void onSuccess(FzResponse<Add2Cart> stringFzResponse, Call call, Response response) {
                showLoading(false);
                // dismissAllowingStateLoss is used because the response may arrive after the
                // activity has saved its state. The dialog closes for any server flag, but not on
                // a network error.
                if (mDialog != null && mDialog.isAdded()) {
                    mDialog.dismissAllowingStateLoss();
                }
                if (stringFzResponse.flag == FzConfig.SUCCESS) {
                    // On success the page is reloaded through getData so the header counts
                    // refresh. The shared cart count is then raised by the quantity just added.
                    showAddCartSuccess();
                    //获取数据
                    getData();
                    CartsManager.getInstance().addCartCount(currentNum);
                } else {
                    MyToast.showLongToast(stringFzResponse.msg);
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
     * The toast is a centered image of 147x96 dp. Any exception while building or showing it is
     * swallowed, so the add-to-cart flow carries on regardless.
     */
    private void showAddCartSuccess() {
        try {
            Toast toast = new Toast(this);
            ImageView ivImage = new ImageView(this);
            Glide.with(this).load(R.drawable.add_cart_dialog).into(ivImage);

            RelativeLayout layout = new RelativeLayout(this);
            layout.addView(ivImage, new RelativeLayout.LayoutParams(displayTool.dip2px(147), displayTool.dip2px(96)));

            toast.setView(layout);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * The open dialog is updated only if it is still attached. It receives the mutated mData
     * together with the current quantity and flag.
     */
    private void setUI() {
        if (mDialog != null && mDialog.isAdded()) {
            mDialog.setData(mData, currentNum, miaosha);
        }
    }


    /**
     * 切换规格
     */
    private void switchSpecPlus() {
        // GoodsID is the chosen spec. GoodsIdList is the comma-joined id string built in
        // loadSpecData from specs that are not deleted.
        HttpParams httpParams = new HttpParams();
        httpParams.put("GoodsID", mGoodsId);
        httpParams.put("GoodsIdList", goodsSpecListStr);

        OkGoUtils.requestApi(this, "Master.GetGoodsStock", httpParams, new RequestCallback<FzResponse<GetGoodsStockPlus>>() {

            @Override
            public void onSuc(FzResponse<GetGoodsStockPlus> fzResponse, Call call, Response response) {
                super.onSuc(fzResponse, call, response);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    GetGoodsStockPlus stock = fzResponse.data;
                    // A null stock payload, or a missing mData, ends the callback with no UI
                    // update.
                    if (stock == null || mData == null) {
                        return;
                    }
                    // mData is mutated in place. This is the same object whose reference went into
                    // the dialog's arguments, and setUI then pushes it to the dialog explicitly.
                    mData.setGoods_id(mGoodsId);
                    mData.setGoods_storage(stock.getGoods_storage());
                    List<GetGoodsStockStorage> goods_storage_list = stock.getGoods_storage_list();
                    List<GoodsSpecLocal> goodsSpecList = mData.getGoods_spec_list();
                    if (goodsSpecList != null) {
                        // Keys are goods_spec_sign and values are "goodsId|storage", kept in key
                        // order. If two specs share a sign, the later one overwrites the earlier.
                        TreeMap<String, String> specList = new TreeMap<>();
                        for (GoodsSpecLocal spec : goodsSpecList) {
                            // Only the spec that matches the chosen goods id copies its image,
                            // prices, activity, seckill, group and pre-sale fields into mData.
                            if (TextUtils.equals(spec.getGoods_id(), mGoodsId)) {
                                mData.setGoods_spec(spec.getGoods_spec());
                                mData.setReplenish_status(spec.getReplenish_status());
                                mData.setReplenish_txt(spec.getReplenish_txt());
                                mData.setGoods_image(spec.getGoods_image());
                                mData.setGoods_image_big(spec.getGoods_image_big());
                                mData.setActivity_id(spec.getActivity_id());
                                mData.setActivity_type(spec.getActivity_type());
                                mData.setGoods_wholesale_price(spec.getGoods_wholesale_price());
                                mData.setGold_price(spec.getGold_price());
                                mData.setBright_points(spec.getBright_points());
                                mData.setSeckill_info(spec.getSeckill_info());
                                mData.setGroup_info(spec.getGroup_info());
                                mData.setPre_sale(spec.getPre_sale());
                                mData.setPre_sale_tip(spec.getPre_sale_tip());
                            }
                            // Every spec gets an entry. It uses the storage reported for its goods
                            // id, or 0 when none is reported: spec X with storage 7 maps to "X|7",
                            // and spec Y with no stock row maps to "Y|0".
                            boolean noGoodStock = true;
                            if (goods_storage_list != null) {
                                for (GetGoodsStockStorage sotckNum : goods_storage_list) {
                                    if (TextUtils.equals(spec.getGoods_id(), sotckNum.getGoods_id())) {
                                        noGoodStock = false;
                                        String key = spec.getGoods_spec_sign();
                                        String value = sotckNum.getGoods_id() + "|" + sotckNum.getGoods_storage();
                                        specList.put(key, value);
                                        break;
                                    }
                                }
                            }
                            if (noGoodStock) {
                                //没有商品
                                String key = spec.getGoods_spec_sign();
                                String value = spec.getGoods_id() + "|0";
                                specList.put(key, value);
                            }
                        }
                        mData.setSpec_list(specList);
                    }
                    // setUI runs even when mData has no spec list. In that case the dialog is
                    // refreshed only with the new goods id and total storage.
                    setUI();

                } else {
                    MyToast.showToast(fzResponse.msg);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the shelf cache is refreshed here. The goods lists themselves are loaded from
        // onResume through getData.
        startGetSelect();
    }


    /**
     * Shelf data is fetched only when there is no cached copy or it is older than its ttl.
     * lastTime is in milliseconds and ttl in seconds: a 300000 ms gap gives elapsedSeconds = 300, so with ttl
     * 600 the cache is kept. A refetch happens only when elapsedSeconds is strictly greater than ttl.
     */
    private void startGetSelect() {
        GoodIsSelectLocal goodIsSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if (goodIsSelectLocal == null) {
            getIsSelectList();
        } else {
            long time = goodIsSelectLocal.getLastTime();
            long currentTimeMillis = System.currentTimeMillis();
            // Integer division truncates, so a 1999 ms gap counts as 1 second. A negative gap,
            // when the clock is earlier than lastTime, never exceeds ttl, so no refetch happens.
            long elapsedSeconds = (currentTimeMillis - time) / 1000;
            long ttl = goodIsSelectLocal.getTtl();
            if (elapsedSeconds > ttl) {
                getIsSelectList();
            }
        }
    }
    //获取商品上下架数据
    private void getIsSelectList() {
        // The request sends no parameters. It is tagged with this activity so that onDestroy can
        // cancel it.
        PostRequest api = OkGo.post(BaseUrlUtils.baseUrl("Shop.GoodsShelves")).tag(this);

        api.execute(new JsonCallback<FzResponse<GoodIsSelectLocal>>() {
            @Override
            public void onSuccess(FzResponse<GoodIsSelectLocal> recommendFzResponse, Call call, Response response) {
                if (recommendFzResponse.flag == FzConfig.SUCCESS) {
                    GoodIsSelectLocal category = recommendFzResponse.data;
                    if (category != null) {
                        // lastTime is stamped on arrival, so the ttl check in startGetSelect
                        // measures from when this copy was received.
                        category.setLastTime(System.currentTimeMillis());
                        AppDataUtils.getInstance().setGoodIsSelectLocal(category);
                        Gson gson = new Gson();
                        String json = gson.toJson(category);
                        // The JSON is stored per member under "GOOD_SEL_" plus the current member
                        // id. On error, neither the in-memory nor the stored copy changes.
                        SharedPreferencesUtil.putStringIsSelect(ExchangeGoodListActivity.this, "GOOD_SEL_" + AppDataUtils.getInstance().getCurrentMemberId(), json);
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


    /**
     * Called from onResume and after a successful add to cart. Each call re-installs the pull
     * listener and immediately reloads. Load-more only marks the list as finished, because the
     * detail comes back as a single page.
     */
    private void getData(){
        smart_rv.setOnPullLoadMoreListener(new PullLoadMoreCallback(){
            @Override
            public void onRefresh() {
                super.onRefresh();
                postFind();
            }
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                smart_rv.setNoMore();
            }
        });
        postFind();
    }

    /**
     * Delivered on the main thread, so postFind can touch views and adapters directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upData(ExchangeFresh event) {
        //刷新数据
        postFind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activityID(ExchangeActivityID event) {
        //获取参数
        if (event != null) {
            // Only the id is replaced; no reload starts here. The next postFind, from resume, pull
            // or ExchangeFresh, uses the new value.
            exchange_activity_id = event.getExchange_activity_id();
        }
    }

    private void postFind(){
        PostRequest api = OkGo.post(BaseUrlUtils.baseUrl("GoodsExchange.ActivityDetail")).tag(this)
                .params("ID", exchange_activity_id);
        api.execute(new JsonCallback<FzResponse<ExchangeActivityDetail>>() {
            @Override
            public void onSuccess(FzResponse<ExchangeActivityDetail> stringFzResponse, Call call, Response response) {
                // Any server response, whether it succeeds or not, replaces the initial loading or
                // error state with the content view.
                if (!mEmptyview.isContent()) {
                    mEmptyview.showContent();
                }
                if (stringFzResponse.flag == FzConfig.SUCCESS){
                    ExchangeActivityDetail data = stringFzResponse.data;
                    // The lists are cleared only on a success flag. After a failure flag or a
                    // network error, the previous items stay on screen.
                    mList.clear();
                    mainList.clear();
                    smart_rv.setFreshCompleted();
                    if (data != null){
                        top_tip_tv.setText(data.getTop_tip());
                        activity_time_tv.setText(data.getStart_time()+"—"+data.getEnd_time());
                        exchange_tip_tv.setText(data.getExchange_tip());
                        selected_num_tv.setText(""+data.getSelected_num());
                        max_num_tv.setText(""+data.getMax_num());
                        // For example, max_num "5" and selected_num "2" give a surplus of 3 and a
                        // maxNum of 5.
                        maxExchangeSurplus = Utils.string2int(data.getMax_num())-Utils.string2int(data.getSelected_num());
                        maxNum = Utils.string2int(data.getMax_num());
                        // The count row is shown only when the status parses to 1.
                        if(Utils.string2int(data.getStatus()) == 1){
                            num_ll.setVisibility(View.VISIBLE);
                        }else {
                            num_ll.setVisibility(View.GONE);
                        }
                        List<Good> exchange_goods_list = data.getExchange_goods_list();
                        if (exchange_goods_list != null){
                            mList.addAll(exchange_goods_list);
                        }
                        List<Good> goods_list = data.getGoods_list();
                        if (goods_list != null){
                            //判断是否可以购买
                            addIsSelect(goods_list);
                            mainList.addAll(goods_list);
                        }
                        // After a reload, an open exchange dialog is updated in place with the
                        // same goods' new selected_list.
                        if (specDialogFragment != null && specDialogFragment.isAdded()){
                            if (mList != null && mList.size()>0 ){
                                for (Good goodCategorySubChild : mList) {
                                    if (goodCategorySubChild != null && TextUtils.equals(goodCategorySubChild.getGoods_id(), selectGoodsId)) {
                                        List<ExchangeGoodCart> selected_list = goodCategorySubChild.getSelected_list();
                                        specDialogFragment.setDataView(selected_list,maxNum);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Both adapters are refreshed, including when data was null and the lists were
                    // simply left cleared.
                    mAdapter.notifyDataSetChanged();
                    mainGoodAdapter.notifyDataSetChanged();
                    smart_rv.setNoMore();
                }else {
                    MyToast.showLongToast(stringFzResponse.msg);
                    // Ends both the refresh and load-more indicators so the list can be pulled
                    // again.
                    smart_rv.setFreshCompleted();
                    smart_rv.setPullLoadMoreCompleted();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                smart_rv.setPullLoadMoreCompleted();
                // The retry click asks smart_rv to auto-refresh, which runs through the refresh
                // listener installed in getData.
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击
                        smart_rv.autoRefresh();
                    }
                });
            }
        });
    }
    //判断是否可以购买
    private void addIsSelect(List<Good> goods_list) {
        // Without cached shelf data, every good keeps whatever is_select value it arrived with.
        GoodIsSelectLocal goodIsSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if (goodIsSelectLocal != null) {
            // With is_auto_up equal to 1, goods are selectable unless their basic id is in
            // off_sale_ids; an empty or null set makes all of them selectable.
            if (goodIsSelectLocal.getIs_auto_up() == 1) {
                HashSet<String> noData = goodIsSelectLocal.getOff_sale_ids();
                for (Good good : goods_list) {
                    if (noData != null && noData.size() > 0) {
                        if (noData.contains(good.getGoods_basicid())) {//消失的
                            good.setIs_select(0);
                        } else {
                            good.setIs_select(1);
                        }
                    } else {
                        good.setIs_select(1);
                    }
                }
            } else {
                // Otherwise, only goods whose basic id is in on_sale_ids are selectable. An empty
                // or null set makes none of them selectable.
                HashSet<String> noData = goodIsSelectLocal.getOn_sale_ids();
                for (Good good : goods_list) {
                    if (noData != null && noData.size() > 0) {
                        if (noData.contains(good.getGoods_basicid())) {
                            good.setIs_select(1);
                        } else {
                            good.setIs_select(0);
                        }
                    } else {
                        good.setIs_select(0);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.cart_tv) {//去购物车
            startActivity(new Intent(this, CartNewActivity.class));
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, both keyed by the activity's simple class name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity detail is reloaded every time the screen returns to the foreground, so
        // header counts changed elsewhere show up.
        getData();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the requests that were built with tag(this), so their callbacks do not run
        // against a destroyed activity.
        OkGo.getInstance().cancelTag(this);
    }
}
