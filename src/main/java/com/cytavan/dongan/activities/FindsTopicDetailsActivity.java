/*
 * Shows one post's detail screen: a header view with the author, time, title, web content,
 * attached goods and laud count sits above a paged comment list in a pull-to-refresh recycler
 * view. fzOnCreate reads the post id and a Style value from the launching intent. initView builds
 * the header and adapters, and initData registers the refresh and load-more listener before it
 * starts refreshing. A refresh calls cardDetail and, unless Style is 2, postFind. cardDetail
 * stores the post in `data`, which onClick, like and save all read, and postFind uses mPage to
 * either replace or extend mList. Every request is tagged with the activity and cancelled in
 * onDestroy.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.adapter.FindTopicDetailCommentAdapter;
import com.cytavan.dongan.adapter.PostGoodAdapter;
import com.cytavan.dongan.bean.FindPostDetailsComment;
import com.cytavan.dongan.bean.FindPostDetailsCommentData;
import com.cytavan.dongan.bean.GoodPost;
import com.cytavan.dongan.bean.PostDetails;
import com.cytavan.dongan.bean.PostPermissionModal;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.fragment.PostPermissionDialogFragment;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.service.DownloadService;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.DownLoadImgTask;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.StatusBarUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.CircleImageView;
import com.cytavan.dongan.view.CustomWebView;
import com.cytavan.dongan.view.EmptyView;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoScrollRecyclerView;
import com.cytavan.dongan.view.recyclerview.PullLoadHeadFootRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FindsTopicDetailsActivity extends YzActivity {
    @ViewInject(click = "onClick", id = R.id.back_iv)
    private ImageView backIv;
    @ViewInject(id = R.id.finds_launch_rv)
    private PullLoadHeadFootRecyclerView mFindLaunchRv;
    @ViewInject(id = R.id.emptyview)
    private EmptyView mEmptyview;
    @ViewInject(id = R.id.title_name)
    private TextView mTitleName;

    private DisplayTool displayTool;
    /**
     * Last successful PostInfo payload. It stays null until cardDetail succeeds, which is why the
     * like, send and share handlers check it first. like() writes the new laud state and count
     * back into it.
     */
    private PostDetails data;

    private CircleImageView circleImageView;
    private TextView circleName;
    private TextView circleTime;
    private TextView circleTime2;
    private TextView circleTitle;
    private TextView circleTitle2;
    private TextView likeTv;
    private TextView commentTv;
    private FrameLayout likeFl;
    private CustomWebView contentWb;
    /**
     * Post id from the "PostId" intent extra. It is sent as the PostId parameter of the detail,
     * comment list, laud and publish requests.
     */
    private String postId;
    //存储权限申请的请求码
    private static final int WRITE_PERMISSION_REQ_CODE = 300;
    /**
     * Set to true in onRequestPermissionsResult only when the storage request's results contain no
     * denial.
     */
    private boolean hasPermission = false;
    @ViewInject(id = R.id.et_comment)
    private EditText editText;
    @ViewInject(id = R.id.et_icon)
    private ImageView et_icon;
    @ViewInject(click = "onClick", id = R.id.tv_send_comment)
    private TextView sendTv;
    private InputMethodManager imm;

    /**
     * Parameter names and paging state for the comment list. mPage is 1-based and goes up before a
     * load-more request. postFind lowers it again when a page after the first fails, so the same
     * page is asked for next time.
     */
    private String mPageParams = "PageIndex";
    private String mPageSizeParams = "PageSize";
    private int mPage = 1;
    private int mPageSize = 10;


    /**
     * Style from the launching intent, defaulting to 0. When it is 2, no comment list is requested
     * on refresh or load more. The server's own style in `data` separately decides which header
     * views are shown.
     */
    private int mStyle;
    private PostGoodAdapter mPostGoodAdapter;
    private NoScrollRecyclerView mGoodRv;
    private View mHeaderView;
    /**
     * Backing list owned by the comment adapter. postFind clears or appends to it and then calls
     * notifyDataSetChanged, so the two stay in step.
     */
    private List<FindPostDetailsComment> mList = new ArrayList<>();
    private FindTopicDetailCommentAdapter adapter;
    @ViewInject(click = "onClick", id = R.id.share_tv)
    private TextView share_tv;
    @ViewInject(id = R.id.ll_talk_comment_publish)
    private LinearLayout publishLl;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_finds_topic_details);
        displayTool = new DisplayTool();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //获取帖子的id
        postId = getIntent().getStringExtra("PostId");
        mStyle = getIntent().getIntExtra("Style", 0);
        StatusBarUtil.darkMode(this);
    }


    @Override
    protected void initView() {
        // Inflated with no parent. It is later added as the recycler view's head view, so the post
        // scrolls together with its comments.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.finds_topic_details_head, null);
        LinearLayout item_ll=mHeaderView.findViewById(R.id.item_ll);
        circleImageView = mHeaderView.findViewById(R.id.circle_head);
        circleName = mHeaderView.findViewById(R.id.circle_name);
        circleTime = mHeaderView.findViewById(R.id.circle_time);
        circleTime2 = mHeaderView.findViewById(R.id.circle_time2);
        circleTitle = mHeaderView.findViewById(R.id.circle_title);
        circleTitle2 = mHeaderView.findViewById(R.id.circle_title2);
        likeTv = mHeaderView.findViewById(R.id.finds_topic_details_head_like_tv);
        likeFl = mHeaderView.findViewById(R.id.like_fl);
        commentTv = mHeaderView.findViewById(R.id.finds_topic_details_comment_tv);
        contentWb = mHeaderView.findViewById(R.id.content_wb);

        mGoodRv=mHeaderView.findViewById(R.id.good_rv);

        // setCompoundDrawables uses the drawable's own bounds, so they must be set first. Here
        // they are a 22dp square, the same size cardDetail and like() use when they swap the icon.
        Drawable drawable = ContextCompat.getDrawable(this,R.drawable.ic_like2);
        drawable.setBounds(0,0,displayTool.dip2px(22),displayTool.dip2px(22));
        likeTv.setCompoundDrawables(drawable,null,null,null);

        // The header's item row is forced to the full screen width that displayTool reports.
        int screenWidth=displayTool.getwScreen();
        ViewGroup.LayoutParams params=item_ll.getLayoutParams();
        params.width=screenWidth;
        item_ll.setLayoutParams(params);
        mPostGoodAdapter = new PostGoodAdapter();

        mGoodRv.setLayoutManager(new LinearLayoutManager(this));
        mGoodRv.setAdapter(mPostGoodAdapter);
        // The adapter shares mList by reference. Later changes to the list show up only after
        // notifyDataSetChanged.
        adapter = new FindTopicDetailCommentAdapter(this, mList);
        mFindLaunchRv.setAdapter(adapter);
        mFindLaunchRv.addHeadView(mHeaderView);

        //状态：加载中
        mEmptyview.showLoading();
    }

    @Override
    protected void initEvent() {
        //点赞
        likeFl.setOnClickListener(this);
        // The screen leaves its loading state when the post's HTML reaches 100% progress, not when
        // the comments arrive. The isContent check keeps repeated 100 reports from switching the
        // view again.
        contentWb.setIProgressListener(new CustomWebView.IProgressListener() {
            @Override
            public void progress(int progress) {
                if (progress==100){
                    if (!mEmptyview.isContent()){
                        mEmptyview.showContent();
                    }
                }
            }
        });

        // Tapping a goods row opens its detail screen with the goods id under "GOODSID" and logs
        // the "post_good_detail" analytics event.
        mGoodRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                GoodPost goodPost=mPostGoodAdapter.getItem(position);
                Intent intent = new Intent(FindsTopicDetailsActivity.this, GoodsDetailActivity.class);
                intent.putExtra("GOODSID", goodPost.getGoods_id());
                startActivity(intent);
                MobclickAgent.onEvent(FindsTopicDetailsActivity.this,"post_good_detail");
            }
        });

    }

    @Override
    protected void initData() {
        // A refresh goes back to page 1 and reloads the post, and also the comments unless mStyle
        // is 2. Load more raises mPage before calling postFind. When mStyle is 2 the page still
        // goes up but nothing is fetched.
        mFindLaunchRv.setOnPullLoadMoreListener(new PullLoadHeadFootRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                cardDetail();
                if (mStyle!=2){
                    postFind();
                }
            }

            @Override
            public void onLoadMore() {
                mPage++;
                if (mStyle!=2){
                    postFind();
                }
            }
        });
        mFindLaunchRv.setRefreshing(true);

    }

    /**
     * 帖子详情接口
     */
    private void cardDetail() {
        // Fetches the post and fills the header. A success flag with data fills every header view.
        // A success flag with null data returns without touching the UI. Any other flag shows the
        // server message and closes the screen.
        PostRequest post = OkGo.post(BaseUrlUtils.baseUrl("Post.PostInfo")).tag(this);
        post.params("service", "Post.PostInfo");
        post.params("PostId", String.valueOf(postId));
        post.execute(new JsonCallback<FzResponse<PostDetails>>() {
            @Override
            public void onSuccess(FzResponse<PostDetails> postCardDetailFzResponse, Call call, Response response) {
                if (postCardDetailFzResponse.flag == FzConfig.SUCCESS) {
                    data = postCardDetailFzResponse.data;
                    if (data == null) return;
                    mTitleName.setText(data.getPage_title());
                    ImageUtils.loadHeadImage(circleImageView, data.getMember_head());
                    circleName.setText(data.getMember_name());
                    circleTime.setText(data.getAdd_date());
                    circleTime2.setText(data.getAdd_time());
                    // The server's style 5 shows the title in circleTitle. Every other style uses
                    // circleTitle2.
                    if (data.getStyle() == 5) {
                        circleTitle.setVisibility(View.VISIBLE);
                        circleTitle2.setVisibility(View.GONE);
                        circleTitle.setText(data.getTitle());
                    } else {
                        circleTitle.setVisibility(View.GONE);
                        circleTitle2.setVisibility(View.VISIBLE);
                        circleTitle2.setText(data.getTitle());
                    }
                    //样式2不显示点赞、评论和发布栏
                    if (data.getStyle() == 2) {
                        likeFl.setVisibility(View.GONE);
                        commentTv.setVisibility(View.GONE);
                        publishLl.setVisibility(View.GONE);
                    }
                    commentTv.setText("评论(" + data.getCommont_num() + ")");
                    List<GoodPost> postGoodsList = data.getGoods_list();
                    // The goods list appears only when it has at least one item. A null or empty
                    // list hides the whole goods recycler.
                    if (postGoodsList != null && postGoodsList.size() > 0) {
                        mGoodRv.setVisibility(View.VISIBLE);
                        mPostGoodAdapter.replaceAll(postGoodsList);
                    } else {
                        mGoodRv.setVisibility(View.GONE);
                    }
                    Drawable drawable;

                    // A member_post_laud of 1 means the current member has already lauded the
                    // post. The same flag keeps the like handler in onClick from sending a second
                    // laud.
                    if (data.getMember_post_laud() == 1) {
                        drawable = ContextCompat.getDrawable(FindsTopicDetailsActivity.this, R.drawable.post_detail_liked_icon);
                    } else {
                        drawable = ContextCompat.getDrawable(FindsTopicDetailsActivity.this, R.drawable.ic_like2);
                    }
                    drawable.setBounds(0, 0,displayTool.dip2px(22), displayTool.dip2px(22));
                    likeTv.setCompoundDrawables(drawable,null,null,null);
                    likeTv.setText(""+data.getLaud_num());

                    // The blacklist flag comes as a string and is turned into an int. When it is 1
                    // the input is disabled and the send button becomes a "view reason" button.
                    // onClick checks the same flag, so that button opens the permission dialog
                    // instead of publishing.
                    if (Utils.string2int(data.getIs_in_black()) == 1) {
                        et_icon.setVisibility(View.GONE);
                        editText.setEnabled(false);
                        sendTv.setText("查看原因");
                        sendTv.setTextColor(ContextCompat.getColor(FindsTopicDetailsActivity.this, R.color.color_44ba));
                        PostPermissionModal modal = data.getModal_info();
                        if (modal != null) {
                            editText.setHint(modal.getTips());
                        }
                    } else {
                        et_icon.setVisibility(View.VISIBLE);
                        editText.setEnabled(true);
                        sendTv.setText("发布");
                        sendTv.setTextColor(ContextCompat.getColor(FindsTopicDetailsActivity.this, R.color.txt_black_66));
                        editText.setHint("说点什么...");
                    }

                    // Loading this URL drives the progress listener set in initEvent, which ends
                    // the loading state.
                    contentWb.loadUrl(data.getCnt_url());
                    // With mStyle 2 there is no comment request to end the list's pull state. The
                    // list is put into its no-more state here instead, with an empty message.
                    if (mStyle == 2){
                        mFindLaunchRv.setNoMore("");
                    }
                } else {
                    MyToast.showLongToast(postCardDetailFzResponse.msg);
                    finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The retry button starts again from page 1 and reloads both the post and, unless
                // the style is 2, its comments.
                mEmptyview.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry always restarts from page 1 and reloads the detail, and the
                        // comments unless the style is 2.
                        mPage = 1;
                        cardDetail();
                        if (mStyle != 2) {
                            postFind();
                        }
                    }
                });
            }
        });
    }

    /**
     * 评论列表接口
     */
    private void postFind() {
        // Requests one page of comments. mPage and mPageSize are sent under the paging parameter
        // names, so page 3 with size 10 asks for comments 21 to 30.
        PostRequest post = OkGo.post(BaseUrlUtils.baseUrl("Commont.CommontList"));
        post.params("service", "Commont.CommontList");
        post.tag(this);
        post.params("PostId", postId);
        post.params(mPageParams, String.valueOf(mPage));
        post.params(mPageSizeParams, String.valueOf(mPageSize));
        post.execute(new JsonCallback<FzResponse<FindPostDetailsCommentData>>() {
            @Override
            public void onSuccess(FzResponse<FindPostDetailsCommentData> postFindDetailCommentFzResponse, Call call, Response response) {
                if (postFindDetailCommentFzResponse.flag== FzConfig.SUCCESS){
                    FindPostDetailsCommentData data = postFindDetailCommentFzResponse.data;
                    // With no data the pull state ends but the list is left unchanged, and no
                    // notifyDataSetChanged is called.
                    if (data == null) {
                        mFindLaunchRv.setPullLoadMoreCompleted();
                        return;
                    }
                    List<FindPostDetailsComment> commentList = data.getCommont_list();
                    // Page 1 resets the no-more flag and clears the list, then shows either the
                    // first page or the "no comments yet" message. For later pages, an empty
                    // result shows the "no more comments" message and a non-empty one is appended.
                    // For example, page 3 with 10 items after two full pages gives 30 items.
                    if (mPage == 1) {
                        mFindLaunchRv.setNoMore(false);
                        mList.clear();
                        if (commentList == null || commentList.size() == 0) {
                            mFindLaunchRv.setNoMore("还没有评论");
                        } else{
                            mList.addAll(commentList);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }
                    } else {
                        if (commentList == null || commentList.size() == 0) {
                            mFindLaunchRv.setNoMore("没有更多评论");
                        } else {
                            mList.addAll(commentList);
                            mFindLaunchRv.setPullLoadMoreCompleted();
                        }

                    }
                }else{
                    MyToast.showLongToast(postFindDetailCommentFzResponse.msg);
                    if (mPage > 1) mPage--;
                    mFindLaunchRv.setPullLoadMoreCompleted();
                }
                // Runs for both the success and the failed-flag paths, so the adapter always sees
                // the current contents of mList.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a network error for a page after the first, the page number is rolled back
                // and the comments already shown stay. A failure on page 1 replaces the screen
                // with an error view whose retry reloads both the post and its comments.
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
                        cardDetail();
                        postFind();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. The ids below are views bound with click =
        // "onClick" through ViewInject, plus the like frame, which is wired up in initEvent.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv: {
                finish();
                break;
            }
            case R.id.like_fl: {
                // Double taps are ignored. Only status 1 is ever sent from here, so tapping a post
                // that is already lauded does nothing.
                if (ClickUtils.isFastDoubleClick())return;

                //为1表示已点赞
                if (data != null) {
                    if (data.getMember_post_laud() != 1) {
                        like(1, likeTv);
                    }
                }
                break;
            }
            case R.id.tv_send_comment:{
                // Order matters. First a double tap is dropped, then a missing post shows a reload
                // hint. A blacklisted member gets the permission dialog with the server's modal
                // info, and only after that is the comment text checked and sent.
                if (ClickUtils.isFastDoubleClick())return;
                if (data == null) {
                    MyToast.showToast("数据加载失败，请重进");
                    return;
                }
                if (Utils.string2int(data.getIs_in_black()) == 1) {
                    PostPermissionDialogFragment permissionDialogFragment = new PostPermissionDialogFragment();
                    Bundle fargs = new Bundle();
                    // putSerializable needs the modal object to be Serializable. The dialog
                    // fragment reads it back under the "POST_PERMISSION" key.
                    fargs.putSerializable("POST_PERMISSION",data.getModal_info());
                    permissionDialogFragment.setArguments(fargs);
                    permissionDialogFragment.show(getSupportFragmentManager(),"PostPermissionDialogFragment");
                    return;
                }
                //评论
                String content = editText.getEditableText().toString().trim();
                // The soft keyboard is toggled before the empty check, so it changes even when the
                // comment is rejected as empty.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getApplicationContext(), "评论不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    //评论
                    editText.setText("");
                    postComment(content);
                }
                break;
            }
            case R.id.share_tv:{
                //下载保存图片
                if (data==null)return;
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The storage write permission is requested through the base class helper. If
                // granted, the post's media is saved. If denied, PermissionUtils is asked to check
                // the write permission again.
                requestPermission(this, permissions, new PermissionCallBack() {
                    @Override
                    public void permission_granted() {
                        save();
                    }
                    @Override
                    public void permission_denied() {
                        PermissionUtils.checkWritePermission(FindsTopicDetailsActivity.this);
                    }
                });
            }
        }
    }

    /**
     * Images and video are handled separately. Images go through DownLoadImgTask with a loading
     * dialog, and the dialog's message also mentions the video when a video URL exists. Any video
     * URL is passed to DownloadService whether or not there are images. For example, 3 images and
     * no video gives the dialog and the task only, while no images and a video gives a toast and
     * the service.
     */
    private void save() {
        List<String> list_imgs = data.getList_imgs();
        String video_url = data.getVideo_url();
        if (list_imgs != null && list_imgs.size() > 0) {
            if (TextUtils.isEmpty(video_url)){
                showLoading(true,"图片保存中...");
            }else{
                showLoading(true,"图片保存中，后台正在下载视频中...");
            }
            // The list is copied into an array sized to match, because the task's execute takes
            // the image URLs as varargs.
            String[] strings = new String[list_imgs.size()];
            list_imgs.toArray(strings);
            new DownLoadImgTask(this, new DownLoadImgTask.CallBack() {
                // The dialog is hidden on both success and failure, and success reports the
                // directory the images were saved to.
                @Override
                public void onSuccess(String dirPaths) {
                    MyToast.showLongToast("图片已保存至：" + dirPaths);
                    showLoading(false);
                }

                @Override
                public void onError() {
                    MyToast.showLongToast("图片保存失败,请检查存储卡是否已满");
                    showLoading(false);
                }
            }).execute(strings);
        } else {
            if (TextUtils.isEmpty(video_url)){
                MyToast.showLongToast("没有可以保存的图片和视频");
            }else{
           MyToast.showLongToast("后台正在下载视频中...");
            }
        }

        // The video download runs in a service, so it does not depend on this screen or the image
        // task.
        if (!TextUtils.isEmpty(video_url)){
            Intent intent = new Intent(this, DownloadService.class);
            intent.putExtra("url",video_url);
            startService(intent);
        }
    }


    /**
     * Sends a laud change, where status 1 is set and any other value counts down. On success it
     * updates `data` and the header locally rather than fetching the post again. For example, a
     * count of "7" with status 1 becomes 8 with the liked icon. The count must be a numeric
     * string, because it is parsed with Integer.parseInt.
     */
    private void like(final int status, final TextView likeTv) {
        PostRequest post = OkGo.post(BaseUrlUtils.baseUrl("Commont.CommontPostLaud")).tag(this);
        post.params("service", "Commont.CommontPostLaud");
        post.params("PostId", postId);
        post.params("Status", status);
        post.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> laudFzResponse, Call call, Response response) {
                if (laudFzResponse.flag == FzConfig.SUCCESS) {
                    data.setMember_post_laud(status);
                    String laudNum=data.getLaud_num();
                    // When the count is null the laud state is already saved in `data`, but the
                    // icon and count are not updated.
                    if (laudNum==null)return;
                    int num=Integer.parseInt(laudNum);
                    Drawable drawable;
                    if (status==1){
                       drawable = ContextCompat.getDrawable(FindsTopicDetailsActivity.this, R.drawable.post_detail_liked_icon);
                       num++;
                    }else{
                        num--;
                        drawable = ContextCompat.getDrawable(FindsTopicDetailsActivity.this, R.drawable.ic_like2);
                    }
                    drawable.setBounds(0, 0,displayTool.dip2px(22), displayTool.dip2px(22));
                    likeTv.setCompoundDrawables(drawable,null,null,null);
                    data.setLaud_num(""+num);
                    likeTv.setText(""+num);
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
     * Publishes a comment while a loading dialog is shown. On success it resets to page 1 and
     * reloads the post, which refreshes the comment count, and the comment list, then hides the
     * keyboard. A failed flag only shows the server message.
     */
    private void postComment(String content) {
        showLoading(true,getString(R.string.commit));
        PostRequest post = OkGo.post(BaseUrlUtils.baseUrl("Commont.CommontPublishCommont"));
        post.params("service", "Commont.CommontPublishCommont");
        post.tag(this);
        post.params("PostId", postId);
        post.params("CommontCnt", content);
        post.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> postCommenFzResponse, Call call, Response response) {
                showLoading(false);
                if (postCommenFzResponse.flag == FzConfig.SUCCESS) {
                    mPage = 1;
                    cardDetail();
                    postFind();
                    MyToast.showLongToast(postCommenFzResponse.msg);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                } else {
                    MyToast.showLongToast(postCommenFzResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a network error the dialog is dismissed, the input is cleared and the
                // keyboard is hidden.
                super.onError(call, response, e);
                showLoading(false);
                editText.setText("");
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
            }
        });
    }

    /**
     * 检查存储写入权限
     */
    private boolean checkPublishPermission() {
        //使用的是6.0以上的版本，做动态权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //创建权限申请集合
            List<String> permissionsList = new ArrayList<>();
            //未授予存储权限时加入申请
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // From Android 6.0 the storage permission must be granted at runtime, so it is
                // added only when not yet granted.
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionsList.size() != 0) {
                // When the permission is missing, the system dialog is shown and false is
                // returned. The result arrives later in onRequestPermissionsResult under
                // WRITE_PERMISSION_REQ_CODE.
                ActivityCompat.requestPermissions(this,
                        permissionsList.toArray(new String[0]),
                        WRITE_PERMISSION_REQ_CODE);
                return false;
            }
            return true;

        }
        // Below Android 6.0, permissions are granted at install time, so no runtime request is
        // needed.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_PERMISSION_REQ_CODE: {
                // A single denied result leaves hasPermission unchanged.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                hasPermission = true;
                break;
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, keyed by the activity's simple class name
        // so the two calls match.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }



    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the post's web view and cancels every pending request tagged with this
        // activity, meaning the detail, comment, laud and publish calls.
        contentWb.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
}
