/*
 * Shows one comment on a post with its paged list of replies, and lets the user like the comment,
 * delete a reply and post a new reply. initView builds a header for the comment and puts it above
 * the reply list, and initData wires pull-to-refresh and load-more to postFind. postFind refills
 * the header from a first-page response and replaces or appends to mList, which the adapter
 * shares. Deleting and replying reset mPage to 1 and reload, while liking patches the header in
 * place. commont_info is set only by a first-page load, and the like and send buttons do nothing
 * useful until it is set.
 */
package com.cytavan.dongan.activities;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.CircleImageAdapter;
import com.cytavan.dongan.adapter.FindReplyDetailCommentAdapter;
import com.cytavan.dongan.bean.FindPostDetailsComment;
import com.cytavan.dongan.bean.PostPermissionModal;
import com.cytavan.dongan.bean.ReplyDetail;
import com.cytavan.dongan.fragment.PostPermissionDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.CircleImageView;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.recyclerview.PullLoadHeadFootRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Activity built on YzActivity's hooks fzOnCreate, initView, initEvent and initData; fields marked
 * with click = "onClick" name onClick below as their tap handler.
 */
public class FindsReplyDetailsActivity extends YzActivity {

    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootRecyclerView mFindLaunchRv;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;
    /**
     * Request parameter names for paging, sent with the values of mPage and mPageSize on every
     * list request.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";

    /**
     * One-based page index: 1 replaces the list and refills the header, and higher values append.
     * Load-more increments it before the request and a failure rolls it back, so if page 3 fails
     * it returns to 2.
     */
    private int mPage = 1;
    private int mPageSize = 20;
    /**
     * The adapter is given this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<FindPostDetailsComment> mList = new ArrayList<>();
    private FindReplyDetailCommentAdapter adapter;
    private View mHeaderView;
    private RecyclerView likeRv;
    private TextView likeTv, dot_iv, circleTime, commentTv, circleTitle, circleName;
    private CircleImageView circleImageView;
    /**
     * The comment shown in the header, assigned only from a page-1 response; like, send and
     * postComment all check or read it.
     */
    private FindPostDetailsComment commont_info;
    /**
     * Id of the comment whose replies are listed, read from the intent extra "CommontId" and sent
     * with list, like and reply requests.
     */
    private String commontId;
    private DisplayTool displayTool;
    @ViewInject(id = R.id.et_comment)
    private EditText editText;
    @ViewInject(click = "onClick", id = R.id.tv_send_comment)
    private TextView sendTv;
    private InputMethodManager imm;
    @ViewInject(click = "onClick", id = R.id.back_iv)
    private ImageView backIv;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_finds_reply_details);
        displayTool = new DisplayTool();//初始化工具类
        // Kept to hide or toggle the soft keyboard when a reply is sent.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//软键盘管理类
        commontId = getIntent().getStringExtra("CommontId");
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        mTitleName.setText("回复评论");
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.finds_reply_details_head, null);
        LinearLayout li = mHeaderView.findViewById(R.id.item_ll);
        circleImageView = mHeaderView.findViewById(R.id.circle_head);
        circleName = mHeaderView.findViewById(R.id.circle_name);
        circleTime = mHeaderView.findViewById(R.id.circle_time);
        circleTitle = mHeaderView.findViewById(R.id.circle_title);
        likeRv = mHeaderView.findViewById(R.id.finds_topic_details_rv);
        dot_iv = mHeaderView.findViewById(R.id.dot_iv);
        likeTv = mHeaderView.findViewById(R.id.like_tv);
        commentTv = mHeaderView.findViewById(R.id.finds_topic_details_comment_tv);
        // A local DisplayTool, separate from the field, used only to size the header row.
        DisplayTool displayTool = new DisplayTool();
        int mWidth = displayTool.getwScreen();
        ViewGroup.LayoutParams mLayoutParams = li.getLayoutParams();
        // Row width is screen width less 30dp in pixels; for example, if getwScreen returns 1080
        // and dip2px(30.0) returns 90, the row is 990 pixels wide.
        mLayoutParams.width = mWidth - displayTool.dip2px(30.0);
        li.setLayoutParams(mLayoutParams);
        // The adapter also gets commontId, alongside the shared mList.
        adapter = new FindReplyDetailCommentAdapter(this, mList, commontId);
        mFindLaunchRv.setAdapter(adapter);
        // The header is attached once here and then refilled in place by each page-1 response.
        mFindLaunchRv.addHeadView(mHeaderView);
        // Stays in the loading state until a response arrives: success switches to content, and a
        // page-1 network error shows the error view.
        mEmptyview.showLoading();
    }

    @Override
    protected void initEvent() {
        // The activity itself handles this tap, dispatched in onClick by view id.
        likeTv.setOnClickListener(this);
        adapter.setiManageListener(new FindReplyDetailCommentAdapter.IManageListener() {
            @Override
            public void manage(int position) {
                // Ignores rapid repeat taps so two confirm dialogs are not stacked.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // The reply is taken at tap time, so confirming deletes this object even if the
                // list reloads while the dialog is open.
                FindPostDetailsComment findPostDetailsComment = mList.get(position);
                // Not cancelable, so the dialog closes only through one of its two buttons.
                new AlertDialog.Builder(FindsReplyDetailsActivity.this)
                        .setMessage("确认删除该条回复吗？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteCommont(findPostDetailsComment);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        });
    }


    /**
     * Sends the reply's own id, not commontId. On success it reloads from page 1, so the removed
     * reply disappears and the header's reply count is refreshed; a server failure only shows its
     * message.
     */
    private void deleteCommont(FindPostDetailsComment findPostDetailsComment) {
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Commont.Delete"))
                .params("service", "Commont.Delete")
                .params("CommontId", findPostDetailsComment.getCommont_id());
        request.execute(new JsonCallback<FzResponse<Object>>() {

            @Override
            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    mPage = 1;
                    postFind();
                } else {
                    ToastUtils.showShortToast(fzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    protected void initData() {
        // Refresh restarts at page 1, and load-more advances the page before requesting it.
        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootRecyclerView.PullLoadMoreListener() {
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

        // Puts the list into its refreshing state at start; apart from this listener, postFind
        // runs only after a delete, a reply or an error retry.
        mFindLaunchRv.setRefreshing(true);
    }

    /**
     * Posts the reply-list request for commontId at the current page and page size, then updates
     * the header, list and footer from the result.
     */
    private void postFind() {
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Commont.CommontReplyList"))
                .params("service", "Commont.CommontReplyList")
                .params("CommontId", commontId)
                .params(mPageParams, String.valueOf(mPage))
                .params(mPageSizeParams, String.valueOf(mPageSize));
        request.execute(new JsonCallback<FzResponse<ReplyDetail>>() {

            @Override
            public void onSuccess(FzResponse<ReplyDetail> fzResponse, Call call, Response response) {
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    ReplyDetail data = fzResponse.data;
                    // A success with no data leaves the list and header untouched.
                    if (data == null) {
                        mFindLaunchRv.setPullLoadMoreCompleted();
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        return;
                    }
                    // The header is filled only from page 1, so load-more leaves it as it is.
                    if (mPage == 1) {
                        commont_info = data.getCommont_info();//评论信息
                        if (commont_info != null) {
                            // The reply count comes from the server, so it changes only after a
                            // page-1 reload.
                            commentTv.setText("全部回复(" + commont_info.getReply_num() + ")");
                            //头像
                            ImageUtils.loadHeadImage(circleImageView, commont_info.getMember_head());
                            circleName.setText(commont_info.getMember_name());
                            circleTime.setText(commont_info.getComment_time_true());//发表时间
                            circleTitle.setText(commont_info.getCommont_cnt());//评语内容
                            likeRv.setLayoutManager(new LinearLayoutManager(FindsReplyDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
                            List<String> laud_member_heads = data.getLaud_member_heads();
                            // Four or more likers show the first three avatars plus the dot. For
                            // example, five heads give subList(0, 3) and a visible dot, while
                            // three heads are all shown with the dot hidden.
                            if (laud_member_heads != null && laud_member_heads.size() >= 4) {
                                dot_iv.setVisibility(View.VISIBLE);
                                likeRv.setAdapter(new CircleImageAdapter(laud_member_heads.subList(0, 3)));
                            } else {
                                dot_iv.setVisibility(View.GONE);
                                likeRv.setAdapter(new CircleImageAdapter(laud_member_heads));
                            }
                            //赞
                            Drawable dra;
                            // A laud flag of 1 means the current member has liked the comment; the
                            // flag picks the icon here and the status that onClick sends.
                            if (commont_info.getMember_commont_laud() == 1) {
                                //已赞
                                dra = ContextCompat.getDrawable(FindsReplyDetailsActivity.this, R.drawable.post_detail_liked_icon);
                            } else {
                                dra = ContextCompat.getDrawable(FindsReplyDetailsActivity.this, R.drawable.post_detail_like_icon);
                            }
                            // setCompoundDrawables draws with the drawable's own bounds, so they
                            // are set here to 20dp squares.
                            dra.setBounds(0, 0, displayTool.dip2px(20), displayTool.dip2px(20));
                            likeTv.setCompoundDrawables(dra, null, null, null);
                            likeTv.setText(commont_info.getLaud_num() + "");
                            // A flag of 1 disables typing and turns the send button into one that
                            // shows the reason dialog in onClick, with the modal's tips as the
                            // hint when present.
                            if (Utils.string2int(commont_info.getIs_in_black()) == 1) {
                                editText.setEnabled(false);
                                sendTv.setText("查看原因");
                                PostPermissionModal modal = commont_info.getModal_info();
                                if (modal != null) {
                                    editText.setHint(modal.getTips());
                                }
                            } else {
                                editText.setEnabled(true);
                                sendTv.setText("发布");
                                editText.setHint("回复楼主");
                            }
                        }
                    }
                    List<FindPostDetailsComment> commont_relation_list = data.getCommont_relation_list();
                    if (mPage == 1) {//下拉刷新 置最新
                        mFindLaunchRv.setNoMore(false);
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        // The list is cleared only on a successful page-1 response, so a failed
                        // refresh keeps the old replies on screen.
                        mList.clear();
                        // An empty first page puts the no-more footer up with a no-replies message
                        // instead of leaving an empty list.
                        if (commont_relation_list == null || commont_relation_list.size() == 0) {//是否有列表
                            //置无更多数据
                            mFindLaunchRv.setNoMore("还没有回复");
                        } else {
                            //加载数据
                            mList.addAll(commont_relation_list);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    } else {
                        if (!mEmptyview.isContent()) {
                            mEmptyview.showContent();
                        }
                        // An empty later page marks the end of the list, and mPage is not rolled
                        // back here.
                        if (commont_relation_list == null || commont_relation_list.size() == 0) {//是否有列表
                            //置无更多数据
                            mFindLaunchRv.setNoMore("没有更多评论");
                        } else {
                            //加载数据
                            mList.addAll(commont_relation_list);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    }
                } else {
                    // On a server failure the page index steps back when above 1, so the next
                    // load-more asks for the same page again.
                    MyToast.showLongToast(fzResponse.msg);
                    if (mPage > 1) mPage--;
                    mFindLaunchRv.setPullLoadMoreCompleted();
                }
                // Runs on every success path except the early return for null data.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network error always stops the pull indicator. Later pages only roll back the
                // index and keep the list, while page 1 shows the error view, whose retry restarts
                // from page 1.
                super.onError(call, response, e);
                mFindLaunchRv.setPullLoadMoreCompleted();
                if (mPage > 1) {
                    mPage--;
                    return;
                }
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPage = 1;
                        postFind();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the id decides the action here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.like_tv:
                // Taps before the header data has loaded are ignored.
                if (commont_info != null) {
                    // Toggles the like: an already-liked comment sends 0, and anything else sends
                    // 1.
                    if (commont_info.getMember_commont_laud() == 1) {
                        like(0);
                    } else {
                        like(1);
                    }
                }
                break;
            case R.id.tv_send_comment:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (commont_info != null) {
                    String isIsInBlack = commont_info.getIs_in_black();
                    // The same flag as in postFind; a flagged member gets the permission dialog
                    // with the modal info instead of posting.
                    if (Utils.string2int(isIsInBlack) == 1) {
                        PostPermissionDialogFragment postPermissionDialogFragment = new PostPermissionDialogFragment();
                        Bundle args = new Bundle();
                        args.putSerializable("POST_PERMISSION", commont_info.getModal_info());
                        postPermissionDialogFragment.setArguments(args);
                        postPermissionDialogFragment.show(getSupportFragmentManager(), "PostPermissionDialogFragment");
                    } else {
                        /**发布评论**/
                        String commit = editText.getEditableText().toString().trim();
                        // Toggles the keyboard before the empty check, whether or not any text was
                        // entered.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        if (TextUtils.isEmpty(commit)) {
                            Toast.makeText(getApplicationContext(), "评论不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // Input is cleared as soon as a non-empty reply is handed to
                            // postComment.
                            editText.setText("");
                            postComment(commit);
                        }
                    }
                } else {
                    MyToast.showToast("数据加载失败，请重进");
                }

                break;
        }
    }

    /**
     * 点赞
     */
    private void like(final int status) {
        // Sends the post id from commont_info, commontId and the status of 1 to like or 0 to
        // unlike; callers make sure commont_info is not null.
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Commont.CommontLaud"))
                .params("service", "Commont.CommontLaud")
                .params("PostId", commont_info.getPost_id())
                .params("CommontId", commontId)
                .params("Status", status);
        request.execute(new JsonCallback<FzResponse<Object>>() {

            @Override
            public void onSuccess(FzResponse<Object> laudFzResponse, Call call, Response response) {
                if (laudFzResponse.flag == FzConfig.SUCCESS) {
                    // On success the stored flag is updated first, and the count is then adjusted
                    // locally rather than reloaded. For example, liking at "7" stores and shows 8,
                    // and unliking at "7" gives 6.
                    commont_info.setMember_commont_laud(status);
                    String laud_num = commont_info.getLaud_num();
                    // A null count stops after the flag update, leaving the icon and number
                    // unchanged.
                    if (laud_num == null) return;
                    int like = Integer.parseInt(laud_num);
                    Drawable dra;
                    if (status == 1) {//已赞
                        dra = ContextCompat.getDrawable(FindsReplyDetailsActivity.this, R.drawable.post_detail_liked_icon);
                        like++;
                    } else {
                        dra = ContextCompat.getDrawable(FindsReplyDetailsActivity.this, R.drawable.post_detail_like_icon);
                        like--;
                    }
                    dra.setBounds(0, 0, displayTool.dip2px(20), displayTool.dip2px(20));
                    likeTv.setCompoundDrawables(dra, null, null, null);
                    commont_info.setLaud_num(like + "");
                    likeTv.setText(like + "");
                } else {
                    MyToast.showLongToast(laudFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Needs commont_info for the post id. The loading overlay shown here is closed in both
     * callbacks.
     */
    private void postComment(String comment) {
        if (commont_info == null) return;
        showLoading(true, getString(R.string.commit));
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl("Commont.CommontPublishCommont"))
                .params("service", "Commont.CommontPublishCommont")
                .params("CommontId", commontId)
                .params("PostId", commont_info.getPost_id())
                .params("CommontCnt", comment);


        request.execute(new JsonCallback<FzResponse<Object>>() {

            @Override
            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                new Gson().toJson(fzResponse);
                showLoading(false);
                // On success page 1 is reloaded so the new reply and updated count appear; the
                // server's message is shown either way.
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    mPage = 1;
                    postFind();
                    MyToast.showLongToast(fzResponse.msg);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏键盘
                } else {
                    MyToast.showLongToast(fzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network failure closes the overlay, clears the input and hides the keyboard
                // without reloading.
                super.onError(call, response, e);
                showLoading(false);
                editText.setText("");
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏键盘
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Page timing starts here and ends in onPause under the same class simple name, so each
        // pair brackets one visible period.
        super.onResume();
        //统计时长 放在每个Activity的onResume方法中
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

}
