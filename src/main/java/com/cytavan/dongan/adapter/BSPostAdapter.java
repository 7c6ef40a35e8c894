/*
 * Binds a list of FindLaunch posts into a RecyclerView, one bs_post_item row each, filling in the
 * pinned badge, time, like and comment counts, title, a length-capped body, a three-column image
 * grid and a video cover. The screen width, read once in the constructor, sets both the body
 * character cap and the height of the 16:9 video box. Tapping the like area calls like, which
 * posts the toggle through OkGo and, on success, updates the matching FindLaunch and the row's
 * like TextView. Taps on the row or on the full-text view go to the IOnclickListener set through
 * setiOnclickListener, and do nothing while none is set.
 */
package com.cytavan.dongan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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

public class BSPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives row and full-text taps; it stays null until setiOnclickListener is called, so both
     * click handlers check it first.
     */
    private IOnclickListener iOnclickListener;
    private Context context;
    /**
     * Held by reference as passed in, not copied: getItemCount and the like callback read it live,
     * so edits made by the owner show up after a notify.
     */
    private List<FindLaunch> list;
    /**
     * Screen width in pixels, read once at construction; rows subtract 30dp from it to get the
     * usable content width.
     */
    private int wScreenWidth;
    private final DisplayTool displayTool;

    public BSPostAdapter(Context mContext, List<FindLaunch> list) {
        this.context = mContext;
        this.list = list;
        displayTool = new DisplayTool();
        // The width is fixed here, so a later change of screen width does not reach rows bound
        // afterwards.
        wScreenWidth = displayTool.getwScreen();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // There is only one view type, so the viewType argument is ignored and every row is a
        // FindLaunchHolder.
        return new FindLaunchHolder(LayoutInflater.from(context).inflate(R.layout.bs_post_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final FindLaunch findLaunch = (FindLaunch) list.get(position);
        // Only FindLaunchHolder rows are bound; any other holder type would be left untouched.
        if (viewHolder instanceof FindLaunchHolder) {
            final FindLaunchHolder findLaunchHolder = (FindLaunchHolder) viewHolder;
            // An is_top equal to the string "1" marks a pinned post; any other value, including
            // null, hides the badge.
            if (TextUtils.equals("1", findLaunch.getIs_top())) {
                findLaunchHolder.communityTopTv.setVisibility(View.VISIBLE);
            } else {
                findLaunchHolder.communityTopTv.setVisibility(View.GONE);
            }

            findLaunchHolder.timeTv.setText(findLaunch.getAdd_time());
            findLaunchHolder.likeTv.setText(findLaunch.getLaud_num() + "");
            // The post id is stored as the like TextView's tag so the like callback can check
            // whether this view still shows the same post after the row has been recycled.
            findLaunchHolder.likeTv.setTag(findLaunch.getPost_id());
            findLaunchHolder.commentTv.setText(findLaunch.getCommont_num() + "");
            findLaunchHolder.titleTV.setText(findLaunch.getTitle());
            float v = findLaunchHolder.contentTv.getTextSize();
            // Character cap for four lines: the usable width divided by the text size in pixels,
            // truncated, then times four, which treats each character as one text-size wide.
            // Example: a width of 1080px minus 30dp at density 3 (90px) gives 990px; with a 45px
            // text size that is 22 per line, so num is 88.
            int num = (int) (((wScreenWidth - displayTool.dip2px(30)) / v)) * 4;
            // A body at or over the cap is cut to num-3 characters plus three dots, so exactly num
            // characters are shown, and the full-text view appears; a shorter body is shown whole.
            // With num 88, a 100-character body shows 85 characters plus "...".
            if (findLaunch.getCnt().length() >= num) {
                findLaunchHolder.fullText.setVisibility(View.VISIBLE);
                findLaunchHolder.contentTv.setText(findLaunch.getCnt().substring(0, num - 3) + "...");
            } else {
                findLaunchHolder.fullText.setVisibility(View.GONE);
                findLaunchHolder.contentTv.setText(findLaunch.getCnt());

            }
            Drawable drawableRight = null;
            // A member_post_laud of 1 means the current member has already liked the post and
            // picks the filled icon; any other value picks the outline icon.
            if (findLaunch.getMember_post_laud() == 1) {
                drawableRight = ContextCompat.getDrawable(context, R.drawable.post_detail_liked_icon);
            } else {
                drawableRight = ContextCompat.getDrawable(context, R.drawable.ic_like);
            }
            // setCompoundDrawables draws nothing without bounds, so each icon gets an explicit
            // box: 24x20dp for the like icon and 20x20dp for the comment icon.
            drawableRight.setBounds(0, 0, displayTool.dip2px(24), displayTool.dip2px(20));
            findLaunchHolder.likeTv.setCompoundDrawables(drawableRight, null, null, null);


            Drawable comminDrawableTop = ContextCompat.getDrawable(context, R.drawable.post_message);
            comminDrawableTop.setBounds(0, 0, displayTool.dip2px(20), displayTool.dip2px(20));
            findLaunchHolder.commentTv.setCompoundDrawables(comminDrawableTop, null, null, null);


            // The handler reads member_post_laud at tap time, so it sends 0 to unlike an
            // already-liked post and 1 otherwise; the model changes only once the server answers.
            findLaunchHolder.likeFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (findLaunch.getMember_post_laud() == 1) {
                        like(0, findLaunch.getPost_id(), position, findLaunchHolder.likeTv);
                    } else {
                        like(1, findLaunch.getPost_id(), position, findLaunchHolder.likeTv);
                    }
                }
            });
            //设置图片
            if (findLaunch.getImage_list() != null && findLaunch.getImage_list().size() > 0) {
                findLaunchHolder.recyclerView.setVisibility(View.VISIBLE);
                // The grid is set up only the first time a holder is bound. A recycled holder
                // keeps its layout manager, spacing decoration and touch listener and only swaps
                // the image list, so decorations and listeners are not stacked on each rebind.
                if (findLaunchHolder.recyclerView.getAdapter() == null) {
                    findLaunchHolder.recyclerView.setFocusable(false);


                    findLaunchHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                    findLaunchHolder.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(context, 5), false));
                    findLaunchHolder.recyclerView.setAdapter(new RecyclerViewImageAdapter(findLaunch.getImage_list()));
                    findLaunchHolder.recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, int currentItem) {
                            // Builds one ImageInfo per image, holding its URL and the window
                            // position and size of a grid cell, so the preview activity gets every
                            // image and the tapped index.
                            View itemView;
                            List<ImageInfo> imgSizes = new ArrayList<>();
                            for (int i = 0; i < adapter.getItemCount(); i++) {
                                ImageInfo imageSize = new ImageInfo();
                                imageSize.setBigImageUrl(adapter.getItem(i).toString());
                                if (i < findLaunchHolder.recyclerView.getChildCount()) {
                                    //仅可见的ImageView才会有尺寸信息，non-visible imageview 的尺寸默认为0，会导致位置计算错误
                                    itemView = findLaunchHolder.recyclerView.getChildAt(i);
                                } else {
                                    // 对于 non-visible imageview, 使用最后一个 visible imageview 作为源矩形
                                    itemView = findLaunchHolder.recyclerView.getChildAt(findLaunchHolder.recyclerView.getChildCount() - 1);
                                }

                                imageSize.imageViewWidth = itemView.getWidth();
                                imageSize.imageViewHeight = itemView.getHeight();

                                int[] location = new int[2];
                                itemView.getLocationInWindow(location);
                                imageSize.imageViewX = location[0]; // ImageView在窗口中的x坐标
                                // The adapter's context must be an Activity here, because it is
                                // cast to one to read the status bar height.
                                imageSize.imageViewY = location[1] - DensityUtils.getStatuBarH((Activity) context); // ImageView在窗口中的y坐标，减去状态栏高度

                                imgSizes.add(imageSize);
                            }
                            Intent intent = new Intent(view.getContext(), ImagePreview2Activity.class);
                            Bundle bundle = new Bundle();
                            // The list is an ArrayList, which is Serializable, so it can go in the
                            // bundle under IMAGE_INFO, with the tapped index under CURRENT_ITEM.
                            bundle.putSerializable("IMAGE_INFO", (Serializable) imgSizes);
                            bundle.putInt("CURRENT_ITEM", currentItem);

                            intent.putExtras(bundle);
                            view.getContext().startActivity(intent);
                        }
                    });
                } else {
                    //直接刷新
                    RecyclerViewImageAdapter imageAdapter = (RecyclerViewImageAdapter) findLaunchHolder.recyclerView.getAdapter();
                    // Replacing the list makes a recycled grid show this post's images instead of
                    // the previous post's.
                    imageAdapter.replaceAll(findLaunch.getImage_list());
                }
            } else {
                findLaunchHolder.recyclerView.setVisibility(View.GONE);
            }

            //设置视频

            ViewGroup.LayoutParams layoutParams = findLaunchHolder.videoRl.getLayoutParams();
            // The video box height is set to 16:9 of the content width on every bind, whether or
            // not it is shown. Example: a width of 990px gives 990*9/16 = 556px after integer
            // division.
            layoutParams.height = (wScreenWidth - displayTool.dip2px(30)) * 9 / 16;
            findLaunchHolder.videoRl.setLayoutParams(layoutParams);
            // A cnt_type of "3" marks a video post. The cover is cleared when video_list is null
            // so a recycled row does not keep an older cover.
            if (TextUtils.equals(findLaunch.getCnt_type(), "3")) {
                findLaunchHolder.videoRl.setVisibility(View.VISIBLE);
                if (findLaunch.getVideo_list() != null) {
                    ImageUtils.loadImageView(findLaunchHolder.coverIv, findLaunch.getVideo_list().getImage_url());
                } else {
                    findLaunchHolder.coverIv.setImageDrawable(null);
                }
            } else {
                findLaunchHolder.videoRl.setVisibility(View.GONE);
            }


            // Both listeners capture the position as it was at bind time and pass it unchanged to
            // itemOnclick.
            findLaunchHolder.itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnclickListener != null) {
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
        }
    }

    /**
     * 设置末尾“...全文”
     *
     * @param context
     * @param textView
     * @param maxLine   最大行数
     * @param orginText 内容
     * @param atText    全文 关键字
     */
    public void toggleEllipsize(final Context context, final TextView textView, final int maxLine, final String orginText, final String atText, final int atTextColor) {
        // Nothing is set for null or empty text. Measuring waits for a layout pass because the
        // TextView's width is zero until it has been laid out.
        if (TextUtils.isEmpty(orginText)) {
            return;
        }
        final String showText = orginText;
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取TextView的paddingLeft,paddingRight,TextView的字体以及TextView的实际宽度,并计算
                int paddingLeft = textView.getPaddingLeft();
                int paddingRight = textView.getPaddingRight();
                TextPaint textPaint = textView.getPaint();
                // Room for the suffix is reserved as the text size times its character count.
                // Example: a 600px width with no padding, maxLine 3, a 40px text size and a
                // 2-character suffix leave 1800-80 = 1720px for the body.
                float atWidth = textPaint.getTextSize() * atText.length();
                float textWidth = textView.getWidth() - paddingLeft - paddingRight;
                float showWidth = textWidth * maxLine - atWidth;
                //截取的字符长度
                CharSequence charSequence = TextUtils.ellipsize(showText, textPaint, showWidth, TextUtils.TruncateAt.END);
                if (charSequence.length() < showText.length()) {
                    charSequence = charSequence + atText;
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
                    //全文颜色
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(atTextColor)), charSequence.length() - atText.length(), charSequence.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    textView.setText(spannableStringBuilder);
                } else {
                    textView.setText(orginText);
                }
                // The listener removes itself after the first layout so the text is set only once;
                // below API 16 the older removeGlobalOnLayoutListener method is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public void setiOnclickListener(IOnclickListener iOnclickListener) {
        this.iOnclickListener = iOnclickListener;
    }

    /**
     * Sends a like (statue 1) or unlike (0). On success it updates the model and, if it still shows
     * that post, the passed TextView in place without a notify. A null laud_num stops after the flag is stored, leaving
     * icon and count unchanged. A failure flag shows the server message.
     */
    private void like(final int statue, final String postId, final int position, final TextView like_tv) {
        ((PostRequest) OkGo.post(BaseUrlUtils.baseUrl("Commont.CommontPostLaud")).params("service", "Commont.CommontPostLaud")
                .params("PostId", postId).params("Status", statue))
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> earningsFzResponse, Call call, Response response) {
                        if (earningsFzResponse.flag == FzConfig.SUCCESS) {
                            // The row is looked up by post id when the response arrives.
                            FindLaunch findLaunch = null;
                            // The first row with an equal id is used; if the post is no longer in
                            // the list, the response is dropped.
                            for (FindLaunch item : list) {
                                if (TextUtils.equals(item.getPost_id(), postId)) {
                                    findLaunch = item;
                                    break;
                                }
                            }
                            if (findLaunch == null) {
                                return;
                            }
                            findLaunch.setMember_post_laud(statue);
                            String laud_num = findLaunch.getLaud_num();
                            if (laud_num == null) {
                                return;
                            }
                            // laud_num is parsed as an int and moved by one in the direction of
                            // statue. Example: "12" with statue 1 stores "13" with the filled
                            // icon; with statue 0 it stores "11" with the outline icon.
                            int num = Integer.parseInt(laud_num);
                            Drawable drawableRight = null;
                            if (statue == 1) {
                                num++;
                                drawableRight = ContextCompat.getDrawable(context, R.drawable.post_detail_liked_icon);
                            } else {
                                num--;
                                drawableRight = ContextCompat.getDrawable(context, R.drawable.ic_like);
                            }
                            findLaunch.setLaud_num(num + "");
                            if (like_tv.getTag() != null && like_tv.getTag().equals(postId)) {
                                drawableRight.setBounds(0, 0, displayTool.dip2px(24), displayTool.dip2px(20));
                                like_tv.setCompoundDrawables(drawableRight, null, null, null);
                                like_tv.setText(num + "");
                            }
                        } else {
                            MyToast.showLongToast(earningsFzResponse.msg);
                        }
                    }

                    // Errors go only to JsonCallback's own handling, so the model and the view
                    // stay as they were.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                });
    }

    //查看全文
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;
        private Context context;

        public Clickable(View.OnClickListener mListener, Context context) {
            this.mListener = mListener;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //实现文字颜色
            ds.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
    }


    /**
     * Looks up each row view once when the holder is created, so binding reuses these references
     * instead of searching the layout again.
     */
    static class FindLaunchHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLl;
        TextView timeTv;
        TextView likeTv;
        TextView commentTv;
        TextView contentTv;
        FrameLayout commentFl;
        FrameLayout likeFl;
        TextView titleTV;
        RecyclerView recyclerView;
        TextView communityTopTv;
        TextView fullText;
        RelativeLayout videoRl;
        ImageView coverIv;

        public FindLaunchHolder(View view) {
            super(view);
            itemLl = view.findViewById(R.id.item_ll);
            timeTv = view.findViewById(R.id.circle_time);
            titleTV = view.findViewById(R.id.circle_title);

            commentFl = view.findViewById(R.id.comment_fl);
            likeFl = view.findViewById(R.id.like_fl);
            recyclerView = view.findViewById(R.id.circle_img);
            likeTv = view.findViewById(R.id.like_tv);
            commentTv = view.findViewById(R.id.comment_tv);
            contentTv = view.findViewById(R.id.content_tv);
            communityTopTv = view.findViewById(R.id.community_top_tv);
            fullText = view.findViewById(R.id.full_text);
            videoRl = view.findViewById(R.id.video_rl);
            coverIv = view.findViewById(R.id.cover_iv);
        }

    }

    /**
     * 声明自定义的接口，供Activity或Fragment调用，添加点击事件
     */
    public interface IOnclickListener {
        /**
         * 第position项的点击事件
         *
         * @param position
         */
        void itemOnclick(int position);

    }


}
