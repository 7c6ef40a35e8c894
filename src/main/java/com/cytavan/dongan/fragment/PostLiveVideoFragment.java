/*
 * Shows a searchable two-column staggered grid of live and video entries, with a banner carousel
 * in the grid's header. postFind is the single loader: it posts the current keyword to the
 * Live.LiveList service and replaces the contents of both mBannerList and mList in place. It is
 * called on pull-to-refresh, on the keyboard search action, when the clear button is tapped, when
 * a RefreshLiveEvent arrives, and from the error view's retry. The root view is inflated once and
 * cached, and EventBus registration is tied to that first inflation. Item clicks open a player or
 * a detail screen depending on live status, and the download button asks for storage permission
 * before starting DownloadService.
 */
package com.cytavan.dongan.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.feeljoy.annotation.view.Ioc;
import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.VideoDetailActivity;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.activities.liveplay.LivePlayPullActivity;
import com.cytavan.dongan.adapter.LiveListAdapter;
import com.cytavan.dongan.base.BasePagerFragment;
import com.cytavan.dongan.bean.CategoryData;
import com.cytavan.dongan.bean.LiveList;
import com.cytavan.dongan.bean.LiveVideoData;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.event.RefreshLiveEvent;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.service.DownloadService;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.SpaceItemDecoration;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.BannerLiveVideoView;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.gridrecyclerview.PullLoadHeadFootGridRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播和视频fragment
 */
public class PostLiveVideoFragment extends BasePagerFragment {
    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootGridRecyclerView mFindLaunchRv;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    private View mHeaderView;
    private BannerLiveVideoView mBanner;
    private LiveListAdapter mLiveListAdapter;
    /**
     * The adapter is built with this same list instance. postFind therefore refills it with
     * clear/addAll and notifyDataSetChanged rather than assigning a new list, and the click
     * callbacks index into it by adapter position.
     */
    private List<LiveList> mList = new ArrayList<>();
    /**
     * Handed to mBanner.setItems and indexed by banner click position; postFind refills it in
     * place just as it does mList.
     */
    private List<LiveList> mBannerList = new ArrayList<>();
    /**
     * Created lazily by getProgressDialg, so it is only built the first time a loading state is
     * shown.
     */
    private LoadingDialog mProgressDialog;
    @ViewInject(id = R.id.search_key)
    private EditText mSearchKey;
    @ViewInject(click = "onClick", id = R.id.search_delete)
    private ImageView mSearchDelete;
    @ViewInject(id = R.id.search_no_data_ll)
    private LinearLayout search_no_data_ll;
    /**
     * Obtained in onCreate; search uses it to hide the soft keyboard before loading.
     */
    private InputMethodManager imm;
    /**
     * Cached root view. A non-null value means injection, header setup and listener wiring have
     * already run, so inflaterView only reattaches it.
     */
    private View view;
    private FrameLayout mItemLl;
    private DisplayTool displayTool;
    /**
     * Sent as KeyWord on every request. It changes only on the keyboard search action or the clear
     * button, so typing alone does not alter what a refresh loads. Whether it is empty also
     * decides which no-data state postFind shows.
     */
    private String keyWordStr = "";

    public PostLiveVideoFragment() {

    }

    /**
     * Arguments are empty; the fragment reads nothing from them.
     */
    public static PostLiveVideoFragment newInstance() {
        Bundle args = new Bundle();
        PostLiveVideoFragment fragment = new PostLiveVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * DisplayTool is created here because findView reads the screen width from it, and attach
     * happens before any view is inflated.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        displayTool = new DisplayTool();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * On a repeat call the cached view is detached from its old parent and returned as is. On the
     * first call the order matters: injection must run before findView, which uses mFindLaunchRv
     * and mEmptyview, and findView must run before initalizationEvent, which attaches listeners to
     * the adapter and banner that findView creates.
     */
    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (view != null) {
            // 缓存的view需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，
            // 要不然会发生这个view已经有parent的错误。
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

        } else {
            // Registered only once per instance, because of the view == null guard. It is paired
            // with the unregister in onDestroy rather than in view teardown, since the cached view
            // outlives individual view lifecycles.
            EventBus.getDefault().register(this);
            view = layoutInflater.inflate(R.layout.fragment_post_live_video, viewGroup, false);

            Ioc.initInjectedView(this, view);
            findView(view);
            initalizationEvent();
        }
        return view;
    }

    /**
     * Any posted RefreshLiveEvent reloads the list with the current keyword. Delivery is on the
     * main thread because postFind's callback updates views. No loading dialog is shown on this
     * path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)   //这里可以写接收事件线程的限定
    public void onCartCountChange(RefreshLiveEvent messageEvent) {
        postFind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The header is inflated without a parent and added to the grid as its head view. item_ll is
     * forced to the full screen width with wrap-content height, so the banner area spans the
     * screen rather than a single column.
     */
    private void findView(View view) {
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_post_live_video_head, null);
        mItemLl = mHeaderView.findViewById(R.id.item_ll);
        mBanner = mHeaderView.findViewById(R.id.banner);

        int width = displayTool.getwScreen();
        ViewGroup.LayoutParams layoutParams = mItemLl.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mItemLl.setLayoutParams(layoutParams);


        mLiveListAdapter = new LiveListAdapter(getActivity(), mList);
        // Two columns in a staggered layout.
        mFindLaunchRv.setStaggeredGridLayout(2);
        // The spacing values are given in dp (12, 10 and 5) and converted to pixels for the
        // current screen density.
        mFindLaunchRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(getActivity(), 12), DensityUtils.dip2px(getActivity(), 10), DensityUtils.dip2px(getActivity(), 5), 1, 2));
        mFindLaunchRv.setAdapter(mLiveListAdapter);
        mFindLaunchRv.addHeadView(mHeaderView);
        // The empty view stays in its loading state until the first successful response switches
        // it to content.
        mEmptyview.showLoading();
    }

    private void initalizationEvent() {
        // The grid adapter reports both item taps and download-button taps by position into mList.
        mLiveListAdapter.setiOnclickListener(new LiveListAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int positon) {
                LiveList list = mList.get(positon);
                // Status "1" opens LivePlayPullActivity with the id and FLV URL. Status "2" or "4"
                // opens VideoDetailActivity with the video URL, title and the whole entry. Any
                // other status does nothing.
                if (TextUtils.equals("1", list.getLive_status())) {
                    Intent intent = new Intent(getActivity(), LivePlayPullActivity.class);
                    intent.putExtra("live_id", list.getLive_id());
                    intent.putExtra("play_url", list.getLive_url_flv());
                    startActivity(intent);
                } else if (TextUtils.equals("2", list.getLive_status()) || TextUtils.equals("4", list.getLive_status())) {
                    Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                    intent.putExtra("URL", list.getVideo_url());
                    intent.putExtra("title", list.getTheme());
                    intent.putExtra("IS_POST_VIDEO", true);
                    intent.putExtra("LIVE_LIST", list);
                    intent.putExtra("TRANSITION", true);
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void downOnclick(int position) {
                // Captured as final so the permission callback and the dialog button can still
                // reach the entry after this method returns.
                final LiveList liveList = mList.get(position);
                if (getActivity() != null) {
                    // The host must be a YzActivity, because requestPermission is called on it to
                    // ask for write access to external storage.
                    final YzActivity activity = (YzActivity) getActivity();
                    if (activity != null) {
                        List<String> permissions = new ArrayList<>();
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        activity.requestPermission(activity, permissions, new PermissionCallBack() {
                            @Override
                            public void permission_granted() {
                                // After permission is granted, an entry without a video URL only
                                // shows a toast. An unavailable network shows another toast. Only
                                // after both checks does the connection type decide whether the
                                // download starts at once or after confirmation.
                                if (TextUtils.isEmpty(liveList.getVideo_url())) {
                                    MyToast.showLongToast("没有视频保存");
                                    return;
                                }
                                if (!Utils.isAvailable(MyApplication.getInstance())) {
                                    MyToast.showLongToast("检查当前网络是否可用");
                                } else {
                                    if (Utils.isWifiConnected(MyApplication.getInstance())) {
                                        Intent intent = new Intent(getActivity(), DownloadService.class);
                                        intent.putExtra("url", liveList.getVideo_url());
                                        getActivity().startService(intent);
                                        MyToast.showLongToast("后台正在下载视频中,可以下拉系统通知栏查看下载进度哦");
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setMessage("您当前正在使用移动网络，继续下载将消耗流量");
                                        builder.setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(getActivity(), DownloadService.class);
                                                intent.putExtra("url", liveList.getVideo_url());
                                                getActivity().startService(intent);
                                                MyToast.showLongToast("后台正在下载视频中,可以下拉系统通知栏查看下载进度哦");
                                            }
                                        });
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.create().show();
                                    }
                                }
                            }

                            @Override
                            public void permission_denied() {
                                // When permission is refused, the follow-up handling is left to
                                // PermissionUtils with the host activity.
                                PermissionUtils.checkWritePermission(activity);
                            }
                        });
                    }
                }
            }
        });

        // Banner taps use the same status routing as grid taps, but index into mBannerList instead
        // of mList.
        mBanner.setiOnclickListener(new BannerLiveVideoView.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                LiveList list = mBannerList.get(position);
                if (TextUtils.equals("1", list.getLive_status())) {
                    Intent intent = new Intent(getActivity(), LivePlayPullActivity.class);
                    intent.putExtra("live_id", list.getLive_id());
                    intent.putExtra("play_url", list.getLive_url_flv());
                    startActivity(intent);
                } else if (TextUtils.equals("2", list.getLive_status()) || TextUtils.equals("4", list.getLive_status())) {
                    Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                    intent.putExtra("URL", list.getVideo_url());
                    intent.putExtra("title", list.getTheme());
                    intent.putExtra("IS_POST_VIDEO", true);
                    intent.putExtra("LIVE_LIST", list);
                    intent.putExtra("TRANSITION", true);
                    getActivity().startActivity(intent);
                }
            }
        });
        // Only the keyboard's search action commits the trimmed text to keyWordStr and reloads.
        // Returning true consumes the action; any other action falls through to default handling.
        mSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWordStr = mSearchKey.getText().toString().trim();
                    search();
                    return true;
                }
                return false;
            }
        });

        mSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear icon follows the trimmed text, so text made only of spaces hides it.
            @Override
            public void afterTextChanged(Editable s) {
                if (mSearchKey.getText().toString().trim().length() > 0) {
                    mSearchDelete.setVisibility(View.VISIBLE);
                } else {
                    mSearchDelete.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * getCurrentFocus can be null, and the resulting exception is caught. In that case the
     * keyboard simply stays up and the search still runs.
     */
    private void search() {
        try {
            if (getActivity() != null)
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
        showLoading(true);
        postFind();
    }

    /**
     * Pull-to-refresh reloads the whole list through postFind. The load-more callback does
     * nothing, because each response replaces the full list.
     */
    @Override
    protected void initData() {
        super.initData();
        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootGridRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                postFind();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mFindLaunchRv.setRefreshing(true);
    }

    /**
     * Clearing resets both the field and keyWordStr before reloading, so the next request is sent
     * with an empty keyword.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_delete:
                mSearchKey.setText("");
                keyWordStr = "";
                showLoading(true);
                postFind();
                break;
        }
    }


    /**
     * Every call sends the service name twice, in the URL and as a "service" param, along with the
     * current keyword. Each response replaces all displayed data; nothing is appended.
     */
    private void postFind() {
        PostRequest liveListRequest = (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Live.LiveList")).params("service", "Live.LiveList")
                .params("KeyWord", keyWordStr);
        liveListRequest.execute(new JsonCallback<FzResponse<LiveVideoData>>() {

            @Override
            public void onSuccess(FzResponse<LiveVideoData> fzResponse, Call call, Response response) {
                // The dialog is dismissed first, so it closes whether or not the server reports
                // success.
                showLoading(false);
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    LiveVideoData data = fzResponse.data;
                    if (data != null) {
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        CategoryData categoryData = data.getCategory();
                        if (categoryData != null) {
                            // The category block is forwarded over EventBus for other subscribers
                            // to use; this fragment does not read it itself.
                            EventBus.getDefault().post(categoryData);
                        }
                        List<LiveList> newBannerList = data.getBanner();
                        List<LiveList> newList = data.getList();
                        // Both lists are cleared before the new data is checked, so a response
                        // with empty lists leaves nothing stale on screen.
                        mBannerList.clear();
                        mList.clear();
                        // When the banner list is null or empty, the whole item_ll container is
                        // hidden and the banner keeps its previous items unseen.
                        if (newBannerList != null && newBannerList.size() != 0) {
                            mItemLl.setVisibility(View.VISIBLE);
                            mBannerList.addAll(newBannerList);
                            mBanner.setItems(mBannerList);
                        } else {
                            mItemLl.setVisibility(View.GONE);
                        }
                        // With results, the no-data panel is hidden and the list is refilled
                        // before the end-of-list footer text is set.
                        if (newList != null && newList.size() != 0) {
                            search_no_data_ll.setVisibility(View.GONE);
                            mFindLaunchRv.setNoMore(false);
                            mList.addAll(newList);
                            mLiveListAdapter.notifyDataSetChanged();
                            mFindLaunchRv.setNoMore("没有更多数据");
                        } else {
                            // With no results, the outcome depends on keyWordStr. For example,
                            // keyword "abc" with an empty list sets empty footer text and shows
                            // search_no_data_ll. An empty keyword with an empty list shows the
                            // no-data footer text and keeps the panel hidden.
                            if (TextUtils.isEmpty(keyWordStr)) {
                                mFindLaunchRv.setNoMore("还没有数据");
                                search_no_data_ll.setVisibility(View.GONE);
                            } else {
                                mFindLaunchRv.setNoMore("");
                                search_no_data_ll.setVisibility(View.VISIBLE);
                            }
                            mLiveListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A success flag with null data shows the empty view instead of content.
                        mFindLaunchRv.setNoMore("还没有数据");
                        mEmptyview.showEmpty();
                    }
                } else {
                    // On a non-success flag the server's message is toasted, the empty view is
                    // shown, and the pull state is ended so the spinner stops.
                    MyToast.showLongToast(fzResponse.msg);
                    mEmptyview.showEmpty();
                    mFindLaunchRv.setPullLoadMoreCompleted();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showLoading(false);
                mFindLaunchRv.setPullLoadMoreCompleted();
                // The error view's retry runs postFind directly, without the loading dialog.
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postFind();
                    }
                });
            }
        });
    }

    @Override
    public void showLoading(boolean show, String msg) {
        // Returns early when the fragment is not attached, because getProgressDialg needs a
        // context and showing a dialog then would fail.
        if (!isAdded()) {
            return;
        }
        if (show) {
            getProgressDialg().setMessage(msg).show();
        } else {
            getProgressDialg().dismiss();
        }
    }

    @Override
    public void showLoading(boolean show, int message) {
        // Resolves the string resource and delegates to the String overload, so the isAdded guard
        // applies here too.
        showLoading(show, getResources().getString(message));
    }

    @Override
    public void showLoading(boolean isShow) {
        // Shows or hides the dialog with an empty message.
        showLoading(isShow, "");
    }

    @Override
    public LoadingDialog getProgressDialg() {
        // Built on first use with a horizontal layout, a semi-transparent black background and
        // white text, then reused for the fragment's lifetime.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getContext());
            mProgressDialog.setOrientation(LinearLayout.HORIZONTAL)
                    .setBackgroundColor(Color.parseColor("#aa000000"))
                    .setMessageColor(Color.WHITE);
        }
        return mProgressDialog;
    }
}
