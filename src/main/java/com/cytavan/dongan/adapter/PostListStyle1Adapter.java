/*
 * Binds a list of PostItemData into cards whose cover is sized to about half the screen width,
 * filling in cover, title, author, like count and status badges for each item. Row taps and delete
 * taps go to an IOnclickListener supplied by the host. A tap on the like count is handled here: it
 * calls like(), and pendingLikes holds the post ids whose request is still open, so repeat taps
 * send nothing. When the answer arrives, like() finds the item by post id, updates its like flag
 * and count, and redraws the like view only if that view is still tagged with the same item.
 * setStatus(0) gives the plain layout; any other value shows the top, verified and delete markers.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.CircleImageView;
import com.cytavan.dongan.view.MyToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class PostListStyle1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private DisplayTool displayTool;
    /**
     * Read once in the constructor from DisplayTool. Image sizes in onBindViewHolder are derived
     * from it, so a later change in screen width is not picked up by this adapter.
     */
    private int wScreenWidth;
    //设置1显示删除
    private int mStatus = 0;
    /**
     * The constructor stores the caller's list reference. The positions passed to the listener and
     * the post-id lookup in like() both read this same list, so the caller must notify the adapter
     * after changing it.
     */
    private List<PostItemData> list;
    private IOnclickListener iOnclickListener;
    /**
     * Post ids with a like request in flight. An id is added on tap and removed when the request
     * succeeds or errors, so a second tap on the same post before the answer sends nothing.
     */
    private final Set<String> pendingLikes = new HashSet<>();
    public PostListStyle1Adapter(Context context, List<PostItemData> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    /**
     * Only affects rows bound after the call. Rows already on screen keep their markers until they
     * are rebound.
     */
    public void setStatus(int status) {
        this.mStatus = status;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.post_list_style1_item, parent, false));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PostItemData postItemData = list.get(position);
        if (holder instanceof FindLaunchHolder){
            final FindLaunchHolder findLaunchHolder = (FindLaunchHolder) holder;
            ViewGroup.LayoutParams layoutParams = findLaunchHolder.mImageView.getLayoutParams();
            // Example: a screen width of 1080 with dip2px(34) returning 102 gives (1080 - 102) / 2
            // = 489 for the width. The height is 489 * 180 / 171 = 514 after integer division.
            layoutParams.width = (wScreenWidth - displayTool.dip2px(34)) / 2;
            layoutParams.height = layoutParams.width * 180 / 171 ;
            findLaunchHolder.mImageView.setLayoutParams(layoutParams);
            ImageUtils.loadImage(findLaunchHolder.mImageView,postItemData.getCover());
            //视频类型  单个显示视频小图标
            if (TextUtils.isEmpty(postItemData.getVideo_url())){
                findLaunchHolder.video_iv.setVisibility(View.GONE);
            }else {
                findLaunchHolder.video_iv.setVisibility(View.VISIBLE);
            }
            //标题
            if (TextUtils.isEmpty(postItemData.getTag_img())){
                findLaunchHolder.mTitleTv.setText(postItemData.getTitle());
            }else {
                // With a tag image, ImageUtils draws it into the title view at dip2px(12) next to
                // the title text. Without one, only the plain text is set.
                ImageUtils.loadTextView(findLaunchHolder.mTitleTv,postItemData.getTag_img(),displayTool.dip2px(12),postItemData.getTitle());
            }
            //头像
            ImageUtils.loadHeadImage(findLaunchHolder.mCircleImageView,postItemData.getMember_head());
            //名字
            findLaunchHolder.mNameTv.setText(postItemData.getMember_name());
            //点赞
            findLaunchHolder.mLikeTv.setText(""+postItemData.getLaud_num());
            findLaunchHolder.mBottomLl.setVisibility(View.VISIBLE);
            //图片数量
            if (postItemData.getFirst_category() == 3){
                // Category 3 rows show the image count and hide the author header, and every other
                // category does the reverse. Both branches set both views because holders are
                // reused across rows.
                findLaunchHolder.mImageNumTv.setVisibility(View.VISIBLE);
                findLaunchHolder.headLl.setVisibility(View.GONE);
                findLaunchHolder.mImageNumTv.setText(postItemData.getImage_num());
            }else {
                findLaunchHolder.mImageNumTv.setVisibility(View.GONE);
                findLaunchHolder.headLl.setVisibility(View.VISIBLE);
            }
            // The icon follows the item's current member_post_laud, so a row rebound after a
            // successful like shows the liked icon from the updated item.
            Drawable drawable ;
            if (postItemData.getMember_post_laud() == 1){
                //已赞
                drawable = ContextCompat.getDrawable(context,R.drawable.post_detail_liked_icon);
            }else {
                //未赞
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_like);
            }
            // setCompoundDrawables draws with the bounds already on the drawable, so they must be
            // set first; here both sides are dip2px(15).
            drawable.setBounds(0, 0, displayTool.dip2px(15), displayTool.dip2px(15));
            findLaunchHolder.mLikeTv.setCompoundDrawables(drawable, null, null, null);
            // The tag holds this bound item. like() compares it by reference when its response
            // arrives, so a recycled view now showing another post is left alone.
            findLaunchHolder.mLikeTv.setTag(postItemData);
            findLaunchHolder.mLikeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only ever sends a like: an item already liked does nothing. pendingLikes.add
                    // returns false while a request for this id is open, which blocks a duplicate.
                    if (postItemData.getMember_post_laud() != 1 && pendingLikes.add(postItemData.getPost_id())){
                        //未赞  就点赞
                        like(1,postItemData.getPost_id(),position,findLaunchHolder.mLikeTv);
                    }
                }
            });

            //精华
            if (postItemData.getIs_recommend() == 1){
                findLaunchHolder.jingFl.setVisibility(View.VISIBLE);
            }else {
                findLaunchHolder.jingFl.setVisibility(View.GONE);
            }

            //我的发帖显示置顶  审核通过图标   0 主页显示
            if (mStatus == 0) {
                // Status 0 hides all three markers whatever the item says. Any other status
                // decides each marker from the item's own flag.
                findLaunchHolder.zhidingIv.setVisibility(View.GONE);
                findLaunchHolder.shenhetongguoIv.setVisibility(View.GONE);
                findLaunchHolder.delete_ll.setVisibility(View.GONE);
            }else {
                if (postItemData.getIs_verify() == 1){
                    //审核通过显示图标
                    findLaunchHolder.shenhetongguoIv.setVisibility(View.VISIBLE);
                }else {
                    findLaunchHolder.shenhetongguoIv.setVisibility(View.GONE);
                }
                if (postItemData.getIs_top() == 1){
                    //置顶显示置顶图标
                    findLaunchHolder.zhidingIv.setVisibility(View.VISIBLE);
                }else {
                    findLaunchHolder.zhidingIv.setVisibility(View.GONE);
                }
                //1显示删除
                if (Utils.string2int(postItemData.getCan_del()) == 1){
                    // can_del is text converted with Utils.string2int, and only a result of 1
                    // shows the delete area.
                    findLaunchHolder.delete_ll.setVisibility(View.VISIBLE);
                }else {
                    findLaunchHolder.delete_ll.setVisibility(View.GONE);
                }
            }
            //外面RecyclerView主页item条目布局的点击
            findLaunchHolder.mItemFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that ClickUtils reports as a fast double click are dropped before they
                    // reach the listener.
                    if (ClickUtils.isFastDoubleClick()){
                        return;
                    }
                    if (iOnclickListener != null){
                        // Reports the position captured when this row was bound.
                        iOnclickListener.itemOnclick(position);
                    }
                }
            });
            //删除
            findLaunchHolder.delete_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removal is left to the listener; this adapter does not take the item out of
                    // list itself.
                    if (iOnclickListener != null){
                        iOnclickListener.delete(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return list == null ? 0:list.size();
    }

    public void setiOnclickListener(IOnclickListener onclickListener) {
        iOnclickListener = onclickListener;
    }

    public interface IOnclickListener {
        void itemOnclick(int position);
        void delete(int position);
    }

    /**
     * Finds each child view once per inflated row, so onBindViewHolder only sets content on these
     * cached references.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        CardView mItemFl;
        ImageView mImageView;
        ImageView video_iv;
        LinearLayout delete_ll;
        TextView mTitleTv;
        CircleImageView mCircleImageView;
        TextView mNameTv;
        TextView mLikeTv;
        TextView mImageNumTv;
        RelativeLayout mBottomLl;
        FrameLayout jingFl;
        LinearLayout headLl;
        ImageView zhidingIv;
        ImageView shenhetongguoIv;

        public FindLaunchHolder(View itemView) {
            super(itemView);
            mItemFl = itemView.findViewById(R.id.fl_item);
            mImageView = itemView.findViewById(R.id.imageView);
            video_iv = itemView.findViewById(R.id.video_iv);
            delete_ll = itemView.findViewById(R.id.delete_ll);
            mTitleTv = itemView.findViewById(R.id.title_tv);
            mCircleImageView = itemView.findViewById(R.id.circle_head);
            mNameTv = itemView.findViewById(R.id.name_tv);
            mLikeTv = itemView.findViewById(R.id.like_tv);
            mImageNumTv = itemView.findViewById(R.id.image_num_tv);
            mBottomLl = itemView.findViewById(R.id.bottom_ll);
            jingFl = itemView.findViewById(R.id.jing_fl);
            headLl = itemView.findViewById(R.id.head_ll);
            zhidingIv = itemView.findViewById(R.id.zhiding_iv);
            shenhetongguoIv = itemView.findViewById(R.id.shenhetongguo_iv);
        }
    }

    /**
     * Sends the like request for postId with the given status. On a success flag it updates the
     * item with that postId, and likeTv if it still shows that item, without rebinding the row.
     */
    private void like(final int status,final String postId,final int position,final TextView likeTv){
        // The service name is passed to BaseUrlUtils.baseUrl and also sent as the service
        // parameter. PostId and Status carry the target post and the requested like state.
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
                    // The list is read when the response arrives, so this updates the item that
                    // has postId at that moment.
                    PostItemData postItemData = null;
                    // Example: if rows were inserted above the post after the tap, its index has
                    // changed, but the id search still finds the right item.
                    for (PostItemData item : list) {
                        if (TextUtils.equals(item.getPost_id(), postId)) {
                            postItemData = item;
                            break;
                        }
                    }
                    // Returns without changes when no item in list has this post id any more.
                    if (postItemData == null){
                        return;
                    }
                    //点赞 取消点赞成功
                    postItemData.setMember_post_laud(status);
                    String laud_num = postItemData.getLaud_num();
                    // With a null count, neither the count nor the view is updated, although the
                    // like flag was already set on the line above.
                    if (laud_num == null){
                        return;
                    }
                    // Example: a laud_num of "7" with status 1 becomes 8 and is stored back as
                    // "8".
                    int num = Integer.parseInt(laud_num);
                    Drawable drawable ;
                    if (status == 1){
                        //点赞成功
                        drawable = ContextCompat.getDrawable(context,R.drawable.post_detail_liked_icon);
                        //赞数量加1
                        num ++;
                    }else {
                        //取消点赞成功
                        drawable = ContextCompat.getDrawable(context, R.drawable.ic_like);
                        //赞数量减1
                        num --;
                    }
                    //设置赞数量
                    postItemData.setLaud_num(""+ num);
                    // Reference check against the tag set at bind time. If the view now shows
                    // another row, only the data changes, and the next bind displays it.
                    if (likeTv.getTag() == postItemData){
                        drawable.setBounds(0, 0, displayTool.dip2px(15), displayTool.dip2px(15));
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
