/*
 * Runs a goods search screen. The user types a keyword or taps a history or hot-word chip;
 * search() records the keyword in the shown and stored history, then startSearch() posts the
 * keyword, sort order and page to the goods list service and fills a two-column grid. mPage is
 * advanced only after a non-empty page, so refresh and sort changes set it back to 1, and
 * load-more reuses the current value. Before goods are shown, addIsSelect marks each one on or off
 * sale from a cached shelf-status object, which initData refetches when it is absent or older than
 * its ttl. A sequence counter discards successful responses from superseded requests, and EventBus
 * position events patch single items while the screen is registered.
 */
package com.cytavan.dongan.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.ShopGridLayoutAdapter;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.GoodIsSelectLocal;
import com.cytavan.dongan.bean.Keywords;
import com.cytavan.dongan.event.PositionRefreshEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.JsonTool;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.SpaceItemDecoration;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.FlowGroup;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.adapterview.OnItemClickListener;
import com.cytavan.dongan.view.adapterview.SingleAdapter;
import com.cytavan.dongan.view.adapterview.ViewGroupUtils;
import com.cytavan.dongan.view.adapterview.cache.ViewHolder;
import com.cytavan.dongan.view.gridrecyclerview.PullLoadHeadFootGridRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品列表搜索页
 */
public class SearchActivity extends YzActivity {

    @ViewInject(id = R.id.search_key)
    private EditText mSearchKey;
    @ViewInject(click = "onClick", id = R.id.search_delete)
    private ImageView mSearchDelete;
    @ViewInject(click = "onClick", id = R.id.search_start)
    private TextView mSearchStart;
    @ViewInject(id = R.id.search_filter_all)
    private TextView mSearchFillterAll;
    @ViewInject(click = "onClick", id = R.id.search_filter_allfl)
    private FrameLayout mSearchFillterAllFl;
    @ViewInject(id = R.id.search_filter_price)
    private TextView mSearchFillterPrice;
    @ViewInject(click = "onClick", id = R.id.search_filter_pricefl)
    private FrameLayout mSearchFillterPriceFl;
    @ViewInject(id = R.id.search_content)
    private LinearLayout mSearchContent;
    @ViewInject(id = R.id.search_hotll)
    private LinearLayout mSearchHotll;
    @ViewInject(id = R.id.search_hot)
    private FlowGroup mSearchHot;
    @ViewInject(id = R.id.search_historyll)
    private LinearLayout mSearchHistoryll;
    @ViewInject(id = R.id.search_history)
    private FlexboxLayout mSearchHistory;
    @ViewInject(click = "onClick", id = R.id.search_history_delete)
    private ImageView mSearchHistoryDelete;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootGridRecyclerView mFindLaunchRv;

    /**
     * Holds the history strings, newest first. search() and the clear dialog change its list in
     * place, and ViewGroupUtils then re-renders the list into mSearchHistory.
     */
    private SingleAdapter<String> mHistoryAdapter;
    /**
     * Filled once from the Selection.GetKeyword response and rendered as tappable hot-word chips
     * in mSearchHot.
     */
    private SingleAdapter<Keywords> mKeywordAdapter;
    private InputMethodManager imm;
    /**
     * Keyword passed in the "KEYWORD" extra. It is shown as the hint and is copied into the box
     * when a search is started with the box empty.
     */
    private String keyword_name;
    private ShopGridLayoutAdapter adapter;
    /**
     * Request parameter names for paging; the page index and page size are sent as strings under
     * these names.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * 1-based number of the next page to request. It is incremented only after a non-empty page
     * arrives, so after an empty or failed load-more the same number is requested again.
     */
    private int mPage = 1;
    private int mPageSize = 20;
    /**
     * Incremented by every startSearch call; each callback keeps its own value and ignores success
     * replies once a newer request exists. For example, two quick sort taps send requests 3 and 4,
     * and a late reply to 3 is dropped.
     */
    private int mSearchSeq = 0;
    /**
     * Passed to ShopGridLayoutAdapter in initView, so the grid shows this same list after each
     * notify call.
     */
    private List<Good> mList = new ArrayList<>();
    private int index;
    private int OrderBy = 1;   //筛选条件 1：默认，2：价格升序，3：价格降序

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        keyword_name = getIntent().getStringExtra("KEYWORD");
        // Needed for onPositionFresh to receive events; onDestroy undoes the registration.
        EventBus.getDefault().register(this); // 注册EventBus
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        StatusBarUtil.darkMode(this);
    }

    /**
     * 位置刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionFresh(final PositionRefreshEvent event) {
        if (adapter != null){
            int position = event.getPosition();
            int state = event.getState();
            // The event position indexes mList, so positions outside the loaded list are ignored,
            // for example after a new search has cleared it.
            if (position >= 0 && mList != null && mList.size() > position){
                mList.get(position).setIs_select(state);
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    protected void initView() {
        if (!TextUtils.isEmpty(keyword_name)){
            mSearchKey.setHint(keyword_name);
        }
        // History chips put their text in the box, move the cursor to the end and run a search.
        mHistoryAdapter = new SingleAdapter<String>(this, new ArrayList<String>(), R.layout.item_history) {

            @Override
            public void onBindViewHolder(ViewGroup parent, ViewHolder holder, final String data, final int pos) {
                TextView view = holder.getView(R.id.history);
                view.setText(data);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the string at pos from the adapter's current list instead of the
                        // bound value.
                        mSearchKey.setText(mHistoryAdapter.getDatas().get(pos));
                        mSearchKey.setSelection(mSearchKey.getText().length());
                        search();
                    }
                });
            }
        };

        mKeywordAdapter = new SingleAdapter<Keywords>(this, new ArrayList<Keywords>(), R.layout.item_history) {

            @Override
            public void onBindViewHolder(ViewGroup parent, ViewHolder holder, final Keywords data, final int pos) {
                holder.setText(R.id.history, data.getKeyword_name());
            }
        };

        //缓存搜索记录
        List<String> list = JsonTool.jsonToSearchHistory(SharedPreferencesUtil.getStringPreference(this, "SEARCH_HISTORY"));
        // A missing or empty stored history hides the whole history section.
        if (list != null && list.size() > 0) {
            mHistoryAdapter.setDatas(list);
            ViewGroupUtils.addViews(mSearchHistory, mHistoryAdapter);
            mSearchHistoryll.setVisibility(View.VISIBLE);
        } else {
            mSearchHistoryll.setVisibility(View.GONE);
        }
        adapter = new ShopGridLayoutAdapter(this, mList);
        mFindLaunchRv.setStaggeredGridLayout(2);
        // The spacings are given in dp and converted to pixels so they scale with screen density.
        mFindLaunchRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(this, 12), DensityUtils.dip2px(this, 10), DensityUtils.dip2px(this, 5), 0, 2));
        mFindLaunchRv.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        adapter.setiOnclickListener(new ShopGridLayoutAdapter.IOnclickListener() {

            @Override
            public void itemOnclick(int position, int tag) {
                // Only tag 1 is handled here; it opens the goods detail with the goods id and the
                // list position.
                if (tag == 1) {
                    GoodsDetailActivity.navigateGoodsDetailPosition(SearchActivity.this, mList.get(position).getGoods_id(), position);
                }
            }
        });
        mSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // With an empty box and an incoming keyword, the keyword is copied in so
                        // that search() reads it as the search text.
                        if (!TextUtils.isEmpty(keyword_name) && TextUtils.isEmpty(mSearchKey.getText().toString())) {
                            mSearchKey.setText(keyword_name);
                            mSearchKey.setSelection(keyword_name.length());
                        }
                        SearchActivity.this.search();
                        InputMethodManager imm = (InputMethodManager) (mSearchKey.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE));
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                        // Returning true consumes the search action; any other action returns
                        // false and keeps its default handling.
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        mSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty, so the delete button shows only for real
                // text.
                if (mSearchKey.getText().toString().trim().length() > 0) {
                    mSearchDelete.setVisibility(View.VISIBLE);
                } else {
                    mSearchDelete.setVisibility(View.GONE);
                    // Emptying the box brings back the history and hot-word panel and hides the
                    // results area, so clearing the text returns to the suggestion view.
                    if (mSearchContent.getVisibility() == View.GONE) {
                        mSearchContent.setVisibility(View.VISIBLE);
                    }
                    if (mEmptyview.getVisibility() == View.VISIBLE) {
                        mEmptyview.setVisibility(View.GONE);
                    }
                    mEmptyview.showEmpty();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The shelf-status cache is fetched when absent or when whole elapsed seconds exceed ttl.
        // With ttl 3600, an elapsed 3600999 ms divides to 3600 and does not refetch, while 3601000
        // ms gives 3601 and does.
        GoodIsSelectLocal goodIsSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if (goodIsSelectLocal == null){
            getIsSelectList();
        }else {
            long lastTime = goodIsSelectLocal.getLastTime();
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastTime) / 1000 > goodIsSelectLocal.getTtl()){
                getIsSelectList();
            }
        }
        // The request is tagged with this activity; the shelf-status request uses the same tag.
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Selection.GetKeyword"))
                .params("service", "Selection.GetKeyword")
                .tag(this);
        postRequest.execute(new JsonCallback<FzResponse<List<Keywords>>>() {
            @Override
            public void onSuccess(FzResponse<List<Keywords>> response, Call call, okhttp3.Response response1) {
                // On success the chips are built with a click handler that searches the tapped
                // word; on failure the server message is shown.
                if (response.flag == FzConfig.SUCCESS) {
                    mKeywordAdapter.setDatas(response.data);
                    ViewGroupUtils.addViews(mSearchHot, mKeywordAdapter, new OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup parents, View view, int pos) {
                            mSearchKey.setText(mKeywordAdapter.getDatas().get(pos).getKeyword_name());
                            mSearchKey.setSelection(mSearchKey.getText().length());
                            search();
                        }
                    });

                } else {
                    MyToast.showLongToast(response.msg);
                }
            }
        });

        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootGridRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1, while load-more requests the page that
                // mPage already points to.
                mPage = 1;
                startSearch();
            }

            @Override
            public void onLoadMore() {
                startSearch();
            }
        });
    }

    /**
     * 获取商品上下架状态并缓存
     */
    private void getIsSelectList() {
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Shop.GoodsShelves"))
                .tag(this);
        postRequest.execute(new JsonCallback<FzResponse<GoodIsSelectLocal>>() {
            @Override
            public void onSuccess(FzResponse<GoodIsSelectLocal> response, Call call, okhttp3.Response response1) {
                if (response.flag == FzConfig.SUCCESS) {
                    GoodIsSelectLocal data = response.data;
                    if (data != null){
                        // Stamps the receive time in local milliseconds, which initData later
                        // compares against ttl.
                        data.setLastTime(System.currentTimeMillis());
                        AppDataUtils.getInstance().setGoodIsSelectLocal(data);
                        String goodSelJson = new Gson().toJson(data);
                        // The status is kept in memory through AppDataUtils, which addIsSelect
                        // reads, and is also stored under a key built from the current member id.
                        SharedPreferencesUtil.putStringIsSelect(SearchActivity.this, "GOOD_SEL_" + AppDataUtils.getInstance().getCurrentMemberId(), goodSelJson);
                    }
                } else {
                    MyToast.showLongToast(response.msg);
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_filter_allfl:
                // Going back to default order also resets the price arrow to its neutral icon
                // before reloading page 1.
                OrderBy = 1;
                mSearchFillterAll.setTextColor(getResources().getColor(R.color.bg_green));
                mSearchFillterPrice.setTextColor(getResources().getColor(R.color.txt_grey));
                mSearchFillterPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_classify_n, 0);
                mPage = 1;
                startSearch();
                break;
            case R.id.search_filter_pricefl:
                // From default or ascending, a tap switches to descending (3); from descending it
                // switches to ascending (2). The first tap on price therefore always sorts high to
                // low.
                if (OrderBy == 2 || OrderBy == 1) {
                    OrderBy = 3;
                    mSearchFillterPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_classify_down, 0);
                } else {
                    OrderBy = 2;
                    mSearchFillterPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_classify_up, 0);
                }
                mSearchFillterAll.setTextColor(getResources().getColor(R.color.txt_grey));
                mSearchFillterPrice.setTextColor(getResources().getColor(R.color.bg_green));
                mPage = 1;
                startSearch();
                break;
            case R.id.search_delete:
                // Clearing the text fires afterTextChanged, which restores the suggestion panel.
                mSearchKey.setText("");
                break;
            case R.id.search_start:
                // Rapid repeat taps are ignored so one tap does not start two searches.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                //如果进来的时候有热词需要搜索
                if (!TextUtils.isEmpty(keyword_name) && TextUtils.isEmpty(mSearchKey.getText().toString())) {
                    mSearchKey.setText(keyword_name);
                    mSearchKey.setSelection(keyword_name.length());
                }
                search();
                MobclickAgent.onEvent(SearchActivity.this, "click_search");
                break;
            case R.id.search_history_delete:
                // The dialog cannot be cancelled, so the user must pick one of the two buttons.
                // Confirming empties the stored preference and the in-memory list, redraws the
                // chips and hides the section.
                new AlertDialog.Builder(SearchActivity.this)
                        .setMessage("确认删除历史记录？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferencesUtil.putStringPreference(SearchActivity.this,
                                        "SEARCH_HISTORY", "");
                                mHistoryAdapter.getDatas().clear();
                                ViewGroupUtils.refreshUI(mSearchHistory, mHistoryAdapter);
                                mSearchHistoryll.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setCancelable(false).create().show();
                break;
        }
    }

    /**
     * 搜索
     */
    private void search() {
        mEmptyview.showLoading();
        try {
            // Any exception while hiding the keyboard, such as having no focused view, is ignored
            // so the search still runs.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
        String keyword = mSearchKey.getText().toString().trim();
        // An empty or whitespace-only keyword only shows a prompt and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            MyToast.showLongToast("请输入搜索内容");
        } else {
            // Switches from the suggestion panel to the results container.
            if (mSearchContent.getVisibility() == View.VISIBLE) {
                mSearchContent.setVisibility(View.GONE);
            }
            if (mEmptyview.getVisibility() == View.GONE) {
                mEmptyview.setVisibility(View.VISIBLE);
            }

            // The shown history moves keyword to the front. The in-memory list and the stored list are
            // updated separately.
            try {
                // 写入搜索历史
                if (!mHistoryAdapter.getDatas().contains(keyword)) {
                    mHistoryAdapter.getDatas().add(0, keyword);
                } else {
                    // A repeated keyword is moved rather than added, so [a, b, c] searched with b
                    // becomes [b, a, c].
                    mHistoryAdapter.getDatas().remove(keyword);
                    mHistoryAdapter.getDatas().add(0, keyword);
                }
                // Re-renders the chips from the reordered list and makes sure the section is
                // visible.
                ViewGroupUtils.addViews(mSearchHistory, mHistoryAdapter);
                mSearchHistoryll.setVisibility(View.VISIBLE);

                // The stored history is rebuilt from preferences, not from the adapter list.
                // Entries equal to keyword are dropped and keyword is put first, so it appears once and
                // first.
                List<String> list = new ArrayList<>();
                // A null or empty stored value leaves list empty, so the saved history then holds
                // just the keyword.
                List<String> storedHistory = JsonTool.jsonToSearchHistory(SharedPreferencesUtil.getStringPreference(this, "SEARCH_HISTORY"));
                if (storedHistory != null && storedHistory.size() > 0) {
                    list.addAll(storedHistory);
                }

                //          去除搜索记录里面的重复项
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(list.get(i), keyword)) {
                        list.remove(i);
                    }
                }
                list.add(0, keyword);

                SharedPreferencesUtil.putStringPreference(SearchActivity.this,
                        "SEARCH_HISTORY", new Gson().toJson(list));
                list.clear();

            } catch (NullPointerException e) {
                // A NullPointerException while updating history is only printed, and the search
                // below still runs.
                e.printStackTrace();
            }
            // Every new keyword starts again from the first page.
            mPage = 1;
            startSearch();
        }
    }


    /**
     * 开始搜索商品
     */
    private void startSearch() {
        final int seq = ++mSearchSeq;
        // Keyword and OrderBy are read at request time, so refresh, load-more and sort changes all
        // use whatever is in the box then.
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Selection.GoodsList"))
                .params("service", "Selection.GoodsList")
                .params("Keyword", mSearchKey.getText().toString().trim())
                .params("OrderBy", OrderBy)
                .params(mPageParams, String.valueOf(mPage))
                .params(mPageSizeParams, String.valueOf(mPageSize));
        postRequest.execute(new JsonCallback<FzResponse<List<Good>>>() {
            @Override
            public void onSuccess(FzResponse<List<Good>> response, Call call, Response response1) {
                if (seq != mSearchSeq) {
                    return;
                }
                if (response.flag == FzConfig.SUCCESS) {
                    List<Good> list = response.data;
                    // The first page replaces mList and clears the no-more state. An empty first
                    // page shows the empty view and leaves the grid empty.
                    if (mPage == 1) {
                        mFindLaunchRv.setNoMore(false);
                        mList.clear();
                        if (list == null || list.size() == 0) {
                            mEmptyview.showEmpty();
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        } else{
                            if (!mEmptyview.isContent()) {
                                mEmptyview.showContent();
                            }
                            addIsSelect(list);
                            mList.addAll(list);
                            // Advancing only after a non-empty page keeps mPage pointing at the
                            // next page to fetch.
                            mPage++;
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    } else {
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        // An empty later page leaves mList and mPage unchanged and shows the
                        // no-more message.
                        if (list == null || list.size() == 0) {
                            mFindLaunchRv.setNoMore("没有更多商品");
                        } else {
                            addIsSelect(list);
                            mList.addAll(list);
                            mPage++;
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    }
                } else {
                    // A server-side failure shows the empty view only on page 1; on later pages
                    // the loaded goods stay visible.
                    if (mPage == 1) {
                        mEmptyview.showEmpty();
                    }
                    MyToast.showLongToast(response.msg);
                    mFindLaunchRv.setPullLoadMoreCompleted();
                }
                // Runs for every success reply that passes the sequence check, so the grid
                // reflects the cleared or extended mList.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mFindLaunchRv.setPullLoadMoreCompleted();
                // A failed later page only stops the loading indicator; a failed first page shows
                // the error view with a retry action.
                if (mPage > 1) {
                    return;
                }
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry after a first-page network error restarts from page 1.
                        mPage = 1;
                        startSearch();
                    }
                });
            }
        });
    }

    /**
     * Overwrites each good's select flag from the cached shelf status, matching by goods_basicid.
     * With is_auto_up 1, every good is on sale (1) unless its id is in off_sale_ids; otherwise
     * only ids in on_sale_ids are on sale and the rest get 0. For example, in auto mode with off
     * ids {"7"}, id "7" gets 0 and all others get 1. Without a cached status the flags are left as
     * the server sent them.
     */
    private void addIsSelect(List<Good> list) {
        GoodIsSelectLocal goodIsSelectLocal = AppDataUtils.getInstance().getGoodIsSelectLocal();
        if (goodIsSelectLocal != null){
            if (goodIsSelectLocal.getIs_auto_up() == 1){
                //自动上架
                HashSet<String> off_sale_ids = goodIsSelectLocal.getOff_sale_ids();
                for (Good good : list){
                    if (off_sale_ids != null && off_sale_ids.size() > 0){
                        if (off_sale_ids.contains(good.getGoods_basicid())){
                            good.setIs_select(0);
                        }else {
                            good.setIs_select(1);
                        }
                    }else {
                        good.setIs_select(1);
                    }
                }
            }else {
                HashSet<String> on_sale_ids = goodIsSelectLocal.getOn_sale_ids();
                for (Good good : list){
                    if (on_sale_ids != null && on_sale_ids.size() > 0){
                        if (on_sale_ids.contains(good.getGoods_basicid())){
                            good.setIs_select(1);
                        }else {
                            good.setIs_select(0);
                        }
                    }else {
                        good.setIs_select(0);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics use the simple class name; onPause ends the page with the same name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in fzOnCreate so that no further events reach this activity.
        EventBus.getDefault().unregister(this); //解除注册
    }
}
