/*
 * Renders a list of posts in a RecyclerView. Each row shows a title, a summary, the author's
 * avatar and name, an optional three-column image grid, and either like and comment counters or a
 * timestamp, depending on status. Tapping like sends a request to the server, and pendingLikes
 * holds the ids of posts whose request is still in flight so repeated taps send nothing more. The
 * response handler finds the post by id in the shared list, updates its like flag and count, and
 * redraws the button only if that view still shows the post. Because status is read only while
 * binding, a change made through setStatus appears on rows bound after it.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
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
import com.cytavan.dongan.view.GridSpacingItemDecoration;
import com.cytavan.dongan.view.MyToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class PostListStyle7Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<PostItemData> list;
    private IOnclickListener iOnclickListener;
    /**
     * Post ids with a like request in flight. Set.add returns false for an id already present,
     * which blocks a second request until onSuccess or onError removes the id.
     */
    private final Set<String> pendingLikes = new HashSet<>();
    /**
     * Defaults to 0, which shows the like and comment counters. Any other value hides them and
     * shows the post's add time.
     */
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public PostListStyle7Adapter(Context context, List<PostItemData> list) {
        this.context = context;
        this.list = list;
        // displayTool converts the 22dp like-icon size to pixels in both the bind and the response
        // paths.
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // There is one row type, so every holder is a FindLaunchHolder.
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.post_list_style7_item, viewGroup, false));
    }

    private int wScreenWidth;
    private DisplayTool displayTool;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final PostItemData postItemData = list.get(i);
        if (viewHolder instanceof FindLaunchHolder) {
            final FindLaunchHolder findLaunchHolder = (FindLaunchHolder) viewHolder;
            findLaunchHolder.mTitleTv.setText(postItemData.getTitle());
            findLaunchHolder.mContentTv.setText(postItemData.getSummary());
            ImageUtils.loadHeadImage(findLaunchHolder.mCircleImageView, postItemData.getMember_head());
            findLaunchHolder.mNameTv.setText(postItemData.getMember_name());
            findLaunchHolder.mLikeTv.setText(postItemData.getLaud_num() + "");
            // A post with zero comments shows a text label instead of "0".
            if (postItemData.getCommont_num() == 0) {
                findLaunchHolder.mCommentTv.setText("评论");
            } else {
                findLaunchHolder.mCommentTv.setText(postItemData.getCommont_num() + "");
            }

            if (postItemData.getList_imgs() != null && postItemData.getList_imgs().size() > 0) {
                findLaunchHolder.mRvIv.setVisibility(View.VISIBLE);
                // Holders are recycled, so the grid gets its layout manager, spacing decoration
                // and adapter only the first time. Later binds reuse the adapter through
                // replaceAll, which keeps decorations from stacking up on each rebind.
                if (findLaunchHolder.mRvIv.getAdapter() == null) {
                    findLaunchHolder.mRvIv.setLayoutManager(new GridLayoutManager(context, 3));
                    findLaunchHolder.mRvIv.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(context, 6), false));
                    findLaunchHolder.mRvIv.setAdapter(new RecyclerViewImage4Adapter(postItemData.getList_imgs()));
                } else {
                    ((RecyclerViewImage4Adapter) findLaunchHolder.mRvIv.getAdapter()).replaceAll(postItemData.getList_imgs());
                }
            } else {
                findLaunchHolder.mRvIv.setVisibility(View.GONE);
            }

            // Every branch sets visibility explicitly, because a recycled row may carry the other
            // mode's state.
            if(status==0){
                findLaunchHolder.mLikeTv.setVisibility(View.VISIBLE);
                findLaunchHolder.mCommentTv.setVisibility(View.VISIBLE);
                findLaunchHolder.time_ll.setVisibility(View.GONE);
            }else {
                findLaunchHolder.mLikeTv.setVisibility(View.GONE);
                findLaunchHolder.mCommentTv.setVisibility(View.GONE);
                findLaunchHolder.time_ll.setVisibility(View.VISIBLE);
                findLaunchHolder.time_tv.setText(postItemData.getAdd_time());
            }

            Drawable drawable;
            // The filled icon is used only when the flag equals 1. Any other value shows the
            // outline icon.
            if (postItemData.getMember_post_laud() == 1) {
                drawable = ContextCompat.getDrawable(context, R.drawable.post_detail_liked_icon);
            } else {
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_like2);
            }
            // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized here
            // to 22dp square.
            drawable.setBounds(0, 0, displayTool.dip2px(22), displayTool.dip2px(22));
            findLaunchHolder.mLikeTv.setCompoundDrawables(drawable, null, null, null);
            // Records which post this recycled view currently shows. The like callback compares
            // this tag before it touches the view.
            findLaunchHolder.mLikeTv.setTag(R.id.like_tv, postItemData);
            findLaunchHolder.mLikeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only unliked posts send a request, and the request is always a like (status
                    // 1), never an unlike. The flag is checked first, so an already liked post
                    // never adds its id to pendingLikes.
                    if(postItemData.getMember_post_laud()!=1 && pendingLikes.add(postItemData.getPost_id())){
                        like(1,postItemData.getPost_id(),i,findLaunchHolder.mLikeTv);
                    }
                }
            });

            findLaunchHolder.mItemFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that follow too closely after the last one are dropped.
                    if (ClickUtils.isFastDoubleClick()) return;

                    if (iOnclickListener != null) {
                        // Passes the position captured at bind time. It can be stale if the list
                        // changes without a rebind.
                        iOnclickListener.itemOnclick(i);
                    }
                }
            });

            findLaunchHolder.mRvIv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Touches on the image grid are handed to the item frame. Returning the
                    // frame's result consumes the event whenever the frame handles it, so grid
                    // taps act as item taps.
                    return findLaunchHolder.mItemFl.onTouchEvent(motionEvent);
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        // A null list yields an empty adapter instead of a crash.
        return list == null ? 0 : list.size();
    }

    static class FindLaunchHolder extends RecyclerView.ViewHolder {

        FrameLayout mItemFl;
        TextView mTitleTv;
        TextView mContentTv;
        RecyclerView mRvIv;
        CircleImageView mCircleImageView;
        TextView mNameTv;
        TextView mLikeTv;
        TextView mCommentTv;
        LinearLayout time_ll;
        TextView time_tv;

        public FindLaunchHolder(View itemView) {
            super(itemView);
            mItemFl=itemView.findViewById(R.id.fl_item);
            mTitleTv=itemView.findViewById(R.id.title_tv);
            mContentTv=itemView.findViewById(R.id.content_tv);
            mRvIv=itemView.findViewById(R.id.rv_iv);
            mCircleImageView=itemView.findViewById(R.id.circle_head);
            mNameTv=itemView.findViewById(R.id.name_tv);
            mLikeTv=itemView.findViewById(R.id.like_tv);
            mCommentTv=itemView.findViewById(R.id.comment_tv);
            time_ll=itemView.findViewById(R.id.time_ll);
            time_tv=itemView.findViewById(R.id.time_tv);
        }
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    public interface IOnclickListener {

        /**
         * Receives the adapter position the row had when it was last bound.
         */
        void itemOnclick(int position);

    }

    //发表帖子点赞
    private void like(final int status, final String postId, final int position, final TextView likeTv) {
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Commont.CommontPostLaud"))
                .params("service", "Commont.CommontPostLaud")
                .params("PostId", postId)
                .params("Status", status))
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> earningsFzResponse, Call call, Response response) {
                        // The id is cleared before the flag is checked, so a rejected request
                        // still lets the user tap again.
                        pendingLikes.remove(postId);
                        if (earningsFzResponse.flag == FzConfig.SUCCESS) {
                            PostItemData data = null;
                            // The post is looked up by id, not by the captured position, because
                            // the list may have changed while the request was pending. If no post
                            // matches, the method stops without changing anything.
                            for (PostItemData item : list) {
                                if (postId != null && postId.equals(item.getPost_id())) {
                                    data = item;
                                    break;
                                }
                            }
                            if (data == null) return;
                            data.setMember_post_laud(status);
                            String num = data.getLaud_num();
                            // When the count is null, the liked flag is kept but the count and the
                            // view are left as they are. parseInt throws if the count is not
                            // numeric.
                            if (num == null) return;
                            int laud = Integer.parseInt(num);
                            Drawable drawable;
                            // The count is adjusted to match the server state. With status 1, a
                            // count of "5" becomes "6". Any other status lowers it by one.
                            if (status == 1) {
                                drawable = ContextCompat.getDrawable(context, R.drawable.post_detail_liked_icon);
                                laud++;
                            } else {
                                drawable = ContextCompat.getDrawable(context, R.drawable.ic_like2);
                                laud--;
                            }
                            drawable.setBounds(0, 0, displayTool.dip2px(22), displayTool.dip2px(22));
                            data.setLaud_num(laud+"");
                            // The view is updated only if it still shows this post's data object.
                            // If the row was recycled to another post, only the data changes, and
                            // it shows up on the next bind.
                            if (likeTv.getTag(R.id.like_tv) == data) {
                                likeTv.setCompoundDrawables(drawable, null, null, null);
                                likeTv.setText(laud + "");
                            }
                        } else {
                            // When the server rejects the request, its message is shown and the
                            // local data stays unchanged.
                            MyToast.showLongToast(earningsFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The pending id is cleared on network or parse failure as well, before
                        // the default error handling runs, so the like button is not locked for
                        // good.
                        pendingLikes.remove(postId);
                        super.onError(call, response, e);
                    }
                });
    }

}
