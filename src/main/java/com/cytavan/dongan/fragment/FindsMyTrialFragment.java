/*
 * Loads a paged list of TrialList entries from the "Post.TrialList" service, 10 per page, into a
 * single-column list with a header row. When page 1 comes back empty, a separate empty layout
 * replaces the list. The status argument only picks the label on the header and on the empty-state
 * button, and both of these open the same web page in AdDetailActivity. The fragment subscribes to
 * FreshTrial events on EventBus to reload from page 1. It registers while its view is inflated and
 * unregisters in onDestroy. mPage is shared by the pull listener, the event handler and postFind's
 * callbacks, and a stale page's response is dropped.
 */
package com.cytavan.dongan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.base.BaseFragment;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.activities.FindsPublishPostMutilActivity;
import com.cytavan.dongan.activities.FindsTopicDetailsActivity;
import com.cytavan.dongan.adapter.MyTrialAdapter;
import com.cytavan.dongan.bean.TrialList;
import com.cytavan.dongan.event.FreshTrial;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.AppConfig;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.UrlUtils;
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
 * 我的试用contentFrag
 */
public class FindsMyTrialFragment extends BaseFragment {
    /**
     * Holds the header and the trial rows. The whole list, header included, is hidden when page 1
     * is empty.
     */
    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootGridRecyclerView mFindLaunchRv;

    /**
     * Shown only after a successful, empty page 1.
     */
    @ViewInject(id = R.id.empty_ll)
    private LinearLayout empty_ll;

    private TextView mHeadTv;
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    private int mPage = 1;
    /**
     * Smaller page size than the post grid's 20.
     */
    private int mPageSize = 10;
    /**
     * Shared with the adapter by reference, so changes need notifyDataSetChanged.
     */
    private List<TrialList> mList = new ArrayList<>();
    private MyTrialAdapter mMyTrialAdapter;
    private View view;
    private View mHeaderView;
    /**
     * Read from the "Status" argument. A value of 1 selects one label and any other value the
     * other. It is not sent with the request.
     */
    private int mStatus;

    /**
     * The click attribute routes taps on this button to onClick below.
     */
    @ViewInject(click = "onClick", id = R.id.button_bt)
    private Button button_bt;

    /**
     * The status travels in the arguments Bundle so Android restores it if it recreates the
     * fragment.
     */
    public static FindsMyTrialFragment instantiation(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("Status", status);
        FindsMyTrialFragment findsMyTrialFragment = new FindsMyTrialFragment();
        findsMyTrialFragment.setArguments(bundle);
        return findsMyTrialFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStatus = getArguments().getInt("Status");
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the view is cached and may be handed out again, so only register once
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The cached view is detached from its previous parent, since a View can have only one
        // parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragment_finds_mytrial, container, false);

        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The header is inflated without a parent. Its inner FrameLayout is then given the full
        // screen width so the header spans the list.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_trial_head, null);
        FrameLayout rl = mHeaderView.findViewById(R.id.fl);
        mHeadTv = mHeaderView.findViewById(R.id.head_tv);

        mMyTrialAdapter = new MyTrialAdapter(getActivity(), mList);
        mFindLaunchRv.setLinearLayout();

        mFindLaunchRv.setAdapter(mMyTrialAdapter);
        // The header is added after the adapter is set and shares the list's visibility.
        mFindLaunchRv.addHeadView(mHeaderView);
        DisplayTool displayTool = new DisplayTool();
        int screenWidth = displayTool.getwScreen();
        ViewGroup.LayoutParams para = rl.getLayoutParams();
        para.width = screenWidth;
        para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rl.setLayoutParams(para);
        // The header text and the empty-state button always carry the same label.
        if (mStatus == 1) {
            button_bt.setText("修改试用信息");
            mHeadTv.setText("修改试用信息");
        } else {
            button_bt.setText("完善试用信息");
            mHeadTv.setText("完善试用信息");
        }
        // The fragment itself handles header taps; see onClick.
        mHeadTv.setOnClickListener(this);
    }

    /**
     * Delivered on the main thread. It reloads from page 1, and the current items stay until the
     * response replaces them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshTrial(FreshTrial freshTrial) {
        mPage = 1;
        postFind();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mMyTrialAdapter.setiOnclickListener(new MyTrialAdapter.IOnclickListener() {
            @Override
            public void itemOnclick(int position) {
                TrialList trialList = mList.get(position);
                // Statuses 1 and 2 open the publish screen with both the trial id and the post id.
                // Statuses 3 and 4 open the post details. Any other status does nothing.
                if (trialList.getPost_status() == 1 || trialList.getPost_status() == 2) {
                    Intent intent = new Intent(getActivity(),
                            FindsPublishPostMutilActivity.class);
                    intent.putExtra("TRIAL_ID", trialList.getTrial_id());
                    intent.putExtra("POST_ID", trialList.getPost_id());
                    startActivity(intent);
                } else if (trialList.getPost_status() == 3 || trialList.getPost_status() == 4) {
                    Intent intent = new Intent(getActivity(),
                            FindsTopicDetailsActivity.class);
                    intent.putExtra("PostId", trialList.getPost_id());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Both the empty-state button and the header label start the same intent with the user-trial
     * H5 URL.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.button_bt:
                Intent trialIntent = new Intent(getActivity(),
                        AdDetailActivity.class);
                trialIntent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_user_trial()));
                startActivity(trialIntent);
                break;
            case R.id.head_tv:
                Intent headTrialIntent = new Intent(getActivity(),
                        AdDetailActivity.class);
                headTrialIntent.putExtra("URL", UrlUtils.getH5Url(AppConfig.get_user_trial()));
                startActivity(headTrialIntent);
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootGridRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                postFind();
            }

            @Override
            public void onLoadMore() {
                mPage++;
                postFind();
            }
        });
        // Starts the refresh state. No fetch is issued directly here.
        mFindLaunchRv.setRefreshing(true);
    }

    private void postFind() {
        PostRequest postRequest = OkGo.<FzResponse<List<TrialList>>>post(BaseUrlUtils.baseUrl("Post.TrialList"))
                .params("service", "Post.TrialList")
                .params(mPageParams, String.valueOf(mPage))
                .params(mPageSizeParams, String.valueOf(mPageSize));
        // Snapshot of the requested page, compared with mPage in both callbacks.
        final int page = mPage;
        postRequest.execute(new JsonCallback<FzResponse<List<TrialList>>>() {
            @Override
            public void onSuccess(FzResponse<List<TrialList>> fzResponse, Call call, Response response) {
                // A later page answered after a refresh is stale and dropped.
                if (page != mPage) {
                    return;
                }
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    List<TrialList> data = fzResponse.data;
                    // On page 1, setNoMore(false) re-enables load-more, and the list is cleared
                    // before it is refilled or the empty layout is shown.
                    if (mPage == 1) {
                        mFindLaunchRv.setNoMore(false);
                        mList.clear();
                        if (data == null || data.size() == 0) {
                            empty_ll.setVisibility(View.VISIBLE);
                            mFindLaunchRv.setVisibility(View.GONE);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        } else {
                            empty_ll.setVisibility(View.GONE);
                            mFindLaunchRv.setVisibility(View.VISIBLE);
                            mList.addAll(data);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    } else {
                        // Any successful later page keeps the list visible. An empty later page
                        // only shows the end-of-data footer.
                        empty_ll.setVisibility(View.GONE);
                        mFindLaunchRv.setVisibility(View.VISIBLE);
                        if (data == null || data.size() == 0) {
                            mFindLaunchRv.setNoMore("没有更多数据");
                        } else {
                            mList.addAll(data);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    }
                } else {
                    // A server-reported failure keeps the current items and empty state as they
                    // are. For example, a failed page 3 sets mPage back to 2, so the next
                    // load-more asks for 3 again.
                    MyToast.showLongToast(fzResponse.msg);
                    if (mPage > 1) {
                        mPage--;
                    }
                    mFindLaunchRv.setPullLoadMoreCompleted();
                }
                // Runs on every non-stale success path, failures included.
                mMyTrialAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (page != mPage) {
                    return;
                }
                // A network error stops the refresh or load-more indicator; an advanced page number
                // is stepped back so the same page is requested again.
                if (mPage > 1) {
                    mPage--;
                }
                mFindLaunchRv.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Pairs with the register call in inflaterView, so FreshTrial events stop once the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
