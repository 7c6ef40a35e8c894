/*
 * Binds material cards whose body is either a video cover or images, with two action buttons
 * below. A content type of "3" selects the video layout. Any other value, including null, selects
 * images: one large picture when there is exactly one image, or a horizontal thumbnail strip
 * otherwise. Tapping an image opens a full-screen preview and passes it each image's on-screen
 * bounds and the tapped index. The video area and both buttons are registered for child clicks and
 * given distinct integer tags.
 */
package com.cytavan.dongan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.bean.Material;
import com.cytavan.dongan.utils.DisplayTool;
import com.cytavan.dongan.utils.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaterialAdapter extends BaseRefreshQuickAdapter<Material, BaseViewHolder> {

    private DisplayTool displayTool;
    /**
     * Screen width is read once at construction and reused for the video height of every bound
     * row.
     */
    private int wScreenWidth;
    private int type;

    public MaterialAdapter(int type) {
        super(R.layout.item_material, new ArrayList<>());
        this.type = type;
        displayTool = new DisplayTool();
        wScreenWidth = displayTool.getwScreen();
    }


    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final Material material) {
        baseViewHolder.setText(R.id.material_content, material.getMaterial_content());

        final RecyclerView imgList = baseViewHolder.getView(R.id.material_img);
        final ImageView alone_img = baseViewHolder.getView(R.id.alone_img);
        final RelativeLayout video_rl = baseViewHolder.getView(R.id.video_rl);
        ImageView cover_iv = baseViewHolder.getView(R.id.cover_iv);
        final LinearLayout material_right_ll3 = baseViewHolder.getView(R.id.material_right_ll3);

        // With the screen width less 48dp at density 3, a 1080 px screen gives (1080 - 144) * 9 /
        // 16 = 526 px after integer division. The height is set on every row, including image rows
        // where the area is hidden.
        ViewGroup.LayoutParams playerParams = video_rl.getLayoutParams();
        //视频区域高度按16:9计算
        playerParams.height = (wScreenWidth - displayTool.dip2px(48)) * 9 / 16;
        video_rl.setLayoutParams(playerParams);
        // TextUtils.equals accepts null, so a missing type falls to the image branch.
        if (TextUtils.equals(material.getCnt_type(), "3")) {
            video_rl.setVisibility(View.VISIBLE);
            imgList.setVisibility(View.GONE);
            material_right_ll3.setVisibility(View.GONE);
            alone_img.setVisibility(View.GONE);
            // A null video object skips only the cover load.
            if (material.getVideo_list() != null) {
                ImageUtils.loadImageView(cover_iv, material.getVideo_list().getImage_url());
            }
        } else {
            video_rl.setVisibility(View.GONE);
            imgList.setVisibility(View.VISIBLE);
            material_right_ll3.setVisibility(View.GONE);
            alone_img.setVisibility(View.VISIBLE);
            baseViewHolder.addOnClickListener(R.id.material_right_ll3);
            material_right_ll3.setTag(4);

            // Exactly one image picks the single-picture view; zero or several images use the
            // strip.
            if (material.getImage_list().size() == 1) {
                //单图
                imgList.setVisibility(View.GONE);
                alone_img.setVisibility(View.VISIBLE);

                List<String> thumb_list = material.getThumb_list();
                // The picture shows the first thumbnail, while the preview opens the full image at
                // the same index.
                if (thumb_list != null && thumb_list.size() > 0) {
                    ImageUtils.loadImage(alone_img, thumb_list.get(0));
                }
                //单图点击事件
                alone_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any exception while building or starting the preview is caught and
                        // ignored, so the tap then does nothing.
                        try {
                            // The row is looked up at tap time from the holder's current position,
                            // so the handler stays correct after the holder is rebound to another
                            // item.
                            int position = baseViewHolder.getAdapterPosition();
                            Material material = mData.get(position);
                            //图片放大查看的数据
                            List<ImageInfo> imageInfo = new ArrayList<>();

                            ImageInfo info = new ImageInfo();
                            info.setBigImageUrl(material.getImage_list().get(0));
                            info.imageViewWidth = alone_img.getWidth();
                            info.imageViewHeight = alone_img.getHeight();

                            int[] points = new int[2];
                            alone_img.getLocationInWindow(points);
                            info.imageViewX = points[0];
                            // Subtracting the status bar height makes the Y coordinate passed to
                            // the preview count from below the status bar rather than from the
                            // window top.
                            info.imageViewY = points[1] - DensityUtils.getStatuBarH((Activity) mContext);

                            imageInfo.add(info);
                            Intent intent = new Intent(alone_img.getContext(), ImagePreview2Activity.class);
                            Bundle bundle = new Bundle();
                            // The list goes under IMAGE_INFO with CURRENT_ITEM 0, since the single
                            // image is its only entry.
                            bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
                            bundle.putInt("CURRENT_ITEM", 0);
                            intent.putExtras(bundle);
                            alone_img.getContext().startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                //多图 图片列表
                imgList.setVisibility(View.VISIBLE);
                alone_img.setVisibility(View.GONE);
                List<String> image_list = material.getImage_list();
                List<String> thumb_list = material.getThumb_list();
                // Thumbnails are shown only when both lists exist and have equal length, because
                // thumb i must match full image i in the preview. Otherwise the strip is emptied.
                if (image_list != null && thumb_list != null && image_list.size() == thumb_list.size()) {
                    // The strip's adapter and touch listener are created only on the first bind of
                    // this view. Later binds of the recycled view just swap in new thumbnails, so
                    // the listener must not rely on values captured during that first bind.
                    if (imgList.getAdapter() == null) {

                        imgList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

                        imgList.setAdapter(new MaterialImageAdapter(thumb_list));
                        imgList.addOnItemTouchListener(new com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseRefreshQuickAdapter baseRefreshQuickAdapter, View view, int position) {

                                try {
                                    int adapterPosition = baseViewHolder.getAdapterPosition();
                                    // Reading the row again at tap time gives the current item's
                                    // full image list, not the one from the bind that attached the
                                    // listener.
                                    Material material = mData.get(adapterPosition);

                                    //图片放大查看的数据
                                    List<ImageInfo> imageInfo = new ArrayList<>();

                                    // One entry is built per thumbnail, and the full image list is
                                    // read at the same index i, which relies on both lists having
                                    // matched in length.
                                    for (int i = 0; i < baseRefreshQuickAdapter.getItemCount(); i++) {

                                        ImageInfo info = new ImageInfo();
                                        info.setBigImageUrl(material.getImage_list().get(i));
                                        View child = imgList.getLayoutManager().findViewByPosition(i);
                                        // Only on-screen children exist. Images without one borrow
                                        // the last visible child's bounds as the preview's
                                        // starting frame.
                                        if (child == null) {
                                            child = imgList.getChildAt(imgList.getChildCount() - 1);
                                        }
                                        info.imageViewWidth = child.getWidth();
                                        info.imageViewHeight = child.getHeight();

                                        int[] points = new int[2];
                                        child.getLocationInWindow(points);

                                        info.imageViewX = points[0];
                                        // As for the single image, Y is shifted up by the status
                                        // bar height.
                                        info.imageViewY = points[1] - DensityUtils.getStatuBarH((Activity) imgList.getContext());

                                        imageInfo.add(info);

                                    }

                                    Intent intent = new Intent(view.getContext(), ImagePreview2Activity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
                                    // CURRENT_ITEM is the tapped thumbnail's index, so the preview
                                    // opens at that image among all of the row's images.
                                    bundle.putInt("CURRENT_ITEM", position);
                                    intent.putExtras(bundle);
                                    view.getContext().startActivity(intent);
                                } catch (Exception e) {
                                }

                            }
                        });
                    } else {
                        ((MaterialImageAdapter) imgList.getAdapter()).replaceAll(thumb_list);
                    }
                } else if (imgList.getAdapter() != null) {
                    ((MaterialImageAdapter) imgList.getAdapter()).replaceAll(new ArrayList<>());
                }
            }
        }

        // The video area's tag and click registration are set on every row, though only video rows
        // show the area.
        video_rl.setTag(3);
        baseViewHolder.addOnClickListener(R.id.video_rl);

        //视频、图片一键保存按钮、微信分享按钮
        TextView material_left = baseViewHolder.getView(R.id.material_left);
        TextView material_right = baseViewHolder.getView(R.id.material_right);
        LinearLayout left_ll = baseViewHolder.getView(R.id.material_left_ll);
        LinearLayout right_ll = baseViewHolder.getView(R.id.material_right_ll);

        // Both content types show the same save label and differ only in the tag: 2 for video, 0
        // for images. The right-hand button gets 1, the video area 3, and the area hidden in both
        // branches 4.
        if (TextUtils.equals(material.getCnt_type(), "3")) {
            material_left.setText("一键保存");
            left_ll.setTag(2);//一键保存视频
        } else {
            material_left.setText("一键保存");
            left_ll.setTag(0);//一键保存素材
        }
        material_right.setText("打开微信");
        right_ll.setTag(1);//打开微信

        // Child-click registration for the two buttons is repeated on every bind, as for the video
        // area above.
        baseViewHolder.addOnClickListener(R.id.material_left_ll);
        baseViewHolder.addOnClickListener(R.id.material_right_ll);

    }


}
