/*
 * Renders a feed of posts into `finds_launch_item` rows. Each row shows the author with a red
 * level tag, a pin badge, counts, text cut to about four lines, a nested three-column image grid
 * that opens a preview screen, and a 16:9 video cover. Tapping like sends a request through
 * `like()`. On success it finds the post by id again, changes its like state and count in the
 * shared list, and touches the row's views only if their tag still holds that post id. Row and
 * "full text" taps go to the listener given to `setiOnclickListener`, with the position bound at
 * that time.
 */
package com.cytavan.dongan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.bean.FindLaunch;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.view.GridSpacingItemDecoration;
import com.cytavan.dongan.view.MyToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FindLaunchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows and look up colours and drawables. The anonymous-class code casts it to
     * `Activity` to measure the status bar, so it must be an Activity when images are tapped.
     */
    private Context context;
    /**
     * The caller's list is stored by reference, not copied. Both binding and `like()` read this
     * same list, and `like()` changes its entries in place.
     */
    private List<FindLaunch> list;
    private DisplayTool displayTool;
    /**
     * Screen width from `DisplayTool`, read once in the constructor. It is the base for the
     * character budget of the text and for the video height.
     */
    private int wScreenWidth;
    /**
     * Can be null. Row and "full text" taps are ignored until a listener is set.
     */
    private IOnclickListener iOnclickListener;

    public FindLaunchAdapter(Context context, List<FindLaunch> list) {
        this.context = context;
        this.list = list;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // `viewType` is ignored, so every row uses the same layout and holder.
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.finds_launch_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FindLaunch findLaunch = list.get(position);
        if (holder instanceof FindLaunchHolder) {
            final FindLaunchHolder findLaunchHolder = (FindLaunchHolder) holder;
            // A null name or level becomes "" so the joined string and the span offsets below stay
            // in range.
            String memberName = findLaunch.getMember_name() != null ? findLaunch.getMember_name() : "";
            String memberLevel = findLaunch.getMember_level() != null ? findLaunch.getMember_level() : "";
            String string = memberName + " " + memberLevel;
            SpannableString textSpan = new SpannableString(string);
            int member_name_length = memberName.length();
            int member_level_length = memberLevel.length();
            if (member_level_length > 0) {
                // The red span covers only the level, after the name and one space. For example,
                // name "Tom" and level "VIP" give "Tom VIP" and a span from 4 to 7. With an empty
                // level no span is set.
                textSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.main_red)), member_name_length + 1, member_name_length + member_level_length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            findLaunchHolder.nameTv.setText(textSpan);

            // `TextUtils.equals` handles null, so any value other than "1", including null, hides
            // the pin badge.
            if (TextUtils.equals("1", findLaunch.getIs_top())) {
                findLaunchHolder.communityTopTv.setVisibility(View.VISIBLE);
            } else {
                findLaunchHolder.communityTopTv.setVisibility(View.GONE);
            }
            findLaunchHolder.timeTv.setText(findLaunch.getAdd_time());
            findLaunchHolder.likeTv.setText(findLaunch.getLaud_num() + "");
            findLaunchHolder.shareTv.setText(findLaunch.getRepost_num() + "");
            findLaunchHolder.commentTv.setText(findLaunch.getCommont_num() + "");
            findLaunchHolder.titleTV.setText(findLaunch.getTitle());

            //判断4行显示几个字符，超出时截断并显示全文按钮
            float textSize = findLaunchHolder.contentTv.getTextSize();
            // Estimates how many characters fit in four lines of width (screen minus 30dp) at this
            // text size. The cast truncates before multiplying by 4. For example, 1080px wide,
            // 90px margin and 42px text give (int)(990/42) = 23, times 4 = 92. Content of 92 or
            // more characters is cut to 89 plus "...", and the full-text button is shown.
            int count = (int) ((wScreenWidth - displayTool.dip2px(30)) / textSize) * 4;
            if (findLaunch.getCnt().length() >= count) {
                findLaunchHolder.fullText.setVisibility(View.VISIBLE);
                findLaunchHolder.contentTv.setText(findLaunch.getCnt().substring(0, count -3) + "...");
            } else {
                findLaunchHolder.fullText.setVisibility(View.GONE);
                findLaunchHolder.contentTv.setText(findLaunch.getCnt());
            }

            Drawable likeDrawable;
            // A value of 1 means the current member has already liked the post.
            if (findLaunch.getMember_post_laud() == 1) {
                //赞了的
                likeDrawable = ContextCompat.getDrawable(context, R.drawable.post_detail_liked_icon);
            } else {
                likeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_like);
            }
            // `setCompoundDrawables` draws a drawable only if it has bounds. The like icon is
            // 24x20dp here and in `like()`, so both states are the same size.
            likeDrawable.setBounds(0, 0, displayTool.dip2px(24), displayTool.dip2px(20));
            findLaunchHolder.likeTv.setCompoundDrawables(likeDrawable, null, null, null);
            // The post id is tagged on the view. When a like reply arrives late, `like()` compares
            // this tag to see whether the holder now shows a different post.
            findLaunchHolder.likeTv.setTag(findLaunch.getPost_id());

            Drawable shareDrawable = ContextCompat.getDrawable(context, R.drawable.post_share);
            shareDrawable.setBounds(0, 0, displayTool.dip2px(20), displayTool.dip2px(20));
            findLaunchHolder.shareTv.setCompoundDrawables(shareDrawable, null, null, null);

            Drawable commentDrawable = ContextCompat.getDrawable(context, R.drawable.post_message);
            commentDrawable.setBounds(0, 0, displayTool.dip2px(20), displayTool.dip2px(20));
            findLaunchHolder.commentTv.setCompoundDrawables(commentDrawable, null, null, null);


            findLaunchHolder.likeFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (findLaunch.getMember_post_laud() == 1) {
                        // The status sent is the opposite of the current state: 0 removes a like
                        // and 1 adds one. The row is only redrawn after the server replies.
                        like(0, findLaunch.getPost_id(), position, findLaunchHolder.likeTv);
                    } else {
                        like(1, findLaunch.getPost_id(), position, findLaunchHolder.likeTv);
                    }
                }
            });

            /**
             * 图片，视频显示
             */

            if (findLaunch.getImage_list() != null && findLaunch.getImage_list().size() > 0) {
                findLaunchHolder.recyclerView.setVisibility(View.VISIBLE);
                // The nested grid gets its layout manager, spacing, adapter and touch listener
                // only the first time a holder is bound. When a holder is reused, only its data is
                // swapped. This keeps decorations and touch listeners from being added more than
                // once.
                if (findLaunchHolder.recyclerView.getAdapter() == null) {
                    //不用焦点
                    findLaunchHolder.recyclerView.setFocusable(false);
                    findLaunchHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                    findLaunchHolder.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(context, 5), false));
                    findLaunchHolder.recyclerView.setAdapter(new RecyclerViewImageAdapter(findLaunch.getImage_list()));
                    findLaunchHolder.recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                            List<ImageInfo> imageInfos = new ArrayList<>();
                            for (int i = 0; i < adapter.getItemCount(); i++) {
                                ImageInfo imageInfo = new ImageInfo();
                                // Each grid item's `toString()` is used as the large image URL.
                                imageInfo.setBigImageUrl(adapter.getItem(i).toString());
                                View itemView;
                                // When there are fewer child views than images, the last child's
                                // size and position stand in for the rest.
                                if (i < findLaunchHolder.recyclerView.getChildCount()) {
                                    itemView = findLaunchHolder.recyclerView.getChildAt(i);
                                } else {
                                    itemView = findLaunchHolder.recyclerView.getChildAt(findLaunchHolder.recyclerView.getChildCount() - 1);
                                }

                                // Each image's view size and window position go to the preview
                                // activity with its URL.
                                final int width = itemView.getWidth();
                                final int height = itemView.getHeight();
                                imageInfo.imageViewWidth = width;
                                imageInfo.imageViewHeight = height;
                                final int[] location = new int[2];
                                itemView.getLocationInWindow(location);
                                imageInfo.imageViewX = location[0];
                                // The Y position is taken relative to the bottom of the status
                                // bar. This is where `context` must be an Activity.
                                imageInfo.imageViewY = location[1] - DensityUtils.getStatuBarH(((Activity) context));
                                imageInfos.add(imageInfo);
                            }

                            Intent intent = new Intent(view.getContext(), ImagePreview2Activity.class);
                            Bundle bundle = new Bundle();
                            // The whole list goes in as Serializable under "IMAGE_INFO", and the
                            // tapped index goes under "CURRENT_ITEM".
                            bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfos);
                            bundle.putInt("CURRENT_ITEM", position);
                            intent.putExtras(bundle);
                            view.getContext().startActivity(intent);
                        }
                    });
                } else {
                    ((RecyclerViewImageAdapter) findLaunchHolder.recyclerView.getAdapter()).replaceAll(findLaunch.getImage_list());
                }
            } else {
                findLaunchHolder.recyclerView.setVisibility(View.GONE);
            }

            /**
             * 视频
             */
            ViewGroup.LayoutParams layoutParams = findLaunchHolder.videoRl.getLayoutParams();
            // The video box height is 9/16 of the content width. For example, (1080 - 90) * 9 / 16
            // = 556px, using integer division.
            layoutParams.height = (wScreenWidth - displayTool.dip2px(30)) * 9 / 16;
            findLaunchHolder.videoRl.setLayoutParams(layoutParams);
            // Only content type "3" shows the video box. The cover loads only when `video_list` is
            // present.
            if (TextUtils.equals(findLaunch.getCnt_type(), "3")) {
                //视频
                findLaunchHolder.videoRl.setVisibility(View.VISIBLE);
                if (findLaunch.getVideo_list() != null) {
                    ImageUtils.loadImageView(findLaunchHolder.coverIv, findLaunch.getVideo_list().getImage_url());
                }
            } else {
                findLaunchHolder.videoRl.setVisibility(View.GONE);
            }


            findLaunchHolder.itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        // `position` is the adapter position at bind time, captured by this
                        // listener.
                        iOnclickListener.itemOnclick(position);
                    }
                }
            });
            findLaunchHolder.fullText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
                        iOnclickListener.itemOnclick(position);
                    }
                }
            });
            findLaunchHolder.shareFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }

    /**
     * Fits text into `maxLine` lines with a coloured suffix. The TextView's width is unknown until
     * layout, so the work runs in a global layout listener.
     */
    public void toggleEllipsize(final Context context, final TextView textView, final int maxLine, final String originText, final String ellipsizeText, final int ellipsizeColorId) {

        if (TextUtils.isEmpty(originText)) {

            // Empty or null text returns early: no listener is added and the TextView is left as
            // it was.
            return;

        }
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int paddingStart = textView.getPaddingLeft();
                int paddingEnd = textView.getPaddingRight();

                TextPaint paint = textView.getPaint();
                // The suffix width is estimated as text size times character count, not measured
                // with the paint.
                float ellipsizeTextWidth = textView.getTextSize() * ellipsizeText.length();
                // Space for the text is the inner width times `maxLine`, minus the suffix
                // estimate. For example, width 600, padding 20+20, 3 lines and a 2-character
                // suffix at 40px give 560*3 - 80 = 1600px.
                float availableWidth = (textView.getWidth() - paddingStart - paddingEnd) * maxLine - ellipsizeTextWidth;
                CharSequence newText = TextUtils.ellipsize(originText, paint, availableWidth, TextUtils.TruncateAt.END);
                // A shorter result means `TextUtils.ellipsize` cut the text. Only then is the
                // suffix added and coloured from its start to the end.
                if (newText.length() < originText.length()) {
                    newText = newText + ellipsizeText;
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(newText);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(ellipsizeColorId)), newText.length() - ellipsizeText.length(), newText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableStringBuilder);
                } else {

                    textView.setText(originText);

                }

                // The listener removes itself after its first run so the text is set once. API 16
                // and later use `removeOnGlobalLayoutListener`, and older versions use the older
                // `removeGlobalOnLayoutListener` name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                } else {

                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                }
            }

        });
    }

    /**
     * A span that passes clicks to the given listener and draws its text in `colorPrimary`.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;
        private Context context;

        public Clickable(View.OnClickListener l, Context context) {
            this.mListener = l;
            this.context = context;
        }

        /**
         * 重写父类点击事件

         */

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**

         * 重写父类updateDrawState方法，设置字体颜色

         */

        @Override
        public void updateDrawState(TextPaint ds) {
            // The parent method is not called, so this span sets only the text colour and no
            // underline or link colour.
            ds.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }


    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (list == null) ? 0 : list.size();
    }

    /**
     * Looks up each row's child views once, when the row is inflated, so binding does not search
     * the view tree again.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLl;
        TextView nameTv, timeTv, titleTV,likeTv,shareTv,commentTv;
        FrameLayout shareFl, commentFl, likeFl;
        RecyclerView recyclerView;
        TextView contentTv,communityTopTv,fullText;
        RelativeLayout videoRl;
        ImageView coverIv;
        public FindLaunchHolder(View itemView) {
            super(itemView);
            itemLl = itemView.findViewById(R.id.item_ll);
            nameTv = itemView.findViewById(R.id.circle_name);
            timeTv = itemView.findViewById(R.id.circle_time);
            titleTV = itemView.findViewById(R.id.circle_title);

            shareFl = itemView.findViewById(R.id.share_fl);
            commentFl = itemView.findViewById(R.id.comment_fl);
            likeFl = itemView.findViewById(R.id.like_fl);

            recyclerView = itemView.findViewById(R.id.circle_img);

            likeTv = itemView.findViewById(R.id.like_tv);
            shareTv = itemView.findViewById(R.id.circle_save_txt);
            commentTv = itemView.findViewById(R.id.comment_tv);
            contentTv = itemView.findViewById(R.id.content_tv);
            communityTopTv = itemView.findViewById(R.id.community_top_tv);
            fullText = itemView.findViewById(R.id.full_text);

            videoRl = itemView.findViewById(R.id.video_rl);
            coverIv = itemView.findViewById(R.id.cover_iv);

        }
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * Receives the bound row position when a row or its "full text" button is tapped.
     */
    public interface IOnclickListener {
        void itemOnclick(int position);
    }

    /**
     * 赞
     */
    private void like(final int status, final String postId, final int position, final TextView likeTv) {
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Commont.CommontPostLaud"))
                .params("service", "Commont.CommontPostLaud")
                .params("PostId", postId)
                .params("Status", status))
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> earningsFzResponse, Call call, Response response) {
                        // The list change and view update happen only when the server reports
                        // success. Otherwise the server's message is shown as a long toast and
                        // nothing changes.
                        if (earningsFzResponse.flag == FzConfig.SUCCESS) {
                            // The entry is found again by post id when the reply arrives.
                            FindLaunch findLaunch = null;
                            for (FindLaunch item : list) {
                                if (TextUtils.equals(postId, item.getPost_id())) {
                                    findLaunch = item;
                                    break;
                                }
                            }
                            if (findLaunch == null) return;
                            // Checked before any change. If the holder was rebound to another post
                            // while the request ran, that row's icon and count are left alone.
                            boolean sameRow = TextUtils.equals(postId, (CharSequence) likeTv.getTag());
                            // The model keeps the new like state even if the row has moved on, so
                            // the next bind of this post shows it.
                            findLaunch.setMember_post_laud(status);
                            String laudTxt = findLaunch.getLaud_num();
                            // With no count stored, the method stops after saving the like state,
                            // and the icon and count are not redrawn.
                            if (laudTxt == null) return;
                            int laud = Integer.parseInt(laudTxt);
                            Drawable likeDrawable;
                            if (status == 1) {
                                //赞了的
                                likeDrawable = ContextCompat.getDrawable(context, R.drawable.post_detail_liked_icon);
                                // Liking adds one and unliking takes one off the stored count. For
                                // example, "12" becomes 13 after a like and 11 after an unlike.
                                laud++;
                            } else {
                                likeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_like);
                                laud--;
                            }
                            likeDrawable.setBounds(0, 0, displayTool.dip2px(24), displayTool.dip2px(20));
                            if (sameRow) likeTv.setCompoundDrawables(likeDrawable, null, null, null);
                            // The count is written back as a string, so later binds and `like()`
                            // calls read the updated value.
                            findLaunch.setLaud_num(laud + "");
                            if (sameRow) likeTv.setText(laud + "");

                        } else {
                            MyToast.showLongToast(earningsFzResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Errors are left to `JsonCallback`'s own handling, and the row stays as
                        // it was.
                        super.onError(call, response, e);
                    }
                });
    }
}
