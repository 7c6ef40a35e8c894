/*
 * Shows live and replay entries as a grid of cards sized from the screen width. Each card gets a
 * cover image, a title, a time, a status icon, an optional download button, and comment and like
 * counts. Card and download taps go to an IOnclickListener set through setiOnclickListener. Like
 * taps are handled here: like posts Live.CommontLiveLaud, and on success it updates the matching
 * LiveList entry and rebinds that row. pendingLikes is shared by the click handler and the request
 * callbacks: an id is added before the request starts and removed when it ends, either way.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.LiveList;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.ClickUtils;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.view.MyToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 回顾列表 Adapter
 */
public class LiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<LiveList> list;
    private IOnclickListener iOnclickListener;
    private DisplayTool displayTool;
    private int wScreenWidth;
    /**
     * Holds the log ids with a like request in flight. It is cleared per id in both onSuccess and
     * onError, so a failed request still allows a new tap.
     */
    private final Set<String> pendingLikes = new HashSet<>();

    public LiveListAdapter(Context context, List<LiveList> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.post_live_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final LiveList liveList = list.get(position);

        if (holder instanceof FindLaunchHolder) {
            final FindLaunchHolder findLaunchHolder = (FindLaunchHolder) holder;
            ViewGroup.LayoutParams layoutParams = findLaunchHolder.fl_item.getLayoutParams();
            // Two cards share the screen width after 38dp of spacing, and the height keeps a 73:83
            // ratio. With a 1080px screen and dip2px(38) returning 114, the width is (1080-114)/2
            // = 483 and the height is 483*73/83 = 424 after integer division.
            layoutParams.width = (wScreenWidth - displayTool.dip2px(38)) / 2;
            layoutParams.height = layoutParams.width * 73 / 83;
            findLaunchHolder.fl_item.setLayoutParams(layoutParams);
            ImageUtils.loadImage(findLaunchHolder.imageView, liveList.getCover_url());
            findLaunchHolder.title_tv.setText(liveList.getTheme());
            findLaunchHolder.time_tv.setText(liveList.getAdd_time_txt());

            // TextUtils.equals accepts null, so an entry without a status falls through to the
            // plain video icon, as does any value other than "1", "2" or "3".
            if (TextUtils.equals("1", liveList.getLive_status())) {
                findLaunchHolder.state_iv.setImageResource(R.drawable.post_live_video_zhibozhong_icon);
            } else if (TextUtils.equals("2", liveList.getLive_status())) {
                findLaunchHolder.state_iv.setImageResource(R.drawable.post_live_video_wangqihuikan_icon);
            } else if (TextUtils.equals("3", liveList.getLive_status())) {
                findLaunchHolder.state_iv.setImageResource(R.drawable.post_live_video_yugao_icon);
            } else {
                findLaunchHolder.state_iv.setImageResource(R.drawable.post_live_video_shipin_icon);
            }

            if (liveList.getIs_download() == 1) {//是否能下载 0不能下载 1能下载
                findLaunchHolder.download_fl.setVisibility(View.VISIBLE);
            } else {
                findLaunchHolder.download_fl.setVisibility(View.GONE);
            }

            // Appending "" turns the int into text; passing the bare int to setText would be read
            // as a string resource id.
            findLaunchHolder.mCommentTv.setText(liveList.getCommont_num() + "");
            findLaunchHolder.mLikeTv.setText(liveList.getLaud_num() + "");
            Drawable drawable;//是否点赞 0未赞 1已赞
            if (liveList.getIs_laud() == 1) {
                drawable = ContextCompat.getDrawable(context, R.drawable.dianzanle_icon);
            } else {
                drawable = ContextCompat.getDrawable(context, R.drawable.dianzan_icon);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so without this setBounds
            // call the icon would not show at the intended 14dp square.
            drawable.setBounds(0, 0, displayTool.dip2px(14), displayTool.dip2px(14));
            findLaunchHolder.mLikeTv.setCompoundDrawables(drawable, null, null, null);
            findLaunchHolder.mLikeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only sends a like when the entry is not already liked, so like() is
                    // called from here with status 1 only. A second tap while the like is
                    // pending is dropped.
                    if (liveList.getIs_laud() != 1 && pendingLikes.add(liveList.getLog_id())) {
                        like(1, liveList.getLog_id(), position, findLaunchHolder.mLikeTv);

                    }

                }
            });
            findLaunchHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap that ClickUtils reports as a fast repeat is dropped before reaching
                    // the listener. The download button below does the same.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position);
                    }

                }
            });
            findLaunchHolder.download_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (iOnclickListener != null) {
                        iOnclickListener.downOnclick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * 点赞设置
     *
     * @param status
     * @param log_id
     * @param IndexClick
     * @param mLikeTv
     */
    private void like(final int status, final String log_id, final int IndexClick, final TextView mLikeTv) {

        // The service name is sent both in the URL built by BaseUrlUtils and as the service
        // parameter. Status follows the inline code mapping.
        PostRequest postRequest = OkGo.post(BaseUrlUtils.baseUrl("Live.CommontLiveLaud"))
                .params("service", "Live.CommontLiveLaud")
                .params("LogId", log_id)
                .params("Status", status);//1、点赞；0、取消点赞


        postRequest.execute(new JsonCallback<FzResponse<Object>>() {
            @Override

            public void onSuccess(FzResponse<Object> fzResponse, Call call, Response response) {
                pendingLikes.remove(log_id);
                // Only a SUCCESS flag changes local state. The entry with log_id gets the new
                // is_laud and a count one higher for status 1 or one lower otherwise, then that
                // row is rebound so the icon and number update. Any other flag shows the server's
                // message and leaves the row unchanged.
                if (fzResponse.flag == FzConfig.SUCCESS) {
                    // The entry is found again by log id, as the list may have changed since.
                    LiveList CommentBean = null;
                    // The loop scans the whole list and keeps the last entry whose log id matches.
                    for (LiveList item : list) {
                        if (TextUtils.equals(log_id, item.getLog_id())) CommentBean = item;
                    }
                    // If the entry left the list while the request was pending, nothing is changed
                    // or redrawn.
                    if (CommentBean == null) return;
                    CommentBean.setIs_laud(status);
                    int like_num = CommentBean.getLaud_num();
                    // The click handler only sends status 1, so a count of 5 becomes 6 and is_laud
                    // becomes 1, which also stops later taps on that row from liking again.
                    if (status == 1) {
                        like_num++;
                    } else {
                        like_num--;
                    }
                    CommentBean.setLaud_num(like_num);
                    // The position is looked up again rather than using IndexClick, so the correct
                    // row is rebound even if items moved.
                    notifyItemChanged(list.indexOf(CommentBean));


                } else {
                    MyToast.showLongToast(fzResponse.msg);
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                pendingLikes.remove(log_id);
                // After releasing the id, error reporting is left to JsonCallback's own onError.
                super.onError(call, response, e);


            }
        });
    }


    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * 一个RecyclerView的ViewHolder
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        /**
         * Tapping the card opens the entry through itemOnclick, while fl_item is the frame resized
         * in onBindViewHolder.
         */
        CardView card_view;
        FrameLayout fl_item;
        ImageView imageView;
        TextView title_tv;
        TextView time_tv;
        ImageView state_iv;

        TextView mLikeTv;
        TextView mCommentTv;
        FrameLayout download_fl;


        public FindLaunchHolder(View itemView) {
            super(itemView);
            card_view = itemView.findViewById(R.id.card_view);
            fl_item = itemView.findViewById(R.id.fl_item);
            imageView = itemView.findViewById(R.id.imageView);
            state_iv = itemView.findViewById(R.id.state_iv);
            title_tv = itemView.findViewById(R.id.title_tv);
            time_tv = itemView.findViewById(R.id.time_tv);

            mLikeTv = itemView.findViewById(R.id.like_tv);
            mCommentTv = itemView.findViewById(R.id.comment_tv);

            download_fl = itemView.findViewById(R.id.download_fl);
        }
    }

    /**
     * Positions passed here are those captured when the row was bound, indexing the list given to
     * the constructor.
     */
    public interface IOnclickListener {

        void itemOnclick(int position);

        void downOnclick(int position);
    }
}
