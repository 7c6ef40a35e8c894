/*
 * Binds review rows for a goods review list: avatar, nickname or an anonymous label, date with
 * slashes, goods name, text and thumbnails. Text of 108 characters or more is shown in a folded or
 * expanded form. The form is chosen from the item's type flag, and lookAll builds it with a
 * clickable toggle label styled by Clickable. Clicking the label flips the flag, writes the item
 * back through setData and redraws the text at once. The state therefore survives the row being
 * rebound. Thumbnails get a new CustomImageAdapter on each bind. Tapping one opens
 * ImagePreview2Activity with the matching full-size URL lists.
 */
package com.cytavan.dongan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.widgets.imggrid.ImageInfo;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.bean.GoodsEva;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价适配器
 */
public class GoodsEvaluateAdapter extends BaseRefreshQuickAdapter<GoodsEva, BaseViewHolder> {

    private Activity activity;
    /**
     * Read once in the constructor. It converts window y coordinates into offsets below the status
     * bar for the preview.
     */
    private int statusHeight;

    public GoodsEvaluateAdapter(Activity context) {
        super(R.layout.item_comment, new ArrayList<GoodsEva>());
        activity = context;

        statusHeight = Utils.getStatusHeight(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsEva item) {
        ImageUtils.loadHeadImage(helper.getView(R.id.comment_head), item.getEva_memberhead());

        if (item.getIs_anonymous() == 0) {
            // 不是匿名
            helper.setText(R.id.comment_nickname, item.getEva_membername());
        } else {
            helper.setText(R.id.comment_nickname, "匿名");
        }

        //时间
        helper.setText(R.id.comment_time, Utils.formatTimeYMDWithSlash(item.getAdd_time()));

        TextView commentTv = helper.getView(R.id.comment_content);

        String evaluateStr = item.getEva_content();

        // Exactly 108 characters still goes through lookAll. The folded form then shows all 108
        // characters plus the ellipsis and the toggle.
        if(evaluateStr.length() >= 108) {
            // Type 0 means folded. Any other value shows the full text with the collapse label.
            if(item.getType() == 0) {
                // 展示部分
                lookAll(commentTv, item, 0, helper.getAdapterPosition());
            } else {
                // 展示全部
                lookAll(commentTv, item, 1, helper.getAdapterPosition());
            }
        }else{
            commentTv.setText(evaluateStr);
        }


        helper.setText(R.id.comment_goods, item.getGoods_name());

        final RecyclerView imgRecyclerView = helper.getView(R.id.comment_img);

        // Thumbnails drive the strip. The full-size list is only read by index when an image is
        // tapped.
        final List<String> goodImageList = item.getEva_image_list();
        final List<String> thumbImageList = item.getEva_thumb_image_list();

        // A null or empty thumbnail list hides the strip, so images from a recycled row are not
        // left showing.
        if(thumbImageList != null && thumbImageList.size() > 0){
            imgRecyclerView.setVisibility(View.VISIBLE);

            imgRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

            // Built fresh for every bind, so the listener below always captures this row's two
            // lists.
            final CustomImageAdapter customImageAdapter = new CustomImageAdapter(thumbImageList);
            customImageAdapter.setOnClickListener(new CustomImageAdapter.OnClickListener() {
                @Override
                public void onClick(int position, View view) {
                    List<ImageInfo> imgInfoList = new ArrayList<>();
                    for (int i = 0; i < customImageAdapter.getItemCount(); i++) {
                        ImageInfo imgInfo = new ImageInfo();
                        if (position == i) {
                            imgInfo.imageViewWidth = view.getWidth();
                            imgInfo.imageViewHeight = view.getHeight();
                            int[] points = new int[2];
                            view.getLocationInWindow(points);
                            imgInfo.imageViewX = points[0];
                            imgInfo.imageViewY = points[1] - statusHeight;
                        }

                        // The full-size URL is matched to the thumbnail by index. If the full-size
                        // list is null or shorter, that entry has no full-size URL set.
                        if (goodImageList != null && goodImageList.size() > i) {
                            imgInfo.setBigImageUrl(goodImageList.get(i));
                        }

                        imgInfoList.add(imgInfo);
                    }
                    if (imgInfoList.size() > 0) {
                        Intent intent = new Intent(mContext, ImagePreview2Activity.class);
                        intent.putExtra("IMAGE_INFO", (Serializable) imgInfoList);
                        intent.putExtra("CURRENT_ITEM", position);
                        mContext.startActivity(intent);
                    }
                }
            });
            imgRecyclerView.setAdapter(customImageAdapter);
        }else{
            imgRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the folded (type 0) or expanded (type 1) text with a trailing toggle label. It sets
     * that text on tv. The click handler calls this method again with the other type, so each
     * click rebuilds the text.
     */
    private void lookAll(final TextView tv, final GoodsEva item,
                         final int type, final int position) {
        String contentStr = item.getEva_content();

        if(type == 0) {
            // For a 150-character review, this keeps characters 0 to 107 and appends "...", giving
            // 111 characters.
            contentStr = contentStr.substring(0, 108) + "...";
        }

        // Both labels are four characters long, which is why the span below always covers exactly
        // contentStr.length() to contentStr.length()+4. In the 150-character example, the span
        // runs from 111 to 115.
        SpannableString spannableStr = new SpannableString(contentStr + (type == 0 ? "查看全部" : "收起全部"));
        spannableStr.setSpan(new Clickable(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new state is stored on the item first, so a later rebind of this row in
                // convert shows the same folded or expanded form.
                if(type == 0) {
                    item.setType(1);
                    // Uses the adapter position captured when the row was bound.
                    setData(position, item);
                    lookAll(tv, item, 1, position);
                }else{
                    item.setType(0);
                    setData(position, item);
                    lookAll(tv, item, 0, position);
                }
            }
        },activity), contentStr.length(), contentStr.length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the span receive taps. Without it the label would be
        // colored but inert.
        tv.setText(spannableStr);
        // 使可点击文字响应点击
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Delegates clicks to the given listener and colors the label with the main price color.
     */
    class  Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;
        private Context context;
        public Clickable(View.OnClickListener l, Context context) {
            mListener = l;
            this.context = context;
        }
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * super is not called, so the default link underline is not applied. Only the text color
         * changes.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(context, R.color.main_price_color));
        }
    }
}
