/*
 * Binds each Dynamic post into a feed row: its text fields and avatar, then either one tappable
 * image or a horizontal strip of images driven by the nested ImageAdapter, plus an "ended" marker.
 * Tapping an image builds a list of ImageInfo entries that carry each image's on-screen size and
 * window position, then starts ImagePreview2Activity with that list under "IMAGE_INFO" and the
 * tapped index under "CURRENT_ITEM". The strip's layout manager, decoration, adapter and touch
 * listener are set up once per recycled row view. Later binds only swap the strip's data through
 * replaceAll.
 */
package com.cytavan.dongan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.feeljoy.widgets.pulltorefresh.SpaceItemDecoration;
import com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.bean.Dynamic;
import com.cytavan.dongan.utils.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindAdapter extends BaseRefreshQuickAdapter<Dynamic, BaseViewHolder> {
    public FindAdapter() {
        super(R.layout.item_circle, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Dynamic dynamic) {
        baseViewHolder
                .setText(R.id.circle_name, dynamic.getDynamic_name())
                .setText(R.id.circle_time, dynamic.getAdd_time())
                .setText(R.id.circle_title, dynamic.getDynamic_title())
                .setText(R.id.circle_des, dynamic.getDynamic_content());
        ImageUtils.loadHeadImage(baseViewHolder.getView(R.id.circle_head),dynamic.getDynamic_head());

        ImageView imgView = baseViewHolder.getView(R.id.circle_singleimg);
        RecyclerView recyclerView = baseViewHolder.getView(R.id.circle_img);
        baseViewHolder.addOnClickListener(R.id.circle_singleimg);

        // Only a list of exactly one image uses the standalone ImageView. An empty list or two or
        // more images fall to the strip, so an empty list shows an empty strip.
        if (dynamic.getImage_list().size() == 1) {
            imgView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ImageUtils.loadImage(baseViewHolder.getView(R.id.circle_singleimg), dynamic.getImage_list().get(0));
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<ImageInfo> imageInfo = new ArrayList();
                    ImageInfo info = new ImageInfo();
                    info.setBigImageUrl(dynamic.getImage_list().get(0));
                    info.imageViewWidth = imgView.getWidth();
                    info.imageViewHeight = imgView.getHeight();
                    int[] points = new int[2];
                    imgView.getLocationInWindow(points);
                    info.imageViewX = points[0];
                    // The Y value is shifted up by the status bar height, so the position is
                    // measured from below the status bar. The cast requires the RecyclerView's
                    // context to be an Activity.
                    info.imageViewY = points[1] - DensityUtils.getStatuBarH((Activity) recyclerView.getContext());
                    imageInfo.add(info);
                    Intent intent = new Intent(imgView.getContext(), ImagePreview2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_INFO", imageInfo);
                    bundle.putInt("CURRENT_ITEM", 0);
                    intent.putExtras(bundle);
                    imgView.getContext().startActivity(intent);
                }
            });
        } else {
            imgView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The null check keeps this setup to one run per row view. Without it, each rebind
            // would stack another SpaceItemDecoration and another touch listener, so the spacing
            // would grow and one tap would start the preview several times.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setFocusable(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(baseViewHolder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(baseViewHolder.itemView.getContext(), 8)));
                // The adapter starts with the images of the first post bound to this row. Later
                // posts reach it through replaceAll below.
                recyclerView.setAdapter(new ImageAdapter(dynamic.getImage_list()));
                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, int position) {
                        List<ImageInfo> imageInfo = new ArrayList<>();
                        // One entry is built for every item in the strip, not just the visible
                        // ones, so the preview can page through all images. The tapped position
                        // indexes into this list.
                        for (int i = 0; i < baseRefreshQuickAdapter.getItemCount(); i++) {
                            ImageInfo info = new ImageInfo();
                            // Items are read from the adapter passed to the listener, so a
                            // recycled row reports its current post's images rather than the
                            // images of the post it was first set up with.
                            info.setBigImageUrl(baseRefreshQuickAdapter.getItem(i).toString());
                            View itemView;
                            // Child views exist only for laid-out items, so images without one
                            // borrow the bounds of the last child.
                            if (recyclerView.getLayoutManager().findViewByPosition(i) != null) {
                                itemView = recyclerView.getLayoutManager().findViewByPosition(i);
                            } else {
                                itemView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                            }
                            info.imageViewWidth = itemView.getWidth();
                            info.imageViewHeight = itemView.getHeight();
                            int[] points = new int[2];
                            itemView.getLocationInWindow(points);
                            info.imageViewX = points[0];
                            info.imageViewY = points[1] - DensityUtils.getStatuBarH((Activity) recyclerView.getContext());
                            imageInfo.add(info);
                        }
                        Intent intent = new Intent(view.getContext(), ImagePreview2Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
                        bundle.putInt("CURRENT_ITEM", position);
                        intent.putExtras(bundle);
                        view.getContext().startActivity(intent);
                    }
                });
            } else {
                ((ImageAdapter) recyclerView.getAdapter()).replaceAll(dynamic.getImage_list());
            }
        }

        baseViewHolder.addOnClickListener(R.id.circle_save);
        baseViewHolder.addOnClickListener(R.id.circle_share);
        baseViewHolder.addOnClickListener(R.id.circle_img);
        // Both branches set visibility explicitly so that a recycled row does not keep the
        // previous post's badge. The badge shows only when activity_type is nonzero and is_end
        // equals 1.
        if (dynamic.getActivity_type() != 0 && dynamic.getIs_end() == 1) {
            baseViewHolder.setVisible(R.id.circle_endcirlce, true);
        } else {
            baseViewHolder.setVisible(R.id.circle_endcirlce, false);
        }
    }

    public class ImageAdapter extends BaseRefreshQuickAdapter<String, BaseViewHolder> {
        public ImageAdapter(List<String> data) {
            super(R.layout.item_findimg, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, String path) {
            ImageView imageView = baseViewHolder.getView(R.id.find_imgs);
            ImageUtils.loadImage(imageView, path);
            // The margin is 40dp when the strip holds exactly two items and 100dp for any other
            // count.
            int imageW = getItemCount() == 2 ? DensityUtils.dip2px(baseViewHolder.itemView.getContext(), 40) : DensityUtils.dip2px(baseViewHolder.itemView.getContext(), 100);
            // Each image is a square of side (screen width − margin) / 2. For example, on a
            // 1080px-wide screen at density 3, two images give (1080 − 120) / 2 = 480px. Three
            // images give (1080 − 300) / 2 = 390px.
            imageView.getLayoutParams().height = imageView.getLayoutParams().width = (int) ((baseViewHolder.itemView.getResources().getDisplayMetrics().widthPixels - imageW) / 2f);
        }
    }
}
