/*
 * Binds post cards showing a title, summary, author avatar and name, a like count with a matching
 * icon, and a three-column image grid. The grid holds the video cover followed by up to two of the
 * post's images, and touches on it are passed to the card. A card tap hands its bound position to
 * an optional IOnclickListener, after ClickUtils filters fast repeats. Tapping the like count on a
 * post not yet liked sends one request per post id, tracked in pendingLikes until the reply
 * arrives. On success like() updates the model and, if that TextView still shows the same post,
 * updates it in place without notifying the adapter.
 */
package com.cytavan.dongan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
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
import com.cytavan.dongan.view.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class PostListStyle10Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PostItemData> list;
    private DisplayTool displayTool;
    private int wScreenWidth;

    private Context context;
    /**
     * Post ids with a like request in flight; add returns false for an id already present, so
     * repeated taps send nothing until onSuccess or onError removes it.
     */
    private final Set<String> pendingLikes = new HashSet<>();

    public PostListStyle10Adapter(Context context, List<PostItemData> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new FindLaunchHolder(LayoutInflater.from(context)
                .inflate(R.layout.post_list_style10_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final PostItemData postItemData = list.get(position);

        if (holder instanceof FindLaunchHolder) {
            final FindLaunchHolder findLaunchHolder = (FindLaunchHolder) holder;

            // The cover is always added first, even if null. For example, five list images give
            // cover plus the first two, three in all; one image gives two entries; a null list
            // gives only the cover.
            List<String> imgs=new ArrayList<>();
            imgs.add(postItemData.getVideo_cover());
            List<String> list_imgs=postItemData.getList_imgs();
            if(list_imgs!=null){
                if(list_imgs.size()>1){
                    imgs.add(list_imgs.get(0));
                    imgs.add(list_imgs.get(1));
                }else{
                    imgs.addAll(list_imgs);
                }
            }

            if(imgs.size()>0){
                findLaunchHolder.recommend_list.setVisibility(View.VISIBLE);
                // Setup runs only on a holder's first bind; a recycled holder keeps its grid
                // adapter and gets the new images through replaceAll, so spacing decorations are
                // not added twice.
                if (findLaunchHolder.recommend_list.getAdapter() == null) {
                    // Three columns, so the at most three images fill one row.
                    findLaunchHolder.recommend_list.setLayoutManager(new GridLayoutManager(context, 3){
                        @Override
                        public boolean canScrollVertically() {
                            // the image grid never scrolls on its own
                            return false;
                        }
                    });
                    // Adds 8 dp spacing between the three columns.
                    findLaunchHolder.recommend_list.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(context, 8), false));

                    findLaunchHolder.recommend_list.setAdapter(new Img3Adapter(context,imgs));
                }else{
                    ((Img3Adapter)findLaunchHolder.recommend_list.getAdapter()).replaceAll(imgs);
                }
            }else{
                findLaunchHolder.recommend_list.setVisibility(View.GONE);
            }

            findLaunchHolder.mTitleTv.setText(postItemData.getTitle());
            findLaunchHolder.content_tv.setText(postItemData.getSummary());
            ImageUtils.loadHeadImage(findLaunchHolder.mCircleImageView, postItemData.getMember_head());
            findLaunchHolder.mNameTv.setText(postItemData.getMember_name());
            // Concatenation turns the stored count into display text.
            findLaunchHolder.mLikeTv.setText("" + postItemData.getLaud_num());
            Drawable drawable;
            if (postItemData.getMember_post_laud() == 1) {
                drawable = ContextCompat.getDrawable(context, R.drawable.post_detail_liked_icon);
            } else {
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_like);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to a 15
            // dp square first.
            drawable.setBounds(0, 0, displayTool.dip2px(15), displayTool.dip2px(15));
            findLaunchHolder.mLikeTv.setCompoundDrawables(drawable, null, null, null);
            // Records which post this TextView currently shows; like() compares against it when
            // the reply comes back.
            findLaunchHolder.mLikeTv.setTag(postItemData);
            findLaunchHolder.mLikeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a post not yet liked sends a request, always with status 1; this
                    // listener never sends an unlike.
                    if(postItemData.getMember_post_laud()!=1 && pendingLikes.add(postItemData.getPost_id())){
                        like(1, postItemData.getPost_id(), position, findLaunchHolder.mLikeTv);
                    }
                }
            });
            findLaunchHolder.mItemFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    // The listener is optional; with none set, card taps do nothing beyond the
                    // fast-click check.
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position);
                    }
                }
            });

            findLaunchHolder.recommend_list.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Lets a tap on the image grid act as a tap on the card, and reports the
                    // card's own handling result.
                    return findLaunchHolder.mItemFl.onTouchEvent(motionEvent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the card views found once per inflated item, so rebinding does no lookups.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        CardView mItemFl;
        TextView mTitleTv;
        CircleImageView mCircleImageView;
        TextView mNameTv;
        TextView mLikeTv;
        TextView content_tv;
        NoScrollRecyclerView recommend_list;

        public FindLaunchHolder(@NonNull View itemView) {
            super(itemView);
            this.mItemFl = itemView.findViewById(R.id.fl_item);
            this.mTitleTv = itemView.findViewById(R.id.title_tv);
            this.content_tv = itemView.findViewById(R.id.content_tv);
            this.mCircleImageView = itemView.findViewById(R.id.circle_head);
            this.mNameTv = itemView.findViewById(R.id.name_tv);
            this.mLikeTv = itemView.findViewById(R.id.like_tv);
            this.recommend_list = itemView.findViewById(R.id.recommend_list);
        }
    }

    private IOnclickListener iOnclickListener;

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * Receives the adapter position the tapped card was bound with.
     */
    public interface IOnclickListener {
        void itemOnclick(int position);
    }

    /**
     * Posts Commont.CommontPostLaud with PostId and Status. On success it updates the model and,
     * if it still shows that post, the given TextView in place, without notifying the adapter.
     */
    private void like(final int status, final String post_id, final int position, final TextView like_tv) {
        // Taken when the request is sent, so the reply updates the post that was tapped even if
        // the row shows another post by then.
        final PostItemData likedItem = (PostItemData) like_tv.getTag();
        // The service name goes both into the URL helper and into the service parameter.
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Commont.CommontPostLaud"))
                .params("service", "Commont.CommontPostLaud")
                .params("PostId", post_id)
                .params("Status", status)
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> objectFzResponse, Call call, Response response) {
                        // Cleared before the flag is checked, so a refused like can be tried
                        // again.
                        pendingLikes.remove(post_id);
                        if (objectFzResponse.flag == FzConfig.SUCCESS) {
                            // Uses the item the card was bound to when the like was sent.
                            PostItemData postItemData = likedItem;
                            postItemData.setMember_post_laud(status);
                            String laud_num = postItemData.getLaud_num();
                            // With no count the liked flag is already set above but the count and
                            // icon stay unchanged.
                            if (laud_num == null) return;
                            // Integer.parseInt throws NumberFormatException for a non-numeric
                            // count. For example "12" with status 1 becomes 13 and the liked icon;
                            // status 0 would give 11 and the plain icon.
                            int num = Integer.parseInt(laud_num);
                            Drawable drawable;
                            if (status == 1) {
                                num++;
                                drawable = ContextCompat.getDrawable(context, R.drawable.post_detail_liked_icon);
                            } else {
                                num--;
                                drawable = ContextCompat.getDrawable(context, R.drawable.ic_like);
                            }
                            drawable.setBounds(0, 0, displayTool.dip2px(15), displayTool.dip2px(15));
                            postItemData.setLaud_num("" + num);
                            // The row may have been rebound to another post meanwhile.
                            if (like_tv.getTag() == postItemData) {
                                like_tv.setCompoundDrawables(drawable, null, null, null);
                                like_tv.setText("" + num);
                            }
                        } else {
                            // A refused request leaves the model untouched and shows the server
                            // message.
                            MyToast.showLongToast(objectFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Clears the pending id so the user can tap again, then leaves error
                        // reporting to JsonCallback.
                        pendingLikes.remove(post_id);
                        super.onError(call, response, e);
                    }
                });
    }
}
