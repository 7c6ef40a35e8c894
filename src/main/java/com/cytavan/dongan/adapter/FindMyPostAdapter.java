/*
 * Renders each of the user's own posts as a list row, filling in its title, review status,
 * shortened text, an image grid and an optional video cover. `convert` binds one `FindLaunch` per
 * row and reuses the nested image `RecyclerView` a recycled row already carries. It sends image
 * taps to the preview screen with each image's on-screen bounds, and reports taps on the comment
 * area and the video area through the base adapter's child-click mechanism. The screen width read
 * once in the constructor drives both the text cut-off and the video height.
 */
package com.cytavan.dongan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.bean.FindLaunch;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;
import com.cytavan.dongan.view.GridSpacingItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindMyPostAdapter extends BaseRefreshQuickAdapter<FindLaunch, BaseViewHolder> {

    /**
     * Used both for the screen width and for dp-to-pixel conversion when each row is bound.
     */
    private DisplayTool displayTool;
    /**
     * Screen width in pixels, read once at construction and reused by every bind.
     */
    private int wScreenWidth;
    private Activity activity;

    public FindMyPostAdapter(Activity activity) {
        // Rows use `find_my_post_item` and start from an empty list that is filled later through
        // the base adapter.
        super(R.layout.find_my_post_item, new ArrayList<FindLaunch>());
        this.activity = activity;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }

    @Override
    protected void convert(BaseViewHolder helper, FindLaunch item) {
        helper.setText(R.id.circle_title, item.getTitle());

        TextView content = helper.getView(R.id.content_tv);
        TextView full_text = helper.getView(R.id.full_text);

        RecyclerView recyclerView = helper.getView(R.id.circle_img);

        TextView community_top_tv = helper.getView(R.id.community_top_tv);
        // Status "0" shows the pending-review label and "1" the approved label; any other value,
        // null included, shows the rejected label.
        if(TextUtils.equals("0", item.getStatus())){
            community_top_tv.setText("待审核");
        }else if(TextUtils.equals("1", item.getStatus())){
            community_top_tv.setText("审核通过");
        }else{
            community_top_tv.setText("审核不通过");
        }

        View line = helper.getView(R.id.line);
        LinearLayoutCompat bottom_ll = helper.getView(R.id.bottom_ll);

        // The divider and bottom bar are hidden only for approved posts, so pending and rejected
        // posts keep them.
        if(TextUtils.equals("1", item.getStatus())){
            line.setVisibility(View.GONE);
            bottom_ll.setVisibility(View.GONE);
        }else{
            line.setVisibility(View.VISIBLE);
            bottom_ll.setVisibility(View.VISIBLE);
        }

        float textSize = content.getTextSize();
        // Estimates how many characters fit on one line: content width (screen minus 30dp) divided
        // by the text size in pixels, truncated. For example, 1080px minus 90px gives 990, and 990
        // / 42px gives 23, so four lines allow 92 characters.
        int cntNum = (int) ((wScreenWidth - displayTool.dip2px(30)) / textSize);
        int maxLength = cntNum * 4;
        // Text at or over the limit is cut to maxLength - 3 characters plus "...", so the shown
        // string is exactly maxLength long, and the full-text hint appears.
        if(item.getCnt().length() >= maxLength){
            full_text.setVisibility(View.VISIBLE);
            content.setText(item.getCnt().substring(0, maxLength - 3) + "...");
        }else{
            full_text.setVisibility(View.GONE);
            content.setText(item.getCnt());
        }

        if(item.getImage_list() != null && item.getImage_list().size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            // A row whose grid has no adapter yet gets its layout, spacing and touch listener here
            // once. A recycled row takes the else branch and only swaps data, so decorations and
            // listeners do not pile up.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setFocusable(false);
                recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(activity, 5), false));

                RecyclerViewImageAdapter recyclerViewImageAdapter = new RecyclerViewImageAdapter(item.getImage_list());
                recyclerView.setAdapter(recyclerViewImageAdapter);

                // On a tap, builds one `ImageInfo` per image in the tapped adapter, holding its
                // URL and the on-screen size and position of its cell, then opens the preview at
                // the tapped index.
                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, int position) {
                        List<ImageInfo> imageInfoList = new ArrayList<>();
                        for (int i = 0; i < baseRefreshQuickAdapter.getItemCount(); i++) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setBigImageUrl(baseRefreshQuickAdapter.getItem(i).toString());
                            View imageView = null;
                            // Images without a matching child view borrow the last child's size
                            // and position.
                            if (i < recyclerView.getChildCount()) {
                                imageView = recyclerView.getChildAt(i);
                            } else {
                                imageView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                            }
                            imageInfo.imageViewWidth = imageView.getWidth();
                            imageInfo.imageViewHeight = imageView.getHeight();
                            int[] points = new int[2];
                            imageView.getLocationInWindow(points);
                            imageInfo.imageViewX = points[0];
                            // Subtracts the status bar height so the Y value is measured from
                            // below the status bar, not from the window top.
                            imageInfo.imageViewY = points[1] - DensityUtils.getStatuBarH(activity);
                            imageInfoList.add(imageInfo);
                        }
                        Intent intent = new Intent(view.getContext(), ImagePreview2Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfoList);
                        bundle.putInt("CURRENT_ITEM", position);
                        intent.putExtras(bundle);
                        view.getContext().startActivity(intent);
                    }
                });
            } else {
                RecyclerViewImageAdapter recyclerViewImageAdapter = (RecyclerViewImageAdapter) recyclerView.getAdapter();
                recyclerViewImageAdapter.replaceAll(item.getImage_list());
            }
        }else{
            recyclerView.setVisibility(View.GONE);
        }

        RelativeLayout video_content_rl = helper.getView(R.id.video_rl);
        ImageView cover_iv = helper.getView(R.id.cover_iv);

        ViewGroup.LayoutParams layoutParams = video_content_rl.getLayoutParams();
        // Gives the video area a 16:9 height from the content width; 990 * 9 / 16 gives 556 after
        // integer division. This runs whether or not the area is shown.
        layoutParams.height = (wScreenWidth - displayTool.dip2px(30)) * 9 / 16;
        video_content_rl.setLayoutParams(layoutParams);
        // Only posts whose `cnt_type` is "3" show the video area, and the cover image loads only
        // when `video_list` is present.
        if(TextUtils.equals(item.getCnt_type(), "3")){
            video_content_rl.setVisibility(View.VISIBLE);
            if(item.getVideo_list() != null)ImageUtils.loadImageView(cover_iv, item.getVideo_list().getImage_url());
        }else{
            video_content_rl.setVisibility(View.GONE);
        }

        // Registers both views so taps on them reach the adapter's child-click listener with this
        // row's position.
        helper.addOnClickListener(R.id.comment_fl);
        helper.addOnClickListener(R.id.video_rl);
    }

}
