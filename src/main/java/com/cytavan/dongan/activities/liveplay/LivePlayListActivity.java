/*
 * Shows a paged list of the anchor's live broadcasts from the LiveAnchor.LiveList endpoint and
 * lets each row cancel, pause, continue, delete, edit or close the replay of its broadcast. Each
 * of these row actions posts to its own endpoint, and on success the list reloads from page 1. The
 * page number mPage, the reusable httpParams (which keep the search keyword) and mList, the list
 * that backs the adapter, are shared by every request path. initView must create mAdapter before
 * initEvent attaches its listener. Requests carry the activity as their tag and are cancelled in
 * onDestroy; the EventBus registration made in fzOnCreate is removed there too.
 */
package com.cytavan.dongan.activities.liveplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.xue.smart_rv.listener.PullLoadMoreCallback;
import com.xue.smart_rv.view.SmartRecyclerView;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.adapter.LivePlayListAdapter;
import com.cytavan.dongan.bean.LiveAnchorLiveList;
import com.cytavan.dongan.bean.LivePlayList;
import com.cytavan.dongan.dialog.LivePlayAddGoodsDialogFragment;
import com.cytavan.dongan.event.LivePlayApply;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivePlayListActivity extends YzActivity {

    @ViewInject(id = R.id.smart_rv)
    private SmartRecyclerView smart_rv;
    /**
     * Built over the same mList instance, so callbacks change mList and then call
     * notifyDataSetChanged rather than handing the adapter a new list.
     */
    private LivePlayListAdapter mAdapter;

    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;

    /**
     * Parameter names under which postFind writes the current page and page size into httpParams.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";

    /**
     * Page numbers start at 1. Load-more raises it before the request; refresh, search and
     * successful row actions reset it to 1; a failed later page lowers it back.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Reused for every list request, so a Keyword put in by submit stays in force for later
     * refreshes and load-mores until another search replaces it. The page keys are overwritten on
     * each call.
     */
    private HttpParams httpParams = new HttpParams();

    @ViewInject(id = R.id.search_key)
    private EditText mSearchKey;

    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    @ViewInject(id = R.id.confirm_tv, click = "onClick")
    private TextView confirm_tv;

    @ViewInject(id = R.id.search_tv, click = "onClick")
    private TextView search_tv;


    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_play_list);
        // Paired with the unregister in onDestroy; while registered, refreshLivePlayList receives
        // LivePlayApply events.
        EventBus.getDefault().register(this);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl));
    }

    @Override
    protected void initView() {
        mTitleName.setText(getTitle());
        // mList is a field initializer, so it already exists here even though it is declared
        // further down: initializers run during construction, before initView.
        mAdapter = new LivePlayListAdapter(this, mList);
        smart_rv.setLinearLayout();
        smart_rv.setAdapter(mAdapter);
        // Stays in the loading state until the first postFind result switches the view to empty,
        // content or error.
        mEmptyview.showLoading();
    }

    @Override
    protected void initEvent() {
        mSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {    //设置软键盘的搜索按钮事件

            @Override

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning true consumes it,
                // and any other action returns false so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    submit();

                    return true;

                }

                return false;

            }

        });
        mAdapter.setiOnclickListener(new LivePlayListAdapter.IOnclickListener() {

            @Override
            public void onStart(int position) {//开播设置
                // The null check covers only a null entry; position must still be a valid index
                // into mList, or get throws. The same pattern repeats in every row callback below.
                LivePlayList livePlayMsg = mList.get(position);
                if (livePlayMsg == null) return;
                Intent intent = new Intent(LivePlayListActivity.this,
                        LivePlayStartSettingActivity.class);
                intent.putExtra("live_id", livePlayMsg.getLive_id());
                startActivity(intent);
            }

            @Override
            public void onCancel(int position) {//撤销直播
                LivePlayList livePlayMsg = mList.get(position);
                if (livePlayMsg == null) return;
                cancelLive(livePlayMsg.getLive_id());
            }

            @Override
            public void onContinue(int position) {//继续直播
                LivePlayList livePlayMsg = mList.get(position);
                if (livePlayMsg == null) return;
                continueLive(livePlayMsg);
            }

            @Override
            public void onPause(int position) {//暂停直播
                LivePlayList livePlayMsg = mList.get(position);
                if (livePlayMsg == null) return;
                pauseLive(livePlayMsg.getLive_id());
            }

            @Override
            public void onDelete(int position) {//删除
                LivePlayList livePlayMsg = mList.get(position);
                if (livePlayMsg == null) return;
                deleteLive(livePlayMsg.getLive_id());
            }

            @Override
            public void onVideo(int position) {//直播视频
                LivePlayList livePlayMsg = mList.get(position);
                if (livePlayMsg == null) return;
                Intent intent = new Intent(LivePlayListActivity.this,
                        LivePlayVideoDetailActivity.class);
                intent.putExtra("live_id", livePlayMsg.getLive_id());
                // The detail screen gets the play URL cached in this row, not a freshly fetched
                // one.
                intent.putExtra("URL", livePlayMsg.getPlay_url());
                startActivity(intent);
            }

            @Override
            public void onPush(int position) {//我要推流
                LivePlayList livePlayMsg = mList.get(position);
                if (livePlayMsg == null) return;
                Intent intent = new Intent(LivePlayListActivity.this,
                        LivePlayPushCameraActivity.class);
                intent.putExtra("live_id", livePlayMsg.getLive_id());
                intent.putExtra("push_url", livePlayMsg.getPush_url());
                startActivity(intent);
            }

            @Override
            public void onPre(int position) {//预准备
                LivePlayList livePlayMsg = mList.get(position);
                if (livePlayMsg == null) return;
                Intent intent = new Intent(LivePlayListActivity.this,
                        LivePlayPreActivity.class);
                intent.putExtra("live_id", livePlayMsg.getLive_id());
                startActivity(intent);
            }

            @Override
            public void onModify(int position) {//修改
                LivePlayList livePlayMsg = mList.get(position);
                if (livePlayMsg == null) return;
                //编辑
                LivePlayAddGoodsDialogFragment dialogFragment = new LivePlayAddGoodsDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("live_id", livePlayMsg.getLive_id());
                // The edit dialog gets the broadcast id plus a type of 0 in its arguments bundle.
                bundle.putInt("type", 0);
                dialogFragment.setArguments(bundle);
                // showAllowingStateLoss lets the dialog show even if the activity's state has
                // already been saved.
                dialogFragment.showAllowingStateLoss(getSupportFragmentManager(),
                        "LivePlayAddGoodsDialogFragment");
            }

            @Override
            public void onCloseReplay(int position) {//关闭回放
                LivePlayList livePlayMsg = mList.get(position);
                if (livePlayMsg == null) return;
                closeReplay(livePlayMsg.getLive_id());
            }

            @Override
            public void onFresh() {
                // A row-level request for a refresh reloads the first page.
                mPage = 1;
                postFind();
            }
        });
    }

    /**
     * 撤销直播
     *
     * @param live_id
     */
    private void cancelLive(String live_id) {
        // The cancel, delete, close-replay and pause methods follow the same flow. Each shows a
        // loading indicator, posts LiveID to its endpoint and always toasts the server message.
        // Only a SUCCESS flag triggers a page-1 reload, so on failure the list keeps its old
        // state.
        showLoading(true);
        PostRequest request = OkGo.post(BaseUrlUtils.
                baseUrl("LiveAnchor.CancelLive")).tag(this)
                .params("LiveID", live_id);

        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                showLoading(false);
                MyToast.showLongToast(fzResponse.msg);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    mPage = 1;
                    postFind();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Hides the loading indicator after the base callback's error handling; the list
                // is not reloaded.
                showLoading(false);
            }
        });
    }

    /**
     * 删除
     *
     * @param live_id
     */
    private void deleteLive(String live_id) {
        showLoading(true);
        PostRequest request = OkGo.post(BaseUrlUtils.
                baseUrl("LiveAnchor.DelLive")).tag(this)
                .params("LiveID", live_id);

        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                showLoading(false);
                MyToast.showLongToast(fzResponse.msg);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    mPage = 1;
                    postFind();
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
     * 关闭回放
     *
     * @param live_id
     */
    private void closeReplay(String live_id) {
        showLoading(true);
        PostRequest request = OkGo.post(BaseUrlUtils.
                baseUrl("LiveAnchor.CloseReplay")).tag(this)
                .params("LiveID", live_id);

        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                showLoading(false);
                MyToast.showLongToast(fzResponse.msg);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    mPage = 1;
                    postFind();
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
     * 暂停直播
     *
     * @param live_id
     */
    private void pauseLive(String live_id) {
        showLoading(true);
        PostRequest request = OkGo.post(BaseUrlUtils.
                baseUrl("LiveAnchor.PauseLive")).tag(this)
                .params("LiveID", live_id);

        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                showLoading(false);
                MyToast.showLongToast(fzResponse.msg);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    mPage = 1;
                    postFind();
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
     * 继续直播
     *
     * @param livePlayMsg
     */
    private void continueLive(LivePlayList livePlayMsg) {
        // Unlike the other row actions, this one toasts only on failure and does not reload the
        // list.
        showLoading(true);
        PostRequest request = OkGo.post(BaseUrlUtils.
                baseUrl("LiveAnchor.ContinueLive")).tag(this)
                .params("LiveID", livePlayMsg.getLive_id());

        request.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                showLoading(false);
                // On success, opens the push camera with the push_url cached in the row captured
                // when the action was tapped, not one from the response.
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    Intent intent = new Intent(LivePlayListActivity.this,
                            LivePlayPushCameraActivity.class);
                    intent.putExtra("live_id", livePlayMsg.getLive_id());
                    intent.putExtra("push_url", livePlayMsg.getPush_url());
                    startActivity(intent);

                } else {
                    MyToast.showLongToast(fzResponse.msg);
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // Refresh resets to page 1. Load-more raises mPage before postFind, so from page 2 the
        // request asks for page 3.
        smart_rv.setOnPullLoadMoreListener(new PullLoadMoreCallback() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                mPage = 1;
                postFind();
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                mPage++;
                postFind();
            }
        });

        mPage = 1;
        // Initial load of the first page.
        postFind();
    }

    /**
     * 请求数据post
     */
    private void postFind() {

        // Snapshot of the page this request is for. Both callbacks compare it with mPage to drop
        // stale replies. Example: a load-more sets mPage to 3, then a refresh sets it to 1; the
        // page-3 reply arrives with requestPage 3 ≠ 1 and is ignored.
        final int requestPage = mPage;
        httpParams.put(mPageParams, String.valueOf(mPage));
        httpParams.put(mPageSizeParams, String.valueOf(mPageSize));

        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("LiveAnchor.LiveList"))
                .tag(this)
                .params(httpParams);

        request.execute(new JsonCallback<FzResponse<LiveAnchorLiveList>>() {
            @Override
            public void onSuccess(FzResponse<LiveAnchorLiveList> liveAnchorLiveListFzResponse, Call call, Response response) {
                // A stale reply returns before touching the list, the indicators or the adapter.
                if (requestPage != mPage) return;
                if (liveAnchorLiveListFzResponse.flag == FzConfig.SUCCESS) {
                    LiveAnchorLiveList liveAnchorLiveList = liveAnchorLiveListFzResponse.data;

                    // With no data the method returns early, skipping notifyDataSetChanged and any
                    // indicator completion.
                    if (liveAnchorLiveList == null) return;
                    // add_btn comes back as a string; only a converted value of 1 shows the
                    // confirm_tv button, and anything else hides it.
                    if (Utils.string2int(liveAnchorLiveList.getAdd_btn()) == 1) {
                        confirm_tv.setVisibility(View.VISIBLE);
                    } else {
                        confirm_tv.setVisibility(View.GONE);
                    }
                    List<LivePlayList> infoList = liveAnchorLiveList.getList();
                    // The first page replaces the list; an empty first page shows the empty view
                    // instead of content.
                    if (requestPage == 1) {

                        mList.clear();
                        smart_rv.setFreshCompleted();
                        if (infoList == null || infoList.size() == 0) {
                            mEmptyview.showEmpty("暂无直播");
                        } else {
                            if (!mEmptyview.isContent()) {
                                mEmptyview.showContent();
                            }

                            mList.addAll(infoList);
                            smart_rv.setPullLoadMoreCompleted();
                        }
                    } else {
                        // A later page always switches to content. An empty result marks the end
                        // with setNoMore, and a non-empty one is appended.
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }

                        if (infoList == null || infoList.size() == 0) {
                            smart_rv.setNoMore();
                        } else {
                            mList.addAll(infoList);
                            smart_rv.setPullLoadMoreCompleted();
                        }
                    }
                } else {
                    MyToast.showLongToast(liveAnchorLiveListFzResponse.msg);
                    // Undoes the load-more increment so the next load-more asks for the same page
                    // again, e.g. a failed page 3 leaves mPage at 2 and the next load-more
                    // requests 3.
                    if (requestPage > 1) {
                        mPage--;
                    }
                    // Both indicators are completed because either a refresh or a load-more may
                    // have started this request.
                    smart_rv.setFreshCompleted();
                    smart_rv.setPullLoadMoreCompleted();
                }

                // Reached on every non-stale reply except the null-data return, including a
                // failure flag, so the adapter redraws after any change to mList.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A stale failure is ignored so it cannot undo the page counter of a newer
                // request.
                if (requestPage != mPage) {
                    return;
                }
                smart_rv.setPullLoadMoreCompleted();
                // A later page that fails keeps the rows already loaded and only rolls mPage back;
                // only a first-page failure replaces the list with the error view.
                if (requestPage > 1) {
                    mPage--;
                    return;
                }
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The error view's retry calls autoRefresh on the list view.
                        smart_rv.autoRefresh();
                    }
                });
            }
        });
    }

    /**
     * Backing list shared with mAdapter; it is cleared on page-1 results and appended on later
     * pages.
     */
    private List<LivePlayList> mList = new ArrayList<>();

    /**
     * Delivered on the main thread, so it can start a page-1 reload directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLivePlayList(LivePlayApply livePlayApply) {

        mPage = 1;
        postFind();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:

                startActivity(LivePlayApplyActivity.class, false);

                break;
            case R.id.search_tv:
                // Repeated fast taps on the search button are dropped; the keyboard search action
                // in initEvent has no such guard.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                // The search button and the keyboard search action both run the same submit path.
                submit();
                break;
        }
    }

    /**
     * 如果需要关闭键盘，调用此方法即可
     *
     * @param view
     */
    public void closeKeyboard(View view) {
        // Hides the soft keyboard using the window token of the given view.
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void submit() {
        // The keyboard is closed before the keyword is read and the first page is requested.
        closeKeyboard(mSearchKey);
        String keyword = mSearchKey.getText().toString();

        // Stored in the shared httpParams, so the keyword also applies to every later page and
        // refresh request.
        httpParams.put("Keyword", keyword);
        mPage = 1;
        postFind();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking: this onPageStart is paired with onPageEnd in onPause under the same
        // class name.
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
        // Cancelling every request tagged with this activity stops callbacks from touching views
        // after destruction; the EventBus registration from fzOnCreate is removed as well.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
