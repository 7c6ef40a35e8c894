/*
 * Binds a list of PostItemData into full-width cards showing cover, title, author, like count and
 * comment count. Two switches set before binding decide which counters appear: setStyle4(true)
 * hides likes and comments and shows a detail label. Otherwise setStatus(0) shows likes and
 * comments, and any other status hides all three. Row taps go to an IOnclickListener supplied by
 * the host. A like tap calls like(), guarded by pendingLikes so at most one request per post id is
 * open; when it answers, like() updates the item's flag and count and redraws the like view only
 * if its tag still holds that post id.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.PostItemData;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.view.CircleImageView;
import com.cytavan.dongan.view.MyToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class PostListStyle2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private DisplayTool displayTool;
    private int wScreenWidth;
    /**
     * The caller's list, stored by reference. Both the bind positions and the id lookup in like()
     * read it, so the caller must notify the adapter after changing it.
     */
    private List<PostItemData> list;
    //为true时隐藏赞和评论，显示详情
    private boolean isStyle4;
    //非0时隐藏赞和评论
    private int status = 0;
    private IOnclickListener iOnclickListener;
    //请求中的点赞帖子id
    private final Set<String> pendingLikes = new HashSet<>();

    public PostListStyle2Adapter(Context context, List<PostItemData> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    /**
     * Checked before status in onBindViewHolder, so while this is true the status value has no
     * effect on the counters.
     */
    public void setStyle4(boolean style4) {
        isStyle4 = style4;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.post_list_style2_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PostItemData postItemData = list.get(position);
        if (holder instanceof FindLaunchHolder){
            final FindLaunchHolder findLaunchHolder = (FindLaunchHolder) holder;
            ViewGroup.LayoutParams layoutParams = findLaunchHolder.mImageView.getLayoutParams();
            layoutParams.width = wScreenWidth;
            // Example: a screen width of 1080 gives a height of 1080 * 131 / 375 = 377 after
            // integer division.
            layoutParams.height = layoutParams.width * 131 / 375 ;
            findLaunchHolder.mImageView.setLayoutParams(layoutParams);
            ImageUtils.loadImage(findLaunchHolder.mImageView,postItemData.getCover());
            //标题
            findLaunchHolder.mTitleTv.setText(postItemData.getTitle());

            ImageUtils.loadHeadImage(findLaunchHolder.mCircleImageView,postItemData.getMember_head());
            //名称
            findLaunchHolder.mNameTv.setText(postItemData.getMember_name());
            //点赞
            findLaunchHolder.mLikeTv.setText(""+postItemData.getLaud_num());
            //评论
            if (postItemData.getCommont_num() == 0){
                // A count of zero shows the literal label in place of the number.
                findLaunchHolder.mCommentTv.setText("评论");
            }else {
                findLaunchHolder.mCommentTv.setText(""+postItemData.getCommont_num());
            }
            //点赞和评论的显示 是否
            if (isStyle4){
                //不显示点赞评论，显示详情
                findLaunchHolder.mCommentTv.setVisibility(View.GONE);
                findLaunchHolder.mLikeTv.setVisibility(View.GONE);
                findLaunchHolder.mDetailTv.setVisibility(View.VISIBLE);
            }else {
                // Reached only when isStyle4 is false. Each branch sets all three views, because
                // recycled holders keep whatever the previous bind left.
                if (status == 0){
                    //显示点赞和评论
                    findLaunchHolder.mCommentTv.setVisibility(View.VISIBLE);
                    findLaunchHolder.mLikeTv.setVisibility(View.VISIBLE);
                    findLaunchHolder.mDetailTv.setVisibility(View.GONE);
                }else {
                    //全部隐藏
                    findLaunchHolder.mCommentTv.setVisibility(View.GONE);
                    findLaunchHolder.mLikeTv.setVisibility(View.GONE);
                    findLaunchHolder.mDetailTv.setVisibility(View.GONE);
                }
            }
            Drawable drawable ;
            if (postItemData.getMember_post_laud() == 1){
                //已赞
                drawable = ContextCompat.getDrawable(context,R.drawable.post_detail_liked_icon);
            }else {
                //未赞
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_like2);
            }
            // Bounds must be set before setCompoundDrawables; this style uses dip2px(22) for both
            // sides.
            drawable.setBounds(0, 0, displayTool.dip2px(22), displayTool.dip2px(22));
            findLaunchHolder.mLikeTv.setCompoundDrawables(drawable, null, null, null);
            // Tagged with the post id string. like() compares it with equals, so the view counts
            // as still bound whenever it currently shows the same post id.
            findLaunchHolder.mLikeTv.setTag(postItemData.getPost_id());
            findLaunchHolder.mLikeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends a like only for an item not yet liked, and only if pendingLikes.add
                    // reports that no request for this id is open.
                    if (postItemData.getMember_post_laud() != 1 && pendingLikes.add(postItemData.getPost_id())){
                        //未赞  就点赞
                        like(1,postItemData.getPost_id(),position,findLaunchHolder.mLikeTv);
                    }
                }
            });

            findLaunchHolder.mItemFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that ClickUtils reports as a fast double click are dropped before they
                    // reach the listener.
                    if (ClickUtils.isFastDoubleClick()){
                        return;
                    }
                    if (iOnclickListener != null){
                        iOnclickListener.itemOnclick(position);
                    }
                }
            });
        }
    }

    public void setiOnclickListener(IOnclickListener onclickListener) {
        iOnclickListener = onclickListener;
    }

    public interface IOnclickListener {
        void itemOnclick(int position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return list == null ? 0:list.size();
    }

    /**
     * Finds each child view once per inflated row, so binding only sets content on these cached
     * references.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        CardView mItemFl;
        ImageView mImageView;
        TextView mTitleTv;
        CircleImageView mCircleImageView;
        TextView mNameTv;
        TextView mLikeTv;
        TextView mCommentTv;
        TextView mDetailTv;
        public FindLaunchHolder(View itemView) {
            super(itemView);
            mItemFl = itemView.findViewById(R.id.fl_item);
            mImageView = itemView.findViewById(R.id.imageView);
            mTitleTv = itemView.findViewById(R.id.title_tv);
            mCircleImageView = itemView.findViewById(R.id.circle_head);
            mNameTv = itemView.findViewById(R.id.name_tv);
            mLikeTv = itemView.findViewById(R.id.like_tv);
            mCommentTv = itemView.findViewById(R.id.comment_tv);
            mDetailTv = itemView.findViewById(R.id.detail_tv);
        }
    }

    /**
     * status picks both the icon and the direction of the count change, and it is sent as the
     * Status parameter.
     */
    private void like(final int status,final String postId,final int position,final TextView likeTv){
        // Sends the like request. On a success flag it updates the item with postId, and likeTv in
        // place if it is still bound to that post, with icons sized for this style, without
        // rebinding the row.
        PostRequest postRequest = (PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Commont.CommontPostLaud"))
                .params("service", "Commont.CommontPostLaud")
                .params("PostId",postId)
                .params("Status",status);
        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override
            public void onSuccess(FzResponse<Object> earningsFzResponse, Call call, Response response) {
                // Cleared before the flag check, so a rejected like can be tapped again.
                pendingLikes.remove(postId);
                if (earningsFzResponse.flag == FzConfig.SUCCESS){
                    // The item is looked up by postId when the response arrives.
                    PostItemData postItemData = null;
                    for (PostItemData item : list) {
                        // Example: if a refresh moved the post from index 2 to index 5, the id
                        // search still updates the item now at index 5.
                        if (postId.equals(item.getPost_id())) {
                            postItemData = item;
                            break;
                        }
                    }
                    // Returns without changes when no item in list has this post id any more.
                    if (postItemData == null){
                        return;
                    }
                    // Read from the view's current tag when the answer arrives. It is true only if
                    // the row still shows this post, so a recycled view showing another post is
                    // not touched.
                    boolean bound = postId.equals(likeTv.getTag());
                    //点赞 取消点赞成功
                    postItemData.setMember_post_laud(status);
                    String laud_num = postItemData.getLaud_num();
                    // With a null count, neither the count nor the view is updated, although the
                    // like flag has already been set.
                    if (laud_num == null){
                        return;
                    }
                    // Example: a laud_num of "0" with status 1 becomes 1 and is stored back as
                    // "1".
                    int num = Integer.parseInt(laud_num);
                    Drawable drawable ;
                    if (status == 1){
                        //点赞成功
                        drawable = ContextCompat.getDrawable(context,R.drawable.post_detail_liked_icon);
                        //赞数量加1
                        num ++;
                    }else {
                        //取消点赞成功
                        drawable = ContextCompat.getDrawable(context, R.drawable.ic_like2);
                        //赞数量减1
                        num --;
                    }
                    // Bounds are set even when bound is false, matching the dip2px(22) size used
                    // in onBindViewHolder.
                    drawable.setBounds(0, 0, displayTool.dip2px(22), displayTool.dip2px(22));
                    //设置赞数量
                    postItemData.setLaud_num(""+ num);
                    if (bound){
                        likeTv.setCompoundDrawables(drawable, null, null, null);
                        likeTv.setText(""+num);
                    }
                }else {
                    // On a non-success flag, the server message is shown and the item keeps its
                    // earlier state.
                    MyToast.showLongToast(earningsFzResponse.msg);
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                // Frees the id before the base error handling, so a failed request does not block
                // later taps on this post.
                pendingLikes.remove(postId);
                super.onError(call, response, e);
            }
        });
    }
}
