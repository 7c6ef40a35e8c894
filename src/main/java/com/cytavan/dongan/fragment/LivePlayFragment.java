/*
 * Shows a paged list of live broadcasts from the server and opens a different screen for a tapped
 * item depending on its status value. inflaterView builds the root view once, injects the views,
 * creates the adapter over mList and wires the item and scroll listeners. initData installs the
 * refresh and load-more handlers and asks for page 1. postFind sends mPage and mPageSize through
 * the shared httpParams; its callback drops replies whose captured page no longer matches mPage,
 * then replaces or extends mList and updates the empty view. A failed load-more moves mPage back
 * one, so the next attempt asks for the same page again.
 */
package com.cytavan.dongan.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.feeljoy.annotation.view.Ioc;
import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.xue.smart_rv.listener.PullLoadMoreCallback;
import com.xue.smart_rv.listener.VisiblePositionListener;
import com.xue.smart_rv.view.SmartRecyclerView;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.activities.liveplay.LivePlayPreActivity;
import com.cytavan.dongan.activities.liveplay.LivePlayVideoDetailActivity;
import com.cytavan.dongan.adapter.AppLivePlayAdapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.CategoryData;
import com.cytavan.dongan.bean.LiveAnchorLiveList;
import com.cytavan.dongan.bean.LivePlayList;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LivePlayFragment extends BasePagerFragment {


    /**
     * Filled by Ioc.initInjectedView in inflaterView, so these fields are null until the view has
     * been inflated.
     */
    @ViewInject(id = R.id.smart_rv)
    private SmartRecyclerView smart_rv;

    /**
     * The click attribute routes taps on this scroll-to-top button to onClick below.
     */
    @ViewInject(click = "onClick", id = R.id.post_list_iv2)
    private ImageView mPostListIv2;

    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;

    private AppLivePlayAdapter mAdapter;
    /**
     * Request keys for the 1-based page number and the page size; the same keys are set again
     * before every request.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    /**
     * Reset to 1 on refresh and raised by one before each load-more request, e.g. 2 becomes 3
     * before page 3 is requested.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    private HttpParams httpParams = new HttpParams();
    /**
     * Handed to the adapter in findView; the item click handler reads it by adapter position.
     */
    private List<LivePlayList> mList = new ArrayList<>();
    /**
     * Set in onAttach; the cast throws ClassCastException if the host activity is not a
     * YzActivity.
     */
    private YzActivity activity;
    private View view;

    public static LivePlayFragment newInstance() {
        return new LivePlayFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            activity = (YzActivity) getActivity();
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is reused when the fragment's view is created again, but it must first
        // leave its old parent, because adding a view that still has a parent throws
        // IllegalStateException.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_live_play, container, false);
            // Injection has to run before findView, since findView uses smart_rv and mEmptyview.
            Ioc.initInjectedView(this, view);
            findView(view);
            initalizationEvent();
        }
        return view;
    }

    private void findView(View view) {
        mAdapter = new AppLivePlayAdapter(activity, mList);
        smart_rv.setLinearLayout();
        smart_rv.setAdapter(mAdapter);
        // The loading state stays until the first response sets empty, content or error.
        mEmptyview.showLoading();
    }

    private void initalizationEvent() {
        mAdapter.setiOnclickListener(new AppLivePlayAdapter.IOnclickListener() {
            @Override
            public void onClick(int postion) {
                final LivePlayList livePlayList = mList.get(postion);
                if (livePlayList != null) {
                    // Status 3 or 5 opens the external app, 4 goes to the replay flow and 1 opens
                    // the pre-live screen; any other value does nothing.
                    int statusInt = Utils.string2int(livePlayList.getStatus());
                    if (statusInt == 3 || statusInt == 5) {
                        // If no app handles the URI, startActivity throws
                        // ActivityNotFoundException, which is caught here to show the install
                        // toast.
                        try {
                            // Hand the live id over to the external app through its URI scheme
                            Uri uri = Uri.parse("bixuan://livePlay&liveId=" + livePlayList.getLive_id());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            MyToast.showLongToast("未安装彼选，请先去安装");
                        }
                    } else if (statusInt == 4) {
                        // A replay switch of 1 with a playback flag of 1 opens the video detail
                        // with the play URL. A switch of 1 without playback only shows a toast.
                        // Any other switch value opens the pre-live screen with is_replay set to
                        // 1.
                        int canPlayReplay = Utils.string2int(livePlayList.getReplay_switch());
                        if (canPlayReplay == 1) {
                            int hasPlayBack = Utils.string2int(livePlayList.getHas_playback_url());
                            if (hasPlayBack == 1) {
                                Intent intent = new Intent(activity, LivePlayVideoDetailActivity.class);
                                intent.putExtra("live_id", livePlayList.getLive_id());
                                intent.putExtra("URL", livePlayList.getPlay_url());
                                startActivity(intent);
                            } else {
                                MyToast.showLongToast("直播回放信息未生成，请耐心等待");
                            }
                        } else {
                            Intent intent = new Intent(activity, LivePlayPreActivity.class);
                            intent.putExtra("live_id", livePlayList.getLive_id());
                            intent.putExtra("is_replay", 1);//是否是回顾
                            startActivity(intent);
                        }
                    } else if (statusInt == 1) {
                        Intent intent = new Intent(activity, LivePlayPreActivity.class);
                        intent.putExtra("live_id", livePlayList.getLive_id());
                        startActivity(intent);
                    }
                }
            }
        });
        smart_rv.setVisiblePositionListener(new VisiblePositionListener() {
            @Override
            public void firstVisiblePosition(int firstVisiblePosition) {
                // The scroll-to-top button appears once the first visible row is 5 or more, e.g.
                // row 4 hides it and row 5 shows it.
                if (firstVisiblePosition >= 5) {
                    mPostListIv2.setVisibility(View.VISIBLE);
                } else {
                    mPostListIv2.setVisibility(View.GONE);
                }
            }

            @Override
            public void distanceY(int dy) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The listeners are set here rather than in inflaterView, so they use whatever mPage holds
        // when a gesture fires.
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
        // The first load always starts from page 1.
        mPage = 1;
        postFind();
    }

    /**
     * 直播列表
     */
    private void postFind() {
        // Captures the page this request is for, so the callbacks can tell whether a newer refresh
        // or load-more has changed mPage since.
        final int page = mPage;
        httpParams.put(mPageParams, String.valueOf(mPage));
        httpParams.put(mPageSizeParams, String.valueOf(mPageSize));

        // The tag lets onDestroy cancel every request still pending for this fragment.
        OkGo.post(BaseUrlUtils.baseUrl("LiveClient.LiveList"))
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<FzResponse<LiveAnchorLiveList>>() {
                    @Override
                    public void onSuccess(FzResponse<LiveAnchorLiveList> liveAnchorLiveListFzResponse, Call call, Response response) {
                        // A later page answered after a refresh is stale and dropped.
                        if (page != mPage) {
                            return;
                        }
                        // Any flag other than SUCCESS is treated as a failure and its msg is shown
                        // to the user.
                        if (liveAnchorLiveListFzResponse.flag == FzConfig.SUCCESS) {
                            LiveAnchorLiveList data = liveAnchorLiveListFzResponse.data;
                            // A null payload completes the indicators and, on an empty first page,
                            // shows the empty view, then returns before notifyDataSetChanged.
                            if (data == null) {
                                smart_rv.setFreshCompleted();
                                smart_rv.setPullLoadMoreCompleted();
                                if (mPage == 1 && mList.isEmpty()) {
                                    mEmptyview.showEmptyAndPullRefresh("暂无平台直播");
                                }
                                return;
                            }
                            List<LivePlayList> list = data.getList();
                            CategoryData category = data.getCategory();
                            // The category block is broadcast on the default EventBus for any
                            // subscriber.
                            if (category != null) {
                                EventBus.getDefault().post(category);
                            }
                            // Page 1 replaces the list and ends the refresh indicator; later pages
                            // append to the list.
                            if (mPage == 1) {
                                mList.clear();
                                smart_rv.setFreshCompleted();
                                if (list == null || list.size() == 0) {
                                    mEmptyview.showEmptyAndPullRefresh("暂无平台直播");
                                    smart_rv.setPullLoadMoreCompleted();
                                } else {
                                    if (!mEmptyview.isContent()) {
                                        mEmptyview.showContent();
                                    }
                                    mList.addAll(list);
                                    smart_rv.setPullLoadMoreCompleted();
                                }
                            } else {
                                if (!mEmptyview.isContent()) {
                                    mEmptyview.showContent();
                                }
                                // An empty later page marks the list as having no more data, and
                                // mPage keeps the number of that empty page.
                                if (list == null || list.size() == 0) {
                                    smart_rv.setNoMore();
                                } else {
                                    mList.addAll(list);
                                    smart_rv.setPullLoadMoreCompleted();
                                }
                            }
                        } else {
                            MyToast.showLongToast(liveAnchorLiveListFzResponse.msg);
                            smart_rv.setFreshCompleted();
                            smart_rv.setPullLoadMoreCompleted();
                            // Moving back one page means the next load-more asks for the page that
                            // failed, e.g. a failed page 3 leaves mPage at 2.
                            if (mPage > 1) {
                                mPage--;
                            }
                        }
                        // Runs after every success-flag and failure-flag path, but not on the
                        // null-data path, which has already returned.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (page != mPage) {
                            return;
                        }
                        // On a later page the list keeps its content and only mPage is moved back.
                        // On page 1 the error view is shown, and its retry calls
                        // smart_rv.autoRefresh().
                        smart_rv.setPullLoadMoreCompleted();
                        if (mPage > 1) {
                            mPage--;
                            return;
                        }
                        mEmptyview.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                smart_rv.autoRefresh();
                            }
                        });
                    }
                });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.post_list_iv2:
                if (smart_rv != null) {
                    if (smart_rv.getRecyclerView() != null) {
                        // Jumps straight to the first row without animation.
                        smart_rv.getRecyclerView().scrollToPosition(0);
                    }
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this fragment so their callbacks do not run against a
        // destroyed fragment.
        OkGo.getInstance().cancelTag(this);
    }
}
