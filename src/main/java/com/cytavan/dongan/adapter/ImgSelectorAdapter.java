/*
 * Image-picker grid of selected ImageItems that adds a trailing "add" cell while fewer than
 * mMaxCount images are chosen. getItemCount and onBindViewHolder make room for that extra cell and
 * pass a null item for it, which convert handles by showing an add icon. Tapping any cell first
 * asks the YzActivity context for write-storage permission. If it is granted, the add cell opens
 * ImagePicker's grid through addShowImg and any other cell opens the preview/delete screen. Both
 * screens are started for a result whose request code depends on shopAuth and postType, so the
 * host activity must handle those codes.
 */
package com.cytavan.dongan.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.feeljoy.utils.DensityUtils;
import com.feeljoy.widgets.pulltorefresh.BaseRefreshQuickAdapter;
import com.feeljoy.widgets.pulltorefresh.BaseViewHolder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.callback.PermissionCallBack;
import com.cytavan.dongan.utils.GlideImageLoader;
import com.cytavan.dongan.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImgSelectorAdapter extends BaseRefreshQuickAdapter<ImageItem, BaseViewHolder> {

    private Context mContext;
    /**
     * Side length of each square cell, computed once in the constructor.
     */
    private int imgWidth = 0;//每张图的宽度
    private int screenWidth;//屏幕宽度
    private int mMaxCount = 9;//最大传9张图
    private boolean mIsMultiple = true;
    private int mCropWidth = 1000;//裁剪的宽，单张的时候有裁剪页
    private int mCropHeight = 600;//裁剪的高，单张的时候有裁剪页
    /**
     * Request code used for the picker only when shopAuth is 2; otherwise a fixed code chosen by
     * postType is used.
     */
    private int addRequestCode;
    /**
     * Request code used for the preview/delete screen only when shopAuth is 2.
     */
    private int delRequestCode;
    private int shopAuth = 0; // 0: 不是经营资质、1/2: 是经营资质

    private int postType = 0;//适应于发帖子和实时动态的

    public void setAddRequestCode(int addRequestCode) {
        this.addRequestCode = addRequestCode;
    }

    public void setDelRequestCode(int delRequestCode) {
        this.delRequestCode = delRequestCode;
    }

    public void setShopAuth(int shopAuth) {
        this.shopAuth = shopAuth;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public ImgSelectorAdapter(Context context, int maxCount) {
        // The list starts empty and items arrive through addData, so the first layout shows only
        // the add cell.
        super(R.layout.item_img, new ArrayList<ImageItem>());
        mContext = context;
        mMaxCount = maxCount;
        screenWidth = DensityUtils.getScreenW((Activity) context);
        // Four columns after reserving 34dp. For example, a 1080px screen where 34dp is 102px
        // gives (1080-102)/4 = 244px.
        imgWidth = (int) ((screenWidth - DensityUtils.dip2px(mContext, 34)) / 4.0f);
    }

    /**
     * Single mode turns on cropping to width x height and allows one pick; multiple mode does not
     * crop.
     */
    public void setParams(boolean isMult, int width, int height) {
        mIsMultiple = isMult;
        mCropWidth = width;
        mCropHeight = height;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ImageItem item) {
        final ImageView imgView = helper.getView(R.id.imgs);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgView.getLayoutParams();
        params.width = imgWidth;
        params.height = imgWidth;
        imgView.setPadding(5, 5, 5, 5);
        imgView.setLayoutParams(params);
        // A position equal to the data size can only be the trailing add cell, where item is null.
        if (helper.getAdapterPosition() == mData.size()) {
            if (shopAuth == 1 || shopAuth == 2) {
                imgView.setImageResource(R.drawable.shop_auth_add_img_icon);
            } else {
                imgView.setImageResource(R.drawable.ic_recommend_addimg);
            }

        } else {
            // Remote paths are loaded by URL and local paths as file URIs; the disk cache is
            // skipped in both cases.
            if (item.path.startsWith("http")) {
                Glide.with(mContext)
                        .load(item.path)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .into(imgView);
            } else {
                Glide.with(mContext)
                        .load(Uri.fromFile(new File(item.path)))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .into(imgView);
            }

        }

        helper.setOnClickListener(R.id.imgs, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> permissionList = new ArrayList<>();
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                ((YzActivity) mContext).requestPermission((YzActivity) mContext, permissionList, new PermissionCallBack() {
                    @Override
                    public void permission_granted() {
                        // Opens the picker only when the add cell exists and was tapped. Once the
                        // list is full there is no add cell, so every tap opens the preview.
                        if (getData().size() != mMaxCount && getData().size() == helper.getAdapterPosition()) {
                            addShowImg();
                        } else {
                            Intent intent = new Intent(mContext, ImagePreviewDelActivity.class);
                            intent.putExtra("selected_image_position", helper.getAdapterPosition());
                            // The whole current list is sent together with the tapped index so the
                            // preview screen can page through it and delete items.
                            intent.putExtra("extra_image_items", (ArrayList<ImageItem>) getData());
                            intent.putExtra("extra_from_items", true);
                            if (shopAuth == 2) {
                                ((Activity) mContext).startActivityForResult(intent, delRequestCode);
                            } else {
                                // 发布帖子、实时动态
                                ((Activity) mContext).startActivityForResult(intent, postType == 1 ? 166 : 101);
                            }
                        }
                    }

                    @Override
                    public void permission_denied() {
                        PermissionUtils.checkWritePermission((YzActivity) mContext);
                    }
                });

            }
        });

    }

    /**
     * 点击加号选择图片进行裁剪
     */
    private void addShowImg() {
        try {
            //打开选择,本次允许选择的数量
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new GlideImageLoader());
            //设置显示拍照按钮
            imagePicker.setShowCamera(true);
            if (!mIsMultiple) {//单选的时候
                imagePicker.setMultiMode(false);
                imagePicker.setCrop(true);//设置圆形头像也在此添加进去就可以了
                imagePicker.setFocusHeight(mCropHeight);
                imagePicker.setFocusWidth(mCropWidth);
                imagePicker.setOutPutX(mCropWidth);
                imagePicker.setOutPutY(mCropHeight);
                imagePicker.setSelectLimit(1);
            } else {
                imagePicker.setMultiMode(true);
                imagePicker.setCrop(false);
                // Allows only the remaining slots. For example, with a maximum of 9 and 3 already
                // chosen, 6 more can be picked.
                imagePicker.setSelectLimit(mMaxCount - getData().size());
            }

            Intent intent = new Intent(mContext, ImageGridActivity.class);
            if (shopAuth == 2) {
                ((Activity) mContext).startActivityForResult(intent, addRequestCode);
            } else {
                // 发布帖子和实时动态
                ((Activity) mContext).startActivityForResult(intent, postType == 1 ? 165 : 100);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // Below the limit, one extra cell is added for the add button. For example, 3 of 9 gives 4
        // cells, and 9 of 9 gives the plain count.
        if (mData.size() < mMaxCount) {
            return mData.size() + 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public void addData(ImageItem newData) {
        // Rebinds the whole list because the add cell can appear or disappear and move position.
        mData.add(newData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type means the add cell reuses item_img.
        return 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        ImageItem item = null;
        // 末尾的加号位置不对应数据
        if (!(mData.size() != mMaxCount && positions == mData.size())) {
            item = mData.get(holder.getAdapterPosition() - getHeaderLayoutCount());
        }
        convert(holder, item);
    }
}
