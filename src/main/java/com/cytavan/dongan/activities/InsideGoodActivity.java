/*
 * Paged two-column grid of gold goods loaded from the Selection.GoldGoods service. initData
 * requests page 1, and scrolling to the bottom advances mPage and requests the next page, while
 * isLoading and noMore block overlapping or pointless requests. Each successful response adds to
 * mList, which the adapter displays directly, and switches the empty view between loading,
 * content, empty and error-with-retry. Tapping a good opens GoodsDetailGoldActivity with its goods
 * id and activity_type 4. Requests are tagged with this activity and cancelled in onDestroy.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.ShopGridInsideLayoutAdapter;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.ShopGridList;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 黄金灵感：黄金商品列表，来自 Selection.GoldGoods，分页加载，点击进入黄金商品详情。
 */
public class InsideGoodActivity extends YzActivity {

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(click = "onClick", id = R.id.title_img_back)
    private View mTitleBack;
    @ViewInject(id = R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;

    /**
     * The adapter holds this same list, so it is changed only in the response callback and always
     * followed by notifyDataSetChanged.
     */
    private List<Good> mList = new ArrayList<>();
    private ShopGridInsideLayoutAdapter adapter;
    /**
     * A 1-based page number sent as PageIndex. It is raised before a load-more request and rolled
     * back if that request fails.
     */
    private int mPage = 1;
    private int mPageSize = 20;
    /**
     * isLoading is true from the start of goodsList until either callback runs.
     */
    private boolean isLoading;
    /**
     * Set once a page comes back shorter than mPageSize and never reset here, so loading more
     * stops for the life of the page.
     */
    private boolean noMore;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_inside_good);
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        mTitleName.setText("黄金灵感");
        adapter = new ShopGridInsideLayoutAdapter(this, mList);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(adapter);
        mEmptyview.showLoading();
    }

    @Override
    protected void initEvent() {
        adapter.setiOnclickListener(new ShopGridInsideLayoutAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position, int itemType) {
                // position indexes mList directly, which assumes the adapter shows mList items
                // one-to-one.
                Good good = mList.get(position);
                Intent intent = new Intent(InsideGoodActivity.this, GoodsDetailGoldActivity.class);
                intent.putExtra("GOODSID", good.getGoods_id());
                intent.putExtra("activity_type", "4");
                startActivity(intent);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滑到底部加载下一页
                if (dy > 0 && !isLoading && !noMore && !recyclerView.canScrollVertically(1)) {
                    // canScrollVertically(1) being false means the bottom is reached, and dy > 0
                    // limits this to downward scrolls. Because goodsList sets isLoading at once,
                    // the page number rises only once per load even though scroll events keep
                    // arriving.
                    mPage++;
                    goodsList();
                }
            }
        });
    }

    @Override
    protected void initData() {
        goodsList();
    }

    private void goodsList() {
        // Set before sending so that later scroll events cannot request the same page again while
        // this one is in flight.
        isLoading = true;
        OkGo.<FzResponse<ShopGridList>>post(BaseUrlUtils.baseUrl("Selection.GoldGoods"))
                .tag(this)
                .params("service", "Selection.GoldGoods")
                .params("PageIndex", String.valueOf(mPage))
                .params("PageSize", String.valueOf(mPageSize))
                .execute(new JsonCallback<FzResponse<ShopGridList>>() {
                    @Override
                    public void onSuccess(FzResponse<ShopGridList> response, Call call, Response response1) {
                        isLoading = false;
                        // A non-success flag only shows the server message. The list and the empty
                        // view are left as they were, and isLoading has already been cleared
                        // above.
                        if (response.flag != FzConfig.SUCCESS) {
                            MyToast.showLongToast(response.msg);
                            return;
                        }
                        ShopGridList data = response.data;
                        List<Good> goods = data == null ? null : data.getGoods_list();
                        // The first page replaces the list and may replace the title with the
                        // server's. Later pages only append.
                        if (mPage == 1) {
                            mList.clear();
                            if (data != null && !TextUtils.isEmpty(data.getTitle())) {
                                mTitleName.setText(data.getTitle());
                            }
                        }
                        // A short page marks the end: with mPageSize 20, a response of 12 goods or
                        // a null list sets noMore. Exactly 20 allows one more request, which may
                        // come back empty.
                        if (goods == null || goods.size() < mPageSize) {
                            noMore = true;
                        }
                        if (goods != null) {
                            mList.addAll(goods);
                        }
                        adapter.notifyDataSetChanged();
                        // This checks the whole list rather than just this page, so an empty later
                        // page keeps the content showing.
                        if (mList.size() == 0) {
                            mEmptyview.showEmpty("还没有商品");
                        } else {
                            mEmptyview.showContent();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        isLoading = false;
                        // A failed first page shows an error view whose retry reloads page 1. A
                        // failed later page undoes the increment, so mPage 3 goes back to 2 and
                        // the next bottom scroll asks for page 3 again.
                        if (mPage == 1) {
                            mEmptyview.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mEmptyview.showLoading();
                                    goodsList();
                                }
                            });
                        } else {
                            mPage--;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_img_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every request is sent with tag(this), so this call cancels any still pending when the
        // page closes.
        OkGo.getInstance().cancelTag(this);
    }
}
