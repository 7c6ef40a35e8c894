/*
 * Binds review rows on a goods detail page: avatar, nickname or an anonymous label, date, text, a
 * goods-and-quantity line, and a horizontal strip of review images. The images come from one
 * comma-separated string. The strip's adapter, spacing decoration and click listener are created
 * once per row view. Later binds only replace its data. Tapping an image builds a list of
 * ImageInfo for every image, with on-screen bounds for the tapped one only. It then opens
 * ImagePreview2Activity at that position.
 */
package com.cytavan.dongan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.feeljoy.widgets.pulltorefresh.SpaceItemDecoration;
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
public class GoodsDetailEvaluateAdapter extends BaseRefreshQuickAdapter<GoodsEva, BaseViewHolder> {

    private boolean mIsGoodsDetail = false;

    private Activity activity;
    /**
     * Read once in the constructor. It is subtracted from window y coordinates so the preview gets
     * positions measured below the status bar.
     */
    private int statusHeight;

    public GoodsDetailEvaluateAdapter(Activity context) {
        super(R.layout.good_detail_item_comment, new ArrayList<GoodsEva>());
        activity = context;

        statusHeight = Utils.getStatusHeight(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsEva item) {
        ImageUtils.loadHeadImage(helper.getView(R.id.comment_head), item.getEva_memberhead());

        // Any value of the anonymous flag other than 0 hides the member name.
        if (item.getIs_anonymous() == 0) {
            // 不是匿名
            helper.setText(R.id.comment_nickname, item.getEva_membername());
        } else {
            helper.setText(R.id.comment_nickname, "匿名");
        }

        //时间
        helper.setText(R.id.comment_time, Utils.formatTimeYMD(item.getAdd_time()));
        helper.setText(R.id.comment_content, item.getEva_content());
        // For example, goods "Tea" with quantity 2 shows as "Tea" followed by "X2;".
        helper.setText(R.id.comment_goods, item.getGoods_name() + "X" + item.getGoods_num() + ";");

        final RecyclerView imgRecyclerView = helper.getView(R.id.comment_img);

        // A null or empty image string hides the strip rather than leaving images from a recycled
        // row visible.
        if (!TextUtils.isEmpty(item.getEva_image())) {
            final List<String> datas = new ArrayList<>();

            // Each comma-separated piece becomes one image URL, in order. A trailing comma does
            // not add an empty entry, because split drops trailing empty strings.
            String[] eva_images = item.getEva_image().split(",");
            for (String image : eva_images) {
                datas.add(image);
            }

            imgRecyclerView.setVisibility(View.VISIBLE);
            // A recycled row already has a working adapter, decoration and listener, so only the
            // data is swapped. Adding the decoration again would stack the spacing on each bind.
            if (imgRecyclerView.getAdapter() != null) {
                ((BaseRefreshQuickAdapter) imgRecyclerView.getAdapter()).replaceAll(datas);
            } else {
                // Each cell just loads its URL string into the image view.
                BaseRefreshQuickAdapter imageAdapter = new BaseRefreshQuickAdapter<String, BaseViewHolder>(R.layout.item_evaluateimg, datas) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        ImageUtils.loadImage((ImageView) helper.getView(R.id.evaluate_img), item);
                    }
                };
                // Items are spaced 8dp apart in a left-to-right list.
                imgRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(mContext, 8.0F)));
                imgRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                imgRecyclerView.setAdapter(imageAdapter);

                // Registered only once per RecyclerView. It reads URLs from the adapter passed to
                // the callback, so it always sees the data set by the latest replaceAll.
                imgRecyclerView.addOnItemTouchListener(new com.feeljoy.widgets.pulltorefresh.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseRefreshQuickAdapter adapter, View view, int position) {
                        List<ImageInfo> imgInfoList = new ArrayList<>();
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            ImageInfo imgInfo = new ImageInfo();
                            // Only the tapped image carries its view size and window position. The
                            // others keep the ImageInfo defaults.
                            if (position == i) {
                                imgInfo.imageViewWidth = view.getWidth();
                                imgInfo.imageViewHeight = view.getHeight();
                                int[] points = new int[2];
                                view.getLocationInWindow(points);
                                imgInfo.imageViewX = points[0];
                                // The y offset drops the status bar height, so it matches
                                // coordinates that start below the status bar.
                                imgInfo.imageViewY = points[1] - statusHeight;
                            }
                            // The full-size URL is the same string shown in the strip.
                            imgInfo.setBigImageUrl(adapter.getItem(i).toString());
                            imgInfoList.add(imgInfo);
                        }
                        // The tapped position is passed along so the preview opens on the image
                        // that was tapped.
                        if (imgInfoList.size() > 0) {
                            Intent intent = new Intent(mContext, ImagePreview2Activity.class);
                            intent.putExtra("IMAGE_INFO", (Serializable) imgInfoList);
                            intent.putExtra("CURRENT_ITEM", position);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        } else {
            // With no images, the strip takes no space in the row.
            imgRecyclerView.setVisibility(View.GONE);
        }
    }

}
