/*
 * Lets the user search goods by keyword, tick or untick results, and return the ticked set to the
 * caller. The selection arrives under the "LIST" extra and is shared by three parts: the adapter
 * click handler that edits it, the GoodsManageCallBack that receives it through setSelectList, and
 * the confirm button that sends it back with RESULT_OK. The callback is built with mAdapter, so
 * the adapter must exist before initData runs. Each search writes the keyword into the shared
 * httpParams object held by the callback and then asks the callback to refresh.
 */
package com.cytavan.dongan.activities.liveplay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.widgets.pulltorefresh.PulltoRefreshView;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.LivePlaySearchGoodsListAdapter;
import com.cytavan.dongan.bean.Good;
import com.cytavan.dongan.bean.GoodsList;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.GoodsManageCallBack;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.view.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索并选择直播商品
 */
public class LivePlaySearchGoodsActivity extends YzActivity {
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    @ViewInject(id = R.id.search_key)
    private EditText mSearchKey;
    @ViewInject(id = R.id.search_tv, click = "onClick")
    private TextView search_tv;
    @ViewInject(id = R.id.search_list)
    private PulltoRefreshView mSearchList;
    @ViewInject(id = R.id.search_empty)
    private EmptyView mSearchEmpty;
    @ViewInject(id = R.id.confirm_tv, click = "onClick")
    private TextView confirm_tv;
    @ViewInject(id = R.id.num_tv)
    private TextView num_tv;

    private LivePlaySearchGoodsListAdapter mAdapter;
    private GoodsManageCallBack<FzResponse<GoodsList>> mCallBack;
    private HttpParams httpParams = new HttpParams();
    private List<Good> selectList = new ArrayList<>();

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_play_search_goods);
        if (getIntent() != null) {
            // Replaces the empty default list with the caller's current selection, so the counter
            // and ticks start from what was already chosen.
            selectList = (List<Good>) getIntent().getSerializableExtra("LIST");
        }
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());
        num_tv.setText(selectList.size() + "");
        mAdapter = new LivePlaySearchGoodsListAdapter(this);
        mSearchList.setLayoutManager(new LinearLayoutManager(this));
        mSearchList.setAdapter(mAdapter);
        mAdapter.setiOnclickListener(new LivePlaySearchGoodsListAdapter.IOnclickListener() {
            @Override
            public void onclick(int position) {
                // Toggles one result: ticked goods are unticked and removed from selectList,
                // unticked goods are ticked and appended, and the counter then shows the new size
                // (for example 2 becomes 3 after a tick).
                List<Good> list = mAdapter.getData();
                if (list != null) {
                    Good good = list.get(position);
                    if (good != null) {
                        if (good.getIs_check() == 1) {
                            good.setIs_check(0);
                            for (int i = 0; i < selectList.size(); i++) {
                                // Matches by goods_basicid rather than by object, so an entry that
                                // came in through the intent can be removed when the equal search
                                // result is unticked; only the first match is removed.
                                if (TextUtils.equals(selectList.get(i).getGoods_basicid(), good.getGoods_basicid())) {
                                    selectList.remove(i);
                                    break;
                                }
                            }
                        } else {
                            good.setIs_check(1);
                            selectList.add(good);
                        }
                        num_tv.setText(selectList.size() + "");
                        // Redraws the whole list so the changed tick state shows.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    @Override
    protected void initEvent() {
        //设置搜索按钮
        mSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the same search as the search button; returning
                // true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submit();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Shows the loading state until the first load reports a result through loadResult.
        mSearchEmpty.showLoading();
        mCallBack = new GoodsManageCallBack<FzResponse<GoodsList>>(this,
                BaseUrlUtils.baseUrl("Goods.GoodsList"), mAdapter, mSearchList) {
            @Override
            public void loadResult(int resultMode, @Nullable Exception e) {
                // Lets the base callback handle the result first, then switches the empty view:
                // mode 1 shows the empty state, mode 2 shows an error whose retry refreshes again,
                // and mode 3 shows the list.
                super.loadResult(resultMode, e);
                switch (resultMode) {
                    case 1:
                        mSearchEmpty.showEmpty();
                        break;
                    case 2:
                        mSearchEmpty.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCallBack.onRefresh();
                            }
                        });
                        break;
                    case 3:
                        // Skips switching when the list is already visible, so repeated content
                        // results do not reset the view.
                        if (!mSearchEmpty.isContent()) {
                            mSearchEmpty.showContent();
                        }
                        break;
                }
            }
        };
        // Passes the same list instance that the click handler edits.
        mCallBack.setSelectList(selectList);
        // These filters stay fixed for every search; only Keyword changes later.
        httpParams.put("service","Goods.GoodsList");
        httpParams.put("GoodsState", 1);
        httpParams.put("GoodsFilterType", "1");
        mCallBack.setParams(httpParams);
        mCallBack.firstLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:
                Intent intent = new Intent();
                // Returns the edited selection under the same "LIST" key it arrived with.
                intent.putExtra("LIST", (Serializable) selectList);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.search_tv:
                // Ignores a tap that comes too soon after the previous one, so one search is not
                // fired twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                submit();
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    public void closeKeyboard(View view) {
        // Hides the soft keyboard attached to the view's window.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void submit() {
        //隐藏键盘
        closeKeyboard(mSearchKey);
        // 获取输入框的内容
        String keyword = mSearchKey.getText().toString();
        // The raw text goes out with no trimming and no empty check.
        httpParams.put("Keyword", keyword);
        mCallBack.onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking, paired with onPageEnd in onPause under the same class name.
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
        // Stops the callback's pending requests once the screen is gone.
        mCallBack.cancel();
    }
}
